package com.melsarel.base.utils.download;

import android.content.Context;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 下载文件：缓存文件（文件名+".tmp"）、进度文件（文件名+".prog"，两个long：已下载字节与总长度）、
 * 完成后改名，以及数据库中的记录
 */
public class DownloadFileUtil {

	private static final String CACHE_SUFFIX = ".tmp";

	private static final String PROGRESS_SUFFIX = ".prog";

	/**
	 * 下载目录：SD卡的 txtw/download，无SD卡时为应用私有目录下的 download
	 */
	public static File getFileCacheDir(Context context) {
		File dir = FileUtil.isSdcardMounted() ? FileUtil.getRootFolder("txtw/download")
				: new File(context.getFilesDir(), "download");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 自动选择保存位置时，补上保存目录和文件名（取url的最后一段）
	 */
	private static void choosePath(Context context, DownloadEntity entity) {
		if (entity.getAutoChooseFilePath() != DownloadTask.AUTO_CHOOSE_FILE_PATH) {
			return;
		}
		if (StringUtil.isEmpty(entity.getSaveDirPath())) {
			File dir = entity.getIsMemory() == DownloadTask.ISMEMORY ? new File(context.getFilesDir(), "download")
					: getFileCacheDir(context);
			entity.setSaveDirPath(dir.getAbsolutePath());
		}
		if (StringUtil.isEmpty(entity.getSaveFileName())) {
			String url = entity.getUrl();
			String name = url.substring(url.lastIndexOf('/') + 1);
			int query = name.indexOf('?');
			name = query >= 0 ? name.substring(0, query) : name;
			entity.setSaveFileName(StringUtil.isEmpty(name) ? StringUtil.MD5Encode(url) : name);
		}
	}

	/**
	 * 保存（或读回已有的）下载记录
	 */
	public static void saveDownloadEntity(Context context, DownloadEntity entity) {
		choosePath(context, entity);
		new DownloadDao(context).saveDownloadEntity(entity);
	}

	public static void updateDownloadState(Context context, DownloadEntity entity) {
		new DownloadDao(context).updateDownloadState(entity);
	}

	private static File getCacheFile(DownloadEntity entity) {
		return new File(entity.getSaveDirPath(), entity.getSaveFileName() + CACHE_SUFFIX);
	}

	public static File getProgressFile(DownloadEntity entity) {
		return new File(entity.getSaveDirPath(), entity.getSaveFileName() + PROGRESS_SUFFIX);
	}

	/**
	 * 准备缓存文件；剩余空间不够放下余下的内容时为null
	 */
	public static File createFileCache(Context context, DownloadEntity entity) throws IOException {
		choosePath(context, entity);
		File dir = new File(entity.getSaveDirPath());
		dir.mkdirs();
		File cache = getCacheFile(entity);
		long need = entity.getWebFileLength() - (cache.exists() ? cache.length() : 0);
		if (dir.exists() && dir.getUsableSpace() < need) {
			return null;
		}
		cache.createNewFile();
		return cache;
	}

	/**
	 * 已下载的字节数（读进度文件），无缓存文件时为0
	 */
	public static long getDownloadFileLength(Context context, DownloadEntity entity) {
		if (StringUtil.isEmpty(entity.getSaveDirPath()) || StringUtil.isEmpty(entity.getSaveFileName())) {
			return 0;
		}
		File progress = getProgressFile(entity);
		if (!getCacheFile(entity).exists() || !progress.exists() || progress.length() < 8) {
			return 0;
		}
		try (RandomAccessFile raf = new RandomAccessFile(progress, "r")) {
			return raf.readLong();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 下载完成：缓存文件改为正式文件名，删去进度文件
	 */
	public static boolean renameFileCache(DownloadEntity entity) {
		File target = new File(entity.getSaveDirPath(), entity.getSaveFileName());
		target.delete();
		boolean renamed = getCacheFile(entity).renameTo(target);
		if (renamed) {
			getProgressFile(entity).delete();
		}
		return renamed;
	}

	/**
	 * 删除任务的所有文件（缓存、进度和已完成的文件）
	 */
	public static void deleteFileCache(DownloadEntity entity) {
		if (StringUtil.isEmpty(entity.getSaveDirPath()) || StringUtil.isEmpty(entity.getSaveFileName())) {
			return;
		}
		getCacheFile(entity).delete();
		getProgressFile(entity).delete();
		new File(entity.getSaveDirPath(), entity.getSaveFileName()).delete();
	}

	/**
	 * 百分比 0-100
	 */
	public static int calculateProgressPercentage(long downloaded, long total) {
		return total <= 0 ? 0 : (int) (downloaded * 100 / total);
	}
}
