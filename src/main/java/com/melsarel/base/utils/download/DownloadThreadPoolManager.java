package com.melsarel.base.utils.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载线程池：普通任务最多同时 TASK_MAX_NUMBER+1 个，高级任务另用一个线程
 */
public class DownloadThreadPoolManager {

	private static DownloadThreadPoolManager manager;

	private final ExecutorService normalPool = Executors.newFixedThreadPool(DownloadTaskManager.TASK_MAX_NUMBER + 1);

	private final ExecutorService advancePool = Executors.newSingleThreadExecutor();

	public static synchronized DownloadThreadPoolManager getInstance() {
		if (manager == null) {
			manager = new DownloadThreadPoolManager();
		}
		return manager;
	}

	public void execute(Runnable runnable) {
		normalPool.execute(runnable);
	}

	public void executeAdvanceRunnable(Runnable runnable) {
		advancePool.execute(runnable);
	}
}
