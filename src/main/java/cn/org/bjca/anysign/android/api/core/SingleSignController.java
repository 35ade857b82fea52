/*
 * Singleton that opens the input UI for one signature field. showSignature finds the signature
 * whose Cid equals the static signatureCid and shows either its custom input plugin or a
 * SignatureDialogHost. It then keeps the resulting view and attaches a SignConfirmListener.
 * Failures while showing are logged; a missing class shows a toast, and running out of memory is
 * reported to the listener captured at construction. release drops the instance, so the next
 * getInstance builds a fresh one.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

/**
 * 单个签名域的签名控制器
 */
public class SingleSignController {
	private static volatile SingleSignController instance;
	/**
	 * Holds a full Cid (200 + index), as the out-of-memory path subtracts 200; it must be set
	 * before showSignature.
	 */
	static int signatureCid = -1;
	private View signatureView;
	private Context context;
	SignResult result;
 	SignatureObj signatureObj;
 	// 如果是自定义插件,这里返回的是自定义插件的父接口类型,
 	// 之后直接调用showSignatureDialog()会弹出对应的自定义插件
 	ISingleInputApi inputApi;
 	private AnySignMemcache memcache = AnySignMemcache.getInstance();
 	ConfigManager config = ConfigManager.getInstance(context);
 	OnSignatureResultListener resultListener;

	private SingleSignController() {
		super();
		config.clearBuffer();
		// The listener is read once here; a listener set later is seen only after release and a
		// new getInstance.
		resultListener = memcache.getResultListener();
	}

	public static SingleSignController getInstance() {
		// Double-checked locking on a volatile field creates at most one instance across threads.
		if (instance == null) {
			synchronized (SingleSignController.class) {
				if (instance == null) {
					instance = new SingleSignController();
				}
			}
		}
		return instance;
	}

	public static void setSignatureCid(int baseCid) {
		signatureCid = baseCid;
	};

	public final void setContext(Context context) {
		this.context = context;
	}

	public final int showSignature() {
		signatureObj = null;
		for (Signature sig : memcache.getSignatures()) {
			int iCid = sig.Cid;
			// The first signature with a matching Cid wins; it is cast to SignatureObj.
			if (iCid == signatureCid) {
				signatureObj = (SignatureObj) sig;
				break;
			}
		}
		if (signatureObj == null)
			return SignatureAPI.ERROR_WRONG_SIGNINDEX; //SIGNATURE_NOT_EXSIST
		
		//是否自定义签名插件
	    inputApi = signatureObj.customSignature==null ? new SignatureDialogHost(
				context, signatureObj) : signatureObj.customSignature;
		final ISingleInputApi tapi = inputApi;			                                            
		
		result = new SignResult();
		try {
			// Any Throwable is caught, so the confirm listener is still attached and 0 returned
			// even when showing failed.
			tapi.showSignatureDialog();
			signatureView = tapi.getMySingleView();
		} catch (Throwable e) {
			String msg = e.getMessage();
			if (msg != null)
				AnySignLogger.w_full(msg);
			if (e instanceof NoClassDefFoundError) {
				Toast toast = Toast.makeText(context,
				"没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			if (e instanceof java.lang.OutOfMemoryError) {
				if (resultListener != null) {
					// Reports the index, not the Cid; for example, Cid 203 becomes signIndex 3.
					result.signIndex = signatureCid-200;
					result.signType = SignatureType.SIGN_TYPE_SIGN;
					result.resultCode = SignatureAPI.ERROR_OUT_OF_MEMORY;
					resultListener.onSignResult(result);
				}
			}
		}
		tapi.setOnConfirmListener(new SignConfirmListener(this));
		return 0;
	}

	/**
	 * 换下控制器当前的输入界面（确认、取消后传null，之后的确认不再处理）
	 */
	static void clearDialog(SingleSignController controller, ISingleInputApi inputApi) {
		// Replacing inputApi means later confirmations no longer reach the previous input.
		controller.inputApi = inputApi;
	}

	public final View getSignatureView(){
		return signatureView;
	}

	public final void release() {
		instance = null;
		signatureView = null;
		memcache = null;
		signatureObj = null;
		signatureCid = -1;
		config = null;
	}
}
