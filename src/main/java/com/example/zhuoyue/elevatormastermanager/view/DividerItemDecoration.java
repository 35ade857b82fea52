/*
 * Thin subclass whose constructor passes context and orientation straight to the support library's
 * DividerItemDecoration.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.content.Context;

/**
 * 列表分割线，orientation 为 LinearLayoutManager.VERTICAL 或 HORIZONTAL；直接使用支持库中的同名实现。
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
