/*
 * Holds one picture's data as plain fields with getters and setters and no logic: identifiers,
 * type labels, a title, a display rotation and three locations for the image. The original image
 * is kept as an android Uri, while the download, upload and watermark locations are plain strings.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import android.net.Uri;

public class PictureBean {
    private String id;
    private String maintenUnitCode;
    private String formId;//传进来啥，直接传出去啥
    private String downloadPath;//图片下载地址
    private String uploadFile;//上传名地址
    private String photoType;//图片类型
    private String photoType1;//拍摄图片类型
    private String title;//图片标题
    /**
     * Defaults to 0 until setDegree is called; no range or unit is enforced here, so any int is
     * accepted.
     */
    private int degree; // 图片旋转显示方式
    private String watermarkPicAddress;//水印图片地址
    /**
     * Unlike the other three locations, this is a Uri rather than a String, so it is set and read
     * with the android.net type.
     */
    private Uri picAddress;//原图地址

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getFormId() {
        return formId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Stores the value unchanged with no check, so a null formId stays null.
     */
    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaintenUnitCode() {
        return maintenUnitCode;
    }

    public void setMaintenUnitCode(String maintenUnitCode) {
        this.maintenUnitCode = maintenUnitCode;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getWatermarkPicAddress() {
        return watermarkPicAddress;
    }

    public void setWatermarkPicAddress(String watermarkPicAddress) {
        this.watermarkPicAddress = watermarkPicAddress;
    }

    public String getPhotoType1() {
        return photoType1;
    }

    public void setPhotoType1(String photoType1) {
        this.photoType1 = photoType1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getPicAddress() {
        return picAddress;
    }

    public void setPicAddress(Uri picAddress) {
        this.picAddress = picAddress;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }
}
