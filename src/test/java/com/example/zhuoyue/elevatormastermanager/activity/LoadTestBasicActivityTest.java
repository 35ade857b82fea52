/*
 * Robolectric tests for the load-test screens. Each test runs against its own BackendServer,
 * started in setUp after logging in and stopped in tearDown. One test follows the first "a3"
 * records row into LoadWebActivity. It checks the URL the WebView loads, fetches that page over
 * HTTP, and checks how the WebView client adds the token to same-origin links. The other tests
 * reach LoadTestBasicActivity the way a user does, through MaintenanceActivity in "LT" mode
 * (open), and switch tabs with page. page waits for the RecyclerView's rows and forces a tall
 * layout so that row can reach every view holder.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.fragment.LoadTestCoefficientFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.LoadTestProjectFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.rows;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.text;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadTestBasicActivityTest {

    /**
     * Started fresh before each test, so every test sees the backend's initial data rather than
     * changes made by an earlier test.
     */
    private BackendServer server;
    /**
     * Set by open and kept so the rotation test can call recreate on the same activity it built.
     */
    private ActivityController<LoadTestBasicActivity> controller;

    @Before
    public void setUp() throws Exception {
        com.fenvavia.xinshoushu.utils.AnySignLibrary.load();
        server = AppTestSupport.startBackend();
        // The logged-in user's name is what the conclusion and manager pages are expected to show
        // as safety officer.
        AppTestSupport.logIn("anquan01", "123456");
    }

    @After
    public void tearDown() {
        // Runs through @After, so the server is stopped even when an assertion in the test fails.
        server.stop();
    }

    @Test
    public void loadTestRowOpensTheServersPage() throws Exception {
        // The helper opens the first row of the "a3" records list and returns the intent it
        // started, which must target LoadWebActivity.
        Intent started = FailureReportBasicActivityTest.openFirstRow("a3");
        assertEquals(LoadWebActivity.class.getName(), started.getComponent().getClassName());
        LoadWebActivity web = Robolectric.buildActivity(LoadWebActivity.class, started).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The exact match checks the whole URL: server address, record LT0001 and the current
        // login token as the only query parameter. Any extra or missing parameter fails it.
        assertEquals(server.getAddress() + "/elmt/h5/loadTest/LT0001?token=" + MyApplication.curApp.getAuthorization(), url);
        // Reads the page byte by byte from the same URL the WebView got. The check therefore
        // covers what the server serves for that token, which must contain the device code.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            page.write(b);
        }
        in.close();
        assertTrue(page.toString(StandardCharsets.UTF_8.name()).contains("31101001012015000001"));

        // 页内同源链接已有查询串时令牌接在 & 之后，已带令牌的照原样打开
        WebView view = web.findViewById(R.id.webview);
        // A link that already has a query string (?page=2) must come back with &token appended,
        // not a second '?'.
        String link = server.getAddress() + "/elmt/h5/loadTest/LT0001?page=2";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        assertEquals(link + "&token=" + MyApplication.curApp.getAuthorization(), shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        // The last loaded URL was the &token link, so this equality shows the client loaded url
        // itself again, unchanged.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    /** 载荷试验模式（LT）的设备列表里点这台设备，打开它的载荷试验 */
    private LoadTestBasicActivity open(String sbzcdm) {
        // The "LT" operation extra puts MaintenanceActivity into its load-test device list.
        // Clicking a device starts the next screen with that TZSB_Info under "item".
        Intent mode = new Intent(MyApplication.curApp, MaintenanceActivity.class).putExtra("operation", "LT");
        MaintenanceActivity devices = Robolectric.buildActivity(MaintenanceActivity.class, mode).setup().get();
        final ListView list = ((PullToRefreshListView) devices.findViewById(R.id.maintenance_list)).getRefreshableView();
        // The device list fills asynchronously from the backend, so scanning waits until at least
        // one row is present.
        AppTestSupport.waitUntil("the devices", () -> rows(list) > 0);
        // Every adapter position is scanned and rows that are not TZSB_Info are skipped. If no row
        // has this code, nothing is started and the lookup below fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof TZSB_Info && sbzcdm.equals(((TZSB_Info) row).getSbzcdm())) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent started = shadowOf(devices).getNextStartedActivity();
        assertEquals(sbzcdm, ((TZSB_Info) started.getSerializableExtra("item")).getSbzcdm());
        // The intent the list built is fed to a fresh LoadTestBasicActivity, so the test exercises
        // exactly the extras the app passes.
        controller = Robolectric.buildActivity(LoadTestBasicActivity.class, started).setup();
        return controller.get();
    }

    /** 切到某页并等它的列表有 count 行 */
    private static RecyclerView page(LoadTestBasicActivity a, int tab, Class<? extends Fragment> fragment, final int count) {
        // Clicking the tab's radio button shows its fragment, which is then found by class in the
        // activity's fragment manager.
        a.findViewById(tab).performClick();
        final RecyclerView list = AppTestSupport.fragment(a.getSupportFragmentManager(), fragment).getView().findViewById(R.id.rv_list);
        // The wait ends only when the adapter holds exactly count items. A page that loads more or
        // fewer keeps the test waiting.
        AppTestSupport.waitUntil(count + " rows", () -> list.getAdapter().getItemCount() == count);
        // 所有行都排好，屏幕外的也能取到
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 4000);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Relies on page having laid out every row. Otherwise the holder at that position is null
        // and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void liftLoadTestShowsAndIsConfirmed() {
        // This device is the lift (直梯) case, with 1000 shown in the rated-load field of the basic
        // info.
        LoadTestBasicActivity a = open("31101001012015000001");
        waitText(a, R.id.sbpzmc_txt, "直梯");
        assertEquals("1000", text(a, R.id.edzh_txt));

        // The lift's project table has four items.
        RecyclerView items = page(a, R.id.rb_project_table, LoadTestProjectFragment.class, 4);
        // Row 0 is a yes/no item: its yes button reads 是 and is checked from the saved result.
        assertEquals("是", ((TextView) row(items, 0, R.id.rb_yes_conclude)).getText().toString());
        assertTrue(((RadioButton) row(items, 0, R.id.rb_yes_conclude)).isChecked());
        // Row 3 has a third choice, so its 无 option is visible and is the checked answer.
        assertEquals(View.VISIBLE, row(items, 3, R.id.ll_wu_conclude).getVisibility());
        assertTrue(((RadioButton) row(items, 3, R.id.rb_wu_conclude)).isChecked());
        //第 4 行的视图回收给第 1 项（是/否）：不再显示“无”
        RecyclerView.ViewHolder recycled = items.findViewHolderForAdapterPosition(3);
        // Binding position 0 onto the holder of position 3 mimics scroll recycling. The adapter
        // must hide the 无 option again, not only show it when an item needs it.
        items.getAdapter().bindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.ll_wu_conclude).getVisibility());

        // The balance-coefficient tab lists five load rows. Row 2 shows 400 in its weight field
        // and 13.5 in its et_down_a field.
        RecyclerView loads = page(a, R.id.rb_balance_coefficient, LoadTestCoefficientFragment.class, 5);
        assertEquals("400", ((TextView) row(loads, 2, R.id.et_weight)).getText().toString());
        assertEquals("13.5", ((TextView) row(loads, 2, R.id.et_down_a)).getText().toString());

        // The conclusion tab shows the tester, verifier and safety officer names from the backend
        // record.
        a.findViewById(R.id.rb_conclusion).performClick();
        assertEquals("陈师傅", text(a, R.id.cet_test_people));
        assertEquals("刘师傅", text(a, R.id.et_verification_people));
        assertEquals("张安全", text(a, R.id.et_safetyOfficer));

        a.findViewById(R.id.rb_manager_table).performClick();
        // The manager tab loads its signer asynchronously, so the name is awaited before
        // signAndSubmit signs and submits LT0001 as type "a3".
        waitText(a, R.id.safetyOfficerId_edit, "张安全");
        FailureReportBasicActivityTest.signAndSubmit(a, server, "a3", "LT0001");
    }

    /** 转屏重建后各页重新建起，确认页照样取回签字人 */
    @Test
    public void loadTestRebuiltAfterRotationStillShowsItsPages() {
        waitText(open("31101001012015000001"), R.id.sbpzmc_txt, "直梯");
        // recreate destroys the activity and builds it again from the same intent, as after
        // rotation. The rebuilt instance must load the basic info on its own.
        LoadTestBasicActivity a = controller.recreate().get();
        waitText(a, R.id.sbpzmc_txt, "直梯");
        a.findViewById(R.id.rb_manager_table).performClick();
        waitText(a, R.id.safetyOfficerId_edit, "张安全");
    }

    @Test
    public void escalatorLoadTestShowsMeasuredValuesAndConclusions() {
        // This device is the escalator (扶梯) case: three project rows, items with measured values,
        // and a record that is already confirmed.
        LoadTestBasicActivity a = open("33101001012017000004");
        waitText(a, R.id.sbpzmc_txt, "扶梯");
        RecyclerView items = page(a, R.id.rb_project_table, LoadTestProjectFragment.class, 3);
        // Row 0 has a measured value, so its result area is shown with 0.35. Its yes label reads
        // 合格 where the lift's read 是.
        assertEquals(View.VISIBLE, row(items, 0, R.id.ll_text_result).getVisibility());
        assertEquals("0.35", ((TextView) row(items, 0, R.id.et_text_result_1)).getText().toString());
        assertEquals("合格", ((TextView) row(items, 0, R.id.rb_yes_conclude)).getText().toString());
        assertTrue(((RadioButton) row(items, 0, R.id.rb_yes_conclude)).isChecked());
        // Row 2's saved answer is the no-result choice.
        assertTrue(((RadioButton) row(items, 2, R.id.rb_no_result)).isChecked());
        //第 1 行的视图回收给第 2 项后输入的文字，不写进第 1 项
        RecyclerView.ViewHolder recycled = items.findViewHolderForAdapterPosition(0);
        items.getAdapter().bindViewHolder(recycled, 1);
        ((TextView) recycled.itemView.findViewById(R.id.et_text_result_1)).setText("9.9");
        // Only after rebinding to position 0 does the field show item 0's stored value. That is
        // what reveals whether 9.9 leaked into it.
        items.getAdapter().bindViewHolder(recycled, 0);
        assertEquals("0.35", ((TextView) recycled.itemView.findViewById(R.id.et_text_result_1)).getText().toString());
        // Escalators have no balance-coefficient rows, so page is asked to wait for zero items.
        assertEquals(0, page(a, R.id.rb_balance_coefficient, LoadTestCoefficientFragment.class, 0).getAdapter().getItemCount());
        //已确认的试验：显示确认时间，不能再签字提交
        a.findViewById(R.id.rb_manager_table).performClick();
        // The manager page loads asynchronously, so the confirmation time is awaited before the
        // footer is checked.
        waitText(a, R.id.tv_ok_date, "2024-02-11 10:00:00");
        assertEquals(View.GONE, a.findViewById(R.id.footer_layout).getVisibility());
    }
}
