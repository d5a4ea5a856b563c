/*
 * Fetches the server's one-key commands through OnekeyFactory and records each recognised one in
 * TimeStrategy as a local protection mode with its send time. The commands unlock, lock, connect
 * and disconnect each map to a TimeStrategy.PROTECT_MODE_* value. A lock is also gated by any
 * manual unlock time stored on the device. The method returns true only when the server answers
 * ret 0; a null map, a missing ret or any other ret gives false.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.entity.OnekeyEntity;
import com.melsarel.child.factory.OnekeyFactory;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class OnekeyControl {

	/**
	 * Each string is compared with OnekeyEntity.getCmd. A command that matches none of them leaves
	 * mode at -1.
	 */
	private String cmdTypeUnlock = "unlock";
	private String cmdTypeLock = "lock";
	private String cmdTypeConnect = "connect";
	private String cmdTypeDisconnect = "disconnect";
	/**
	 * 同步一键消息
	 * @param context
	 * @return
	 */
	public boolean syncServiceOnekeyInfo(Context context){
		boolean b = false;
		
		Map<String, Object> map = new OnekeyFactory().getOneKey(context);
		
		if(map != null && map.get("ret") != null ){
				
			if(Integer.parseInt(map.get("ret").toString()) == 0){
				@SuppressWarnings("unchecked")
				ArrayList<OnekeyEntity> list = (ArrayList<OnekeyEntity>) map.get("list");
				if(list != null && !list.isEmpty()){
					for (OnekeyEntity entity : list) {
						// Command to mode mapping: TimeStrategy.PROTECT_MODE_*. The value -1 means
						// the entry is skipped.
						int mode = -1;// 本地控制模式
						
						// A send time that fails to parse gives null, which skips the entry at the
						// final check whatever its command.
						Date date = DateTimeUtil.stringConvertDateTime(entity.getSendTime());// 服务器控制模式时间
						
						if(this.cmdTypeUnlock.equals(entity.getCmd())){// 解锁
							mode = TimeStrategy.PROTECT_MODE_UNLOCK;
						}else if(this.cmdTypeLock.equals(entity.getCmd())){// 上锁
							
							// 控制仅仅锁屏，只有服务器时间大于手动开锁时间，才能上锁
							String strManually = ChildConstantSharedPreference.getManuallyUnlockDatetime(context);
							// With a stored manual unlock, the lock applies only when that unlock is
							// strictly earlier than the send time.
							if (StringUtil.isEmpty(strManually)) {
								mode = TimeStrategy.PROTECT_MODE_LOCK;
							} else {
								// For example, a manual unlock at 10:00 drops a lock sent at 09:59
								// or 10:00 but applies one sent at 10:01. A manual time that fails
								// to parse also drops the lock.
								Date dateManually = DateTimeUtil.stringConvertDateTime(strManually);
								if (dateManually != null && date != null && dateManually.before(date)) {
									mode = TimeStrategy.PROTECT_MODE_LOCK;
								}
							}
						}else if(this.cmdTypeConnect.equals(entity.getCmd())){// 链接
							mode = TimeStrategy.PROTECT_MODE_CONNECT;
						}else if(this.cmdTypeDisconnect.equals(entity.getCmd())){// 断开连接
							mode = TimeStrategy.PROTECT_MODE_DISCONNECT;
						}
						
						if(mode > -1 && date != null)
							TimeStrategy.getInstance().setLocalSp(context, mode,date);
					}
				}
				// Set whenever ret is 0, whether or not the list held any entries.
				b = true;
			}else{
				b = false;
			}
		}
		
		return b;
	}
}
