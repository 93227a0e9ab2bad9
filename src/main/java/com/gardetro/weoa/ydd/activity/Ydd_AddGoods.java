/*
 * An Android screen for entering one new goods item: name, department, description, any number of
 * model rows (model, amount, price) and pictures picked from the gallery or taken with the camera,
 * each passed through a crop step. The picture list `bitmapUris` and the image views in
 * `addPictureLl` are kept in step, and `model_ll` holds one `Goods_Model_View` per row. Both, plus
 * the pending image `uri`, are written to the saved state and rebuilt on restore. Pressing shelves
 * validates the input, then sends everything through `HttpPostRequest.add_goods`, with the
 * pictures as a JSON array of hex strings. On success it returns `RESULTCODE` to the caller and
 * closes.
 */
package com.gardetro.weoa.ydd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.Constants;
import com.gardetro.weoa.ydd.DensityUtils;
import com.gardetro.weoa.ydd.Ydd_BaseActivity;
import com.gardetro.weoa.ydd.customview.Goods_Model_View;
import com.gardetro.weoa.ydd.customview.MenuOrDialog;
import com.gardetro.weoa.ydd.customview.MenuOrDialogView;
import com.gardetro.weoa.ydd.customview.YddPictureShowActivity;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.GoodsModel;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequestInterface;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：添加商品 界面
 */
public class Ydd_AddGoods extends Ydd_BaseActivity implements View.OnClickListener {

    private LinearLayout add_model;
    private LinearLayout shelves;
    private RelativeLayout addPicture;
    private EditText name;
    private LinearLayout model_ll;
    private EditText department;
    private EditText describe;
    private MenuOrDialog dialog;

    /**
     * The image currently being captured or picked. `showDialog` sets it before the camera starts,
     * and the gallery result sets it from its data. The CROP case adds this stored value rather
     * than anything from the crop result's intent.
     */
    private Uri uri;
    private final int GALLERY = 12;
    private final int CAMERA = 11;
    private final int CROP = 13;
    /**
     * One `GoodsPicture` per picture view, in display order. Created lazily by `addImageView`, or
     * replaced wholesale on restore.
     */
    private ArrayList<GoodsPicture> bitmapUris;
    private LinearLayout addPictureLl;
    /**
     * Passed to `setResult` after a successful upload, together with the boolean extra "hasFresh"
     * set to true.
     */
    public final static int RESULTCODE = 14;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydd_add_goods);
        initSuperControls();
        initControls();
    }


//    #########################
//    #########   继承父类方法    #########
//    #########################

    private void initSuperControls() {
        setTitle("添加商品");
        hasBack(true);
    }

//    #########################
//    ######### 初始化控件 ########
//    #########################

    private void initControls() {
        addPicture = (RelativeLayout) findViewById(R.id.add_goods_add_picture);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addPicture.getLayoutParams();
        // The add-picture tile is made square at a third of the screen width minus 10 dp. With a
        // screen width of 1080 px, that third is 360 px before the margin is subtracted.
        layoutParams.width = Constants.screenWidth / 3 - DensityUtils.dip2px(this, 10);
        layoutParams.height = Constants.screenWidth / 3 - DensityUtils.dip2px(this, 10);
        addPicture.setLayoutParams(layoutParams);
        addPictureLl = (LinearLayout) findViewById(R.id.add_goods_add_picture_ll);
        name = (EditText) findViewById(R.id.add_goods_name);
        department = (EditText) findViewById(R.id.add_goods_department);
        describe = (EditText) findViewById(R.id.add_goods_describe);
        shelves = (LinearLayout) findViewById(R.id.add_goods_shelves);
        model_ll = (LinearLayout) findViewById(R.id.ydd_add_goods_model_ll);
        add_model = (LinearLayout) findViewById(R.id.ydd_add_goods_add);
        add_model.setOnClickListener(this);
        shelves.setOnClickListener(this);
        addPicture.setOnClickListener(this);
    }

//    #########################
//    ##########  回调方法   ##########
//    #########################

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored completely, so `uri` keeps whatever value it had
        // before.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //拍照
                case CAMERA: {
                    // The camera was started with the `uri` chosen in `showDialog`, so that same
                    // field is handed to the crop step.
                    A_Utils.cropImageUri(getActivity(), uri, CROP);
                }
                break;

//                相册
                case GALLERY: {
                    uri = data.getData();
                    if (uri != null) {
                        A_Utils.cropImageUri(getActivity(), uri, CROP);
                    }
                }
                break;

//                裁剪图片
                case CROP: {
                    // `addToList` is true here because this is a newly added picture that is not
                    // yet in `bitmapUris`.
                    if (uri != null) {
                        addImageView(uri, true);
                    }
                }
                break;
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a string so that if the activity is recreated while the camera or crop screen
        // is open, the CAMERA and CROP result cases still find the image location.
        if (uri != null) {
            outState.putString("uri", uri.toString());
        }


        // An empty list is not written, so the restore sees null and leaves `bitmapUris`
        // untouched.
        if (bitmapUris != null && bitmapUris.size() != 0) {
            outState.putParcelableArrayList("bitmapUris", bitmapUris);
        }

        // Rows are views and are not kept by this method on their own, so each row's text is
        // copied into a `GoodsModel` that can be parcelled.
        if (model_ll.getChildCount() > 0) {
//            把子view里面的内容保存
            ArrayList<GoodsModel> modelList = new ArrayList<>();
            for (int i = 0; i < model_ll.getChildCount(); i++) {
                Goods_Model_View view = (Goods_Model_View) model_ll.getChildAt(i);
                GoodsModel goodsModel = new GoodsModel();
                goodsModel.setModel(view.getModel());
                try {
                    // An empty price or amount becomes 0. If the price is not numeric, the
                    // exception skips the amount as well, so both stay unset while the model text
                    // is still saved.
                    goodsModel.setPrice(TextUtils.isEmpty(view.getPrice()) ? 0.0 : Double.parseDouble(view.getPrice()));
                    goodsModel.setNumber(TextUtils.isEmpty(view.getNumber()) ? 0 : Integer.parseInt(view.getNumber()));
                } catch (NumberFormatException e) {
                }
                modelList.add(goodsModel);
            }
            outState.putParcelableArrayList("ll", modelList);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String uri_ = savedInstanceState.getString("uri");
        // Pictures are restored before model rows. Each key is read independently, so any of the
        // three may be absent.
        ArrayList<GoodsPicture> bitmapUris_ = savedInstanceState.getParcelableArrayList("bitmapUris");
        ArrayList<GoodsModel> arrayList = savedInstanceState.getParcelableArrayList("ll");
        if (!TextUtils.isEmpty(uri_)) {
            uri = Uri.parse(uri_);
        }

        if (bitmapUris_ != null) {
            Log.e("", "goodsPictures == " + bitmapUris_.size());
            // The restored list already holds every entry, so the views are re-added with
            // `addToList` false. Passing true would add each picture to the list a second time.
            bitmapUris = bitmapUris_;
            for (int i = 0; i < bitmapUris.size(); i++) {
                GoodsPicture goodsPicture = bitmapUris.get(i);
                // This local `uri` shadows the field, so the pending capture uri restored above is
                // not overwritten.
                String uri = goodsPicture.getGoodsPictureUrl();
                Uri u = Uri.parse(uri);
                addImageView(u, false);
            }
        } else {
            Log.e("", "goodsPictures == null");
        }

        if (arrayList != null) {
            Log.e("", "goodsModels == " + arrayList.size());

            for (int i = 0; i < arrayList.size(); i++) {
                GoodsModel goodsModel = arrayList.get(i);
                // Each saved row becomes a pre-filled `Goods_Model_View` through the overload that
                // takes a `GoodsModel`.
                addModelView(goodsModel);
            }
        } else {
            Log.e("", "goodsModels == null");
        }
        Log.e("", "uri_ == " + uri_);

    }

//    #########################
//    ##########  方法  ##########
//    #########################

    private void addImageView(Uri uri, boolean addToList) {
        if (bitmapUris == null) {
            bitmapUris = new ArrayList<>();
        }
        // Every call builds its own entry. The entry is only appended when `addToList` is true, so
        // the restore path can reuse the existing list.
        final GoodsPicture goodsPicture = new GoodsPicture();
        goodsPicture.setGoodsPictureUrl(uri.toString());
        goodsPicture.setGoodsPictureUrlId("-1");
        if (addToList) {
            bitmapUris.add(goodsPicture);
        }
        final ImageView img = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.screenWidth / 3 - DensityUtils.dip2px(this, 12), Constants.screenWidth / 3 - DensityUtils.dip2px(this, 12));
        layoutParams.leftMargin = DensityUtils.dip2px(Ydd_AddGoods.this, 9);
        img.setLayoutParams(layoutParams);
        img.setBackgroundResource(R.drawable.ydd_image_bacground);
        img.setImageURI(uri);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets every picture path in list order. The index points at this
                // view's uri; if the same uri appears twice, the last match wins.
                String[] paths = new String[bitmapUris.size()];
                int index = 0;
                for (int i = 0; i < bitmapUris.size(); i++) {
                    paths[i] = bitmapUris.get(i).getGoodsPictureUrl();
                    if (uri.toString().equals(bitmapUris.get(i).getGoodsPictureUrl())) {
                        index = i;
                    }
                }
                YddPictureShowActivity.start(getActivity(), paths, index);
            }
        });
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press removes both the view and the first list entry with the same uri,
                // then re-checks whether the add tile should show again. The press is reported as
                // handled in either branch.
                if (img.getParent() instanceof LinearLayout) {
                    addPictureLl.removeView(img);
                    for (int i = 0; i < bitmapUris.size(); i++) {
                        if (bitmapUris.get(i).getGoodsPictureUrl().equals(uri.toString())) {
                            bitmapUris.remove(i);
                            break;
                        }
                    }
                    hasAddPictureImageView();
                    return true;
                }
                return true;
            }
        });
        // The new image is inserted before the container's last child, so each picture lands just
        // ahead of that final slot.
        addPictureLl.addView(img, addPictureLl.getChildCount() - 1);
        hasAddPictureImageView();
    }

    /**
     * Builds the picture payload. Each stored uri is loaded, scaled to half the screen width and
     * half the screen height, turned into bytes, hex-encoded and appended to a JSON array. With no
     * pictures it returns the empty array "[]"; with two pictures it returns a two-element array
     * of hex strings. All of this runs on the calling thread.
     */
    private String getBitmapStrs() {
        String bitmap = null;
        JSONArray jsonArray = new JSONArray();
        if (bitmapUris == null || bitmapUris.size() == 0) {
            return jsonArray.toString();
        }
        for (int i = 0; i < bitmapUris.size(); i++) {
            String s = bitmapUris.get(i).getGoodsPictureUrl();
            Bitmap b = A_Utils.getBitmapFromUriOrPath(this, s);
            byte[] bytes = A_Utils.getBitmapByte(A_Utils.resizeBitmap(b, Constants.screenWidth / 2, Constants.screenHeight / 2));
            String s1 = A_Utils.byte2hex(bytes);
            jsonArray.put(s1);
        }
        bitmap = jsonArray.toString();
        return bitmap;
    }

    private void hasAddPictureImageView() {
        // The add tile is hidden once the picture container holds more than three children, and
        // shown again when the count drops back to three or fewer. Visibility is only changed when
        // it would actually differ.
        if (addPictureLl.getChildCount() > 3) {
            if (addPicture.getVisibility() == View.VISIBLE) {
                addPicture.setVisibility(View.GONE);
            }
        } else {
            if (addPicture.getVisibility() == View.GONE) {
                addPicture.setVisibility(View.VISIBLE);
            }
        }
    }


    /*增加一个弹出框*/
    private void showDialog() {
        // The menu is built once on first use and reused afterwards, so its item listener is also
        // attached only once.
        if (dialog == null) {

            ArrayList<String> data = new ArrayList<>();
            //设置显示内容
            data.add("图库");
            data.add("拍照");
            float width = 0.6f;
            float height = 0.1f;
            //设置显示条目的最大个数
            int maxNum = data.size();
            int theme = R.style.mohu_dialog;
            //            构造器初始化，可自定义宽高，并设置显示的数据，以及显示数据的条数。
            dialog = new MenuOrDialog(this)
                    .buildItemHeight(height)
                    .buildWidth(width)
                    .buildItemMaxNumber(maxNum)
                    .buildList(data)
                    .buildTheme(theme)
                    .buildTitleHeight(0)
                    .buildTitle(null)
                    .build();


            //设置条目点击后的事件回调接口，参数表示条目的位置
            dialog.setMyViewItemOnclickInterface(new MenuOrDialogView.NewViewItemOnclickInterface() {
                @Override
                public void itemOnclick(int num) {
                    //第一项跳转到图库，其余调用相机拍照
                    if (num == 0) {
                        A_Utils.callAndroidGallery(getActivity(), GALLERY);
                    } else {
                        uri = A_Utils.getImageUri();
                        A_Utils.callAndroidCamera(getActivity(), uri, CAMERA);
                    }
                    // The dialog is dismissed after either choice.
                    dialog.dismiss();
                }
            });

        }
        dialog.show();
    }

    /**
     * The checks run in a fixed order: at least one model row, then a non-empty name and
     * department, then every row complete. The first incomplete row aborts the whole upload with a
     * message, and nothing is sent.
     */
    private void uploadGoods() {
        String depar = department.getText().toString().trim();
        String nam = name.getText().toString().trim();
        String des = describe.getText().toString().trim();

        if (model_ll.getChildCount() == 0) {
            Toast.makeText(this, "至少添加一种类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(depar) && !TextUtils.isEmpty(nam)) {
            JSONArray outArray = new JSONArray();
            for (int i = 0; i < model_ll.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                Goods_Model_View view = (Goods_Model_View) model_ll.getChildAt(i);
                // `notNull` is checked row by row while the array is being built, so any rows
                // converted earlier are simply dropped when a later row fails.
                if (view.notNull()) {
                    String model = view.getModel();
                    String price = view.getPrice();
                    String number = view.getNumber();
                    try {
                        object.put("goodsModel", model);
                        // Amount and price are sent as the raw strings typed into the row, unlike
                        // the saved state, which parses them into numbers.
                        object.put("goodsAmount", number);
                        object.put("goodsPrice", price);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    outArray.put(object);
                } else {
                    Toast.makeText(this, "信息请填完整", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String jsonArrayModel = outArray.toString();
            // Name and department are checked above. With an empty description nothing is sent and
            // a message is shown.
            if (!TextUtils.isEmpty(des)) {
                // Pictures are encoded only after every check has passed, so invalid input never
                // pays the decoding and hex cost.
                String bitmapStr = getBitmapStrs();
                HttpPostRequest.add_goods(this, groupId, userId, nam, depar, des, jsonArrayModel, bitmapStr, true, new HttpPostRequestInterface() {
                    @Override
                    public void success(A_Response response) {
                        // A result of "1" counts as success: a toast is shown, the caller receives
                        // `RESULTCODE` with "hasFresh", and the screen closes. Any other result
                        // shows the server's note and leaves the form as it is for another try.
                        if (response.getResult().equals("1")) {
                            Toast.makeText(Ydd_AddGoods.this, "添加成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("hasFresh", true);
                            setResult(RESULTCODE, intent);
                            finish();
                        } else {
                            Toast.makeText(Ydd_AddGoods.this, response.getNote(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(A_Response response, int requestCode) {
                        // Every failure shows the same message, and the request code is not used.
                        Toast.makeText(Ydd_AddGoods.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void start() {

                    }
                });
            } else {
                Toast.makeText(this, "信息请填完整", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "信息请填完整", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * Adds an empty model row. The row's delete callback removes exactly this view from
     * `model_ll`, and `uploadGoods` and `onSaveInstanceState` then no longer see it.
     */
    private void addModelView() {
        final Goods_Model_View view = new Goods_Model_View(this);
        view.setGoodsModelInterface(new Goods_Model_View.GoodsModelInterface() {
            @Override
            public void delete() {
                model_ll.removeView(view);
            }

            @Override
            public void click() {

            }
        });
        model_ll.addView(view);
    }

    private void addModelView(GoodsModel goodsModel) {
        final Goods_Model_View view = new Goods_Model_View(this);
        view.setGoodsModelInterface(new Goods_Model_View.GoodsModelInterface() {
            @Override
            public void delete() {
                model_ll.removeView(view);
            }

            @Override
            public void click() {

            }
        });
        // The row is filled from the saved model before being attached, so restored rows show
        // their earlier text.
        view.setAddGoodsContent(goodsModel);
        model_ll.addView(view);
    }

    @Override
    public void onClick(View v) {
        // The three clickable areas registered in `initControls` lead to adding a model row,
        // choosing a picture source, or uploading the item.
        switch (v.getId()) {
            case R.id.ydd_add_goods_add:
                addModelView();
                break;
            case R.id.add_goods_add_picture:
                showDialog();
                break;
            case R.id.add_goods_shelves:
                uploadGoods();
                break;
        }
    }
}
