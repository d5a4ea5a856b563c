/*
 * Loads the installed system applications on a background thread and posts them, sorted, to the
 * handler with what = 1 and arg1 = flag. run does nothing unless the shared
 * AllAppsSlidingView.flag still equals the flag captured at construction, so a request that is no
 * longer current sends no message. Otherwise it refreshes the application map through
 * LauncherModel, copies its values, drops entries without an icon and sorts the rest.
 */
package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.activity.AllAppsSlidingView;
import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AllApplicationRunnable implements Runnable {
    private Context mCtx;
    private int flag;
    private Handler handler;

    public AllApplicationRunnable(Context context, int flag, Handler handler) {
        this.mCtx = context;
        this.flag = flag;
        this.handler = handler;
    }

    public void run() {
        if (AllAppsSlidingView.flag == flag) {
            LauncherModel model = new LauncherModel();
            model.setSysApplicationLinkMap(mCtx);
            // The values are copied into a new list, so removing entries below leaves
            // ChildSystemInfo.SysApplicationHashMap untouched.
            ArrayList<ApplicationInfo> applicationList = new ArrayList<ApplicationInfo>(ChildSystemInfo.SysApplicationHashMap.values());
            for (Iterator<ApplicationInfo> iterator = applicationList.iterator(); iterator.hasNext(); ) {
                ApplicationInfo item = iterator.next();
                // An icon is loaded only when missing, and an entry whose icon still cannot be
                // loaded is removed rather than shown blank.
                if (item.icon == null) {
                    MyApplicationUtils.getApplicationIcon(mCtx, item);
                    if (item.icon == null) {
                        iterator.remove();
                    }
                }
            }
            Collections.sort(applicationList, AllAppsSlidingView.getComparator(mCtx));
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = flag;
            msg.obj = applicationList;
            handler.sendMessage(msg);
        }
    }
}
