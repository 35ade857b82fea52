/*
 * Both touch hooks return false, so the pager neither intercepts nor consumes drags; its children
 * still get touches, and pages change only when code calls setCurrentItem.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager：页面只由底部或顶部的选项切换（setCurrentItem）。
 */
public class LinViewPager extends ViewPager {

    public LinViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
