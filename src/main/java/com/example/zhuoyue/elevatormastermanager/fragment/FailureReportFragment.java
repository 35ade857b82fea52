/*
 * Shows one failure report read-only: initViews, run from onActivityCreated, binds the form's
 * views, and assignment then fills them from a FailureReportInfoBean. Coded fields are turned into
 * display text by splitting on commas and looking each code up with StrKit.findKey. The maps for
 * those lookups (failure status, failure parts and out difficulty) live on the MyApplication
 * instance cached in onCreate. The trapped-people value decides which radio button is checked and
 * whether the three trapped-detail rows show. mContentMap links bean field names to the views that
 * show them. assignment writes to views directly, so it must be called only after
 * onActivityCreated has bound them.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.FailureReportInfoBean;
import com.example.zhuoyue.elevatormastermanager.bean.FileManagerBean;
import com.example.zhuoyue.elevatormastermanager.bean.StaffBean;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Description : 故障上报
 */

public class FailureReportFragment extends Fragment {

    /**
     * Bundle keys; newInstance stores a BreakDownReportItem under ARGUMENT2 or a TZSB_Info under
     * ARGUMENT3.
     */
    public static final String ARGUMENT1 = "argument1";
    public static final String ARGUMENT2 = "argument2";
    public static final String ARGUMENT3 = "argument3";

    private ImageView mBackImg;
    private TextView mTitleTxt;

    private String recordId;
    private String mTime;
    private String mLatitude;
    private String mLongitude;

    private LinViewPager mViewPager;
    private RadioButton mContentBtn;

    /**
     * Rows for trap time, out difficulty and trapped number. assignment hides all three when
     * trapped people is "0" and shows them for any other non-empty value.
     */
    private LinearLayout mCvTrapTime;
    private LinearLayout mCvOutDifficulty;
    private LinearLayout mCvTrappedNumber;
    private RadioGroup mBreakdownGroup;

    private BreakDownReportItem mBackModofyBean;
    private LinearLayout mRepairsTime;

    private Gson mGson;
    private int flag = 0;
    private int flag1 = 0;
    private int position;
    private TextView mTitleTxt_m;
    private MyApplication myApplication;
    private BreakDownReportItem mModofyBean;
    private List<StaffBean> staffList;
    private List<FileManagerBean> safetyList;
    private FailureReportInfoBean failureReportInfoBean;
    private RequestParams mRequestParams;
    private TZSB_Info mDevice;
    private DialogUtils mDialog;
    private SimpleDateFormat mSimpleDateFormat =
            new SimpleDateFormat("HH:mm:ss");

    private TextView mReportIdEdit;
    private TextView mReportNoEdit;
    private TextView mFailurePartsEdit;
    private TextView mMaintenanceCompanyEdit;
    private TextView mUseCompanyCodeEdit;
    private TextView mInternalCodeEdit;
    private TextView mSafetyNameEdit;
    private TextView mEquipmentCodeEdit;
    private TextView mAreaEdit;
    private TextView mAddressEdit;
    private TextView mBreakdownStatusEdit;
    private TextView mEquipmentFailureDescription;
    private TextView mRepairTimeEdit;
    private TextView mTrapTimeEdit;
    private RadioButton mBreakdowmConfirm;
    private RadioButton mBreakdowmCancel;

    /**
     * Maps a bean field name, such as "deviceCode", to the view showing that field, in the order
     * initViews adds them. The report number, failure parts, failure status and out difficulty
     * views are not entries.
     */
    private Map<String, TextView> mContentMap = new LinkedHashMap<>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    };
    private Button mAddBtn;
    TextView cet_out_difficulty;
    TextView cet_trapped_number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so assignment can read the code-to-text maps out_difficulty_map, failure_status_map
        // and failure_parts_map from the application object.
        myApplication = MyApplication.curApp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_failure_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view made in onCreateView. Views are bound only here, so every view
        // field stays null until this has run with a non-null root.
        View rootView = getView();
        if (rootView != null) {
            initViews(rootView);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Finds each form view in rootView and adds the views for plain fields to mContentMap under
     * the matching bean field name.
     */
    private void initViews(View rootView) {

        mCvTrapTime = (LinearLayout) rootView.findViewById(R.id.cv_breakdown_trapped_time);
        mCvOutDifficulty = (LinearLayout) rootView.findViewById(R.id.cv_cet_out_difficulty);
        mCvTrappedNumber = (LinearLayout) rootView.findViewById(R.id.cv_cet_trapped_number);

        mReportNoEdit = (TextView) rootView.findViewById(R.id.breakdown_no_edit);    // 故障报告编号
        // The report number view is hidden, although assignment still writes the failure number
        // into it.
        mReportNoEdit.setVisibility(View.GONE);
        mFailurePartsEdit = (TextView) rootView.findViewById(R.id.failureparts_edit);    // 故障部位
        mMaintenanceCompanyEdit = (TextView) rootView.findViewById(R.id.breakdown_unit_edit);    // 维保单位
        mContentMap.put("maintenUnitCode", mMaintenanceCompanyEdit);
        mUseCompanyCodeEdit = (TextView) rootView.findViewById(R.id.breakdown_useUnit_edit);    // 使用单位
        mContentMap.put("useUnitName", mUseCompanyCodeEdit);
        mInternalCodeEdit = (TextView) rootView.findViewById(R.id.breakdown_internalCode_edit);    // 内部编号
        mContentMap.put("internalCode", mInternalCodeEdit);
        mSafetyNameEdit = (TextView) rootView.findViewById(R.id.breakdown_manager_edit);    // 管理员
        mContentMap.put("safetyOfficer", mSafetyNameEdit);

        mEquipmentCodeEdit = (TextView) rootView.findViewById(R.id.breakdown_equipmentCode_edit);    // 设备编号
        mContentMap.put("deviceCode", mEquipmentCodeEdit);
        mAreaEdit = (TextView) rootView.findViewById(R.id.breakdown_equipmentArea_edit);    // 所在区域
        mContentMap.put("deviceArea", mAreaEdit);
        mAddressEdit = (TextView) rootView.findViewById(R.id.breakdown_equipmentAddress_edit);
        mContentMap.put("deviceAddr", mAddressEdit);

        mBreakdownStatusEdit = (TextView) rootView.findViewById(R.id.breakdown_failure_edit);
        mEquipmentFailureDescription = (TextView) rootView.findViewById(R.id.et_equipment_failure_description);
        mContentMap.put("failureStatusRemark", mEquipmentFailureDescription);

        mRepairTimeEdit = (TextView) rootView.findViewById(R.id.breakdown_repairsTime_edit);
        mContentMap.put("reportTime", mRepairTimeEdit);
        mBreakdownGroup = (RadioGroup) rootView.findViewById(R.id.breakdown_group);
        mTrapTimeEdit = (TextView) rootView.findViewById(R.id.breakdown_trappedTime_edit);
        mContentMap.put("trappedTime", mTrapTimeEdit);
        mBreakdowmConfirm = (RadioButton) rootView.findViewById(R.id.breakdown_confirm_btn);
        mBreakdowmCancel = (RadioButton) rootView.findViewById(R.id.breakdown_cancel_btn);
        // setCompoundDrawables draws a drawable only within the bounds already set on it. Each
        // radio icon therefore gets an 80 by 80 pixel box before it is attached on the left.
        Drawable drawable = getResources().getDrawable(R.drawable.rb_conform_selector);
        drawable.setBounds(0, 0, 80, 80);
        mBreakdowmConfirm.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable1 = getResources().getDrawable(R.drawable.rb_not_conform_selector);
        drawable1.setBounds(0, 0, 80, 80);
        mBreakdowmCancel.setCompoundDrawables(drawable1, null, null, null);

        cet_out_difficulty = (TextView)rootView.findViewById(R.id.cet_out_difficulty);
        cet_trapped_number = (TextView)rootView.findViewById(R.id.cet_trapped_number);
        mContentMap.put("trappedNumber", cet_trapped_number);
    }

    /**
     * Copies the display fields from the bean into the bound views and stores its staff and safety
     * lists; null strings go through getContent and show as empty. When the bean's out difficulty,
     * failure parts or trapped-people value is empty, the matching views and radio state keep
     * whatever they showed before.
     */
    public void assignment(FailureReportInfoBean failureReportInfoBean) {
        staffList = failureReportInfoBean.getStaffList();
        safetyList = failureReportInfoBean.getSafetyList();

        mReportNoEdit.setText(getContent(failureReportInfoBean.getFailureNo()));    // 故障报告编号
        mMaintenanceCompanyEdit.setText(getContent(failureReportInfoBean.getMaintenUnitCode()));    // 维保单位
        mUseCompanyCodeEdit.setText(getContent(failureReportInfoBean.getUseUnitName()));    // 使用单位
        mInternalCodeEdit.setText(getContent(failureReportInfoBean.getInternalCode()));    // 内部编号

        mEquipmentCodeEdit.setText(getContent(failureReportInfoBean.getDeviceCode()));    // 设备编号
        mAreaEdit.setText(getContent(failureReportInfoBean.getDeviceArea()));    // 所在区域
        mAddressEdit.setText(getContent(failureReportInfoBean.getDeviceAddr()));
        mRepairTimeEdit.setText(getContent(failureReportInfoBean.getReportTime()));
        mTrapTimeEdit.setText(getContent(failureReportInfoBean.getTrappedTime()));

        cet_trapped_number.setText(getContent(failureReportInfoBean.getTrappedNumber()));
        // Out difficulty holds a single code and is translated only when present; otherwise
        // cet_out_difficulty keeps its current text.
        if (!TextUtils.isEmpty(failureReportInfoBean.getOutDifficulty())){
            cet_out_difficulty.setText(StrKit.findKey(failureReportInfoBean.getOutDifficulty(),myApplication.out_difficulty_map ));
        }
        // A null getFailureStatus() is read as empty, because split() on null throws
        // NullPointerException.
        String failureStatus = getContent(failureReportInfoBean.getFailureStatus());
        // Each comma-separated status code is mapped to text and rejoined with commas, with none
        // after the last. For "a,b" the result is findKey("a") + "," + findKey("b"). An empty
        // status still makes one lookup, because Java's split returns a one-element array holding
        // "" for an empty string.
        String[] split_failure = failureStatus.split(",");
        String tmp_1 = "";
        for (int i = 0; i < split_failure.length; i++) {
            if (i == split_failure.length - 1) {
                tmp_1 += StrKit.findKey(split_failure[i], myApplication.failure_status_map);
            } else {
                tmp_1 += StrKit.findKey(split_failure[i], myApplication.failure_status_map) + ",";
            }
        }
        // 故障部位
        String failure_part = failureReportInfoBean.getFaultpart();
        // Failure parts are translated the same way, but only when the bean has any. The view is
        // set only when the joined text is non-empty, so an empty result leaves the old text in
        // place.
        if (failure_part != null && !TextUtils.isEmpty(failure_part)) {
            String[] split_part = failure_part.split(",");
            String tmp_fp = "";
            for (int i = 0; i < split_part.length; i++) {
                if (i == split_part.length - 1) {
                    tmp_fp += StrKit.findKey(split_part[i], myApplication.failure_parts_map);
                } else {
                    tmp_fp += StrKit.findKey(split_part[i], myApplication.failure_parts_map) + ",";
                }
            }
            if (!TextUtils.isEmpty(tmp_fp)) {
                mFailurePartsEdit.setText(tmp_fp);    // 故障部位
            }
        }

        mBreakdownStatusEdit.setText(tmp_1);    // 故障状况
        mEquipmentFailureDescription.setText(getContent(failureReportInfoBean.getFailureStatusRemark()));    // 故障描述

        mSafetyNameEdit.setText(getContent(failureReportInfoBean.getSafetyOfficer()));

        // With a null or empty trapped-people value, neither the buttons nor the trap rows change.
        if (!TextUtils.isEmpty(failureReportInfoBean.getTrappedPeople())) {
            if (failureReportInfoBean.getTrappedPeople().equals("0")) {
                mBreakdowmCancel.setChecked(true);
                mCvOutDifficulty.setVisibility(View.GONE);
                mCvTrapTime.setVisibility(View.GONE);
                mCvTrappedNumber.setVisibility(View.GONE);
            }
            else {
                mBreakdowmConfirm.setChecked(true);
                mCvOutDifficulty.setVisibility(View.VISIBLE);
                mCvTrapTime.setVisibility(View.VISIBLE);
                mCvTrappedNumber.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Returns target itself unless it is null, in which case it returns "". An empty string fails
     * the first test, passes the null test and comes back unchanged, so null gives "", "" gives ""
     * and "abc" gives "abc".
     */
    private String getContent(String target) {
        return !TextUtils.isEmpty(target) ? target : target != null ? target : "";
    }

    /**
     * Reads the comma-separated text of a view and maps each piece through StrKit.findVals with
     * the given map, rejoining with commas and no trailing comma. For text "x,y" it returns
     * findVals("x") + "," + findVals("y"). Empty text still makes one lookup of "". String
     * concatenation means the result is never null.
     */
    @NonNull
    private String getVals(TextView trappedNumberEdit, Map<String, String> map) {
        String ss = trappedNumberEdit.getText().toString();
        String[] splits = ss.split(",");
        String number = "";
        for (int i = 0; i < splits.length; i++) {
            if (i == splits.length - 1) {
                number += StrKit.findVals(splits[i], map);
            } else {
                number += StrKit.findVals(splits[i], map) + ",";
            }
        }
        return number;
    }

    /**
     * Builds a fragment whose arguments hold the report item under ARGUMENT2.
     */
    public static FailureReportFragment newInstance(BreakDownReportItem device) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT2, device);
        FailureReportFragment fragment = new FailureReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment whose arguments hold the device under ARGUMENT3.
     */
    public static FailureReportFragment newInstance(TZSB_Info device) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT3, device);
        FailureReportFragment fragment = new FailureReportFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public Dialog getDialog() {
        return dialog;
    }

    private Dialog dialog;

    private void registerListener() {
    }
}
