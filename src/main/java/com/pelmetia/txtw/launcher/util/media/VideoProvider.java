/*
 * Lists videos from the external MediaStore as ApplicationInfo entries, either one per folder when
 * path is empty or one per file whose stored path contains the given text. Each entry gets a
 * title, a pinyin sort key, the file's last-modified time and a 72dp icon scaled from the video's
 * micro thumbnail. When no thumbnail is returned, the blank bitmap made in the constructor is used
 * instead. Pinyin4j is released and the cursor closed once the rows are read.
 */
package com.pelmetia.txtw.launcher.util.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;

import com.melsarel.school.util.MediaProviderInterface;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.library.entity.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoProvider implements MediaProviderInterface { 
	private Context context;
	private Drawable defaultDrawable;
    
    public VideoProvider(Context context){
    	this.context = context ;
    	// Fallback icon: a blank 72dp square RGB_565 bitmap shared by every entry without a
    	// thumbnail.
    	defaultDrawable = BitmapUtils.getBitmapToDrawable(context, Bitmap.createBitmap(ScreenUtil.getSizeOfDip(context, 72), ScreenUtil.getSizeOfDip(context, 72), Bitmap.Config.RGB_565));
    	
    }
	@SuppressWarnings("deprecation")
	@Override
	public List<?> getList(String path) {
		List<ApplicationInfo> list = new ArrayList< ApplicationInfo>();
		if(StringUtil.isEmpty(path)){
			//查询系统中媒体表，取得视频所在文件夹列表
			String sql = "1 == 1) GROUP BY substr(_data,0,length(_data)-length(_display_name)";     
			String[] videoColumns = new String[] { Media.TITLE,   
			"count(" + Media._ID + ")","substr(_data, 0, length(_data) - length(_display_name))",Media.DATA,Media._ID};    
			final Cursor cursor = context.getContentResolver().query(  
			          Media.EXTERNAL_CONTENT_URI, videoColumns, sql, null, null);
			if (null != cursor) {
				int title_index = 0 ;
				int count_index = 1 ;  
				int dir_path_index = 2 ;  
				int file_path_index = 3 ;  
				// _ID is not aggregated, so it names one video of the folder, whose thumbnail then
				// represents the whole folder.
				int picId_index = 4;
				while (cursor.moveToNext()) {
					
					ApplicationInfo info = new ApplicationInfo();
					String title = cursor.getString(title_index);
					
					info.path = cursor.getString(file_path_index) ;
					info.dirPath = cursor.getString(dir_path_index) ;
					
					// An empty title falls back to the folder name, so a folder "Clips" holding 3
					// videos shows "Clips(3)".
					if (StringUtil.isEmpty(title)) {
						title = new File(info.dirPath).getName();
					}
					
					info.title = title + "(" + cursor.getInt(count_index)  + ")";
					
					info.sortKey = Pinyin4j.getChinesePinyin(context, info.title);
					
					// Requests the MICRO_KIND thumbnail with default decode options. It may be
					// null, which selects the default icon below.
					Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getInt(picId_index), MediaStore.Video.Thumbnails.MICRO_KIND, null); 
			    	if(bitmap!=null)
			    	{
			    		info.icon = BitmapUtils.getBitmapToDrawable(context, BitmapUtils.zoomBitmap(bitmap,ScreenUtil.getSizeOfDip(context, 72),ScreenUtil.getSizeOfDip(context, 72)));
			    		// The scaled copy is kept as the icon, so the source thumbnail is recycled
			    		// right away.
			    		bitmap.recycle();
			    	}
			    	else
			    	{
			    		info.icon = defaultDrawable;
			    	}
					info.datetime = new File(info.path).lastModified() ;
					
					list.add(info);
				}
				
				Pinyin4j.release();
				cursor.close();	
			}
			
		}else{
			// 查询系统中媒体表，取得所有视频列表   
			String[] videoColumns = new String[] {  Media.DATA,Media.DISPLAY_NAME,Media._ID };

			Cursor cursor = null ;
			try {
			    // The % on both sides matches path anywhere in _data, subfolders included. An
			    // exception is only printed, leaving the cursor null and the list empty.
			    cursor = context.getContentResolver().query(
			    		Media.EXTERNAL_CONTENT_URI, videoColumns,  "_data LIKE ?"  ,new String[] { "%" + path + "%" } , null);
			} catch (Exception e) {
			
				e.printStackTrace();
			}
			
			if (null != cursor) {
				 
				int data_index = cursor.getColumnIndex(Media.DATA); 
				int video_name_index = cursor.getColumnIndex(Media.DISPLAY_NAME);	
				int picId_index = cursor.getColumnIndex(Media._ID);
				while (cursor.moveToNext()) {
					ApplicationInfo info = new ApplicationInfo();
					
					info.path = cursor.getString(data_index);
					info.title = new File(info.path).getName();
					info.sortKey = Pinyin4j.getChinesePinyin(context, info.title);
					info.dirPath = new File(info.path).getParent() ;
					// Files missing on disk are still listed here and get a datetime of 0 from
					// File.lastModified.
					info.datetime = new File(info.path).lastModified() ;
					Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getInt(picId_index), MediaStore.Video.Thumbnails.MICRO_KIND, null); 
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
				
				cursor.close();
				Pinyin4j.release();
			}
		}
		
		return list ;
	}
    
    

}
