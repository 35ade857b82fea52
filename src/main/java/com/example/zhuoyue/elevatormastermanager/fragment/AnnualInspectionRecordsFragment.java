/*
 * Shows a list of inspection or maintenance records for one device. The record type comes from the
 * fragment arguments and the device comes from the hosting activity's intent. onActivityCreated
 * builds the views, wires the add button and starts the load, in that order. loadList posts the
 * device keys and record type, parses the JSON reply into mData and refreshes the adapter. Each
 * row has a right swipe menu whose two buttons are dispatched by position. onDestroy cancels a
 * request that is still running.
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
import com.example.zhuoyue.elevatormastermanager.adapter.AnnualInspectionAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.AnnualInspectionBean;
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
 * 年检记录、维保记录
 */
public class AnnualInspectionRecordsFragment extends Fragment {

    private EmptySwipeMenuRecyclerView mRecyclerView;
    private FloatingActionButton mAdd;
    /**
     * Rows shown by the list; handed to the adapter in initView and filled by loadList before
     * notifyDataSetChanged.
     */
    private List<AnnualInspectionBean> mData = new ArrayList<>();
    private AnnualInspectionAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the row whose modify button was tapped last, set in the swipe listener
     * before showDialog.
     */
    private int mCurrentPosition;
    private DialogUtils mDialog;
    private RequestParams mRequestParams;
    /**
     * Handle of the running list request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable mCancelable;
    private Gson mGson;
    private TZSB_Info deviceInfo;
    //需要展示的列表类型字段
    private String inspectType;
    //点击ListView列表的条目时的事件监听
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

        }
    };

    //侧滑事件监听
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            closeable.smoothCloseMenu();
            // Only the right menu gets items in swipeMenuCreator, and menuPosition follows the
            // order they are added there: 0 is modify, 1 is delete.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {//右侧按钮时
                if (menuPosition == 0) {//修改按钮
                    mCurrentPosition = adapterPosition;
                    showDialog(mData.get(adapterPosition));
                } else if (menuPosition == 1) {//删除年检记录按钮
                    showDialogCancel(mData.get(adapterPosition));
                }
            }
        }
    };

    //侧滑布局初始化
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Built for each row; the width is 48 dp converted to pixels with ScreenUtil.dip2px,
            // and the height fills the row.
            SwipeMenuItem modify = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.dark)) //颜色自定义
                    .setText("修改") // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(ScreenUtil.dip2px(getActivity(), 48)); // 菜单的宽度。

            rightMenu.addMenuItem(modify); // 添加一个按钮到右侧菜单。

            SwipeMenuItem delete = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.red)) //颜色自定义
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(ScreenUtil.dip2px(getActivity(), 48));

            // Added second, so it arrives as menuPosition 1 in the click listener.
            rightMenu.addMenuItem(delete);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; without them inspectType stays null and loadList still
        // sends it.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            inspectType = bundle.getString("inspectType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_annual_inspection, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates mAdd, mDialog, mGson and the adapter, which initEvent
        // and loadList then use.
        initView(getView());
        initEvent();
        initData();
    }

    //初始化控件
    private void initView(View view) {
        mRecyclerView = (EmptySwipeMenuRecyclerView) view.findViewById(R.id.rv_list);
        mAdd = (FloatingActionButton) view.findViewById(R.id.add_btn);
        // A view built again on the same fragment starts empty; initData loads the rows again.
        mData.clear();
        mAdapter = new AnnualInspectionAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(onItemClickListener);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。
        mRecyclerView.setLongPressDragEnabled(true); // 开启拖拽排序。

        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mBlankView);//RecyclerView列表为空时默认显示该布局
        // Loading dialog opened by loadList and closed in its onFinished.
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
        mGson = new Gson();
    }

    //事件方法
    private void initEvent() {
        mAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AnnualInspectionBean();
            }
        });
    }

    //数据初始化
    private void initData() {
        // The device comes from the activity's intent extra "item", not from the fragment
        // arguments; its sbzcdm and tzsbbh key the request.
        deviceInfo = (TZSB_Info)getActivity().getIntent().getSerializableExtra("item");
        // Without a network no request is made, and the list stays on its empty view after a
        // toast.
        if(NetUtils.isNetworkConnected(getActivity())){
            loadList(deviceInfo.getSbzcdm());
        }else{
            ToastUtils.show(getActivity(),getString(R.string.notNet));
        }
    }
    //加载年检日常维保列表
    private void loadList(String deviceId) {
        // Shown before the request starts; onFinished closes it once the request ends.
        mDialog.startDialog(R.layout.dialogview, null);

        // The endpoint is the server base address held by MyApplication.curApp plus the
        // findInspect path, posted with three body fields.
        mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP()+"/elmt/f/sydwapi/findInspect");
        mRequestParams.addBodyParameter("sbzcdm", deviceInfo.getSbzcdm());
        mRequestParams.addBodyParameter("tzsbbh", deviceInfo.getTzsbbh());
        mRequestParams.addBodyParameter("inspectType", inspectType);
        mCancelable = x.http().post(mRequestParams, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    //将服务器返回的Json数据转换成对应的对象
                    Type type = new TypeToken<Result<AnnualInspectionBean>>(){}.getType();
                    Result<AnnualInspectionBean> res = mGson.fromJson(result, type);
                    // Success is a substring test on the code, so any code containing SUCC, such
                    // as SUCCESS, counts; any other code shows the no-data toast.
                    if(res.getCode().contains("SUCC")){
                        // Results are appended to the rows, which initView has emptied.
                        mData.addAll(res.getList());
                        // Because the list was emptied, the size here is just the number of rows
                        // returned: 3 rows redraw the list, while 0 rows leave the empty view and
                        // show the no-data toast.
                        if(mData.size()>0) {
                            mAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.show(getActivity(), getString(R.string.no_data));
                        }
                    }else{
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
                // Closes the loading dialog however the request ended, and only while it is still
                // showing.
                if(mDialog.isDialogShow()){
                    mDialog.closeDialog();
                }
            }
        });
    }

    /**
     * 利用静态方法产生新实例
     */
    public static AnnualInspectionRecordsFragment newInstance(String inspectType) {
        AnnualInspectionRecordsFragment annualInspectionRecordsFragment = new AnnualInspectionRecordsFragment();

        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putString("inspectType", inspectType);
        annualInspectionRecordsFragment.setArguments(bundle);

        return annualInspectionRecordsFragment;
    }

    private String getContent(String content) {
        // Maps null as well as empty text to an empty string, so callers never get null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }


    private View mBlankView;

    private void addInsuranceRecord(AnnualInspectionBean insuranceRecord) {

    }

    //修改弹出框
    private void showDialog(AnnualInspectionBean currentBean) {

    }

    //删除弹出框
    private void showDialogCancel(final AnnualInspectionBean annualInspectionBean) {

    }

    @Override
    public void onDestroy() {
        // Cancels a request still in flight so its callbacks do not update the list and dialog of
        // a fragment being destroyed.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }
}
