/*
 * Converts xUtils responses from JSON with Gson; the before and after request hooks do nothing.
 */
package com.example.zhuoyue.elevatormastermanager.http;

import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 让 xUtils 用 Gson 把返回的 JSON 解析成带 @HttpResponse 的实体。
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) {
    }

    @Override
    public void afterRequest(UriRequest request) {
    }

    /**
     * Parses against the generic Type, not the raw class, so the element types of generic results
     * are kept.
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        return new Gson().fromJson(result, resultType);
    }
}
