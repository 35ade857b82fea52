/*
 * Horizontal scroll view that holds one pager as its only child, at wrap-content width and full
 * height. It scrolls to the right end whenever the pager's layout changes.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 连写签名底部的笔迹条：横向滚动显示绑定的SignBitmapPager，新页加入后滚到最右
 */
public class SuperSignTrackView extends HorizontalScrollView {

    public SuperSignTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindPager(final SignBitmapPager pager) {
        // Removing the old children first keeps a single child, which HorizontalScrollView
        // requires.
        removeAllViews();
        addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(android.view.View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
