// The project's stand-in back end: the routes for staff accounts and the member sign-in kiosk (issue 14).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Staff accounts (encrypted new API): the staff of the caller's store ("staff", by store_no), the
 * positions, and add / edit / delete. A staff member's phone logs them in, so no two staff may
 * share a phone number.
 *
 * The kiosk (envelope method java_sign_store_push) takes a code at a store: a member's id or phone
 * signs that member in, once a day ("signIns" keeps the log); the code of a scan-to-buy order
 * ("scanOrders") checks the paid order out once. The kiosk's background pictures come with the
 * login answer ("signKiosk", by store id; files in files/).
 */
class StaffRoutes {
	private static final String OK = "00";
	private static final String LIMIT = "l2";
	private static final String BAD = "01";
	private final StandInServer server;

	StaffRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("enc", "staff_list", this::staffList);
		server.route("enc", "position_list", this::positionList);
		server.route("enc", "add_staff", this::addStaff);
		server.route("enc", "edit_staff", this::editStaff);
		server.route("enc", "delete_staff", this::deleteStaff);
		server.route("gateway", "java_sign_store_push", this::signStorePush);
	}

	private JsonObject state() {
		return server.state();
	}

	/** adds the store's kiosk pictures to a login answer (UserBean.UserInfo: bg_img, suc_img, vertical_bg_img, direction) */
	static void signImages(JsonObject state, JsonObject store, JsonObject data) {
		JsonObject kiosk = state.getAsJsonObject("signKiosk").getAsJsonObject(store.get("store_id").getAsString());
		if (kiosk == null) {
			return;
		}
		for (String key : new String[]{"bg_img", "suc_img", "vertical_bg_img"}) {
			data.addProperty(key, StandInServer.BASE + "/files/" + kiosk.get(key).getAsString());
		}
		data.addProperty("direction", kiosk.get("direction").getAsInt());
	}

	// ---- staff accounts ----

	/** the store of the caller's session, or null */
	private JsonObject sessionStore(Call c) {
		JsonObject session = AccountRoutes.session(server, c);
		if (session == null || !session.has("store_id")) {
			return null;
		}
		return Routes.findBy(state().getAsJsonArray("stores"), "store_id", session.get("store_id").getAsString());
	}

	private static JsonObject expired() {
		return StandInServer.state("0", AccountRoutes.EXPIRED, null);
	}

	JsonObject staffList(Call c) {
		JsonObject store = sessionStore(c);
		if (store == null) {
			return expired();
		}
		String storeNo = store.get("store_no").getAsString();
		JsonArray list = new JsonArray();
		for (JsonElement element : state().getAsJsonArray("staff")) {
			if (storeNo.equals(element.getAsJsonObject().get("store_no").getAsString())) {
				list.add(element);
			}
		}
		return StandInServer.state("10000", "", list);
	}

	JsonObject positionList(Call c) {
		if (sessionStore(c) == null) {
			return expired();
		}
		return StandInServer.state("10000", "", state().getAsJsonArray("positions"));
	}

	JsonObject addStaff(Call c) {
		JsonObject store = sessionStore(c);
		if (store == null) {
			return expired();
		}
		JsonObject staff = new JsonObject();
		String refused = fill(staff, c, null);
		if (refused != null) {
			return StandInServer.state("0", refused, null);
		}
		int id = 0;
		for (JsonElement element : state().getAsJsonArray("staff")) {
			id = Math.max(id, Routes.parseInt(element.getAsJsonObject().get("staff_id").getAsString()));
		}
		staff.addProperty("staff_id", String.valueOf(id + 1));
		staff.addProperty("store_no", store.get("store_no").getAsString());
		staff.addProperty("account_id", AccountRoutes.session(server, c).get("account_id").getAsString());
		staff.addProperty("send_code_number", "0");
		staff.addProperty("send_code_time", "");
		staff.addProperty("enabled_status", "1");
		state().getAsJsonArray("staff").add(staff);
		return StandInServer.state("10000", "添加成功", staff);
	}

	JsonObject editStaff(Call c) {
		JsonObject store = sessionStore(c);
		if (store == null) {
			return expired();
		}
		JsonObject staff = storeStaff(store, c.param("staff_id"));
		if (staff == null) {
			return StandInServer.state("0", "员工不存在", null);
		}
		String refused = fill(staff, c, staff);
		if (refused != null) {
			return StandInServer.state("0", refused, null);
		}
		return StandInServer.state("10000", "修改成功", staff);
	}

	JsonObject deleteStaff(Call c) {
		JsonObject store = sessionStore(c);
		if (store == null) {
			return expired();
		}
		JsonObject staff = storeStaff(store, c.param("staff_id"));
		if (staff == null) {
			return StandInServer.state("0", "员工不存在", null);
		}
		state().getAsJsonArray("staff").remove(staff);
		return StandInServer.state("10000", "删除成功", null);
	}

	private JsonObject storeStaff(JsonObject store, String staffId) {
		JsonObject staff = Routes.findBy(state().getAsJsonArray("staff"), "staff_id", staffId);
		if (staff == null || !staff.get("store_no").getAsString().equals(store.get("store_no").getAsString())) {
			return null;
		}
		return staff;
	}

	/** checks the form and writes it into the staff record; returns why it is refused, or null */
	private String fill(JsonObject staff, Call c, JsonObject self) {
		String phone = c.param("phone_number").trim();
		if (c.param("staff_no").trim().isEmpty()) {
			return "请填写员工编号";
		}
		if (c.param("staff_name").trim().isEmpty()) {
			return "请填写员工名称";
		}
		if (phone.isEmpty()) {
			return "请填写正确的员工手机号";
		}
		JsonObject position = Routes.findBy(state().getAsJsonArray("positions"), "position_id", c.param("position_id"));
		if (position == null) {
			return "请选择员工职位";
		}
		JsonObject holder = Routes.findBy(state().getAsJsonArray("staff"), "phone_number", phone);
		if (holder != null && holder != self) {
			return "该手机号已被使用";
		}
		staff.addProperty("staff_no", c.param("staff_no").trim());
		staff.addProperty("staff_name", c.param("staff_name").trim());
		staff.addProperty("phone_number", phone);
		staff.addProperty("position_id", position.get("position_id").getAsString());
		staff.addProperty("position_name", position.get("position_name").getAsString());
		return null;
	}

	// ---- sign-in kiosk ----

	JsonObject signStorePush(Call c) {
		String storeId = c.param("storeId");
		String code = c.param("memberDecode").trim();
		if (Routes.findBy(state().getAsJsonArray("stores"), "store_id", storeId) == null) {
			return StandInServer.code(BAD, "门店不存在", kind("001"));
		}
		JsonObject member = null;
		for (JsonElement element : state().getAsJsonArray("members")) {
			JsonObject candidate = element.getAsJsonObject();
			if (storeId.equals(candidate.get("store_id").getAsString())
					&& (code.equals(candidate.get("id").getAsString()) || code.equals(candidate.get("phone").getAsString()))) {
				member = candidate;
			}
		}
		if (member != null) {
			return signIn(member, storeId);
		}
		JsonObject order = Routes.findBy(state().getAsJsonArray("scanOrders"), "code", code);
		if (order != null && storeId.equals(order.get("storeId").getAsString())) {
			return checkOut(order);
		}
		return StandInServer.code(BAD, "会员码无效", kind("001"));
	}

	private JsonObject signIn(JsonObject member, String storeId) {
		Date now = new Date();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
		String memberId = member.get("id").getAsString();
		JsonArray log = state().getAsJsonArray("signIns");
		for (JsonElement element : log) {
			JsonObject entry = element.getAsJsonObject();
			if (memberId.equals(entry.get("memberId").getAsString()) && storeId.equals(entry.get("storeId").getAsString())
					&& today.equals(entry.get("date").getAsString())) {
				return StandInServer.code(LIMIT, member.get("name").getAsString() + "，您今天已经签到过了，明天再来吧！", kind("001"));
			}
		}
		JsonObject entry = new JsonObject();
		entry.addProperty("memberId", memberId);
		entry.addProperty("storeId", storeId);
		entry.addProperty("date", today);
		entry.addProperty("time", new SimpleDateFormat("HH:mm:ss").format(now));
		log.add(entry);
		return StandInServer.code(OK, member.get("name").getAsString() + "，签到成功！", kind("001"));
	}

	private JsonObject checkOut(JsonObject order) {
		if (order.get("verified").getAsBoolean()) {
			return StandInServer.code("02", "该订单已核销，请勿重复扫码", kind("002"));
		}
		long count = 0;
		long amount = 0;
		for (JsonElement element : order.getAsJsonArray("products")) {
			JsonObject product = element.getAsJsonObject();
			count += product.get("count").getAsLong();
			amount += product.get("count").getAsLong() * product.get("price").getAsLong();
		}
		order.addProperty("verified", true);
		JsonObject detail = new JsonObject();
		detail.addProperty("orderId", order.get("orderId").getAsString());
		detail.addProperty("totalCount", String.valueOf(count));
		detail.addProperty("totalAmount", String.valueOf(amount));
		detail.add("products", order.getAsJsonArray("products"));
		JsonObject content = kind("002");
		content.add("orderDetail", detail);
		return StandInServer.code(OK, "核销成功", content);
	}

	/** the answer's content: which kind of code it was, "001" a member sign-in, "002" a scan-to-buy order */
	private static JsonObject kind(String type) {
		JsonObject content = new JsonObject();
		content.addProperty("type", type);
		return content;
	}
}
