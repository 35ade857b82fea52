/*
 * 后台替身：电梯档案（设备列表与各页签：维保记录、故障维修、配件、年检、保险、合同、维保计划）、
 * 电梯报修（故障投诉的查询、保存、删除），以及维保单位版的设备列表。
 * 数据只限登录用户所在使用单位的设备。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DeviceApi {

    private static final String[] PLAN_FIELDS = {"halfmonthMainDate", "halfmonthMainTime", "quarterMainTime", "quarterMainType",
            "halfyearMainTime", "halfyearMainType", "yearMainTime", "yearMainType", "lastplan", "reset", "recordId"};
    private static final String[] COMPLAINT_FIELDS = {"faultState", "reportTime", "trappedPeople", "outDifficulty", "failureStatus",
            "faultpart", "maintenUnitCode", "useUnitName", "internalCode", "safetyOfficer", "deviceCode", "deviceArea", "deviceAddr",
            "failureStatusRemark", "trappedTime", "trappedNumber"};

    private final BackendServer server;
    private final Store store;

    DeviceApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.routes.put("/elmt/f/sydwapi/findDeviceParameter", this::findDevices);
        server.routes.put("/elmt/deviceParameters/findDeviceParameter", this::findDevices);
        server.prefixRoutes.put("/elmt/deviceParameters/getDeviceInfoByDeviceCodeLike/", this::devicesLike);
        server.routes.put("/elmt/statistics/statEveryDayMainDeviceList", this::devicesOfDay);
        server.routes.put("/elmt/statistics/listHome", this::devicesOfPlanType);
        server.routes.put("/elmt/f/sydwapi/findMaintenanceRecordInfo", r -> deviceHistory(r, store.records, "completionTime", true));
        server.routes.put("/elmt/f/sydwapi/findFailureReportInfo", r -> deviceHistory(r, store.failureReports, "reportTime", false));
        server.routes.put("/elmt/f/sydwapi/findPart", this::findParts);
        server.routes.put("/elmt/f/sydwapi/findInspect", this::findInspections);
        server.routes.put("/elmt/f/sydwapi/findInsurance", r -> byDevice(r, store.insurance, "insuranceDate"));
        server.routes.put("/elmt/f/sydwapi/findDeviceContract", this::findContracts);
        server.routes.put("/elmt/f/sydwapi/findMainPlan", this::mainPlan);
        server.routes.put("/elmt/f/sydwapi/findWbFaultComplaints", this::findComplaints);
        server.routes.put("/elmt/f/sydwapi/saveWbFaultComplaints", this::saveComplaint);
        server.routes.put("/elmt/f/sydwapi/deleteWbFaultComplaints", this::deleteComplaint);
        server.prefixRoutes.put("/elmt/devicebox/", this::deviceBoxPage);
    }

    // ---------------------------------------------------------------- 设备列表

    /** 设备列表：sbzcdm 查询（remark=like 为模糊），queryType=2 只列有维保计划的，isall=1 不分页 */
    private JsonObject findDevices(Request r) {
        JsonObject user = store.user(r);
        boolean like = "like".equals(r.text("remark"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : store.unitDevices(user)) {
            if (!Store.matches(Store.s(d, "sbzcdm"), r.text("sbzcdm"), like)) {
                continue;
            }
            if ("2".equals(r.text("queryType")) && Store.find(store.plans, "sbzcdm", Store.s(d, "sbzcdm")) == null) {
                continue;
            }
            list.add(d);
        }
        return devices("1".equals(r.text("isall")) ? list : store.page(list, r), r);
    }

    private JsonObject devicesLike(Request r) {
        JsonObject user = store.user(r);
        String text = r.path.substring("/elmt/deviceParameters/getDeviceInfoByDeviceCodeLike/".length());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : store.unitDevices(user)) {
            if (Store.matches(Store.s(d, "sbzcdm"), text, true)) {
                list.add(d);
            }
        }
        return devices(list, r);
    }

    /** 某天（oneday，yyyy-MM-dd）有维保计划的设备 */
    private JsonObject devicesOfDay(Request r) {
        JsonObject user = store.user(r);
        String day = r.text("oneday");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : store.unitDevices(user)) {
            for (JsonObject p : store.plans) {
                if (Store.s(p, "sbzcdm").equals(Store.s(d, "sbzcdm")) && !day.isEmpty() && Store.s(p, "halfmonthMainDate").startsWith(day)) {
                    list.add(d);
                    break;
                }
            }
        }
        return devices(store.page(list, r), r);
    }

    /** 首页统计：mainType 为维保类型（1 半月、2 季度、3 半年、4 年度），列出计划中有该类维保的设备 */
    private JsonObject devicesOfPlanType(Request r) {
        JsonObject user = store.user(r);
        String type = r.text("mainType");
        String[] keys = {"", "halfmonthMainDate", "quarterMainType", "halfyearMainType", "yearMainType"};
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : store.unitDevices(user)) {
            for (JsonObject p : store.plans) {
                if (!Store.s(p, "sbzcdm").equals(Store.s(d, "sbzcdm"))) {
                    continue;
                }
                boolean has = "1".equals(type) ? !Store.s(p, keys[1]).isEmpty()
                        : type.matches("[2-4]") && "1".equals(Store.s(p, keys[Integer.parseInt(type)]));
                if (has) {
                    list.add(d);
                    break;
                }
            }
        }
        return devices(list, r);
    }

    private JsonObject devices(List<JsonObject> rows, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : rows) {
            list.add(Store.deviceOut(d, r.base(server.getPort())));
        }
        return Store.ok("查询成功", list);
    }

    // ---------------------------------------------------------------- 档案页签

    /**
     * 一台设备的维保记录或故障维修记录：useUnitCode / deviceCode / internalCode 任一匹配（remark=like 为模糊）；
     * mainType 不为空时只列该维保类型。只列已提交（1）与已确认（2）的。
     */
    private JsonObject deviceHistory(Request r, List<JsonObject> table, String timeKey, boolean maintenance) {
        JsonObject user = store.user(r);
        boolean like = "like".equals(r.text("remark"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : table) {
            if (!store.ownsRecord(user, row) || !("1".equals(Store.s(row, "status")) || "2".equals(Store.s(row, "status")))) {
                continue;
            }
            JsonObject v = store.view(row);
            if (!anyMatches(r, v, like, new String[][]{{"useUnitCode", "useUnitCode"}, {"deviceCode", "deviceCode"},
                    {"internalCode", "internalCode"}})) {
                continue;
            }
            if (maintenance && !r.text("mainType").isEmpty() && !r.text("mainType").equals(Store.s(row, "maintenanceType"))) {
                continue;
            }
            list.add(v);
        }
        Store.newestFirst(list, timeKey);
        return Store.ok("查询成功", store.page(list, r));
    }

    /** 给出的查询参数中任一与行的对应字段匹配即可；都没给时全部匹配 */
    private static boolean anyMatches(Request r, JsonObject row, boolean like, String[][] paramToField) {
        boolean asked = false;
        for (String[] pf : paramToField) {
            String query = r.text(pf[0]);
            if (query.isEmpty()) {
                continue;
            }
            asked = true;
            if (Store.matches(Store.s(row, pf[1]), query, like)) {
                return true;
            }
        }
        return !asked;
    }

    private JsonObject findParts(Request r) {
        JsonObject user = store.user(r);
        List<JsonObject> list = new ArrayList<>();
        String code = r.text("deviceCode");
        for (JsonObject p : store.parts) {
            if (!code.isEmpty() && code.equals(Store.s(p, "deviceCode")) && store.ownsDevice(user, code)) {
                list.add(Store.out(p));
            }
        }
        Store.newestFirst(list, "updateDate");
        return Store.ok("查询成功", list);
    }

    /** 请求的设备（sbzcdm，缺省时 tzsbbh），须属于本单位 */
    private JsonObject askedDevice(Request r, JsonObject user) {
        JsonObject d = store.device(r.text("sbzcdm"));
        if (d == null) {
            d = Store.find(store.devices, "tzsbbh", r.text("tzsbbh"));
        }
        return d != null && store.ownsDevice(user, Store.s(d, "sbzcdm")) ? d : null;
    }

    private JsonObject byDevice(Request r, List<JsonObject> table, String timeKey) {
        JsonObject d = askedDevice(r, store.user(r));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : table) {
            if (d != null && Store.s(d, "sbzcdm").equals(Store.s(row, "sbzcdm"))) {
                JsonObject o = Store.out(row);
                o.addProperty("tzsbbh", Store.s(d, "tzsbbh"));
                list.add(o);
            }
        }
        Store.newestFirst(list, timeKey);
        return Store.ok("查询成功", list);
    }

    /** 年检 a1、限速器/安全钳 a3、载荷试验 a5 */
    private JsonObject findInspections(Request r) {
        String type = r.text("inspectType");
        if (!type.matches("a[135]")) {
            return Store.fail("FAIL", "检验类型不正确");
        }
        JsonObject result = byDevice(r, store.inspections, "inspectDate");
        JsonArray kept = new JsonArray();
        for (JsonElement e : result.getAsJsonArray("list")) {
            if (type.equals(Store.s(e.getAsJsonObject(), "inspectType"))) {
                kept.add(e);
            }
        }
        result.add("list", kept);
        return result;
    }

    private JsonObject findContracts(Request r) {
        JsonObject d = askedDevice(r, store.user(r));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : contractsOf(d)) {
            list.add(Store.out(c));
        }
        return Store.ok("查询成功", list);
    }

    /** 覆盖该设备的合同，最新生效的在前 */
    private List<JsonObject> contractsOf(JsonObject device) {
        List<JsonObject> list = new ArrayList<>();
        if (device == null) {
            return list;
        }
        for (JsonObject c : store.contracts) {
            if (c.getAsJsonArray("_devices").contains(device.get("sbzcdm"))) {
                list.add(c);
            }
        }
        Store.newestFirst(list, "effectiveDate");
        return list;
    }

    /** 维保计划：表单 {tzsbbh, sbzcdm} 为查询；JSON 请求体 {"items":[…]} 为保存（有 id 的改，没有的新增） */
    private JsonObject mainPlan(Request r) {
        JsonObject user = store.user(r);
        JsonObject body = r.jsonObject();
        JsonObject d;
        String message = "查询成功";
        if (body != null && body.has("items")) {
            d = null;
            for (JsonElement e : body.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject device = store.device(Store.s(item, "sbzcdm"));
                if (device == null || !store.ownsDevice(user, Store.s(device, "sbzcdm"))) {
                    return Store.fail("FAIL", "维保计划的设备不存在");
                }
                JsonObject plan = Store.find(store.plans, "id", Store.s(item, "id"));
                if (plan == null) {
                    List<JsonObject> contracts = contractsOf(device);
                    if (contracts.isEmpty()) {
                        return Store.fail("FAIL", "该设备暂无维保合同，不能制定计划");
                    }
                    plan = new JsonObject();
                    plan.addProperty("id", store.nextId("PL"));
                    plan.addProperty("sbzcdm", Store.s(device, "sbzcdm"));
                    plan.addProperty("contractNo", Store.s(contracts.get(0), "contractNo"));
                    store.plans.add(plan);
                }
                for (String key : PLAN_FIELDS) {
                    if (item.has(key) && !item.get(key).isJsonNull()) {
                        plan.addProperty(key, Store.s(item, key));
                    }
                }
                plan.addProperty("updateDate", store.now());
                if (d == null) {
                    d = device;
                }
            }
            message = "保存成功";
        } else {
            d = askedDevice(r, user);
        }
        JsonObject result = Store.ok(message);
        List<JsonObject> contracts = contractsOf(d);
        if (contracts.isEmpty()) {
            if (body == null) {
                result.addProperty("message", "该设备暂无维保计划");
            }
            return result;
        }
        JsonObject c = contracts.get(0);
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"contractNo", "contractName", "effectiveDate", "expirationDate"}) {
            bean.addProperty(key, Store.s(c, key));
        }
        for (String key : new String[]{"sbzcdm", "tzsbbh", "dwnbbh"}) {
            bean.addProperty(key, Store.s(d, key));
        }
        bean.addProperty("deviceAddr", Store.s(d, "sbsydd"));
        bean.addProperty("mainPeriod", "15");
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject p : store.plans) {
            if (Store.s(p, "sbzcdm").equals(Store.s(d, "sbzcdm"))) {
                JsonObject o = Store.out(p);
                o.addProperty("tzsbbh", Store.s(d, "tzsbbh"));
                o.addProperty("isNewRecord", false);
                plans.add(o);
            }
        }
        Collections.sort(plans, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.s(a, "halfmonthMainDate").compareTo(Store.s(b, "halfmonthMainDate"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject p : plans) {
            array.add(p);
        }
        bean.add("mainPlanList", array);
        result.getAsJsonArray("list").add(bean);
        return result;
    }

    // ---------------------------------------------------------------- 电梯报修（故障投诉）

    /** sbzcdm / deviceCode 对设备注册代码，useUnitCode、internalCode 对各自字段，任一匹配即可 */
    private JsonObject findComplaints(Request r) {
        JsonObject user = store.user(r);
        boolean like = "like".equals(r.text("remark"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.complaints) {
            if (Store.unitOf(user).equals(Store.s(c, "useUnitCode")) && anyMatches(r, c, like, new String[][]{
                    {"sbzcdm", "deviceCode"}, {"deviceCode", "deviceCode"}, {"useUnitCode", "useUnitCode"}, {"internalCode", "internalCode"}})) {
                list.add(Store.out(c));
            }
        }
        Store.newestFirst(list, "reportTime");
        return Store.ok("查询成功", store.page(list, r));
    }

    /** 本单位的报修；维保单位已受理（status 有值）的不能再改或删 */
    private JsonObject ownComplaint(JsonObject user, String id, String action) {
        JsonObject c = Store.find(store.complaints, "id", id);
        if (c == null || !Store.unitOf(user).equals(Store.s(c, "useUnitCode"))) {
            throw new Store.ApiError("FAIL", "报修记录不存在");
        }
        if (!Store.s(c, "status").isEmpty()) {
            throw new Store.ApiError("FAIL", "报修已受理，不能" + action);
        }
        return c;
    }

    /** faultState：0 草稿、1 保存、2 已提交；提交时须有故障状态，困人时须有被困人数 */
    private JsonObject saveComplaint(Request r) {
        JsonObject user = store.user(r);
        String state = r.text("faultState");
        if (!state.matches("[012]")) {
            return Store.fail("FAIL", "报修状态不正确");
        }
        String deviceCode = r.text("deviceCode");
        if (deviceCode.isEmpty()) {
            return Store.fail("FAIL", "设备注册代码不能为空");
        }
        if (!store.ownsDevice(user, deviceCode)) {
            return Store.fail("FAIL", "设备不属于本单位");
        }
        if ("2".equals(state) && r.text("failureStatus").isEmpty()) {
            return Store.fail("FAIL", "设备故障状态不能为空");
        }
        if ("1".equals(r.text("trappedPeople")) && r.text("trappedNumber").isEmpty()) {
            return Store.fail("FAIL", "被困人数不能为空");
        }
        JsonObject c;
        if (!r.text("id").isEmpty()) {
            c = ownComplaint(user, r.text("id"), "修改");
        } else {
            c = new JsonObject();
            String id = store.nextId("");
            c.addProperty("id", "FC" + id);
            c.addProperty("failureNo", "BX" + store.now().substring(0, 10).replace("-", "") + id);
            c.addProperty("useUnitCode", Store.unitOf(user));
            store.complaints.add(c);
        }
        for (String key : COMPLAINT_FIELDS) {
            if (r.param(key) != null) {
                c.addProperty(key, r.text(key));
            }
        }
        if (Store.s(c, "reportTime").isEmpty()) {
            c.addProperty("reportTime", store.now());
        }
        return Store.ok("2".equals(state) ? "提交成功" : "保存成功", Collections.singletonList(Store.out(c)));
    }

    private JsonObject deleteComplaint(Request r) {
        JsonObject user = store.user(r);
        JsonObject c = ownComplaint(user, r.text("id"), "删除");
        store.complaints.remove(c);
        return Store.ok("删除成功");
    }

    // ---------------------------------------------------------------- 主控制柜页面

    /** 远程监控里 WebView 打开的 deviceurl/boxid：主控制柜与所连电梯的状态 */
    private Object deviceBoxPage(Request r) {
        String boxId = r.path.substring("/elmt/devicebox/".length());
        for (JsonObject d : store.devices) {
            String box = Store.s(d, "devicebox");
            if (box.isEmpty() || boxId.isEmpty()) {
                continue;
            }
            JsonObject bean = com.google.gson.JsonParser.parseString(box).getAsJsonObject();
            if (boxId.equals(Store.s(bean, "boxid"))) {
                List<String[]> rows = new ArrayList<>();
                rows.add(new String[]{"主控制柜", boxId});
                rows.add(new String[]{"摄像机", Store.s(bean, "deviceid") + "-" + Store.s(bean, "nvr")});
                rows.add(new String[]{"设备注册代码", Store.s(d, "sbzcdm")});
                rows.add(new String[]{"内部编号", Store.s(d, "dwnbbh")});
                rows.add(new String[]{"使用地点", Store.s(d, "sbsydd")});
                rows.add(new String[]{"运行状态", store.label("DEVICE_STATUS", Store.s(d, "yxzt"))});
                return BackendServer.Reply.html(200, Pages.html("远程监控", rows, null, null));
            }
        }
        return BackendServer.notFound();
    }
}
