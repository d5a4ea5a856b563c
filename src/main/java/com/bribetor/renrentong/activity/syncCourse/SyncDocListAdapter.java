/*
 * Feeds a list view with one row per document map from dataList, showing title, size, read count
 * and a type icon, and choosing per row whether a download button, an open button or a progress
 * bar is visible. Row views are built once per position and kept in lmap, so a position reuses its
 * own view rather than a recycled one. Both buttons get an OpenFileClickListener carrying the
 * row's map, so the listener and the adapter share that row's "flag" state.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.constant.GlobalVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 文档资源列表
 */
public class SyncDocListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> dataList;

	/**
	 * Maps a list position to the row view inflated for it; entries are only added, so a position
	 * keeps its first view for the adapter's lifetime.
	 */
	private Map<Integer, View> lmap;

	@SuppressLint("UseSparseArrays")
	public SyncDocListAdapter(Context context,
			ArrayList<HashMap<String, String>> dataList) {
		this.context = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		this.lmap = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Map<String, String> dataMap = dataList.get(position);
		final ViewHolder holder;
		// The convertView passed in is not reused; a row is inflated only the first time its
		// position is seen, and later calls fetch the stored view and its holder from the tag.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.yxt_attachment_grid_item,
					null);
			holder = new ViewHolder();
			holder.attachment_type = (TextView) convertView
					.findViewById(R.id.attachment_type);
			holder.attachment_title_tv = (TextView) convertView
					.findViewById(R.id.attachment_title_tv);
			holder.attachment_hitnum_tv = (TextView) convertView
					.findViewById(R.id.attachment_hitnum_tv);
			holder.attachment_size_tv = (TextView) convertView
					.findViewById(R.id.attachment_size_tv);

			holder.download_btn = (Button) convertView
					.findViewById(R.id.download_btn);
			holder.open_btn = (Button) convertView.findViewById(R.id.open_btn);
			holder.progress_bar = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);

			// extend_tv is looked up by the same id as attachment_type, so the icon background set
			// below goes onto that same view.
			holder.extend_tv = (TextView)convertView.findViewById(R.id.attachment_type);
			lmap.put(position, convertView);
			convertView.setTag(holder);

		} else {
			convertView = lmap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		String fileName = dataMap.get("FileName");
		// 判断下载返回
		if ((dataMap.get("flag") == null) || "".equals(dataMap.get("flag"))) {
			// A missing or empty "flag" is written back into the shared map as "false", so later
			// reads of this row see an explicit value.
			dataMap.put("flag", "false");
		}
		
		// Visibility order: a file name already in GlobalVariables.knowledgeAttach shows only the
		// open button; otherwise flag "true" shows only the progress bar; anything else shows only
		// the download button. For example, a file not yet listed with flag "false" gets the
		// download button.
		if (GlobalVariables.knowledgeAttach.contains(fileName)) {
			holder.download_btn.setVisibility(View.GONE);
			holder.open_btn.setVisibility(View.VISIBLE);
			holder.progress_bar.setVisibility(View.GONE);
		} else if ((dataMap.get("flag") != null)
				&& "true".equals(dataMap.get("flag"))) {
			holder.download_btn.setVisibility(View.GONE);
			holder.open_btn.setVisibility(View.GONE);
			holder.progress_bar.setVisibility(View.VISIBLE);

		} else {
			holder.download_btn.setVisibility(View.VISIBLE);
			holder.open_btn.setVisibility(View.GONE);
			holder.progress_bar.setVisibility(View.GONE);
		}
		
		// Extensions are compared in lower case, so "PPTX" picks the ppt icon; extensions other
		// than ppt, doc, xls and their x forms leave the background as it was.
		if ("ppt".equals(dataMap.get("ExtensionName").toLowerCase())
				|| "pptx".equals(dataMap.get("ExtensionName").toLowerCase())) {
			// 图标类型
			holder.extend_tv.setBackgroundResource(R.drawable.ppt);
		} else if ("doc".equals(dataMap.get("ExtensionName").toLowerCase())
				|| "docx".equals(dataMap.get("ExtensionName").toLowerCase())) {
			holder.extend_tv.setBackgroundResource(R.drawable.word);
		} else if ("xls".equals(dataMap.get("ExtensionName").toLowerCase())
				|| "xlsx".equals(dataMap.get("ExtensionName").toLowerCase())) {
			holder.extend_tv.setBackgroundResource(R.drawable.excel);
		}
		
		
		/** 查看 */
		holder.open_btn.setOnClickListener(new OpenFileClickListener(context,
				dataMap.get("ResUrl"), fileName, "", null, dataMap
						.get("threadId"), dataMap.get("ResourceId"),
				holder.download_btn, holder.open_btn, holder.progress_bar, "1",
				position, dataMap));
		/** 下载 */
		holder.download_btn.setOnClickListener(new OpenFileClickListener(
				context, dataMap.get("ResUrl"), fileName, "", null, dataMap
						.get("threadId"), dataMap.get("ResourceId"),
				holder.download_btn, holder.open_btn, holder.progress_bar, "2",
				position, dataMap));
		holder.attachment_title_tv.setText(dataMap.get("Title"));
		holder.attachment_size_tv.setText(dataMap.get("Size"));
		holder.attachment_hitnum_tv.setText(dataMap.get("HitCount") + " 人阅读");
		return convertView;
	}

	/**
	 * Holds a row's widgets and is stored as the row view's tag, so a cached row needs no second
	 * view lookup.
	 */
	class ViewHolder {
		// 图标
		TextView attachment_type;
		// 图标扩展名
		TextView extend_tv;
		//附件标题
		TextView attachment_title_tv;
		// 阅读数
		TextView attachment_hitnum_tv;
		// 附件文件大小
		TextView attachment_size_tv;
		// 下载按钮
		Button download_btn;
		//打开按钮
		Button open_btn;
		//进度条
		ProgressBar progress_bar;

	}

}
