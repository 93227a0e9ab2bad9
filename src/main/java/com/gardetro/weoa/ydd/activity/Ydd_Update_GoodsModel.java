/*
 * Adds or edits one goods model (model text, price and stock number) for the goods whose id
 * arrives in the intent. onCreate wires the toolbar menu button, then initIntent picks the mode: a
 * parcelable goodsModel extra means edit, and its absence means add. The menu click checks the
 * three fields and calls upLoad, which posts JSON and, when the result is "1", records RESULTCODE
 * and finishes. The overridden finish hands the edited model back to the caller through setResult.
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
import com.gardetro.weoa.ydd.entity.GoodsModel;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;

public class Ydd_Update_GoodsModel extends Ydd_BaseActivity {
    private EditText model, price, number;
    private GoodsModel goodsModel;
    /**
     * Set only by initIntent; it picks the update flag that upLoad sends (2 when true, 1 when
     * false).
     */
    private boolean isUpdate = false;
    private String goodsModelId, goodsId;
    public static final int RESULTCODE = 11011;
    /**
     * Stays 0 until the server accepts the upload, so a result that finish sets before then
     * carries 0, the value of Activity.RESULT_CANCELED.
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydd_update_goods_model);
        hasBack(true);
        hasMenu(true);
        setMenuImageView(R.drawable.ydd_upload_goods);
        setMenuCallBack(callBackListener);
        model = (EditText) findViewById(R.id.ydd_update_goods_model_model);
        price = (EditText) findViewById(R.id.ydd_update_goods_model_price);
        number = (EditText) findViewById(R.id.ydd_update_goods_model_number);
        // Must run after the three fields are looked up, because edit mode writes hints and text
        // into them.
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        goodsModel = intent.getParcelableExtra("goodsModel");
        goodsId = intent.getStringExtra("goodsId");
        // Both hint and text are filled, so the old value still shows as a hint if the user clears
        // a field.
        if (goodsModel != null) {
            model.setHint(goodsModel.getModel());
            price.setHint(goodsModel.getPrice() + "");
            number.setHint(goodsModel.getNumber() + "");
            model.setText(goodsModel.getModel());
            price.setText(goodsModel.getPrice() + "");
            number.setText(goodsModel.getNumber() + "");
            goodsModelId = goodsModel.getModelId();
            setTitle("修改商品型号");
            isUpdate = true;
        } else {
            setTitle("添加商品型号");
        }
    }

    private MenuCallBack callBackListener = new MenuCallBack() {
        @Override
        public void click() {
            // All three fields must be non-empty, but their content is not parsed here, so a
            // non-numeric price or number still reaches upLoad.
            if (TextUtils.isEmpty(price.getText().toString()) || TextUtils.isEmpty(model.getText().toString()) || TextUtils.isEmpty(number.getText().toString())) {
                Toast.makeText(getActivity(), "请填完整", Toast.LENGTH_SHORT).show();
            } else {
                upLoad();
            }
        }
    };

    private void upLoad() {
        String models = model.getText().toString();
        String prices = price.getText().toString();
        String numbers = number.getText().toString();
        // goodsModelId is null in add mode and holds the model's id in edit mode; the flag tells
        // the JSON builder which case applies.
        int update = isUpdate ? 2 : 1;
        String json = ParseResponseJson.getGoodsModelJson(goodsId, numbers, prices, models, goodsModelId, update);
        HttpPostRequest.update_goods(Ydd_Update_GoodsModel.this, groupId, userId, goodsId, "", "", "", json, true, new HttpPostRequestInterface() {
            @Override
            public void start() {
            }

            @Override
            public void success(A_Response response) {
                if (response.getResult().equals("1")) {
                    resultCode = RESULTCODE;
                    String goodsModelId = response.getData();
                    // In add mode there is no model yet, so a new one is made to carry the id from
                    // the response data, and finish then fills in the field values. In edit mode
                    // the existing model and its id are reused.
                    if (Ydd_Update_GoodsModel.this.goodsModel == null) {
                        Ydd_Update_GoodsModel.this.goodsModel = new GoodsModel();
                        Ydd_Update_GoodsModel.this.goodsModel.setModelId(goodsModelId);
                    }
                    finish();
                } else {
                    Toast.makeText(Ydd_Update_GoodsModel.this.getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(A_Response response, int error) {
                Toast.makeText(Ydd_Update_GoodsModel.this.getActivity(), "请求网络失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The fields are checked again because finish also runs on back navigation; with no model
        // (add mode before a successful upload) no result is set.
        if (goodsModel != null && !TextUtils.isEmpty(price.getText().toString()) && !TextUtils.isEmpty(model.getText().toString()) && !TextUtils.isEmpty(number.getText().toString())) {
            String models = model.getText().toString();
            Double prices;
            int numbers;
            // A price of "12.5" parses to 12.5 and a number of "3" to 3. Text such as "3.5" for
            // the number throws, and the activity then closes without setting a result.
            try {
                prices = Double.parseDouble(price.getText().toString());
                numbers = Integer.parseInt(number.getText().toString());
            } catch (NumberFormatException e) {
                super.finish();
                return;
            }
            // The GoodsModel received in the intent is changed in place here and returned as the
            // goodsModel extra together with resultCode.
            goodsModel.setNumber(numbers);
            goodsModel.setPrice(prices);
            goodsModel.setModel(models);
            intent.putExtra("goodsModel", goodsModel);
            setResult(resultCode, intent);
        }
        super.finish();
    }
}
