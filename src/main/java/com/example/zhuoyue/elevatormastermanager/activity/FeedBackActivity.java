/*
 * Collects feedback text and up to three pictures and posts them as one multipart request. A
 * camera picture is written into a file named before the camera starts. A gallery picture is
 * copied into a new file in the app's external files directory. Either way, onActivityResult wraps
 * the file path in a PictureBean in the list shared with the adapter. The add button is disabled
 * when the list reaches the limit and re-enabled by the adapter's delete callback, and submit
 * reads every path from that same list.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.UpPhotoAdapter;
import com.example.zhuoyue.elevatormastermanager.bean.PictureBean;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.PermissionHelper;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 意见反馈：文字加最多三张图片。
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Two distinct request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 0xa0;
    private static final int REQUEST_ALBUM = 0xa1;
    /**
     * Once three pictures are listed, the add button is disabled and its click handler also
     * refuses, so at most three files are sent.
     */
    private static final int MAX_PICTURES = 3;

    private EditText mContentEdit;
    private Button mAddPictureBtn;
    private UpPhotoAdapter mAdapter;
    /**
     * Handed to the adapter at construction; after an add, notifyDataSetChanged refreshes the
     * display.
     */
    private final ArrayList<PictureBean> mData = new ArrayList<>();
    private PermissionHelper mHelper;
    private DialogUtils mDialogUtils;
    /**
     * Target file of the pending camera shot; it is set just before the camera starts and read in
     * onActivityResult.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        TextView mTitleTxt = (TextView) findViewById(R.id.head_title_name);
        ImageView mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mContentEdit = (EditText) findViewById(R.id.et_feedback_content);
        mAddPictureBtn = (Button) findViewById(R.id.btn_add_picture);
        Button mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_picture);
        mTitleTxt.setText("意见反馈");
        mHelper = new PermissionHelper(this);
        mDialogUtils = new DialogUtils(this);

        mAdapter = new UpPhotoAdapter(mData, this, 0);
        mAdapter.setOnDeleteClickListener(new UpPhotoAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(Integer backType) {
                // Re-enabled on any delete; the size check in onClick still guards the limit.
                mAddPictureBtn.setEnabled(true);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mBackImg.setOnClickListener(this);
        mAddPictureBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_img:
                finish();
                break;
            case R.id.btn_add_picture:
                // Example: with 3 pictures listed, 3 >= 3, so the toast shows and no chooser
                // opens.
                if (mData.size() >= MAX_PICTURES) {
                    ToastUtils.show(this, "最多上传" + MAX_PICTURES + "张图片");
                    return;
                }
                choosePicture();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void choosePicture() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera entry; any other index opens the gallery picker.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQUEST_ALBUM);
                        }
                    }
                }).show();
    }

    private void takePhoto() {
        // The camera starts only inside doAfterGrand, after the permission is granted; the grant
        // result reaches the helper through onRequestPermissionsResult below.
        mHelper.requestPermissions("请授予[相机]权限！", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                mCameraFile = newPictureFile();
                // FileProvider gives the camera app a content URI for the file; the authority must
                // match a provider declared for this package, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(FeedBackActivity.this, getPackageName() + ".fileprovider", mCameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Grants the camera app write access to the URI so it can save the photo into the
                // file.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void doAfterDenied(String... permission) {
                ToastUtils.show(FeedBackActivity.this, "未授予相机权限");
            }
        }, Manifest.permission.CAMERA);
    }

    private File newPictureFile() {
        // The millisecond timestamp gives each picture its own name, so a later picture does not
        // overwrite an earlier one.
        return new File(getExternalFilesDir(null), "feedback" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = null;
        if (requestCode == REQUEST_CAMERA) {
            file = mCameraFile;
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The picked image is copied into an app file so the upload only needs a file path;
            // try-with-resources closes both streams even when the copy fails.
            file = newPictureFile();
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                IOUtil.copy(in, out);
            } catch (IOException e) {
                ToastUtils.show(this, "图片读取失败");
                // Returns without adding a picture.
                return;
            }
        }
        // A camera file exists only if the camera app wrote to it; file stays null for a gallery
        // result without data.
        if (file != null && file.exists()) {
            PictureBean picture = new PictureBean();
            picture.setPhotoType1("3");
            // The same local path serves as both the upload and the download path.
            picture.setUploadFile(file.getAbsolutePath());
            picture.setDownloadPath(file.getAbsolutePath());
            mData.add(picture);
            mAdapter.notifyDataSetChanged();
            // Example: the third picture makes the size 3, and 3 < 3 is false, so the button is
            // disabled.
            mAddPictureBtn.setEnabled(mData.size() < MAX_PICTURES);
        }
    }

    private void submit() {
        // The text is trimmed, so input of only spaces counts as empty and stops the submit.
        String content = mContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请输入反馈内容");
            return;
        }
        if (!NetUtils.isNetworkConnected(this)) {
            ToastUtils.show(this, getString(R.string.notNet));
            return;
        }
        mDialogUtils.startDialog(R.layout.dialogview, getString(R.string.loading));
        RequestParams params = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + MyConstant.FEED_BACK);
        // Multipart is needed to carry the file parts.
        params.setMultipart(true);
        params.addBodyParameter("content", content);
        // Each picture is added under the same name "files", so the request carries one part per
        // picture; with no pictures only the content is sent.
        for (PictureBean picture : mData) {
            params.addBodyParameter("files", new File(picture.getUploadFile()));
        }
        x.http().post(params, new CustomCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result<Object> back = new Gson().fromJson(result, new TypeToken<Result<Object>>() {
                }.getType());
                ToastUtils.show(FeedBackActivity.this, back.getMessage());
                // The server message is shown whatever the code, but the screen closes only on a
                // code containing "SUCC".
                if (back.getCode().contains("SUCC")) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.show(FeedBackActivity.this, getString(R.string.network_Error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mDialogUtils.closeDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to the helper, which calls the listener given in takePhoto.
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
