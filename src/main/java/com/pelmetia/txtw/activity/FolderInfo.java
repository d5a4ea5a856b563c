package com.pelmetia.txtw.activity;

import android.graphics.drawable.Drawable;

import com.melsarel.library.entity.ItemInfo;

/**
 * Base data for a folder item: icon, open state, label, and a rename flag held as an int.
 */
class FolderInfo extends ItemInfo {

    /**
     * The icon of the folder
     */
    Drawable icon;
    
	/**
	 * The opened state of the folder.
	 */
	boolean opened;

    /**
     * The label of folder
     */
    public CharSequence title;
    
    /**
     * If the folder can be renamed by the user
     */
    int canRename;

}
