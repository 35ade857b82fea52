/*
 * Shows the insurance records of one device in a vertical swipe-menu list, fetched from the server
 * when the fragment's activity is created. onActivityCreated runs initView, initEvent and initData
 * in that order, so the adapter, dialog and Gson exist before initData reads the device passed as
 * the activity intent's "item" extra and, when the network is up, calls loadList. loadList shows a
 * loading dialog and posts the device's sbzcdm and tzsbbh to findInsurance. On a SUCC reply it
 * appends the returned records to mData, the list the adapter was built on. The pending request
 * handle is kept so onDestroy can cancel it.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.InsuranceAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.InsuranceBean;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.listener.OnItemClickListener;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ScreenUtil;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.EmptySwipeMenuRecyclerView;
import com.example.zhuoyue.elevatormastermanager.view.ListViewDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 保险
 */
public class InsuranceFragment extends Fragment {
    private EmptySwipeMenuRecyclerView mRecyclerView;
    private FloatingActionButton mAdd;

    private InsuranceAdapter mAdapter;
    /**
     * Shared with the adapter from initView; records are appended here and then announced with
     * notifyDataSetChanged, rather than handing the adapter a new list.
     */
    private List<InsuranceBean> mData = new ArrayList<>();

    private RequestParams mRequestParams;
    /**
     * Handle of the request in flight, kept so onDestroy can cancel it before the fragment goes
     * away.
     */
    private Callback.Cancelable mCancelable;
    private Gson mGson;

    /**
     * Device taken from the activity intent in initData; loadList reads both of its codes, so it
     * must be set before any fetch.
     */
    private TZSB_Info deviceInfo;
    private DialogUtils mDialog;

    private LinearLayoutManager layoutManager;
    private View mBlankView;

    /**
     * Row whose edit menu item was last tapped, set by the swipe menu listener.
     */
    private int mCurrentPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insurance, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout;
        // the order matters since initData needs mDialog, which initView creates, and the fetch it
        // starts parses with mGson.
        initView(getView());
        initEvent();
        initData();
    }

    private void initView(View view) {
        mRecyclerView = (EmptySwipeMenuRecyclerView) view.findViewById(R.id.rv_list);
        mAdd = (FloatingActionButton) view.findViewById(R.id.add_btn);
        mAdapter = new InsuranceAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(onItemClickListener);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置分割线
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        mRecyclerView.setLongPressDragEnabled(true);
        // Inflated without a parent, so the layout params of the XML root are not applied to this
        // view.
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mBlankView);
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
        mGson = new Gson();
    }

    private void initEvent() {
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button starts from a fresh empty bean, while the swipe edit item passes
                // an existing row from mData.
                InsuranceBean bean = new InsuranceBean();
                showDialog(bean);
            }
        });
    }

    private void initData() {
        // Cast from the extra stored under "item"; if it is absent, deviceInfo stays null and no
        // request is sent.
        deviceInfo = (TZSB_Info) getActivity().getIntent().getSerializableExtra("item");

        if (NetUtils.isNetworkConnected(getActivity())) {
            if (deviceInfo != null) {
                loadList(deviceInfo.getSbzcdm());
            }
        } else {
            // Offline, only a toast appears and the list keeps what it held, which is empty on
            // first load.
            ToastUtils.show(getActivity(), getString(R.string.notNet));
        }
    }

    private void loadList(String sbzcdm) {
        mDialog.startDialog(R.layout.dialogview, null);
        // URL is the application's configured host followed by the fixed findInsurance path.
        mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP()+"/elmt/f/sydwapi/findInsurance");
        // The device's two codes go out as form body fields of the POST.
        mRequestParams.addBodyParameter("sbzcdm", deviceInfo.getSbzcdm());
        mRequestParams.addBodyParameter("tzsbbh", deviceInfo.getTzsbbh());
        mCancelable = x.http().post(mRequestParams, new CustomCommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the loading dialog is
                // closed on every path; the isDialogShow check skips a dialog already dismissed.
                if (mDialog.isDialogShow()) {
                    mDialog.closeDialog();
                }
            }

            @Override
            public void onSuccess(String result) {
                // An empty body is ignored: no toast and no change to the list.
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<Result<InsuranceBean>>() {
                    }.getType();
                    // Parsed as Result<InsuranceBean>, whose getList carries the records; the
                    // server message is toasted before the code is checked, so it appears on
                    // failure too.
                    Result<InsuranceBean> json = mGson.fromJson(result, type);
                    ToastUtils.show(getActivity(), json.getMessage());
                    String code = json.getCode();
                    // A substring match, so any code containing SUCC anywhere counts as success.
                    if (code.contains("SUCC")) {
                        List<InsuranceBean> content = json.getList();
                        if (content != null && content.size() > 0) {
                            // Appended, not replaced, so each further successful load adds its
                            // records after those already shown.
                            mData.addAll(content);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(getActivity(), getString(R.string.no_data));
                        }
                    } else {
                        // A code without SUCC gives the same no-data toast as an empty list.
                        ToastUtils.show(getActivity(), getString(R.string.no_data));
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error handling is left to CustomCommonCallback; the dialog is still closed in
                // onFinished.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * RecyclerView 条目的点击事件
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

        }
    };

    private void addInsuranceRecord(InsuranceBean bean) {

    }

    private void showDialog(final InsuranceBean bean) {

    }

    private void showDialogCancel(final InsuranceBean bean) {

    }

    /**
     * Maps null or "" to "" and returns any other text unchanged, e.g. null gives "" and "abc"
     * gives "abc".
     */
    private String getContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            return content;
        }
    }

    /**
     * 侧滑菜单条目点击事件
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // Only right-side menus are handled; menuPosition follows the order the items were
            // added in swipeMenuCreator, 0 for 修改 and 1 for 删除.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {// 右侧菜单
                switch (menuPosition) {
                    case 0:
                        // Remembered so the row being edited can be found again by its position.
                        mCurrentPosition = position;
                        showDialog(mData.get(position));
                        break;
                    case 1:
                        showDialogCancel(mData.get(position));
                        break;
                }
            }
        }
    };

    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                // One width from ScreenUtil.dip2px for 48 is used for both items, so they are
                // equally wide and fill the row height.
                int width = ScreenUtil.dip2px(getActivity(), 48);
                SwipeMenuItem addItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.dark))
                        .setText("修改")// 文字。
                        .setTextColor(Color.WHITE)// 文字的颜色。
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(width);// 菜单的宽度。
                rightMenu.addMenuItem(addItem);// 添加一个按钮到右侧。

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.red))
                        .setText("删除")// 文字。
                        .setTextColor(Color.WHITE)// 文字的颜色。
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(width);// 菜单的宽度。
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧。
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling a request that is still running keeps its callbacks from calling getActivity
        // or getString after the fragment is destroyed, when the activity may be gone.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }
}
