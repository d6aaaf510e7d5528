// The project's stand-in back end: an HTTP server on 127.0.0.1:18473 speaking the app's request families from data.json state.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
	public static final int PORT = 18473;
	public static final String BASE = "http://127.0.0.1:" + PORT;
	/** system property naming another data file */
	public static final String DATA_PROPERTY = "standin.data";
	private static final String DEFAULT_DATA = "stubs/server/data.json";
	/** the envelope path that is routed by the envelope's method, like the gateway */
	private static final String MULTIPLEXER = "api_activity_manger_housekeepingAdapter";
	private static final String JSON = "application/json; charset=UTF-8";

	private static StandInServer instance;

	public interface Handler {
		JsonObject handle(Call call) throws Exception;
	}

	/** family -> route name -> handler; families: main, dms, new, enc, activity, sms, gateway, h5 (GET pages: {"html"}) */
	private final Map<String, Map<String, Handler>> routes = new HashMap<String, Map<String, Handler>>();
	private final StandInSms sms = new StandInSms();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger fileCounter = new AtomicInteger();
	private final byte[] apk = new byte[4096];
	private final HttpServer server;
	private volatile JsonObject state;

	private StandInServer() throws IOException {
		new SecureRandom().nextBytes(apk);
		new Routes(this).register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** starts the one server of this JVM (or returns it), with its state freshly loaded from data.json */
	public static synchronized StandInServer start() {
		try {
			if (instance == null) {
				StandInServer created = new StandInServer();
				created.reset();
				created.server.start();
				instance = created;
			} else {
				instance.reset();
			}
			return instance;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in back end could not start", e);
		}
	}

	public void stop() {
		synchronized (StandInServer.class) {
			server.stop(0);
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** reloads the state from data.json and forgets SMS codes and uploads */
	public void reset() {
		String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
		try {
			String text = new String(Files.readAllBytes(new File(path).getAbsoluteFile().toPath()), StandardCharsets.UTF_8);
			state = new JsonParser().parse(text).getAsJsonObject();
			ShopOrderRoutes.dateSeedOrders(state);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in back end cannot read " + path, e);
		}
		sms.clear();
		files.clear();
	}

	/** the live state: changes made here show in later answers */
	public JsonObject state() {
		return state;
	}

	/** opens a live owner session at the store, as a login would (for tests); returns the token the app stores */
	public static String openSession(String storeId) {
		return AccountRoutes.open(instance, storeId);
	}

	/** opens a live franchise group session, as the group login would (for tests); returns its token */
	public static String openGroupSession(String groupId) {
		return AccountRoutes.openGroup(instance, groupId);
	}

	public String lastSmsCode(String phone) {
		return sms.lastCode(phone);
	}

	public StandInSms sms() {
		return sms;
	}

	/** keeps an uploaded file and returns the URL it is served at */
	public String storeFile(byte[] bytes, String fileName) {
		String ext = "jpg";
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot >= 0 && dot < fileName.length() - 1) {
			ext = fileName.substring(dot + 1).toLowerCase();
		}
		String name = "img" + fileCounter.incrementAndGet() + "." + ext;
		files.put(name, bytes);
		return BASE + "/files/" + name;
	}

	void route(String family, String name, Handler handler) {
		Map<String, Handler> table = routes.get(family);
		if (table == null) {
			table = new HashMap<String, Handler>();
			routes.put(family, table);
		}
		table.put(name, handler);
	}

	// ---- answers in each family's shape ----

	public static JsonObject result(String result, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", result);
		answer.addProperty("message", message);
		return answer;
	}

	/** for the new API and its encrypted variant (there the data is encrypted on the way out) */
	public static JsonObject state(String state, String msg, JsonElement data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("state", state);
		answer.addProperty("msg", msg);
		answer.add("data", data == null ? new JsonObject() : data);
		return answer;
	}

	public static JsonObject code(String code, String msg, JsonElement content) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("msg", msg);
		answer.add("content", content == null ? new JsonObject() : content);
		return answer;
	}

	private static JsonObject failure(String family, String message) {
		if ("main".equals(family) || "dms".equals(family)) {
			return result("1", message);
		}
		if ("new".equals(family) || "enc".equals(family)) {
			return state("0", message, null);
		}
		return code("99", message, null);
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				String name = path.substring("/files/".length());
				byte[] bytes = files.get(name);
				File kept = new File(new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)).getAbsoluteFile().getParentFile(), "files/" + name);
				if (bytes == null && !name.contains("/") && !name.contains("..") && kept.isFile()) {
					// pictures the data file names (e.g. comment images) sit in files/ beside it
					bytes = Files.readAllBytes(kept.toPath());
				}
				if (bytes == null) {
					send(exchange, 404, JSON, result("1", "no such file").toString().getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
				}
				return;
			}
			if (path.equals("/download/jxmanagerA.apk")) {
				send(exchange, 200, "application/vnd.android.package-archive", apk);
				return;
			}
			if (path.startsWith("/h5/")) {
				Call page = new Call("h5", path.substring("/h5/".length()), "", exchange.getRequestHeaders());
				readForm(exchange.getRequestURI().getRawQuery(), page.params);
				Handler handler = routes.get("h5").get(page.name);
				String html;
				synchronized (StandInServer.class) {
					html = handler == null ? "unknown page: " + path : handler.handle(page).get("html").getAsString();
				}
				send(exchange, handler == null ? 404 : 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = readAll(exchange);
			Call call = parse(exchange, path, body);
			if (call == null) {
				send(exchange, 404, JSON, result("1", "unknown route: " + path).toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			JsonObject answer;
			synchronized (StandInServer.class) {
				// one call at a time; a test that reads the state under the same lock sees no call half done
				answer = answer(call, path);
			}
			for (Map.Entry<String, String> header : call.responseHeaders.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
			send(exchange, 200, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, JSON, result("1", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private JsonObject answer(Call call, String path) throws Exception {
		if (call.name == null) {
			return finish(call, failure(call.family, "bad request: " + path));
		}
		JsonObject expired = AccountRoutes.gate(this, call);
		if (expired != null) {
			return finish(call, expired);
		}
		Map<String, Handler> table = routes.get(call.family);
		Handler handler = table == null ? null : table.get(call.name);
		if (handler == null) {
			String what = "gateway".equals(call.family) ? "method " + call.name : path;
			return finish(call, failure(call.family, "unknown route: " + what));
		}
		JsonObject answer;
		try {
			answer = handler.handle(call);
		} catch (Exception e) {
			e.printStackTrace();
			answer = failure(call.family, "server error: " + e);
		}
		return finish(call, answer);
	}

	/** the encrypted family sends its data as RSA ciphertext of the data's JSON text */
	private JsonObject finish(Call call, JsonObject answer) throws Exception {
		if ("enc".equals(call.family)) {
			JsonElement data = answer.get("data");
			String text = data == null || data instanceof JsonNull ? "{}" : data.toString();
			answer.addProperty("data", StandInRsa.encryptByPublicKey(text, rsaKey("publicKey")));
		}
		return answer;
	}

	private String rsaKey(String which) {
		return state.getAsJsonObject("rsa").get(which).getAsString();
	}

	/** works out the family and route of a request and decodes its parameters; null when no family matches */
	private Call parse(HttpExchange exchange, String path, byte[] body) throws Exception {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		contentType = contentType == null ? "" : contentType.toLowerCase();
		if (path.startsWith("/main/") || path.startsWith("/dms/") || path.startsWith("/new/")) {
			Map<String, String> form = new HashMap<String, String>();
			Call upload = null;
			readForm(exchange.getRequestURI().getRawQuery(), form);
			if (contentType.startsWith("multipart/form-data")) {
				upload = new Call("main", null, "", exchange.getRequestHeaders());
				Multipart.parse(body, contentType, upload);
				form.putAll(upload.params);
			} else if (!contentType.startsWith("application/json")) {
				readForm(new String(body, StandardCharsets.UTF_8), form);
			}
			Call call;
			if (path.startsWith("/main/")) {
				call = new Call("main", path.substring("/main/".length()), "", exchange.getRequestHeaders());
				call.params.putAll(form);
				if (upload != null) {
					call.files.addAll(upload.files);
				}
			} else if (path.startsWith("/dms/")) {
				String rest = path.substring("/dms/".length());
				String name = rest.endsWith(".shtml") ? rest.substring(0, rest.length() - ".shtml".length()) : null;
				call = new Call("dms", name, "", exchange.getRequestHeaders());
				for (Map.Entry<String, String> entry : form.entrySet()) {
					call.params.put(entry.getKey(), decodeParam(entry.getValue()));
				}
			} else {
				String name = path.substring("/new/".length());
				boolean encrypted = routes.get("enc") != null && routes.get("enc").containsKey(name);
				boolean plain = routes.get("new") != null && routes.get("new").containsKey(name);
				if (!plain && form.size() == 1 && form.containsKey("data")) {
					encrypted = true;
				}
				call = new Call(encrypted ? "enc" : "new", name, "", exchange.getRequestHeaders());
				if (encrypted) {
					try {
						String text = StandInRsa.decryptByPrivateKey(form.containsKey("data") ? form.get("data") : "", rsaKey("privateKey"));
						JsonObject params = new JsonParser().parse(text).getAsJsonObject();
						for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
							call.params.put(entry.getKey(), text(entry.getValue()));
						}
					} catch (Exception e) {
						return new Call("enc", null, "", exchange.getRequestHeaders());
					}
				} else {
					call.params.putAll(form);
				}
			}
			return call;
		}
		String family;
		String rest;
		if (path.startsWith("/activity/")) {
			family = "activity";
			rest = path.substring("/activity/".length());
		} else if (path.startsWith("/sms/")) {
			family = "sms";
			rest = path.substring("/sms/".length());
		} else if (path.equals("/gateway") || path.equals("/gateway/")) {
			family = "gateway";
			rest = "";
		} else {
			return null;
		}
		JsonObject envelope;
		JsonObject biz;
		try {
			envelope = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			JsonElement bizText = envelope.get("bizParamStr");
			String text = bizText == null || bizText instanceof JsonNull ? "" : bizText.getAsString();
			biz = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
		} catch (Exception e) {
			return new Call(family, null, "", exchange.getRequestHeaders());
		}
		String method = envelope.has("method") && !(envelope.get("method") instanceof JsonNull) ? envelope.get("method").getAsString() : "";
		int slash = rest.indexOf('/');
		String name = slash < 0 ? rest : rest.substring(0, slash);
		String tail = slash < 0 ? "" : rest.substring(slash + 1);
		if ("gateway".equals(family) || MULTIPLEXER.equals(name)) {
			family = "gateway";
			name = method;
		}
		Call call = new Call(family, name, tail, exchange.getRequestHeaders());
		for (Map.Entry<String, JsonElement> entry : biz.entrySet()) {
			JsonElement value = entry.getValue();
			boolean string = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
			call.params.put(entry.getKey(), string ? decodeParam(value.getAsString()) : text(value));
		}
		return call;
	}

	private static String text(JsonElement value) {
		if (value == null || value instanceof JsonNull) {
			return "";
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/** reverses ParamEncoder.encode (URL encoding, UTF-8); a value that is not URL-encoded comes back as sent */
	static String decodeParam(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (IllegalArgumentException e) {
			return value;
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static void readForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			into.put(key, value);
		}
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		return exchange.getRequestBody().readAllBytes();
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** starts the server and blocks */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stand-in back end listening on " + BASE);
		new CountDownLatch(1).await();
	}
}
