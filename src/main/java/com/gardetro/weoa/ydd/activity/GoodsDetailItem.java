/*
 * Fills a compound view inflated from ydd_goods_detail_item with goods or order details. All three
 * constructors run init, which looks up the text fields once and keeps them. The Goods overload
 * hides the order section and reads only the first model entry. The Orders overload also fills
 * buyer and order time. setCotent rewrites just price, count and model on an already-filled item.
 */
package com.gardetro.weoa.ydd.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.Orders;

/**
 * Description: 商品详情列表项
 */
public class GoodsDetailItem extends LinearLayout {
	private TextView name, price, department, describe, account, model ,buyer , title,ordertime;
	private LinearLayout order_ll;

	public GoodsDetailItem(Context context) {
		super(context);
		init(context);
	}

	public GoodsDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GoodsDetailItem(Context context, AttributeSet attrs, int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		init(context);
	}

	/**
	 * Inflated with a null parent, so its layout params are set by hand to full width and wrapped
	 * height before it is added as the only child.
	 */
	private void init(Context context) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ydd_goods_detail_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		name = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_name);
		price = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_price);
		department = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_department);
		describe = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_describe);
		account = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_account);
		model = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_model);
		buyer = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_buyer);
		title = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_title);
		ordertime = (TextView) layout.findViewById(R.id.ydd_goods_detail_item_orderTime);
		order_ll = (LinearLayout) layout.findViewById(R.id.ydd_goods_detail_item_order_ll);
		addView(layout);
	}

	/**
	 * The goods must have at least one model entry; get(0) throws on an empty model list.
	 */
	public void setContent(Goods goodsDetail) {
	/*商品查看*/
			title.setText("商品介绍");
			order_ll.setVisibility(GONE);
			name.setText(goodsDetail.getGoodsName());
			department.setText(goodsDetail.getGoodsDepartment());
			describe.setText(goodsDetail.getGoodsDescribe());
			// The price is concatenated as text, e.g. 12.5 becomes "￥12.5".
			price.setText("￥"+goodsDetail.getGoodsModelList().get(0).getPrice() );
			account.setText(""+goodsDetail.getGoodsModelList().get(0).getNumber());
			model.setText(goodsDetail.getGoodsModelList().get(0).getModel());

	}

	/**
	 * order_ll visibility is not touched here, so if setContent(Goods) ran on this item earlier,
	 * the order section stays hidden.
	 */
	public void setContent(Orders orders){
		/*订单查看*/
		title.setText("订单详情");
		name.setText(orders.getGoodsName());
		department.setText(orders.getGoodsDepartment());
		describe.setText(orders.getGoodsDescribe());
		price.setText("￥"+orders.getOrderPrice());
		account.setText(""+orders.getOrderAmount());
		model.setText(orders.getGoodsModel());
		// Falls back to the user name when the real name is null or empty, since TextUtils.isEmpty
		// covers both.
		buyer.setText(TextUtils.isEmpty(orders.getUserRealName())?orders.getUserName():orders.getUserRealName());
		ordertime.setText(orders.getAddTime());
	}

	/**
	 * A double price prints with its decimal part, e.g. 10 becomes "￥10.0".
	 */
	public void setCotent(double prices,int number,String models){
        price.setText("￥"+prices);
		account.setText(""+number);
		model.setText(models);
	}
 }
