/*
 * A view that hands its drawing and touch handling to one VViewListener. onDraw asks the listener
 * to paint the frame, and a GestureDetector turns taps into click or double-click calls and the
 * first drag of each gesture into one direction call, followed by onMoveStop when the finger
 * lifts. Every call reports channel 0.
 */
package net.renvonia.common.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频显示控件：绘制交给监听者，单击、双击和拖动方向通知监听者
 */
public class VideoView extends View {
	public static interface VViewListener {
		//绘制视频
		void onDrawVideo(Canvas canvas, int screenWidth, int screenHeight, Paint paint);
		void onMoveLeft(VideoView vView, int chl);
		void onMoveRight(VideoView vView, int chl);
		void onMoveUp(VideoView vView, int chl);
		void onMoveDown(VideoView vView, int chl);
		void onMoveStop(VideoView vView, int chl);
		void onClick(VideoView vView, int chl);
		void onDbClick(VideoView vView, int chl);
	}

	private static final int mChannel = 0; //通道号（单画面）
	private boolean mMoving = false;
	private VViewListener mListener = null;
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private GestureDetector mGesture;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes the detector report ACTION_DOWN as handled, so
				// this view is sent the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mListener != null) mListener.onClick(VideoView.this, mChannel);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mListener != null) mListener.onDbClick(VideoView.this, mChannel);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// mMoving allows only one direction call per drag; onTouchEvent clears it on up or
				// cancel.
				if (mListener == null || mMoving || e1 == null) return false;
				float x = e2.getX() - e1.getX();
				float y = e2.getY() - e1.getY();
				mMoving = true;
				// The larger axis wins and ties go vertical: a drag of -40 in x and 10 in y
				// reports left.
				if (Math.abs(x) > Math.abs(y)) {
					if (x < 0) mListener.onMoveLeft(VideoView.this, mChannel);
					else mListener.onMoveRight(VideoView.this, mChannel);
				} else {
					if (y < 0) mListener.onMoveUp(VideoView.this, mChannel);
					else mListener.onMoveDown(VideoView.this, mChannel);
				}
				return true;
			}
		});
	}

	public void setVideoListener(VViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so the stop check below runs after any final scroll
		// callback.
		boolean handled = mGesture.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mMoving) {
			mMoving = false;
			if (mListener != null) mListener.onMoveStop(this, mChannel);
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mListener != null) {
			mListener.onDrawVideo(canvas, getWidth(), getHeight(), mPaint);
		}
	}
}
