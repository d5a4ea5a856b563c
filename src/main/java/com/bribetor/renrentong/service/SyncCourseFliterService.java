/*
 * Fetches the grade, course and version filter tree from the "/ecp/apk/gcv" endpoint and turns it
 * into entity lists. getJsonString builds and posts the request, and writes any non-empty reply to
 * temp.txt under FileHelper.OFFLINE_FILE_DIR. getCode and getGradeList then parse that same reply
 * string, so callers pass getJsonString's result to them and must first check it for null.
 */
package com.bribetor.renrentong.service;

import com.bribetor.renrentong.activity.videoResource.VideoDoucumentResHttpCliet;
import com.bribetor.renrentong.entity.filterEntity.Course;
import com.bribetor.renrentong.entity.filterEntity.Grade;
import com.bribetor.renrentong.entity.filterEntity.Version;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.MyLittleTools;
import com.bribetor.renrentong.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title SyncCourseFliterService.java
 * @Package com.bribetor.renrentong.service
 */
public class SyncCourseFliterService {
	
	/**
	 * Shared helper that getJsonString uses for the StreamingNo and TimeStamp values.
	 */
	MyLittleTools myLittleTools = new MyLittleTools();
	
	public String getJsonString(String ResourceSpeciesId) throws Exception {
		JSONObject json = new JSONObject();
		json.put("StreamingNo", myLittleTools.getCharAndNumr(32));
		json.put("TimeStamp", myLittleTools.getTimeStamp());
		// Grade, course and version ids are sent empty, and paging is fixed at page 1 with a limit
		// of 10, so the filter query is not narrowed by any id.
		json.put("GradeId", "");
		json.put("CoursesId", "");
		json.put("VersionId", "");
		json.put("ResourceSpeciesId", ResourceSpeciesId);
		json.put("IsCount_size", "1");
		json.put("Limit", "10");
		json.put("Page_num", "1");
		json.put("Res_channel", "3");
		// Only the exact string "T01,T003;" widens the extension filter to the six Office types;
		// every other value, null included, asks for PPT only.
		if("T01,T003;".equals(ResourceSpeciesId)){
			json.put("ExtensionName", "PPT|PPTX|DOC|DOCX|XLS|XLSX");
		} else {
			json.put("ExtensionName", "PPT");
		}
		
		MyLog.i("筛选条件请求串 = "+json.toString());
		String jsonString = VideoDoucumentResHttpCliet.getPostMethod(
				"/ecp/apk/gcv", json.toString(), "utf-8");
		MyLog.i("筛选条件返回串="+jsonString);
		
		// Only a non-null, non-empty reply is saved, and it overwrites temp.txt on each call; an
		// empty reply is turned into null so callers have a single failure case to test.
		if (jsonString != null && !jsonString.equals("")) {
			File saveFile = new File(FileHelper.OFFLINE_FILE_DIR
					+ "/temp.txt");
			FileOutputStream outStream = new FileOutputStream(saveFile);
			try {
				// getBytes() encodes with the platform default charset, not the "utf-8" used for
				// the request.
				outStream.write(jsonString.getBytes());
			} finally {
				// Closing in finally releases the file even when the write throws.
				outStream.close();
			}
		}else{
			jsonString = null; 
		}
		return jsonString;
	}
	
	/**
	 * 得到返回码，看是否查询筛选条件成功
	 */
	public String getCode(String jsonString) throws JSONException {
		String code = null ;
		JSONObject jsonObject = new JSONObject(jsonString);
		// getString throws JSONException if "Status" is absent; an empty value is turned into null
		// below, so null means "no status".
		code = jsonObject.getString("Status");
		if(code == null || code.equals("")){
			code = null;
		}
		return code;
	}

	/**
	 * 取年级
	 */
	public List<Grade> getGradeList(String jsonString) throws JSONException {
		List<Grade> gradeList = new ArrayList<Grade>();
		
		//第一层
		JSONObject jsonObject = new JSONObject(jsonString);
		// The Result array is walked three levels deep, grade then courseList then versionList.
		// Each child list is filled before its parent entity is built and given that list.
		JSONArray jsGradeList = jsonObject.getJSONArray("Result");
		// An empty Result array returns null rather than an empty list; a missing Result,
		// courseList or versionList key throws JSONException instead.
		if(jsGradeList != null && jsGradeList.length() > 0){
			for (int i = 0; i < jsGradeList.length(); i++) {
				//获取grade
				JSONObject jsGrade = jsGradeList.getJSONObject(i);
				//第二层
				List<Course> courseList = new ArrayList<Course>();
				//courselist
				JSONArray jsCourseList = jsGrade.getJSONArray("courseList");
				// An empty courseList still produces a Grade, carrying an empty course list.
				if(jsCourseList != null && jsCourseList.length() > 0){
					for (int j = 0; j < jsCourseList.length(); j++) {
						JSONObject jsCourse = jsCourseList.getJSONObject(j);
						//版本的列表
						JSONArray jsVersionList = jsCourse.getJSONArray("versionList");
						//Third的列表
						List<Version> versionList= new ArrayList<Version>();
						// An empty versionList likewise leaves the Course with an empty version
						// list.
						if(jsVersionList != null && jsVersionList.length() > 0){
							for (int k = 0; k < jsVersionList.length(); k++) {
								JSONObject jsVersion = jsVersionList.getJSONObject(k);
								//列表数据
								Version version = new Version();
								version.setVersionId(jsVersion.getString("versionId"));
								version.setVersionName(jsVersion.getString("versionName"));
								versionList.add(version);
							}
						}
						 
						//课程的列表
						Course course = new Course();
						course.setCourseId(jsCourse.getString("courseId"));
						course.setCourseName(jsCourse.getString("courseName"));
						course.setVersionList(versionList);
						courseList.add(course);
					}
				}
				//年级列表
				Grade grade = new Grade();
				grade.setGradeId(jsGrade.getString("gradeId"));
				grade.setGradeName(jsGrade.getString("gradeName"));
				grade.setCourseList(courseList);
				gradeList.add(grade);
				
				// Each grade name is logged after the grade is added, as a trace of parsing
				// progress.
				String strg = jsGrade.getString("gradeName");
				MyLog.i(strg);
			}
			String str = "终于跑完了";
			MyLog.i(str);
		} else{
			gradeList = null; 
		}
		
		return gradeList;
	}
}
