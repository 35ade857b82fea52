/*
 * Lists the replacement parts for one failure report, fetched from the server by failure number.
 * onCreate reads the factory arguments and sets failureNo from ARGUMENT4. onActivityCreated builds
 * the adapter and list, then replays a pending visibility so setUserVisibleHint can start the
 * load. setData shows a loading dialog, sends a GET with the failure number, and on a successful
 * response hands a non-empty part list to the adapter. The dialog closes half a second after the
 * request ends, and dataLoaded stops later visibility changes from fetching again once one
 * response has succeeded.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.FailureReportPartAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.WbFailureReplacementPart;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 配件信息
 */
public class FailureReportPartFragment extends Fragment {

    /**
     * Bundle keys. ARGUMENT4 holds the failure number from both factories that take one; onCreate
     * reads it into mainId and into failureNo, which the loader sends.
     */
    public static final String ARGUMENT1 = "argument1";
    public static final String ARGUMENT2 = "argument2";
    public static final String ARGUMENT3 = "argument3";
    public static final String ARGUMENT4 = "argument4";
    public static final String ARGUMENT5 = "argument5";



    /**
     * Created once in initViews. While it is null, setUserVisibleHint treats the views as not
     * ready and starts no load.
     */
    private FailureReportPartAdapter mAdapter;
    private ListView mListView;

    private String deviceCode;
    private TZSB_Info mDevice;
    private String mainId;
    private RequestParams mRequestParams;

    private MyApplication myApplication;
    private RadioButton mContentBtn;
    private LinViewPager mViewPager;
    private DialogUtils mDialog;
    private Gson mGson;
    private BreakDownReportItem mModofyBean;
    private BreakDownReportItem mBreakDownReportItem;
    private TextView mTitleTxt_m;
    private String operate;
    private String FailureNo;
    private String cacheId;


    /**
     * what 3 refreshes the list and what 4 closes the loading dialog if it is showing; 0 to 2 do
     * nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                case 1:

                    break;
                case 2:

                    break;
                case 3:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 4:

                    if (mDialog.isDialogShow()) {
                        mDialog.closeDialog();
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.curApp;

        // The dialog helper and Gson are created here because setData and its response callback
        // use both.
        mDialog = new DialogUtils(getActivity());
        mDialog.setOnBackKeyListener();
        mGson = new Gson();

        // mainId and failureNo both take ARGUMENT4, and deviceCode takes ARGUMENT5, which the
        // two-string factory fills with busName. Keys a factory did not set read back as null.
        Bundle args = getArguments();
        if (args != null) {
            mModofyBean = (BreakDownReportItem) args.getSerializable(ARGUMENT2);
            mDevice = (TZSB_Info) args.getSerializable(ARGUMENT3);
            mainId = args.getString(ARGUMENT4);
            deviceCode = args.getString(ARGUMENT5);
            failureNo = mainId;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_failure_report_part, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View rootView = getView();
        initViews(rootView);
        // setUserVisibleHint can be called before the views exist, while mAdapter is still null
        // and no load starts. Calling it again here with the current hint starts the load for a
        // page that is already visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Creates the adapter only on the first call, so a recreated view reuses it along with any
     * parts it already holds. Both adapter callbacks do nothing.
     */
    private void initViews(View rootView) {

        if (mAdapter == null) {
            mAdapter = new FailureReportPartAdapter(this.getActivity(), new FailureReportPartAdapter.Callback() {

                @Override
                public void backClick(int position) {


                }

                @Override
                public void addClick(int position) {
                }
            });
        }

        mListView = (ListView) rootView.findViewById(R.id.lv_basic);
        mListView.setAdapter(mAdapter);
    }

    RequestParams part_requeset_params;

    /**
     * Does nothing without a network connection, so dataLoaded stays 0 and the next visibility
     * change tries again. The GET goes to getDtSpareByRecordId on the host from getLOCALHOST_IP,
     * with failureNo sent as the FAILURE_NO parameter.
     */
    public void setData(final String failureNo) {
        // 判断有无网络
        if (NetUtils.isNetworkConnected(getActivity())) {
            mDialog.startDialog(R.layout.dialogview, getString(R.string.loading));
            mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/getDtSpareByRecordId");
            mRequestParams.addBodyParameter(ParamConstant.FAILURE_NO,failureNo);
            x.http().get(mRequestParams, new CustomCommonCallback<String>() {


                public void onSuccess(String result) {
                    Log.i("DevTag", "result " + result);

                    if (!TextUtils.isEmpty(result)) {
                        Type type = new TypeToken<Result<WbFailureReplacementPart>>() {
                        }.getType();
                        Result temp = mGson.fromJson(result, type);
                        // Success means the response code contains "SUCC". Setting dataLoaded then
                        // stops setUserVisibleHint from fetching again.
                        if (temp != null && temp.getCode().contains("SUCC")) {
                            dataLoaded = 1;
                            List<WbFailureReplacementPart> list = temp.getList();

                            // An empty list still counts as loaded, but the adapter keeps its
                            // previous data.
                            if (list.size() > 0) {

                                failureReplacementParts = list;

                                mAdapter.setData(failureReplacementParts);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                public void onFinished() {
                    // Closes the loading dialog 500 ms after the request ends, and only if it is
                    // still showing at that time.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (FailureReportPartFragment.this.mDialog.isDialogShow()) {
                                FailureReportPartFragment.this.mDialog.closeDialog();
                            };
                        }
                    }, 500L);
                }
            });

        }
    }


    /**
     * Converts dp to pixels with the screen density, truncating toward zero; for example, 10 dp at
     * density 1.5 gives 15 px.
     */
    private int dp2px(int width
    ) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
    }



    /**
     * Starts empty and is replaced by the server list on a successful, non-empty response.
     */
    private List<WbFailureReplacementPart> failureReplacementParts = new ArrayList<>();


    /**
     * Stores only the report item, so failureNo stays null and no load happens until setFailureNo
     * supplies one.
     */
    public static FailureReportPartFragment newInstance(BreakDownReportItem mBreakDownReportItem) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT2, mBreakDownReportItem);
        FailureReportPartFragment fragment = new FailureReportPartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The failure number is stored with putSerializable while onCreate reads it with getString.
     * That works because the stored value is a String.
     */
    public static FailureReportPartFragment newInstance(TZSB_Info device, String failureNo) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT3, device);
        args.putSerializable(ARGUMENT4, failureNo);

        FailureReportPartFragment fragment = new FailureReportPartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the failure number under ARGUMENT4 and busName under ARGUMENT5.
     */
    public static FailureReportPartFragment newInstance(String FailureNo, String busName) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT4, FailureNo);
        args.putString(ARGUMENT5, busName);
        FailureReportPartFragment fragment = new FailureReportPartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public Dialog getDialog() {
        return dialog;
    }
    private Dialog dialog;
    /**
     * 0 until a response with a SUCC code arrives, then 1 for the rest of this fragment instance's
     * life.
     */
    private int dataLoaded = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches when the fragment becomes visible, until one load succeeds. The failureNo used here
     * comes from the factory's ARGUMENT4 or from setFailureNo, which must run before the page is
     * shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser&&dataLoaded==0&&mAdapter!=null) {  // fragment可见时
            if (!TextUtils.isEmpty(failureNo)){
                setData(failureNo);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    private String failureNo;
    public String getFailureNo() {
        return failureNo;
    }

    /**
     * Replaces the number taken from the arguments. It affects only a load started after this
     * call, and none at all once dataLoaded is 1.
     */
    public void setFailureNo(String failureNo) {
        this.failureNo = failureNo;
    }

    private void registerListeners() {
    }

    /**
     * Returns "" for null and the target itself otherwise.
     */
    public String getContent(String target) {
        return target == null ? "" : target;
    }

}
