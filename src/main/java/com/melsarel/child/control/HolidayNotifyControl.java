/*
 * Fetches the latest holiday notice and records its id. It then posts a system notification that
 * opens NotifyDetailActivity with the notice's title and content. The async variant runs the same
 * work off the main thread and ignores the returned map.
 */
package com.melsarel.child.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.activity.NotifyDetailActivity;
import com.melsarel.child.factory.HolidayNotifyFactory;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.NotificationManagerUtil;

import java.util.Map;

public class HolidayNotifyControl {

	public Map<String, Object> getHolidayNotify(Context mContext) {
		HolidayNotifyFactory mFactory = new HolidayNotifyFactory();
		Map<String, Object> oMap = mFactory.getHolidayNotifyEntities(mContext);
		// An id of -1 means there is no notice. The method returns null without updating the
		// stored last id.
		int id = Integer.parseInt(oMap.get("id").toString());
		if (id == -1) {
			return null;
		} else {
			String title;
			String content;

			// The id is stored before the notification is built, so a later failure here still
			// marks this notice as seen.
			ChildConstantSharedPreference.setHolidayNotifyLastID(mContext, id);

			// The ticker keeps the map's title even when the displayed title is later taken from
			// tagged content.
			String ticker = oMap.get("title").toString();
			title = oMap.get("title").toString();
			content = oMap.get("content").toString();

			Intent mIntent = new Intent(mContext, NotifyDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(NotifyDetailActivity.title, title);
			mBundle.putString(NotifyDetailActivity.content, content);

			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			mIntent.putExtras(mBundle);
			// A unique action per intent makes each one distinct under Intent.filterEquals, which
			// compares actions but not extras.
			mIntent.setAction(String.valueOf(System.currentTimeMillis()));

			// Example: content "ab<title>Hi</title>x" gives beforeTitle "ab", and the title runs
			// from 2 + 7 (the length of "<title>") = 9 up to 11, giving "Hi". Content without both
			// tags keeps the title from the map.
			int titleStart = content.indexOf("<title>");
			int titleEnd = content.indexOf("</title>");
			// Requiring the end tag at or after the start tag's end keeps the substring range
			// valid.
			if (titleStart >= 0 && titleEnd >= titleStart + 7) {
				String beforeTitle = content.substring(0, content.indexOf("<title>"));
				title = content.substring(beforeTitle.length() + 7, content.indexOf("</title>"));
			}
			NotificationManagerUtil.showNotification(mContext, mIntent, id, R.drawable.tip_logo_small48, ticker, ticker, title);
			return oMap;
		}
	}
	/**
	 * Fire-and-forget wrapper: getHolidayNotify runs in the background step and its result is
	 * dropped.
	 */
	public void getHolidayNotifyInMainThread(final Context mContext) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener mIProgress) {
				return getHolidayNotify(mContext);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
			}
		}, null);
	}
}
