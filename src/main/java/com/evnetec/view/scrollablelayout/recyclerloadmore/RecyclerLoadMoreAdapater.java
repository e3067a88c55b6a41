/*
 * A RecyclerView adapter that keeps its rows in mDataList and can add one footer view after the
 * last row. Row positions map straight to list indexes, and the position equal to the list size is
 * the footer. Subclasses create and bind only the data rows through the two abstract methods; the
 * footer is never passed to them. Every change calls notifyDataSetChanged, so the whole list is
 * redrawn.
 */
package com.evnetec.view.scrollablelayout.recyclerloadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带"加载更多"底栏的 RecyclerView 适配器: 数据行由子类创建和绑定, 底栏排在所有数据行之后
 */
public abstract class RecyclerLoadMoreAdapater<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Subclasses read rows from this list by position; position i is mDataList.get(i).
     */
    protected List<T> mDataList = new ArrayList<>();
    private View mFooterView;

    public abstract RecyclerView.ViewHolder onCreateViewHolderSuper(ViewGroup viewGroup, int viewType);

    public abstract void onBindViewHolderSuper(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Wraps the one footer view as it is; an anonymous subclass is needed because
            // ViewHolder is abstract.
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        return onCreateViewHolderSuper(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, so only data rows reach the subclass.
        if (getItemViewType(position) == TYPE_NORMAL) {
            onBindViewHolderSuper(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With 10 rows and a footer this returns 11; with no footer it returns 10.
        return mDataList.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position is always mDataList.size(), the slot after the last row; without a
        // footer every position is a data row.
        return mFooterView != null && position == mDataList.size() ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * Setting a new footer replaces the old one.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mFooterView = null;
        notifyDataSetChanged();
    }

    /**
     * Rows are appended after the existing ones, so the footer moves down with them.
     */
    public void addAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
