/*
 * Dictionary response: the general entries of every category in one list, with equipment
 * categories and administrative areas in separate lists of their own types; a list the response
 * omits stays null.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据字典返回：list 为字典项，sbzlList 为设备种类，xzqyList 为行政区域。
 */
public class DictItemBean {
    private String code;
    private String message;
    private ArrayList<DictBean> list;
    private List<DeviceType> sbzlList;
    private List<DeviceArea> xzqyList;

    public String getCode() {
        return code;
    }

    public ArrayList<DictBean> getList() {
        return list;
    }

    public List<DeviceType> getSbzlList() {
        return sbzlList;
    }

    public List<DeviceArea> getXzqyList() {
        return xzqyList;
    }
}
