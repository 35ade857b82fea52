/*
 * Holds one load-test record as a serializable bundle of text fields plus three lists, with a
 * getter and setter for every field and no other logic. Every scalar value is kept as a String and
 * passed through unchanged, including the dates, the photo and sign-text fields and the kg,
 * acdrive and dcdrive readings, so parsing and validation fall to the code that fills or reads the
 * object. The lists start empty, their getters hand out the live list, and their setters swap in
 * whatever reference they are given. No field is derived from another, so related values stay
 * consistent only if callers set them together.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because no serialVersionUID is declared, Java computes one from the class's structure, including
 * its fields and non-private members. Adding, removing or retyping a field changes that value, and
 * copies serialized before the change then fail to deserialize with InvalidClassException.
 * Serializing an instance also requires every element currently in staffList, safetyList and
 * blanceList to be serializable, otherwise writeObject throws NotSerializableException.
 */
public class LoadTestTZSB_Info implements Serializable{
    /**
     * Every String field starts as null and stays null until its setter runs, so readers must
     * handle null for any value the filling code left out.
     */
    private String    useUnitOption;    // 选着的使用单位
    /**
     * The first maintenance staff member is spread over four independent fields:
     * maintenanceStaff1, this name, maintenanceStaff1Photo and maintenanceStaff1SignTxt. Setting
     * one never updates the others, so callers must fill them together to keep one person's data
     * consistent; maintenanceStaff2 follows the same pattern.
     */
    private String   maintenanceStaff1Name;
    private String    maintenanceStaff2Name;
    private String    status;
    private String    sydwmc;
    private String    zzdwmc;
    private String    wbdwmc;
    /**
     * id, businessId, recordId and confirmId are separate identifiers with their own accessors;
     * nothing here links them or derives one from another, so each must be set explicitly.
     */
    private String id;
    private String businessId;
    private String sbzcdm;
    private String maintenanceStaff1;
    private String maintenanceStaff2;
    private String sbpz;
    private String recordId;
    private String confirmId;
    /**
     * confirmTime, testDate and nextTestDate are plain strings with no enforced format, and
     * nextTestDate is not computed from testDate, so any date arithmetic or comparison needs
     * parsing by the caller.
     */
    private String confirmTime;
    private String tzsbbh;
    private String sbsydd;
    private String srcTzsbbh;
    private String dwnbbh;
    private String sbxh;
    private String edzh;
    private String yxsd;
    private String cs;
    private String zs;
    private String driveType;
    private String remark;
    private String testDate;
    private String maintenanceStaff1Photo;
    private String nextTestDate;
    private String maintenanceStaff2Photo;
    private String safetyOfficerId;
    private String maintenanceStaff1SignTxt;
    /**
     * kg01 to kg05 form a fixed set of five slots reached only through their numbered accessors,
     * with no array or loop over them. Adding a sixth slot therefore means a new field, getter and
     * setter, plus changes in every caller that copies the set.
     */
    private String kg01;
    private String maintenanceStaff2SignTxt;
    private String kg02;
    private String kg03;
    private String kg04;
    private String kg05;
    private String safetyOfficerPhoto;
    /**
     * The readings come in four groups of five, acdriveup, acdrivedown, dcdriveup and dcdrivedown,
     * each numbered 01 to 05 like kg01 to kg05. The class does not check that values with matching
     * numbers line up or that a group is filled in full, and it never consults driveType when any
     * of them is set.
     */
    private String acdriveup01;
    private String safetyOfficerSignTxt;
    private String acdriveup02;
    private String acdriveup03;
    private String acdriveup04;
    private String acdriveup05;
    private String acdrivedown01;
    private String acdrivedown02;
    private String acdrivedown03;
    private String acdrivedown04;
    private String acdrivedown05;
    private String dcdriveup01;
    private String dcdriveup02;
    private String dcdriveup03;
    private String dcdriveup04;
    private String dcdriveup05;
    private String dcdrivedown01;
    private String dcdrivedown02;
    private String dcdrivedown03;
    private String dcdrivedown04;
    private String dcdrivedown05;
    /**
     * wbdwdm, sydwdm and zzdwdm pair with wbdwmc, sydwmc and zzdwmc only through their shared
     * prefix. The two halves of each pair are set independently, so changing one leaves the other
     * as it was.
     */
    private String wbdwdm;
    private String sydwdm;
    private String zzdwdm;
    /**
     * Each of the three lists begins as an empty ArrayList, so a fresh instance returns an empty
     * list rather than null from its getter.
     */
    private List<StaffBean> staffList = new ArrayList<StaffBean>();
    private List<FileManagerBean> safetyList = new ArrayList<FileManagerBean>();
    private List<LoadTestCoefficientBean> blanceList = new ArrayList<LoadTestCoefficientBean>();

    /**
     * Reads safetyOfficerName, which is declared further down the class; Java lets a method body
     * use a field before its textual declaration, so the position has no effect.
     */
    public String getSafetyOfficerName() {
        return safetyOfficerName;
    }

    public void setSafetyOfficerName(String safetyOfficerName) {
        this.safetyOfficerName = safetyOfficerName;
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

    /**
     * Declared between accessors rather than with the other fields. It belongs with
     * safetyOfficerId, safetyOfficerPhoto and safetyOfficerSignTxt, and all four are set
     * independently.
     */
    private String safetyOfficerName;

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    public String getSbpz() {
        return sbpz;
    }

    public void setSbpz(String sbpz) {
        this.sbpz = sbpz;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object's contents directly; getSafetyList and getStaffList behave the same way.
     */
    public List<LoadTestCoefficientBean> getBlanceList() {
        return blanceList;
    }

    /**
     * Replaces the list reference outright. Passing null makes getBlanceList return null
     * afterwards, and later changes the caller makes to the passed list show through this object
     * because both share it.
     */
    public void setBlanceList(List<LoadTestCoefficientBean> blanceList) {
        this.blanceList = blanceList;
    }

    public List<FileManagerBean> getSafetyList() {
        return safetyList;
    }

    public void setSafetyList(List<FileManagerBean> safetyList) {
        this.safetyList = safetyList;
    }

    public List<StaffBean> getStaffList() {
        return staffList;
    }

    /**
     * Like the other list setters, this keeps the caller's list and drops the initial empty one; a
     * null argument is stored as is.
     */
    public void setStaffList(List<StaffBean> staffList) {
        this.staffList = staffList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getMaintenanceStaff1Photo() {
        return maintenanceStaff1Photo;
    }

    public void setMaintenanceStaff1Photo(String maintenanceStaff1Photo) {
        this.maintenanceStaff1Photo = maintenanceStaff1Photo;
    }

    public String getNextTestDate() {
        return nextTestDate;
    }

    public void setNextTestDate(String nextTestDate) {
        this.nextTestDate = nextTestDate;
    }

    public String getMaintenanceStaff2Photo() {
        return maintenanceStaff2Photo;
    }

    public void setMaintenanceStaff2Photo(String maintenanceStaff2Photo) {
        this.maintenanceStaff2Photo = maintenanceStaff2Photo;
    }

    public String getSafetyOfficerId() {
        return safetyOfficerId;
    }

    public void setSafetyOfficerId(String safetyOfficerId) {
        this.safetyOfficerId = safetyOfficerId;
    }

    public String getMaintenanceStaff1SignTxt() {
        return maintenanceStaff1SignTxt;
    }

    public void setMaintenanceStaff1SignTxt(String maintenanceStaff1SignTxt) {
        this.maintenanceStaff1SignTxt = maintenanceStaff1SignTxt;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getKg01() {
        return kg01;
    }

    public void setKg01(String kg01) {
        this.kg01 = kg01;
    }

    public String getMaintenanceStaff2SignTxt() {
        return maintenanceStaff2SignTxt;
    }

    public void setMaintenanceStaff2SignTxt(String maintenanceStaff2SignTxt) {
        this.maintenanceStaff2SignTxt = maintenanceStaff2SignTxt;
    }

    public String getKg02() {
        return kg02;
    }

    public void setKg02(String kg02) {
        this.kg02 = kg02;
    }

    public String getKg03() {
        return kg03;
    }

    public void setKg03(String kg03) {
        this.kg03 = kg03;
    }

    public String getKg04() {
        return kg04;
    }

    public void setKg04(String kg04) {
        this.kg04 = kg04;
    }

    public String getKg05() {
        return kg05;
    }

    public void setKg05(String kg05) {
        this.kg05 = kg05;
    }

    public String getSafetyOfficerPhoto() {
        return safetyOfficerPhoto;
    }

    public void setSafetyOfficerPhoto(String safetyOfficerPhoto) {
        this.safetyOfficerPhoto = safetyOfficerPhoto;
    }

    public String getAcdriveup01() {
        return acdriveup01;
    }

    public void setAcdriveup01(String acdriveup01) {
        this.acdriveup01 = acdriveup01;
    }

    public String getSafetyOfficerSignTxt() {
        return safetyOfficerSignTxt;
    }

    public void setSafetyOfficerSignTxt(String safetyOfficerSignTxt) {
        this.safetyOfficerSignTxt = safetyOfficerSignTxt;
    }

    public String getAcdriveup02() {
        return acdriveup02;
    }

    public void setAcdriveup02(String acdriveup02) {
        this.acdriveup02 = acdriveup02;
    }

    public String getUseUnitOption() {
        return useUnitOption;
    }

    public void setUseUnitOption(String useUnitOption) {
        this.useUnitOption = useUnitOption;
    }

    public String getAcdriveup03() {
        return acdriveup03;
    }

    public void setAcdriveup03(String acdriveup03) {
        this.acdriveup03 = acdriveup03;
    }

    public String getAcdriveup04() {
        return acdriveup04;
    }

    public void setAcdriveup04(String acdriveup04) {
        this.acdriveup04 = acdriveup04;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getAcdriveup05() {
        return acdriveup05;
    }

    public void setAcdriveup05(String acdriveup05) {
        this.acdriveup05 = acdriveup05;
    }

    public String getAcdrivedown01() {
        return acdrivedown01;
    }

    public void setAcdrivedown01(String acdrivedown01) {
        this.acdrivedown01 = acdrivedown01;
    }

    public String getAcdrivedown02() {
        return acdrivedown02;
    }

    public void setAcdrivedown02(String acdrivedown02) {
        this.acdrivedown02 = acdrivedown02;
    }

    public String getAcdrivedown03() {
        return acdrivedown03;
    }

    public void setAcdrivedown03(String acdrivedown03) {
        this.acdrivedown03 = acdrivedown03;
    }

    public String getAcdrivedown04() {
        return acdrivedown04;
    }

    public void setAcdrivedown04(String acdrivedown04) {
        this.acdrivedown04 = acdrivedown04;
    }

    public String getAcdrivedown05() {
        return acdrivedown05;
    }

    public void setAcdrivedown05(String acdrivedown05) {
        this.acdrivedown05 = acdrivedown05;
    }

    public String getDcdriveup01() {
        return dcdriveup01;
    }

    public void setDcdriveup01(String dcdriveup01) {
        this.dcdriveup01 = dcdriveup01;
    }

    public String getDcdriveup02() {
        return dcdriveup02;
    }

    public void setDcdriveup02(String dcdriveup02) {
        this.dcdriveup02 = dcdriveup02;
    }

    public String getDcdriveup03() {
        return dcdriveup03;
    }

    public void setDcdriveup03(String dcdriveup03) {
        this.dcdriveup03 = dcdriveup03;
    }

    public String getDcdriveup04() {
        return dcdriveup04;
    }

    public void setDcdriveup04(String dcdriveup04) {
        this.dcdriveup04 = dcdriveup04;
    }

    public String getDcdriveup05() {
        return dcdriveup05;
    }

    public void setDcdriveup05(String dcdriveup05) {
        this.dcdriveup05 = dcdriveup05;
    }

    public String getDcdrivedown01() {
        return dcdrivedown01;
    }

    public void setDcdrivedown01(String dcdrivedown01) {
        this.dcdrivedown01 = dcdrivedown01;
    }

    public String getDcdrivedown02() {
        return dcdrivedown02;
    }

    public void setDcdrivedown02(String dcdrivedown02) {
        this.dcdrivedown02 = dcdrivedown02;
    }

    public String getDcdrivedown03() {
        return dcdrivedown03;
    }

    public void setDcdrivedown03(String dcdrivedown03) {
        this.dcdrivedown03 = dcdrivedown03;
    }

    public String getDcdrivedown04() {
        return dcdrivedown04;
    }

    public void setDcdrivedown04(String dcdrivedown04) {
        this.dcdrivedown04 = dcdrivedown04;
    }

    public String getDcdrivedown05() {
        return dcdrivedown05;
    }

    public void setDcdrivedown05(String dcdrivedown05) {
        this.dcdrivedown05 = dcdrivedown05;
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

    public String getSbsydd() {
        return sbsydd;
    }

    public void setSbsydd(String sbsydd) {
        this.sbsydd = sbsydd;
    }

    public String getSrcTzsbbh() {
        return srcTzsbbh;
    }

    public void setSrcTzsbbh(String srcTzsbbh) {
        this.srcTzsbbh = srcTzsbbh;
    }

    public String getDwnbbh() {
        return dwnbbh;
    }

    public void setDwnbbh(String dwnbbh) {
        this.dwnbbh = dwnbbh;
    }

    public String getSbxh() {
        return sbxh;
    }

    public void setSbxh(String sbxh) {
        this.sbxh = sbxh;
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

    /**
     * driveType is stored as given. No method here uses it to choose between the ac and dc reading
     * groups, so both groups can hold values whatever it says.
     */
    public String getDriveType() {
        return driveType;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    /**
     * remark is free text with no length or content check; it is returned exactly as last set, or
     * null if it was never set.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
