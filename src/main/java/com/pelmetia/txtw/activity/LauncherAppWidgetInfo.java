/*
 * Describes a widget placed in the launcher by its AppWidgetManager id. The id is stored with the
 * item's database values and used as its string form.
 */
package com.pelmetia.txtw.activity;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

import com.melsarel.library.entity.ItemInfo;

class LauncherAppWidgetInfo extends ItemInfo {
    /**
     * Identifier for this widget when talking with
     * {@link android.appwidget.AppWidgetManager} for updates.
     */
    int appWidgetId;

    AppWidgetHostView hostView = null;
    
    LauncherAppWidgetInfo(int appWidgetId) {
        // Every widget entry gets item type 4 at construction, whatever value the base class set.
        itemType = 4;
        this.appWidgetId = appWidgetId;
    }
    
    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // The widget id column is added after the base class has filled the common item fields.
        values.put("appWidgetId", appWidgetId);
    }
    
    @Override
    public String toString() {
        return Integer.toString(appWidgetId);
    }
}
