/*
 * Lists the goods of the current group in pages and opens details, order and management screens.
 * onResume loads page 1 whenever hasFresh is set, which onCreate does and a returning details or
 * manager screen can do again through its result. httpRequest serves both swipe refresh and
 * load-more: a refresh replaces the list, a load-more appends to it, and the size of each batch
 * decides whether paging stays on.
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
import com.gardetro.weoa.ydd.activity.Ydd_Goods_Details_New;
import com.gardetro.weoa.ydd.adapter.C_Goods_Show_Adapter;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;

import java.util.ArrayList;

/**
 * 列出货物的activity
 */
public class Ydd_GoodsActivity extends Ydd_BaseListViewActivity implements AdapterView.OnItemClickListener,
	SwipeRefreshLayout.OnRefreshListener{

	private ArrayList<Goods> goodsList;
	private C_Goods_Show_Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_c_goods_fragment);//要求是一个带有listview和swiperefreshlayout的布局控件
		initSuperControls();
		hasFresh = true;
		listview = (ListView) super.findViewById(R.id.c_goods_fragment_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) super.findViewById(R.id.c_goods_fragment_swiperefreshlayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		goodsList = new ArrayList<Goods>();
		adapter = new C_Goods_Show_Adapter(this, goodsList, 17);
		listview.setAdapter(adapter);
		super.initListview();
	}
	
	private void initSuperControls(){
		setTitle("CNIT\u65d7\u4e0b\u4ea7\u54c1");
		hasBack(true);
		hasMenu(true);
		ArrayList<String> menuList = new ArrayList<String>();
		menuList.add("\u8ba2\u5355");
		// Only SELLER gets the second menu entry, so index 1 in the callback can come up only for
		// that role.
		if (identity==YddActivity.SELLER) {
			menuList.add("\u7ba1\u7406");
		}
		setMenuContent(menuList, new MenuItemCallBack() {
			@Override
			public void click(int which) {
				switch (which) {
				case 0:
					Intent intent1 = new Intent(getActivity(), Ydd_OrderActivity.class);
			        
					// Both menu screens use request code 1, as the details screen does;
					// onActivityResult tells them apart by result code alone.
					startActivityForResult(intent1, 1);
					break;
					
				case 1:
					Intent intent2 = new Intent(getActivity(), Ydd_ManagerActivity.class);
					startActivityForResult(intent2, 1);
					break;

				default:
					break;
				}
				
			}
		});
	}
	
	private void httpRequest(final boolean hasProgressDialog, final int type, final int mypage){
		HttpPostRequest.find_goods(this, groupId, mypage, hasProgressDialog, new HttpPostRequestInterface() {
			@Override
			public void success(A_Response response) {
					// Result "1" counts as success; any other result shows its note and changes
					// the footer text without clearing isLoading, so scrolling does not reload but
					// a footer tap does.
					if (response.getResult().equals("1")) {
						ArrayList<Goods> bg = ParseResponseJson.parseGoods(response.getData());
					switch (type) {
					case REFRESH:
						// A refresh swaps in the new list and passes null, so refreshAdapter adds
						// nothing; page becomes 2 for the next load-more.
						goodsList = bg;
						refreshAdapter(null);
						hasFresh = false;
						page = 2;
						break;
					case LOADMORE:
						refreshAdapter(bg);
						page++;
						break;
					}
					// A batch of 10 or more keeps paging on; a smaller one, e.g. 7, removes the
					// footer and stops load-more.
					if(bg.size()>=10){
						isShowFootView = true;
						showFootView(true);
					}else{
						isShowFootView = false;
						showFootView(false);
					}
					// The loading text is restored and isLoading cleared, so the next scroll near
					// the end can load again.
					setFootViewText("\u6b63\u5728\u52a0\u8f7d...");
					setIsLoading(false);
				}
				else{
					setFootViewText("\u52a0\u8f7d\u5931\u8d25");
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(Ydd_GoodsActivity.this, response.getNote(), 0).show();
				}
				// Refreshing stops on success and on failure alike.
				if (swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void start() {

			}

			@Override
			public void failure(A_Response response, int error) {
				// A failed request also leaves isLoading set, so only a footer tap or a refresh
				// starts a new load.
				setFootViewText("\u52a0\u8f7d\u5931\u8d25");
				if (swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
				}
				Toast.makeText(Ydd_GoodsActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(hasFresh){
			// With a progress dialog, page 1 is loaded as a refresh.
			httpRequest(true, REFRESH, 1);
		}
	};
	
	private void refreshAdapter(ArrayList<Goods> bg){
		// Null or empty input only rebinds the current list.
		if(bg!=null&&bg.size()!=0){
			for(int i=0; i<bg.size(); i++){
				Goods group = bg.get(i);
				goodsList.add(group);
			}
		}
		adapter.setGoodsArraList(goodsList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), Ydd_Goods_Details_New.class);
		// The selected Goods is passed as the "goods" extra; the base startActivityForResult adds
		// the four shared values.
		Goods goods = goodsList.get(position);
		intent.putExtra("goods", goods);
		startActivityForResult(intent, 1);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the manager and details screens' result codes set hasFresh, which triggers the
		// reload in onResume.
		if(resultCode == Ydd_ManagerActivity.RESULTCODE||resultCode == Ydd_Goods_Details_New.RESULTCODE){
			hasFresh = data.getBooleanExtra("hasFresh", false);
		}
	}

	@Override
	public void onRefresh() {
		// Swipe refresh reloads page 1 without a progress dialog.
		httpRequest(false, REFRESH, 1);
	}

	@Override
	public void onLoadMore() {
		// page is the next page, set to 2 by a refresh and raised by one after each load-more.
		httpRequest(false, LOADMORE, page);
	}
}
