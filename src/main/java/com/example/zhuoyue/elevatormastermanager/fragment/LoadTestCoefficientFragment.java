/*
 * Shows the balance coefficient rows of a load test as horizontally scrolling columns, one per
 * load percentage. The host passes the test in through setLoadTest. The rows are copied from its
 * blanceList into mData the first time the page becomes visible with a non-empty list. When a row
 * has no stored weight, the adapter derives it from the rated load and the row's percentage and
 * saves it back into the row, so later binds reuse it.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.RecyclerAdapter;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestCoefficientBean;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestCoefficientTabBean;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestTZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 *@描述:平衡系数Fragment
 */

public class LoadTestCoefficientFragment extends Fragment{
    /**
     * Must be set through setLoadTest before the page is shown; both the row copy and the weight
     * calculation skip their work while it is null.
     */
    private LoadTestTZSB_Info loadTest;

    private RequestParams mRequestParams;

    private Gson mGson;
    private DialogUtils mDialog;

    private RecyclerView mList;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    /**
     * Backs mAdapter; rows are appended only once, in setUserVisibleHint.
     */
    private List<LoadTestCoefficientBean> mData = new ArrayList<>();

    /**
     * 0 until the rows have been copied, then 1, so coming back to the page does not append them a
     * second time.
     */
    private int dataLoaded =0;
    private String id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_balance_coefficient, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            View mLayout = getView();
            if (mLayout != null) {
                intiView(mLayout);
                initEvent();
                initData();
            }
    }

    private void intiView(View view) {

            mAdapter = new RecyclerAdapter<LoadTestCoefficientBean>(getActivity(), mData, R.layout.item_stock_list_2) {
                @Override
                public void convert(RecycleHolder holder, LoadTestCoefficientBean item, int position) {

                        TextView tv_percent = (TextView) holder.findView(R.id.tv_percent);
                        TextView et_weight = (TextView) holder.findView(R.id.et_weight);
                        TextView et_up_a = (TextView) holder.findView(R.id.et_up_a);
                        TextView et_down_a = (TextView) holder.findView(R.id.et_down_a);
                        TextView et_up_v = (TextView) holder.findView(R.id.et_up_v);
                        TextView et_down_v = (TextView) holder.findView(R.id.et_down_v);
                        tv_percent.setText(getContent(item.getItemName()));
                        String weight;
                        // A weight already stored on the row takes precedence over the calculated
                        // one.
                        if(!TextUtils.isEmpty(item.getKg())){
                             weight = item.getKg();
                             et_weight.setText(getContent(weight));
                        }else{
                            // With no load test set, the weight text is left as it is and nothing
                            // is stored on the row.
                            if(loadTest != null) {
                                // 按额定载荷与百分比计算负载重量
                                if (!TextUtils.isEmpty(loadTest.getEdzh())) {
                                    // Rated load times percent over 100: edzh "1000" and itemName
                                    // "40" give 1000 * 40 * 0.01 = 400.0, shown as "400.0"; both
                                    // must parse as numbers or Double.valueOf throws
                                    // NumberFormatException.
                                    weight = String.valueOf(Double.valueOf(loadTest.getEdzh()) * Double.valueOf(item.getItemName()) * 0.01);
                                } else {
                                    weight = "";
                                }
                                et_weight.setText(weight);
                                // Stored on the row so the next bind of this position takes the
                                // first branch; an empty rated load stores "", which sends later
                                // binds back here.
                                item.setKg(weight);
                            }

                        }
                        et_up_a.setText(getContent(item.getAcdriveup()));
                        et_down_a.setText(getContent(item.getAcdrivedown()));
                        et_up_v.setText(getContent(item.getDcdriveup()));
                        et_down_v.setText(getContent(item.getDcdrivedown()));
                }
            };

            mList = (RecyclerView) view.findViewById(R.id.rv_list);
            mList.setAdapter(mAdapter);
            layoutManager = new LinearLayoutManager(getContext());
            // Horizontal, so the rows sit side by side as columns.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mList.setLayoutManager(layoutManager);
            mList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
            mGson = new Gson();
            mDialog = new DialogUtils(getActivity());
            mDialog.setOnBackKeyListener();

            LoadTestCoefficientTabBean back = new LoadTestCoefficientTabBean();
            LoadTestCoefficientTabBean recovery = new LoadTestCoefficientTabBean();
    }

    private void initEvent() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
            // This can be called before the views exist, hence the mAdapter null check; rows added
            // then appear once intiView builds the adapter over the same mData.
            if (isVisibleToUser) {
                if(dataLoaded == 0){
                    if(loadTest != null){
                            List<LoadTestCoefficientBean> blanceList = loadTest.getBlanceList();
                            // A null or empty list leaves dataLoaded at 0, so the copy is tried
                            // again on the next visible call.
                            if (blanceList != null && blanceList.size() > 0) {
                                mData.addAll(blanceList);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                dataLoaded = 1;
                            }
                    }
                }
            }
            super.setUserVisibleHint(isVisibleToUser);
    }

    public void loadData(String json) {
    }

    /**
     * 设置平衡系数实验
     */
    public void setLoadTest(LoadTestTZSB_Info loadTest) {
        // Only stores the reference; rows are copied on the next visible call to
        // setUserVisibleHint, and weights are computed when rows are bound.
        this.loadTest = loadTest;
    }

    /**
     * 获得一个条目的内容
     */
    public String getContent(String content) {
        // Only null becomes ""; an empty string and any other text are returned unchanged.
        if (content == null) {
            return "";
        } else {
            return  content;
        }
    }

}
