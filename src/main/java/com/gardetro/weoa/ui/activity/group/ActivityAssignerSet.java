/*
 * Lets the user view and edit the approvers (type "0") and superintendents (type "1") attached to
 * one function and group. onCreate reads functionId and groupId from the launching Intent and
 * works out which group's members may be picked. It then sends two findAssigners requests, whose
 * callbacks fill the two grids. Tapping the cell after the last assigner opens a member picker for
 * result, and onActivityResult saves the picked users and appends the server's records.
 * Long-pressing an existing cell deletes it on the server first and then from the list, and the
 * confirm button only finishes once there is at least one approver.
 */
package com.gardetro.weoa.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteAssignerRequest;
import com.gardetro.weoa.http.request.FindAssignersRequest;
import com.gardetro.weoa.http.request.SaveAssignersRequest;
import com.gardetro.weoa.http.response.FindAssignersResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveAssignersResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityUsersInGroup;
import com.gardetro.weoa.ui.adapter.AssignerGridAdapter;
import com.gardetro.weoa.ui.view.NoneScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps each grid's list and adapter in step: every change is made to the list first and then
 * pushed to its adapter with notifyDataChanged.
 */
public class ActivityAssignerSet extends ToolbarActivity {
    private static final Logger mLogger = Logger
            .getLogger(ActivityAssignerSet.class);


    /** 公司ID */
    private long enterpriseId;

    /** 功能ID **/
    private long functionId;

    /** 组ID **/
    private long groupId;

    private NoneScrollGridView approverGV;
    private NoneScrollGridView superintendentGV;
    private Button confirmBtn;


    /**
     * Created only inside the approver find callback when the request succeeds; the save and
     * delete callbacks call notifyDataChanged on it afterwards.
     */
    private AssignerGridAdapter approverGridAdapter;
    private AssignerGridAdapter superintendentGridAdapter;

    //已有的审批人
    private List<Assigner> approvers = new ArrayList<>();

    //已有的监控人
    private List<Assigner> superintendents = new ArrayList<>();

    //本组
    private Group selectGroup;


    //添加审批人请求号
    private static final int ADD_APPROVER = 0;
    //添加监控人请求号
    private static final int ADD_SUPERINTENDENT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigner_set);

        // Both ids fall back to 0 when the launching Intent does not carry them.
        functionId = getIntent().getLongExtra("functionId", 0);
        groupId = getIntent().getLongExtra("groupId", 0);

        // A sub-group (type 1) picks members from its parent group found through getPid, and a
        // department (type 0) picks from itself; selectGroup is set only for these two types.
        Group group = ContactDao.findGroupById(groupId);
        if(group.getType() == 1) {//子组
            selectGroup = ContactDao.findGroupById(group.getPid());
        }else if(group.getType() == 0){//部门
            selectGroup = group;
        }
        // selectGroup is dereferenced here, so it must already be set by one of the two branches
        // above.
        mLogger.info("选人的组=" + selectGroup.toString());
        setActionBarTitle(getString(R.string.set));
        setCanBackable(true);

        approverGV = (NoneScrollGridView) findViewById(R.id.approver_member_gv);
        superintendentGV = (NoneScrollGridView) findViewById(R.id.superintendent_member_gv);
        approverGV.setOnItemClickListener(approverGVItemClickListener);
        approverGV.setOnItemLongClickListener(approverGVItemLongClickListener);
        superintendentGV.setOnItemClickListener(superintendentGVItemClickListener);
        superintendentGV.setOnItemLongClickListener(superintendentGVItemLongClickListener);


        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(onClickListener);


        //根据当前功能id以及组id获取当前组对应的所有审批人
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            // Fills the approver grid from the request sent with type "0".
            @Override
            public void onFindAssignersCallBack(FindAssignersRequest request, FindAssignersResponse response) {
                super.onFindAssignersCallBack(request, response);
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                } else {
                    // The response list replaces the initial empty list, and the adapter is built
                    // on that same reference, so later add and remove calls on approvers followed
                    // by notifyDataChanged keep the grid in step.
                    approvers = response.getAssigners();
                    approverGridAdapter = new AssignerGridAdapter(
                            getActivity(), approvers);
                    approverGV.setAdapter(approverGridAdapter);
                }
            }
        }).findAssigners(functionId, groupId, "0");

        //根据当前功能id以及组id获取当前组对应的所有监控人
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            // Same flow as the approver callback, but for the request sent with type "1".
            @Override
            public void onFindAssignersCallBack(FindAssignersRequest request, FindAssignersResponse response) {
                super.onFindAssignersCallBack(request, response);
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                } else {
                    superintendents = response.getAssigners();
                    superintendentGridAdapter = new AssignerGridAdapter(
                            getActivity(), superintendents);
                    superintendentGV.setAdapter(superintendentGridAdapter);
                }
            }
        }).findAssigners(functionId, groupId, "1");
    }

    /**
     * Acts only on a returned Intent with RESULT_OK. A cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null && resultCode == RESULT_OK){
            // The dialog opened here is closed in each save callback before the response is
            // checked, so it also closes on null or failed responses.
            ContextHelper.startProgressDialog(getActivity());
            // The picker returns its chosen users as a serializable list under the "users" key.
            ArrayList<User> users = (ArrayList<User>) data.getExtras().getSerializable("users");
            if(requestCode == ADD_APPROVER){
                // Picking three users builds three Assigner records, each carrying this screen's
                // functionId and groupId and the type "0".
                List<Assigner> resultAssigners = tranformAssigner(users, "0");
                new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onSaveAssignersCallBack(SaveAssignersRequest request, SaveAssignersResponse response) {
                        super.onSaveAssignersCallBack(request, response);
                        ContextHelper.stopProgressDialog();
                        if (response == null) {
                            ContextHelper.nullResponse(getActivity());
                        } else if (!response.isSuccess()) {
                            ContextHelper.showInfo(getActivity(), response.getNote());
                        } else {
                            // Appends the records returned by the server rather than the locally
                            // built resultAssigners, and leaves the list unchanged when the save
                            // fails.
                            approvers.addAll(response.getAssigners());
                            approverGridAdapter.notifyDataChanged(approvers);
                        }
                    }
                }).saveAssigners(resultAssigners);
            }else if(requestCode == ADD_SUPERINTENDENT){
                // Same as the approver branch, but the records are built with type "1" and the
                // superintendent list and grid are updated.
                List<Assigner> resultAssigners = tranformAssigner(users, "1");
                new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onSaveAssignersCallBack(SaveAssignersRequest request, SaveAssignersResponse response) {
                        super.onSaveAssignersCallBack(request, response);
                        ContextHelper.stopProgressDialog();
                        if (response == null) {
                            ContextHelper.nullResponse(getActivity());
                        } else if (!response.isSuccess()) {
                            ContextHelper.showInfo(getActivity(), response.getNote());
                        } else {
                            superintendents.addAll(response.getAssigners());
                            superintendentGridAdapter.notifyDataChanged(superintendents);
                        }
                    }
                }).saveAssigners(resultAssigners);
            }
        }
    }

    /**
     * 转换审批人
     *
     * @param users    需要转换的审批人 集合
     * @param assignee 审批人类型
     * @return 审批人对象集合
     */
    private List<Assigner> tranformAssigner(List<User> users, String assignee) {
        // Builds one Assigner per user in the same order. An empty user list yields an empty
        // result, and duplicates are not filtered out.
        List<Assigner> assigners = new ArrayList<>();
        for (User user : users) {
            Assigner assigner = new Assigner();
            assigner.setFunctionId(functionId);
            assigner.setGroupId(groupId);
            assigner.setUserId(user.getId());
            // The type string is the same one passed to findAssigners: "0" for approvers and "1"
            // for superintendents.
            assigner.setType(assignee);
            assigners.add(assigner);
        }
        return assigners;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar gets no menu items from this
        // activity.
        return true;
    }

    /**
     * The settings item is consumed without any action, and every other item, including the
     * home/back item, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The confirm button is the only view that uses this listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_btn://确定
                    // At least one approver is required before leaving, while the superintendent
                    // list may stay empty.
                    if (approvers.size() == 0) {
                        ContextHelper.showInfo("请添加至少一位审批人");
                    } else {
                        // Finishes with RESULT_OK and no data Intent, so the caller learns only
                        // that setup was confirmed; every change has already been saved on the
                        // server.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    };


    private AdapterView.OnItemLongClickListener approverGVItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        // The position equal to the list size is the cell after the last assigner, which the click
        // listener treats as the add entry. Long-pressing it returns false, so the press is
        // reported as not consumed.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            boolean longClickSatus;
            if (position == approvers.size()) {
                longClickSatus = false;
            } else {
                // The assigner and the final position are captured now, because the delete
                // callback runs later and removes the list entry by that same index.
                final Assigner assigner = approvers.get(position);
                ContextHelper.startProgressDialog(getActivity());
                // The delete request is keyed only by function id, group id and user id, not by
                // assigner type.
                new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onDeleteAssignerCallBack(DeleteAssignerRequest request, HttpDataBaseResponse response) {
                        super.onDeleteAssignerCallBack(request, response);
                        ContextHelper.stopProgressDialog();
                        if (response == null) {
                            ContextHelper.nullResponse(getActivity());
                        } else if (!response.isSuccess()) {
                            ContextHelper.showInfo(getActivity(), response.getNote());
                        } else {
                            // Removes the entry only after the server confirms. For example,
                            // long-pressing position 1 of three approvers leaves two, and a failed
                            // response leaves all three.
                            approvers.remove(position);
                            approverGridAdapter.notifyDataChanged(approvers);
                        }
                    }
                }).deleteAssigner(assigner.getFunctionId(), assigner.getGroupId(), assigner.getUserId());
                // Reports the long press as handled as soon as the request is sent, before the
                // server answers.
                longClickSatus = true;
            }
            return longClickSatus;
        }
    };

    /**
     * Only the add cell at position approvers.size() reacts to a tap; taps on existing approvers
     * do nothing.
     */
    private AdapterView.OnItemClickListener approverGVItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == approvers.size()) {
                Intent intent = new Intent(getActivity(), ActivityUsersInGroup.class);
                Bundle bundle = new Bundle();
                // The group is passed in a Bundle here, while the superintendent listener uses
                // putExtra directly; both end up under the "group" key.
                bundle.putSerializable("group", selectGroup);
                intent.putExtras(bundle);
                intent.putExtra("selectMode", true);
                // ADD_APPROVER tells onActivityResult to save the picked users as approvers.
                startActivityForResult(intent, ADD_APPROVER);
            }
        }
    };

    /**
     * Mirrors the approver long-press handler, but for the superintendent list and its adapter.
     */
    private AdapterView.OnItemLongClickListener superintendentGVItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            boolean longClickSatus;
            if (position == superintendents.size()) {
                longClickSatus = false;
            } else {
                final Assigner assigner = superintendents.get(position);
                ContextHelper.startProgressDialog(getActivity());
                new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onDeleteAssignerCallBack(DeleteAssignerRequest request, HttpDataBaseResponse response) {
                        super.onDeleteAssignerCallBack(request, response);
                        ContextHelper.stopProgressDialog();
                        if (response == null) {
                            ContextHelper.nullResponse(getActivity());
                        } else if (!response.isSuccess()) {
                            ContextHelper.showInfo(getActivity(), response.getNote());
                        } else {
                            // Removes the entry at the index captured when the press began, and
                            // only after the server confirms the delete.
                            superintendents.remove(position);
                            superintendentGridAdapter.notifyDataChanged(superintendents);
                        }
                    }
                }).deleteAssigner(assigner.getFunctionId(), assigner.getGroupId(), assigner.getUserId());
                longClickSatus = true;
            }
            return longClickSatus;
        }
    };

    /**
     * Mirrors the approver click handler. Only the cell after the last superintendent opens the
     * picker, and ADD_SUPERINTENDENT routes the result to the superintendent branch.
     */
    private AdapterView.OnItemClickListener superintendentGVItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == superintendents.size()) {

                Intent intent = new Intent(getActivity(), ActivityUsersInGroup.class);
                intent.putExtra("group", selectGroup);
                intent.putExtra("selectMode", true);
                startActivityForResult(intent, ADD_SUPERINTENDENT);
            }
        }
    };

}
