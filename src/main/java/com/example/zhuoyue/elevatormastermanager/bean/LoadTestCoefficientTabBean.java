package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 平衡系数试验表头（上行、下行）；页面只创建它，尚未读写任何字段。
 */
public class LoadTestCoefficientTabBean {
}
