/*
 * Requests runtime permissions for an activity or a fragment and reports the outcome to a
 * PermissionListener. requestPermissions sends only the permissions not yet granted. If the system
 * says any of them needs an explanation, it first shows the rationale text in a dialog. The host
 * must forward onRequestPermissionsResult to handleRequestPermissionsResult, which then calls the
 * listener. Only one listener is held, so a new request replaces the previous one.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请。
 */
public class PermissionHelper {

    /**
     * Tags requests from this helper; results with any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x110;

    private final Activity mActivity;
    private final Fragment mFragment;
    private PermissionListener mListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public PermissionHelper(Fragment fragment) {
        // The fragment must be attached, since its activity is used for the permission checks.
        mActivity = fragment.getActivity();
        mFragment = fragment;
    }

    public void requestPermissions(String rationale, PermissionListener listener, final String... permissions) {
        mListener = listener;
        final List<String> denied = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // True if any denied permission should be explained to the user first.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        if (denied.isEmpty()) {
            // If everything is already granted, the listener is called at once with the full list
            // and no system request is made.
            listener.doAfterGrand(permissions);
            return;
        }
        if (showRationale) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(rationale)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(denied.toArray(new String[0]));
                        }
                    })
                    .show();
        } else {
            request(denied.toArray(new String[0]));
        }
    }

    private void request(String[] permissions) {
        // Going through the fragment sends the result to the fragment's onRequestPermissionsResult
        // instead of the activity's.
        if (mFragment != null) {
            mFragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            // When all are granted, reports every permission of this result; otherwise only the
            // denied ones go to doAfterDenied.
            mListener.doAfterGrand(permissions);
        } else {
            mListener.doAfterDenied(denied.toArray(new String[0]));
        }
    }

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }
}
