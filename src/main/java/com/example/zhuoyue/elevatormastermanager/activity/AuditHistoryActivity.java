/*
 * Hosts a RepairRecordsViewPage fragment, created through newInstance with the string "2", under a
 * 历史记录 header, and the back image finishes the screen.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.fragment.RepairRecordsViewPage;

public class AuditHistoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackImg;
    private TextView mTitleTxt;
    private RepairRecordsViewPage repairRecordsViewPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mTitleTxt.setText("历史记录");
        mBackImg.setOnClickListener(this);
        repairRecordsViewPage = repairRecordsViewPage.newInstance("2");
        // replace drops any fragment already in R.id.container, and commitAllowingStateLoss lets
        // the commit proceed even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, repairRecordsViewPage).commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_img:
                finish();
                break;
        }
    }
}
