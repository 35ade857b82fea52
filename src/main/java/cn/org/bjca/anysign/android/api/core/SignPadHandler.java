/*
 * Main-thread handler for the comment pad, with a recognition timeout. Message 1 inserts a
 * captured bitmap as a four-char face span at the caret. Message 2 moves span focus around the
 * caret, and 3 to 5 show prompts. Message 6 starts DistinguishThread together with a 5000 ms Timer
 * running TimeoutTask. Message 7 interrupts any running thread, clears the pad, sets timedOut so
 * DistinguishHandler drops the late result, and cancels the timer.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import java.util.Timer;

import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;

final class SignPadHandler extends Handler {

	/**
	 * Package-visible so DistinguishThread can reach the dialog.
	 */
	CommentDialog dialog;

	SignPadHandler(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg == null) {
			return;
		}

		switch (msg.what) {

		case 1:
			FaceSpan span = new FaceSpan(dialog.context, (Bitmap) msg.obj);
			SpannableString spanString = new SpannableString("face");
			int caretPosition = dialog.inputField.getCaretPosition();
			int selStartPosition = dialog.inputField.getSelectionStart();
			Editable edit = dialog.inputField.getEditableText();

			// Four chars per glyph, so caret 12 places the new glyph at index 3. At index
			// charCount - 1, the commitment view shows a completion message.
			int spanPosition = caretPosition / 4;

			if (spanPosition == dialog.charCount - 1)
				dialog.commitmentView.setText("输入完成！");

			// Appends when there is no selection or the caret is at the end; otherwise inserts at
			// the caret and refreshes spans.
			if (selStartPosition < 0 || selStartPosition >= dialog.inputField.length()) {
				span.position = spanPosition;
				spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				dialog.inputField.append(spanString);
			} else {
				span.position = spanPosition;

				// Glyphs from the new index onward move up by one, so positions stay sequential.
				FaceSpan[] later = edit.getSpans(0, edit.length(), FaceSpan.class);
				for (int i = span.position; i < later.length; i++) {
					later[i].position++;
				}

				spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				dialog.inputField.insertAt(caretPosition, spanString);
				CommentDialog.refreshSpans(dialog);
			}
			dialog.drawView.startSave();
			dialog.drawView.clear();
			break;
		case 2:
			int currentPosition = (Integer) msg.obj;
			Editable mEditable = dialog.inputField.getEditableText();
			FaceSpan[] spans = mEditable.getSpans(0, mEditable.length(), FaceSpan.class);

			FaceSpan temp;
			// Sorts the spans by ascending position so array index matches glyph index.
			for (int i = 0; i < spans.length; i++) {
				for (int j = i; j < spans.length; j++) {
					if (spans[j].position < spans[i].position) {
						temp = spans[i];
						spans[i] = spans[j];
						spans[j] = temp;
					}

				}
			}

			// spanId 0 focuses only the first span, and the span count focuses only the last one.
			// Any other value focuses the spans before and after the caret; for example, caret 4
			// focuses spans 0 and 1.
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

			insertPointBuilder.append("-1,0,");
			insertPointBuilder.append("-1,");
			insertPointBuilder.append("-1");

			// Too little point data posts 3 and no network posts 2, both on messageHandler and
			// before any thread starts.
			if (insertPointBuilder.length() < 10) {
				dialog.messageHandler.sendEmptyMessage(3);
			} else if (!HwrRecognizer.getInstance().isNetworkConnected(dialog.context)) {
				dialog.messageHandler.sendEmptyMessage(2);
			} else {
				String mHintChar = dialog.commitmentChars.subSequence(hintIndex, hintIndex + 1).toString();

				String recognizeHintChar = GenUtil.format(mHintChar);

				if (recognizeHintChar.equals("")) {
					dialog.messageHandler.sendEmptyMessage(1);
				} else {
					// The timer is stored on the dialog so that DistinguishHandler can cancel it
					// when a result arrives.
					dialog.timer = new Timer();
					dialog.timer.schedule(new TimeoutTask(this), 5000);
					dialog.distinguishThread = new DistinguishThread(this, insertPointBuilder,
							mHintChar);
					dialog.distinguishThread.start();
				}
			}
			break;
		case 7:
			// Only a running thread gets the timeout toast and the flag; the timer is cancelled in
			// both cases.
			if (dialog.distinguishThread != null) {
				dialog.distinguishThread.interrupt();
				dialog.distinguishThread = null;
				dialog.drawView.clear();
				dialog.timedOut = true;
				Toast.makeText(dialog.context.getApplicationContext(), "网络超时，请重新抄写！",
						Toast.LENGTH_LONG).show();
			}
			dialog.timer.cancel();
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
