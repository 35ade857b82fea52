/*
 * Read-only insurance record parsed from a server response; the date stays a string in the format
 * given above, so callers parse it before any date arithmetic.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 电梯保险记录；insuranceDate 为 yyyy-MM-dd HH:mm:ss。
 */
public class InsuranceBean {
    private String insuranceOrg;//保险机构
    private String insuranceNo;//保单号
    private String insuranceTel;//保险电话
    private String insuranceDate;//投保日期

    public String getInsuranceOrg() {
        return insuranceOrg;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public String getInsuranceTel() {
        return insuranceTel;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }
}
