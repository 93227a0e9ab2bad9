/*
 * Dialog fragment that shows a list of strings as a titleless menu 300 units wide and reports the
 * tapped row to a listener. build stores the strings in the argument bundle under "Menus".
 * onCreateView reads them back into a simple ListView adapter. A tap dismisses the dialog, then
 * forwards parent, view, position and id unchanged. mark holds any object the caller attaches and
 * hands it back through getMark.
 */
package com.gardetro.weoa.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuDialogFragment extends DialogFragment {

    private List<String> menus;
    private ArrayAdapter<String> longClickMenuListAdapter;
    private ListView menusListView;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Object mark;

    public Object getMark() {
        return mark;
    }

    /**
     * The listener is a plain field, not an argument, so a fragment the system recreates has none
     * until it is set again.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setMark(Object mark) {
        this.mark = mark;
    }

    /**
     * The public no-argument constructor lets the framework re-create the fragment from its
     * arguments.
     */
    public MenuDialogFragment(){
        super();
    }

    /**
     * 参数转换、传递
     */
    public static MenuDialogFragment build(List<String> menus){
        MenuDialogFragment menuDialogFragment = new MenuDialogFragment();
        // A null list leaves the fragment with no arguments at all.
        if (menus != null) {
            ArrayList<String> arrayMenus = new ArrayList<String>();
            // An ArrayList goes into the bundle as the same instance. Any other List is copied
            // item by item, because the bundle stores only ArrayList<String>.
            if (menus instanceof ArrayList)
                arrayMenus = (ArrayList<String>) menus;
            else {
                for (String menu : menus) {
                    arrayMenus.add(menu);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("Menus", arrayMenus);
            menuDialogFragment.setArguments(bundle);
        }
        return menuDialogFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** 去掉Dialog的标题 */
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** 设置外体透明 */
        getDialog().getWindow().getDecorView().setBackgroundResource(R.color.transparent);
        // The width is DensityUtil.dip2px applied to 300.0f, and the height wraps the list.
        getDialog().getWindow().setLayout(DensityUtil.dip2px(getActivity(), 300.0f),
                WindowManager.LayoutParams.WRAP_CONTENT);
        View v = inflater.inflate(R.layout.dialog_fragment_message_menu, container);
        menusListView = (ListView) v.findViewById(R.id.lsv_message_menu);
        // getArguments() is used directly, so the fragment must come from build with a non-null
        // list.
        menus = (ArrayList<String>) getArguments().get("Menus");
        longClickMenuListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, menus);
        menusListView.setAdapter(longClickMenuListAdapter);
        menusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes first, so the menu closes on any tap even when no listener is
                // set.
                MenuDialogFragment.this.dismiss();
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        return v;
    }
}
