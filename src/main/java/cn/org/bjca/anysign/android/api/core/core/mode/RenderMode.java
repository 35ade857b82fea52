/*
 * Stroke drawing modes; StrokeRenderer turns on anti-aliasing and round caps and joins only for
 * AAROUND.
 */
package cn.org.bjca.anysign.android.api.core.core.mode;

/**
 * 笔迹绘制方式：AAROUND为抗锯齿圆头笔
 */
public enum RenderMode {
    AAROUND
}
