/*
 * A row for one goods model (model name, price, quantity) that holds both an editable EditText and
 * a read-only TextView for each field, all inflated from one layout. setContent or
 * setAddGoodsContent fills both sets of widgets and remembers the model id. isUpdate switches the
 * row to show only the text views and sends taps on them to GoodsModelInterface.click, while the
 * delete area always goes to delete. The getters and notNull read the edit fields, so they return
 * the loaded or typed values even after isUpdate hides them.
 */
package com.gardetro.weoa.ydd.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.entity.GoodsModel;

public class Goods_Model_View extends LinearLayout implements View.OnClickListener {

	private EditText model, price, number;
	private TextView model_tv, price_tv, number_tv;
	private RelativeLayout delete;

	private GoodsModelInterface face;
	private String goodsModelId;

	public Goods_Model_View(Context context) {
		super(context);
		init(context);

	}

	public Goods_Model_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Goods_Model_View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ydd_goods_model_view, null);

		model = (EditText) ll.findViewById(R.id.ydd_goods_model_model_et);
		price = (EditText) ll.findViewById(R.id.ydd_goods_model_price_et);
		number = (EditText) ll.findViewById(R.id.ydd_goods_model_number_et);

		model_tv = (TextView) ll.findViewById(R.id.ydd_goods_model_model_tv);
		price_tv = (TextView) ll.findViewById(R.id.ydd_goods_model_price_tv);
		number_tv = (TextView) ll.findViewById(R.id.ydd_goods_model_number_tv);

		delete = (RelativeLayout) ll.findViewById(R.id.ydd_goods_model_delete);
		delete.setOnClickListener(this);

		addView(ll);
	}

	/*
	 * 数据不能为空
	 */
	public boolean notNull() {

		// Each getter trims, so a field holding only spaces counts as empty; for example, price
		// "12" with a blank quantity returns false.
		if (TextUtils.isEmpty(getPrice())//
				|| TextUtils.isEmpty(getNumber())//
				|| TextUtils.isEmpty(getModel())) {

			return false;
		}

		return true;
	}

	public void setContent(GoodsModel goodsModel) {
		model_tv.setText(goodsModel.getModel());
		// Unlike setAddGoodsContent, a price or quantity of 0 is shown here as "0" rather than
		// left blank.
		price_tv.setText(goodsModel.getPrice() + "");
		number_tv.setText(goodsModel.getNumber() + "");

		model.setText(goodsModel.getModel());
		price.setText(goodsModel.getPrice() + "");
		number.setText(goodsModel.getNumber() + "");
		
		// The id is kept so getGoodsModelId can return it after edits; it is not shown anywhere in
		// the row.
		goodsModelId = goodsModel.getModelId();
	}

	public void setAddGoodsContent(GoodsModel goodsModel) {
		
		model_tv.setText(TextUtils.isEmpty(goodsModel.getModel()) ? "" : goodsModel.getModel());
		// A zero price or quantity is treated as not entered and left blank, so notNull then
		// reports the row as incomplete.
		price_tv.setText(goodsModel.getPrice() == 0 ? "" : goodsModel.getPrice() + "");
		number_tv.setText(goodsModel.getNumber() == 0 ? "" : goodsModel.getNumber() + "");

		model.setText(TextUtils.isEmpty(goodsModel.getModel()) ? "" : goodsModel.getModel());
		price.setText(goodsModel.getPrice() == 0 ? "" : goodsModel.getPrice() + "");
		number.setText(goodsModel.getNumber() == 0 ? "" : goodsModel.getNumber() + "");

		goodsModelId = goodsModel.getModelId();
	}
	
	public String getGoodsModelId(){
		return goodsModelId;
	}

	/**
	 * 切换为只读显示，点击文本时回调
	 */
	public void isUpdate() {

		//tv显示
		number_tv.setVisibility(View.VISIBLE);
		model_tv.setVisibility(View.VISIBLE);
		price_tv.setVisibility(View.VISIBLE);

		//编辑框消失
		price.setVisibility(View.GONE);
		model.setVisibility(View.GONE);
		number.setVisibility(View.GONE);

		//编辑框不可编辑
		price.setEnabled(false);
		model.setEnabled(false);
		number.setEnabled(false);

		//点击回调的设置
		number_tv.setOnClickListener(listener);
		model_tv.setOnClickListener(listener);
		price_tv.setOnClickListener(listener);
	}

	public String getModel() {

		return model.getText().toString().trim();
	}

	public String getPrice() {

		return price.getText().toString().trim();
	}

	public String getNumber() {

		return number.getText().toString().trim();
	}

	/**
	 * The three text views share this listener from isUpdate; it ignores which one was tapped and
	 * always calls click.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (face != null) {

				face.click();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ydd_goods_model_delete:
				if (face != null) {

					face.delete();
				}
				break;
		}
	}

	public void setGoodsModelInterface(GoodsModelInterface face) {

		this.face = face;
	}

	public interface GoodsModelInterface {

		void delete();

		void click();

	}

}
