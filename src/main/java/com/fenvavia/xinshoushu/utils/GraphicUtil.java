/*
 * Stateless geometry helpers for stroke math: the speed from its x and y velocity parts, and the
 * straight-line distance between two points.
 */
package com.fenvavia.xinshoushu.utils;

/**
 * 笔迹计算用的几何工具
 */
public final class GraphicUtil {

    private GraphicUtil() {
    }

    /** x、y方向速度合成的速率 */
    public static float calJoinedVelocity(float vx, float vy) {
        return (float) Math.sqrt(vx * vx + vy * vy);
    }

    /** 两点间距离 */
    public static double calculateDistance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }
}
