/*
 * Feeds a two-level outline to the reader's expandable list: each OutlineEntity is a group, and
 * its getChildOutlines entries are the children. A group row shows a status icon only when the
 * group has a child list, and tapping the icon collapses or expands that group through the
 * activity's getElvOutline(). A child row is highlighted when it matches the entity given to
 * setSelectedUnit by name and by a non-empty path. Group and child ids are plain positions, and
 * hasStableIds reports false.
 */
package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;

import java.util.ArrayList;

public class BookOutlineAdapter extends BaseExpandableListAdapter {
	private BookReaderActivity mBookReaderActivity;
	private LayoutInflater mLayoutInflater;
	/**
	 * Starts empty so the counts are 0 before data is set; setOutlineEntities stores the caller's
	 * list reference rather than a copy.
	 */
	private ArrayList<OutlineEntity> outlineEntities = new ArrayList<OutlineEntity>();
	private OutlineEntity selectedOutlineEntity;
	private ColorStateList childUnselectedTextColor;
	private ColorStateList childSelectedTextColor;
	
	public BookOutlineAdapter(BookReaderActivity bookReaderActivity) {
		mBookReaderActivity = bookReaderActivity;
		mLayoutInflater = (LayoutInflater)bookReaderActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both text colours are resolved once here and reused on every child bind.
		childUnselectedTextColor = bookReaderActivity.getResources().getColorStateList(R.color.outline_child_unselected);
		childSelectedTextColor = bookReaderActivity.getResources().getColorStateList(android.R.color.white);
	}
	
	/**
	 * Only stores the entity. Rows already drawn keep their old colours until the list binds them
	 * again.
	 */
	public void setSelectedUnit(OutlineEntity outlineEntity) {
		selectedOutlineEntity = outlineEntity;
	}
	
	public OutlineEntity getSelectedOutlineEntity() {
		return selectedOutlineEntity;
	}
	
	public ArrayList<OutlineEntity> getOutlineEntities() {
		return outlineEntities;
	}

	public void setOutlineEntities(ArrayList<OutlineEntity> outlineEntities) {
		this.outlineEntities = outlineEntities;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null instead of throwing when the group has no child list or the position is
		// past its end. Example: with 3 children and childPosition 3, 3 - 1 < 3, so the result is
		// null.
		return outlineEntities.get(groupPosition).getChildOutlines() == null
				|| outlineEntities.get(groupPosition).getChildOutlines().size() - 1 < childPosition ? 
						null : outlineEntities.get(groupPosition).getChildOutlines().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids repeat across groups because they are only the position inside the group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild;
		if (convertView == null) {
			viewHolderChild = new ViewHolderChild();
			convertView = mLayoutInflater.inflate(R.layout.book_outline_childitem, null);
			viewHolderChild.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolderChild.llayoutContent = (LinearLayout) convertView.findViewById(R.id.llayout_content);
			convertView.setTag(viewHolderChild);
		} else {
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}
		
		// Reads the child directly, without getChild's null guard, so it relies on the list asking
		// only for positions below getChildrenCount.
		OutlineEntity entity = outlineEntities.get(groupPosition).getChildOutlines().get(childPosition);
		if (selectedOutlineEntity != null) {
			// A match needs equal names and equal, non-empty paths, so an entry with an empty path
			// is never highlighted. Every branch sets both the background and the text colour
			// because a recycled view keeps whatever the previous row set.
			if (entity.getName().equals(selectedOutlineEntity.getName()) &&  
					!StringUtil.isEmpty(entity.getPath()) && entity.getPath().equals(selectedOutlineEntity.getPath())) {
				viewHolderChild.llayoutContent.setBackgroundResource(R.color.outlint_selected);
				viewHolderChild.tvName.setTextColor(childSelectedTextColor);
			} else {
				viewHolderChild.llayoutContent.setBackgroundResource(android.R.color.transparent);
				viewHolderChild.tvName.setTextColor(childUnselectedTextColor);
			}
		} else {
			viewHolderChild.llayoutContent.setBackgroundResource(android.R.color.transparent);
			viewHolderChild.tvName.setTextColor(childUnselectedTextColor);
		}
		
		viewHolderChild.tvName.setText(entity.getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as 0 children.
		return outlineEntities.get(groupPosition).getChildOutlines() == null ?
				0 : outlineEntities.get(groupPosition).getChildOutlines().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return outlineEntities.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return outlineEntities.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup viewHolderGroup;
		if (convertView == null) {
			viewHolderGroup = new ViewHolderGroup();
			convertView = mLayoutInflater.inflate(R.layout.book_outline_groupitem, null);
			viewHolderGroup.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolderGroup.imgStatus = (ImageView) convertView.findViewById(R.id.img_status);
			viewHolderGroup.llayoutContent = (LinearLayout) convertView.findViewById(R.id.llayout_content);
			convertView.setTag(viewHolderGroup);
		} else {
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}
		
		OutlineEntity entity = outlineEntities.get(groupPosition);
		// The icon is hidden only for a null child list; an empty but non-null list still shows
		// it.
		if (entity.getChildOutlines() == null) {
			viewHolderGroup.imgStatus.setVisibility(View.GONE);
		} else {
			viewHolderGroup.imgStatus.setVisibility(View.VISIBLE);
			if (isExpanded) {
				viewHolderGroup.imgStatus.setImageResource(R.drawable.outline_opened);
			} else {
				viewHolderGroup.imgStatus.setImageResource(R.drawable.outline_closed);
			}
		}
		// Rewritten on every bind because a recycled group view may now stand for a different
		// position, and the click handler reads this index.
		viewHolderGroup.index = groupPosition;
		viewHolderGroup.tvName.setText(entity.getName());
		// The holder is attached to the icon so the shared listener can find which group was
		// tapped.
		viewHolderGroup.imgStatus.setTag(viewHolderGroup);
		viewHolderGroup.imgStatus.setOnClickListener(onClickListener);
		return convertView;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.img_status) {
				ViewHolderGroup viewHolder = (ViewHolderGroup) v.getTag();
				if (viewHolder != null) {
					// The toggle works on the activity's list directly, and the icon image changes
					// when that list rebinds the group view with the new isExpanded.
					boolean isOpened = mBookReaderActivity.getElvOutline().isGroupExpanded(viewHolder.index);
					if (isOpened) {
						mBookReaderActivity.getElvOutline().collapseGroup(viewHolder.index);
					} else {
						mBookReaderActivity.getElvOutline().expandGroup(viewHolder.index);
					}
				}
			}
		}
	};

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class ViewHolderGroup {
		int index;
		TextView tvName;
		ImageView imgStatus;
		LinearLayout llayoutContent;
	}
	
	class ViewHolderChild {
		TextView tvName;
		LinearLayout llayoutContent;
	}

}
