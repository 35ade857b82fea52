/*
 * Swipe-menu list that hands empty-state handling to an EmptyViewSwitcher, like EmptyRecyclerView.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 没有数据时显示空视图的侧滑菜单列表。空视图可以是未加入界面的视图，由本控件放到列表所在的位置。
 */
public class EmptySwipeMenuRecyclerView extends SwipeMenuRecyclerView {

    private final EmptyViewSwitcher mSwitcher = new EmptyViewSwitcher(this);

    public EmptySwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 父类会把适配器包装起来，这里监听的是传入的原适配器。
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Because the original adapter is registered, its own item count decides emptiness;
        // visibility is refreshed immediately.
        mSwitcher.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        mSwitcher.setEmptyView(emptyView);
    }
}
