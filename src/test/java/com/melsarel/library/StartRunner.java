package com.melsarel.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StubServer;

/**
 * The start: with the stand-in back end running, the application that the manifest names boots, the
 * MAIN/LAUNCHER activity opens (or the activity named by -Dstart.activity), and each screen it goes on
 * to is opened in turn; for each it prints the activity and what the screen shows.
 *
 *   mvn -q test -Dtest=StartRunner [-Dstart.activity=com.melsarel.library.activity.RegisterActivity]
 *
 * -Dstart.extra="key=value,key=#5" hands the named activity string extras (an int where the value starts with #).
 * As a user would, -Dstart.type="账号=13800000001,密码=abc12345" types into the inputs with those hints and
 * -Dstart.click="激活,进入桌面" presses the buttons with those labels, in order, on the screens that show them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
	private static final int MAX_SCREENS = 5;

	@Test
	public void start() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("== application: " + app.getClass().getName());
		Intent intent;
		String name = System.getProperty("start.activity");
		if (name != null && !name.isEmpty()) {
			intent = new Intent().setClassName(app, name);
			for (String pair : System.getProperty("start.extra", "").split(",")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2 && kv[1].startsWith("#")) {
					intent.putExtra(kv[0].trim(), Integer.parseInt(kv[1].substring(1)));
				} else if (kv.length == 2) {
					intent.putExtra(kv[0].trim(), kv[1]);
				}
			}
		} else {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			if (found.isEmpty()) {
				System.out.println("== the manifest declares no MAIN/LAUNCHER activity yet");
				return;
			}
			intent = main.setClassName(app, found.get(0).activityInfo.name);
		}
		for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
			intent = show(intent);
		}
	}

	/** Opens the screen of intent, lets its work finish, prints it, and returns the next screen it opened. */
	private static Intent show(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		System.out.println("== screen: " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
		print(activity.getWindow().getDecorView(), "   ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   [dialog]");
			print(dialog.getWindow().getDecorView(), "     ");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
		}
		if (act(activity.getWindow().getDecorView())) {
			System.out.println("   [after that]");
			print(activity.getWindow().getDecorView(), "     ");
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next != null && next.getComponent() == null) {
			System.out.println("== goes on to: " + next);
			return null;
		}
		return next;
	}

	/** Types and presses what -Dstart.type and -Dstart.click name; true when it did something here. */
	private static boolean act(View root) throws InterruptedException {
		boolean acted = false;
		for (String pair : System.getProperty("start.type", "").split(",")) {
			String[] hintAndText = pair.split("=", 2);
			View input = hintAndText.length == 2 ? find(root, hintAndText[0]) : null;
			if (input instanceof EditText) {
				((EditText) input).setText(hintAndText[1]);
				System.out.println("   (types into " + hintAndText[0] + ")");
				acted = true;
			}
		}
		for (String label : System.getProperty("start.click", "").split(",")) {
			View button = label.isEmpty() ? null : find(root, label);
			if (button != null && button.isShown()) {
				System.out.println("   (presses " + label + ")");
				button.performClick();
				settle();
				acted = true;
			}
		}
		return acted;
	}

	/** The shown view whose text or hint is label. */
	private static View find(View view, String label) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (label.contentEquals(text.getText()) || (text.getText().length() == 0 && text.getHint() != null && label.contentEquals(text.getHint()))) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper while the app's worker threads finish (they post their results to it). */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(40);
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String kind = view instanceof EditText ? "input" : (view.isClickable() ? "button" : "text");
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(indent + "[" + kind + "] " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
