package com.example.zhuoyue.elevatormastermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.zhuoyue.elevatormastermanager.activity.LoginActivity;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the back-end stand-in on 127.0.0.1 as the app's saved server address, logging in
 * through the login screen, and waiting for HTTP callbacks on Robolectric's paused main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts a fresh stand-in and saves its address as the server address (login_info/ip). */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("ip", server.getAddress()).commit();
        MyApplication.curApp.setLOCALHOST_IP(server.getAddress());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in with account and password on the login screen and waits for the home screen to be
     * started and the dictionary to be loaded. Returns the intent the login screen started.
     */
    public static Intent logIn(String account, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_Edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_Edit)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        final Intent[] started = new Intent[1];
        waitUntil("the home screen after login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // skips the permission request the login screen makes at start
                Intent next;
                while (started[0] == null && (next = shadowOf(login).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null) {
                        started[0] = next;
                    }
                }
                return started[0] != null && !MyApplication.curApp.failure_status_list.isEmpty();
            }
        });
        return started[0];
    }
}
