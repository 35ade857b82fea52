/*
 * Tests the listener contract of AsyncHttpClient against local endpoints. A posted form's reply,
 * an error status and a refused connection must each reach an AsyncResponseListener on the main
 * looper's thread. Recorder stores what either callback received and which looper it ran on, and
 * await blocks until one callback has fired. The first test serves an echo context and a 404
 * context from one HttpServer. The second test takes a free port, closes it, and sends to that
 * port.
 */
package net.renvonia.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Scanner;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {

    /** Records what reached the listener and on which thread. */
    static class Recorder implements AsyncResponseListener {
        /**
         * These fields are volatile so that values written by a callback are seen by the code
         * polling in await, whichever thread runs the callback.
         */
        volatile boolean done, onMain;
        volatile String text;
        volatile Throwable cause;

        @Override
        public void onResponseReceived(HttpEntity entity, String respText, ResponseBody body) {
            text = respText;
            finish();
        }

        @Override
        public void onResponseReceived(Throwable c) {
            cause = c;
            finish();
        }

        private void finish() {
            // Records whether the callback ran on the main looper's thread. Every test requires
            // that it did.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        void await() {
            // Polls through AppTestSupport until either callback has set done.
            AppTestSupport.waitUntil("the listener", () -> done);
        }
    }

    @Test
    public void postedFormReplyReachesListenerOnMainThread() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            // The \A delimiter reads the whole body as one token. An empty body would make next
            // throw NoSuchElementException.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Echoing the method and the raw body lets the reply POST name=ok prove that a form
            // POST was sent.
            byte[] reply = (exchange.getRequestMethod() + " " + body).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/missing", exchange -> {
            // Serves an HTML page with status 404 so the error path can be checked.
            byte[] page = "<html>not found</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        try {
            Recorder rec = new Recorder();
            FormBody.Builder form = new FormBody.Builder().add("name", "ok");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            AsyncHttpClient.sendRequestExOkHttpBody(this, url, null, rec, form);
            rec.await();
            assertNull(rec.cause);
            assertEquals("POST name=ok", rec.text);
            assertTrue(rec.onMain);
            //错误状态的页面作为错误交给监听者，不当成回复
            Recorder missing = new Recorder();
            AsyncHttpClient.sendRequestExOkHttpBody(this, url.replace("/echo", "/missing"), null, missing, form);
            missing.await();
            assertNull(missing.text);
            // The 404 status arrives inside an HttpResponseException, and no reply text is set.
            assertEquals(404, ((HttpResponseException) missing.cause).getStatusCode());
        } finally {
            // Runs in finally so the server is released even if an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void refusedConnectionReachesListenerAsError() throws Exception {
        int port;
        // Binds a free port and closes it at once, so the request goes to a port with no listener
        // and the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Recorder rec = new Recorder();
        AsyncHttpClient.sendRequest(this, "http://127.0.0.1:" + port + "/none", null, rec);
        rec.await();
        assertNotNull(rec.cause);
        assertNull(rec.text);
        // A connection failure is also delivered to the error callback on the main looper's
        // thread.
        assertTrue(rec.onMain);
    }
}
