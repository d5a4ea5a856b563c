/*
 * Fetches the student's info and the school's permission flags through SchoolMainFactory and
 * either reports them to SchoolMainActivity or stores them through SchoolCommonUtils and
 * SchoolConstantSharedPreference. The two getStuInfo overloads make the same request: the activity
 * version shows progress, displays the student and sets syncSuccessed, while the Context version
 * only stores the name and school id. getSchoolPurview hands fetched permissions to the activity.
 * synchSchoolPurview makes the request on the calling thread, compares fresh flags with the stored
 * ones, stores the fresh ones and returns which sections to display.
 */
package com.melsarel.school.control;

import android.app.ProgressDialog;
import android.content.Context;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.school.activity.SchoolMainActivity;
import com.melsarel.school.entity.SchoolPurviewEntity;
import com.melsarel.school.entity.StudentEntity;
import com.melsarel.school.factory.SchoolMainFactory;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolConstantSharedPreference;

import java.util.HashMap;
import java.util.Map;

public class SchoolMainControl {
	
	//同步学生姓名通讯录
	public void getStuInfo(final SchoolMainActivity schoolMainActivity)
	{
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				schoolMainActivity.showProgress();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new SchoolMainFactory().getStuInfo(schoolMainActivity);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// Expects the factory to return a map with a "ret" entry; ret 0 means success and
				// "stu_info" then holds the student.
				if(Integer.valueOf(result.get("ret").toString())==0)
				{
					StudentEntity stuInfo = (StudentEntity)result.get("stu_info");
					schoolMainActivity.showStuInfo(schoolMainActivity, stuInfo);
					// The school id is stored only on success; on failure syncSuccessed is set
					// false and the stored id is left as it was.
					SchoolCommonUtils.setSchoolId(schoolMainActivity, stuInfo.school_id);
					schoolMainActivity.syncSuccessed = true;
				}
				else
				{
					schoolMainActivity.syncSuccessed = false;
					schoolMainActivity.showNetFailed();
				}
			}
		}, null);
	}
	
	//调用同步学生姓名通讯录接口，保存学生姓名和学校ID
	public void getStuInfo(final Context mContext)
	{
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new SchoolMainFactory().getStuInfo(mContext);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// Only a ret of 0 stores anything; any other result is ignored without a callback.
				if(Integer.valueOf(result.get("ret").toString())==0)
				{
					StudentEntity stuInfo = (StudentEntity)result.get("stu_info");
					SchoolCommonUtils.setStudentName(mContext, stuInfo.name);
					SchoolCommonUtils.setSchoolId(mContext, stuInfo.school_id);
				}
			}
		}, null);
	}
	//获取学生权限
	public void getSchoolPurview(final SchoolMainActivity schoolMainActivity)
	{
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(schoolMainActivity, null);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new SchoolMainFactory().getSchoolPurview(schoolMainActivity);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// Dismissed before either branch so the dialog closes on failure too.
				progressDialog.dismiss();
				if(Integer.valueOf(result.get("ret").toString())==0)
				{
					SchoolPurviewEntity schoolPurviewEntity = (SchoolPurviewEntity)result.get("school_purview");
					schoolMainActivity.schoolPurview(schoolPurviewEntity);
					
				} else {
					schoolMainActivity.netFailedSchoolPurview();
				}
			}
		}, null);
	}					

	/**
	 * Unlike the other methods this runs the factory request directly on the caller's thread. It
	 * returns an empty map when the result is null, lacks "ret" or has ret other than 0, so
	 * callers then find neither key.
	 */
	public Map<String, Object> synchSchoolPurview(Context context)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> result = new SchoolMainFactory().getSchoolPurview(context);
		if(result != null && result.get("ret") != null && Integer.valueOf(result.get("ret").toString()) == 0)
		{
			SchoolPurviewEntity schoolPurviewEntity = (SchoolPurviewEntity)result.get("school_purview");
			// The stored flags are read before the fresh ones overwrite them; swapping these two
			// lines would compare the fresh flags with themselves.
			SchoolPurviewEntity schoolPurviewEntitySP = getSchoolPurviewFromSP(context);
			setSchoolPurviewToSP(context, schoolPurviewEntity);
			
			boolean courseware;
			// A flag counts as on only when it equals exactly 1; 0 or any other value is off, for
			// both fresh and stored flags.
			if(schoolPurviewEntity.courseware==1){
				courseware=true;
			}else{
				courseware=false;
			}
			boolean homework;
			if(schoolPurviewEntity.homework==1){
				homework=true;
			}else{
				homework=false;
			}
			boolean score;
			if(schoolPurviewEntity.score==1){
				score=true;
			}else{
				score=false;
			}
			boolean messages;
			if(schoolPurviewEntity.messages==1){
				messages=true;
			}else{
				messages=false;
			}
			
			boolean coursewareSP;
			if(schoolPurviewEntitySP.courseware==1){
				coursewareSP=true;
			}else{
				coursewareSP=false;
			}
			boolean homeworkSP;
			if(schoolPurviewEntitySP.homework==1){
				homeworkSP=true;
			}else{
				homeworkSP=false;
			}
			boolean scoreSP;
			if(schoolPurviewEntitySP.score==1){
				scoreSP=true;
			}else{
				scoreSP=false;
			}
			boolean messagesSP;
			if(schoolPurviewEntitySP.messages==1){
				messagesSP=true;
			}else{
				messagesSP=false;
			}
			
			//判断正常授课
			if(coursewareSP||homeworkSP||scoreSP){
				map.put("displayTeach", true);
				if(!(courseware||homework||score)){
					map.put("displayTeach", false);
				}
			}else{
				if(courseware||homework||score){
					map.put("displayTeach", true);
				}else{
					map.put("displayTeach", false);
				}
			}
			//判断消息
			if(messagesSP){
				map.put("displayMessage", true);
				if(!messages){
					map.put("displayMessage", false);
				}
			}else{
				map.put("displayMessage", false);
				if(messages){
					map.put("displayMessage", true);
				}
			}
		}
		return map;
	}
	 
	/**
	 * Writes the four flags as their raw int values, so a later getSchoolPurviewFromSP returns
	 * exactly what was stored here.
	 */
	public void setSchoolPurviewToSP(Context context,SchoolPurviewEntity schoolPurviewEntity){
		SchoolConstantSharedPreference.setCourseware(context,schoolPurviewEntity.courseware);
		SchoolConstantSharedPreference.setHomework(context,schoolPurviewEntity.homework);
		SchoolConstantSharedPreference.setScore(context,schoolPurviewEntity.score);
		SchoolConstantSharedPreference.setMessages(context,schoolPurviewEntity.messages);
	}
	
	/**
	 * Builds a fresh entity from the four stored flags; any other field keeps the entity's
	 * default.
	 */
	public SchoolPurviewEntity getSchoolPurviewFromSP(Context context){
		SchoolPurviewEntity schoolPurviewEntity= new SchoolPurviewEntity();
		schoolPurviewEntity.courseware=SchoolConstantSharedPreference.getCourseware(context);
		schoolPurviewEntity.homework=SchoolConstantSharedPreference.getHomework(context);
		schoolPurviewEntity.score=SchoolConstantSharedPreference.getScore(context);
		schoolPurviewEntity.messages=SchoolConstantSharedPreference.getMessages(context);
		return schoolPurviewEntity;
	}
}
