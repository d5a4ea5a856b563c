/*
 * Stand-in for the school back end's data (not the real service): the student, the class's
 * teachers and students, homework, the current question, exams and scores, and the uploaded
 * attachment files, seeded from school.json beside this file and changed by the calls.
 */
package standin.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StubServer;
import standin.base.BaseModule;

public final class SchoolData {
	private static SchoolData instance;

	public final JsonObject student;
	public final JsonObject purview;
	public final JsonObject question;
	public final JsonArray homework;
	public final JsonObject exams;
	public final JsonArray scores;
	public final JsonArray teachers;
	public final JsonArray students;
	/** Uploaded and seeded attachment files: id, path, name, content. */
	public final JsonArray files;
	/** The answer the student submitted for the current question, or null. */
	public String submittedAnswer;

	private SchoolData(JsonObject seed) {
		student = seed.getAsJsonObject("student");
		purview = seed.getAsJsonObject("purview");
		question = seed.getAsJsonObject("question");
		homework = seed.getAsJsonArray("homework");
		exams = seed.getAsJsonObject("exams");
		scores = seed.getAsJsonArray("scores");
		teachers = seed.getAsJsonArray("teachers");
		students = seed.getAsJsonArray("students");
		files = seed.getAsJsonArray("files");
	}

	/** The data, read from the seed file on first use. */
	public static synchronized SchoolData get() {
		if (instance == null) {
			instance = new SchoolData(read("stubs/server/standin/school/school.json"));
		}
		return instance;
	}

	/** Back to the seed, for a test that starts from it. */
	public static synchronized void reset() {
		instance = null;
	}

	public static JsonObject read(String path) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed file " + path, e);
		}
	}

	/** The student's own contact id. */
	public int studentId() {
		return student.get("id").getAsInt();
	}

	/** A teacher's or student's name by contact id, or "". */
	public String nameOf(int id) {
		for (JsonArray list : new JsonArray[] { teachers, students }) {
			for (JsonElement e : list) {
				if (e.getAsJsonObject().get("id").getAsInt() == id) {
					return e.getAsJsonObject().get("name").getAsString();
				}
			}
		}
		return "";
	}

	/** An attachment file by id (seeded, or uploaded to the attachment server), or null. */
	public synchronized JsonObject file(int id) {
		for (JsonObject f : allFiles()) {
			if (f.get("id").getAsInt() == id) {
				return f;
			}
		}
		return null;
	}

	/** An attachment file by its download path, or null. */
	public synchronized JsonObject fileByPath(String path) {
		for (JsonObject f : allFiles()) {
			if (f.get("path").getAsString().equals(path)) {
				return f;
			}
		}
		return null;
	}

	private List<JsonObject> allFiles() {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : files) {
			all.add(e.getAsJsonObject());
		}
		for (BaseModule.Upload u : StubServer.start().module(BaseModule.class).uploads()) {
			JsonObject f = new JsonObject();
			f.addProperty("id", u.id);
			f.addProperty("name", u.fileName);
			f.addProperty("path", "/attach/" + u.id + "/" + u.fileName);
			f.addProperty("content", new String(u.data, StandardCharsets.ISO_8859_1));
			all.add(f);
		}
		return all;
	}
}
