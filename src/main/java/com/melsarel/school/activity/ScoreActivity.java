/*
 * Android screen where the user picks a school year and term, a subject and an exam, then asks for
 * a score and shows it. onCreate binds the views, builds the request map and starts loading year
 * info through ScoreControl, which is handed this activity. The public success, failure and dimiss
 * methods update the labels and put the year, semester, subject_id and exam_id values into the
 * shared map. getScore then checks that map before sending the query. Each dimiss method dismisses
 * the dialog field that the matching click stored, so that dialog must have been shown first.
 */
package com.melsarel.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.school.R;
import com.melsarel.school.control.ScoreControl;
import com.melsarel.school.entity.ScoreEntity;

import java.util.Map;

public class ScoreActivity extends BaseActivity {
	
	/**
	 * 布局
	 */
	/** 父布局文件 **/
	private LinearLayout view;
	
	/** 操作头部 **/
	private LinearLayout lyBtnBack;   //返回按钮
	private LinearLayout lyBtnRefresh; //刷新按钮
	
	/** 学年布局 **/
	private RelativeLayout rySchoolYear;  //学年布局
	private TextView tvBottomYear;        //学年内容
	
	/** 科目布局 **/
	private RelativeLayout rySubject;  //科目布局
	private TextView tvBottomSubjectTitle;  //科目内容
	
	/** 测试名称布局 **/
	private RelativeLayout ryExamSubject; //测试名称布局
	private TextView tvBottomExamSubject; //测试更多内容
	
	/** 底部成绩**/
	private TextView tvScore; //分数
	private Button btnQuiry; //查询按钮
	
	private WidgetOnClickListener listener; //监听点击事件
	
	/**
	 * 数据
	 */
	private ScoreActivity context;
	/**
	 * Loads data and builds the year, subject and exam dialogs; it gets this activity passed in.
	 */
	private ScoreControl scoreControl;
	
	/** 提交数据集合map  学年 学期 科目id 测试id**/
	private Map<String, Object> map;
	
	/** 学年、科目和考试的对话框 **/
	private Dialog yearDialog,subjectDialog,examDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.score_layout);  //加载view
		// Views are bound first because setValue and setListener use these fields.
		setView();  //初始化控件
		setValue();  //初始化值
		setListener(); //设置监听
	}
	
	/** 初始化控件 **/
	private void setView(){
		view = (LinearLayout)findViewById(R.id.score_layout_match); 
		
		//返回
		lyBtnBack = (LinearLayout)findViewById(R.id.btn_back);
		
		//刷新
		lyBtnRefresh = (LinearLayout)findViewById(R.id.refresh_btn);
		
		//学年布局
		rySchoolYear = (RelativeLayout)findViewById(R.id.school_year_layout);
		tvBottomYear = (TextView)findViewById(R.id.bottom_year_title);
		
		//科目布局
		rySubject = (RelativeLayout)findViewById(R.id.subject_layout);
		tvBottomSubjectTitle = (TextView)findViewById(R.id.bottom_subject_title);
		
		//考试名称布局
		ryExamSubject = (RelativeLayout)findViewById(R.id.exam_subject_layout);
		tvBottomExamSubject = (TextView)findViewById(R.id.bottom_subject_name_title);
		
		//分数布局
		tvScore = (TextView)findViewById(R.id.score);
		//查询按钮
		btnQuiry = (Button)findViewById(R.id.query_btn);
	}
	
	//初始化值
	private void setValue(){
		context = this;
		// Starts from the library's base request parameters; the selection keys are added to this
		// map later.
		map = LibCommonUtil.getHttpMapParameter(context);
		scoreControl = new ScoreControl();
		// The main layout stays as loaded until getScoreInfoSuccessed makes it visible or
		// getScoreInfoFailed hides it.
		scoreControl.getScoreInfo(context); //联网请求数据
	}
	
	//添加监听事件
	private void setListener(){
		listener = new WidgetOnClickListener();
		rySchoolYear.setOnClickListener(listener);
		rySubject.setOnClickListener(listener);
		ryExamSubject.setOnClickListener(listener);
		btnQuiry.setOnClickListener(listener);
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
	}

	/**
	 * 拿到的年级级科目和考试信息
	 */
	public void getScoreInfoSuccessed(Context context,ScoreEntity entity) {
		view.setVisibility(View.VISIBLE); //布局可见
		//学年学期
		if(entity.semester == 0){
			// A semester of 0 appends the first-term text to the year, and any other value appends
			// the second-term text; for example, semester 1 gives the year followed by the
			// second-term text.
			tvBottomYear.setText(entity.year+getString(R.string.str_score_year_first));
		}else{
			tvBottomYear.setText(entity.year+getString(R.string.str_score_year_second));
		}
		// Year and semester are kept so the later score query carries them.
		map.put("year", entity.year);   //把学年添加到map中
		map.put("semester", entity.semester);   //把学期添加到map中
	}

	/**
	 * 拿到信息失败
	 */
	public void getScoreInfoFailed() {
		view.setVisibility(View.GONE); //布局隐藏
	}
	
	/**
	 * Same label and map update as getScoreInfoSuccessed, but the shown score is also cleared
	 * because it belonged to the old term.
	 */
	public void dimissYearDialog(ScoreEntity entity){
		//学年学期
		if(entity.semester == 0){
			tvBottomYear.setText(entity.year+getString(R.string.str_score_year_first));
		}else{
			tvBottomYear.setText(entity.year+getString(R.string.str_score_year_second));
		}
		map.put("year", entity.year);   //把学年添加到map中
		map.put("semester", entity.semester);   //把学期添加到map中
		tvScore.setText("");
		yearDialog.dismiss();  
	}
	
	public void dimissSubjectDialog(ScoreEntity.SubjectEntity bean){
		tvBottomSubjectTitle.setText(bean.name);
		// The subject id is stored as given and later read back as an int when the exam dialog
		// opens.
		map.put("subject_id", bean.id);  //把科目添加到map中
		// exam_id stays in the map from the previous subject, so getScore relies on this reset
		// label to spot that no exam was picked for the new subject.
		tvBottomExamSubject.setText(getString(R.string.str_score_please_choose)); //科目改变考试清空
		tvScore.setText("");
		subjectDialog.dismiss(); //让选择科目的对话框消失
	}
	
	public void dimissExamDialog(ScoreEntity.ExamEntity bean){
		tvBottomExamSubject.setText(bean.name);  //显示考试名
		map.put("exam_id", bean.id); //把考试类型添加到map中
		examDialog.dismiss(); //让选择考试类型消失
	}
	
	/**
	 * 点击查询后拿成绩
	 */
	public void getScore(){
		//判断科目id是否为空
		if(map.get("subject_id") == null){
			ToastUtil.ToastLengthLong(context, getString(R.string.str_answer_pls_choose_proj));
		}else if(map.get("exam_id") == null || tvBottomExamSubject.getText().toString().equals(getString(R.string.str_score_please_choose))){
			ToastUtil.ToastLengthLong(context, getString(R.string.str_answer_pls_choose_exam));
		}else{
			tvScore.setVisibility(View.VISIBLE);
			tvScore.setText(R.string.str_answer_result_sending);
			// Blocks repeat queries until getScoreSuccessed or getScoreFailed makes the button
			// clickable again.
			btnQuiry.setClickable(false);
			scoreControl.getScore(context,map); //联网请求数据
		}
	}

	/**
	 * 拿成绩成功
	 */
	public void getScoreSuccessed(Context context,ScoreEntity entity) {
		// Shows the returned score followed by the points suffix.
		tvScore.setText(entity.score+context.getString(R.string.str_score_title_point)); 
		btnQuiry.setClickable(true);
	}
	
	//拿成绩失败
	public void getScoreFailed(String str){
		tvScore.setText(str); //显示失败信息
		btnQuiry.setClickable(true); //恢复查询按钮可点击
	}

	
	/**
	 * 点击事件处理
	 * */
	private class WidgetOnClickListener implements View.OnClickListener{
		public void onClick(View v) {
				// Views are matched by identity against the fields bound in setView.
				if(v == rySchoolYear){ //学年布局点击
					yearDialog = scoreControl.ShowYearDialog(ScoreActivity.this);  //显示对话框
					if(yearDialog != null)
						yearDialog.show();
				}else if(v == rySubject){ //科目布局
					subjectDialog = scoreControl.ShowSubjectDialog(context); //显示对话框
					if(subjectDialog != null)
						subjectDialog.show();
				}else if(v == ryExamSubject){ //考试名称布局
					// An exam list depends on the chosen subject, so the exam dialog is refused
					// until subject_id is set.
					if(map.get("subject_id") == null){
						ToastUtil.ToastLengthLong(ScoreActivity.this, getString(R.string.str_answer_choose_subject));
					}else{
						// subject_id is turned into text and then parsed, so this expects a
						// numeric id; a non-numeric value would throw NumberFormatException.
						examDialog = scoreControl.ShowExamDialog(context,Integer.parseInt(map.get("subject_id").toString()));
						if(examDialog != null)
							examDialog.show();
					}
				}else if(v == btnQuiry){  //查询按钮
					getScore(); //查询分数
				}else if(v == lyBtnBack){  //返回
					finish();
				}else if(v == lyBtnRefresh){ //刷新
					view.setVisibility(View.GONE); //界面消失
					tvScore.setVisibility(View.GONE);
					// Replacing the map drops every selection, and the labels are reset to match
					// before the year info is fetched again.
					map = LibCommonUtil.getHttpMapParameter(context);
					tvBottomSubjectTitle.setText(R.string.str_score_please_choose);
					tvBottomExamSubject.setText(R.string.str_score_please_choose);
					scoreControl.getScoreInfo(context); //重新联网请求
				}
		}
	}
}
