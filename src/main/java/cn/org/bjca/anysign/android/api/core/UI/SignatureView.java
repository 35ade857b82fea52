/*
 * A signature pad view that draws finger strokes into an off-screen ARGB bitmap, which onDraw
 * copies to the screen. onTouchEvent sends each event to one of two handlers, chosen by
 * isHighDensity. handleTouch draws quadratic curve pieces itself. onTouchDraw feeds points to a
 * StrokeRenderer and wakes a RefreshThread. Both handlers set pen width from VelocityTracker speed
 * averaged with the last two widths, grow a bounding box used for cropping and a dirty box used
 * for invalidation, and append coordinates to a text point string and, when enabled, to a
 * StrokeRecorder. setup must run applyConfig so that dip sizes become pixels before any touch.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.stroke.RefreshThread;
import cn.org.bjca.anysign.android.api.core.stroke.StrokeRecorder;
import cn.org.bjca.anysign.android.api.core.core.render.StrokeRenderer;
import cn.org.bjca.anysign.android.api.core.core.mode.RenderMode;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.util.ArrayList;
import java.util.List;

public final class SignatureView extends View {
    /**
     * MODE_ERASE is also the initial value of mode. In this mode a touch left of splitX only moves
     * the pen without leaving ink, so only the right half of the canvas collects strokes.
     */
    private static final int MODE_ERASE = 2;
    private static int MODE_DRAW = 1;
    private static final int MODE_NONE = 0;
    private static final int PEN_COLOR = Color.BLACK;

    private static final String ATTR_NAMESPACE = "http://schemas.android.com/apk/res/bjca";
    private static final String ATTR_SIGNATURE_RECORDER = "signature_recorder";
    private static final String ATTR_ANTIALIAS = "antialias";
    /**
     * Field initializers run in declaration order while this flag is still false. minStrokeWidth,
     * maxStrokeWidth and velocityFactor therefore start at their low-density values (2.5, 15,
     * 0.015) until setup overwrites them. onTouchEvent also reads this flag to pick the touch
     * handler.
     */
    private boolean isHighDensity = false;
    
    /**
     * 最小轮廓宽度
     * */
    private float minStrokeWidth = isHighDensity?8:2.5f;
    /**
     * 抬笔时轮廓宽度
     * */
    private float liftStrokeWidth = 0.1f;
    
    /**
     * 最大轮廓宽度
     * */
    private float maxStrokeWidth = isHighDensity?26:15;
    
    /**
     * 结束时轮廓宽度
     * */
    private float endStrokeWidth = 6;
    
    /**
     * 画点最小距离
     * */
    private float minDistance = 2f;

    /**
     * 轮廓变化速率（系数）
     * */
    private float velocityFactor = isHighDensity?0.026f:0.015f;

    /**
     * Holds the last combined speed. The tracker is obtained lazily on the first touch, and in
     * onTouchDraw it is recycled and set to null at each lift, so the next event obtains a fresh
     * one.
     */
    private float velocity;
    private VelocityTracker velocityTracker;

    /**
     * applyConfig overwrites both values: splitX becomes half the canvas width and splitY the full
     * height. Together they mark the right half used by getSplitBitmap and restoreBitmaps.
     */
    public int splitX = 300;
    public int splitY = 300;
    
    int centerX = splitX;

    /**
     * 画布控件大小
     * */
    int canvasWidth = 600;
    int canvasHeight = 300;

    /**
     * 画布
     * */
    Canvas canvas = null;
    private Paint paint = new Paint();
    private Path path = new Path();
    private List<Bitmap> history = new ArrayList<Bitmap>();
    
    /**
     * 画笔
     * */
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * 笔迹，图片
     * */
    Bitmap buffer;
    /**
     * Full copy of the buffer made by startSave; release recycles it.
     */
    Bitmap backupBitmap = null;

    /**
     * 历史记录
     * */
    private float prevWidth = 2;
    /**
     * The last two stroke widths. Each new target width is averaged with them so thickness changes
     * gradually. Both are reset to minStrokeWidth at every lift.
     */
    private float prevPrevWidth = 2;

    /**
     * Bounding box of all ink since the last reset. It starts inverted (left and top at the far
     * edge, right and bottom at 0) so the first point sets all four sides. cropToBounds and
     * fillBounds read it.
     */
    private float boundLeft = 600;
    private float boundTop = 200;
    private float boundRight = 0;
    private float boundBottom = 0;
    private float boundPadding = 10;

    /**
     * Region to repaint. It uses the same inverted start and grows with every point. handleTouch
     * invalidates it with padding and resets it on lift; resetBounds resets it as well.
     */
    float dirtyLeft = 600;
    float dirtyTop = 200;
    float dirtyRight = 0;
    float dirtyBottom = 0;

    private float lastX;
    private float lastY;
    /**
     * Running average of speed in handleTouch. It is zeroed at each ACTION_DOWN so a new stroke
     * does not inherit the previous stroke's speed.
     */
    private float smoothVelocity = 0;
    
    private Bitmap snapshot;
    private int mode = MODE_ERASE;

    public boolean hasStrokes = false;
    public boolean isSaving = false;

    private boolean destroyed = false;
    /**
     * Set by each in-canvas event in onTouchDraw, so a finger sliding out of the canvas ends the
     * stroke exactly once.
     */
    private boolean touchActive = false;
    Rect dirtyRect = new Rect();

    private boolean recordPoints = false;
    boolean antiAlias = true;

    /**
     * Text trail of "x,y," pairs. "-1,0," is inserted when two handled events are 100 to 1000 ms
     * apart, as measured by the wall clock.
     */
    private StringBuilder pointData = new StringBuilder();

    /**
     * Non-null only when recordPoints is true; every recorder call in this class is guarded by
     * that flag.
     */
    private StrokeRecorder recorder;
    RefreshThread refreshThread;
    private StrokeRenderer renderer;
    /**
     * Padding around the dirty box when invalidating; applyConfig converts it from dip to pixels.
     */
    private int invalidatePadding = 16;
    private ConfigManager config;

    /**
     * Wall-clock milliseconds of the last two handled events, used to decide where "-1,0,"
     * separators go.
     */
    private long lastEventTime;
    private long prevEventTime;
    
    private FadeState fadeState;
    
    ChangeListener listener;

    /**
     * Only the finished buffer is painted. The recycled check keeps drawing working after release
     * has recycled the bitmap.
     */
    @Override
    protected final void onDraw(final Canvas canvas) {
        if ((buffer != null) && (!buffer.isRecycled())) {
            canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Parent measure specs are ignored; the view always asks for the canvas size given at
     * construction.
     */
    @Override
    protected final void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        setMeasuredDimension(canvasWidth, canvasHeight);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h,
            final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
    	
    	// The two handlers differ in how they draw. handleTouch strokes the path directly onto the
    	// canvas. onTouchDraw delegates drawing to the StrokeRenderer and the refresh thread.
    	return isHighDensity?handleTouch(event):onTouchDraw(event);
    }

    /**
     * Applies the same width rule as onTouchDraw. A move shorter than minDistance keeps the larger
     * of prevWidth and the minimum. Otherwise the width starts at max minus speed times factor. A
     * lift returns liftStrokeWidth before any averaging. Example: max 15, speed 500, factor 0.012
     * gives 9; averaged with 5 and 5 that is 6.33, which is above the minimum of 5. At speed 3000
     * the raw value is -21, the average is -3.67, and the result is clamped to 5. velocityTracker
     * must be non-null whenever the speed branch runs.
     */
    private float calcStrokeWidth(final boolean useAvg, final boolean isEnding,
            final double dist) {
        final float min = minStrokeWidth;
        if ((dist < minDistance) && (!isEnding)) {
            return Math.max(prevWidth, min);
        }

        velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(),
                velocityTracker.getYVelocity());

        float width = maxStrokeWidth - velocity * velocityFactor;

        if (isEnding) {
            return liftStrokeWidth;
        }

        if (useAvg) {
            final float stot = width + prevWidth + prevPrevWidth;
            width = stot / 3;
        }

        return width > min ? width : min;
    }

    /**
     * Pads a coordinate outward and truncates it to int. With negative set, the padding is
     * subtracted and the result is clamped at 0: 5.7 with padding 10 gives -4.3, which becomes 0.
     * Otherwise the padding is added: 100.6 gives 110.
     */
    private int offsetCoord(final float coord, final boolean negative) {
        int offset;
        if (!negative) {
            offset = (int) (coord + boundPadding);
        } else {
            float tmp = coord - boundPadding;
            if ((int) tmp < 0) {
                tmp = 0;
            }
            offset = (int) tmp;
        }
        return offset;
    }

    @SuppressLint("NewApi")
	private void disableHardwareAccel(Activity activity) {
        // In the activity's flags, 0x200 is the hardwareAccelerated flag noted below, and layer
        // type 1 is the software layer. Together they make this view render in software only when
        // the activity requests acceleration.
        if (Build.VERSION.SDK_INT >= 11)
            try {
                if ((activity.getPackageManager().getActivityInfo(
                        activity.getComponentName(), 0).flags & 0x200) != 0) {
                    // android:hardwareAccelerated="true"
                    setLayerType(1, null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
    }

    private SignatureView(final Context context, final AttributeSet attrs)
            throws Throwable {
        super(context, attrs);
        // Both flags come from XML attributes in the bjca namespace. Recording defaults to off and
        // antialiasing to on. The canvas keeps the default 600 by 300 size.
        recordPoints = attrs.getAttributeBooleanValue(ATTR_NAMESPACE,
                ATTR_SIGNATURE_RECORDER, false);
        antiAlias = attrs.getAttributeBooleanValue(ATTR_NAMESPACE,
                ATTR_ANTIALIAS, true);

        if (recordPoints) {
            recorder = new StrokeRecorder();
        }

        final Paint pt = paint;
        pt.setAntiAlias(true);
        pt.setColor(PEN_COLOR);
        pt.setDither(true);
        pt.setStyle(Paint.Style.STROKE);
        pt.setStrokeCap(Paint.Cap.ROUND);
        pt.setStrokeWidth(4);
        pt.setStrokeJoin(Paint.Join.ROUND);
        applyConfig();

        config = ConfigManager.getInstance(context);

        try {
            buffer = Bitmap.createBitmap(canvasWidth, canvasHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (final Throwable e) {
            throw e;
        }
        final Canvas canvasObj = new Canvas(buffer);
        // Clear bits 0 and set bits AA|FILTER force antialiasing and bitmap filtering on every
        // paint drawn to this canvas, whatever the paint's own flags are.
        canvasObj.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvasObj.drawColor(Color.TRANSPARENT);
        canvas = canvasObj;

        renderer = new StrokeRenderer(context, RenderMode.AAROUND, maxStrokeWidth);
    }

    public SignatureView(final Context context, final ConfigManager config,
            final int width, final int height, final boolean recordPoints,
            final int mode, final boolean antiAlias,boolean isHighDensity)
            throws Throwable {
        super(context);
        setup(context, config, width, height, recordPoints, mode, antiAlias,isHighDensity);
    }

    private void setup(final Context context, final ConfigManager config,
            final int width, final int height, final boolean recordPoints,
            final int mode, final boolean antiAlias,boolean isHighdensity)
            throws Throwable {
    	// The order matters. mode, canvas size and the density values must be set before
    	// applyConfig, which reads mode, derives the split from canvasWidth and converts the
    	// widths to pixels.
    	this.isHighDensity = isHighdensity;
        this.mode = mode;
        this.recordPoints = recordPoints;
        if (recordPoints) {
            recorder = new StrokeRecorder();
        }

        this.antiAlias = antiAlias;

        this.canvasWidth = width;
        this.canvasHeight = height;

        /**
         * 初始化边界数据
         * */
        boundLeft = width;
        boundTop = height;
        boundRight = 0;
        boundBottom = 0;
        
        /**
         * 画笔初始化
         * */
        final Paint pt = paint;
        pt.setAntiAlias(true);
        pt.setColor(PEN_COLOR);
        pt.setDither(true);
        pt.setStyle(Paint.Style.STROKE);
        pt.setStrokeCap(Paint.Cap.ROUND);
        pt.setStrokeWidth(4);
        pt.setStrokeJoin(Paint.Join.ROUND);
        
        this.config = config;

        /**
         * 调整不同分辨率下（高，低），字体轮廓大小
         * */
        minStrokeWidth = isHighdensity?8:5;
        maxStrokeWidth = isHighdensity?26:15;
        velocityFactor = isHighdensity?0.026f:0.012f;
        
        applyConfig();

        // Allocating width times height times 4 bytes can fail with OutOfMemoryError. The catch
        // rethrows it unchanged, which is why the constructors declare Throwable.
        try {
            buffer = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (final Throwable e) {
            throw e;
        }
        final Canvas canvasObj = new Canvas(buffer);
        canvasObj.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvasObj.drawColor(Color.TRANSPARENT);
        canvas = canvasObj;

        // Created after applyConfig, so the renderer receives maxStrokeWidth in pixels.
        renderer = new StrokeRenderer(context, RenderMode.AAROUND, maxStrokeWidth);
    }

    private void setPointData(final StringBuilder pointData) {
        // Replaces the trail object itself; references obtained earlier from getPointData keep the
        // old builder.
        this.pointData = pointData;
    }

    private void applyDensity(final boolean isHighDensity) {
        // Sets dip values only. It does not call applyConfig, so nothing here converts them to
        // pixels or applies the small-screen scaling.
        minStrokeWidth = isHighDensity?8:5;
        maxStrokeWidth = isHighDensity?26:15;
        velocityFactor = isHighDensity?0.026f:0.012f;
    }

    /**
     * Draws each segment straight into the buffer. For every move it draws a quadratic curve from
     * the previous midpoint, bent toward the last point, to the new midpoint, then invalidates the
     * dirty box. The width comes from a smoothed speed averaged with the last two widths.
     */
    private boolean handleTouch(final MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        final float x = event.getX();
        final float y = event.getY();

		// In erase mode the left half takes no ink. A lift there still ends the stroke, and the
		// pen is moved so a stroke re-entering the right half starts from the current point.
		if (mode == MODE_ERASE) {
		    if (x < splitX) {
		        // A stroke lifted here still ends: its end marker is recorded and the width restarts.
		        if (event.getAction() == MotionEvent.ACTION_UP) {
		            if (recordPoints) {
		                recorder.addPoint((int) x, (int) y, -1, event.getDownTime());
		            }
		            prevWidth = minStrokeWidth;
		            prevPrevWidth = prevWidth;
		        }
    			path.moveTo(x, y);
    			lastX = x;
    			lastY = y;
    			return true;
		    }
		}
        
        // 渐变
        if (fadeState == null){
        	fadeState = new FadeState(0.4f);
        }
        
    	if(!fadeState.started){
    		fadeState.start();
    	}else{
    		fadeState.reset();
    	}

        if (x > boundRight) {
            boundRight = x;
        }
        if (x < boundLeft) {
            boundLeft = x;
        }
        if (y > boundBottom) {
            boundBottom = y;
        }
        if (y < boundTop) {
            boundTop = y;
        }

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

        // Timing is updated for every event that gets past the erase check, including moves and
        // lifts.
        prevEventTime = lastEventTime;
        lastEventTime = System.currentTimeMillis();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
            		smoothVelocity = 0; 
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                
                // A pause of 100 to 1000 ms before a new touch marks a stroke gap in the trail.
                // Shorter or longer pauses add no marker.
                if(lastEventTime - prevEventTime >= 100 && lastEventTime - prevEventTime <= 1000){
                	pointData.append("-1,0,");
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
            		  // Units of 1000 give pixels per second, capped at 3000 per axis.
            		  velocityTracker.addMovement(event);
    	            final float maxVelocity = 3000.0f;
    	            final int duration = 1 * 1000;
    	            velocityTracker.computeCurrentVelocity(duration, maxVelocity);
    	            
                // Ending each piece at the midpoint and starting the next there keeps the joined
                // curves smooth through the actual touch points.
                final float midX = (x + lastX) / 2;
                final float midY = (y + lastY) / 2;
                path.quadTo(lastX, lastY, midX, midY);
                
                velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(),
                        velocityTracker.getYVelocity());

                // Speed is halved with the previous smoothed value. Example: previous 0 and raw
                // 800 give 400. With max 15, factor 0.012, and previous widths 5 and 5, that is
                // (15 - 4.8 + 10) / 3 = 6.73.
                velocity = (smoothVelocity + velocity)/2;
    	        smoothVelocity = velocity;
    	        final float avgWidth = (maxStrokeWidth - smoothVelocity * velocityFactor + prevWidth + prevPrevWidth) / 3;
    	         
                final float width = avgWidth > minStrokeWidth ? avgWidth : minStrokeWidth;
                
                if (recordPoints) {
                    // The recorded third value maps width linearly: width 5 gives 0, width 10
                    // gives 256 and width 15 gives 512, truncated to int.
                    recorder.addPoint((int) x, (int) y, (int) ((width * 51.2) - 256), event.getDownTime());
                }
                paint.setStrokeWidth(width);
                canvas.drawPath(path, paint);
                // hasStrokes becomes true only when both x and y changed; a purely horizontal or
                // vertical move does not set it.
                if (x != lastX && y != lastY) {
                    hasStrokes = true;
                }
                
                // Rewinding leaves only the new midpoint in the path, so the next drawPath does
                // not restroke earlier pieces.
                path.rewind();
                path.moveTo(midX, midY);
                lastX = x;
                lastY = y;
                prevPrevWidth = prevWidth;
                // The unclamped average is stored, so a value below minStrokeWidth can still pull
                // later averages down even though the drawn width was clamped.
                prevWidth = avgWidth;

                final int pad = invalidatePadding;

                final Rect invalidateRect = dirtyRect;
                invalidateRect.set(Math.round(dirtyLeft) - pad, Math
                        .round(dirtyTop) - pad, Math.round(dirtyRight) + pad,
                        Math.round(dirtyBottom) + pad);
                // The dirty box is not reset between moves, so invalidation covers the whole
                // stroke so far plus the padding.
                invalidate(invalidateRect);
                break;
            }
            case MotionEvent.ACTION_UP: { 
                if (recordPoints) {
                    recorder.addPoint((int) x, (int) y, -1, event.getDownTime());
                }

                // The lift restores the inverted dirty box and the minimum widths, so the next
                // stroke starts thin and repaints only its own area.
                path.reset();
                dirtyLeft = canvasWidth;
                dirtyTop = canvasHeight;

                dirtyRight = 0.0f;
                dirtyBottom = 0.0f;

                prevWidth = minStrokeWidth;
                prevPrevWidth = prevWidth;

                paint.setStrokeWidth(8);

                // A lift returns here, so its coordinates never reach the text trail; only the
                // recorder gets the -1 end marker.
                return true;
            }
            default:
                return true;
        }

        // Only ACTION_DOWN and ACTION_MOVE reach this point; other actions returned earlier.
        pointData.append((int)x).append(",").append((int)y).append(",");
        
        return true;
    }

    private void fillBounds(final Rect bounds) {
        if (bounds == null) {
            return;
        }

        // Computes a padded box clipped to the buffer. Example: bounds 50..150 by 20..80, padding
        // 10, buffer 600 by 300 give left 40, top 10, width 110 and height 70, so the rect is
        // 40,10 to 150,80. A null rect is ignored.
        final int width = buffer.getWidth();
        final int height = buffer.getHeight();

        int left = offsetCoord(boundLeft, true);
        int top = offsetCoord(boundTop, true);

        int boxWidth = offsetCoord(boundRight - boundLeft, false);
        if (left + boxWidth > width) {
            boxWidth = width - left;
        }

        int boxHeight = offsetCoord(boundBottom - boundTop, false);
        if (top + boxHeight > height) {
            boxHeight = height - top;
        }

        int right = left + boxWidth;
        int bottom = top + boxHeight;

        bounds.set(left, top, right, bottom);
    }
    
    private boolean setStrokeSize(int width){
    	// Only widths 1 to 23 are applied; any other value leaves the paint unchanged and returns
    	// false.
    	if(width > 0 && width < 24){
    		paint.setStrokeWidth(width);
    		return true;
    	}
    	
    	return false;
    }
  
    /**
     * Drives the StrokeRenderer path. It returns false after release or for points outside the
     * canvas, so the system may stop sending the rest of that gesture. Each in-canvas event
     * updates the bounds, computes a width, and on move adds a renderer point, draws, and wakes
     * the refresh thread.
     */
    private boolean onTouchDraw(final MotionEvent event) {

        if (destroyed) {
            return false;
        }

        if (refreshThread == null) {
            // Created once, on the first touch, and started later in this method.
            refreshThread = new SignatureRefreshThread(this, 900);
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        final Paint curPaint = paint;
        final StrokeRenderer curRenderer = renderer;

        final float x = event.getX();
        final float y = event.getY();

        final int action = event.getActionMasked();

        if ((x < 0) || (y < 0) || (x > canvasWidth) || (y > canvasHeight)) {
            // Leaving the canvas ends an active stroke. It records the end marker and finishes the
            // renderer stroke, but the velocity tracker is kept.
            if (touchActive) {
                // Ending a stroke.

                if (recordPoints) {
                    recorder.addPoint((int) (x + .5), (int) (y + .5), -1, event
                            .getEventTime());
                }

                curRenderer.finishStroke();
                touchActive = false;
            }
            return false;
        }
        touchActive = true;

        if (mode == MODE_ERASE) {
            // A lift in the left half also resets widths and recycles the tracker, as a normal
            // lift would.
            if (x < splitX) {
                if (action == MotionEvent.ACTION_UP) {
                    prevWidth = minStrokeWidth;
                    prevPrevWidth = prevWidth;
                    if (recordPoints) {
                        recorder.addPoint((int) (x + .5), (int) (y + .5), -1, event
                                .getEventTime());
                    }
                    curRenderer.finishStroke();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            }
        }

        if (x > boundRight) {
            boundRight = x;
        }
        if (x < boundLeft) {
            boundLeft = x;
        }
        if (y > boundBottom) {
            boundBottom = y;
        }
        if (y < boundTop) {
            boundTop = y;
        }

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

        velocityTracker.addMovement(event);
        final float maxVelocity = 3000.0f;
        final int duration = 1 * 1000;
        velocityTracker.computeCurrentVelocity(duration, maxVelocity);

        final boolean useAvg = (action != MotionEvent.ACTION_UP);
        final boolean isEnding = action == MotionEvent.ACTION_UP;

        // On ACTION_DOWN, lastX and lastY still hold the previous stroke's final point, so the
        // distance test compares against that point. The width is computed but nothing is drawn
        // until the first move.
        float width = minStrokeWidth;
        double distance = GraphicUtil.calculateDistance(x, y, lastX, lastY);
        if ((distance < minDistance) && (!isEnding)) {// 距离过近且不是抬起手指时，沿用上一宽度
            width = Math.max(prevWidth, width);
        } else {
            velocity = GraphicUtil.calJoinedVelocity(velocityTracker
                    .getXVelocity(), velocityTracker.getYVelocity());
            width = maxStrokeWidth - velocity * velocityFactor;
            if (isEnding) {
                width = liftStrokeWidth;
            } else {
                if (useAvg) {
                    width = (width + prevWidth + prevPrevWidth) / 3;
                }
                if (!(width > minStrokeWidth)) {
                    width = minStrokeWidth;
                }
            }
        }
        curPaint.setStrokeWidth(width);

        // Only moves add ink and update the width history; down and up events only adjust paint
        // and tracking state.
        if (action == MotionEvent.ACTION_MOVE) {
            curRenderer.addPoint(x, y, event.getEventTime(), width);
            if (recordPoints) {
                recorder.addPoint((int) (x + .5), (int) (y + .5),
                        (int) (width + .5), event.getEventTime());
            }
            curRenderer.drawTo(this, canvas, curPaint);
            prevPrevWidth = prevWidth;
            prevWidth = width;

            hasStrokes = true;
        }

        final RefreshThread curRefreshThread = refreshThread;

        // The first call starts the thread and later calls ask it to refresh. The thread is
        // created once per view, so start runs once.
        if(!curRefreshThread.isAlive()) {
            curRefreshThread.start();
        } else
            curRefreshThread.requestRefresh();

        // The lift sets the paint to endStrokeWidth. The renderer stroke ends and the tracker is
        // recycled, so the next touch obtains a new one.
        if (action == MotionEvent.ACTION_UP) {
            prevWidth = minStrokeWidth;
            prevPrevWidth = prevWidth;

            paint.setStrokeWidth(endStrokeWidth);

            if (recordPoints) {
                recorder.addPoint((int) (x + .5), (int) (y + .5), -1, event
                        .getEventTime());
            }
            curRenderer.finishStroke();
            velocityTracker.recycle();
            velocityTracker = null;
        }

        lastX = x;
        lastY = y;
        
        
        // Unlike handleTouch, the gap check runs on every handled event, so a 100 to 1000 ms pause
        // inside a move sequence also inserts "-1,0,".
        prevEventTime = lastEventTime;
        lastEventTime = System.currentTimeMillis();
        if(lastEventTime - prevEventTime >= 100 && lastEventTime - prevEventTime <= 1000){
        	pointData.append("-1,0,");
        }
        
        pointData.append((int)x).append(",").append((int)y).append(",");
        
        return true;
    }

    final void clearBitmap() {
        // Only the pixels are cleared. Bounds, point data and recorder remain; clear resets those.
        buffer.eraseColor(Color.TRANSPARENT);
    }

    private String encodeRecord() {
        // Requires recordPoints; with recording off, recorder is null.
        return recorder.getRecordData();
    }

    private void stopRefresh() {
        final RefreshThread t = refreshThread;
        if (t != null) {
            t.stopRefreshing();
        }
    }

    private void applyConfig() {
        // Converts the dip fields in place. Each call feeds the previous result back into
        // dipToPixel, so it runs once per construction. It also derives the split line from the
        // canvas size.
        final ConfigManager config = this.config;

        boundPadding = config.dipToPixel(boundPadding);

        /**
         * 得到最小，最大轮廓宽度
         * */
        minStrokeWidth = config.dipToPixel(minStrokeWidth);
        maxStrokeWidth = config.dipToPixel(maxStrokeWidth);
        
        minDistance = config.dipToPixel(minDistance);

        /**
         * 画笔粗细
         * */
        endStrokeWidth = config.dipToPixel(endStrokeWidth);

        /**
         * 分割线
         * */
        splitX = canvasWidth / 2;
        splitY = canvasHeight;
        
        // canvasWidth/2 is integer division before ceil, so a width of 601 gives 300.
        this.centerX = (int)Math.ceil(canvasWidth/2);
        
        invalidatePadding = config.dipToPixel(invalidatePadding);
        
        // 7寸以下屏幕按屏幕宽度缩放轮廓宽度
        if(config.isBelow7InchDevice() && mode == MODE_ERASE){
        	
        	// On screens below 7 inches in erase mode, widths are divided by screen width times
        	// 0.9 over 600. Example: a 480 px screen gives 0.72, so a 30 px maximum becomes 41.7.
        	// A 1080 px screen gives 1.62, so 30 becomes 18.5.
        	float scale = (float)(config.getScreenWidthPixals() * 0.9 / 600);
        	
        	minStrokeWidth /= scale;
        	maxStrokeWidth /= scale;
        }
    }

    private Bitmap copyBitmap() {
        // Returns a new bitmap of the full canvas area from the buffer.
        return Bitmap.createBitmap(buffer, 0, 0, canvasWidth, canvasHeight);
    }

    public final Bitmap cropToBounds(final Rect bounds) throws Throwable {

        final Bitmap buf = buffer;
        final int width = buf.getWidth();
        final int height = buf.getHeight();

        // Pads the ink bounds by boundPadding on each side, but never past the buffer edges.
        final int padding = Math.round(boundPadding);

        int l = Math.round(boundLeft);
        int t = Math.round(boundTop);
        int r = Math.round(boundRight);
        int b = Math.round(boundBottom);

        // If padding would go below 0, the crop starts at 0. Bound 4 with padding 10 gives 0, and
        // bound 50 gives 40. The same holds for top; the right and bottom edges stop at the width
        // and height.
        int left = l - padding < 0 ? l : padding;
        l -= left;

        int top = t - padding < 0 ? t : padding;
        t -= top;

        int right = r + padding > width ? width - r : padding;
        int bottom = b + padding > height ? height - b : padding;

        /**
         * 得到左，上，右，下边界
         * */
        left = l;
        top = t;
        right = r + right;
        bottom = b + bottom;

        /**
         * 宽度和高度
         * */
        int cropWidth = right - left;
        int cropHeight = bottom - top;

        /**
         * 得到签名留痕部分 Bitmap
         * */
        try {
        	// Example: bounds 50..150 by 20..80 in 600 by 300 give a 120 by 80 crop at 40,10. With
        	// no ink since the last reset, the inverted bounds make the width negative, so
        	// createBitmap throws and the error is rethrown.
        	return Bitmap.createBitmap(buffer, left, top, cropWidth, cropHeight);
        } catch (final Throwable e) {
            throw e;
        }

    }

    /**
     * 重置边界
     * */
    public final void resetBounds() {
        // The inverted start lets the next point set every edge; see the bound and dirty fields.
        final int w = canvasWidth;
        final int h = canvasHeight;

        boundLeft = w;
        boundTop = h;
        boundRight = 0;
        boundBottom = 0;

        dirtyLeft = w;
        dirtyTop = h;

        dirtyRight = 0;
        dirtyBottom = 0;
    }

    /**
     * 修改笔颜色
     * */
    public final void setPenColor(final int color) {
        // The renderer gets the color too, because onTouchDraw draws through it rather than only
        // through this paint.
        final Paint pt = paint;
        pt.setColor(color);

        final StrokeRenderer curRenderer = renderer;
        if (curRenderer != null) {
            curRenderer.setColor(color);// 把新颜色传给renderer
        }
    }

    /**
     * 恢复背景和笔迹
     * */
    public final void restoreBitmaps(final Bitmap bg, final Bitmap saved) {
        clearBitmap();
        // The background is drawn at x 0 and the saved image at splitX, so a right-half image from
        // getSplitBitmap returns to its place.
        if (bg != null) {
            canvas.drawBitmap(bg, splitX - splitX, 0, null);
        }
        if (saved != null) {
            canvas.drawBitmap(saved, splitX, 0, null);
        }
        invalidate();
    }
    
    public final void setListener(ChangeListener listener){
    	this.listener = listener;
    }

    /**
     * 清空
     * */
    public final void clear() {
        // Resets pixels, point trail, bounds, the hasStrokes flag, the fade state and the
        // recording, then requests a redraw.
        resetPointData();
        clearBitmap();
        invalidate();
        resetBounds();
        hasStrokes = false;
        if(fadeState != null){
        	fadeState.stop();
        }
        if (recordPoints) {
            recorder.reset();
        }
    }

    /**
     * 截图
     * */
    public final Bitmap takeSnapshot() {
        // Only the latest snapshot is kept in history, so repeated calls do not accumulate
        // full-size bitmaps.
        snapshot = Bitmap.createBitmap(buffer);
        history.clear();
        history.add(snapshot);
        return snapshot;
    }

    /**
     * 得到签名半部分图形
     * */
    public final Bitmap getSplitBitmap() throws Throwable {
        try {
            // Copies the right half, from x = splitX, with width splitX and height splitY. With an
            // odd canvas width, the last column is left out.
            return Bitmap.createBitmap(buffer, splitX, 0, splitX, splitY);
        } catch (final Throwable e) {
            throw e;
        }
    }

    /**
     * 得到按键点串
     * */
    public final StringBuilder getPointData() {
        // Returns the live builder, which keeps growing with later touches until resetPointData
        // swaps it out.
        return pointData;
    }

    /**
     * 重置点串
     * */
    public final void resetPointData() {
        pointData = new StringBuilder();
    }

    /**
     * 释放
     * */
    public final void release() {
        // After this, onTouchDraw returns false. The refresh and fade threads are told to stop,
        // and both bitmaps are recycled, which onDraw checks before drawing.
        destroyed = true;

        final RefreshThread refreshT = refreshThread;
        if (refreshT != null) {
            refreshT.terminate();
        }
        
        if(fadeState != null) {
        	fadeState.stop();
        }
        
        if(buffer != null) {
        	buffer.recycle();
        }
        
        if(backupBitmap != null) {
        	backupBitmap.recycle();
        }

    }

    /**
     * 生成全图
     * */
    public final void startSave() {
        // Copies the buffer and hands the canvas matrix to a BackupDrawTask on a new thread.
        // isSaving stays true here; nothing in this class clears it.
        isSaving = true;

        backupBitmap = Bitmap.createBitmap(buffer, 0, 0, canvasWidth, canvasHeight);
        Matrix matrix = canvas.getMatrix();
        new Thread(new BackupDrawTask(this, matrix)).start();
    }

    public final String getSignatureData() {
        // Returns null when recording is off, instead of touching the null recorder.
        if (!recordPoints) {
            return null;
        }

        return recorder.getRecordData();
    }

    public final int getRecordCount() {
        if (!recordPoints) {
            return 0;
        }

        return recorder.getPointCount();
    }

    /**
     * Shared state between the view and a FadeThread. running starts true and is set false by
     * stop, which clear and release call. reset zeroes alpha. owner gives the thread the enclosing
     * view.
     */
    final class FadeState {
    	boolean running = true;
    	float alpha = 0;
    	public boolean started = false;
    	float fadeRate = 0.4f;
    	
    	FadeState(float fadeRate) {
		}
    	
    	public final void stop() {
    		this.running = false;
    	}
    	
    	public final void reset() {
    		this.alpha = 0x00;
    	}
    	
    	public final void start() {
    		// Each call creates and starts a new FadeThread over this same state object.
    		new FadeThread(this).start();
    	}

    	final SignatureView owner() {
    		return SignatureView.this;
    	}
    }
    
    private static int roundToInt(final float value) {
        // Adding 0.5 and truncating rounds half up for non-negative values; for negatives it
        // truncates toward zero, so -1.2 gives 0.
        return (int) (value + 0.5);
    }

    public interface SignatureListener {

        void onBegin();

        void onEnd();

        void onClear();

        String getSignature();
    }
    
    /**
     * setListener stores the ChangeListener in the listener field.
     */
    public interface ChangeListener{
    	void onChanged();
    }
}
