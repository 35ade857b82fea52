/*
 * 后台替身：登录、短信验证码、退出、修改密码、数据字典、意见反馈、常见问题、版本升级与视频令牌。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AccountApi {

    private static final String ACCOUNT_OR_PASSWORD = "^[A-Za-z0-9_]{4,20}$";
    private static final String MOBILE = "^1[3-9]\\d{9}$";

    private final BackendServer server;
    private final Store store;

    AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.routes.put("/elmt/f/sydwapi/login", r -> login(store, r.text("logintype"), r.text("mobile"), r.param("password")));
        server.routes.put("/elmt/f/sydwapi/sendSms", this::sendSms);
        server.routes.put("/elmt/f/sydwapi/logout", this::logout);
        server.routes.put("/elmt/f/sydwapi/updatePwd", this::updatePwd);
        server.routes.put("/elmt/f/sydwapi/findSysDictList", r -> dictionary());
        server.routes.put("/elmt/plaFeedback/mobilesave", this::feedback);
        server.routes.put("/elmt/plaCommonQuestion/mobilelist", r -> {
            store.user(r);
            return Store.ok("查询成功", copies(store.commonProblems));
        });
        server.routes.put("/elmt/update_useunit.json", this::update);
        server.routes.put("/update.json", this::update);
        server.prefixRoutes.put("/elmt/download/", this::download);
        server.routes.put("/elmt/f/ys7/getToken", this::videoToken);
    }

    /** logintype 1：账号（或手机号）+ 密码；logintype 2：手机号 + 短信验证码 */
    static JsonObject login(Store store, String type, String account, String password) {
        JsonObject user;
        if ("1".equals(type)) {
            if (account.isEmpty() || password == null || password.isEmpty()) {
                return Store.fail("FAIL", "账号和密码不能为空");
            }
            user = Store.find(store.users, "_account", account);
            if (user == null) {
                user = store.userByMobile(account);
            }
            if (user == null) {
                return Store.fail("FAIL", "账号不存在");
            }
            if (!Store.s(user, "_password").equals(password)) {
                return Store.fail("FAIL", "密码错误");
            }
        } else if ("2".equals(type)) {
            user = store.userByMobile(account);
            if (user == null) {
                return Store.fail("FAIL", "该手机号未注册");
            }
            if (!store.useCode(account, password)) {
                return Store.fail("FAIL", "验证码错误或已失效");
            }
        } else {
            return Store.fail("FAIL", "登录方式不正确");
        }
        String token = store.newToken();
        store.tokens.put(token, Store.s(user, "fid"));
        JsonObject person = Store.out(user);
        person.addProperty("token", token);
        return Store.ok("登录成功", Collections.singletonList(person));
    }

    private JsonObject sendSms(Request r) {
        String mobile = r.text("mobile");
        if (!mobile.matches(MOBILE)) {
            return Store.fail("FAIL", "手机号码不符合规范");
        }
        if (store.userByMobile(mobile) == null) {
            return Store.fail("FAIL", "该手机号未注册");
        }
        store.issueCode(mobile);
        return Store.ok("验证码已发送，请注意查收");
    }

    private JsonObject logout(Request r) {
        store.tokens.remove(r.token());
        return Store.ok("退出成功");
    }

    /** 新密码须合规，验证码须是发给本人手机的那个 */
    private JsonObject updatePwd(Request r) {
        JsonObject user = store.user(r);
        if (!Store.s(user, "fid").equals(r.text("fid"))) {
            return Store.fail("FAIL", "只能修改本人的密码");
        }
        String password = r.text("password");
        if (!password.matches(ACCOUNT_OR_PASSWORD)) {
            return Store.fail("FAIL", "新密码须为4-20位字母、数字或下划线");
        }
        if (!store.useCode(Store.s(user, "_mobile"), r.param("smscode"))) {
            return Store.fail("FAIL", "验证码错误或已失效");
        }
        user.addProperty("_password", password);
        return Store.ok("密码修改成功，请重新登录");
    }

    private JsonObject dictionary() {
        JsonObject result = Store.ok("查询成功");
        result.add("list", store.dict.deepCopy());
        result.add("sbzlList", store.sbzlList.deepCopy());
        result.add("xzqyList", store.xzqyList.deepCopy());
        return result;
    }

    /** 意见反馈：content 为文字，图片为任意字段名的文件（最多 3 张） */
    private JsonObject feedback(Request r) {
        JsonObject user = store.user(r);
        String content = r.text("content");
        if (content.isEmpty()) {
            return Store.fail("FAIL", "反馈内容不能为空");
        }
        if (r.files.size() > 3) {
            return Store.fail("FAIL", "最多上传3张图片");
        }
        String id = store.nextId("FB");
        for (Request.Upload upload : r.files) {
            store.keep("feedback/" + id, upload);
        }
        store.feedbacks.add(new BackendServer.Submission("feedback", id, Store.s(user, "fid"), r));
        return Store.ok("提交成功，感谢您的反馈");
    }

    /** 升级文件（Update）：下载地址指向本服务 */
    private JsonObject update(Request r) {
        JsonObject u = new JsonObject();
        u.add("versionCode", store.update.get("versionCode"));
        u.addProperty("versionName", Store.s(store.update, "versionName"));
        u.addProperty("downloadUrl", r.base(server.getPort()) + "/elmt/download/" + Store.s(store.update, "apk"));
        u.addProperty("updateLog", Store.s(store.update, "updateLog"));
        return u;
    }

    private Object download(Request r) {
        if (!r.path.equals("/elmt/download/" + Store.s(store.update, "apk"))) {
            return BackendServer.notFound();
        }
        return new BackendServer.Reply(200, "application/vnd.android.package-archive",
                Pages.apk(Store.s(store.update, "versionName"), Store.s(store.update, "updateLog")));
    }

    /** 视频服务的访问令牌（YSTokenBean） */
    private JsonObject videoToken(Request r) {
        store.user(r);
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", "at." + store.newToken());
        JsonObject result = Store.ok("获取成功", Collections.singletonList(token));
        result.add("xzqyList", new JsonArray());
        result.add("sbzlList", new JsonArray());
        return result;
    }

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(Store.out(row));
        }
        return list;
    }
}
