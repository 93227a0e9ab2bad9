/*
 * Builds and shows a Dialog holding a MenuOrDialogView list of strings, sized from the screen
 * metrics. The build* setters only store values. build() then reads the screen size, creates the
 * dialog and view, and computes the dialog size, so setMyViewItemOnclickInterface, show, dismiss
 * and notify all need build() first. show applies the size and an optional position to the dialog
 * window each time it runs. setShowBottomView can be called before show to place the dialog near a
 * view.
 */
package com.gardetro.weoa.ydd.customview;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class MenuOrDialog {

	private Activity act;
	private ArrayList<String> list;
	private String title;

	private Dialog dialog;
	private MenuOrDialogView myView;

	private int dialogShow_X, dialogShow_Y;// 弹窗显示的坐标
	private int windowWidth, windowHeight;// 屏幕的宽高
	private int dialogWidth, dialogHeight;// 弹窗的宽高
	private int theme = 0;//主题风格，默认为 0
	private float width = 0.4f;
	private float itemHeight = 0.08f;
	private float titleHeight = 0.1f;
	private int itemMaxNumber = 5;

	public MenuOrDialog(Activity act) {
		this.act = act;
	}

	public void setMyViewItemOnclickInterface(MenuOrDialogView.NewViewItemOnclickInterface face) {
		// myView is created in build(), so this must be called after it.
		myView.setItemOnclickInterface(face);
	}

	/*
	 * 数据源数组
	 */
	public MenuOrDialog buildList(ArrayList<String> list) {
		this.list = list;
		return this;
	}
	
	/*
	 * 主题
	 */
	public MenuOrDialog buildTheme(int theme) {
		this.theme = theme;
		return this;
	}
	
	/*
	 * 比例或者像素，决定对话弹窗的宽度
	 * >1: 像素
	 * 0<x<1: 占据窗口的比例
	 */
	public MenuOrDialog buildWidth(float width) {
		this.width = width;
		return this;
	}
	
	/*
	 * 比例或者像素，决定item像素的高度
	 * >1: 像素
	 * 0<x<1: 占屏幕高度的比例
	 */
	public MenuOrDialog buildItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
		return this;
	}


	/*
	 * 比例或者像素，决定title像素的高度
	 * >1: 像素
	 * ==0: 没有
	 * 0<x<1: 占屏幕高度的比例
	 */
	public MenuOrDialog buildTitleHeight(float titleHeight) {
		this.titleHeight = titleHeight;
		return this;
	}
	
	
	/*
	 * 决定显示item最大个数, 用于设置高度
	 * 默认为5
	 */
	public MenuOrDialog buildItemMaxNumber(int itemMaxNumber) {
		this.itemMaxNumber = itemMaxNumber;
		return this;
	}
	
	
	/*
	 * 弹窗的title内容
	 */
	public MenuOrDialog buildTitle(String title) {
		this.title = title;
		return this;
	}

	public MenuOrDialog build() {
		init(itemHeight, titleHeight, theme);
		initDialogWidthAndHeight();
		return this;
	}

	public void show() {
		setWidth();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private void init(float itemHeight, float titleHeight, int theme) {

		WindowManager m = act.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;

		if(theme != 0){
			dialog = new Dialog(act, theme);
		}else{
			dialog = new Dialog(act);
		}
		myView = new MenuOrDialogView(act, list, title, windowHeight, itemHeight, titleHeight);
		dialog.setContentView(myView);
		dialog.setCanceledOnTouchOutside(true);
	}

	// 初始化弹窗的高宽
	private void initDialogWidthAndHeight() {

		// Example: width 0.4 on a 1080-pixel-wide screen gives 432. A width of exactly 1 or at
		// most 0 matches neither branch, so dialogWidth keeps its earlier value, which is 0 at
		// first.
		if (width > 1) {
			dialogWidth = (int) width;
		} else {
			if (width > 0 && width < 1) {
				dialogWidth = (int) (windowWidth * width);
			}
		}

		int tiHeight ;
		if(titleHeight > 1){
			tiHeight = (int) titleHeight ;
		}else{
			// Any value up to 1, including 0, is taken as a fraction of the screen height; the
			// default 0.1 on a 1920-pixel-high screen gives a 192-pixel title.
			tiHeight = (int) (windowHeight * titleHeight) ;
		}
		
		
		int itHeight ;
		if(itemHeight > 1){
			itHeight = (int) itemHeight ;
		}else{
			itHeight = (int) (windowHeight * itemHeight) ;
		}
		
		// Example with the defaults on a 1920-pixel-high screen: an item is 153 pixels, so seven
		// items with a maximum of five give 5 * 153 + 192 = 957, while three items give 3 * 153 +
		// 192 = 651.
		if (list.size() > itemMaxNumber) {// 超过最大条目数，有滚动条
			dialogHeight = itemMaxNumber * itHeight + tiHeight;//内容的高度+title的高度
		} else {
			dialogHeight = list.size() * itHeight + tiHeight;//内容的高度+title的高度
		}
	}

	private void setWidth() {

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.width = dialogWidth;

		// The height is forced only when the list scrolls; otherwise the window wraps its
		// content.
		if (list.size() > itemMaxNumber) {
			wl.height = dialogHeight;
		} else {
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		// A position of (0,0) is taken to mean no anchor, so the dialog keeps its default gravity;
		// this also holds after setShowBottomView(null).
		if (dialogShow_X != 0 || dialogShow_Y != 0) {
			dialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
			wl.x = dialogShow_X;
			wl.y = dialogShow_Y;
		}

		dialog.getWindow().setAttributes(wl);
	}
	
	/*
	 * 设置坐标，决定弹窗在其下方显示
	 */
	public void setShowBottomView(View view) {
		if (view == null) {
			dialogShow_X = 0;
			dialogShow_Y = 0;
		} else {
			int[] location = new int[2];
			view.getLocationOnScreen(location); // 获取在整个屏幕内的绝对坐标
			int x = location[0];
			int y = location[1];
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();

			// The dialog's top-left corner goes 5 pixels left of the view and at its vertical
			// middle; for example, a view at (100, 400) with a height of 60 gives (95, 430).
			dialogShow_X = x - 5;
			dialogShow_Y = viewHeight / 2 + y;
		}
	}

	/**
	 * 通知列表进行更新
	 */
	public void notify(ArrayList<String> list, String title) {
		// dialogWidth and dialogHeight are recomputed here for the new list.
		this.list = list;
		this.title = title;
		// myView.notify redraws the rows, but the new size reaches the window only on the next
		// show().
		initDialogWidthAndHeight();
		myView.notify(list, title);
	}

}
