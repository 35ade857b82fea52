package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.zhuoyue.elevatormastermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensLoginAndRefusesAnEmptyUserName() {
        Context app = RuntimeEnvironment.getApplication();
        // a closed local port: the update check at start reaches no outside host
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("ip", "http://127.0.0.1:9").commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        activity.findViewById(R.id.login_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.username_Input_Empty), ShadowToast.getTextOfLatestToast());
    }
}
