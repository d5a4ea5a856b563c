/*
 * Callbacks a drop target receives as a drag from a DragSource enters, moves over, leaves and
 * drops on it, at x, y with offsets; acceptDrop returns whether the drop is taken.
 */
package com.pelmetia.txtw.activity;

public interface DropTarget {
    public abstract void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            Object orignalObject, Object dragInfo);

    public abstract void onDragEnter(DragSource source, int x, int y, int xOffset,
            int yOffset, Object dragInfo);

    public abstract void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo);

    public abstract void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo);

    public abstract boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo);


}
