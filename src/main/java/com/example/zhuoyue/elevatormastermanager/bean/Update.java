/*
 * Describes the latest release: UpdateManager compares versionCode with the installed app and uses
 * the name, log and download URL in its prompt.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 版本更新文件：最新版本号、版本名、下载地址与更新说明。
 */
public class Update {
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateLog;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
