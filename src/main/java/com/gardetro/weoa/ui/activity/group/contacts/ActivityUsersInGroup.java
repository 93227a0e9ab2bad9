/*
 * Shows the members of one group and, in select mode, returns the members the user ticked. The
 * caller supplies the "group" and "selectMode" extras, directly or through start; onCreate reads
 * them, builds the list, attaches the listener and requests the members. The callback stores each
 * member in ContactDao, sorts the list by name spelling and hands it to UserListAdapter. The menu
 * gains a confirm item only in select mode, and its handler sends the adapter's selection back
 * with RESULT_OK.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUsersInGroupRequest;
import com.gardetro.weoa.http.response.FindUsersInGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.comparator.UserComparator;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 组织成员列表
 */
public class ActivityUsersInGroup extends ToolbarActivity implements  AdapterView.OnItemClickListener {

    /**
     * Filled from getBooleanExtra with a default of false, so it is never null once onCreate has
     * run; onCreateOptionsMenu unboxes it.
     */
    private Boolean selectMode;
    private Context context = this;
    private ListView usersLv;
    /**
     * Stays null until the first successful member response; the confirm handler treats null as an
     * empty selection.
     */
    private UserListAdapter adapter;
    /**
     * The same sorted list object passed to the adapter; onItemClick indexes it by row position.
     */
    private List<User> users;
    private Group group;
    private HttpDataOperation operation;

    /**
     * Puts the group and selectMode extras on the intent and starts the screen.
     */
    public static void start(Context context, Group group, Boolean selectMode) {

        Intent starter = new Intent(context, ActivityUsersInGroup.class);
        starter.putExtra("group", group);
        starter.putExtra("selectMode", selectMode);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_in_group);
        group = (Group) getIntent().getSerializableExtra("group");
        selectMode = getIntent().getBooleanExtra("selectMode", false);
        initView();
        initOperation();
        doOperatin();
    }

    private void doOperatin() {
        ContextHelper.startProgressDialog(context);
        // initView has already dereferenced group, so the "group" extra is required before this
        // request.
        operation.findUsersInGroup(group.getId());
    }

    private void initOperation() {
        operation = new HttpDataOperation(context);
        operation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onFindUsersInGroupCallBack(FindUsersInGroupRequest request, FindUsersInGroupResponse response) {
                super.onFindUsersInGroupCallBack(request, response);

                // Closes the dialog for every outcome before anything else is shown.
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(context);
                } else {
                    if (!response.isSuccess()) {
                        ContextHelper.showInfo(response.getNote());
                    } else {
                        users = response.getUsers();
                        for (User u : users) {
                            // Every fetched member is written to the local contact store, which
                            // other screens such as ActivityGroupInfo query by user id.
                            ContactDao.save(u);
                        }
                        // Sorting happens after saving and reorders the response's list in place.
                        Collections.sort(users, new UserComparator());
                        adapter = new UserListAdapter(context, users, selectMode);
                        usersLv.setAdapter(adapter);
                    }
                }
            }
        });
    }

    private void initView() {
        setActionBarTitle(group.getName() + "（成员）");
        setCanBackable(true);
        usersLv = (ListView) findViewById(R.id.all_contacts_lv);
        usersLv.setOnItemClickListener(this);
    }


    //处理标题栏
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selectMode) {
            // The item uses id Menu.NONE (0), which onOptionsItemSelected matches; outside select
            // mode it is never added.
            menu.add(Menu.NONE, Menu.NONE, 1, "确定").setTitle("确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    //处理标题栏
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case Menu.NONE:
                // Before the member list loads there is no adapter, which counts as an empty
                // selection and only shows the prompt.
                ArrayList<User> selectedUsers = adapter == null ? new ArrayList<User>() : adapter.getSelectedUsers();
                if (selectedUsers.size() == 0) {
                    ContextHelper.showInfo("请选择联系人");
                    // An empty selection keeps the screen open.
                    break;
                }
                Intent intent = new Intent();
                // The ArrayList goes in as a Serializable extra under "users" for the caller's
                // result handling.
                intent.putExtra("users", selectedUsers);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        // Even after finish, the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = users.get(position);
        // Opens the member's detail screen with the user id, the constant 1 and the "details"
        // title, passed as they are.
        PersonInformationActivity.start(getActivity(), user.getId(), 1, getString(R.string.details));
    }

}
