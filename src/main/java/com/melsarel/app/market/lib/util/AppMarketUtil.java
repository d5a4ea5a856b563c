/*
 * Stateless static helpers for the market UI and downloads. They turn an application entity into a
 * download task and complete relative server paths. They also toggle or hide the soft keyboard,
 * format large counts with the 万 unit, and rotate bitmaps. AppMarketJsonParse uses analyLink to
 * complete APK addresses in parsed responses.
 */
package com.melsarel.app.market.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.library.util.LibSystemInfo;

import java.text.DecimalFormat;

/**
 * 软件市场工具类
 *
 */
public class AppMarketUtil {
	
	/**
	 * Copies package name, APK address, title and size into a new DownloadEntity. The three
	 * numeric flags are fixed, so every task built here gets the same memory, task type and path
	 * settings.
	 */
	public static DownloadEntity getDownloadEntity(AppMarketApplicationEntity applicationEntity){
		DownloadEntity downloadEntity=new DownloadEntity();
		downloadEntity.setPackageName(applicationEntity.getPackageName());
		downloadEntity.setUrl(applicationEntity.getApkUrl());
		downloadEntity.setDisplayName(applicationEntity.getTitle());
		downloadEntity.setDisplaySize(applicationEntity.getSize());
		downloadEntity.setIsMemory(0);
		downloadEntity.setTaskType(0);
		downloadEntity.setAutoChooseFilePath(1);
		return downloadEntity;
	}
	
	/**
	 * 非http开头的地址补全为服务器地址
	 * @param url
	 * @return
	 */
	public static String analyLink(Context context,String url){
		String headStr = LibSystemInfo.getIcServiceAddress(context,"")+"/";
		if (!StringUtil.isEmpty(url) && url.length() >= 5 ) {
			if (!url.substring(0, 4).equalsIgnoreCase("http")) {
				url = headStr + url;
			}
		}else{
			url = headStr + url;
		}
		return url;
	}
	
	/**
	 * 弹出键盘
	 * @param context
	 */
	public static void toggleInput(Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// toggleSoftInput toggles the keyboard, so calling this while the keyboard is shown hides
		// it instead of showing it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 隐藏键盘
	 * @param activity
	 */
	public static void hideInput(Activity activity){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
		View focusView = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so the keyboard is left as it
		// is.
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),  
			InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public static String transCount(int count, String unit){
		String countStr;
        if(count > 99999){
        	// Integer division drops the remainder, so 123456 becomes 12, giving 12万 plus the
        	// unit.
        	count = count/10000;
        	countStr = count+"万"+unit;
        }else if(count >9999){
        	// 整数除法截断到千位
        	double tmpCount = count/1000*0.1;
        	// For 45678, integer division gives 45, and 45 × 0.1 formats with one decimal as 4.5,
        	// giving 4.5万. Counts of 9999 or less, including negatives, are shown unchanged.
        	DecimalFormat df = new DecimalFormat("#.0"); 
        	countStr = df.format(tmpCount)+"万"+unit;
        }else{
        	countStr = count+unit;
        }
        return countStr;
	}
	
	public static Bitmap rotateImage(Bitmap img, float degree){
		
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		int width = img.getWidth();
		int height = img.getHeight();
		// createBitmap returns a new bitmap with filtering on. For angles that are not multiples
		// of 90, its size is the bounding box of the rotated image. The input bitmap is not
		// recycled here.
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
		
	}
}
