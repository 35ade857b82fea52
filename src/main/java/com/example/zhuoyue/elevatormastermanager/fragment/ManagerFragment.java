/*
 * Shows one elevator record's manager confirmation form and lets the safety officer sign it and
 * submit it. The form is fetched through getServerData and filled in by setDataToView. Tapping the
 * signature area opens a handwriting signature box, which writes a PNG file and, after a delay, an
 * encryption package file. Submitting posts both files, as multipart, to the endpoint that matches
 * whichever id is set. On a SUCC response it deletes the files, locks the form and posts an
 * IsSubmitBean on EventBus. The host must call setStatus and the id setters after
 * onActivityCreated and before getServerData.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.bean.FileManagerBean;
import com.example.zhuoyue.elevatormastermanager.bean.IsSubmitBean;
import com.example.zhuoyue.elevatormastermanager.bean.ManagerBean;
import com.example.zhuoyue.elevatormastermanager.bean.PersonalBean;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.bean.WbIncreaseResult;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DateUtils;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.FileUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.SignatureUtil;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ManagerFragment extends Fragment {

    public static final String ARGUMENT1 = "argument1";
    public static final String ARGUMENT2 = "argument2";
    public static final String ARGUMENT3 = "argument3";
    public static final String ARGUMENT4 = "argument4";
    /**
     * Holds the "type" argument; initData compares it with "a1", "a2" and "a3" to decide which id
     * field receives confirmId.
     */
    private String type;

    private LinearLayout mLLOkDate;
    private TextView mTvOkDate;
    private Button mSaveBtn;
    private Button mSubmitBtn;

    private LinearLayout cd_safetyOfficer;
    /**
     * recordId, formId and id each select a different endpoint. Both requests check them in the
     * order recordId, formId, id and use the first non-empty one.
     */
    private String formId;
    private ClearEditText cet_use_unit_option;
    private LinearLayout cv_use_unit_option;

    private TZSB_Info deviceInfo;
    private String recordId;
    /**
     * 存储表单中的输入控件
     */
    private Map<String,EditText> mRecordTableMap = new LinkedHashMap<>();
    private RequestParams mRequestParams;
    /**
     * Given through setStatus. When it equals STATUS_MANAGER_COMPLETE, the footer is hidden,
     * signing is disabled and the confirm date may be shown.
     */
    private String status;
    /**
     * Starts as the argument value; upDataToserver overwrites it with the id actually submitted,
     * so the EventBus event carries that id.
     */
    private String confirmId;
    private String id;
    private String operation;
    private TZSB_Info mDeviceInfo;
    private WbRecordSz mWbRecordSz;
    private TextView mMsafetyOfficerIdEdit;
    private LinearLayout cv_safetyOfficerId;
    private TextView mTvsafetyOfficer;
    private SignatureUtil mSignatureUtil;
    /**
     * Path of the saved signature PNG. An empty value blocks submit. The file is deleted on
     * re-signing, after a successful submit and in onDestroy.
     */
    private String signPath_s;
    private ImageView mIvsafetyOfficer;
    private String safetyOfficerPhoto;
    private String safetyOfficerId;
    private String safetyOfficerName;
    private LinearLayout footer_layout;
    private BreakDownReportItem breakDownReportItem;
    //已经提交的时间
    private String confirmTime;
    /**
     * Filled only by setDataToView; the signature box refuses to open while it is empty.
     */
    private String idCard;
    /**
     * Business id from the server bean; passed to addSigner and written into the submitted
     * sign-info string.
     */
    private String serialNumber;
    /**
     * Set to true only by the delayed task after a signature; it gates the safetyOfficerSignInfo
     * parameter and is reset after a successful submit.
     */
    private boolean isHavedSafetyOfficerSignTxt = false;
    /**
     * Path returned by storageEncryptionPackage; it is uploaded as the safety_officer_sign_txt
     * file.
     */
    private String safetyOfficerSignTxt;
    /**
     * Set together with confirmId in upDataToserver so that the event's type matches the endpoint
     * used.
     */
    private String aType;
    private String safetycerName;
    private Gson mGson;
    /**
     * Reset to 0 in initData and set to 1 on any SUCC fetch response.
     */
    private int dataLoaded = 0;
    /**
     * Shared by getInstance only; newInstance always builds a separate fragment.
     */
    private static ManagerFragment instance;
    private DialogUtils mDialogUtils;


    /**
     * Lazily creates one shared fragment with a double null check. That fragment has no arguments,
     * so onCreate leaves type, confirmId and operation null, and initData maps no id from
     * confirmId.
     */
    public static ManagerFragment getInstance(){
        if (instance == null){
            synchronized (ManagerFragment.class){
                if (instance == null) {
                    instance = new ManagerFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle comes from newInstance. Without one, the three fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            confirmId = bundle.getString("confirmId");
            type = bundle.getString("type");
            operation = bundle.getString("from");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.manager_table,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData sets footer_layout visibility, so initView must run first.
        // initEvent's listeners use mSignatureUtil, which initData assigns.
        initView(getView());
        initData();
        initEvent();
    }

    private void initView(View view) {
        mLLOkDate = (LinearLayout) view.findViewById(R.id.ll_ok_date);
        mTvOkDate = (TextView) view.findViewById(R.id.tv_ok_date);
        mSaveBtn = (Button) view.findViewById(R.id.btn_save);
        // The save button is always hidden; only submit is offered.
        mSaveBtn.setVisibility(View.GONE);
        mSubmitBtn = (Button) view.findViewById(R.id.btn_submit);
        footer_layout = (LinearLayout) view.findViewById(R.id.footer_layout);
        cet_use_unit_option = (ClearEditText) view.findViewById(R.id.cet_use_unit_option);
        // Registers the opinion field under the key useUnitOption.
        mRecordTableMap.put("useUnitOption",cet_use_unit_option);
        mMsafetyOfficerIdEdit = (TextView)view.findViewById(R.id.safetyOfficerId_edit);
        mMsafetyOfficerIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // On losing focus, the caption becomes the typed name plus the signature suffix,
                // or the manager string plus the suffix when the field is empty.
                if(!hasFocus){
                    String name = TextUtils.isEmpty(mMsafetyOfficerIdEdit.getText().toString())?getString(R.string.manager):mMsafetyOfficerIdEdit.getText().toString();
                    if(mTvsafetyOfficer != null){
                        mTvsafetyOfficer.setText(name+getString(R.string.signature));
                    }
                }
            }
        });
        cd_safetyOfficer = (LinearLayout) view.findViewById(R.id.cd_safetyOfficer);
        mTvsafetyOfficer = (TextView) view.findViewById(R.id.tv_safetyOfficer);
        mIvsafetyOfficer = (ImageView)view.findViewById(R.id.iv_safetyOfficer);
    }

    private void initEvent() {

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: officer name, then signature file, then network. Each
                // failure shows a toast and stops.
                if(TextUtils.isEmpty(mMsafetyOfficerIdEdit.getText().toString())){
                    ToastUtils.show(getActivity(),getString(R.string.safetyofficer_is_not_null));
                    return;
                }
                if(TextUtils.isEmpty(signPath_s)){
                    ToastUtils.show(getActivity(),getString(R.string.safetyofficer_signature_is_not_null));
                    return;
                }
                if(NetUtils.isNetworkConnected(getActivity())){
                    upDataToserver();
                }else{
                    ToastUtils.show(getActivity(),getString(R.string.notNet));
                }
            }
        });

        cd_safetyOfficer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing needs the idCard from setDataToView and a non-empty name, because both
                // go into addSigner.
                if (TextUtils.isEmpty(idCard)){
                    ToastUtils.show(getActivity(), "安全管理人员身份证为空,请完善信息");
                    return;
                }
                if (TextUtils.isEmpty(mMsafetyOfficerIdEdit.getText().toString())){
                    ToastUtils.show(getActivity(), "管理人员姓名为空");
                    return;
                }
                if(mSignatureUtil!=null){
                    // Clears any earlier signer session before initApi starts a new one.
                    mSignatureUtil.resetAPI();
                }
                mSignatureUtil.initApi(getActivity());
                // Registers one signer: serialNumber, the role label, the typed name, idCard, and
                // the same 30 that popupSignatureBox receives below.
                mSignatureUtil.addSigner(
                        serialNumber,
                        getResources().getString(R.string.safetyOfficer_s),
                        mMsafetyOfficerIdEdit.getText().toString(),
                        idCard,
                        30);
                ToastUtils.showLong(getContext(),"请横屏签名");
                mSignatureUtil.getApi().setOnSignatureResultListener(new OnSignatureResultListener() {

                    @Override
                    public void onSignResult(SignResult signResult) {
                        Bitmap signMap = signResult.signature;
                        // 0 from isReadyToGen means the signature can be used. Any other value
                        // shows a failure toast and clears signPath_s, which blocks submit.
                        if(mSignatureUtil.isReadyToGen()==0){
                            // The previous image and package are deleted first. The new file name
                            // includes the current millis, so each signature gets its own file,
                            // for example pic1700000000000.png.
                            FileUtils.deleteFolderFile(signPath_s);
                            FileUtils.deleteFolderFile(safetyOfficerSignTxt);
                            signPath_s = mSignatureUtil.saveBitmap(signMap,"pic"
                                    + System.currentTimeMillis() + ".png");
                            mIvsafetyOfficer.setImageBitmap(signMap);

                            // The encryption package is stored 500 ms later on the current looper.
                            // Until then, safetyOfficerSignTxt and the flag keep their earlier
                            // values.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    safetyOfficerSignTxt = mSignatureUtil.storageEncryptionPackage();
                                    isHavedSafetyOfficerSignTxt = true;
                                }
                            }, 500);
                        }else{
                            ToastUtils.show(getActivity(),getString(R.string.signature_failure));
                            signPath_s = "";
                        }
                    }

                    @Override
                    public void onCancel(int errorCode, SignatureType signatureType) {

                    }

                    @Override
                    public void onDismiss(int errorCode, SignatureType signatureType) {
                    }
                });
                // Opens the box; its result reaches the listener set just above, which is why the
                // listener is attached first.
                mSignatureUtil.popupSignatureBox(30);

            }
        });



    }

    private void initData() {
        // formId is cleared here, so a formId set before onActivityCreated is lost.
        dataLoaded =0;
        formId = "";
        // recordId falls back to an empty string when the intent has no recordId extra.
        recordId = !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("recordId"))?getActivity().getIntent().getStringExtra("recordId"):"";
        mDeviceInfo = (TZSB_Info) getActivity().getIntent().getSerializableExtra("deviceInfo");
        mWbRecordSz = (WbRecordSz) getActivity().getIntent().getSerializableExtra("WbRecord");
        breakDownReportItem  = (BreakDownReportItem) getActivity().getIntent().getSerializableExtra("modify");
        mGson = new Gson();
        mDialogUtils = new DialogUtils(getActivity());
        mDialogUtils.setOnBackKeyListener();
        mSignatureUtil = SignatureUtil.getInstance();
        // Example: type "a2" with confirmId "F9" gives formId "F9". If the intent also supplied a
        // recordId, that recordId still wins, because recordId is checked first in both requests.
        if("a1".equals(type)){
            recordId = confirmId;
        }else if("a2".equals(type)){
            formId = confirmId;
        }else if("a3".equals(type)){
            id = confirmId;
        }
        // The footer is only forced visible here; getServerData and setDataToView may change it
        // again later.
        if("submit".equals(operation)){
            footer_layout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 上传安全管理人员电子签名数据
     */

    private void upDataToserver() {
        // The loading dialog is closed in onFinished, whatever the outcome.
        mDialogUtils.startDialog(R.layout.dialogview,getString(R.string.loading));
        // Priority is recordId, then formId, then id. confirmId and aType are set to match the
        // endpoint chosen.
        if (!TextUtils.isEmpty(recordId)) {
            mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP() + "/elmt/f/sydwapi/submitSydwInfoA1");
            mRequestParams.addBodyParameter("recordId", recordId);
            confirmId = recordId;
            aType = "a1";
        }else if (!TextUtils.isEmpty(formId)){
            mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP() + "/elmt/f/sydwapi/submitSydwInfoA2");
            mRequestParams.addBodyParameter("formId", formId);
            confirmId = formId;
            aType = "a2";
        }else if (!TextUtils.isEmpty(id)){
            mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP() + "/elmt/f/sydwapi/submitSydwInfoA3");
            mRequestParams.addBodyParameter("id", id);
            confirmId = id;
            aType = "a3";
        }
        //签名图片与签名包以文件上传：xUtils 只在 multipart 时把 File 参数作为文件发送
        mRequestParams.setMultipart(true);
        // Always submits the manager-complete status along with the current opinion text.
        mRequestParams.addBodyParameter("status",ParamConstant.STATUS_MANAGER_COMPLETE);
        mRequestParams.addBodyParameter("useUnitOption",cet_use_unit_option.getText().toString());
        // Attaches the signature image as a file part whenever a path is present.
        if (!TextUtils.isEmpty(signPath_s)){
            mRequestParams.addBodyParameter("safety_officer_photo",new File(signPath_s));

        }
        // The package file is sent whenever its path is known. The sign-info string is added only
        // after the delayed task has set the flag.
        if (!TextUtils.isEmpty(safetyOfficerSignTxt)){
            mRequestParams.addBodyParameter("safety_officer_sign_txt",new File(safetyOfficerSignTxt));
            if(isHavedSafetyOfficerSignTxt){
                String versionName = "";
                try {
                    PackageInfo pi=getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                    if(pi!=null){
                        // The sign-info string is added with the encryption package once the
                        // 500 ms delayed task has stored it. The fields are space separated:
                        // platform, serialNumber (the business id), the literal 2, the current date string, and the app versionName.
                        // versionName stays empty if the package lookup fails.
                        versionName = pi.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String signInfo = "Android "+serialNumber+" 2 "+ DateUtils.getCurDateStr()+" "+versionName;
                mRequestParams.addBodyParameter("safetyOfficerSignInfo",signInfo);
            }

        }
        // The response body is parsed as WbIncreaseResult, and its message is shown as a toast
        // while the activity is still attached.
        x.http().post(mRequestParams,new CustomCommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                // An empty body changes nothing; only the dialog is closed in onFinished.
                if (!TextUtils.isEmpty(result)){
                    Type type = new TypeToken<WbIncreaseResult>(){}.getType();
                    WbIncreaseResult returnResult = mGson.fromJson(result,type);
                    if (getActivity() != null){
                        Toast.makeText(getActivity(),returnResult.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    // Any code that contains the substring SUCC counts as success.
                    if (returnResult.getCode().contains("SUCC")){
                        // After success the local files are removed, the footer is hidden and
                        // signing is disabled. Subscribers then learn which id and type were
                        // confirmed.
                        FileUtils.deleteFolderFile(signPath_s);
                        FileUtils.deleteFolderFile(safetyOfficerSignTxt);
                        isHavedSafetyOfficerSignTxt = false;
                        footer_layout.setVisibility(View.GONE);
                        cd_safetyOfficer.setEnabled(false);
                        IsSubmitBean mIsSubmitBean = new IsSubmitBean();
                        mIsSubmitBean.setConfirmId(confirmId);
                        mIsSubmitBean.setType(aType);
                        EventBus.getDefault().post(mIsSubmitBean);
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
                // onFinished runs after success, error or cancellation, so the dialog closes in
                // every case.
                if (mDialogUtils.isDialogShow()){
                    mDialogUtils.closeDialog();
                }
            }
        });
    }

    /**
     * 从服务器拉取数据
     */
    public void getServerData(){
        // Relies on setStatus having been called first. setDataToView may later override this
        // footer choice based on the bean's status.
        if(ParamConstant.STATUS_MANAGER_COMPLETE.equals(status)){
            footer_layout.setVisibility(View.GONE);
            cd_safetyOfficer.setEnabled(false);
        }else{
            footer_layout.setVisibility(View.VISIBLE);
        }
        // Without a network only a toast is shown and no request is made.
        if(NetUtils.isNetworkConnected(getActivity())){
            mDialogUtils.startDialog(R.layout.dialogview,getString(R.string.loading));
            // Uses the same id priority as upDataToserver, each with its own read endpoint.
            if (!TextUtils.isEmpty(recordId)){
                mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP() +"/elmt/f/sydwapi/getSydwInfoA1");
                mRequestParams.addBodyParameter("recordId",recordId);
            }else if (!TextUtils.isEmpty(formId)){
                if (TextUtils.isEmpty(formId)){
                    if (mDialogUtils.isDialogShow()){
                        mDialogUtils.closeDialog();
                    }
                    return;
                }
                mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP() +"/elmt/f/sydwapi/getSydwInfoA2");
                mRequestParams.addBodyParameter("formId",formId);
            }else if(!TextUtils.isEmpty(id)){
                mRequestParams = RequestParamsCustom.createRequestParams(MyApplication.curApp.getLOCALHOST_IP() +"/elmt/f/sydwapi/getSydwInfoA3");
                mRequestParams.addBodyParameter("id",id);
            }else {
                if (mDialogUtils.isDialogShow()){
                    mDialogUtils.closeDialog();
                }
                return;
            }
            x.http().get(mRequestParams,new CustomCommonCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result) && getActivity() != null){
                        // Parses a Result that wraps a list of ManagerBean.
                        Type type = new TypeToken<Result<ManagerBean>>(){}.getType();
                        Result<ManagerBean> returnResult = mGson.fromJson(result,type);
                        if (returnResult.getCode().contains("SUCC")){
                            dataLoaded = 1;
                            List<ManagerBean> list = returnResult.getList();
                            // Only the first ManagerBean is shown; any further entries are
                            // ignored. dataLoaded becomes 1 on any SUCC response, even one with an
                            // empty list.
                            if (list.size()>0){
                                ManagerBean bean = list.get(0);
                                setDataToView(bean);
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

                    if (mDialogUtils.isDialogShow()){
                        mDialogUtils.closeDialog();
                    }
                }
            });
        }else{
            ToastUtils.show(getActivity(),getString(R.string.notNet));
        }
    }

    /**
     * 将获取数据设置到view上
     *
     * @param mBean
     */
    public void setDataToView(ManagerBean mBean) {
        // The business id becomes serialNumber, which signing and submit use later.
        serialNumber = mBean.getBusinessId();
        cet_use_unit_option.setText(mBean.getUseUnitOption());
        safetyOfficerPhoto=mBean.getSafetyOfficerPhoto();
        safetycerName = mBean.getSafetyOfficerName();
        // The confirm date is shown only when confirmTime is non-empty and status is
        // manager-complete.
        if(!TextUtils.isEmpty(mBean.getConfirmTime())&&ParamConstant.STATUS_MANAGER_COMPLETE.equals(status)){
            mLLOkDate.setVisibility(View.VISIBLE);
            confirmTime = mBean.getConfirmTime();
            mTvOkDate.setText(confirmTime);
        }

        safetyOfficerId=mBean.getSafetyOfficerId();
        // An officer id of "0" takes the name and idCard from the logged-in user's profile. Any
        // other id is matched against the fid values in the safety list.
        if("0".equals(safetyOfficerId)){
            PersonalBean personalBean = MyApplication.curApp.getPersonal();
            if(personalBean != null){
                safetycerName = personalBean.getName();
                idCard = personalBean.getIdCard();

            }
        }else{
            if(mBean.getSafetyList() != null){
                for (FileManagerBean fileManagerBean : mBean.getSafetyList()) {
                    // Example: officer id "7" and a list entry with fid "7" named A with idCard B
                    // give name A and idCard B. With no match, the bean's officer name stays and
                    // idCard keeps its earlier value.
                    if(this.safetyOfficerId != null && this.safetyOfficerId.equals(fileManagerBean.getFid())){
                        safetycerName = fileManagerBean.getName();
                        // An empty idCard in the matching entry does not overwrite the current
                        // one.
                        if(!TextUtils.isEmpty(fileManagerBean.getIdCard())){
                            idCard  = fileManagerBean.getIdCard();
                        }

                    }

                }


            }

        }
        mMsafetyOfficerIdEdit.setText(safetycerName);
        // The caption is updated only when a name was found.
        if(!TextUtils.isEmpty(safetycerName)){
            mTvsafetyOfficer.setText(safetycerName+getResources().getString(R.string.signature));
        }
        // A bean status of "1" shows the footer. Any other value hides it and disables signing.
        if("1".equals(mBean.getStatus())){
            footer_layout.setVisibility(View.VISIBLE);
        }else{
            footer_layout.setVisibility(View.GONE);
            cd_safetyOfficer.setEnabled(false);
        }
        String url = MyApplication.curApp.getLOCALHOST_IP() + "/elmt";
        // The stored signature image is loaded only when the bean names an officer and has a photo
        // path.
        if(!TextUtils.isEmpty(mBean.getSafetyOfficerId())){//安全管理员人员
            if(!TextUtils.isEmpty(safetyOfficerPhoto)){
                Glide.with(getActivity()).load(url+safetyOfficerPhoto).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvsafetyOfficer);
            }
        }else{
            if(!TextUtils.isEmpty(safetyOfficerName)){
                mMsafetyOfficerIdEdit.setText(safetyOfficerName);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the temporary signature files when the fragment is destroyed.
        FileUtils.deleteFolderFile(signPath_s);
        FileUtils.deleteFolderFile(safetyOfficerSignTxt);
    }

    /**
     * Stores s under "type", together with confirmId and from, for onCreate to read.
     */
    public static ManagerFragment newInstance(String s, String confirmId, String from) {
        ManagerFragment fragment = new ManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", s);
        bundle.putString("confirmId", confirmId);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initData overwrites recordId and formId, so the id setters only take effect when called
     * after onActivityCreated and before getServerData.
     */
    public void setmRecordId(String mRecordId) {
        this.recordId = mRecordId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gives the host the footer so it can change its visibility.
     */
    public LinearLayout getFooter_layout() {
        return footer_layout;
    }

    /**
     * Read by getServerData and setDataToView to choose between read-only and editable display.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
