package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.activity.BookCity;
import com.lanveno.study.entity.BookGradeEntity;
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
 * 取得某学段（0 小学, 1 初中, 2 高中）的年级
 */
public class BookGradeFactory extends LibAbstractServiceDataSynch {

	/**
	 * 返回的map中"entity"为年级列表, 请求失败时为null
	 */
	public Map<String, Object> getBookGradeInfo(Context context, int stage) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("stage", stage);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			RetObj retObj = (RetObj) downloadServiceDataByFunction(context, StudySystemInfo.URL_APPEND_GRADE_LIST, params, 2);
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") == 0) {
				JSONArray array = json.getJSONArray("list");
				List<BookGradeEntity> entities = new ArrayList<BookGradeEntity>();
				for (int i = 0; i < array.length(); i++) {
					BookGradeEntity entity = new BookGradeEntity();
					entity.setGradeId(array.getJSONObject(i).getInt("grade_id"));
					entity.setGradeName(array.getJSONObject(i).getString("grade_name"));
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
