/*
 * Decides whether a one-time bind check is needed after upgrading from a low version, and runs it.
 * A check is needed when a low-version child user is logged in, the old 2.x database file still
 * exists and no check has already finished. upgradeCheckBind tests these conditions, sends the
 * child to the desk and asks a running TxtwService to check desk and settings. It then starts the
 * asynchronous bind check, but only when a network is available. When the check binds the device
 * or gets a terminal server answer, it sets the upgrade-check flag and deletes the old database
 * file, so later calls do not repeat it.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.activity.LoginActivity;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.io.File;
import java.util.Map;

//低版本产品升级到高版本时的绑定检测
public class LowVersionUpgradeControl 
{
    public static final String TAG = LowVersionUpgradeControl.class.getSimpleName();
    private static final String DB_NAME_VERSION_2X = "tylwUD";
    /**
     * Static, so it covers every instance. It is set before the async task starts and cleared only
     * in the post handler, which also runs after a failed background call.
     */
    private static boolean CheckIng = false;
   
    public void upgradeCheckBind(Context context)
    {
        printLog("-->低版本到高版本的检测开始");
        boolean isUpgrade = isLowVersionUpgrade(context);
        if(isUpgrade)
        {
            printLog("-->非低版本到高版本的升级，启动TxtwService");
            //启动TxtwService
            ChildCommonUtil.childGoToDesk(context);
            TxtwService mTxtwService = TxtwService.getServiceInstance();
            if(mTxtwService != null)
            {  
                printLog("-->非低版本到高版本的升级，mTxtwService：不为空");
                mTxtwService.checkDeskAndSetting();
            }else
            {
                printLog("-->非低版本到高版本的升级，mTxtwService：为空");
            }
            printLog("-->非低版本到高版本的升级，检测绑定关系时网络情况："+NetWorkUtil.isNetworkAvailable(context));
            // Without a network no check runs now. Neither the upgrade-check flag nor the old
            // database changes, so isLowVersionUpgrade still returns true on the next call, which
            // retries.
            if(NetWorkUtil.isNetworkAvailable(context)){
                checkChildDeviceIsBindInDesk(context);//检测绑定
            } else {
				// Asks for mobile data and Wi-Fi to be turned on so that a later call can reach
				// the server.
				NetWorkUtil.setMobileNetworkState(context, true);
				NetWorkUtil.setWifiNetState(context, true);
			}
            
        }
    }
    
    /** 检测升级、登录状态
     * @param context
     * @return
     */
    public boolean isLowVersionUpgrade(Context context)
    {
        // The conditions are tested in order: low-version login, not yet handled, old database
        // present. The first one that fails logs its reason and leaves false. For example, a
        // logged-in, unhandled user whose old file is already gone gets false.
        boolean isUpgrade = false;
        if(!ChildConstantSharedPreference.getLowVersionUserIsLogin(context))
        {
            //低版本用户未登入，不需要执行检测
            printLog("-->低版本孩子用户未登入");
            
        }else if(isUpgradeHandler(context)){
            //升级已经被处理，检查低版本到高版本的检测是否已经执行过
            printLog("-->低版本到高版本的检测已经执行过");
            
        }else if(!isLowUpgrade(context))
        {
            //非低版本升级，不需要执行
            printLog("-->非低版本到高版本的升级，不需要执行检测");
            
        }else
        {
            isUpgrade = true;
        }
        return isUpgrade;
    }
    
    private boolean isUpgradeHandler(Context context)
    {
        return ChildConstantSharedPreference.getLowVersionUpgradeCheck(context);
    }
    
    private boolean isLowUpgrade(Context context)
    {
        boolean isUpgrade = false;
        // Only the file's existence counts as the upgrade mark; its content is never read.
        File file =  context.getDatabasePath(DB_NAME_VERSION_2X); 
        if (file != null && file.exists())
        {
            isUpgrade = true; 
        }  
        return isUpgrade;
    }
    
    /** 删除低版本升级标志（低版本数据库文件）*/
    public void removeLowUpgradeMark(Context context)
    {
        File file =  context.getDatabasePath(DB_NAME_VERSION_2X); 
       
        try 
        {
            // After the file is deleted, isLowUpgrade returns false, so this alone stops further
            // checks.
            if (file != null && file.exists()) 
            {  
                file.delete();  
                
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 低版本升级到高版本，检测绑定
     * @param context
     */
    private void checkChildDeviceIsBindInDesk(final Context context) 
    {
        // A second call while a check is in flight returns here without queuing another.
        if (CheckIng) 
        {
            printLog("-->低版本升级高版本绑定关系正在检测中");
            return;
        }

        CheckIng = true;
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

            @Override
            public Void call() 
            {
                return null;
            }

        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) 
            {
                Map<String, Object> map = null;
                try 
                {
                    // When ret is 0, the fare expiry date is synced in the background before the
                    // result reaches the post handler. Any exception, including a missing or
                    // non-numeric ret, becomes a null map. The handler treats a null map as not
                    // bound and leaves the check pending for a later call.
                    map = new LibLoginControl().connectAndBindCheck(context,OemConstantSharedPreference.getOemType(context));
                    if (Integer.valueOf(map.get("ret").toString()) == 0) //绑定
                    {
                        new FareCheckControl().syncFareExpireDate(context, true,ChildCommonUtil.getLoginUserName(context));
                    }
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                    map = null;
                }
                return map;
            }

        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

            @Override
            public void handle(Map<String, Object> map) 
            {
                // Cleared before any branch runs, so a later upgradeCheckBind can start a new
                // check whatever the outcome here.
                CheckIng = false;
                boolean isBindSuccess = false; //是否绑定成功
                if (map != null && map.size() > 0) 
                {
                    int result = Integer.valueOf(map.get("ret").toString());
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "升级检测："+result, true);
                    if (result == 0) //绑定
                    {
                        isBindSuccess = true;
                        ChildConstantSharedPreference.setLowVersionUpgradeCheck(context, true);
                        ChildConstantSharedPreference.setUserIsLogin(context, true);
                        LibConstantSharedPreference.setBindId(context, Integer.valueOf(map.get("bind_id").toString()));
                        ChildConstantSharedPreference.setChildUserName(context, map.get("user_name").toString());
                        ChildConstantSharedPreference.setChildPwd(context, map.get("password").toString());
                        LibConstantSharedPreference.setAgeGroup(context, Integer.valueOf(map.get("age_group").toString()));
                        
                        int newVersion = Integer.parseInt(map.get("mark").toString());
                        // The old version must be read before setVersion overwrites it, so
                        // userVersionChange receives both values, for example a stored 1 and a
                        // mark of 2.
                        ChildCommonUtil.userVersionChange(context, LibConstantSharedPreference.getVersion(context), newVersion);
                        LibConstantSharedPreference.setVersion(context, newVersion);
                        
                        if(FareCheckControl.fareCompleteInterface != null)
                        {
                            FareCheckControl.fareCompleteInterface.fareCompleteInterface();
                        }
                        
                        //启动孩子服务
                        TxtwService.stopService(context);
                        TxtwService.startService(context);
                        PushService.stopService(context);
                        PushService.startService(context);
                        
                        removeLowUpgradeMark(context); //删除低版本升级标志
                        //同步各个模块服务信息
                        ServiceDataSynchHelper.executeServiceDateSynch(context,false);
                    }
                    else if(result == 1 || result == 2 || result == 3 || result == 6)
                    {
                        //不满足绑定条件 
                    }else if(result == 4 || result == 5 || result == 6)
                    {
                        //接口非正常返回
                    }else
                    {
                        // Any ret outside 0 to 6, for example 7, ends the check for good. The flag
                        // is set, the old database is removed, the child's binding is dropped, and
                        // the login screen opens unless the device is a custom machine. Codes 1 to
                        // 6 change nothing, so the next call retries.
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "应用需要退出软件"+result, true);
                        ChildConstantSharedPreference.setLowVersionUpgradeCheck(context, true);
                        removeLowUpgradeMark(context); //删除低版本升级标志
                        
                        ChildCommonUtil.removeBindForChild(context,LoginActivity.class,true);
                      
                        if(!CustomMachineUtil.isCustomMachine(context))
                        {
                            StartActivityUtil.startActivity(context.getApplicationContext(), LoginActivity.class);
                        }
                    }
                }
                
                if(isBindSuccess)
                {
                    printLog("-->低版本升级高版本检测完成，绑定成功");
                }else
                {
                    printLog("-->低版本升级高版本检测完成，设备未绑定");
                }
                
                
            }
        }, null);
    }
    
    /**
     * Each message goes both to standard output, prefixed with TAG, and to the SD card log.
     */
    private void printLog(String str)
    {
        System.out.println(TAG + str);
        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, str, true);
        
    }
    
}
