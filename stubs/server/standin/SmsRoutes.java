// The project's stand-in back end: the routes for SMS campaign and SMS orders (issue 11).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State (data.json): "smsTemplates" (storeIds that may use each), "activityOrders" (shared with member marketing; SMS orders are orderType 2; payStatus 0 unpaid,
 * 1 paid, 2 expired; paymentFee in fen), "sms" (smsRate in thousandths of a yuan per message, charsPerSms),
 * "activityTags" and "activityMembers" (the audiences the tags count), "balances" (store_id -> yuan).
 * A message longer than charsPerSms is billed as several; an order costs members x messages x rate.
 * A store may be named by store_id, store_no or full_store_no (the app's merchId).
 *
 * The tags, the tag count, the balance payment and the bills (api_activity_no_must_tags,
 * java_dms_activitytags_confirm, api_start_pay_for_confirming_pay, api_trade_record) are shared with member
 * marketing (issue 10) and written here only because they were not yet in this branch.
 */
class SmsRoutes {
	private static final String OK = "00";
	private static final String FAIL = "99";
	private static final String SHORT = "50002";
	/** the orders the payment and the bills read */
	private static final String ORDERS = "activityOrders";

	private final StandInServer server;
	/** the stores, the audience count and the orders are member marketing's; SMS orders sit among them */
	private final MarketingRoutes marketing;
	private final AtomicInteger serial = new AtomicInteger();

	SmsRoutes(StandInServer server) {
		this.server = server;
		this.marketing = new MarketingRoutes(server);
	}

	void register() {
		server.route("sms", "api_sms_template_list", this::templateList);
		server.route("sms", "api_sms_template", this::template);
		server.route("activity", "api_activity_manger_createSmsOrder", this::createSmsOrder);
		server.route("activity", "api_activity_msm_list", this::smsOrderList);
	}

	// ---- templates ----

	/** the templates the store (storeNo) may use */
	JsonObject templateList(Call c) {
		JsonObject store = marketing.store(c.param("storeNo"));
		if (store == null) {
			return MarketingRoutes.noStore();
		}
		JsonArray list = new JsonArray();
		for (JsonElement element : state().getAsJsonArray("smsTemplates")) {
			JsonObject template = element.getAsJsonObject();
			if (MarketingRoutes.contains(template.getAsJsonArray("storeIds"), MarketingRoutes.id(store))) {
				JsonObject item = new JsonObject();
				item.add("smsTemplateId", template.get("smsTemplateId"));
				item.add("smsTemplateName", template.get("smsTemplateName"));
				list.add(item);
			}
		}
		return StandInServer.code(OK, "", list);
	}

	/** one template with its message count; isRemind when it is billed as more than one message */
	JsonObject template(Call c) {
		JsonObject store = marketing.store(c.param("storeNo"));
		if (store == null) {
			return MarketingRoutes.noStore();
		}
		JsonObject template = template(store, c.param("smsTemplateId"));
		if (template == null) {
			return StandInServer.code(FAIL, "模板不存在", null);
		}
		int messages = messages(MarketingRoutes.text(template, "smsContent"));
		JsonObject content = new JsonObject();
		content.add("smsTemplateId", template.get("smsTemplateId"));
		content.add("smsTemplateName", template.get("smsTemplateName"));
		content.addProperty("smsContent", MarketingRoutes.text(template, "smsContent"));
		content.addProperty("smsNum", messages);
		content.addProperty("isRemind", messages > 1);
		return StandInServer.code(OK, "", content);
	}

	// ---- SMS orders ----

	/** counts the audience the tags (tagJson) pick again and makes the unpaid order for the template */
	JsonObject createSmsOrder(Call c) {
		JsonObject store = marketing.store(c.param("storeId"));
		if (store == null) {
			return MarketingRoutes.noStore();
		}
		JsonObject template = template(store, c.param("templateId"));
		if (template == null) {
			return StandInServer.code(FAIL, "模板不存在", null);
		}
		int members = marketing.countMembers(Collections.singletonList(store), c.param("tagJson"), "");
		if (members == 0) {
			return StandInServer.code(FAIL, "当前标签下没有会员，请重新选择！", null);
		}
		int rate = settings().get("smsRate").getAsInt();
		long thousandths = (long) members * messages(MarketingRoutes.text(template, "smsContent")) * rate;
		JsonObject order = new JsonObject();
		order.addProperty("orderSn", serialNumber("SO"));
		order.addProperty("orderType", 2);
		JsonArray storeIds = new JsonArray();
		storeIds.add(MarketingRoutes.id(store));
		order.add("storeIds", storeIds);
		order.add("templateId", template.get("smsTemplateId"));
		order.addProperty("activityName", MarketingRoutes.text(template, "smsTemplateName"));
		order.addProperty("activityTime", now());
		order.addProperty("activityNum", members);
		order.addProperty("smsRate", rate);
		order.addProperty("paymentFee", (thousandths + 9) / 10);
		order.addProperty("payStatus", 0);
		order.addProperty("paidType", -1);
		order.addProperty("payTime", "");
		order.addProperty("createTime", now());
		state().getAsJsonArray(ORDERS).add(order);
		JsonObject info = record(order);
		info.addProperty("payTypes", 0);
		return StandInServer.code(OK, "", info);
	}

	/** the store's SMS orders of one month (queryTime yyyy-MM), newest first, a page (pageNum from 1) at a time */
	JsonObject smsOrderList(Call c) {
		JsonObject store = marketing.store(c.param("storeId"));
		if (store == null) {
			return MarketingRoutes.noStore();
		}
		String month = c.param("queryTime");
		if (!month.matches("\\d{4}-\\d{2}")) {
			return StandInServer.code(FAIL, "查询时间无效", null);
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject order : newestFirst(state().getAsJsonArray(ORDERS))) {
			if (order.get("orderType").getAsInt() == 2 && MarketingRoutes.contains(order.getAsJsonArray("storeIds"), MarketingRoutes.id(store))
					&& MarketingRoutes.text(order, "createTime").startsWith(month)) {
				found.add(order);
			}
		}
		int size = Math.max(1, Routes.parseInt(c.param("pageSize")));
		int from = Math.max(0, Routes.parseInt(c.param("pageNum")) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = from; i < Math.min(found.size(), from + size); i++) {
			list.add(record(found.get(i)));
		}
		JsonObject content = new JsonObject();
		content.addProperty("total", found.size());
		content.add("list", list);
		return StandInServer.code(OK, "", content);
	}

	// ---- helpers ----

	private JsonObject state() {
		return server.state();
	}

	private JsonObject settings() {
		return state().getAsJsonObject("sms");
	}

	/** the template of that id the store may use, or null */
	private JsonObject template(JsonObject store, String templateId) {
		JsonObject template = Routes.findBy(state().getAsJsonArray("smsTemplates"), "smsTemplateId", templateId);
		return template != null && MarketingRoutes.contains(template.getAsJsonArray("storeIds"), MarketingRoutes.id(store)) ? template : null;
	}

	/** how many messages the text is billed as */
	private int messages(String text) {
		int length = text.codePointCount(0, text.length());
		int perMessage = settings().get("charsPerSms").getAsInt();
		return Math.max(1, (length + perMessage - 1) / perMessage);
	}

	/** an order in the shape the app's bills, order list and pay screens read */
	private JsonObject record(JsonObject order) {
		JsonObject record = order.deepCopy();
		record.remove("storeIds");
		record.addProperty("paymentAgreementContent", StandInServer.BASE + "/h5/payment_agreement");
		return record;
	}

	private static List<JsonObject> newestFirst(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			list.add(element.getAsJsonObject());
		}
		Collections.sort(list, (a, b) -> MarketingRoutes.text(b, "createTime").compareTo(MarketingRoutes.text(a, "createTime")));
		return list;
	}

	private String serialNumber(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", serial.incrementAndGet() % 100);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
