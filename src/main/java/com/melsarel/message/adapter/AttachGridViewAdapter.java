/*
 * Shows one page of attachment thumbnails in a grid, taking at most four entries from the full
 * attachment list, starting at index page*4. Entries flagged as add buttons show an image that
 * opens the attachment chooser popup. Other entries show a thumbnail and a delete button, which
 * passes the entry's index in the full list to the activity's AttachUtil. The popup is kept in a
 * field so dismissPopupWindow can close it later, which means startGetFileAttach must run first.
 */
package com.melsarel.message.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melsarel.message.R;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.message.util.AttachUtil;
import com.melsarel.message.util.MessageCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AttachGridViewAdapter extends BaseAdapter{
	private WriteMessageActivity  writeMessageActivity;
    public static final int APP_PAGE_SIZE = 4;
	private Context mContext;
	private List<AttachCommitEntity> mList;
	private LayoutInflater mInflater;	
	private AttachUtil mAttachUtil;
	private View view;
	private PopupWindow popupWindow;
	private int page;
	public AttachGridViewAdapter(WriteMessageActivity writeMessageActivity,List<AttachCommitEntity> attachEntity, 
			int page,View view) {
		 
		mContext=writeMessageActivity;
		this.writeMessageActivity=writeMessageActivity;
		this.view=view;
		mList = new ArrayList<AttachCommitEntity>();
		mInflater = LayoutInflater.from(mContext);
		// setResourceList runs before mAttachUtil and the page field are assigned, so it works
		// only from its page parameter.
		setResourceList(attachEntity, page);
		mAttachUtil = writeMessageActivity.attachUtil;
		this.page = page;
	}
	public void setResourceList(List<AttachCommitEntity> portionList,
			int page) {
		// Copies indices from page*4 up to the smaller of the list size and (page+1)*4. For
		// example, 10 entries on page 2 give indices 8 and 9 only, and a page past the end gives
		// an empty grid. The loop appends to mList without clearing it, so a second call adds more
		// entries.
		for (int i = page * APP_PAGE_SIZE; i < portionList.size()
				&& i < (page + 1) * APP_PAGE_SIZE; i++) {
			mList.add(portionList.get(i));
		}
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	AttachCommitEntity mInfo = mList.get(position);
	        if(convertView == null ) {
	            convertView = mInflater.inflate(R.layout.work_commit_attach_item, null);
	        }
	        // A recycled view may have shown the other kind of entry, so each branch sets the
	        // visibility of both the add button and the thumbnail view.
	        if(mInfo.isAddButton){
	        	ImageView iv = (ImageView)convertView.findViewById(R.id.add_buttom);
	        	iv.setVisibility(View.VISIBLE);
	        	convertView.findViewById(R.id.thumb_view).setVisibility(View.GONE);
	        	iv.setBackgroundDrawable(mInfo.thumb);
	        	iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startGetFileAttach(AttachGridViewAdapter.this.view); 
					}
				});
	        }else{
				RelativeLayout thumbView = (RelativeLayout)convertView.findViewById(R.id.thumb_view);
				thumbView.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.add_buttom).setVisibility(View.GONE);
				RelativeLayout thumbImg = (RelativeLayout)convertView.findViewById(R.id.thumb_img);
				thumbImg.setBackgroundDrawable(mInfo.thumb);
		        ImageView ivDelAttach = (ImageView)convertView.findViewById(R.id.del_btn);
		        // position counts within this page, and adding page*4 turns it back into an index
		        // in the full list. For example, page 1 and position 2 give 6.
		        ivDelAttach.setTag(page * APP_PAGE_SIZE + position);
		        ivDelAttach.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
                        // mAttachUtil is read from the activity once, at construction, and the
                        // delete is skipped if it was null then.
                        if(mAttachUtil != null){
                            mAttachUtil.delAttachToList(pos);
                        }
					}
				});
	        }
	        return convertView;
	    }
	 
	/**点击附件呼出选择条目*/
	public void startGetFileAttach(View view) {
		popupWindow = MessageCommonUtils.openChooseAttachWindow(writeMessageActivity);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	/**
	 * popupWindow is only assigned in startGetFileAttach, so this needs that method to have run
	 * first.
	 */
	public void dismissPopupWindow() {
		popupWindow.dismiss();
	}	
}
