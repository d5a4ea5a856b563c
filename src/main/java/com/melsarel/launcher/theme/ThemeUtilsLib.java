/*
 * Static helpers for a launcher theme module: they look up installed packages and their icons,
 * read screen metrics to size LinearLayout parameters, scale sizes designed at hdpi density to the
 * current screen, and load a resource of a named type from a Resources object. The class holds no
 * instance state. Each call queries the Context or Resources it is given afresh, so results follow
 * the display and package set at call time.
 */
package com.melsarel.launcher.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.apache.commons.lang.NotImplementedException;

public class ThemeUtilsLib {
	public static final boolean CHECK_BACKUP = true;//查看是否备份当前的theme，几天查一次
	/**
	 * The time unit is a long compile-time constant, so the qualified forward reference resolves
	 * to its value. The interval is 15 × 86,400,000 = 1,296,000,000 ms, which is 15 days.
	 */
	public static final long CHECK_BACKUP_INTERVAL = ThemeUtilsLib.CHECK_BACKUP_TIME_UNIT*15;//查看备份的间隔时间
	
	public static final long CHECK_BACKUP_TIME_UNIT = 1000*60*60*24;//24小时

	private ThemeUtilsLib() {}
	
	public static final String TYPE_ANIMATION = "animation";
	public static final String TYPE_COLOR = "color";
	public static final String TYPE_DRAWABLE = "drawable";
	public static final String TYPE_LAYOUT = "layout";
	public static final String TYPE_STRING = "string";
	public static final String TYPE_XML = "xml";
	/**
	 * Both download folders are built once, when the class is initialised, from the external
	 * storage root at that moment.
	 */
	public static final String APK_DOWN_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()+"/launcher/AppRes/apk";
	public static final String APK_PREV_DOWN_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()+"/launcher/AppRes/prev";
	
	/**
	 * Returns null when the package is not installed, because the lookup exception is swallowed
	 * and icon keeps its initial value.
	 */
	public static Drawable getInstalledAppIcon(Context context,String packageName){
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = null;
		Drawable icon = null;
		try {
			ai = pm.getApplicationInfo(packageName,0);
			icon = pm.getApplicationIcon(ai);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return icon;
	}
	
	public static int getRealPxFromHdpiPx(Context context,int hdpiPx){
		  // The FILL_PARENT and WRAP_CONTENT sentinels are negative flags rather than sizes, so
		  // they pass through unscaled.
		  if(hdpiPx == LinearLayout.LayoutParams.FILL_PARENT||hdpiPx == LinearLayout.LayoutParams.WRAP_CONTENT){
		   return hdpiPx;
		  }
		  
		  // hdpi 基准密度
		  final float hdpiDensity = 1.5F;

		  WindowManager wm = ((WindowManager )context.getSystemService(Context.WINDOW_SERVICE));
	      DisplayMetrics metrics = new DisplayMetrics();
	      wm.getDefaultDisplay().getMetrics(metrics);
	      
	      final float density = metrics.density;
	      // Scales by the screen density relative to 1.5. For hdpiPx 30 at density 2.0 the divisor
	      // is 1.333 and the result rounds to 40; at density 1.0 it is 20.
	      final float divisor = density / hdpiDensity;
	      
	      return Math.round(Float.parseFloat(hdpiPx+"")*divisor);
		
	}
	
	public static LinearLayout.LayoutParams getRealPxLayoutParams(Context context,int hdpiWidth,int hdpiHeight){
		int realWidth = getRealPxFromHdpiPx(context,hdpiWidth);
		int realHeight = getRealPxFromHdpiPx(context,hdpiHeight);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(realWidth,realHeight);
		return layoutParams;
	}
	
	 /**
	  * The string is looked up as a package name, and a NameNotFoundException means not installed.
	  */
	 public static boolean isAppInstalled(Context context, String uri) {
         PackageManager pm = context.getPackageManager();
         boolean installed = false;
         try {
        	 pm.getPackageInfo(uri, 0);
        	 installed = true;
         } catch (PackageManager.NameNotFoundException e) {
        	 installed = false;
         }
         return installed;
 }
	 
	 public static LinearLayout.LayoutParams getFullScreenLayoutParams(Context context){
		 int[] wh = getFullScreenWH(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh[0],wh[1]);
			return layoutParams;
	 }
	 
	 /**
	  * Returns {width, height} in pixels of the default display, as reported by its metrics.
	  */
	 public static int[] getFullScreenWH(Context context) {
		WindowManager wm = ((WindowManager )context.getSystemService(Context.WINDOW_SERVICE));
	      DisplayMetrics metrics = new DisplayMetrics();
	      wm.getDefaultDisplay().getMetrics(metrics);
	      
	      return new int[]{metrics.widthPixels,metrics.heightPixels};
	 }
	 
	 public static String getImsi(Context context) {
		 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
	 }
	 
	/**
	 * The cast to T is unchecked, so the caller must pick T to match the type: Integer for color
	 * (boxed from int), String for string, Drawable for drawable, and an XML parser for animation,
	 * layout and xml. A mismatch fails with ClassCastException where the result is assigned. Any
	 * other type string throws NotImplementedException, and a missing id throws
	 * Resources.NotFoundException from the lookup.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T loadResource(Resources res,String type,int id) throws Resources.NotFoundException,NotImplementedException{
		Object object = null;
		if(TYPE_ANIMATION.equals(type)){
			object = res.getAnimation(id);
			
		}else if(TYPE_COLOR.equals(type)){
			object = res.getColor(id);
			
		}else if(TYPE_DRAWABLE.equals(type)){
			object = res.getDrawable(id);
			
		}else if(TYPE_LAYOUT.equals(type)){
			object = res.getLayout(id);
			
		}else if(TYPE_STRING.equals(type)){
			object = res.getString(id);
			
		}else if(TYPE_XML.equals(type)){
			object = res.getXml(id);

		}else{
			throw new NotImplementedException("Not implemented type="+type+" yet");
		}
		return (T)object;
	 }
}
