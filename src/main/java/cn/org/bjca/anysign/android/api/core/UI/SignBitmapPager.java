/*
 * View that measures itself as the sum of every page's width scaled to the view height. It draws
 * the caller-owned page list left to right at that scale.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * 连写签名的已写各页，按高度缩放后从左到右排开显示。列表由调用方维护，变动后调notifyDataSetChanged。
 */
public class SignBitmapPager extends View {

    private final List<Bitmap> pages;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    public SignBitmapPager(Context context, List<Bitmap> pages) {
        super(context);
        this.pages = pages;
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        for (Bitmap page : pages) {
            width += pageWidth(page, height);
        }
        // Width grows with the page count. For example, pages of 400×200 and 300×100 at height 100
        // give 200 + 300 = 500 px, floored at the suggested minimum width.
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), height);
    }

    private static int pageWidth(Bitmap page, int height) {
        // A zero-height page counts as zero width, which avoids dividing by zero. The integer
        // division truncates the result.
        return page.getHeight() == 0 ? 0 : page.getWidth() * height / page.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing uses the laid-out height, so page widths match onMeasure's only when layout
        // granted the measured height.
        int height = getHeight();
        int x = 0;
        for (Bitmap page : pages) {
            int w = pageWidth(page, height);
            dst.set(x, 0, x + w, height);
            canvas.drawBitmap(page, null, dst, paint);
            x += w;
        }
    }
}
