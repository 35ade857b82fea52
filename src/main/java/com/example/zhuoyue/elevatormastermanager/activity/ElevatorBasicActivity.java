/*
 * Shows one maintenance record across four tabs: basic situation, project table, record table and
 * managers. A RadioGroup switches between the tabs, which are pages of a LinViewPager. initViews
 * reads the intent extras and creates the four fragments. If a confirmId was passed, initData
 * POSTs it as recordId and pushes the first returned TZSB_Info into the fragments. The isImages
 * flag from that response decides whether the picture button appears on the record tab. The footer
 * button opens ManagerActivity for a result, and btn_1 opens UpPictureActivity for the same record
 * id.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.MyFragmentPagerAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.fragment.ElevatorBasicSituationShowFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ManagerFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ProjectTableFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.RecordTableFragment;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 电梯基本情况的页面
 */

public class ElevatorBasicActivity extends BaseActivity implements View.OnClickListener {

    private MyApplication app;
    private Intent intent;
    /**
     * Extras read in initViews. mDeviceCode, mDeviceVariety and mWbType are only stored; the
     * record request uses confirmId alone.
     */
    private String mDeviceCode;
    private String mDeviceVariety;
    private String mWbType;
    private Gson mGson;
    private RequestParams mRequestParams;
    /**
     * The first record from the last successful response; null until then.
     */
    private TZSB_Info info;
    private boolean isSubmit = false;
    private ElevatorBasicSituationShowFragment elevatorBasicSituationFragment;
    private RecordTableFragment recordTableFragment;
    private ProjectTableFragment projectTableFragment;
    private ManagerFragment managerFragment;
    private CardView tv_top;
    private TextView mTitleTxt;
    private ImageView mBackImg;
    private LinViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private RadioGroup mRadioGroup;
    private RadioButton mProjectBtn;
    private RadioButton mBasicBtn;
    private RadioButton mRecordBtn;
    private RadioButton mManagerBtn;
    private Button mSaveBtn;
    private Button mSubmitBtn;
    private String confirmId;
    private Button btn_1;
    private LinearLayout mainLayout;
    private LinearLayout footer_layout;
    private DialogUtils mDialogUtils;
    private int status =0;//状态
    private boolean enableBack = false;
    /**
     * Sent as the status extra to UpPictureActivity; no shown code changes it from 0.
     */
    private int isComplete = 0;//要传给上传图片Activity的isComplete
    private WbRecordSz mWbRecordSz;
    /**
     * Copied from the fetched record. "0" lets the record tab show the picture button, and it
     * stays null until the response arrives.
     */
    private String isImages;

    /**
     * 处理异步消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    break;
                }
                case 2: {

                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各页依赖取回的记录，不恢复旧页面，取回记录后重新建页
        super.onCreate(null);
        setContentView(R.layout.elevator_basic_tobar);

        app = MyApplication.curApp;
        mGson = new Gson();

        mDialogUtils = new DialogUtils(ElevatorBasicActivity.this);
        mDialogUtils.setOnBackKeyListener();

        initViews();
        // Without a confirmId no request is made and the fragments never receive data.
        if(!TextUtils.isEmpty(confirmId)){
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Must run before initData, because it sets confirmId and creates the fragment instances that
     * the response callback fills.
     */
    public void initViews() {
        intent = getIntent();
        mDeviceCode = intent.getStringExtra("device_code");
        mDeviceVariety=intent.getStringExtra("deviceVariety");
        mWbType = intent.getStringExtra("wb_type");
        confirmId = intent.getStringExtra("confirmId");
        // The cast yields null if the extra is absent; this field is not read again in the shown
        // code.
        mWbRecordSz = (WbRecordSz) intent.getSerializableExtra("WbRecord");
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        btn_1 = (Button) findViewById(R.id.btn_1);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        tv_top = (CardView) findViewById(R.id.tv_top);
        mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mViewPager = (LinViewPager) findViewById(R.id.view_pager);
        mRadioGroup = (RadioGroup) findViewById(R.id.top_group);
        mProjectBtn = (RadioButton) findViewById(R.id.rb_project_table);
        mBasicBtn = (RadioButton) findViewById(R.id.rb_basic_situation);
        mRecordBtn = (RadioButton) findViewById(R.id.rb_record_table);
        mManagerBtn = (RadioButton) findViewById(R.id.rb_manager_table);
        footer_layout = (LinearLayout) findViewById(R.id.footer_layout);

        mSaveBtn = (Button) findViewById(R.id.btn_save);
        // The save button is relabeled with the signature_ok text and the submit button is hidden,
        // which leaves one footer action: opening ManagerActivity.
        mSaveBtn.setText(R.string.signature_ok);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mSubmitBtn.setVisibility(View.GONE);

        mSaveBtn.setOnClickListener(this);
        mBackImg.setOnClickListener(this);

        // The listener fires only on a checked-state change, so the initial page and title are set
        // directly at the end of this method.
        mRadioGroup.setOnCheckedChangeListener(new MyCheckChangeListener());

        mFragmentList = new ArrayList<>();
        elevatorBasicSituationFragment = new ElevatorBasicSituationShowFragment();
        recordTableFragment = new RecordTableFragment();
        projectTableFragment = new ProjectTableFragment();
        managerFragment = new ManagerFragment();
        // Its label means "view pictures". Every tab change hides it, see onCheckedChanged.
        btn_1.setText("查看图片");
        btn_1.setOnClickListener(this);
        tv_top.setVisibility(View.VISIBLE);

        mTitleTxt.setText(getString(R.string.elevator_basic_parameter));
        // 电梯基本情况
        mFragmentList.add(elevatorBasicSituationFragment);
        // 项目表格
        mFragmentList.add(projectTableFragment);
        // 保养表格
        mFragmentList.add(recordTableFragment);
        // 管理/监督人员
        mFragmentList.add(managerFragment);

        // A limit equal to the page count (4) keeps every page on either side of the current one
        // alive, so all four fragments stay created while tabs change.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // 打开时显示基本情况（第0页），与标题和选中的 rb_basic_situation 一致
        mViewPager.setCurrentItem(0);
    }

    private void initData() {
        if(NetUtils.isNetworkConnected(this)){
            // The loading dialog opened here is closed in onFinished, whether the request succeeds
            // or fails.
            mDialogUtils.startDialog(R.layout.dialogview,getString(R.string.loading));
            mRequestParams = RequestParamsCustom.createRequestParams(app.getLOCALHOST_IP() + "/elmt/f/sydwapi/getMaintenanceRecordInfo");
            // The record is requested by confirmId under the recordId body key.
            mRequestParams.addBodyParameter("recordId", confirmId);


            x.http().post(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)){

                        Type type = new TypeToken<Result<TZSB_Info>>(){}.getType();
                        Result<TZSB_Info> resultData = mGson.fromJson(result,type);
                        // Only the exact code "SUCC" counts as success here.
                        if(resultData.getCode().equals("SUCC")){
                            List<TZSB_Info> list = resultData.getList();
                            if(list!=null && list.size()>0){
                                // Only the first record is used; any further entries are ignored.
                                info = list.get(0);
                                isImages = info.getIsImages();
                                // The fragments are created in initViews, so these null checks
                                // pass once it has run; data is pushed into each fragment
                                // directly.
                                if(elevatorBasicSituationFragment != null){
                                    elevatorBasicSituationFragment.setDataToView(info);
                                }
                                if(recordTableFragment != null){
                                    recordTableFragment.setDataToView(info);
                                }
                                if(projectTableFragment != null){
                                    // The project fragment receives only the device variety and
                                    // record id.
                                    projectTableFragment.setDeviceVariety(info.getDeviceVariety());
                                    projectTableFragment.setmRecordId(info.getRecordId());
                                }

                                if(managerFragment != null){
                                    // The record id and status must be set before getServerData,
                                    // which the manager fragment starts immediately.
                                    managerFragment.setmRecordId(info.getRecordId());
                                    managerFragment.setStatus(info.getStatus());
                                    managerFragment.getServerData();
                                }

                            }



                        }

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // The dialog closes 500 ms after the request ends, e.g. a reply at 200 ms
                    // leaves it up until 700 ms. The isDialogShow check skips closing a dialog
                    // that is already gone.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogUtils.isDialogShow()) {
                                mDialogUtils.closeDialog();
                            }
                        }
                    }, 500);
                }
            });

        }else{
            // When offline only a toast appears; no dialog is opened and the tabs stay empty.
            ToastUtils.show(ElevatorBasicActivity.this,getString(R.string.notNet));
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.head_back_img:
                finish();
                break;
            case R.id.btn_save:
                // Opens ManagerActivity with type "a1", the record id and from "submit" under
                // request code 0. onActivityResult only calls super, so nothing here reacts to its
                // result.
                Intent ksIntent = new Intent(ElevatorBasicActivity.this, ManagerActivity.class);
                ksIntent.putExtra("type", "a1");
                ksIntent.putExtra("id", confirmId);
                ksIntent.putExtra("from", "submit");
                startActivityForResult(ksIntent,0);
                break;
            case R.id.btn_1:
                Intent intent = new Intent(ElevatorBasicActivity.this, UpPictureActivity.class);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("recordId"))) {
                    getIntent().getStringExtra("recordId");
                }
                // The record id sent is confirmId, not the recordId extra of this activity's own
                // intent.
                intent.putExtra("recordId", confirmId);
                intent.putExtra("status", isComplete);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Maps each tab button to pages 0–3 and sets the matching title. setCurrentItem with false
     * switches pages without the scroll animation.
     */
    private class MyCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Hidden on every tab change, so the picture button can reappear only through the
            // record tab case below.
            btn_1.setVisibility(View.GONE);
            switch (checkedId) {
                case R.id.rb_basic_situation:
                    mViewPager.setCurrentItem(0, false);
                    mTitleTxt.setText(getString(R.string.elevator_basic_parameter));
                    break;

                case R.id.rb_project_table:
                    mViewPager.setCurrentItem(1, false);
                    mTitleTxt.setText(getString(R.string.project_table));
                    break;

                case R.id.rb_record_table:
                    // Comparing from the literal side keeps a null isImages (no response yet) from
                    // throwing and leaves the button hidden.
                    if("0".equals(isImages)){
                        btn_1.setVisibility(View.VISIBLE);
                    }
                    mViewPager.setCurrentItem(2, false);
                    mTitleTxt.setText(getString(R.string.record_table));
                    break;

                case R.id.rb_manager_table:
                    mViewPager.setCurrentItem(3, false);
                    mTitleTxt.setText(getString(R.string.manager_tab));
                    break;
                default:
                    break;
            }
        }
    }
}
