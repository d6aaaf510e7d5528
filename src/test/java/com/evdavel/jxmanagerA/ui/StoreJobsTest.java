/*
 * Drives the store screens reached from the home menu through Robolectric against StandInServer,
 * whose JSON state each test seeds or checks directly. setUp signs in at store 1001 by writing the
 * session preferences the screens read. Most tests open StoreInfoActivity, wait for it to load,
 * then follow a button to the next screen. Results from child screens are handed back with
 * receiveResult before the parent's reload is checked. The helpers tap views and run the main
 * looper, read texts, build list rows, and search view trees for number pickers or a labelled
 * button.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.view.ZoomImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The store screens reached from Home's code 1003 (StoreInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
	/**
	 * Server for the current test, set in setUp; store() and the seeding tests read and change its
	 * state() JSON in place, so screens see those changes on their next request.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		JobTestSupport.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Every test starts signed in at store 1001; aStoreWithoutTakeoutHasNoSettingsButton calls
		// signIn again with 1003, which overwrites these same preferences.
		signIn("1001");
	}

	/** the session as LoginActivity.saveUserSession stores it */
	private static void signIn(String storeId) {
		// A bare created activity serves only as the Context the preference writers need.
		Activity any = Robolectric.buildActivity(Activity.class).create().get();
		// The id openSession returns for the store becomes the session id that the screens send.
		MerchantPrefs.setSessionId(any, StandInServer.openSession(storeId));
		HeaderPrefs.setStoreId(any, storeId);
		MerchantPrefs.setStoreId(any, storeId);
		MerchantPrefs.setStaffId(any, "501");
		MerchantPrefs.setMerchId(any, "JX-S" + storeId);
	}

	/** the intent HomeActivity builds for menu code 1003 */
	private StoreInfoActivity openStoreInfo() {
		Application app = RuntimeEnvironment.getApplication();
		StoreInfoActivity info = JobTestSupport.open(new Intent(app, StoreInfoActivity.class));
		// The store name is filled only after the info request returns, so a non-empty name marks
		// the screen as loaded.
		await("the store info", () -> text(info, R.id.storename_text).length() > 0);
		return info;
	}

	/** The app's buttons drop a click until the main looper has run once after the last one (ButterKnife's debouncer). */
	@After
	public void tearDown() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a tap, then the main looper runs as it would before the user's next tap */
	private static void tap(View view) {
		// performClick returns true only when a click listener was set and called, so the assert
		// fails on a tap that reaches no handler.
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T follow(Activity from, int button) {
		tap(from.findViewById(button));
		// awaitNextStarted yields the intent the tap started from the given activity, and open
		// builds the new screen from it.
		return JobTestSupport.open(awaitNextStarted(from));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Passing null as the convertView makes the adapter build a fresh row from its current
		// data, so the row reflects the data even when the ListView has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	private JsonObject store(String id) {
		// Linear scan of the server's stores array by store_id; the first match is returned as the
		// live object, so reading it after a save shows what the server kept.
		for (JsonElement store : server.state().getAsJsonArray("stores")) {
			if (store.getAsJsonObject().get("store_id").getAsString().equals(id)) {
				return store.getAsJsonObject();
			}
		}
		// An unknown id fails the test with the id as the message, rather than returning null.
		throw new AssertionError(id);
	}

	@Test
	public void storeInfoShowsTheStoreAndItsMapMarksIt() {
		StoreInfoActivity info = openStoreInfo();
		assertEquals("城东店", text(info, R.id.storename_text));
		assertEquals("东大街1号", text(info, R.id.storeaddress_text));
		assertEquals("营业时间：09:00-21:00", text(info, R.id.servetime_text));
		assertEquals("联系电话：010-00000001", text(info, R.id.contacttel_text));
		assertEquals("(12条)", text(info, R.id.commentnum_text));
		assertEquals("第2名", text(info, R.id.ranking_text));
		// Each star image is checked by the drawable resource its background was created from:
		// star 4 lit and star 5 unlit.
		assertEquals(R.drawable.xin_on, shadowOf(info.findViewById(R.id.star_img4).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.xin_off, shadowOf(info.findViewById(R.id.star_img5).getBackground()).getCreatedFromResId());

		// Tapping the map area opens MapActivity, which is expected to centre on the store's
		// coordinates at zoom 14.
		MapActivity map = follow(info, R.id.maplayout);
		MapStatus status = map.baiduMap.getMapStatus();
		assertEquals(39.915122, status.target.latitude, 1e-9);
		assertEquals(116.451987, status.target.longitude, 1e-9);
		assertEquals(14f, status.zoom, 0f);
	}

	@Test
	public void anEditIsSeenAfterReturning() {
		StoreInfoActivity info = openStoreInfo();
		tap(info.findViewById(R.id.updateInfo_btn));
		// The intent is kept because receiveResult below must be given the same request that
		// started the edit screen.
		Intent editIntent = awaitNextStarted(info);
		UpdateStoreInfoActivity edit = JobTestSupport.open(editIntent);
		// The edit form is prefilled from the store's current hours.
		assertEquals("09:00-21:00", ((EditText) edit.findViewById(R.id.storetime_edit)).getText().toString());
		((EditText) edit.findViewById(R.id.storetime_edit)).setText("08:00-22:00");
		((EditText) edit.findViewById(R.id.storetel_edit)).setText("010-12345678");
		// The map view is the first child of the map frame; dragging it 100 by 80 pixels moves the
		// map centre, and the next assertion checks that the latitude really left the stored
		// 39.915122.
		drag(((ViewGroup) edit.findViewById(R.id.map_flayout)).getChildAt(0), 100, 80);
		LatLng centre = edit.baiduMap.getMapStatus().target;
		assertNotEquals(39.915122, centre.latitude, 1e-6);
		tap(edit.findViewById(R.id.save_btn));
		// The save is asynchronous, so the test waits for the success toast before leaving.
		await("the save", () -> "更新门店信息成功！".equals(ShadowToast.getTextOfLatestToast()));
		tap(edit.findViewById(R.id.left_rl_btn));
		assertTrue(edit.isFinishing());

		// The edit screen's result reaches info only through this receiveResult; info is expected
		// to reload and show the new hours, phone and map centre.
		shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		await("the reloaded store info", () -> text(info, R.id.servetime_text).equals("营业时间：08:00-22:00"));
		assertEquals("联系电话：010-12345678", text(info, R.id.contacttel_text));
		// The reloaded map centre must equal the one the drag produced, to nine decimal places, so
		// the coordinates travelled through the save and the reload.
		assertEquals(centre.latitude, info.baiduMap.getMapStatus().target.latitude, 1e-9);
		assertEquals(centre.longitude, info.baiduMap.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void aRefusedEditShowsTheServersMessageAndReturnsNoChange() {
		StoreInfoActivity info = openStoreInfo();
		tap(info.findViewById(R.id.updateInfo_btn));
		UpdateStoreInfoActivity edit = JobTestSupport.open(awaitNextStarted(info));
		((EditText) edit.findViewById(R.id.storetel_edit)).setText("");
		tap(edit.findViewById(R.id.save_btn));
		await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		// The expected toast text carries the 0: prefix as well as the message.
		assertEquals("0:营业时间和联系电话不能为空", ShadowToast.getTextOfLatestToast());
		tap(edit.findViewById(R.id.left_rl_btn));
		// Leaving after a refusal reports RESULT_CANCELED, and the server still holds the original
		// phone, so nothing was written.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		assertEquals("010-00000001", store("1001").get("phone").getAsString());
	}

	@Test
	public void theRankingFollowsTheCommentScoreOrTheCount() {
		StoreRankingActivity ranking = follow(openStoreInfo(), R.id.ranking_btn);
		ListView list = (ListView) ranking.findViewById(R.id.listview);
		// The adapter is set only when the ranking arrives, so a non-null adapter marks the first
		// load.
		await("the score ranking", () -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// By comment score the order is 城西店, 城东店, 城南店.
		assertEquals("城西店", text(row(list, 0), R.id.storeName_text));
		assertEquals("城东店", text(row(list, 1), R.id.storeName_text));
		assertEquals("城南店", text(row(list, 2), R.id.storeName_text));

		// The screen installs a new adapter when the sort changes, so waiting for one that differs
		// from this reference detects the second load.
		ListAdapter byScore = list.getAdapter();
		tap(ranking.findViewById(R.id.sort_renqi_btn));
		await("the count ranking", () -> list.getAdapter() != byScore);
		// By comment count 城东店 and 城西店 swap places, while 城南店 stays last.
		assertEquals("城东店", text(row(list, 0), R.id.storeName_text));
		assertEquals("城西店", text(row(list, 1), R.id.storeName_text));
		assertEquals("城南店", text(row(list, 2), R.id.storeName_text));
	}

	@Test
	public void aReplyIsSeenInTheList() {
		StoreCommentActivity comments = follow(openStoreInfo(), R.id.storecomment_btn);
		ListView list = (ListView) comments.findViewById(R.id.listview);
		await("the first page", () -> list.getAdapter() != null);
		// The first page holds 10 comments; row 1 has no reply yet, so its reply button is
		// visible.
		assertEquals(10, list.getAdapter().getCount());
		View unreplied = row(list, 1);
		assertEquals("环境不错，就是人有点多。", text(unreplied, R.id.content_text));
		assertEquals(View.VISIBLE, unreplied.findViewById(R.id.reply_btn).getVisibility());

		tap(unreplied.findViewById(R.id.reply_btn));
		Intent replyIntent = awaitNextStarted(comments);
		ReplyCommentActivity reply = JobTestSupport.open(replyIntent);
		((EditText) reply.findViewById(R.id.content_text)).setText("谢谢您的建议，我们会增加座位。");
		tap(reply.findViewById(R.id.submit_btn));
		// The reply screen finishes itself once the server accepts the reply.
		await("the reply to be sent", reply::isFinishing);

		// Only the result code is passed back, with no intent, and the comment list reloads on it.
		shadowOf(comments).receiveResult(replyIntent, shadowOf(reply).getResultCode(), null);
		// The wait needs both the full page of 10 and row 1's reply button gone, since the count
		// alone is already 10 before the reload.
		await("the reloaded list", () -> list.getAdapter().getCount() == 10
				&& row(list, 1).findViewById(R.id.reply_btn).getVisibility() == View.GONE);
		View replied = row(list, 1);
		assertEquals("谢谢您的建议，我们会增加座位。", text(replied, R.id.replyContent_text));
		// The reply time is shown as a yyyy-MM-dd date and must be today, which also makes it
		// differ from the earlier comment date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(replied, R.id.replyTime_text));
		assertNotEquals(text(replied, R.id.commentTime_text), text(replied, R.id.replyTime_text));
	}

	@Test
	public void anEmptyReplyIsNotSent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyCommentActivity.class);
		// The reply screen is opened straight from an intent carrying commentId, without going
		// through the list.
		intent.putExtra("commentId", "c1002");
		ReplyCommentActivity reply = JobTestSupport.open(intent);
		tap(reply.findViewById(R.id.submit_btn));
		// The empty-content check runs before any request, so the toast is there without waiting
		// and the screen stays open.
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());
	}

	@Test
	public void aCommentPictureOpensFittedByTheZoomView() {
		StoreCommentActivity comments = follow(openStoreInfo(), R.id.storecomment_btn);
		ListView list = (ListView) comments.findViewById(R.id.listview);
		await("the first page", () -> list.getAdapter() != null);
		// Tapping a picture in the first comment opens the large-image screen.
		tap(row(list, 0).findViewById(R.id.imgview2));
		BigImageActivity big = JobTestSupport.open(awaitNextStarted(comments));
		ViewGroup frame = (ViewGroup) big.findViewById(R.id.fl_big_image);
		ZoomImageView zoom = (ZoomImageView) frame.getChildAt(0);
		// The picture loads asynchronously; a non-zero width means the ZoomImageView has its
		// bitmap.
		await("the picture", () -> zoom.getImageWidth() > 0);
		assertEquals(480, zoom.getImageWidth());
		assertEquals(360, zoom.getImageHeight());
		float[] matrix = new float[9];
		zoom.getImageMatrix().getValues(matrix);
		// Index 0 of an android.graphics.Matrix value array is the x scale, which must equal the
		// view's scale rate capped at 2.
		assertEquals(Math.min(2f, zoom.getScaleRate()), matrix[0], 1e-4f);
	}

	@Test
	public void theStarFiguresComeFromTheComments() {
		JsonObject today = new JsonObject();
		today.addProperty("comment_id", "c1099");
		today.addProperty("store_id", "1001");
		today.addProperty("user_tel", "138****0199");
		today.addProperty("phone", "13800000199");
		today.addProperty("star", "1");
		today.addProperty("content", "太慢了。");
		today.add("imgs", new JsonArray());
		// comment_time is in seconds, one minute before now, so this one-star comment falls inside
		// the current week.
		today.addProperty("comment_time", String.valueOf(System.currentTimeMillis() / 1000 - 60));
		// The added comment lives only in this test's server state.
		server.state().getAsJsonArray("comments").add(today);

		KoubeiQushiActivity stats = follow(openStoreInfo(), R.id.statistics_btn);
		// The star counts are filled only when the figures arrive, so a non-empty one-star line
		// marks the load.
		await("the week figures", () -> text(stats, R.id.start1_text).length() > 0);
		// With the added comment the week counts are 1, 0, 1, 2, 2, six in all, so one star is 1/6
		// = 16.7% and four stars 2/6 = 33.3%.
		assertEquals("一星：1(16.7%)", text(stats, R.id.start1_text));
		assertEquals("二星：0(0%)", text(stats, R.id.start2_text));
		assertEquals("三星：1(16.7%)", text(stats, R.id.start3_text));
		assertEquals("四星：2(33.3%)", text(stats, R.id.start4_text));
		assertEquals("五星：2(33.3%)", text(stats, R.id.start5_text));
		// The test expects exactly one child in the linear container once the week figures are in.
		assertEquals(1, ((ViewGroup) stats.findViewById(R.id.linear)).getChildCount());
	}

	@Test
	public void theSettingsSaveOnlyWithADiscountUpToOne() {
		StoreInfoActivity info = openStoreInfo();
		// Store 1001 sells takeout, so its settings button is shown.
		assertEquals(View.VISIBLE, info.findViewById(R.id.updateSale_btn).getVisibility());
		TakeOutSettingsActivity settings = follow(info, R.id.updateSale_btn);
		await("the settings", () -> text(settings, R.id.txt_range).length() > 0);
		assertEquals("0.9", text(settings, R.id.et_discount));
		// The range is stored as 5 and shown with the KM suffix, as the saved check at the end
		// confirms.
		assertEquals("5KM", text(settings, R.id.txt_range));

		((EditText) settings.findViewById(R.id.et_discount)).setText("1.5");
		tap(settings.findViewById(R.id.btn_save_settings));
		// A discount above 1 is refused at once by a toast, with no request and no wait.
		assertEquals("会员折扣最大为1", ShadowToast.getTextOfLatestToast());
		((EditText) settings.findViewById(R.id.et_discount)).setText(".");
		tap(settings.findViewById(R.id.btn_save_settings));
		// A lone dot is refused as a bad format; the server's discount is still 0.9 after both
		// refusals.
		assertEquals("会员折扣格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("0.9", store("1001").getAsJsonObject("takeout").get("discount").getAsString());

		((EditText) settings.findViewById(R.id.et_discount)).setText("0.8");
		// Tapping the start time opens a dialog holding number pickers.
		tap(settings.findViewById(R.id.txt_start_time));
		Dialog picker = ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		collect(picker.getWindow().getDecorView(), wheels);
		// The wheels come in layout order; setting the first to 8 and the second to 30 and
		// confirming shows 08:30.
		wheels.get(0).setValue(8);
		wheels.get(1).setValue(30);
		clickText(picker.getWindow().getDecorView(), "确定");
		assertEquals("08:30", text(settings, R.id.txt_start_time));
		tap(settings.findViewById(R.id.btn_save_settings));
		// The screen finishes itself after a successful save.
		await("the save", settings::isFinishing);
		assertEquals("更新成功！", ShadowToast.getTextOfLatestToast());
		JsonObject saved = store("1001").getAsJsonObject("takeout");
		assertEquals("0.8", saved.get("discount").getAsString());
		assertEquals("08:30", saved.get("sale_start_time").getAsString());
		// The range the test never touched is saved as 5.
		assertEquals("5", saved.get("deliver_range").getAsString());
	}

	@Test
	public void aStoreWithoutTakeoutHasNoSettingsButton() {
		// Signing in again replaces the session and store ids set in setUp, so the info screen
		// loads store 1003.
		signIn("1003");
		StoreInfoActivity info = openStoreInfo();
		assertEquals("城南店", text(info, R.id.storename_text));
		assertEquals(View.GONE, info.findViewById(R.id.updateSale_btn).getVisibility());
	}

	/** a finger drag across the view from its middle */
	private static void drag(View view, float dx, float dy) {
		// Starting from the centre keeps the touch inside the view, whatever its size.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// MOVE and UP come 50 and 100 ms after DOWN at the shifted point; a 400 by 300 view is
		// pressed at (200, 150) and released at (300, 230) for a drag of 100, 80.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private static void collect(View view, List<NumberPicker> into) {
		// Depth-first, so pickers are added in layout order; a NumberPicker's own children are not
		// searched.
		if (view instanceof NumberPicker) {
			into.add((NumberPicker) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	private static boolean clickText(View view, String text) {
		// contentEquals compares against the CharSequence without converting it to a String.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			// The search stops at the first view with the text, and the result is whether that
			// click reached a listener.
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// A match deeper in one child ends the search before later siblings are visited.
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		// False when no view under the root shows the text.
		return false;
	}
}
