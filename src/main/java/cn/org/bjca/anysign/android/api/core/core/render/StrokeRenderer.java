/*
 * Draws one stroke incrementally. addPoint queues points with their width capped at maxWidth, and
 * drawTo paints only the points added since its last call, then invalidates just the area they
 * touched. finishStroke empties the queue so the next point starts a new stroke. Each segment is a
 * quadratic curve from the previous midpoint, through the previous point, to the midpoint of the
 * current pair, so neighbouring segments meet smoothly.
 */
package cn.org.bjca.anysign.android.api.core.core.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.core.mode.RenderMode;

import java.util.ArrayList;

/**
 * <pre>
 * 把一笔的采样点画成粗细随点变化的平滑笔迹。
 * addPoint收点，drawTo把还没画的部分画到画布上并刷新该区域，finishStroke结束一笔。
 * 相邻两点之间经过中点画二次曲线，笔宽取两点宽度的平均。
 * </pre>
 */
public class StrokeRenderer {

    private final RenderMode mode;
    private final float maxWidth;
    private int color = 0xFF000000;

    /**
     * Each entry is {x, y, width}; drawn counts how many entries are already painted.
     */
    private final ArrayList<float[]> points = new ArrayList<float[]>();
    private int drawn;

    public StrokeRenderer(Context context, RenderMode mode, float maxWidth) {
        this.mode = mode;
        this.maxWidth = maxWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void addPoint(float x, float y, long time, float width) {
        // Width is capped, e.g. width 12 with maxWidth 8 is stored as 8.
        points.add(new float[]{x, y, Math.min(width, maxWidth)});
    }

    public void drawTo(View view, Canvas canvas, Paint paint) {
        // Nothing new since the last call, so the paint and the view are left untouched.
        if (points.size() == drawn) {
            return;
        }
        // The paint belongs to the caller, so its stroke width is saved here and restored before
        // returning.
        float oldWidth = paint.getStrokeWidth();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        if (mode == RenderMode.AAROUND) {
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        Rect dirty = null;
        Path path = new Path();
        for (int i = drawn; i < points.size(); i++) {
            float[] p = points.get(i);
            paint.setStrokeWidth(p[2]);
            // The first point of a stroke has no predecessor and is drawn as a dot.
            if (i == 0) {
                canvas.drawPoint(p[0], p[1], paint);
            } else {
                float[] q = points.get(i - 1);
                // Example with points A, B, C: at C the curve runs from mid(A,B) through control B
                // to mid(B,C); at B it starts at A itself because no earlier point exists.
                float[] start = i >= 2 ? mid(points.get(i - 2), q) : q;
                float[] end = mid(q, p);
                // Segment width is the mean of its two points, e.g. widths 4 and 6 give 5.
                paint.setStrokeWidth((q[2] + p[2]) / 2);
                // One Path is reused; rewind empties it so each segment is drawn on its own.
                path.rewind();
                path.moveTo(start[0], start[1]);
                path.quadTo(q[0], q[1], end[0], end[1]);
                canvas.drawPath(path, paint);
            }
            // Each point's box is padded by maxWidth rounded up, e.g. 7.5 gives 8, and the
            // previous point's box is added because the segment reaches back toward it.
            int pad = (int) Math.ceil(maxWidth);
            Rect r = new Rect((int) p[0] - pad, (int) p[1] - pad, (int) p[0] + pad, (int) p[1] + pad);
            if (i > 0) {
                float[] q = points.get(i - 1);
                r.union((int) q[0] - pad, (int) q[1] - pad, (int) q[0] + pad, (int) q[1] + pad);
            }
            if (dirty == null) {
                dirty = r;
            } else {
                dirty.union(r);
            }
        }
        // Marks every current point as painted, so the next call starts after them.
        drawn = points.size();
        paint.setStrokeWidth(oldWidth);
        view.invalidate(dirty);
    }

    /** 一笔结束，下一个点开始新的一笔 */
    public void finishStroke() {
        // With drawn back to 0, the next added point has index 0 and is drawn as a dot.
        points.clear();
        drawn = 0;
    }

    /**
     * Midpoint of two entries, with the widths averaged as well.
     */
    private static float[] mid(float[] a, float[] b) {
        return new float[]{(a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[2] + b[2]) / 2};
    }
}
