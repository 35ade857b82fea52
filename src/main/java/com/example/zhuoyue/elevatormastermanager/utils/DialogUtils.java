/*
 * Shows at most one loading dialog per instance. startDialog closes the previous dialog, inflates
 * the given layout and writes the message into tv_dialog_message if that view exists. It then
 * shows a non-cancelable dialog with no title. Closing with the back key is opt-in through
 * setOnBackKeyListener, which must be called before startDialog because the flag is read only
 * there.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;

/**
 * 加载中对话框。
 */
public class DialogUtils {

    private final Context mContext;
    private Dialog mDialog;
    private boolean mBackKeyCloses;

    public DialogUtils(Context context) {
        mContext = context;
    }

    public void startDialog(int layout, String message) {
        closeDialog();
        View view = View.inflate(mContext, layout, null);
        TextView tvMessage = view.findViewById(R.id.tv_dialog_message);
        if (tvMessage != null && message != null) {
            tvMessage.setText(message);
        }
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Non-cancelable, so back presses and outside touches are ignored unless the key listener
        // below is installed.
        mDialog.setCancelable(false);
        if (mBackKeyCloses) {
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back fires on both key down and key up; the second closeDialog finds
                        // mDialog null and does nothing.
                        closeDialog();
                        return true;
                    }
                    return false;
                }
            });
        }
        mDialog.show();
    }

    //之后打开的对话框可用返回键关闭
    public void setOnBackKeyListener() {
        mBackKeyCloses = true;
    }

    public boolean isDialogShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
