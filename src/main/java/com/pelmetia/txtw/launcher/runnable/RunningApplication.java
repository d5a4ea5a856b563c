/*
 * Finds which known applications currently have a running process and posts them, sorted, to the
 * handler with what = 3 and arg1 = flag. Process names from MyApplicationUtils.getRunningProcess
 * are matched against the iconPackage of each entry in ChildSystemInfo.SysApplicationHashMap after
 * LauncherModel refreshes it. Nothing is sent when AllAppsSlidingView.flag no longer equals the
 * constructed flag.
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
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RunningApplication implements Runnable {
    private Context mCtx;
    private int flag;
    private Handler handler;

    public RunningApplication(Context mCtx, int flag, Handler handler) {
        this.mCtx = mCtx;
        this.flag = flag;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (AllAppsSlidingView.flag == flag) {
            LauncherModel model = new LauncherModel();
            model.setSysApplicationLinkMap(mCtx);
            List<String> runningApp = MyApplicationUtils.getRunningProcess(mCtx);
            List<ApplicationInfo> runList = new ArrayList<ApplicationInfo>();
            Collection<ApplicationInfo> sysApplication = ChildSystemInfo.SysApplicationHashMap.values();
            // Each process name scans the whole application collection, so the cost is names times
            // applications; names with no matching entry are skipped.
            for (int i = 0; i < runningApp.size(); i++) {
                String packName = runningApp.get(i);
                for (Iterator<ApplicationInfo> iterator = sysApplication.iterator(); iterator.hasNext(); ) {
                    ApplicationInfo info = iterator.next();
                    // iconPackage is trimmed before comparing, so "com.a " matches process
                    // "com.a"; the break adds at most one entry per process name.
                    if (packName.equals(info.iconPackage.trim())) {
                        runList.add(info);
                        break;
                    }
                }
            }
            // Unlike the other list runnables, entries are not filtered by icon here.
            Collections.sort(runList, AllAppsSlidingView.getComparator(mCtx));
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.arg1 = flag;
            msg.obj = runList;
            handler.sendMessage(msg);
        }
    }
}
