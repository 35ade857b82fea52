/*
 * Carries one maintenance-plan record as plain strings and a single boolean flag, with a getter
 * and setter for every field and no logic between them. The schedule values for the half-month,
 * quarter, half-year and year periods are strings, so any counting or date handling has to parse
 * them first.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * Unlike LoadTestTZSB_Info, this class does not implement Serializable, so Java object streams
 * cannot write it as is; each String field starts as null.
 */
public class MaintenancePlanBean {

    private String reset;  //是否复位
    private String recordId; // 业务ID
    /**
     * lastplan holds the earlier plan data as one string; this class neither parses it nor
     * compares it with the current fields.
     */
    private String lastplan; // 原有计划数据

    private String id;
    /**
     * A primitive boolean, so it defaults to false rather than null. Its accessors isNewRecord()
     * and setNewRecord() follow the JavaBeans boolean pattern and name a property newRecord, while
     * the field itself is isNewRecord, so mappers that work by field name and mappers that work by
     * accessor see different keys.
     */
    private boolean isNewRecord;
    private String createDate;
    private String updateDate;
    private String sbzcdm;
    private String tzsbbh;
    private String contractNo;// 合同号
    /**
     * Only the half-month period has a date field. The quarter, half-year and year periods each
     * pair a count with a change-description field instead, and nothing here fills one from
     * another.
     */
    private String halfmonthMainDate;  // 半月保养日期
    private String halfmonthMainTime;  // 半月保养台数
    private String quarterMainTime;  // 季度保养台数
    private String quarterMainType;  // 季度保养变更说明
    private String halfyearMainTime;  //半年保养台数
    private String halfyearMainType;  //半年保养变更说明
    private String yearMainTime;  //年度保养台数
    private String yearMainType;  //年度保养变更说明

    public String getReset() {
        return reset;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getLastplan() {
        return lastplan;
    }

    public void setLastplan(String lastplan) {
        this.lastplan = lastplan;
    }

    public String getTzsbbh() {
        return tzsbbh;
    }

    public void setTzsbbh(String tzsbbh) {
        this.tzsbbh = tzsbbh;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getSbzcdm() {
        return sbzcdm;
    }

    public void setSbzcdm(String sbzcdm) {
        this.sbzcdm = sbzcdm;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getHalfmonthMainDate() {
        return halfmonthMainDate;
    }

    public void setHalfmonthMainDate(String halfmonthMainDate) {
        this.halfmonthMainDate = halfmonthMainDate;
    }

    public String getHalfmonthMainTime() {
        return halfmonthMainTime;
    }

    public void setHalfmonthMainTime(String halfmonthMainTime) {
        this.halfmonthMainTime = halfmonthMainTime;
    }

    public String getQuarterMainTime() {
        return quarterMainTime;
    }

    public void setQuarterMainTime(String quarterMainTime) {
        this.quarterMainTime = quarterMainTime;
    }

    public String getQuarterMainType() {
        return quarterMainType;
    }

    public void setQuarterMainType(String quarterMainType) {
        this.quarterMainType = quarterMainType;
    }

    public String getHalfyearMainTime() {
        return halfyearMainTime;
    }

    public void setHalfyearMainTime(String halfyearMainTime) {
        this.halfyearMainTime = halfyearMainTime;
    }

    public String getHalfyearMainType() {
        return halfyearMainType;
    }

    public void setHalfyearMainType(String halfyearMainType) {
        this.halfyearMainType = halfyearMainType;
    }

    public String getYearMainTime() {
        return yearMainTime;
    }

    public void setYearMainTime(String yearMainTime) {
        this.yearMainTime = yearMainTime;
    }

    public String getYearMainType() {
        return yearMainType;
    }

    public void setYearMainType(String yearMainType) {
        this.yearMainType = yearMainType;
    }
}
