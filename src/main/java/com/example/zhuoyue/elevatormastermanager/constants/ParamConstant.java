/*
 * Holds status codes and field names as strings to compare with server values. Every field is
 * public static and non-final, so any assignment changes the value for all code in the process.
 * Each read goes through the field rather than a copied constant.
 */
package com.example.zhuoyue.elevatormastermanager.constants;

public class ParamConstant {

    //代表更正状态
    public static String STATUS_SUBMIT = "2";
    public static String STATUS_SAVE = "1";

    public static String STATUS_COMPLETE = "1";
    public static String STATUS_MANAGER_COMPLETE = "2";

    //代表年检次数
    public static String INSPECTTYPE1 = "a1";
    public static String INSPECTTYPE3 = "a3";
    public static String INSPECTTYPE5 = "a5";

    //数据暂存
    public static String STATUS_DRAFT = "0";

    //如果接口成功返回的字段
    public static String SUCCESS = "SUCC";

    //无故障
    public static String QUALIFIED = "1";

    //有故障
    public static String UNQUALIFIED = "0";

    public static String FAILURE_NO = "failureNo";

    public static String FORM_ID = "formId";

    public static String CONTENT_ID = "contentId";

    public static String DETAILEDMODAEL = "2";
    public static String SIMPLEMODEL = "1";
    public static String ENABLEMOVE = "3";
}
