/*
 * Sends POST requests to the order-service endpoints and reports results through a
 * HttpPostRequestInterface callback. Each public method builds a RequestParams set from its
 * arguments and passes it, with an endpoint constant from InterfaceConstant, to the private post
 * method. post makes a new AsyncHttpClient for each call but gives it a PersistentCookieStore, so
 * cookies carry over between calls and between app runs. The callback sees start first, then
 * success or failure with an A_Response parsed by ParseResponseJson. An optional progress dialog
 * is shown on start and cancelled after the result callback.
 */
package com.gardetro.weoa.ydd.httprequest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gardetro.weoa.ydd.customview.DialogView;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 
 * 网络请求工作类
 * 
 * 
 */
public class HttpPostRequest {
	public static final int FINISHED = 1;
	public static final int UNFINISHED = 0;

	/**
	 * 网络请求
	 * 
	 * @param context
	 *            传递上下文
	 * @param url
	 *            传递请求的借口
	 * @param params
	 *            传递请求参数
	 * @param isShowDialog
	 *            传递该请求是否需要弹出对话框
	 * @param face
	 *            对请求出结果的接口监听
	 * 
	 * */
	private static void post(Context context, String url, RequestParams params,
			boolean isShowDialog, final HttpPostRequestInterface face) {

		// The dialog context stays null unless isShowDialog is true, so createDialog gets null
		// when no dialog is wanted.
		Context ct = null;
		if (isShowDialog)
			ct = context;
		// The handler below captures dialogView, and each use there checks it for null first, so a
		// null dialog only means no dialog is shown.
		final DialogView dialogView = DialogView.createDialog(ct);
		AsyncHttpClient client = new AsyncHttpClient();

		// PersistentCookieStore keeps cookies in SharedPreferences, so a session cookie set by one
		// request is sent by later ones even though each call builds its own client. It always
		// takes the real context, even when no dialog is shown.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		// 设置cookie
		client.setCookieStore(myCookieStore);
		// 请求http请求，其中回调获取结果接口
		client.post(context, url, params, new AsyncHttpResponseHandler() {
			// Runs on a successful reply. success is called before the dialog is cancelled, so the
			// dialog is still visible while the caller handles the result.
			@Override
			public void onSuccess(int stateCode, Header[] headers, byte[] bytes) {
				// The empty A_Response is what the callback gets when the body is null; otherwise
				// it is replaced by whatever parseResponse returns.
				A_Response response = new A_Response();
				if (bytes != null) {
					// new String(byte[]) decodes with the platform default charset.
					String str = new String(bytes);
					response = ParseResponseJson.parseResponse(str);
				}
				Log.e("", "返回结果 == response.toString" + response.toString());
				// 回调请求成功
				face.success(response);
				if (dialogView != null)
					dialogView.cancel();
			}

			// An error body is parsed the same way as on success, so any server message in it
			// still reaches the caller, along with stateCode as the code argument.
			@Override
			public void onFailure(int stateCode, Header[] headers, byte[] bytes,
					Throwable throwable) {
				A_Response response = new A_Response();
				if (bytes != null) {
					String str = new String(bytes);
					response = ParseResponseJson.parseResponse(str);
				}
				Log.e("", "返回结果 == response.toString" + response.toString());
				// 回调请求失败
				face.failure(response, stateCode);
				if (dialogView != null)
					dialogView.cancel();
			}

			// Runs before the request goes out: the dialog is shown first, then face.start is
			// called.
			@Override
			public void onStart() {
				if (dialogView != null)
					dialogView.show();
				// 请求开始
				face.start();
			}
		});
	}

	/**
	 * 买家端下单
	 */
	public static void add_order(Context context, long groupId, long userId,
			long functionId, String goodsId, int orderAmount,
			String goodsModelId, boolean isShowDialog,
			final HttpPostRequestInterface face) {
		// RequestParams turns the numeric ids and orderAmount into string form values; goodsId and
		// goodsModelId are sent as given.
		RequestParams params = new RequestParams();
		// 商品id
		params.put("goodsId", goodsId);
		// 商品数目
		params.put("orderAmount", orderAmount);
		// 集团id
		params.put("groupId", groupId);
		// 用户id
		params.put("userId", userId);
		// 商品型号id
		params.put("goodsModelId", goodsModelId);
		// 应用id
		params.put("functionId", functionId);
		// 调用post方法进行网络请求
		post(context, InterfaceConstant.URL_BUYER_ADD_, params, isShowDialog,
				face);
	}

	/**
	 * 卖家端添加货物
	 */
	public static void add_goods(Context context, long groupId, long userId,
			String goodsName, String goodsDepartment, String goodsDescribe,
			String goodsModelList, String pictures, boolean isShowDialog,
			final HttpPostRequestInterface face) {
		// pictures is sent under the key fileName, and goodsModelList is passed as one string,
		// both unchanged.
		RequestParams params = new RequestParams();
		// 商品名称
		params.put("goodsName", goodsName);
		// 商品所属部门
		params.put("goodsDepartment", goodsDepartment);
		// 商品描述
		params.put("goodsDescribe", goodsDescribe);
		// 商品图片
		params.put("fileName", pictures);
		// 集团id
		params.put("groupId", groupId);
		// 用户id
		params.put("userId", userId);
		// 商品类型
		params.put("goodsModelList", goodsModelList);
		post(context, InterfaceConstant.URL_SELLER_stock, params, isShowDialog,
				face);
	}

	/**
	 * 卖家端删除货物
	 */

	public static void del_goods(Context context, long groupId, long userId,
			int identity, String goodsId, boolean isShowDialog,
			final HttpPostRequestInterface face) {
		// identity is sent alongside the ids; its allowed values are not checked here.
		RequestParams params = new RequestParams();
		// 商品id
		params.put("goodsId", goodsId);
		// 集团id
		params.put("groupId", groupId);
		params.put("userId", userId);
		params.put("identity", identity);
		post(context, InterfaceConstant.URL_SELLER_DEL_GOODS, params,
				isShowDialog, face);
	}

	/**
	 * 卖家端修改货物
	 */

	public static void update_goods(Context context, long groupId,
			long userId, String goodsId, String goodsName,
			String goodsDepartment, String goodsDescribe, String goodsModel,
			boolean isShowDialog, final HttpPostRequestInterface face) {
		// groupId, userId and goodsId are always sent. The four descriptive fields are sent only
		// when non-null and non-empty, so null or "" leaves that key out of the request. The model
		// field uses the key goodsModel here, not the goodsModelList key that add_goods uses.
		RequestParams params = new RequestParams();
		// 集团id
		params.put("groupId", groupId);
		params.put("userId", userId);
		// 商品id
		params.put("goodsId", goodsId);
		// 商品名称
		if (!TextUtils.isEmpty(goodsName))
			params.put("goodsName", goodsName);
		// 商品所属部门
		if (!TextUtils.isEmpty(goodsDepartment))
			params.put("goodsDepartment", goodsDepartment);
		// 商品描述
		if (!TextUtils.isEmpty(goodsDescribe))
			params.put("goodsDescribe", goodsDescribe);
		// 商品类型
		if (!TextUtils.isEmpty(goodsModel))
			params.put("goodsModel", goodsModel);
		post(context, InterfaceConstant.URL_SELLER_UPDATE_GOODS, params,
				isShowDialog, face);
	}

	/**
	 * 卖家端查找货物
	 */

	public static void seller_find_goods(Context context, long groupId,
			long userId, int page, boolean isShowDialog,
			final HttpPostRequestInterface face) {
		// One page of a seller's goods, chosen by group and user; page is forwarded as given.
		RequestParams params = new RequestParams();
		// 页数
		params.put("page", page);
		// 集团id
		params.put("groupId", groupId);
		// 用户id
		params.put("userId", userId);

		post(context, InterfaceConstant.URL_SELLER_SELECT_GOODS, params,
				isShowDialog, face);
	}

	/**
	 * 财务审核
	 */
	public static void audit_order(Context context, long groupId, long userId,
			String orderId, int status, String reasion, long functionId,
			boolean isShowDialog, final HttpPostRequestInterface face) {
		// status and reasion go unchanged with the order, group, user and function ids.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("status", status);
		params.put("groupId", groupId);
		params.put("userId", userId);
		params.put("reasion", reasion);
		params.put("functionId", functionId);
		post(context, InterfaceConstant.URL_FINANCEUSER_AUDIT, params,
				isShowDialog, face);
	}

	/**
	 * 找到所有货物
	 */
	public static void find_goods(Context context, long groupId, int page,
			boolean isShowDialog, final HttpPostRequestInterface face) {
		// Not tied to a user: only page and groupId are sent.
		RequestParams params = new RequestParams();
		// 页数
		params.put("page", page);
		// 集团id
		params.put("groupId", groupId);
		post(context, InterfaceConstant.URL_FINDALL_GOODS, params,
				isShowDialog, face);
	}

	/**
	 * 查找订单
	 */
	public static void findOrders(Context context, long groupId, long userId,
			int identity, long functionId, int page, int type,
			boolean isShowDialog, final HttpPostRequestInterface face) {
		// A negative userId keeps the key but sends an empty value. For example, userId -1 sends
		// userId with nothing after it, while 0 or above sends the number.
		RequestParams params = new RequestParams();
		// 集团id
		params.put("groupId", groupId);
		// 用户id为负数时传空值
		if (userId < 0)
			params.put("userId", "");
		else
			params.put("userId", userId);
		// 身份
		params.put("identity", identity);
		// 页数
		params.put("page", page);
		// 订单查看类型
		params.put("type", type);
		// 应用id
		params.put("functionId", functionId);
		post(context, InterfaceConstant.URL_FIND_ORDERS, params, isShowDialog,
				face);
	}

	/**
	 * 为商品添加图片
	 */
	public static void addGoodsPicture(Context context, long userId,
			String goodsId, String fileName, boolean isShowDialog,
			final HttpPostRequestInterface face) {
		// Attaches fileName to an existing goodsId; unlike add_goods, no groupId is sent.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("goodsId", goodsId);
		params.put("fileName", fileName);
		post(context, InterfaceConstant.URL_ADD_GOODS, params, isShowDialog,
				face);

	}

	/**
	 * 订单取消
	 */
	public static void cancleOrder(Context context, long userId,
			String orderId, boolean isShowDialog,
			final HttpPostRequestInterface face) {
		// Only the user and order ids are sent to pick the order to cancel.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("orderId", orderId);
		post(context, InterfaceConstant.URL_BUYER_CANCEL_ORDER, params,
				isShowDialog, face);
	}

	/**
	 * 删除商品图片
	 */
	public static void deleteGoodsPicture(Context context, String pictureUrlId,
			boolean isShowDialog, final HttpPostRequestInterface face) {
		// The picture is addressed only by its own id, with no goods or user id.
		RequestParams params = new RequestParams();
		params.put("pictureUrlId", pictureUrlId);

		post(context, InterfaceConstant.URL_DEL_GOODSPICTURE, params,
				isShowDialog, face);
	}

	/**
	 * 根据订单号查询订单
	 */
	public static void findOrdersByOrderId(Context context, long groupId,
			long functionId, String orderId, boolean isShowDialog,
			final HttpPostRequestInterface face) {
		// Looks up one order by orderId within a group and function; no userId or page is sent.
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("functionId", functionId);
		params.put("orderId", orderId);
		post(context, InterfaceConstant.URL_FIND_ORDERS_BY_ORDERID, params,
				isShowDialog, face);
	}
}
