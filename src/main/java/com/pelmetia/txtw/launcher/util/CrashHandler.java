package com.pelmetia.txtw.launcher.util;

import android.content.Context;
import android.os.Build;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：把未捕获的异常写成报告文件，下次启动时上传到服务器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** 报告文件的扩展名 */
	private static final String CRASH_REPORTER_EXTENSION = ".cr";
	/** 上传报告时的接口路径 */
	private static final String URL_CRASH_REPORT = "/system/crash";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfoToFile(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存错误信息和设备信息，返回文件名
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		printWriter.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String fileName = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
				+ CRASH_REPORTER_EXTENSION;
		try {
			FileOutputStream out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(writer.toString().getBytes("UTF-8"));
			out.close();
			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 在后台上传之前保存的报告，上传成功的删除
	 */
	public void sendPreviousReportsToServer() {
		final File[] reports = mContext.getFilesDir().listFiles();
		if (reports == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (File report : reports) {
					if (!report.getName().endsWith(CRASH_REPORTER_EXTENSION)) {
						continue;
					}
					try {
						RetObj retObj = (RetObj) new LibAbstractServiceDataSynch().uploadFileByFunction(mContext,
								LibSystemInfo.getAttachServiceAddress(mContext) + LibSystemInfo.UPLOAD, report.getAbsolutePath(),
								URL_CRASH_REPORT, LibConstantSharedPreference.getBindId(mContext));
						if (retObj != null && retObj.getState() == 0) {
							report.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
