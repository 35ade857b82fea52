/*
 * Builds and runs a handwritten-signature screen in one of two layouts, picked by the sign input
 * type. One is a single pad with confirm, clear and cancel buttons and an optional camera preview.
 * The other is a "super sign" layout with two side-by-side pads above a strip bound to a bitmap
 * pager. The constructor copies drawing settings from a SignatureObj or SignatureConfig and
 * computes pixel sizes. showSignatureDialog then builds the view tree into rootLayout, which
 * getMySingleView returns. confirm and flushTracks encode stroke text into signatureObj.Points
 * through GenUtil, notify the OnConfirmListener and finish the static host activity, so
 * setHostActivity must run before any closing path.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignatureApi;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPadCallback.MassWordLayout;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.UI.SignBitmapPager;
import cn.org.bjca.anysign.android.api.core.UI.SuperSignTrackView;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the single-input and signature APIs over one shared state. Fields left
 * package-private can be reached by the helper classes in this package that receive this instance,
 * such as the touch listeners, handlers, camera agent and pad listeners.
 */
public final class SignatureDialogHost implements ISingleInputApi, SignatureApi {

    /**
     * Start value for evidenceIndex. buildSingleLayout resets the counter to it each time it
     * builds a layout with the camera enabled.
     */
    private static final int FIRST_EVIDENCE_INDEX = 1000;

    /**
     * Screen size in pixels, filled by adjustViewDip. In the super-sign layout the track strip is
     * screenWidth minus superSignWidth wide, which leaves room for the delete button.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Size of the single-layout container. The pad itself is viewWidth by viewHeight - minHeight,
     * and the same pair is passed to GenUtil whenever tracks are encoded.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Pixel height subtracted from viewHeight to get the pad and preview height. It is set in
     * adjustViewDip from getFitPxSize(100).
     */
    private int minHeight;

    /**
     * Drawing settings for the pad. The constructor, initFromArgs and initAttributes each replace
     * it with a new instance.
     */
    private SignDialogAttribute dialogAttribute;
    /**
     * Stays null when the host is built from a SignatureConfig. In that case isCameraEnabled
     * returns false, and confirm and flushTracks skip encoding and only notify and finish.
     */
    SignatureObj signatureObj;
    /**
     * Base button size in dp, turned into pixels by getFlexablePxSize to give buttonWidthPx and
     * buttonHeightPx.
     */
    private static final int BASE_WIDTH_DP = 164;
    private static final int BASE_HEIGHT_DP = 41;

    private int buttonWidthPx;
    private int buttonHeightPx;
    /**
     * Pad size in pixels, converted from the dp values in dialogAttribute. Both scaling methods
     * multiply it by their scale argument to get the target box.
     */
    private float singleWidthPx;
    private float singleHeightPx;

    private LinearLayout rootLayout;
    Context context;
    OnConfirmListener confirmListener;

    SignatureView signatureCanvas;
    SignatureView leftSignCanvas;
    SignatureView rightSignCanvas;

    /**
     * Static, so one activity is shared by every instance. finishAndRelease calls finish on it
     * without a null check, so cancel, confirm and flushTracks all depend on setHostActivity
     * having been called first.
     */
    private static Activity hostActivity;
    private ConfigManager config;

    private MassWordLayout mMassWordLayout;
    ProgressDialog progressDialog;

    /**
     * Pager built over the pageBitmaps list object. superSignScaleSignature later stitches that
     * same list into one image.
     */
    SignBitmapPager superSignView;

    /**
     * Half the screen width in pixels, recomputed by buildSignRowLayout. It is the side length of
     * each super-sign pad, and flushTracks uses it as the horizontal shift per segment.
     */
    private int halfWidth;
    int faceCount = 0;
    int rotationDegrees = 0;

    /**
     * superSignScaleSignature takes its page size from element 0, so the list must not be empty
     * when that method runs.
     */
    List<Bitmap> pageBitmaps = new ArrayList<Bitmap>();
    /**
     * Starts at DEFAULT_DIMEN. Each super-sign build reassigns it with the getFlexablePxSize
     * result, so the value fed to a later build is the one already converted.
     */
    private int superSignWidth = DEFAULT_DIMEN;
    private int superSignHeight = DEFAULT_DIMEN;
    /**
     * Stays SuperSign unless a SignatureObj supplies sign_dlg_type. A SignatureConfig argument
     * therefore always yields the super-sign layout.
     */
    private SignInputType signInputType = SignInputType.SuperSign;
    /**
     * Per-pane stroke text, one entry per pane position. flushTracks merges the entries and then
     * clears the list.
     */
    List<TrackSegment> trackSegments = new ArrayList<TrackSegment>();
    /**
     * flushTracks appends to this list and never clears it, so a second flush re-encodes the
     * earlier merged text as well.
     */
    List<String> mergedTracks = new ArrayList<String>();
    ImageButton deleteButton;
    public boolean confirmed;

    private Preview cameraPreview;
    BaseCameraAgent cameraAgent;
    /**
     * Declared volatile so that a write from one thread is seen by reads on another.
     */
    volatile boolean cameraReady = false;
    Handler uiHandler = new ListUpdateHandler(this);
    Bitmap lastBitmap;
    
    volatile boolean cameraAllowed = true;
    Thread trackThread;
    String pendingText;
    Handler trackHandler = new RecognizeResultHandler(this);
    /**
     * Counter that starts from FIRST_EVIDENCE_INDEX.
     */
    int evidenceIndex = FIRST_EVIDENCE_INDEX;
    /**
     * View ids for the RelativeLayout rules. ONE is the row of pads, TWO the pen icon that the
     * title sits right of, and THREE the title row that the track strip sits below.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;

    private static final int DEFAULT_DIMEN = 100;
    /**
     * Added to titleSpanToOffset because setSpan takes an exclusive end, while the stored offset
     * is inclusive.
     */
    private static final int DEFAULT_ONE = 1;
    /**
     * Relative text size applied to the highlighted part of the title.
     */
    private static final float SPAN_SCALE = 1.6f;

    /**
     * Initialises in a fixed order. It reads the input type, then fetches config and lets it
     * reconfigure before any size is converted. Next it fills dialogAttribute and derives pixel
     * sizes, and last it calls adjustViewDip. An argument that is neither a SignatureObj nor a
     * SignatureConfig leaves dialogAttribute at its defaults.
     */
    public SignatureDialogHost(Context context, Object object) {
        this.context = context;
        if (object instanceof SignatureObj) {
            signInputType = ((SignatureObj) object).sign_dlg_type;
        }
        // checkNeedReConfig runs before dipToPixel and getFlexablePxSize, so that every size below
        // is computed with the current configuration.
        this.config = ConfigManager.getInstance(context);
        this.config.checkNeedReConfig();
        this.dialogAttribute = new SignDialogAttribute();
        // 初始化参数
        if (object instanceof SignatureObj) {
            signatureObj = (SignatureObj) object;
            dialogAttribute.antialias = signatureObj.antialias;
            dialogAttribute.penColor = signatureObj.penColor;
            dialogAttribute.single_height = signatureObj.single_height;
            dialogAttribute.single_width = signatureObj.single_width;
            dialogAttribute.title = signatureObj.title;
            dialogAttribute.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
            dialogAttribute.titleSpanToOffset = signatureObj.titleSpanToOffset;
        } else if (object instanceof SignatureConfig) {
            dialogAttribute.antialias = false;
            SignatureConfig signatureConfig = (SignatureConfig) object;
            dialogAttribute.penColor = signatureConfig.penColor;
            dialogAttribute.single_height = signatureConfig.heightDp;// 设置手写区域的尺寸
            dialogAttribute.single_width = signatureConfig.widthDp;// 设置手写区域的尺寸
            dialogAttribute.title = null;
            dialogAttribute.titleSpanFromOffset = 0;
            dialogAttribute.titleSpanToOffset = 0;
        }

        this.singleWidthPx = config.dipToPixel(dialogAttribute.single_width);
        this.singleHeightPx = config.dipToPixel(dialogAttribute.single_height);
        this.buttonWidthPx = config.getFlexablePxSize(BASE_WIDTH_DP);
        this.buttonHeightPx = config.getFlexablePxSize(BASE_HEIGHT_DP);
        // No branch above sets the mass-word fields, so this layout always takes its values from
        // the SignDialogAttribute defaults. cropToFrame later uses its wordWidth and wordHeight.
        this.mMassWordLayout = new MassWordLayout(dialogAttribute.mass_word_width, dialogAttribute.mass_word_height,
                dialogAttribute.mass_words_in_single_line);
        // Must run here so that screenWidth, viewWidth, viewHeight and minHeight are set before
        // either layout is built.
        adjustViewDip();
    }

    /**
     * Builds the view tree for the current input type. Normal builds the single pad layout.
     * SuperSign builds the same tree as buildSuperSignLayout, inline. Any other type builds
     * nothing, and getMySingleView then returns null. Exceptions from the pad constructor pass out
     * to the caller.
     */
    @Override
    public final void showSignatureDialog() throws Throwable {
        if (SignInputType.Normal == signInputType) {
            buildSingleLayout();
        } else if (SignInputType.SuperSign == signInputType) {
            // Converts the stored sizes in place. The strip height and delete-button width below
            // depend on these results.
            superSignWidth = config.getFlexablePxSize(superSignWidth);
            superSignHeight = config.getFlexablePxSize(superSignHeight);
            // 1、根布局
            rootLayout = new LinearLayout(context);   //区域一
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(layoutParam);
            rootLayout.setBackground(config.getSuperSignBackground());

            // 2、顶部图片部分
            RelativeLayout topView = new RelativeLayout(context);   //区域二
            topView.setLayoutParams(
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            topView.setGravity(Gravity.TOP);

            // 顶部图标
            Button cancelImageView = new Button(context);
            Button saveImageView = new Button(context);

            cancelImageView.setBackground(config.getSuperCancel());
            cancelImageView.setGravity(Gravity.START);

            // The 80-pixel button size and the margins are raw pixels, not converted through
            // config.
            RelativeLayout.LayoutParams cancelParam = new RelativeLayout.LayoutParams(80, 80);
            cancelParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            cancelParam.setMargins(30, 30, 0, 0);
            cancelImageView.setLayoutParams(cancelParam);

            saveImageView.setBackground(config.getSuperSave());
            saveImageView.setGravity(Gravity.END);
            RelativeLayout.LayoutParams saveParam = new RelativeLayout.LayoutParams(80, 80);
            saveParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            saveParam.setMargins(0, 30, 30, 0);
            saveImageView.setLayoutParams(saveParam);

            topView.addView(cancelImageView);
            topView.addView(saveImageView);

            // 3、正文签名部分
            RelativeLayout signAreaView = new RelativeLayout(context);   //区域三
            RelativeLayout.LayoutParams signAreaParam = new RelativeLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            signAreaParam.addRule(RelativeLayout.ALIGN_START);
            signAreaParam.setMargins(40, 20, 40, 20);
            signAreaView.setLayoutParams(signAreaParam);
            signAreaView.setBackground(config.getSuperSignSignBackground());

            // 4、顶部黑色线
            ImageView topHorizontalLineIV = new ImageView(context);
            topHorizontalLineIV.setBackground(config.getSuperSignCorHorizon());
            topHorizontalLineIV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            // 5、正文的两个图片
            buildSignRowLayout();
            // The returned row carries id ONE, which the title row's BELOW rule refers to.
            LinearLayout signRowLayout = buildSignRowLayout();
            signAreaView.addView(signRowLayout);

            // 6、底部黑色线
            ImageView bottomHorizontalLineIV = new ImageView(context);
            bottomHorizontalLineIV.setBackground(config.getSuperSignCorHorizon());
            bottomHorizontalLineIV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            signAreaView.addView(topHorizontalLineIV);

            // 7、手写签名的部分
            RelativeLayout signTitleRLayout = new RelativeLayout(context);   //区域四
            // Id THREE lets the track strip below declare itself BELOW this title row.
            signTitleRLayout.setId(THREE);
            RelativeLayout.LayoutParams signTitleRLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Places the title row under the row of pads, which has id ONE.
            signTitleRLayoutParam.addRule(RelativeLayout.BELOW, ONE);
            signTitleRLayout.setLayoutParams(signTitleRLayoutParam);

            ImageView img = new ImageView(context);
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(50, 50);
            imgParam.setMargins(100, 0, 0, 0);
            img.setImageDrawable(config.getSuperSignPen());
            img.setId(TWO);
            img.setLayoutParams(imgParam);

            TextView titleTV = new TextView(context);
            RelativeLayout.LayoutParams titleTVParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleTVParam.setMargins(30, 0, 0, 0);
            titleTVParam.addRule(RelativeLayout.RIGHT_OF, TWO);
            titleTV.setLayoutParams(titleTVParam);
            titleTV.setText("手写签名");
            titleTV.setTextColor(Color.GRAY);

            signTitleRLayout.addView(img);
            signTitleRLayout.addView(titleTV);
            signTitleRLayout.addView(bottomHorizontalLineIV);


            signAreaView.addView(signTitleRLayout);

            // 7、正文签名部分
            RelativeLayout signAcrossRLayout = new RelativeLayout(context);   //区域五
            // The strip is exactly superSignHeight tall and sits under the title row, which has id
            // THREE.
            RelativeLayout.LayoutParams singAcrossAreaParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, superSignHeight);
            singAcrossAreaParam.addRule(RelativeLayout.BELOW, THREE);
            signAcrossRLayout.setLayoutParams(singAcrossAreaParam);

            SuperSignTrackView superSign = new SuperSignTrackView(context, null);
            // The track view takes the full screen width minus the delete button's width. For
            // example, a 1080-pixel screen with superSignWidth 150 gives a 930-pixel track view,
            // with the 150-pixel button at the end.
            RelativeLayout.LayoutParams trackViewParam = new RelativeLayout.LayoutParams(screenWidth - superSignWidth, superSignHeight);
            trackViewParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            trackViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            superSign.setLayoutParams(trackViewParam);
            superSignView = new SignBitmapPager(context, pageBitmaps);

            deleteButton = new ImageButton(context);
            RelativeLayout.LayoutParams deleteBarParam = new RelativeLayout.LayoutParams(superSignWidth, superSignHeight);
            deleteBarParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            deleteBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            deleteButton.setLayoutParams(deleteBarParam);
            deleteButton.setBackground(config.getSuperSignDeleteSigned());

            // Hands the pager to the track view before both are added to the strip.
            superSign.bindPager(superSignView);
            signAcrossRLayout.addView(superSign);
            signAcrossRLayout.addView(deleteButton);

            signAreaView.addView(signAcrossRLayout);

            // 添加到根布局
            rootLayout.addView(topView);
            rootLayout.addView(signAreaView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

            // 添加事件监听函数
            ButtonTouchListener2 buttonTouchListener2 = new ButtonTouchListener2(this, saveImageView, cancelImageView);
            saveImageView.setOnTouchListener(buttonTouchListener2);
            cancelImageView.setOnTouchListener(buttonTouchListener2);
            deleteButton.setOnTouchListener(buttonTouchListener2);
        }

    }

    /**
     * Ignores the animation id.
     */
    @Override
    public final void setAnimation(int animId) {
    }

    /**
     * Repeats the constructor's initialisation for a given context and argument. It replaces the
     * context, input type, config, dialogAttribute and pixel sizes, and then recomputes the screen
     * metrics.
     */
    private void initFromArgs(Context paramContext, Object paramObject) {
        this.context = paramContext;
        if ((paramObject instanceof SignatureObj)) {
            this.signInputType = ((SignatureObj) paramObject).sign_dlg_type;
        }
        this.config = ConfigManager.getInstance(paramContext);
        this.config.checkNeedReConfig();
        this.dialogAttribute = new SignDialogAttribute();
        if ((paramObject instanceof SignatureObj)) {
            this.signatureObj = ((SignatureObj) paramObject);
            this.dialogAttribute.antialias = this.signatureObj.antialias;
            this.dialogAttribute.penColor = this.signatureObj.penColor;
            this.dialogAttribute.single_height = this.signatureObj.single_height;
            this.dialogAttribute.single_width = this.signatureObj.single_width;
            this.dialogAttribute.title = this.signatureObj.title;
            this.dialogAttribute.titleSpanFromOffset = this.signatureObj.titleSpanFromOffset;
            this.dialogAttribute.titleSpanToOffset = this.signatureObj.titleSpanToOffset;
        } else if ((paramObject instanceof SignatureConfig)) {
            this.dialogAttribute.antialias = false;
            SignatureConfig localSignatureConfig = (SignatureConfig) paramObject;
            this.dialogAttribute.penColor = localSignatureConfig.penColor;
            this.dialogAttribute.single_height = localSignatureConfig.heightDp;
            this.dialogAttribute.single_width = localSignatureConfig.widthDp;
            this.dialogAttribute.title = null;
            this.dialogAttribute.titleSpanFromOffset = 0;
            this.dialogAttribute.titleSpanToOffset = 0;
        }

        this.singleWidthPx = this.config.dipToPixel(this.dialogAttribute.single_width);
        this.singleHeightPx = this.config.dipToPixel(this.dialogAttribute.single_height);
        this.buttonWidthPx = this.config.getFlexablePxSize(BASE_WIDTH_DP);
        this.buttonHeightPx = this.config.getFlexablePxSize(BASE_HEIGHT_DP);

        this.mMassWordLayout = new MassWordLayout(this.dialogAttribute.mass_word_width, this.dialogAttribute.mass_word_height, this.dialogAttribute.mass_words_in_single_line);

        adjustViewDip();
    }



    /**
     * Rebuilds only dialogAttribute, and signatureObj when given one. Pixel sizes, the mass-word
     * layout and signInputType keep their earlier values until they are recomputed elsewhere.
     */
    private void initAttributes(Object paramObject) {
        this.dialogAttribute = new SignDialogAttribute();
        if ((paramObject instanceof SignatureObj)) {
            this.signatureObj = ((SignatureObj) paramObject);
            this.dialogAttribute.antialias = this.signatureObj.antialias;
            this.dialogAttribute.penColor = this.signatureObj.penColor;
            this.dialogAttribute.single_height = this.signatureObj.single_height; // 设置手写区域的尺寸
            this.dialogAttribute.single_width = this.signatureObj.single_width; // 设置手写区域的尺寸
            this.dialogAttribute.title = this.signatureObj.title;
            this.dialogAttribute.titleSpanFromOffset = this.signatureObj.titleSpanFromOffset;
            this.dialogAttribute.titleSpanToOffset = this.signatureObj.titleSpanToOffset;
            return;
        }
        if ((paramObject instanceof SignatureConfig)) {
            this.dialogAttribute.antialias = false;
            SignatureConfig config = (SignatureConfig) paramObject;
            this.dialogAttribute.penColor = config.penColor;
            this.dialogAttribute.single_height = config.heightDp;// 设置手写区域的尺寸
            this.dialogAttribute.single_width = config.widthDp;// 设置手写区域的尺寸
            this.dialogAttribute.title = null;
            this.dialogAttribute.titleSpanFromOffset = 0;
            this.dialogAttribute.titleSpanToOffset = 0;
        }
    }

    /**
     * Accepts the span only when 0 <= from <= to < title length, with both ends inclusive. For a
     * title of length 5, from 1 to 4 passes but to 5 fails. The title must be non-null, which
     * buildSingleLayout checks before calling.
     */
    private static boolean isTitleSpanValid(SignDialogAttribute attribute) {
        return attribute.titleSpanFromOffset >= 0 && attribute.titleSpanFromOffset <= attribute.titleSpanToOffset
                && attribute.titleSpanToOffset < attribute.title.length();
    }

    /**
     * 旋转图片
     *
     * @param angle 旋转角度
     * @param bitmap 原图
     * @return Bitmap
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // createBitmap with a rotation matrix sizes the output to the rotated bounds. A 90-degree
        // turn of a 200x100 bitmap gives 100x200. The source bitmap is left as it was.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    @Override
    public final View getDoodleView() {
        // No doodle view is provided, so this always returns null.
        return null;
    }


    @Override
    public final void destroy() {

    }

    /**
     * Static setter. The activity it stores is shared by every instance and is finished by
     * finishAndRelease.
     */
    public static void setHostActivity(Activity activity) {
        hostActivity = activity;
    }


    /**
     * Builds the super-sign tree. A vertical root holds a top bar, with cancel at the start and
     * save at the end, and a signing area. The signing area holds the row of pads (id ONE), the
     * title row below it (id THREE), and below that the track strip with the delete button at its
     * end.
     */
    @SuppressLint("NewApi")
    private void buildSuperSignLayout() {
        // Converts the stored sizes in place, as in showSignatureDialog.
        superSignWidth = config.getFlexablePxSize(superSignWidth);
        superSignHeight = config.getFlexablePxSize(superSignHeight);
        // 1、根布局
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(layoutParam);
        rootLayout.setBackground(config.getSuperSignBackground());

        // 2、顶部图片部分
        RelativeLayout topView = new RelativeLayout(context);
        topView.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        topView.setGravity(Gravity.TOP);

        // 顶部图标
        Button cancelImageView = new Button(context);
        Button saveImageView = new Button(context);

        cancelImageView.setBackground(config.getSuperCancel());
        cancelImageView.setGravity(Gravity.START);

        // The button size and margins are raw pixels.
        RelativeLayout.LayoutParams cancelParam = new RelativeLayout.LayoutParams(80, 80);
        cancelParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        cancelParam.setMargins(30, 30, 0, 0);
        cancelImageView.setLayoutParams(cancelParam);

        saveImageView.setBackground(config.getSuperSave());
        saveImageView.setGravity(Gravity.END);
        RelativeLayout.LayoutParams saveParam = new RelativeLayout.LayoutParams(80, 80);
        saveParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        saveParam.setMargins(0, 30, 30, 0);
        saveImageView.setLayoutParams(saveParam);

        topView.addView(cancelImageView);
        topView.addView(saveImageView);

        // 3、正文签名部分
        RelativeLayout signAreaView = new RelativeLayout(context);
        RelativeLayout.LayoutParams signAreaParam = new RelativeLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 40 on each side and 20 above and below the signing area.
        signAreaParam.addRule(RelativeLayout.ALIGN_START);
        signAreaParam.setMargins(40, 20, 40, 20);
        signAreaView.setLayoutParams(signAreaParam);
        signAreaView.setBackground(config.getSuperSignSignBackground());

        // 4、顶部黑色线
        ImageView topHorizontalLineIV = new ImageView(context);
        topHorizontalLineIV.setBackground(config.getSuperSignCorHorizon());
        topHorizontalLineIV
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // 5、正文的两个图片
        buildSignRowLayout();
        LinearLayout signRowLayout = buildSignRowLayout();
        signAreaView.addView(signRowLayout);

        // 6、底部黑色线
        ImageView bottomHorizontalLineIV = new ImageView(context);
        bottomHorizontalLineIV.setBackground(config.getSuperSignCorHorizon());
        bottomHorizontalLineIV
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        signAreaView.addView(topHorizontalLineIV);

        // 7、手写签名的部分
        RelativeLayout signTitleRLayout = new RelativeLayout(context);
        // Target of the strip's BELOW rule further down.
        signTitleRLayout.setId(THREE);
        RelativeLayout.LayoutParams signTitleRLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Sits under the row of pads, which buildSignRowLayout gives id ONE.
        signTitleRLayoutParam.addRule(RelativeLayout.BELOW, ONE);
        signTitleRLayout.setLayoutParams(signTitleRLayoutParam);

        ImageView img = new ImageView(context);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(50, 50);
        imgParam.setMargins(100, 0, 0, 0);
        img.setImageDrawable(config.getSuperSignPen());
        img.setId(TWO);
        img.setLayoutParams(imgParam);

        TextView titleTV = new TextView(context);
        RelativeLayout.LayoutParams titleTVParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleTVParam.setMargins(30, 0, 0, 0);
        // Puts the "手写签名" label to the right of the pen icon, which has id TWO.
        titleTVParam.addRule(RelativeLayout.RIGHT_OF, TWO);
        titleTV.setLayoutParams(titleTVParam);
        titleTV.setText("手写签名");
        titleTV.setTextColor(Color.GRAY);

        signTitleRLayout.addView(img);
        signTitleRLayout.addView(titleTV);
        signTitleRLayout.addView(bottomHorizontalLineIV);

        signAreaView.addView(signTitleRLayout);

        // 8、正文签名部分
        RelativeLayout singAcrossRLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams singAcrossAreaParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                superSignHeight);
        singAcrossAreaParam.addRule(RelativeLayout.BELOW, THREE);
        singAcrossRLayout.setLayoutParams(singAcrossAreaParam);

        SuperSignTrackView superSign = new SuperSignTrackView(context, null);
        // Track view width is screenWidth minus superSignWidth, so the delete button of width
        // superSignWidth fills the rest of the row.
        RelativeLayout.LayoutParams trackViewParam = new RelativeLayout.LayoutParams(screenWidth - superSignWidth,
                superSignHeight);
        trackViewParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        trackViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        superSign.setLayoutParams(trackViewParam);
        superSignView = new SignBitmapPager(context, pageBitmaps);

        deleteButton = new ImageButton(context);
        RelativeLayout.LayoutParams deleteBarParam = new RelativeLayout.LayoutParams(superSignWidth, superSignHeight);
        deleteBarParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        deleteBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteButton.setLayoutParams(deleteBarParam);
        deleteButton.setBackground(config.getSuperSignDeleteSigned());

        superSign.bindPager(superSignView);
        singAcrossRLayout.addView(superSign);
        singAcrossRLayout.addView(deleteButton);

        signAreaView.addView(singAcrossRLayout);

        // 添加到根布局
        rootLayout.addView(topView);
        rootLayout.addView(signAreaView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // 添加事件监听函数
        ButtonTouchListener2 buttonTouchListener2 = new ButtonTouchListener2(this, saveImageView, cancelImageView);
        saveImageView.setOnTouchListener(buttonTouchListener2);
        cancelImageView.setOnTouchListener(buttonTouchListener2);
        deleteButton.setOnTouchListener(buttonTouchListener2);
    }

    /**
     * Takes the split bitmap from the pad and resets the pad's bounds. It then shrinks the bitmap
     * to fit the mass-word box, keeping its aspect ratio, and never enlarges it. It returns null
     * if getSplitBitmap throws or yields null. When the bitmap is shrunk, the source is recycled
     * and only the new bitmap is returned.
     */
    private Bitmap cropToFrame() {

        Bitmap originBitmap = null;
        MassWordLayout layout = mMassWordLayout;

        try {
            originBitmap = signatureCanvas.getSplitBitmap();
        } catch (Throwable e) {
            return null;
        }
        // Runs whenever getSplitBitmap returns, including when it returns null, so the pad's
        // bounds are reset before any scaling.
        signatureCanvas.resetBounds();
        if (originBitmap == null) {
            return originBitmap;
        }

        // These locals shadow the fields of the same name and hold the mass-word box size.
        int viewWidth = layout.wordWidth;
        int viewHeight = layout.wordHeight;
        float bitmapWidth = originBitmap.getWidth();
        float bitmapHeight = originBitmap.getHeight();

        // Picks which side to fit. When the box is relatively wider than the bitmap, the height
        // decides. Otherwise the width does.
        if ((viewWidth / viewHeight) >= (bitmapWidth / bitmapHeight)) {

            // A bitmap already shorter than the box is returned unscaled, so this path never
            // enlarges.
            if (bitmapHeight < viewHeight) {
                return originBitmap;
            }
            Rect src = new Rect(0, 0, originBitmap.getWidth(), originBitmap.getHeight());

            int h = viewHeight;
            // Width follows proportionally. A 150x300 bitmap in a 100x100 box gives h = 100 and w
            // = 100 / 300 * 150 = 50.
            int w = (int) (h / bitmapHeight * bitmapWidth);

            Rect dst = new Rect(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(dst.width(), dst.height(), Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);// 抗锯齿
            canvas.drawBitmap(originBitmap, src, dst, paint);
            // The source is recycled once drawn into the new bitmap, so the caller must not hold
            // on to the split bitmap.
            originBitmap.recycle();
            return bitmap;
        } else {

            if (bitmapWidth < viewWidth) {
                return originBitmap;
            }
            Rect src = new Rect(0, 0, originBitmap.getWidth(), originBitmap.getHeight());

            int w = viewWidth;
            // Height follows proportionally. A 300x150 bitmap in a 100x100 box gives w = 100 and h
            // = 100 / 300 * 150 = 50.
            int h = (int) (w / bitmapWidth * bitmapHeight);
            Rect dst = new Rect(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(dst.width(), dst.height(), Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);// 抗锯齿
            canvas.drawBitmap(originBitmap, src, dst, paint);
            originBitmap.recycle();
            return bitmap;
        }
    }

    /**
     * 带缩放功能的截屏
     *
     * @return 取得了输入信息的返回图片
     * @throws Throwable 用于将异常信息向上抛，提请外部程序注意
     */

    @Override
    public final Bitmap scaleSignature(float scale) throws Throwable {

        // Crops the pad to its drawn bounds, then shrinks the result to fit a box of singleWidthPx
        // x singleHeightPx times scale, keeping its aspect ratio. Exceptions from cropToBounds are
        // rethrown to the caller unchanged.
        Bitmap origBitmap = null;
        try {
            origBitmap = signatureCanvas.cropToBounds(null);
        } catch (Throwable e) {
            throw e;
        }

        float origBitmapWidth = origBitmap.getWidth();
        float origBitmapHeight = origBitmap.getHeight();

        Matrix matrix = new Matrix();// 缩放矩阵

        float targetBitmapWidth = singleWidthPx * scale;
        float targetBitmapHeight = singleHeightPx * scale;
        // Compares aspect ratios to pick the fitting side. With a 300x100 target (ratio 3) and a
        // 600x400 bitmap (ratio 1.5), the height decides: the factor is 100 / 400 = 0.25, and the
        // output is 150x100.
        if ((targetBitmapWidth / targetBitmapHeight) > (origBitmapWidth / origBitmapHeight)) {
            // If the bitmap is already smaller on the deciding side, it is returned as cropped,
            // with no copy and no enlargement.
            if (origBitmapHeight < targetBitmapHeight) {// 如果原图高度小于目标尺寸，原样返回
                return origBitmap;
            }
            matrix.postScale((targetBitmapHeight / origBitmapHeight), (targetBitmapHeight / origBitmapHeight));
        } else {
            if (origBitmapWidth < targetBitmapWidth) {// 如果原图宽度小于目标尺寸，原样返回
                return origBitmap;
            }
            matrix.postScale((targetBitmapWidth / origBitmapWidth), (targetBitmapWidth / origBitmapWidth));
        }

        // Applies the uniform scale with filtering to produce a new bitmap. The cropped source is
        // not recycled here.
        Bitmap resizedBitmap = Bitmap.createBitmap(origBitmap, 0, 0, (int) origBitmapWidth, (int) origBitmapHeight,
                matrix, true);
        return resizedBitmap;
    }

    /**
     * Joins the pages left to right on one canvas, then fits the joined image to the scaled single
     * box with the same rules as scaleSignature. The canvas is sized from the first page: its
     * width times the page count, by its height. Every page is placed at a multiple of that width,
     * so larger pages are clipped. An empty list fails at get(0).
     */
    @Override
    public final Bitmap superSignScaleSignature(float scale) throws Throwable {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        int listSize = pageBitmaps.size();

        // For example, three 540x405 pages produce a 1620x405 image before scaling.
        Bitmap superSignBitmap = Bitmap.createBitmap(pageBitmaps.get(0).getWidth() * listSize,
                pageBitmaps.get(0).getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(superSignBitmap);
        int beginX = 0;
        for (int i = 0; i < listSize; i++) {
            canvas.drawBitmap(pageBitmaps.get(i), beginX, 0, paint);
            beginX += pageBitmaps.get(0).getWidth();
        }

        Bitmap origBitmap = superSignBitmap;

        float origBitmapWidth = origBitmap.getWidth();
        float origBitmapHeight = origBitmap.getHeight();

        Matrix matrix = new Matrix();// 缩放矩阵

        float targetBitmapWidth = singleWidthPx * scale;
        float targetBitmapHeight = singleHeightPx * scale;
        // With a 300x100 target and a 1620x405 image (ratio 4), the width decides: the factor is
        // 300 / 1620, and the output is about 300x75.
        if ((targetBitmapWidth / targetBitmapHeight) > (origBitmapWidth / origBitmapHeight)) {
            if (origBitmapHeight < targetBitmapHeight) {// 如果原图高度小于目标尺寸，原样返回
                return origBitmap;
            }
            matrix.postScale((targetBitmapHeight / origBitmapHeight), (targetBitmapHeight / origBitmapHeight));
        } else {
            if (origBitmapWidth < targetBitmapWidth) {// 如果原图宽度小于目标尺寸，原样返回
                return origBitmap;
            }
            matrix.postScale((targetBitmapWidth / origBitmapWidth), (targetBitmapWidth / origBitmapWidth));
        }

        Bitmap resizedBitmap = Bitmap.createBitmap(origBitmap, 0, 0, (int) origBitmapWidth, (int) origBitmapHeight,
                matrix, true);
        return resizedBitmap;
    }

    /**
     * Releases the single pad and nulls the field, so that isDrawn and clearDrawing then take
     * their no-pad branches.
     */
    private void releaseCanvas() {
        if (signatureCanvas != null) {
            signatureCanvas.release();
            signatureCanvas = null;
        }
    }

    /**
     * Finishes the static host activity and then releases the pad. It fails if setHostActivity has
     * not been called.
     */
    final void finishAndRelease() {
        hostActivity.finish();
        releaseCanvas();
    }

    /**
     * Builds the single layout. rootLayout holds a FrameLayout of viewWidth x viewHeight. A
     * FrameLayout draws its children in the order they are added, so the title comes first, then
     * the camera preview layer, the pad and the button row on top. The pad and preview layer are
     * both viewHeight - minHeight tall.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void buildSingleLayout() throws Throwable {

        ConfigManager configManager = config;
        SignDialogAttribute dialogAttr = dialogAttribute;

        // build the main layout which will apply to user's screen
        FrameLayout containerLayout = new FrameLayout(context);
        containerLayout.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        // build common layout
        RelativeLayout previewLayout = new RelativeLayout(context);
        previewLayout.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight - minHeight));

        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.setGravity(Gravity.TOP);

        rootLayout.setBackgroundDrawable(configManager.getSingleBackground());

        // 显示title
        if (dialogAttr.title != null) {
            TextView titleView = new TextView(context);
            titleView.setPadding(configManager.getFitPxSize(40), configManager.getFitPxSize(20),
                    configManager.getFitPxSize(40), 0);
            titleView.setTextScaleX(1.1f);
            titleView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.parseColor("#7b515151"));
            SpannableString styledTitle = new SpannableString(dialogAttr.title);
            if (isTitleSpanValid(dialogAttr)) {
                // The end index adds DEFAULT_ONE, so both offsets are inclusive. From 2 to 4
                // enlarges characters 2, 3 and 4 by SPAN_SCALE.
                styledTitle.setSpan(new RelativeSizeSpan(SPAN_SCALE), dialogAttr.titleSpanFromOffset,
                        dialogAttr.titleSpanToOffset + DEFAULT_ONE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(styledTitle);

            containerLayout.addView(titleView);
        }
        // 摄像头
        if (isCameraEnabled()) {
            evidenceIndex = FIRST_EVIDENCE_INDEX;
            cameraPreview = new Preview(context, 640, 480, true, 100);

            // View.post queues the runnable on the UI thread, so it runs after the current layout
            // pass rather than immediately.
            cameraPreview.post(new FaceDetectionEnabler(this, cameraPreview));
            cameraPreview.setCameraCallback(new CameraInitCallback(this));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            // The preview is a quarter of the view width, with its height taken from the screen's
            // aspect ratio. On a 1080x1920 screen with viewWidth 1080, the ratio is 0.5625, giving
            // 270 x 480 pixels, with a small fit margin at the bottom-right.
            float ratio = (float) screenWidth / (float) screenHeight;
            layoutParams.width = viewWidth / 4;
            layoutParams.height = (int) (layoutParams.width / ratio);
            layoutParams.bottomMargin = layoutParams.rightMargin = configManager.getFitPxSize(5);
            cameraPreview.setLayoutParams(layoutParams);
            previewLayout.addView(cameraPreview);
            if (!isCameraEnabled()) {
                cameraPreview.setVisibility(View.INVISIBLE);
            }

            cameraAgent = new CameraAgent(this, cameraPreview);
        }
        // The pad matches the preview layer's size. Construction errors are rethrown so that they
        // reach the showSignatureDialog caller.
        try {
            signatureCanvas = new SignatureView(context, configManager, viewWidth, viewHeight - minHeight, true, 1,
                    dialogAttr.antialias, false);
        } catch (Throwable e) {
            throw e;
        }
        signatureCanvas.setPenColor(dialogAttr.penColor);
        ImageButton confirm = new ImageButton(context);
        ImageButton clear = new ImageButton(context);
        ImageButton cancel = new ImageButton(context);

        // Confirm is aligned to the bottom and start, clear to the bottom centre, and cancel to
        // the bottom and end, each with the flexible button size.
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(buttonWidthPx, buttonHeightPx);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        confirmParams.setMargins(configManager.getFitPxSize(20), 0, 0, 0);

        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(buttonWidthPx, buttonHeightPx);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        clearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(buttonWidthPx, buttonHeightPx);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelParams.setMargins(0, 0, configManager.getFitPxSize(20), 0);

        confirm.setLayoutParams(confirmParams);
        clear.setLayoutParams(clearParams);
        cancel.setLayoutParams(cancelParams);

        confirm.setBackground(configManager.getOK());
        clear.setBackground(configManager.getClear());
        cancel.setBackground(configManager.getCancel());

        // ⑤按钮
        RelativeLayout buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        buttonLayout.setPadding(0, 0, 0, configManager.getFitPxSize(20));
        buttonLayout.setLayoutParams(layoutParams);

        buttonLayout.addView(confirm);
        buttonLayout.addView(clear);
        buttonLayout.addView(cancel);


        // One listener serves all three buttons. It receives each button, the config and the
        // attributes, so it can tell the buttons apart.
        SignButtonTouchListener signButtonTouchListener = new SignButtonTouchListener(this, confirm, configManager,
                context, clear, cancel, dialogAttr);
        confirm.setOnTouchListener(signButtonTouchListener);
        clear.setOnTouchListener(signButtonTouchListener);
        cancel.setOnTouchListener(signButtonTouchListener);

        // The order of these calls sets the drawing order: preview layer, then pad, then buttons
        // on top.
        containerLayout.addView(previewLayout);
        containerLayout.addView(signatureCanvas);// 手写区域
        containerLayout.addView(buttonLayout);
        rootLayout.addView(containerLayout);
    }

    /**
     * Builds a horizontal row of screen width and halfWidth * 3/4 height, with id ONE. The row
     * holds a vertical line, the left pad, a centre line, the right pad and a right line. Each pad
     * is halfWidth square. On a 1080-pixel screen, halfWidth is 540 and the row is 1080x405. Each
     * call makes new pads and overwrites leftSignCanvas and rightSignCanvas.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private LinearLayout buildSignRowLayout() {

        // Recomputed on every call. flushTracks later uses the value from the most recent build to
        // shift each segment.
        halfWidth = config.getScreenWidthPixals() / 2;
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(config.getScreenWidthPixals(), halfWidth * 3 / 4));
        ll.setId(ONE);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ImageView leftVLine = new ImageView(this.context);
        leftVLine.setBackground(this.config.getSuperSignCorVertical());
        ll.addView(leftVLine);

        try {
            leftSignCanvas = new SignatureView(this.context, this.config, this.halfWidth, this.halfWidth, true, 1, false, false);
            leftSignCanvas.setBackground(this.config.getSuperSignAcrossMiBackground());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The left and right pads get different listeners: CaptureListener on the left and
        // ResultDispatcher on the right.
        leftSignCanvas.setListener(new CaptureListener(this));
        ll.addView(leftSignCanvas);

        // 中间黑色线
        ImageView centorVLine = new ImageView(this.context);
        centorVLine.setBackground(this.config.getSuperSignCorVertical());
        ll.addView(centorVLine);


        try {
            rightSignCanvas = new SignatureView(this.context, this.config, this.halfWidth, this.halfWidth, true, 1, false, false);
            rightSignCanvas.setBackground(this.config.getSuperSignAcrossMiBackground());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        rightSignCanvas.setListener(new ResultDispatcher(this));
        ll.addView(rightSignCanvas);

        // 右侧黑色线
        ImageView rightVLine = new ImageView(this.context);
        rightVLine.setBackground(this.config.getSuperSignCorVertical());
        ll.addView(rightVLine);
        return ll;

    }

    /**
     * True only when a SignatureObj is present and its openCamera flag is set.
     */
    final boolean isCameraEnabled() {
        return signatureObj != null && signatureObj.openCamera;
    }

    /**
     * Sets the screen size and the single-layout size. The width is the full screen width, and the
     * height is the screen height minus the system bar. That height is raised to at least
     * getFitPxSize(100), which is also stored as minHeight. For example, with a 1920-pixel screen,
     * a 72-pixel bar and a fit value of 150, viewHeight is 1848 and the pad is 1698 tall. A height
     * clamped up to minHeight leaves a pad of zero height.
     */
    @Override
    public final void adjustViewDip() {
        ConfigManager configManager = this.config;

        this.screenWidth = configManager.getScreenWidthPixals();
        this.screenHeight = configManager.getScreenHeightPixals();
        int statusBarHeight = configManager.getSystemBarHeight();
        // 获取宽
        int w = Math.min(this.screenWidth, this.screenWidth);
        // 获取高
        int h = Math.min(this.screenHeight, this.screenHeight - statusBarHeight);

        // 最小高度
        int minHeight = configManager.getFitPxSize(100);
        // 如果高还小于最小高度，
        if (h < minHeight) {
            h = minHeight;
        }


        this.viewWidth = w;
        this.minHeight = minHeight;
        this.viewHeight = h;
    }

    @Override
    public final boolean isDrawn() {
        // False when there is no single pad, such as in the super-sign layout or after release.
        if (signatureCanvas != null) {
            return signatureCanvas.hasStrokes;
        }
        return false;
    }

    @Override
    public final void clearDrawing() {
        // Does nothing when no single pad exists.
        if (signatureCanvas != null) {
            signatureCanvas.clear();
        }
    }

    @Override
    public final void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public final void cancel() {
        // Closes the activity before notifying, so onCancel runs after the pad has been released.
        finishAndRelease();
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
    }

    /**
     * Encodes the pad's stroke data into signatureObj.Points, creating a new value when none
     * exists and updating the existing one otherwise. It uses the pad size viewWidth x viewHeight
     * - minHeight. If recording is on, it also keeps the raw stroke string. The listener is called
     * before finishAndRelease, so the pad still exists during onConfirm.
     */
    @Override
    public final void confirm() {
        if (null != this.signatureObj) {
            if (this.signatureObj.Points == null) {
                this.signatureObj.Points = GenUtil.getEncodedTrackInfo(this.signatureObj.Signer,
                        this.signatureObj.penColor, signatureCanvas.getSignatureData(),
                        signatureCanvas.getRecordCount(), this.viewWidth, viewHeight - minHeight);
            } else {
                GenUtil.setEncodedTrackInfo(this.signatureObj.Signer, this.signatureObj.Points,
                        this.signatureObj.penColor, signatureCanvas.getSignatureData(),
                        signatureCanvas.getRecordCount(), this.viewWidth, viewHeight - minHeight);
            }
            if (this.signatureObj.enableSignatureRecording) {
                this.signatureObj.pointStrackString = signatureCanvas.getSignatureData();
            }
        }
        if (null != this.confirmListener) {
            this.confirmListener.onConfirm();
        }
        finishAndRelease();
    }

    /**
     * Only notifies the listener. Unlike cancel and confirm, it neither finishes the activity nor
     * releases the pad.
     */
    @Override
    public final void dismiss() {
        if (null != confirmListener) {
            confirmListener.onDismiss();
        }
    }

    /**
     * Returns null until showSignatureDialog has built a layout.
     */
    @Override
    public final View getMySingleView() {
        return rootLayout;
    }

    /**
     * Maps the display rotation to degrees and subtracts 90. ROTATION_0 gives -90, ROTATION_90
     * gives 0, ROTATION_180 gives 90 and ROTATION_270 gives 180. An unlisted value also gives -90.
     */
    public final int getRotationOffset() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int degrees = 0;
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        degrees -= 90;
        return degrees;
    }

    /**
     * 获取签名原图
     *
     * @return 取得了输入信息的返回图片
     * @throws Throwable 用于将异常信息向上抛，提请外部程序注意
     */
    @Override
    public final Bitmap getOrignalSignature() throws Throwable {
        // Returns the pad cropped to its drawn bounds with no scaling. Exceptions pass to the
        // caller.
        return signatureCanvas.cropToBounds(null);
    }

    /**
     * Merges the super-sign track segments and then finishes the screen the same way confirm does.
     * Segment 0 is kept as is. In every later segment, each line "x,field,y,time" has x shifted by
     * halfWidth times the segment's list position. With halfWidth 540, the line "10,1,20,5" in
     * segment 2 becomes "1090,1,20,5". Each line needs at least four comma-separated fields and an
     * integer x, or parsing throws.
     */
    public final void flushTracks() {
        // 1、合并轨迹坐标
        if (null != trackSegments && trackSegments.size() > 0) {
            for (int i = 0; i < trackSegments.size(); i++) {
                if (i != 0) {
                    String trackString = trackSegments.get(i).text;
                    String[] trackPixels = trackString.split("\n");
                    StringBuffer tracksBuffer = new StringBuffer();
                    for (String trackLine : trackPixels) {
                        String[] pixels = trackLine.split(",");
                        // 按所在格子平移横坐标
                        int x = Integer.parseInt(pixels[0]) + halfWidth * i;
                        pixels[0] = new StringBuilder().append(x).toString();
                        // The second and third fields pass through unchanged, and every rebuilt
                        // line ends with a newline.
                        String isFisrt = pixels[1];
                        String y = pixels[2];
                        String timeStamp = pixels[3];
                        tracksBuffer.append(new StringBuffer()
                                .append(new StringBuilder().append(x).append(",").append(isFisrt).append(",").append(y)
                                        .append(",").append(timeStamp).append("\n").toString())
                                .toString());

                    }
                    mergedTracks.add(tracksBuffer.toString());
                } else {
                    // Segment 0 is appended without rebuilding, so it must already end with a
                    // newline, or its last line would run into the next segment's first line.
                    mergedTracks.add(trackSegments.get(i).text);
                }

            }
        }

        // Cleared even when the list was empty, so later flushes do not merge the same segments
        // again.
        trackSegments.clear();// 清空已经合并的Track信息

        if (signatureObj != null) {
            StringBuilder trackStringBuilder = new StringBuilder();
            for (String subTrackString : mergedTracks) {
                trackStringBuilder.append(subTrackString);
            }
            // Counts the merged lines. split drops trailing empty strings, so the final newline
            // adds nothing. Empty merged text still counts as 1.
            int numTracks = trackStringBuilder.toString().split("\n").length;

            // Encodes with the same single-layout dimensions that confirm uses, viewWidth x
            // viewHeight - minHeight, creating Points when absent and updating it otherwise.
            if (this.signatureObj.Points == null) {
                this.signatureObj.Points = GenUtil.getEncodedTrackInfo(this.signatureObj.Signer,
                        this.signatureObj.penColor, trackStringBuilder.toString(), numTracks, viewWidth,
                        viewHeight - minHeight);
            } else {
                GenUtil.setEncodedTrackInfo(this.signatureObj.Signer, this.signatureObj.Points,
                        this.signatureObj.penColor, trackStringBuilder.toString(), numTracks, viewWidth,
                        viewHeight - minHeight);
            }
            if (this.signatureObj.enableSignatureRecording) {
                this.signatureObj.pointStrackString = trackStringBuilder.toString();
            }
        }
        if (null != this.confirmListener) {
            this.confirmListener.onConfirm();
        }
        finishAndRelease();

    }

    /**
     * Pairs an integer index with a bitmap. The setters are private, so outside code can only read
     * the pair through its getters.
     */
    final class IndexedBitmap {
        int index;
        Bitmap bitmap;

        public IndexedBitmap(int i, Bitmap b) {
            this.index = i;
            this.bitmap = b;
        }

        @SuppressWarnings("unused")
        private void setIndex(int index) {
            this.index = index;
        }

        @SuppressWarnings("unused")
        private void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public final int getIndex() {
            return index;
        }

        public final Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Holds one pane's stroke text together with an offset. flushTracks reads only the text and
     * takes the pane shift from the segment's list position instead of the offset.
     */
    final class TrackSegment {
        private int offset;
        String text;

        public TrackSegment(int i, String s) {
            this.offset = i;
            this.text = s;
        }

        private void setOffset(int offset) {
            this.offset = offset;
        }

        private void setText(String text) {
            this.text = text;
        }

        @SuppressWarnings("unused")
        private int getOffset() {
            return offset;
        }

        public final String getText() {
            return text;
        }
    }
}
