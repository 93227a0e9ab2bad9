/*
 * Shows either goods or orders in one row layout, with state, fixed at construction, choosing
 * which. The first constructor supplies a goods list for GOODS_SHOW and the second an orders list
 * for ORDER_SHOW. getCount, getItem and getView all read the list that state selects, so that list
 * must be set. getView inflates or reuses a row, hides the sections that don't apply, gathers
 * name, price, number, description, buyer and status from the item, then writes them and loads the
 * first picture or a default image.
 */
package com.gardetro.weoa.ydd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.Constants;
import com.gardetro.weoa.ydd.DensityUtils;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.httprequest.B_BitmapUtil;

import java.util.ArrayList;

public class C_Goods_Show_Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<Goods> goodsList;
    private ArrayList<Orders> ordersList;
    public static final int GOODS_SHOW = 17;
    public static final int ORDER_SHOW = 18;
    /**
     * Compared only against GOODS_SHOW for the count and items, so any other value, not just
     * ORDER_SHOW, makes them come from ordersList.
     */
    private int state;

    public C_Goods_Show_Adapter(Context context, ArrayList<Goods> goodsList, int state) {
        this.context = context;
        this.state = state;
        this.goodsList = goodsList;
    }

    /**
     * Stores the list in ordersList; pass ORDER_SHOW as state so getCount and getView read it.
     */
    public C_Goods_Show_Adapter(Context context, ArrayList<Orders> ordersList, int state, boolean type) {
        this.context = context;
        this.state = state;
        this.ordersList = ordersList;
    }

    /**
     * Replaces the list reference only; the view refreshes only after notifyDataSetChanged.
     */
    public void setGoodsArraList(ArrayList<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setOrdersArraList(ArrayList<Orders> ordersList) {
        this.ordersList = ordersList;
    }

    @Override
    public int getCount() {
        return state == GOODS_SHOW ? goodsList.size() : ordersList.size();
    }

    @Override
    public Object getItem(int position) {
        return state == GOODS_SHOW ? goodsList.get(position) : ordersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertViews, ViewGroup parent) {
        View convertView = convertViews;
        C_Goods_Show_Adapter_Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ydd_c_goods_show1, null);
            holder = new C_Goods_Show_Adapter_Holder();
            holder.imageview = (ImageView) convertView.findViewById(R.id.c_goods_show_imageview);
            // The image is a square one third of the screen width less dip2px(context, 30). With a
            // 1080-pixel width and dip2px returning 90, each side is 360 - 90 = 270 pixels. Sizing
            // happens only at inflation, and recycled rows keep it.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Constants.screenWidth / 3 - DensityUtils.dip2px(context, 30), Constants.screenWidth / 3 - DensityUtils.dip2px(context, 30));
            holder.imageview.setLayoutParams(p);//设置布局的长宽
            holder.name = (TextView) convertView.findViewById(R.id.c_goods_show_name);
            holder.describe = (TextView) convertView.findViewById(R.id.c_goods_show_describe);
            holder.price = (TextView) convertView.findViewById(R.id.c_goods_show_price);
            holder.number = (TextView) convertView.findViewById(R.id.c_goods_show_number);
            holder.buyer = (TextView) convertView.findViewById(R.id.c_goods_show_buyer);
            holder.number_ll = (LinearLayout) convertView.findViewById(R.id.c_goods_show_number_ll);
            holder.buyer_ll = (LinearLayout) convertView.findViewById(R.id.c_goods_show_buyer_ll);
            holder.finish = (TextView) convertView.findViewById(R.id.c_goods_show_finish);
            convertView.setTag(holder);
        } else {
            holder = (C_Goods_Show_Adapter_Holder) convertView.getTag();
        }
        // Visibility is set on every bind. Because state is set only in the constructors, recycled
        // rows come back with the same sections hidden.
        if (state == GOODS_SHOW) {
            holder.number_ll.setVisibility(View.GONE);
            holder.buyer_ll.setVisibility(View.GONE);
        } else if (state == ORDER_SHOW) {
            holder.describe.setVisibility(View.GONE);
        }
        // These defaults give a blank name, description and buyer, price 0, number 0 and status -1
        // for whatever the current mode does not fill.
        ArrayList<GoodsPicture> goodsPictureList = null;
        String name = "";
        double price = 0;
        int number = 0;
        String describe = "";
        String buyer = "";
        int finish = -1;
        if (state == GOODS_SHOW) {
            Goods goods = goodsList.get(position);
            goodsPictureList = goods.getGoodsPictureUrlList();
            name = goods.getGoodsName();
            // Goods rows show the price and stock of the first model, so each goods item needs a
            // non-empty model list or get(0) throws.
            price = goods.getGoodsModelList().get(0).getPrice();
            number = goods.getGoodsModelList().get(0).getNumber();
            describe = goods.getGoodsDescribe();
        }
        if (state == ORDER_SHOW) {
            Orders orders = ordersList.get(position);
            goodsPictureList = orders.getGoodsPictureUrlList();
            name = orders.getGoodsName();
            price = orders.getOrderPrice();
            number = orders.getOrderAmount();
            // The buyer is the real name when present, and the user name otherwise.
            if (TextUtils.isEmpty(orders.getUserRealName())) {
                buyer = orders.getUserName();
            } else {
                buyer = orders.getUserRealName();
            }
            finish = orders.getStatus();
        }
        if (!TextUtils.isEmpty(name)) {
            holder.name.setText(name);
        } else {
            holder.name.setText("");
        }
        // The double is joined to the text directly, so 12.5 shows as "￥12.5" and 12 as "￥12.0".
        holder.price.setText("￥" + price);
        if (!TextUtils.isEmpty(describe)) {
            holder.describe.setText("" + describe);
        } else {
            holder.describe.setText("");
        }
        if (!TextUtils.isEmpty(buyer)) {
            holder.buyer.setText("" + buyer);
        } else {
            holder.buyer.setText("");
        }
        // Only status 3 (green) and 4 (#3ba4fc) get a label. Any other status, including the -1
        // default on goods rows, clears the text, which removes a label left on a recycled row.
        if (finish == 3) {
            holder.finish.setText("审核通过");
            holder.finish.setTextColor(Color.GREEN);
        } else if (finish == 4) {
            holder.finish.setText("审核驳回");
            holder.finish.setTextColor(Color.parseColor("#3ba4fc"));
        } else {
            holder.finish.setText("");
        }
        holder.number.setText("" + number);
        // Only the first picture is shown; a null or empty list falls back to the drawable
        // ydd_cnit_2.
        if (goodsPictureList != null && goodsPictureList.size() != 0) {
            B_BitmapUtil.setBitmap2(context, holder.imageview, goodsPictureList.get(0).getGoodsPictureUrl());
        } else {
            holder.imageview.setImageResource(R.drawable.ydd_cnit_2);
        }
        return convertView;
    }

    class C_Goods_Show_Adapter_Holder {
        private ImageView imageview;
        private TextView name;
        private TextView describe;
        private TextView price;
        private TextView number;
        private LinearLayout number_ll, buyer_ll;
        private TextView buyer;
        private TextView finish;
    }

}
