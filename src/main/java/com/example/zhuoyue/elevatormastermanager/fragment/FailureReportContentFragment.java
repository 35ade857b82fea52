/*
 * Shows one failure report as read-only text: status, times, staff and their signatures, remark,
 * order numbers, safety officer and the failure-condition choice. The newInstance methods put a
 * report item, a device or a type string into the arguments; onCreate reads back the first two. A
 * caller passes the server data to setDataToView, which resolves names and builds display strings
 * into fields without touching any view. setUserVisibleHint copies those fields into the views
 * once, the first time the fragment is visible after initViews has bound them. setDataToView must
 * therefore run before that first visible moment, because the dataLoaded flag stops the views from
 * being filled a second time.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.FailureReportInfoBean;
import com.example.zhuoyue.elevatormastermanager.bean.FileManagerBean;
import com.example.zhuoyue.elevatormastermanager.bean.StaffBean;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 故障报告界面
 */
public class FailureReportContentFragment extends Fragment{
    public static String CHANGE_VIEW = "0";
    /**
     * Bundle keys shared by the newInstance methods, which write them, and onCreate, which reads
     * them.
     */
    public static final String ARGUMENT2 = "argument2";
    public static final String ARGUMENT3 = "argument3";
    private Gson mGson;
    private TZSB_Info mDevice;
    private RadioGroup mKnowFailureConditionGroup;
    private TextView mQuotationOrderNoEdit;
    private TextView mDeliveryOrderNo;
    private String mTime;
    private RequestParams mRequestParams;
    private ImageView mMaintenanceStaff_1;
    private ImageView mMaintenanceStaff_2;
    private TextView mTvMaintenanceStaff_1;
    private TextView mTvMaintenanceStaff_2;
    private LinearLayout cd_maintenanceStaff_1;
    private LinearLayout cd_maintenanceStaff_2;
    private BreakDownReportItem mModofyBean;
    private BreakDownReportItem mBreakDownReportItem;
    private LinViewPager mViewPager;
    private ListView mListView;
    private RadioButton mKnowFailureConditionConformBtn;
    private RadioButton mKnowFailureConditionNotConformBtn;
    private TextView mSafetyOfficerIdEdit;
    private LinearLayout mLLAdd;
    private TextView mTitleTxt;
    private MyApplication myApplication;
    private TextView mAccomplishTimeEdit;
    private TextView mFaultHandlingProcess;
    private TextView mArriveTimeEdit;
    private List<String> mDealStatusList;
    private TextView mDealStatusEdit;
    private TextView mRemarkEdit;
    private RadioButton mPartBtn;
    private RadioButton mBasicBtn;
    private TextView mMaintenanceStaffEdit;
    /**
     * 维修人员一姓名
     */
    private String maintenanceStaff1;
    /**
     * 维修人员二姓名
     */
    private String maintenanceStaff2;
    private String maintenanceStaff1_code;
    private String maintenanceStaff2_code;
    /**
     * 维修人员一签名路径
     */
    private String maintenanceStaff1Photo;
    /**
     * 维修人员二签名路径
     */
    private String maintenanceStaff2Photo;
    private String maintenanceStaff1SignTxt;
    private String maintenanceStaff2SignTxt;
    private String content;
    private String deviceCode;
    private String businessId;
    private String cacheId;
    private String failureNo;
    private String operate;
    private String safetyOfficerId;
    private String safetyOfficerName;

    public FailureReportContentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is reached through the static curApp field, not getActivity. Its status
        // map and server address are used later by setDataToView and setUserVisibleHint.
        myApplication = MyApplication.curApp;
        Bundle b = getArguments();
        if (b != null) {
            //返回一个Serializable对象,所以要强制转换成目标类型
            mModofyBean = (BreakDownReportItem) b.getSerializable(ARGUMENT2);
            mDevice = (TZSB_Info) b.getSerializable(ARGUMENT3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_failure_report_content, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        initViews(rootView);
        // If the fragment was already visible before its views existed, the earlier
        // setUserVisibleHint call skipped the copy because mDealStatusEdit was null. Calling it
        // again here fills the now-bound views.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only finds the views; their text is written later in setUserVisibleHint.
     */
    private void initViews(View rootView) {
        mKnowFailureConditionGroup = (RadioGroup) rootView.findViewById(R.id.knowFailureCondition_group);
        mKnowFailureConditionConformBtn = (RadioButton) rootView.findViewById(R.id.knowFailureCondition_conform);
        mKnowFailureConditionNotConformBtn = (RadioButton) rootView.findViewById(R.id.knowFailureCondition_not_conform);
        mArriveTimeEdit = (TextView) rootView.findViewById(R.id.breakdown_arriveTime_edit);
        mAccomplishTimeEdit=(TextView) rootView.findViewById(R.id.breakdown_accomplishTime_edit);
        mDealStatusEdit=(TextView) rootView.findViewById(R.id.breakdown_process_edit);
        mMaintenanceStaffEdit = (TextView) rootView.findViewById(R.id.maintenanceStaff_edit);
        mSafetyOfficerIdEdit = (TextView) rootView.findViewById(R.id.safetyOfficerId_edit);
        mRemarkEdit = (TextView) rootView.findViewById(R.id.breakdown_remark_edit);
        mFaultHandlingProcess = (TextView) rootView.findViewById(R.id.et_fault_handling_process);
        mQuotationOrderNoEdit = (TextView) rootView.findViewById(R.id.quotationOrderNo_edit);
        mDeliveryOrderNo = (TextView) rootView.findViewById(R.id.deliveryOrderNo_edit);
        cd_maintenanceStaff_1 = (LinearLayout) rootView.findViewById(R.id.cd_maintenanceStaff_1);
        cd_maintenanceStaff_2 = (LinearLayout) rootView.findViewById(R.id.cd_maintenanceStaff_2);
        mMaintenanceStaff_1 = (ImageView) rootView.findViewById(R.id.iv_maintenanceStaff_1);
        mMaintenanceStaff_2 = (ImageView) rootView.findViewById(R.id.iv_maintenanceStaff_2);
        mTvMaintenanceStaff_1 = (TextView) rootView.findViewById(R.id.tv_maintenanceStaff_1);
        mTvMaintenanceStaff_2 = (TextView) rootView.findViewById(R.id.tv_maintenanceStaff_2);
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result, e.g. 10dp at density
     * 1.5 gives 15 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * @return fragment
     */
    public static FailureReportContentFragment newInstance(
            BreakDownReportItem modofyBean) {
        // The report is stored under ARGUMENT2, which onCreate reads into mModofyBean.
        Bundle b = new Bundle();
        // 绑定
        b.putSerializable(ARGUMENT2, modofyBean);
        FailureReportContentFragment f = new FailureReportContentFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * @return fragment
     */
    public static FailureReportContentFragment newInstance(
            TZSB_Info device) {
        // The device is stored under ARGUMENT3, which onCreate reads into mDevice.
        Bundle b = new Bundle();
        // 绑定
        b.putSerializable(ARGUMENT3, device);
        FailureReportContentFragment f = new FailureReportContentFragment();
        f.setArguments(b);
        return f;
    }


    /**
     * @return fragment
     */
    public static FailureReportContentFragment newInstance(
            String type) {
        // The "type" value is stored, but onCreate reads only ARGUMENT2 and ARGUMENT3.
        Bundle b = new Bundle();
        // 绑定
        b.putString("type", type);

        FailureReportContentFragment f = new FailureReportContentFragment();
        f.setArguments(b);
        return f;
    }

    public Dialog getDialog() {
        return dialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Staging values written by setDataToView and read by setUserVisibleHint. They start as empty
     * strings so that, if nothing is loaded, the views show blanks rather than null.
     */
    private String dealStatus = "";
    private String arrivalTime = "";
    private String completionTime= "";
    private String staffName = "";
    private String remark = "";
    private String submitString = "";
    private String failureDeal = "";
    private String quotationOrderNo = "";
    private String deliveryOrderNo = "";
    private String knowFailureCondition = "";
    private String staffIdcard1;
    private String staffIdcard2;
    private boolean isChooseReplacingPart;
    private String signPath_w_1;
    private String signPath_w_2;
    RequestParams part_requeset_params;
    private int flag = 0;
    private Dialog dialog;
    private final int CHOOSE_REQUEST = 1;
    private int flag_1 = 0;

    /**
     * Resolves the server bean into display strings held in fields. Staff ids are matched against
     * the staff list to get names and signature paths. Status codes are mapped to labels, and the
     * safety officer id is matched against the safety list. No view is touched here, so this can
     * run before the views exist; setUserVisibleHint shows the results later.
     */
    public void setDataToView(FailureReportInfoBean beanNew) {
        List<StaffBean> staffBeanList = beanNew.getStaffList();
        beanNew.getSafetyList();
        String maintenanceStaff1Name = beanNew.getMaintenanceStaff1Name();
        String maintenanceStaff2Name = beanNew.getMaintenanceStaff2Name();
        // The names from the bean are the fallback; a matching entry in the staff list replaces
        // them below.
        this.maintenanceStaff1 = maintenanceStaff1Name;
        this.maintenanceStaff2 = maintenanceStaff2Name;
        if (staffBeanList != null) {
            for (StaffBean staffBean : staffBeanList) {
                // Ids are compared as strings, and a null id becomes "". The continue stops one
                // staff entry from filling both slots. A signature path is taken only when it is
                // non-empty.
                if (getContent(beanNew.getMaintenanceStaff1()).equals(String.valueOf(staffBean.getId()))) {
                    this.maintenanceStaff1 = staffBean.getStaffName();
                    if (!TextUtils.isEmpty(beanNew.getMaintenanceStaff1Photo())) {
                        this.maintenanceStaff1Photo =beanNew.getMaintenanceStaff1Photo();
                    }
                    continue;
                }
                if (getContent(beanNew.getMaintenanceStaff2()).equals(String.valueOf(staffBean.getId()))) {
                    this.maintenanceStaff2 = staffBean.getStaffName();
                    if (!TextUtils.isEmpty(beanNew.getMaintenanceStaff2Photo())) {
                        this.maintenanceStaff2Photo = beanNew.getMaintenanceStaff2Photo();
                    }


                }
            }
        }
        String processStatuses = beanNew.getProcessStatus();
        // processStatus is split on commas, and each code is looked up with StrKit.findKey in
        // failure_process_status_map. The results are joined with commas and no trailing comma, so
        // codes "a,b" give "A,B" when they map to labels A and B. dealStatus is appended to, not
        // reset, so a second call adds to the text built by the first.
        String[] str = processStatuses.split(",");
            for (int i = 0; i < str.length; i++) {
                if (i == str.length - 1) {
                    dealStatus = dealStatus + StrKit.findKey(str[i], myApplication.failure_process_status_map);
                } else {
                    dealStatus = dealStatus + StrKit.findKey(str[i], myApplication.failure_process_status_map) + ",";
                }
            }
        // The submit label is set only while submitString is still empty.
        if (submitString.equals("")) {
            submitString = "提交";
        }
        arrivalTime = beanNew.getArrivalTime();
        completionTime = beanNew.getCompletionTime();
        remark = beanNew.getRemark();
        knowFailureCondition = beanNew.getKnowFailureCondition();
        failureDeal = beanNew.getFailureDeal();
        quotationOrderNo = beanNew.getQuotationOrderNo();
        deliveryOrderNo = beanNew.getDeliveryOrderNo();
        safetyOfficerId = beanNew.getSafetyOfficerId();
        // Builds the staff text: both names give "name1,name2", one name gives just that name, and
        // neither gives "".
        if (TextUtils.isEmpty(maintenanceStaff1) && TextUtils.isEmpty(maintenanceStaff2)) {
            staffName = "";
        } else if (TextUtils.isEmpty(maintenanceStaff1)) {
            staffName = maintenanceStaff2;
        } else if (TextUtils.isEmpty(maintenanceStaff2)) {
            staffName = maintenanceStaff1;
        } else {
            staffName = maintenanceStaff1 + "," + maintenanceStaff2;
        }


        //安全负责人
        if (beanNew.getSafetyList() != null) {
            for (FileManagerBean safety : beanNew.getSafetyList()) {
                if (safetyOfficerId != null && safetyOfficerId.equals(safety.getFid())) {
                    safetyOfficerName = safety.getName();
                }
            }
        }

    }
    /**
     * 0 until setUserVisibleHint has copied the staged values into the views, then 1 for good.
     */
    private int dataLoaded = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // dataLoaded makes the copy into views happen once. This hint can arrive before
            // onActivityCreated has bound the views; in that case the copy waits for onActivityCreated.
            if (dataLoaded == 0 && mDealStatusEdit != null) {
                dataLoaded = 1;
                mDealStatusEdit.setText(getContent(dealStatus));
                mAccomplishTimeEdit.setText(getContent(completionTime));
                mArriveTimeEdit.setText(getContent(arrivalTime));
                mMaintenanceStaffEdit.setText(getContent(staffName));
                // A signature card is made visible only when its path is non-empty. Its label is
                // the staff name followed by the signature string.
                if (!TextUtils.isEmpty(maintenanceStaff1Photo)) {
                    mTvMaintenanceStaff_1.setText(maintenanceStaff1 + getString(R.string.signature));
                    cd_maintenanceStaff_1.setVisibility(View.VISIBLE);
                    // Signature paths are relative and are joined onto the saved server address;
                    // Glide caches both the source and the resized image on disk.
                    Glide.with(getActivity()).load(myApplication.getLOCALHOST_IP() + "/elmt" + maintenanceStaff1Photo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mMaintenanceStaff_1);
                }
                if (!TextUtils.isEmpty(maintenanceStaff2Photo)) {
                    mTvMaintenanceStaff_2.setText(maintenanceStaff2 +getString(R.string.signature));
                    cd_maintenanceStaff_2.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(myApplication.getLOCALHOST_IP() + "/elmt" + maintenanceStaff2Photo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mMaintenanceStaff_2);
                }

                mRemarkEdit.setText(getContent(remark));
                mQuotationOrderNoEdit.setText(quotationOrderNo);
                mDeliveryOrderNo.setText(deliveryOrderNo);
                mFaultHandlingProcess.setText(getContent(failureDeal));
                mSafetyOfficerIdEdit.setText(getContent(safetyOfficerName));
                // QUALIFIED checks the conform button, and any other non-empty value checks the
                // not-conform one. An empty value leaves both buttons as the layout set them.
                if (!TextUtils.isEmpty(knowFailureCondition)) {
                    if (ParamConstant.QUALIFIED.equals(knowFailureCondition)) {
                        mKnowFailureConditionConformBtn.setChecked(true);
                        mKnowFailureConditionNotConformBtn.setChecked(false);
                    } else {
                        mKnowFailureConditionConformBtn.setChecked(false);
                        mKnowFailureConditionNotConformBtn.setChecked(true);
                    }
                }




            }
        }



        // The base class is told of the visibility change after the copy, whether or not the copy
        // ran.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Turns null into "" so that text views never receive null.
     */
    public String getContent(String content) {
        if (content == null) {

            return "";
        } else {
            return content;
        }
    }

    View mView = null;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment. A
     * message with what 0 runs initViews again to re-find the views; any other what value is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                View rootView = getView();
                initViews(rootView);
            }
        }
    };
}
