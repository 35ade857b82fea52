/*
 * Base for the app's screens: each instance is registered with AppManager in onCreate and removed
 * in onDestroy, so AppManager holds every live subclass between those two calls. It also keeps the
 * MyApplication reference that subclasses use for the server address and the session. It offers a
 * logout request that clears the stored personal record and returns to login only when the server
 * answers with a success code.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.AppManager;
import com.example.zhuoyue.elevatormastermanager.utils.LogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so it stays null until super.onCreate has run; logout and every subclass
     * request read the server address from it.
     */
    protected MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        // Must stay paired with removeActivity in onDestroy; otherwise the manager would keep
        // listing a finished activity.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Shorthand for opening another screen of this app by its class, with no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void logout() {
        x.http().get(RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + MyConstant.LOGOUT), new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtils.e("退出登入成功", result);
                    // The reply is parsed as a Result with an untyped payload; only its code is
                    // read.
                    Result<Object> loginResult = new Gson().fromJson(result, new TypeToken<Result<Object>>() {
                    }.getType());
                    // Any code containing "SUCC" counts as success. Login is then opened, the
                    // personal record cleared, this screen finished and exit called on the
                    // application, in that order.
                    if (loginResult.getCode().contains("SUCC")) {
                        startActivity(LoginActivity.class);
                        myApplication.setPersonal(null);
                        finish();
                        myApplication.exit();
                    } else {
                        ToastUtils.showShort(BaseActivity.this, getString(R.string.logout_fail));
                    }
                } else {
                    // An empty reply gets the same failure toast as a failure code.
                    ToastUtils.showShort(BaseActivity.this, getString(R.string.logout_fail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showShort(BaseActivity.this, getString(R.string.logout_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //释放资源，由子类在需要时覆盖并调用
    public void destroy() {
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the manager stops listing this activity as soon as
        // teardown starts.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
