// The project's stand-in back end: the routes for home dashboard, store QR, web pages, scan, push (issue 6).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Serves these routes from the JSON state that server.state() returns. The old-API handlers first
 * look up an account through the sid and storeId headers, and answer result "1" when there is
 * none. agreed() adds the account id to home.agreed only once, and later home() calls read that
 * list back as is_read. storeCode() answers in the envelope shape. The h5 handlers wrap fixed text
 * and fields of a looked-up store in an object that holds a single html string. performance()
 * shows its report only when the MD5 sign matches, the token has a session and the store exists.
 */
class HomeRoutes {
	private final StandInServer server;

	HomeRoutes(StandInServer server) {
		this.server = server;
	}

	void register() {
		server.route("main", "home", this::home);
		server.route("main", "rules", this::rules);
		server.route("main", "agreed", this::agreed);
		server.route("gateway", "java_store_code", this::storeCode);
		server.route("h5", "customer_service", this::customerService);
		server.route("h5", "h5_store_data", this::storeData);
		server.route("h5", "h5_store_data_pad", this::storeData);
		server.route("h5", "performance", this::performance);
		server.route("h5", "SSOLogin.aspx", this::ssoLogin);
		server.route("h5", "member", this::member);
		server.route("h5", "payment_agreement", this::paymentAgreement);
	}

	private JsonObject state() {
		return server.state();
	}

	private JsonObject home() {
		return state().getAsJsonObject("home");
	}

	// ---- old API: the session is the sid header, the store the storeId header ----

	/** the account of the request's store, or null when there is no session or no such store */
	private JsonObject account(Call c) {
		if (c.header("sid").isEmpty()) {
			return null;
		}
		String storeId = c.header("storeId");
		for (JsonElement element : state().getAsJsonArray("accounts")) {
			JsonObject account = element.getAsJsonObject();
			if (account.has("store_ids") && account.getAsJsonArray("store_ids").contains(new JsonPrimitive(storeId))) {
				return account;
			}
		}
		return null;
	}

	private static JsonObject expired() {
		return StandInServer.result("1", "登录已失效，请重新登陆。");
	}

	JsonObject home(Call c) {
		JsonObject account = account(c);
		if (account == null) {
			return expired();
		}
		String storeId = c.header("storeId");
		int pending = 0;
		for (JsonElement element : state().getAsJsonArray("orders")) {
			JsonObject order = element.getAsJsonObject();
			if (order.has("store_id") && storeId.equals(order.get("store_id").getAsString())
					&& order.has("orderState") && "1".equals(order.get("orderState").getAsString())) {
				pending++;
			}
		}
		JsonElement limit = state().getAsJsonObject("groupMessages").getAsJsonObject("monthlyLimits").get(storeId);
		boolean read = home().getAsJsonArray("agreed").contains(account.get("account_id"));
		JsonObject answer = StandInServer.result("0", "");
		answer.addProperty("orders", String.valueOf(pending));
		answer.addProperty("limitMsgCount", limit == null ? "0" : limit.getAsString());
		answer.addProperty("sendMsgCount", String.valueOf(new MemberRoutes(server).sentThisMonth(storeId)));
		answer.addProperty("customer_service", StandInServer.BASE + "/h5/customer_service");
		answer.addProperty("performance_service", StandInServer.BASE + "/h5/performance");
		answer.addProperty("is_read", read ? "1" : "0");
		return answer;
	}

	JsonObject rules(Call c) {
		if (account(c) == null) {
			return expired();
		}
		JsonObject answer = StandInServer.result("0", "");
		answer.addProperty("content", home().get("rules").getAsString());
		return answer;
	}

	JsonObject agreed(Call c) {
		JsonObject account = account(c);
		if (account == null) {
			return expired();
		}
		JsonArray agreed = home().getAsJsonArray("agreed");
		if (!agreed.contains(account.get("account_id"))) {
			agreed.add(account.get("account_id"));
		}
		return StandInServer.result("0", "");
	}

	// ---- envelope ----

	/** own money from the balances; the credit counts (isExpired) once its effective time has come */
	JsonObject storeCode(Call c) {
		JsonObject store = Routes.findBy(state().getAsJsonArray("stores"), "full_store_no", c.param("storeId"));
		if (store == null) {
			return StandInServer.code("01", "门店不存在", null);
		}
		JsonObject content = new JsonObject();
		content.addProperty("qrcodeNo", store.get("store_no").getAsString());
		content.addProperty("qrcodeContent", StandInServer.BASE + "/h5/member?store_no=" + store.get("store_no").getAsString());
		return StandInServer.code("00", "", content);
	}

	// ---- h5 pages (GET) ----

	private static JsonObject page(String title, String body) {
		JsonObject page = new JsonObject();
		page.addProperty("html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>");
		return page;
	}

	private JsonObject storeById(Call c) {
		return Routes.findBy(state().getAsJsonArray("stores"), "store_id", c.param("store_id"));
	}

	JsonObject customerService(Call c) {
		JsonObject store = storeById(c);
		if (store == null) {
			return page("客服", "<p>门店不存在</p>");
		}
		return page("客服", "<p>" + store.get("store_name").getAsString() + "，您好！客服电话：" + store.get("phone").getAsString() + "</p>");
	}

	JsonObject storeData(Call c) {
		JsonObject store = storeById(c);
		if (store == null) {
			return page("门店数据", "<p>门店不存在</p>");
		}
		JsonElement own = state().getAsJsonObject("balances").get(store.get("store_id").getAsString());
		return page("门店数据", "<p>" + store.get("store_name").getAsString() + "（" + store.get("address").getAsString()
				+ "）</p><p>账户余额：" + (own == null ? 0 : own.getAsDouble()) + "元</p>");
	}

	/** checks the sign the app makes: md5 of store_no, timestamp, token and the shared key */
	JsonObject performance(Call c) throws Exception {
		String text = "store_no=" + c.param("store_no") + "&timestamp=" + c.param("timestamp") + "&token=" + c.param("token")
				+ "&key=" + home().get("h5SignKey").getAsString();
		StringBuilder sign = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sign.append(String.format("%02x", b));
		}
		JsonObject store = Routes.findBy(state().getAsJsonArray("stores"), "store_no", c.param("store_no"));
		if (AccountRoutes.session(server, c.param("token")) == null || !sign.toString().equals(c.param("sign")) || store == null) {
			return page("业绩报表", "<p>签名错误</p>");
		}
		return page("业绩报表", "<p>" + store.get("store_name").getAsString() + " 业绩报表</p>");
	}

	/** storeaccount is the Base64 of the account name (a '+' in it arrives as a space) */
	JsonObject ssoLogin(Call c) {
		String name;
		try {
			name = new String(Base64.getDecoder().decode(c.param("storeaccount").replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			name = "";
		}
		if (Routes.findBy(state().getAsJsonArray("accounts"), "account_name", name) == null) {
			return page("现金清算", "<p>账户不存在</p>");
		}
		return page("现金清算", "<p>" + name + "，欢迎使用现金清算</p>");
	}

	JsonObject member(Call c) {
		JsonObject store = Routes.findBy(state().getAsJsonArray("stores"), "store_no", c.param("store_no"));
		if (store == null) {
			return page("会员", "<p>门店不存在</p>");
		}
		return page("会员", "<p>欢迎加入" + store.get("store_name").getAsString() + "会员</p>");
	}

	JsonObject paymentAgreement(Call c) {
		return page("支付协议", home().get("paymentAgreement").getAsString());
	}
}
