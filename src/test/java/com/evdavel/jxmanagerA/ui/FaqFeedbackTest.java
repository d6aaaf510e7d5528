/*
 * Tests the FAQ and feedback screens reached from Home's menu 1007. openQuestions writes the prefs
 * a login would write, taps the 1007 tile and waits for the three questions; each test goes on
 * from there. Results are checked both on screen (toasts, dialogs, the WebView's data) and in
 * StandInServer's state, which the tests also edit directly to expire a session. The camera and
 * crop apps are played by the test itself: it answers the screen's results and writes the cropped
 * file.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The FAQ list and page, and feedback with a picture, from Home's menu 1007. */
@RunWith(RobolectricTestRunner.class)
public class FaqFeedbackTest {
	/**
	 * Its state() is the live JSON the server reads and writes, so tests can inspect and change it
	 * mid-test.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		// Grants the storage and camera permissions the picture screens ask for, as a user who
		// allows each prompt would.
		JobTestSupport.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}

	@Test
	public void aQuestionOpensItsPageAndFeedbackIsSentWithAPicture() throws Exception {
		QuestionsListActivity questions = openQuestions();
		RecyclerView rows = questions.findViewById(R.id.rv_list);
		// Rows of a RecyclerView have no performItemClick, so the second question is picked with a
		// real touch.
		tap(rows, 1);
		FaqActivity faq = open(awaitNextStarted(questions));
		assertEquals("订单统计的数据怎么计算？", ((TextView) faq.findViewById(R.id.title_text)).getText().toString());
		// The answer is loaded as HTML through loadDataWithBaseURL. Only the end of the page is
		// compared, so whatever markup the screen wraps around the answer is allowed.
		String page = shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.endsWith("<p>订单统计显示最近7天每天的有效订单数（已取消的订单不计入）；商品统计可按月、按周、按日查看各商品的销量。</p>"));

		questions.findViewById(R.id.faq_btn).performClick();
		FeedbackActivity feedback = open(awaitNextStarted(questions));
		feedback.findViewById(R.id.selectPic_btn).performClick();
		// Item 1 of the picture chooser is the gallery, as the ACTION_PICK check on the next line
		// confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(feedback).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Answers the gallery with a media content Uri. The screen then asks for a crop of that
		// picture.
		shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(feedback).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		byte[] picture = jpeg();
		// The crop's EXTRA_OUTPUT names a file; writing the JPEG there plays the crop app's part
		// before its result is delivered.
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
		shadowOf(feedback).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload answers on a worker thread. Until then the screen's imageUrls field stays
		// empty.
		await("the picture's upload", () -> feedbackImage(feedback).length() > 0);

		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望增加按月导出订单");
		feedback.findViewById(R.id.feedback_btn).performClick();
		// After the thanks toast the text box is cleared, and the server must have kept exactly
		// this one entry. Its image URL must download to the very bytes written for the crop.
		await("the thanks", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_edit)).getText().toString());
		JsonArray kept = server.state().getAsJsonArray("feedback");
		assertEquals(1, kept.size());
		JsonObject sent = kept.get(0).getAsJsonObject();
		assertEquals("1001", sent.get("store_id").getAsString());
		assertEquals("希望增加按月导出订单", sent.get("content").getAsString());
		assertArrayEquals(picture, download(sent.get("images").getAsString()));
	}

	@Test
	public void emptyFeedbackIsStoppedByTheScreenAndBlankFeedbackByTheServer() {
		// openQuestions is called only for the session and prefs it stores; the feedback screen is
		// then opened directly.
		FeedbackActivity feedback = open(new Intent(openQuestions(), FeedbackActivity.class));
		// An empty box is caught by the screen itself, with the toast readable right after the
		// click and no await.
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("请输入反馈问题内容", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("   ");
		feedback.findViewById(R.id.feedback_btn).performClick();
		await("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && "反馈内容不能为空"
				.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
		assertEquals(0, server.state().getAsJsonArray("feedback").size());
	}

	@Test
	public void aListAnsweredWithALostSessionGoesBackHome() {
		String token = StandInServer.openSession("1001");
		MerchantPrefs.setSessionId(RuntimeEnvironment.getApplication(), token);
		// An expires of 0 makes the server treat this token as a lost session. The list's answer
		// must then send the app to Home with a toast.
		server.state().getAsJsonObject("sessions").getAsJsonObject(token).addProperty("expires", 0);
		QuestionsListActivity questions = open(new Intent(RuntimeEnvironment.getApplication(), QuestionsListActivity.class));
		Intent next = awaitNextStarted(questions);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录已失效，请重新登陆。", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** stores the session as the login does, opens Home's menu 1007 and waits for the questions */
	private QuestionsListActivity openQuestions() {
		// The first account in the server's data supplies the user name and menu codes stored
		// below.
		JsonObject account = server.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
		// A bare activity that is never set up, used only as the Context for writing prefs.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		MerchantPrefs.setSessionId(activity, StandInServer.openSession("1001"));
		MerchantPrefs.setUserName(activity, account.get("account_name").getAsString());
		HeaderPrefs.setStoreId(activity, "1001");
		MerchantPrefs.setStoreId(activity, "1001");
		MerchantPrefs.setRules(activity, account.get("menu_codes").getAsString());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// The tile's position is the index of 1007 in the stored menu codes, so it follows the
		// order the account lists them in.
		int position = Arrays.asList(MerchantPrefs.getMenuCodes(home).split(",")).indexOf("1007");
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		QuestionsListActivity questions = open(awaitNextStarted(home));
		RecyclerView rows = questions.findViewById(R.id.rv_list);
		await("the questions", () -> {
			// Nothing lays out the list in this test, so each poll measures and lays it out at
			// 1000×2000 until three rows are bound.
			rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
			rows.layout(0, 0, 1000, 2000);
			// Three children means all three questions have arrived and are bound, since the
			// 2000-pixel height leaves room for each of them.
			return rows.getChildCount() == 3;
		});
		return questions;
	}

	/** a finger's tap on the row */
	private static void tap(RecyclerView rows, int position) {
		// The child index matches the adapter position here because all rows fit and none has
		// scrolled off.
		View row = rows.getChildAt(position);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// A down and an up at the row's centre, 50 ms apart with one downTime, make a single tap.
		rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** the URL of the screen's last uploaded picture, which it sends with the feedback */
	private static String feedbackImage(FeedbackActivity feedback) {
		try {
			// imageUrls is private, so it is read by reflection. The await on it relies on it
			// starting as a non-null empty string.
			java.lang.reflect.Field field = FeedbackActivity.class.getDeclaredField("imageUrls");
			field.setAccessible(true);
			return (String) field.get(feedback);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** what a camera crop would write: a small JPEG */
	private static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8×8 all-black RGB image encoded by ImageIO, enough for a real JPEG file to upload and
		// compare.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
