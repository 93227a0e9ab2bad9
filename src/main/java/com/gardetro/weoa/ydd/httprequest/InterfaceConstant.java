/*
 * Holds the endpoint URLs that HttpPostRequest posts to, each made by appending a path to
 * URL_PORT, so changing URL_PORT moves every endpoint together. Goods and goods-picture paths sit
 * under separate controllers from the order paths. Because these are compile-time constants,
 * classes that use them need recompiling after a change.
 */
package com.gardetro.weoa.ydd.httprequest;

/**
 * 连接接口
 * 
 */
public class InterfaceConstant {
	// 服务器公共地址
	public static final String URL_PORT = "https://api.order-service.example";

	// 找到所有货物
	public static final String URL_FINDALL_GOODS = URL_PORT
			+ "/ctoc/goods/goodsController/findAllGoods";
	// 卖家端 添加货物
	public static final String URL_SELLER_stock = URL_PORT
			+ "/ctoc/goods/goodsController/addSellerGoodsBySellerId";

	// 卖家端 删除货物
	public static final String URL_SELLER_DEL_GOODS = URL_PORT
			+ "/ctoc/goods/goodsController/removeSellerGoodsByGoodsId";
	// 卖家端 修改货物
	public static final String URL_SELLER_UPDATE_GOODS = URL_PORT
			+ "/ctoc/goods/goodsController/modifySellerGoodsByGoodsId";
	// 卖家端 查找货物
	public static final String URL_SELLER_SELECT_GOODS = URL_PORT
			+ "/ctoc/goods/goodsController/findGoodsListBySellerId";
	
	  /**
	   * Used by findOrders, whose type parameter chooses which orders this endpoint returns.
	   */
	  public static final String URL_FIND_ORDERS = URL_PORT
	  +  "/ctoc/order/orderController/findOrderByType";

	// 买家端添加订单
	public static final String URL_BUYER_ADD_ = URL_PORT
			+ "/ctoc/order/orderController/addOrder";
	// 财务审核
	public static final String URL_FINANCEUSER_AUDIT = URL_PORT
			+ "/ctoc/order/orderController/addFinanceOrderCheckByOrderId";

	//为商品添加图片
	public static final String URL_ADD_GOODS = URL_PORT
			+ "/ctoc/oa/goodsPictureUrlController/addUploadSellerPictureByGoodsId";
	//买家取消订单
	public static final String URL_BUYER_CANCEL_ORDER = URL_PORT
			+ "/ctoc/order/orderController/addUserCancelOrderByOrderId";
	//删除商品图片
	public static final String URL_DEL_GOODSPICTURE = URL_PORT
			+ "/ctoc/oa/goodsPictureUrlController/deleteGoodsPictureUrlById";
	//根据订单号查询订单
	public static final String URL_FIND_ORDERS_BY_ORDERID = URL_PORT
			+ "/ctoc/order/orderController/findOrderById";

}
