// Stand-in for the picture-preview library's GPreviewBuilder (com.previewlibrary), which no registry serves:
// collects the pictures and options and opens PreviewActivity. Called members only, written from the app's calls.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    /** How the position is shown: Number shows "current/total" above the picture. */
    public enum IndicatorType {
        Number
    }

    private final Activity mActivity;
    private final Intent mIntent;

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, PreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        ArrayList<String> urls = new ArrayList<>();
        for (IThumbViewInfo info : data) {
            urls.add(info.getUrl());
        }
        mIntent.putStringArrayListExtra(PreviewActivity.EXTRA_URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        mIntent.putExtra(PreviewActivity.EXTRA_INDEX, index);
        return this;
    }

    /** true: a single tap on the picture closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        mIntent.putExtra(PreviewActivity.EXTRA_SINGLE_FLING, singleFling);
        return this;
    }

    /** true: dragging the picture up or down by more than a quarter of its height closes the preview. */
    public GPreviewBuilder setDrag(boolean drag) {
        mIntent.putExtra(PreviewActivity.EXTRA_DRAG, drag);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(PreviewActivity.EXTRA_TYPE, type.name());
        return this;
    }

    public void start() {
        mActivity.startActivity(mIntent);
    }
}
