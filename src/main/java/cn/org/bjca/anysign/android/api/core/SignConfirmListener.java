/*
 * Turns a confirmed single signature into a result for the controller's listener. onConfirm scales
 * the drawn signature, converts the sign rule and image size into the configured units, encodes
 * the image, sends the result, and then drops the bitmap and point data and clears the dialog.
 * Cancel and dismiss clear the dialog before telling the listener. A camera confirm only stores
 * the evidence image on the result.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

final class SignConfirmListener implements OnConfirmListener {

	private SingleSignController controller;

	SignConfirmListener(SingleSignController controller) {
		this.controller = controller;
	}

	@Override
	public void onConfirm() {

		// Without an input view there is nothing to capture, so confirm does nothing.
		if (controller.inputApi == null)
			return;

		SignatureObj signatureObj = controller.signatureObj;
		float pixalRatio = controller.config.getDpToPixalRatio();
		try {
			Bitmap signature;
			// Below ratio 2.9, the stored signature is scaled by SIG_SCALE_RATIO while the
			// returned bitmap uses 1.0. At 2.9 or above, both use 1.0, and the returned bitmap is
			// a mutable ARGB_8888 copy.
			if (pixalRatio < 2.9f) {
				if (signatureObj.sign_dlg_type == SignInputType.Normal) {
					signatureObj.signature = controller.inputApi
							.scaleSignature(AnySignBuild.SIG_SCALE_RATIO);
				} else {
					signatureObj.signature = controller.inputApi
							.superSignScaleSignature(AnySignBuild.SIG_SCALE_RATIO);
				}
				if (signatureObj.sign_dlg_type == SignInputType.Normal) {
					signature = controller.inputApi.scaleSignature(1.0f);
				} else {
					signature = controller.inputApi.superSignScaleSignature(1.0f);
				}
			} else {
				if (signatureObj.sign_dlg_type == SignInputType.Normal) {
					signatureObj.signature = controller.inputApi.scaleSignature(1.0f);
				} else {
					signatureObj.signature = controller.inputApi.superSignScaleSignature(1.0f);
				}
				signature = signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
			}

			ConfigManager config = controller.config;
			// Sizes come from the returned bitmap, so on low-density screens they are the
			// 1.0-scale size, not the stored one.
			int width = signature.getWidth();
			int height = signature.getHeight();

			SignRule signRule = signatureObj.SignRule;
			signRule.applyUnitConversion(config, width, height);

			// convert the image size from pixels into the configured unit
			ImageSize imageSize = signatureObj.ImageSize;
			// Any unit other than dp or pt leaves Width and Height unchanged.
			if ("dp".equals(imageSize.Unit)) {
				imageSize.Width = config.pixelToDp(width);
				imageSize.Height = config.pixelToDp(height);
			} else if ("pt".equals(imageSize.Unit)) {
				imageSize.Width = config.pixelToPt(width);
				imageSize.Height = config.pixelToPt(height);
			}
			signatureObj.encodeImage();

			if (controller.resultListener != null) {
				// The index is the class-wide signatureCid minus 200. For example, cid 201 gives
				// index 1.
				controller.result.signIndex = (SingleSignController.signatureCid - 200);
				controller.result.signType = SignatureType.SIGN_TYPE_SIGN;
				controller.result.resultCode = 0;
				controller.result.signature = signature;
				if (signatureObj.enableSignatureRecording) {
					// The point stack is attached only when recording is on and the whole Points
					// chain down to Script.Data is non-null.
					if (signatureObj.Points != null
							&& signatureObj.Points.CertOID != null
							&& signatureObj.Points.CertOID.BioFeature != null
							&& signatureObj.Points.CertOID.BioFeature.Script != null
							&& signatureObj.Points.CertOID.BioFeature.Script.Data != null) {
						controller.result.pointStack = signatureObj.pointStrackString;
					}
				}
				controller.resultListener.onSignResult(controller.result);
			}

			// Cleared after the listener has run, so the signature object no longer holds the
			// bitmap or the point string.
			signatureObj.pointStrackString = null;
			signatureObj.signature = null;
			SingleSignController.clearDialog(controller, null);
		} catch (Throwable e) {
			String errMsg = e.getMessage();
			if (errMsg != null) {
				AnySignLogger.w_full(errMsg);
			}
			if (e instanceof OutOfMemoryError) {
				if (controller.resultListener != null) {
					controller.result.signIndex = (SingleSignController.signatureCid - 200);
					controller.result.signType = SignatureType.SIGN_TYPE_SIGN;
					controller.result.resultCode = SignatureAPI.ERROR_OUT_OF_MEMORY;
					controller.resultListener.onSignResult(controller.result);
				}
			}
		}

	}

	@Override
	public void onCancel() {
		SingleSignController.clearDialog(controller, null);
		if (controller.resultListener != null) {
			controller.resultListener.onCancel(SingleSignController.signatureCid, SignatureType.SIGN_TYPE_SIGN);
		}
	}

	@Override
	public void onDismiss() {
		SingleSignController.clearDialog(controller, null);
		if (controller.resultListener != null) {
			controller.resultListener.onDismiss(SingleSignController.signatureCid, SignatureType.SIGN_TYPE_SIGN);
		}
	}

	@Override
	public void onCameraConfirm(int sid, byte[] imageArray) {
		controller.result.eviPic = imageArray;
	}

}
