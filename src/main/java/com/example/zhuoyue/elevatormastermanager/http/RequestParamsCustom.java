/*
 * Builds each request's RequestParams with a 15000 ms connect timeout and an Authorization header
 * read from the application object at call time.
 */
package com.example.zhuoyue.elevatormastermanager.http;

import com.example.zhuoyue.elevatormastermanager.application.MyApplication;

import org.xutils.http.RequestParams;

/**
 * 统一创建请求参数：带上登录令牌与超时。
 */
public class RequestParamsCustom {

    public static RequestParams createRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(15000);
        params.addHeader("Authorization", MyApplication.curApp.getAuthorization());
        return params;
    }
}
