// The project's stand-in back end: the routes for store info, map, ranking, comments, star statistics, takeout settings (issue 8).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.mindrot.jbcrypt.BCrypt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class StoreRoutes {
	/** the shared sign secret: the same placeholder the app signs with (utils/BCryptTask.token); no real secret */
	static final String SIGN_SECRET = "YOUR_TOKEN";
	private static final String SESSION_LOST = "登录已失效，请重新登陆。";
	private static final long DAY = 24 * 3600;

	private final StandInServer server;

	StoreRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("new", "store_info", checked(this::storeInfo));
		server.route("new", "updateStoreInfo", checked(this::updateStoreInfo));
		server.route("new", "store_region_ranking", checked(this::regionRanking));
		server.route("main", "commentList", this::commentList);
		server.route("main", "replyContent", this::replyContent);
		server.route("main", "starStatistics", this::starStatistics);
		server.route("new", "take_out_settings", checked(this::takeoutSettings));
		server.route("new", "take_out_do_settings", checked(this::saveTakeoutSettings));
	}

	// ---- new API (token, timestamp + BCrypt sign) ----

	JsonObject storeInfo(Call c) {
		JsonObject store = store(c.param("store_id"));
		if (store == null) {
			return StandInServer.state("0", "门店不存在", null);
		}
		List<JsonObject> comments = comments(store);
		JsonObject location = store.has("location") ? store.getAsJsonObject("location") : new JsonObject();
		JsonObject data = new JsonObject();
		data.addProperty("store_name", text(store, "store_name"));
		data.addProperty("address", text(store, "address"));
		data.addProperty("open_range", text(store, "hours"));
		data.addProperty("tel", text(store, "phone"));
		data.addProperty("coord_x", text(location, "longitude"));
		data.addProperty("coord_y", text(location, "latitude"));
		data.addProperty("score_count", String.valueOf(comments.size()));
		data.addProperty("score_avg", String.valueOf(Math.round(average(comments))));
		data.addProperty("ranking", String.valueOf(ranking(store, "comment_score").indexOf(store) + 1));
		data.addProperty("takeout_support", text(takeout(store), "takeout_support"));
		return StandInServer.state("10000", "", data);
	}

	JsonObject updateStoreInfo(Call c) {
		JsonObject store = store(c.param("store_id"));
		if (store == null) {
			return StandInServer.state("0", "门店不存在", null);
		}
		String hours = c.param("open_range").trim();
		String tel = c.param("tel").trim();
		Double longitude = number(c.param("coord_x"));
		Double latitude = number(c.param("coord_y"));
		if (hours.isEmpty() || tel.isEmpty()) {
			return StandInServer.state("0", "营业时间和联系电话不能为空", null);
		}
		if (longitude == null || latitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
			return StandInServer.state("0", "门店坐标不正确", null);
		}
		store.addProperty("hours", hours);
		store.addProperty("phone", tel);
		JsonObject location = new JsonObject();
		location.addProperty("latitude", latitude);
		location.addProperty("longitude", longitude);
		store.add("location", location);
		return StandInServer.state("10000", "", new JsonPrimitive("true"));
	}

	JsonObject regionRanking(Call c) {
		JsonObject store = store(c.param("store_id"));
		if (store == null) {
			return StandInServer.state("0", "门店不存在", null);
		}
		String order = c.param("order_type");
		if (!order.equals("comment_score") && !order.equals("comment_count")) {
			return StandInServer.state("0", "排序方式不正确", null);
		}
		JsonArray data = new JsonArray();
		for (JsonObject ranked : ranking(store, order)) {
			List<JsonObject> comments = comments(ranked);
			JsonObject row = new JsonObject();
			row.addProperty("store_id", ranked.get("store_id").getAsString());
			row.addProperty("store_name", ranked.get("store_name").getAsString());
			row.addProperty("score_avg", String.format("%.1f", average(comments)));
			row.addProperty("score_count", String.valueOf(comments.size()));
			data.add(row);
		}
		return StandInServer.state("10000", "", data);
	}

	JsonObject takeoutSettings(Call c) {
		JsonObject store = store(c.param("store_id"));
		if (store == null) {
			return StandInServer.state("0", "门店不存在", null);
		}
		return StandInServer.state("10000", "", takeout(store).deepCopy());
	}

	JsonObject saveTakeoutSettings(Call c) {
		JsonObject store = store(c.param("store_id"));
		if (store == null) {
			return StandInServer.state("0", "门店不存在", null);
		}
		String support = c.param("takeout_support");
		Double discount = number(c.param("discount"));
		String range = String.valueOf(Routes.parseInt(c.param("deliver_range")));
		String start = c.param("sale_start_time");
		String end = c.param("sale_end_time");
		if (!support.equals("Y") && !support.equals("N")) {
			return StandInServer.state("0", "外卖开关不正确", null);
		}
		if (discount == null || discount <= 0 || discount > 1) {
			return StandInServer.state("0", "折扣须大于0且不超过1", null);
		}
		String[] amounts = {"deliver_amount", "pack_fee", "deliver_fee"};
		for (String key : amounts) {
			Double amount = number(c.param(key));
			if (amount == null || amount < 0) {
				return StandInServer.state("0", "金额不正确", null);
			}
		}
		if (range.equals("0")) {
			return StandInServer.state("0", "配送范围不正确", null);
		}
		if (!start.matches("([01]\\d|2[0-3]):[0-5]\\d") || !end.matches("([01]\\d|2[0-3]):[0-5]\\d") || start.compareTo(end) >= 0) {
			return StandInServer.state("0", "售卖开始时间须早于结束时间", null);
		}
		JsonObject takeout = takeout(store);
		takeout.addProperty("takeout_support", support);
		takeout.addProperty("discount", c.param("discount"));
		for (String key : amounts) {
			takeout.addProperty(key, c.param(key));
		}
		takeout.addProperty("deliver_range", range);
		takeout.addProperty("sale_start_time", start);
		takeout.addProperty("sale_end_time", end);
		return StandInServer.state("10000", "", new JsonPrimitive("true"));
	}

	// ---- old API (header sid = session, header storeId = the store) ----

	JsonObject commentList(Call c) {
		if (c.header("sid").isEmpty()) {
			return StandInServer.result("10000", SESSION_LOST);
		}
		JsonObject store = store(c.header("storeId"));
		if (store == null) {
			return StandInServer.result("1", "门店不存在");
		}
		List<JsonObject> comments = comments(store);
		int pageNo = Math.max(1, Routes.parseInt(c.param("pageNo")));
		int pageSize = Routes.parseInt(c.param("pageSize"));
		pageSize = pageSize <= 0 ? 10 : pageSize;
		JsonArray list = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(comments.size(), pageNo * pageSize); i++) {
			JsonObject comment = comments.get(i);
			boolean replied = comment.has("reply_content");
			JsonObject row = new JsonObject();
			row.addProperty("commentId", comment.get("comment_id").getAsString());
			row.addProperty("commentTime", comment.get("comment_time").getAsString());
			row.addProperty("content", comment.get("content").getAsString());
			row.addProperty("star", comment.get("star").getAsString());
			row.addProperty("userTel", comment.get("user_tel").getAsString());
			row.addProperty("phone", comment.get("phone").getAsString());
			JsonArray imgs = new JsonArray();
			for (JsonElement name : comment.getAsJsonArray("imgs")) {
				imgs.add(StandInServer.BASE + "/files/" + name.getAsString());
			}
			row.add("imgs", imgs);
			row.addProperty("hasReply", replied ? "1" : "0");
			row.addProperty("replyContent", replied ? comment.get("reply_content").getAsString() : "");
			row.addProperty("replyTime", replied ? comment.get("reply_time").getAsString() : "0");
			list.add(row);
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.addProperty("pageNo", String.valueOf(pageNo));
		answer.addProperty("pageSize", String.valueOf(pageSize));
		answer.addProperty("totalCount", String.valueOf(comments.size()));
		answer.add("list", list);
		return answer;
	}

	JsonObject replyContent(Call c) {
		if (c.header("sid").isEmpty()) {
			return StandInServer.result("10000", SESSION_LOST);
		}
		JsonObject store = store(c.header("storeId"));
		JsonObject comment = Routes.findBy(state().getAsJsonArray("comments"), "comment_id", c.param("commentId"));
		String content = c.param("cotent").trim();
		if (store == null || comment == null || !comment.get("store_id").getAsString().equals(store.get("store_id").getAsString())) {
			return StandInServer.result("1", "评论不存在");
		}
		if (content.isEmpty()) {
			return StandInServer.result("1", "请输入回复内容");
		}
		if (comment.has("reply_content")) {
			return StandInServer.result("1", "该评论已回复");
		}
		comment.addProperty("reply_content", content);
		comment.addProperty("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
		return StandInServer.result("0", "回复成功");
	}

	/** weekStatistics: the last 7 days' comments per star 1..5; yearStatistics: comments per month, the last 12 months */
	JsonObject starStatistics(Call c) {
		if (c.header("sid").isEmpty()) {
			return StandInServer.result("10000", SESSION_LOST);
		}
		JsonObject store = store(c.header("storeId"));
		if (store == null) {
			return StandInServer.result("1", "门店不存在");
		}
		long now = System.currentTimeMillis() / 1000;
		int[] week = new int[5];
		int[] months = new int[12];
		Calendar calendar = Calendar.getInstance();
		int thisMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		for (JsonObject comment : comments(store)) {
			long time = comment.get("comment_time").getAsLong();
			int star = Routes.parseInt(comment.get("star").getAsString());
			if (now - time < 7 * DAY && star >= 1 && star <= 5) {
				week[star - 1]++;
			}
			calendar.setTimeInMillis(time * 1000);
			int age = thisMonth - (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH));
			if (age >= 0 && age < 12) {
				months[11 - age]++;
			}
		}
		JsonArray weekStatistics = new JsonArray();
		for (int count : week) {
			JsonObject row = new JsonObject();
			row.addProperty("count", String.valueOf(count));
			weekStatistics.add(row);
		}
		JsonArray yearStatistics = new JsonArray();
		for (int i = 0; i < 12; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("time", ((thisMonth - 11 + i) % 12 + 1) + "月");
			row.addProperty("count", String.valueOf(months[i]));
			yearStatistics.add(row);
		}
		JsonObject statistics = new JsonObject();
		statistics.add("weekStatistics", weekStatistics);
		statistics.add("yearStatistics", yearStatistics);
		JsonObject answer = StandInServer.result("0", "");
		answer.add("statistics", statistics);
		return answer;
	}

	// ---- helpers ----

	private JsonObject state() {
		return server.state();
	}

	/** the handler behind refuse(): a call it refuses gets its answer, the others go on to the handler */
	private static StandInServer.Handler checked(StandInServer.Handler handler) {
		return c -> {
			JsonObject refused = refuse(c);
			return refused != null ? refused : handler.handle(c);
		};
	}

	/** the new API's answer to a call without a session token or with a sign that does not check; null when it passes */
	private static JsonObject refuse(Call c) {
		if (c.param("token").isEmpty()) {
			return StandInServer.state("0", SESSION_LOST, null);
		}
		if (!signed(c)) {
			return StandInServer.state("0", "签名错误", null);
		}
		return null;
	}

	/** sign = BCrypt(secret + timestamp), as utils/BCryptTask makes it */
	static boolean signed(Call c) {
		String timestamp = c.param("timestamp");
		String sign = c.param("sign");
		if (timestamp.isEmpty() || sign.isEmpty()) {
			return false;
		}
		try {
			return BCrypt.checkpw(SIGN_SECRET + timestamp, sign);
		} catch (RuntimeException e) {
			return false;
		}
	}

	private JsonObject store(String storeId) {
		return Routes.findBy(state().getAsJsonArray("stores"), "store_id", storeId);
	}

	/** the store's comments, newest first; a comment's age in days in the data file becomes its time, counted back from now */
	private List<JsonObject> comments(JsonObject store) {
		String storeId = store.get("store_id").getAsString();
		long now = System.currentTimeMillis() / 1000;
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (JsonElement element : state().getAsJsonArray("comments")) {
			JsonObject comment = element.getAsJsonObject();
			if (!comment.get("store_id").getAsString().equals(storeId)) {
				continue;
			}
			if (comment.has("age_days")) {
				comment.addProperty("comment_time", String.valueOf(now - comment.remove("age_days").getAsLong() * DAY - 3600));
			}
			if (comment.has("reply_age_days")) {
				comment.addProperty("reply_time", String.valueOf(now - comment.remove("reply_age_days").getAsLong() * DAY - 1800));
			}
			comments.add(comment);
		}
		Collections.sort(comments, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get("comment_time").getAsLong(), a.get("comment_time").getAsLong());
			}
		});
		return comments;
	}

	private static double average(List<JsonObject> comments) {
		if (comments.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (JsonObject comment : comments) {
			sum += Routes.parseInt(comment.get("star").getAsString());
		}
		return sum / comments.size();
	}

	/** the stores of the store's region, best first: by average star or by number of comments, the other one breaking ties */
	private List<JsonObject> ranking(JsonObject store, final String order) {
		String region = text(store, "region");
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonElement element : state().getAsJsonArray("stores")) {
			if (text(element.getAsJsonObject(), "region").equals(region)) {
				stores.add(element.getAsJsonObject());
			}
		}
		Collections.sort(stores, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				List<JsonObject> left = comments(a);
				List<JsonObject> right = comments(b);
				int byScore = Double.compare(average(right), average(left));
				int byCount = Integer.compare(right.size(), left.size());
				if (order.equals("comment_count")) {
					return byCount != 0 ? byCount : byScore;
				}
				return byScore != 0 ? byScore : byCount;
			}
		});
		return stores;
	}

	/** the store's takeout settings; a store the data file gives none has takeout off */
	private static JsonObject takeout(JsonObject store) {
		if (!store.has("takeout")) {
			JsonObject takeout = new JsonObject();
			takeout.addProperty("takeout_support", "N");
			String[] empty = {"discount", "deliver_amount", "pack_fee", "deliver_fee", "deliver_range", "sale_start_time", "sale_end_time"};
			for (String key : empty) {
				takeout.addProperty(key, "");
			}
			store.add("takeout", takeout);
		}
		return store.getAsJsonObject("takeout");
	}

	/** the value's text, "" when the key is absent */
	private static String text(JsonObject object, String key) {
		return object.has(key) ? object.get(key).getAsString() : "";
	}

	/** the text as a number, null when it is not one */
	private static Double number(String text) {
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
