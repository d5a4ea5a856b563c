/*
 * Starts background uploads of the installed and uninstalled application lists, with at most one
 * thread of each kind at a time. A shared handler clears each busy flag when its runnable reports
 * back. The installed-list upload runs only while the network is available; otherwise it asks
 * NetStateStrategy to connect, and the completion message refreshes the Launcher views and
 * releases that connection.
 */
package com.pelmetia.txtw.launcher.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.launcher.runnable.InstalledSoftwareRunnable;
import com.pelmetia.txtw.launcher.runnable.UninstalledSoftwareRunable;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.strategy.NetStateStrategy;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

public class SoftwareUploadUtil {
	private static final String TAG = "SoftwareUploadUtil";
	
	/**
	 * 卸载应用
	 */
	public final static int UNINSTALL_SOFTWARE = 0;
	
	/**
	 * 上传软件完成
	 */
	public final static int INSTALL_SOFTWARE_COMPLETE = 1;
	
	/**
	 * Single shared instance that keeps the context of the first getInstance call and ignores
	 * contexts passed later.
	 */
	private static SoftwareUploadUtil softwareUploadUtil;
	
	/**
	 * Set when an upload thread starts and cleared only by the matching handler message, so repeat
	 * requests are dropped until the running upload reports back.
	 */
	private boolean installedUploading;
	private boolean uninstalledUploading;
	
	private Context mContext;
	
	private SoftwareUploadUtil(Context context){
		mContext = context;
	}
	
	public static synchronized SoftwareUploadUtil getInstance(Context context) {
		if(softwareUploadUtil == null){
			softwareUploadUtil = new SoftwareUploadUtil(context);
		}
		return softwareUploadUtil;
	}
	
	public synchronized void uploadInstallApplication(ArrayList<ApplicationInfo> applicationItem) {
		if(NetWorkUtil.isNetworkAvailable(mContext)){
			if(!installedUploading){
				installedUploading = true;
				NetStateStrategy.executeUploadInstalledSoftware = true;
				new Thread(new InstalledSoftwareRunnable(mContext,handler,applicationItem)).start();
			}
		}else{
			// Offline with a list, no thread starts: the strategy flag is raised and a connection
			// is requested instead.
			if(applicationItem != null){
				NetStateStrategy.executeUploadInstalledSoftware = true;
				NetStateStrategy.getInstance().connectNetwork(mContext);
			}
		}
	}
	
	public synchronized void uploadUninstallApplication() {
		if(!uninstalledUploading){
			uninstalledUploading = true;
			new Thread(new UninstalledSoftwareRunable(mContext,handler)).start();
		}
	}
	
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that first calls
	 * getInstance; the runnables send what 0 or 1 here.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNINSTALL_SOFTWARE:
				uninstalledUploading = false;
				break;
			case INSTALL_SOFTWARE_COMPLETE:
				Log.i(TAG, "上传软件审核结束");
				installedUploading = false;
				if(Launcher.allAppsOpen && Launcher.reflashDrawDataSet != null){
					Launcher.reflashDrawDataSet.reflashDrawDataSet();
				}
				// A nonzero arg1 also refreshes the desktop, while zero leaves only the drawer
				// refresh above.
				if(msg.arg1 != 0){
					if(Launcher.reflashDesk != null)
						Launcher.reflashDesk.reflashDesk();
				}
				NetStateStrategy.executeUploadInstalledSoftware = false;
				NetStateStrategy.getInstance().disconnectNetwork(mContext);
				break;
			default:
				break;
			}
		}
	};
}
