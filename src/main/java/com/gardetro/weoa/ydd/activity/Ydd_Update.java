/*
 * Edits an existing goods item passed in the "goods" extra. Name, department and description each
 * open a separate editor screen. Models are shown as child views that can be edited, added or
 * deleted. A photo grid lets pictures be added from the gallery or camera (after a crop step) or
 * removed by long press. Each change is sent to the server through HttpPostRequest first and
 * applied to the local lists and views only after a result of "1". modelList and the children of
 * model_ll are kept in the same order, bitmapList is kept ending with an "add picture" tile, and
 * every change sets hasFresh, which finish hands back to the caller.
 */
package com.gardetro.weoa.ydd.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.Constants;
import com.gardetro.weoa.ydd.Ydd_BaseActivity;
import com.gardetro.weoa.ydd.adapter.GridAdapter_Show;
import com.gardetro.weoa.ydd.customview.Goods_Model_View;
import com.gardetro.weoa.ydd.customview.MenuOrDialog;
import com.gardetro.weoa.ydd.customview.MenuOrDialogView;
import com.gardetro.weoa.ydd.customview.YddPictureShowActivity;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.GoodsModel;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ydd_Update extends Ydd_BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{
	/**
	 * Result code that finish reports to the caller, together with the hasFresh flag.
	 */
	public static final int RESULTCODE = 12;
	private LinearLayout name_ll;
	private TextView shelves;
	private LinearLayout department_ll;
	private LinearLayout describe_ll;
	private LinearLayout model_ll;
	private LinearLayout add_model_ll;
	
	private TextView name;
	private TextView describe;
	private TextView department;
	
	private GridView gridView;
	
	/**
	 * Request codes for the gallery, camera and crop screens, handled in onActivityResult only
	 * when the result is RESULT_OK.
	 */
	private final int GALLERY = 12;
	private final int CAMERA = 11;
	private final int CROP = 13;
	
	/**
	 * Image location shared by the dialog, the camera, the crop step and the upload; it is saved
	 * in onSaveInstanceState so it survives recreation while another screen is open.
	 */
	private Uri uri;
	
	private ArrayList<GoodsPicture> bitmapList;
	private ArrayList<GoodsModel> modelList;
	
	private GridAdapter_Show adapter;
	
	private Goods goods;
	
	private MenuOrDialog dialog;
	
	/**
	 * Set once anything was changed on the server and returned as "hasFresh" by finish.
	 */
	private boolean hasFresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_update);
		hasBack(true);
		setTitle("修改商品");
		initControls();
		initContent();
	}
	
	private void initControls(){
		name_ll = (LinearLayout) findViewById(R.id.ydd_update_name_ll);
		shelves = (TextView) findViewById(R.id.ydd_update_sheleves);
		department_ll = (LinearLayout) findViewById(R.id.ydd_update_department_ll);
		describe_ll = (LinearLayout) findViewById(R.id.ydd_update_describe_ll);
		add_model_ll = (LinearLayout) findViewById(R.id.ydd_update_add_model_ll);
		model_ll = (LinearLayout) findViewById(R.id.ydd_update_model_ll);
		
		name = (TextView) findViewById(R.id.ydd_update_name_tv);
		department = (TextView) findViewById(R.id.ydd_update_department_tv);
		describe = (TextView) findViewById(R.id.ydd_update_describe_tv);
		
		gridView = (GridView) findViewById(R.id.ydd_update_gridview);
		name_ll.setOnClickListener(this);
		department_ll.setOnClickListener(this);
		describe_ll.setOnClickListener(this);
		add_model_ll.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		shelves.setOnClickListener(this);
	}
	
	private void initContent(){
		Intent intent = getIntent();
		goods = intent.getParcelableExtra("goods");
		if(goods!=null){
			String name = goods.getGoodsName();
			String department = goods.getGoodsDepartment();
			String describe = goods.getGoodsDescribe();
			
			this.name.setText(TextUtils.isEmpty(name) ? "" : name);
			this.department.setText(TextUtils.isEmpty(department) ? "" : department);
			this.describe.setText(TextUtils.isEmpty(describe) ? "" : describe);
			bitmapList = goods.getGoodsPictureUrlList();
			modelList = goods.getGoodsModelList();
			// Views are appended in list order, so a model's index in modelList is also its child
			// index in model_ll; deleteModelView and onActivityResult rely on this.
			for(int i = 0; i < modelList.size() ; i++){
				addModelView(modelList.get(i));
			}
			if(bitmapList==null){
				bitmapList = new ArrayList<GoodsPicture>();
			}
			// the trailing entry with id "-2" is the "add picture" tile
			if(bitmapList.size()==0 || !(bitmapList.get(bitmapList.size() - 1).getGoodsPictureUrlId().equals("-2"))){
				GoodsPicture goodsPicture = new GoodsPicture();
				goodsPicture.setGoodsPictureUrlId("-2");
				bitmapList.add(goodsPicture);
			}
			adapter = new GridAdapter_Show(bitmapList , this);
			adapter.setHasLastNoneClick(true, face);
			gridView.setAdapter(adapter);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			// Rows needed for three columns, rounding up: 4 entries give 4/3+1 = 2 rows, so the
			// grid is two thirds of the screen width tall; 6 entries also give exactly 2 rows.
			int i = bitmapList.size() % 3 == 0 ? bitmapList.size() / 3 : (bitmapList.size()/3) + 1;
			params.height = Constants.screenWidth / 3 * i ; 
			gridView.setLayoutParams(params);
		}
	}
	
	private void addModelView(final GoodsModel goodsModel){
		final Goods_Model_View view = new Goods_Model_View(Ydd_Update.this);
		view.setContent(goodsModel);
		view.isUpdate();
		view.setGoodsModelInterface(new Goods_Model_View.GoodsModelInterface() {
			
			@Override
			public void delete() {
				// Deleting the last remaining model view is refused, so the server call is made
				// only while at least two are shown.
				if(model_ll.getChildCount() == 1){
					Toast.makeText(getActivity(), "至少保留一个类型", Toast.LENGTH_SHORT).show();
				}else{
					Ydd_Update.this.delete(goodsModel);
				}
			}
			
			@Override
			public void click() {
				// Opens the model editor with this model; its result comes back in
				// onActivityResult under Ydd_Update_GoodsModel.RESULTCODE.
				Intent intent = new Intent(getActivity(),Ydd_Update_GoodsModel.class);
				intent.putExtra("goodsId", goods.getGoodsId());
				intent.putExtra("goodsModel" , goodsModel);
				startActivityForResult(intent, 1);
			}
		});
		model_ll.addView(view);
	}
	
	private void deleteModelView(GoodsModel goodsModel){
		if(!hasFresh){
			hasFresh = true;
		}
		// Finds the model by id and removes the child view at the same index, which is correct
		// only while modelList and model_ll stay in the same order.
		for(int i = 0; i < modelList.size() ; i++){
			if(modelList.get(i).getModelId().equals(goodsModel.getModelId())){
				modelList.remove(i);
				model_ll.removeViewAt(i);
				break;
			}
		}
	}
	
	private void delete(final GoodsModel goodsModel){
		// Builds the model's JSON from its current number, price, name and id, and sends it with
		// empty name, department and description; the local list and view change only after the
		// server answers "1".
		String goodsModel2 = ParseResponseJson.getGoodsModelJson(goods.getGoodsId(), ""+goodsModel.getNumber(),
				""+goodsModel.getPrice(), goodsModel.getModel() , goodsModel.getModelId() , 0);
		HttpPostRequest.update_goods(this, groupId, userId, goods.getGoodsId(), "", "", "",
				goodsModel2, true, new HttpPostRequestInterface() {
				
					@Override
					public void success(A_Response response) {
						if (response.getResult().equals("1")) {
							deleteModelView(goodsModel);
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
						}
					}
				
					@Override
					public void failure(A_Response response, int errorNo) {
						Toast.makeText(getActivity(), "请求网络失败", Toast.LENGTH_SHORT).show();
					}
				
					@Override
					public void start() {
				
					}
				});
	}
	
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("hasFresh", hasFresh);
		setResult(RESULTCODE,intent);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ydd_update_name_ll:
			// Each field editor starts from the value in goods; onActivityResult updates goods, so
			// a second edit starts from the last saved text.
			startUpdateGoodsActivity(goods.getGoodsName() , Ydd_Update_GoodsActivity.NAME);
			break;
		case R.id.ydd_update_department_ll:
			startUpdateGoodsActivity(goods.getGoodsDepartment() , Ydd_Update_GoodsActivity.DEPARTMENT);
			break;
		case R.id.ydd_update_describe_ll:
			startUpdateGoodsActivity(goods.getGoodsDescribe() , Ydd_Update_GoodsActivity.DESCRIBE);
			break;
		case R.id.ydd_update_add_model_ll:
			// Opens the model editor without a model so a new one can be created; a returned model
			// with an unknown id is appended in onActivityResult.
			Intent intent = new Intent(getActivity() , Ydd_Update_GoodsModel.class);
			intent.putExtra("goodsId", goods.getGoodsId());
			super.startActivityForResult(intent, 1);
			break;
		case R.id.ydd_update_sheleves:
			shelvesGoods();
			break;
		default:
			break;
		}
	}
	
	private void shelvesGoods() {
		// Takes the goods down via del_goods; on success it marks hasFresh and closes the screen
		// so the caller reloads.
		HttpPostRequest.del_goods(this, groupId, userId, identity, goods.getGoodsId(), true,
				new HttpPostRequestInterface() {

					@Override
					public void success(A_Response response) {
						if (response.getResult().equals("1")) {
							Toast.makeText(getActivity(), "下架成功", Toast.LENGTH_SHORT).show();
							hasFresh = true;
							finish();
						} else {
							Toast.makeText(getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void failure(A_Response response, int errorNo) {
						Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void start() {

					}
				});
	}

	/**
	 * Callback the adapter uses for its last cell, the add-picture tile.
	 */
	private GridAdapter_Show.LastFace face = new GridAdapter_Show.LastFace() {
		@Override
		public void click() {
			showDialog();
		}
	};
	
	private void showDialog(){
		// The dialog is built once and reused on later taps.
		if(dialog == null){
			ArrayList<String> contentList = new ArrayList<>();
			contentList.add("图库");
			contentList.add("拍照");
			int theme = R.style.mohu_dialog;
			float width = 0.6f;
			float itemHeight = 0.1f;
			int itemMaxNumber = contentList.size();
			dialog = new MenuOrDialog(Ydd_Update.this).buildItemHeight(itemHeight).buildWidth(width)
					.buildItemMaxNumber(itemMaxNumber).buildList(contentList).buildTheme(theme).buildTitleHeight(0)
					.buildTitle(null).build();
			dialog.setMyViewItemOnclickInterface(new MenuOrDialogView.NewViewItemOnclickInterface() {
				@Override
				public void itemOnclick(int position) {
					if(position == 0){
						A_Utils.callAndroidGallery(getActivity(), GALLERY);
					}else{
						// A new target uri is created and stored before the camera starts, because
						// the CAMERA result is handled by cropping this same uri.
						uri = A_Utils.getImageUri();
						A_Utils.callAndroidCamera(getActivity(), uri, CAMERA);
					}
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The last cell is the add-picture tile and is never deleted.
		if (position != bitmapList.size() - 1) {
			deleteImage(position);
		}
		return true;
	}
	
	private void deleteImage(final int position){
		// The picture is removed from the list only after the server confirms with "1".
		String pictureUrlId = bitmapList.get(position).getGoodsPictureUrlId();
		HttpPostRequest.deleteGoodsPicture(this, pictureUrlId, true, new HttpPostRequestInterface() {
			
			@Override
			public void success(A_Response response) {
				if(response.getResult().equals("1")){
					setGridViewDeleteBitmap(position);
					Toast.makeText(getActivity(), "删除图片成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void failure(A_Response response, int errorNo) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void start() {
				
			}
		});
	}
	
	private void addImageView(final Uri uri){
		JSONArray array = new JSONArray();
		// Loads the image, scales it with half the screen width and height as the target, then
		// sends its bytes as a hex string, the only element of a JSON array.
		Bitmap bitmap = A_Utils.getBitmapFromUriOrPath(Ydd_Update.this, uri.toString());
		Bitmap newBitmap = A_Utils.resizeBitmap(bitmap, Constants.screenWidth / 2, Constants.screenHeight / 2);
		byte[] by = A_Utils.getBitmapByte(newBitmap);
		String str = A_Utils.byte2hex(by);
		array.put(str);
		HttpPostRequest.addGoodsPicture(this, userId, goods.getGoodsId(), array.toString(), true, new HttpPostRequestInterface() {
			
			@Override
			public void success(A_Response response) {
				if(response.getResult().equals("1")){
					// The response data carries the new picture's id and path, read by
					// getGoodsPictureFromJson.
					gridViewAddBitmap(getGoodsPictureFromJson(response.getData()));
					Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void failure(A_Response response, int errorNo) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void start() {
				
			}
		});
	}
	
	private void gridViewAddBitmap(GoodsPicture goodsPicture) {
		hasFresh = true;
		// Inserting at size-1 keeps the tile last: [p1, tile] becomes [p1, p2, tile].
		bitmapList.add(bitmapList.size() - 1, goodsPicture);
		adapter.setList(bitmapList);
		adapter.notifyDataSetChanged();
		A_Utils.setGridviewHeight(gridView, getActivity());
	}
	
	private void setGridViewDeleteBitmap(int position) {
		hasFresh = true;
		// position never points at the tile, since onItemLongClick filters it out.
		bitmapList.remove(position);
		adapter.setList(bitmapList);
		adapter.notifyDataSetChanged();
		A_Utils.setGridviewHeight(gridView, getActivity());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from the field editor, which returns its state code and the new text; empty text
		// means nothing was saved and is ignored.
		if(resultCode == Ydd_Update_GoodsActivity.RESULTCODE){
			int state = data.getIntExtra("state", -1);
			String content = data.getStringExtra("content");
			if(TextUtils.isEmpty(content)){
				return;
			}
			if(!hasFresh){
				hasFresh = true;
			}
			switch (state) {
			case Ydd_Update_GoodsActivity.NAME:
				name.setText(content);
				goods.setGoodsName(content);
				break;
			case Ydd_Update_GoodsActivity.DESCRIBE:
				describe.setText(content);
				goods.setGoodsDescribe(content);
				break;
			case Ydd_Update_GoodsActivity.DEPARTMENT:
				department.setText(content);
				goods.setGoodsDepartment(content);
				break;
			default:
				break;
			}
		}else if(resultCode == Ydd_Update_GoodsModel.RESULTCODE){
			if(!hasFresh){
				hasFresh = true;
			}
			// A model whose id is already listed refreshes the view at the same index. Any other
			// model is new and is appended to both modelList and model_ll.
			GoodsModel goodsModel = data.getParcelableExtra("goodsModel");
			for(int i = 0; i < modelList.size() ; i++){
				if(modelList.get(i).getModelId().equals(goodsModel.getModelId())){
					Goods_Model_View view = (Goods_Model_View) model_ll.getChildAt(i);
					view.setContent(goodsModel);
					return;
				}
			}
			modelList.add(goodsModel);
			addModelView(goodsModel);
		}
		// Picture flow: CAMERA and GALLERY both go to the crop step with uri, and CROP uploads the
		// image at uri.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case CAMERA:
				A_Utils.cropImageUri(getActivity(), uri, CROP);
				break;
			case GALLERY:
				// The gallery result replaces uri with the picked image, so the later CROP step
				// uses it.
				uri = data.getData();
				if (uri != null) {
					A_Utils.cropImageUri(getActivity(), uri, CROP);
				}
				break;
			case CROP:
				if (uri != null) {
					addImageView(uri);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// If the activity is recreated while the camera or crop screen is open, the field starts
		// null; saving it here lets the CROP result still find the image.
		if(uri!=null){
			outState.putString("uri", uri.toString());
		}
		if(bitmapList!=null){
			outState.putParcelableArrayList("bitmapList", bitmapList);
		}
		if(modelList!=null){
			outState.putParcelableArrayList("modelList", modelList);
		}
		outState.putBoolean("hasFresh", hasFresh);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		String uri = savedInstanceState.getString("uri");
		ArrayList<GoodsPicture> bitList = savedInstanceState.getParcelableArrayList("bitmapList");
		ArrayList<GoodsModel> moList = savedInstanceState.getParcelableArrayList("modelList");
		// ORed with the current value so that a change recorded before restoring is not lost.
		hasFresh = hasFresh || savedInstanceState.getBoolean("hasFresh", false);
		if(uri!=null){
			this.uri = Uri.parse(uri);
		}
		// Uses the adapter that initContent created during onCreate.
		if(bitList!=null){
			bitmapList = bitList;
			adapter.setList(bitmapList);
			adapter.notifyDataSetChanged();
			A_Utils.setGridviewHeight(gridView, getActivity());
		}
		if(moList!=null){
			modelList = moList;
			// onCreate already added views for the intent's models, so they are cleared before
			// rebuilding from the saved list; this keeps the list and the views in the same order.
			model_ll.removeAllViews();
			for(int i = 0 ;i < modelList.size() ;i++){
				addModelView(modelList.get(i));
			}
		}
	}

	private GoodsPicture getGoodsPictureFromJson(String json){
		GoodsPicture goodsPicture = new GoodsPicture();
		// Any parse error leaves an empty GoodsPicture, which gridViewAddBitmap still inserts into
		// the grid.
		try {
			JSONObject obj = new JSONObject(json);
			if(obj!=null){
				String goodsPictureUrlId = obj.getString("goodsPictureUrlId");
				String url = obj.getString("goodsPictureUrl");
				goodsPicture.setGoodsPictureUrlId(goodsPictureUrlId);
				// The server returns a relative path, and a fixed base address is prefixed to form
				// the full address.
				url = "http://app.example/ctoc" + url;
				goodsPicture.setGoodsPictureUrl(url);
			}
		} catch (Exception e) {
		}
		return goodsPicture;
	}
	
	/**
	 * Passes the current value, which field it is (a Ydd_Update_GoodsActivity state code) and the
	 * goods id; the answer is read in onActivityResult.
	 */
	private void startUpdateGoodsActivity(String str,int i){
		Intent intent = new Intent(this,Ydd_Update_GoodsActivity.class);
		intent.putExtra("content", str);
		intent.putExtra("state", i);
		intent.putExtra("goodsId", goods.getGoodsId());
		super.startActivityForResult(intent, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if(position==bitmapList.size() - 1){
			showDialog();
		}else{
			// The viewer gets only real pictures, without the tile: with 4 entries it receives 3
			// URLs, and position still indexes them because the tile is last.
			String[] imgStr = new String[bitmapList.size() - 1];
			for(int i = 0; i < bitmapList.size() - 1 ; i++){
				imgStr[i] = bitmapList.get(i).getGoodsPictureUrl();
			}
			YddPictureShowActivity.start(getActivity(), imgStr, position);
		}
	}
}
