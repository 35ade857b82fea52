/* 代替视频演示库的 com.android.opengles.FrameBuffer：一帧解码后的 I420 图像（宽、高、数据）。 */
package com.android.opengles;

public class FrameBuffer {
    public final int width;
    public final int height;
    public byte[] fData;

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
