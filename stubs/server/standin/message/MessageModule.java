/*
 * Stand-in for the school back end's message service (not the real service): inbox, outbox and
 * drafts of the student, marking read, the unread count, deleting and sending, on messages seeded
 * from messages.json beside this file. A sent message lands in the outbox and in each
 * recipient's inbox.
 */
package standin.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StubServer;
import standin.school.SchoolData;
import standin.school.SchoolModule;

import java.util.ArrayList;
import java.util.List;

public final class MessageModule implements StubServer.Module {
	private static JsonArray messages;
	/** The id the next stored message gets; ids are never given twice. */
	private static int nextId;

	@Override
	public void install(StubServer server) {
		SchoolModule.bind(server, "/school/message/get", this::get);
		SchoolModule.bind(server, "/school/message/read", this::read);
		SchoolModule.bind(server, "/school/message/unreadcount", p -> unreadCount());
		SchoolModule.bind(server, "/school/message/del", this::delete);
		SchoolModule.bind(server, "/school/message/add", this::add);
	}

	/** The messages, read from the seed file on first use. */
	public static synchronized JsonArray messages() {
		if (messages == null) {
			messages = SchoolData.read("stubs/server/standin/message/messages.json").getAsJsonArray("messages");
			for (JsonElement e : messages) {
				nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsInt() + 1);
			}
		}
		return messages;
	}

	/** Back to the seed, for a test that starts from it. */
	public static synchronized void reset() {
		messages = null;
		nextId = 0;
	}

	private static int me() {
		return SchoolData.get().studentId();
	}

	private static boolean has(JsonObject m, String list, int id) {
		return m.has(list) && SchoolModule.ids(m.get(list)).contains(id);
	}

	/** In the student's inbox: sent to the student, or a notice to everyone; not deleted by the student. */
	static boolean inInbox(JsonObject m, int who) {
		return m.get("msg_status").getAsInt() == 1 && !has(m, "deleted_by", who)
				&& (has(m, "to_id", who) || m.getAsJsonArray("to_id").size() == 0);
	}

	private static boolean fromMe(JsonObject m, int status) {
		return m.get("from_id").getAsString().equals(String.valueOf(me())) && m.get("msg_status").getAsInt() == status
				&& !has(m, "deleted_by", me());
	}

	private JsonObject get(JsonObject p) {
		int box = p.has("box_type") ? p.get("box_type").getAsInt() : 0;
		int page = p.has("cur_page") ? p.get("cur_page").getAsInt() : 1;
		int size = p.has("page_size") ? p.get("page_size").getAsInt() : 20;
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (MessageModule.class) {
			for (JsonElement e : messages()) {
				JsonObject m = e.getAsJsonObject();
				if (box == 0 ? inInbox(m, me()) : fromMe(m, box == 1 ? 0 : 1)) {
					found.add(m);
				}
			}
		}
		found.sort((a, b) -> b.get("update_time").getAsString().compareTo(a.get("update_time").getAsString()));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			list.add(item(found.get(i)));
		}
		JsonObject r = SchoolModule.ok();
		r.add("list", list);
		r.addProperty("totalNumber", found.size());
		return r;
	}

	/** A message as the app reads it. */
	private JsonObject item(JsonObject m) {
		SchoolData school = SchoolData.get();
		JsonObject o = new JsonObject();
		o.add("id", m.get("id"));
		o.add("from_id", m.get("from_id"));
		o.addProperty("from_name", school.nameOf(Integer.parseInt(m.get("from_id").getAsString())));
		o.add("to_id", m.get("to_id").deepCopy());
		StringBuilder names = new StringBuilder();
		for (int id : SchoolModule.ids(m.get("to_id"))) {
			names.append(names.length() == 0 ? "" : ",").append(school.nameOf(id));
		}
		o.addProperty("to_name", names.toString());
		o.add("title", m.get("title"));
		o.add("content", m.get("content"));
		o.add("update_time", m.get("update_time"));
		o.addProperty("read_flag", has(m, "read_by", me()) ? 1 : 0);
		JsonArray attachment = new JsonArray();
		for (int id : SchoolModule.ids(m.get("attachment"))) {
			JsonObject f = school.file(id);
			if (f != null) {
				JsonObject a = new JsonObject();
				a.add("id", f.get("id"));
				a.add("name", f.get("name"));
				a.add("path", f.get("path"));
				a.addProperty("size", String.valueOf(f.get("content").getAsString().length()));
				attachment.add(a);
			}
		}
		o.add("attachment", attachment);
		return o;
	}

	private static JsonObject byId(int id) {
		for (JsonElement e : messages()) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void addTo(JsonObject m, String list, int id) {
		if (!m.has(list)) {
			m.add(list, new JsonArray());
		}
		if (!has(m, list, id)) {
			m.getAsJsonArray(list).add(id);
		}
	}

	private JsonObject read(JsonObject p) {
		synchronized (MessageModule.class) {
			for (int id : SchoolModule.ids(p.get("id"))) {
				JsonObject m = byId(id);
				if (m != null) {
					addTo(m, "read_by", me());
				}
			}
		}
		return SchoolModule.ok();
	}

	/** Unread messages in the student's inbox. */
	public static int unread() {
		int n = 0;
		synchronized (MessageModule.class) {
			for (JsonElement e : messages()) {
				JsonObject m = e.getAsJsonObject();
				if (inInbox(m, me()) && !has(m, "read_by", me())) {
					n++;
				}
			}
		}
		return n;
	}

	private JsonObject unreadCount() {
		JsonObject r = SchoolModule.ok();
		r.addProperty("unread_count", String.valueOf(unread()));
		return r;
	}

	private JsonObject delete(JsonObject p) {
		synchronized (MessageModule.class) {
			for (int id : SchoolModule.ids(p.get("id"))) {
				JsonObject m = byId(id);
				if (m == null) {
					return SchoolModule.fail("消息不存在");
				}
				// a draft goes; a sent or received message leaves only this student's boxes
				if (m.get("msg_status").getAsInt() == 0) {
					messages().remove(m);
				} else {
					addTo(m, "deleted_by", me());
				}
			}
		}
		return SchoolModule.ok();
	}

	private JsonObject add(JsonObject p) {
		List<Integer> to = SchoolModule.ids(p.get("to_id"));
		if (to.isEmpty() || SchoolModule.str(p, "title") == null) {
			return SchoolModule.fail("收件人和标题不能为空");
		}
		JsonObject m = new JsonObject();
		synchronized (MessageModule.class) {
			for (JsonElement e : messages()) {
				nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsInt() + 1);
			}
			m.addProperty("id", nextId++);
			m.addProperty("from_id", String.valueOf(me()));
			JsonArray toIds = new JsonArray();
			for (int i : to) {
				toIds.add(i);
			}
			m.add("to_id", toIds);
			m.addProperty("title", SchoolModule.str(p, "title"));
			String content = SchoolModule.str(p, "content");
			String history = SchoolModule.str(p, "history_content");
			m.addProperty("content", history == null || history.isEmpty() ? content
					: content + "<dl>" + SchoolModule.str(p, "history_title") + "<br/>" + history + "</dl>");
			m.addProperty("update_time", SchoolModule.now());
			m.addProperty("msg_status", p.has("msg_status") ? p.get("msg_status").getAsInt() : 1);
			m.add("read_by", new JsonArray());
			JsonArray attachment = new JsonArray();
			for (int i : SchoolModule.ids(p.get("attachment"))) {
				if (SchoolData.get().file(i) != null) {
					attachment.add(i);
				}
			}
			m.add("attachment", attachment);
			messages().add(m);
		}
		return SchoolModule.ok();
	}
}
