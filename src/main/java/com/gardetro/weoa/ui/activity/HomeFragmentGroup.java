/*
 * Shows the signed-in user's created groups and offers buttons to create an organization, apply,
 * or assign. onCreateView wires the views and builds the HTTP operation with its callback. Each
 * onResume then asks for the groups of the stored user id. When a successful response arrives, the
 * callback keeps the non-null groups, stores any not yet in ContactDao, sorts them and binds them
 * to the list. Tapping a list row opens the group management screen for the group at that
 * position.
 */
package com.gardetro.weoa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetUserCreatedGroupRequest;
import com.gardetro.weoa.http.response.GetUserCreatedGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.ActivityCreateOrganization;
import com.gardetro.weoa.ui.activity.group.ActivityGroupManage;
import com.gardetro.weoa.ui.activity.group.GroupListAdapter;
import com.gardetro.weoa.ui.activity.group.apply.ApplyActivity;
import com.gardetro.weoa.ui.activity.group.comparator.GroupComparator;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;
import com.gardetro.weoa.ui.view.NoScrollListView;
import com.gardetro.weoa.ui.view.NoneScrollGridView;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class HomeFragmentGroup extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final static Logger mLog = Logger.getLogger(HomeFragmentGroup.class);
    private Button createOrganizationBtn;
    private Button applyBtn;
    private Button assignBtn;

    /**
     * Created once in onCreateView and reused by every onResume request; its listener is the only
     * place groups and the list adapter are filled.
     */
    private HttpDataOperation operation;
    /**
     * Replaced with a fresh list on every successful response and shared with the adapter built
     * from it, so list positions match indexes here.
     */
    private List<Group> groups;
    private LinearLayout loadingLL;
    private NoScrollListView groupsLv;
    private NoneScrollGridView myCompanyGv;

    public HomeFragmentGroup() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_group, null);
        // initOperation must run before the fragment resumes, because onResume calls operation
        // without a null check.
        initView(view);
        initOperation();
        return view;
    }

    private void initView(View view) {
        createOrganizationBtn = (Button) view.findViewById(R.id.createGroup);
        createOrganizationBtn.setOnClickListener(this);
        applyBtn = (Button) view.findViewById(R.id.apply);
        applyBtn.setOnClickListener(this);
        assignBtn = (Button) view.findViewById(R.id.assign);
        assignBtn.setOnClickListener(this);

        myCompanyGv = (NoneScrollGridView) view.findViewById(R.id.my_company_gv);
        myCompanyGv.setOnItemClickListener(this);
        groupsLv = (NoScrollListView) view.findViewById(R.id.groups_lv);
        groupsLv.setOnItemClickListener(this);
        loadingLL = (LinearLayout) view.findViewById(R.id.ll_loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returning from the create or manage screens, so the list
        // is fetched again each time.
        operation.getUserCreatedGroup(SystemSettings.newInstance().getUserId());
    }

    private void initOperation() {
        operation = new HttpDataOperation(getActivity());
        operation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onGetUserCreatedGroupCallback(GetUserCreatedGroupRequest request, GetUserCreatedGroupResponse response) {
                super.onGetUserCreatedGroupCallback(request, response);
                // Hidden before any branch, so the loading row goes away on null, failed and
                // successful responses alike.
                loadingLL.setVisibility(View.INVISIBLE);
                if (response == null) {
                    // A null response is handled separately from one that reports failure; only
                    // the latter carries a note to show.
                    ContextHelper.nullResponse(getActivity());
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                } else {
                    // Built fresh rather than cleared, so the old adapter keeps its own list until
                    // the new adapter replaces it.
                    groups = new ArrayList<>();
                    for (Group group : response.getGroups()) {
                        // Null entries in the response are dropped, so they never reach the sort,
                        // the adapter or the local store.
                        if (group != null) {
                            groups.add(group);
                            // Saves only groups whose id is not found locally; a group already
                            // stored keeps its stored copy, and this loop does not update it.
                            if (ContactDao.findGroupById(group.getId()) == null) {
                                ContactDao.saveGroup(group);
                            }
                        }
                    }

                    // Sorting happens after filtering and before the adapter is built, so adapter
                    // positions follow GroupComparator order and onItemClick indexes the same
                    // sorted list.
                    Collections.sort(groups,new GroupComparator());
                    GroupListAdapter adapter = new GroupListAdapter(getActivity(), groups, false);
                    groupsLv.setAdapter(adapter);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked button; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.createGroup:
                Intent intent = new Intent(getActivity(), ActivityCreateOrganization.class);
                startActivity(intent);
                break;

            case R.id.apply:
                Intent intentApply = new Intent(getActivity(), ApplyActivity.class);
                startActivity(intentApply);
                break;
            case R.id.assign:
                // Passes the fixed code 20001 to SendEventActivity.start with this fragment's
                // activity.
                SendEventActivity.start(getActivity(), 20001);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from groups_lv are handled; clicks from the grid fall through without
        // action.
        switch (parent.getId()) {
            case R.id.groups_lv:
                Intent intent = new Intent(getActivity(), ActivityGroupManage.class);
                Bundle bundle = new Bundle();
                // Works because the list's adapter was built from this same sorted list, so the
                // position points at the group shown in that row.
                bundle.putSerializable("group", groups.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Grid adapter over a list of groups that shows each group's name in an
     * item_grid_my_organization cell and reports the position as the item id.
     */
    public class MyGridAdapter extends BaseAdapter {
        private Context context;
        private List<Group> groups;

        public MyGridAdapter(Context context, List<Group> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated only when no recycled view is supplied; a recycled view
            // reuses the ViewHolder kept in its tag, so findViewById runs once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_my_organization, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(groups.get(position).getGroupName());
            // Logs the group name each time a cell is bound, which includes rebinding during
            // scrolling or redraws.
            mLog.info(groups.get(position).getGroupName());
            return convertView;
        }

        public class ViewHolder {
            TextView name;
        }
    }

}
