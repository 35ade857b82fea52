// Stand-in for the MagicIndicator library's LinePagerIndicator (net.lucode.hackware.magicindicator), which
// no registry serves: a line along the bottom under the selected title, moving with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is as wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    private List<Integer> mColors;
    private List<View> mTitleViews;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /** The line's colour; with several colours, page i uses colour i modulo their count. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionChanged(List<View> titleViews, int position, float positionOffset) {
        mTitleViews = titleViews;
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews == null || mTitleViews.isEmpty()) {
            return;
        }
        int last = mTitleViews.size() - 1;
        View current = mTitleViews.get(Math.max(0, Math.min(mPosition, last)));
        View next = mTitleViews.get(Math.max(0, Math.min(mPosition + 1, last)));
        float left = left(current) + (left(next) - left(current)) * mOffset;
        float right = right(current) + (right(next) - right(current)) * mOffset;
        // With several colours, the library blends from the current page's colour to the next
        // page's colour by the scroll offset. Here the line jumps straight to the colour at
        // position modulo the count.
        mPaint.setColor(mColors == null || mColors.isEmpty()
                ? Color.BLACK : mColors.get(Math.max(0, mPosition) % mColors.size()));
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    private float textInset(View title) {
        if (mMode != MODE_WRAP_CONTENT || !(title instanceof TextView)) {
            return 0f;
        }
        TextView text = (TextView) title;
        float textWidth = text.getPaint().measureText(text.getText().toString());
        return Math.max(0f, (title.getWidth() - textWidth) / 2f);
    }

    private float left(View title) {
        return title.getLeft() + textInset(title);
    }

    private float right(View title) {
        return title.getRight() - textInset(title);
    }
}
