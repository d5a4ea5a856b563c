package com.melsarel.message.control;

import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.message.activity.AttachImageListActivity;
import com.melsarel.school.adapter.MultipleChoiceImageListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 从媒体库后台读取图片列表
 */
public class AttachImageListControl {

	public void getImageListAsync(final AttachImageListActivity activity) {
		final ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		final ArrayList<String> filePaths = new ArrayList<String>();
		final ArrayList<String> fileIds = new ArrayList<String>();
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Void>() {

			@Override
			public Void call(AsyncTaskEmulate.IProgressListener listener) {
				String[] projection = new String[] { Media._ID, Media.DISPLAY_NAME, Media.DATA, Media.SIZE };
				Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Map<String, String> image = new HashMap<String, String>();
						image.put(MultipleChoiceImageListAdapter.IMAGE_ID, cursor.getString(0));
						image.put(MultipleChoiceImageListAdapter.IMAGE_NAME, cursor.getString(1));
						image.put(MultipleChoiceImageListAdapter.IMAGE_INFO, " " + cursor.getLong(3) / 1024 + "KB");
						data.add(image);
						fileIds.add(cursor.getString(0));
						filePaths.add(cursor.getString(2));
					}
					cursor.close();
				}
				return null;
			}
		}, new AsyncTaskEmulate.PostCall<Void>() {

			@Override
			public void handle(Void result) {
				activity.onGetImageComplete(data, filePaths, fileIds);
			}
		}, null);
	}
}
