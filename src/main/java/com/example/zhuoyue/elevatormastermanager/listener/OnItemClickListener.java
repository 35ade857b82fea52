/*
 * Callback for list item clicks that passes the clicked adapter position.
 */
package com.example.zhuoyue.elevatormastermanager.listener;

/**
 * 列表项点击回调，position 为点击项在适配器中的位置。
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
