/*
 * Shows a searchable, pageable list of device records fetched from the server's
 * findDeviceParameter endpoint. Opening taps on an item when the fragment was created with main
 * type "ER" hands the device to NewFailureReportActivity and closes the host; any other type opens
 * ElevatorFileActivity. onActivityCreated builds the views and makes the first request through
 * loadData. After that, pull-down, pull-up, the search button and the edit text's left drawable
 * each send a request built from the shared fields searchContent and mCurrentPage. Every response
 * is parsed with Gson into a Result of TZSB_Info and used only when its code contains "SUCC". The
 * list in mDataSet is then pushed into the adapter.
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

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.ElevatorFileActivity;
import com.example.zhuoyue.elevatormastermanager.activity.NewFailureReportActivity;
import com.example.zhuoyue.elevatormastermanager.adapter.ElevatorFileYAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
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

public class ElevatorFileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, XEditText.DrawableLeftListener, AdapterView.OnItemClickListener {
    /**
     * Request code checked in onActivityResult; only results that come back with 16 are handled.
     */
    private static final int RESUESTCORD = 16;
    private static final int ITEMBACKCODE = 17;
    /**
     * Rows shown by the adapter, in display order. Pull-down puts new rows in front, pull-up adds
     * rows at the end, and loadData or a search replaces the whole list.
     */
    private ArrayList<TZSB_Info> mDataSet = new ArrayList<>();
    private ElevatorFileYAdapter mAdapter;
    private XEditText mEditText;
    private ImageView mSearchBtn;

    private PullToRefreshListView mListView;
    /**
     * Next page number that pull-up will ask for. It starts at 1, becomes 2 after the first load,
     * goes up by one for each page that has rows, and is set back to 2 by a search that finds
     * rows.
     */
    private int mCurrentPage = 1;
    /**
     * Filter sent as the sbzcdm body parameter on every request, so refresh and paging keep
     * showing the rows that match the last search.
     */
    private String searchContent = "";
    private MyApplication myApplication;
    /**
     * Shared by every request and replaced each time one is built, so each request reads only the
     * parameters set just before it is sent.
     */
    private RequestParams mRequestParams;
    private Gson mGson;
    private DialogUtils mDialog;
    private View mBottomView;
    private TextView mTvBottom;
    private View mBlankView;
    /**
     * Taken from the "mainType" argument; "ER" picks both the adapter's mode and where a tapped
     * item goes.
     */
    private String mainType;
    private LinearLayout mLLSearch;
    private FloatingActionButton mAddBtn;
    /**
     * Position of the last item tapped in onItemClick.
     */
    private int index;
    private int flag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Gson, the application object and the loading dialog are made here, before any view
        // exists, because every request and callback below uses them.
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        myApplication = (MyApplication)getActivity().getApplication();
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();

        Bundle bundle = getArguments();
        if(bundle != null){
            mainType = bundle.getString("mainType");
        }

        // The adapter is built once per fragment instance: -1 for main type "ER", 7 for any other
        // type, including a missing argument.
        if(mAdapter == null) {
            if("ER".equals(mainType)){
                mAdapter = new ElevatorFileYAdapter(getActivity(), -1);
            }else{

                mAdapter = new ElevatorFileYAdapter(getActivity(), 7);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elevator_file, container, false);
        return view;
    }

    /**
     * getView() returns the layout inflated in onCreateView, so view lookups and the first load
     * wait until this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        initViews(view);
    }

    private void initViews(View view) {
        mListView = (PullToRefreshListView)view.findViewById(R.id.equipment_list);
        mEditText = (XEditText)view.findViewById(R.id.equipment_search_edit);
        mSearchBtn = (ImageView)view.findViewById(R.id.equipment_search_btn);
        mAddBtn = (FloatingActionButton)view.findViewById(R.id.equipment_add_btn);
        // Mode BOTH turns on both gestures: pull-down goes to onPullDownToRefresh and pull-up goes
        // to onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(refreshListener);
        // The first request is made before the footer text view is looked up. The xUtils request
        // is asynchronous, so its callback runs only after this method has set mTvBottom.
        loadData();
        mListView.setAdapter(this.mAdapter);
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_layout, null);
        mTvBottom = (TextView)mBottomView.findViewById(R.id.tv_bottom);
        // The footer is a list row with no data, so the wrapped adapter returns null for it in
        // onItemClick.
        mListView.getRefreshableView().addFooterView(mBottomView);
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);
        mListView.getRefreshableView().setEmptyView(mBlankView);
        // Click positions count the list's header and footer rows, so onItemClick reads the item
        // through parent.getAdapter() and not from mDataSet.
        mListView.setOnItemClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mEditText.setDrawableLeftListener(this);
        mAddBtn.setOnClickListener(this);
    }

    // 下拉刷新第一页，上拉加载下一页
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down always asks for page 1 with the current filter and leaves mCurrentPage
            // unchanged, so it refreshes the top of the list without restarting paging.
            if(NetUtils.isNetworkConnected(getActivity())){
                // The loading dialog stays up until onError, onCancelled or onFinished closes it.
                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
                mRequestParams = RequestParamsCustom.createRequestParams(
                        myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/findDeviceParameter?pageNo=1");
                mRequestParams.addBodyParameter("sbzcdm", searchContent);
                mRequestParams.addBodyParameter("remark", "like");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                if (!TextUtils.isEmpty(json)) {
                                    Type type = new TypeToken<Result<TZSB_Info>>() {}.getType();
                                    Result<TZSB_Info> result = mGson.fromJson(json, type);
                                    if (result.getCode().contains("SUCC")) {
                                        ArrayList<TZSB_Info> infos = (ArrayList<TZSB_Info>) result.getList();
                                        // An empty or missing list changes nothing. Rows already
                                        // on screen stay as they are.
                                        if (infos != null && infos.size() > 0) {
                                            ArrayList<TZSB_Info> addList = new ArrayList<TZSB_Info>();
                                            for(int i = 0; i < infos.size(); i ++){
                                                // 已存在的设备就地替换，新设备插到列表前面
                                                boolean isAdd = false;
                                                for(int j = 0; j < mDataSet.size(); j ++){
                                                    // A row matches when both have the same non-null
                                                    // tzsbbh. Example: mDataSet [A, B] and response [B',
                                                    // C] gives B' in B's place, C goes in front, and the
                                                    // result is [C, A, B']. A response row with a null
                                                    // tzsbbh never matches anything and is always put in
                                                    // front.
                                                    if(mDataSet.get(j).getTzsbbh() != null && mDataSet.get(j).getTzsbbh().equals(infos.get(i).getTzsbbh())){
                                                        isAdd = true;
                                                        mDataSet.set(j, infos.get(i));
                                                        break;
                                                    }
                                                }
                                                if(!isAdd){
                                                    addList.add(infos.get(i));
                                                }
                                            }
                                            if(addList.size() > 0){
                                                // All new rows go in front in one block, in the
                                                // order the server sent them.
                                                mDataSet.addAll(0, addList);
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
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                                // 刷新完成
                                mListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }else{
                // With no network no request is sent, so nothing else would end the refresh. The
                // indicator is stopped after one second instead.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新完成
                        mListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if(NetUtils.isNetworkConnected(getActivity())){
                mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
                mRequestParams = RequestParamsCustom.createRequestParams(
                        myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/findDeviceParameter?pageNo=" + mCurrentPage);
                mRequestParams.addBodyParameter("sbzcdm", searchContent);
                mRequestParams.addBodyParameter("remark", "like");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                if (!TextUtils.isEmpty(json)) {
                                    Type type = new TypeToken<Result<TZSB_Info>>() {}.getType();
                                    Result<TZSB_Info> result = mGson.fromJson(json, type);
                                    if (result.getCode().contains("SUCC")) {
                                        ArrayList<TZSB_Info> infos = (ArrayList<TZSB_Info>) result.getList();
                                        if (infos != null && infos.size() > 0) {
                                            mDataSet.addAll(infos);
                                            mAdapter.setData(mDataSet);
                                            mAdapter.notifyDataSetChanged();
                                            // The page number goes up only when the page returned
                                            // rows. If the page is empty, the next pull asks for
                                            // the same page again.
                                            mCurrentPage += 1;
                                            mTvBottom.setVisibility(View.GONE);
                                        } else {
                                            // An empty page shows the footer text, and the next
                                            // page that has rows hides it again.
                                            mTvBottom.setVisibility(View.VISIBLE);
                                        }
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
                            public void onCancelled(Callback.CancelledException cex) {
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                            }

                            @Override
                            public void onFinished() {
                                if (mDialog.isDialogShow()) {
                                    mDialog.closeDialog();
                                }
                                // 刷新完成
                                mListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }else{
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新完成
                        mListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Fetches page mCurrentPage and, if it has rows, replaces the whole list. Callers set
     * mCurrentPage to 1 first for a fresh load. With no network it does nothing and leaves the
     * current rows as they are.
     */
    private void loadData() {
        if(NetUtils.isNetworkConnected(getActivity())){
            mRequestParams = RequestParamsCustom.createRequestParams(
                    myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/findDeviceParameter?pageNo=" + mCurrentPage);
            mRequestParams.addBodyParameter("sbzcdm", searchContent);
            mRequestParams.addBodyParameter("remark", "like");
            x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    if(!TextUtils.isEmpty(json)){
                        Type type = new TypeToken<Result<TZSB_Info>>(){}.getType();
                        Result<TZSB_Info> result = mGson.fromJson(json, type);
                        if(result.getCode().contains("SUCC")){
                            ArrayList<TZSB_Info> infos = (ArrayList<TZSB_Info>) result.getList();
                            // An empty or failed response keeps the old rows. The list is cleared
                            // only when there are rows to show in their place.
                            if(infos != null && infos.size() > 0) {
                                mDataSet.clear();
                                mDataSet.addAll(infos);
                                mAdapter.setData(mDataSet);
                                mAdapter.notifyDataSetChanged();
                                // After page 1 loads, mCurrentPage is 2, so the first pull-up asks
                                // for page 2.
                                mCurrentPage += 1;
                                mTvBottom.setVisibility(View.GONE);
                                // Clearing the filter after a successful load means later
                                // refreshes and pages are no longer filtered.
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
                    // Closes any open loading dialog half a second after the request ends.
                    // loadData never opens one itself, but a dialog left open by an earlier
                    // request is closed here.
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
        int id = v.getId();
        // Only the search button has a case here. Clicks from any other view fall through without
        // effect.
        switch (id){
            case R.id.equipment_search_btn:
                String searchID = mEditText.getText().toString();
                // The network check comes before any request, so offline searches only show a
                // toast.
                if (NetUtils.isNetworkConnected(getActivity())) {
                    startSearchData(searchID);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
                }
            break;
        }
    }

    private void startSearchData(final String searchID) {
        // The filter is stored before the request, so pull gestures use it even while the search
        // is still running.
        searchContent = searchID;
        // An empty search term resets paging to page 1 and reloads the full list through loadData.
        if(TextUtils.isEmpty(searchID)){
            mCurrentPage = 1;
            loadData();
        }else {
            mDialog.startDialog(R.layout.dialogview, getString(R.string.searching));
            mRequestParams = RequestParamsCustom.createRequestParams(
                    myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/findDeviceParameter");
            mRequestParams.addBodyParameter("sbzcdm", searchID);
            mRequestParams.addBodyParameter("remark", "like");
            x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        Type type = new TypeToken<Result<TZSB_Info>>() {}.getType();
                        Result<TZSB_Info> result = mGson.fromJson(json, type);
                        if (result.getCode().contains("SUCC")) {
                            mDataSet.clear();
                            mAdapter.notifyDataSetChanged();//清空的是适配器持有的列表，无结果时列表也清空
                            // mDataSet is replaced by the list from the result, or by an empty
                            // list when the result has none; the check below guards the adapter.
                            mDataSet = result.getList() != null ? (ArrayList<TZSB_Info>) result.getList() : new ArrayList<TZSB_Info>();
                            if(mDataSet != null && mDataSet.size() >0) {
                                mAdapter.setData(mDataSet);
                                mAdapter.notifyDataSetChanged();
                                // Search results count as page 1, so pull-up goes on from page 2
                                // with the same filter.
                                mCurrentPage = 2;
                                mTvBottom.setVisibility(View.GONE);
                                searchContent = searchID;
                            }else{
                                // The list has already been cleared above, so a search with no
                                // match leaves an empty list and shows this toast.
                                Toast.makeText(getActivity(),getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A response whose code lacks "SUCC" only shows the no-data toast and
                            // leaves the rows untouched. An empty body shows nothing at all.
                            Toast.makeText(getActivity(),getString(R.string.no_data), Toast.LENGTH_SHORT).show();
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
                public void onCancelled(Callback.CancelledException cex) {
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
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("bm", "pos = " + position);
        // Returning true consumes the long press, so it does not also trigger onItemClick.
        return true;
    }

    /**
     * Does the same as the search button, reading the edit text and searching, but is fired by a
     * tap on the field's left drawable.
     */
    @Override
    public void onDrawableLeftClick(View view) {
        String searchID = mEditText.getText().toString();
        if (NetUtils.isNetworkConnected(getActivity())) {
            startSearchData(searchID);
        } else {
            Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TZSB_Info item = (TZSB_Info)parent.getAdapter().getItem(position);
        // A null item, such as a tap on the footer row, is ignored.
        if(item != null){
            index = position;
            Intent intent = new Intent();
            if("ER".equals(mainType)){
                intent.setClass(getActivity(), NewFailureReportActivity.class);
                intent.putExtra("deviceInfo", item);
                startActivity(intent);
                // In the "ER" flow the host activity finishes after handing off the device, so
                // going back does not return to this list.
                getActivity().finish();
            }else {
                intent.setClass(getActivity(), ElevatorFileActivity.class);
                // The item goes to the other activity under the key "item". Its type must be
                // serializable, which onActivityResult also relies on when it reads "back".
                intent.putExtra("item", item);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the result is OK and the request code is 16. It reads the TZSB_Info
        // returned under "back" and passes it on under "item".
        if(resultCode == Activity.RESULT_OK && (requestCode == RESUESTCORD)){
            if(data != null){
                TZSB_Info info = (TZSB_Info)data.getSerializableExtra("back");
                if(info != null){
                    Intent intent = new Intent();
                    intent.putExtra("item", info);
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The type given here is stored under "mainType", which onCreate reads. Passing "ER" selects
     * the failure-report flow for this fragment.
     */
    public static ElevatorFileFragment newInstance(String stype) {
        ElevatorFileFragment fragment = new ElevatorFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mainType",stype);
        fragment.setArguments(bundle);
        return fragment;
    }
}
