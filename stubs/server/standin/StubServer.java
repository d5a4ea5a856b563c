/*
 * Stand-in back end (not the real service): a small HTTP server on 127.0.0.1 that the tests and the
 * start command run, so that the app's calls reach this machine and nowhere else. The core routes and
 * speaks the app's protocol: /system/connect takes the RSA body (the private half of the key pair whose
 * public half RSACoder holds) with the client's crypt key and issues a token; later requests come as
 * application/x-crypto-json (token header; 3DES/ECB/PKCS5 with the client's key over zlib, the identity
 * id before the JSON) or as plain JSON with or without the token. Each module adds its endpoints in a
 * Module of its own, listed in MODULES, mostly through json(path, handler).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

	/** The port that the app's str_ic_port names. */
	public static final int PORT = 18080;
	public static final String HOST = "127.0.0.1";

	/** A module adds its routes when the server starts. */
	public interface Module {
		void install(StubServer server);
	}

	/** The modules, one per part of the app; a later part adds its own here. */
	private static final String[] MODULES = {
		"standin.base.BaseModule", // base
		"standin.library.LibraryModule", // library
		"standin.child.ChildModule", // child
		"standin.school.SchoolModule", // school
		"standin.message.MessageModule", // message
		"standin.market.MarketModule", // market
		"standin.learn.LearnModule", // learn
		"standin.study.StudyModule", // study
		"standin.rrt.RrtModule", // rrt
		"standin.launcher.LauncherModule", // launcher
	};

	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	public static final class Request {
		public final String method;
		public final String path;
		public final String query;
		public final Map<String, String> headers;
		public final byte[] body;

		Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.headers = headers;
			this.body = body;
		}

		/** A header by name, whatever its case. */
		public String header(String name) {
			return headers.get(name.toLowerCase());
		}

		/** The query's parameters, decoded. */
		public Map<String, String> queryParams() {
			Map<String, String> out = new LinkedHashMap<String, String>();
			if (query == null || query.isEmpty()) {
				return out;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				out.put(decode(key), decode(value));
			}
			return out;
		}

		private static String decode(String s) {
			return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	public static final class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body == null ? new byte[0] : body;
		}

		public static Reply text(String contentType, String body) {
			return new Reply(200, contentType, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}

		public Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	/** A JSON endpoint: params is the request's JSON object (empty without a body), session the client's
	 *  (null when the request carries no token); the reply's toString() is the JSON sent back. */
	public interface JsonHandler {
		Object handle(JSONObject params, Session session) throws Exception;
	}

	/** A client that connected: its serial_no, the crypt key it sent and the token issued for it. Modules
	 *  keep what they know of the client (the user logged in, ...) in values. */
	public static final class Session {
		public final String serialNo;
		public final String key;
		public final String token;
		public final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

		Session(String serialNo, String key, String token) {
			this.serialNo = serialNo;
			this.key = key;
			this.token = token;
		}
	}

	public static final String RSA_JSON = "application/rsa-json";
	public static final String X_CRYPTO_JSON = "application/x-crypto-json";
	public static final String JSON = "application/json";

	/** ret the app reads as "not allowed, connect and log in again". */
	public static final int RET_ACCESS_DENIED = -5;

	/** PKCS#8, Base64: the private half of the key pair whose public half is RSACoder.PUBLIC_KEY. */
	private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC7Ab83KUOWfcqj1e8XpKXW+fPGYEWiuO+zTqRj3vv7JygeoWSXyW1EeN4umtGTqL8vOmgZ7x+X9aIdd9ptQM5ZRuONkesjhAAgQ0wJ8XuyJLw4Z89bbjEw8rJj1qr/Zi8aZpoFvfLCn7LdKRGud46Warqhtl6buk/uyTK+IG8pMDnuOFM1dWmTqzrtV3ruxEDOb3xwBE/7LcKtjZLUsQq11Vh0rkdYg1izZSpSJ3G4O1bF/WIJgxGYAIPyLfb92xdod7Z6NJizwBGaPKSXcjiAUHEmzlXls3go5KVnXvEtTTlszvFVmAEBytvKNGZ/gn3NQDRiZqrbf4dlSKWswXMRAgMBAAECggEALuu3ygPY+Pvz6ZqmZFTD5YYOg7IpFrR3NBKhzYsnxzLibpkJD8qS13DKMoBW4EkhOxzY/NTSJQMVG3a0f+AYRi8yrhU0HdOjYnTwMbh81ExCS5bEYMjrn7/tQX6dpfpCDEo9D/7CV9HRA4un65IE3TnHPQbwgvtCzgN+b1Tc/0Sz/s1prrXfaIHdg29vSIrd3muRVvG66yjRo8aFf5Aj4QGZKLplK8jrvtD7Jws7ZbCxk55GCz8xeP03Aup4rxWvaAjbiaZ3UNuuVkPu5jynUJckq2dxfz/gratSb0mSz7MlNvBitha+2gHJIN/e1NOwyRMKgXNQ4o+qu2NBRytkXwKBgQDQZ2MdRtZfgu+BXsR9JOmzIRWzEf+2ntTygPM/FIRAxjNXTQc0uxErADd7EFOj+ss4aZ49caAJjJ+3VXMac0QBwDMA5+c87SPdkh8LUYe23ColG9C2uw5/6sT/qBzfaRDkPrI2BXaaTMKSqQyBEyUHmnl7UtMbuXbANLDLLtG73wKBgQDlt1p4GpvsfLY+kbZIGtql8aSM0kJAl1EKNEaMiwmi2WLHRih+sj55pZ9hrdnWXbq77KOeSKu6lKpqK7n89Dtk769COYHlEaxuKkjAfsVv5auNHk03kDEQSZT+PI2NMmQYjiMO1JZuJRuKr5GAa3ozCCkJVvnkpwTvltDe0javDwKBgQCdHVSbvcvgNdZashdwQWPuqAKz/d3Kz/O633yDEfSi4MnUBz5ngqBuyrsJDEYCWhDbdsTVjdQZXusKTGF6j2u15jCNfkfWpvFjGcZNwimOsm0TjOTM3jkQNu5Nz2/0/kC90oaIM5Y2vafy6X+Dz+sa0FrFnquJO0lLnm2qwKFeAQKBgA+/oz8qq9fpsODXQoTs+mJ4D4zr+UjOVur5LIEEIzP77U62G56b/7Z9SVD8BzwwDtZFYe4/Ey7mdEx1FPonkE7aM8y5fpNCw+yFj5lK16RVPY6eLjMJ+qMgOEu5wQaWFtCsJfElV+7TMnEumi4QsD8BZzbRtK4dWTRHxagRB1i3AoGBAKllVLZebDWYaHfB7gEXTrNIxxnKwkfFVjf+V1zmLfKXWkIGWuLo3GA0cPe6WmtcQLMazgoM2X5fNdy9fa0WhlY9yHLD8ZgzPT5whRNRMlu5MXPSAfhWSPFGDxHB0CJCsP9KraxwYiciwQ69v1ScoxP+1dOcM5k/t91b7++8P/K/";

	private static StubServer instance;

	private final HttpServer server;
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final List<Module> modules = new ArrayList<Module>();

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		json("/system/connect", (params, session) -> connect(params));
	}

	/** Starts the server once, with every module's routes, and returns it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer(PORT);
				for (String name : MODULES) {
					Module module = (Module) Class.forName(name).getDeclaredConstructor().newInstance();
					module.install(instance);
					instance.modules.add(module);
				}
			} catch (Exception e) {
				throw new IllegalStateException("stand-in back end did not start", e);
			}
		}
		return instance;
	}

	/** Serves path (exact, or a prefix when it ends with '/') with handler. */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** The installed module of this class (for tests that look at what it stored). */
	public <T extends Module> T module(Class<T> type) {
		for (Module m : modules) {
			if (type.isInstance(m)) {
				return type.cast(m);
			}
		}
		return null;
	}

	/** The session that a token names, or null. */
	public Session session(String token) {
		return token == null ? null : sessions.get(token);
	}

	/**
	 * Serves path with a JSON handler, in whichever form the app sends: RSA, x-crypto (answered in
	 * x-crypto with the session's key), or plain JSON with or without token (answered in plain JSON).
	 * A token that names no session, or x-crypto without one, gets ret -5 in plain JSON.
	 */
	public void json(String path, JsonHandler handler) {
		route(path, req -> {
			String type = req.header("Content-Type");
			String token = req.header("token");
			Session session = session(token);
			if (session == null && (token != null && !token.isEmpty() || X_CRYPTO_JSON.equals(type))) {
				return Reply.text(JSON, new JSONObject().put("ret", RET_ACCESS_DENIED).put("msg", "令牌无效，请重新登录").toString());
			}
			boolean crypto = X_CRYPTO_JSON.equals(type);
			String text;
			if (RSA_JSON.equals(type)) {
				text = new String(rsaDecrypt(req.body), StandardCharsets.UTF_8);
			} else if (crypto) {
				text = new String(inflate(des(Cipher.DECRYPT_MODE, req.body, session.key)), StandardCharsets.UTF_8);
				text = text.substring(text.indexOf('{'));	// the identity id stands before the JSON
			} else {
				text = new String(req.body, StandardCharsets.UTF_8);
			}
			JSONObject params = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
			byte[] out = String.valueOf(handler.handle(params, session)).getBytes(StandardCharsets.UTF_8);
			return crypto ? new Reply(200, X_CRYPTO_JSON, des(Cipher.ENCRYPT_MODE, deflate(out), session.key))
					: new Reply(200, JSON, out);
		});
	}

	/** /system/connect: keeps the client's key for its serial_no under a new token. */
	private JSONObject connect(JSONObject params) throws Exception {
		String key = params.optString("key");
		if (key.getBytes(StandardCharsets.UTF_8).length < 24) {
			return new JSONObject().put("ret", 1).put("msg", "密钥无效");
		}
		String serialNo = params.optString("serial_no");
		sessions.values().removeIf(s -> s.serialNo.equals(serialNo));
		Session session = new Session(serialNo, key, UUID.randomUUID().toString().replace("-", ""));
		sessions.put(session.token, session);
		return new JSONObject().put("ret", 0).put("msg", "连接成功").put("token", session.token);
	}

	private static byte[] rsaDecrypt(byte[] data) throws Exception {
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		int block = key.getModulus().bitLength() / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < data.length; off += block) {
			out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
		}
		return out.toByteArray();
	}

	private static byte[] des(int mode, byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
		return cipher.doFinal(data);
	}

	private static byte[] deflate(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(bos)) {
			out.write(data);
		}
		return bos.toByteArray();
	}

	private static byte[] inflate(byte[] data) throws IOException {
		return readAll(new InflaterInputStream(new ByteArrayInputStream(data)));
	}

	/** The requests received so far, oldest first. */
	public List<Request> received() {
		synchronized (received) {
			return new ArrayList<Request>(received);
		}
	}

	private Handler find(String path) {
		Handler h = routes.get(path);
		if (h != null) {
			return h;
		}
		String best = null;
		for (String key : routes.keySet()) {
			if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return best == null ? null : routes.get(best);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
				headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
			}
			Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
					ex.getRequestURI().getRawQuery(), headers, readAll(ex.getRequestBody()));
			received.add(req);
			Handler h = find(req.path);
			Reply reply;
			try {
				reply = h == null ? new Reply(404, "text/plain", "no such path".getBytes()) : h.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
				reply = new Reply(500, "text/plain", String.valueOf(e).getBytes());
			}
			if (reply.contentType != null) {
				ex.getResponseHeaders().set("Content-Type", reply.contentType);
			}
			for (Map.Entry<String, String> e : reply.headers.entrySet()) {
				ex.getResponseHeaders().set(e.getKey(), e.getValue());
			}
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) {
				OutputStream os = ex.getResponseBody();
				os.write(reply.body);
				os.close();
			}
		} finally {
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
