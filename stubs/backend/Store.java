/*
 * 后台替身的数据：启动时从 seed.json 读入一份新的副本，之后的保存、提交与删除都改在这里。
 * 行都是 JSON 对象，字段名与应用的 bean 相同；以下划线开头的字段只在服务端使用。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    static final String SUCC = "SUCC";
    static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;

    final List<JsonObject> users;
    final List<JsonObject> staff;
    final List<JsonObject> devices;
    final List<JsonObject> records;
    final List<JsonObject> photos;
    final List<JsonObject> failureReports;
    final List<JsonObject> parts;
    final List<JsonObject> loadTests;
    final List<JsonObject> complaints;
    final List<JsonObject> contracts;
    final List<JsonObject> plans;
    final List<JsonObject> inspections;
    final List<JsonObject> insurance;
    final List<JsonObject> commonProblems;
    final JsonObject itemTemplates;
    final JsonArray dict;
    final JsonArray sbzlList;
    final JsonArray xzqyList;
    final JsonObject update;

    //登录令牌 -> 用户 fid
    final Map<String, String> tokens = new HashMap<>();
    //手机号 -> 当前有效的验证码
    private final Map<String, Sms> activeCodes = new HashMap<>();
    //手机号 -> 收到的全部验证码（短信收件箱）
    final Map<String, List<String>> inbox = new HashMap<>();
    //本服务提供的文件：/elmt 之后的路径 -> 内容
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final List<BackendServer.Submission> submissions = new ArrayList<>();
    final List<BackendServer.Submission> feedbacks = new ArrayList<>();
    int pageSize = 10;
    private int sequence = 100;
    private final SecureRandom random = new SecureRandom();

    Store(String seedPath) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("读不到种子数据 " + Paths.get(seedPath).toAbsolutePath(), e);
        }
        users = rows(seed, "users");
        staff = rows(seed, "staff");
        devices = rows(seed, "devices");
        records = rows(seed, "records");
        photos = rows(seed, "photos");
        failureReports = rows(seed, "failureReports");
        parts = rows(seed, "parts");
        loadTests = rows(seed, "loadTests");
        complaints = rows(seed, "complaints");
        contracts = rows(seed, "contracts");
        plans = rows(seed, "plans");
        inspections = rows(seed, "inspections");
        insurance = rows(seed, "insurance");
        commonProblems = rows(seed, "commonProblems");
        itemTemplates = seed.getAsJsonObject("itemTemplates");
        dict = seed.getAsJsonArray("dict");
        sbzlList = seed.getAsJsonArray("sbzlList");
        xzqyList = seed.getAsJsonArray("xzqyList");
        update = seed.getAsJsonObject("update");
        //种子数据里引用的图片：头像、签名、现场照片，均为纯色占位图
        for (JsonObject u : users) {
            placeholder(s(u, "photo"), 96, 96, 0x4A90D9, "circle");
        }
        for (JsonObject st : staff) {
            placeholder(s(st, "_signPhoto"), 240, 100, 0x1F3A93, "round");
        }
        for (JsonObject p : photos) {
            placeholder(s(p, "uploadFile"), 320, 240, 0x8E9AAF, "rect");
        }
        for (List<JsonObject> table : java.util.Arrays.asList(records, failureReports, loadTests)) {
            for (JsonObject row : table) {
                placeholder(s(row, "safetyOfficerPhoto"), 240, 100, 0x2E7D32, "round");
            }
        }
    }

    private static List<JsonObject> rows(JsonObject seed, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private void placeholder(String path, int w, int h, int rgb, String shape) {
        if (!path.isEmpty() && !files.containsKey(path)) {
            files.put(path, new StoredFile("image/png", Pages.png(w, h, rgb, shape)));
        }
    }

    // ---------------------------------------------------------------- 通用

    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject find(List<JsonObject> table, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject row : table) {
            if (value.equals(s(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** like：包含即可；否则须相等。查询为空时都算匹配 */
    static boolean matches(String value, String query, boolean like) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        return like ? value.contains(query.trim()) : value.equals(query.trim());
    }

    /** 发给应用的副本：去掉以下划线开头的服务端字段 */
    static JsonObject out(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    static JsonObject ok(String message, List<JsonObject> list) {
        JsonObject result = new JsonObject();
        result.addProperty("code", SUCC);
        result.addProperty("message", message);
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        result.add("list", array);
        return result;
    }

    static JsonObject ok(String message) {
        return ok(message, Collections.<JsonObject>emptyList());
    }

    static JsonObject fail(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.add("list", new JsonArray());
        return result;
    }

    String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    synchronized String nextId(String prefix) {
        return prefix + (++sequence);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** 按 pageNo / pageSize 取一页；pageNo 从 1 开始，缺省为第 1 页 */
    List<JsonObject> page(List<JsonObject> list, Request r) {
        int no = number(r.param("pageNo"), 1);
        int size = number(r.param("pageSize"), pageSize);
        if (no < 1) {
            no = 1;
        }
        if (size < 1) {
            size = pageSize;
        }
        int from = (no - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int number(String value, int fallback) {
        try {
            return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 按某个时间字段从新到旧排列（空值在后） */
    static void newestFirst(List<JsonObject> list, final String key) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, key).compareTo(s(a, key));
            }
        });
    }

    /** 数据字典中某类某值的显示名，找不到时为值本身 */
    String label(String type, String value) {
        for (JsonElement e : dict) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals(s(o, "type")) && value.equals(s(o, "value"))) {
                return s(o, "label");
            }
        }
        return value;
    }

    // ---------------------------------------------------------------- 用户、令牌与验证码

    /** 令牌对应的登录用户；没有或已失效时拒绝 */
    JsonObject user(Request r) {
        String fid = tokens.get(r.token());
        JsonObject user = fid == null ? null : find(users, "fid", fid);
        if (user == null) {
            throw new ApiError("NOLOGIN", "登录已失效，请重新登录");
        }
        return user;
    }

    JsonObject userByMobile(String mobile) {
        return find(users, "_mobile", mobile);
    }

    void issueCode(String mobile) {
        String code = randomDigits(6);
        activeCodes.put(mobile, new Sms(code, System.currentTimeMillis() + SMS_VALID_MILLIS));
        List<String> box = inbox.get(mobile);
        if (box == null) {
            box = new ArrayList<>();
            inbox.put(mobile, box);
        }
        box.add(code);
        System.out.println("[短信] " + mobile + " 验证码 " + code + "，5分钟内有效");
    }

    /** 验证码须是最近发给该手机号、未用过且未过期的那个；验过即作废 */
    boolean useCode(String mobile, String code) {
        Sms sms = activeCodes.get(mobile);
        if (sms == null || code == null || System.currentTimeMillis() > sms.expires || !sms.code.equals(code.trim())) {
            return false;
        }
        activeCodes.remove(mobile);
        return true;
    }

    // ---------------------------------------------------------------- 设备与关联数据

    static String unitOf(JsonObject user) {
        return s(user, "_sydwdm");
    }

    JsonObject device(String sbzcdm) {
        return find(devices, "sbzcdm", sbzcdm);
    }

    /** 登录用户所在使用单位的设备 */
    List<JsonObject> unitDevices(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : devices) {
            if (unitOf(user).equals(s(d, "sydwdm"))) {
                list.add(d);
            }
        }
        return list;
    }

    /** 设备属于登录用户的使用单位 */
    boolean ownsDevice(JsonObject user, String sbzcdm) {
        JsonObject d = device(sbzcdm);
        return d != null && unitOf(user).equals(s(d, "sydwdm"));
    }

    /** 设备行：devicebox 中的 {server} 换成本服务地址 */
    static JsonObject deviceOut(JsonObject device, String base) {
        JsonObject o = out(device);
        if (o.has("devicebox")) {
            o.addProperty("devicebox", s(o, "devicebox").replace("{server}", base));
        }
        return o;
    }

    /** 使用单位的安全管理员（FileManagerBean） */
    JsonArray officers(String unit) {
        JsonArray array = new JsonArray();
        for (JsonObject u : users) {
            if (unit.equals(s(u, "_sydwdm"))) {
                JsonObject o = new JsonObject();
                o.addProperty("fid", s(u, "fid"));
                o.addProperty("name", s(u, "name"));
                o.addProperty("idCard", s(u, "idCard"));
                array.add(o);
            }
        }
        return array;
    }

    /**
     * 维保、故障与载荷记录的完整视图：设备字段（两套字段名）、维保人员与安全管理员，再叠加记录本身的字段。
     */
    JsonObject view(JsonObject row) {
        JsonObject d = device(s(row, "deviceCode"));
        JsonObject v = d == null ? new JsonObject() : out(d);
        //设备列表才用的监控与提醒字段不进记录
        for (String key : new String[]{"devicebox", "halfmonthMainDate", "nextHalfmonthMainDate", "inMainPlan", "yearRemind",
                "yearRemindDate", "overdate", "isImages", "paperless"}) {
            v.remove(key);
        }
        String[][] alias = {
                {"useUnitCode", "sydwdm"}, {"useUnitName", "sydwmc"}, {"deviceAddr", "sbsydd"}, {"internalCode", "dwnbbh"},
                {"deviceVariety", "sbpz"}, {"manufactureUnit", "zzdwmc"}, {"installationUnit", "azdwmc"},
                {"maintenanceUnit", "wbdwmc"}, {"maintenanceUnitName", "wbdwmc"}, {"maintenUnitCode", "wbdwdm"},
                {"maintenUnitName", "wbdwmc"}, {"serialNumber", "ccbh"}, {"modelSpec", "sbxh"}, {"driveMode", "kzfs"},
                {"ratedLoad", "edzh"}, {"ratedSpeed", "yxsd"}, {"elevatorLayers", "cs"}, {"elevatorStations", "zs"},
                {"sectionLength", "syqycd"}, {"slopeAngel", "qj"}, {"liftHeight", "tsgd"}, {"stepWidth", "tjkd"},
                {"motorPower", "djgl"}, {"cylinderNumber", "ygsl"}, {"longitude", "jd"}, {"latitude", "wd"},
                {"deviceCode", "sbzcdm"}, {"srcTzsbbh", "tzsbbh"}};
        for (String[] a : alias) {
            if (d != null && d.has(a[1])) {
                v.addProperty(a[0], s(d, a[1]));
            }
        }
        for (Map.Entry<String, JsonElement> e : out(row).entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        JsonArray staffList = new JsonArray();
        for (String key : new String[]{"maintenanceStaff1", "maintenanceStaff2"}) {
            JsonObject st = find(staff, "id", s(row, key));
            if (st != null) {
                staffList.add(out(st));
                v.addProperty(key + "Name", s(st, "staffName"));
                v.addProperty(key + "Photo", s(st, "_signPhoto"));
            }
        }
        v.add("staffList", staffList);
        String unit = d == null ? "" : s(d, "sydwdm");
        v.add("safetyList", officers(unit));
        JsonObject officer = find(users, "fid", s(row, "safetyOfficerId"));
        if (officer != null) {
            v.addProperty("safetyOfficer", s(officer, "name"));
            v.addProperty("safetyOfficerName", s(officer, "name"));
            v.addProperty("safetyPhone", s(officer, "_mobile"));
        }
        return v;
    }

    /** 记录属于登录用户的使用单位 */
    boolean ownsRecord(JsonObject user, JsonObject row) {
        return row != null && ownsDevice(user, s(row, "deviceCode"));
    }

    /** 载荷试验视图：平衡系数各档的载荷 = 额定载重量 × 百分比，并展开成 kg01..05 等字段 */
    JsonObject loadTestView(JsonObject test) {
        JsonObject v = view(test);
        BigDecimal rated = decimal(s(v, "edzh"));
        JsonArray blance = v.has("blanceList") ? v.getAsJsonArray("blanceList") : new JsonArray();
        String[] keys = {"kg", "acdriveup", "acdrivedown", "dcdriveup", "dcdrivedown"};
        for (int i = 0; i < blance.size(); i++) {
            JsonObject b = blance.get(i).getAsJsonObject();
            if (!b.has("kg") && rated != null && decimal(s(b, "itemName")) != null) {
                BigDecimal kg = rated.multiply(decimal(s(b, "itemName"))).divide(new BigDecimal(100), 0, RoundingMode.HALF_UP);
                b.addProperty("kg", kg.toPlainString());
            }
            if (i < 5) {
                for (String key : keys) {
                    v.addProperty(key + "0" + (i + 1), s(b, key));
                }
            }
        }
        v.add("blanceList", blance);
        return v;
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 保存上传的文件，供之后按地址取回 */
    String keep(String folder, Request.Upload upload) {
        String name = upload.getFileName().replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) {
            name = "file";
        }
        String path = "/userfiles/upload/" + folder + "/" + upload.getField() + "_" + name;
        files.put(path, new StoredFile(upload.getContentType(), upload.getBytes()));
        upload.path = path;
        return path;
    }

    static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class Sms {
        final String code;
        final long expires;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** 接口按业务规则拒绝时抛出，回应为 {code, message, list:[]} */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
