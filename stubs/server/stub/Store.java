package stub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the weoa backend's database: everything the stub servers know, in memory, created
 * by calls, but for the rows Groups reads at the start (functions.json, community.json). Records
 * are kept as the JSON the app's classes read (Gson field names), one table per kind ("user", ...),
 * keyed by a numeric id the store gives out. The servers run each call while holding the lock on
 * this class, so nothing here needs its own locking.
 */
final class Store {

	private static final Map<String, Map<Long, JsonObject>> tables = new HashMap<String, Map<Long, JsonObject>>();
	private static final Map<String, Long> lastIds = new HashMap<String, Long>();

	/** user id -> MD5 of the password (lower-case hex, as com.gardetro.auth.utils.MD5Utils gives it) */
	static final Map<Long, String> passwords = new HashMap<Long, String>();
	/** WeChat openID -> user id */
	static final Map<String, Long> weixinUsers = new HashMap<String, Long>();
	/** session id (auth sid, HTTP cookie JSESSIONID) -> user id */
	static final Map<String, Long> sessions = new HashMap<String, Long>();
	/** device code (MAC) -> did handed out in the registry's license */
	static final Map<String, String> devices = new HashMap<String, String>();
	/** phone -> verification code sent and not used yet */
	static final Map<String, String> smsCodes = new HashMap<String, String>();
	/** the SMS outbox: phone -> the last verification code sent to it */
	static final Map<String, String> smsOutbox = new HashMap<String, String>();
	/** uploaded files: path served back -> bytes */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private Store() {
	}

	static Map<Long, JsonObject> table(String name) {
		Map<Long, JsonObject> table = tables.get(name);
		if (table == null) {
			table = new LinkedHashMap<Long, JsonObject>();
			tables.put(name, table);
		}
		return table;
	}

	static long nextId(String name) {
		Long last = lastIds.get(name);
		long id = last == null ? 1 : last + 1;
		while (table(name).containsKey(id)) { // past the rows kept from the start under their own ids
			id++;
		}
		lastIds.put(name, id);
		return id;
	}

	/** Gives the row a new id (field "id"), keeps it and returns it. */
	static JsonObject insert(String name, JsonObject row) {
		long id = nextId(name);
		row.addProperty("id", id);
		table(name).put(id, row);
		return row;
	}

	static JsonObject get(String name, long id) {
		return table(name).get(id);
	}

	/** The first row whose field equals value (compared as text), or null. */
	static JsonObject find(String name, String field, String value) {
		for (JsonObject row : table(name).values()) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	static String newSession(long userId) {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, userId);
		return sid;
	}
}
