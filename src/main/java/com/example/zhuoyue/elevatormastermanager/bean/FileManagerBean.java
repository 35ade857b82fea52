/*
 * Safety officer record; Serializable so it can travel inside a BreakDownReportItem's safetyList
 * through an Intent.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;

/**
 * 安全管理员。
 */
public class FileManagerBean implements Serializable {
    private String fid;
    private String name;
    private String idCard;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
