/*
 * Coordinates one version-upgrade check. startVersionUpgrade uses a static flag, guarded by a lock
 * on VersionUpgrade.class, so only one check runs at a time across all instances. The check is
 * delegated to VersionUpgradeControl, and its result reaches onCheckVersionComplete. That method
 * validates the result and passes the entity to handlerVersionEntity. handlerVersionEntity chooses
 * one of three paths: a notify-only callback, an upgrade dialog, or a forced download. The flag is
 * cleared on every path except a started forced download, which leaves it set.
 */
package com.melsarel.library.version.upgrade;

import android.content.Context;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ReflectTypeJsonParse;
import com.melsarel.library.R;
import com.melsarel.library.entity.VersionEntity;

import java.util.Map;

/**
 * 版本升级公共类
 * 
 */
public class VersionUpgrade {
	/**升级日志文件*/
	public final static String UPGRADE_LOG_FILE = "upgrade_version";

	private Context mContext;

	/**
	 * Static, so one running check blocks new checks from every instance.
	 */
	private static boolean isRunningVersionUpgrade;// 判断是否在进行升级
	/** 正在下载强制升级的安装包时为true，期间不断开网络 */
	public static boolean versionForceUpgrade;

	/**
	 * 0 selects the parent mandatory command in getMandatoryCmd; any other value selects the child
	 * one.
	 */
	private int sceneOfVersionUpgrade;// 升级的状态
	/**
	 * Written by getMandatoryCmd or setMandatoryTask, and read to choose between the dialog and a
	 * forced download.
	 */
	private boolean isMandatoryTask;//是否为强制任务

	public VersionUpgradeControl versionControl;
	private VersionUpgradeOnlyCheckNotify mOnlyCheckNotify;

	/**
	 * 只提示是否升级和升级说明,由上层确定用户操作的逻辑，属于程序调用
	 * 
	 */
	public interface VersionUpgradeOnlyCheckNotify {

		/**
		 * 是否有更新版本
		 * 
		 * @param versionEntity
		 * @param hasUpgradable true 有新版本,false 没有更新版本
		 */
		public void notify(VersionEntity versionEntity, boolean hasUpgradable);
	}

	/**
	 * 如果外部传进的notify对象,是用来仅仅更新提示的,自己决定是否处理升级
	 * 
	 * @param notify
	 *            传进的通知更新的对象
	 */
	public VersionUpgrade(Context ctx, int sceneOfVersionUpgrade,VersionUpgradeOnlyCheckNotify notify) {
		mContext = ctx;
		mOnlyCheckNotify = notify;
		// The control object gets a reference back to this instance.
		versionControl = new VersionUpgradeControl(ctx, this);
		this.sceneOfVersionUpgrade = sceneOfVersionUpgrade;

	}

	/**
	 * Leaves mOnlyCheckNotify null, so handlerVersionEntity goes on to the dialog or forced
	 * download path.
	 */
	public VersionUpgrade(Context ctx, int sceneOfVersionUpgrade) {
		mContext = ctx;
		versionControl = new VersionUpgradeControl(ctx, this);
		this.sceneOfVersionUpgrade = sceneOfVersionUpgrade;
	}

	/**
	 * 启动升级程序 注意:手动启动，取消启动，网络启动
	 * 
	 * @param isHandlerUpgrade
	 *            是否是手动处理,true 手动 false 自动
	 * @param oemType
	 * @param deviceId
	 */
	public void startVersionUpgrade(boolean isHandlerUpgrade,String oemType,
			String deviceId) {
		// The flag is tested and set under the same class lock that unlockVersionUpgrade uses.
		synchronized (VersionUpgrade.class) {
			if (!isRunningVersionUpgrade) {
				lockVersionUpgrade();
				versionControl.startCheckVersionUpgrade(isHandlerUpgrade,oemType,deviceId);
			} else if (isHandlerUpgrade) {
				VersionUpgradeControl.writeLogMessage("升级进程正在运行");
				ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_is_running));
			}
		}		
	}

	/**
	 * 当服务器处理完成当执行这个方法
	 * 
	 * @param result
	 *            服务器,客户端对象
	 * @param isHandlerUpgrade
	 *            是否是手动处理,true 手动 false 自动
	 */
	public void onCheckVersionComplete(Map<String, Object> result, boolean isHandlerUpgrade) {
		// First checks that the overall result is valid, then that it holds a versionUpgradeConfig
		// entry. Each failure branch clears the lock, so later checks can run.
		if (ReflectTypeJsonParse.getAccessResult(result)) {
			if (ReflectTypeJsonParse.getAccessResult(result, "versionUpgradeConfig")) {
				VersionEntity versionEntity = (VersionEntity) result.get("versionUpgradeConfig");
				VersionUpgradeControl.writeLogMessage("升级版本信息:" + versionEntity);
				// A true return means a forced download has started, so the lock stays set.
				if (!handlerVersionEntity(versionEntity, isHandlerUpgrade)) {
					unlockVersionUpgrade();
				}
				
			} else {
				VersionUpgradeControl.writeLogMessage("获取的VersionEntity不存在");
				if (isHandlerUpgrade) {
					ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_server_error));
				}
				unlockVersionUpgrade();
			}
		} else {
			VersionUpgradeControl.writeLogMessage("获取的状态有问题");
			if (isHandlerUpgrade) {
				ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_server_error));
			}
			unlockVersionUpgrade();
		}
	}
	/**
	 * 获取配置文件中的强制性设置
	 * @param versionEntity 从服务器中获取的配置
	 */
	private void getMandatoryCmd(VersionEntity versionEntity){
		
		// Mapping: 0 means not forced; 1 means forced only when NetWorkUtil.getNetType returns 1;
		// 2 means forced; any other value means not forced. For example, cmd 1 with getNetType
		// returning 0 gives false, so the dialog path is taken.
		int cmd;
		//根据场景切换强制选项
		if (sceneOfVersionUpgrade == 0) {
			cmd = versionEntity.getParentMandatoryCmd();
		} else {
			cmd = versionEntity.getChildMandatoryCmd();
		}
		//是否为强制任务
		if (0 == cmd) {
			isMandatoryTask = false;
		} else if (1 == cmd) {
			boolean isWifiMode = (NetWorkUtil.getNetType(mContext)) == 1;
			if (isWifiMode) {
				isMandatoryTask = true;
			} else {
				isMandatoryTask = false;
			}
		} else if (2 == cmd) {
			isMandatoryTask = true;
		} else {
			isMandatoryTask = false;
		}
		VersionUpgradeControl.writeLogMessage("获取到的强制命令:" + isMandatoryTask);
	}

	/**
	 * 处理VersonEntity实体,判断版本号
	 * 
	 * @param versionEntity
	 *            服务器端的VersonEntity实体
	 * @return
	 */
	public boolean handlerVersionEntity(VersionEntity versionEntity, boolean isHandlerUpgrade) {

		// When serverVerioncompareToInstallVersion returns false, the entity is treated as not
		// newer. A manual check then shows a toast, and a notify-only caller receives false.
		if (!VersionUpgradeUtil.serverVerioncompareToInstallVersion(versionEntity.getLatestVersion(),
				mContext)) {
			if (isHandlerUpgrade) {
				ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_is_newest));
			}
			if (mOnlyCheckNotify != null) {
				mOnlyCheckNotify.notify(versionEntity, false);
			}
			return false;
		}

		// A notify-only instance leaves the decision to its caller and returns false, so
		// onCheckVersionComplete unlocks.
		if (mOnlyCheckNotify != null) {
			mOnlyCheckNotify.notify(versionEntity, true);
			return false;
		}
		
		//处理缓存文件
		VersionUpgradeUtil.handlerCacheFile(versionEntity, mContext);
		
		// Must run before the isMandatoryTask test below, because this call sets that field.
		getMandatoryCmd(versionEntity);

		if (!isMandatoryTask) {
			// The dialog is shown only when canShowOrDismissDialog allows it. Either way the
			// method returns false, so the lock is released.
			if(VersionUpgradeUtil.canShowOrDismissDialog(mContext)){
				versionControl.showVersionUpgradeDialog(versionEntity);
			}
		} else {
			// Only this path returns true.
			versionControl.beginDownloadTask(versionEntity);
			return true;
		}
		return false;
	}

	/**
	 * 清除在运行状态,重新启动升级
	 */
	void unlockVersionUpgrade() {
		// Uses the same class lock as startVersionUpgrade, so clearing the flag cannot interleave
		// with its test-and-set.
		synchronized (VersionUpgrade.class) {
			VersionUpgradeControl.writeLogMessage("升级解锁");
			isRunningVersionUpgrade = false;
		}
	}

	/**
	 * 锁定状态,不让升级弹出
	 */
	void lockVersionUpgrade() {
		synchronized (VersionUpgrade.class) {
			VersionUpgradeControl.writeLogMessage("锁定升级");
			isRunningVersionUpgrade = true;
		}
	}
	
	/**
	 * Overrides the value chosen by getMandatoryCmd until the next time it runs.
	 */
	public void setMandatoryTask(boolean isMandatoryTask) {
		this.isMandatoryTask = isMandatoryTask;
	}
	
	public boolean isMandatoryTask(){
		return isMandatoryTask;
	}
}
