/*
 * Shows completed downloads. setValue builds a DownloadedAdapter over the shared entity list and
 * has DownloadControl load the completed tasks into this fragment. In edit mode a tap toggles the
 * entry's check; otherwise it installs the saved APK. dataChanged appends entries delivered by the
 * download-complete broadcast.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.pelmetia.txtw.launcher.adapter.DownloadedAdapter;
import com.pelmetia.txtw.launcher.control.DownloadControl;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.child.R;
import com.melsarel.library.util.LibCommonUtil;

import java.io.File;

public class DownloadedFragment extends DownloadManagerFragment {

	@SuppressWarnings("unused")
	private static final String TAG = DownloadedFragment.class.getSimpleName();
	
	@Override
	public void setValue() {
		
		Activity activity = getActivity();
		// Without an attached activity nothing is set up and adapter stays null.
		if (activity != null) {
			adapter = new DownloadedAdapter(activity, mPageEntity.getEntitys());
			mListView.setAdapter(adapter);
			mListView.prepareForRefreshMore();
			
			// 获取已下载的任务
			DownloadControl downloadControl = new DownloadControl();
			downloadControl.getDownloadTaskListByType(this, DOWNLOAD_COMPLETE_TYPE);
		}
	}
	
	@Override
	public void handleItemOnClickListener(AdapterView<?> parent, View view,
			int position) {
		
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		
		// The entity is taken from the list view's own adapter at the tapped position.
		DownloadEntity download = (DownloadEntity)((Adapter)parent.getAdapter()).getItem(position);
		
		if (adapter.getIsDel()) {
			
			// The row's tag holds its ViewHold, so the row checkbox is updated directly without a
			// full refresh.
			DownloadedAdapter.ViewHold viewHold = (DownloadedAdapter.ViewHold)view.getTag();
			
			// Flips the entry's check and moves the count by one. With 3 of 4 checked, tapping the
			// unchecked one gives 4, which equals the item count, so select-all becomes checked.
			boolean isChecked = download.isChecked();
			if (isChecked) {		
				checkedCount--;
				isChecked = false;
			} else {
				checkedCount++;
				isChecked = true;
			}
			download.setChecked(isChecked);
			viewHold.checkBox.setChecked(isChecked);				
			btnDelete.setText(getString(R.string.str_delete_with_count, String.valueOf(checkedCount)));
				
			int entityCount = ((Adapter)parent.getAdapter()).getCount();
			if (checkedCount == entityCount) {
				mCheckBox.setChecked(true);
			} else {
				mCheckBox.setChecked(false);
			}
		} else {
			// 启动apk文件
			File file = new File(download.getSaveDirPath(), download.getSaveFileName());
			if (file.exists()) {
				// apk文件存在时安装
				LibCommonUtil.installApplicationByApkFile(getActivity(), file.getPath());
			} else {
				ToastUtil.ToastLengthShort(activity, getString(R.string.str_download_file_not_exist));
			}
		}
	}

	@Override
	public void dataChanged(DownloadEntity entity) {
		// A null entity or a missing adapter is ignored.
		if (entity != null && adapter != null) {
			adapter.add(entity);
			// An entity that arrives already checked raises the count so the label and select-all
			// stay consistent.
			if (entity.isChecked()) {
				checkedCount++;
			}
			
			// Select-all and the delete label are refreshed only while in edit mode.
			if (adapter.getIsDel()) {

				if (checkedCount == adapter.getCount()) {
					mCheckBox.setChecked(true);
				} else {
					mCheckBox.setChecked(false);
				}
				btnDelete.setText(getString(R.string.str_delete_with_count,
						String.valueOf(checkedCount)));
			}
		}
	}
}
