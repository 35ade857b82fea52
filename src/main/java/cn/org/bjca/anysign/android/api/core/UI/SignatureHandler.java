/*
 * Main-looper handler that, on MSG_RECOGNIZE, creates a fresh RecognizeTask on the owner, stores
 * it in the owner's field and executes it. Other messages are ignored.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 批注格子停笔后在主线程启动识别任务（消息MSG_RECOGNIZE）
 */
final class SignatureHandler extends Handler {

    static final int MSG_RECOGNIZE = 1;

    private final SignatureView2 owner;

    SignatureHandler(SignatureView2 owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RECOGNIZE) {
            owner.recognizeTask = owner.new RecognizeTask();
            owner.recognizeTask.execute();
        }
    }
}
