/*
 * Shows one goods item passed in the launching Intent, lets the user pick one of its models, and
 * places an order for it. The item's model list and the modelPosition index together decide the
 * price, number and model id that are shown and sent; picking a model in the dialog only moves
 * that index and refreshes the labels. Confirming the quantity dialog posts the order. On a "1"
 * result the activity returns RESULTCODE with a hasFresh flag, parses the order id and reviewers
 * from the response data, sends a push event to the group, and finishes.
 */
package com.gardetro.weoa.ydd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.gardetro.weoa.ydd.adapter.GridAdapter_Show;
import com.gardetro.weoa.ydd.customview.MenuOrDialog;
import com.gardetro.weoa.ydd.customview.MenuOrDialogView;
import com.gardetro.weoa.ydd.customview.Order_View;
import com.gardetro.weoa.ydd.customview.ShowTextView;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.GoodsModel;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ydd_Place_Order_Activity extends Ydd_BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Result code set on a successful order, together with a true "hasFresh" extra, so the caller
	 * can refresh its order list.
	 */
	public static final int RESULTCODE = 15;
	private TextView name;
	private TextView department;
	private TextView describe;
	private TextView price;
	private TextView number;
	private GridView gridview;
	private LinearLayout order;
	private GridAdapter_Show adapter;
	private ArrayList<GoodsPicture> pictureUris;
	private Goods goods;
	private ArrayList<GoodsModel> goodsModelList;
	/**
	 * Index into goodsModelList for the selected model; initGoods, startOrder and placeOrder read
	 * it, and only setPriceAndNumber changes it.
	 */
	private int modelPosition = 0;
	private TextView model;
	private LinearLayout describeLl;
	private LinearLayout modelLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_c_goods_place_order1);
		initSupserControls();
		initControl();
		// initGoods has to run after initControl because it writes into the views that initControl
		// looks up.
		initGoods();
	}

	private void initControl() {
		name = (TextView) findViewById(R.id.c_goods_place_order_name);
		model = (TextView) findViewById(R.id.c_goods_place_order_model);
		department = (TextView) findViewById(R.id.c_goods_place_order_department);
		price = (TextView) findViewById(R.id.c_goods_place_order_price);
		number = (TextView) findViewById(R.id.c_goods_place_order_number);
		describe = (TextView) findViewById(R.id.c_goods_place_order_describe);
		gridview = (GridView) findViewById(R.id.c_goods_place_order_gridview);
		order = (LinearLayout) findViewById(R.id.c_goods_place_order_order);
		describeLl = (LinearLayout) findViewById(R.id.ydd_c_goods_place_order1_goodsDescribe_ll);
		modelLl = (LinearLayout) findViewById(R.id.ydd_c_goods_place_order1_goodsModel_ll);

		order.setOnClickListener(this);
		describeLl.setOnClickListener(this);
		modelLl.setOnClickListener(this);
	}

	private void initSupserControls() {
		setTitle("商品详情");
		hasBack(true);
	}

	private void initGoods() {
		goods = (Goods) getIntent().getParcelableExtra("goods");
		if (goods != null) {
			String name = goods.getGoodsName();
			String department = goods.getGoodsDepartment();
			String describe = goods.getGoodsDescribe();
			goodsModelList = goods.getGoodsModelList();
			// The model list must be non-empty, since index 0 is read at once. With no "goods"
			// extra the views keep their layout text and goodsModelList stays null.
			double price = goodsModelList.get(modelPosition).getPrice();
			int number = goodsModelList.get(modelPosition).getNumber();
			String model = goodsModelList.get(modelPosition).getModel();
			setText(this.name, name);
			setText(this.department, department);
			setText(this.describe, describe);
			setText(this.model, model);
			this.price.setText("" + price);
			this.number.setText("" + number);
			pictureUris = goods.getGoodsPictureUrlList();
			// The picture grid and its click listener are set only when there is at least one
			// picture, so onItemClick fires only in that case.
			if (pictureUris != null && pictureUris.size() != 0) {
				adapter = new GridAdapter_Show(pictureUris, this);
				gridview.setAdapter(adapter);
				gridview.setOnItemClickListener(this);
			}
		}
	}

	private void setText(TextView textview, String text) {
		// Null or empty text leaves the view's existing text in place.
		if (!TextUtils.isEmpty(text)) {
			textview.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.c_goods_place_order_order:
			startOrder();
			break;
		case R.id.ydd_c_goods_place_order1_goodsDescribe_ll:
			showText(goods.getGoodsDescribe());
			break;
		case R.id.ydd_c_goods_place_order1_goodsModel_ll:
			showModelDialog();
			break;
		default:
			break;
		}

	}

	private void showText(String tv) {
		final Dialog dialog = new Dialog(this, R.style.mohu_dialog);
		ShowTextView st = new ShowTextView(this);
		st.setTv(tv);
		dialog.setContentView(st);
		dialog.show();
	}

	private void startOrder() {
		final Dialog dialog = new Dialog(this, R.style.mohu_dialog);
		Order_View v = new Order_View(this);
		// The quantity dialog gets the selected model's unit price and number, so it reflects the
		// latest choice from the model dialog.
		v.setUnitPriceAndNum(goodsModelList.get(modelPosition).getPrice(),
				goodsModelList.get(modelPosition).getNumber());
		v.setOrder_View_CallBack(new Order_View.Order_View_CallBack() {
			@Override
			public void sure(int number) {
				// The dialog is dismissed before the request starts; the confirmed quantity goes
				// on to placeOrder.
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

	/**
	 * 商品下单
	 */
	private void placeOrder(int number) {
		// The order uses the selected model's id, with groupId, userId and functionId inherited
		// from the base activity.
		String modelId = goodsModelList.get(modelPosition).getModelId();
		HttpPostRequest.add_order(Ydd_Place_Order_Activity.this, groupId,
				userId, functionId, goods.getGoodsId(), number, modelId, true,
				new HttpPostRequestInterface() {
					@Override
					public void success(A_Response response) {
						String result = response.getResult();
						// Only a result of "1" counts as success; any other result shows the
						// server's note instead.
						if (result.equals("1")) {
							// 下单成功
							Toast.makeText(Ydd_Place_Order_Activity.this.getActivity(), "下单成功",
									Toast.LENGTH_SHORT).show();
							// 返回一个boolean值 在订单列表里刷新页面
							Intent intent = new Intent();
							intent.putExtra("hasFresh", true);
							// The result is set before finish so the caller receives RESULTCODE
							// while the push event is still in flight.
							setResult(RESULTCODE, intent);
							String orderId = parseJson(response.getData());
							// No push event is sent when parseJson yields an empty id.
							if (!TextUtils.isEmpty(orderId)) {
								sendEventMsg(orderId);
							}
							finish();
						} else {
							Toast.makeText(Ydd_Place_Order_Activity.this.getActivity(), response.getNote(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void start() {
					}

					@Override
					public void failure(A_Response response, int error) {
						Toast.makeText(Ydd_Place_Order_Activity.this.getActivity(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Reads data.order.orderId, then loops over data.checkPeopleList and writes each entry's
	 * userId into the inherited userId field, so after the loop that field holds the last
	 * reviewer's id. sendEventMsg later puts this id into the event string. Any exception is
	 * swallowed. Because orderId is read after the array lookup, a missing "checkPeopleList"
	 * returns "" and no event is sent, while a failure inside the loop keeps the id already read.
	 */
	private String parseJson(String data) {
		JSONObject obj;
		String orderId = "";
		try {
			obj = new JSONObject(data);
			JSONObject orderObj = obj.getJSONObject("order");
			JSONArray reviewersObj = obj.getJSONArray("checkPeopleList");
			orderId = orderObj.getString("orderId");
			for (int i = 0; i < reviewersObj.length(); i++) {
				JSONObject userObj = reviewersObj.getJSONObject(i);
				userId = userObj.getLong("userId");
			}
		} catch (Exception e) {
		}
		return orderId;
	}

	private void showModelDialog() {
		ArrayList<String> contentList = new ArrayList<String>();
		if (goodsModelList != null) {
			// Names are added in list order, so a position in the dialog maps directly to a
			// goodsModelList index.
			for (int i = 0; i < goodsModelList.size(); i++) {
				contentList.add(goodsModelList.get(i).getModel());
			}
		}
		float width = 0.5f;
		float itemHeight = 0.07f;
		int itemMaxNumber = 10;
		int theme = R.style.mohu_dialog;
		float titleHeight = 0.07f;
		String title = "型号";
		final MenuOrDialog dialog = new MenuOrDialog(Ydd_Place_Order_Activity.this)
				.buildItemHeight(itemHeight).buildWidth(width)
				.buildItemMaxNumber(itemMaxNumber).buildList(contentList)
				.buildTheme(theme).buildTitleHeight(titleHeight)
				.buildTitle(title).build();
		dialog.setMyViewItemOnclickInterface(new MenuOrDialogView.NewViewItemOnclickInterface() {
			@Override
			public void itemOnclick(int position) {
				// Updates the labels and the selection index before closing the dialog.
				setPriceAndNumber(position);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 当选择不同的model时，也改变相应的数字和价格
	 * 
	 * @param position
	 */
	private void setPriceAndNumber(int position) {
		// The index is updated first, so a later order uses the chosen model's price and id.
		modelPosition = position;
		price.setText("" + goodsModelList.get(modelPosition).getPrice());
		number.setText("" + goodsModelList.get(modelPosition).getNumber());
		model.setText(goodsModelList.get(modelPosition).getModel());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the picture viewer on the tapped picture's position in pictureUris.
		A_BigImageView_Activity.showImageViever(Ydd_Place_Order_Activity.this,
				pictureUris, position, false, -1);
	}

	private SimpleHttpDataOperationListener listener = new SimpleHttpDataOperationListener() {
		@Override
		public void onSendEventMessageCallBack(SendEventMessageRequest request,
				SendEventMessageResponse response) {
			// A null response is handled as a failure, the same as a response that reports no
			// success.
			if (response == null || !response.isSuccess()) {
				Toast.makeText(Ydd_Place_Order_Activity.this.getActivity(), "推送失败",
						Toast.LENGTH_SHORT).show();
				Log.e("", "response 失败 = " + response);
			} else {
				EventMessage msg = response.getEventMessage();
				// On success, the message returned by the server is stored locally under the
				// current user's id.
				EventMessageDao.saveMessage(msg, SystemSettings.newInstance()
						.getUserId());
				Toast.makeText(Ydd_Place_Order_Activity.this.getActivity(), "推送成功",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 发送下单成功推送事件
	 */
	private void sendEventMsg(String orderId) {
		EventMessage eventMessage = new EventMessage();
		eventMessage.setPreview("订单审核");
		// The sender is the logged-in user from SystemSettings, and the receiver is the whole
		// group.
		eventMessage.setSender(SystemSettings.newInstance().getUserId());

		Receiver receiver = new Receiver();
		receiver.setGroupId(groupId);
		eventMessage.setReceiver(receiver);
		SkipEvent event = new SkipEvent();
		event.setIcon("drawable://ydd_order_big");
		event.setContent("订单审核:" );
		// The subtitle carries the send time, built from getCurrentDate and getCurrentTime.
		event.setSubContent01(getCurrentDate() + " " + getCurrentTime());
		event.setPackageName(this.getPackageName());
		// Tapping the event opens the order details message activity in this package.
		event.setActivityName(Ydd_Orders_Details_Message_Activity.class
				.getName());
		// The four values are comma-joined in a fixed order; for example, groupId 3, userId 8,
		// orderId "A1" and functionId 2 give "3,8,A1,2".
		String stringValue = groupId + "," + userId + "," + orderId + "," + functionId;
		event.setStringValue(stringValue);
		eventMessage.setEvent(event);
		// The outcome arrives in the listener field's onSendEventMessageCallBack.
		HttpDataOperation dataOperation = new HttpDataOperation(this, listener);
		dataOperation.sendEventMessage(eventMessage);

		Log.e("", "receiver == " + receiver.toString());
		Log.e("", "event == " + event.toString());
		Log.e("", "eventMessage == " + eventMessage.toString());
		Log.e("", "eventMessage.toxml == " + eventMessage.toXml());
	}

	private String getCurrentDate() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		// Time.month runs from 0 to 11, so 1 is added. Only the month is zero-padded: month index
		// 2 with day 5 yields "-03-5".
		int month = t.month + 1;
		int date = t.monthDay;
		// 月份取值为0-11
		if (month < 10)
			return year + "-0" + month + "-" + date;
		else
			return year + "-" + month + "-" + date;
	}

	private String getCurrentTime() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;
		// No part is padded: 9 hours, 5 minutes and 7 seconds give "9:5:7".
		return hour + ":" + minute + ":" + second;
	}
}
