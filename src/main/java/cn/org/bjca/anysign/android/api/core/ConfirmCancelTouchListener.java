/*
 * Handles touches on the comment dialog's confirm and cancel buttons, showing the pressed image
 * from the config on down and the normal image on up. Releasing confirm submits only when every
 * slot is signed, and also every slot is recognized when recognition is on and ready. It then
 * marks the dialog as submitting, saves hint state, notifies the listener and closes. Releasing
 * cancel closes the dialog first, then notifies the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

final class ConfirmCancelTouchListener implements View.OnTouchListener {

	private CommentDialog dialog;
	private final ImageButton cancelButton;

	private final ImageButton okButton;

	private final ConfigManager config;

	ConfirmCancelTouchListener(CommentDialog dialog, ImageButton okButton,
			ConfigManager config, ImageButton cancelButton) {

		this.dialog = dialog;
		this.okButton = okButton;
		this.config = config;
		this.cancelButton = cancelButton;
	}

	@Override
	public boolean onTouch(View button, MotionEvent event) {
		if (button.equals(okButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				button.setBackgroundDrawable(config.getOKP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				button.setBackgroundDrawable(config.getOK());

				if (dialog.attribute.isdistinguish
						&& HwrRecognizer.getInstance().ready
						&& !dialog.scrollView.isAllRecognized()) {
					// Returning false here leaves the dialog open so the remaining slots can be
					// finished.
					return false;
				}

				if (!dialog.scrollView.isAllSigned())
					return false;
				CommentDialog.setSubmitting(dialog, true);
				dialog.scrollView.saveHintState();
				if (dialog.confirmListener != null) {
					dialog.confirmListener.onConfirm();
				}
				CommentDialog.closeDialog(dialog);
				return false;
			}
			return true;
		} else if (button.equals(cancelButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				button.setBackgroundDrawable(config.getCancelP());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				button.setBackgroundDrawable(config.getCancel());
				CommentDialog.closeDialog(dialog);
				if (dialog.confirmListener != null) {
					// On cancel, hint state is saved only when a bitmap buffer is configured.
					if (config.getBitmapBuffer() != null) {
						dialog.scrollView.saveHintState();
					}
					dialog.confirmListener.onCancel();
				}
				return true;
			}
			return true;
		}
		return false;
	}
}
