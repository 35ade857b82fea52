/*
 * Hosts one WebFragment built from intent extras, with the url and the title adjusted before a new
 * fragment is added on each creation.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.fragment.WebFragment;

/**
 * 网页：载荷试验 H5 页面（url + id），或维保记录的 PDF（type 12，url 为本地 PDF 阅读页）。
 */
public class LoadWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebFragment 只能由 url 和标题建出，不恢复旧页面，每次重新建页
        super.onCreate(null);
        setContentView(R.layout.activity_load_web);
        String url = getIntent().getStringExtra("url");
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title_1");
        if (!TextUtils.isEmpty(id)) {
            // Example: url "base" and id "7" give "base/loadTest/7"; an empty id leaves the url as
            // given.
            url = url + "/loadTest/" + id;
        }
        // Type "12" replaces any title passed in.
        if ("12".equals(getIntent().getStringExtra("type"))) {
            title = "维保记录";
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, new WebFragment(url, title)).commit();
    }

    //标题栏返回
    public void back(View view) {
        finish();
    }
}
