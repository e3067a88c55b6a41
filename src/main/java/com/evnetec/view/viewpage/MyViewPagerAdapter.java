/*
 * A ViewPager adapter that shows a fixed list of prebuilt views, one per page. A page's view is
 * added to the pager when it is created and removed when it is destroyed, and the view itself is
 * the page key.
 */
package com.evnetec.view.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 菜单分页适配器: 每页一个菜单格子
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Each page keeps the same view object, so its state survives being scrolled off and back.
     */
    private List<View> views;

    public MyViewPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself serves as the page key returned by instantiateItem, so identity is the
        // right test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Works only while the view has no parent; destroyItem removes it, so it can be added
        // again later.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
