/*
 * Hosts the signature ManagerFragment, built from the "type", "id" and "from" extras, and calls
 * its getServerData once per activity instance at the first onStart.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.fragment.ManagerFragment;

/**
 * 安全管理员确认签字：承载 ManagerFragment，type 为 a1/a2/a3，id 为记录主键。
 */
public class ManagerActivity extends BaseActivity implements View.OnClickListener {

    private ManagerFragment managerFragment;
    private boolean isLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        TextView mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        ImageView mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mTitleTxt.setText(getString(R.string.signature_ok));
        mBackImg.setOnClickListener(this);

        // After recreation, the fragment manager already holds the fragment, so it is reused
        // instead of adding a second one.
        managerFragment = (ManagerFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (managerFragment == null) {
            managerFragment = ManagerFragment.newInstance(getIntent().getStringExtra("type"),
                    getIntent().getStringExtra("id"), getIntent().getStringExtra("from"));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, managerFragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 页面创建完成后拉取数据
        if (!isLoaded) {
            isLoaded = true;
            managerFragment.getServerData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back_img) {
            finish();
        }
    }
}
