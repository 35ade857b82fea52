/*
 * Fills a read-only summary of one elevator for a load test from a LoadTestTZSB_Info. onCreate
 * reads the device and load test records from the host, which must be a LoadTestBasicActivity.
 * onActivityCreated then binds the value TextViews and creates the dialog helper. Values reach the
 * screen only through setDataToView, which must run after onActivityCreated because it writes to
 * the views that initViews looks up.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.LoadTestBasicActivity;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestTZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.view.ClearEditText;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
  * 描述:负载实验基本状态
  */
public class LoadTestBasicSituationFragment extends Fragment {

    /**
     * Taken from the host activity once in onCreate, so if the activity later switches to another
     * load test object, this field still points at the old one.
     */
    private LoadTestTZSB_Info loadTestInfo;

    //设备内部编号
    private TextView dwnbbhTxt;
    private TextView dwnbbhBtn;
    private ClearEditText dwnbbhEdit;

    //设备位置
    private TextView sbsyddTxt;
    private TextView sbsyddBtn;
    private ClearEditText sbsyddEdit;

    //委保单位名称
    private TextView wbdwmcTxt;
    private TextView wbdwmcBtn;
    private ClearEditText wbdwmcEdit;

    //制造单位名称
    private TextView zzdwmcTxt;
    private TextView zzdwmcBtn;
    private ClearEditText zzdwmcEdit;

    //设备品种
    private TextView sbpzmcTxt;
    private TextView sbpzmcBtn;
    private ClearEditText sbpzmcEdit;

    //设备型号
    private TextView sbxhTxt;
    private TextView sbxhBtn;
    private ClearEditText sbxhEdit;

    //额定载荷
    private LinearLayout edzhLL;
    private TextView edzhTxt;
    private TextView edzhBtn;
    private ClearEditText edzhEdit;
    private View edzhLine;

    //运行速度
    private TextView yxsdTxt;
    private TextView yxsdBtn;
    private ClearEditText yxsdEdit;

    //层数
    private LinearLayout csLL;
    private TextView csTxt;
    private TextView csBtn;
    private ClearEditText csEdit;
    private View csLine;

    //站数
    private LinearLayout zsLL;
    private TextView zsTxt;
    private TextView zsBtn;
    private ClearEditText zsEdit;
    private View zsLine;

    //产权单位名称
    private TextView sydwmcTxt;
    private TextView sydwmcBtn;
    private ClearEditText sydwmcEdit;

    //台账设备编号
    private TextView tzsbbhTxt;
    private TextView tzsbbhBtn;
    private ClearEditText tzsbbhEdit;

    //驱动方式
    private TextView driveTypeTxt;
    private TextView driveTypeBtn;
    private ClearEditText driveTypeEdit;

    private DialogUtils mDialog;
    private RequestParams mRequestParams;
    private Gson mGson;

    private String mDeviceCode;
    private String operate;
    private String recordId;
    private String mRecordId;
    /**
     * Read from the host activity in onCreate, together with loadTestInfo.
     */
    private TZSB_Info dviceInfo;

    private MyApplication myApplication;
    private DialogUtils mDialogUtils;

    private Map<String, EditText> mContentMap = new LinkedHashMap<String, EditText>();
    private String mLatitude;
    private String mLongitude;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGson = new Gson();
        myApplication = (MyApplication) getActivity().getApplication();
        // device_code is read from the starting intent; it is null if that extra was not set.
        mDeviceCode = getActivity().getIntent().getStringExtra("device_code");

        // These casts throw ClassCastException unless the host is a LoadTestBasicActivity.
        dviceInfo = ((LoadTestBasicActivity)getActivity()).getDeviceInfo();
        loadTestInfo = ((LoadTestBasicActivity)getActivity()).getLoadTest();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.elevator_basic_situation, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View mLayout = getView();
        // Guarded because getView returns null if onCreateView produced no view; then nothing is
        // initialised, and a later setDataToView would fail on null views.
        if (mLayout != null) {
            initViews(mLayout);
            initEvent();
            initData();
        }
    }

    private void initViews(View view) {
        // Each id must exist in elevator_basic_situation, otherwise the field stays null and the
        // matching setText in setDataToView throws.
        tzsbbhTxt = (TextView) view.findViewById(R.id.tzsbbh_txt);
        sydwmcTxt = (TextView) view.findViewById(R.id.sydwmc_txt);
        dwnbbhTxt = (TextView) view.findViewById(R.id.dwnbbh_txt);
        sbsyddTxt = (TextView) view.findViewById(R.id.sbsydd_txt);
        wbdwmcTxt = (TextView) view.findViewById(R.id.wbdwmc_txt);
        zzdwmcTxt = (TextView) view.findViewById(R.id.zzdwmc_txt);
        sbpzmcTxt = (TextView) view.findViewById(R.id.sbpzmc_txt);
        sbxhTxt = (TextView) view.findViewById(R.id.sbxh_txt);
        edzhLL = (LinearLayout) view.findViewById(R.id.edzh);
        edzhLine = view.findViewById(R.id.edzh_line);
        edzhTxt = (TextView) view.findViewById(R.id.edzh_txt);
        yxsdTxt = (TextView) view.findViewById(R.id.yxsd_txt);
        csLL = (LinearLayout) view.findViewById(R.id.cs);
        csLine = view.findViewById(R.id.cs_line);
        csTxt = (TextView) view.findViewById(R.id.cs_txt);
        zsLL = (LinearLayout) view.findViewById(R.id.zs);
        zsLine = view.findViewById(R.id.zs_line);
        zsTxt = (TextView) view.findViewById(R.id.zs_txt);
        driveTypeTxt = (TextView) view.findViewById(R.id.drivetype_txt);
        setEdiTxteGone();
    }

    public void setEdiTxteGone() {

    }

    private void initData() {
        // The dialog helper is built here, after the views, using the attached activity.
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
    }

    private void initEvent() {

    }

    public void setDataToView(LoadTestTZSB_Info deviceInfo) {
        //判断是直梯还是扶梯
        String temp = deviceInfo.getSbpz().substring(0,2);//截取前两位判断设备品种是直梯还是扶梯
        String producttype = "";
        // The prefix decides the label: e.g. "3110" gives "31" and 直梯, "3310" gives "33" and 扶梯;
        // any other prefix leaves producttype empty.
        if(temp.equals("31")){
            producttype = "normal_type";//一般是31打头的（直梯）
        }else if(temp.equals("33")){
            producttype = "escalator";//一般是33打头的（扶梯）
        }
        // The ledger number row is filled from getSrcTzsbbh; every field passes through getContent
        // before setText.
        tzsbbhTxt.setText(getContent(deviceInfo.getSrcTzsbbh()));  //台账设备编号
        sydwmcTxt.setText(getContent(deviceInfo.getSydwmc()));  //产权单位名称
        dwnbbhTxt.setText(getContent(deviceInfo.getDwnbbh()));  //设备内部编号
        sbsyddTxt.setText(getContent(deviceInfo.getSbsydd()));  //设备使用地点
        wbdwmcTxt.setText(getContent(deviceInfo.getWbdwmc()));  //委保单位名称
        zzdwmcTxt.setText(getContent(deviceInfo.getZzdwmc()));  //制造单位名称
        // With an empty producttype neither branch runs, and the 设备品种 view keeps its previous
        // text.
        if(producttype.equals("normal_type")){
            sbpzmcTxt.setText("直梯");  //设备品种
        }else if(producttype.equals("escalator")){
            sbpzmcTxt.setText("扶梯");  //设备品种
        }
        sbxhTxt.setText(getContent(deviceInfo.getSbxh()));  //设备型号
        edzhTxt.setText(getContent(deviceInfo.getEdzh()));  //额定载荷
        yxsdTxt.setText(getContent(deviceInfo.getYxsd()));  //运行速度
        csTxt.setText(getContent(deviceInfo.getCs()));  //层数
        zsTxt.setText(getContent(deviceInfo.getZs()));  //站数
        driveTypeTxt.setText(getContent(deviceInfo.getDriveType()));  //驱动方式
    }



    public void increaseAndSave(String keys, String values) {

    }

    /**
     * 获得一个条目的内容
     */
    private String getContent(String content) {
        // Both null and "" become ""; any other text, e.g. "3", is returned as is.
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            return  content;
        }
    }
}
