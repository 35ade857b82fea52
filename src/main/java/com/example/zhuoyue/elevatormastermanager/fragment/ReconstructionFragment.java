/*
 * Builds a vertical RecyclerView that shows a no-data placeholder when its adapter is empty.
 * onActivityCreated runs initView, initEvent and initData in that order, and only when getView
 * returned a view. The adapter reads from mData, which starts empty and is not filled by this
 * class, so the placeholder view is what appears. convert and the item click handler are empty, so
 * a row added to mData would stay as inflated and a tap on it would do nothing.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.RecyclerAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.MaintenancePlanBean;
import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.view.EmptyRecyclerView;
import com.example.zhuoyue.elevatormastermanager.view.ListViewDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ReconstructionFragment extends Fragment {
    private MyApplication app;
    private EmptyRecyclerView mRecyclerView;
    private DialogUtils mDialogUtils;
    private Gson mGson;
    private RequestParams mRequestParams;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private View mBlankView;

    /**
     * This list is given to the adapter, and the adapter draws from it; its empty state controls
     * whether the placeholder is shown.
     */
    private List<MaintenancePlanBean> mData = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contract, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = this.getView();
        // If getView returned null, all three setup steps are skipped together.
        if (null != contentView) {
            initView(contentView);
            initEvent();
            initData();
        }
    }

    private void initView(View view) {
        // The anonymous subclass supplies convert, which the adapter calls for each visible row
        // with the holder, the item and its position.
        mAdapter = new RecyclerAdapter<MaintenancePlanBean>(getContext(), mData, R.layout.item_maintenance_file_plan) {
            @Override
            public void convert(RecycleHolder holder, MaintenancePlanBean o, int position) {
            }

        };
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {

            }
        });
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_list);
        mDialogUtils = new DialogUtils(getContext());
        mDialogUtils.setOnBackKeyListener();
        // app is read from the application's static curApp field here.
        app = MyApplication.curApp;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        mRecyclerView.setLayoutManager(layoutManager);//设置布局管理器
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        // Inflated with no parent, so the view gets no parent layout params; setEmptyView then
        // takes it as the placeholder.
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);
        mRecyclerView.setAdapter(mAdapter);
        // setEmptyView is called after setAdapter, so the view has an adapter to check for
        // emptiness.
        mRecyclerView.setEmptyView(mBlankView);

    }

    private void initEvent() {
    }

    private void initData() {
    }


}
