/*
 * Shows an elevator's records as twelve clickable tab labels beside one frame that holds a
 * matching fragment for each tab. onCreate first clears any fragments the system restored into
 * that frame. initView then binds the views, builds one fragment per tab, registers them in
 * mFragments and selects the basic-situation tab, and initEvent wires each tab's click handler.
 * Every switch runs in the same order: restoreView resets all indicators and tab colors, the
 * handler highlights its own tab and indicator, and showFragment hides every registered fragment
 * and shows the chosen one. The fragments are built once and stay added to the manager while
 * hidden, rather than being replaced on each switch.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.fragment.AnnualInspectionRecordsFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ElevatorBasicSituationShowFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.EquipmentManifestShowFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.InsuranceFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.MaintenanceContractFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.MaintenancePlanFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.PartsShowFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ReconstructionFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.RemoteMonitoringFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.RepairRecordsShowFragment;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ElevatorFileActivity extends BaseActivity {
    private RequestParams mRequestParams;
    private Gson mGson;
    private String recordId;
    /**
     * Indicator views, one per tab, shown only for the selected tab. The numbering does not follow
     * field order: the handlers pair view4 with annual inspection, view5 with speed limiter, view6
     * with parts, view7 with insurance, view8 with load test, view9 with contract, view10 with
     * plan, view12 with reconstruction and view13 with remote monitoring.
     */
    private View view1, view2, view3, view4, view5, view6, view7, view8, view9, view10, view11, view12, view13;
    private ImageView mBack;
    private TextView mBasicSituation;    // 基本情况
    private ElevatorBasicSituationShowFragment EBSFragment;
    private TextView mMaintenanceRecord;  // 保养记录
    private RepairRecordsShowFragment RRFragment;
    private TextView mFault;    // 故障维修记录
    private EquipmentManifestShowFragment EMFragment;
    private TextView mAnnualInspection;    // 安全检查记录
    /**
     * This field, loadTestRecordFragment and speedLimiterRecordFragment are three separate
     * instances of the same fragment class, told apart only by the ParamConstant value passed to
     * newInstance in initView.
     */
    private AnnualInspectionRecordsFragment annualInspectionRecordsFragment;
    private TextView mLoadTest;    // 每年一次负载试验记录
    private AnnualInspectionRecordsFragment loadTestRecordFragment;
    private TextView mContract;    // 维保合同信息
    private MaintenanceContractFragment maintenanceContractFragment;
    private TextView mPlan;    // 维保计划
    private MaintenancePlanFragment maintenancePlanFragment;
    private TextView mRemoteMonitoring;    // 远程监控
    private RemoteMonitoringFragment remoteMonitoringFragment;
    private TextView mInsurance;    // 保险
    private InsuranceFragment insuranceFragment;
    private TextView mSpeedLimiter;    // 安全钳联动试验、限速器检测记录
    private AnnualInspectionRecordsFragment speedLimiterRecordFragment;
    private TextView mParts;     // 易损件更换记录
    private PartsShowFragment PSFragment;
    private TextView mReconstruction;    // 改造表
    private ReconstructionFragment reconstructionFragment;
    private FrameLayout mFragment;
    /**
     * Every fragment that showFragment may display must be in this list, because showFragment
     * hides only the entries listed here. A page left out would stay visible underneath the next
     * one selected.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private Fragment mContent;
    private FragmentManager mFragmentMan;

    private DialogUtils mDialogUtils;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_file_1);

        mGson = new Gson();
        mDialogUtils = new DialogUtils(this);
        mDialogUtils.setOnBackKeyListener();
        // Pages restored from saved state are dropped, because initView() adds new instances.
        if (savedInstanceState != null) {
            // commitNow applies the removal at once, before initView queues its own add with an
            // ordinary commit, so a restored copy and a fresh instance never sit in fl_fragment
            // together.
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Null entries are skipped, and only fragments whose container id is fl_fragment
                // are removed, so any other fragment the manager holds is left in place.
                if (fragment != null && fragment.getId() == R.id.fl_fragment) {
                    restored.remove(fragment);
                }
            }
            restored.commitNow();
        }
        // initView must run before initEvent, because initEvent sets listeners on views that
        // initView looks up. Called the other way round, the first setOnClickListener would throw
        // a NullPointerException.
        initView();
        initEvent();
    }


    // 绑定组件
    private void initView() {
        mTitle = findViewById(R.id.head_title_name);
        mBack = findViewById(R.id.head_back_img);
        mBasicSituation = findViewById(R.id.tv_basic_situation);
        mMaintenanceRecord = findViewById(R.id.tv_maintenance_record);
        mFault = findViewById(R.id.tv_fault);
        mInsurance = findViewById(R.id.tv_insurance);
        mAnnualInspection = findViewById(R.id.tv_annual_inspection);
        mParts = findViewById(R.id.tv_parts);
        mSpeedLimiter = findViewById(R.id.tv_speed_limiter_yearly_check);
        mLoadTest = findViewById(R.id.tv_load_test);
        mContract = findViewById(R.id.tv_maintenance_contract);
        mPlan = findViewById(R.id.tv_maintenance_plan);
        mRemoteMonitoring = findViewById(R.id.tv_remote_monitoring);
        mReconstruction = findViewById(R.id.tv_reconstruction);
        // The frame itself is never touched again here; fragments are placed into it by container
        // id (R.id.fl_fragment) in showFragment.
        mFragment = findViewById(R.id.fl_fragment);

        mTitle.setText(getString(R.string.elevator_file));

        view1 = findViewById(R.id.view_1);
        view2 = findViewById(R.id.view_2);
        view3 = findViewById(R.id.view_3);
        view4 = findViewById(R.id.view_4);
        view5 = findViewById(R.id.view_5);
        view6 = findViewById(R.id.view_6);
        view7 = findViewById(R.id.view_7);
        view8 = findViewById(R.id.view_8);
        view9 = findViewById(R.id.view_9);
        view10 = findViewById(R.id.view_10);
        view11 = findViewById(R.id.view_11);
        view12 = findViewById(R.id.view_12);
        view13 = findViewById(R.id.view_13);


        // Each tab gets exactly one fragment instance for the life of the activity. Clicking a tab
        // again reuses the same object instead of creating a new one.
        EBSFragment = new ElevatorBasicSituationShowFragment();
        RRFragment = RepairRecordsShowFragment.newInstance("");
        EMFragment = EquipmentManifestShowFragment.newInstance("");
        // The three inspection-record pages differ only in the constant handed to newInstance:
        // INSPECTTYPE1 for annual inspection, INSPECTTYPE3 for speed limiter and INSPECTTYPE5 for
        // load test.
        annualInspectionRecordsFragment = AnnualInspectionRecordsFragment.newInstance(ParamConstant.INSPECTTYPE1);
        speedLimiterRecordFragment = AnnualInspectionRecordsFragment.newInstance(ParamConstant.INSPECTTYPE3);
        loadTestRecordFragment = AnnualInspectionRecordsFragment.newInstance(ParamConstant.INSPECTTYPE5);
        insuranceFragment = new InsuranceFragment();
        PSFragment = PartsShowFragment.newInstance("");
        maintenancePlanFragment = MaintenancePlanFragment.newInstance("");
        maintenanceContractFragment = new MaintenanceContractFragment();
        reconstructionFragment = new ReconstructionFragment();
        remoteMonitoringFragment = new RemoteMonitoringFragment();

        // The order of this list does not set the display order, because showFragment hides all
        // entries and then shows one. The tab order comes from the layout.
        mFragments.add(EBSFragment);
        mFragments.add(maintenanceContractFragment);
        mFragments.add(maintenancePlanFragment);
        mFragments.add(RRFragment);
        mFragments.add(EMFragment);
        mFragments.add(PSFragment);
        mFragments.add(reconstructionFragment);
        mFragments.add(annualInspectionRecordsFragment);
        mFragments.add(speedLimiterRecordFragment);
        mFragments.add(loadTestRecordFragment);
        mFragments.add(insuranceFragment);
        mFragments.add(remoteMonitoringFragment);

        // These steps are the same as the basic-situation click handler, so the screen opens with
        // that tab highlighted and its fragment shown.
        restoreView();
        view1.setVisibility(View.VISIBLE);
        mBasicSituation.setBackgroundColor(getResources().getColor(R.color.white));
        mBasicSituation.setTextColor(getResources().getColor(R.color.login_btn_color));
        showFragment(EBSFragment);

    }

    private void initEvent()
    {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every tab handler follows this pattern: reset all tabs, reveal its own indicator, set
        // white background and login_btn_color text on its own label, then show its fragment. The
        // highlight must come after restoreView, or restoreView would paint it gray again.
        mBasicSituation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view1.setVisibility(View.VISIBLE);
                mBasicSituation.setBackgroundColor(getResources().getColor(R.color.white));
                mBasicSituation.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(EBSFragment);
            }
        });

        // The maintenance-record label is paired with RRFragment and indicator view2.
        mMaintenanceRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view2.setVisibility(View.VISIBLE);
                mMaintenanceRecord.setBackgroundColor(getResources().getColor(R.color.white));
                mMaintenanceRecord.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(RRFragment);
            }
        });

        // The fault label is paired with EMFragment and indicator view3.
        mFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view3.setVisibility(View.VISIBLE);
                mFault.setBackgroundColor(getResources().getColor(R.color.white));
                mFault.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(EMFragment);
            }
        });

        // Insurance uses indicator view7, not the next number in click-handler order, so check the
        // indicator mapping when adding or reordering tabs.
        mInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view7.setVisibility(View.VISIBLE);
                mInsurance.setBackgroundColor(getResources().getColor(R.color.white));
                mInsurance.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(insuranceFragment);
            }
        });

        mAnnualInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view4.setVisibility(View.VISIBLE);
                mAnnualInspection.setBackgroundColor(getResources().getColor(R.color.white));
                mAnnualInspection.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(annualInspectionRecordsFragment);
            }
        });

        mParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view6.setVisibility(View.VISIBLE);
                mParts.setBackgroundColor(getResources().getColor(R.color.white));
                mParts.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(PSFragment);
            }
        });

        mSpeedLimiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view5.setVisibility(View.VISIBLE);
                mSpeedLimiter.setBackgroundColor(getResources().getColor(R.color.white));
                mSpeedLimiter.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(speedLimiterRecordFragment);
            }
        });

        mLoadTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view8.setVisibility(View.VISIBLE);
                mLoadTest.setBackgroundColor(getResources().getColor(R.color.white));
                mLoadTest.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(loadTestRecordFragment);
            }
        });

        // The plan tab uses view10 and the contract tab below uses view9, the reverse of their
        // order here.
        mPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view10.setVisibility(View.VISIBLE);
                mPlan.setBackgroundColor(getResources().getColor(R.color.white));
                mPlan.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(maintenancePlanFragment);
            }
        });

        mContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view9.setVisibility(View.VISIBLE);
                mContract.setBackgroundColor(getResources().getColor(R.color.white));
                mContract.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(maintenanceContractFragment);
            }
        });

        mReconstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view12.setVisibility(View.VISIBLE);
                mReconstruction.setBackgroundColor(getResources().getColor(R.color.white));
                mReconstruction.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(reconstructionFragment);
            }
        });

        mRemoteMonitoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreView();
                view13.setVisibility(View.VISIBLE);
                mRemoteMonitoring.setBackgroundColor(getResources().getColor(R.color.white));
                mRemoteMonitoring.setTextColor(getResources().getColor(R.color.login_btn_color));
                showFragment(remoteMonitoringFragment);
            }
        });
    }

    // 还原controls
    private void restoreView() {
        // All thirteen indicators are hidden, so after the selecting handler runs, at most one is
        // visible.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);
        view6.setVisibility(View.GONE);
        view7.setVisibility(View.GONE);
        view8.setVisibility(View.GONE);
        view9.setVisibility(View.GONE);
        view10.setVisibility(View.GONE);
        view11.setVisibility(View.GONE);
        view12.setVisibility(View.GONE);
        view13.setVisibility(View.GONE);
        // me_bg_color_2 with gray text is the unselected look for every tab label. A new tab must
        // be added to both colour blocks here, or it would keep its highlight after another tab is
        // chosen.
        mBasicSituation.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mMaintenanceRecord.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mFault.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mInsurance.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mAnnualInspection.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mParts.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mSpeedLimiter.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mLoadTest.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mPlan.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mContract.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mReconstruction.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mRemoteMonitoring.setBackgroundColor(getResources().getColor(R.color.me_bg_color_2));
        mBasicSituation.setTextColor(Color.GRAY);
        mMaintenanceRecord.setTextColor(Color.GRAY);
        mFault.setTextColor(Color.GRAY);
        mInsurance.setTextColor(Color.GRAY);
        mAnnualInspection.setTextColor(Color.GRAY);
        mParts.setTextColor(Color.GRAY);
        mSpeedLimiter.setTextColor(Color.GRAY);
        mLoadTest.setTextColor(Color.GRAY);
        mPlan.setTextColor(Color.GRAY);
        mContract.setTextColor(Color.GRAY);
        mReconstruction.setTextColor(Color.GRAY);
        mRemoteMonitoring.setTextColor(Color.GRAY);
    }

    /**
     * Returns early when to is already the fragment recorded in mContent. Otherwise it records to,
     * hides from, and either adds to into fl_fragment (first time) or shows it (already added).
     * Unlike showFragment, it hides only the single from fragment rather than the whole list.
     */
    private void switchContent(Fragment from, Fragment to) {

        if (mContent != to) {
            mContent = to;
            mFragmentMan = getSupportFragmentManager();
            FragmentTransaction transaction = mFragmentMan.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fl_fragment, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }

        }

    }

    /**
     * Builds one transaction: it adds to if needed, hides every registered fragment, then shows
     * to. Selecting the tab that is already shown still runs a full transaction, which just hides
     * and re-shows the same page.
     */
    private void showFragment(Fragment to) {
        mFragmentMan = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentMan.beginTransaction();
        // A fragment instance can be added to a manager only once; adding it again throws
        // IllegalStateException, so the add is limited to the first time a page is shown.
        if (!to.isAdded()) {
            transaction.add(R.id.fl_fragment, to);
        }
        // The loop also hides to itself. Transaction operations run in the order recorded, so the
        // show call after the loop wins and to ends up visible.
        for (Fragment fragment : mFragments) {
            transaction.hide(fragment);
        }
        // commit schedules the transaction to run later on the main thread rather than applying it
        // now; onCreate uses commitNow where the order relative to later commits matters.
        transaction.show(to).commit();
    }


    @Override
    protected void onResume() {
        // Only forwards to the superclass; the screen does no extra work on resume.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only forwards to the superclass; the screen does no extra work on pause.
        super.onPause();
    }


    /**
     * Turns null into an empty string and returns any other value unchanged. TextUtils.isEmpty
     * checks only for null or zero length, so null gives "", "" gives "", and a single space " "
     * is returned as " " without trimming.
     */
    private String getContent(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
