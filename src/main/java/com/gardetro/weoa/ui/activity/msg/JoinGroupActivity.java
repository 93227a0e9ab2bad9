/*
 * Reads the JoinGroupSkipEvent from the intent and titles the screen with its content.
 * ShowViewUtil fills the applicant's and the group's head and name, and getSubContent01 supplies
 * the request text. The agree button is shown only when the current user is the event's handler.
 * Agreeing sends a user-group pair to the server. A success closes the screen; any other answer
 * leaves it open with an error notice, so the handler can try again.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.domain.event.skip.JoinGroupSkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

/**
 * Opened from a join request card (extra "Event", a JoinGroupSkipEvent). Shows who asks to join
 * which group; the group's handler can let the applicant in.
 */
public class JoinGroupActivity extends ToolbarActivity {

    /**
     * Required, because every view and the agree action read it without a null check.
     */
    private JoinGroupSkipEvent joinGroupSkipEvent;

    private ImageView userHeadImageView;
    private TextView userNameTextView;
    private ImageView groupHeadImageView;
    private TextView groupNameTextView;
    private TextView contentTextView;
    private Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        setCanBackable(true);

        joinGroupSkipEvent = (JoinGroupSkipEvent) getIntent().getSerializableExtra("Event");

        userHeadImageView = (ImageView) findViewById(R.id.imv_join_user_head);
        userNameTextView = (TextView) findViewById(R.id.tv_join_user_name);
        groupHeadImageView = (ImageView) findViewById(R.id.imv_join_group_head);
        groupNameTextView = (TextView) findViewById(R.id.tv_join_group_name);
        contentTextView = (TextView) findViewById(R.id.tv_join_content);
        agreeButton = (Button) findViewById(R.id.btn_join_agree);
        agreeButton.setOnClickListener(onClickListener);

        setActionBarTitle(joinGroupSkipEvent.getContent());
        // Both views are filled from the user id and group id carried in the event; the trailing
        // 200 is passed to ShowViewUtil as it stands.
        ShowViewUtil.setUserView(this, joinGroupSkipEvent.getUserId(), userHeadImageView, userNameTextView, 200);
        ShowViewUtil.setGroupView(this, joinGroupSkipEvent.getGroupId(), groupHeadImageView, groupNameTextView, 200);
        contentTextView.setText(joinGroupSkipEvent.getSubContent01());
        // Only the handler named in the request may answer it.
        agreeButton.setVisibility(joinGroupSkipEvent.getHandler() == SystemSettings.newInstance().getUserId() ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pairs the applicant's id with the group's id; saving this pair is the membership the
            // request asks for.
            UserGroup userGroup = new UserGroup();
            userGroup.setGroupId(joinGroupSkipEvent.getGroupId());
            userGroup.setUserId(joinGroupSkipEvent.getUserId());
            // The callback stops this dialog before either branch, success or failure.
            ContextHelper.startProgressDialog(getActivity());
            new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                @Override
                public void onSaveUserGroupCallBack(SaveUserGroupRequest request, SaveUserGroupResponse response) {
                    ContextHelper.stopProgressDialog();
                    // A null response counts as a failure, the same as an unsuccessful one.
                    if (response != null && response.isSuccess()) {
                        ContextHelper.showInfo(getActivity(), R.string.msg_already_agree);
                        // The screen closes only on success, so after an error the button stays
                        // available for another try.
                        finish();
                    } else {
                        ContextHelper.showInfo(getActivity(), R.string.msg_server_no_work);
                    }
                }
            }).saveUserGroup(userGroup);
        }
    };
}
