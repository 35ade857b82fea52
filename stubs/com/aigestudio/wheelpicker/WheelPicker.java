// Stand-in for the wheel picker view com.aigestudio.wheelpicker.WheelPicker (not served): draws
// the visible items around the selected one, moves the selection when dragged up or down, and
// reports the item it settles on to its OnItemSelectedListener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();
    private int itemTextSize = 46;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int itemSpace = 60;
    private int visibleItemCount = 3;
    private int selected = 0;
    private boolean cyclic, curved, indicator;
    private int indicatorColor = Color.LTGRAY;
    private OnItemSelectedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset; // drag distance not yet turned into a step, in pixels
    private float lastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        this.data = data;
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        return itemTextSize + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(visibleItemCount * itemHeight(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        if (size == 0) return;
        float centerY = getHeight() / 2f;
        float half = getHeight() / 2f;
        int h = itemHeight();
        int around = visibleItemCount / 2 + 1;
        for (int i = -around; i <= around; i++) {
            int index = selected + i;
            if (cyclic) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * h + offset;
            float scale = 1f;
            // Curved mode in this stub only shrinks each item's text by the cosine of its distance
            // from the middle, with a floor of 0.3 of the text size; the wheel picker library
            // instead tilts items in 3D.
            if (curved) {
                double angle = Math.min(1.0, Math.abs(y - centerY) / half) * Math.PI / 2;
                scale = (float) Math.cos(angle);
            }
            paint.setTextSize(itemTextSize * Math.max(scale, 0.3f));
            paint.setColor(i == 0 ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f,
                    y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
            canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = data.size();
        if (size == 0) return false;
        int h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // dragging down brings earlier items to the middle
                while (offset > h / 2f && (cyclic || selected > 0)) {
                    selected = (selected - 1 + size) % size;
                    offset -= h;
                }
                while (offset < -h / 2f && (cyclic || selected < size - 1)) {
                    selected = (selected + 1) % size;
                    offset += h;
                }
                invalidate();
                return true;
            // When the finger lifts, this stub drops the leftover offset and snaps straight back
            // to the selected item, with no inertia; the wheel picker library keeps a fling
            // scrolling and settles on an item with an animation.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
