/*
 * Abstract view for a handwriting pad that switches between a pen Paint and an eraser Paint.
 * Subclasses supply drawing, erasing inside a Rect, whole and cropped bitmaps, reset, tap and
 * touch handling, and report the current DrawMode.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 批注格子里的手写板：落笔与擦除两种模式
 */
public abstract class SignModes extends View {

    public enum DrawMode {
        MODE_PEN,
        MODE_ERASER
    }

    /**
     * The three constructors mirror View's, so a subclass can be built in code or inflated from
     * XML, with or without a default style.
     */
    public SignModes(Context context) {
        super(context);
    }

    public SignModes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignModes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void adjustViewDip();

    public abstract void onReset();

    /** 取rect范围内的笔迹图 */
    public abstract Bitmap getSignatureBitmap(Rect rect);

    /** 取裁去空白后的笔迹图 */
    public abstract Bitmap getCroppedBitmap();

    public abstract Bitmap getBitmap();

    public abstract Paint getPenPaint();

    public abstract Paint getEraserPaint();

    public abstract void setMode(DrawMode mode);

    public abstract void setPaint(Paint paint);

    public abstract DrawMode getMode();

    public abstract void clear();

    public abstract void destroy();

    public abstract void eraseRect(Rect rect);

    public abstract void onTap(Point point);

    public abstract void onPressTouch(MotionEvent event);

    public abstract void handleTouch(MotionEvent event);
}
