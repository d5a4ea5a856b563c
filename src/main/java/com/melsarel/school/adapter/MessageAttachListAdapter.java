/*
 * Renders each attachment of a message as a row with its name and size, plus a download icon that
 * is hidden once a saved copy of the file exists. getView builds an AttachEntity from the row's
 * bean, derives a save path on external storage and one in the app's files directory, and checks
 * the one that fits the storage state. Tapping a row fills the shared PopListView with an action
 * list chosen by downloaded state and file extension, then shows it above the file name. Rows are
 * cached by position in viewcache; setResource clears that cache when it swaps the list.
 */
package com.melsarel.school.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.entity.AttachEntity;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.school.view.PopListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAttachListAdapter extends BaseAdapter {
	
	Activity mContext;
	LayoutInflater mInflater;
	List<MessageAttachEntity.AttachInfoBean> attachment ;
    /**
     * Maps a list position to the last row view built for it. The click handler finds its row here
     * through the position stored in the view's tag, so the setTag and put calls in getView must
     * stay together.
     */
    Map<Integer, View> viewcache = new HashMap<Integer, View>();
    MessageAttachListAdapter mAdapter;
    PopListView popupWindow;
    
	public MessageAttachListAdapter(Activity context, List<MessageAttachEntity.AttachInfoBean> attach) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		attachment = attach;
		mAdapter = this;
		// A single popup serves every row; removeItems in the click handler clears the previous
		// row's actions before new ones are added.
		popupWindow = new PopListView(mContext);
	}
	
	/**
	 * Replaces the data and drops the cached rows, whose positions would otherwise point at views
	 * built for the old list. It does not call notifyDataSetChanged itself.
	 */
	public void setResource(List<MessageAttachEntity.AttachInfoBean> attach) {
		attachment = attach;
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
		final MessageAttachEntity.AttachInfoBean mBean = attachment.get(position);
		
        if (convertView == null) {
            // Inflated without a parent, so layout params on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.message_attach_list_item, null);
        }
        final TextView fileName = (TextView) convertView.findViewById(R.id.file_name);
        TextView fileSize = (TextView) convertView.findViewById(R.id.file_size);
        fileSize.setText(SchoolCommonUtils.getAttachSize(mBean.attachSize));
        fileName.setText(mBean.attachName);
        
        final AttachEntity mInfo = new AttachEntity();
        mInfo.attachName = mBean.attachName;
        // The entity handed to the popup carries the fixed size "0k"; the size shown in the row is
        // formatted from mBean.attachSize.
        mInfo.attachSize = "0k";
		mInfo.attachUrl = mBean.attachPath;
		
		// Both candidate locations use the same file name from getSaveName and differ only in the
		// base directory.
		final String path = new StringBuilder().append(SchoolSystemInfo.SDPathWork)
				.append(SchoolCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName)).toString();
		final String internalPath = mContext.getFilesDir() + "/" +
				SchoolCommonUtils.getSaveName(mInfo.attachUrl,mInfo.attachName);
		final String[] downedSoundArray = 
                mContext.getResources().getStringArray(R.array.strsForWorkDetailDownloadedSound);
		final String[] downedArray = 
                mContext.getResources().getStringArray(R.array.strsForWorkDetailDownloaded);
		final String[] downArray = 
                mContext.getResources().getStringArray(R.array.strsForWorkDetailDownload);
		
		// With external storage mounted, only the SD path is checked; otherwise only the internal
		// path is checked. A copy in the other location does not count.
		final boolean isDownloaded = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED) ? new File(path).exists() : new File(internalPath).exists();
		convertView.findViewById(R.id.iv_download_icon).setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The tag holds the position set at the end of getView, so a recycled view reports
                // the position it was last bound to.
                int pos = (Integer) v.getTag();

                popupWindow.removeItems();
                // Downloaded audio gets action mode 0 with the sound array. Other downloaded files
                // get mode 1 with the downloaded array, and files not yet saved get mode 1 with
                // the download array.
                if (isDownloaded && isOrNotAudio(mInfo.attachName)) {
                	popupWindow.initAttachAction(mContext,0,mAdapter, viewcache.get(pos), popupWindow, mInfo, downedSoundArray);
                } else if (isDownloaded) {
                	popupWindow.initAttachAction(mContext,1,mAdapter, viewcache.get(pos), popupWindow, mInfo, downedArray);
                } else {
                	popupWindow.initAttachAction(mContext,1,mAdapter, viewcache.get(pos), popupWindow, mInfo, downArray);
                }
                
                int[] location = new int[2];
                fileName.getLocationOnScreen(location);
                popupWindow.InflatePopupWindow(true);
                // The y offset is the name's screen y minus the popup window's height, which puts
                // the popup's bottom at the name's top. For example, a name at y=800 with a 200 px
                // window gives y=600.
                popupWindow.show(v , Gravity.NO_GRAVITY, 
                        location[0], location[1] - popupWindow.getWindow().getHeight());
			}
		});
        convertView.setTag(position);
        viewcache.put(position, convertView);
        return convertView;
	}
	
	/**
	 * The suffix test is case-sensitive, so "song.MP3" is not treated as audio.
	 */
	private boolean isOrNotAudio(String attachName) {
		return attachName.endsWith(".mp3") || attachName.endsWith(".wma")
				|| attachName.endsWith(".wav") || attachName.endsWith(".amr");
	}

}
