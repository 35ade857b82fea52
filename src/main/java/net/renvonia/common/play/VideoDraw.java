/*
 * Holds the latest video frame: a producer fills the int array from getVideoPixel and marks it
 * valid, and onDrawVideo copies it into a bitmap and stretches it over the view. The synchronized
 * methods keep resizing, clearing and drawing from overlapping.
 */
package net.renvonia.common.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 视频缓存：播放库把一帧 ARGB 像素写进缓存，绘制时按控件大小缩放画出
 */
public class VideoDraw {
	public static final int RGB_FORMAT_ARGB8888 = 0; //像素格式：每像素一个 int (ARGB)

	private VideoView mVideoView = null;
	private int[] mVideoPixel = new int[0];
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private Bitmap mVideoBmp = null;
	private volatile boolean mVideoBmpValid = false;
	private Rect mDstRect = new Rect();

	public void setVideoView(VideoView view) {
		mVideoView = view;
	}

	//通知控件重绘（可在任意线程调用）
	public void postInvalidate() {
		if (mVideoView != null) {
			mVideoView.postInvalidate();
		}
	}

	//按图像大小分配缓存
	public synchronized void initVideoBuf(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		// One int per pixel: 640 by 480 gives 307200 entries.
		mVideoPixel = new int[width * height];
		mVideoBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A new buffer holds no frame until the producer marks it valid.
		mVideoBmpValid = false;
	}

	//清空缓存，不再画上一帧
	public synchronized void resetVideoBuf() {
		mVideoBmpValid = false;
		java.util.Arrays.fill(mVideoPixel, 0);
	}

	public int getVideoRgbLength() {
		return mVideoPixel.length;
	}

	public int[] getVideoPixel() {
		return mVideoPixel;
	}

	public int getVideoRgbFormat() {
		return RGB_FORMAT_ARGB8888;
	}

	public void setVideoBmpValid(boolean valid) {
		mVideoBmpValid = valid;
	}

	//绘制视频，无有效图像时画黑屏
	public synchronized void onDrawVideo(Canvas canvas, int screenWidth, int screenHeight, Paint paint) {
		if (!mVideoBmpValid || mVideoBmp == null) {
			canvas.drawColor(Color.BLACK);
			return;
		}
		// Pixels are copied into the bitmap at draw time, so the array can be refilled between
		// draws.
		mVideoBmp.setPixels(mVideoPixel, 0, mVideoWidth, 0, 0, mVideoWidth, mVideoHeight);
		mDstRect.set(0, 0, screenWidth, screenHeight);
		// The null source rect takes the whole bitmap, scaled to the view size without keeping the
		// aspect ratio.
		canvas.drawBitmap(mVideoBmp, null, mDstRect, paint);
	}
}
