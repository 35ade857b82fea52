package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Handles recognition outcomes: 1 accepted, 2 no network, 3 failed.
 */
final class DistinguishHandler extends Handler {

	private SignDialog dialog;

	DistinguishHandler(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// A result arriving after a timeout is dropped once and the flag is reset.
			if (dialog.timedOut) {
				dialog.timedOut = false;
				break;
			}
			if (dialog.timer != null)
				dialog.timer.cancel();
			dialog.signatureView.hasStrokes = false;

			int mCurrentCursor = dialog.input.getCaretPosition() / 4;

			// Once maxLength characters exist, the capture is refused with message 4 instead of
			// adding a glyph.
			if (mCurrentCursor >= dialog.maxLength
					|| dialog.input.getInputText().length() / 4 >= dialog.maxLength) {

				Message message = dialog.signPadHandler.obtainMessage();
				message.what = 4;
				dialog.signPadHandler.sendMessage(message);

			} else {
				Bitmap bitmap = dialog.captureBitmap();
				Message message = dialog.signPadHandler.obtainMessage();
				message.what = 1;
				message.obj = bitmap;
				dialog.signPadHandler.sendMessage(message);
			}
			break;
		case 2:
			if (dialog.timer != null)
				dialog.timer.cancel();
			Toast.makeText(dialog.context.getApplicationContext(),
					"当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
			dialog.signatureView.clear();
			break;
		case 3:
			if (dialog.timer != null)
				dialog.timer.cancel();
			// The configured error text is shown only for a "-1" result that was not timed out. An
			// empty text suppresses the toast, and other codes are only logged.
			if (dialog.distinguishResult.equals("-1") && !dialog.timedOut) {
				if (!dialog.attribute.distinguishErrorText.equals("")) {
					Toast.makeText(dialog.context.getApplicationContext(),
							dialog.attribute.distinguishErrorText,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Log.e("distinguish error code:", dialog.distinguishResult);
			}
			dialog.signatureView.clear();
			dialog.timedOut = false;
		}
	}

}
