/*
 * Checks what staff and owner see of promotion performance, and the staff and store rankings,
 * using orders built with CommissionTest.order. setUp builds one fixed set of orders. Each test
 * stores a session with PromoteTest.logIn, staff ("1") or owner ("0"), before starting a screen.
 * Screens are opened by click or built directly with Robolectric, and their pages are fetched by
 * pager tag through CommissionTest.page. Some tests stop the StandInServer or edit its staff list
 * partway through to see how a screen copes with failed or shorter answers.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.ui.dispatching.CommissionTest.order;
import static com.evdavel.jxmanagerA.ui.dispatching.CommissionTest.page;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.logIn;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.openPromoteCenter;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.ui.StaffRankActivity;
import com.evdavel.jxmanagerA.ui.StoreRankActivity;
import com.evdavel.jxmanagerA.ui.fragments.PerformanceFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** A staff member's promotion performance and the staff rankings by count and by amount. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PerformanceRankTest {
	private StandInServer server;

	/** this month 张三 (E501) brought three first orders of 12.00, 李四 (E502) one hot item of 88.00; earlier 李四 four repurchases of 15.00 */
	@Before
	public void setUp() {
		server = JobTestSupport.server();
		// JsonObject.add replaces an existing member, so a second call of setUp starts the orders
		// again from just this set.
		server.state().add("commissions", new JsonArray());
		for (int i = 0; i < 3; i++) {
			// The clocks 10:00, 11:00 and 12:00 give each of the three orders its own time, which
			// fixes their order in the lists.
			order(server, "P1002", "E501", "会员" + i, "1", true, "0", 0, "1" + i + ":00:00", "G2002", 1);
		}
		// This order is unsettled, yet it still counts toward E502's one order and 88.00 in the
		// rankings below.
		order(server, "P1004", "E502", "赵磊", "3", false, "0", 0, "09:00:00", "G4001", 1);
		for (int i = 0; i < 4; i++) {
			// 400 days back puts these four outside this month, so only rankings over all orders
			// count them.
			order(server, "P1002", "E502", "郑华", "2", true, "0", 400, "09:00:00", "G2001", 1);
		}
	}

	@Test
	public void aStaffMemberSeesTheirPerformanceAndTheirOrdersByKind() {
		logIn("1", "501", "E501");
		PromoteCenterActivity center = openPromoteCenter();
		// For a staff identity, page 0 of the centre is a PerformanceFragment rather than the
		// commission page. Its inner tabs live in that fragment's child manager.
		Fragment performance = center.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		assertEquals(PerformanceFragment.class, performance.getClass());
		View root = performance.getView();
		ViewPager tabs = root.findViewById(R.id.id_stickynavlayout_viewpager);
		View firstOrders = page(performance.getChildFragmentManager(), tabs, 0);
		await("the first orders", () -> texts(firstOrders).contains("会员0首单金额￥12.00,已结算"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The month and cumulative figures agree, three orders and 36.00 (3 × 12.00), because all
		// of E501's orders are from today. Rows run newest first by clock.
		assertEquals(Arrays.asList("3", "36.00", "3", "36.00", "本月排行", "累计排行", "首单(3)", "复购(0)", "爆款(0)",
				"会员2首单金额￥12.00,已结算", today + " 12:00:00", "会员1首单金额￥12.00,已结算", today + " 11:00:00",
				"会员0首单金额￥12.00,已结算", today + " 10:00:00"), texts(root).subList(0, 15));
	}

	@Test
	public void theStaffRankingOrdersThisMonthByCountAndByAmount() {
		logIn("0", "", "");
		PromoteCenterActivity center = openPromoteCenter();
		// The owner reaches the staff ranking from the commission page.
		page(center.getSupportFragmentManager(), center.findViewById(R.id.viewpager), 0).findViewById(R.id.ll_staff_performance).performClick();
		StaffRankActivity ranks = JobTestSupport.open(awaitNextStarted(center));
		ViewPager tabs = ranks.findViewById(R.id.viewpager);
		View byCount = page(ranks.getSupportFragmentManager(), tabs, 0);
		await("the ranking by count", () -> texts(byCount).contains("张三"));
		// By count, E501 with 3 orders leads E502 with 1. By amount, E502's 88.00 leads 36.00.
		// E502's four old repurchases are absent, so only this month's orders count here.
		assertEquals(Arrays.asList("张三", "3笔", "￥36.00", "李四", "1笔", "￥88.00"), texts(byCount));
		tabs.setCurrentItem(1);
		View byAmount = page(ranks.getSupportFragmentManager(), tabs, 1);
		await("the ranking by amount", () -> texts(byAmount).contains("张三"));
		assertEquals(Arrays.asList("李四", "1笔", "￥88.00", "张三", "3笔", "￥36.00"), texts(byAmount));
	}

	@Test
	public void theStoreRankingCountsAllOrdersOrThisMonthsOnly() {
		logIn("1", "501", "E501");
		PromoteCenterActivity center = openPromoteCenter();
		View root = center.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
		root.findViewById(R.id.tv_store_rank_count).performClick();
		StoreRankActivity ranks = JobTestSupport.open(awaitNextStarted(center));
		View byCount = page(ranks.getSupportFragmentManager(), ranks.findViewById(R.id.vp), 0);
		await("the ranking of all orders", () -> texts(byCount).contains("张三"));
		// Over all orders, E502 has 5 (one today plus four from 400 days ago) and leads E501's 3.
		// The month button drops the old four, so E501 then leads 3 to 1.
		assertEquals(Arrays.asList("李四", "5笔", "张三", "3笔"), texts(byCount));
		ranks.findViewById(R.id.rb_month).performClick();
		// Polling on the first row waits for the reordered answer rather than accepting the rows
		// already shown.
		await("the ranking of this month", () -> texts(byCount).get(0).equals("张三"));
		assertEquals(Arrays.asList("张三", "3笔", "李四", "1笔"), texts(byCount));
	}

	/** on a phone's screen the list's end comes into view only when scrolled to */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aNextPageOfOrdersThatFailedIsAskedForAgain() throws InterruptedException {
		// Twelve first orders for E501, more than the first page of ten, so a second page of two
		// is needed.
		moreFirstOrders();
		logIn("1", "501", "E501");
		// Built directly rather than through Home, at the phone size set on this test.
		PromoteCenterActivity center = Robolectric.buildActivity(PromoteCenterActivity.class).setup().get();
		RecyclerView list = firstOrdersPage(center).findViewById(R.id.rv_content);
		BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
		await("the first page", () -> adapter.getData().size() == 10);

		// From here on, every load-more request fails.
		server.stop();
		long until = System.currentTimeMillis() + 1000;
		// For one second, keep scrolling to the last item and running the main looper, so the
		// list's end is reached and its requests are sent and fail.
		while (System.currentTimeMillis() < until) {
			list.scrollToPosition(adapter.getItemCount() - 1);
			ShadowLooper.idleMainLooper();
		}
		// the last try fails while the back end is down; its answer waits for the main looper
		Thread.sleep(500);
		// Prepares the back end again as at the test's start: the base orders, the nine extra ones
		// and the session. A retried request can then return the remaining two.
		setUp();
		moreFirstOrders();
		logIn("1", "501", "E501");
		// Each poll scrolls to the end again. The list reaching twelve items shows the failed page
		// was asked for again and appended.
		await("the second page", () -> {
			list.scrollToPosition(adapter.getItemCount() - 1);
			return adapter.getData().size() == 12;
		});
	}

	/** nine more first orders of 张三 today: twelve in all */
	private void moreFirstOrders() {
		for (int i = 3; i < 12; i++) {
			order(server, "P1002", "E501", "会员" + i, "1", true, "0", 0, "09:00:00", "G2002", 1);
		}
	}

	@Test
	public void aShorterStoreRankingLeavesNoRowBelowTheHeader() {
		logIn("1", "501", "E501");
		JsonArray staff = server.state().getAsJsonArray("staff");
		for (int i = 3; i <= 5; i++) {
			// deepCopy keeps the edits below from changing the first entry itself.
			JsonObject added = staff.get(0).getAsJsonObject().deepCopy();
			added.addProperty("staff_id", "50" + i);
			added.addProperty("staff_no", "E50" + i);
			added.addProperty("staff_name", "店员" + i);
			staff.add(added);
		}
		StoreRankActivity ranks = Robolectric.buildActivity(StoreRankActivity.class).setup().get();
		View byCount = storePage(ranks);
		await("the five staff", () -> texts(byCount).contains("店员5"));
		// Removing index 4 before index 3 drops the last two copies. The reverse order would shift
		// the second removal onto a different entry.
		staff.remove(4);
		staff.remove(3);
		// The month ranking now answers with fewer staff than are shown. None of the removed rows
		// may remain below the header.
		ranks.findViewById(R.id.rb_month).performClick();
		await("the three of this month", () -> texts(byCount).get(0).equals("张三"));
		assertFalse(texts(byCount).contains("店员4"));
		assertFalse(texts(byCount).contains("店员5"));
	}

	@Test
	public void theRankingsAndTheCenterComeBackWhenTheSystemRecreatesThem() {
		logIn("1", "501", "E501");
		// setup runs the activity up to resumed and visible without going through Home. recreate
		// later destroys and rebuilds it as on a configuration change, and get returns the new
		// instance.
		ActivityController<StaffRankActivity> staff = Robolectric.buildActivity(StaffRankActivity.class).setup();
		await("the staff ranking", () -> texts(staffPage(staff.get())).contains("张三"));
		staff.recreate();
		await("the staff ranking again", () -> texts(staffPage(staff.get())).contains("张三"));
		// After recreation, the total button must still work; over all orders E502 has 5.
		staff.get().findViewById(R.id.rb_total).performClick();
		await("the staff ranking of all orders", () -> texts(staffPage(staff.get())).contains("5笔"));

		ActivityController<StoreRankActivity> stores = Robolectric.buildActivity(StoreRankActivity.class).setup();
		await("the store ranking", () -> texts(storePage(stores.get())).contains("5笔"));
		stores.recreate();
		await("the store ranking again", () -> texts(storePage(stores.get())).contains("5笔"));
		stores.get().findViewById(R.id.rb_month).performClick();
		// In the month ranking, the second text is the leading row's count, 3 for E501.
		await("the store ranking of this month", () -> texts(storePage(stores.get())).get(1).equals("3笔"));

		ActivityController<PromoteCenterActivity> centers = Robolectric.buildActivity(PromoteCenterActivity.class).setup();
		await("the performance", () -> texts(centers.get().getWindow().getDecorView()).contains("会员0首单金额￥12.00,已结算"));
		// The first-orders tab is looked up afresh in the rebuilt centre, because the old
		// fragments are gone.
		View firstOrders = firstOrdersPage(centers.recreate().get());
		await("the first orders", () -> texts(firstOrders).contains("会员0首单金额￥12.00,已结算"));

		// Switching to the owner makes the centre's page 0 the commission page, checked the same
		// way.
		logIn("0", "", "");
		ActivityController<PromoteCenterActivity> profits = Robolectric.buildActivity(PromoteCenterActivity.class).setup();
		await("this month's commission", () -> texts(profits.get().getWindow().getDecorView()).contains("首单佣金"));
		PromoteCenterActivity profit = profits.recreate().get();
		View month = page(profit.getSupportFragmentManager(), profit.findViewById(R.id.viewpager), 0);
		// Only checks that some commission text appears after recreation.
		await("this month's commission again", () -> ((TextView) month.findViewById(R.id.txt_commision_current)).length() > 0);
	}

	/** the first orders tab of the center's performance page */
	private static View firstOrdersPage(PromoteCenterActivity center) {
		Fragment performance = center.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		// The inner pager belongs to the fragment's view, and its pages to the fragment's child
		// manager.
		ViewPager tabs = performance.getView().findViewById(R.id.id_stickynavlayout_viewpager);
		return page(performance.getChildFragmentManager(), tabs, 0);
	}

	private static View staffPage(StaffRankActivity ranks) {
		return page(ranks.getSupportFragmentManager(), ranks.findViewById(R.id.viewpager), 0);
	}

	private static View storePage(StoreRankActivity ranks) {
		// The store ranking's pager has the id vp, not viewpager.
		return page(ranks.getSupportFragmentManager(), ranks.findViewById(R.id.vp), 0);
	}
}
