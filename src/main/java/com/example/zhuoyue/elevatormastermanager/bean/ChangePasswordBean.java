package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 修改密码返回：只用到 code 与 message，与 Result 相同。
 */
public class ChangePasswordBean extends Result<Object> {
}
