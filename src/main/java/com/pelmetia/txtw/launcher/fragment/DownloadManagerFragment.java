/*
 * Abstract base fragment for a download list screen with a delete (edit) mode. onCreate registers
 * a receiver for the download-complete broadcast, and onDestroy unregisters it along with the
 * adapter's receiver. onCreateView binds the views, wires the listeners and then calls the
 * subclass's setValue, which must create adapter because most handlers dereference it. Subclasses
 * supply item click handling and dataChanged. The base keeps the list data in mPageEntity and the
 * number of checked entries in checkedCount, which drives the delete button label. A long press
 * enters edit mode, and the back key leaves it unless DownloadControl.isDeleteing is set.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.DownloadManagerAdapter;
import com.pelmetia.txtw.launcher.control.DownloadControl;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.interfaces.DownloadDataChangeListener;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadManagerFragment extends Fragment {
	
	/**
	 * Type codes for DownloadControl.getDownloadTaskListByType; DownloadedFragment passes
	 * DOWNLOAD_COMPLETE_TYPE.
	 */
	public static final int DOWNLOAD_COMPLETE_TYPE = 0;
	public static final int DOWNLOADING_TYPE = 1;
	
	// 下载完成的广播接受者
	private BroadcastReceiver receiver;
	
	public PageListView mListView;
	public Button btnDelete;
	public CheckBox mCheckBox;
	public RelativeLayout rlyDelete;
	public LinearLayout emptyView;
	public DownloadManagerAdapter adapter;
	public PageEntity<DownloadEntity> mPageEntity = new PageEntity<DownloadEntity>();
	/**
	 * Updated by the item and select-all handlers and reset to 0 after a delete or when leaving
	 * edit mode; the delete button text always shows the latest value set here.
	 */
	public int checkedCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.downloading_fragment, container, false);
		// Order matters: setListener needs the views found by setView, and setValue runs last,
		// once views and listeners exist.
		setView(rootView);
		setListener();
		setValue();
		return rootView;
	}
	
	/**
	 * 设置View
	 * @param rootView
	 */
	private void setView(View rootView) {
		
		mListView = (PageListView)rootView.findViewById(com.melsarel.child.R.id.listview);
		btnDelete = (Button)rootView.findViewById(com.melsarel.child.R.id.btn_delete);
		mCheckBox = (CheckBox)rootView.findViewById(com.melsarel.child.R.id.checkbox);
		rlyDelete = (RelativeLayout)rootView.findViewById(com.melsarel.child.R.id.rly_delete);
		emptyView = (LinearLayout)rootView.findViewById(com.melsarel.child.R.id.lly_no_info);
	}
	
	/**
	 * 设置事件监听器
	 */
	private void setListener() {
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// The long press switches the adapter into delete mode and shows the delete bar
				// first, so the same press also toggles the pressed item's check.
				if (!adapter.getIsDel()) {
					adapter.setIsDel(true);
					rlyDelete.setVisibility(View.VISIBLE);
				}
				handleItemOnClickListener(parent, view, position);
				// Returning true consumes the long press, so the plain click handler does not fire
				// for it as well.
				return true;
			}});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemOnClickListener(parent, view, position);
			}
		});
		
		WidgetOnClickListener listener = new WidgetOnClickListener();
		btnDelete.setOnClickListener(listener);
		mCheckBox.setOnClickListener(listener);
	}
	
	/**
	 * 设置默认值
	 */
	public abstract void setValue();
	
	/**
	 * 处理Item的OnClick事件
	 * @param parent
	 * @param view
	 * @param position
	 */
	public abstract void handleItemOnClickListener(AdapterView<?> parent, View view, int position);
	

	/**
	 * 数据加载完成后刷新列表
	 * @param list
	 */
	public void onLoadComplete(List<DownloadEntity> list) {
		
		mPageEntity.clearDatas();
		mPageEntity.addAllEntitys(list);
		// The count is the size of the whole loaded list, so all data is treated as one page.
		mPageEntity.setCount(list.size());
		adapter.notifyDataSetChanged();
		
		// 如果当前页的个数小于1页显示个数，则认为是已加载全部数据
		if (mPageEntity.getCount() <= adapter.getCount()) {
			mListView.setIsNoMore(true);
			mListView.hideFotterMoreView();
		}
		// Attached after loading, so an empty list shows the no-info layout.
		mListView.setEmptyView(emptyView);
	}
	
	/**
	 * 编辑状态下拦截返回按键
	 * 
	 * 方法名：onKeyDown<br>
	 * 功能描述：编辑状态下拦截返回按键，退出编辑状态<br>
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the down event of the back key is handled; every other key or action returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
		    if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    	
		    	// 编辑状态
		    	if (null != adapter && adapter.getIsDel()) {
		    		
		    		// 如果是删除中时，不拦截返回键
		    		if (!DownloadControl.isDeleteing) {
		    			
		    			adapter.setIsDel(false);
		    			
		    			// 把标志为删除的bean关系去掉
		    			DownloadControl downloadControl = new DownloadControl();
		    			downloadControl.deleteDownloadEntitysCheckedMark(mPageEntity.getEntitys());
		    			
		    			rlyDelete.setVisibility(View.GONE);
		    			checkedCount = 0;
		    			btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
		    			// True tells the caller the back key was used to leave edit mode.
		    			result = true;
		    		}
		    	}
		    }  
		}
		
		return result;
	}
	
	/**
	 * 删除选中的下载任务
	 * 
	 * 方法名：confirmDeleteDownloadTask<br>
	 * 功能描述：<br>
	 * @param deleteTaskList
	 */
	public void confirmDeleteDownloadTask(List<DownloadEntity> deleteTaskList) {
		
		DownloadControl downloadControl = new DownloadControl();
		// Deletion is delegated to DownloadControl, and the count and label are reset right away
		// rather than on completion.
		downloadControl.deleteCheckedDownloadTask(this, deleteTaskList, adapter);
		checkedCount = 0;
		btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
	}
	
	
	/**
	 * 删除任务成功后回调
	 * 
	 * 方法名：deleteDownloadTaskComplete<br>
	 * 功能描述：<br>
	 */
	public void deleteDownloadTaskComplete() {
		
		// Once the last entry is gone, the delete bar is hidden and the shared listener is told
		// via downloadManageDataChanged(false).
		if (adapter.getCount() == 0) {
			rlyDelete.setVisibility(View.GONE);
			DownloadDataChangeListener.downloadManageDataChanged(false);
		}
	}
	
	/**
	 * 数据改变
	 * 
	 * 方法名：dataChanged<br>
	 * 功能描述：<br>
	 * @param entity
	 */
	public abstract void dataChanged(DownloadEntity entity);
	
	
	@Override
    public void onDestroy() {
		
		if (adapter != null) {
			// The adapter holds its own receiver, which is released here along with this
			// fragment's.
			adapter.unregisterBroadCastReceiver();
		}
		
		Activity activity = getActivity();
		// 注销广播
		if (receiver != null && activity != null) {
			// Nulled so that a second onDestroy does not unregister the same receiver twice.
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
    	super.onDestroy();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Activity activity = getActivity();
		if (activity != null) {
			super.onCreate(savedInstanceState);
		    // 注册广播
			receiver = new DownloadCompleteBroadCastReceiver();
		    IntentFilter filter = new IntentFilter();
		    filter.addAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_COMPLETE");
		    // Registered on the host activity, which is why onDestroy unregisters it through
		    // getActivity().
		    activity.registerReceiver(receiver, filter);
		}
	}
	
	/*****************************************************************************
	 * 
	 * 类名：DownloadCompleteBroadCastReceiver<br>
	 * 类描述：下载完成广播接受者<br>
	 * 
	 ****************************************************************************/
	private class DownloadCompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// The completed entity travels as the serializable extra "DATA"; it can be null, which
        	// DownloadedFragment's dataChanged checks for.
        	dataChanged((DownloadEntity)intent.getSerializableExtra("DATA"));
        }
    }
	
	/**
	 * 界面上控件的OnClick监听器
	 * 类名：WidgetOnClickListener<br>
	 * 类描述：<br>
	 * 
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Dispatches on view identity, because one listener serves both the delete button and
			// the select-all checkbox.
			if (v == btnDelete) {
				
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				
				DownloadControl downloadControl = new DownloadControl();
				ArrayList<DownloadEntity> deleteTaskList = downloadControl.getCheckedDownloadTask(mPageEntity.getEntitys());
				// The confirmation dialog opens only when at least one entry is checked.
				if (!deleteTaskList.isEmpty()) {
					DownloadControl downloadControl1 = new DownloadControl();
					downloadControl1.showDeleteConfirmDialog(DownloadManagerFragment.this, deleteTaskList, adapter);
				}
			} else if (v == mCheckBox) {
				// Checking select-all marks every entity and sets the count to the list size, so 7
				// entries give a label of 7. Unchecking clears all marks and sets the count to 0.
				if (mCheckBox.isChecked()) {

					// 添加checkbox标记
					DownloadControl qaDownloadingControl = new DownloadControl();
					qaDownloadingControl.addDownloadEntitysCheckedMark(mPageEntity.getEntitys());

					int entityCount = mPageEntity.getEntitys().size();
					checkedCount = entityCount;
					btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
				} else {
					// 把标志为删除的bean关系去掉
					DownloadControl qaDownloadingControl = new DownloadControl();
					qaDownloadingControl.deleteDownloadEntitysCheckedMark(mPageEntity.getEntitys());
					
					checkedCount = 0;
					btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
				}
				// Redraws the rows so their checkboxes match the new marks.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
