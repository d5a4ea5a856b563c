/*
 * Handles quick actions on launcher desktop items: opening the system app-details screen for an
 * app, deciding whether an app counts as a user (uninstallable) app, and renaming a folder or app
 * through an edit dialog. showRenameDialog must run before the dialog's left button is pressed. It
 * stores the activity, the selected item and its id in fields that renameApp later reads. The
 * rename writes the new title to the launcher database first, then updates the in-memory item and
 * the Launcher's views, and finally closes the dialog.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.activity.UserFolderInfo;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.DialogEdit;
import com.melsarel.message.R;

/***
 * 桌面应用程序的快捷操作的业务逻辑处理
 * 
 *
 */
public class QuickActionControl {
	
	String title = "";
	/**
	 * Set by showRenameDialog from the folder's or the app's id, and passed to the database update
	 * narrowed to int.
	 */
	long id = 0;
	private Activity act;
	private DialogEdit mDialogRenameApp;
	private static final String SCHEME = "package";
	private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
	private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
	private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
	private static final String APP_PKG_NAME_22 = "pkg";
	/**
	 * showRenameDialog clears both of these and then sets whichever matches the item's type;
	 * renameApp updates each one that is non-null.
	 */
	UserFolderInfo userFolderInfo = null;
	ApplicationInfo applicationInfo = null;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the dialog's left button triggers the rename; clicks from any other view id are
			// ignored.
			case R.id.btn_dialog_edit_left:
				renameApp(act);
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 查看应用程序详情
	 * 
	 * @param act
	 * @param info
	 */
	public void lookAppDetail(Activity act, ApplicationInfo info) {
		String Pkg = null;
		try {
			PackageManager mgr = act.getPackageManager();
			// If no activity resolves the item's intent, res is null and the next line throws. The
			// exception is swallowed, Pkg stays null and nothing is launched.
			ResolveInfo res = mgr.resolveActivity(info.intent, 0);
			Pkg = res.activityInfo.packageName;
		} catch (Exception e) {

		}
		if (Pkg != null) {
			Intent intent = new Intent();
			final int apiLevel = Build.VERSION.SDK_INT;
			// On API 8 and below the details screen is opened by explicit component with the
			// package as an extra. SDK_INT 8 uses the key "pkg", and 7 or lower uses the older
			// key. Later versions use ACTION_APPLICATION_DETAILS_SETTINGS with a "package:<name>"
			// URI instead.
			if (apiLevel <= 8) {
				final String pkgKey = (apiLevel == 8 ? APP_PKG_NAME_22
						: APP_PKG_NAME_21);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName(APP_DETAILS_PACKAGE_NAME,
						APP_DETAILS_CLASS_NAME);
				intent.putExtra(pkgKey, Pkg);
			} else {
				intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
								.fromParts(SCHEME, Pkg, null));
			}
			act.startActivity(intent);
		}
	}

	/***
	 * 
	 * 方法描述：判断是否为不可以卸载的应用程序包名<br>
	 */
	private boolean isUnInstallPackageName(String packageName) {
		// Linear scan of the fixed list; packageName must be non-null, which the caller checks.
		for (int i = 0; i < ChildSystemInfo.unInstallPackageName.length; i++) {
			if (packageName.equals(ChildSystemInfo.unInstallPackageName[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * 方法描述：判断应用程序是系统应用程序还是用户应用程序<br>
	 * 
	 * @param act
	 * @param applicationInfo
	 * @return true 用户程序、； false 系统程序
	 */
	public boolean isUserApp(Activity act, ApplicationInfo applicationInfo) {
		boolean isUserApp = false;
		String packageName = getPackageName(act, applicationInfo);
		// Packages in ChildSystemInfo.unInstallPackageName count as system apps without further
		// checks. Otherwise MyApplicationUtils.canBeUninstall decides, and a package that is no
		// longer installed yields false.
		if (packageName != null && !isUnInstallPackageName(packageName)) {
			try {
				isUserApp = MyApplicationUtils.canBeUninstall(act, packageName);
			} catch (PackageManager.NameNotFoundException e) {
				isUserApp = false;
			}
		}
		return isUserApp;
	}

	/**
	 * 
	 * 方法描述：判断应用程序是系统应用程序还是用户应用程序<br>
	 * 
	 * @param act
	 * @param packageName
	 * @return true 用户程序、； false 系统程序
	 */
	public boolean isUserApp(Activity act, String packageName) {
		boolean isUserApp = false;
		// Unlike the ApplicationInfo overload, this one excludes only this single hard-coded
		// package rather than the unInstallPackageName list.
		if (packageName != null && !packageName.equals("com.browser.txtw")) {
			try {
				isUserApp = MyApplicationUtils.canBeUninstall(act, packageName);
			} catch (PackageManager.NameNotFoundException e) {
				isUserApp = false;
			}
		}
		return isUserApp;
	}

	/**
	 * 方法描述：获取应用程序的包名<br>
	 * 
	 * @param act
	 * @param applicationInfo
	 * @return
	 */
	private String getPackageName(Activity act,
			ApplicationInfo applicationInfo) {
		String packageName = null;
		PackageManager mgr = act.getPackageManager();
		// Returns null when no activity handles the item's intent.
		ResolveInfo res = mgr.resolveActivity(applicationInfo.intent, 0);
		if (res != null) {
			packageName = res.activityInfo.packageName;
		}
		return packageName;
	}

	/**
	 * 
	 * 方法描述：小应用的重命名<br>
	 * 
	 * @param act
	 * @param obj
	 */
	public void showRenameDialog(Activity act, Object obj) {
		this.act = act;
		// obj must be an ItemInfo, or the cast throws ClassCastException.
		ItemInfo item = (ItemInfo) obj;
		String title = "";
		// Cleared so that a target left over from an earlier dialog is not renamed along with the
		// new one.
		userFolderInfo = null;
		applicationInfo = null;
		if (item instanceof UserFolderInfo) {
			userFolderInfo = (UserFolderInfo) item;
			title = userFolderInfo.getDisplayName();
			id = userFolderInfo.folderID();
		}
		if (item instanceof ApplicationInfo) {
			applicationInfo = (ApplicationInfo) item;
			title = ((ApplicationInfo) item).title;
			id = ((ApplicationInfo) item).id;
		}
		DialogEdit.DialogEditConfig dialogEditConfig = new DialogEdit.DialogEditConfig(act
				.getString(com.pelmetia.txtw.activity.R.string.str_modify_nick), title, "",
				onClickListener);
		mDialogRenameApp = new DialogEdit(act, dialogEditConfig);
		mDialogRenameApp.show();
	}

	/**
	 * 方法描述：重命名应用<br>
	 */
	private void renameApp(Activity act) {
		// When CommonUtil.isPrefabricatedAppIcon returns non-null for the entered text, the rename
		// is refused with a toast. Nothing is saved and the dialog stays open.
		if (CommonUtil.isPrefabricatedAppIcon(act,
				mDialogRenameApp.getNewInputText(), null) != null) {
			ToastUtil.ToastLengthLong(act, act
					.getString(com.pelmetia.txtw.activity.R.string.str_not_rename));
			return;
		}
		// 修改启动器数据库
		LauncherModel model = new LauncherModel();
		// The same id field is used whether the target is a folder or an app.
		model.updateDeskAppTitle(act, (int)id,
				mDialogRenameApp.getNewInputText());
		// 更新界面
		final Launcher launcher = ((Launcher) act);
		if (userFolderInfo != null) {
			userFolderInfo.title = mDialogRenameApp.getNewInputText();
			launcher.updateFolder(userFolderInfo);
			// After a folder is renamed, the open folder view is closed without animation flag
			// set.
			launcher.mDragLayer.closeFolder(false);
		}
		if (applicationInfo != null) {
			applicationInfo.title = mDialogRenameApp.getNewInputText();
			launcher.updateApp(applicationInfo);
		}
		launcher.showDrawerToolbar();
		dismissDialog(mDialogRenameApp);
	}

	/**
	 * 
	 * 方法描述：关闭dialog<br>
	 * 
	 * @param dialog
	 */
	private void dismissDialog(Dialog dialog) {
		// Dismisses only a dialog that exists and is showing, so repeated calls do nothing.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
