/*
 * Builds a handwriting comment screen in one of two modes and turns what the user writes into
 * bitmaps. In Normal mode, a commitment text is shown with its current character enlarged and
 * highlighted, and that same character is shown faintly behind a drawing pad. Each character the
 * user writes becomes a FaceSpan image inside a SignEditText, and getCombinedBitmap stitches those
 * images into rows. In Scrollable mode, drawing and bitmap building are handed to a
 * DefaultSignInputView. The expected order is: construct (sizes and attributes), setActivity,
 * initViews, then getLayoutFor to fetch the built view; confirm and cancel listeners later call
 * the static helpers and closeDialog. The built layouts and the host activity are static, so every
 * instance shares them and the most recent initViews wins.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.UI.SignEditText;
import cn.org.bjca.anysign.android.api.core.UI.SignInputBase;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPadCallback;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

import java.lang.reflect.Method;

/**
 * Holds both the view tree it builds and the drawing state that listeners reach through the
 * package-private fields and static helpers below.
 */
public class CommentDialog {
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	private static final int FIVE = 5;
	private static final int SIX = 6;
	private static final int DEFAULT_GAP = 20;
	private static final int DEFAULT_TEXT_HEIGHT = 75;
	private static final int DEFAULT_LINES = 4;
	private static final float DEFAULT_TEXT_SCALE = 1.8f;
	/**
	 * Static, so getLayoutFor returns whichever layout the most recent initViews call of any
	 * instance built for that mode.
	 */
	private static LinearLayout normalLayout;
	private static LinearLayout scrollLayout;
	
	/**
	 * Chooses the branch in initViews, getScrollBitmap and getCombinedBitmap; the constructor sets
	 * it only to Normal or Scrollable.
	 */
	private CommentInputType inputType;

	
	Context context;
	SignatureView drawView;
	SignEditText inputField;
	TextView hintView;
	TextView commitmentView;
	/**
	 * Static and set through setActivity; finishSigning calls finish on it, so it must be set
	 * before the dialog is closed.
	 */
	static Activity activity;
	private int paddingWidth;
	
	private static final int TOP_BAR_HEIGHT_DP = 15;
	private static final int BUTTON_ROW_HEIGHT_DP = 55;
	private static final int DELETE_WIDTH_DP = 50;
	private static final int DELETE_HEIGHT_DP = 50;
	
	private static final int OK_BUTTON_WIDTH_DP = 164;
	private static final int OK_BUTTON_HEIGHT_DP = 41;
	
	/**
	 * Pixel sizes filled by the constructor from fractions of the display size; initViews reads
	 * them when it lays out the Normal views.
	 */
	private int commitmentWidth;
	private int commitmentHeight;
	private int panelWidth;
	private int topBarHeight;
	private int buttonBarHeight;
	private int inputBarHeight;
	private int backgroundWidth;
	private int inputWidth;
	private int frameHeight;
	/**
	 * Set to 40 by the constructor, then replaced in Normal mode by the length of the commitment
	 * text.
	 */
	int charCount;
	
	private int reserved;
	public boolean confirmed;
	boolean hasSigned;
	String pendingText;
	SignInputBase scrollView;// 滚动框
	/**
	 * Set only by getCombinedBitmap in Normal mode, to the spans sorted by position; read back
	 * through getSpans.
	 */
	private FaceSpan[] spans;
	OnConfirmListener confirmListener;
	SignDialogAttribute attribute;
	/**
	 * Size of one written character and the number of characters per row, taken from the attribute
	 * after its defaults are applied; passed to the scroll view and used by getSignBitmap.
	 */
	private SignPadCallback.MassWordLayout massWordSpec;
	
	/**
	 * Both handlers are created in the constructor with this instance, so the message code they
	 * run can reach the dialog's fields.
	 */
	Handler messageHandler;
	Handler mainHandler;

	/** 正在提交：提交后再按确定不处理 */
	boolean busy;
	/** 识别超时后到达的结果丢弃一次 */
	boolean timedOut;
	/** 识别超时计时（5秒，到时SignPadHandler收到消息7） */
	java.util.Timer timer;
	/** 正在进行的手写识别 */
	Thread distinguishThread;
	
	public CommentDialog() {
	}

	/**
	 * Starts from Scrollable and a padding of 200 before conversion, copies the pen and text
	 * settings from obj, and then fills the pixel sizes. The obj argument may be a CommentObj or a
	 * SignaturePen, and only a CommentObj sets commentData, which the Normal layout needs. The
	 * faceSpans argument is not stored, because spans is set to null here.
	 */
	public CommentDialog(CommentInputType inputTypeEx, Context ctx,
			Object obj, FaceSpan[] faceSpans) {
		inputType = CommentInputType.Scrollable;
		paddingWidth = 200;
		charCount = 40;
		hasSigned = false;
		mainHandler = new SignPadHandler(this);
		messageHandler = new DistinguishHandler(this);
		// Because && binds tighter than ||, this accepts Scrollable or Normal; null or any other
		// value keeps the Scrollable default.
		if (null != inputTypeEx
				&& inputTypeEx == CommentInputType.Scrollable
				|| inputTypeEx == CommentInputType.Normal) {
			inputType = inputTypeEx;
		}
		this.context = ctx;
		this.spans = null;
		this.config = ConfigManager.getInstance(this.context);
		this.attribute = new SignDialogAttribute();
		if (obj instanceof CommentObj) {
			CommentObj data = (CommentObj) obj;
			commentData = data;
			this.attribute.antialias = data.antialias;
			this.attribute.penColor = data.penColor;
			this.attribute.Cid = data.Cid;
			this.attribute.commitment = data.commitment;
			this.attribute.mass_word_width = data.mass_word_width;
			this.attribute.mass_word_height = data.mass_word_height;
			this.attribute.mass_words_in_single_line = data.mass_words_in_single_line;
			// Recognition is enabled only when the comment data asks for it and the shared
			// HwrRecognizer reports ready.
			this.attribute.isdistinguish = data.isdistinguish&&HwrRecognizer.getInstance().ready;
		} else if (obj instanceof SignaturePen) {
			SignaturePen penObj = (SignaturePen) obj;
			this.attribute.penColor = penObj.penColor;
			this.attribute.Cid = penObj.backgroundColor;
			this.attribute.lines = penObj.lineWidth;
			this.attribute.mass_dlg_type = penObj.inputType;
		}
		this.config.checkNeedReConfig();
		okButtonWidth = config.getFlexablePxSize(OK_BUTTON_WIDTH_DP);
		okButtonHeight = config.getFlexablePxSize(OK_BUTTON_HEIGHT_DP);
		// If any one of the three values is zero or negative, all three are replaced together with
		// 50, 75 and 25, so a partly valid setting is not kept.
		if (this.attribute.mass_word_width <= 0
				|| this.attribute.mass_word_height <= 0
				|| this.attribute.mass_words_in_single_line <= 0) {
			AnySignLogger.w_full("mass_word_width, mass_word_height, mass_words_in_single_line must be > 0, ignoring your value");
			this.attribute.mass_word_width = 50;
			this.attribute.mass_word_height = 75;
			this.attribute.mass_words_in_single_line = 25;
		}
		this.massWordSpec = new SignPadCallback.MassWordLayout(attribute.mass_word_width,
				attribute.mass_word_height, attribute.mass_words_in_single_line);
		
		// Sizes come from the default display in pixels, so they follow the orientation current at
		// construction time.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		topBarHeight = config
				.getFitPxSize(TOP_BAR_HEIGHT_DP);
		// For a 1080x1920 display this gives a commitment of 972x384, an input bar of 576 high, a
		// hint background of 486 wide and an input field of 864 wide.
		commitmentWidth = (int) (width * 0.9);
		commitmentHeight = (int) (height * 0.2);
		panelWidth = commitmentWidth;
		inputBarHeight = (int) (height * 0.3);
		backgroundWidth = (int) (width * 0.45);
		frameHeight = inputBarHeight;
		inputWidth = (int) (width * 0.8);
		buttonRowHeight = config
				.getFitPxSize(BUTTON_ROW_HEIGHT_DP);
		// The button bar reuses the commitment height, 20% of the display height, rather than
		// buttonRowHeight.
		buttonBarHeight = commitmentHeight;
		deleteWidth = config
				.getFitPxSize(DELETE_WIDTH_DP);
		deleteHeight = config
				.getFitPxSize(DELETE_HEIGHT_DP);
		// Converts the raw 200 set at the top of the constructor into fitted pixels; later code
		// reads paddingWidth as pixels.
		paddingWidth = config.getFitPxSize(paddingWidth);
	}
	

	

	/**
	 * byte[]转int
	 */
	public static int bytesToInt(byte[] bytes) {
		return bytes[0] | (bytes[1] << 4);
	}

	/**
	 * Any value other than Normal, null included, returns the scroll layout; the result is null
	 * until initViews has built that mode.
	 */
	public static View getLayoutFor(CommentInputType inputType) {
		return CommentInputType.Normal == inputType ? normalLayout
				: scrollLayout;
	}

	/**
	 * Only set when the constructor received a CommentObj; the Normal branch of initViews reads it
	 * without a null check.
	 */
	CommentObj commentData;
	private int buttonRowHeight;
	ConfigManager config;
	private int okButtonWidth;
	private int okButtonHeight;

	/**
	 * 输入半角字符，输出全角字符
	 */
	private static String toFullWidth(CharSequence src) {

		// Maps a space (32) to the ideographic space 12288 and shifts each printable ASCII
		// character from 33 to 126 by 65248 into the full-width block, so 'A' (65) becomes 65313;
		// every other character is left as it is.
		char[] cs = src.toString().toCharArray();

		for (int i = 0; i < cs.length; i++) {
			if (cs[i] == 32) {
				cs[i] = (char) 12288;

			} else if (cs[i] > 32 && cs[i] < 127) {

				cs[i] = (char) (cs[i] + 65248);
			}
		}
		return new String(cs);

	}

	/*
	 * 设置当前的activity
	 */
	public static void setActivity(Activity act) {
		// Stored in a static field, so it applies to every instance until it is replaced.
		activity = act;
	}

	public static byte[] intToBytes(int n) {
		return new byte[] { (byte) n, (byte) (n >> 4) };
	}

	/**
	 * Writes each byte as two uppercase hex digits, so {0x0A, 0xFF} gives "0AFF"; an empty array
	 * gives null, not an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {

		StringBuilder stringBuilder = new StringBuilder("");
		if (bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF makes negative bytes print as 80 to FF instead of a sign-extended
			// int.
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Integer.toHexString drops the leading zero, so single-digit values are padded here.
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	private int deleteWidth;
	private int deleteHeight;

	private void noop(int argIgnored) {
		return;
	}

	private static String toHex(int n) {

		return Integer.toHexString(n);

	}

	/**
	 * Scales the two span bitmaps to the pad's split cell size and gives them to the pad; a null
	 * span passes null for its side. Each span's drawable must be a BitmapDrawable, or the cast
	 * throws.
	 */
	private void applyBitmaps(FaceSpan fs0, FaceSpan fs1) {
		drawView.restoreBitmaps(fs0 == null ? null : Bitmap.createScaledBitmap(
				((BitmapDrawable) fs0.getDrawable()).getBitmap(),
				drawView.splitX, drawView.splitY, true),
				fs1 == null ? null : Bitmap.createScaledBitmap(
						((BitmapDrawable) fs1.getDrawable()).getBitmap(),
						drawView.splitX, drawView.splitY, true));
	}

	/**
	 * Same copying as the constructor: it replaces the attribute with a fresh one, so the
	 * mass-word defaults applied in the constructor are not applied again here.
	 */
	private void loadAttribute(Object obj) {
		this.attribute = new SignDialogAttribute();
		if (obj instanceof CommentObj) {
			CommentObj data = (CommentObj) obj;
			commentData = data;
			this.attribute.antialias = data.antialias;
			this.attribute.penColor = data.penColor;
			this.attribute.Cid = data.Cid;
			this.attribute.commitment = data.commitment;
			this.attribute.mass_word_width = data.mass_word_width;
			this.attribute.mass_word_height = data.mass_word_height;
			this.attribute.mass_words_in_single_line = data.mass_words_in_single_line;
			this.attribute.isdistinguish = data.isdistinguish&&HwrRecognizer.getInstance().ready;
		} else if (obj instanceof SignaturePen) {
			SignaturePen penObj = (SignaturePen) obj;
			this.attribute.penColor = penObj.penColor;
			this.attribute.Cid = penObj.backgroundColor;
			this.attribute.lines = penObj.lineWidth;
			this.attribute.mass_dlg_type = penObj.inputType;
		}
	}

	/**
	 * Repeats the constructor's size calculation from the current display. paddingWidth is passed
	 * through getFitPxSize from its current value, which the constructor has already converted, so
	 * each call scales it once more.
	 */
	private void computeSizes() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		topBarHeight = config
				.getFitPxSize(TOP_BAR_HEIGHT_DP);
		commitmentWidth = (int) (width * 0.9);
		commitmentHeight = (int) (height * 0.2);
		panelWidth = commitmentWidth;
		inputBarHeight = (int) (height * 0.3);
		backgroundWidth = (int) (width * 0.45);
		frameHeight = inputBarHeight;
		inputWidth = (int) (width * 0.8);
		buttonRowHeight = config
				.getFitPxSize(BUTTON_ROW_HEIGHT_DP);
		buttonBarHeight = commitmentHeight;
		deleteWidth = config
				.getFitPxSize(DELETE_WIDTH_DP);
		deleteHeight = config
				.getFitPxSize(DELETE_HEIGHT_DP);
		paddingWidth = config.getFitPxSize(paddingWidth);

	}

	/**
	 * Builds the same Scrollable view tree as the matching branch of initViews, into the shared
	 * static scrollLayout.
	 */
	private void buildScrollLayout() {
		Context ctx = context;
		ConfigManager config = this.config;
		Drawable background = config.getMultiBackgroundScroll();
		int padding = paddingWidth;
		Rect paddingRect = new Rect();
		scrollLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollLayout.setLayoutParams(llp);
		scrollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setBackgroundDrawable(background);
		// Only a nine-patch background reports padding; for other drawables paddingRect stays
		// zero, and the input view takes the full screen width.
		if (background instanceof NinePatchDrawable) {
			NinePatchDrawable ninepath = (NinePatchDrawable) background;
			ninepath.getPadding(paddingRect);
		}
		ImageButton okButton = new ImageButton(ctx);
		ImageButton cancelButton = new ImageButton(ctx);
		// Width is the screen width minus the background's left and right padding. Height is the
		// usable app height minus the button row and the top and bottom padding, which are passed
		// through dipToPixel.
		ViewGroup.LayoutParams scrollLL = new ViewGroup.LayoutParams(config
				.getScreenWidthPixals() - paddingRect.left - paddingRect.right,
				config.getAppUsableAreaHeight() - buttonRowHeight
						- config.dipToPixel(paddingRect.bottom)
						- config.dipToPixel(paddingRect.top));

		scrollView = new DefaultSignInputView(this, CommentInputType.Scrollable,
				ctx, scrollLL, config, attribute, massWordSpec);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				okButtonWidth, okButtonHeight);
		okButton.setLayoutParams(buttonLayoutParams);
		cancelButton.setLayoutParams(buttonLayoutParams);
		okButton.setBackgroundDrawable(config.getOK());
		cancelButton.setBackgroundDrawable(config.getCancel());
		LinearLayout buttonLayout = new LinearLayout(ctx);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonLayout.setGravity(Gravity.CENTER);
		LinearLayout midLayout = new LinearLayout(ctx);
		// The gap between the buttons is the padding, unless two button widths plus the padding
		// would be wider than the input area; then the gap shrinks to what is left, with 0 as the
		// floor. With width 1000, buttons 300 and padding 500, 600+500 is more than 1000, so the
		// gap is 400.
		int padding_width_o = okButtonWidth << 1;
		LinearLayout.LayoutParams midLayoutParams = new LinearLayout.LayoutParams(
				(padding_width_o + padding) > scrollLL.width ? Math.max(
						(scrollLL.width - padding_width_o), 0) : padding,
				LinearLayout.LayoutParams.MATCH_PARENT);
		midLayout.setLayoutParams(midLayoutParams);
		buttonLayout.addView(okButton);
		buttonLayout.addView(midLayout);
		buttonLayout.addView(cancelButton);
		scrollLayout.addView(scrollView);
		scrollLayout.addView(buttonLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				buttonRowHeight);

		ConfirmCancelTouchListener listener = new ConfirmCancelTouchListener(this,
				okButton, config, cancelButton);
		okButton.setOnTouchListener(listener);
		cancelButton.setOnTouchListener(listener);
	}

	/**
	 * Builds the same Normal view tree as the matching branch of initViews, but without its outer
	 * catch, so a failure here reaches the caller. It needs commentData to be non-null.
	 */
	private void buildNormalLayout() {
		final float inputTextSize;
		final float commitmentTextSize;

		inputTextSize = config.getFitPxSize(30);
		commitmentTextSize = config.getFitPxSize(20);
		float paddingLeft = (panelWidth - commitmentWidth) / 2;
		// A zero or negative size is turned into the -1 marker, which later code reads as "use the
		// default size".
		if (0 >= commentData.editBarTextSize) {
			commentData.editBarTextSize = -1;
		}

		if (0 >= commentData.currentEditBarTextSize) {
			commentData.currentEditBarTextSize = -1;
		}

		// On smaller devices the delete button shrinks by 0.9 times screen width over 600; on a
		// 480-pixel-wide screen the factor is 0.72, so 50 becomes 36 after the int cast.
		if (config.isBelow7InchDevice()) {
			deleteHeight *= (float) (0.9 * config.getScreenWidthPixals() / 600);
			deleteWidth *= (float) (0.9 * config.getScreenWidthPixals() / 600);
		}
		normalLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		normalLayout.setLayoutParams(llp);
		normalLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		normalLayout.setOrientation(LinearLayout.VERTICAL);
		normalLayout.setBackgroundDrawable(config.getMultipleBackground());

		FrameLayout mFL = new FrameLayout(context);
		FrameLayout.LayoutParams mPlateLP = new FrameLayout.LayoutParams(
				panelWidth, frameHeight);
		mPlateLP.topMargin = 15;
		mFL.setLayoutParams(mPlateLP);

		RelativeLayout mPlateRL = new RelativeLayout(context);
		mPlateRL.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mPlateRL.setGravity(Gravity.RIGHT);

		// A 1x10 view with no input type takes the initial focus, so the real input field does not
		// start focused.
		EditText defaultFocusEt = new EditText(context);
		defaultFocusEt.setFocusable(true);
		defaultFocusEt.setFocusableInTouchMode(true);
		defaultFocusEt.setLayoutParams(new LinearLayout.LayoutParams(1, 10));
		defaultFocusEt.setInputType(InputType.TYPE_NULL);
		defaultFocusEt.requestFocus();

		RelativeLayout defoultHintPlate = new RelativeLayout(context);
		defoultHintPlate.setLayoutParams(new ViewGroup.LayoutParams(
				backgroundWidth, frameHeight));
		defoultHintPlate.setBackgroundDrawable(config.getDoodleFrameWork());
		hintView = new TextView(context);
		hintView.setLayoutParams(new ViewGroup.LayoutParams(backgroundWidth,
				frameHeight));
		hintView.setBackgroundDrawable(config.getDoodleFrameWork());
		hintView.setTextSize(DEFAULT_TEXT_HEIGHT);
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextColor(Color.parseColor("#5b7b7e80"));

		// If the pad cannot be created, drawView stays null and the setPenColor call below throws.
		try {
			drawView = new SignatureView(context, config, panelWidth,
					frameHeight, false, TWO, attribute.antialias, true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		drawView.setPenColor(attribute.penColor);
		// 这里需要判断是否隐藏提示符
		if (commentData.isShowBgText) {
			defoultHintPlate.addView(hintView);

		}
		mPlateRL.addView(defoultHintPlate);
		mFL.addView(mPlateRL);
		mFL.addView(drawView);
		RelativeLayout editBar = new RelativeLayout(context);//输入栏
		editBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		editBar.setPadding((int)paddingLeft, 0, 0, 0);
		ImageButton delete = new ImageButton(context);
		RelativeLayout.LayoutParams deleteLP = new RelativeLayout.LayoutParams(
				deleteWidth, deleteHeight);
		deleteLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteLP.addRule(RelativeLayout.CENTER_VERTICAL);
		delete.setLayoutParams(deleteLP);
		delete.setBackgroundDrawable(config.getDelete());
		inputField = new SignEditText(context);
		// Characters per line of the input field come from its width divided by one character's
		// width, for example 864 / 50 = 17.
		inputField.setWordsPerLine(inputWidth
				/ commentData.mass_word_width);
		inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		inputField.setBackgroundDrawable(config.getTextBackground());
		inputField.setLayoutParams(new ViewGroup.LayoutParams(inputWidth,
				inputBarHeight));
		// Before Ice Cream Sandwich, the soft keyboard is suppressed by removing the input type;
		// on later versions setShowSoftInputOnFocus(false) is called by reflection, and any
		// failure is only printed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			inputField.setInputType(InputType.TYPE_NULL);
		} else {
			Method method = null;
			try {
				method = EditText.class.getMethod("setShowSoftInputOnFocus",
						new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(inputField, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		inputField.setSingleLine(false);
		inputField.setTextSize(inputTextSize);
		inputField.setLines(THREE);
		inputField.setHorizontallyScrolling(false);
		inputField.setLongClickable(false);

		// 文字变化的监听器
		inputField.setTextChangeListener(new SpanChangeListener(this));
		inputField.setOnClickListener(new HintClickListener(this));

		editBar.addView(inputField);
		editBar.addView(delete);

		InputMethodManager imManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imManager.hideSoftInputFromWindow(inputField.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		commitmentView = new TextView(context);

		commitmentView.setLayoutParams(new ViewGroup.LayoutParams(
				commitmentWidth, commitmentHeight));
		commitmentView.setText(attribute.commitment);
		commitmentView.setLineSpacing(config
				.getFitPxSize(16), 1);
		if (commentData.editBarTextSize != -1)
			commitmentView.setTextSize(commentData.editBarTextSize);
		else
			commitmentView.setTextSize(commitmentTextSize);
		commitmentView
				.setTextColor(commentData.editBarTextColor != -1 ? commentData.editBarTextColor
						: Color.parseColor("#7b7e80"));// 字体颜色
		commitmentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// With the -1 marker the divisor is negative, so the line count is made positive again. A
		// height of 384 and a line height of 48 give -8, which becomes 8 lines; a scale of 1.5
		// gives 384/72, which becomes 5.
		int backgroundCharCount = (int) (commitmentHeight / (commitmentView
				.getLineHeight() * commentData.currentEditBarTextSize));
		backgroundCharCount = backgroundCharCount < 0 ? -backgroundCharCount
				: backgroundCharCount;
		commitmentView.setLines(backgroundCharCount);
		commitmentChars = commitmentView.getText();
		charCount = commitmentChars.length();
		SpannableString spannableString = new SpannableString(commitmentChars);

		// At build time only the first character gets the enlarged span; updateEditBar later moves
		// it to the caret.
		if (commentData.currentEditBarTextSize == -1) {
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(
					DEFAULT_TEXT_SCALE);
			spannableString.setSpan(sizeSpan, 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(
					commentData.currentEditBarTextSize);
			spannableString.setSpan(sizeSpan, 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		commitmentView.setText(spannableString);
		// Needs a commitment of at least one character; an empty commitment makes subSequence(0,
		// 1) throw.
		hintView.setText(commitmentChars.subSequence(0, 1));
		drawView.setListener(new CaptureReadyListener(this));

		ImageButton okButton = new ImageButton(context);
		ImageButton cancelButton = new ImageButton(context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				okButtonWidth,okButtonHeight);
		okButton.setLayoutParams(buttonLayoutParams);
		cancelButton.setLayoutParams(buttonLayoutParams);
		okButton.setBackgroundDrawable(config.getOK());
		cancelButton.setBackgroundDrawable(config.getCancel());
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonLayout.setGravity(Gravity.CENTER);
		LinearLayout midLayout = new LinearLayout(context);
		LinearLayout.LayoutParams midLayoutParams = new LinearLayout.LayoutParams(
				config.getFitPxSize(100), LinearLayout.LayoutParams.MATCH_PARENT);
		midLayout.setLayoutParams(midLayoutParams);
		buttonLayout.addView(okButton);
		buttonLayout.addView(midLayout);
		buttonLayout.addView(cancelButton);
		
		TextView paddingBar = new TextView(context);
		// Order from top to bottom: spacer, commitment text, input bar, hidden focus holder,
		// drawing frame, buttons.
		normalLayout.addView(paddingBar, panelWidth, topBarHeight);
		normalLayout.addView(commitmentView,commitmentWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		normalLayout.addView(editBar,panelWidth,inputBarHeight);
		normalLayout.addView(defaultFocusEt);
		normalLayout.addView(mFL, panelWidth,frameHeight);
		normalLayout.addView(buttonLayout,panelWidth,buttonBarHeight);

		
		KeypadTouchListener listener = new KeypadTouchListener(this,
				okButton, cancelButton, delete);
		okButton.setOnTouchListener(listener);
		cancelButton.setOnTouchListener(listener);
		delete.setOnTouchListener(listener);

	}

	/**
	 * Releases the pad and drops the reference, so a second call does nothing.
	 */
	private void releaseDrawing() {
		if (drawView != null) {
			drawView.release();
			drawView = null;
		}
	}


	/**
	 * Plain text of the commitment, taken before the size span is added; updateEditBar rebuilds
	 * its spans from it on every change.
	 */
	CharSequence commitmentChars;

	/**
	 * Moves the highlight and the hint character to follow the caret. The code treats every four
	 * positions of input text as one commitment character.
	 */
	private void updateEditBar() {

		SpannableString spannableString = new SpannableString(commitmentChars);
		// For example, a caret at 8 selects index 2, the third commitment character.
		int location = inputField.getCaretPosition() / 4;
		// Once the input covers every commitment character, a fixed message replaces the
		// commitment text, the hint is cleared, and no highlight is drawn.
		if (inputField.getInputText().length() / 4 == commitmentChars
				.length()) {
			commitmentView.setText("\u60a8\u5df2\u8f93\u5165\u5b8c\u6bd5\uff01");
			hintView.setText("");
			return;
		}
		// A caret position past the commitment's end leaves the current display unchanged.
		if (location < 0 || location >= commitmentChars.length()) {
			return;
		}
		if (commentData.currentEditBarTextSize == -1) {
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(
					DEFAULT_TEXT_SCALE);
			spannableString.setSpan(sizeSpan, location, location + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(
					commentData.currentEditBarTextSize);
			spannableString.setSpan(sizeSpan, location, location + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The character at the caret gets both the size span and red colour; spans are built on a
		// fresh SpannableString, so earlier highlights do not remain.
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.RED);
		spannableString.setSpan(foregroundColorSpan, location, location + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintView.setText(commitmentChars.subSequence(location, location + 1));
		commitmentView.setText(spannableString);
		return;
	}

	/**
	 * Sets the busy flag that the confirm handling checks before it handles another press.
	 */
	static void setSubmitting(CommentDialog dialog, boolean submitting) {
		dialog.busy = submitting;
	}

	/** 关闭批注界面 */
	static void closeDialog(CommentDialog dialog) {
		dialog.finishSigning();
	}

	/** 输入内容变化后刷新承诺文字的高亮与提示字 */
	static void refreshSpans(CommentDialog dialog) {
		dialog.updateEditBar();
	}

	/** 光标移动后把光标前后两个字放回写字板 */
	static void updateSpanFocus(CommentDialog dialog, FaceSpan before, FaceSpan after) {
		dialog.applyBitmaps(before, after);
	}

	/**
	 * 获取签名的位图
	 */
	final Bitmap getSignBitmap() {
		// Reads the pad's split bitmap and fits it inside one character box while keeping its
		// aspect ratio. It returns null if reading fails or gives nothing, and it resets the pad's
		// bounds whenever a bitmap is read.
		SignPadCallback.MassWordLayout mass = massWordSpec;
		Bitmap spliceBitmaps;
		try {
			spliceBitmaps = drawView.getSplitBitmap();
		} catch (Throwable e) {
			return null;
		}
		// Bounds are reset before the null check, so the next stroke starts fresh even when
		// nothing was captured.
		drawView.resetBounds();
		if (null == spliceBitmaps) {
			return null;
		}

		float width = (float) spliceBitmaps.getWidth();
		float height = (float) spliceBitmaps.getHeight();
		// If the box is relatively wider than the bitmap, height limits the scale. With a 50x75
		// box (0.67) and a 200x400 bitmap (0.5), the result is 37x75; a 300x150 bitmap takes the
		// other branch and becomes 50x25.
		if ((float) mass.wordWidth / mass.wordHeight >= width / height) {
			if (height >= mass.wordHeight) {
				Rect src = new Rect(0, 0, spliceBitmaps.getWidth(),
						spliceBitmaps.getHeight());
				Rect dst = new Rect(0, 0,
						(int) ((float) mass.wordHeight / height * width),
						mass.wordHeight);
				Bitmap targetBitmaps = Bitmap.createBitmap(dst.width(),
						dst.height(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(targetBitmaps);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.FILTER_BITMAP_FLAG);
				cv.drawBitmap(spliceBitmaps, src, dst, paint);
				// The source is recycled once it has been drawn, so the caller only gets the new
				// bitmap.
				spliceBitmaps.recycle();

				return targetBitmaps;
			}
		} else {
			if (width >= mass.wordWidth) {
				Rect src = new Rect(0, 0, spliceBitmaps.getWidth(),
						spliceBitmaps.getHeight());
				Rect dst = new Rect(0, 0, mass.wordWidth,
						(int) ((float) mass.wordWidth / width * height));
				Bitmap targetBitmaps = Bitmap.createBitmap(dst.width(),
						dst.height(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(targetBitmaps);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
						| Paint.FILTER_BITMAP_FLAG);
				cv.drawBitmap(spliceBitmaps, src, dst, paint);
				spliceBitmaps.recycle();
				return targetBitmaps;
			}
		}
		// Reached when the bitmap is already smaller than the box on its limiting side; it is
		// returned unscaled and not recycled.
		return spliceBitmaps;
	}

	/**
	 * Destroys the scroll input view if one exists, finishes the static activity, and then
	 * releases the pad; activity must have been set through setActivity.
	 */
	private void finishSigning() {
		if (null != scrollView) {
			scrollView.destroy();
		}
		// Throws if setActivity was never called, and the pad release below is then skipped.
		activity.finish();
		if (null != drawView) {
			drawView.release();
			drawView = null;
		}
	}

	/**
	 * 通过参数配置界面
	 */
	public final void initViews() {
		// Builds the view tree for the mode chosen in the constructor and stores it in the
		// matching static layout. Any Throwable is caught and printed, so a failure leaves a
		// partly built layout and no error reaches the caller.
		try {
			final float inputTextSize;
			final float commitmentTextSize;
			// The Normal branch needs commentData, so it only works when the constructor received
			// a CommentObj; otherwise the null access is caught below.
			if (inputType == CommentInputType.Normal) {
				inputTextSize = config.getFitPxSize(30);
				commitmentTextSize = config.getFitPxSize(20);
				float paddingLeft = (panelWidth - commitmentWidth) / 2;
				// Zero or negative sizes become -1, which the code below reads as "use the default
				// size or scale".
				if (0 >= commentData.editBarTextSize) {
					commentData.editBarTextSize = -1;
				}

				if (0 >= commentData.currentEditBarTextSize) {
					commentData.currentEditBarTextSize = -1;
				}

				// Multiplying the fields here changes them for good, so calling initViews again
				// shrinks the delete button again.
				if (config.isBelow7InchDevice()) {
					deleteHeight *= (float) (0.9 * config
							.getScreenWidthPixals() / 600);
					deleteWidth *= (float) (0.9 * config
							.getScreenWidthPixals() / 600);
				}
				normalLayout = new LinearLayout(context);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				normalLayout.setLayoutParams(llp);
				normalLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				normalLayout.setOrientation(LinearLayout.VERTICAL);
				normalLayout.setBackgroundDrawable(config
						.getMultipleBackground());

				FrameLayout mFL = new FrameLayout(context);
				FrameLayout.LayoutParams mPlateLP = new FrameLayout.LayoutParams(
						panelWidth, frameHeight);
				mPlateLP.topMargin = 15;
				mFL.setLayoutParams(mPlateLP);

				RelativeLayout mPlateRL = new RelativeLayout(context);
				mPlateRL.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				mPlateRL.setGravity(Gravity.RIGHT);

				// Holds the initial focus with no input type, so the input field does not take
				// focus and show a keyboard at start.
				EditText defaultFocusEt = new EditText(context);
				defaultFocusEt.setFocusable(true);
				defaultFocusEt.setFocusableInTouchMode(true);
				defaultFocusEt.setLayoutParams(new LinearLayout.LayoutParams(1,
						10));
				defaultFocusEt.setInputType(InputType.TYPE_NULL);
				defaultFocusEt.requestFocus();

				RelativeLayout defoultHintPlate = new RelativeLayout(context);
				defoultHintPlate.setLayoutParams(new ViewGroup.LayoutParams(
						backgroundWidth, frameHeight));
				defoultHintPlate
						.setBackgroundDrawable(config.getDoodleFrameWork());
				hintView = new TextView(context);
				hintView.setLayoutParams(new ViewGroup.LayoutParams(
						backgroundWidth, frameHeight));
				hintView.setBackgroundDrawable(config.getDoodleFrameWork());
				hintView.setTextSize(DEFAULT_TEXT_HEIGHT);
				hintView.setGravity(Gravity.CENTER);
				hintView.setTextColor(Color.parseColor("#5b7b7e80"));

				// A failure is only printed, and drawView stays null; the next line then throws
				// into the outer catch.
				try {
					drawView = new SignatureView(context, config, panelWidth,
							frameHeight, false, TWO, attribute.antialias, true);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// The hint sits in a frame layer under the pad, so the faint character shows
				// through where the user writes.
				drawView.setPenColor(attribute.penColor);
				// 这里需要判断是否隐藏提示符
				if (commentData.isShowBgText) {
					defoultHintPlate.addView(hintView);

				}
				mPlateRL.addView(defoultHintPlate);
				mFL.addView(mPlateRL);
				mFL.addView(drawView);
				RelativeLayout editBar = new RelativeLayout(context);//输入栏
				editBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				editBar.setPadding((int)paddingLeft, 0, 0, 0);
				ImageButton delete = new ImageButton(context);
				RelativeLayout.LayoutParams deleteLP = new RelativeLayout.LayoutParams(
						deleteWidth, deleteHeight);
				deleteLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				deleteLP.addRule(RelativeLayout.CENTER_VERTICAL);
				delete.setLayoutParams(deleteLP);
				delete.setBackgroundDrawable(config.getDelete());
				inputField = new SignEditText(context);
				// Uses attribute.mass_word_width, which the constructor keeps positive, so the
				// division cannot be by zero.
				inputField.setWordsPerLine(inputWidth
						/ attribute.mass_word_width);
				inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

				inputField.setBackgroundDrawable(config.getTextBackground());
				inputField.setLayoutParams(new ViewGroup.LayoutParams(
						inputWidth, inputBarHeight));
				// Before Ice Cream Sandwich, the soft keyboard is suppressed by removing the input
				// type; later versions call setShowSoftInputOnFocus(false) by reflection, and any
				// exception is printed and ignored.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					inputField.setInputType(InputType.TYPE_NULL);
				} else {
					Method method = null;
					try {
						method = EditText.class.getMethod(
								"setShowSoftInputOnFocus",
								new Class[] { boolean.class });
						method.setAccessible(true);
						method.invoke(inputField, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				inputField.setSingleLine(false);
				inputField.setTextSize(inputTextSize);
				inputField.setLines(THREE);
				inputField.setHorizontallyScrolling(false);
				inputField.setLongClickable(false);

				// 文字变化的监听器
				inputField.setTextChangeListener(new SpanChangeListener(this));
				inputField.setOnClickListener(new HintClickListener(this));

				editBar.addView(inputField);
				editBar.addView(delete);

				InputMethodManager imManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(inputField.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				commitmentView = new TextView(context);

				commitmentView.setLayoutParams(new ViewGroup.LayoutParams(
						commitmentWidth, commitmentHeight));
				commitmentView.setText(attribute.commitment);
				commitmentView.setLineSpacing(config
						.getFitPxSize(16), 1);
				if (commentData.editBarTextSize != -1)
					commitmentView.setTextSize(commentData.editBarTextSize);
				else
					commitmentView.setTextSize(commitmentTextSize);
				commitmentView
						.setTextColor(commentData.editBarTextColor != -1 ? commentData.editBarTextColor
								: Color.parseColor("#7b7e80"));// 字体颜色
				commitmentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				// A line height of 48 and a commitment height of 384 give -8 with the -1 marker,
				// and this becomes 8 visible lines after the sign flip below.
				int backgroundCharCount = (int) (commitmentHeight / (commitmentView
						.getLineHeight() * commentData.currentEditBarTextSize));
				backgroundCharCount = backgroundCharCount < 0 ? -backgroundCharCount
						: backgroundCharCount;
				commitmentView.setLines(backgroundCharCount);
				commitmentChars = commitmentView.getText();
				charCount = commitmentChars.length();
				SpannableString spannableString = new SpannableString(
						commitmentChars);

				// The first character starts enlarged, by 1.8 by default or by the configured
				// scale; updateEditBar moves this span as the caret moves.
				if (commentData.currentEditBarTextSize == -1) {
					RelativeSizeSpan sizeSpan = new RelativeSizeSpan(
							DEFAULT_TEXT_SCALE);
					spannableString.setSpan(sizeSpan, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					RelativeSizeSpan sizeSpan = new RelativeSizeSpan(
							commentData.currentEditBarTextSize);
					spannableString.setSpan(sizeSpan, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				commitmentView.setText(spannableString);
				// The hint starts as the first commitment character; an empty commitment throws
				// here.
				hintView.setText(commitmentChars.subSequence(0, 1));
				drawView.setListener(new CaptureReadyListener(this));

				ImageButton okButton = new ImageButton(context);
				ImageButton cancelButton = new ImageButton(context);
				LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
						okButtonWidth,okButtonHeight);
				okButton.setLayoutParams(buttonLayoutParams);
				cancelButton.setLayoutParams(buttonLayoutParams);
				okButton.setBackgroundDrawable(config.getOK());
				cancelButton.setBackgroundDrawable(config.getCancel());
				LinearLayout buttonLayout = new LinearLayout(context);
				buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				buttonLayout.setGravity(Gravity.CENTER);
				LinearLayout midLayout = new LinearLayout(context);
				LinearLayout.LayoutParams midLayoutParams = new LinearLayout.LayoutParams(
						config.getFitPxSize(100), LinearLayout.LayoutParams.MATCH_PARENT);
				midLayout.setLayoutParams(midLayoutParams);
				buttonLayout.addView(okButton);
				buttonLayout.addView(midLayout);
				buttonLayout.addView(cancelButton);
				
				TextView paddingBar = new TextView(context);
				// Children are stacked in this order: spacer, commitment text, input bar, hidden
				// focus holder, drawing frame, buttons.
				normalLayout.addView(paddingBar, panelWidth, topBarHeight);
				normalLayout.addView(commitmentView,commitmentWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
				normalLayout.addView(editBar,panelWidth,inputBarHeight);
				normalLayout.addView(defaultFocusEt);
				normalLayout.addView(mFL, panelWidth,frameHeight);
				normalLayout.addView(buttonLayout,panelWidth,buttonBarHeight);

				
				KeypadTouchListener listener = new KeypadTouchListener(this,
						okButton, cancelButton, delete);
				okButton.setOnTouchListener(listener);
				cancelButton.setOnTouchListener(listener);
				delete.setOnTouchListener(listener);
			} else if (inputType == CommentInputType.Scrollable) {
				Context ctx = context;

				ConfigManager config = this.config;
				Drawable background = config.getMultiBackgroundScroll();

				int padding = paddingWidth;
				Rect paddingRect = new Rect();

				scrollLayout = new LinearLayout(context);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				scrollLayout.setLayoutParams(llp);
				scrollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				scrollLayout.setOrientation(LinearLayout.VERTICAL);
				scrollLayout.setBackgroundDrawable(background);

				if (background instanceof NinePatchDrawable) {
					NinePatchDrawable ninepath = (NinePatchDrawable) background;
					ninepath.getPadding(paddingRect);
				}

				ImageButton okButton = new ImageButton(ctx);
				ImageButton cancelButton = new ImageButton(ctx);
				// The left and right padding are used as given, while the top and bottom are
				// passed through dipToPixel before being taken from the usable height.
				ViewGroup.LayoutParams scrollLL = new ViewGroup.LayoutParams(
						config.getScreenWidthPixals() - paddingRect.left
								- paddingRect.right, config
								.getAppUsableAreaHeight()
								- buttonRowHeight
								- config.dipToPixel(paddingRect.bottom)
								- config.dipToPixel(paddingRect.top));

				scrollView = new DefaultSignInputView(this,
						CommentInputType.Scrollable, ctx, scrollLL, config,
						attribute, massWordSpec);
				LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
						okButtonWidth, okButtonHeight);
				okButton.setLayoutParams(buttonLayoutParams);
				cancelButton.setLayoutParams(buttonLayoutParams);
				okButton.setBackgroundDrawable(config.getOK());
				cancelButton.setBackgroundDrawable(config.getCancel());
				LinearLayout buttonLayout = new LinearLayout(ctx);
				buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				buttonLayout.setGravity(Gravity.CENTER);
				LinearLayout midLayout = new LinearLayout(ctx);
				int padding_width_o = okButtonWidth << 1;
				// The gap is the padding unless two button widths plus the padding are wider than
				// the input area; then the gap is the remaining width, with 0 as the floor.
				LinearLayout.LayoutParams midLayoutParams = new LinearLayout.LayoutParams(
						(padding_width_o + padding) > scrollLL.width ? Math
								.max((scrollLL.width - padding_width_o), 0)
								: padding, LinearLayout.LayoutParams.MATCH_PARENT);
				midLayout.setLayoutParams(midLayoutParams);
				buttonLayout.addView(okButton);
				buttonLayout.addView(midLayout);
				buttonLayout.addView(cancelButton);
				
				scrollLayout.addView(scrollView);
				scrollLayout.addView(buttonLayout, LinearLayout.LayoutParams.MATCH_PARENT,
						buttonRowHeight);

				ConfirmCancelTouchListener listener = new ConfirmCancelTouchListener(this,
						okButton, config, cancelButton);
				okButton.setOnTouchListener(listener);
				cancelButton.setOnTouchListener(listener);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored for the confirm handling to read; it is not invoked here.
	 */
	public final void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.confirmListener = onConfirmListener;
	}

	/**
	 * Scrollable mode asks the scroll view for its bitmap; Normal mode gives null.
	 */
	public final Bitmap getScrollBitmap() {
		if (this.inputType == CommentInputType.Scrollable)
			return scrollView.getScrollBitmap();
		else
			return null;
	}

	/**
	 * 合成bitmap
	 */
	public final Bitmap getCombinedBitmap() {
		// Normal mode builds the image from the input field's FaceSpans, and Scrollable mode hands
		// the work to the scroll view. Returns null when there are no spans or the first span has
		// no bitmap.
		Bitmap mCachBitmap = null;
		if (this.inputType == CommentInputType.Normal) {
			Editable text = inputField.getEditableText();
			int len = text.length();
			// The spans are put in ascending order of their position field by swapping, so the
			// images follow writing order whatever order getSpans returned.
			FaceSpan[] fEmoticonSpanArray = text.getSpans(0, len, FaceSpan.class);
			for (int i = 0; i < fEmoticonSpanArray.length; i++) {
				for (int j = i; j < fEmoticonSpanArray.length; j++) {
					int pos0 = fEmoticonSpanArray[i].position;
					int pos1 = fEmoticonSpanArray[j].position;
					if (pos1 < pos0) {
						FaceSpan fSpan = fEmoticonSpanArray[i];
						fEmoticonSpanArray[i] = fEmoticonSpanArray[j];
						fEmoticonSpanArray[j] = fSpan;
					}
				}
			}
			int height = 0;
			Paint paint = new Paint(Paint.DITHER_FLAG);
			BitmapDrawable drawable = null;
			Bitmap tempBitmap = null;
			Bitmap newCacheBitmap = null;

			// Characters per row; the constructor keeps this value positive, so the modulo below
			// never divides by zero.
			short mWordsByrow = (short) attribute.mass_words_in_single_line;
			int cacheHeight = 0;
			int cacheWidth = 0;
			Canvas canvas;
			// The first bitmap starts the cache and sets the row height. With 25 per row, indices
			// 1 to 24 widen the first row, index 25 starts a second row, and later indices fill
			// that row from the left.
			for (int i = 0; i < fEmoticonSpanArray.length; i++) {
				if (null == mCachBitmap) {
					drawable = (BitmapDrawable) fEmoticonSpanArray[i]
							.getDrawable();
					mCachBitmap = drawable.getBitmap();
					if (mCachBitmap == null) {
						return null;
					}
					height = mCachBitmap.getHeight();
				} else {
					drawable = (BitmapDrawable) fEmoticonSpanArray[i]
							.getDrawable();
					tempBitmap = drawable.getBitmap();
					// A new row makes a bitmap one row taller at the current cache width, puts the
					// new image at the left under the old content, and restarts cacheWidth from
					// that image's width.
					if (i % mWordsByrow == 0) {
						newCacheBitmap = Bitmap.createBitmap(
								mCachBitmap.getWidth(), mCachBitmap.getHeight()
										+ height, Bitmap.Config.ARGB_8888);
						canvas = new Canvas();
						canvas.setBitmap(newCacheBitmap);
						canvas.drawBitmap(mCachBitmap, 0, 0, paint);
						canvas.drawBitmap(tempBitmap, 0, 0 + mCachBitmap.getHeight() + 0, paint);
						cacheHeight += height;
						mCachBitmap = newCacheBitmap.copy(
								Bitmap.Config.ARGB_8888, true);
						cacheWidth = tempBitmap.getWidth();
					} else {
						// After the first wrap, images are drawn into a copy of the cache at the
						// running x offset. The canvas stays as wide as the first row, so drawing
						// past that width is clipped.
						if (cacheHeight != 0) {
							// 之前已经换过行，则在原图片基础上画
							newCacheBitmap = mCachBitmap.copy(
									Bitmap.Config.ARGB_8888, true);
							canvas = new Canvas();
							canvas.setBitmap(newCacheBitmap);
							canvas.drawBitmap(tempBitmap, cacheWidth,
									cacheHeight, paint);
							cacheWidth += tempBitmap.getWidth();
							mCachBitmap = newCacheBitmap.copy(
									Bitmap.Config.ARGB_8888, false);
						} else {
							// Still on the first row, the cache is widened by each new image and
							// the image is drawn at the old right edge.
							newCacheBitmap = Bitmap.createBitmap(mCachBitmap
									.getWidth() + tempBitmap.getWidth(),
									mCachBitmap.getHeight(),
									Bitmap.Config.ARGB_8888);
							canvas = new Canvas();
							canvas.setBitmap(newCacheBitmap);
							canvas.drawBitmap(mCachBitmap, 0, 0, paint);
							canvas.drawBitmap(tempBitmap,
									mCachBitmap.getWidth() + 0, cacheHeight, paint);
							cacheWidth += tempBitmap.getWidth();
							mCachBitmap = newCacheBitmap.copy(
									Bitmap.Config.ARGB_8888, false);
						}
					}
				}
			}
			// The sorted array is kept for getSpans; with no spans it becomes empty and the method
			// returns null.
			spans = fEmoticonSpanArray;
		}
		else if(this.inputType == CommentInputType.Scrollable)
				return scrollView.getCombinedBitmap();
		else {
			mCachBitmap = null;
		}
		return mCachBitmap;
	}
	/**
	 * Returns the spans from the last Normal-mode getCombinedBitmap call, or null if that has not
	 * run.
	 */
	public final FaceSpan[] getSpans() {
		return spans;
	}
}
