/*
 * Read-only holder for one inspection record parsed from a server response; all six values stay
 * strings, including the result code and both dates, so callers compare and format them
 * themselves.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 年检（及限速器、载荷试验）记录。inspectResult：1 合格，2 存在安全隐患；日期为 yyyy-MM-dd HH:mm:ss。
 */
public class AnnualInspectionBean {
    private String inspectOrg;//检验机构
    private String inspectMan;//检验人员
    /**
     * Compare as a string, e.g. "1".equals(...), since no conversion happens here.
     */
    private String inspectResult;//检验结果
    private String inspectDetail;//检验详情
    private String inspectDate;//检验日期
    private String nextInspectDate;//下次检验日期

    public String getInspectOrg() {
        return inspectOrg;
    }

    public String getInspectMan() {
        return inspectMan;
    }

    public String getInspectResult() {
        return inspectResult;
    }

    public String getInspectDetail() {
        return inspectDetail;
    }

    public String getInspectDate() {
        return inspectDate;
    }

    public String getNextInspectDate() {
        return nextInspectDate;
    }
}
