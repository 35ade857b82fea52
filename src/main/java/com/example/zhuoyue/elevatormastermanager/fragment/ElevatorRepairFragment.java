/*
 * Shows a paged, searchable list of fault complaint records loaded as JSON from the
 * findWbFaultComplaints endpoint at the server address held by MyApplication, and lets the user
 * open, add or delete records. Every request follows one pattern: it builds parameters into the
 * shared mRequestParams field, calls xUtils asynchronously, parses the body with Gson into
 * Result<BreakDownReportItem>, and treats a code containing "SUCC" as success before it touches
 * mDataSet. mDataSet is the single list handed to the adapter. The first load and a search replace
 * its contents, while pull-down and onResume merge page one into it by id, and pull-up appends the
 * page numbered by mCurrentPage. searchContent and mCurrentPage carry the current filter and the
 * next page number between these paths, and a long press posts a delete but removes the row only
 * after the server confirms it.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.MaintenanceActivity;
import com.example.zhuoyue.elevatormastermanager.activity.NewFailureReportActivity;
import com.example.zhuoyue.elevatormastermanager.adapter.MaintenanceFailureAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.view.XEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own listener for button clicks, item taps, long presses and the search box's left
 * drawable, so onClick tells the two buttons apart by view id.
 */
public class ElevatorRepairFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener,XEditText.DrawableLeftListener,AdapterView.OnItemClickListener{
    private PullToRefreshListView mListView;
    private XEditText mEditText;    //搜索编辑框，可设置搜索图标
    private ImageView mSearchBtn;   //搜索按钮
    private FloatingActionButton mAddBtn; //新增按钮

    private View mBlankView;    //空数据布局
    private View mBottomView;   //底部布局
    private TextView mTvBottom; //加载更多提示

    /**
     * The one list instance given to the adapter through setData. Every load path changes it in
     * place, and a list position minus one indexes into it.
     */
    private ArrayList<BreakDownReportItem> mDataSet = new ArrayList<>();
    private DialogUtils mDialog;
    private MaintenanceFailureAdapter mAdapter;
    private Gson mGson;
    private RequestParams mRequestParams;

    /**
     * Page number the next pull-up requests. A non-empty first load or pull-up adds one, a
     * successful search sets it to 2, and an empty search resets it to 1 before reloading. For
     * example, the first load fetches page 1 and leaves 2, then a pull-up fetches page 2 and
     * leaves 3. Pull-down and onResume never change it.
     */
    private int mCurrentPage = 1;   //用于加载下一页
    private MyApplication myApplication;

    private LinearLayout mLLSearch;

    private int flag;
    /**
     * Raw list position of the last tapped row, set in onItemClick. It includes the header offset,
     * so it is one more than the matching mDataSet index.
     */
    private int index;
    /**
     * Request code checked in onActivityResult. Results with any other code fall to the default
     * branch and are ignored there.
     */
    private static final int RESUESTCORD = 16;
    private static final int ITEMBACKCODE = 17;
    /**
     * Filter text sent as the device code body parameters. loadData clears it after a non-empty
     * load, and the search, pull and resume paths set it again from their input.
     */
    private String searchContent = "";  //搜索内容

    /**
     * Appended verbatim to the query string of the paged requests, and replaced by the "mainType"
     * argument whenever arguments exist.
     */
    private String mainType = "";//无参数创建时不能拼成 mainType=null

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built only if absent, so this instance keeps a single adapter bound to
        // mDataSet.
        if (mAdapter == null){
            mAdapter = new MaintenanceFailureAdapter(getActivity());
        }
        mGson = new Gson();
        // Kept to read the server base address that prefixes every request URL below.
        myApplication = (MyApplication) getActivity().getApplication();
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
        Bundle bundle = getArguments();
        if (bundle != null){
            mainType = bundle.getString("mainType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout here; views are looked up in onActivityCreated, once getView()
        // returns this layout.
        return inflater.inflate(R.layout.fragment_elevator_file,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs the inflated view tree, so it runs after onCreateView has returned it.
        initViews(getView());
    }

    private void initViews(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.equipment_list);
        mEditText = (XEditText) view.findViewById(R.id.equipment_search_edit);
        mEditText.setHint("请输入设备注册代码");
        mSearchBtn = (ImageView) view.findViewById(R.id.equipment_search_btn);
        mAddBtn = (FloatingActionButton) view.findViewById(R.id.equipment_add_btn);
        mAddBtn.setVisibility(View.VISIBLE);

        // BOTH enables pull-down, which merges page one, and pull-up, which fetches the next page,
        // through refreshListener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(refreshListener);
        // Starts the first page request before the adapter is attached; rows arrive later through
        // the callback.
        loadData();
        mListView.setAdapter(mAdapter);
        // Long press is set on the inner ListView, while the plain item click below is set on the
        // wrapper.
        mListView.getRefreshableView().setOnItemLongClickListener(this);

        mBottomView = LayoutInflater.from(getActivity()).inflate(
                R.layout.bottom_layout, null);
        mTvBottom = (TextView) mBottomView.findViewById(R.id.tv_bottom);
        // The footer takes a list position after the last row, which is why both click handlers
        // bound-check the position against mDataSet.
        mListView.getRefreshableView().addFooterView(mBottomView);  //设置底部加载提示

        mBlankView = LayoutInflater.from(getActivity()).inflate(
                R.layout.no_data_layout, null);
        mListView.getRefreshableView().setEmptyView(mBlankView); //设置空数据提示

        mListView.setOnItemClickListener(this);

        mSearchBtn.setOnClickListener(this);
        mEditText.setDrawableLeftListener(this);
        mAddBtn.setOnClickListener(this);
    }

    private void loadData() {
        // When offline this does nothing: there is no toast, and the list keeps whatever it
        // already shows.
        if (NetUtils.isNetworkConnected(getActivity())) {
            // The page and type go into the query string and the filter goes into body parameters.
            // For example, mCurrentPage 1 with an empty mainType gives "...?pageNo=1&mainType=".
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                    "/elmt/f/sydwapi/findWbFaultComplaints?pageNo=" + mCurrentPage + "&mainType="+mainType);
            // Only sbzcdm carries the filter here, while the search and pull paths also send
            // deviceCode.
            mRequestParams.addBodyParameter("sbzcdm",searchContent); //搜索内容
            mRequestParams.addBodyParameter("remark","like");
            x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(!TextUtils.isEmpty(result)) {
                        // The anonymous TypeToken subclass keeps the generic type at runtime, so
                        // Gson can build the list items as BreakDownReportItem.
                        Type type = new TypeToken<Result<BreakDownReportItem>>(){}.getType();
                        Result<BreakDownReportItem> b = mGson.fromJson(result,type);
                        if (b.getCode().contains("SUCC")){
                            ArrayList<BreakDownReportItem> l = (ArrayList<BreakDownReportItem>) b.getList();
                            // An empty or missing page leaves the old rows, the page number and
                            // the filter untouched.
                            if (l != null && l.size() > 0){
                                // Replaces rather than appends, because this path is the reset to
                                // the first page.
                                mDataSet.clear();
                                mDataSet.addAll(l);
                                mAdapter.setData(mDataSet);
                                mAdapter.notifyDataSetChanged();
                                // After page 1 loads, the next pull-up asks for page 2.
                                mCurrentPage++;
                                mTvBottom.setVisibility(View.GONE);
                                searchContent = "";
                            }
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
                    // loadData never opens the dialog itself. This closes, 500 ms after the
                    // request ends, the dialog that startSearchData opened before it fell through
                    // to loadData on an empty query.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog.isDialogShow()){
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
        switch (v.getId()) {
            case R.id.equipment_search_btn: //搜索
                // The same search also starts from the search box's left drawable in
                // onDrawableLeftClick.
                String searchId = mEditText.getText().toString();
                if (NetUtils.isNetworkConnected(getActivity())) {
                    startSearchData(searchId);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.equipment_add_btn:    //新建
                // Opens the maintenance screen with operation "back" and maintenanceType 4. The
                // list is refreshed on return by onResume, not by a result.
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), MaintenanceActivity.class);
                intent2.putExtra("operation","back");
                intent2.putExtra("maintenanceType",4);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 启动搜索
     * @param searchID 搜索编号
     */
    private void startSearchData(String searchID) {
        // Set before the branch, so an empty query also clears the filter that loadData sends.
        searchContent = searchID;   //设置全局搜索字段
        // An empty query drops the filter and reloads the unfiltered list from page 1.
        if (TextUtils.isEmpty(searchID)) {
            mCurrentPage = 1;
            loadData();
        } else {
            // The dialog opens before the request; onError, onCancelled and onFinished each close
            // it if it is showing.
            mDialog.startDialog(R.layout.dialogview, getString(R.string.searching));
            // This URL names neither pageNo nor mainType, unlike the paged requests.
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                    "/elmt/f/sydwapi/findWbFaultComplaints");
            mRequestParams.addBodyParameter("sbzcdm",searchID); //搜索内容
            // The same text is sent as both sbzcdm and deviceCode.
            mRequestParams.addBodyParameter("deviceCode",searchID); //搜索内容
            mRequestParams.addBodyParameter("remark","like");
            x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<Result<BreakDownReportItem>>(){}.getType();
                        Result<BreakDownReportItem> b = mGson.fromJson(result,type);
                        if (b.getCode().contains("SUCC")) {
                            // The list is cleared before results are added, so a search replaces
                            // the rows instead of merging them.
                            mDataSet.clear();
                            mAdapter.notifyDataSetChanged();//清空的是适配器持有的列表，无结果时列表也清空
                            ArrayList<BreakDownReportItem> l = (ArrayList<BreakDownReportItem>) b.getList();
                            if (l != null) {
                                mDataSet.addAll(l);
                            }
                            if (mDataSet != null && mDataSet.size() > 0) {
                                mAdapter.setData(mDataSet);
                                mAdapter.notifyDataSetChanged();
                                // Set to 2, so the next pull-up asks for page 2 as if this result
                                // were page 1.
                                mCurrentPage = 2;
                                mTvBottom.setVisibility(View.GONE);
                                searchContent = searchID;
                            }else {
                                // With no rows, the list stays empty after the clearing above and
                                // a toast reports it; the page number is left as it was.
                                Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // A non-success code shows the same toast but leaves the list
                            // unchanged, since clearing happens only on success.
                            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (mDialog.isDialogShow()){
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (mDialog.isDialogShow()){
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onFinished() {
                    if (mDialog.isDialogShow()){
                        mDialog.closeDialog();
                    }
                }
            });
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("bm", "pos = "+position);
        // header and footer rows have no data item
        if (position - 1 < 0 || position - 1 >= mDataSet.size()) {
            return true;
        }
        // The index is fixed now and captured by the dialog's listener, together with the list and
        // the adapter it updates.
        showDelDialog(mDataSet, position-1, mAdapter);
        return true;
    }

    /**
     * @desc 弹出删除确认对话框
     */
    private void showDelDialog(final ArrayList<BreakDownReportItem> list, final int position, final MaintenanceFailureAdapter adapter) {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getString(R.string.delete));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // Guards against an empty list or a missing adapter before any request is built.
                if (list.size() > 0 && adapter != null) {
                    if (NetUtils.isNetworkConnected(getActivity())) {
                        mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
                        mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                                "/elmt/f/sydwapi/deleteWbFaultComplaints");
                        // Sends only the id of the row captured at long-press time.
                        mRequestParams.addBodyParameter("id",list.get(position).getId());
                        x.http().post(mRequestParams, new CustomCommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if(!TextUtils.isEmpty(result)) {
                                    Type type = new TypeToken<Result<BreakDownReportItem>>(){}.getType();
                                    Result<BreakDownReportItem> b = mGson.fromJson(result,type);
                                    // The row is removed locally only when the server reports
                                    // success.
                                    if (b.getCode().contains("SUCC")){
                                        list.remove(position);
                                        adapter.setData(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The server message is shown on success and on failure, as
                                    // long as the body was non-empty.
                                    Toast.makeText(getActivity(), b.getMessage(), Toast.LENGTH_SHORT).show();
                                    Log.e("bm", result);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onFinished() {
                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Cancel only dismisses the dialog; nothing is sent.
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDrawableLeftClick(View view) {
        // Same check and search path as the search button in onClick.
        String searchId = mEditText.getText().toString();
        if (NetUtils.isNetworkConnected(getActivity())) {
            startSearchData(searchId);
        } else {
            Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下拉刷新上拉加载数据
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            if (NetUtils.isNetworkConnected(getActivity())) {
                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
                // Always requests page 1, whatever mCurrentPage holds, filtered by the current
                // search box text.
                mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                        "/elmt/f/sydwapi/findWbFaultComplaints?pageNo=1&mainType="+mainType);
                searchContent = mEditText.getText().toString();
                mRequestParams.addBodyParameter("sbzcdm",searchContent); //搜索内容
                mRequestParams.addBodyParameter("deviceCode",searchContent); //搜索内容
                mRequestParams.addBodyParameter("remark","like");
                // The thread only starts the xUtils request, which is itself asynchronous, and the
                // results arrive through the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if(!TextUtils.isEmpty(result)) {
                                    Type type = new TypeToken<Result<BreakDownReportItem>>(){}.getType();
                                    Result<BreakDownReportItem> b = mGson.fromJson(result,type);
                                    if (b.getCode().contains("SUCC")) {
                                        ArrayList<BreakDownReportItem> l = (ArrayList<BreakDownReportItem>) b.getList();
                                        if (l != null && l.size() > 0) {
                                            // Merges page one by id. For example, if mDataSet
                                            // holds [A,B] and the response holds [C,A'], then A'
                                            // replaces A in place, C is collected as new, and the
                                            // result is [C,A',B].
                                            boolean isFind = false;
                                            ArrayList<BreakDownReportItem> tempList = new ArrayList<BreakDownReportItem>();
                                            for (int i=0;i<l.size();i++) {
                                                for (int j=0;j<mDataSet.size();j++) {
                                                    // Rows in mDataSet with a null id never match, so an
                                                    // incoming copy of such a row is treated as new.
                                                    if (mDataSet.get(j).getId() != null && mDataSet.get(j).getId().equals(l.get(i).getId())) {
                                                        isFind = true;
                                                        mDataSet.set(j,l.get(i));
                                                        break;
                                                    }
                                                }
                                                // isFind is reset after each match, so the next
                                                // incoming item starts unmatched.
                                                if (!isFind) {
                                                    tempList.add(l.get(i));
                                                } else {
                                                    isFind = false;
                                                }
                                            }
                                            if (tempList.size() > 0) {
                                                // New items are put in front of existing rows and
                                                // keep the order the server sent them in.
                                                mDataSet.addAll(0,tempList);
                                            }
                                            mAdapter.setData(mDataSet);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onFinished() {

                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                                // Runs after success, error or cancel, so the pull indicator
                                // always stops once a request ends.
                                mListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            } else {
                // When offline no request is sent, and the pull indicator is stopped after one
                // second so it does not keep spinning.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }

                }, 1000);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            if (NetUtils.isNetworkConnected(getActivity())) {
                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
                mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                        "/elmt/f/sydwapi/findWbFaultComplaints?pageNo=" + mCurrentPage + "&mainType="+mainType);
                searchContent = mEditText.getText().toString();
                mRequestParams.addBodyParameter("sbzcdm",searchContent); //搜索内容
                mRequestParams.addBodyParameter("deviceCode",searchContent); //搜索内容
                mRequestParams.addBodyParameter("remark","like");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if(!TextUtils.isEmpty(result)) {
                                    Type type = new TypeToken<Result<BreakDownReportItem>>(){}.getType();
                                    Result<BreakDownReportItem> b = mGson.fromJson(result,type);
                                    if (b.getCode().contains("SUCC")) {
                                        ArrayList<BreakDownReportItem> l = (ArrayList<BreakDownReportItem>) b.getList();
                                        if (l != null && l.size() > 0) {
                                            // Appends to the end without checking ids, unlike the
                                            // pull-down merge.
                                            mDataSet.addAll(l);
                                            mAdapter.setData(mDataSet);
                                            mAdapter.notifyDataSetChanged();
                                            mCurrentPage++;
                                            mTvBottom.setVisibility(View.GONE);
                                        } else {
                                            // An empty page shows the footer hint and leaves
                                            // mCurrentPage unchanged, so the next pull-up asks for
                                            // the same page again.
                                            mTvBottom.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onFinished() {

                                if (mDialog.isDialogShow()){
                                    mDialog.closeDialog();
                                }
                                mListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            } else {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }

                }, 1000);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // header and footer rows have no data item
        if (position - 1 < 0 || position - 1 >= mDataSet.size()) {
            return;
        }
        BreakDownReportItem dataItem = (BreakDownReportItem) mDataSet.get(position-1);
        if (dataItem != null){
            index = position;
            Intent intent = new Intent();
            intent.setClass(getActivity(),NewFailureReportActivity.class);
            // Opens the detail screen with the tapped record as the "item" extra; it is started
            // with startActivity, so no result comes back here.
            intent.putExtra("item",dataItem);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and the switch acts only on RESUESTCORD.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESUESTCORD:

                    // Returns early when the result carries no intent.
                    if (data == null) {
                        return;
                    }

                    // The "back" extra is read as a TZSB_Info; a null value starts nothing.
                    TZSB_Info mItem = (TZSB_Info) data.getSerializableExtra("back");
                    if(mItem!=null){
                        Intent intent = new Intent();
                        intent.putExtra("item",mItem);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes page one every time the fragment resumes, including its first display right
        // after the loadData in initViews and each return from the add or detail screens. The
        // merge by id keeps a row with a matching id from being listed twice.
        if (NetUtils.isNetworkConnected(getActivity())) {
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                    "/elmt/f/sydwapi/findWbFaultComplaints?pageNo=1&mainType="+mainType);
            searchContent = mEditText.getText().toString();
            // This path sends the filter as useUnitCode, deviceCode and internalCode, not as
            // sbzcdm.
            mRequestParams.addBodyParameter("useUnitCode",searchContent); //使用单位搜索内容
            mRequestParams.addBodyParameter("deviceCode",searchContent); //设备注册代码搜索内容
            mRequestParams.addBodyParameter("internalCode",searchContent); //内部编号搜索内容
            mRequestParams.addBodyParameter("remark","like");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if(!TextUtils.isEmpty(result)) {
                                Type type = new TypeToken<Result<BreakDownReportItem>>(){}.getType();
                                Result<BreakDownReportItem> b = mGson.fromJson(result,type);
                                if (b.getCode().contains("SUCC")) {
                                    ArrayList<BreakDownReportItem> l = (ArrayList<BreakDownReportItem>) b.getList();
                                    if (l != null && l.size() > 0) {
                                        boolean isFind = false;
                                        ArrayList<BreakDownReportItem> tempList = new ArrayList<BreakDownReportItem>();
                                        for (int i=0;i<l.size();i++) {
                                            for (int j=0;j<mDataSet.size();j++) {
                                                if (mDataSet.get(j).getId() != null && mDataSet.get(j).getId().equals(l.get(i).getId())) {
                                                    isFind = true;
                                                    mDataSet.set(j,l.get(i));
                                                    break;
                                                }
                                            }
                                            if (!isFind) {
                                                tempList.add(l.get(i));
                                            } else {
                                                isFind = false;
                                            }
                                        }
                                        if (tempList.size() > 0) {
                                            mDataSet.addAll(0,tempList);
                                        }
                                        mAdapter.setData(mDataSet);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            // The pull indicator is stopped in onSuccess on this path, not in
                            // onFinished, and no dialog is opened here.
                            mListView.onRefreshComplete();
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
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        // Only calls the superclass; no requests or dialogs are released here.
        super.onDestroy();
    }
}
