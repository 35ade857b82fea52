/*
 * One repair request or fault report, passed between screens inside Intents and Bundles, which is
 * why it is Serializable. All values are strings as the server sends them, including flags and
 * counts, and multi-valued fields are comma-separated dictionary codes. FailureReportInfoBean
 * extends it with the fields only the report detail needs.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 故障报修 / 故障报告的一条记录。要放进 Intent 与 Bundle，所以可序列化。
 * failureStatus、faultpart、processStatus 为逗号分隔的字典值；trappedPeople 为 1（有人被困）或 0；
 * faultState：1 已保存，2 已提交。
 */
public class BreakDownReportItem implements Serializable {
    /**
     * id and formId are separate identifiers, one for the repair request and one for its fault
     * report, so they are not interchangeable.
     */
    private String id;//报修id
    private String formId;//故障报告单id
    private String status;//确认状态
    /**
     * Kept as a string, so test it with "2".equals(...) rather than a numeric comparison;
     * IsSubmitBean carries a fault state of the same kind after a submit.
     */
    private String faultState;//报修单状态
    private String failureNo;//故障单编号
    private String maintenUnitCode;//维保单位
    private String useUnitName;//使用单位
    private String internalCode;//单位内部编号
    private String deviceCode;//设备注册代码
    private String deviceArea;//设备所在区域
    private String deviceAddr;//设备地址
    private String reportTime;//报修时间
    private String arrivalTime;//到达时间
    private String completionTime;//完成时间
    /**
     * A string flag, "1" or "0", not a boolean, so a missing value arrives as null rather than
     * false.
     */
    private String trappedPeople;//是否有人被困
    private String trappedNumber;//被困人数
    private String trappedTime;//被困时间
    private String outDifficulty;//脱困难度
    /**
     * A value such as "1,3" holds two codes; split on commas and look each one up.
     */
    private String failureStatus;//故障情况
    private String faultpart;//故障部位
    private String failureStatusRemark;//故障描述
    private String processStatus;//处理情况
    private String safetyOfficer;//安全管理员
    /**
     * Names for display only; the matching staff ids and photos exist only in
     * FailureReportInfoBean.
     */
    private String maintenanceStaff1Name;//维保人员1
    private String maintenanceStaff2Name;//维保人员2
    /**
     * For the whole item to serialize, every element in these lists must itself be Serializable;
     * FileManagerBean is.
     */
    private ArrayList<StaffBean> staffList;//维保人员
    private ArrayList<FileManagerBean> safetyList;//安全管理员

    public String getId() {
        return id;
    }

    public String getFormId() {
        return formId;
    }

    public String getStatus() {
        return status;
    }

    public String getFaultState() {
        return faultState;
    }

    public String getFailureNo() {
        return failureNo;
    }

    public String getMaintenUnitCode() {
        return maintenUnitCode;
    }

    public String getUseUnitName() {
        return useUnitName;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceArea() {
        return deviceArea;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public String getTrappedPeople() {
        return trappedPeople;
    }

    public String getTrappedNumber() {
        return trappedNumber;
    }

    public String getTrappedTime() {
        return trappedTime;
    }

    public String getOutDifficulty() {
        return outDifficulty;
    }

    public String getFailureStatus() {
        return failureStatus;
    }

    public String getFaultpart() {
        return faultpart;
    }

    public String getFailureStatusRemark() {
        return failureStatusRemark;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public String getSafetyOfficer() {
        return safetyOfficer;
    }

    public String getMaintenanceStaff1Name() {
        return maintenanceStaff1Name;
    }

    public String getMaintenanceStaff2Name() {
        return maintenanceStaff2Name;
    }

    public ArrayList<StaffBean> getStaffList() {
        return staffList;
    }

    public ArrayList<FileManagerBean> getSafetyList() {
        return safetyList;
    }
}
