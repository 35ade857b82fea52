/*
 * Main-thread handler for the comment pad's glyph input, without a recognition timeout. Message 1
 * inserts the captured bitmap as a four-char face span at the caret. Message 2 moves span focus
 * around the caret. Messages 3 to 5 show prompts. Message 6 sends the drawn strokes for
 * recognition on AltDistinguishThread, whose result comes back through the dialog's
 * messageHandler.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;

final class SignPadAltHandler extends Handler {

	/**
	 * Package-visible so AltDistinguishThread can reach the dialog.
	 */
	CommentDialog dialog;

	SignPadAltHandler(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg == null) {
			return;
		}

		switch (msg.what) {
		case 1: {
			FaceSpan span = new FaceSpan(dialog.context, (Bitmap) msg.obj);
			SpannableString spanString = new SpannableString("face");
			int caretPosition = dialog.inputField.getCaretPosition();
			int selStartPosition = dialog.inputField.getSelectionStart();
			Editable edit = dialog.inputField.getEditableText();

			// Each glyph is the four-char placeholder "face", so caret 8 is glyph index 2.
			int spanPosition = caretPosition / 4;

			if (spanPosition == dialog.charCount - 1)
				dialog.commitmentView.setText("输入完成！");

			// With no selection, or the caret at the end, the glyph is appended. Otherwise it is
			// inserted mid-text, later spans are shifted, and spans are refreshed.
			if (selStartPosition < 0 || selStartPosition >= dialog.inputField.length()) {
				span.position = spanPosition;
				spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				dialog.inputField.append(spanString);
			} else {
				span.position = spanPosition;

				Object[] spans = edit.getSpans(0, edit.length(), FaceSpan.class);
				// Spans from the new index onward move up by one before the insert.
				for (int i = span.position; i < spans.length; i++) {
					((FaceSpan) spans[i]).position++;
				}

				spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				dialog.inputField.insertAt(caretPosition, spanString);
				CommentDialog.refreshSpans(dialog);
			}
			dialog.drawView.startSave();
			dialog.drawView.clear();
			break;
		}
		case 2:
			int currentPosition = (Integer) msg.obj;

			Editable mEditable = dialog.inputField.getEditableText();
			FaceSpan[] spans = mEditable.getSpans(0, mEditable.length(), FaceSpan.class);
			FaceSpan temp;
			// Sorts the spans by ascending position so that array index i is glyph i.
			for (int i = 0; i < spans.length; i++) {
				for (int j = i; j < spans.length; j++) {
					if (spans[j].position < spans[i].position) {
						temp = spans[i];
						spans[i] = spans[j];
						spans[j] = temp;
					}

				}
			}

			// For example, caret 8 gives spanId 2, which focuses spans 1 and 2. spanId 0 has no
			// previous span, and spanId equal to the span count has no next one.
			int spanId = currentPosition / 4;

			if (spans.length != 0) {
				if (spanId == 0) {
					CommentDialog.updateSpanFocus(dialog, null, spans[spanId]);
				} else if (spanId == spans.length) {
					CommentDialog.updateSpanFocus(dialog, spans[spanId - 1], null);
				} else {
					CommentDialog.updateSpanFocus(dialog, spans[spanId - 1], spans[spanId]);
				}
			}
			break;
		case 3:
			dialog.drawView.clear();
			Toast.makeText(dialog.context, "请在输入框内输入", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(dialog.context, "您已输入完毕", Toast.LENGTH_LONG).show();
			dialog.drawView.clear();
			dialog.hintView.setText("");
			break;
		case 5:
			Toast.makeText(dialog.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
			break;
		case 6:
			int position = dialog.inputField.getCaretPosition();
			int hintIndex = position / 4;

			StringBuilder insertPointBuilder = dialog.drawView.getPointData();

			// The terminator "-1,0,-1,-1" is appended to the stroke data before the checks and the
			// send.
			insertPointBuilder.append("-1,0,");
			insertPointBuilder.append("-1,");
			insertPointBuilder.append("-1");

			if (insertPointBuilder.length() < 10) {
				dialog.messageHandler.sendEmptyMessage(3);
			} else if (!HwrRecognizer.getInstance().isNetworkConnected(dialog.context)) {
				dialog.messageHandler.sendEmptyMessage(2);
			} else {
				// The expected character is the commitment char at the caret's glyph index. When
				// format gives an empty string, recognition is skipped and message 1 accepts the
				// glyph directly.
				String mHintChar = dialog.commitmentChars.subSequence(hintIndex, hintIndex + 1).toString();

				String recognizeHintChar = GenUtil.format(mHintChar);

				if (recognizeHintChar.equals("")) {
					dialog.messageHandler.sendEmptyMessage(1);
				} else {
					new AltDistinguishThread(this, insertPointBuilder, mHintChar).start();
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
