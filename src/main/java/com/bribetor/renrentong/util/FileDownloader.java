package com.bribetor.renrentong.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把远程文件下载到本地目录；文件长度已知时分成 threadNum 段下载
 */
public class FileDownloader {
	/** 下载进度 */
	public interface DownloadProgressListener {
		void onDownloadSize(int size);
	}

	private final Context context;
	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	private int downloadSize;

	public FileDownloader(Context context, String downloadUrl, String fileSaveDir, String fileName,
			int threadNum) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.saveFile = new File(fileSaveDir, fileName);
		this.threadNum = threadNum < 1 ? 1 : threadNum;
	}

	public File getFile() {
		return saveFile;
	}

	/** 下载完成返回已下载的字节数 */
	public int download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(10 * 1000);
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			throw new IOException("server response code " + conn.getResponseCode());
		}
		int length = conn.getContentLength();
		saveFile.getParentFile().mkdirs();
		File temp = new File(saveFile.getPath() + ".tmp");
		if (length <= 0 || threadNum == 1) {
			copy(conn.getInputStream(), temp, 0, listener);
			conn.disconnect();
		} else {
			conn.disconnect();
			java.io.RandomAccessFile raf = new java.io.RandomAccessFile(temp, "rw");
			try {
				raf.setLength(length);
			} finally {
				raf.close();
			}
			int block = (length + threadNum - 1) / threadNum;
			for (int i = 0; i < threadNum; i++) {
				int start = i * block;
				int end = Math.min(length, start + block) - 1;
				if (start > end) {
					break;
				}
				HttpURLConnection part = (HttpURLConnection) new URL(downloadUrl).openConnection();
				part.setRequestProperty("Range", "bytes=" + start + "-" + end);
				if (part.getResponseCode() == 200) {
					// 服务器不支持分段：整份写入
					copy(part.getInputStream(), temp, 0, listener);
					part.disconnect();
					break;
				}
				copy(part.getInputStream(), temp, start, listener);
				part.disconnect();
			}
		}
		if (saveFile.exists()) {
			saveFile.delete();
		}
		temp.renameTo(saveFile);
		return downloadSize;
	}

	private void copy(InputStream in, File file, long offset, DownloadProgressListener listener)
			throws IOException {
		java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw");
		try {
			out.seek(offset);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				downloadSize += n;
				if (listener != null) {
					listener.onDownloadSize(downloadSize);
				}
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
