/*
 * Callbacks a drag uses to scroll the content left or right.
 */
package com.pelmetia.txtw.activity;

public interface DragScroller {
    void scrollLeft();
    void scrollRight();
}
