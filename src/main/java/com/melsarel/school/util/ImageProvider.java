/*
 * Lists images from the system media store in two modes chosen by parentNode. An empty node gives
 * one entry per directory holding images; otherwise there is one entry per image whose path
 * contains the node. Each entry is an ApplicationInfo with path, title, size text, a pinyin sort
 * key and a 72dip thumbnail, or a shared blank drawable when no thumbnail loads.
 * getLastCameraPicFile separately finds the most recently added image and returns it only if it
 * was modified after a given time.
 */
package com.melsarel.school.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.library.entity.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageProvider implements MediaProviderInterface {
	private Context context;
	private Drawable defaultDrawable;

	public ImageProvider(Context context) {
		this.context = context;
		// A blank 72dip square RGB_565 bitmap, made once and shared by every entry whose thumbnail
		// cannot be loaded.
		Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getSizeOfDip(context, 72), ScreenUtil.getSizeOfDip(context, 72), Bitmap.Config.RGB_565);   
		defaultDrawable = BitmapUtils.getBitmapToDrawable(context, bitmap);
	}
	
	@Override
	public List<?> getList(String parentNode) {
	
			//加载内存卡SD图片文件列表
			List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
			// The empty-node query projects each path's directory part, found by cutting
			// DISPLAY_NAME's length off DATA, plus a count. Its selection closes its own condition
			// with a parenthesis and appends GROUP BY on that directory part, so each row stands
			// for one directory.
			if(StringUtil.isEmpty(parentNode)){
				// 按目录分组查询，每个目录一条记录
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] {
							MediaStore.Images.Media.TITLE,
							"count(" + MediaStore.Images.Media._ID + ")",
							"substr("+MediaStore.Images.Media.DATA+", 0, length("+MediaStore.Images.Media.DATA+") - length("+MediaStore.Images.Media.DISPLAY_NAME+"))",
							MediaStore.Images.Media.DATA,
							MediaStore.Images.Media._ID,
							MediaStore.Images.Media.SIZE,
						},
						"1 == 1) GROUP BY substr("+MediaStore.Images.Media.DATA+",0,length("+MediaStore.Images.Media.DATA+")-length("+MediaStore.Images.Media.DISPLAY_NAME+")",
						null, null
				);
				if(cursor != null){
					// These fixed indexes follow the projection order above and must change if the
					// projection is reordered.
					int titleIndex = 0, countIndex = 1, dirPathIndex = 2, filePathIndex = 3, idIndex = 4, sizeIndex = 5;
					while(cursor.moveToNext()){
						ApplicationInfo info = new ApplicationInfo();
						info.path = cursor.getString(filePathIndex);
						info.dirPath = cursor.getString(dirPathIndex);
						String title = new File(info.dirPath).getName();
						if(StringUtil.isEmpty(title)){
							title = new File(info.dirPath).getName();
						}
						// Here imageId carries the directory's image count, not an id: a directory
						// named Camera holding 12 images gets the title Camera(12).
						info.imageId = cursor.getInt(countIndex)+"";
						info.title = title+"("+info.imageId+")";
						// Integer division truncates, so 2560 bytes gives " 2KB". The size comes
						// from the same row as the path.
						info.imageInfo = " "+(cursor.getLong(sizeIndex)/1024)+"KB";
						info.sortKey = Pinyin4j.getChinesePinyin(context, info.title);
	
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						// Thumbnails are requested as MINI_KIND in RGB_565 without dithering and
						// scaled to 72dip, and the unscaled bitmap is recycled afterwards.
						Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getInt(idIndex),
								MediaStore.Images.Thumbnails.MINI_KIND, options);
						if(miniThumb != null){
							info.icon = BitmapUtils.getBitmapToDrawable(context, BitmapUtils.zoomBitmap(miniThumb, ScreenUtil.getSizeOfDip(context, 72), ScreenUtil.getSizeOfDip(context, 72)));
							miniThumb.recycle();
						}else{
							info.icon = defaultDrawable;
						}
						info.datetime = new File(info.path).lastModified();
						
						list.add(info);
					}
					cursor.close();
					// Pinyin4j is released once, after all sort keys for this query are built.
					Pinyin4j.release();
				}
			}else{
				Cursor cursor = null;
				// LIKE %node% matches the node anywhere in the path, so images in subdirectories,
				// or in any path containing the same text, are included too. A query that throws
				// is caught and logged, which leaves cursor null and the result empty.
				try {
					//查询SD卡内指定ParentPath路径文件列表
					cursor = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] {
								MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.DISPLAY_NAME,
								MediaStore.Images.Media._ID,
								MediaStore.Images.Media.SIZE,
						},
						MediaStore.Images.Media.DATA + " LIKE ?",
						new String[] { "%" + parentNode + "%" }, null
					);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				if(cursor != null){
					int columnIndexOrThrow_Data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					int columnIndexOrThrow_DName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
					int columnIndexOrThrow_ID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
					int columnIndexOrThrow_Size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
					while(cursor.moveToNext()){
						String path = cursor.getString(columnIndexOrThrow_Data);
						File pfile = new File(path);
						// Media-store rows whose file no longer exists on disk are skipped.
						if(!pfile.exists()){
							continue;
						}
	
						ApplicationInfo info = new ApplicationInfo();
						info.path = path;
						info.title = new File(info.path).getName();
						info.sortKey = Pinyin4j.getChinesePinyin(context, info.title);
						info.dirPath = new File(info.path).getParent();
						info.datetime = new File(info.path).lastModified();
						info.imageInfo = " "+(cursor.getLong(columnIndexOrThrow_Size)/1024)+"KB";
	
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getInt(columnIndexOrThrow_ID),
								MediaStore.Images.Thumbnails.MINI_KIND, options);
						if(miniThumb != null){
							info.icon = BitmapUtils.getBitmapToDrawable(context, BitmapUtils.zoomBitmap(miniThumb, ScreenUtil.getSizeOfDip(context, 72), ScreenUtil.getSizeOfDip(context, 72)));
							miniThumb.recycle();
						}else{
							info.icon = defaultDrawable;
						}
						
						list.add(info);
					}
					cursor.close();
					Pinyin4j.release();
				}
			}
			return list;
	}
	
	/**
	 * 获取某一时间之后最后一张照相的存储路径
	 * 
	 * @return
	 */
	public File getLastCameraPicFile(long time) {

		// The sort-order string also carries a LIMIT, so at most the one most recently added image
		// is read.
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = contentResolver.query(
				uri,
				new String[] {
					"substr("+MediaStore.Images.Media.DATA+", 0, length("+MediaStore.Images.Media.DATA+") - length("+MediaStore.Images.Media.DISPLAY_NAME+"))",
					MediaStore.Images.Media.DATA,
				},
				null, null,"date_added desc limit 0,1"
		);
		int dirPathIndex = 0, filePathIndex = 1;
		ApplicationInfo info = new ApplicationInfo();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				info = new ApplicationInfo();
				info.path = cursor.getString(filePathIndex);
				info.dirPath = cursor.getString(dirPathIndex);
				info.datetime = new File(info.path).lastModified();
			}
			cursor.close();
		}
		// lastModified is in milliseconds, so time must use the same scale, such as a
		// System.currentTimeMillis value. Only a file modified after that moment is returned;
		// otherwise the result is null.
		if(time < info.datetime) {
			// The File is rebuilt from the directory part plus the remainder of the full path.
			return new File(info.dirPath, info.path.substring(info.dirPath.length()));
		} else {
			return null;
		}
	}

}
