package com.pelmetia.txtw.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;

/**
 * 拖动时出现在顶部的删除区: 放在上面的项从桌面(或文件夹)中删除。
 */
public class DeleteZone extends TextView implements DropTarget, DragController.DragListener {

	/**
	 * 为 true 时本次放下没有删除(预置项不可删除), 拖动来源不应移除该项
	 */
	public static boolean isNotDel = false;

	private Launcher mLauncher;

	public DeleteZone(Context context) {
		super(context);
	}

	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		return true;
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object orignalObject, Object dragInfo) {
		ItemInfo item = (ItemInfo) orignalObject;
		String title = item instanceof ApplicationInfo ? ((ApplicationInfo) item).title
				: item instanceof UserFolderInfo ? ((UserFolderInfo) item).getDisplayName() : null;
		// 抽屉里的应用不在桌面上, 预置文件夹和其中的应用不可删除
		boolean fromDrawer = source instanceof AllAppsSlidingView && !(source instanceof FolderAppSlidingView);
		if (fromDrawer || (item.itemType == 2 && CommonUtil.isTeenagerPrefabricatedApp(mLauncher, title))
				|| (item.itemType == 2 && CommonUtil.isChildPrefabricatedApp(mLauncher, title))) {
			isNotDel = true;
			if (!fromDrawer) {
				ToastUtil.ToastLengthShort(mLauncher, mLauncher.getString(R.string.str_prefabricated_folder_app_not_move));
			}
			return;
		}
		isNotDel = false;
		LauncherModel.deleteItemFromDatabase(mLauncher, item);
		if (item.itemType == 1 && title != null) {
			LauncherModel.setUserDeleted(mLauncher, title);
		}
		if (item instanceof LauncherAppWidgetInfo) {
			mLauncher.deleteAppWidgetId(((LauncherAppWidgetInfo) item).appWidgetId);
		}
		if (source instanceof Workspace) {
			((Workspace) source).removeCurrentDragedView();
		}
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		setSelected(true);
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		setSelected(false);
	}

	@Override
	public void onDragStart(View zoneView, DragSource source, Object dragInfo, int dragAction) {
		isNotDel = false;
		setVisibility(VISIBLE);
	}

	@Override
	public void onDragEnd() {
		setSelected(false);
		setVisibility(GONE);
	}
}
