/*
 * Builds the rows of a launcher settings screen and saves what the user picks in them. Each getter
 * returns a new list of LauncherSetItem rows. Titles and summaries come from string resources,
 * checkbox state is read from AlmostNexusSettingsHelper, and every row carries an INDEX_ constant
 * in flag. A row click goes through onClickEvent by that flag. Checkbox rows write cb.isChecked()
 * back at once, while number, list and color rows open a dialog. The dialog is kept in a field
 * that its confirm or item-click listener reads later to save the value, so onClickEvent must
 * build a dialog before its listener fires.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pelmetia.txtw.activity.AlmostNexusSettingsHelper;
import com.pelmetia.txtw.activity.ColorPickerDialog;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.util.component.SeekBarSetDialog;
import com.pelmetia.txtw.launcher.view.ListViewSetDialog;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;

/**
 * Holds one Activity for the color listeners and one field per seek-bar or list dialog; each of
 * those fields is replaced by a new dialog every time its row is clicked.
 */
public class LauncherSetControl {
	/**
	 * Read only by the four color-changed listeners at the bottom; every other save goes through
	 * the context passed to the method doing it.
	 */
	private Activity activity;
	/**
	 * Created in onClickEvent for the matching list row and read again in setOnItemClickListener
	 * to dismiss it after a pick; each stays null until its row has been clicked once.
	 */
	private ListViewSetDialog homeButtonDialog;
	private ListViewSetDialog upActionDialog;
	private ListViewSetDialog downActionDialog;
	private ListViewSetDialog screenCacheDialog;
	private ListViewSetDialog orientationSensorDialog;
	private ListViewSetDialog mainDockStyleDialog;
	private ListViewSetDialog drawerStyleDialog;
	private ListViewSetDialog indicatorTypeDialog;
	
	/**
	 * Created in onClickEvent and read back by SeekBarDialogConfirmOnClickListener for progress,
	 * minimum and dismissal, so each field must hold the dialog that is currently showing for its
	 * row.
	 */
	private SeekBarSetDialog columnsSeekBarDialog;
	private SeekBarSetDialog rowsSeekBarDialog;
	private SeekBarSetDialog acrollSpeedDialog;
	private SeekBarSetDialog overShootDialog;
	private SeekBarSetDialog drawerColumnsPortraitDialog;
	private SeekBarSetDialog drawerRowsPortraitDialog;
	private SeekBarSetDialog drawerColumnsLandScapeDialog;
	private SeekBarSetDialog drawerRowsLandScapeDialog;
	private SeekBarSetDialog zoomSpeedDialog;
	private SeekBarSetDialog horizontalMarginDialog;
	private SeekBarSetDialog notifySizeDialog;
	private SeekBarSetDialog abScaleFactorDialog;
	
	/**
	 * These values are written into LauncherSetItem.flag and come back as the switch key in
	 * onClickEvent, the confirm listener and setOnItemClickListener, so every value must stay
	 * distinct; 0 to 6 have no case in onClickEvent and fall to its default.
	 */
	public static final int INDEX_DESKTOP = 0;
	public static final int INDEX_DRAWER = 1;
	public static final int INDEX_BEHAVIOR = 2;
	public static final int INDEX_SYSTEM = 3;
	public static final int INDEX_UI = 4;
	public static final int INDEX_VERSION = 5;
	public static final int INDEX_DUTY = 6;
	/**
	 * From here on each value matches one case in onClickEvent, which either saves a checkbox or
	 * opens a dialog.
	 */
	public static final int INDEX_HIDE_STATUSBAR = 7;
	public static final int INDEX_WALLPAPER_SCROLL = 8;
	public static final int INDEX_HIDE_ICON = 9;
	public static final int INDEX_AUTOSIZE = 10;
	public static final int INDEX_COLUMNS = 11;
	public static final int INDEX_ROWS = 12;
	public static final int INDEX_ACROLL_SPEED = 13;
	public static final int INDEX_OVER_SHOOT = 14;
	public static final int INDEX_DRAWER_STYLE = 15;
	public static final int INDEX_DRAWER_NAVIGEATE_CATALOG = 16;
	public static final int INDEX_DRAWER_COLUMNS_PORTRAIT = 17;
	public static final int INDEX_DRAWER_ROWS_PORTRAIT = 18;
	public static final int INDEX_DRAWER_COLUMNS_LANDSCAPE = 19;
	public static final int INDEX_DRAWER_ROWS_LANDSCAPE = 20;
	public static final int INDEX_DRAWER_ANIMATED = 21;
	public static final int INDEX_DRAWER_ZOOM_EFFECT_SPEED = 22;
	public static final int INDEX_DRAWER_LABELS = 23;
	public static final int INDEX_DRAWER_FADE_LABELS = 24;
	public static final int INDEX_DRAWER_COLOR = 25;
	public static final int INDEX_DRAWER_PAGE_HORIZONTAL_MARGIN = 26;
	public static final int INDEX_SENSE_PREVIEWS = 27;
	public static final int INDEX_COLSE_FOLDER = 28;
	public static final int INDEX_NOTIFY_RECEIVER = 29;
	public static final int INDEX_NOTIFY_SIZE = 30;
	public static final int INDEX_HOME_BUTTON = 31;
	public static final int INDEX_SWIPE_DOWN_ACTION = 32;
	public static final int INDEX_SWIPE_UP_ACTION = 33;
	public static final int INDEX_WALLPAPER_HACK = 34;
	public static final int INDEX_SCREEN_CACHE = 35;
	public static final int INDEX_SCROLLABLE_WIDGETS = 36;
	public static final int INDEX_SYSTEM_PERSISTENT = 37;
	public static final int INDEX_ORIENTATION_SENSOR = 38;
	public static final int INDEX_MAIN_DOCK_STYLE = 39;
	public static final int INDEX_DESKTOP_DOTS = 40;
	public static final int INDEX_AB_SCALE_FACTOR = 41;
	public static final int INDEX_HIDE_AB_BG = 42;
	public static final int INDEX_AB_TINT = 43;
	public static final int INDEX_AB_TINT_COLOR = 44;
	public static final int INDEX_TITLE_DOCKBAR = 45;
	public static final int INDEX_CLOSE_DOCKBAR = 46;
	public static final int INDEX_TITLE_NEW_SELECTOR = 47;
	public static final int INDEX_CICON_HIGH_LIGHT = 48;
	public static final int INDEX_ICON_HIGH_LIGHT_FOCUS = 49;
	public static final int INDEX_DESKTOP_INDICATOR = 50;
	public static final int INDEX_INDICATOR_AUTOHIDE = 51;
	public static final int INDEX_INDICATOR_TYPE = 52;
	
	public static LauncherSetControl launcherSetControl ;
	
	/**
	 * One row of a settings list. tvTop is the title, tvBottom the summary, and flag the INDEX_
	 * value used to route its click. The two visibility fields hold View constants and default to
	 * GONE, so a row shows a checkbox or an image only when a getter sets that field to VISIBLE.
	 * As a non-static inner class it can only be created through a LauncherSetControl instance.
	 */
	public class LauncherSetItem {
		public String tvTop;
		public String tvBottom;
		public int cbvisiable = View.GONE;
		/**
		 * Filled from the stored setting when the list is built, and only for rows whose checkbox
		 * is made visible; other rows keep the default false.
		 */
		public boolean cbChecked;
		public int imgvisiable = View.GONE;
		/**
		 * Holds one INDEX_ constant; onClickEvent receives it to pick what the click does.
		 */
		public int flag;
		public boolean isCbChecked() {
			return cbChecked;
		}
		public void setCbChecked(boolean cbChecked) {
			this.cbChecked = cbChecked;
		}
	}
	
	/**
	 * The color listeners save through the Activity kept here, not through the one later passed to
	 * onClickEvent.
	 */
	public LauncherSetControl(Activity context){
		this.activity = context ;
	}
	
	/**
	 * Top-level list of five rows in the order desktop, drawer, behaviour, system, UI. Each shows
	 * its image and no checkbox, and their flags 0 to 4 have no case in onClickEvent, so a click
	 * on them is left to the caller.
	 */
	public ArrayList<LauncherSetItem> getLauncherSet(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		LauncherSetItem desktop = new LauncherSetItem();
		desktop.tvTop = context.getString(R.string.pref_title_screen_preferences);
		desktop.tvBottom = context.getString(R.string.pref_summary_screen_preferences);
		desktop.imgvisiable = View.VISIBLE ;
		desktop.flag = INDEX_DESKTOP;
		
		LauncherSetItem drawer = new LauncherSetItem();
		drawer.tvTop = context.getString(R.string.pref_title_drawer_settings);
		drawer.tvBottom = context.getString(R.string.pref_summary_drawer_settings);
		drawer.imgvisiable = View.VISIBLE ;
		drawer.flag = INDEX_DRAWER;
		
		LauncherSetItem behaviour = new LauncherSetItem();
		behaviour.tvTop = context.getString(R.string.pref_title_behaviour_preferences);
		behaviour.tvBottom = context.getString(R.string.pref_summary_behaviour_preferences);
		behaviour.imgvisiable = View.VISIBLE ;
		behaviour.flag = INDEX_BEHAVIOR;
		
		LauncherSetItem system = new LauncherSetItem();
		system.tvTop = context.getString(R.string.pref_title_system_preferences);
		// This summary is a format string; its argument comes from the com.melsarel.message resources,
		// not this app's R.
		system.tvBottom = context.getString(R.string.pref_summary_system_preferences,context.getString(com.melsarel.message.R.string.str_green_type));
		system.imgvisiable = View.VISIBLE ;
		system.flag = INDEX_SYSTEM;
		
		LauncherSetItem ui = new LauncherSetItem();
		ui.tvTop = context.getString(R.string.pref_title_ui_settings);
		ui.tvBottom = context.getString(R.string.pref_summary_ui_settings);
		ui.imgvisiable = View.VISIBLE ;
		ui.flag = INDEX_UI;
		
		// The order of these add calls, not the flag values, sets the order of the rows on screen.
		map.add(desktop);
		map.add(drawer);
		map.add(behaviour);
		map.add(system);
		map.add(ui);
		
		return map ;
	}
	
	/**
	 * Two rows: version info, whose summary is the string OemConstantSharedPreference.getCompany
	 * returns for this context, and the duty statement. The duty row's title comes from the
	 * com.melsarel.child resources, and since it gets no summary its tvBottom stays null.
	 */
	public ArrayList<LauncherSetItem> getLauncherVersionSet(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		LauncherSetItem version = new LauncherSetItem();
		version.tvTop = context.getString(R.string.str_version_info);
		version.tvBottom = OemConstantSharedPreference.getCompany(context);
		version.flag = INDEX_VERSION;
		
		LauncherSetItem duty = new LauncherSetItem();
		duty.tvTop = context.getString(com.melsarel.child.R.string.str_duty_statement);
		duty.imgvisiable = View.VISIBLE ;
		duty.flag = INDEX_DUTY;
		
		map.add(version);
		map.add(duty);
		
		return map ;
	}
	
	/**
	 * Two checkbox rows whose checked state is read now from AlmostNexusSettingsHelper; a later
	 * click is saved by onClickEvent from the CheckBox itself, not from cbChecked.
	 */
	public ArrayList<LauncherSetItem> getDeskTopHideBarSet(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		LauncherSetItem hidebar = new LauncherSetItem();
		hidebar.tvTop = context.getString(R.string.pref_title_hide_statusbar);
		hidebar.tvBottom = context.getString(R.string.pref_summary_hide_statusbar);
		// Reading the stored value here makes the checkbox open in the state the launcher is
		// using.
		hidebar.cbChecked = AlmostNexusSettingsHelper.getHideStatusbar(context) ;
		hidebar.cbvisiable = View.VISIBLE ;
		hidebar.flag = INDEX_HIDE_STATUSBAR;
		
		LauncherSetItem wallpapaer = new LauncherSetItem();
		wallpapaer.tvTop = context.getString(R.string.pref_title_wallpaper_scrolling);
		wallpapaer.tvBottom = context.getString(R.string.pref_summary_wallpaper_scrolling);
		wallpapaer.cbChecked = AlmostNexusSettingsHelper.getWallpaperScrolling(context);
		wallpapaer.cbvisiable = View.VISIBLE ;
		wallpapaer.flag = INDEX_WALLPAPER_SCROLL;
		
		map.add(hidebar);
		map.add(wallpapaer);
		
		return map ;
	}
	
	/**
	 * Two checkbox rows followed by two image rows; the image rows open the seek-bar dialogs for
	 * desktop columns and desktop rows in onClickEvent.
	 */
	public ArrayList<LauncherSetItem> getDeskTopLayout(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		LauncherSetItem hideiconlabel = new LauncherSetItem();
		hideiconlabel.tvTop = context.getString(R.string.pref_title_hide_icon_labels);
		hideiconlabel.tvBottom = context.getString(R.string.pref_summary_hide_icon_labels);
		hideiconlabel.cbChecked = AlmostNexusSettingsHelper.getUIHideLabels(context) ;
		hideiconlabel.cbvisiable = View.VISIBLE ;
		hideiconlabel.flag = INDEX_HIDE_ICON;
		
		LauncherSetItem autoIconSize = new LauncherSetItem();
		autoIconSize.tvTop = context.getString(R.string.pref_title_autosize_icons);
		autoIconSize.tvBottom = context.getString(R.string.pref_summary_autosize_icons);
		autoIconSize.cbChecked = AlmostNexusSettingsHelper.getAutosizeIcons(context);
		autoIconSize.cbvisiable = View.VISIBLE ;
		autoIconSize.flag = INDEX_AUTOSIZE;
		
		LauncherSetItem columns = new LauncherSetItem();
		columns.tvTop = context.getString(R.string.pref_title_desktop_columns);
		columns.tvBottom = context.getString(R.string.pref_summary_desktop_columns);
		columns.imgvisiable = View.VISIBLE ;
		columns.flag = INDEX_COLUMNS;
		
		LauncherSetItem rows = new LauncherSetItem();
		rows.tvTop = context.getString(R.string.pref_title_desktop_rows);
		rows.tvBottom = context.getString(R.string.pref_summary_desktop_rows);
		rows.imgvisiable = View.VISIBLE ;
		rows.flag = INDEX_ROWS;
		
		map.add(hideiconlabel);
		map.add(autoIconSize);
		map.add(columns);
		map.add(rows);
		
		return map ;
	}
	
	/**
	 * Both rows open seek-bar dialogs in onClickEvent, scrolling speed and overshoot, and neither
	 * shows a checkbox.
	 */
	public ArrayList<LauncherSetItem> getDeskTopCategory(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		LauncherSetItem scrollingSpeed = new LauncherSetItem();
		scrollingSpeed.tvTop = context.getString(R.string.pref_title_desktop_scrolling_speed);
		scrollingSpeed.tvBottom = context.getString(R.string.pref_summary_desktop_scrolling_speed);
		scrollingSpeed.imgvisiable = View.VISIBLE ;
		scrollingSpeed.flag = INDEX_ACROLL_SPEED;
		
		LauncherSetItem overshoot = new LauncherSetItem();
		overshoot.tvTop = context.getString(R.string.pref_title_desktop_overshoot);
		overshoot.tvBottom = context.getString(R.string.pref_summary_desktop_overshoot);
		overshoot.imgvisiable = View.VISIBLE ;
		overshoot.flag = INDEX_OVER_SHOOT;
		
		map.add(scrollingSpeed);
		map.add(overshoot);
		
		return map ;
	}
	
	/**
	 * The returned list holds the portrait column and portrait row entries, in that order; both
	 * open seek-bar dialogs.
	 */
	public ArrayList<LauncherSetItem> getDrawerCategory(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		LauncherSetItem drawerStyle = new LauncherSetItem();
		drawerStyle.tvTop = context.getString(R.string.pref_title_drawer_style);
		drawerStyle.tvBottom = context.getString(R.string.pref_summary_drawer_style);
		drawerStyle.imgvisiable = View.VISIBLE ;
		drawerStyle.flag = INDEX_DRAWER_STYLE;
		
		LauncherSetItem drawerNavigateCatalogs = new LauncherSetItem();
		drawerNavigateCatalogs.tvTop = context.getString(R.string.pref_title_drawer_navigate_catalogs);
		drawerNavigateCatalogs.tvBottom = context.getString(R.string.pref_summary_drawer_navigate_catalogs);
		drawerNavigateCatalogs.cbvisiable = View.VISIBLE ;
		// Checkbox state comes from the stored catalog navigation setting at build time.
		drawerNavigateCatalogs.cbChecked = AlmostNexusSettingsHelper.getDrawerCatalogsNavigation(context);
		drawerNavigateCatalogs.flag = INDEX_DRAWER_NAVIGEATE_CATALOG;
		
		LauncherSetItem drawerColumnsPortrait = new LauncherSetItem();
		drawerColumnsPortrait.tvTop = context.getString(R.string.pref_title_drawer_columns_portrait);
		drawerColumnsPortrait.tvBottom = context.getString(R.string.pref_summary_drawer_columns_portrait);
		drawerColumnsPortrait.imgvisiable = View.VISIBLE ;
		drawerColumnsPortrait.flag = INDEX_DRAWER_COLUMNS_PORTRAIT;
		
		LauncherSetItem drawerRowsPortrait = new LauncherSetItem();
		drawerRowsPortrait.tvTop = context.getString(R.string.pref_title_drawer_rows_portrait);
		drawerRowsPortrait.tvBottom = context.getString(R.string.pref_summary_drawer_rows_portrait);
		drawerRowsPortrait.imgvisiable = View.VISIBLE ;
		drawerRowsPortrait.flag = INDEX_DRAWER_ROWS_PORTRAIT;
		
		LauncherSetItem drawerColumnsLaudScape = new LauncherSetItem();
		drawerColumnsLaudScape.tvTop = context.getString(R.string.pref_title_drawer_columns_landscape);
		drawerColumnsLaudScape.tvBottom = context.getString(R.string.pref_summary_drawer_columns_landscape);
		drawerColumnsLaudScape.imgvisiable = View.VISIBLE ;
		drawerColumnsLaudScape.flag = INDEX_DRAWER_COLUMNS_LANDSCAPE;
		
		LauncherSetItem drawerRowsLandScape = new LauncherSetItem();
		drawerRowsLandScape.tvTop = context.getString(R.string.pref_title_drawer_rows_landscape);
		drawerRowsLandScape.tvBottom = context.getString(R.string.pref_summary_drawer_rows_landscape);
		drawerRowsLandScape.imgvisiable = View.VISIBLE ;
		drawerRowsLandScape.flag = INDEX_DRAWER_ROWS_LANDSCAPE;
		
		map.add(drawerColumnsPortrait);
		map.add(drawerRowsPortrait);
		
		return map ;
	}
	
	/**
	 * The returned list holds the animated, zoom speed, labels and horizontal margin rows, in that
	 * order; the two checkbox rows read their state at build time and the other two open seek-bar
	 * dialogs.
	 */
	public ArrayList<LauncherSetItem> getDrawerVisuals(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		LauncherSetItem drawerAnimated = new LauncherSetItem();
		drawerAnimated.tvTop = context.getString(R.string.pref_title_animated_drawer);
		drawerAnimated.tvBottom = context.getString(R.string.pref_summary_animated_drawer);
		drawerAnimated.cbChecked = AlmostNexusSettingsHelper.getDrawerAnimated(context);
		drawerAnimated.cbvisiable = View.VISIBLE ;
		drawerAnimated.flag = INDEX_DRAWER_ANIMATED;
		
		LauncherSetItem drawerZoomEffectSpeed = new LauncherSetItem();
		drawerZoomEffectSpeed.tvTop = context.getString(R.string.pref_title_zoom_effect_speed);
		drawerZoomEffectSpeed.tvBottom = context.getString(R.string.pref_summary_zoom_effect_speed);
		drawerZoomEffectSpeed.imgvisiable = View.VISIBLE ;
		drawerZoomEffectSpeed.flag = INDEX_DRAWER_ZOOM_EFFECT_SPEED;
		
		LauncherSetItem drawerLabels = new LauncherSetItem();
		drawerLabels.tvTop = context.getString(R.string.pref_title_drawer_labels);
		drawerLabels.tvBottom = context.getString(R.string.pref_summary_drawer_labels);
		drawerLabels.cbChecked = AlmostNexusSettingsHelper.getDrawerLabels(context);
		drawerLabels.cbvisiable = View.VISIBLE ;
		drawerLabels.flag = INDEX_DRAWER_LABELS;
		
		LauncherSetItem drawerFadeLabels = new LauncherSetItem();
		drawerFadeLabels.tvTop = context.getString(R.string.pref_title_fade_drawer_labels);
		drawerFadeLabels.tvBottom = context.getString(R.string.pref_summary_fade_drawer_labels);
		drawerFadeLabels.cbChecked = AlmostNexusSettingsHelper.getFadeDrawerLabels(context);
		drawerFadeLabels.cbvisiable = View.VISIBLE ;
		drawerFadeLabels.flag = INDEX_DRAWER_FADE_LABELS;
		
		LauncherSetItem drawerColor = new LauncherSetItem();
		drawerColor.tvTop = context.getString(R.string.pref_title_drawer_color);
		drawerColor.tvBottom = context.getString(R.string.pref_summary_drawer_color);
		drawerColor.imgvisiable = View.VISIBLE ;
		drawerColor.flag = INDEX_DRAWER_COLOR;
		
		LauncherSetItem drawerPageHorizontal = new LauncherSetItem();
		drawerPageHorizontal.tvTop = context.getString(R.string.pref_title_page_horizontal_margin);
		drawerPageHorizontal.tvBottom = context.getString(R.string.pref_summary_page_horizontal_margin);
		drawerPageHorizontal.imgvisiable = View.VISIBLE ;
		drawerPageHorizontal.flag = INDEX_DRAWER_PAGE_HORIZONTAL_MARGIN;
		
		map.add(drawerAnimated);
		map.add(drawerZoomEffectSpeed);
		map.add(drawerLabels);
		map.add(drawerPageHorizontal);
		
		return map ;
	}
	
	/**
	 * Returns five rows: sense previews, notification receiver, notification size, swipe down and
	 * swipe up. The two checkbox rows save directly on click; the other three open the
	 * notification-size seek bar or the swipe action lists.
	 */
	public ArrayList<LauncherSetItem> getBehaviorPreference(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		
		LauncherSetItem sensePreviews = new LauncherSetItem();
		sensePreviews.tvTop = context.getString(R.string.pref_title_sense_previews);
		sensePreviews.tvBottom = context.getString(R.string.pref_summary_sense_previews);
		sensePreviews.cbChecked = AlmostNexusSettingsHelper.getNewPreviews(context);
		sensePreviews.cbvisiable = View.VISIBLE ;
		sensePreviews.flag = INDEX_SENSE_PREVIEWS;
		
		LauncherSetItem notifyReceiver = new LauncherSetItem();
		notifyReceiver.tvTop = context.getString(R.string.pref_title_notif_receiver);
		notifyReceiver.tvBottom = context.getString(R.string.pref_summary_notif_receiver);
		notifyReceiver.cbChecked = AlmostNexusSettingsHelper.getNotifReceiver(context);
		notifyReceiver.cbvisiable = View.VISIBLE ;
		notifyReceiver.flag = INDEX_NOTIFY_RECEIVER;
		
		LauncherSetItem notifySize = new LauncherSetItem();
		notifySize.tvTop = context.getString(R.string.pref_title_notif_size);
		notifySize.tvBottom = context.getString(R.string.pref_summary_notif_size);
		notifySize.imgvisiable = View.VISIBLE ;
		notifySize.flag = INDEX_NOTIFY_SIZE;
		
		LauncherSetItem home_buttonBinding = new LauncherSetItem();
		home_buttonBinding.tvTop = context.getString(R.string.pref_title_home_button_binding);
		home_buttonBinding.tvBottom = context.getString(R.string.pref_summary_home_button_binding);
		home_buttonBinding.imgvisiable = View.VISIBLE ;
		home_buttonBinding.flag = INDEX_HOME_BUTTON;
		
		LauncherSetItem swipe_down = new LauncherSetItem();
		swipe_down.tvTop = context.getString(R.string.pref_title_swipedown_actions);
		swipe_down.tvBottom = context.getString(R.string.pref_summary_swipedown_actions);
		swipe_down.imgvisiable = View.VISIBLE ;
		swipe_down.flag = INDEX_SWIPE_DOWN_ACTION;
		
		LauncherSetItem swipe_up = new LauncherSetItem();
		swipe_up.tvTop = context.getString(R.string.pref_title_swipeup_actions);
		swipe_up.tvBottom = context.getString(R.string.pref_summary_swipeup_actions);
		swipe_up.imgvisiable = View.VISIBLE ;
		swipe_up.flag = INDEX_SWIPE_UP_ACTION;
		map.add(sensePreviews);
		map.add(notifyReceiver);
		map.add(notifySize);
		map.add(swipe_down);
		map.add(swipe_up);
		
		return map ;
	}
	
	
	/**
	 * The returned list holds the wallpaper hack, screen cache, scrollable widgets and persistence
	 * rows; screen cache is the one that opens a dialog, a list of cache choices, and the other
	 * three are checkboxes.
	 */
	public ArrayList<LauncherSetItem> getSystemPreference(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		
		LauncherSetItem wallPaper_hack = new LauncherSetItem();
		wallPaper_hack.tvTop = context.getString(R.string.pref_title_wallpaper_hack);
		wallPaper_hack.tvBottom = context.getString(R.string.pref_summary_wallpaper_hack);
		wallPaper_hack.cbChecked = AlmostNexusSettingsHelper.getWallpaperHack(context);
		wallPaper_hack.cbvisiable = View.VISIBLE ;
		wallPaper_hack.flag = INDEX_WALLPAPER_HACK;
		
		LauncherSetItem screenCache = new LauncherSetItem();
		screenCache.tvTop = context.getString(R.string.pref_title_screen_cache);
		screenCache.tvBottom = context.getString(R.string.pref_summary_screen_cache);
		screenCache.imgvisiable = View.VISIBLE ;
		screenCache.flag = INDEX_SCREEN_CACHE;
		
		LauncherSetItem scrollWidgets = new LauncherSetItem();
		scrollWidgets.tvTop = context.getString(R.string.pref_title_scrollable_widgets);
		scrollWidgets.tvBottom = context.getString(R.string.pref_summary_scrollable_widgets);
		scrollWidgets.cbChecked = AlmostNexusSettingsHelper.getUIScrollableWidgets(context);
		scrollWidgets.cbvisiable = View.VISIBLE ;
		scrollWidgets.flag = INDEX_SCROLLABLE_WIDGETS;
		
		LauncherSetItem persistent = new LauncherSetItem();
		persistent.tvTop = context.getString(R.string.pref_title_system_persistent);
		persistent.tvBottom = context.getString(R.string.pref_summary_system_persistent);
		persistent.cbChecked = AlmostNexusSettingsHelper.getSystemPersistent(context);
		persistent.cbvisiable = View.VISIBLE ;
		persistent.flag = INDEX_SYSTEM_PERSISTENT;
		
		LauncherSetItem orientationsensor = new LauncherSetItem();
		orientationsensor.tvTop = context.getString(R.string.pref_title_orientation_sensor);
		orientationsensor.tvBottom = context.getString(R.string.pref_summary_orientation_sensor);
		orientationsensor.imgvisiable = View.VISIBLE ;
		orientationsensor.flag = INDEX_ORIENTATION_SENSOR;
		
		map.add(wallPaper_hack);
		map.add(screenCache);
		map.add(scrollWidgets);
		map.add(persistent);
		
		return map ;
	}
	
	
	/**
	 * The returned list holds dock style (list dialog), the dots checkbox, the AB scale factor
	 * (seek bar, stored as a fraction) and the AB background checkbox, in that order.
	 */
	public ArrayList<LauncherSetItem> getMainDockSet(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		
		LauncherSetItem mainDockStyle = new LauncherSetItem();
		mainDockStyle.tvTop = context.getString(R.string.pref_title_main_dock_style);
		mainDockStyle.tvBottom = context.getString(R.string.pref_summary_main_dock_style);
		mainDockStyle.imgvisiable = View.VISIBLE ;
		mainDockStyle.flag = INDEX_MAIN_DOCK_STYLE;
		
		LauncherSetItem desktopDots = new LauncherSetItem();
		desktopDots.tvTop = context.getString(R.string.pref_title_desktop_dots);
		desktopDots.tvBottom = context.getString(R.string.pref_summary_desktop_dots);
		desktopDots.cbChecked = AlmostNexusSettingsHelper.getUIDots(context);
		desktopDots.cbvisiable = View.VISIBLE ;
		desktopDots.flag = INDEX_DESKTOP_DOTS;
		
		LauncherSetItem abScaleFactor = new LauncherSetItem();
		abScaleFactor.tvTop = context.getString(R.string.pref_title_ab_scale_factor);
		abScaleFactor.tvBottom = context.getString(R.string.pref_summary_ab_scale_factor);
		abScaleFactor.imgvisiable = View.VISIBLE ;
		abScaleFactor.flag = INDEX_AB_SCALE_FACTOR;
		
		LauncherSetItem hideABbg = new LauncherSetItem();
		hideABbg.tvTop = context.getString(R.string.pref_title_hide_ab_bg);
		hideABbg.tvBottom = context.getString(R.string.pref_summary_hide_ab_bg);
		hideABbg.cbChecked = AlmostNexusSettingsHelper.getUIABBg(context);
		hideABbg.cbvisiable = View.VISIBLE ;
		hideABbg.flag = INDEX_HIDE_AB_BG;
		
		LauncherSetItem tintColor = new LauncherSetItem();
		tintColor.tvTop = context.getString(R.string.pref_title_ab_tint_color);
		tintColor.tvBottom = context.getString(R.string.pref_summary_ab_tint_color);
		tintColor.imgvisiable = View.VISIBLE ;
		tintColor.flag = INDEX_AB_TINT_COLOR;
		
		map.add(mainDockStyle);
		map.add(desktopDots);
		map.add(abScaleFactor);
		map.add(hideABbg);
		
		return map ;
	}
	
	/**
	 * Two checkbox rows for the dock bar and its closing; onClickEvent saves both straight from
	 * the CheckBox.
	 */
	public ArrayList<LauncherSetItem> getHideDockBar(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		
		LauncherSetItem dockBar = new LauncherSetItem();
		dockBar.tvTop = context.getString(R.string.pref_title_dockbar);
		dockBar.tvBottom = context.getString(R.string.pref_summary_dockbar);
		dockBar.cbChecked = AlmostNexusSettingsHelper.getUIDockbar(context);
		dockBar.cbvisiable = View.VISIBLE ;
		dockBar.flag = INDEX_TITLE_DOCKBAR;
		
		LauncherSetItem closeDockBar = new LauncherSetItem();
		closeDockBar.tvTop = context.getString(R.string.pref_title_closing_dockbar);
		closeDockBar.tvBottom = context.getString(R.string.pref_summary_closing_dockbar);
		closeDockBar.cbChecked = AlmostNexusSettingsHelper.getUICloseDockbar(context);
		closeDockBar.cbvisiable = View.VISIBLE ;
		closeDockBar.flag = INDEX_CLOSE_DOCKBAR;
		
		
		map.add(dockBar);
		map.add(closeDockBar);
		
		
		return map ;
	}
	
	/**
	 * The returned list holds the new-selectors checkbox and the icon highlight row, which opens a
	 * color picker seeded with the stored highlight color.
	 */
	public ArrayList<LauncherSetItem> getHighLightCategory(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		
		LauncherSetItem newSelector = new LauncherSetItem();
		newSelector.tvTop = context.getString(R.string.pref_title_new_selectors);
		newSelector.tvBottom = context.getString(R.string.pref_summary_new_selectors);
		newSelector.cbChecked = AlmostNexusSettingsHelper.getUINewSelectors(context);
		newSelector.cbvisiable = View.VISIBLE ;
		newSelector.flag = INDEX_TITLE_NEW_SELECTOR;
		
		LauncherSetItem iconHighlight = new LauncherSetItem();
		iconHighlight.tvTop = context.getString(R.string.pref_title_icon_highlights);
		iconHighlight.tvBottom = context.getString(R.string.pref_summary_icon_highlights);
		iconHighlight.imgvisiable = View.VISIBLE ;
		iconHighlight.flag = INDEX_CICON_HIGH_LIGHT;
		
		LauncherSetItem focusHightLight = new LauncherSetItem();
		focusHightLight.tvTop = context.getString(R.string.pref_title_icon_highlights_focus);
		focusHightLight.tvBottom = context.getString(R.string.pref_summary_icon_highlights_focus);
		focusHightLight.imgvisiable = View.VISIBLE ;
		focusHightLight.flag = INDEX_ICON_HIGH_LIGHT_FOCUS;
		
		
		map.add(newSelector);
		map.add(iconHighlight);
		
		
		return map ;
	}
	
	/**
	 * Three rows: two checkboxes and the indicator type, which opens a list whose positions are
	 * one less than the stored type.
	 */
	public ArrayList<LauncherSetItem> getIndicatorCategory(Context context){
		ArrayList<LauncherSetItem> map = new ArrayList<LauncherSetItem>() ;
		
		LauncherSetItem indicator = new LauncherSetItem();
		indicator.tvTop = context.getString(R.string.pref_title_desktop_indicator);
		indicator.tvBottom = context.getString(R.string.pref_summary_desktop_indicator);
		indicator.cbChecked = AlmostNexusSettingsHelper.getDesktopIndicator(context);
		indicator.cbvisiable = View.VISIBLE ;
		indicator.flag = INDEX_DESKTOP_INDICATOR;
		
		LauncherSetItem autohide = new LauncherSetItem();
		autohide.tvTop = context.getString(R.string.pref_title_desktop_indicator_autohide);
		autohide.tvBottom = context.getString(R.string.pref_summary_desktop_indicator_autohide);
		autohide.cbChecked = AlmostNexusSettingsHelper.getDesktopIndicatorAutohide(context);
		autohide.cbvisiable = View.VISIBLE ;
		autohide.flag = INDEX_INDICATOR_AUTOHIDE;
		
		LauncherSetItem indicatorType = new LauncherSetItem();
		indicatorType.tvTop = context.getString(R.string.pref_title_desktop_indicator_type);
		indicatorType.tvBottom = context.getString(R.string.pref_summary_desktop_indicator_type);
		indicatorType.imgvisiable = View.VISIBLE ;
		indicatorType.flag = INDEX_INDICATOR_TYPE;
		
		
		map.add(indicator);
		map.add(autohide);
		map.add(indicatorType);
		
		
		return map ;
	}
	
	/**
	 * Handles a row click by its flag. Checkbox flags save cb.isChecked() at once, so cb must be
	 * non-null for them and the value saved is whatever the CheckBox shows at this moment. Dialog
	 * flags ignore cb. They build a new dialog, store it in its field, attach a listener carrying
	 * the same flag, then show it; the save happens later in that listener. A flag with no case
	 * does nothing.
	 */
	public void onClickEvent(Activity context ,int flag,CheckBox cb){
		switch (flag) {
		case INDEX_HIDE_STATUSBAR:
			AlmostNexusSettingsHelper.setHideStatusbar(context, cb.isChecked());
			break;
		case INDEX_WALLPAPER_SCROLL:
			AlmostNexusSettingsHelper.setWallpaperScrolling(context, cb.isChecked());
			break;
		case INDEX_HIDE_ICON:
			AlmostNexusSettingsHelper.setUIHideLabels(context, cb.isChecked());
			break;
		case INDEX_AUTOSIZE:
			AlmostNexusSettingsHelper.setAutosizeIcons(context, cb.isChecked());
			break;
		case INDEX_COLUMNS:
			// Seek-bar cases share one pattern: build with a title and message, seed with
			// setValue, attach a confirm listener for the same flag, show. The field is assigned
			// before show() because the listener reads it back.
			columnsSeekBarDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_desktop_columns),
					context.getString(R.string.pref_dialog_desktop_columns),
					context, null);
			// setValue receives 5, the stored column count and 3. On confirm the listener saves
			// progress plus getMin(), so progress 1 with getMin() 3 stores 4 columns.
			columnsSeekBarDialog.setValue(5,
					AlmostNexusSettingsHelper.getDesktopColumns(context), 3);
			columnsSeekBarDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_COLUMNS, context));
			columnsSeekBarDialog.show();
			break;
		case INDEX_ROWS:
			rowsSeekBarDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_desktop_rows),
					context.getString(R.string.pref_dialog_desktop_rows),
					context, null);
			// Rows use the same three-argument seeding as columns: 5, the stored row count and 3.
			rowsSeekBarDialog.setValue(5,
					AlmostNexusSettingsHelper.getDesktopRows(context), 3);
			rowsSeekBarDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_ROWS, context));
			rowsSeekBarDialog.show();
			break;
		case INDEX_ACROLL_SPEED:
			acrollSpeedDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_desktop_scrolling_speed),
					context.getString(R.string.pref_dialog_desktop_scrolling_speed),
					context, null);
			// Seeded with 2000, the stored speed and 0; the save on confirm follows the same
			// progress-plus-getMin() rule as the other seek bars.
			acrollSpeedDialog.setValue(2000,
					AlmostNexusSettingsHelper.getDesktopSpeed(context), 0);
			acrollSpeedDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_ACROLL_SPEED, context));
			acrollSpeedDialog.show();
			break;
		case INDEX_OVER_SHOOT:
			overShootDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_desktop_overshoot),
					context.getString(R.string.pref_dialog_desktop_overshoot),
					context, null);
			// Seeded with 100, the stored bounce value and 0; it is saved through setDesktopBounce
			// on confirm.
			overShootDialog.setValue(100,
					AlmostNexusSettingsHelper.getDesktopBounce(context), 0);
			overShootDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_OVER_SHOOT, context));
			overShootDialog.show();
			break;
		case INDEX_DRAWER_STYLE:
			// List cases pass the entry array, the stored value and the flag. Drawer style is
			// passed unchanged because setOnItemClickListener stores the tapped list position as
			// is.
			drawerStyleDialog = new ListViewSetDialog(context.getString(R.string.pref_title_drawer_style), context, null);
			drawerStyleDialog.setListAdapter(
					context.getResources().getStringArray(R.array.app_drawer_style_entries),
					context, AlmostNexusSettingsHelper.getDrawerStyle(context),INDEX_DRAWER_STYLE);
			drawerStyleDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_DRAWER_STYLE, context));
			drawerStyleDialog.show();
			break;
		case INDEX_DRAWER_NAVIGEATE_CATALOG:
			// Saved from the CheckBox at once; no dialog or field is involved.
			AlmostNexusSettingsHelper.setDrawerCatalogsNavigation(context, cb.isChecked());
			break;
		case INDEX_DRAWER_COLUMNS_PORTRAIT:
			drawerColumnsPortraitDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_drawer_columns_portrait),
					context.getString(R.string.pref_dialog_drawer_columns_portrait),
					context, null);
			// Drawer grid dialogs pass 1 as their third argument. For example, progress 3 with
			// getMin() 1 saves 4 portrait columns.
			drawerColumnsPortraitDialog.setValue(5,
					AlmostNexusSettingsHelper.getColumnsPortrait(context), 1);
			drawerColumnsPortraitDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_DRAWER_COLUMNS_PORTRAIT, context));
			drawerColumnsPortraitDialog.show();
			break;
		case INDEX_DRAWER_ROWS_PORTRAIT:
			drawerRowsPortraitDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_drawer_rows_portrait),
					context.getString(R.string.pref_summary_drawer_rows_portrait),
					context, null);
			// Same pattern as portrait columns, seeded with 7, the stored portrait row count and
			// 1.
			drawerRowsPortraitDialog.setValue(7,
					AlmostNexusSettingsHelper.getRowsPortrait(context), 1);
			drawerRowsPortraitDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_DRAWER_ROWS_PORTRAIT, context));
			drawerRowsPortraitDialog.show();
			break;
		case INDEX_DRAWER_COLUMNS_LANDSCAPE:
			drawerColumnsLandScapeDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_drawer_columns_landscape),
					context.getString(R.string.pref_dialog_drawer_columns_landscape),
					context, null);
			// Seeded with 7, the stored landscape column count and 1; saved on confirm through
			// setColumnsLandscapet.
			drawerColumnsLandScapeDialog.setValue(7,
					AlmostNexusSettingsHelper.getColumnsLandscape(context), 1);
			drawerColumnsLandScapeDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_DRAWER_COLUMNS_LANDSCAPE, context));
			drawerColumnsLandScapeDialog.show();
			break;
		case INDEX_DRAWER_ROWS_LANDSCAPE:
			drawerRowsLandScapeDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_drawer_rows_landscape),
					context.getString(R.string.pref_summary_drawer_rows_landscape),
					context, null);
			// Seeded with 4, the stored landscape row count and 1.
			drawerRowsLandScapeDialog.setValue(4,
					AlmostNexusSettingsHelper.getRowsLandscape(context), 1);
			drawerRowsLandScapeDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_DRAWER_ROWS_LANDSCAPE, context));
			drawerRowsLandScapeDialog.show();
			break;
		case INDEX_DRAWER_ANIMATED:
			AlmostNexusSettingsHelper.setDrawerAnimated(context, cb.isChecked());
			break;
		case INDEX_DRAWER_ZOOM_EFFECT_SPEED:
			zoomSpeedDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_zoom_effect_speed),
					context.getString(R.string.pref_dialog_zoom_effect_speed),
					context, null);
			// The zoom dialog gets 1700, the stored speed and 200. On confirm, progress 500 with
			// getMin() 200 is saved as 700.
			zoomSpeedDialog.setValue(1700,
					AlmostNexusSettingsHelper.getZoomSpeed(context), 200);
			zoomSpeedDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_DRAWER_ZOOM_EFFECT_SPEED, context));
			zoomSpeedDialog.show();
			break;
		case INDEX_DRAWER_LABELS:
			AlmostNexusSettingsHelper.setDrawerLabels(context, cb.isChecked());
			break;
		case INDEX_DRAWER_FADE_LABELS:
			AlmostNexusSettingsHelper.setFadeDrawerLabels(context, cb.isChecked());
			break;
		case INDEX_DRAWER_COLOR:
			// Color pickers are local variables and not kept in fields. The picker starts from the
			// stored drawer color, and mDrawerColorListener saves the chosen color through the
			// activity field.
			ColorPickerDialog mPicker = new ColorPickerDialog(context, mDrawerColorListener,
					AlmostNexusSettingsHelper.getDrawerColor(context));
			mPicker.show();
			break;
		case INDEX_DRAWER_PAGE_HORIZONTAL_MARGIN:
			horizontalMarginDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_page_horizontal_margin),
					context.getString(R.string.pref_dialog_page_horizontal_margin),
					context, null);
			// Seeded with 75, the stored margin and 0; saved through setPageHorizontalMargin on
			// confirm.
			horizontalMarginDialog.setValue(75,
					AlmostNexusSettingsHelper.getPageHorizontalMargin(context), 0);
			horizontalMarginDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_DRAWER_PAGE_HORIZONTAL_MARGIN, context));
			horizontalMarginDialog.show();
			break;
		case INDEX_SENSE_PREVIEWS:
			AlmostNexusSettingsHelper.setNewPreviews(context, cb.isChecked());
			break;
		case INDEX_COLSE_FOLDER:
			AlmostNexusSettingsHelper.setUICloseFolder(context, cb.isChecked());
			break;
		case INDEX_NOTIFY_RECEIVER:
			AlmostNexusSettingsHelper.setNotifReceiver(context, cb.isChecked());
			break;
		case INDEX_NOTIFY_SIZE:
			 notifySizeDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_notif_size),
					context.getString(R.string.pref_dialog_notif_size),
					context, null);
			// Seeded with 14, the stored size and 10. Progress 3 with getMin() 10 saves a size of
			// 13.
			notifySizeDialog.setValue(14,
					AlmostNexusSettingsHelper.getNotifSize(context), 10);
			notifySizeDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_NOTIFY_SIZE, context));
			notifySizeDialog.show();
			break;
		case INDEX_HOME_BUTTON:
			homeButtonDialog = new ListViewSetDialog(context.getString(R.string.pref_title_home_button_binding), context, null);
			// Home, swipe down and swipe up all show the same menu_binding_entries array and store
			// the tapped position, so one stored number means the same entry in all three
			// settings.
			homeButtonDialog.setListAdapter(
					context.getResources().getStringArray(R.array.menu_binding_entries),
					context, AlmostNexusSettingsHelper.getHomeBinding(context),INDEX_HOME_BUTTON);
			homeButtonDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_HOME_BUTTON, context));
			homeButtonDialog.show();
			break;
		case INDEX_SWIPE_DOWN_ACTION:
			downActionDialog = new ListViewSetDialog(context.getString(R.string.pref_title_swipedown_actions), context, null);
			downActionDialog.setListAdapter(
					context.getResources().getStringArray(R.array.menu_binding_entries),
					context, AlmostNexusSettingsHelper.getSwipeDownActions(context),INDEX_SWIPE_DOWN_ACTION);
			downActionDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_SWIPE_DOWN_ACTION, context));
			downActionDialog.show();
			break;
		case INDEX_SWIPE_UP_ACTION:
			upActionDialog = new ListViewSetDialog(context.getString(R.string.pref_title_swipeup_actions), context, null);
			upActionDialog.setListAdapter(
					context.getResources().getStringArray(R.array.menu_binding_entries),
					context, AlmostNexusSettingsHelper.getSwipeUpActions(context),INDEX_SWIPE_UP_ACTION);
			upActionDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_SWIPE_UP_ACTION, context));
			upActionDialog.show();
			break;
		case INDEX_WALLPAPER_HACK:
			AlmostNexusSettingsHelper.setWallpaperHack(context, cb.isChecked());
			break;
		case INDEX_SCREEN_CACHE:
			// Screen cache stores the list position directly, so the stored value is passed back
			// unchanged when the dialog opens.
			screenCacheDialog = new ListViewSetDialog(context.getString(R.string.pref_title_screen_cache), context, null);
			screenCacheDialog.setListAdapter(
					context.getResources().getStringArray(R.array.screen_cache_entries),
					context, AlmostNexusSettingsHelper.getScreenCache(context),INDEX_SCREEN_CACHE);
			screenCacheDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_SCREEN_CACHE, context));
			screenCacheDialog.show();
			break;
		case INDEX_SCROLLABLE_WIDGETS:
			AlmostNexusSettingsHelper.setUIScrollableWidgets(context, cb.isChecked());
			break;
		case INDEX_SYSTEM_PERSISTENT:
			AlmostNexusSettingsHelper.setSystemPersistent(context, cb.isChecked());
			break;
		case INDEX_ORIENTATION_SENSOR:
			orientationSensorDialog = new ListViewSetDialog(context.getString(R.string.pref_title_orientation_sensor), context, null);
			// stored orientation values start at 1, list positions at 0
			orientationSensorDialog.setListAdapter(
					context.getResources().getStringArray(R.array.home_orientation_entries),
					context, AlmostNexusSettingsHelper.getDesktopOrientation(context) -1 ,INDEX_ORIENTATION_SENSOR);
			orientationSensorDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_ORIENTATION_SENSOR, context));
			orientationSensorDialog.show();
			break;
		case INDEX_MAIN_DOCK_STYLE:
			mainDockStyleDialog = new ListViewSetDialog(context.getString(R.string.pref_title_main_dock_style), context, null);
			// Dock style also stores the list position directly, so no offset is applied here or
			// on save.
			mainDockStyleDialog.setListAdapter(
					context.getResources().getStringArray(R.array.main_dock_entries),
					context, AlmostNexusSettingsHelper.getMainDockStyle(context),INDEX_MAIN_DOCK_STYLE);
			mainDockStyleDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_MAIN_DOCK_STYLE, context));
			mainDockStyleDialog.show();
			break;
		case INDEX_DESKTOP_DOTS:
			AlmostNexusSettingsHelper.setUIDots(context, cb.isChecked());
			break;
		case INDEX_AB_SCALE_FACTOR:
			abScaleFactorDialog = new SeekBarSetDialog(
					context.getString(R.string.pref_title_ab_scale_factor),
					context.getString(R.string.pref_dialog_ab_scale_factor),
					context, null);
			// The stored scale is a fraction multiplied by 10, and the int cast truncates, so a
			// stored 0.55 opens as 5, not 6. Seeded with 9 and 1 around that value.
			abScaleFactorDialog.setValue(9,
					(int)(AlmostNexusSettingsHelper.getuiScaleAB(context) *10), 1);
			abScaleFactorDialog.setConfirmListener(new SeekBarDialogConfirmOnClickListener(INDEX_AB_SCALE_FACTOR, context));
			abScaleFactorDialog.show();
			break;
		case INDEX_HIDE_AB_BG:
			AlmostNexusSettingsHelper.setUIABBg(context, cb.isChecked());
			break;
		case INDEX_AB_TINT:
			AlmostNexusSettingsHelper.setUIABTint(context, cb.isChecked());
			break;
		case INDEX_AB_TINT_COLOR:
			// Starts from the stored AB tint color; mABTintColorListener saves the choice through
			// the activity field.
			ColorPickerDialog abTintColorDialog = new ColorPickerDialog(context, mABTintColorListener,
					AlmostNexusSettingsHelper.getUIABTintColor(context));
			abTintColorDialog.show();
			break;
		case INDEX_TITLE_DOCKBAR:
			AlmostNexusSettingsHelper.setUIDockbar(context, cb.isChecked());
			break;
		case INDEX_CLOSE_DOCKBAR:
			AlmostNexusSettingsHelper.setUICloseDockbar(context, cb.isChecked());
			break;
		case INDEX_TITLE_NEW_SELECTOR:
			AlmostNexusSettingsHelper.setUINewSelectors(context, cb.isChecked());
			break;
		case INDEX_CICON_HIGH_LIGHT:
			// Highlight and focus-highlight pickers differ only in the stored color they start
			// from and the listener that saves the result.
			ColorPickerDialog highlightsColorDialog = new ColorPickerDialog(context, mHighlightsColorListener,
					AlmostNexusSettingsHelper.getHighlightsColor(context));
			highlightsColorDialog.show();
			break;
		case INDEX_ICON_HIGH_LIGHT_FOCUS:
			ColorPickerDialog highlightsColorfocusDialog = new ColorPickerDialog(context, mHighlightsColorFocusListener,
					AlmostNexusSettingsHelper.getHighlightsColorFocus(context));
			highlightsColorfocusDialog.show();
			break;
		case INDEX_DESKTOP_INDICATOR:
			AlmostNexusSettingsHelper.setDesktopIndicator(context, cb.isChecked());
			break;
		case INDEX_INDICATOR_AUTOHIDE:
			AlmostNexusSettingsHelper.setDesktopIndicatorAutohide(context, cb.isChecked());
			break;
		case INDEX_INDICATOR_TYPE:
			indicatorTypeDialog = new ListViewSetDialog(context.getString(R.string.pref_title_desktop_indicator_type), context, null);
			// Indicator types are stored from 1, so the stored value minus one is passed as the
			// list position; setOnItemClickListener adds the one back.
			indicatorTypeDialog.setListAdapter(
					context.getResources().getStringArray(R.array.desktop_indicator_entries),
					context, AlmostNexusSettingsHelper.getDesktopIndicatorType(context) - 1,INDEX_INDICATOR_TYPE);
			indicatorTypeDialog.setOnListItemClickListener(new ListViewOnItemClickListener(INDEX_INDICATOR_TYPE, context));
			indicatorTypeDialog.show();
			break;
		// Flags 0 to 6 and any unknown value end here without a save or a dialog.
		default:
			break;
		}
	}
	
	/**
	 * Confirm handler shared by every seek-bar dialog. The flag picks which dialog field to read,
	 * and the saved value is getCurrentProgressValue() plus getMin() of that dialog. It reads the
	 * field at click time rather than holding its own reference to a dialog.
	 */
	private class SeekBarDialogConfirmOnClickListener implements
			View.OnClickListener {
		private int flag;
		private Activity context;
		
		/**
		 * The first argument is stored as the flag for any seek-bar case, not only the columns
		 * one.
		 */
		public SeekBarDialogConfirmOnClickListener(int indexColumns,
				Activity context) {
			flag = indexColumns ;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// Each case saves and then dismisses; a flag without a case here saves nothing and
			// leaves the dialog open.
			switch (flag) {
			case INDEX_COLUMNS:
				// Example: progress 2 on the columns dialog with getMin() 3 saves 5 columns.
				AlmostNexusSettingsHelper.setDesktopColumns(context,
						columnsSeekBarDialog.getCurrentProgressValue() + columnsSeekBarDialog.getMin());
				columnsSeekBarDialog.dismissViewDialog();
				break;
			case INDEX_ROWS:
				AlmostNexusSettingsHelper.setDesktopRows(context,
						rowsSeekBarDialog.getCurrentProgressValue() + rowsSeekBarDialog.getMin());
				rowsSeekBarDialog.dismissViewDialog();
				break;
			case INDEX_ACROLL_SPEED:
				AlmostNexusSettingsHelper.setDesktopSpeed(context,
						acrollSpeedDialog.getCurrentProgressValue() + acrollSpeedDialog.getMin());
				acrollSpeedDialog.dismissViewDialog();
				break;
			case INDEX_OVER_SHOOT:
				AlmostNexusSettingsHelper.setDesktopBounce(context,
						overShootDialog.getCurrentProgressValue() + overShootDialog.getMin());
				overShootDialog.dismissViewDialog();
				break;
			case INDEX_DRAWER_COLUMNS_PORTRAIT:
				AlmostNexusSettingsHelper.setColumnsPortrait(context,
						drawerColumnsPortraitDialog.getCurrentProgressValue() + drawerColumnsPortraitDialog.getMin());
				drawerColumnsPortraitDialog.dismissViewDialog();
				break;
			case INDEX_DRAWER_ROWS_PORTRAIT:
				AlmostNexusSettingsHelper.setRowsPortrait(context,
						drawerRowsPortraitDialog.getCurrentProgressValue() + drawerRowsPortraitDialog.getMin());
				drawerRowsPortraitDialog.dismissViewDialog();
				break;
			case INDEX_DRAWER_COLUMNS_LANDSCAPE:
				// The odd-named setter is the one this code uses for landscape drawer columns; the
				// value follows the usual progress-plus-getMin() rule.
				AlmostNexusSettingsHelper.setColumnsLandscapet(context,
						drawerColumnsLandScapeDialog.getCurrentProgressValue() + drawerColumnsLandScapeDialog.getMin());
				drawerColumnsLandScapeDialog.dismissViewDialog();
				break;
			case INDEX_DRAWER_ROWS_LANDSCAPE:
				AlmostNexusSettingsHelper.setRowsLandscape(context,
						drawerRowsLandScapeDialog.getCurrentProgressValue() + drawerRowsLandScapeDialog.getMin());
				drawerRowsLandScapeDialog.dismissViewDialog();
				break;
			case INDEX_DRAWER_ZOOM_EFFECT_SPEED:
				AlmostNexusSettingsHelper.setZoomSpeed(context,
						zoomSpeedDialog.getCurrentProgressValue() + zoomSpeedDialog.getMin());
				zoomSpeedDialog.dismissViewDialog();
				break;
			case INDEX_DRAWER_PAGE_HORIZONTAL_MARGIN:
				AlmostNexusSettingsHelper.setPageHorizontalMargin(context,
						horizontalMarginDialog.getCurrentProgressValue() + horizontalMarginDialog.getMin());
				horizontalMarginDialog.dismissViewDialog();
				break;
			case INDEX_NOTIFY_SIZE:
				AlmostNexusSettingsHelper.setNotifSize(context,
						notifySizeDialog.getCurrentProgressValue() + notifySizeDialog.getMin());
				notifySizeDialog.dismissViewDialog();
				break;
			// Dividing by 10f keeps the fraction, because integer division would turn 7 into 0.
			// Here progress plus getMin() of 7 stores 0.7.
			case INDEX_AB_SCALE_FACTOR:
				// 打开时乘以了10, 保存时除回来
				AlmostNexusSettingsHelper.setuiScaleAB(context,
						(abScaleFactorDialog.getCurrentProgressValue() + abScaleFactorDialog.getMin()) / 10f);
				abScaleFactorDialog.dismissViewDialog();
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Item-click handler for every list dialog; it forwards the tapped position and its stored
	 * flag to setOnItemClickListener, which does the save and the dismissal.
	 */
	private class ListViewOnItemClickListener implements
	android.widget.AdapterView.OnItemClickListener {
		private Activity context;
		private int flag;
		public ListViewOnItemClickListener(int indexDrawerStyle,
				Activity activity) {
			this.context = activity;
			flag = indexDrawerStyle ;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			setOnItemClickListener(context,flag,position);
		}

	}
	
	/**
	 * Saves a picked list position for the flag and dismisses the dialog that onClickEvent stored
	 * for it, so that flag's dialog must already exist. Most settings store the position as is;
	 * orientation and indicator type store position plus one, matching the minus one applied when
	 * their dialogs open.
	 */
	public void setOnItemClickListener(Context context ,int flag , int position) {
		switch (flag) {
		case INDEX_DRAWER_STYLE:
			// Position 0 is stored as drawer style 0, the same value handed to setListAdapter when
			// the dialog reopens.
			AlmostNexusSettingsHelper.setDrawerStyle(context, position);
			drawerStyleDialog.dismissViewDialog();
			break;
		case INDEX_HOME_BUTTON:
			// Stored as the raw position in menu_binding_entries.
			AlmostNexusSettingsHelper.setHomeBinding(context, position);
			homeButtonDialog.dismissViewDialog();
			break;
		case INDEX_SWIPE_DOWN_ACTION:
			AlmostNexusSettingsHelper.setSwipeDownActions(context, position);
			downActionDialog.dismissViewDialog();
			break;
		case INDEX_SWIPE_UP_ACTION:
			AlmostNexusSettingsHelper.setSwipeUpActions(context, position);
			upActionDialog.dismissViewDialog();
			break;
		case INDEX_SCREEN_CACHE:
			AlmostNexusSettingsHelper.setScreenCache(context, position);
			screenCacheDialog.dismissViewDialog();
			break;
		case INDEX_ORIENTATION_SENSOR:
			// Position 0 is stored as 1. On the next open the dialog is given the stored value
			// minus one, so the two conversions cancel out.
			AlmostNexusSettingsHelper.setDesktopOrientation(context, position+1);
			orientationSensorDialog.dismissViewDialog();
			break;
		case INDEX_MAIN_DOCK_STYLE:
			AlmostNexusSettingsHelper.setMainDockStyle(context, position);
			mainDockStyleDialog.dismissViewDialog();
			break;
		case INDEX_INDICATOR_TYPE:
			// Same offset as orientation: position 2 is stored as type 3, and reopening passes 3
			// minus 1, which is 2.
			AlmostNexusSettingsHelper.setDesktopIndicatorType(context, position +1);
			indicatorTypeDialog.dismissViewDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each color listener saves the chosen int color as soon as colorChanged is called, through
	 * the Activity given to the constructor.
	 */
	ColorPickerDialog.OnColorChangedListener mDrawerColorListener = new ColorPickerDialog.OnColorChangedListener() {
		public void colorChanged(int color) {
			AlmostNexusSettingsHelper.setDrawerColor(activity, color);
		}
	};
	
	/**
	 * Saves the AB tint color picked in the dialog opened for INDEX_AB_TINT_COLOR.
	 */
	ColorPickerDialog.OnColorChangedListener mABTintColorListener = new ColorPickerDialog.OnColorChangedListener() {
		public void colorChanged(int color) {
			AlmostNexusSettingsHelper.setUIABTintColor(activity, color);
		};
	};
	
	/**
	 * Saves the icon highlight color picked in the dialog opened for INDEX_CICON_HIGH_LIGHT.
	 */
	ColorPickerDialog.OnColorChangedListener mHighlightsColorListener = new ColorPickerDialog.OnColorChangedListener() {
		public void colorChanged(int color) {
			AlmostNexusSettingsHelper.setHighlightsColor(activity, color);
		};
	};
	
	/**
	 * Saves the focused-icon highlight color picked in the dialog opened for
	 * INDEX_ICON_HIGH_LIGHT_FOCUS.
	 */
	ColorPickerDialog.OnColorChangedListener mHighlightsColorFocusListener = new ColorPickerDialog.OnColorChangedListener() {
		public void colorChanged(int color) {
			AlmostNexusSettingsHelper.setHighlightsColorFocus(activity, color);
		};
	};
}
