/*
 * The same goods model row as Goods_Model_View, inflating the same layout and routing the delete
 * area and text-view taps to its own GoodsModelInterface in the same way. It differs in having
 * only setContent for filling data, and in isUpdate hiding the edit fields without disabling them.
 * The getters and notNull read the edit fields, so they keep returning the values loaded by
 * setContent after the switch to text display.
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

public class Goods_Model_View_Show extends LinearLayout implements View.OnClickListener {

	private EditText model, price, number;
	private TextView model_tv, price_tv, number_tv;
	private RelativeLayout delete;

	private GoodsModelInterface face;
	private String goodsModelId;

	public Goods_Model_View_Show(Context context) {
		super(context);
		init(context);

	}

	public Goods_Model_View_Show(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Goods_Model_View_Show(Context context, AttributeSet attrs, int defStyleAttr) {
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

		// Trimmed values are checked, so a field of spaces counts as missing, and any one empty
		// field makes the result false.
		if (TextUtils.isEmpty(getPrice())//
				|| TextUtils.isEmpty(getNumber())//
				|| TextUtils.isEmpty(getModel())) {

			return false;
		}

		return true;
	}

	public void setContent(GoodsModel goodsModel) {
		model_tv.setText(goodsModel.getModel());
		// Numbers are shown as is, so a price or quantity of 0 appears as "0".
		price_tv.setText(goodsModel.getPrice() + "");
		number_tv.setText(goodsModel.getNumber() + "");

		model.setText(goodsModel.getModel());
		price.setText(goodsModel.getPrice() + "");
		number.setText(goodsModel.getNumber() + "");
		
		// Kept only for getGoodsModelId; the id is not shown in the row.
		goodsModelId = goodsModel.getModelId();
	}

	public String getGoodsModelId(){
		return goodsModelId;
	}

	/**
	 * 切换为文本显示，点击文本时回调
	 */
	public void isUpdate() {

		//tv显示
		number_tv.setVisibility(View.VISIBLE);
		model_tv.setVisibility(View.VISIBLE);
		price_tv.setVisibility(View.VISIBLE);

		//编辑框消失
		price.setVisibility(View.GONE);
		model.setVisibility(View.GONE);
		// The edit fields stay enabled here; only their visibility changes.
		number.setVisibility(View.GONE);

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
	 * One listener serves all three text views and does not report which field was tapped.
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

	/**
	 * This interface is a separate type from Goods_Model_View.GoodsModelInterface, so a callback
	 * written for one cannot be passed to the other.
	 */
	public interface GoodsModelInterface {

		void delete();

		void click();

	}

}
