/*
 * Shows five fixed photo slots for one maintenance record, fills them from the server, and opens a
 * zoomable preview when a slot that has a photo is tapped. onCreate reads the intent extras,
 * builds the slots and starts the GET request in initData, and then creates the adapter in
 * initView. The response callback writes titles and full photo addresses into mData, placing each
 * by its numeric photo type, and refreshes the adapter. checkPermissions asks for storage and
 * camera access on API 23 and above, and onRequestPermissionsResult records the outcome in
 * hasPermission.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.RecyclerAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.ImageViewInfo;
import com.example.zhuoyue.elevatormastermanager.bean.PictureBean;
import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;
import com.example.zhuoyue.elevatormastermanager.bean.Result;
import com.example.zhuoyue.elevatormastermanager.http.CustomCommonCallback;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.DialogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.FileUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ImageLoader;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.PermissionHelper;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpPictureActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * TextView 标题
	 */
	private TextView mTitleTxt;
	/**
	 * 返回键按钮
	 */
	private ImageView mBackImg;
	/**
	 * 照片
	 */
	private List<PictureBean> mData = new ArrayList<>();
	/**
	 * 照片列表适配器
	 */
	private RecyclerAdapter mAdapter;
	/**
	 * 照片列表
	 */
	private RecyclerView mRecyclerView;

	private MyApplication app;
	private int choosePosition;
	private String recordId;
	private DialogUtils dialogUtils;
	private RequestParams mRequestParams;
	private Gson mGson;

	private int status;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_picture);
		mGson = new Gson();
		dialogUtils = new DialogUtils(this);
		dialogUtils.setOnBackKeyListener();
		mHelper = new PermissionHelper(this);
		app = MyApplication.curApp;
		// Gives -1 when the intent has no "status" extra.
		status = getIntent().getIntExtra("status", -1);
		// initData starts the request before initView creates mAdapter. The notifyDataSetChanged
		// call in the callback depends on the response being delivered after onCreate has
		// returned.
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		mTitleTxt = (TextView) findViewById(R.id.head_title_name);
		mBackImg = (ImageView) findViewById(R.id.head_back_img);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mTitleTxt.setText("维保图片");
		mBackImg.setOnClickListener(this);
		mAdapter = new RecyclerAdapter<PictureBean>(this, mData, R.layout.item_up_pic) {
			@Override
			public void convert(final RecycleHolder holder, final PictureBean data, final int position) {
				// An empty list draws nothing. In practice mData always holds the five slots built
				// in initData.
				if (mData.size() == 0) {
					return;
				}
				holder.setText(R.id.tv_title, StrKit.getContent(data.getTitle()));
				// A slot with a photo shows the image and the right-hand marker and hides the top
				// placeholder; an empty slot shows the reverse.
				if (!TextUtils.isEmpty(data.getUploadFile())) {
					holder.findView(R.id.im_camera).setVisibility(View.VISIBLE);
					holder.findView(R.id.im_camera_top).setVisibility(View.GONE);
					holder.findView(R.id.im_camera_right).setVisibility(View.VISIBLE);
					holder.setImageNet(UpPictureActivity.this, R.id.im_camera, data.getUploadFile(), 0, R.id.im_camera_top);
				} else {
					holder.findView(R.id.im_camera).setVisibility(View.GONE);
					holder.findView(R.id.im_camera_top).setVisibility(View.VISIBLE);
					holder.findView(R.id.im_camera_right).setVisibility(View.GONE);
				}
				holder.findView(R.id.cv_camera).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Taps on empty slots are ignored.
						if (TextUtils.isEmpty(data.getUploadFile())) {
							return;
						}
						// Builds one preview entry for every slot and puts a placeholder drawable
						// in each empty one, so that preview indices line up with adapter
						// positions. Example: with photos in slots 0 and 2, tapping slot 2 opens a
						// 5-item preview at index 2, which is that photo.
						List<ImageViewInfo> url = new ArrayList<>();
						for (int i = 0; i < mData.size(); i++) {
							if (!TextUtils.isEmpty(mData.get(i).getUploadFile())) {
								url.add(new ImageViewInfo(mData.get(i).getUploadFile()));
							} else {
								String pngPath = FileUtils.imageTranslateUri(UpPictureActivity.this, R.drawable.no_data_1);
								url.add(new ImageViewInfo(pngPath));
							}
						}
						if (url.size() != 0) {
							GPreviewBuilder.from(UpPictureActivity.this)
									.setData(url)
									.setCurrentIndex(position)
									.setSingleFling(true)
									.setDrag(true)
									.setType(GPreviewBuilder.IndicatorType.Number)
									.start();//启动
						}
					}
				});
			}
		};
		mRecyclerView.setAdapter(mAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}


	private void initData() {
		ZoomMediaLoader.getInstance().init(new ImageLoader());//初始化图片加载器
		recordId = getIntent().getStringExtra("recordId");
		// Slot order is machine room, car top, pit, maintenance sheet, sign-in. Slot i takes the
		// server photo whose type is i + 1.
		for (int i = 0; i < 5; i++) {
			PictureBean upPictureBean = new PictureBean();
			if (i == 0) {
				upPictureBean.setTitle("机房");
			} else if (i == 1) {
				upPictureBean.setTitle("轿顶");
			} else if (i == 2) {
				upPictureBean.setTitle("底坑");
			} else if (i == 3) {
				upPictureBean.setTitle("维保单");
			} else if (i == 4) {
				upPictureBean.setTitle("签到");
			}
			this.mData.add(upPictureBean);
		}
		if (NetUtils.isNetworkConnected(this)) {
			mRequestParams = RequestParamsCustom.createRequestParams(myApplication.getLOCALHOST_IP() + "/elmt/f/sydwapi/findMaintenanceRecordPhoto");
			// The loading dialog opened here is closed in onFinished, whether the request succeeds
			// or fails.
			dialogUtils.startDialog(R.layout.dialogview, getString(R.string.loading));
			mRequestParams.addParameter("recordId", recordId);
			x.http().get(mRequestParams, new CustomCommonCallback<String>() {
				@Override
				public void onSuccess(String s) {
					if (!TextUtils.isEmpty(s)) {
						Type type = new TypeToken<Result<PictureBean>>() {
						}.getType();
						Result<PictureBean> mResult = mGson.fromJson(s, type);//解析成Result<PictureBean>
						//先判断服务器返回code
						if (mResult.getCode().contains("SUCC")) {
							ArrayList<PictureBean> mList = (ArrayList<PictureBean>) mResult.getList();
							if (mList.size() > 0) {
								for (int i = 0; i < mList.size(); i++) {
									PictureBean pictureBean = mList.get(i);
									if (!TextUtils.isEmpty(pictureBean.getPhotoType())) {
										try {
											// photoType is a 1-based slot number: "3" goes to
											// mData index 2, the pit. A non-numeric type, or a
											// number outside 1 to 5, throws; the exception is
											// caught and printed, and the loop goes on. This local
											// variable hides the field of the same name.
											int choosePosition = Integer.parseInt(pictureBean.getPhotoType());
											if (!TextUtils.isEmpty(pictureBean.getTitle())) {
												mData.get(choosePosition - 1).setTitle(pictureBean.getTitle());
											}
											if (!TextUtils.isEmpty(pictureBean.getUploadFile())) {
												// The server returns a relative path, which is
												// prefixed with the host and "/elmt":
												// "/upload/a.jpg" becomes host +
												// "/elmt/upload/a.jpg".
												mData.get(choosePosition - 1).setUploadFile(myApplication.getLOCALHOST_IP() + "/elmt" + pictureBean.getUploadFile());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
							// Runs after any successful code, even when the list is empty, so the
							// titles set in initData are drawn.
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					super.onError(throwable, b);
				}

				@Override
				public void onFinished() {
					if (dialogUtils.isDialogShow()) {
						dialogUtils.closeDialog();
					}
				}

				@Override
				public void onCancelled(CancelledException e) {

				}
			});
		} else {
			// Without a network, only a toast is shown. No dialog opens and the slots stay empty.
			ToastUtils.show(this, getString(R.string.notNet));
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_back_img:
				finish();
				break;

		}
	}

	/**
	 * android 6.0 权限(动态权限)
	 */
	private void checkPermissions() {
		//版本判断
		if (Build.VERSION.SDK_INT >= 23) {
			// Below API 23 nothing happens and hasPermission stays false. Above it, both
			// permissions already granted sets the flag. Otherwise both are requested under
			// REQUEST_PERMISSION, and the answer arrives in onRequestPermissionsResult.
			if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED//是否获得读写手机存储权限
					&& checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED) {//是否获得相机权限
				hasPermission = true;
			} else {//没有,申请权限
				requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, REQUEST_PERMISSION);
			}
		}
	}

	private boolean hasPermission;
	PermissionHelper mHelper;

	private static final int CODE_CAMERA_REQUEST = 0xa1;
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	private static final int CODE_RESULT_REQUEST = 0xa2;
	/**
	 * Must match the code passed to requestPermissions in checkPermissions, because
	 * onRequestPermissionsResult acts only on this value.
	 */
	private static final int REQUEST_PERMISSION = 100;
	private static final int REQUEST_CROP = 101;//裁剪
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
	private String currentLocalAddress;
	private String currentTime;
	private String dirName = "/wakerparkPic";


	/**
	 * 动态运行权限回调方法
	 *
	 * @param requestCode  请求码
	 * @param permissions  申请的权限
	 * @param grantResults 授权结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION) {
			// Only the first result, the storage permission, decides hasPermission. The camera
			// result is not checked here.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				hasPermission = true;
			} else {
				Toast.makeText(this, "权限授予失败！", Toast.LENGTH_SHORT).show();
				hasPermission = false;
			}
		}
	}


	private boolean isDialog = false;

}
