/*
 * Shows a read-only summary of one special-equipment device record (a TZSB_Info) in sections for
 * registration, maintenance, manufacture and installation, dedicated data, and type-specific data.
 * onCreate takes the device from the hosting activity's intent and keeps the application object.
 * onActivityCreated then binds every label and value TextView in initViews, which passes the
 * device to setDataToView. setDataToView first classifies the device with findElevatorVariety to
 * choose which type-specific rows to reveal, then fills the value fields, using getContent to turn
 * null or empty strings into "". The deviceInfo field is the shared state: it must be set before
 * the views are bound to be drawn, and it also decides which set of getters setDataToView reads.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.PermissionHelper;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

/**
 * Fragment that is also a View.OnClickListener; its onClick switch has a single case, the
 * map-location icon.
 */
public class ElevatorBasicSituationShowFragment extends Fragment implements View.OnClickListener {
    /**
     * Application instance cast in onCreate; it supplies the lookup maps (device type, status,
     * control mode) that findElevatorVariety and setDataToView read, so it must be set before
     * either runs.
     */
    private MyApplication myApplication;
    //++++++++++++++++++++++++++++++++++++++++++++++++TZSB_Info字段++++++++++++++++++++++++++++++++++++++++++++++++
    //设备编号
    private TextView tzsbbhBtn;
    private TextView tzsbbhTxt;

    //设备注册代码
    private TextView sbzcdmBtn;
    private TextView sbzcdmTxt;

    //使用单位代码
    private TextView sydwdmBtn;
    private TextView sydwdmTxt;

    //使用单位名称
    private TextView sydwmcBtn;
    private TextView sydwmcTxt;

    //	单位内部编号
    private TextView dwnbbhBtn;
    private TextView dwnbbhTxt;

    //	设备使用区域
    private TextView sbsyqyBtn;
    private TextView sbsyqyTxt;

    //设备使用地点
    private TextView sbsyddBtn;
    private TextView sbsyddTxt;
    private ImageView mMapLocation;

    //++++++++++++++++++++++++++++++++++++++++++++++维保信息++++++++++++++++++++++++++++++++++++++++++++++
    //运行状态
    private TextView yxztBtn;
    private TextView yxztTxt;

    //维保单位代码
    private TextView wbdwdmBtn;
    private TextView wbdwdmTxt;

//	维保单位名称
    private TextView wbdwmcBtn;
    private TextView wbdwmcTxt;
//	++++++++++++++++++++++++++++++++++++++++++++++制造安装信息++++++++++++++++++++++++++++++++++++++++++++

    //制造单位代码
    private TextView zzdwdmBtn;
    private TextView zzdwdmTxt;

//	制造单位名称
    private TextView zzdwmcBtn;
    private TextView zzdwmcTxt;

//	安装单位代码
    private TextView azdwdmBtn;
    private TextView azdwdmTxt;

//	安装单位名称
    private TextView azdwmcBtn;
    private TextView azdwmcTxt;

//	++++++++++++++++++++++++++++++++++++++++++++专用信息++++++++++++++++++++++++++++++++++++++++++++

    //设备品种代码
    private TextView sbpzBtn;
    private TextView sbpz_txt;

    //设备品种名称
    private TextView sbpzmcBtn;
    private TextView sbpzmcTxt;

//	出厂编号
    private TextView ccbhBtn;
    private TextView ccbhTxt;

//	设备型号
    private TextView sbxhBtn;
    private TextView sbxhTxt;

//	控制方式
    private TextView kzfsBtn;
    private TextView kzfsTxt;

    //++++++++++++++++++++++++++++++++++++++++++++++电梯信息++++++++++++++++++++++++++++++++++++++++++++++++++++++

    //额定载荷
    private LinearLayout edzhLL;
    /**
     * Each type-dependent row, like this rated-load row, has a LinearLayout and a separator line;
     * setDataToView sets both VISIBLE together, and rows not chosen for the variety keep whatever
     * visibility the layout gives them.
     */
    private View edzhLine;
    private TextView edzhBtn;
    private TextView edzhTxt;

    //运行速度
    private TextView yxsdBtn;
    private TextView yxsdTxt;

    //层数
    private LinearLayout csLL;
    private View csLine;
    private TextView csBtn;
    private TextView csTxt;

    //站数
    private LinearLayout zsLL;
    private View zsLine;
    private TextView zsBtn;
    private TextView zsTxt;

    //++++++++++++++++++++++++++++++++++++++++液压电梯信息++++++++++++++++++++++++++++++++++++++++++++++++++++++

    //油缸数量
    private LinearLayout ygslLL;
    private View ygslLine;
    private TextView ygslBtn;
    private TextView ygslTxt;

    //+++++++++++++++++++++++++++++++++++++++++++++++自动扶梯信息+++++++++++++++++++++++++++++++++++++++++++++++

    //使用区域长度
    private LinearLayout syqycdLL;
    private View syqycdLine;
    private TextView syqycdBtn;
    private TextView syqycdTxt;

    //区间
    private LinearLayout qjLL;
    private View qjLine;
    private TextView qjBtn;
    private TextView qjTxt;

    //倾斜角度
    private LinearLayout tsgdLL;
    private View tsgdLine;
    private TextView tsgdBtn;
    private TextView tsgdTxt;

//台阶宽度
    private LinearLayout tjkdLL;
    private View tjkdLine;
    private TextView tjkdBtn;
    private TextView tjkdTxt;

//驱动功率
    private LinearLayout zjglLL;
    private View zjglLine;
    private TextView zjglBtn;
    private TextView zjglTxt;

    private String mRecordId;
    private String mDeviceCode;
    private String mLatitude;
    private String mLongitude;
    private String cacheID;
    private String operate;

    /**
     * Device being shown. It is read in onCreate from the activity intent and replaced through
     * setDeviceInfo, and setDataToView checks it to choose between its two getter sets.
     */
    private TZSB_Info deviceInfo;
    WbRecordSz mWbRecordSz;

    private static final int MSG_INFO = 0x110;

    private RequestParams mRequestParams;
    private Gson mGson;

    /**
     * Wraps runtime permission requests for this fragment; onClick uses it to ask for fine
     * location.
     */
    private PermissionHelper mHelper;

    private DialogUtils mDialog;

    private LinViewPager mViewPager;
    private RadioButton mProjectBtn;
    private Button mSaveBtn;
    private Button mSubmitBtn;
    private TextView mTitleTxt;
    private LinearLayout footer_layout;

    /**
     * Runs before onCreateView and onActivityCreated, so the application, permission helper,
     * dialog and deviceInfo are all ready when initViews later needs them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        // The cast requires the app's Application class to be MyApplication, otherwise a
        // ClassCastException is thrown here.
        myApplication = (MyApplication) getActivity().getApplication();
        mHelper = new PermissionHelper(this);
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
        // getSerializableExtra returns null when the intent has no "item" extra; deviceInfo then
        // stays null and initViews skips filling the values. A Serializable of another type fails
        // this cast with a ClassCastException.
        deviceInfo = (TZSB_Info) getActivity().getIntent().getSerializableExtra("item");
    }

    /**
     * Only inflates the layout; attachToRoot is false because the fragment manager adds the
     * returned view to the container itself. Binding waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.elevator_basic_situation, container, false);
        return view;
    }

    /**
     * Binds views here rather than in onCreateView; getView returns the view inflated in
     * onCreateView, and the null check skips binding if none was created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            initViews(view);
        }
    }

    /**
     * Looks up every label and value pair in the inflated layout and stores each in a field; all
     * later writes go through these fields, so a call to setDataToView before this method has run
     * would hit null views. Ends by filling them when a device is present.
     */
    private void initViews(View view) {

        tzsbbhBtn = (TextView) view.findViewById(R.id.tzsbbh_btn);
        tzsbbhTxt = (TextView) view.findViewById(R.id.tzsbbh_txt);

        sbzcdmBtn = (TextView) view.findViewById(R.id.sbzcdm_btn);
        sbzcdmTxt = (TextView) view.findViewById(R.id.sbzcdm_txt);

        sydwdmBtn = (TextView) view.findViewById(R.id.sydwdm_btn);
        sydwdmTxt = (TextView) view.findViewById(R.id.sydwdm_txt);

        sydwmcBtn = (TextView) view.findViewById(R.id.sydwmc_btn);
        sydwmcTxt = (TextView) view.findViewById(R.id.sydwmc_txt);

        dwnbbhBtn = (TextView) view.findViewById(R.id.dwnbbh_btn);
        dwnbbhTxt = (TextView) view.findViewById(R.id.dwnbbh_txt);

        sbsyqyBtn = (TextView) view.findViewById(R.id.sbsyqy_btn);
        sbsyqyTxt = (TextView) view.findViewById(R.id.sbsyqy_txt);

        sbsyddBtn = (TextView) view.findViewById(R.id.sbsydd_btn);
        sbsyddTxt = (TextView) view.findViewById(R.id.sbsydd_txt);
        // The map-location icon is forced VISIBLE whatever the layout sets; onClick reacts to its
        // id.
        mMapLocation = (ImageView)view. findViewById(R.id.tv_map_location);
        mMapLocation.setVisibility(View.VISIBLE);

        yxztBtn = (TextView) view.findViewById(R.id.yxzt_btn);
        yxztTxt = (TextView) view.findViewById(R.id.yxzt_txt);

        wbdwdmBtn = (TextView) view.findViewById(R.id.wbdwdm_btn);
        wbdwdmTxt = (TextView) view.findViewById(R.id.wbdwdm_txt);

        wbdwmcBtn = (TextView) view.findViewById(R.id.wbdwmc_btn);
        wbdwmcTxt = (TextView) view.findViewById(R.id.wbdwmc_txt);

        zzdwdmBtn = (TextView) view.findViewById(R.id.zzdwdm_btn);
        zzdwdmTxt = (TextView) view.findViewById(R.id.zzdwdm_txt);

        zzdwmcBtn = (TextView) view.findViewById(R.id.zzdwmc_btn);
        zzdwmcTxt = (TextView) view.findViewById(R.id.zzdwmc_txt);

        azdwdmBtn = (TextView) view.findViewById(R.id.azdwdm_btn);
        azdwdmTxt = (TextView) view.findViewById(R.id.azdwdm_txt);

        azdwmcBtn = (TextView) view.findViewById(R.id.azdwmc_btn);
        azdwmcTxt = (TextView) view.findViewById(R.id.azdwmc_txt);

        sbpzBtn = (TextView) view.findViewById(R.id.sbpz_btn);
        sbpz_txt = (TextView) view.findViewById(R.id.sbpz_txt);

        sbpzmcBtn = (TextView) view.findViewById(R.id.sbpzmc_btn);
        sbpzmcTxt = (TextView) view.findViewById(R.id.sbpzmc_txt);

        ccbhBtn = (TextView) view.findViewById(R.id.ccbh_btn);
        ccbhTxt = (TextView) view.findViewById(R.id.ccbh_txt);

        sbxhBtn = (TextView) view.findViewById(R.id.sbxh_btn);
        sbxhTxt = (TextView) view.findViewById(R.id.sbxh_txt);

        kzfsBtn = (TextView) view.findViewById(R.id.kzfs_btn);
        kzfsTxt = (TextView) view.findViewById(R.id.kzfs_txt);

        // The container and separator are bound alongside the TextViews because setDataToView
        // toggles their visibility by variety.
        edzhLL = (LinearLayout) view.findViewById(R.id.edzh);
        edzhLine = (View) view.findViewById(R.id.edzh_line);
        edzhBtn = (TextView) view.findViewById(R.id.edzh_btn);
        edzhTxt = (TextView) view.findViewById(R.id.edzh_txt);

        yxsdBtn = (TextView) view.findViewById(R.id.yxsd_btn);
        yxsdTxt = (TextView) view.findViewById(R.id.yxsd_txt);

        csLL = (LinearLayout) view.findViewById(R.id.cs);
        csLine = (View) view.findViewById(R.id.cs_line);
        csBtn = (TextView) view.findViewById(R.id.cs_btn);
        csTxt = (TextView) view.findViewById(R.id.cs_txt);

        zsLL = (LinearLayout) view.findViewById(R.id.zs);
        zsLine = (View) view.findViewById(R.id.zs_line);
        zsBtn = (TextView) view.findViewById(R.id.zs_btn);
        zsTxt = (TextView) view.findViewById(R.id.zs_txt);

        // Cylinder-count row, revealed only for the hydraulic_lift variety.
        ygslLL = (LinearLayout) view.findViewById(R.id.ygsl);
        ygslLine = (View) view.findViewById(R.id.ygsl_line);
        ygslBtn = (TextView) view.findViewById(R.id.ygsl_btn);
        ygslTxt = (TextView) view.findViewById(R.id.ygsl_txt);

        // The five escalator rows bound from here through zjgl are revealed only for the escalator
        // variety.
        syqycdLL = (LinearLayout) view.findViewById(R.id.syqycd);
        syqycdLine = (View) view.findViewById(R.id.syqycd_line);
        syqycdBtn = (TextView) view.findViewById(R.id.syqycd_btn);
        syqycdTxt = (TextView) view.findViewById(R.id.syqycd_txt);

        qjLL = (LinearLayout) view.findViewById(R.id.qj);
        qjLine = (View) view.findViewById(R.id.qj_line);
        qjBtn = (TextView) view.findViewById(R.id.qj_btn);
        qjTxt = (TextView) view.findViewById(R.id.qj_txt);

        tsgdLL = (LinearLayout) view.findViewById(R.id.tsgd);
        tsgdLine = (View) view.findViewById(R.id.tsgd_line);
        tsgdBtn = (TextView) view.findViewById(R.id.tsgd_btn);
        tsgdTxt = (TextView) view.findViewById(R.id.tsgd_txt);

        tjkdLL = (LinearLayout) view.findViewById(R.id.tjkd);
        tjkdLine = (View) view.findViewById(R.id.tjkd_line);
        tjkdBtn = (TextView) view.findViewById(R.id.tjkd_btn);
        tjkdTxt = (TextView) view.findViewById(R.id.tjkd_txt);

        zjglLL = (LinearLayout) view.findViewById(R.id.zjgl);
        zjglLine = (View) view.findViewById(R.id.zjgl_line);
        zjglBtn = (TextView) view.findViewById(R.id.zjgl_btn);
        zjglTxt = (TextView) view.findViewById(R.id.zjgl_txt);

        // Guarded because onCreate may leave deviceInfo null; with no device the value TextViews
        // keep their layout text.
        if (deviceInfo != null) {
            setDataToView(deviceInfo);
        }
    }

    /**
     * Classifies the device by its sbpz code. The code is looked up with StrKit.findVals in
     * normalDeviceTypeMap, hydraulicTypeMap, escalatorTypeMap and otherTypeMap, in that order, and
     * the result of the first lookup that passes its test is returned through getContent. The
     * order matters when a code appears in more than one map, since the earlier map wins. When no
     * branch matches, the result stays "", and setDataToView then reveals no type-specific rows.
     */
    private String findElevatorVariety(TZSB_Info deviceInfo) {
        String elevatorVariety = "";
        String deviceType = deviceInfo.getSbpz();
        // Each branch repeats the same lookup, once for the test and once to take the value;
        // getContent turns a null result into "".
        if (getContent(StrKit.findVals(deviceType, myApplication.normalDeviceTypeMap)) != "") {
            elevatorVariety = getContent(StrKit.findVals(deviceType, myApplication.normalDeviceTypeMap));

        } else if (getContent(StrKit.findVals(deviceType, myApplication.hydraulicTypeMap)) != "") {
            elevatorVariety = getContent(StrKit.findVals(deviceType, myApplication.hydraulicTypeMap));

        } else if (getContent(StrKit.findVals(deviceType, myApplication.escalatorTypeMap)) != "") {
            elevatorVariety = getContent(StrKit.findVals(deviceType, myApplication.escalatorTypeMap));

        } else if (getContent(StrKit.findVals(deviceType, myApplication.otherTypeMap)) != "") {
            elevatorVariety = getContent(StrKit.findVals(deviceType, myApplication.otherTypeMap));
        }
        return elevatorVariety;
    }

    /**
     * Public so a host can redraw after setDeviceInfo, but it relies on initViews having bound the
     * views and on onCreate having set myApplication. It works in two passes: first it reveals the
     * rows for the device's variety, then it writes text into the value fields, including fields
     * whose rows stay hidden.
     */
    public void setDataToView(TZSB_Info deviceInfo) {
        // For example, a code found in hydraulicTypeMap yields "hydraulic_lift", which reveals the
        // cylinder-count row plus the load, floor and stop rows, while the escalator rows keep
        // their layout visibility.
        String elevatorVariety = findElevatorVariety(deviceInfo);
        // 根据电梯类型显示对应的字段
        if (elevatorVariety.equals("normal_type")) {
            // normal_type reveals the rated-load, floor-count and stop-count rows with their
            // separators.
            edzhLine.setVisibility(View.VISIBLE);
            edzhLL.setVisibility(View.VISIBLE);
            csLine.setVisibility(View.VISIBLE);
            csLL.setVisibility(View.VISIBLE);
            zsLine.setVisibility(View.VISIBLE);
            zsLL.setVisibility(View.VISIBLE);
        } else if (elevatorVariety.equals("hydraulic_lift")) {
            // hydraulic_lift reveals the same three rows as normal_type plus the cylinder-count
            // row.
            ygslLL.setVisibility(View.VISIBLE);
            ygslLine.setVisibility(View.VISIBLE);
            edzhLine.setVisibility(View.VISIBLE);
            edzhLL.setVisibility(View.VISIBLE);
            csLine.setVisibility(View.VISIBLE);
            csLL.setVisibility(View.VISIBLE);
            zsLine.setVisibility(View.VISIBLE);
            zsLL.setVisibility(View.VISIBLE);
        } else if (elevatorVariety.equals("escalator")) {

            // escalator reveals the area-length, interval, incline-angle, step-width and
            // drive-power rows, and none of the load, floor or stop rows.
            syqycdLL.setVisibility(View.VISIBLE);
            qjLL.setVisibility(View.VISIBLE);
            tsgdLL.setVisibility(View.VISIBLE);
            tjkdLL.setVisibility(View.VISIBLE);
            zjglLL.setVisibility(View.VISIBLE);

            syqycdLine.setVisibility(View.VISIBLE);
            qjLine.setVisibility(View.VISIBLE);
            tsgdLine.setVisibility(View.VISIBLE);
            tjkdLine.setVisibility(View.VISIBLE);
            zjglLine.setVisibility(View.VISIBLE);

        } else if(elevatorVariety.equals("other_type")){
            // other_type reveals the same three rows as normal_type.
            edzhLine.setVisibility(View.VISIBLE);
            edzhLL.setVisibility(View.VISIBLE);
            csLine.setVisibility(View.VISIBLE);
            csLL.setVisibility(View.VISIBLE);
            zsLine.setVisibility(View.VISIBLE);
            zsLL.setVisibility(View.VISIBLE);
        }

        // The device number is written from the parameter before the branch, so it is filled the
        // same way in both cases.
        tzsbbhTxt.setText(getContent(deviceInfo.getTzsbbh()));
        // The branch tests the deviceInfo field, while the getters in both arms read the
        // parameter, which shadows the field. When called from initViews the field is non-null, so
        // the first arm runs; the second arm, with alternate getters such as getDeviceCode and
        // getUseUnitCode, runs only when the field is null at call time.
        if (this.deviceInfo != null) {
            sbzcdmTxt.setText(getContent(deviceInfo.getSbzcdm()));
            azdwmcTxt.setText(getContent(deviceInfo.getAzdwmc()));

            sydwdmTxt.setText(getContent(deviceInfo.getSydwdm()));
            sydwmcTxt.setText(getContent(deviceInfo.getSydwmc()));

            dwnbbhTxt.setText(getContent(deviceInfo.getDwnbbh()));
            sbsyqyTxt.setText(getContent(deviceInfo.getSbsyqymc()));
            sbsyddTxt.setText(getContent(deviceInfo.getSbsydd()));
            // Running status does not come from the device: it shows what StrKit.findKey returns
            // for the fixed value "1" in deviceStatusMap.
            yxztTxt.setText(getContent(StrKit.findKey("1", myApplication.deviceStatusMap)));

            wbdwdmTxt.setText(getContent(deviceInfo.getWbdwdm()));
            wbdwmcTxt.setText(getContent(deviceInfo.getWbdwmc()));

            zzdwdmTxt.setText(getContent(deviceInfo.getZzdwdm()));
            zzdwmcTxt.setText(getContent(deviceInfo.getZzdwmc()));

            azdwdmTxt.setText(getContent(deviceInfo.getAzdwdm()));
            azdwmcTxt.setText(getContent(deviceInfo.getAzdwmc()));

            sbpz_txt.setText(getContent(deviceInfo.getSbpz()));
            sbpzmcTxt.setText(getContent(deviceInfo.getSbpzmc()));

            ccbhTxt.setText(getContent(deviceInfo.getCcbh()));
            sbxhTxt.setText(getContent(deviceInfo.getSbxh()));
            // The stored kzfs value is not shown directly; it goes through StrKit.findKey with
            // controlModeMap, and getContent shows "" if that yields nothing.
            kzfsTxt.setText(getContent(StrKit.findKey(deviceInfo.getKzfs(), myApplication.controlModeMap)));

            edzhTxt.setText(getContent(deviceInfo.getEdzh()));
            yxsdTxt.setText(getContent(deviceInfo.getYxsd()));
            csTxt.setText(getContent(deviceInfo.getCs()));
            zsTxt.setText(getContent(deviceInfo.getZs()));

            syqycdTxt.setText(getContent(deviceInfo.getSyqycd()));
            qjTxt.setText(getContent(deviceInfo.getQj()));
            tsgdTxt.setText(getContent(deviceInfo.getTsgd()));
            ygslTxt.setText(getContent(deviceInfo.getYgsl()));
            tjkdTxt.setText(getContent(deviceInfo.getTjkd()));
            zjglTxt.setText(getContent(deviceInfo.getDjgl()));
        } else {
            // Alternate getter set, used only when the deviceInfo field is null; several value
            // fields read a different getter here than in the first arm.
            sbzcdmTxt.setText(getContent(deviceInfo.getDeviceCode()));
            azdwmcTxt.setText(getContent(deviceInfo.getAzdwmc()));
            sydwdmTxt.setText(getContent(deviceInfo.getUseUnitCode()));
            sydwmcTxt.setText(getContent(deviceInfo.getUseUnitName()));

            dwnbbhTxt.setText(getContent(deviceInfo.getInternalCode()));
            sbsyqyTxt.setText(getContent(deviceInfo.getSbsyqy()));
            sbsyddTxt.setText(getContent(deviceInfo.getDeviceAddr()));
            yxztTxt.setText(getContent(StrKit.findKey("1", myApplication.deviceStatusMap)));

            wbdwmcTxt.setText(getContent(deviceInfo.getMaintenUnitName()));

            zzdwdmTxt.setText(getContent(deviceInfo.getManufactureUnit()));
            zzdwmcTxt.setText(getContent(deviceInfo.getManufactureUnit()));

            azdwdmTxt.setText(getContent(deviceInfo.getInternalCode()));
            azdwmcTxt.setText(getContent(deviceInfo.getInstallationUnit()));

            sbpz_txt.setText(getContent(deviceInfo.getSbpz()));
            // The variety name is derived rather than read: getDeviceVariety is passed through
            // StrKit.findKey with device_type_map.
            sbpzmcTxt.setText(getContent(StrKit.findKey(deviceInfo.getDeviceVariety(), myApplication.device_type_map)));

            ccbhTxt.setText(getContent(deviceInfo.getSerialNumber()));
            sbxhTxt.setText(getContent(deviceInfo.getModelSpec()));

            // Drive mode goes through controlModeMap, the same way kzfs does in the first arm.
            kzfsTxt.setText(getContent(StrKit.findKey(deviceInfo.getDriveMode(), myApplication.controlModeMap)));
            edzhTxt.setText(getContent(deviceInfo.getRatedLoad()));
            yxsdTxt.setText(getContent(deviceInfo.getRatedSpeed()));
            csTxt.setText(getContent(deviceInfo.getElevatorLayers()));
            zsTxt.setText(getContent(deviceInfo.getElevatorStations()));

            syqycdTxt.setText(getContent(deviceInfo.getSectionLength()));
            qjTxt.setText(getContent(deviceInfo.getSlopeAngel()));
            tsgdTxt.setText(getContent(deviceInfo.getLiftHeight()));
            ygslTxt.setText(getContent(deviceInfo.getCylinderNumber()));
            tjkdTxt.setText(getContent(deviceInfo.getStepWidth()));
            zjglTxt.setText(getContent(deviceInfo.getMotorPower()));

        }

    }

    /**
     * Only the map-location icon is handled; any other id falls through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_map_location:
                // Nothing happens when no device is held.
                if(deviceInfo != null){
                    // Asks PermissionHelper for ACCESS_FINE_LOCATION with a rationale message; if
                    // the user denies it, a toast repeats the request text.
                    mHelper.requestPermissions("请授予电梯大师[位置]权限！", new PermissionHelper.PermissionListener() {
                        @Override
                        public void doAfterGrand(String... permission) {
                        }

                        @Override
                        public void doAfterDenied(String... permission) {
                            ToastUtils.show(getActivity(), "请授予电梯大师[位置]权限");
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
        }
    }

    /**
     * Prefers the edited value: returns edit unless it is null or empty, otherwise content. For
     * example, txtOrEdit("A", "") gives "A" and txtOrEdit("A", "B") gives "B".
     */
    private String txtOrEdit(String content, String edit) {
        String value = TextUtils.isEmpty(edit) || "".equals(edit) ? content : edit;
        return value;
    }

    /**
     * Normalises text for display: null and "" both become "", and anything else passes unchanged,
     * so setText never receives null.
     */
    private String getContent(String content) {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Factory that stores the device in the arguments Bundle under "mainType", which needs
     * TZSB_Info to be Serializable. onCreate reads deviceInfo from the activity intent's "item"
     * extra, not from these arguments.
     */
    public static ElevatorBasicSituationShowFragment newInstance(TZSB_Info deviceInfo) {
        ElevatorBasicSituationShowFragment fragment = new ElevatorBasicSituationShowFragment();
        Bundle args = new Bundle();
        args.putSerializable("mainType", deviceInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the device currently held, which may be null.
     */
    public TZSB_Info getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Only replaces the field; the views are not redrawn until setDataToView is called. The value
     * also steers setDataToView: a null here sends it to the second getter arm.
     */
    public void setDeviceInfo(TZSB_Info info) {
        deviceInfo = info;
    }

    /**
     * Reads an EditText only while it is VISIBLE, returning its text or "" when empty; a hidden or
     * gone field always yields "", so callers cannot tell a hidden field from an empty one.
     */
    private String getStringFromcontrols(EditText edit) {
        if (edit.getVisibility() == View.VISIBLE) {
            String content = edit.getText().toString();
            return TextUtils.isEmpty(content) ? "" : getContent(content);
        } else {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void registerListener() {
    }

}
