/*
 * Bottom popup for picking a gender. It reads the current user's gender from ContactDao, shows the
 * check mark on the male row when the value is "0" and on the female row otherwise, and passes
 * clicks on both rows to the caller's listener. The cancel row and any tap above the content area
 * dismiss it. The check-mark images are static, so outside code reaches those of the most recently
 * built popup.
 */
package com.gardetro.weoa.ui.activity.self.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.utils.SystemSettings;

public class SelectGenderPopuWindow extends PopupWindow {

    private RelativeLayout btn_cancel;
    private RelativeLayout male_layout, female_layout;
    /**
     * Static fields: each new popup overwrites them with its own views.
     */
    public static ImageView femaleImage, maleImage;

    private View mMenuView;

    private long uid;
    private User user;
    private String mGender;

    @SuppressLint("InlinedApi")
    public SelectGenderPopuWindow(Activity context, View.OnClickListener itemsOnClick) {

        super(context);
        // Long.valueOf throws NumberFormatException if the stored user id is not numeric.
        uid = Long.valueOf(SystemSettings.newInstance().getUserId());
        // Must run before the check marks are set, because mGender decides which one shows. The
        // current user must exist in ContactDao.
        initData();
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.select_gender_popupwindow, null);

        male_layout=(RelativeLayout)mMenuView.findViewById(R.id.male_layout);
        female_layout=(RelativeLayout)mMenuView.findViewById(R.id.female_layout);
        femaleImage=(ImageView)mMenuView.findViewById(R.id.female_bar);
        maleImage=(ImageView)mMenuView.findViewById(R.id.male_bar);
        // Putting the constant first means a null gender goes to the female branch instead of
        // throwing.
        if("0".equals(mGender))
        {
            maleImage.setVisibility(View.VISIBLE);
            femaleImage.setVisibility(View.GONE);
        }else
        {
            maleImage.setVisibility(View.GONE);
            femaleImage.setVisibility(View.VISIBLE);
        }
        btn_cancel = (RelativeLayout)mMenuView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        female_layout.setOnClickListener(itemsOnClick);
        male_layout.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup must be focusable to take input focus away from the activity beneath it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // A translucent black backdrop fills the window behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // 点击弹窗内容以外的区域时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout is measured inside mMenuView, so a touch with a smaller y
                // lies in the empty area above the panel. For example, with the panel top at 800
                // px, lifting a finger at y 300 dismisses the popup, while lifting at y 900 does
                // not. Every touch is consumed because the method returns true.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int)event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    private void initData() {
        user = ContactDao.findUserById(uid);
        mGender =user.getGender();
    }


}
