/*
 * Reacts to a drawing-view change once a stroke exists. It clears the stroke flag, then posts one
 * message to the dialog's main handler: 4 when all charCount characters are already entered, 6
 * when recognition is requested and the recognizer is enabled, or 1 carrying the captured bitmap.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

final class CaptureReadyListener implements SignatureView.ChangeListener {

	private CommentDialog dialog;

	CaptureReadyListener(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged() {

		if (!dialog.drawView.hasStrokes)
			return;

		dialog.drawView.hasStrokes = false;
		// Each glyph takes four chars of input text, so caret 8 maps to glyph index 2.
		int mCurrentCursor = dialog.inputField.getCaretPosition() / 4;

		Message message;
		if (mCurrentCursor >= dialog.charCount
				|| dialog.inputField.getInputText().length() / 4 >= dialog.charCount) {

			message = dialog.mainHandler.obtainMessage();
			message.what = 4;
			dialog.mainHandler.sendMessage(message);

		} else if (dialog.attribute.isdistinguish && HwrRecognizer.getInstance().enabled) {

			message = dialog.mainHandler.obtainMessage();
			message.what = 6;
			dialog.mainHandler.sendMessage(message);

		} else {

			Bitmap bitmap = dialog.getSignBitmap();
			message = dialog.mainHandler.obtainMessage();
			message.what = 1;
			message.obj = bitmap;
			dialog.mainHandler.sendMessage(message);
		}
	}

}
