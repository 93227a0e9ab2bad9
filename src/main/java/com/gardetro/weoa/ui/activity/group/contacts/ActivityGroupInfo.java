/*
 * Shows one group's details and lets the current user ask to join it. The Group arrives as the
 * serializable "group" extra, and the views are filled from it plus the local ContactDao. The
 * apply button runs two network steps in order: a membership check on a throwaway
 * HttpDataOperation, then, only for non-members, a join-request event message sent through the
 * long-lived operation field. The second step's callback closes the progress dialog opened after
 * the send and finishes the screen on success.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.skip.JoinGroupSkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.IsInGroupRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.IsInGroupResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.JoinGroupActivity;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 组织详细信息
 *
 */
public class ActivityGroupInfo extends ToolbarActivity implements View.OnClickListener {

    /**
     * Read once from the intent in onCreate; initView and onClick both dereference it, so the
     * screen needs the "group" extra.
     */
    private Group group;
    private TextView groupNameTv, groupIntrodutionTv, groupTypeTv, groupCreatorTv;
    private Button inviteBtn;
    private ImageView groupHeadIv;
    /**
     * Carries the send-event-message listener attached in initOperation; onCreate calls
     * initOperation before returning, so it exists before the apply button can be pressed.
     */
    private HttpDataOperation operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        group = (Group) getIntent().getSerializableExtra("group");
        MyTrace.d("zeng", "group", group);
        initView();
        initOperation();
    }

    private void initOperation() {
        operation = new HttpDataOperation(this);
        operation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response) {
                super.onSendEventMessageCallBack(request, response);

                // Closes the dialog started right after sendEventMessage in onClick, for every
                // outcome, before any message is shown.
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroupInfo.this);
                } else {
                    if (!response.isSuccess()) {
                        ContextHelper.showInfo(response.getNote());
                    } else {
                        ContextHelper.showInfo("发送申请成功");
                        // Closing on success means this screen cannot send a second request for
                        // the same group.
                        finish();
                    }
                }

            }
        });
    }

    private void initView() {
        setActionBarTitle(getResources().getString(R.string.organization_info));
        setCanBackable(true);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupTypeTv = (TextView) findViewById(R.id.group_type_tv);
        groupIntrodutionTv = (TextView) findViewById(R.id.organization_introduction_content_tv);
        inviteBtn = (Button) findViewById(R.id.apply_btn);
        groupHeadIv = (ImageView) findViewById(R.id.group_head);
        groupCreatorTv = (TextView) $(R.id.group_creator_tv);

        ImageLoader.getInstance().displayImage(group.getHead(), groupHeadIv);
        // The creator is looked up only in the local contact table, which ActivityUsersInGroup
        // fills with fetched members; if the user is not stored, the layout's own creator text
        // stays.
        User creator = ContactDao.findUserById(group.getUserId());
        if (creator != null) {
            groupCreatorTv.setText(creator.getNameInGroup());
        }
        groupNameTv.setText(group.getName());
        // The group's ex1 field is what is shown as its introduction.
        groupIntrodutionTv.setText(group.getEx1());
        // Types 0, 1 and 2 map to three string resources; any other value leaves the type view as
        // the layout set it.
        switch (group.getType()) {
            case 0:
                groupTypeTv.setText(getResources().getString(R.string.enterprise));
                break;
            case 1:
                groupTypeTv.setText(getResources().getString(R.string.team));
                break;
            case 2:
                groupTypeTv.setText(getResources().getString(R.string.nonstop));
                break;
        }

        inviteBtn.setOnClickListener(this);
    }

    //处理标题栏
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every item, so no selection ever reaches the superclass handler.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_btn:
                //先查询是否已在群组中，未加入则发送申请
                new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onIsInGroupCallback(IsInGroupRequest request, IsInGroupResponse response) {
                        super.onIsInGroupCallback(request, response);
                        if (response == null) {
                            ContextHelper.nullResponse(getActivity());
                        } else {
                            if (!response.isSuccess()) {
                                ContextHelper.showInfo(response.getNote());
                            } else {
                                // Only a successful response saying the user is not a member leads
                                // to a join request; a member just sees a notice.
                                if (response.isInGroup()) {
                                    //早已加入
                                    ContextHelper.showInfo("您早已加入");
                                } else {
                                    //发送申请
                                    User my = ContactDao.findUserById(SystemSettings.newInstance().getUserId());
                                    // Without the current user's own record in the local contact
                                    // table, the method returns silently: no request is sent and
                                    // no dialog opens.
                                    if (my == null) {
                                        //your user info is null in db
                                        return;
                                    }

                                    EventMessage eventMessage = new EventMessage();
                                    eventMessage.setSender(SystemSettings.newInstance().getUserId());
                                    // The message is addressed to the group's creator, who is also
                                    // set as the event's handler below.
                                    Receiver receiver = new Receiver();
                                    receiver.setUserId(group.getUserId());
                                    eventMessage.setReceiver(receiver);

                                    JoinGroupSkipEvent event = new JoinGroupSkipEvent();
                                    // The event names JoinGroupActivity in this app's package as
                                    // the screen tied to it.
                                    event.setActivityName(JoinGroupActivity.class.getName());
                                    event.setPackageName(getPackageName());
                                    event.setContent("申请加入[" + group.getName() + "]");
                                    event.setIcon(group.getHead());
                                    event.setGroupId(group.getId());
                                    event.setUserId(my.getId());
                                    event.setJoinType(0);
                                    // For a user named X and a group named Y this gives
                                    // "X申请加入群组Y".
                                    event.setSubContent01(String.format("%s申请加入群组%s", my.getName(), group.getName()));
                                    event.setSubContent02("进入可查看详情");
                                    event.setHandler(group.getUserId());
                                    eventMessage.setEvent(event);
                                    // The preview repeats the event content, for example "申请加入[Y]"
                                    // for group Y.
                                    eventMessage.setPreview(event.getContent());

                                    operation.sendEventMessage(eventMessage);
                                    // The dialog opens after the send is started; the callback set
                                    // in initOperation closes it.
                                    ContextHelper.startProgressDialog(getActivity());
                                }
                            }
                        }
                    }
                }).isInGroup(SystemSettings.newInstance().getUserId(), group.getId());


                break;
        }
    }
}
