/*
 * Adds a one-row empty state to BaseAdapter; subclasses supply getView and must build a
 * placeholder for view type 0. hasNoData is refreshed only inside getCount, so getItem and
 * getItemViewType rely on the last count. Example: a null or empty list gives count 1, getItem(0)
 * null and type 0.
 */
package com.evnetec.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 数据为空时显示一行"暂无数据"(类型 0), 否则每条数据一行(类型 1)
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    /** 当前是否无数据(只显示空数据行) */
    protected boolean hasNoData;

    public BaseListAdapter(Context context, List<T> objects) {
        this.mContext = context;
        this.mDataList = objects;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        hasNoData = mDataList == null || mDataList.isEmpty();
        return hasNoData ? 1 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return hasNoData ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return hasNoData ? 0 : 1;
    }
}
