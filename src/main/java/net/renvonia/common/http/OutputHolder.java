/*
 * Carries one finished request back to its listener, either as the response parts or as a failure,
 * matching the two AsyncResponseListener callbacks.
 */
package net.renvonia.common.http;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;

/**
 * 请求结果：应答或异常，以及回调
 */
public class OutputHolder {
	private HttpEntity mResponse;
	private String mResponseString;
	private ResponseBody mResponseBody;
	private Throwable mException;
	private AsyncResponseListener mResponseListener;

	/**
	 * Success form: the exception stays null.
	 */
	public OutputHolder(HttpEntity response, AsyncResponseListener listener, String responseString,
			ResponseBody responseBody) {
		mResponse = response;
		mResponseListener = listener;
		mResponseString = responseString;
		mResponseBody = responseBody;
	}

	/**
	 * Failure form: the entity, the text and the response body all stay null, so only getException
	 * and the listener carry data.
	 */
	public OutputHolder(Throwable exception, AsyncResponseListener listener) {
		mException = exception;
		mResponseListener = listener;
	}

	public HttpEntity getResponse() {
		return mResponse;
	}

	public String getResponseString() {
		return mResponseString;
	}

	public ResponseBody getResponseBody() {
		return mResponseBody;
	}

	public Throwable getException() {
		return mException;
	}

	public AsyncResponseListener getResponseListener() {
		return mResponseListener;
	}
}
