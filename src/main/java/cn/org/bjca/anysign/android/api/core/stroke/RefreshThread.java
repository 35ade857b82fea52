/*
 * A daemon worker that runs onRefresh once for each burst of requestRefresh calls, and onIdle once
 * after idleMillis pass with no new request. All flags are guarded by the thread's own monitor.
 * The callbacks run outside it, so requests made during a callback are kept and merge into one
 * more refresh. terminate stops the loop at its next check.
 */
package cn.org.bjca.anysign.android.api.core.stroke;

/**
 * <pre>
 * 签名板的刷新线程：每次请求后刷新一次（onRefresh），
 * 最后一次请求之后idleMillis毫秒内没有新请求时调用一次onIdle。
 * 启动本身算作一次请求。
 * </pre>
 */
public abstract class RefreshThread extends Thread {

    private final long idleMillis;
    /**
     * Starts true, so the first pass refreshes without waiting.
     */
    private boolean requested = true;
    private boolean idlePending;
    private boolean terminated;

    protected RefreshThread(long idleMillis) {
        super("sign-pad-refresh");
        this.idleMillis = idleMillis;
        setDaemon(true);
    }

    /** 刷新界面 */
    protected abstract void onRefresh();

    /** 书写停顿 */
    protected abstract void onIdle();

    public synchronized void requestRefresh() {
        requested = true;
        notifyAll();
    }

    /** 取消尚未到时的onIdle */
    public synchronized void stopRefreshing() {
        idlePending = false;
        notifyAll();
    }

    public synchronized void terminate() {
        terminated = true;
        notifyAll();
    }

    @Override
    public void run() {
        try {
            while (true) {
                boolean idle = false;
                synchronized (this) {
                    long deadline = System.currentTimeMillis() + idleMillis;
                    while (!terminated && !requested) {
                        // With no idle pending, the thread sleeps until notified, and the idle
                        // deadline restarts on each wake-up.
                        if (!idlePending) {
                            wait();
                            deadline = System.currentTimeMillis() + idleMillis;
                            continue;
                        }
                        // Spurious or unrelated wake-ups recompute the time left against the same
                        // deadline, e.g. waking 300 ms into a 500 ms wait leaves 200 ms.
                        long left = deadline - System.currentTimeMillis();
                        if (left <= 0) {
                            idle = true;
                            idlePending = false;
                            break;
                        }
                        wait(left);
                    }
                    if (terminated) {
                        return;
                    }
                    // A refresh arms the idle timer. After onIdle, idlePending stays false until
                    // the next refresh, so onIdle runs once per pause.
                    if (!idle) {
                        requested = false;
                        idlePending = true;
                    }
                }
                // The lock is released here, so other threads can call requestRefresh or terminate
                // while a callback runs.
                if (idle) {
                    onIdle();
                } else {
                    onRefresh();
                }
            }
        } catch (InterruptedException e) {
            // 线程被中断即结束
        }
    }
}
