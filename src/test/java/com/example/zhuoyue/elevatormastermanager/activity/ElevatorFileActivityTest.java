/*
 * Tests that open the elevator-file screen for one elevator and check what each tab shows. Each
 * test starts a fresh fake backend and logs in. `open()` fetches the device list with the app's
 * own request helper and picks an elevator by the end of its registration code. It then builds the
 * activity with that item, replacing the shared `activity` and `controller` fields. `tab()` clicks
 * a tab button and polls until the fragment area holds the expected text and this activity's
 * loading dialog is gone. Assertions then read the joined visible text or row visibility through
 * `shows()`.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 电梯档案：用登录后设备列表里的电梯打开 ElevatorFileActivity，逐个页签看显示的是这台电梯的数据 */
@RunWith(RobolectricTestRunner.class)
public class ElevatorFileActivityTest {
    /**
     * Each test gets its own backend instance, stopped in `tearDown`.
     */
    private BackendServer server;
    private ElevatorFileActivity activity;
    /**
     * Kept so the rotation test can call `recreate()`. After that, `activity` must be reassigned,
     * because `tab` and `shows` read the field.
     */
    private ActivityController<ElevatorFileActivity> controller;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
        // Every test runs as this account. Both the list request in `open()` and the screen's own
        // requests come after this login.
        AppTestSupport.logIn("anquan01", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 按应用的请求取设备列表，找出注册代码以 tail 结尾的电梯，用它打开档案 */
    private void open(String tail) throws Throwable {
        // `getSync` blocks the test thread until the response arrives. Only page 1 is searched, so
        // an elevator on a later page ends in the `AssertionError` below.
        String json = x.http().getSync(RequestParamsCustom.createRequestParams(
                MyApplication.curApp.getLOCALHOST_IP() + "/elmt/f/sydwapi/findDeviceParameter?pageNo=1"), String.class);
        // The anonymous `TypeToken` subclass keeps the generic type `Result<TZSB_Info>`, so Gson
        // builds `TZSB_Info` items for the list.
        Result<TZSB_Info> result = new Gson().fromJson(json, new TypeToken<Result<TZSB_Info>>() {}.getType());
        for (TZSB_Info item : result.getList()) {
            // The first match wins. For example, "000001" picks the elevator whose code
            // 31101001012015000001 the basic tab later shows.
            if (item.getSbzcdm().endsWith(tail)) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElevatorFileActivity.class).putExtra("item", item);
                // `setup()` runs the create, start and resume steps, and `visible()` attaches the
                // window. Clicks and visibility checks then act on a shown view tree.
                controller = Robolectric.buildActivity(ElevatorFileActivity.class, intent).setup().visible();
                activity = controller.get();
                return;
            }
        }
        // No elevator ending in `tail` on the first page fails the test.
        throw new AssertionError("no elevator " + tail);
    }

    /** 点页签，等加载框关闭、页面显示出 expected（行或“暂无数据”），返回页面上可见的文字 */
    private String tab(int id, final String expected) {
        activity.findViewById(id).performClick();
        // The anonymous `Callable` can only capture final locals, so a one-element array carries
        // the last text it read back to the caller.
        final String[] shown = new String[1];
        AppTestSupport.waitUntil(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown[0] = AppTestSupport.texts(activity.findViewById(R.id.fl_fragment));
                // A dialog owned by another activity, such as one from an earlier `open()` in the
                // same test, or one already dismissed, does not hold the wait.
                Dialog loading = ShadowDialog.getLatestDialog();
                // Both conditions are required. Waiting on the text alone could return while the
                // request's loading dialog is still up.
                return shown[0].contains(expected) && (loading == null || loading.getOwnerActivity() != activity || !loading.isShowing());
            }
        });
        return shown[0];
    }

    /**
     * Only `View.VISIBLE` counts as shown; `INVISIBLE` and `GONE` both count as hidden.
     */
    private boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void basicTabShowsTheElevatorWithTheRowsOfItsKind() throws Throwable {
        open("000001");
        String basic = tab(R.id.tv_basic_situation, "TZ0001");
        // Each visible text is followed by "|" in the joined string. The trailing "|" pins a match
        // to the end of one text rather than the middle of a longer one.
        assertTrue(basic, basic.contains("31101001012015000001|") && basic.contains("1号客梯|") && basic.contains("集选控制|")
                && basic.contains("在用|") && basic.contains("曳引驱动乘客电梯|"));
        // Which rows show depends on the elevator's kind. For the first elevator these three show
        // while the three below stay hidden.
        assertTrue(shows(R.id.edzh) && shows(R.id.cs) && shows(R.id.zs));
        assertFalse(shows(R.id.ygsl) || shows(R.id.syqycd) || shows(R.id.tsgd));

        // Opening again replaces `activity` and `controller`. The earlier activity is not
        // destroyed here, which is why `tab()` checks the dialog's owner.
        open("000004");// 自动扶梯 3310
        basic = tab(R.id.tv_basic_situation, "TZ0004");
        assertTrue(shows(R.id.syqycd) && shows(R.id.qj) && shows(R.id.tsgd) && shows(R.id.tjkd) && shows(R.id.zjgl));
        assertFalse(shows(R.id.edzh) || shows(R.id.cs) || shows(R.id.ygsl));
        assertTrue(basic, basic.contains("12.5|") && basic.contains("5.2|") && basic.contains("11|"));

        open("000005");// 液压乘客电梯 3210
        tab(R.id.tv_basic_situation, "TZ0005");
        assertTrue(shows(R.id.ygsl) && shows(R.id.edzh) && shows(R.id.cs) && shows(R.id.zs));
        assertFalse(shows(R.id.syqycd));
        // The value is read from the row's own text view rather than from the joined text of the
        // fragment area.
        assertEquals("1", ((TextView) activity.findViewById(R.id.ygsl_txt)).getText().toString());
    }

    @Test
    public void contractAndPlanTabsShowTheElevatorsContractsAndPlans() throws Throwable {
        open("000001");
        String contracts = tab(R.id.tv_maintenance_contract, "HT2024-001");
        assertTrue(contracts, contracts.contains("HT2023-007|") && contracts.contains("2024-01-01|") && contracts.contains("2024-12-31|"));
        String plans = tab(R.id.tv_maintenance_plan, "2024-03-05");
        // The whole run is matched in order. Plans on a date appear after that date, and an extra
        // or reordered entry between them fails the match.
        assertTrue(plans, plans.contains("2024-03-05|第5次例行维保|维保日期：|2024-03-20|第6次例行维保|第1次季度维保|维保日期：|2024-04-04|第7次例行维保|"));
        // These two kinds must be absent from the plan list.
        assertFalse(plans, plans.contains("半年维保") || plans.contains("年度维保"));
    }

    /** 转屏重建后只显示新建的页：恢复的旧页不叠在下面 */
    @Test
    public void rebuiltAfterRotationShowsOnlyOnePage() throws Throwable {
        open("000001");
        tab(R.id.tv_maintenance_contract, "HT2024-001");
        // `recreate()` destroys the activity and builds a new one that restores its saved state.
        // The new instance must replace the field before any `tab` call.
        activity = controller.recreate().get();
        String basic = tab(R.id.tv_basic_situation, "TZ0001");
        // The contract number from the earlier tab would only show if the restored contract page
        // were still layered under the new basic page.
        assertFalse(basic, basic.contains("HT2024-001"));
    }

    @Test
    public void recordTabShowsEachKindWithItsOwnCount() throws Throwable {
        open("000004");
        String records = tab(R.id.tv_maintenance_record, "2024-03-07 14:05:00");
        // Two kinds appear side by side, each with its own sequence number (6 and 1).
        assertTrue(records, records.contains("第6次例行维保|第1次季度维保|"));
        assertTrue(records, records.contains("赵师傅|") && records.contains("存在安全隐患,暂停使用|") && records.contains("异响|"));
        assertFalse(records, records.contains("半年维保"));
    }

    @Test
    public void faultAndPartsTabsShowTheElevatorsRepairs() throws Throwable {
        open("000002");
        String faults = tab(R.id.tv_fault, "2024-03-09 08:10:00");
        // The workers come out space-separated, and the trapped count and duration carry their
        // units.
        assertTrue(faults, faults.contains("困人 门不能打开|") && faults.contains("调整,更换配件|") && faults.contains("2人|")
                && faults.contains("20分钟|") && faults.contains("陈师傅 赵师傅|"));
        String parts = tab(R.id.tv_parts, "层门门锁触点");
        assertTrue(parts, parts.contains("门刀|") && parts.contains("HS-DL-02|") && parts.contains("2024-03-09|"));
        // This part must not appear in this elevator's list.
        assertFalse(parts, parts.contains("扶手带"));
    }

    @Test
    public void inspectionTabsAndInsuranceShowTheirOwnRecords() throws Throwable {
        open("000001");
        String a1 = tab(R.id.tv_annual_inspection, "2023-11-20");
        assertTrue(a1, a1.contains("合格|") && a1.contains("2022-11-18|") && a1.contains("存在安全隐患|") && a1.contains("2024-11-30|"));
        // The annual tab must not carry the inspector name that the speed-limiter tab shows next.
        assertFalse(a1, a1.contains("吴检测"));
        String a3 = tab(R.id.tv_speed_limiter_yearly_check, "吴检测");
        assertTrue(a3, a3.contains("2025-05-10|") && !a3.contains("周检验"));
        String a5 = tab(R.id.tv_load_test, "125%额定载荷制动试验合格");
        // The load-test tab shows its own worker and not the speed-limiter inspector.
        assertTrue(a5, a5.contains("陈师傅|") && !a5.contains("吴检测"));
        String insurance = tab(R.id.tv_insurance, "BD2024000101");
        assertTrue(insurance, insurance.contains("示例财产保险股份有限公司|") && insurance.contains("4000000001|"));
    }

    @Test
    public void anElevatorWithNoRecordsShowsNoDataOnEveryList() throws Throwable {
        // This elevator has no plans, records, repairs, inspections or insurance in the backend.
        open("000005");
        int[] lists = {R.id.tv_maintenance_plan, R.id.tv_maintenance_record, R.id.tv_fault, R.id.tv_parts, R.id.tv_reconstruction,
                R.id.tv_annual_inspection, R.id.tv_speed_limiter_yearly_check, R.id.tv_load_test, R.id.tv_insurance,
                R.id.tv_remote_monitoring};
        // Read from resources, so the check follows the app's own "no data" text.
        String noData = activity.getString(R.string.no_data);
        for (int id : lists) {
            // The whole visible text must equal one "no data" entry plus "|". Any row left from a
            // previous tab would make it longer.
            assertEquals(noData + "|", tab(id, noData));
        }
    }
}
