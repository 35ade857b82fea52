/*
 * Process-wide singleton that drives one comment signature. setSignIndex and setContext must be
 * called before showComment. showComment finds the CommentObj with that Cid among the memcache's
 * signatures, builds its CommentDialog and layout view, and attaches a CommentDialogCallback. That
 * callback writes results back into the package-private fields here. release drops the instance,
 * so the next getInstance builds a new one that reads the listener again.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

/**
 * 批注签名会话，负责创建批注对话框并回传签名结果<br>
 */
public class SignatureSession {

	OnSignatureResultListener resultListener;
	/**
	 * -1 means no index has been chosen; release resets it.
	 */
	int currentSignIndex = -1;
	/**
	 * Dialog spans keyed by sign index, filled by CommentDialogCallback on confirm.
	 */
	SparseArray<FaceSpan[]> signBitmaps = new SparseArray<FaceSpan[]>();
	CommentDialog commentDialog;
	SignResult result;
	private AnySignMemcache memcache = AnySignMemcache.getInstance();
	/**
	 * volatile so the double-checked getInstance never hands out a partly built instance.
	 */
	private static volatile SignatureSession instance;
	CommentObj comment;
	ConfigManager configManager = ConfigManager.getInstance(this.context);
	private Context context;
	private View view;

	private SignatureSession() {
		// Clearing the buffer here means each new session starts without buffered data left from
		// an earlier one.
		configManager.clearBuffer();
		resultListener = memcache.getResultListener();
	}

	public static SignatureSession getInstance() {
		if (instance == null) {
			synchronized (SignatureSession.class) {
				if (instance == null) {
					instance = new SignatureSession();
				}
			}
		}
		return instance;
	}

	public final void setSignIndex(int signIndex) {
		this.currentSignIndex = signIndex;
	}

	public final void setContext(Context mContext) {
		this.context = mContext;
	}

	public final void release() {
		instance = null;
		view = null;
		memcache = null;
		comment = null ;
		currentSignIndex = -1;
		configManager = null;
		signBitmaps.clear();
	}

	public final int showComment() {
		List<Signature> signatures = memcache.getSignatures();
		comment = null;
		for (Signature signature : signatures) {
			if (signature.Cid == currentSignIndex) {
				comment = (CommentObj) signature;
				break;
			}
		}

		if (comment == null) {
			return SignatureAPI.ERROR_WRONG_SIGNINDEX;
		}

		commentDialog = new CommentDialog(comment.mass_dlg_type, context,
				comment, null);
		
		// A fresh result is made on each showComment, so fields set during an earlier dialog, such
		// as eviPic, do not carry over.
		result = new SignResult();
		
		try {
			commentDialog.initViews();
			view = CommentDialog.getLayoutFor(comment.mass_dlg_type);
		} catch (Throwable e) {
			
			String msg_error = e.getMessage();
			if (msg_error != null) {
				AnySignLogger.w_full(msg_error);
			}

			// Only out-of-memory is reported to the listener, as ERROR_OUT_OF_MEMORY; other
			// failures are only logged, and the method still attaches the callback and returns
			// SUCCESS.
			if (e instanceof OutOfMemoryError) {
				if (resultListener != null) {
					result.signIndex = currentSignIndex;
					result.signType = SignatureType.SIGN_TYPE_COMMENT;
					result.resultCode = SignatureAPI.ERROR_OUT_OF_MEMORY;
					resultListener.onSignResult(result);
				}
			}
		}
		
		commentDialog.setOnConfirmListener(new CommentDialogCallback(this));
		return SignatureAPI.SUCCESS;
	}

	public final View getView(){
		return view;
	}
}
