/*
 * RecyclerView that hands empty-state handling to an EmptyViewSwitcher bound to itself.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 没有数据时显示空视图的 RecyclerView。空视图可以是未加入界面的视图，由本控件放到列表所在的位置。
 */
public class EmptyRecyclerView extends RecyclerView {

    private final EmptyViewSwitcher mSwitcher = new EmptyViewSwitcher(this);

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The switcher observes the new adapter and refreshes visibility at once; either setter
        // may be called first.
        mSwitcher.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        mSwitcher.setEmptyView(emptyView);
    }
}
