/*
 * Builds the list of recently run applications from SoftwareManageSysnch and posts it, sorted, to
 * the handler with what = 2 and arg1 = flag. Like the other list runnables, run sends nothing when
 * AllAppsSlidingView.flag no longer equals the flag given at construction, and it refreshes the
 * application map through LauncherModel before reading.
 */
package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.activity.AllAppsSlidingView;
import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LastUseApplication implements Runnable {

    private Context mCtx;
    private Handler handler;
    private int flag;

    public LastUseApplication(Context mCtx, int flag, Handler handler) {
        this.mCtx = mCtx;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (AllAppsSlidingView.flag == flag) {
            LauncherModel model = new LauncherModel();
            model.setSysApplicationLinkMap(mCtx);
            List<ApplicationInfo> applicationInfoList = new SoftwareManageSysnch(mCtx)
                    .getLastRunningApplicationList();
            // Entries are removed from the returned list in place through the iterator, so that
            // list must support removal; entries without a loadable icon are dropped.
            for (Iterator<ApplicationInfo> iterator = applicationInfoList.iterator(); iterator.hasNext(); ) {
                ApplicationInfo item = iterator.next();
                if (item.icon == null) {
                    MyApplicationUtils.getApplicationIcon(mCtx, item);
                    if (item.icon == null) {
                        iterator.remove();
                    }
                }
            }
            Collections.sort(applicationInfoList, AllAppsSlidingView.getComparator(mCtx));

            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = flag;
            msg.obj = applicationInfoList;
            handler.sendMessage(msg);
        }
    }
}
