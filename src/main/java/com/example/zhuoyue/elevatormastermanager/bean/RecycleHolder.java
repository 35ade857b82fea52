/*
 * Wraps a RecyclerView row and binds data to its child views by id. findView looks each id up in
 * the row once and caches the result in a SparseArray. Every setter goes through findView, casts
 * the view to the type it needs and returns the holder so calls can be chained. Remote images are
 * loaded with Glide into ImageViews.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.view.MyCheckBox;

public class RecycleHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child view found under itemView; it lives as long as the holder, so a
     * recycled row reuses its lookups.
     */
    private SparseArray<View> mViews;

    public RecycleHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * cached view. An id that is not found is cached as null, so every later call repeats the
     * lookup. The cast is unchecked: asking for the wrong view type fails with ClassCastException
     * where the result is assigned.
     */
    public <T extends View> T findView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecycleHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public RecycleHolder setText(int viewId, int resId) {
        TextView view = findView(viewId);
        view.setText(resId);
        return this;
    }

    /**
     * Same as setText but resolves the view as an EditText, so it fails if the id belongs to a
     * plain TextView.
     */
    public RecycleHolder setEText(int viewId, String text) {
        EditText view = findView(viewId);
        view.setText(text);
        return this;
    }

    public RecycleHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecycleHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * On failure the row shows R.mipmap.head_champion; DiskCacheStrategy.ALL caches both the
     * fetched data and the decoded image.
     */
    public RecycleHolder setImageNet(Context context, int viewId, String url) {
        ImageView view = findView(viewId);
        Glide.with(context)
                .load(url)
                .error(R.mipmap.head_champion)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//换成不同的缓存方式
                .into(view);
        return this;
    }

    /**
     * An empty or null url cancels any pending load and clears the view before returning.
     * width and height are accepted but never used.
     */
    public RecycleHolder setImageNet(Context context, int viewId, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            ImageView emptyView = findView(viewId);
            Glide.with(context).clear(emptyView);
            emptyView.setImageDrawable(null);
            return this;
        }
        ImageView view = findView(viewId);
        // Both listener callbacks return false, which tells Glide the event was not consumed, so
        // it still sets the image or error state itself. RESOURCE caches only the decoded image,
        // not the original data.
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//换成不同的缓存方式
                .into(view);
        return this;
    }


    /**
     * Shows the LinearLayout only when the string is non-empty: null or "" give GONE, so the
     * layout takes no space, and "abc" gives VISIBLE.
     */
    public RecycleHolder setVisibility(int viewId, String string) {
        LinearLayout view = findView(viewId);
        if (TextUtils.isEmpty(string)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public RecycleHolder setCheck(int viewId, boolean isChecked) {
        CheckBox view = findView(viewId);
        view.setChecked(isChecked);
        return this;
    }

    /**
     * Same as setCheck but resolves the view as MyCheckBox.
     */
    public RecycleHolder setMyCheck(int viewId, boolean isChecked) {
        MyCheckBox view = findView(viewId);
        view.setChecked(isChecked);
        return this;
    }
}
