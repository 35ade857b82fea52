/*
 * 代替应用的 HTTP 后台（使用单位接口 /elmt/f/sydwapi/… 及升级文件、图片、PDF、H5 页面）。
 * 只监听 127.0.0.1；数据来自 stubs/backend/seed.json（可用系统属性 backend.seed 指定别的文件），
 * 每个实例读入一份新的副本，保存、提交与删除都改在这份数据上。
 *
 * 启动：java -cp target/classes:依赖 backend.BackendServer 8099
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {

    /** 一个接口：返回 JsonObject（按 JSON 回应）或 Reply（原样回应） */
    interface Route {
        Object handle(Request r) throws Exception;
    }

    /** 非 JSON 的回应：图片、PDF、HTML、安装包 */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;
        //另加的回应头
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    //完整路径 -> 接口
    final Map<String, Route> routes = new HashMap<>();
    //路径前缀 -> 接口（图片、H5、下载等）
    final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    private BackendServer(int port, String seedPath) throws IOException {
        store = new Store(seedPath);
        new AccountApi(this).register();
        new DeviceApi(this).register();
        new ConfirmApi(this).register();
        prefixRoutes.put("/elmt/userfiles/", r -> {
            Store.StoredFile file = store.files.get(r.path.substring("/elmt".length()));
            return file == null ? notFound() : new Reply(200, file.contentType, file.bytes);
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread t = new Thread(runnable, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** 在 127.0.0.1 的指定端口启动（0 为任一空闲端口） */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, System.getProperty("backend.seed", "stubs/backend/seed.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** 应用保存为服务器地址的值 */
    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- 供测试查看的数据

    /** 该手机号最近收到的验证码（短信收件箱），没有时为 null */
    public String issuedCode(String phone) {
        synchronized (store) {
            List<String> box = store.inbox.get(phone);
            return box == null || box.isEmpty() ? null : box.get(box.size() - 1);
        }
    }

    /** 与 /elmt/f/sydwapi/login（账号密码方式）相同的登录，返回同样的 JSON（含令牌） */
    public String login(String account, String password) {
        synchronized (store) {
            return AccountApi.login(store, "1", account, password).toString();
        }
    }

    /** 收到的全部确认提交（维保 a1、故障 a2、载荷试验 a3），按先后 */
    public List<Submission> getSubmissions() {
        synchronized (store) {
            return new ArrayList<>(store.submissions);
        }
    }

    /** 某条记录最近一次的确认提交，没有时为 null */
    public Submission getSubmission(String type, String id) {
        synchronized (store) {
            Submission last = null;
            for (Submission s : store.submissions) {
                if (s.type.equals(type) && s.id.equals(id)) {
                    last = s;
                }
            }
            return last;
        }
    }

    /** 收到的全部意见反馈，按先后 */
    public List<Submission> getFeedbacks() {
        synchronized (store) {
            return new ArrayList<>(store.feedbacks);
        }
    }

    /** 本服务提供的文件内容（path 为 /elmt 之后的部分，如 /userfiles/photo/u1.png），没有时为 null */
    public byte[] getFile(String path) {
        synchronized (store) {
            Store.StoredFile file = store.files.get(path);
            return file == null ? null : file.bytes.clone();
        }
    }

    /** 不带 pageSize 的列表请求每页的条数（默认 10） */
    public void setPageSize(int pageSize) {
        synchronized (store) {
            store.pageSize = pageSize;
        }
    }

    // ---------------------------------------------------------------- 请求分发

    private void serve(HttpExchange exchange) throws IOException {
        Object result;
        try {
            Request r = new Request(exchange);
            Route route = routes.get(r.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                result = notFound();
            } else {
                synchronized (store) {
                    try {
                        result = route.handle(r);
                    } catch (Store.ApiError e) {
                        result = Store.fail(e.code, e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = Store.fail("ERROR", "服务器内部错误");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(exchange, 500, result.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (result instanceof Reply) {
            Reply reply = (Reply) result;
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach(exchange.getResponseHeaders()::set);
            send(exchange, reply.status, reply.bytes);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static Reply notFound() {
        return Reply.html(404, "<html><body>404 页面不存在</body></html>");
    }

    // ---------------------------------------------------------------- 保存下来的提交

    /** 应用提交的一份表单（安全管理员的确认提交、意见反馈）：提交人、参数与上传的文件 */
    public static class Submission {
        final String type;
        final String id;
        private final String fid;
        private final Request request;

        Submission(String type, String id, String fid, Request request) {
            this.type = type;
            this.id = id;
            this.fid = fid;
            this.request = request;
        }

        /** 提交人（登录用户）的 fid */
        public String getFid() {
            return fid;
        }

        /** 表单参数的第一个值，没有时为 null */
        public String getParam(String name) {
            return request.param(name);
        }

        public List<Request.Upload> getFiles() {
            return Collections.unmodifiableList(request.files);
        }

        /** 按表单字段名取上传的文件，如 safety_officer_photo、safety_officer_sign_txt */
        public Request.Upload getFile(String field) {
            return request.file(field);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        BackendServer server = start(port);
        System.out.println("后台替身已启动：" + server.getAddress());
        System.out.println("在应用的设置中把服务器地址设为上面的地址。账号：");
        for (JsonObject u : server.store.users) {
            System.out.println("  " + Store.s(u, "_account") + " / " + Store.s(u, "_password") + "  手机 " + Store.s(u, "_mobile")
                    + "  " + Store.s(u, "name"));
        }
    }
}
