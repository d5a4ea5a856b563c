/*
 * Uploads the installed applications not yet reported for the current bind id, then writes the
 * server's answer back into the local database and the desktop items. Passes repeat while
 * updateDatabase stores a non-empty response, so each pass picks up whatever is still not
 * uploaded. The finally block always reloads application info from the database and sends what = 1
 * with the accumulated updateCount, even when an exception ends the loop early.
 */
package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 上传已安装的软件信息
 */
public class InstalledSoftwareRunnable implements Runnable {

    private static final String TAG = InstalledSoftwareRunnable.class.getSimpleName();
    /**
     * Name of the log file that FileUtil.FileLogUtil writes upload details to.
     */
    private static final String logFileName = "softwaremanager";
    private Context mCtx;
    private Handler handler;
    /**
     * Accumulates across all passes and is sent as arg1 of the final message.
     */
    private int updateCount;  // 更新多少个应用的服务器端状态
    /**
     * Starts true so the loop runs at least once; only updateDatabase sets it back to true.
     */
    private boolean result = true;

    public InstalledSoftwareRunnable(Context context, Handler handler, ArrayList<ApplicationInfo> applicationInfoList) {
        this.mCtx = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SoftwareManageSysnch softwareManageSync = new SoftwareManageSysnch(mCtx);
            // 如果应用安装了 但没有上传. 删除服务器数据后 这里还会上传一次
            while (result) {
                // Cleared first, so an empty list, an upload without ret == 0, an empty response
                // or a failed database update ends the loop after this pass.
                result = false;
                List<ApplicationInfo> uploadApplicationList = softwareManageSync.getInstallApplicationNotUpload(LibConstantSharedPreference.getBindId(mCtx));
                // 待上传列表
                if (!uploadApplicationList.isEmpty()) {
                    for (ApplicationInfo applicationInfo : uploadApplicationList) {
                        if (applicationInfo.icon == null) {
                            // Missing icons are loaded before upload, but unlike the list
                            // runnables an entry whose icon still fails to load is kept and
                            // uploaded.
                            MyApplicationUtils.getApplicationIcon(mCtx, applicationInfo);
                        }
                    }
                    // 是否删掉 服务器数据
                    String conditions = "bindId = " + LibConstantSharedPreference.getBindId(mCtx);
                    int cursorCount = softwareManageSync.getAllInstallApplicationCount(conditions);
                    // No local installed-application rows for this bind id gives 1, for example
                    // count 0 gives 1 and count 4 gives 0; the log line below reports this value.
                    int isFirstUpload = cursorCount == 0 ? 1 : 0;
                    FileUtil.FileLogUtil.writeLogtoSdcard(logFileName, "上传软件的title" + uploadApplicationList.toString() + "， 是否删除服务器数据 ：" + isFirstUpload, false);
                    Map<String, Object> data = softwareManageSync.uploadApplicationInfoList(uploadApplicationList, isFirstUpload);
                    if (data != null && data.size() > 0) {
                        // The result is compared with the Integer 0; a missing "ret" key throws
                        // NullPointerException, which the outer catch handles before the finally
                        // block runs.
                        if (data.get("ret").equals(0)) {// 返回结果
                            List<ApplicationInfo> responselist = (List<ApplicationInfo>) data.get("list");
                            // 整理本地体中的名称和服务器返回结果相等数据
                            if (!responselist.isEmpty()) {
                                // Pairing is purely positional and stops at the shorter list: with
                                // 5 uploaded and 3 returned, only the first three responses
                                // receive a serialNum.
                                for (int i = 0; i < responselist.size() && i < uploadApplicationList.size(); i++) {
                                    ApplicationInfo res_applicationInfo = responselist.get(i);
                                    ApplicationInfo app_applicationInfo = uploadApplicationList.get(i);
                                    res_applicationInfo.serialNum = app_applicationInfo.serialNum;
                                }
                                // updateDatabase sets result once the update succeeds, so one
                                // more pass runs after every non-empty response it stored.
                                updateDatabase(softwareManageSync, responselist);
                            }
                            FileUtil.FileLogUtil.writeLogtoSdcard(logFileName, "服务器返回的serialNum：" + responselist.toString(), true);
                        }
                    }
                    // Written on every pass that had something to upload, whether or not the
                    // upload succeeded.
                    FileUtil.FileLogUtil.writeLogtoSdcard(logFileName, (null == data) ? "map = null" : "错误信息 ：" + data.get("msg"), false);
                }
            }
        } catch (Exception e) {
            // Any exception abandons the remaining passes; the finally block still reloads and
            // notifies.
            Log.d(TAG, e.toString(), e);
        } finally {
            // 存储软件信息
            new LauncherModel().getApplicationInfoListByDB(mCtx);
            // The message is sent even when nothing was uploaded, with arg1 = 0 in that case.
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = updateCount;
            handler.sendMessage(message);
        }
    }


    /**
     * 更新数据库
     */
    private void updateDatabase(SoftwareManageSysnch softwareManageSync, List<ApplicationInfo> responselist) {
        try {
            // The response is stored for the bind id first, then desktop items are matched by
            // serialNum; result becomes true only if both calls return without an exception.
            softwareManageSync.updateApplicationInfoList(responselist, LibConstantSharedPreference.getBindId(mCtx));
            // 更新桌面APP 图标 id 和 reviewStatus
            updateCount += LauncherModel.updateDeskAppServiceIdAndReviewStatusBySerialNum(mCtx, responselist);
            result = true;
        } catch (Exception e) {
            // On failure result stays false, so the loop in run ends after the current pass.
            FileUtil.FileLogUtil.writeLogtoSdcard(logFileName, "数据库操作错误信息 ：" + e.toString(), false);
            e.printStackTrace();
        }
    }


}
