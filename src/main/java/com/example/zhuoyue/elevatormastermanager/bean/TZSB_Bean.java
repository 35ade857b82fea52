package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 设备列表返回：与 Result&lt;TZSB_Info&gt; 相同（code、message、list 为设备）。
 */
public class TZSB_Bean extends Result<TZSB_Info> {
}
