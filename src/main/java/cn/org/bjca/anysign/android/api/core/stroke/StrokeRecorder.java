/*
 * Appends one "x,p,y,t" line per point to a text buffer and counts the points. Every method is
 * synchronized, so calls from different threads cannot interleave inside a line. reset starts a
 * new, empty buffer.
 */
package cn.org.bjca.anysign.android.api.core.stroke;

/**
 * <pre>
 * 记录手写笔迹，每点一行："x,p,y,t"
 * p 该点笔宽（像素），-1表示抬笔；t 事件时间（毫秒）
 * </pre>
 */
public class StrokeRecorder {

    private StringBuilder record = new StringBuilder();
    private int pointCount;

    public synchronized void addPoint(int x, int y, int p, long t) {
        record.append(x).append(',').append(p).append(',').append(y).append(',').append(t).append('\n');
        pointCount++;
    }

    /** 笔迹点串 */
    public synchronized String getRecordData() {
        return record.toString();
    }

    public synchronized int getPointCount() {
        return pointCount;
    }

    public synchronized void reset() {
        record = new StringBuilder();
        pointCount = 0;
    }
}
