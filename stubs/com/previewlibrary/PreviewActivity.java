// Stand-in for the picture-preview library's preview screen (com.previewlibrary), which no registry serves:
// full-screen pictures, swiped left and right, each loaded through the loader given to ZoomMediaLoader,
// starting at the chosen index. Declared in src/main/AndroidManifest.xml.
package com.previewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.ArrayList;

public class PreviewActivity extends Activity {

    static final String EXTRA_URLS = "preview_urls";
    static final String EXTRA_INDEX = "preview_index";
    static final String EXTRA_SINGLE_FLING = "preview_single_fling";
    static final String EXTRA_DRAG = "preview_drag";
    static final String EXTRA_TYPE = "preview_type";

    private ArrayList<String> mUrls;
    private ViewPager mViewPager;
    private TextView mIndicator;
    private boolean mSingleFling;
    private boolean mDrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mSingleFling = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);
        mDrag = getIntent().getBooleanExtra(EXTRA_DRAG, false);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new PicturesAdapter());
        root.addView(mViewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(16);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(padding, padding, padding, padding);
        root.addView(mIndicator, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (!GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            mIndicator.setVisibility(View.GONE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        if (index >= 0 && index < mUrls.size()) {
            mViewPager.setCurrentItem(index, false);
        }
        showPosition(mViewPager.getCurrentItem());
        setContentView(root);
    }

    private void showPosition(int position) {
        mIndicator.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This stub shows each picture in a plain ImageView fitted to the screen, so it cannot
            // be pinch-zoomed, unlike the picture-preview library, whose pictures zoom.
            ImageView imageView = new ImageView(PreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnTouchListener(new PictureTouch());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) {
                loader.displayImage(PreviewActivity.this, mUrls.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A tap closes the preview when singleFling is set; a vertical drag past a quarter closes it when drag is set. */
    private class PictureTouch implements View.OnTouchListener {
        private final int mTouchSlop = ViewConfiguration.get(PreviewActivity.this).getScaledTouchSlop();
        private float mDownY;
        private boolean mMoved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getRawY();
                    mMoved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop) {
                        mMoved = true;
                    }
                    if (mMoved && mDrag) {
                        v.setTranslationY(dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!mMoved) {
                        if (mSingleFling) {
                            // In this stub the screen closes at once; the picture-preview library
                            // animates the picture back to its thumbnail when the preview closes.
                            finish();
                        }
                    } else if (mDrag && Math.abs(v.getTranslationY()) > v.getHeight() / 4f) {
                        finish();
                    } else {
                        v.setTranslationY(0);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    v.setTranslationY(0);
                    return true;
                default:
                    return true;
            }
        }
    }
}
