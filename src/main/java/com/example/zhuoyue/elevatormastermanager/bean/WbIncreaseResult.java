package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 使用单位确认提交的返回：只用到 code 与 message，与 Result 相同。
 */
public class WbIncreaseResult extends Result<Object> {
}
