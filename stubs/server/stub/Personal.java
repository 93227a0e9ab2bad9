package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stands in for the calls of the personal screens: the latest apk (shareController), and the
 * groups they read and join (the feedback community, the user's apps). A group is the JSON of
 * com.gardetro.weoa.domain.Group, a membership that of UserGroup (groupId, userId, nickname).
 * The group calls are registered only where the groups area serves none of its own.
 */
final class Personal {

	/** The path of the latest apk published, or null. */
	private static String latestApk;

	private Personal() {
	}

	static void register() {
		Http.route("/ctoc/oa/shareController/getDownloadApkURL", Personal::getDownloadApkURL);
		Http.route("/ctoc/oa/shareController/publishApk", Personal::publishApk);
		Http.routeIfAbsent("/ctoc/oa/groupController/saveGroup", Personal::saveGroup);
		Http.routeIfAbsent("/ctoc/oa/groupController/getGroup", Personal::getGroup);
		Http.routeIfAbsent("/ctoc/oa/addressBookController/isInGroup", Personal::isInGroup);
		Http.routeIfAbsent("/ctoc/oa/addressBookController/saveUserGroup", Personal::saveUserGroup);
		Http.routeIfAbsent("/ctoc/oa/addressBookController/getUserGroup", Personal::getUserGroup);
	}

	/** -> Data: the URL of the latest apk (its version in the file name, e.g. weoa_1.2.0.apk). */
	private static String getDownloadApkURL(Http.Req req) {
		if (latestApk == null) {
			return Http.fail("暂无新版本");
		}
		return Http.ok("http://app.example" + latestApk);
	}

	/** The release's upload: the apk as the body, its name in fileName -> Data: the path it is served at. */
	private static String publishApk(Http.Req req) {
		String name = req.field("fileName");
		if (name == null || !name.endsWith(".apk")) {
			return Http.fail("没有apk");
		}
		latestApk = Http.FILES + name.replaceAll("[^A-Za-z0-9._]", "");
		Store.files.put(latestApk, req.body);
		return Http.ok(latestApk);
	}

	/** The group's JSON; with an id the group is kept under it (created or replaced). -> Data: the group. */
	private static String saveGroup(Http.Req req) {
		JsonObject group = req.params();
		if (Users.text(group, "groupName") == null) {
			return Http.fail("群名不能为空");
		}
		if (group.has("id") && !group.get("id").isJsonNull()) {
			Store.table("group").put(group.get("id").getAsLong(), group);
		} else {
			Store.insert("group", group);
		}
		return Http.ok(group);
	}

	/** {groupId} -> Data: the group. */
	private static String getGroup(Http.Req req) {
		JsonObject group = Store.get("group", req.params().get("groupId").getAsLong());
		if (group == null) {
			return Http.fail("群组不存在");
		}
		return Http.ok(group);
	}

	/** {userId, groupId} -> Data: whether the user is a member. */
	private static String isInGroup(Http.Req req) {
		JsonObject p = req.params();
		return Http.ok(member(p.get("userId").getAsLong(), p.get("groupId").getAsLong()) != null);
	}

	/** {groupId, userId, nickname, isConfirmed} -> the user joins the group. */
	private static String saveUserGroup(Http.Req req) {
		JsonObject p = req.params();
		long groupId = p.get("groupId").getAsLong();
		long userId = p.get("userId").getAsLong();
		if (Store.get("group", groupId) == null || Store.get("user", userId) == null) {
			return Http.fail("群组或用户不存在");
		}
		if (member(userId, groupId) == null) {
			Store.insert("userGroup", p);
		}
		return Http.ok(null);
	}

	/** {userId} -> Data: the groups the user belongs to. */
	private static String getUserGroup(Http.Req req) {
		long userId = req.params().get("userId").getAsLong();
		JsonArray groups = new JsonArray();
		for (JsonObject m : Store.table("userGroup").values()) {
			JsonObject group = Store.get("group", m.get("groupId").getAsLong());
			if (m.get("userId").getAsLong() == userId && group != null) {
				groups.add(group);
			}
		}
		return Http.ok(groups);
	}

	private static JsonObject member(long userId, long groupId) {
		for (JsonObject m : Store.table("userGroup").values()) {
			if (m.get("userId").getAsLong() == userId && m.get("groupId").getAsLong() == groupId) {
				return m;
			}
		}
		return null;
	}
}
