/*
 * Builds and drives a launcher folder icon that also accepts dragged apps. fromXml inflates the
 * view, picks the closed, open and back drawables either from the folder's own icon or from the
 * launcher theme, links the view and its UserFolderInfo both ways, and then calls
 * updateFolderIcon. updateFolderIcon draws up to four content icons in a 2x2 grid on the back
 * bitmap to make the closed icon, then draws the open bitmap over a copy of it to make the open
 * icon. Drag enter and exit swap between those two drawables, and onDrop adds the app, saves it
 * and redraws. mInfo.contents is the shared list that addItem, updateConent and both redraw paths
 * read.
 */
package com.pelmetia.txtw.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.FastBitmapDrawable;
import com.melsarel.library.entity.ItemInfo;

import java.util.ArrayList;

public class FolderIcon extends BubbleTextView implements DropTarget{

	public UserFolderInfo mInfo;
	private static final int ICON_COUNT = 4;
	private static final int MARGIN = 7;
	private static final int PADDING = 1;
	private static final int NUM_COL = 2;
	private Launcher mLauncher;
	private Drawable mCloseIcon, mOpenIcon, mFolderBackIcon;
	private Bitmap mBmp;
	private Bitmap mDefaultFolderBmp;

	public FolderIcon(Context context) {
		super(context);
	}

	public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/**
	 * mInfo and mLauncher are assigned before updateFolderIcon runs because it reads both. Until
	 * that call, the view shows the raw closed drawable. When the folder has its own icon, that
	 * icon serves as the closed, open and back image.
	 */
	static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, UserFolderInfo folderInfo){
		FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(resId, group, false);
		Drawable dclosed = null;
	    Drawable dopen = null;
	    Drawable dBack = null;
		if (folderInfo.icon != null) {
		    dclosed = folderInfo.icon;
		} else {
			dclosed = ThemeManager.getLauncherThemeResourceGetter().getDrawable(
    	    	    launcher, R.drawable.ic_launcher_folder_back);
			dopen = ThemeManager.getLauncherThemeResourceGetter().getDrawable(
    	    	    launcher, R.drawable.ic_launcher_folder_open);
			dBack = ThemeManager.getLauncherThemeResourceGetter().getDrawable(
                    launcher, R.drawable.ic_launcher_folder_back);
		}
	    
		if (folderInfo.icon == null) {
		    icon.mCloseIcon = Utilities.createIconThumbnail(dclosed, launcher);
		    icon.mOpenIcon = dopen;
		    icon.mFolderBackIcon = dBack;
		} else {
		    icon.mCloseIcon = Utilities.createIconThumbnail(
		            folderInfo.icon, launcher);
		    icon.mOpenIcon = folderInfo.icon;
		    icon.mFolderBackIcon = folderInfo.icon;
		}
	    icon.setCompoundDrawablesWithIntrinsicBounds(null, dclosed, null, null);
	    // The folder title is set as the label only when the hide-labels setting is off, so
	    // otherwise the view has no text.
	    if (!AlmostNexusSettingsHelper.getUIHideLabels(launcher)) {
	        icon.setText(folderInfo.title);
	    }
	    icon.setTag(folderInfo);
	    icon.setOnClickListener(launcher);
	    icon.mInfo = folderInfo;
	    icon.mLauncher = launcher;
	    icon.updateFolderIcon();
	    folderInfo.setFolderIcon(icon);
	    return icon;
	}

	/**
	 * Rebuilds mCloseIcon and mOpenIcon from the current contents and shows the closed one.
	 * Folders whose display name equals the classic-application string are skipped, so they keep
	 * whatever drawable they already show.
	 */
	public void updateFolderIcon() {
	    if (!mInfo.getDisplayName().equals(mLauncher.getString(R.string.str_classic_application))) {
	    	Bitmap closebmp = null;
	    	Bitmap openbmp = null;
	    	
	    	if (mFolderBackIcon != null) {
	    		closebmp = BitmapUtils.drawableToBitmap(mFolderBackIcon);
	    		openbmp = BitmapUtils.drawableToBitmap(mFolderBackIcon);
	    	} else {
	    		closebmp = BitmapUtils.drawableToBitmap(ThemeManager.getLauncherThemeResourceGetter().getDrawable(
	    			    mLauncher, R.drawable.ic_launcher_folder_back));
	    		openbmp = BitmapUtils.drawableToBitmap(ThemeManager.getLauncherThemeResourceGetter().getDrawable(
	    				mLauncher, R.drawable.ic_launcher_folder_open));
	    	}
	    	
	    	// mDefaultFolderBmp is set only in onDrop. Once set, it replaces the base of the
	    	// closed icon, while the open overlay still comes from openbmp.
	    	if (mDefaultFolderBmp != null) {
	    		closebmp = mDefaultFolderBmp;
	    	}
	    	
	    	int iconWidth = closebmp.getWidth();
	    	int iconHeight = closebmp.getHeight();
	    	Bitmap folderclose = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
	    	Bitmap folderopen = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
	    	Canvas canvas = new  Canvas(folderclose);
	    	
	    	canvas.drawBitmap(closebmp, 0, 0, null);
	    	
	    	float x, y, scaleWidth, scale;
	    	Matrix matrix = new  Matrix();
	    	// Integer division happens before the float assignment. For a 72 px icon, (72 - 14) /
	    	// 2 - 2 = 27, so the scale is 27 / 72 = 0.375.
	    	scaleWidth = ((iconWidth - 2 * MARGIN) / NUM_COL) - 2 * PADDING;
	    	scale = scaleWidth / (float)iconWidth;
	    	matrix.postScale(scale, scale);
	    	for(int i = 0; i < ICON_COUNT; i++){
	    		// Folders with fewer than four items leave the remaining grid cells empty. Items
	    		// past the fourth are never drawn.
	    		if(i < mInfo.contents.size()){
	    			// Cells are laid out row-major by i % 2 and i / 2. With scaleWidth 27, i = 0
	    			// lands at (8, 8), i = 1 at (37, 8), i = 2 at (8, 37) and i = 3 at (37, 37).
	    			x = MARGIN + (i % 2) * PADDING * 2 + (i % 2) * scaleWidth + PADDING;
	    			y = MARGIN + (i / 2) * PADDING * 2 + (i / 2) * scaleWidth + PADDING;
	    			ApplicationInfo scInfo = mInfo.contents.get(i);
	    			
                    Context mContext = this.getContext();
                    Bitmap iconbmp = BitmapUtils.drawableToBitmap(new
                            FastBitmapDrawable(Utilities.createBitmapThumbnail(
                                    BitmapUtils.drawableToBitmap(scInfo.icon), mContext)));
                    
                    Bitmap scalebmp = null;
                    // The source rectangle is the folder's full width and height, so a thumbnail
                    // smaller than the folder bitmap makes createBitmap throw. In that case a 20
                    // by 20 zoom is drawn instead.
                    try {
                    	scalebmp = Bitmap.createBitmap(iconbmp, 0, 0, iconWidth, iconHeight, matrix, true);
                    } catch(Exception e) {
                    	e.printStackTrace();
                    	scalebmp = BitmapUtils.zoomBitmap(iconbmp, 20, 20);
                    }
                    
                    canvas.drawBitmap(scalebmp, x, y, null);
                }
	    	}
	    	
    	    // This replaces whatever drawable fromXml or updateDrawable last set, so the grid
    	    // preview is what stays visible.
    	    mCloseIcon = new FastBitmapDrawable(folderclose);
    	    setCompoundDrawablesWithIntrinsicBounds(null, mCloseIcon, null, null);
    	    
    	    // The open icon is the finished closed icon with openbmp drawn on top, so it always
    	    // shows the same grid.
    	    Canvas canvas1 = new  Canvas(folderopen);
    	    
    	    canvas1.drawBitmap(folderclose, 0, 0, null);
    	    canvas1.drawBitmap(openbmp, 0, 0, null);
    	    
    	    mOpenIcon = new FastBitmapDrawable(folderopen);
        }
	}

	/**
	 * item.container != mInfo.id rejects items that are already inside this folder.
	 */
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		final ItemInfo item = (ItemInfo)dragInfo;
		final int itemType = item.itemType;
		// Only item types 0 and 1 can be dropped into a folder
		return ((itemType == 0 ||
				itemType == 1) && item.container != mInfo.id);
	}

	/**
	 * Returning null gives the drag layer no estimated drop rectangle for this target.
	 */
	public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo, Rect recycle) {
		return null;
	}

	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo, Object targetObj) {

		// Prefabricated child folders refuse the drop. They set DeleteZone.isNotDel, show a toast,
		// and change neither the contents nor the database.
		if (!CommonUtil.isChildPrefabricatedApp(mLauncher,  mInfo.getDisplayName())) {
			final ApplicationInfo item = (ApplicationInfo) dragInfo;
			// Adding with invalidate true redraws through updateDrawable first. The database row
			// is then written with this folder's id as its container and zero for the remaining
			// position values.
			addItem(item, true);
			LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0, 0, 0);
			if(mInfo != null){
				mDefaultFolderBmp = BitmapUtils.drawableToBitmap(mInfo.icon);
			}
			// This runs after the drawable redraw, so the grid composed by updateFolderIcon
			// replaces the preview from updateDrawable.
			updateFolderIcon();
			
			if (source instanceof Workspace) {
                Workspace workspace = (Workspace)source;
                workspace.removeCurrentDragedView();
            }
		} else {
			DeleteZone.isNotDel = true;
			ToastUtil.ToastLengthLong(mLauncher, mLauncher.getString(R.string.str_app_not_move_prefabricated_folder));
			return;
		}
	}

	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		setCompoundDrawablesWithIntrinsicBounds(null, mOpenIcon, null, null);
	}

	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) { }

	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		setCompoundDrawablesWithIntrinsicBounds(null, mCloseIcon, null, null);
	}

	/**
	 * Returns null when the theme package is not installed or has no drawable with that name,
	 * since getIdentifier yields 0 for a missing resource.
	 */
	static Drawable loadFolderFromTheme(Context context, PackageManager pm, String theme, String icon) {
	    Drawable d = null;
	    Resources r = null;
	    try {
	        r = pm.getResourcesForApplication(theme);
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    
	    if (r != null) {
	        int fo = r.getIdentifier(icon, "drawable", theme);
	        if (fo != 0) {
	            d = r.getDrawable(fo);
	        }
	    }
	    return d;
	}

	public void removeAll() {
	    mInfo.contents.clear();
	}
	
	/**
	 * Contents are capped at four. Extra items are dropped silently, but the redraw still happens
	 * when invalidate is true.
	 */
	public void addItem(ApplicationInfo info, boolean invalidate) {
	    if (mInfo.contents.size() < 4) {
	        mInfo.contents.add(info);
	    }
	    if (invalidate) {
	        updateDrawable(mInfo.opened);
	    }
	}

	/**
	 * The previous preview bitmap is recycled only after the new one is installed, so the view
	 * never points at a recycled bitmap.
	 */
	public void updateDrawable(boolean open) {
	    Bitmap b = Utilities.createFolderPreview(mInfo.contents, mFolderBackIcon, mOpenIcon, mCloseIcon, open,
	            this.getContext());
	    setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(b), null, null);
	    if (mBmp != null) {
	        BitmapUtils.recycleBitmap(mBmp);
	    }
	    mBmp = b;
	}

	/**
	 * The input is copied before removeAll, so passing mInfo.contents itself does not empty the
	 * source while it is being read. Only the first four items are kept. The redraw then ends with
	 * updateFolderIcon, which replaces the preview unless this is the classic folder.
	 */
	public void updateConent(ArrayList<ApplicationInfo> infos) {
		ArrayList<ApplicationInfo> tmp = new ArrayList<ApplicationInfo>();
	    for (int i = 0; i < infos.size(); i++) {
	        tmp.add(infos.get(i));
	    }
	    
	    removeAll();
	    for (ApplicationInfo info : tmp) {
	        if (mInfo.contents.size() < 4) {
	            addItem(info, false);
	        } else {
	            break;
	        }
	    }
	    updateDrawable(mInfo.opened);
	    updateFolderIcon();
	}
}
