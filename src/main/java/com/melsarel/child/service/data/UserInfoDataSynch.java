/*
 * Synchronises the child account's bind status and, for version 2 users, the school profile,
 * folding every outcome into the one map that is returned. synchUserInfoMessage asks the login
 * factory to check the bind and turns its "ret" code into boolean flags (bindDeleted, bindLocked,
 * ultraVires, success). On success it stores the password, version and nickname in shared
 * preferences. When the stored version is 2, it merges school permissions from the caller-supplied
 * SchoolPurviewInterface and the school user record, which may clear local school data and update
 * lock-screen preferences.
 */
package com.melsarel.child.service.data;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.activity.LoginActivity;
import com.melsarel.child.dao.ChildUserInfoDao;
import com.melsarel.child.entity.ChildUserInfoEntity;
import com.melsarel.child.factory.ChildUserInfoFactory;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.factory.LoginFactory;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

public class UserInfoDataSynch extends LibAbstractServiceDataSynch {
	private static final String TAG = UserInfoDataSynch.class.getSimpleName();
	/**
	 * Eager singleton shared by all callers; because synchUserInfoMessage is synchronized,
	 * concurrent syncs on this instance run one after another.
	 */
	private static UserInfoDataSynch mUserInfoDataSynch = new UserInfoDataSynch();
	/**
	 * Of these codes, -20, -47 and -55 are compared with the "ret" value in synchUserInfoMessage.
	 */
	public static final int RESULT_CODE_ULTRA_VIRES = -20;				//越权操作
	public static final int RESULT_CODE_USER_TYPE_ERROR = -26;				//用户类型错误
	public static final int RESULT_CODE_SELECT_USER_UNEXIST = -37;				//校园用户不存在
	public static final int RESULT_CODE_BIND_LOCK = -47;				//账号被翻锁定
	public static final int RESULT_CODE_BIND_DELETED = -55;		//账号被翻解绑
	/**
	 * Keys read from the purview map and written under the same names into the result map.
	 */
	public static final String SCHOOL_TEACH_DISPLAY = "displayTeach";			//是否显示教师功能
	public static final String SCHOOL_MESSAGE_DISPLAY = "displayMessage";		//是否显示家校沟通
	/**
	 * An entity screen-lock field equal to 1 turns the matching preference on, and any other value
	 * turns it off.
	 */
	public static final int SCREEN_LOCK_SHOW_MORE =1;
	public static final int SCREEN_LOCK_MODE_SILENT =1;
	
	/**
	 * 学校权限获取接口，此值由使用者设置
	 */
	public static SchoolPurviewInterface mSchoolPurviewInterface;
	
	public static UserInfoDataSynch getInstance(){
		return mUserInfoDataSynch;
	}
	
	
	
	static{
		// Assigned to the base-class field when the class loads, so the unbind handler is set
		// before getInstance can return.
		mOnRemoveBindHander = new OnRemoveBindHander() {
			
			@Override
			public void onRemoveBind(Context context) {
				ChildCommonUtil.removeBindForChild(context,LoginActivity.class,true);
			}
		};
	}
	/**
	 * 同步用户信息和学校的权限数据
	 * @param context
	 * @return map 用户获取到的信息 ret 所要执行的业务逻辑判断 mark 所要执行的持久存储 
	 */
	public synchronized Map<String,Object> synchUserInfoMessage(Context context){
		// The map's "ret" must be numeric text, because it is parsed with Integer.parseInt at each
		// check below.
		Map<String,Object> map = new LoginFactory().checkBindByBindId(context);
		// A null map or one without "ret" skips all processing and goes to the else branch, which
		// reports success false.
		if(map!=null&&map.get("ret")!=null){
			
			// These are separate ifs rather than else-ifs, but only one can match because "ret"
			// holds a single value.
			if(Integer.parseInt(map.get("ret").toString())==RESULT_CODE_BIND_DELETED){
				
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"数据同步发现用户解绑",true);
				
				map.put("bindDeleted", true);
			}
			if(Integer.parseInt(map.get("ret").toString())==RESULT_CODE_BIND_LOCK){
				
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"数据同步发现账号被锁定",true);
				
				map.put("bindLocked", true);
			}
			if(Integer.parseInt(map.get("ret").toString())==RESULT_CODE_ULTRA_VIRES){
				
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"数据同步发现账号越权操作",true);
				
				map.put("ultraVires", true);
			}
			// Only ret 0 persists anything. The version and nickname steps below are skipped for
			// every other code.
			if(Integer.parseInt(map.get("ret").toString())==0){
				
				map.put("success", true);
				if(map.get("password")!=null){
					String pass = map.get("password").toString();
					ChildConstantSharedPreference.setChildPwd(context, pass);
					// When a password is present, "mark" must also be present and numeric.
					// Example: stored version 1 and mark 2 call userVersionChange(context,1,2),
					// then store 2, so the version 2 block below runs in this same call.
					int newVersion = Integer.parseInt(map.get("mark").toString());
					int oldVersion = LibConstantSharedPreference.getVersion(context);
					if(oldVersion!=newVersion){
						ChildCommonUtil.userVersionChange(context,oldVersion,newVersion);
						/** 保存用户版本号 **/
						LibConstantSharedPreference.setVersion(context, newVersion);
					}
					
				}
				// The nickname is cast to String, so a non-String value would fail here. Empty
				// nicknames are not stored.
				if(map.get("nick_name")!=null&&!StringUtil.isEmpty((String)map.get("nick_name"))){
					LibConstantSharedPreference.setNickName(context, (String)map.get("nick_name"));
				}
				
			}
			// The version is read after any update above, and this block runs whatever the ret
			// code was. For example, ret -47 with stored version 2 still fetches school data.
			int version = LibConstantSharedPreference.getVersion(context);
			if(version==2){
				/** 权限接口不为空调用接口更新本地权限 **/
				if(mSchoolPurviewInterface!=null){
					// Both permission values are copied even when the purview map holds null for
					// them.
					Map<String,Object> schoolPurviewMap = mSchoolPurviewInterface.getSchoolPruview(context);
					if(schoolPurviewMap!=null){
						map.put(SCHOOL_TEACH_DISPLAY, schoolPurviewMap.get(SCHOOL_TEACH_DISPLAY));
						map.put(SCHOOL_MESSAGE_DISPLAY, schoolPurviewMap.get(SCHOOL_MESSAGE_DISPLAY));
					}
				}
				
				Map<String,Object> mapSchool = new ChildUserInfoFactory().getSchoolUserInfo(context);
				
				if(mapSchool!=null&&mapSchool.get("ret")!=null){
					// The school result sets the same flags as the bind check, so the caller sees
					// a delete or lock from either source.
					if(Integer.parseInt(mapSchool.get("ret").toString())==RESULT_CODE_BIND_DELETED){
						
						Log.d(TAG,"数据同步发现校园版用户解绑");
						map.put("bindDeleted", true);
					}
					if(Integer.parseInt(mapSchool.get("ret").toString())==RESULT_CODE_BIND_LOCK){
						
						Log.d(TAG,"数据同步发现校园版用户被锁定");
						map.put("bindLocked", true);
					}
					if(Integer.parseInt(mapSchool.get("ret").toString())==0&&mapSchool.get("entity")!=null){
						
						ChildUserInfoEntity userInfoEntity = (ChildUserInfoEntity)mapSchool.get("entity");
						ChildUserInfoDao dao= new ChildUserInfoDao(context);
						// The stored record is read before the save so the class and lodging
						// comparisons below use the old values.
						ChildUserInfoEntity entity = dao.getEntity();
						// A count above 0 means the save reported a change. The clearing and
						// logging below all require it.
						int n = new ChildUserInfoDao(context).saveOrUpdateEntity(userInfoEntity);
						Log.d(TAG,"userInfoEntity : "+entity);
						Log.d(TAG,"userInfoEntity : "+userInfoEntity);
						
						if(n>0&&entity!=null&&entity.getClassId()!=userInfoEntity.getClassId()){
							
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"学生更换班级,清空本地部分数据",true);
							
							/** 数据同步发现学生班级变化 清空之前的数据 **/
							ChildCommonUtil.clearSchoolData(context);
						}
						
						// Lodging is compared only when the new type is non-empty. If both class
						// and lodging changed, clearSchoolData runs twice.
						if(n>0&&!StringUtil.isEmpty(userInfoEntity.getLadgeType())&&entity!=null&&!userInfoEntity.getLadgeType().equals(entity.getLadgeType())){
							
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"学生更换住宿,清空本地部分数据",true);
							
							/** 数据同步发现学生住宿类型变化 清空之前的数据 **/
							ChildCommonUtil.clearSchoolData(context);
						}
						
						if(n>0){
							
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"孩子校园版信息同步成功",true);
							
						}
						
						if(userInfoEntity!=null){
							// Both lock preferences are rewritten on every successful school sync,
							// so a server-side change takes effect at the next sync.
							if(userInfoEntity.getScreenLockModeSilent()==SCREEN_LOCK_MODE_SILENT)
								ChildConstantSharedPreference.setScreenLockModeSilent(context, true);
								else 
								ChildConstantSharedPreference.setScreenLockModeSilent(context, false);
							if(userInfoEntity.getScreenLockShowMore()==SCREEN_LOCK_SHOW_MORE)
								ChildConstantSharedPreference.setScreenLockShowMore(context, true);
								else
								ChildConstantSharedPreference.setScreenLockShowMore(context, false);
						}
					}
				}
				
			}
		}else{
			// A fresh map is created so the caller always gets a non-null result.
			if(map==null){
				map = new HashMap<String,Object>();
			}
			map.put("success", false);
		}
		return map;
	}
	
	
	/**
	 * 数据同步时 获取学校权限接口
	 *
	 */
	public interface SchoolPurviewInterface {
		/**
		 * 获取当前学校的权限：是否有教师通道权限或者虚拟家长权限
		 * @param context
		 */
		public Map<String,Object> getSchoolPruview(Context context);
	}
}
