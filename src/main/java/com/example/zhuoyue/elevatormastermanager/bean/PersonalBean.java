/*
 * The logged-in user as returned by login; MyApplication keeps it and turns its token into the
 * Authorization value.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import android.graphics.Bitmap;

/**
 * 登录的安全管理员。
 */
public class PersonalBean {
    private String fid;//用户id
    private String name;//姓名
    private String photo;//头像相对地址
    private String idCard;//身份证号
    private String mainMode;//维保模式
    private String token;//登录令牌
    /**
     * transient keeps the bitmap out of Java serialization, and Gson by default skips transient
     * fields when parsing JSON.
     */
    private transient Bitmap photoBitmap;//头像图片，不来自接口

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMainMode() {
        return mainMode;
    }

    public String getToken() {
        return token;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }
}
