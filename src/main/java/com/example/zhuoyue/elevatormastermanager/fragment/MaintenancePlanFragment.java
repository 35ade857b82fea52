/*
 * Shows one device's maintenance plan entries in a recycler list, fetched from the server using
 * the device identifiers carried in the hosting activity's intent. newInstance puts mainType into
 * the arguments and onCreate reads it back. onActivityCreated then calls initView, initEvent and
 * initData in that order. initView builds the adapter over the shared mData list. initData reads
 * the device from the intent and calls loadData, which posts to findMainPlan and appends the
 * returned plans to mData. After the user confirms, showSaveDialog marks the final entry and posts
 * all of mData as JSON to the same endpoint, and onDestroy cancels whichever request was sent
 * last.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.RecyclerAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.MaintenancePlanBean;
import com.example.zhuoyue.elevatormastermanager.bean.MaintenancePlanListBean;
import com.example.zhuoyue.elevatormastermanager.bean.MaintenancePlanRequest;
import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.EmptyRecyclerView;
import com.example.zhuoyue.elevatormastermanager.view.ListViewDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 *  维护计划
 */
public class MaintenancePlanFragment extends Fragment{
    /**
     * List view that displays mBlankView in place of rows while the adapter holds no items.
     */
    private EmptyRecyclerView mRecyclerView;
    /**
     * Built in initView over mData; its convert override decides how each row is filled in.
     */
    private RecyclerAdapter mAdapter;

    /**
     * Copied from the "mainType" argument in onCreate; it stays null when the fragment was created
     * without arguments.
     */
    private String mainType;

    private MyApplication app;
    /**
     * Progress dialog helper. initView creates one, loadData replaces it with a new one tied to
     * the activity, and each callback closes the instance the field holds when that callback
     * finishes.
     */
    private DialogUtils mDialogUtils;
    private RequestParams mRequestParams;
    /**
     * Each post overwrites this handle, so onDestroy can cancel only the most recent request.
     */
    private Callback.Cancelable mCancelable;
    /**
     * The adapter is given this very list, so it must be changed in place: loadData appends to it
     * and showSaveDialog serialises it, and reassigning the field would leave the adapter showing
     * the old list.
     */
    private List<MaintenancePlanBean> mData = new ArrayList<>();
    private TZSB_Info mDeviceInfo;
    /**
     * Taken from the intent's device, then replaced by the server's value once loadData succeeds.
     */
    private String tzsbbh;
    private String sbzcdm;
    private LinearLayoutManager layoutManager;
    private View mBlankView;
    private Gson mGson;
    private String mTime;

    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    public MaintenancePlanFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps mainType in the arguments Bundle because it survives recreation, when the framework
     * rebuilds the fragment through the empty constructor.
     */
    public static MaintenancePlanFragment newInstance(String mainType) {
        MaintenancePlanFragment contractFragment = new MaintenancePlanFragment();
        Bundle args = new Bundle();
        args.putString("mainType", mainType);
        contractFragment.setArguments(args);
        return contractFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mainType = arguments.getString("mainType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contract, container, false);
    }

    /**
     * Setup runs only once the inflated view exists; if getView returns null, no views are wired
     * and no request is sent.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            initView(view);
            initEvent();
            initData();
        }
    }

    private void initView(View view) {
		mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_list);
        mDialogUtils = new DialogUtils(getContext());
        mDialogUtils.setOnBackKeyListener();
        app = MyApplication.curApp;
        // Holders are reused across rows, so every field and visibility is set on each call;
        // otherwise a row would keep values left by an earlier row.
        mAdapter = new RecyclerAdapter<MaintenancePlanBean>(getContext(),mData,R.layout.item_maintenance_file_plan) {
            @Override
            public void convert(RecycleHolder holder, MaintenancePlanBean item, int position) {
                // Only the text before the first space is shown, so "yyyy-MM-dd HH:mm:ss" appears
                // as "yyyy-MM-dd". With no date the text is cleared and a hint is shown in its
                // place.
                if (item.getHalfmonthMainDate() != null) {
                    String halfmonthmaindate = item.getHalfmonthMainDate();
                    holder.setText(R.id.tv_time,halfmonthmaindate.split(" ")[0]);
                } else {
                    holder.setText(R.id.tv_time,"");
                    ((TextView)holder.findView(R.id.tv_time)).setHint("暂无维保计划");
                }
                // getContent turns a null count into "", so a missing value reads "第次例行维保" and
                // never contains "null".
                holder.setText(R.id.tv_half_month,"第" + getContent(item.getHalfmonthMainTime()) + "次例行维保");
                holder.setText(R.id.tv_quarter,"第" + getContent(item.getQuarterMainTime()) + "次季度维保");
                holder.setText(R.id.tv_half_year,"第" + getContent(item.getHalfyearMainTime()) + "次半年维保");
                holder.setText(R.id.tv_year,"第" + getContent(item.getYearMainTime()) + "次年度维保");
                // A section is visible only when its type flag is exactly "1". A null, empty or
                // any other value hides it.
                if (getContent(item.getQuarterMainType()).equals("1")) {
                    holder.findView(R.id.ll_quarter).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.ll_quarter).setVisibility(View.GONE);
                }
                if (getContent(item.getHalfyearMainType()).equals("1")) {
                    holder.findView(R.id.ll_half_year).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.ll_half_year).setVisibility(View.GONE);
                }
                if (getContent(item.getYearMainType()).equals("1")) {
                    holder.findView(R.id.ll_year).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.ll_year).setVisibility(View.GONE);
                }
            }
        };
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int pos) {
            }
        });
        layoutManager =new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        // Inflated without a parent and passed to setEmptyView after the adapter is set, so the
        // list can check the item count when choosing what to show.
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mBlankView);
    }

    private void initData() {
        // Reads the Serializable stored under "item". If it is absent, tzsbbh and sbzcdm stay
        // null, yet loadData still sends the request.
        mDeviceInfo = (TZSB_Info) getActivity().getIntent().getSerializableExtra("item");
        if (mDeviceInfo != null) {
            tzsbbh = mDeviceInfo.getTzsbbh();
            sbzcdm = mDeviceInfo.getSbzcdm();
        }
        loadData();
    }

    /**
     * Asks for confirmation and only then uploads mData. Cancelling just closes the dialog.
     */
    private void showSaveDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(),
                SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getString(R.string.save_ok_or_no));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // With an empty list, confirming closes the dialog and nothing else happens, with
                // no message shown.
                if (mData.size() > 0) {
                    boolean ishasPlantime = false;
                    // Only one entry needs a non-empty half-month date for the upload to proceed.
                    for (MaintenancePlanBean plan : mData) {
                        if (!TextUtils.isEmpty(plan.getHalfmonthMainDate())) {
                            ishasPlantime = true;
                            break;
                        }
                    }
                    // Only the final entry is flagged "1"; for three entries the flags become "0",
                    // "0", "1". This runs before the date check, so the flags are set even when
                    // the upload is refused.
                    for (int i = 0;i < mData.size();i++) {
                        if (i == mData.size() - 1) {
                            mData.get(i).setLastplan("1");
                        } else {
                            mData.get(i).setLastplan("0");
                        }
                    }
                    // The upload needs at least one entry with a half-month date; otherwise the
                    // user is asked to pick a plan time.
                    if (ishasPlantime) {
                        if (mAdapter != null) {
                            if (NetUtils.isNetworkConnected(getActivity())) {
                                mDialogUtils.startDialog(R.layout.dialogview, getString(R.string.loading));
                                mGson = new Gson();
                                // Reads the host from MyApplication.curApp directly, not from the
                                // app field set in initView.
                                mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP() + "/elmt/f/sydwapi/findMainPlan");
                                mRequestParams.setAsJsonContent(true);
                                // The serialised list is wrapped under "items", giving a body such
                                // as {"items":[{...},{...}]}. The mGson created just above is
                                // reused in onSuccess to parse the reply.
                                String datajson = mGson.toJson(mData);
                                if (!TextUtils.isEmpty(datajson)) {
                                    String param = "{\"items\":" + datajson + "}";
                                    mRequestParams.setBodyContent(param);
                                }
                                mCancelable = x.http().post(mRequestParams, new CustomCommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Type type = new TypeToken<MaintenancePlanRequest>() {
                                            }.getType();
                                            final MaintenancePlanRequest saveResponse = mGson.fromJson(result, type);
                                            // The server's message is shown whatever the code
                                            // contains.
                                            boolean success = saveResponse.getCode().contains("SUCC");
                                            // Posts the toast to the main thread through the
                                            // activity; this depends on getActivity() being
                                            // non-null when the reply arrives.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(getActivity(), saveResponse.getMessage());
                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        super.onError(ex, isOnCallback);
                                    }
                                    @Override
                                    public void onFinished() {
                                        // onFinished runs after success, error or cancellation, so
                                        // the dialog closes on every path that started it.
                                        if (mDialogUtils.isDialogShow()) {
                                            mDialogUtils.closeDialog();
                                        }
                                    }
                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        ToastUtils.show(getActivity(),"请选择一个维保计划时间");
                    }
                }
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadData() {
        // A new dialog helper replaces the one from initView, and it becomes the one that
        // onFinished closes.
        mDialogUtils = new DialogUtils(getActivity());
        mDialogUtils.setOnBackKeyListener();
        // The dialog starts before the network check, which is why the offline branch has to close
        // it.
        mDialogUtils.startDialog(R.layout.dialogview, getString(R.string.loading));
        if (NetUtils.isNetworkConnected(getActivity())) {
            mGson = new Gson();
            mRequestParams = RequestParamsCustom.createRequestParams(app.getLOCALHOST_IP() + "/elmt/f/sydwapi/findMainPlan");
            // Both identifiers come from the intent and may be null if the device extra was
            // missing.
            mRequestParams.addBodyParameter("tzsbbh", tzsbbh);
            mRequestParams.addBodyParameter("sbzcdm",sbzcdm);
            mCancelable = x.http().post(mRequestParams, new CustomCommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<MaintenancePlanRequest>() {
                        }.getType();
                        MaintenancePlanRequest maintenancePlanRequest = mGson.fromJson(result, type);
                        // The reply counts as success when the code contains "SUCC". On any other
                        // code the list is left unchanged, but the message is still shown.
                        if (maintenancePlanRequest.getCode().contains("SUCC")) {
                            ArrayList<MaintenancePlanListBean> list = maintenancePlanRequest.getList();
                            if (list.size() > 0) {
                                // Only the first list entry is used. Its tzsbbh replaces the
                                // field, and createMaintenancePlan later stamps that value onto
                                // the entries it builds.
                                MaintenancePlanListBean planListBean = list.get(0);
                                tzsbbh = planListBean.getTzsbbh();
                                ArrayList<MaintenancePlanBean> mainPlanList = planListBean.getMainPlanList();
                                if (mainPlanList != null && mainPlanList.size() > 0) {
                                    // Plans are appended, not swapped in, so entries already in
                                    // mData stay. notifyDataSetChanged redraws every row and
                                    // switches off the empty view.
                                    mData.addAll(mainPlanList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        ToastUtils.show(getActivity(),maintenancePlanRequest.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // A generic error message is shown after the base handling, whatever the
                    // cause.
                    ToastUtils.show(getActivity(), getResources().getString(R.string.abnormal));

                }

                @Override
                public void onFinished() {
                    if (mDialogUtils.isDialogShow()) {
                        mDialogUtils.closeDialog();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }
            });
        } else {
            // Without a network no request is made, and the dialog opened above is closed before
            // the offline message is shown.
            if (mDialogUtils.isDialogShow()) {
                mDialogUtils.closeDialog();
            }
            ToastUtils.show(getActivity(), getString(R.string.notNet));
        }
    }

    /**
     * Appends entries numbered from start + 1 to max. For example, start = 2 and max = 4 adds two
     * beans with halfmonthMainTime "3" and "4". It adds nothing when start >= max.
     */
    private void createMaintenancePlan(int start,int max) {
        for (int i = start; i < max;i++) {
            MaintenancePlanBean maintenancePlanBean = new MaintenancePlanBean();
            maintenancePlanBean.setHalfmonthMainTime(String.valueOf(i + 1));
            maintenancePlanBean.setTzsbbh(tzsbbh);
            mData.add(maintenancePlanBean);
        }
    }

    /**
     * Maps null or empty to "" so callers can use equals and string concatenation without a null
     * check.
     */
    private String getContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    private void initEvent() {
    }

    @Override
    public void onDestroy() {
        // Only the last request stored in mCancelable is cancelled, so its callbacks do not run
        // after the fragment is destroyed. Requests it has already been overwritten by are not
        // reached.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }
}
