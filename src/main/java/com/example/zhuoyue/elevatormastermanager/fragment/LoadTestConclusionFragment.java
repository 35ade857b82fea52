/*
 * Shows the conclusion page of a load test: the two maintenance staff names, the safety officer,
 * the test date and the two signature photos, all taken from the LoadTestTZSB_Info handed in
 * through setLoadTest. The page is filled by setData, which runs once. It runs either from
 * onActivityCreated when the page is already visible, or from the first visible call of
 * setUserVisibleHint after the views exist. The dataLoaded flag shared by both paths stops a
 * second fill. Staff and officer ids are resolved against the info's staff and safety lists,
 * falling back to the names stored on the info.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.FileManagerBean;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestTZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.StaffBean;
import com.example.zhuoyue.elevatormastermanager.utils.DateUtils;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.SignatureUtil;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 *   描述:负荷试验(结论) （检测人员 检测日期 附录图 ）
 */
public class LoadTestConclusionFragment extends Fragment{
    private RequestParams mRequestParams;
    private DialogUtils mDialog;
    private Gson mGson;


    /** 安全监察员 */
    private String safetyOfficerId;
    /** 维保人员code */
    private String maintenanceStaff1Code;
    private String maintenanceStaff2Code;
    private String maintenanceStaff1Photo,maintenanceStaff2Photo;
    private String maintenanceStaff1LocalPhoto="";
    private String maintenanceStaff2LocalPhoto;
    private String maintenanceStaff1SignTxt,maintenanceStaff2SignTxt;
    /** 维保人员姓名 */
    private String maintenanceStaff1,maintenanceStaff2;
    /** 维保人员身份证号 */
    private String staffIdcard1,staffIdcard2;
    /** 安全监察员值 */
    private String safetyOfficerName;
    /** 检测日期 */
    private String testDate;
    /** 设备注册代码 */
    private String sbzcdm;
    /** 委托书编号 */
    private String tzsbbh;
    /** 业务ID */
    private String businessId;

    /**
     * Row holding the test date; setData makes it visible only when testDate is non-empty,
     * otherwise it keeps the visibility set in the layout.
     */
    private LinearLayout ll_test_date;

    /** 检测人 */
    private TextView mTestPeople;
    /** 检测人签名--文字 */
    private TextView mTestPeopleImg;
    /** 检测人签名--图片 */
    private ImageView mIvTestPeople;
    private LinearLayout mLLTestPeopleImg;
    /** 维保人 */
    private  TextView mVerificationPeople;
    /** 维保人签名--文字 */
    private  TextView mVerificationPeopleImg;
    /** 维保人签名--图片 */
    private ImageView mIvVerificationPeople;
    private LinearLayout mLLVerificationPeopleImg;
    /** 检测日期 */
    private  TextView mEtTestDate;
    /** 安全员 */
    private TextView mSafetyOfficer;

    private int timeflag;

    private SignatureUtil mSignatureUtil;

    private LoadTestTZSB_Info loadTest;
    private String id;
    /**
     * 0 until setData has run, then 1; both onActivityCreated and setUserVisibleHint set it before
     * calling setData, so the fields are filled at most once per fragment instance.
     */
    private int dataLoaded=0;

    /**
     * setData reads this field without a null check, so it has to be set before the page first
     * becomes visible with its views created.
     */
    public void setLoadTest(LoadTestTZSB_Info loadTest) {
        this.loadTest = loadTest;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSignatureUtil = SignatureUtil.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_load_test_conclusion,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view!=null){
            //初始化控件
            initView(view);
            initEvent();
            initData();
            // A visible hint that arrived before the views existed was ignored by
            // setUserVisibleHint (mTestPeople was still null), so the fill for an already visible
            // page happens here instead.
            if (dataLoaded==0 && getUserVisibleHint()){
                dataLoaded = 1;
                setData(loadTest);
            }
        }
    }

    private void initView(View view) {
        //检测人
        mTestPeople = (TextView) view.findViewById(R.id.cet_test_people);
        mTestPeopleImg = (TextView) view.findViewById(R.id.tv_test_people_img);
        mLLTestPeopleImg = (LinearLayout) view.findViewById(R.id.ll_test_people_img);
        mIvTestPeople = (ImageView) view.findViewById(R.id.iv_test_people);
        //维保人
        mVerificationPeople = (TextView) view.findViewById(R.id.et_verification_people);
        mVerificationPeopleImg = (TextView) view.findViewById(R.id.tv_verification_people_img);
        mLLVerificationPeopleImg = (LinearLayout) view.findViewById(R.id.ll_verification_people_img);
        mIvVerificationPeople = (ImageView) view.findViewById(R.id.iv_verification_people);

        mEtTestDate = (TextView) view.findViewById(R.id.et_test_date);
        ll_test_date = (LinearLayout) view.findViewById(R.id.ll_test_date);

        mSafetyOfficer = (TextView) view.findViewById(R.id.et_safetyOfficer);
    }

    private void initData() {
        mGson = new Gson();
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
    }

    /**
     * 设置数据
     *
     * @param info
     */
    private void setData(LoadTestTZSB_Info info) {
        // The staff fields hold ids, and the photo fields hold server-relative paths used below.
        maintenanceStaff1Code = info.getMaintenanceStaff1();
        maintenanceStaff2Code = info.getMaintenanceStaff2();
        maintenanceStaff1Photo = info.getMaintenanceStaff1Photo();
        maintenanceStaff2Photo = info.getMaintenanceStaff2Photo();
        safetyOfficerId = info.getSafetyOfficerId();

                        /* maintenanceStaff1Code ,maintenanceStaff2Code 保存的是id。
                           从staffList中获取与maintenanceStaff1Code ,maintenanceStaff2Code值相等的所对应的中文名称
                         */

        maintenanceStaff1 = info.getMaintenanceStaff1Name();

        // These stored names are only defaults; the staff-list loop below overwrites them when an
        // id matches.
        maintenanceStaff2 = info.getMaintenanceStaff2Name();

        businessId = info.getBusinessId();
        // Falls back to the current time in milliseconds as a decimal string when the info has no
        // business id.
        if (TextUtils.isEmpty(businessId)) {
            businessId = String.valueOf(System.currentTimeMillis());
        }
        testDate = info.getTestDate();
        tzsbbh = info.getTzsbbh();
        sbzcdm = info.getSbzcdm();
        List<StaffBean> staffList = info.getStaffList();
        List<FileManagerBean> safetyList = info.getSafetyList();

        // Each staff id is turned into a string before it is compared with the codes. One entry
        // can match both codes and then fills both people. If several entries match one code, the
        // last one wins. With no match, the name keeps its stored default and the id card stays
        // unset.
        if (staffList != null) for (StaffBean staffBean : staffList) {
            if (maintenanceStaff1Code != null && maintenanceStaff1Code.equals(String.valueOf(staffBean.getId()))) {
                maintenanceStaff1 = staffBean.getStaffName();
                staffIdcard1 = staffBean.getStaffIdcard();
            }
            if (maintenanceStaff2Code != null && maintenanceStaff2Code.equals(String.valueOf(staffBean.getId()))) {
                maintenanceStaff2 = staffBean.getStaffName();
                staffIdcard2 = staffBean.getStaffIdcard();

            }
        }

        // getContent turns a name still null after the lookup into "" before it is shown.
        mTestPeople.setText(getContent(maintenanceStaff1));
        mVerificationPeople.setText(getContent(maintenanceStaff2));
        safetyOfficerName = info.getSafetyOfficerName();
        if (safetyList != null) {
            for (FileManagerBean fileManagerBean : safetyList) {
                // Same lookup as for staff: a matching fid replaces the stored officer name, the
                // last match wins, and a null officer id keeps the stored name.
                if (safetyOfficerId != null && safetyOfficerId.equals(fileManagerBean.getFid())) {
                    safetyOfficerName = fileManagerBean.getName();
                }
            }
        }
        mSafetyOfficer.setText(safetyOfficerName);
        if (!TextUtils.isEmpty(testDate)) {
            ll_test_date.setVisibility(View.VISIBLE);
            // The raw testDate string is formatted by DateUtils.getDate for display only; the
            // field keeps the raw value.
            mEtTestDate.setText(DateUtils.getDate(testDate));
        }

        // The stored photo value is a path appended to the saved server address. Empty or null
        // paths load nothing and leave the image view as it is.
        if (!TextUtils.isEmpty(maintenanceStaff1Photo)) {
            // The URL is the server address, then "/elmt", then the stored path; for a path
            // "/x.png" the result is "<address>/elmt/x.png". DiskCacheStrategy.ALL lets Glide keep
            // the downloaded image on disk for later loads.
            Glide.with(getActivity()).load(MyApplication.curApp.getLOCALHOST_IP()+"/elmt"+maintenanceStaff1Photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvTestPeople);
        }
        if (!TextUtils.isEmpty(maintenanceStaff2Photo)) {
            Glide.with(getActivity()).load(MyApplication.curApp.getLOCALHOST_IP()+"/elmt"+maintenanceStaff2Photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvVerificationPeople);
        }
    }

    //viewpager中的fragment懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Lazy loading inside a ViewPager: dataLoaded makes setData run on the first visible call
        // only, so later swipes back to this page do not reload or re-query Glide.
        if (isVisibleToUser) {
            //方法即显示又可见了
            if (dataLoaded==0 && mTestPeople != null){
                // mTestPeople is non-null only after initView has run, so the fill waits for the
                // views; before that, onActivityCreated does it.
                dataLoaded = 1;
                // 可以在这里做viewpage中的fragment中的切换的时候加载数据
                setData(loadTest);
            }
        }
        // The super call records the hint that getUserVisibleHint later returns in
        // onActivityCreated.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initEvent() {
    }

    /**
     * 当text为null时返回空字符串
     *
     * @param str
     * @return
     */
    public String getContent(String str) {
        // Only null is replaced; an empty string is returned unchanged.
        return str==null?"":str;
    }

}
