/*
 * Shows one of two text documents bundled as assets, chosen by the "type" extra of the starting
 * intent, in one text view with a matching title; the back arrow closes the screen.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;

import org.xutils.common.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 服务协议（type 0）与隐私政策（type 1），文档随应用发布。
 */
public class PDFActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        TextView mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        ImageView mBackImg = (ImageView) findViewById(R.id.head_back_img);
        TextView mContentTxt = (TextView) findViewById(R.id.tv_content);
        mBackImg.setOnClickListener(this);
        // Comparing on the literal means a missing extra (null) does not throw; only the exact
        // string "1" picks the privacy policy, and anything else, such as "0" or no extra at all,
        // shows the service agreement.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            mTitleTxt.setText("隐私政策");
            mContentTxt.setText(readAsset("privacy_policy.txt"));
        } else {
            mTitleTxt.setText("服务协议");
            mContentTxt.setText(readAsset("service_agreement.txt"));
        }
    }

    private String readAsset(String name) {
        // try-with-resources closes the asset stream whether the read succeeds or fails.
        try (InputStream in = getAssets().open(name)) {
            return IOUtil.readStr(in);
        } catch (IOException e) {
            // A missing or unreadable asset leaves the content empty instead of ending the
            // activity.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back_img) {
            finish();
        }
    }
}
