package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the goods-and-orders service ("ydd", https://api.order-service.example/ctoc):
 * the twelve form calls of com.gardetro.weoa.ydd.httprequest.HttpPostRequest, answered as
 * ParseResponseJson reads them ({"Result":"1","Note":"...","Data":...}). Tables: "goods" (one per
 * goods, sellerId and groupId), "goodsModel", "goodsPicture" (bytes in Store.files, served at
 * /ctoc + its relative url), "orders" and "orderCheck" (one audit by one approver). An order's
 * approvers are the seller and the group's approvers of its function (Groups' table "assigner",
 * type "0", as YddActivity finds its finance users).
 */
final class Orders {

	static final String PICTURES = "/goods/pictures/";
	private static final int PAGE = 10;

	private Orders() {
	}

	static void register() {
		String goods = "/ctoc/goods/goodsController/";
		String order = "/ctoc/order/orderController/";
		String picture = "/ctoc/oa/goodsPictureUrlController/";
		Http.route(goods + "findAllGoods", Orders::findAllGoods);
		Http.route(goods + "findGoodsListBySellerId", Orders::findGoodsListBySellerId);
		Http.route(goods + "addSellerGoodsBySellerId", Orders::addGoods);
		Http.route(goods + "removeSellerGoodsByGoodsId", Orders::removeGoods);
		Http.route(goods + "modifySellerGoodsByGoodsId", Orders::modifyGoods);
		Http.route(order + "findOrderByType", Orders::findOrderByType);
		Http.route(order + "findOrderById", Orders::findOrderById);
		Http.route(order + "addOrder", Orders::addOrder);
		Http.route(order + "addFinanceOrderCheckByOrderId", Orders::check);
		Http.route(order + "addUserCancelOrderByOrderId", Orders::cancel);
		Http.route(picture + "addUploadSellerPictureByGoodsId", Orders::addPicture);
		Http.route(picture + "deleteGoodsPictureUrlById", Orders::deletePicture);
	}

	// ---- goods ----

	/** page, groupId -> Data: the group's goods on sale, ten a page. */
	private static String findAllGoods(Http.Req req) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : Store.table("goods").values()) {
			if (g.get("status").getAsInt() == 1 && req.field("groupId").equals(g.get("groupId").getAsString())) {
				list.add(goodsItem(g));
			}
		}
		return page(list, req);
	}

	/** page, groupId, userId -> Data: the seller's goods on sale in the group. */
	private static String findGoodsListBySellerId(Http.Req req) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : Store.table("goods").values()) {
			if (g.get("status").getAsInt() == 1 && req.field("groupId").equals(g.get("groupId").getAsString())
					&& req.field("userId").equals(g.get("sellerId").getAsString())) {
				list.add(goodsItem(g));
			}
		}
		return page(list, req);
	}

	/** goodsName, goodsDepartment, goodsDescribe, fileName (hex pictures), groupId, userId, goodsModelList. */
	private static String addGoods(Http.Req req) {
		JsonArray models = JsonParser.parseString(req.field("goodsModelList")).getAsJsonArray();
		if (empty(req.field("goodsName")) || models.size() == 0) {
			return Http.order("0", "商品信息不完整", null);
		}
		String now = now();
		JsonObject g = new JsonObject();
		g.addProperty("sellerId", Long.parseLong(req.field("userId")));
		g.addProperty("groupId", Long.parseLong(req.field("groupId")));
		g.addProperty("goodsName", req.field("goodsName"));
		g.addProperty("goodsDepartment", req.field("goodsDepartment"));
		g.addProperty("goodsDescribe", req.field("goodsDescribe"));
		g.addProperty("status", 1);
		g.addProperty("addTime", now);
		g.addProperty("lastUpdateTime", now);
		g.addProperty("createdDtm", now);
		Store.insert("goods", g);
		String goodsId = g.get("id").getAsString();
		g.addProperty("goodsId", goodsId);
		for (JsonElement m : models) {
			JsonObject model = m.getAsJsonObject();
			model.addProperty("goodsId", goodsId);
			addModel(model);
		}
		if (!empty(req.field("fileName"))) {
			for (JsonElement hex : JsonParser.parseString(req.field("fileName")).getAsJsonArray()) {
				addPicture(goodsId, hex.getAsString());
			}
		}
		return Http.order("1", "添加成功", null);
	}

	/** goodsId, groupId, userId, identity -> the goods goes off sale (status 0). */
	private static String removeGoods(Http.Req req) {
		JsonObject g = sellersGoods(req);
		if (g == null) {
			return Http.order("0", "商品不存在", null);
		}
		g.addProperty("status", 0);
		g.addProperty("lastUpdateTime", now());
		return Http.order("1", "下架成功", null);
	}

	/**
	 * groupId, userId, goodsId, and any of goodsName, goodsDepartment, goodsDescribe, goodsModel
	 * (status 0 delete, 1 add, 2 edit) -> Data: the new model's id for an add.
	 */
	private static String modifyGoods(Http.Req req) {
		JsonObject g = sellersGoods(req);
		if (g == null) {
			return Http.order("0", "商品不存在", null);
		}
		for (String field : new String[] {"goodsName", "goodsDepartment", "goodsDescribe"}) {
			if (req.field(field) != null) {
				g.addProperty(field, req.field(field));
			}
		}
		g.addProperty("lastUpdateTime", now());
		if (req.field("goodsModel") == null) {
			return Http.order("1", "修改成功", null);
		}
		JsonObject m = JsonParser.parseString(req.field("goodsModel")).getAsJsonObject();
		int status = m.get("status").getAsInt();
		m.remove("status");
		m.addProperty("goodsId", g.get("goodsId").getAsString());
		if (status == 1) {
			return Http.order("1", "添加成功", addModel(m).get("goodsModelId").getAsString());
		}
		JsonObject model = Store.find("goodsModel", "goodsModelId", m.get("goodsModelId").getAsString());
		if (model == null || !model.get("goodsId").equals(g.get("goodsId"))) {
			return Http.order("0", "型号不存在", null);
		}
		if (status == 0) {
			if (models(g.get("goodsId").getAsString()).size() == 1) {
				return Http.order("0", "至少保留一种型号", null);
			}
			Store.table("goodsModel").remove(model.get("id").getAsLong());
			return Http.order("1", "删除成功", null);
		}
		model.addProperty("goodsModel", m.get("goodsModel").getAsString());
		model.addProperty("goodsPrice", m.get("goodsPrice").getAsDouble());
		model.addProperty("goodsAmount", m.get("goodsAmount").getAsInt());
		return Http.order("1", "修改成功", null);
	}

	// ---- pictures ----

	/** userId, goodsId, fileName (one hex picture) -> Data: {goodsPictureUrlId, goodsPictureUrl}. */
	private static String addPicture(Http.Req req) {
		JsonObject g = Store.find("goods", "goodsId", req.field("goodsId"));
		if (g == null || !req.field("userId").equals(g.get("sellerId").getAsString())) {
			return Http.order("0", "商品不存在", null);
		}
		JsonArray hex = JsonParser.parseString(req.field("fileName")).getAsJsonArray();
		JsonObject p = addPicture(g.get("goodsId").getAsString(), hex.get(0).getAsString());
		JsonObject data = new JsonObject();
		data.add("goodsPictureUrlId", p.get("goodsPictureUrlId"));
		data.add("goodsPictureUrl", p.get("goodsPictureUrl"));
		return Http.order("1", "上传成功", data);
	}

	/** pictureUrlId -> the picture is gone. */
	private static String deletePicture(Http.Req req) {
		JsonObject p = Store.find("goodsPicture", "goodsPictureUrlId", req.field("pictureUrlId"));
		if (p == null) {
			return Http.order("0", "图片不存在", null);
		}
		Store.table("goodsPicture").remove(p.get("id").getAsLong());
		Store.files.remove("/ctoc" + p.get("goodsPictureUrl").getAsString());
		return Http.order("1", "删除成功", null);
	}

	// ---- orders ----

	/**
	 * goodsId, orderAmount, groupId, userId, goodsModelId, functionId -> Data: {order:{orderId,
	 * createdDtm, orderAmount, orderPrice}, checkPeopleList:[{userId, userName, realName}]}.
	 */
	private static String addOrder(Http.Req req) {
		JsonObject g = Store.find("goods", "goodsId", req.field("goodsId"));
		JsonObject model = Store.find("goodsModel", "goodsModelId", req.field("goodsModelId"));
		if (g == null || g.get("status").getAsInt() != 1 || model == null
				|| !model.get("goodsId").equals(g.get("goodsId"))) {
			return Http.order("0", "商品已下架", null);
		}
		int amount = Integer.parseInt(req.field("orderAmount"));
		if (amount <= 0) {
			return Http.order("0", "数量不正确", null);
		}
		JsonObject o = new JsonObject();
		o.addProperty("goodsId", g.get("goodsId").getAsString());
		o.addProperty("goodsModelId", model.get("goodsModelId").getAsString());
		o.addProperty("goodsModel", model.get("goodsModel").getAsString());
		o.addProperty("groupId", Long.parseLong(req.field("groupId")));
		o.addProperty("functionId", Long.parseLong(req.field("functionId")));
		o.addProperty("userId", Long.parseLong(req.field("userId")));
		o.addProperty("sellerId", g.get("sellerId").getAsLong());
		o.addProperty("orderAmount", amount);
		o.addProperty("orderPrice", model.get("goodsPrice").getAsDouble());
		o.addProperty("status", 1);
		o.addProperty("addTime", now());
		Store.insert("orders", o);
		o.addProperty("orderId", o.get("id").getAsString());
		JsonObject order = new JsonObject();
		order.add("orderId", o.get("orderId"));
		order.add("createdDtm", o.get("addTime"));
		order.add("orderAmount", o.get("orderAmount"));
		order.add("orderPrice", o.get("orderPrice"));
		JsonObject data = new JsonObject();
		data.add("order", order);
		data.add("checkPeopleList", checkPeople(o));
		return Http.order("1", "下单成功", data);
	}

	/**
	 * groupId, userId ("" for all), identity (1 buyer: the user's own orders; else the orders the
	 * user approves), page, type (0 unfinished, 1 audited or cancelled), functionId -> Data: orders.
	 */
	private static String findOrderByType(Http.Req req) {
		boolean finished = "1".equals(req.field("type"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : Store.table("orders").values()) {
			if (!req.field("groupId").equals(o.get("groupId").getAsString())
					|| !req.field("functionId").equals(o.get("functionId").getAsString())
					|| finished == (o.get("status").getAsInt() == 1)) {
				continue;
			}
			String user = req.field("userId");
			boolean mine = "1".equals(req.field("identity")) ? user.equals(o.get("userId").getAsString())
					: empty(user) || isChecker(o, user);
			if (mine) {
				list.add(0, orderItem(o));
			}
		}
		return page(list, req);
	}

	/** groupId, functionId, orderId -> Data: [the order]. */
	private static String findOrderById(Http.Req req) {
		JsonObject o = Store.find("orders", "orderId", req.field("orderId"));
		if (o == null || !req.field("groupId").equals(o.get("groupId").getAsString())) {
			return Http.order("0", "订单不存在", null);
		}
		JsonArray data = new JsonArray();
		data.add(orderItem(o));
		return Http.order("1", "", data);
	}

	/** orderId, status (3 pass, 4 reject), groupId, userId, reasion, functionId. */
	private static String check(Http.Req req) {
		JsonObject o = Store.find("orders", "orderId", req.field("orderId"));
		String user = req.field("userId");
		if (o == null || !isChecker(o, user)) {
			return Http.order("0", "无权审核", null);
		}
		int status = Integer.parseInt(req.field("status"));
		if (o.get("status").getAsInt() == 5 || (status != 3 && status != 4)) {
			return Http.order("0", "订单不能审核", null);
		}
		for (JsonObject c : Store.table("orderCheck").values()) {
			if (c.get("orderId").equals(o.get("orderId")) && user.equals(c.get("userId").getAsString())) {
				return Http.order("0", "已审核", null);
			}
		}
		JsonObject c = new JsonObject();
		c.add("orderId", o.get("orderId"));
		c.addProperty("userId", Long.parseLong(user));
		c.addProperty("status", status);
		c.addProperty("reasion", req.field("reasion"));
		Store.insert("orderCheck", c);
		o.addProperty("status", status);
		o.addProperty("checkFinanceUserId", Long.parseLong(user));
		o.addProperty("checkTime", now());
		o.addProperty("reasion", req.field("reasion"));
		return Http.order("1", status == 3 ? "审核通过" : "审核驳回", null);
	}

	/** userId, orderId -> the buyer's unaudited order is cancelled (status 5). */
	private static String cancel(Http.Req req) {
		JsonObject o = Store.find("orders", "orderId", req.field("orderId"));
		if (o == null || !req.field("userId").equals(o.get("userId").getAsString()) || o.get("status").getAsInt() != 1) {
			return Http.order("0", "订单不能取消", null);
		}
		o.addProperty("status", 5);
		return Http.order("1", "取消成功", null);
	}

	// ---- items as ParseResponseJson reads them ----

	private static JsonObject goodsItem(JsonObject g) {
		JsonObject item = new JsonObject();
		JsonObject goods = g.deepCopy();
		goods.remove("id");
		item.add("goods", goods);
		item.add("goodsPictureUrlList", pictures(g.get("goodsId").getAsString()));
		JsonArray models = new JsonArray();
		for (JsonObject m : models(g.get("goodsId").getAsString())) {
			models.add(m);
		}
		item.add("goodsModelList", models);
		return item;
	}

	private static JsonObject orderItem(JsonObject o) {
		JsonObject order = o.deepCopy();
		order.remove("id");
		JsonObject g = Store.find("goods", "goodsId", o.get("goodsId").getAsString());
		for (String field : new String[] {"goodsName", "goodsDepartment", "goodsDescribe"}) {
			order.add(field, g.get(field));
		}
		names(order, "seller", o.get("sellerId").getAsLong());
		JsonObject buyer = user(o.get("userId").getAsLong());
		order.addProperty("userName", text(buyer, "userName"));
		order.addProperty("userRealName", text(buyer, "realName"));
		if (o.has("checkFinanceUserId")) {
			names(order, "finance", o.get("checkFinanceUserId").getAsLong());
		}
		JsonArray finance = new JsonArray();
		for (JsonObject c : Store.table("orderCheck").values()) {
			if (c.get("orderId").equals(o.get("orderId"))) {
				JsonObject u = user(c.get("userId").getAsLong());
				JsonObject f = new JsonObject();
				f.add("id", c.get("userId"));
				f.addProperty("userName", text(u, "userName"));
				f.addProperty("realName", text(u, "realName"));
				f.add("status", c.get("status"));
				finance.add(f);
			}
		}
		JsonObject item = new JsonObject();
		item.add("order", order);
		item.add("goodsPictureUrlList", pictures(o.get("goodsId").getAsString()));
		item.add("checkPeopleList", checkPeople(o));
		item.add("financeList", finance);
		return item;
	}

	/** The seller, then the group's approvers (assigners of type "0") of the order's function. */
	private static JsonArray checkPeople(JsonObject o) {
		List<Long> ids = new ArrayList<Long>();
		ids.add(o.get("sellerId").getAsLong());
		for (JsonObject a : Store.table("assigner").values()) {
			if (a.get("groupId").getAsLong() == o.get("groupId").getAsLong()
					&& a.get("functionId").getAsLong() == o.get("functionId").getAsLong() && "0".equals(Users.text(a, "type"))
					&& !ids.contains(a.get("userId").getAsLong())) {
				ids.add(a.get("userId").getAsLong());
			}
		}
		JsonArray people = new JsonArray();
		for (long id : ids) {
			JsonObject u = user(id);
			JsonObject p = new JsonObject();
			p.addProperty("userId", id);
			p.addProperty("userName", text(u, "userName"));
			p.addProperty("realName", text(u, "realName"));
			people.add(p);
		}
		return people;
	}

	private static boolean isChecker(JsonObject o, String userId) {
		for (JsonElement p : checkPeople(o)) {
			if (p.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject sellersGoods(Http.Req req) {
		JsonObject g = Store.find("goods", "goodsId", req.field("goodsId"));
		if (g == null || g.get("status").getAsInt() != 1 || !req.field("userId").equals(g.get("sellerId").getAsString())
				|| !req.field("groupId").equals(g.get("groupId").getAsString())) {
			return null;
		}
		return g;
	}

	private static JsonObject addModel(JsonObject m) {
		JsonObject model = new JsonObject();
		model.add("goodsId", m.get("goodsId"));
		model.addProperty("goodsModel", m.get("goodsModel").getAsString());
		model.addProperty("goodsPrice", m.get("goodsPrice").getAsDouble());
		model.addProperty("goodsAmount", m.get("goodsAmount").getAsInt());
		Store.insert("goodsModel", model);
		model.addProperty("goodsModelId", model.get("id").getAsString());
		return model;
	}

	private static List<JsonObject> models(String goodsId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : Store.table("goodsModel").values()) {
			if (m.get("goodsId").getAsString().equals(goodsId)) {
				JsonObject copy = m.deepCopy();
				copy.remove("id");
				list.add(copy);
			}
		}
		return list;
	}

	/** Keeps the picture (hex of its bytes) at /ctoc + its relative url. */
	private static JsonObject addPicture(String goodsId, String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		JsonObject p = new JsonObject();
		p.addProperty("goodsId", goodsId);
		Store.insert("goodsPicture", p);
		String url = PICTURES + p.get("id").getAsString() + ".jpg";
		p.addProperty("goodsPictureUrlId", p.get("id").getAsString());
		p.addProperty("goodsPictureUrl", url);
		Store.files.put("/ctoc" + url, bytes);
		return p;
	}

	private static JsonArray pictures(String goodsId) {
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.table("goodsPicture").values()) {
			if (p.get("goodsId").getAsString().equals(goodsId)) {
				JsonObject copy = new JsonObject();
				copy.add("goodsPictureUrl", p.get("goodsPictureUrl"));
				copy.add("goodsPictureUrlId", p.get("goodsPictureUrlId"));
				list.add(copy);
			}
		}
		return list;
	}

	private static String page(List<JsonObject> list, Http.Req req) {
		int page = Integer.parseInt(req.field("page"));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
			data.add(list.get(i));
		}
		return Http.order("1", "", data);
	}

	private static void names(JsonObject order, String who, long userId) {
		JsonObject u = user(userId);
		order.addProperty(who + "UserName", text(u, "userName"));
		order.addProperty(who + "RealName", text(u, "realName"));
	}

	private static JsonObject user(long id) {
		JsonObject u = Store.get("user", id);
		return u == null ? new JsonObject() : u;
	}

	private static String text(JsonObject o, String name) {
		String s = Users.text(o, name);
		return s == null ? "" : s;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
