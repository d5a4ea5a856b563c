/*
 * Stand-in for the Yixin share SDK's string helper.
 */
package im.yixin.sdk.util;

public final class StringUtil {
	private StringUtil() {
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
}
