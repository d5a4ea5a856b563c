/*
 * Parses a contact-list reply into a ContactEntity and also updates static state shared through
 * ContactInfoEntity and ContactUtils. The caller's index picks the slot: 0 stores the entity as
 * the student list and 1 as the teacher list, and in both cases its list is appended to
 * mBeanAll.list.
 */
package com.melsarel.school.json.parse;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.ContactInfoEntity;
import com.melsarel.school.util.ContactUtils;

import java.util.HashMap;
import java.util.Map;

public class ContactJsonParse extends RetStatus {
	public static final String CONTACT_INFO  = "contact_info"; 
	
	/**
	 * 解析通讯录信息
	 * 
	 * @param response
	 * @return
	 */
	public Map<String, Object> getContactJsonParse(RetObj response,int index){
		Map<String, Object> map = new HashMap<String, Object>();
		if (response.getObj() != null) {
			String json = response.getObj().toString();
			int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret")); // ret
			String msg = JsonUtils.getJsonValue(json, "msg"); // msg
			map.put("ret", ret);
			map.put("msg", msg);
			if(ret == 0) {
				ContactEntity contactInfoEntity = (ContactEntity) JsonUtils
						.parseJson2Object(json, ContactEntity.class);
				if(index == 0){
					ContactInfoEntity.mBeanStudent = contactInfoEntity;
					// addAll appends without clearing, so mBeanAll.list keeps entries from earlier
					// calls and grows on each successful one.
					ContactInfoEntity.mBeanAll.list.addAll(ContactInfoEntity.mBeanStudent.list);
				}else if(index == 1){
					ContactInfoEntity.mBeanTeacher = contactInfoEntity;
					ContactInfoEntity.mBeanAll.list.addAll(ContactInfoEntity.mBeanTeacher.list);
				}
				// Clearing before init rebuilds the ContactUtils items from the whole combined
				// list, and this also happens when index is neither 0 nor 1.
				ContactUtils.clearContactListAllItems();
				ContactUtils.initContactListAllItems(ContactInfoEntity.mBeanAll.list);
				map.put(CONTACT_INFO, contactInfoEntity);
			}
		}
		return map;
	}
}
