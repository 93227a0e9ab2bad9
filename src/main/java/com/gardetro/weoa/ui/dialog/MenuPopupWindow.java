/*
 * Popup covering the screen that lists OaMenu entries through MenuAdapter and adds a footer row
 * after them. The constructor inflates and wires everything, so show only places the popup centred
 * over the given parent. Tapping an entry passes its OaMenu to OnMenuClickListener. Tapping the
 * footer only dismisses. A touch that reaches the content view itself also dismisses.
 */
package com.gardetro.weoa.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.OaMenu;
import com.gardetro.weoa.ui.adapter.MenuAdapter;

import java.util.List;

public class MenuPopupWindow{

    /**
     * This can be set after construction, because the item listener reads the field only when a
     * click happens.
     */
    private OnMenuClickListener onMenuClickListener;
    public interface OnMenuClickListener{
        void onMenuClick(OaMenu menu);
    }

    private Context context;
    private List<OaMenu> menus;
    private PopupWindow popupWindow;
    private ListView mListView;

    public MenuPopupWindow(Context context, List<OaMenu> menus){
        this.context = context;
        this.menus = menus;
        initialize();
    }

    /**
     * 转换、传递
     */
    public static MenuPopupWindow build(Context context, List<OaMenu> menus){
        MenuPopupWindow menuListPopupWindow = new MenuPopupWindow(context,menus);
        return menuListPopupWindow;
    }

    private void initialize(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_window_menu,null);
        /** 设置弹窗，设置获得焦点 要不然所有操作都无效 */
        popupWindow = new PopupWindow(contentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
        mListView = (ListView) contentView.findViewById(R.id.lsv_menu);
        /** 设置弹出和消失的动画*/
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable cd = new ColorDrawable(context.getResources().getColor(R.color.dialog_background));
        popupWindow.setBackgroundDrawable(cd);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MenuPopupWindow.this.dismiss();
                // Returning false after dismissing lets the touch go on to any other handler.
                return false;
            }
        });

        // The footer is inflated against the list for layout params but not attached. It is added
        // before setAdapter so the list shows it.
        View negativeView = inflater.inflate(R.layout.popup_window_menu_item_negative, mListView, false);
        mListView.addFooterView(negativeView);
        mListView.setAdapter(new MenuAdapter(context, menus));
        // The listener field is already assigned here while the constructor runs, because field
        // initializers execute before the constructor body calls initialize.
        mListView.setOnItemClickListener(onItemClickListener);

    }

    public void show(View parent){
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With a footer, the adapter count includes it, so the last position is the footer.
            // Three menus give a count of 4, and position 3 skips the callback.
            if (position != parent.getAdapter().getCount()-1){
                OaMenu menu = (OaMenu) parent.getAdapter().getItem(position);
                if (onMenuClickListener != null){
                    onMenuClickListener.onMenuClick(menu);
                }
            }
            MenuPopupWindow.this.dismiss();
        }
    };
}
