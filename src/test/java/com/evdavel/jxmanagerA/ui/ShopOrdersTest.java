/*
 * Drives the order screens reached from Home's menu 1004 under Robolectric, against the server
 * object from JobTestSupport whose "orders" JSON the tests seed, alter and read back. storeSession
 * writes the first account's session into MerchantPrefs and HeaderPrefs, and openOrders goes
 * through Home to the order list. Each test then follows started intents with open and
 * awaitNextStarted and hands results back with receiveResult where one screen returns to another.
 * Rows and groups are read from fresh adapter views, pick chooses from MaterialDialog lists, and
 * await polls because data arrives asynchronously.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.view.BarChartView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Shop orders and order statistics, from Home's menu 1004. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {
	/**
	 * Fresh for each test; tests seed or alter its "orders" array before or while screens run.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
	}

	@Test
	public void theListOpensAnOrderWhoseConfirmationShowsInTheList() {
		OrderListActivity list = openOrders();
		ListView rows = list.findViewById(R.id.listview);
		// The first page holds 10 orders; the first row is DD10010002 in state 待确认.
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("DD10010002", rowText(rows, 0, R.id.orderNum_text));
		assertEquals("待确认", rowText(rows, 0, R.id.orderState_text));

		// The row view built from the adapter is passed as the clicked view, with position and id
		// 0.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent detailsIntent = awaitNextStarted(list);
		OrderDetailsActivity details = open(detailsIntent);
		// Waiting on the address means the details have loaded before the total and product rows
		// are checked.
		await("the order's details", () -> "刘洋   13900000012".equals(text(details, R.id.address_text)));
		assertEquals("共计：37.50元", text(details, R.id.total_price));
		assertEquals(1, ((LinearLayout) details.findViewById(R.id.productlist_ll)).getChildCount());

		// Confirming sets the order's state to "4" on the server, and the screen shows 已确认 with
		// the button moved on to completing the order.
		details.findViewById(R.id.affirm_btn).performClick();
		await("the confirmation", () -> "订单已确认".equals(ShadowToast.getTextOfLatestToast()));
		await("the new state", () -> "已确认".equals(text(details, R.id.orderState_text)));
		assertEquals("完成订单", text(details, R.id.affirm_btn));
		assertEquals("4", order("30002").get("orderState").getAsString());

		details.findViewById(R.id.left_rl_btn).performClick();
		// Leaving the details sets code 8705; handed to the list, it makes the list reload so the
		// first row shows the new state.
		assertEquals(8705, shadowOf(details).getResultCode());
		shadowOf(list).receiveResult(detailsIntent, 8705, shadowOf(details).getResultIntent());
		await("the row's new state", () -> "已确认".equals(rowText(rows, 0, R.id.orderState_text)));
	}

	@Test
	public void anOperationTheOrdersStateRefusesIsShownAndChangesNothing() {
		// The unlaunched Activity only provides a Context for the Intent.
		Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), OrderDetailsActivity.class);
		intent.putExtra("orderId", "30001");
		storeSession();
		OrderDetailsActivity details = open(intent);
		await("the order's details", () -> "待确认".equals(text(details, R.id.orderState_text)));
		// State "3" is set on the server after the screen showed the order as 待确认, so the screen
		// still offers cancelling while the server refuses it.
		order("30001").addProperty("orderState", "3");

		details.findViewById(R.id.cancel_btn).performClick();
		await("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && "只有待确认的订单可以取消"
				.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
		// After the refusal the server still holds "3" and the screen's label is unchanged.
		assertEquals("3", order("30001").get("orderState").getAsString());
		assertEquals("待确认", text(details, R.id.orderState_text));
	}

	@Test
	public void theListPagesAtItsEndAndTheTypeTabsListOnlyOrdersInThatState() throws Exception {
		OrderListActivity list = openOrders();
		ListView rows = list.findViewById(R.id.listview);
		// The list's private scroll listener is read by reflection so a scroll can be reported to
		// it directly, without touch scrolling.
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		AbsListView.OnScrollListener scrolling = (AbsListView.OnScrollListener) field.get(rows);
		// First visible 4 plus 6 visible reaches the total of 10, the list's end; the idle state
		// then makes the listener fetch the next page, which adds 2 for 12.
		scrolling.onScroll(rows, 4, 6, 10);
		scrolling.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await("the second page", () -> rows.getAdapter().getCount() == 12);
		assertEquals("DD10010012", rowText(rows, 11, R.id.orderNum_text));

		// title_ll opens the state choice; item 4 is 已确认, which leaves 2 rows and sets the title.
		list.findViewById(R.id.title_ll).performClick();
		pick(4);
		await("the confirmed orders", () -> rows.getAdapter().getCount() == 2);
		assertEquals("已确认", text(list, R.id.title_tv));
		for (int i = 0; i < 2; i++) {
			assertEquals("已确认", rowText(rows, i, R.id.orderState_text));
		}
	}

	@Test
	public void theStatisticsCountTheStoresValidOrdersByDayAndItsProductsByMonthAndDay() {
		// Four orders replace the seeded ones: today states "2", "1" and "3", two days ago state
		// "4". The counts below show state "3" is left out: today counts 2 (orders 1 and 2) and
		// two days ago counts 1.
		JsonArray orders = new JsonArray();
		orders.add(newOrder("1", 0, "2", "P1", "精品咖啡豆", 2));
		orders.add(newOrder("2", 0, "1", "P2", "全麦面包", 1));
		orders.add(newOrder("3", 0, "3", "P1", "精品咖啡豆", 5));
		orders.add(newOrder("4", -2, "4", "P1", "精品咖啡豆", 1));
		server.state().add("orders", orders);
		OrderListActivity list = openOrders();
		list.findViewById(R.id.right_rl_btn).performClick();
		OrderCountActivity count = open(awaitNextStarted(list));

		LinearLayout chartHolder = count.findViewById(R.id.ordercount_ll);
		// The chart is added as ordercount_ll's last child once the data arrives, so the wait
		// checks that child.
		await("the order chart", () -> chartHolder.getChildAt(chartHolder.getChildCount() - 1) instanceof BarChartView);
		List<String> drawn = drawnTexts(chartHolder.getChildAt(chartHolder.getChildCount() - 1));
		// Seven daily counts from six days ago to today come first, then seven MM-dd labels for
		// the same days, in the order the chart draws them.
		List<String> expected = new ArrayList<String>(Arrays.asList("0", "0", "0", "0", "1", "0", "2"));
		for (int day = -6; day <= 0; day++) {
			expected.add(new SimpleDateFormat("MM-dd").format(daysFromNow(day)));
		}
		assertEquals(expected, drawn);

		count.findViewById(R.id.productcount_btn).performClick();
		ExpandableListView products = count.findViewById(R.id.expandableListView);
		await("the products by month", () -> products.getExpandableListAdapter() != null);
		// By month there are 6 groups with the current month first; its coffee is 2 from today
		// plus 1 from two days ago when both fall in this month, else 2, and order 3's 5 never
		// counts.
		assertEquals(6, products.getExpandableListAdapter().getGroupCount());
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), groupText(products, 0));
		boolean sameMonth = new SimpleDateFormat("yyyy-MM").format(daysFromNow(-2)).equals(groupText(products, 0));
		assertEquals(sameMonth ? "精品咖啡豆 3, 全麦面包 1" : "精品咖啡豆 2, 全麦面包 1", childrenText(products, 0));

		count.findViewById(R.id.title_text).performClick();
		// Item 2 switches to grouping by day: 7 groups starting today, yesterday empty, and coffee
		// 1 two days ago.
		pick(2);
		await("the products by day", () -> products.getExpandableListAdapter().getGroupCount() == 7);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), groupText(products, 0));
		assertEquals("精品咖啡豆 2, 全麦面包 1", childrenText(products, 0));
		assertEquals("", childrenText(products, 1));
		assertEquals("精品咖啡豆 1", childrenText(products, 2));

		// back from the order chart, the title offers the grouping again
		count.findViewById(R.id.ordercount_btn).performClick();
		// Idling the main looper lets each switch finish before the next click.
		shadowOf(Looper.getMainLooper()).idle();
		count.findViewById(R.id.productcount_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The title click must show a different latest dialog, proving the grouping choice is
		// offered again after the switch back; item 0 then restores the 6 monthly groups.
		Dialog before = ShadowDialog.getLatestDialog();
		count.findViewById(R.id.title_text).performClick();
		assertNotSame(before, ShadowDialog.getLatestDialog());
		pick(0);
		await("the products by month again", () -> products.getExpandableListAdapter().getGroupCount() == 6);
	}

	// ---- helpers ----

	/** stores the session as the login does, for the first account and its store 1001 */
	private void storeSession() {
		// The first account in the server state supplies the user name, role and menu codes; the
		// stored rules decide Home's entries.
		JsonObject account = server.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		MerchantPrefs.setSessionId(activity, StandInServer.openSession("1001"));
		MerchantPrefs.setUserName(activity, account.get("account_name").getAsString());
		MerchantPrefs.setRoleName(activity, account.get("group_name").getAsString());
		// The store id goes into HeaderPrefs as well as MerchantPrefs.
		HeaderPrefs.setStoreId(activity, "1001");
		MerchantPrefs.setStoreId(activity, "1001");
		MerchantPrefs.setStoreName(activity, "城东店");
		MerchantPrefs.setRules(activity, account.get("menu_codes").getAsString());
	}

	/** Home's menu 1004, and the order list's first page */
	private OrderListActivity openOrders() {
		storeSession();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// Finds 1004's position among the menu codes, taking the grid's order to follow them;
		// without 1004 the position is -1.
		int position = Arrays.asList(MerchantPrefs.getMenuCodes(home).split(",")).indexOf("1004");
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		OrderListActivity list = open(awaitNextStarted(home));
		ListView rows = list.findViewById(R.id.listview);
		// The adapter is set only once the first page arrives.
		await("the orders", () -> rows.getAdapter() != null);
		return list;
	}

	private static void pick(int item) {
		await("the choice", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
				&& ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView() != null);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// Measuring and laying out the list in a 1000 by 2000 box creates its view holders;
		// without that, findViewHolderForAdapterPosition finds none for the item.
		dialog.getRecyclerView().measure(0, 0);
		dialog.getRecyclerView().layout(0, 0, 1000, 2000);
		dialog.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
	}

	private JsonObject order(String orderId) {
		for (JsonElement order : server.state().getAsJsonArray("orders")) {
			if (orderId.equals(order.getAsJsonObject().get("orderId").getAsString())) {
				return order.getAsJsonObject();
			}
		}
		// A missing order fails the test with its id instead of returning null.
		throw new AssertionError("no order " + orderId);
	}

	/** an order of store 1001 in the given state, placed the given number of days from now at noon */
	private static JsonObject newOrder(String id, int day, String state, String productId, String name, int count) {
		JsonObject product = new JsonObject();
		product.addProperty("productId", productId);
		product.addProperty("productName", name);
		product.addProperty("productPrice", "1.00");
		product.addProperty("productCount", String.valueOf(count));
		JsonArray products = new JsonArray();
		products.add(product);
		JsonObject order = new JsonObject();
		order.addProperty("orderId", id);
		order.addProperty("store_id", "1001");
		order.addProperty("orderState", state);
		// orderTime is seconds since the epoch, as a string.
		order.addProperty("orderTime", String.valueOf(daysFromNow(day).getTime() / 1000));
		order.add("products", products);
		return order;
	}

	private static Date daysFromNow(int day) {
		// Starting from noon today keeps the time inside the day, so adding days lands on the
		// intended date whatever hour the test runs; seconds and milliseconds keep their current
		// values.
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.add(Calendar.DAY_OF_MONTH, day);
		return noon.getTime();
	}

	/** the texts the view draws, in order */
	private static List<String> drawnTexts(View view) {
		final List<String> texts = new ArrayList<String>();
		// A Canvas over a 100 by 100 bitmap whose drawText(String, float, float, Paint) records
		// each text in draw order; texts drawn through other overloads are not recorded.
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView rows, int position, int id) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so any
		// position can be read, on screen or not.
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
	}

	private static String groupText(ExpandableListView list, int group) {
		// The group view is built collapsed; its time_text holds the month or day label.
		View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) view.findViewById(R.id.time_text)).getText().toString();
	}

	/** "name count" of each product in the group, joined by ", " */
	private static String childrenText(ExpandableListView list, int group) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			View child = list.getExpandableListAdapter().getChildView(group, i, false, null, list);
			// The separator goes before every entry but the first, giving e.g. "精品咖啡豆 2, 全麦面包 1";
			// a group without children gives "".
			text.append(text.length() == 0 ? "" : ", ")
					.append(((TextView) child.findViewById(R.id.productName_text)).getText())
					.append(" ").append(((TextView) child.findViewById(R.id.count_text)).getText());
		}
		return text.toString();
	}
}
