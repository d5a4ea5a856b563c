/*
 * Builds a small popup menu of titled actions, shown as a ListView inside a PopupWindow, and wires
 * attachment actions (open, download, cancel) onto it. Callers fill itemList with addItem or
 * initAttachAction, then call InflatePopupWindow to build and size the window, then show it. show
 * and dismiss act on the window created there. PopListAdapter reads itemList directly, so each
 * row's title and click listener come from the ActionItem at that position.
 */
package com.melsarel.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.message.R;
import com.melsarel.school.entity.AttachEntity;
import com.melsarel.school.util.DownloadUtil;
import com.melsarel.message.util.MessageCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;

import java.util.ArrayList;
import java.util.List;

public class PopListView {
	Context mContext;
	LayoutInflater mInflater;
	PopupWindow window;
	BaseAdapter mAdapter;
	boolean isShowing;
	
	/**
	 * Shared by the adapter and by addItem/removeItems; the adapter reads it live, but the window
	 * size is fixed when InflatePopupWindow runs.
	 */
	List<ActionItem> itemList = new ArrayList<ActionItem>();
	
	class PopListAdapter extends BaseAdapter {

		public PopListAdapter() {
		}

		@Override
		public int getCount() {
			return itemList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView still carries the previous row's text, listener and tag, so
			// all three are set again on every bind.
			ActionItem item = itemList.get(position);
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.score_popup_list_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_choose_text);
			tv.setText(item.getTitle());
			
			convertView.setOnClickListener(item.getListener());
			convertView.setTag(item.getTitle());
			
			return convertView;
		}
	}
	
	public PopListView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public PopupWindow getWindow() {
		return window;
	}
	
	/**
	 * 加载视图到内存,以及设置view高度
	 * isDiag		true代表显示对话框
	 */
	public void InflatePopupWindow (boolean isDiag){
		ListView listView = new ListView(mContext);
		
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A transparent cache hint keeps the list from drawing a solid colour behind rows while it
		// scrolls.
		listView.setCacheColorHint(0x00000000);
		listView.setAlwaysDrawnWithCacheEnabled(true);
		
		PopListAdapter mAdapter = new PopListAdapter();
		listView.setAdapter(mAdapter);
		if (isDiag){
			listView.setBackgroundResource(R.drawable.dialog_background);
		}else{
			listView.setBackgroundResource(R.drawable.back_popup_more);
		}
		// wh[1] becomes the popup height, so items should be added before this call for the height
		// to match them.
		int[] wh = ListViewUtil.setListViewHeight(listView);
		
		// Adds 5 pixels for the non-dialog background, e.g. a measured 300 becomes 305.
		if(!isDiag){
			wh[1] = wh[1] + 5;
		}
		
		// Dismisses a still-showing earlier window before the field is replaced, so it is not left
		// on screen.
		if (window != null && window.isShowing()){
			window.dismiss();
			window = null;
		}
		
		// Width is three eighths of the screen using integer division, e.g. 1080 / 8 = 135, times
		// 3 = 405.
		window = new PopupWindow(listView, ScreenUtil.getScreenWidth(mContext) / 8 * 3, wh[1]);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Together with focusable and outside-touchable, an empty background lets a touch outside
		// the popup dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * 添加item
	 * @param item
	 */
	public void addItem (ActionItem item){
		itemList.add(item);
	}
	
	/**
	 * 清理数据源.需要在show之前调用
	 */
	public void removeItems (){
		itemList.clear();
	}
	
	/**
	 * 显示视图
	 * @param parent
	 * @param gravity
	 * @param x
	 * @param y
	 */
	public void show (View parent, int gravity, int x, int y){
		// Needs InflatePopupWindow to have run first, since window is null until then.
		window.showAtLocation(parent, gravity, x, y);
	}
	
	public void dismiss(){
		window.dismiss();
	}
	
	public boolean isShowing(){
		return window != null && window.isShowing();
	}
	
	/**
	 * 附件下载和打开的方法实现
	 * @param context
	 * @param m 模式（0 或 1）
	 * @param adapter 主要是用来重新更新listview数据的
	 * @param item
	 * @param popupView
	 * @param info
	 * @param strs
	 */
	public void initAttachAction(final Context context, final int m, final BaseAdapter adapter, final View item, final PopListView popupView, final AttachEntity info, String[] strs) {
		final AttachEntity mInfo = info;
		final View mItemView = item;
		final PopListView popupViewFinal = popupView;
		final Context mContext = context;
		final int mode = m;
		
		// Kept in the field so the download callback can refresh the caller's list when it
		// finishes.
		this.mAdapter = adapter;
		
		String[] downedSoundArray = mContext.getResources().getStringArray(R.array.strsForWorkDetailDownloadedSound);
		String[] downedArray = context.getResources().getStringArray(R.array.strsForWorkDetailDownloaded);
		String[] downArray = context.getResources().getStringArray(R.array.strsForWorkDetailDownload);
		//各种附件功能的实现
		for (int i = 0;i < strs.length; i++) {
			ActionItem mItem = new ActionItem();
			mItem.setTitle(strs[i]);
			// Titles are matched against the first entries of the downloaded arrays and entries 0
			// and 1 of the download array; a title matching none of them gets no listener here.
			if(strs[i].equals(downedArray[0]) || strs[i].equals(downedSoundArray[0])) {//打开文件 - 已经下载
				mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupViewFinal.dismiss();
						
						// Default path, which mode 0 or 1 replaces with the saved name on external
						// storage when mounted, else in the app's internal files directory.
						String path = SchoolSystemInfo.SDPathMsg + mInfo.attachName;
						if(mode == 0) {
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								path = SchoolSystemInfo.SDPathMsg + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
							} else {
								path = mContext.getFilesDir() + "/" + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
							}
						}
						if(mode == 1) {
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								path = SchoolSystemInfo.SDPathMsg + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
							} else {
								path = mContext.getFilesDir() + "/" + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
							}
						}
						
						Intent intent = OpenFilesUtil.openFile(path);
						// If no activity can handle the intent, the exception is caught and an
						// unknown-file toast is shown instead.
						try {
							mContext.startActivity(intent);
						} catch (Exception e) {
							ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_unknow_file));
						}
						// Runs whether or not the activity started.
						MessageCommonUtils.doPreviewAction(mContext, path, mInfo.attachName);
					}
				});
			} else if(strs[i].equals(downArray[0])) {//下载
				mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupViewFinal.dismiss();
						
						String attachUrl = mInfo.attachUrl;
						// Drops the first character of attachUrl before joining, so "/a/b.doc"
						// joins as "address/a/b.doc"; attachUrl must be non-empty here.
						String url = SchoolSystemInfo.getIcServiceAddress(context) + "/" + attachUrl.substring(1);
						
						final TextView tv = (TextView)mItemView.findViewById(R.id.tv_download_state);
						tv.setVisibility(View.VISIBLE);
						
						String path = null;
						if(mode == 0) {
							path = SchoolSystemInfo.SDPathMsg;
						}
						if(mode == 1) {
							path = SchoolSystemInfo.SDPathMsg;
						}
						// The row's status text stays visible, showing downloading, until the
						// completion callback hides it.
						tv.setText(R.string.str_work_attachment_downloading);
						DownloadUtil.startDownloadAttachFile(mContext, url, path, MessageCommonUtils.getSaveName(mInfo.attachUrl, 
								mInfo.attachName),new CompleteListener() {
									@Override
									public void onPostExecute(DownloadFileState result) {
										tv.setVisibility(View.GONE);
										// Refreshing the list lets rows redraw after the download
										// ends.
										mAdapter.notifyDataSetChanged();
										
										// state 1 表示下载成功
										if(!StringUtil.isEmpty(result.message) && result.state != 1) {
											ToastUtil.ToastLengthShort(mContext, result.message);
										}
									}
								});
					}
				});
			} else if(strs[i].equals(downArray[1])) {//取消
				mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupViewFinal.dismiss();
					}
				});
			}
			
			
			// Items go to popupView, not necessarily this instance, so the caller inflates and
			// shows that view afterwards.
			popupView.addItem(mItem);
		}
	}
}
