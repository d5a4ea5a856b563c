package com.melsarel.base.utils.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载线程池
 */
public class ImageThreadPoolManager {

	private static ImageThreadPoolManager manager;

	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized ImageThreadPoolManager getInstance() {
		if (manager == null) {
			manager = new ImageThreadPoolManager();
		}
		return manager;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
