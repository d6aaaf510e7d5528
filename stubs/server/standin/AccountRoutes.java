// The project's stand-in back end: the routes for log in, password change, gesture, session expiry (issue 5).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Accounts and sessions.
 *
 * Accounts (data.json): "accounts" are shop owners (account_name, password, store_ids, menu_codes,
 * need_resetting "Y" until the password is changed), "groups" are franchise groups (username,
 * password, store_ids), "staff" log in with their phone and the code the stand-in SMS sender sent.
 *
 * Sessions: each login issues a new token, 32 random hex digits, kept in the state under
 * "sessions": token -> {"kind": "owner" | "staff" | "group", "account_id", "store_id", "staff_id"
 * (staff), "group_id" (groups), "expires": epoch milliseconds}. A session lasts SESSION_MILLIS;
 * a test ends one early by setting its "expires" to 0.
 * The app sends the token back: owners and staff as the header sid (old API, DMS) and as the param
 * token (new API, encrypted new API); a group its token as the param token (DMS, envelope).
 *
 * Checking a token in another area:
 *   JsonObject session = AccountRoutes.session(server, c);  // null: no live session for the request
 *   String storeId = session.get("store_id").getAsString(); // owners and staff; groups: group_id
 * A call without a live session gets what the app checks for (MerchantPrefs.handleResponse): on
 * the old API result "10000" with EXPIRED for an ended session, result "1" with EXPIRED (the expiry
 * dialog) for no token or one never issued; on the new API state "0". StandInServer answers so, through gate(), before the route runs; only the
 * OPEN_ROUTES (the version check and the logins) go without one.
 */
class AccountRoutes {
	static final long SESSION_MILLIS = 2 * 60 * 60 * 1000L;
	static final String EXPIRED = "登录已失效，请重新登陆。";
	/** routes that run without a session */
	private static final String[] OPEN_ROUTES = {"updateVersion", "login", "login_join_group", "login_new",
			"login_staff_send_code", "login_staff"};
	private static final SecureRandom RANDOM = new SecureRandom();

	private final StandInServer server;

	AccountRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("new", "login_new", this::loginNew);
		server.route("dms", "login_join_group", this::loginJoinGroup);
		server.route("enc", "login_staff_send_code", this::loginStaffSendCode);
		server.route("enc", "login_staff", this::loginStaff);
		server.route("main", "collectDeviceInfo", this::collectDeviceInfo);
		server.route("main", "updatePassword", this::updatePassword);
	}

	private JsonObject state() {
		return server.state();
	}

	// ---- sessions ----

	/** the live session the token names, or null when it is unknown or has expired */
	static JsonObject session(StandInServer server, String token) {
		JsonElement session = server.state().getAsJsonObject("sessions").get(token);
		if (session == null || session.getAsJsonObject().get("expires").getAsLong() < System.currentTimeMillis()) {
			return null;
		}
		return session.getAsJsonObject();
	}

	/** the request's live session: the token is the header sid, else the param token */
	static JsonObject session(StandInServer server, Call c) {
		return session(server, c.header("sid").isEmpty() ? c.param("token") : c.header("sid"));
	}

	/**
	 * The answer to a call that needs a session and has no live one (no token, one never issued, or
	 * an ended one): on the old API and DMS result "10000" with EXPIRED, on the new API state "0";
	 * null when the call may go on. Envelope calls carry no token and are not checked.
	 */
	static JsonObject gate(StandInServer server, Call c) {
		boolean oldApi = "main".equals(c.family) || "dms".equals(c.family);
		if (!oldApi && !"new".equals(c.family) && !"enc".equals(c.family)) {
			return null;
		}
		for (String open : OPEN_ROUTES) {
			if (open.equals(c.name)) {
				return null;
			}
		}
		if (session(server, c) != null) {
			return null;
		}
		if (!oldApi) {
			return StandInServer.state("0", EXPIRED, null);
		}
		// an ended session: "10000" clears it (MerchantPrefs.handleResponse); none at all: the expiry dialog
		boolean ended = server.state().getAsJsonObject("sessions").has(c.header("sid"));
		return StandInServer.result(ended ? "10000" : "1", EXPIRED);
	}

	/** opens a franchise group's session, as the group login does; returns its token */
	static String openGroup(StandInServer server, String groupId) {
		JsonObject session = new JsonObject();
		session.addProperty("kind", "group");
		session.addProperty("group_id", groupId);
		return new AccountRoutes(server).issue(session);
	}

	/** opens an owner session at the store, as the owner's login does; returns its token */
	static String open(StandInServer server, String storeId) {
		JsonObject session = new JsonObject();
		session.addProperty("kind", "owner");
		for (JsonElement account : server.state().getAsJsonArray("accounts")) {
			for (JsonElement id : account.getAsJsonObject().getAsJsonArray("store_ids")) {
				if (id.getAsString().equals(storeId) && !session.has("account_id")) {
					session.addProperty("account_id", account.getAsJsonObject().get("account_id").getAsString());
				}
			}
		}
		session.addProperty("store_id", storeId);
		return new AccountRoutes(server).issue(session);
	}

	/** keeps the session under a new token and returns the token */
	private String issue(JsonObject session) {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b & 0xff));
		}
		session.addProperty("expires", System.currentTimeMillis() + SESSION_MILLIS);
		state().getAsJsonObject("sessions").add(token.toString(), session);
		return token.toString();
	}

	/** the login data the app saves (UserBean.UserInfo), for a session at the store */
	private static JsonObject userInfo(String token, JsonObject account, JsonObject store) {
		JsonObject data = new JsonObject();
		data.addProperty("token", token);
		data.addProperty("store_id", store.get("store_id").getAsString());
		data.addProperty("store_no", store.get("store_no").getAsString());
		data.addProperty("full_store_no", store.get("full_store_no").getAsString());
		data.addProperty("store_name", store.get("store_name").getAsString());
		data.addProperty("qrcode", StandInServer.BASE + "/h5/member?store_no=" + store.get("store_no").getAsString());
		data.addProperty("permissions", account.get("menu_codes").getAsString());
		return data;
	}

	// ---- new API ----

	JsonObject loginNew(Call c) {
		String name = c.param("account_name");
		String password = c.param("password");
		if (name.isEmpty() || password.isEmpty()) {
			return StandInServer.state("0", "请输入账号和密码", null);
		}
		JsonObject account = Routes.findBy(state().getAsJsonArray("accounts"), "account_name", name);
		if (account == null || !account.get("password").getAsString().equals(password)) {
			return StandInServer.state("0", "账号或密码错误", null);
		}
		JsonObject store = Routes.findBy(state().getAsJsonArray("stores"), "store_id",
				account.getAsJsonArray("store_ids").get(0).getAsString());
		JsonObject session = new JsonObject();
		session.addProperty("kind", "owner");
		session.addProperty("account_id", account.get("account_id").getAsString());
		session.addProperty("store_id", store.get("store_id").getAsString());
		JsonObject data = userInfo(issue(session), account, store);
		StaffRoutes.signImages(state(), store, data);
		data.addProperty("account_name", name);
		data.addProperty("group_name", account.get("group_name").getAsString());
		data.addProperty("need_resetting", account.get("need_resetting").getAsString());
		data.addProperty("identify", "0");
		return StandInServer.state("10000", "登录成功", data);
	}

	// ---- DMS ----

	JsonObject loginJoinGroup(Call c) {
		String name = c.param("username");
		String password = c.param("password");
		if (name.isEmpty() || password.isEmpty()) {
			return StandInServer.result("1", "请输入账号和密码");
		}
		JsonObject group = Routes.findBy(state().getAsJsonArray("groups"), "username", name);
		if (group == null || !group.get("password").getAsString().equals(password)) {
			return StandInServer.result("1", "账号或密码错误");
		}
		JsonObject session = new JsonObject();
		session.addProperty("kind", "group");
		session.addProperty("group_id", group.get("group_id").getAsString());
		JsonObject answer = StandInServer.result("0", "登录成功");
		answer.addProperty("token", issue(session));
		answer.addProperty("franchiseeId", group.get("group_id").getAsString());
		answer.addProperty("franchiseeName", group.get("franchiseeName").getAsString());
		return answer;
	}

	// ---- encrypted new API ----

	JsonObject loginStaffSendCode(Call c) {
		String phone = c.param("phone_number");
		JsonObject staff = Routes.findBy(state().getAsJsonArray("staff"), "phone_number", phone);
		if (phone.isEmpty() || staff == null) {
			return StandInServer.state("0", "该手机号不是店员", null);
		}
		server.sms().sendCode(phone);
		int sent = staff.has("send_code_number") ? Routes.parseInt(staff.get("send_code_number").getAsString()) : 0;
		staff.addProperty("send_code_number", String.valueOf(sent + 1));
		staff.addProperty("send_code_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return StandInServer.state("10000", "验证码已发送", null);
	}

	JsonObject loginStaff(Call c) {
		String phone = c.param("phone_number");
		JsonObject staff = Routes.findBy(state().getAsJsonArray("staff"), "phone_number", phone);
		if (phone.isEmpty() || staff == null) {
			return StandInServer.state("0", "该手机号不是店员", null);
		}
		String sent = server.lastSmsCode(phone);
		if (sent == null || !sent.equals(c.param("code"))) {
			return StandInServer.state("0", "验证码错误", null);
		}
		JsonObject account = Routes.findBy(state().getAsJsonArray("accounts"), "account_id", staff.get("account_id").getAsString());
		JsonObject store = Routes.findBy(state().getAsJsonArray("stores"), "store_no", staff.get("store_no").getAsString());
		JsonObject session = new JsonObject();
		session.addProperty("kind", "staff");
		session.addProperty("account_id", account.get("account_id").getAsString());
		session.addProperty("store_id", store.get("store_id").getAsString());
		session.addProperty("staff_id", staff.get("staff_id").getAsString());
		JsonObject data = userInfo(issue(session), account, store);
		StaffRoutes.signImages(state(), store, data);
		data.addProperty("account_name", staff.get("staff_name").getAsString());
		data.addProperty("group_name", staff.get("position_name").getAsString());
		data.addProperty("staff_id", staff.get("staff_id").getAsString());
		data.addProperty("staff_no", staff.get("staff_no").getAsString());
		data.addProperty("need_resetting", "N");
		data.addProperty("identify", "1");
		return StandInServer.state("10000", "登录成功", data);
	}

	// ---- old API ----

	JsonObject collectDeviceInfo(Call c) {
		JsonObject session = session(server, c);
		if (session == null) {
			return StandInServer.result("10000", EXPIRED);
		}
		JsonObject device = new JsonObject();
		for (String key : new String[]{"device_roken", "osversion", "ostype", "osname", "oscategory"}) {
			device.addProperty(key, c.param(key));
		}
		session.add("device", device);
		return StandInServer.result("0", "");
	}

	JsonObject updatePassword(Call c) {
		JsonObject session = session(server, c);
		if (session == null) {
			return StandInServer.result("10000", EXPIRED);
		}
		JsonArray accounts = state().getAsJsonArray("accounts");
		JsonObject account = "owner".equals(session.get("kind").getAsString())
				? Routes.findBy(accounts, "account_id", session.get("account_id").getAsString()) : null;
		if (account == null) {
			return StandInServer.result("1", "该账号不能修改密码");
		}
		if (!account.get("password").getAsString().equals(c.param("oldPassword"))) {
			return StandInServer.result("1", "原密码错误");
		}
		if (c.param("newPassword").length() < 6) {
			return StandInServer.result("1", "密码不能少于6位");
		}
		account.addProperty("password", c.param("newPassword"));
		account.addProperty("need_resetting", "N");
		return StandInServer.result("0", "密码修改成功");
	}
}
