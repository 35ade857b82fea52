/*
 * Builds and shows a modal signature dialog. The constructor copies pen, size and title settings
 * from a SignatureObj or a SignatureConfig into a SignDialogAttribute, then adjustViewDip turns
 * them into pixel sizes clamped to the screen. showSignatureDialog assembles the view tree
 * (optional title, optional camera preview, drawing surface, three-button bar) and shows it.
 * confirm writes the drawn track into the SignatureObj, notifies the listener and then dismisses;
 * cancel dismisses first and then notifies. SignatureHandler reads and clears several
 * package-private fields here (progressDialog, recognitionThread, errorMessage, signatureView) and
 * ends a successful recognition by calling confirm.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignatureApi;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

/**
 * This module is used for implement Digital Signature.
 * 
 */

public final class SignatureDialog implements ISingleInputApi,SignatureApi{
	int faceCount = 0;
	int rotationDegrees = 0;
	/**
	 * Volatile so that a write made on one thread is seen by another without locking.
	 */
	volatile boolean stopped = false,running=true;
	/**
	 * Reset to FIRST_EVIDENCE_INDEX each time a camera-enabled dialog is built.
	 */
	int evidenceIndex=1000;
	Context context;
	private Dialog dialog;
	/**
	 * Pixel sizes set by adjustViewDip; dialogHeight includes the button bar, so the drawing area
	 * is dialogHeight - buttonBarHeight high.
	 */
	private int screenWidth, screenHeight, buttonWidth,
			buttonHeight, dialogWidth,dialogHeight,buttonBarHeight,buttonSpacing,animationStyle;
	/**
	 * Pixel size of single_width/single_height, computed only in the constructor; scaleSignature
	 * uses it as its reference box.
	 */
	private float dialogWidthPx,dialogHeightPx;
	OnConfirmListener confirmListener;
	SignatureView signatureView;
	Bitmap signatureBitmap;
	private SignatureConfig sourceSettings;
	private SignDialogAttribute dialogAttribute;
	private Preview cameraPreview;
	/**
	 * Non-null only when the constructor received a SignatureObj; it gates the camera and track
	 * encoding in confirm.
	 */
	SignatureObj signatureObj;
	private ConfigManager config;
	ProgressDialog progressDialog;
	BaseCameraAgent cameraAgent;
	String errorMessage;
	Handler messageHandler;
	Thread recognitionThread;
	private boolean isReady;

	/**
	 * DEFAULT_BUTTON_SIZE is fitted to the screen to give the button bar height, and is also
	 * handed to Preview.
	 */
	private static final int DEFAULT_BUTTON_SIZE = 100,FIRST_EVIDENCE_INDEX=1000;
	/**
	 * Relative text size of the highlighted part of the title.
	 */
	private static final float TITLE_SCALE=1.6f;

	/**
	 * Constructor method
	 * 
	 * @param context
	 *            Context of Current Activity
	 * @param arg0
	 *            SignatureObj (AnySign advanced parameters) or SignatureConfig
	 *            (AnySign Config parameters)
	 * @param config
	 *            ConfigManager
	 * @param buttonWidth
	 *            Width of button in signature dialog
	 * @param buttonHeight
	 *            Height of button in signature dialog
	 */
	@SuppressLint("HandlerLeak")
	SignatureDialog(final Context context, Object arg0,
			ConfigManager config,int buttonWidth,
			int buttonHeight) {
		// SignatureHandler relies on Handler's implicit no-argument constructor, so it binds to
		// the looper of the thread building this dialog, and that thread must have one.
		this.messageHandler=new SignatureHandler(this);
		this.context=context;
		this.buttonWidth=buttonWidth;
		this.buttonHeight=buttonHeight;
		this.config=config;
		// Runs before any size conversion below, so the later ConfigManager lookups see its
		// result.
		config.checkNeedReConfig();
		dialogAttribute=new SignDialogAttribute();
		// If arg0 is neither type, dialogAttribute keeps its defaults and signatureObj stays null.
		if (arg0 instanceof SignatureObj) {
			this.signatureObj = (SignatureObj) arg0;
			dialogAttribute.antialias=this.signatureObj.antialias;
			dialogAttribute.penColor=this.signatureObj.penColor;
			dialogAttribute.single_dialog_height=this.signatureObj.single_dialog_height;
			dialogAttribute.single_dialog_width=this.signatureObj.single_dialog_width;
			dialogAttribute.single_height=this.signatureObj.single_height;
			dialogAttribute.single_width=this.signatureObj.single_width;
			dialogAttribute.title=this.signatureObj.title;
			dialogAttribute.titleSpanFromOffset=this.signatureObj.titleSpanFromOffset;
			dialogAttribute.titleSpanToOffset=this.signatureObj.titleSpanToOffset;
		} else if (arg0 instanceof SignatureConfig) {
			SignatureConfig sc = (SignatureConfig) arg0;
			dialogAttribute.antialias=false;
			dialogAttribute.penColor=sc.penColor;
			dialogAttribute.single_dialog_height=sc.height;
			dialogAttribute.single_dialog_width=sc.width;
			dialogAttribute.single_height=sc.heightDp;
			dialogAttribute.single_width=sc.widthDp;
			dialogAttribute.title=null;
			dialogAttribute.titleSpanFromOffset=0;
			dialogAttribute.titleSpanToOffset=0;
		}
		// Converted from single_width/single_height, not from the dialog size that adjustViewDip
		// uses.
		dialogWidthPx=this.config.dipToPixel(dialogAttribute.single_width);
		dialogHeightPx=this.config.dipToPixel(dialogAttribute.single_height);
		// Must come after dialogAttribute is filled, because it reads single_dialog_width and
		// single_dialog_height.
		this.adjustViewDip();
	}

	/**
	 * Rotates clockwise by origin degrees with filtering; createBitmap shifts the result so it
	 * fits, so at 90 degrees a 200x100 bitmap becomes 100x200.
	 */
	public static Bitmap rotateBitmap(int origin, Bitmap bitmap) {
		Matrix m = new Matrix();
		m.postRotate(origin);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
	}

	/**
	 * 读取参数信息
	 */
	private void applyAttributes(Object arg0) {
		dialogAttribute=new SignDialogAttribute();
		if (arg0 instanceof SignatureObj) {
			this.signatureObj = (SignatureObj) arg0;
			dialogAttribute.antialias=this.signatureObj.antialias;
			dialogAttribute.penColor=this.signatureObj.penColor;
			dialogAttribute.single_dialog_height=this.signatureObj.single_dialog_height;
			dialogAttribute.single_dialog_width=this.signatureObj.single_dialog_width;
			dialogAttribute.single_height=this.signatureObj.single_height;
			dialogAttribute.single_width=this.signatureObj.single_width;
			dialogAttribute.title=this.signatureObj.title;
			dialogAttribute.titleSpanFromOffset=this.signatureObj.titleSpanFromOffset;
			dialogAttribute.titleSpanToOffset=this.signatureObj.titleSpanToOffset;
		} else if (arg0 instanceof SignatureConfig) {
			SignatureConfig sc = (SignatureConfig) arg0;
			dialogAttribute.antialias=false;
			dialogAttribute.penColor=sc.penColor;
			dialogAttribute.single_dialog_height=sc.height;
			dialogAttribute.single_dialog_width=sc.width;
			dialogAttribute.single_height=sc.heightDp;
			dialogAttribute.single_width=sc.widthDp;
			dialogAttribute.title=null;
			dialogAttribute.titleSpanFromOffset=0;
			dialogAttribute.titleSpanToOffset=0;
		}
	}

	/**
	 * The end offset is inclusive and title must be non-null; for "Sign here" (length 9), 0..3 is
	 * valid and covers "Sign", while an end of 9 is rejected.
	 */
	private static boolean isTitleSpanValid(SignDialogAttribute attribute){
		return (attribute.titleSpanFromOffset>=0&&attribute.titleSpanFromOffset<=attribute.titleSpanToOffset&&attribute.titleSpanToOffset<attribute.title.length());
	}
	/**
	 * dialog is assigned only in buildDialogView, so this needs showSignatureDialog to have run;
	 * nulling signatureView afterwards makes isDrawn return false and clearDrawing do nothing.
	 */
	private void releaseDialog() {
		this.dialog.dismiss();
		if (this.signatureView != null) {
			this.signatureView.release();
			this.signatureView = null;
		}
	}

	@SuppressLint("NewApi") 
	private void buildDialogView() throws Throwable{
		ConfigManager config=this.config;
		SignDialogAttribute dialogAttribute=this.dialogAttribute;
		final Context context=this.context;
		// Height of the drawing area only; the button bar is laid out below it.
		final int dialogWidth=this.dialogWidth,dialogHeight=this.dialogHeight-this.buttonBarHeight;
		// FrameLayout stacks its children in the order added: title, then the preview layer, then
		// the drawing surface on top.
		FrameLayout signatureLayout = new FrameLayout(context);
		signatureLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth,
				dialogHeight));
		RelativeLayout frontLayout = new RelativeLayout(context);
		frontLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight));
		LinearLayout dialogView = new LinearLayout(context);
		dialogView
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		dialogView.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		dialogView.setBackgroundDrawable(config
				.getSingleBackground());
		if (dialogAttribute.title != null) {
			TextView tips = new TextView(context);
			tips.setPadding(config.getFitPxSize(40),
					config.getFitPxSize(20),
					config.getFitPxSize(40), 0);
			tips.setTextScaleX(1.1f);
			tips.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tips.setGravity(Gravity.CENTER);
			// ARGB colour with a partly transparent alpha byte.
			tips.setTextColor(Color.parseColor("#7b515151"));
			SpannableString span = new SpannableString(dialogAttribute.title);
			boolean spanValid=isTitleSpanValid(dialogAttribute);
			if (spanValid) {
				// The end passed to setSpan is exclusive, hence the +1 on the inclusive
				// titleSpanToOffset.
				span.setSpan(
						new RelativeSizeSpan(TITLE_SCALE),
						dialogAttribute.titleSpanFromOffset, dialogAttribute.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tips.setText(span);
			signatureLayout.addView(tips);
		}

		if (this.isCameraEnabled()) {
			this.evidenceIndex=FIRST_EVIDENCE_INDEX;
			final Preview preview = this.cameraPreview = new Preview(context, 640, 480, true,
					DEFAULT_BUTTON_SIZE);
			// Posting defers the switch until the view's queue runs it, after the preview is
			// attached, instead of calling it while the view is still being built.
			preview.post(new FaceDetectionTask(this, preview));
			preview.setCameraCallback(new CameraInitListener(this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			// The preview is a quarter of the drawing width and keeps the screen's aspect ratio; a
			// 1080x1920 screen gives scale 0.5625, so a width of 200 gives a height of (int)355.5
			// = 355.
			float scale=(float)screenWidth/screenHeight;
			params.width=dialogWidth/4;
			params.height=(int)(params.width/scale);
			params.rightMargin = params.bottomMargin = config
					.getFitPxSize(5);
			preview.setLayoutParams(params);
			frontLayout.addView(preview);
			if (!this.isCameraEnabled()) {
				preview.setVisibility(View.INVISIBLE);
			}
			this.cameraAgent = new PreviewCameraAgent(this, preview);
		}

		try {
			this.signatureView = new SignatureView(context, this.config, dialogWidth,
					dialogHeight, true, 1, dialogAttribute.antialias, false);
		} catch (Throwable t) {
			throw t;
		}
		this.signatureView.setPenColor(dialogAttribute.penColor);
		TableLayout buttonLayout = new TableLayout(context);
		buttonLayout.setLayoutParams(new TableLayout.LayoutParams(dialogWidth,
				this.buttonBarHeight));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setBackgroundColor(Color.TRANSPARENT);

		ImageButton ok = new ImageButton(context);
		ImageButton clear = new ImageButton(context);
		ImageButton cancel = new ImageButton(context);
		LinearLayout.LayoutParams buttonPara = new LinearLayout.LayoutParams(
				this.buttonWidth, this.buttonHeight);
		ok.setLayoutParams(buttonPara);
		clear.setLayoutParams(buttonPara);
		cancel.setLayoutParams(buttonPara);
		LinearLayout all = new LinearLayout(context);
		all.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		all.setGravity(Gravity.CENTER);
		LinearLayout space1 = new LinearLayout(context);
		LinearLayout space2 = new LinearLayout(context);
		// Shrinks the gap when two gaps plus three buttons overflow; with width 500, buttons 150
		// and spacing 50, 100+450=550 > 500, so spacing becomes (500-450)>>1 = 25. The field keeps
		// this value until adjustViewDip resets it.
		if ((this.buttonSpacing << 1) + this.buttonWidth * 3 > dialogWidth) {
			this.buttonSpacing = (dialogWidth - this.buttonWidth * 3) >> 1;
		}
		// Both spacers share one LayoutParams instance, so they always get the same width.
		LinearLayout.LayoutParams param_1 = new LinearLayout.LayoutParams(
				this.buttonSpacing, ViewGroup.LayoutParams.MATCH_PARENT);
		space1.setLayoutParams(param_1);
		space2.setLayoutParams(param_1);
		all.addView(ok);
		all.addView(space1);
		all.addView(clear);
		all.addView(space2);
		all.addView(cancel);

		buttonLayout.addView(all);
		ok.setBackgroundDrawable(config.getOK());
		clear.setBackgroundDrawable(config.getClear());
		cancel.setBackgroundDrawable(config
				.getCancel());
		// A single listener takes touches for all three buttons and is given references to each of
		// them.
		ButtonTouchListener buttonListener = new ButtonTouchListener(this,
				ok, config, context, clear, cancel, dialogAttribute);
		ok.setOnTouchListener(buttonListener);
		clear.setOnTouchListener(buttonListener);
		cancel.setOnTouchListener(buttonListener);
		// Adding frontLayout before signatureView keeps the drawing surface above the camera
		// preview.
		signatureLayout.addView(frontLayout);
		signatureLayout.addView(this.signatureView);
		dialogView.addView(signatureLayout);
		dialogView.addView(buttonLayout);

		// A nonzero value is passed as the Dialog theme resource; zero uses the default theme.
		if (this.animationStyle != 0) {
			this.dialog = new Dialog(context, this.animationStyle);
		} else {
			this.dialog = new Dialog(context);
		}
		this.dialog.setOnDismissListener(new DialogDismissListener(this));
		// Android requires window features to be requested before content is added, so this comes
		// before show and setContentView.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setCanceledOnTouchOutside(false);
		// Back presses and outside touches cannot close the dialog, so it closes only through the
		// buttons or the handler.
		this.dialog.setCancelable(false);
		// A transparent window background leaves dialogView's own background as the only one
		// visible.
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.dialog.onWindowAttributesChanged(this.dialog.getWindow()
				.getAttributes());
		this.dialog.show();
		this.dialog.getWindow().setContentView(dialogView);
	}

	/**
	 * Same cleanup as releaseDialog, without dismissing the dialog.
	 */
	private void releaseSignatureView() {
		if (this.signatureView != null) {
			this.signatureView.release();
			this.signatureView = null;
		}
	}

	final boolean isCameraEnabled() {
		return this.signatureObj != null && this.signatureObj.openCamera;
	}

	/**
	 * Maps the display rotation to degrees and subtracts 90: ROTATION_0 gives -90, ROTATION_90
	 * gives 0, and ROTATION_270 gives 180.
	 */
	public final int getRotationAngle() {
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();
		int temp = 0;
		switch (rotation) {
		case Surface.ROTATION_90:
			temp = 90;
			break;
		case Surface.ROTATION_180:
			temp = 180;
			break;
		case Surface.ROTATION_270:
			temp = 270;
			break;
		default:
			temp = 0;
			break;
		}
		temp -= 90;
		return temp;
	}


	@Override
	public final void adjustViewDip() {
		ConfigManager config=this.config;
		this.screenWidth=config.getScreenWidthPixals();
		this.screenHeight=config.getScreenHeightPixals();
		final int systemBarHeight=config.getSystemBarHeight();
		int widthPx=config.dipToPixel(dialogAttribute.single_dialog_width);
		int heightPx=config.dipToPixel(dialogAttribute.single_dialog_height);
		widthPx=Math.min(screenWidth, widthPx);
		heightPx=Math.min(heightPx, screenHeight-systemBarHeight);
		int minBarHeight=config.getFitPxSize(DEFAULT_BUTTON_SIZE);
		if(heightPx<minBarHeight){
			heightPx=minBarHeight;
		}
		this.dialogWidth=widthPx;
		this.buttonBarHeight=minBarHeight;
		this.dialogHeight=heightPx;
		this.buttonSpacing=config.getFitPxSize(50);
	}

	@Override
	public final void cancel() {
		releaseDialog();
		if (this.confirmListener != null) {
			this.confirmListener.onCancel();
		}
	}

	@Override
	public final void clearDrawing() {
		if (this.signatureView != null) {
			this.signatureView.clear();
		}
	}

	@Override
	public final void confirm() {
		if (this.signatureObj != null) {
			// The first confirm creates the encoded track; later confirms update the existing
			// Points in place, with the drawing area size (not the full dialog) as the bounds.
			if (null == this.signatureObj.Points) {
				this.signatureObj.Points = GenUtil.getEncodedTrackInfo(
						this.signatureObj.Signer, this.signatureObj.penColor,
						this.signatureView.getSignatureData(),
						this.signatureView.getRecordCount(), this.dialogWidth,
						this.dialogHeight - this.buttonBarHeight);
			} else {
				GenUtil.setEncodedTrackInfo(this.signatureObj.Signer,
						this.signatureObj.Points, this.signatureObj.penColor,
						this.signatureView.getSignatureData(),
						this.signatureView.getRecordCount(), this.dialogWidth,
						this.dialogHeight - this.buttonBarHeight);
			}
			// The raw signature data is kept only when recording is enabled.
			if (this.signatureObj.enableSignatureRecording) {
				this.signatureObj.pointStrackString = this.signatureView
						.getSignatureData();
			}
		}
		if (this.confirmListener != null) {
			this.confirmListener.onConfirm();
		}
		releaseDialog();
	}

	@Override
	public final void destroy() {
	}

	@Override
	public final void dismiss() {
		if (this.confirmListener != null) {
			this.confirmListener.onDismiss();
		}
	}

	@Override
	public final View getDoodleView() {
		return null;
	}

	@Override
	public final View getMySingleView() {
		return null;
	}

	@Override
	public final Bitmap getOrignalSignature() throws Throwable{
		return this.signatureView.cropToBounds(null);
	}

	@Override
	public final boolean isDrawn() {
		return this.signatureView != null ? this.signatureView.hasStrokes
				: false;
	}

	@Override
	public final Bitmap scaleSignature(float scale) throws Throwable{
		Bitmap origin=null;
		try {
			origin=this.signatureView.cropToBounds(null);
		} catch (Throwable t) {
			throw t;
		}
		float rawWidth = origin.getWidth(), rawHeight = origin.getHeight();
		Matrix matrix = new Matrix();
		float width = this.dialogWidthPx * scale, height = this.dialogHeightPx
				* scale;
		if (width / height > rawWidth / rawHeight) {
			if (rawHeight < height) {
				return origin;
			}
			float factor = height / rawHeight;
			matrix.postScale(factor, factor);
		} else {
			if (rawWidth < width) {
				return origin;
			}
			float factor = width / rawWidth;
			matrix.postScale(factor, factor);
		}
		origin = Bitmap.createBitmap(origin, 0, 0, (int) rawWidth,
				(int) rawHeight, matrix, true);
		return origin;
	}

	@Override
	public final void setAnimation(int res_id) {
		this.animationStyle = res_id;
	}

	@Override
	public final void setOnConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public final void showSignatureDialog() throws Throwable{
		this.buildDialogView();
	}

	@Override
	public final Bitmap superSignScaleSignature(float arg0) throws Throwable{
		return null;
	}
 
}
