/*
 * Tests the failure-report screen reached from the list of reports waiting for the user unit's
 * confirmation. `openFirstRow` clicks the first data row of a to-confirm list and returns the
 * intent that click recorded. The test builds the activity from that intent, waits for its fields
 * to load, and flips through its radio tabs. `signAndSubmit` signs, fills in the opinion, submits,
 * and checks what the fake backend stored under the same type and id. The signing library is
 * loaded and a fresh backend started before each test.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.SignaturePad;
import com.fenvavia.xinshoushu.utils.AnySignLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.text;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FailureReportBasicActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Loaded before any activity is built, since the confirmation page draws a signature.
        AnySignLibrary.load();
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 待确认列表（RepairRecordsViewPage 的 a2/a3 页）里点第一行，返回它启动的界面 */
    static Intent openFirstRow(String type) {
        // The list is the one `AppTestSupport` opens for `type` ("a2" here) under the logged-in
        // account.
        ListView list = AppTestSupport.recordsToConfirm(type);
        // Header rows come first, so the header count is the position of the first data row. For
        // example, with one header the first report is at position 1.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // Robolectric records started intents instead of launching them, so the caller builds the
        // activity itself.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /** 使用单位页：签名，填意见后提交，等替身存下这次确认、页面收到答复（页脚隐藏） */
    static void signAndSubmit(Activity host, BackendServer server, String type, String id) {
        SignaturePad.sign(host);
        ((TextView) host.findViewById(R.id.cet_use_unit_option)).setText("同意");
        host.findViewById(R.id.btn_submit).performClick();
        final View footer = host.findViewById(R.id.footer_layout);
        // The wait ends only when the backend holds the submission and the footer is hidden, the
        // page's sign that the answer came back.
        AppTestSupport.waitUntil("the confirmation", () -> server.getSubmission(type, id) != null && footer.getVisibility() == View.GONE);
        BackendServer.Submission stored = server.getSubmission(type, id);
        assertEquals("同意", stored.getParam("useUnitOption"));
        // The signing step must have produced a non-empty photo part and a non-empty signature
        // part in the upload.
        assertTrue(stored.getFile("safety_officer_photo").getBytes().length > 0);
        assertTrue(stored.getFile("safety_officer_sign_txt").getBytes().length > 0);
    }

    @Test
    public void reportFromTheListShowsAndIsConfirmed() {
        AppTestSupport.logIn("anquan01", "123456");
        Intent started = openFirstRow("a2");
        assertEquals(FailureReportBasicActivity.class.getName(), started.getComponent().getClassName());
        // This `confirmId` extra is the id that `signAndSubmit` later looks up in the backend.
        assertEquals("FR0001", started.getStringExtra("confirmId"));
        FailureReportBasicActivity a = Robolectric.buildActivity(FailureReportBasicActivity.class, started).setup().get();

        // The report loads asynchronously, so the first field is waited for before the others are
        // read directly.
        waitText(a, R.id.breakdown_equipmentCode_edit, "31101001012015000002");
        assertEquals("城东花园物业服务中心", text(a, R.id.breakdown_useUnit_edit));
        assertEquals("困人,门不能打开", text(a, R.id.breakdown_failure_edit));
        // This report lists people trapped, and the trapped-count card is shown. The second test
        // sees it hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_cet_trapped_number).getVisibility());

        a.findViewById(R.id.rb_failure_report_content).performClick();
        assertEquals("陈师傅,赵师傅", text(a, R.id.maintenanceStaff_edit));
        assertEquals("调整,更换配件", text(a, R.id.breakdown_process_edit));
        assertTrue(((RadioButton) a.findViewById(R.id.knowFailureCondition_conform)).isChecked());

        a.findViewById(R.id.rb_failure_report_part).performClick();
        final ListView parts = (ListView) a.findViewById(R.id.lv_basic);
        // The parts list fills after its own request; this report has two parts.
        AppTestSupport.waitUntil("the parts", () -> parts.getAdapter().getCount() == 2);

        a.findViewById(R.id.rb_manager_table).performClick();
        waitText(a, R.id.safetyOfficerId_edit, "张安全");
        // The type and id match the list and the intent extra, so the backend lookup finds this
        // report's confirmation.
        signAndSubmit(a, server, "a2", "FR0001");
        assertEquals(View.GONE, a.findViewById(R.id.footer_layout).getVisibility());
    }

    @Test
    public void reportWithoutPartsOrTrappedPeople() {
        // A different account, whose first waiting report is a different elevator's.
        AppTestSupport.logIn("binjiang01", "bj2024");
        FailureReportBasicActivity a = Robolectric.buildActivity(FailureReportBasicActivity.class, openFirstRow("a2")).setup().get();
        waitText(a, R.id.breakdown_equipmentCode_edit, "31101001042019000006");
        assertEquals(View.GONE, a.findViewById(R.id.cv_cet_trapped_number).getVisibility());
        // This radio button is checked for the second report.
        assertTrue(((RadioButton) a.findViewById(R.id.breakdown_cancel_btn)).isChecked());

        a.findViewById(R.id.rb_failure_report_part).performClick();
        AppTestSupport.waitUntil("the parts request", () -> {
            // Each poll advances the main looper by 100 ms so the response and the dialog's
            // dismissal can run. The latest dialog is the loading dialog shown for the parts
            // request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        // The request finished, and the report has no parts, so the adapter is empty.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_basic)).getAdapter().getCount());
    }
}
