/*
 * Manages the attachment list of the message-writing screen: the list holds the chosen attachments
 * followed by one add-button entry, and every change rebuilds the scroll layout as pages of
 * four-column GridViews and updates a title showing the attachment count. doAttachAddAction
 * launches the camera, gallery picker, file picker or sound recorder with request codes 0 to 3.
 * Callers feed picked files back through addImageAttach or addFileAttach. init must run first,
 * since it supplies the views and the trailing button entry that the add and delete methods depend
 * on.
 */
package com.melsarel.school.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.entity.Models;
import com.melsarel.school.R;
import com.melsarel.school.activity.AttachImageListActivity;
import com.melsarel.school.activity.WriteMessageActivity;
import com.melsarel.school.adapter.AttachGridViewAdapter;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.message.view.ViewsScrollLayout;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class AttachUtil {
	/**
	 * Request code for the gallery picker; it equals FLAG_ADD_ATTACH_GALLERY, so both name the
	 * same result.
	 */
	public static final int REQUEST_IMAGE = 1;
	/** 选择系统图片 */
	public static final int FLAG_ADD_ATTACH_GALLERY = 1;
	public static final int FLAG_ADD_ATTACH_CAMERA = 0;
	public static final int FLAG_ADD_ATTACH_FILE = 2;
	public static final int FLAG_ADD_ATTACH_RECORD = 3;

	
	private WriteMessageActivity writeMessageActivity;
	public static AttachGridViewAdapter attachGridViewAdapter;
	private Context mContext;
	/**
	 * 附件列表
	 */
	private List<AttachCommitEntity> attachInfoList = new ArrayList<AttachCommitEntity>();

	private ViewsScrollLayout attachView;
	private TextView commitAttachTitle;
	
	/**
	 * Millisecond time recorded in doAttachAddAction just before the camera is launched.
	 */
	public static long timeToCamera;
	
	/**
	 * Base name, without the .jpg extension, of the photo file that doCamera asks the camera to
	 * write.
	 */
	public static String fileNameForPicAttach;
	
	/**
	 * Directory doCamera last targeted; it is set only when an SD card is mounted.
	 */
	public String filepath;
	
	public AttachUtil(Context mContext){
		this.mContext = mContext;
	}
	public AttachUtil(WriteMessageActivity mContext){
		writeMessageActivity = mContext;
		this.mContext = mContext;
	}
	
	/**
	 * @初始化view
	 */
	public void init(ViewsScrollLayout view,TextView tv) {
		// Must run before addAttachToList or delAttachToList: it stores the views they redraw and
		// seeds the list with the add-button entry that addAttachToList expects to find at the
		// end.
		attachView = view; commitAttachTitle = tv;
		attachInfoList.add(getAttachInfo());
		InitAttachScrollLayout();
	}

	/**
	 * 添加附件按钮
	 * @return
	 */
	private AttachCommitEntity getAttachInfo() {
		// A new placeholder is built on each call, and addAttachToList keeps it as the last list
		// entry so the grid ends with the add button.
		AttachCommitEntity addButtonInfo = new AttachCommitEntity();
		addButtonInfo.isAddButton = true;
		addButtonInfo.thumb = mContext.getResources().getDrawable(
				R.drawable.btn_add_selector);
		return addButtonInfo;
	}
	
	/**
	 * @初始化附件列表
	 *
	 */
	private void InitAttachScrollLayout() {
		
		int pageNumber;
		// The page count is the ceiling of size/4, with one GridView per page: 4 entries give 1
		// page and 5 entries give 2.
		if (attachInfoList.size() % 4 == 0) {
			pageNumber = attachInfoList.size() / 4;
		} else {
			pageNumber = (attachInfoList.size() / 4) + 1;
		}
		for (int i = 0; i < pageNumber; i++) {
			GridView themePage = new GridView(mContext);
			themePage.setNumColumns(4);
			themePage.setPadding(10, 5, 10, 5);
			themePage.setSelector(R.color.transparent);
			themePage.setVerticalSpacing(0);
			themePage.setVerticalFadingEdgeEnabled(false);
			themePage.setHorizontalSpacing(10);
			themePage.setHorizontalFadingEdgeEnabled(false);
			// Each page gets its own adapter over the whole list plus its page index. The static
			// field ends up holding the last page's adapter, and the default branch of
			// doAttachAddAction uses it. writeMessageActivity is null when this object was built
			// with the Context constructor.
			attachGridViewAdapter = new AttachGridViewAdapter(writeMessageActivity, attachInfoList, i,attachView);
			themePage.setAdapter(attachGridViewAdapter);
			attachView.addView(themePage);
		}
	}
	
	
	/**
	 * 添加附件到列表
	 * @param info
	 */
	public void addAttachToList(AttachCommitEntity info) {
		int j = attachInfoList.size();
		// Drops the add-button entry at the end, appends the attachment, then appends a new
		// button. The list must be non-empty, meaning init has run, or remove(-1) throws.
		attachInfoList.remove(j - 1);
		attachInfoList.add(info);
		attachInfoList.add(getAttachInfo());
		// All pages are discarded and rebuilt because page boundaries shift when an entry is
		// inserted.
		attachView.removeAllViews();
		InitAttachScrollLayout();
		if(attachInfoList.size() != 1) {
			// The shown count leaves out the add button, so a list of 3 entries reports 2.
			commitAttachTitle.setText(mContext.getString(R.string.str_work_commit_attach_str)+mContext.getString(R.string.str_work_added)+(attachInfoList.size()-1)+mContext.getString(R.string.str_pics));
		}
		if(attachInfoList.size() == 1) {
			commitAttachTitle.setText(mContext.getString(R.string.str_work_commit_attach_str));
		}
	}
	
	/**
	 * 删除附件列表附件
	 * @param pos			position
	 */
	public void delAttachToList(int pos) {
		// The shared counter drops only when the removed position lies below it. With a count of
		// 2, removing position 1 makes it 1, while removing position 3 leaves it at 2.
		if(pos <  WriteMessageActivity.flag_attach_count && WriteMessageActivity.flag_attach_count != 0) {
			--WriteMessageActivity.flag_attach_count;
		}
		attachInfoList.remove(pos);
		attachView.removeAllViews();
		InitAttachScrollLayout();
		if(attachInfoList.size() != 1) {
			commitAttachTitle.setText(mContext.getString(R.string.str_work_commit_attach_str)+mContext.getString(R.string.str_work_added)+(attachInfoList.size()-1)+mContext.getString(R.string.str_pics));
		}
		
		if(attachInfoList.size() == 1) {
			commitAttachTitle.setText(mContext.getString(R.string.str_work_commit_attach_str));
		}
	}
	
	/**
	 * 添加附件操作, 传入类型编号<br><br>
	 * 0:拍照, 1:相册, 2:文件, 3:录音
	 * @param pos
	 */
	public void doAttachAddAction(int pos,Context context) {
		// The cases match the FLAG_ADD_ATTACH constants: camera 0, gallery 1, file 2, recording 3.
		// Cases 1 to 3 cast mContext to Activity, so it must be one.
		switch(pos) {
		case 0:  //照相机
			WriteMessageActivity.isOpenCamera = 1;
            // ImageProvider.getLastCameraPicFile takes such a time and returns only an image
            // modified after it.
            timeToCamera = System.currentTimeMillis();
            doCamera(context);
			break;
		case 1:  //相册
			Intent intent = new Intent(mContext, AttachImageListActivity.class); 
			((Activity)mContext).startActivityForResult(intent, REQUEST_IMAGE);  
			break;
		case 2:  //本地文件
			 // Offers any MIME type through the system content picker, limited to items that can
			 // be opened as streams.
			 Intent intentFile = new Intent(Intent.ACTION_GET_CONTENT);
			 intentFile.setType("*/*");
			 intentFile.addCategory(Intent.CATEGORY_OPENABLE);
			 intentFile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 intentFile.putExtra("return-data", true);
			 ((Activity)mContext).startActivityForResult(intentFile, 2); 
			break;
		case 3:  //录音
			try{
				Intent aintent = null;
				// Two specific device models get an explicit recorder component, and other devices
				// use the generic record-sound action. Any failure to start, such as no matching
				// app, is caught and only logged.
				if(Build.MODEL.equals("LNV-Lenovo A630e") || Build.MODEL.equals("Lenovo A656")){
					aintent = new Intent();
					aintent.setComponent(new ComponentName("com.android.soundrecorder","com.android.soundrecorder.SoundRecorder")); 
				}else{
					aintent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				}
				((Activity)mContext).startActivityForResult(aintent, 3);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;

		default:
			// Any other code only closes the popup, through the static adapter of the last built
			// page.
			attachGridViewAdapter.dismissPopupWindow();
		}
	}
	
	/**
	 * 添加附件图片方法
	 * @param context
	 * @param newFile	新文件
	 */
	public void addImageAttach(Context context,File newFile) {
		// A 60x60 thumbnail is decoded first; if that yields null, the file is not added and
		// nothing reports it.
		Bitmap bt = BitmapUtils.getImageThumbnail(newFile.getAbsolutePath(), 60, 60);
		if(bt != null) {
			AttachCommitEntity mInfo= new AttachCommitEntity();
			mInfo.thumb = BitmapUtils.getBitmapToDrawable(context,bt);
			mInfo.filePath = newFile.getAbsolutePath();
			mInfo.fileName = newFile.getName();
			mInfo.type = "img";
			mInfo.isAddButton = false;
			addAttachToList(mInfo);
		}
	}
	
	public File getImageFromUri(Uri selectedImage) {
		  String[] proj = { MediaStore.Images.Media.DATA };
		    @SuppressWarnings("deprecation")
			Cursor actualimagecursor = ((Activity)mContext).managedQuery(selectedImage,proj,null,null,null);
		    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    actualimagecursor.moveToFirst();
		    String img_path = actualimagecursor.getString(actual_image_column_index);
		    File file = new File(img_path);
		    return file;
	}
	/**
	 * 添加附件文件方法
	 * @param newFile	新文件
	 */
	public void addFileAttach(File newFile) {
		AttachCommitEntity mInfo = new AttachCommitEntity();
		// Files get a preview image chosen from their path and name rather than a decoded
		// thumbnail, and are typed "file" instead of "img".
		mInfo.thumb = SchoolCommonUtils.getPreviewImage(mContext, newFile.getAbsolutePath(), newFile.getName());
		mInfo.filePath = newFile.getAbsolutePath();
		mInfo.fileName = newFile.getName();
		mInfo.type = "file";
		mInfo.isAddButton = false;
		addAttachToList(mInfo);
	}
	/**
	 * 获取所有附件列表
	 */
	public List<AttachCommitEntity> getAttachList() {
		// Returns the live list, including the add-button entry, so changes made by the caller
		// affect this object.
		return attachInfoList;
	}
	
	/**
	 * 在所有附件列表里面获取一部分，num为减少的个数
	 */
	public List<AttachCommitEntity> getPartAttachList(int num) {
		// Removes entries from the front of the stored list itself and returns that same list.
		// With [a, b, c, add] and num 2 the result is [c, add], and the stored list now holds the
		// same entries.
		List<AttachCommitEntity> list = getAttachList();
		for (int i = 0; i < num; i++) {
			list.remove(0);
		}
		return list;
	}
		public void doCamera(Context context) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			// When Models reports that the camera gives no result, the capture intent is replaced
			// by one parsed from a fixed URI string. If parsing fails, the capture intent is kept.
			if(Models.isCameraNotResult()){
				try {
					intent = Intent.parseUri("#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.android.gallery3d/com.android.hwcamera;end", 0);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			// The current time in milliseconds names the photo, giving SDPath/<millis>.jpg as the
			// output file passed through EXTRA_OUTPUT.
			fileNameForPicAttach = System.currentTimeMillis()+"";
			if(FileUtil.isSdcardMounted()){
				File dir = new File(SchoolSystemInfo.SDPath);
				if(!FileUtil.isHashFile(dir)){
					dir.mkdirs();
				}
				filepath = dir.getPath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filepath,fileNameForPicAttach+".jpg"))); 
				
				((Activity)context).startActivityForResult(intent, FLAG_ADD_ATTACH_CAMERA);
			} else {
				// Without a mounted card the camera is not launched; only a toast is shown.
				ToastUtil.ToastLengthLong(context, context.getString(R.string.str_isnot_sdcard));
			}
		}
}
