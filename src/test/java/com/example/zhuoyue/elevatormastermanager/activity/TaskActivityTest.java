/*
 * Robolectric tests of TaskActivity, the home screen reached after logIn, each run against a fresh
 * BackendServer. home() logs in and builds a visible TaskActivity. Tests then click footer
 * buttons, find the page fragment by class, and drive its PullToRefreshListView with pull, search
 * and clickRow, using waitRows for the asynchronous backend replies. The records page holds three
 * RepairRecordsFragment lists, told apart by their "mainType" argument (kind) and selected through
 * the tab titles (tabTitle). shown renders each data row through the adapter so assertions can
 * search its text. confirm posts a confirmation straight to the backend with OkHttp, changing
 * server data without going through the app.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.IsSubmitBean;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.fragment.ElevatorFileFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ElevatorRepairFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.Me_Fragment;
import com.example.zhuoyue.elevatormastermanager.fragment.RepairRecordsFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.RepairRecordsViewPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.fragment;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private BackendServer server;
    /**
     * Set by home(). Every test calls home() first so helpers and assertions can use this field.
     */
    private TaskActivity home;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeOpensOnRecordsToConfirmAndFooterSwitchesPages() {
        home();
        ViewPager pager = home.findViewById(R.id.task_viewpager);
        // The pager opens on page 1, the records-to-confirm page, not on the first footer button.
        assertEquals(1, pager.getCurrentItem());
        int[] buttons = {R.id.rbtn_elevator_file, R.id.rbtn_maintenance_confirm, R.id.rbtn_repair, R.id.rbtn_my};
        int[] titles = {R.string.elevator_file, R.string.repair_ok, R.string.repairs, R.string.me};
        // Visits pages 0, 2, 3 and ends on 1. Each click therefore moves away from the current
        // page, and the title must change every time.
        for (int page : new int[]{0, 2, 3, 1}) {
            home.findViewById(buttons[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(home.getString(titles[page]), ((TextView) home.findViewById(R.id.head_title_name)).getText().toString());
        }
        // The header's right-hand text opens the audit history screen.
        home.findViewById(R.id.tv_right).performClick();
        assertEquals(AuditHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void elevatorsPageRefreshSearchAndOpen() {
        // A page size of 2 makes the first load 2 rows and one pull-up 4, so paging can be
        // observed.
        server.setPageSize(2);
        home();
        home.findViewById(R.id.rbtn_elevator_file).performClick();
        View page = fragment(home.getSupportFragmentManager(), ElevatorFileFragment.class).getView();
        PullToRefreshListView list = page.findViewById(R.id.equipment_list);
        waitRows(list, 2);
        assertTrue(shown(list).contains("31101001012015000001"));
        // pull(list, false) is the pull-up that appends the next page; pull(list, true) is the
        // pull-down refresh. Each pull is awaited until refreshing ends before the next one.
        AppTestSupport.pull(list, false);
        waitRows(list, 4);
        AppTestSupport.waitUntil("the end of the pull", () -> !list.isRefreshing());
        AppTestSupport.pull(list, true);
        AppTestSupport.waitUntil("the refresh", () -> !list.isRefreshing());
        // After the pull-down refresh this list still holds 4 rows; the refresh does not cut it
        // back to one page.
        assertEquals(4, rows(list));

        // Searching an exact device code narrows the list to that one device. Clicking it passes
        // that TZSB_Info to ElevatorFileActivity under "item".
        search(page, "31201001012016000003");
        waitRows(list, 1);
        clickRow(list, 0);
        Intent file = shadowOf(home).getNextStartedActivity();
        assertEquals(ElevatorFileActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("31201001012016000003", ((TZSB_Info) file.getSerializableExtra("item")).getSbzcdm());
    }

    @Test
    public void liveMonitoringButtonShowsTheBoxCamera() {
        home();
        home.findViewById(R.id.rbtn_elevator_file).performClick();
        PullToRefreshListView list = fragment(home.getSupportFragmentManager(), ElevatorFileFragment.class).getView().findViewById(R.id.equipment_list);
        waitRows(list, 5);
        ListView rows = list.getRefreshableView();
        // getChildAt offset by the header count is the first data row as laid out, so that row
        // must be on screen.
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_real_time_monitoring).performClick();//TZ0001，盒子 BX0001
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(MonitoringActivity.class.getName(), watch.getComponent().getClassName());
        // The box is passed as a JSON string extra, and only its boxid field is checked.
        assertTrue(watch.getStringExtra("devicebox").contains("\"boxid\":\"BX0001\""));
        ActivityController<MonitoringActivity> camera = Robolectric.buildActivity(MonitoringActivity.class, watch).setup();
        // Frames reach the renderer asynchronously. A non-null frame on the first entry of
        // m_devMap shows that the camera stream got through.
        AppTestSupport.waitUntil("a camera frame", () -> camera.get().m_devMap.get(0).m_render.getFrame() != null);
        // The monitoring activity is torn down explicitly so it is not left running when tearDown
        // stops the server.
        camera.pause().stop().destroy();
    }

    @Test
    public void emptyPageEndsPagingAndUnmatchedSearchShowsNoRows() {
        home();
        home.findViewById(R.id.rbtn_elevator_file).performClick();
        View page = fragment(home.getSupportFragmentManager(), ElevatorFileFragment.class).getView();
        PullToRefreshListView list = page.findViewById(R.id.equipment_list);
        waitRows(list, 5);
        // The end marker stays hidden while more pages may exist. A pull-up that brings nothing
        // more shows it and leaves the 5 rows in place.
        final View end = page.findViewById(R.id.tv_bottom);
        assertEquals(View.GONE, end.getVisibility());
        AppTestSupport.pull(list, false);
        AppTestSupport.waitUntil("the end of the list", () -> end.getVisibility() == View.VISIBLE);
        assertEquals(5, rows(list));

        // A search with no match shows the 暂无数据 toast, clears every row and shows the list's empty
        // view.
        search(page, "99999");
        AppTestSupport.waitUntil("the no-match toast", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, list.getRefreshableView().getEmptyView().getVisibility());
    }

    @Test
    public void recordsToConfirmShowEachKindAndOpenTheirScreens() {
        // A page size of 1 gives one row per load in each of the three record kinds, so paging in
        // tab 0 shows 1 row, then 2.
        server.setPageSize(1);
        home();
        RepairRecordsViewPage records = fragment(home.getSupportFragmentManager(), RepairRecordsViewPage.class);
        // Parallel arrays indexed by tab: the device each list must show, the screen its first row
        // opens, and the id passed to that screen. Tab t's list has mainType "a" + (t + 1).
        String[] device = {"33101001012017000004", "31101001012015000002", "31101001012015000001"};
        String[] screen = {ElevatorBasicActivity.class.getName(), FailureReportBasicActivity.class.getName(), LoadWebActivity.class.getName()};
        String[] id = {"MR0002", "FR0001", "LT0001"};
        for (int tab = 0; tab < 3; tab++) {
            tabTitle(records, tab).performClick();
            assertEquals(tab, ((ViewPager) records.getView().findViewById(R.id.pager)).getCurrentItem());
            PullToRefreshListView list = kind(records, "a" + (tab + 1)).getView().findViewById(R.id.repair_list);
            waitRows(list, 1);
            if (tab == 0) {//下一页；下拉回到第一页（加载框用返回键关掉也结束刷新），再上拉还是第二页
                AppTestSupport.pull(list, false);
                waitRows(list, 2);
                AppTestSupport.waitUntil("the end of the pull", () -> !list.isRefreshing());
                AppTestSupport.pull(list, true);
                // The latest dialog is the loading dialog shown by the refresh just started. The
                // back key closes it.
                ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                AppTestSupport.waitUntil("the end of the pull", () -> !list.isRefreshing());
                waitRows(list, 1);
                AppTestSupport.pull(list, false);
                waitRows(list, 2);
            }
            String text = shown(list);
            // The shown text is the assertion message, so a failure prints what the list held.
            assertTrue(text, text.contains(device[tab]) && text.contains("已提交"));
            clickRow(list, 0);
            Intent detail = shadowOf(home).getNextStartedActivity();
            assertEquals(screen[tab], detail.getComponent().getClassName());
            // LoadWebActivity receives its record under "id", the other two screens under
            // "confirmId".
            assertEquals(id[tab], detail.getStringExtra(tab == 2 ? "id" : "confirmId"));
        }
    }

    @Test
    public void submitEventReloadsTheList() throws Exception {
        home();
        RepairRecordsViewPage records = fragment(home.getSupportFragmentManager(), RepairRecordsViewPage.class);
        PullToRefreshListView list = kind(records, "a1").getView().findViewById(R.id.repair_list);
        waitRows(list, 2);
        // Both "a1" records in the list are confirmed on the server, outside the app, while the
        // list still shows them.
        confirm("MR0001");
        confirm("MR0002");
        // The event names only MR0001, yet the list must drop both rows. This shows the list is
        // fetched again rather than edited locally.
        IsSubmitBean submitted = new IsSubmitBean();
        submitted.setConfirmId("MR0001");
        submitted.setType("a1");
        EventBus.getDefault().post(submitted);
        waitRows(list, 0);
        assertEquals(View.VISIBLE, list.getRefreshableView().getEmptyView().getVisibility());
    }

    @Test
    public void historyListsConfirmedRecords() {
        home();
        home.findViewById(R.id.tv_right).performClick();
        // Builds the AuditHistoryActivity that home just started and makes it visible before its
        // tabs are clicked.
        AuditHistoryActivity history = AppTestSupport.startedActivity(home, AuditHistoryActivity.class).visible().get();
        RepairRecordsViewPage records = fragment(history.getSupportFragmentManager(), RepairRecordsViewPage.class);
        // History shows finished (已完成) records of the same three kinds. This is the device
        // expected per tab.
        String[] expected = {"31101001012015000002", "33101001012017000004", "33101001012017000004"};
        for (int tab = 0; tab < 3; tab++) {
            tabTitle(records, tab).performClick();
            PullToRefreshListView list = kind(records, "a" + (tab + 1)).getView().findViewById(R.id.repair_list);
            waitRows(list, 1);
            String text = shown(list);
            assertTrue(text, text.contains(expected[tab]) && text.contains("已完成"));
        }
        // The "a1" history row also shows its completion timestamp.
        assertTrue(shown((PullToRefreshListView) kind(records, "a1").getView().findViewById(R.id.repair_list)).contains("2024-02-18 15:30:00"));
    }

    @Test
    public void faultReportsSearchAndDelete() {
        home();
        home.findViewById(R.id.rbtn_repair).performClick();
        View page = fragment(home.getSupportFragmentManager(), ElevatorRepairFragment.class).getView();
        PullToRefreshListView list = page.findViewById(R.id.equipment_list);
        waitRows(list, 2);
        // A device-code search filters to one report. An empty search restores the full list of
        // two.
        search(page, "31101001012015000001");
        waitRows(list, 1);
        search(page, "");
        waitRows(list, 2);
        assertTrue(shown(list), shown(list).contains("31201001012016000003"));

        ListView rows = list.getRefreshableView();
        // The long-press listener is called directly for position 1. A SweetAlert confirmation
        // opens, and confirming it deletes the report.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitRows(list, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After a refresh from the server the deleted report stays gone, so the delete reached the
        // backend, not only the local list.
        AppTestSupport.pull(list, true);
        AppTestSupport.waitUntil("the next list", () -> !list.isRefreshing());
        assertEquals(1, rows(list));
        assertFalse(shown(list).contains("31201001012016000003"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mePageShowsThePersonAndOpensAccountScreensAndDialer() {
        home();
        home.findViewById(R.id.rbtn_my).performClick();
        Me_Fragment me = fragment(home.getSupportFragmentManager(), Me_Fragment.class);
        assertEquals("张安全", ((TextView) me.getView().findViewById(R.id.me_username_txt)).getText().toString());
        final ImageView photo = me.getView().findViewById(R.id.iv_my_head);
        // Waits until the server photo has replaced whatever the view showed before: a bitmap
        // drawable whose pixel at (32,32) has the expected colour.
        AppTestSupport.waitUntil("the photo from the server", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(32, 32) == 0xFF4A90D9);//u1.png：蓝色圆
        // Parallel arrays: each row of the Me page and the activity clicking it must start.
        int[] rows = {R.id.me_feedBack_Layout, R.id.about_us, R.id.me_setting_Layout, R.id.me_change_password_Layout};
        Class<?>[] screens = {FeedBackActivity.class, AboutUsActivity.class, SettingActivity.class, ChangePasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        me.getView().findViewById(R.id.customer_service_hotline).performClick();
        // The hotline dialog is a DialogFragment added asynchronously. The main looper is idled
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment hotline = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CustomerDialogFragment");
        hotline.getDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming starts ACTION_DIAL, which only opens the dialer, with a tel: URI.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // 进程被回收后重建时应用里没有登录人：我的页照常打开，姓名空着
        MyApplication.curApp.setPersonal(null);
        // Reuses home's intent, as the system does when it recreates the activity.
        TaskActivity restored = Robolectric.buildActivity(TaskActivity.class, home.getIntent()).setup().get();
        restored.findViewById(R.id.rbtn_my).performClick();
        Me_Fragment nobody = fragment(restored.getSupportFragmentManager(), Me_Fragment.class);
        // With no person set, the name field is empty and the page still opens.
        assertEquals("", ((TextView) nobody.getView().findViewById(R.id.me_username_txt)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private void home() {
        Intent intent = AppTestSupport.logIn("anquan01", "123456");
        home = Robolectric.buildActivity(TaskActivity.class, intent).setup().visible().get();
    }

    /**
     * Searches the pager's child fragments for the list whose "mainType" argument equals
     * queryType. It fails the test if none is attached.
     */
    private static RepairRecordsFragment kind(RepairRecordsViewPage records, String queryType) {
        for (Fragment f : records.getChildFragmentManager().getFragments()) {
            if (queryType.equals(f.getArguments().getString("mainType"))) {
                return (RepairRecordsFragment) f;
            }
        }
        throw new AssertionError("no list " + queryType);
    }

    /**
     * Walks the tab strip's view tree: the first child of tabs holds the navigator, whose first
     * child holds one title view per tab. The lookup depends on that nesting.
     */
    private static View tabTitle(RepairRecordsViewPage records, int index) {
        ViewGroup tabs = records.getView().findViewById(R.id.tabs);
        ViewGroup navigator = (ViewGroup) tabs.getChildAt(0);
        return ((ViewGroup) navigator.getChildAt(0)).getChildAt(index);
    }

    private static int rows(PullToRefreshListView list) {
        return AppTestSupport.rows(list.getRefreshableView());
    }

    /**
     * Polls until exactly n rows are present. Fewer or more keep it waiting.
     */
    private static void waitRows(final PullToRefreshListView list, final int n) {
        AppTestSupport.waitUntil(n + " rows", () -> rows(list) == n);
    }

    /** The texts of the list's rows, each as its adapter draws it. */
    private static String shown(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        StringBuilder sb = new StringBuilder();
        // Skips header and footer views so only data rows are rendered. getView with a null
        // convert view builds a fresh view, so rows off screen count too.
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            sb.append(texts(rows.getAdapter().getView(i, null, rows)));
        }
        return sb.toString();
    }

    private static void clickRow(PullToRefreshListView list, int row) {
        ListView rows = list.getRefreshableView();
        // Adapter positions include header views, while getChildAt counts from the first visible
        // position. Both offsets are applied, and the row must be on screen or the view passed is
        // null.
        int position = row + rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, rows.getItemIdAtPosition(position));
    }

    /**
     * Called with an empty string to clear the filter.
     */
    private static void search(View page, String text) {
        ((TextView) page.findViewById(R.id.equipment_search_edit)).setText(text);
        page.findViewById(R.id.equipment_search_btn).performClick();
    }

    /** The safety officer's confirmation of a record, as the sign screen sends it. */
    private void confirm(String recordId) throws Exception {
        // Form fields as the sign screen posts them: record id, status "2", the unit's opinion and
        // a PNG file part.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("recordId", recordId).addFormDataPart("status", "2").addFormDataPart("useUnitOption", "同意")
                .addFormDataPart("safety_officer_photo", "sign.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .build();
        // Carries the logged-in user's Authorization header, so the server accepts the
        // confirmation.
        Request request = new Request.Builder().url(server.getAddress() + "/elmt/f/sydwapi/submitSydwInfoA1")
                .header("Authorization", MyApplication.curApp.getAuthorization())
                .post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // try-with-resources closes the response. The body must contain SUCC for the
            // confirmation to count.
            assertTrue(response.body().string().contains("SUCC"));
        }
    }
}
