/*
 * Shows an order-audit event inside a message conversation and lets the user pass or reject the
 * order from the option menu. initEventDate copies the Ydd_Event fields into an Orders object for
 * the goods detail view. It also turns the picture URLs into the image pager's content.
 * onOptionMenuSelected refuses a second audit if a message record with type 4 or 5 already exists
 * for this user. Otherwise audit posts the new order state and, only when the server answers "1",
 * commits the message record through the superclass. initEventDate has to run before any audit
 * because that is where event is set.
 */
package com.gardetro.weoa.ydd.yddEvent;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.OaMenu;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.event.AskStatusViewHolder;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ydd.activity.GoodsDetailItem;
import com.gardetro.weoa.ydd.activity.ImageViewPager;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.util.ArrayList;

public class YddEventWithinShow extends AskStatusViewHolder{
	private ImageViewPager imageViewPager;
	private GoodsDetailItem goodsDetailItem;
	private Ydd_Event event;
	private int width;
	private  int height;
	public YddEventWithinShow(Context context, View itemView) {
		super(context, itemView);
		this.imageViewPager = (ImageViewPager) itemView.findViewById(R.id.ydd_event_within_show_viewpager);
		this.goodsDetailItem = (GoodsDetailItem) itemView.findViewById(R.id.ydd_event_within_show_orderdetail);
		// A_Utils.getScreenHW gives width at index 0 and height at index 1; only width is used
		// later, for both sides of the pager.
		width  = A_Utils.getScreenHW(context)[0];
		height  = A_Utils.getScreenHW(context)[1];
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);
		// The cast expects the message to carry a Ydd_Event; the event is kept so audit can read
		// its group, order and function ids later.
		event = (Ydd_Event)eventMessage.getEvent();
		// This Orders object only feeds goodsDetailItem; the buyer name fills both the real name
		// and the user name.
		Orders orders = new Orders();
		orders.setGoodsName(event.getGoodsName());
		orders.setGoodsModel(event.getGoodsModel());
		orders.setOrderPrice(event.getGoodsPrice());
		orders.setOrderAmount(event.getGoodsAccount());
		orders.setGoodsDescribe(event.getGoodsDescribe());
		orders.setGoodsDepartment(event.getGoodsDepartment());
		orders.setAddTime(event.getOrderTime());
		orders.setUserRealName(event.getBuyerName());
		orders.setUserName(event.getBuyerName());
		
		ArrayList<GoodsPicture> goodspictures = new ArrayList<GoodsPicture>();
		String[] event_pictures = event.getPictures();
		// Each URL becomes one GoodsPicture in the same order, so three URLs give three pager
		// pages.
		for(int i= 0;i<event_pictures.length;i++)
		{
			  GoodsPicture goodsPicture=new GoodsPicture();
			  goodsPicture.setGoodsPictureUrl(event_pictures[i]);
			  goodspictures.add(goodsPicture);
		}
		orders.setGoodsPictureUrlList(goodspictures);
		goodsDetailItem.setContent(orders);
		
		LinearLayout.LayoutParams imageViewPagerParams = (LinearLayout.LayoutParams) imageViewPager.getLayoutParams();
		// With no pictures the pager is shrunk to 0 by 0 and gets no content. With pictures on a
		// 1080-pixel-wide screen it becomes a 1080 by 1080 square.
		if(orders.getGoodsPictureUrlList()==null
				|| orders.getGoodsPictureUrlList().size() == 0){
			imageViewPagerParams.width = 0;
			imageViewPagerParams.height = 0;
		}
		else{
			imageViewPagerParams.width= width ;
			imageViewPagerParams.height = width ;
			imageViewPager.setViewPagerContent(orders.getGoodsPictureUrlList());
		}
		// The params are set back on the pager so the new size takes effect.
		imageViewPager.setLayoutParams(imageViewPagerParams);
    
	}
	@Override
	public void onOptionMenuSelected(OaMenu menu) {
		// Both record types are checked, so a message that this user has already passed or
		// rejected can't be audited again with either option. The message id must parse as a long.
		if(MessageRecordDao.isRecordExist(4, Long.parseLong(currentEventMessage.getId()), SystemSettings.newInstance().getUserId())
		|| MessageRecordDao.isRecordExist(5, Long.parseLong(currentEventMessage.getId()), SystemSettings.newInstance().getUserId()))
		{
			ContextHelper.showInfo(getContext(), R.string.msg_record_repeat);
			return;
		}
		// Menu ids other than 4 and 5 do nothing.
		if(menu.getId() == 4)
			audit(4);
		else if (menu.getId() == 5) 
			audit(5);
	}
	private void audit(int type){
		// menu 4 (pass) maps to state 3, anything else to state 4
		int state = 4;
		if(type == 4) state = 3;
		A_Utils.LogCat("消息界面审核", event.getGroupId(), SystemSettings.newInstance().getUserId(), event.getFunctionId());
		Log.e("", "orderId = = " + event.getOrderId());
		Log.e("", "state = = " + state);
		HttpPostRequest.audit_order(context, event.getGroupId(), SystemSettings.newInstance().getUserId(), event.getOrderId(), state, "", event.getFunctionId(),true,new HttpPostRequestInterface() {
			@Override
			public void failure(A_Response response, int code) {
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void start() {
			}

			@Override
			public void success(A_Response response) {
				if(response.getResult().equals("1"))
				{
					// The record is written only after the server accepts, and with the menu type
					// (4 or 5). The repeat check in onOptionMenuSelected looks for that type.
					YddEventWithinShow.super.commitMessageRecord(type);

				}
				else{
					// On any other result the server's note is shown and no record is written, so
					// the user can try again.
					Toast.makeText(context, response.getNote(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
}
