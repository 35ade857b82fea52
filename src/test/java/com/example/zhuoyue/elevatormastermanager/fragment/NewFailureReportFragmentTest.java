/*
 * Robolectric tests of the fault-report flow: adding a report from the fault list on TaskActivity,
 * editing a saved one, and the form's required-field checks. Each test runs against a fresh
 * BackendServer with the login intent made in setUp. openFaultList builds TaskActivity, switches
 * to the repair page and waits for its two reports. choose opens ChooseListActivity, clicks rows
 * and hands its result back with receiveResult. trapped marks people as trapped and picks an
 * option from a dialog list, and type sets a field's text. Tests pause and stop the TaskActivity
 * controller while a form is open, then restart and resume it and expect the list to show the new
 * data.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.ChooseListActivity;
import com.example.zhuoyue.elevatormastermanager.activity.MaintenanceActivity;
import com.example.zhuoyue.elevatormastermanager.activity.NewFailureReportActivity;
import com.example.zhuoyue.elevatormastermanager.activity.TaskActivity;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.fragment;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.rows;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.startedActivity;
import static com.example.zhuoyue.elevatormastermanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 电梯报修：新增（选设备、填写、提交）、修改已保存的报修、表单的必填规则 */
@RunWith(RobolectricTestRunner.class)
public class NewFailureReportFragmentTest {
    private BackendServer server;
    /**
     * Login intent from setUp, used to start TaskActivity.
     */
    private Intent home;
    /**
     * Kept so tests can move the home activity through the lifecycle around the form.
     */
    private ActivityController<TaskActivity> task;
    /**
     * The repair page found by openFaultList. row and the list lookups read it.
     */
    private Fragment faults;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
        home = AppTestSupport.logIn("anquan01", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 首页的“电梯报修”页，等种子数据里本单位的两条报修列出 */
    private void openFaultList() {
        task = Robolectric.buildActivity(TaskActivity.class, home).setup();
        task.get().findViewById(R.id.rbtn_repair).performClick();
        faults = fragment(task.get().getSupportFragmentManager(), ElevatorRepairFragment.class);
        waitUntil("the fault list", () -> rows(list(faults.getView(), R.id.equipment_list)) == 2);
    }

    private static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** 报修列表第 i 行的 设备注册代码 与 状态 */
    private String row(int i) {
        ListView l = list(faults.getView(), R.id.equipment_list);
        // The row index is offset by the header views, so i counts data rows only. A fresh view is
        // built from the adapter's data.
        View v = l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
        return text(v, R.id.elevator_number_txt) + " " + text(v, R.id.elevator_is_qualified);
    }

    private static void click(ListView l, int i) {
        // i is a data index; the header count is added so callers never count headers.
        l.performItemClick(null, i + l.getHeaderViewsCount(), 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** 点开选择页，勾选这些行，确定，结果交回表单 */
    private static void choose(Activity form, int field, int... picks) {
        form.findViewById(field).performClick();
        // The request intent is taken before the chooser is built. receiveResult needs the same
        // intent the form asked with so the request matches.
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        ChooseListActivity choose = startedActivity(form, ChooseListActivity.class).get();
        RecyclerView rv = choose.findViewById(R.id.rv_list);
        for (int p : picks) {
            // Each click toggles a row. Clicking the same row twice deselects it, as the
            // required-field test relies on.
            rv.findViewHolderForAdapterPosition(p).itemView.performClick();
        }
        choose.findViewById(R.id.btn_submit).performClick();
        // Hands the chooser's result code and intent back to the form, as if the chooser had
        // finished.
        shadowOf(form).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /** 困人：是，并在脱困情况的下拉框里选第 i 项 */
    private static void trapped(Activity form, int outDifficulty) {
        // Marks people as trapped. The out-of-difficulty field then opens a dialog list, and
        // outDifficulty is a plain position in it.
        form.findViewById(R.id.breakdown_confirm_btn).performClick();
        form.findViewById(R.id.cet_out_difficulty).performClick();
        ListView outs = ShadowDialog.getLatestDialog().findViewById(R.id.choose_item_list);
        outs.performItemClick(null, outDifficulty, 0);
    }

    @Test
    public void addButtonPicksADeviceAndTheSubmittedReportShowsInTheList() {
        openFaultList();
        faults.getView().findViewById(R.id.equipment_add_btn).performClick();
        // Pausing and stopping the home screen mirrors it being covered, so the later restart
        // follows the return-to-front path.
        task.pause().stop();
        MaintenanceActivity picker = startedActivity(task.get(), MaintenanceActivity.class).visible().get();
        ListView devices = list(picker.getWindow().getDecorView(), R.id.maintenance_list);
        // The five devices of the unit arrive in one load.
        waitUntil("the devices of the unit", () -> rows(devices) == 5);
        //下拉回到第一页，再上拉：第一页不会再接一遍
        PullToRefreshListView pulled = picker.findViewById(R.id.maintenance_list);
        AppTestSupport.pull(pulled, true);
        waitUntil("the end of the pull", () -> !pulled.isRefreshing());
        AppTestSupport.pull(pulled, false);
        waitUntil("the end of the pull", () -> !pulled.isRefreshing());
        // Still five after a refresh and a pull-up: the first page is not appended a second time.
        assertEquals(5, rows(devices));
        // The device at data row 1 is read before clicking so the form can be checked for its
        // code.
        TZSB_Info device = (TZSB_Info) devices.getAdapter().getItem(1 + devices.getHeaderViewsCount());
        click(devices, 1);
        // Picking a device finishes the picker and opens NewFailureReportActivity for it.
        assertTrue(picker.isFinishing());

        NewFailureReportActivity form = startedActivity(picker, NewFailureReportActivity.class).get();
        assertEquals(device.getSbzcdm(), text(form.getWindow().getDecorView(), R.id.breakdown_equipmentCode_edit));
        // Choosing rows 0 and 4 fills the field with their labels joined by a comma, in list
        // order.
        choose(form, R.id.breakdown_failure_edit, 0, 4);
        assertEquals("困人,异响", text(form.getWindow().getDecorView(), R.id.breakdown_failure_edit));
        choose(form, R.id.failureparts_edit, 2);
        // With people trapped, number and time become required, as the validation test shows, so
        // both are filled.
        trapped(form, 1);
        type(form, R.id.cet_trapped_number, "2");
        type(form, R.id.breakdown_trappedTime_edit, "15");
        type(form, R.id.et_equipment_failure_description, "轿厢停在两层之间");
        form.findViewById(R.id.btn_save).performClick();
        // The save must succeed before submit. The list later has three rows, not four, so the
        // submit updated the saved record.
        waitUntil("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.btn_submit).performClick();   // 同一单：提交改的是刚保存的那条
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Submit asks for confirmation in a dialog first.
        confirm.findViewById(R.id.confirm_button).performClick();
        waitUntil("the submit", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.head_back_img).performClick();
        // Brings the home screen back to the front. The new report is expected as the first row,
        // with status 已提交.
        task.restart().start().resume();
        waitUntil("the new report in the list", () -> rows(list(faults.getView(), R.id.equipment_list)) > 2);
        assertEquals(3, rows(list(faults.getView(), R.id.equipment_list)));
        assertEquals(device.getSbzcdm() + " 已提交", row(0));
    }

    @Test
    public void aSavedReportOpensFilledAndSavesItsChanges() {
        openFaultList();
        // Row 0 is the saved (保存) report already on the server.
        assertEquals("31201001012016000003 保存", row(0));
        click(list(faults.getView(), R.id.equipment_list), 0);
        task.pause().stop();
        NewFailureReportActivity form = startedActivity(task.get(), NewFailureReportActivity.class).get();
        View v = form.getWindow().getDecorView();
        // All fields are joined with | so one assertion shows every value the form loaded.
        assertEquals("停梯|控制柜|1|10|维保人员救援|货梯停在2层不动", text(v, R.id.breakdown_failure_edit) + "|"
                + text(v, R.id.failureparts_edit) + "|" + text(v, R.id.cet_trapped_number) + "|"
                + text(v, R.id.breakdown_trappedTime_edit) + "|" + text(v, R.id.cet_out_difficulty) + "|"
                + text(v, R.id.et_equipment_failure_description));
        // The trapped-yes choice is restored from the saved report.
        assertTrue(((android.widget.RadioButton) v.findViewById(R.id.breakdown_confirm_btn)).isChecked());

        type(form, R.id.cet_trapped_number, "3");
        type(form, R.id.et_equipment_failure_description, "货梯停在2层，已断电");
        form.findViewById(R.id.btn_save).performClick();
        waitUntil("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.head_back_img).performClick();
        task.restart().start().resume();
        ListView l = list(faults.getView(), R.id.equipment_list);
        // Waits on the item's data rather than the row count, because the count stays 2 while the
        // list reloads.
        waitUntil("the changed report", () -> "3".equals(((BreakDownReportItem) l.getAdapter().getItem(l.getHeaderViewsCount())).getTrappedNumber()));
        assertEquals(2, rows(l));
        // Saving the edit keeps status 保存 and adds no row.
        assertEquals("31201001012016000003 保存", row(0));
        click(list(faults.getView(), R.id.equipment_list), 0);
        // Reopening the report shows the saved changes as returned by the server.
        View again = startedActivity(task.get(), NewFailureReportActivity.class).get().getWindow().getDecorView();
        assertEquals("3|货梯停在2层，已断电", text(again, R.id.cet_trapped_number) + "|"
                + text(again, R.id.et_equipment_failure_description));
    }

    @Test
    public void aFailureStateIsRequiredAndTrappedPeopleNeedNumberAndTime() {
        TZSB_Info device = new TZSB_Info();
        device.setSbzcdm("31101001012015000001");
        // Builds the form directly with a device extra, skipping the list, so it starts as a blank
        // new report.
        NewFailureReportActivity form = Robolectric.buildActivity(NewFailureReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewFailureReportActivity.class)
                        .putExtra("deviceInfo", device)).setup().get();

        // Dialogs shown so far are counted to prove later that submit opened none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("设备故障状态不能为空", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion cannot pass on the toast left by save.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("设备故障状态不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());   // 没有弹出提交确认

        // 勾上一项再取消：没有选中项时确定不可点，再点“全选”是全部选上
        form.findViewById(R.id.breakdown_failure_edit).performClick();
        ChooseListActivity states = startedActivity(form, ChooseListActivity.class).get();
        RecyclerView rv = states.findViewById(R.id.rv_list);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(states.findViewById(R.id.btn_submit).isEnabled());
        states.findViewById(R.id.btn_save).performClick();
        assertTrue(states.findViewById(R.id.btn_submit).isEnabled());

        choose(form, R.id.breakdown_failure_edit, 5);
        // People trapped, but number and time are left empty.
        trapped(form, 0);
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("被困人数不能为空", ShadowToast.getTextOfLatestToast());
        // The latest dialog is not showing, so the failed check leaves no dialog open over the
        // form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(form, R.id.cet_trapped_number, "1");
        form.findViewById(R.id.btn_save).performClick();
        // With the number filled but the time still empty, the time message appears: the number is
        // checked first.
        assertEquals("被困时间不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
