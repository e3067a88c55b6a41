/*
 * A ViewPager whose height is that of its tallest page. Its first measure pass puts the pages in
 * place, each page is then measured at its natural height, and a second pass fixes the pager to
 * the largest of these.
 */
package com.evnetec.view.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容的 ViewPager: 取各页中最高的一页为自身高度
 */
public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewPager 在测量时才放入各页, 先测一次再取各页高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        // Only pages the pager currently holds as children are counted, so a taller page further
        // away does not affect the height until it is loaded.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each page report the height it wants, with no limit from the
            // parent.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // EXACTLY pins the pager to the tallest page; pages of 120 px and 200 px give a height of
        // 200 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
