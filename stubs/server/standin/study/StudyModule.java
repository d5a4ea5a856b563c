/*
 * Stand-in back end, study part (not the real service): the textbook city's /study/coach/* queries
 * (grades, subjects, versions, books, and a book file's content as Base64 of GBK text), the book zips
 * and files under /study/res/, and the simulated experiments' /study/simulation/get with their zips
 * under /study/experiment/ (entry names in GBK). Seeded from books.txt beside this file; every book
 * has the files in book/, every experiment those in experiment/.
 */
package standin.study;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StubServer;
import standin.learn.LearnModule;

public class StudyModule implements StubServer.Module {

	static final File DIR = new File("stubs/server/standin/study");
	/** Grade names by id (1 一年级 ... 12 高三); stage 0 holds 1-6, 1 holds 7-9, 2 holds 10-12. */
	static final String[] GRADES = "一年级 二年级 三年级 四年级 五年级 六年级 七年级 八年级 九年级 高一 高二 高三".split(" ");
	/** Experiment subjects per stage (初中 1, 高中 2): biology 7, physics 8, chemistry 9. */
	static final int[] EXPERIMENT_SUBJECTS = { 7, 8, 9 };

	/** A book of the textbook city. */
	public static final class Book {
		public int id, gradeId, subjectId, producerId;
		public String name;
		public double size;
	}

	private final List<Book> books = new ArrayList<Book>();
	private final Map<Integer, String> subjects = new LinkedHashMap<Integer, String>();
	private final Map<Integer, String> producers = new LinkedHashMap<Integer, String>();
	/** The paths of the zips served (books and experiments), oldest first. */
	public final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void install(StubServer server) {
		for (String[] f : LearnModule.seed(new File(DIR, "books.txt"))) {
			if ("subject".equals(f[0])) {
				subjects.put(Integer.parseInt(f[1]), f[2]);
			} else if ("producer".equals(f[0])) {
				producers.put(Integer.parseInt(f[1]), f[2]);
			} else {
				Book b = new Book();
				b.id = Integer.parseInt(f[0]);
				b.name = f[1];
				b.gradeId = Integer.parseInt(f[2]);
				b.subjectId = Integer.parseInt(f[3]);
				b.producerId = Integer.parseInt(f[4]);
				b.size = Double.parseDouble(f[5]);
				books.add(b);
			}
		}
		server.json("/study/coach/getgrade", (params, session) -> grades(params.optInt("stage", -1)));
		server.json("/study/coach/getsubject", (params, session) -> names(subjects, params.optInt("grade_id", -1), -1, true));
		server.json("/study/coach/getproducer",
				(params, session) -> names(producers, params.optInt("grade_id", -1), params.optInt("subject_id", -1), false));
		server.json("/study/coach/get", (params, session) -> bookList(params));
		server.json("/study/coach/getcontent", (params, session) -> content(params.optString("file_path")));
		server.json("/study/simulation/get", (params, session) -> experiment(params.optInt("stage"), params.optInt("subject_id")));
		server.route("/study/res/", req -> {
			String path = req.path.substring("/study/res/".length());
			if (path.endsWith(".zip") && book(path.substring(0, path.length() - 4)) != null) {
				downloads.add(req.path);
				return new StubServer.Reply(200, "application/zip", LearnModule.zip(new File(DIR, "book"), LearnModule.GBK));
			}
			File file = bookFile(req.path);
			return file == null ? new StubServer.Reply(404, "text/plain", null) : new StubServer.Reply(200, null, LearnModule.text(file));
		});
		server.route("/study/experiment/", req -> {
			if (experimentPath(req.path) == null) {
				return new StubServer.Reply(404, "text/plain", null);
			}
			downloads.add(req.path);
			return new StubServer.Reply(200, "application/zip", LearnModule.zip(new File(DIR, "experiment"), LearnModule.GBK));
		});
	}

	private JSONObject grades(int stage) throws Exception {
		int from = stage == 0 ? 1 : stage == 1 ? 7 : stage == 2 ? 10 : -1;
		if (from < 0) {
			return new JSONObject().put("ret", 1).put("msg", "没有这个学段");
		}
		JSONArray list = new JSONArray();
		for (int id = from; id < (stage == 0 ? 7 : stage == 1 ? 10 : 13); id++) {
			list.put(new JSONObject().put("grade_id", id).put("grade_name", GRADES[id - 1]));
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("list", list);
	}

	/** The subjects (or versions) of the books of a grade (and subject); -1 leaves a filter out. */
	private JSONObject names(Map<Integer, String> names, int gradeId, int subjectId, boolean subject) throws Exception {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, String> e : names.entrySet()) {
			for (Book b : books) {
				if ((gradeId < 0 || b.gradeId == gradeId) && (subjectId < 0 || b.subjectId == subjectId)
						&& (subject ? b.subjectId : b.producerId) == e.getKey()) {
					list.put(subject ? new JSONObject().put("subject_id", e.getKey()).put("subject_name", e.getValue())
							: new JSONObject().put("producer_id", e.getKey()).put("producer_name", e.getValue()));
					break;
				}
			}
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("list", list);
	}

	/**
	 * One page of books. A grade id equal to the stage is that stage's heading and filters by stage;
	 * -1 leaves a filter out; the keyword must stand in the name.
	 */
	private JSONObject bookList(JSONObject p) throws Exception {
		int stage = p.optInt("stage", -1), gradeId = p.optInt("grade_id", -1), subjectId = p.optInt("subject_id", -1);
		int producerId = p.optInt("producer_id", -1), page = p.optInt("cur_page", 1), size = p.optInt("page_size", 8);
		String keyword = p.optString("keyword");
		if (page < 1 || size < 1) {
			return new JSONObject().put("ret", 1).put("msg", "分页参数错误");
		}
		List<Book> found = new ArrayList<Book>();
		for (Book b : books) {
			boolean grade = gradeId < 0 || (stage >= 0 && gradeId == stage ? stage(b.gradeId) == stage : b.gradeId == gradeId);
			if (grade && (subjectId < 0 || b.subjectId == subjectId) && (producerId < 0 || b.producerId == producerId)
					&& b.name.contains(keyword)) {
				found.add(b);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			Book b = found.get(i);
			list.put(new JSONObject().put("book_id", b.id).put("book_name", b.name).put("grade_id", b.gradeId)
					.put("zip_path", "/study/res/" + b.id + ".zip").put("zip_size", b.size));
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("record_count", found.size())
				.put("res_host", LearnModule.HOST).put("list", list);
	}

	private static int stage(int gradeId) {
		return gradeId <= 6 ? 0 : gradeId <= 9 ? 1 : 2;
	}

	private JSONObject content(String filePath) throws Exception {
		File file = bookFile(filePath);
		if (file == null) {
			return new JSONObject().put("ret", 1).put("msg", "文件不存在");
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("content", Base64.getEncoder().encodeToString(LearnModule.text(file)));
	}

	/** The file of a book that /study/res/<id>/<path> names, or null. */
	private File bookFile(String path) throws Exception {
		if (path == null || !path.startsWith("/study/res/")) {
			return null;
		}
		String[] p = path.substring("/study/res/".length()).split("/", 2);
		return p.length < 2 || book(p[0]) == null ? null : LearnModule.file(new File(DIR, "book"), p[1]);
	}

	private Book book(String id) {
		for (Book b : books) {
			if (String.valueOf(b.id).equals(id)) {
				return b;
			}
		}
		return null;
	}

	private JSONObject experiment(int stage, int subjectId) throws Exception {
		String path = "/study/experiment/" + stage + "_" + subjectId + ".zip";
		if (experimentPath(path) == null) {
			return new JSONObject().put("ret", 1).put("msg", "没有这个实验");
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("path", path);
	}

	/** "<stage>_<subject>" when path names a known experiment zip, else null. */
	private static String experimentPath(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		for (int stage = 1; stage <= 2; stage++) {
			for (int subject : EXPERIMENT_SUBJECTS) {
				if (name.equals(stage + "_" + subject + ".zip")) {
					return stage + "_" + subject;
				}
			}
		}
		return null;
	}
}
