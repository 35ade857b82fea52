package com.example.zhuoyue.elevatormastermanager.bean;

import com.example.zhuoyue.elevatormastermanager.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 登录返回：与 Result&lt;PersonalBean&gt; 相同，list 中为当前登录的安全管理员。由 xUtils 通过 JsonResponseParser 解析。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginBean extends Result<PersonalBean> {
}
