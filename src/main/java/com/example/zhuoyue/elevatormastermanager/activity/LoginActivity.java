/*
 * Runs the login screen and prepares shared application data for the screens after it. onCreate
 * restores the saved server address and credentials, requests runtime permissions, deletes a stale
 * dictionary cache file, and asks the server for update info. One submit button serves two login
 * modes, and the logintype field ("1" account and password, "2" phone and SMS code) decides which
 * inputs are checked and is posted with the login request. When the reply code contains SUCC, the
 * user record is stored on the application, the data dictionary is loaded (from the server, or
 * from the cache file when offline), the credentials are saved, and a Handler message opens
 * TaskActivity. A 120-second countdown locks the code button after each SMS request.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.DeviceArea;
import com.example.zhuoyue.elevatormastermanager.bean.DeviceType;
import com.example.zhuoyue.elevatormastermanager.bean.DictBean;
import com.example.zhuoyue.elevatormastermanager.bean.DictItemBean;
import com.example.zhuoyue.elevatormastermanager.bean.LoginBean;
import com.example.zhuoyue.elevatormastermanager.bean.PersonalBean;
import com.example.zhuoyue.elevatormastermanager.bean.Update;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.utils.AppManager;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.FileUtils;
import com.example.zhuoyue.elevatormastermanager.utils.FontSizeUtils;
import com.example.zhuoyue.elevatormastermanager.utils.LinToast;
import com.example.zhuoyue.elevatormastermanager.utils.LogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.PermissionHelper;
import com.example.zhuoyue.elevatormastermanager.utils.TextUtil;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.utils.UpdateManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mUserNameEdit;
    private EditText mPasswordEdit;
    private EditText mPhoneEdit;
    private EditText mVerificationCodeEdit;

    private Button mSubmitBtn;
    private Button mBtnVerificationCode;

    private TextView mTvLoginType1;
    private TextView mTvLoginType2;

    private DialogUtils mDialog;
    private Button mModifyBtn;
    /**
     * Shared by every request method, so each call overwrites the previous parameters before
     * posting.
     */
    private RequestParams mRequestParams;
    private Gson mGson;
    private SharedPreferences mSharedPreferences;
    private Bundle bundle;
    private LinearLayout mLLLoginType1;
    private LinearLayout mLLLoginType2;
    /**
     * Current login mode, "1" for account and password or "2" for phone and code; it is set by the
     * two tab labels and is sent to the server unchanged.
     */
    private String logintype;
    private LinToast mLinToast;
    /**
     * Locks the verification-code button for 120 s after a code request; see MyCountDownTimer.
     */
    private MyCountDownTimer myCountDownTimer;
    private String phoneNumber;
    private String verificationCode;


    /**
     * Taken from the static MyApplication.curApp; attemptLogin stores the user record through it,
     * while the other code goes through myApplication.
     */
    MyApplication app;
    private MyApplication myApplication;
    private String mAddress;
    PermissionHelper mHelper;
    private String organizationCode;
    /**
     * The "app_use" preferences hold the last successful credentials (useName, usePassword) and
     * the "exist" flag that records whether a dictionary cache file was written.
     */
    SharedPreferences sharedPreferences;
    private String useName;
    private String usePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_1);
        // Read before SettingPermissions so the permission callbacks and later login code can use
        // the application object.
        app = MyApplication.curApp;
        SettingPermissions();
        myApplication = (MyApplication) getApplication();
        mGson = new Gson();
        mDialog = new DialogUtils(this);
        mUserNameEdit = (EditText) findViewById(R.id.login_username_Edit);
        mPasswordEdit = (EditText) findViewById(R.id.login_password_Edit);
        mSubmitBtn = (Button) findViewById(R.id.login_submit_btn);
        mTvLoginType1 = (TextView) findViewById(R.id.tv_login_type1);
        mTvLoginType2 = (TextView) findViewById(R.id.tv_login_type2);
        mLLLoginType1 = (LinearLayout) findViewById(R.id.ll_login_type_1);
        mLLLoginType2 = (LinearLayout) findViewById(R.id.ll_login_type_2);
        mBtnVerificationCode = (Button) findViewById(R.id.btn_verification_code);
        mPhoneEdit = (EditText) findViewById(R.id.login_phone_Edit);
        mVerificationCodeEdit = (EditText) findViewById(R.id.login_verification_code_Edit);
        // Starts in account/password mode, which matches the first tab that onClick styles as
        // active.
        logintype = "1";
        // Both fields get the same input filter before any saved text is restored into them.
        TextUtil.setEditTextInhibitInputSpeChat(mUserNameEdit);
        TextUtil.setEditTextInhibitInputSpeChat(mPasswordEdit);
        mSharedPreferences = getSharedPreferences(MyConstant.LOGIN_INFO, MODE_PRIVATE);
        // Falls back to an empty string when no address was saved; an empty value leaves the
        // application's base IP as it is.
        mAddress = mSharedPreferences.getString(MyConstant.LOGIN_IP, "");
        sharedPreferences = getSharedPreferences("app_use", Context.MODE_PRIVATE);
        useName = sharedPreferences.getString("useName", "");
        usePassword = sharedPreferences.getString("usePassword", "");
        // The fields are filled only when both saved values are non-empty, so half-saved
        // credentials are never shown.
        if (!"".equals(useName) && !"".equals(usePassword)) {
            mUserNameEdit.setText(useName);
            mPasswordEdit.setText(usePassword);
        }
        if (!TextUtils.isEmpty(mAddress)) {
            // This must run before checkAppUpdate, because every request URL in this class begins
            // with getLOCALHOST_IP().
            myApplication.setLOCALHOST_IP(mAddress);
        }
        /**
         * 清除缓存文件
         */
        if (!sharedPreferences.getBoolean("exist", false)) {
            File localHost = new File(Environment.getExternalStorageDirectory() + "/elevatorinspect/" + MyConstant.CACHE_DICT + ".cache");
            if (localHost.exists()) {
                if (localHost.length() > 0) {
                    FileUtils.deleteFolderFile(Environment.getExternalStorageDirectory() + "/elevatorinspect/" + MyConstant.CACHE_DICT + ".cache");
                }
            }
        }
        // 120000 ms in total with a tick each 1000 ms. onTick shows whole seconds by integer
        // division, so 45300 ms left displays "45秒".
        myCountDownTimer = new MyCountDownTimer(120000, 1000);
        mSubmitBtn.setOnClickListener(this);
        mTvLoginType1.setOnClickListener(this);
        mTvLoginType2.setOnClickListener(this);
        mBtnVerificationCode.setOnClickListener(this);
        // Intent extras are kept in a field but are not read anywhere else in this class.
        bundle = getIntent().getExtras();
        checkAppUpdate();
    }

    /**
     * 检测软件更新
     */
    private void checkAppUpdate() {
        // Posts to the update endpoint. When the body is non-empty it is parsed into an Update,
        // stored in the static MyConstant.UPDATE, and handed to UpdateManager with the false flag.
        // Errors, cancels and empty bodies are ignored, so login still works if the check fails.
        mRequestParams = new RequestParams(myApplication.getLOCALHOST_IP() + "/elmt/update_useunit.json");
        x.http().post(mRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("bm", result);
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<Update>() {
                    }.getType();

                    // UpdateManager reads the static MyConstant.UPDATE, so this assignment must
                    // come before the checkAppUpdate call on the next line.
                    MyConstant.UPDATE = mGson.fromJson(result, type);
                    UpdateManager.getUpdateManager().checkAppUpdate(LoginActivity.this, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Handles all four click targets. The text of the username and password fields is read on
     * every click, whichever view was tapped.
     */
    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        String account = mUserNameEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        switch (btnId) {
            /**
             * 点击登录
             */
            case R.id.login_submit_btn:
                //隐藏软键盘
                hideInputMethod(mSubmitBtn);
                // Mode 1 checks in this order: empty username, empty password, username format,
                // password format. The first failure shows a toast and returns without any
                // request.
                if ("1".equals(logintype)) {
                    //用户名不为空
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.show(LoginActivity.this, getString(R.string.username_Input_Empty));
                        return;
                    }
                    //密码不为空
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(LoginActivity.this, getString(R.string.password_Input_Empty));
                        return;
                    }
                    if (!TextUtil.isAccountOrPassword(account)) {
                        ToastUtils.show(LoginActivity.this, "用户名不符合规范");
                        return;
                    }
                    if (!TextUtil.isAccountOrPassword(password)) {
                        ToastUtils.show(LoginActivity.this, "密码不符合规范");
                        return;
                    }
                    attemptLogin(account, password, logintype);
                } else if ("2".equals(logintype)) {
                    // Mode 2 reads the phone and code fields only when they are needed. Only the
                    // phone is checked for format; the code only has to be non-empty.
                    phoneNumber = mPhoneEdit.getText().toString();
                    verificationCode = mVerificationCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastUtils.show(this, "手机号码不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(verificationCode)) {
                        ToastUtils.show(this, "验证码不能为空");
                        return;
                    }
                    if (!TextUtil.isMobileNO(phoneNumber)) {
                        ToastUtils.show(this, "手机号码不符合规范");
                        return;
                    }
                    // The phone number goes into the same slot as the account name and the code
                    // into the password slot. attemptLogin posts them under the same field names,
                    // and logintype tells the server which pair it is.
                    attemptLogin(phoneNumber, verificationCode, logintype);
                }
                break;
            case R.id.btn_verification_code:
                // Requests an SMS code. The phone must be non-empty and pass isMobileNO, and the
                // network must be connected, before anything is sent.
                phoneNumber = mPhoneEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(this, "手机号码不能为空");
                    return;
                }
                if (!TextUtil.isMobileNO(phoneNumber)) {
                    ToastUtils.show(this, "手机号码不符合规范");
                    return;

                }
                if (NetUtils.isNetworkConnected(this)) {
                    // The timer starts before the request and whatever its result, so the button
                    // stays locked for the full 120 s even if sending fails.
                    myCountDownTimer.start();
                    sendVerificationCode(phoneNumber);
                } else {
                    ToastUtils.show(this, getString(R.string.notNet));
                }

                break;
            // Each tab shows its own input group and hides the other. The active label becomes
            // dark_1 at 14sp and the inactive one dark_2 at 12sp, and logintype changes to match.
            case R.id.tv_login_type1:
                mLLLoginType1.setVisibility(View.VISIBLE);
                mLLLoginType2.setVisibility(View.GONE);
                mTvLoginType1.setTextColor(getResources().getColor(R.color.dark_1));
                mTvLoginType1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTvLoginType2.setTextColor(getResources().getColor(R.color.dark_2));
                mTvLoginType2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                logintype = "1";
                break;
            case R.id.tv_login_type2:
                mLLLoginType1.setVisibility(View.GONE);
                mLLLoginType2.setVisibility(View.VISIBLE);
                mTvLoginType2.setTextColor(getResources().getColor(R.color.dark_1));
                mTvLoginType2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTvLoginType1.setTextColor(getResources().getColor(R.color.dark_2));
                mTvLoginType1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                logintype = "2";
            default:
                break;
        }
    }

    /**
     * Posts the phone number under "mobile". The response body is not used and errors are silent;
     * the button unlocks only when the timer finishes.
     */
    private void sendVerificationCode(String phoneNumber) {
        mRequestParams = new RequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/sendSms");
        mRequestParams.addBodyParameter("mobile", phoneNumber);
        x.http().post(mRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The font-size setting is applied again on each resume, not only at creation.
        FontSizeUtils.setFontSize(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on the thread the Handler was created on. Message 1, sent after a successful login,
     * starts TaskActivity. Message 0, sent once the online dictionary has loaded, has no action.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    Intent i = new Intent();
                    i.setClass(LoginActivity.this, TaskActivity.class);
                    startActivity(i);
                    break;
            }

        }
    };

    /**
     * Posts the credentials with logintype. For account login the "mobile" field carries the
     * account name. The network is checked first, so the progress dialog is never shown for a
     * request that is not sent. xUtils converts the reply into a LoginBean.
     */
    private void attemptLogin(String account, String password, String type) {
        mRequestParams = new RequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/login");
        mRequestParams.addBodyParameter("mobile", account);
        mRequestParams.addBodyParameter("password", password);
        mRequestParams.addBodyParameter("logintype", type);
        if (NetUtils.isNetworkConnected(this)) {
            mDialog.startDialog(R.layout.dialogview, getString(R.string.login_verify));
            x.http().post(mRequestParams, new Callback.CommonCallback<LoginBean>() {
                @Override
                public void onSuccess(LoginBean result) {
                    if (result != null) {
                        // 返回码包含SUCC为登陆成功
                        if (result.getCode().contains("SUCC")) {
                            List<PersonalBean> personal = result.getList();
                            if (personal != null) {
                                // Only the first entry of the returned user list is kept on the
                                // application.
                                app.setPersonal(personal.get(0));
                            }
                            // 获取数据字典信息
                            getDictInfo();
                            // These values come from the account and password fields, not the
                            // phone fields, whatever login mode was used. onCreate reads them back
                            // at the next launch.
                            sharedPreferences.edit().putString("useName", mUserNameEdit.getText().toString()).commit();
                            sharedPreferences.edit().putString("usePassword", mPasswordEdit.getText().toString()).commit();
                            // 跳转界面
                            if (sharedPreferences.getBoolean("exist", false)) {
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            ToastUtils.show(LoginActivity.this, result.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(LoginActivity.this, "登陆失败,服务器异常", Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(LoginActivity.this, "登陆失败,登陆取消",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (mDialog.isDialogShow()) {
                                mDialog.closeDialog();
                            }
                        }
                    }, 500);
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取数据字典信息
     */
    private void getDictInfo() {
        // With a network, fetches the dictionary from the server and rebuilds the application
        // lists. Without one, it loads the last cached JSON instead.
        if (NetUtils.isNetworkConnected(this)) {
            mRequestParams = new RequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/findSysDictList");
            x.http().get(mRequestParams, new Callback.CommonCallback<String>() {


                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<DictItemBean>() {
                        }.getType();

                        DictItemBean dictItem = mGson.fromJson(result, type);

                        // The data is used only when its code contains SUCC; a failed reply leaves
                        // the existing application lists as they are.
                        if (dictItem.getCode().contains("SUCC")) {
                            // Clears the dictionary before refilling it, so a second login does
                            // not add entries twice.
                            myApplication.clearDict();
                            ArrayList<DictBean> mList = dictItem.getList();
                            // Each entry is routed by its type. Its label goes into that type's
                            // list, and a label→value map is filled for later lookup. For example,
                            // {type "yes_no", label L, value V} adds L to yesNoList and maps L→V.
                            // Entries with types not listed here are skipped.
                            for (int i = 0; i < mList.size(); i++) {
                                DictBean dict = mList.get(i);
                                if ("MT_DEVICE_TYPE".equals(dict.getType())) {
                                    myApplication.deviceTypeList.add(dict.getLabel());
                                    myApplication.deviceTypeMap.put(dict.getLabel(), dict.getValue());
                                } else if ("MT_TYPE".equals(dict.getType())) {
                                    myApplication.typeList.add(dict.getLabel());
                                    myApplication.typeMap.put(dict.getLabel(), dict.getValue());
                                } else if ("ORDER_STATUS".equals(dict.getType())) {
                                    myApplication.orderStatusList.add(dict.getLabel());
                                    myApplication.orderStatusMap.put(dict.getLabel(), dict.getValue());
                                } else if ("MT_RESULT".equals(dict.getType())) {
                                    myApplication.resultList.add(dict.getLabel());
                                    myApplication.resultMap.put(dict.getLabel(), dict.getValue());
                                } else if ("SERVICE_NATURE".equals(dict.getType())) {
                                    myApplication.serviceNatureList.add(dict.getLabel());
                                    myApplication.serviceNatureMap.put(dict.getLabel(), dict.getValue());
                                } else if ("yes_no".equals(dict.getType())) {
                                    myApplication.yesNoList.add(dict.getLabel());
                                    myApplication.yesNoMap.put(dict.getLabel(), dict.getValue());
                                } else if ("sys_user_type".equals(dict.getType())) {
                                    myApplication.sysUserTypeList.add(dict.getLabel());
                                    myApplication.sysUserTypeMap.put(dict.getLabel(), dict.getValue());
                                } else if ("device_check_result".equals(dict.getType())) {
                                    myApplication.deviceCheckResultList.add(dict.getLabel());
                                    myApplication.deviceCheckMap.put(dict.getLabel(), dict.getValue());
                                } else if ("normal_type".equals(dict.getType())) {
                                    myApplication.normalDeviceList.add(dict.getLabel());
                                    myApplication.normalDeviceMap.put(dict.getLabel(), dict.getValue());
                                    // The four device-category types (normal_type, hydraulic_lift,
                                    // escalator, other_type) also get a value→type map, so a
                                    // stored value can be traced back to its category.
                                    myApplication.normalDeviceTypeMap.put(dict.getValue(), dict.getType());
                                } else if ("CONTROL_MODE".equals(dict.getType())) {
                                    myApplication.controlModeList.add(dict.getLabel());
                                    myApplication.controlModeMap.put(dict.getLabel(), dict.getValue());
                                } else if ("DEVICE_STATUS".equals(dict.getType())) {
                                    myApplication.deviceStatusList.add(dict.getLabel());
                                    myApplication.deviceStatusMap.put(dict.getLabel(), dict.getValue());
                                } else if ("hydraulic_lift".equals(dict.getType())) {
                                    myApplication.hydraulicList.add(dict.getLabel());
                                    myApplication.hydraulicMap.put(dict.getLabel(), dict.getValue());
                                    myApplication.hydraulicTypeMap.put(dict.getValue(), dict.getType());
                                } else if ("escalator".equals(dict.getType())) {
                                    myApplication.escalatorList.add(dict.getLabel());
                                    myApplication.escalatorMap.put(dict.getLabel(), dict.getValue());
                                    myApplication.escalatorTypeMap.put(dict.getValue(), dict.getType());
                                } else if ("other_type".equals(dict.getType())) {
                                    myApplication.otherList.add(dict.getLabel());
                                    myApplication.otherMap.put(dict.getLabel(), dict.getValue());
                                    myApplication.otherTypeMap.put(dict.getValue(), dict.getType());
                                }else if ("OUT_DIFFICULTY".equals(dict.getType())) {
                                    myApplication.out_difficulty_list.add(dict.getLabel());
                                    myApplication.out_difficulty_map.put(dict.getLabel(), dict.getValue());
                                }else if ("FAILURE_PROCESS_STATUS".equals(dict.getType())) {
                                    myApplication.failure_process_status_list.add(dict.getLabel());
                                    myApplication.failure_process_status_map.put(dict.getLabel(), dict.getValue());
                                }else if ("FAILURE_STATUS".equals(dict.getType())) {
                                    myApplication.failure_status_list.add(dict.getLabel());
                                    myApplication.failure_status_map.put(dict.getLabel(), dict.getValue());
                                }else if ("FAULTPART".equals(dict.getType())) {
                                    myApplication.failure_parts_list.add(dict.getLabel());
                                    myApplication.failure_parts_map.put(dict.getLabel(), dict.getValue());
                                }
                            }

                            // Device kinds and administrative areas come from their own arrays in
                            // the same reply and are mapped from display name to code or key.
                            List<DeviceType> deviceTypes = dictItem.getSbzlList();

                            for (DeviceType deviceType : deviceTypes) {
                                myApplication.device_type_list.add(deviceType.getSbzlmc());
                                myApplication.device_type_map.put(deviceType.getSbzlmc(), deviceType.getSbzl());
                            }
                            List<DeviceArea> deviceAreaList = dictItem.getXzqyList();
                            for (DeviceArea deviceArea : deviceAreaList) {
                                myApplication.equipment_area_list.add(deviceArea.getQymc());
                                myApplication.equipment_area_map.put(deviceArea.getQymc(), deviceArea.getPkVal());
                            }
                            // The raw JSON is cached only when external storage is available. The
                            // "exist" flag is set only after this write, which stops onCreate from
                            // deleting the file at the next launch.
                            if (FileUtils.checkSDcard()) {
                                FileUtils.saveContent(result, getCacheDirectory(MyConstant.CACHE_DICT));
                                sharedPreferences.edit().putBoolean("exist", true).commit();
                            }
                            Message msg = new Message();
                            msg.what = 0;
                            mHandler.sendMessage(msg);

                        }

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // The offline path reads the file written above. An empty or missing file leaves the
            // application lists untouched.
            String content = FileUtils.getContent(getCacheDirectory(MyConstant.CACHE_DICT));
            if (!TextUtils.isEmpty(content)) {
                Type type = new TypeToken<DictItemBean>() {
                }.getType();

                DictItemBean dictItem = mGson.fromJson(content, type);

                // This path does not clear the lists first. It fills a smaller set of types than
                // the online path: CONTROL_MODE, DEVICE_STATUS, FAULTPART and the device-kind and
                // area arrays are not loaded from the cache.
                if (dictItem.getCode().contains("SUCC")) {
                    ArrayList<DictBean> mList = dictItem.getList();
                    for (int i = 0; i < mList.size(); i++) {
                        DictBean dict = mList.get(i);
                        if ("MT_DEVICE_TYPE".equals(dict.getType())) {
                            myApplication.deviceTypeList.add(dict.getLabel());
                            myApplication.deviceTypeMap.put(dict.getLabel(), dict.getValue());
                        } else if ("MT_TYPE".equals(dict.getType())) {
                            myApplication.typeList.add(dict.getLabel());
                            myApplication.typeMap.put(dict.getLabel(), dict.getValue());
                        } else if ("ORDER_STATUS".equals(dict.getType())) {
                            myApplication.orderStatusList.add(dict.getLabel());
                            myApplication.orderStatusMap.put(dict.getLabel(), dict.getValue());
                        } else if ("MT_RESULT".equals(dict.getType())) {
                            myApplication.resultList.add(dict.getLabel());
                            myApplication.resultMap.put(dict.getLabel(), dict.getValue());
                        } else if ("SERVICE_NATURE".equals(dict.getType())) {
                            myApplication.serviceNatureList.add(dict.getLabel());
                            myApplication.serviceNatureMap.put(dict.getLabel(), dict.getValue());
                        } else if ("yes_no".equals(dict.getType())) {
                            myApplication.yesNoList.add(dict.getLabel());
                            myApplication.yesNoMap.put(dict.getLabel(), dict.getValue());
                        } else if ("sys_user_type".equals(dict.getType())) {
                            myApplication.sysUserTypeList.add(dict.getLabel());
                            myApplication.sysUserTypeMap.put(dict.getLabel(), dict.getValue());
                        } else if ("device_check_result".equals(dict.getType())) {
                            myApplication.deviceCheckResultList.add(dict.getLabel());
                            myApplication.deviceCheckMap.put(dict.getLabel(), dict.getValue());
                        } else if ("normal_type".equals(dict.getType())) {
                            myApplication.normalDeviceList.add(dict.getLabel());
                            myApplication.normalDeviceMap.put(dict.getLabel(), dict.getValue());
                            myApplication.normalDeviceTypeMap.put(dict.getValue(), dict.getType());
                        } else if ("hydraulic_lift".equals(dict.getType())) {
                            myApplication.hydraulicList.add(dict.getLabel());
                            myApplication.hydraulicMap.put(dict.getLabel(), dict.getValue());
                            myApplication.hydraulicTypeMap.put(dict.getValue(), dict.getType());
                        } else if ("escalator".equals(dict.getType())) {
                            myApplication.escalatorList.add(dict.getLabel());
                            myApplication.escalatorMap.put(dict.getLabel(), dict.getValue());
                            myApplication.escalatorTypeMap.put(dict.getValue(), dict.getType());
                        } else if ("other_type".equals(dict.getType())) {
                            myApplication.otherList.add(dict.getLabel());
                            myApplication.otherMap.put(dict.getLabel(), dict.getValue());
                            myApplication.otherTypeMap.put(dict.getValue(), dict.getType());
                        }else if ("OUT_DIFFICULTY".equals(dict.getType())) {
                            myApplication.out_difficulty_list.add(dict.getLabel());
                            myApplication.out_difficulty_map.put(dict.getLabel(), dict.getValue());
                        }else if ("FAILURE_PROCESS_STATUS".equals(dict.getType())) {
                            myApplication.failure_process_status_list.add(dict.getLabel());
                            myApplication.failure_process_status_map.put(dict.getLabel(), dict.getValue());
                        }else if ("FAILURE_STATUS".equals(dict.getType())) {
                            myApplication.failure_status_list.add(dict.getLabel());
                            myApplication.failure_status_map.put(dict.getLabel(), dict.getValue());
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds <external storage>/elevatorinspect/<name>.cache, the same path that onCreate deletes
     * when the "exist" flag is false.
     */
    private File getCacheDirectory(String name) {
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/elevatorinspect/", name
                + ".cache");
        return cacheDir;
    }

    /**
     * 隐藏输入法
     *
     * @param v 用于获取窗口令牌的控件
     */
    private void hideInputMethod(View v) {
        // The view's window token tells the input manager which window's keyboard to hide.
        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 动态权限申请
    private void SettingPermissions() {
        // Asks for camera, storage, fine location and phone-call permissions when the screen is
        // created. Granting them does nothing more. If any are denied, a dialog offers this app's
        // system settings page, and Cancel exits the whole app through AppManager.
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予电梯大师[相机]，[读写]，[位置]，[电话]权限！",
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {

                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                        final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI carrying this app's package name makes the settings page
                        // open on this app's details.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        new AlertDialog.Builder(LoginActivity.this)
                                .setMessage("用户您好，我们需要您开启[存储]，[相机]，[定位]，[电话]权限\n请点击前往设置页面\n")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                         AppManager.AppExit(LoginActivity.this);
                                    }
                                }).show();
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }


    // 检查各项权限是否被AppOps忽略
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Boolean TestingAppops() {
        // Checks the four related app ops for the uid from Binder.getCallingUid and this package.
        // If any is MODE_IGNORED, it shows a toast and returns false. Below API 19 it returns true
        // without checking.
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService("appops");
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = appOpsManager.checkOp("android:fine_location", Binder.getCallingUid(), getPackageName());
            int callPhoneMode = appOpsManager.checkOp("android:call_phone", Binder.getCallingUid(), getPackageName());
            int cameraMode = appOpsManager.checkOp("android:camera", Binder.getCallingUid(), getPackageName());
            int storageMode = appOpsManager.checkOp("android:write_external_storage", Binder.getCallingUid(), getPackageName());
            if (locationMode == AppOpsManager.MODE_IGNORED || callPhoneMode == AppOpsManager.MODE_IGNORED || cameraMode == AppOpsManager.MODE_IGNORED || storageMode == AppOpsManager.MODE_IGNORED) {
                ToastUtils.show(this, "用户您好，我们需要您开启[存储]，[相机]，[定位]，[电话]权限");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results reach PermissionHelper only through this forwarding, so its granted
        // and denied callbacks depend on it.
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inner class so it can reach the verification-code button. Each tick keeps the button
     * unclickable and gray with the seconds left. onFinish restores the blue style, the retry text
     * and clicks.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This is set again on each tick rather than once at start, so the button stays locked
            // for the whole countdown.
            mBtnVerificationCode.setClickable(false);
            mBtnVerificationCode.setBackgroundResource(R.drawable.shape_gray_corners_button);
            mBtnVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mBtnVerificationCode.setText("重新获取验证码");
            mBtnVerificationCode.setBackgroundResource(R.drawable.shape_blue_corners_button);
            mBtnVerificationCode.setClickable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app through AppManager instead of returning to an earlier screen.
        // The event is still passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.AppExit(this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
