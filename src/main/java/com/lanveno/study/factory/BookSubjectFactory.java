package com.lanveno.study.factory;

import android.content.Context;

import com.lanveno.study.activity.BookCity;
import com.lanveno.study.entity.BookSubjectEntity;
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
 * 取得某年级的科目
 */
public class BookSubjectFactory extends LibAbstractServiceDataSynch {

	/**
	 * 返回的map中"entity"为科目列表, 请求失败时为null
	 */
	public Map<String, Object> getExperimentSubjectInfo(Context context, int gradeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("grade_id", gradeId);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			RetObj retObj = (RetObj) downloadServiceDataByFunction(context, StudySystemInfo.URL_APPEND_SUBJECT_LIST, params, 2);
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") == 0) {
				JSONArray array = json.getJSONArray("list");
				List<BookSubjectEntity> entities = new ArrayList<BookSubjectEntity>();
				for (int i = 0; i < array.length(); i++) {
					BookSubjectEntity entity = new BookSubjectEntity();
					entity.setSubjectId(array.getJSONObject(i).getInt("subject_id"));
					entity.setSubjectName(array.getJSONObject(i).getString("subject_name"));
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
