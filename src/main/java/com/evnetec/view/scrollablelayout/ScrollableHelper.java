/*
 * Declares the interface that lets a page in a scrolling container hand over the view that
 * actually scrolls.
 */
package com.evnetec.view.scrollablelayout;

import android.view.View;

/**
 * 可滚动容器里的页面
 */
public class ScrollableHelper {

    /** 页面交出其中滚动的控件 */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
