/*
 * Loads, marks and deletes download tasks for a download manager fragment. Loading runs through
 * AsyncTaskEmulate and hands the list to the fragment's onLoadComplete. Deletion runs on a Handler
 * that removes one task per message and reports progress and completion to the fragment and to
 * DownloadManagerActivity's static activity. The static isDeleteing flag links the two: it is set
 * when deletion starts and cleared when the list is empty, and loading waits on it before reading
 * tasks. The confirm dialog is kept in a field so that its own click listener can dismiss it.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmetia.txtw.launcher.adapter.DownloadManagerAdapter;
import com.pelmetia.txtw.launcher.fragment.DownloadManagerFragment;
import com.pelmetia.txtw.launcher.view.DownloadManagerActivity;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.library.util.DialogConfirm;

import java.util.ArrayList;
import java.util.List;

public class DownloadControl {
	private DialogConfirm dialogConfirm;
	/**
	 * volatile makes a change written by the deleting Handler visible to the background loading
	 * thread polling it.
	 */
	public static volatile boolean isDeleteing = false;
	public void getDownloadTaskListByType(final DownloadManagerFragment fragment, final int type) {
		final Activity activity = fragment.getActivity();
		if(activity != null) {
			final DownloadTaskManager manager = DownloadTaskManager.getInstance(activity.getApplicationContext());
			AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
				@Override
				public Void call() {
					return null;
				}
			}, new AsyncTaskEmulate.BackgroundCall<List<DownloadEntity>>() {
				@Override
				public List<DownloadEntity> call(AsyncTaskEmulate.IProgressListener listener) {
					// wait until a running delete has finished
					while(isDeleteing) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Type 1 selects in-progress tasks; any other value selects finished ones.
					return type==1 ? manager.getDownloadingTaskList(activity) : manager.getDownloadedTaskList(activity);
				}
			}, new AsyncTaskEmulate.PostCall<List<DownloadEntity>>() {
				@Override
				public void handle(List<DownloadEntity> list) {
					fragment.onLoadComplete(list);
				}
			}, null);
		}
	}
	
	public void deleteDownloadEntitysCheckedMark(List<DownloadEntity> list){
		for (DownloadEntity entity : list) {
			entity.setChecked(false);
		}
	}
	public void addDownloadEntitysCheckedMark(List<DownloadEntity> list){
		for (DownloadEntity entity : list) {
			entity.setChecked(true);
		}
	}
	/**
	 * Order is kept, and the result is empty when nothing is checked.
	 */
	public ArrayList<DownloadEntity> getCheckedDownloadTask(List<DownloadEntity> list){
		ArrayList<DownloadEntity> checkedList = new ArrayList<DownloadEntity>();
			for (DownloadEntity downloadEntity : list) {
				if(downloadEntity.isChecked()){
					checkedList.add(downloadEntity);
				}
			}
		return checkedList;
	}
	
	public void showDeleteConfirmDialog(DownloadManagerFragment fragment, final List<DownloadEntity> deleteTaskList, final DownloadManagerAdapter adapter) {
		final DownloadManagerFragment f = fragment;
		Activity activity = fragment.getActivity();
		if(activity != null) {
			DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(activity.getString(R.string.str_delete),
					activity.getString(com.pelmetia.txtw.activity.R.string.str_delete_remind, deleteTaskList.size()), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(dialogConfirm != null) {
								dialogConfirm.dismiss();
							}
							// The dialog deletes nothing itself; confirming passes the list to the
							// fragment's confirmDeleteDownloadTask.
							f.confirmDeleteDownloadTask(deleteTaskList);
						}
					});
			dialogConfirm = new DialogConfirm(activity, dialogConfirmConfig);
			dialogConfirm.show();
		}
	}
	
	public void deleteCheckedDownloadTask(DownloadManagerFragment fragment,
			final List<DownloadEntity> deleteTaskList,
			final DownloadManagerAdapter adapter) {
		
		final DownloadManagerFragment f = fragment;
		final Activity activity = fragment.getActivity();
		if(activity != null) {
			isDeleteing = true;
			// deletes one task per message so the UI stays responsive
			Handler deleteHandler = new Handler(){
				private int count;
				@Override
				public void handleMessage(Message msg) {
					if(!deleteTaskList.isEmpty()) {
						// This consumes the caller's list, which is empty when deletion ends. With
						// three tasks, three messages delete one each and count reaches 3, then a
						// fourth message finishes.
						DownloadEntity downloadEntity = deleteTaskList.remove(0);
						DownloadTaskManager.getInstance(activity).deleteDownloadFileTask(activity, downloadEntity);
						adapter.remove(downloadEntity);
						// Queuing the next message rather than looping lets other messages on the
						// same looper run between deletions.
						sendEmptyMessage(0);
						count++;
						if(DownloadManagerActivity.activity != null) {
							DownloadManagerActivity.activity.updateDeleteDownloadTaskCount(count);
						}
					}else{
						// The flag is cleared even when no activity is present, but the completion
						// callbacks, including the fragment's, run only if
						// DownloadManagerActivity.activity is set.
						isDeleteing = false;
						if(DownloadManagerActivity.activity != null) {
							DownloadManagerActivity.activity.deleteDownloadTaskComplete();
							f.deleteDownloadTaskComplete();
						}
					}
				}
				
			};
			// On the handler's own thread, this message is handled only after the method returns,
			// so startDeleteDownloadTask runs before the first deletion.
			deleteHandler.sendEmptyMessage(0);
			if(DownloadManagerActivity.activity != null) {
				DownloadManagerActivity.activity.startDeleteDownloadTask();
			}
		}
	}
}
