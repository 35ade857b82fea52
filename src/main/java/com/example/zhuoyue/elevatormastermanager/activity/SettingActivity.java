/*
 * Lets the user change the server address, pick one of three font scales and log out. The address
 * is written both to the LOGIN_INFO preferences, which MyApplication reads at start-up, and to the
 * running application object, so later requests use it at once. A font choice is saved to
 * FontSizeUtils' preferences and applied, and the activity is recreated so it redraws at the new
 * scale.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.utils.FontSizeUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;

/**
 * 设置：服务器地址、字体大小、退出登录。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Multipliers stored under FontSizeUtils.KEY_FONT_SCALE; onCreate maps a saved value back to a
     * button only by comparing it with FONT_STANDARD.
     */
    private static final float FONT_SMALL = 0.85f;
    private static final float FONT_STANDARD = 1.0f;
    private static final float FONT_LARGE = 1.15f;

    private EditText mAddressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        ImageView mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mAddressEdit = (EditText) findViewById(R.id.et_server_address);
        Button mSaveAddressBtn = (Button) findViewById(R.id.btn_save_address);
        RadioGroup mFontGroup = (RadioGroup) findViewById(R.id.rg_font_size);
        Button mLogoutBtn = (Button) findViewById(R.id.btn_logout);
        mTitleTxt.setText("设置");
        mAddressEdit.setText(myApplication.getLOCALHOST_IP());

        float scale = getSharedPreferences(FontSizeUtils.PREFS, Context.MODE_PRIVATE).getFloat(FontSizeUtils.KEY_FONT_SCALE, FONT_STANDARD);
        // A saved 0.85 is below 1.0 and selects the small button, 1.15 selects large, and only
        // exactly 1.0 (or no saved value) selects standard.
        mFontGroup.check(scale < FONT_STANDARD ? R.id.rb_font_small : scale > FONT_STANDARD ? R.id.rb_font_large : R.id.rb_font_standard);

        mBackImg.setOnClickListener(this);
        mSaveAddressBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        // The listener is attached after check() so that restoring the saved selection does not
        // fire onCheckedChanged, which would save again and call recreate() in a loop.
        mFontGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_img:
                finish();
                break;
            case R.id.btn_save_address:
                String address = mAddressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(this, "服务器地址不能为空");
                    return;
                }
                // commit() writes synchronously, so the address is stored before the success toast
                // appears.
                getSharedPreferences(MyConstant.LOGIN_INFO, MODE_PRIVATE).edit().putString(MyConstant.LOGIN_IP, address).commit();
                myApplication.setLOCALHOST_IP(address);
                ToastUtils.show(this, "保存成功");
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the small or large button falls back to 1.0.
        float scale = checkedId == R.id.rb_font_small ? FONT_SMALL : checkedId == R.id.rb_font_large ? FONT_LARGE : FONT_STANDARD;
        getSharedPreferences(FontSizeUtils.PREFS, Context.MODE_PRIVATE).edit().putFloat(FontSizeUtils.KEY_FONT_SCALE, scale).commit();
        FontSizeUtils.setFontSize(this);
        recreate();
    }
}
