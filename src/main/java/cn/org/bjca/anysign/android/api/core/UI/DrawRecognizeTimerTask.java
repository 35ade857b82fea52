package cn.org.bjca.anysign.android.api.core.UI;

import java.util.TimerTask;

/**
 * 按钮区落笔抬起800毫秒后触发识别
 */
final class DrawRecognizeTimerTask extends TimerTask {

    private final SignatureView2 owner;

    DrawRecognizeTimerTask(SignatureView2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(SignatureHandler.MSG_RECOGNIZE);
    }
}
