/*
 * Shows one fixed group, the one whose id is in feedbackId, with its icon and name, and a button
 * that either opens the group's chat or joins it. onCreate first paints any copy stored through
 * ContactDao. It then starts two server requests. One refreshes the group details, saves them and
 * repaints. The other asks whether the current SystemSettings user is a member and sets the
 * button. The isInGroup field set by that answer decides what a click does, and a successful join
 * switches it to the enter state.
 */
package com.gardetro.weoa.ui.activity.self.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.IsInGroupRequest;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.IsInGroupResponse;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.ui.ActionBarActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FeedbackActivity extends ActionBarActivity {
    /**
     * The only group this screen works on; the lookup, both requests, the join and the chat launch
     * all use it.
     */
    private long feedbackId = 1000; // 反馈群的id

    private TextView feedbackNameTextView; // 群名
    private ImageView feedbackIconImageView; // 头像

    private Button feedbackButton; // 关注，进入群；
    /**
     * Starts false, so a click before the membership answer arrives, or after a failed one, tries
     * to join.
     */
    private boolean isInGroup; // 是否在群中了

    /**
     * 跳转至反馈页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initialize();
        // The stored copy lets the name and icon show at once; with none stored they stay as the
        // layout sets them until sysnFeedbackGroup answers.
        Group group = ContactDao.findGroupById(feedbackId);
        if (group != null) {
            initDate(group);
        }
        // The two requests use separate listeners and change different views, so neither waits on
        // the other's answer.
        sysnFeedbackGroup(); // 同步群信息
        sysnIsInGroup(); // 同步用户是否关注了该群
    }

    private void initialize() {
        setActionBarTitle(R.string.my_community);
        setCanBackable(true);

        feedbackIconImageView = (ImageView) findViewById(R.id.imv_feedback_icon);
        feedbackNameTextView = (TextView) findViewById(R.id.tv_feedback_name);
        feedbackButton = (Button) findViewById(R.id.btn_feedback);
        // The listener field is set by its initializer, which runs before onCreate, so it is not
        // null here.
        feedbackButton.setOnClickListener(onClickListener);
    }

    private void initDate(Group group) {
        if (group != null) {
            ImageLoader.getInstance().displayImage(group.getHead(), feedbackIconImageView, ImageLoaderUtil.getRoundCornerOptions(true, 200, R.drawable.msg_icon_default_head_user));
            feedbackNameTextView.setText(group.getName());
        }
    }

    /**
     * 修改按钮状态为加入群或者进入群
     *
     * @param isInGroup true进入群
     */
    private void changeButtonStatus(boolean isInGroup) {
        this.isInGroup = isInGroup;
        // This class makes the button visible only here, after a membership answer or a successful
        // join.
        feedbackButton.setVisibility(View.VISIBLE);
        feedbackButton.setText(isInGroup ? R.string.look_around : R.string.attention);
    }

    /**
     * 链接服务器，获取群id=feedbackId的群信息并保存
     */
    private void sysnFeedbackGroup() {
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindGroupCallBack(FindGroupRequest request, FindGroupResponse response) {
                // A null or failed response leaves the stored version on screen.
                if (response != null && response.isSuccess()) {
                    // Saving before painting means the next onCreate reads the refreshed group
                    // from ContactDao.
                    ContactDao.saveGroup(response.getGroup());
                    initDate(response.getGroup());
                }
            }
        });
        httpDataOperation.findGroupById(feedbackId);
    }

    /**
     * 连接服务器，同步从服务器端获取是否已经在群里了
     */
    private void sysnIsInGroup() {
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onIsInGroupCallback(IsInGroupRequest request, IsInGroupResponse response) {
                if (response != null && response.isSuccess()) {
                    // On failure the button and isInGroup keep their current values.
                    changeButtonStatus(response.isInGroup());
                }
            }
        });
        httpDataOperation.isInGroup(SystemSettings.newInstance().getUserId(), feedbackId);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInGroup) {
                MessageChatActivity.start(getActivity(), (short) 1, feedbackId);
            } else {
                // The dialog is stopped first thing in the callback, whatever the response,
                // including null.
                ContextHelper.startProgressDialog(getActivity());
                UserGroup userGroup = new UserGroup();
                userGroup.setGroupId(feedbackId);
                userGroup.setNickname(SystemSettings.newInstance().getUsername());
                userGroup.setUserId(SystemSettings.newInstance().getUserId());
                HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                    @Override
                    public void onSaveUserGroupCallBack(SaveUserGroupRequest request, SaveUserGroupResponse response) {
                        ContextHelper.stopProgressDialog();
                        if (response != null && response.isSuccess()) {
                            // Only a successful save flips the state; after it, a click opens the
                            // chat instead of joining again.
                            changeButtonStatus(true);
                        }
                    }
                });
                httpDataOperation.saveUserGroup(userGroup);
            }
        }
    };

}
