/*
 * 后台替身：使用单位确认维保单位的记录。a1 维保记录、a2 故障报告、a3 载荷试验的待确认与历史列表、详情、
 * 保养项目、现场照片、更换配件、安全管理员信息与签字提交，以及维保记录的打印 PDF 和载荷试验的 H5 页面。
 * 记录状态：0 维保中、1 已提交待确认、2 使用单位已确认。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ConfirmApi {

    private final BackendServer server;
    private final Store store;

    ConfirmApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.routes.put("/elmt/f/sydwapi/findConfirmDevice", this::findConfirm);
        server.routes.put("/elmt/f/sydwapi/getMaintenanceRecordInfo", r -> Store.ok("查询成功",
                Collections.singletonList(store.view(own(r, store.records, "recordId", r.text("recordId"), "维保记录")))));
        server.routes.put("/elmt/f/sydwapi/findMaintenanceRecordItem", this::recordItems);
        server.routes.put("/elmt/f/sydwapi/findMaintenanceRecordPhoto", r -> photos(own(r, store.records, "recordId", r.text("recordId"), "维保记录")));
        server.routes.put("/elmt/f/sydwapi/getFailureReportInfo", r -> Store.ok("查询成功",
                Collections.singletonList(store.view(own(r, store.failureReports, "formId", formId(r), "故障报告")))));
        server.routes.put("/elmt/f/sydwapi/getFailureReportPhoto", r -> photos(own(r, store.failureReports, "formId", formId(r), "故障报告")));
        server.routes.put("/elmt/f/sydwapi/getDtSpareByRecordId", this::reportParts);
        server.routes.put("/elmt/f/sydwapi/getWbLoadTest", this::deviceLoadTest);
        server.routes.put("/elmt/f/sydwapi/findWbLoadTestItem", this::loadTestItems);
        server.routes.put("/elmt/f/sydwapi/getSydwInfoA1", r -> managerInfo(own(r, store.records, "recordId", r.text("recordId"), "维保记录")));
        server.routes.put("/elmt/f/sydwapi/getSydwInfoA2", r -> managerInfo(own(r, store.failureReports, "formId", formId(r), "故障报告")));
        server.routes.put("/elmt/f/sydwapi/getSydwInfoA3", r -> managerInfo(own(r, store.loadTests, "id", r.text("id"), "载荷试验")));
        server.routes.put("/elmt/f/sydwapi/submitSydwInfoA1", r -> submit(r, "a1", store.records, "recordId", r.text("recordId"), "维保记录"));
        server.routes.put("/elmt/f/sydwapi/submitSydwInfoA2", r -> submit(r, "a2", store.failureReports, "formId", formId(r), "故障报告"));
        server.routes.put("/elmt/f/sydwapi/submitSydwInfoA3", r -> submit(r, "a3", store.loadTests, "id", r.text("id"), "载荷试验"));
        server.routes.put("/elmt/f/deviceInfo/mainPrint", this::printRecord);
        server.prefixRoutes.put("/elmt/h5/loadTest/", this::loadTestPage);
    }

    private static String formId(Request r) {
        return r.text("formId").isEmpty() ? r.text("id") : r.text("formId");
    }

    /** 本单位的一条记录；不存在或不属于本单位时拒绝 */
    private JsonObject own(Request r, List<JsonObject> table, String key, String id, String what) {
        JsonObject user = store.user(r);
        JsonObject row = Store.find(table, key, id);
        if (!store.ownsRecord(user, row)) {
            throw new Store.ApiError("FAIL", what + "不存在");
        }
        return row;
    }

    // ---------------------------------------------------------------- 列表

    /** queryType a1/a2/a3，status 1 待确认、2 已确认（不给时两者都列） */
    private JsonObject findConfirm(Request r) {
        JsonObject user = store.user(r);
        String type = r.text("queryType");
        List<JsonObject> table;
        String timeKey;
        if ("a1".equals(type)) {
            table = store.records;
            timeKey = "completionTime";
        } else if ("a2".equals(type)) {
            table = store.failureReports;
            timeKey = "completionTime";
        } else if ("a3".equals(type)) {
            table = store.loadTests;
            timeKey = "testDate";
        } else {
            return Store.fail("FAIL", "查询类型不正确");
        }
        String status = r.text("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : table) {
            String s = Store.s(row, "status");
            boolean wanted = status.isEmpty() ? "1".equals(s) || "2".equals(s) : status.equals(s);
            if (wanted && store.ownsRecord(user, row)) {
                list.add("a3".equals(type) ? store.loadTestView(row) : store.view(row));
            }
        }
        Store.newestFirst(list, "2".equals(status) ? "confirmTime" : timeKey);
        return Store.ok("查询成功", store.page(list, r));
    }

    // ---------------------------------------------------------------- 详情

    /**
     * 维保项目：按设备品种取项目表（扶梯 33 开头，其余按电梯），维保类型越高包含的项目越多
     * （半月 1 只有例行项目，季度 2 加季度项目……），检查结果取记录里的，未记录的为符合（1）。
     */
    private JsonObject recordItems(Request r) {
        JsonObject record = own(r, store.records, "recordId", r.text("recordId"), "维保记录");
        String variety = r.text("deviceVariety");
        if (variety.isEmpty() || "null".equals(variety)) {
            variety = Store.s(store.view(record), "deviceVariety");
        }
        JsonArray template = store.itemTemplates.getAsJsonArray(variety.startsWith("33") ? "escalator" : "lift");
        int level = Math.max(1, number(Store.s(record, "maintenanceType")));
        JsonObject results = record.has("_results") ? record.getAsJsonObject("_results") : new JsonObject();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : template) {
            JsonObject t = e.getAsJsonObject();
            if (number(Store.s(t, "mt_type")) > level) {
                continue;
            }
            JsonObject item = t.deepCopy();
            String no = Store.s(t, "mt_item_no");
            item.addProperty("mt_item_id", Store.s(record, "recordId") + "_" + no);
            item.addProperty("recordId", Store.s(record, "recordId"));
            item.addProperty("mt_device_type", variety);
            item.addProperty("check_result", results.has(no) ? Store.s(results, no) : "1");
            item.addProperty("isNet", true);
            list.add(item);
        }
        return Store.ok("查询成功", list);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 记录的现场照片（PictureBean），按照片类型排列 */
    private JsonObject photos(JsonObject row) {
        String id = Store.s(row, row.has("recordId") ? "recordId" : "formId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.photos) {
            if (id.equals(Store.s(p, "formId"))) {
                list.add(Store.out(p));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.s(a, "photoType").compareTo(Store.s(b, "photoType"));
            }
        });
        return Store.ok("查询成功", list);
    }

    /** 故障报告更换的配件（按故障单号） */
    private JsonObject reportParts(Request r) {
        JsonObject user = store.user(r);
        String failureNo = r.text("failureNo");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.parts) {
            if (!failureNo.isEmpty() && failureNo.equals(Store.s(p, "failureNo")) && store.ownsDevice(user, Store.s(p, "deviceCode"))) {
                list.add(Store.out(p));
            }
        }
        return Store.ok("查询成功", list);
    }

    /** 一台设备（sbzcdm）最近一次的载荷试验；没有时列表为空 */
    private JsonObject deviceLoadTest(Request r) {
        JsonObject user = store.user(r);
        String sbzcdm = r.text("sbzcdm");
        if (!store.ownsDevice(user, sbzcdm)) {
            throw new Store.ApiError("FAIL", "设备不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject test : store.loadTests) {
            if (sbzcdm.equals(Store.s(test, "deviceCode"))) {
                list.add(store.loadTestView(test));
            }
        }
        Store.newestFirst(list, "testDate");
        return Store.ok("查询成功", list.isEmpty() ? list : list.subList(0, 1));
    }

    private JsonObject loadTestItems(Request r) {
        JsonObject test = own(r, store.loadTests, "id", r.text("id"), "载荷试验");
        List<JsonObject> list = new ArrayList<>();
        if (test.has("_items")) {
            for (JsonElement e : test.getAsJsonArray("_items")) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return Store.ok("查询成功", list);
    }

    // ---------------------------------------------------------------- 安全管理员确认

    /** ManagerBean：负责的安全管理员、本单位的安全管理员名单、确认状态与意见、已签的签名图片 */
    private JsonObject managerInfo(JsonObject row) {
        JsonObject v = store.view(row);
        JsonObject bean = new JsonObject();
        String unit = Store.s(v, "useUnitCode");
        bean.addProperty("safetyOfficerId", Store.s(row, "safetyOfficerId"));
        bean.addProperty("safetyOfficerName", Store.s(v, "safetyOfficerName"));
        bean.addProperty("status", Store.s(row, "status"));
        bean.addProperty("sydwdm", unit);
        bean.addProperty("useUnitCode", unit);
        bean.addProperty("businessId", Store.s(row, "businessId"));
        bean.addProperty("confirmTime", Store.s(row, "confirmTime"));
        bean.addProperty("useUnitOption", Store.s(row, "useUnitOption"));
        bean.addProperty("safetyOfficerPhoto", Store.s(row, "safetyOfficerPhoto"));
        bean.addProperty("safety_officer_id", Store.s(row, "safetyOfficerId"));
        bean.addProperty("safety_officer_photo", Store.s(row, "safetyOfficerPhoto"));
        bean.addProperty("safety_officer_sign_txt", Store.s(row, "safetyOfficerSignTxt"));
        bean.add("safetyList", store.officers(unit));
        return Store.ok("查询成功", Collections.singletonList(bean));
    }

    /**
     * 签字确认：status 须为 2，记录须是待确认（1），须带签名图片 safety_officer_photo；
     * 签名数据包 safety_officer_sign_txt 与 safetyOfficerSignInfo 一并保存。确认后记录转入历史。
     */
    private JsonObject submit(Request r, String type, List<JsonObject> table, String key, String id, String what) {
        JsonObject row = own(r, table, key, id, what);
        JsonObject user = store.user(r);
        if (!"2".equals(r.text("status"))) {
            return Store.fail("FAIL", "确认状态不正确");
        }
        if ("2".equals(Store.s(row, "status"))) {
            return Store.fail("FAIL", "该" + what + "已确认，请勿重复提交");
        }
        if (!"1".equals(Store.s(row, "status"))) {
            return Store.fail("FAIL", "该" + what + "尚未提交，不能确认");
        }
        Request.Upload photo = r.file("safety_officer_photo");
        if (photo == null || photo.getBytes().length == 0) {
            return Store.fail("FAIL", "请先签名");
        }
        String folder = "sign/" + type + "_" + id + "_" + store.nextId("");
        for (Request.Upload upload : r.files) {
            store.keep(folder, upload);
        }
        Request.Upload pack = r.file("safety_officer_sign_txt");
        String time = store.now();
        row.addProperty("status", "2");
        row.addProperty("confirmTime", time);
        row.addProperty("useUnitOption", r.text("useUnitOption"));
        row.addProperty("safetyOfficerPhoto", photo.getPath());
        row.addProperty("safetyOfficerSignTxt", pack == null ? "" : pack.getPath());
        row.addProperty("safetyOfficerSignInfo", r.text("safetyOfficerSignInfo"));
        store.submissions.add(new BackendServer.Submission(type, id, Store.s(user, "fid"), r));
        System.out.println("[确认] " + type + " " + id + " 由 " + Store.s(user, "name") + " 签字确认");
        return Store.ok("提交成功");
    }

    // ---------------------------------------------------------------- 打印与 H5

    /** 令牌（查询参数 Authorization / token）对应的用户；失效时为 null */
    private JsonObject pageUser(Request r) {
        try {
            return store.user(r);
        } catch (Store.ApiError e) {
            return null;
        }
    }

    /** 维保记录的打印版 PDF：/elmt/f/deviceInfo/mainPrint?recordId=…&Authorization=… */
    private Object printRecord(Request r) {
        JsonObject user = pageUser(r);
        if (user == null) {
            return BackendServer.Reply.html(401, "<html><body>登录已失效，请重新登录</body></html>");
        }
        JsonObject record = Store.find(store.records, "recordId", r.text("recordId"));
        if (!store.ownsRecord(user, record)) {
            return BackendServer.notFound();
        }
        JsonObject v = store.view(record);
        List<String> lines = new ArrayList<>();
        lines.add("记录编号：" + Store.s(v, "recordNo"));
        lines.add("使用单位：" + Store.s(v, "useUnitName"));
        lines.add("设备注册代码：" + Store.s(v, "deviceCode"));
        lines.add("内部编号：" + Store.s(v, "internalCode") + "    设备品种：" + Store.s(v, "sbpzmc"));
        lines.add("使用地点：" + Store.s(v, "deviceAddr"));
        lines.add("维保单位：" + Store.s(v, "maintenUnitName"));
        lines.add("维保类型：" + store.label("MT_TYPE", Store.s(v, "maintenanceType")));
        lines.add("签到时间：" + Store.s(v, "signInTime") + "    完成时间：" + Store.s(v, "completionTime"));
        lines.add("维保人员：" + (Store.s(v, "maintenanceStaff1Name") + " " + Store.s(v, "maintenanceStaff2Name")).trim());
        lines.add("维保结果：" + store.label("MT_RESULT", Store.s(v, "maintenanceResult")));
        lines.add("记录状态：" + store.label("ORDER_STATUS", Store.s(v, "status")));
        if ("2".equals(Store.s(v, "status"))) {
            lines.add("安全管理员：" + Store.s(v, "safetyOfficerName") + "    确认时间：" + Store.s(v, "confirmTime"));
            lines.add("使用单位意见：" + Store.s(v, "useUnitOption"));
        }
        lines.add("");
        lines.add("维保项目及检查结果：");
        JsonArray items = recordItems(r).getAsJsonArray("list");
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            lines.add((i + 1) + ". " + Store.s(item, "mt_item_name") + "：" + store.label("device_check_result", Store.s(item, "check_result")));
        }
        BackendServer.Reply pdf = new BackendServer.Reply(200, "application/pdf", Pages.pdf("电梯维护保养记录", lines));
        //应用的 assets/index.html（file:// 页面，来源为 null）用 pdf.js 跨域取这份 PDF
        pdf.headers.put("Access-Control-Allow-Origin", "*");
        return pdf;
    }

    /** 载荷试验的 H5 页面：应用里为 getIP_H5() + "/loadTest/" + id，WebView 再加上 ?token= */
    private Object loadTestPage(Request r) {
        JsonObject user = pageUser(r);
        if (user == null) {
            return BackendServer.Reply.html(401, Pages.html("登录已失效", Collections.singletonList(new String[]{"提示", "请重新登录"}), null, null));
        }
        JsonObject test = Store.find(store.loadTests, "id", r.path.substring("/elmt/h5/loadTest/".length()));
        if (!store.ownsRecord(user, test)) {
            return BackendServer.notFound();
        }
        JsonObject v = store.loadTestView(test);
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"设备注册代码", Store.s(v, "sbzcdm")});
        rows.add(new String[]{"内部编号", Store.s(v, "dwnbbh")});
        rows.add(new String[]{"使用单位", Store.s(v, "sydwmc")});
        rows.add(new String[]{"使用地点", Store.s(v, "sbsydd")});
        rows.add(new String[]{"维保单位", Store.s(v, "wbdwmc")});
        rows.add(new String[]{"额定载重量", Store.s(v, "edzh").isEmpty() ? "" : Store.s(v, "edzh") + " kg"});
        rows.add(new String[]{"试验日期", Store.s(v, "testDate")});
        rows.add(new String[]{"维保人员", (Store.s(v, "maintenanceStaff1Name") + " " + Store.s(v, "maintenanceStaff2Name")).trim()});
        rows.add(new String[]{"状态", "2".equals(Store.s(v, "status")) ? "已确认 " + Store.s(v, "confirmTime") : "待确认"});
        rows.add(new String[]{"结论", Store.s(v, "remark")});
        List<String[]> table = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("blanceList")) {
            JsonObject b = e.getAsJsonObject();
            table.add(new String[]{Store.s(b, "itemName") + "%", Store.s(b, "kg"), Store.s(b, "acdriveup"), Store.s(b, "acdrivedown")});
        }
        return BackendServer.Reply.html(200, Pages.html("载荷试验记录", rows,
                new String[]{"载荷", "重量(kg)", "上行电流(A)", "下行电流(A)"}, table));
    }
}
