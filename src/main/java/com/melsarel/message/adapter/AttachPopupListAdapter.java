/*
 * Lists the attachment-source choices from a string array resource, one row per string. Tapping a
 * row closes the popup owned by the grid adapter stored in AttachUtil's static field. It then
 * passes the row index to a fresh AttachUtil, so the order of the string array decides which add
 * action runs.
 */
package com.melsarel.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.message.R;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.message.util.AttachUtil;

/**
 * 
 * @description  附件点击操作listview
 */
public class AttachPopupListAdapter extends BaseAdapter {
	
	Context  mContext;
	String[] strs;
	private AttachUtil  attachUtil;
	private WriteMessageActivity  writeMessageActivity;
	public AttachPopupListAdapter(WriteMessageActivity writeMessageActivity) {
		this.writeMessageActivity =writeMessageActivity;
		mContext = writeMessageActivity;
		strs = writeMessageActivity.getResources().getStringArray(R.array.work_answer_commit_attach_strs);
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is provided, so rows are identified only by their position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final int pos = position;
        if(convertView ==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.score_popup_list_item, null);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.tv_choose_text);
        String strToText= strs[pos];
        tv.setText(strToText);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// AttachUtil.attachGridViewAdapter must already point at the grid adapter whose
            	// popup is open, because it is dismissed before the add action starts.
            	attachUtil = new AttachUtil(mContext);
            	AttachUtil.attachGridViewAdapter.dismissPopupWindow();
            	attachUtil.doAttachAddAction(pos,mContext);
            }
        });
        return convertView;
    }

}
