/*
 * Lists audio from the external MediaStore as ApplicationInfo entries: with an empty path it
 * returns one entry per folder that holds audio, otherwise one entry per audio file whose stored
 * path contains the given text. Both branches fill path, dirPath, title, a pinyin sort key built
 * from the title, the icon loaded once in the constructor and the file's last-modified time. After
 * the loop they release Pinyin4j and close the cursor. A null cursor gives an empty list.
 */
package com.pelmetia.txtw.launcher.util.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore.Audio.Media;

import com.melsarel.school.util.MediaProviderInterface;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.child.R;
import com.melsarel.library.entity.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioProvider implements MediaProviderInterface {
	private Context context;
	Drawable defaultMusicBg =  null ;
    
    public AudioProvider(Context context){
    	this.context = context ;
    	// Every returned entry shares this one drawable, loaded once here.
    	defaultMusicBg =  context.getResources().getDrawable(R.drawable.ic_media); 
    }
	@Override
	public List<?> getList(String path) {
		List<ApplicationInfo> list = new ArrayList< ApplicationInfo>();
		if(StringUtil.isEmpty(path)){
			//查询系统中媒体表，取得音乐所在文件夹列表
				String sql = "1 == 1) GROUP BY substr(_data,0,length(_data)-length(_display_name)";     
				String[] audioColumns = new String[] { Media.TITLE,   
				"count(" + Media._ID + ")","substr(_data, 0, length(_data) - length(_display_name))",Media.DATA};    
				final Cursor cursor = context.getContentResolver().query(  
				          Media.EXTERNAL_CONTENT_URI, audioColumns, sql, null, null);
				if (null != cursor) {
					 // These fixed positions follow the order of audioColumns above; reordering
					 // that array means changing them too.
					 int title_index = 0 ;
					 int count_index = 1 ;  
					 int dir_path_index = 2 ;  
					 int file_path_index = 3 ;  
					while (cursor.moveToNext()) {
						
						ApplicationInfo info = new ApplicationInfo();
						
						info.path = cursor.getString(file_path_index) ;
						info.dirPath = cursor.getString(dir_path_index) ;
						
						String title = cursor.getString(title_index);
						if (StringUtil.isEmpty(title)) {
							title = new File(info.dirPath).getName();
						}
						// A folder row titled "Song" with 12 files becomes "Song(12)". When the
						// title is empty, the folder's own name is used before the count is added.
						info.title = title + "(" + cursor.getInt(count_index) + ")";
						info.sortKey = Pinyin4j.getChinesePinyin(context,info.title);
						
						info.icon = defaultMusicBg; 
						
						// File.lastModified returns 0 when the file no longer exists on disk, so
						// such entries get a datetime of 0.
						info.datetime = new File(info.path).lastModified() ;
						
						list.add(info);
					}
					cursor.close();	
					Pinyin4j.release();
				}
				
		}else{
			// 查询系统中媒体表，取得所有音乐列表   
			String[] audioColumns = new String[] { Media.DATA, Media.DISPLAY_NAME };
			Cursor cursor = null ;
			try {
				// The LIKE pattern wraps path in %, so it matches the text anywhere in _data,
				// including files in subfolders. A failing query is only printed, which leaves the
				// cursor null and the returned list empty.
				cursor = context.getContentResolver().query(
				           Media.EXTERNAL_CONTENT_URI, audioColumns, "_data LIKE ?" , new String[] { "%" + path + "%" }, null);
			} catch (Exception e) {
			
				e.printStackTrace();
			}
			
			if (null != cursor) {
				 
				int data_index = cursor.getColumnIndex(Media.DATA);
				int picname_index = cursor.getColumnIndex(Media.DISPLAY_NAME); 
				
				while (cursor.moveToNext()) {
					ApplicationInfo info = new ApplicationInfo();
					
					info.path = cursor.getString(data_index);
					info.title = new File(info.path).getName();
					info.sortKey = Pinyin4j.getChinesePinyin(context, info.title);
					info.dirPath = new File(info.path).getParent() ;
					info.datetime = new File(info.path).lastModified() ;
					info.icon = defaultMusicBg;  
					list.add(info);
				}
				Pinyin4j.release();
				cursor.close();
			}
		}
		return list ;
	}

}
