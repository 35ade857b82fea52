/*
 * Shows the about screen. initView binds the header and the two link rows, sets the page title and
 * fills the version line from the installed package info, and onClick routes the taps. The back
 * image closes the screen. The service agreement and privacy policy rows both open PDFActivity,
 * and they differ only in the string passed under the "type" extra.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mHeadTitleName;
    private ImageView mHeadBackImg;

    private LinearLayout mServiceAgreement;
    private TextView mVersionNumber;
    private LinearLayout mPrivacyPolicy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }


    private void initView() {
        mHeadTitleName = (TextView) findViewById(R.id.head_title_name);
        mHeadBackImg = (ImageView) findViewById(R.id.head_back_img);
        mServiceAgreement = (LinearLayout) findViewById(R.id.ll_service_agreement);
        mVersionNumber = (TextView) findViewById(R.id.tv_version_number);
        mPrivacyPolicy = (LinearLayout) findViewById(R.id.ll_privacy_policy);

        // 设置标题栏的title
        mHeadTitleName.setText("关于我们");

        //得到当前app版本信息。
        PackageManager mPackageManager = this.getPackageManager();
        // getPackageInfo with this app's own package name and flags 0 returns the versionName set
        // at build time, so a versionName of 1.2 shows as 电梯大师物业版V1.2.
        try {
            PackageInfo packageInfo = mPackageManager.getPackageInfo(this.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            mVersionNumber.setText("电梯大师物业版V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mHeadBackImg.setOnClickListener(this);
        mServiceAgreement.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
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
    public void onClick(View v) {
        // Both document rows share one Intent variable; it stays null for the back button, which
        // only finishes.
        Intent serviceAgreementIntent = null;
        switch (v.getId()) {
            case R.id.head_back_img:
                finish();
                break;
            case R.id.ll_service_agreement:
                serviceAgreementIntent = new Intent(this, PDFActivity.class);
                serviceAgreementIntent.putExtra("type", "0");
                startActivity(serviceAgreementIntent);
                break;
            case R.id.ll_privacy_policy:
                serviceAgreementIntent = new Intent(this, PDFActivity.class);
                serviceAgreementIntent.putExtra("type", "1");
                startActivity(serviceAgreementIntent);
                break;
        }
    }
}
