/*
 * Shows a full-width, content-high popup whose grid is driven by an adapter and click listeners
 * that the caller supplies. The inflated view becomes the content, on a focusable window with a
 * translucent dark background. A touch listener on the root closes the popup when a release lands
 * above the visible panel.
 */
package com.gardetro.weoa.ui.activity.group.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.group.AppListAdapter;

/**
 * app列表窗口
 *
 */
public class AppListPopupWindow extends PopupWindow {
	private GridView gv;
	private View mMenuView;

	public AppListPopupWindow(Activity context, AppListAdapter adapter, AdapterView.OnItemClickListener onItemClick,
							  AdapterView.OnItemLongClickListener onItemLongClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.app_list_popup_window, null);

		// 设置控件的监听
		gv = (GridView) mMenuView.findViewById(R.id.gv);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(onItemClick);
		gv.setOnItemLongClickListener(onItemLongClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// The value is ARGB, so alpha 0xb0 over black gives a dark backdrop that still lets the
		// screen behind show through.
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop is measured within mMenuView, matching event.getY; with a top of 400, a
				// release at y 250 dismisses and one at y 500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only the release point counts, so a press above the panel that ends inside it
				// keeps the popup open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, including the ones that do not
				// dismiss.
				return true;
			}
		});

	}

}
