/*
 * Touch handler for the signature dialog's OK, clear and cancel image buttons, each of which shows
 * a pressed background on ACTION_DOWN and its normal one on ACTION_UP. OK first checks that
 * strokes exist. Then, depending on the host's settings, it takes a photo, starts network
 * recognition behind a progress dialog, or confirms at once. Clear wipes the canvas and cancel
 * cancels the host.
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

final class SignButtonTouchListener implements View.OnTouchListener {

    SignatureDialogHost owner;

    private final ImageButton okButton;

    private final ConfigManager configManager;

    private final Context context;

    private final ImageButton clearButton;

    private final ImageButton cancelButton;

    private final SignDialogAttribute attribute;

    SignButtonTouchListener(final SignatureDialogHost aowner,
                            final ImageButton okButton2,
                            final ConfigManager configManager2, final Context ctx,
                            final ImageButton clearButton2, final ImageButton cancelButton2, final SignDialogAttribute aattribute) {
        owner = aowner;
        okButton = okButton2;
        configManager = configManager2;
        context = ctx;
        clearButton = clearButton2;
        cancelButton = cancelButton2;
        attribute = aattribute;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (v.equals(okButton)) {
            // Other non-UP actions, such as moves, are consumed without changing the background.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(configManager.getOKP());
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            v.setBackground(configManager.getOK());
            // cameraReady means a picture has already been requested, so a further tap does
            // nothing.
            if (owner.cameraReady) {
                return false;
            }
            // == 如果是手写签名 ==
            if (owner.signatureCanvas == null) {
                return false;
            }
            boolean hasStrokes = owner.signatureCanvas.hasStrokes;
            // Without strokes, a centred toast asks for a signature and nothing else happens.
            if (!hasStrokes) {
                Toast _toast = Toast.makeText(context, "请输入签名信息",
                        Toast.LENGTH_SHORT);
                _toast.setGravity(Gravity.CENTER, 0, 0);
                _toast.show();
                return false;
            }

            // 读取配置参数从组件初始化传入参数中取得-cameraEnable
            if (owner.isCameraEnabled()) {
                // 跳转到拍照环节，识别签字人的脸型信息是否符合要求
                if (owner.cameraAllowed) {
                    // This runs only when the camera is enabled and the init callback allowed it;
                    // if it is enabled but not allowed, the flow falls through to recognition or
                    // confirm. cameraReady is set after takePicture so that repeated taps are
                    // ignored.
                    owner.cameraAgent.takePicture(null, new PhotoCallback(this,
                            attribute, context));
                    owner.cameraReady = true;
                    return false;
                }
            }
            // 需要识别签名时，等识别结果处理完毕之后才可以关闭对话框
            // 识别加载中---
            if (owner.signatureObj.isdistinguish) {

                // The progress dialog is shown before the network check and cannot be cancelled by
                // the user. When offline, the code posts what 2 to trackHandler instead of showing
                // the error here.
                owner.progressDialog = new ProgressDialog(owner.context);
                owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                owner.progressDialog.setMessage("请稍等。。。");
                owner.progressDialog.setIndeterminate(false);
                owner.progressDialog.setCancelable(false);
                owner.progressDialog.show();

                // 先判断是否有可用的网络
                boolean networkValid = HwrRecognizer.getInstance()
                        .isNetworkConnected(owner.context);
                if (!networkValid) {
                    // 提示客户当前没有可用网络！无法识别！操作返回
                    owner.trackHandler
                            .sendEmptyMessage(2);

                } else {
                    owner.trackThread = new RecognizeThread(this);
                    owner.trackThread.start();
                }

            } else {
                // When no recognition is needed, the dialog is confirmed right away.
                owner.confirm();
            }

        } else if (v.equals(clearButton)) {
            // Clear and cancel consume every action and act only on ACTION_UP; other actions keep
            // the current background.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(configManager.getClearP());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackground(configManager.getClear());
                owner.signatureCanvas.clear();
            }
            return true;
        } else if (v.equals(cancelButton)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackground(configManager.getCancelP());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackground(configManager.getCancel());

                owner.cancel();
            }
            return true;
        }
        // Touches on any other view are not consumed.
        return false;
    }
}
