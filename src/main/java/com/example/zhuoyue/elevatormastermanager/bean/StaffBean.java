/*
 * Serializable data holder for one maintenance staff member, with an id, a name and an ID-card
 * number, read only through getters.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;

/**
 * 维保人员。
 */
public class StaffBean implements Serializable {
    private String id;
    private String staffName;
    private String staffIdcard;

    public String getId() {
        return id;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffIdcard() {
        return staffIdcard;
    }
}
