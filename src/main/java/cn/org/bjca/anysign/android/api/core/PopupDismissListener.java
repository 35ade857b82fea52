/*
 * Passes a dismiss of the sign dialog directly to the dialog's callback onDismiss.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

final class PopupDismissListener implements DialogInterface.OnDismissListener {

	private SignDialog dialog;

	PopupDismissListener(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		this.dialog.callback.onDismiss();
	}

}
