package com.melsarel.launcher.theme;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built-in child theme swaps the desk's colors for its own and keeps the drawables it has none of. */
@RunWith(RobolectricTestRunner.class)
public class NativeThemeHelperTest {

	@Test
	public void theChildThemeSwapsColorsAndKeepsDrawables() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(ThemeSharedPreference.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putInt(ThemeSharedPreference.KEY_CURRENT_THEME_TYPE, 0)
				.putInt(ThemeSharedPreference.KEY_CURRENT_NATIVE_THEME, 1).commit();
		assertEquals(R.color.widget_weather_text_color_child,
				NativeThemeHelper.translateIdForCurrentTheme(context, R.color.widget_weather_text_color));
		assertEquals(R.drawable.folder_add_button_selector,
				NativeThemeHelper.translateIdForCurrentTheme(context, R.drawable.folder_add_button_selector));
		assertEquals(R.drawable.widget_pushsms_refresh,
				NativeThemeHelper.translateIdForCurrentTheme(context, R.drawable.widget_pushsms_refresh));
	}
}
