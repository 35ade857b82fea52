package com.example.zhuoyue.elevatormastermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.fragment.RepairRecordsFragment;
import com.fenvavia.xinshoushu.utils.AnySignLibrary;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FailureReportBasicActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AnySignLibrary.load();
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 待确认列表（RepairRecordsViewPage 的 a2/a3 页）里点第一行，返回它启动的界面 */
    static Intent openFirstRow(String type) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RepairRecordsFragment page = RepairRecordsFragment.newInstance(type);
        page.setStatus("1");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.repair_list)).getRefreshableView();
        AppTestSupport.waitUntil(type + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return shadowOf(home).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity a, final int id, final String expected) {
        AppTestSupport.waitUntil(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** 使用单位页：点签名区，在签名板上写两笔并确认，填意见后提交，等替身存下这次确认 */
    static BackendServer.Submission signAndSubmit(Activity host, BackendServer server, String type, String id) {
        host.findViewById(R.id.cd_safetyOfficer).performClick();
        ActivityController<SignatureActivity> pad = Robolectric.buildActivity(SignatureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        View root = pad.get().getWindow().getDecorView();
        View canvas = find(root, SignatureView.class);
        stroke(canvas, 100, 60, 300, 160);
        stroke(canvas, 120, 150, 320, 70);
        View ok = find(root, ImageButton.class);
        touch(ok, MotionEvent.ACTION_DOWN, 1, 1);
        touch(ok, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((TextView) host.findViewById(R.id.cet_use_unit_option)).setText("同意");
        host.findViewById(R.id.btn_submit).performClick();
        final BackendServer.Submission[] stored = new BackendServer.Submission[1];
        final BackendServer s = server;
        final String t = type;
        final String i = id;
        AppTestSupport.waitUntil("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                stored[0] = s.getSubmission(t, i);
                return stored[0] != null;
            }
        });
        pad.destroy();
        assertEquals("同意", stored[0].getParam("useUnitOption"));
        assertTrue(stored[0].getFile("safety_officer_photo").getBytes().length > 0);
        assertTrue(stored[0].getFile("safety_officer_sign_txt").getBytes().length > 0);
        return stored[0];
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void reportFromTheListShowsAndIsConfirmed() {
        AppTestSupport.logIn("anquan01", "123456");
        Intent started = openFirstRow("a2");
        assertEquals(FailureReportBasicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("FR0001", started.getStringExtra("confirmId"));
        FailureReportBasicActivity a = Robolectric.buildActivity(FailureReportBasicActivity.class, started).setup().get();

        waitText(a, R.id.breakdown_equipmentCode_edit, "31101001012015000002");
        assertEquals("城东花园物业服务中心", text(a, R.id.breakdown_useUnit_edit));
        assertEquals("困人,门不能打开", text(a, R.id.breakdown_failure_edit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_cet_trapped_number).getVisibility());

        a.findViewById(R.id.rb_failure_report_content).performClick();
        assertEquals("陈师傅,赵师傅", text(a, R.id.maintenanceStaff_edit));
        assertEquals("调整,更换配件", text(a, R.id.breakdown_process_edit));
        assertTrue(((RadioButton) a.findViewById(R.id.knowFailureCondition_conform)).isChecked());

        a.findViewById(R.id.rb_failure_report_part).performClick();
        final ListView parts = (ListView) a.findViewById(R.id.lv_basic);
        AppTestSupport.waitUntil("the parts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return parts.getAdapter().getCount() == 2;
            }
        });

        a.findViewById(R.id.rb_manager_table).performClick();
        waitText(a, R.id.safetyOfficerId_edit, "张安全");
        signAndSubmit(a, server, "a2", "FR0001");
        assertEquals(View.GONE, a.findViewById(R.id.footer_layout).getVisibility());
    }

    @Test
    public void reportWithoutPartsOrTrappedPeople() {
        AppTestSupport.logIn("binjiang01", "bj2024");
        FailureReportBasicActivity a = Robolectric.buildActivity(FailureReportBasicActivity.class, openFirstRow("a2")).setup().get();
        waitText(a, R.id.breakdown_equipmentCode_edit, "31101001042019000006");
        assertEquals(View.GONE, a.findViewById(R.id.cv_cet_trapped_number).getVisibility());
        assertTrue(((RadioButton) a.findViewById(R.id.breakdown_cancel_btn)).isChecked());

        a.findViewById(R.id.rb_failure_report_part).performClick();
        AppTestSupport.waitUntil("the parts request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_basic)).getAdapter().getCount());
    }
}
