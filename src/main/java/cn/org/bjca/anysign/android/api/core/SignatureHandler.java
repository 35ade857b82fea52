/*
 * Handles messages posted to SignatureDialog.messageHandler. Code 1 closes the progress dialog,
 * resets point data, stops the recognition thread and confirms; codes 2 and 3 show a toast, clear
 * the drawing and close the progress dialog; other codes are ignored.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SignatureHandler extends Handler{
	private SignatureDialog dialog;
	SignatureHandler(SignatureDialog dialog){
		this.dialog = dialog;
	}
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 处理识别完成
			if (dialog.progressDialog != null) {
				dialog.progressDialog.cancel();
				dialog.progressDialog = null;
			}
			dialog.signatureView.resetPointData();
			// The thread is interrupted and dropped only if it is still running, and
			// recognitionThread must already be set.
			if(dialog.recognitionThread.isAlive()){
				dialog.recognitionThread.interrupt();
				dialog.recognitionThread=null;
			}
			dialog.confirm();
			break;
		case 2:
			// 处理失败
			Toast.makeText(dialog.context.getApplicationContext(), "当前没有可用网络无法识别！",
					Toast.LENGTH_LONG).show();
			dialog.signatureView.clear();
			if (dialog.progressDialog != null) {
				dialog.progressDialog.cancel();
				dialog.progressDialog=null;
			}
			break;
		case 3:
			// 签名错误
			Toast.makeText(
					dialog.context.getApplicationContext(),
					dialog.errorMessage.equals("-1") ? "书写不正确！"
							: dialog.errorMessage, Toast.LENGTH_LONG).show();
			dialog.signatureView.clear();
			
			if(dialog.recognitionThread.isAlive()){
				dialog.recognitionThread.interrupt();
				dialog.recognitionThread=null;
			}
			if (dialog.progressDialog != null) {
				dialog.progressDialog.cancel();
				dialog.progressDialog=null;
			}
			break;
		default:
			break;
		}
	}
}
