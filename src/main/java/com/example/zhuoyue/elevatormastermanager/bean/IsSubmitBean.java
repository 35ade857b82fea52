/*
 * Event object a screen fills through its setters and posts after a successful submit, so
 * subscribers can tell which confirmation, which of the a1 to a3 categories and which fault state
 * it concerns.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 提交成功后经 EventBus 发出的事件：confirmId 为确认单 id，type 为类别（a1、a2、a3），faultState 为故障单状态。
 */
public class IsSubmitBean {
    private String confirmId;
    private String type;
    private String faultState;

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFaultState(String faultState) {
        this.faultState = faultState;
    }
}
