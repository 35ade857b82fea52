/*
 * Runs recognition off the UI thread for SignPadHandler's message 6. It stores the result code in
 * the dialog's pendingText and posts 1 for "0", or 3 otherwise. SignPadHandler's message 7 may
 * interrupt it.
 */
package cn.org.bjca.anysign.android.api.core;

final class DistinguishThread extends Thread {

	private SignPadHandler handler;
	private final StringBuilder pointBuilder;
	private final String inputChar;

	DistinguishThread(SignPadHandler handler, StringBuilder builder, String inputChar) {
		this.handler = handler;
		this.pointBuilder = builder;
		this.inputChar = inputChar;
	}

	@Override
	public void run() {
		handler.dialog.pendingText = HwrRecognizer.getInstance().recognize(this.pointBuilder, this.inputChar);
		if (handler.dialog.pendingText.equals("0")) {
			handler.dialog.messageHandler.sendEmptyMessage(1);
		} else {
			handler.dialog.messageHandler.sendEmptyMessage(3);
		}
	}
}
