package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

/**
 * Runs after each stroke change and routes to one of three messages: 4 when full, 6 for
 * recognition, or 1 for direct capture.
 */
final class CaptureReadyListener implements SignatureView.ChangeListener {

	private SignDialog dialog;

	CaptureReadyListener(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged() {

		// The flag is cleared first so that one set of strokes is handled only once.
		if (!dialog.signatureView.hasStrokes)
			return;

		dialog.signatureView.hasStrokes = false;
		int mCurrentCursor = dialog.input.getCaretPosition() / 4;

		Message message;
		if (mCurrentCursor >= dialog.maxLength
				|| dialog.input.getInputText().length() / 4 >= dialog.maxLength) {

			message = dialog.signPadHandler.obtainMessage();
			message.what = 4;
			dialog.signPadHandler.sendMessage(message);

		} else if (dialog.attribute.isdistinguish && HwrRecognizer.getInstance().enabled) {

			message = dialog.signPadHandler.obtainMessage();
			message.what = 6;
			dialog.signPadHandler.sendMessage(message);

		} else {

			Bitmap bitmap = dialog.captureBitmap();
			message = dialog.signPadHandler.obtainMessage();
			message.what = 1;
			message.obj = bitmap;
			dialog.signPadHandler.sendMessage(message);
		}
	}

}
