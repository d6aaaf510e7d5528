// The project's stand-in back end: the routes for members, group message, member statistics (issue 7).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Members, tags, products and sent group messages are per store; the store is the one the app
 * sends in its storeId header, for a request that carries a session (header sid).
 */
class MemberRoutes {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String[] WEEKS = {"firstWeek", "secondWeek", "thirdWeek", "fourthWeek"};
	private static final int[] AGE_LIMITS = {20, 30, 40, 50};
	private static final String[] AGE_RANGES = {"<20", "20-29", "30-39", "40-49", "50+"};

	private final StandInServer server;

	MemberRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("main", "getUserListByType", this::userListByType);
		server.route("main", "userInfo", this::userInfo);
		server.route("main", "productList", this::productList);
		server.route("main", "sendMsg", this::sendMsg);
		server.route("main", "getMsgById", this::messageHistory);
		server.route("main", "systemMessageDetail", this::messageDetail);
		server.route("main", "userCountStatistics", this::countStatistics);
		server.route("main", "userDistributeStatistics", this::distributeStatistics);
		server.route("main", "userExpenseStatistics", this::expenseStatistics);
		server.route("main", "userHistoryRecord", this::historyRecord);
	}

	/** the store of the request; AccountRoutes.gate has already refused a call without a live session */
	private static String store(Call c) {
		return c.header("storeId");
	}

	// ---- address book ----

	/** sortType 0: groups by the initial of the name (A-Z, then "" for the rest); 1: groups by tag */
	JsonObject userListByType(Call c) {
		String store = store(c);
		List<JsonObject> members = currentMembers(store, System.currentTimeMillis());
		Collections.sort(members, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return text(a, "pinyin").compareTo(text(b, "pinyin"));
			}
		});
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		if ("0".equals(c.param("sortType"))) {
			for (char letter = 'A'; letter <= 'Z'; letter++) {
				groups.put(String.valueOf(letter), group(String.valueOf(letter), String.valueOf(letter)));
			}
			groups.put("", group("", ""));
			for (JsonObject member : members) {
				String pinyin = text(member, "pinyin").toUpperCase();
				String initial = pinyin.isEmpty() || pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z' ? "" : pinyin.substring(0, 1);
				groups.get(initial).getAsJsonArray("list").add(member(member));
			}
		} else if ("1".equals(c.param("sortType"))) {
			for (JsonObject tag : storeTags(store)) {
				groups.put(text(tag, "id"), group(text(tag, "id"), text(tag, "name")));
			}
			for (JsonObject member : members) {
				for (JsonElement tagId : member.getAsJsonArray("tags")) {
					JsonObject group = groups.get(tagId.getAsString());
					if (group != null) {
						group.getAsJsonArray("list").add(member(member));
					}
				}
			}
		} else {
			return StandInServer.result("1", "排序方式有误");
		}
		JsonArray list = new JsonArray();
		for (JsonObject group : groups.values()) {
			if ("1".equals(c.param("sortType")) || group.getAsJsonArray("list").size() > 0) {
				list.add(group);
			}
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.add("list", list);
		return answer;
	}

	JsonObject userInfo(Call c) {
		String store = store(c);
		JsonObject member = storeObject("members", "id", c.param("userId"), store);
		if (member == null) {
			return StandInServer.result("1", "会员不存在");
		}
		StringBuilder flags = new StringBuilder();
		for (JsonElement tagId : member.getAsJsonArray("tags")) {
			JsonObject tag = storeObject("tags", "id", tagId.getAsString(), store);
			if (tag != null) {
				flags.append(flags.length() == 0 ? "" : ",").append(text(tag, "name"));
			}
		}
		JsonObject info = new JsonObject();
		info.addProperty("userName", text(member, "name"));
		info.addProperty("flags", flags.toString());
		JsonObject answer = StandInServer.result("0", "");
		answer.add("userInfo", info);
		return answer;
	}

	// ---- group message ----

	JsonObject productList(Call c) {
		String store = store(c);
		int pageNo = Routes.parseInt(c.param("pageNo"));
		int pageSize = Routes.parseInt(c.param("pageSize"));
		if (pageNo < 1 || pageSize < 1) {
			return StandInServer.result("1", "分页参数有误");
		}
		List<JsonObject> products = inStore("products", store);
		JsonArray list = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < products.size() && i < pageNo * pageSize; i++) {
			JsonObject product = products.get(i);
			JsonObject item = new JsonObject();
			for (String key : new String[]{"productId", "productName", "productPrice", "productImg"}) {
				item.addProperty(key, text(product, key));
			}
			list.add(item);
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.addProperty("totalCount", String.valueOf(products.size()));
		answer.add("list", list);
		return answer;
	}

	/** keeps the message and counts it against the store's allowance for the month */
	JsonObject sendMsg(Call c) {
		String store = store(c);
		if (c.param("content").trim().isEmpty() || ("0".equals(c.param("type")) && c.param("title").trim().isEmpty())) {
			return StandInServer.result("1", "标题和内容不能为空");
		}
		if (!c.param("productId").isEmpty() && storeObject("products", "productId", c.param("productId"), store) == null) {
			return StandInServer.result("1", "商品不存在");
		}
		for (String tagId : c.param("flagIds").split(",")) {
			if (!tagId.isEmpty() && storeObject("tags", "id", tagId, store) == null) {
				return StandInServer.result("1", "标签不存在");
			}
		}
		JsonObject messages = server.state().getAsJsonObject("groupMessages");
		JsonElement limitValue = messages.getAsJsonObject("monthlyLimits").get(store);
		int limit = limitValue == null ? 0 : limitValue.getAsInt();
		int sent = sentThisMonth(store);
		if (sent >= limit) {
			return StandInServer.result("1", "本月群发次数已用完（" + limit + "次）");
		}
		JsonArray all = messages.getAsJsonArray("sent");
		JsonObject message = new JsonObject();
		message.addProperty("id", "G" + (all.size() + 1));
		message.addProperty("store_id", store);
		for (String key : new String[]{"type", "title", "content", "productId", "imageUrl", "flagIds"}) {
			message.addProperty(key, c.param(key));
		}
		message.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
		all.add(message);
		JsonObject answer = StandInServer.result("0", "发送成功");
		answer.addProperty("sendMsgCount", String.valueOf(sent + 1));
		answer.addProperty("limitMsgCount", String.valueOf(limit));
		return answer;
	}

	/** the store's messages, newest first; the app reads pageSize as the number of pages */
	JsonObject messageHistory(Call c) {
		String store = store(c);
		int pageNo = Routes.parseInt(c.param("pageNo"));
		int pageSize = Routes.parseInt(c.param("pageSize"));
		if (pageNo < 1 || pageSize < 1) {
			return StandInServer.result("1", "分页参数有误");
		}
		List<JsonObject> messages = new ArrayList<JsonObject>();
		for (JsonElement element : server.state().getAsJsonObject("groupMessages").getAsJsonArray("sent")) {
			if (store.equals(text(element.getAsJsonObject(), "store_id"))) {
				messages.add(0, element.getAsJsonObject());
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < messages.size() && i < pageNo * pageSize; i++) {
			JsonObject message = messages.get(i);
			JsonObject item = new JsonObject();
			for (String key : new String[]{"id", "type", "createTime", "title", "content"}) {
				item.addProperty(key, text(message, key));
			}
			JsonObject product = storeObject("products", "productId", text(message, "productId"), store);
			if (product != null) {
				JsonObject info = new JsonObject();
				info.addProperty("name", text(product, "productName"));
				info.addProperty("price", text(product, "productPrice"));
				info.addProperty("iamgeUrl", text(product, "productImg"));
				item.add("productInfo", info);
			}
			list.add(item);
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.addProperty("pageSize", String.valueOf((messages.size() + pageSize - 1) / pageSize));
		answer.add("list", list);
		return answer;
	}

	JsonObject messageDetail(Call c) {
		String store = store(c);
		JsonObject message = null;
		for (JsonElement element : server.state().getAsJsonObject("groupMessages").getAsJsonArray("sent")) {
			JsonObject candidate = element.getAsJsonObject();
			if (text(candidate, "id").equals(c.param("messageId")) && store.equals(text(candidate, "store_id"))) {
				message = candidate;
			}
		}
		if (message == null) {
			return StandInServer.result("1", "消息不存在");
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("messageTitle", text(message, "title"));
		detail.addProperty("messageTime", text(message, "createTime"));
		detail.addProperty("messageDetail", text(message, "content"));
		detail.addProperty("topImage", text(message, "imageUrl"));
		JsonObject product = storeObject("products", "productId", text(message, "productId"), store);
		detail.addProperty("productId", product == null ? "" : text(product, "productId"));
		detail.addProperty("productName", product == null ? "" : text(product, "productName"));
		detail.addProperty("productPrice", product == null ? "" : text(product, "productPrice"));
		detail.addProperty("productImage", product == null ? "" : text(product, "productImg"));
		StringBuilder tags = new StringBuilder();
		for (String tagId : text(message, "flagIds").split(",")) {
			JsonObject tag = tagId.isEmpty() ? null : storeObject("tags", "id", tagId, store);
			if (tag != null) {
				tags.append(tags.length() == 0 ? "" : ",").append(text(tag, "name"));
			}
		}
		detail.addProperty("taglist", tags.toString());
		JsonObject answer = StandInServer.result("0", "");
		answer.add("systemMessageDetail", detail);
		return answer;
	}

	// ---- member statistics: the weeks of this month (days 1-7, 8-14, 15-21, 22 to the end) ----

	JsonObject countStatistics(Call c) {
		String store = store(c);
		long now = System.currentTimeMillis();
		JsonObject total = new JsonObject();
		JsonObject added = new JsonObject();
		JsonObject lost = new JsonObject();
		for (int week = 0; week < 4; week++) {
			long start = weekStart(week);
			long end = weekStart(week + 1);
			int joined = 0;
			int left = 0;
			for (JsonObject member : inStore("members", store)) {
				joined += within(time(member, "joinTime"), start, end) ? 1 : 0;
				left += within(time(member, "cancelTime"), start, end) ? 1 : 0;
			}
			int members = start > now ? 0 : currentMembers(store, Math.min(end, now + 1)).size();
			total.addProperty(WEEKS[week], String.valueOf(members));
			added.addProperty(WEEKS[week], String.valueOf(joined));
			lost.addProperty(WEEKS[week], String.valueOf(left));
		}
		JsonObject statistics = new JsonObject();
		statistics.addProperty("totalUserCount", String.valueOf(currentMembers(store, now).size()));
		statistics.add("totalUserContList", total);
		statistics.add("newUserCountList", added);
		statistics.add("lostUserCountList", lost);
		JsonObject answer = StandInServer.result("0", "");
		answer.add("statistics", statistics);
		return answer;
	}

	/** sex ("1" male, "2" female) and age bands of the current members */
	JsonObject distributeStatistics(Call c) {
		String store = store(c);
		long now = System.currentTimeMillis();
		int male = 0;
		int female = 0;
		int[] ages = new int[AGE_RANGES.length];
		for (JsonObject member : currentMembers(store, now)) {
			male += "1".equals(text(member, "sex")) ? 1 : 0;
			female += "2".equals(text(member, "sex")) ? 1 : 0;
			long birthday = time(member, "birthday");
			if (birthday >= 0) {
				int age = yearsBetween(birthday, now);
				int band = 0;
				while (band < AGE_LIMITS.length && age >= AGE_LIMITS[band]) {
					band++;
				}
				ages[band]++;
			}
		}
		JsonObject sex = new JsonObject();
		sex.addProperty("maleCount", String.valueOf(male));
		sex.addProperty("femaleCount", String.valueOf(female));
		JsonArray age = new JsonArray();
		for (int i = 0; i < AGE_RANGES.length; i++) {
			JsonObject band = new JsonObject();
			band.addProperty("ageRange", AGE_RANGES[i]);
			band.addProperty("count", String.valueOf(ages[i]));
			age.add(band);
		}
		JsonObject statistics = new JsonObject();
		statistics.add("sexStatistics", sex);
		statistics.add("ageStatistics", age);
		JsonObject answer = StandInServer.result("0", "");
		answer.add("statistics", statistics);
		return answer;
	}

	/**
	 * From the store's shop orders that were not cancelled (store_id, userPhone — a member's when the
	 * buyer is one —, products with productPrice and productCount, orderTime in seconds): per week of
	 * this month the sales, the buyers and the sale per order, of members (userCount) against the
	 * whole store (storeCount).
	 */
	JsonObject expenseStatistics(Call c) {
		String store = store(c);
		JsonObject sales = new JsonObject();
		JsonObject customers = new JsonObject();
		JsonObject perOrder = new JsonObject();
		for (int week = 0; week < 4; week++) {
			long start = weekStart(week);
			double[] amount = new double[2];
			int[] orders = new int[2];
			List<Set<String>> buyers = new ArrayList<Set<String>>();
			buyers.add(new HashSet<String>());
			buyers.add(new HashSet<String>());
			for (JsonObject order : inStore("orders", store)) {
				if ("3".equals(text(order, "orderState"))
						|| !within(Long.parseLong(text(order, "orderTime")) * 1000L, start, weekStart(week + 1))) {
					continue;
				}
				boolean member = storeObject("members", "phone", text(order, "userPhone"), store) != null;
				String buyer = text(order, "userPhone");
				double price = 0;
				for (JsonElement product : order.getAsJsonArray("products")) {
					price += parseAmount(text(product.getAsJsonObject(), "productPrice"))
							* parseAmount(text(product.getAsJsonObject(), "productCount"));
				}
				for (int who = member ? 0 : 1; who < 2; who++) {
					amount[who] += price;
					orders[who]++;
					buyers.get(who).add(buyer);
				}
			}
			sales.add(WEEKS[week], week(money(amount[0]), money(amount[1])));
			customers.add(WEEKS[week], week(String.valueOf(buyers.get(0).size()), String.valueOf(buyers.get(1).size())));
			perOrder.add(WEEKS[week], week(money(orders[0] == 0 ? 0 : amount[0] / orders[0]),
					money(orders[1] == 0 ? 0 : amount[1] / orders[1])));
		}
		JsonObject statistics = new JsonObject();
		statistics.add("totalSaleContList", sales);
		statistics.add("customerCountList", customers);
		statistics.add("UserOrderCountList", perOrder);
		JsonObject answer = StandInServer.result("0", "");
		answer.add("statistics", statistics);
		return answer;
	}

	/** one row per month, newest first, from the month of the first member to this one */
	JsonObject historyRecord(Call c) {
		String store = store(c);
		long now = System.currentTimeMillis();
		long first = now;
		for (JsonObject member : inStore("members", store)) {
			long joined = time(member, "joinTime");
			if (joined >= 0 && joined < first) {
				first = joined;
			}
		}
		Calendar month = monthStart(first);
		JsonArray records = new JsonArray();
		while (month.getTimeInMillis() <= now) {
			long start = month.getTimeInMillis();
			String label = new SimpleDateFormat("yyyy-MM").format(month.getTime());
			month.add(Calendar.MONTH, 1);
			long end = Math.min(month.getTimeInMillis(), now + 1);
			int joined = 0;
			int left = 0;
			for (JsonObject member : inStore("members", store)) {
				joined += within(time(member, "joinTime"), start, end) ? 1 : 0;
				left += within(time(member, "cancelTime"), start, end) ? 1 : 0;
			}
			JsonObject record = new JsonObject();
			record.addProperty("time", label);
			record.addProperty("userCounr", String.valueOf(currentMembers(store, end).size()));
			record.addProperty("newAttentionCount", String.valueOf(joined));
			record.addProperty("cancelAttentionCount", String.valueOf(left));
			JsonArray newestFirst = new JsonArray();
			newestFirst.add(record);
			newestFirst.addAll(records);
			records = newestFirst;
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.add("recordList", records);
		return answer;
	}

	// ---- helpers ----

	private static JsonObject group(String flagId, String flagName) {
		JsonObject group = new JsonObject();
		group.addProperty("flagId", flagId);
		group.addProperty("flagName", flagName);
		group.add("list", new JsonArray());
		return group;
	}

	private static JsonObject member(JsonObject member) {
		JsonObject item = new JsonObject();
		item.addProperty("id", text(member, "id"));
		item.addProperty("name", text(member, "name"));
		return item;
	}

	private static JsonObject week(String userCount, String storeCount) {
		JsonObject week = new JsonObject();
		week.addProperty("userCount", userCount);
		week.addProperty("storeCount", storeCount);
		return week;
	}

	/** the objects of the state's array that belong to the store */
	private List<JsonObject> inStore(String key, String store) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonArray array = server.state().getAsJsonArray(key);
		if (array != null) {
			for (JsonElement element : array) {
				if (store.equals(text(element.getAsJsonObject(), "store_id"))) {
					found.add(element.getAsJsonObject());
				}
			}
		}
		return found;
	}

	private JsonObject storeObject(String key, String idKey, String id, String store) {
		for (JsonObject object : inStore(key, store)) {
			if (text(object, idKey).equals(id)) {
				return object;
			}
		}
		return null;
	}

	private List<JsonObject> storeTags(String store) {
		return inStore("tags", store);
	}

	/** members who had joined and not cancelled at the given time */
	private List<JsonObject> currentMembers(String store, long at) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject member : inStore("members", store)) {
			long joined = time(member, "joinTime");
			long cancelled = time(member, "cancelTime");
			if (joined >= 0 && joined < at && (cancelled < 0 || cancelled >= at)) {
				found.add(member);
			}
		}
		return found;
	}

	int sentThisMonth(String store) {
		Calendar now = Calendar.getInstance();
		int count = 0;
		for (JsonElement element : server.state().getAsJsonObject("groupMessages").getAsJsonArray("sent")) {
			JsonObject message = element.getAsJsonObject();
			Calendar sent = Calendar.getInstance();
			sent.setTimeInMillis(Long.parseLong(text(message, "createTime")) * 1000);
			if (store.equals(text(message, "store_id")) && sent.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& sent.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				count++;
			}
		}
		return count;
	}

	private static Calendar monthStart(long time) {
		Calendar month = Calendar.getInstance();
		month.setTimeInMillis(time);
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		return month;
	}

	/** the start of week 0-3 of this month; week 4 is the start of the next month */
	private static long weekStart(int week) {
		Calendar start = monthStart(System.currentTimeMillis());
		if (week < 4) {
			start.add(Calendar.DAY_OF_MONTH, 7 * week);
		} else {
			start.add(Calendar.MONTH, 1);
		}
		return start.getTimeInMillis();
	}

	private static boolean within(long time, long start, long end) {
		return time >= start && time < end;
	}

	/** a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" value as milliseconds, -1 when empty or unreadable */
	private static long time(JsonObject object, String key) {
		String value = text(object, key);
		try {
			return new SimpleDateFormat(value.length() > 10 ? TIME : "yyyy-MM-dd").parse(value).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private static int yearsBetween(long from, long to) {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(from);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(to);
		int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
		if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH)
				|| end.get(Calendar.MONTH) == start.get(Calendar.MONTH) && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
			years--;
		}
		return years;
	}

	private static double parseAmount(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
