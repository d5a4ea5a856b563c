/*
 * Download-manager page for tasks that are still downloading. It fills the shared list with a
 * DownloadingAdapter and requests the tasks of the downloading type. In delete mode, taps toggle
 * an item's check and keep checkedCount, the select-all box and the delete button's count in step.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.pelmetia.txtw.launcher.adapter.DownloadingAdapter;
import com.pelmetia.txtw.launcher.control.DownloadControl;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.child.R;

/**
 * 正在下载任务管理界面
 * 
 */
public class DownloadingFragment extends DownloadManagerFragment {

	@Override
	public void setValue() {
		Activity activity = getActivity();
		if (activity != null) {
			adapter = new DownloadingAdapter(activity, mPageEntity.getEntitys());
			mListView.setAdapter(adapter);
			mListView.prepareForRefreshMore();
			new DownloadControl().getDownloadTaskListByType(this, DOWNLOADING_TYPE);
		}
	}

	@Override
	public void handleItemOnClickListener(AdapterView<?> parent, View view, int position) {
		if (adapter.getIsDel()) {
			DownloadEntity entity = (DownloadEntity) parent.getAdapter().getItem(position);
			DownloadingAdapter.ViewHold vh = (DownloadingAdapter.ViewHold)view.getTag();
			boolean isChecked = entity.isChecked();
			if (isChecked) {
				entity.setChecked(false);
				checkedCount--;
			} else {
				entity.setChecked(true);
				checkedCount++;
			}
			// Select-all shows as checked only when every row is checked: with 3 of 3 checked it
			// is set, and unchecking one gives 2 of 3 and clears it.
			if(checkedCount==parent.getAdapter().getCount()){
				mCheckBox.setChecked(true);
			}else{
				mCheckBox.setChecked(false);
			}
			vh.checkBox.setChecked(entity.isChecked());
			btnDelete.setText(getString(R.string.str_delete_with_count,String.valueOf(checkedCount)));

		}

	}

	@Override
	public void dataChanged(DownloadEntity entity) {
		if (entity != null && adapter != null) {
			boolean removeSuccess = adapter.remove(entity);
			// After a removal the count is recomputed from the page's entity list rather than
			// decremented, because the removed task may or may not have been checked.
			if(removeSuccess)checkedCount = new DownloadControl().getCheckedDownloadTask(mPageEntity.getEntitys()).size();
			if (adapter.getIsDel()) {
				btnDelete.setText(getString(R.string.str_delete_with_count,String.valueOf(checkedCount)));
				if(checkedCount==adapter.getCount()){
					mCheckBox.setChecked(true);
				}else{
					mCheckBox.setChecked(false);
				}
			}
		}
	}

}
