/*
 * Read-only code and name pair for one equipment category from the dictionary response.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 设备种类：sbzl 为代码，sbzlmc 为名称。
 */
public class DeviceType {
    private String sbzl;
    private String sbzlmc;

    public String getSbzl() {
        return sbzl;
    }

    public String getSbzlmc() {
        return sbzlmc;
    }
}
