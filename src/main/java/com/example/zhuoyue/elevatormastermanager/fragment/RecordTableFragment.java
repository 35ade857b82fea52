/*
 * Displays one elevator maintenance record and fills its on-screen fields from a TZSB_Info object.
 * onCreate reads device code and the four fallback dates (lastTime1 to lastTime4) from the host
 * activity's intent. onActivityCreated binds every widget in initViews and registers the record's
 * text fields in mRecordTableMap. setDataToView then writes the record into those widgets, turning
 * stored codes into labels through the application's maps, so it must run after onActivityCreated.
 * setmDeviceInfo, if called first, changes where sbzcdm comes from, and upStep moves the host
 * activity's pager on to the project table.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.StaffBean;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 维保记录表
 */
public class RecordTableFragment extends Fragment {

    /**
     * Set in setDataToView: from mDeviceInfo.getSbzcdm() when setmDeviceInfo supplied a device,
     * otherwise from the record's device code.
     */
    private String sbzcdm;

    /**
     * Reacts only to message code 2, showing a toast that saving locally failed; any other code is
     * passed to the base handler and otherwise ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    ToastUtils.showShort(getActivity(), "保存本地失败，请重新保存");
                    break;
            }
        }
    };
    /**
     * Formats time of day only (hours, minutes, seconds), with no date part.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Record field name to the TextView showing it, filled in initViews; LinkedHashMap keeps the
     * order in which the fields were registered, so iterating it walks them in form order.
     */
    private Map<String, TextView> mRecordTableMap = new LinkedHashMap<>();
    private TextView quarterEdit;
    private TextView halfYearEdit;
    private TextView yearEdit;
    private String signPath;
    private String signPath_s;
    private Handler mainLoopHandler;
    private String signPath_w_1;
    private String signPath_w_2;
    private Gson mGson;

    private MyApplication myApplication;

    static final int BACKGROUND_COLOR = Color.WHITE;
    private static final int MSG_INFO = 272;

    private DialogUtils mDialogUtils;
    private int flag = -1;
    private int flag1 = -1;
    private int flag3 = 0;
    private GestureDetectorCompat detector;
    private Bitmap mSignBitmap;
    private String mRecordId;

    private TextView mQuotationOrderNoEdit;
    private TextView mDeliveryOrderNo;
    private TextView mOtherRemarkEdit;
    private TextView mMaintenanceStaff;
    private TextView mPicturaText1;
    private TextView mPicturaText2;
    private TextView mHalfMDate;
    private TextView mQuarterDate;
    private TextView mHalfYDate;
    private TextView mYearDate;

    private TimePickerDialog mTimePickerDialog;
    private TextView mMaintenanceResultEdit;

    private RadioButton mKnowRunConditionConformBtn;
    private RadioButton mKnowFailureConditionConformBtn;
    private ImageView mMaintenanceStaff_1;
    private ImageView mMaintenanceStaff_2;
    private ImageView mPicture1;
    private ImageView mPicture2;
    private TextView mrResultOfHandlingEdit;
    private TextView mAddAccessoriesBtn;
    private TextView mHiddenTroubleTreatmentEdit;
    private TextView mFailurePartsEdit;
    private TextView mFailurePhenomenonEdit;
    private RadioButton mKnowFailureConditionNotConformBtn;
    private RadioButton mknowRunConditionNotConformBtn;
    private RadioGroup mKnowRunConditionGroup;
    private RadioGroup mKnowFailureConditionGroup;
    private int flag2;
    private ArrayList<String> mStatusList = new ArrayList<>();
    private ArrayList<String> mMainResultList = new ArrayList<>();
    private File mPicture1File;
    private File mPicture2File;
    private String operate;
    private TextView safetyOfficerId_edit;
    private TZSB_Info mDeviceInfo;
    private String lastTime1;
    private String lastTime2;
    private String lastTime3;
    private String lastTime4;
    private TextView cet_maintenance_type;
    private OnDataTransmissionListener mListener;

    private String signLeaveMode = "0";
    LinearLayout cv_know_run_condition;
    LinearLayout cv_know_failure_condition;
    LinearLayout cv_maintenance_note;
    LinearLayout cv_maintenanceComp;
    LinearLayout cv_maintenanceArrive;
    LinearLayout cv_maintenance_type;

    /**
     * The four period flags start at "0" and are set to "1" by setDataToView when the record marks
     * that period or when a date for it, from the record or a lastTime extra, is present.
     */
    private String halfmonthMainType = "0";
    private String quarterMainType = "0";
    private String halfyearMainType = "0";
    private String yearMainType = "0";
    private String mDeviceCode;
    private String deviceCode;
    private String maintenance;
    private String maintenanceType;
    LinearLayout cv_record_or_notes;
    LinearLayout mCVHalfMDate;
    LinearLayout mCVQuarterDate;
    LinearLayout mCVHalfYDate;
    LinearLayout mCVYearDate;
    private Dialog mCustomViewDialog = null;

    public static final int CAMERA_CODE = 0xc9;
    private int isMaintenanceStaff1 = 0;
    private int isMaintenanceStaff2 = 0;
    LinearLayout cv_safe_1;
    LinearLayout cv_safe_2;
    LinearLayout cv_safe_3;
    LinearLayout cv_safe_4;
    LinearLayout cv_safe_5;
    LinearLayout cv_safe_6;
    LinearLayout cv_safe_7;
    LinearLayout cv_safetyOfficerId;
    LinearLayout cv_take_picture;
    private final int CHOOSE_REQUEST = 1;
    private final int QRCODE_SCAN_REQUEST = 0;
    private final int DEAL_REQUEST = 4;
    private final int RESULTDESC = 5;
    private String staffIdcard1;
    private String staffIdcard2;
    private LinearLayout ll_content;
    Display display;
    Point size;
    private float mX;
    private float mY;
    private float offset;
    private int upOrdowm;
    private TextView maintenanceFormIdEdit;
    private TextView maintenanceNumbers_edit;
    private TextView maintenanceNoteEdit;
    private TextView maintenanceArriveEdit;
    private TextView maintenanceCompEdit;
    private TextView maintenanceNatureEdit;
    LinearLayout cd_maintenanceStaff_1;
    LinearLayout cd_maintenanceStaff_2;
    private TextView mTvMaintenanceStaff_1;
    private TextView mTvMaintenanceStaff_2;
    private Bitmap mSignBitmap_w_1;
    private Bitmap mSignBitmap_w_2;
    private FrameLayout mFLPicture1;
    private FrameLayout mFLPicture2;
    private final int TAKE_PHOTO_1 = 2;
    private final int TAKE_PHOTO_2 = 3;
    WbRecordSz mWbRecordSz;
    private Uri mUri;
    private File file;
    private TextView mTitleTxt;
    private RadioButton mProjectBtn;
    private RequestParams mRequestParams;
    private LinViewPager mViewPager;
    private String mTime;

    /**
     * Runs before any view exists, so only non-view state is prepared here; the fragment is
     * already attached, which is why getActivity() can be used for the intent and the dialog
     * helper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("ZhangSan", "Record table ");
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        myApplication = MyApplication.curApp;



        mDeviceCode = getActivity().getIntent().getStringExtra("device_code");
        // lastTime1 to lastTime4 are the fallback dates for the half-month, quarter, half-year and
        // year rows, used by setDataToView only when the record carries no date of its own.
        lastTime1 = getActivity().getIntent().getStringExtra("lastTime1");
        lastTime2 = getActivity().getIntent().getStringExtra("lastTime2");
        lastTime3 = getActivity().getIntent().getStringExtra("lastTime3");
        lastTime4 = getActivity().getIntent().getStringExtra("lastTime4");


        mDialogUtils = new DialogUtils(getActivity());
        mDialogUtils.setOnBackKeyListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching here as well would add it twice.
        view = inflater.inflate(R.layout.record_table, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout from onCreateView, so binding happens once that layout
        // exists and before any caller can hand data to setDataToView.
        View view = getView();
        initViews(view);
        Log.i("ZhangSan", "Record onActivityCreated ");
    }

    /**
     * Binds every widget from the inflated layout, seeds the two option lists, prepares the
     * request for the record's details, and sets the initial visibility of the optional rows. Each
     * call appends to mStatusList and mMainResultList, which are fields.
     */
    private void initViews(View view) {
        mStatusList.add("例行保养");
        mStatusList.add("维修");
        mStatusList.add("其他");

        mMainResultList.add("合格");
        mMainResultList.add("有安全隐患，暂停使用");

        View commentInFo = view;
        // The request URL is the server base from the application plus the record-info path with
        // mRecordId appended; cacheID keeps the same id alongside it.
        mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/maintenanceRecordSz/getMaintenanceRecordInfo/" + mRecordId);
        cacheID = mRecordId;
        Log.e("bm", "url = " + myApplication.getLOCALHOST_IP() + "/elmt/maintenanceRecordSz/getMaintenanceRecordInfo/" + mRecordId);

        ll_content = commentInFo.findViewById(R.id.ll_content);
        safetyOfficerId_edit = commentInFo.findViewById(R.id.safetyOfficerId_edit);
        cd_maintenanceStaff_1 = commentInFo.findViewById(R.id.cd_maintenanceStaff_1);
        cd_maintenanceStaff_2 = commentInFo.findViewById(R.id.cd_maintenanceStaff_2);

        mMaintenanceStaff_1 = commentInFo.findViewById(R.id.iv_maintenanceStaff_1);
        mMaintenanceStaff_2 = commentInFo.findViewById(R.id.iv_maintenanceStaff_2);
        mTvMaintenanceStaff_1 = commentInFo.findViewById(R.id.tv_maintenanceStaff_1);
        mTvMaintenanceStaff_2 = commentInFo.findViewById(R.id.tv_maintenanceStaff_2);

        mFLPicture1 = commentInFo.findViewById(R.id.fl_image_1);
        mFLPicture2 = commentInFo.findViewById(R.id.fl_image_2);
        mPicture1 = commentInFo.findViewById(R.id.image_1);
        mPicture2 = commentInFo.findViewById(R.id.image_2);
        mPicturaText1 = commentInFo.findViewById(R.id.text_1);
        mPicturaText2 = commentInFo.findViewById(R.id.text_2);

        cv_record_or_notes = commentInFo.findViewById(R.id.cv_record_or_notes);
        cv_record_or_notes.setVisibility(View.VISIBLE);
        maintenanceFormIdEdit = commentInFo.findViewById(R.id.maintenanceFormId_edit);//维保号
        // Only the fields registered in mRecordTableMap are reachable by their record key; the
        // arrival, completion, fault-part, phenomenon and handling-result fields are bound but not
        // registered.
        mRecordTableMap.put("recordNo", maintenanceFormIdEdit);

        maintenanceNumbers_edit = commentInFo.findViewById(R.id.maintenanceNumbers_edit);//编号
        mRecordTableMap.put("halfMonthMtnum", maintenanceNumbers_edit);

        quarterEdit = commentInFo.findViewById(R.id.quarterMtnums_edit);//编号
        mRecordTableMap.put("quarterMtnum", quarterEdit);

        halfYearEdit = commentInFo.findViewById(R.id.halfYear_edit);//编号
        mRecordTableMap.put("halfYearMtnum", halfYearEdit);

        yearEdit = commentInFo.findViewById(R.id.yearMt_edit);//编号
        mRecordTableMap.put("yearMtnum", yearEdit);

        maintenanceNoteEdit = commentInFo.findViewById(R.id.maintenanceNote_edit);//维护通知时间
        mRecordTableMap.put("noticeTime", maintenanceNoteEdit);

        maintenanceArriveEdit = commentInFo.findViewById(R.id.maintenanceArrive_edit);//时间
        maintenanceCompEdit = commentInFo.findViewById(R.id.maintenanceComp_edit);
        maintenanceNatureEdit = commentInFo.findViewById(R.id.maintenanceNature_edit);//维修性质
        // The maintenance-nature field stays hidden yet still carries a default
        // routine-maintenance text.
        maintenanceNatureEdit.setVisibility(View.GONE);
        maintenanceNatureEdit.setText("例行维保");
        mKnowRunConditionGroup = commentInFo.findViewById(R.id.knowRunCondition_group);//了解运行状况
        mKnowFailureConditionGroup = commentInFo.findViewById(R.id.knowFailureCondition_group);//故障发生时操作

        mFailurePhenomenonEdit = commentInFo.findViewById(R.id.failurePhenomenon_edit);
        mHiddenTroubleTreatmentEdit = commentInFo.findViewById(R.id.hiddenTroubleTreatment_edit);
        mRecordTableMap.put("hiddenTroubleTreatment", mHiddenTroubleTreatmentEdit);

        mrResultOfHandlingEdit = commentInFo.findViewById(R.id.cet_result_of_handling);
        mAddAccessoriesBtn = commentInFo.findViewById(R.id.btn_add_accessories);

        mFailurePartsEdit = commentInFo.findViewById(R.id.failureparts_edit);
        mQuotationOrderNoEdit = commentInFo.findViewById(R.id.quotationOrderNo_edit);
        mRecordTableMap.put("quotationOrderNo", mQuotationOrderNoEdit);

        mDeliveryOrderNo = commentInFo.findViewById(R.id.deliveryOrderNo_edit);
        mRecordTableMap.put("deliveryOrderNo", mDeliveryOrderNo);

        mOtherRemarkEdit = commentInFo.findViewById(R.id.otherRemark_edit);
        mRecordTableMap.put("otherRemark", mOtherRemarkEdit);

        mMaintenanceStaff = commentInFo.findViewById(R.id.maintenanceStaff_edit);

        mHalfMDate = commentInFo.findViewById(R.id.et_next_halfm_time);
        mRecordTableMap.put("halfmonthMainDate", mHalfMDate);

        mQuarterDate = commentInFo.findViewById(R.id.et_next_quarter_time);
        mRecordTableMap.put("quarterMainDate", mQuarterDate);

        mHalfYDate = commentInFo.findViewById(R.id.et_next_halfy_time);
        mRecordTableMap.put("halfyearMainDate", mHalfYDate);

        mYearDate = commentInFo.findViewById(R.id.et_next_year_time);
        mRecordTableMap.put("yearMainDate", mYearDate);

        mCVHalfMDate = commentInFo.findViewById(R.id.cv_next_halfm_time);
        mCVQuarterDate = commentInFo.findViewById(R.id.cv_next_quarter_time);
        mCVHalfYDate = commentInFo.findViewById(R.id.cv_next_halfy_time);
        mCVYearDate = commentInFo.findViewById(R.id.cv_next_year_time);

        mMaintenanceResultEdit = commentInFo.findViewById(R.id.maintenanceResult_edit);
        mKnowRunConditionConformBtn = commentInFo.findViewById(R.id.knowRunCondition_conform);
        mknowRunConditionNotConformBtn = commentInFo.findViewById(R.id.knowRunCondition_not_conform);
        mKnowFailureConditionConformBtn = commentInFo.findViewById(R.id.knowFailureCondition_conform);
        mKnowFailureConditionNotConformBtn = commentInFo.findViewById(R.id.knowFailureCondition_not_conform);

        // mCalendar is created here from the current time, so it is null until initViews has run.
        mCalendar = Calendar.getInstance();
        cv_know_run_condition = commentInFo.findViewById(R.id.cv_know_run_condition);
        cv_know_failure_condition = commentInFo.findViewById(R.id.cv_know_failure_condition);
        cv_maintenance_note = commentInFo.findViewById(R.id.cv_maintenance_note);
        cv_maintenanceComp = commentInFo.findViewById(R.id.cv_maintenanceComp);
        cv_maintenanceArrive = commentInFo.findViewById(R.id.cv_maintenanceArrive);
        cv_maintenance_type = commentInFo.findViewById(R.id.cv_maintenance_type);

        cet_maintenance_type = commentInFo.findViewById(R.id.cet_maintenance_type);
        cv_safe_1 = commentInFo.findViewById(R.id.cv_safe_1);
        cv_safe_2 = commentInFo.findViewById(R.id.cv_safe_2);
        cv_safe_3 = commentInFo.findViewById(R.id.cv_safe_3);
        cv_safe_4 = commentInFo.findViewById(R.id.cv_safe_4);
        cv_safe_5 = commentInFo.findViewById(R.id.cv_safe_5);
        cv_safe_6 = commentInFo.findViewById(R.id.cv_safe_6);
        cv_safe_7 = commentInFo.findViewById(R.id.cv_safe_7);

        // Arrival, completion and notice rows show only for a loaded record whose status is not
        // draft; the arrival row is additionally kept hidden when the user's main mode is "1".
        if (mWbRecordSz != null && !ParamConstant.STATUS_DRAFT.equals(mWbRecordSz.getStatus())) {
            if (!(myApplication.getPersonal().getMainMode().equals("1"))) {
                cv_maintenanceArrive.setVisibility(View.VISIBLE);
            }
            cv_maintenanceComp.setVisibility(View.VISIBLE);
            cv_maintenance_note.setVisibility(View.VISIBLE);
        }

        // These two rows end up visible in every case, whatever the status check above decided.
        cv_know_run_condition.setVisibility(View.VISIBLE);
        cv_safe_2.setVisibility(View.VISIBLE);
    }

    private String cacheID;

    /**
     * Preconditions: initViews must already have bound the widgets, info must be non-null, and the
     * fragment must be attached because getString and Glide.with(getActivity()) are used. Empty
     * values in info generally leave the matching widget untouched rather than clearing it.
     */
    public void setDataToView(TZSB_Info info) {
        // mDeviceInfo takes priority over info; it is only non-null when setmDeviceInfo was called
        // before this method.
        if(mDeviceInfo!=null){
            sbzcdm = mDeviceInfo.getSbzcdm();
        }else{
            sbzcdm = info.getDeviceCode();
        }


        signTime = info.getSignInTime();
        List<StaffBean> staffList = info.getStaffList();
        info.getSafetyList();
        safetyOfficerId = info.getSafetyOfficerId();
        maintenanceStaff1Photo = info.getMaintenanceStaff1Photo();
        maintenanceStaff2Photo = info.getMaintenanceStaff2Photo();
        // Codes and display names start from the record itself; the loop below may replace the
        // names with those from the staff list.
        maintenanceStaff1Code = info.getMaintenanceStaff1();
        maintenanceStaff2Code = info.getMaintenanceStaff2();
        maintenanceStaff1 = info.getMaintenanceStaff1Name();
        maintenanceStaff2 = info.getMaintenanceStaff2Name();
        // Each staff entry's numeric id is compared as a string with the record's staff codes;
        // getContent turns a null code into "" so equals is safe. Because of the else-if, an entry
        // matching both codes only renames staff 1. Names without a matching entry keep the
        // record's own value.
        if (staffList != null) {
            for (int i = 0; i < staffList.size(); i++) {
                if (getContent(info.getMaintenanceStaff1()).equals(String.valueOf(staffList.get(i).getId()))) {
                    maintenanceStaff1 = staffList.get(i).getStaffName();
                } else if (getContent(info.getMaintenanceStaff2()).equals(String.valueOf(staffList.get(i).getId()))) {
                    maintenanceStaff2 = staffList.get(i).getStaffName();
                }
            }
        }

        String staffName;
        // Four cases for the combined name: both empty gives "" and no signature rows; only staff
        // 2 or only staff 1 shows that person's row; both give "A,B" (for example names A and B)
        // and show both rows.
        if (TextUtils.isEmpty(maintenanceStaff1) && TextUtils.isEmpty(maintenanceStaff2)) {
            staffName = "";
        } else if (TextUtils.isEmpty(maintenanceStaff1)) {
            staffName = maintenanceStaff2;
            mTvMaintenanceStaff_2.setText(maintenanceStaff2 + getString(R.string.signature));
            cd_maintenanceStaff_2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(maintenanceStaff2Photo)) {
                // The photo URL is server base + "/elmt" + the stored path, so a path "/x.png"
                // loads from base + "/elmt/x.png"; nothing is loaded when the path is empty.
                Glide.with(getActivity()).load(myApplication.getLOCALHOST_IP() + "/elmt" + maintenanceStaff2Photo).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存处理格式（全部，只加载原图，只加载缩略图，不缓存）
                        .into(mMaintenanceStaff_2);
            }
        } else if (TextUtils.isEmpty(maintenanceStaff2)) {
            staffName = maintenanceStaff1;
            mTvMaintenanceStaff_1.setText(maintenanceStaff1 + getString(R.string.signature));
            cd_maintenanceStaff_1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(maintenanceStaff1Photo)) {
                Glide.with(getActivity()).load(myApplication.getLOCALHOST_IP() + "/elmt" + maintenanceStaff1Photo).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存处理格式（全部，只加载原图，只加载缩略图，不缓存）
                        .into(mMaintenanceStaff_1);
            }
        } else {
            staffName = maintenanceStaff1 + "," + maintenanceStaff2;
            mTvMaintenanceStaff_1.setText(maintenanceStaff1 + getString(R.string.signature));
            cd_maintenanceStaff_1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(maintenanceStaff1Photo)) {
                Glide.with(getActivity()).load(myApplication.getLOCALHOST_IP() + "/elmt" + maintenanceStaff1Photo).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存处理格式（全部，只加载原图，只加载缩略图，不缓存）
                        .into(mMaintenanceStaff_1);
            }
            mTvMaintenanceStaff_2.setText(maintenanceStaff2 + getString(R.string.signature));
            cd_maintenanceStaff_2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(maintenanceStaff2Photo)) {
                Glide.with(getActivity()).load(myApplication.getLOCALHOST_IP() + "/elmt" + maintenanceStaff2Photo).diskCacheStrategy(DiskCacheStrategy.ALL)//缓存处理格式（全部，只加载原图，只加载缩略图，不缓存）
                        .into(mMaintenanceStaff_2);
            }
        }

        mMaintenanceStaff.setText(staffName);

        // Only a non-empty value changes the radio pair: QUALIFIED checks "conform", any other
        // value checks "not conform"; an empty value leaves both buttons as they were.
        if (!TextUtils.isEmpty(info.getKnowRunCondition())) {
            if (ParamConstant.QUALIFIED.equals(info.getKnowRunCondition())) {
                mKnowRunConditionConformBtn.setChecked(true);
                mknowRunConditionNotConformBtn.setChecked(false);
            } else {
                mKnowRunConditionConformBtn.setChecked(false);
                mknowRunConditionNotConformBtn.setChecked(true);
            }
        }

        if (!TextUtils.isEmpty(info.getKnowFailureCondition())) {
            if (ParamConstant.QUALIFIED.equals(info.getKnowFailureCondition())) {
                mKnowFailureConditionConformBtn.setChecked(true);
                mKnowFailureConditionNotConformBtn.setChecked(false);
            } else {
                mKnowFailureConditionConformBtn.setChecked(false);
                mKnowFailureConditionNotConformBtn.setChecked(true);
            }
        }

        if (!TextUtils.isEmpty(info.getSignInTime())) {
            maintenanceArriveEdit.setText(info.getSignInTime());
        }

        if (!TextUtils.isEmpty(info.getRecordNo())) {
            maintenanceFormIdEdit.setText(info.getRecordNo());
        }

        // These rows are forced regardless of what initViews chose; in particular the notice row
        // is hidden here even if the status check showed it.
        cv_know_run_condition.setVisibility(View.VISIBLE);
        cv_maintenance_type.setVisibility(View.VISIBLE);
        cv_maintenance_note.setVisibility(View.GONE);

        // Stored fault parts are comma-separated codes; each is mapped back to its label through
        // StrKit.findKey on failure_parts_map and rejoined with commas, with no trailing comma
        // after the last. Codes "3,5" become "label3,label5".
        if (!TextUtils.isEmpty(info.getFaultpart())) {
            String[] faultPartCodes = info.getFaultpart().split(",");
            String fault = "";
            for (int i = 0; i < faultPartCodes.length; i++) {
                if (i == faultPartCodes.length - 1) {
                    fault = fault + StrKit.findKey(faultPartCodes[i], myApplication.failure_parts_map);
                } else {
                    fault = fault + StrKit.findKey(faultPartCodes[i], myApplication.failure_parts_map) + ",";
                }
            }
            if (!TextUtils.isEmpty(fault)) {
                mFailurePartsEdit.setText(fault);
            }
        }
        // Same decoding as fault parts, using failure_status_map for the phenomenon codes.
        if (!TextUtils.isEmpty(info.getFailurePhenomenon())) {
            String[] phenomenonCodes = info.getFailurePhenomenon().split(",");
            String currentStatus = "";
            for (int i = 0; i < phenomenonCodes.length; i++) {
                if (i == phenomenonCodes.length - 1) {
                    currentStatus = currentStatus + StrKit.findKey(phenomenonCodes[i], myApplication.failure_status_map);
                } else {
                    currentStatus = currentStatus + StrKit.findKey(phenomenonCodes[i], myApplication.failure_status_map) + ",";
                }
            }
            if (!TextUtils.isEmpty(currentStatus)) {
                mFailurePhenomenonEdit.setText(currentStatus);
            }
        }

        if (!TextUtils.isEmpty(info.getHiddenTroubleTreatment())) {
            mHiddenTroubleTreatmentEdit.setText(info.getHiddenTroubleTreatment());
        }

        // Same decoding with failure_process_status_map; additionally, if any decoded label equals
        // the replacement-part string, isAddPart is set to 0.
        if (!TextUtils.isEmpty(info.getResultdesc())) {
            String[] resultDescCodes = info.getResultdesc().split(",");
            String process = "";
            for (int i = 0; i < resultDescCodes.length; i++) {
                if (StrKit.findKey(resultDescCodes[i], myApplication.failure_process_status_map).equals(getString(R.string.replacement_part))) {
                    isAddPart = 0;
                }
                if (i == resultDescCodes.length - 1) {
                    process = process + StrKit.findKey(resultDescCodes[i], myApplication.failure_process_status_map);
                } else {
                    process = process + StrKit.findKey(resultDescCodes[i], myApplication.failure_process_status_map) + ",";
                }
            }
            if (!TextUtils.isEmpty(process)) {
                mrResultOfHandlingEdit.setText(process);
            }
        }

        if (!TextUtils.isEmpty(info.getQuotationOrderNo())) {
            mQuotationOrderNoEdit.setText(info.getQuotationOrderNo());
        }

        if (!TextUtils.isEmpty(info.getDeliveryOrderNo())) {
            mDeliveryOrderNo.setText(info.getDeliveryOrderNo());
        }

        if (!TextUtils.isEmpty(info.getOtherRemark())) {
            mOtherRemarkEdit.setText(info.getOtherRemark());
        }

        // The type label is built in fixed order half-month, quarter, half-year, year and joined
        // by single spaces; with quarter and year flagged "1" it becomes "季度维保 年度维保".
        if (!TextUtils.isEmpty(info.getHalfmonthMainType())) {
            if (info.getHalfmonthMainType().equals("1")) {
                halfmonthMainType = "1";
                maintenance = "例行维保";
            }
        }
        if (!TextUtils.isEmpty(info.getQuarterMainType())) {
            if (info.getQuarterMainType().equals("1")) {
                quarterMainType = "1";
                if (!TextUtils.isEmpty(maintenance)) {
                    maintenance = maintenance + " " + "季度维保";
                } else {
                    maintenance = "季度维保";
                }

            }
        }
        // halfyearMainType is set to "1" here only when an earlier type already produced a label;
        // it can still become "1" later from the half-year date check.
        if (!TextUtils.isEmpty(info.getHalfyearMainType())) {
            if (info.getHalfyearMainType().equals("1")) {
                if (!TextUtils.isEmpty(maintenance)) {
                    halfyearMainType = "1";
                    maintenance = maintenance + " " + "半年维保";
                } else {
                    maintenance = "半年维保";
                }

            }
        }
        if (!TextUtils.isEmpty(info.getYearMainType())) {
            if (info.getYearMainType().equals("1")) {
                yearMainType = "1";

                if (!TextUtils.isEmpty(maintenance)) {
                    maintenance = maintenance + " " + "年度维保";
                } else {
                    maintenance = "年度维保";
                }

            }
        }
        if (!TextUtils.isEmpty(maintenance)) {
            cet_maintenance_type.setText(maintenance);
        }

        // The record's own date wins; only when it is empty is the lastTime1 extra shown. Either
        // one being present also sets halfmonthMainType to "1", even if the type field above was
        // not "1".
        if (!TextUtils.isEmpty(info.getHalfmonthMainDate()) || !TextUtils.isEmpty(lastTime1)) {
            halfmonthMainType = "1";
            String time = "";
            if (!TextUtils.isEmpty(info.getHalfmonthMainDate())) {
                time = info.getHalfmonthMainDate();
            } else if (!TextUtils.isEmpty(lastTime1)) {
                time = lastTime1;
            }

            mHalfMDate.setText(time);
        }


        // Same rule for the quarter date, with lastTime2 as the fallback and quarterMainType as
        // the flag.
        if (!TextUtils.isEmpty(info.getQuarterMainDate()) || !TextUtils.isEmpty(lastTime2)) {
            quarterMainType = "1";

            String time = "";
            if (!TextUtils.isEmpty(info.getQuarterMainDate())) {
                time = info.getQuarterMainDate();
            } else if (!TextUtils.isEmpty(lastTime2)) {
                time = lastTime2;
            }
            mQuarterDate.setText(time);

        }


        // Same rule for the half-year date, with lastTime3 as the fallback and halfyearMainType as
        // the flag.
        if (!TextUtils.isEmpty(info.getHalfyearMainDate()) || !TextUtils.isEmpty(lastTime3)) {
            halfyearMainType = "1";
            String time = "";
            if (!TextUtils.isEmpty(info.getHalfyearMainDate())) {
                time = info.getHalfyearMainDate();
            } else if (!TextUtils.isEmpty(lastTime3)) {
                time = lastTime3;
            }

            mHalfYDate.setText(time);

        }


        // Same rule for the year date, with lastTime4 as the fallback and yearMainType as the
        // flag.
        if (!TextUtils.isEmpty(info.getYearMainDate()) || !TextUtils.isEmpty(lastTime4)) {

            yearMainType = "1";

            String time = "";
            if (!TextUtils.isEmpty(info.getYearMainDate())) {
                time = info.getYearMainDate();
            } else if (!TextUtils.isEmpty(lastTime4)) {
                time = lastTime4;
            }
            mYearDate.setText(time);

        }


        if (!TextUtils.isEmpty(info.getMaintenanceResult())) {
            // Uses the local reverse lookup: the stored result value is matched against
            // resultMap's values and the matching key is displayed.
            mMaintenanceResultEdit.setText(findKey(info.getMaintenanceResult(), myApplication.resultMap));
        }

        // QUALIFIED hides all seven safety rows. UNQUALIFIED shows rows 1, 2 and 7 and leaves 3 to
        // 6 as they were. Any other value, empty included, displays the qualified label and hides
        // all seven rows.
        if (ParamConstant.QUALIFIED.equals(info.getMaintenanceResult())) {
            cv_safe_1.setVisibility(View.GONE);
            cv_safe_2.setVisibility(View.GONE);
            cv_safe_7.setVisibility(View.GONE);
            cv_safe_3.setVisibility(View.GONE);
            cv_safe_4.setVisibility(View.GONE);
            cv_safe_5.setVisibility(View.GONE);
            cv_safe_6.setVisibility(View.GONE);
        } else if (ParamConstant.UNQUALIFIED.equals(info.getMaintenanceResult())) {
            cv_safe_1.setVisibility(View.VISIBLE);
            cv_safe_2.setVisibility(View.VISIBLE);
            cv_safe_7.setVisibility(View.VISIBLE);
        } else {
            mMaintenanceResultEdit.setText(findKey(ParamConstant.QUALIFIED, myApplication.resultMap));
            cv_safe_1.setVisibility(View.GONE);
            cv_safe_2.setVisibility(View.GONE);
            cv_safe_7.setVisibility(View.GONE);
            cv_safe_3.setVisibility(View.GONE);
            cv_safe_4.setVisibility(View.GONE);
            cv_safe_5.setVisibility(View.GONE);
            cv_safe_6.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getHalfMonthMtnum())) {
            maintenanceNumbers_edit.setText(info.getHalfMonthMtnum());
        }

        if (!TextUtils.isEmpty(info.getQuarterMtnum())) {
            quarterEdit.setText(info.getQuarterMtnum());
        }

        if (!TextUtils.isEmpty(info.getHalfYearMtnum())) {
            halfYearEdit.setText(info.getHalfYearMtnum());
        }

        if (!TextUtils.isEmpty(info.getYearMtnum())) {
            yearEdit.setText(info.getYearMtnum());
        }

        if (!TextUtils.isEmpty(info.getNoticeTime())) {
            maintenanceNoteEdit.setText(info.getNoticeTime());
        }

        // A present completion time only sets the text, so the row keeps the visibility initViews
        // gave it; a missing time hides the row.
        if (!TextUtils.isEmpty(info.getCompletionTime())) {
            maintenanceCompEdit.setText(info.getCompletionTime());
        } else {
            cv_maintenanceComp.setVisibility(View.GONE);

        }
    }


    private Calendar mCalendar;

    /**
     * Looks the pager, title and tab up in the host activity, not in this fragment, so the
     * activity layout must contain those ids. It checks the project tab, retitles the header, and
     * jumps to page index 1 without animation.
     */
    private void upStep() {
        mViewPager = getActivity().findViewById(R.id.view_pager);
        mTitleTxt = getActivity().findViewById(R.id.head_title_name);
        mProjectBtn = getActivity().findViewById(R.id.rb_project_table);

        mProjectBtn.setChecked(true);
        mTitleTxt.setText(getString(R.string.project_table));

        mViewPager.setCurrentItem(1, false);
    }

    /**
     * Inverse of the decoding in setDataToView: splits the field's text on commas, maps each label
     * to its code through StrKit.findVals, and rejoins with commas and no trailing comma; "A,B"
     * becomes "codeA,codeB". Empty text yields a single empty label.
     */
    @NonNull
    private String getVals(TextView textView, Map<String, String> map) {
        String[] labels = textView.getText().toString().split(",");
        String resultdesc = "";
        for (int i = 0; i < labels.length; i++) {
            if (i == labels.length - 1) {
                resultdesc = resultdesc + StrKit.findVals(labels[i], map);
            } else {
                resultdesc = resultdesc + StrKit.findVals(labels[i], map) + ",";
            }

        }
        return resultdesc;
    }

    /**
     * Linear search for an entry whose key equals vals, returning its value, or "" when no key
     * matches.
     */
    private String findVals(String vals, Map<String, String> map) {
        for (String s : map.keySet()) {
            String key = s.toString();
            String value = map.get(key);
            if (key.equals(vals)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Reverse lookup: returns the first key, in map iteration order, whose value equals vals, or
     * "" when none does; with duplicate values the earlier key wins.
     */
    private String findKey(String vals, Map<String, String> map) {
        for (String s : map.keySet()) {
            String key = s.toString();
            if (map.get(key).equals(vals)) {
                return key;
            }
        }
        return "";
    }

    /**
     * Normalises null to "" so callers can call equals on the result without a null check.
     */
    private String getContent(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Filled by setDataToView from the record and kept on the fragment after that call.
     */
    private String signTime;
    private String maintenanceStaff1Photo;
    private String maintenanceStaff2Photo;
    private String maintenanceStaff1SignTxt;
    private String maintenanceStaff2SignTxt;
    private String maintenanceStaff1;
    private String maintenanceStaff2;
    private boolean isNet;
    private String maintenanceStaff2Code;
    private String maintenanceStaff1Code;
    private String businessId;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores a single callback; a later call replaces the earlier listener.
     */
    public void setOnDataTransmissionListener(OnDataTransmissionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Has to be called before setDataToView to make sbzcdm come from this device rather than from
     * the record.
     */
    public void setmDeviceInfo(TZSB_Info mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }

    private String safetyOfficerId;
    /**
     * Starts at 1 and is switched to 0 by setDataToView when the handling results include the
     * replacement-part label; no shown code sets it back to 1.
     */
    private int isAddPart = 1;

    /**
     * Callback with one method that passes a single string to whoever registered through
     * setOnDataTransmissionListener.
     */
    public interface OnDataTransmissionListener {
        void dataTransmission(String text);
    }

}
