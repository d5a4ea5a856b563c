/*
 * Handles taps on an attachment: it either opens the file with a device app or downloads it into
 * the attachment directory. When openType is "2", a dialog offers cancel, open and download;
 * otherwise the file is opened directly. Each choice starts an UpdateFileClickNum thread, shows a
 * loading dialog and calls openAttachFile. That method starts an OpenAttachFileThread, which
 * checks that the path stays inside the attachment directory, then opens a cached file, fetches it
 * with FileDownloader, or streams it to disk with progress. Results return to the UI through
 * myHandler (open or refuse) and downloadHandler (progress 0, 1, 2). Names of opened or downloaded
 * files are appended, comma-separated, to GlobalVariables.knowledgeAttach.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.DialogHelper;
import com.bribetor.renrentong.util.FileDownloader;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.FileOpenHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 打开附件的监听器
 * 
 */
class OpenFileClickListener implements OnClickListener {

	private Context context;
	private String resUrl;
	private String fileName;
	private String optType;// 操作方式，如果是1：就是直接打开，2：是下载到本地
	private Dialog dialog;
	private String threadId;
	private String attachmentID;// 附件ID
	private String openType;
	private Button download_btn;
	private Button open_btn;
	private ProgressBar progress_bar;
	private int positionId;
	/**
	 * Downloads set this map's "flag" entry, first when the download button is tapped and again
	 * when the download completes.
	 */
	private Map<String, String> dataTempMap;// 当父亲dataMap改变的时候，应该相应改变这个Map内的数据
	/**
	 * These codes go to myHandler. OPEN_FILE_NO falls to the default branch, so its only effect is
	 * that the loading dialog is cancelled.
	 */
	private static final int OPEN_FILE = 300; // 打开文件
	private static final int DOWNLOAD_FILE = 400;// 下载文件
	private static final int FILE_ALREADY_EXISTS = 500;//file is already exists
	private static final int OPEN_FILE_NO = 600;    //打开相应提示

	public OpenFileClickListener(Context context, String resUrl,
			String fileName, String optType, Dialog dialog, String threadId,
			String attachmentID, Button download_btn, Button open_btn,
			ProgressBar progress_bar, String openType, int positionId,
			Map<String, String> dataTempMap) {

		this.context = context;
		this.resUrl = resUrl;
		this.fileName = fileName;
		this.optType = optType;
		this.dialog = dialog;
		this.threadId = threadId;
		this.attachmentID = attachmentID;
		this.download_btn = download_btn;
		this.open_btn = open_btn;
		this.openType = openType;
		this.progress_bar = progress_bar;
		this.positionId = positionId;
		this.dataTempMap = dataTempMap;
	}

	/**
	 * 
	 * 处理异步消息
	 * 
	 */
	Handler myHandler = new Handler() {
		// Created at field initialisation, so it runs on the looper of the thread that builds the
		// listener, normally the UI thread.
		@Override
		public void handleMessage(android.os.Message msg) {
			//取消进度加载
			DialogHelper.cancelDialog();
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case OPEN_FILE:// 打开文件
					String localpath = (String) msg.obj;
					FileOpenHelper fo = FileOpenHelper.getInstance();
					// The extension is the text after the last dot: "report.v2.pdf" gives "pdf". A
					// name with no dot yields the whole name.
					String fileType = fileName.substring(fileName
							.lastIndexOf(".") + 1, fileName.length());
					Intent it = fo.open(fileType, localpath);
					// Failures such as no app for the intent are caught below and shown as the
					// "cannot open" toast.
					context.startActivity(it);
					download_btn.setVisibility(View.GONE);
					open_btn.setVisibility(View.VISIBLE);
					break;
				case DOWNLOAD_FILE:// 下载附件到附件目录
					download_btn.setVisibility(View.GONE);
					open_btn.setVisibility(View.VISIBLE);
					Toast.makeText(context, "亲~附件已下载至"+FileHelper.getAttachmentFilesDir()+"文件夹", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "亲~无法打开该附件", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Only openType "2" (not yet downloaded) shows the chooser; any other value, including
		// null, opens directly.
		if ("2".equals(openType)) {// 如果附件没有下载
			// 首先跳出对话框
			final Dialog dialog = new Dialog(context, R.style.loading_dialog);
			dialog.setContentView(R.layout.yxt_dialog_green_attach);
			Window window = dialog.getWindow();
			Button cancelBtn = (Button) window
					.findViewById(R.id.cancel_btn);
			Button openBtn = (Button) window
					.findViewById(R.id.open_btn);
			Button downloadBtn = (Button) window
					.findViewById(R.id.download_btn);
			TextView title = (TextView) window.findViewById(R.id.title);
			TextView dialog_content = (TextView) window
					.findViewById(R.id.dialog_content);

			title.setText("友情提示");
			dialog_content.setText("亲~请选择文件操作类型：");
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
			openBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click is reported before the URL check, so it is counted even when the
					// attachment is reported damaged.
					new Thread(new UpdateFileClickNum(attachmentID))
							.start();// 告诉服务器附件被访问了
					if (!"".equals(resUrl)) {
						// This loading dialog shadows the chooser only inside the if block.
						Dialog dialog =null;
						try {
							dialog = DialogHelper.createLoadingDialog(context,"亲~正在为您打开附件，请稍候...");
							dialog.show();
							openAttachFile(resUrl, fileName, "1", null);
						} catch (Exception e) {
							Toast.makeText(context, "亲~该附件可能已经被移除", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "亲~该附件文件已损坏！", Toast.LENGTH_SHORT).show();
					}
					// The name is appended whether or not opening later succeeds: "" plus "a.doc"
					// gives "a.doc,".
					String knowledgeAttach = GlobalVariables.knowledgeAttach;
					GlobalVariables.knowledgeAttach = knowledgeAttach
							+ fileName + ",";
					// This closes the chooser, not the loading dialog.
					dialog.cancel();

				}
			});
			downloadBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new UpdateFileClickNum(attachmentID))
							.start();// 告诉服务器附件被访问了
					if (!"".equals(resUrl)) {
						Dialog dialog =null;
						try {
							dialog = DialogHelper.createLoadingDialog(context,"亲~正在为您下载附件，请稍候...");
							dialog.show();
							// The flag is set to "true" as soon as the download thread starts,
							// before it finishes; downloadHandler overwrites it on completion.
							openAttachFile(resUrl, fileName, "2", dataTempMap);
							// 下载附件就设置true
							dataTempMap.put("flag", "true");
						} catch (Exception e) {
							Toast.makeText(context, "亲~该附件可能已经被移除！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "亲~该附件文件已损坏！", Toast.LENGTH_SHORT).show();
					}
					dialog.cancel();
				}

			});
			// The chooser appears right away; the buttons act only when tapped.
			dialog.show();
		} else {
			// Direct open takes the same path as the chooser's open button, but does not append to
			// knowledgeAttach.
			new Thread(new UpdateFileClickNum(attachmentID)).start();// 告诉服务器附件被访问了
			if (!"".equals(resUrl)) {
				Dialog dialog =null;
				try {
					dialog = DialogHelper.createLoadingDialog(context,"亲~正在为您打开附件，请稍候...");
					dialog.show();
					openAttachFile(resUrl, fileName, "1", null);
				} catch (Exception e) {
					Toast.makeText(context, "亲~该附件可能已经被移除！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "亲~该附件文件已损坏！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/***
	 * 打开或者下载附件，点击下载即下载到应用目录里面。点击打开，直接调用手机设备进行操作
	 */
	private void openAttachFile(String resUrl, String fileFullName,
			String optType, Map<String, String> dataTempMap) throws Exception {
		// 文件名后缀 id.doc
		String fileType = fileFullName.substring(fileFullName.lastIndexOf(".")
				+ 1, fileFullName.length());
		// 文件前缀 id
		String fileName = fileFullName.substring(0, fileFullName.lastIndexOf("."));
		// "id.doc" splits into type "doc" and name "id". A name without a dot makes substring(0,
		// -1) throw, which the caller catches and reports as a removed attachment. The thread
		// object, and its downloadHandler, are constructed here on the caller's thread.
		new Thread(new OpenAttachFileThread(resUrl, fileType, fileName,
				optType, fileFullName, dataTempMap)).start();
	}

	// 打开或下载附件的线程
	class OpenAttachFileThread implements Runnable {
		String resUrl;// 资源地址
		String fileType;// 文件后缀
		String fileName;// 文件名称ID
		String fileFullName;// 文件带后缀的
		String optType;// 操作方式
		Map<String, String> dataTempMap;

		// 构造初始化
		OpenAttachFileThread(String resUrl, String fileType, String fileName,
				String optType, String fileFullName,
				Map<String, String> dataTempMap) {
			this.resUrl = resUrl;
			this.fileType = fileType;
			this.optType = optType;
			this.fileName = fileName;
			this.fileFullName = fileFullName;
			this.dataTempMap = dataTempMap;
		}

		@Override
		public void run() {
			// Canonical paths reject names that resolve outside the attachment directory, such as
			// ones containing "..". The UI then only cancels the loading dialog.
			if (!isInAttachmentDir(new File(FileHelper.getAttachmentFilesDir()
					+ "/" + fileName + "." + fileType))) {
				Message msg = myHandler.obtainMessage(OPEN_FILE_NO);
				msg.sendToTarget();
				return;
			}
			if ("1".equals(optType)) {
				// Matching uses contains, so any extension holding one of these substrings, such
				// as "ram" with "ra", is refused for opening.
				if (!fileType.contains("zip") && !fileType.contains("rar")
						&& !fileType.contains("cab") && !fileType.contains("7z")
						&& !fileType.contains("wma") && !fileType.contains("mp3")
						&& !fileType.contains("ra")) {
					File cacheFile = new File(FileHelper.getAttachmentFilesDir()
							+ "/" + fileName + "." + fileType);
					// A cached copy is opened as is; otherwise FileDownloader fetches it first and
					// the downloaded file's path is opened.
					if (!cacheFile.exists()) {
						FileDownloader fd = new FileDownloader(context, resUrl,
								FileHelper.getAttachmentFilesDir(), fileName + "."
										+ fileType, 2);
						try {
							fd.download(null);
						} catch (Exception e) {
							e.printStackTrace();
							// A failed download only cancels the loading dialog.
							myHandler.obtainMessage(OPEN_FILE_NO).sendToTarget();
							return;
						}
						Message msg = myHandler.obtainMessage(OPEN_FILE,
								fd.getFile().getAbsolutePath());
						msg.sendToTarget();
					} else {
						Message msg = myHandler.obtainMessage(OPEN_FILE,
								FileHelper.getAttachmentFilesDir() + "/" + fileName
										+ "." + fileType);
						msg.sendToTarget();

					}
				} else {
					Message msg = myHandler.obtainMessage(OPEN_FILE_NO);
					msg.sendToTarget();
				}
			} else {
				File cacheFile = new File(FileHelper.getAttachmentFilesDir()
						+ "/" + fileName + "." + fileType);
				// An existing file is not downloaded again. Archive and audio types are refused,
				// and other types are opened instead.
				if (cacheFile.exists()) {
					if (fileType.contains("zip") || fileType.contains("rar")
							|| fileType.contains("cab") || fileType.contains("7z")
							|| fileType.contains("wma") || fileType.contains("mp3")
							|| fileType.contains("ra")) {
						Message msg = myHandler.obtainMessage(OPEN_FILE_NO);
						msg.sendToTarget();
					} else {
						Message msg = myHandler.obtainMessage(OPEN_FILE,
								FileHelper.getAttachmentFilesDir() + "/" + fileName
										+ "." + fileType);
						msg.sendToTarget();
					}

				} else {
					// 执行下载
					this.downLoadAttafile();
				}
			}

		}

		// 用于记录文件的总长和下载长度
		int totalsize;// 定义总长度变量
		/**
		 * Both fields are written on the download thread and read by downloadHandler on the UI
		 * thread. Each OpenAttachFileThread starts them at 0.
		 */
		int downLoadFileSize;// 定义已下载文件变量
		/**
		 * 用于执行实际下载文件的操作
		 */
		private void downLoadAttafile() {
			HttpURLConnection conection = null;
			InputStream input = null;
			OutputStream outputstream = null;
			File file = null;
			try {

				URL url = new URL(resUrl);
				// The request is sent when getContentLength or getInputStream is first called.
				conection = (HttpURLConnection) url
						.openConnection(); // 建立一个远程连接句柄，此时尚未真正连接
				// HttpURLConnection reports -1 when the server sends no length.
				totalsize = conection.getContentLength(); // 获取网络文件长度
				input = conection.getInputStream();
				// 在手机存储卡上创建一个文件
				file = this.createFile(FileHelper.getAttachmentFilesDir()
						+ "/" + fileName + "." + fileType);
				// FileOutputStream truncates any existing content.
				outputstream = new FileOutputStream(file);
				byte[] data = new byte[4 * 1024];// 定义接受bytes长度
				int temp;
				// Message 0 resets the bar before the first chunk; each chunk then sends a 1, and
				// the end sends a 2.
				sentMassage(0);
				while ((temp = input.read(data)) != -1) {
					outputstream.write(data, 0, temp);
					downLoadFileSize += temp;
					sentMassage(1);
				}
				// Completion is queued before the stream is flushed and closed; the UI handles it
				// asynchronously.
				sentMassage(2);
				// 将内存中的数据写入磁盘
				outputstream.flush();
				// 关闭输入输出流
				outputstream.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(outputstream);
				// Deleting the partial file keeps the exists checks in run from treating a
				// truncated file as cached on a later tap.
				if (file != null) {
					file.delete();
				}
				// Posted to myHandler's thread, because Toast and the dialog need the UI thread.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						DialogHelper.cancelDialog();
						Toast.makeText(context, "亲~附件下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
			} finally {
				// Runs on every path; closing an already closed stream again is harmless here.
				closeQuietly(outputstream);
				closeQuietly(input);
				if (conection != null) {
					conection.disconnect();
				}
			}

		}

		/**
		 * Null is skipped; a close error is only logged.
		 */
		private void closeQuietly(Closeable c) {
			if (c == null) {
				return;
			}
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 在手机存储卡上创建文件
		 * 
		 * 
		 */
		private File createFile(String fileName) throws Exception {
			File file = new File(fileName);
			// If the file exists, createNewFile returns false and the same file is reused.
			file.createNewFile();
			return file;
		}

		/**
		 * 判断文件是否位于附件目录内
		 */
		private boolean isInAttachmentDir(File file) {
			// A separator is appended to the base so that a sibling directory does not match. With
			// base /sd/att, the path /sd/att2/x fails the /sd/att/ prefix, and so does the
			// directory itself.
			try {
				String base = new File(FileHelper.getAttachmentFilesDir())
						.getCanonicalPath();
				String target = file.getCanonicalPath();
				return target.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
			} catch (IOException e) {
				// A path that cannot be resolved is treated as outside the directory.
				return false;
			}
		}

		/*****
		 * 通过handler传输数据到界面
		 */
		public void sentMassage(int flag) {
			// A new Message is made per call; flag is 0 (start), 1 (progress) or 2 (done).
			Message msg = new Message();
			msg.what = flag;
			this.downloadHandler.sendMessage(msg);
		}

		/**
		 * 处理下载文件过程进行的操作，用于更新ui界面
		 */
		Handler downloadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					// Every progress message shows the bar, hides both buttons and cancels the
					// loading dialog.
					progress_bar.setVisibility(View.VISIBLE);
					if (open_btn != null) {
						open_btn.setVisibility(View.GONE);
					}
					if (download_btn != null) {
						download_btn.setVisibility(View.GONE);
					}
					DialogHelper.cancelDialog();
					switch (msg.what) {
					case 0:// 初始化数据
						progress_bar.setProgress(0);
						break;
					case 1:// 更新下载进度
						// The long multiply keeps large files from overflowing int: 30,000,000
						// bytes times 100 exceeds 2,147,483,647. For example, 1,048,576 of
						// 4,194,304 bytes gives 25.
						int result = (int) (downLoadFileSize * 100L / totalsize);
						progress_bar.setProgress(result);
						break;
					case 2:// 下载完成
						String knowledgeAttach = GlobalVariables.knowledgeAttach;
						GlobalVariables.knowledgeAttach = knowledgeAttach
								+ fileFullName + ",";
						// Replaces the "true" set at the download tap with the string "flase",
						// exactly as written.
						dataTempMap.put("flag", "flase");
						if (open_btn != null) {
							open_btn.setVisibility(View.VISIBLE);
						}
						if (progress_bar != null) {
							progress_bar.setVisibility(View.GONE);
						}
						if (download_btn != null) {
							download_btn.setVisibility(View.GONE);
						}
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}
}
