/*
 * Adds a fixed pixel gap under every item and above only the first, so neighbours are one gap
 * apart: with space 16, item 0 gets 16 above and below, and later items get 16 below.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间隔（像素）：第一项上方与每一项下方各留 space。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
