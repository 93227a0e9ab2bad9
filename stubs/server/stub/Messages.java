package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the weoa backend's message calls: eventController (send, find, delete an event
 * message), messageRecordController (likes, shares, ... of a message) and shareController.saveShare.
 * An event is kept as the JSON of com.gardetro.weoa.domain.EventMessage that the app sends (Gson,
 * its event without a class name), with the time it was stored as receiptTime, in table "event";
 * each one sent is pushed (Xmpp.push) to its receiver, or to every member of its receiving group,
 * never back to its sender, as the XML that EventMessage.fromXml reads: the event's class comes
 * from its type (and description). The server sends some itself (send).
 */
final class Messages {

	private static final String EVENT = "com.gardetro.weoa.domain.event.";
	private static final Map<String, String> classes = new HashMap<String, String>();
	/** list field -> XStream name of its items, when they are objects */
	private static final Map<String, String> items = new HashMap<String, String>();

	static {
		String[][] types = {
				{ "10000", "DefaultApplyEvent" }, { "10001", "VacateApplyEvent" }, { "10002", "BusinessApplyEvent" },
				{ "10003", "ProductResearchApplyEvent" }, { "10005", "OvertimeApplyEvent" }, { "10006", "ReimburseApplyEvent" },
				{ "20001", "AssignApplyEvent" }, { "30001", "NotificationEvent" }, { "30002", "DepartureReportEvent" },
				{ "30003", "DepartureWarnEvent" }, { "30004", "InformationEvent" }, { "30005", "MeetingSummaryEvent" },
				{ "30006", "FeedbackEvent" }, { "50001", "ask.AskWithdrawalsEvent" }, { "50004", "AskJoinEvent" },
				{ "60000", "FileEvent" }, { "60001", "LocationEvent" }, { "60002", "RedPacketEvent" },
				{ "60003", "TextEvent" }, { "60004", "GoodEvent" }, { "60005", "RetweetEvent" }, { "60006", "PictureEvent" },
				{ "70000", "AnswerEvent" }, { "70001", "SkipEvent" }, { "90000", "RevocationEvent" } };
		for (String[] t : types) {
			classes.put(t[0], EVENT + t[1]);
		}
		classes.put("600668", "com.gardetro.weoa.ydd.yddEvent.Ydd_Event");
		items.put("attachments", "attachment");
		items.put("Attachments", "attachment");
		items.put("events", "reimburseEvent");
		items.put("details", "reimburseDetail");
		items.put("userSalaries", "com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary");
	}

	private Messages() {
	}

	static void register() {
		Http.route("/ctoc/oa/eventController/event", Messages::event);
		Http.route("/ctoc/oa/eventController/getEvent", Messages::getEvent);
		Http.route("/ctoc/oa/eventController/findById", Messages::findById);
		Http.route("/ctoc/oa/eventController/deleteEvent", Messages::deleteEvent);
		Http.route("/ctoc/oa/messageRecordController/saveMessageRecord", Messages::saveMessageRecord);
		Http.route("/ctoc/oa/messageRecordController/findMessageRecord", Messages::findMessageRecord);
		Http.route("/ctoc/oa/messageRecordController/findMessageRecordCount", Messages::findMessageRecordCount);
		Http.route("/ctoc/oa/messageRecordController/deleteMessageRecord", Messages::deleteMessageRecord);
		Http.route("/ctoc/oa/shareController/saveShare", Messages::saveShare);
	}

	/** The EventMessage JSON -> kept and pushed to its receivers; Data: its id. */
	private static String event(Http.Req req) {
		JsonObject message = req.params();
		if (!message.has("type") || !message.has("sender") || !message.has("receiver")) {
			return Http.fail("消息不完整");
		}
		if (!message.has("createdDtm")) {
			message.addProperty("createdDtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		message.addProperty("receiptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		message.remove("status");
		message.remove("marking");
		Store.insert("event", message);
		message.addProperty("id", message.get("id").getAsString());
		Set<Long> receivers = receivers(message.getAsJsonObject("receiver"));
		receivers.remove(message.get("sender").getAsLong());
		Xmpp.push(receivers, toXml(message));
		return Http.ok(Long.parseLong(message.get("id").getAsString()));
	}

	/** An event the server sends itself: kept with receiver {userId, groupId}, so it shows in that group's timeline, and pushed to that user. */
	static void send(long sender, long userId, long groupId, int type, JsonObject event) {
		JsonObject receiver = new JsonObject();
		receiver.addProperty("userId", userId);
		receiver.addProperty("groupId", groupId);
		JsonObject message = new JsonObject();
		message.addProperty("type", type);
		message.addProperty("sender", sender);
		message.addProperty("preview", event.get("content").getAsString());
		message.addProperty("createdDtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		message.add("receiptTime", message.get("createdDtm"));
		message.add("receiver", receiver);
		message.add("event", event);
		Store.insert("event", message);
		message.addProperty("id", message.get("id").getAsString());
		Xmpp.push(Collections.singleton(userId), toXml(message));
	}

	/** {type "a,b", senderId, receiverId, page, pageSize} -> Data: that page, newest first; Result: how many in all. */
	private static String getEvent(Http.Req req) {
		JsonObject p = req.params();
		String types = Users.text(p, "type");
		String senderId = Users.text(p, "senderId");
		String receiverId = Users.text(p, "receiverId");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject e : Store.table("event").values()) {
			JsonObject r = e.getAsJsonObject("receiver");
			if ((types == null || ("," + types + ",").contains("," + e.get("type").getAsString() + ","))
					&& (senderId == null || senderId.equals(e.get("sender").getAsString()))
					&& (receiverId == null || receiverId.equals(Users.text(r, "groupId")) || receiverId.equals(Users.text(r, "userId")))) {
				found.add(0, e);
			}
		}
		int page = p.has("page") ? p.get("page").getAsInt() : 1;
		int size = p.has("pageSize") ? p.get("pageSize").getAsInt() : 10;
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
			data.add(found.get(i));
		}
		return Http.answer(found.size(), "", data);
	}

	/** {eventId} -> Data: the event message. */
	private static String findById(Http.Req req) {
		JsonObject e = Store.get("event", Long.parseLong(Users.text(req.params(), "eventId")));
		return e == null ? Http.fail("消息不存在") : Http.ok(e);
	}

	/** {eventId} -> the event message is dropped. */
	private static String deleteEvent(Http.Req req) {
		JsonObject e = Store.table("event").remove(Long.parseLong(Users.text(req.params(), "eventId")));
		return e == null ? Http.fail("消息不存在") : Http.ok(null);
	}

	/** MessageRecord {messageId, userId, type} -> Data: the record kept. */
	private static String saveMessageRecord(Http.Req req) {
		JsonObject record = req.params();
		record.addProperty("createdDtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return Http.ok(Store.insert("messageRecord", record));
	}

	/** {messageId, type, page, pageSize} -> Data: those records. */
	private static String findMessageRecord(Http.Req req) {
		JsonObject p = req.params();
		List<JsonObject> found = records(Users.text(p, "messageId"), Users.text(p, "type"));
		int page = p.has("page") ? p.get("page").getAsInt() : 1;
		int size = p.has("pageSize") ? p.get("pageSize").getAsInt() : found.size();
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
			data.add(found.get(i));
		}
		return Http.ok(data);
	}

	/** {messageId, types "2,3"} -> Data: [{messageId, type, count}] for each type. */
	private static String findMessageRecordCount(Http.Req req) {
		JsonObject p = req.params();
		String messageId = Users.text(p, "messageId");
		JsonArray data = new JsonArray();
		for (String type : Users.text(p, "types").split(",")) {
			JsonObject count = new JsonObject();
			count.addProperty("messageId", Long.parseLong(messageId));
			count.addProperty("type", Integer.parseInt(type.trim()));
			count.addProperty("count", records(messageId, type.trim()).size());
			data.add(count);
		}
		return Http.ok(data);
	}

	/** {type, messageId, userId} -> that user's records of that type are dropped. */
	private static String deleteMessageRecord(Http.Req req) {
		JsonObject p = req.params();
		String userId = Users.text(p, "userId");
		for (JsonObject r : records(Users.text(p, "messageId"), Users.text(p, "type"))) {
			if (userId.equals(Users.text(r, "userId"))) {
				Store.table("messageRecord").remove(r.get("id").getAsLong());
			}
		}
		return Http.ok(null);
	}

	/** Share {senderName, senderIcon, content, title, pictureCount, url} -> Data: the page's url. */
	private static String saveShare(Http.Req req) {
		JsonObject share = Store.insert("share", req.params());
		return Http.ok("http://oa-server.example/ctoc/oa/shareController/share/" + share.get("id").getAsLong());
	}

	private static List<JsonObject> records(String messageId, String type) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject r : Store.table("messageRecord").values()) {
			if (messageId.equals(Users.text(r, "messageId")) && (type == null || type.equals(Users.text(r, "type")))) {
				found.add(r);
			}
		}
		return found;
	}

	/** The user, or each member of the group (Groups.memberIds). */
	static Set<Long> receivers(JsonObject receiver) {
		Set<Long> ids = new LinkedHashSet<Long>();
		if (receiver.has("userId")) {
			ids.add(receiver.get("userId").getAsLong());
		} else if (receiver.has("groupId")) {
			ids.addAll(Groups.memberIds(receiver.get("groupId").getAsLong()));
		}
		return ids;
	}

	/** The message XML that EventMessage.fromXml reads, from the JSON the app sent. */
	static String toXml(JsonObject message) {
		StringBuilder xml = new StringBuilder("<message id=\"" + message.get("id").getAsString() + "\">");
		for (Map.Entry<String, JsonElement> e : message.entrySet()) {
			String name = e.getKey();
			if (name.equals("id") || name.equals("receiptTime") || name.equals("status") || name.equals("marking")) {
				continue;
			}
			if (name.equals("event")) {
				JsonObject event = e.getValue().getAsJsonObject();
				xml.append("<event class=\"").append(eventClass(message, event)).append("\">");
				fields(xml, event);
				xml.append("</event>");
			} else {
				element(xml, name, e.getValue());
			}
		}
		return xml.append("</message>").toString();
	}

	private static String eventClass(JsonObject message, JsonObject event) {
		String type = message.get("type").getAsString();
		if (type.equals("50001") && event.has("userSalaries")) {
			return EVENT + "ask.AskPaychecksGroupEvent";
		}
		if (type.equals("50001") && event.has("groupId")) {
			return EVENT + "ask.AskJoinGroupEvent";
		}
		if (type.equals("70001") && event.has("joinType")) {
			return EVENT + "skip.JoinGroupSkipEvent";
		}
		return classes.get(type);
	}

	private static void fields(StringBuilder xml, JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().equals("isCommentable") && !e.getKey().equals("holder")) {
				element(xml, e.getKey(), e.getValue());
			}
		}
	}

	private static void element(StringBuilder xml, String name, JsonElement value) {
		if (value.isJsonNull()) {
			return;
		}
		xml.append('<').append(name).append('>');
		if (value.isJsonObject()) {
			fields(xml, value.getAsJsonObject());
		} else if (value.isJsonArray()) {
			for (JsonElement item : value.getAsJsonArray()) {
				String itemName = item.isJsonObject() ? items.get(name)
						: item.getAsJsonPrimitive().isNumber() ? "long"
						: item.getAsJsonPrimitive().isBoolean() ? "boolean" : "string";
				element(xml, itemName, item);
			}
		} else {
			xml.append(value.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		xml.append("</").append(name).append('>');
	}
}
