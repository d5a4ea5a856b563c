/*
 * Handles a launch from another app. When the intent's source extra equals PRODUCT_VERSION_GZYXT,
 * it writes the start action, product version, OEM type and product code to preferences, then
 * routes the user by request id, sync flag and bind id. Already-synced devices either run
 * LoginControl's bind check, with a static callback that finishes the activity and opens the desk,
 * or go straight to the desk. Unsynced devices run a background user sync, and its result decides
 * between the parent-phone dialog and finishing with an error toast.
 */
package com.melsarel.child.control;

import android.app.Activity;
import android.content.Intent;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.factory.EdurrtLoginFactory;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.BindParentPhoneDialog;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

/**
 * 外部应用跳转登录控制类
 */
public class EdurrtLoginControl {
	/** intent 传递进入Launcher界面的action KEY值 */
	public static final String INTENT_KEY_REQUEST_FROM = "REQUEST_FROM";
	
	/** intent 传递进入Launcher界面的绑定数据的随机数 KEY值 */
	public static final String INTENT_KEY_REQUEST_PARAMS = "REQUEST_ID";
	
	/** 从外部跳转进来的来源标识 */
	public static final String PRODUCT_VERSION_GZYXT = "YXT";
	
	/** intent 传递产品Code的 KEY值 */
	public static final String INTENT_KEY_PRODUCT_CODE = "product_code";
	
	/** 普通用户及强力用户的默认产品Code */
	public static final String DEFAULT_PRODUCT_CODE_NORMAL = "200201001003";
	public static final String DEFAULT_PRODUCT_CODE_STRONG = "200201001001";
	
	public static final String DEFAULT_APP_CODE = "140201513001";
	public static final String DEFAULT_PAY_TYPE = "6";
	public static final String DEFAULT_ACCEPT_TYPE = "1";
	public static final String DEFAULT_PAY_MOBILE = "";

	/**
	 * 判断是否从外部应用跳转进入，是则处理同步或登录
	 */
	public boolean isEdurrt(final Activity activity, Intent intent) {
		// Stays false unless the source matches, so any other or missing source leaves every
		// preference untouched.
		boolean isEdurrt = false;
		String requestFrom = intent.getStringExtra(INTENT_KEY_REQUEST_FROM);
		final String requestId = intent.getStringExtra(INTENT_KEY_REQUEST_PARAMS);
		// Calling equals on the constant means a missing extra gives false instead of a
		// NullPointerException.
		if (PRODUCT_VERSION_GZYXT.equals(requestFrom)) {
			LibConstantSharedPreference.setYxtGzStartAction(activity,intent.getAction());
			LibConstantSharedPreference.setProductVersion(activity, 3);
			// Written before the routing below, which reads the OEM type back before deciding to
			// sync.
			OemConstantSharedPreference.setOemType(activity, "GZRRT");
			
			// A missing product-code extra stores null here.
			ChildConstantSharedPreference.setOrderYxtGzProductCode(activity,intent.getStringExtra(INTENT_KEY_PRODUCT_CODE));
			
			// A null or empty request id only shows an error toast, yet the method still reports
			// the launch as handled.
			if (!StringUtil.isEmpty(requestId)) {
				ToastUtil.ToastLengthLong(activity,activity.getString(R.string.str_query_info));
				if(ChildConstantSharedPreference.getSyncUserData(activity)){
					// A bind id of -1 means no binding is stored locally, so the server is asked
					// before going to the desk.
					if(LibConstantSharedPreference.getBindId(activity) == -1){
						// This is a static field, so the callback replaces any earlier one and
						// stays set. LoginControl runs it after every later desk bind check too,
						// not only this one.
						LoginControl.bindNotifyInterface = new LoginControl.BindNotifyInterface() {
							@Override
							public void bindNotifyInterface() {
								if(!activity.isFinishing()){
									activity.finish();
								}
								if(ChildConstantSharedPreference.getUserIsLogin(activity)){
									ChildCommonUtil.childGoToDesk(activity);
								}else{
									ToastUtil.ToastLengthShort(activity,activity.getString(R.string.str_service_error));
								}
							}
						};
						// Passing false skips both the progress dialog and application
						// verification in the bind check.
						new LoginControl().checkChildDeviceIsBindInDesk(activity,false);
					}else{
						// A binding is already stored, so the activity finishes and the desk opens
						// without a network call.
						if(!activity.isFinishing()){
							activity.finish();
						}
						ChildCommonUtil.childGoToDesk(activity);
					}
				}else{
					if(OemConstantSharedPreference.getOemType(activity).equals("GZRRT")){
						syncUserData(activity, requestId);
					}
				}
			} else {
				ToastUtil.ToastLengthShort(activity,activity.getString(R.string.str_service_error));
			}
			// True on every path inside the match, including the error-toast paths, so the caller
			// treats the launch as consumed.
			isEdurrt = true;
		}
		return isEdurrt;
	}
	
	/**
	 * Runs EdurrtLoginFactory.rrtUserSync off the main thread and reacts to its "ret" value in the
	 * post step; nothing is prepared beforehand.
	 */
	private void syncUserData(final Activity mActivity, final String requestId) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener mIProgress) {
				// 此处加载数据，执行异步方法
				Map<String, Object> map = null;
				EdurrtLoginFactory mFactory = new EdurrtLoginFactory(); 
				map = mFactory.rrtUserSync(mActivity, requestId);
				return map;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// 显示Dialog
				System.out.println("map.toString()----->"+(null == result ? null : result.get("ret")));
				// A null map or a missing "ret" is handled the same way as a non-zero code: error
				// toast, then finish.
				if(null != result && null != result.get("ret")){
					if(Integer.parseInt(result.get("ret").toString()) == 0){
						// Marking the data as synced sends the next launch with a request id down
						// the bind-check branch instead of syncing again.
						ChildConstantSharedPreference.setSyncUserData(mActivity, true);
						BindParentPhoneDialog mDialog = new BindParentPhoneDialog();
						mDialog.showBindParentPhoneDialog(mActivity);
					}else{
						ToastUtil.ToastLengthShort(mActivity,mActivity.getString(R.string.str_service_error));
						if (mActivity != null && !mActivity.isFinishing()) {
							mActivity.finish();
						}
						
					}
				}else{
					ToastUtil.ToastLengthShort(mActivity,mActivity.getString(R.string.str_service_error));
					if (mActivity != null && !mActivity.isFinishing()) {
						mActivity.finish();
					}
				}
			}
		}, null);
	}
}
