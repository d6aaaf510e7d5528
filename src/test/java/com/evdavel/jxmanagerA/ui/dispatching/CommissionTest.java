/*
 * Drives the promotion centre's commission screens as the store owner, using Robolectric against a
 * StandInServer whose state each test fills. setUp gives the state an empty commissions array and
 * stores an owner session. Each test appends orders with order before the centre opens, so the
 * screens load exactly those orders. Screens are opened by clicking; awaitNextStarted catches the
 * started intent and JobTestSupport.open launches it. What is shown is read through
 * PromoteTest.texts and polled with await, because the answers arrive asynchronously.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.logIn;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.openPromoteCenter;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.row;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The month's commission, its details by kind, the monthly history and the description. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommissionTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		// order reads this array, so it must exist before any order is added. Starting it empty
		// limits each test's totals to the orders that test adds.
		server.state().add("commissions", new JsonArray());
		// Identity "0" stores an owner session of store 1001, so page 0 of the centre is the
		// commission page.
		logIn("0", "", "");
	}

	@After
	public void tearDown() {
		JobTestSupport.server();
	}

	/** a promotion order of store 1001: kind 1 first order, 2 repurchase, 3 hot item */
	static void order(StandInServer server, String activityCode, String staffNo, String member, String kind, boolean settled,
			String refundFlag, int daysAgo, String clock, String goodsCode, int pieces) {
		JsonObject order = new JsonObject();
		// The number is the array's size before the append, so the orders come out as T0, T1 and
		// so on, unique while the array only grows. A state without a commissions array makes this
		// line throw.
		order.addProperty("orderNo", "T" + server.state().getAsJsonArray("commissions").size());
		order.addProperty("activityCode", activityCode);
		order.addProperty("storeId", "1001");
		order.addProperty("staffNo", staffNo);
		order.addProperty("memberName", member);
		order.addProperty("kind", kind);
		order.addProperty("settled", settled);
		order.addProperty("refundFlag", refundFlag);
		order.addProperty("daysAgo", daysAgo);
		order.addProperty("clock", clock);
		JsonObject line = new JsonObject();
		line.addProperty("goodsCode", goodsCode);
		line.addProperty("goodsAmount", pieces);
		JsonArray goods = new JsonArray();
		goods.add(line);
		order.add("goods", goods);
		server.state().getAsJsonArray("commissions").add(order);
	}

	/** the view of the pager's page at this position */
	static View page(FragmentManager fragments, ViewPager pager, int position) {
		// FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<position>.
		// If that page has not been created yet, the lookup yields null and getView throws.
		return fragments.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
	}

	private static String text(View parent, int id) {
		// Casts without checking, so the id must name a TextView under parent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** days from the 15th of the month monthsAgo months back until today */
	private static int daysAgoOfMidMonth(int monthsAgo) {
		// Calendar.getInstance keeps the current time of day, so the difference below is close to
		// a whole number of days, truncated by toDays. Setting day 15 after moving the month also
		// undoes any clamping from a 31st. A mid-month day keeps the order inside that calendar
		// month whatever today's date is; for example, on the 20th with a 30-day previous month,
		// monthsAgo 1 gives 15 + 20 = 35.
		Calendar mid = Calendar.getInstance();
		mid.add(Calendar.MONTH, -monthsAgo);
		mid.set(Calendar.DAY_OF_MONTH, 15);
		return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - mid.getTimeInMillis());
	}

	@Test
	public void theMonthsCommissionShowsAndOpensItsDetailsByKind() {
		// Four orders today: a settled first order, a settled first order flagged refunded, an
		// unsettled repurchase of two pieces, and a settled hot item of two pieces with no staff
		// number.
		order(server, "P1001", "E501", "王芳", "1", true, "0", 0, "10:00:00", "G1001", 1);
		order(server, "P1001", "E502", "刘洋", "1", true, "1", 0, "09:00:00", "G1001", 1);
		order(server, "P1002", "E501", "陈静", "2", false, "0", 0, "08:00:00", "G2001", 2);
		order(server, "P1004", "", "赵磊", "3", true, "0", 0, "07:00:00", "G4001", 2);
		PromoteCenterActivity center = openPromoteCenter();
		View profit = page(center.getSupportFragmentManager(), center.findViewById(R.id.viewpager), 0);
		// The 18.00 total is the first-order 8.00 plus the hot-item 10.00 (two pieces at 5.00).
		// The refunded first order is left out of total and count. The unsettled repurchase shows
		// only as pending: 1.80, which is 6% of its 30.00.
		await("the month's commission", () -> "￥18.00".equals(text(profit, R.id.txt_commision_current)));
		assertEquals(Arrays.asList("￥18.00", "￥1.80", "查看明细", "查看明细",
				"首单佣金", "8.00", "元", "首单(1笔)", "复购佣金", "0.00", "元", "复购(0笔)", "爆款佣金", "10.00", "元", "爆款(1笔)",
				"首单待结算", "0.00", "元", "首单(0笔)", "复购待结算", "1.80", "元", "复购(1笔)", "爆款待结算", "0.00", "元", "爆款(0笔)",
				"佣金说明", "历史收益", "员工业绩", "0张", "1张"), texts(profit));
		// The current commission must be drawn in a typeface other than the default one.
		Typeface font = ((TextView) profit.findViewById(R.id.txt_commision_current)).getTypeface();
		assertNotEquals(Typeface.DEFAULT, font);

		profit.findViewById(R.id.txt_comme_detail).performClick();
		Intent next = awaitNextStarted(center);
		// The settled-detail link must open CommissionActivity with commission_type 1, whose first
		// tab lists first orders.
		assertEquals(1, next.getIntExtra("commission_type", 0));
		CommissionActivity paid = JobTestSupport.open(next);
		View firstOrders = page(paid.getSupportFragmentManager(), paid.findViewById(R.id.viewpager), 0);
		RecyclerView list = firstOrders.findViewById(R.id.rv_list);
		await("the paid first orders", () -> texts(list).contains("王芳首单金额￥128.00,已结算"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		// Rows run newest first. The refunded order still appears, with its commission negated and
		// the refunded state.
		assertEquals(Arrays.asList("王芳首单金额￥128.00,已结算", "￥8.00", today + " 10:00:00",
				"刘洋首单金额￥128.00,已退款", "-￥8.00", today + " 09:00:00"), texts(list).subList(0, 6));
		// Clicking an order expands its goods inside the same list: the 128.00 item, one piece.
		row(list, "王芳首单金额￥128.00,已结算").performClick();
		await("the order's goods", () -> texts(list).contains("坚果礼盒"));
		assertTrue(texts(list).contains("￥128.00*1"));

		profit.findViewById(R.id.txt_comming_detail).performClick();
		CommissionActivity paying = JobTestSupport.open(awaitNextStarted(center));
		ViewPager tabs = paying.findViewById(R.id.viewpager);
		// Tab 1 of the pending detail lists repurchases. Switching to it first makes that page the
		// current one before its list is read.
		tabs.setCurrentItem(1);
		RecyclerView repurchases = page(paying.getSupportFragmentManager(), tabs, 1).findViewById(R.id.rv_list);
		await("the repurchases to settle", () -> texts(repurchases).contains("陈静复购金额￥30.00,待结算"));
	}

	@Test
	public void theHistoryShowsEachPastMonthsSettledCommissionAndTheDescriptionTheRules() {
		// Days back to mid-month of each of the two previous months, so the orders fall into those
		// months' history rows.
		int lastMonth = daysAgoOfMidMonth(1);
		int twoMonthsAgo = daysAgoOfMidMonth(2);
		// Last month: a settled first order (8.00), a settled repurchase of five pieces (3.60) and
		// an unsettled hot item. Two months ago: a settled hot item of three pieces (15.00).
		// Today: one more first order, which belongs to the current month and so to no history
		// row.
		order(server, "P1001", "E501", "王芳", "1", true, "0", lastMonth, "10:00:00", "G1001", 1);
		order(server, "P1002", "E501", "陈静", "2", true, "0", lastMonth, "11:00:00", "G2002", 5);
		order(server, "P1004", "E502", "赵磊", "3", false, "0", lastMonth, "12:00:00", "G4001", 1);
		order(server, "P1004", "E502", "赵磊", "3", true, "0", twoMonthsAgo, "12:00:00", "G4001", 3);
		order(server, "P1001", "E501", "周强", "1", true, "0", 0, "10:00:00", "G1001", 1);
		PromoteCenterActivity center = openPromoteCenter();
		View profit = page(center.getSupportFragmentManager(), center.findViewById(R.id.viewpager), 0);
		profit.findViewById(R.id.ll_profit_history).performClick();
		ProfitHistoryActivity history = JobTestSupport.open(awaitNextStarted(center));
		RecyclerView months = history.findViewById(R.id.rv_list);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		String last = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
		calendar.add(Calendar.MONTH, -1);
		String before = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
		await("the past months", () -> texts(months).contains(before));
		// Months run newest first and sum only settled orders. Last month is 8.00 + 3.60 = 11.60,
		// with the unsettled hot item adding nothing; the month before is 3 × 5.00 = 15.00.
		assertEquals(Arrays.asList(last, "元", "11.60", before, "元", "15.00"), texts(months).subList(0, 6));
		row(months, last).performClick();
		// Expanding a month lists each kind with its count and amount. The hot item shows no order
		// and 0.00 because its only order is unsettled.
		await("last month's detail", () -> texts(months).contains("（1笔）￥8.00"));
		assertTrue(texts(months).containsAll(Arrays.asList("（1笔）￥3.60", "（0笔）￥0.00")));

		profit.findViewById(R.id.ll_commision_info).performClick();
		CommisionDescriptionActivity description = JobTestSupport.open(awaitNextStarted(center));
		// The description screen must show the server's commissionDescription text itself, not the
		// empty-data placeholder.
		String rules = server.state().get("commissionDescription").getAsString();
		await("the description", () -> texts(description.getWindow().getDecorView()).contains(rules));
		assertFalse(texts(description.getWindow().getDecorView()).contains("暂无数据"));
	}

	@Test
	public void aFailedRequestClosesTheLoadingDialog() {
		// The back end is stopped before the centre opens, so its first request fails.
		server.stop();
		PromoteCenterActivity center = JobTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), PromoteCenterActivity.class));
		// The latest dialog shown is taken as the centre's loading dialog; the test passes only
		// once the failure dismisses it.
		Dialog loading = ShadowDialog.getLatestDialog();
		await("the failure", () -> !loading.isShowing());
		View profit = page(center.getSupportFragmentManager(), center.findViewById(R.id.viewpager), 0);
		// After the failure the current commission keeps an empty text rather than showing a zero
		// amount.
		assertEquals("", text(profit, R.id.txt_commision_current));
	}
}
