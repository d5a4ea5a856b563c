/*
 * Stand-in for the course and video module's servers (not the real services): the .ashx form
 * interfaces (profile, register, areas/schools/grades/classes, avatar, feedback), the /ecp JSON
 * interfaces (videos, courseware, filter tree, click counts), the version check, the SOAP method
 * bizOperation, and the files they point at. A parent registered here is an account of the library
 * part too, under the seed's oem_type, so the app's login takes it. It holds its data in memory,
 * seeded from seed.json beside it, and does the work on it. The module's addresses name other hosts;
 * install() points the JVM's HTTP proxy setting at this server, so those requests arrive here by path.
 */
package standin.rrt;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StubServer;
import standin.StubServer.Reply;
import standin.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RrtModule implements StubServer.Module {
	/** Where the module's file URLs point (reached through the proxy setting). */
	static final String FILES = "http://files.school-res.example/rrt/files/";
	static final String PHOTOS = "http://dl.service.example/rrt/photo/";

	private JSONObject seed;
	final Map<String, JSONObject> students = new ConcurrentHashMap<String, JSONObject>();
	final Map<String, String> parents = new ConcurrentHashMap<String, String>();
	final List<JSONObject> schools = Collections.synchronizedList(new ArrayList<JSONObject>());
	final List<JSONObject> classes = Collections.synchronizedList(new ArrayList<JSONObject>());
	final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();
	final Map<String, Integer> browse = new ConcurrentHashMap<String, Integer>();
	final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	final Map<String, List<String>> favorites = new ConcurrentHashMap<String, List<String>>();
	final Map<String, List<String>> history = new ConcurrentHashMap<String, List<String>>();

	/** The installed module, for tests that check what it stored. */
	public static volatile RrtModule instance;

	@Override
	public void install(StubServer server) {
		System.setProperty("http.proxyHost", StubServer.HOST);
		System.setProperty("http.proxyPort", String.valueOf(StubServer.PORT));
		reset();
		instance = this;
		server.route("/rrt/sphone/ashx/PersonCenter.ashx", this::personCenter);
		server.route("/rrt/sphone/ashx/Public.ashx", this::publicAshx);
		server.route("/rrt/sphone/ashx/HeadphotoUpdate.ashx", this::headPhoto);
		server.route("/rrt/sphone/ashx/UserFeedback.ashx", this::feedback);
		server.route("/interface/version", r -> json(new JSONObject().put("result", seed.optJSONObject("version")).toString()));
		server.route("/ecp/client_video", this::clientVideo);
		server.route("/ecp/resources_share", this::resourcesShare);
		server.route("/ecp/apk/gcv", this::filterTree);
		server.route("/ecp/update_statistical", this::statistical);
		server.route("/HST4PhoneV4.asmx", this::soap);
		server.route("/rrt/photo/", this::photo);
		server.route("/rrt/files/", this::file);
		server.route("/rrt/img/", r -> new Reply(200, "image/png", png()));
		server.route("/rrt/client/", r -> new Reply(200, "application/vnd.android.package-archive",
				("stuphone client " + seed.optJSONObject("version").optString("ver_name")).getBytes(StandardCharsets.UTF_8)));
	}

	/** Back to the seeded state. */
	public synchronized void reset() {
		try {
			load();
		} catch (Exception e) {
			throw new IllegalStateException("rrt seed", e);
		}
	}

	private void load() throws Exception {
		{
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/standin/rrt/seed.json")),
					StandardCharsets.UTF_8));
		}
		students.clear();
		parents.clear();
		JSONArray s = seed.optJSONArray("students");
		for (int i = 0; i < s.length(); i++) {
			students.put(s.optJSONObject(i).optString("account"), s.optJSONObject(i));
			parents.put(s.optJSONObject(i).optString("parent"), s.optJSONObject(i).optString("account"));
		}
		schools.clear();
		classes.clear();
		for (int i = 0; i < seed.optJSONArray("schools").length(); i++) {
			schools.add(seed.optJSONArray("schools").optJSONObject(i));
		}
		for (int i = 0; i < seed.optJSONArray("classes").length(); i++) {
			classes.add(seed.optJSONArray("classes").optJSONObject(i));
		}
		photos.clear();
		browse.clear();
		feedback.clear();
		favorites.clear();
		history.clear();
		for (String k : new String[] { "favorites", "history" }) {
			JSONObject m = seed.optJSONObject(k);
			for (java.util.Iterator<String> it = m.keys(); it.hasNext();) {
				String user = it.next();
				List<String> ids = Collections.synchronizedList(new ArrayList<String>());
				for (int i = 0; i < m.optJSONArray(user).length(); i++) {
					ids.add(m.optJSONArray(user).optString(i));
				}
				("favorites".equals(k) ? favorites : history).put(user, ids);
			}
		}
	}

	public JSONObject student(String account) {
		return students.get(account);
	}

	public int browseCount(String resourceId) {
		Integer n = browse.get(resourceId);
		return n == null ? 0 : n;
	}

	public List<Map<String, String>> feedback() {
		return feedback;
	}

	public byte[] photo(String userId) {
		return photos.get(userId);
	}

	// ---- .ashx form interfaces ----

	private Reply personCenter(Request r) throws Exception {
		Map<String, String> f = form(r);
		JSONObject out = new JSONObject();
		if ("20101102".equals(f.get("optId"))) {
			JSONObject st = students.get(String.valueOf(f.get("loginName")));
			if (st == null) {
				return json(out.put("code", 500).put("desc", "").put("msg", "用户不存在").toString());
			}
			out.put("desc", "").put("msg", "成功").put("userId", st.optString("userId"))
					.put("account", st.optString("account")).put("sex", st.optString("sex"))
					.put("headUrl", PHOTOS + st.optString("userId") + ".png");
			if (st.optString("classId").isEmpty()) {
				return json(out.put("code", 206).toString());
			}
			JSONObject county = area(st.optString("areaCode"));
			JSONObject city = area(county.optString("parent"));
			JSONObject school = find(schools, st.optString("schoolId"));
			JSONObject cls = find(classes, st.optString("classId"));
			out.put("code", 200).put("classId", st.optString("classId")).put("provinceCode", county.optString("code"))
					.put("cityCode", city.optString("code")).put("proCode", city.optString("parent"))
					.put("classInfoName", cls.optString("name")).put("gradeInfoId", st.optString("gradeId"))
					.put("schoolId", school.optString("id")).put("schoolName", school.optString("name"));
			return json(out.toString());
		}
		if ("20101101".equals(f.get("optId"))) {
			String par = String.valueOf(f.get("parTel")), stu = String.valueOf(f.get("stuTel"));
			int code;
			synchronized (this) {
				if (!par.matches("1\\d{10}")) {
					code = -195;
				} else if (!stu.matches("1\\d{10}")) {
					code = -196;
				} else if (parents.containsKey(par) || standin.library.LibraryModule.instance.account(par) != null) {
					code = 505;
				} else if (students.containsKey(stu)) {
					code = 506;
				} else {
					students.put(stu, new JSONObject().put("account", stu).put("password", f.get("password"))
							.put("parent", par).put("userId", "u" + (2000 + students.size())).put("sex", "1")
							.put("areaCode", "").put("schoolId", "").put("gradeId", "").put("classId", ""));
					parents.put(par, stu);
					standin.library.LibraryModule.instance.addAccount(par, f.get("password"), seed.optString("oem_type"));
					code = 200;
				}
			}
			return json(out.put("code", code).toString());
		}
		return json(out.put("code", 400).put("msg", "unknown optId").toString());
	}

	private Reply publicAshx(Request r) throws Exception {
		Map<String, String> f = form(r);
		String opt = String.valueOf(f.get("optId"));
		JSONObject out = new JSONObject().put("code", 0).put("msg", "交易成功");
		JSONArray list = new JSONArray();
		if (opt.equals("20100102")) {
			String code = String.valueOf(f.get("areaCode"));
			for (JSONObject a : objs(seed.optJSONArray("areas"))) {
				if ("1".equals(f.get("flag")) ? a.optString("code").equals(code) : a.optString("parent").equals(code)) {
					list.put(new JSONObject().put("AreasCode", a.optString("code")).put("AreasName", a.optString("name")));
				}
			}
			return json(out.put("AreasList", list).toString());
		}
		if (opt.equals("20100103")) {
			synchronized (schools) {
				for (JSONObject s : schools) {
					if (s.optString("area").equals(f.get("areaCode"))) {
						list.put(new JSONObject().put("schoolId", s.optString("id")).put("schoolName", s.optString("name")));
					}
				}
			}
			return json(out.put("schoolList", list).toString());
		}
		if (opt.equals("20100104")) {
			for (JSONObject g : objs(seed.optJSONArray("grades"))) {
				if (empty(f.get("gradeId")) || g.optString("id").equals(f.get("gradeId"))) {
					list.put(new JSONObject().put("gradeId", g.optString("id")).put("gradeName", g.optString("name")));
				}
			}
			return json(out.put("gradeList", list).toString());
		}
		if (opt.equals("20100105")) {
			synchronized (classes) {
				for (JSONObject c : classes) {
					if (c.optString("school").equals(f.get("schoolId")) && c.optString("grade").equals(f.get("gradeId"))) {
						list.put(new JSONObject().put("classId", c.optString("id")).put("className", c.optString("name")));
					}
				}
			}
			return json(out.put("classList", list).toString());
		}
		if (opt.equals("20100108")) {
			return json(out.put("code", updateStudent(f)).toString());
		}
		return json(out.put("code", 400).toString());
	}

	/** optId 20100108: the student's school and class (created when asked), or the changes in JsonStr. */
	private synchronized int updateStudent(Map<String, String> f) throws Exception {
		JSONObject st = students.get(String.valueOf(f.get("phone")));
		if (st == null) {
			return 1;
		}
		String changes = f.containsKey("JsonStr") ? f.get("JsonStr") : f.get("jsonStr");
		if (!empty(changes)) {
			JSONObject c = new JSONObject(URLDecoder.decode(changes, "UTF-8"));
			if (c.has("sex")) {
				st.put("sex", c.optString("sex"));
			}
		}
		if (empty(f.get("areaCode"))) {
			return 0;
		}
		String schoolId = f.get("schoolId");
		if ("1".equals(f.get("isCreatschool"))) {
			schoolId = "s" + (100 + schools.size());
			schools.add(new JSONObject().put("id", schoolId).put("name", f.get("schoolName")).put("area", f.get("areaCode")));
		}
		String classId = f.get("classId");
		if ("1".equals(f.get("isCreatClass"))) {
			classId = "c" + (1000 + classes.size());
			classes.add(new JSONObject().put("id", classId).put("name", f.get("className")).put("school", schoolId)
					.put("grade", f.get("gradeId")));
		}
		if (find(schools, schoolId) == null || find(classes, classId) == null) {
			return 1;
		}
		st.put("areaCode", f.get("areaCode")).put("schoolId", schoolId).put("gradeId", f.get("gradeId")).put("classId", classId);
		return 0;
	}

	private Reply headPhoto(Request r) throws Exception {
		Map<String, Object> parts = multipart(r);
		String userId = (String) parts.get("UserID");
		byte[] file = (byte[]) parts.get("");
		boolean known = false;
		for (JSONObject st : students.values()) {
			known |= st.optString("userId").equals(userId);
		}
		if (!known || file == null || file.length == 0) {
			return new Reply(400, "text/plain", "bad upload".getBytes());
		}
		photos.put(userId, file);
		return json(new JSONObject().put("code", 200).toString());
	}

	private Reply feedback(Request r) throws Exception {
		Map<String, String> f = form(r);
		if (empty(f.get("content"))) {
			return json(new JSONObject().put("code", "400").toString());
		}
		feedback.add(f);
		return json(new JSONObject().put("code", "200").toString());
	}

	private Reply photo(Request r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		byte[] b = photos.get(name.replace(".png", ""));
		return b == null ? new Reply(200, "image/png", png()) : new Reply(200, "image/png", b);
	}

	private Reply file(Request r) throws Exception {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		for (JSONObject c : objs(seed.optJSONArray("courseware"))) {
			if (name.equals(c.optString("id") + "." + c.optString("ext"))) {
				return new Reply(200, "application/octet-stream", c.optString("text").getBytes(StandardCharsets.UTF_8));
			}
		}
		return new Reply(404, "text/plain", "no such file".getBytes());
	}

	// ---- /ecp JSON interfaces (form field JsonInfo) ----

	private Reply clientVideo(Request r) throws Exception {
		JSONObject q = new JSONObject(form(r).get("JsonInfo"));
		String species = q.optString("Resource_species_id", "");
		String key = q.optString("Key_word", "");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject v : objs(seed.optJSONArray("videos"))) {
			if (speciesMatch(species, v.optString("species")) && (key.isEmpty() || v.optString("name").contains(key))) {
				hits.add(v);
			}
		}
		if (q.has("Top_video_num")) {
			hits.sort((a, b) -> b.optInt("count") - a.optInt("count"));
			hits = hits.subList(0, Math.min(hits.size(), Integer.parseInt(q.optString("Top_video_num"))));
		} else {
			hits = page(hits, q);
		}
		JSONArray res = new JSONArray();
		for (JSONObject v : hits) {
			String id = v.optString("id");
			res.put(new JSONObject().put("Resource_id", id).put("Res_length", v.optString("length"))
					.put("ResourceName", v.optString("name"))
					.put("Res_address_m3u8", "http://video.school-res.example/hls/" + id + ".m3u8")
					.put("Res_address", "http://video.school-res.example/mp4/" + id + ".mp4")
					.put("Res_image_m3u8", "null").put("Res_image", "http://video.school-res.example/rrt/img/" + id + ".png")
					.put("Browse_count", String.valueOf(v.optInt("count") + browseCount(id))));
		}
		return json(new JSONObject().put("res", res).toString());
	}

	private Reply resourcesShare(Request r) throws Exception {
		JSONObject q = new JSONObject(form(r).get("JsonInfo"));
		List<String> exts = new ArrayList<String>();
		for (String e : q.optString("ExtensionName", "").split("\\|")) {
			exts.add(e.trim().toUpperCase());
		}
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject c : objs(seed.optJSONArray("courseware"))) {
			if (speciesMatch(q.optString("ResourceSpeciesId"), c.optString("species"))
					&& matches(q.optString("GradeId"), c.optString("grade"))
					&& matches(q.optString("CoursesId"), c.optString("course"))
					&& matches(q.optString("VersionId"), c.optString("version"))
					&& (exts.contains("") || exts.contains(c.optString("ext")))) {
				hits.add(c);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject c : page(hits, q)) {
			String id = c.optString("id");
			out.put(new JSONObject().put("ResourceId", id).put("ResourceName", c.optString("name"))
					.put("ResourceUrl", FILES + id + "." + c.optString("ext")).put("ExtensionName", c.optString("ext"))
					.put("ResourceSize", c.optString("text").getBytes(StandardCharsets.UTF_8).length + "B")
					.put("Browse_count", String.valueOf(browseCount(id))).put("Download_count", "0"));
		}
		return json(out.toString());
	}

	private Reply filterTree(Request r) throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject g : objs(seed.optJSONArray("filter"))) {
			JSONArray courses = new JSONArray();
			JSONArray cs = g.optJSONArray("courses");
			for (int i = 0; cs != null && i < cs.length(); i++) {
				JSONObject c = cs.optJSONObject(i);
				courses.put(new JSONObject().put("courseId", c.optString("courseId")).put("courseName", c.optString("courseName"))
						.put("versionList", c.optJSONArray("versions")));
			}
			result.put(new JSONObject().put("gradeId", g.optString("gradeId")).put("gradeName", g.optString("gradeName"))
					.put("courseList", courses));
		}
		return json(new JSONObject().put("Status", "0").put("Result", result).toString());
	}

	private Reply statistical(Request r) throws Exception {
		JSONObject q = new JSONObject(form(r).get("JsonInfo"));
		String id = q.optString("ResourceId", "");
		boolean known = false;
		for (JSONObject c : objs(seed.optJSONArray("courseware"))) {
			known |= c.optString("id").equals(id);
		}
		if (!known) {
			return json(new JSONObject().put("Status", "1").put("Msg", "no such resource").toString());
		}
		browse.merge(id, 1, Integer::sum);
		return json(new JSONObject().put("Status", "0").toString());
	}

	// ---- SOAP: bizOperation(requestXML) ----

	private Reply soap(Request r) throws Exception {
		String body = new String(r.body, StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<requestXML>(.*)</requestXML>", Pattern.DOTALL).matcher(body);
		if (!m.find()) {
			return fault("no requestXML");
		}
		String req = m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		String opt = tag(req, "OptId");
		Map<String, String> params = new LinkedHashMap<String, String>();
		Matcher p = Pattern.compile("<ParamId>(.*?)</ParamId>\\s*<ParamValue>(.*?)</ParamValue>", Pattern.DOTALL).matcher(req);
		while (p.find()) {
			params.put(p.group(1), p.group(2));
		}
		Map<String, List<String>> store = "10115110".equals(opt) ? favorites : "10115111".equals(opt) ? history : null;
		String code, msg;
		int removed = 0;
		if (store == null) {
			code = "1";
			msg = "未知操作";
		} else {
			List<String> ids = store.get(String.valueOf(params.get("10100000111")));
			for (String id : String.valueOf(params.get("10115110101")).split(",")) {
				if (ids != null && ids.remove(id.trim())) {
					removed++;
				}
			}
			code = "0";
			msg = "成功";
		}
		String result = "<root><ResultCode>" + code + "</ResultCode><ResultMsg>" + msg + "</ResultMsg><ParamObject><Param>"
				+ "<ParamId>count</ParamId><ParamValue>" + removed + "</ParamValue></Param></ParamObject></root>";
		String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><bizOperationResponse xmlns=\"http://edu.mobi.portal\"><bizOperationResult>"
				+ result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</bizOperationResult></bizOperationResponse></soap:Body></soap:Envelope>";
		return Reply.text("text/xml; charset=utf-8", env);
	}

	private static Reply fault(String why) {
		return new Reply(500, "text/xml; charset=utf-8", ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultstring>" + why + "</faultstring></soap:Fault></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8));
	}

	// ---- helpers ----

	/** "A;*B;" against a code: it lies under one of the listed codes (all when none is listed). */
	static boolean speciesMatch(String filter, String code) {
		if (filter == null || filter.isEmpty()) {
			return true;
		}
		for (String f : filter.split("\\*")) {
			String prefix = f.replace(";", "");
			String c = code.replace(";", "");
			if (!prefix.isEmpty() && (c.equals(prefix) || c.startsWith(prefix + ","))) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	private static List<JSONObject> page(List<JSONObject> all, JSONObject q) {
		int limit = Integer.parseInt(q.optString("Limit", "10"));
		int pageNum = Integer.parseInt(q.optString("Page_num", "1"));
		int from = Math.max(0, (pageNum - 1) * limit);
		return from >= all.size() ? new ArrayList<JSONObject>() : all.subList(from, Math.min(all.size(), from + limit));
	}

	private JSONObject area(String code) throws Exception {
		for (JSONObject a : objs(seed.optJSONArray("areas"))) {
			if (a.optString("code").equals(code)) {
				return a;
			}
		}
		throw new IllegalStateException("no area " + code);
	}

	private static JSONObject find(List<JSONObject> list, String id) {
		synchronized (list) {
			for (JSONObject o : list) {
				if (o.optString("id").equals(id)) {
					return o;
				}
			}
		}
		return null;
	}

	private static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.optJSONObject(i));
		}
		return out;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static Reply json(String s) {
		return Reply.text("application/json; charset=utf-8", s);
	}

	/** A form body (urlencoded, in the charset the client named or UTF-8). */
	static Map<String, String> form(Request r) throws Exception {
		Map<String, String> out = new LinkedHashMap<String, String>();
		String ct = String.valueOf(r.header("Content-Type")).toLowerCase();
		String cs = ct.contains("charset=") ? ct.substring(ct.indexOf("charset=") + 8).trim() : "UTF-8";
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs));
		}
		return out;
	}

	/** multipart/form-data: fields as strings, file parts as bytes under their field name. */
	static Map<String, Object> multipart(Request r) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		String ct = String.valueOf(r.header("Content-Type"));
		byte[] boundary = ("--" + ct.substring(ct.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] b = r.body;
		int pos = indexOf(b, boundary, 0);
		while (pos >= 0) {
			int start = pos + boundary.length + 2;
			int next = indexOf(b, boundary, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			String field = name.find() ? name.group(1) : "";
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(b, headEnd + 4, next - 2 - (headEnd + 4));
			out.put(field, head.contains("filename=") ? data.toByteArray() : new String(data.toByteArray(), StandardCharsets.UTF_8));
			pos = next;
		}
		return out;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A small solid PNG (thumbnails and default avatars). */
	static byte[] png() {
		try {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 9, java.awt.image.BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
