/*
 * Shows the signed-in user's groups in a list and fetches them again each time the screen resumes.
 * onCreate sets up the views and a single HttpDataOperation whose listener receives the lookup
 * result. onResume opens a progress dialog and requests groups for the user id held in
 * SystemSettings. The callback closes the dialog, keeps only non-null groups of type 0, sorts them
 * with GroupComparator and gives them to a GroupListAdapter, or shows the empty view when none are
 * left. Tapping a row opens group management for that row's group, and the two buttons and the
 * menu open search or organization creation.
 */
package com.gardetro.weoa.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.response.FindGroupsByUserIdResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.comparator.GroupComparator;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 所有群组类表
 */
public class GroupActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private final static String TAG = GroupActivity.class.getSimpleName();

    /**
     * Holds the filtered, sorted list given to the adapter; onItemClick indexes it by row
     * position, which works because the adapter keeps this same list instance.
     */
    private List<Group> groups;
    private ListView groupLv;
    private View emptyView;
    private GroupListAdapter adapter;
    private HttpDataOperation operation;

    //============================================> Static Start

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupActivity.class);
        context.startActivity(intent);
    }

    //============================================> Static End

    //============================================> Override Start

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        initViews();
        // initOperation must run before getData uses operation; onCreate always precedes onResume,
        // so the field is set by the first fetch.
        initOperation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means changes made on screens opened from here show up when the
        // user comes back.
        getData();
    }

    //============================================> Override End

    //============================================> UI Start

    private void initViews() {
        setActionBarTitle(R.string.all_groups);
        setCanBackable(true);
        groupLv = (ListView) findViewById(R.id.groups_lv);
        groupLv.setOnItemClickListener(this);
        emptyView = findViewById(R.id.layout_groups_list_empty);

        Button joinGroup = (Button) findViewById(R.id.btn_join_groups);
        joinGroup.setOnClickListener(onClickListener);

        Button createGroup = (Button) findViewById(R.id.btn_create_groups);
        createGroup.setOnClickListener(onClickListener);
    }

    private void getData() {
        ContextHelper.startProgressDialog(this);
        // The progress dialog opened here is closed only in onFindUserGroupCallBack, so it stays
        // up until that callback arrives.
        operation.findGroupsByUserId(SystemSettings.newInstance().getUserId());
    }

    //============================================> UI End

    //============================================> DataOperation Start

    private void initOperation() {
        operation = new HttpDataOperation(this);
        operation.setListener(new SimpleHttpDataOperationListener() {

            @Override
            public void onFindUserGroupCallBack(FindGroupsByUserIdRequest request, FindGroupsByUserIdResponse response) {
                super.onFindUserGroupCallBack(request, response);
                // The dialog is closed before any branching, so it goes away for null, failed and
                // successful responses alike.
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(GroupActivity.this);
                } else {
                    if (!response.isSuccess()) {
                        ContextHelper.showInfo(response.getNote());
                    } else {
                        List<Group> tempGroups = response.getUserGroups();
                        if (tempGroups != null && tempGroups.size() > 0) {
                            // A fresh list replaces the previous one, so the new adapter and
                            // onItemClick read the same instance.
                            groups = new ArrayList<>();
                            // 只保留类型为0的群组
                            for (Group group : tempGroups) {
                                if (group != null && group.getType() == 0) {
                                    groups.add(group);
                                }
                            }
                            if (groups.size() > 0) {
                                // The list is sorted before it reaches the adapter, so row order
                                // follows GroupComparator.
                                Collections.sort(groups, new GroupComparator());
                                adapter = new GroupListAdapter(GroupActivity.this, groups, false);
                                groupLv.setAdapter(adapter);
                                groupLv.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // Returning skips the fallback below, which runs when the response
                                // held no groups or none of type 0. For example, three groups all
                                // of type 1 leave the filtered list empty, so the empty view is
                                // shown.
                                return;
                            }
                        }
                        // Only visibility changes here; the previous adapter and groups value are
                        // left as they were.
                        groupLv.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    //============================================> DataOperation End

    //============================================> Listener Start

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.create_group:
                // This menu item opens the same screen as the create button.
                ActivityCreateOrganization.start(getActivity());
                break;
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes groups directly, which matches the adapter's rows because both use
        // the same list.
        ActivityGroupManage.start(this, groups.get(position));
    }

    /**
     * One listener serves both buttons and picks the action by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_join_groups: // 加入公司
                    ActivitySearch.start(getActivity());
                    break;
                case R.id.btn_create_groups: // 创建公司
                    ActivityCreateOrganization.start(getActivity());
                    break;
            }
        }
    };

    //============================================> Listener End

}
