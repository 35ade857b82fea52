/*
 * Image loader for the zoomable preview library that hands each path to Glide.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zhuoyue.elevatormastermanager.R;
import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * 图片预览用的加载器：用 Glide 加载网络地址、文件路径或资源 uri，失败时显示 no_data_1。
 */
public class ImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // DiskCacheStrategy.ALL keeps both the original data and the resized image on disk, so
        // reopening a preview avoids another download.
        Glide.with(context)
                .load(path)
                .error(R.drawable.no_data_1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
