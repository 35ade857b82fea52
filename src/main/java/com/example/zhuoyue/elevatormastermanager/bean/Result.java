/*
 * Common envelope for API responses; subclasses such as LoginBean fix T, and a response without a
 * list leaves getList() null.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.util.List;

/**
 * 接口返回的通用格式：code 含 SUCC 为成功，message 为提示，list 为数据。
 */
public class Result<T> {
    private String code;
    private String message;
    private List<T> list;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getList() {
        return list;
    }
}
