/*
 * Shows the current classroom question, lets the user pick answers in a grid and submits them
 * through AnswerControl. onCreate finds the views, asks AnswerControl for the question and wires
 * the buttons. The answers come back through the public callbacks getQuestionComplete and
 * submitAnswerComplete. The question is asked for again by the refresh button and by a
 * "getQuestion" push, which only arrives while the activity is started. Two fields shape the
 * state: currentTitle/currentPage decide whether an incoming question is new, and isSubmited
 * blocks a second submission for the same question.
 */
package com.melsarel.school.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.data.listener.PushReceiverListener;
import com.melsarel.school.R;
import com.melsarel.school.adapter.AnswerAdapter;
import com.melsarel.school.control.AnswerControl;
import com.melsarel.school.entity.AnswerEntity;
import com.melsarel.school.view.AnswerGridView;

import java.util.List;
import java.util.Map;

public class AnswerActivity extends BaseActivity implements PushReceiverListener.PushReceiverDataListener{
    
	/**
	 *  云端推送消息通知
	 */
	public static final String MESSAGE_TYPE_GET_QUESTION = "getQuestion";
	
    private LinearLayout llyBack;
    private LinearLayout llyRefresh;
    private TextView tvPage;
    private Button btnSubmit;
    private AnswerGridView gvAnswer;
    private WidgetOnCickListener listener;
    private AnswerControl answerControl;
    private AnswerAdapter mAdapter;      // 控件设置适配器
    private TextView tvResult;
    private TextView tvChooseTitle;
    
    /**
     * Title and page of the question on screen; both are cleared when answering closes, so the
     * next open question is treated as new.
     */
    private String currentTitle ="";
    private String currentPage = "";
    /**
     * True after a submit is sent or when the server reports the question as already submitted; a
     * failed submit resets it.
     */
    private boolean isSubmited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_main);

        this.setView();
        this.setValue();
        this.setListener();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Registered in onStart and removed in onStop, so pushes arrive while the activity is
        // started.
        PushReceiverListener.addListener(this);
    }
    
    @Override
	protected void onStop() {
		super.onStop();
		
		PushReceiverListener.removeListener(this);
	}

	/**
     * 设置控件
     */
    private void setView(){
        llyBack     = (LinearLayout) this.findViewById(R.id.lly_back);
        llyRefresh  = (LinearLayout) this.findViewById(R.id.lly_refresh);
        tvPage      = (TextView)   this.findViewById(R.id.tv_page);
        gvAnswer    = (AnswerGridView) this.findViewById(R.id.gv_answer_container);
        btnSubmit   = (Button)     this.findViewById(R.id.btn_submit);
        tvResult    = (TextView)   this.findViewById(R.id.tv_answer_result);
        tvChooseTitle    = (TextView)this.findViewById(R.id.tv_choose_the_answer);
    }
    
    /**
     * 初始化控件值
     */
    private void setValue(){
        answerControl = new AnswerControl();
        answerControl.getQuestionInfo(this);
    }
    
    /**
     * 对控件设置监听
     */
    private void setListener(){
        this.listener = new WidgetOnCickListener();
        llyBack.setOnClickListener(listener);
        llyRefresh.setOnClickListener(listener);
        btnSubmit.setOnClickListener(listener);
    }
    
    /**
     * 获取题目数据回调函数
     */
    public void getQuestionComplete(AnswerEntity answerEntity) {
    	// When AnswerControl reports answering as closed, every input is hidden and only the
    	// closing message remains.
    	if (!answerControl.getAnswerState()) {
    		tvPage.setText(R.string.str_nswer_title_closing);
    		tvChooseTitle.setVisibility(View.GONE);
    		gvAnswer.setVisibility(View.GONE);
    		btnSubmit.setVisibility(View.GONE);
    		
    		currentTitle = "";
    		currentPage = "";
		}else {
			tvChooseTitle.setVisibility(View.VISIBLE);
			gvAnswer.setVisibility(View.VISIBLE);
    		btnSubmit.setVisibility(View.VISIBLE);
    		
			// Compared as title+page strings, so a refresh or push that brings the same question
			// keeps the user's selections and result line untouched.
			if (!currentTitle.concat(currentPage).equals(answerEntity.title.concat(answerEntity.page))) {
				currentTitle = answerEntity.title;
				currentPage = answerEntity.page;
				
				tvResult.setVisibility(View.GONE);
				
				String selectType ;
				// Type 2 selects the multiple-choice label; any other value is shown as single
				// choice.
				if (answerEntity.type == 2) {
					selectType = getString(R.string.str_choose_mul);
				}else {
					selectType = getString(R.string.str_choose_single);
				}
				// For title "3" and page "12" this reads the title tip, "3", a full-width comma,
				// the page label, "12", then the choice type in parentheses.
				tvPage.setText(getString(R.string.str_answer_titletips)+currentTitle +"，"+getString(R.string.str_answer_page)+currentPage+"("+selectType+")");
				
				// A fresh adapter is built for each new question, and its choose list is cleared
				// so no earlier picks carry over.
				setAdapter(answerEntity);
				mAdapter.getChooseList().clear();
				mAdapter.notifyDataSetChanged();
				
				// Status 1 from the server marks the question as already answered, so the submit
				// button only shows a toast.
				if (answerEntity.status == 1) {
					isSubmited = true;
				}else {
					isSubmited = false;
				}
			}
		}
    }
    
    /**
     * 设置控件适配器
     */
    private void setAdapter(AnswerEntity answerEntity){
        mAdapter = new AnswerAdapter(this, answerEntity.answers);
        gvAnswer.setAdapter(mAdapter);
        mAdapter.setChooseType(answerEntity.type);
    }
    
    /**
     * 提交答案回调函数
     */
    public void submitAnswerComplete(Map<String, Object> result) {
    	// Expects "ret" and "result" as integer text; a missing key or non-numeric value throws
    	// instead of showing a result. ret 0 means the request succeeded, and result 1 means the
    	// answer was right; both branches append the correct answer.
    	if(Integer.valueOf(result.get("ret").toString())==0){
    		if (Integer.valueOf(result.get("result").toString())==1) {
    			tvResult.setText(getString(R.string.str_answer_result_right)+result.get("answer").toString());
			}else {
				tvResult.setText(getString(R.string.str_answer_result_wrong)+result.get("answer").toString());
			}
    	}else {
    		// On failure the guard is lifted so the user can submit again, and the server message
    		// is shown instead.
    		isSubmited = false;
    		tvResult.setText(result.get("msg").toString());
    	}
    }
    
    /**
     * Joins the answers with commas and no trailing comma: ["A","C"] gives "A,C", and an empty
     * list gives "".
     */
    public String getAnswerString(List<String> answers){
    	String result = "";
    	int size = answers.size();
    	
    	for (int i=0;i<size;i++) {
    		if (i ==size-1) {
				result+=answers.get(i);
			}else {
				result += answers.get(i)+",";
			}
		}
    	return result;
    }
    
    private class WidgetOnCickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Views are matched by identity against the fields set in setView.
            if(view == llyBack){
                AnswerActivity.this.finish();
            }else if(view == llyRefresh){
            	
                AnswerActivity.this.answerControl.getQuestionInfo(AnswerActivity.this);
            }else if (view == btnSubmit) {
            	// Checks run in order: already submitted, then answering closed, then no
            	// selection; only when all pass is a request sent.
            	if (isSubmited) {
            		ToastUtil.ToastLengthLong(AnswerActivity.this, getString(R.string.str_answer_submited));
				}else if (!answerControl.getAnswerState()) {
					ToastUtil.ToastLengthLong(AnswerActivity.this, getString(R.string.str_nswer_title_closing));
				}else {
					List<String> choosen = mAdapter.getChooseList();
					if (choosen.size()==0) {
						ToastUtil.ToastLengthLong(AnswerActivity.this, getString(R.string.str_choose_the_answer));
					}else {
						tvResult.setVisibility(View.VISIBLE);
						tvResult.setText(R.string.str_answer_submiting);
						
						// The selection is handed to AnswerControl before submitAnswer, which
						// sends it.
						answerControl.setChoosen(choosen);
						// Set before the request, so a second tap is refused. submitAnswerComplete
						// resets it when the server reports a failure.
						isSubmited = true;
						answerControl.submitAnswer(AnswerActivity.this);
					}
				}
			}
        }
    }

	@Override
	public void onReceived(String messageType) {
		// Other push types are ignored.
		if(MESSAGE_TYPE_GET_QUESTION.equals(messageType)){
			answerControl.getQuestionInfo(AnswerActivity.this);
		}
	}
	
    
    
}
