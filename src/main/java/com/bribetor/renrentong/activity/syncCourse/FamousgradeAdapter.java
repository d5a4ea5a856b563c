/*
 * Adapter for a single-choice list whose rows are maps with itemText and itemId entries. It stores
 * the selected position together with that row's text; getView shows the row image and green text
 * on the selected row, or on row 0 while nothing has been selected, and grey text with the image
 * hidden on the others. changeData swaps the backing list and selects row 0, so the new list needs
 * at least one row.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.renrentong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FamousgradeAdapter extends BaseAdapter {
	
	/**
	 * Reassigned on every getView call; it only refers to the holder of the row being bound.
	 */
	private  ViewsHolder viewHolder = null;

	private Context context;
	private LayoutInflater lf;

	private ArrayList<HashMap<String, Object>> dataList;

	/**
	 * -1 means nothing has been chosen yet; getView then highlights row 0.
	 */
	int selectIndex = -1;

	String ITEMTEXT = "";

	public String getITEMTEXT() {
		return ITEMTEXT;
	}

	public void setITEMTEXT(String iTEMTEXT) {
		ITEMTEXT = iTEMTEXT;
	}
	
	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * The row's text is read before the index is stored, so an out-of-range index or a missing
	 * itemText throws and leaves selectIndex unchanged.
	 */
	public void setSelectIndex(int selectIndex) {
		this.setITEMTEXT(this.dataList.get(selectIndex).get("itemText")
				.toString());
		this.selectIndex = selectIndex;
	}
	
	public FamousgradeAdapter(Context context, ArrayList<HashMap<String, Object>> lists) {
		this.context = context;
		this.dataList = lists;
		lf = LayoutInflater.from(context);
		
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	 /**
	  * Does not call notifyDataSetChanged, so the caller must do it for the list to redraw.
	  */
	 public void changeData(ArrayList<HashMap<String, Object>> dataList) {
		this.dataList = dataList;
		setSelectIndex(0);
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their views looked up once, and the holder is kept in the tag;
		// recycled rows reuse it.
		if (convertView == null) {
			viewHolder = new ViewsHolder();
			convertView = lf.inflate(R.layout.yxt_settingtopic_list, null);
			viewHolder.item_textview = (TextView) convertView.findViewById(R.id.item_textview_sync);
			viewHolder.item_imageView = (ImageView) convertView.findViewById(R.id.item_imageView_sync);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewsHolder) convertView.getTag();
		}
		

		if (getSelectIndex() == position) {
			viewHolder.item_imageView.setVisibility(View.VISIBLE);
			viewHolder.item_textview.setTextColor(Color.parseColor("#2C8B27"));
		} else {
			// Row 0 looks selected while no selection has been made, so the first entry appears
			// chosen by default.
			if (getSelectIndex() == -1 && position == 0) {
				viewHolder.item_imageView.setVisibility(View.VISIBLE);
				viewHolder.item_textview.setTextColor(Color
						.parseColor("#2C8B27"));
			} else {
				viewHolder.item_imageView.setVisibility(View.GONE);
				viewHolder.item_textview.setTextColor(Color
						.parseColor("#646464"));
			}
		}
		Map map = dataList.get(position);
		// itemText must be a CharSequence, otherwise the cast throws.
		viewHolder.item_textview.setText((CharSequence) map.get("itemText"));
		// The row's itemId is kept as the text view's tag, so it can be read back from that view.
		viewHolder.item_textview.setTag(map.get("itemId"));

		return convertView;
	}
	
	
	public static class ViewsHolder {
		
		TextView item_textview;
        ImageView item_imageView;
        
		public TextView getItem_textview() {
			return item_textview;
		}
		public void setItem_textview(TextView item_textview) {
			this.item_textview = item_textview;
		}
		public ImageView getItem_imageView() {
			return item_imageView;
		}
		public void setItem_imageView(ImageView item_imageView) {
			this.item_imageView = item_imageView;
		}
		

	}

	

}
