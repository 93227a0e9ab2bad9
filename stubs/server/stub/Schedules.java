package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the weoa backend's scheduleController: each user's schedules (table "schedule",
 * the JSON of com.gardetro.weoa.domain.Schedule, times "yyyy-MM-dd HH:mm:ss"), created, edited,
 * listed by month and deleted.
 */
final class Schedules {

	private Schedules() {
	}

	static void register() {
		Http.route("/ctoc/oa/scheduleController/saveSchedule", Schedules::saveSchedule);
		Http.route("/ctoc/oa/scheduleController/findSchedule", Schedules::findSchedule);
		Http.route("/ctoc/oa/scheduleController/deleteSchedule", Schedules::deleteSchedule);
	}

	/** [schedule, ...] (with id when edited) -> Data: the schedules kept, with id and createdDtm. */
	private static String saveSchedule(Http.Req req) {
		JsonArray saved = new JsonArray();
		for (JsonElement e : req.json().getAsJsonArray()) {
			JsonObject schedule = e.getAsJsonObject();
			String title = Users.text(schedule, "title");
			String start = Users.text(schedule, "startTime");
			String stop = Users.text(schedule, "stopTime");
			if (title == null || title.trim().isEmpty() || start == null || stop == null || start.compareTo(stop) > 0) {
				return Http.fail("日程不全");
			}
			JsonObject old = schedule.has("id") ? Store.get("schedule", schedule.get("id").getAsLong()) : null;
			if (old != null) {
				schedule.add("createdDtm", old.get("createdDtm"));
				Store.table("schedule").put(old.get("id").getAsLong(), schedule);
			} else {
				schedule.remove("id");
				schedule.addProperty("createdDtm", Votes.now());
				Store.insert("schedule", schedule);
			}
			saved.add(schedule);
		}
		return Http.ok(saved);
	}

	/** {time "yyyy-MM", userId, messageType} -> Data: the user's schedules touching that month. */
	private static String findSchedule(Http.Req req) {
		JsonObject p = req.params();
		String month = p.get("time").getAsString();
		long userId = p.get("userId").getAsLong();
		JsonArray schedules = new JsonArray();
		for (JsonObject schedule : Store.table("schedule").values()) {
			if (schedule.get("userId").getAsLong() == userId
					&& schedule.get("startTime").getAsString().substring(0, 7).compareTo(month) <= 0
					&& schedule.get("stopTime").getAsString().substring(0, 7).compareTo(month) >= 0) {
				schedules.add(schedule);
			}
		}
		return Http.ok(schedules);
	}

	/** {scheduleId}: the schedule is removed. */
	private static String deleteSchedule(Http.Req req) {
		if (Store.table("schedule").remove(req.params().get("scheduleId").getAsLong()) == null) {
			return Http.fail("日程不存在");
		}
		return Http.ok(null);
	}
}
