/*
 * Opens a local attachment in an outside app chosen by its extension, picks a preview icon, builds
 * and reverses attachment save names, formats byte sizes, and turns a picked media Uri into a file
 * path. It also stores the student name and school id through SharedPreferenceUtil. getSaveName
 * and getDisplayNameFromSaveName form a pair: the first adds "_" and the server file stem, and the
 * second strips them. getPathFromUri hands its path to changeSound, which copies the file to an
 * .mp3 name.
 */
package com.melsarel.school.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.school.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SchoolCommonUtils {

	/**
	 * Preference keys, read and written only by the four accessors below.
	 */
	private static final String STUDENT_NAME = "student_name";
	private static final String SCHOOL_ID = "school_id";

	/**
	 * The extension comes from the lower-cased fileName, while the intent is built from filePath.
	 * The checks are not else-if, but no name matches two branches (".doc" does not match
	 * "x.docx"), so at most one intent is chosen. An unlisted extension leaves intent null and
	 * nothing happens.
	 */
	public static void doPreviewAction(final Context context, String filePath, final String fileName) {
		Uri uri = Uri.parse(filePath);
		File file = new File(filePath);
		String curFile = fileName.toLowerCase();
		Intent intent = null;
		if (curFile.endsWith(".mp3") || curFile.endsWith(".wma") || curFile.endsWith(".wav") || curFile.endsWith(".amr")) {
			intent = OpenFilesUtil.getVideoFileIntent(file);
		}
		if (curFile.endsWith(".txt")) {
			intent = OpenFilesUtil.getTextFileIntent(file);
		}
		if (curFile.endsWith(".pdf")) {
			intent = OpenFilesUtil.getPdfFileIntent(file);
		}
		if (curFile.endsWith(".doc") || curFile.endsWith(".docx")) {
			intent = OpenFilesUtil.getWordFileIntent(file);
		}
		if (curFile.endsWith(".xls") || curFile.endsWith(".xlsx")) {
			intent = OpenFilesUtil.getExcelFileIntent(file);
		}
		if (curFile.endsWith(".ppt") || curFile.endsWith(".pptx")) {
			intent = OpenFilesUtil.getPPTFileIntent(file);
		}
		if (curFile.endsWith(".jpg") || curFile.endsWith(".png") || curFile.endsWith(".bmp") || curFile.endsWith(".gif")) {
			intent = OpenFilesUtil.getImageFileIntent(file);
		}
		if (null != intent) {
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app handles the intent, so a long toast is shown instead of letting
				// the exception escape.
				ToastUtil.ToastLengthLong(context, context.getResources().getString(R.string.str_no_software_to_open));
			}
		}
	}

	public static void setStudentName(Context context, String studentName) {
		SharedPreferenceUtil.setStringValue(context, STUDENT_NAME, studentName);
	}

	public static String getStudentName(Context context) {
		// Returns "" when no name has been stored.
		return SharedPreferenceUtil.getString(context, STUDENT_NAME, "");
	}

	public static void setSchoolId(Context context, int schoolId) {
		SharedPreferenceUtil.setIntValue(context, SCHOOL_ID, schoolId);
	}

	public static int getSchoolId(Context context) {
		// Returns -1 when no id has been stored.
		return SharedPreferenceUtil.getInt(context, SCHOOL_ID, -1);
	}

	/**
	 * 获得图片外显的名称
	 */
	public static String getDisplayNameFromSaveName(String saveName) {

		// Example: for "photo_abc123.jpg" the last "_" is at index 5, so this keeps "photo", then
		// the ".jpg" after the last "." is added back, giving "photo.jpg". A name without "_" is
		// returned unchanged.
		String displayName = saveName;

		int perIndex = saveName.lastIndexOf("_");
		if (perIndex != -1) {
			displayName = saveName.substring(0, perIndex);
		}

		int lastIndex = saveName.lastIndexOf(".");
		if (perIndex != -1 && lastIndex != -1) {
			String type = saveName.substring(lastIndex);
			displayName = displayName.concat(type);
		}

		return displayName;
	}

	/**
	 * 获得附件保存名称
	 * 
	 * @param serverName
	 *            服务器保存的名称
	 * @param displayName
	 *            外显的名称
	 */
	public static String getSaveName(String serverName, String displayName) {

		String saveName = "";
		int slash = serverName.lastIndexOf("/");
		int lastIndex = serverName.lastIndexOf(".");
		int disLast = displayName.lastIndexOf(".");
		if (lastIndex != -1 && disLast != -1) {
			// Example: "files/abc123.png" with "photo.jpg" gives "photo_abc123.jpg". The display
			// name keeps its extension, and the server stem starts after the last "/". Reversing
			// this gives "photo.jpg" only when that stem holds no "_".
			saveName = displayName.substring(0, disLast) + "_" + serverName.substring(slash + 1, lastIndex)
					+ displayName.substring(disLast);
		} else {
			// If either name lacks a ".", the server name is appended with no separator: "notes"
			// and "files/abc" give "notesabc".
			saveName = displayName + serverName.substring(slash + 1);
		}

		return saveName;
	}

	public static String getAttachSize(String size) {
		String attachSize = "";
		// Null or blank input gives "". Non-numeric text makes parseDouble throw
		// NumberFormatException. Each bound is inclusive, so 1024 gives "1024.0B" and 2048 gives
		// "2.0KB".
		if (size != null && !"".equals(size.trim())) {
			double doubleSize = Double.parseDouble(size);
			if (doubleSize <= 1024) {
				attachSize = formatDecimal(doubleSize + "") + "B";
			} else if (doubleSize / 1024 <= 1024) {
				double doubleSize1 = doubleSize / 1024;
				attachSize = formatDecimal(doubleSize1 + "") + "KB";
			} else if (doubleSize / 1024 / 1024 <= 1024) {
				// Example: 1536000 bytes is 1500 KB, over 1024, so it becomes 1.4648... MB and is
				// shown as "1.46MB".
				doubleSize = doubleSize / (1024 * 1024);
				attachSize = formatDecimal(doubleSize + "") + "MB";
			} else {
				attachSize = "未知文件大小";
			}
		}

		return attachSize;
	}

	/**
	 * 截取保留两位小数
	 */
	public static String formatDecimal(String number) {
		// Truncates rather than rounds, so "1.4648" becomes "1.46". Text that has no "." or that
		// starts with "." is returned as it is.
		String result = number;
		int decimalIndex = number.indexOf(".");
		if (decimalIndex > 0 && number.length() > (decimalIndex + 3)) {
			String num1 = number.substring(0, decimalIndex + 3);
			result = num1;
		}
		return result;
	}
	
	public static boolean isPhoto(String curFile) {
		curFile = curFile.toLowerCase();
		// Unlike doPreviewAction, this also accepts ".jpeg".
		if(curFile.endsWith(".jpg") || curFile.endsWith(".png") 
				|| curFile.endsWith(".bmp") || curFile.endsWith(".gif")  || curFile.endsWith(".jpeg")){
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up the MediaStore DATA column through managedQuery, so the activity manages the
	 * cursor. It reads the first row and assumes there is one. It returns changeSound's result,
	 * which is an .mp3-named path or null.
	 */
	public static String getPathFromUri(Activity context, Uri uri){
		String[] proj = {MediaStore.Images.Media.DATA};
		// 好像是android多媒体数据库的封装接口，具体的看Android文档
		Cursor actualimagecursor = context.managedQuery(uri,proj,null,null,null);    
		// 按我个人理解 这个是获得用户选择的图片的索引值
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
		actualimagecursor.moveToFirst();
		// 最后根据索引值获取图片路径
		String sound_path = actualimagecursor.getString(actual_image_column_index);
		return changeSound(sound_path);
	}
	
	private static String changeSound(String soundPath){
		File file = new File(soundPath);
		// Replaces everything after the last "." with ".mp3". A path with no "." makes
		// substring(0, -1) throw. The bytes are copied as they are, so only the name changes.
		File copy_file = new File(soundPath.substring(0, soundPath.lastIndexOf(".")) + ".mp3");
		// 源文件已是 .mp3 时无需复制，否则会清空并删除源文件
		if (copy_file.getAbsolutePath().equals(file.getAbsolutePath())) {
			return copy_file.getAbsolutePath();
		}
		String fileUrl = null;
		InputStream is = null;
		OutputStream  os = null;
		try {
			is = new FileInputStream(file);
			os = new FileOutputStream(copy_file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			// The source is deleted only after the whole copy; any exception skips this, and the
			// method then returns null.
			file.delete();
			fileUrl = copy_file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Each stream is closed in its own try, so a failed close still lets the other one
			// close.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return fileUrl;
	}
	
	/**
	 * Uses the same lookup as getPathFromUri, but returns the raw path as a File with no copy and
	 * no check that it exists.
	 */
	public static File getImageFromUri(Activity context, Uri uri){
		String[] proj = {MediaStore.Images.Media.DATA};
		// 好像是android多媒体数据库的封装接口，具体的看Android文档
		Cursor actualimagecursor = context.managedQuery(uri,proj,null,null,null); 
		// 按我个人理解 这个是获得用户选择的图片的索引值
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
		actualimagecursor.moveToFirst();
		// 最后根据索引值获取图片路径
		String img_path = actualimagecursor.getString(actual_image_column_index);
		File file = new File(img_path);
		return file;
	}
	/**
	 * Audio and video get image_video, documents get image_file, and everything else, images
	 * included, gets file_icon.
	 */
	public static Drawable getPreviewImage(final Context context, String filePath, final String fileName) {
		Uri uri = Uri.parse(filePath);
		File file = new File(filePath);
		String curFile = fileName.toLowerCase();
		Drawable drawable = null;
		if(curFile.endsWith(".mp4") || curFile.endsWith(".mp3") || curFile.endsWith(".wma") 
				|| curFile.endsWith(".wav") || curFile.endsWith(".amr") || curFile.endsWith(".3gpp")){
			drawable = context.getResources().getDrawable(R.drawable.image_video);
		}
		else if (curFile.endsWith(".txt") || curFile.endsWith(".pdf") || curFile.endsWith(".doc") 
				|| curFile.endsWith(".docx") || curFile.endsWith(".xls") || curFile.endsWith(".xlsx") 
				|| curFile.endsWith(".ppt") || curFile.endsWith(".pptx")) {
			drawable = context.getResources().getDrawable(R.drawable.image_file);
		} 
		else {
			drawable = context.getResources().getDrawable(R.drawable.file_icon);
		}
		return drawable;
	}
}
