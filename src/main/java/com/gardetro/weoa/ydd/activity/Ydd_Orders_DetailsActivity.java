/*
 * Shows one order received as the "orders" Parcelable extra of the launching Intent: goods, buyer,
 * price, quantity, total, finance name, a picture grid, and one coloured row per reviewer showing
 * their audit status. The reviewer lists also decide whether the current user still has to audit;
 * if not, the approve/reject bar is hidden. Tapping approve or reject posts the result through
 * HttpPostRequest.audit_order. On a "1" result the screen updates the user's reviewer row, hides
 * the bar, marks hasUpdate and sends an event message to the order's buyer. finish() always
 * returns RESULTCODE with that flag in "hasFresh".
 */
package com.gardetro.weoa.ydd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ydd.DensityUtils;
import com.gardetro.weoa.ydd.YddActivity;
import com.gardetro.weoa.ydd.Ydd_BaseActivity;
import com.gardetro.weoa.ydd.adapter.GridAdapter_Show;
import com.gardetro.weoa.ydd.customview.ShowTextView;
import com.gardetro.weoa.ydd.customview.YddPictureShowActivity;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.entity.Reviewers;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The activity is the click listener for the approve/reject buttons and the item listener for the
 * picture grid.
 */
public class Ydd_Orders_DetailsActivity extends Ydd_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView placeTime,goodsName,buyerName,price,number,total,cancle,sure,financeName;
	private Orders orders;
	private GridView gridview;
	private ArrayList<GoodsPicture> pictureUris;
	private GridAdapter_Show adapter;
	private TextView goodsModel;
	private boolean isMinePlaceOrder = false;// 标记是否是自己下的订单
	
	private String statuText;
	private LinearLayout audit;
	/**
	 * Set to true only after a successful audit; finish() hands it back to the caller as
	 * "hasFresh".
	 */
	private boolean hasUpdate = false;		//标记是否有更新业务
	private LinearLayout placeTime_ll;
	private LinearLayout financeName_ll;
	private LinearLayout reviewers_ll;
	/**
	 * Used as the result code on every finish, whether or not anything changed, so callers must
	 * read "hasFresh" to decide on a refresh.
	 */
	public final static int RESULTCODE = 17; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_order_details);
		// initControl must run before initOrders, because initOrders writes into the looked-up
		// views and may hide the audit bar.
		initSuperControls();
		initControl();
		initOrders();
	}
	private void initSuperControls() {
		setTitle("订单详情");
		hasBack(true);
	}
	private void initControl() {
		placeTime = (TextView) findViewById(R.id.order_details_placetime);
		goodsModel = (TextView) findViewById(R.id.order_details_goodsModel);
		financeName = (TextView) findViewById(R.id.order_details_finance);
		gridview = (GridView) findViewById(R.id.order_details_gridview);
		goodsName = (TextView) findViewById(R.id.order_details_goodsName);
		buyerName = (TextView) findViewById(R.id.order_details_buyerName);
		price = (TextView) findViewById(R.id.order_details_price);
		number= (TextView) findViewById(R.id.order_details_number);
		total = (TextView) findViewById(R.id.order_details_total);
		cancle= (TextView) findViewById(R.id.order_details_cancle);
		sure = (TextView) findViewById(R.id.order_details_sure);
		audit = (LinearLayout)findViewById(R.id.order_details_audit);
		placeTime_ll = (LinearLayout)findViewById(R.id.order_details_placetime_ll);
		financeName_ll = (LinearLayout)findViewById(R.id.order_details_finance_ll);
		reviewers_ll = (LinearLayout)findViewById(R.id.order_details_reviewers_ll);
		
		cancle.setOnClickListener(this);
		sure.setOnClickListener(this);
		
		// identity is inherited; for identity 1 the audit bar is hidden up front, while other
		// identities leave the decision to the reviewer check in initOrders.
		if(identity==1){
			audit.setVisibility(View.GONE);
		}else if(identity==3){
			
		}else if(identity==2){
			
		}
	}
	
	private void initOrders() {
		// 获取订单详情
		Intent intent = getIntent();
		if (intent != null) {
			// Without an "orders" extra, every view keeps its layout default and no reviewer rows
			// are added.
			orders = intent.getParcelableExtra("orders");
			if (orders != null) {
				// 订单内容
				String goodsName = orders.getGoodsName(); // 商品名称
				String buyerName = orders.getUserRealName(); // 购买人
				String buyerNamee = orders.getUserName(); // 购买人
				String goodsModel = orders.getGoodsModel();
				double price = orders.getOrderPrice(); // 现价
				int number = orders.getOrderAmount(); // 购买总量
				// BigDecimal.valueOf goes through the double's string form, so 19.9 × 3 gives
				// exactly 59.7 instead of the binary double product 59.699999999999996.
				BigDecimal total = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(number)); // 总价
				pictureUris = orders.getGoodsPictureUrlList();	//收到的图片地址
				String placeTime = orders.getAddTime();		//下单时间
				
				String buyer;
				// The real name is preferred; the login name is the fallback when the real name is
				// empty or null.
				if (TextUtils.isEmpty(buyerName)) {
					buyer = buyerNamee;
				} else {
					buyer = buyerName;
				}
				// The literal text "null" counts as no time, so the field keeps its layout text.
				if(!TextUtils.isEmpty(placeTime)&&!placeTime.equals("null")){
					this.placeTime.setText(placeTime);
				}
				
				//财务主管
				String finannceName = orders.getFinanceRealName();
				String financeNamee = orders.getFinanceUserName();
				// The finance row is made visible only when a finance user name exists, showing
				// the real name if present, else that user name.
				if(!TextUtils.isEmpty(financeNamee)){
					if (TextUtils.isEmpty(finannceName)) {
						finannceName = financeNamee;
					} 
					financeName_ll.setVisibility(View.VISIBLE);
					financeName.setText(finannceName);
				}
				
				// The grid and its click listener are set only for a non-empty picture list, so
				// onItemClick never runs with pictureUris null.
				if (pictureUris != null && pictureUris.size() != 0) {
					adapter = new GridAdapter_Show(pictureUris, this);
					gridview.setAdapter(adapter);
					A_Utils.setGridviewHeight(gridview,this);
					gridview.setOnItemClickListener(this);
				}
				
				setText(this.goodsName, goodsName);
				setText(this.buyerName, buyer);
				setText(this.goodsModel, goodsModel);
				// 当前用户是否还需要审核此订单
				boolean hasAudit = false; 
				ArrayList<Reviewers> allAudit = orders.getAllAudit();
				ArrayList<Reviewers> hasAuditList = orders.getHasAudit();
				for(int i=0;i<allAudit.size();i++){
					boolean audited = false;
					String reviewers = "";
					int status = -1;
					Reviewers allAuditReviewer = allAudit.get(i);
					if(SystemSettings.newInstance().getUserId()==allAuditReviewer.getReviewerId()){
						hasAudit = true;
					}
					for(int j=0;j<hasAuditList.size();j++){
						Reviewers r = hasAuditList.get(j);
						if(SystemSettings.newInstance().getUserId()==r.getReviewerId()){
							hasAudit = false;
						}
						// With duplicate reviewer ids in hasAuditList, the status of the last
						// match wins.
						if(allAuditReviewer.getReviewerId()==r.getReviewerId()){
							audited = true;
							status = r.getStatus();
						}
					}
					String name;
					if(TextUtils.isEmpty(allAuditReviewer.getReviewerRealName())){
						name = allAuditReviewer.getReviewerName();
					}else {
						name = allAuditReviewer.getReviewerRealName();
					}
					// Status 3 means approved and 4 rejected; any other status of an audited
					// reviewer leaves the text empty, yet the row is still coloured green.
					if(audited){
						if(status == 3){
							reviewers = name + "  (通过)";
						}else if(status == 4){
							reviewers = name + "  (驳回)";
						}
					}else{
						reviewers = name + "  (未审核)";
					}
					// The Reviewers object rides along as the view's tag so the audit success
					// callback can find the current user's row.
					TextView reviewers_tv = getReviewerTextView(reviewers,allAuditReviewer);
					if(audited){
						reviewers_tv.setTextColor(Color.GREEN);
					}else{
						reviewers_tv.setTextColor(Color.RED);
					}
					reviewers_ll.addView(reviewers_tv);
				}
				if(!hasAudit){
					audit.setVisibility(View.GONE);
				}
				
				
				// The price uses the double's own string form, so 20 shows as "￥20.0";
				// toPlainString keeps the total out of exponent notation.
				this.price.setText("￥" + price+ "");
				this.number.setText(number + "");
				this.total.setText("￥" + total.toPlainString() + "");
			}
		}
	}
	private TextView getReviewerTextView(String text,Reviewers reviewers){
		TextView reviewers_tv = new TextView(this);
		reviewers_tv.setPadding(DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 4), DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 4));
		reviewers_tv.setSingleLine(true);
		reviewers_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		reviewers_tv.setTextColor(Color.parseColor("#333333"));
		reviewers_tv.setText(text);
		reviewers_tv.setTag(reviewers);
		return reviewers_tv;
	}

	/**
	 * 设置内容
	 * 
	 * @param tv
	 * @param s
	 */
	private void setText(TextView tv, String s) {
		// Null or empty input clears the view rather than leaving old text in it.
		if (!TextUtils.isEmpty(s)) {
			tv.setText(s);
		} else {
			tv.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_details_statu_ll:
			showText(statuText);
			break;
		// Rejecting sends state 4 and approving sends state 3, both with an empty reason.
		case R.id.order_details_cancle:		//驳回
			audit(4,"");
			break;
		case R.id.order_details_sure:		//通过
			audit(3,"");
			break;
		}
	}
	/**
	 * Shows the text in a Dialog using the mohu_dialog style and a ShowTextView as content.
	 */
	private void showText(String text) {
		Dialog dialog = new Dialog(this, R.style.mohu_dialog);
		ShowTextView st = new ShowTextView(this);
		st.setTv(text);
		dialog.setContentView(st);
		dialog.show();
	}
	/**
	 * 给服务器发送审核结果
	 * @param state		通过(3) or 驳回(4)	(必填)
	 * @param reasion	审核未通过原因	
	 */
	private void audit(final int state,String reasion) {
		Log.e("", "易订单 界面审核  = = ");
		Log.e("", "groupId = = "+groupId);
		Log.e("", "userId = = "+userId);
		Log.e("", "functionId = = "+functionId);
		Log.e("", "orderId = = "+orders.getOrderId());
		Log.e("", "state = = "+state);
		HttpPostRequest.audit_order(this,groupId,
				userId,
				orders.getOrderId(), state, reasion,functionId, true,
				new HttpPostRequestInterface() {
					@Override
					public void success(A_Response response) {
						String derection = "";
						String end = "";
						if (state == 3) {
							derection = "审核";
							end = "通过";
						}else if(state == 4){
							derection = "驳回";
							end = "驳回";
						}
						// Only the result "1" counts as success; any other result only shows a
						// failure toast and leaves the bar visible for another try.
						if (response.getResult().equals("1")) {
							Toast.makeText(Ydd_Orders_DetailsActivity.this, derection+"成功", Toast.LENGTH_SHORT).show();
							hasUpdate = true;
							sendEventMsg(derection);
							// Rewrites the first row whose tagged reviewer id matches the current
							// user, using the same real-name-else-login-name rule as initOrders,
							// then stops.
							for(int i=0;i<reviewers_ll.getChildCount();i++){
								TextView tv = (TextView)reviewers_ll.getChildAt(i);
								if(((Reviewers)tv.getTag()).getReviewerId() == SystemSettings.newInstance().getUserId()){
									tv.setText((TextUtils.isEmpty(((Reviewers)tv.getTag()).getReviewerRealName())?((Reviewers)tv.getTag()).getReviewerName():((Reviewers)tv.getTag()).getReviewerRealName())+"  ("+end+")");
									tv.setTextColor(Color.GREEN);
									break;
								}
							}
							// Hiding the bar after success keeps the same user from sending a
							// second verdict from this screen.
							audit.setVisibility(View.GONE);
						} else {
							Toast.makeText(Ydd_Orders_DetailsActivity.this, derection+"失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void start() {
						
					}
					@Override
					public void failure(A_Response response, int statusCode) {
						// A network failure only shows a toast; hasUpdate and the views stay
						// unchanged.
						Toast.makeText(Ydd_Orders_DetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
		Log.e("", "审核订单  orderId == "+orders.getOrderId());
		
	}
	
	/**
	 * The send-event callback is empty, so the notification outcome never affects the audit result
	 * or hasUpdate.
	 */
	private SimpleHttpDataOperationListener listener = new SimpleHttpDataOperationListener() {

		@Override
		public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response) {
		}
	};
	/**
	 * 向被接收者发送事件信息
	 * @param derection
	 */
	private void sendEventMsg(String derection) {
		// Notifies the order's buyer (orders.getUserId()) that the order was audited or rejected.
		// The event points to YddActivity in this package and carries groupId as its long value.
		EventMessage eventMessage = new EventMessage();
		eventMessage.setPreview("订单审核");
		eventMessage.setSender(SystemSettings.newInstance().getUserId());
		Receiver receiver = new Receiver();
		receiver.setUserId(orders.getUserId());
		eventMessage.setReceiver(receiver);
		SkipEvent event = new SkipEvent();
		event.setIcon("drawable://ydd_order_big");	
		event.setContent("订单审核:");
		String date = getCurrentDate();
		String time = getCurrentTime();
		event.setSubContent01(date+" "+time);
		// derection is "审核" for approval or "驳回" for rejection, as chosen in the audit callback.
		event.setSubContent02("你下的(商品名为:"+orders.getGoodsName()+")的订单已"+derection+",点击查看。");
		event.setPackageName(getPackageName());
		event.setActivityName(YddActivity.class.getName());
		event.setLongValue(this.groupId);
		eventMessage.setEvent(event);
		HttpDataOperation operation = new HttpDataOperation(this, listener);
		operation.sendEventMessage(eventMessage);
		
		Log.e("", "receiver == "+receiver.toString());
		Log.e("", "event == "+event.toString());
		Log.e("", "eventMessage == "+eventMessage.toString());
	}
	private String getCurrentDate(){
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		// Time.month counts from 0, hence the +1. Only the month is zero-padded: month index 2 and
		// day 7 give "-03-7".
		int month = t.month+1;
		int date = t.monthDay;
		if(month<10){
			return year+"-0"+month+"-"+date; 
		}else{
			return year+"-"+month+"-"+date; 
		}
		
	}
	private String getCurrentTime(){
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		int minute = t.minute;
		int second = t.second;
		// None of the parts is padded, so 9 h 5 min 3 s renders as "9:5:3".
		return hour+":"+minute+":"+second; 
	}

	// 完成退出
	@Override
	public void finish() {
		// Every call to finish, including leaving without an audit, passes hasFresh back to the
		// caller.
		Intent intent = new Intent();
		intent.putExtra("hasFresh", hasUpdate);
		setResult(RESULTCODE, intent);
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// URLs are copied in adapter order so that position selects the same picture in the
		// viewer.
		String[] str = new String[pictureUris.size()];
		for (int i = 0; i < pictureUris.size(); i++) {
			str[i] = pictureUris.get(i).getGoodsPictureUrl();
		}
		YddPictureShowActivity.start(getActivity(), str, position);
	}

}
