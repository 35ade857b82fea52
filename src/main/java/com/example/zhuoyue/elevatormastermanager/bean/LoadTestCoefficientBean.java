/*
 * One row of the balance-coefficient table; Serializable so the rows can be passed between
 * screens.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.io.Serializable;

/**
 * 平衡系数试验的一行：itemName 为载荷百分比，kg 为载荷重量，其余为上下行电流、电压。
 */
public class LoadTestCoefficientBean implements Serializable {
    private String itemName;
    private String kg;
    private String acdriveup;
    private String acdrivedown;
    private String dcdriveup;
    private String dcdrivedown;

    public String getItemName() {
        return itemName;
    }

    public String getKg() {
        return kg;
    }

    /**
     * Only the load weight can be changed after parsing; the current and voltage readings have
     * getters only.
     */
    public void setKg(String kg) {
        this.kg = kg;
    }

    public String getAcdriveup() {
        return acdriveup;
    }

    public String getAcdrivedown() {
        return acdrivedown;
    }

    public String getDcdriveup() {
        return dcdriveup;
    }

    public String getDcdrivedown() {
        return dcdrivedown;
    }
}
