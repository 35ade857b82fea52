/*
 * One selectable row: its label and a checked flag, both with setters so a list can track the
 * current selection.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 选择列表的一项：显示的文字与是否选中。
 */
public class ChooseBean {
    private String text;
    private boolean check;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
