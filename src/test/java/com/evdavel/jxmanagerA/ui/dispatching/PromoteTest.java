/*
 * Holds helpers the promotion tests share and uses them on the hot-item list, a promotion's detail
 * and its share board. The helpers store a session, open the centre from Home, read visible texts,
 * and find or tap list rows. The session must be stored with logIn before a screen is built,
 * because the screens read MerchantPrefs and HeaderPrefs. texts and row walk live view trees, so
 * they see only views laid out with room, and tests poll with await until the asynchronous answers
 * are drawn. shares reads the StandInServer's own state to see which shares it recorded.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The promotion centre's hot-item list, a promotion's detail and its share board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PromoteTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
	}

	/** stores the session as LoginActivity does, for the owner ("0") or a staff member ("1") of store 1001 */
	static void logIn(String identify, String staffId, String staffNo) {
		Activity any = Robolectric.buildActivity(Activity.class).create().get();
		MerchantPrefs.setSessionId(any, StandInServer.openSession("1001"));
		MerchantPrefs.setUserName(any, "shop001");
		MerchantPrefs.setRoleName(any, "店长");
		HeaderPrefs.setStoreId(any, "1001");
		MerchantPrefs.setStoreId(any, "1001");
		MerchantPrefs.setStoreNo(any, "S1001");
		MerchantPrefs.setStaffId(any, staffId);
		MerchantPrefs.setMerchId(any, "JX-S1001");
		MerchantPrefs.setStoreName(any, "城东店");
		// openPromoteCenter relies on this rules list for the item it clicks at grid position 1.
		MerchantPrefs.setRules(any, "1001,1013");
		MerchantPrefs.setStaffNo(any, staffNo);
		MerchantPrefs.setIdentify(any, identify);
	}

	/** Home's grid item 1013 opens the promotion centre */
	static PromoteCenterActivity openPromoteCenter() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// performItemClick needs a view, so the adapter builds one for position 1. The click goes
		// through the grid's item click listener.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent next = awaitNextStarted(home);
		// Fails at once if the click started anything but the centre.
		assertEquals(PromoteCenterActivity.class.getName(), next.getComponent().getClassName());
		return JobTestSupport.open(next);
	}

	/** the texts a person sees under the view (shown and given room), in screen order */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or zero-sized view is skipped together with its whole subtree. The walk is
		// depth-first: a parent's text comes before its children's, and children are taken in
		// index order.
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		// Empty texts are left out, so a TextView with no text adds nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** the list's row that shows the text */
	static View row(RecyclerView list, String text) {
		// Only rows currently attached to the list are searched, so a row scrolled out of view is
		// not found and the call fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** taps the list's row that shows the text, as a finger would */
	static void tap(RecyclerView list, String text) {
		View row = row(list, text);
		// getLeft and getTop are relative to the list, which is what dispatchTouchEvent expects,
		// so x and y hit the row's centre.
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and then an up 50 ms later at the same point passes through the list's touch
		// handling, as a finger tap does. performClick on the row would bypass it.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** the detail screen opened with the intent the hot-item list builds */
	private static PromoteDetailActivity openDetail(Activity from, String activityCode) {
		Intent intent = new Intent(from, PromoteDetailActivity.class);
		// Only the activityCode extra is set.
		intent.putExtra("activityCode", activityCode);
		return JobTestSupport.open(intent);
	}

	/** opens the share board and taps the button with this label */
	private static void share(PromoteDetailActivity detail, String label) {
		// right_rl_btn opens the board. The assertion pins the four labels and their order before
		// the chosen label is clicked by its index.
		detail.findViewById(R.id.right_rl_btn).performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> labels = Arrays.asList(shadowOf(board).getItems());
		assertEquals(Arrays.<CharSequence>asList("微信", "朋友圈", "复制链接", "保存图片"), labels);
		shadowOf(board).clickOnItem(labels.indexOf(label));
	}

	private int shares(String activityCode, String staffNo) {
		int count = 0;
		// Counts, over every promotion with this code, the shares recorded for this staff number,
		// straight from the server's state.
		for (JsonElement element : server.state().getAsJsonArray("promotions")) {
			JsonObject promotion = element.getAsJsonObject();
			if (promotion.get("activityCode").getAsString().equals(activityCode)) {
				for (JsonElement share : promotion.getAsJsonArray("shares")) {
					if (share.getAsJsonObject().get("staffNo").getAsString().equals(staffNo)) {
						count++;
					}
				}
			}
		}
		return count;
	}

	@Test
	public void theListGroupsTheStoresPromotionsByDayAndAnItemOpensItsDetail() {
		logIn("0", "", "");
		PromoteCenterActivity center = openPromoteCenter();
		((ViewPager) center.findViewById(R.id.viewpager)).setCurrentItem(1);
		RecyclerView list = center.findViewById(R.id.rv_list);
		await("the hot-item list", () -> texts(list).contains("春季草莓"));
		// Each group header (today, yesterday, within a month, over a month ago) sits above its
		// promotions. One promotion shows a percentage commission instead of an amount.
		assertEquals(Arrays.asList("今天", "精选坚果礼盒", "￥128.00", "￥8.00", "佣金", "2", "25",
				"昨天", "会员日分享有礼", "分享拿佣金", "6%", "佣金最高", "0", "10",
				"近一个月", "五常有机大米", "￥88.00", "￥5.00", "佣金", "0", "8",
				"一个月前", "春季草莓", "￥49.90", "￥3.00", "佣金", "1", "60"), texts(list));

		tap(list, "精选坚果礼盒");
		Intent next = awaitNextStarted(center);
		// The tap must start the detail with the tapped promotion's code.
		assertEquals("P1001", next.getStringExtra("activityCode"));
		PromoteDetailActivity detail = JobTestSupport.open(next);
		await("the promotion's detail", () -> "精选坚果礼盒".contentEquals(((TextView) detail.findViewById(R.id.txt_name)).getText()));
		assertEquals("活动时间：2024-01-01~2030-12-31", ((TextView) detail.findViewById(R.id.txt_time)).getText().toString());
		assertEquals("128.00", ((TextView) detail.findViewById(R.id.txt_price)).getText().toString());
		// img_over stays gone for a running promotion; the ended one in the last test shows it.
		assertEquals(View.GONE, detail.findViewById(R.id.img_over).getVisibility());
	}

	@Test
	public void aStaffMembersWeChatShareIsCountedAndTheBoardCopiesTheLinkAndSavesThePicture() {
		logIn("1", "501", "E501");
		// Opens the detail directly for P1001 as staff E501, whose number appears in the copied
		// link's qrcodeNo.
		PromoteDetailActivity detail = openDetail(Robolectric.buildActivity(Activity.class).create().get(), "P1001");
		await("the promotion's detail", () -> "精选坚果礼盒".contentEquals(((TextView) detail.findViewById(R.id.txt_name)).getText()));

		share(detail, "复制链接");
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://127.0.0.1:18473/h5/promote/P1001?qrcodeNo=P1001.1001.E501", clipboard.getText().toString());
		assertEquals("已复制链接！", ShadowToast.getTextOfLatestToast());

		share(detail, "微信");
		// The WeChat share must leave two shares of P1001 recorded for E501.
		await("the share to be counted", () -> shares("P1001", "E501") == 2);
		await("the share's result", () -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

		// Resetting the toasts makes the following await see the save's own result rather than the
		// WeChat share's.
		ShadowToast.reset();
		share(detail, "保存图片");
		// Saving writes exactly one non-empty file into the public Pictures directory.
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		await("the share's result", () -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
		// Saving the picture records no further share.
		assertEquals(2, shares("P1001", "E501"));
	}

	@Test
	public void anEndedPromotionShowsItsMarkAndAnUnknownOneTheServersMessage() {
		logIn("0", "", "");
		PromoteDetailActivity ended = openDetail(Robolectric.buildActivity(Activity.class).create().get(), "P1003");
		await("the promotion's detail", () -> "春季草莓".contentEquals(((TextView) ended.findViewById(R.id.txt_name)).getText()));
		assertEquals(View.VISIBLE, ended.findViewById(R.id.img_over).getVisibility());

		// An unknown code, P9999, makes the detail show the server's message as a toast.
		openDetail(ended, "P9999");
		await("the server's message", () -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
