package net.renvonia.common.http;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;

/**
 * 请求回调，在主线程调用
 */
public interface AsyncResponseListener {
	/** 收到应答：entity 或 responseBody 之一有值，respText 为应答文本 */
	void onResponseReceived(HttpEntity entity, String respText, ResponseBody responseBody);

	/** 请求失败 */
	void onResponseReceived(Throwable cause);
}
