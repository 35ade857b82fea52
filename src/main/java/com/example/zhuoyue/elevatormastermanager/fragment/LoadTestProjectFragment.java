/*
 * Lists the items of a load test in a vertical RecyclerView. It fetches them from the server's
 * findWbLoadTestItem endpoint with the id given through setId. Before loading, the first two
 * characters of the registration code given through setSbpz pick an elevator type, which is passed
 * to the adapter. Loading starts on the first visible call of setUserVisibleHint once the adapter
 * and dialog exist; onActivityCreated repeats that call when the page is already visible.
 * dataLoaded turns to 1 only on a successful reply, so a later visible call can try again after a
 * failure.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.LoadTestProjectAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestProjectBean;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestTZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *   描述: 负荷试验
 */

public class LoadTestProjectFragment extends Fragment{
    private LinearLayoutManager layoutManager;
    private LoadTestProjectAdapter mAdapter;
    /**
     * Handed to the adapter at creation; loadData appends to it and then notifies the adapter so
     * the new rows are bound.
     */
    private List<LoadTestProjectBean> mData = new ArrayList<>();
    private RecyclerView mList;
    private DialogUtils mDialog;
    private RequestParams mRequestParams;
    /** 注册代码（标识） */
    private String sbpz;
    /** 电梯种类 */
    private String elevatorVariety="";

    private Gson mGson;
    private LoadTestTZSB_Info loadTest;
    private String id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getIntent();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_item,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view!=null){
            intiView(view);
            initEvent();
            initData();
            // An earlier visible hint arrived while mAdapter and mDialog were still null and did
            // nothing, so it is repeated now that they exist.
            if (getUserVisibleHint()) {
                setUserVisibleHint(true);
            }
        }
    }

    private void intiView(View view) {
        mAdapter = new LoadTestProjectAdapter(getContext(),mData);
        mList = (RecyclerView) view.findViewById(R.id.rv_list);
        mList.setAdapter(mAdapter);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    /**
     * Set to 1 only inside onSuccess when the code contains "SUCC"; offline calls, errors and
     * failure codes leave it 0.
     */
    private int dataLoaded=0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            //方法即显示又可见了
            if (dataLoaded==0 && mAdapter!=null && mDialog!=null){
                if (!TextUtils.isEmpty(sbpz)){
                    // Only the first two characters decide the type: "33…" gives "escalator";
                    // "31…" or any other prefix gives "normal_type". An empty or null sbpz leaves
                    // the previous value.
                    String str = sbpz.substring(0, 2);
                    if (str.equals("31")){
                        elevatorVariety = "normal_type";
                    }else if (str.equals("33")) {
                        elevatorVariety = "escalator";
                    }else {
                        elevatorVariety = "normal_type";
                    }
                }
                // Set before loadData so rows bound after the reply already see the type.
                mAdapter.setElevatorVariety(elevatorVariety);
                // 可以在这里做viewpage中的fragment中的切换的时候加载数据
                loadData(id);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initData() {
        mGson = new Gson();
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
    }

    private void initEvent() {
    }

    /**
     * When offline, only a toast is shown: no dialog opens and dataLoaded stays 0.
     */
    public void loadData(String id){
        if (NetUtils.isNetworkConnected(getActivity())){ // 有网
            mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
            mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP()+"/elmt/f/sydwapi/findWbLoadTestItem");
            mRequestParams.addBodyParameter("id",id);
            x.http().post(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)){
                        // The TypeToken keeps the generic element type, so Gson builds
                        // LoadTestProjectBean items in the list instead of plain maps.
                        Type hasAnswer = new TypeToken<Result<LoadTestProjectBean>>(){}.getType();
                        Result<LoadTestProjectBean> results = mGson.fromJson(result, hasAnswer);
                        // Any code containing "SUCC" counts as success; other codes show the
                        // server message and load nothing.
                        if (results.getCode().contains("SUCC")){
                            dataLoaded = 1;
                            List<LoadTestProjectBean> list = results.getList();
                            if (list!=null&&list.size()>0){
                                // Items are appended, not replaced. dataLoaded prevents a second
                                // successful load from duplicating rows. An empty or null list
                                // leaves the view unchanged.
                                mData.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtils.show(getActivity(),results.getMessage());
                        }
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Error handling is left to CustomCommonCallback.
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    // The dialog closes 500 ms after the request finishes and only if it is still
                    // showing; the Handler posts to the looper of the thread that runs onFinished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog.isDialogShow()) {
                                mDialog.closeDialog();
                            }
                        }
                    },500);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
            });
        }else {
            ToastUtils.show(getActivity(),getString(R.string.notNet));
        }
    }

    public String getContent(String str) {
        return str==null?"":str;
    }


    /**
     * Sent as the "id" body parameter; it has to be set before the first visible call starts
     * loadData.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Read on the first visible call to pick the elevator type.
     */
    public void setSbpz(String sbpz) {
        this.sbpz = sbpz;
    }


}
