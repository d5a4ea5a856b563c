/*
 * Callbacks a drag's source receives when its item is dropped on a target, including whether the
 * drop succeeded.
 */
package com.pelmetia.txtw.activity;

import android.view.View;

public interface DragSource {
    void onDropCompleted(View target, Object draggItem, Object orgObject, boolean success);
    
    void onDropOn(View target, DropTarget dropTarget, Object orgObject);
}
