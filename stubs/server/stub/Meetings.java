package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the meeting rooms: the weoa backend's meetingRoomController (rooms added by the
 * signed-in user, their manager) and the meeting server under /new/meeting (its answers read by
 * MeetingBaseResponse in lower case, except push and updateMeetingStatus: Result/Note/Data). Tables:
 * "meetingRoom" {id, name, address, managerId}, "meeting" {id, roomId, userId, meetingName,
 * startTime, endTime, state 0 booked, 1 started, 2 finished}, "meetingGuest" {meetingId, userName,
 * cnitUserID}. A room's orders are its meetings not finished. The scanned sign-in code ends with
 * the meeting's id.
 */
final class Meetings {

	private Meetings() {
	}

	static void register() {
		Http.route("/ctoc/oa/meetingRoomController/addMeetingRoom", Meetings::addRoom);
		Http.route("/ctoc/oa/meetingRoomController/findMeetingRoomByGroupId", Meetings::roomsOfGroup);
		Http.route("/ctoc/oa/meetingRoomController/deleteMeetingRoomById", Meetings::deleteRoom);
		Http.route("/new/meeting/meetingRoomAppController/getMeetingRoom", Meetings::roomsOfManager);
		Http.route("/new/meeting/meetingRoomAppController/getPredeterminedTimePeriod", Meetings::orders);
		Http.route("/new/meeting/meetingAppController/createMeetingFree", Meetings::createMeeting);
		Http.route("/new/meeting/pushMessageController/push", Meetings::start);
		Http.route("/new/meeting/meetingController/updateMeetingStatus", Meetings::updateStatus);
		Http.route("/new/meeting/meetingAppController/scanSign", Meetings::scanSign);
		Http.route("/new/meeting/meetingAppController/getGuset", Meetings::guests);
	}

	/** MeetingRoom {name, address} from the signed-in user, who manages it; Data: the room. */
	private static String addRoom(Http.Req req) {
		Long userId = req.userId();
		if (userId == null) {
			return Http.fail("请先登录");
		}
		JsonObject room = req.params();
		room.remove("id");
		room.addProperty("managerId", userId);
		return Http.ok(Store.insert("meetingRoom", room));
	}

	/** {groupId} -> Data: the rooms managed by the group's owner. */
	private static String roomsOfGroup(Http.Req req) {
		JsonObject group = Store.get("group", req.params().get("groupId").getAsLong());
		if (group == null) {
			return Http.fail("群组不存在");
		}
		return Http.ok(rooms(group.get("userId").getAsLong()));
	}

	/** {meetingRoomId} -> the room is dropped. */
	private static String deleteRoom(Http.Req req) {
		if (Store.table("meetingRoom").remove(req.params().get("meetingRoomId").getAsLong()) == null) {
			return Http.fail("会议室不存在");
		}
		return Http.ok(null);
	}

	/** Raw JSON body {managerId} -> data: the rooms the user manages. */
	private static String roomsOfManager(Http.Req req) {
		long managerId = JsonParser.parseString(req.body()).getAsJsonObject().get("managerId").getAsLong();
		return Http.meeting(0, "", rooms(managerId));
	}

	/** Form roomId -> data: the room's orders (MeetingOrder {orderId, roomId, startTime, endTime}). */
	private static String orders(Http.Req req) {
		JsonArray orders = new JsonArray();
		for (JsonObject meeting : meetings(Long.parseLong(req.field("roomId")))) {
			JsonObject order = new JsonObject();
			order.add("orderId", meeting.get("id"));
			order.add("roomId", meeting.get("roomId"));
			order.add("startTime", meeting.get("startTime"));
			order.add("endTime", meeting.get("endTime"));
			orders.add(order);
		}
		return Http.meeting(0, "", orders);
	}

	/** Form userName, userId, roomId, dateStart, dateEnd, meetingName -> data: the meeting; an overlap is refused. */
	private static String createMeeting(Http.Req req) {
		long roomId = Long.parseLong(req.field("roomId"));
		String start = req.field("dateStart");
		String end = req.field("dateEnd");
		if (Store.get("meetingRoom", roomId) == null) {
			return Http.meeting(-1, "会议室不存在", null);
		}
		// the times are "yyyy-MM-dd HH:mm:ss", so they compare as text
		for (JsonObject m : meetings(roomId)) {
			if (start.compareTo(m.get("endTime").getAsString()) < 0 && end.compareTo(m.get("startTime").getAsString()) > 0) {
				return Http.meeting(-1, "该时段已被预订", null);
			}
		}
		JsonObject meeting = new JsonObject();
		meeting.addProperty("roomId", roomId);
		meeting.addProperty("userId", Long.parseLong(req.field("userId")));
		meeting.addProperty("userName", req.field("userName"));
		meeting.addProperty("meetingName", req.field("meetingName"));
		meeting.addProperty("startTime", start);
		meeting.addProperty("endTime", end);
		meeting.addProperty("state", 0);
		return Http.meeting(0, "", Store.insert("meeting", meeting));
	}

	/** Form meetingId, roomId -> the booked meeting starts; Data: whether it started. */
	private static String start(Http.Req req) {
		JsonObject meeting = Store.get("meeting", Long.parseLong(req.field("meetingId")));
		boolean started = meeting != null && meeting.get("roomId").getAsString().equals(req.field("roomId"))
				&& meeting.get("state").getAsInt() == 0;
		if (started) {
			meeting.addProperty("state", 1);
		}
		return Http.answer(0, "", started);
	}

	/** Form meetingId, state -> the meeting's state; Data: whether the meeting exists. */
	private static String updateStatus(Http.Req req) {
		JsonObject meeting = Store.get("meeting", Long.parseLong(req.field("meetingId")));
		if (meeting == null) {
			return Http.answer(-1, "会议不存在", false);
		}
		meeting.addProperty("state", Integer.parseInt(req.field("state")));
		return Http.answer(0, "", true);
	}

	/** Form userId, userName, QRCodeUrl (ending with the meeting's id) -> the user signs in to the meeting once. */
	private static String scanSign(Http.Req req) {
		String code = req.field("QRCodeUrl");
		String digits = code == null ? "" : code.replaceAll("^.*?(\\d+)$", "$1");
		JsonObject meeting = digits.matches("\\d+") ? Store.get("meeting", Long.parseLong(digits)) : null;
		if (meeting == null || meeting.get("state").getAsInt() == 2) {
			return Http.meeting(-1, "无效的签到码", null);
		}
		long userId = Long.parseLong(req.field("userId"));
		for (JsonObject guest : Store.table("meetingGuest").values()) {
			if (guest.get("meetingId").getAsLong() == meeting.get("id").getAsLong() && guest.get("cnitUserID").getAsLong() == userId) {
				return Http.meeting(0, "已签到", null);
			}
		}
		JsonObject guest = new JsonObject();
		guest.add("meetingId", meeting.get("id"));
		guest.addProperty("userName", req.field("userName"));
		guest.addProperty("cnitUserID", userId);
		Store.insert("meetingGuest", guest);
		return Http.meeting(0, "", null);
	}

	/** Form meetingId -> data: the guests signed in (MeetingGuest {userName, cnitUserID}). */
	private static String guests(Http.Req req) {
		long meetingId = Long.parseLong(req.field("meetingId"));
		JsonArray guests = new JsonArray();
		for (JsonObject guest : Store.table("meetingGuest").values()) {
			if (guest.get("meetingId").getAsLong() == meetingId) {
				guests.add(guest);
			}
		}
		return Http.meeting(0, "", guests);
	}

	private static JsonArray rooms(long managerId) {
		JsonArray rooms = new JsonArray();
		for (JsonObject room : Store.table("meetingRoom").values()) {
			if (room.get("managerId").getAsLong() == managerId) {
				rooms.add(room);
			}
		}
		return rooms;
	}

	/** The room's meetings not finished. */
	private static List<JsonObject> meetings(long roomId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject meeting : Store.table("meeting").values()) {
			if (meeting.get("roomId").getAsLong() == roomId && meeting.get("state").getAsInt() != 2) {
				found.add(meeting);
			}
		}
		return found;
	}
}
