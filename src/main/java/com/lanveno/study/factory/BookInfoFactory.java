package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.activity.BookCity;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城查询教材; 各条件为-1时不限
 */
public class BookInfoFactory extends LibAbstractServiceDataSynch {

	/**
	 * 返回的map中"entity"为教材列表（请求失败时为null）, "res_host"为资源服务器地址
	 */
	public Map<String, Object> getBookInfo(Context context, int resType, int stage, int gradeId, int subjectId,
			int producerId, String keyword, int curPage, int pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("res_type", resType);
		params.put("stage", stage);
		params.put("grade_id", gradeId);
		params.put("subject_id", subjectId);
		params.put("producer_id", producerId);
		params.put("keyword", keyword == null ? "" : keyword);
		params.put("cur_page", curPage);
		params.put("page_size", pageSize);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			RetObj retObj = (RetObj) downloadServiceDataByFunction(context, StudySystemInfo.URL_APPEND_BOOK_LIST, params, 2);
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") == 0) {
				String resHost = json.getString(BookCity.RES_HOST);
				JSONArray array = json.getJSONArray("list");
				List<BookInfoEntity> entities = new ArrayList<BookInfoEntity>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					BookInfoEntity entity = new BookInfoEntity();
					entity.setBookId(item.getInt("book_id"));
					entity.setBookName(item.getString("book_name"));
					entity.setGradeId(item.getInt("grade_id"));
					entity.setZipPath(item.getString("zip_path"));
					entity.setZipSize(item.getDouble("zip_size"));
					entity.setResHost(resHost);
					entities.add(entity);
				}
				result.put(BookCity.RES_HOST, resHost);
				result.put(BookCity.ENTITY, entities);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
