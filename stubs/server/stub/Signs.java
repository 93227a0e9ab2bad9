package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the weoa backend's attendance: signController (a group's sign-in rules, the sign
 * records and their reports) and holidayController.addMonthHoliday. Tables: "signInfo" (the JSON of
 * com.gardetro.weoa.domain.OASignInfo; the group's rules are its latest row), "sign"
 * (domain.OASignRecord: type 1 sign in, 2 sign out, 3 location report; the server adds createdDtm
 * "yyyy-MM-dd HH:mm:ss" and exception, 1 when a sign in or out falls outside every office-time
 * range "HH:mm-HH:mm,..." of the rules in force) and "holiday" (groupId, month "yyyy-MM", dates).
 * A location report outside the rules' range sends the departure warning to the user and the report
 * to the group's creator (Messages.send); the report's address is the coordinates: no geocoder here.
 */
final class Signs {

	private Signs() {
	}

	static void register() {
		Http.route("/ctoc/oa/signController/getSignInfo", Signs::getSignInfo);
		Http.route("/ctoc/oa/signController/saveSignInfo", Signs::saveSignInfo);
		Http.route("/ctoc/oa/holidayController/addMonthHoliday", Signs::addMonthHoliday);
		Http.route("/ctoc/oa/signController/sign", Signs::sign);
		Http.route("/ctoc/oa/signController/isUserSign", Signs::isUserSign);
		Http.route("/ctoc/oa/signController/isSignInDate", Signs::isSignInDate);
		Http.route("/ctoc/oa/signController/getSingleSign", Signs::singleSign);
		Http.route("/ctoc/oa/signController/unNormalMonthSign", Signs::exceptionUsers);
		Http.route("/ctoc/oa/signController/getSign", Signs::getSign);
		Http.route("/ctoc/oa/signController/getSignMark", Signs::signMark);
		Http.route("/ctoc/oa/signController/getGroupSign", Signs::groupSign);
		Http.route("/ctoc/oa/signController/getGroupSignForMonth", Signs::groupSignForMonth);
	}

	/** The group's rules in force, or null. */
	private static JsonObject rules(long groupId) {
		JsonObject last = null;
		for (JsonObject row : Groups.rows("signInfo", "groupId", groupId)) {
			last = row;
		}
		return last;
	}

	/** {groupId} -> Data: the rules (signAddress and wifi "" when unset), none when never saved. */
	private static String getSignInfo(Http.Req req) {
		JsonObject info = rules(Groups.num(req.params(), "groupId"));
		if (info == null) {
			return Http.ok(null);
		}
		info = info.deepCopy();
		for (String name : new String[] { "signAddress", "wifi", "officeTime" }) {
			if (Users.text(info, name) == null) {
				info.addProperty(name, "");
			}
		}
		return Http.ok(info);
	}

	/** OASignInfo (with the id it was read with: those rules change; without: new rules) -> Data: the rules. */
	private static String saveSignInfo(Http.Req req) {
		JsonObject p = req.params();
		if (Groups.num(p, "groupId") <= 0 || Users.text(p, "officeTime") == null) {
			return Http.fail("考勤设置不全");
		}
		JsonObject info = p.has("id") ? Store.get("signInfo", Groups.num(p, "id")) : null;
		if (info == null) {
			p.remove("id");
			return Http.ok(Store.insert("signInfo", p));
		}
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			info.add(e.getKey(), e.getValue());
		}
		return Http.ok(info);
	}

	/** {groupId, noSignDates: [{month, dates: [yyyy-MM-dd, ...]}]}: each month's holidays replace the ones kept. */
	private static String addMonthHoliday(Http.Req req) {
		JsonObject p = req.params();
		long groupId = Groups.num(p, "groupId");
		for (JsonElement e : p.getAsJsonArray("noSignDates")) {
			JsonObject month = e.getAsJsonObject();
			for (JsonObject row : Groups.rows("holiday", "groupId", groupId)) {
				if (row.get("month").getAsString().equals(Users.text(month, "month"))) {
					Store.table("holiday").remove(row.get("id").getAsLong());
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("groupId", groupId);
			row.addProperty("month", Users.text(month, "month"));
			row.add("dates", month.get("dates"));
			Store.insert("holiday", row);
		}
		return Http.ok(null);
	}

	/** OASignRecord {content, type, groupId, userId, latitude, longitude} -> Data: the record kept. */
	private static String sign(Http.Req req) {
		JsonObject record = req.params();
		long groupId = Groups.num(record, "groupId");
		int type = (int) Groups.num(record, "type");
		if (Store.get("group", groupId) == null || Store.get("user", Groups.num(record, "userId")) == null
				|| type < 1 || type > 3) {
			return Http.fail("签到信息有误");
		}
		String now = Votes.now();
		record.addProperty("createdDtm", now);
		record.addProperty("exception", type != 3 && !inOfficeTime(groupId, now.substring(11, 16)) ? 1 : 0);
		Store.insert("sign", record);
		if (type == 3 && !inRange(rules(groupId), record)) {
			departed(record, Groups.num(Store.get("group", groupId), "userId"));
		}
		return Http.ok(record);
	}

	/** Whether the record lies within maxDistance metres of the rules' place, measured as Sign measures it; no place set: within. */
	private static boolean inRange(JsonObject info, JsonObject record) {
		if (info == null || Users.text(info, "latitude") == null || Users.text(info, "longitude") == null
				|| Users.text(info, "maxDistance") == null) {
			return true;
		}
		double latitude = record.get("latitude").getAsDouble();
		double y = Math.toRadians(latitude - info.get("latitude").getAsDouble()) * 6371229;
		double x = Math.toRadians(record.get("longitude").getAsDouble() - info.get("longitude").getAsDouble()) * 6371229
				* Math.cos(Math.toRadians((latitude + info.get("latitude").getAsDouble()) / 2));
		return Math.hypot(x, y) < info.get("maxDistance").getAsDouble();
	}

	/** A location report outside the range: a warning (30003) to the user and a report (30002) to the group's creator. */
	private static void departed(JsonObject record, long creator) {
		long userId = Groups.num(record, "userId");
		long groupId = Groups.num(record, "groupId");
		JsonObject warn = new JsonObject();
		warn.addProperty("content", "您已离开考勤范围，请申请外出或上报位置");
		warn.addProperty("userId", userId);
		warn.addProperty("groupId", groupId);
		Messages.send(creator, userId, groupId, 30003, warn);
		JsonObject report = new JsonObject();
		report.addProperty("content", detail(record).get("name").getAsString() + "已离开考勤范围");
		report.addProperty("phoneNum", Users.text(Store.get("user", userId), "mobilePhone"));
		report.add("latitude", record.get("latitude"));
		report.add("longitude", record.get("longitude"));
		report.addProperty("address", record.get("latitude").getAsString() + "," + record.get("longitude").getAsString());
		Messages.send(userId, creator, groupId, 30002, report);
	}

	private static boolean inOfficeTime(long groupId, String time) {
		JsonObject info = rules(groupId);
		if (info == null || Users.text(info, "officeTime") == null) {
			return true;
		}
		for (String range : Users.text(info, "officeTime").split(",")) {
			String[] ends = range.split("-");
			if (ends.length == 2 && time.compareTo(ends[0]) >= 0 && time.compareTo(ends[1]) <= 0) {
				return true;
			}
		}
		return false;
	}

	/** The group's sign-in and sign-out records (type 1, 2) whose createdDtm starts with the prefix, oldest first. */
	private static List<JsonObject> records(long groupId, String prefix) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject r : Groups.rows("sign", "groupId", groupId)) {
			int type = r.get("type").getAsInt();
			if ((type == 1 || type == 2) && r.get("createdDtm").getAsString().startsWith(prefix)) {
				found.add(r);
			}
		}
		return found;
	}

	/** {userId, groupId, date yyyy-MM-dd} -> Data: 1 when the user's last sign of that day is a sign in, else 0. */
	private static String isUserSign(Http.Req req) {
		JsonObject p = req.params();
		int signedIn = 0;
		for (JsonObject r : records(Groups.num(p, "groupId"), Users.text(p, "date"))) {
			if (Groups.num(r, "userId") == Groups.num(p, "userId")) {
				signedIn = r.get("type").getAsInt() == 1 ? 1 : 0;
			}
		}
		return Http.ok(signedIn);
	}

	/**
	 * {date yyyy-MM-dd} -> Data: how many sign-ins other members made that day in the groups of the
	 * session's user (0: that user is the first). Fails without a session.
	 */
	private static String isSignInDate(Http.Req req) {
		Long userId = req.userId();
		if (userId == null) {
			return Http.fail("未登录");
		}
		int count = 0;
		for (JsonObject r : Store.table("sign").values()) {
			if (r.get("type").getAsInt() == 1 && Groups.num(r, "userId") != userId
					&& r.get("createdDtm").getAsString().startsWith(Users.text(req.params(), "date"))
					&& Groups.isMember(userId, Groups.num(r, "groupId"))) {
				count++;
			}
		}
		return Http.ok(count);
	}

	/**
	 * {userId, groupId, month yyyy-MM, type 1: days with an exception only, 0: all} -> Data: one
	 * OAMySignRecord a day with signs {date, absence (minutes, see absence), exceptionFlag, list:
	 * {times HH:mm, normalPeriods (the office-time ranges), subExceptionFlag}}.
	 */
	private static String singleSign(Http.Req req) {
		JsonObject p = req.params();
		long groupId = Groups.num(p, "groupId");
		Map<String, List<JsonObject>> days = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject r : records(groupId, Users.text(p, "month"))) {
			if (Groups.num(r, "userId") == Groups.num(p, "userId")) {
				String day = r.get("createdDtm").getAsString().substring(0, 10);
				if (!days.containsKey(day)) {
					days.put(day, new ArrayList<JsonObject>());
				}
				days.get(day).add(r);
			}
		}
		JsonObject info = rules(groupId);
		JsonArray periods = new JsonArray();
		if (info != null && Users.text(info, "officeTime") != null) {
			for (String range : Users.text(info, "officeTime").split(",")) {
				periods.add(range);
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
			JsonArray times = new JsonArray();
			JsonArray subExceptions = new JsonArray();
			int flag = 0;
			int absence = 0;
			for (JsonObject r : day.getValue()) {
				times.add(r.get("createdDtm").getAsString().substring(11, 16));
				subExceptions.add(r.get("exception").getAsInt());
				flag = Math.max(flag, r.get("exception").getAsInt());
				absence += r.get("exception").getAsInt() == 1 && info != null ? absence(info, r) : 0;
			}
			if (flag == 0 && Groups.num(p, "type") == 1) {
				continue;
			}
			JsonObject record = new JsonObject();
			record.add("times", times);
			record.add("normalPeriods", periods);
			record.add("subExceptionFlag", subExceptions);
			JsonObject row = new JsonObject();
			row.addProperty("date", day.getKey());
			row.addProperty("absence", absence);
			row.addProperty("exceptionFlag", flag);
			row.add("list", record);
			list.add(row);
		}
		return Http.ok(list);
	}

	/**
	 * The minutes a sign outside the office times is late (a sign in: since the end of the nearest
	 * range before it) or early (a sign out: to the start of the nearest range after it); 0 with none.
	 */
	private static int absence(JsonObject info, JsonObject record) {
		String time = record.get("createdDtm").getAsString().substring(11, 16);
		int absence = 0;
		for (String range : Users.text(info, "officeTime").split(",")) {
			String[] ends = range.split("-");
			int gap = ends.length != 2 ? 0 : record.get("type").getAsInt() == 1
					? minutes(time) - minutes(ends[1]) : minutes(ends[0]) - minutes(time);
			if (gap > 0 && (absence == 0 || gap < absence)) {
				absence = gap;
			}
		}
		return absence;
	}

	private static int minutes(String time) {
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
	}

	/** {groupId, month yyyy-MM} -> Data: the users with a sign outside the office times that month. */
	private static String exceptionUsers(Http.Req req) {
		JsonObject p = req.params();
		Map<Long, JsonObject> users = new LinkedHashMap<Long, JsonObject>();
		for (JsonObject r : records(Groups.num(p, "groupId"), Users.text(p, "month"))) {
			if (r.get("exception").getAsInt() == 1) {
				users.put(Groups.num(r, "userId"), Store.get("user", Groups.num(r, "userId")));
			}
		}
		return Http.ok(new ArrayList<JsonObject>(users.values()));
	}

	/** {startDate, endDate (yyyy-MM-dd, both included), type ("" any), groupId, userId} -> Data: the user's records. */
	private static String getSign(Http.Req req) {
		JsonObject p = req.params();
		String type = Users.text(p, "type");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject r : Groups.rows("sign", "groupId", Groups.num(p, "groupId"))) {
			String day = r.get("createdDtm").getAsString().substring(0, 10);
			if (Groups.num(r, "userId") == Groups.num(p, "userId")
					&& (type == null || type.isEmpty() || type.equals(r.get("type").getAsString()))
					&& day.compareTo(Users.text(p, "startDate")) >= 0 && day.compareTo(Users.text(p, "endDate")) <= 0) {
				found.add(r);
			}
		}
		return Http.ok(found);
	}

	/** {userId, groupId} -> Result: how many of the user's signs in the group fell outside the office times. */
	private static String signMark(Http.Req req) {
		JsonObject p = req.params();
		int count = 0;
		for (JsonObject r : records(Groups.num(p, "groupId"), "")) {
			if (Groups.num(r, "userId") == Groups.num(p, "userId") && r.get("exception").getAsInt() == 1) {
				count++;
			}
		}
		return Http.answer(count, "", null);
	}

	/** {groupId, date yyyy-MM-dd, page (from 1), pageSize} -> Data: that page of the day's SignRecordDetail {name, userId, signTime, exception}. */
	private static String groupSign(Http.Req req) {
		JsonObject p = req.params();
		List<JsonObject> details = new ArrayList<JsonObject>();
		for (JsonObject r : records(Groups.num(p, "groupId"), Users.text(p, "date"))) {
			details.add(detail(r));
		}
		return Http.ok(Votes.page(details, (int) Groups.num(p, "page"), (int) Groups.num(p, "pageSize")));
	}

	/** {groupId, startDate, endDate, page (from 1), pageSize} -> Data: that page of the days with signs, {date, details}. */
	private static String groupSignForMonth(Http.Req req) {
		JsonObject p = req.params();
		Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
		for (JsonObject r : records(Groups.num(p, "groupId"), "")) {
			String day = r.get("createdDtm").getAsString().substring(0, 10);
			if (day.compareTo(Users.text(p, "startDate")) >= 0 && day.compareTo(Users.text(p, "endDate")) <= 0) {
				if (!days.containsKey(day)) {
					days.put(day, new JsonArray());
				}
				days.get(day).add(detail(r));
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonArray> day : days.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("date", day.getKey());
			row.add("details", day.getValue());
			list.add(row);
		}
		return Http.ok(Votes.page(list, (int) Groups.num(p, "page"), (int) Groups.num(p, "pageSize")));
	}

	private static JsonObject detail(JsonObject record) {
		JsonObject user = Store.get("user", Groups.num(record, "userId"));
		String name = user == null ? null : Users.text(user, "realName");
		if (name == null && user != null) {
			name = Users.text(user, "nickName") != null ? Users.text(user, "nickName") : Users.text(user, "userName");
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("name", name);
		detail.addProperty("userId", Groups.num(record, "userId"));
		detail.addProperty("signTime", record.get("createdDtm").getAsString());
		detail.addProperty("exception", record.get("exception").getAsInt());
		return detail;
	}
}
