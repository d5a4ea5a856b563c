/*
 * Wraps one download: it owns a DownloadRunnable, receives that runnable's progress, preparation,
 * completion and error messages on a Handler, and passes each one to one of three listener lists.
 * On completion it renames the cache file, records the finished status and time through
 * DownloadFileUtil, tells the manager to free the running slot, and then notifies the complete
 * listeners. A message code other than the three known ones is treated as a failure, and that code
 * becomes the entity status. Prepare and complete listeners fire once and are then cleared, while
 * a progress listener stays only as long as it returns true.
 */
package com.melsarel.base.utils.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.PrepareListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;

import java.io.File;
import java.util.LinkedList;

/**
 * 封装注册downloadFile。
 */
public class DownloadTask {
    
	/**
	 * Built in the constructor and submitted to a pool by DownloadTaskManager; its percentage and
	 * bytePerSecond fields are read when a progress listener is added, with -1 meaning no progress
	 * yet.
	 */
	DownloadRunnable runnable ;
	
	public static final String ACTION_DOWNLOAD_COMPLETE = "com.pelmetia.txtw_lib.ACTION_DOWNLOAD_COMPLETE";
	
	public static final String ACTION_DOWNLOAD_START = "com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START";
	
	public static final int AUTO_CHOOSE_FILE_PATH = 1;
	
	public static final String BROADCAST_ACTION_FROM_FLAG = "BROADCAST_ACTION_FROM_FLAG";
	
	public static final int DOWNLOAD_TASK_PROGRESSUPDATE = 1;  
	
	public static final int DOWNLOAD_TASK_COMPLETE = 2;  
	
	public static final int DOWNLOAD_TASK_PREPAER = 12;
	
	public static final int ISMEMORY = 1;
	
	public static final int NOTMEMORY = 0;
	
	public static final int NOT_AUTO_CHOOSE_FILE_PATH = 0;
	
	/**
	 * The STATE_ codes avoid 1, 2 and 12, so a runnable that sends one of them as msg.what always
	 * lands in the handler's default failure branch.
	 */
	public static final int STATE_ENOUGH_FREE_SPACE_ON_MEMORY = 6;
	
	public static final int STATE_ENOUGH_FREE_SPACE_ON_SDCARD = 5;
	
	public static final int STATE_FILE_SIZE_ERROR = 4;
	
	public static final int STATE_NOT_NETWORK = 7;
	
	public static final int STATE_OTHER = 10;
	
	public static final int STATE_SDCARD_NOT_EXISTS = 0;
	
	public static final int STATE_SOCKET_TIMEOUT = 9;
	
	public static final int STATE_STOP_BY_SELF = 11;
	
	public static final int STATE_UNKNOW_HOST = 8;
	
	public static final int STATE_URL_ERROR = 3;
	
	private DownloadEntity mDownloadEntity;
	
	private Context mCtx;
	
	private LinkedList<CompleteListener> completeList = new LinkedList<CompleteListener>();
	
	private LinkedList<PrepareListener> prepareList = new LinkedList<PrepareListener>();
	
	private LinkedList<ProgressUpateListener> progressUpdateList = new LinkedList<ProgressUpateListener>();
	
	/**
	 * Created while the task is constructed, so it dispatches on the Looper of the constructing
	 * thread, and every listener callback below runs on that thread.
	 */
	private Handler handler = new Handler(){
		
		int sum = 0;
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case DOWNLOAD_TASK_PROGRESSUPDATE:
				//更新进度
				updateProgress(msg.arg1, Long.valueOf(msg.obj.toString()));
				break;
			case DOWNLOAD_TASK_COMPLETE:
				//更新下载任务完成的进度
				boolean isSuccess = DownloadFileUtil.renameFileCache(mDownloadEntity);
				if(isSuccess){
					// 2: 下载完成
					mDownloadEntity.setStatus(2);
					mDownloadEntity.setSaveFileDate(System.currentTimeMillis());
					DownloadFileUtil.updateDownloadState(mCtx, mDownloadEntity);
					// Frees the running slot first, so the manager can start the next waiting task
					// before the listeners run.
					DownloadTaskManager.getInstance(mCtx).removeDownloadComplete(DownloadTask.this, false);
					downloadSuccess();
				}else{
					DownloadTaskManager.getInstance(mCtx).removeDownloadComplete(DownloadTask.this, false);
					downloadFail(msg.what, (String)msg.obj, NOTMEMORY);
				}
				break;
			case DOWNLOAD_TASK_PREPAER:
				//更新下载任务开始前的准备的进度
				for(PrepareListener prepareListener : prepareList){
					prepareListener.onPreExecute(mDownloadEntity.getPercentage(), mDownloadEntity.getWebFileLength());
				}
				// Prepare listeners fire once; a later prepare message reaches only listeners
				// added after this point.
				prepareList.clear();
				break;
			default:
				// Any other code, for example STATE_URL_ERROR (3), is stored as the entity status
				// and also handed to the listeners as the failure state.
				mDownloadEntity.setStatus(msg.what);
				// 下载失败也相当于下载完成了
				DownloadFileUtil.updateDownloadState(mCtx, mDownloadEntity);
				DownloadTaskManager.getInstance(mCtx).removeDownloadComplete(DownloadTask.this, false);
				downloadFail(msg.what, (String)msg.obj, ISMEMORY);
				break;
			}
		}
	};
	
	/**
	 * Package-private, so only code in this package, such as DownloadTaskManager, creates tasks.
	 */
	DownloadTask(Context ctx, DownloadEntity downloadEntity){
		mDownloadEntity = downloadEntity;
		mCtx = ctx;
		runnable = new DownloadRunnable(ctx, downloadEntity, handler);
	}
	
	/**
	 * Each complete listener gets its own DownloadFileState, and the list is emptied afterwards,
	 * so a later success or failure call finds nobody to notify.
	 */
	public synchronized void downloadFail(int state, String msg, int from){
		for(CompleteListener complete : completeList){
			DownloadFileState downloadFileState = new DownloadFileState();
			downloadFileState.state = state;
			downloadFileState.message = msg;
			complete.onPostExecute(downloadFileState);
		}
		completeList.clear();
	}
	
	public synchronized void downloadSuccess(){
		for(CompleteListener complete : completeList){
			DownloadFileState downloadFileState = new DownloadFileState();
			// State 1 means success, and the tip text is looked up for that same code.
			downloadFileState.state = 1;
			downloadFileState.message = DownloadTaskUtil.getDownloadTip(mCtx, 1);
			downloadFileState.savePath = new File(mDownloadEntity.getSaveDirPath(), mDownloadEntity.getSaveFileName()).getPath();
			complete.onPostExecute(downloadFileState);
		}
		completeList.clear();
		
		// Only normal tasks send the completion broadcasts; advanced tasks finish without them.
		if(mDownloadEntity.getTaskType() == DownloadTaskManager.NORMAL_TASK){
			sendDownloadCompleteBroadCastReceiver();
		}
	}
	
	/**
	 * 通知进度监听，只保留返回 true 的监听
	 */
	private synchronized void updateProgress(int percentage, long bytePerSecond){
		// Builds a new list instead of removing entries in place. For example, if listener A
		// returns true and listener B returns false, only A remains after one update.
		LinkedList<ProgressUpateListener> progressUpdateListener = new LinkedList<ProgressUpateListener>();
		boolean isUpdate = false;
		for(ProgressUpateListener updateListener : progressUpdateList){
			isUpdate = updateListener.onProgressUpdate(percentage, bytePerSecond);
			if(isUpdate){
				progressUpdateListener.add(updateListener);
			}
		}
		
		progressUpdateList = progressUpdateListener;
	}
	
	void setIsStop(boolean isDownload, int from){
		runnable.setIsStop(isDownload);
	}
	
	public synchronized void addDownloadTaskPrepareListener(PrepareListener listener){
		prepareList.add(listener);
	}
	
	public synchronized void addDownloadTaskProgressUpdateListener(ProgressUpateListener listener){
		progressUpdateList.add(listener);
		
		// A listener added late receives the last known progress at once instead of waiting for
		// the next message; if it returns false, it is dropped right away.
		if(runnable.percentage != -1){
			updateProgress(runnable.percentage, runnable.bytePerSecond);
		}
	}
	
	public synchronized void addDownloadTaskCompleteListener(CompleteListener listener){
		completeList.add(listener);
	}
	
	public DownloadEntity getDownloadEntity(){
		return mDownloadEntity;
	}
	
	/**
	 * 刷新“我下载的”界面列表
	 */
	private void sendDownloadCompleteBroadCastReceiver(){
		Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
		// The entity is attached under the extra key DATA, which putExtra accepts only for
		// Parcelable or Serializable types.
		intent.putExtra("DATA", mDownloadEntity);
		mCtx.sendBroadcast(intent);
		// Follows with the broadcast that carries the current count of downloading tasks.
		DownloadTaskManager.getInstance(mCtx).sendDownloadChangeBroad();
	}

	public void setUpdateDownloadBytes(
			UpdateDownloadBytesInterface updateDownloadBytes) {
		runnable.setUpdateDownloadBytes(updateDownloadBytes);
	}
}
