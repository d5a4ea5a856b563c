package com.bribetor.renrentong.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统播放器播放网络视频(mp4 或 m3u8 流)；没有播放器时抛出 ActivityNotFoundException
 */
public class DownloadPlayer {
	public DownloadPlayer(Context context, String url, String title) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = url.toLowerCase().contains(".m3u8") ? "application/x-mpegURL" : "video/*";
		intent.setDataAndType(Uri.parse(url), type);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
