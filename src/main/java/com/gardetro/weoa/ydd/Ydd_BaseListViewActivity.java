/*
 * Adds paging to the titled base screen: a subclass sets listview and calls initListview, and
 * scrolling near the end of the list shows a footer and calls onLoadMore. isShowFootView turns
 * paging on, and isLoading blocks a second load until the subclass clears it with
 * setIsLoading(false) when data arrives. A footer whose text no longer reads as loading also acts
 * as a retry button.
 */
package com.gardetro.weoa.ydd;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 所有以下拉刷新加载内容的activity用
 */
public abstract class Ydd_BaseListViewActivity extends Ydd_BaseActivity {

	public ListView listview;
	public SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Load types used by subclasses in their requests; page holds the next page to fetch.
	 */
	public final int REFRESH = 1;
	public final int LOADMORE = 2;
	public int page = 1;
	public boolean hasFresh = false;
	public boolean isShowFootView = false;
	private View footView;
	private TextView tv;

	private boolean isLoading = false;
	public void setIsLoading(boolean isLoading){
		this.isLoading = isLoading;
	}
	
	/**
	 * Listview的配置与初始化
	 */
	public void initListview() {
		// Does nothing when listview has not been set yet.
		if (listview != null) {
			listview.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (!isShowFootView) {//没有FootView
						showFootView(false);
						return;
					}
					// Triggers once the last visible row reaches the second-to-last position, e.g.
					// first 3 plus 8 visible gives 11, against 12 rows minus 1, also 11.
					if (
							(firstVisibleItem + visibleItemCount) >= totalItemCount - 1&&
							isLoading==false
							) {
						setIsLoading(true);
						showFootView(true);
						onLoadMore();
					}
				}
			});
		}
	}
	
	/**
	 * FootView的配置与初始化
	 */
	public View getFootView(){
		// Each call makes a new TextView and points tv at it; showFootView calls this only once,
		// which keeps the footer and tv the same view.
		tv = new TextView(this);
		tv.setTextColor(Color.GREEN);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setPadding(0, 25, 0, 25);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setBackgroundColor(Color.WHITE);
		tv.setText("\u6b63\u5728\u52a0\u8f7d...");
		return tv;
	}
	
	/**
	 * tv exists only after the first showFootView call.
	 */
	public void setFootViewText(String text){
		tv.setText(text);
	}
	
	/**
	 * 显示或隐藏FootView
	 * @param show true显示  false隐藏
	 */
	public void showFootView(boolean show){
		if (footView==null) {
			footView = getFootView();
			footView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A footer tap starts loading unless a load is already running; after a failed
					// load the footer no longer shows the loading text, so a tap retries.
					if (isLoading && "\u6b63\u5728\u52a0\u8f7d...".contentEquals(tv.getText())) return;
					setFootViewText("\u6b63\u5728\u52a0\u8f7d...");
					setIsLoading(true);
					onLoadMore();
				}
			});
		}
		if (show) {
			// Checking the footer count keeps the footer from being added twice or removed when it
			// is absent.
			if(listview.getFooterViewsCount()==0)listview.addFooterView(footView);
		}else{
			if(listview.getFooterViewsCount()!=0)listview.removeFooterView(footView);
		}
	}
	
	/**
	 * 加载更多
	 * 所有的此类的的子类。必须重写onLoadMore方法
	 */
	public abstract void onLoadMore();
}
