/*
 * Loads the student or teacher contact list from the server. The type picks the path, and the
 * parser receives the same type so it can tell which list it is reading. The response is kept in
 * the obj field between calls.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.json.parse.ContactJsonParse;

import java.util.Map;

/**
 * <p>
 * Title:ContactFactory
 * </p>
 * <p>
 * Description:通讯录(老师、学生名单)
 * </p>
 */

public class ContactFactory extends LibAbstractServiceDataSynch {
	
	/**学生***/
	public static final int INDEX_STUDENT = 0;
	
	/**老师***/
	public static final int INDEX_TEACHER = 1;
	
	/**Obj***/
	private RetObj obj;

	/**
	 * 获取老师(学生)列表
	 * 
	 * @param context
	 * @param type 类型 0:学生1:老师
	 * @return
	 */
	public Map<String, Object> getContact(Context context, int type) {

	    Map<String, Object> paramsMap = LibCommonUtil.getHttpMapParameter(context);
	    // INDEX_STUDENT (0) uses the student path and INDEX_TEACHER (1) the teacher path.
	    if(type == INDEX_STUDENT){
	        obj = (RetObj) super.downloadServiceDataByFunction(context, "/school/contact/student", paramsMap, 1);
	    }else if(type == INDEX_TEACHER){
	        obj = (RetObj) super.downloadServiceDataByFunction(context, "/school/contact/teacher", paramsMap, 1);
	    }
		

		// State 0 is parsed together with type; any other state goes to
		// RetStatus.exceptionMessage.
		if (0 == obj.getState()) {
			return new ContactJsonParse().getContactJsonParse(obj, type);
		}
		return new RetStatus().exceptionMessage(obj);
	}

}
