/*
 * Stand-in for the app market's back end (/appmarket3/...): a catalogue of apps with categories,
 * rankings, topics, ads, versions and the apps for each age group, seeded from catalogue.json beside
 * this file, with the apk files under apk/ served for download. It pages lists, counts downloads and
 * keeps each parent's (bind_id's) recommendations.
 */
package standin.market;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketModule implements StubServer.Module {

	static final File DIR = new File("stubs/server/standin/market");

	/** The catalogue as seeded, then changed by the calls (download counts). */
	static class Catalogue {
		List<Category> categories;
		List<App> apps;
		List<Topic> topics;
		List<Integer> ads;
		/** age_group -> ids of the apps for children of that age */
		Map<String, List<Integer>> ageGroups;
	}

	static class Category {
		int id;
		int parentId;
		String title;
	}

	static class App {
		int id;
		String title;
		String packageName;
		int category;
		String version;
		long size;
		float ratings;
		int installedCount;
		String updateTime;
		String developers;
		String desc;
		int hot;
		int recomSys;
		int screens;
	}

	static class Topic {
		int id;
		String title;
		String desc;
		int isHot;
		List<Integer> apps;
	}

	private Catalogue catalogue;
	/** bind_id -> ids of the apps that this parent recommends */
	private final Map<String, Set<Integer>> recommended = new HashMap<String, Set<Integer>>();

	/** While set, apk downloads wait for it (so a test can pause one that is under way). */
	public static volatile java.util.concurrent.CountDownLatch apkGate;

	/** The installed module, for tests that look at what it stored. */
	public static volatile MarketModule instance;

	/** Back to the seed: the catalogue as in catalogue.json, no recommendations. */
	public synchronized void reset() throws Exception {
		String json = new String(Files.readAllBytes(new File(DIR, "catalogue.json").toPath()), StandardCharsets.UTF_8);
		catalogue = new Gson().fromJson(json, Catalogue.class);
		recommended.clear();
		apkGate = null;
	}

	/** The apps that the parent of bind_id recommends. */
	public synchronized Set<Integer> recommended(String bindId) {
		return new HashSet<Integer>(picks(bindId));
	}

	public synchronized int installedCount(int appId) {
		return app(appId).installedCount;
	}

	@Override
	public void install(StubServer server) {
		try {
			reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		instance = this;
		json(server, "/appmarket3/apklist/get", this::apkList);
		json(server, "/appmarket3/apklist/categorygetall", p -> list(ok(), catalogueCategories()));
		json(server, "/appmarket3/apklist/cursubcategoryget2", p -> page(p, inCategory(p.optInt("type_id"))));
		json(server, "/appmarket3/topic/get", this::topics);
		json(server, "/appmarket3/topic/curtopic", this::topicApps);
		json(server, "/appmarket3/ad/get", this::ads);
		json(server, "/appmarket3/details/get", this::details);
		json(server, "/appmarket3/details/addcount", this::addCount);
		json(server, "/appmarket3/recom/parent", this::recommend);
		json(server, "/appmarket3/softinstall/updateget", this::updates);
		json(server, "/appmarket3/softlist/getfilter", this::forAge);
		server.route("/market/", req -> {
			String name = req.path.substring("/market/".length());
			File file = name.startsWith("apk/") ? new File(DIR, name) : new File(DIR, "img.png");
			java.util.concurrent.CountDownLatch gate = apkGate;
			if (gate != null && name.startsWith("apk/")) {
				gate.await(15, java.util.concurrent.TimeUnit.SECONDS);
			}
			if (name.contains("..") || !file.isFile()) {
				return new StubServer.Reply(404, "text/plain", "no such file".getBytes());
			}
			return new StubServer.Reply(200, name.startsWith("apk/") ? "application/vnd.android.package-archive" : "image/png",
					Files.readAllBytes(file.toPath()));
		});
	}

	interface Call {
		Map<String, Object> call(JSONObject params);
	}

	private void json(StubServer server, String path, Call call) {
		server.json(path, (params, session) -> {
			synchronized (this) {
				return new JSONObject(call.call(params));
			}
		});
	}

	// ---- the calls ----

	/** type_id picks a list: tj01 system picks, tj02 this parent's picks, tj03 all, ph01..ph04 rankings, gl guesses; keyword searches titles. */
	private Map<String, Object> apkList(JSONObject p) {
		String typeId = p.optString("type_id");
		List<App> apps = new ArrayList<App>(catalogue.apps);
		if (p.optInt("is_hot") == 1 || "ph01".equals(typeId)) {
			apps.removeIf(a -> a.hot != 1);
			sort(apps, a -> -a.installedCount);
		} else if ("tj01".equals(typeId)) {
			apps.removeIf(a -> a.recomSys != 1);
		} else if ("tj02".equals(typeId)) {
			Set<Integer> picks = picks(p);
			apps.removeIf(a -> !picks.contains(a.id));
		} else if ("ph02".equals(typeId)) {
			apps.sort((a, b) -> b.updateTime.compareTo(a.updateTime));
		} else if ("ph03".equals(typeId)) {
			sort(apps, a -> -a.installedCount);
		} else if ("ph04".equals(typeId)) {
			sort(apps, a -> -a.ratings);
		}
		String keyword = p.optString("keyword");
		if (!keyword.isEmpty()) {
			apps.removeIf(a -> !a.title.contains(keyword));
		}
		return page(p, apps);
	}

	private Map<String, Object> topics(JSONObject p) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Topic t : catalogue.topics) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", t.id);
			m.put("title", t.title);
			m.put("desc", t.desc);
			m.put("iconUrl", "market/topic/" + t.id + ".png");
			m.put("count", t.apps.size());
			int downloads = 0;
			for (int id : t.apps) {
				downloads += app(id).installedCount;
			}
			m.put("downloadCount", downloads);
			m.put("isHot", t.isHot);
			all.add(m);
		}
		Map<String, Object> out = ok();
		out.put("count", all.size());
		return list(out, slice(p, all));
	}

	private Map<String, Object> topicApps(JSONObject p) {
		int id = p.optInt("subject_id");
		for (Topic t : catalogue.topics) {
			if (t.id == id) {
				List<App> apps = new ArrayList<App>();
				for (int appId : t.apps) {
					apps.add(app(appId));
				}
				return page(p, apps);
			}
		}
		return fail("专题不存在");
	}

	/** The launcher's classic apps: those for the age_group sent. */
	private Map<String, Object> forAge(JSONObject p) {
		List<App> apps = new ArrayList<App>();
		for (int id : catalogue.ageGroups.getOrDefault(p.optString("age_group"), Collections.<Integer>emptyList())) {
			apps.add(app(id));
		}
		return page(p, apps);
	}

	private Map<String, Object> ads(JSONObject p) {
		List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
		for (int id : catalogue.ads) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", id);
			m.put("adUrl", "market/ad/" + id + ".png");
			imgs.add(m);
		}
		Map<String, Object> out = ok();
		out.put("imgs", imgs);
		return out;
	}

	private Map<String, Object> details(JSONObject p) {
		App app = app(p.optInt("id"));
		if (app == null) {
			return fail("应用不存在");
		}
		Map<String, Object> out = ok();
		out.putAll(entity(app, p));
		List<Map<String, Object>> shots = new ArrayList<Map<String, Object>>();
		for (int i = 1; i <= app.screens; i++) {
			shots.add(Collections.<String, Object>singletonMap("screenUrl", "market/shot/" + app.id + "_" + i + ".png"));
		}
		out.put("screenShots", shots);
		return out;
	}

	private Map<String, Object> addCount(JSONObject p) {
		App app = app(p.optInt("soft_id"));
		if (app == null) {
			return fail("应用不存在");
		}
		app.installedCount++;
		return ok();
	}

	private Map<String, Object> recommend(JSONObject p) {
		App app = app(p.optInt("id"));
		if (app == null) {
			return fail("应用不存在");
		}
		if (p.optInt("recom") == 1) {
			picks(p).add(app.id);
		} else {
			picks(p).remove(app.id);
		}
		return ok();
	}

	/** pack_list holds the phone's apps; those with a newer version in the catalogue are listed. */
	private Map<String, Object> updates(JSONObject p) {
		JSONArray packs = p.optJSONArray("pack_list");
		List<Map<String, Object>> newer = new ArrayList<Map<String, Object>>();
		for (int i = 0; packs != null && i < packs.length(); i++) {
			JSONObject pack = packs.optJSONObject(i);
			for (App app : catalogue.apps) {
				if (app.packageName.equals(pack.optString("packageName"))
						&& compareVersion(app.version, pack.optString("version")) > 0) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("title", app.title);
					m.put("packageName", app.packageName);
					m.put("versionCode", app.version);
					m.put("apkUrl", apkUrl(app));
					m.put("iconUrl", iconUrl(app));
					m.put("size", sizeText(app));
					m.put("updateDesc", app.desc);
					newer.add(m);
				}
			}
		}
		Map<String, Object> out = ok();
		out.put("count", newer.size());
		return list(out, slice(p, newer));
	}

	// ---- helpers ----

	private Set<Integer> picks(JSONObject p) {
		return picks(p.optString("bind_id"));
	}

	private Set<Integer> picks(String bind) {
		Set<Integer> set = recommended.get(bind);
		if (set == null) {
			set = new HashSet<Integer>();
			recommended.put(bind, set);
		}
		return set;
	}

	private List<Map<String, Object>> catalogueCategories() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Category c : catalogue.categories) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", c.id);
			m.put("parentId", c.parentId);
			m.put("title", c.title);
			m.put("iconUrl", "market/icon/c" + c.id + ".png");
			out.add(m);
		}
		return out;
	}

	/** Apps of a category, or of all its sub-categories when it is a parent category. */
	private List<App> inCategory(int id) {
		List<App> apps = new ArrayList<App>();
		for (App a : catalogue.apps) {
			if (a.category == id || parentOf(a.category) == id) {
				apps.add(a);
			}
		}
		return apps;
	}

	private int parentOf(int categoryId) {
		for (Category c : catalogue.categories) {
			if (c.id == categoryId) {
				return c.parentId;
			}
		}
		return -1;
	}

	private App app(int id) {
		for (App a : catalogue.apps) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private Map<String, Object> page(JSONObject p, List<App> apps) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (App a : apps) {
			all.add(entity(a, p));
		}
		Map<String, Object> out = ok();
		out.put("count", all.size());
		return list(out, slice(p, all));
	}

	/** cur_page counts from 1; page_size 0 gives no rows (the count alone). */
	static <T> List<T> slice(JSONObject p, List<T> all) {
		int page = Math.max(1, p.optInt("cur_page"));
		int size = Math.max(0, p.optInt("page_size"));
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private Map<String, Object> entity(App a, JSONObject p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", a.id);
		m.put("title", a.title);
		m.put("packageName", a.packageName);
		m.put("apkUrl", apkUrl(a));
		m.put("iconUrl", iconUrl(a));
		m.put("desc", a.desc);
		m.put("ratings", a.ratings);
		m.put("installedCount", a.installedCount);
		m.put("size", sizeText(a));
		m.put("sizeValue", (double) a.size);
		m.put("versionName", a.version);
		m.put("versionCode", a.version);
		m.put("updateTime", a.updateTime);
		m.put("developers", a.developers);
		m.put("recomParent", picks(p).contains(a.id) ? 1 : 0);
		m.put("recomSys", a.recomSys);
		return m;
	}

	private static String apkUrl(App a) {
		return "market/apk/" + a.packageName + ".apk";
	}

	private static String iconUrl(App a) {
		return "market/icon/" + a.id + ".png";
	}

	private static String sizeText(App a) {
		return a.size < 1024 ? a.size + "KB" : String.format("%.1fMB", a.size / 1024.0);
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(x, i) - num(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void sort(List<App> apps, java.util.function.ToDoubleFunction<App> key) {
		apps.sort(Comparator.comparingDouble(key));
	}

	private static Map<String, Object> ok() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ret", 0);
		m.put("msg", "");
		return m;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ret", 1);
		m.put("msg", msg);
		return m;
	}

	private static Map<String, Object> list(Map<String, Object> out, List<?> list) {
		out.put("list", list);
		return out;
	}
}
