// The project's stand-in back end: the routes for takeout orders, goods and categories, statistics (issue 12).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.mindrot.jbcrypt.BCrypt;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * State: "takeoutOrders" (status new, accepted, delivering, finished, rejected or cancelled; pay_time in
 * unix seconds; goods lines with price and number), "goodsCategories" and "goods" (one entry per goods
 * size), each tied to a store_id. Every call must carry a token and a timestamp signed as the app signs
 * it: BCrypt of a placeholder secret plus the timestamp (utils/BCryptTask, ui/manager/OrderListFragment).
 */
class TakeoutRoutes {
	private static final String[] SIGN_SECRETS = {"YOUR_TOKEN", "YOUR_SIGN_SECRET"};
	private static final List<String> COUNTED = Arrays.asList("accepted", "delivering", "finished");
	private static final String MONEY = "\\d+(\\.\\d{1,2})?";
	private final StandInServer server;

	TakeoutRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("new", "take_out_orders_new", checked(c -> orders(c, "new")));
		server.route("new", "take_out_orders_confirm", checked(c -> orders(c, "accepted", "delivering")));
		server.route("new", "take_out_orders_finish", checked(c -> orders(c, "finished")));
		server.route("new", "take_out_orders_failure", checked(c -> orders(c, "rejected", "cancelled")));
		server.route("new", "take_out_orders_detail", checked(this::orderDetail));
		server.route("new", "take_out_orders_deal", checked(this::dealOrder));
		server.route("new", "take_out_deliver_order", checked(this::deliverOrder));
		server.route("new", "take_out_orders_statistics", checked(this::statistics));
		server.route("new", "take_out_goods_category", checked(this::categories));
		server.route("new", "take_out_goods_category_goods", checked(this::categoryGoods));
		server.route("new", "take_out_goods_all", checked(this::allGoods));
		server.route("new", "take_out_goods_add_category", checked(this::addCategory));
		server.route("new", "take_out_modify_category", checked(this::modifyCategory));
		server.route("new", "take_out_delete_category", checked(this::deleteCategory));
		server.route("new", "take_out_goods_edit", checked(this::goodsDetail));
		server.route("new", "take_out_goods_do_add", checked(c -> saveGoods(c, true)));
		server.route("new", "take_out_goods_do_edit", checked(c -> saveGoods(c, false)));
		server.route("new", "take_out_goods_do_deal", checked(this::dealGoods));
	}

	// ---- orders ----

	JsonObject orders(Call c, String... statuses) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject order : ofStore(array("takeoutOrders"), c)) {
			if (Arrays.asList(statuses).contains(text(order, "status"))) {
				found.add(order);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(text(b, "pay_time")), Long.parseLong(text(a, "pay_time")));
			}
		});
		int page = Math.max(1, Routes.parseInt(c.param("page")));
		int size = Routes.parseInt(c.param("page_size"));
		size = size <= 0 ? 10 : size;
		BigDecimal total = BigDecimal.ZERO;
		JsonArray list = new JsonArray();
		for (int i = 0; i < found.size(); i++) {
			JsonObject order = found.get(i);
			total = total.add(amount(order));
			if (i >= (page - 1) * size && i < page * size) {
				JsonObject row = orderInfo(order);
				row.addProperty("pay_time", format("yyyy-MM-dd HH:mm", text(order, "pay_time")));
				list.add(row);
			}
		}
		JsonObject counts = new JsonObject();
		counts.addProperty("numbers", String.valueOf(found.size()));
		counts.addProperty("amounts", total.setScale(2).toPlainString());
		JsonObject data = new JsonObject();
		data.addProperty("order_number", String.valueOf(found.size()));
		data.add("order_counts", counts);
		data.add("order_list", list);
		return StandInServer.state("10000", "", data);
	}

	JsonObject orderDetail(Call c) {
		JsonObject order = find(array("takeoutOrders"), c, "order_id", c.param("order_id"));
		if (order == null) {
			return StandInServer.state("0", "订单不存在", null);
		}
		JsonObject info = orderInfo(order);
		info.addProperty("pay_status", text(order, "pay_status"));
		JsonArray goods = new JsonArray();
		for (JsonElement element : order.getAsJsonArray("goods")) {
			JsonObject line = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("goods_name", text(line, "goods_name"));
			row.addProperty("size_name", text(line, "size_name"));
			row.addProperty("number", text(line, "number"));
			row.addProperty("price", text(line, "price"));
			goods.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("order_info", info);
		data.add("goods_info", goods);
		return StandInServer.state("10000", "", data);
	}

	/** deal_state Y accepts a new order, N rejects it with a reason */
	JsonObject dealOrder(Call c) {
		JsonObject order = find(array("takeoutOrders"), c, "order_id", c.param("order_id"));
		String deal = c.param("deal_state");
		if (order == null) {
			return StandInServer.state("0", "订单不存在", null);
		}
		if (!"Y".equals(deal) && !"N".equals(deal)) {
			return StandInServer.state("0", "处理结果有误", null);
		}
		String action = "Y".equals(deal) ? "接单" : "拒单";
		if (!"new".equals(text(order, "status"))) {
			return StandInServer.state("0", "订单" + statusName(order) + "，不能" + action, null);
		}
		if ("N".equals(deal)) {
			if (c.param("reason").trim().isEmpty()) {
				return StandInServer.state("0", "请填写拒单原因", null);
			}
			order.addProperty("reason", c.param("reason"));
		}
		order.addProperty("status", "Y".equals(deal) ? "accepted" : "rejected");
		return StandInServer.state("10000", action + "成功", null);
	}

	JsonObject deliverOrder(Call c) {
		JsonObject order = find(array("takeoutOrders"), c, "order_id", c.param("order_id"));
		if (order == null) {
			return StandInServer.state("0", "订单不存在", null);
		}
		if (!"accepted".equals(text(order, "status"))) {
			return StandInServer.state("0", "订单" + statusName(order) + "，不能发货", null);
		}
		order.addProperty("status", "delivering");
		return StandInServer.state("10000", "发货成功", null);
	}

	/** goods sold (most first) and orders per month, over the orders the store has taken */
	JsonObject statistics(Call c) {
		Map<String, JsonObject> goods = new LinkedHashMap<String, JsonObject>();
		Map<String, BigDecimal[]> months = new TreeMap<String, BigDecimal[]>();
		for (JsonObject order : ofStore(array("takeoutOrders"), c)) {
			if (!COUNTED.contains(text(order, "status"))) {
				continue;
			}
			for (JsonElement element : order.getAsJsonArray("goods")) {
				JsonObject line = element.getAsJsonObject();
				JsonObject row = goods.get(text(line, "size_id"));
				if (row == null) {
					row = new JsonObject();
					row.addProperty("goods_name", text(line, "goods_name"));
					row.addProperty("size_id", text(line, "size_id"));
					row.addProperty("takeout_number", "0");
					goods.put(text(line, "size_id"), row);
				}
				int sold = Routes.parseInt(text(row, "takeout_number")) + Routes.parseInt(text(line, "number"));
				row.addProperty("takeout_number", String.valueOf(sold));
			}
			String month = format("yyyy-MM", text(order, "pay_time"));
			BigDecimal[] sums = months.get(month);
			if (sums == null) {
				sums = new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO};
				months.put(month, sums);
			}
			sums[0] = sums[0].add(BigDecimal.ONE);
			sums[1] = sums[1].add(amount(order));
		}
		List<JsonObject> ranked = new ArrayList<JsonObject>(goods.values());
		Collections.sort(ranked, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byNumber = Integer.compare(Routes.parseInt(text(b, "takeout_number")), Routes.parseInt(text(a, "takeout_number")));
				return byNumber != 0 ? byNumber : Integer.compare(Routes.parseInt(text(a, "size_id")), Routes.parseInt(text(b, "size_id")));
			}
		});
		JsonArray goodsInfo = new JsonArray();
		for (JsonObject row : ranked) {
			goodsInfo.add(row);
		}
		JsonArray monthly = new JsonArray();
		for (Map.Entry<String, BigDecimal[]> month : months.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("date", month.getKey());
			row.addProperty("takeout_number", month.getValue()[0].toPlainString());
			row.addProperty("takeout_amount", month.getValue()[1].setScale(2).toPlainString());
			monthly.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("goods_count_info", goodsInfo);
		data.add("monthly_info", monthly);
		return StandInServer.state("10000", "", data);
	}

	// ---- categories ----

	JsonObject categories(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject category : storeCategories(c)) {
			list.add(category.deepCopy());
		}
		return StandInServer.state("10000", "", list);
	}

	JsonObject addCategory(Call c) {
		String name = c.param("category_name").trim();
		String problem = checkCategoryName(c, name, "");
		if (problem != null) {
			return StandInServer.state("0", problem, null);
		}
		int seq = 0;
		for (JsonObject category : storeCategories(c)) {
			seq = Math.max(seq, Routes.parseInt(text(category, "seq")));
		}
		JsonObject category = new JsonObject();
		category.addProperty("cate_id", nextId(array("goodsCategories"), "cate_id"));
		category.addProperty("cate_name", name);
		category.addProperty("merchant_id", c.param("merchant_id"));
		category.addProperty("parent_id", "0");
		category.addProperty("seq", String.valueOf(seq + 1));
		category.addProperty("enabled", "Y");
		category.addProperty("store_id", c.param("store_id"));
		array("goodsCategories").add(category);
		JsonObject data = new JsonObject();
		data.add("category_info", category.deepCopy());
		return StandInServer.state("10000", "添加成功", data);
	}

	JsonObject modifyCategory(Call c) {
		JsonObject category = find(array("goodsCategories"), c, "cate_id", c.param("category_id"));
		if (category == null) {
			return StandInServer.state("0", "分类不存在", null);
		}
		String name = c.param("category_name").trim();
		String problem = checkCategoryName(c, name, text(category, "cate_id"));
		if (problem != null) {
			return StandInServer.state("0", problem, null);
		}
		category.addProperty("cate_name", name);
		return StandInServer.state("10000", "修改成功", new JsonPrimitive("true"));
	}

	/** a category that still holds goods stays */
	JsonObject deleteCategory(Call c) {
		JsonObject category = find(array("goodsCategories"), c, "cate_id", c.param("category_id"));
		if (category == null) {
			return StandInServer.state("0", "分类不存在", null);
		}
		if (!goodsOf(c, text(category, "cate_id"), true).isEmpty()) {
			return StandInServer.state("0", "该分类下还有商品，不能删除", null);
		}
		array("goodsCategories").remove(category);
		return StandInServer.state("10000", "删除成功", new JsonPrimitive("true"));
	}

	// ---- goods ----

	/** type "all" lists the goods off sale too; otherwise only those on sale */
	JsonObject categoryGoods(Call c) {
		JsonObject category = find(array("goodsCategories"), c, "cate_id", c.param("category_id"));
		if (category == null) {
			return StandInServer.state("0", "分类不存在", null);
		}
		JsonArray list = new JsonArray();
		for (JsonObject goods : goodsOf(c, text(category, "cate_id"), "all".equals(c.param("type")))) {
			list.add(goodsItem(goods));
		}
		return StandInServer.state("10000", "", list);
	}

	JsonObject allGoods(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject category : storeCategories(c)) {
			JsonArray goodsList = new JsonArray();
			for (JsonObject goods : goodsOf(c, text(category, "cate_id"), true)) {
				goodsList.add(goodsItem(goods));
			}
			JsonObject row = new JsonObject();
			row.addProperty("category_id", text(category, "cate_id"));
			row.addProperty("category_name", text(category, "cate_name"));
			row.add("goods_list", goodsList);
			list.add(row);
		}
		return StandInServer.state("10000", "", list);
	}

	JsonObject goodsDetail(Call c) {
		JsonObject goods = find(array("goods"), c, "size_id", c.param("size_id"));
		if (goods == null) {
			return StandInServer.state("0", "商品不存在", null);
		}
		JsonObject category = find(array("goodsCategories"), c, "cate_id", text(goods, "category_id"));
		JsonObject goodsInfo = new JsonObject();
		goodsInfo.addProperty("category_id", text(goods, "category_id"));
		goodsInfo.addProperty("category_name", category == null ? "" : text(category, "cate_name"));
		goodsInfo.addProperty("goods_name", text(goods, "goods_name"));
		goodsInfo.addProperty("img_url", text(goods, "img_url"));
		JsonObject sizeInfo = new JsonObject();
		for (String key : new String[] {"size_id", "size_name", "price", "sales_price", "number", "enabled"}) {
			sizeInfo.addProperty(key, text(goods, key));
		}
		JsonArray desc = new JsonArray();
		if (!text(goods, "desc").isEmpty()) {
			JsonObject row = new JsonObject();
			row.addProperty("id", text(goods, "goods_id"));
			row.addProperty("goods_id", text(goods, "goods_id"));
			row.addProperty("desc", text(goods, "desc"));
			desc.add(row);
		}
		JsonArray images = new JsonArray();
		if (!text(goods, "img_url").isEmpty()) {
			JsonObject row = new JsonObject();
			row.addProperty("id", text(goods, "goods_id"));
			row.addProperty("goods_id", text(goods, "goods_id"));
			row.addProperty("img_url", text(goods, "img_url"));
			images.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("goods_info", goodsInfo);
		data.add("size_info", sizeInfo);
		data.add("desc_info", desc);
		data.add("images_info", images);
		return StandInServer.state("10000", "", data);
	}

	JsonObject saveGoods(Call c, boolean add) {
		JsonObject goods = add ? new JsonObject() : find(array("goods"), c, "size_id", c.param("size_id"));
		if (goods == null) {
			return StandInServer.state("0", "商品不存在", null);
		}
		if (find(array("goodsCategories"), c, "cate_id", c.param("category_id")) == null) {
			return StandInServer.state("0", "请选择商品分类", null);
		}
		if (c.param("goods_name").trim().isEmpty() || c.param("size_name").trim().isEmpty()) {
			return StandInServer.state("0", "商品名称和规格不能为空", null);
		}
		if (!c.param("price").matches(MONEY) || !c.param("sales_price").matches(MONEY)) {
			return StandInServer.state("0", "价格格式有误", null);
		}
		if (!c.param("number").matches("\\d+")) {
			return StandInServer.state("0", "库存格式有误", null);
		}
		if (add) {
			goods.addProperty("size_id", nextId(array("goods"), "size_id"));
			goods.addProperty("goods_id", nextId(array("goods"), "goods_id"));
			goods.addProperty("store_id", c.param("store_id"));
			array("goods").add(goods);
		}
		goods.addProperty("category_id", c.param("category_id"));
		goods.addProperty("goods_name", c.param("goods_name").trim());
		goods.addProperty("size_name", c.param("size_name").trim());
		goods.addProperty("price", c.param("price"));
		goods.addProperty("sales_price", c.param("sales_price"));
		goods.addProperty("number", c.param("number"));
		goods.addProperty("enabled", "Y".equals(c.param("enabled")) ? "Y" : "N");
		goods.addProperty("img_url", c.param("images"));
		goods.addProperty("desc", c.param("desc"));
		JsonObject data = new JsonObject();
		data.addProperty("size_id", text(goods, "size_id"));
		return StandInServer.state("10000", "保存成功", data);
	}

	/** puts goods on sale (enabled Y) or takes them off (N) */
	JsonObject dealGoods(Call c) {
		JsonObject goods = find(array("goods"), c, "size_id", c.param("size_id"));
		String enabled = c.param("enabled");
		if (goods == null) {
			return StandInServer.state("0", "商品不存在", null);
		}
		if (!"Y".equals(enabled) && !"N".equals(enabled)) {
			return StandInServer.state("0", "上下架状态有误", null);
		}
		goods.addProperty("enabled", enabled);
		return StandInServer.state("10000", "Y".equals(enabled) ? "已上架" : "已下架", null);
	}

	// ---- helpers ----

	/** the handler behind refuse(): a call it refuses gets its answer, the others go on to the handler */
	private StandInServer.Handler checked(StandInServer.Handler handler) {
		return c -> {
			JsonObject refused = refuse(c);
			return refused != null ? refused : handler.handle(c);
		};
	}

	/** the answer refusing the call, or null: a session token, a good sign and a known store are needed */
	private JsonObject refuse(Call c) {
		if (c.param("token").isEmpty()) {
			return StandInServer.state("10001", "登录已失效，请重新登陆。", null);
		}
		if (!signed(c.param("timestamp"), c.param("sign"))) {
			return StandInServer.state("10002", "签名错误", null);
		}
		if (Routes.findBy(array("stores"), "store_id", c.param("store_id")) == null) {
			return StandInServer.state("0", "门店不存在", null);
		}
		return null;
	}

	private static boolean signed(String timestamp, String sign) {
		if (timestamp.isEmpty() || sign.isEmpty()) {
			return false;
		}
		for (String secret : SIGN_SECRETS) {
			try {
				if (BCrypt.checkpw(secret + timestamp, sign)) {
					return true;
				}
			} catch (RuntimeException e) {
				return false;
			}
		}
		return false;
	}

	private String checkCategoryName(Call c, String name, String ownId) {
		if (name.isEmpty()) {
			return "分类名称不能为空";
		}
		for (JsonObject category : storeCategories(c)) {
			if (name.equals(text(category, "cate_name")) && !ownId.equals(text(category, "cate_id"))) {
				return "分类名称已存在";
			}
		}
		return null;
	}

	/** the store's categories in their order (seq) */
	private List<JsonObject> storeCategories(Call c) {
		List<JsonObject> list = ofStore(array("goodsCategories"), c);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.compare(Routes.parseInt(text(a, "seq")), Routes.parseInt(text(b, "seq")));
			}
		});
		return list;
	}

	private List<JsonObject> goodsOf(Call c, String categoryId, boolean offSaleToo) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject goods : ofStore(array("goods"), c)) {
			if (categoryId.equals(text(goods, "category_id")) && (offSaleToo || "Y".equals(text(goods, "enabled")))) {
				list.add(goods);
			}
		}
		return list;
	}

	private static JsonObject goodsItem(JsonObject goods) {
		JsonObject item = new JsonObject();
		for (String key : new String[] {"category_id", "goods_name", "size_id", "size_name", "price", "img_url", "enabled"}) {
			item.addProperty(key, text(goods, key));
		}
		return item;
	}

	private JsonObject orderInfo(JsonObject order) {
		JsonObject info = new JsonObject();
		for (String key : new String[] {"order_id", "order_no", "status", "address", "contact_name", "phone_number", "hope_time", "pay_time", "payment_name"}) {
			info.addProperty(key, text(order, key));
		}
		info.addProperty("amount", amount(order).setScale(2).toPlainString());
		return info;
	}

	private static BigDecimal amount(JsonObject order) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement element : order.getAsJsonArray("goods")) {
			JsonObject line = element.getAsJsonObject();
			sum = sum.add(new BigDecimal(text(line, "price")).multiply(new BigDecimal(text(line, "number"))));
		}
		return sum;
	}

	private static String statusName(JsonObject order) {
		String[] names = {"new", "未接单", "accepted", "已接单", "delivering", "配送中", "finished", "已完成", "rejected", "已拒单", "cancelled", "已取消"};
		for (int i = 0; i < names.length; i += 2) {
			if (names[i].equals(text(order, "status"))) {
				return names[i + 1];
			}
		}
		return text(order, "status");
	}

	/** unix seconds shown in the store's time zone */
	private static String format(String pattern, String seconds) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new Date(Long.parseLong(seconds) * 1000));
	}

	private JsonArray array(String key) {
		return server.state().getAsJsonArray(key);
	}

	/** the entries of the calling store */
	private static List<JsonObject> ofStore(JsonArray array, Call c) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			JsonObject entry = element.getAsJsonObject();
			if (c.param("store_id").equals(text(entry, "store_id"))) {
				list.add(entry);
			}
		}
		return list;
	}

	/** the calling store's entry whose key has the value, or null */
	private static JsonObject find(JsonArray array, Call c, String key, String value) {
		for (JsonObject entry : ofStore(array, c)) {
			if (text(entry, key).equals(value)) {
				return entry;
			}
		}
		return null;
	}

	private static String nextId(JsonArray array, String key) {
		int max = 0;
		for (JsonElement element : array) {
			max = Math.max(max, Routes.parseInt(text(element.getAsJsonObject(), key)));
		}
		return String.valueOf(max + 1);
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
