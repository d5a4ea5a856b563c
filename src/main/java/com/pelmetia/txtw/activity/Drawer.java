/*
 * Contract for an app drawer view that the launcher drives. It is handed an adapter, a drag
 * controller and the launcher. It is opened and closed with optional animation, and is laid out by
 * rows, columns, padding and page margin. Items can be filtered by text or by a mode passed to
 * filterItemAdapter. setDrawerMode switches between the category and folder modes declared here
 * and returns a boolean. A current layer can be read and set.
 */
package com.pelmetia.txtw.activity;

public interface Drawer {
    
    public static final int DRAWER_MODE_CATEGORY = 1;
    public static final int DRAWER_MODE_FOLDER = 2;

    public abstract int getCurrentLayer();
    public abstract void setAdapter(ApplicationsAdapter adapter);
    public abstract void setDragger(DragController dregController);
    public abstract void setLauncher(Launcher launcher);
    public abstract void open(boolean animation);
    public abstract void close(boolean animation);
    public abstract boolean isOpaque();
    public abstract void setAnimationSpeed(int animationSpeed);
    public abstract void setNumRows(int rows);
    public abstract void setNumColumns(int columns);
    
    public abstract void setTextFilterEnabled(boolean textFilter);
    public abstract void clearTextFilter();
    public abstract void filterItemAdapter(int mode);
    public abstract void setPadding(int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom);
    public abstract void setDrawerVisibility(int visibility);
    public abstract int getVisibility();
    public abstract void setPageHorizontalMargin(int pageHorizontalMargin);
    public abstract boolean setDrawerMode(int mode);
    public abstract boolean requestFocus();
    public abstract boolean hasFocus();
    public abstract void updateAppGrp();
    public abstract void setCurrentLayer(int layer);
    
}
