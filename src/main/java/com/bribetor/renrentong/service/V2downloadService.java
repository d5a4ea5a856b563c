/*
 * An Android Service that downloads one file from a URL passed in the start Intent and shows its
 * progress in a custom notification. In campus-recommendation mode it then opens the downloaded
 * package for installation. onStartCommand clears the /emp/upd/ cache, builds the notification and
 * MyHandler, then starts downFile on a background thread. That thread reports to MyHandler with
 * what 3 for progress, 2 for completion and 4 for failure. The thread and handler share
 * download_precent, localUrl, fileName, views and notification.
 */
package com.bribetor.renrentong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.constant.GlobalVariables;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * App软件更新Service类
 * @Title V2downloadService.java
 * @Package com.bribetor.renrentong.service
 */
public class V2downloadService extends Service {
	private static final Random random = new Random(System.currentTimeMillis());
	private String actionFlag;
	/**
	 * 家长账号
	 */
	private String parentUserAccount;
	/**
	 * 孩子账号
	 */
	private String childUserAccount;
	/**
	 * 省份编码
	 */
	private String provinceCode;
	/**
	 * 要下载文件的路径
	 */
	private String download_url;
	/**
	 * 最终下载完成的文件名
	 */
	private File tempFile = null;
	private String fileDir;
	/**
	 * 本地存放下载文件的路径
	 */
	private String localUrl;
	/**
	 * 标志位，判断是否取消下载
	 */
	private boolean cancelUpdate = false;
	private int downloadSize;
	private int fileSize;
	/**
	 * Last percentage reported to the notification: the download thread raises it, case 3 draws
	 * it, and case 2 resets it to 0.
	 */
	private int download_precent = 0;
	/**
	 * 用户通知栏显示,也作为通知的id
	 */
	private int notificationId = 1234;
	/**
	 * SD卡是否挂载
	 */
	private boolean isExitSd = true;
	private boolean bGEIsExist = false;
	private String fileEx = "";
	private String fileNa = "";
	/**
	 * 下载文件名
	 */
	private String fileName = "";
	
	/**
	 * 软件更新通知栏
	 */
	private RemoteViews views;
	/**
	 * 第一步，创建Notification对象
	 */
	private Notification notification;
	/**
	 * 第二步，创建NotificationManager对象，并指定为系统服务
	 */
	private NotificationManager nm;
	/**
	 * Created in onStartCommand before downFile starts, because the download thread posts every
	 * message through it.
	 */
	private MyHandler myHandler;
	
	private boolean flagAuto;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service only runs through startService.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // 清理安装包缓存文件
		 String path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/emp/upd/";
		 // Empties /emp/upd/ before each start, which is also where campus-recommendation packages
		 // are written.
		 deleteempfile(path);
		 
		views = new RemoteViews(
				V2downloadService.this.getPackageName(),
				R.layout.yxt_v2downloadservice_tianyiyun);

		// 获取外面传过来服务器上的文件路径
		if (intent != null) {
			// Expects the Intent to carry extras with these keys; huancunName becomes the file
			// name that picks the layout and names the saved file.
			download_url = intent.getExtras().getString("remoteUrl");
			fileName = intent.getExtras().getString("huancunName");
			actionFlag = intent.getExtras().getString("actionFlag");
			parentUserAccount = intent.getExtras().getString("parentUserAccount");
			childUserAccount = intent.getExtras().getString("childUserAccount");
			provinceCode = intent.getExtras().getString("provinceCode");
		}
		
		nm = (NotificationManager) V2downloadService.this.getSystemService(NOTIFICATION_SERVICE);
		//创建一个自定义的更新通知栏
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = fileName+"下载";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_NO_CLEAR;
		// The notification layout is chosen by the exact file name; a null name keeps the default
		// layout built above.
		if (null != fileName) {
			if(fileName.equals("校园社交")) {
				views = new RemoteViews(
						V2downloadService.this.getPackageName(),
						R.layout.yxt_v2downloadservice_yixin);
			} else if (fileName.equals("人人通学生端更新")) {
				views = new RemoteViews(
						V2downloadService.this.getPackageName(),
						R.layout.yxt_v2downloadservice_renrentong);
			} else {
				views = new RemoteViews(
						V2downloadService.this.getPackageName(),
						R.layout.yxt_v2downloadservice_tianyiyun);
			}
		} 
		notification.contentView = views;
		notification.setLatestEventInfo(V2downloadService.this, "", "", null);
		nm.notify(notificationId, notification);
		
		// Service callbacks run on the main thread, so this looper makes handleMessage run on the
		// main thread and lets it touch toasts and the notification.
		myHandler = new MyHandler(Looper.myLooper(),V2downloadService.this);
		//发送开始下载状态消息
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);
		//启动进程下载文件
		downFile(download_url);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private void downFile(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					int current = 0;
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fos = null;
					try {
					if (is != null) {
						BufferedInputStream bis = new BufferedInputStream(is);
						isExitSd = Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);

						// Without mounted external storage no output stream is opened, so writing
						// through bos throws and the catch sends message 4.
						if(isExitSd){
							// localUrl is computed only once per service instance, so later starts
							// of the same running service reuse the first path.
							if (localUrl == null) {
								// GlobalVariables.isxiaoyituijian chooses an .apk under /emp/upd/
								// or an .mp4 under /VideoCache/; for example, fileName 校园社交 gives
								// .../emp/upd/校园社交.apk.
								if(GlobalVariables.isxiaoyituijian){
									localUrl =   Environment.getExternalStorageDirectory().getAbsolutePath()+ "/emp/upd/" +fileName+".apk";//校园推荐时，把应用存到存储卡
								}else{
									localUrl =   Environment.getExternalStorageDirectory().getAbsolutePath()+ "/VideoCache/" +fileName+".mp4";
								}
							}
							File cacheFile = new File(localUrl);
							if (!cacheFile.exists()) {
								cacheFile.getParentFile().mkdirs();
								cacheFile.createNewFile();
							}
							
							fos = new FileOutputStream(cacheFile, false);// true，追加字节流；false 重新写入
							}
						BufferedOutputStream bos = new BufferedOutputStream(fos);

						long count = 0;
						byte[] buffer = new byte[1024];
						int read;
						 //循环读取
						while (((read = bis.read(buffer)) != -1)
								&& (!cancelUpdate)) {
							bos.write(buffer, 0, read);
							count += read;
							
							// 计算当前进度
							current = (int)((double)count / length * 100);
							if (current - download_precent >= 5) {
								download_precent = current;
								Message message = myHandler.obtainMessage(3,current);
								myHandler.sendMessage(message);
							}
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}
					} finally {
						if (fos != null) {
							try { fos.close(); } catch (Exception ignored) { }
						}
						if (is != null) {
							try { is.close(); } catch (Exception ignored) { }
						}
					}
					//线程结束后check cancelUpdate的状态 
					//下载成功后发送handler 消息，告诉用户安装
					if (!cancelUpdate) {
						Message message = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(message);
					} else {
						tempFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
	//安装文件
	private void Instanll(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	//安装
	private void Instanll(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = AndroidHelper.getMIMEType(fileName); // 获取文件file的MIME类型
		intent.setDataAndType(Uri.fromFile(f), type); // 设置intent的data和Type属性。
		startActivity(intent);
	}
	
	/**
	 * 删除忘删的文件
	 * @param path 缓存目录
	 */
	private void deleteempfile(String path) {
		 File cachePathFile = new File(path);
		 
         // A missing path or a plain file does nothing; recursion empties subdirectories but
         // leaves the directories themselves.
         if (cachePathFile.isDirectory()) {
        	 File[] tempFiles = cachePathFile.listFiles();

        	 for (int i = 0; i < tempFiles.length; i++) {
        		 if (tempFiles[i].isFile()) {
        			 tempFiles[i].delete();
        		 } else if (tempFiles[i].isDirectory()) {
        			 deleteempfile(tempFiles[i].getAbsolutePath());
        		 }
        	 }
         }
	}
	
	/**
	 * Runs on the looper given to it and keeps the context for toasts; message what selects the
	 * action.
	 */
	class MyHandler extends Handler {

		private Context context;
		public MyHandler(Looper looper, Context c) {
			super(looper);
			this.context = c;

		}
		@Override
		public void handleMessage(Message msg) {// 消息队列处理
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0: {
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				}

				case 2:// 下载完成后更新相关数据 , 开启安装界面
				{
					File obj = (File) msg.obj;
					if (!isExitSd){
						File tempObj_new = null;
						tempObj_new = new File(localUrl, fileName+".mp4");
					}
					download_precent = 0;
					nm.cancel(notificationId);
					// Clears the global download flags once the file is complete.
					GlobalVariables.isready = false;
					GlobalVariables.isYXinstalling=false;
					// The installer opens only in campus-recommendation mode; otherwise the file
					// just stays at localUrl.
					if(GlobalVariables.isxiaoyituijian){ 
						
						Environment.getExternalStorageDirectory().toString();
						// Keeps the text after the last '/', so .../emp/upd/校园社交.apk becomes
						// 校园社交.apk.
						fileName = localUrl.substring(localUrl.lastIndexOf("/")+1, localUrl.length());
						File file = new File(localUrl);
						Instanll(file);
						
					}
					// Only the success path stops the service; case 4 cancels the notification but
					// leaves the service running.
					V2downloadService.this.stopSelf();
				}
				break;
				// 下载中，更新进度条
				case 3:
					// Draws the shared download_precent field rather than the value carried in
					// msg.obj.
					views.setTextViewText(
							R.id.tvProcess,
							"已下载"
									+ download_precent + "%");
					views.setProgressBar(R.id.pbDownload, 100, download_precent,
							false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
					break;
				case 4:
				{
					Toast.makeText(context, "您的存储空间不足。亲，该清理下了~", Toast.LENGTH_SHORT).show();
					GlobalVariables.isready = false;
					// Removes the progress notification after a failure, and clears isready just
					// above.
					nm.cancel(notificationId);

				}
				break;					
				default:
					break;
				}
			}
		}
	}
}
