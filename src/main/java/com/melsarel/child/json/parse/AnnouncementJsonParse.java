package com.melsarel.child.json.parse;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.AnnouncementEntity;
import com.melsarel.child.entity.AttachmentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementJsonParse extends RetStatus {

	public static final String LIST = "list";
	public static final String UNREADCOUNT="unread_count";
	private static final String SERVICE_ID = "id";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String SOURCE = "name";
	private static final String READ_FLAG = "read_flag";
	private static final String DATE_TIME = "add_time";
	private static final String UPDATE_TIME = "update_time";
	private static final String FROM_NAME = "from_name";
	private static final String ATTACHMENT = "attachment";
	private static final String NAME = "name";
	private static final String PATH = "path";

	/**
	 * Returns null only when there is no response text. After that a map is always returned,
	 * holding whatever was put before any parse failure.
	 */
	public Map<String, Object> announcementJsonParse(RetObj json) {
		Map<String, Object> retMap = null;
		if (json.getObj() == null) {
			return retMap;
		}
		String jsonStr = json.getObj().toString();
		if (StringUtil.isEmpty(jsonStr)) {
			return retMap;
		}
		// Created before parsing, so a JSON error still yields a map, either empty or holding only
		// ret and msg.
		retMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");

			retMap.put("ret", ret);
			retMap.put("msg", msg);
			if(ret == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray(LIST);
				if (jsonArray == null) {
					return retMap;
				}
				List<AnnouncementEntity> itemlist = new ArrayList<AnnouncementEntity>();
				JSONObject jsonItem = null;
				// A failure in any item drops the whole list, because list is put only after every
				// item has parsed.
				for (int i = 0; i < jsonArray.length(); i++) {
					AnnouncementEntity item = new AnnouncementEntity();
					jsonItem = jsonArray.getJSONObject(i);
					item.setContent(jsonItem.getString(CONTENT));//内容
					// An empty update_time leaves the item's date unset instead of failing the
					// parse.
					String exactDate=jsonItem.getString(UPDATE_TIME);//时间
					if(!StringUtil.isEmpty(exactDate)){
						// Stored as the long value of getTime() on the parsed date.
						item.setDatetime(DateTimeUtil.stringConvertDateTime(exactDate).getTime());
					}
					item.setServiceId(jsonItem.getInt(SERVICE_ID));//ID
					item.setSource(jsonItem.getString(FROM_NAME));//名称
					item.setTitle(jsonItem.getString(TITLE));//标题
					item.setReadFlag(jsonItem.getInt(READ_FLAG));//未读
					// Each item must have an attachment array, and each attachment needs name,
					// path and id. One missing field fails the whole list.
					JSONArray arrayAttachment=jsonItem.getJSONArray(ATTACHMENT);
					if(arrayAttachment!=null){
						List<AttachmentEntity> listAttachmentEntities=new ArrayList<AttachmentEntity>();
						for (int j = 0; j < arrayAttachment.length(); j++) {
							AttachmentEntity attachmentEntity=new AttachmentEntity();
							JSONObject arrayAttachmentItem=arrayAttachment.getJSONObject(j);
							attachmentEntity.setName(arrayAttachmentItem.getString(NAME));
							attachmentEntity.setPath(arrayAttachmentItem.getString(PATH));
							attachmentEntity.setServiceId(arrayAttachmentItem.getInt(SERVICE_ID));
							listAttachmentEntities.add(attachmentEntity);
						}
						item.setAttachments(listAttachmentEntities);
					}
					itemlist.add(item);
				}
				retMap.put(LIST, itemlist);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retMap;
	}
	
	/**
	 * 
	* @Description: 获取未读消息总数
	* @param json
	* @return Map<String,Object>    返回类型
	 */
	public Map<String, Object> getUnReadMessageCount(RetObj json)	{
		
		Map<String, Object> retMap = new HashMap<String, Object>();
		
		try {
			
			JSONObject jsonObject = new JSONObject(json.getObj().toString());
			// A missing or null ret is reported as 1, a non-zero value.
			int result = 1;

			if(!jsonObject.isNull("ret")){
				result = jsonObject.getInt("ret");
				
			}
			
			retMap.put("ret", result);
			retMap.put("msg", jsonObject.getString("msg"));
			// unread_count is kept as a string. If msg is missing, the map holds only ret.
			retMap.put(UNREADCOUNT, jsonObject.getString(UNREADCOUNT));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return retMap;
	}
	
}
