/*
 * Holds one special-equipment record as a plain mutable data object: registry fields for the
 * device, details of the units that use and maintain it, maintenance schedule dates and counts,
 * staff and signature data, and a second set of fields ending in New that hold replacement values
 * beside the originals. Apart from toString, each member is a private field with a getter that
 * returns it and a setter that overwrites it. No accessor validates, converts or cross-checks
 * anything, so rules about which fields must be filled, or how they relate, belong to the callers.
 * Dates, counts, coordinates and yes/no flags are all kept as Strings; only the two lists, two
 * booleans and one long have other types. Instances can go through Java serialization, and
 * toString renders a selection of the fields for logging.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * There is no declared constructor, so the implicit no-argument one leaves every String and list
 * null, both booleans false and time at zero until a setter runs. No serialVersionUID is declared,
 * so Java computes one from the class structure. Adding, removing or retyping a field changes that
 * value, and bytes written with the earlier layout then fail to deserialize. No field is
 * transient, so all of them, the two lists included, are written when an instance is serialized.
 */
public class TZSB_Info implements Serializable {
    /**
     * This is held as text rather than a boolean, so its accessors are getIsImages and
     * setIsImages. Whatever string stands for yes or no is a convention shared with callers. Null
     * means the setter was never called.
     */
    private String isImages;

    public String getIsImages() {
        return isImages;
    }

    public void setIsImages(String isImages) {
        this.isImages = isImages;
    }

    /**
     * The value is stored as free text without any check. A word outside the two in the note is
     * kept exactly as given, and callers comparing it must use equals rather than ==.
     */
    private String paperless;//    --使用无纸化（是，否）

    public String getPaperless() {
        return paperless;
    }

    public void setPaperless(String paperless) {
        this.paperless = paperless;
    }

    /**
     * Nothing here enforces the limits listed in the note. The setter stores whatever it receives,
     * including null or an empty string, and toString does not print this field.
     */
    private String devicebox;//	String	否	125	主控制柜
    public String getDevicebox() {
        return devicebox;
    }
    public void setDevicebox(String devicebox) {
        this.devicebox = devicebox;
    }

    /**
     * Like its neighbouring text fields, this is only stored and returned. Setting it does not
     * touch resultdesc or any other field, and it is absent from toString output.
     */
    private String faultpart;//	String	否	125	故障部位
    public String getFaultpart() {
        return faultpart;
    }
    public void setFaultpart(String faultpart) {
        this.faultpart = faultpart;
    }
    /**
     * A single string holds both the results and the change notes. Any structure inside it, such
     * as separators between entries, is decided by the code that writes it. This field is not
     * printed by toString.
     */
    private String resultdesc;//	String	否	125	处理结果和变更记录
    public String getResultdesc() {
        return resultdesc;
    }
    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    /**
     * The list starts as null. The getter hands back this same ArrayList, so adding to or clearing
     * the returned list changes this record. The setter keeps the caller's list rather than a
     * copy. During Java serialization every StaffBean element must itself be serializable, or
     * writing a non-empty list throws NotSerializableException.
     */
    private ArrayList<StaffBean> staffList;
    public ArrayList<StaffBean> getStaffList() {
        return staffList;
    }

    /**
     * Null is accepted and simply left for callers of getStaffList to handle. A list passed to two
     * records stays shared between them, so a change made through one record shows up in the
     * other.
     */
    public void setStaffList(ArrayList<StaffBean> staffList) {
        this.staffList = staffList;
    }

    /**
     * The same sharing rules apply as for staffList: the reference is stored and returned
     * unchanged, and it is null until set. FileManagerBean elements must be serializable for the
     * record to serialize with a non-empty list. The field is not printed by toString.
     */
    private ArrayList<FileManagerBean> safetyList;
    public ArrayList<FileManagerBean> getSafetyList() {
        return safetyList;
    }

    public void setSafetyList(ArrayList<FileManagerBean> safetyList) {
        this.safetyList = safetyList;
    }

    /**
     * These are two fixed slots rather than a list, so a third person has no place here. They sit
     * beside staffList, the singular maintenanceStaff and the two Name fields, and this class
     * keeps none of them in step with the others.
     */
    private String maintenanceStaff1;
    private String maintenanceStaff2;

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
     * One string carries the whole id list, so callers split it on commas to get single ids and
     * join them to store. Splitting the note's own example on commas yields "1 ", "2" and "3", the
     * first with a trailing space unless each part is trimmed. Null or an empty string carries no
     * ids.
     */
    private String maintenanceStaff1Photo;//	String	否	125	维保人员1的照片id列表1 ,2,3如果多张用逗号隔开
    private String maintenanceStaff2Photo;//	String	否	125	维保人员2的照片id列表1 ,2,3如果多张用逗号隔开
    /**
     * The three signature fields are opaque strings to this class; it neither encodes nor checks
     * them. toString leaves all three out, so their contents never appear in logged record text.
     */
    private String maintenanceStaff1SignTxt;//	String	否	125	维保人员1的签名txt
    private String maintenanceStaff2SignTxt;//	String	否	125	维保人员2的签名txt
    private String safetyOfficerSignTxt;//	String	否	125	安全管理员的签名txt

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

    /**
     * This field is not printed by toString and has no link here to recordId or recordNo; each of
     * the three is set and read on its own.
     */
    private String businessId; //	String	否	100

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * Names are stored apart from the maintenanceStaff1 and maintenanceStaff2 values, so changing
     * a person means calling both setters. Nothing here derives a name from the other field or the
     * other way round.
     */
    private String maintenanceStaff1Name; //	String	否	10	维保人员
    private String maintenanceStaff2Name; //	String	维保人员2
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

    /**
     * The field is kept as a String even though the note reads it as a number compared with zero,
     * so callers must parse it first. A null, empty or non-numeric value has to be handled at that
     * point, because this class only stores it. Integer.parseInt on an empty string throws
     * NumberFormatException.
     */
    private String overdate;//	String		是否过期((无要求，只要大于0就表示过期）
    public String getOverdate() {
        return overdate;
    }

    public void setOverdate(String overdate) {
        this.overdate = overdate;
    }

    /**
     * Both dates are plain strings with no enforced format. Comparing them as strings orders them
     * correctly only if every writer uses the same zero-padded, year-first form.
     */
    private String testDate;//	String	否	12	检验日期
    private String nextTestDate;//	String	否	12	下次检验日期

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getNextTestDate() {
        return nextTestDate;
    }

    public void setNextTestDate(String nextTestDate) {
        this.nextTestDate = nextTestDate;
    }

    /**
     * This getter reads a field declared further down. Java lets methods refer to fields declared
     * later in the class, so the position of the declaration does not affect it.
     */
    public String getNextHalfmonthMainDate() {
        return nextHalfmonthMainDate;
    }

    public void setNextHalfmonthMainDate(String nextHalfmonthMainDate) {
        this.nextHalfmonthMainDate = nextHalfmonthMainDate;
    }

    /**
     * This is a separate value from halfmonthMainDate at the end of the class. Setting one leaves
     * the other unchanged, and neither appears in toString.
     */
    private String nextHalfmonthMainDate;//	String	否	125	下次半月维保日期

    /**
     * This is a text flag like paperless and yearRemind, so callers compare strings. It stays null
     * until setInMainPlan is called.
     */
    private String inMainPlan;//	String	是否纳入维保计划

    public String getInMainPlan() {
        return inMainPlan;
    }

    public void setInMainPlan(String inMainPlan) {
        this.inMainPlan = inMainPlan;
    }

    /**
     * The flag and its date are independent fields. Setting yearRemind records no date, so a
     * caller who changes the flag must also call setYearRemindDate if the two should agree.
     */
    private String yearRemind;//	String	否	12	一年前是否提醒（是 否）
    private String yearRemindDate;//	String	否	12	一年前提醒时改变日期

    public String getYearRemind() {
        return yearRemind;
    }

    public void setYearRemind(String yearRemind) {
        this.yearRemind = yearRemind;
    }

    public String getYearRemindDate() {
        return yearRemindDate;
    }

    public void setYearRemindDate(String yearRemindDate) {
        this.yearRemindDate = yearRemindDate;
    }

    /**
     * All four values are text, and none is parsed as a number here. jd and wd are held separately
     * from longitude, latitude and their New counterparts, and no setter copies a value between
     * those groups. None of the four is printed by toString.
     */
    private String tjkd; //	String	是	60	调井宽度
    private String djgl; //	String	是	60	底井高
    private String jd; //	String		经度
    private String wd; //	String		纬度
    /**
     * This is another date kept as text. toString does not print it, and nothing here compares it
     * with the half-month, quarter, half-year or year dates further down.
     */
    private String nearMainDate;

    public String getTjkd() {
        return tjkd;
    }

    public void setTjkd(String tjkd) {
        this.tjkd = tjkd;
    }

    public String getDjgl() {
        return djgl;
    }

    public void setDjgl(String djgl) {
        this.djgl = djgl;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getNearMainDate() {
        return nearMainDate;
    }

    public void setNearMainDate(String nearMainDate) {
        this.nearMainDate = nearMainDate;
    }

    /**
     * These three New fields sit apart from the larger New block near the end. Each is independent
     * of its base field, so sbsyqyNew can differ from sbsyqy, maintenUnitNameNew from
     * maintenUnitName, and serviceNatureNew from serviceNature. None of the three is printed by
     * toString.
     */
    private String sbsyqyNew;	//String		使用单位新名称
    private String maintenUnitNameNew;	//String		维保单位新名称
    private String serviceNatureNew;	//String		服务性质名称

    public String getSbsyqyNew() {
        return sbsyqyNew;
    }

    public void setSbsyqyNew(String sbsyqyNew) {
        this.sbsyqyNew = sbsyqyNew;
    }

    public String getMaintenUnitNameNew() {
        return maintenUnitNameNew;
    }

    public void setMaintenUnitNameNew(String maintenUnitNameNew) {
        this.maintenUnitNameNew = maintenUnitNameNew;
    }

    public String getServiceNatureNew() {
        return serviceNatureNew;
    }

    public void setServiceNatureNew(String serviceNatureNew) {
        this.serviceNatureNew = serviceNatureNew;
    }

    /**
     * This field is declared well away from the other device specifications and pairs with
     * cylinderNumberNew. toString prints it without the quotes that surround the neighbouring
     * string fields.
     */
    private String cylinderNumber;
    public String getCylinderNumber() {
        return cylinderNumber;
    }

    public void setCylinderNumber(String cylinderNumber) {
        this.cylinderNumber = cylinderNumber;
    }

    /**
     * The field carries the is prefix, while its accessors are isNewRecord and setNewRecord.
     * Bean-style introspection therefore sees a property named newRecord, whereas tools that read
     * fields directly see isNewRecord. Renaming either side can change what a mapper reads or
     * writes. The default is false.
     */
    private boolean isNewRecord;
    public boolean isNewRecord() {
        return isNewRecord;
    }

    /**
     * The parameter is named newRecord and writes the isNewRecord field. The names differ, so no
     * this. prefix is needed to tell them apart.
     */
    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    /**
     * From here to tsgd the fields use short code names, and several describe the same facts as
     * the English-named fields below. For example, the notes on sbzcdm and on deviceCodeNew both
     * describe the device registration code. The two sets are stored separately, and this class
     * never copies one into the other.
     */
    private String tzsbbh;	//String	是	30	特种设备编号

    private String sbzcdm;	//String	是	24	设备注册代码
    private String sydwdm;	//String	是	24	使用单位代码
    private String sydwmc;	//String	使用单位名称
    private String dwnbbh;	//String	单位内部编号
    private String sbsyqy;	//String	使用区域
    private String sbsyqymc;	//String	使用区域名称
    private String sbsydd;	//String	使用地点
    private String yxzt;	//String	运行状态
    private String wbdwdm;	//String	外包单位代码
    private String wbdwmc;	//String	外包单位名称
    private String zzdwdm;	//String	制造单位代码
    private String zzdwmc;	//String	制造单位名称
    private String azdwdm;	//String	安装单位代码
    /**
     * This returns the raw long, whose unit and starting point are not fixed by this class. It is
     * zero until setTime runs, and toString does not include it.
     */
    public long getTime() {
        return time;
    }

    /**
     * Any long is accepted, negative values included, with no range check.
     */
    public void setTime(long time) {
        this.time = time;
    }

    private long time;
    public String getAzdwmc() {
        return azdwmc;
    }

    public void setAzdwmc(String azdwmc) {
        this.azdwmc = azdwmc;
    }

    /**
     * The accessors for this field appear above its declaration. azdwmc is printed by toString,
     * unlike sbsyqymc and aqglry in the same block.
     */
    private String azdwmc;	//String	安装单位名称
    private String sbpz;	//String	设备品种
    private String sbpzmc;	//String	设备品种名称
    private String ccbh;	//String	出厂编号
    private String sbxh;	//String	设备型号
    private String kzfs;	//String	控制方式
    private String edzh;	//String	额定载荷
    private String yxsd;	//String	运行速度
    private String cs;	//String	层数
    private String zs;	//String	站数
    private String ygsl;	//String	门数
    /**
     * The note matches the one on sbsyqy, but the two are separate fields with their own
     * accessors, and toString prints both.
     */
    private String syqycd;	//String	使用区域
    private String qj;	//String	曲极
    private String tsgd;	//String	塔身高度
    /**
     * This is stored separately from safetyOfficer, safetyOfficerNew and safetyOfficerId; setting
     * any one of them leaves the others unchanged. toString does not print it.
     */
    private String aqglry;	//String	接口文字类容1        --安全管理人员

    /**
     * The long block of English-named record fields starts here. Each is a String with a plain
     * getter and setter, and toString prints every field from recordId through lastUpdateDate.
     */
    private String recordId;
    private String recordNo;
    /**
     * useUnitCode is kept apart from sydwdm, and useUnitName from sydwmc and useUnitNameNew. A
     * caller that fills one set does not fill the others.
     */
    private String useUnitCode;
    private String useUnitName;
    private String deviceAddr;
    /**
     * Coordinates stay as strings, so any distance or map calculation must parse them first. A
     * null or malformed value passes through this class unchanged.
     */
    private String longitude;
    private String latitude;
    private String internalCode;
    private String safetyOfficer;
    private String safetyPhone;
    private String deviceCode;
    private String manufactureUnit;
    private String installationUnit;
    private String remouldUnit;
    private String maintenanceUnit;
    private String deviceVariety;
    private String serialNumber;
    private String modelSpec;
    private String remouldModelSpec;
    private String driveMode;
    private String ratedLoad;
    private String ratedSpeed;
    /**
     * Counts such as layers and stations are also text. Arithmetic on them needs parsing, and an
     * empty string cannot be parsed as a number.
     */
    private String elevatorLayers;
    private String elevatorStations;
    private String liftType;
    private String sectionLength;
    private String slopeAngel;
    private String liftHeight;
    private String stepWidth;
    private String motorPower;
    private String maintenUnitCode;
    private String maintenUnitName;
    /**
     * The notice, sign-in, completion and confirm times are independent strings, and nothing here
     * enforces that one comes after another.
     */
    private String noticeTime;
    private String signInTime;
    private String completionTime;
    private String serviceNature;
    private String serviceNatureDesc;
    private String maintenanceType;
    /**
     * This is one of four count fields that line up with the four MainType fields and four
     * MainDate fields near the end of the class. toString prints the counts but not those type and
     * date fields.
     */
    private String halfMonthMtnum;
    private String quarterMtnum;
    private String halfYearMtnum;
    private String yearMtnum;
    private String knowRunCondition;
    private String knowFailureCondition;
    private String failurePhenomenon;
    private String hiddenTroubleTreatment;
    private String quotationOrderNo;
    private String deliveryOrderNo;
    private String otherRemark;
    private String maintenanceStaff;
    private String useUnitOption;
    private String safetyOfficerId;
    private String confirmTime;
    private String maintenanceResult;
    private String nextMaintenanceDate;
    /**
     * This is free text with no set of allowed values defined here, so any value a caller passes
     * is stored.
     */
    private String status;
    /**
     * The audit fields are not filled automatically. createdBy, creationDate, lastUpdateBy and
     * lastUpdateDate stay null unless a caller sets them.
     */
    private String createdBy;
    private String creationDate;
    private String lastUpdateBy;
    private String lastUpdateDate;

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

    public String getSbsyqymc() {
        return sbsyqymc;
    }

    public void setSbsyqymc(String sbsyqymc) {
        this.sbsyqymc = sbsyqymc;
    }

    /**
     * The setter for sbsyqy sits after the sbsyqymc pair. Setting sbsyqy leaves sbsyqymc as it
     * was, so the two fields can disagree unless both are set.
     */
    public void setSbsyqy(String sbsyqy) {
        this.sbsyqy = sbsyqy;
    }

    public String getSbsydd() {
        return sbsydd;
    }

    public void setSbsydd(String sbsydd) {
        this.sbsydd = sbsydd;
    }

    public String getYxzt() {
        return yxzt;
    }

    public void setYxzt(String yxzt) {
        this.yxzt = yxzt;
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

    public String getZzdwdm() {
        return zzdwdm;
    }

    public void setZzdwdm(String zzdwdm) {
        this.zzdwdm = zzdwdm;
    }

    public String getZzdwmc() {
        return zzdwmc;
    }

    public void setZzdwmc(String zzdwmc) {
        this.zzdwmc = zzdwmc;
    }

    public String getAzdwdm() {
        return azdwdm;
    }

    public void setAzdwdm(String azdwdm) {
        this.azdwdm = azdwdm;
    }

    public String getSbpz() {
        return sbpz;
    }

    public void setSbpz(String sbpz) {
        this.sbpz = sbpz;
    }

    public String getSbpzmc() {
        return sbpzmc;
    }

    public void setSbpzmc(String sbpzmc) {
        this.sbpzmc = sbpzmc;
    }

    public String getCcbh() {
        return ccbh;
    }

    public void setCcbh(String ccbh) {
        this.ccbh = ccbh;
    }

    public String getSbxh() {
        return sbxh;
    }

    public void setSbxh(String sbxh) {
        this.sbxh = sbxh;
    }

    public String getKzfs() {
        return kzfs;
    }

    public void setKzfs(String kzfs) {
        this.kzfs = kzfs;
    }

    public String getEdzh() {
        return edzh;
    }

    public void setEdzh(String edzh) {
        this.edzh = edzh;
    }

    public String getYxsd() {
        return yxsd;
    }

    public void setYxsd(String yxsd) {
        this.yxsd = yxsd;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getZs() {
        return zs;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public String getYgsl() {
        return ygsl;
    }

    public void setYgsl(String ygsl) {
        this.ygsl = ygsl;
    }

    public String getSyqycd() {
        return syqycd;
    }

    public void setSyqycd(String syqycd) {
        this.syqycd = syqycd;
    }

    public String getQj() {
        return qj;
    }

    public void setQj(String qj) {
        this.qj = qj;
    }

    public String getTsgd() {
        return tsgd;
    }

    public void setTsgd(String tsgd) {
        this.tsgd = tsgd;
    }

    public String getAqglry() {
        return aqglry;
    }

    public void setAqglry(String aqglry) {
        this.aqglry = aqglry;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public String getUseUnitCode() {
        return useUnitCode;
    }

    public void setUseUnitCode(String useUnitCode) {
        this.useUnitCode = useUnitCode;
    }

    public String getUseUnitName() {
        return useUnitName;
    }

    public void setUseUnitName(String useUnitName) {
        this.useUnitName = useUnitName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public String getSafetyOfficer() {
        return safetyOfficer;
    }

    public void setSafetyOfficer(String safetyOfficer) {
        this.safetyOfficer = safetyOfficer;
    }

    public String getSafetyPhone() {
        return safetyPhone;
    }

    public void setSafetyPhone(String safetyPhone) {
        this.safetyPhone = safetyPhone;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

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

    public String getRemouldModelSpec() {
        return remouldModelSpec;
    }

    public void setRemouldModelSpec(String remouldModelSpec) {
        this.remouldModelSpec = remouldModelSpec;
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

    public String getLiftType() {
        return liftType;
    }

    public void setLiftType(String liftType) {
        this.liftType = liftType;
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

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getServiceNature() {
        return serviceNature;
    }

    public void setServiceNature(String serviceNature) {
        this.serviceNature = serviceNature;
    }

    public String getServiceNatureDesc() {
        return serviceNatureDesc;
    }

    public void setServiceNatureDesc(String serviceNatureDesc) {
        this.serviceNatureDesc = serviceNatureDesc;
    }

    public String getMaintenanceType() {
        return maintenanceType;
    }

    public void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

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

    public String getMaintenanceStaff() {
        return maintenanceStaff;
    }

    public void setMaintenanceStaff(String maintenanceStaff) {
        this.maintenanceStaff = maintenanceStaff;
    }

    public String getUseUnitOption() {
        return useUnitOption;
    }

    public void setUseUnitOption(String useUnitOption) {
        this.useUnitOption = useUnitOption;
    }

    public String getSafetyOfficerId() {
        return safetyOfficerId;
    }

    public void setSafetyOfficerId(String safetyOfficerId) {
        this.safetyOfficerId = safetyOfficerId;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getMaintenanceResult() {
        return maintenanceResult;
    }

    public void setMaintenanceResult(String maintenanceResult) {
        this.maintenanceResult = maintenanceResult;
    }

    public String getNextMaintenanceDate() {
        return nextMaintenanceDate;
    }

    public void setNextMaintenanceDate(String nextMaintenanceDate) {
        this.nextMaintenanceDate = nextMaintenanceDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * This returns only the New value, with no fallback to useUnitName when it is null. Callers
     * that want whichever value is current must choose between the two themselves.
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
     * remark is separate from otherRemark; each has its own accessors, and toString prints both.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * These fields are declared after their accessors, which Java allows. Each New field pairs
     * with an earlier base field of the same stem, but the pairing exists only in the names: no
     * method here copies, compares or clears one from the other.
     */
    private String useUnitNameNew;//    --使用单位名称    String		使用单位新名称
    private String deviceAddrNew;//	--设备地址           String		设备地址新名称
    private String longitudeNew;//	--经度            String		经度新名称
    private String latitudeNew;//	--维度            String		纬度新名称
    private String internalCodeNew;//	--单位内部编号     String		单位内部编号新名称
    private String safetyOfficerNew;//	--安全管理人员     String		安全管理人员新名称
    private String safetyPhoneNew;//	--安全管理人员电话  String		安全管理人员电话新名称
    private String deviceCodeNew;//	--设备注册代码 * String		设备注册代码新名称
    private String manufactureUnitNew;//	--制造单位      * String		制造单位新名称
    private String installationUnitNew;//	--安装单位      * String		安装单位新名称
    private String remouldUnitNew;//	--改造或重大维修单* String		改造或重大维修单位新名称
    private String maintenanceUnitNew;//	--维保单位      * String		维保单位新名称
    private String deviceVarietyNew;//	--设备品种       * String		设备品种新名称
    private String serialNumberNew;//	--出厂编号       * String		出厂编号新名称
    private String modelSpecNew;//	--设备型号       * String		设备型号新名称
    private String remouldModelSpecNew;//	--改造设备型号   * String		改造型号新名称
    private String driveModeNew;//	--驱动方式       * String		驱动方式新名称
    private String ratedLoadNew;//	--额定载重量     * String		额定载重量新名称
    private String ratedSpeedNew;//	--额定速度       * String		额定速度新名称
    private String elevatorLayersNew;//	--层数       * String		层数新名称
    private String elevatorStationsNew;//	--站数         * String		站数新名称
    private String liftTypeNew;//	--起升类型      * String		起升类型新名称
    private String cylinderNumberNew;//	--油叉/油缸数量  String		油叉/油缸数量新名称
    private String sectionLengthNew;//	--节长          String		节长新名称
    private String slopeAngelNew;//	--梯级倾斜角     String		梯级倾斜角新名称
    private String liftHeightNew;//	--提升高度       String		提升高度新名称
    private String stepWidthNew;//	--梯级宽度       String		梯级宽度新名称
    private String motorPowerNew;//	--电机功率      String		电机功率新名称
    private String remark;//	--备注          String		备注
    /**
     * This has the same naming split as isNewRecord. The accessors are isNet and setNet, so
     * introspection sees a property named net while the field is named isNet. The default is
     * false, and toString does not print it.
     */
    private boolean isNet; //是否联补数据
    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    /**
     * The four schedule type fields begin here: half month, quarter, half year and year. Their
     * matching dates are declared at the end of the class and their matching counts are the Mtnum
     * fields, but no code links these groups.
     */
    private String halfmonthMainType ;
    public String getHalfmonthMainType() {
        return halfmonthMainType;
    }

    public void setHalfmonthMainType(String halfmonthMainType) {
        this.halfmonthMainType = halfmonthMainType;
    }

    public String getQuarterMainType() {
        return quarterMainType;
    }

    public void setQuarterMainType(String quarterMainType) {
        this.quarterMainType = quarterMainType;
    }

    public String getHalfyearMainType() {
        return halfyearMainType;
    }

    public void setHalfyearMainType(String halfyearMainType) {
        this.halfyearMainType = halfyearMainType;
    }

    public String getYearMainType() {
        return yearMainType;
    }

    public void setYearMainType(String yearMainType) {
        this.yearMainType = yearMainType;
    }

    /**
     * This reads the plain halfmonthMainDate field, not nextHalfmonthMainDate, which is a separate
     * value declared earlier.
     */
    public String getHalfmonthMainDate() {
        return halfmonthMainDate;
    }

    public void setHalfmonthMainDate(String halfmonthMainDate) {
        this.halfmonthMainDate = halfmonthMainDate;
    }

    public String getQuarterMainDate() {
        return quarterMainDate;
    }

    public void setQuarterMainDate(String quarterMainDate) {
        this.quarterMainDate = quarterMainDate;
    }

    public String getHalfyearMainDate() {
        return halfyearMainDate;
    }

    public void setHalfyearMainDate(String halfyearMainDate) {
        this.halfyearMainDate = halfyearMainDate;
    }

    public String getYearMainDate() {
        return yearMainDate;
    }

    public void setYearMainDate(String yearMainDate) {
        this.yearMainDate = yearMainDate;
    }

    /**
     * These are declared below their accessors, and none of the four type fields appears in
     * toString.
     */
    private String quarterMainType ;
    private String halfyearMainType;
    private String yearMainType;

    /**
     * There is one date string per schedule. These follow the lower-case spelling used by the
     * MainType fields (halfmonth, halfyear), unlike halfMonthMtnum and halfYearMtnum, so search
     * for both spellings when tracing a schedule.
     */
    private  String  halfmonthMainDate;//String	否	125	半月维保日期
    private  String  quarterMainDate;//String	否	        季度维保日期
    private  String  halfyearMainDate;//String	否	        半年维保日期
    private  String  yearMainDate;//String	否	        年度维保日期


    /**
     * The text is built by plain concatenation, so a null field prints as null inside its quotes
     * and the method cannot fail on unset values. It prints isNewRecord, then the short-named
     * block, the record block and the New block. Left out are isImages, paperless, devicebox,
     * faultpart, resultdesc, both lists, the staff, photo and signature fields, businessId, the
     * test and schedule dates, time, isNet, sbsyqymc, aqglry and the three early New fields.
     */
    @Override
    public String toString() {
        // For example, a fresh instance with only tzsbbh set to "A1" yields text that begins
        // TZSB_Info{isNewRecord=false, tzsbbh='A1', sbzcdm='null'. Further along the same text
        // shows cylinderNumber=null without quotes.
        return "TZSB_Info{" +
                "isNewRecord=" + isNewRecord +
                ", tzsbbh='" + tzsbbh + '\'' +
                ", sbzcdm='" + sbzcdm + '\'' +
                ", sydwdm='" + sydwdm + '\'' +
                ", sydwmc='" + sydwmc + '\'' +
                ", dwnbbh='" + dwnbbh + '\'' +
                ", sbsyqy='" + sbsyqy + '\'' +
                ", sbsydd='" + sbsydd + '\'' +
                ", yxzt='" + yxzt + '\'' +
                ", wbdwdm='" + wbdwdm + '\'' +
                ", wbdwmc='" + wbdwmc + '\'' +
                ", zzdwdm='" + zzdwdm + '\'' +
                ", zzdwmc='" + zzdwmc + '\'' +
                ", azdwdm='" + azdwdm + '\'' +
                ", azdwmc='" + azdwmc + '\'' +
                ", sbpz='" + sbpz + '\'' +
                ", sbpzmc='" + sbpzmc + '\'' +
                ", ccbh='" + ccbh + '\'' +
                ", sbxh='" + sbxh + '\'' +
                ", kzfs='" + kzfs + '\'' +
                ", edzh='" + edzh + '\'' +
                ", yxsd='" + yxsd + '\'' +
                ", cs='" + cs + '\'' +
                ", zs='" + zs + '\'' +
                ", ygsl='" + ygsl + '\'' +
                ", syqycd='" + syqycd + '\'' +
                ", qj='" + qj + '\'' +
                ", tsgd='" + tsgd + '\'' +
                ", recordId='" + recordId + '\'' +
                ", recordNo='" + recordNo + '\'' +
                ", useUnitCode='" + useUnitCode + '\'' +
                ", useUnitName='" + useUnitName + '\'' +
                ", deviceAddr='" + deviceAddr + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", internalCode='" + internalCode + '\'' +
                ", safetyOfficer='" + safetyOfficer + '\'' +
                ", safetyPhone='" + safetyPhone + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", manufactureUnit='" + manufactureUnit + '\'' +
                ", installationUnit='" + installationUnit + '\'' +
                ", remouldUnit='" + remouldUnit + '\'' +
                ", maintenanceUnit='" + maintenanceUnit + '\'' +
                ", deviceVariety='" + deviceVariety + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", modelSpec='" + modelSpec + '\'' +
                ", remouldModelSpec='" + remouldModelSpec + '\'' +
                ", driveMode='" + driveMode + '\'' +
                ", ratedLoad='" + ratedLoad + '\'' +
                ", ratedSpeed='" + ratedSpeed + '\'' +
                ", elevatorLayers='" + elevatorLayers + '\'' +
                ", elevatorStations='" + elevatorStations + '\'' +
                ", liftType='" + liftType + '\'' +
                ", cylinderNumber=" + cylinderNumber +
                ", sectionLength='" + sectionLength + '\'' +
                ", slopeAngel='" + slopeAngel + '\'' +
                ", liftHeight='" + liftHeight + '\'' +
                ", stepWidth='" + stepWidth + '\'' +
                ", motorPower='" + motorPower + '\'' +
                ", maintenUnitCode='" + maintenUnitCode + '\'' +
                ", maintenUnitName='" + maintenUnitName + '\'' +
                ", noticeTime='" + noticeTime + '\'' +
                ", signInTime='" + signInTime + '\'' +
                ", completionTime='" + completionTime + '\'' +
                ", serviceNature='" + serviceNature + '\'' +
                ", serviceNatureDesc='" + serviceNatureDesc + '\'' +
                ", maintenanceType='" + maintenanceType + '\'' +
                ", halfMonthMtnum='" + halfMonthMtnum + '\'' +
                ", quarterMtnum='" + quarterMtnum + '\'' +
                ", halfYearMtnum='" + halfYearMtnum + '\'' +
                ", yearMtnum='" + yearMtnum + '\'' +
                ", knowRunCondition='" + knowRunCondition + '\'' +
                ", knowFailureCondition='" + knowFailureCondition + '\'' +
                ", failurePhenomenon='" + failurePhenomenon + '\'' +
                ", hiddenTroubleTreatment='" + hiddenTroubleTreatment + '\'' +
                ", quotationOrderNo='" + quotationOrderNo + '\'' +
                ", deliveryOrderNo='" + deliveryOrderNo + '\'' +
                ", otherRemark='" + otherRemark + '\'' +
                ", maintenanceStaff='" + maintenanceStaff + '\'' +
                ", useUnitOption='" + useUnitOption + '\'' +
                ", safetyOfficerId='" + safetyOfficerId + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", maintenanceResult='" + maintenanceResult + '\'' +
                ", nextMaintenanceDate='" + nextMaintenanceDate + '\'' +
                ", status='" + status + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", creationDate='" + creationDate + '\'' +
                ", lastUpdateBy='" + lastUpdateBy + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                ", useUnitNameNew='" + useUnitNameNew + '\'' +
                ", deviceAddrNew='" + deviceAddrNew + '\'' +
                ", longitudeNew='" + longitudeNew + '\'' +
                ", latitudeNew='" + latitudeNew + '\'' +
                ", internalCodeNew='" + internalCodeNew + '\'' +
                ", safetyOfficerNew='" + safetyOfficerNew + '\'' +
                ", safetyPhoneNew='" + safetyPhoneNew + '\'' +
                ", deviceCodeNew='" + deviceCodeNew + '\'' +
                ", manufactureUnitNew='" + manufactureUnitNew + '\'' +
                ", installationUnitNew='" + installationUnitNew + '\'' +
                ", remouldUnitNew='" + remouldUnitNew + '\'' +
                ", maintenanceUnitNew='" + maintenanceUnitNew + '\'' +
                ", deviceVarietyNew='" + deviceVarietyNew + '\'' +
                ", serialNumberNew='" + serialNumberNew + '\'' +
                ", modelSpecNew='" + modelSpecNew + '\'' +
                ", remouldModelSpecNew='" + remouldModelSpecNew + '\'' +
                ", driveModeNew='" + driveModeNew + '\'' +
                ", ratedLoadNew='" + ratedLoadNew + '\'' +
                ", ratedSpeedNew='" + ratedSpeedNew + '\'' +
                ", elevatorLayersNew='" + elevatorLayersNew + '\'' +
                ", elevatorStationsNew='" + elevatorStationsNew + '\'' +
                ", liftTypeNew='" + liftTypeNew + '\'' +
                ", cylinderNumberNew='" + cylinderNumberNew + '\'' +
                ", sectionLengthNew='" + sectionLengthNew + '\'' +
                ", slopeAngelNew='" + slopeAngelNew + '\'' +
                ", liftHeightNew='" + liftHeightNew + '\'' +
                ", stepWidthNew='" + stepWidthNew + '\'' +
                ", motorPowerNew='" + motorPowerNew + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
