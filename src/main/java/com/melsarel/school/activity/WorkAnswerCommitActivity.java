/*
 * Lets a student compose a homework answer from typed text plus attachments, which are either
 * images or files but never both, and hand it to WorkAnswerCommitControl for submission.
 * attachInfoList holds the chosen attachments followed by a trailing add-button entry, so a size
 * of 1 means nothing is attached. InitAttachScrollLayout pages that list into four-column
 * GridViews. The static WorkCommitEntity.attach_type records whether the current set is images
 * (1), files (2) or empty (0), and the add methods refuse the other kind. Picker results arrive in
 * onActivityResult, are turned into entries by addImageAttach or addFileAttach, and every change
 * re-evaluates whether the submit button is enabled.
 */
package com.melsarel.school.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.school.R;
import com.melsarel.school.adapter.AttachGridViewAdapter;
import com.melsarel.school.control.WorkAnswerCommitControl;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.school.entity.WorkAttachCommitEntity;
import com.melsarel.school.entity.WorkCommitEntity;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.message.view.ViewsScrollLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WorkAnswerCommitActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * doAttachAddAction passes the literals 1 and 2, which must stay equal to
	 * FLAG_ADD_ATTACH_GALLERY and FLAG_ADD_ATTACH_FILE.
	 */
	public final static int FLAG_ADD_ATTACH_CAMERA = 0; //图片添加附件
	public final static int FLAG_ADD_ATTACH_GALLERY = 1; //图片添加附件
	public final static int FLAG_ADD_ATTACH_FILE = 2; //文件添加附件
	public final static int FLAG_ADD_ATTACH_RECORD = 3; //录音添加附件
	
	private LinearLayout lyBtnBack; //返回
	private LinearLayout lyBtnRefresh; //刷新
	private Button btnAnswer; //提交作业按钮
	private EditText edAnswer; //答题内容
	private ViewsScrollLayout workCommitAttach; //附件列表
	private TextView tvWorkCommitAttachTitle; //附件标题
	private TextView tvName;
	
	private WorkAnswerCommitActivity context;
	private WidgetOnClickListener listener;

	/**
	 * Attachments in display order, always ended by the add-button entry appended in setValue and
	 * re-appended in addAttachToList, so the real attachment count is size() - 1.
	 */
	List<com.melsarel.school.entity.AttachCommitEntity> attachInfoList = new ArrayList<com.melsarel.school.entity.AttachCommitEntity>();
	/**
	 * Static and reassigned once per grid page, so after InitAttachScrollLayout it refers to the
	 * last page's adapter; doAttachAddAction uses it to dismiss the popup.
	 */
	public static AttachGridViewAdapter attachGridViewAdapter;
	private WorkAnswerCommitControl workAnswerCommitControl;
	
	private String workId;
	
	/**
	 * Camera output file chosen in doCamera and checked again in onActivityResult to see whether
	 * the camera wrote the full image there.
	 */
	private String picturePath;
	public String filepath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.work_answer);
        setView();
        setValue();
		setListener();
		refreshCommitBtn();
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 当点击返回键时
			cancelCommit();
			break;
		}
		return false;
	}

	private void setView(){
        lyBtnBack = (LinearLayout) findViewById(R.id.btn_back);
        lyBtnRefresh = (LinearLayout) findViewById(R.id.refresh_btn);
        edAnswer = (EditText) findViewById(R.id.et_answer_text);
        workCommitAttach = (ViewsScrollLayout) findViewById(R.id.vsl_commit_attach);
        tvName = (TextView) findViewById(R.id.text_name);
        //提交按钮
		btnAnswer = (Button) findViewById(R.id.answer_btn);
		tvWorkCommitAttachTitle = (TextView) findViewById(R.id.tv_commit_attach_title);
	}
	
	private void setValue(){
		// context must be assigned before getAttachInfo runs on the next lines, since that method
		// loads the add-button drawable through it.
		context = this;
		workId = getIntent().getStringExtra("work_id");
		tvName.setText(SchoolCommonUtils.getStudentName(context));
		
		// Seeds the list with the add-button entry, so the first page shows only the add button.
		attachInfoList.add(getAttachInfo());
		InitAttachScrollLayout();
		
		workAnswerCommitControl = new WorkAnswerCommitControl();
	}
	
	private void setListener(){
	    //答题内容监听
		edAnswer.addTextChangedListener(new TextWatcher(){
				@Override
				public void afterTextChanged(Editable arg0) {
					
				}
	
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
	
				}
	
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					// Re-evaluated on every keystroke, so the button turns active as soon as text
					// appears and greys out again when the text is cleared with no attachments.
					refreshCommitBtn();
				}
	    });
		
	    listener = new WidgetOnClickListener();
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		btnAnswer.setOnClickListener(listener);
	}
	
	  /**
     * 提交作业
     */
    private void submitWorkCommit(){
    	// Builds the request from the bound id, the work id from the launching intent and the raw
    	// answer text; the empty-answer check happens in the click listener before this runs.
    	WorkCommitEntity mWorkCommitBean = new WorkCommitEntity();
		mWorkCommitBean.bind_id = LibConstantSharedPreference.getBindId(context);
		mWorkCommitBean.work_id = workId;
		mWorkCommitBean.answer_str = edAnswer.getText().toString();
    	// Subtracts the trailing add-button entry, e.g. two images plus the button gives size 3
    	// and count 2, so the loop copies indices 0 and 1.
    	int count = attachInfoList.size()-1;
    	
    	if(count==0){
    		//无附件上传
    		workAnswerCommitControl.submitWorkToServer(context, mWorkCommitBean,null);
    	}else{
    		//有附件上传
        	for(int i=0; i<count; i++){
        		WorkAttachCommitEntity mInfo  = new WorkAttachCommitEntity();
        		mInfo.name = attachInfoList.get(i).fileName;
        		mInfo.type = attachInfoList.get(i).type;
        		mInfo.path = attachInfoList.get(i).filePath;
        		mWorkCommitBean.attach_list.add(mInfo);
        	}
        	// Each attachment's name, type ("img" or "file") and absolute path have been copied
        	// into attach_list before this call.
        	workAnswerCommitControl.submitWorkAttachCommit(context, mWorkCommitBean);
    	}
    }

	/**
	 * 取消提交作业
	 */
	private void cancelCommit(){
		// Nothing entered means nothing to lose, so the activity closes without asking; otherwise
		// the user confirms in a dialog.
		if (attachInfoList.size() == 1 && edAnswer.getText().toString().equals("")) {
			finish();
		} else {
			new AlertDialog.Builder(WorkAnswerCommitActivity.this)
			   .setTitle(getString(R.string.str_work_cancelwork_tips))
			   .setMessage(getString(R.string.str_work_commit_dis_send))
			   .setPositiveButton(getString(R.string.str_work_cancelwork_yes), new DialogInterface.OnClickListener() { 
			     public void onClick(DialogInterface dialog, int whichButton) { 
			    	 finish();
			     } 
			   }) 
			   .setNegativeButton(getString(R.string.str_work_cancelwork_no), new DialogInterface.OnClickListener() { 
			     // Leaves the activity open; the dialog button dismisses the dialog by itself.
			     public void onClick(DialogInterface dialog, int whichButton) { 
			     } 
			   }).show();
		}
	}
	
	  /**
	 * 相机、图库、文件选择、录音后负责处理返回的数据。
	 */
    @Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FLAG_ADD_ATTACH_CAMERA:
			if (resultCode == RESULT_OK) {
				if (FileUtil.isSdcardMounted()) {
					// Preferred path: the camera wrote the full image to picturePath. Otherwise
					// the small bitmap in the "data" extra is saved to an app-private JPEG, and it
					// is attached only if that file then passes FileUtil.isHashFile.
					if (FileUtil.isHashFile(picturePath)) {
						addImageAttach(this, new File(picturePath));
					} else if (data != null) {
						if (data.getExtras() == null)
							return;

						if (!data.getExtras().containsKey("data")) {
							return;
						}

						File file = getFileStreamPath(System.currentTimeMillis()
								+ ".jpg");
						Bundle bundle = data.getExtras();
						Bitmap bitmap = (Bitmap) bundle.get("data");
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.JPEG,
									100, out);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							try {
								if (out != null) {
									out.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (FileUtil.isHashFile(file)) {
							addImageAttach(this, file);
						}
					}
				} else {
					// Without external storage, the "data" bitmap is written to internal storage
					// by storeImageToFileName and attached from getFilesDir(); any failure,
					// including a missing extra, is caught and printed.
					try {
						super.onActivityResult(requestCode, resultCode, data);
						Bundle extras = data.getExtras();
						Bitmap myBitmap = (Bitmap) extras.get("data");

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						File f = new File(getFilesDir(),
								storeImageToFileName(myBitmap));
						addImageAttach(this, f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			break;
		case FLAG_ADD_ATTACH_GALLERY:
			if (resultCode == RESULT_OK && data != null) {
				// AttachImageListActivity returns the selected paths under "filepath"; each
				// becomes a separate image attachment through addImageAttach.
				ArrayList<String> filePaths = data
						.getStringArrayListExtra("filepath");
				for (int i = 0; i < filePaths.size(); i++) {
					File file = new File(filePaths.get(i));
					addImageAttach(this, file);
				}
			}
			break;
		case FLAG_ADD_ATTACH_FILE:
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				Uri originalUri = data.getData(); // 获得文件的Uri

				//说明是通过一个相册选取的文件。
				if (originalUri.toString()
						.startsWith("content://media/")) {
					String srctPath = SchoolCommonUtils.getPathFromUri(WorkAnswerCommitActivity.this, originalUri);
					if(SchoolCommonUtils.isPhoto(srctPath)){
						File file = SchoolCommonUtils.getImageFromUri(
								WorkAnswerCommitActivity.this, originalUri);
						addImageAttach(this, file);
					}else{
						File file = new File(srctPath);
						addFileAttach(file);
					}
				} else {
					File file = "content".equals(originalUri.getScheme()) ? com.melsarel.message.util.AttachUtil.copyContentToFile(this, originalUri) : new File(originalUri.getPath());
					if (SchoolCommonUtils.isPhoto(file.getPath())) {
						addImageAttach(this, file);
					} else {
						addFileAttach(file);
					}
				}
			}
			break;
		case FLAG_ADD_ATTACH_RECORD:
			// Unlike the other cases resultCode is not checked; any returned URI is resolved to a
			// path and attached as a file.
			if(data != null && data.getData() != null){
				String imgPath = SchoolCommonUtils.getPathFromUri(this, data.getData());
				File file = new File(imgPath);
				addFileAttach(file);
			}
			break;
		}
	}
	
	/**
	 * Compresses the bitmap as PNG at quality 100 into a private file named from the current time
	 * with a .jpg suffix, and returns that name. It returns null for a null bitmap or when writing
	 * throws.
	 */
	private String storeImageToFileName(Bitmap mBitmap) {
		if (mBitmap == null)
			return null;

		String filename = System.currentTimeMillis() + ".jpg";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] photoBytes = baos.toByteArray();

		if (photoBytes != null) {
			FileOutputStream fos = null;
			try {
				fos = openFileOutput(filename,
						Context.MODE_PRIVATE);
				fos.write(photoBytes);
				fos.close();

				baos.close();
			} catch (Exception e) {
				filename = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return filename;
	}

	/**
	 * 作业内容或附件至少有一项才能提交
	 */
	public void refreshCommitBtn(){
		// Inactive state: text drawn in black at alpha 63 of 255 and clicks ignored. The click
		// listener still re-checks emptiness in case the button receives a click anyway.
		if(attachInfoList.size() == 1 && edAnswer.getText().toString().equals("")){
			btnAnswer.setTextColor(Color.argb(63,0,0,0));
			btnAnswer.setClickable(false);
		}else{
			btnAnswer.setTextColor(Color.BLACK);
			btnAnswer.setClickable(true);
		}
	}
	
	/**
	 * 获取一个默认加按钮的对象
	 */
	private AttachCommitEntity getAttachInfo(){
		AttachCommitEntity info = new AttachCommitEntity();
		// Marked as the add button with the add drawable as its thumbnail; the adapter is handed
		// the whole list, entry included.
		info.isAddButton = true;
		info.thumb = context.getResources().getDrawable(R.drawable.btn_add_selector);
		return info;
	}
	
	/**
	 * 初始化附件滚动列表
	 */
	private void InitAttachScrollLayout(){
		// An empty list, holding only the add button, clears the attachment kind so either images
		// or files may be chosen next.
		if (attachInfoList.size() == 1) {
			WorkCommitEntity.attach_type = 0;
		}
		int count = 0;
		// Pages hold four entries each, rounded up: size 4 gives 1 page and size 5 gives 4/4...
		// that is 5/4 + 1 = 2 pages.
		if(attachInfoList.size()%4 == 0){
			count = attachInfoList.size()/4;
		}else{
			count = attachInfoList.size()/4 + 1 ;
		}
		for(int i=0; i<count; i++){
	        GridView themePage = new GridView(context);
	        themePage.setNumColumns(4);
	        themePage.setPadding(10, 5, 10, 5);
	        themePage.setSelector(R.color.transparent);
	        themePage.setVerticalSpacing(0);
	        themePage.setVerticalFadingEdgeEnabled(false);
	        themePage.setHorizontalSpacing(10);
	        themePage.setHorizontalFadingEdgeEnabled(false);
	     
	        // Each adapter gets the shared list plus its page index i, so page i shows its own
	        // slice of four entries.
	        attachGridViewAdapter = new AttachGridViewAdapter(this,attachInfoList,i,workCommitAttach);
	        themePage.setAdapter(attachGridViewAdapter);
	        workCommitAttach.addView(themePage);
	    }
	}
	
	/**
	 * 添加一个对象到附件列表中
	 */
	public void addAttachToList(com.melsarel.school.entity.AttachCommitEntity info){
		// Replaces the trailing add-button entry with the new attachment, then appends a fresh add
		// button, keeping it last. The grid is rebuilt from scratch because page count may change,
		// e.g. going from 4 to 5 entries adds a page.
		int pos = attachInfoList.size();
		attachInfoList.remove(pos-1); 
		attachInfoList.add(info);
		attachInfoList.add(getAttachInfo());
		workCommitAttach.removeAllViews();
		InitAttachScrollLayout();
		
		if (attachInfoList.size() != 1){
			// The title shows size() - 1 as the number added, excluding the add button.
			tvWorkCommitAttachTitle.setText(context.getString(R.string.str_work_commit_attach_str)+context.getString(R.string.str_work_added)+(attachInfoList.size()-1)+context.getString(R.string.str_pics));
		}
		if (attachInfoList.size() == 1){
			tvWorkCommitAttachTitle.setText(context.getString(R.string.str_work_commit_attach_str));
		}
		refreshCommitBtn();
	}
	
	public void delAttachToList(int pos){
		// The grid and title are rebuilt after removal, and emptying the list resets attach_type
		// so the other kind of attachment becomes allowed.
		attachInfoList.remove(pos);
		workCommitAttach.removeAllViews();
		InitAttachScrollLayout();
		
		if (attachInfoList.size() != 1){
			tvWorkCommitAttachTitle.setText(context.getString(R.string.str_work_commit_attach_str)+context.getString(R.string.str_work_added)+(attachInfoList.size()-1)+context.getString(R.string.str_pics));
		}
		if (attachInfoList.size() == 1){
			tvWorkCommitAttachTitle.setText(context.getString(R.string.str_work_commit_attach_str));
			WorkCommitEntity.attach_type = 0;
		}
		refreshCommitBtn();
	}
	
	public void doAttachAddAction(int pos){
    	int id = pos;
    	// Indices 0 to 3 are the camera, gallery, storage and recorder choices; any other index is
    	// treated as cancel and only closes the popup.
    	switch(id){
	    	case 0:
	    		doCamera();
	    		//动、相机
	    		break;
	    	case 1:
	    		//动、画廊
				Intent intent2 = new Intent(this, AttachImageListActivity.class);
				context.startActivityForResult(intent2, 1);
	    		break;
	    	case 2:
	    		//动、手机存储
	    		Intent intentFile = new Intent(Intent.ACTION_GET_CONTENT);
				intentFile.setType("*/*"); // 设置文件类型
				intentFile.addCategory(Intent.CATEGORY_OPENABLE);
				// Lets the system picker return any openable file type; the result is handled by
				// the FLAG_ADD_ATTACH_FILE branch.
				intentFile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentFile.putExtra("return-data", true);
				context.startActivityForResult(intentFile, 2);
	    		break;
	    	case 3:
	    		//录音
	    		try {   
	    			Intent intentSoundRecord = null;
	            	// For the two device models named here the built-in recorder component is
	            	// launched directly; other devices use the standard record-sound action. A
	            	// missing recorder throws, which is caught and printed.
	            	if(android.os.Build.MODEL.equals("LNV-Lenovo A630e") || android.os.Build.MODEL.equals("Lenovo A656")){ //用于处理联想手机录音
	    				intentSoundRecord = new Intent();
	        			ComponentName componentSoundRecord = new ComponentName("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder");
	        			intentSoundRecord.setComponent(componentSoundRecord);
	            	} else {
	            		intentSoundRecord = new Intent(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	            	}
	                startActivityForResult(intentSoundRecord, FLAG_ADD_ATTACH_RECORD);
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	    		break;
	    	default:
	    		attachGridViewAdapter.dismissPopupWindow();
	    		//动、取消
	    		break;
    	}
    }
	
	public void addImageAttach(Context context, File file){
		// Images are refused while files are attached (attach_type 2). The first accepted image
		// sets the kind to 1; later images leave it at 1.
		if(WorkCommitEntity.attach_type == 2){
			ToastUtil.ToastLengthLong(this, getString(R.string.str_file_select_fail));
		}else{
			// Only a 60x60 thumbnail is decoded for the grid; the full file is referenced by its
			// absolute path for upload.
			Bitmap bitmap = BitmapUtils.getImageThumbnail(file.getAbsolutePath(),60,60); 
			com.melsarel.school.entity.AttachCommitEntity info = new com.melsarel.school.entity.AttachCommitEntity();
			info.thumb = BitmapUtils.getBitmapToDrawable(context,bitmap);
			info.filePath = file.getAbsolutePath();
			info.fileName = file.getName();
			info.type = "img";
			info.isAddButton = false;
			addAttachToList(info);
			if (WorkCommitEntity.attach_type == 0){
				WorkCommitEntity.attach_type = 1;
			}
		}
	}
	
	/**
	 * Same steps as addImageAttach: the type check, the 60x60 thumbnail, the "img" entry and
	 * setting attach_type to 1.
	 */
	public void addBitmapttach3(Context context, File file){
		if(WorkCommitEntity.attach_type == 2){
			ToastUtil.ToastLengthLong(this, getString(R.string.str_file_select_fail));
		}else{
			Bitmap bitmap = BitmapUtils.getImageThumbnail(file.getAbsolutePath(),60,60); 
			com.melsarel.school.entity.AttachCommitEntity info = new com.melsarel.school.entity.AttachCommitEntity();
			info.thumb = BitmapUtils.getBitmapToDrawable(context,bitmap);
			info.filePath = file.getAbsolutePath();
			info.fileName = file.getName();
			info.type = "img";
			info.isAddButton = false;
			addAttachToList(info);
			if (WorkCommitEntity.attach_type == 0){
				WorkCommitEntity.attach_type = 1;
			}
		}
	}
	
	public void addFileAttach(File file){
		// Mirror of addImageAttach: files are refused while images are attached (attach_type 1),
		// and the first accepted file sets the kind to 2.
		if(WorkCommitEntity.attach_type == 1){
			ToastUtil.ToastLengthLong(this, getString(R.string.str_file_select_fail));
		}else{
			com.melsarel.school.entity.AttachCommitEntity info = new com.melsarel.school.entity.AttachCommitEntity();
			// The thumbnail is a preview chosen by SchoolCommonUtils from the file's path and
			// name.
			info.thumb = SchoolCommonUtils.getPreviewImage(context, file.getAbsolutePath(), file.getName());
			info.filePath = file.getAbsolutePath();
			info.fileName = file.getName();
			info.type = "file";
			info.isAddButton = false;
			addAttachToList(info);
			if (WorkCommitEntity.attach_type == 0){
				WorkCommitEntity.attach_type = 2;
			}
		}
	}

	public List<AttachCommitEntity> getAttachList() {
		return attachInfoList;
	}

	public void doCamera() {
		if (FileUtil.isSdcardMounted()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Stored in a field because the result comes back later in onActivityResult.
			// EXTRA_OUTPUT is added only when a path was produced; otherwise the camera returns
			// only a small bitmap in the "data" extra.
			picturePath = generateOutputPath();
			if (!StringUtil.isEmpty(picturePath)) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(picturePath)));
			}
			startActivityForResult(intent, FLAG_ADD_ATTACH_CAMERA);
		} else { 
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera,
					FLAG_ADD_ATTACH_CAMERA);
		}
	}
	
	public String generateOutputPath() {
		String outputPath = null;
		if (FileUtil.isSdcardMounted()) {
			File sdcardDir = new File(SchoolSystemInfo.SDPath);

			// Recreates the directory when it is missing or when a non-directory occupies its
			// path, by deleting the path and running mkdirs.
			if (!sdcardDir.exists() || !sdcardDir.isDirectory()) {
				sdcardDir.delete();
				sdcardDir.mkdirs();
			}

			// A timestamp in milliseconds names the file, e.g. 1000.jpg, so repeated captures do
			// not overwrite each other.
			outputPath = new File(SchoolSystemInfo.SDPath, System.currentTimeMillis()
					+ ".jpg").toString();
		} else {
			try {
				File cacheDir = new File(getFilesDir(), "work_image_cache");
				cacheDir.mkdirs();
				// Makes the private cache directory accessible to all users through a shell chmod.
				// If exec throws an IOException, outputPath stays null and doCamera sends no
				// EXTRA_OUTPUT.
				Runtime.getRuntime().exec("chmod 777 " + cacheDir.getPath());
				File outputFile = new File(cacheDir, System.currentTimeMillis()
						+ ".jpg");
				outputPath = outputFile.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return outputPath;
	}
	

	private class WidgetOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The refresh layout is also registered with this listener but matches neither branch,
			// so its clicks do nothing.
			if (v == lyBtnBack) {
				cancelCommit();
			}else if (v == btnAnswer){
				//提交作业
    			if (attachInfoList.size() == 1 && edAnswer.getText().toString().equals("")) {
    				ToastUtil.ToastLengthLong(context,getString(R.string.str_work_content_no_empty));
    			} 
    			else 
    			{
    				submitWorkCommit();
    			}
			}
		}
	}
	
}
