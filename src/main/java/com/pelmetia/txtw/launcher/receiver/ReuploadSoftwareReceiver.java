/*
 * On any broadcast, reads the app loading state stored in shared preferences and, only when it
 * equals 3, re-sends both application lists through SoftwareUploadUtil.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.SoftwareUploadUtil;

public class ReuploadSoftwareReceiver extends BroadcastReceiver {

    private static final String TAG = "ReuploadSoftwareReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int isLoagding = LauncherConstantSharedPreference.getAppIsLoading(context);

        // Uninstalled applications are uploaded before installed ones, and the install upload is
        // passed null.
        if (isLoagding == 3) {
            SoftwareUploadUtil.getInstance(context).uploadUninstallApplication();
            SoftwareUploadUtil.getInstance(context).uploadInstallApplication(null);
        }
    }
}
