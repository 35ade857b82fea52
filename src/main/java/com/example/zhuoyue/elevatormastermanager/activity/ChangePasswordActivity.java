/*
 * Lets the signed-in user change the password with an SMS code. Tapping the code button checks the
 * phone text, starts a two-minute countdown that locks the button, and posts to the sendSms
 * endpoint. Tapping submit checks the form fields in a fixed order and, when online, posts the new
 * password, the code and the user's fid to updatePwd. Both requests reuse the requestParams field
 * and the Gson instance made in onCreate, and a successful change ends in logout().
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.ChangePasswordBean;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.LogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.TextUtil;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView mHeadTitleName;
    private ImageView mHeadBackImg;
    private TextView mETPhone;
    private TextInputLayout mTIPhone;
    private TextInputLayout mTINewPassword;
    private TextView mETNewPassword;
    private TextInputLayout mTIConfirmPassword;
    private TextView mEtConfirmPassword;
    private Button mSubmitBtn;
    private EditText mEtVerificationCode;
    private Button mBtnverificationCode;

    private Gson mGson;
    /**
     * Each request method overwrites this field with fresh params built for its own path.
     */
    private RequestParams requestParams;
    private MyApplication myApplication;
    private DialogUtils dialogUtils;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        myApplication = MyApplication.curApp;
        // A total of 120000 ms with a 1000 ms interval gives one button update about every second
        // for two minutes.
        myCountDownTimer = new MyCountDownTimer(120000, 1000);
        mGson = new Gson();
        initView();
    }

    /**
     * 当Activity处于运行状态的时候
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 当Activity处于暂停状态的时候
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mHeadBackImg = (ImageView) findViewById(R.id.head_back_img);
        mHeadTitleName = (TextView) findViewById(R.id.head_title_name);
        mETPhone = (TextView) findViewById(R.id.et_old_password);
        mTIPhone = (TextInputLayout) findViewById(R.id.ti_old_password);
        mTINewPassword = (TextInputLayout) findViewById(R.id.ti_confirm_password);
        mETNewPassword = (TextView) findViewById(R.id.et_confirm_password);
        mTIConfirmPassword = (TextInputLayout) findViewById(R.id.ti_confirm_password_1);
        mEtConfirmPassword = (TextView) findViewById(R.id.et_confirm_password_1);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mBtnverificationCode = (Button) findViewById(R.id.btn_verification_code);


        mHeadTitleName.setText(R.string.change_password);

        mHeadBackImg.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mBtnverificationCode.setOnClickListener(this);
        // The dialog helper is bound to this activity, and its back-key listener is set once here,
        // before any request can call startDialog.
        dialogUtils = new DialogUtils(this);
        dialogUtils.setOnBackKeyListener();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_img:
                finish();
                break;
            case R.id.btn_verification_code:
                // On this branch the text of mETPhone is sent as the phone number. It must be
                // non-empty and pass TextUtil.isMobileNO before anything is sent.
                String phone = mETPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "手机号码不能为空");
                    return;
                }
                if (!TextUtil.isMobileNO(phone)) {
                    ToastUtils.show(this, "手机号码不符合规范");
                    return;
                }
                if (NetUtils.isNetworkConnected(this)) {
                    // The countdown starts before the request and does not depend on its result,
                    // so the button stays locked for the full two minutes whatever the reply.
                    myCountDownTimer.start();
                    sendVerificationCode(phone);
                } else {
                    ToastUtils.show(this, getString(R.string.notNet));
                }
                break;
            case R.id.submit_btn:
                // The keyboard is hidden first, before any of the checks below can return.
                hideInputMethod(mSubmitBtn);
                String oldPassword = mETPhone.getText().toString();
                String newPassword = mETNewPassword.getText().toString();
                String verificationCode = mEtVerificationCode.getText().toString();
                String confirmPassword = mEtConfirmPassword.getText().toString();
                // The checks run in order and stop at the first failure. An empty old, new or
                // confirm field sets an error on its TextInputLayout. After that, a confirm that
                // differs from new, an empty code, a new password equal to the old one, or a new
                // password failing TextUtil.isAccountOrPassword each shows a toast. For example,
                // new abc123 with confirm abc124 stops at the mismatch toast, and the code is
                // never checked.
                if (TextUtils.isEmpty(oldPassword)) {
                    mTIPhone.setError(getString(R.string.old_password_not_null));
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    mTINewPassword.setError(getString(R.string.new_password_not_null));
                    return;
                }

                if (TextUtils.isEmpty(confirmPassword)) {
                    mTIConfirmPassword.setError(getString(R.string.please_confirm_new_password));
                    return;
                }

                if (!confirmPassword.equals(newPassword)) {
                    ToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.password_nor_fit));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.show(this, "验证码不能为空");
                    return;
                }
                if (newPassword.equals(oldPassword)) {
                    ToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.newpassword_equal_oldpassword));
                    return;
                }
                if (!TextUtil.isAccountOrPassword(newPassword)) {
                    ToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.new_password_not_standard));
                    return;
                }
                if (NetUtils.isNetworkConnected(this)) {
                    // Only the new password and the code are passed on; the old password is
                    // compared locally and not sent.
                    changePassword(newPassword, verificationCode);
                } else {
                    ToastUtils.show(this, getString(R.string.notNet));
                }
                break;
        }
    }

    /**
     * @Description 发送验证码
     */

    private void sendVerificationCode(String phone) {
        String path = myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/sendSms";
        requestParams = RequestParamsCustom.createRequestParams(path);
        requestParams.addBodyParameter("mobile", phone);
        // Errors and cancellation are ignored for this request, so the user only hears back
        // through the success message.
        x.http().post(requestParams, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply is ignored. Otherwise the reply is parsed as Result<Object>, and
                // its message is shown whatever the code says.
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<Result<Object>>() {
                    }.getType();
                    Result<Object> data = mGson.fromJson(result, type);
                    ToastUtils.show(ChangePasswordActivity.this, data.getMessage());
                    if (data.getCode().contains("SUCC")) {

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

        });
    }

    /**
     * @param confirmPassword
     * @Description 修改密码
     */
    private void changePassword(String confirmPassword, String verificationCode) {
        // The loading dialog opened here is closed in onFinished, which runs after success, error
        // or cancellation.
        dialogUtils.startDialog(R.layout.dialogview, getString(R.string.loading));
        String path = myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/updatePwd";
        requestParams = RequestParamsCustom.createRequestParams(path);
        // fid is read from the personal record held by MyApplication, so this request relies on a
        // signed-in user.
        requestParams.addBodyParameter("fid", myApplication.getPersonal().getFid());
        requestParams.addBodyParameter("password", confirmPassword);
        requestParams.addBodyParameter("smscode", verificationCode);
        x.http().post(requestParams, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("密码修改", result);
                Type type = new TypeToken<ChangePasswordBean>() {
                }.getType();
                ChangePasswordBean changePasswordBean = mGson.fromJson(result, type);
                // Success is detected by the code string containing SUCC. Only then is the message
                // shown and logout() called; any other code gets no feedback here.
                if (changePasswordBean.getCode().contains("SUCC")) {
                    ToastUtils.showShort(ChangePasswordActivity.this, changePasswordBean.getMessage());
                    logout();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Closing waits 500 ms on a Handler created on the main thread. isDialogShow keeps
                // it from closing a dialog that is already gone.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (dialogUtils.isDialogShow()) {
                            dialogUtils.closeDialog();
                        }
                    }
                }, 500);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    private void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the soft keyboard unless it was opened with SHOW_FORCED. The given
        // view's window token picks the window to hide it from.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Drives the verification button. While the timer runs, the button is unclickable and gray and
     * shows the seconds left; onFinish restores the blue, clickable retry state.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            mBtnverificationCode.setClickable(false);
            mBtnverificationCode.setBackgroundResource(R.drawable.shape_gray_corners_button);
            // Integer division floors the remaining time, so 45500 ms left shows 45秒.
            mBtnverificationCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            mBtnverificationCode.setText("重新获取验证码");
            mBtnverificationCode.setBackgroundResource(R.drawable.shape_blue_corners_button);
            mBtnverificationCode.setClickable(true);
        }
    }
}
