/*
 * Sends a UTF-8 JSON body by POST, with 15-second connect and read timeouts, and returns the
 * response body as a String. Any IOException or non-200 status returns null instead. The finally
 * block disconnects the connection on every path.
 */
package cn.org.bjca.anysign.android.api.core.ocr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 识别服务的HTTP请求
 */
public final class HttpUtil {

    private static final int TIMEOUT_MS = 15000;

    private HttpUtil() {
    }

    /**
     * POST一段JSON，返回应答文本；网络出错或应答不是200时返回null
     */
    public static Object post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, other 2xx codes included, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream and decodes once at the end, so a
            // multi-byte UTF-8 character split across chunks stays intact.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
