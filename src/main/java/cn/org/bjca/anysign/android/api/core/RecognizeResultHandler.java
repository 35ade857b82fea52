/*
 * Handles handwriting-recognition outcome codes on the handler's thread. Code 1 accepts the
 * signature and confirms the dialog, 2 reports that no network is available, and 3 reports an
 * invalid or rejected signature; 0 and any other code do nothing. Codes 1 to 3 each cancel the
 * progress dialog and null it, so a later code finds nothing to cancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RecognizeResultHandler extends Handler {

    private SignatureDialogHost dialog;

    RecognizeResultHandler(final SignatureDialogHost adialog) {
        dialog = adialog;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                break;
            case 1:
                // The null check lets this run whether or not a progress dialog was shown.
                if (dialog.progressDialog != null) {
                    dialog.progressDialog.cancel();
                    dialog.progressDialog = null;
                }

                // Point data is reset and a live recognizer thread is interrupted before confirm
                // is called.
                dialog.signatureCanvas.resetPointData();
                if (dialog.trackThread.isAlive()) {
                    dialog.trackThread.interrupt();
                    dialog.trackThread = null;
                }
                dialog.confirm();
                break;
            case 2:
                // 提示客户当前没有可用网络！无法识别！
                Toast.makeText(
                        dialog.context.getApplicationContext(),
                        "当前没有可用网络无法识别！",
                        Toast.LENGTH_LONG).show();
                // The strokes are cleared, so the next attempt starts from an empty canvas.
                dialog.signatureCanvas.clear();

                if (dialog.progressDialog != null) {
                    dialog.progressDialog.cancel();
                    dialog.progressDialog = null;
                }
                break;
            case 3:

                Context toastContext;
                String toastError;
                // A pendingText of "-1" shows a fixed "writing is incorrect" message, and any
                // other text is shown as given; a null pendingText throws.
                if (dialog.pendingText.equals("-1")) {
                    toastContext = dialog.context.getApplicationContext();
                    toastError = "书写不正确！";
                } else {
                    toastContext = dialog.context.getApplicationContext();
                    toastError = dialog.pendingText;
                }
                Toast.makeText(
                        toastContext,
                        toastError, Toast.LENGTH_LONG)
                        .show();

                dialog.signatureCanvas.clear();

                // trackThread must be non-null here; it is interrupted and nulled only while it is
                // still alive.
                if (dialog.trackThread.isAlive()) {
                    dialog.trackThread.interrupt();
                    dialog.trackThread = null;
                }
                if (dialog.progressDialog != null) {
                    dialog.progressDialog.cancel();
                    dialog.progressDialog = null;
                }
                break;
            default:
                break;
        }
    }
}
