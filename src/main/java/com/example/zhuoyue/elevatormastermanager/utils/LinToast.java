package com.example.zhuoyue.elevatormastermanager.utils;

/**
 * 自定义提示（登录界面只声明了它的字段，提示统一走 ToastUtils）。
 */
public class LinToast {
}
