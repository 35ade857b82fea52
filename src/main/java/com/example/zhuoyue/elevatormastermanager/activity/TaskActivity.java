/*
 * Hosts the app's main screen: a pager of four fragments switched by a bottom radio group, a
 * header whose title and right-hand link follow the selected tab, and a side drawer. onCreate
 * registers the activity with the application object, builds the views and fragments, and then
 * wires the drawer button. Each radio id maps to a fixed page index from 0 to 3, which must match
 * the order in which initViews adds the fragments. selectItem sends drawer menu ids to other
 * screens, a dialog, or an update check that fetches and caches update data. Back presses close
 * the drawer first; otherwise a second press within 2000 ms exits the app, and exit() uses the
 * same timing.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.MyFragmentPagerAdapter;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.Update;
import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;
import com.example.zhuoyue.elevatormastermanager.fragment.CustomerDialogFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ElevatorFileFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.ElevatorRepairFragment;
import com.example.zhuoyue.elevatormastermanager.fragment.Me_Fragment;
import com.example.zhuoyue.elevatormastermanager.fragment.RepairRecordsViewPage;
import com.example.zhuoyue.elevatormastermanager.http.RequestParamsCustom;
import com.example.zhuoyue.elevatormastermanager.utils.AppManager;
import com.example.zhuoyue.elevatormastermanager.utils.LogUtils;
import com.example.zhuoyue.elevatormastermanager.utils.NetUtils;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.utils.UpdateManager;
import com.example.zhuoyue.elevatormastermanager.view.LinViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 说明:我的任务界面
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout head;
	private TextView mTitleTxt;
	private ImageView mBackImg;
	private LinViewPager mViewPager;//ViewPager
	private RadioGroup mFooterRg;//底部的RadioGroup
	private DrawerLayout mDrawerLayout;
	private ElevatorFileFragment elevatorFileFragment;//电梯档案
	private RepairRecordsViewPage repairRecordsViewPage;//维保确认
	private ElevatorRepairFragment elevatorRepairFragment;//电梯报修
	private Me_Fragment meFragment;//我的
	private ArrayList<Fragment> mFragmentList;
	private RadioButton mElevatorFile;
	private RadioButton mMaintenanceConfirm;
	private RadioButton mRepair;
	/**
	 * Set to the creation time, so the 2000 ms window in onKeyDown and exit() is already open when
	 * the activity starts: a back press within 2 s of creation exits at once without the toast.
	 */
	private long mExitTime = System.currentTimeMillis();
	private RadioGroup mRadioGroup;
	private TextView mTvRight;
	private Gson mGson;
	private RequestParams mRequestParams;
	public static boolean isForeground = false;
	MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		app = MyApplication.curApp;
		mGson = new Gson();
		// Registers this instance with the application before any view is built, so code holding
		// the application object can reach the activity from here on.
		app.setMainActivity(this);
		initViews();
		initListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.tdt0755.bluelock.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initViews() {
		head = (RelativeLayout) findViewById(R.id.head);
		mTitleTxt = (TextView) findViewById(R.id.head_title_name);
		mBackImg = (ImageView) findViewById(R.id.head_back_img);
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.personal_center);
		mBackImg.setImageBitmap(b);
		// The header image is hidden here, so the drawer-opening click set in initListener only
		// fires if something later makes the image visible.
		mBackImg.setVisibility(View.GONE);
		mTitleTxt.setText(getString(R.string.app_name));
		mViewPager = (LinViewPager) findViewById(R.id.task_viewpager);
		mFooterRg = (RadioGroup) findViewById(R.id.footer_group);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setOnClickListener(this);
		// Shown at start because the first page shown is index 1, the maintenance-confirm tab,
		// which is the only tab that shows this link.
		mTvRight.setVisibility(View.VISIBLE);
		mElevatorFile = (RadioButton) findViewById(R.id.rbtn_elevator_file);
		mMaintenanceConfirm = (RadioButton) findViewById(R.id.rbtn_maintenance_confirm);
		mRepair = (RadioButton) findViewById(R.id.rbtn_repair);
		// Looks up the same id as mFooterRg, so both fields refer to one view; the check listener
		// is attached through this one.
		mRadioGroup = (RadioGroup) findViewById(R.id.footer_group);
		mFragmentList = new ArrayList<>();
		elevatorFileFragment = new ElevatorFileFragment();
		repairRecordsViewPage = RepairRecordsViewPage.newInstance("1");
		elevatorRepairFragment = new ElevatorRepairFragment();
		meFragment = new Me_Fragment();
		// Insertion order fixes the page indices: 0 elevator file, 1 repair records, 2 elevator
		// repair, 3 me. MyCheckChangeListener switches by these numbers.
		mFragmentList.add(elevatorFileFragment);
		mFragmentList.add(repairRecordsViewPage);
		mFragmentList.add(elevatorRepairFragment);
		mFragmentList.add(meFragment);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
		// Setting the page directly does not fire the radio listener, so the title stays app_name
		// until the user picks a tab.
		mViewPager.setCurrentItem(1);
		// With 4 pages, the current page plus 3 offscreen keeps every fragment alive, so switching
		// tabs does not rebuild them.
		mViewPager.setOffscreenPageLimit(3);//设置fragment缓存3个页面，默认值为1;缓存数量+当前页面数量=总数量
		mRadioGroup.setOnCheckedChangeListener(new MyCheckChangeListener());
	}

	private void initListener() {
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.START);
			}
		});
	}

	/**
	 * 侧滑抽屉实现切换界面
	 *
	 * @param itemId 被点击条目的id
	 */
	private void selectItem(int itemId) {
		switch (itemId) {
			//修改密码
			case R.id.me_change_password_Layout:
				startActivity(new Intent(this, ChangePasswordActivity.class));
				break;
			//版本检查
			case R.id.me_checkUpdate_Layout:
				// With no network, only a toast is shown. With a network, a cached
				// MyConstant.UPDATE is checked at once with true; otherwise it is fetched first
				// and then checked with false.
				if (NetUtils.isNetworkConnected(this)) {
					if (MyConstant.UPDATE != null) {
						UpdateManager.getUpdateManager().checkAppUpdate(this, true);
					} else {//请求更新信息
						// The address is the application's host plus "/update.json", sent as a
						// POST.
						mRequestParams = RequestParamsCustom.createRequestParams(app.getLOCALHOST_IP() + "/update.json");
						x.http().post(mRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String s) {
								LogUtils.e("bm", s);
								// An empty body is ignored. Otherwise the parsed Update is kept in
								// the static MyConstant.UPDATE, so later taps skip the request. A
								// failed request leaves it null, so the next tap tries again.
								if (!TextUtils.isEmpty(s)) {
									Type type = new TypeToken<Update>() {
									}.getType();
									MyConstant.UPDATE = mGson.fromJson(s, type);
									UpdateManager.getUpdateManager().checkAppUpdate(TaskActivity.this, false);
								}
							}

							@Override
							public void onError(Throwable throwable, boolean b) {
							}

							@Override
							public void onCancelled(CancelledException e) {
							}

							@Override
							public void onFinished() {

							}
						});
					}
				} else {
					ToastUtils.showShort(TaskActivity.this, R.string.notNet);
				}
				break;
			//客服电话
			case R.id.customer_service_hotline:
				CustomerDialogFragment customerDialogFragment = new CustomerDialogFragment();
				// The tag names the dialog in the fragment manager so it can be found there later.
				customerDialogFragment.show(getSupportFragmentManager(), "CustomerDialogFragment");
				break;
			//意见与反馈
			case R.id.me_feedBack_Layout:
				startActivity(new Intent(this, FeedBackActivity.class));
				break;
			//常见问题
			case R.id.common_problems:
				startActivity(new Intent(this, CommonProblemsActivity.class));
				break;
			//关于我们
			case R.id.about_us:
				startActivity(new Intent(this, AboutUsActivity.class));
				break;
			case R.id.me_setting_Layout:
				startActivity(new Intent(this,SettingActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * 取消抽屉的scrollbar
	 *
	 * @param navigationView 侧滑抽屉
	 */
	private void removeNavigationViewScrollbar(NavigationView navigationView) {
		if (navigationView != null) {
			// Takes the first child of the navigation view as its menu list and turns off the
			// list's vertical scrollbar. A null view or a missing child leaves everything
			// unchanged.
			NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
			if (navigationMenuView != null) {
				navigationMenuView.setVerticalScrollBarEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Does nothing because this listener is registered only on tv_right; the back image
			// has its own listener from initListener.
			case R.id.head_back_img:
				break;
			case R.id.tv_right:
				Intent intent = new Intent(this, AuditHistoryActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 监听底部RadioGroup的改变
	 */
	private class MyCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab sets the title, jumps to its page without animation, and sets the right
			// link's visibility. Only maintenance confirm shows the link, which opens
			// AuditHistoryActivity.
			switch (checkedId) {
				//维保确认
				case R.id.rbtn_maintenance_confirm:
					mTitleTxt.setText(getString(R.string.repair_ok));
					mViewPager.setCurrentItem(1, false);//第二个参数为false代表没有动画，直接切换完成 & 下标从0开始
					mTvRight.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_my:
					mTitleTxt.setText(getString(R.string.me));
					mViewPager.setCurrentItem(3, false);
					mTvRight.setVisibility(View.GONE);
					break;
				//电梯列表
				case R.id.rbtn_elevator_file:
					mViewPager.setCurrentItem(0, false);
					// Only this tab sets the header visible; nothing in this class hides it.
					head.setVisibility(View.VISIBLE);

					mTitleTxt.setText(getString(R.string.elevator_file));
					mTvRight.setVisibility(View.GONE);
					break;
				case R.id.rbtn_repair:
					mTitleTxt.setText(getString(R.string.repairs));
					mViewPager.setCurrentItem(2, false);
					mTvRight.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}


	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled entirely here and super is skipped, so the default back handling does
		// not run from this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawers();
			} else {
				// 两次按键间隔不足2秒才退出应用
				if (System.currentTimeMillis() - mExitTime >= 2000) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					AppManager.AppExit(this);// 真正退出
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出应用程序
	 */
	public void exit() {
		// Same two-press rule as onKeyDown but without the drawer check. It shares mExitTime, so a
		// press through either path starts the window for the other.
		if ((System.currentTimeMillis() - mExitTime) >= 2000) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			AppManager.AppExit(this);
		}
	}
}
