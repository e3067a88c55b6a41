/*
 * A centred text row for the bottom of a list that shows one of three states: load more, loading
 * or no more. setState records the state, sets the matching text and shows or hides the row, so
 * the owner can read the state back with getState.
 */
package com.evnetec.view.scrollablelayout.recyclerloadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 列表底栏: 正常(上滑加载更多)、加载中、到底了
 */
public class LoadingFooter extends TextView {

    public enum State {
        Normal, TheEnd, Loading
    }

    /**
     * Kept so the owner can check whether a load is already running or the list has ended before
     * starting another.
     */
    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        setState(state, true);
    }

    /**
     * @param showView 是否显示底栏
     */
    public void setState(State state, boolean showView) {
        mState = state;
        switch (state) {
            case Normal:
                setText("上滑加载更多");
                break;
            case Loading:
                setText("加载中...");
                break;
            case TheEnd:
                setText("没有更多了");
                break;
        }
        // GONE rather than INVISIBLE, so a hidden footer takes up no height; the state and text
        // are still updated.
        setVisibility(showView ? View.VISIBLE : View.GONE);
    }
}
