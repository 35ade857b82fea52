/*
 * Shows the common problems list, each row a title and its solution text, fetched by a POST to the
 * server's common-question endpoint. onCreate creates the Gson instance, starts the request in
 * initData and then builds the views and adapter in initView. The success callback refers to
 * mAdapter, so it relies on the response arriving after initView has run. While the list is empty,
 * the inflated no-data layout is shown as the empty view.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.RecyclerAdapter;
import com.example.zhuoyue.elevatormastermanager.bean.CommonProblemsBean;
import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.view.EmptyRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommonProblemsActivity extends BaseActivity implements View.OnClickListener{
    private View mBlankView;
    private RecyclerAdapter mAdapter;
    private EmptyRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter in initView. The success callback clears and refills this same
     * instance, then notifies the adapter, so the list is never reassigned.
     */
    private List<CommonProblemsBean> mData = new ArrayList<>();
    private Gson mGson;
    private TextView mHeadTitleName;
    private ImageView mHeadBackImg;
    private RequestParams mRequestParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);

        mGson = new Gson();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView(){
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.rv_common_problems);
        mHeadTitleName = (TextView)findViewById(R.id.head_title_name);
        mHeadBackImg = (ImageView)findViewById(R.id.head_back_img);
        // Inflated with no parent because it is only handed to the recycler as its empty view
        // below.
        mBlankView = LayoutInflater.from(this).inflate(R.layout.no_data_layout, null);

        mHeadTitleName.setText("常见问题");

        mHeadBackImg.setOnClickListener(this);
        // For each row, convert binds the item's title to tv_title and its solveway text to
        // tv_content.
        mAdapter = new RecyclerAdapter<CommonProblemsBean>(this, mData, R.layout.item_common_problems) {

            @Override
            public void convert(RecycleHolder holder, CommonProblemsBean data, int position) {
                holder.setText(R.id.tv_title,data.getTitle());
                holder.setText(R.id.tv_content,data.getSolveway());
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mBlankView);

        layoutManager = new LinearLayoutManager(this);
        // VERTICAL is a static constant read through the instance, which gives a top-to-bottom
        // list.
        layoutManager.setOrientation(layoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData(){
        // When offline, nothing is requested and no message is shown, so the screen keeps its
        // empty view.
        if(NetUtils.isNetworkConnected(this)){
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/plaCommonQuestion/mobilelist");

            x.http().post(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(!TextUtils.isEmpty(result)){
                        // The anonymous TypeToken subclass keeps the generic
                        // Result<CommonProblemsBean> type so Gson can fill the list with beans.
                        Type type = new TypeToken<Result<CommonProblemsBean>>() {
                        }.getType();
                        Result<CommonProblemsBean> mResult = mGson.fromJson(result, type);
                        // Any code string containing SUCC passes, e.g. "SUCC" or "SUCCESS", not
                        // just an exact match.
                        if(mResult.getCode().contains("SUCC")){
                            List<CommonProblemsBean> mList = mResult.getList();
                            // A null or empty list leaves the current rows untouched instead of
                            // clearing them.
                            if(mList != null && mList.size() > 0){
                                mData.clear();
                                mData.addAll(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // The header back arrow is the only view registered with this listener, and it closes
            // the screen.
            case R.id.head_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
