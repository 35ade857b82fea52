package com.example.zhuoyue.elevatormastermanager.bean;

import java.util.ArrayList;

/**
 * 维保计划返回：list 为合同及其维保计划。Gson 把 list 解析为 ArrayList，所以这里直接以 ArrayList 返回。
 */
public class MaintenancePlanRequest extends Result<MaintenancePlanListBean> {

    @Override
    public ArrayList<MaintenancePlanListBean> getList() {
        // The cast fails only if the parsed list is not an ArrayList; a null list passes through
        // as null.
        return (ArrayList<MaintenancePlanListBean>) super.getList();
    }
}
