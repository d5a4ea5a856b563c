package com.melsarel.library.version.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.R;
import com.melsarel.library.entity.VersionEntity;
import com.melsarel.library.json.parse.VersionUpgradeJsonParse;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 升级：向服务器查询最新版本，提示升级，下载并安装新版本
 */
public class VersionUpgradeControl {

	private final Context mContext;
	private final VersionUpgrade mVersionUpgrade;

	public VersionUpgradeControl(Context context, VersionUpgrade versionUpgrade) {
		mContext = context;
		mVersionUpgrade = versionUpgrade;
	}

	/**
	 * 写升级日志
	 */
	public static void writeLogMessage(String message) {
		FileUtil.FileLogUtil.writeLogtoSdcard(VersionUpgrade.UPGRADE_LOG_FILE, message, true);
	}

	/**
	 * 查询最新版本，手动检查时显示进度框
	 */
	public void startCheckVersionUpgrade(final boolean isHandlerUpgrade, final String oemType, final String deviceId) {
		final ProgressDialog progressDialog = isHandlerUpgrade && mContext instanceof Activity
				? DialogUtil.getProgressDialog(mContext) : null;
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				if (progressDialog != null) {
					progressDialog.show();
				}
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> mapParam = new HashMap<String, Object>();
				mapParam.put("oem_type", oemType);
				mapParam.put("device_id", deviceId);
				mapParam.put("package_name", mContext.getPackageName());
				RetObj retObj = (RetObj) new LibAbstractServiceDataSynch().downloadServiceDataByFunction(mContext,
						LibSystemInfo.URL_APPEND_VERSION_UPDATE2, mapParam, 1);
				if (retObj == null) {
					return null;
				}
				return new VersionUpgradeJsonParse().versionUpgradeJsonParse(retObj);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				if (progressDialog != null && mContext instanceof Activity) {
					DialogUtil.dismissProgressDialog((Activity) mContext, progressDialog);
				}
				mVersionUpgrade.onCheckVersionComplete(result, isHandlerUpgrade);
			}
		}, null);
	}

	/**
	 * 提示有新版本，确认后下载
	 */
	public void showVersionUpgradeDialog(final VersionEntity versionEntity) {
		Activity activity = VersionUpgradeUtil.getDialogActivity(mContext);
		if (activity == null) {
			return;
		}
		final DialogConfirm[] dialog = new DialogConfirm[1];
		String message = activity.getString(R.string.str_upgrade_new_version, versionEntity.getLatestVersion())
				+ (StringUtil.isEmpty(versionEntity.getDescription()) ? "" : "<br>" + versionEntity.getDescription());
		DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(
				activity.getString(R.string.str_upgrade_title), message, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog[0].dismiss();
						beginDownloadTask(versionEntity);
					}
				});
		config.setLeftButtonText(activity.getString(R.string.str_upgrade_now));
		config.setRightButtonText(activity.getString(R.string.str_cancel));
		dialog[0] = new DialogConfirm(activity, config);
		dialog[0].show();
	}

	/**
	 * 下载安装包，校验后安装；强制升级时反复提示安装
	 */
	public void beginDownloadTask(final VersionEntity versionEntity) {
		final boolean isMandatory = mVersionUpgrade.isMandatoryTask();
		final String savePath = VersionUpgradeUtil.getCacheFilePath(mContext);
		final UpgradeNotifycation notifycation = new UpgradeNotifycation(mContext,
				mContext.getString(R.string.str_upgrade_downloading), mContext.getString(R.string.str_upgrade_title));
		VersionUpgrade.versionForceUpgrade = isMandatory;
		writeLogMessage("开始下载升级文件:" + versionEntity.getUpdateUrl());
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Boolean>() {
			@Override
			public Boolean call(AsyncTaskEmulate.IProgressListener listener) {
				boolean success = download(versionEntity.getUpdateUrl(), savePath, notifycation);
				if (success && !StringUtil.isEmpty(versionEntity.getFileMd5())) {
					notifycation.notifyVerifyDownloadFile();
					success = versionEntity.getFileMd5().equalsIgnoreCase(fileMd5(savePath));
					if (!success) {
						writeLogMessage("升级文件校验失败");
						new File(savePath).delete();
					}
				}
				return success;
			}
		}, new AsyncTaskEmulate.PostCall<Boolean>() {
			@Override
			public void handle(Boolean success) {
				VersionUpgrade.versionForceUpgrade = false;
				mVersionUpgrade.unlockVersionUpgrade();
				notifycation.notifyWhenDownloaded(success, success ? savePath : null);
				writeLogMessage("升级文件下载" + (success ? "成功" : "失败"));
				if (success) {
					if (isMandatory) {
						FocusMandatory.beginMandatoryUpdateTask(mContext);
					} else {
						ApplicationManageUtil.installApplicationByApkFile(mContext, savePath);
					}
				}
			}
		}, null);
	}

	private static boolean download(String url, String savePath, UpgradeNotifycation notifycation) {
		File temp = new File(savePath + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					notifycation.notifyWhenDownloading(percent);
				}
			}
			out.close();
			in.close();
			File file = new File(savePath);
			file.delete();
			return temp.renameTo(file);
		} catch (Exception e) {
			writeLogMessage("下载升级文件异常:" + e);
			temp.delete();
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static String fileMd5(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			in.close();
			return String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
			return "";
		}
	}
}
