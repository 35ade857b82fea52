/*
 * Base callback for xUtils requests that provides a shared onError, logging the exception under
 * the tag "http"; subclasses still implement the other callback methods.
 */
package com.example.zhuoyue.elevatormastermanager.http;

import com.example.zhuoyue.elevatormastermanager.utils.LogUtils;

import org.xutils.common.Callback;

/**
 * 请求回调的基类：统一记录请求错误。
 */
public abstract class CustomCommonCallback<ResultType> implements Callback.CommonCallback<ResultType> {

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.e("http", String.valueOf(ex));
    }
}
