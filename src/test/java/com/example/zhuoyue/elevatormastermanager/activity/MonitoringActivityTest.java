/*
 * Runs MonitoringActivity under Robolectric against a simulated camera registered with SimCamera,
 * plus a local HTTP server that serves the device box page. Each test calls start, which builds
 * the devicebox JSON extra, brings the activity up to resumed and drains the main looper. tearDown
 * closes whichever controller start created last, so every test must call start at least once.
 * Frames are checked by polling the first device's renderer, alarms and login or stream errors
 * through the latest toast, and the box page through the WebView's last loaded URL and its
 * error-page handling.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.opengles.FrameBuffer;
import com.android.opengles.OpenglesRender;
import com.example.zhuoyue.elevatormastermanager.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import ipc.android.sdk.impl.SimCamera;

@RunWith(RobolectricTestRunner.class)
public class MonitoringActivityTest {
    /**
     * The device id, user and password match the JSON that start builds. The camera has 4 channels
     * and 64x48 frames, which the channel-9 case and the frame-size checks rely on.
     */
    private final SimCamera camera = new SimCamera("7001", "admin", "cam-pass", 4, 64, 48, 25, true);
    private HttpServer server;
    private ActivityController<MonitoringActivity> controller;

    @Before
    public void setUp() throws Exception {
        SimCamera.add(camera);
        // Port 0 lets the system pick a free port, and start reads it back through getAddress so
        // the box URL points to this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/box/", ex -> {
            // The reply is a fixed prefix followed by the request path, so the page text proves
            // which path the activity asked for, for example /box/B01.
            byte[] b = ("设备盒" + ex.getRequestURI().getPath()).getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // This also works after failedWatchOpensNoStream destroys its first activity, because by
        // then start has replaced controller with the second one.
        controller.pause().stop().destroy();
        server.stop(0);
    }

    private MonitoringActivity start(String nvr, String password) {
        // deviceurl ends at /box with no trailing slash, yet the first test expects the page at
        // /box/B01: the box id is added as one more path segment.
        String box = "{\"boxid\":\"B01\",\"deviceurl\":\"http://127.0.0.1:" + server.getAddress().getPort()
                + "/box\",\"deviceid\":\"7001\",\"nvr\":\"" + nvr + "\",\"username\":\"admin\",\"password\":\""
                + password + "\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringActivity.class)
                .putExtra("devicebox", box);
        controller = Robolectric.buildActivity(MonitoringActivity.class, intent).setup();
        // Runs the work the activity posted to the main looper during setup, such as login results
        // and toasts, before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** 等渲染器收到一帧，最多 ms 毫秒 */
    private static FrameBuffer frame(MonitoringActivity a, long ms) {
        OpenglesRender render = a.m_devMap.get(0).m_render;
        // Sets the deadline for the poll. On timeout or interrupt the method returns whatever the
        // renderer holds, which is null if no frame arrived.
        long end = System.currentTimeMillis() + ms;
        while (render.getFrame() == null && System.currentTimeMillis() < end) {
            // Drains the main looper on each pass so work posted there can run while the test
            // thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return render.getFrame();
    }

    @Test
    public void showsCameraFramesAlarmsAndBoxPage() throws Exception {
        MonitoringActivity a = start("2", "cam-pass");

        FrameBuffer f = frame(a, 5000);
        assertNotNull(f);
        assertEquals(64, f.width);
        // 64 x 48 pixels at 1.5 bytes each gives 4608 bytes, the size of a full 4:2:0 planar
        // frame.
        assertEquals(48 * 64 * 3 / 2, f.fData.length);

        camera.raiseAlarm(2, "motion");
        shadowOf(Looper.getMainLooper()).idle();
        // The id in the toast joins the device id and the alarm's channel, so 7001 and channel 2
        // give 7001-CH-2.
        assertEquals("接收到报警消息，设备ID＝7001-CH-2，描述＝motion", ShadowToast.getTextOfLatestToast());

        String url = shadowOf((WebView) a.findViewById(R.id.wv_monitoring)).getLastLoadedUrl();
        // Fetches the URL the WebView last loaded from the local server. The reply must be the
        // fixed prefix followed by /box/B01.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("设备盒/box/B01", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void refusedLoginShowsErrorAndNoVideo() {
        MonitoringActivity a = start("2", "wrong");
        // A wrong password is refused at login, and the toast shows the returned code -5.
        assertEquals("登入失败=-5", ShadowToast.getTextOfLatestToast());
        // After the refused login, no frame reaches the renderer within the short wait.
        assertNull(frame(a, 300));
    }

    @Test
    public void failedWatchOpensNoStream() {
        MonitoringActivity a = start("x", "cam-pass");
        // A non-numeric channel makes the stream request fail with ret=-2, and the toast names the
        // device and the channel.
        assertEquals("7001-x:请求视频流失败，ret=-2", ShadowToast.getTextOfLatestToast());
        // Shuts down the first activity before start builds a second one and replaces controller.
        controller.pause().stop().destroy();

        a = start("9", "cam-pass");//摄像机只有 4 个通道
        // Channel 9 is beyond the camera's 4 channels, so the port stays at -1 and no frame
        // arrives.
        assertEquals(-1, a.m_devMap.get(0).m_port);
        assertNull(frame(a, 300));
    }

    @Test
    public void boxPageErrorShowsRetryPage() {
        MonitoringActivity a = start("2", "cam-pass");
        WebView web = a.findViewById(R.id.wv_monitoring);
        LinearLayout parent = (LinearLayout) web.getParent();
        // Calls the installed client the way the WebView would after a failed load. The code -2 is
        // WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net", "http://127.0.0.1/box/B01");
        assertTrue(a.mIsErrorPage);
        // The error page is added next to the WebView in the same parent, which gives the parent
        // two children.
        assertEquals(2, parent.getChildCount());

        parent.findViewById(R.id.online_error_btn_retry).performClick();
        assertFalse(a.mIsErrorPage);
        // Retry removes the error page and leaves the WebView as the first child again.
        assertEquals(web, parent.getChildAt(0));
    }
}
