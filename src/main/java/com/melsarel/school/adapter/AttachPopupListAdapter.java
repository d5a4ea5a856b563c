/*
 * Supplies the rows of the add-attachment popup, one per string in the attachment option array,
 * for either the message-writing or the homework-answer screen. A tap closes the popup through the
 * owning screen's static grid adapter, then starts the add action for the tapped index.
 */
package com.melsarel.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.activity.WorkAnswerCommitActivity;
import com.melsarel.school.activity.WriteMessageActivity;
import com.melsarel.school.util.AttachUtil;

/** 
 * 添加附件的弹框控件
 */
public class AttachPopupListAdapter extends BaseAdapter {
	
	Context mContext;
	String[] strs;
	
	/**
	 * Only the field matching the constructor used is set; the other stays null.
	 */
	private WriteMessageActivity writeMessageActivity;
	private WorkAnswerCommitActivity workAnswerCommitActivity;
	private AttachUtil attachUtil;
	
	public AttachPopupListAdapter(WriteMessageActivity context) {
		this.writeMessageActivity = context;
		mContext = writeMessageActivity;
		strs = context.getResources().getStringArray(R.array.work_answer_commit_attach_strs);
	}

	public AttachPopupListAdapter(WorkAnswerCommitActivity activity) {
		this.workAnswerCommitActivity = activity;
		mContext = workAnswerCommitActivity;
		strs = activity.getResources().getStringArray(R.array.work_answer_commit_attach_strs);
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parentView) {
		if (view == null) {
			LayoutInflater factory = LayoutInflater.from(mContext);
			view = factory.inflate(R.layout.score_popup_list_item, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_choose_text);
		String strToText = strs[pos];
		tv.setText(strToText);
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exact class-name comparison, so only a WriteMessageActivity instance takes this
				// branch; any other context, subclasses included, goes to the answer-screen
				// branch.
				if(mContext.getClass().getName().equals(WriteMessageActivity.class.getName())){
					attachUtil = new AttachUtil(mContext);
					AttachUtil.attachGridViewAdapter.dismissPopupWindow();
					// pos is the row index in strs and is passed on as the chosen add action.
					attachUtil.doAttachAddAction(pos,mContext);
				}else{
					WorkAnswerCommitActivity.attachGridViewAdapter.dismissPopupWindow();
					workAnswerCommitActivity.doAttachAddAction(pos);
				}
			}
		});

		return view;
	}
}
