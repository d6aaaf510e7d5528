/*
 * Tests group messages from Home's tile 1002. openGroupMessage writes the login prefs for store
 * 1001 through an activity that is not yet set up, taps the tile and waits for the tags to load
 * from StandInServer. The main test walks tag, product, picture, send, history and detail in
 * order, passing results between screens by hand, since Robolectric does not return them itself.
 * The other tests cover a missing title, a used-up monthly allowance and the product list's
 * paging. What was sent is read back from the server's groupMessages.sent.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.db.DbOpenHelper;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.view.tagview.TagListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A group message from Home 1002 with a tag, a product and a picture, then its history and detail. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendMsgActivityTest {
	/**
	 * Its state() is the live JSON the server keeps, read here to check sent messages and edited
	 * to set limits.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		JobTestSupport.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		// the database helper is one per process and outlives a test's application
		DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("groupUser", null, null);
	}

	/** Home with the session stored as LoginActivity stores it (store 1001), then its 1002 tile */
	private static GroupSendMsgActivity openGroupMessage() {
		// The prefs go in through the controller's activity before setup(), so Home's creation
		// already sees the session and menu codes.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		HomeActivity home = controller.get();
		MerchantPrefs.setSessionId(home, StandInServer.openSession("1001"));
		HeaderPrefs.setStoreId(home, "1001");
		MerchantPrefs.setStoreId(home, "1001");
		// With these codes the tiles are 1001, 1002 and 1005 in that order, so position 1 below is
		// tile 1002.
		MerchantPrefs.setRules(home, "1001,1002,1005");
		controller.setup();
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 1, 0);
		GroupSendMsgActivity send = JobTestSupport.open(awaitNextStarted(home));
		TagListView tags = send.findViewById(R.id.tag_listview);
		// The tags arrive from the server on a worker thread, so the screen is only usable once at
		// least one is shown.
		await("the tags", () -> tags.getTags().size() > 0);
		return send;
	}

	private JsonArray sent() {
		// Each send the server accepts is appended here, so the newest message is the last
		// element.
		return server.state().getAsJsonObject("groupMessages").getAsJsonArray("sent");
	}

	/** what the camera or the crop screen writes to the file the intent names */
	private static void writePicture(Intent intent) throws IOException {
		// The file is the one the screen named in EXTRA_OUTPUT. Its directory may not exist yet,
		// so it is created first.
		File file = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A new 60×60 bitmap, compressed as a JPEG at quality 90, gives a real picture file
			// for the screen to read.
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField searches only the target's own class, so a field declared in a
		// superclass would not be found.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aMessageIsSentWithTagProductAndPictureAndShowsInTheHistory() throws Exception {
		GroupSendMsgActivity send = openGroupMessage();
		TagListView tags = send.findViewById(R.id.tag_listview);
		// The tag is found by its own object set as the view tag, and clicking it selects it for
		// the message.
		assertEquals("新客", tags.getTags().get(1).getFlagName());
		tags.findViewWithTag(tags.getTags().get(1)).performClick();

		send.findViewById(R.id.selectproduct_btn).performClick();
		Intent pick = awaitNextStarted(send);
		ProductListActivity products = JobTestSupport.open(pick);
		ListView list = products.findViewById(R.id.listview);
		// The first page holds ten products.
		await("the first page of products", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// Picking position 2 sets the list's result. The next line hands that result back to the
		// send screen as the system would.
		list.performItemClick(null, 2, 0);
		shadowOf(send).receiveResult(pick, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
		assertEquals("提拉米苏", ((TextView) send.findViewById(R.id.productName_text)).getText().toString());

		send.findViewById(R.id.selectPic_btn).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the chooser is the camera, as the ACTION_IMAGE_CAPTURE check confirms.
		shadowOf(choice).clickOnItem(0);
		Intent camera = awaitNextStarted(send);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writePicture(camera);
		// The camera answers with no data. The screen reads the file it named in EXTRA_OUTPUT and
		// then asks for a crop.
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = awaitNextStarted(send);
		writePicture(crop);
		shadowOf(send).receiveResult(crop, Activity.RESULT_OK, new Intent());
		await("the picture's upload", () -> {
			try {
				// imageUrl starts as an empty string and is set when the upload is answered.
				return !"".equals(field(send, "imageUrl"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		((EditText) send.findViewById(R.id.letterTitle_edit)).setText("周末特惠");
		((EditText) send.findViewById(R.id.letterContent_edit)).setText("本周末提拉米苏半价。");
		send.findViewById(R.id.btn_sendmsg).performClick();
		await("the send", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject message = sent().get(sent().size() - 1).getAsJsonObject();
		// T102 and P1003 are the ids the server's data gives the picked tag and the product at
		// position 2.
		assertEquals("T102", message.get("flagIds").getAsString());
		assertEquals("P1003", message.get("productId").getAsString());
		assertTrue(message.get("imageUrl").getAsString().startsWith(StandInServer.BASE + "/files/"));
		// The screen counts its sends in prefs, and the count reaches "1" after the first one.
		assertEquals("1", MerchantPrefs.getSendMsgCount(send));
		// After a send the screen clears the picked product, so the next message does not reuse
		// it.
		assertEquals("the next message carries no product unless one is picked", "", field(send, "productId"));

		send.findViewById(R.id.right_rl_btn).performClick();
		MessageHistoryActivity history = JobTestSupport.open(awaitNextStarted(send));
		RecyclerView rows = history.findViewById(R.id.rv_list);
		// The history must hold three entries, and at least one row must be laid out before it can
		// be tapped.
		await("the history", () -> rows.getAdapter() != null && ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 3
				&& rows.getChildCount() > 0);
		View first = rows.getChildAt(0);
		assertEquals("周末特惠", ((TextView) first.findViewById(R.id.title_txt)).getText().toString());
		// The coordinates are in the list's frame, so they hit the first row's centre only while
		// that row sits at the list's top-left.
		tap(rows, first.getWidth() / 2f, first.getHeight() / 2f);
		MessageDetailsActivity detail = JobTestSupport.open(awaitNextStarted(history));
		TextView title = detail.findViewById(R.id.titleName_text);
		await("the message", () -> title.getText().length() > 0);
		assertEquals("周末特惠", title.getText().toString());
		assertEquals("提拉米苏", ((TextView) detail.findViewById(R.id.productName_text)).getText().toString());
		// The message's picture is shown in the detail screen.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.topImage).getVisibility());
		TagListView sentTags = detail.findViewById(R.id.tag_listview);
		assertEquals("新客", sentTags.getTags().get(0).getFlagName());
	}

	@Test
	public void anEmptyTitleIsRefusedBeforeAnythingIsSent() {
		GroupSendMsgActivity send = openGroupMessage();
		// An empty title is refused by the screen with an immediate toast, so the server's list
		// keeps this size.
		int before = sent().size();
		((EditText) send.findViewById(R.id.letterContent_edit)).setText("没有标题的消息");
		send.findViewById(R.id.btn_sendmsg).performClick();
		assertEquals("请输入消息标题", ShadowToast.getTextOfLatestToast());
		assertEquals(before, sent().size());
	}

	@Test
	public void aSendOverTheMonthsAllowanceShowsTheRefusal() {
		// A monthly limit of 0 for store 1001 makes the server refuse the send. Its message, with
		// the count, shows in a MaterialDialog, and the typed title stays in the box.
		server.state().getAsJsonObject("groupMessages").getAsJsonObject("monthlyLimits").addProperty("1001", 0);
		GroupSendMsgActivity send = openGroupMessage();
		((EditText) send.findViewById(R.id.letterTitle_edit)).setText("周末特惠");
		((EditText) send.findViewById(R.id.letterContent_edit)).setText("本周末提拉米苏半价。");
		send.findViewById(R.id.btn_sendmsg).performClick();
		await("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && "本月群发次数已用完（0次）"
				.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
		assertEquals("周末特惠", ((EditText) send.findViewById(R.id.letterTitle_edit)).getText().toString());
	}

	@Test
	public void theProductListLoadsTheNextPageAtItsEnd() {
		// The product list is opened directly; openGroupMessage only provides the session and a
		// parent screen.
		ProductListActivity products = JobTestSupport.open(new Intent(openGroupMessage(), ProductListActivity.class));
		ListView list = products.findViewById(R.id.listview);
		await("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// A first visible row of 2 with 8 visible out of 10 means the last row is on screen. Going
		// idle then loads the next page, whose two products bring the count to 12.
		scroll.onScroll(list, 2, 8, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await("the second page", () -> list.getAdapter().getCount() == 12);
	}
}
