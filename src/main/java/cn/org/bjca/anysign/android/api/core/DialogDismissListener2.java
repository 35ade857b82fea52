package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

/**
 * Forwards dismiss to the callback, if one is set.
 */
final class DialogDismissListener2 implements DialogInterface.OnDismissListener {

	private CommentDialog dialog;

	DialogDismissListener2(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog.confirmListener != null) {
			this.dialog.confirmListener.onDismiss();
		}
	}

}
