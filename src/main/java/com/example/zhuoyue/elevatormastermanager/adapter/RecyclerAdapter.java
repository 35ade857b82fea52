/*
 * Base for RecyclerView adapters in which every row uses one layout: the adapter inflates the row,
 * wraps it in a RecycleHolder, and passes holder, item and position to the subclass's convert. Row
 * clicks go to one optional listener set through setOnItemClickListener.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;

import java.util.List;

/**
 * RecyclerView 通用适配器：每项用同一个布局，子类在 convert 中填充数据。
 * 列表为调用方传入的同一个对象，调用方修改后调用 notifyDataSetChanged 即可。
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecycleHolder> {

    protected Context mContext;
    protected List<T> mData;
    private int mLayoutId;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(Context context, List<T> data, @LayoutRes int itemLayout) {
        mContext = context;
        mData = data;
        mLayoutId = itemLayout;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        final RecycleHolder holder = new RecycleHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is attached once per holder, so the position is read at click
                // time; getAdapterPosition reflects inserts or removals since binding, and gives
                // NO_POSITION while the row is being removed or a data change awaits layout, in
                // which case the click is dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.OnItemClickListener(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycleHolder holder, int position) {
        // Called only for positions below getItemCount, so a null list never reaches this line.
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 把第 position 项的数据填到 holder 的视图上。
     */
    public abstract void convert(RecycleHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 列表项点击：itemView 为被点击的整项视图，position 为其位置。
     */
    public interface OnItemClickListener {
        void OnItemClickListener(View itemView, int position);
    }
}
