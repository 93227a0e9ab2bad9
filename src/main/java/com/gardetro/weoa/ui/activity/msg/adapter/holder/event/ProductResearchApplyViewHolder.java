/*
 * Shows a product research application: after AskStatusViewHolder binds its part, the event's
 * product name, department, date range and content are copied into four text views.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.ProductResearchApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

/**
 * 产品调研申请信息显示和处理
 */
public class ProductResearchApplyViewHolder extends AskStatusViewHolder {
	//Product name
	private TextView productNameTextView;
	//Application period
	private TextView applyDateTextView;
	//Application department
	private TextView departmentTextView;
	//Content applied
	private TextView applyContentTextView;

	public ProductResearchApplyViewHolder(Context context, final View view) {
		super(context, view);

		productNameTextView = (TextView) view.findViewById(R.id.tv_message_product_name);
		applyDateTextView = (TextView) view.findViewById(R.id.tv_message_product_date);
		departmentTextView = (TextView) view.findViewById(R.id.tv_message_product_department);
		applyContentTextView = (TextView) view.findViewById(R.id.tv_message_content);
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);

		ProductResearchApplyEvent event = (ProductResearchApplyEvent) eventMessage.getEvent();
		// A null event skips all four fields, leaving any earlier text in place.
		if (event != null) {
			productNameTextView.setText(event.getProductName());
			departmentTextView.setText(event.getDepartment());
			// Uses DateUtil's date-range formatter for the start and stop dates, not the
			// time-range formatter that the overtime and meeting holders use.
			String date = DateUtil.getStartAndStopDate(event.getStartDate(), event.getStopDate());
			applyDateTextView.setText(date);
			applyContentTextView.setText(event.getContent());
		}
	}

}
