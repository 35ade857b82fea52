/*
 * Describes one replaced part on a failure report as mutable fields with getters and setters and
 * no logic. It holds ids tying the part to the report and device, the part's name, model, type,
 * supplier and quantity, plus two boolean markers and an int flag. Quantity starts as the text "0"
 * and both markers start false, so a new instance already reads as a zero-quantity entry that is
 * neither from the network nor canceled.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/** 更换零件bean */
public class WbFailureReplacementPart {

    /**
     * pkVal, fittingsId and sparePartsId are separate ids with no link enforced between them.
     */
    private String pkVal;//主键ID
    private String formId;//故障报告单ID
    private String deviceCode;//设备注册代码
    private String failureNo;//故障登记ID
    private String spareName;//更换零件名称
    private String model;//型号规格
    private String spareTypeName;//零配件类型名称
    /**
     * Stored as a String, so a caller doing arithmetic must parse it; setQuantity accepts any
     * text, including null or non-numeric values.
     */
    private String quantity="0";//数量
    private String remark;//备注
    /**
     * A String with no format enforced here.
     */
    private String updateDate;//更新时间
    private String providerName;//供应商
    private String sparePartsId;//零配件ID
    private String spareType;//零配件类型代码
    private String fittingsId;//更换部件ID
    private boolean isNet=false;//标记是否网络数据
    private boolean isCanceled=false;//标记是否取消
    /**
     * Defaults to 0; this class gives no meaning to its values.
     */
    private int flag;//标志位

    public String getPkVal() {
        return pkVal;
    }

    public void setPkVal(String pkVal) {
        this.pkVal = pkVal;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getSparePartsId() {
        return sparePartsId;
    }

    public void setSparePartsId(String sparePartsId) {
        this.sparePartsId = sparePartsId;
    }

    public String getSpareType() {
        return spareType;
    }

    public void setSpareType(String spareType) {
        this.spareType = spareType;
    }

    public String getFittingsId() {
        return fittingsId;
    }

    public void setFittingsId(String fittingsId) {
        this.fittingsId = fittingsId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getFailureNo() {
        return failureNo;
    }

    public void setFailureNo(String failureNo) {
        this.failureNo = failureNo;
    }

    public String getSpareName() {
        return spareName;
    }

    public void setSpareName(String spareName) {
        this.spareName = spareName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSpareTypeName() {
        return spareTypeName;
    }

    public void setSpareTypeName(String spareTypeName) {
        this.spareTypeName = spareTypeName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isNet() {
        return isNet;
    }

    /**
     * setNet and setCanceled write the two markers independently, so an entry can be both from the
     * network and canceled.
     */
    public void setNet(boolean net) {
        isNet = net;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
