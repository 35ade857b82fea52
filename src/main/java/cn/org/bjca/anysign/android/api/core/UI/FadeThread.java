/*
 * Daemon loop that shares a FadeState with its pad. Each frame it raises alpha toward 1. On the
 * frame that reaches 1, if the pad is unreleased, has strokes and has a listener, it fires that
 * listener. It exits only when the state is no longer running and the pad's buffer is null or
 * recycled, or when it is interrupted.
 */
package cn.org.bjca.anysign.android.api.core.UI;

/**
 * <pre>
 * 高密度签名板（批注的Normal样式）的渐变：每次触摸把alpha归0，停笔后alpha每帧增加fadeRate，
 * 到1时这个字写完，通知签名板的ChangeListener（截取这个字）。
 * 清空后的下一次触摸接着计时；stop之后签名板释放了（位图已回收）线程才结束。
 * </pre>
 */
final class FadeThread extends Thread {

    /** fadeRate为0.4时三帧（约0.9秒）渐变完，与SignatureRefreshThread的停笔时间相同 */
    private static final long FRAME_MS = 300;

    private final SignatureView.FadeState state;

    FadeThread(SignatureView.FadeState state) {
        super("sign-pad-fade");
        this.state = state;
        // started is set here, before start() is called, so it reads true from construction
        // onward; finally clears it however the loop ends.
        state.started = true;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                SignatureView view = state.owner();
                boolean released = view.buffer == null || view.buffer.isRecycled();
                if (!state.running && released) {
                    return;
                }
                if (state.alpha < 1f) {
                    state.alpha = Math.min(1f, state.alpha + state.fadeRate);
                    // The listener fires at most once per fade, because later frames skip the
                    // alpha < 1 branch until something lowers alpha again.
                    if (state.alpha >= 1f && !released && view.listener != null && view.hasStrokes) {
                        view.listener.onChanged();
                    }
                }
                Thread.sleep(FRAME_MS);
            }
        } catch (InterruptedException e) {
            // 中断即结束
        } finally {
            state.started = false;
        }
    }
}
