package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.activity.BookCity;
import com.lanveno.study.entity.BookVersionEntity;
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
 * 取得某年级（及科目, -1为全部科目）的教材版本（出版社）
 */
public class BookVersionFactory extends LibAbstractServiceDataSynch {

	/**
	 * 返回的map中"entity"为版本列表, 请求失败时为null
	 */
	public Map<String, Object> getBookVersionInfo(Context context, int gradeId, int subjectId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("grade_id", gradeId);
		params.put("subject_id", subjectId);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			RetObj retObj = (RetObj) downloadServiceDataByFunction(context, StudySystemInfo.URL_APPEND_VERSION_LIST, params, 2);
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") == 0) {
				JSONArray array = json.getJSONArray("list");
				List<BookVersionEntity> entities = new ArrayList<BookVersionEntity>();
				for (int i = 0; i < array.length(); i++) {
					BookVersionEntity entity = new BookVersionEntity();
					entity.setVersionId(array.getJSONObject(i).getInt("producer_id"));
					entity.setVersionName(array.getJSONObject(i).getString("producer_name"));
					entities.add(entity);
				}
				result.put(BookCity.ENTITY, entities);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
