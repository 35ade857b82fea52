/*
 * Touch handler shared by the OK, clear and cancel image buttons of a SignatureDialog: a press
 * swaps in the pressed background, and a release restores it and acts. On OK release it checks the
 * dialog's state, then takes a verification photo, runs handwriting recognition on a background
 * thread behind a blocking progress dialog, or confirms at once. It reads and writes the owner's
 * fields directly.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

final class ButtonTouchListener implements View.OnTouchListener {
    private final ImageButton okButton;
    private final ConfigManager configManager;
    private final Context context;
    private final ImageButton clearButton;
    private final ImageButton cancelButton;
    private final SignDialogAttribute attribute;

    /**
     * Package-visible, so PictureTakenCallback reaches the dialog's fields through this listener.
     */
    SignatureDialog owner;

    ButtonTouchListener(SignatureDialog owner, ImageButton okButton, ConfigManager configManager, Context context, ImageButton clearButton, ImageButton cancelButton, SignDialogAttribute attribute)
    {
        this.owner = owner;
        this.okButton = okButton;
        this.configManager = configManager;
        this.context = context;
        this.clearButton = clearButton;
        this.cancelButton = cancelButton;
        this.attribute = attribute;
    }
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.equals(okButton)) {
        	
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundDrawable(configManager.getOKP());
                return true;
            }
            // Any event other than down or up, such as move, is consumed with no change.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            v.setBackgroundDrawable(configManager.getOK());
            //如果已经关闭
            if (owner.stopped) {
                return false;
            }
            //SignatureView未初始化
            if (owner.signatureView == null) {
                return false;
            }
            //如果没有输入
            if (!owner.signatureView.hasStrokes) {
                Toast toast = Toast.makeText(context,
                        "请输入签名信息",
                        Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
            //开启了拍照验证并且摄像头可用
            if (owner.isCameraEnabled() && owner.running) {
                owner.cameraAgent.takePicture(null, new PictureTakenCallback(this, attribute, context));
                owner.stopped = true;
                return false;
            }

            if (owner.signatureObj.isdistinguish) {
                owner.progressDialog = new ProgressDialog(owner.context);
                owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                owner.progressDialog.setMessage("请稍等。。。");
                owner.progressDialog.setIndeterminate(false);
                //识别期间不可取消
                owner.progressDialog.setCancelable(false);
                // Because it cannot be cancelled, the spinner stays up until the recognition path
                // closes it.
                owner.progressDialog.show();

                HwrRecognizer.getInstance();
                // When offline, message 2 goes to the owner's handler instead of starting
                // recognition, with the progress dialog already showing.
                if (!HwrRecognizer.isNetworkConnected(owner.context)) {
                    owner.messageHandler.sendEmptyMessage(2);
                } else {
                    // VerifyThread receives this listener, so it reaches the owner the same way.
                    owner.recognitionThread = new VerifyThread(this);

                    owner.recognitionThread.start();

                }
            } else {
                owner.confirm();
            }
        } else if (v.equals(clearButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundDrawable(configManager.getClearP());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundDrawable(configManager.getClear());
                // Clearing happens on release only, and cancel below does the same.
                owner.signatureView.clear();
            }
            return true;
        } else if (v.equals(cancelButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundDrawable(configManager.getCancelP());

                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundDrawable(configManager.getCancel());
                owner.cancel();
            }
            return true;
        }
        // Touches on any other view return false, so they are not consumed.
        return false;
    }
}
