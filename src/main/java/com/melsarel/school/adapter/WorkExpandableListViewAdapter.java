/*
 * Shows homework in collapsible sections: each WorkSubChildEntity is a group whose header shows
 * subGroupName, an expand or collapse icon and its child count, and its subChildBeanList entries
 * are the child rows. A child row shows title, time, an attachment icon and a bracketed commit
 * state. Tapping a child row opens WorkDetailActivity with that work's id under "work_id". Group
 * and child counts are read straight from the current list on each call, so the list given to
 * setAdapterResource takes effect as soon as the view asks again.
 */
package com.melsarel.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.activity.WorkDetailActivity;
import com.melsarel.school.entity.WorkSubChildEntity;

import java.util.List;

public class WorkExpandableListViewAdapter extends BaseExpandableListAdapter {

	Context mContext;
	List<WorkSubChildEntity> mWorkSubChildBeans;
	LayoutInflater mInflater;
	/**
	 * Cached from the context so each child bind can fetch the commit-state strings.
	 */
	Resources mResources;

	public WorkExpandableListViewAdapter(Context context, List<WorkSubChildEntity> mWorkSubChildBeans) {
		
		this.mContext = context;
		this.mWorkSubChildBeans = mWorkSubChildBeans;
		mInflater = LayoutInflater.from(mContext);
		mResources = mContext.getResources();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	
	/**
	 * Only swaps the list reference; nothing here notifies the view, so callers call
	 * notifyDataSetChanged for visible rows to refresh.
	 */
	public void setAdapterResource(List<WorkSubChildEntity> mWorkSubChildBeans) {
		this.mWorkSubChildBeans = mWorkSubChildBeans;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.work_schedule_child_item, null);

		// The child index is relative to its group: group 2, child 0 is the first entry of
		// mWorkSubChildBeans.get(2).subChildBeanList.
		final WorkSubChildEntity.SubChildEntity mSubBeam = mWorkSubChildBeans.get(groupPosition).subChildBeanList
				.get(childPosition);
		
		TextView workTitle = (TextView) convertView.findViewById(R.id.work_title);
		workTitle.setText(mSubBeam.workTitle);
		ImageView attachIcon = (ImageView) convertView.findViewById(R.id.attach_icon);
		// Visibility is set only for isAttach 0 or 1; any other value leaves whatever visibility
		// the recycled view already had.
		if(mSubBeam.isAttach == 0) {
			attachIcon.setVisibility(View.GONE);
		}
		if(mSubBeam.isAttach == 1) {
			attachIcon.setVisibility(View.VISIBLE);
		}
		
		TextView workTime = (TextView) convertView.findViewById(R.id.work_time);
		workTime.setText(mSubBeam.workTime);
		
		TextView commitState = (TextView) convertView.findViewById(R.id.commit_state);
		// Three states: commitStatus 0 shows the uncommitted string in red; any other status shows
		// the committed string when handle_time is null and the examine string otherwise, both in
		// black. Text and color are set in every branch because the view may be recycled from a
		// row in another state.
		if(mSubBeam.commitStatus == 0) {
			commitState.setText("(" +mResources.getString(R.string.str_commit_state_uncommit)+ ")");
			commitState.setTextColor(Color.parseColor("#ff0000"));
		} else {
			if(mSubBeam.handle_time == null) {
				commitState.setText("(" +mResources.getString(R.string.str_commit_state_commited)+ ")");
				commitState.setTextColor(Color.parseColor("#000000"));
			} else {
				commitState.setText("(" +mResources.getString(R.string.str_commit_state_examine)+ ")");
				commitState.setTextColor(Color.parseColor("#000000"));
			}
		}
		
		

		// The listener is replaced on every bind and captures mSubBeam, so a tap always opens the
		// work shown in this row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WorkDetailActivity.class);
				intent.putExtra("work_id",mSubBeam.workId);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mWorkSubChildBeans.get(groupPosition).subChildBeanList.size();
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return mWorkSubChildBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.work_schedule_group_item,
					null);

		ImageView iv = (ImageView) convertView.findViewById(R.id.forward_image);
		// The icon follows the expanded state each time the header is drawn.
		if (isExpanded)
			iv.setImageResource(R.drawable.file_expand);
		else
			iv.setImageResource(R.drawable.file_collapse);

		TextView tv = (TextView) convertView.findViewById(R.id.subject);
		tv.setText(mWorkSubChildBeans.get(groupPosition).subGroupName);

		TextView tvNum = (TextView) convertView.findViewById(R.id.subject_count);
		// The count label reuses getChildrenCount, so a group holding three works shows "(3)".
		tvNum.setText("("+getChildrenCount(groupPosition)+")");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child taps are handled by the OnClickListener set in getChildView.
		return false;
	}
	
	
}
