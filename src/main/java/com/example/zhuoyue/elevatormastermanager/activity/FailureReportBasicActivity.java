/*
 * Shows one failure report across four pages chosen through a radio group. All four fragments are
 * created and attached up front. When the intent carries a confirmId, one request loads the
 * report, and the first record is pushed into each page. The signature page is then given the form
 * id and status and asked to run getServerData. The radio handler only moves the pager and sets
 * the title, so its cases must follow the fragment list order.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.MyFragmentPagerAdapter;
import com.example.zhuoyue.elevatormastermanager.bean.FailureReportInfoBean;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.fragment.FailureReportContentFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.FailureReportFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.FailureReportPartFragment;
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
 * 故障报告确认（a2）：基本信息、报告内容、更换配件、使用单位确认签字四页。
 */
public class FailureReportBasicActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTxt;
    private LinViewPager mViewPager;
    private DialogUtils mDialogUtils;
    /**
     * Taken from the "confirmId" extra and sent as the request's formId; it is also handed to the
     * signature page. When it is null or empty, no request is made and the pages stay unfilled.
     */
    private String confirmId;

    /**
     * Kept as fields because the response callback fills them after the pager has been built.
     */
    private FailureReportFragment failureReportFragment;
    private FailureReportContentFragment failureReportContentFragment;
    private FailureReportPartFragment failureReportPartFragment;
    private ManagerFragment managerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各页依赖取回的记录，不恢复旧页面，取回记录后重新建页
        super.onCreate(null);
        setContentView(R.layout.activity_failure_report_basic);
        confirmId = getIntent().getStringExtra("confirmId");
        mDialogUtils = new DialogUtils(this);
        mDialogUtils.setOnBackKeyListener();

        mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        ImageView mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mViewPager = (LinViewPager) findViewById(R.id.view_pager);
        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.top_group);
        mBackImg.setOnClickListener(this);
        mTitleTxt.setText("故障报告");

        failureReportFragment = new FailureReportFragment();
        failureReportContentFragment = new FailureReportContentFragment();
        failureReportPartFragment = new FailureReportPartFragment();
        managerFragment = new ManagerFragment();
        // The list order fixes the page indexes 0 to 3 used in the radio handler below.
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(failureReportFragment);
        mFragmentList.add(failureReportContentFragment);
        mFragmentList.add(failureReportPartFragment);
        mFragmentList.add(managerFragment);
        // The limit equals the page count, so every page stays alive and keeps the data pushed
        // into it while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_basic_situation:
                        // Passing false switches pages without the scroll animation.
                        mViewPager.setCurrentItem(0, false);
                        mTitleTxt.setText("故障报告");
                        break;
                    case R.id.rb_failure_report_content:
                        mViewPager.setCurrentItem(1, false);
                        mTitleTxt.setText(getString(R.string.toolbar_failure_report_content));
                        break;
                    case R.id.rb_failure_report_part:
                        mViewPager.setCurrentItem(2, false);
                        mTitleTxt.setText(getString(R.string.report_part));
                        break;
                    case R.id.rb_manager_table:
                        mViewPager.setCurrentItem(3, false);
                        mTitleTxt.setText(getString(R.string.manager_tab));
                        break;
                }
            }
        });

        if (!TextUtils.isEmpty(confirmId)) {
            initData();
        }
    }

    private void initData() {
        // Without a network it toasts and returns before the loading dialog is opened, so no
        // dialog is left showing.
        if (!NetUtils.isNetworkConnected(this)) {
            ToastUtils.show(this, getString(R.string.notNet));
            return;
        }
        mDialogUtils.startDialog(R.layout.dialogview, getString(R.string.loading));
        RequestParams params = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + MyConstant.GETFAILUREREPORTINFO);
        // confirmId goes out under the name "formId".
        params.addBodyParameter("formId", confirmId);
        x.http().get(params, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply ends the callback with no message.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Result<FailureReportInfoBean> resultData = new Gson().fromJson(result, new TypeToken<Result<FailureReportInfoBean>>() {
                }.getType());
                // Only the first record is used; a null or empty list leaves the pages as they are
                // and shows nothing.
                if (resultData.getCode().contains("SUCC")) {
                    List<FailureReportInfoBean> list = resultData.getList();
                    if (list != null && list.size() > 0) {
                        FailureReportInfoBean info = list.get(0);
                        failureReportFragment.assignment(info);
                        failureReportContentFragment.setDataToView(info);
                        failureReportPartFragment.setFailureNo(info.getFailureNo());
                        // The form id and status are set before getServerData, so that call can
                        // read them.
                        managerFragment.setFormId(confirmId);
                        managerFragment.setStatus(info.getStatus());
                        managerFragment.getServerData();
                    }
                } else {
                    ToastUtils.show(FailureReportBasicActivity.this, resultData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.show(FailureReportBasicActivity.this, getString(R.string.network_Error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closes the loading dialog opened in initData.
                mDialogUtils.closeDialog();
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
