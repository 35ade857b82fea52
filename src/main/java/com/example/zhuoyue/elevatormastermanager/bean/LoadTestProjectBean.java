/*
 * One check item of a load test: the server supplies the name, description and the two type codes,
 * which stay read-only, while the three check-data fields and the result have setters so the form
 * can record what the user enters.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 载荷试验的检查项目。outtype 为输出方式（1、2、3），resulttype 为结果方式；
 * checkOut、checkOut1、checkOut2 为填写的检查数据，checkResult 为检查结果。
 */
public class LoadTestProjectBean {
    private String itemName;
    private String itemDesc;
    /**
     * Kept as string codes; compare them as strings, e.g. "1".equals(outtype).
     */
    private String outtype;
    private String resulttype;
    private String checkOut;
    private String checkOut1;
    private String checkOut2;
    private String checkResult;

    public String getItemName() {
        return itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getOuttype() {
        return outtype;
    }

    public String getResulttype() {
        return resulttype;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public String getCheckOut1() {
        return checkOut1;
    }

    public void setCheckOut1(String checkOut1) {
        this.checkOut1 = checkOut1;
    }

    public String getCheckOut2() {
        return checkOut2;
    }

    public void setCheckOut2(String checkOut2) {
        this.checkOut2 = checkOut2;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }
}
