package com.melsarel.launcher.theme;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局对象仓库：按类型登记和取得对象
 */
public class ObjectDepository {
	private static ObjectDepository depository;

	private final Map<Class<?>, Object> objects = new HashMap<Class<?>, Object>();

	/**
	 * 新建仓库并作为全局仓库
	 */
	public static synchronized ObjectDepository newObjectRepository() {
		depository = new ObjectDepository();
		return depository;
	}

	public static synchronized ObjectDepository getObjectDepository() {
		if (depository == null) {
			depository = new ObjectDepository();
		}
		return depository;
	}

	public synchronized <T> void registerOrOverride(Class<T> clazz, T object) {
		objects.put(clazz, object);
	}

	/**
	 * 已登记过该类型时抛出异常
	 */
	public synchronized <T> void registerOrThrow(Class<T> clazz, T object) {
		if (objects.containsKey(clazz)) {
			throw new IllegalStateException(clazz.getName() + " already registered");
		}
		objects.put(clazz, object);
	}

	public synchronized <T> T get(Class<T> clazz) {
		return clazz.cast(objects.get(clazz));
	}
}
