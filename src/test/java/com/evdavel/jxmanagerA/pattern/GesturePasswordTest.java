/*
 * Tests the gesture lock across its three screens: setting it on CreateGesturePasswordActivity,
 * being asked for it by IndexActivity on a later start, and being asked again after background
 * time counted in BackgroundService.runningMinutes. draw plays a one-finger stroke over the 3×3
 * pattern view and is public so other runners can reuse it. The lock state lives in statics and
 * prefs that outlive a test, so tearDown puts the statics back. The first test depends on order:
 * the gesture saved by the create screen is the one the unlock screen then checks.
 */
package com.evdavel.jxmanagerA.pattern;

import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.service.BackgroundService;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.ui.IndexActivity;
import com.evdavel.jxmanagerA.ui.ModifPassWordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

/** The gesture lock is set after login, asked at the next start and after more than 5 minutes in the background. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {
	/**
	 * Dots are numbered 0 to 8 row by row on the 3×3 grid: 0, 1 and 2 are the top row, and 5 ends
	 * the stroke at the right of the middle row.
	 */
	private static final int[] GESTURE = {0, 1, 2, 5};

	@Before
	public void setUp() {
		JobTestSupport.server();
		JobTestSupport.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		// Both fields are static and so carry over between tests. Resetting them keeps one test's
		// background minutes or inactive flag from starting a lock screen in the next.
		BackgroundService.runningMinutes = 0;
		StatusBarActivity.isActive = true;
	}

	/** draws the dots on the screen's pattern view with one finger, as a person would */
	public static void draw(Activity screen, int... dots) {
		// Runs any pending main-looper work, such as the screen's reaction to a previous stroke,
		// before reading the view's size.
		shadowOf(Looper.getMainLooper()).idle();
		GesturePatternView view = screen.findViewById(R.id.gesture_pattern_view);
		// Cells are square and sized from the shorter side, and the grid is centred. For a 300×400
		// view, cell = 100, left = 0 and top = 50.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - cell * 3) / 2f;
		float top = (view.getHeight() - cell * 3) / 2f;
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Column is dot % 3 and row is dot / 3. In the 300×400 example, dot 5 is column 2, row
			// 1, so it lands at x = 250, y = 200.
			float x = left + cell * (dots[i] % 3) + cell / 2f;
			float y = top + cell * (dots[i] / 3) + cell / 2f;
			// All events share one downTime and are 50 ms apart, so the view sees one stroke. The
			// ACTION_UP 20 ms after the last point ends it.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
			if (i == dots.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50 + 20, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/** sets the test gesture on the create screen: drawn, then drawn again */
	public static Activity drawTwice(Activity create) {
		// The create screen asks for the gesture a second time to confirm it, so the same dots are
		// drawn twice.
		draw(create, GESTURE);
		draw(create, GESTURE);
		return create;
	}

	private static String hint(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_gesture_hint)).getText().toString();
	}

	@Test
	public void theGestureSetAfterLoginUnlocksTheNextStart() {
		// Stores a session token from StandInServer for store 1001, as a login would, before the
		// create screen starts.
		MerchantPrefs.setSessionId(RuntimeEnvironment.getApplication(), StandInServer.openSession("1001"));
		CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		draw(create, GESTURE);
		assertEquals("请再次绘制手势密码", hint(create));
		// A different second stroke only changes the hint back to a mismatch; no next screen is
		// started.
		draw(create, 0, 3, 6, 7);
		assertEquals("与第一次绘制的不一致，请重新绘制", hint(create));
		assertNull(shadowOf(create).getNextStartedActivity());
		// After the mismatch the screen starts over, so drawTwice sets the gesture afresh and Home
		// is started.
		Intent home = awaitNextStarted(drawTwice(create));
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

		// A new start through IndexActivity finds the saved gesture and opens the unlock screen
		// rather than Home.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		UnlockGesturePasswordActivity unlock = open(awaitNextStarted(index));
		draw(unlock, 0, 3, 6, 7);
		// A wrong gesture only updates the hint with the tries left and starts nothing.
		assertEquals("手势密码错误，还可以再输入4次", hint(unlock));
		assertNull(shadowOf(unlock).getNextStartedActivity());
		draw(unlock, GESTURE);
		assertEquals(HomeActivity.class.getName(), awaitNextStarted(unlock).getComponent().getClassName());
		// A right gesture opens Home, and the unlock screen finishes itself so Back does not
		// return to it.
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void moreThanFiveMinutesInTheBackgroundAsksForTheGestureAgain() {
		ActivityController<ModifPassWordActivity> screen = Robolectric.buildActivity(ModifPassWordActivity.class).setup();
		screen.pause().stop();
		// Exactly five minutes does not lock; six does, so the limit is strictly more than five.
		BackgroundService.runningMinutes = 5;
		screen.restart().start().resume();
		assertNull(shadowOf(screen.get()).getNextStartedActivity());

		screen.pause().stop();
		BackgroundService.runningMinutes = 6;
		screen.restart().start().resume();
		Intent lock = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), lock.getComponent().getClassName());
		// The lock started from a resumed screen carries needFinish = "1".
		assertEquals("1", lock.getStringExtra("needFinish"));
	}

	@Test
	public void theMinuteCounterIndexStartsIsThisAppsService() {
		// Resolving the started intent through the package manager checks that it names this app's
		// BackgroundService, not just some service.
		Robolectric.buildActivity(IndexActivity.class).setup();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0);
		assertEquals(BackgroundService.class.getName(), service.serviceInfo.name);
	}
}
