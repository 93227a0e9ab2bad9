/*
 * Hosts FragmentGroups in R.id.layout and forwards the caller's "selectMode" extra to it as a
 * fragment argument, using 0 when the caller gave none. The fragments then set the result codes
 * described below.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.os.Bundle;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;

/**
 * 选择联系人：先显示群组列表（FragmentGroups），按 "selectMode" 选组或进入组内选人。
 * 选组的结果码为 1（"groups"），选人的结果码为 2（"users"），由两个 Fragment 设置。
 */
public class ActivityContacts extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        setCanBackable(true);

        // On recreation the fragment manager restores the shown fragments itself.
        if (savedInstanceState == null) {
            FragmentGroups fragment = new FragmentGroups();
            Bundle bundle = new Bundle();
            bundle.putInt("selectMode", getIntent().getIntExtra("selectMode", 0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout, fragment)
                    .commit();
        }
    }
}
