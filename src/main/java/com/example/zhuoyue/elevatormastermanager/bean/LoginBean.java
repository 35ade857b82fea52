package com.example.zhuoyue.elevatormastermanager.bean;

import com.example.zhuoyue.elevatormastermanager.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 登录返回：list 中为当前登录的安全管理员。由 xUtils 通过 JsonResponseParser 解析。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginBean {
    private String code;
    private String message;
    private List<PersonalBean> list;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<PersonalBean> getList() {
        return list;
    }
}
