/*
 * Stand-in back end, launcher part (not the real service): the desk's weather (/api/weather/get), the
 * feedback box (/api/feedback/add) and the online themes (/api/theme/get), with the files the themes and
 * weather point at. It holds its data in memory, seeded from seed.json beside it.
 */
package standin.launcher;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StubServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LauncherModule implements StubServer.Module {

	/** Online themes are sent four at a time. */
	static final int THEME_PAGE_SIZE = 4;

	private JSONObject weather;
	private JSONArray themes;
	private byte[] image;
	private final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());

	@Override
	public void install(StubServer server) {
		try {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/standin/launcher/seed.json")), "UTF-8"));
			weather = seed.getJSONObject("weather");
			themes = seed.getJSONArray("themes");
			image = Files.readAllBytes(Paths.get("stubs/server/standin/launcher/image.png"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.json("/api/weather/get", (params, session) -> weather(params));
		server.json("/api/feedback/add", (params, session) -> addFeedback(params, session));
		server.json("/api/theme/get", (params, session) -> themes(params));
		server.route("/launcher/files/", req -> file(req.path));
	}

	/** The city's weather, or ret 1 for a city the service does not know. */
	JSONObject weather(JSONObject params) throws Exception {
		String city = params.optString("city");
		JSONObject w = weather.optJSONObject(city);
		if (w == null) {
			return new JSONObject().put("ret", 1).put("msg", "没有该城市的天气");
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("weather", w);
	}

	/** Keeps a feedback entry; the content and the contact are required. */
	JSONObject addFeedback(JSONObject params, StubServer.Session session) throws Exception {
		String option = params.optString("option").trim();
		String way = params.optString("contact_way").trim();
		if (option.isEmpty() || way.isEmpty()) {
			return new JSONObject().put("ret", 1).put("msg", "意见内容和联系方式不能为空");
		}
		JSONObject entry = new JSONObject().put("option", option).put("contact", params.optString("contact"))
				.put("contact_way", way).put("contact_type", params.optInt("contact_type"))
				.put("serial_no", session == null ? "" : session.serialNo);
		feedback.add(entry);
		return new JSONObject().put("ret", 0).put("msg", "提交成功");
	}

	/** Themes for the age group that the client does not hold yet (ids), a page at a time. */
	JSONObject themes(JSONObject params) throws Exception {
		int ageGroup = params.optInt("age_group");
		Set<Integer> held = new HashSet<Integer>();
		JSONArray ids = params.optJSONArray("ids");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			held.add(ids.optInt(i));
		}
		JSONArray list = new JSONArray();
		int count = 0;
		for (int i = 0; i < themes.length(); i++) {
			JSONObject theme = themes.getJSONObject(i);
			if (theme.getInt("age_group") != ageGroup || held.contains(theme.getInt("id"))) {
				continue;
			}
			count++;
			if (list.length() < THEME_PAGE_SIZE) {
				list.put(new JSONObject(theme.toString()));
			}
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("count", count).put("list", list);
	}

	/**
	 * A file the seed names: a theme's package (a zip holding its package name, what the app downloads and
	 * hands to the installer), or a picture (thumbnails, screenshots, weather icons); 404 for anything else.
	 */
	StubServer.Reply file(String path) throws Exception {
		for (int i = 0; i < themes.length(); i++) {
			JSONObject theme = themes.getJSONObject(i);
			if (path.equals(theme.getString("apk_path"))) {
				java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
				try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
					zip.putNextEntry(new java.util.zip.ZipEntry("package.txt"));
					zip.write(theme.getString("package_name").getBytes("UTF-8"));
					zip.closeEntry();
				}
				return new StubServer.Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
			}
			boolean picture = path.equals(theme.getString("thumb_path"));
			JSONArray shots = theme.getJSONArray("screenshots");
			for (int j = 0; j < shots.length(); j++) {
				picture |= path.equals(shots.getString(j));
			}
			if (picture) {
				return new StubServer.Reply(200, "image/png", image);
			}
		}
		if (path.startsWith("/launcher/files/weather/")) {
			return new StubServer.Reply(200, "image/png", image);
		}
		return new StubServer.Reply(404, "text/plain", "no such file".getBytes("UTF-8"));
	}

	/** The feedback received so far, oldest first. */
	public List<JSONObject> feedback() {
		synchronized (feedback) {
			return new ArrayList<JSONObject>(feedback);
		}
	}
}
