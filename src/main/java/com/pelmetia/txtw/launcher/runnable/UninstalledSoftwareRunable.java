/*
 * Reports applications marked uninstalled in the local table to the server and removes their local
 * records, then sends an empty message with what = 0. Each pass fetches the marked list again; a
 * pass repeats only if at least one server removal succeeded in it.
 */
package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.List;
import java.util.Map;

/**
 * @Description: 卸载已安装的软件信息
 */
public class UninstalledSoftwareRunable implements Runnable {


    private Context mCtx;
    private Handler handler;
    private boolean result = true;
    public UninstalledSoftwareRunable(Context context, Handler handler) {
        this.mCtx = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 如果本地数据库表中有标位删除的软件，调用服务器同步删除记录，并且更新表中的删除表示
        while (result) {
            // Cleared first, so a pass with no successful server removal ends the loop.
            result = false;
            SoftwareManageSysnch softwareManageSync = new SoftwareManageSysnch(mCtx);
            List<ApplicationInfo> downInfoList = softwareManageSync.getUninstallApplication();
            for (ApplicationInfo applicationInfo : downInfoList) {
                // An entry with a serviceId needs the server to confirm removal; one without is
                // deleted locally by serialNum and does not keep the loop running.
                if (!StringUtil.isEmpty(applicationInfo.serviceId)) {
                    Map<String, Object> data = softwareManageSync.unInstallApplication(applicationInfo);
                    if (data != null && data.get("ret").equals(0)) {
                        softwareManageSync.deleteApplicationInfoByFieldValueIsDel("serviceId", applicationInfo.serviceId);
                        result = true;
                    } else {
                        // break leaves only the for loop; if an earlier entry in this pass
                        // succeeded, result is still true and the list is fetched again.
                        break;
                    }
                } else {
                    softwareManageSync.deleteApplicationInfoByFieldValueIsDel("serialNum",
                            String.valueOf(applicationInfo.serialNum));
                }
            }
        }
        // Sent once the loop ends, whatever the outcome of the removals.
        handler.sendEmptyMessage(0);
    }
}
