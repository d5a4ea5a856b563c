/*
 * Runs the child device's lock screen. It picks a layout from the edition number in shared
 * preferences, shows the clock and the child's or user's details, and overlays a call panel that
 * follows the phone state. It also loads a list of shortcut apps in the background into a paged
 * grid and four bottom icons, and a tap on an icon opens or downloads that app. onCreate must call
 * setView before setValue and setListener, because both dereference the views it finds. A static
 * instance and static time, date and weekday TextViews are shared with the static time-tick
 * listener, so the clock can be refreshed without holding the activity, and onDestroy clears them
 * only when this object is still the registered instance.
 */
package com.melsarel.child.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.adapter.ScreenLockShowAppAdapter;
import com.melsarel.child.control.ImageViewDrawableControl;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.control.WisdomClassroomControl;
import com.melsarel.child.dao.ChildUserInfoDao;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.entity.ChildUserInfoEntity;
import com.melsarel.child.entity.DragDropGridEntity;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.receiver.PhoneReceiver;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.PhoneUtil;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.ServiceFileControl;
import com.melsarel.library.receiver.SystemTimeTickReceiver;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 锁屏页面功能主要类
 * 
 */
public class ScreenLockActivity extends ScreenLockBaseActivity {

	/**
	 * Action listened for by unlockReceiver; any broadcast carrying it makes
	 * ScreenLockControl.unlock run, registered in setValue and unregistered in onDestroy.
	 */
	public static final String ACTION_SCREEN_UNLOCK = "com.pelmetia.txtw_lib.unluck";

	private static final String TAG = ScreenLockActivity.class.getSimpleName();
	/**
	 * Set unconditionally in setValue, put back by setInstance when null, and cleared in onDestroy
	 * only if it still points to this object, so an older activity being destroyed cannot wipe a
	 * newer one's reference.
	 */
	private static ScreenLockActivity instance;

	/**
	 * 锁屏页面对象
	 */
	private RelativeLayout mRLayoutScreenLock;

	/**
	 * 左上角时间文本
	 */
	private static TextView mTvSchoolFamilyTime;

	/**
	 * 左上角日期文本
	 */
	private static TextView mTvSchoolFamilyDate;
	
	/**
	 * 左上角学校文本
	 */
	private TextView mTvSchoolFamilySchool;
	
	/**
	 * 左上角班级文本
	 */
	private TextView mTvSchoolFamilyClass;
	
	/**
	 * 左上角姓名文本
	 */
	private TextView mTvSchoolFamilyName;
	
	/**
	 * 学校，家校通版本的星期文本
	 */
	private static TextView mTvSchoolFamilyWeekday;

	/**
	 * 上半部分学校，家校通版本
	 */
	private RelativeLayout mLLayoutSchoolFimalyAbove; 

	/**
	 * 排序可滑动的图片界面
	 */
	private PagedDragDropGrid appListGridView;

	/**
	 * Adapter
	 */
	private ScreenLockShowAppAdapter mScreenLockShowAppAdapter;

	/**
	 * 底部图片
	 */
	private ImageView mImgFirst;
	/**
	 * The four bottom icons map to positions 0 to 3 of appList in both handleOnClick and
	 * showAppList.
	 */
	private ImageView mImgSecond;
	private ImageView mImgThird;
	private ImageView mImgFourth;

	private LinearLayout mLLayoutBottom;
	/**
	 * Created in setValue before loadShowApp, so it exists by the time setImageViewDrawable uses
	 * it.
	 */
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * Instance used both on the UI side (exitFullScreen) and inside the background call of
	 * loadShowApp (buildPageList).
	 */
	private ScreenLockControl mScreenLockControl;

	/**
	 * 是否进入教学端
	 */
	public static boolean IS_SCREEN_LOCK_TEACH = false;
	/**
	 * 是否进入智慧课堂
	 */
	public static boolean IS_SCREEN_WISDOM_CLASSROOM = false;

	/**
	 * Starts empty, so icon taps before loading finishes do nothing; it is replaced only in the
	 * post callback of loadShowApp, never by the background call.
	 */
	private List<ScreenLockShowAppEntity> appList = new ArrayList<ScreenLockShowAppEntity>();

	/**
	 * 来电通话布局
	 */
	private LinearLayout llyIncoming;
	/**
	 * 电话接听布局
	 */
	private LinearLayout llyOffHook;
	/**
	 * 电话号码
	 */
	private TextView tvPhoneNumber;
	/**
	 * 挂断
	 */
	private TextView tvHangUp;
	/**
	 * Hang-up button of the off-hook panel; it shares the hang-up branch with tvHangUp.
	 */
	private TextView tvOffhookHangUp;
	/**
	 * 接听
	 */
	private TextView tvCallListening;
	/**
	 * 电话通话布局
	 */
	private RelativeLayout rlyCall;
	/**
	 * 主页面布局
	 */
	private RelativeLayout mLayoutBase;
	
	// 企业版 用户信息布局，和头像一直
	private LinearLayout mLLayoutEnterpriseUserinfo;
	
	// 企业部门信息
	private TextView mTvEnterpriseDepartment;
	
	// 用户名称
	private TextView mTvEnterpriseUsername;
	
	// 企业赠加 时间
	private static TextView mTvEnterpriseTime;
	
	// 企业赠加日期
	private static TextView mTvEnterpriseDate;
	
	// 企业赠加 星期
	private static TextView mTvEnterpriseWeekday;
	
	/**
	 * Its visibility gates the enterprise-time click branch: non-enterprise editions set it
	 * INVISIBLE, so taps on tv_enterprise_time are ignored there.
	 */
	private LinearLayout mLLayoutEnterpriseTime;
	
	/**
	 * Containers around the four bottom icons; showAppList hides all four and then re-shows one
	 * per loaded app.
	 */
	private LinearLayout mLlyFirst;
	private LinearLayout mLlySecond;
	private LinearLayout mLlyThird;
	private LinearLayout mLlyFourth;

	/**
	 * May return null before setValue has run or after the registered activity was destroyed, so
	 * callers must check.
	 */
	public static ScreenLockActivity getInstance() {
		return instance;
	}

	/**
	 * 时间文本、底部图片及通话按钮共用的点击监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
            // Dispatches on the id of the clicked view; the first matching branch wins.
            int resId = v.getId();
            // Before opening the alarm settings the status bar is disabled, the same as in the
            // enterprise branch below.
            if (resId == R.id.tv_school_family_time) {
                // 跳转系统闹钟
                disableStatusBar();
                ChildCommonUtil.startActivityForAlarmClockSetting(ScreenLockActivity.this);
            } else if (resId == R.id.tv_enterprise_time
                    && mLLayoutEnterpriseTime.getVisibility() == View.VISIBLE) {
                // 跳转系统闹钟
                disableStatusBar();
                ChildCommonUtil.startActivityForAlarmClockSetting(ScreenLockActivity.this);
            } else if (resId == R.id.img_first) {
                // The index is a position in appList; handleOnClick ignores indexes past the end
                // of the list.
                handleOnClick(0);
            } else if (resId == R.id.img_second) {
                handleOnClick(1);
            } else if (resId == R.id.img_third) {
                handleOnClick(2);
            } else if (resId == R.id.img_fourth) {
                handleOnClick(3);
            } else if (resId == R.id.img_second) {
            	// 进入教学平台
            	disableStatusBar();
            	if(getPackageName().equals("com.lanveno.txtw.classroom")){
            		IS_SCREEN_WISDOM_CLASSROOM = true;
            		StartActivityUtil.startActivity(v.getContext(), "com.lanveno.txtw.classroom","com.lanveno.txtw.classroom.activity.ClassMainActivity");
            	}else{
            		
					if (LibConstantSharedPreference.getVersion(ScreenLockActivity.this) == 2) {
						
						// 资费到期则发送到期提示广播
						if(FareCheckControl.checkFareExpire(ScreenLockActivity.this)){
							
							StartActivityUtil.sendBroadcast(ScreenLockActivity.this, "com.pelmetia.txtw.launcher.receiver.ExpireTipReceiver");
						}else{
							IS_SCREEN_LOCK_TEACH = true;
							
							StartActivityUtil.startActivity(ScreenLockActivity.this, "com.lanveno.txtw.classroom","com.lanveno.txtw.classroom.LoginActivity");
						}
					}
            	}
            } else if (resId == R.id.tv_hang_up || resId == R.id.tv_offhook_hang_up) {
                // The overlay is hidden before the call is ended, so the panel disappears even if
                // ending the call does not change the state at once.
                hindCall();
                PhoneUtil.endCall(ScreenLockActivity.this);
            } else if (resId == R.id.tv_call_listening) {
                // Only answers the call; no panel is switched here.
                PhoneUtil.answerRingingCall(ScreenLockActivity.this);
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three set-up steps that follow must keep their order: views, then values, then
		// listeners.
		super.onCreate(savedInstanceState);

		// 教学端和家长端锁屏界面公用的
		setContentView(R.layout.screen_lock_main);

		// 教学端与家校通版本的布局不一样

		setView();

		// Also registers unlockReceiver and starts the asynchronous app load, so the activity is
		// fully wired by the end of onCreate.
		setValue();

		setListener();
	}

	/**
	 * 设置控件
	 */
	private void setView() {

		// 时间
		mTvSchoolFamilyTime = (TextView) findViewById(R.id.tv_school_family_time);
		// 日期
		mTvSchoolFamilyDate = (TextView) findViewById(R.id.tv_school_family_date);
		
		// 教学端和家长端不一样 开始
		
		// 学校
		mTvSchoolFamilySchool = (TextView) findViewById(R.id.tv_school_family_school);
		
		// 班级
		mTvSchoolFamilyClass = (TextView) findViewById(R.id.tv_school_family_class);
		
		// 姓名（家长版显示账户昵称）
		mTvSchoolFamilyName = (TextView) findViewById(R.id.tv_school_family_name);
		
		// 星期
		mTvSchoolFamilyWeekday = (TextView) findViewById(R.id.tv_school_family_weekday);
		
		// 部门
		mTvEnterpriseDepartment = (TextView) findViewById(R.id.tv_enterprise_department);
		
		// 用户名
		mTvEnterpriseUsername = (TextView) findViewById(R.id.tv_enterprise_username);
		
		// 企业赠加时间 (教学端没有)
		mTvEnterpriseTime = (TextView) findViewById(R.id.tv_enterprise_time);
		
		// 企业赠加日期
		mTvEnterpriseDate = (TextView) findViewById(R.id.tv_enterprise_date);
		
		// 企业赠加星期
		mTvEnterpriseWeekday = (TextView) findViewById(R.id.tv_enterprise_weekday);
		
		// 教学端 学校和家校通版本的布局
		mLLayoutSchoolFimalyAbove = (RelativeLayout) findViewById(R.id.llayout_school_family_above);
		
		// 企业版 用户信息布局，和头像一直
		mLLayoutEnterpriseUserinfo = (LinearLayout) findViewById(R.id.llayout_enterprise_userinfo);
		
		// 企业版 时间布局 (教学端不显示)
		mLLayoutEnterpriseTime = (LinearLayout) findViewById(R.id.llayout_enterprise_time);
		
		// 教学端与家校通版本布局不一样结束
		

		// 底部图片
		mImgFirst = (ImageView) findViewById(R.id.img_first);
		mImgSecond = (ImageView) findViewById(R.id.img_second);
		mImgThird = (ImageView) findViewById(R.id.img_third);
		mImgFourth = (ImageView) findViewById(R.id.img_fourth);

		// 排序图片界面
		appListGridView = (PagedDragDropGrid) findViewById(R.id.gridview);

		// 锁屏父布局
		mRLayoutScreenLock = (RelativeLayout) findViewById(R.id.rlayout_phonescreen_lock);

		// 最下面布局
		mLLayoutBottom = (LinearLayout) findViewById(R.id.llayout_bottom);

		// 电话拨入时的布局
		llyIncoming = (LinearLayout) findViewById(R.id.lly_incoming);
		llyOffHook = (LinearLayout) findViewById(R.id.lly_offhook);

		tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		tvHangUp = (TextView) findViewById(R.id.tv_hang_up);
		tvOffhookHangUp = (TextView) findViewById(R.id.tv_offhook_hang_up);
		tvCallListening = (TextView) findViewById(R.id.tv_call_listening);

		rlyCall = (RelativeLayout) findViewById(R.id.rly_call);

		// 主页面
		mLayoutBase = (RelativeLayout) findViewById(R.id.rly_base);
		
		
		mLlyFirst = (LinearLayout)findViewById(R.id.lly_first);
		
		mLlySecond = (LinearLayout)findViewById(R.id.lly_second);
		
		mLlyThird = (LinearLayout)findViewById(R.id.lly_third);
		
		mLlyFourth = (LinearLayout)findViewById(R.id.lly_fourth);
	}

	/**
	 * 显示主页面
	 */
	private void showMainPage() {
		mLayoutBase.setVisibility(View.GONE);
		if (mLayoutBase != null)
			mLayoutBase.setVisibility(View.VISIBLE);
	}

	private void setValue() {
		// Overwrites any earlier instance, unlike setInstance, which only fills a null.
		instance = this;
		mScreenLockControl = new ScreenLockControl();

		
		// Edition 3 (enterprise, as the comments say) hides the school block and shows the
		// enterprise user info, the enterprise time and bottom images.
		if (LibConstantSharedPreference.getVersion(this) == 3) {
			
			// 企业版
			
			// 企业赠加
			mLLayoutSchoolFimalyAbove.setVisibility(View.GONE);
			
			mLLayoutEnterpriseUserinfo.setVisibility(View.VISIBLE);
			
			mLLayoutEnterpriseTime.setVisibility(View.VISIBLE);
			
			// These images and any visibility set in this method last only until showAppList runs,
			// because it resets all four icons to GONE with the default image.
			mLLayoutBottom.setBackgroundResource(R.drawable.screen_lock_enterprise_bottom_bg);
			
			mImgFirst.setImageResource(R.drawable.screen_lock_enterprise_bottom_contact);
			
			mImgSecond.setImageResource(R.drawable.screen_lock_enterprise_bottom_notify);
			
			mImgThird.setImageResource(R.drawable.screen_lock_enterprise_bottom_schedule);
			
			mImgFourth.setImageResource(R.drawable.screen_lock_enterprise_bottom_unlock);
		}else{
			
			// 家校通版
			
			// 学校和家校通版本布局
			mLLayoutSchoolFimalyAbove.setVisibility(View.VISIBLE);
			mLLayoutEnterpriseUserinfo.setVisibility(View.GONE);
			// INVISIBLE keeps the layout's space while hiding it, and also makes the
			// enterprise-time click branch fail its visibility check.
			mLLayoutEnterpriseTime.setVisibility(View.INVISIBLE);
		}

		// 设置背景
		mRLayoutScreenLock.setBackgroundDrawable(BitmapUtils.getWallpaperDrawable(this));
		
		// 教学端 家校通版本
		if (LibConstantSharedPreference.getVersion(this) == 1) {
			//左上角名字显示
			mTvSchoolFamilyName.setText(ChildConstantSharedPreference.getChildUserName(this));
			
            // For this one OEM type, a non-empty nickname replaces the child user name just
            // written; an empty nickname leaves the child name.
            if ("FJYD".equals(OemConstantSharedPreference.getOemType(this))){
                   String nickname = LibConstantSharedPreference.getNickName(this);
                   if(!StringUtil.isEmpty(nickname)){
                       mTvSchoolFamilyName.setText(nickname);
                   }
            }
			
			// Edition 1 hides the second and third icons, while edition 2 fills the school, class
			// and name from the cached entity and shows a logo in the second slot.
			mImgSecond.setVisibility(View.GONE);
			mImgThird.setVisibility(View.GONE);
		}else if(LibConstantSharedPreference.getVersion(this) == 2){
			// 显示左上角部分，依次显示学校，班级，姓名(本地缓存数据)
			displayChildInfo();
			mImgSecond.setImageResource(R.drawable.ic_wisdom_teach_logo);
		}
		// 未开通智慧课堂时隐藏入口
		if(OemConstantSharedPreference.getWisdomTeachingSate(this) == 0){
			mImgSecond.setVisibility(View.GONE);
		}
		
		// The fourth icon stays visible only when the show-more preference is true.
		if (!ChildConstantSharedPreference.getScreenLockShowMore(this)) {
			mImgFourth.setVisibility(View.GONE);
		}
		
		// 设置时间,日期
		showDatetime(this);
		
		// These fixed strings are set for every edition, even where the enterprise block is
		// hidden.
		mTvEnterpriseDepartment.setText("显示企业版的部门信息");
		mTvEnterpriseUsername.setText("显示企业版的账号信息");
	
		// 设置锁屏音量
		ScreenLockControl.setScreenLockRingVolume(this);
		// 显示来电通话
		showCallView();
		// 监听来电状态
		PhoneReceiver.addPhoneStateChangedListener(ScreenLockControl.onPhoneStateChangedListener);
		// 默认启用智慧课堂应用
		 // 是否是乐玩机  且 安装了智慧课堂
		if(CustomMachineUtil.isLwMachine(this) && ApplicationManageUtil.checkIsIntalledByPkgName(this, "com.lanveno.txtw.classroom")){
			// Runs only when the machine check passes and the classroom package is installed.
			ScreenLockControl.addWisdomDefaultEnableApp();
		}
		// 初始化异步图片加载
		mAsyncImageLoader = new AsyncImageLoader(this);
		
		// The adapter receives the grid, but it has no pages until showAppList calls setList.
		mScreenLockShowAppAdapter = new ScreenLockShowAppAdapter(this, appListGridView);
		appListGridView.setAdapter(mScreenLockShowAppAdapter);
		appListGridView.setHorizontalScrollBarEnabled(false);
		// The page-change callback does nothing.
		appListGridView.setOnPageChangedListener(new OnPageChangedListener() {

			@Override
			public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {
			}
		});

		// 加载显示应用信息
		loadShowApp();
		// 解锁广播：关闭锁屏相关界面
		registerReceiver(unlockReceiver, new IntentFilter(ACTION_SCREEN_UNLOCK));
	}

	private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ScreenLockControl.unlock();
		}
	};
	
	private void displayChildInfo() {
        // Reads the cached user entity; when it is null, the three text views keep whatever text
        // they already had.
        ChildUserInfoDao mUserInfoDao = new ChildUserInfoDao(this);
        ChildUserInfoEntity mUserInfo = mUserInfoDao.getEntity();
        if (mUserInfo != null) {
            mTvSchoolFamilySchool.setText(mUserInfo.getSchool());
            mTvSchoolFamilyClass.setText(mUserInfo.getGradeClass());
            mTvSchoolFamilyName.setText(mUserInfo.getName());
        }
    }

    /**
	 * 设置栏目监听
	 */
	private void setListener() {
		// Both time views share the listener, but the enterprise one acts only while its layout is
		// VISIBLE.
		mTvSchoolFamilyTime.setOnClickListener(onClickListener);
		// 跳转系统闹钟
		mTvEnterpriseTime.setOnClickListener(onClickListener); // 企业版赠加点击闹钟
		
		// 底部四个应用图标
		mImgFirst.setOnClickListener(onClickListener);
		mImgSecond.setOnClickListener(onClickListener);
		mImgThird.setOnClickListener(onClickListener);
		mImgFourth.setOnClickListener(onClickListener);

		// 通话按钮

		tvHangUp.setOnClickListener(onClickListener);

		tvOffhookHangUp.setOnClickListener(onClickListener);

		tvCallListening.setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the static reference if another instance's destroy cleared it, then resets both
		// flags each time the lock screen comes back to the foreground.
		setInstance();
		IS_SCREEN_LOCK_TEACH = false;
		IS_SCREEN_WISDOM_CLASSROOM = false;
		// Every resume calls exitFullScreen on the control object.
		mScreenLockControl.exitFullScreen(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// 发送锁屏动作
		ChildCommonUtil.sendLockAction(this);
		
		setInstance();
	}

	private void setInstance() {
		if (instance == null) {
			instance = this;
		}
	}

	@Override
	protected void onDestroy() {
		IS_SCREEN_LOCK_TEACH = false;
		IS_SCREEN_WISDOM_CLASSROOM = false;
		unregisterReceiver(unlockReceiver);
		// Only the registered instance clears the static views, so a newer activity's views,
		// already written into them by its own setView, are not nulled by an older one.
		if (instance == this) {
			instance = null;
			mTvSchoolFamilyTime = null;
			mTvSchoolFamilyDate = null;
			mTvSchoolFamilyWeekday = null;
			mTvEnterpriseTime = null;
			mTvEnterpriseDate = null;
			mTvEnterpriseWeekday = null;
		}
		super.onDestroy();
	}

	/**
	 * 广播通知activity显示时间
	 */
	public static SystemTimeTickReceiver.OnSystemTimeTickListener timeChangedListener = new SystemTimeTickReceiver.OnSystemTimeTickListener() {

		// Called on each time tick from the system time receiver, with no reference to an
		// activity.
		@Override
		public void onTimeTick(Context context, Intent intent) {

			// Nothing is shown while no user is logged in.
			if (!LibConstantSharedPreference.getUserIsLogin(context)) {
				
				return;
			}

			// The clock is refreshed only while ScreenLockControl reports the screen as locked.
			if (ScreenLockControl.isScreenLock()) {
				
				showDatetime(context);
			}
		}
	};
	
	/**
	 * 显示日期
	 * @param mContext
	 */
	public static void showDatetime(Context mContext) {
		// 24-hour hours and minutes, zero-padded, for example "09:05".
		String time = DateTimeUtil.getNowTime("HH:mm");
		
		// A zero-padded year, month and day, each followed by its Chinese unit character.
		String date = DateTimeUtil.getNowTime("yyyy年MM月dd日");
		
		String weekday = ScreenLockControl.getWeekday(mContext);

		// 家校通布局
		setTextSafe(mTvSchoolFamilyTime, time);
		
		setTextSafe(mTvSchoolFamilyDate, date);
		
		setTextSafe(mTvSchoolFamilyWeekday, weekday);
		
		// 企业版布局
		setTextSafe(mTvEnterpriseTime, time);
		
		setTextSafe(mTvEnterpriseDate, date);
		
		setTextSafe(mTvEnterpriseWeekday, weekday);
		
	}
	
	/**
	 * 安全设置
	 * @param tv
	 * @param text
	 */
	public static void setTextSafe(TextView tv, String text) {
		// Lets the static clock code run safely after onDestroy has nulled the views.
		if (tv != null) {
			tv.setText(text);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consuming the back key keeps the user from leaving the lock screen with it; other keys
		// go to the default handling.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 跳出电话通话界面
	 */
	public void showOffhook(String number) {
		// The off-hook panel replaces the incoming panel inside the same call overlay.
		rlyCall.setVisibility(View.VISIBLE);
		llyOffHook.setVisibility(View.VISIBLE);
		llyIncoming.setVisibility(View.GONE);
		tvPhoneNumber.setText(number);
	}

	// 隐藏通话布局
	public void hindCall() {
		rlyCall.setVisibility(View.GONE);
		// Clearing the number stops a stale number from showing when the overlay is opened again.
		if (tvPhoneNumber != null) {
			tvPhoneNumber.setText(null);
		}
	}

	/**
	 * 显示拨入方法
	 * @param number
	 */
	public void showIncoming(String number) {
		rlyCall.setVisibility(View.VISIBLE);
		llyOffHook.setVisibility(View.GONE);
		llyIncoming.setVisibility(View.VISIBLE);
		tvPhoneNumber.setText(number);
	}

	/**
	 * 显示通话方法通过TelephonyManager获取电话状态来处理哪个布局
	 */
	public void showCallView() {
		// Reads the current call state once, so a lock screen opened during a call shows the right
		// panel; the number comes from the static field PhoneReceiver.CurrentPhoneNumber.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		int state = tm.getCallState();
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING: {
			// The two states share one case block and are told apart here; any other state, such
			// as idle, hides the overlay.
			if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				showOffhook(PhoneReceiver.CurrentPhoneNumber);
			} else if (state == TelephonyManager.CALL_STATE_RINGING) {
				showIncoming(PhoneReceiver.CurrentPhoneNumber);
			}
			break;
		}
		default: {
			hindCall();
		}
		}
	}

	/**
	 * 加载应用程序方法(异步加载应用数据,然后拼成应用显示)
	 */
	@SuppressWarnings("unchecked")
	public void loadShowApp() {

		// Three steps: a no-op prepare, a background step that reads the DAO and builds pages, and
		// a post step that unpacks the map; the keys "appList" and "pageList" must match on both
		// sides.
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {

				ScreenLockShowAppDao mDao = new ScreenLockShowAppDao(ScreenLockActivity.this);

				// This local list shadows the field; the field is assigned only in the post step.
				List<ScreenLockShowAppEntity> appList = mDao.getAll();
				List<DragDropGridEntity> pageList = mScreenLockControl.buildPageList(appList);

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("appList", appList);
				map.put("pageList", pageList);

				return map;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// A null result clears the grid and icons through showAppList(null, null).
				if (result == null) {
					showAppList(null, null);
				} else {
					appList = (List<ScreenLockShowAppEntity>) result.get("appList");
					List<DragDropGridEntity> pageList = (List<DragDropGridEntity>) result.get("pageList");
					showAppList(appList, pageList);
				}
			}
		}, null);
	}

	/**
	 * 显示最常用列表图片矩阵
	 * @param appList
	 * @param pageList
	 */
	private void showAppList(List<ScreenLockShowAppEntity> appList, List<DragDropGridEntity> pageList) {
		// Every slot is reset to GONE with the default image first, so slots left over from a
		// longer earlier list do not stay on screen.
		mImgFirst.setVisibility(View.GONE);
		mImgSecond.setVisibility(View.GONE);
		mImgThird.setVisibility(View.GONE);
		mImgFourth.setVisibility(View.GONE);
		
		mLlyFirst.setVisibility(View.GONE);
		mLlySecond.setVisibility(View.GONE);
		mLlyThird.setVisibility(View.GONE);
		mLlyFourth.setVisibility(View.GONE);

		mImgFirst.setImageResource(R.drawable.screen_lock_show_app_default);
		mImgSecond.setImageResource(R.drawable.screen_lock_show_app_default);
		mImgThird.setImageResource(R.drawable.screen_lock_show_app_default);
		mImgFourth.setImageResource(R.drawable.screen_lock_show_app_default);

		// 应用图标(png)
		mScreenLockShowAppAdapter.setList(pageList);
		appListGridView.notifyDataSetChanged();
		// The grid is shown only for a non-null, non-empty page list.
		if (pageList != null && !pageList.isEmpty()) {
			appListGridView.setVisibility(View.VISIBLE);
		} else {
			appListGridView.setVisibility(View.GONE);
		}

		// 如果有则赋值 ，不显示默认png
		if (appList != null && !appList.isEmpty()) {
			for (int i = 0; i < appList.size(); i++) {
				// Only the first four apps reach the bottom slots; for example, a list of six
				// fills slots 0 to 3 and stops.
				if (i >= 4) {
					break;
				}
				ScreenLockShowAppEntity m = appList.get(i);

				if (i == 0) {
					mLlyFirst.setVisibility(View.VISIBLE);
					setImageViewDrawable(mImgFirst, m.getIconPath());
				}

				if (i == 1) {
					mLlySecond.setVisibility(View.VISIBLE);
					setImageViewDrawable(mImgSecond, m.getIconPath());
				}

				if (i == 2) {
					mLlyThird.setVisibility(View.VISIBLE);
					setImageViewDrawable(mImgThird, m.getIconPath());
				}

				if (i == 3) {
					mLlyFourth.setVisibility(View.VISIBLE);
					setImageViewDrawable(mImgFourth, m.getIconPath());
				}
			}
		}
	}

	private void setImageViewDrawable(ImageView imgIcon, String iconPath) {
		// Made visible before loading, so the default image shows until ImageViewDrawableControl
		// supplies the icon.
		imgIcon.setVisibility(View.VISIBLE);
		ImageViewDrawableControl.loadImage(mAsyncImageLoader, imgIcon, iconPath);
	}

	/**
	 * 做图片的ID对应图片的展示
	 * 
	 * @param id
	 */
	public void handleOnClickById(int id) {

		// Linear search for the first app with a matching id; nothing happens when appList is null
		// or no id matches.
		ScreenLockShowAppEntity selApp = null;

		if (appList != null) {
			for (ScreenLockShowAppEntity app : appList) {
				if (app.getId() == id) {
					selApp = app;
					break;
				}
			}
			
			if (selApp != null) {
				startOrDownload(selApp);
			}
		}
	}

	private void handleOnClick(int index) {
		// Guards the index; for example, with two apps loaded, index 3 returns without action.
		if (appList == null || appList.size() <= index) {
			return;
		}

		ScreenLockShowAppEntity app = appList.get(index);
		startOrDownload(app);
	}

	private void startOrDownload(ScreenLockShowAppEntity app) {
		if (app == null) {
			return;
		}

		String packageName = app.getPackageName();

		String className = app.getClassName();

		// An app needs both a package and a class name; otherwise a data-error toast is shown and
		// nothing starts.
		if (StringUtil.isEmpty(packageName) || StringUtil.isEmpty(className)) {
			ToastUtil.ToastLengthShort(ScreenLockActivity.this, getString(R.string.str_data_error));
			return;
		}

		// 智慧课堂版 就传为空 ，点击包名能进去就行
		if (app.getPackageName().equals("com.lanveno.txtw.classroom")) {
			className = null;
		}

		// The download path is resolved through ServiceFileControl and passed with the app's name,
		// package and class to WisdomClassroomControl.downloadAppByUrl, which decides what happens
		// next.
		WisdomClassroomControl.downloadAppByUrl(this, ServiceFileControl.getServiceFilePath(this, app.getDownloadPath())
				, app.getSoftName(), packageName,
				className);
	}
}
