/*
 * Shows an editable form for a device fault report and sends it to the server for saving or
 * submitting. The form is prefilled from a report item (argument key ARGUMENT2) or a device record
 * (ARGUMENT3) that a newInstance factory puts in the arguments. onCreate must read those arguments
 * before onActivityCreated calls initViews, which fills the views and registers the listeners.
 * Lists in MyApplication drive the pickers for fault status, fault parts and escape situation, and
 * label-to-code maps there convert values both ways. refreshData posts every field and, on
 * success, posts EventBus events and keeps the returned item, so a later save or submit carries
 * its id.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.BaseActivity;
import com.example.zhuoyue.elevatormastermanager.activity.ChooseListActivity;
import com.example.zhuoyue.elevatormastermanager.adapter.ChooseItemAdapte;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.FailureReportInfoBean;
import com.example.zhuoyue.elevatormastermanager.bean.FileManagerBean;
import com.example.zhuoyue.elevatormastermanager.bean.IsSubmitBean;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.StaffBean;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DateUtils;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.ClearEditText;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * describe: 新增故障报告
 */

public class NewFailureReportFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, RadioGroup.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Set in onCreate and used as the context for dialogs, the network checks, the application
     * object and finishing the screen; initViews and onClick rely on it being set first.
     */
    private BaseActivity hostActivity;

    private ClearEditText mReportNoEdit;
    private EditText mFailurePartsEdit;
    private ClearEditText mMaintenanceCompanyEdit;
    private TextView mUseCompanyCodeEdit;
    private TextView mInternalCodeEdit;
    private TextView mEquipmentCodeEdit;
    private ClearEditText mAddressEdit;
    private ClearEditText mAreaEdit;
    private EditText mBreakdownStatusEdit;
    private EditText mRepairTimeEdit;
    /**
     * The report being edited, taken from ARGUMENT2 and replaced by the server's copy after each
     * successful send; while it is non-null the buttons skip their blank-status check, and its id,
     * when present, is sent so the same record is changed.
     */
    private BreakDownReportItem mModofyBean;
    private TextView mSafetyNameEdit;
    private LinearLayout mCvTrapTime;//被困时间

    /**
     * Captured once in initViews, so every recreated picker opens at that moment's date and time,
     * not at the time it is reopened.
     */
    private Calendar mCalendar;
    private DatePickerDialog mRepairPickerDialog;
    private TimePickerDialog mTimePickerDialog;
    /**
     * Holds the picked date between onDateSet and onTimeSet, where the time is appended; it is
     * emptied again after each pick.
     */
    private String mTime;
    private RadioGroup mBreakdownGroup;
    private RadioButton mBreakdowmConfirm;

    private TextView mTitleTxt;
    private ImageView mBackImg;
    /**
     * Copied from the edited report in initViews; refreshData reads the id from mModofyBean, not
     * from this field.
     */
    private String id;

    private LinearLayout mCvOutDifficulty;
    private LinearLayout mCvTrappedNumber;
    EditText cet_out_difficulty;//脱困情况
    private RadioButton mContentBtn;
    ClearEditText cet_trapped_number;//被困人数
    private RadioButton mBreakdowmCancel;
    private LinearLayout mRepairsTime;//救援到达时间
    /**
     * Device record from ARGUMENT3, used only to prefill the device fields of a new report.
     */
    private TZSB_Info mDevice;


    private LinViewPager mViewPager;
    private TextView mTitleTxt_m;
    /**
     * Keys are server parameter names and values are the views whose text is sent under them; the
     * LinkedHashMap keeps the insertion order, so parameters are added in the order initViews
     * registered them.
     */
    private Map<String, TextView> mContentMap = new LinkedHashMap<>();
    private int position;
    private List<StaffBean> staffList;
    private List<FileManagerBean> safetyList;
    private Dialog dialog;

    private String mLongitude;
    private String mLatitude;
    private String deviceCode;
    private String recordId;

    private MyApplication myApplication;
    private ClearEditText mReportIdEdit;
    private EditText mEquipmentFailureDescription;

    /**
     * Bundle keys for the arguments; onCreate reads only ARGUMENT2 and ARGUMENT3.
     */
    public static final String ARGUMENT1 = "argument1";
    public static final String ARGUMENT2 = "argument2";
    public static final String ARGUMENT3 = "argument3";
    private FailureReportInfoBean failureReportInfoBean;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity()就是你所要显示Fragment的Activity
        hostActivity = ((BaseActivity) getActivity());
        myApplication = (MyApplication) hostActivity.getApplication();
        // getArguments returns null when the fragment is built directly instead of through
        // newInstance; both beans then stay null and the form starts empty.
        Bundle arguments = getArguments();
        if (null != arguments) {
            mModofyBean = (BreakDownReportItem) arguments.getSerializable(ARGUMENT2);
            mDevice = (TZSB_Info) arguments.getSerializable(ARGUMENT3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_frag_failure_report, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here rather than in onCreate because it needs the inflated view from
        // getView() and the hostActivity set in onCreate.
        initViews(getView());

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews(View view) {

        // The adapter is created once and reused by every drop-down list, with new data set before
        // each show.
        if (mChooseAdapter == null) {
            mChooseAdapter = new ChooseItemAdapte(hostActivity);
        }

        mGson = new Gson();
        mDialog = new DialogUtils(hostActivity);

        mBackModofyBean = (BreakDownReportItem) hostActivity.getIntent().getSerializableExtra("modify");

        // refreshData replaces these parameters with a fresh set for another endpoint on every
        // call, so values from one send never carry into the next.
        mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/failureReport/saveFailureReportInfo");

        // 标题
        mTitleTxt = view
                .findViewById(R.id.head_title_name);

        // 返回
        mBackImg = view
                .findViewById(R.id.head_back_img);

        mCvTrapTime = view.findViewById(R.id.cv_breakdown_trapped_time);

        mCvOutDifficulty = view.findViewById(R.id.cv_cet_out_difficulty);

        mCvTrappedNumber = view.findViewById(R.id.cv_cet_trapped_number);

        mRepairsTime = view.findViewById(R.id.ll_repairs_time);

        mCalendar = Calendar.getInstance();
        // Calendar months are 0-based, the same as DatePickerDialog expects, so no adjustment is
        // needed when opening.
        mRepairPickerDialog = new DatePickerDialog(getActivity(), this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // The final true makes the time picker use the 24-hour clock.
        mTimePickerDialog = new TimePickerDialog(getContext(), this, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);

        mReportNoEdit = (ClearEditText) view.findViewById(R.id.breakdown_no_edit);
        // The report number view is hidden, although assignment still fills it when an existing
        // report is edited.
        mReportNoEdit.setVisibility(View.GONE);
        mFailurePartsEdit = (EditText) view.findViewById(R.id.failureparts_edit);
        mMaintenanceCompanyEdit = view.findViewById(R.id.breakdown_unit_edit);
        // Each put registers a view whose text refreshData sends under this key; views not in the
        // map, such as status and parts, are sent separately after code conversion.
        mContentMap.put("maintenUnitCode", mMaintenanceCompanyEdit);
        mUseCompanyCodeEdit = view.findViewById(R.id.breakdown_useUnit_edit);
        mContentMap.put("useUnitName", mUseCompanyCodeEdit);
        mInternalCodeEdit = view.findViewById(R.id.breakdown_internalCode_edit);
        mContentMap.put("internalCode", mInternalCodeEdit);
        mSafetyNameEdit = view.findViewById(R.id.breakdown_manager_edit);
        mContentMap.put("safetyOfficer", mSafetyNameEdit);
        mEquipmentCodeEdit = view.findViewById(R.id.breakdown_equipmentCode_edit);
        mContentMap.put("deviceCode", mEquipmentCodeEdit);
        mAreaEdit = view.findViewById(R.id.breakdown_equipmentArea_edit);
        mContentMap.put("deviceArea", mAreaEdit);
        mAddressEdit = view.findViewById(R.id.breakdown_equipmentAddress_edit);
        mContentMap.put("deviceAddr", mAddressEdit);
        mBreakdownStatusEdit = (EditText) view.findViewById(R.id.breakdown_failure_edit);
        mEquipmentFailureDescription = view.findViewById(R.id.et_equipment_failure_description);
        mContentMap.put("failureStatusRemark", mEquipmentFailureDescription);
        mRepairTimeEdit = (EditText) view.findViewById(R.id.breakdown_repairsTime_edit);

        mBreakdownGroup = (RadioGroup) view.findViewById(R.id.breakdown_group);
        mTrapTimeEdit = view.findViewById(R.id.breakdown_trappedTime_edit);
        mContentMap.put("trappedTime", mTrapTimeEdit);

        mBreakdowmConfirm = (RadioButton) view.findViewById(R.id.breakdown_confirm_btn);
        mBreakdowmCancel = (RadioButton) view.findViewById(R.id.breakdown_cancel_btn);

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 80 by 80
        // pixels first; without bounds the icon would not size correctly.
        Drawable drawable1 = getResources().getDrawable(R.drawable.rb_conform_selector_2);
        drawable1.setBounds(0, 0, 80, 80);
        mBreakdowmConfirm.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.rb_not_conform_selector_2);
        drawable2.setBounds(0, 0, 80, 80);
        mBreakdowmCancel.setCompoundDrawables(drawable2, null, null, null);

        cet_out_difficulty = view.findViewById(R.id.cet_out_difficulty);
        cet_trapped_number = view.findViewById(R.id.cet_trapped_number);
        mContentMap.put("trappedNumber", cet_trapped_number);

        // 设置标题
        mTitleTxt
                .setText(getString(R.string.increase_breakdown));

        // The fragment's own toolbar is hidden, while the title and back views inside the layout
        // are still looked up and set.
        view.findViewById(R.id.toolbar_frag_failure_report).setVisibility(View.GONE);

        // An existing report with an id fills every field through assignment; otherwise device
        // data is copied first and then, if a report without an id was passed, its values
        // overwrite the device ones.
        if (mModofyBean != null && mModofyBean.getId() != null) {
            // 将必填信息赋给常量
            assignment(mModofyBean);
            id = mModofyBean.getId();
        } else {
            if (mDevice != null) {
                // Only the safety officer goes through getContent here; the other device values
                // are set as returned.
                mSafetyNameEdit.setText(getContent(mDevice.getAqglry()));
                mMaintenanceCompanyEdit.setText(mDevice.getWbdwdm());
                mMaintenanceCompanyEdit.setClearIconVisible(false);
                mUseCompanyCodeEdit.setText(mDevice.getSydwmc());
                mInternalCodeEdit.setText(mDevice.getDwnbbh());
                mEquipmentCodeEdit.setText(mDevice.getSbzcdm());
                mAreaEdit.setText(mDevice.getSbsyqymc());
                mAreaEdit.setClearIconVisible(false);
                mAddressEdit.setText(mDevice.getSbsydd());
                mAddressEdit.setClearIconVisible(false);
            }
            if (mModofyBean != null) {
                mSafetyNameEdit.setText(getContent(mModofyBean.getSafetyOfficer()));
                mMaintenanceCompanyEdit.setText(getContent(mModofyBean.getMaintenUnitCode()));
                mMaintenanceCompanyEdit.setClearIconVisible(false);
                mUseCompanyCodeEdit.setText(getContent(mModofyBean.getUseUnitName()));
                mInternalCodeEdit.setText(getContent(mModofyBean.getInternalCode()));
                mEquipmentCodeEdit.setText(getContent(mModofyBean.getDeviceCode()));
                // The area here is turned from its stored key into a label with the equipment area
                // map before display.
                String ad = StrKit.findKey(getContent(mModofyBean.getDeviceArea()), myApplication.equipment_area_map);
                mAreaEdit.setText(getContent(ad));
                mAreaEdit.setClearIconVisible(false);
                mAddressEdit.setText(getContent(mModofyBean.getDeviceAddr()));
                mAddressEdit.setClearIconVisible(false);
            }
        }

        // Listeners are attached after the fields are filled, so setChecked in assignment does not
        // trigger onCheckedChanged; assignment sets the row visibility itself for that reason.
        registerListener();

    }

    /**
     * 将信息赋值给常量
     */
    private void assignment(BreakDownReportItem mModofyBean) {
        // The staff and safety lists are only kept in fields here; the form does not show them.
        staffList = mModofyBean.getStaffList();
        safetyList = mModofyBean.getSafetyList();
        mReportNoEdit.setText(getContent(mModofyBean.getFailureNo()));
        mReportNoEdit.setClearIconVisible(false);
        mMaintenanceCompanyEdit.setText(getContent(mModofyBean.getMaintenUnitCode()));
        mMaintenanceCompanyEdit.setClearIconVisible(false);
        mUseCompanyCodeEdit.setText(getContent(mModofyBean.getUseUnitName()));
        mInternalCodeEdit.setText(getContent(mModofyBean.getInternalCode()));
        mEquipmentCodeEdit.setText(getContent(mModofyBean.getDeviceCode()));
        mAreaEdit.setText(getContent(mModofyBean.getDeviceArea()));
        mAreaEdit.setClearIconVisible(false);
        mAddressEdit.setText(getContent(mModofyBean.getDeviceAddr()));
        mAddressEdit.setClearIconVisible(false);
        // The rescue arrival row is made visible only when the report has a report time; otherwise
        // it keeps the layout's visibility.
        if (!TextUtils.isEmpty(mModofyBean.getReportTime())) {
            mRepairsTime.setVisibility(View.VISIBLE);
            mRepairTimeEdit.setText(getContent(mModofyBean.getReportTime()));
        }

        mTrapTimeEdit.setText(getContent(mModofyBean.getTrappedTime()));
        mTrapTimeEdit.setClearIconVisible(false);
        cet_trapped_number.setText(getContent(mModofyBean.getTrappedNumber()));
        cet_trapped_number.setClearIconVisible(false);
        // The escape situation is stored as a code and shown as its label from out_difficulty_map.
        cet_out_difficulty.setText(StrKit.findKey(mModofyBean.getOutDifficulty(), myApplication.out_difficulty_map));
        // A null getFailureStatus() is read as empty. Each comma-separated code is turned
        // into its label and joined again, e.g. "2,5" becomes "label2,label5".
        String[] fs = getContent(mModofyBean.getFailureStatus()).split(",");
        String mS = "";
        for (int i = 0; i < fs.length; i++) {
            if (i == fs.length - 1) {
                mS += StrKit.findKey(fs[i], myApplication.failure_status_map);
            } else {
                mS += StrKit.findKey(fs[i], myApplication.failure_status_map) + ",";

            }
        }

        //判断是否存在故障配件
        if (mModofyBean.getFaultpart() != null && !TextUtils.isEmpty(mModofyBean.getFaultpart())) {

            // Fault parts use the same code-to-label join as the status, for example "1,4" becomes
            // "label1,label4"; the field is only overwritten when the joined result is not empty.
            String[] fs1 = mModofyBean.getFaultpart().split(",");

            String mS1 = "";
            for (int i = 0; i < fs1.length; i++) {

                if (i == fs1.length - 1) {
                    mS1 += StrKit.findKey(fs1[i], myApplication.failure_parts_map);
                } else {
                    mS1 += StrKit.findKey(fs1[i], myApplication.failure_parts_map) + ",";

                }
            }

            if (!TextUtils.isEmpty(mS1)) {
                mFailurePartsEdit.setText(mS1);
            }
        }

        mBreakdownStatusEdit.setText(mS);
        mEquipmentFailureDescription.setText(getContent(mModofyBean.getFailureStatusRemark()));
        mSafetyNameEdit.setText(getContent(mModofyBean.getSafetyOfficer()));

        // A trappedPeople value of "0" selects "no" and hides the three trapped rows; any other
        // non-empty value selects "yes" and shows them; an empty value leaves the group unchecked
        // and the rows as laid out.
        if (!TextUtils.isEmpty(mModofyBean.getTrappedPeople())) {
            if (mModofyBean.getTrappedPeople().equals("0")) {
                mBreakdowmCancel.setChecked(true);

                mCvOutDifficulty.setVisibility(View.GONE);
                mCvTrapTime.setVisibility(View.GONE);
                mCvTrappedNumber.setVisibility(View.GONE);
            } else {
                mBreakdowmConfirm.setChecked(true);

                mCvOutDifficulty.setVisibility(View.VISIBLE);
                mCvTrapTime.setVisibility(View.VISIBLE);
                mCvTrappedNumber.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Attaches click handling to the back button, the rescue time, status, escape situation and
     * fault parts fields, and change handling to the trapped-people radio group.
     */
    private void registerListener() {
        mBackImg.setOnClickListener(this);
        mRepairTimeEdit.setOnClickListener(this);
        mBreakdownStatusEdit.setOnClickListener(this);
        cet_out_difficulty.setOnClickListener(this);
        mBreakdownGroup.setOnCheckedChangeListener(this);
        mFailurePartsEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A new drop-down dialog is inflated on every click and stored in dialog, replacing the
        // previous one, even for ids that never show it.
        ListView mListView = getDropDownView();
        switch (viewId) {

            case R.id.breakdown_accomplishTime_edit:
                // flag records which field the picked date and time belong to; onTimeSet reads it
                // after both pickers close.
                flag = 5;
                mRepairPickerDialog.show();
                break;

            case R.id.breakdown_arriveTime_edit:
                flag = 4;
                mRepairPickerDialog.show();
                break;

             case R.id.breakdown_repairsTime_edit:     // 救援到达时间
                flag = 3;
                mRepairPickerDialog.show();
                break;

            case R.id.breakdown_failure_edit:     // 设备故障状态/选择
                // The status labels are chosen in a separate screen; its result arrives in
                // onActivityResult under CHOOSE_REQUEST.
                Intent mIntent = new Intent(getActivity(), ChooseListActivity.class);
                mIntent.putStringArrayListExtra("data", myApplication.failure_status_list);
                startActivityForResult(mIntent, CHOOSE_REQUEST);

                break;

            case R.id.breakdown_process_edit:
                mChooseAdapter.setData(myApplication.failure_process_status_list);
                mListView.setAdapter(mChooseAdapter);
                // The dialog is shown only when the list has entries, so an empty list opens
                // nothing.
                if (myApplication.failure_process_status_list.size() > 0) {
                    dialog.show();
                }
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (!TextUtils.isEmpty((String) parent.getAdapter().getItem(position))) {
                            dialog.dismiss();
                        }

                    }
                });

                break;


            case R.id.cet_out_difficulty:     // 脱困情况/选择
                mChooseAdapter.setData(myApplication.out_difficulty_list);
                mListView.setAdapter(mChooseAdapter);
                if (myApplication.out_difficulty_list.size() > 0) {
                    dialog.show();
                }
                // The dialog is made non-cancelable in getDropDownView, so the back key is handled
                // here to close it and is consumed by returning true.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String bean = (String) parent.getAdapter()
                                .getItem(position);
                        // Tapping an empty entry leaves the field unchanged and the dialog open.
                        if (!TextUtils.isEmpty(bean)) {
                            cet_out_difficulty.setText(bean);
                            dialog.dismiss();
                        }

                    }
                });

                break;


            case R.id.failureparts_edit:  //故障配件
                mIntent = new Intent(getActivity(), ChooseListActivity.class);
                mIntent.putStringArrayListExtra("data", myApplication.failure_parts_list);
                // The parts picker gets the extra type "0", and its result is routed by RESULTDESC
                // to the parts field.
                mIntent.putExtra("type", "0");
                startActivityForResult(mIntent, RESULTDESC);

                break;

            case R.id.btn_save:
                // 保存
                if (mModofyBean == null && TextUtils.isEmpty(mBreakdownStatusEdit.getText().toString())) {
                    ToastUtils.showShort(getActivity(), "设备故障状态不能为空");
                    return;
                }
                // When offline, the save branch does not call refreshData, so no message appears;
                // the submit branch shows the network error toast instead.
                if (NetUtils.isNetworkConnected(hostActivity)) {
                    refreshData(ParamConstant.STATUS_SAVE, 0);
                }
                break;
            case R.id.btn_submit:
                if (NetUtils.isNetworkConnected(hostActivity)) {
                    if (mModofyBean != null || !TextUtils.isEmpty(mBreakdownStatusEdit.getText().toString())) {

                        // 提交
                        final SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                        mSweetAlertDialog.setTitleText(getString(R.string.confirm_to_submit));
                        mSweetAlertDialog.setConfirmText(getString(R.string.confirm));
                        mSweetAlertDialog.setCancelText(getString(R.string.cancel));
                        mSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                refreshData(ParamConstant.STATUS_SUBMIT, 0);
                            }
                        });
                        mSweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        mSweetAlertDialog.show();
                    } else {
                        ToastUtils.showShort(getActivity(), "设备故障状态不能为空");
                        return;
                    }
                } else {
                    Toast.makeText(hostActivity, getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.head_back_img:
                // 返回键
                hostActivity.finish();
                break;
            default:

                break;
        }

    }

    /**
     * Builds the fragment for an existing or partly filled report, stored under ARGUMENT2.
     */
    public static NewFailureReportFragment newInstance(BreakDownReportItem param) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT2, param);

        NewFailureReportFragment fragment = new NewFailureReportFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds the fragment for a new report on a given device, stored under ARGUMENT3.
     */
    public static NewFailureReportFragment newInstance(TZSB_Info param) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT3, param);

        NewFailureReportFragment fragment = new NewFailureReportFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Sends the report to the server with the given state; d is never read. A blank status is
     * rejected only when status equals STATUS_SUBMIT; the save and submit buttons pass
     * STATUS_SAVE and STATUS_SUBMIT, the faultState values the list shows as saved and submitted.
     */
    public void refreshData(final String status, int d) {
        if (ParamConstant.STATUS_SUBMIT.equals(status) && TextUtils.isEmpty(mBreakdownStatusEdit.getText().toString())) {
            ToastUtils.showShort(getActivity(), "设备故障状态不能为空");
            return;
        }
        if (NetUtils.isNetworkConnected(hostActivity)) {

            // This formatter and date are built on each call, while the sent report time comes
            // from DateUtils.currentDatetime().
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();

            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/saveWbFaultComplaints");

            // The id is added only for a report that already has one, so the first save creates a
            // record and later sends, after mModofyBean is replaced, target it.
            if (mModofyBean != null && !TextUtils.isEmpty(mModofyBean.getId())) {
                mRequestParams.addBodyParameter("id", mModofyBean.getId());
            }
            mRequestParams.addBodyParameter("faultState", status);

            // reportTime is always the current time at sending, not the value shown in the rescue
            // time field.
            String time = DateUtils.currentDatetime();
            mRequestParams.addBodyParameter("reportTime", time);

            // When trapped people is "yes", the number, the escape situation and the trapped time
            // are all required. Each failed check returns before the loading dialog is started.
            if (R.id.breakdown_confirm_btn == mBreakdownGroup.getCheckedRadioButtonId()) {
                mRequestParams.addBodyParameter("trappedPeople", "1");
                if (TextUtils.isEmpty(cet_trapped_number.getText().toString())) {
                    ToastUtils.showShort(getActivity(), "被困人数不能为空");
                    return;
                } else if (TextUtils.isEmpty(cet_out_difficulty.getText().toString())) {
                    ToastUtils.showShort(getActivity(), "脱困情况能为空");
                    return;
                } else if (TextUtils.isEmpty(mTrapTimeEdit.getText().toString())) {
                    ToastUtils.showShort(getActivity(), "被困时间不能为空");
                    return;
                }
            } else {
                // With "no" selected, the three trapped fields are cleared so they go out empty:
                // trappedTime and trappedNumber through mContentMap and outDifficulty through the
                // lookup below.
                mRequestParams.addBodyParameter("trappedPeople", "0");

                mTrapTimeEdit.setText("");
                cet_out_difficulty.setText("");
                cet_trapped_number.setText("");

            }
            // The escape label shown in the field is turned back into its code before sending.
            mRequestParams.addBodyParameter("outDifficulty", StrKit.findVals(cet_out_difficulty
                    .getText().toString(), myApplication.out_difficulty_map));
            // Status and parts labels are converted to comma-separated codes, the reverse of the
            // join in assignment.
            String mS = getVals(mBreakdownStatusEdit, myApplication.failure_status_map);

            //故障配件
            String mS1 = getVals(mFailurePartsEdit, myApplication.failure_parts_map);

            mRequestParams.addBodyParameter("failureStatus", getContent(mS));
            mRequestParams.addBodyParameter("faultpart", getContent(mS1));


            // Every registered view is sent under its key, with null or empty text sent as an
            // empty string through getContent.
            for (String a : mContentMap.keySet()) {
                TextView mTextView = mContentMap.get(a);
                if (mTextView != null) {
                    mRequestParams.addBodyParameter(a, getContent(mTextView.getText().toString()));
                }
            }
            // The loading dialog starts only after all checks have passed, so an early return
            // never leaves it open; onFinished closes it.
            mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    x.http().post(mRequestParams, new CustomCommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                Log.e("bm", "result = " + result.toString());
                                Type type = new TypeToken<Result<BreakDownReportItem>>() {
                                }.getType();
                                // The reply is parsed as a Result wrapping report items; an empty
                                // reply skips parsing and no events are posted.
                                Result<BreakDownReportItem> mResult = mGson.fromJson(result, type);
                                if (mResult != null) {
                                    // getActivity() is null once the fragment is detached, so the
                                    // toast is skipped in that case.
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), mResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    // For a submit, an IsSubmitBean with the submitted state is
                                    // posted before the report itself.
                                    if (ParamConstant.STATUS_SUBMIT.equals(status)) {
                                        // 提交成功
                                        IsSubmitBean bean = new IsSubmitBean();
                                        bean.setFaultState(ParamConstant.STATUS_SUBMIT);
                                        EventBus.getDefault().post(bean);       //发Event
                                    }
                                    // 通知列表更新
                                    BreakDownReportItem savedReport = mResult.getList().get(0);
                                    mModofyBean = savedReport;   // 再次保存/提交时带上 id，改这一单
                                    EventBus.getDefault().post(savedReport);       //发Event
                                }


                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                            // onFinished runs after success, error or cancel, so the loading
                            // dialog closes in every case.
                            if (mDialog != null && mDialog.isDialogShow()) {
                                mDialog.closeDialog();
                            }

                        }
                    });
                }
            }).

                    start();

        } else

        {
            Toast.makeText(hostActivity, getString(R.string.network_Error), Toast.LENGTH_SHORT).

                    show();
        }

    }

    /**
     * Turns null or empty text into an empty string so request parameters and view text never
     * receive null.
     */
    private String getContent(String content) {
        if (TextUtils.isEmpty(content) || content == null) {
            return "";
        } else {
            return content;
        }
    }

    /**
     * Target of the pending date and time pick: 3 for rescue arrival, 4 and 5 set by other ids;
     * onTimeSet writes only for 3.
     */
    private int flag = 0;
    private int flag1 = 0;

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, hence the +1, and no zero padding is added, so day 7 of month
        // index 2 yields "-3-7" after the year.
        mTime = String.valueOf(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        // Picking a date always opens the time picker, so a value is written only after both steps
        // are done.
        mTimePickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Two spaces separate date and time, again unpadded: hour 9 and minute 5 append "9:5".
        mTime = mTime + "  " + hourOfDay + ":" + minute;

        if (flag == 3)
            mRepairTimeEdit.setText(mTime);

        mTime = "";
        flag = 0;
        // Both pickers are rebuilt at mCalendar's original values, so the next pick starts from
        // that moment rather than from the last choice.
        if (mRepairPickerDialog != null && mTimePickerDialog != null) {
            mRepairPickerDialog.dismiss();
            mTimePickerDialog.dismiss();
            mRepairPickerDialog = null;
            mTimePickerDialog = null;
            mRepairPickerDialog = new DatePickerDialog(getActivity(), this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            mTimePickerDialog = new TimePickerDialog(getContext(), this, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
        }
    }

    @NonNull
    private String getVals(EditText bean, Map<String, String> map) {
        String[] fs = bean.getText().toString().split(",");
        String mS = "";
        for (int i = 0; i < fs.length; i++) {
            if (i == fs.length - 1) {
                mS += StrKit.findVals(fs[i], map);
            } else {
                mS += StrKit.findVals(fs[i], map) + ",";
            }
        }
        return mS;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.breakdown_confirm_btn:

                mCvOutDifficulty.setVisibility(View.VISIBLE);
                mCvTrapTime.setVisibility(View.VISIBLE);
                mCvTrappedNumber.setVisibility(View.VISIBLE);
                break;
            case R.id.breakdown_cancel_btn:

                mCvOutDifficulty.setVisibility(View.GONE);
                mCvTrapTime.setVisibility(View.GONE);
                mCvTrappedNumber.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Request codes that tell the two ChooseListActivity launches apart in onActivityResult.
     */
    private final int CHOOSE_REQUEST = 0x01;
    private final int RESULTDESC = 0x05;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String mS = "";
        // Results other than RESULT_OK are ignored, so the fields keep their earlier text.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST:
                    if (intent != null) {
                        // The chosen labels come back under "back" and are joined with commas, for
                        // example ["A","B"] becomes "A,B"; an empty list leaves the field empty.
                        List<String> strings = intent.getStringArrayListExtra("back");
                        for (int i = 0; i < strings.size(); i++) {
                            mS += strings.get(i);
                            if (i != strings.size() - 1) {
                                mS += ",";
                            }
                        }
                        mBreakdownStatusEdit.setText(mS);
                    }

                    break;

                case RESULTDESC:
                    // The fault parts result is joined the same way and written to the parts
                    // field.
                    List<String> strings = intent.getStringArrayListExtra("back");
                    for (int i = 0; i < strings.size(); i++) {
                        mS += strings.get(i);
                        if (i != strings.size() - 1) {
                            mS += ",";
                        }
                    }
                    mFailurePartsEdit.setText(mS);

            }
        }
    }

    /**
     * Built in initViews and used to parse every server reply.
     */
    private Gson mGson;
    private RequestParams mRequestParams;
    private ChooseItemAdapte mChooseAdapter;
    /**
     * Loading dialog helper, started before a send and closed in onFinished.
     */
    private DialogUtils mDialog;
    private BreakDownReportItem mBackModofyBean;

    // 创建下拉选择对话框，返回其中的列表
    private ListView getDropDownView() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.drop_down_item, null);
        this.dialog = new Dialog(hostActivity, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return (ListView) view.findViewById(R.id.choose_item_list);
    }

    /**
     * Message 0 shows a local-save toast and switches the host's view pager to page 1, checking
     * the content tab and setting its title; message 1 shows a failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(getActivity(), "保存本地成功");
                    mViewPager = getActivity().findViewById(R.id.view_pager);
                    mContentBtn = getActivity().findViewById(R.id.rb_failure_report_content);
                    mTitleTxt_m = getActivity().findViewById(R.id.head_title_name);
                    mViewPager.setCurrentItem(1, false);
                    mTitleTxt_m.setText(getString(R.string.toolbar_failure_report_content));
                    mContentBtn.setChecked(true);

                    break;
                case 1:
                    ToastUtils.showShort(getActivity(), "保存本地失败,请重新再试");
                    break;
            }
        }
    };


    /**
     * Returns the drop-down dialog most recently built in onClick, or null before the first click.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Trapped time field, sent as "trappedTime" through mContentMap and cleared when no one is
     * trapped.
     */
    private ClearEditText mTrapTimeEdit;
}
