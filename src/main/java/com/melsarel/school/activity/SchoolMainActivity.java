/*
 * Home screen of school mode, showing the student's name, school and class plus entry buttons for
 * answers, homework, scores and messages. On start it hides modules switched off in OEM
 * preferences, then asks SchoolMainControl for student info and module permissions. Its public
 * methods switch the page between loading, network-failure and student-info states and apply
 * module permissions. A single listener handles every click and opens modules only once
 * syncSuccessed is true. onResume keeps the local storage folders present and shows a clean-up tip
 * when they reach the size limit.
 */
package com.melsarel.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.school.R;
import com.melsarel.school.control.SchoolMainControl;
import com.melsarel.school.entity.SchoolPurviewEntity;
import com.melsarel.school.entity.StudentEntity;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;

import java.io.File;

/**
 * @Description: 学校模式主页面
 */
public class SchoolMainActivity extends BaseActivity {
	/*id为students_info_layout的布局*/
	private LinearLayout lyStuInfo;
	/*id为answer_layout的布局*/
	private LinearLayout lyAnswer;
	/*id为work_layout的布局*/
	private LinearLayout lyWork;
	/*id为score_layout的布局*/
	private LinearLayout lyScore;
	/*显示年级，班级，姓名等信息*/
	private TextView tvUserInfo;
	/*id为network_fail_layout的布局*/
	private RelativeLayout ryNetFailed;
	/*id为progress_layout的布局*/
	private LinearLayout lyProgress;
	/*重新获取按钮，id为refresh_btn*/
	private LinearLayout btnRefresh;
	/*上次同步时间*/
	private TextView tvSyncTime;
	/*答疑按钮id为img_answer*/
	private ImageView imgAnswer;
	/*作业按钮id为img_work*/
	private ImageView imgWork;
	/*成绩按钮id为img_score*/
	private ImageView imgScore;
	/*消息按钮*/
	private ImageView imgMessage;
	/*
	 * 统一监听器
	 * @see com.melsarel.school.activity.SchoolMainActivity.WidgetOnClickListener
	 * */
	private WidgetOnClickListener listener;
	/*是否已同步成功*/
	public boolean syncSuccessed = false; 
	private SchoolMainControl schoolMainControl;
	private SchoolMainActivity mContext;
	private TextView tvStorageTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_main);
		setView();
		setValue();
		setListener();
	}
	
	private void setView(){
		lyStuInfo=(LinearLayout)this.findViewById(R.id.students_info_layout);
		lyAnswer=(LinearLayout)this.findViewById(R.id.answer_layout);
		lyWork=(LinearLayout)this.findViewById(R.id.work_layout);
		lyScore=(LinearLayout)this.findViewById(R.id.score_layout);
		tvUserInfo=(TextView)this.findViewById(R.id.user_info);
		lyProgress=(LinearLayout)this.findViewById(R.id.progress_layout);
		ryNetFailed=(RelativeLayout)this.findViewById(R.id.network_fail_layout);
		btnRefresh=(LinearLayout)this.findViewById(R.id.refresh_btn);
		imgAnswer=(ImageView)this.findViewById(R.id.img_answer);
		imgWork=(ImageView)this.findViewById(R.id.img_work);
		imgScore=(ImageView)this.findViewById(R.id.img_score);
		imgMessage = (ImageView)this.findViewById(R.id.img_message);
		tvSyncTime=(TextView)this.findViewById(R.id.sync_time);
		tvStorageTip = (TextView)this.findViewById(R.id.tv_tip_storage);
	}
	
	private void setValue(){
		// A value of 0 hides the module with INVISIBLE, which keeps its space in the row.
		// schoolPurview can show it again, because it sets VISIBLE whenever the server flag is 1,
		// regardless of these preferences.
		if (OemConstantSharedPreference.getScoreState(this) == 0) {
			lyScore.setVisibility(View.INVISIBLE);
		}
		if (OemConstantSharedPreference.getHomeWorkState(this) == 0) {
			lyWork.setVisibility(View.INVISIBLE);
		}
		if (OemConstantSharedPreference.getCoursewareState(this) == 0) {
			lyAnswer.setVisibility(View.INVISIBLE);
		}
		tvStorageTip.setText(this.getString(R.string.str_storage_tip, "500M"));
		mContext=this;
		schoolMainControl=new SchoolMainControl();
		// Both requests start here and start again on each refresh tap.
		schoolMainControl.getStuInfo(this);
		schoolMainControl.getSchoolPurview(this);
	}
	
	private void setListener(){
		listener = new WidgetOnClickListener();
		btnRefresh.setOnClickListener(listener);
		imgAnswer.setOnClickListener(listener);
		imgWork.setOnClickListener(listener);
		imgScore.setOnClickListener(listener);
		imgMessage.setOnClickListener(listener);
		tvStorageTip.setOnClickListener(listener);
	}
	
	/**
	 * 页面显示等待进度条
	 * */
	public void showProgress(){
		// Each of the three show methods leaves exactly one of the progress, network-failure and
		// student-info areas visible.
		lyProgress.setVisibility(View.VISIBLE);
		lyStuInfo.setVisibility(View.GONE);
		ryNetFailed.setVisibility(View.GONE);
	}
	
	/**
	 * 页面显示网络不可用
	 * */
	public void showNetFailed(){
		ryNetFailed.setVisibility(View.VISIBLE);
		lyProgress.setVisibility(View.GONE);
		lyStuInfo.setVisibility(View.GONE);
		// The sync-time line is stamped with the current time on failure as well as on success.
		tvSyncTime.setText(getString(R.string.str_last_sync_time)+DateTimeUtil.getCurrentTime());
	}
	
	/**
	 * 页面显示获取到到用户信息
	 * */
	public void showStuInfo(Context context,StudentEntity bean){
		lyStuInfo.setVisibility(View.VISIBLE);
		lyProgress.setVisibility(View.GONE);
		ryNetFailed.setVisibility(View.GONE);
		tvUserInfo.setText(jsonStudentBean(bean));
		SchoolCommonUtils.setStudentName(context, bean.name);
		tvSyncTime.setText(getString(R.string.str_last_sync_time)+DateTimeUtil.getCurrentTime());
	}
	
	private String jsonStudentBean(StudentEntity bean){
		StringBuilder sb=new StringBuilder();
		// Name, school and grade are comma separated, but grade and class are joined directly. For
		// example, name "A", school "S1", grade "Grade 3" and class "Class 2" give "A,S1,Grade
		// 3Class 2".
		sb.append(bean.name).append(",").append(bean.sch_name).append(",").append(bean.grades_name).append(bean.class_name);
		return sb.toString();
	}
	
	/**
	 * 获取权限失败
	 */
	public void netFailedSchoolPurview(){
		// Hides all three modules when permissions fail, including modules the OEM preferences
		// allowed.
		lyAnswer.setVisibility(View.INVISIBLE);
		lyWork.setVisibility(View.INVISIBLE);
		lyScore.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 获取权限成功
	 */
	public void schoolPurview(SchoolPurviewEntity entity){
		// Only a flag equal to 1 changes anything; any other value leaves the current visibility
		// in place.
		if(entity.courseware==1){
			lyAnswer.setVisibility(View.VISIBLE);
		}
		if(entity.homework==1){
			lyWork.setVisibility(View.VISIBLE);
		}
		if(entity.score==1){
			lyScore.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The same listener is passed to the storage dialog, so the dialog's button taps also arrive
	 * in onClick.
	 */
	private class WidgetOnClickListener implements View.OnClickListener{
		private DialogConfirm dialDialog;
		@Override
		public void onClick(View v) {
			// Refresh works at any time; every other click, including the dialog's delete button,
			// is ignored until syncSuccessed is true.
			if(v==btnRefresh){
				schoolMainControl.getStuInfo(mContext);
				schoolMainControl.getSchoolPurview(mContext);
			}else if(syncSuccessed){
				if(v==imgAnswer){
					StartActivityUtil.startActivity(mContext, AnswerActivity.class);
				}else if(v==imgWork){
					StartActivityUtil.startActivity(mContext, WorkListActivity.class);
				}else if(v==imgScore){
					StartActivityUtil.startActivity(mContext, ScoreActivity.class);
				}else if(v==imgMessage){
					StartActivityUtil.startActivity(mContext, MessageActivity.class);
				}else if(v==tvStorageTip){
					DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(getString(R.string.str_tip), getString(R.string.str_storage_tip, "500M"), listener);
					dialDialog = new DialogConfirm(mContext, config);
					dialDialog.show();
				}
				// This branch uses dialDialog, which is set only when the storage tip is tapped,
				// so the dialog must have been opened through this listener first.
				if(v.getId() == R.id.btn_dialog_confirm_left){// 删除
					// Deletes the SDPath folder and the app's internal files directory, hides the
					// tip, then recreates SDPath and SDPathWork, the same folders onResume
					// expects.
					FileUtil.DeleteFile(mContext, new File(SchoolSystemInfo.SDPath));
					FileUtil.DeleteFile(mContext, mContext.getFilesDir());
					tvStorageTip.setVisibility(View.GONE);
					dialDialog.dismiss();
					if(!new File(SchoolSystemInfo.SDPath).exists()){
						new File(SchoolSystemInfo.SDPath).mkdirs();
					}
					if(!new File(SchoolSystemInfo.SDPathWork).exists()){
						new File(SchoolSystemInfo.SDPathWork).mkdirs();
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The folders are recreated before the size check so that it measures an existing folder,
		// including after a delete.
		if(!new File(SchoolSystemInfo.SDPath).exists()){
			new File(SchoolSystemInfo.SDPath).mkdirs();
		}
		if(!new File(SchoolSystemInfo.SDPathWork).exists()){
			new File(SchoolSystemInfo.SDPathWork).mkdirs();
		}
		// 500.0 is the same figure as the "500M" in the tip text; at or above it the tip is shown,
		// and below it the tip is hidden.
		if(FileUtil.getFileOrFilesSize(SchoolSystemInfo.SDPath, 3)>=500.0){
			tvStorageTip.setVisibility(View.VISIBLE);
		}else{
			tvStorageTip.setVisibility(View.GONE);
		}
	};
}
