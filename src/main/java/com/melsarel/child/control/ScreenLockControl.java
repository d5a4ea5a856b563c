/*
 * Keeps process-wide allow-lists of activity class names and package names that may run while the
 * study lock screen is up, seeded in the static block and extended at runtime from the stored
 * show-app table. The lock counts as active only when ScreenLockActivity has a live instance and
 * the current time strategy's second flag is true. The phone, screen-change and volume listeners
 * all check that first. While locked, calls to or from numbers that fail the family-number check
 * are ended, the keyguard is disabled, and ringer and media volume are forced down when silent
 * mode is on. It also splits the lock-screen app list into grid pages and reads the
 * teaching-permission and weekday settings.
 */
package com.melsarel.child.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.ITelephony;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.R;
import com.melsarel.child.activity.DeviceAdminActivity;
import com.melsarel.child.activity.LauncherSelectGuideActivity;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.activity.ScreenLockContactActivity;
import com.melsarel.child.activity.ScreenLockScheduleActivity;
import com.melsarel.child.activity.ScreenUnlockActivity;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.entity.DragDropGridEntity;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.receiver.PhoneReceiver;
import com.melsarel.child.receiver.ScreenChangeReceiver;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreenLockControl {

	private static final String TAG = ScreenLockControl.class.getSimpleName();

	/** 锁屏下允许打开的页面类名*/
    private static Set<String> classes = new HashSet<String>();
    
    /**
	 * 系统的拨号器
	 */
	public static final String[] SYSTEM_PHONE = new String[] {
			"com.android.phone", // 系统拨号器
			"com.android.contacts", // 系统联系人
			"com.android.dialer", // 隐藏的拨号器，联系人
			"com.lenovo.ideafriend", // lenovo
			"com.android.incallui",
			};
	
	/**
	 * 系统应用包名
	 */
	public static final String[] SYSTEM_INSTALLER = new String[] {
		"com.android.packageinstaller", // 系统应用安装包名
		};
	
	public static final String[] LW_APP_PACKAGE = new String[] {
		"com.lanveno.txtw.classroom",	// 微讲堂app
		"com.melsarel.learn.resources.lib", // 学习系统
		"com.melsarel.school", // 校宝安卓版
		"com.lanveno.study",	// 学习机
		};
	
	/** 允许在锁屏状态下创建的页面**/
    public static Set<String> allowOnScreenLock = new HashSet<String>();
	
	/** 允许在锁屏下用启动的程序（包名）*/
    public static Set<String> allowOnScreenLockPackage = new HashSet<String>();
    
	/** gridView的列数 */
	public static final int GRIDVIEW_NUM_COLUMNS = 4;
	/** 底部显示的个数 */
	public static final int BOTTOM_SHOW_COUNT = 4;
	
	/** gridView显示2 行 */
	public static final int GRIDVIEW_NUM_ROWS = 2;  

	/** 学校权限：显示 */
	public static final int SCHOOL_PURVIEW_DISPLAY = 1;
	/** 学校权限：不显示 */
	public static final int SCHOOL_PURVIEW_NOT_DISPLAY = 0;
    
    /**
     * Fills allowOnScreenLock with activities that may be created under the lock, and
     * allowOnScreenLockPackage with launchable packages from the three arrays above. It also fills
     * classes, the set that isAllowOpenActivity checks and unlock passes on.
     */
    static
	{
    	/**启动器选择界面*/ 
    	allowOnScreenLock.add(LauncherSelectGuideActivity.class.getName());
    	
	    /** 添加锁屏激活*/ 
	    allowOnScreenLock.add(DeviceAdminActivity.class.getName()); 
		
		for (int i = 0; i < SYSTEM_PHONE.length; i++) {
			allowOnScreenLockPackage.add(SYSTEM_PHONE[i]);
		}
		
		for (int i = 0; i < SYSTEM_INSTALLER.length; i++) {
			allowOnScreenLockPackage.add(SYSTEM_INSTALLER[i]);
		}
		
		for (int i = 0; i < LW_APP_PACKAGE.length; i++) {
			allowOnScreenLockPackage.add(LW_APP_PACKAGE[i]);
		}

        // Every name in classes is both allowed to open while locked and handed to
        // ChildCommonUtil.removeActivitys by unlock, so adding a page here affects both paths.
        classes.add(ScreenLockActivity.class.getName());
        classes.add(ScreenLockContactActivity.class.getName());
        classes.add(ScreenLockScheduleActivity.class.getName());
        classes.add(ScreenUnlockActivity.class.getName());
        
        classes.add("com.pelmetia.txtw.launcher.view.DownloadManagerActivity");	// 应用下载界面
		classes.add("com.lanveno.txtw.classroom.activity.TeachQuestioningActivity");// 微讲堂提问界面
		classes.add("com.lanveno.txtw.classroom.activity.AttachImageListActivity");// 微讲堂附件图片列表
		classes.add("com.lanveno.txtw.classroom.activity.AttachImageListActivity");// 微讲堂附件图片列表
		classes.add("com.lanveno.txtw.classroom.activity.GraffitiAnswerActivity");// 涂鸦答题
		classes.add("com.lanveno.txtw.classroom.activity.PicDetatilsActivity");// 图片预览
		classes.add("com.lanveno.txtw.classroom.activity.ClassroomScreenLockActivity");
	}
    
    /**
     * The set ignores duplicates, and nothing in this class removes entries, so an added package
     * stays allowed for the rest of the process.
     */
    public static void addAllowOnScreenLockPackageName(String packageName) {
    	allowOnScreenLockPackage.add(packageName);
    }
    
    public static void addAllowOnScreenLockClassName(String className) {
    	classes.add(className);
    }
    
    /**
     * The static block does not add these packages, so they are allowed only after a caller
     * invokes this method.
     */
    public static void addWisdomDefaultEnableApp() {
    	String[] wisdomEnablePackageName = new String[] {
    			"com.zte.camera",
    			"cn.zte.recorder",
    			"cn.wps.moffice_eng",
    			"com.android.gallery3d",
    			"com.zte.milauncher"
    	};
    	
    	for (int i = 0; i < wisdomEnablePackageName.length; i++) {
			allowOnScreenLockPackage.add(wisdomEnablePackageName[i]);
		}
    }
    
    /** 
     * 设置学习锁屏
     * */
    public static void setScreenLockTeach(boolean is){
    	// Both lock flags are static fields on ScreenLockActivity, so these setters and getters
    	// share one process-wide value with that activity.
    	ScreenLockActivity.IS_SCREEN_LOCK_TEACH = is;
    }
    
    /** 
     * 学习锁屏，拦截不允许打开界面
     * */
    public static boolean isScreenLockTeach(){
    	return ScreenLockActivity.IS_SCREEN_LOCK_TEACH ;
    }
    
    public static void setScreenWisdomClassroom(boolean open) {
    	ScreenLockActivity.IS_SCREEN_WISDOM_CLASSROOM = open;
    }
    
    public static boolean isScreenWisdomClassroom() {
    	return ScreenLockActivity.IS_SCREEN_WISDOM_CLASSROOM;
    }
    
    /**
     * 是否允许锁屏状态下启动此类
     * @param className
     * @return
     */
    public static boolean isAllowOpenActivity(String className){
    	// A name that StringUtil.isEmpty rejects is reported as not allowed, without a set lookup.
    	if( !StringUtil.isEmpty( className ) ){
    		return classes.contains( className );
    	}else{
    		return false;
    	}
    	
    }
    
    /**
     * 使当前界面退出全屏显示模式
     */
    @SuppressLint("InlinedApi") 
	public void exitFullScreen( Activity activity ){
    	// Clearing FLAG_FULLSCREEN alone only drops the request. Setting FLAG_FORCE_NOT_FULLSCREEN
    	// also makes the window ask for the status bar to stay visible.
    	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    
	/**
	 * 判断是否显示教学
	 * @param context
	 * @return
	 */
	public boolean displayWisdomTeach( Context context ){
		// Each setting is compared with SCHOOL_PURVIEW_DISPLAY (1), and any value other than 1
		// counts as hidden. For example, courseware 0, homework 1 and score 0 gives true, because
		// one enabled item is enough.
		boolean isOpenCourseware = ChildConstantSharedPreference.getCourseware( context ) == SCHOOL_PURVIEW_DISPLAY ? true : false; 
		boolean isOpenHomework = ChildConstantSharedPreference.getHomework( context ) == SCHOOL_PURVIEW_DISPLAY ? true : false; 
		boolean isOpenScore = ChildConstantSharedPreference.getScore( context ) == SCHOOL_PURVIEW_DISPLAY ? true : false; 
		if( isOpenCourseware || isOpenHomework || isOpenScore ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 得到当前的星期
	 * @return
	 */
	public static String getWeekday(Context context){
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array needs seven names
		// starting at Sunday. Wednesday gives 4, which reads element 3.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		String[] weekdays = context.getResources().getStringArray(R.array.arr_simple_weekday2);
		return weekdays[weekday - 1];
	}

	/**需要监听的广播*/
    private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {
        	// 只有当前锁屏处于锁屏状态的时候，才响应广播
        	if( isScreenLock() ){
        		// Both the ringer-mode and volume broadcasts lead to the same re-silencing, so a
        		// volume raised while locked is pushed back down whenever silent mode is on.
        		String action = intent.getAction(); 
                if ("android.media.RINGER_MODE_CHANGED".equals(action)) {  //静音开关
                	setScreenLockRingVolume( ctx );
                }else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)){  
                     //音量变化
                	setScreenLockRingVolume( ctx );
                } 
        	}
        }
    };
    
    /** 注册广播接收器**/
    public static void registerBoradcastReceiver( Context context) { 
        // The receiver is one static instance, so each registration must be matched by exactly one
        // unregisterBoradcastReceiver. Android throws IllegalArgumentException when a receiver
        // that is not registered is unregistered.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction( "android.media.RINGER_MODE_CHANGED" );
        myIntentFilter.addAction( "android.media.VOLUME_CHANGED_ACTION" );
        context.registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /** 销毁广播接收器**/
    public static void unregisterBoradcastReceiver( Context context) { 
    	context.unregisterReceiver(broadcastReceiver);
    }
    
    /**
     * OnPhoneStateChangedListener 	手机状态监听
     */
	public static PhoneReceiver.OnPhoneStateChangedListener onPhoneStateChangedListener = new PhoneReceiver.OnPhoneStateChangedListener() {

		@Override
		public void onRinging(String incomingNumber) {
			// Outside the lock, calls are only logged and never screened.
			if( !isScreenLock() ){
        		FileUtil.FileLogUtil.writeLogtoSdcard( TAG, "接收到来电：但未锁屏，不处理", true );
        		return;
        	}
			FileUtil.FileLogUtil.writeLogtoSdcard( TAG, "锁屏界面来电号码：" + incomingNumber, true );
			Log.e(TAG, "OnPhoneStateChangedListener onRinging incomingNumber : " + incomingNumber);
			// The live ScreenLockActivity serves as the context, and outCall false tells the
			// family check that this is an incoming call.
			if(!checkFamilyNumber(ScreenLockActivity.getInstance(), incomingNumber, false)){
				callEnd(ScreenLockActivity.getInstance());
			}
		}

		@Override
		public void onNewOutgoingCall(Context context, Intent intent, BroadcastReceiver broadcastReceiver) {
			if( !isScreenLock() ){
        		FileUtil.FileLogUtil.writeLogtoSdcard( TAG, "接收到去电：但未锁屏，不处理", true );
        		return;
        	}
			
			// The dialled number comes from the outgoing-call broadcast. Nulling that ordered
			// broadcast's result data cancels the call before it is placed, and callEnd then drops
			// any call that has already started.
			String phone = intent.getStringExtra( Intent.EXTRA_PHONE_NUMBER );
			FileUtil.FileLogUtil.writeLogtoSdcard( TAG, "锁屏界面去电号码：" + phone, true );
			
			if(!checkFamilyNumber(ScreenLockActivity.getInstance(), phone, true)){
				broadcastReceiver.setResultData(null);
				callEnd(ScreenLockActivity.getInstance());
			}
		}

		@Override
		public void onOffhook(String incomingNumber) {
			if( isScreenLock() ){
	        	Log.e(TAG, "OnPhoneStateChangedListener onOffhook incomingNumber : " + incomingNumber);
	    		// Shows the in-call state on the lock activity only when that activity instance
	    		// exists.
	    		if (ScreenLockActivity.getInstance() != null) {
	    			ScreenLockActivity.getInstance().showOffhook( incomingNumber );
				}
        	}
		}

		@Override
		public void onIdle(String incomingNumber) {
			if( isScreenLock() ){
	        	Log.e(TAG, "OnPhoneStateChangedListener onIdle incomingNumber : " + incomingNumber);
				// When the call ends, the call display is hidden, and the lock-screen contact list
				// is refreshed only if that activity is alive and not finishing.
				ScreenLockActivity.getInstance().hindCall();
				if ( ScreenLockContactActivity.getmScreenLockContactActivity() != null && !ScreenLockContactActivity.getmScreenLockContactActivity().isFinishing() ) {
					ScreenLockContactActivity.getmScreenLockContactActivity().refreshContactListView();
				}
			}
		}
		
		
    };
    
    /**
     * 监听屏幕开关屏事件
     */
	public static ScreenChangeReceiver.OnScreenChangeListener screenChangeListener = new ScreenChangeReceiver.OnScreenChangeListener() {
        
        @Override
        public boolean onChanged( Context context, Intent intent ) {	
        	// Applies only to a logged-in user. The system keyguard is disabled while the study
        	// lock is active and re-enabled once it is not.
        	if (ChildConstantSharedPreference.getUserIsLogin( context )) {
        		if( !isScreenLock() ){
        			// 恢复键盘
	        		ChildCommonUtil.reenableKeyguard( context );
	        	}else{
	        		// 禁用键盘
	        		ChildCommonUtil.disableKeyguard( context );
	        	}
			}
        	return false;
        }
    };
    
    /**
     * Starts from allowed. An empty number, or one that isSpecialPhoneNum accepts, passes. If
     * family numbers are shown, the number must pass isFamilyNumber with the local service time
     * and call direction. Otherwise only the bound guardian phone passes. For example, with the
     * family list hidden and a caller other than the bound phone, the result is false and the call
     * is ended.
     */
    private static boolean checkFamilyNumber( Context context, String phone, boolean outCall){
		boolean temp = true;
		if(!StringUtil.isEmpty(phone)){
			FamilyNumberControl familyNumber = new FamilyNumberControl();
			if(!familyNumber.isSpecialPhoneNum(phone, context)){
				if(ScreenLockContactActivity.showFamilyNumber(context)){
					if(!familyNumber.isFamilyNumber(phone, context, LibCommonUtil.getServiceTimeOfLocal( context ), outCall )){
						temp = false;
					}
				}else{
					//不显示亲情号码的情况下监护号码可以呼出
					if(!phone.equals(ChildConstantSharedPreference.getBindPhone(context))){
						temp = false;
					}
				}
			}
		}
		return temp;
	}
    
    private static void callEnd( Context context ){
		ITelephony iTelephony = new ITelephony(context);
		// Tries endCall first and falls back to endCallTwoCd only when endCall throws.
		try {
			iTelephony.endCall();
		} catch (Exception e) {
			iTelephony.endCallTwoCd();
		}
	}
	
	/**
	 * 判断当前是否处于锁屏状态
	 * ScreenLockActivity 存活，并且策略开启
	 * 则返回真，否则返回假
	 * @return
	 */
	public static boolean isScreenLock(){
		// Lock state needs both a non-null ScreenLockActivity instance and strategy element 1 set
		// to true. Element 0 is only logged, and every true result writes one log line to storage.
		if( ScreenLockActivity.getInstance()  != null
				&&TimeStrategy.getInstance().getCurrentStrategy( ScreenLockActivity.getInstance() )[1] ){
			boolean[] currentStrategy = TimeStrategy.getInstance().getCurrentStrategy(ScreenLockActivity.getInstance());
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "判断当前是否锁屏" + 
			        "    currentStrategy[0]--->" + currentStrategy[0] + 
			        "--- currentStrategy[1]---->" + currentStrategy[1] + 
			        "---ScreenLockActivity.getInstance()->" + ScreenLockActivity.getInstance(), true);
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 解锁：去掉不允许打开的类
	 */
	public static void unlock(){
		// Passes the whole classes set, so every allowed lock page is covered, including those
		// added at runtime.
		ChildCommonUtil.removeActivitys( classes );
	}
	
	/**
	 * 设置学习锁屏下铃声的模式
	 */
	public static void setScreenLockRingVolume(Context context) {
		// Ringer mode 0 is AudioManager's silent mode, and stream 3 is the music stream. Each
		// write happens only if the value is not already 0, so the volume broadcast raised by this
		// write comes back through the receiver without causing another write.
		if (isLockModeSilent( context )) {	// 实施静音设置
			if (ChildCommonUtil.getRingerMode(context) != 0) {
				ChildCommonUtil.setRingerMode(context, 0);
			}
			
			if (ChildCommonUtil.getCurrentMultiMediaVolume(context) > 0) {
				ChildCommonUtil.setStreamVolume(context, 3, 0, 0);
			}
		}
	}
	
	/**
	 * <p>Name: isLockModeSilent</p>
	 * <p>Description: 判断是否处于静音时段</p>
	 * @param context
	 * @return true:静音
	 */
	public static boolean isLockModeSilent(Context context) {
		boolean flag = false;
		
		// Stored version 2 reads the standalone schedule's silent setting, and any other version
		// reads the embedded lock-mute setting.
		int version = LibConstantSharedPreference.getVersion(context);
		if (version == 2) {	// 课程表独立版
			flag = ChildConstantSharedPreference.getScreenLockModeSilent(context);
		} else {	// 课程表嵌入版
			flag = ChildConstantSharedPreference.getLockMute(context);
		}
		
		return flag;
	}
	
	
	
	/**
	 * 更新学习锁屏信息
	 * */
	public static void addScreenLockShowApp( final Context context ){
		 try{
			 // The table is read on a new thread, so the allow-lists are updated after this method
			 // returns. The surrounding try only covers starting the thread, not work inside run.
			 new Thread(){
				 public void run() {
					 ScreenLockShowAppDao dao = new ScreenLockShowAppDao( context );
					 List<ScreenLockShowAppEntity> list = dao.getAll();
					 if( list != null ){
						 for( ScreenLockShowAppEntity entity : list ){
							 String className = entity.getClassName();
							 String packageName = entity.getPackageName();
							 // 系统应用
							 if( entity.getSysFlag() == ScreenLockShowAppControl.SCREEN_LOCK_SHOW_APP_SYS ){
								 if( !StringUtil.isEmpty( className ) ){
									 ScreenLockControl.addAllowOnScreenLockClassName( className );
								 }
							 }else if( context.getPackageName().equals( packageName ) ){	// 应用内页面
								 if( !StringUtil.isEmpty( className ) ){
									 ScreenLockControl.addAllowOnScreenLockClassName( className );
								 }
							 }else if( entity.getSysFlag() == ScreenLockShowAppControl.SCREEN_LOCK_SHOW_APP_NOT_SYS
									 && !StringUtil.isEmpty( packageName )){	// 应用外的页面
								 ScreenLockControl.addAllowOnScreenLockPackageName( packageName );
							 }
						 }
					 }
				 };
			 }.start();
		 }catch( Exception e ){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * 分页：跳过底部显示的部分，每页最多8个
	 * @param list
	 * @return
	 */
	public List<DragDropGridEntity> buildPageList( List<ScreenLockShowAppEntity> list ){
		// Returns null, not an empty list, for null input or for four or fewer items, since those
		// all fit in the bottom bar.
		if( list == null ){
			return null;
		}
		List<DragDropGridEntity> pageList = new ArrayList<DragDropGridEntity>();
		
		int size = list.size();
		if( size <= ScreenLockControl.BOTTOM_SHOW_COUNT ){
			return  null;
		}
		
		// Each page holds 4×2 = 8 items. Items after the first four fill pages in order. For
		// example, 14 items leave indices 4 to 13, which makes a page of 8 and a page of 2. With
		// 12 items there is exactly one full page, added at the last index.
		int count = ScreenLockControl.GRIDVIEW_NUM_COLUMNS * ScreenLockControl.GRIDVIEW_NUM_ROWS;
		DragDropGridEntity gridEntity = new DragDropGridEntity();
		int startIndex = ScreenLockControl.BOTTOM_SHOW_COUNT;
		for( int index = startIndex; index < size; index ++ ){	// 跳过前一部分数据，因为前一部分是作为底部显示的
			// A full page is stored only when the next item arrives, so the check at the last
			// index is what stores the final page.
			if( gridEntity.getItems().size() == count ){
				pageList.add( gridEntity );
				gridEntity = new DragDropGridEntity( );
			}
			gridEntity.addItem( list.get( index ) );
			if( index == size - 1 ){
				if( gridEntity.getItems().size() > 0 ){
					pageList.add( gridEntity );
				}
			}
		}
		
		return pageList;
	}
}
