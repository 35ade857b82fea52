/*
 * 代替视频演示库的 com.android.opengles.OpenglesRender：start 后 updateView 收下的最后一帧
 * 留作当前画面并请视图重画；绘制时把 I420 转成 RGB 贴图铺到视图上（视频模式 3 拉伸铺满，
 * 其余按比例居中）。destory 后丢掉画面、不再收帧。
 */
package com.android.opengles;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class OpenglesRender implements GLSurfaceView.Renderer {
    private final GLSurfaceView mView;
    private final int mIndex;
    private int mVideoMode;
    private volatile boolean mStarted;
    private volatile FrameBuffer mFrame;
    private int mViewW, mViewH;
    private final int[] mTex = new int[1];

    public OpenglesRender(GLSurfaceView view, int index) {
        this.mView = view;
        this.mIndex = index;
    }

    public void setVideoMode(int mode) {
        mVideoMode = mode;
    }

    public void start() {
        mStarted = true;
    }

    public void destory() {
        mStarted = false;
        mFrame = null;
    }

    public void updateView(FrameBuffer frame) {
        if (!mStarted || frame == null || frame.fData == null) {
            return;
        }
        mFrame = frame;
        mView.requestRender();
    }

    /** 当前显示的帧，没有时 null */
    public FrameBuffer getFrame() {
        return mFrame;
    }

    /** I420 转 ARGB（BT.601） */
    static int[] toArgb(FrameBuffer f) {
        int w = f.width, h = f.height, ySize = w * h;
        int[] out = new int[ySize];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (f.fData[y * w + x] & 0xFF) - 16;
                int uv = (y / 2) * (w / 2) + x / 2;
                int d = (f.fData[ySize + uv] & 0xFF) - 128;
                int e = (f.fData[ySize + ySize / 4 + uv] & 0xFF) - 128;
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                out[y * w + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glGenTextures(1, mTex, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTex[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewW = width;
        mViewH = height;
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClearColor(0f, 0f, 0f, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        FrameBuffer f = mFrame;
        if (f == null) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(toArgb(f), f.width, f.height, Bitmap.Config.ARGB_8888);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTex[0]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
        bmp.recycle();
        int[] crop = {0, f.height, f.width, -f.height};
        ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
        int w = mViewW, h = mViewH;
        if (mVideoMode != 3) {
            float s = Math.min((float) mViewW / f.width, (float) mViewH / f.height);
            w = (int) (f.width * s);
            h = (int) (f.height * s);
        }
        ((GL11Ext) gl).glDrawTexiOES((mViewW - w) / 2, (mViewH - h) / 2, 0, w, h);
    }

    @Override
    public String toString() {
        return "OpenglesRender#" + mIndex;
    }
}
