/*
 * Backs a list of lock-screen schedule rows: each TimeSchoolEntity in the held list becomes one
 * row showing its begin time, end time and a mode label. The caller hands over the list through
 * setmScheduleBeans and marks one entry as current through setCurrentTimeSchoolEntity. getView
 * compares ids to give that entry's row the pressed background. Neither setter calls
 * notifyDataSetChanged, so a change only shows when the list view next asks for rows.
 */
package com.melsarel.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.entity.TimeSchoolEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏模式adapter
 */
public class ScreenLockScheduleAdapter extends BaseAdapter {
    
    /**
     * Starts empty, so getCount returns 0 before any list is set; setmScheduleBeans stores the
     * caller's list itself, so later changes to that list show through here.
     */
    private List<TimeSchoolEntity> mScheduleBeans = new ArrayList<TimeSchoolEntity>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
	/**
	 * Selected schedule, matched to rows by id only, so another instance carrying the same id is
	 * highlighted too.
	 */
	private TimeSchoolEntity currentTimeSchoolEntity;
    
    public ScreenLockScheduleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public TimeSchoolEntity getCurrentTimeSchoolEntity() {
		return currentTimeSchoolEntity;
	}

	public void setCurrentTimeSchoolEntity(TimeSchoolEntity currentTimeSchoolEntity) {
		this.currentTimeSchoolEntity = currentTimeSchoolEntity;
	}


	public List<TimeSchoolEntity> getmScheduleBeans() {
		return mScheduleBeans;
	}

	public void setmScheduleBeans(List<TimeSchoolEntity> mScheduleBeans) {
		this.mScheduleBeans = mScheduleBeans;
	}

	public int getCount() {
        return mScheduleBeans.size();
    }

    public Object getItem(int position) {
        return mScheduleBeans.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids move with the items whenever the list is reordered.
        return position;
    }
    
    /**
     * Holds the three text views of a row so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        
        TextView tvStartTime;
        TextView tvEndtime;
        TextView tvMode;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.screen_lock_schedule_listitem, null);
            viewHolder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_starttime);
            viewHolder.tvEndtime = (TextView) convertView.findViewById(R.id.tv_endtime);
            viewHolder.tvMode = (TextView) convertView.findViewById(R.id.tv_mode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TimeSchoolEntity scheduleBean = mScheduleBeans.get(position);
        viewHolder.tvStartTime.setText(scheduleBean.getBeginTime());
        viewHolder.tvEndtime.setText(scheduleBean.getEndTime());
        // Mode 0 maps to disconnect, 1 to lock screen, 2 to both; any other value sets no text, so
        // a recycled row keeps the label it showed before.
        if (scheduleBean.getMode() == 0) {
            viewHolder.tvMode.setText(mContext.getString(R.string.str_disconnect));
        } else if (scheduleBean.getMode() == 1) {
            viewHolder.tvMode.setText(mContext.getString(R.string.str_lockscreen));
        } else if (scheduleBean.getMode() == 2) {
            viewHolder.tvMode.setText(mContext.getString(R.string.str_lockscreen_and_disconnect));
        }
        // The background is set in both branches so a recycled row that was highlighted earlier
        // goes back to normal.
        if(currentTimeSchoolEntity != null && currentTimeSchoolEntity.getId() == scheduleBean.getId()) {
        	convertView.setBackgroundResource(R.drawable.screen_lock_schedule_listitem_bg_press);
        } else {
        	convertView.setBackgroundResource(R.drawable.screen_lock_schedule_listitem_bg);
        }
        
        return convertView;
    }
}
