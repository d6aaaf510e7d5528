// The project's stand-in back end: the routes for promotion centre, commission, performance, rankings (issue 13).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Promotions are assigned to stores; a promotion order ("commissions") belongs to a store and, when a
 * staff member's QR code brought it, to that staff number. Its kind is 1 first order, 2 repurchase,
 * 3 hot item; it is settled (paid) or not yet (paying); a refunded order earns nothing. Its commission
 * is the promotion's fixed commission per piece (type "1") or its rate of the order amount (type "0").
 * Dates in the data are days before today, so the figures always fall in the current weeks.
 */
class PromoteRoutes {
	private static final String OK = "00";
	private static final String BAD = "01";
	private final StandInServer server;

	PromoteRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("gateway", "java_promote_liat", this::promoteList);
		server.route("gateway", "java_promote_detail", this::promoteDetail);
		server.route("gateway", "java_promote_detail_share", this::promoteShare);
		server.route("gateway", "java_profit_current_month", this::currentMonth);
		server.route("gateway", "java_commission_detail", this::commissionDetail);
		server.route("gateway", "java_commission_history", this::commissionHistory);
		server.route("gateway", "java_commission_description", this::commissionDescription);
		server.route("gateway", "java_commission_achievement", this::achievement);
		server.route("gateway", "java_commission_order_detail", this::orderDetail);
		server.route("gateway", "java_commission_getAchievRank", this::achievementRank);
	}

	private JsonObject state() {
		return server.state();
	}

	// ---- promotions ----

	JsonObject promoteList(Call c) {
		JsonObject store = store(c);
		if (store == null) {
			return StandInServer.code(BAD, "门店不存在", null);
		}
		JsonObject staff = null;
		if ("1".equals(c.param("identity"))) {
			staff = staff(store, c.param("staffId"));
			if (staff == null) {
				return StandInServer.code(BAD, "店员不存在", null);
			}
		}
		String storeId = text(store, "store_id");
		final List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement element : state().getAsJsonArray("promotions")) {
			JsonObject promotion = element.getAsJsonObject();
			JsonObject assignment = Routes.findBy(promotion.getAsJsonArray("stores"), "storeId", storeId);
			if (assignment == null) {
				continue;
			}
			JsonObject item = summary(promotion);
			item.addProperty("assignTime", day(assignment.get("assignedDaysAgo").getAsInt(), "08:00:00"));
			item.addProperty("shareCount", String.valueOf(shareCount(promotion, storeId, staff == null ? null : text(staff, "staff_no"))));
			item.addProperty("clickCount", String.valueOf(assignment.get("clicks").getAsInt()));
			items.add(item);
		}
		Collections.sort(items, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return text(b, "assignTime").compareTo(text(a, "assignTime"));
			}
		});
		return StandInServer.code(OK, "成功", page(c, items));
	}

	JsonObject promoteDetail(Call c) throws Exception {
		JsonObject store = store(c);
		if (store == null) {
			return StandInServer.code(BAD, "门店不存在", null);
		}
		String staffNo = "";
		if ("1".equals(c.param("identity"))) {
			JsonObject staff = staff(store, c.param("staffId"));
			if (staff == null) {
				return StandInServer.code(BAD, "店员不存在", null);
			}
			staffNo = text(staff, "staff_no");
		}
		JsonObject promotion = Routes.findBy(state().getAsJsonArray("promotions"), "activityCode", c.param("activityCode"));
		if (promotion == null || Routes.findBy(promotion.getAsJsonArray("stores"), "storeId", text(store, "store_id")) == null) {
			return StandInServer.code(BAD, "活动不存在", null);
		}
		JsonObject detail = summary(promotion);
		detail.remove("commissionAmount");
		detail.remove("salePrice");
		String qrcodeNo = text(promotion, "activityCode") + "." + text(store, "store_id") + "." + staffNo;
		detail.addProperty("qrcodeNo", qrcodeNo);
		String shareLink = text(promotion, "activityUrl") + "?qrcodeNo=" + qrcodeNo;
		detail.addProperty("qrcodeUrl", server.storeFile(qrPng(shareLink), "qrcode.png"));
		detail.addProperty("shareLink", shareLink);
		detail.addProperty("activityShareIcon", text(promotion, "activityShareIcon"));
		JsonArray goods = new JsonArray();
		for (JsonElement element : promotion.getAsJsonArray("goodsList")) {
			JsonObject item = element.getAsJsonObject().deepCopy();
			item.addProperty("salePriceYuan", yuan(item));
			goods.add(item);
		}
		detail.add("goodsList", goods);
		return StandInServer.code(OK, "成功", detail);
	}

	/** the share link's QR code as a PNG, dark on white, drawn with ZXing core */
	private static byte[] qrPng(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** counts a share of the QR code: activity code, store id and staff number (empty for the store) */
	JsonObject promoteShare(Call c) {
		JsonObject store = store(c);
		String[] parts = c.param("qrcodeNo").split("\\.", -1);
		JsonObject promotion = parts.length == 3 ? Routes.findBy(state().getAsJsonArray("promotions"), "activityCode", parts[0]) : null;
		if (store == null || promotion == null || !parts[1].equals(text(store, "store_id"))
				|| Routes.findBy(promotion.getAsJsonArray("stores"), "storeId", parts[1]) == null
				|| (!parts[2].isEmpty() && staff(store, parts[2]) == null)) {
			return StandInServer.code(BAD, "二维码不存在", null);
		}
		JsonObject share = new JsonObject();
		share.addProperty("storeId", parts[1]);
		share.addProperty("staffNo", parts[2]);
		share.addProperty("daysAgo", 0);
		promotion.getAsJsonArray("shares").add(share);
		return StandInServer.code(OK, "成功", null);
	}

	// ---- commission income ----

	JsonObject currentMonth(Call c) {
		JsonObject store = store(c);
		if (store == null) {
			return StandInServer.code(BAD, "门店不存在", null);
		}
		String month = month(0);
		String yesterday = day(1, "00:00:00").substring(0, 10);
		BigDecimal[] paid = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		BigDecimal[] paying = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		int[] paidCount = new int[3];
		int[] payingCount = new int[3];
		int yesterdayCards = 0;
		int monthCards = 0;
		for (JsonObject order : orders(store, null)) {
			String time = time(order);
			if (!time.startsWith(month) || refunded(order)) {
				continue;
			}
			int kind = kind(order) - 1;
			if (order.get("settled").getAsBoolean()) {
				paid[kind] = paid[kind].add(commission(order));
				paidCount[kind]++;
			} else {
				paying[kind] = paying[kind].add(commission(order));
				payingCount[kind]++;
			}
			// a member's first order is the one that opens a member card
			if (kind == 0) {
				monthCards++;
				if (time.startsWith(yesterday)) {
					yesterdayCards++;
				}
			}
		}
		String[] names = {"firstOrder", "timesOrder", "bestSelling"};
		JsonObject data = new JsonObject();
		data.addProperty("storeId", text(store, "full_store_no"));
		data.addProperty("paidAmount", money(paid[0].add(paid[1]).add(paid[2])));
		data.addProperty("payingAmount", money(paying[0].add(paying[1]).add(paying[2])));
		for (int i = 0; i < 3; i++) {
			data.addProperty(names[i] + "PaidAmount", money(paid[i]));
			data.addProperty(names[i] + "PaidCount", String.valueOf(paidCount[i]));
			data.addProperty(names[i] + "PayingAmount", money(paying[i]));
			data.addProperty(names[i] + "PayingCount", String.valueOf(payingCount[i]));
		}
		data.addProperty("yesterdayCardNum", yesterdayCards);
		data.addProperty("yesterdMonCardNum", monthCards);
		return StandInServer.code(OK, "成功", data);
	}

	/** types 1-3: settled first order, repurchase, hot item; 4-6: the same not yet settled; in queryDate's month */
	JsonObject commissionDetail(Call c) {
		JsonObject store = store(c);
		int type = Routes.parseInt(c.param("type"));
		String month = c.param("queryDate").length() >= 7 ? c.param("queryDate").substring(0, 7) : "";
		if (store == null || type < 1 || type > 6 || month.isEmpty()) {
			return StandInServer.code(BAD, store == null ? "门店不存在" : "参数错误", null);
		}
		boolean settled = type <= 3;
		int kind = settled ? type : type - 3;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject order : newestFirst(orders(store, null))) {
			if (kind(order) == kind && order.get("settled").getAsBoolean() == settled && time(order).startsWith(month)) {
				rows.add(commissionRow(order));
			}
		}
		return StandInServer.code(OK, "成功", page(c, rows));
	}

	/** the settled commission of each month before queryDate's month, newest first */
	JsonObject commissionHistory(Call c) {
		JsonObject store = store(c);
		String month = c.param("queryDate").length() >= 7 ? c.param("queryDate").substring(0, 7) : "";
		if (store == null || month.isEmpty()) {
			return StandInServer.code(BAD, store == null ? "门店不存在" : "参数错误", null);
		}
		Map<String, List<JsonObject>> byMonth = new TreeMap<String, List<JsonObject>>(Collections.<String>reverseOrder());
		for (JsonObject order : orders(store, null)) {
			String orderMonth = time(order).substring(0, 7);
			if (orderMonth.compareTo(month) >= 0) {
				continue;
			}
			if (!byMonth.containsKey(orderMonth)) {
				byMonth.put(orderMonth, new ArrayList<JsonObject>());
			}
			if (order.get("settled").getAsBoolean() && !refunded(order)) {
				byMonth.get(orderMonth).add(order);
			}
		}
		String[] names = {"firstOrder", "timesOrder", "bestSelling"};
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, List<JsonObject>> entry : byMonth.entrySet()) {
			BigDecimal[] amounts = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
			int[] counts = new int[3];
			for (JsonObject order : entry.getValue()) {
				amounts[kind(order) - 1] = amounts[kind(order) - 1].add(commission(order));
				counts[kind(order) - 1]++;
			}
			JsonObject detail = new JsonObject();
			for (int i = 0; i < 3; i++) {
				detail.addProperty(names[i] + "PaidAmount", money(amounts[i]));
				detail.addProperty(names[i] + "PaidCount", String.valueOf(counts[i]));
			}
			JsonObject row = new JsonObject();
			row.addProperty("date", entry.getKey());
			row.addProperty("paidAmount", money(amounts[0].add(amounts[1]).add(amounts[2])));
			row.add("detail", detail);
			rows.add(row);
		}
		return StandInServer.code(OK, "成功", page(c, rows));
	}

	JsonObject commissionDescription(Call c) {
		if (store(c) == null) {
			return StandInServer.code(BAD, "门店不存在", null);
		}
		JsonObject content = new JsonObject();
		content.addProperty("descriptions", text(state(), "commissionDescription"));
		return StandInServer.code(OK, "成功", content);
	}

	// ---- performance and rankings ----

	/** the sales a staff member (identity "1") or the store brought through promotions */
	JsonObject achievement(Call c) {
		JsonObject store = store(c);
		if (store == null) {
			return StandInServer.code(BAD, "门店不存在", null);
		}
		String staffNo = null;
		if ("1".equals(c.param("identity"))) {
			JsonObject staff = staff(store, c.param("staffId"));
			if (staff == null) {
				return StandInServer.code(BAD, "店员不存在", null);
			}
			staffNo = text(staff, "staff_no");
		}
		String month = month(0);
		int monthNum = 0;
		int totalNum = 0;
		BigDecimal monthAmount = BigDecimal.ZERO;
		BigDecimal totalAmount = BigDecimal.ZERO;
		int[] kinds = new int[3];
		for (JsonObject order : orders(store, staffNo)) {
			if (refunded(order)) {
				continue;
			}
			totalNum++;
			totalAmount = totalAmount.add(orderAmount(order));
			kinds[kind(order) - 1]++;
			if (time(order).startsWith(month)) {
				monthNum++;
				monthAmount = monthAmount.add(orderAmount(order));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("monthNum", String.valueOf(monthNum));
		data.addProperty("monthAmount", money(monthAmount));
		data.addProperty("totalNum", String.valueOf(totalNum));
		data.addProperty("totalAmount", money(totalAmount));
		data.addProperty("firstOrderPaidCount", String.valueOf(kinds[0]));
		data.addProperty("timesOrderPaidCount", String.valueOf(kinds[1]));
		data.addProperty("burstingOrderPaidCount", String.valueOf(kinds[2]));
		return StandInServer.code(OK, "成功", data);
	}

	/** the orders of one kind (type 1-3) a staff member (identity "1") or the store brought, newest first */
	JsonObject orderDetail(Call c) {
		JsonObject store = store(c);
		int type = Routes.parseInt(c.param("type"));
		if (store == null || type < 1 || type > 3) {
			return StandInServer.code(BAD, store == null ? "门店不存在" : "参数错误", null);
		}
		String staffNo = null;
		if ("1".equals(c.param("identity"))) {
			JsonObject staff = staff(store, c.param("staffId"));
			if (staff == null) {
				return StandInServer.code(BAD, "店员不存在", null);
			}
			staffNo = text(staff, "staff_no");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject order : newestFirst(orders(store, staffNo))) {
			if (kind(order) == type) {
				rows.add(commissionRow(order));
			}
		}
		return StandInServer.code(OK, "成功", page(c, rows));
	}

	/** the store's staff ranked by the orders they brought: timeMark 1 this month, 0 in all; typeMark 0 by count, 1 by amount */
	JsonObject achievementRank(Call c) {
		JsonObject store = store(c);
		String timeMark = c.param("timeMark");
		final String typeMark = c.param("typeMark");
		if (store == null || !("0".equals(timeMark) || "1".equals(timeMark)) || !("0".equals(typeMark) || "1".equals(typeMark))) {
			return StandInServer.code(BAD, store == null ? "门店不存在" : "参数错误", null);
		}
		String month = month(0);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement element : state().getAsJsonArray("staff")) {
			JsonObject staff = element.getAsJsonObject();
			if (!text(staff, "store_no").equals(text(store, "store_no"))) {
				continue;
			}
			BigDecimal[] amounts = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
			int[] counts = new int[3];
			for (JsonObject order : orders(store, text(staff, "staff_no"))) {
				if (refunded(order) || ("1".equals(timeMark) && !time(order).startsWith(month))) {
					continue;
				}
				amounts[kind(order) - 1] = amounts[kind(order) - 1].add(orderAmount(order));
				counts[kind(order) - 1]++;
			}
			JsonObject row = new JsonObject();
			row.addProperty("staffId", text(staff, "staff_id"));
			row.addProperty("jobNumber", text(staff, "staff_no"));
			row.addProperty("staffName", text(staff, "staff_name"));
			row.addProperty("identity", "1");
			row.addProperty("count", String.valueOf(counts[0] + counts[1] + counts[2]));
			row.addProperty("amount", money(amounts[0].add(amounts[1]).add(amounts[2])));
			row.addProperty("firstOrderCount", String.valueOf(counts[0]));
			row.addProperty("firstOrderAmount", money(amounts[0]));
			row.addProperty("timesOrderCount", String.valueOf(counts[1]));
			row.addProperty("timesOrderAmount", money(amounts[1]));
			row.addProperty("bestSellingCount", String.valueOf(counts[2]));
			row.addProperty("bestSellingAmount", money(amounts[2]));
			rows.add(row);
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byCount = Integer.compare(Routes.parseInt(text(b, "count")), Routes.parseInt(text(a, "count")));
				int byAmount = new BigDecimal(text(b, "amount")).compareTo(new BigDecimal(text(a, "amount")));
				int first = "0".equals(typeMark) ? byCount : byAmount;
				int second = "0".equals(typeMark) ? byAmount : byCount;
				return first != 0 ? first : second != 0 ? second : text(a, "jobNumber").compareTo(text(b, "jobNumber"));
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject row : rows) {
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("storeId", text(store, "store_id"));
		data.add("list", list);
		return StandInServer.code(OK, "成功", data);
	}

	// ---- helpers ----

	/** the store named by storeId: its id, number or full number (the screens send each) */
	private JsonObject store(Call c) {
		String id = c.param("storeId");
		JsonArray stores = state().getAsJsonArray("stores");
		if (id.isEmpty()) {
			return null;
		}
		JsonObject store = Routes.findBy(stores, "store_id", id);
		if (store == null) {
			store = Routes.findBy(stores, "store_no", id);
		}
		return store != null ? store : Routes.findBy(stores, "full_store_no", id);
	}

	/** the store's staff member with this id or staff number, or null */
	private JsonObject staff(JsonObject store, String id) {
		for (JsonElement element : state().getAsJsonArray("staff")) {
			JsonObject staff = element.getAsJsonObject();
			if (text(staff, "store_no").equals(text(store, "store_no")) && !id.isEmpty()
					&& (id.equals(text(staff, "staff_id")) || id.equals(text(staff, "staff_no")))) {
				return staff;
			}
		}
		return null;
	}

	/** the store's promotion orders, only one staff member's when staffNo is given */
	private List<JsonObject> orders(JsonObject store, String staffNo) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonElement element : state().getAsJsonArray("commissions")) {
			JsonObject order = element.getAsJsonObject();
			if (text(order, "storeId").equals(text(store, "store_id")) && (staffNo == null || staffNo.equals(text(order, "staffNo")))) {
				orders.add(order);
			}
		}
		return orders;
	}

	private List<JsonObject> newestFirst(List<JsonObject> orders) {
		Collections.sort(orders, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return time(b).compareTo(time(a));
			}
		});
		return orders;
	}

	private JsonObject commissionRow(JsonObject order) {
		JsonObject promotion = promotion(order);
		JsonObject row = new JsonObject();
		row.addProperty("time", time(order));
		row.addProperty("memberName", text(order, "memberName"));
		row.addProperty("orderAmount", money(orderAmount(order)));
		row.addProperty("amount", money(commission(order)));
		row.addProperty("orderStatus", refunded(order) ? "已退款" : order.get("settled").getAsBoolean() ? "已结算" : "待结算");
		row.addProperty("refundFlag", refunded(order) ? "1" : "0");
		JsonArray goods = new JsonArray();
		for (JsonElement element : order.getAsJsonArray("goods")) {
			JsonObject line = element.getAsJsonObject();
			JsonObject item = Routes.findBy(promotion.getAsJsonArray("goodsList"), "goodsCode", text(line, "goodsCode"));
			JsonObject good = new JsonObject();
			good.addProperty("goodsName", text(item, "goodsName"));
			good.addProperty("goodsPrice", yuan(item));
			good.addProperty("goodsAmount", String.valueOf(line.get("goodsAmount").getAsInt()));
			good.addProperty("goodsImg", text(promotion, "activityImage"));
			goods.add(good);
		}
		row.add("goodsList", goods);
		return row;
	}

	/** the list fields of a promotion, its end flag worked out from its end time */
	private JsonObject summary(JsonObject promotion) {
		JsonObject item = new JsonObject();
		for (String key : new String[]{"activityCode", "activityName", "activityType", "startTime", "endTime", "activityUrl", "activityImage"}) {
			item.addProperty(key, text(promotion, key));
		}
		JsonObject first = promotion.getAsJsonArray("goodsList").get(0).getAsJsonObject();
		item.addProperty("salePrice", yuan(first));
		item.addProperty("commissionAmount", text(promotion, "commissionAmount"));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		item.addProperty("activityEndFlag", text(promotion, "endTime").compareTo(now) < 0 ? "1" : "0");
		return item;
	}

	private int shareCount(JsonObject promotion, String storeId, String staffNo) {
		int count = 0;
		for (JsonElement element : promotion.getAsJsonArray("shares")) {
			JsonObject share = element.getAsJsonObject();
			if (text(share, "storeId").equals(storeId) && (staffNo == null || staffNo.equals(text(share, "staffNo")))) {
				count++;
			}
		}
		return count;
	}

	private JsonObject promotion(JsonObject order) {
		return Routes.findBy(state().getAsJsonArray("promotions"), "activityCode", text(order, "activityCode"));
	}

	private BigDecimal orderAmount(JsonObject order) {
		JsonObject promotion = promotion(order);
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement element : order.getAsJsonArray("goods")) {
			JsonObject line = element.getAsJsonObject();
			JsonObject item = Routes.findBy(promotion.getAsJsonArray("goodsList"), "goodsCode", text(line, "goodsCode"));
			total = total.add(new BigDecimal(yuan(item)).multiply(new BigDecimal(line.get("goodsAmount").getAsInt())));
		}
		return total;
	}

	/** type "1": the fixed commission per piece; type "0": the rate (percent) of the order amount */
	private BigDecimal commission(JsonObject order) {
		JsonObject promotion = promotion(order);
		if ("1".equals(text(promotion, "activityType"))) {
			int pieces = 0;
			for (JsonElement element : order.getAsJsonArray("goods")) {
				pieces += element.getAsJsonObject().get("goodsAmount").getAsInt();
			}
			return new BigDecimal(text(promotion, "commissionAmount")).multiply(new BigDecimal(pieces));
		}
		return orderAmount(order).multiply(new BigDecimal(text(promotion, "commissionRate"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
	}

	private static boolean refunded(JsonObject order) {
		return "1".equals(text(order, "refundFlag"));
	}

	private static int kind(JsonObject order) {
		return Routes.parseInt(text(order, "kind"));
	}

	private static String time(JsonObject order) {
		return day(order.get("daysAgo").getAsInt(), text(order, "clock"));
	}

	/** the date daysAgo days before today, at the clock time, as "yyyy-MM-dd HH:mm:ss" */
	private static String day(int daysAgo, String clock) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " " + clock;
	}

	/** "yyyy-MM" of the month monthsAgo months before this one */
	private static String month(int monthsAgo) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -monthsAgo);
		return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
	}

	/** the goods' sale price, kept in fen, in yuan */
	private static String yuan(JsonObject goods) {
		return money(new BigDecimal(text(goods, "salePrice")).movePointLeft(2));
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** pageNum (from 1) and pageSize (12 when absent) of the rows, with the total count */
	private static JsonObject page(Call c, List<JsonObject> rows) {
		int pageNum = Math.max(1, Routes.parseInt(c.param("pageNum")));
		int pageSize = Routes.parseInt(c.param("pageSize"));
		if (pageSize <= 0) {
			pageSize = 12;
		}
		JsonArray list = new JsonArray();
		for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
			list.add(rows.get(i));
		}
		JsonObject page = new JsonObject();
		page.addProperty("pageNum", String.valueOf(pageNum));
		page.addProperty("pageSize", String.valueOf(pageSize));
		page.addProperty("count", String.valueOf(rows.size()));
		page.add("list", list);
		return page;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
