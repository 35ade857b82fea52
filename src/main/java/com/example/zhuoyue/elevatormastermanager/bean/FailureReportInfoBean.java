/*
 * Full fault-report record: it inherits every getter and the Serializable support of
 * BreakDownReportItem and adds the fields only the detail view needs. The parent's fields are
 * private, so subclass code reads them through the inherited getters.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 故障报告详情：在 BreakDownReportItem 的字段之外，还有安全管理员id、
 * 维保人员id与照片、故障处理、报价单号、送货单号等。
 */
public class FailureReportInfoBean extends BreakDownReportItem {
    private String safetyOfficerId;//安全管理员id
    private String remark;//备注
    private String knowFailureCondition;//是否了解故障情况
    private String failureDeal;//故障处理
    private String quotationOrderNo;//报价单号
    private String deliveryOrderNo;//送货单号
    /**
     * These ids pair with the parent's maintenanceStaff1Name and maintenanceStaff2Name.
     */
    private String maintenanceStaff1;//维保人员1的id
    private String maintenanceStaff2;//维保人员2的id
    /**
     * A value like "a.jpg,b.jpg" splits on commas into two photos.
     */
    private String maintenanceStaff1Photo;//维保人员1的照片，多张用逗号隔开
    private String maintenanceStaff2Photo;//维保人员2的照片，多张用逗号隔开

    public String getSafetyOfficerId() {
        return safetyOfficerId;
    }

    public String getRemark() {
        return remark;
    }

    public String getKnowFailureCondition() {
        return knowFailureCondition;
    }

    public String getFailureDeal() {
        return failureDeal;
    }

    public String getQuotationOrderNo() {
        return quotationOrderNo;
    }

    public String getDeliveryOrderNo() {
        return deliveryOrderNo;
    }

    public String getMaintenanceStaff1() {
        return maintenanceStaff1;
    }

    public String getMaintenanceStaff2() {
        return maintenanceStaff2;
    }

    public String getMaintenanceStaff1Photo() {
        return maintenanceStaff1Photo;
    }

    public String getMaintenanceStaff2Photo() {
        return maintenanceStaff2Photo;
    }
}
