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

	/** An attachment file by id, or null. */
	public synchronized JsonObject file(int id) {
		for (JsonElement e : files) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Stores an uploaded file and returns its new id. */
	public synchronized int addFile(String name, byte[] content) {
		int id = 100;
		for (JsonElement e : files) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
		}
		id++;
		JsonObject f = new JsonObject();
		f.addProperty("id", id);
		f.addProperty("name", name);
		f.addProperty("path", "/attach/" + id + "/" + name);
		f.addProperty("content", new String(content, StandardCharsets.ISO_8859_1));
		files.add(f);
		return id;
	}
}
