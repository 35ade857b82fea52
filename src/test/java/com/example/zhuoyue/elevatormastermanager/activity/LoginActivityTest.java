/*
 * Tests the login screen. It checks the launcher entry, account login with the dictionary load and
 * its cache file, the remembered account, the server's refusal message, and one-time SMS codes
 * with the resend countdown. It also covers the update offer with its download, and input checks
 * made before any request. Most tests start the fake backend and open the screen through `open()`,
 * which also consumes the permission request the screen starts at launch. `assertRefused` fills
 * two fields, clicks a button, runs the main looper and compares the latest toast. The first test
 * starts no backend, so `stopBackend` checks for null.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;

    @After
    public void stopBackend() {
        // Null in the launcher test, which starts no backend.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launcherOpensLoginAndRefusesAnEmptyUserName() {
        Context app = RuntimeEnvironment.getApplication();
        // a closed local port: the update check at start reaches no outside host
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("ip", "http://127.0.0.1:9").commit();
        // The package's launcher intent must resolve to the login screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        // Built from the launcher intent itself rather than through `open()`.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        activity.findViewById(R.id.login_submit_btn).performClick();
        // The refusal toast is posted; idling the main looper shows it before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.username_Input_Empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountLoginOpensHomeLoadsAndCachesTheDictionaryAndRemembersTheAccount() {
        // Mounted so the dictionary cache can be written under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = AppTestSupport.startBackend();
        // `logIn` returns the intent of the screen started after a successful login.
        Intent home = AppTestSupport.logIn("anquan01", "123456");
        final MyApplication app = MyApplication.curApp;
        assertEquals(TaskActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("u1", app.getPersonal().getFid());
        assertFalse(app.getAuthorization().isEmpty());
        // Each dictionary map is filled from the login's dictionary data, for example device kind
        // name to code "3110".
        assertEquals("1", app.failure_status_map.get("困人"));
        assertEquals("normal_type", app.normalDeviceTypeMap.get("3110"));
        assertEquals("3110", app.device_type_map.get("曳引驱动乘客电梯"));
        assertEquals("100101", app.equipment_area_map.get("城东区"));
        final File cache = new File(Environment.getExternalStorageDirectory(), "elevatorinspect/DICT.cache");
        // The cache file is written asynchronously, so the test polls for it.
        AppTestSupport.waitUntil("the dictionary cache", () -> cache.exists());
        final SharedPreferences appUse = app.getSharedPreferences("app_use", Context.MODE_PRIVATE);
        // The "exist" flag is set once the cache is written.
        assertTrue(appUse.getBoolean("exist", false));

        // the app opened again: without the cache flag the cache file goes, the account is filled in
        appUse.edit().putBoolean("exist", false).commit();
        // A new login screen started with the flag cleared removes the cache file and fills in the
        // saved account.
        final LoginActivity again = open();
        assertFalse(cache.exists());
        assertEquals("anquan01", ((EditText) again.findViewById(R.id.login_username_Edit)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_password_Edit)).getText().toString());
        again.findViewById(R.id.login_submit_btn).performClick();
        // Both the flag being set again and the home screen starting mark the second login's end.
        AppTestSupport.waitUntil("the second login", () -> appUse.getBoolean("exist", false) && shadowOf(again).getNextStartedActivity() != null);
        // the second login replaces the dictionary rather than adding to it
        assertEquals(7, app.failure_status_list.size());
        assertTrue(cache.exists());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        server = AppTestSupport.startBackend();
        // The backend refuses this password, and its message is shown as the toast.
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_username_Edit)).setText("anquan01");
        ((EditText) activity.findViewById(R.id.login_password_Edit)).setText("000000");
        activity.findViewById(R.id.login_submit_btn).performClick();
        AppTestSupport.waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login leaves no personal data on the application object.
        assertNull(MyApplication.curApp.getPersonal());
    }

    @Test
    public void phoneLoginUsesTheIssuedCodeOnce() {
        server = AppTestSupport.startBackend();
        final LoginActivity activity = open();
        // Switches to the phone-and-code form.
        activity.findViewById(R.id.tv_login_type2).performClick();
        ((EditText) activity.findViewById(R.id.login_phone_Edit)).setText("13800138000");
        Button getCode = activity.findViewById(R.id.btn_verification_code);
        getCode.performClick();
        // The backend records the code it issued for the number, and the test reads it back to log
        // in.
        AppTestSupport.waitUntil("the SMS code", () -> server.issuedCode("13800138000") != null);
        // While the countdown runs, the button shows remaining seconds and ignores clicks.
        assertTrue(getCode.getText().toString().endsWith("秒"));
        assertFalse(getCode.isClickable());

        ((EditText) activity.findViewById(R.id.login_verification_code_Edit)).setText(server.issuedCode("13800138000"));
        activity.findViewById(R.id.login_submit_btn).performClick();
        AppTestSupport.waitUntil("the home screen", () -> shadowOf(activity).getNextStartedActivity() != null);
        assertEquals("u1", MyApplication.curApp.getPersonal().getFid());

        // The same code sent again is refused, so a code works once.
        activity.findViewById(R.id.login_submit_btn).performClick();
        AppTestSupport.waitUntil("the refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advances the main-looper clock by 120 seconds, past the countdown, after which the
        // button resets to its resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        server = AppTestSupport.startBackend();
        final LoginActivity activity = open();
        // The update check runs at start against the backend, which offers version 1.1.
        AppTestSupport.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        // Accepting starts the download, which ends by starting the installer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final Intent[] install = new Intent[1];
        // The lambda stores the started intent in the array so it can be checked after the wait.
        AppTestSupport.waitUntil("the install screen", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        // Opening the file as a zip and finding a known entry shows a complete archive was saved.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("assets/update_log.txt"));
        }
    }

    @Test
    public void loginFormsRefuseMalformedInputBeforeAsking() {
        server = AppTestSupport.startBackend();
        LoginActivity activity = open();
        EditText user = activity.findViewById(R.id.login_username_Edit);
        EditText password = activity.findViewById(R.id.login_password_Edit);
        // A user name with no password is refused with the "empty password" text.
        assertRefused(activity, R.id.login_submit_btn, activity.getString(R.string.password_Input_Empty), user, "anquan01", password, "");
        // A three-letter user name and a three-digit password are each refused by the format
        // checks.
        assertRefused(activity, R.id.login_submit_btn, "用户名不符合规范", user, "anq", password, "123456");
        assertRefused(activity, R.id.login_submit_btn, "密码不符合规范", user, "anquan01", password, "123");

        activity.findViewById(R.id.tv_login_type2).performClick();
        EditText phone = activity.findViewById(R.id.login_phone_Edit);
        EditText code = activity.findViewById(R.id.login_verification_code_Edit);
        assertRefused(activity, R.id.login_submit_btn, "手机号码不能为空", phone, "", code, "123456");
        assertRefused(activity, R.id.login_submit_btn, "验证码不能为空", phone, "13800138000", code, "");
        // Ten digits are refused, as is a number starting with 2 below.
        assertRefused(activity, R.id.login_submit_btn, "手机号码不符合规范", phone, "1380013800", code, "123456");
        assertRefused(activity, R.id.btn_verification_code, "手机号码不能为空", phone, "", code, "");
        assertRefused(activity, R.id.btn_verification_code, "手机号码不符合规范", phone, "23800138000", code, "");

        // no network: neither a code nor a login is asked for
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen must refuse before asking the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertRefused(activity, R.id.btn_verification_code, activity.getString(R.string.notNet), phone, "13800138000", code, "");
        // The button keeps its start text, so no countdown began.
        assertEquals("获取验证码", ((Button) activity.findViewById(R.id.btn_verification_code)).getText().toString());
        assertRefused(activity, R.id.login_submit_btn, activity.getString(R.string.network_Error), phone, "13800138000", code, "123456");
        // Neither refusal reached the backend: no code issued and no screen started.
        assertNull(server.issuedCode("13800138000"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The login screen as the launcher opens it, past its permission request at start. */
    private static LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The permission request at start is recorded as a started activity. Taking it here leaves
        // the next started activity to be the home screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return activity;
    }

    /**
     * Fills `first` with `a` and `second` with `b`, clicks `button`, and expects `toast` as the
     * latest toast.
     */
    private static void assertRefused(LoginActivity activity, int button, String toast, EditText first, String a, EditText second, String b) {
        first.setText(a);
        second.setText(b);
        activity.findViewById(button).performClick();
        // Runs the posted toast so it can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
