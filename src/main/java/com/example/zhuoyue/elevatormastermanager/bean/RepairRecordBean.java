/*
 * Holds one repair record's identifiers and its device, user unit, maintenance unit and area data
 * as thirteen String fields, each with a getter and setter and no logic. Paired code and name
 * fields, such as sydwdm with sydwmc and wbdwdm with wbdwmc, are set separately, so nothing here
 * keeps a code and its name consistent.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

public class RepairRecordBean {
    /**
     * All fields start as null, and none of the getters substitutes a default.
     */
    private String confirmId;//故障确认单id
    private String dwnbbh;//电梯编号
    /**
     * Kept as a String, not a boolean, so the value is stored and returned exactly as set and any
     * parsing is left to the caller.
     */
    private String isNewRecord;//是否为新纪录
    /**
     * No default and no allowed set of values here; it stays null until setQueryType is called.
     */
    private String queryType;//查询类型
    private String sbsydd;//设备使用地点
    private String sbsyqy;//设备使用区域
    private String sbsyqymc;//设备使用区域名称
    private String sbzcdm;//设备注册代码
    private String sydwdm;//设备使用单位代码
    private String sydwmc;//设备使用单位名称
    private String tzsbbh;//特种设备编号
    private String wbdwdm;//设备维保单位代码
    private String wbdwmc;//设备维保单位名称

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getTzsbbh() {
        return tzsbbh;
    }

    public void setTzsbbh(String tzsbbh) {
        this.tzsbbh = tzsbbh;
    }

    public String getSbzcdm() {
        return sbzcdm;
    }

    public void setSbzcdm(String sbzcdm) {
        this.sbzcdm = sbzcdm;
    }

    public String getSydwdm() {
        return sydwdm;
    }

    public void setSydwdm(String sydwdm) {
        this.sydwdm = sydwdm;
    }

    public String getSydwmc() {
        return sydwmc;
    }

    public void setSydwmc(String sydwmc) {
        this.sydwmc = sydwmc;
    }

    public String getDwnbbh() {
        return dwnbbh;
    }

    public void setDwnbbh(String dwnbbh) {
        this.dwnbbh = dwnbbh;
    }

    public String getSbsyqy() {
        return sbsyqy;
    }

    public void setSbsyqy(String sbsyqy) {
        this.sbsyqy = sbsyqy;
    }

    public String getSbsydd() {
        return sbsydd;
    }

    public void setSbsydd(String sbsydd) {
        this.sbsydd = sbsydd;
    }

    public String getWbdwdm() {
        return wbdwdm;
    }

    public void setWbdwdm(String wbdwdm) {
        this.wbdwdm = wbdwdm;
    }

    public String getWbdwmc() {
        return wbdwmc;
    }

    public void setWbdwmc(String wbdwmc) {
        this.wbdwmc = wbdwmc;
    }

    public String getSbsyqymc() {
        return sbsyqymc;
    }

    public void setSbsyqymc(String sbsyqymc) {
        this.sbsyqymc = sbsyqymc;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }
}
