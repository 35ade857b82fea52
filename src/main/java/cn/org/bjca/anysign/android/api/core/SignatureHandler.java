package cn.org.bjca.anysign.android.api.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SignatureHandler extends Handler{
	private SignatureDialog activity;
	SignatureHandler(SignatureDialog loginActivity){
		activity = loginActivity;
	}
	/**
	 * Message codes: 1 is recognition finished, 2 is a failure with no network, 3 is a signature
	 * error shown from errorMessage. Codes 1 and 3 need recognitionThread to be non-null.
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 处理识别完成
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog = null;
			}
			activity.signatureView.resetPointData();
			if(activity.recognitionThread.isAlive()){
				activity.recognitionThread.interrupt();
				activity.recognitionThread=null;
			}
			// confirm runs last, after the point data is reset and the progress dialog is closed.
			activity.confirm();
			break;
		case 2:
			// 处理失败
			Toast.makeText(activity.context.getApplicationContext(), "当前没有可用网络无法识别！",
					Toast.LENGTH_LONG).show();
			activity.signatureView.clear();
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog=null;
			}
			break;
		case 3:
			// 签名错误
			Toast.makeText(
					activity.context.getApplicationContext(),
					activity.errorMessage.equals("-1") ? "书写不正确！"
							: activity.errorMessage, Toast.LENGTH_LONG).show();
			activity.signatureView.clear();
			
			if(activity.recognitionThread.isAlive()){
				activity.recognitionThread.interrupt();
				activity.recognitionThread=null;
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog=null;
			}
			break;
		default:
			break;
		}
	}
}
