package com.bribetor.renrentong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Callable;

import standin.StubServer;
import standin.rrt.RrtModule;

/** The stand-in back end for this module's tests, reset to its seed, and a wait for the app's worker threads. */
public final class Backend {
	private Backend() {
	}

	public static RrtModule start() {
		// a phone with its SD card in
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		StubServer.start();
		RrtModule.instance.reset();
		try {
			standin.library.LibraryModule.instance.reset();	// the accounts that a registration added
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return RrtModule.instance;
	}

	/** The screen's page loads (run on threads of its own inner classes) have come back and reached it, as have the
	 *  app's tasks and image loads. */
	public static boolean loaded(Class<?> screen) throws Exception {
		// ChildBackend.idle runs the main looper between the two looks: the results posted land, and a new load may start
		return !loading(screen) && com.melsarel.child.ChildBackend.idle() && !loading(screen);
	}

	private static boolean loading(Class<?> screen) {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] stack = thread.getValue();
			if (thread.getKey().getName().startsWith("Thread-") && stack.length <= 1) {
				return true;	// a thread of the app's that is only starting
			}
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(screen.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper until cond holds (the app's threads post their results to it). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(cond.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}
}
