/*
 * Handles the comment dialog's confirm, cancel, dismiss and camera callbacks by reading and
 * updating fields of the shared SignatureSession. On confirm it takes the dialog's combined
 * bitmap, stores its spans and scroll bitmap, scales the comment's rule and image size to that
 * bitmap, encodes it, and sends a success result to the session's listener. Cancel, dismiss and a
 * completed confirm clear session.commentDialog, so a repeated confirm finds no dialog and does
 * nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

final class CommentDialogCallback implements OnConfirmListener {
	
	private SignatureSession session;
	
	CommentDialogCallback(SignatureSession session){
		this.session = session;
	}
	
	@Override
	public final void onCancel() {
		
		session.commentDialog = null;
		if(session.resultListener != null){
			session.resultListener.onCancel(session.currentSignIndex,
					SignatureType.SIGN_TYPE_COMMENT);
		}
	}

	@Override
	public final void onCameraConfirm(int code, byte[] eviPic) {
		session.result.eviPic = eviPic;
	}

	@Override
	public final void onDismiss() {
		session.commentDialog = null;
		if(session.resultListener != null){
			session.resultListener.onDismiss(session.currentSignIndex,
					SignatureType.SIGN_TYPE_COMMENT);
		}
	}

	@Override
	public final void onConfirm() {
		
		CommentObj comment = session.comment;
		ConfigManager configManager = session.configManager;
		if (session.commentDialog != null && comment != null) {
			
			comment.signature = session.commentDialog.getCombinedBitmap();
			
			// The listener gets an immutable ARGB_8888 copy, so later changes to comment.signature
			// do not reach it, and the copy's size drives the conversions below.
			Bitmap signature = comment.signature.copy(
					Bitmap.Config.ARGB_8888, false);
			session.signBitmaps.put(session.currentSignIndex,
					session.commentDialog.getSpans());

			configManager.setBitmapBuffer(session.commentDialog.getScrollBitmap());
			SignRule signRule = comment.SignRule;
			int imgW = signature.getWidth();
			int imgH = signature.getHeight();

			signRule.applyUnitConversion(configManager, imgW, imgH);
			comment.ImageSize.setCommentImageWH(configManager, imgW, imgH);
			comment.encodeImage();

			if (session.resultListener != null) {
				session.result.signIndex = session.currentSignIndex;
				session.result.signType = SignatureType.SIGN_TYPE_COMMENT;
				session.result.resultCode = SignatureAPI.SUCCESS;
				session.result.signature = signature;
				session.resultListener.onSignResult(session.result);
			}
			session.commentDialog = null;

		}
	}

}
