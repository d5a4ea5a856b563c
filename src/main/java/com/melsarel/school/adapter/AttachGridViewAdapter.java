/*
 * Fills one page of an attachment grid, at most four cells, for either the message-writing screen
 * or the homework-answer screen. Each cell is either the add button, which opens an attachment
 * chooser popup, or a thumbnail with a delete button. The message-writing constructor also reads
 * the shared AttachUtil, and its presence sends deletes to it; otherwise deletes go to the answer
 * activity. The popup created by startGetFileAttach is kept so that dismissPopupWindow can close
 * it later.
 */
package com.melsarel.school.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melsarel.school.R;
import com.melsarel.school.activity.WorkAnswerCommitActivity;
import com.melsarel.school.activity.WriteMessageActivity;
import com.melsarel.school.control.WorkAnswerCommitControl;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.school.util.AttachUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private PopupWindow popupWindow;
	/**
	 * Anchor view that the chooser popup is shown over.
	 */
	private View view;
	private List<AttachCommitEntity> mList;
	private LayoutInflater mInflater;

	private WorkAnswerCommitActivity workAnswerCommitActivity;

	private WriteMessageActivity writeMessageActivity;

	/**
	 * Set only by the message-writing constructor; null means the adapter belongs to the answer
	 * screen.
	 */
	private AttachUtil mAttachUtil;
	
	public final static int APP_PAGE_SIZE = 4; // 显示格数

	/**
	 * 写消息页面附件
	 * 
	 * @param context
	 * @param list
	 * @param page
	 * @param view
	 */
	public AttachGridViewAdapter(WriteMessageActivity context, List<AttachCommitEntity> list, int page, View view) {
		mContext = context;
		this.writeMessageActivity = context;
		this.view = view;
		mList = new ArrayList<AttachCommitEntity>();
		mInflater = LayoutInflater.from(mContext);
		setResourceList(list, page);

		// Reads the static field at construction time, so WriteMessageActivity.attachUtil must
		// already be set for deletes to go through it.
		mAttachUtil = WriteMessageActivity.attachUtil;
	}

	/**
	 * 作业答案附件
	 * 
	 * @param context
	 * @param list
	 * @param page
	 * @param view
	 */
	public AttachGridViewAdapter(WorkAnswerCommitActivity context, List<AttachCommitEntity> list, int page, View view) {
		mContext = context;
		this.view = view;
		this.workAnswerCommitActivity = context;
		mList = new ArrayList<AttachCommitEntity>();
		mInflater = LayoutInflater.from(mContext);
		setResourceList(list, page);
	}

	public void setResourceList(List<AttachCommitEntity> list, int page) {
		// Takes indices page*4 up to page*4+3, stopping at the end of the list: with 6 items, page
		// 1 yields items 4 and 5. Entries are appended, so a second call adds to this page rather
		// than replacing it.
		for (int i = page * APP_PAGE_SIZE, j = i + APP_PAGE_SIZE; i < list.size() && i < j; i++) {
			mList.add(list.get(i));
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

		final AttachCommitEntity mInfo = mList.get(position);

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.work_commit_attach_item, null);
		}
		// 加号按钮：点击后打开添加附件的弹框
		if (mInfo.isAddButton) {

			ImageView iv = (ImageView) convertView.findViewById(R.id.add_buttom);
			iv.setVisibility(View.VISIBLE);
			// Both branches set the visibility of both the add button and the thumbnail, so a
			// reused cell that showed the other kind is reset.
			convertView.findViewById(R.id.thumb_view).setVisibility(View.GONE);
			iv.setBackgroundDrawable(mInfo.thumb);

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startGetFileAttach(view);
				}
			});
		} else {

			RelativeLayout thumbView = (RelativeLayout) convertView.findViewById(R.id.thumb_view);
			thumbView.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.add_buttom).setVisibility(View.GONE);

			RelativeLayout thumbImg = (RelativeLayout) convertView.findViewById(R.id.thumb_img);
			thumbImg.setBackgroundDrawable(mInfo.thumb);
			// 为每个删除按钮传入tag
			ImageView ivDelAttach = (ImageView) convertView.findViewById(R.id.del_btn);
			// The tag carries the cell's position within this page's list, which is what the
			// delete handler passes on.
			ivDelAttach.setTag(position);

			ivDelAttach.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = (Integer) v.getTag();

					if (mAttachUtil != null) {// 消息附件
						mAttachUtil.delAttachToList(pos);
					} else {
						workAnswerCommitActivity.delAttachToList(pos);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * 添加附件
	 * 
	 * @param view
	 */
	public void startGetFileAttach(View view) {

		if (workAnswerCommitActivity != null) {
			popupWindow = WorkAnswerCommitControl.openChooseAttachWindow(workAnswerCommitActivity);
		} else {
			popupWindow = WorkAnswerCommitControl.openChooseAttachWindow(writeMessageActivity);
		}

		// Centred in the window with zero offsets, whatever the anchor's position.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Relies on startGetFileAttach having run, since popupWindow is only assigned there.
	 */
	public void dismissPopupWindow() {
		popupWindow.dismiss();
	}
}
