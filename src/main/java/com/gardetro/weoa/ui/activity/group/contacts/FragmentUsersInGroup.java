/*
 * Lists the members of one group, passed in as the serializable "group" argument, and hands a
 * selection back to the activity with result code 2. onCreateView reads the arguments and requests
 * the members by group id. The HTTP callback passes each user to ContactDao.saveUser, sorts the
 * users and binds a UserListAdapter. In mode 22 a tap returns that user at once and no confirm
 * item is shown. In every other mode the list shows checkboxes, and the confirm item returns the
 * checked users. The "users" extra therefore holds a single User in mode 22 and an ArrayList of
 * User otherwise, so callers must read it according to the mode.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 所属组中联系人列表，可单选或多选联系人。
 */
public class FragmentUsersInGroup extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * 22 means pick one user by tap. It is -1 when the argument is missing, which then behaves
     * like multi-select.
     */
    private int selectMode;
    private UserListAdapter adapter;
    private HttpDataOperation operation;

    private ListView usersLv;
    /**
     * Set from the response and sorted in place. onItemClick positions index into it, so it is
     * null until the first success.
     */
    private List<User> users;
    private Group group;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_users_in_group, null);
        Bundle bunde = getArguments();
        selectMode = bunde.getInt("selectMode", -1);
        // The group must be present, because its id drives the request below.
        group = (Group) bunde.getSerializable("group");

        usersLv = (ListView) view.findViewById(R.id.all_contacts_lv);
        usersLv.setOnItemClickListener(this);
        // initOperation must run first, because the request goes through the operation it creates.
        initOperation();
        operation.findUsersInGroup(group.getId());
        return view;
    }

    private void initOperation() {
        operation = new HttpDataOperation(getActivity());
        operation.setListener(new SimpleHttpDataOperationListener(){
            @Override
            public void onFindUsersInGroupCallBack(FindUsersInGroupRequest request,
                                                   FindUsersInGroupResponse response) {
                super.onFindUsersInGroupCallBack(request, response);

                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(response.getNote());
                } else {
                    users = response.getUsers();
                    for (User user : users) {
                        // Every member is passed to ContactDao.saveUser before display, one call
                        // per user, in response order.
                        ContactDao.saveUser(user);
                    }
                    Collections.sort(users, new UserComparator());
                    // Checkboxes appear in every mode except 22.
                    Boolean isSelectable = (selectMode == 22) ? false : true;
                    adapter = new UserListAdapter(getActivity(), users, isSelectable);
                    usersLv.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectMode == 22) {
            Intent intent = new Intent();
            // Puts a single User, not a list, unlike the confirm path below.
            intent.putExtra("users", users.get(position));
            getActivity().setResult(2, intent);
            getActivity().finish();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Mode 22 returns on tap, so only the other modes get the confirm item with id 0.
        if (selectMode != 22) {
            menu.add(0, 0, 1, "确定").setTitle("确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        ((ToolbarActivity) getActivity()).setActionBarTitle("选人");
        ((ToolbarActivity) getActivity()).setCanBackable(true);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case 0:
                // 列表尚未加载时没有可选的联系人
                ArrayList<User> selectedUsers = adapter == null ? null : adapter.getSelectedUsers();
                if (selectedUsers == null || selectedUsers.size() == 0) {
                    ContextHelper.showInfo("请选择联系人");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("users", selectedUsers);
                    // Result code 2 tells a user result apart from the group result code 1 sent by
                    // FragmentGroups.
                    getActivity().setResult(2, intent);
                    getActivity().finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
