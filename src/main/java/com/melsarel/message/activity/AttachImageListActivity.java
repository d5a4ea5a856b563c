/*
 * Lets the user tick several images in a list and hands the chosen file paths and file ids back to
 * the calling activity. onCreate binds the views, starts an asynchronous load through
 * AttachImageListControl and attaches the listeners. The load reports back through
 * onGetImageComplete, which stores the two parallel lists and installs the adapter. Tapping a row
 * toggles its check box and records that state in the adapter. Confirm maps the adapter's checked
 * positions back into both lists and returns them as an OK result; cancel returns a cancelled
 * result.
 */
package com.melsarel.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.melsarel.message.R;
import com.melsarel.school.adapter.MultipleChoiceImageListAdapter;
import com.melsarel.message.control.AttachImageListControl;

import java.util.ArrayList;
import java.util.Map;

public class AttachImageListActivity extends Activity {
	public static final String FILEPATH = "filepath";
	public static final String FILEID = "fileId";
	private ListView lvImageList;
	private MultipleChoiceImageListAdapter mAdapter;
	private Button imlv_confirm;
	private Button imlv_cancel;
	/**
	 * filePaths and fileIds are parallel lists indexed by row position, so entry i of each belongs
	 * to the same image.
	 */
	private ArrayList<String> filePaths = new ArrayList<String>();
	private ArrayList<String> fileIds = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list_view);
		
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		lvImageList = (ListView)findViewById(R.id.lvImageList);
		imlv_confirm = (Button)findViewById(R.id.imlv_confirm);
		imlv_cancel = (Button)findViewById(R.id.imlv_cancel);
	}

	private void setValue() {
		// Keeps row children from taking focus, so a tap reaches the list's item click listener
		// below.
		lvImageList.setItemsCanFocus(false);
		try {
			new AttachImageListControl().getImageListAsync(this);
		} catch (Exception e) {
		}
	}

	private void setListener() {
		imlv_confirm.setOnClickListener(new WidgetOnClickListener());
		imlv_cancel.setOnClickListener(new WidgetOnClickListener());

		lvImageList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckedTextView ctvItem = (CheckedTextView)view.findViewById(R.id.itemChkImageInfo);
				// The box is toggled first and its new state is then passed to the adapter, so the
				// adapter's record matches what the row shows.
				ctvItem.toggle();
				mAdapter.setCheckItem(position, ctvItem.isChecked());
			}});
	}

	private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.imlv_confirm) {
				ArrayList<String> list = new ArrayList<String>();
				ArrayList<String> listId = new ArrayList<String>();
				// n is 0 while no adapter exists, so confirming before the load finishes returns
				// two empty lists. Each checked position indexes both lists; for example, checked
				// positions [0, 2] return filePaths[0] and filePaths[2] with fileIds[0] and
				// fileIds[2].
				for (int i = 0, n = mAdapter == null ? 0 : mAdapter.getCheckItemIds().size(); i < n; i++) {
					list.add(filePaths.get(mAdapter.getCheckItemIds().get(i)));
					listId.add(fileIds.get(mAdapter.getCheckItemIds().get(i)));
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra(FILEPATH, list);
				intent.putStringArrayListExtra(FILEID, listId);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (view.getId() == R.id.imlv_cancel){
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}

	}

	/**
	 * If either list is null nothing changes and no adapter is set. The rows in data must be in
	 * the same order as filePaths and fileIds, because checked positions are later used as indexes
	 * into those lists.
	 */
	public void onGetImageComplete(ArrayList<Map<String, String>> data,ArrayList<String> filePaths,ArrayList<String> fileIds){
		if(filePaths != null && fileIds != null){
			this.filePaths = filePaths;
			this.fileIds = fileIds;

			mAdapter = new MultipleChoiceImageListAdapter(this, data);
			lvImageList.setAdapter(mAdapter);
		}
	}

}
