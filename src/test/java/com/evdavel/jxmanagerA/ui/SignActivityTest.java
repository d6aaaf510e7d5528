/*
 * Drives the member sign-in kiosk under Robolectric against the StandInServer. Each test logs the
 * owner in, opens the kiosk from Home, feeds a code through the input field with an Enter key
 * press, and checks two things: what the screen shows (a SignDialog, a toast or a started purchase
 * screen) and what the server's state recorded. Results come back asynchronously, so the helpers
 * poll with JobTestSupport.await rather than reading the screen at once.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.ui.scpurchase.SCPurchaseFailActivity;
import com.evdavel.jxmanagerA.ui.scpurchase.SCPurchaseSuccActivity;
import com.evdavel.jxmanagerA.utils.DataHelper;
import com.evdavel.jxmanagerA.utils.sign.SignEditText;
import com.evdavel.jxmanagerA.view.dialog.SignDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The member sign-in kiosk, from Home's grid item 1016. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
	/**
	 * Fresh for each test from setUp; tests read its state JSON to see what the kiosk sent.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		JobTestSupport.grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private static SignActivity openKiosk() {
		// Reuses StaffManagerTest's real login and grid tap. Asserting the started class makes a
		// wrong menu mapping fail here rather than as a cast error later.
		Intent intent = StaffManagerTest.tapGrid(StaffManagerTest.logInToHome(), "1016");
		assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	/** types the code into the kiosk's field and ends it with Enter, as a code scanner does */
	private static void enter(SignActivity kiosk, String code) {
		SignEditText input = kiosk.findViewById(R.id.mSignEditText);
		// Activity.dispatchKeyEvent delivers keys to the focused view, so without focus the Enter
		// below would not reach the field.
		input.requestFocus();
		input.setText(code);
		// The full down/up pair matches a real key press, whichever half the field's listener acts
		// on.
		kiosk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		kiosk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** waits for the sign-in dialog with this title and returns its message */
	private static String awaitSignDialog(String title) {
		// The title must match as well as the type, because the previous sign-in's dialog can
		// still be the latest one; in the limit test this makes the wait skip the earlier success
		// dialog.
		await("the dialog " + title, () -> ShadowDialog.getLatestDialog() instanceof SignDialog
				&& ShadowDialog.getLatestDialog().isShowing()
				&& title.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));
		return text(ShadowDialog.getLatestDialog(), R.id.tv_desc);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private JsonArray signIns() {
		// One JSON object per accepted sign-in, each carrying the memberId.
		return server.state().getAsJsonArray("signIns");
	}

	@Test
	public void aMemberSignsInOnTheKioskWithTheStoresBackground() {
		SignActivity kiosk = openKiosk();
		ImageView background = kiosk.findViewById(R.id.iv_bg);
		// The background's URL is stored in shared preferences under sign_bg_img before the image
		// itself arrives.
		assertEquals(StandInServer.BASE + "/files/sign-bg.png", DataHelper.getStringSF(kiosk, "sign_bg_img"));
		await("the store's background", () -> {
			Drawable picture = background.getDrawable();
			// Glide can show the loaded bitmap through a crossfade TransitionDrawable, whose layer
			// 1 holds the new image.
			if (picture instanceof TransitionDrawable) {
				picture = ((TransitionDrawable) picture).getDrawable(1);
			}
			return picture instanceof GlideBitmapDrawable;
		});
		enter(kiosk, "M1001");
		assertEquals("安娜，签到成功！", awaitSignDialog("签到成功"));
		assertEquals(1, signIns().size());
		assertEquals("M1001", signIns().get(0).getAsJsonObject().get("memberId").getAsString());
	}

	@Test
	public void aSecondSignInTheSameDayHitsTheLimit() {
		SignActivity kiosk = openKiosk();
		// The first sign-in is by phone number; the second, by member code, hits the limit with
		// the same member's name, so the limit follows the member and not the code typed.
		enter(kiosk, "13900000101");
		awaitSignDialog("签到成功");
		enter(kiosk, "M1001");
		assertEquals("安娜，您今天已经签到过了，明天再来吧！", awaitSignDialog("签到次数达到限制"));
		// The refused second attempt adds no record.
		assertEquals(1, signIns().size());
	}

	@Test
	public void anUnknownCodeIsRefused() {
		SignActivity kiosk = openKiosk();
		enter(kiosk, "M9999");
		await("the refusal", () -> "会员码无效".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown code gives only a toast: no SignDialog and no record.
		assertFalse(ShadowDialog.getLatestDialog() instanceof SignDialog);
		assertEquals(0, signIns().size());
	}

	@Test
	public void aScanToBuyOrderChecksOutOnceThenFails() {
		SignActivity kiosk = openKiosk();
		// A scan-to-buy order number starts a purchase result screen instead of showing a dialog.
		enter(kiosk, "SC2026121600001");
		Intent success = awaitNextStarted(kiosk);
		assertEquals(SCPurchaseSuccActivity.class.getName(), success.getComponent().getClassName());
		SCPurchaseSuccActivity page = open(success);
		assertEquals("商品数量:6", ((TextView) page.findViewById(R.id.orderCount)).getText().toString());
		assertEquals("支付金额:36.00", ((TextView) page.findViewById(R.id.orderAmount)).getText().toString());

		// The first checkout left the order verified on the server, so the same number now leads
		// to the failure screen with error code 02.
		enter(kiosk, "SC2026121600001");
		Intent failure = awaitNextStarted(kiosk);
		assertEquals(SCPurchaseFailActivity.class.getName(), failure.getComponent().getClassName());
		SCPurchaseFailActivity refused = open(failure);
		assertEquals("错误码:02", ((TextView) refused.findViewById(R.id.tx_errorCode)).getText().toString());
		assertTrue(server.state().getAsJsonArray("scanOrders").get(0).getAsJsonObject().get("verified").getAsBoolean());
	}
}
