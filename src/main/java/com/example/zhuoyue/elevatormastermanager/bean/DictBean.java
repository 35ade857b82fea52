/*
 * One dictionary entry; entries of every category arrive together in one list, so callers group
 * them by type.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 数据字典项：type 为字典类别，label 为显示名，value 为代码。
 */
public class DictBean {
    private String type;
    private String label;
    private String value;

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
