/*
 * Carries one request from the caller to the sender: the URL, an Apache HttpEntity body, an OkHttp
 * form builder and the listener for the result. Fields are set only in the constructor, and
 * nothing here checks which body is present.
 */
package net.renvonia.common.http;

import okhttp3.FormBody;

import org.apache.http.HttpEntity;

/**
 * 请求数据：地址、请求体、回调
 */
public class InputHolder {
	private String mUrl;
	private HttpEntity mEntity;
	private AsyncResponseListener mResponseListener;
	private FormBody.Builder mFormBody;

	public InputHolder(String url, HttpEntity entity, AsyncResponseListener listener, FormBody.Builder formBody) {
		mUrl = url;
		mEntity = entity;
		mResponseListener = listener;
		mFormBody = formBody;
	}

	public String getUrl() {
		return mUrl;
	}

	public HttpEntity getEntity() {
		return mEntity;
	}

	public AsyncResponseListener getResponseListener() {
		return mResponseListener;
	}

	public FormBody.Builder getFormBody() {
		return mFormBody;
	}
}
