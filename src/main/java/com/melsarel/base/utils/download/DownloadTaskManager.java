/*
 * Schedules download tasks for the whole process, keyed by URL. A normal task goes into a waiting
 * map and is moved to a running map and submitted to the thread pool while fewer than
 * TASK_MAX_NUMBER (3) are running; each stop or completion frees a slot and promotes another
 * waiting task. An advanced task skips both maps, goes straight to the pool's advanced path, and
 * fails at once when there is no network. The start, stop, lookup and promotion methods lock the
 * TAG string, and each start is followed by a broadcast of the downloading count read from the
 * database.
 */
package com.melsarel.base.utils.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.download.interfaces.CompleteListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @Description: 下载管理类
 */
public class DownloadTaskManager {
	
	private static final String TAG = DownloadTaskManager.class.getSimpleName();
	
	private static DownloadTaskManager manager;
	
	private Context mCtx;
	
	// 正在下载的任务
	private static HashMap<String, DownloadTask> runningTaskMap = new HashMap<String, DownloadTask>();
	
	// 等待下载的任务
	private static HashMap<String, DownloadTask> waitingTaskMap = new HashMap<String, DownloadTask>();
	
	public static final int NORMAL_TASK = 0;
	
	public static final int ADVANCED_TASK = 1;
	
	/**
	 * Upper limit on the size of runningTaskMap, checked by executeNextDownloadTask; advanced
	 * tasks are never counted.
	 */
	public static final int TASK_MAX_NUMBER = 3;
	
	/**
	 * Created on the thread that first calls getInstance, so the change broadcasts run on that
	 * thread's Looper.
	 */
	private Handler handler = new Handler();
	
	public static final String ACTION_DOWNLOAD_CHANGE = "com.pelmetia.txtw_lib.ACTION_DOWNLOAD_CHANGE";
	
	public static final String DATA_DOWNLOADING_NUM = "downloading_num";
	
	/**
	 * Counts only normal tasks that are running; waiting and advanced tasks are not included.
	 */
	public static int getRunningCount(){
		return runningTaskMap.size();
	}
	
	public static synchronized DownloadTaskManager getInstance(Context ctx){
		if(manager==null){
			// Keeps the application context, so the singleton outlives any single Activity without
			// holding on to it.
			manager = new DownloadTaskManager(ctx.getApplicationContext());
		}
		return manager;		
	}
	
	private DownloadTaskManager(Context ctx)
	{
		this.mCtx = ctx;
	}
	
	/**
	 * @Description: 开始下载
	 */
	public DownloadTask startDownloadEntitys(DownloadEntity downloadEntity, CompleteListener completeListener){
		synchronized (TAG) {
			DownloadTask downloadTask = null;
			if(downloadEntity.getTaskType() == DownloadTaskManager.ADVANCED_TASK){
				downloadTask = new DownloadTask(mCtx, downloadEntity);
				if(NetWorkUtil.isNetworkAvailable(mCtx)){
					if(completeListener != null){
						downloadTask.addDownloadTaskCompleteListener(completeListener);
					}
					DownloadFileUtil.saveDownloadEntity(mCtx, downloadEntity);
					// 2: 已下载完成
					if(downloadEntity.getStatus() == 2){
						downloadTask.downloadSuccess();
					}else{
						DownloadThreadPoolManager.getInstance().executeAdvanceRunnable(downloadTask.runnable);
					}
				}else if(completeListener != null){
					downloadTask.addDownloadTaskCompleteListener(completeListener);
					downloadTask.downloadFail(DownloadFileState.STATE_NOT_NETWORK, DownloadTaskUtil.getDownloadTip(mCtx, DownloadFileState.STATE_NOT_NETWORK), DownloadTask.ISMEMORY);
				}
			}else{
				// A running or waiting task for the same URL is reused and only gains the
				// listener, so starting a URL twice downloads it once.
				downloadTask = getDownloadTask(downloadEntity.getUrl());
				if(downloadTask != null && completeListener != null){
					downloadTask.addDownloadTaskCompleteListener(completeListener);
				}
				if(downloadTask == null){
					downloadTask = new DownloadTask(mCtx, downloadEntity);
					
					if(completeListener != null){
						downloadTask.addDownloadTaskCompleteListener(completeListener);
					}
					
					DownloadFileUtil.saveDownloadEntity(mCtx, downloadEntity);
					
					if(downloadEntity.getStatus() == 2){
						downloadTask.downloadSuccess();
					}else{
						// Queued and then promoted right away if a slot is free; with 3 already
						// running, it waits until one finishes or is stopped.
						waitingTaskMap.put(downloadEntity.getUrl(), downloadTask);
						executeNextDownloadTask();
					}
				}
			}
			// Sent on every call, including a reused task and an advanced task.
			sendDownloadChangeBroad();
			return downloadTask;
		}
	}
	
	private void executeNextDownloadTask(){
		synchronized (TAG) {
			if(runningTaskMap.size() < TASK_MAX_NUMBER){
				// HashMap order is unspecified, so the waiting task picked next is not necessarily
				// the oldest one.
				Set<String> set = waitingTaskMap.keySet();
				Iterator<String> it = set.iterator();
				if (it.hasNext()) {
					String key = it.next();
					DownloadTask downloadTask = waitingTaskMap.get(key);
					runningTaskMap.put(key, downloadTask);
					waitingTaskMap.remove(key);
					DownloadThreadPoolManager.getInstance().execute(downloadTask.runnable);
				}
			}
		}
	}
	
	/**
	 * 停止下载
	 * @param url 停止的任务url
	 */
	public void stopDownload(String url){
		synchronized (TAG) {
			// 正在下载的任务
			DownloadTask task = runningTaskMap.remove(url);
			if(task != null){
				task.setIsStop(true, 2);
				executeNextDownloadTask();
			}else{
				task = waitingTaskMap.remove(url);
				if(task != null){
					task.setIsStop(true, 3);
					task.downloadFail(DownloadTask.STATE_STOP_BY_SELF, "下载取消", 2);
				}
			}
		}
	}
	
	public DownloadTask getDownloadTask(String url){
		synchronized (TAG) {
			DownloadTask downloadTask = runningTaskMap.get(url);
			if(downloadTask == null){
				downloadTask = waitingTaskMap.get(url);
			}
			return downloadTask;
		}
	}

	/**
	 * Removes the entry only while the map still holds this exact task object, so a completion
	 * from an older task cannot remove a newer task for the same URL. This method locks the
	 * manager instance, and the TAG lock is taken inside executeNextDownloadTask.
	 */
	synchronized void removeDownloadComplete(DownloadTask downloadTask,boolean isDaoStop){
		String url = downloadTask.getDownloadEntity().getUrl();
		DownloadTask task = runningTaskMap.get(url);
		if(task == downloadTask){
			runningTaskMap.remove(url);
			executeNextDownloadTask();
		}
	}
	
	/**
	 * @param context
	 * @Description: 获取正在下载的任务
	 */
	public List<DownloadEntity> getDownloadingTaskList(Context context){
		DownloadDao downloadDao = new DownloadDao(context);
		
		List<DownloadEntity> downloadingTaskList = downloadDao.getDownloadingTaskList();
		
		return downloadingTaskList;
	}
	
	/**
	 * @param context
	 * @Description: 获取下载完成的任务
	 */
	public List<DownloadEntity> getDownloadedTaskList(Context context) {
		DownloadDao downloadDao = new DownloadDao(context);
		
		List<DownloadEntity> downloadedTaskList = downloadDao.getDownloadedTaskList();
		
		return downloadedTaskList;
	}

	/**
	 * 删除任务（包含已下载完成的任务， 未下载的任务， 正在下载的任务）
	 * @param context
	 * @param downloadEntity
	 */
	public void deleteDownloadFileTask(Context context, DownloadEntity downloadEntity){
		// A null entity does nothing. Otherwise the URL is first stopped or dropped from the
		// queue, and then the cached file and the database row are deleted.
		if(downloadEntity != null){
			stopDownload(downloadEntity.getUrl());
			DownloadDao downloadDao = new DownloadDao(context);
			DownloadFileUtil.deleteFileCache(downloadEntity);
			downloadDao.deleteDownloadEntityById(downloadEntity.getId());
		}
	}
	
	/**
	 * 发送广播， 告知管理界面刷新下载的数据
	 */
	public void sendDownloadChangeBroad() {
		// The database count is read on a new thread, and the broadcast is then posted with zero
		// delay to the handler's thread; a null list counts as 0.
		new Thread(){
			@Override
			public void run() {
				List<DownloadEntity> list = getDownloadingTaskList(mCtx);
				final int count = list == null ? 0 : list.size();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(ACTION_DOWNLOAD_CHANGE);
						intent.putExtra(DATA_DOWNLOADING_NUM, count);
						mCtx.sendBroadcast(intent);
					}
				}, 0);
			};
		}.start();
	}
}
