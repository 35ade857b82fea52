/*
 * Sends the pen points of the signature canvas to HwrRecognizer on a worker thread and reports the
 * outcome to the session's trackHandler: 2 when there is no network, 1 when recognize returns "0",
 * and 3 otherwise.
 */
package cn.org.bjca.anysign.android.api.core;

final class RecognizeThread extends Thread {
	private SignButtonTouchListener owner;
	
	RecognizeThread(SignButtonTouchListener owner){
	         super();
	         this.owner = owner;
	}
    
    @Override
    public final void run() {
    	synchronized (this) {
	    	StringBuilder pointsData = owner.owner.signatureCanvas.getPointData();
	        pointsData.append("-1,0,").append("-1,").append("-1");
	        if (pointsData.length() < 10) {//空笔迹，最小为-1,0,-1,-1共10个字符
	            owner.owner.trackHandler.sendEmptyMessage(3);
	            return;
	        }
            if (!HwrRecognizer.getInstance().isNetworkConnected(owner.owner.context)) {
                owner.owner.trackHandler.sendEmptyMessage(2);
                return;
            }
	        // The raw result is stored in pendingText on the session before any message is sent.
	        owner.owner.pendingText = HwrRecognizer.getInstance().recognize(pointsData, owner.owner.signatureObj.Signer.UName);
	        if (owner.owner.pendingText.equals("0")) {
	            owner.owner.trackHandler.sendEmptyMessage(1);
	        } else {
	            owner.owner.trackHandler.sendEmptyMessage(3);
	        }
    	}
    }
}
