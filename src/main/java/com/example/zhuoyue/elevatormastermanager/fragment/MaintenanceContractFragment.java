/*
 * Shows the maintenance contracts of one device in an EmptyRecyclerView, with a no-data layout
 * given as its empty view. After the activity is created, the fragment reads the TZSB_Info placed
 * in the activity intent under "item". If the network is connected, it posts that device's tzsbbh
 * and sbzcdm to the findDeviceContract endpoint. Returned contracts are appended to the list the
 * adapter renders, while a loading dialog covers the request. The request handle is kept so
 * onDestroy can cancel a request that is still pending.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.RecyclerAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.MainenanceContractBean;
import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DateUtils;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.EmptyRecyclerView;
import com.example.zhuoyue.elevatormastermanager.view.ListViewDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *   描述: 维保合同
 */

public class MaintenanceContractFragment extends Fragment{

    private RequestParams mRequestParams;
    /**
     * Handle of the last contract request; onDestroy cancels it if it has not already been
     * cancelled.
     */
    private Callback.Cancelable mCancelable;
    private Gson mGson;
    private DialogUtils mDialog;
    private EmptyRecyclerView mRecyclerView;

    private RecyclerAdapter<MainenanceContractBean> mAdapter;
    /** 返回列表数据   */
    private List<MainenanceContractBean> mData = new ArrayList<>();
    private View mBlankView;
    private TZSB_Info deviceInfo;
    private LinearLayoutManager layoutManager;
    private int mCurrentPosition;
    /** 委托书编号 */
    private String tzsbbh;
    /** 设备注册代码 */
    private String sbzcdm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view !=null){
            initView(view);
            initEvent();
            initData();
        }
    }
    private void initView(View view) {
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_list);
        // Each row shows the contract number, with null or empty shown as "", and the start and
        // end dates formatted by DateUtils. A view built again on the same fragment starts empty;
        // initData loads the rows again.
        mData.clear();
        mAdapter = new RecyclerAdapter<MainenanceContractBean>(getContext(),mData,R.layout.item_maintenance_contract) {
            @Override
            public void convert(RecycleHolder holder, MainenanceContractBean info, int position) {
                holder.setText(R.id.tv_contract_no, getContent(info.getContractNo()));
                holder.setText(R.id.tv_contract_start_date,DateUtils.getDate(info.getEffectiveDate()));
                holder.setText(R.id.tv_contract_end_date,DateUtils.getDate(info.getExpirationDate()));
            }
        };
        
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ListViewDecoration());

        // Inflated without a parent and handed to setEmptyView as the view shown when the list has
        // no rows.
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mBlankView);
        // The dialog and Gson are created here because initData runs after initView and loadList
        // uses both.
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
        mGson = new  Gson();

    }

    private void initData() {
        // The device comes from the activity intent extra "item"; its codes are copied only when
        // the network is connected, and otherwise only a toast is shown.
        deviceInfo = (TZSB_Info) getActivity().getIntent().getSerializableExtra("item");
        if (NetUtils.isNetworkConnected(getActivity())){
            tzsbbh = deviceInfo.getTzsbbh();
            sbzcdm = deviceInfo.getSbzcdm();
            loadList();
        }else {
            ToastUtils.show(getActivity(),getString(R.string.notNet));
        }
    }

    private void loadList() {
        // Opens the loading dialog with no message text; onFinished closes it.
        mDialog.startDialog(R.layout.dialogview, null);
        mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP()+"/elmt/f/sydwapi/findDeviceContract");
        mRequestParams.addBodyParameter("tzsbbh", tzsbbh);
        mRequestParams.addBodyParameter("sbzcdm",sbzcdm);
        mCancelable = x.http().post(mRequestParams, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)){
                    Type hasAnswer = new TypeToken<Result<MainenanceContractBean>>(){}.getType();
                    Result<MainenanceContractBean> results = mGson.fromJson(result, hasAnswer);
                    // The server message is shown for every parsed reply; a failure code then
                    // shows a second, no-data toast.
                    ToastUtils.show(getActivity(),results.getMessage());
                    if (results.getCode().contains("SUCC")){
                        // A code containing "SUCC" appends every returned contract. The adapter is
                        // notified only when the list then holds at least one row; for example, 3
                        // contracts give 3 rows.
                        mData.addAll(results.getList());
                        if (mData.size()>0){
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        ToastUtils.show(getActivity(),getString(R.string.no_data));
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog right away when the request ends, whether it succeeded, failed
                // or was cancelled.
                if (mDialog.isDialogShow()){
                    mDialog.closeDialog();
                }
            }
        });

    }

    private void initEvent() {
    }

    /**
     * 当text为空时返回空字符串
     * @param str
     * @return
     */
    private String getContent(String str){
        // Both null and "" yield "", so a row never shows null.
        if (TextUtils.isEmpty(str)){
            return  "";
        }else {
            return str;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels only a request that exists and is not already cancelled.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }
}
