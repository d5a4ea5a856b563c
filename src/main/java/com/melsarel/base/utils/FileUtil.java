package com.melsarel.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 文件工具
 */
public class FileUtil {

	/** getFileOrFilesSize 的单位：1 B，2 KB，3 MB，4 GB */
	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储根目录下的文件夹（不创建）
	 */
	public static File getRootFolder(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * 文件存在且不为空目录
	 */
	public static boolean isHashFile(File file) {
		return file != null && file.exists() && (!file.isDirectory() || file.list() != null && file.list().length > 0);
	}

	public static boolean isHashFile(String path) {
		return !StringUtil.isEmpty(path) && isHashFile(new File(path));
	}

	public static boolean isPicture(String path) {
		return path != null && path.toLowerCase(Locale.getDefault()).matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$");
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void DeleteFile(Context context, File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				DeleteFile(context, child);
			}
		}
		file.delete();
	}

	/**
	 * 复制文件，rewrite为false且目标已存在时不复制
	 */
	public static boolean copyfile(File from, File to, boolean rewrite) {
		if (!from.exists() || !from.isFile() || (to.exists() && !rewrite)) {
			return false;
		}
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			copy(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * 把raw资源写到应用私有文件目录下的fileName
	 */
	public static boolean writeFileToMemory(Context context, int rawId, String fileName) {
		try (InputStream in = context.getResources().openRawResource(rawId);
				OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			copy(in, out);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 文件内容的Base64串
	 */
	public static String getFileDataStr(String path) {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		try (InputStream in = new FileInputStream(file)) {
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
				off += n;
			}
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 文件或目录的大小，按sizeType换算
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		long size = getSize(new File(path));
		switch (sizeType) {
		case SIZETYPE_KB:
			return size / 1024.0;
		case SIZETYPE_MB:
			return size / 1024.0 / 1024.0;
		case SIZETYPE_GB:
			return size / 1024.0 / 1024.0 / 1024.0;
		default:
			return size;
		}
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * 已挂载的外部存储根目录，没有时为null
	 */
	public static String[] getExternalStorageDirectory(Context context) {
		List<String> paths = new ArrayList<String>();
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir == null) {
					continue;
				}
				String path = dir.getAbsolutePath();
				int index = path.indexOf("/Android/data/");
				paths.add(index > 0 ? path.substring(0, index) : path);
			}
		}
		return paths.isEmpty() ? null : paths.toArray(new String[paths.size()]);
	}

	/**
	 * 存储的总容量（如"7.8 GB"），无法读取时为"0"
	 */
	public static String getExternalStorageSize(Context context, String path) {
		try {
			StatFs stat = new StatFs(path);
			long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
			return total > 0 ? Formatter.formatFileSize(context, total) : "0";
		} catch (Exception e) {
			return "0";
		}
	}

	public static void writeLogtoSdcard(String tag, String msg, boolean append) {
		FileLogUtil.writeLogtoSdcard(tag, msg, append);
	}

	/**
	 * 把日志写到外部存储 txtw/log/&lt;tag&gt;.log，在单独的线程中写
	 */
	public static class FileLogUtil {

		private static FileLogUtil instant;

		private final ExecutorService executor = Executors.newSingleThreadExecutor();

		public static synchronized FileLogUtil getInstant() {
			if (instant == null) {
				instant = new FileLogUtil();
			}
			return instant;
		}

		public static void writeLogtoSdcard(String tag, String msg) {
			writeLogtoSdcard(tag, msg, true);
		}

		/**
		 * @param append true 追加到日志文件，false 覆盖
		 */
		public static void writeLogtoSdcard(final String tag, final String msg, final boolean append) {
			if (!isSdcardMounted()) {
				return;
			}
			final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + " " + msg + "\n";
			try {
				getInstant().executor.execute(new Runnable() {
					@Override
					public void run() {
						File dir = getRootFolder("txtw/log");
						dir.mkdirs();
						try (FileWriter writer = new FileWriter(new File(dir, tag + ".log"), append)) {
							writer.write(line);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				// 已关闭时不再写
			}
		}

		/**
		 * 写完已提交的日志后关闭
		 */
		public void shutdownAndAwaitTermination() {
			executor.shutdown();
			try {
				executor.awaitTermination(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
