/*
 * Shows a pull-to-refresh list of devices fetched from the server. The "operation" string in the
 * launching Intent chooses the request endpoint, the adapter mode and what a row click does.
 * onCreate runs initViews, which reads the Intent extras, builds the adapter and list, then calls
 * loadData for page 1 and getToken for the video SDK token. Pull-down fetches page 1 again and
 * merges it into mData, and pull-up fetches mCurrentPage and appends it. The search button or
 * edit-text icon swaps the list for search results until the search text is cleared. Successful
 * page responses are written to a cache file named from mainType and dateType, and that file is
 * read back whenever the network is down.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.MaintenanceAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Bean;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.TokenBean;
import com.example.zhuoyue.elevatormastermanager.bean.YSTokenBean;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.FileUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.PermissionHelper;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.XEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Receives three kinds of events: onClick for the back, distribution and search views, onItemClick
 * for list rows, and onDrawableLeftClick for the search box's left icon.
 */
public class MaintenanceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XEditText.DrawableLeftListener {

    /**
     * Request code that doNext compares against the code passed to onRequestPermissionsResult. A
     * grant there calls qrcode_scan, and a refusal shows a toast.
     */
    public static final int CAMERA_CODE = 0xc9;

    private ImageView mBackImg;
    private TextView mTitleTxt;

    /**
     * Header button labelled 设备分布 for most operations and 一览表 for MP, where onClick ignores it.
     */
    private Button mBtn1;

    private FloatingActionButton mAddbtn;

    /**
     * List wrapped by the pull-to-refresh view, with mBottomView as footer and mBlankView as empty
     * view.
     */
    private PullToRefreshListView mListView;

    private Intent intent;
    private MaintenanceAdapter mAdapter;
    /**
     * Value of the "mainType" extra. It is sent as mainType to listHome and forms the cache file
     * name together with dateType.
     */
    private String maintenanceType;
    /**
     * Value of the "dateType" extra. Any non-empty value forces adapter mode 8, and it is sent as
     * statType to listHome. When it is null, string concatenation puts the text "null" into the
     * cache file name.
     */
    private String dateType;
    private RequestParams mRequestParams;
    private Gson mGson;
    private DialogUtils mDialog;
    /**
     * Row clicked last. onActivityResult compares its sbzcdm with a scanned code.
     */
    private TZSB_Info item;

    private MyApplication app;
    private String title;

    private View mBottomView;
    private TextView mTvBottom;
    /**
     * Value of the "operation" extra. It selects the endpoint in loadData and the pull handlers,
     * the adapter mode, the button label and the row-click target.
     */
    private String mOperation = "";
    private String mainTye1;

    /**
     * Next page a pull-up asks for. loadData resets it to 1 and moves it to 2 after a non-empty
     * result, and each non-empty pull-up increments it again. So the first pull-up asks for page 2
     * and the next one for page 3.
     */
    private int mCurrentPage = 1;

    /**
     *是否点击设备分布
     */
    private boolean isClickDistribution = false;
    private ImageView mSearchBtn;
    private XEditText mSearchEdit;
    /**
     * Kept in step with the search box by the TextWatcher in initViews. It is true while the box
     * holds no text.
     */
    private boolean searchIsEmpty = true;
    /**
     * Set once a search returns rows. While it is set and the box still holds text, both pull
     * gestures are refused, so the search results stay on screen.
     */
    private boolean isClickSearch = false;
    /**
     * Mode handed to MaintenanceAdapter. It starts as the "maintenanceType" extra (default -1) and
     * initViews may override it.
     */
    private int maintenanceType_RV;
    private String searchContent = "";
    private PermissionHelper mHelper;
    private View mBlankView;
    /**
     * Rows of the last online load. loadData replaces them, pull-down merges into them and pull-up
     * appends to them. Search and cache results bypass this list.
     */
    private List<TZSB_Info> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to exist before initViews runs, because loadData opens the loading dialog from
        // there.
        mDialog = new DialogUtils(this);

        setContentView(R.layout.activity_maintenance);
        initViews();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void initViews() {

        mGson = new Gson();
        app = MyApplication.curApp;
        mHelper = new PermissionHelper(this);
        intent = getIntent();
        mOperation = intent.getStringExtra("operation");
        title = intent.getStringExtra("title");
        maintenanceType = intent.getStringExtra("mainType");
        // The branches below override this value for the listed operations, and a non-empty
        // dateType takes priority over all of them. For example, operation "EF" with a dateType
        // gives mode 8, not 7.
        maintenanceType_RV = intent.getIntExtra("maintenanceType", -1);
        dateType = intent.getStringExtra("dateType");
        // True on the single initViews call from onCreate, so the adapter is built once with the
        // mode settled above.
        if (mAdapter == null) {
            if ("MP".equals(mOperation)) {
                maintenanceType_RV = 5;
            } else if ("ER".equals(mOperation)) {
                maintenanceType_RV = 6;
            } else if ("EF".equals(mOperation)) {//电梯档案
                maintenanceType_RV = 7;
            } else if ("AE15".equals(mOperation)) {
                maintenanceType_RV = 13;
            }
            if (!TextUtils.isEmpty(dateType)) {//首页表格
                maintenanceType_RV = 8;
            }
            mAdapter = new MaintenanceAdapter(this, maintenanceType_RV);
        }
        mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        mBackImg = (ImageView) findViewById(R.id.head_back_img);

        mBtn1 = (Button) findViewById(R.id.btn_1);
        mBtn1.setText("设备分布");
        if ("MP".equals(mOperation)) {
            mBtn1.setText("一览表");
        }
        mBtn1.setVisibility(View.VISIBLE);
        mBtn1.setOnClickListener(this);

        mAddbtn = (FloatingActionButton) findViewById(R.id.maintenance_add_btn);
        mAddbtn.setOnClickListener(this);

        mSearchEdit = (XEditText) findViewById(R.id.repair_search_edit);

        // Only records whether the box is empty. A search waits for the search button or the left
        // icon.
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.isEmpty()) {
                    searchIsEmpty = true;
                } else {
                    searchIsEmpty = false;
                }
            }
        });

        mSearchBtn = (ImageView) findViewById(R.id.repair_search_btn);

        mListView = (PullToRefreshListView) findViewById(R.id.maintenance_list);
        // Set a listener to be invoked when the list should be refreshed.
        mListView.setMode(mListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(refreshListener2);

        // Footer text is hidden after a page loads and shown when a successful pull-up returns no
        // rows, marking the end of the list.
        mBottomView = LayoutInflater.from(this).inflate(R.layout.bottom_layout, null);
        mTvBottom = (TextView) mBottomView.findViewById(R.id.tv_bottom);
        mListView.getRefreshableView().addFooterView(mBottomView);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mBlankView = LayoutInflater.from(this).inflate(R.layout.no_data_layout, null);
        // Shown by the ListView when the adapter holds no rows.
        mListView.getRefreshableView().setEmptyView(mBlankView);

        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        } else {
            mTitleTxt.setText(getString(R.string.device_List));
        }

        mListView.setOnItemClickListener(this);

        mSearchEdit.setDrawableLeftListener(this);

        // loadData starts the first page request. getToken runs independently, and its result only
        // goes to EZOpenSDK.
        registerListener();
        loadData();
        getToken();
    }

    private void loadData() {

        // Offline, no request is made and the list is filled from the cache file instead.
        if (NetUtils.isNetworkConnected(this)) {
            // isResume becomes true in onResume, which runs after onCreate, so only the load
            // started from onCreate shows the loading dialog. Later calls from the search button,
            // the edit-text icon or the distribution button load without it.
            if (!isResume) {
                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
                mDialog.setOnBackKeyListener();
            }

            mCurrentPage = 1;
            // These six operations page through device parameters. AE15 pages one day's statistics
            // using the "oneday" extra. Every other operation uses listHome, which takes no page
            // number but filters by mainType and statType.
            if ("back".equals(mOperation) || "back1".equals(mOperation) || "ER".equals(mOperation)
                    || "MP".equals(mOperation) || "EF".equals(mOperation) || "LT".equals(mOperation)) {

                mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                        "/elmt/deviceParameters/findDeviceParameter?pageNo=" + mCurrentPage);
                if ("MP".equals(mOperation)) {
                    mRequestParams.addBodyParameter("queryType", "2");
                }

            } else if ("AE15".equals(mOperation)) {
                String oneday = getIntent().getStringExtra("oneday");
                mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                        "/elmt/statistics/statEveryDayMainDeviceList?pageNo=" + mCurrentPage);
                mRequestParams.addBodyParameter("oneday", oneday);
            } else {
                mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                        "/elmt/statistics/listHome");
                mRequestParams.addBodyParameter("mainType", maintenanceType);
                mRequestParams.addBodyParameter("statType", dateType);
            }
            // The same request gains isall=1 while the distribution flag is set. The flag stays
            // set until a non-empty successful response arrives, so an empty one leaves it on for
            // the next call.
            if (isClickDistribution) {
                mRequestParams.addBodyParameter("isall", "1");
            }
            x.http().get(mRequestParams, new CustomCommonCallback<String>() {

                @Override
                public void onSuccess(String result) {

                    // The server message is shown as a toast for any non-empty response, whether
                    // or not it succeeded.
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<TZSB_Bean>() {
                        }.getType();
                        TZSB_Bean bean = mGson.fromJson(result, type);
                        List<TZSB_Info> list = bean.getList();
                        Toast.makeText(MaintenanceActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        // Any code that contains "SUCC" counts as success. An empty or missing
                        // list leaves the current rows untouched.
                        if (bean.getCode().contains("SUCC")) {
                            if (list != null && list.size() > 0) {
                                Log.e("bm", "size = " + list.size());
                                // A distribution response changes neither the rows nor the cache
                                // and only clears the flag. A normal response replaces mData
                                // completely and moves mCurrentPage from 1 to 2.
                                if (!isClickDistribution) {
                                    saveCache(result);

                                    mData.clear();
                                    mData.addAll(list);
                                    mAdapter.setData(mData);
                                    mAdapter.notifyDataSetChanged();
                                    mCurrentPage++;
                                    mTvBottom.setVisibility(View.GONE);
                                } else {
                                    isClickDistribution = false;
                                }
                            }
                        }
                    }

                    // Several callbacks close the dialog, and the isDialogShow check stops a
                    // second close when onFinished follows onSuccess or onError.
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }

                @Override
                public void onCancelled(CancelledException e) {
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }

                }

                @Override
                public void onFinished() {

                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }
            });
        } else {
            setCacheToAdapter();
        }
    }

    /**
     * 显示缓存
     */
    private void setCacheToAdapter() {

        // Reads the file saveCache wrote for the same mainType and dateType pair, so each pair
        // keeps its own cache.
        String cache = FileUtils.getContent(getCacheDirectory(MyConstant.CACHE_DEVICE_SEARCH + maintenanceType + dateType));
        if (!TextUtils.isEmpty(cache)) {

            Type type = new TypeToken<TZSB_Bean>() {
            }.getType();
            TZSB_Bean bean = mGson.fromJson(cache, type);

            List<TZSB_Info> list = bean.getList();
            // The cached rows go to the adapter directly and mData is not updated. A later pull-up
            // therefore appends to the rows from the last online load, or to an empty list if
            // there was none.
            if (list.size() > 0) {
                Log.e("bm", "size = " + list.size());
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Reached when no cache file exists for this pair or it is empty.
            ToastUtils.showShort(this, getString(R.string.no_data));
        }
    }

    /**
     * 保存缓存
     *
     * @param cache
     */
    private void saveCache(String cache) {
        // The file is written on a new thread, so the I/O stays off the caller's thread. Nothing
        // is written when FileUtils.checkSDcard() returns false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.checkSDcard()) {
                    FileUtils.saveContent(cache, getCacheDirectory(MyConstant.CACHE_DEVICE_SEARCH + maintenanceType + dateType));
                }
            }
        }).start();
    }

    /**
     * For example, fileName "abc" gives the file abc.cache inside the elevatorinspect folder of
     * external storage.
     */
    private File getCacheDirectory(String fileName) {
        return new File(Environment.getExternalStorageDirectory() + "/elevatorinspect/",
                fileName + ".cache");
    }

    /**
     * The handler is created when the activity is constructed, so it binds to that thread's
     * looper. Only arg1 4 has an effect: it closes the loading dialog and ends the pull animation.
     * The pull handlers send it when they refuse a gesture.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:{
                    break;
                }
                case 2:{
                    break;
                }
                case 3:{
                    break;
                }
                case 4: {
                    if (mDialog != null && mDialog.isDialogShow()){
                        mDialog.closeDialog();
                    }
                    mListView.onRefreshComplete();
                }

                default:
                    break;
            }
        }
    };

    /**
     * Both directions refuse the gesture for AE15 and while search results are shown. When
     * offline, both fall back to the cache and end the animation after 1000 ms.
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            if ("AE15".equals(mOperation)) {
                Message message = Message.obtain();
                message.arg1 = 4;
                mHandler.sendMessage(message);
                return;
            }
            if (NetUtils.isNetworkConnected(MaintenanceActivity.this)) {
                if (isClickSearch && !searchIsEmpty) {
                    Message message = Message.obtain();
                    message.arg1 = 4;
                    mHandler.sendMessage(message);
                    return;
                } else if (isClickSearch && searchIsEmpty) {
                    isClickSearch = false;
                }

                // A pull-down always asks for page 1 again. mCurrentPage is left untouched, so the
                // next pull-up still continues from the page count reached by the initial load and
                // earlier pull-ups.
                int refreshPage = 1;
                // This dialog gets no back-key listener, unlike the ones opened by loadData and
                // pull-up.
                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));

                if ("back".equals(mOperation) || "back1".equals(mOperation) || "ER".equals(mOperation)
                        || "MP".equals(mOperation) || "EF".equals(mOperation) || "LT".equals(mOperation)) {

                    mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                            "/elmt/deviceParameters/findDeviceParameter?pageNo=" + refreshPage);
                    if ("MP".equals(mOperation)) {
                        mRequestParams.addBodyParameter("queryType", "2");
                    }

                } else if ("AE15".equals(mOperation)) {
                    String oneday = getIntent().getStringExtra("oneday");
                    mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                            "/elmt/statistics/statEveryDayMainDeviceList?pageNo=" + refreshPage);
                    mRequestParams.addBodyParameter("oneday", oneday);
                } else {
                    mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                            "/elmt/statistics/listHome");
                    mRequestParams.addBodyParameter("mainType", maintenanceType);
                    mRequestParams.addBodyParameter("statType", dateType);
                }

                // The request is started from a new thread. The callbacks below update mData and
                // the adapter.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {

                            @Override
                            public void onSuccess(String result) {

                                if (!TextUtils.isEmpty(result)) {
                                    Type type = new TypeToken<TZSB_Bean>() {
                                    }.getType();
                                    TZSB_Bean bean = mGson.fromJson(result, type);
                                    List<TZSB_Info> list = bean.getList();
                                    Toast.makeText(MaintenanceActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                    if (bean.getCode().contains("SUCC") && list != null && list.size() > 0) {
                                        List<TZSB_Info> mAddList = new ArrayList<>();
                                        // The whole page-1 response is cached before merging, so
                                        // an offline view shows that page rather than the merged
                                        // list.
                                        saveCache(result);

                                        // Replace entries already shown, collect the new ones
                                        for (int j = 0; j < list.size(); j++) {
                                            // A response row counts as new when no shown row has
                                            // the same non-null tzsbbh. Rows with a null tzsbbh
                                            // are therefore always added.
                                            boolean hasSame = false;
                                            for (int i = 0; i < mData.size(); i++) {
                                                TZSB_Info info = mData.get(i);
                                                if (info.getTzsbbh() != null && info.getTzsbbh().equals(list.get(j).getTzsbbh())) {
                                                    mData.set(i, list.get(j));
                                                    hasSame = true;
                                                    break;
                                                }
                                            }
                                            if (!hasSame) {
                                                mAddList.add(list.get(j));
                                            }
                                        }
                                        // For example, mData [A, B] and a response [B2, C], where
                                        // B2 shares B's tzsbbh, gives [C, A, B2]. B2 replaces B in
                                        // place and C is put in front.
                                        if (mAddList.size() > 0) {
                                            mData.addAll(0, mAddList);
                                        }
                                        mAdapter.setData(mData);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                mListView.onRefreshComplete();
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException e) {
                                mListView.onRefreshComplete();
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }

                            }

                            @Override
                            public void onFinished() {
                                // onFinished ends the refresh and closes the dialog on the success
                                // path too, since onSuccess does neither.
                                mListView.onRefreshComplete();
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                            }
                        });

                    }
                }).start();

            } else {
                setCacheToAdapter();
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
            if ("AE15".equals(mOperation)) {
                Message message = Message.obtain();
                message.arg1 = 4;
                mHandler.sendMessage(message);
                return;
            }
            if (NetUtils.isNetworkConnected(MaintenanceActivity.this)) {

                if (isClickSearch && !searchIsEmpty) {
                    Message message = Message.obtain();
                    message.arg1 = 4;
                    mHandler.sendMessage(message);
                    return;
                } else if (isClickSearch && searchIsEmpty) {
                    isClickSearch = false;
                }

                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
                // Unlike the pull-down dialog, this one gets the back-key listener.
                mDialog.setOnBackKeyListener();

                if ("back".equals(mOperation) || "back1".equals(mOperation) || "ER".equals(mOperation)
                        || "MP".equals(mOperation) || "EF".equals(mOperation) || "LT".equals(mOperation)) {

                    mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                            "/elmt/deviceParameters/findDeviceParameter?pageNo=" + mCurrentPage);
                    if ("MP".equals(mOperation)) {
                        mRequestParams.addBodyParameter("queryType", "2");
                    }

                } else if ("AE15".equals(mOperation)) {
                    String oneday = getIntent().getStringExtra("oneday");
                    mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                            "/elmt/statistics/statEveryDayMainDeviceList?pageNo=" + mCurrentPage);
                    mRequestParams.addBodyParameter("oneday", oneday);
                } else {
                    mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                            "/elmt/statistics/listHome");
                    mRequestParams.addBodyParameter("mainType", maintenanceType);
                    mRequestParams.addBodyParameter("statType", dateType);
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {

                            @Override
                            public void onSuccess(String result) {

                                if (!TextUtils.isEmpty(result)) {
                                    Type type = new TypeToken<TZSB_Bean>() {
                                    }.getType();
                                    TZSB_Bean bean = mGson.fromJson(result, type);
                                    List<TZSB_Info> list = bean.getList();
                                    Toast.makeText(MaintenanceActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                    // Rows are appended after the existing ones as they come. The
                                    // page number advances only when rows arrive, so an empty
                                    // successful page shows the footer and asks for the same page
                                    // next time.
                                    if (bean.getCode().contains("SUCC")) {
                                        if (list != null && list.size() > 0) {
                                            mData.addAll(list);
                                            mAdapter.setData(mData);
                                            mAdapter.notifyDataSetChanged();
                                            mCurrentPage++;
                                            saveCache(result);
                                            mTvBottom.setVisibility(View.GONE);
                                        } else {
                                            mTvBottom.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // The refresh animation is ended here as well as in onFinished.
                                mListView.onRefreshComplete();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                mListView.onRefreshComplete();
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException e) {
                                mListView.onRefreshComplete();
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }

                            }

                            @Override
                            public void onFinished() {

                                mListView.onRefreshComplete();
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                            }
                        });

                    }
                }).start();

            } else {
                setCacheToAdapter();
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
     * btn_1 and the floating add button get their click listener in initViews.
     */
    private void registerListener() {
        mBackImg.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_back_img:
                finish();
                break;

            case R.id.btn_1: {

                // For MP the button is labelled 一览表 and the click is ignored.
                if ("MP".equals(mOperation)) {
                    break;
                }
                // Distribution needs fine location. Only after the grant is the flag set and the
                // list reloaded with isall=1.
                mHelper.requestPermissions("请授予电梯大师[位置]权限！",new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                        isClickDistribution = true;
                        loadData();
                    }
                    @Override
                    public void doAfterDenied(String... permission) {
                        ToastUtils.show(MaintenanceActivity.this,"请授予电梯大师[位置]权限");
                    }
                },Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            }

            case R.id.repair_search_btn:

                // Non-empty text runs a search, and empty text reloads page 1 of the normal list.
                // onDrawableLeftClick runs the same logic.
                String content = mSearchEdit.getText().toString();
                if (NetUtils.isNetworkConnected(MaintenanceActivity.this)) {
                    if (!TextUtils.isEmpty(content)) {
                        startSearchData(content);
                    } else {
                        mCurrentPage = 1;
                        loadData();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result, but doNext acts only on CAMERA_CODE.
        doNext(requestCode, grantResults);//同意或者拒绝后
    }

    private void doNext(int requestCode, int[] grantResults) {
        // grantResults[0] is read, so a CAMERA_CODE result must hold at least one entry.
        if (requestCode == CAMERA_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                qrcode_scan();
            } else {
                Toast.makeText(this, "没有授予照相的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startSearchData(String content) {
        mDialog.startDialog(R.layout.dialogview, getString(R.string.searching));


        // MP searches device parameters by sbzcdm with queryType 2. Every other operation puts the
        // search text into the path of getDeviceInfoByDeviceCodeLike.
        if ("MP".equals(mOperation)) {
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                    "/elmt/deviceParameters/findDeviceParameter");
            mRequestParams.addBodyParameter("queryType", "2");
            mRequestParams.addBodyParameter("sbzcdm", content);
        } else {
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() +
                    "/elmt/deviceParameters/getDeviceInfoByDeviceCodeLike//" + content);
        }

        // Unlike loadData, search results are not cached and the server message is toasted only on
        // failure.
        x.http().get(mRequestParams, new CustomCommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<TZSB_Bean>() {
                    }.getType();
                    TZSB_Bean bean = mGson.fromJson(result, type);
                    List<TZSB_Info> list = bean.getList();
                    if (bean.getCode().contains("SUCC")) {
                        if (list != null && list.size() > 0) {
                            Log.e("bm", "size = " + list.size());
                            // isClickSearch is set only when rows come back. A search with no hits
                            // therefore leaves the pull gestures working on the previous list.
                            isClickSearch = true;
                            // mData is not changed, so the previous list returns once a pull-down
                            // puts mData back on the adapter.
                            mAdapter.setData(list);
                            mAdapter.notifyDataSetChanged();
                            mTvBottom.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(MaintenanceActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(MaintenanceActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (mDialog.isDialogShow()) {
                    mDialog.closeDialog();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (mDialog.isDialogShow()) {
                    mDialog.closeDialog();
                }

            }

            @Override
            public void onFinished() {
                if (mDialog.isDialogShow()) {
                    mDialog.closeDialog();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in a field because onActivityResult compares a scanned code against this row.
        item = (TZSB_Info) parent.getAdapter().getItem(position);
        // ER and MP rows do nothing on click.
        if ("ER".equals(mOperation) || "MP".equals(mOperation)) {
        } else if ("EF".equals(mOperation)) {
            Intent intent2 = new Intent(this, ElevatorFileActivity.class);
            intent2.putExtra("item", item);
            startActivity(intent2);
        } else if ("LT".equals(mOperation)) {
            Intent intent3 = new Intent(this, LoadTestBasicActivity.class);
            intent3.putExtra("item", item);
            startActivity(intent3);
        } else if ("back".equals(mOperation)) {
            Intent intent = new Intent(this, NewFailureReportActivity.class);
            intent.putExtra("deviceInfo", item);
            startActivity(intent);
            finish();
        } else {
            // Other operations open ElevatorBasicActivity, with the device code, safety manager
            // and row, only when isSigned() returns true.
            Intent intent2 = new Intent();
            if (isSigned()) {
                intent2.putExtra("device_code", item.getSbzcdm());
                intent2.putExtra("aqglry", item.getAqglry());
                intent2.putExtra("item", item);
                intent2.setClass(this, ElevatorBasicActivity.class);
                startActivity(intent2);
            }
        }
    }

    private boolean isSigned() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // In "back" mode the system back key is swallowed. The header back image still calls
        // finish.
        if ("back".equals(mOperation)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDrawableLeftClick(View drawableLeft) {
        // Same flow as the search button in onClick.
        String content = mSearchEdit.getText().toString();
        if (NetUtils.isNetworkConnected(MaintenanceActivity.this)) {
            if (!TextUtils.isEmpty(content)) {
                startSearchData(content);
            } else {
                mCurrentPage = 1;
                loadData();
            }
        } else {
            Toast.makeText(this, getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result must carry extras with a "result" string holding the scanned text.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String content = bundle.getString("result");
            // The first match in the scanned text is taken as the device code: one leading
            // character from the class, then 19 or 20 digits, taking 20 when they are there. For
            // example, a 4 followed by 20 digits yields that whole 21-character run.
            String pattern = "[3,4]{1}[0-9]{19,20}";
            String sbzcdm = "";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(content);
            if (m.find()) {
                sbzcdm = m.group();
            }
            // Text without such a run is rejected with a toast before any comparison.
            if (TextUtils.isEmpty(sbzcdm)) {
                ToastUtils.show(this, getString(R.string.qr_code_no_standard));
                return;
            }
            // A mismatch with the clicked row only shows a toast, and a match does nothing further
            // here.
            if (!item.getSbzcdm().equals(sbzcdm)) {
                ToastUtils.showShort(this, getString(R.string.matching_is_not_successful));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }
    /**
     * False until the first onResume. loadData reads it to decide whether to show the loading
     * dialog.
     */
    boolean isResume = false;

    public void qrcode_scan(){

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取token
     */
    private void getToken() {
        // The token response is parsed with its own Gson. Only an exact "SUCC" code counts here,
        // unlike the contains check on the list responses, and only the first entry's access token
        // is used.
        RequestParams params = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/ys7/getToken");
        x.http().get(params, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson g = new Gson();
                    YSTokenBean responseBean = g.fromJson(result,
                            new TypeToken<YSTokenBean>() {
                            }.getType());
                    if (responseBean != null) {
                        if ("SUCC".equals(responseBean.getCode())) {
                            List<TokenBean> list = responseBean.getList();
                            if (list != null && list.size() > 0) {
                                String accessToken = list.get(0).getAccessToken();
                                if (!TextUtils.isEmpty(accessToken)) {
                                    // Stored in the EZOpenSDK singleton rather than in this
                                    // activity, so the token outlives this screen.
                                    EZOpenSDK.getInstance().setAccessToken(accessToken);
                                }
                            }
                        }
                    }

                }
            }

            // Failures and cancellation are ignored, and no token is set in those cases.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
