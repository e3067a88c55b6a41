/*
 * A RecyclerView scroll listener that calls onLoadMore while the user scrolls down and the last
 * visible row is within visibleThreshold rows of the end. onLoadMore does nothing here, so a
 * subclass overrides it to fetch the next page.
 */
package com.evnetec.view.scrollablelayout.recyclerloadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表向下滑到离末尾不足 visibleThreshold 行时, 调 onLoadMore(列表的最后一行, 即底栏)
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnLoadMoreListener {
    /**
     * The number of rows from the end at which loading starts; 0 means only when the very last row
     * is visible.
     */
    private int visibleThreshold;

    public EndlessRecyclerOnScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scrolling up (negative dy) and layout passes with no vertical move (zero dy) never
        // trigger loading.
        if (dy <= 0) {
            return;
        }
        // The list must use a LinearLayoutManager or a subclass of it, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = recyclerView.getAdapter().getItemCount();
        // With 20 items and a threshold of 3, this fires once the last visible position reaches
        // 17; it fires again on every further downward scroll step, so the handler must ignore
        // calls while a load is already running.
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - visibleThreshold) {
            // Passes the last attached child, which is the footer row when the adapter has one and
            // it is on screen.
            onLoadMore(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        }
    }

    @Override
    public void onLoadMore(View view) {
    }
}
