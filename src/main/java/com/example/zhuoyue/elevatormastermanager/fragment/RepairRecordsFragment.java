/*
 * Shows a paged, pull-to-refresh list of one of three record kinds, chosen by the "mainType"
 * argument ("a1", "a2" or "a3"), fetched as JSON from a server path and parsed with Gson into a
 * Result of the matching bean. onCreate picks the adapter, the backing list and the Gson Type
 * together, and the id lookups later cast rows to that same bean, so the three must stay in step.
 * loadData replaces the list with page 1, pull-down merges page 1 into it by id, and pull-up
 * appends page mCurrentPage and advances it. Every request carries the queryType and status
 * fields, with status supplied from outside through setStatus. Tapping a row opens a detail screen
 * with the row's id, while becoming visible or receiving an IsSubmitBean event reloads page 1.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.ElevatorBasicActivity;
import com.example.zhuoyue.elevatormastermanager.activity.FailureReportBasicActivity;
import com.example.zhuoyue.elevatormastermanager.activity.LoadWebActivity;
import com.example.zhuoyue.elevatormastermanager.adapter.ElevatorAdapter2;
import com.example.zhuoyue.elevatormastermanager.adapter.LoadTestAdapter;
import com.example.zhuoyue.elevatormastermanager.adapter.MaintenanceFailureAdapter;
import com.example.zhuoyue.elevatormastermanager.adapter.SuperBaseAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.IsSubmitBean;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestTZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.LogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 维保记录,故障上报,外检外校,下面的fragment
 * <p>
 * 类名： RepairRecordsFragment
 * <p>
 * 每项进入详情，每项带着id走
 */
public class RepairRecordsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final int RESUESTCORD = 16;
    /**
     * Set in onCreate to the adapter for the current queryType; every change to mDataSet is
     * followed by setData and notifyDataSetChanged on it.
     */
    private SuperBaseAdapter mAdapter;//普通的适配器
    private PullToRefreshListView mListView;
    /**
     * Page number that the next pull-up requests: set to 2 once page 1 has been loaded, and
     * incremented only after a pull-up returns a non-empty page.
     */
    private int mCurrentPage = 1;
    private Gson mGson;
    private Type type;//下拉刷新：解析出不同的类型
    private RequestParams mRequestParams;
    private TextView mTvBottom;
    private MyApplication myApplication;
    private String url;
    /**
     * Raw list whose elements are all the bean chosen in onCreate; onItemClick and the id merges
     * cast rows to that bean by queryType.
     */
    private List mDataSet;
    private View mBottomView;
    private Intent mIntent;
    private View mBlankView;
    private DialogUtils mDialog;
    /**
     * Exposed through isSearchIsEmpty and setSearchIsEmpty.
     */
    private boolean searchIsEmpty = true;
    private boolean isClickSearch = false;
    /**
     * Reset to "" by loadData after a successful first-page load.
     */
    private String searchContent = "";
    /**
     * 0 until loadData has stored a non-null page 1, then 1; while it is 0, loadData shows the
     * loading dialog.
     */
    private int isFirst = 0;
    /**
     * Copy of mainType; it selects the adapter, the bean casts and the queryType request field.
     */
    private String queryType;
    private String mainType;
    /**
     * Sent as the status request field; it stays null until setStatus is called.
     */
    private String status;
    /**
     * Record type from the last IsSubmitBean event; onEvent reloads only for "a1", "a2" or "a3".
     */
    private String aType;
    /**
     * Id of the just-submitted record; refreshData removes the list row carrying this id.
     */
    private String confirmId;//从IsSubmitBean接收过来

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 只有 arg1 为 4 时关闭对话框并结束刷新
            if (msg.arg1 == 4) {
                if (mDialog != null && mDialog.isDialogShow()) {
                    mDialog.closeDialog();
                }
                // mListView is assigned in initViews, so such a message must arrive after the
                // views have been built.
                mListView.onRefreshComplete();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so onEvent receives posted IsSubmitBean events; onDestroy unregisters the
        // fragment.
        EventBus.getDefault().register(this);
        mGson = new Gson();
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
        myApplication = (MyApplication) getActivity().getApplication();
        // The arguments come from newInstance; without them mainType stays null, no branch below
        // matches, and the adapter, list and type are left unset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mainType = bundle.getString("mainType");//取值
        }
        queryType = mainType;
        // Relative path, appended to the server base from MyApplication for every request in this
        // class.
        url = "/elmt/f/sydwapi/findConfirmDevice";

        // Each branch sets the adapter, the list and the Gson Type for one bean class, so a parsed
        // Result holds rows of the class that the casts elsewhere expect.
        if ("a1".equals(queryType)) {
            mAdapter = new ElevatorAdapter2(getActivity());
            mDataSet = new ArrayList<WbRecordSz>();
            type = new TypeToken<Result<WbRecordSz>>() {
            }.getType();
            // The request is asynchronous; its callback uses mListView and mTvBottom, which
            // initViews only sets up in onActivityCreated.
            loadData();
        } else if ("a2".equals(queryType)) {
            mAdapter = new MaintenanceFailureAdapter(getActivity());
            mDataSet = new ArrayList<BreakDownReportItem>();
            type = new TypeToken<Result<BreakDownReportItem>>() {
            }.getType();
        } else if ("a3".equals(queryType)) {
            mAdapter = new LoadTestAdapter(getActivity());
            mDataSet = new ArrayList<LoadTestTZSB_Info>();
            type = new TypeToken<Result<LoadTestTZSB_Info>>() {
            }.getType();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.repair_records_content, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view from onCreateView here, so the list can be wired to the
        // adapter built in onCreate.
        initViews(getView());
    }

    /**
     * Set to 1 by loadData on any response whose code contains "SUCC".
     */
    private int dataLoaded = 0;

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.repair_list);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Set a listener to be invoked when the list should be refreshed.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(onRefreshListener);
        mListView.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView returned by getRefreshableView.
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_layout, null);
        mTvBottom = (TextView) mBottomView.findViewById(R.id.tv_bottom);
        // Footer that holds mTvBottom; a page load hides the text and an empty pull-up shows it.
        mListView.getRefreshableView().addFooterView(mBottomView);

        //如果没有数据则显示空视图
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);
        // The empty view replaces the list content while the adapter has no rows.
        mListView.getRefreshableView().setEmptyView(mBlankView);
    }

    /**
     * 使用异步请求数据,解决UI线程不能阻塞的问题
     */
    private void loadData() {
        // Offline, nothing happens: no dialog, no request and no change to the list.
        if (NetUtils.isNetworkConnected(getActivity())) {
            LogUtils.d("");
            // The loading dialog is shown only until the first load has succeeded, because
            // isFirst is set to 1 only after such a load.
            if (isFirst == 0) {
                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));

            }
            // Always page 1, with the current queryType and status fields.
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + url + "?pageNo=1");
            mRequestParams.addBodyParameter("queryType", queryType);
            mRequestParams.addBodyParameter("status", status);
            x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        // Parsed with the Type chosen in onCreate, so the list inside Result holds
                        // the bean for this queryType.
                        Result result1 = mGson.fromJson(result, type);
                        // A response whose code lacks "SUCC" leaves the list, the page number and
                        // isFirst unchanged.
                        if (result1.getCode().contains("SUCC")) {
                            dataLoaded = 1;
                            List data = result1.getList();
                            // 第1页为空时也替换列表：最后一条待确认的记录确认后不再留在列表里
                            if (data != null) {
                                // Clearing and refilling keeps the same list object, the one
                                // already handed to the adapter.
                                mDataSet.clear();
                                mDataSet.addAll(data);
                                mAdapter.setData(mDataSet);
                                mAdapter.notifyDataSetChanged();
                                // 已加载第1页,下一页为第2页
                                mCurrentPage = 2;
                                mTvBottom.setVisibility(View.GONE);

                                //首次进入页面的类容保存
                                searchContent = "";
                                isFirst = 1;
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    // The dialog is closed 500 ms later through a Handler on the calling thread's
                    // looper, while the refresh indicator stops at once.
                    new Handler().postDelayed
                            (new Runnable() {
                                public void run() {
                                    if (mDialog.isDialogShow()) {
                                        mDialog.closeDialog();
                                    }
                                }
                            }, 500);
                    mListView.onRefreshComplete();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 监听刷新的回调实现
     * 下面重写的方法是下拉刷新的回调实现
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        //下拉刷新的回调实现
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            Log.i("JiangYH", "onPullDownToRefresh ");
            // Offline, no request is made and the indicator is stopped one second later through a
            // runnable posted to the list view.
            if (NetUtils.isNetworkConnected(getActivity())) {
                // Unlike loadData, a pull-down always shows the loading dialog, whatever isFirst
                // is.
                mDialog.startDialog(com.example.zhuoyue.elevatormastermanager.R.layout.dialogview, getString(com.example.zhuoyue.elevatormastermanager.R.string.loading));
                mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + url + "?pageNo=1");
                mRequestParams.addBodyParameter("queryType", queryType);
                mRequestParams.addBodyParameter("status", status);
                // The request is started from a new thread and reads the mRequestParams field
                // built just above.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    Log.i("JiangYH", "result ");

                                    Result result1 = mGson.fromJson(result, type);
                                    if (result1.getCode().contains("SUCC")) {
                                        List<Object> data = result1.getList();
                                        // An empty or missing page 1 only shows the no-data toast
                                        // and leaves the current list as it is.
                                        if (data != null && data.size() > 0) {

                                            // datas collects fetched rows whose id is not yet in
                                            // the list; all three branches create the same kind of
                                            // list.
                                            List<Object> datas = null;
                                            if ("a1".equals(queryType)) {
                                                datas = new ArrayList<Object>();
                                            } else if ("a2".equals(queryType)) {
                                                datas = new ArrayList<Object>();
                                            } else {
                                                datas = new ArrayList<Object>();
                                            }

                                            // Rows are merged only when page 1 has more rows than
                                            // the list. Example: list [A,B,C], page 1 [D,A,B,C]
                                            // gives datas [D], A, B and C are replaced in place,
                                            // and the list becomes [D,A,B,C]. Otherwise the list
                                            // is replaced by page 1 and paging restarts at 2: a
                                            // list of 25 rows from two pages becomes the 20 rows
                                            // of page 1.
                                            if (data.size() > mDataSet.size()) {
                                                for (int i = 0; i < data.size(); i++) {
                                                    boolean isMatch = false;
                                                    // Each fetched row is compared with every current
                                                    // row, so the cost grows with the product of the two
                                                    // sizes.
                                                    for (int j = 0; j < mDataSet.size(); j++) {
                                                        String id_1 = null, id_2 = null;
                                                        if ("a1".equals(queryType)) {
                                                            id_1 = ((WbRecordSz) mDataSet.get(j)).getRecordId();
                                                            WbRecordSz fetchedRecord = (WbRecordSz) data.get(i);
                                                            id_2 = fetchedRecord.getRecordId();
                                                        } else if ("a2".equals(queryType)) {
                                                            id_1 = ((BreakDownReportItem) mDataSet.get(j)).getFormId();
                                                            id_2 = ((BreakDownReportItem) data.get(i)).getFormId();
                                                        } else {
                                                            id_1 = ((LoadTestTZSB_Info) mDataSet.get(j)).getId();
                                                            id_2 = ((LoadTestTZSB_Info) data.get(i)).getId();
                                                        }
                                                        // id_1 is the id of a row already in the list; a
                                                        // row whose id is null never matches.
                                                        if (id_1 != null && id_1.equals(id_2)) {
                                                            // Replacing in place keeps the row's position while
                                                            // taking the fresh content from the server.
                                                            mDataSet.set(j, data.get(i));
                                                            isMatch = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!isMatch) {
                                                        datas.add(data.get(i));
                                                    }
                                                }

                                            } else {
                                                mDataSet.clear();
                                                mDataSet.addAll(data);
                                                mCurrentPage = 2;
                                            }
                                            if (datas.size() > 0) {
                                                // Unmatched rows go to the top, in the order the
                                                // server returned them.
                                                mDataSet.addAll(0, datas);
                                            }
                                            mAdapter.setData(mDataSet);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(getActivity(), getString(com.example.zhuoyue.elevatormastermanager.R.string.no_data), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // When the response code has no "SUCC", the list field is
                                        // replaced by whatever list the response carries, or by an
                                        // empty list when it carries none.
                                        mDataSet = result1.getList();
                                        if (mDataSet == null) {
                                            mDataSet = new ArrayList<Object>();
                                        }
                                        mAdapter.setData(mDataSet);

                                        mAdapter.notifyDataSetChanged();
                                        Toast.makeText(getActivity(), result1.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFinished() {
                                // The dialog is closed if it is still showing, and the refresh
                                // indicator is always stopped.
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                                mListView.onRefreshComplete();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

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

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            Log.i("JiangYH", "onPullUpToRefresh ");


            if (NetUtils.isNetworkConnected(getActivity())) {
                mDialog.startDialog(com.example.zhuoyue.elevatormastermanager.R.layout.dialogview, getString(com.example.zhuoyue.elevatormastermanager.R.string.loading));
                // Requests the page stored in mCurrentPage, which is 2 right after page 1 has been
                // loaded.
                mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + url + "?pageNo=" + mCurrentPage);
                mRequestParams.addBodyParameter("queryType", queryType);
                mRequestParams.addBodyParameter("status", status);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    Result result1 = mGson.fromJson(result, type);
                                    if (result1.getCode().contains("SUCC")) {
                                        List data = result1.getList();
                                        // A non-empty page is appended and the page number
                                        // advanced; for example, with mCurrentPage 2, page 2 is
                                        // appended and the number becomes 3. An empty page shows
                                        // the footer text and keeps the number, so the next
                                        // pull-up asks for the same page again.
                                        if (data != null && data.size() > 0) {
                                            mDataSet.addAll(data);
                                            mAdapter.setData(mDataSet);
                                            mAdapter.notifyDataSetChanged();
                                            mCurrentPage++;
                                            mTvBottom.setVisibility(View.GONE);

                                        } else {
                                            mTvBottom.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                                mListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            } else {
                // Offline, no request is made and the indicator is stopped after one second, as in
                // the pull-down.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 1000);
            }


        }
    };

    /**
     * listView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击头部或底部视图时不处理
        if (position - 1 < 0 || position - 1 >= mDataSet.size()) {
            return;
        }
        // rId stays "" when queryType matches no branch, which leads to the toast and return
        // below.
        String rId = "";
        if ("a1".equals(queryType)) {
            rId = ((WbRecordSz) mDataSet.get(position - 1)).getRecordId();
        } else if ("a2".equals(queryType)) {
            rId = ((BreakDownReportItem) mDataSet.get(position - 1)).getFormId();
        } else if ("a3".equals(queryType)) {
            rId = ((LoadTestTZSB_Info) mDataSet.get(position - 1)).getId();
        }
        // A row with a null or empty id opens nothing and only shows a toast.
        if (TextUtils.isEmpty(rId)) {
            Toast.makeText(getActivity(), "维保记录ID不能为空", Toast.LENGTH_SHORT).show();
            return;

        }
        // Branches on mainType, which holds the same value as queryType. "a1" and "a2" pass the id
        // as "confirmId", while "a3" passes it as "id" together with the H5 base address and a
        // title for the web page.
        if ("a1".equals(mainType)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ElevatorBasicActivity.class);
            intent.putExtra("confirmId", rId);
            startActivity(intent);
        } else if ("a2".equals(mainType)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FailureReportBasicActivity.class);
            intent.putExtra("confirmId", rId);
            startActivity(intent);
        } else if ("a3".equals(mainType)) {
            Intent intent = new Intent();
            intent.putExtra("id", rId);
            intent.putExtra("url", myApplication.getIP_H5());
            intent.putExtra("title_1", getResources().getString(R.string.load_test_2));
            intent.setClass(getActivity(), LoadWebActivity.class);
            startActivity(intent);
        }
    }

    /**
     * ListView长按事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("bm", "position = " + position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Scans the keys one by one and returns the value of the first key equal to key, or "" when
     * none matches; a key mapped to null yields null.
     */
    private String findVals(String key, Map<String, String> map) {
        for (String mapKey : map.keySet()) {
            String name = mapKey.toString();
            String value = map.get(name);
            if (name.equals(key)) {
                return value;
            }
        }
        return "";
    }

    /**
     * 刷新第一页数据,合并到列表并移除刚提交的那一项
     */
    private void refreshData() {
        // Fetches page 1 and always merges it by id, whatever the list size, then removes the row
        // whose id equals confirmId. Example: list [A,B], confirmId B, page 1 [C,A,B] gives datas
        // [C], then list [C,A,B], and after removal [C,A]. Offline, nothing is done.
        if (NetUtils.isNetworkConnected(getActivity())) {
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + url + "?pageNo=1");
            mRequestParams.addBodyParameter("queryType", queryType);
            mRequestParams.addBodyParameter("status", status);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                Result result1 = mGson.fromJson(result, type);
                                if (result1.getCode().contains("SUCC")) {
                                    List<Object> data = result1.getList();
                                    if (data != null && data.size() > 0) {
                                        // Holds the fetched rows with no id match in the current
                                        // list; they are added at the top afterwards.
                                        List<Object> datas = new ArrayList<Object>();
                                        for (int i = 0; i < data.size(); i++) {
                                            boolean isMatch = false;
                                            for (int j = 0; j < mDataSet.size(); j++) {
                                                String id_1 = null, id_2 = null;
                                                if ("a1".equals(queryType)) {
                                                    id_1 = ((WbRecordSz) mDataSet.get(j)).getRecordId();
                                                    id_2 = ((WbRecordSz) data.get(i)).getRecordId();
                                                } else if ("a2".equals(queryType)) {
                                                    id_1 = ((BreakDownReportItem) mDataSet.get(j)).getFormId();
                                                    id_2 = ((BreakDownReportItem) data.get(i)).getFormId();
                                                } else {
                                                    id_1 = ((LoadTestTZSB_Info) mDataSet.get(j)).getId();
                                                    id_2 = ((LoadTestTZSB_Info) data.get(i)).getId();
                                                }
                                                if (id_1.equals(id_2)) {
                                                    mDataSet.set(j, data.get(i));
                                                    isMatch = true;
                                                    break;
                                                }
                                            }
                                            if (!isMatch) {
                                                datas.add(data.get(i));
                                            }
                                        }
                                        if (datas.size() > 0) {
                                            mDataSet.addAll(0, datas);
                                        }
                                        // itemId keeps its previous value when queryType matches
                                        // no branch.
                                        String itemId = "";
                                        for (int i = 0; i < mDataSet.size(); i++) {
                                            if ("a1".equals(queryType)) {
                                                itemId = ((WbRecordSz) mDataSet.get(i)).getRecordId();
                                            } else if ("a2".equals(queryType)) {
                                                itemId = ((BreakDownReportItem) mDataSet.get(i)).getFormId();
                                            } else if ("a3".equals(queryType)) {
                                                itemId = ((LoadTestTZSB_Info) mDataSet.get(i)).getId();
                                            }
                                            // Only the first row whose id equals confirmId is
                                            // removed, and the loop stops there so the removal
                                            // does not disturb the iteration.
                                            if (itemId.equals(confirmId)) {
                                                mDataSet.remove(i);
                                                break;
                                            }
                                        }
                                        mAdapter.setData(mDataSet);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // A successful response with an empty page 1 empties the
                                        // list.
                                        mDataSet.clear();
                                        mAdapter.setData(mDataSet);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // A response whose code lacks "SUCC" replaces the list field
                                    // with the list carried by the response and shows its message.
                                    mDataSet = result1.getList();
                                    mAdapter.setData(mDataSet);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(getActivity(), result1.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 注销EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isSearchIsEmpty() {
        return searchIsEmpty;
    }

    public void setSearchIsEmpty(boolean searchIsEmpty) {
        this.searchIsEmpty = searchIsEmpty;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }


    /**
     * The mainType argument is stored in the fragment's arguments and read back in onCreate.
     */
    public static RepairRecordsFragment newInstance(String mainType) {
        RepairRecordsFragment sf = new RepairRecordsFragment();//把bundle的数据封装起来,将参数传过来
        Bundle bundle = new Bundle();
        bundle.putString("mainType", mainType);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * 对用户可见时加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 首页的 ViewPager 可能在 onCreate 之前调用，此时尚未添加，不加载（a1 在 onCreate 中加载）
        if (isVisibleToUser && isAdded()) {
            // Each time the attached page becomes visible, page 1 is fetched and replaces the
            // list; the dialog appears only until a first load has succeeded.
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * *接收提交的confirmId那儿回来数据
     */
    @Subscribe
    public void onEvent(IsSubmitBean submitBean) {
        // Every registered instance receives the event and reloads page 1 for its own queryType;
        // aType only decides whether a reload happens. With the default thread mode, this runs on
        // the thread that posted the event.
        this.confirmId = submitBean.getConfirmId();
        this.aType = submitBean.getType();
        if ("a1".equals(aType)) {
            loadData();
        } else if ("a2".equals(aType)) {
            loadData();
        } else if ("a3".equals(aType)) {
            loadData();
        }
    }

    /**
     * The new value is only sent with the next request; setting it does not trigger a reload.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
