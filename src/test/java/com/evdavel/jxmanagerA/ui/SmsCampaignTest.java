/*
 * Exercises the SMS campaign and SMS order screens under Robolectric against the StandInServer.
 * logIn writes the session straight into MerchantPrefs and HeaderPrefs instead of driving
 * LoginActivity, taking the menu codes from the server's shop001 account so that Home's grid has
 * an SMS cell. The campaign tests walk template choice, tag choice, the confirmed member count,
 * the pay screen and the bill list. Results between screens are handed over by hand with
 * receiveResult. The order tests seed activityOrders through addOrder, then check month filtering,
 * paying from the list and paging, and every test checks the server's balances and orders as well
 * as the screens.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.MyAccountModel;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.view.tagview.TagView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** SMS campaign and SMS orders: from Home's SMS grid cell. */
@RunWith(RobolectricTestRunner.class)
public class SmsCampaignTest {
	/**
	 * Fresh for each test; tests change its state directly to set balances, templates and orders.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
	}

	/** Stores the session as LoginActivity.saveUserSession does with the login answer. */
	private void logIn() {
		// A bare activity serves only as the Context for the preference writers and is never
		// shown.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		MerchantPrefs.setSessionId(a, StandInServer.openSession("1001"));
		MerchantPrefs.setUserName(a, "shop001");
		HeaderPrefs.setStoreId(a, "1001");
		MerchantPrefs.setStoreId(a, "1001");
		MerchantPrefs.setStoreNo(a, "S1001");
		MerchantPrefs.setMerchId(a, "JX-S1001");
		MerchantPrefs.setStoreName(a, "城东店");
		MerchantPrefs.setStaffNo(a, "E501");
		// If no account is named shop001, no rules are stored.
		for (JsonElement account : server.state().getAsJsonArray("accounts")) {
			if ("shop001".equals(account.getAsJsonObject().get("account_name").getAsString())) {
				MerchantPrefs.setRules(a, account.getAsJsonObject().get("menu_codes").getAsString());
			}
		}
		MerchantPrefs.setUpdatePasswordFlag(a, "N");
	}

	/** Home as it opens after the login. */
	private HomeActivity openHome() {
		logIn();
		// setup() runs create, start and resume, so Home has built its grid before openSms reads
		// it.
		return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
	}

	/** Home's SMS grid cell (1019). */
	private static SMSMouldActivity openSms(HomeActivity home) {
		GridView grid = home.findViewById(R.id.gridview);
		// Assumes the grid's adapter follows the order of the comma-separated menu codes, e.g.
		// "1014,1016,1019" gives position 2; a missing code gives -1 and getView fails.
		int position = Arrays.asList(MerchantPrefs.getMenuCodes(home).split(",")).indexOf("1019");
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Read at once, with no wait, so this grid click is expected to start the screen
		// synchronously.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SMSMouldActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void clickTag(ViewGroup tags, String name) {
		for (int i = 0; i < tags.getChildCount(); i++) {
			// Each tag row wraps a TagView with id tagView; the first whose text matches is
			// clicked.
			TagView tag = tags.getChildAt(i).findViewById(R.id.tagView);
			if (name.equals(tag.getText().toString())) {
				tag.performClick();
				return;
			}
		}
		throw new AssertionError("no tag " + name);
	}

	/** Lays the list out on a tall screen, so that every row is bound. */
	private static RecyclerView layOut(RecyclerView rows) {
		// Exact specs give the list a size; without one a RecyclerView binds no rows and
		// findViewHolderForAdapterPosition returns null.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 20000);
		return rows;
	}

	/** the row's text, or null while that row is not an order (the list's empty view) */
	private static String rowText(RecyclerView rows, int position, int id) {
		// A position that is still not bound throws here instead of returning null.
		TextView text = layOut(rows).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
		return text == null ? null : text.getText().toString();
	}

	/** Waits until a screen starts the other one for a result, and returns the intent. */
	private static Intent awaitStartedForResult(Activity from, Class<?> screen) {
		// The wait only peeks, so the queue keeps the intent; the get below then removes it, and a
		// later peek sees the next one.
		await(screen.getSimpleName(), () -> screen.getName().equals(lastStartedForResult(from)));
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	private static String lastStartedForResult(Activity from) {
		ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
		return last == null ? null : last.intent.getComponent().getClassName();
	}

	private static MaterialDialog latestDialog() {
		// Throws ClassCastException if the latest dialog is of another kind.
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	/** The wheels of the picker dialog that is showing, in order. */
	private static List<NumberPicker> wheels() {
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		// Depth-first in layout order, so index 0 is the leftmost wheel (the year in the month
		// picker).
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
		return wheels;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
		// A match is not searched further, so views of the same type nested inside it are skipped.
		if (type.isInstance(view)) {
			into.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, into);
			}
		}
	}

	/** Turns the wheel to the value, as a finger does. */
	private static void turn(NumberPicker wheel, int value) {
		int old = wheel.getValue();
		// setValue alone does not fire the listener, so the listener is called by hand with the
		// old and new value, as a scroll would.
		wheel.setValue(value);
		if (shadowOf(wheel).getOnValueChangeListener() != null) {
			shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
		}
	}

	private static void confirmPicker() {
		List<TextView> texts = new ArrayList<TextView>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, texts);
		for (TextView text : texts) {
			// The first TextView reading 确定 anywhere in the dialog is taken as the confirm button.
			if ("确定".equals(text.getText().toString())) {
				text.performClick();
				return;
			}
		}
		throw new AssertionError("no 确定 in the picker");
	}

	private double balance() {
		// Balances are keyed by store id; the pay screens show this value with 元, e.g. 1 as
		// "1.0元".
		return server.state().getAsJsonObject("balances").get("1001").getAsDouble();
	}

	/** An SMS order of store 1001 as an earlier campaign left it (payStatus 0 unpaid, 1 paid). */
	private void addOrder(String orderSn, Calendar created, int payStatus, int fee) {
		// One timestamp serves as activity, creation and, when paid, payment time.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(created.getTime());
		JsonObject order = new JsonObject();
		order.addProperty("orderSn", orderSn);
		// Type 2 marks an SMS order, the only type smsOrders counts.
		order.addProperty("orderType", 2);
		JsonArray stores = new JsonArray();
		stores.add("1001");
		order.add("storeIds", stores);
		order.addProperty("activityName", "会员日提醒");
		order.addProperty("activityTime", time);
		order.addProperty("activityNum", 3);
		order.addProperty("smsRate", 50);
		// The fee is in hundredths of the shown amount: 15 appears as "0.15元" and takes a balance
		// of 1 down to 0.85.
		order.addProperty("paymentFee", fee);
		order.addProperty("payStatus", payStatus);
		// Paid orders get paidType 1002 and a payTime; unpaid ones get -1 and an empty payTime.
		order.addProperty("paidType", payStatus == 1 ? 1002 : -1);
		order.addProperty("payTime", payStatus == 1 ? time : "");
		order.addProperty("createTime", time);
		server.state().getAsJsonArray("activityOrders").add(order);
	}

	// ---- SMS campaign ----

	@Test
	public void templateCountOrderPayAndTheBillShowsIt() {
		HomeActivity home = openHome();
		SMSMouldActivity sms = openSms(home);
		await("the first template", () -> text(sms, R.id.sms_content).startsWith("亲爱的会员，本周六"));
		assertEquals("会员日提醒", text(sms, R.id.mould_name));

		// the long template is billed as two messages
		sms.findViewById(R.id.mould_name_rl).performClick();
		Intent pick = awaitStartedForResult(sms, SMSMouldSelActivity.class);
		SMSMouldSelActivity sel = open(pick);
		layOut(sel.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
		sel.findViewById(R.id.btn_sure).performClick();
		shadowOf(sms).receiveResult(pick, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		await("the long template", () -> text(sms, R.id.sms_content).contains("冬季新品"));
		// The notice is shown only while the template spans two messages.
		assertEquals(View.VISIBLE, sms.findViewById(R.id.sms_mould_notice).getVisibility());

		// 尊享会员 of any frequency who are new members: one
		clickTag(sms.findViewById(R.id.tag_listview), "尊享会员");
		// Choosing a required tag loads the two optional tags.
		await("the optional tags", () -> ((ViewGroup) sms.findViewById(R.id.tag_xh_listview)).getChildCount() == 2);
		clickTag(sms.findViewById(R.id.tag_xh_listview), "新会员");
		assertTrue(sms.findViewById(R.id.txt_confir_tags).isShown());
		sms.findViewById(R.id.txt_confir_tags).performClick();
		await("the member count", () -> "发送对象选取成功!".equals(text(sms, R.id.txt_confir_tags)));
		assertEquals("1", text(sms, R.id.total_number));

		sms.findViewById(R.id.btn_launch).performClick();
		Intent payIntent = awaitStartedForResult(sms, SmsMouldConfirmPayActivity.class);
		SmsMouldConfirmPayActivity pay = open(payIntent);
		assertEquals("1人", text(pay, R.id.tv_number));
		assertEquals("0.05元", text(pay, R.id.tv_single_fee));
		// 0.05 per message × 2 messages × 1 member = 0.1.
		assertEquals("0.1元", text(pay, R.id.tv_sms_cost));
		await("the balance", () -> "0.0元".equals(text(pay, R.id.total_balance)));

		pay.findViewById(R.id.btn_pay).performClick();
		// While the agreement is unticked, paying stops at a toast.
		assertEquals("请勾选《示例应用支付协议》", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.im_pay_agreement).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		// The loading dialog has a progress bar, so waiting for a dialog without one skips to the
		// answer.
		await("the top-up offer", () -> ShadowDialog.getLatestDialog() != null && latestDialog().getProgressBar() == null);
		assertEquals(pay.getString(R.string.balance_pay_str), latestDialog().getContentView().getText().toString());
		latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(BalancePaymentActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// Accepting the top-up offer only opens the top-up screen; the balance stays 0.
		assertEquals(0.0, balance(), 0);

		server.state().getAsJsonObject("balances").addProperty("1001", 1);
		// Without the reset, the top-up dialog would still be the latest and would end the next
		// wait at once.
		ShadowDialog.reset();
		pay.findViewById(R.id.btn_pay).performClick();
		await("the payment", () -> ShadowDialog.getLatestDialog() != null && latestDialog().getProgressBar() == null);
		assertEquals("支付成功，短信1小时内发送至会员", latestDialog().getContentView().getText().toString());
		latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
		// 1 - 0.1 = 0.9; the tolerance absorbs floating-point rounding.
		assertEquals(0.9, balance(), 1e-9);
		// Handing the pay screen's result back finishes the SMS screen.
		shadowOf(sms).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		assertTrue(sms.isFinishing());

		SMSMouldActivity again = openSms(home);
		again.findViewById(R.id.right_rl_btn).performClick();
		SMSMouldAccountActivity bills = open(shadowOf(again).getNextStartedActivity());
		RecyclerView rows = bills.findViewById(R.id.rv);
		// The new bill is at row 0 among the four.
		await("the bill", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
		assertEquals(MyAccountModel.TRADE_SUCCESS, rowText(rows, 0, R.id.trade_state));
		assertEquals("账户余额支付", rowText(rows, 0, R.id.trade_way));
		assertEquals("0.1元", rowText(rows, 0, R.id.trade_money));
	}

	@Test
	public void withoutATemplateNothingIsOrdered() {
		// Replaces the seeded templates with an empty list.
		server.state().add("smsTemplates", new JsonArray());
		SMSMouldActivity sms = openSms(openHome());
		await("the optional tags", () -> ((ViewGroup) sms.findViewById(R.id.tag_xh_listview)).getChildCount() == 2);
		sms.findViewById(R.id.mould_name_rl).performClick();
		// With no template, tapping the name opens no picker.
		assertNotEquals(SMSMouldSelActivity.class.getName(), lastStartedForResult(sms));

		clickTag(sms.findViewById(R.id.tag_listview), "全部");
		assertTrue(sms.findViewById(R.id.txt_confir_tags).isShown());
		sms.findViewById(R.id.txt_confir_tags).performClick();
		// 全部 matches all six members.
		await("the member count", () -> "6".equals(text(sms, R.id.total_number)));
		sms.findViewById(R.id.btn_launch).performClick();
		// Running pending main-thread work first ensures that a start posted by the launch would
		// have happened before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(SmsMouldConfirmPayActivity.class.getName(), lastStartedForResult(sms));
		// Still the three seeded SMS orders, so launching without a template created none.
		assertEquals(3, smsOrders());
	}

	@Test
	public void aRequiredTagAConfirmedCountAndMembersAreNeededBeforeAnOrder() {
		SMSMouldActivity sms = openSms(openHome());
		await("the template", () -> !text(sms, R.id.sms_content).isEmpty());
		await("the optional tags", () -> ((ViewGroup) sms.findViewById(R.id.tag_xh_listview)).getChildCount() == 2);
		assertTrue(sms.findViewById(R.id.txt_confir_tags).isShown());
		sms.findViewById(R.id.txt_confir_tags).performClick();
		// Confirming before any required tag is chosen only shows a toast.
		assertEquals("请先选择必选标签！", ShadowToast.getTextOfLatestToast());

		// 集享会员 of high frequency born this month: nobody
		clickTag(sms.findViewById(R.id.tag_listview), "集享会员");
		sms.findViewById(R.id.rl_grade_tags).performClick();
		// Wheel 0 at value 1 picks 高频消费, as the next assertion shows.
		turn(wheels().get(0), 1);
		confirmPicker();
		assertEquals("高频消费", text(sms, R.id.tv_grade_tags));
		clickTag(sms.findViewById(R.id.tag_xh_listview), "本月生日");
		assertTrue(sms.findViewById(R.id.txt_confir_tags).isShown());
		sms.findViewById(R.id.txt_confir_tags).performClick();
		await("the member count", () -> "发送对象选取成功!".equals(text(sms, R.id.txt_confir_tags)));
		assertEquals("0", text(sms, R.id.total_number));
		sms.findViewById(R.id.btn_launch).performClick();
		// A confirmed count of zero blocks the launch.
		assertEquals("当前标签下没有会员，请重新选择！", ShadowToast.getTextOfLatestToast());

		// 集享会员 of high frequency: one, but only once confirmed again
		clickTag(sms.findViewById(R.id.tag_xh_listview), "本月生日");
		// Unticking a tag makes the confirmed count stale, so launching is refused until it is
		// confirmed again.
		sms.findViewById(R.id.btn_launch).performClick();
		assertEquals("请先确定标签选择！", ShadowToast.getTextOfLatestToast());
		assertTrue(sms.findViewById(R.id.txt_confir_tags).isShown());
		sms.findViewById(R.id.txt_confir_tags).performClick();
		await("the member count", () -> "1".equals(text(sms, R.id.total_number)));
		// The test stops before launching, so no pay screen and no new order.
		assertNotEquals(SmsMouldConfirmPayActivity.class.getName(), lastStartedForResult(sms));
		assertEquals(3, smsOrders());
	}

	// ---- SMS orders ----

	/** Home, SMS, its bills, then the SMS orders. */
	private MsmOrderListActivity openOrders() {
		// The bills screen's right button leads to the order list.
		SMSMouldActivity sms = openSms(openHome());
		sms.findViewById(R.id.right_rl_btn).performClick();
		SMSMouldAccountActivity bills = open(shadowOf(sms).getNextStartedActivity());
		assertEquals("短信订单", text(bills, R.id.right_text));
		bills.findViewById(R.id.right_rl_btn).performClick();
		return open(shadowOf(bills).getNextStartedActivity());
	}

	@Test
	public void theOrdersOfAMonthAndPayingOneFromTheList() {
		// Clears the seeded orders so only the two below exist.
		server.state().add("activityOrders", new JsonArray());
		Calendar now = Calendar.getInstance();
		Calendar lastMonth = Calendar.getInstance();
		// Moving to the first day before going back a month lands inside the previous month; in
		// January that is December of the year before, which is why the year wheel is turned too.
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.add(Calendar.MONTH, -1);
		addOrder("SO-THIS-MONTH", now, 1, 15);
		addOrder("SO-LAST-MONTH", lastMonth, 0, 15);
		// A balance of 1 covers the 0.15 fee.
		server.state().getAsJsonObject("balances").addProperty("1001", 1);

		MsmOrderListActivity list = openOrders();
		RecyclerView rows = list.findViewById(R.id.rv_list);
		// The list opens on the current month, so only the paid order shows.
		await("this month's orders", () -> rows.getAdapter().getItemCount() >= 1 && "SO-THIS-MONTH".equals(rowText(rows, 0, R.id.tx_order_no)));
		assertEquals("已完成", rowText(rows, 0, R.id.tx_order_status));

		list.findViewById(R.id.rl_screening_time).performClick();
		turn(wheels().get(0), lastMonth.get(Calendar.YEAR));
		// Calendar months start at 0, so the wheel value is one higher.
		turn(wheels().get(1), lastMonth.get(Calendar.MONTH) + 1);
		confirmPicker();
		String month = new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime());
		assertEquals(month, text(list, R.id.tv_screening_time));
		await("last month's orders", () -> "SO-LAST-MONTH".equals(rowText(rows, 0, R.id.tx_order_no)));
		assertEquals("未支付", rowText(rows, 0, R.id.tx_order_status));
		// Exactly one order, the unpaid one from last month.
		assertEquals(1, rows.getAdapter().getItemCount());

		layOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tx_order_pay).performClick();
		Intent payIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityPayConfirmNew.class.getName(), payIntent.getComponent().getClassName());
		ActivityPayConfirmNew pay = open(payIntent);
		// A paymentFee of 15 shows as 0.15元.
		assertEquals("0.15元", text(pay, R.id.tv_sms_cost));
		await("the balance", () -> "1.0元".equals(text(pay, R.id.total_balance)));
		pay.findViewById(R.id.im_pay_agreement).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		await("the payment", () -> ShadowDialog.getLatestDialog() != null && latestDialog().getProgressBar() == null);
		latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(pay.isFinishing());
		// 1 - 0.15 = 0.85.
		assertEquals(0.85, balance(), 1e-9);

		// Calling onRefresh directly reloads the month, and row 0 now reads as paid.
		list.onRefresh();
		await("the paid order", () -> "已完成".equals(rowText(rows, 0, R.id.tx_order_status)));
	}

	@Test
	public void theListLoadsTheNextPageWhenTheLastRowShows() {
		server.state().add("activityOrders", new JsonArray());
		// Twelve orders, all in the current month.
		for (int i = 0; i < 12; i++) {
			addOrder("SO-PAGED-" + i, Calendar.getInstance(), 1, 15);
		}
		MsmOrderListActivity list = openOrders();
		RecyclerView rows = list.findViewById(R.id.rv_list);
		await("the first page", () -> rows.getAdapter().getItemCount() >= 10);
		// The first page holds ten orders plus the load-more row, 11 items.
		assertEquals(11, rows.getAdapter().getItemCount());
		// Laying out binds the last row, which requests the next page.
		layOut(rows);
		// twelve rows and the load-more row, which goes once the last row shows again
		await("the second page", () -> rows.getAdapter().getItemCount() == 13);
		assertEquals("SO-PAGED-11", rowText(rows, 11, R.id.tx_order_no));
		shadowOf(Looper.getMainLooper()).idle();
		// Once pending main-thread work runs, the load-more row goes, leaving the twelve orders.
		assertEquals(12, rows.getAdapter().getItemCount());
	}

	/** the SMS orders (orderType 2) among the stand-in's orders */
	private int smsOrders() {
		// Counts only orderType 2, so the tests can tell whether a launch added an SMS order.
		int count = 0;
		for (JsonElement order : server.state().getAsJsonArray("activityOrders")) {
			count += order.getAsJsonObject().get("orderType").getAsInt() == 2 ? 1 : 0;
		}
		return count;
	}
}
