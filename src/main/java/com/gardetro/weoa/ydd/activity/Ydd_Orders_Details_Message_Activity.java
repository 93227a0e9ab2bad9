/*
 * Shows one order's details, opened from a message-center event, and lets the current user approve
 * or reject it. onCreate finds the views and splits the event's skip value into groupId, userId,
 * orderId and functionId. onResume then requests the order while orders is still null. On success,
 * initOrders fills the fields and adds one status row per entry in the full reviewer list. The
 * reject and approve buttons call audit with status 4 or 3; it reads the loaded orders field and,
 * on success, relabels the current user's row and hides the buttons.
 */
package com.gardetro.weoa.ydd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ydd.Constants;
import com.gardetro.weoa.ydd.DensityUtils;
import com.gardetro.weoa.ydd.Ydd_BaseActivity;
import com.gardetro.weoa.ydd.adapter.GridAdapter_Show;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.entity.Reviewers;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Ydd_Orders_Details_Message_Activity extends Ydd_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private String orderId;
	/**
	 * Null until findOrdersByOrderId succeeds. onResume keeps retrying the load while it is null,
	 * and audit dereferences it to get the order id.
	 */
	private Orders orders;
	
	/**
	 * Holds the reject and approve buttons; initOrders hides it unless the current user is in the
	 * full reviewer list and not yet in the audited list.
	 */
	private LinearLayout audit;//是否还有我需要审核的。
	
	private LinearLayout main;//订单的主视图
	private RelativeLayout other;//其他试图
	private ImageView loadImage;
	private TextView loadFail;
	
	//审批状态，3 审核通过 4 驳回
	private TextView cancle, sure;//驳回，审核通过
	private TextView goodsName, buyerName, goodsModel, price, number, total;
	
	private LinearLayout placeTime_ll, reviewers_ll;
	private TextView placeTime, financeName, auditTime;
	
	private GridAdapter_Show adapter;// 显示图片的适配器
	private GridView gridview;
	/**
	 * Picture list of the loaded order, reused by onItemClick so a tapped grid position maps
	 * straight to an index here.
	 */
	private ArrayList<GoodsPicture> pictureUris;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_order_details_message);
		// Index 0 of the returned pair is stored as width and index 1 as height in shared static
		// fields.
		Constants.screenWidth = A_Utils.getScreenHW(this)[0];
		Constants.screenHeight = A_Utils.getScreenHW(this)[1];
		
		initSuperControls();
		initControl();
		// Views are found before the event is parsed, and the network load is left to onResume,
		// which runs after onCreate, so the ids are already set when the request is built.
		initGroupIdAndUserId();
	}
	
	/**
	 * 初始化父类的控件
	 */
	private void initSuperControls() {
		setTitle("订单详情");
		hasBack(true);
	}
	
	/**
	 * 解析传入的 groupId、userId、orderId、functionId
	 */
	private void initGroupIdAndUserId() {

		/** 接收从消息中心传递过来的   groupId    userId   orderId   functionId */
		SkipEvent rightEvent = null;
		rightEvent = (SkipEvent) getIntent().getSerializableExtra("Event");
		if (rightEvent != null) {
			String skipValue = rightEvent.getStringValue();
			if (!TextUtils.isEmpty(skipValue)) {
				// Expects "groupId,userId,orderId,functionId", e.g. "12,34,A100,5" gives groupId
				// 12, userId 34, orderId "A100", functionId 5. Fewer than four parts throws
				// ArrayIndexOutOfBoundsException; a non-numeric id throws NumberFormatException.
				// With no event or an empty value, orderId stays null.
				String[] splite_skipValue = skipValue.split(",");
				groupId = Long.parseLong(splite_skipValue[0]);
				userId = Long.parseLong(splite_skipValue[1]);
				orderId = splite_skipValue[2];
				functionId = Long.parseLong(splite_skipValue[3]);
			}
		}
		Log.e("groupId", "groupId == "+groupId);
		Log.e("userId", "userId == "+userId);
		Log.e("functionId", "functionId == "+functionId);
		Log.e("orderId", "orderId == "+orderId);
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl() {
		main = (LinearLayout)findViewById(R.id.ydd_order_details_main);
		other = (RelativeLayout)findViewById(R.id.ydd_order_details_other);
		loadImage = (ImageView)findViewById(R.id.loadingImageView);
		loadFail = (TextView)findViewById(R.id.loadfail);
		
		placeTime = (TextView)findViewById(R.id.order_details_placetime);
		
		financeName = (TextView)findViewById(R.id.order_details_finance);
		
		gridview = (GridView)findViewById(R.id.order_details_gridview);
		
		goodsName = (TextView)findViewById(R.id.order_details_goodsName);
		buyerName = (TextView)findViewById(R.id.order_details_buyerName);
		goodsModel = (TextView)findViewById(R.id.order_details_goodsModel);
		price = (TextView)findViewById(R.id.order_details_price);
		number = (TextView)findViewById(R.id.order_details_number);
		total = (TextView)findViewById(R.id.order_details_total);

		cancle = (TextView)findViewById(R.id.order_details_cancle);
		sure = (TextView)findViewById(R.id.order_details_sure);
		audit = (LinearLayout)findViewById(R.id.order_details_audit);
		
		
		placeTime_ll = (LinearLayout)findViewById(R.id.order_details_placetime_ll);
		reviewers_ll = (LinearLayout)findViewById(R.id.order_details_reviewers_ll);
		
		cancle.setOnClickListener(this);
		loadFail.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	
	/**
	 * 初始化订单数据
	 */
	@SuppressWarnings("deprecation")
	private void initOrders(Orders orders) {
		String goodsname = orders.getGoodsName();
		String buyername_real = orders.getUserRealName();
		String buyername = orders.getUserName();
		String sellername_real = orders.getSellerRealName();
		String sellername = orders.getSellerUserName();
		String model = orders.getGoodsModel();
		int status = orders.getStatus();
		double pri = orders.getOrderPrice();
		int num = orders.getOrderAmount();
		// BigDecimal keeps the product exact: pri 0.1 and num 3 give 0.3, where a plain double
		// multiply gives 0.30000000000000004.
		double tor = BigDecimal.valueOf(pri).multiply(BigDecimal.valueOf(num)).doubleValue();
		pictureUris = orders.getGoodsPictureUrlList();
		String placetime = orders.getAddTime();
		String audittime = orders.getCheckTime();
		String reasion = orders.getReasion();
		
		String buyerName = "";
		String sellerName = "";
		String reasionInfo = "";
		String placeTimeInfo = "";
		String financeInfo = "";
		String auditTimeInfo = "";

		// 买家名字
		if (TextUtils.isEmpty(buyername_real)) {
			buyerName = buyername;
		} else {
			buyerName = buyername_real;
		}
		// 卖家名字
		if (TextUtils.isEmpty(sellername_real)) {
		} else {
			
		}

		if (TextUtils.isEmpty(reasion) || reasion.equals("null")) {
		} else {
			reasionInfo = "(" + reasion + ")";
		}
		// The literal text "null" counts as absent, like an empty string; the placed-time row only
		// becomes visible when a real value is present.
		if (TextUtils.isEmpty(placetime) || placetime.equals("null")) {
		} else {
			placeTime_ll.setVisibility(View.VISIBLE);
			placeTimeInfo = placetime;
			placeTime.setText(placeTimeInfo);
		}
		
		String financeName_real = orders.getFinanceRealName();
		String financeName = orders.getFinanceUserName();

		if (TextUtils.isEmpty(financeName_real)) {
			financeInfo = financeName;
		} else {
			financeInfo = financeName_real;
		}
		setText(this.financeName, financeInfo);
		
		// 商品的图片地址
		if(pictureUris != null && pictureUris.size() != 0){
			adapter = new GridAdapter_Show(pictureUris, this);
			gridview.setAdapter(adapter);
			A_Utils.setGridviewHeight(gridview, this);
			gridview.setOnItemClickListener(this);
		}

		// 商品名称
		setText(goodsName, goodsname);
		
		// 买家
		setText(this.buyerName, buyerName);
		
		// 规格
		setText(goodsModel, model);
		
		//能审核的人
		boolean bUserIsReviewerr = false;
		ArrayList<Reviewers> reviewers_all = orders.getAllAudit();
		ArrayList<Reviewers> reviewers_has = orders.getHasAudit();
		
		// For each reviewer in the full list, the inner loop looks up the same id in the audited
		// list and keeps the status of the last match. bUserIsReviewerr ends true only if the user
		// is in the full list and absent from the audited list, because any audited entry for the
		// user resets it on every pass. Example: all = [7, 9], audited = [9 with status 3], user 7
		// gives row 7 "(未审核)" in red, row 9 "(通过)" in green, and the buttons stay shown.
		for (int i = 0; i < reviewers_all.size(); i++) {
			boolean bIsHas = false;//审核者出现在了已经审核列表中。
			int bhhad = -1;
			String sellerName_has = ""; 
			
			Reviewers reviewer_all = reviewers_all.get(i);
			if(SystemSettings.newInstance().getUserId() == reviewer_all.getReviewerId()){//我需要审核的。
				bUserIsReviewerr = true;
			} 
			
			for (int j = 0; j < reviewers_has.size(); j++) {
				Reviewers reviewers_j = reviewers_has.get(j);
				if(SystemSettings.newInstance().getUserId() == reviewers_j.getReviewerId()){//我已经审核了！
					bUserIsReviewerr = false;
				}
				if(reviewer_all.getReviewerId() == reviewers_j.getReviewerId()){
					bIsHas = true;
					bhhad = reviewers_j.getStatus();
				}
			}
			
			String reviewerName;
			if(TextUtils.isEmpty(reviewer_all.getReviewerRealName())){
				reviewerName = reviewer_all.getReviewerName();
			}else{
				reviewerName = reviewer_all.getReviewerRealName();
			}
			if(bIsHas){
				if(bhhad == 3){
					sellerName_has = reviewerName + "  (通过)";
				}else if(bhhad == 4){
					sellerName_has = reviewerName + "  (驳回)";
				}
			}else{
				sellerName_has = reviewerName + "  (未审核)";
			}
			TextView reviewer = getReviewerTextView(sellerName_has, reviewer_all);
			if(bIsHas){
				reviewer.setTextColor(Color.GREEN);
			} else {
				reviewer.setTextColor(Color.RED);
			}
			// Rows are appended without clearing reviewers_ll, so this must run once per screen;
			// the null check in onResume ensures that.
			reviewers_ll.addView(reviewer);
		}
		if(!bUserIsReviewerr){
			audit.setVisibility(View.GONE);
		}
		
		// 价格
		price.setText("￥" + pri);
		
		// 数量
		number.setText(num + "");
		
		// 总价
		total.setText("￥" + tor);
	}
	
	private TextView getReviewerTextView(String name, Reviewers reviewer){
		TextView tv = new TextView(Ydd_Orders_Details_Message_Activity.this);
		tv.setPadding(DensityUtils.dip2px(Ydd_Orders_Details_Message_Activity.this, 10), DensityUtils.dip2px(Ydd_Orders_Details_Message_Activity.this, 4),  DensityUtils.dip2px(Ydd_Orders_Details_Message_Activity.this, 10), DensityUtils.dip2px(Ydd_Orders_Details_Message_Activity.this, 4));
		tv.setSingleLine(true);
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.parseColor("#333333"));
		
		tv.setText(name);
		tv.setTag(reviewer);
		return tv;
	}
	
	/**
	 * 设置数据
	 * @param t
	 * @param content
	 */
	private void setText(TextView t, String content){
		if(!TextUtils.isEmpty(content)){
			t.setText(content);
		} else {
			t.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Reject sends status 4 and approve sends 3, both with an empty reason; the load-failure
		// text acts as a retry button.
		switch (v.getId()) {
			case R.id.order_details_cancle:
				audit(4, "");
				break;
			case R.id.order_details_sure:
				audit(3, "");
				break;
			case R.id.loadfail:
				loadOrders();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sends the decision for the loaded order using the logged-in user's id from SystemSettings,
	 * not the userId parsed from the event. orders must already be loaded.
	 */
	private void audit(final int state, String reasion){
		HttpPostRequest.audit_order(this, groupId, SystemSettings.newInstance().getUserId(), orders.getOrderId(), state, reasion, functionId, true, new HttpPostRequestInterface() {
			@Override
			public void success(A_Response response) {
				String task = "";
				String auditState = "";
				if(state == 3){
					task = "审核";
					auditState = "通过";
				}else if(state == 4){
					task = "驳回";
					auditState = "驳回";
				}
				
				// Result "1" means the server accepted the decision. Only the first row tagged
				// with the current user's id is relabelled and turned green, then the buttons are
				// hidden so no second decision can be sent.
				if(response.getResult().equals("1")){
					Toast.makeText(Ydd_Orders_Details_Message_Activity.this, task + "成功", Toast.LENGTH_SHORT).show();
					for (int i = 0; i < reviewers_ll.getChildCount(); i++) {
						TextView reviewer = (TextView) reviewers_ll.getChildAt(i);
						if (((Reviewers)reviewer.getTag()).getReviewerId() == SystemSettings.newInstance().getUserId()) {
							
							String name = "";
							if(TextUtils.isEmpty(((Reviewers)reviewer.getTag()).getReviewerRealName())){
								name = ((Reviewers)reviewer.getTag()).getReviewerName();
							}else{
								name = ((Reviewers)reviewer.getTag()).getReviewerRealName();
							}
							reviewer.setText(name + "  (" + auditState + ")");
							reviewer.setTextColor(Color.GREEN);
							break;
						}
					}
					audit.setVisibility(View.GONE);
				} else {
					Toast.makeText(Ydd_Orders_Details_Message_Activity.this, task + "失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void failure(A_Response entity, int errorCode) {
				// Only a toast is shown; the buttons stay visible so the user can try again.
				Toast.makeText(Ydd_Orders_Details_Message_Activity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void start() {
				
			}
		});
		Log.e("", "审核订单  orderId == " + orders.getOrderId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the full-screen viewer on the whole picture list, starting at the tapped position.
		A_BigImageView_Activity.showImageViever(Ydd_Orders_Details_Message_Activity.this, pictureUris, position, false, -1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to the screen, but only reloads while no order
		// has been loaded yet.
		if(orders == null){
			loadOrders();
		}
	}
	
	/**
	 * 重新加载订单数据
	 */
	private void loadOrders() {
		// Loading state: order view hidden, spinner shown, retry text hidden until the request
		// fails.
		main.setVisibility(View.GONE);
		other.setVisibility(View.VISIBLE);
		loadFail.setVisibility(View.GONE);
		loadImage.setVisibility(View.VISIBLE);
		HttpPostRequest.findOrdersByOrderId(this, groupId, functionId, orderId, false, new HttpPostRequestInterface() {
			@Override
			public void start() {
				
			}
			
			@Override
			public void success(A_Response entity) {
				if(entity.getResult().equals("1")){//获取通过
					main.setVisibility(View.VISIBLE);
					other.setVisibility(View.GONE);
					String realEntity = entity.getData();
					// Only the first parsed order is used; get(0) throws if the parsed list is
					// empty.
					orders = ParseResponseJson.parseOrders(realEntity).get(0);
					initOrders(orders);
				}else{
					// A refused lookup shows the retry text, as a failed request does.
					loadImage.setVisibility(View.GONE);
					loadFail.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void failure(A_Response entity,  int errorCode) {
				// Resets both containers as well as the spinner, so the retry text shows whichever
				// state the screen was in.
				main.setVisibility(View.GONE);
				other.setVisibility(View.VISIBLE);
				loadImage.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
		});
	}
	
}
