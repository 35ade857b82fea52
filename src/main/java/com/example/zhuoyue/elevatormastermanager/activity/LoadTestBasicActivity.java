/*
 * Shows one load test record across five pages. onCreate reads the device from the intent and
 * requests the test record by the device's sbzcdm. Only when a record comes back does initPages
 * build the fragments, hand them the record, attach them to the pager and wire the radio group.
 * The basic page is filled through a fragment lifecycle callback once its views exist, and the
 * signature page runs getServerData the first time its tab is chosen. Without a network or a
 * record, no pages and no tab handler are created.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.MyFragmentPagerAdapter;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestTZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.fragment.LoadTestBasicSituationFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.LoadTestCoefficientFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.LoadTestConclusionFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.LoadTestProjectFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ManagerFragment;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 载荷试验：基本情况、试验项目、平衡系数、试验结论、使用单位确认签字五页。
 * 各页在 onCreate 时读取 getDeviceInfo()/getLoadTest()，所以先取回试验记录再建页面。
 */
public class LoadTestBasicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "item" extra; initData reads its sbzcdm, so it must be present.
     */
    private TZSB_Info deviceInfo;
    /**
     * Null until the response arrives; pages are built only after it is set, so their reads see
     * the record.
     */
    private LoadTestTZSB_Info loadTest;
    private TextView mTitleTxt;
    private LinViewPager mViewPager;
    private DialogUtils mDialogUtils;
    /**
     * Limits getServerData to the first selection of the signature tab.
     */
    private boolean mManagerLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各页依赖取回的试验记录，不恢复旧页面，取回记录后重新建页
        super.onCreate(null);
        setContentView(R.layout.activity_load_test_basic);
        deviceInfo = (TZSB_Info) getIntent().getSerializableExtra("item");
        mDialogUtils = new DialogUtils(this);
        mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        ImageView mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mViewPager = (LinViewPager) findViewById(R.id.view_pager);
        mBackImg.setOnClickListener(this);
        mTitleTxt.setText(getString(R.string.load_test_2));
        // Pages are not created here; initData builds them once the record arrives.
        initData();
    }

    public TZSB_Info getDeviceInfo() {
        return deviceInfo;
    }

    public LoadTestTZSB_Info getLoadTest() {
        return loadTest;
    }

    private void initData() {
        if (!NetUtils.isNetworkConnected(this)) {
            ToastUtils.show(this, getString(R.string.notNet));
            return;
        }
        mDialogUtils.startDialog(R.layout.dialogview, getString(R.string.loading));
        RequestParams params = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + MyConstant.GETWBLOADTEST);
        // The device's sbzcdm is the only query value.
        params.addBodyParameter("sbzcdm", deviceInfo.getSbzcdm());
        x.http().get(params, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Result<LoadTestTZSB_Info> resultData = new Gson().fromJson(result, new TypeToken<Result<LoadTestTZSB_Info>>() {
                }.getType());
                if (resultData.getCode().contains("SUCC")) {
                    List<LoadTestTZSB_Info> list = resultData.getList();
                    // Only the first record is used; an empty list shows the no-data toast and
                    // builds no pages.
                    if (list != null && list.size() > 0) {
                        loadTest = list.get(0);
                        initPages();
                    } else {
                        ToastUtils.show(LoadTestBasicActivity.this, getString(R.string.no_data));
                    }
                } else {
                    ToastUtils.show(LoadTestBasicActivity.this, resultData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.show(LoadTestBasicActivity.this, getString(R.string.network_Error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mDialogUtils.closeDialog();
            }
        });
    }

    private void initPages() {
        final LoadTestBasicSituationFragment basicFragment = new LoadTestBasicSituationFragment();
        LoadTestProjectFragment projectFragment = new LoadTestProjectFragment();
        LoadTestCoefficientFragment coefficientFragment = new LoadTestCoefficientFragment();
        LoadTestConclusionFragment conclusionFragment = new LoadTestConclusionFragment();
        final ManagerFragment managerFragment = new ManagerFragment();
        // The record's values are handed to the fragments before they are added to the pager.
        projectFragment.setId(loadTest.getId());
        projectFragment.setSbpz(loadTest.getSbpz());
        coefficientFragment.setLoadTest(loadTest);
        conclusionFragment.setLoadTest(loadTest);
        managerFragment.setId(loadTest.getId());
        managerFragment.setStatus(loadTest.getStatus());

        // 基本情况页的控件建好后填入数据
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // Matched by identity, because the callback hears every fragment of this manager;
                // with recursive false, their child fragments are not reported.
                if (f == basicFragment) {
                    basicFragment.setDataToView(loadTest);
                }
            }
        }, false);

        // The list order fixes the page indexes 0 to 4 used by the radio handler.
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(basicFragment);
        mFragmentList.add(projectFragment);
        mFragmentList.add(coefficientFragment);
        mFragmentList.add(conclusionFragment);
        mFragmentList.add(managerFragment);
        // A limit equal to the page count keeps all five pages alive, so entered data and the
        // one-time signature load survive tab switches.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.top_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_basic_situation:
                        mViewPager.setCurrentItem(0, false);
                        mTitleTxt.setText(getString(R.string.elevator_basic_parameter));
                        break;
                    case R.id.rb_project_table:
                        mViewPager.setCurrentItem(1, false);
                        mTitleTxt.setText("试验项目");
                        break;
                    case R.id.rb_balance_coefficient:
                        mViewPager.setCurrentItem(2, false);
                        mTitleTxt.setText("平衡系数");
                        break;
                    case R.id.rb_conclusion:
                        mViewPager.setCurrentItem(3, false);
                        mTitleTxt.setText("试验结论");
                        break;
                    case R.id.rb_manager_table:
                        mViewPager.setCurrentItem(4, false);
                        mTitleTxt.setText(getString(R.string.manager_tab));
                        // Example: the first tap sets the flag and calls getServerData; later taps
                        // only switch the page.
                        if (!mManagerLoaded) {
                            mManagerLoaded = true;
                            managerFragment.getServerData();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back_img) {
            finish();
        }
    }
}
