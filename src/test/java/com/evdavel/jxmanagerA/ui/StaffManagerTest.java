/*
 * Drives staff management through a real owner login: the helpers log in on LoginActivity, tap a
 * Home grid item by its menu code, fill the form and pick a position from PositionDialog. The
 * tests then check both the list rows and the server's staff array. tap, type, logInToHome and
 * tapGrid are package-visible statics, which SignActivityTest also uses. The second test ends by
 * logging out and signing in as the newly added staff member with the SMS code the server
 * recorded.
 */
package com.evdavel.jxmanagerA.ui;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static com.evdavel.jxmanagerA.JobTestSupport.awaitNextStarted;
import static com.evdavel.jxmanagerA.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.pattern.CreateGesturePasswordActivity;
import com.evdavel.jxmanagerA.ui.staffmanager.StaffAddUpdataActivity;
import com.evdavel.jxmanagerA.ui.staffmanager.StaffManagerActivity;
import com.evdavel.jxmanagerA.view.StaffConfirmDialog;
import com.evdavel.jxmanagerA.view.dialog.PositionDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Staff accounts, from Home's grid item 1014; a staff member added here logs in as staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffManagerTest {
	private StandInServer server;
	/**
	 * Set by openStaffManager; the second test uses it to log out.
	 */
	private HomeActivity home;

	@Before
	public void setUp() {
		server = JobTestSupport.server();
		JobTestSupport.grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** taps the view as a person would, letting ButterKnife's click guard through */
	static void tap(View view) {
		// Pending main-thread work runs first. Then ButterKnife's static enabled flag, shared by
		// every DebouncingOnClickListener, is forced back on, because after one click that
		// listener ignores clicks until its posted reset runs, and a second tap in the same turn
		// would be dropped.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			// Reflection failure becomes a test failure instead of a silently dropped tap.
			throw new AssertionError(e);
		}
		view.performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** the shop owner logs in on the login screen, which stores the session; then Home opens */
	static HomeActivity logInToHome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen may open on the staff form; switch to the owner form only when the
		// username field is hidden.
		if (!login.findViewById(R.id.username_edit).isShown()) {
			tap(login.findViewById(R.id.tv_shopowner_switch));
		}
		type(login, R.id.username_edit, "shop001");
		type(login, R.id.password_edit, "shop001pw");
		tap(login.findViewById(R.id.login_btn));
		// The started intent is ignored and Home is built directly, since the session is stored by
		// the time the login moves on.
		awaitNextStarted(login);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** taps the Home grid item with the menu code and returns the screen it starts */
	static Intent tapGrid(HomeActivity home, String code) {
		GridView grid = home.findViewById(R.id.gridview);
		// Same index rule as the grid's adapter order; the start is awaited because it may come
		// after a posted step.
		int position = Arrays.asList(MerchantPrefs.getMenuCodes(home).split(",")).indexOf(code);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return awaitNextStarted(home);
	}

	private StaffManagerActivity openStaffManager() {
		home = logInToHome();
		return open(tapGrid(home, "1014"));
	}

	private static List<String> names(RecyclerView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
			// The footer row has no tv_name and is skipped, as is any row not yet attached.
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	private static View row(RecyclerView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
			if (text != null && text.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + name);
	}

	/** opens the position dialog and picks the position with this name */
	private static void choosePosition(StaffAddUpdataActivity form, String name) {
		tap(form.findViewById(R.id.ll_select_job));
		// The dialog's list is read only once it is showing.
		await("the positions", () -> ShadowDialog.getLatestDialog() instanceof PositionDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		ListView positions = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < positions.getAdapter().getCount(); i++) {
			// Adapter items are compared as strings; there is no break, so every matching entry is
			// clicked.
			if (name.equals(positions.getAdapter().getItem(i))) {
				positions.performItemClick(positions.getAdapter().getView(i, null, positions), i, i);
			}
		}
		assertEquals(name, ((TextView) form.findViewById(R.id.tv_job_name)).getText().toString());
	}

	/**
	 * Depth-first; returns the first match or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when no staff record has this phone, which shows a record removed or
	 * re-numbered.
	 */
	private JsonObject staffWithPhone(String phone) {
		for (JsonElement element : server.state().getAsJsonArray("staff")) {
			if (phone.equals(element.getAsJsonObject().get("phone_number").getAsString())) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** the list's footer button opens the empty form in add mode */
	private static StaffAddUpdataActivity openAddForm(StaffManagerActivity manager, RecyclerView list) {
		tap(list.findViewById(R.id.ll_add_staff));
		Intent intent = awaitNextStarted(manager);
		assertTrue(intent.getBooleanExtra("isAdd", false));
		return open(intent);
	}

	@Test
	public void theOwnerAddsEditsAndDeletesAStaffMember() {
		StaffManagerActivity manager = openStaffManager();
		RecyclerView list = manager.findViewById(R.id.rv_list);
		// The two seeded staff members.
		await("the staff list", () -> names(list).equals(Arrays.asList("张三", "李四")));

		StaffAddUpdataActivity add = openAddForm(manager, list);
		type(add, R.id.et_num, "E503");
		type(add, R.id.et_name, "王五");
		type(add, R.id.et_phone, "13800000003");
		choosePosition(add, "收银员");
		tap(add.findViewById(R.id.bt_submit));
		await("the list to show the new member", () -> names(list).contains("王五"));
		assertTrue(add.isFinishing());
		// 收银员 is stored with position_id 2.
		assertEquals("2", staffWithPhone("13800000003").get("position_id").getAsString());

		tap(row(list, "王五").findViewById(R.id.tv_update));
		Intent editIntent = awaitNextStarted(manager);
		assertFalse(editIntent.getBooleanExtra("isAdd", true));
		StaffAddUpdataActivity edit = open(editIntent);
		assertEquals("13800000003", ((TextView) edit.findViewById(R.id.et_phone)).getText().toString());
		// In edit mode the staff number cannot be changed.
		assertFalse(edit.findViewById(R.id.et_num).isFocusable());
		type(edit, R.id.et_name, "王小五");
		type(edit, R.id.et_phone, "13800000013");
		choosePosition(edit, "店员");
		tap(edit.findViewById(R.id.bt_submit));
		await("the list to show the change", () -> names(list).contains("王小五"));
		// Editing replaced the phone on the same record, so the old number finds nothing.
		assertNull(staffWithPhone("13800000003"));
		assertEquals("店员", staffWithPhone("13800000013").get("position_name").getAsString());

		tap(row(list, "王小五").findViewById(R.id.tv_del));
		// The confirmation dialog is shown right away, with no wait.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof StaffConfirmDialog);
		assertEquals("确定删除员工“王小五”的账号吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		tap(confirm.findViewById(R.id.tv_sure));
		// Back to the two seeded members.
		await("the row to go", () -> names(list).equals(Arrays.asList("张三", "李四")));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(staffWithPhone("13800000013"));
	}

	@Test
	public void theFormsChecksAndAUsedPhoneAreRefusedThenTheNewMemberLogsInAsStaff() {
		StaffManagerActivity manager = openStaffManager();
		RecyclerView list = manager.findViewById(R.id.rv_list);
		await("the staff list", () -> names(list).size() == 2);
		StaffAddUpdataActivity add = openAddForm(manager, list);
		type(add, R.id.et_num, "E503");
		tap(add.findViewById(R.id.bt_submit));
		// The empty name is the first check reported.
		assertEquals("请填写员工名称", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_name, "王五");
		choosePosition(add, "店员");
		// A seven-digit number fails the phone check before any request.
		type(add, R.id.et_phone, "1380000");
		tap(add.findViewById(R.id.bt_submit));
		assertEquals("请填写正确的员工手机号", ShadowToast.getTextOfLatestToast());

		// 13800000001 already belongs to a seeded staff member, so the server refuses it; the form
		// stays open and the staff count is unchanged.
		type(add, R.id.et_phone, "13800000001");
		tap(add.findViewById(R.id.bt_submit));
		await("the server's answer", () -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		assertEquals(2, server.state().getAsJsonArray("staff").size());

		type(add, R.id.et_phone, "13800000003");
		tap(add.findViewById(R.id.bt_submit));
		await("the new member in the list", () -> names(list).contains("王五"));

		// Logs out through Home's right button and the positive action of its MaterialDialog.
		tap(home.findViewById(R.id.right_rl_btn));
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		LoginActivity login = open(awaitNextStarted(home));
		tap(login.findViewById(R.id.tv_staff_switch));
		type(login, R.id.et_staff_phone, "13800000003");
		TextView getCode = login.findViewById(R.id.tv_code_time);
		tap(getCode);
		// The button is disabled once the code request has gone through; lastSmsCode then reads
		// the code the server recorded for that phone.
		await("the countdown", () -> !getCode.isEnabled());
		type(login, R.id.et_ver_code, server.lastSmsCode("13800000003"));
		tap(login.findViewById(R.id.login_btn_staff));
		// A staff login goes on to create a gesture password, storing that member's staff_id and
		// identify value 1.
		assertEquals(CreateGesturePasswordActivity.class.getName(), awaitNextStarted(login).getComponent().getClassName());
		assertEquals(staffWithPhone("13800000003").get("staff_id").getAsString(), MerchantPrefs.getStaffId(login));
		assertEquals("1", MerchantPrefs.getIdentify(login));
	}
}
