/*
 * Stand-in for the school back end (not the real service): the endpoints that the school and
 * message modules call for the student, permissions, class questions, homework, exams, scores,
 * contacts and attachments, doing the work on SchoolData.
 */
package standin.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.StubServer;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SchoolModule implements StubServer.Module {

	/** One endpoint: the request's parameters in, the reply's fields out. */
	public interface Call {
		JsonObject call(JsonObject params);
	}

	@Override
	public void install(StubServer server) {
		bind(server, "/school/student/get", p -> studentGet());
		bind(server, "/school/admin/mobilepower", p -> purview());
		bind(server, "/school/courseware/getquestion", p -> question());
		bind(server, "/school/courseware/submit", this::submitAnswer);
		bind(server, "/school/homework/datalistformobile", p -> workDates());
		bind(server, "/school/homework/queryformobile", this::worksOfDate);
		bind(server, "/school/homework/detailformobile", this::workDetail);
		bind(server, "/school/homework/submitformobile", this::submitWork);
		bind(server, "/school/exam/getmobile", p -> exams());
		bind(server, "/school/score/get", this::score);
		bind(server, "/school/contact/teacher", p -> contacts(data().teachers));
		bind(server, "/school/contact/student", p -> contacts(data().students));
		server.route("/attach/", req -> {
			JsonObject f = data().fileByPath(req.path);
			return f == null ? new StubServer.Reply(404, "text/plain", null)
					: new StubServer.Reply(200, "application/octet-stream",
							f.get("content").getAsString().getBytes(StandardCharsets.ISO_8859_1));
		});
	}

	public static void bind(StubServer server, String path, Call call) {
		// a device that is not bound to a student gets nothing
		server.json(path, (params, session) -> params.optInt("bind_id", -1) < 0 ? fail("设备未关联")
				: call.call(JsonParser.parseString(params.toString()).getAsJsonObject()));
	}

	public static SchoolData data() {
		return SchoolData.get();
	}

	public static JsonObject ok() {
		JsonObject r = new JsonObject();
		r.addProperty("ret", 0);
		r.addProperty("msg", "");
		return r;
	}

	public static JsonObject fail(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("ret", 1);
		r.addProperty("msg", msg);
		return r;
	}

	static JsonObject with(JsonObject o, String name, JsonElement value) {
		o.add(name, value);
		return o;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private JsonObject studentGet() {
		JsonObject r = ok();
		for (String k : new String[] { "name", "class_name", "grades_name", "sch_name", "school_id" }) {
			r.add(k, data().student.get(k));
		}
		return r;
	}

	/** The school's permissions: "data" as the school module reads them, "power" as the fee check reads them. */
	private JsonObject purview() {
		JsonObject p = data().purview;
		JsonObject power = new JsonObject();
		power.add("home_work", p.get("homework"));
		power.add("courseware", p.get("courseware"));
		power.add("score", p.get("score"));
		return with(with(ok(), "data", p.deepCopy()), "power", power);
	}

	private JsonObject question() {
		JsonObject q = data().question;
		JsonObject r = ok();
		r.add("question_id", q.get("question_id"));
		r.add("type", q.get("type"));
		r.add("title", q.get("title"));
		r.add("page", q.get("page"));
		JsonArray answers = new JsonArray();
		for (int i = 0; i < q.get("options").getAsInt(); i++) {
			JsonObject a = new JsonObject();
			a.addProperty("answer", String.valueOf((char) ('A' + i)));
			a.addProperty("isChecked", false);
			answers.add(a);
		}
		r.add("answers", answers);
		r.addProperty("answer_flag", 1);
		synchronized (data()) {
			r.addProperty("status", data().submittedAnswer == null ? 0 : 1);
			if (data().submittedAnswer != null) {
				r.addProperty("answer", data().submittedAnswer);
			}
		}
		return r;
	}

	private JsonObject submitAnswer(JsonObject p) {
		JsonObject q = data().question;
		if (p.get("question_id") == null || p.get("question_id").getAsInt() != q.get("question_id").getAsInt()) {
			return fail("题目已结束");
		}
		synchronized (data()) {
			if (data().submittedAnswer != null) {
				return fail("已提交过答案");
			}
			data().submittedAnswer = str(p, "answer");
		}
		String right = q.get("right").getAsString();
		JsonObject r = ok();
		r.addProperty("result", right.equals(data().submittedAnswer) ? 1 : 0);
		r.addProperty("answer", right);
		return r;
	}

	private JsonObject workDates() {
		Map<String, Integer> dates = new LinkedHashMap<String, Integer>();
		synchronized (data()) {
			for (JsonElement e : data().homework) {
				JsonObject w = e.getAsJsonObject();
				String date = w.get("workDate").getAsString();
				int done = w.get("commitStatus").getAsInt() == 0 ? 0 : 1;
				dates.put(date, dates.containsKey(date) ? Math.min(dates.get(date), done) : done);
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Integer> d : dates.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("workDate", d.getKey());
			o.addProperty("workCompleteStatus", d.getValue());
			list.add(o);
		}
		JsonObject r = ok();
		r.add("dataList", list);
		return r;
	}

	private JsonObject worksOfDate(JsonObject p) {
		String date = str(p, "workDate");
		Map<String, JsonArray> bySubject = new LinkedHashMap<String, JsonArray>();
		synchronized (data()) {
			for (JsonElement e : data().homework) {
				JsonObject w = e.getAsJsonObject();
				if (!w.get("workDate").getAsString().equals(date)) {
					continue;
				}
				JsonObject c = new JsonObject();
				c.add("workId", w.get("workId"));
				c.addProperty("isAttach", w.getAsJsonArray("attachList").size() > 0 ? 1 : 0);
				c.add("int_time", w.get("in_time"));
				c.add("handle_time", w.get("handle_time"));
				c.add("commitStatus", w.get("commitStatus"));
				c.add("workTitle", w.get("title"));
				c.add("workDate", w.get("workDate"));
				c.add("workTime", w.get("workTime"));
				String subject = w.get("subject").getAsString();
				if (!bySubject.containsKey(subject)) {
					bySubject.put(subject, new JsonArray());
				}
				bySubject.get(subject).add(c);
			}
		}
		JsonArray groups = new JsonArray();
		for (Map.Entry<String, JsonArray> s : bySubject.entrySet()) {
			JsonObject g = new JsonObject();
			g.addProperty("subGroupName", s.getKey());
			g.add("subChildBeanList", s.getValue());
			groups.add(g);
		}
		JsonObject r = ok();
		r.add("workSubBeanList", groups);
		return r;
	}

	private JsonObject work(String id) {
		for (JsonElement e : data().homework) {
			if (e.getAsJsonObject().get("workId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject workDetail(JsonObject p) {
		synchronized (data()) {
			JsonObject w = work(str(p, "workId"));
			if (w == null) {
				return fail("作业不存在");
			}
			JsonObject r = ok();
			for (Map.Entry<String, JsonElement> e : w.entrySet()) {
				if (!e.getKey().equals("workId") && !e.getKey().equals("workDate") && !e.getKey().equals("workTime")) {
					r.add(e.getKey(), e.getValue().deepCopy());
				}
			}
			r.add("date", w.get("workDate"));
			return r;
		}
	}

	private JsonObject submitWork(JsonObject p) {
		synchronized (data()) {
			JsonObject w = work(str(p, "work_id"));
			if (w == null) {
				return fail("作业不存在");
			}
			if (w.get("commitStatus").getAsInt() != 0) {
				return fail("作业已提交");
			}
			w.addProperty("commitStatus", 1);
			w.addProperty("answer_content", str(p, "content"));
			w.addProperty("in_time", now());
			JsonArray answerFiles = new JsonArray();
			String ids = str(p, "attach_id");
			if (ids != null) {
				for (String id : ids.split(",")) {
					if (!id.trim().isEmpty() && data().file(Integer.parseInt(id.trim())) != null) {
						answerFiles.add(Integer.parseInt(id.trim()));
					}
				}
			}
			w.add("answer_attach", answerFiles);
			return ok();
		}
	}

	private JsonObject exams() {
		JsonObject r = ok();
		for (Map.Entry<String, JsonElement> e : data().exams.entrySet()) {
			r.add(e.getKey(), e.getValue().deepCopy());
		}
		return r;
	}

	private JsonObject score(JsonObject p) {
		for (JsonElement e : data().scores) {
			JsonObject s = e.getAsJsonObject();
			boolean match = true;
			for (String k : new String[] { "year", "semester", "subject_id", "exam_id" }) {
				match &= p.get(k) != null && p.get(k).getAsInt() == s.get(k).getAsInt();
			}
			if (match) {
				JsonObject r = ok();
				r.add("year", s.get("year"));
				r.add("semester", s.get("semester"));
				r.add("score", s.get("score"));
				return r;
			}
		}
		return fail("暂无成绩");
	}

	private JsonObject contacts(JsonArray people) {
		JsonArray list = new JsonArray();
		for (JsonElement e : people) {
			if (e.getAsJsonObject().get("id").getAsInt() != data().studentId()) {
				list.add(e.deepCopy());
			}
		}
		JsonObject r = ok();
		r.add("list", list);
		return r;
	}

	/** The ids in a list parameter ([1,2] or "1,2"). */
	public static List<Integer> ids(JsonElement e) {
		List<Integer> out = new ArrayList<Integer>();
		if (e == null || e.isJsonNull()) {
			return out;
		}
		if (e.isJsonArray()) {
			for (JsonElement i : e.getAsJsonArray()) {
				out.add(i.getAsInt());
			}
		} else {
			for (String s : e.getAsString().split(",")) {
				if (!s.trim().isEmpty()) {
					out.add(Integer.parseInt(s.trim()));
				}
			}
		}
		return out;
	}
}
