// Stand-in for SwipeMenuAdapter of the swipe-menu RecyclerView library's 1.0 line, which the registry
// no longer serves (its served 1.1.4 dropped this type): an adapter that builds each row from a content
// view. Called members only, written from the app's adapters.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    /**
     * The row gets no swipe-menu wrapper here, unlike the library's adapter.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
