/*
 * Schedules onTick on the main looper one period after each restart and cancels any tick still
 * pending, so restarts closer together than the period produce one tick.
 */
package cn.org.bjca.anysign.android.api.core.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上按周期调用onTick；每次restart后隔一个周期触发一次
 */
public abstract class RepeatingTimer {

    private final long periodMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object payload;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public RepeatingTimer(float periodMs) {
        // The period is truncated to whole milliseconds, e.g. 250.9 becomes 250.
        this.periodMs = (long) periodMs;
    }

    public abstract void onTick();

    public void restart() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, periodMs);
    }

    /** 触发计时的按压事件 */
    public Object getPayload() {
        return payload;
    }
}
