package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Looper;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private static final String PHONE = "13800138000";

    private BackendServer server;
    private ChangePasswordActivity activity;

    @Before
    public void open() {
        server = AppTestSupport.startBackend();
        AppTestSupport.logIn("anquan01", "123456");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordTakesEffectAfterLogout() {
        // the first field is the phone the SMS code goes to
        type(R.id.et_old_password, PHONE);
        activity.findViewById(R.id.btn_verification_code).performClick();
        AppTestSupport.waitUntil("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.issuedCode(PHONE) != null;
            }
        });
        type(R.id.et_confirm_password, "abc789");
        type(R.id.et_confirm_password_1, "abc789");
        type(R.id.et_verification_code, server.issuedCode(PHONE));
        activity.findViewById(R.id.submit_btn).performClick();
        // waitForStart skips any other started intents until one for LoginActivity appears.
        AppTestSupport.waitForStart(activity, LoginActivity.class);
        assertNull(MyApplication.curApp.getPersonal());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username_Edit)).setText("anquan01");
        ((TextView) login.findViewById(R.id.login_password_Edit)).setText("123456");
        login.findViewById(R.id.login_submit_btn).performClick();
        // The toast is shown only after the login reply arrives, so the test waits for it instead
        // of reading it at once.
        AppTestSupport.waitUntil("the old password refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // logIn waits for the home screen and the dictionary, so returning here proves the new
        // password works.
        AppTestSupport.logIn("anquan01", "abc789");
    }

    @Test
    public void mismatchedNewPasswordsAreNotSent() throws Exception {
        type(R.id.et_old_password, PHONE);
        type(R.id.et_confirm_password, "abc789");
        type(R.id.et_confirm_password_1, "abc788");
        // No code was requested in this test, so any value will do.
        type(R.id.et_verification_code, "123456");
        activity.findViewById(R.id.submit_btn).performClick();
        // Work the click posts gets a short head start and is then run, before the toast is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.password_nor_fit), ShadowToast.getTextOfLatestToast());
        assertTrue(server.login("anquan01", "123456").contains("SUCC"));
    }
}
