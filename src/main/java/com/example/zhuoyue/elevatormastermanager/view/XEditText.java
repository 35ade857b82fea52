/*
 * An edit text that shows a search icon as its left compound drawable unless the layout already
 * set one. Taps on that icon go to a registered listener instead of to the text field.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.zhuoyue.elevatormastermanager.R;

/**
 * 搜索输入框：左侧为搜索图标（布局中未设置 drawableLeft 时用 ic_edit_search），点击图标回调 DrawableLeftListener。
 */
public class XEditText extends AppCompatEditText {

    private DrawableLeftListener mLeftListener;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] == null) {
            Drawable search = ContextCompat.getDrawable(context, R.drawable.ic_edit_search);
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the
            // drawable's existing bounds, so they are set to its intrinsic size first.
            search.setBounds(0, 0, search.getIntrinsicWidth(), search.getIntrinsicHeight());
            setCompoundDrawables(search, drawables[1], drawables[2], drawables[3]);
        }
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        mLeftListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mLeftListener != null) {
            Drawable left = getCompoundDrawables()[0];
            // The hit zone is everything left of where the text starts: with padding 8, a 24 px
            // icon and drawable padding 4, getCompoundPaddingLeft is 36, so x up to 36 counts.
            // Returning true keeps that up event from reaching the text field.
            if (left != null && event.getX() <= getCompoundPaddingLeft()) {
                mLeftListener.onDrawableLeftClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 左侧图标的点击回调。
     */
    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }
}
