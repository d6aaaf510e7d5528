/*
 * Seeds store 1003 on the server with four members and two orders, all timed relative to the
 * current month, so the expected figures hold in any month. It then opens the member statistics
 * from Home's third grid cell, switches through its three tabs and opens the history screen.
 * storeWithKnownHistory must run before openStatistics so the activity's first requests already
 * see the seeded state. Each expected figure follows from the seed: three members remain, one
 * joined and one cancelled this month, and only one order's phone belongs to a member.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.view.FloatBarChartView;
import com.evdavel.jxmanagerA.view.PieChart;
import com.evdavel.jxmanagerA.view.WeekBarChartView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Member numbers, distribution and consumption from Home 1005, then the history. */
@RunWith(RobolectricTestRunner.class)
public class MemberCountActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
	}

	/** a time at the start of this month (months 0) or of an earlier one, plus some seconds */
	private static String monthStart(int monthsBack, int seconds) {
		// Day 1 and 00:00 are set before going back, so the day never clamps. In any month,
		// monthStart(1, 2) gives the first day of the previous month at 00:00:02. Milliseconds are
		// not cleared, but the format drops them.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.DAY_OF_MONTH, 1);
		time.set(Calendar.HOUR_OF_DAY, 0);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, seconds);
		time.add(Calendar.MONTH, -monthsBack);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime());
	}

	private static JsonObject member(String id, String sex, String joined, String cancelled) {
		JsonObject member = new JsonObject();
		member.addProperty("id", id);
		member.addProperty("store_id", "1003");
		member.addProperty("name", id);
		member.addProperty("pinyin", id);
		// The phone ends in the char code of the id's first letter mod 10: 'a' is 97, so member a
		// has 13900000007, b 8, c 9, d 0.
		member.addProperty("phone", "1390000000" + id.charAt(0) % 10);
		member.addProperty("sex", sex);
		member.addProperty("birthday", "1990-01-01");
		member.add("tags", new JsonArray());
		member.addProperty("joinTime", joined);
		// An empty cancelTime marks a member who has not left; only d gets one.
		member.addProperty("cancelTime", cancelled);
		return member;
	}

	/** a shop order of store 1003 as the order list keeps it: one product, the buyer's phone, seconds */
	private static JsonObject order(String phone, String price, String time) throws ParseException {
		JsonObject product = new JsonObject();
		product.addProperty("productPrice", price);
		product.addProperty("productCount", "1");
		JsonArray products = new JsonArray();
		products.add(product);
		JsonObject order = new JsonObject();
		order.addProperty("store_id", "1003");
		order.addProperty("orderState", "2");
		order.addProperty("userPhone", phone);
		order.add("products", products);
		// orderTime is Unix seconds as text: the local time string is parsed in the default time
		// zone, the same zone monthStart formatted it in, and the milliseconds are divided by
		// 1000.
		order.addProperty("orderTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000));
		return order;
	}

	/** store 1003 with members from last month, one joined and one left in this month's first week, two orders */
	private void storeWithKnownHistory() throws ParseException {
		JsonArray members = new JsonArray();
		// a and c joined last month and stay, b joins this month, and d joined last month and
		// cancels this month, so three members remain.
		members.add(member("a", "1", monthStart(1, 1), ""));
		members.add(member("d", "1", monthStart(1, 2), monthStart(0, 1)));
		members.add(member("b", "2", monthStart(0, 2), ""));
		members.add(member("c", "2", monthStart(1, 3), ""));
		// JsonObject.add replaces any existing "members" or "orders" array, so only these four
		// members and two orders count.
		server.state().add("members", members);
		server.state().add("orders", new JsonArray());
		// The first order uses member a's phone and the second matches no member's phone.
		server.state().getAsJsonArray("orders").add(order("1390000000" + 'a' % 10, "80.00", monthStart(0, 3)));
		server.state().getAsJsonArray("orders").add(order("13911112222", "20.00", monthStart(0, 3)));
	}

	/**
	 * Unlike home() in the address book test, this always opens and stores a fresh session for
	 * 1003, and it runs setup() before the grid click.
	 */
	private static MemberCountActivity openStatistics() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		HomeActivity home = controller.get();
		MerchantPrefs.setSessionId(home, StandInServer.openSession("1003"));
		HeaderPrefs.setStoreId(home, "1003");
		MerchantPrefs.setStoreId(home, "1003");
		MerchantPrefs.setRules(home, "1001,1002,1005");
		controller.setup();
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 2, 0);
		// Grid position 2 must start MemberCountActivity.
		return JobTestSupport.open(awaitNextStarted(home));
	}

	/**
	 * Returns the first attached fragment of the given type, or fails the test with an
	 * AssertionError naming the type.
	 */
	private static <T extends Fragment> T fragment(MemberCountActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void theThreeTabsAndTheHistoryShowTheStoresFigures() throws ParseException {
		storeWithKnownHistory();
		MemberCountActivity statistics = openStatistics();
		TextView total = statistics.findViewById(R.id.memNum_text);
		await("the member numbers", () -> total.getText().length() > 0);
		// The tab's total is shown as the count followed by 人: here 3 for a, b and c.
		assertEquals("3人", total.getText().toString());
		MemberNumFragment numbers = fragment(statistics, MemberNumFragment.class);
		assertEquals(3, (int) numbers.memberSumCounts.get(0));
		// Of the four entries, only the first counts b's join and d's cancellation.
		assertEquals("[1, 0, 0, 0]", numbers.newMemberCounts.toString());
		assertEquals("[1, 0, 0, 0]", numbers.cancelMemberCounts.toString());

		statistics.findViewById(R.id.memberFenbu_btn).performClick();
		// The distribution tab's views may not exist yet after the click, so the wait checks for a
		// null view as well as for empty text.
		await("the distribution", () -> statistics.findViewById(R.id.man_text) != null
				&& ((TextView) statistics.findViewById(R.id.man_text)).getText().length() > 0);
		TextView men = statistics.findViewById(R.id.man_text);
		// One of three counted members, 1/3, is shown to one decimal place as 33.3%.
		assertEquals("男：1人(33.3%)", men.getText().toString());
		LinearLayout pie = statistics.findViewById(R.id.arc_ll);
		assertEquals(PieChart.class, pie.getChildAt(0).getClass());
		assertEquals(1, ((LinearLayout) statistics.findViewById(R.id.agefenbu_ll)).getChildCount());

		statistics.findViewById(R.id.xiaofeiCount_btn).performClick();
		await("the consumption", () -> statistics.findViewById(R.id.kedancount_ll) != null
				&& ((LinearLayout) statistics.findViewById(R.id.kedancount_ll)).getChildCount() > 0);
		LinearLayout perOrder = statistics.findViewById(R.id.kedancount_ll);
		assertEquals(FloatBarChartView.class, perOrder.getChildAt(0).getClass());
		assertEquals(WeekBarChartView.class, ((LinearLayout) statistics.findViewById(R.id.salecount_ll)).getChildAt(0).getClass());

		statistics.findViewById(R.id.memberNum_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the bound clicks take one click per looper turn
		// This button opens HistoryDataActivity, which is built from the started Intent.
		statistics.findViewById(R.id.right_rl_btn).performClick();
		HistoryDataActivity history = JobTestSupport.open(awaitNextStarted(statistics));
		ListView rows = history.findViewById(R.id.listview);
		await("the history", () -> rows.getChildCount() > 0);
		View latest = rows.getChildAt(0);
		// The first row is the current month as yyyy-MM with the member count of 3.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()),
				((TextView) latest.findViewById(R.id.time_text)).getText().toString());
		assertEquals("3", ((TextView) latest.findViewById(R.id.userCounr_text)).getText().toString());
	}
}
