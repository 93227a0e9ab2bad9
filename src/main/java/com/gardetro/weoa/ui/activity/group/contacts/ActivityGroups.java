/*
 * Lists the enterprise groups the current user belongs to and opens a group's member list on tap.
 * onCreate builds the view, attaches the response listener, then requests the user's groups with a
 * progress dialog up. The callback keeps only non-null groups of type 0, sorts them with
 * GroupComparator and hands that same list to the adapter, so adapter rows and the groups field
 * share one order, which onItemClick relies on.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.response.FindGroupsByUserIdResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.ActivitySearch;
import com.gardetro.weoa.ui.activity.group.GroupListAdapter;
import com.gardetro.weoa.ui.activity.group.comparator.GroupComparator;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群组列表
 */
public class ActivityGroups extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private ListView groupLv;
    private HttpDataOperation operation;
    /**
     * Replaced with a new list on every successful response and indexed by row position in
     * onItemClick.
     */
    private List<Group> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        initView();
        // initOperation runs before doOperation so the listener is already attached when the
        // request is made.
        initOperation();
        doOperation();
    }

    private void doOperation() {
        ContextHelper.startProgressDialog(this);
        operation.findGroupsByUserId(SystemSettings.newInstance().getUserId());
    }

    private void initOperation() {
        operation = new HttpDataOperation(this);
        operation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onFindUserGroupCallBack(FindGroupsByUserIdRequest request, FindGroupsByUserIdResponse response) {
                super.onFindUserGroupCallBack(request, response);
                // The dialog is closed first for every outcome, including null and failed
                // responses.
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroups.this);
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(response.getNote());
                } else {
                    List<Group> tempGroups = response.getUserGroups();
                    groups = new ArrayList<Group>();
                    for (Group group : tempGroups) {
                        // Only type 0 groups survive, so the comparator ends up ordering them
                        // purely by name spelling; for example types [0, null, 1, 0] leave two
                        // groups.
                        if (group != null && group.getType() == 0) {
                            groups.add(group);
                        }
                    }
                    Collections.sort(groups, new GroupComparator());
                    GroupListAdapter adapter = new GroupListAdapter(ActivityGroups.this, groups, false);
                    groupLv.setAdapter(adapter);
                }
            }
        });
    }

    private void initView() {

        setActionBarTitle(getString(R.string.mail_list));
        setCanBackable(true);
        groupLv = (ListView) findViewById(R.id.groups_lv);
        groupLv.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Menu.NONE is id 0; an item with that id opens ActivitySearch.
            case Menu.NONE:
                Intent intent = new Intent(this, ActivitySearch.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // After handling, the call still goes to the superclass, whatever the id.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityUsersInGroup.class);
        Bundle bundle = new Bundle();
        // Stored under the "group" key that ActivityUsersInGroup reads with getSerializableExtra;
        // no selectMode extra is added, so that screen opens with its default of false.
        bundle.putSerializable("group", groups.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
