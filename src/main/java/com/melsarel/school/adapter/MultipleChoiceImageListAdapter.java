package com.melsarel.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SimpleAdapter;

import com.melsarel.school.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 多选图片列表：记录勾选的行
 */
public class MultipleChoiceImageListAdapter extends SimpleAdapter {
	public static final String IMAGE_ID = "imageID";
	public static final String IMAGE_NAME = "imageName";
	public static final String IMAGE_INFO = "imageInfo";

	/** 勾选的行 */
	private TreeSet<Integer> checkItems = new TreeSet<Integer>();

	public MultipleChoiceImageListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	public MultipleChoiceImageListAdapter(Context context, List<? extends Map<String, ?>> data) {
		this(context, data, R.layout.image_list_item, new String[] { IMAGE_ID, IMAGE_NAME, IMAGE_INFO },
				new int[] { R.id.itemImgImageInfo, R.id.itemChkImageInfo, R.id.itemTxtImageInfo });
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((CheckedTextView) view.findViewById(R.id.itemChkImageInfo)).setChecked(checkItems.contains(position));
		return view;
	}

	public void setCheckItem(int position, boolean checked) {
		if (checked) {
			checkItems.add(position);
		} else {
			checkItems.remove(position);
		}
	}

	/** 勾选的行，从小到大 */
	public List<Integer> getCheckItemIds() {
		return new ArrayList<Integer>(checkItems);
	}
}
