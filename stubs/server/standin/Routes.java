// The project's stand-in back end: the routing table and one handler method per route, answering from the live state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Routes {
	private final StandInServer server;

	Routes(StandInServer server) {
		this.server = server;
	}

	/** families: main (old API), dms, new, enc (encrypted new API), activity, sms, gateway (by envelope method) */
	void register() {
		server.route("main", "updateVersion", this::updateVersion);
		server.route("main", "uploadIamge", this::uploadImage);
		new AccountRoutes(server).register();
		new HomeRoutes(server).register();
		new MemberRoutes(server).register();
		new StoreRoutes(server).register();
		new ShopOrderRoutes(server).register();
		new MarketingRoutes(server).register();
		new SmsRoutes(server).register();
		new TakeoutRoutes(server).register();
		new PromoteRoutes(server).register();
		new StaffRoutes(server).register();
	}

	private JsonObject state() {
		return server.state();
	}

	// ---- old API ----

	JsonObject updateVersion(Call c) {
		JsonObject version = state().getAsJsonObject("version");
		String current = c.param("appVersion");
		String newest = version.get("newestVersion").getAsString();
		JsonObject info = new JsonObject();
		info.addProperty("currentVersion", current);
		info.addProperty("newestVersion", newest);
		info.addProperty("isNeedUpdate", compareVersions(newest, current) > 0 ? "1" : "0");
		info.addProperty("updateType", version.get("updateType").getAsString());
		info.addProperty("updateUrl", StandInServer.BASE + "/download/jxmanagerA.apk");
		info.addProperty("updateMessage", version.get("updateMessage").getAsString());
		JsonObject answer = StandInServer.result("0", "");
		answer.add("versionInfo", info);
		return answer;
	}

	JsonObject uploadImage(Call c) {
		if (c.files.isEmpty()) {
			return StandInServer.result("1", "没有上传文件");
		}
		Call.Upload file = c.files.get(0);
		JsonObject answer = StandInServer.result("0", "");
		answer.addProperty("imageUrl", server.storeFile(file.bytes, file.fileName));
		return answer;
	}

	// ---- helpers ----

	/** the first object of the array whose key has the value, or null */
	static JsonObject findBy(JsonArray array, String key, String value) {
		if (array == null) {
			return null;
		}
		for (JsonElement element : array) {
			JsonObject object = element.getAsJsonObject();
			if (object.has(key) && object.get(key).getAsString().equals(value)) {
				return object;
			}
		}
		return null;
	}

	/** compares dotted version numbers part by part ("2.10" > "2.9"); missing or non-numeric parts count as 0 */
	static int compareVersions(String a, String b) {
		String[] left = a.trim().split("\\.");
		String[] right = b.trim().split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			int x = i < left.length ? parseInt(left[i]) : 0;
			int y = i < right.length ? parseInt(right[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/** the leading digits of the text as a number, 0 when there are none */
	static int parseInt(String text) {
		int value = 0;
		for (int i = 0; i < text.length() && Character.isDigit(text.charAt(i)); i++) {
			value = value * 10 + (text.charAt(i) - '0');
		}
		return value;
	}
}
