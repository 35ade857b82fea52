/*
 * Hosts the failure report form, reusing the fragment after recreation, and owns the header with
 * the save and submit buttons. Save and submit clicks are forwarded unchanged to the fragment's
 * onClick, so the fragment must recognise those button ids.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.fragment.NewFailureReportFragment;

/**
 * 故障报修单：新建（deviceInfo）或查看修改（item）。标题栏和保存、提交按钮由本界面持有，点击交给表单处理。
 */
public class NewFailureReportActivity extends BaseActivity implements View.OnClickListener {

    private NewFailureReportFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_failure_report);
        TextView mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        ImageView mBackImg = (ImageView) findViewById(R.id.head_back_img);
        Button mSaveBtn = (Button) findViewById(R.id.btn_save);
        Button mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mTitleTxt.setText(getString(R.string.increase_breakdown));
        mBackImg.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        // After recreation, the fragment manager already holds the form, so it is reused and not
        // built again from the extras.
        mFragment = (NewFailureReportFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (mFragment == null) {
            // An existing report in "item" takes precedence; only without it is a new form built
            // from "deviceInfo".
            BreakDownReportItem item = (BreakDownReportItem) getIntent().getSerializableExtra("item");
            if (item != null) {
                mFragment = NewFailureReportFragment.newInstance(item);
            } else {
                mFragment = NewFailureReportFragment.newInstance((TZSB_Info) getIntent().getSerializableExtra("deviceInfo"));
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, mFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back_img) {
            finish();
        } else {
            // Every click other than back, which here means save and submit, goes to the fragment.
            mFragment.onClick(v);
        }
    }
}
