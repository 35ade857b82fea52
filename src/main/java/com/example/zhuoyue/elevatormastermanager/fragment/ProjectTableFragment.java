/*
 * Fetches the check items of one maintenance record for a device variety and lists them, showing
 * each category name only on its first row. It builds on BaseFragment: setContentView supplies the
 * layout, and lazyLoad does the setup only while the inherited isLoad is false. The caller must
 * set the record id and device variety through the setters before lazyLoad runs, because setData
 * sends them as request parameters. The loading dialog opens before the request. It is closed on
 * error or cancel, and 500 ms after onFinished.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.ProjectTableAdapter1;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.ProjectTableItem;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProjectTableFragment extends BaseFragment implements View.OnClickListener {

    private ProjectTableAdapter1 mAdapter;
    private ListView mListView;
    private TextView mTitleTxt;
    /**
     * Set to true once lazyLoad has done its setup.
     */
    protected boolean isCreated = false;

    private MyApplication myApplication;
    //页面数据
    private ArrayList<ProjectTableItem> items;
    private Gson mGson;
    private RequestParams mRequestParams;
    private DialogUtils mDialog;
    private String cacheId;
    private String deviceVariety;//设备种类
    private String maintenanceType;
    private RadioButton mRecordBtn;//维保
    private RadioButton mBasicBtn;//基本信息
    private LinViewPager mViewPager;
    WbRecordSz mWbRecordSz;

    private String mRecordId;//维保记录Id
    private int upOrdowm;
    private String operate;

    @Override
    protected int setContentView() {

        // Tells BaseFragment which layout to inflate for this page.
        return R.layout.project_table_listview;
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad checks isLoad but never sets it, so whether setup repeats depends on how
        // BaseFragment manages that flag.
        if (!isLoad) {
            mGson = new Gson();
            mDialog = new DialogUtils(getActivity());
            mDialog.setOnBackKeyListener();
            myApplication = (MyApplication) getActivity().getApplication();

            isCreated = true;
            // getContentView comes from BaseFragment; if it returns null, initViews returns at
            // once and no request is sent.
            initViews(getContentView());
            registerListeners();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View contentView) {

        if (contentView == null) return;

        // The adapter is created only once and kept if the views are initialised again.
        if (mAdapter == null) {
            mAdapter = new ProjectTableAdapter1(getActivity());
        }


        mListView = (ListView) contentView.findViewById(R.id.project_listview);
        mListView.setAdapter(mAdapter);
        registerListeners();
        // The request starts after the adapter is bound, so a response has somewhere to go.
        setData();
    }


    private void setData() {
        // With no connection, nothing happens: no dialog opens and no message is shown.
        if (NetUtils.isNetworkConnected(getActivity())) {
            mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
            // The endpoint is the server address plus "/elmt/f/sydwapi/findMaintenanceRecordItem".
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/findMaintenanceRecordItem");
            mRequestParams.addBodyParameter("recordId", mRecordId);
            mRequestParams.addBodyParameter("deviceVariety", deviceVariety);

            x.http().get(mRequestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    if (!TextUtils.isEmpty(result)) {
                        Type listType = new TypeToken<Result<ProjectTableItem>>() {
                        }.getType();
                        Result<ProjectTableItem> gsonResult = mGson.fromJson(result, listType);
                        if (gsonResult != null) {
                            String code = gsonResult.getCode();
                            if (code.contains("SUCC")) {
                                // The cast needs getList to return an ArrayList; a null list
                                // is skipped.
                                items = (ArrayList<ProjectTableItem>) gsonResult.getList();
                                if (items != null && items.size() > 0) {
                                    // 同一分类只在第一项显示分类名
                                    String flag = "";
                                    for (ProjectTableItem item : items) {
                                        if (!flag.equals(item.getMt_type())) {
                                            item.setMt_type(item.getMt_type());
                                            flag = item.getMt_type();
                                            continue;
                                        } else {
                                            item.setMt_type("");
                                        }
                                    }
                                    mAdapter.setData(items);
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The dialog is closed at once here. The isDialogShow check stops the later
                    // delayed close in onFinished from closing it twice.
                    ToastUtils.show(getContext(), getString(R.string.abnormal));
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onFinished() {
                    // onFinished follows every outcome, including success. The Handler posts the
                    // close 500 ms later on the looper of the thread that runs this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog.isDialogShow()) {
                                mDialog.closeDialog();
                            }
                        }
                    }, 500);

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setmRecordId(String mRecordId) {
        this.mRecordId = mRecordId;
    }


    public void setDeviceVariety(String deviceVariety) {
        this.deviceVariety = deviceVariety;
    }

    /**
     * Returns the value of the first key equal to key. If none matches, it returns the key itself,
     * so {"01":"x"} gives "x" for "01" and "02" for "02".
     */
    private String findVals(String key, Map<String, String> map) {
        for (String str : map.keySet()) {
            String tempKey = str.toString();
            String tempValues = map.get(tempKey);
            if (tempKey.equals(key)) {
                return tempValues;
            }
        }
        return key;
    }

    /**
     * Both null and "" give "". Any other string is returned as it is.
     */
    private String getContent(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }


    private void registerListeners() {
    }
}
