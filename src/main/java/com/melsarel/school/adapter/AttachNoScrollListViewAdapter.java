/*
 * Lists a homework's attachments with name and size, shows a download icon unless the file is
 * already saved locally, and on a tap fills and shows a popup of actions for that attachment. The
 * local copy is looked for under the SD card work folder when external storage is mounted, and
 * otherwise under the app's internal files directory. The action set depends on whether the file
 * exists and whether its name ends in an audio extension. Each bound row is cached by position so
 * the popup can be given the tapped row's view.
 */
package com.melsarel.school.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.entity.AttachEntity;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.school.view.PopListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachNoScrollListViewAdapter extends BaseAdapter{

	Context mContext;
	PopListView popupView;
	LayoutInflater mInflater;
	List<AttachEntity> attachList;
	/**
	 * Maps a position to the row view last returned for it; filled in getView and read by the
	 * click handler.
	 */
	Map<Integer,View> viewcache = new HashMap<Integer, View>();
	/**
	 * Gives the anonymous click listener a reference to this adapter, since inside it "this" means
	 * the listener.
	 */
	AttachNoScrollListViewAdapter mAdapter;
	
	public AttachNoScrollListViewAdapter(Context mContext,PopListView popupView,List<AttachEntity> list){
		this.attachList = list;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		mAdapter = this;
		this.popupView = popupView;
	}
	
	@Override
	public int getCount() {
		return attachList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AttachEntity mInfo = attachList.get(position);
		 
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.work_detail_attach_item, null);
		}
		final TextView fileName = (TextView) convertView.findViewById(R.id.file_name);
		TextView fileSize = (TextView) convertView.findViewById(R.id.file_size); 
		fileName.setText(mInfo.attachName);
			
		String attachsize = SchoolCommonUtils.getAttachSize(mInfo.attachSize);
		fileSize.setText(attachsize);
		
		//SD卡路径
		String path = SchoolSystemInfo.SDPathWork+SchoolCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
		//本地可读可写路径
		String internalPath = mContext.getFilesDir()+"/"+SchoolCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
		
		// Checked once per bind; the click handler uses this captured value, so the icon and the
		// action set reflect the file state at bind time.
		final boolean exist;
		final String[] downedSoundArray = mContext.getResources().getStringArray(R.array.strsForWorkDetailDownloadedSound); // 音频已下载
		final String[] downedArray = mContext.getResources().getStringArray(R.array.strsForWorkDetailDownloaded);//文件已下载
		final String[] downArray = mContext.getResources().getStringArray(R.array.strsForWorkDetailDownload);//未下载
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			exist= new File(path).exists();
		}else{
			exist= new File(internalPath).exists();
		}
		
		convertView.findViewById(R.id.iv_download_icon).setVisibility(exist ? View.GONE : View.VISIBLE);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position comes from the row's tag, which is set below before the row is
				// returned.
				int pos = (Integer) v.getTag();

				popupView.removeItems();
				// Stores the lowercased name back on the entity, so the extension checks ignore
				// case and later binds display the lowercased name.
				mInfo.attachName = mInfo.attachName.toLowerCase();
				
				//已下载,并且文件类型为音频文件类型时
				if(exist && (mInfo.attachName.endsWith(".mp3") || mInfo.attachName.endsWith(".wma")||mInfo.attachName.endsWith(".wav")||mInfo.attachName.endsWith(".amr"))){
					
					popupView.initAttachAction(mContext,0, mAdapter,viewcache.get(pos),popupView,mInfo,downedSoundArray);//音频文件已下载
				}else if(exist){
					popupView.initAttachAction(mContext,0, mAdapter,viewcache.get(pos),popupView,mInfo,downedArray);//文件已下载
				}else{
					popupView.initAttachAction(mContext,0, mAdapter,viewcache.get(pos),popupView,mInfo,downArray);//文件未下载
				}
				
				int[] location = new int[2];   
				fileName.getLocationOnScreen(location);//获取fileName在窗口的坐标值
				popupView.InflatePopupWindow(true);
				// Places the popup at the file name's x position and one popup height above its
				// top, so it sits just above the name.
				popupView.show(v,0, location[0], location[1]-popupView.getWindow().getHeight());
				
			}
		});
		convertView.setTag(position);
		
		// The cache entry is overwritten on each bind, so a position maps to the view last bound
		// to it.
		viewcache.put(position, convertView);
		
		return convertView;
	}
}
