package com.evdavel.jxmanagerA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** What the job tests share: the stand-in back end, waiting for its answers, and following the app's screens. */
public final class JobTestSupport {
	private JobTestSupport() {
	}

	/**
	 * Starts the stand-in back end (once per JVM) with its state fresh from data.json. Also lets the
	 * first tap of this test through: ButterKnife blocks taps until a posted step re-enables them, and
	 * Robolectric drops that step when the previous test ends.
	 */
	public static StandInServer server() {
		try {
			java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
					.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return StandInServer.start();
	}

	/** Grants what the screens ask for, as a user would. */
	public static void grantPermissions(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/** Runs the main looper until the condition holds: answers arrive from worker threads. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (StandInServer.class) {
				// the condition may read the stand-in's state, which a call may be changing
				if (condition.getAsBoolean()) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another screen and returns that screen's intent. */
	public static Intent awaitNextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		await("a screen started by " + activity.getClass().getSimpleName(), () -> {
			next[0] = shadowOf(activity).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	/** Opens the screen the intent names, as the system would. */
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
