/*
 * Keeps the attachment list for the message compose screen and shows it as pages of four-column
 * grids inside a ViewsScrollLayout, with an add-button entry kept last. Action codes from the add
 * popup start the camera, the image picker, the system file chooser or the sound recorder for a
 * result. The result handlers turn the returned data into AttachCommitEntity items and pass each
 * one through addAttachToList, which rebuilds every page and the count title. init must run before
 * any add or delete, because those methods assume the add-button entry is already there. Some
 * state is static and shared with WriteMessageActivity and the result handlers, such as the camera
 * file name and the last grid adapter.
 */
package com.melsarel.message.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.GridView;
import android.widget.TextView;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.entity.Models;
import com.melsarel.message.R;
import com.melsarel.message.activity.AttachImageListActivity;
import com.melsarel.message.activity.RecordSoundActivity;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.message.adapter.AttachGridViewAdapter;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.message.view.ViewsScrollLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发短信需要的是发送的附件工具类 
 */
public class AttachUtil {
	private WriteMessageActivity writeMessageActivity;// 写消息的Activity
	private ViewsScrollLayout attachView;// 界面里的ViewsScrollLayout控件
	private TextView commitAttachTitle;// 要显示的附件标题
	/**
	 * Set when the camera action fires, just before the capture intent is started.
	 */
	public static long timeToCamera;// 记录打开相机时的时间
	/** 请求获取图片的时候 **/
	public static final int REQUEST_IMAGE = 1;
	/**
	 * Attachments in display order; once init has run, the last entry is always the add button.
	 */
	private List<AttachCommitEntity> attachInfoList = new ArrayList<AttachCommitEntity>();// 附件集合
	/**
	 * These action codes double as request codes for startActivityForResult; the file code is 2
	 * and the record code is 3, so they are not declared in numeric order.
	 */
	public static final int FLAG_ADD_ATTACH_CAMERA = 0;// 拍照
	public static final int FLAG_ADD_ATTACH_GALLERY = 1;// 图库
	public static final int FLAG_ADD_ATTACH_RECORD = 3;// 录音
	public static final int FLAG_ADD_ATTACH_FILE = 2;// 文件
	private Context mContext;// 上下文
	/**
	 * Directory of the last camera output file, set by doCamera.
	 */
	public String filepath;
	/**
	 * Base name, without the .jpg suffix, of the last camera output file.
	 */
	public static String fileNameForPicAttach;
	/**
	 * Adapter of the last page built by InitAttachScrollLayout; the default branch of
	 * doAttachAddAction uses it to close the popup, so it is null until a page has been built.
	 */
	public static AttachGridViewAdapter attachGridViewAdapter;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public AttachUtil(WriteMessageActivity context) {
		// Only this constructor sets writeMessageActivity; with the Context constructor it stays
		// null, and the grid adapters receive null.
		this.writeMessageActivity = context;
		mContext = context;
	}

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public AttachUtil(Context context) {
		mContext = context;
	}

	/**
	 * 初始化
	 * 
	 * @param sl
	 *            附件的ViewsScrollLayout控件
	 * @param text
	 */
	public void init(ViewsScrollLayout sl, TextView text) {
		this.attachView = sl;
		commitAttachTitle = text;

		// 添加按钮
		attachInfoList.add(getAttachInfo());
		// At this point the list holds only the add button, so exactly one page is built.
		InitAttachScrollLayout();
	}

	/**
	 * 获取附件
	 * 
	 * @return
	 */
	private AttachCommitEntity getAttachInfo() {
		// Builds the add-button placeholder, which has a thumbnail but no path, name or type.
		AttachCommitEntity mInfo = new AttachCommitEntity();
		mInfo.isAddButton = true;// 是加号
		mInfo.thumb = mContext.getResources().getDrawable(
				R.drawable.btn_add_selector);
		return mInfo;
	}

	/**
	 * 初始化附件
	 */
	private void InitAttachScrollLayout() {
		// Page count is the ceiling of size/4: with 5 entries, 5 % 4 is 1, so it is 5/4+1 = 2;
		// with 8 entries it is exactly 2.
		int pageCount = 0;
		if (attachInfoList.size() % 4 == 0) {
			pageCount = attachInfoList.size() / 4;
		} else {
			pageCount = attachInfoList.size() / 4 + 1;
		}
		for (int i = 0; i < pageCount; i++) {
			GridView grid = new GridView(mContext);
			grid.setNumColumns(4);
			grid.setPadding(10, 5, 10, 5);
			grid.setSelector(R.color.transparent);
			grid.setVerticalSpacing(0);
			grid.setVerticalFadingEdgeEnabled(false);
			grid.setHorizontalSpacing(10);
			grid.setHorizontalFadingEdgeEnabled(false);
			// Each page gets its own adapter over the whole list plus its page index; the static
			// field ends up holding the last page's adapter.
			attachGridViewAdapter = new AttachGridViewAdapter(writeMessageActivity,
					attachInfoList, i, attachView);
			grid.setAdapter(attachGridViewAdapter);
			attachView.addView(grid);
		}
	}

	/**
	 * 添加附件到显示List中
	 * 
	 * @param Info
	 */
	public void addAttachToList(AttachCommitEntity Info) {
		// Takes off the trailing add button, appends the new item, then puts the button back so it
		// stays last; on an empty list, as before init, remove(-1) throws.
		int index = attachInfoList.size();
		attachInfoList.remove(index - 1);// 添加时移除最后一项
		attachInfoList.add(Info);
		attachInfoList.add(getAttachInfo());// 再次添加最后一项
		// All pages are discarded and rebuilt, because one new item can shift entries across page
		// boundaries.
		attachView.removeAllViews();
		InitAttachScrollLayout();

		// The shown count is the size minus one for the add button: three attachments plus the
		// button give size 4, and the title reports 3.
		if (attachInfoList.size() != 1) {
			commitAttachTitle.setText(mContext
					.getString(R.string.str_work_commit_attach_str)
					+ mContext.getString(R.string.str_work_added)
					+ (attachInfoList.size() - 1)
					+ mContext.getString(R.string.str_pics));// 显示张数
		}
		if (attachInfoList.size() == 1) {
			commitAttachTitle
					.setText(mContext
							.getString(R.string.str_work_commit_attach_str));// 则只显示"附件："，不显示“已添加0张”
		}
	}

	/**
	 * 删除已经添加的附件
	 * 
	 * @param pos
	 */
	public void delAttachToList(int pos) {
		// Positions below flag_attach_count hold the attachments preloaded by addAttach, which sit
		// at the front of the list, so removing one of them lowers that count; a pos at or past it
		// leaves the count alone.
		if (pos < WriteMessageActivity.flag_attach_count
				&& WriteMessageActivity.flag_attach_count != 0) {
			WriteMessageActivity.flag_attach_count = WriteMessageActivity.flag_attach_count - 1;
		}
		attachInfoList.remove(pos);
		attachView.removeAllViews();
		InitAttachScrollLayout();
		if (attachInfoList.size() != 1) {
			commitAttachTitle.setText(mContext
					.getString(R.string.str_work_commit_attach_str)
					+ mContext.getString(R.string.str_work_added)
					+ (attachInfoList.size() - 1)
					+ mContext.getString(R.string.str_pics));
		}
		if (attachInfoList.size() == 1) {
			commitAttachTitle
					.setText(mContext
							.getString(R.string.str_work_commit_attach_str));
		}
	}

	/**
	 * 添加附件的动作
	 * 
	 * @param pos
	 *            位置
	 * @param context
	 */
	public void doAttachAddAction(int pos, Context context) {

		// Gallery and file requests use the Activity given to the constructor, while camera and
		// recording use the context argument; recording only starts when that argument is a
		// WriteMessageActivity.
		switch (pos) {

		case FLAG_ADD_ATTACH_CAMERA:
			WriteMessageActivity.isOpenCamera = 1;
			timeToCamera = System.currentTimeMillis();
			doCamera(context);
			break;

		case FLAG_ADD_ATTACH_GALLERY:
			Intent intent = new Intent(mContext, AttachImageListActivity.class);
			((Activity) mContext).startActivityForResult(intent, REQUEST_IMAGE);
			break;

		case FLAG_ADD_ATTACH_FILE:
			Intent intent_file = new Intent(Intent.ACTION_GET_CONTENT);
			intent_file.setType("*/*");
			intent_file.addCategory(Intent.CATEGORY_OPENABLE);
			intent_file.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_file.putExtra("return-data", true);
			((Activity) mContext).startActivityForResult(intent_file,
					FLAG_ADD_ATTACH_FILE);

			break;

		case FLAG_ADD_ATTACH_RECORD:
			if (context instanceof WriteMessageActivity) {
				Intent intent_sound = new Intent(context,
						RecordSoundActivity.class);
				((WriteMessageActivity) context).startActivityForResult(
						intent_sound, FLAG_ADD_ATTACH_RECORD);
			}
			break;
		default:
			// Any other code only closes the popup through the static adapter.
			attachGridViewAdapter.dismissPopupWindow();
			break;
		}
	}

	/**
	 * 添加图片附件到界面
	 * 
	 * @param context
	 *            上下文
	 * @param file
	 *            图片
	 */
	public void addImageAttach(Context context, File file) {
		// The file is reduced to a 60 by 60 thumbnail; if that yields null, the file is not added
		// at all.
		Bitmap bmp = BitmapUtils.getImageThumbnail(file.getAbsolutePath(), 60,
				60);
		if (bmp != null) {
			AttachCommitEntity mInfo = new AttachCommitEntity();
			mInfo.thumb = BitmapUtils.getBitmapToDrawable(context, bmp);
			mInfo.filePath = file.getAbsolutePath();
			mInfo.fileName = file.getName();
			mInfo.type = "img";
			mInfo.isAddButton = false;
			addAttachToList(mInfo);
		}
	}

	/**
	 * Uri 转成 File
	 * 
	 * @param uri
	 * @return
	 */
	public File getImageFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the media DATA column of the first row as a file system path; managedQuery leaves
		// the cursor's lifecycle to the Activity.
		Cursor actualimagecursor = ((Activity) mContext).managedQuery(uri,
				proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		File file = new File(img_path);
		return file;
	}

	/**
	 * 添加文件附件到界面
	 * 
	 * @param file
	 *            文件
	 */
	public void addFileAttach(File file) {
		AttachCommitEntity mInfo = new AttachCommitEntity();
		mInfo.thumb = MessageCommonUtils.getPreviewImage(mContext,
				file.getAbsolutePath(), file.getName());
		mInfo.filePath = file.getAbsolutePath();
		mInfo.fileName = file.getName();
		mInfo.type = "file";
		mInfo.isAddButton = false;
		addAttachToList(mInfo);
	}

	/**
	 * 附件集合
	 * 
	 * @return
	 */
	public List<AttachCommitEntity> getAttachList() {
		return attachInfoList;
	}

	/**
	 * 有选择的附件集合
	 * 
	 * @param num
	 * @return
	 */
	public List<AttachCommitEntity> getPartAttachList(int num) {
		// getAttachList returns the live list, so this removes the first num entries from the
		// shared list itself and returns that same list; a num larger than the size throws.
		List<AttachCommitEntity> attachInfoList2 = getAttachList();
		for (int i = 0; i < num; i++) {
			attachInfoList2.remove(0);
		}
		return attachInfoList2;
	}

	/**
	 * 拍照
	 * 
	 * @param c
	 */
	public void doCamera(Context c) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的照相机
		// On devices flagged by Models.isCameraNotResult, the capture intent is replaced with one
		// parsed from a fixed intent URI; if parsing fails, the capture intent is kept.
		if (Models.isCameraNotResult()) {
			try {
				intent = Intent
						.parseUri(
								"#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.android.gallery3d/com.android.hwcamera;end",
								0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		// The current time in milliseconds names the photo, so the output target is
		// SDPath/<millis>.jpg; the name and directory are kept in fields so the file can be
		// located once the camera returns.
		fileNameForPicAttach = System.currentTimeMillis() + "";// 创建文件名
		if (FileUtil.isSdcardMounted()) {
			// store the file on sdcard folder
			File pictures = new File(SchoolSystemInfo.SDPath);
			if (!FileUtil.isHashFile(pictures)) {
				pictures.mkdirs();
			}
			filepath = pictures.getPath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					filepath, fileNameForPicAttach + ".jpg")));
			((Activity) c).startActivityForResult(intent, FLAG_ADD_ATTACH_CAMERA);
		} else {
			// Without mounted external storage, no camera is started and only a toast is shown.
			ToastUtil.ToastLengthLong(c,
					c.getString(R.string.str_isnot_sdcard));
		}
	}

	public void addAttachImageCompleted(Context context, Intent mIntent) {// 选择图片后返回
		// 添加附件到界面
		if (mIntent != null) {
			// Expects the "filepath" string list extra; each path is added in order, and any image
			// whose thumbnail fails is skipped by addImageAttach.
			ArrayList<String> filePathList = mIntent
					.getStringArrayListExtra("filepath");
			for (int i = 0; i < filePathList.size(); i++) {
				File file = new File(filePathList.get(i));
				addImageAttach(context, file);
			}
		}
	}

	/**
	 * 更新界面上的附件数据
	 * 
	 * @param context
	 *            上下文
	 * @param messageEntity
	 *            消息对象
	 */
	public void addAttach(WriteMessageActivity context,
			MessageAttachEntity messageEntity) {
		// flag_attach_num and flag_attach_count both become the number of attachments in the
		// message; delAttachToList later lowers only the count.
		int len = messageEntity.attachment.size();
		WriteMessageActivity.flag_attach_num = len;
		WriteMessageActivity.flag_attach_count = WriteMessageActivity.flag_attach_num;
		for (int i = 0; i < WriteMessageActivity.flag_attach_num; i++) {
			AttachCommitEntity mInfo = new AttachCommitEntity();
			mInfo.thumb = context.getResources()
					.getDrawable(R.drawable.file_icon);
			mInfo.fileName = messageEntity.attachment.get(i).attachName;
			mInfo.filePath = messageEntity.attachment.get(i).attachPath;
			// type is the text after the last dot: "report.pdf" gives "pdf", while "notes." or
			// "README" give an empty string.
			String temp = mInfo.fileName;
			String mimeType = "";
			if (temp != null && temp.length() > 0) {
				int dotIndex = temp.lastIndexOf(".");
				if (dotIndex > -1 && dotIndex < temp.length() - 1) {
					mimeType = temp.substring(dotIndex + 1);
				}
			}
			mInfo.type = mimeType;
			addAttachToList(mInfo);
		}
	}

	/**
	 * 从系统的文件库选择文件后添加附件
	 * 
	 * @param context
	 *            上下文
	 * @param mIntentFile
	 *            返回Intent
	 */
	public void addFileAttachCompleted(Context context, Intent mIntentFile) {
		if (mIntentFile != null) {
			File file = null;
			boolean isPhoto = false;
			Uri uri = mIntentFile.getData();
			// Media-provider URIs are resolved to a file path first. Other content URIs are copied
			// to a local file; remaining URIs use their own path as the file path.
			if (uri.toString().startsWith("content://media/")) {
				String path = MessageCommonUtils.getPathFromUri(
						(Activity) context, uri);
				// isPhoto decides on the resolved path whether the item becomes an image
				// attachment with a thumbnail or a file attachment with a preview icon.
				isPhoto = MessageCommonUtils.isPhoto(path);
				if (isPhoto) {
					file = MessageCommonUtils.getImageFromUri(
							(Activity) context, uri);
					addImageAttach(context, file);
				} else {
					file = new File(path);
					addFileAttach(file);
				}
			} else {
				file = "content".equals(uri.getScheme()) ? copyContentToFile(
						context, uri) : new File(uri.getPath());
				isPhoto = MessageCommonUtils.isPhoto(file.getAbsolutePath());
				if (isPhoto) {
					addImageAttach(context, file);
				} else {
					addFileAttach(file);
				}
			}
		}
	}

	/**
	 * Copies the bytes behind a content URI into the app cache directory under the provider's
	 * display name and returns that File.
	 */
	public static File copyContentToFile(Context context, Uri uri) {
		String name = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		// new File(name).getName() keeps only the last path segment, so a display name of
		// "a/b.txt" is saved as "b.txt"; a missing or empty name falls back to the current
		// milliseconds.
		if (name == null || new File(name).getName().length() == 0) {
			name = String.valueOf(System.currentTimeMillis());
		}
		File file = new File(context.getCacheDir(), new File(name).getName());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// FileOutputStream replaces any cache file that already has the same name.
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// A null stream from the resolver ends the loop at once, leaving an empty file.
			while (in != null && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			// IO failures are only logged; the File is still returned, possibly empty or partly
			// written.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
