/*
 * Provides file-system helpers for locally stored study books: extracting zip packages, finding a
 * named file under a folder tree, renaming folders whose names hold CJK ideographs, registering
 * found books in a BookInfoDao, mapping names to grade ids and decoding percent escapes.
 * getEnglisthPath combines two of them. It renames folders with showAllFile before playFlash
 * searches, because playFlash ignores any match whose absolute path holds such characters.
 * playFlash keeps its result in the shared static field path, which every call resets.
 */
package com.lanveno.study.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class MyFileUtil {
	/**
	 * Holds the latest playFlash result; every playFlash call, including each recursive one, first
	 * sets it to null.
	 */
	public static String path = null;

	/**
	 * Entry names are read as GBK. Each entry's target is checked to lie under destinationPath
	 * before anything is written. The first entry that escapes closes the archive and aborts with
	 * ZipException, and entries already extracted stay in place.
	 */
	public static void unZipFile(String sourceFileName, String destinationPath)
			throws IOException, FileNotFoundException, ZipException {
		
		ZipFile zf = new ZipFile(sourceFileName,"GBK");
		for (Enumeration entries = zf.getEntries(); entries.hasMoreElements();) {
			ZipEntry zipEntry = (ZipEntry) entries.nextElement();
			String zipEntryName = zipEntry.getName();
			String filePath = destinationPath + "/" + zipEntryName;
			if (!isInsideDir(destinationPath, filePath)) {
				zf.close();
				throw new ZipException("Entry is outside of the target dir: "
						+ zipEntryName);
			}
			if (zipEntry.isDirectory()) {
				File decompressDir = new File(filePath);
				if (!decompressDir.exists()) {
					decompressDir.mkdirs();
				}
				continue;
			}
			// Parent folders of a file entry are created even when the archive has no directory
			// entry for them.
			String fileDir = filePath.substring(0, filePath.lastIndexOf("/"));
			File fileDirFile = new File(fileDir);
			if (!fileDirFile.exists()) {
				fileDirFile.mkdirs();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(destinationPath + "/" + zipEntryName));
			BufferedInputStream bis = new BufferedInputStream(
					zf.getInputStream(zipEntry));
			// Copies the entry in 1024-byte chunks until read returns -1.
			byte[] readContent = new byte[1024];
			int readCount = bis.read(readContent);
			while (readCount != -1) {
				bos.write(readContent, 0, readCount);
				readCount = bis.read(readContent);
			}
			bos.close();
		}
		zf.close();
	}

	private static boolean isInsideDir(String baseDir, String filePath)
			throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		// The separator is appended before the prefix test so that a sibling such as /data/outside
		// does not count as inside /data/out. Canonical paths resolve .. segments, so
		// /data/out/../x becomes /data/x and fails the test.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
	
	/**
	 * Renaming must run first. After it, playFlash can return files that sat in CJK-named folders,
	 * since those paths no longer contain such characters unless a rename failed.
	 */
	public static String getEnglisthPath(File file, String findFilename, int id,
			Context c) {
		showAllFile(file, id, c);
		String absulote = playFlash(file, findFilename);
		return absulote;
	}

	public static String playFlash(File file, String findFilename) {
		path = null;
		File[] fs = file.listFiles();
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isDirectory()) {
					// 递归调用会重置 path，保留已找到的结果
					String found = path;
					try {
						playFlash(fs[i], findFilename);
					} catch (Exception e) {

					}
					// Only a match found inside the subdirectory replaces the earlier one, so the
					// last match in listing order wins. An exception from a subdirectory is
					// ignored, and the earlier result is kept.
					if (path == null) {
						path = found;
					}
				} else {
					if (fs[i].getName().equals(findFilename)) {
						// A file with the right name is skipped when any part of its absolute
						// path, parent folders included, contains a CJK ideograph.
						if (!isChineseChar(fs[i].getAbsolutePath())) {
							path = fs[i].getAbsolutePath();
						}
					}
				}
			}
		} else {
			// A plain file, or a folder that cannot be listed, gives null.
			path = null;
		}
		return path;
	}

	public static boolean isChineseChar(String str) {
		boolean temp = false;
		// Matches one character in U+4E00 to U+9FA5 of the CJK Unified Ideographs block; one such
		// character anywhere makes the result true.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			temp = true;
		}
		return temp;
	}

	/**
	 * Each CJK-named folder is renamed to the id within its parent. Traversal then continues into
	 * the new name, or into the old one when renameTo fails. Files are left as they are, and c is
	 * not used.
	 */
	public static void showAllFile(File file, int id, Context c) {
		File[] fs = file.listFiles();
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isDirectory()) {
					String name = fs[i].getName();
					File dirFile = fs[i];
					if (isChineseChar(name)) {
						File renamed = new File(fs[i].getParent() + "/" + id);
						if (fs[i].renameTo(renamed)) {
							dirFile = renamed;
						}
					}
					try {
						showAllFile(dirFile, id, c);
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * If the folder is missing, it is created and an empty list is returned without touching the
	 * database. Otherwise every subfolder holding index.xml, and every file whose last
	 * underscore-separated part is Dat.zip, is added to sqlDatabase with its listing index as book
	 * id. The returned list is whatever getBookInfoList(-1) then yields, not just these entries.
	 */
	public static List<BookInfoEntity> scanLocalCoach(BookInfoDao sqlDatabase,
			String filepath) {
		List<BookInfoEntity> list = new ArrayList<BookInfoEntity>();
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();
			return list;
		} else {
			BookInfoEntity entity = null;
			File[] files = file.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					File indexFile = new File(files[i].getAbsolutePath()
							+ "/index.xml");
					if (indexFile.exists()) {
						entity = new BookInfoEntity();
						entity.setBookId(i);
						entity.setBookName(files[i].getName());
						entity.setGradeId(getGradeId(files[i].getName()));
						entity.setFilePath(files[i].getAbsolutePath());
						sqlDatabase.addBookInfoEntity(entity);
					}
				} else if (files[i].isFile()) {
					String temp=files[i].getName();
					// For Algebra_Dat.zip the parts are Algebra and Dat.zip, so the book name is
					// Algebra. For A_B_Dat.zip only A is kept, and a file named just Dat.zip gets
					// Dat.zip as its name.
					String []str=temp.split("_");
					if ("Dat.zip".equals(str[str.length-1])) {
						String bookName=URLDecoder.decode(str[0]);
						entity = new BookInfoEntity();
						entity.setBookId(i);
						entity.setBookName(bookName);
						entity.setGradeId(getGradeId(bookName));
						entity.setZipPath(filepath + "/" + files[i].getName());
						// Zip books get a zip path and a null file path, while folder books get
						// only a file path.
						entity.setFilePath(null);
						sqlDatabase.addBookInfoEntity(entity);
					}
				}
			}
			list = sqlDatabase.getBookInfoList(-1);
		}
		return list;
	}

	/**
	 * Tests the name against the grade markers in the order listed and returns the first hit, or
	 * -1 when none matches. A name containing both the marker for 10 and the one for 13 gets 10.
	 */
	private static int getGradeId(String gradeName) {
		int gradeId = -1;
		if (gradeName.contains("一年级")) {
			gradeId = 1;
		} else if (gradeName.contains("二年级")) {
			gradeId = 2;
		} else if (gradeName.contains("三年级")) {
			gradeId = 3;
		} else if (gradeName.contains("四年级")) {
			gradeId = 4;
		} else if (gradeName.contains("五年级")) {
			gradeId = 5;
		} else if (gradeName.contains("六年级")) {
			gradeId = 6;
		} else if (gradeName.contains("七年级")) {
			gradeId = 7;
		} else if (gradeName.contains("八年级")) {
			gradeId = 8;
		} else if (gradeName.contains("九年级")) {
			gradeId = 9;
		} else if (gradeName.contains("高一")) {
			gradeId = 10;
		} else if (gradeName.contains("高二")) {
			gradeId = 11;
		} else if (gradeName.contains("高三")) {
			gradeId = 12;
		} else if (gradeName.contains("必修")) {
			gradeId = 13;
		} else if (gradeName.contains("选修")) {
			gradeId = 14;
		}
		return gradeId;
	}

	/**
	 * Each '%' consumes the next two characters as one escape. A run of escapes is decoded
	 * together, so a character of several UTF-8 bytes comes out whole. A '%' without two
	 * characters after it and all other characters are copied unchanged.
	 */
	public static String decodeUrl(String input) {
		Log.e("sadad", input);
		StringBuilder ret = new StringBuilder();

		for (int i = 0, len = input.length(); i < len; i++) {
			char c = input.charAt(i);
			if('%' == c && i + 2 < len){
				// Trace for a%41%42b: at i=1, end moves 1, 4, 7 and stops at b. So %41%42 is
				// decoded together to AB, i becomes 6, and the result is aABb.
				int end = i;
				while (end + 2 < len && input.charAt(end) == '%') {
					end += 3;
				}
				String str = input.substring(i, end);
				Log.e("sadad", URLDecoder.decode(str));
				ret.append(URLDecoder.decode(str));
				i = end - 1;
			}else{
				ret.append(c);
			}
		}
		return ret.toString();
	}
	
	/**
	 * Returns the running device's API level from Build.VERSION.SDK_INT.
	 */
	public static int getSDKVersion(){
		return Build.VERSION.SDK_INT;
	}
}
