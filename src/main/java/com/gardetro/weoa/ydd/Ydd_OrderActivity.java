/*
 * Lists orders fetched for groupId, userId, identity and functionId as a paged, pull-to-refresh
 * list. The title menu switches between unfinished (type 0) and finished (type 1) orders. All
 * loading goes through httpRequest, which stores the chosen type, retitles the screen, and either
 * resets to page 1 (mode 1) or appends the page held in page (mode 2). onResume reloads the
 * current type whenever hasFresh is set. A successful refresh clears that flag, and returning from
 * the order details screen can set it again.
 */
package com.gardetro.weoa.ydd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.activity.Ydd_Orders_DetailsActivity;
import com.gardetro.weoa.ydd.adapter.C_Goods_Show_Adapter;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;

import java.util.ArrayList;

public class Ydd_OrderActivity extends Ydd_BaseListViewActivity implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{
	
	
	private C_Goods_Show_Adapter adapter;
	private ArrayList<Orders> ordersList;
	
	/**
	 * Title menu labels; the callback reads their positions 0 and 1 back as the order type.
	 */
	private ArrayList<String> menuList;
	
	//0未完成 1 已完成
	private int finishedOrUnfinished = 0;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_order_fragment1);
		
		initSuperControls();
		hasFresh = true;
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.c_order_fragment_swiperefreshlayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		listview = (ListView) findViewById(R.id.order_fragment_listview);
		
		listview.setOnItemClickListener(this);
		
		ordersList = new ArrayList<Orders>();
		adapter = new C_Goods_Show_Adapter(getActivity(), ordersList , 18 , true);
		listview.setAdapter(adapter);
		
		super.initListview();


	}
	
	private void initSuperControls(){
		
		menuList = new ArrayList<String>();
		
		// Identities 1, 2 and 3 all get the same two entries; any other identity leaves the menu
		// empty.
		switch (identity) {
		case 1:
			menuList.add("未完成订单");
			menuList.add("已完成订单");
			break;
		case 2:
			menuList.add("未完成订单");
			menuList.add("已完成订单");
			break;
		case 3:
			menuList.add("未完成订单");
			menuList.add("已完成订单");
			break;
		}
		
		
		setTitle("未完成订单");
		hasBack(true);
		hasMenu(true);
		setMenuContent(menuList , new MenuItemCallBack() {
			
			@Override
			public void click(int position) {
				// Choosing an entry switches the type and reloads from page 1 with the loading
				// indicator shown.
				switch (position) {
				case 0:
					finishedOrUnfinished = 0;
					httpRequest(true , 1 , finishedOrUnfinished , 1);
					break;
				case 1:
					finishedOrUnfinished = 1;
					httpRequest(true , 1 , finishedOrUnfinished , 1);
					break;

				}
				
			}
		});
	}
	
	/**
	 * The finishedOrUnfinished parameter shadows the field, so the this-assignment below is what
	 * keeps the chosen type for onResume, onRefresh and onLoadMore.
	 */
	private void httpRequest(boolean showLoading , final int freshOrLoad ,int finishedOrUnfinished, int mypage){
		if(freshOrLoad == 1){
			ordersList.clear();
			// A reset hides the footer and empties the adapter until the first page arrives.
			showFootView(false);
			adapter.setOrdersArraList(ordersList);
			listview.setAdapter(adapter);
		}
		//0未完成 1 已完成
		this.finishedOrUnfinished = finishedOrUnfinished;
		// Calls the int overload below, which maps the type to a title.
		setTitle(finishedOrUnfinished);
		Log.e("", "groupId == " + groupId);
		Log.e("", "userId == " + userId);
		Log.e("", "identity == " + identity);
		Log.e("", "page == " + page);
		Log.e("", "type == " + finishedOrUnfinished);
		Log.e("", "functionId == " + functionId);
		HttpPostRequest.findOrders(getActivity(), groupId, userId, identity, functionId, mypage, finishedOrUnfinished, showLoading , new HttpPostRequestInterface() {
			
			@Override
			public void success(A_Response response) {
				if (response.getResult().equals("1")) {
					ArrayList<Orders> list = ParseResponseJson.parseOrders(response.getData());
					switch (freshOrLoad) {
					case 1:
						// The parsed list replaces ordersList, and refreshAdapter(null) only
						// rebinds it, so its rows aren't added twice.
						ordersList = list;
						refreshAdapter(null);
						hasFresh = false;
						page = 2;
						break;
					case 2:
						refreshAdapter(list);
						page ++ ;
						break;
					}
					
					// Say finished orders are chosen and page 1 returns 10 rows: the footer shows
					// and page becomes 2. A load-more that returns 4 rows appends them (14 in
					// all), moves page to 3 and hides the footer.
					if(list.size()>=10){
						isShowFootView = true;
						showFootView(true);
					}else{
						isShowFootView = false;
						showFootView(false);
					}
					
					setFootViewText("正在加载...");
					setIsLoading(false);
				}else{
					setFootViewText("加载失败");
					Toast.makeText(getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
				}
				
				if(swipeRefreshLayout.isRefreshing()){
					swipeRefreshLayout.setRefreshing(false);
				}
				
			}
			
			@Override
			public void start() {
				
				
			}
			
			@Override
			public void failure(A_Response response, int code) {
				// Footer text and spinner are reset, but page and the list are left alone, so the
				// next load-more asks for the same page again.
				setFootViewText("加载失败");
				if(swipeRefreshLayout.isRefreshing()){
					swipeRefreshLayout.setRefreshing(false);
				}
				Log.e("", "code == " + code);
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
		
		
		
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the type last chosen, so returning to the screen keeps the finished or
		// unfinished view.
		if(hasFresh){
			httpRequest(true, 1, finishedOrUnfinished , 1);
		}
	}
	
	/**
	 * A non-empty list is appended to ordersList; null or empty only rebinds ordersList and
	 * notifies the adapter.
	 */
	private void refreshAdapter(ArrayList<Orders> list) {
		if(list !=null && list.size() != 0){
			for (int i=0; i<list.size() ; i++) {
				Orders orders = list.get(i);
				ordersList.add(orders);
			}	
		}
		adapter.setOrdersArraList(ordersList);
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * 0 gives the unfinished title, 1 the finished one, and any other value an empty title.
	 */
	@Override
	public void setTitle(int i){
		String title = "";
		if(i == 0){
			title = "未完成订单";
		}else if(i ==1){
			title = "已完成订单";
		}
		super.setTitle(title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity() , Ydd_Orders_DetailsActivity.class);
		// The tapped order goes to the details screen; request code 1 is not checked when the
		// result comes back.
		intent.putExtra("orders", ordersList.get(position));
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onRefresh() {
		httpRequest(false , 1 , finishedOrUnfinished , 1);
	}

	@Override
	public void onLoadMore(){
		// Keeps the current type and asks for the page number advanced by the last successful
		// load.
		httpRequest(false , 2 , finishedOrUnfinished , page);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Ydd_Orders_DetailsActivity.RESULTCODE){
			// onActivityResult runs before onResume, so a true extra makes the next onResume
			// reload the current type, and false cancels a pending reload.
			hasFresh = (boolean) data.getBooleanExtra("hasFresh", false);
		}
	}

}
