/*
 * Holds safety officer, use-unit and confirmation details as plain strings plus one list, each
 * with a plain getter and setter and no logic linking them.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.util.ArrayList;
import java.util.List;

public class ManagerBean {
    private String safetyOfficerName; // 安全管理员姓名
    private String status; // 让管理人信息显示 状态
    private String sydwdm; // 使用单位代码
    /**
     * safetyOfficerId and safety_officer_id are distinct fields with their own accessors, and so
     * are safetyOfficerPhoto and safety_officer_photo. Setting one leaves its counterpart
     * untouched, so code must write whichever name the reader expects, or both.
     */
    private String safetyOfficerId;// 信息确认人id
    private String safetyOfficerPhoto;// 信息确认人照片
    private String safety_officer_id; // 安全管理员
    private String safety_officer_photo; // 安全管理员照片
    private String safety_officer_sign_txt; // 安全管理员签名
    private String businessId;// 业务id
    /**
     * useUnitCode and sydwdm are independent fields. Nothing keeps them equal, so each has to be
     * set on its own.
     */
    private String useUnitCode;// 使用单位代码
    private String confirmTime; // 当前日期

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSafetyOfficerName() {
        return safetyOfficerName;
    }

    public void setSafetyOfficerName(String safetyOfficerName) {
        this.safetyOfficerName = safetyOfficerName;
    }

    public String getSydwdm() {
        return sydwdm;
    }

    public void setSydwdm(String sydwdm) {
        this.sydwdm = sydwdm;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    /**
     * Starts as an empty ArrayList. The getter returns this live list, and the setter replaces it
     * and accepts null.
     */
    private List<FileManagerBean> safetyList = new ArrayList<>();

    public List<FileManagerBean> getSafetyList() {
        return safetyList;
    }

    public void setSafetyList(List<FileManagerBean> safetyList) {
        this.safetyList = safetyList;
    }

    public String getUseUnitCode() {
        return useUnitCode;
    }

    public void setUseUnitCode(String useUnitCode) {
        this.useUnitCode = useUnitCode;
    }

    /**
     * Declared between methods, like safetyList; its position does not change how it is
     * initialised or accessed.
     */
    private String    useUnitOption;

    public String getSafetyOfficerPhoto() {
        return safetyOfficerPhoto;
    }

    public void setSafetyOfficerPhoto(String safetyOfficerPhoto) {
        this.safetyOfficerPhoto = safetyOfficerPhoto;
    }

    public String getSafetyOfficerId() {
        return safetyOfficerId;
    }

    public void setSafetyOfficerId(String safetyOfficerId) {
        this.safetyOfficerId = safetyOfficerId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getUseUnitOption() {
        return useUnitOption;
    }

    public void setUseUnitOption(String useUnitOption) {
        this.useUnitOption = useUnitOption;
    }

    /**
     * Under JavaBeans introspection, the underscore accessors expose properties named
     * safety_officer_id, safety_officer_photo and safety_officer_sign_txt. These are separate from
     * the safetyOfficerId and safetyOfficerPhoto properties exposed by the camelCase accessors.
     */
    public String getSafety_officer_id() {
        return safety_officer_id;
    }

    public void setSafety_officer_id(String safety_officer_id) {
        this.safety_officer_id = safety_officer_id;
    }

    public String getSafety_officer_photo() {
        return safety_officer_photo;
    }

    public void setSafety_officer_photo(String safety_officer_photo) {
        this.safety_officer_photo = safety_officer_photo;
    }

    public String getSafety_officer_sign_txt() {
        return safety_officer_sign_txt;
    }

    public void setSafety_officer_sign_txt(String safety_officer_sign_txt) {
        this.safety_officer_sign_txt = safety_officer_sign_txt;
    }
}
