/*
 * Shows an order-audit event as an entry in a group list: a fixed order icon, an order-audit
 * title, and the goods and buyer details. The agree and reject clicks are overridden to post audit
 * states 3 and 4 to the server. Only when the server answers "1" are the superclass agree or
 * reject handlers called. initEventDate must run before a click, since it sets the event that
 * audit reads.
 */
package com.gardetro.weoa.ydd.yddEvent;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.AskGroupViewHolder;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;

/**
 * 申请事件视图
 */
public class Ydd_Event_Outside_Show extends AskGroupViewHolder {
	private Context context;
	private ImageView vacateCoverImageView;
	private TextView vacateTitleTextView;
	private TextView vacateTimeTextView;
	private TextView vacateContentTextView;
	private Ydd_Event event;

	public Ydd_Event_Outside_Show(Context context, View itemView) {
		super(context, itemView);
		this.context = context;
		vacateCoverImageView = (ImageView) itemView.findViewById(R.id.imv_event_cover);
		vacateTitleTextView = (TextView) itemView.findViewById(R.id.tv_event_title);
		vacateTimeTextView = (TextView) itemView.findViewById(R.id.tv_event_conten1);
		vacateContentTextView = (TextView) itemView.findViewById(R.id.tv_event_conten2);
	}
	@Override
	public void initEventDate(EventMessage message){
		super.initEventDate(message);
		// The cover is set before the null check, so even a message without an event shows the
		// order icon.
		vacateCoverImageView.setImageResource(R.drawable.ydd_order_big);
		event = (Ydd_Event)message.getEvent();
		// When the message has no event, the three text views are left unchanged.
		if(event != null){
			vacateTitleTextView.setText("订单审核");
			vacateContentTextView.setText("商品名称：" + event.getGoodsName()+"\n商品类型：" + event.getGoodsModel());
			vacateTimeTextView.setText("买家：" + event.getBuyerName());
		}
	}
	
	/**
	 * action is sent as the order state: 3 for agree and 4 for reject, as passed by the click
	 * handlers below.
	 */
	private void audit(int action){
		
		Log.e("", "消息界面审核 = = ");
		Log.e("", "groupId = = " + event.getGroupId());
		Log.e("", "userId = = " + SystemSettings.newInstance().getUserId());
		Log.e("", "functionId = = " + event.getFunctionId());
		Log.e("", "orderId = = " + event.getOrderId());
		Log.e("", "state = = " +action);
		HttpPostRequest.audit_order(context, event.getGroupId(), SystemSettings.newInstance().getUserId(), event.getOrderId(), action, "", event.getFunctionId(),true,new HttpPostRequestInterface() {
		
			@Override
			public void failure(A_Response response, int code) {
				// On a request failure only a toast is shown; neither superclass handler runs.
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void start() {
				
			}

			@Override
			public void success(A_Response response) {
				if(response.getResult().equals("1"))
				{
					// The state decides which superclass handler runs; any value other than 3 or 4
					// ends after the request.
					if(action == 3)
					{
						Ydd_Event_Outside_Show.super.onAgreeClick();
					}else if(action == 4)
					{
						Ydd_Event_Outside_Show.super.onRejectClick();
					}
				}
				else{
					// When the server rejects the audit, its note is shown and the superclass
					// handlers are skipped.
					Toast.makeText(context, response.getNote(), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}


	@Override
	protected void onAgreeClick() {
		audit(3);

	}
	@Override
	protected void onRejectClick() {
		audit(4);
	}
}
