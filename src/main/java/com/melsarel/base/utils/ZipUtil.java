package com.melsarel.base.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip文件
 */
public class ZipUtil {

	private static ZipUtil zipUtil;

	public static synchronized ZipUtil getInstance() {
		if (zipUtil == null) {
			zipUtil = new ZipUtil();
		}
		return zipUtil;
	}

	/**
	 * 把zipPath解压到目录outPath下，保持其中的目录结构
	 */
	public void unzip(String zipPath, String outPath) throws IOException {
		File outDir = new File(outPath);
		outDir.mkdirs();
		String canonicalOut = outDir.getCanonicalPath() + File.separator;
		try (ZipFile zipFile = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(outDir, entry.getName());
				// 不允许解压到目标目录之外
				if (!target.getCanonicalPath().startsWith(canonicalOut)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (InputStream in = zipFile.getInputStream(entry);
						OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				}
			}
		}
	}
}
