/*
 * Each time the signature view changes, it snapshots the host's right-hand canvas, wraps it with
 * index 2 as message 1, and posts it to the host's UI handler.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

/**
 * 将签名板的快照通过Handler发送给界面<br>
 */
final class ResultDispatcher implements SignatureView.ChangeListener {

	private SignatureDialogHost host = null;

	ResultDispatcher(SignatureDialogHost host){
		this.host = host;
	}
	
	@Override
	public final void onChanged() {
		Message msg = host.uiHandler.obtainMessage();
		msg.what = 1;
		msg.obj = host.new IndexedBitmap(2, host.rightSignCanvas.takeSnapshot());
		host.uiHandler.sendMessage(msg);
	}
}
