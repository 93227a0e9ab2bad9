/*
 * Shows the current user's groups and either returns a choice to the hosting activity or drills
 * down into a group's members. onCreate reads selectMode from the arguments, onCreateView sends
 * the groups request, and the HTTP callback filters, sorts and binds the list. Mode 44 makes the
 * list selectable and adds a confirm menu item that returns the checked groups. Mode 11 returns
 * the tapped group at once. In any mode other than 11, including 44, a tap replaces this fragment
 * with FragmentUsersInGroup and passes the mode along. Results go back through setResult with code
 * 1, with an ArrayList of Group under the extra "groups".
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.gardetro.weoa.ui.activity.group.GroupListAdapter;
import com.gardetro.weoa.ui.activity.group.comparator.GroupComparator;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentGroups extends Fragment implements AdapterView.OnItemClickListener{
    private ListView groupLv;

    private HttpDataOperation operation;
    /**
     * Filtered and sorted list built by the callback. It is null until the first successful
     * response, and onItemClick positions index into it.
     */
    private List<Group> groups;
    private GroupListAdapter adapter;

    /**
     * Values acted on here: 11 returns one tapped group, and 44 enables multi-select with a
     * confirm item. Any other value only browses into members.
     */
    private int selectMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. A missing key reads as 0, which matches neither 11
        // nor 44.
        selectMode = getArguments().getInt("selectMode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_groups, null);
        groupLv = (ListView) view.findViewById(R.id.groups_lv);
        groupLv.setOnItemClickListener(this);

        // initOperation creates the operation that doOperation uses, so this order is required;
        // reversed, findGroupsByUserId would be called on a null field. The request runs on every
        // view creation, so coming back from the back stack reloads the list.
        initOperation();
        doOperation();
        return view;
    }

    private void doOperation() {
        operation.findGroupsByUserId(SystemSettings.newInstance().getUserId());
    }

    private void initOperation() {
        operation = new HttpDataOperation(getActivity());
        operation.setListener(new SimpleHttpDataOperationListener(){
            // Three outcomes: no response, a response flagged as failed (its note is shown), or
            // success, which rebuilds groups and the adapter.
            @Override
            public void onFindUserGroupCallBack(FindGroupsByUserIdRequest request,
                                                FindGroupsByUserIdResponse response) {
                super.onFindUserGroupCallBack(request, response);
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(response.getNote());
                } else {
                    // Returns early when the fragment is no longer attached, because the adapter
                    // below needs the activity as its context.
                    if(null == getActivity()){
                        return;
                    }
                    // 只保留类型为 0 或 1 的群组
                    List<Group> tempGroups = response.getUserGroups();
                    groups = new ArrayList<Group>();

                    // Null entries and groups of any type other than 0 or 1 are dropped. For
                    // example, types 0, 2, 1 keep the first and third.
                    for (Group group : tempGroups) {
                        if (group != null
                                && (group.getType() == 0 || group.getType() == 1)) {
                            groups.add(group);
                        }
                    }
                    Collections.sort(groups, new GroupComparator());
                    // Only mode 44 turns on checkboxes in the list.
                    boolean isSelectable = (selectMode == 44) ? true : false;
                    adapter = new GroupListAdapter(getActivity(), groups, isSelectable);
                    groupLv.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The confirm item gets id 0, which is the case onOptionsItemSelected handles.
        if (selectMode == 44) {
            menu.add(0, 0, 1, "确定").setTitle("确定")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        ((ToolbarActivity) getActivity()).setActionBarTitle("选组");
        ((ToolbarActivity) getActivity()).setCanBackable(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Stays null when no response has built the adapter yet, and that counts as
                // nothing selected.
                ArrayList<Group> selectedGroups = null;
                if(null != adapter) {
                    selectedGroups = adapter.getSelectedGroups();
                }

                if (selectedGroups == null || selectedGroups.size() == 0) {
                    ContextHelper.showInfo("请选择组");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("groups", selectedGroups);
                    // Result code 1 with the ArrayList under "groups", the same shape as the
                    // single-tap path below.
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Mode 11 answers with a one-element list, so the result has the same type as the
        // multi-select path.
        if (selectMode == 11) {
            Intent intent = new Intent();
            ArrayList<Group> selectedGroups = new ArrayList<Group>();
            selectedGroups.add(groups.get(position));
            intent.putExtra("groups", selectedGroups);
            getActivity().setResult(1, intent);
            getActivity().finish();
        } else {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            FragmentUsersInGroup fragment = new FragmentUsersInGroup();
            Bundle bundle = new Bundle();

            // The Group goes in as a Serializable. The mode is forwarded so the member list
            // applies the same selection rules.
            bundle.putSerializable("group", groups.get(position));
            bundle.putInt("selectMode", selectMode);
            fragment.setArguments(bundle);

            transaction.replace(R.id.layout, fragment);
            // addToBackStack lets Back return to this group list instead of finishing the
            // activity.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
