package com.bribetor.renrentong.activity.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.AndroidHelper;
import com.bribetor.renrentong.util.FileDownloader;

import java.io.File;

/**
 * 下载 GlobalVariables.downLoadUrl 处的新版本安装包，通知栏显示进度，完成后打开安装界面
 */
public class V2UpdateService extends Service {
	private static final int NOTIFICATION_ID = 4321;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;
	private int percent = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = GlobalVariables.downLoadUrl;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.yxt_v2updateservice);
		views.setTextViewText(R.id.tv_notification_title, "人人通学生端更新");
		notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContent(views).setOngoing(true).build();
		progress(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory(), "emp/upd");
				final FileDownloader fd = new FileDownloader(V2UpdateService.this, url,
						dir.getAbsolutePath(), "stuphone.apk", 1);
				boolean ok;
				try {
					ok = fd.download(null) > 0;
				} catch (Exception e) {
					e.printStackTrace();
					ok = false;
				}
				final boolean done = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						finished(done ? fd.getFile() : null);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void progress(int p) {
		if (p == percent) {
			return;
		}
		percent = p;
		views.setTextViewText(R.id.tv_notification_percent, p + "%");
		views.setProgressBar(R.id.pb_notification, 100, p, false);
		nm.notify(NOTIFICATION_ID, notification);
	}

	private void finished(File apk) {
		nm.cancel(NOTIFICATION_ID);
		if (apk == null) {
			Toast.makeText(this, "亲，升级失败，请检查您的网络...", Toast.LENGTH_LONG).show();
		} else {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.fromFile(apk), AndroidHelper.getMIMEType(apk.getName()));
			startActivity(install);
		}
		stopSelf();
	}
}
