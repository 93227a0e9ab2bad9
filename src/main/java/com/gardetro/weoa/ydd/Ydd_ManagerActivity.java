/*
 * Lists the goods fetched for groupId and userId as a paged, pull-to-refresh list, and opens a
 * screen to edit a tapped item or add a new one. Every load goes through httpRequest: a refresh
 * (mode 1) clears the list and fetches page 1, and a load-more (mode 2) appends the page held in
 * page. Both modes share the same success handling, footer toggling and spinner reset. The
 * hasFresh flag makes onResume reload, and a successful refresh clears it. Child screens can set
 * it again through onActivityResult, which also records hasUpdate so that finish reports the
 * change to the caller.
 */
package com.gardetro.weoa.ydd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.activity.Ydd_AddGoods;
import com.gardetro.weoa.ydd.activity.Ydd_Update;
import com.gardetro.weoa.ydd.adapter.C_Goods_Show_Adapter;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;

import java.util.ArrayList;

public class Ydd_ManagerActivity extends Ydd_BaseListViewActivity implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{
	

	
	private C_Goods_Show_Adapter adapter;
	private ArrayList<Goods> goodsList;
	
	/**
	 * Once a child screen reports a change this stays true, and finish passes it back as the
	 * hasFresh extra.
	 */
	private boolean hasUpdate = false;
	private void initSuperControls(){
		setTitle("上线商品");
		hasBack(true);
		hasMenu(true);
		setMenuImageView(R.drawable.ydd_add);
		// The add button opens the add-goods screen with request code 1; onActivityResult tells
		// results apart only by result code.
		setMenuCallBack(new MenuCallBack() {
			
			@Override
			public void click() {

				Intent mIntent = new Intent(getActivity(), Ydd_AddGoods.class);
				startActivityForResult(mIntent, 1);
			
			}
		});
	}
	
	/**
	 * Result code set by finish; a caller can match it before reading the hasFresh extra.
	 */
	public static final int  RESULTCODE = 13;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_manager);
		initSuperControls();
		// Set in onCreate so that the first onResume loads page 1.
		hasFresh = true;
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.c_manager_fragment_swiperefreshlayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		listview = (ListView) findViewById(R.id.a_goods_left_listview);
		
		listview.setOnItemClickListener(this);
		
		goodsList = new ArrayList<Goods>();
		adapter = new C_Goods_Show_Adapter(getActivity(), goodsList , 17);
		listview.setAdapter(adapter);
		
		// The inherited list view and refresh layout are assigned above, before initListview runs.
		super.initListview();
		

	}
	
	/**
	 * freshOrLoad 1 resets and loads page 1, and 2 appends page mypage. On a reset, the list is
	 * cleared and the adapter rebound before the call, so the screen is empty while the request
	 * runs.
	 */
	private void httpRequest(boolean showLoading , final int freshOrLoad , int mypage){
		if(freshOrLoad == 1){
			goodsList.clear();
			adapter = new C_Goods_Show_Adapter(getActivity(), goodsList , 17);
			listview.setAdapter(adapter);
		}
		HttpPostRequest.seller_find_goods(getActivity(), groupId, userId, mypage , showLoading,new HttpPostRequestInterface() {
			
			@Override
			public void success(A_Response response) {
				if (response.getResult().equals("1")) {
					ArrayList<Goods> list = ParseResponseJson.parseGoods(response.getData());
					switch (freshOrLoad) {
					case 1:
							// The parsed list replaces goodsList outright, and
							// refreshAdapter(null) hands that new list to the adapter without
							// appending it a second time.
							goodsList = list;
							refreshAdapter(null);
							hasFresh = false;
							// Page 1 is now loaded, so the next load-more asks for page 2.
							page = 2;
						break;
					case 2:
							refreshAdapter(list);
							page ++ ;
						break;
					}
					
					// A page of 10 or more items counts as full: 10 returned shows the footer for
					// another load, 7 hides it.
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
				
				// Stops the pull-to-refresh spinner whether the server accepted or rejected the
				// request.
				if(swipeRefreshLayout.isRefreshing()){
					swipeRefreshLayout.setRefreshing(false);
				}
				
			}
			
			@Override
			public void start() {
				
				
			}
			
			@Override
			public void failure(A_Response response, int code) {
				setFootViewText("加载失败");
				if(swipeRefreshLayout.isRefreshing()){
					swipeRefreshLayout.setRefreshing(false);
				}
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(hasFresh){
			httpRequest(true, 1, 1);
		}

	}
	/**
	 * Appends list to goodsList when it has items, then rebinds goodsList to the adapter; a null
	 * or empty list only rebinds.
	 */
	private void refreshAdapter(ArrayList<Goods> list) {
		if(list !=null && list.size() != 0){
			for (int i=0; i<list.size() ; i++) {
				Goods Goods = list.get(i);
				goodsList.add(Goods);
			}	
		}
		adapter.setGoodsArraList(goodsList);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if(resultCode == Ydd_Update.RESULTCODE || resultCode == Ydd_AddGoods.RESULTCODE){
			// Overwrites hasFresh, so a child that reports false also cancels a pending reload on
			// the next onResume.
			hasFresh = (boolean) data.getBooleanExtra("hasFresh", false);
			if(hasFresh){
				hasUpdate = true;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent mIntent = new Intent(getActivity(), Ydd_Update.class);
		// The position indexes straight into goodsList, the same list the adapter shows.
		mIntent.putExtra("goods", goodsList.get(position));
		startActivityForResult(mIntent, 1);
	}

	@Override
	public void onRefresh() {
		httpRequest(false , 1 , 1);
	}
	
	@Override
	public void onLoadMore(){
		// page was advanced by the last successful load: 2 after a refresh, 3 after one load-more.
		httpRequest(false , 2 , page);
	}
	
	@Override
	public void finish(){
		Intent mIntent = new Intent();
		mIntent.putExtra("hasFresh", hasUpdate );
		setResult(RESULTCODE, mIntent);
		super.finish();
	}
}
