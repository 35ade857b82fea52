package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 设备的维保合同：合同编号、生效日期、失效日期，字段与 MaintenancePlanListBean 中的合同字段相同。
 */
public class MainenanceContractBean extends MaintenancePlanListBean {
}
