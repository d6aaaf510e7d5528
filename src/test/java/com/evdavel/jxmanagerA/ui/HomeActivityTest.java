package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ToneGenerator;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.ui.dispatching.CommissionActivity;
import com.evdavel.jxmanagerA.ui.dispatching.PromoteDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import standin.StandInServer;

/** Home, the store QR code, web pages, the scanner and push deep links: all start from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
	}

	/** Stores the account's session as LoginActivity.saveUserSession does with the login answer. */
	private JsonObject logIn(String accountName) {
		// Finds the account by account_name and then its first store id; if a name appears twice
		// the last match wins, and an unknown name leaves account null so the next line throws.
		JsonObject account = null;
		for (JsonElement element : server.state().getAsJsonArray("accounts")) {
			if (accountName.equals(element.getAsJsonObject().get("account_name").getAsString())) {
				account = element.getAsJsonObject();
			}
		}
		String storeId = account.getAsJsonArray("store_ids").get(0).getAsString();
		JsonObject store = null;
		for (JsonElement element : server.state().getAsJsonArray("stores")) {
			if (storeId.equals(element.getAsJsonObject().get("store_id").getAsString())) {
				store = element.getAsJsonObject();
			}
		}
		// This throwaway activity serves only as a Context for the prefs setters; the HomeActivity
		// opened later reads the values written here.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		MerchantPrefs.setSessionId(a, StandInServer.openSession(storeId));
		MerchantPrefs.setUserName(a, accountName);
		MerchantPrefs.setRoleName(a, account.get("group_name").getAsString());
		HeaderPrefs.setStoreId(a, storeId);
		MerchantPrefs.setStoreId(a, storeId);
		MerchantPrefs.setStoreNo(a, store.get("store_no").getAsString());
		MerchantPrefs.setMerchId(a, store.get("full_store_no").getAsString());
		MerchantPrefs.setStoreName(a, store.get("store_name").getAsString());
		// The QR content is built from BASE and store_no, which is exactly the text the store QR
		// test expects to decode from the picture.
		MerchantPrefs.setQrcode(a, StandInServer.BASE + "/h5/member?store_no=" + store.get("store_no").getAsString());
		// menu_codes is a comma-separated list; tap splits this same string to find grid
		// positions, so its order has to match the grid's order.
		MerchantPrefs.setRules(a, account.get("menu_codes").getAsString());
		MerchantPrefs.setUpdatePasswordFlag(a, account.get("need_resetting").getAsString());
		return store;
	}

	/**
	 * setup drives the activity through create up to visible, so the requests made in its startup
	 * have already been sent when this returns.
	 */
	private static HomeActivity openHome(Intent intent) {
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	/**
	 * The position is the index of the code in the stored menu codes: with codes
	 * "1001,1002,1003,1004", code "1004" gives position 3. The cell view is built fresh from the
	 * adapter and passed with the position used as both position and id. The return value is null
	 * when the click starts no activity.
	 */
	private static Intent tap(HomeActivity home, String code) {
		GridView grid = home.findViewById(R.id.gridview);
		String[] codes = MerchantPrefs.getMenuCodes(home).split(",");
		int position = java.util.Arrays.asList(codes).indexOf(code);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	private static String balanceText(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.account_money)).getText().toString();
	}

	/** Reads a code in a picture as a camera would see it on a white screen. */
	private static String decode(Bitmap picture) throws Exception {
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (pixels[i] >>> 24) < 0x80 ? 0xffffffff : pixels[i];
		}
		RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/**
	 * Sends a plain GET and returns the whole body as UTF-8; for an error status, getInputStream
	 * throws, which fails the calling test.
	 */
	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop ends when read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	// ---- Home ----

	@Test
	public void homeShowsTheAccountsMenuAndBalanceAndATapOpensItsScreen() {
		logIn("shop001");
		server.state().getAsJsonObject("balances").addProperty("1001", 120);
		HomeActivity home = openHome(new Intent());
		// The balance is stored as the integer 120 and is expected back as "120.0", so the screen
		// formats it as a decimal number.
		await("the balance", () -> balanceText(home).equals("账户余额：120.0元"));
		GridView grid = home.findViewById(R.id.gridview);
		assertEquals(19, grid.getAdapter().getCount());
		Intent next = tap(home, "1004");
		assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anotherAccountGetsItsOwnGridAndTheRemovedModuleOnlyToasts() {
		// shop002 has a shorter menu, and clicking code 1006 starts no activity and only shows a
		// toast.
		logIn("shop002");
		HomeActivity home = openHome(new Intent());
		GridView grid = home.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		assertNull(tap(home, "1006"));
		assertEquals("已移除相关功能模块！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPendingOrderPutsTheRedPointOnTheOrderList() {
		logIn("shop001");
		JsonObject order = new JsonObject();
		order.addProperty("store_id", "1001");
		order.addProperty("orderState", "1");
		JsonArray orders = new JsonArray();
		orders.add(order);
		server.state().add("orders", orders);
		HomeActivity home = openHome(new Intent());
		await("the order count", () -> "1".equals(MerchantPrefs.getOrderCount(home)));
		GridView grid = home.findViewById(R.id.gridview);
		// The cell is built again from the adapter after the count arrived, so its red point
		// reflects the stored count at this moment.
		View cell = grid.getAdapter().getView(3, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.redpoint_img).getVisibility());
	}

	@Test
	public void creditInForceCountsIntoTheBalance() {
		logIn("shop001");
		server.state().getAsJsonObject("balances").addProperty("1001", 100);
		JsonObject credit = new JsonObject();
		credit.addProperty("creditMoney", 50);
		// The credit took effect one second ago, so it is in force: 100 + 50 gives the expected
		// 150.0.
		credit.addProperty("effectiveTime", System.currentTimeMillis() - 1000);
		server.state().getAsJsonObject("credits").add("1001", credit);
		HomeActivity home = openHome(new Intent());
		await("the balance", () -> balanceText(home).equals("账户余额：150.0元"));
	}

	@Test
	public void theRulesShowUntilAgreedAndTheConsentIsStored() {
		logIn("shop001");
		HomeActivity home = openHome(new Intent());
		View rules = home.findViewById(R.id.rulesSrocll);
		WebView rulesText = home.findViewById(R.id.rules);
		// The rules text goes into the WebView as loaded data rather than as a URL, and only
		// appears after the server answers.
		await("the rules", () -> shadowOf(rulesText).getLastLoadData() != null);
		assertEquals(View.VISIBLE, rules.getVisibility());
		assertTrue(shadowOf(rulesText).getLastLoadData().data.contains("使用规则"));

		home.findViewById(R.id.ok_btn).performClick();
		await("the rules to close", () -> rules.getVisibility() == View.GONE);
		// A second Home that keeps the panel hidden shows that the consent was stored, not just
		// applied to the first screen.
		HomeActivity again = openHome(new Intent());
		await("the rules to stay closed", () -> again.findViewById(R.id.rulesSrocll).getVisibility() == View.GONE);
	}

	@Test
	public void aSessionTheServerDoesNotKnowGetsTheLoginExpiredDialog() {
		logIn("shop001");
		HeaderPrefs.setStoreId(Robolectric.buildActivity(Activity.class).get(), "9999");
		openHome(new Intent());
		await("the expiry dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && "登录已失效，请重新登录"
				.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
	}

	@Test
	public void backAsksToExitAndTheRightButtonLogsOut() {
		logIn("shop001");
		HomeActivity home = openHome(new Intent());
		// The key event is sent straight to onKeyDown; the negative button must leave Home
		// running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", exit.getContentView().getText().toString());
		exit.getActionButton(DialogAction.NEGATIVE).performClick();
		assertFalse(home.isFinishing());

		// The top-right button asks for confirmation; confirming clears the login, starts
		// LoginActivity and finishes Home.
		home.findViewById(R.id.right_rl_btn).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(MerchantPrefs.isLoggedIn(home));
		assertTrue(home.isFinishing());
	}

	// ---- Store QR ----

	@Test
	public void theStoreQrContentIsEncodedAndSaved() throws Exception {
		JsonObject store = logIn("shop001");
		HomeActivity home = openHome(new Intent());
		// Clicking the head area opens the QR screen; it is then opened for real so the code can
		// be decoded from its image.
		home.findViewById(R.id.ll_head).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(QRImageActivity.class.getName(), next.getComponent().getClassName());
		QRImageActivity qr = open(next);
		ImageView image = qr.findViewById(R.id.arimg);
		await("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(StandInServer.BASE + "/h5/member?store_no=" + store.get("store_no").getAsString(),
				decode(((BitmapDrawable) image.getDrawable()).getBitmap()));

		// Saving writes a non-empty file into the public Pictures folder; the check expects
		// exactly one file there.
		qr.findViewById(R.id.btn_save).performClick();
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}

	@Test
	public void anUnknownStoreGetsTheServersMessage() {
		logIn("shop001");
		MerchantPrefs.setMerchId(Robolectric.buildActivity(Activity.class).get(), "JX-NONE");
		open(new Intent(RuntimeEnvironment.getApplication(), QRImageActivity.class));
		await("the message", () -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- Web pages ----

	@Test
	public void thePerformancePageUrlCarriesTheSignedStoreParams() throws Exception {
		logIn("shop001");
		HomeActivity home = openHome(new Intent());
		// The performance URL is only stored once the home data has loaded, so the menu tap has to
		// wait for it.
		await("the home data", () -> !"".equals(MerchantPrefs.getPerformanceUrl(home)));
		Intent next = tap(home, "1011");
		String url = next.getStringExtra("load_url");
		assertTrue(url.startsWith(StandInServer.BASE + "/h5/performance?token=" + MerchantPrefs.getSessionId(home)
				+ "&store_no=S1001&timestamp="));
		WebViewActivity page = open(next);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(fetch(url).contains("城东店 业绩报表"));
		assertFalse(fetch(url.replaceAll("sign=.*", "sign=0")).contains("业绩报表</p>"));
	}

	@Test
	public void theCashClearingPageGetsTheUserNameInBase64FromThisMachine() throws Exception {
		logIn("shop001");
		HomeActivity home = openHome(new Intent());
		String url = tap(home, "1017").getStringExtra("load_url");
		assertTrue(url.startsWith(StandInServer.BASE + "/h5/"));
		assertTrue(fetch(url).contains("shop001，欢迎使用现金清算"));
	}

	@Test
	public void anAgreementLinkIsLoadedInsteadOfThePageUrl() {
		String agreement = StandInServer.BASE + "/h5/payment_agreement";
		// When paymentAgreementContent is present, the web screen loads it instead of load_url.
		WebViewActivity page = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("load_url", StandInServer.BASE + "/h5/customer_service").putExtra("paymentAgreementContent", agreement));
		assertEquals(agreement, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	// ---- Scan ----

	@Test
	public void aScannedPictureIsDeliveredWithABeep() throws Exception {
		logIn("shop001");
		// The camera permission is granted before the scanner opens.
		JobTestSupport.grantPermissions(Manifest.permission.CAMERA);
		HomeActivity home = openHome(new Intent());
		Intent next = tap(home, "1012");
		assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
		ScanActivity scan = open(next);
		ZXingView view = scan.findViewById(R.id.zxv_view);

		// A blank 200x200 picture holds no code, so decodeQRCode returns false and no tone plays.
		assertFalse(view.decodeQRCode(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

		// The encoded matrix is painted pixel for pixel, black for set modules and white
		// elsewhere, so the picture holds a readable code.
		BitMatrix matrix = new QRCodeWriter().encode("member:8001", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				picture.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		assertTrue(view.decodeQRCode(picture));
		assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
		Vibrator vibrator = (Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		// Decoding the same picture again plays a second beep, so repeated scans are not
		// suppressed.
		assertTrue(view.decodeQRCode(picture));
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
	}

	// ---- Push deep links ----

	@Test
	public void aPromotionPushOpensItsDetail() {
		logIn("shop001");
		// msg_type "200" routes to the promotion detail, with msg_id passed on as activityCode.
		Intent push = new Intent().putExtra("msg_type", "200").putExtra("msg_id", "A100").putExtra("msg_info", "新推广");
		HomeActivity home = openHome(push);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PromoteDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("A100", next.getStringExtra("activityCode"));
	}

	@Test
	public void aCommissionPushOpensItsTab() {
		logIn("shop001");
		// msg_type "304" opens the commission screen on tab index 1 with commission type 2.
		HomeActivity home = openHome(new Intent().putExtra("msg_type", "304"));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(CommissionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("index_type", -1));
		assertEquals(2, next.getIntExtra("commission_type", -1));
	}
}
