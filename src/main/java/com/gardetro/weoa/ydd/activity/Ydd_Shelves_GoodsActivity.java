/*
 * Screen for editing an existing goods entry that arrives as the "goods" parcelable extra. It
 * shows the name, department, description, the first model's model, price and number, and a
 * picture grid, and lets the user change each of them. Name, description and department open
 * Ydd_Update_GoodsActivity, and price and number open Ydd_Update_GoodsModel. Their results come
 * back through onActivityResult, which updates both the labels and the shared goods object.
 * Pictures are uploaded or deleted on the server at once, and bitmapList changes only after the
 * server answers "1". Each change sets hasFresh, which finish always hands back to the caller.
 */
package com.gardetro.weoa.ydd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.gardetro.weoa.ydd.customview.MenuOrDialog;
import com.gardetro.weoa.ydd.customview.MenuOrDialogView;
import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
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
 * 修改商品
 */
public class Ydd_Shelves_GoodsActivity extends Ydd_BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private TextView shelvesGoods, name , department, model, price, number, describe;
    private GridView gridview;
    private GridAdapter_Show adapter;
    private LinearLayout order, goodsName_ll, goodsDepartment_ll, goodsPrice_ll, goodsNumber_ll, goodsDescribe_ll;
    /**
     * Shared state read by every click handler and server callback. Its goods id is sent with each
     * edit, upload and delist request.
     */
    private Goods goods;
    private MenuOrDialog dialog;
    /**
     * Set by any successful edit, upload, delete or delist, and never cleared. finish returns it
     * so the caller can tell whether anything changed.
     */
    private boolean hasFresh = false;
    /**
     * Pictures shown in the grid, followed by one add tile with id "-2" that is always kept as the
     * last element. Position checks compare against size() - 1, so the tile must stay last.
     */
    private ArrayList<GoodsPicture> bitmapList;
    /**
     * GALLERY and CAMERA are matched as request codes in onActivityResult. They are separate from
     * the request code 1 used when starting the editors.
     */
    private final int GALLERY = 12, CAMERA = 11;
    private String imgPath;
    /**
     * Result code that finish always sets, whether or not anything changed; it is not RESULT_OK.
     */
    public final static int RESULTCODE = 12;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initControl looks up the views. initGoods comes last
        // because it writes into those views.
        setContentView(R.layout.ydd_c_goods_place_order1);
        initSupserControls();
        initControl();
        initGoods();
    }

    private void initSupserControls()
    {
        this.setTitle("修改商品");
        this.hasBack(true);
    }

    private void initControl()
    {
        shelvesGoods = (TextView) this.findViewById(R.id.c_goods_place_order_shelves_goods);
        //一堆控件
        name    = (TextView)this.findViewById(R.id.c_goods_place_order_name);
        department = (TextView)this.findViewById(R.id.c_goods_place_order_department);
        model = (TextView)this.findViewById(R.id.c_goods_place_order_model);
        price   = (TextView)this.findViewById(R.id.c_goods_place_order_price);
        number = (TextView)this.findViewById(R.id.c_goods_place_order_number);
        describe        = (TextView)this.findViewById(R.id.c_goods_place_order_describe);
        gridview = (GridView)this.findViewById(R.id.c_goods_place_order_gridview);
        order = (LinearLayout)this.findViewById(R.id.c_goods_place_order_order);
        //点击监听
        goodsName_ll            = (LinearLayout) this.findViewById(R.id.ydd_c_goods_place_order1_goodsName_ll);
        goodsDepartment_ll    = (LinearLayout) this.findViewById(R.id.ydd_c_goods_place_order1_goodsDepartment_ll);

        goodsPrice_ll = (LinearLayout) this.findViewById(R.id.ydd_c_goods_place_order1_goodsPrice_ll);
        goodsNumber_ll    = (LinearLayout) this.findViewById(R.id.ydd_c_goods_place_order1_goodsNumber_ll);
        goodsDescribe_ll    = (LinearLayout) this.findViewById(R.id.ydd_c_goods_place_order1_goodsDescribe_ll);
        //点击监听
        goodsName_ll.setOnClickListener(this);
        goodsDepartment_ll.setOnClickListener(this);

        goodsPrice_ll.setOnClickListener(this);
        goodsNumber_ll.setOnClickListener(this);
        goodsDescribe_ll.setOnClickListener(this);
        // On this screen the layout's order area is hidden and the delist button is shown instead.
        order.setVisibility(View.GONE);
        shelvesGoods.setVisibility(View.VISIBLE);
        shelvesGoods.setOnClickListener(this);
        gridview.setOnItemLongClickListener(this);
        gridview.setOnItemClickListener(this);
    }

    private void initGoods()
    {
        // Only a non-null goods fills the screen. When it is absent, no adapter is set and
        // bitmapList stays null.
        goods = getIntent().getParcelableExtra("goods");
        if (goods != null)
        { String goodsName =goods.getGoodsName();
            String goodsDepartment =goods.getGoodsDepartment();
            String goodsDescribe =goods.getGoodsDescribe();
            setText(name, goodsName);
            setText(department, goodsDepartment);

            setText(describe, goodsDescribe);
            // Only the first model is shown and edited here, so the model list must hold at least
            // one entry.
            GoodsModel goodsModel = goods.getGoodsModelList().get(0);
            setText(model, goodsModel.getModel());
            price.setText("￥"+goodsModel.getPrice());
            number.setText(""+goodsModel.getNumber());
            // When the goods already carries a picture list, the add tile is appended to that same
            // list object, not to a copy.
            bitmapList =goods.getGoodsPictureUrlList();
            if (bitmapList == null)
            {
                bitmapList = new ArrayList<GoodsPicture>();
            }
            GoodsPicture goodsPicture = new GoodsPicture();
            goodsPicture.setGoodsPictureUrlId("-2");
            goodsPicture.setGoodsPictureUrl("111");
            // The add tile goes last. Example: two pictures give [p1, p2, tile], so position 2 is
            // the tile.
            bitmapList.add(goodsPicture);
            adapter = new GridAdapter_Show(bitmapList, this);
            // The adapter is told that its last item is not a normal picture, and face is the
            // callback it fires for that item.
            adapter.setHasLastNoneClick(true, face);
            gridview.setAdapter(adapter);
        }
    }

    /**
     * Empty or null text leaves whatever the layout already shows in the view.
     */
    private void setText(TextView textview, String text)
    {
        if (! TextUtils.isEmpty(text))
        {
            textview.setText(text);
        }
    }
    @Override
    public void onClick(View v)
    {
        // The state numbers 1, 2 and 3 sent here are the same ones onActivityResult switches on to
        // choose the field to update.
        switch (v.getId())
        {
            case R.id.ydd_c_goods_place_order1_goodsName_ll:
                //拿到名称并传过去
                startUpdateGoodsActivity(goods.getGoodsName(), 1);
                break;
            case R.id.ydd_c_goods_place_order1_goodsDepartment_ll:
                //拿到部门并传过去
                startUpdateGoodsActivity(goods.getGoodsDepartment(), 3);
                break;
            case R.id.ydd_c_goods_place_order1_goodsDescribe_ll:
                //拿到描述并传过去
                startUpdateGoodsActivity(goods.getGoodsDescribe(), 2);
                break;
            case R.id.ydd_c_goods_place_order1_goodsPrice_ll:
            case R.id.ydd_c_goods_place_order1_goodsNumber_ll:
                // Price and number belong to the goods model, which its own editor uploads.
                Intent modelIntent = new Intent(this, Ydd_Update_GoodsModel.class);
                modelIntent.putExtra("goodsId", goods.getGoodsId());
                modelIntent.putExtra("goodsModel", goods.getGoodsModelList().get(0));
                // Started with request code 1. The reply is recognised by
                // Ydd_Update_GoodsModel.RESULTCODE, not by the request code.
                super.startActivityForResult(modelIntent, 1);
                break;
            case R.id.c_goods_place_order_shelves_goods:
                shelvesGoods();
                break;
            default:
                break;
        }
    }

    /**
     * The state number tells the editor which field it is changing and comes back unchanged in the
     * result. goodsId lets the editor address the right goods.
     */
    private void startUpdateGoodsActivity(String content, int state)
    {
        Intent intent = new Intent(this, Ydd_Update_GoodsActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("state", state);
        intent.putExtra("goodsId", goods.getGoodsId());
        super.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor results are picked out by their result codes. The picker results for camera
        // and gallery are handled further down by request code, once RESULT_OK is confirmed.
        if (resultCode == Ydd_Update_GoodsActivity.RESULTCODE)
        {
            //进行了刷新
            int state = data.getIntExtra("state", -1);
            String content = data.getStringExtra("content");
            // An empty reply changes nothing and also skips every later block of this method.
            if (TextUtils.isEmpty(content)){return;}
            if (! hasFresh)
            {
                hasFresh = true;
            }
            // Cases 1 to 3 update both the label and goods, so a later edit starts from the new
            // value. Cases 4 and 5 touch only the labels.
            switch (state)
            {
                case 1:
                    name.setText(content);
                    goods.setGoodsName(content);
                    break;
                case 2:
                    describe.setText(content);
                    goods.setGoodsDescribe(content);
                    break;
                case 3:
                    department.setText(content);
                    goods.setGoodsDepartment(content);
                    break;
                case 4:
                    price.setText("￥"+content);
                    break;
                case 5:
                    number.setText(content);
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Ydd_Update_GoodsModel.RESULTCODE)
        {
            hasFresh = true;
            GoodsModel goodsModel = data.getParcelableExtra("goodsModel");
            // Replacing element 0 keeps goods in step, so the next price or number edit starts
            // from the returned model.
            goods.getGoodsModelList().set(0, goodsModel);
            setText(model, goodsModel.getModel());
            price.setText("￥"+goodsModel.getPrice());
            number.setText(""+goodsModel.getNumber());
        }
        // Only camera or gallery results that the user confirmed go on to the upload.
        if (resultCode !=RESULT_OK )
        {
            return;}
        switch (requestCode)
        {
            case CAMERA:
                // imgPath is the field set just before the camera was launched, so it names the
                // file the photo was written to.
                if (imgPath != null)
                {
                    addImageView(imgPath);
                }
                break;
            case GALLERY:
                Uri uri = data.getData();
                if (uri != null)
                {
                    // The gallery gives a content URI string, while the camera gives a file path.
                    // addImageView accepts either.
                    addImageView(uri.toString());//URI
                }
                break;
            default:
                break;
        }
    }
    private void shelvesGoods()
    {
        // Delists the goods using the group, user and identity values from the base activity.
        HttpPostRequest.del_goods(this, groupId, userId,identity, goods.getGoodsId(), true, new HttpPostRequestInterface()
        {
            @Override
            public void success(A_Response response)
            {
                if (response.getResult().equals("1"))
                {
                    Toast.makeText(Ydd_Shelves_GoodsActivity.this.getActivity(), "下架成功", Toast.LENGTH_SHORT).show();
                    hasFresh = true;
                    // Finishing here goes through the overridden finish, so the caller receives
                    // hasFresh as true.
                    finish();
                }
                else
                {
                    Toast.makeText(Ydd_Shelves_GoodsActivity.this.getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(A_Response response, int errorCode)
            {
                Toast.makeText(Ydd_Shelves_GoodsActivity.this.getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start()
            {

            }
        });
    }
    /**
     * 弹出对话框
     */
    private void showDialog()
    {
        // The dialog is built once and kept in the field. Later calls only show it again.
        if (dialog == null)
        {
            ArrayList<String> contentList = new ArrayList<String>();
            contentList.add("图库");
            contentList.add("拍照");

            int theme = R.style.mohu_dialog;
            float width = 0.6F;
            float itemHeight = 0.1F;
            int itemMaxNumber = contentList.size();
            dialog = new MenuOrDialog(this).buildItemHeight(itemHeight).buildWidth(width).buildItemMaxNumber(itemMaxNumber).buildList(contentList).buildTheme(theme).buildTitleHeight(0).buildTitle(null).build();
            dialog.setMyViewItemOnclickInterface(new MenuOrDialogView.NewViewItemOnclickInterface()
            {
                @Override
                public void itemOnclick(int position)
                {
                    // Item 0 is "图库" (gallery) and any other item is "拍照" (camera), in the order
                    // the labels were added to contentList.
                    if (position == 0)
                    {
                        A_Utils.callAndroidGallery(Ydd_Shelves_GoodsActivity.this, GALLERY);
                    }
                    else
                    {
                        // A new photo path is generated for every camera launch.
                        imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + A_Utils.getPhotoFileName();
                        A_Utils.callAndroidCamera(Ydd_Shelves_GoodsActivity.this, imgPath, CAMERA);
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
    @Override
    public void finish()
    {
        // Every exit path runs through here, including back and a successful delist, so the caller
        // always gets the hasFresh flag.
        Intent intent = new Intent();
        intent.putExtra("hasFresh", hasFresh);
        setResult(RESULTCODE, intent);
        super.finish();
    }
    /**
     * 动态添加图片
     */
    @SuppressWarnings("deprecation") private void addImageView(String imgUrl)
    {
        JSONArray array = new JSONArray();
        // Loads the image, scales it against half the screen size and turns it into a string with
        // byte2hex. Example: a 1080x1920 screen passes 540 and 960 to resizeBitmap.
        Bitmap bitmap = A_Utils.getBitmapFromUriOrPath(this, imgUrl);
        byte[] bitmapByte = A_Utils.getBitmapByte(A_Utils.resizeBitmap(bitmap, Constants.screenWidth / 2, Constants.screenHeight / 2));
        String bitmapStr = A_Utils.byte2hex(bitmapByte);
        // The server gets a JSON array holding this single encoded picture.
        array.put(bitmapStr);
        HttpPostRequest.addGoodsPicture(this, userId, goods.getGoodsId(), array.toString(), true, new HttpPostRequestInterface()
        {
            @Override
            public void success(A_Response response)
            {
                if (response.getResult().equals("1"))
                {
                    Toast.makeText(Ydd_Shelves_GoodsActivity.this.getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                    hasFresh = true;
                    GoodsPicture goodsPicture = new GoodsPicture();
                    goodsPicture.setGoodsPictureUrl(imgUrl);
                    // The server answers with the new picture's id, which a delete sends back. "-1"
                    // (apart from the add tile's "-2") stays only when the answer holds none.
                    goodsPicture.setGoodsPictureUrlId("-1");
                    // If parsing fails, the stack trace is printed and the picture is still added
                    // with id "-1".
                    try {
                        goodsPicture.setGoodsPictureUrlId(new JSONObject(response.getData()).getString("goodsPictureUrlId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Inserting at size() - 1 keeps the add tile last. Example: [p1, p2, tile]
                    // becomes [p1, p2, new, tile].
                    bitmapList.add(bitmapList.size() - 1, goodsPicture);
                    adapter.setList(bitmapList);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(Ydd_Shelves_GoodsActivity.this.getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(A_Response response, int errorCode)
            {
                Toast.makeText(Ydd_Shelves_GoodsActivity.this.getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start()
            {

            }
        });
    }

    /**
     * 删除图片
     */
    private void deleteImage(final int position)
    {
        // The id comes from the list entry at the long-pressed position. For pictures added in
        // this session, that is the id parsed from the upload reply.
        String pictureUrlId = bitmapList.get(position).getGoodsPictureUrlId();
        HttpPostRequest.deleteGoodsPicture(this, pictureUrlId, true, new HttpPostRequestInterface()
        {
            @Override
            public void success(A_Response response)
            {
                if (response.getResult().equals("1"))
                {
                    Toast.makeText(getActivity(), "删除图片成功", Toast.LENGTH_SHORT).show();
                    hasFresh = true;
                    // The entry is removed by the position captured at long-press time, and only
                    // after the server confirms the delete.
                    bitmapList.remove(position);
                    adapter.setList(bitmapList);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(getActivity(), response.getNote(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(A_Response response, int errorCode)
            {
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start()
            {

            }
        });
    }

    /**
     * Drops an entry from the list and refreshes the grid without any server call.
     */
    private void removeImageView(int position)
    {
        bitmapList.remove(position);
        adapter.setList(bitmapList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter calls this when the add tile itself is clicked, which opens the same picker as
     * onItemClick on the last position.
     */
    private GridAdapter_Show.LastFace face = new GridAdapter_Show.LastFace()
    {
        @Override
        public void click()
        {
            showDialog();
        }
    };
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id)
    {
        // Long-pressing the add tile is consumed without any action. Every other position asks the
        // server to delete that picture.
        if (position == bitmapList.size() - 1)
        {
            return true;
        }
        deleteImage(position);
        return true;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == bitmapList.size() - 1)
        {
            showDialog();
        }
        else
        {
            // The list passed here still includes the add tile at its end.
            A_BigImageView_Activity.showImageViever(this, bitmapList, position, false, -1);
        }
    }
}
