package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stands in for the weoa backend's red packets and points: redPacketController and pointController.
 * Tables: "pointRecord" (domain.OAPointRecord; a user's balance is the sum of its points),
 * "redPacket" (domain.RedPacket: type 2 lucky, 1 even; point is the whole amount, taken from the
 * sender's balance when saved) and "redPacketRecord" (domain.RedPacketRecord plus redId, latitude,
 * longitude: one share taken, added to the taker's balance). An even packet's shares are
 * point/count; a lucky one's are random, at least 0.01 each, the last taking what is left.
 */
final class RedPackets {

	private static final Random RANDOM = new Random();

	private RedPackets() {
	}

	static void register() {
		Http.route("/ctoc/oa/redPacketController/saveRedPacket", RedPackets::saveRedPacket);
		Http.route("/ctoc/oa/redPacketController/getRedPacket", RedPackets::getRedPacket);
		Http.route("/ctoc/oa/redPacketController/openRedPacket", RedPackets::openRedPacket);
		Http.route("/ctoc/oa/redPacketController/getRedInfo", RedPackets::getRedInfo);
		Http.route("/ctoc/oa/redPacketController/getSendRed", RedPackets::getSendRed);
		Http.route("/ctoc/oa/redPacketController/getRecvRed", RedPackets::getRecvRed);
		Http.route("/ctoc/oa/pointController/getTotalPoint", RedPackets::getTotalPoint);
		Http.route("/ctoc/oa/pointController/getPointRecord", RedPackets::getPointRecord);
		Http.route("/ctoc/oa/pointController/savePointRecord", RedPackets::savePointRecord);
	}

	/** RedPacket {content, count, point, latitude, longitude, senderId, type} -> Data: the packet kept. */
	private static String saveRedPacket(Http.Req req) {
		JsonObject packet = req.params();
		long senderId = Groups.num(packet, "senderId");
		int count = (int) Groups.num(packet, "count");
		double point = number(packet, "point");
		if (Store.get("user", senderId) == null || count < 1 || count > 100 || point < 0.01 * count) {
			return Http.fail("红包信息有误");
		}
		if (point > balance(senderId) + 0.001) {
			return Http.fail("积分不足");
		}
		packet.remove("id");
		packet.addProperty("createdDtm", Votes.now());
		packet.addProperty("sentAt", System.currentTimeMillis());
		Store.insert("redPacket", packet);
		addPoints(senderId, -point, "发红包");
		return Http.ok(packet);
	}

	/** {redId, userId} -> Result 0: can open; 1: run out; 2: the user took a share (show the detail). */
	private static String getRedPacket(Http.Req req) {
		JsonObject p = req.params();
		JsonObject packet = Store.get("redPacket", Groups.num(p, "redId"));
		if (packet == null) {
			return Http.fail("红包不存在");
		}
		if (share(packet, Groups.num(p, "userId")) != null) {
			return Http.answer(2, "", null);
		}
		return Http.answer(records(packet).size() < Groups.num(packet, "count") ? 0 : 1, "", null);
	}

	/** {redId, userId, latitude, longitude} -> Result 0 and Data: the share taken; 1: run out (or taken before). */
	private static String openRedPacket(Http.Req req) {
		JsonObject p = req.params();
		JsonObject packet = Store.get("redPacket", Groups.num(p, "redId"));
		long userId = Groups.num(p, "userId");
		if (packet == null || Store.get("user", userId) == null) {
			return Http.fail("红包不存在");
		}
		List<JsonObject> taken = records(packet);
		int left = (int) Groups.num(packet, "count") - taken.size();
		if (left <= 0 || share(packet, userId) != null) {
			return Http.answer(1, "", null);
		}
		double rest = number(packet, "point");
		for (JsonObject r : taken) {
			rest -= number(r, "point");
		}
		double point;
		if (left == 1) {
			point = rest;
		} else if (Groups.num(packet, "type") == 2) {
			point = Math.min(0.01 + RANDOM.nextDouble() * (rest / left * 2 - 0.01), rest - 0.01 * (left - 1));
		} else {
			point = number(packet, "point") / Groups.num(packet, "count");
		}
		point = Math.round(point * 100) / 100.0;
		JsonObject record = new JsonObject();
		record.addProperty("redId", packet.get("id").getAsLong());
		record.addProperty("userId", userId);
		record.addProperty("point", point);
		record.addProperty("best", false);
		record.addProperty("createdDtm", Votes.now());
		record.addProperty("time", System.currentTimeMillis());
		record.add("latitude", p.get("latitude"));
		record.add("longitude", p.get("longitude"));
		Store.insert("redPacketRecord", record);
		addPoints(userId, point, "抢红包");
		return Http.ok(record);
	}

	/** {redId} -> Data: {left, time (ms from sending to the last share, once run out), rplist (best marked once run out)}. */
	private static String getRedInfo(Http.Req req) {
		JsonObject packet = Store.get("redPacket", Groups.num(req.params(), "redId"));
		if (packet == null) {
			return Http.fail("红包不存在");
		}
		List<JsonObject> taken = records(packet);
		int left = (int) Groups.num(packet, "count") - taken.size();
		JsonObject best = null;
		JsonArray list = new JsonArray();
		for (JsonObject r : taken) {
			JsonObject copy = r.deepCopy();
			list.add(copy);
			if (best == null || number(copy, "point") > number(best, "point")) {
				best = copy;
			}
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("left", left);
		detail.addProperty("time", 0L);
		if (left == 0 && best != null) {
			best.addProperty("best", true);
			detail.addProperty("time", taken.get(taken.size() - 1).get("time").getAsLong() - packet.get("sentAt").getAsLong());
		}
		detail.add("rplist", list);
		return Http.ok(detail);
	}

	/** {userId} -> Data: {count, totalPoint, redList} of the packets the user sent. */
	private static String getSendRed(Http.Req req) {
		List<JsonObject> sent = Groups.rows("redPacket", "senderId", Groups.num(req.params(), "userId"));
		JsonArray list = new JsonArray();
		double total = 0;
		for (JsonObject packet : sent) {
			list.add(packet);
			total += number(packet, "point");
		}
		JsonObject data = new JsonObject();
		data.addProperty("count", sent.size());
		data.addProperty("totalPoint", total);
		data.add("redList", list);
		return Http.ok(data);
	}

	/** {userId} -> Data: {count, totalPoint, rpList} of the shares the user took. */
	private static String getRecvRed(Http.Req req) {
		List<JsonObject> taken = Groups.rows("redPacketRecord", "userId", Groups.num(req.params(), "userId"));
		JsonArray list = new JsonArray();
		double total = 0;
		for (JsonObject r : taken) {
			list.add(r);
			total += number(r, "point");
		}
		JsonObject data = new JsonObject();
		data.addProperty("count", taken.size());
		data.addProperty("totalPoint", total);
		data.add("rpList", list);
		return Http.ok(data);
	}

	/** {userId} -> Data: {userId, totalPoint}. */
	private static String getTotalPoint(Http.Req req) {
		long userId = Groups.num(req.params(), "userId");
		JsonObject data = new JsonObject();
		data.addProperty("userId", userId);
		data.addProperty("totalPoint", balance(userId));
		return Http.ok(data);
	}

	/** {userId} -> Data: the user's point records. */
	private static String getPointRecord(Http.Req req) {
		JsonArray data = new JsonArray();
		for (JsonObject r : Groups.rows("pointRecord", "userId", Groups.num(req.params(), "userId"))) {
			data.add(r);
		}
		return Http.ok(data);
	}

	/** OAPointRecord {userId, point, content} -> Data: the record kept. */
	private static String savePointRecord(Http.Req req) {
		JsonObject record = req.params();
		if (Store.get("user", Groups.num(record, "userId")) == null || !record.has("point")) {
			return Http.fail("积分记录有误");
		}
		record.remove("id");
		record.addProperty("createdDtm", Votes.now());
		return Http.ok(Store.insert("pointRecord", record));
	}

	private static double balance(long userId) {
		double total = 0;
		for (JsonObject r : Groups.rows("pointRecord", "userId", userId)) {
			total += number(r, "point");
		}
		return Math.round(total * 100) / 100.0;
	}

	private static void addPoints(long userId, double point, String content) {
		JsonObject record = new JsonObject();
		record.addProperty("userId", userId);
		record.addProperty("point", point);
		record.addProperty("content", content);
		record.addProperty("createdDtm", Votes.now());
		Store.insert("pointRecord", record);
	}

	private static List<JsonObject> records(JsonObject packet) {
		return Groups.rows("redPacketRecord", "redId", packet.get("id").getAsLong());
	}

	private static JsonObject share(JsonObject packet, long userId) {
		for (JsonObject r : records(packet)) {
			if (r.get("userId").getAsLong() == userId) {
				return r;
			}
		}
		return null;
	}

	private static double number(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
	}
}
