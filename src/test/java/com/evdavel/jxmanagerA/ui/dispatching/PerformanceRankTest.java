package com.evdavel.jxmanagerA.ui.dispatching;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.ui.dispatching.CommissionTest.order;
import static com.evdavel.jxmanagerA.ui.dispatching.CommissionTest.page;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.logIn;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.openPromoteCenter;
import static com.evdavel.jxmanagerA.ui.dispatching.PromoteTest.texts;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.ui.StaffRankActivity;
import com.evdavel.jxmanagerA.ui.StoreRankActivity;
import com.evdavel.jxmanagerA.ui.fragments.PerformanceFragment;
import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
		server.state().add("commissions", new JsonArray());
		for (int i = 0; i < 3; i++) {
			order(server, "P1002", "E501", "会员" + i, "1", true, "0", 0, "1" + i + ":00:00", "G2002", 1);
		}
		order(server, "P1004", "E502", "赵磊", "3", false, "0", 0, "09:00:00", "G4001", 1);
		for (int i = 0; i < 4; i++) {
			order(server, "P1002", "E502", "郑华", "2", true, "0", 400, "09:00:00", "G2001", 1);
		}
	}

	@Test
	public void aStaffMemberSeesTheirPerformanceAndTheirOrdersByKind() {
		logIn("1", "501", "E501");
		PromoteCenterActivity center = openPromoteCenter();
		Fragment performance = center.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		assertEquals(PerformanceFragment.class, performance.getClass());
		View root = performance.getView();
		ViewPager tabs = root.findViewById(R.id.id_stickynavlayout_viewpager);
		View firstOrders = page(performance.getChildFragmentManager(), tabs, 0);
		await("the first orders", () -> texts(firstOrders).contains("会员0首单金额￥12.00,已结算"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(Arrays.asList("3", "36.00", "3", "36.00", "本月排行", "累计排行", "首单(3)", "复购(0)", "爆款(0)",
				"会员2首单金额￥12.00,已结算", today + " 12:00:00", "会员1首单金额￥12.00,已结算", today + " 11:00:00",
				"会员0首单金额￥12.00,已结算", today + " 10:00:00"), texts(root).subList(0, 15));
	}

	@Test
	public void theStaffRankingOrdersThisMonthByCountAndByAmount() {
		logIn("0", "", "");
		PromoteCenterActivity center = openPromoteCenter();
		page(center.getSupportFragmentManager(), center.findViewById(R.id.viewpager), 0).findViewById(R.id.ll_staff_performance).performClick();
		StaffRankActivity ranks = JobTestSupport.open(awaitNextStarted(center));
		ViewPager tabs = ranks.findViewById(R.id.viewpager);
		View byCount = page(ranks.getSupportFragmentManager(), tabs, 0);
		await("the ranking by count", () -> texts(byCount).contains("张三"));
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
		assertEquals(Arrays.asList("李四", "5笔", "张三", "3笔"), texts(byCount));
		ranks.findViewById(R.id.rb_month).performClick();
		await("the ranking of this month", () -> texts(byCount).get(0).equals("张三"));
		assertEquals(Arrays.asList("张三", "3笔", "李四", "1笔"), texts(byCount));
	}
}
