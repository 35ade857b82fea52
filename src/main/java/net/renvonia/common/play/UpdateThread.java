/*
 * Calls updateView on a background thread every UPDATE_INTERVAL ms; because the sleep follows the
 * update, the period is 40 ms plus the update time, under 25 calls per second.
 */
package net.renvonia.common.play;

/**
 * 周期刷新线程：启动后每隔 UPDATE_INTERVAL 毫秒调用一次 updateView()
 */
public abstract class UpdateThread {
	protected static final long UPDATE_INTERVAL = 40; //刷新间隔（毫秒）

	private volatile Thread mThread = null;

	//周期调用的刷新函数
	protected abstract void updateView();

	//启动周期刷新
	protected synchronized void startUpdateThread() {
		// Already running, so a second start does nothing.
		if (mThread != null) return;
		mThread = new Thread("UpdateThread") {
			@Override
			public void run() {
				// A stopped or replaced thread sees mThread change and exits, though a call
				// already in progress finishes first.
				while (mThread == this) {
					updateView();
					try {
						Thread.sleep(UPDATE_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		};
		mThread.start();
	}

	//停止周期刷新（不等待线程结束，调用者可能持有刷新函数要用的锁）
	protected synchronized void stopUpdateThread() {
		Thread thread = mThread;
		mThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}
}
