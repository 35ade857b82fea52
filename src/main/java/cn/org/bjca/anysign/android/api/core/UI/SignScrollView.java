/*
 * A ruled, vertically scrolling writing area that wraps one SignCanvasView and exposes it through
 * SignViewActions and SignatureApi. Construction sizes the content from the layout params and line
 * count, adds the pad and sets ready. Touches reach the pad first; its listener records its
 * focused rect in visibleRect, which scrollUp and scrollDown also overwrite before posting a
 * smooth-scroll task. captureSignBitmap reads the pad's bitmap, destroys the pad and scales the
 * image down to fit a word grid.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPadCallback.MassWordLayout;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignModes.DrawMode;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignViewActions;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignatureApi;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.DeviceInfo;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

import java.lang.reflect.Field;

public final class SignScrollView extends ScrollView implements SignViewActions,
		SignatureApi {

	/**
	 * Line pitch; adjustViewDip converts it in place, and it sets both the content height (lines
	 * times lineHeight) and the ruled-line spacing.
	 */
	private int lineHeight = AnySignBuild.DEFAULT_WB_SIGN_HEIGHT;
	private int lineHeightPx = 225;
	
	
	private float lineSpacing = 1.5f;
	private float strokeWidth = 1;
	SignatureView2 signPad;
	private int horizontalPadding;
	private int contentWidth;
	private int contentHeight;
	/**
	 * Shared with ScrollTouchListener, which writes the pad's focused rect here; scrollUp and
	 * scrollDown overwrite it with this view's visible rect.
	 */
	final Rect visibleRect = new Rect();
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Set last in construction; onDraw, setEraserMode and setPenMode act only once it is true.
	 */
	private boolean ready;
	private Paint linePaint;
	private boolean scrollEnabled;
	private MassWordLayout callback;
	private boolean pendingScroll;
	private Context context;
	private ConfigManager config;
	
	@Override
	public final void adjustViewDip() {
		// Converts whatever values are stored now, in place.
		lineHeight = config.getFitPxSize(lineHeight);
		lineHeightPx = config.getFitPxSize(lineHeightPx);
	}

	@Override
	public final Bitmap captureSignBitmap(int wordWidth, int wordHeight,
			int desLineWordCount, String desWord) {
		// The target width is the word width times the words per line; a zero desLineWordCount
		// throws ArithmeticException below.
		int desTotalWidth = wordWidth * desLineWordCount;
		// Rows are the ceiling of desWord.length() / desLineWordCount, at least 1: 7 chars at 3
		// per line gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows; an empty word still yields 1 row.
		int desTotalHeight = wordHeight
				* Math.max(
						1,
						desWord.length()
								% desLineWordCount == 0 ? desWord.length()
								/ desLineWordCount : desWord.length()
								/ desLineWordCount + 1);
		Bitmap bitmap = signPad.getSignatureBitmap(null);
		signPad.destroy();
		float factWidth = bitmap.getWidth();
		float factHeight = bitmap.getHeight();
		int width = desTotalWidth;
		int height = desTotalHeight;
		Matrix matrix = new Matrix();
		float scale = 0;
		// 宽高比例
		float factWH = factWidth / factHeight;
		float desWH = width / (float) height;
		// A target wider in proportion than the image makes height the binding side, so the image
		// is fitted by height, otherwise by width. Both keep the aspect ratio and never enlarge: a
		// smaller image is returned as is.
		if (desWH > factWH) {
			// 说明实际图像较高
			if (factHeight < height) {
				return bitmap;
			}
			// 高度按比例压缩
			scale = height / factHeight;
			matrix.postScale(scale, scale);
		} else {
			// 说明实际图像较宽
			if (factWidth < width) {
				return bitmap;
			}
			// 宽度按比例压缩
			scale = width / factWidth;
			matrix.postScale(scale, scale);
		}
		// Applies the matrix to the whole source area, so the result takes the scaled size.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.round(factWidth),
				Math.round(factHeight), matrix, true);
		return bitmap;
	}

	private void drawRuledLines(Canvas canvas) {
		Paint paint = linePaint;
		// Number of whole line pitches that fit in the content height.
		int totalLines = contentHeight / lineHeight;
		int allLineSpace = lineHeight;
		float lineSpacing = this.lineSpacing;
		float strokeWidth = this.strokeWidth;
		int totalWidth = contentWidth;
		// Each line is a white band of width lineSpacing with a gray rule just below it, so the
		// gray rule sits one stroke width above each pitch boundary.
		float y = allLineSpace - (lineSpacing + strokeWidth);
		// When the content fills or exceeds the view height the last line is skipped: 450 px
		// content, 225 px pitch and a 450 px view draw 1 line, not 2.
		int length = contentHeight >= layoutParams.height ? totalLines - 1
				: totalLines;
		int i = 0;
		while (i < length) {
			// Colors are set per line here, overriding the gray chosen when linePaint was built.
			paint.setColor(0xffffffff);
			paint.setStrokeWidth(lineSpacing);
			// Lines span 3% to 97% of the content width.
			int x1 = (int) (((double) totalWidth) * 0.03);
			int x2 = (int) (((double) totalWidth) * 0.97);
			canvas.drawLine(x1, y, x2, y, paint);
			paint.setColor(0xff888888);
			paint.setStrokeWidth(strokeWidth);
			float lineY = y + lineSpacing;
			canvas.drawLine(x1, lineY, x2, lineY, paint);
			y += allLineSpace;
			i++;
		}
	}

	@Override
	public final void destroy() {
		if (signPad != null)
			signPad.destroy();
	}

	@Override
	public final int getTotalWidth() {
		return contentWidth + horizontalPadding;
	}

	@Override
	public final boolean isCanceled() {
		return false;
	}

	@Override
	public final boolean isPenMode() {
		return signPad != null && signPad.getMode() == DrawMode.MODE_PEN;
	}

	@Override
	public final Bitmap getSignBitmap() {
		if (signPad != null)
			return signPad.getBitmap();
		return null;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercepts, so each touch goes to the pad first; this view handles it only if the
		// pad does not consume it.
		return false;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs once: the layout params override the measured size only when both width and height
		// are positive; otherwise the size from super stands.
		do {
			if (layoutParams.height > 0 && layoutParams.width > 0) {
				setMeasuredDimension(layoutParams.width, layoutParams.height);
				break;
			} else
				break;
		} while (true);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (ready)
			drawRuledLines(canvas);
		super.onDraw(canvas);
	}

	private void resetLayout(ViewGroup.LayoutParams layoutParams,
			SignDialogAttribute dialogAttribute) {
		// adjustViewDip must run before contentHeight, which uses lineHeight.
		adjustViewDip();
		setLayoutParams(layoutParams);
		contentWidth = layoutParams.width - horizontalPadding;

		contentHeight = (dialogAttribute.lines > 0 ? dialogAttribute.lines
				: 2) * lineHeight;

		signPad = new SignCanvasView(this, context, config, contentWidth,
				contentHeight, 0, 0, false, false);
		signPad.setOnTouchListener(new ScrollTouchListener(this));
		addView(signPad);
		lineSpacing = config.dipToPixel(lineSpacing);
		strokeWidth = config.dipToPixel(strokeWidth);
		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(strokeWidth);
		ready = true;
	}

	@Override
	public final void pauseDrawing() {
	}

	@Override
	public final void resumeDrawing() {
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			// 特定系统版本下，通过反射把按下事件转为拖动事件交给自身处理
			int os = DeviceInfo.getDeviceInfo(context).getDeviceOSInt();
			// Only for an OS value of 8 is the down event turned into a drag; if that throws, the
			// trace is printed and normal ScrollView handling follows.
			if (os == 8)
				try {
					return dispatchDragTouch(event);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			break;

		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean dispatchDragTouch(MotionEvent event)
			throws Exception {
		// Looks the fields up by reflection on the class two levels above this one; any lookup or
		// access failure propagates to onTouchEvent.
		Field mActivePointerIdField = this.getClass().getSuperclass()
				.getSuperclass().getDeclaredField("mActivePointerId");
		mActivePointerIdField.setAccessible(true);
		mActivePointerIdField.set(this, event.getPointerId(0));
		Field mLastMotionYField = this.getClass().getSuperclass()
				.getSuperclass().getDeclaredField("mLastMotionY");
		mLastMotionYField.setAccessible(true);
		mLastMotionYField.set(this, event.getY());
		// With pointer id, last Y and dragging flag primed, the down event is rewritten as a move
		// so the parent's onTouchEvent treats it as a drag from this point.
		event.setAction(MotionEvent.ACTION_MOVE);
		Field mIsBeingDraggedField = this.getClass().getSuperclass()
				.getSuperclass().getDeclaredField("mIsBeingDragged");
		mIsBeingDraggedField.setAccessible(true);
		mIsBeingDraggedField.set(this, true);
		return super.onTouchEvent(event);
	}

	@Override
	public final synchronized void scrollDown() {
		// Moves back by one view height: top 300 with height 450 gives -150, which ScrollUpTask
		// clamps to 0. Posted so the scroll runs on the UI thread.
		getLocalVisibleRect(visibleRect);
		int i = visibleRect.top - layoutParams.height;
		post(new ScrollUpTask(this, i));
	}

	@Override
	public final synchronized void scrollUp() {
		getLocalVisibleRect(visibleRect);
		// Moves forward by one view height, e.g. top 0 with height 450 targets 450; non-positive
		// targets post nothing.
		int i = visibleRect.top + layoutParams.height;
		if (i > 0)
			post(new ScrollDownTask(this, i));
	}

	@Override
	public final void setEraserMode() {
		if (ready)
			signPad.setMode(DrawMode.MODE_ERASER);
	}

	@Override
	public final void setPenMode() {
		if (ready)
			signPad.setMode(DrawMode.MODE_PEN);
	}

	private SignScrollView(Context context,
			ViewGroup.LayoutParams layoutParams, ConfigManager config,
			int horizontalPadding,
			SignDialogAttribute dialogAttribute,
			MassWordLayout callback) {
		super(context);
		this.config = config;
		this.context = context;
		this.layoutParams = layoutParams;
		this.horizontalPadding = horizontalPadding;
		this.callback = callback;
		// 重新修改控件的高宽
		adjustViewDip();
		setLayoutParams(layoutParams);
		// Pad width excludes the horizontal padding; getTotalWidth adds it back.
		contentWidth = layoutParams.width - horizontalPadding;
		contentHeight = (dialogAttribute.lines > 0 ? dialogAttribute.lines
				: 2) * lineHeight;
		signPad = new SignCanvasView(this, context, config, contentWidth,
				contentHeight, 0, 0, false, false);
		signPad.setOnTouchListener(new ScrollTouchListener(this));
		addView(signPad);
		lineSpacing = config.dipToPixel(lineSpacing);
		strokeWidth = config.dipToPixel(strokeWidth);
		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(strokeWidth);
		ready = true;
	}

}
