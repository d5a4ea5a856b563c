/*
 * Feeds an expandable list of contact groups, each a ScreenContactExpandEntity whose own list of
 * FamilyNumberEntity objects forms the group's children. getGroup returns that child list, so
 * child counts and child lookups go through it, and a null top-level list means no groups. A group
 * of type 2 gets a clickable time-period label that opens a panel below the group header. The
 * panel is rebuilt on each opening from the rows FamilyNumberTimePeriodDao returns. View holders
 * stored as tags let recycled rows skip repeated findViewById calls.
 */
package com.melsarel.child.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.R;
import com.melsarel.child.dao.FamilyNumberTimePeriodDao;
import com.melsarel.child.entity.FamilyNumberEntity;
import com.melsarel.child.entity.FamilyNumberTimePeriodEntity;
import com.melsarel.child.entity.ScreenContactExpandEntity;

import java.util.ArrayList;
import java.util.List;

public class ScreenLockContactEListAdapter extends BaseExpandableListAdapter{
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Starts as an empty list, so the adapter reports zero groups until data is set; setting null
	 * also gives zero groups.
	 */
	private ArrayList<ScreenContactExpandEntity> expandEntities = new ArrayList<ScreenContactExpandEntity>(); 
	
	/**
	 * SCHOOL_INDEX has the same value, 2, that getGroupView tests to decide which group gets the
	 * time-period label.
	 */
	public static final int FAMILY_INDEX = 1;
	public static final int SCHOOL_INDEX = 2;
	
	public ScreenLockContactEListAdapter(Context context){
		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//设置绑定数据
	public void setContactEntites(ArrayList<ScreenContactExpandEntity> arrayList){
		// Keeps the caller's list itself; nothing here notifies observers, so the list view shows
		// new data only after notifyDataSetChanged is called.
		this.expandEntities = arrayList;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Gives null when there are no groups or the group has no child list; an out-of-range
		// index still throws from the list's get.
		return  expandEntities == null ? null : ( expandEntities.get(groupPosition).getExpandEntities() == null ? null :  expandEntities.get(groupPosition).getExpandEntities().get(childPosition));
	}

	public long getChildId(int groupPosition, int childPosition) {
		FamilyNumberEntity entity = (FamilyNumberEntity) getChild(groupPosition, childPosition);
		// A missing child gives id 0.
		return  entity == null ? 0 : entity.getId();
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.screen_lock_contact_elist_child, null);
			holder = new ViewHolderChild();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderChild) convertView.getTag();
		}
		FamilyNumberEntity entity = (FamilyNumberEntity) getChild(groupPosition, childPosition);
		// With no entity, a recycled row keeps whatever name and number text it showed before.
		if(entity != null){
			holder.name.setText(entity.getName());
			holder.number.setText(entity.getNumber());
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null counts as having zero children.
		ArrayList<FamilyNumberEntity> list = (ArrayList<FamilyNumberEntity>) getGroup(groupPosition);
		return list == null ? 0 : list.size();
	}

	public Object getGroup(int groupPosition) {
		return expandEntities == null ? null : expandEntities.get(groupPosition).getExpandEntities();
	}

	public int getGroupCount() {
		return expandEntities == null ? 0 : expandEntities.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.screen_lock_contact_elist_group, null);
			holder = new ViewHolderGroup();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timePeriod = (TextView) convertView.findViewById(R.id.tv_time_period);
			holder.llyTimePeriod = (LinearLayout) convertView.findViewById(R.id.lly_time_period);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderGroup) convertView.getTag();
		}
		// The panel and arrow are reset on every bind because the convert view may come from
		// another group; as a result, rebinding a group closes any open period panel.
		holder.llyTimePeriod.setVisibility(View.GONE);
		holder.timePeriod.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_lock_contact_group_left, 0);
		ScreenContactExpandEntity screenContactExpandEntity = expandEntities.get(groupPosition);
		// Type 2 gets the school title and the period toggle; any other type gets the home title
		// and no toggle.
		if(screenContactExpandEntity.getType() == 2){
			// The holder is stored on the label so the shared click listener can find this group's
			// panel and label.
			holder.timePeriod.setTag(holder);
			holder.timePeriod.setVisibility(View.VISIBLE);
			holder.timePeriod.setOnClickListener(onTimePeriodClickListener);
			holder.name.setText(mContext.getString(R.string.str_family_number_school));
		}else{
			holder.timePeriod.setVisibility(View.GONE);
			// Clearing the listener keeps a recycled label from keeping the school group's toggle.
			holder.timePeriod.setOnClickListener(null);
			holder.name.setText(mContext.getString(R.string.str_family_number_home));
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private View.OnClickListener onTimePeriodClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			ViewHolderGroup holder = (ViewHolderGroup) v.getTag();
			if(holder != null){
				if(holder.llyTimePeriod != null){
					if(holder.llyTimePeriod.getVisibility() == View.GONE){
						// Removing old rows first keeps repeated openings from stacking duplicate
						// rows in the panel.
						holder.llyTimePeriod.removeAllViews();
						List<FamilyNumberTimePeriodEntity> familyNumberTimePeriodEntities = getFamilyNumberTimePeriodEntities(mContext);
						if(familyNumberTimePeriodEntities != null && !familyNumberTimePeriodEntities.isEmpty()){
							View headerView = getContactTimePeriodHeaderView(mContext);
							holder.llyTimePeriod.addView(headerView);
							for(FamilyNumberTimePeriodEntity familyNumberTimePeriodEntity : familyNumberTimePeriodEntities){
								View itemView = getContactTimePeriodItemView(mContext, familyNumberTimePeriodEntity);
								holder.llyTimePeriod.addView(itemView);
							}
							holder.timePeriod.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_lock_contact_group_down, 0);
							holder.llyTimePeriod.setVisibility(View.VISIBLE);
						}else{
							// With no saved periods the panel stays hidden and the arrow stays
							// pointing left, so the click changes nothing visible.
							holder.timePeriod.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_lock_contact_group_left, 0);
							holder.llyTimePeriod.setVisibility(View.GONE);
						}
					}else{
						// A click on an open panel closes it.
						holder.timePeriod.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_lock_contact_group_left, 0);
						holder.llyTimePeriod.setVisibility(View.GONE);
					}
				}
			}
		}
	};
	
	private List<FamilyNumberTimePeriodEntity> getFamilyNumberTimePeriodEntities(Context context){
		FamilyNumberTimePeriodDao familyNumberTimePeriodDao = new FamilyNumberTimePeriodDao(context);
		List<FamilyNumberTimePeriodEntity> familyNumberTimePeriodEntities = familyNumberTimePeriodDao.getEntities();
		return familyNumberTimePeriodEntities;
	}
	
	//获取 家人号码时间段列表头
	private View getContactTimePeriodHeaderView(Context context){
		// Uses the same row layout as the items so the header columns line up with them, in black
		// text.
		View view = mLayoutInflater.inflate(R.layout.screen_lock_contact_time_period_listitem, null);
		TextView weekView = (TextView) view.findViewById(R.id.tv_week);
		TextView beginTimeView = (TextView) view.findViewById(R.id.tv_begintime);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_endtime);
		weekView.setText(context.getString(R.string.str_week));
		beginTimeView.setText(context.getString(R.string.str_starttime));
		endTimeView.setText(context.getString(R.string.str_endtime));
		int color = context.getResources().getColor(android.R.color.black);
		weekView.setTextColor(color);
		beginTimeView.setTextColor(color);
		endTimeView.setTextColor(color);
		return view;
	}
	
	//获取 家人号码时间段列表项
	private View getContactTimePeriodItemView(Context context,FamilyNumberTimePeriodEntity familyNumberTimePeriodEntity){
		View view = mLayoutInflater.inflate(R.layout.screen_lock_contact_time_period_listitem, null);
		TextView weekView = (TextView) view.findViewById(R.id.tv_week);
		TextView beginTimeView = (TextView) view.findViewById(R.id.tv_begintime);
		TextView endTimeView = (TextView) view.findViewById(R.id.tv_endtime);
		weekView.setText(getWeekString(context,familyNumberTimePeriodEntity.getWeek()));
		beginTimeView.setText(familyNumberTimePeriodEntity.getBeginTime());
		endTimeView.setText(familyNumberTimePeriodEntity.getEndTime());
		return view;
	}
	
	//根据周几的数组字符转换获取对应的中文
	private String getWeekString(Context context , String weekStr){
		// An empty week string gives an empty label.
		if(!StringUtil.isEmpty(weekStr)){
			String[] arrWeekDay = weekStr.split(",");
			Resources resources = context.getResources();
			StringBuilder weekDayStringBuilder = new StringBuilder();
			//如果数组不为空
			if(arrWeekDay != null){
				//如果数组长度为7，则为每天
				if( arrWeekDay.length == 7 ){
					// Exactly seven comma-separated parts yield the all-week text without checking
					// their values, e.g. "0,1,2,3,4,5,6".
					return resources.getString(R.string.str_week_all);
				}else{
					for (int i = 0; i < arrWeekDay.length; i++) {
						// A part that cannot be parsed becomes 0 through stringCovertInt and so
						// shows the entry at index 0.
						int weekDay = stringCovertInt(arrWeekDay[i]);
						//周日(0)到周六(6)之间才有效
						if(weekDay <= 6 && weekDay >= 0){
							String[] arrSimpleWeekday = resources
							.getStringArray(R.array.arr_simple_weekday);
							// Valid values index the short weekday array and are joined with no
							// separator, e.g. "1,3" gives entries 1 and 3 back to back; values
							// outside 0 to 6 are skipped.
							weekDayStringBuilder.append(arrSimpleWeekday[weekDay]);
						}
					}
				}
			} 
			return weekDayStringBuilder.toString();
		}else{
			return "";
		}
	}
	
	//将字符串转换为整形数据
	private int stringCovertInt(String strdata) {
		// Returns 0 when the input is empty or not a number; a parse failure is printed, not
		// thrown.
		int result = 0;
		if (!StringUtil.isEmpty(strdata)) {
			try {
				result = Integer.parseInt(strdata);
			} catch (java.lang.NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Holders cache a row's views and are stored as that row's tag, so recycled rows reuse them.
	 */
	class ViewHolderChild{
		TextView name;
		TextView number;
	}
	
	class ViewHolderGroup{
		TextView name;
		TextView timePeriod;
		LinearLayout llyTimePeriod;
	}
	
}
