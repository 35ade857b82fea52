/*
 * Handles recognition outcomes posted to the dialog's message handler. Message 1 accepts a glyph:
 * it stops the timer and captures the bitmap unless a timeout already fired. Message 2 reports no
 * network and clears the pad. Message 3 reports a failed recognition, showing the configured error
 * text only for code "-1" and logging any other code. It then clears the pad and the timeout flag.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class DistinguishHandler extends Handler {

	private CommentDialog dialog;

	DistinguishHandler(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// A result that arrives after a timeout is dropped once, and the flag is reset so the
			// next result is handled.
			if (dialog.timedOut) {
				dialog.timedOut = false;
				break;
			}
			if (dialog.timer != null)
				dialog.timer.cancel();
			dialog.drawView.hasStrokes = false;

			int mCurrentCursor = dialog.inputField.getCaretPosition() / 4;

			// Once charCount characters exist, the capture is refused with message 4 instead of
			// adding a glyph.
			if (mCurrentCursor >= dialog.charCount
					|| dialog.inputField.getInputText().length() / 4 >= dialog.charCount) {

				Message message = dialog.mainHandler.obtainMessage();
				message.what = 4;
				dialog.mainHandler.sendMessage(message);

			} else {
				Bitmap bitmap = dialog.getSignBitmap();
				Message message = dialog.mainHandler.obtainMessage();
				message.what = 1;
				message.obj = bitmap;
				dialog.mainHandler.sendMessage(message);
			}
			break;
		case 2:
			if (dialog.timer != null)
				dialog.timer.cancel();
			Toast.makeText(dialog.context.getApplicationContext(),
					"当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
			dialog.drawView.clear();
			break;
		case 3:
			if (dialog.timer != null)
				dialog.timer.cancel();
			// Skipped after a timeout, because the timeout path in SignPadHandler has already
			// shown its own toast.
			if (dialog.pendingText.equals("-1") && !dialog.timedOut) {
				if (!dialog.attribute.distinguishErrorText.equals("")) {
					Toast.makeText(dialog.context.getApplicationContext(),
							dialog.attribute.distinguishErrorText,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Log.e("distinguish error code:", dialog.pendingText);
			}
			dialog.drawView.clear();
			dialog.timedOut = false;
		}
	}

}
