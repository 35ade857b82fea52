/*
 * Shows an indeterminate progress dialog that cannot be cancelled before the background work, and
 * dismisses it in onPostExecute. A subclass that overrides either method without calling super
 * leaves the dialog unshown or never closed.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 执行期间显示进度框的后台任务；子类的onPostExecute须调super以关闭进度框
 */
public abstract class DialogProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final Context context;
    private final String message;
    private ProgressDialog dialog;

    public DialogProgressAsyncTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared, so a repeated onPostExecute finds no dialog and does nothing.
        dialog = null;
    }
}
