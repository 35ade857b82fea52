/*
 * Adapter observer that keeps a list and its empty view in opposite visibility. It refreshes when
 * the adapter or the empty view is set, and on change, insert and remove notifications. Nothing
 * happens until an empty view is given.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * EmptyRecyclerView 与 EmptySwipeMenuRecyclerView 共用：列表为空时显示空视图、隐藏列表，否则相反。
 * 空视图尚未加入界面时，把它加到列表的父布局中、紧挨列表之后，使用与列表相同的布局参数。
 */
final class EmptyViewSwitcher extends RecyclerView.AdapterDataObserver {

    private final RecyclerView mList;
    private RecyclerView.Adapter<?> mAdapter;
    private View mEmptyView;

    EmptyViewSwitcher(RecyclerView list) {
        mList = list;
    }

    void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (mAdapter != null) {
            // Unregisters from the old adapter so that its notifications stop toggling this list.
            mAdapter.unregisterAdapterDataObserver(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this);
        }
        update();
    }

    void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        update();
    }

    /**
     * 按适配器的条数切换列表与空视图；没有适配器时视为空。
     */
    void update() {
        if (mEmptyView == null) {
            return;
        }
        // The empty view is added only once and only when the list has a parent; otherwise the
        // next update tries again. A list at child index 2 gets the empty view at index 3.
        if (mEmptyView.getParent() == null && mList.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mList.getParent();
            parent.addView(mEmptyView, parent.indexOfChild(mList) + 1, mList.getLayoutParams());
        }
        boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }
}
