/*
 * Looks up the failure reports for the device carried in the host activity's intent and lists them
 * in a pull-to-refresh list. onCreate prepares the adapter, Gson, the device and the progress
 * dialog. onActivityCreated binds the views and, if the network is up, calls startSearchData. That
 * method sends an xUtils GET, parses the JSON into Result<BreakDownReportItem> and hands the list
 * to FaultShowAdapter. The pending request is kept in mCancelable so onDestroy can cancel it.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.FaultShowAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EquipmentManifestShowFragment extends Fragment implements View.OnClickListener {
    /**
     * Replaced by the server's list on each successful search and then given to the adapter.
     */
    private ArrayList<BreakDownReportItem> mDataSet = new ArrayList<>();
    private PullToRefreshListView mListView;
    private TZSB_Info deviceInfo;
    private FloatingActionButton mAddBtn;
    private LinearLayout mLLSearch;
    private View mBlankView;
    private FaultShowAdapter mAdapter;

    private DialogUtils mDialog;
    private Gson mGson;
    private String mainType;
    private RequestParams mRequestParams;
    private Callback.Cancelable mCancelable;
    private int mCurrentPage = 1;
    private MyApplication myApplication;
    private static final int RESUESTCORD = 0x10;
    private static final int ITEMBACKCODE = 0x11;
    private int flag;

    public EquipmentManifestShowFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built only once per instance, so it keeps the rows it already holds if
        // onCreate runs again.
        if (mAdapter == null) {
            mAdapter = new FaultShowAdapter(getActivity());
        }
        mGson = new Gson();
        // The cast requires the app's Application class to be MyApplication; the server address
        // used by startSearchData is read from it.
        myApplication = (MyApplication) getActivity().getApplication();
        // The device comes from the host activity's intent extra "item", not from this fragment's
        // arguments; startSearchData searches by its sbzcdm value.
        deviceInfo = (TZSB_Info) getActivity().getIntent().getSerializableExtra("item");
        mDialog = new DialogUtils(getActivity());
        Bundle b = getArguments();
        if (b != null) {
            // mainType stays null when the fragment was not built through newInstance.
            mainType = b.getString("mainType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_elevator_file, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view from onCreateView, so views are bound only after that view
        // exists.
        View rootView = getView();
        initViews(rootView);
    }

    private void initViews(View rootView) {
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.equipment_list);
        mListView.setBackgroundResource(R.color.white);
        mListView.setDividerDrawable(getResources().getDrawable(R.color.me_bg_color));
        mLLSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
        // The search bar and the add button are hidden, which leaves this screen as a list with no
        // input controls.
        mLLSearch.setVisibility(View.GONE);
        mAddBtn = (FloatingActionButton) rootView.findViewById(R.id.equipment_add_btn);
        mAddBtn.setVisibility(View.GONE);

        // Inflated with no parent and registered as the empty view of the inner ListView, for use
        // when the adapter has no rows.
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);
        mListView.getRefreshableView().setEmptyView(mBlankView);

        mListView.setAdapter(mAdapter);
        // With no connection the user gets a toast, no request is sent and the list keeps whatever
        // the adapter already holds.
        if (NetUtils.isNetworkConnected(getActivity())) {
            startSearchData(deviceInfo.getSbzcdm());
        } else {
            ToastUtils.show(getActivity(), getString(R.string.notNet));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    private void startSearchData(String deviceId) {
        mDialog.startDialog(R.layout.dialogview, getString(R.string.searching));
        mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP()
                + "/elmt/f/sydwapi/findFailureReportInfo");
        // The one device code is sent as the value of all three search fields, together with
        // remark "like", so the server receives a single search term under three names.
        mRequestParams.addBodyParameter("useUnitCode", deviceId);
        mRequestParams.addBodyParameter("deviceCode", deviceId);
        mRequestParams.addBodyParameter("internalCode", deviceId);
        mRequestParams.addBodyParameter("remark", "like");
        // The returned handle is kept so onDestroy can cancel a request that is still running.
        mCancelable = x.http().get(mRequestParams, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body changes nothing; the dialog is still closed in onFinished.
                if (!TextUtils.isEmpty(result)) {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson fills the
                    // list with BreakDownReportItem objects rather than maps.
                    Type type = new TypeToken<Result<BreakDownReportItem>>() {
                    }.getType();
                    Result<BreakDownReportItem> data = mGson.fromJson(result, type);
                    // Any code containing "SUCC", for example "SUCCESS", counts as success; every
                    // other code shows the no-data toast.
                    if (data.getCode().contains("SUCC")) {
                        mDataSet = (ArrayList<BreakDownReportItem>) data.getList();
                        // A null or empty list leaves the adapter's old rows in place and only
                        // shows a toast.
                        if (mDataSet != null && mDataSet.size() > 0) {
                            mAdapter.setData(mDataSet);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Each callback checks isDialogShow first, so the dialog is closed only while it
                // is still showing.
                if (mDialog.isDialogShow()) {
                    mDialog.closeDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The base CustomCommonCallback handling runs before the toast.
                super.onError(ex, isOnCallback);
                Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the callbacks from reaching a fragment whose activity is gone,
        // where getActivity would return null.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }

    /**
     * mainType is put in the arguments Bundle so it is still there when the fragment manager
     * re-creates the fragment.
     */
    public static EquipmentManifestShowFragment newInstance(String mainType) {
        EquipmentManifestShowFragment fragment = new EquipmentManifestShowFragment();
        Bundle b = new Bundle();
        b.putString("mainType", mainType);
        fragment.setArguments(b);
        return fragment;
    }


}
