/*
 * Stand-in back end (not the real service): a small HTTP server on 127.0.0.1 that the tests and the
 * start command run, so that the app's calls reach this machine and nowhere else. The core only
 * routes; each module adds its endpoints in a Module of its own, listed in MODULES.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
		// base
		// library
		// child
		// school
		// message
		// market
		// learn
		// study
		"standin.rrt.RrtModule", // rrt
		// launcher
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

	private static StubServer instance;

	private final HttpServer server;
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the server once, with every module's routes, and returns it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer(PORT);
				for (String name : MODULES) {
					((Module) Class.forName(name).getDeclaredConstructor().newInstance()).install(instance);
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
