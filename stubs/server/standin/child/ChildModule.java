/*
 * Stand-in for the parental-control back end (not the real service): the endpoints the child's
 * phone calls. It holds, per bound phone (bind_id), what a parent or school would set: time rules
 * (leave, holiday, school periods, the family week), one-key commands, family and school numbers
 * with their call windows, settings, location settings, lock-screen apps, school app lists, web
 * rules, notices and push messages; it stores what the phone reports (device status, alarms, phone
 * info, installed apps, locations), answers the Baidu geocoder with the nearest seeded place, and
 * accepts the user sync of the requests that the school platform hands over (rrt_requests).
 * Seeded from seed.json beside it.
 */
package standin.child;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StubServer;
import standin.StubServer.Reply;
import standin.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChildModule implements StubServer.Module {

	/** A handler of one endpoint: the bound phone's data and the request's parameters give the reply. */
	interface Endpoint {
		JSONObject answer(JSONObject bind, JSONObject params) throws Exception;
	}

	private JSONObject seed;
	private final Map<String, JSONObject> binds = new ConcurrentHashMap<String, JSONObject>();

	/** What the phones reported, oldest first: each entry holds "path", "bind_id" and the parameters. */
	public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());

	/** The installed module, for tests that set what a parent would set and check what was stored. */
	public static volatile ChildModule instance;

	@Override
	public void install(StubServer server) {
		reset();
		instance = this;
		route(server, "/time/leave/get", (b, p) -> since(b.getJSONArray("leave"), p));
		route(server, "/time/holiday/get", (b, p) -> since(b.getJSONArray("holiday"), p));
		route(server, "/time/set/getschool", (b, p) -> since(b.getJSONArray("school"), p));
		route(server, "/time/set/getfamily", (b, p) -> ok().put("mode", b.getJSONObject("family").getInt("mode"))
				.put("time_period", b.getJSONObject("family").getString("time_period"))
				.put("enabled", b.getJSONObject("family").getInt("enabled"))
				.put("time_total", b.getJSONObject("family").getString("time_total")));
		route(server, "/message/command/get", (b, p) -> ok().put("list", take(b, "commands")));
		route(server, "/msgpush/transfer", (b, p) -> ok().put("list", take(b, "push")));
		route(server, "/message/notice/get", this::notice);
		route(server, "/user/family/get", (b, p) -> ok().put("record_count", b.getJSONArray("family_numbers").length())
				.put("list", b.getJSONArray("family_numbers")));
		route(server, "/school/family/listtime", (b, p) -> ok().put("list", b.getJSONArray("family_times")));
		route(server, "/device/setting/get", (b, p) -> merge(ok(), b.getJSONObject("setting")));
		route(server, "/location/set/get", (b, p) -> merge(ok(), b.getJSONObject("location_config")));
		route(server, "/school/mobile/getinfo", (b, p) -> merge(ok(), b.getJSONObject("school_info")));
		route(server, "/soft/android/screen/getshow", (b, p) -> ok().put("list", b.getJSONArray("show_apps")));
		route(server, "/school/rule/soft_list", (b, p) -> ok().put("list", b.getJSONArray("soft_rules")));
		route(server, "/url/rule/query", (b, p) -> ok().put("black", b.getJSONObject("web").getString("black"))
				.put("white", b.getJSONObject("web").getString("white")));
		route(server, "/url/rule/keyword/query", (b, p) -> ok().put("keywords", b.getJSONObject("web").getString("keywords")));
		route(server, "/url/rule/class/query", (b, p) -> ok().put("types", b.getJSONObject("web").getString("types")));
		route(server, "/user/set/get", (b, p) -> merge(ok(), b.getJSONObject("user_set")));
		route(server, "/message/warning/add", (b, p) -> ok());
		route(server, "/device/state/update2", (b, p) -> b.optBoolean("refuse_reports")
				? new JSONObject().put("ret", 1).put("msg", "上报失败") : ok());
		route(server, "/location/upload", (b, p) -> ok());
		route(server, "/device/info/upload", (b, p) -> ok().put("black", black(p.optString("model"))));
		route(server, "/device/info/getphoneblacklist", (b, p) -> ok().put("black", black(p.optString("model"))));
		route(server, "/device/info/getbindphone", (b, p) -> seed.getJSONObject("imsi_phones").has(p.optString("imsi"))
				? ok() : new JSONObject().put("ret", -66).put("msg", "未找到手机号码"));
		route(server, "/soft/android/upload", this::uploadApps);
		route(server, "/soft/android/getinstalled", this::installedApps);
		route(server, "/soft/android/del", this::deleteApp);
		route(server, "/soft/lib/queryapk", (b, p) -> ok().put("audit_flag", libStatus(p.optString("package_name"))));
		route(server, "/soft/lib/queryapks", this::queryApks);
		server.json("/user/rrtsync", (p, s) -> seed.getJSONObject("rrt_requests").has(p.optString("request_id"))
				? ok() : new JSONObject().put("ret", 1).put("msg", "请求无效"));
		server.route("/geocoder/v2/", this::geocoder);
	}

	/** Back to the seeded state. */
	public synchronized void reset() {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/standin/child/seed.json")),
					StandardCharsets.UTF_8));
			binds.clear();
			JSONObject b = seed.getJSONObject("binds");
			for (java.util.Iterator<String> it = b.keys(); it.hasNext();) {
				String id = it.next();
				binds.put(id, b.getJSONObject(id));
			}
		} catch (Exception e) {
			throw new IllegalStateException("child seed", e);
		}
		reports.clear();
	}

	/** The data held for a bound phone (what its parent and school set), created empty if new. */
	public JSONObject bind(String bindId) throws Exception {
		JSONObject b = binds.get(bindId);
		if (b == null) {
			b = new JSONObject(seed.getJSONObject("binds").getJSONObject("100").toString());
			binds.put(bindId, b);
		}
		return b;
	}

	/** The reports stored for one path, oldest first. */
	public List<JSONObject> reports(String path) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (reports) {
			for (JSONObject r : reports) {
				if (path.equals(r.optString("path"))) {
					out.add(r);
				}
			}
		}
		return out;
	}

	private void route(StubServer server, String path, Endpoint endpoint) {
		server.json(path, (params, session) -> {
			reports.add(new JSONObject(params.toString()).put("path", path));
			synchronized (this) {
				return endpoint.answer(bind(params.optString("bind_id")), params);
			}
		});
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("ret", 0).put("msg", "成功");
	}

	private static JSONObject merge(JSONObject into, JSONObject from) throws Exception {
		for (java.util.Iterator<String> it = from.keys(); it.hasNext();) {
			String k = it.next();
			into.put(k, from.get(k));
		}
		return into;
	}

	/** Rules changed after the phone's last_update, with the newest update time. */
	private static JSONObject since(JSONArray rules, JSONObject params) throws Exception {
		String last = params.optString("last_update", "");
		JSONArray list = new JSONArray();
		String newest = last;
		for (int i = 0; i < rules.length(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			String updated = rule.optString("update_time", "");
			if (updated.compareTo(last) > 0) {
				list.put(rule);
				if (updated.compareTo(newest) > 0) {
					newest = updated;
				}
			}
		}
		JSONObject out = ok().put("list", list);
		return list.length() > 0 ? out.put("last_update", newest) : out;
	}

	/** Hands over the pending entries of a queue (one-key commands, push messages) and empties it. */
	private static JSONArray take(JSONObject bind, String key) throws Exception {
		JSONArray pending = bind.getJSONArray(key);
		bind.put(key, new JSONArray());
		return pending;
	}

	private JSONObject notice(JSONObject bind, JSONObject params) throws Exception {
		int lastId = params.optInt("last_id", 0);
		JSONArray notices = bind.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			JSONObject n = notices.getJSONObject(i);
			if (n.getInt("id") > lastId) {
				return merge(ok(), n);
			}
		}
		return ok();
	}

	private int black(String model) throws Exception {
		JSONArray models = seed.getJSONArray("phone_black_models");
		for (int i = 0; i < models.length(); i++) {
			if (models.getString(i).equals(model)) {
				return 1;
			}
		}
		return 0;
	}

	private int libStatus(String packageName) throws Exception {
		return seed.getJSONObject("app_lib").optInt(packageName, 1);
	}

	private JSONObject queryApks(JSONObject bind, JSONObject params) throws Exception {
		JSONArray names = params.optJSONArray("package_names");
		JSONArray list = new JSONArray();
		for (int i = 0; names != null && i < names.length(); i++) {
			list.put(libStatus(names.getString(i)));
		}
		return ok().put("list", list);
	}

	/** Stores the phone's installed apps; each gets a service id and the parent's review status for it. */
	private JSONObject uploadApps(JSONObject bind, JSONObject params) throws Exception {
		JSONArray apps = bind.optJSONArray("apps");
		if (apps == null || params.optInt("is_first_upload") == 1) {
			apps = new JSONArray();
			bind.put("apps", apps);
		}
		JSONArray list = new JSONArray();
		JSONArray uploaded = params.optJSONArray("list");
		for (int i = 0; uploaded != null && i < uploaded.length(); i++) {
			JSONObject app = uploaded.getJSONObject(i);
			String id = String.valueOf(bind.optInt("next_service_id", 100));
			bind.put("next_service_id", Integer.parseInt(id) + 1);
			int status = bind.getJSONObject("app_rules").optInt(app.optString("package_name"), 0);
			apps.put(new JSONObject().put("service_id", id).put("package_name", app.optString("package_name"))
					.put("title", app.optString("title")).put("review_status", status));
			list.put(new JSONObject().put("service_id", id).put("review_status", status));
		}
		return ok().put("list", list);
	}

	/** The review status of every uploaded app, as the parent last decided it. */
	private JSONObject installedApps(JSONObject bind, JSONObject params) throws Exception {
		JSONArray apps = bind.optJSONArray("apps");
		JSONArray list = new JSONArray();
		for (int i = 0; apps != null && i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			int status = bind.getJSONObject("app_rules").optInt(app.getString("package_name"), app.getInt("review_status"));
			app.put("review_status", status);
			list.put(new JSONObject().put("service_id", app.getString("service_id")).put("review_status", status));
		}
		return ok().put("list", list);
	}

	private JSONObject deleteApp(JSONObject bind, JSONObject params) throws Exception {
		JSONArray apps = bind.optJSONArray("apps");
		for (int i = 0; apps != null && i < apps.length(); i++) {
			if (apps.getJSONObject(i).getString("service_id").equals(params.optString("service_id"))) {
				apps.remove(i);
				break;
			}
		}
		return ok();
	}

	/** Baidu's reverse geocoder: the seeded place nearest the asked location. */
	private Reply geocoder(Request request) throws Exception {
		String[] at = request.queryParams().get("location").split(",");
		double lat = Double.parseDouble(at[0]);
		double lng = Double.parseDouble(at[1]);
		JSONArray places = seed.getJSONArray("places");
		JSONObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			double d = Math.pow(p.getDouble("lat") - lat, 2) + Math.pow(p.getDouble("lng") - lng, 2);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		JSONObject out = new JSONObject();
		if (best == null) {
			out.put("status", "ZERO_RESULTS");
		} else {
			out.put("status", "OK").put("result", new JSONObject()
					.put("location", new JSONObject().put("lat", lat).put("lng", lng))
					.put("formatted_address", best.getString("province") + best.getString("district") + best.getString("street")
							+ best.getString("street_number"))
					.put("business", best.getString("business"))
					.put("addressComponent", new JSONObject().put("province", best.getString("province"))
							.put("city", best.getString("city")).put("district", best.getString("district"))
							.put("street", best.getString("street")).put("street_number", best.getString("street_number"))));
		}
		return Reply.text(StubServer.JSON, out.toString());
	}
}
