/*
 * Dismiss listener that forwards each dismiss event to the wrapped SignatureDialog's own dismiss
 * method.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

    private SignatureDialog dialog;

    DialogDismissListener(final SignatureDialog adialog) {
        dialog = adialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        dialog.dismiss();
    }

}
