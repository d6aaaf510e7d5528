/*
 * Drives the takeout manager screen, opened from the home grid, through Robolectric against
 * StandInServer: orders accepted, rejected or loaded page by page, goods and categories added,
 * toggled, renamed and deleted, and sales statistics. openFromHome writes the session preferences,
 * taps the second grid item and opens the manager. Child screens are opened from the intents their
 * taps start, and their results are handed back with receiveResult. Assertions read either
 * server.state() JSON or the views found by exact text. Many checks rely on shown, which finds
 * only displayed views. Screens that register with ListenerRegistry are collected in listeners and
 * removed in tearDown.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.net.ListenerRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/** Takeout orders, goods and categories, statistics, from Home code 1009 (store 1001 of shop001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TakeoutManagerActivityTest {
	/**
	 * Server for the current test; order, goods and the load-more test read or change its state()
	 * JSON directly.
	 */
	private StandInServer server;
	/** screens that register with ListenerRegistry: it is static, so they are taken out after each test */
	private final List<ListenerRegistry.Listener> listeners = new ArrayList<ListenerRegistry.Listener>();

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		// Storage and camera permissions are granted up front for the picture pick and crop in
		// pickPicture.
		JobTestSupport.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}

	@After
	public void tearDown() {
		// Every screen a test added is unregistered from the static registry, so no screen from
		// this test receives calls in the next.
		for (ListenerRegistry.Listener listener : listeners) {
			ListenerRegistry.removeListener(listener);
		}
	}

	// ---- Orders ----

	@Test
	public void acceptingANewOrderMovesItToTheConfirmedTab() {
		TakeoutManagerActivity manager = openFromHome();
		View tabs = manager.findViewById(R.id.tab_container);
		// The new-orders tab loads asynchronously; both customers must appear before a row is
		// tapped.
		await("the new orders", () -> shown(tabs, "张先生") != null && shown(tabs, "李女士") != null);

		// tapRow sends a real touch to the RecyclerView row, so the adapter's item click starts
		// the detail screen.
		Intent detailIntent = tapRow(manager, shown(tabs, "张先生"));
		TakeoutOrderDetailActivity detail = JobTestSupport.open(detailIntent);
		await("the order detail", () -> shown(detail.findViewById(R.id.main), "TO202405210001") != null
				&& shown(detail.findViewById(R.id.main), "宫保鸡丁 (例份)") != null);
		// Accepting shows a MaterialDialog; its positive button then finishes the detail screen
		// with RESULT_DELIVERED.
		detail.findViewById(R.id.btn_accept).performClick();
		await("the accepted dialog", () -> materialDialog("接单成功") != null);
		materialDialog("接单成功").getActionButton(DialogAction.POSITIVE).performClick();
		await("the delivery", detail::isFinishing);
		assertEquals(TakeoutOrderDetailActivity.RESULT_DELIVERED, shadowOf(detail).getResultCode());

		// Handing that result to the manager makes it reload; 张先生 leaves the new tab while 李女士
		// stays.
		shadowOf(manager).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		await("the new orders without it", () -> shown(tabs, "张先生") == null && shown(tabs, "李女士") != null);
		manager.findViewById(R.id.txt_manager).performClick();
		await("the confirmed orders", () -> shown(tabs, "张先生") != null && shown(tabs, "王先生") != null);
		// The confirmed tab now holds 张先生 and 王先生: 2 orders totalling 116.00.
		assertEquals("2", text(manager, R.id.txt_number_total));
		assertEquals("116.00", text(manager, R.id.txt_fee_total));
	}

	@Test
	public void rejectingAnOrderWithAReasonMovesItToTheFailedTab() {
		TakeoutManagerActivity manager = openFromHome();
		View tabs = manager.findViewById(R.id.tab_container);
		await("the new orders", () -> shown(tabs, "李女士") != null);
		Intent detailIntent = tapRow(manager, shown(tabs, "李女士"));
		TakeoutOrderDetailActivity detail = JobTestSupport.open(detailIntent);
		await("the order detail", () -> shown(detail.findViewById(R.id.main), "TO202405210002") != null);

		detail.findViewById(R.id.btn_deny).performClick();
		// Running the looper lets the reason popup window be added before latestWindow reads it.
		idle();
		// Choosing a reason rejects the order; the server keeps the reason text on order 9002.
		clickListItem(shown(latestWindow(detail), "联系不上用户"));
		await("the rejection", detail::isFinishing);
		assertEquals(TakeoutOrderDetailActivity.RESULT_DEALT, shadowOf(detail).getResultCode());
		assertEquals("联系不上用户", order("9002").get("reason").getAsString());

		shadowOf(manager).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		await("the new orders without it", () -> shown(tabs, "李女士") == null && shown(tabs, "张先生") != null);
		manager.findViewById(R.id.txt_manager).performClick();
		// The failed tab label is shown only after switching to the order tabs.
		await("the order tabs", () -> shown(tabs, "已失效") != null);
		shown(tabs, "已失效").performClick();
		// The failed tab then lists the rejected 李女士 beside 孙女士.
		await("the failed orders", () -> shown(tabs, "李女士") != null && shown(tabs, "孙女士") != null);
	}

	@Test
	public void anOrderCancelledMeanwhileCannotBeAccepted() {
		TakeoutManagerActivity manager = openFromHome();
		View tabs = manager.findViewById(R.id.tab_container);
		await("the new orders", () -> shown(tabs, "张先生") != null);
		TakeoutOrderDetailActivity detail = JobTestSupport.open(tapRow(manager, shown(tabs, "张先生")));
		await("the order detail", () -> shown(detail.findViewById(R.id.main), "TO202405210001") != null);
		// The status changes on the server after the detail has loaded, so the screen still offers
		// accepting.
		order("9001").addProperty("status", "cancelled");

		detail.findViewById(R.id.btn_accept).performClick();
		// The server refuses the accept, a toast says so, no success dialog appears and the status
		// stays cancelled.
		await("the refusal", () -> "订单已取消，不能接单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertNull(materialDialog("接单成功"));
		assertEquals("cancelled", order("9001").get("status").getAsString());
	}

	@Test
	public void afterLoadingMoreAReturnedOrderReloadsTheFirstPageOnce() {
		JsonArray orders = server.state().getAsJsonArray("takeoutOrders");
		// Eleven copies of the first order, ids 9100 to 9110, with pay_time 60 s apart
		// (1716200000, 1716199940, …) so the list needs a second page.
		for (int i = 0; i < 11; i++) {
			JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
			order.addProperty("order_id", String.valueOf(9100 + i));
			order.addProperty("contact_name", "顾客" + i);
			order.addProperty("pay_time", String.valueOf(1716200000 - i * 60));
			orders.add(order);
		}
		TakeoutManagerActivity manager = openFromHome();
		RecyclerView list = manager.findViewById(R.id.rv_list);
		await("the first page", () -> shown(list, "张先生") != null);
		// The detail intent is only kept for receiveResult; the detail screen itself is never
		// opened.
		Intent detailIntent = tapRow(manager, shown(list, "张先生"));
		BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
		// Each poll scrolls to the last item so the adapter's load-more can fire, until the data
		// reaches 13 items.
		await("the second page", () -> {
			list.scrollToPosition(adapter.getItemCount() - 1);
			return adapter.getData().size() >= 13;
		});
		assertEquals(13, adapter.getData().size());

		// Scrolling back to the top puts the first rows on screen, where shown can find 李女士.
		list.scrollToPosition(0);
		Intent result = new Intent().putExtra("order_id", "9001");
		// A dealt result for 9001 makes the manager reload; the data drops back to the 10 items of
		// the first page, not 10 added to the 13.
		shadowOf(manager).receiveResult(detailIntent, TakeoutOrderDetailActivity.RESULT_DEALT, result);
		await("the first page again", () -> adapter.getData().size() == 10 && shown(list, "李女士") != null);
	}

	// ---- Goods and categories ----

	@Test
	public void addedGoodsShowInTheirCategory() throws Exception {
		TakeoutManagerActivity manager = openGoodsTab();
		View tabs = manager.findViewById(R.id.tab_container);
		// The add screen is started from the manager's top-right menu.
		menu(manager, "添加商品");
		TakeoutAddGoodsActivity add = JobTestSupport.open(awaitNextStarted(manager));

		add.findViewById(R.id.ll_category).performClick();
		Intent categoriesIntent = awaitNextStarted(add);
		TakeoutCategoriesActivity categories = JobTestSupport.open(categoriesIntent);
		listeners.add(categories);
		await("the categories", () -> shown(categories.findViewById(R.id.listview), "热菜") != null);
		// Choosing 热菜 sets the category screen's result, which receiveResult hands to the add
		// screen to show.
		clickListItem(shown(categories.findViewById(R.id.listview), "热菜"));
		shadowOf(add).receiveResult(categoriesIntent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
		assertEquals("热菜", text(add, R.id.txt_category));
		// With only a category chosen, the save is refused for the missing name.
		save(add, "请输入商品名称");

		type(add, R.id.et_goods_name, "麻婆豆腐");
		type(add, R.id.et_size, "例份");
		type(add, R.id.et_number, "30");
		type(add, R.id.et_sales, "16");
		type(add, R.id.et_profile, "麻辣鲜香");
		type(add, R.id.et_price, "18.555");
		ToggleButton onSale = add.findViewById(R.id.tb_status);
		// The status toggle is clicked only when off, so the goods end up on sale either way.
		if (!onSale.isChecked()) {
			onSale.performClick();
		}
		// All fields filled but no picture yet gives the picture refusal.
		save(add, "请选择商品图片");
		pickPicture(add);
		// With the picture uploaded, the format refusal comes next while the price is 18.555.
		save(add, "输入格式有误请修改");
		type(add, R.id.et_number, "30");
		// Clearing the toasts means the repeated refusal must be a new toast and not the earlier
		// one left over.
		ShadowToast.reset();
		save(add, "输入格式有误请修改");
		// A price with one decimal is accepted and the screen finishes.
		type(add, R.id.et_price, "18.5");
		add.findViewById(R.id.btn_save).performClick();
		await("the save", add::isFinishing);

		// The goods tab is expected to show the new item and its price 18.5元 under 热菜, beside
		// 宫保鸡丁.
		await("the new goods in 热菜", () -> shown(tabs, "麻婆豆腐") != null && shown(tabs, "18.5元") != null);
		assertTrue(shown(tabs, "宫保鸡丁") != null);
	}

	@Test
	public void goodsTakenOffSaleLeaveTheGoodsTab() {
		TakeoutManagerActivity manager = openGoodsTab();
		View tabs = manager.findViewById(R.id.tab_container);
		menu(manager, "全部商品");
		TakeoutGoodsTypesListActivity all = JobTestSupport.open(awaitNextStarted(manager));
		View list = all.findViewById(R.id.goods_types_list);
		await("all goods", () -> shown(list, "宫保鸡丁") != null && shown(list, "水煮牛肉") != null);

		// The name's parent row holds the on-sale ToggleButton for that goods item.
		ViewGroup row = (ViewGroup) shown(list, "宫保鸡丁").getParent();
		ToggleButton toggle = find(row, ToggleButton.class);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// Switching it off is confirmed by a toast, and the server marks size_id 1 with enabled N.
		await("the change", () -> "已下架".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("N", goods("1").get("enabled").getAsString());
		// The manager's goods tab drops the item without being reopened, while 鱼香肉丝 stays.
		await("the goods tab without it", () -> shown(tabs, "宫保鸡丁") == null && shown(tabs, "鱼香肉丝") != null);
	}

	@Test
	public void aCategoryIsAddedRenamedAndDeleted() {
		TakeoutManagerActivity manager = openGoodsTab();
		View tabs = manager.findViewById(R.id.tab_container);
		// Switching to 饮品 first lets the later check see the goods tab return to 热菜 after the
		// rename.
		clickListItem(shown(tabs, "饮品"));
		menu(manager, "添加分类");
		MaterialDialog input = materialDialog("新增分类");
		// The dialog's positive button stays disabled while the input is empty.
		assertFalse(input.getActionButton(DialogAction.POSITIVE).isEnabled());
		input.getInputEditText().setText("凉菜");
		input.getActionButton(DialogAction.POSITIVE).performClick();
		await("the new category", () -> shown(tabs, "凉菜") != null);

		menu(manager, "管理分类");
		TakeoutCategoriesActivity categories = JobTestSupport.open(awaitNextStarted(manager));
		listeners.add(categories);
		View categoryList = categories.findViewById(R.id.listview);
		await("the categories", () -> shown(categoryList, "凉菜") != null);
		clickListItem(shown(categoryList, "凉菜"));
		TakeoutGoodsCategoryManager category = JobTestSupport.open(awaitNextStarted(categories));
		// The first modify click opens the title editor; the second one saves the new name.
		assertTrue(category.findViewById(R.id.modify).isShown());
		category.findViewById(R.id.modify).performClick();
		assertTrue(category.findViewById(R.id.et_title).isShown());
		((EditText) category.findViewById(R.id.et_title)).setText("冷菜");
		assertTrue(category.findViewById(R.id.modify).isShown());
		category.findViewById(R.id.modify).performClick();
		// After the rename the title, the category list and the goods tab show 冷菜, and the goods
		// tab is back on 热菜's goods.
		await("the rename, and the goods tab back on 热菜", () -> "冷菜".equals(text(category, R.id.txt_title))
				&& shown(categoryList, "冷菜") != null && shown(tabs, "冷菜") != null && shown(tabs, "宫保鸡丁") != null);
		// Choosing 饮品 again shows its goods after the reload.
		clickListItem(shown(tabs, "饮品"));
		await("饮品's goods after the reload", () -> shown(tabs, "酸梅汤") != null);

		category.findViewById(R.id.txt_delete).performClick();
		// Deleting asks for confirmation; the category screen finishes once the server deletes the
		// category.
		materialDialog("确定删除该分类吗？").getActionButton(DialogAction.POSITIVE).performClick();
		await("the deletion", category::isFinishing);
		// The category list and the goods tab both drop 冷菜, while 热菜 remains.
		await("the lists without it", () -> shown(categoryList, "冷菜") == null && shown(tabs, "冷菜") == null);
		assertTrue(shown(tabs, "热菜") != null);
	}

	@Test
	public void aCategoryWithGoodsIsNotDeleted() {
		TakeoutManagerActivity manager = openGoodsTab();
		menu(manager, "管理分类");
		TakeoutCategoriesActivity categories = JobTestSupport.open(awaitNextStarted(manager));
		listeners.add(categories);
		await("the categories", () -> shown(categories.findViewById(R.id.listview), "主食") != null);
		clickListItem(shown(categories.findViewById(R.id.listview), "主食"));
		TakeoutGoodsCategoryManager category = JobTestSupport.open(awaitNextStarted(categories));
		// 主食 still holds 米饭, which is what makes the deletion below be refused.
		await("its goods", () -> shown(category.findViewById(R.id.list_view), "米饭") != null);

		category.findViewById(R.id.txt_delete).performClick();
		materialDialog("确定删除该分类吗？").getActionButton(DialogAction.POSITIVE).performClick();
		// The refusal leaves the category screen open and 主食 still listed.
		await("the refusal", () -> "该分类下还有商品，不能删除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(category.isFinishing());
		assertTrue(shown(categories.findViewById(R.id.listview), "主食") != null);
	}

	// ---- Statistics ----

	@Test
	public void theStatisticsCountTheGoodsOfTheTakenOrders() {
		TakeoutManagerActivity manager = openFromHome();
		manager.findViewById(R.id.txt_analy).performClick();
		// The ranking is filled when 酸梅汤 appears in the tab container.
		await("the goods ranking", () -> shown(manager.findViewById(R.id.tab_container), "酸梅汤") != null);
		// texts reads the header and then name and count pairs in layout order, highest count
		// first: 5, 4, 3, 1.
		assertEquals(Arrays.asList("商品名称", "销售数量", "酸梅汤", "5", "鱼香肉丝", "4", "宫保鸡丁", "3", "米饭", "1"),
				texts(manager.findViewById(R.id.list_view)));
	}

	// ---- helpers ----

	/** stores the session as LoginActivity does after shop001 logs in at store 1001, then taps Home's 1009 */
	private TakeoutManagerActivity openFromHome() {
		// A bare created activity serves only as the Context the preference writers need.
		Activity any = Robolectric.buildActivity(Activity.class).create().get();
		MerchantPrefs.setSessionId(any, StandInServer.openSession("1001"));
		MerchantPrefs.setUserName(any, "shop001");
		MerchantPrefs.setRoleName(any, "店长");
		HeaderPrefs.setStoreId(any, "1001");
		MerchantPrefs.setStoreId(any, "1001");
		MerchantPrefs.setStoreNo(any, "S1001");
		MerchantPrefs.setStaffId(any, "501");
		MerchantPrefs.setMerchId(any, "JX-S1001");
		MerchantPrefs.setStoreName(any, "城东店");
		// Two permitted codes give the home grid two items, so item 1 (the second) is code 1009.
		MerchantPrefs.setRules(any, "1004,1009");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// The grid fills asynchronously; the wait needs both items laid out before the click.
		await("the home grid", () -> grid.getChildCount() == 2);
		shadowOf(grid).performItemClick(1);
		Intent next = awaitNextStarted(home);
		// Checking the started component makes sure the grid tap led to the takeout manager.
		assertEquals(TakeoutManagerActivity.class.getName(), next.getComponent().getClassName());
		TakeoutManagerActivity manager = JobTestSupport.open(next);
		// The manager is registered with ListenerRegistry, so it is queued for removal in
		// tearDown.
		listeners.add(manager);
		return manager;
	}

	private TakeoutManagerActivity openGoodsTab() {
		TakeoutManagerActivity manager = openFromHome();
		// The goods tab opens on 热菜: 宫保鸡丁 is shown and 水煮牛肉 is not.
		manager.findViewById(R.id.txt_goods).performClick();
		View tabs = manager.findViewById(R.id.tab_container);
		await("the goods of 热菜", () -> shown(tabs, "饮品") != null && shown(tabs, "宫保鸡丁") != null);
		assertNull(shown(tabs, "水煮牛肉"));
		return manager;
	}

	/** opens the manager's top-right menu and taps the item */
	private static void menu(TakeoutManagerActivity manager, String item) {
		manager.findViewById(R.id.right_rl_btn).performClick();
		// The popup window is added only after the looper runs, and a second run lets the item's
		// click take effect.
		idle();
		shown(latestWindow(manager), item).performClick();
		idle();
	}

	/** chooses a picture from the gallery, crops it and waits for its upload */
	private static void pickPicture(TakeoutAddGoodsActivity add) throws Exception {
		add.findViewById(R.id.img_select).performClick();
		// The picture chooser's item 1 starts the ACTION_PICK gallery request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = awaitNextStarted(add);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries a media content URI, after which the screen starts a crop
		// request.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = awaitNextStarted(add);
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop writes nowhere in the test, so a 60×60 JPEG is written to the crop's
		// EXTRA_OUTPUT path before the OK result is delivered.
		FileOutputStream file = new FileOutputStream(new File(out.getPath()));
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// imageUrl is private, so it is read by reflection; the upload is done once it starts with
		// the server's BASE.
		Field imageUrl = TakeoutAddGoodsActivity.class.getDeclaredField("imageUrl");
		imageUrl.setAccessible(true);
		await("the upload", () -> {
			try {
				return ((String) imageUrl.get(add)).startsWith(StandInServer.BASE);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	private static void save(TakeoutAddGoodsActivity add, String refusal) {
		add.findViewById(R.id.btn_save).performClick();
		// The refusal is read at once, so it must be toasted without waiting, and the screen must
		// stay open.
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private JsonObject order(String id) {
		// Orders and goods are looked up in the server's arrays by order_id and size_id.
		return byId(server.state().getAsJsonArray("takeoutOrders"), "order_id", id);
	}

	private JsonObject goods(String sizeId) {
		return byId(server.state().getAsJsonArray("goods"), "size_id", sizeId);
	}

	private static JsonObject byId(JsonArray array, String key, String id) {
		for (JsonElement element : array) {
			// The first element whose key matches is returned live, so callers may change it in
			// place.
			if (id.equals(element.getAsJsonObject().get(key).getAsString())) {
				return element.getAsJsonObject();
			}
		}
		// A missing id fails the test with the key and id in the message.
		throw new AssertionError("no " + key + " " + id);
	}

	/** the latest dialog if it is a showing MaterialDialog with the text, else null */
	private static MaterialDialog materialDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, so an earlier dialog with the text still gives null.
		if (dialog instanceof MaterialDialog && dialog.isShowing() && shown(dialog.getWindow().getDecorView(), text) != null) {
			return (MaterialDialog) dialog;
		}
		return null;
	}

	/** the last window added over the activity, e.g. a popup */
	private static View latestWindow(Activity activity) {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// The window manager keeps its views in the order they were added, so the last one is the
		// newest window.
		return views.get(views.size() - 1);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the shown text view under root whose text is exactly the given one, or null */
	private static TextView shown(View root, String text) {
		// A hidden root returns null at once, so nothing under a hidden view is ever matched.
		if (!root.isShown()) {
			return null;
		}
		// The match is on the exact full text, so a longer text containing it is not found.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth-first, so the first match in layout order is the one returned.
				TextView found = shown(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends View> T find(View root, Class<T> type) {
		// Unlike shown, hidden views are searched too.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** the shown texts under root, in layout order */
	private static List<String> texts(View root) {
		List<String> list = new ArrayList<String>();
		// Views are listed parent before children; hidden views and their subtrees add nothing.
		if (root.isShown() && root instanceof TextView) {
			list.add(((TextView) root).getText().toString());
		}
		if (root.isShown() && root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				list.addAll(texts(group.getChildAt(i)));
			}
		}
		return list;
	}

	/** clicks the row of the list (AdapterView) that holds the view */
	private static void clickListItem(View inRow) {
		View row = inRow;
		// The climb needs an AdapterView ancestor; the view just under it is the row.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// The item click goes through the AdapterView with the row's position and id, then the
		// looper runs.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** taps the RecyclerView row that holds the view, as a finger would, and returns the screen it starts */
	private static Intent tapRow(Activity activity, View inRow) {
		View row = inRow;
		// The view just under the RecyclerView is the row.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		RecyclerView list = (RecyclerView) row.getParent();
		// The row's left and top are in the list's coordinates; a row at left 0 and top 120, 360
		// wide and 80 tall, is tapped at (180, 160).
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// DOWN and then UP 50 ms later at the same point counts as a tap for the list's touch
		// handling.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		return awaitNextStarted(activity);
	}
}
