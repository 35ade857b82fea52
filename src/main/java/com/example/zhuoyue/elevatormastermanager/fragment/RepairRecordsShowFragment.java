/*
 * Shows, in a pull-to-refresh list, the records fetched from the server for one device. onCreate
 * reads the device from the host activity's intent extra "item" and reads mainType from the
 * arguments that newInstance sets. onActivityCreated binds the list and then starts one GET
 * request keyed by the device's code. The xUtils callback fills the shared mDataSet and the
 * adapter on success and shows a toast otherwise, and the loading dialog is closed when the
 * request ends. onDestroy cancels a request that is still running.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.ElevatorShowAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RepairRecordsShowFragment extends Fragment{

    /**
     * Replaced as a whole by the list parsed from each successful response; the adapter receives
     * this same list through setData.
     */
    private ArrayList<TZSB_Info> mDataSet = new ArrayList<>();
    private Gson mGson;
    private RequestParams mRequestParams;
    private Callback.Cancelable mCancelable;
    private Intent mIntent;
    private DialogUtils mDialog;
    private String mainType;
    private MyApplication myApplication;

    private ElevatorShowAdapter mAdapter;
    private int mCurrentPage = 1;
    private final static int RESUESTCORD = 16;
    private View mBlankView;
    private PullToRefreshListView mListView;
    private FloatingActionButton mAddBtn;
    private ArrayList<String> mStatusList = new ArrayList<>();
    private TZSB_Info deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new ElevatorShowAdapter(getActivity());
        }
        mGson = new Gson();
        mDialog = new DialogUtils(getActivity());
        // The hosting activity must have been started with a serializable TZSB_Info under "item";
        // its code later becomes every code parameter of the search.
        deviceInfo = (TZSB_Info)getActivity().getIntent().getSerializableExtra("item");
        myApplication = (MyApplication) getActivity().getApplication();
        Bundle args = getArguments();
        // Without arguments, which happens when the fragment is built without newInstance,
        // mainType stays null.
        if (args != null) {
            mainType = args.getString("mainType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.repair_records_content, container, false);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View content = getView();
        initViews(content);
    }
    private void initViews(View root){
        mListView = (PullToRefreshListView) root.findViewById(R.id.repair_list);
        mAddBtn = (FloatingActionButton) root.findViewById(R.id.repair_records_add_btn);
        // The adapter is attached before any data arrives, so the list starts with no rows;
        // mBlankView is registered below as the list's empty view.
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mBlankView = LayoutInflater.from(getActivity())
                .inflate(R.layout.no_data_layout, null);
        mListView.getRefreshableView().setEmptyView(mBlankView);

        // The search starts here, after the views exist, because its callbacks write to mAdapter
        // and show toasts through this fragment's activity.
        startSearchData(deviceInfo.getSbzcdm(), mainType);
    }

    /**
     * Sends one request and returns at once, and the result arrives in the callback below. Without
     * a network connection only a toast is shown and no dialog is opened.
     */
    private void startSearchData(String code, String type){
        if(NetUtils.isNetworkConnected(getActivity())){
            mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
            mRequestParams = RequestParamsCustom
                    .createRequestParams(myApplication.getLOCALHOST_IP()+"/elmt/f/sydwapi/findMaintenanceRecordInfo");
            // The one device code is sent under all three code parameters, together with remark
            // "like" and this tab's mainType.
            mRequestParams.addBodyParameter("useUnitCode", code);
            mRequestParams.addBodyParameter("deviceCode", code);
            mRequestParams.addBodyParameter("internalCode", code);
            mRequestParams.addBodyParameter("remark","like");
            mRequestParams.addBodyParameter("mainType", type);

            mCancelable = x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body is ignored without a toast; the dialog is still closed in
                    // onFinished.
                    if(!TextUtils.isEmpty(result)){
                        Type lt = new TypeToken<Result<TZSB_Info>>(){}.getType();
                        Result<TZSB_Info> jsonList = mGson.fromJson(result, lt);
                        // Success is any code that contains "SUCC", so "SUCCESS", for example,
                        // passes; any other code shows the server's message instead.
                        if(jsonList.getCode().contains("SUCC")){
                            mDataSet = (ArrayList<TZSB_Info>)jsonList.getList();
                            // A null or empty list leaves the rows already in the adapter in place
                            // and only shows the no-data toast.
                            if(mDataSet != null && mDataSet.size() > 0){
                                mAdapter.setData(mDataSet);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getActivity(), jsonList.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Throwable item, boolean isOnCallback) {
                    super.onError(item, isOnCallback);
                    Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    // 是否正在加载
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // 是否正在加载
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onFinished() {
                    // 是否正在加载
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }
            });
        }else {
            Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Walks the map's keys and returns the value stored under the key equal to key, or "" when
     * none matches. With {"a":"1","b":"2"}, key "b" returns "2" and key "c" returns "".
     */
    private String findVals(String key, Map<String,String> map){
        String val = "";
        Iterator iter = map.keySet().iterator();
        while(iter.hasNext()){
            String keys = iter.next().toString();
            val = map.get(keys);
            if(keys.equals(key)){
                return val;
            }
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores mainType in the arguments bundle, where onCreate reads it back, so the value is kept
     * when the system recreates the fragment.
     */
    public static RepairRecordsShowFragment newInstance(String mainType){
        RepairRecordsShowFragment f = new RepairRecordsShowFragment();
        Bundle args = new Bundle();
        args.putString("mainType", mainType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroy() {
        // Stops a request still in flight so that its onSuccess does not later update this
        // destroyed fragment; a request that has already ended is left alone.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }
}
