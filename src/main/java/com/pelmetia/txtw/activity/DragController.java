/*
 * Contract for starting a drag from a view with a source, payload and action code (move or copy),
 * plus listener callbacks at drag start and end.
 */
package com.pelmetia.txtw.activity;

import android.view.View;

public interface DragController {

    public interface DragListener {
        void onDragStart(View zoneView, DragSource source, Object dragInfo, int dragAction);
        void onDragEnd();
    }

   public static final int DRAG_ACTION_MOVE = 0;
   public static final int DRAG_ACTION_COPY = 1;

   void startDrag(View zoneView, DragSource source, Object dragInfo, int dragAction);
}
