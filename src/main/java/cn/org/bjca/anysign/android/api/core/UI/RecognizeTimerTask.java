/*
 * Timer task that hands recognition back to the owner's SignatureHandler by posting MSG_RECOGNIZE,
 * so the task starts on the main thread.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import java.util.TimerTask;

/**
 * 抬笔800毫秒后触发识别
 */
final class RecognizeTimerTask extends TimerTask {

    private final SignatureView2 owner;

    RecognizeTimerTask(SignatureView2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(SignatureHandler.MSG_RECOGNIZE);
    }
}
