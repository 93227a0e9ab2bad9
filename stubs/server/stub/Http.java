package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the weoa web servers: http://*.example (the /ctoc/oa controllers, /pic uploads,
 * the meeting server's /new/meeting) on port 80 and https://api.order-service.example (goods and
 * orders) and the https sign-ins (loginAll, loginWeixin) on 443. The host does not matter, only
 * the path: each call is a Handler registered with route(path, handler) by the class of its area
 * (Users.register, ...). A request's form
 * fields (urlencoded or multipart), the JSON of its "params" field, its raw body and its session
 * are read through Req; the answer is the JSON text a handler returns, built with ok/fail
 * ({"Result":int,"Note":"...","Data":...}), meeting (lower-case result/note/data) or order
 * ({"Result":"1",...}).
 */
final class Http {

	interface Handler {
		String handle(Req req) throws Exception;
	}

	static final Gson GSON = new Gson();
	static final String SESSION_COOKIE = "JSESSIONID";
	static final String FILES = "/pic/files/";

	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** While set, the web servers are out of service: every call is answered 503. */
	static volatile boolean down;

	private Http() {
	}

	/** A path ending in "/" matches every path below it. */
	static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	static void start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", Http::exchange);
		server.setExecutor(executor());
		server.start();
	}

	static void startTls(int port, String keystore, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", Http::exchange);
		server.setExecutor(executor());
		server.start();
	}

	private static ExecutorService executor() {
		return Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		});
	}

	// ---- answers ----

	static String ok(Object data) {
		return answer(0, "", data);
	}

	static String fail(String note) {
		return answer(-1, note, null);
	}

	static String answer(int result, String note, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", result);
		o.addProperty("Note", note);
		if (data != null) {
			o.add("Data", GSON.toJsonTree(data));
		}
		return o.toString();
	}

	/** The meeting server's answer, read by MeetingBaseResponse. */
	static String meeting(int result, String note, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("note", note);
		if (data != null) {
			o.add("data", GSON.toJsonTree(data));
		}
		return o.toString();
	}

	/** The goods service's answer, read by ydd ParseResponseJson ("1" is success). */
	static String order(String result, String note, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", result);
		o.addProperty("Note", note);
		if (data != null) {
			o.add("Data", GSON.toJsonTree(data));
		}
		return o.toString();
	}

	// ---- the exchange ----

	private static void exchange(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String answer;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			Req req = new Req(ex);
			if (down) {
				status = 503;
				out = fail("out of service").getBytes(StandardCharsets.UTF_8);
				log(ex, path + " -> 503");
			} else if ((path.startsWith(FILES) || path.startsWith("/ctoc" + Orders.PICTURES)) && "GET".equals(ex.getRequestMethod())) {
				synchronized (Store.class) {
					out = Store.files.get(path);
				}
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
				type = "application/octet-stream";
				log(ex, path + " -> " + status + " (" + out.length + " bytes)");
			} else {
				Handler handler = handler(path);
				if (handler == null) {
					status = 404;
					answer = fail("no call " + path);
				} else {
					synchronized (Store.class) {
						answer = handler.handle(req);
					}
				}
				log(ex, path + " " + req + " -> " + status + " " + answer);
				out = answer.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = fail(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
			log(ex, path + " -> 500 " + e);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.close();
	}

	private static Handler handler(String path) {
		Handler handler = routes.get(path);
		if (handler == null) {
			for (Map.Entry<String, Handler> e : routes.entrySet()) {
				if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
					return e.getValue();
				}
			}
		}
		return handler;
	}

	private static void log(HttpExchange ex, String line) {
		System.out.println("[stub http] " + ex.getRequestMethod() + " " + line);
	}

	// ---- uploads (/pic/**): the file is kept in memory and served back at the path answered ----

	static void register() {
		route("/pic/uploadFileContorller/upload", Http::upload);
	}

	/** fileType, fileData (the file), md5, fileName -> Data: the path the file is served at. */
	private static String upload(Req req) {
		byte[] data = req.files.get("fileData");
		if (data == null) {
			return fail("没有文件");
		}
		String name = req.field("fileName");
		if (name == null) {
			name = req.fileNames.get("fileData");
		}
		String ext = "";
		if (name != null && name.lastIndexOf('.') >= 0) {
			ext = name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
		}
		String path = FILES + Store.nextId("file") + ext;
		Store.files.put(path, data);
		return ok(path);
	}

	/** One request: form fields, uploaded files, raw body and the caller's session. */
	static final class Req {
		final String path;
		final Map<String, String> fields = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		final byte[] body;
		private final HttpExchange ex;

		Req(HttpExchange ex) throws Exception {
			this.ex = ex;
			this.path = ex.getRequestURI().getPath();
			this.body = ex.getRequestBody().readAllBytes();
			parseForm(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1));
			} else if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			}
		}

		/** The JSON of the "params" field (an object, or an array for list requests). */
		JsonElement json() {
			String params = fields.get("params");
			return params == null ? JsonNull.INSTANCE : JsonParser.parseString(params);
		}

		JsonObject params() {
			return json().getAsJsonObject();
		}

		String field(String name) {
			return fields.get(name);
		}

		String body() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The signed-in user of this request's session cookie, or null. */
		Long userId() {
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			if (cookies != null) {
				for (String c : cookies.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
						return Store.sessions.get(kv[1]);
					}
				}
			}
			return null;
		}

		/**
		 * Starts a session for the user and sets its cookie on the answer, for the host asked: the
		 * app's HTTP client (Netscape cookie rules) refuses a cookie for the one-label domain
		 * ".example", so the session holds on the host the user signed in at (loginAll:
		 * oa-server.example).
		 */
		void signIn(long userId) {
			String sid = Store.newSession(userId);
			ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
		}

		private void parseForm(String form) throws Exception {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}

		private void parseMultipart(String boundary) {
			byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(body, delimiter, 0);
			while (start >= 0) {
				int from = start + delimiter.length;
				if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
					break;
				}
				from += 2; // CRLF after the delimiter
				int next = indexOf(body, delimiter, from);
				if (next < 0) {
					break;
				}
				int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
				String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
				int contentStart = headersEnd + 4;
				int contentEnd = next - 2; // CRLF before the delimiter
				byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
				System.arraycopy(body, contentStart, content, 0, content.length);
				String name = attribute(headers, "name");
				String fileName = attribute(headers, "filename");
				if (fileName != null) {
					files.put(name, content);
					fileNames.put(name, fileName);
				} else if (name != null) {
					fields.put(name, new String(content, StandardCharsets.UTF_8));
				}
				start = next;
			}
		}

		private static String attribute(String headers, String name) {
			String key = " " + name + "=\"";
			int i = headers.indexOf(key);
			if (i < 0) {
				key = ";" + name + "=\"";
				i = headers.indexOf(key);
			}
			if (i < 0) {
				return null;
			}
			int from = i + key.length();
			return headers.substring(from, headers.indexOf('"', from));
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		@Override
		public String toString() {
			Map<String, String> shown = new HashMap<String, String>(fields);
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				shown.put(f.getKey(), fileNames.get(f.getKey()) + " (" + f.getValue().length + " bytes)");
			}
			if (shown.isEmpty() && body.length > 0) {
				return body();
			}
			return shown.toString();
		}
	}
}
