/*
 * Shows a quantity entry box with a live total price and confirm and cancel buttons, built by
 * inflating a layout resource and adding it as the only child of this LinearLayout. Callers set
 * the unit price through setUnitPriceAndNum, and then each edit of the number field recomputes the
 * total as unit price times the typed amount. Pressing confirm parses the typed amount and hands
 * it to the registered Order_View_CallBack. Pressing cancel just notifies that callback, and with
 * no callback registered both clicks do nothing.
 */
package com.gardetro.weoa.ydd.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;

import java.math.BigDecimal;

/**
 * 自定义确定数量的易点点视图
 */
public class Order_View extends LinearLayout implements View.OnClickListener{

    private View v;
    private TextView sure,cancle,total_price;
    private EditText number;
    private int num;
    /**
     * Defaults to 0.0, so a total computed before setUnitPriceAndNum shows ￥0.0 for any typed
     * amount.
     */
    private double unitPrice;
    private Order_View_CallBack callBack;

    private Context context;

    public Order_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Order_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Order_View(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        this.context = context;
        setBackgroundResource(R.drawable.ydd_show_text_bacground);
        // Inflated without a parent, so layout attributes on the layout's root are not applied;
        // addView below gives it this LinearLayout's default params instead.
        v = LayoutInflater.from(context).inflate(R.layout.ydd_order_view, null);

        number = (EditText) v.findViewById(R.id.order_view_number);
        sure = (TextView) v.findViewById(R.id.order_view_sure);
        cancle = (TextView) v.findViewById(R.id.order_view_cancle);
        total_price = (TextView) v.findViewById(R.id.order_view_total_price);

        sure.setOnClickListener(this);
        cancle.setOnClickListener(this);

        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String n = number.getText().toString();
                if (!TextUtils.isEmpty(n)) {
                    try {
                        int amount = Integer.parseInt(n);
                        // BigDecimal.valueOf uses the double's shortest decimal text, so 12.5
                        // times 3 gives 37.5 and is shown as ￥37.5 without binary rounding digits.
                        BigDecimal toatal = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(amount));
                        total_price.setText("￥" + toatal.toPlainString());
                    }catch (Exception e){
                        return;
                    }
                }else {
                    total_price.setText("￥0.0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addView(v);
    }

    public void setUnitPriceAndNum(double unitPrice,int num) {
        this.unitPrice = unitPrice;
        // Negative counts are clamped to zero; the unit price is stored as given and is read by
        // the text watcher on the next edit.
        if (num < 0) {
            this.num = 0;
        }else {
            this.num = num;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_view_sure) {
            String n = number.getText().toString();
            // Only the empty string and the exact text 0 are turned away here; text such as 00
            // still parses to 0 below and is passed on.
            if (!TextUtils.isEmpty(n) && !n.equals("0")) {
                if (callBack != null) {
                    int num;
                    try {
                        num = Integer.parseInt(n);
                    } catch (NumberFormatException e) {
                        // Unparsable text sends nothing, so the callback only ever receives a
                        // successfully parsed int.
                        return;
                    }
                    callBack.sure(num);
                }
            }
        }else if (v.getId() == R.id.order_view_cancle) {
            if (callBack != null) {
                callBack.cancle();
            }
        }
    }

    public void setOrder_View_CallBack(Order_View_CallBack callBack) {
        this.callBack = callBack;
    }

    public interface Order_View_CallBack {
        public void sure(int n);
        public void cancle();
    }
}
