/*
 * Turns server JSON text into entity objects (a status/data wrapper, goods lists, order lists) and
 * builds the JSON for one goods model. Every scalar field is read through parseFromJSONObject,
 * which picks a conversion by type code and falls back to a per-type default on any failure, so
 * callers can cast and unbox its result directly. The parsers catch JSONException themselves,
 * print the trace and carry on with whatever was read, returning empty or partly filled results
 * rather than throwing. All members are static and no state is shared between calls.
 */
package com.gardetro.weoa.ydd.httprequest;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.GoodsModel;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.entity.Reviewers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的json字符串
 */
@SuppressLint("SimpleDateFormat")
public class ParseResponseJson {

	/**
	 * Type codes that select the conversion and the fallback value in parseFromJSONObject; they
	 * only need to be distinct.
	 */
	private static final int INT = 0;
	private static final int STRING = 1;
	private static final int DATE = 2;
	private static final int DOUBLE = 3;
	private static final int LONG = 4;

	/**
	 * 解析返回的状态和数据
	 */
	public static A_Response parseResponse(String res) {
		// Stays null if the text is not a JSON object, in which case the response goes back with
		// none of its setters called.
		JSONObject obj = null;
		A_Response response = new A_Response();

		try {
			obj = new JSONObject(res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			String result = (String) parseFromJSONObject(obj, "Result",
					STRING);
			String note = (String) parseFromJSONObject(obj, "Note", STRING);
			// Data is read as a string, so a nested array or object comes back as its JSON text,
			// which can then be passed to parseGoods or parseOrders.
			String data = (String) parseFromJSONObject(obj, "Data",
					STRING);
			
			response.setResult(result);
			response.setNote(note);
			response.setData(data);
		}
		return response;
	}

	/**
	 * 解析商品列表json数据
	 */
	public static ArrayList<Goods> parseGoods(String json) {
		JSONArray array = null;
		// Returned empty when the input is not a JSON array.
		ArrayList<Goods> goodsList = new ArrayList<Goods>();

		try {
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject goodsAndPictureObj = null;
				JSONObject goodsObj = null;
				JSONArray pictureArray = null;
				JSONArray goodsModelArray = null;

				try {
					// If an element is not an object, the goods, picture and model variables stay
					// null and an empty Goods is still added, so the result has exactly one entry
					// per array element.
					goodsAndPictureObj = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (goodsAndPictureObj != null) {
					try {
						// The three reads share one try block, so a missing "goods" key also
						// leaves the picture and model lists unread, and a missing picture list
						// leaves the model list unread.
						goodsObj = goodsAndPictureObj.getJSONObject("goods");
						pictureArray = goodsAndPictureObj
								.getJSONArray("goodsPictureUrlList");
						goodsModelArray = goodsAndPictureObj.getJSONArray("goodsModelList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Goods goods = new Goods();
				if (goodsObj != null) {
					String goodsId = (String) parseFromJSONObject(goodsObj,
							"goodsId", STRING);
					// Unboxing is safe because parseFromJSONObject never returns null for INT; a
					// missing or non-integer sellerId becomes 0.
					int sellerId = (Integer) parseFromJSONObject(goodsObj,
							"sellerId", INT);
					String goodsName = (String) parseFromJSONObject(goodsObj,
							"goodsName", STRING);
					String goodsDpm = (String) parseFromJSONObject(goodsObj,
							"goodsDepartment", STRING);
					String goodsDescribe = (String) parseFromJSONObject(
							goodsObj, "goodsDescribe", STRING);
					int status = (Integer) parseFromJSONObject(goodsObj,
							"status", INT);
					// Time fields are kept as raw strings; the DATE conversion is not applied to
					// them.
					String addTime = (String) parseFromJSONObject(goodsObj,
							"addTime", STRING);
					String lastUpdateTime = (String) parseFromJSONObject(
							goodsObj, "lastUpdateTime", STRING);
					String createdDtm = (String) parseFromJSONObject(goodsObj,
							"createdDtm", STRING);
					
					goods.setGoodsId(goodsId);
					goods.setSellerId(sellerId);
					goods.setGoodsName(goodsName);
					goods.setGoodsDepartment(goodsDpm);
					goods.setGoodsDescribe(goodsDescribe);
					goods.setStatus(status);
					goods.setAddTime(addTime);
					goods.setLastUpdateTime(lastUpdateTime);
					goods.setCreatedDtm(createdDtm);
				}
				
				ArrayList<GoodsModel> goodsModelList = new ArrayList<GoodsModel>();
				if (goodsModelArray != null) {
					for (int j = 0; j < goodsModelArray.length(); j++) {
						JSONObject modelObj;
						try {
							// Only getJSONObject can throw here, because parseFromJSONObject
							// swallows its own errors; a non-object element is skipped and the
							// rest of the models are still read.
							modelObj = goodsModelArray.getJSONObject(j);
							String goodsModelId = (String) parseFromJSONObject(
									modelObj, "goodsModelId", STRING);
							String goodsModel = (String) parseFromJSONObject(
									modelObj, "goodsModel", STRING);
							// Both the getDouble result and the 0.00 fallback are boxed as Double,
							// so this cast always succeeds.
							Double goodsPrice = (Double) parseFromJSONObject(
									modelObj, "goodsPrice", DOUBLE);
							int goodsAmount = (Integer) parseFromJSONObject(
									modelObj, "goodsAmount", INT);
							
							GoodsModel model = new GoodsModel();
							model.setModelId(goodsModelId);
							model.setModel(goodsModel);
							model.setPrice(goodsPrice);
							model.setNumber(goodsAmount);
							
							goodsModelList.add(model);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				ArrayList<GoodsPicture> goodsPictureUrlList = new ArrayList<GoodsPicture>();
				if (pictureArray != null) {
					for (int j = 0; j < pictureArray.length(); j++) {
						try {
							JSONObject picObj = pictureArray.getJSONObject(j);
							// Unlike the other fields, these use getString directly, so a picture
							// entry missing either key throws and is dropped as a whole.
							String goodsPictureUrl = picObj
									.getString("goodsPictureUrl");
							String goodsPictureUrlId = picObj
									.getString("goodsPictureUrlId");
							// Entries with an empty path are dropped; otherwise the relative path
							// is appended to a fixed base, for example "/a.jpg" becomes the base
							// followed by "/a.jpg".
							if (!TextUtils.isEmpty(goodsPictureUrl)) {
								GoodsPicture goodsPicture = new GoodsPicture();
								goodsPicture
										.setGoodsPictureUrl("http://app.example/ctoc"
												+ goodsPictureUrl);
								goodsPicture
										.setGoodsPictureUrlId(goodsPictureUrlId);
								goodsPictureUrlList.add(goodsPicture);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				
				
				//添加图片和型号列表至商品
				goods.setGoodsPictureUrlList(goodsPictureUrlList);
				goods.setGoodsModelList(goodsModelList);
				
				//添加商品至商品列表
				goodsList.add(goods);
			}
		}
		return goodsList;
	}

	/**
	 * 解析订单列表json数据
	 */
	public static ArrayList<Orders> parseOrders(String json) {
		JSONArray array = null;
		// Returned empty when the input is not a JSON array; otherwise it has one Orders per
		// element, even if that element failed to parse.
		ArrayList<Orders> ordersList = new ArrayList<Orders>();
		try {
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject ordersAndPictureObj = null;
				JSONObject orderObj = null;
				JSONArray pictureArray = null;
				JSONArray checkPeopleArray = null;
				JSONArray financeArray = null;

				try {
					ordersAndPictureObj = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (ordersAndPictureObj != null) {
					try {
						// These reads run in order inside one try block, so the first missing key
						// stops every read after it; a missing "order" leaves all four sources
						// null.
						orderObj = ordersAndPictureObj.getJSONObject("order");
						pictureArray = ordersAndPictureObj
								.getJSONArray("goodsPictureUrlList");
						checkPeopleArray = ordersAndPictureObj
								.getJSONArray("checkPeopleList");
						financeArray = ordersAndPictureObj
								.getJSONArray("financeList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Orders orders = new Orders();
				if (orderObj != null) {
					String goodsId = (String) parseFromJSONObject(orderObj,
							"goodsId", STRING);
					String goodsDepartment = (String) parseFromJSONObject(
							orderObj, "goodsDepartment", STRING);
					int status = (Integer) parseFromJSONObject(orderObj,
							"status", INT);
					int orderAmount = (Integer) parseFromJSONObject(orderObj,
							"orderAmount", INT);
					String goodsDescribe = (String) parseFromJSONObject(
							orderObj, "goodsDescribe", STRING);
					// Unboxed straight to double; safe because the DOUBLE fallback is a Double,
					// not null.
					double orderPrice = (Double) parseFromJSONObject(orderObj,
							"orderPrice", DOUBLE);
					String orderId = (String) parseFromJSONObject(orderObj,
							"orderId", STRING);
					String addTime = (String) parseFromJSONObject(orderObj,
							"addTime", STRING);
					String checkTime = (String) parseFromJSONObject(orderObj,
							"checkTime", STRING);
					// LONG fields come back as -1 when the key is missing, empty, the text "null"
					// or not numeric, so -1 marks an absent id in Orders.
					long sellerId = (Long) parseFromJSONObject(orderObj,
							"sellerId", LONG);
					long userId = (Long) parseFromJSONObject(orderObj, "userId",
							LONG);
					long checkFinanceUserId = (Long) parseFromJSONObject(
							orderObj, "checkFinanceUserId", LONG);
					String sellerRealName = (String) parseFromJSONObject(
							orderObj, "sellerRealName", STRING);
					String sellerUserName = (String) parseFromJSONObject(
							orderObj, "sellerUserName", STRING);
					String userRealName = (String) parseFromJSONObject(orderObj,
							"userRealName", STRING);
					String userName = (String) parseFromJSONObject(orderObj,
							"userName", STRING);
					String financeUserName = (String) parseFromJSONObject(
							orderObj, "financeUserName", STRING);
					String financeRealName = (String) parseFromJSONObject(
							orderObj, "financeRealName", STRING);
					String goodsName = (String) parseFromJSONObject(orderObj,
							"goodsName", STRING);
					String reasion = (String) parseFromJSONObject(orderObj,
							"reasion", STRING);
					String goodsModel = (String) parseFromJSONObject(orderObj,
							"goodsModel", STRING);

					orders.setAddTime(addTime);
					orders.setGoodsName(goodsName);
					orders.setOrderId(orderId);
					orders.setUserRealName(userRealName);
					orders.setOrderPrice(orderPrice);
					orders.setGoodsDescribe(goodsDescribe);
					orders.setOrderAmount(orderAmount);
					orders.setStatus(status);
					orders.setGoodsDepartment(goodsDepartment);
					orders.setSellerRealName(sellerRealName);
					orders.setGoodsId(goodsId);
					orders.setUserName(userName);
					orders.setCheckTime(checkTime);
					orders.setUserId(userId);
					orders.setCheckFinanceUserId(checkFinanceUserId);
					orders.setSellerUserName(sellerUserName);
					orders.setSellerId(sellerId);
					orders.setFinanceUserName(financeUserName);
					orders.setFinanceRealName(financeRealName);
					orders.setReasion(reasion);
					orders.setGoodsModel(goodsModel);
				}
				ArrayList<GoodsPicture> ordersPictureUrlList = new ArrayList<GoodsPicture>();
				if (pictureArray != null) {
					for (int j = 0; j < pictureArray.length(); j++) {
						try {
							JSONObject picObj = pictureArray.getJSONObject(j);
							String goodsPictureUrl = picObj
									.getString("goodsPictureUrl");
							String goodsPictureUrlId = picObj
									.getString("goodsPictureUrlId");
							if (!TextUtils.isEmpty(goodsPictureUrl)) {
								GoodsPicture goodsPicture = new GoodsPicture();
								goodsPicture
										.setGoodsPictureUrlId(goodsPictureUrlId);
								goodsPicture
										.setGoodsPictureUrl("http://app.example/ctoc"
												+ goodsPictureUrl);
								ordersPictureUrlList.add(goodsPicture);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// allAudit is filled from checkPeopleList, with the id taken from "userId" and no
				// status set.
				ArrayList<Reviewers> allAudit = new ArrayList<Reviewers>();
				if (checkPeopleArray != null) {
					for (int j = 0; j < checkPeopleArray.length(); j++) {
						try {
							JSONObject picObj = checkPeopleArray
									.getJSONObject(j);
							int userId = (Integer) parseFromJSONObject(picObj,
									"userId", INT);
							String realName = (String) parseFromJSONObject(
									picObj, "realName", STRING);
							String userName = (String) parseFromJSONObject(
									picObj, "userName", STRING);
							Reviewers reviewer = new Reviewers();
							reviewer.setReviewerId(userId);
							reviewer.setReviewerName(userName);
							reviewer.setReviewerRealName(realName);
							allAudit.add(reviewer);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// hasAudit is filled from financeList, with the id taken from "id" and a per-entry
				// status, unlike allAudit.
				ArrayList<Reviewers> hasAudit = new ArrayList<Reviewers>();
				if (financeArray != null) {
					for (int j = 0; j < financeArray.length(); j++) {
						try {
							JSONObject picObj = financeArray.getJSONObject(j);
							int id = (Integer) parseFromJSONObject(picObj, "id",
									INT);
							String realName = (String) parseFromJSONObject(
									picObj, "realName", STRING);
							String userName = (String) parseFromJSONObject(
									picObj, "userName", STRING);
							int status = (Integer) parseFromJSONObject(picObj,
									"status", INT);
							Reviewers reviewers = new Reviewers();
							reviewers.setReviewerId(id);
							reviewers.setReviewerName(userName);
							reviewers.setReviewerRealName(realName);
							reviewers.setStatus(status);
							hasAudit.add(reviewers);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// The three lists are always set, empty when their source array was missing, so
				// Orders never receives null lists from here.
				orders.setHasAudit(hasAudit);
				orders.setAllAudit(allAudit);
				orders.setGoodsPictureUrlList(ordersPictureUrlList);
				ordersList.add(orders);
			}
		}
		return ordersList;
	}

	/**
	 * 按标签解析obj，解析失败时返回该类型的默认值
	 */
	private static Object parseFromJSONObject(JSONObject obj, String tag,
			int type) {
		// A single catch covers every failure (missing tag, NumberFormatException, ParseException)
		// and swaps in the default for that type: 0 for INT, "" for STRING, 0.00 for DOUBLE, -1L
		// for LONG and a fixed fallback date for DATE.
		Object res = null;

		try {
			switch (type) {
			case INT:
				// Going through getString means both the number 12 and the string "12" give 12,
				// while "12.5" or "abc" fail to parse and fall back to 0.
				res = Integer.parseInt((String) obj.getString(tag));
				break;
			case STRING:
				res = (String) obj.getString(tag);
				break;
			case DATE:
				res = (String) obj.getString(tag);
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// A JSON null can arrive as the text "null"; both that and an empty string map to
				// the fallback date without going through the catch.
				if (TextUtils.isEmpty((String) res) || ((String) res).equals("null")) {
					res = sf.parse("1990-01-01 00:00:00");
				} else {
					res = sf.parse((String) res);
				}
				break;
			case DOUBLE:
				// getDouble accepts a JSON number or a numeric string; anything else throws and
				// becomes 0.00.
				res = obj.getDouble(tag);
				break;
			case LONG:
				res = obj.getString(tag);
				// Worked cases: "1024" gives 1024L, while "" and "null" give -1L directly; "x1"
				// throws in parseLong and also ends as -1L through the catch.
				if(TextUtils.isEmpty((String) res) || ((String) res).equals("null")) {
					res = -1L;
				} else {
					res = Long.parseLong((String) res);
				}
			}
		} catch (Exception e) {
			switch (type) {
			case INT:
				res = 0;
				break;
			case STRING:
				res = "";
				break;
			case DATE:
				// Builds the same fixed fallback date as the empty-value branch above, for DATE
				// values that failed to parse.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String d = "1990-01-01 00:00:00";
				try {
					res = sf.parse(d);
				} catch (ParseException e1) {
					e1.printStackTrace();
					res = 0.00;
				}
				break;
			case DOUBLE:
				res = 0.00;
				break;
			case LONG:
				res = -1L;
				break;
			}
		}

		return res;
	}
	
	/**
	 * 生成goodsmodel的json
	 */
	public static String getGoodsModelJson(String goodsId, String number,
			String price, String model, String id, int status) {
		// The keys match those read by the model loop in parseGoods; amount and price are stored
		// as the caller's strings and status as an int, which parseFromJSONObject can still read
		// back.
		JSONObject goodsModel = new JSONObject();
		try {
			goodsModel.put("goodsId", goodsId);
			goodsModel.put("goodsAmount", number);
			goodsModel.put("goodsPrice", price);
			goodsModel.put("goodsModel", model);
			goodsModel.put("goodsModelId", id);
			goodsModel.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsModel.toString();
	}
}
