package com.melsarel.school.json.parse;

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
 * Turns announcement responses into maps holding "ret", "msg" and, when ret is 0, the parsed data.
 * A null map means there was no response body to read.
 */
public class AnnouncementJsonParse extends RetStatus {
	
	/** 内容 */
	private static final String CONTENT = "content";
	/** 添加时间 */
	private static final String DATE_TIME = "add_time";
	/** 服务器端的ID */
	private static final String SERVICE_ID = "id";
	/** 发布者 */
	private static final String FROM_NAME = "from_name";
	/** 来源 */
	private static final String SOURCE = "name";
	/** 标题 */
	private static final String TITLE = "title";
	/** 附件 */
	private static final String ATTACHMENT = "attachment";
	/** 消息阅读的标示 */
	private static final String READ_FLAG = "read_flag";
	/** 更新时间 */
	private static final String UPDATE_TIME = "update_time";
	/** 附件name */
	private static final String NAME = "name";
	/** 集合名 */
	public static final String LIST = "list";
	/** 未读公告数 */
	public static final String UNREADCOUNT = "unread_count";
	/** 附件地址 */
	private static final String PATH = "path";
	
	/**
	 * 解析请求公告的 json 字符串
	 * 
	 * @param response
	 * @return
	 */
	public Map<String, Object> announcementJsonParse(RetObj response) {
		// This stays null when the response object is null or its text is empty, so callers must
		// check for null before reading keys.
		Map<String, Object> map = null;
		if (response.getObj() == null) {
			return map;
		}
		String json = response.getObj().toString();
		if (!StringUtil.isEmpty(json)) {
			map = new HashMap<String, Object>();
			// Any JSONException, in the header or in any single entry, stops parsing. The map
			// keeps whatever "ret" and "msg" were already stored, and LIST is left out entirely,
			// so no partial list is ever returned.
			try {
				JSONObject obj = new JSONObject(json);
				int ret = obj.getInt("ret");
				String mag = obj.getString("msg");
				//state
				map.put("ret", ret);
				//message
				map.put("msg", mag);
				if (ret == 0) {
					JSONArray array = obj.getJSONArray(LIST);
					if (array != null) {
						ArrayList<AnnouncementEntity> list = new ArrayList<AnnouncementEntity>();
						for (int i = 0; i < array.length(); i++) {
							AnnouncementEntity entity = new AnnouncementEntity();
							JSONObject jObj = array.getJSONObject(i);
							//内容
							entity.setContent(jObj.getString(CONTENT));
							//时间
							String datetime = jObj.getString(UPDATE_TIME);
							if (!StringUtil.isEmpty(datetime)) {
								entity.setDatetime(DateTimeUtil.stringConvertDateTime(datetime).getTime());
							}
							//id
							entity.setServiceId(jObj.getInt(SERVICE_ID));
							//发布者
							entity.setSource(jObj.getString(FROM_NAME));
							//标题
							entity.setTitle(jObj.getString(TITLE));
							//读标示
							entity.setReadFlag(jObj.getInt(READ_FLAG));
							//附件集合
							JSONArray arrayAttachment = jObj.getJSONArray(ATTACHMENT);
							// Each attachment needs name, path and id. If any of them is missing,
							// the whole announcement list fails.
							if(arrayAttachment !=null){
								ArrayList<AttachmentEntity> atts = new ArrayList<AttachmentEntity>();
								for(int j=0; j < arrayAttachment.length(); j++){
									AttachmentEntity oneAttach = new AttachmentEntity();
									JSONObject attObj = arrayAttachment.getJSONObject(j);
									oneAttach.setName(attObj.getString(NAME));
									oneAttach.setPath(attObj.getString(PATH));
									oneAttach.setServiceId(attObj.getInt(SERVICE_ID));
									atts.add(oneAttach);
								}
								entity.setAttachments(atts);
							}
							list.add(entity);
						}
						map.put(LIST, list);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取未读数
	 * 
	 * @param response
	 * @return
	 */
	public Map<String, Object> getUnReadMessageCount(RetObj response){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject oun = new JSONObject(response.getObj().toString());
			
			// This defaults to 1 when "ret" is absent or JSON null, so a response without it
			// counts as not successful.
			int ret = 1;
			if (!oun.isNull("ret")) {
				ret = oun.getInt("ret");
			}
			map.put("ret", ret);
			map.put("msg", oun.getString("msg"));
			// The unread count is stored as a String, not an int. Callers must convert it
			// themselves.
			map.put(UNREADCOUNT, oun.getString(UNREADCOUNT));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
