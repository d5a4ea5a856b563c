/*
 * Stand-in back end, learning resources part (not the real service): the bookstore list
 * /study/booklist (x-crypto JSON), each book's preview files under /learn/books/<id>/ (GBK text,
 * as the reader reads them) and its zip under /learn/zips/<id>.zip, built from the files in book/.
 * The books are seeded from books.txt beside this file; every book has the pages in book/.
 */
package standin.learn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StubServer;

public class LearnModule implements StubServer.Module {

	static final File DIR = new File("stubs/server/standin/learn");
	public static final Charset GBK = Charset.forName("GBK");
	public static final String HOST = "http://" + StubServer.HOST + ":" + StubServer.PORT;

	/** A book of the store. */
	public static final class Book {
		public int id;
		public String title, type, level, grade;
		public int size;
	}

	private final List<Book> books = new ArrayList<Book>();
	/** The ids of the zips served, oldest first. */
	public final List<Integer> downloads = Collections.synchronizedList(new ArrayList<Integer>());

	@Override
	public void install(StubServer server) {
		for (String[] f : seed(new File(DIR, "books.txt"))) {
			Book b = new Book();
			b.id = Integer.parseInt(f[0]);
			b.title = f[1];
			b.type = f[2];
			b.level = f[3];
			b.grade = f[4];
			b.size = Integer.parseInt(f[5]);
			books.add(b);
		}
		server.json("/study/booklist", (params, session) -> bookList(params));
		server.route("/learn/books/", req -> {
			String[] p = req.path.substring("/learn/books/".length()).split("/", 2);
			File file = p.length < 2 || book(p[0]) == null ? null : file(new File(DIR, "book"), p[1]);
			return file == null ? notFound() : new StubServer.Reply(200, "text/plain; charset=GBK", text(file));
		});
		server.route("/learn/zips/", req -> {
			String name = req.path.substring("/learn/zips/".length());
			Book b = name.endsWith(".zip") ? book(name.substring(0, name.length() - 4)) : null;
			if (b == null) {
				return notFound();
			}
			downloads.add(b.id);
			return new StubServer.Reply(200, "application/zip", zip(new File(DIR, "book"), StandardCharsets.UTF_8));
		});
	}

	/** One page of the books of a type, filtered by level, grade, subject (in the title) and keyword. */
	private JSONObject bookList(JSONObject params) throws Exception {
		String type = params.optString("type"), level = params.optString("level"), grade = params.optString("grade");
		String subject = params.optString("subject"), keyword = params.optString("keyword");
		int page = params.optInt("page_index", 1), size = params.optInt("page_size", 10);
		if (page < 1 || size < 1) {
			return new JSONObject().put("ret", 1).put("msg", "分页参数错误");
		}
		List<Book> found = new ArrayList<Book>();
		for (Book b : books) {
			if (b.type.equals(type) && (level.isEmpty() || b.level.equals(level)) && (grade.isEmpty() || b.grade.equals(grade))
					&& b.title.contains(subject) && b.title.contains(keyword)) {
				found.add(b);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			Book b = found.get(i);
			list.put(new JSONObject().put("id", b.id).put("title", b.title).put("size", String.valueOf(b.size))
					.put("preview_path", "/learn/books/" + b.id + "/index.xml").put("download_path", "/learn/zips/" + b.id + ".zip"));
		}
		return new JSONObject().put("ret", 0).put("msg", "").put("record_count", found.size()).put("host", HOST).put("list", list);
	}

	private Book book(String id) {
		for (Book b : books) {
			if (String.valueOf(b.id).equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** The lines of a seed file split at '|', comments and blank lines left out. */
	public static List<String[]> seed(File file) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\\|", -1));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		return rows;
	}

	/** The file at path under root, or null when it is missing or lies outside root. */
	public static File file(File root, String path) throws Exception {
		File f = new File(root, path);
		return f.isFile() && f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) ? f : null;
	}

	/** A text page (.xml, .html) re-encoded in GBK, as the app reads it; other files as they are. */
	public static byte[] text(File file) throws Exception {
		byte[] data = Files.readAllBytes(file.toPath());
		String name = file.getName();
		return name.endsWith(".xml") || name.endsWith(".html") ? new String(data, StandardCharsets.UTF_8).getBytes(GBK) : data;
	}

	/** A zip of every file under dir (text re-encoded as by text()), names in the given charset. */
	public static byte[] zip(File dir, Charset names) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos, names)) {
			add(zos, dir, "");
		}
		return bos.toByteArray();
	}

	private static void add(ZipOutputStream zos, File dir, String prefix) throws Exception {
		File[] files = dir.listFiles();
		java.util.Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				add(zos, f, prefix + f.getName() + "/");
			} else {
				zos.putNextEntry(new ZipEntry(prefix + f.getName()));
				zos.write(text(f));
				zos.closeEntry();
			}
		}
	}

	static StubServer.Reply notFound() {
		return new StubServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
	}
}
