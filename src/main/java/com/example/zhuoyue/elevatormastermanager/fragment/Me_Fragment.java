/*
 * Shows the user's name and photo from the application's personal record and turns taps on five
 * menu rows into screens. onCreate takes the shared application instance. onActivityCreated calls
 * initViews, which fills the header, looks up the rows and registers this fragment as the one
 * click listener for all of them. onClick dispatches by view id: the hotline row opens a dialog
 * fragment and the other four start activities. Each time the fragment resumes, onResume shows the
 * record's in-memory photo bitmap if there is one.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.AboutUsActivity;
import com.example.zhuoyue.elevatormastermanager.activity.ChangePasswordActivity;
import com.example.zhuoyue.elevatormastermanager.activity.FeedBackActivity;
import com.example.zhuoyue.elevatormastermanager.activity.SettingActivity;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

/**
 * 我的Fragment
 */
public class Me_Fragment extends Fragment implements View.OnClickListener {

    private ImageView myHead;
    private TextView mUserName;
    private Gson mGson;
    private RequestParams mRequestParams;
    /**
     * The five tappable rows; each one is handled in the single onClick below.
     */
    private LinearLayout mCustomeLayout, mFeedBackLayout, mAboutUs, mSettingCardLayout,mChangePassword;

    private MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and onResume both dereference app, so it has to be set here before the view is
        // built.
        app = MyApplication.curApp;
        mGson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.me_layout, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView returned the inflated layout, and views
        // can only be looked up after that.
        initViews(this.getView());

    }

    private void initViews(View view) {
        myHead = (ImageView) view.findViewById(R.id.iv_my_head);
        mUserName = (TextView) view.findViewById(R.id.me_username_txt);
        // With no personal record (not logged in, or after the process was restored) the name and
        // photo stay empty.
        if (null != app.getPersonal()) {
            mUserName.setText(app.getPersonal().getName());
            if (!TextUtils.isEmpty(app.getPersonal().getPhoto())) {

                // The photo URL is the server address, then "/elmt", then the stored path; for
                // example, the path "/upload/a.jpg" gives address + "/elmt/upload/a.jpg".
                // DiskCacheStrategy.ALL keeps the loaded image on disk, and if loading fails the
                // head_res placeholder is shown instead.
                Glide.with(getActivity()).load(app.getLOCALHOST_IP() + "/elmt" + app.getPersonal().getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.head_res).into(myHead);

            }
        }
        mCustomeLayout = (LinearLayout) view.findViewById(R.id.customer_service_hotline);
        mFeedBackLayout = (LinearLayout) view.findViewById(R.id.me_feedBack_Layout);
        mAboutUs = (LinearLayout) view.findViewById(R.id.about_us);
        mSettingCardLayout = (LinearLayout) view.findViewById(R.id.me_setting_Layout);
        mChangePassword = (LinearLayout) view.findViewById(R.id.me_change_password_Layout);
        // This must come after the five lookups, because registerListener calls setOnClickListener
        // on each field.
        registerListener();
    }

    private void registerListener() {
        mCustomeLayout.setOnClickListener(this);
        mFeedBackLayout.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mSettingCardLayout.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids that are not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.customer_service_hotline:
                showCustomerDialogFragment();
                break;
            case R.id.me_feedBack_Layout:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.me_setting_Layout:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.me_change_password_Layout:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
        }
    }

    /**
     * 客服热线弹窗
     */
    private void showCustomerDialogFragment() {
        CustomerDialogFragment customerDialogFragment = new CustomerDialogFragment();
        // Each tap creates a new dialog instance and shows it under a fixed tag in the fragment
        // manager.
        customerDialogFragment.show(getFragmentManager(), "CustomerDialogFragment");
    }

    /**
     * Shows a warning dialog. Confirm dismisses it and ends the whole process with System.exit(0).
     * Cancel only dismisses it.
     */
    private void showQuitDialog() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);

        pDialog.setTitleText(getString(R.string.quit));
        pDialog.setConfirmText(getString(R.string.confirm));
        pDialog.setCancelText(getString(R.string.cancel));

        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismiss();
                System.exit(0);
            }
        });

        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismiss();
            }
        });
        pDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // myHead was assigned in initViews, which runs before the first onResume. A bitmap held on
        // the record is set directly, so it needs no network load.
        if (null != app.getPersonal()) {
            if (null != app.getPersonal().getPhotoBitmap()) {
                myHead.setImageBitmap(app.getPersonal().getPhotoBitmap());
            }
        }

    }

    /**
     * 为空时返回空串
     */
    private String getContent(String str) {
        // Both null and "" give "". Any other string is returned as it is.
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
