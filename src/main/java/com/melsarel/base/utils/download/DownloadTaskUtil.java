/*
 * Builds ready-made listeners that link download callbacks to Android views and actions, and looks
 * up user-facing tip text. The progress and prepare listeners update the entity on every call but
 * touch their ProgressBar or TextView only while its tag equals the download URL, so a view reused
 * for another URL is left alone. The complete listener opens the saved file on success or shows a
 * toast on failure, and in both cases then broadcasts ACTION_DOWNLOAD_START. Tip text comes from a
 * DownloadTipInterface set through a static setter.
 */
package com.melsarel.base.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.DownloadTipInterface;
import com.melsarel.base.utils.download.interfaces.PrepareListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;

/**
 * ClassName: DownloadTaskUtil 
 *
 */
public class DownloadTaskUtil {
	
	/**
	 * Shared by all callers; until it is set, getDownloadTip returns an empty string for every
	 * state.
	 */
	private static DownloadTipInterface mDownloadTipInterface;
	
	/**
	 * When false, a successful download is not opened automatically.
	 */
	public static boolean isDownloadedInstall = true;

	protected final static String TAG = DownloadTaskUtil.class.getSimpleName();
	
	public static void setDownloadTipInterface(
			DownloadTipInterface downloadTipInterface) {
		DownloadTaskUtil.mDownloadTipInterface = downloadTipInterface;
	}

	/**
	 * 进度监听：只在进度条的 tag 与下载 url 一致时更新进度条
	 */
	public static ProgressUpateListener getDownloadFileProgressUpdateListener(final DownloadEntity downloadEntity, final ProgressBar progressbar){
		return new ProgressUpateListener() {
			
			@Override
			public boolean onProgressUpdate(int percentage, long bytePerSecond) {
				boolean isUpdate = false;
				// Returning false makes DownloadTask drop this listener, so once the bar's tag
				// moves to another URL it gets no further updates.
				if(downloadEntity.getUrl().equals(progressbar.getTag())){
					isUpdate = true;
					progressbar.setProgress(percentage);
				}
				
				downloadEntity.setPercentage(percentage);
				
				return isUpdate;
			}
		};
	}
	
	/**
	 * 完成监听：成功时打开文件，失败时提示信息
	 */
	public static CompleteListener getDownloadFileCompleteListener(final Context context){
		return new CompleteListener() {
			
			@Override
			public void onPostExecute(DownloadFileState downloadFileState) {
				if(downloadFileState.state == 1){
					if (isDownloadedInstall) {
                        // If starting the activity fails, the exception is logged and not
                        // rethrown.
                        Intent intent = OpenFilesUtil.openFile(downloadFileState.savePath);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
				}else{
					Log.d(DownloadTaskManager.class.getSimpleName(), downloadFileState.message);
					
					ToastUtil.ToastLengthShort(context, downloadFileState.message);
				}
				//通知界面刷新
				Intent mIntent = new Intent();
				Uri uri = Uri.parse("package://" + "com.xiaode.xiaode");
				mIntent.setData(uri);
				// Sent after both success and failure, with -2 under BROADCAST_ACTION_FROM_FLAG.
				mIntent.setAction(DownloadTask.ACTION_DOWNLOAD_START);
				mIntent.putExtra(DownloadTask.BROADCAST_ACTION_FROM_FLAG, -2);
				context.sendBroadcast(mIntent);
			}
		};
	}
	
	public static PrepareListener getDownloadFilePrepareListener(final Context mContext, final DownloadEntity download, final TextView tvVelocity){
		return new PrepareListener() {
			
			@Override
			public void onPreExecute(int prePercentage, long webFileLength) {
				download.setWebFileLength(webFileLength);
				download.setDisplaySize(Formatter.formatFileSize(mContext, webFileLength));
				// Same tag check as the progress listener: the entity always gets the size, the
				// view only while its tag matches the URL.
				if(download.getUrl().equals(tvVelocity.getTag())){
					tvVelocity.setText(download.getDisplaySize());
				}
			}
		};
	}
	

	public static String getDownloadTip(Context context ,int state) {
		if(mDownloadTipInterface != null){
			return mDownloadTipInterface.getDownloadTip(context, state);
		}
		return "";
	}
}
