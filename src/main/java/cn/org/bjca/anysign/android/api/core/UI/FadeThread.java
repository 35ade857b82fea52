package cn.org.bjca.anysign.android.api.core.UI;

/**
 * 高密度签名板的渐变：alpha按fadeRate每帧增加到1，reset后重新开始，stop后结束
 */
final class FadeThread extends Thread {

    private static final long FRAME_MS = 40;

    private final SignatureView.FadeState state;

    FadeThread(SignatureView.FadeState state) {
        super("sign-pad-fade");
        this.state = state;
        setDaemon(true);
    }

    @Override
    public void run() {
        state.started = true;
        while (state.running) {
            if (state.alpha < 1f) {
                state.alpha = Math.min(1f, state.alpha + state.fadeRate);
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
