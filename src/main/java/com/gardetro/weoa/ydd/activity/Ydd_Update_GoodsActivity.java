/*
 * Edits one text field of a goods item, chosen by the "state" extra (NAME, DESCRIBE or DEPARTMENT)
 * and prefilled from "content". The menu button uploads the trimmed text through update_goods with
 * only that field set and the other two left null. On a "1" result it finishes with RESULTCODE,
 * handing the state and new text back to the caller.
 */
package com.gardetro.weoa.ydd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.Ydd_BaseActivity;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;

public class Ydd_Update_GoodsActivity extends Ydd_BaseActivity {
	
	private EditText et;
	private String text;
	private int state;
	private String t;
	private String goodsId;
	/**
	 * Stays 0, which is RESULT_CANCELED, unless the upload succeeds; leaving without saving
	 * therefore returns no RESULTCODE and the caller ignores the result.
	 */
	private int resultCode;
	public static final int RESULTCODE = 11;
	public static final int NAME = 1;
	public static final int DESCRIBE = 2;
	public static final int DEPARTMENT = 3;
	public static final int PRICE = 4;
	public static final int NUMBER = 5;
	
	private String goodsName = null;
	private String goodsDepartment = null;
	private String goodsDescribe = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_update_goods);
		setTitle("修改商品信息");
		hasBack(true);
		hasMenu(true);
		setMenuImageView(R.drawable.ydd_upload_goods);
		setMenuCallBack(callBackListener);
		
		et = (EditText) findViewById(R.id.ydd_update_goods_et);
		initIntent();
	}
	
	private MenuCallBack callBackListener = new MenuCallBack() {
		@Override
		public void click() {
			t = et.getText().toString().trim();
			// Empty input is ignored and unchanged text only shows a toast, so neither case sends
			// a request.
			if(!TextUtils.isEmpty(t)){
				if(t.equals(text)){
					Toast.makeText(getActivity(), "没有修改", Toast.LENGTH_SHORT).show();
				}else{
					switch (state) {
					case NAME:
						goodsName = t;
						break;
					case DESCRIBE:
						goodsDescribe = t;
						break;
					case DEPARTMENT:
						goodsDepartment = t;
						break;
					default:
						break;
					}
					upLoad();
				}
			}
		}
	};
	
	private void initIntent(){
		Intent intent = getIntent();
		text = intent.getStringExtra("content");
		state = intent.getIntExtra("state", 0);
		goodsId = intent.getStringExtra("goodsId");
		if(!TextUtils.isEmpty(text)){
			et.setText(text);
		}
		// Only the field being edited is ever set, so the other two stay null in the upload.
		switch (state) {
		case NAME:
			setTitle("修改名称");
			goodsName = null;
			break;
		case DESCRIBE:
			setTitle("修改描述");
			goodsDescribe = null;
			break;
		case DEPARTMENT:
			setTitle("修改部门");
			goodsDepartment = null;
			break;
		default:
			break;
		}
	}
	
	private void upLoad(){
		// No model JSON is sent, because this screen changes text fields only.
		String goodsModel = "";
		HttpPostRequest.update_goods(this, groupId, userId, goodsId, goodsName, goodsDepartment, goodsDescribe, goodsModel,
				true, new HttpPostRequestInterface(){
					
					@Override
					public void success(A_Response response) {
						if(response.getResult().equals("1")){
							resultCode = RESULTCODE;
							finish();
						}else{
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
		
		intent.putExtra("state", state);
		// t is the last submitted text, or null if the menu was never pressed; the caller skips
		// empty content.
		intent.putExtra("content", t);
			
		setResult(resultCode , intent);
		super.finish();
	}
}
