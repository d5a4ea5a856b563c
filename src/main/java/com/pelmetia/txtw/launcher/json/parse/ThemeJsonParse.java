/*
 * Turns a server reply for the theme list into a result map: the reply's text is parsed as JSON,
 * ret and msg are copied first, and only when ret is 0 are count and each list entry read into
 * ThemeEntity objects. A JSONException is printed and the map built so far is returned, so callers
 * must check which keys exist.
 */
package com.pelmetia.txtw.launcher.json.parse;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题列表JSON数据解析类
 */
public class ThemeJsonParse extends RetStatus {

	//变量定义
	private static final String TAG = ThemeJsonParse.class.getSimpleName();
	private static final String COUNT = "count";
	private static final String LIST = "list";
	private static final String TITLE = "title";
	private static final String PACKAGE_NAME = "package_name";
	private static final String APK_PATH = "apk_path";
	private static final String THUMB_PATH = "thumb_path";
	private static final String SCREENSHOTS = "screenshots";
	private static final String ID = "id";

	//返回map的key
	public static final String MAP_KEY_COUNT = "count";
	public static final String MAP_KEY_LIST = "list";
	
	/**
	 * 主题列表JSON数据解析
	 * @param retObj 服务器返回
	 * @return Map<String, Object> 解析结果
	 */
	public Map<String, Object> themeListJsonParse(RetObj retObj) {
		//解析结果
		Map<String, Object> map = new HashMap<String, Object>();
		
		// A null reply object yields an empty map.
		if(retObj.getObj() != null){
			String jsonString = retObj.getObj().toString();
			
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// If ret or msg is missing the parse stops before either put, leaving the map
				// empty.
				int ret = jsonObject.getInt("ret");//解析返回ret
				map.put("msg", jsonObject.getString("msg"));//解析返回msg
				map.put("ret", ret);
				
				// Any nonzero ret, say 1, returns a map holding only msg and ret.
				if(ret == 0){		
					Log.d(TAG,"主题列表获取JSON数据：" + jsonString);
					
					//解析总数count
					map.put(MAP_KEY_COUNT, jsonObject.getInt(COUNT));
					
					//解析主题对象
					JSONArray jsonArrayList = jsonObject.getJSONArray(LIST);
					if (jsonArrayList != null) {
						//解析到的主题
						ArrayList<ThemeEntity> themeEntities = new ArrayList<ThemeEntity>();
						
						//逐个解析
						for (int i=0;i<jsonArrayList.length();i++) {
							// One bad entry, such as a missing or non-integer id, throws out of
							// the loop before the list is put, so the whole list is dropped while
							// count, ret and msg remain.
							ThemeEntity themeEntity = new ThemeEntity();
							
							JSONObject jsonObjectTheme = jsonArrayList.getJSONObject(i);
							themeEntity.setTitle(jsonObjectTheme.getString(TITLE));//主题名称
							themeEntity.setPackageName(jsonObjectTheme.getString(PACKAGE_NAME));//包名
							themeEntity.setDownloadPath(jsonObjectTheme.getString(APK_PATH));//主题下载安装包路径
							themeEntity.setScreenshotSmall(jsonObjectTheme.getString(THUMB_PATH));//主题小缩略图路径
							themeEntity.setWebId(jsonObjectTheme.getInt(ID));//主题数据库id
							
							//解析主题详情大图列表
							JSONArray jsonArray=jsonObjectTheme.getJSONArray(SCREENSHOTS);
							if(jsonArray != null){
								ArrayList<String> screenShots = new ArrayList<String>();
								for (int k=0;k<jsonArray.length();k++) {
									screenShots.add(jsonArray.getString(k));
								}			
								themeEntity.setContentDetailPathList(screenShots);//添加到主题实体里的操作
							}
							
							themeEntities.add(themeEntity);
						}
						// count holds the server's value, not this list's length; nothing checks
						// that they match.
						map.put(MAP_KEY_LIST, themeEntities);
						
						return map;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		return map;
	}
}
