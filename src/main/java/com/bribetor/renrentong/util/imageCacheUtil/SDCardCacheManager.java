/*
 * Keeps downloaded images as files in a fixed directory on external storage and tracks them in an
 * in-memory list with a running byte total, capped at 10 MB. getManager builds the single
 * instance, which rescans files already in the directory. The add methods fetch a URL over HTTP,
 * write the body to a file, record it, and call clear() once the total exceeds the cap. The get
 * methods find a recorded entry and decode the matching file into a Bitmap. A static storage
 * level, set from free space, can block further adds.
 */
package com.bribetor.renrentong.util.imageCacheUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

class SDCardCacheManager implements ICacheManager {
	
	private static final String TAG = "SDCardCacheManager";
	/**
	 * Free-space levels ranked in order; adds are refused only at LEVEL_NOTSAFE, the highest.
	 */
	private static final int LEVEL_SAFE = 1;
	private static final int LEVEL_MAY_NOTSAFE = 2;
	private static final int LEVEL_NOTSAFE = 3;
	private static int LEVEL = LEVEL_SAFE;
	
	// sd卡缓存管理器
	private static SDCardCacheManager manager;
	/**
	 * Cache directory, shared by every method; it must be set before the constructor runs.
	 */
	private static File file;
	private static long CAPACITY;
	/**
	 * Sum of the lengths of the files in cachedList; clear() subtracts what it deletes.
	 */
	private long currentSize;
	// 已缓存文件的集合 
	private List<CachedFile> cachedList = new ArrayList<CachedFile>();
	
	/**
	 * Lazily creates the single manager. It returns null, and keeps retrying on later calls, while
	 * external storage is not mounted; file and CAPACITY are assigned first because the
	 * constructor reads file.
	 */
	static SDCardCacheManager getManager()
	{
		if (manager == null)
		{
			String status = Environment.getExternalStorageState();
			if (!status.equals(Environment.MEDIA_MOUNTED))
			{
				System.out.println("SDCard不存在或者尚未申请sdcard读写权限!");
			}
			else
			{
				System.out.println("sdcard:" + Constants.EXT_PATH);
				String dir = Environment.getExternalStorageDirectory().toString();
				file = new File(dir + "/stuphone/imagephoto");
				// 缓存空间大小为10mb
				CAPACITY = 10485760 ;
				manager = new SDCardCacheManager();
			}
		}
		return manager;
	}
	
	/**
	 * Creates the directory if it is absent, otherwise rebuilds cachedList and currentSize from
	 * the plain files already in it.
	 */
	private SDCardCacheManager()
	{
		if (!file.exists())
		{
			file.mkdir();
		}
		else
		{
			File files[] = file.listFiles();
			for (File f : files)
			{
				if (f.isFile())
				{
					// 缓存列表中加入新文件
					CachedFile cachedFile = new CachedFile(f.getName()
						, f.length(), f.lastModified());
					// 更新当前缓存大小
					currentSize += f.length();
					cachedList.add(cachedFile);
				}
			}
		}
	}
	
	@Override
	public boolean addCacheBitmap(String key, Bitmap bitmap){
		InputStream input = null;
		FileOutputStream fos = null;
		if(LEVEL > LEVEL_MAY_NOTSAFE) {
			System.out.println("外设存储不足， 暂不保存缓存");
			return false;
		}
		File f = new File(file,key.substring(key.lastIndexOf("/")+1,key.lastIndexOf(".")+1));
		if(f.exists()){            // 如果是文件存在，返回true并更新
			return true;
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(key);
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(5 * 1000);  
			conn.setRequestMethod("GET");  
			
			if(conn.getResponseCode()==200)
			{
				// Recreates the directory with mkdirs and an empty target file before streaming,
				// so the write works even if the directory was removed after startup.
				if(!f.exists()){
					System.out.println("sdcard:" + Constants.EXT_PATH);
					String dir = Environment.getExternalStorageDirectory().toString();
					file = new File(dir + "/stuphone/imagephoto");
					file.mkdirs();
					CAPACITY = 10485760 ;
					f = new File(file,key.substring(key.lastIndexOf("/")+1,key.lastIndexOf(".")+1));
					if(!f.exists()){
						f.createNewFile();
					}				
				}
				fos = new FileOutputStream(f);
				input = conn.getInputStream();
				byte[] buffer = new byte[1024];  
				int len = 0; 
				while((len=input.read(buffer))!=-1) {
					fos.write(buffer,0,len);
				}	
				input.close();
				fos.close();
			}
			// Runs even when the response was not 200; f.length() is then 0 for a missing file.
			currentSize += f.length();
			System.out.println("sdcard111"+f);
			CachedFile cachedFile = new CachedFile(f.getName()
				, f.length(), f.lastModified());
			cachedList.add(cachedFile);
			// Free space is re-measured only once the level has left LEVEL_SAFE.
			if(LEVEL > LEVEL_SAFE) {
				updateExternalLevel();
			}
			if(currentSize>CAPACITY)
			{
				clear();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
				if(fos!=null){
					try {
						fos.close();
						System.out.println("sd流关闭成功");
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
				if(input!=null){
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(conn!=null){
					conn.disconnect();
				}
			}
		// Returns false only when storage is too low; download errors are caught, so any other
		// path returns true.
		return true;
	}

	@Override
	public Bitmap getCacheBitmapByKey(String key) {
		Bitmap bname = null;
		// Drops the extension dot, so "pic" is searched for with contains, while the file opened
		// is still "pic.".
		String key1 = key.substring(key.lastIndexOf("/")+1,key.lastIndexOf("."));
		for(CachedFile cf:cachedList){
			if(cf.getName().contains(key1)){
				File f = new File(file,key.substring(key.lastIndexOf("/")+1,key.lastIndexOf(".")+1));
				if(f.exists()){
					// Touching the modification time marks the file as recently used on disk.
					f.setLastModified(System.currentTimeMillis());
					Bitmap temp = BitmapFactory.decodeFile(f.getAbsolutePath());
					System.out.println("sdcard命中:"+key+"============"+temp);
					bname = temp;
				}
				break;
			}
		}
		return bname;
	}
	
	@Override
	public void remove(String key){
		if(key==null){
			System.out.println("key不能为空");
		}
	}

	/**
	 * Sorts by CachedFile's natural order, then deletes from index size*2/3 to the end; with 9
	 * entries, indices 6, 7 and 8 go, and their lengths come off currentSize.
	 */
	@Override
	public void clear() {
		// 按上次访问的时间从小到大由小到大排序
		Collections.sort(cachedList);
		// 开始清理第2/3部分的缓存文件
		int start = cachedList.size() * 2 / 3;
		// 实例化一个列表迭代器
		ListIterator<CachedFile>it=cachedList.listIterator(start);
		while(it.hasNext())
		{
			CachedFile cachedFile = it.next();
			System.out.println("清理文件" + cachedFile.getName());
			new File(file, cachedFile.getName()).delete();
			currentSize -= cachedFile.getLength();
			it.remove();
		}
	}
	
	/**
	 * Exact name match against cachedList; returns the CachedFile or null.
	 */
	public Object getCacheFileByKey(String key)
	{
		Object object = null;
		for(CachedFile cf:cachedList){
			if(cf.getName().equals(key)){
				object = cf;
				break;
			}
		}
		return object;
	}
	
	public void updateExternalLevel() {
		StatFs fs = new StatFs(Constants.EXT_PATH);
		int block = fs.getAvailableBlocks();
		int size = fs.getBlockSize();
		
		// Widening to long before multiplying keeps the product from overflowing int; 10000 blocks
		// of 4096 bytes give 40960000 bytes.
		long availByte = (long) block * size;
		Log.i(TAG, "availByte = " + availByte );
		// Above 30 MB free is safe, above 5 MB may be unsafe, and anything less is not safe.
		if(availByte > 30 * 1024 * 1024) {
			LEVEL = LEVEL_SAFE;
		} else if(availByte > 5 * 1024 * 1024) {
			LEVEL = LEVEL_MAY_NOTSAFE;
		} else {
			LEVEL = LEVEL_NOTSAFE;
		}
		
	}

	@Override
	public boolean addCacheBitmapByVideo(String key, Bitmap bitmap) {
		InputStream input = null;
		FileOutputStream fos = null;
		if(LEVEL > LEVEL_MAY_NOTSAFE) {
			System.out.println("外设存储不足， 暂不保存缓存");
			return false;
		}
		// Uses the last 32 characters of the key as the file name, so keys shorter than 32
		// characters make substring throw.
		File f = new File(file,key.substring(key.length()-32,key.length()));
		if(f.exists()){            // 如果是文件存在，返回true并更新
			return true;
		}
		try {
			URL url = new URL(key);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(5 * 1000);  
			conn.setRequestMethod("GET");  
			
			if(conn.getResponseCode()==200)
			{
				if(!f.exists()){
					System.out.println("sdcard:" + Constants.EXT_PATH);
					String dir = Environment.getExternalStorageDirectory().toString();
					file = new File(dir + "/stuphone/imagephoto");
					file.mkdirs();
					CAPACITY = 10485760 ;
					f = new File(file,key.substring(key.length()-32,key.length()));
					if(!f.exists()){
						f.createNewFile();
					}				
				}
				fos = new FileOutputStream(f);
				input = conn.getInputStream();
				byte[] buffer = new byte[1024];  
				int len = 0; 
				while((len=input.read(buffer))!=-1) {
					fos.write(buffer,0,len);
				}	
				input.close();
				fos.close();
			}
			currentSize += f.length();
			System.out.println("sdcard111"+f);
			// The entry is recorded under the whole key, which still ends with the 32-character
			// file name that getCacheBitmapByVideoKey searches for with contains.
			CachedFile cachedFile = new CachedFile(key
				, f.length(), f.lastModified());
			cachedList.add(cachedFile);
			if(LEVEL > LEVEL_SAFE) {
				updateExternalLevel();
			}
			if(currentSize>CAPACITY)
			{
				clear();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
				if(fos!=null){
					try {
						fos.close();
						System.out.println("sd流关闭成功");
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
			}
		return true;
	}

	@Override
	public Bitmap getCacheBitmapByVideoKey(String key) {
		Bitmap bname = null;
		String key1 = key.substring(key.length()-32,key.length());
		for(CachedFile cf:cachedList){
			if(cf.getName().contains(key1)){
				File f = new File(file,key.substring(key.length()-32,key.length()));
				if(f.exists()){
					f.setLastModified(System.currentTimeMillis());
					Bitmap temp = BitmapFactory.decodeFile(f.getAbsolutePath());
					System.out.println("sdcard命中:"+key+"============"+temp);
					bname = temp;
				}
				break;
			}
		}
		return bname;
	}
}
