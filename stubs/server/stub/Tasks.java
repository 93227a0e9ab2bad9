package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the weoa backend's taskController: a group's tasks (table "task", the JSON of
 * com.gardetro.weoa.domain.Task; type is the status: 0 unfinished, 1 finished, 2 canceled,
 * 4 deleted) and their log entries (table "taskLog", domain.TaskLog). Lists are never null.
 */
final class Tasks {

	private Tasks() {
	}

	static void register() {
		Http.route("/ctoc/oa/taskController/saveTask", Tasks::saveTask);
		Http.route("/ctoc/oa/taskController/getTaskList", Tasks::getTaskList);
		Http.route("/ctoc/oa/taskController/getTask", Tasks::getTask);
		Http.route("/ctoc/oa/taskController/changeTaskStatus", Tasks::changeTaskStatus);
		Http.route("/ctoc/oa/taskController/saveTaskLog", Tasks::saveTaskLog);
		Http.route("/ctoc/oa/taskController/getTaskLogList", Tasks::getTaskLogList);
	}

	/** The task's JSON -> Data: the task kept, unfinished, with its id. */
	private static String saveTask(Http.Req req) {
		JsonObject task = req.params();
		String title = Users.text(task, "title");
		if (title == null || title.trim().isEmpty() || !task.has("groupId") || !task.has("userId")) {
			return Http.fail("任务不全");
		}
		task.remove("id");
		task.addProperty("type", 0);
		if (!task.has("progress")) {
			task.addProperty("progress", 0);
		}
		return Http.ok(Store.insert("task", task));
	}

	/**
	 * {groupId, userId, type} -> Data: the group's tasks: the user's own of that status for 0, 1
	 * and 2, everyone's unfinished ones for 3.
	 */
	private static String getTaskList(Http.Req req) {
		JsonObject p = req.params();
		long groupId = p.get("groupId").getAsLong();
		long userId = p.get("userId").getAsLong();
		int type = p.get("type").getAsInt();
		JsonArray tasks = new JsonArray();
		for (JsonObject task : Store.table("task").values()) {
			if (task.get("groupId").getAsLong() == groupId
					&& (type == 3 ? task.get("type").getAsInt() == 0
							: task.get("type").getAsInt() == type && task.get("userId").getAsLong() == userId)) {
				tasks.add(task);
			}
		}
		return Http.ok(tasks);
	}

	/** {taskId} -> Data: the task. */
	private static String getTask(Http.Req req) {
		JsonObject task = Store.get("task", req.params().get("taskId").getAsLong());
		if (task == null) {
			return Http.fail("任务不存在");
		}
		return Http.ok(task);
	}

	/** {taskId, type (1 finish, 2 cancel, 4 delete)} -> Data: 1 when changed. */
	private static String changeTaskStatus(Http.Req req) {
		JsonObject p = req.params();
		JsonObject task = Store.get("task", p.get("taskId").getAsLong());
		if (task == null) {
			return Http.fail("任务不存在");
		}
		task.addProperty("type", p.get("type").getAsInt());
		return Http.ok(1);
	}

	/** The log entry {log, progress, taskId, userId}: kept, and a positive progress becomes the task's. */
	private static String saveTaskLog(Http.Req req) {
		JsonObject log = req.params();
		JsonObject task = Store.get("task", log.get("taskId").getAsLong());
		if (task == null || Users.text(log, "log") == null || Users.text(log, "log").trim().isEmpty()) {
			return Http.fail("日志不全");
		}
		log.remove("id");
		log.addProperty("createdDtm", Votes.now());
		Store.insert("taskLog", log);
		if (log.has("progress") && log.get("progress").getAsInt() > 0) {
			task.addProperty("progress", log.get("progress").getAsInt());
		}
		return Http.ok(log);
	}

	/** {taskId} -> Data: the task's log entries, newest first. */
	private static String getTaskLogList(Http.Req req) {
		long taskId = req.params().get("taskId").getAsLong();
		List<JsonObject> logs = new ArrayList<JsonObject>();
		for (JsonObject log : Store.table("taskLog").values()) {
			if (log.get("taskId").getAsLong() == taskId) {
				logs.add(log);
			}
		}
		Collections.reverse(logs);
		JsonArray answer = new JsonArray();
		for (JsonObject log : logs) {
			answer.add(log);
		}
		return Http.ok(answer);
	}
}
