/*
 * Carries one check item's name, ids, type, number, result, answer and reasons as mutable fields,
 * alongside a class-wide list of six answer labels. It is Serializable, so its instance fields,
 * including the boolean network flag, travel with it when it is serialized; the static answers
 * array does not, since it is class state.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;

/** 月检查和年检查项目 */
public class ProjectTableItem implements Serializable {

    /**
     * Shared by every instance and reachable both directly and through getAnswers/setAnswers;
     * replacing it through setAnswers changes the labels seen by all items at once.
     */
    public static String[] answers = {
            "正常",
            "异常",
            "需要调整",
            "未检查",
            "需要更换",
            "已处理完"
    };

    /**
     * Starts as "1" rather than null, so an item whose result was never set still reports "1" from
     * getCheck_result.
     */
    private String check_result = "1";//检查结果
    private String mt_item_name;//项目名称 标题名称
    private String mt_item_id;//详细项目id
    private String mt_type;//项目类型
    private String mt_item_no;//项目编号
    private String recordId;
    private String answer;//答案
    private String notConformReason;//不合格原因
    private String conformReason;//合格原因
    private String maintenance_situation;
    /**
     * Defaults to false; exposed as isNet()/setNet(), the bean-style pair for a boolean.
     */
    private boolean isNet;
    private String mt_device_type;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getNotConformReason() {
        return notConformReason;
    }

    public void setNotConformReason(String notConformReason) {
        this.notConformReason = notConformReason;
    }

    public String getConformReason() {
        return conformReason;
    }

    public void setConformReason(String conformReason) {
        this.conformReason = conformReason;
    }

    public String getMaintenance_situation() {
        return maintenance_situation;
    }

    public void setMaintenance_situation(String maintenance_situation) {
        this.maintenance_situation = maintenance_situation;
    }

    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getMt_device_type() {
        return mt_device_type;
    }

    public void setMt_device_type(String mt_device_type) {
        this.mt_device_type = mt_device_type;
    }

    public String getMt_item_name() {
        return mt_item_name;
    }

    public void setMt_item_name(String mt_item_name) {
        this.mt_item_name = mt_item_name;
    }

    public String getMt_item_id() {
        return mt_item_id;
    }

    public void setMt_item_id(String mt_item_id) {
        this.mt_item_id = mt_item_id;
    }

    public String getMt_type() {
        return mt_type;
    }

    public void setMt_type(String mt_type) {
        this.mt_type = mt_type;
    }

    public String getMt_item_no() {
        return mt_item_no;
    }

    public void setMt_item_no(String mt_item_no) {
        this.mt_item_no = mt_item_no;
    }

    /**
     * Returns the shared array itself, so writing into its elements also changes it for every
     * item.
     */
    public static String[] getAnswers() {
        return answers;
    }

    /**
     * Replaces the reference for the whole class; passing null makes getAnswers return null
     * afterwards.
     */
    public static void setAnswers(String[] answers) {
        ProjectTableItem.answers = answers;
    }

    public String getCheck_result() {
        return check_result;
    }

    public void setCheck_result(String check_result) {
        this.check_result = check_result;
    }
}
