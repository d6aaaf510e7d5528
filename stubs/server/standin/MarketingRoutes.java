// The project's stand-in back end: the routes for member marketing, activities, payment, bills, top-up, templates, store switch (issue 10).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State (data.json): "activities" (status 2 to pay, 4 creating, 8 running, 9 finished, -2 failed; createChannel 2 one
 * store, 3 several stores), "coupons", "activityOrders" (every order paid by orderSn: orderType 1 activity, 2 SMS;
 * payStatus 0 unpaid, 1 paid), "topUps" (status 0 unpaid, 1 paid), "balances" (store_id -> yuan), "activityTags",
 * "activityMembers" (the audiences that tags count), "activityTemplates", "marketing" (fees in fen per member, the
 * monthly creation quota, the payment agreement). A store may be named by store_id, store_no or full_store_no (the
 * app's merchId). A balance changes only through a balance payment or a test's own call; WeChat and Alipay never pay.
 */
class MarketingRoutes {
	private static final String OK = "00";
	private static final String FAIL = "99";
	private static final String SHORT = "50002";
	private static final String UNPAID = "50001";

	private final StandInServer server;
	private final AtomicInteger serial = new AtomicInteger();

	MarketingRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("gateway", "java_dms_home_one", this::homeOne);
		server.route("gateway", "java_dms_home_two", this::homeTwo);
		server.route("gateway", "java_dms_home_three", this::homeThree);
		server.route("activity", "api_activity_manger_checkTimesLimit", this::checkTimesLimit);
		server.route("gateway", "java_dms_activity_list", this::activityList);
		server.route("gateway", "java_dms_couponlist", this::couponList);
		server.route("activity", "api_activity_no_must_tags", this::noMustTags);
		server.route("gateway", "java_dms_activitytags", this::activityTags);
		server.route("gateway", "java_dms_activitytags_confirm", this::confirmTags);
		server.route("activity", "api_activity_manger_createActivityOrder", this::createActivityOrder);
		server.route("activity", "api_activity_order", this::activityOrder);
		server.route("activity", "api_confirm_pay_detail_balance", this::balance);
		server.route("activity", "api_start_pay_for_confirming_pay", this::pay);
		server.route("activity", "api_activity_pay_result", this::payResult);
		server.route("dms", "activity_pay", this::weixinPay);
		server.route("dms", "ali_Sign", this::aliSign);
		server.route("activity", "api_trade_record", this::tradeRecord);
		server.route("activity", "api_invest_record", this::investRecord);
		server.route("activity", "api_balance_recharge", this::recharge);
		server.route("gateway", "java_dms_activity_template", this::templates);
		server.route("gateway", "java_dms_activity_template_byid", this::template);
		server.route("dms", "create_template_activity", this::createTemplateActivity);
		server.route("dms", "store_list", this::storeList);
	}

	// ---- overview ----

	JsonObject homeOne(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		int count = 0;
		for (JsonObject activity : activitiesOf(id(store))) {
			count += Routes.parseInt(text(activity, "allRewardNum"));
		}
		JsonObject content = new JsonObject();
		content.addProperty("count", String.valueOf(count));
		return StandInServer.code(OK, "", content);
	}

	JsonObject homeTwo(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		int running = 0;
		int ended = 0;
		for (JsonObject activity : activitiesOf(id(store))) {
			running += "8".equals(text(activity, "status")) ? 1 : 0;
			ended += "9".equals(text(activity, "status")) ? 1 : 0;
		}
		JsonObject content = new JsonObject();
		content.addProperty("startingCount", String.valueOf(running));
		content.addProperty("endCount", String.valueOf(ended));
		return StandInServer.code(OK, "", content);
	}

	/** the newest running activity, or none */
	JsonObject homeThree(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		JsonObject content = new JsonObject();
		for (JsonObject activity : activitiesOf(id(store))) {
			if ("8".equals(text(activity, "status"))) {
				JsonObject last = new JsonObject();
				last.addProperty("name", text(activity, "title"));
				last.addProperty("todayRewardNum", text(activity, "todayRewardNum"));
				last.addProperty("todayInvolvedRate", text(activity, "todayInvolvedRate"));
				content.add("lastActivity", last);
				break;
			}
		}
		return StandInServer.code(OK, "", content);
	}

	/** the monthly creation quota: activities the store created this month (failed ones aside) against the limit */
	JsonObject checkTimesLimit(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		int limit = settings().get("monthlyActivityLimit").getAsInt();
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		int created = 0;
		for (JsonObject activity : activitiesOf(id(store))) {
			if (text(activity, "createTime").startsWith(month) && !"-2".equals(text(activity, "status"))) {
				created++;
			}
		}
		JsonObject content = new JsonObject();
		content.addProperty("createActivityLimit", created < limit ? 1 : 0);
		content.addProperty("createActivityLimitContent", "每月最多可发起" + limit + "次活动，本月已发起" + created + "次，请下月再来");
		return StandInServer.code(OK, "", content);
	}

	// ---- activities and coupons ----

	/** type 1 all, 8 running, 9 finished; newest first */
	JsonObject activityList(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		String type = c.param("type");
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject activity : activitiesOf(id(store))) {
			if ("1".equals(type) || type.equals(text(activity, "status"))) {
				found.add(activity);
			}
		}
		JsonObject content = page(found, c.param("pageNo"), c.param("pageSize"), "activityList");
		content.addProperty("result", "0");
		content.addProperty("message", "");
		return StandInServer.code(OK, "", content);
	}

	/** type 1 the coupons the store may still use, 2 those that ended or that one of its activities used */
	JsonObject couponList(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		boolean wantAvailable = !"2".equals(c.param("type"));
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement element : state().getAsJsonArray("coupons")) {
			JsonObject coupon = element.getAsJsonObject();
			if (contains(coupon.getAsJsonArray("storeIds"), id(store)) && available(coupon, id(store)) == wantAvailable) {
				found.add(couponItem(coupon));
			}
		}
		JsonObject content = page(found, c.param("pageNo"), c.param("pageSize"), "couponList");
		content.addProperty("result", "0");
		content.addProperty("message", "");
		return StandInServer.code(OK, "", content);
	}

	JsonObject noMustTags(Call c) {
		return StandInServer.code(OK, "", state().getAsJsonArray("activityTags").deepCopy());
	}

	/** the same tags, in the member-flag shape of the template screen */
	JsonObject activityTags(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement element : state().getAsJsonArray("activityTags")) {
			JsonObject flag = new JsonObject();
			flag.addProperty("flagId", text(element.getAsJsonObject(), "tagKey"));
			flag.addProperty("flagName", text(element.getAsJsonObject(), "tagName"));
			list.add(flag);
		}
		JsonObject content = new JsonObject();
		content.addProperty("result", "0");
		content.addProperty("message", "");
		content.add("list", list);
		return StandInServer.code(OK, "", content);
	}

	/**
	 * Counts the members of the stores (storeId: one id or a comma list) that the tags pick, and prices them. The
	 * coupon screen sends tags as a JSON list of {tagName, tagValue} (is_zx, consumption_count_level, optional tag
	 * keys with "1"); the template screen sends tagIds, a comma list of tag keys.
	 */
	JsonObject confirmTags(Call c) {
		List<JsonObject> stores = stores(c.param("storeId"));
		if (stores == null) {
			return noStore();
		}
		int count = countMembers(stores, c.param("tags"), c.param("tagIds"));
		JsonObject content = costs(count);
		content.addProperty("result", "0");
		content.addProperty("message", "");
		return StandInServer.code(OK, "", content);
	}

	/** creates the activity with its unpaid order and answers the order to confirm */
	JsonObject createActivityOrder(Call c) {
		List<JsonObject> stores = stores(c.param("storeId"));
		if (stores == null) {
			return noStore();
		}
		JsonObject coupon = Routes.findBy(state().getAsJsonArray("coupons"), "couponId", c.param("voucherId"));
		for (JsonObject store : stores) {
			if (coupon == null || !contains(coupon.getAsJsonArray("storeIds"), id(store)) || !available(coupon, id(store))) {
				return StandInServer.code(FAIL, "该券已使用或已失效", null);
			}
		}
		int members = Routes.parseInt(c.param("activityNum"));
		if (members <= 0) {
			return StandInServer.code(FAIL, "当前标签下没有会员", null);
		}
		String[] time = c.param("activityTime").split("\\s+-\\s+");
		JsonObject activity = newActivity(stores, c.param("name"), members, tagList(c.param("tags")));
		activity.addProperty("voucherId", text(coupon, "couponId"));
		activity.addProperty("voucherName", text(coupon, "couponName"));
		activity.addProperty("startTimeFormat", time[0]);
		activity.addProperty("endTimeFormat", c.param("endTime"));
		JsonObject order = newOrder(activity, c.param("activityTime"));
		return StandInServer.code(OK, "", payInfo(order));
	}

	/** the unpaid order of an activity (activityId) or the order orderSn names, as the pay screens show it */
	JsonObject activityOrder(Call c) {
		JsonObject order = Routes.findBy(orders(), "orderSn", c.param("orderSn"));
		if (order == null && !c.param("activityId").isEmpty()) {
			order = Routes.findBy(orders(), "activityId", c.param("activityId"));
		}
		if (order == null) {
			return StandInServer.code(FAIL, "没有待支付的订单", null);
		}
		if (order.get("payStatus").getAsInt() == 1) {
			return StandInServer.code(FAIL, "订单已支付", null);
		}
		return StandInServer.code(OK, "", payInfo(order));
	}

	// ---- balance and payment ----

	JsonObject balance(Call c) {
		JsonObject store = store(c.param("storeNo"));
		if (store == null) {
			return noStore();
		}
		JsonObject content = new JsonObject();
		JsonObject credit = state().getAsJsonObject("credits").getAsJsonObject(id(store));
		content.addProperty("storeNo", text(store, "full_store_no"));
		content.addProperty("isExpired", credit != null && credit.get("effectiveTime").getAsLong() <= System.currentTimeMillis());
		content.add("ownMoney", new JsonPrimitive(balanceOf(id(store))));
		content.addProperty("creditMoney", credit == null ? 0 : credit.get("creditMoney").getAsDouble());
		content.addProperty("effectiveTime", credit == null ? 0 : credit.get("effectiveTime").getAsLong());
		content.addProperty("createTime", 0);
		return StandInServer.code(OK, "", content);
	}

	/** pays any order (activity or SMS) by its number from the paying store's balance; 50002 when it falls short */
	JsonObject pay(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		JsonObject order = Routes.findBy(orders(), "orderSn", c.param("orderSn"));
		if (order == null || !contains(order.getAsJsonArray("storeIds"), id(store))) {
			return StandInServer.code(FAIL, "订单不存在", null);
		}
		if (order.get("payStatus").getAsInt() != 0) {
			return StandInServer.code(FAIL, "订单已支付或已关闭", null);
		}
		BigDecimal fee = BigDecimal.valueOf(order.get("paymentFee").getAsLong()).movePointLeft(2);
		BigDecimal balance = balanceOf(id(store));
		if (balance.compareTo(fee) < 0) {
			return StandInServer.code(SHORT, "账户余额不足，请先充值", null);
		}
		state().getAsJsonObject("balances").addProperty(id(store), balance.subtract(fee));
		order.addProperty("payStatus", 1);
		order.addProperty("paidType", 0);
		order.addProperty("payTime", now());
		JsonObject activity = Routes.findBy(state().getAsJsonArray("activities"), "activityId", text(order, "activityId"));
		if (activity != null && "2".equals(text(activity, "status"))) {
			activity.addProperty("status", "8");
		}
		return StandInServer.code(OK, "支付成功", null);
	}

	/** whether an order or a top-up (the path tail names it) is paid; nothing but the balance ever pays one */
	JsonObject payResult(Call c) {
		JsonObject order = Routes.findBy(orders(), "orderSn", c.tail);
		JsonObject topUp = Routes.findBy(state().getAsJsonArray("topUps"), "orderSn", c.tail);
		if (order == null && topUp == null) {
			return StandInServer.code(FAIL, "订单不存在", null);
		}
		boolean paid = order != null ? order.get("payStatus").getAsInt() == 1 : topUp.get("status").getAsInt() == 1;
		return paid ? StandInServer.code(OK, "支付成功", null) : StandInServer.code(UNPAID, "订单未支付", null);
	}

	/** the WeChat query of an order (trans_seqno); WeChat pays nothing here, so only a balance-paid order reads paid */
	JsonObject weixinPay(Call c) {
		JsonObject order = Routes.findBy(orders(), "orderSn", c.param("trans_seqno"));
		if (order == null) {
			return StandInServer.result("1", "订单不存在");
		}
		if (order.get("paymentFee").getAsLong() != Routes.parseInt(c.param("total_fee"))) {
			return StandInServer.result("1", "订单金额不符");
		}
		return order.get("payStatus").getAsInt() == 1 ? StandInServer.result("0", "支付成功") : StandInServer.result("1", "订单未支付");
	}

	/** checks the Alipay result (content, Base64) for a paid order's number; Alipay pays nothing here */
	JsonObject aliSign(Call c) {
		String result;
		try {
			result = new String(Base64.getDecoder().decode(c.param("content")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return StandInServer.result("1", "支付结果无效");
		}
		for (JsonElement element : orders()) {
			JsonObject order = element.getAsJsonObject();
			if (!result.isEmpty() && result.contains(text(order, "orderSn")) && order.get("payStatus").getAsInt() == 1) {
				return StandInServer.result("0", "支付成功");
			}
		}
		return StandInServer.result("1", "订单未支付");
	}

	// ---- bills and top-up ----

	/** the store's orders, newest first, of one orderType when asked */
	JsonObject tradeRecord(Call c) {
		JsonObject store = store(c.param("storeId"));
		if (store == null) {
			return noStore();
		}
		JsonArray records = new JsonArray();
		for (JsonObject order : newestFirst(orders(), "createTime")) {
			if (contains(order.getAsJsonArray("storeIds"), id(store))
					&& (c.param("orderType").isEmpty() || c.param("orderType").equals(text(order, "orderType")))) {
				JsonObject record = order.deepCopy();
				record.remove("storeIds");
				record.addProperty("paymentAgreementContent", agreement());
				records.add(record);
			}
		}
		return StandInServer.code(OK, "", records);
	}

	JsonObject investRecord(Call c) {
		JsonObject store = store(c.param("storeNo"));
		if (store == null) {
			return noStore();
		}
		JsonArray records = new JsonArray();
		for (JsonObject topUp : newestFirst(state().getAsJsonArray("topUps"), "createTime")) {
			if (id(store).equals(text(topUp, "storeId"))) {
				JsonObject record = topUp.deepCopy();
				record.remove("storeId");
				record.addProperty("storeNo", text(store, "full_store_no"));
				record.addProperty("storeName", text(store, "store_name"));
				records.add(record);
			}
		}
		return StandInServer.code(OK, "", records);
	}

	/** makes a top-up order (paymentFee in fen, payType 3 WeChat / 4 Alipay), or takes up a pending one again */
	JsonObject recharge(Call c) {
		JsonObject store = store(c.param("storeNo"));
		if (store == null) {
			return noStore();
		}
		int fen = Routes.parseInt(c.param("paymentFee"));
		if (fen <= 0 || !c.param("paymentFee").matches("[0-9]+")) {
			return StandInServer.code(FAIL, "充值金额无效", null);
		}
		if (!"3".equals(c.param("payType")) && !"4".equals(c.param("payType"))) {
			return StandInServer.code(FAIL, "不支持的支付方式", null);
		}
		JsonObject topUp = Routes.findBy(state().getAsJsonArray("topUps"), "orderSn", c.param("orderSn"));
		if (topUp != null && (topUp.get("status").getAsInt() != 0 || !id(store).equals(text(topUp, "storeId")))) {
			return StandInServer.code(FAIL, "该充值订单不可支付", null);
		}
		if (topUp == null) {
			topUp = new JsonObject();
			topUp.addProperty("orderSn", serialNumber("RC"));
			topUp.addProperty("paySn", "");
			topUp.addProperty("storeId", id(store));
			topUp.add("money", new JsonPrimitive(BigDecimal.valueOf(fen).movePointLeft(2)));
			topUp.addProperty("status", 0);
			topUp.addProperty("createTime", System.currentTimeMillis());
			state().getAsJsonArray("topUps").add(topUp);
		}
		topUp.addProperty("payType", Integer.parseInt(c.param("payType")));
		topUp.addProperty("updateTime", System.currentTimeMillis());
		JsonObject content = new JsonObject();
		content.addProperty("orderSn", text(topUp, "orderSn"));
		content.addProperty("paymentFee", topUp.get("money").getAsBigDecimal().movePointRight(2).intValue());
		content.addProperty("payType", c.param("payType"));
		content.addProperty("paymentAgreementContent", agreement());
		return StandInServer.code(OK, "", content);
	}

	// ---- consumption-feedback templates ----

	/** the templates of the store (store_id; the group's token names no store, so it sees them all) */
	JsonObject templates(Call c) {
		JsonObject store = store(c.param("store_id"));
		if (store == null && c.param("token").isEmpty()) {
			return noStore();
		}
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement element : state().getAsJsonArray("activityTemplates")) {
			if (store == null || contains(element.getAsJsonObject().getAsJsonArray("storeIds"), id(store))) {
				found.add(element);
			}
		}
		JsonObject content = page(found, c.param("pageNumber"), c.param("pageSize"), "data");
		content.addProperty("respCode", OK);
		content.addProperty("message", "");
		return StandInServer.code(OK, "", content);
	}

	/** one template; one that names its tags comes with that audience counted and priced for the store (merch_id) */
	JsonObject template(Call c) {
		JsonObject template = Routes.findBy(state().getAsJsonArray("activityTemplates"), "id", c.param("template_id"));
		if (template == null) {
			return StandInServer.code(FAIL, "模板不存在", null);
		}
		JsonObject data = template.deepCopy();
		if (!text(template, "tagIds").isEmpty()) {
			JsonObject store = store(c.param("merch_id"));
			List<JsonObject> stores = store == null ? new ArrayList<JsonObject>() : Collections.singletonList(store);
			JsonObject costs = costs(countMembers(stores, "", text(template, "tagIds")));
			for (String key : costs.keySet()) {
				data.add(key, costs.get(key));
			}
		}
		JsonObject content = new JsonObject();
		content.addProperty("respCode", OK);
		content.add("data", data);
		return StandInServer.code(OK, "", content);
	}

	/** creates the template activity; one to pay gets an unpaid order, whose number is the answer's data */
	JsonObject createTemplateActivity(Call c) {
		JsonObject template = Routes.findBy(state().getAsJsonArray("activityTemplates"), "id", c.param("template_id"));
		if (template == null) {
			return templateAnswer("01", "模板不存在", "");
		}
		List<JsonObject> stores = stores(c.param("storeId"));
		if (stores == null) {
			return templateAnswer("01", "店铺不存在", "");
		}
		int members = Routes.parseInt(c.param("activityNum"));
		if (members <= 0 || c.param("startTime").isEmpty() || c.param("endTime").isEmpty()) {
			return templateAnswer("01", "活动时间或参与人数无效", "");
		}
		JsonObject activity = newActivity(stores, c.param("name"), members, "");
		activity.addProperty("voucherName", text(template, "templateName"));
		activity.addProperty("pointOrCoupon", text(template, "pointOrCoupon"));
		activity.addProperty("startTimeFormat", c.param("startTime"));
		activity.addProperty("endTimeFormat", c.param("endTime"));
		if (!"1".equals(text(template, "havaPay"))) {
			activity.addProperty("havaPay", "0");
			activity.addProperty("status", "8");
			return templateAnswer(OK, "创建成功", "");
		}
		JsonObject order = newOrder(activity, c.param("startTime") + "  -  " + c.param("endTime"));
		return templateAnswer(OK, "创建成功", text(order, "orderSn"));
	}

	// ---- store switch ----

	/** the group's stores; until logins issue tokens, any non-empty token stands for the group of every store */
	JsonObject storeList(Call c) {
		JsonObject session = AccountRoutes.session(server, c);
		JsonObject group = session == null ? null
				: Routes.findBy(state().getAsJsonArray("groups"), "group_id", text(session, "group_id"));
		if (group == null) {
			return StandInServer.result("1", "token失效");
		}
		JsonArray list = new JsonArray();
		for (JsonElement element : state().getAsJsonArray("stores")) {
			JsonObject store = element.getAsJsonObject();
			if (!contains(group.getAsJsonArray("store_ids"), id(store))) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("id", id(store));
			item.addProperty("name", text(store, "store_name"));
			item.addProperty("merchId", text(store, "full_store_no"));
			item.addProperty("storeNumber", text(store, "store_no"));
			list.add(item);
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.add("storeList", list);
		return answer;
	}

	// ---- helpers ----

	private JsonObject state() {
		return server.state();
	}

	private JsonObject settings() {
		return state().getAsJsonObject("marketing");
	}

	private JsonArray orders() {
		return state().getAsJsonArray("activityOrders");
	}

	static JsonObject noStore() {
		return StandInServer.code(FAIL, "店铺不存在", null);
	}

	static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static String id(JsonObject store) {
		return text(store, "store_id");
	}

	/** the store named by its store_id, store_no or full_store_no; null when none is */
	JsonObject store(String name) {
		if (name.isEmpty()) {
			return null;
		}
		for (JsonElement element : state().getAsJsonArray("stores")) {
			JsonObject store = element.getAsJsonObject();
			if (name.equals(id(store)) || name.equals(text(store, "store_no")) || name.equals(text(store, "full_store_no"))) {
				return store;
			}
		}
		return null;
	}

	/** the stores of a comma list; null when it is empty or names an unknown store */
	private List<JsonObject> stores(String names) {
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (String name : names.split(",")) {
			JsonObject store = store(name.trim());
			if (store == null) {
				return null;
			}
			if (!stores.contains(store)) {
				stores.add(store);
			}
		}
		return stores;
	}

	static boolean contains(JsonArray array, String value) {
		for (JsonElement element : array) {
			if (element.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private BigDecimal balanceOf(String storeId) {
		JsonElement balance = state().getAsJsonObject("balances").get(storeId);
		return balance == null ? BigDecimal.ZERO : balance.getAsBigDecimal();
	}

	/** the store's activities, newest first */
	private List<JsonObject> activitiesOf(String storeId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject activity : newestFirst(state().getAsJsonArray("activities"), "createTime")) {
			if (contains(activity.getAsJsonArray("storeIds"), storeId)) {
				found.add(activity);
			}
		}
		return found;
	}

	private static List<JsonObject> newestFirst(JsonArray array, final String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			list.add(element.getAsJsonObject());
		}
		Collections.sort(list, (a, b) -> text(b, key).compareTo(text(a, key)));
		return list;
	}

	/** one page (pageNo from 1) of the list under the key, with totalCount */
	private static JsonObject page(List<JsonElement> all, String pageNo, String pageSize, String key) {
		int size = Math.max(1, Routes.parseInt(pageSize.isEmpty() ? "10" : pageSize));
		int from = Math.max(0, Routes.parseInt(pageNo) - 1) * size;
		JsonArray items = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			items.add(all.get(i));
		}
		JsonObject content = new JsonObject();
		content.addProperty("pageNo", pageNo);
		content.addProperty("pageSize", pageSize);
		content.addProperty("totalCount", String.valueOf(all.size()));
		content.add(key, items);
		return content;
	}

	/** a coupon is available to a store until its end date passes or one of the store's activities uses it */
	private boolean available(JsonObject coupon, String storeId) {
		if (text(coupon, "endTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			return false;
		}
		for (JsonObject activity : activitiesOf(storeId)) {
			if (text(coupon, "couponId").equals(text(activity, "voucherId")) && !"-2".equals(text(activity, "status"))) {
				return false;
			}
		}
		return true;
	}

	private JsonObject couponItem(JsonObject coupon) {
		JsonObject item = coupon.deepCopy();
		item.remove("storeIds");
		item.addProperty("couponTime", text(coupon, "startTime") + "至" + text(coupon, "endTime"));
		JsonArray stores = new JsonArray();
		for (JsonElement id : coupon.getAsJsonArray("storeIds")) {
			JsonObject store = store(id.getAsString());
			JsonObject entry = new JsonObject();
			entry.addProperty("id", id(store));
			entry.addProperty("merchId", text(store, "full_store_no"));
			entry.addProperty("storeName", text(store, "store_name"));
			stores.add(entry);
		}
		item.add("storeList", stores);
		return item;
	}

	/**
	 * The members of the stores that every tag picks. is_zx "1" is 尊享, "0" (or "2", as the launch screen sends it)
	 * 集享; consumption_count_level 1-3; any other tag name is a tag key the member must carry.
	 */
	int countMembers(List<JsonObject> stores, String tagsJson, String tagIds) {
		List<String[]> wanted = new ArrayList<String[]>();
		if (!tagsJson.isEmpty()) {
			for (JsonElement element : new JsonParser().parse(tagsJson).getAsJsonArray()) {
				JsonObject tag = element.getAsJsonObject();
				wanted.add(new String[] {text(tag, "tagName"), text(tag, "tagValue")});
			}
		}
		for (String key : tagIds.split(",")) {
			if (!key.trim().isEmpty()) {
				wanted.add(new String[] {key.trim(), "1"});
			}
		}
		Set<String> storeIds = new LinkedHashSet<String>();
		for (JsonObject store : stores) {
			storeIds.add(id(store));
		}
		int count = 0;
		for (JsonElement element : state().getAsJsonArray("activityMembers")) {
			JsonObject member = element.getAsJsonObject();
			boolean picked = storeIds.contains(text(member, "storeId"));
			for (String[] tag : wanted) {
				if ("is_zx".equals(tag[0])) {
					picked &= text(member, "is_zx").equals("2".equals(tag[1]) ? "0" : tag[1]);
				} else if ("consumption_count_level".equals(tag[0])) {
					picked &= text(member, "consumption_count_level").equals(tag[1]);
				} else {
					picked &= contains(member.getAsJsonArray("tags"), tag[0]);
				}
			}
			count += picked ? 1 : 0;
		}
		return count;
	}

	/** what an audience costs: each member is a coupon and a message; costs in yuan */
	private JsonObject costs(int count) {
		JsonObject costs = new JsonObject();
		costs.addProperty("count", String.valueOf(count));
		costs.addProperty("totalNumber", String.valueOf(count));
		costs.addProperty("couponNumber", String.valueOf(count));
		costs.addProperty("messageCount", String.valueOf(count));
		costs.addProperty("appCount", String.valueOf(count));
		costs.addProperty("activityCost", yuan(count * settings().get("memberFee").getAsLong()));
		costs.addProperty("communicateCost", yuan(count * settings().get("smsFee").getAsLong()));
		return costs;
	}

	private static String yuan(long fen) {
		return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	/** the is_zx value of the launch screen's tags, as the activity detail reads it ("1", "0" or "" for all) */
	private static String tagList(String tagsJson) {
		if (!tagsJson.isEmpty()) {
			for (JsonElement element : new JsonParser().parse(tagsJson).getAsJsonArray()) {
				JsonObject tag = element.getAsJsonObject();
				if ("is_zx".equals(text(tag, "tagName"))) {
					return "2".equals(text(tag, "tagValue")) ? "0" : text(tag, "tagValue");
				}
			}
		}
		return "";
	}

	/** a new activity of the stores, to pay; several stores make it a group activity (channel 3) */
	private JsonObject newActivity(List<JsonObject> stores, String name, int members, String tagList) {
		JsonObject activity = new JsonObject();
		activity.addProperty("activityId", serialNumber("A"));
		JsonArray storeIds = new JsonArray();
		for (JsonObject store : stores) {
			storeIds.add(id(store));
		}
		activity.add("storeIds", storeIds);
		activity.addProperty("title", name);
		activity.addProperty("activityTitle", name);
		activity.addProperty("status", "2");
		activity.addProperty("havaPay", "1");
		activity.addProperty("createChannel", stores.size() > 1 ? "3" : "2");
		activity.addProperty("pointOrCoupon", "2");
		activity.addProperty("couponImage", "");
		activity.addProperty("tagList", tagList);
		activity.addProperty("activityNum", String.valueOf(members));
		activity.addProperty("allRewardNum", "0");
		activity.addProperty("allInvolvedRate", "");
		activity.addProperty("todayRewardNum", "0");
		activity.addProperty("todayInvolvedRate", "");
		activity.addProperty("orderSn", "");
		activity.addProperty("createTime", now());
		state().getAsJsonArray("activities").add(activity);
		return activity;
	}

	/** the unpaid order of a new activity: every member costs the member fee and the message fee */
	private JsonObject newOrder(JsonObject activity, String activityTime) {
		int members = Routes.parseInt(text(activity, "activityNum"));
		JsonObject order = new JsonObject();
		order.addProperty("orderSn", serialNumber("AO"));
		order.addProperty("orderType", 1);
		order.add("storeIds", activity.getAsJsonArray("storeIds").deepCopy());
		order.addProperty("activityId", text(activity, "activityId"));
		order.addProperty("activityName", text(activity, "title"));
		order.addProperty("activityTime", activityTime);
		order.addProperty("activityNum", members);
		order.addProperty("paymentFee", members * (settings().get("memberFee").getAsLong() + settings().get("smsFee").getAsLong()));
		order.addProperty("payStatus", 0);
		order.addProperty("paidType", -1);
		order.addProperty("payTime", "");
		order.addProperty("createTime", now());
		orders().add(order);
		activity.addProperty("orderSn", text(order, "orderSn"));
		return order;
	}

	/** an order in the shape of the app's PayComfirmInfoBean */
	private JsonObject payInfo(JsonObject order) {
		JsonObject info = new JsonObject();
		info.addProperty("orderSn", text(order, "orderSn"));
		info.addProperty("activityName", text(order, "activityName"));
		info.addProperty("activityTime", text(order, "activityTime"));
		info.addProperty("activityNum", order.get("activityNum").getAsInt());
		info.addProperty("paymentFee", order.get("paymentFee").getAsInt());
		info.addProperty("paymentAgreementContent", agreement());
		info.addProperty("payTypes", 0);
		return info;
	}

	/** the payment agreement as a page the app's WebView can load without a host */
	private String agreement() {
		String html = "<html><body><h3>店铺助手支付协议</h3><p>" + text(settings(), "paymentAgreement") + "</p></body></html>";
		try {
			return "data:text/html;charset=utf-8," + URLEncoder.encode(html, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject templateAnswer(String respCode, String message, String data) {
		JsonObject answer = StandInServer.result(OK.equals(respCode) ? "0" : "1", message);
		answer.addProperty("respCode", respCode);
		answer.addProperty("data", data);
		return answer;
	}

	private String serialNumber(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", serial.incrementAndGet() % 100);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
