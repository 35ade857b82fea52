/*
 * Holds a code, a message, a form id, a failure report string and three lists as plain fields,
 * each with a getter and setter and no logic.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.util.List;

public class YSTokenBean {
    private String code;
    private String message;
    private String formId;
    /**
     * Stored by reference: setList and getList hand over the same list object, so later changes to
     * it show through this bean.
     */
    private List<TokenBean> list;
    private String failureReport;
    /**
     * Like list, xzqyList and sbzlList stay null until set, so a caller must check them before
     * iterating.
     */
    private List<String> xzqyList;
    private List<String> sbzlList;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormId() {
        return formId;
    }

    public void setList(List<TokenBean> list) {
        this.list = list;
    }

    public List<TokenBean> getList() {
        return list;
    }

    public void setFailureReport(String failureReport) {
        this.failureReport = failureReport;
    }

    public String getFailureReport() {
        return failureReport;
    }

    public void setXzqyList(List<String> xzqyList) {
        this.xzqyList = xzqyList;
    }

    public List<String> getXzqyList() {
        return xzqyList;
    }

    public void setSbzlList(List<String> sbzlList) {
        this.sbzlList = sbzlList;
    }

    public List<String> getSbzlList() {
        return sbzlList;
    }
}
