/*
 * Lets the user tick several images from the external MediaStore and returns their file paths to
 * the caller. getImageList runs one query and builds two parallel lists: display maps for the
 * adapter and filePaths, where list index equals row position. Row clicks toggle a checkbox and
 * record the position in MultipleChoiceImageListAdapter. Confirm turns the recorded positions back
 * into paths and returns them under the "filepath" extra with RESULT_OK, while cancel, or any
 * exception while building the list, returns RESULT_CANCELED.
 */
package com.melsarel.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.melsarel.school.R;
import com.melsarel.school.adapter.MultipleChoiceImageListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 多选图片
 *
 */

public class AttachImageListActivity extends Activity{
	
	/**
	 * These three strings are the map keys for each row and also the adapter's "from" columns, so
	 * both uses must match.
	 */
	private String imageID = "imageID";
	private String imageName = "imageName";
	private String imageInfo = "imageInfo";
	
	private ListView lvImageList;
	
	private Button imlv_confirm;
	private Button imlv_cancel;
	
	/**
	 * Holds one path per row in the same order as the adapter's data, so a row position indexes
	 * straight into it.
	 */
	private ArrayList<String> filePaths = new ArrayList<String>();
	private MultipleChoiceImageListAdapter mAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_list_view);
        
        this.setView();
        this.setValue();
        this.setListener();
    }
    
    /**
     * 设置控件
     */
    private void setView(){
    	lvImageList = (ListView) findViewById(R.id.lvImageList);
    	
    	imlv_confirm = (Button) findViewById(R.id.imlv_confirm);
    	imlv_cancel = (Button) findViewById(R.id.imlv_cancel);
    }
    
    /**
     * 初始化控件值
     */
    private void setValue(){
    	// Stops row children from taking focus, so taps reach the list's item click listener.
    	lvImageList.setItemsCanFocus(false);
    	
		try {
        	String[] from = { imageID, imageName, imageInfo };
        	// Binds the ID to the image view, the display name to the checkbox and the size text
        	// to the text view, pairwise with "from".
        	int[] to = { R.id.itemImgImageInfo, R.id.itemChkImageInfo, R.id.itemTxtImageInfo };
        	
        	mAdapter = new MultipleChoiceImageListAdapter(
        			this,
        			getImageList(),
        			R.layout.image_list_item,
        			from,
        			to);
        	lvImageList.setAdapter(mAdapter);
		} catch (Exception e) {
			// Any failure while querying or building the adapter ends the screen as cancelled
			// rather than showing a broken list.
			setResult(RESULT_CANCELED);
			finish();
		}
    }
    
    private void setListener(){
    	imlv_confirm.setOnClickListener(new WidgetOnClickListener());
    	imlv_cancel.setOnClickListener(new WidgetOnClickListener());
    	//设置项单击监听器
    	lvImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(
    				AdapterView<?> parent,
    				View view,
    				int position,
    				long id) {
    			// The checkbox is toggled by hand, and its new state is passed to the adapter so
    			// it can track the checked positions.
    			CheckedTextView iChk = (CheckedTextView ) view.findViewById(R.id.itemChkImageInfo);
    			iChk.toggle();
    			mAdapter.setCheckItem(position, iChk.isChecked());
    		}
    	});
    	
    }
	
    /**
	 * 封装数据
	 */
	private ArrayList<Map<String, String>> getImageList() {
		ArrayList<Map<String, String>> imageList = new ArrayList<Map<String, String>>();
		
		// 从媒体库查询信息
		Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[] { Media._ID, Media.DISPLAY_NAME, Media.DATA, Media.SIZE };
		// No selection or sort order, so every external image is returned in whatever order the
		// provider gives.
		Cursor mCursor = getContentResolver().query(imgUri, projection, null, null, null);
		
		imageList.clear();
		if (mCursor != null) {
			mCursor.moveToFirst();
			// The loop ends once moveToNext steps past the last row, where position equals the row
			// count.
			while (mCursor.getPosition() != mCursor.getCount()) {
				HashMap<String, String> imageMap = new HashMap<String, String>();
				imageMap.put(imageID, mCursor.getString(mCursor.getColumnIndex(Media._ID)));
				imageMap.put(imageName, mCursor.getString(mCursor.getColumnIndex(Media.DISPLAY_NAME)));
				// Division binds before concatenation, so 2,500,000 bytes becomes " 2441KB" and
				// anything under 1024 bytes shows " 0KB".
				imageMap.put(imageInfo, " " + mCursor.getLong(mCursor.getColumnIndex(Media.SIZE)) / (1024) + "KB");
				imageList.add(imageMap);
				// Added in step with imageList so both lists keep the same index for each row.
				filePaths.add(mCursor.getString(mCursor.getColumnIndex(Media.DATA)));
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		
		return imageList;
	}
	
	private class WidgetOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
        	if(view.getId()==R.id.imlv_confirm){
        		ArrayList<String> list = new ArrayList<String>();
        		// Each checked id is a row position, used directly as an index into filePaths.
        		for(int i=0;i<mAdapter.getCheckItemIds().size();i++){
        			list.add(filePaths.get(mAdapter.getCheckItemIds().get(i).intValue()));
        		}
        		Intent intent = new Intent();
        		intent.putStringArrayListExtra("filepath", list);
        		setResult(RESULT_OK, intent);
        		finish();
        	}else if(view.getId()==R.id.imlv_cancel){
        		setResult(RESULT_CANCELED);
        		finish();
        	}
        	
        }
    }
}
