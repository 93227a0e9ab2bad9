/*
 * Offers five application kinds. A tap opens ActivityContacts to pick a group, with the row
 * position travelling as the request code. The returned group and the matching event type then go
 * to SendEventActivity, and this screen closes. Entry i of APPLY_TYPES and of APPLY_NAMES both
 * describe row i.
 */
package com.gardetro.weoa.ui.activity.group.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请：列出各类申请，点击后选择群组，再打开发往该群组的发送页面。
 */
public class ApplyActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    /**
     * The apply event types SendEventActivity handles, in list order, with their names below.
     */
    private static final int[] APPLY_TYPES = {
            BaseEvent.TYPE_VACATE_APPLY,
            BaseEvent.TYPE_BUSINESS_APPLY,
            BaseEvent.TYPE_PRODUCT_RESEARCH_APPLY,
            BaseEvent.TYPE_OVERTIME,
            BaseEvent.TYPE_REIMBURSE
    };
    /**
     * Keep the same length and order as APPLY_TYPES, because onActivityResult indexes APPLY_TYPES
     * with the row number.
     */
    private static final int[] APPLY_NAMES = {
            R.string.msg_vacate,
            R.string.msg_business,
            R.string.msg_product,
            R.string.msg_overtime,
            R.string.msg_reimburse
    };

    private ListView applyLv;

    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        setActionBarTitle("申请");
        setCanBackable(true);

        List<String> names = new ArrayList<String>();
        for (int name : APPLY_NAMES) {
            names.add(getString(name));
        }
        applyLv = (ListView) findViewById(R.id.apply_lv);
        applyLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        applyLv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The group's approvers get the application: pick the group first (the request code is the row).
        Intent intent = new Intent(this, ActivityContacts.class);
        // Passed unchanged by ActivityContacts to FragmentGroups.
        intent.putExtra("selectMode", 11);
        startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode, and the first group of the
        // returned "groups" list is used. Example: tapping row 3 returns requestCode 3, so
        // TYPE_OVERTIME is sent.
        if (data != null) {
            Group group = ((ArrayList<Group>) data.getSerializableExtra("groups")).get(0);
            // Origin type 1 is the group kind, the same value MessageChatActivity treats as a
            // group conversation.
            SendEventActivity.start(this, (short) 1, group.getId(), APPLY_TYPES[requestCode]);
            finish();
        }
    }
}
