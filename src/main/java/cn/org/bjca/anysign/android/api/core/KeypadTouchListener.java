/*
 * Handles touches on the comment pad's OK, cancel and delete keys, with pressed images on down and
 * normal images on up. Releasing OK submits only when input exists, the pad is not saving, the
 * dialog is not busy and all charCount glyphs are entered. If glyphs are missing, message 5
 * prompts the user instead. Cancel closes the dialog, then notifies the listener. Delete resets
 * the input field.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class KeypadTouchListener implements View.OnTouchListener {

	private CommentDialog dialog;

	private final ImageButton cancelButton;

	private final ImageButton okButton;

	private final ImageButton deleteButton;

	KeypadTouchListener(CommentDialog dialog, ImageButton okButton,
			ImageButton cancelButton, ImageButton deleteButton) {

		this.dialog = dialog;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
		this.deleteButton = deleteButton;
	}

	@Override
	public boolean onTouch(View button, MotionEvent event) {
		if (button.equals(okButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				button.setBackgroundDrawable(dialog.config.getOKP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				button.setBackgroundDrawable(dialog.config.getOK());
				// Empty input, or a saving or busy state, ignores the release and keeps the dialog
				// open.
				if (dialog.inputField.length() == 0 || dialog.drawView.isSaving
						|| dialog.busy)
					return false;

				// The input is four chars per character, so fewer than charCount × 4 chars prompts
				// with message 5 instead of submitting.
				if (dialog.inputField.getEditableText().length() / 4 < dialog.charCount) {
					Message message = dialog.mainHandler.obtainMessage();
					message.what = 5;
					dialog.mainHandler.sendMessage(message);
					return false;
				}
				// The order is: flag submitting, notify the confirm listener, then close the
				// dialog.
				CommentDialog.setSubmitting(dialog, true);

				if (dialog.confirmListener != null) {
					dialog.confirmListener.onConfirm();
				}
				CommentDialog.closeDialog(dialog);
				return false;
			}
			return true;
		} else if (button.equals(cancelButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				button.setBackgroundDrawable(dialog.config.getCancelP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				button.setBackgroundDrawable(dialog.config.getCancel());
				// Unlike OK, cancel closes the dialog before the listener is told.
				CommentDialog.closeDialog(dialog);
				if (dialog.confirmListener != null) {
					dialog.confirmListener.onCancel();
				}
				return true;
			}
			return true;

		} else if (button.equals(deleteButton)) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				button.setBackgroundDrawable(dialog.config.getDeleteP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				button.setBackgroundDrawable(dialog.config.getDelete());

				boolean filterCancel = false;
				int pos = dialog.inputField.getSelectionStart();
				if (pos == dialog.inputField.length()) {
					filterCancel = dialog.inputField.reset();
				} else {
					filterCancel = dialog.inputField.reset();
				}
				// The pad is cleared only when the reset reports true.
				if (filterCancel) {
					dialog.drawView.clear();
				}

				return false;
			}
			return true;

		}
		// Touches on any other view are not consumed.
		return false;
	}
}
