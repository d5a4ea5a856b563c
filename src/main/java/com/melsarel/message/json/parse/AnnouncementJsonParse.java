package com.melsarel.message.json.parse;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.school.entity.AnnouncementEntity;
import com.melsarel.school.entity.AttachmentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知列表返回结果解析类
 */
public class AnnouncementJsonParse extends RetStatus{

	private static final String SERVICE_ID = "id";
	public static final String LIST = "list";
	private static final String SOURCE = "name";
	private static final String DATE_TIME = "add_time";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String UPDATE_TIME = "update_time";
	private static final String ATTACHMENT = "attachment";
	private static final String PATH = "path";
	private static final String NAME = "name";
	private static final String READ_FLAG = "read_flag";
	private static final String FROM_NAME = "from_name";
    public static final String UNREADCOUNT = "unread_count";
	
	/**
	 * 通知详情
	 * @param retObj
	 * @return
	 */
	public Map<String, Object> announcementJsonParse(RetObj retObj){
		
		// Returns null when the response holds no object or its text is empty. Otherwise it
		// returns a map that holds "ret" and "msg" once they parse, and holds LIST only when ret
		// is 0.
		if(null == retObj.getObj()){
			return null;
		}else{
			String jsonStr = retObj.getObj().toString();
			if(StringUtil.isEmpty(jsonStr)){
				return null;
			}else{
				
				// The map is returned even when a JSONException is caught. The caller may then get
				// an empty map, or one with only ret and msg.
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					int ret = jsonObject.getInt("ret");
					String msg = jsonObject.getString("msg");
					
					map.put("ret", ret);
					map.put("msg", msg);
					
					if(0 == ret){
						// org.json's getJSONArray throws when the key is absent, so a missing list
						// ends parsing with just ret and msg in the map.
						JSONArray jsonArray = jsonObject.getJSONArray(LIST);
						
						if(null != jsonArray){
							ArrayList<AnnouncementEntity> announcementEntityList = new ArrayList<AnnouncementEntity>();
							
							for(int i = 0; i < jsonArray.length(); i++){
								AnnouncementEntity announcementEntity = new AnnouncementEntity();
								
								JSONObject jsonAnnouncementObject = jsonArray.getJSONObject(i);
								
								announcementEntity.setContent(jsonAnnouncementObject.getString(CONTENT));
								// The entity's datetime comes from update_time. An empty string
								// leaves it unset.
								String dateTime 				  = jsonAnnouncementObject.getString(UPDATE_TIME);
								
								if(!StringUtil.isEmpty(dateTime)){
									
									announcementEntity.setDatetime(DateTimeUtil.stringConvertDateTime(dateTime).getTime());
								}
								
								
								announcementEntity.setServiceId(jsonAnnouncementObject.getInt(SERVICE_ID));
								announcementEntity.setSource(jsonAnnouncementObject.getString(FROM_NAME));
								announcementEntity.setTitle(jsonAnnouncementObject.getString(TITLE));
								announcementEntity.setReadFlag(jsonAnnouncementObject.getInt(READ_FLAG));
								// Every announcement needs an attachment array, even an empty one.
								// If it is absent, the throw drops the whole list, not just this
								// item.
								JSONArray attachmentJsonArray 					  = jsonAnnouncementObject.getJSONArray(ATTACHMENT);
								
								
								if(null != attachmentJsonArray){
									ArrayList<AttachmentEntity> attachmentList = new ArrayList<AttachmentEntity>();
									
									for(int j = 0; j < attachmentJsonArray.length(); j++){
										JSONObject arrayAttachmentItem = null;
										AttachmentEntity attachmentEntity = new AttachmentEntity();
										arrayAttachmentItem = attachmentJsonArray.getJSONObject(j);
										attachmentEntity.setName(arrayAttachmentItem.getString(NAME));
										attachmentEntity.setPath(arrayAttachmentItem.getString(PATH));
										attachmentEntity.setServiceId(arrayAttachmentItem.getInt(SERVICE_ID));
										
										attachmentList.add(attachmentEntity);
									}
									
									
									announcementEntity.setAttachments(attachmentList);
								}
								
								
								announcementEntityList.add(announcementEntity);
							}
							
							
							map.put(LIST, announcementEntityList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return map;
			}
		}
	}
	
	
    /**
     * Get kinds of counts' messages that not readed
     * @param retObj
     * @return
     */
	public Map<String, Object> getUnReadMessageCount(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(retObj.getObj().toString());
			// Defaults to 1 when "ret" is absent or JSON null, so a missing code never reads as 0,
			// the value the announcement parser requires before reading data.
			int ret = 1;
			if(!jsonObject.isNull("ret")){
				ret = jsonObject.getInt("ret");
			}
			map.put("ret", ret);
			map.put("msg", jsonObject.getString("msg"));
			// The count is kept as text, and callers convert it.
			map.put(UNREADCOUNT, jsonObject.getString(UNREADCOUNT));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
