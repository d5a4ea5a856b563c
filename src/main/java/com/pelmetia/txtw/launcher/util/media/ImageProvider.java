/*
 * Lists images from the external MediaStore as ApplicationInfo entries, either one per folder
 * (empty path) or one per existing file whose stored path contains the given text. Each entry gets
 * a title, a pinyin sort key, a size text in KB and a 72dp icon scaled from the image's mini
 * thumbnail. When no thumbnail is returned, the blank bitmap made in the constructor is used
 * instead. getLastCameraPicFile reads the most recently added image and returns it only if it
 * changed after a given time. Each query closes its cursor, and list building releases Pinyin4j at
 * the end.
 */
package com.pelmetia.txtw.launcher.util.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.melsarel.school.util.MediaProviderInterface;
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
    
    public ImageProvider(Context context){
    	this.context = context ;
    	// Fallback icon: a blank 72dp square RGB_565 bitmap, made once and shared by every entry
    	// without a thumbnail.
    	defaultDrawable = BitmapUtils.getBitmapToDrawable(context, Bitmap.createBitmap(ScreenUtil.getSizeOfDip(context, 72), ScreenUtil.getSizeOfDip(context, 72), Bitmap.Config.RGB_565));
    }
	@Override
	public List<?> getList(String path) {
		List<ApplicationInfo> list = new ArrayList< ApplicationInfo>();
		if(StringUtil.isEmpty(path)){
			//查询系统中媒体表，取得图片所在文件夹列表
				String sql = "1 == 1) GROUP BY substr(_data,0,length(_data)-length(_display_name)";     
				String[] audioColumns = new String[] { Media.TITLE,   
				"count(" + Media._ID + ")","substr(_data, 0, length(_data) - length(_display_name))",Media.DATA,Media._ID,Media.SIZE};    
				final Cursor cursor = context.getContentResolver().query(  
				          Media.EXTERNAL_CONTENT_URI, audioColumns, sql, null, null);
				if (null != cursor) {
					int title_index = 0 ;
					int count_index = 1 ;  
					int dir_path_index = 2 ;  
					int file_path_index = 3 ; 
					int picId_index = 4;
			    	int size_index = 5;
					while (cursor.moveToNext()) {
						
						ApplicationInfo info = new ApplicationInfo();
						
						info.path = cursor.getString(file_path_index) ;
						info.dirPath = cursor.getString(dir_path_index) ;
						
						String title = new File(info.dirPath).getName();
						if (StringUtil.isEmpty(title)) {
							title = new File(info.dirPath).getName();
						}
						// imageId stores the folder's image count as text, not an id. A folder
						// "Camera" with 7 images gets the title "Camera(7)".
						info.imageId = ""+cursor.getInt(count_index);
						info.title = title + "(" + info.imageId + ")";
						// Integer division gives whole kilobytes with a leading space: 1536 bytes
						// becomes " 1KB", and anything under 1024 bytes becomes " 0KB".
						info.imageInfo = " "+(cursor.getLong(size_index))/1024+"KB";
						info.sortKey = Pinyin4j.getChinesePinyin(context, info.title);
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inDither = false ;
				    	opts.inPreferredConfig = Bitmap.Config.RGB_565;
				    	// Asks MediaStore for the MINI_KIND thumbnail of the row's _ID, decoded as
				    	// RGB_565 without dithering. It can return null, which the branch below
				    	// handles.
				    	Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getInt(picId_index), MediaStore.Images.Thumbnails.MINI_KIND, opts); 
				    	if(bitmap!=null)
					    	{
				    		info.icon = BitmapUtils.getBitmapToDrawable(context, BitmapUtils.zoomBitmap(bitmap,ScreenUtil.getSizeOfDip(context, 72),ScreenUtil.getSizeOfDip(context, 72)));
				    		// The scaled copy becomes the icon, so the full thumbnail is recycled
				    		// at once to free its pixels.
				    		bitmap.recycle();
					    	}
				    	else
				    	{
				    		info.icon = defaultDrawable;
				    	}
						
						info.datetime = new File(info.path).lastModified() ;
						
						list.add(info);
					}
					cursor.close();
					Pinyin4j.release();
				}
		}else{
			
			// 查询系统中媒体表，取得所有图片列表   
			String[] audioColumns = new String[] { Media.DATA, Media.DISPLAY_NAME ,Media._ID,Media.SIZE};
			Cursor cursor = null ;
			try {
				// The % on both sides matches path anywhere in _data, subfolders included. A
				// failing query is printed and leaves the list empty.
				String query = "_data LIKE ?" ;
				cursor = context.getContentResolver().query(
				           Media.EXTERNAL_CONTENT_URI, audioColumns, query , new String[] { "%" + path + "%" }, null);
			} catch (Exception e) {
			
				e.printStackTrace();
			}
			
			if (null != cursor) {
				 
				int data_index = cursor.getColumnIndex(Media.DATA);
				int picname_index = cursor.getColumnIndex(Media.DISPLAY_NAME); 
				int picId_index = cursor.getColumnIndex(Media._ID);
		    	int size_index = cursor.getColumnIndex(Media.SIZE);
				while (cursor.moveToNext()) {
					String temp_path = cursor.getString(data_index);
		    		// Rows whose file is gone from disk are skipped, so the list can be shorter
		    		// than the cursor.
		    		if(new File(temp_path).exists()){
						ApplicationInfo info = new ApplicationInfo();
						info.path = temp_path ;
						info.title = new File(info.path).getName();
						info.sortKey = Pinyin4j.getChinesePinyin(context, info.title);
						info.dirPath = new File(info.path).getParent() ;
						info.datetime = new File(info.path).lastModified() ;
				    	info.imageInfo = " "+(cursor.getLong(size_index))/1024+"KB";
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inDither = false ;
				    	opts.inPreferredConfig = Bitmap.Config.RGB_565;
				    	Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getInt(picId_index), MediaStore.Images.Thumbnails.MINI_KIND, opts); 
				    	if(bitmap!=null)
				    	{
				    		info.icon = BitmapUtils.getBitmapToDrawable(context, BitmapUtils.zoomBitmap(bitmap,ScreenUtil.getSizeOfDip(context, 72),ScreenUtil.getSizeOfDip(context, 72)));
				    		bitmap.recycle();
				    	}
				    	else
				    	{
				    		info.icon = defaultDrawable;
				    	}
						list.add(info);
		    		
		    		}
				}
				cursor.close();
				Pinyin4j.release();
			}
		
			
		}
		 
		return list ;
	}
	
	/**
	 * Returns the newest image by DATE_ADDED when its file's last-modified time is later than
	 * time, otherwise null.
	 */
	public File getLastCameraPicFile(long time){
		ContentResolver contentResolver = context.getContentResolver();
		// The limit clause rides on the sort order, so the query yields at most one row: the most
		// recently added image.
		String sortOrder =  Media.DATE_ADDED + " desc limit 0,1";    
		String[] audioColumns = new String[] {"substr(_data, 0, length(_data) - length(_display_name))",Media.DATA};
		Cursor cursor = contentResolver.query(  
        Media.EXTERNAL_CONTENT_URI, audioColumns, null, null, sortOrder);
		ApplicationInfo info =new ApplicationInfo();
		if (null != cursor) {
			int dir_path_index = 0;
			int file_path_index = 1;
			// With at most one row, the loop leaves info holding that row. With no row, info stays
			// the fresh object made above.
			while (cursor.moveToNext()) {
				info = new ApplicationInfo();
				info.path = cursor.getString(file_path_index) ;
				info.dirPath = cursor.getString(dir_path_index) ;
				info.datetime = new File(info.path).lastModified() ;
			}	
			cursor.close();
		}
        if(time < info.datetime){
        	// Splitting path into dirPath and the remaining name rebuilds the same path as a File.
        	File file = new File(info.dirPath,info.path.substring(info.dirPath.length()));
        	return file;
        }else{
        	return null;
        }
	}
}
