package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.io.File;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.pattern.UnlockGesturePasswordActivity;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The launcher checks permissions, asks the back end for a newer version, then routes. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		// The three permissions are granted up front so the normal path is not stopped by a
		// permission request; the refusal test denies them again.
		JobTestSupport.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void withNoNewerVersionAndNoSessionItOpensLogin() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent next = awaitNextStarted(index);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(index.isFinishing());
	}

	@Test
	public void aForcedUpdateShowsADialogWithOnlyOk() {
		JsonObject version = server.state().getAsJsonObject("version");
		// A newestVersion above the app's own version together with updateType "1" makes a forced
		// update. The dialog has only OK, cannot be cancelled, and no routing happens while it
		// shows.
		version.addProperty("newestVersion", "3.0.0");
		version.addProperty("updateType", "1");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(null, shadowOf(index).getNextStartedActivity());

		// OK downloads the package to ROOT_DIRs/jxmanagerA.apk and then starts an install view
		// intent. The non-empty file shows the download had finished before the intent was sent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = awaitNextStarted(index);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(CommonUtils.ROOT_DIRs, "jxmanagerA.apk"), apk);
		assertTrue(apk.length() > 0);
	}

	@Test
	public void refusedPermissionsEndTheAppWithTheCodesToast() {
		// The permissions are denied so the launcher has to ask for them.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Robolectric does not answer permission requests by itself, so the test replies to the
		// exact request the launcher made, refusing every permission.
		String[] asked = shadowOf(index).getLastRequestedPermission().requestedPermissions;
		int[] refused = new int[asked.length];
		java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
		index.onRequestPermissionsResult(shadowOf(index).getLastRequestedPermission().requestCode, asked, refused);
		// Running the main looper lets the posted toast and finish take place before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("由于您没给权限APP无法使用,已退出APP", ShadowToast.getTextOfLatestToast());
		assertTrue(index.isFinishing());
	}

	@Test
	public void aStoredSessionGoesToTheGestureUnlock() {
		// A stored session for store 1001 leads to gesture unlock, with needFinish "0" passed
		// along.
		MerchantPrefs.setSessionId(RuntimeEnvironment.getApplication(), StandInServer.openSession("1001"));
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent next = awaitNextStarted(index);
		assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("needFinish"));

		// a device that has joined the group as well opens the group's overview
		MerchantPrefs.setJoinGroupToken(index, StandInServer.openGroupSession("G1"));
		IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertEquals(MemberBusinessActivity.class.getName(), awaitNextStarted(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
