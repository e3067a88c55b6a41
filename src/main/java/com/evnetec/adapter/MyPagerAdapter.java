/*
 * Pages over a fixed list of ImageViews. instantiateItem adds the list's own view to the pager and
 * returns it, so isViewFromObject can compare by identity, and destroyItem removes it again. Views
 * are reused rather than recreated, and FIT_XY stretches each image to the page. The list must be
 * non-null because getCount reads its size.
 */
package com.evnetec.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图适配器: 每页一张 ImageView
 */
public class MyPagerAdapter extends PagerAdapter {
    private List<ImageView> mImageViewList;

    public MyPagerAdapter(List<ImageView> imageViewList) {
        this.mImageViewList = imageViewList;
    }

    @Override
    public int getCount() {
        return mImageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImageViewList.get(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
