/*
 * Base class for a single-signature input. The constructor copies size, colour and title settings
 * from either a SignatureObj or a SignatureConfig into a SignDialogAttribute, converts the dp
 * sizes to pixels through ConfigManager and builds the SignatureView canvas. confirm turns the
 * drawn strokes into encoded track data on the SignatureObj, notifies the OnConfirmListener and
 * then dismisses, which clears the canvas. scaleSignature and getOrignalSignature crop the drawing
 * for output, and destroy releases the canvas.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignatureApi;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

public abstract class AbsSingleInputApi implements ISingleInputApi, SignatureApi{

	private Activity            activity;
	private SignDialogAttribute dialogAttribute;
	private ConfigManager       configManager;
	private SignatureView doodleView;
	private float               singleWidth;
	private float               singleHeight;
	/**
	 * Set only when built from a SignatureObj. With a SignatureConfig it stays null, so confirm
	 * only notifies the listener.
	 */
	private SignatureObj        signatureObj;
	private SignatureConfig sealItem;

	private OnConfirmListener   confirmListener;
	
	public AbsSingleInputApi(Activity activity, Object obj) throws Throwable{
		// The assert only runs when assertions are enabled. Otherwise an object of neither type
		// skips both branches, and the attribute keeps whatever SignDialogAttribute sets on
		// construction.
		assert(obj != null);
		this.activity = activity;
		dialogAttribute = new SignDialogAttribute();
		
		if (obj instanceof SignatureObj) {
			SignatureObj signatureObj = (SignatureObj) obj;
			this.signatureObj = signatureObj;
			dialogAttribute.antialias = signatureObj.antialias;
			dialogAttribute.penColor = signatureObj.penColor;
			dialogAttribute.single_dialog_height = signatureObj.single_dialog_height;
			dialogAttribute.single_dialog_width = signatureObj.single_dialog_width;
			dialogAttribute.single_height = signatureObj.single_height;
			dialogAttribute.single_width = signatureObj.single_width;
			dialogAttribute.title = signatureObj.title;
			dialogAttribute.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
			dialogAttribute.titleSpanToOffset = signatureObj.titleSpanToOffset;
		} else if (obj instanceof SignatureConfig) {
			// SignatureConfig carries no antialias or title, so antialias is turned off and the
			// title is cleared. Its height and width become the dialog size, and heightDp and
			// widthDp become the box size.
			dialogAttribute.antialias = false;
			SignatureConfig item = (SignatureConfig) obj;
			dialogAttribute.penColor = item.penColor;
			dialogAttribute.single_dialog_height = item.height;
			dialogAttribute.single_dialog_width = item.width;
			dialogAttribute.single_height = item.heightDp;
			dialogAttribute.single_width = item.widthDp;
			dialogAttribute.title = null;
			dialogAttribute.titleSpanFromOffset = 0;
			dialogAttribute.titleSpanToOffset = 0;
		}
		SignDialogAttribute attribute = dialogAttribute;
		
		// 获取配置信息
		configManager = ConfigManager.getInstance(this.activity);
		
		// 设置单个数据框的宽度
		singleWidth = (float) configManager.dipToPixel(attribute.single_width);
		// 设置单个数据框的高度
		singleHeight = (float) configManager.dipToPixel(attribute.single_height);
		
		int dialogWidth = configManager.dipToPixel(attribute.single_dialog_width);
		int dialogHeight = configManager.dipToPixel(attribute.single_dialog_height);
		
		//画布初始化
		doodleView = new SignatureView(this.activity, configManager, dialogWidth, dialogHeight, true, 1, attribute.antialias,
				false);
		
	}
	
	/**
	 * 初始化ui
	 * @throws Throwable 获取配置信息失败时抛出
	 */
	private void initView(SignDialogAttribute attribute) throws Throwable {


		// Repeats the constructor's setup for an attribute that is already built, replacing the
		// config manager, the box sizes and the canvas.
		dialogAttribute = attribute;
		

		// 获取配置信息
		configManager = ConfigManager.getInstance(this.activity);

		// 设置单个数据框的宽度
		singleWidth = (float) configManager.dipToPixel(attribute.single_width);
		// 设置单个数据框的高度
		singleHeight = (float) configManager.dipToPixel(attribute.single_height);

		int dialogWidth = configManager.dipToPixel(attribute.single_dialog_width);
		int dialogHeight = configManager.dipToPixel(attribute.single_dialog_height);

		//画布初始化
		doodleView = new SignatureView(this.activity, configManager, dialogWidth, dialogHeight, true, 1, attribute.antialias,
				false);
	}
	
	/**
	 * 将需要处理的数据加载到内部
	 *
	 * @param obj 签名对象或签名配置
	 */
	private void loadSignatureData(Object obj) {

		// Rebuilds dialogAttribute from scratch with the same mapping as the constructor, without
		// touching the canvas or the sizes. For a SignatureConfig, signatureObj keeps its earlier
		// value.
		dialogAttribute = new SignDialogAttribute();
		
		if (obj instanceof SignatureObj) {
			SignatureObj signatureObj = (SignatureObj) obj;
			this.signatureObj = signatureObj;
			dialogAttribute.antialias = signatureObj.antialias;
			dialogAttribute.penColor = signatureObj.penColor;
			dialogAttribute.single_dialog_height = signatureObj.single_dialog_height;
			dialogAttribute.single_dialog_width = signatureObj.single_dialog_width;
			dialogAttribute.single_height = signatureObj.single_height;
			dialogAttribute.single_width = signatureObj.single_width;
			dialogAttribute.title = signatureObj.title;
			dialogAttribute.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
			dialogAttribute.titleSpanToOffset = signatureObj.titleSpanToOffset;
		} else if (obj instanceof SignatureConfig) {
			dialogAttribute.antialias = false;
			SignatureConfig item = (SignatureConfig) obj;
			dialogAttribute.penColor = item.penColor;
			dialogAttribute.single_dialog_height = item.height;
			dialogAttribute.single_dialog_width = item.width;
			dialogAttribute.single_height = item.heightDp;
			dialogAttribute.single_width = item.widthDp;
			dialogAttribute.title = null;
			dialogAttribute.titleSpanFromOffset = 0;
			dialogAttribute.titleSpanToOffset = 0;
		}
	}
	
	/**
	 * <pre>
	 * 调整每个单独框的大小
	 * </pre>
	 */
	public void adjustViewDip() {
		// getFitPxSize is applied to the current pixel values, so each call rescales again rather
		// than starting over from dp.
		singleWidth = configManager.getFitPxSize(singleWidth);
		singleHeight = configManager.getFitPxSize(singleHeight);
	}
	
	/**
	 * 取消电子签名时回调
	 */
	public void cancel() {
		if (null != confirmListener) {
			// onCancel is followed by onDismiss. Unlike dismiss, cancel does not clear the canvas.
			confirmListener.onCancel();
			confirmListener.onDismiss();
		}
	}
	
	/**
	 * 清除之前绘制的书写痕迹
	 */
	public void clearDrawing() {
		//绘图组件
		if (doodleView != null) {
			doodleView.clear();
		}
	}
	
	/**
	 * <pre>
	 * 确认签名
	 * </pre>
	 */
	public void confirm() {

		//如果没有进行签名
		if (!doodleView.hasStrokes) {
			// With no strokes, a centred long toast asks for a signature, and nothing is encoded
			// or dismissed.
			Toast toast = Toast.makeText(activity, "请输入签名信息",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		SignatureObj signature = signatureObj;
		if (signature != null) {
			// The first confirm creates Points from the stroke data. Later confirms pass the
			// existing Points to setEncodedTrackInfo instead.
			if (signature.Points == null) {
				signature.Points = GenUtil.getEncodedTrackInfo(signature.Signer,
						signature.penColor,
						doodleView.getSignatureData(),
						doodleView.getRecordCount(),
						signature.single_dialog_width,
						signature.single_dialog_height);
				
			} else {
				GenUtil.setEncodedTrackInfo(signature.Signer, signature.Points,
						signature.penColor,
						doodleView.getSignatureData(),
						doodleView.getRecordCount(),
						signature.single_dialog_width,
						signature.single_dialog_height);
			}
			
			if (signature.enableSignatureRecording) {
				// With recording enabled, the raw stroke data is also kept on the signature
				// object.
				signature.pointStrackString = doodleView.getSignatureData();
			}
		}
		
		//将确认结果通知接口调用者
		if (null != confirmListener) {
			confirmListener.onConfirm();
		}
		
		// dismiss runs after onConfirm, so the listener can still read the canvas before it is
		// cleared.
		this.dismiss();
	}
	
	
	
	/**
	 * 界面销毁
	 */
	public void destroy() {
		if (doodleView != null) {
			doodleView.release();
		}
	}
	
	/**
	 * <pre>
	 * 关闭dialog, 通知监听器并清除书写痕迹
	 * </pre>
	 */
	public void dismiss() {


		if (confirmListener != null) {
			confirmListener.onDismiss();
		}

		this.clearDrawing();

	}
	
	@Override
	public View getDoodleView() {
		return doodleView;
	}
	
	public Bitmap getOrignalSignature() throws Throwable {
		if(doodleView==null)return null;
		return doodleView.cropToBounds(null);
	}
	
	@Override
	public boolean isDrawn() {
		if(doodleView!=null)
			return doodleView.hasStrokes;
		return false;
	}
	
	/**
	 * 获取处理过后的图像
	 * @return 按单个数据框大小缩放后的签名图像
	 */
	public Bitmap scaleSignature(float scale) throws Throwable {
		if(doodleView==null)return null;
		
		Bitmap tmpbitmap = doodleView.cropToBounds(null);
		
		float signature_width = tmpbitmap.getWidth();
		float signature_height = tmpbitmap.getHeight();
		Matrix matrix = new Matrix();
		
		// When the box is wider in proportion than the drawing, height limits the fit. Example: a
		// 200x100 box (ratio 2) and a 300x300 drawing (ratio 1); 300 is not below 100, so the
		// factor 100/300 gives 100x100.
		if (singleWidth / singleHeight > signature_width
				/ signature_height) {
			// A drawing already smaller along the limiting side is returned unscaled, so it is
			// never enlarged.
			if (signature_height < singleHeight) {
				return tmpbitmap;
			}
			float scale_x = singleHeight / signature_height;
			matrix.postScale(scale_x, scale_x);
		}else {
			// Otherwise width limits the fit: a 200x100 box and a 400x100 drawing (ratio 4) scale
			// by 200/400 to 200x50.
			if (signature_width < singleWidth) {
				return tmpbitmap;
			}
			float scale_x = singleWidth / signature_width;
			matrix.postScale(scale_x, scale_x);
		}
		
		// Filtering (true) smooths the reduced copy, and a new bitmap is returned.
		tmpbitmap = Bitmap.createBitmap(tmpbitmap, 0, 0,
				tmpbitmap.getWidth(), tmpbitmap.getHeight(), matrix, true);
		
		return tmpbitmap;
		
	}
	
	public Bitmap superSignScaleSignature(float scale) throws Throwable {
		
		return null;
	}
	
	/**
	 * 设置动画,此处不做任何实现。
	 */
	@Override
	public void setAnimation(int anim) {
	}
	
	/**
	 * 设置监听器。
	 *
	 * @param listener 确认监听器
	 */
	@Override
	public void setOnConfirmListener(OnConfirmListener listener) {
		// Only one listener is held: a new call replaces it, and null silences all callbacks.
		confirmListener = listener;
	}
}
