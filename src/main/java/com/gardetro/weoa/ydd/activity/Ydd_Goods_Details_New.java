/*
 * Shows one product's details and lets the user order one of its models. onCreate reads the screen
 * size, binds the views, then fills them from the Goods parcel in the launching intent, creating
 * one tappable label per model. The index of the selected model is shared state that changeModel
 * sets and the order steps read. The place-order button opens a quantity dialog, and confirming it
 * posts an add-order request. On success the activity returns RESULTCODE with a refresh flag,
 * parses the reply, sends a group event message about the order and its approvers, and finishes.
 */
package com.gardetro.weoa.ydd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ydd.Ydd_BaseActivity;
import com.gardetro.weoa.ydd.customview.Order_View;
import com.gardetro.weoa.ydd.customview.Order_View.Order_View_CallBack;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.GoodsModel;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.entity.Reviewers;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.utils.A_Utils;
import com.gardetro.weoa.ydd.yddEvent.Ydd_Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class Ydd_Goods_Details_New extends Ydd_BaseActivity implements OnClickListener{

	private ImageViewPager imageViewPager;
	private TextView		name;
	private TextView 		price;
	/**
	 * Holds one TextView per goods model, in list order, so a child's index is also its index in
	 * goodsModelList.
	 */
	private MyViewGroup		model_ll;
	private GoodsDetailItem	goodsDetailItem;
	private LinearLayout	place_order;
	
	private int 				width;
	private int					height;
	
	private Goods 					goods;
	private ArrayList<GoodsModel>	goodsModelList;
	/**
	 * Index into goodsModelList of the chosen model; starts at 0 to match the first label, which
	 * getTextView draws as selected.
	 */
	private int						modelPosition=0;
	
	/**
	 * Result code returned to the caller after a successful order, together with a "hasFresh"
	 * extra set to true.
	 */
	public static final int	RESULTCODE = 15;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_goods_details_new);
		initSupserControls();
		// Index 0 of getScreenHW is used as the width that sizes the picture pager and the detail
		// item.
		width = A_Utils.getScreenHW(this)[0];
		height = A_Utils.getScreenHW(this)[1];
		// init must run before initGoods, because initGoods writes into the views that init looks
		// up.
		init();
		initGoods();
	}

	private void initSupserControls() {
		this.setTitle("商品详情");
		this.hasBack(true);
	}

	private void init(){
		imageViewPager =(ImageViewPager) findViewById(R.id.ydd_goods_details_new_viewpager);
		name=(TextView) findViewById(R.id.ydd_goods_details_new_name);
		price=(TextView) findViewById(R.id.ydd_goods_details_new_price);
		model_ll=(MyViewGroup) findViewById(R.id.ydd_goods_details_new_model_ll);
		place_order=(LinearLayout) findViewById(R.id.ydd_goods_details_new_place_order);
		
		model_ll.setMyViewGroupInterface(new MyViewGroup.MyViewGroupInterface() {
			
			@Override
			public void setScrollViewHeight(int m) {
			}
		});
		
		goodsDetailItem=(GoodsDetailItem) findViewById(R.id.ydd_goods_details_new_goodsdetail);
		// The cast to LinearLayout.LayoutParams holds only while this view sits inside a
		// LinearLayout; another parent type would throw ClassCastException here.
		LayoutParams params = (LayoutParams) goodsDetailItem.getLayoutParams();
		params.width=width;
		goodsDetailItem.setLayoutParams(params);
		
		place_order.setOnClickListener(this);
	}
	
	private void initGoods(){
		// The "goods" extra is required; without it goods is null and the next line throws.
		goods = getIntent().getParcelableExtra("goods");
		
		goodsModelList = goods.getGoodsModelList();
		
		LayoutParams params = (LayoutParams) imageViewPager.getLayoutParams();
		// With no pictures the pager collapses to 0 by 0 so it takes no space; otherwise it
		// becomes a square as wide as the screen.
		if(goods.getGoodsPictureUrlList() == null || goods.getGoodsPictureUrlList().size() == 0){
			params.width=0;
			params.height=0;
		}else{
			params.height=width;
			params.width=width;
		}
		imageViewPager.setLayoutParams(params);
		
		name.setText(goods.getGoodsName());
		// The first model's price is shown by default, so the model list must hold at least one
		// entry or get(0) throws.
		price.setText("￥"+goods.getGoodsModelList().get(0).getPrice());
		
		// Labels are added in list order so that the position captured by each click handler
		// matches both its child index and its list index.
		for (int i = 0; i < goodsModelList.size(); i++) {
			model_ll.addView(getTextView(goodsModelList.get(i).getModel(), i));
		}
		goodsDetailItem.setContent(goods);
		imageViewPager.setViewPagerContent(goods.getGoodsPictureUrlList());
	}
	
	private TextView getTextView(String s, final int position){
		TextView textView = new TextView(this);
		textView.setText(s);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setPadding(5, 5, 5, 5);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		// Only position 0 gets the selected background, matching the initial modelPosition of 0.
		if(position==0){
			textView.setBackgroundResource(R.drawable.ydd_text_bac_1);
		}else{
			textView.setBackgroundResource(R.drawable.ydd_text_bac_2);
		}
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeModel(position);
			}
		});
		return textView;
	}
	
	private void changeModel(int position){
		// Walks every label, giving the tapped one the selected background and all others the
		// plain one, so exactly one label looks selected. The cast assumes model_ll holds only
		// TextViews.
		for (int i = 0; i < model_ll.getChildCount(); i++) {
			TextView v=(TextView) model_ll.getChildAt(i);
			if(i==position){
				// modelPosition is what startOrder, placeOrder and sendEventMsg later read, so a
				// tap here changes which model is ordered.
				modelPosition=position;
				v.setBackgroundResource(R.drawable.ydd_text_bac_1);
				goodsDetailItem.setCotent(goodsModelList.get(position).getPrice(),goodsModelList.get(position).getNumber(), goodsModelList.get(position).getModel());
				price.setText("￥"+goodsModelList.get(position).getPrice());
			}else{
				v.setBackgroundResource(R.drawable.ydd_text_bac_2);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ydd_goods_details_new_place_order:
			//下单
			startOrder();
			break;
		}
	}
	
	private void startOrder(){
		final Dialog dialog = new Dialog(this, R.style.mohu_dialog);
		Order_View v = new Order_View(this);
		// The dialog is seeded with the price and number of the model that is selected at the
		// moment the button is pressed.
		v.setUnitPriceAndNum(goodsModelList.get(modelPosition).getPrice(), goodsModelList.get(modelPosition).getNumber());
		v.setOrder_View_CallBack(new Order_View_CallBack() {
			
			@Override
			public void sure(int number) {
				// Both buttons dismiss the dialog; only sure goes on to send the order with the
				// quantity the user picked.
				dialog.dismiss();
				placeOrder(number);
			}
			
			@Override
			public void cancle() {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}
	
	private void placeOrder(int number){
		A_Utils.LogCat("下单发送请求", groupId,userId,functionId);
		// The model id is read once, when the request is built, while sendEventMsg later reads
		// modelPosition again when the reply arrives.
		String modelId = goodsModelList.get(modelPosition).getModelId();
		
		HttpPostRequest.add_order(Ydd_Goods_Details_New.this, groupId, userId, functionId, goods.getGoodsId(), number, modelId, true, new HttpPostRequestInterface() {
			
			@Override
			public void success(A_Response response) {
				// A result of "1" is the only success case; any other result shows the server's
				// note and keeps the activity open.
				if(response.getResult().equals("1")){
					Toast.makeText(getActivity(), "下单成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("hasFresh", true);
					setResult(RESULTCODE, intent);
					// The order is reported to the group only if the reply parses; a failed parse
					// still finishes the activity with the success result set.
					Orders orders = parseJson(response.getData());
					if(orders != null){
						sendEventMsg(goods, orders);
					}
					finish();
				}else{
					Toast.makeText(getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failure(A_Response response,int requestCode) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	/**
	 * Parses the add-order reply into an Orders. All setters run only after every field and
	 * reviewer has been read, and any missing key or malformed entry makes this return null;
	 * the error is only logged.
	 */
	private Orders parseJson(String data){
		Orders orders = new Orders();
		try {
			JSONObject obj = new JSONObject(data);
			JSONObject orderObj = obj.getJSONObject("order");
			JSONArray reviewersObj = obj.getJSONArray("checkPeopleList");
			
			String orderId = orderObj.getString("orderId");
			String orderTime = orderObj.getString("createdDtm");
			int orderAmount = orderObj.getInt("orderAmount");
			double orderPrice = orderObj.getDouble("orderPrice");
			
			ArrayList<Reviewers> allReviewers = new ArrayList<Reviewers>();
			if(reviewersObj != null){
				for (int i = 0; i < reviewersObj.length(); i++) {
					JSONObject reviewersObjJSONObject = reviewersObj.getJSONObject(i);
					Reviewers reviewers = new Reviewers();
					int reviewerId = reviewersObjJSONObject.getInt("userId");
					String reviewerName = reviewersObjJSONObject.getString("userName");
					String reviewerRealName = reviewersObjJSONObject.getString("realName");
					reviewers.setReviewerRealName(reviewerRealName);
					reviewers.setReviewerName(reviewerName);
					reviewers.setReviewerId(reviewerId);
					allReviewers.add(reviewers);
					Log.e("", "审批人"+i +" === "+reviewerId);
				}
			}
			orders.setOrderId(orderId);
			orders.setAddTime(orderTime);
			orders.setOrderAmount(orderAmount);
			orders.setOrderPrice(orderPrice);
			orders.setAllAudit(allReviewers);
		} catch (Exception e) {
			Log.e("", "e = = "+e.getMessage());
			e.printStackTrace();
			orders = null;
		}
		
		return orders;
	}
	
	/**
	 * Sends a group message that opens Ydd_Orders_Details_Message_Activity and packs groupId,
	 * userId, orderId and functionId into one comma-separated string.
	 */
	private void sendEventMsg(String orderId) {
		EventMessage eventMessage = new EventMessage();
		eventMessage.setPreview("订单审核");
		eventMessage.setSender(SystemSettings.newInstance().getUserId());

		Receiver receiver = new Receiver();
		receiver.setGroupId(groupId);
		eventMessage.setReceiver(receiver);

		SkipEvent event = new SkipEvent();
		event.setIcon("drawable://ydd_order_big");
		event.setContent("订单审核:");
		event.setSubContent01(getCurrentDate()+" "+getCurrentTime());
		event.setPackageName(getPackageName());
		event.setActivityName(Ydd_Orders_Details_Message_Activity.class
				.getName());
		String stringValue = groupId + "," + userId + "," + orderId + "," + functionId;
		event.setStringValue(stringValue);
		eventMessage.setEvent(event);

		// The send runs through the shared listener field, which saves or reports the result.
		HttpDataOperation operation = new HttpDataOperation(this, listener);
		operation.sendEventMessage(eventMessage);
		Log.e("","receiver == "+receiver.toString());
		Log.e("","event == "+event.toString());
		Log.e("","eventMessage == "+eventMessage.toString());
		Log.e("","eventMessage.toxml == "+eventMessage.toXml());
	}
	
	/**
	 * Builds a Ydd_Event for the just-placed order from the goods and the parsed Orders and sends
	 * it to the current group, with the current user as sender.
	 */
	private void sendEventMsg(Goods goods,Orders orders) {
		EventMessage eventMessage = new EventMessage();
		eventMessage.setPreview("订单审核");
		eventMessage.setSender(SystemSettings.newInstance().getUserId());

		Receiver receiver = new Receiver();
		receiver.setGroupId(groupId);
		eventMessage.setReceiver(receiver);

		Ydd_Event event = new Ydd_Event();
		
		event.setGoodsName(goods.getGoodsName());
		event.setGoodsPrice(orders.getOrderPrice());
		event.setBuyerName(SystemSettings.newInstance().getUsername());
		event.setGoodsAccount(orders.getOrderAmount());
		// The model name comes from modelPosition as it stands when the reply arrives.
		event.setGoodsModel(goods.getGoodsModelList().get(modelPosition).getModel());
		event.setOrderTime(orders.getAddTime());
		String []pictures1;
		// Picture URLs are copied into a plain array; with no pictures an empty array is sent
		// rather than null.
		if(goods.getGoodsPictureUrlList() == null || goods.getGoodsPictureUrlList().size() == 0){
			pictures1 = new String[0];
		}else{
			pictures1 = new String[goods.getGoodsPictureUrlList().size()];
			for (int i = 0; i < goods.getGoodsPictureUrlList().size(); i++) {
				pictures1[i] = goods.getGoodsPictureUrlList().get(i).getGoodsPictureUrl();
			}
		}
		 
		event.setPictures(pictures1);
		event.setGoodsDepartment(goods.getGoodsDepartment());
		event.setGoodsDescribe(goods.getGoodsDescribe());
		event.setOrderId(orders.getOrderId());
		event.setGroupId(groupId);
		event.setFunctionId(functionId);
		
		ArrayList<Reviewers> allAudit = orders.getAllAudit();
		
		// Reviewer ids are widened from int to long for the approver list; with no reviewers the
		// list is sent empty.
		List<Long> approvers = new ArrayList<Long>();
		if(allAudit != null){
			for (int i = 0; i < allAudit.size(); i++) {
				Reviewers re = allAudit.get(i);
				approvers.add((long)re.getReviewerId());
			}
		}
		event.setApprovers(approvers);
		
		eventMessage.setEvent(event);

		HttpDataOperation operation = new HttpDataOperation(this, listener);
		operation.sendEventMessage(eventMessage);
		Log.e("","receiver == "+receiver.toString());
		Log.e("","event == "+event.toString());
		Log.e("","eventMessage == "+eventMessage.toString());
		Log.e("","eventMessage.toxml == "+eventMessage.toXml());
	}
	
	/**
	 * Created with the activity and shared by both sendEventMsg overloads. On success the returned
	 * message is stored for the current user; otherwise a toast is shown, and the logged response
	 * may be null.
	 */
	private SimpleHttpDataOperationListener listener = new SimpleHttpDataOperationListener(){
		
		@Override
		public void onSendEventMessageCallBack(
				SendEventMessageRequest request,
				SendEventMessageResponse response) {
			
			if (response != null && response.isSuccess()) {
				EventMessageDao.saveMessage(response.getEventMessage(),
						SystemSettings.newInstance().getUserId());
			} else {
				Toast.makeText(getActivity(), "推送失败", Toast.LENGTH_SHORT).show();
				Log.e("", "response 失败 = "+response);
			}
		}
	};
	
	private String getCurrentDate(){
		Time time=new Time();
		time.setToNow();
		int	year=time.year;
		// Time.month counts from 0, hence the +1. Only the month is padded: with month 3 and day 7
		// the result is year + "-03-7".
		int month=time.month+1;
		int monthDay=time.monthDay;
		if(month < 10){
			return year+"-0"+month+"-"+monthDay;
		}else{
			return year+"-"+month+"-"+monthDay;
		}
	}
	
	private String getCurrentTime(){
		Time time=new Time();
		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;
		// No field is padded, so 9 hours, 5 minutes and 3 seconds give "9:5:3".
		return hour+":"+minute+":"+second;
	}
}
