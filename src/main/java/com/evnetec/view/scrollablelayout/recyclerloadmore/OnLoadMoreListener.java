package com.evnetec.view.scrollablelayout.recyclerloadmore;

import android.view.View;

/**
 * Receives the loading view itself, so the callback can update or hide it.
 */
public interface OnLoadMoreListener {
    /**
     * 加载更多回调
     * @param loadMoreView loading view
     */
    void onLoadMore(View loadMoreView);
}
