/*
 * Groups one contract's details and device identifiers with the maintenance plans that belong to
 * it, as plain fields behind getters and setters.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.util.ArrayList;

public class MaintenancePlanListBean {
    private String contractNo; //合同标号
    private String contractName; //合同名称
    /**
     * Both contract dates are strings with no format check, and nothing here verifies that the
     * effective date comes before the expiration date.
     */
    private String effectiveDate;// 合同生效日期
    private String expirationDate;// 合同失效日期
    private String sbzcdm;
    private String tzsbbh;
    private String deviceAddr;// 电梯所在地址
    private String dwnbbh;
    private String mainPeriod; // 维保周期
    /**
     * mainPlanList is not initialised, so getMainPlanList returns null until setMainPlanList is
     * called, unlike the list fields in the other beans, which start empty. Callers must check for
     * null before iterating or adding.
     */
    private ArrayList<MaintenancePlanBean> mainPlanList; // 维保计划列表

    public String getMainPeriod() {
        return mainPeriod;
    }

    public void setMainPeriod(String mainPeriod) {
        this.mainPeriod = mainPeriod;
    }

    public String getTzsbbh() {
        return tzsbbh;
    }

    public void setTzsbbh(String tzsbbh) {
        this.tzsbbh = tzsbbh;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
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

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getDwnbbh() {
        return dwnbbh;
    }

    public void setDwnbbh(String dwnbbh) {
        this.dwnbbh = dwnbbh;
    }

    public ArrayList<MaintenancePlanBean> getMainPlanList() {
        return mainPlanList;
    }

    /**
     * Stores the given list without copying, so the caller and this object share it. The parameter
     * type is ArrayList, so other List implementations must be converted before they are passed
     * in.
     */
    public void setMainPlanList(ArrayList<MaintenancePlanBean> mainPlanList) {
        this.mainPlanList = mainPlanList;
    }
}
