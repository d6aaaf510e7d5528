/*
 * Drives the member-marketing screens under Robolectric against the server object from
 * JobTestSupport, whose JSON state the tests both seed and read back after each step. Each test
 * first stores a session in MerchantPrefs: logIn does it for the store owner on channel "0", and
 * groupOverviewOnTheSecondStore does it for a group account on channel "1". The test then opens
 * screens, taps views and follows each started intent into the next screen with open and
 * awaitNextStarted. Lookups go through await because screens fill in only after their requests
 * answer. find, awaitText and tapRow locate and tap shown rows by their text, and findBy reads
 * records back from the server state.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Member marketing: overview, activity list, create and pay, bills, top-up, templates, store switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class MemberMarketingTest {
	/**
	 * Fresh for each test from setUp; tests change its state() directly to set up cases the
	 * screens then read, such as a zero monthly quota, an empty audience or a credited balance.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
	}

	/** the session as LoginActivity stores it for the owner of store 1001 */
	private void logIn() {
		// A bare created Activity serves only as the Context the preference setters need.
		Activity any = Robolectric.buildActivity(Activity.class).create().get();
		// AppConfig.channel is a static field the screens read; the group tests set it to "1", so
		// the owner session sets "0" itself.
		AppConfig.channel = "0";
		// openSession registers a session for store 1001 on the server, and its id is stored as
		// the login would, so the screens' requests carry it.
		MerchantPrefs.setSessionId(any, StandInServer.openSession("1001"));
		MerchantPrefs.setUserName(any, "shop001");
		MerchantPrefs.setStoreId(any, "1001");
		MerchantPrefs.setStoreNo(any, "S1001");
		MerchantPrefs.setMerchId(any, "JX-S1001");
		MerchantPrefs.setStoreName(any, "城东店");
		// These menu codes decide Home's grid; under them position 0 opens the overview and
		// position 1 the top-up screen.
		MerchantPrefs.setRules(any, "1008,1018");
	}

	private static TextView text(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/** the first shown TextView under the view whose text is the given one, or null */
	private static TextView find(View view, String text) {
		// Depth-first search of the view tree: a TextView matches only when its whole text equals
		// the given one and it is shown, so text in a hidden tab or gone view is skipped, which
		// the assertNull checks on other tabs rely on.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			// Children are tried in order and the first hit is returned, so with duplicate texts
			// the earlier sibling's subtree wins.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static TextView awaitText(Activity activity, String text) {
		// A one-element array, because the lambda given to await cannot assign a local; it carries
		// the last match out.
		TextView[] found = new TextView[1];
		// The label names the text and the screen, so a timeout says what never appeared.
		await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> {
			found[0] = find(activity.getWindow().getDecorView(), text);
			return found[0] != null;
		});
		return found[0];
	}

	/** taps the list row that shows the text, as a finger would */
	private static void tapRow(Activity activity, String text) {
		View row = awaitText(activity, text);
		// Climbs from the matched text to the ancestor that is the RecyclerView's direct child,
		// i.e. the row; a text outside any RecyclerView ends the climb with a failed cast at the
		// window root.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		RecyclerView list = (RecyclerView) row.getParent();
		// getLeft and getTop are in the list's coordinates, so the row's centre is computed there
		// and the events go to the list, whose own touch handling picks the row under the point.
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event follows the down by 50 ms at the same point: a short tap, not a drag or
		// long press.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static MaterialDialog awaitDialog(String content) {
		// Holds only when the newest dialog is a showing MaterialDialog whose content equals the
		// given text exactly, so an older or different dialog does not satisfy it.
		await("a dialog saying " + content, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
				&& ShadowDialog.getLatestDialog().isShowing()
				&& content.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * First object in the named state array whose key, read as a string, equals the value, or
	 * null; every element must have the key, as a missing one gives null and getAsString then
	 * throws.
	 */
	private JsonObject findBy(String array, String key, String value) {
		for (JsonElement element : server.state().getAsJsonArray(array)) {
			if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** coupon list -> coupon C001 -> tags (尊享会员: 3 members) confirmed -> the order on the pay screen */
	private ConfirmPayActivity createCouponActivity() {
		// The Intent needs only a Context, which a set-up bare Activity provides.
		CouponsActivity coupons = open(new Intent(Robolectric.setupActivity(Activity.class), CouponsActivity.class));
		tapRow(coupons, "满50减10元券");
		Intent launchIntent = awaitNextStarted(coupons);
		// The coupon row must lead to StartLaunchActivity; asserting it stops the chain at the
		// first screen that differs.
		assertEquals(StartLaunchActivity.class.getName(), launchIntent.getComponent().getClassName());
		StartLaunchActivity launch = open(launchIntent);
		// Waiting for one tag label means the tag list has loaded before 尊享会员 is searched for and
		// clicked.
		awaitText(launch, "本月生日");
		awaitText(launch, "尊享会员").performClick();
		// Picked tags count only after txt_confir_tags confirms them; the launch test shows that
		// launching before this is refused.
		text(launch, R.id.txt_confir_tags).performClick();
		await("the member count", () -> "3".equals(text(launch, R.id.total_number).getText().toString()));
		launch.findViewById(R.id.btn_launch).performClick();
		Intent payIntent = awaitNextStarted(launch);
		assertEquals(ConfirmPayActivity.class.getName(), payIntent.getComponent().getClassName());
		// Returns the pay screen holding the new order; callers read its order number and pay or
		// fail to pay it.
		return open(payIntent);
	}

	@Test
	public void theOverviewShowsTheStoresCountsFromHome1008AndTheQuotaGatesStarting() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// Position 0 of the grid under rules "1008,1018" opens MemberBusinessActivity.
		grid.performItemClick(null, 0, 0);
		Intent next = awaitNextStarted(home);
		assertEquals(MemberBusinessActivity.class.getName(), next.getComponent().getClassName());
		MemberBusinessActivity overview = open(next);

		// These three values arrive asynchronously, so await polls until all agree; the remaining
		// counts are asserted once they have arrived.
		await("the counts", () -> "2个".equals(text(overview, R.id.activity_running_no).getText().toString())
				&& "100人".equals(text(overview, R.id.tv_member_total).getText().toString())
				&& "生日月消费返券".equals(text(overview, R.id.txt_activity_title).getText().toString()));
		assertEquals("1个", text(overview, R.id.activity_finish_no).getText().toString());
		assertEquals("4人", text(overview, R.id.join_total).getText().toString());
		assertEquals("12.5%", text(overview, R.id.change_total_zero).getText().toString());

		overview.findViewById(R.id.start_activity).performClick();
		assertEquals(CouponsActivity.class.getName(), awaitNextStarted(overview).getComponent().getClassName());

		// With the monthly limit set to 0 on the server, the next tap must be refused by a dialog
		// citing a limit of 0 and 0 launched.
		server.state().getAsJsonObject("marketing").addProperty("monthlyActivityLimit", 0);
		overview.findViewById(R.id.start_activity).performClick();
		awaitDialog("每月最多可发起0次活动，本月已发起0次，请下月再来");
		// Null shows the refusal started no screen.
		assertNull(shadowOf(overview).getNextStartedActivity());
	}

	@Test
	public void theListsComeBackWhenTheSystemRecreatesTheirScreens() {
		logIn();
		Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ShopJoinedActivity.class);
		intent.putExtra("type", ShopJoinedActivity.TAB_RUNNING);
		intent.putExtra("needBack", "0");
		ActivityController<ShopJoinedActivity> joined = Robolectric.buildActivity(ShopJoinedActivity.class, intent).setup();
		awaitText(joined.get(), "会员日满50减10元");
		// recreate destroys and rebuilds the screen as a configuration change would; get() then
		// returns the new instance, which must load the same running rows and still not show rows
		// of other tabs.
		joined.recreate();
		awaitText(joined.get(), "会员日满50减10元");
		assertNull(find(joined.get().getWindow().getDecorView(), "新会员专享券"));

		// the group's store choice is open on the coupon list
		MerchantPrefs.setJoinGroupToken(joined.get(), StandInServer.openGroupSession("G1"));
		AppConfig.channel = "1";
		ActivityController<CouponsActivity> coupons = Robolectric.buildActivity(CouponsActivity.class).setup();
		tapRow(coupons.get(), "满50减10元券");
		await("the store choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Recreating while that dialog shows must still bring back the coupon list.
		coupons.recreate();
		awaitText(coupons.get(), "满50减10元券");
	}

	@Test
	public void theActivityListOpensDetailsOrPayOnlyWhereTheChannelMayPay() {
		logIn();
		Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ShopJoinedActivity.class);
		intent.putExtra("type", ShopJoinedActivity.TAB_RUNNING);
		intent.putExtra("needBack", "0");
		ShopJoinedActivity list = open(intent);
		// Waiting on the first title means the running tab has loaded before the other rows are
		// checked.
		awaitText(list, "会员日满50减10元");
		assertNotNull(awaitText(list, "生日月消费返券"));
		assertNull(find(list.getWindow().getDecorView(), "新会员专享券"));

		// tv_all switches to the tab with every activity, so rows of other states become shown and
		// findable.
		list.findViewById(R.id.tv_all).performClick();
		tapRow(list, "老会员回访券");
		// Each of the three rows tapped here leads elsewhere: details, the pay screen, or a
		// refusal, by the row's activity and the channel.
		assertEquals(ActDetailActivity.class.getName(), awaitNextStarted(list).getComponent().getClassName());

		tapRow(list, "新会员专享券");
		Intent pay = awaitNextStarted(list);
		assertEquals(ActivityPayConfirm.class.getName(), pay.getComponent().getClassName());
		// The pay screen receives the row's activityId, A1004, the same one the WeChat test opens
		// directly.
		assertEquals("A1004", pay.getStringExtra("activityId"));

		tapRow(list, "连锁店庆回馈券");
		// This row's activity is one the current channel may not pay for, so a dialog refuses and
		// nothing starts.
		awaitDialog("此活动为单店发起，您没有支付权限！");
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void launchRefusesUnconfirmedTagsAndAnEmptyAudience() {
		logIn();
		// Replacing activityMembers with an empty array leaves every tag with no members.
		server.state().add("activityMembers", new JsonArray());
		// The order count before launching lets the end assert that neither refusal created an
		// order.
		int orders = server.state().getAsJsonArray("activityOrders").size();
		// The extras carry the coupon as the coupon list would pass it, so the launch screen opens
		// without that list.
		Intent intent = new Intent(Robolectric.setupActivity(Activity.class), StartLaunchActivity.class);
		intent.putExtra("couponId", "C001");
		intent.putExtra("title", "满50减10元券");
		intent.putExtra("start_time", "2026-12-01");
		intent.putExtra("end_time", "2027-06-30");
		intent.putExtra("coupon_type", "2");
		intent.putExtra("coupon_amount", "10");
		StartLaunchActivity launch = open(intent);
		// A launch before any tag is confirmed is refused at once with a toast.
		launch.findViewById(R.id.btn_launch).performClick();
		assertEquals("请先确定标签选择！", ShadowToast.getTextOfLatestToast());

		awaitText(launch, "全部").performClick();
		text(launch, R.id.txt_confir_tags).performClick();
		// The member count loads asynchronously, so the launch is retried inside await until the
		// empty-audience toast replaces the earlier one.
		await("the refusal of an empty audience once the tags are confirmed", () -> {
			launch.findViewById(R.id.btn_launch).performClick();
			return "当前标签下没有会员，请重新选择！".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(orders, server.state().getAsJsonArray("activityOrders").size());
	}

	@Test
	public void aCreatedActivityIsRefusedWithoutBalanceAndTheTopUpIsOffered() {
		logIn();
		ConfirmPayActivity pay = createCouponActivity();
		// The store starts with balance 0, shown as 0.0元, against an SMS cost of 1.65元.
		await("the balance", () -> "0.0元".equals(text(pay, R.id.total_balance).getText().toString()));
		assertEquals("1.65元", text(pay, R.id.tv_sms_cost).getText().toString());

		// Paying needs the agreement ticked; once ticked, the zero balance raises the top-up
		// dialog, whose positive button opens BalancePaymentActivity.
		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("请勾选《店铺助手支付协议》", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.im_pay_agreement).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		awaitDialog("账户余额不足，是否前往充值？").getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(BalancePaymentActivity.class.getName(), awaitNextStarted(pay).getComponent().getClassName());
		// The server balance stays 0: the refused payment took nothing.
		assertEquals(0, server.state().getAsJsonObject("balances").get("1001").getAsInt());
	}

	@Test
	public void aCreditedBalancePaysTheActivityAndTheBillShowsItPaid() {
		logIn();
		ConfirmPayActivity pay = createCouponActivity();
		// tv_activity_cost shows the order number on this screen; it is read before paying so the
		// bill row can be found by it.
		String orderSn = text(pay, R.id.tv_activity_cost).getText().toString();
		// Credited to 2 after the screen loaded; paying 1.65 leaves 2 − 1.65 = 0.35, compared
		// below as a plain decimal string.
		server.state().getAsJsonObject("balances").addProperty("1001", 2);

		pay.findViewById(R.id.im_pay_agreement).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		awaitDialog("支付成功").getActionButton(DialogAction.POSITIVE).performClick();
		// Confirming the success dialog sets result code 10001 on the pay screen.
		assertEquals(10001, shadowOf(pay).getResultCode());
		assertEquals("0.35", server.state().getAsJsonObject("balances").get("1001").getAsBigDecimal().toPlainString());

		MyAccountActivity bills = open(new Intent(pay, MyAccountActivity.class));
		TextView number = awaitText(bills, orderSn);
		// The order number's parent is the bill row holding its state, money and pay views.
		View row = (View) number.getParent();
		assertEquals("交易成功", ((TextView) row.findViewById(R.id.trade_state)).getText().toString());
		assertEquals("1.65元", ((TextView) row.findViewById(R.id.trade_money)).getText().toString());
		assertEquals("8", findBy("activities", "orderSn", orderSn).get("status").getAsString());

		// An unpaid bill from the seeded data; its pay button must reopen ConfirmPayActivity with
		// a PayComfirmInfoBean carrying that order number.
		View unpaid = (View) awaitText(bills, "AO20261120100004").getParent();
		assertEquals("待支付", ((TextView) unpaid.findViewById(R.id.trade_state)).getText().toString());
		unpaid.findViewById(R.id.trade_pay).performClick();
		Intent again = awaitNextStarted(bills);
		assertEquals(ConfirmPayActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("AO20261120100004", ((PayComfirmInfoBean) again.getSerializableExtra("payComfirmInfoBean")).getOrderSn());
	}

	@Test
	public void anExistingActivityStaysUnpaidThroughWeChatAndIsPaidFromTheBalance() {
		logIn();
		Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ActivityPayConfirm.class);
		intent.putExtra("activityId", "A1004");
		intent.putExtra("needRefresh", "1");
		// activityId with needRefresh "1" loads an existing activity rather than a newly created
		// one.
		ActivityPayConfirm pay = open(intent);
		awaitText(pay, "新会员专享券");
		assertEquals("AO20261120100004", text(pay, R.id.tv_activity_cost).getText().toString());

		// Paying by WeChat opens WeiXinPayResultActivity with a pending message and a 16.5元 fee,
		// while the server order's payStatus stays 0.
		pay.findViewById(R.id.rb_pay_wechat).performClick();
		pay.findViewById(R.id.im_pay_agreement).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		Intent resultIntent = awaitNextStarted(pay);
		assertEquals(WeiXinPayResultActivity.class.getName(), resultIntent.getComponent().getClassName());
		WeiXinPayResultActivity result = open(resultIntent);
		awaitText(result, "支付处理中，请稍后在活动列表查看！");
		assertEquals("16.5元", text(result, R.id.txt_fee).getText().toString());
		assertEquals(0, findBy("activityOrders", "orderSn", "AO20261120100004").get("payStatus").getAsInt());

		// Back on the same pay screen, with the agreement still ticked, a balance of 20 pays:
		// payStatus becomes 1 and the activity's status "8".
		server.state().getAsJsonObject("balances").addProperty("1001", 20);
		pay.findViewById(R.id.rb_pay_balance).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		awaitDialog("支付成功");
		assertEquals(1, findBy("activityOrders", "orderSn", "AO20261120100004").get("payStatus").getAsInt());
		assertEquals("8", findBy("activities", "activityId", "A1004").get("status").getAsString());
	}

	@Test
	public void aTopUpThroughWeChatStaysUnpaidAndLeavesTheBalance() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		BalancePaymentActivity topUp = open(awaitNextStarted(home));
		((EditText) topUp.findViewById(R.id.et_balance_amount)).setText("50");
		topUp.findViewById(R.id.btn_balance_pay).performClick();
		// The result view is shown only once the top-up's answer arrives, so its visibility is the
		// wait condition.
		await("the top-up's answer", () -> topUp.findViewById(R.id.tv_balance_result).isShown());
		assertTrue(text(topUp, R.id.tv_balance_result).getText().toString().startsWith("微信支付：订单未支付。"));

		JsonArray topUps = server.state().getAsJsonArray("topUps");
		// The newest topUps entry is the one this tap made: money 50, status 0, and the balance
		// still 0.
		JsonObject made = topUps.get(topUps.size() - 1).getAsJsonObject();
		assertEquals(50, made.get("money").getAsInt());
		assertEquals(0, made.get("status").getAsInt());
		assertEquals(0, server.state().getAsJsonObject("balances").get("1001").getAsInt());
	}

	@Test
	public void aConsumptionTemplateActivityIsCreatedFromTheCouponsSecondTab() {
		logIn();
		CouponsActivity coupons = open(new Intent(Robolectric.setupActivity(Activity.class), CouponsActivity.class));
		// The second tab lists templates; its row passes template_id T01, and the template
		// screen's title joins the store name and the template title.
		awaitText(coupons, "消费回馈活动").performClick();
		tapRow(coupons, "消费满100返10元券");
		Intent next = awaitNextStarted(coupons);
		assertEquals("T01", next.getStringExtra("template_id"));
		CouponConsupmtionActivity template = open(next);
		awaitText(template, "城东店-消费满100返10元券");
		awaitText(template, "本月生日").performClick();
		text(template, R.id.txt_confir_tags).performClick();
		// 本月生日 holds 2 members here; once confirmed they form the audience.
		await("the member count", () -> "2".equals(text(template, R.id.total_number).getText().toString()));
		template.findViewById(R.id.btn_launch).performClick();

		// This template goes straight back to the activity list with a success toast instead of a
		// pay screen, and the server's new activity already has status "8" and 2 members.
		Intent list = awaitNextStarted(template);
		assertEquals(ShopJoinedActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
		JsonObject created = findBy("activities", "title", "城东店-消费满100返10元券");
		assertEquals("8", created.get("status").getAsString());
		assertEquals("2", created.get("activityNum").getAsString());
	}

	/** the franchise group's overview (channel 1) after it picked its second store, 城西店, in the store switch */
	private static MemberBusinessActivity groupOverviewOnTheSecondStore() {
		// A join-group token and name form the group session, and channel "1" makes txt_store_name
		// open the store list.
		Activity any = Robolectric.buildActivity(Activity.class).create().get();
		MerchantPrefs.setJoinGroupToken(any, StandInServer.openGroupSession("G1"));
		MerchantPrefs.setJoinGroupName(any, "集享连锁");
		AppConfig.channel = "1";
		MemberBusinessActivity overview = open(new Intent(any, MemberBusinessActivity.class));
		overview.findViewById(R.id.txt_store_name).performClick();
		Intent pick = awaitNextStarted(overview);
		assertEquals(StoreListActivity.class.getName(), pick.getComponent().getClassName());

		StoreListActivity stores = open(pick);
		awaitText(stores, "城西店");
		ListView list = stores.findViewById(R.id.list_store);
		// Position 1 of the store list is 城西店; picking it sets RESULT_OK on the list.
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
		// The two screens were opened separately, so the list's result intent is handed to the
		// overview by hand, keyed by the intent that started the list.
		shadowOf(overview).receiveResult(pick, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
		return overview;
	}

	@Test
	public void aGroupAccountSwitchesTheStoreTheOverviewShows() {
		MemberBusinessActivity overview = groupOverviewOnTheSecondStore();
		assertEquals("城西店", text(overview, R.id.txt_store_name).getText().toString());
		// The switch also stores the picked store's merchant id in MerchantPrefs.
		assertEquals("JX-S1002", MerchantPrefs.getMerchId(overview));
		await("the counts of 城西店", () -> "1个".equals(text(overview, R.id.activity_running_no).getText().toString())
				&& "20人".equals(text(overview, R.id.tv_member_total).getText().toString()));
		assertEquals("0个", text(overview, R.id.activity_finish_no).getText().toString());
		// The rate arrives after the counts, so it has its own wait.
		await("the rate of 城西店", () -> "2.0%".equals(text(overview, R.id.change_total_zero).getText().toString()));

		// picked again once nobody joined today, the label follows the empty chart
		findBy("activities", "title", "城西店开业券").addProperty("todayInvolvedRate", "0");
		overview.findViewById(R.id.txt_store_name).performClick();
		Intent pick = awaitNextStarted(overview);
		StoreListActivity stores = open(pick);
		awaitText(stores, "城西店");
		((ListView) stores.findViewById(R.id.list_store)).performItemClick(null, 1, 1);
		shadowOf(overview).receiveResult(pick, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
		await("the rate of nobody", () -> "0.0%".equals(text(overview, R.id.change_total_zero).getText().toString()));
	}

	@Test
	public void theBillsShowTheStoreTheGroupPicked() {
		MemberBusinessActivity overview = groupOverviewOnTheSecondStore();
		// right_rl_btn opens the bills of the picked store; the awaited bill belongs to it.
		overview.findViewById(R.id.right_rl_btn).performClick();
		MyAccountActivity bills = open(awaitNextStarted(overview));
		awaitText(bills, "AO20261110200001");

		// a swipe to the top-ups moves the tabs with it, so the first tab leads back
		ViewPager pages = bills.findViewById(R.id.view_pager);
		// Moving the pager to page 1 must move the tabs too; if they did not follow, tab 0 would
		// still be selected, selecting it would change nothing, and the page would stay at 1.
		pages.setCurrentItem(1);
		((TabLayout) bills.findViewById(R.id.tab_layout)).getTabAt(0).select();
		assertEquals(0, pages.getCurrentItem());
	}
}
