package com.melsarel.child.control;

import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.MemoryUtil;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.util.ChildSystemInfo;

/**
 * 一键清理：内存总量、占用量和清理
 */
public class CleanMemoryControl {

	/** 清理完成的广播，附带 used_memory */
	public static final String ACTION_CLEAN_COMPLETE = "com.pelmetia.txtw.clean.complete";

	/** 兆字节 */
	private static final long MB = 1024 * 1024;

	/**
	 * 内存总量（MB）
	 */
	public static long getTotalMemory(Context context) {
		return MemoryUtil.getInstantce(context).getTotalMemory(context) / MB;
	}

	/**
	 * 已用内存（MB）
	 */
	public static long getUsedMemory(Context context) {
		return getTotalMemory(context) - MemoryUtil.getInstantce(context).getFreeMemory(context) / MB;
	}

	/**
	 * 清理后台应用（桌面等除外），返回清理掉的和剩余占用的内存
	 */
	public static CleanMemoryEntity cleanMemory(Context context) {
		long before = getUsedMemory(context);
		MemoryUtil.getInstantce(context).cleanMemoryExceptPackage(ChildSystemInfo.cleanMemoryExceptPackage);
		long after = getUsedMemory(context);
		CleanMemoryEntity entity = new CleanMemoryEntity();
		entity.setCleanMemory(before > after ? before - after : 0);
		entity.setUsedMemory(after);
		return entity;
	}

	/**
	 * 发送当前占用内存的广播
	 */
	public static void sendMemoryBroadcase(Context context, long usedMemory) {
		CleanMemoryEntity entity = new CleanMemoryEntity();
		entity.setUsedMemory(usedMemory);
		Intent intent = new Intent(ACTION_CLEAN_COMPLETE);
		intent.putExtra("used_memory", entity);
		context.sendBroadcast(intent);
	}
}
