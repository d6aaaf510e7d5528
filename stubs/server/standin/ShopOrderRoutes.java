// The project's stand-in back end: the routes for shop orders, order statistics, FAQ and feedback (issue 9).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopOrderRoutes {
	/** order states: 1 to confirm, 2 done, 3 cancelled, 4 confirmed */
	private static final String TO_CONFIRM = "1";
	private static final String DONE = "2";
	private static final String CANCELLED = "3";
	private static final String CONFIRMED = "4";

	private final StandInServer server;

	ShopOrderRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("main", "orderList", this::orderList);
		server.route("main", "orderDetails", this::orderDetails);
		server.route("main", "oprateOrder", this::operateOrder);
		server.route("main", "orderStatistics", this::orderStatistics);
		server.route("main", "productStatistics", this::productStatistics);
		server.route("main", "qustionList", this::questionList);
		server.route("main", "feedback", this::feedback);
	}

	private JsonObject state() {
		return server.state();
	}

	// ---- orders ----

	/** params type ("" = all, 1-4 = state), pageNo, pageSize; newest first */
	JsonObject orderList(Call c) {
		String store = storeOf(c);
		if (store == null) {
			return expired();
		}
		String type = c.param("type");
		if (!type.isEmpty() && !type.matches("[1-4]")) {
			return StandInServer.result("1", "订单类型错误");
		}
		int pageNo = Routes.parseInt(c.param("pageNo"));
		int pageSize = Routes.parseInt(c.param("pageSize"));
		if (pageNo < 1 || pageSize < 1) {
			return StandInServer.result("1", "分页参数错误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject order : storeOrders(store)) {
			if (type.isEmpty() || type.equals(text(order, "orderState"))) {
				found.add(order);
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
			JsonObject order = found.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("orderId", text(order, "orderId"));
			row.addProperty("orderStatus", text(order, "orderState"));
			row.addProperty("orderTime", text(order, "orderTime"));
			row.addProperty("ordernum", text(order, "ordernum"));
			int count = 0;
			JsonArray images = new JsonArray();
			for (JsonElement product : order.getAsJsonArray("products")) {
				count += Routes.parseInt(text(product.getAsJsonObject(), "productCount"));
				String image = text(product.getAsJsonObject(), "productImg");
				if (!image.isEmpty()) {
					images.add(image);
				}
			}
			row.addProperty("productCount", String.valueOf(count));
			row.add("productImgs", images);
			row.addProperty("totalPrice", totalPrice(order));
			list.add(row);
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.addProperty("pageNo", String.valueOf(pageNo));
		answer.addProperty("pageSize", String.valueOf(pageSize));
		answer.addProperty("totalCount", String.valueOf(found.size()));
		answer.add("list", list);
		return answer;
	}

	JsonObject orderDetails(Call c) {
		String store = storeOf(c);
		if (store == null) {
			return expired();
		}
		JsonObject order = findOrder(store, c.param("orderId"));
		if (order == null) {
			return StandInServer.result("1", "订单不存在");
		}
		JsonObject info = new JsonObject();
		for (String key : new String[]{"ordernum", "orderState", "orderTime", "sendType", "sendTime", "userName", "userPhone", "remark"}) {
			info.addProperty(key, text(order, key));
		}
		if (order.has("sendAddress")) {
			info.add("sendAddress", order.get("sendAddress"));
		}
		JsonObject storeInfo = Routes.findBy(state().getAsJsonArray("stores"), "store_id", store);
		info.addProperty("storeName", storeInfo == null ? "" : text(storeInfo, "store_name"));
		info.addProperty("storeAddresss", storeInfo == null ? "" : text(storeInfo, "address"));
		info.addProperty("totalPrice", totalPrice(order));
		info.add("productList", order.getAsJsonArray("products"));
		JsonObject answer = StandInServer.result("0", "");
		answer.add("orderInfo", info);
		return answer;
	}

	/** type 0 cancels and 1 confirms an order to confirm; 2 completes a confirmed one */
	JsonObject operateOrder(Call c) {
		String store = storeOf(c);
		if (store == null) {
			return expired();
		}
		JsonObject order = findOrder(store, c.param("orderId"));
		if (order == null) {
			return StandInServer.result("1", "订单不存在");
		}
		String current = text(order, "orderState");
		String type = c.param("type");
		String next;
		String done;
		if ("0".equals(type) || "1".equals(type)) {
			if (!TO_CONFIRM.equals(current)) {
				return StandInServer.result("1", "只有待确认的订单可以" + ("0".equals(type) ? "取消" : "确认"));
			}
			next = "0".equals(type) ? CANCELLED : CONFIRMED;
			done = "0".equals(type) ? "订单已取消" : "订单已确认";
		} else if ("2".equals(type)) {
			if (!CONFIRMED.equals(current)) {
				return StandInServer.result("1", "只有已确认的订单可以完成");
			}
			next = DONE;
			done = "订单已完成";
		} else {
			return StandInServer.result("1", "操作类型错误");
		}
		order.addProperty("orderState", next);
		return StandInServer.result("0", done);
	}

	// ---- statistics (cancelled orders do not count) ----

	/** the store's valid orders of each of the last 7 days, oldest first */
	JsonObject orderStatistics(Call c) {
		String store = storeOf(c);
		if (store == null) {
			return expired();
		}
		Calendar day = startOfToday();
		day.add(Calendar.DAY_OF_MONTH, -6);
		SimpleDateFormat label = new SimpleDateFormat("MM-dd");
		JsonArray buckets = new JsonArray();
		for (int i = 0; i < 7; i++) {
			long from = day.getTimeInMillis();
			String time = label.format(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
			int count = 0;
			for (JsonObject order : storeOrders(store)) {
				long placed = placedAt(order);
				if (!CANCELLED.equals(text(order, "orderState")) && placed >= from && placed < day.getTimeInMillis()) {
					count++;
				}
			}
			JsonObject bucket = new JsonObject();
			bucket.addProperty("time", time);
			bucket.addProperty("count", String.valueOf(count));
			buckets.add(bucket);
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.add("orderStatistics", buckets);
		return answer;
	}

	/** type 0: the last 6 months, 1: the last 6 weeks (Monday to Sunday), 2: the last 7 days; newest first */
	JsonObject productStatistics(Call c) {
		String store = storeOf(c);
		if (store == null) {
			return expired();
		}
		String type = c.param("type");
		int field;
		int buckets;
		Calendar start = startOfToday();
		if ("0".equals(type)) {
			field = Calendar.MONTH;
			buckets = 6;
			start.set(Calendar.DAY_OF_MONTH, 1);
		} else if ("1".equals(type)) {
			field = Calendar.WEEK_OF_YEAR;
			buckets = 6;
			while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
				start.add(Calendar.DAY_OF_MONTH, -1);
			}
		} else if ("2".equals(type)) {
			field = Calendar.DAY_OF_MONTH;
			buckets = 7;
		} else {
			return StandInServer.result("1", "统计类型错误");
		}
		JsonArray statistics = new JsonArray();
		for (int i = 0; i < buckets; i++) {
			Calendar end = (Calendar) start.clone();
			end.add(field, 1);
			JsonObject bucket = new JsonObject();
			bucket.addProperty("time", bucketLabel(type, start, end));
			bucket.add("productList", soldProducts(store, start.getTimeInMillis(), end.getTimeInMillis()));
			statistics.add(bucket);
			start.add(field, -1);
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.add("productStatistics", statistics);
		return answer;
	}

	private static String bucketLabel(String type, Calendar start, Calendar end) {
		if ("0".equals(type)) {
			return new SimpleDateFormat("yyyy-MM").format(start.getTime());
		}
		if ("1".equals(type)) {
			Calendar last = (Calendar) end.clone();
			last.add(Calendar.DAY_OF_MONTH, -1);
			SimpleDateFormat format = new SimpleDateFormat("MM-dd");
			return format.format(start.getTime()) + "~" + format.format(last.getTime());
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
	}

	/** the products of the store's valid orders placed in [from, to), summed per product, best sellers first */
	private JsonArray soldProducts(String store, long from, long to) {
		Map<String, JsonObject> sold = new LinkedHashMap<String, JsonObject>();
		for (JsonObject order : storeOrders(store)) {
			long placed = placedAt(order);
			if (CANCELLED.equals(text(order, "orderState")) || placed < from || placed >= to) {
				continue;
			}
			for (JsonElement element : order.getAsJsonArray("products")) {
				JsonObject product = element.getAsJsonObject();
				String id = text(product, "productId");
				JsonObject row = sold.get(id);
				if (row == null) {
					row = new JsonObject();
					row.addProperty("id", id);
					row.addProperty("name", text(product, "productName"));
					row.addProperty("price", text(product, "productPrice"));
					row.addProperty("iamgeUrl", text(product, "productImg"));
					row.addProperty("count", "0");
					sold.put(id, row);
				}
				int count = Routes.parseInt(text(row, "count")) + Routes.parseInt(text(product, "productCount"));
				row.addProperty("count", String.valueOf(count));
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>(sold.values());
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Routes.parseInt(text(b, "count")) - Routes.parseInt(text(a, "count"));
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject row : rows) {
			list.add(row);
		}
		return list;
	}

	// ---- FAQ and feedback ----

	JsonObject questionList(Call c) {
		if (storeOf(c) == null) {
			return expired();
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.add("qustionList", state().getAsJsonArray("questions"));
		return answer;
	}

	/** params content, images (the uploaded picture's URL, may be empty) */
	JsonObject feedback(Call c) {
		String store = storeOf(c);
		if (store == null) {
			return expired();
		}
		String content = c.param("content");
		if (content.trim().isEmpty()) {
			return StandInServer.result("1", "反馈内容不能为空");
		}
		JsonObject kept = new JsonObject();
		kept.addProperty("store_id", store);
		kept.addProperty("content", content);
		kept.addProperty("images", c.param("images"));
		kept.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		state().getAsJsonArray("feedback").add(kept);
		return StandInServer.result("0", "感谢您的反馈");
	}

	// ---- helpers ----

	/** the store of the request (header storeId), or null without one; AccountRoutes.gate has checked the session */
	private static String storeOf(Call c) {
		if (c.header("storeId").isEmpty()) {
			return null;
		}
		return c.header("storeId");
	}

	private static JsonObject expired() {
		return StandInServer.result("10000", "登录已失效，请重新登陆。");
	}

	/** the store's orders, newest first */
	private List<JsonObject> storeOrders(String store) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonElement element : state().getAsJsonArray("orders")) {
			if (store.equals(text(element.getAsJsonObject(), "store_id"))) {
				orders.add(element.getAsJsonObject());
			}
		}
		Collections.sort(orders, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(placedAt(b), placedAt(a));
			}
		});
		return orders;
	}

	private JsonObject findOrder(String store, String orderId) {
		JsonObject order = Routes.findBy(state().getAsJsonArray("orders"), "orderId", orderId);
		return order != null && store.equals(text(order, "store_id")) ? order : null;
	}

	/** the sum of price times count over the order's products, with two decimals */
	private static String totalPrice(JsonObject order) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement element : order.getAsJsonArray("products")) {
			JsonObject product = element.getAsJsonObject();
			total = total.add(new BigDecimal(text(product, "productPrice")).multiply(new BigDecimal(text(product, "productCount"))));
		}
		return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * The seed orders are dated relative to the day the stand-in starts (orderDaysAgo, orderClock
	 * HH:mm:ss), so the statistics of the last days keep showing them; this gives each its orderTime.
	 */
	static void dateSeedOrders(JsonObject state) {
		for (JsonElement element : state.getAsJsonArray("orders")) {
			JsonObject order = element.getAsJsonObject();
			if (order.has("orderDaysAgo")) {
				String[] clock = text(order, "orderClock").split(":");
				Calendar time = startOfToday();
				time.add(Calendar.DAY_OF_MONTH, -order.remove("orderDaysAgo").getAsInt());
				time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clock[0]));
				time.set(Calendar.MINUTE, Integer.parseInt(clock[1]));
				time.set(Calendar.SECOND, Integer.parseInt(clock[2]));
				order.remove("orderClock");
				order.addProperty("orderTime", String.valueOf(time.getTimeInMillis() / 1000));
			}
		}
	}

	/** orderTime is in seconds */
	private static long placedAt(JsonObject order) {
		return Long.parseLong(text(order, "orderTime")) * 1000L;
	}

	private static Calendar startOfToday() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
