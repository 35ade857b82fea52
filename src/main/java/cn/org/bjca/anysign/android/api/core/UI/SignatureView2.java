/*
 * A finger-signature canvas that draws pen strokes into an offscreen bitmap sized to a logical
 * area that may exceed the view, and that area can be scrolled with two or more fingers.
 * onTouchEvent rebuilds the whole-view and clear-button rectangles on each event, then hands the
 * event to the scroll, pen or eraser handler. The pen handler feeds the StrokeRenderer and an
 * optional StrokeRecorder, and widens the crop bounds. Each down and move also adds an "x,y," pair
 * to pointLog. When autoRecognize is on, lifting the finger schedules a timer task for 800 ms
 * later, and RecognizeTask sends pointLog to HwrRecognizer and updates the grid cell.
 * onSizeChanged creates the bitmap and canvas, so it must run before any drawing.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.GenUtil;
import cn.org.bjca.anysign.android.api.core.HwrRecognizer;
import cn.org.bjca.anysign.android.api.core.SignGridView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignModes;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView.ChangeListener;
import cn.org.bjca.anysign.android.api.core.core.mode.RenderMode;
import cn.org.bjca.anysign.android.api.core.core.render.StrokeRenderer;
import cn.org.bjca.anysign.android.api.core.stroke.StrokeRecorder;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.util.Timer;

/**
 * Canvas state lives in fields shared by the touch handlers, so every handler assumes it runs on
 * the UI thread in event order.
 */
@SuppressLint("ClickableViewAccessibility")
public class SignatureView2 extends SignModes {
	
	private Scroller scroller;
	private boolean enabled;
	private String[] labels;
	/**
	 * Bounding box of pen points used by the crop methods; resetBounds inverts it (min at the
	 * actual size, max at 0) so the first point sets both ends.
	 */
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	/**
	 * Region touched by the current stroke or erase, padded and passed to invalidate(Rect) so only
	 * that part is redrawn.
	 */
	private float dirtyRight;
	private float dirtyBottom;
	private float dirtyLeft;
	private float dirtyTop;
	private Timer idleTimer;
	private static final int BLACK_COLOR = 0xFF000000; // Paint
	private static final int ZERO = 0;
	
	/**
	 * Values are in pixels only after adjustViewDip scales them through the config.
	 */
	private float minStrokeWidth = 6, maxStrokeWidth = 20;
	private VelocityTracker velocityTracker;
	private float prevVelocity, prevWidth, prevPrevWidth;
	private int minFlingVelocity;
	private float lastX, lastY, curX, curY, midX, midY;
	private float velocity, width, strokeWidth;
	/**
	 * Extra margin around dirty and crop rectangles, 16 before scaling.
	 */
	private int dirtyPadding = 1 << 4;
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint penPaint;
	private Paint eraserPaint;
	private float eraserWidth = 30;
	private ChangeListener unusedRecorder;
	private boolean recordSignature = false;
	private StrokeRecorder signatureRecorder;
	private boolean needsResize = false;
	private final float[] touchPoint = new float[2];
	private Rect focusedRect = new Rect();
	private PopupWindow bubblePopup;
	private int unusedCounter;
	private boolean drawing = false;
	private DrawMode mode = DrawMode.MODE_PEN;
	private StrokeRenderer penRenderer;
	private final Path strokePath = new Path();
	/**
	 * Touches inside this rectangle end the current stroke and draw nothing.
	 */
	private RectF hitRect;
	private final Rect dirtyArea = new Rect();
	private boolean touchActive = false;
	private int pointCount;
	private boolean hasStrokes;
	private float minDistance = 2;

	/**
	 * Widths for stroke ends and the resting pen; baseWidth is the floor for the velocity formula
	 * and baseVelocityWidth is its starting value.
	 */
	private float endWidth = 0.1f;
	private float upWidth = 6;
	private float restWidth = 2.5f;
	private float baseWidth = 2.5f;
	private float baseVelocityWidth = 15;
	/**
	 * When set, the next eraseRect wipes the area and resets the cell and pointLog instead of
	 * tinting it; eraseRect clears the flag again.
	 */
	private boolean clearRequested = false;
	/**
	 * When set, the next touch wipes redrawRect before drawing.
	 */
	boolean invalidateRequested = false;
	private String resultCode;
	private String unusedTextE, unusedTextF, unusedTextG, unusedTextH;
	private Rect clearButtonRect = new Rect();
	private boolean unusedFlagV, unusedFlagB;
	/**
	 * Recognition input as comma-separated integer pairs "x,y,", with "-1,0," marking a pause
	 * between strokes.
	 */
	StringBuilder pointLog = new StringBuilder();
	private float unusedFloat;
	/**
	 * Rebuilt on every touch event to cover the whole view, from (0,0) to (viewWidth,viewHeight).
	 */
	Rect redrawRect = new Rect();
	private int clearButtonWidth = 30;
	private int clearButtonHeight = 30;
	/**
	 * Set after a failed recognition so the next button check resets the cell and canvas once.
	 */
	public boolean resetPending;
	Handler handler = new SignatureHandler(this);
	RecognizeTask recognizeTask;
	/**
	 * view* is the on-screen size; actual* is the size of the drawing bitmap, which is never
	 * smaller than the view in the first public constructor.
	 */
	private int viewHeight, viewWidth, actualHeight, actualWidth;
	private ConfigManager config;
	private boolean autoRecognize;
	int pageIndex;
	private String pageTitle;
	SignGridView.CellLayout pageStore;
	Context context;
	/**
	 * Wall-clock times of the two latest events; their gap decides whether a pause marker goes
	 * into pointLog.
	 */
	private long prevEventTime;
	long lastEventTime;
	/**
	 * First event seen after the last recognition; RecognizeTask replays it to trigger a pending
	 * reset.
	 */
	private MotionEvent lastEvent;
	public int unusedWidth, unusedHeight;

	private SignatureView2(Context context) {
		super(context);
		init(context);
	}

	private SignatureView2(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		readAttributes(attributeSet);
		init(context);
	}

	private SignatureView2(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		readAttributes(attributeSet);
		init(context);
	}

	/**
	 * The actual size is raised to at least the view size, so needsResize is set only when the
	 * logical area is larger than the view. config is assigned before init because adjustViewDip
	 * reads it.
	 */
	public SignatureView2(Context context, ConfigManager config, int width, int height, int actualWidth, int actualHeight, boolean recordSignature, boolean unusedFlagV) {
		super(context);
		this.viewHeight = height;
		this.viewWidth = width;
		this.actualHeight = (actualHeight >= height ? actualHeight : height);
		this.actualWidth = (actualWidth >= width ? actualWidth : width);
		this.config = config;
		if (this.actualHeight > this.viewHeight || this.actualWidth > this.viewWidth) {
			needsResize = true;
		}
		this.recordSignature = recordSignature;
		if (recordSignature) {
			signatureRecorder = new StrokeRecorder();
		}
		this.context = context;
		init(context);
	}

	/**
	 * The actual size copies the view size, with negatives clamped to 0. pageStore must be
	 * non-null and pageIndex must be valid, because the cell's character becomes pageTitle here.
	 */
	public SignatureView2(Context context, ConfigManager config, int width, int height, int actualWidth, int actualHeight, boolean unusedFlagV, boolean unusedFlagB, boolean autoRecognize, int pageIndex, SignGridView.CellLayout pageStore) {
		super(context);
		this.viewHeight = height;
		this.viewWidth = width;
		this.actualHeight = (height > 0 ? height : 0);
		this.actualWidth = (width > 0 ? width : 0);
		this.config = config;
		if (this.actualHeight > this.viewHeight || this.actualWidth > this.viewWidth) {
			needsResize = true;
		}
		this.recordSignature = false;
		this.autoRecognize = autoRecognize;
		this.pageIndex = pageIndex;
		this.pageTitle = pageStore.getCell(this.pageIndex).getCharacter();
		this.pageStore = pageStore;
		this.context = context;
		init(context);

	}

	/**
	 * Euclidean length through Math.pow; for example (3, 4) gives 5.
	 */
	private static float hypot(float x, float y) {
		return (float) (Math.pow(Math.pow(x, 2) + Math.pow(y, 2), 0.5));
	}

	/**
	 * Needs velocityTracker to have computed a velocity first. A move shorter than minDistance
	 * that is not the last event keeps max(prevWidth, baseWidth). Otherwise width =
	 * baseVelocityWidth - 0.015 × speed, where the speed is also stored in the velocity field. The
	 * last event returns endWidth. For example, with unscaled values a speed of 400 gives 15 - 6 =
	 * 9; averaged with previous widths 7 and 5 this gives 7, which is then floored at baseWidth.
	 */
	private float calcStrokeWidth(boolean useAverage, boolean isLastEvent, double distance) {
		float calculatedWidth = baseWidth;
		if (distance < minDistance && !isLastEvent) {
			return Math.max(prevWidth, calculatedWidth);
		} else {
			velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
			calculatedWidth = baseVelocityWidth - velocity * 0.015f;
			if (isLastEvent) {
				return endWidth;
			}
			if (useAverage) {
				calculatedWidth = (calculatedWidth + prevWidth + prevPrevWidth) / 3;
			}
			if (calculatedWidth > baseWidth) {
				return calculatedWidth;
			} else {
				return baseWidth;
			}
		}
	}

	/**
	 * Adds 0.5 and truncates, so 2.5 becomes 3 but -2.5 becomes -2.
	 */
	private static int roundToInt(float value) {
		return (int) (value + 0.5d);
	}

	/**
	 * In subtract mode it removes the padding and floors at 0; otherwise it adds the padding. With
	 * a padding of 16, 10 becomes 0, 40 becomes 24, and an extent of 100 becomes 116.
	 */
	private int clampCoord(float offset, boolean isSubtract) {
		if (isSubtract) {
			return ((int) offset - dirtyPadding >= 0 ? (int) offset - dirtyPadding : 0);
		} else {
			return (int) offset + dirtyPadding;
		}
	}

	/**
	 * resetBounds reads the actual size, so that size must be set before this runs. The clear
	 * button takes a seventh of the view, so an 700×350 view gives a 100×50 button. The eraser
	 * uses PorterDuff CLEAR, so its strokes turn bitmap pixels transparent.
	 */
	private void init(Context context) {
		resetBounds();
		adjustViewDip();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		setKeepScreenOn(true);
		scroller = new Scroller(getContext());
		setFocusable(true);
		setFocusableInTouchMode(true);
		penPaint = new Paint();
		penPaint.setAntiAlias(true);
		penPaint.setColor(BLACK_COLOR);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		penPaint.setStrokeWidth(maxStrokeWidth);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		eraserPaint = new Paint();
		eraserPaint.setAlpha(ZERO);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraserPaint.setAntiAlias(true);
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint.setStrokeWidth(eraserWidth);
		penRenderer = new StrokeRenderer(context, RenderMode.AAROUND, maxStrokeWidth);
		clearButtonWidth = viewWidth / 7;
		clearButtonHeight = viewHeight / 7;
	}

	/**
	 * Reads the recorder flag and actual size from a custom attribute namespace, defaulting to
	 * false and 0.
	 */
	private void readAttributes(AttributeSet attributeSet) {
		recordSignature = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res/bjca", "signature_recorder", false);
		if (recordSignature) {
			signatureRecorder = new StrokeRecorder();
		}
		actualWidth = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/bjca", "actual_width", ZERO);
		actualHeight = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/bjca", "actual_height", ZERO);
	}

	private void attachRecorder(ChangeListener listener) {

	}

	/**
	 * Erases the rectangle in the bitmap and redraws only that region.
	 */
	private void clearRect(Rect rect) {
		canvas.drawRect(rect, eraserPaint);
		canvas.drawColor(ZERO);
		invalidate(rect);
	}

	/**
	 * Used only for multi-touch when needsResize is set. On down it stops any fling and stores the
	 * start point. On move it scrolls by the finger's change since the last stored point. On up it
	 * measures speed in pixels per second, starts a fling bounded to 0 and the maximum scroll if
	 * the speed beats the system minimum, and releases the tracker. computeScroll then drives the
	 * fling.
	 */
	private void onScrollTouch(MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		if (action != MotionEvent.ACTION_DOWN) {
			if (action != MotionEvent.ACTION_UP) {
				if (action != MotionEvent.ACTION_MOVE) {
					return;
				}
				scrollBy((int) (SignatureView2.this.lastX - motionEvent.getX()), (int) (SignatureView2.this.lastY - motionEvent.getY()));
				SignatureView2.this.saveTouchPosition(motionEvent);
				SignatureView2.this.velocityTracker.addMovement(motionEvent);
				return;
			}
			SignatureView2.this.velocityTracker.computeCurrentVelocity(1000);
			// scroll fling
			if (Math.abs(hypot(SignatureView2.this.velocityTracker.getXVelocity(), SignatureView2.this.velocityTracker.getYVelocity())) > minFlingVelocity) {
				scroller.fling(getScrollX(), getScrollY(), (int) -SignatureView2.this.velocityTracker.getXVelocity(),
						(int) -SignatureView2.this.velocityTracker.getYVelocity(), 0, getMaxScrollX(), 0, getMaxScrollY());
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			invalidate();
		} else {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			saveTouchPosition(motionEvent);
			motionEvent.getPointerCount();
		}
	}

	/**
	 * drawARGB fills the whole bitmap with translucent red (alpha 100), but only rect is
	 * invalidated.
	 */
	private void markRect(Rect rect) {
		canvas.drawRect(rect, eraserPaint);
		canvas.drawARGB(100, 255, 0, 0);
		invalidate(rect);
	}

	/**
	 * A Path-based pen handler: each segment is a quadratic curve from the previous midpoint, bent
	 * at the last point, to the new midpoint, and the path is drawn directly onto the bitmap
	 * canvas. pageStore must be non-null on down.
	 */
	private void handleDrawTouch(MotionEvent motionEvent) {
		curX = motionEvent.getX();
		curY = motionEvent.getY();
		if (hitRect != null && hitRect.contains(curX, curY)) {
			drawing = false;
			return;
		}
		touchPoint[0] = curX;
		touchPoint[1] = curY;
		if (curX > maxX) {
			maxX = curX;
		}
		if (curX < minX) {
			minX = curX;
		}
		if (curY > maxY) {
			maxY = curY;
		}
		if (curY < minY) {
			minY = curY;
		}
		if (curX > dirtyRight) {
			dirtyRight = curX;
		}
		if (curX < dirtyLeft) {
			dirtyLeft = curX;
		}
		if (curY > dirtyBottom) {
			dirtyBottom = curY;
		}
		if (curY < dirtyTop) {
			dirtyTop = curY;
		}
		// A touch in the clear button wipes the canvas instead of drawing.
		if (clearButtonRect.contains((int) curX, (int) curY)) {
			clearRequested = true;
			resetClearRect();
			return;
		}
		prevEventTime = lastEventTime;
		lastEventTime = System.currentTimeMillis();
		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pageStore.getCell(pageIndex).setSigned(true);
			onPressTouch(motionEvent);
			drawing = true;
			prevVelocity = 0;
			strokePath.moveTo(curX, curY);
			lastX = curX;
			lastY = curY;

			// A gap of 100 to 1000 ms since the previous event marks a new stroke in the log.
			if ((lastEventTime - prevEventTime >= 100) && (lastEventTime - prevEventTime <= 1000))
				pointLog.append("-1,0,");

			pointLog.append(((int) curX)).append(",").append(((int) curY)).append(",");

			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				velocityTracker.addMovement(motionEvent);
				velocityTracker.computeCurrentVelocity(1000, 3000);
				midX = (curX + lastX) / 2;
				midY = (curY + lastY) / 2;
				strokePath.quadTo(lastX, lastY, midX, midY);
				float xVelocity = velocityTracker.getXVelocity();
				float yVelocity = velocityTracker.getYVelocity();
				// Speed is averaged with the previous one, then width = maxStrokeWidth - 0.033 ×
				// speed is averaged with the last two widths and floored at minStrokeWidth.
				velocity = (float) Math.pow(Math.pow(xVelocity, 2) + Math.pow(yVelocity, 2), 0.5);
				velocity = (prevVelocity + velocity) / 2;
				prevVelocity = velocity;
				width = maxStrokeWidth - velocity * 0.033f;
				width = (width + prevWidth + prevPrevWidth) / 3;
				strokeWidth = (width > minStrokeWidth) ? width : minStrokeWidth;

				if (recordSignature) {
					// Maps width to a recorder pressure of width × 51.2 - 256; for example, width
					// 10 gives 256 and width 5 gives 0.
					signatureRecorder.addPoint((int) curX, (int) curY, (int) (strokeWidth * 51.2 - 256), ZERO);
				}

				penPaint.setStrokeWidth(strokeWidth);
				canvas.drawPath(strokePath, penPaint);

				// Becomes true on the sixth move of a stroke, when the counter is already 5.
				if (pointCount++ > 4) {
					hasStrokes = true;
				}

				// Restarting the path at the midpoint means each drawPath only paints the newest
				// segment.
				strokePath.rewind();
				strokePath.moveTo(midX, midY);
				lastX = curX;
				lastY = curY;
				prevPrevWidth = prevWidth;
				prevWidth = width;

				dirtyArea.set(Math.round(dirtyLeft) - dirtyPadding, Math.round(dirtyTop) - dirtyPadding, Math.round(dirtyRight) + dirtyPadding,
						Math.round(dirtyBottom) + dirtyPadding);

				invalidate(dirtyArea);
				pointLog.append(((int) curX)).append(",").append(((int) curY)).append(",");
			}
			break;
		case MotionEvent.ACTION_UP:
			handleTouch(motionEvent);
			strokePath.reset();

			// Inverts the dirty box so the next stroke's first point sets it.
			this.dirtyRight = 0;
			this.dirtyLeft = actualWidth;

			this.dirtyBottom = 0;
			this.dirtyTop = actualHeight;

			prevPrevWidth = prevWidth = minStrokeWidth;
			penPaint.setStrokeWidth(minStrokeWidth);
			pointCount = 0;
			drawing = false;
			// An empty title skips recognition; otherwise a timer task is scheduled for 800 ms
			// later.
			if (autoRecognize) {
				if (GenUtil.format(pageTitle).equals("")) {
					return;
				}
				RecognizeTimerTask task = new RecognizeTimerTask(this);
				idleTimer = new Timer();
				idleTimer.schedule(task, 800);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the focused-rect offset to the touch, so points land in bitmap coordinates when the
	 * view is scrolled. Down only stores the start point. Each move clears a line from the last
	 * point. Up resets the dirty box to the inverted view size and calls onTap with the rounded
	 * final point.
	 */
	private void handleEraseTouch(MotionEvent motionEvent) {
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		getFocusedRect(focusedRect);
		x += focusedRect.left;
		y += focusedRect.top;

		if (x > dirtyRight) {
			dirtyRight = x;
		}

		if (x < dirtyLeft) {
			dirtyLeft = x;
		}

		if (y > dirtyBottom) {
			dirtyBottom = y;
		}

		if (y < dirtyTop) {
			dirtyTop = y;
		}

		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			canvas.drawLine(lastX, lastY, x, y, eraserPaint);

			dirtyArea.set(Math.round(dirtyLeft) - dirtyPadding, Math.round(dirtyTop) - dirtyPadding, Math.round(dirtyRight) + dirtyPadding,
					Math.round(dirtyBottom) + dirtyPadding);

			lastX = x;
			lastY = y;
			invalidate(dirtyArea);
			break;
		case MotionEvent.ACTION_UP:
			dirtyRight = ZERO;
			dirtyLeft = viewWidth;
			dirtyBottom = ZERO;
			dirtyTop = viewHeight;
			onTap(new Point(Math.round(x), Math.round(y)));
			break;
		}
	}

	private void saveTouchPosition(MotionEvent motionEvent) {
		lastX = motionEvent.getX();
		lastY = motionEvent.getY();
	}

	/**
	 * The active pen handler. A touch outside the view ends the stroke once: it adds a -1 pressure
	 * marker to the recorder and returns false until the finger comes back inside. Speed is
	 * computed in pixels per second, capped at 3000, before the width is calculated. The width is
	 * calculated once per event but only drawn on move.
	 */
	private boolean onDrawTouch(MotionEvent motionEvent) {
		final float[] pt = touchPoint; // local cache
		final StrokeRenderer renderer = penRenderer; // local cache
		curX = motionEvent.getX();
		curY = motionEvent.getY();
		if (hitRect != null && hitRect.contains(curX, curY)) {
			renderer.finishStroke();
			drawing = false;
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		final Paint paint = penPaint; // local cache
		if (curX < 0 || curY < 0 || curX > viewWidth || curY > viewHeight) {
			if (touchActive) {
				if (recordSignature) {
					signatureRecorder.addPoint((int) (curX + 0.5), (int) (curY + 0.5), -1, motionEvent.getEventTime());
				}
				renderer.finishStroke();
				touchActive = false;
			}
			return false;
		}
		touchActive = true;
		if (curX > maxX) {
			maxX = curX;
		}
		if (curX < minX) {
			minX = curX;
		}
		if (curY > maxY) {
			maxY = curY;
		}
		if (curY < minY) {
			minY = curY;
		}
		if (curX > dirtyRight) {
			dirtyRight = curX;
		}
		if (curX < dirtyLeft) {
			dirtyLeft = curX;
		}
		if (curY > dirtyBottom) {
			dirtyBottom = curY;
		}
		if (curY < dirtyTop) {
			dirtyTop = curY;
		}
		pt[0] = curX;
		pt[1] = curY;
		velocityTracker.addMovement(motionEvent);
		velocityTracker.computeCurrentVelocity(1000, 3000);
		// A wipe requested by recognition or a reset runs once, before any new ink.
		if (invalidateRequested) {
			clearRect(redrawRect);
			invalidateRequested = false;
		}
		if (clearButtonRect.contains((int) curX, (int) curY)) {
			clearRequested = true;
			resetClearRect();
			return false;
		} else {
			final int action = motionEvent.getActionMasked();
			boolean useAverage = (action != MotionEvent.ACTION_UP);
			boolean isUp = (action == MotionEvent.ACTION_UP);
			float width = calcStrokeWidth(useAverage, isUp,
					GraphicUtil.calculateDistance(curX, curY, lastX, lastY));
			paint.setStrokeWidth(width);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (clearButtonRect.contains((int) curX, (int) curY)) {
					clearRequested = true;
					resetClearRect();
					return false;
				}
				// With autoRecognize on, the cell is marked signed by RecognizeTask instead.
				if (!autoRecognize && pageStore != null) {
					pageStore.getCell(pageIndex).setSigned(true);
				}
				onPressTouch(motionEvent);
				break;
			case MotionEvent.ACTION_MOVE:
				// The renderer draws the newest point onto the bitmap canvas and invalidates this
				// view.
				renderer.addPoint(curX, curY, motionEvent.getEventTime(), width);
				if (recordSignature) {
					signatureRecorder.addPoint((int) (curX + 0.5), (int) (curY + 0.5), (int) (width + 0.5), motionEvent.getEventTime());
				}
				renderer.drawTo(this, canvas, paint);
				prevWidth = width;
				prevPrevWidth = prevWidth;
				hasStrokes = true;
				break;
			case MotionEvent.ACTION_UP:
				if (clearButtonRect.contains((int) curX, (int) curY)) {
					handleTouch(motionEvent);
				}
			default:
				break;
			}
			// Stored for the distance check on the next event.
			lastX = curX;
			lastY = curY;
			return true;
		}
	}

	/**
	 * Handles the clear button and resets after recognition; it returns true only when it changed
	 * a cell's state. A press in the button cancels any running recognition and marks the cell
	 * recognized. Up then unsigns the cell, sets it normal and erases the canvas, while down shows
	 * the pressed state. Outside the button, a pending reset clears the cell and canvas once. Any
	 * exception is printed and false is returned.
	 */
	private boolean handleButtonTouch(MotionEvent motionEvent) {
		if (motionEvent == null)
			return false;
		try {
			int x = Math.round(motionEvent.getX());
			int y = Math.round(motionEvent.getY());
			if (clearButtonRect.contains(x, y)) {
				// A recognition task that is still active is cancelled.
				if ((this.recognizeTask != null)
						&& (!this.recognizeTask.isCancelled())) {
					this.recognizeTask.cancel(true);
				}
				if ((-1 < this.pageIndex)
						&& (this.pageIndex < this.pageStore.getCellCount())) {
					this.pageStore.getCell(this.pageIndex).setRecognized(true);
				}
				if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
					if ((-1 < this.pageIndex)
							&& (this.pageIndex < this.pageStore.getCellCount())) {
						this.pageStore.getCell(this.pageIndex).setSigned(false);
					}
					this.pageStore.getCell(this.pageIndex).setState(
							SignGridView.SignCell.CellState.normal);
					eraseRect(this.redrawRect);
					invalidate(this.redrawRect);
					return true;
				}
				if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
					this.pageStore.getCell(this.pageIndex).setState(
							SignGridView.SignCell.CellState.pressed);
					invalidate(this.redrawRect);
					return true;
				}

			} else {
				if (this.resetPending) {
					if ((this.recognizeTask != null)
							&& (this.recognizeTask.isCancelled())) {
						this.recognizeTask.cancel(true);
					}
					if ((-1 < this.pageIndex)
							&& (this.pageIndex < this.pageStore.getCellCount())) {
						this.pageStore.getCell(this.pageIndex).setRecognized(
								true);
					}
					if ((-1 < this.pageIndex)
							&& (this.pageIndex < this.pageStore.getCellCount())) {
						this.pageStore.getCell(this.pageIndex)
								.setSigned(false);
					}
					this.pageStore.getCell(this.pageIndex).setState(
							SignGridView.SignCell.CellState.normal);
					this.invalidateRequested = true;
					eraseRect(this.redrawRect);
					invalidate(this.redrawRect);
					this.resetPending = false;
					return true;
				}
				// Restores the normal state for a touch inside the view when pageIndex is above 0.
				if (this.redrawRect.contains(x, y) && (this.pageIndex > 0)
						&& (this.pageIndex < this.pageStore.getCellCount())) {
					this.pageStore.getCell(this.pageIndex).setState(
							SignGridView.SignCell.CellState.normal);
					invalidate(this.redrawRect);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static int getDefaultX() {
		return (ZERO);
	}

	private static int getDefaultY() {
		return (ZERO);
	}

	/**
	 * The actual height minus the view height, never negative; for example, 1200 - 800 gives 400.
	 */
	private int getMaxScrollY() {
		int maxScrollY = actualHeight - getHeight();
		return (maxScrollY < ZERO ? ZERO : maxScrollY);
	}

	private int getMaxScrollX() {
		int maxScrollX = actualWidth - getWidth();
		return (maxScrollX < ZERO ? ZERO : maxScrollX);
	}

	private void stopScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	private RectF getHitRect() {
		return hitRect;
	}

	/**
	 * An inverted box, so getCroppedBitmap returns null until a pen point arrives.
	 */
	private void resetBounds() {
		minX = this.actualWidth;
		minY = this.actualHeight;
		maxX = ZERO;
		maxY = ZERO;
	}

	/**
	 * Callers set clearRequested first, so eraseRect does a full wipe and clears the cell and log.
	 */
	private void resetClearRect() {
		eraseRect(redrawRect);
		invalidate(redrawRect);
		resetPending = false;
	}

	/**
	 * Scales the fields in place from their current values, so a second call would scale them
	 * again.
	 */
	@Override
	public void adjustViewDip() {
		ConfigManager config = this.config;
		maxStrokeWidth = config.getFlexablePxSize(Math.round(maxStrokeWidth));
		minStrokeWidth = config.getFlexablePxSize(Math.round(minStrokeWidth));
		dirtyPadding = config.getFitPxSize(dirtyPadding);
		eraserWidth = config.dipToPixel(eraserWidth);
		baseWidth = config.getFlexablePxSize(Math.round(baseWidth));
		baseVelocityWidth = config.getFlexablePxSize(Math.round(baseVelocityWidth));
	}

	/**
	 * Shows a text popup below this view at the given offsets, using the config's bubble
	 * background; touching outside dismisses it.
	 */
	public final void showBubble(String text, int xOffset, int yOffset) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(20.0f);
		textView.setText(text);
		textView.setPadding(25, 20, 20, 20);
		bubblePopup = new PopupWindow(textView);
		bubblePopup.setWidth(LayoutParams.WRAP_CONTENT);
		bubblePopup.setHeight(LayoutParams.WRAP_CONTENT);
		bubblePopup.setBackgroundDrawable(config.getBubble());
		bubblePopup.setFocusable(true);
		bubblePopup.setOutsideTouchable(true);
		bubblePopup.showAsDropDown(this, xOffset, yOffset);
	}

	@Override
	public final void onReset() {
	}

	public final void setHitRect(RectF rectf) {
		hitRect = rectf;
	}

	/**
	 * Returns null when nothing was drawn. Otherwise it crops the stroke bounds with padding,
	 * stopping at the bitmap edges. For example, minX 5 with padding 16 gives left 0, and maxX 790
	 * on an 800-wide bitmap gives right 800.
	 */
	@Override
	public final Bitmap getSignatureBitmap(Rect rect) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int left = Math.round(minX);
		int top = Math.round(minY);
		int right = Math.round(maxX);
		int bottom = Math.round(maxY);
		int padding = Math.round(dirtyPadding);
		left -= (left - padding >= 0 ? padding : left);
		top -= (top - padding >= 0 ? padding : top);
		right += (right + padding <= width ? padding : width - right);
		bottom += (bottom + padding <= height ? padding : height - bottom);
		int cropWidth = right - left;
		int cropHeight = bottom - top;
		if (!hasStrokes) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
	}

	@Override
	public final Bitmap getCroppedBitmap() {
		if (maxX < minX || maxY < minY) {
			return null;
		}
		int fromLeft = clampCoord(minX, true);
		int fromTop = clampCoord(minY, true);
		int toRight = clampCoord((maxX - minX), false);
		int toBottom = clampCoord((maxY - minY), false);
		if (fromLeft + toRight > bitmap.getWidth()) {
			toRight = bitmap.getWidth() - fromLeft;
		}
		if (fromTop + toBottom > bitmap.getHeight()) {
			toBottom = bitmap.getHeight() - fromTop;
		}
		return Bitmap.createBitmap(bitmap, fromLeft, fromTop, toRight, toBottom);
	}

	@Override
	public final Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public final Paint getPenPaint() {
		return penPaint;
	}

	/**
	 * The renderer keeps its own color, so both must be set.
	 */
	public final void setPenColor(int color) {
		penPaint.setColor(color);
		if (penRenderer != null) {
			penRenderer.setColor(color);
		}
	}

	@Override
	public final Paint getEraserPaint() {
		return eraserPaint;
	}

	@Override
	public final void setMode(DrawMode mode) {
		this.mode = mode;
	}

	@Override
	public final void setPaint(Paint paint) {
		// The paint settings made in init are not applied to the new paint.
		this.penPaint = paint;
	}

	@Override
	public final DrawMode getMode() {
		return mode;
	}

	public final boolean hasStrokes() {
		return hasStrokes;
	}

	/**
	 * Wipes the whole bitmap to transparent and resets the crop bounds, so both crop methods
	 * return null afterwards.
	 */
	@Override
	public final void clear() {
		bitmap.eraseColor(ZERO);
		invalidate();
		resetBounds();
		hasStrokes = false;
	}

	/**
	 * onDraw skips a recycled bitmap, so drawing after this is harmless.
	 */
	@Override
	public void destroy() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * A full wipe when clearRequested is set; otherwise the area is erased and the whole bitmap is
	 * tinted with translucent red.
	 */
	@Override
	public final void eraseRect(Rect rect) {
		if (clearRequested) {
			canvas.drawRect(rect, eraserPaint);
			invalidate(rect);
			clearRequested = false;
			if (pageStore != null) {
				pageStore.getCell(pageIndex).setSigned(false);
			}
			pointLog = new StringBuilder(); // 清除后，必须清除识别数据
		}else{
			canvas.drawRect(rect, eraserPaint);
			canvas.drawARGB(100, 255, 0, 0);
			invalidate(rect);
		}
	}

	@Override
	public void onTap(Point point) {
		eraseRect(redrawRect);
		if (pageIndex >= 0 && pageIndex < pageStore.getCellCount()) {
			pageStore.getCell(pageIndex).setSigned(false);
		}

	}

	/**
	 * Down and up events both go to the same button handler.
	 */
	@Override
	public void onPressTouch(MotionEvent motionEvent) {
		handleButtonTouch(motionEvent);
	}

	@Override
	public void handleTouch(MotionEvent motionEvent) {
		handleButtonTouch(motionEvent);
	}

	/**
	 * Advances a running fling one frame and requests another frame until the scroller finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Clamps both offsets to between 0 and the maximum scroll before scrolling.
	 */
	@Override
	public void scrollTo(int offsetX, int offsetY) {
		offsetX = Math.min(Math.max(offsetX, 0), getMaxScrollX());
		offsetY = Math.min(Math.max(offsetY, 0), getMaxScrollY());
		super.scrollTo(offsetX, offsetY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = 0;
		int top = 0;
		final Bitmap bitmapCache = bitmap;
		final Paint paintCache = penPaint;
		if (bitmapCache != null && !bitmapCache.isRecycled()) {
			canvas.drawBitmap(bitmapCache, left - 0, top - 0, paintCache);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final Bitmap old = bitmap;
		if (old != null) {
			old.recycle();
		}
		bitmap = Bitmap.createBitmap(this.actualWidth, this.actualHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(ZERO);

		this.viewHeight = h;
		this.viewWidth = w;
		this.actualHeight = (actualHeight >= h ? actualHeight : h);
		this.actualWidth = (actualWidth >= w ? actualWidth : w);

		if (this.actualHeight > this.viewHeight || this.actualWidth > this.viewWidth) {
			needsResize = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		if (lastEvent == null) {
			lastEvent = motionEvent;
		}

		redrawRect.left = 0;
		redrawRect.right = viewWidth;
		redrawRect.top = 0;
		redrawRect.bottom = viewHeight;

		clearButtonRect.left = viewWidth - clearButtonWidth;
		clearButtonRect.right = viewWidth;
		clearButtonRect.top = 0;
		clearButtonRect.bottom = clearButtonHeight;

		if (invalidateRequested) {
			clearRect(redrawRect);
			invalidateRequested = false;
		}

		if (motionEvent.getPointerCount() > 1 && needsResize) {
			onScrollTouch(motionEvent);
		}

		if (motionEvent.getPointerCount() == 1 && mode == DrawMode.MODE_PEN) {
			onDrawTouch(motionEvent);
		} else if (motionEvent.getPointerCount() == 1 && mode == DrawMode.MODE_ERASER) {
			handleEraseTouch(motionEvent);
		}

		prevEventTime = lastEventTime;
		lastEventTime = System.currentTimeMillis();
		int action = motionEvent.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The y value is curY, last set by the pen handler, not this event's y.
			if (clearButtonRect.contains((int) motionEvent.getX(), (int) curY)) {
				clearRequested = true;
				resetClearRect();
				return false;
			}
			if((lastEventTime - prevEventTime >= 100) && (lastEventTime - prevEventTime <= 1000))
				pointLog.append("-1,0,");
			break;
		case MotionEvent.ACTION_UP:
			prevPrevWidth = prevWidth = restWidth;
			penPaint.setStrokeWidth(upWidth);
			if (recordSignature) {
				signatureRecorder.addPoint((int) (curX + 0.5), (int) (curY + 0.5), -1, motionEvent.getEventTime());
			}

			penRenderer.finishStroke();
			velocityTracker.recycle();
			velocityTracker = null;

			handleTouch(motionEvent);
			if (autoRecognize) {
				// Without a title there is nothing to recognize against, so the cell is just
				// marked signed.
				if (GenUtil.format(pageTitle).equals("")) {
					pageStore.getCell(pageIndex).setSigned(true);
					return true;
				}
				RecognizeTimerTask task = new RecognizeTimerTask(this);
				idleTimer = new Timer();
				idleTimer.schedule(task, 800);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			return true;
		}

		pointLog.append(((int) curX)).append(",").append(((int) curY)).append(",");
		return true;
	}


	/**
	 * Runs recognition off the UI thread. The result codes are "0" for no network, "1" for too few
	 * points or a nonzero recognizer code, and "2" for a recognizer code of "0".
	 */
	public final class RecognizeTask extends AsyncTask<Object, Object, Object> {
		private SignatureView2 owner;

		public RecognizeTask() {
			this.owner = SignatureView2.this;
		}

		@Override
		protected final Object doInBackground(Object... paramsArrayOfObject) {
			String result;
			HwrRecognizer.getInstance();
			if (!HwrRecognizer.isNetworkConnected(this.owner.getContext())) {
				result = "0";
				return result;
			}
			// The count includes the four fields added by onPreExecute, and split drops the
			// trailing empty field; eight points give 16 + 4 = 20 fields, which is enough.
			if (this.owner.pointLog.toString().split(",").length < 20) {
				result = "1";
				return result;
			}
			this.owner.resultCode = HwrRecognizer.getInstance().recognize(this.owner.pointLog, this.owner.pageTitle);
			if (!this.owner.resultCode.equals("0")) {
				result = "1";
				return result;
			}
			result = "2";
			return result;
		}

		@Override
		protected final void onPostExecute(Object resultCode) {
			String resultCodeC = (String) resultCode;
			super.onPostExecute(this.owner.resultCode);
			if (resultCodeC.equals("0")) {
				Toast.makeText(this.owner.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
				this.owner.invalidateRequested = true;
				this.owner.eraseRect(this.owner.redrawRect);
				this.owner.invalidate(this.owner.redrawRect);
			} else if (resultCodeC.equals("1")) {
				if ((-1 < this.owner.pageIndex) && (this.owner.pageIndex < this.owner.pageStore.getCellCount()))
					this.owner.pageStore.getCell(this.owner.pageIndex).setRecognized(true);
				if ((-1 < this.owner.pageIndex) && (this.owner.pageIndex < this.owner.pageStore.getCellCount()))
					this.owner.pageStore.getCell(this.owner.pageIndex).setSigned(false);
				if ((this.owner.resultCode != null) && (!this.owner.resultCode.equals("0")) && (!this.owner.resultCode.equals("-1")) && (!this.owner.resultCode.equals("10102")))
					Log.e("distinguish error code:", this.owner.resultCode);

				try {
					this.owner.resetPending = true;
					this.owner.onPressTouch(this.owner.lastEvent);
					this.owner.lastEvent = null;
					this.owner.pointLog = new StringBuilder();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (resultCodeC.equals("2")) {
					this.owner.pageStore.getCell(this.owner.pageIndex).setRecognized(true);
					this.owner.pageStore.getCell(this.owner.pageIndex).setSigned(true);
					this.owner.pointLog = new StringBuilder();
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			this.owner.pointLog.append("-1,0,");
			this.owner.pointLog.append("-1,").append("-1");
			super.onPreExecute();
		}
	}
}
