/*
 * Stand-in back end, base part (not the real service): the attachment server's /upload, which keeps
 * each uploaded file with the form fields that came with it and answers its id; and /apk/, the other
 * apps that the desk's widgets and tiles download (apk/ beside this file: each a package holding only
 * its manifest, with the package name the app checks for).
 */
package standin.base;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StubServer;

public class BaseModule implements StubServer.Module {

	/** An uploaded file: its id, name, bytes, the other form fields, and the token it came with. */
	public static final class Upload {
		public int id;
		public String fileName;
		public byte[] data;
		public String token;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

	@Override
	public void install(StubServer server) {
		server.route("/apk/", req -> {
			java.io.File file = new java.io.File("stubs/server/standin/base", req.path);
			return req.path.contains("..") || !file.isFile() ? new StubServer.Reply(404, "text/plain", "no such file".getBytes())
					: new StubServer.Reply(200, "application/vnd.android.package-archive", java.nio.file.Files.readAllBytes(file.toPath()));
		});
		server.route("/upload", req -> {
			Upload upload = parse(req.header("Content-Type"), req.body);
			if (upload == null || upload.data == null) {
				return StubServer.Reply.text(StubServer.JSON, new JSONObject().put("ret", 1).put("msg", "没有上传的文件").toString());
			}
			upload.token = req.header("token");
			synchronized (uploads) {
				upload.id = uploads.size() + 1;
				uploads.add(upload);
			}
			return StubServer.Reply.text(StubServer.JSON,
					new JSONObject().put("ret", 0).put("msg", "上传成功").put("id", upload.id).toString());
		});
	}

	/** The files uploaded so far, oldest first. */
	public List<Upload> uploads() {
		synchronized (uploads) {
			return new ArrayList<Upload>(uploads);
		}
	}

	/** Splits a multipart/form-data body: the part with a filename is the file, the others are fields. */
	static Upload parse(String contentType, byte[] body) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		Upload upload = new Upload();
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				upload.fileName = fileName;
				upload.data = content;
			} else if (name != null) {
				upload.fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
		return upload;
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
