/*
 * Fetches the replacement parts recorded for one device and lists them. onCreate reads the device
 * from the host activity's intent extra "item" and the optional "mainType" argument.
 * onActivityCreated calls initViews, which binds the adapter and the no-data view and then starts
 * one request with the device's code. In the callback, success replaces mDataSet and refreshes the
 * adapter, an error shows a toast, and onFinished closes the loading dialog. The request handle is
 * kept so onDestroy can cancel it. newInstance is how mainType is put into the arguments.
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
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.PartsShowAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.WbFailureReplacementPart;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PartsShowFragment extends Fragment {
    private View mBlankView;

    private Intent mIntent;

    private static final int RESUESTCORD = 0x10;
    private Gson mGson;
    private String mainType;
    private FloatingActionButton mAddBtn;
    private PullToRefreshListView mListView;

    private RequestParams mRequestParams;
    private Callback.Cancelable mCancelable;
    private PartsShowAdapter mAdapter;
    private DialogUtils mDialog;

    private TZSB_Info deviceInfo;
    private int mCurrentPage = 1;
    /**
     * This list is handed to the adapter; every successful load clears and refills it.
     */
    private ArrayList<WbFailureReplacementPart> mDataSet = new ArrayList<>();

    private MyApplication myApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new PartsShowAdapter(getActivity());
        }
        mGson = new Gson();
        mDialog = new DialogUtils(getActivity());
        // The host activity must be started with a serializable "item" extra, because initViews
        // calls getSbzcdm on the result without a null check.
        deviceInfo = (TZSB_Info) getActivity().getIntent().getSerializableExtra("item");

        myApplication = (MyApplication) getActivity().getApplication();

        Bundle arguments = getArguments();
        if (null != arguments) {
            // Without arguments, mainType stays null.
            mainType = arguments.getString("mainType");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repair_records_content, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(this.getView());
    }

    private void initViews(View view) {

        mListView = (PullToRefreshListView) view.findViewById(R.id.repair_list);

        mAddBtn = (FloatingActionButton) view.findViewById(R.id.repair_records_add_btn);

        // Inflated with no parent, so the view gets no parent layout params. It is shown by the
        // list whenever the adapter is empty.
        mBlankView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout, null);

        mListView.setAdapter(mAdapter);

        mListView.setEmptyView(mBlankView);

        mAdapter.notifyDataSetChanged();

        // Only one request is made per view creation; this method sets no refresh listener on the
        // list.
        startSearchData(deviceInfo.getSbzcdm());
    }


    /**
     * Search replacement parts of the device
     */
    private void startSearchData(final String deviceCode) {
        // With no connection, only a toast is shown. No dialog opens and no request is sent.
        if (NetUtils.isNetworkConnected(getActivity())) {
            mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
            // The endpoint is the server address plus "/elmt/f/sydwapi/findPart", and the device
            // code goes in the body parameter "deviceCode".
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP()+"/elmt/f/sydwapi/findPart");
            mRequestParams.addBodyParameter("deviceCode", deviceCode);

            mCancelable = x.http().get(mRequestParams, new CustomCommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // WbFailureReplacementPart objects for the list.
                        Type listType = new TypeToken<Result<WbFailureReplacementPart>>() {
                        }.getType();
                        Result<WbFailureReplacementPart> gsonResult = mGson.fromJson(result, listType);
                        if (gsonResult != null) {
                            String code = gsonResult.getCode();
                            // The check is a substring test, so for example both "SUCC" and
                            // "SUCCESS" pass.
                            if (code.contains("SUCC")) {
                                List<WbFailureReplacementPart> temp = gsonResult.getList();
                                // A null or empty list leaves the data already shown unchanged.
                                if (temp != null && temp.size() > 0) {
                                    // New results replace the contents of mDataSet, so running
                                    // this again does not add duplicates.
                                    mDataSet.clear();
                                    mDataSet.addAll(temp);
                                    mAdapter.setData(mDataSet);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // The loading dialog is not closed here; onFinished closes it.
                    Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error and cancel alike, so the dialog closes on
                    // every path.
                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.network_Error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans every key and returns the value of the first one equal to key, or "" if none matches.
     * For example, {"a":"1"} gives "1" for "a" and "" for "b".
     */
    private String findVals(String key, Map<String, String> map) {
        for (String str : map.keySet()) {
            String tempKey = str.toString();
            String tempValues = map.get(tempKey);
            if (tempKey.equals(key)) {
                return tempValues;
            }
        }
        return "";
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Stops a request that is still pending when the fragment is destroyed. A handle that is
        // already cancelled is left alone.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }

    /**
     * recordHead is stored under "mainType", and onCreate reads it back from there.
     */
    public static PartsShowFragment newInstance(String recordHead) {
        PartsShowFragment fragment = new PartsShowFragment();
        Bundle arguments = new Bundle();
        arguments.putString("mainType", recordHead);
        fragment.setArguments(arguments);
        return fragment;
    }
}
