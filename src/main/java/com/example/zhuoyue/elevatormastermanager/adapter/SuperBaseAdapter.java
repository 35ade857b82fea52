/*
 * Base for ListView adapters: holds the row list, answers count, item and id from it, and leaves
 * getView to the subclass, which can use mInflater.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类：持有数据列表，子类只需实现 getView。
 */
public abstract class SuperBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts empty so getCount returns 0 before setData is first called.
     */
    private List<T> mList = new ArrayList<>();

    public SuperBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据：保存传入的列表本身（不复制），null 视为空列表。调用方随后调用 notifyDataSetChanged 刷新。
     */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when rows move.
        return position;
    }
}
