/*
 * Read-only code and name pair for one administrative area from the dictionary response.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 行政区域：pkVal 为代码，qymc 为名称。
 */
public class DeviceArea {
    private String pkVal;
    private String qymc;

    public String getPkVal() {
        return pkVal;
    }

    public String getQymc() {
        return qymc;
    }
}
