/*
 * Compares the release described by MyConstant.UPDATE with the installed version code and offers
 * an update when it is newer. Choosing to update downloads the package with xUtils into the app's
 * external files directory, with a horizontal progress dialog. The file is then handed to the
 * system installer through a FileProvider URI. One shared instance is used through
 * getUpdateManager.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.example.zhuoyue.elevatormastermanager.bean.Update;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 版本更新：比较 MyConstant.UPDATE 与当前版本，有新版本时提示下载并安装。
 */
public class UpdateManager {

    private static final UpdateManager updateManager = new UpdateManager();

    public static UpdateManager getUpdateManager() {
        return updateManager;
    }

    //isShowMsg：已是最新版本时是否提示
    public void checkAppUpdate(final Context context, boolean isShowMsg) {
        final Update update = MyConstant.UPDATE;
        // A null UPDATE counts as no update; for example, a release code of 12 against an
        // installed 11 shows the dialog, while 11 against 11 does not.
        if (update != null && update.getVersionCode() > getVersionCode(context)) {
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + update.getVersionName())
                    .setMessage(update.getUpdateLog())
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(context, update.getDownloadUrl());
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (isShowMsg) {
            ToastUtils.show(context, "当前已是最新版本");
        }
    }

    private int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives 0, so any positive release code counts as newer.
            return 0;
        }
    }

    private void download(final Context context, String url) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle("正在下载");
        progress.setCancelable(false);
        progress.show();
        RequestParams params = new RequestParams(url);
        // The file name is fixed, so each download overwrites the previous package.
        params.setSaveFilePath(new File(context.getExternalFilesDir(null), "update.apk").getPath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Called repeatedly; both values are narrowed to int for the dialog.
                progress.setMax((int) total);
                progress.setProgress((int) current);
            }

            @Override
            public void onSuccess(File result) {
                install(context, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(context, "下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the progress dialog closes in each
                // case.
                progress.dismiss();
            }
        });
    }

    private void install(Context context, File apk) {
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared in the manifest.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context; the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
