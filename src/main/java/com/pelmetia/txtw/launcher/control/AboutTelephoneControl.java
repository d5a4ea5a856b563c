/*
 * Collects device and account details as display strings: a device identifier, an installed
 * package's version name, the login name and bound phone from helper utilities, the CPU line from
 * /proc/cpuinfo, total RAM from /proc/meminfo, and storage sizes from StatFs. The storage methods
 * build on one another. getTotalMemorySize sums the per-volume byte counts from
 * getExternalStorageSize, and showTotalMemorySize falls back to the free space of /data when no
 * external paths are returned. Byte counts become readable text through Formatter.formatFileSize,
 * and no state is kept between calls.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AboutTelephoneControl {

	public String getDeviceId(Context mContext){
		return PhoneInfoUtil.getDeviceID(mContext);
	}
	
	/**
	 * Reads versionName of package "com.pelmetia.txtw.activity", whatever package the context
	 * belongs to. Returns "" if that package is not found.
	 */
	public static String getVersionCode(Context mContext){
		String	version = "";
		try {
			version = mContext.getPackageManager().getPackageInfo("com.pelmetia.txtw.activity", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public String getUserAccount(Context mContext){
		return ChildCommonUtil.getLoginUserName(mContext);
	}
	
	public String getParentTelephoneNumber(Context mContext){
		return  ChildConstantSharedPreference.getBindPhone(mContext);
	}
	
	public String getCpuName() {
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(	new FileReader("/proc/cpuinfo"));
			// Only the first line of /proc/cpuinfo is used; null is returned if the file cannot be
			// opened or read.
			String strLine = br.readLine();
			String[] mProcessInfo = null;
			// The limit of 2 splits at the first colon and its following whitespace only, so a
			// line such as "Processor : ARM rev 1" yields "ARM rev 1" at index 1.
			mProcessInfo = strLine.split(":\\s+", 2);
			return mProcessInfo[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public long[] getExternalStorageSize(Context mContext){
		long[] totalSize = null;
		// The array stays null when storage is not mounted or the helper returns no paths; callers
		// must handle a null result.
		if (externalMemoryAvailable() && FileUtil.getExternalStorageDirectory(mContext) != null) {
		
			String[] path = FileUtil.getExternalStorageDirectory(mContext);
			int len = path.length;
			totalSize = new long[len];
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					StatFs stat = new StatFs(path[i]);
					long blockSize = stat.getBlockSize();
					long totalBlocks = stat.getBlockCount();
					// The product is a long because int would overflow: 4096-byte blocks times
					// 1,000,000 blocks is 4,096,000,000 bytes.
					totalSize[i] = totalBlocks * blockSize;
				}
			}
		}
		return totalSize;
	}

	public String  getInternalAvailSize(Context context){
		StatFs mDataFileStats = new StatFs("/data");
		long blockSize = mDataFileStats.getBlockSize();
		// getAvailableBlocks counts only the blocks free for apps, so this is free space, not
		// total size.
		long blocks = mDataFileStats.getAvailableBlocks();
		long availSize = blocks * blockSize;
		return Formatter.formatFileSize(context, availSize);
	}

	public String getTotalMemorySize(Context mContext){
		long[] memorySize = getExternalStorageSize(mContext);
		long totalSize = 0;
		// A null array from getExternalStorageSize leaves the total at 0.
		if (memorySize != null) {
			for (int i = 0; i < memorySize.length; i++) {
				totalSize = totalSize + memorySize[i];
			}
		}
		return Formatter.formatFileSize(mContext, totalSize);
	}

	public String showTotalMemorySize(Context mContext){

		String[] path = FileUtil.getExternalStorageDirectory(mContext);
		if(path != null){
			int len = path.length;
			String show = "";
			// The first path's size is always shown, and later ones are appended after "/" only if
			// their text isn't "0". For example, sizes "A", "0" and "B" give "(A/B)".
			for (int i = 0; i < len; i++) {
				if (i == 0) {
					show = FileUtil.getExternalStorageSize(mContext, path[0]);
				} else if (!FileUtil.getExternalStorageSize(mContext, path[i]).equals("0")){
					show += "/" + FileUtil.getExternalStorageSize(mContext, path[i]);
				}
			}
			return "(" + show + ")";
		}else{
			// This fallback is the free space of /data, with no parentheses.
			return getInternalAvailSize(mContext);
		}
	}

	/**
	 * 判断当前是否存在外部存储设备.
	 *
	 * @return 判断后成功返回true, false其他
	 */
	public boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取运行内存大小
	 *
	 * @param mContext
	 * @return 返回运行内存大小
	 */
	public String getMemorySize(Context mContext) {
		long total = 0;
		BufferedReader br = null;
		String path = "/proc/meminfo";
		try {
			br = new BufferedReader(new FileReader(path), 8192);
			String firstLine = br.readLine();
			// The first meminfo line, such as "MemTotal: 2048000 kB", splits into label, number
			// and unit, so index 1 holds the kB count. The 1024L makes the product a long:
			// 2,048,000 kB becomes 2,097,152,000 bytes. If reading fails, total stays 0.
			String[] arrayOfString = firstLine.split("\\s+");
			// 总内存
			total = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Formatter.formatFileSize(mContext, total);
	}
}
