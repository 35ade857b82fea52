/*
 * Forwards each signature view change to the session's UI handler as a what-1 message carrying a
 * snapshot of the left sign canvas wrapped with index 1.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

final class CaptureListener implements SignatureView.ChangeListener {
	
	private SignatureDialogHost session;
	
	CaptureListener(SignatureDialogHost session){
		this.session = session;
	}
    
    @Override
    public final void onChanged() {
        Message message = session.uiHandler.obtainMessage();
        message.what = 1;
        message.obj = session.new IndexedBitmap(1,session.leftSignCanvas.takeSnapshot());
        session.uiHandler.sendMessage(message);
    }
}
