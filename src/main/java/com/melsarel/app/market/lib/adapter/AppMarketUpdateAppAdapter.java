/*
 * Backs a list of installed apps that have updates, binding each row's title, size, HTML
 * description, icon, version pair, collapsible area and one action button. The button's state
 * comes from comparing the two version strings and from whether DownloadTaskManager holds a task
 * for the row's APK URL. A click either launches the app, stops the running download, or asks
 * AppMarketControl to install by APK name. Its callback, when the file is not yet downloaded,
 * checks the network type and a monthly mobile-data quota in shared preferences, may ask for
 * confirmation, and then calls startdownload. Every state change ends in notifyDataSetChanged,
 * which rebinds rows from the entities and the download manager.
 */
package com.melsarel.app.market.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.UpdateDownloadBytesBy3g;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibDownloadUtil;

import java.util.List;
import java.util.Map;

public class AppMarketUpdateAppAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<AppMarketInstalledAppEntity> entitys;
	private AppMarketImageLoader imageLoader;
	/**
	 * The most recently created confirmation dialog; each dialog replaces it, and the confirm
	 * handlers dismiss whatever instance is stored here at click time.
	 */
	private DialogConfirm dialogConfirmDownload;
	
	/**
	 * Reassigned on every getView call, so the listeners below capture local finals instead of
	 * reading this field later.
	 */
	ViewHold hold = null;
	/**
	 * Caches one inflated row's child views; it is stored as the row's tag so a recycled row skips
	 * the findViewById lookups.
	 */
	private static class ViewHold{
		public TextView tvTitle;
		public TextView tvSize;
		public ImageView ivIcon;
		public Button btnUpdate;
		public TextView tvVersionCode;
		public TextView tvCurrentVersionCode;
		public ImageView ivSliding;
		public RelativeLayout rlExpandLayout;
		public ProgressBar progressbar;
		public TextView tvDesc;
	}
	
	public AppMarketUpdateAppAdapter(Context context,List<AppMarketInstalledAppEntity> entitys){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.entitys = entitys;
		
		imageLoader = new AppMarketImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {
		return entitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot, not the app, when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listeners created below act on this row's entity even after the row
		// view is recycled.
		final AppMarketInstalledAppEntity item = entitys.get(position);
		
		if (convertView == null) {
			hold = new ViewHold();
			
			convertView = inflater.inflate(R.layout.app_market_menu_update_item, null);
			
			hold.tvVersionCode = (TextView) convertView.findViewById(R.id.tv_version_code);
			hold.tvCurrentVersionCode = (TextView) convertView.findViewById(R.id.tv_current_version_code);
			
			hold.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
			
			hold.btnUpdate = (Button) convertView.findViewById(R.id.btn_update);
			hold.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
			hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			hold.ivSliding = (ImageView) convertView.findViewById(R.id.iv_sliding);
			
			hold.rlExpandLayout = (RelativeLayout) convertView.findViewById(R.id.rl_expand_layout);
			hold.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			
			// Set once per inflated row; each state branch below overrides it on every bind.
			hold.btnUpdate.setBackgroundResource(R.drawable.app_market_button);
			
			hold.tvDesc = (TextView)convertView.findViewById(R.id.tv_update_desc);
			
			convertView.setTag(hold);
		} else {
			hold = (ViewHold)convertView.getTag();
		}
		hold.tvTitle.setText(item.getTitle());
		hold.tvSize.setText(item.getSize());
		String desc = item.getUpdateDesc();
		// Clears the text for an empty description so a recycled row does not keep the previous
		// app's text.
		if(StringUtil.isEmpty(desc)){
			hold.tvDesc.setText("");
		}else{
			hold.tvDesc.setText(Html.fromHtml(desc));	
		}
		
		String url = AppMarketUtil.analyLink(context, item.getIconUrl());
		// The URL tag lets the loader match its result to the view's current URL; whatever
		// loadBitmap returns is set immediately.
		hold.ivIcon.setTag(url);
		hold.ivIcon.setImageBitmap(imageLoader.loadBitmap(hold.ivIcon, url));
		
		hold.tvVersionCode.setText(item.getVersionCode());
		hold.tvCurrentVersionCode.setText(item.getCurrentVersionCode());
		
		LinearLayout.LayoutParams params;
		// Expanded rows wrap their content; collapsed rows are fixed at 45 dp, for example 90 px
		// at density 2.0.
		if(item.getIsExpand()){
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			hold.ivSliding.setImageResource(R.drawable.app_market_menu_item_retract);
			
		}else{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,dip2px(45f));
			hold.ivSliding.setImageResource(R.drawable.app_market_menu_item_expand);
		}
		
		final ProgressBar progressbar = hold.progressbar;
		progressbar.setTag(item.getApkUrl());
		
		// Clears any state tag left by a recycled row; the running-download branch leaves it null,
		// which later selects the install label on cancel.
		hold.btnUpdate.setTag(null);
		// Plain string equality decides the open state, so "1.0" and "1.00" count as different
		// versions.
		if(item.getCurrentVersionCode().equals(item.getVersionCode())){
			hold.btnUpdate.setEnabled(true);
			hold.btnUpdate.setTag("installed_no_update");
			hold.btnUpdate.setText(R.string.str_open);
			hold.btnUpdate.setBackgroundResource(R.drawable.app_market_button_gray_normal);
			progressbar.setVisibility(View.GONE);
		}else{
			// A task for this URL means a download is running: the button becomes cancel and a
			// progress listener is attached to this row's bar.
			DownloadTask downloadTask= DownloadTaskManager.getInstance(context).getDownloadTask(item.getApkUrl());
			if(downloadTask!= null){
				hold.btnUpdate.setEnabled(true);				
				hold.btnUpdate.setText(R.string.str_cancel);
				hold.btnUpdate.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
				progressbar.setVisibility(View.VISIBLE);
				
				DownloadEntity downloadEntity = getDownloadEntity(item);
				downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(downloadEntity,progressbar));
			}else{
				hold.btnUpdate.setEnabled(true);
				hold.btnUpdate.setTag("installed_update");
				hold.btnUpdate.setBackgroundResource(R.drawable.button_orange_bg_market);
				hold.btnUpdate.setText(R.string.str_update);
				progressbar.setVisibility(View.GONE);	
			}
		}
		hold.rlExpandLayout.setLayoutParams(params);
		hold.btnUpdate.setOnClickListener(new View.OnClickListener() {
			private DownloadTask downloadTask;
			// Each bind creates a new listener and a new mobile-data byte counter for it.
			private UpdateDownloadBytesInterface updateDownloadBytes=new UpdateDownloadBytesBy3g(context);
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				// The label text, compared with a fixed literal, selects the launch path; any
				// other label goes to the download path.
				if(btn.getText().toString().equals("打开")) {
					System.out.println("软件版本："+"====="+item.getCurrentVersionCode());
					// getLaunchIntentForPackage returns null when the package has no launchable
					// activity, and then the click does nothing.
					Intent i = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
					if (i != null)   
					{   
						context.startActivity(i);   
					}   
				} else {
					// Looked up again at click time, since a download may have started or ended
					// since the row was bound.
					downloadTask= DownloadTaskManager.getInstance(context).getDownloadTask(item.getApkUrl());
					if(downloadTask != null){
						progressbar.setVisibility(View.GONE);
						// After a stop, the tag picks the label: "installed_update" restores the
						// update text; any other tag, including null, shows install.
						if("installed_update".equals(btn.getTag())){
							btn.setText(R.string.str_update);
							btn.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
						} else {
							btn.setText(R.string.str_install);
							btn.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
						}
						DownloadTaskManager.getInstance(context).stopDownload(downloadTask.getDownloadEntity().getUrl());
					} else {
						// No running task: AppMarketControl decides whether the APK is already
						// present and reports back through the callback.
						final DownloadEntity downloadEntity = getDownloadEntity(item);
						new AppMarketControl().installAppByApkFileName(context, item.getApkUrl(),
								new InstallAppDataCallback(downloadEntity, progressbar, btn, downloadTask, updateDownloadBytes));
					}
					// Rebinding makes every row re-read its state from DownloadTaskManager.
					notifyDataSetChanged();
				}
			}
		});
		
		hold.rlExpandLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The flag lives on the entity, so the refresh picks the new height and arrow icon
				// for this row.
				Boolean isExpandable = item.getIsExpand();
				item.setIsExpand(!isExpandable);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Builds a fresh entity keyed by the APK URL with fixed flag values; the adapter's download
	 * calls are made from it.
	 */
	private DownloadEntity getDownloadEntity(AppMarketInstalledAppEntity intalledAppInfo){
		DownloadEntity downloadEntity  =new DownloadEntity();
		downloadEntity.setPackageName(intalledAppInfo.getPackageName());
		downloadEntity.setUrl(intalledAppInfo.getApkUrl());
		downloadEntity.setDisplayName(intalledAppInfo.getTitle());
		downloadEntity.setDisplaySize(intalledAppInfo.getSize());
		downloadEntity.setIsMemory(0);
		downloadEntity.setTaskType(0);	
		downloadEntity.setAutoChooseFilePath(1);
		return downloadEntity;
	}
	/**
	 * Carries the clicked row's button, bar and download objects so the asynchronous result can
	 * start the download for that row.
	 */
	private class InstallAppDataCallback implements AppMarketControl.DataCallBack{
		private DownloadEntity downloadEntity;
		private ProgressBar progressbar;
		private View v;
		private DownloadTask downloadTask;
		private UpdateDownloadBytesInterface updateDownloadBytes;
		public InstallAppDataCallback(DownloadEntity downloadEntity,
				ProgressBar progressbar, View v, DownloadTask downloadTask,UpdateDownloadBytesInterface updateDownloadBytes) {
			this.downloadEntity=downloadEntity;
			this.progressbar=progressbar;
			this.v=v;
			this.downloadTask=downloadTask;
			this.updateDownloadBytes=updateDownloadBytes;
		}
		@Override
		public void callBack(Map<String, Object> map) {
			// The map must hold a Boolean "is_downloaded"; a missing key fails on unboxing. When
			// it is true, nothing happens here.
			boolean is_downloaded = (Boolean)map.get("is_downloaded");
			if(!is_downloaded){
				boolean isDownloadBy3g=SharedPreferenceUtil.getBoolean(context, "app_market_config", "is_allow_3g_download", false);
				// Only type 2 takes the quota path; every other type starts the download without
				// the byte counter.
				if(NetWorkUtil.getNetType(context) == 2 ){//移动网络
					if(isDownloadBy3g){
						//已开启授权，且有流量
						int downloadBytesLimitBy3g=SharedPreferenceUtil.getInt(context, "app_market_config", "download_bytes_limit_by_3g", 0);
						int downloadBytesBy3g=SharedPreferenceUtil.getInt(context, "app_market_config", "download_bytes_by_3g", 0);
						// The stored month defaults to -1, so the first check always resets; any
						// month change zeroes the counter and stores the current month.
						int lastUpdateTime=SharedPreferenceUtil.getInt(context, "app_market_config", "download_bytes_by_3g_update_time", -1);
						if(lastUpdateTime != DateTimeUtil.getThisMonth()){
							//重置流量
							SharedPreferenceUtil.setIntValue(context, "app_market_config", "download_bytes_by_3g", 0);
							downloadBytesBy3g=0;
							SharedPreferenceUtil.setIntValue(context, "app_market_config", "download_bytes_by_3g_update_time", DateTimeUtil.getThisMonth());
						}
						// Long arithmetic, so large limits do not overflow the product.
						if(downloadBytesBy3g>=downloadBytesLimitBy3g*1024L*1024L){//3g流量超出限额
							DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(context.getResources().getString(R.string.str_download_confirm),context.getResources().getString(R.string.str_2g_3g_download_over_limit), new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialogConfirmDownload.dismiss();
									// The confirmed download still passes true, so the byte
									// counter tallies data used beyond the limit.
									startdownload(true,InstallAppDataCallback.this.v,InstallAppDataCallback.this.progressbar,InstallAppDataCallback.this.downloadTask,InstallAppDataCallback.this.downloadEntity,InstallAppDataCallback.this.updateDownloadBytes);
									//已经开始下载
									notifyDataSetChanged();
								}
							});
							// Kept in the field so the confirm handler can dismiss it.
							dialogConfirmDownload =new DialogConfirm(context,dialogConfirmConfig);
							dialogConfirmDownload.show();
						}else{
							//启动下载
							startdownload(true,v,progressbar,downloadTask,downloadEntity,updateDownloadBytes);
						}
					}else{
						//让用户这是是否流量下载
						DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(context.getResources().getString(R.string.str_download_confirm), context.getResources().getString(R.string.str_2g_3g_confirm_download),new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogConfirmDownload.dismiss();
								startdownload(true,InstallAppDataCallback.this.v,InstallAppDataCallback.this.progressbar,InstallAppDataCallback.this.downloadTask,InstallAppDataCallback.this.downloadEntity,InstallAppDataCallback.this.updateDownloadBytes);
								//已经开始下载
								notifyDataSetChanged();
							}
						});
						// Without the stored permission, confirmation is requested on every such
						// click.
						dialogConfirmDownload =new DialogConfirm(context,dialogConfirmConfig);
						dialogConfirmDownload.show();
					}
					
				}else{
					//启动下载
					startdownload(false,v,progressbar,downloadTask,downloadEntity,updateDownloadBytes);
				}
			}
		}
	}
	/**
	 * Shows the bar and cancel state, installs the shared download tip, starts the task with a
	 * completion listener, attaches the byte counter only for mobile downloads, then the progress
	 * listener; the task argument is replaced locally by the started task.
	 */
	public void startdownload(boolean is3gNetType, View v,
			ProgressBar progressbar,DownloadTask downloadTask,DownloadEntity downloadEntity,UpdateDownloadBytesInterface updateDownloadBytes) {
		progressbar.setVisibility(View.VISIBLE);
		((Button)v).setText(R.string.str_cancel);
		v.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
		
		DownloadTaskUtil.setDownloadTipInterface(LibDownloadUtil.downloadTip);
		
		 downloadTask= DownloadTaskManager.getInstance(context).
				startDownloadEntitys(downloadEntity, DownloadTaskUtil.getDownloadFileCompleteListener(context));
		if(is3gNetType){
			downloadTask.setUpdateDownloadBytes(updateDownloadBytes);
		}
		downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(downloadEntity,progressbar));
	}
	
}
