/*
 * Static helpers for message attachments: a popup for choosing the attachment kind, opening or
 * previewing a file by its extension, and building or reversing saved file names. It also formats
 * byte counts as B, KB or MB and resolves content URIs to file paths. getSaveName and
 * getDisplayNameFromSaveName are a pair: the first inserts "_" plus the server name's base before
 * the local extension, and the second strips that part off again. getAttachSize relies on
 * formatDecimal to cut values to two decimals. pWindow keeps the most recently created popup.
 */
package com.melsarel.message.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.message.R;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.message.adapter.AttachPopupListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MessageCommonUtils {
	private static PopupWindow pWindow;
	/**
	 * preActivity must be a WriteMessageActivity, because the adapter is built with a cast and any
	 * other activity throws ClassCastException; the popup is 250dip wide and wraps its content
	 * height.
	 */
	public static PopupWindow openChooseAttachWindow(Activity preActivity) {
		LayoutInflater layoutInflater = LayoutInflater.from(preActivity);
    	View mVGroup = layoutInflater.inflate(R.layout.score_popup_listview_layout, null);

    	TextView tv = (TextView) mVGroup.findViewById(R.id.tv_title_text);
    	tv.setText(R.string.str_work_commit_popup_titile);
    	ListView lv = (ListView) mVGroup.findViewById(R.id.lv_choose);
    	
    	AttachPopupListAdapter adapter = new AttachPopupListAdapter((WriteMessageActivity)preActivity);
    	lv.setAdapter(adapter);
    	lv.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除点击ListView时的背景色
    	
    	pWindow = new PopupWindow(mVGroup, ScreenUtil.getSizeOfDip(preActivity, 250), LayoutParams.WRAP_CONTENT);
    	return pWindow;
	}
	public static void doPreviewAction(final Context context,String path,String attachName) {
		// 跳转播放页面
		Uri data = Uri.parse(path);
		Intent intent = null;
    	File file = new File(path);
    	
    	String type = attachName.toLowerCase();
    	
    	// The suffix checks are independent ifs; since the suffixes differ, at most one sets the
    	// intent, and an unlisted extension leaves it null so nothing opens.
    	if (type.endsWith(".mp3") 
    			|| type.endsWith(".wma")
    			|| type.endsWith(".wav")
    			|| type.endsWith(".amr")) {
    		// Audio files are opened with the video intent.
    		intent = OpenFilesUtil.getVideoFileIntent(file);
    	}
    	
    	if (type.endsWith(".txt")) {
    		intent = OpenFilesUtil.getTextFileIntent(file);
    	}
    	
    	if (type.endsWith(".pdf")) {
    		intent = OpenFilesUtil.getPdfFileIntent(file);
    	}
    	
    	if(type.endsWith(".doc") 
    			|| type.endsWith(".docx") ) {
    		intent = OpenFilesUtil.getWordFileIntent(file);
    	}
    	
    	if(type.endsWith(".xls")
    			|| type.endsWith(".xlsx")) {
    		intent = OpenFilesUtil.getExcelFileIntent(file);
    	}
    	
    	if (type.endsWith(".ppt")
    			|| type.endsWith(".pptx")) {
    		intent = OpenFilesUtil.getPPTFileIntent(file);
    	}
    	
    	if (type.endsWith(".jpg")
    			|| type.endsWith(".png")
    			|| type.endsWith(".bmp")
    			|| type.endsWith(".gif")) {
    		intent = OpenFilesUtil.getImageFileIntent(file);
    	}
    	
    	if(intent != null) {
    		try {
    			context.startActivity(intent);
    		} catch (ActivityNotFoundException e) {
    			// When no installed app handles the intent, a long toast reports it instead of
    			// crashing.
    			ToastUtil.ToastLengthLong(context, context.getResources().getString(R.string.str_no_software_to_open));
    		}
    	}
	}
	public static String getSaveName(String serverName,String localName) {
		int last_ = serverName.lastIndexOf("/") + 1;
		int last__ = serverName.lastIndexOf(".");
		int last_local = localName.lastIndexOf(".");
		// Example: serverName "upload/abc123.pdf" and localName "report.pdf" give "report" + "_" +
		// "abc123" + ".pdf" = "report_abc123.pdf".
		if(last__ != -1 && last_local != -1) {
			return localName.substring(0, last_local) + "_" + serverName.substring(last_,last__) + localName.substring(last_local);
		}
		
		// If either name lacks a dot, the server name after its last slash is appended directly,
		// as in "report" + "abc123".
		return localName + serverName.substring(last_);
	}
	public static String getAttachSize(String fileSize) {
		String attachSize = "";
		// Null or blank input gives an empty string; non-numeric text makes parseDouble throw
		// NumberFormatException.
		if(fileSize == null || "".equals(fileSize.trim())) {
			return attachSize;
		}
		double d = Double.parseDouble(fileSize);
		//用递除法
		if(d <= 1024) {
			attachSize = String.valueOf(formatDecimal(String.valueOf(d))) + "B";
			return attachSize;
		} else if(d/1024d <= 1024) {
			d = d/1024d;
			attachSize = String.valueOf(formatDecimal(String.valueOf(d))) + "KB";
			return attachSize;
		} else if(d/1024d/1024d <= 1024) {
			d = d/1024d/1024d;
			attachSize = String.valueOf(formatDecimal(String.valueOf(d))) + "MB";
			return attachSize;
		} else{
			return "未知文件大小";
		}
		
	}
	/*保留两位小数*/
	public static String formatDecimal(String floatDesc) {
		// Truncates rather than rounds, keeping at most two digits after the first dot: "1.23456"
		// becomes "1.23" and "1.5" stays unchanged.
		int indexPos = floatDesc.indexOf(".");
		if(indexPos > 0 && floatDesc.length() > indexPos + 3) {
			return floatDesc.substring(0, indexPos + 3);
		}
		return floatDesc;
	}
	public static String getDisplayNameFromSaveName(String name) {
		// Reverses getSaveName: "report_abc123.pdf" keeps "report" before the last underscore and
		// appends ".pdf", giving "report.pdf"; a name without an underscore is returned unchanged.
		int last_ = name.lastIndexOf("_");
		String tem = name;
		if (last_ != -1) {
			tem = tem.substring(0, last_) ;
		}
		last_ = last_ == -1 ? -1 : name.lastIndexOf(".");
		if (last_ != -1) {
			String suffix = name.substring(last_);
			tem = tem.concat(suffix);
		}
		return tem;
	}
	public static Drawable getPreviewImage(Context context, String localUrl, String cachedName) {
		Uri data = Uri.parse(localUrl);
		File file = new File(localUrl);
    	
    	// Audio and video extensions map to one icon and office or text documents to another;
    	// everything else, images included, gets the generic file icon.
    	String type = cachedName.toLowerCase();
    	if (type.endsWith(".mp4")
    			|| type.endsWith(".mp3") 
    			|| type.endsWith(".wma")
    			|| type.endsWith(".wav")
    			|| type.endsWith(".amr")
    			|| type.endsWith(".3gpp")) {
    		return context.getResources().getDrawable(R.drawable.image_video);
    	}
    	
    	if (type.endsWith(".txt")
    			|| type.endsWith(".pdf")
    			|| type.endsWith(".doc") 
    			|| type.endsWith(".docx") 
    			|| type.endsWith(".xls")
    			|| type.endsWith(".xlsx")
    			|| type.endsWith(".ppt")
    			|| type.endsWith(".pptx")) {
    		return context.getResources().getDrawable(R.drawable.image_file);
    	}
    	return context.getResources().getDrawable(R.drawable.file_icon);
	}
	public static String getPathFromUri(Activity activity,Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };

		// managedQuery ties the cursor to the activity's lifecycle, and only the DATA column of
		// the first row is read.
		Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String sound_path = actualimagecursor.getString(actual_image_column_index);

		// An .m4a path is replaced by the path changeSound returns, which is null if the copy
		// fails.
		if (sound_path.endsWith(".m4a")) {
			sound_path = changeSound(sound_path);
		}

		return sound_path;
	}
	
	private static String changeSound(String oldAudioPath) {
		String data = null;
		File oldAudioFile = new File(oldAudioPath);
		// The new path swaps the text after the last dot for ".mp3"; the bytes are copied
		// unchanged, not converted.
		File newAudioFile = new File(oldAudioPath.substring(0,
				oldAudioPath.lastIndexOf(".")) + ".mp3");
		// 文件流
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(oldAudioFile);
			outputStream = new FileOutputStream(newAudioFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			// The original file is deleted and the new path returned only after the whole copy
			// succeeds; any exception leaves data null.
			oldAudioFile.delete();
			data = newAudioFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	public static boolean isPhoto(String path) {
		String type = path.toLowerCase();
		// The case-insensitive suffix check here also accepts ".jpeg".
		if (type.endsWith(".jpg")
				|| type.endsWith(".png")
				|| type.endsWith(".bmp")
				|| type.endsWith(".gif")
				|| type.endsWith(".jpeg")) {
			return true;
		}
		return false;
	}
	public static File getImageFromUri(Activity activity,Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null,
				null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		// The file is built from the DATA column without checking that it exists.
		File file = new File(img_path);
		return file;
	}
	
	/**
	 * 创建目录
	 * 
	 * @param file
	 *            文件
	 * 
	 */
	public static void createDirectory(File file) {
		// A missing path, or a plain file sitting at the path, is deleted and recreated as a
		// directory; an existing directory is left as it is.
		if (!file.exists() || !file.isDirectory()) {
			file.delete();
			file.mkdirs();// 建立文件夹
		}
	}
	

}
