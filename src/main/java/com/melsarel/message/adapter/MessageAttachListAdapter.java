/*
 * Lists a message's attachments with name and formatted size, and hides the download icon once the
 * file exists locally. Tapping a row fills a PopListView with actions that depend on whether the
 * file is downloaded and whether it is audio, then shows the popup above the file name. Each row
 * view is tagged with its position and cached in viewcache under that position, so the click
 * handler can pass the row view to the popup. setResource clears the cache when the list is
 * replaced.
 */
package com.melsarel.message.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.message.R;
import com.melsarel.school.entity.AttachEntity;
import com.melsarel.school.entity.MessageAttachEntity.AttachInfoBean;
import com.melsarel.message.util.MessageCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.message.view.PopListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAttachListAdapter extends BaseAdapter {

	Activity  mContext;
	LayoutInflater mInflater;
	/**
	 * Holds a reference to this adapter so the click listener can pass it to the popup.
	 */
	MessageAttachListAdapter  mAdapter;
	List<AttachInfoBean> attachment;
	PopListView popupWindow;
	Map<Integer,View>viewcache = new HashMap<Integer, View>();
	public MessageAttachListAdapter(Activity ctx, List<AttachInfoBean> attachment) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.attachment = attachment;
		this.mAdapter = this;
		popupWindow = new PopListView(mContext);
	}
	
	/**
	 * No notifyDataSetChanged happens here, so the caller must refresh the list.
	 */
	public void setResource(List<AttachInfoBean> attachment) {
		this.attachment = attachment;
		viewcache.clear();
	}
	@Override
	public int getCount() {
		return attachment.size();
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
    	final AttachInfoBean mBean = attachment.get(position);
        if(convertView == null ) {
            convertView = mInflater.inflate(R.layout.message_attach_list_item, null);
        }
        final TextView fileName = (TextView)convertView.findViewById(R.id.file_name);
        TextView fileSize = (TextView)convertView.findViewById(R.id.file_size);
        fileSize.setText(MessageCommonUtils.getAttachSize(mBean.attachSize));
        fileName.setText(mBean.attachName);
        final AttachEntity mInfo = new AttachEntity();
        mInfo.attachName = mBean.attachName;
    	// The entity handed to the popup gets a fixed "0k" size instead of the bean's real size.
    	mInfo.attachSize = "0k";
        mInfo.attachUrl = mBean.attachPath;
        // Both candidate paths use the same save name, built from the URL and the attachment name.
        // One is under the external message directory and the other is under the app's files
        // directory.
        String path = SchoolSystemInfo.SDPathMsg + 
        		MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
        String path2  = mContext.getFilesDir() + "/" +
        		MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
        final String[] downedSoundArray = mContext.getResources().getStringArray(
    			R.array.strsForWorkDetailDownloadedSound);
        final String[] downedArray = mContext.getResources().getStringArray(
    			R.array.strsForWorkDetailDownloaded);
        final String[] downArray = mContext.getResources().getStringArray(
    			R.array.strsForWorkDetailDownload);
        
        // SD卡不可用时改查应用内部存储
		boolean exists ;
		// Only one location is checked, chosen by the external storage state, so a file saved in
		// the other location is not seen.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			exists = new File(path).exists();
        }else{
        	exists = new File(path2).exists();
        }
		convertView.findViewById(R.id.iv_download_icon).setVisibility(exists ? View.GONE : View.VISIBLE);
       
		 convertView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Reads the position tag that is set on the row view further down, before the view
				// is returned.
				int pos = (Integer)v.getTag();
				popupWindow.removeItems();
				// There are three cases. A downloaded audio file uses mode 0 with the sound
				// labels, another downloaded file uses mode 1 with the downloaded labels, and a
				// missing file uses mode 1 with the download labels.
				if (exists && isOrNotAudio(mInfo.attachName)) {//0 播放语音
					popupWindow.initAttachAction(mContext, 0, mAdapter, 
							viewcache.get(pos), popupWindow, mInfo, downedSoundArray);
				} else if (exists) {//1 已下载
					popupWindow.initAttachAction(mContext, 1, mAdapter, 
							viewcache.get(pos), popupWindow, mInfo, downedArray);
				} else {// 下载
					popupWindow.initAttachAction(mContext, 1, mAdapter, 
							viewcache.get(pos), popupWindow, mInfo, downArray);
				}
				int [] location = new int[2];
                fileName.getLocationOnScreen(location);
		    	popupWindow.InflatePopupWindow(true);
				// The y offset subtracts the popup window's height from the file name's screen y,
				// placing the popup directly above the name.
				popupWindow.show(v, 0, location[0], location[1]-popupWindow.getWindow().getHeight());
			}
		});
		 convertView.setTag(position);
		 viewcache.put(position, convertView);
        return convertView;
    }

	/**
     * 判断文件是否是音频文件
     * @param attachName
     */
	private boolean isOrNotAudio(final String attachName) {
		// The suffix match is case-sensitive, so "song.MP3" is not treated as audio.
		return attachName.endsWith(".mp3") || attachName.endsWith(".wma") || 
				attachName.endsWith(".wav") || attachName.endsWith(".amr");
	}
    

}
