/*
 * Fragment base that also acts as a scrollable container, and that subclasses must give
 * pull-to-refresh and refresh-complete hooks.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.support.v4.app.Fragment;

import com.evnetec.view.scrollablelayout.ScrollableHelper;

public abstract class BaseFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    public abstract void pullToRefresh();
    public abstract void refreshComplete();
}
