/*
 * Builds a popup menu with four text items, wage, withdrawals record, withdrawals and apply wage,
 * whose clicks all go to the one listener the caller passes in, so the caller tells them apart by
 * view id. The window is half the screen width, wraps its height, animates in, and closes itself
 * when a touch is released above the inner pop_layout.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.weoa.R;

@SuppressLint("ResourceAsColor")
public class SelectSalaryOprationPopuWindow extends PopupWindow {

	private View mMenuView;
	private TextView wage;
	private TextView apply_wageTextView;

	private TextView withdrawals_record;

	private TextView withdrawals;

	private long uid;

	public SelectSalaryOprationPopuWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_s_o_popupwindow, null);
		
		wage=(TextView) mMenuView.findViewById(R.id.wage);
		withdrawals_record=(TextView) mMenuView.findViewById(R.id.withdrawals_record);
		withdrawals=(TextView) mMenuView.findViewById(R.id.withdrawals);
		apply_wageTextView = (TextView) mMenuView.findViewById(R.id.apply_wage);
		// All four items share this listener, so the caller's onClick must switch on R.id.wage,
		// withdrawals_record, withdrawals and apply_wage.
		wage.setOnClickListener(itemsOnClick);
		withdrawals_record.setOnClickListener(itemsOnClick);
		withdrawals.setOnClickListener(itemsOnClick);
		apply_wageTextView.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		// 使用屏幕的一半的宽度
		this.setWidth(context.getWindowManager().getDefaultDisplay()
				.getWidth() / 2);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.my_wealth_pop));
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getTop is pop_layout's offset within its parent, and getY is measured on
				// mMenuView, which holds this listener. With the top at 200 px, a release at y 150
				// dismisses the window and one at y 250 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, not only the release.
				return true;
			}
		});

	}
}
