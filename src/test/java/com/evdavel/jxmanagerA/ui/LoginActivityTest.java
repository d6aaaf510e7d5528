package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.pattern.CreateGesturePasswordActivity;
import com.evdavel.jxmanagerA.pattern.GesturePasswordTest;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Log in, forced password change, session expiry and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		JobTestSupport.grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private static LoginActivity openLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * taps the view, a while after the tap before: ButterKnife's click listeners ignore a tap until a
	 * posted runnable clears their shared static flag, and a test that ends first leaves it set
	 */
	private static void tap(Activity activity, int id) {
		// Running the looper first lets any posted runnables from earlier clicks finish. The
		// static flag is then forced to true, so this click is not dropped even if the clearing
		// runnable belonged to an earlier test. A missing field fails the test instead of silently
		// skipping the tap.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		activity.findViewById(id).performClick();
	}

	/** turns the card to the shop owner's face and logs in with account and password (button login_btn or login_group) */
	private static void ownerLogin(LoginActivity login, String account, String password, int button) {
		// The switch is clicked only while the account field is hidden, so a second login on the
		// same screen does not turn the card again.
		if (!login.findViewById(R.id.username_edit).isShown()) {
			tap(login, R.id.tv_shopowner_switch);
		}
		type(login, R.id.username_edit, account);
		type(login, R.id.password_edit, password);
		tap(login, button);
	}

	private static String session() {
		// Returns "" when no session is stored, which is what the tests compare against after a
		// failed login.
		return MerchantPrefs.getSessionId(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theOwnerLogsInAndSetsTheGestureOnToHome() {
		LoginActivity login = openLogin();
		ownerLogin(login, "shop001", "shop001pw", R.id.login_btn);
		Intent next = awaitNextStarted(login);
		assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("城东店", MerchantPrefs.getStoreName(login));
		JsonObject session = server.state().getAsJsonObject("sessions").getAsJsonObject(session());
		assertEquals("1", session.get("account_id").getAsString());
		await("the device report", () -> session.has("device"));

		// Drawing the gesture twice leads on to Home and sets channel "0". A fresh login screen
		// then forwards straight to Home, so the login is remembered.
		Intent home = awaitNextStarted(GesturePasswordTest.drawTwice(open(next)));
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("0", AppConfig.channel);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(openLogin()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGroupLogsInToMemberBusinessOnChannel1() {
		LoginActivity login = openLogin();
		// A group login stores a join-group token but no store session, and sets channel "1".
		ownerLogin(login, "group001", "group001pw", R.id.login_group);
		Intent next = awaitNextStarted(login);
		assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(MerchantPrefs.getJoinGroupToken(login).isEmpty());
		assertEquals("", session());

		Intent business = awaitNextStarted(GesturePasswordTest.drawTwice(open(next)));
		assertEquals(MemberBusinessActivity.class.getName(), business.getComponent().getClassName());
		assertEquals("1", AppConfig.channel);
		assertEquals(MemberBusinessActivity.class.getName(),
				shadowOf(openLogin()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void staffLogInWithTheCodeTheStandInSent() {
		LoginActivity login = openLogin();
		type(login, R.id.et_staff_phone, "13800000001");
		TextView getCode = login.findViewById(R.id.tv_code_time);
		tap(login, R.id.tv_code_time);
		await("the countdown", () -> !getCode.isEnabled());
		String code = server.lastSmsCode("13800000001");
		assertNotNull(code);

		// The wrong code is chosen to differ from the real one: if the real code is 000000 the
		// test types 111111, otherwise 000000.
		type(login, R.id.et_ver_code, code.equals("000000") ? "111111" : "000000");
		tap(login, R.id.login_btn_staff);
		await("the server's message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", session());

		type(login, R.id.et_ver_code, code);
		tap(login, R.id.login_btn_staff);
		Intent next = awaitNextStarted(login);
		assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("501", MerchantPrefs.getStaffId(login));
		assertEquals("1", MerchantPrefs.getIdentify(login));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		LoginActivity login = openLogin();
		ownerLogin(login, "shop001", "wrong-pw", R.id.login_btn);
		await("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("0:账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", session());
	}

	@Test
	public void emptyFieldsGetTheScreensChecks() {
		LoginActivity login = openLogin();
		tap(login, R.id.tv_shopowner_switch);
		// An empty account field is caught on the screen with a toast. An all-space password keeps
		// the login button disabled.
		tap(login, R.id.login_btn);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username_edit, "shop001");
		type(login, R.id.password_edit, "  ");
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theFlaggedAccountMustChangeItsPasswordAndOnlyTheNewOneWorks() {
		LoginActivity login = openLogin();
		ownerLogin(login, "shop002", "shop002pw", R.id.login_btn);
		Intent next = awaitNextStarted(login);
		assertEquals(ModifPassWordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("shop002pw", next.getStringExtra("oldPassword"));

		ModifPassWordActivity change = open(next);
		type(change, R.id.password_edit, "newpass22");
		type(change, R.id.password1_edit, "newpass22");
		tap(change, R.id.affirm_btn);
		// After the change, the user is sent back to login with no session; only the new password
		// is accepted from then on.
		Intent back = awaitNextStarted(change);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("", session());

		LoginActivity again = open(back);
		ownerLogin(again, "shop002", "shop002pw", R.id.login_btn);
		await("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("0:账号或密码错误", ShadowToast.getTextOfLatestToast());
		ownerLogin(again, "shop002", "newpass22", R.id.login_btn);
		assertEquals(CreateGesturePasswordActivity.class.getName(), awaitNextStarted(again).getComponent().getClassName());
	}

	@Test
	public void anExpiredSessionReturnsToLogin() {
		LoginActivity login = openLogin();
		ownerLogin(login, "shop001", "shop001pw", R.id.login_btn);
		awaitNextStarted(login);
		server.state().getAsJsonObject("sessions").getAsJsonObject(session()).addProperty("expires", 0);

		HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// Home shows the expiry toast, clears the session and restarts HomeActivity, which then
		// goes on to login.
		Intent next = awaitNextStarted(home);
		assertEquals("登录已失效，请重新登陆。", ShadowToast.getTextOfLatestToast());
		assertEquals("", session());
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(open(next)).getComponent().getClassName());
	}

	@Test
	public void logoutFromHomeReturnsToLogin() {
		LoginActivity login = openLogin();
		ownerLogin(login, "shop001", "shop001pw", R.id.login_btn);
		awaitNextStarted(login);
		HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		// Logging out from Home needs the confirmation dialog's positive button; afterwards the
		// session is empty.
		tap(home, R.id.right_rl_btn);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		Intent next = awaitNextStarted(home);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", session());
	}
}
