/*
 * Holds one maintenance record as a flat, mutable, serializable set of values, with no behaviour
 * beyond reading and writing them. Every value except the new-record flag is a String, so numbers,
 * coordinates, dates, codes and image-related values are kept exactly as given, and any parsing or
 * formatting happens in callers. Each field has its own get/set pair, and no setter validates,
 * derives or touches another field. Calls can therefore come in any order, and a field stays null
 * until it is set. toString reports only part of the state: the flag plus the original device,
 * unit and record-metadata fields.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;

/**
 * Every field is private and non-transient, so Java serialization writes all of them, including
 * the photo and signature text fields. No serialVersionUID is declared, so the JVM computes one
 * from the class shape. Adding, removing or retyping a field therefore changes that value, and
 * previously serialized instances are then rejected with InvalidClassException on reading.
 */
public class WbRecordSz implements Serializable {
    /**
     * Primitive, so it starts as false rather than null and can never be absent; every other field
     * starts as null.
     */
    private boolean isNewRecord;
    /**
     * Identifiers and record numbers are opaque strings; nothing here checks their format,
     * emptiness or uniqueness, and two instances with the same recordId are still separate objects
     * with separate state.
     */
    private String recordId;    //记录ID
    private String recordNo;    //记录号
    private String useUnitCode; //使用单位代码
    private String useUnitName; //使用单位名称
    private String deviceAddr;  //地址
    /**
     * Coordinates are text, not double, so the exact string a caller supplies is kept; converting
     * to numbers and handling null or empty text is left to whoever reads them.
     */
    private String longitude;   //经度
    private String latitude;    //纬度
    private String internalCode;    //内部编号
    private String safetyOfficer;   //安全管理人员
    /**
     * Kept apart from safetyOfficer; setting one never updates the other, so callers must keep the
     * name and the id consistent themselves.
     */
    private String safetyOfficerId; //安全管理人员id，即员工id
    private String safetyPhone; //联系电话
    /**
     * deviceCode is the only device identifier held here besides its New copy, and like the rest
     * it is stored unchecked.
     */
    private String deviceCode;  //设备代码
    private String manufactureUnit; //制造单位
    private String installationUnit;    //安装单位
    private String deviceVariety;   //设备品种
    private String serialNumber;    //出厂编号
    private String modelSpec; //型号规格
    private String driveMode; //驱动方式
    /**
     * Rated figures, counts and dimensions in this block are strings with no unit stored alongside
     * the value, so "1000" and "1000kg" are both accepted as is and callers must agree on one form
     * before parsing.
     */
    private String ratedLoad; //额定载重量
    private String ratedSpeed;   //额定速度
    private String elevatorLayers;  //电梯层数
    private String elevatorStations; //电梯站数
    private String cylinderNumber;  //缸数
    private String sectionLength;   //单节长度
    private String slopeAngel;  //倾斜角
    private String liftHeight;    //提升高度
    /**
     * The inspection-unit code and name are independent strings; setting the code never looks up
     * or fills the name.
     */
    private String maintenUnitCode; //办理报检单位代码
    private String maintenUnitName; //办理报检单位名称
    /**
     * Like every other time or date field here, this is a string with no format imposed by the
     * class, so ordering or comparing times must be done on parsed values by callers.
     */
    private String signInTime;  //签到时间

    /**
     * remark and otherRemark further down are separate free-text fields; toString shows only
     * remark.
     */
    private String remark; //备注信息

    /**
     * A single staff field sits next to the numbered staff1/staff2 slots below; the class never
     * copies between them, so which of them are filled depends on callers.
     */
    private String maintenanceStaff;    //维保人员

    /**
     * Coded options are strings, so a caller compares with equals("0") rather than with an int,
     * and a null means the option was never set.
     */
    private String useUnitOption; //终端客户意见0合格，1不合格
    /**
     * Fields ending in New form a second copy of the device and unit data, each matching an
     * earlier field of the same base name (useUnitNameNew with useUnitName, and so on). Nothing
     * here copies, compares or syncs a pair, so both may differ or either may be null.
     * remouldUnitNew, maintenanceUnitNew, remouldModelSpecNew, liftTypeNew, stepWidthNew and
     * motorPowerNew match fields declared further down.
     */
    private String useUnitNameNew; //使用单位名称(现)
    private String deviceAddrNew;  //地址(现)
    private String longitudeNew;   //经度(现)
    private String latitudeNew;    //纬度(现)
    private String internalCodeNew;    //内部编号(现)
    private String safetyOfficerNew;   //安全管理人员(现)
    private String safetyPhoneNew; //联系电话(现)
    private String deviceCodeNew;  //设备代码(现)
    private String manufactureUnitNew; //制造单位(现)
    private String installationUnitNew;    //安装单位(现)
    private String remouldUnitNew;    //改造(重大修理)单位(现)
    private String maintenanceUnitNew;    //维保单位(现)
    private String deviceVarietyNew;   //设备品种(现)
    private String serialNumberNew;    //出厂编号(现)
    private String modelSpecNew; //型号规格(现)
    private String remouldModelSpecNew; //改造(重大修理)型号规格(现)
    private String driveModeNew; //驱动方式(现)
    private String ratedLoadNew; //额定载重量(现)
    private String ratedSpeedNew;   //额定速度(现)
    private String elevatorLayersNew;  //电梯层数(现)
    private String elevatorStationsNew; //电梯站数(现)
    private String liftTypeNew;    //电梯类型(现)
    private String cylinderNumberNew;   //缸数(现)
    private String sectionLengthNew;    //单节长度(现)(毫米)
    private String slopeAngelNew;   //倾斜角(现)(度)
    private String liftHeightNew;   //提升高度(现)(米)
    private String stepWidthNew;    //梯级宽度(现)(米)
    private String motorPowerNew;    //电机功率(现)(千瓦)

    /**
     * Each numbered staff slot spreads over four strings: this value, a name, a signature photo
     * and a signature text. They are independent, so clearing a slot means setting each of the
     * four.
     */
    private String maintenanceStaff1;    //维保人员1
    private String maintenanceStaff2;    //维保人员2

    private String maintenanceStaff1Name;    //维保人员1姓名
    private String maintenanceStaff2Name;    //维保人员2姓名
    /**
     * Photo fields hold whatever string the caller sets. Because they are serialized with
     * everything else, large values make every serialized copy larger.
     */
    private String mainRecordPic1;  //主要记录照片
    private String mainRecordPic2;  //主要记录照片

    /**
     * Type, result, status and the other workflow values are free strings; no transition between
     * statuses is checked, so any value can follow any other.
     */
    private String maintenanceType; //保养类型
    private String confirmTime; //确认时间
    private String maintenanceResult;   //保养结果
    private String nextMaintenanceDate; //下次保养日期
    private String status;  //状态
    /**
     * Audit fields are plain strings that no method fills in automatically; callers must set
     * creator and timestamps themselves on create and on each update.
     */
    private String createdBy;   //创建人
    private String creationDate;    //创建时间
    private String lastUpdateBy;  //更新人
    private String lastUpdateDate;  //更新时间
    /**
     * The three linked ids are stored unchecked, and setting one never fills or clears the others.
     */
    private String contractId;  //合同id
    private String businessId;  //业务单id
    private String confirmId;   //确认单id
    private String completionTime;  //完成时间
    /**
     * The four interval counts are strings too, so summing them needs each parsed first, with null
     * or empty text handled; for example "2", null, "1", "" would fail if parsed directly.
     */
    private String halfMonthMtnum;  //半月保
    private String quarterMtnum; //季度保
    private String halfYearMtnum;   //半年保
    private String yearMtnum;   //年保
    /**
     * serviceNatureDesc is not cleared or checked when serviceNature changes, so a stale
     * description can stay alongside a new nature.
     */
    private String serviceNature;   //服务性质
    private String serviceNatureDesc;   //其他性质描述
    /**
     * These three have New counterparts declared higher up; as with every pair, the two are never
     * synchronised.
     */
    private String stepWidth; //梯级宽度(米)
    private String motorPower;  //电机功率(千瓦)
    private String liftType; //电梯类型

    /**
     * Order numbers are opaque strings kept only for callers; nothing here links them to the
     * contract or business ids.
     */
    private String deliveryOrderNo; //出货单号
    private String quotationOrderNo;    //报价单号

    /**
     * These two hold codes as strings rather than booleans, so a value outside the commented
     * codes, or null, can be stored and each reader must decide how to treat it.
     */
    private String knowRunCondition;    //了解运行情况(1有/2没有)
    private String knowFailureCondition;    //了解故障情况(1有/2没有)
    private String failurePhenomenon;   //故障现象
    private String hiddenTroubleTreatment;  //隐患处理方式
    /**
     * Original remould and maintenance units sit here, after the New copies that mirror them.
     */
    private String remouldUnit; //改造(重大维修)单位
    private String maintenanceUnit; //维保单位
    private String remouldModelSpec;    //改造(重大维修)型号规格
    private String otherRemark; //其他备注

    /**
     * Each signer has a photo field and a separate signature-text field; setting one leaves the
     * other unchanged, so both may be filled, one, or neither.
     */
    private String safetyOfficerPhoto;   //安全管理员签字的照片
    private String maintenanceStaff1Photo;   //维保员1工签字的照片
    private String maintenanceStaff2Photo;   //维保员2签字的照片
    private String maintenanceStaff1SignTxt;   //维保人员1的电子签名txt
    private String maintenanceStaff2SignTxt;   //维保人员2的电子签名txt
    private String safetyOfficerSignTxt;   //安全管理人员的电子签名txt

    /**
     * Getters and setters below return and store the field reference directly. Because String is
     * immutable, this shares no mutable state, and every setter accepts null or empty text without
     * any check.
     */
    public String getMaintenanceStaff1() {
        return maintenanceStaff1;
    }

    public void setMaintenanceStaff1(String maintenanceStaff1) {
        this.maintenanceStaff1 = maintenanceStaff1;
    }

    public String getMaintenanceStaff2() {
        return maintenanceStaff2;
    }

    public void setMaintenanceStaff2(String maintenanceStaff2) {
        this.maintenanceStaff2 = maintenanceStaff2;
    }

    /**
     * Signature photo accessors are paired per signer with the SignTxt accessors below; reading
     * one never consults the other.
     */
    public String getMaintenanceStaff1Photo() {
        return maintenanceStaff1Photo;
    }

    public void setMaintenanceStaff1Photo(String maintenanceStaff1Photo) {
        this.maintenanceStaff1Photo = maintenanceStaff1Photo;
    }

    public String getMaintenanceStaff2Photo() {
        return maintenanceStaff2Photo;
    }

    public void setMaintenanceStaff2Photo(String maintenanceStaff2Photo) {
        this.maintenanceStaff2Photo = maintenanceStaff2Photo;
    }

    public String getSafetyOfficerPhoto() {
        return safetyOfficerPhoto;
    }

    public void setSafetyOfficerPhoto(String safetyOfficerPhoto) {
        this.safetyOfficerPhoto = safetyOfficerPhoto;
    }

    public String getMaintenanceStaff1SignTxt() {
        return maintenanceStaff1SignTxt;
    }

    public void setMaintenanceStaff1SignTxt(String maintenanceStaff1SignTxt) {
        this.maintenanceStaff1SignTxt = maintenanceStaff1SignTxt;
    }

    public String getMaintenanceStaff2SignTxt() {
        return maintenanceStaff2SignTxt;
    }

    public void setMaintenanceStaff2SignTxt(String maintenanceStaff2SignTxt) {
        this.maintenanceStaff2SignTxt = maintenanceStaff2SignTxt;
    }

    public String getSafetyOfficerSignTxt() {
        return safetyOfficerSignTxt;
    }

    public void setSafetyOfficerSignTxt(String safetyOfficerSignTxt) {
        this.safetyOfficerSignTxt = safetyOfficerSignTxt;
    }

    public String getMaintenanceStaff1Name() {
        return maintenanceStaff1Name;
    }

    public void setMaintenanceStaff1Name(String maintenanceStaff1Name) {
        this.maintenanceStaff1Name = maintenanceStaff1Name;
    }

    public String getMaintenanceStaff2Name() {
        return maintenanceStaff2Name;
    }

    public void setMaintenanceStaff2Name(String maintenanceStaff2Name) {
        this.maintenanceStaff2Name = maintenanceStaff2Name;
    }

    public String getMainRecordPic1() {
        return mainRecordPic1;
    }

    public void setMainRecordPic1(String mainRecordPic1) {
        this.mainRecordPic1 = mainRecordPic1;
    }

    public String getMainRecordPic2() {
        return mainRecordPic2;
    }

    public void setMainRecordPic2(String mainRecordPic2) {
        this.mainRecordPic2 = mainRecordPic2;
    }

    /**
     * Linked-id accessors pass values straight through and never resolve the referenced contract,
     * business or confirmation data.
     */
    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    /**
     * Original device data accessors; none of them falls back to or affects the matching New
     * field.
     */
    public String getManufactureUnit() {
        return manufactureUnit;
    }

    public void setManufactureUnit(String manufactureUnit) {
        this.manufactureUnit = manufactureUnit;
    }

    public String getInstallationUnit() {
        return installationUnit;
    }

    public void setInstallationUnit(String installationUnit) {
        this.installationUnit = installationUnit;
    }

    public String getDeviceVariety() {
        return deviceVariety;
    }

    public void setDeviceVariety(String deviceVariety) {
        this.deviceVariety = deviceVariety;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModelSpec() {
        return modelSpec;
    }

    public void setModelSpec(String modelSpec) {
        this.modelSpec = modelSpec;
    }

    public String getDriveMode() {
        return driveMode;
    }

    public void setDriveMode(String driveMode) {
        this.driveMode = driveMode;
    }

    public String getRatedLoad() {
        return ratedLoad;
    }

    public void setRatedLoad(String ratedLoad) {
        this.ratedLoad = ratedLoad;
    }

    public String getRatedSpeed() {
        return ratedSpeed;
    }

    public void setRatedSpeed(String ratedSpeed) {
        this.ratedSpeed = ratedSpeed;
    }

    public String getElevatorLayers() {
        return elevatorLayers;
    }

    public void setElevatorLayers(String elevatorLayers) {
        this.elevatorLayers = elevatorLayers;
    }

    public String getElevatorStations() {
        return elevatorStations;
    }

    public void setElevatorStations(String elevatorStations) {
        this.elevatorStations = elevatorStations;
    }

    public String getCylinderNumber() {
        return cylinderNumber;
    }

    public void setCylinderNumber(String cylinderNumber) {
        this.cylinderNumber = cylinderNumber;
    }

    public String getSectionLength() {
        return sectionLength;
    }

    public void setSectionLength(String sectionLength) {
        this.sectionLength = sectionLength;
    }

    public String getSlopeAngel() {
        return slopeAngel;
    }

    public void setSlopeAngel(String slopeAngel) {
        this.slopeAngel = slopeAngel;
    }

    public String getLiftHeight() {
        return liftHeight;
    }

    public void setLiftHeight(String liftHeight) {
        this.liftHeight = liftHeight;
    }

    public String getMaintenUnitCode() {
        return maintenUnitCode;
    }

    public void setMaintenUnitCode(String maintenUnitCode) {
        this.maintenUnitCode = maintenUnitCode;
    }

    public String getMaintenUnitName() {
        return maintenUnitName;
    }

    public void setMaintenUnitName(String maintenUnitName) {
        this.maintenUnitName = maintenUnitName;
    }

    /**
     * Returns the stored text unchanged, so a caller needing a time value must parse it and handle
     * null.
     */
    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Follows the boolean "is" prefix rule together with setNewRecord, so tools using JavaBeans
     * naming see a property called newRecord, not isNewRecord; renaming either accessor changes
     * that property name.
     */
    public boolean isNewRecord() {
        return this.isNewRecord;
    }

    public void setNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getRecordId() {    //记录ID
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordNo() {    //记录号
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public String getUseUnitCode() { //使用单位代码
        return useUnitCode;
    }

    public void setUseUnitCode(String useUnitCode) {
        this.useUnitCode = useUnitCode;
    }

    public String getUseUnitName() { //使用单位名称
        return useUnitName;
    }

    public void setUseUnitName(String useUnitName) {
        this.useUnitName = useUnitName;
    }

    public String getDeviceAddr() {  //地址
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getLongitude() {   //经度
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {    //纬度
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getInternalCode() {    //内部编号
        return internalCode;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public String getSafetyOfficer() {   //安全管理人员
        return safetyOfficer;
    }

    public void setSafetyOfficer(String safetyOfficer) {
        this.safetyOfficer = safetyOfficer;
    }

    /**
     * serviceNature and serviceNatureDesc have separate setters, so updating one leaves the other
     * as it was.
     */
    public String getServiceNature() {
        return serviceNature;
    }

    public void setServiceNature(String serviceNature) {
        this.serviceNature = serviceNature;
    }

    public String getMaintenanceType() { //保养类型
        return maintenanceType;
    }

    public void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public String getConfirmTime() { //确认时间
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getMaintenanceResult() {   //保养结果
        return maintenanceResult;
    }

    public void setMaintenanceResult(String maintenanceResult) {
        this.maintenanceResult = maintenanceResult;
    }

    public String getNextMaintenanceDate() { //下次保养日期
        return nextMaintenanceDate;
    }

    public void setNextMaintenanceDate(String nextMaintenanceDate) {
        this.nextMaintenanceDate = nextMaintenanceDate;
    }

    public String getStatus() {  //状态
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedBy() {   //创建人
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreationDate() {    //创建时间
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastUpdateBy() {  //更新人
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getLastUpdateDate() {  //更新时间
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Always returns the original value; the newer one is read only through getDeviceCodeNew.
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getCompletionTime() {  //完成时间
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getSafetyPhone() {
        return safetyPhone;
    }

    public void setSafetyPhone(String safetyPhone) {
        this.safetyPhone = safetyPhone;
    }

    public String getRemouldUnit() {
        return remouldUnit;
    }

    public void setRemouldUnit(String remouldUnit) {
        this.remouldUnit = remouldUnit;
    }

    public String getMaintenanceUnit() {
        return maintenanceUnit;
    }

    public void setMaintenanceUnit(String maintenanceUnit) {
        this.maintenanceUnit = maintenanceUnit;
    }

    public String getRemouldModelSpec() {
        return remouldModelSpec;
    }

    public void setRemouldModelSpec(String remouldModelSpec) {
        this.remouldModelSpec = remouldModelSpec;
    }

    public String getLiftType() {
        return liftType;
    }

    public void setLiftType(String liftType) {
        this.liftType = liftType;
    }

    public String getStepWidth() {
        return stepWidth;
    }

    public void setStepWidth(String stepWidth) {
        this.stepWidth = stepWidth;
    }

    public String getMotorPower() {
        return motorPower;
    }

    public void setMotorPower(String motorPower) {
        this.motorPower = motorPower;
    }

    public String getServiceNatureDesc() {
        return serviceNatureDesc;
    }

    public void setServiceNatureDesc(String serviceNatureDesc) {
        this.serviceNatureDesc = serviceNatureDesc;
    }

    /**
     * Interval-count getters return the raw strings, possibly null, without converting them to
     * numbers.
     */
    public String getHalfMonthMtnum() {
        return halfMonthMtnum;
    }

    public void setHalfMonthMtnum(String halfMonthMtnum) {
        this.halfMonthMtnum = halfMonthMtnum;
    }

    public String getQuarterMtnum() {
        return quarterMtnum;
    }

    public void setQuarterMtnum(String quarterMtnum) {
        this.quarterMtnum = quarterMtnum;
    }

    public String getHalfYearMtnum() {
        return halfYearMtnum;
    }

    public void setHalfYearMtnum(String halfYearMtnum) {
        this.halfYearMtnum = halfYearMtnum;
    }

    public String getYearMtnum() {
        return yearMtnum;
    }

    public void setYearMtnum(String yearMtnum) {
        this.yearMtnum = yearMtnum;
    }

    /**
     * Returns the raw code string; mapping it to yes/no is left to callers.
     */
    public String getKnowRunCondition() {
        return knowRunCondition;
    }

    public void setKnowRunCondition(String knowRunCondition) {
        this.knowRunCondition = knowRunCondition;
    }

    public String getKnowFailureCondition() {
        return knowFailureCondition;
    }

    public void setKnowFailureCondition(String knowFailureCondition) {
        this.knowFailureCondition = knowFailureCondition;
    }

    public String getFailurePhenomenon() {
        return failurePhenomenon;
    }

    public void setFailurePhenomenon(String failurePhenomenon) {
        this.failurePhenomenon = failurePhenomenon;
    }

    public String getHiddenTroubleTreatment() {
        return hiddenTroubleTreatment;
    }

    public void setHiddenTroubleTreatment(String hiddenTroubleTreatment) {
        this.hiddenTroubleTreatment = hiddenTroubleTreatment;
    }

    public String getQuotationOrderNo() {
        return quotationOrderNo;
    }

    public void setQuotationOrderNo(String quotationOrderNo) {
        this.quotationOrderNo = quotationOrderNo;
    }

    public String getDeliveryOrderNo() {
        return deliveryOrderNo;
    }

    public void setDeliveryOrderNo(String deliveryOrderNo) {
        this.deliveryOrderNo = deliveryOrderNo;
    }

    public String getOtherRemark() {
        return otherRemark;
    }

    public void setOtherRemark(String otherRemark) {
        this.otherRemark = otherRemark;
    }

    /**
     * Reads the single staff field only; it does not combine or fall back to the numbered staff
     * slots.
     */
    public String getMaintenanceStaff() {
        return maintenanceStaff;
    }

    public void setMaintenanceStaff(String maintenanceStaff) {
        this.maintenanceStaff = maintenanceStaff;
    }

    /**
     * Returns the coded option exactly as stored, which may be null if never set.
     */
    public String getUseUnitOption() {
        return useUnitOption;
    }

    public void setUseUnitOption(String useUnitOption) {
        this.useUnitOption = useUnitOption;
    }

    /**
     * Returns the id stored by setSafetyOfficerId; it is not derived from the officer name.
     */
    public String getSafetyOfficerId() {
        return safetyOfficerId;
    }

    public void setSafetyOfficerId(String safetyOfficerId) {
        this.safetyOfficerId = safetyOfficerId;
    }

    /**
     * Getters for the New fields return only their own field and never fall back to the original
     * value, so an unset New field reads as null even when the original is filled.
     */
    public String getUseUnitNameNew() {
        return useUnitNameNew;
    }

    public void setUseUnitNameNew(String useUnitNameNew) {
        this.useUnitNameNew = useUnitNameNew;
    }

    public String getDeviceAddrNew() {
        return deviceAddrNew;
    }

    public void setDeviceAddrNew(String deviceAddrNew) {
        this.deviceAddrNew = deviceAddrNew;
    }

    public String getLongitudeNew() {
        return longitudeNew;
    }

    public void setLongitudeNew(String longitudeNew) {
        this.longitudeNew = longitudeNew;
    }

    public String getLatitudeNew() {
        return latitudeNew;
    }

    public void setLatitudeNew(String latitudeNew) {
        this.latitudeNew = latitudeNew;
    }

    public String getInternalCodeNew() {
        return internalCodeNew;
    }

    public void setInternalCodeNew(String internalCodeNew) {
        this.internalCodeNew = internalCodeNew;
    }

    public String getSafetyOfficerNew() {
        return safetyOfficerNew;
    }

    public void setSafetyOfficerNew(String safetyOfficerNew) {
        this.safetyOfficerNew = safetyOfficerNew;
    }

    public String getSafetyPhoneNew() {
        return safetyPhoneNew;
    }

    public void setSafetyPhoneNew(String safetyPhoneNew) {
        this.safetyPhoneNew = safetyPhoneNew;
    }

    public String getDeviceCodeNew() {
        return deviceCodeNew;
    }

    public void setDeviceCodeNew(String deviceCodeNew) {
        this.deviceCodeNew = deviceCodeNew;
    }

    public String getManufactureUnitNew() {
        return manufactureUnitNew;
    }

    public void setManufactureUnitNew(String manufactureUnitNew) {
        this.manufactureUnitNew = manufactureUnitNew;
    }

    public String getInstallationUnitNew() {
        return installationUnitNew;
    }

    public void setInstallationUnitNew(String installationUnitNew) {
        this.installationUnitNew = installationUnitNew;
    }

    public String getRemouldUnitNew() {
        return remouldUnitNew;
    }

    public void setRemouldUnitNew(String remouldUnitNew) {
        this.remouldUnitNew = remouldUnitNew;
    }

    public String getMaintenanceUnitNew() {
        return maintenanceUnitNew;
    }

    public void setMaintenanceUnitNew(String maintenanceUnitNew) {
        this.maintenanceUnitNew = maintenanceUnitNew;
    }

    public String getDeviceVarietyNew() {
        return deviceVarietyNew;
    }

    public void setDeviceVarietyNew(String deviceVarietyNew) {
        this.deviceVarietyNew = deviceVarietyNew;
    }

    public String getSerialNumberNew() {
        return serialNumberNew;
    }

    public void setSerialNumberNew(String serialNumberNew) {
        this.serialNumberNew = serialNumberNew;
    }

    public String getModelSpecNew() {
        return modelSpecNew;
    }

    public void setModelSpecNew(String modelSpecNew) {
        this.modelSpecNew = modelSpecNew;
    }

    public String getRemouldModelSpecNew() {
        return remouldModelSpecNew;
    }

    public void setRemouldModelSpecNew(String remouldModelSpecNew) {
        this.remouldModelSpecNew = remouldModelSpecNew;
    }

    public String getDriveModeNew() {
        return driveModeNew;
    }

    public void setDriveModeNew(String driveModeNew) {
        this.driveModeNew = driveModeNew;
    }

    public String getRatedLoadNew() {
        return ratedLoadNew;
    }

    public void setRatedLoadNew(String ratedLoadNew) {
        this.ratedLoadNew = ratedLoadNew;
    }

    public String getRatedSpeedNew() {
        return ratedSpeedNew;
    }

    public void setRatedSpeedNew(String ratedSpeedNew) {
        this.ratedSpeedNew = ratedSpeedNew;
    }

    public String getElevatorLayersNew() {
        return elevatorLayersNew;
    }

    public void setElevatorLayersNew(String elevatorLayersNew) {
        this.elevatorLayersNew = elevatorLayersNew;
    }

    public String getElevatorStationsNew() {
        return elevatorStationsNew;
    }

    public void setElevatorStationsNew(String elevatorStationsNew) {
        this.elevatorStationsNew = elevatorStationsNew;
    }

    public String getLiftTypeNew() {
        return liftTypeNew;
    }

    public void setLiftTypeNew(String liftTypeNew) {
        this.liftTypeNew = liftTypeNew;
    }

    public String getCylinderNumberNew() {
        return cylinderNumberNew;
    }

    public void setCylinderNumberNew(String cylinderNumberNew) {
        this.cylinderNumberNew = cylinderNumberNew;
    }

    public String getSectionLengthNew() {
        return sectionLengthNew;
    }

    public void setSectionLengthNew(String sectionLengthNew) {
        this.sectionLengthNew = sectionLengthNew;
    }

    public String getSlopeAngelNew() {
        return slopeAngelNew;
    }

    public void setSlopeAngelNew(String slopeAngelNew) {
        this.slopeAngelNew = slopeAngelNew;
    }

    public String getLiftHeightNew() {
        return liftHeightNew;
    }

    public void setLiftHeightNew(String liftHeightNew) {
        this.liftHeightNew = liftHeightNew;
    }

    public String getStepWidthNew() {
        return stepWidthNew;
    }

    public void setStepWidthNew(String stepWidthNew) {
        this.stepWidthNew = stepWidthNew;
    }

    public String getMotorPowerNew() {
        return motorPowerNew;
    }

    public void setMotorPowerNew(String motorPowerNew) {
        this.motorPowerNew = motorPowerNew;
    }

    /**
     * Builds the text by plain concatenation of 39 values in this order, not declaration order;
     * serviceNature, for example, comes right after safetyOfficer. The New copies, staff slots,
     * photos, signatures, linked ids, interval counts and several other fields are not included,
     * so records differing only there give the same text. A null String prints as the word null
     * inside quotes. With only recordId set to "R1", the text starts WbRecordSz{isNewRecord=false,
     * recordId='R1', recordNo='null'.
     */
    @Override
    public String toString() {
        return "WbRecordSz{" +
                "isNewRecord=" + isNewRecord +
                ", recordId='" + recordId + '\'' +
                ", recordNo='" + recordNo + '\'' +
                ", useUnitCode='" + useUnitCode + '\'' +
                ", useUnitName='" + useUnitName + '\'' +
                ", deviceAddr='" + deviceAddr + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", internalCode='" + internalCode + '\'' +
                ", safetyOfficer='" + safetyOfficer + '\'' +
                ", serviceNature='" + serviceNature + '\'' +
                ", maintenanceType='" + maintenanceType + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", maintenanceResult='" + maintenanceResult + '\'' +
                ", nextMaintenanceDate='" + nextMaintenanceDate + '\'' +
                ", status='" + status + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", creationDate='" + creationDate + '\'' +
                ", lastUpdateBy='" + lastUpdateBy + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", manufactureUnit='" + manufactureUnit + '\'' +
                ", installationUnit='" + installationUnit + '\'' +
                ", deviceVariety='" + deviceVariety + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", modelSpec='" + modelSpec + '\'' +
                ", driveMode='" + driveMode + '\'' +
                ", ratedLoad='" + ratedLoad + '\'' +
                ", ratedSpeed='" + ratedSpeed + '\'' +
                ", elevatorLayers='" + elevatorLayers + '\'' +
                ", elevatorStations='" + elevatorStations + '\'' +
                ", cylinderNumber='" + cylinderNumber + '\'' +
                ", sectionLength='" + sectionLength + '\'' +
                ", slopeAngel='" + slopeAngel + '\'' +
                ", liftHeight='" + liftHeight + '\'' +
                ", maintenUnitCode='" + maintenUnitCode + '\'' +
                ", maintenUnitName='" + maintenUnitName + '\'' +
                ", signInTime='" + signInTime + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
