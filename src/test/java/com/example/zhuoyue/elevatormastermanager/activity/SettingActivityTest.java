/*
 * Checks that choices made in SettingActivity carry over to the next screen: a larger font scale,
 * and a saved backend address used by the login after logout. Every test starts a BackendServer in
 * first through AppTestSupport, and the address test also starts one in second. stop shuts down
 * whichever servers were started, so first must be set by every test.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendServer first;
    private BackendServer second;

    @After
    public void stop() {
        first.stop();
        if (second != null) {
            second.stop();
        }
    }

    @Test
    public void chosenFontSizeScalesTheTextOfTheNextScreen() {
        first = AppTestSupport.startBackend();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_font_large)).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Choosing the large font gives a fontScale of 1.15 in the configuration of an activity
        // built afterwards.
        assertEquals(1.15f, login.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void savedAddressIsUsedByTheNextLoginAfterLogout() {
        first = AppTestSupport.startBackend();
        AppTestSupport.logIn("anquan01", "123456");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText address = (EditText) activity.findViewById(R.id.et_server_address);
        // After login, the address field shows the address of the server in use.
        assertEquals(first.getAddress(), address.getText().toString());

        // Port 0 lets the second backend take any free port.
        second = BackendServer.start(0);
        address.setText(second.getAddress());
        activity.findViewById(R.id.btn_save_address).performClick();
        // Saving writes the field's text under the key ip in the login_info preferences.
        assertEquals(second.getAddress(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("ip", null));

        activity.findViewById(R.id.btn_logout).performClick();
        AppTestSupport.waitForStart(activity, LoginActivity.class);
        // Logout opens LoginActivity and clears the logged-in person.
        assertNull(MyApplication.curApp.getPersonal());

        // the login screen reads the saved address again: only the second server is there now
        first.stop();
        // Resets the in-memory address to the stopped first server, so this second login cannot
        // succeed through that address.
        MyApplication.curApp.setLOCALHOST_IP(first.getAddress());
        AppTestSupport.logIn("anquan01", "123456");
    }
}
