/*
 * Profile screen for one user id. It asks the server for the user, saves the reply to the local
 * contact store and fills a fixed set of text fields plus a round-cornered avatar. Intent extras
 * from the start methods pick the mode. Editing needs both the Editable extra and an id equal to
 * the signed-in user; then the detail rows become links to separate edit screens or a gender
 * popup. The user field is shared by the server callbacks and onResume, which prefers the local
 * copy so that edits saved by other screens show on return. Gender changes and group joins show a
 * progress dialog that their callbacks stop.
 */
package com.gardetro.weoa.ui.activity.self.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.request.UpdateUserRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人信息：查看用户资料；自己的资料可以修改；可以给对方发消息，或把对方加入群组
 */
public class PersonInformationActivity extends ToolbarActivity implements View.OnClickListener {

    /** 从聊天界面打开，不再显示发消息 */
    public static final int TYPE_FROM_CHAT = 8;
    /** 从群组的用户搜索打开，可以加入该群组 */
    public static final int TYPE_ADD_TO_GROUP = 4;

    /**
     * Defaults to -1 when the extra is missing. It is used both for the server lookup and for the
     * signed-in check.
     */
    private long userId;
    /**
     * Compared only with TYPE_FROM_CHAT and TYPE_ADD_TO_GROUP; the default 0 matches neither, so
     * both buttons follow their plain rules.
     */
    private int type;
    private boolean editable;
    /**
     * Defaults to 0, and the join button appears only for a positive id.
     */
    private long groupId;
    private String groupName;
    /**
     * Null until the server reply or the local store supplies a user; showUser does nothing while
     * it is null.
     */
    private User user;
    private HttpDataOperation httpDataOperation;

    private ImageView headImageView;
    private TextView nameTextView;
    private TextView accountTextView;
    private TextView nickNameTextView;
    private TextView realNameTextView;
    private TextView genderTextView;
    private TextView companyTextView;
    private TextView departmentTextView;
    private TextView positionTextView;
    private TextView addressTextView;
    private TextView emailTextView;
    private TextView mobilePhoneTextView;
    private Button sendMessageButton;
    private Button addToGroupButton;
    /**
     * Kept in a field so that updateGender can dismiss the popup after a choice.
     */
    private SelectGenderPopuWindow genderPopuWindow;

    /**
     * Read-only variant: passes editable as false.
     */
    public static void start(Context context, long userId, int type, String title) {
        start(context, userId, type, title, false);
    }

    public static void start(Context context, long userId, int type, String title, boolean editable) {
        Intent intent = new Intent(context, PersonInformationActivity.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("Type", type);
        intent.putExtra("Title", title);
        intent.putExtra("Editable", editable);
        context.startActivity(intent);
    }

    /**
     * Group variant: carries the group id and name for the join button and sets no Editable extra,
     * so the screen is never editable.
     */
    public static void start(Context context, long userId, long groupId, String groupName, int type, String title) {
        Intent intent = new Intent(context, PersonInformationActivity.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("GroupName", groupName);
        intent.putExtra("Type", type);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getLongExtra("UserId", -1);
        type = getIntent().getIntExtra("Type", 0);
        groupId = getIntent().getLongExtra("GroupId", 0);
        groupName = getIntent().getStringExtra("GroupName");
        // 只有自己的资料可以修改
        editable = getIntent().getBooleanExtra("Editable", false)
                && userId == SystemSettings.newInstance().getUserId();
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_person_information);
        String title = getIntent().getStringExtra("Title");
        setActionBarTitle(title != null ? title : getString(R.string.personal_information));
        setCanBackable(true);
        // The listener field is initialised at declaration, before onCreate runs, so it is already
        // non-null here.
        httpDataOperation = new HttpDataOperation(this, listener);
        // Views are bound before the request, because the find-user callback writes straight into
        // them.
        initView();
        // onResume runs after onCreate, so a locally cached user can be shown before this reply
        // arrives.
        httpDataOperation.findUserById(userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 修改资料的界面保存到本地后，返回时重新显示
        User localUser = ContactDao.findUserById(userId);
        // If there is no local copy, user keeps its current value; on the first resume that is
        // null and the screen stays blank until the server reply.
        if (localUser != null) {
            user = localUser;
        }
        showUser();
    }

    private void initView() {
        headImageView = (ImageView) findViewById(R.id.imv_person_head);
        nameTextView = (TextView) findViewById(R.id.tv_person_name);
        accountTextView = (TextView) findViewById(R.id.tv_person_account);
        nickNameTextView = (TextView) findViewById(R.id.tv_person_nick_name);
        realNameTextView = (TextView) findViewById(R.id.tv_person_real_name);
        genderTextView = (TextView) findViewById(R.id.tv_person_gender);
        companyTextView = (TextView) findViewById(R.id.tv_person_company);
        departmentTextView = (TextView) findViewById(R.id.tv_person_department);
        positionTextView = (TextView) findViewById(R.id.tv_person_position);
        addressTextView = (TextView) findViewById(R.id.tv_person_address);
        emailTextView = (TextView) findViewById(R.id.tv_person_email);
        mobilePhoneTextView = (TextView) findViewById(R.id.tv_person_mobile_phone);
        sendMessageButton = (Button) findViewById(R.id.btn_person_send_message);
        addToGroupButton = (Button) findViewById(R.id.btn_person_add_to_group);

        // Only when editable do the nine rows get a selector background and this click listener;
        // otherwise row taps do nothing.
        if (editable) {
            int[] rows = {R.id.layout_person_nick_name, R.id.layout_person_real_name, R.id.layout_person_gender,
                    R.id.layout_person_company, R.id.layout_person_department, R.id.layout_person_position,
                    R.id.layout_person_address, R.id.layout_person_email, R.id.layout_person_mobile_phone};
            for (int row : rows) {
                View rowView = findViewById(row);
                rowView.setBackgroundResource(R.drawable.list_item_selector);
                rowView.setOnClickListener(this);
            }
        }

        boolean isMe = userId == SystemSettings.newInstance().getUserId();
        // Hidden on one's own profile, and when the screen was opened from a chat, where sending a
        // message would lead back to it.
        sendMessageButton.setVisibility(!isMe && type != TYPE_FROM_CHAT ? View.VISIBLE : View.GONE);
        sendMessageButton.setOnClickListener(this);
        // Both conditions are needed: the right type and a positive group id. For example, type
        // TYPE_ADD_TO_GROUP with group id 0 still hides the button.
        if (type == TYPE_ADD_TO_GROUP && groupId > 0) {
            addToGroupButton.setVisibility(View.VISIBLE);
            addToGroupButton.setText("加入" + (groupName != null ? groupName : ""));
        } else {
            addToGroupButton.setVisibility(View.GONE);
        }
        addToGroupButton.setOnClickListener(this);
    }

    private void showUser() {
        if (user == null) {
            return;
        }
        // The default head drawable is passed as the placeholder used when no head image is
        // available.
        ImageLoader.getInstance().displayImage(user.getHead(), headImageView,
                ImageLoaderUtil.getRoundCornerOptions(true, 0, R.drawable.msg_icon_default_head_user));
        nameTextView.setText(user.getName());
        accountTextView.setText(user.getUserName());
        nickNameTextView.setText(user.getNickName());
        realNameTextView.setText(user.getRealName());
        genderTextView.setText(getGenderText(user.getGender()));
        companyTextView.setText(user.getCompany());
        departmentTextView.setText(user.getDepartment());
        positionTextView.setText(user.getPosition());
        addressTextView.setText(user.getAddress());
        emailTextView.setText(user.getEmail());
        mobilePhoneTextView.setText(user.getMobilePhone());
    }

    /**
     * Maps the stored code to a label: "0" and "1" get the two gender labels, and any other value,
     * including null, gives an empty string.
     */
    private String getGenderText(String gender) {
        if ("0".equals(gender)) {
            return "男";
        } else if ("1".equals(gender)) {
            return "女";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // One handler serves the editable rows, the two buttons and the popup's two choice
        // layouts, because the popup is built with this activity as its click listener.
        switch (v.getId()) {
            case R.id.layout_person_nick_name:
                startActivity(new Intent(this, SetNickNameActivity.class));
                break;
            case R.id.layout_person_real_name:
                startActivity(new Intent(this, SetRealNameActivity.class));
                break;
            case R.id.layout_person_gender:
                // Gender is edited in place through a popup rather than on a separate screen.
                showGenderPopupWindow(v);
                break;
            case R.id.layout_person_company:
                SetPersonalInfoActivity.startActivity(this, SetPersonalInfoActivity.TYPE_COMPANY);
                break;
            case R.id.layout_person_department:
                SetPersonalInfoActivity.startActivity(this, SetPersonalInfoActivity.TYPE_DEPARTMENT);
                break;
            case R.id.layout_person_position:
                SetPersonalInfoActivity.startActivity(this, SetPersonalInfoActivity.TYPE_POSITION);
                break;
            case R.id.layout_person_address:
                SetPersonalInfoActivity.startActivity(this, SetPersonalInfoActivity.TYPE_ADDRESS);
                break;
            case R.id.layout_person_email:
                SetPersonalInfoActivity.startActivity(this, SetPersonalInfoActivity.TYPE_EMAIL);
                break;
            case R.id.layout_person_mobile_phone:
                SetPersonalInfoActivity.startActivity(this, SetPersonalInfoActivity.TYPE_PHONE);
                break;
            case R.id.btn_person_send_message:
                MessageChatActivity.start(this, (short) 2, userId);
                break;
            case R.id.btn_person_add_to_group:
                addToGroup();
                break;
            // These two ids belong to the gender popup, not to this layout.
            case R.id.male_layout:
                updateGender("0");
                break;
            case R.id.female_layout:
                updateGender("1");
                break;
        }
    }

    private void showGenderPopupWindow(View parent) {
        // The guard keeps updateGender from running with a null user, since the popup is the only
        // path that calls it.
        if (user == null) {
            return;
        }
        genderPopuWindow = new SelectGenderPopuWindow(this, this);
        genderPopuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dismisses the popup first, so that it closes even when nothing is sent.
     */
    private void updateGender(String gender) {
        if (genderPopuWindow != null) {
            genderPopuWindow.dismiss();
        }
        // Picking the gender already stored sends no request. For example, "0" chosen when the
        // user holds "0" just returns.
        if (gender.equals(user.getGender())) {
            return;
        }
        // The in-memory user changes before the server answers; the update callback restores the
        // local copy if the request fails.
        user.setGender(gender);
        ContextHelper.startProgressDialog(this);
        httpDataOperation.updateUser(user);
    }

    /**
     * Builds the membership for the shown user in the group passed at start. The display name is
     * used as the nickname only when the profile has loaded.
     */
    private void addToGroup() {
        UserGroup userGroup = new UserGroup();
        userGroup.setGroupId(groupId);
        userGroup.setUserId(userId);
        if (user != null) {
            userGroup.setNickname(user.getName());
        }
        userGroup.setIsConfirmed(1);
        ContextHelper.startProgressDialog(this);
        httpDataOperation.saveUserGroup(userGroup);
    }

    /**
     * Created in a field initialiser so that onCreate can hand it to HttpDataOperation.
     */
    private SimpleHttpDataOperationListener listener = new SimpleHttpDataOperationListener() {
        @Override
        public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
            if (response == null) {
                ContextHelper.nullResponse(getActivity());
                return;
            }
            // A failed reply, or a success without a user, shows the server note and leaves the
            // current user and views as they are.
            if (!response.isSuccess() || response.getUser() == null) {
                ContextHelper.showInfo(getActivity(), response.getNote());
                return;
            }
            user = response.getUser();
            // Saving locally lets onResume and the update-failure path reload this user later.
            ContactDao.saveUser(user);
            showUser();
        }

        @Override
        public void onUpdateUserCallBack(UpdateUserRequest request, HttpDataBaseResponse response) {
            ContextHelper.stopProgressDialog();
            // On success the request's user is saved locally, so the next onResume shows the
            // change.
            if (response != null && response.isSuccess()) {
                ContactDao.saveUser(request.getUser());
            } else {
                ContextHelper.showInfo("设置失败");
                // On failure the user reverts to the stored copy, which undoes the gender set in
                // updateGender before the request.
                User localUser = ContactDao.findUserById(userId);
                if (localUser != null) {
                    user = localUser;
                }
            }
            showUser();
        }

        @Override
        public void onSaveUserGroupCallBack(SaveUserGroupRequest request, SaveUserGroupResponse response) {
            ContextHelper.stopProgressDialog();
            if (response == null) {
                ContextHelper.nullResponse(getActivity());
                return;
            }
            if (!response.isSuccess()) {
                ContextHelper.showInfo(getActivity(), R.string.submit_fail);
                return;
            }
            ContextHelper.showInfo(getActivity(), "已加入" + (groupName != null ? groupName : ""));
            // The button is disabled after a successful join so that the same user is not added
            // twice.
            addToGroupButton.setEnabled(false);
        }
    };
}
