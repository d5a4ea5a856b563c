/*
 * Stand-in back end, library part (not the real service): accounts, verification codes, password
 * changes, fares and orders, the server clock, OEM information and the upgrade check with its package
 * (upgrade.apk beside it: this app's manifest alone, version 2.0; the reply carries its md5). It holds
 * its data in memory, seeded from seed.json beside it, and does the work on it. Fares are expired and
 * orders stay unpaid; only a test's own call (setFare, setLatestVersion ...) changes that.
 */
package standin.library;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StubServer;
import standin.StubServer.Reply;
import standin.StubServer.Session;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class LibraryModule implements StubServer.Module {
	/** How long a sent verification code stays valid. */
	static final long CODE_VALID_MILLIS = 180000L;
	/** The key the app encrypts UnionPay order data with. */
	static final String UPPAY_KEY = "REPLACE_WITH_24_BYTE_KEY";

	/** The package that the upgrade reply's update_url names. */
	static final java.nio.file.Path UPGRADE_APK = Paths.get("stubs/server/standin/library/upgrade.apk");

	static final int RET_FAIL = 1;
	static final int RET_BIND_DELETED = -55;
	static final int RET_USER_NOT_EXIST = -23;

	private JSONObject seed;
	/** user_name -> account (password, nick_name, phone, oem_type, mark, age_group, bind_id). */
	final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
	/** phone -> {code, time} of the last code sent. */
	final Map<String, JSONObject> codes = new ConcurrentHashMap<String, JSONObject>();
	/** device_id -> bind_id, bind_id -> user_name; deleted binds answer -55. */
	final Map<String, Integer> devices = new ConcurrentHashMap<String, Integer>();
	final Map<Integer, String> binds = new ConcurrentHashMap<Integer, String>();
	final Map<Integer, Boolean> deletedBinds = new ConcurrentHashMap<Integer, Boolean>();
	/** user_name -> {package_id, end_time, state}. */
	final Map<String, JSONObject> fares = new ConcurrentHashMap<String, JSONObject>();
	final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());
	private volatile JSONObject upgrade;
	private volatile long clockOffset;
	private int nextBindId = 100;

	/** The installed module, for tests that set or look at what it holds. */
	public static volatile LibraryModule instance;

	@Override
	public void install(StubServer server) {
		try {
			reset();
		} catch (Exception e) {
			throw new IllegalStateException("library seed", e);
		}
		instance = this;
		server.json("/user/authorize/login", this::login);
		server.json("/device/manage/bindcheck", this::bindCheck);
		server.json("/device/manage/checkbind", this::checkBind);
		server.json("/user/verifycode/sendphone", this::sendCode);
		server.json("/user/manage/register", this::register);
		server.json("/user/manage/changepswd", this::changePassword);
		server.json("/user/bind/phone", (p, s) -> ok().put("phone", account(p.optString("user_name")).optString("phone")));
		server.json("/user/manage/getphone", this::getPhone);
		server.json("/user/manage/getoem", this::getOem);
		server.json("/system/oem/getphone", (p, s) -> {
			JSONObject oem = seed.getJSONObject("oem").optJSONObject(p.optString("oem_type"));
			return oem == null ? fail("没有该OEM信息") : copy(oem).put("ret", 0).put("msg", "");
		});
		server.json("/fare/getlist", (p, s) -> ok().put("list", seed.getJSONArray("packages")));
		server.json("/fare/query", this::fareQuery);
		server.json("/fare/getdetail", (p, s) -> {
			JSONObject pkg = findPackage(p.optInt("package_id"));
			return pkg == null ? fail("没有该套餐") : ok().put("detail", pkg.getJSONObject("detail"));
		});
		server.json("/school/admin/mobilepower", (p, s) -> ok().put("power", seed.getJSONObject("school_power")));
		server.json("/fare/order/commit", this::commitOrder);
		server.json("/time/synchronous", (p, s) -> ok().put("time", format(new Date(System.currentTimeMillis() + clockOffset))));
		server.json("/system/upgrade2", (p, s) -> copy(upgrade).put("ret", 0).put("msg", "").put("md5", String.format("%032x",
				new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(UPGRADE_APK))))));
		server.route("/library/upgrade.apk", req -> new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(UPGRADE_APK)));
		server.route("/uppay/tn", req -> Reply.text("text/plain", tradeNumber(req.queryParams().get("data"))));
	}

	/** Back to the seed: the seeded accounts, no codes, binds or orders, expired fares. */
	public synchronized void reset() throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/standin/library/seed.json")),
				StandardCharsets.UTF_8));
		accounts.clear();
		codes.clear();
		devices.clear();
		binds.clear();
		deletedBinds.clear();
		fares.clear();
		orders.clear();
		clockOffset = 0;
		JSONArray list = seed.getJSONArray("accounts");
		for (int i = 0; i < list.length(); i++) {
			JSONObject account = list.getJSONObject(i);
			accounts.put(account.getString("user_name"), account);
		}
		upgrade = seed.getJSONObject("upgrade");
	}

	// ----- calls for tests -----

	/** The account of user_name, or null. */
	public JSONObject account(String userName) throws Exception {
		return userName == null ? null : accounts.get(userName);
	}

	/** The last code sent to phone, or null. */
	public String code(String phone) throws Exception {
		JSONObject code = codes.get(phone);
		return code == null ? null : code.getString("code");
	}

	/** A new account; the course module's registration signs its parents up here too (one back end). */
	public void addAccount(String userName, String password, String oemType) throws Exception {
		accounts.put(userName, new JSONObject().put("user_name", userName).put("password", password).put("nick_name", userName)
				.put("phone", userName).put("oem_type", oemType).put("mark", 1).put("age_group", 1));
	}

	/** Sets the fare of user_name: its end time ("yyyy-MM-dd HH:mm:ss") and state (1 paid, 0 expired). */
	public void setFare(String userName, String endTime, int state) throws Exception {
		fares.put(userName, new JSONObject().put("package_id", 1).put("end_time", endTime).put("state", state));
	}

	public void setLatestVersion(String version) throws Exception {
		upgrade = copy(upgrade).put("latest_ver", version);
	}

	/** Moves the server clock by millis against this machine's. */
	public void setClockOffset(long millis) {
		clockOffset = millis;
	}

	/** Removes the bind of bind_id: its calls answer -55 from now on. */
	public void deleteBind(int bindId) {
		deletedBinds.put(bindId, true);
	}

	public List<JSONObject> orders() {
		synchronized (orders) {
			return new ArrayList<JSONObject>(orders);
		}
	}

	// ----- endpoints -----

	private Object login(JSONObject p, Session session) throws Exception {
		JSONObject account = account(p.optString("user_name"));
		if (account == null) {
			return new JSONObject().put("ret", RET_USER_NOT_EXIST).put("msg", "用户不存在");
		}
		if (!account.optString("password").equals(p.optString("password"))) {
			return fail("密码错误");
		}
		int bindId = bindOf(account);
		if (p.has("device_id")) {
			devices.put(p.getString("device_id"), bindId);
		}
		if (session != null) {
			session.values.put("user_name", account.getString("user_name"));
		}
		return bindReply(account, "登录成功").put("nick_name", account.optString("nick_name"))
				.put("user_list", new JSONArray().put(account.getString("user_name")));
	}

	private Object bindCheck(JSONObject p, Session session) throws Exception {
		Integer bindId = devices.get(p.optString("device_id"));
		if (bindId == null) {
			return fail("设备未关联");
		}
		return checkBind(new JSONObject().put("bind_id", bindId), session);
	}

	private Object checkBind(JSONObject p, Session session) throws Exception {
		int bindId = p.optInt("bind_id", -1);
		if (deletedBinds.containsKey(bindId)) {
			return new JSONObject().put("ret", RET_BIND_DELETED).put("msg", "关联已被删除");
		}
		String userName = binds.get(bindId);
		if (userName == null) {
			return fail("关联不存在");
		}
		if (session != null) {
			session.values.put("user_name", userName);
		}
		return bindReply(accounts.get(userName), "关联有效");
	}

	private Object sendCode(JSONObject p, Session session) throws Exception {
		String phone = p.optString("phone");
		String code = p.optString("content");
		if (phone.isEmpty() || code.isEmpty()) {
			return fail("号码或验证码为空");
		}
		codes.put(phone, new JSONObject().put("code", code).put("time", System.currentTimeMillis()));
		return ok().put("msg", "验证码已发送");
	}

	private Object register(JSONObject p, Session session) throws Exception {
		String userName = p.optString("user_name");
		if (accounts.containsKey(userName)) {
			return fail("该账号已注册");
		}
		if (!codeSentRecently(userName)) {
			return fail("请先获取验证码");
		}
		String password = p.optString("password");
		if (password.isEmpty()) {
			return fail("密码不能为空");
		}
		addAccount(userName, password, p.optString("oem_type"));
		return ok().put("msg", "注册成功");
	}

	private Object changePassword(JSONObject p, Session session) throws Exception {
		JSONObject account = account(p.optString("user_name"));
		if (account == null) {
			return new JSONObject().put("ret", RET_USER_NOT_EXIST).put("msg", "用户不存在");
		}
		String oldPassword = p.optString("old_password");
		if (oldPassword.isEmpty() ? !codeSentRecently(account.getString("user_name")) : !oldPassword.equals(account.optString("password"))) {
			return fail(oldPassword.isEmpty() ? "请先获取验证码" : "原密码错误");
		}
		account.put("password", p.optString("password"));
		return ok().put("msg", "密码已修改");
	}

	private Object getPhone(JSONObject p, Session session) throws Exception {
		if (p.optInt("type") == 0) {
			String userName = binds.get(p.optInt("bind_id", -1));
			return userName == null ? fail("关联不存在") : ok().put("phone_num", accounts.get(userName).optString("phone"));
		}
		return ok().put("area", "广州");
	}

	private Object getOem(JSONObject p, Session session) throws Exception {
		JSONObject account = account(p.optString("user_name"));
		if (account == null) {
			return new JSONObject().put("ret", RET_USER_NOT_EXIST).put("msg", "用户不存在");
		}
		return ok().put("oem_type", account.optString("oem_type")).put("product_id", account.optInt("mark", 1));
	}

	private Object fareQuery(JSONObject p, Session session) throws Exception {
		String userName = p.optString("user_name");
		if (account(userName) == null) {
			return new JSONObject().put("ret", RET_USER_NOT_EXIST).put("msg", "用户不存在");
		}
		JSONObject fare = fares.get(userName);
		if (fare == null) {
			fare = new JSONObject().put("package_id", 1).put("end_time", seed.getString("expired")).put("state", 0);
		}
		JSONObject pkg = findPackage(fare.getInt("package_id"));
		JSONObject price = pkg.getJSONArray("price_list").getJSONObject(0);
		return ok().put("fare", new JSONObject().put("package_id", pkg.getInt("package_id"))
				.put("package_name", pkg.getString("package_name")).put("remark", pkg.optString("remark"))
				.put("enabled", pkg.optInt("enabled", 1)).put("end_time", fare.getString("end_time")).put("state", fare.getInt("state"))
				.put("money", price.getDouble("amount")).put("amount_unit", price.getString("amount_unit"))
				.put("valid_time", price.getInt("valid_time")).put("time_unit", price.getInt("time_unit"))
				.put("original_pid", price.optInt("expand_pid")));
	}

	private Object commitOrder(JSONObject p, Session session) throws Exception {
		if (account(p.optString("order_user")) == null) {
			return new JSONObject().put("ret", RET_USER_NOT_EXIST).put("msg", "用户不存在");
		}
		if (findPackage(p.optInt("package_id")) == null) {
			return fail("没有该套餐");
		}
		orders.add(copy(p));
		return ok().put("msg", "订单已提交");
	}

	/** /uppay/tn?data=hex(3DES(orderno=..&orderam=..&orderdes=..)): the order's UnionPay trade number. */
	private String tradeNumber(String data) throws Exception {
		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(UPPAY_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
		String order = new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		String orderNo = order.replaceAll("^orderno=([^&]*).*$", "$1");
		synchronized (orders) {
			for (JSONObject o : orders) {
				if (orderNo.equals(o.optString("order_id"))) {
					o.put("tn", "TN" + orderNo);
					return o.getString("tn");
				}
			}
		}
		return "";
	}

	// ----- helpers -----

	private synchronized int bindOf(JSONObject account) throws Exception {
		if (!account.has("bind_id")) {
			account.put("bind_id", nextBindId++);
		}
		binds.put(account.getInt("bind_id"), account.getString("user_name"));
		return account.getInt("bind_id");
	}

	private JSONObject bindReply(JSONObject account, String msg) throws Exception {
		return ok().put("msg", msg).put("bind_id", account.getInt("bind_id")).put("user_name", account.getString("user_name"))
				.put("password", account.optString("password")).put("age_group", account.optInt("age_group", 1))
				.put("mark", account.optInt("mark", 1)).put("oem_type", account.optString("oem_type"));
	}

	private boolean codeSentRecently(String phone) throws Exception {
		JSONObject code = codes.get(phone);
		return code != null && System.currentTimeMillis() - code.getLong("time") < CODE_VALID_MILLIS;
	}

	private JSONObject findPackage(int packageId) throws Exception {
		JSONArray packages = seed.getJSONArray("packages");
		for (int i = 0; i < packages.length(); i++) {
			if (packages.getJSONObject(i).getInt("package_id") == packageId) {
				return packages.getJSONObject(i);
			}
		}
		return null;
	}

	private static String format(Date date) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	private static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("ret", 0).put("msg", "");
	}

	private static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("ret", RET_FAIL).put("msg", msg);
	}
}
