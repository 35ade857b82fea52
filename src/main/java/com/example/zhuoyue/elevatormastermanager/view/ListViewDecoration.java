/*
 * Draws a divider strip under each list row except the last: getItemOffsets reserves the strip's
 * height below the row and onDraw paints a rect into that gap. Both use the same height and the
 * same skip rule, so the gaps and the lines stay aligned.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.zhuoyue.elevatormastermanager.R;

/**
 * 竖向列表的分割线：每项下方一条 1dp 的 me_bg_color 色横线，最后一项除外。
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    /**
     * Rounds the screen density to whole pixels with a floor of 1, so a density of 2.625 gives 3
     * px and 0.4 still gives 1 px.
     */
    private int dividerHeight(RecyclerView parent) {
        return Math.max(1, Math.round(parent.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows not yet bound to an adapter position, and the final row, get no gap.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight(parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        mPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.me_bg_color));
        int height = dividerHeight(parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the line under the row while item animations move it.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, mPaint);
        }
    }
}
