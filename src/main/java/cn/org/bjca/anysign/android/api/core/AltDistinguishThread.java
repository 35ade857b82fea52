/*
 * Runs recognition off the UI thread: it stores the recognizer's code in the dialog's pendingText,
 * then posts message 1 to the dialog's messageHandler for "0", or message 3 for any other code.
 */
package cn.org.bjca.anysign.android.api.core;

final class AltDistinguishThread extends Thread {

	private SignPadAltHandler handler;
	private final StringBuilder pointBuilder;
	private final String inputChar;

	AltDistinguishThread(SignPadAltHandler handler, StringBuilder builder, String inputChar) {
		this.handler = handler;
		this.pointBuilder = builder;
		this.inputChar = inputChar;
	}

	@Override
	public void run() {
		// pendingText is set before the message is posted, because the handler's message 3 reads
		// it.
		handler.dialog.pendingText = HwrRecognizer.getInstance().recognize(this.pointBuilder, this.inputChar);
		if (handler.dialog.pendingText.equals("0")) {
			handler.dialog.messageHandler.sendEmptyMessage(1);
		} else {
			handler.dialog.messageHandler.sendEmptyMessage(3);
		}
	}
}
