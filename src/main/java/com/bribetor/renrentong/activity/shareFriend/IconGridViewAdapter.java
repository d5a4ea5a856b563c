/*
 * Supplies the share grid with one cell per IconView, drawing its picture as the cell background
 * and its name as the label. getView inflates a cell only when no recycled view is given, stores
 * an IconHolder in the view's tag, and reuses that holder when the view comes back for another
 * position.
 */
package com.bribetor.renrentong.activity.shareFriend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.util.MyLog;

import java.util.ArrayList;

public class IconGridViewAdapter extends BaseAdapter {

	Context context;
	ArrayList<IconView> iconList;
	LayoutInflater inflater;

	public IconGridViewAdapter(ArrayList<IconView> iconList, Context context) {
		this.context = context;
		this.iconList = iconList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return iconList.size();
	}

	@Override
	public Object getItem(int position) {
		return iconList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IconHolder iconHolder = null;

		// A new cell is inflated and its two views are looked up once; the tag keeps them for when
		// the view is recycled.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yxt_gridview_item_menuitem, null);

			iconHolder = new IconHolder();

			iconHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imageItemId);
			iconHolder.txtIcon = (TextView) convertView.findViewById(R.id.textItemId);

			convertView.setTag(iconHolder);
		} else {
			iconHolder = (IconHolder) convertView.getTag();
		}
		// A bad IconView entry is only logged, and the cell is still returned, possibly showing
		// what it held for an earlier position.
		try {
			iconHolder.imgIcon.setBackgroundResource(iconList.get(position).getResIcon());
			iconHolder.txtIcon.setText(iconList.get(position).getResName());
		} catch (Exception e) {
			// 若传进的icon数组中名字或图片id缺失时抛出的异常
			MyLog.i("分享Icon数组中缺名字或者缺图片ID");
		}
		return convertView;
	}

}
