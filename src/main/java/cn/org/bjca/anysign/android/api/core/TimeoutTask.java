/*
 * Timer task that only posts an empty message to the handler it holds, so the work runs on the
 * handler's thread rather than the timer's.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.TimerTask;

/**
 * 手写识别超时：通知SignPadHandler（消息7）丢弃这次识别
 */
final class TimeoutTask extends TimerTask {

	private final SignPadHandler handler;

	TimeoutTask(SignPadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(7);
	}
}
