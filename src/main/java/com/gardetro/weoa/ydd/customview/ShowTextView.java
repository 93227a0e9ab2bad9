/*
 * Builds a vertical LinearLayout on a background drawable, holding a hidden one-pixel-high
 * TextView above a visible message TextView with 14sp dark gray text and 30dp padding; setTv
 * replaces the message text.
 */
package com.gardetro.weoa.ydd.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.DensityUtils;

public class ShowTextView extends LinearLayout{

    private TextView tv;

    private Context context;

    public ShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.ydd_show_text_bacground);
        TextView tt = new TextView(context);
        tt.setText("dfagdsgdsggggdassssssssssssssssssssssssssssssssssssssssssssssssssssss");
        // An INVISIBLE view is still measured, so this long text widens the layout toward the
        // available width, while its one-pixel height keeps it from adding visible space.
        tt.setVisibility(INVISIBLE);
        tt.setHeight(1);

        tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);

        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(D(30), D(30), D(30), D(30));
        addView(tt);
        addView(tv);
    }

    /**
     * Converts a dp value to pixels through DensityUtils for this view's context, so D(30) scales
     * the padding with screen density.
     */
    private int D(float f){
        return DensityUtils.dip2px(context, f);
    }

    public void setTv(String tv) {
        // Null or empty text is ignored, leaving the previous message shown.
        if (!TextUtils.isEmpty(tv)) {
            this.tv.setText(tv);
        }
    }
}
