package com.melsarel.base.utils;

/**
 * 反射调用
 */
public class ReflectUtil {

	/**
	 * 调用对象的方法
	 */
	public static Object invoke(Object target, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
		return invoke(target.getClass(), target, methodName, paramTypes, args);
	}

	/**
	 * 调用类的方法，target为null时调用静态方法
	 */
	public static Object invoke(Class<?> cls, Object target, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
		java.lang.reflect.Method method = null;
		for (Class<?> c = cls; method == null; c = c.getSuperclass()) {
			try {
				method = c.getDeclaredMethod(methodName, paramTypes);
			} catch (NoSuchMethodException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
		method.setAccessible(true);
		return method.invoke(target, args);
	}
}
