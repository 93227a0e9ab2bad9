/*
 * Shows and edits one group passed in through start(): its logo, name, introduction, member grid
 * and sub-team grid. onCreate reads the group and checks whether the logged-in user created it. It
 * then builds the views from the local ContactDao cache and asks HttpDataOperation for fresh
 * member and team lists. Every server reply arrives in the one listener set in initOperation,
 * which updates the in-memory lists, the cache and the grids. Each grid shows real entries
 * followed by add and delete placeholder tiles, and the removeUserState/removeTeamState flags
 * decide whether a tap opens an entry or deletes it.
 */
package com.gardetro.weoa.ui.activity.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteGroupRequest;
import com.gardetro.weoa.http.request.DeleteUserFromGroupRequest;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.FindUsersInGroupRequest;
import com.gardetro.weoa.http.request.GetTeamByGroupIdRequest;
import com.gardetro.weoa.http.request.IsInGroupRequest;
import com.gardetro.weoa.http.request.SaveGroupRequest;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.FindUsersInGroupResponse;
import com.gardetro.weoa.http.response.GetDownloadUrlResponse;
import com.gardetro.weoa.http.response.GetTeamByGroupIdResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.IsInGroupResponse;
import com.gardetro.weoa.http.response.SaveGroupResponse;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityGroupInfo;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityUsersInGroup;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.adapter.GroupMemberGridAdapter;
import com.gardetro.weoa.ui.adapter.TeamGridAdapter;
import com.gardetro.weoa.ui.view.NoneScrollGridView;
import com.gardetro.weoa.utils.MMAlert;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名称：ActivityGroupManage 类描述：组织管理
 * 
 * 
 */
public class ActivityGroupManage extends ToolbarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "ActivityGroupManage";
    /**
     * Team grid adapter; it is given teamDatas, so it sees the teams plus placeholder tiles, not
     * the teams list itself.
     */
    private TeamGridAdapter teamGridAdapter;
    /**
     * Member grid adapter; it is given userDatas, which holds the members plus placeholder tiles.
     */
    private GroupMemberGridAdapter myGridAdapter;
    private ImageView groupLogoIv;
    private TextView groupNameTv;
    private TextView groupTypeTv;
    private TextView groupIntrodutionTv;
    private TextView groupMembersNumTv;
    private TextView teamsNumTv;
    private NoneScrollGridView groupUsersGv;
    private NoneScrollGridView teamsGv;
    private ViewGroup organizationNameLayout;
    private ViewGroup organizationIntrodutionLayout;
    private ViewGroup organizationLogoLayout;
    private TextView belongOrganizationTv;
    private ViewGroup belongOrganizationLayout;
    private LinearLayout teamsLayout;

    private HttpDataOperation operation;
    /**
     * Real members only, in the order the server or cache returned them; grid positions below
     * users.size() map one-to-one onto this list, and the click handlers rely on that.
     */
    private List<User> users = new ArrayList<User>();
    /**
     * Real sub-teams only; grid positions below teams.size() index straight into this list.
     */
    private List<Group> teams = new ArrayList<Group>();
    private Group group;
    /**
     * Parent of a team (type 1), read first from the cache and then from findGroupById; when
     * adding people to a team it is passed as the group to pick members from.
     */
    private Group pGroup;
    /**
     * Each edit dialog stores itself here when created, and its buttons cancel it through this
     * field, so it always refers to the most recently built dialog.
     */
    private AlertDialog alertDialog;

    private Bitmap bitmap;
    /**
     * Request codes must differ from each other and from ADD_TEAM_MEMBER (0) so onActivityResult
     * can route gallery, crop and member-picker results.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Set in onCreate when the group's creator id equals the logged-in user id; it adds the delete
     * placeholder tile and enables the edit, logo and long-press listeners.
     */
    private boolean isCreater = false;
    private static final int APPLY_REQUEST_CODE = 1;
    /**
     * While true the member grid is in removal mode: tapping a member deletes them and tapping a
     * tile past the members leaves the mode.
     */
    private Boolean removeUserState = false;
    private Boolean removeTeamState = false;
    /**
     * Placeholder pseudo-users appended after the members; they have no id and carry only a head
     * string that marks which action tile they are.
     */
    private User addIcon;
    private User deleteIcon;
    /**
     * List the member adapter actually holds: users plus, outside removal mode, addIcon and, for
     * the creator, deleteIcon.
     */
    private List<User> userDatas = new ArrayList<User>();
    private List<Group> teamDatas = new ArrayList<Group>();
    private DisplayImageOptions options;
    /**
     * WeChat SDK handle created and registered in onCreate and used by wxShare to send
     * invitations.
     */
    private IWXAPI api;
    private PopupWindow mWindow;

    /**
     * Index of the last tapped member or team; the delete and isInGroup callbacks read it later,
     * so it must still point at the same entry when the reply arrives.
     */
    private int choosedUserPosition;
    private int choosedTeamPosition;

    /**
     * Only supported way in: it puts the group under the "group" extra that onCreate reads back.
     */
    public static void start(Context context, Group group) {
        Intent intent = new Intent(context, ActivityGroupManage.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        Intent intent = getIntent();
        // Requires the serializable "group" extra that start() adds.
        group = (Group) intent.getExtras().get("group");
        MyTrace.v(TAG, "type", group.getType());

        // Creator check decides everything edit-related on this screen; a non-creator gets
        // view-only behaviour and one placeholder tile instead of two.
        if (group.getUserId() == SystemSettings.newInstance().getUserId()) {
            isCreater = true;
        }
        // Registration must happen before wxShare calls api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Logo display options: the default group head is shown while loading, for an empty URI
        // and on failure, images are cached in memory and on disk, and corners are rounded by 10.
        options = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.msg_icon_default_head_group)
                .showImageForEmptyUri(R.drawable.msg_icon_default_head_group)
                .showImageOnFail(R.drawable.msg_icon_default_head_group)//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .considerExifParams(true)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .displayer(new RoundedBitmapDisplayer(10))//
                .build();

        // Order matters: initView may call operation.findGroupById, so the operation must exist
        // first, and doOperation's replies need the views and adapters initView creates.
        initOperation();
        initView();
        doOperation();
    }

    /**
     * Two independent requests; their replies may arrive in either order, and each callback
     * updates only its own grid.
     */
    private void doOperation() {
        operation.findUsersInGroup(group.getId());
        operation.getTeamByGroupId(group.getId());
    }

    private void initOperation() {
        operation = new HttpDataOperation(this);
        operation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onGetTeamByGroupIdCallback(GetTeamByGroupIdRequest request,
                    GetTeamByGroupIdResponse response) {
                // A null response means no reply was obtained; each callback here stops with a
                // generic notice, and an unsuccessful one shows the server's note instead.
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroupManage.this);
                    return;
                }
                if (!response.isSuccess()) {
                    ContextHelper.showInfo(ActivityGroupManage.this, response.getNote());
                    return;
                }
                // Replaces rather than merges: both the in-memory list and the cached
                // group-to-team links are cleared and refilled, so teams deleted on the server
                // also vanish locally.
                teams.clear();
                ContactDao.deleteAllTeamInGroup(group.getId());
                for (Group group : response.getGroups()) {

                    if (group != null) {
                        teams.add(group);
                        ContactDao.save(group);
                        // The loop variable shadows the group field, so the outer group's id is
                        // reached through ActivityGroupManage.this.
                        ContactDao.saveTeamInGroup(ActivityGroupManage.this.group.getId(),
                                group.getId());
                    }

                }
                // Rebuilds teamDatas in the current mode so the placeholder tiles stay after the
                // refreshed teams.
                setTeamAdapterData(removeTeamState);
                teamGridAdapter.notifyDataSetChanged();
                teamsNumTv.setText(teams.size() + "个");
            }

            public void onFindUsersInGroupCallBack(FindUsersInGroupRequest request,
                    FindUsersInGroupResponse response) {
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroupManage.this);
                    return;
                }
                if (!response.isSuccess()) {
                    ContextHelper.showInfo(ActivityGroupManage.this, response.getNote());
                    return;
                }
                // Same replace-not-merge refresh as for teams, applied to members and the cached
                // user-in-group links; null entries in the reply are skipped.
                users.clear();
                ContactDao.deleteAllUserInGroup(group.getId());
                for (User user : response.getUsers()) {
                    if (user != null) {
                        users.add(user);
                        ContactDao.saveUser(user);
                        ContactDao.saveUserInGroup(ActivityGroupManage.this.group.getId(),
                                user.getId());
                    }

                }
                groupMembersNumTv.setText(users.size() + "人");
                setUserAdapterData(removeUserState);
                MyTrace.d(TAG, "onFindUsersInGroupCallBack-users.size", users.size());
                // The adapter is handed the rebuilt userDatas, so it shows the members followed by
                // whichever placeholders the current mode allows.
                myGridAdapter.notifyDataChanged(userDatas);

            };

            @Override
            public void onDeleteUserFromGroupCallBack(DeleteUserFromGroupRequest request,
                    HttpDataBaseResponse response) {
                // Closes the progress dialog opened in onItemClick before deleteUserFromGroup.
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroupManage.this);
                    return;
                }

                if (!response.isSuccess()) {
                    ContextHelper.showInfo(ActivityGroupManage.this, response.getNote());
                    return;
                }

                // The cache delete and the notice both read the chosen user before users.remove;
                // with users [A, B, C] and index 1, B is unlinked and announced, then removed,
                // leaving [A, C].
                ContactDao.deleteUserInGroup(group.getId(),
                        users.get(choosedUserPosition).getId());
                sendQuitMessage(users.get(choosedUserPosition));
                users.remove(choosedUserPosition);
                groupMembersNumTv.setText(users.size() + "人");

                // Removal mode was on when the delete was sent, so this flips it off, restores the
                // placeholder tiles and returns the grid to normal mode.
                removeUserState = !removeUserState;
                setUserAdapterData(removeUserState);
                myGridAdapter.changeMode(removeUserState);

            };

            @Override
            public void onSaveUserGroupCallBack(SaveUserGroupRequest request,
                    SaveUserGroupResponse response) {
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                    return;
                }
                if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), R.string.submit_fail);
                    return;
                }
                // Reloads the whole member list after each successful link; picking three people
                // sends three saveUserGroup calls and can trigger three reloads.
                operation.findUsersInGroup(group.getId());
            }

            public void onUploadFileCallBack(UploadFileRequest request, UploadFileResponse response) {
                super.onUploadFileCallBack(request, response);
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                    return;
                }

                if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                    return;
                }
                // The uploaded URL becomes the group's head and the same group object is saved, so
                // the reply goes through the edit branch of onSaveGroupCallBack.
                group.setHead(response.getUrl());
                operation.saveGroup(group);
            };

            public void onFindGroupCallBack(FindGroupRequest request, FindGroupResponse response) {
                super.onFindGroupCallBack(request, response);
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                    return;
                }
                if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                    return;
                }
                // Fresh parent group from the server; it replaces the cached one read in initView
                // and is later used as the pool when adding team members.
                pGroup = response.getGroup();
                if (pGroup != null) {
                    belongOrganizationTv.setText(pGroup.getGroupName());
                }
            };

            @Override
            public void onGetDownLoadUrlCallback(GetDownloadUrlResponse response) {
                super.onGetDownLoadUrlCallback(response);
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                    return;
                }
                if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                    return;
                }
                // The URL from the server becomes the link of the WeChat invitation.
                wxShare(response.getData());
            }

            // Reply to the removal notice sent by sendQuitMessage; success only shows a toast.
            public void onSendEventMessageCallBack(SendEventMessageRequest request,
                    SendEventMessageResponse response) {
                super.onSendEventMessageCallBack(request, response);
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                    return;
                }

                if (!response.isSuccess()) {
                    ContextHelper.showInfo(response.getNote());
                    return;
                }
                ContextHelper.showInfo("发送成功");
            };

            @Override
            public void onSaveGroupCallBack(SaveGroupRequest request, SaveGroupResponse response) {
                super.onSaveGroupCallBack(request, response);
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroupManage.this);
                    return;
                }

                if (!response.isSuccess()) {
                    ContextHelper.showInfo(ActivityGroupManage.this, response.getNote());
                    return;
                }

                // Identity, not equality, tells the two save sources apart: edits and logo uploads
                // send the field group itself, while buildTeamDialog sends a freshly built team.
                if (request.getGroup() == group) {
                    // The server's copy is shown and cached, so the labels reflect what was
                    // actually stored.
                    Group mGroup = response.getGroup();
                    ContextHelper.showInfo(getString(R.string.modify_success));
                    groupNameTv.setText(mGroup.getGroupName());
                    groupIntrodutionTv.setText(mGroup.getEx1());
                    ContactDao.saveGroup(mGroup);
                    return;
                }
                // Any other saved group is a team just created in buildTeamDialog; its own
                // management screen opens and this one closes.
                ActivityGroupManage.start(getActivity(), response.getGroup());
                ActivityGroupManage.this.finish();
            }

            @Override
            public void onDeleteGroupCallBack(DeleteGroupRequest request,
                    HttpDataBaseResponse response) {
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroupManage.this);
                    return;
                }
                if (!response.isSuccess()) {
                    ContextHelper.showInfo(ActivityGroupManage.this, response.getNote());
                    return;
                }
                // choosedTeamPosition was set when the delete was tapped; after removal, removal
                // mode flips off and the placeholders return.
                teams.remove(choosedTeamPosition);
                teamsNumTv.setText(teams.size() + "个");
                removeTeamState = !removeTeamState;
                setTeamAdapterData(removeTeamState);
                teamGridAdapter.changeMode(removeTeamState);

            }

            @Override
            public void onIsInGroupCallback(IsInGroupRequest request, IsInGroupResponse response) {
                super.onIsInGroupCallback(request, response);
                ContextHelper.stopProgressDialog();
                if (response == null) {
                    ContextHelper.nullResponse(ActivityGroupManage.this);
                    return;
                }
                if (!response.isSuccess()) {
                    ContextHelper.showInfo(ActivityGroupManage.this, response.getNote());
                    return;
                }

                // Members go straight to the team chat; others see the team's info screen.
                if (response.isInGroup()) {
                    MessageChatActivity.start(getActivity(), (short) 1,
                            teams.get(choosedTeamPosition).getId());
                } else {
                    Intent intent = new Intent(ActivityGroupManage.this, ActivityGroupInfo.class);
                    intent.putExtra("group", (Serializable) teams.get(choosedTeamPosition));
                    startActivity(intent);
                }
            }

        });

    }

    private void initView() {
        setActionBarTitle(getResources().getString(R.string.organization_info));
        setCanBackable(true);
        // The placeholder users are built once per activity and reused each time
        // setUserAdapterData rebuilds the list.
        addIcon = new User();
        addIcon.setRealName("");
        addIcon.setHead("addIcon");
        deleteIcon = new User();
        deleteIcon.setRealName("");
        deleteIcon.setHead("deleteIcon");
        groupUsersGv = (NoneScrollGridView) findViewById(R.id.group_member_gv);
        teamsGv = (NoneScrollGridView) $(R.id.group_team_gv);
        teamsNumTv = (TextView) $(R.id.teams_num);

        teamsLayout = (LinearLayout) $(R.id.teams_layout);
        groupLogoIv = (ImageView) findViewById(R.id.logo_iv);
        groupNameTv = (TextView) findViewById(R.id.organization_name_tv);
        groupTypeTv = (TextView) findViewById(R.id.organization_type_tv);
        groupIntrodutionTv = (TextView) findViewById(R.id.organization_introduction_content_tv);
        groupMembersNumTv = (TextView) findViewById(R.id.organization_members_num);
        belongOrganizationTv = (TextView) findViewById(R.id.belong_organization_tv);

        // Loads the logo URL with the rounded options; a missing head falls back to the default
        // group image.
        ImageLoader.getInstance().displayImage(group.getHead(), groupLogoIv, options);

        // 展示数据

        groupNameTv.setText(group.getGroupName());
        groupTypeTv.setText(group.getTypeName());
        groupIntrodutionTv.setText(group.getEx1());
        // Type 1 is a team: it has no sub-teams, and its parent's name is shown from the cache at
        // once, then refreshed from the server.
        if (group.getType() == 1) {
            teamsLayout.setVisibility(View.GONE);
            pGroup = ContactDao.findGroupById(group.getPid());
            if (pGroup != null) {
                belongOrganizationTv.setText(pGroup.getGroupName());
            }
            operation.findGroupById(group.getPid());
        }

        // Cached members are shown before the server reply; setUserAdapterData must run before the
        // adapter is built so it starts with members and placeholders.
        users = ContactDao.findUsersInGroup(group.getId());
        setUserAdapterData(removeUserState);
        myGridAdapter = new GroupMemberGridAdapter(getActivity(), userDatas, isCreater);
        groupUsersGv.setAdapter(myGridAdapter);

        groupMembersNumTv.setText(users.size() + "人");

        // Only the count label uses the cached teams here; the team grid's backing list teamDatas
        // is first filled by setTeamAdapterData when the server list arrives.
        teams = ContactDao.findTeamsInGroup(group.getId());
        teamGridAdapter = new TeamGridAdapter(getActivity(), teamDatas, isCreater);
        teamsGv.setAdapter(teamGridAdapter);
        teamsNumTv.setText(teams.size() + "个");

        organizationNameLayout = (ViewGroup) findViewById(R.id.organization_name_layout);
        organizationIntrodutionLayout = (ViewGroup) findViewById(R.id.organization_introduction_layout);
        organizationLogoLayout = (ViewGroup) findViewById(R.id.organization_logo_layout);
        belongOrganizationLayout = (ViewGroup) findViewById(R.id.belong_organization_layout);
        // Type 0 groups have no parent, so the "belongs to" row is hidden.
        if (group.getType() == 0) {
            belongOrganizationLayout.setVisibility(View.GONE);
        }

        // Editing and long-press removal are wired only for the creator; item taps below are wired
        // for everyone.
        if (isCreater) {
            organizationNameLayout.setOnClickListener(this);
            organizationIntrodutionLayout.setOnClickListener(this);
            organizationLogoLayout.setOnClickListener(this);
            groupLogoIv.setOnClickListener(this);
            groupUsersGv.setOnItemLongClickListener(this);
        }
        teamsGv.setOnItemClickListener(this);
        groupUsersGv.setOnItemClickListener(this);
    }

    /**
     * Announces a removal to the whole group: the receiver is the group id and the text is the
     * member's name in the group followed by the removal phrase, also used as preview.
     */
    private void sendQuitMessage(User user) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setSender(SystemSettings.newInstance().getUserId());
        Receiver receiver = new Receiver();
        receiver.setGroupId(group.getId());
        eventMessage.setReceiver(receiver);
        SkipEvent event = new SkipEvent();
        event.setContent(user.getNameInGroup() + "被移出群组");
        eventMessage.setEvent(event);
        eventMessage.setPreview(event.getContent());
        operation.sendEventMessage(eventMessage);
    }

    /**
     * A cancelled picker or crop usually returns no data, so a null intent ends here; resultCode
     * is not checked.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Links each picked user to this group as already confirmed; each save's reply reloads
            // the member list.
            case ADD_TEAM_MEMBER:
                Bundle bundle = data.getExtras();
                ArrayList<User> users = (ArrayList<User>) bundle.getSerializable("users");
                for (User user : users) {
                    UserGroup userGroup = new UserGroup();
                    userGroup.setGroupId(group.getId());
                    userGroup.setUserId(user.getId());
                    userGroup.setIsConfirmed(1);
                    operation.saveUserGroup(userGroup);
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 直接从相册获取
                Uri uri = data.getData();
                // 在这里进行 图片的剪辑处理
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                // crop=true是设置在开启的Intent中设置显示的view可以剪裁
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 250);
                intent.putExtra("outputY", 250);
                intent.putExtra("outputFormat", "JPEG");// 返回格式
                intent.putExtra("noFaceDetection", true); // no face
                                                          // detection
                intent.putExtra("return-data", true);
                startActivityForResult(intent, PHOTO_REQUEST_CUT);
                break;
            case PHOTO_REQUEST_CUT:// 返回的结果
                // The crop result comes back as the "data" parcelable because return-data was
                // requested.
                bitmap = (Bitmap) data.getParcelableExtra("data");

                if (bitmap != null) {
                    groupLogoIv.setImageBitmap(bitmap);
                    // The preview is shown at once; the file is written and uploaded only if
                    // saving succeeded, and the upload reply saves the new head URL.
                    String logoPath = saveBitmap(bitmap);
                    if (logoPath != null) {
                        operation.uploadFile(0, logoPath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only reachable for the creator, since these listeners are registered only when isCreater is
     * true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo_iv:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                break;
            case R.id.organization_name_layout:
                groupNameDialog();
                break;
            case R.id.organization_introduction_layout:
                introdutionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Name edit: the typed text is written into the shared group object, then the whole group is
     * saved; the label changes only when the server confirms.
     */
    private void groupNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改组织名称");
        View view = View.inflate(this, R.layout.dialog_modify_info, null);
        final EditText organizationNameEt = (EditText) view.findViewById(R.id.info_et);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ContextHelper.startProgressDialog(ActivityGroupManage.this);
                group.setGroupName(organizationNameEt.getText().toString());
                operation.saveGroup(group);
                alertDialog.cancel();
            }
        });
        alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.show();
    }

    /**
     * Introduction edit: the text is stored in the group's ex1 field, the same field initView and
     * the save callback display as the introduction.
     */
    private void introdutionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改组织简介");
        View view = View.inflate(this, R.layout.dialog_modify_info, null);
        final EditText organizationNameEt = (EditText) view.findViewById(R.id.info_et);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ContextHelper.startProgressDialog(ActivityGroupManage.this);
                group.setEx1(organizationNameEt.getText().toString());
                operation.saveGroup(group);
                alertDialog.cancel();
            }
        });
        alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.show();
    }

    /**
     * Creates a sub-team: type 1, parent id set to this group, creator set to the current user;
     * the save reply then opens the new team's screen.
     */
    private void buildTeamDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入团队名称");
        View view = View.inflate(this, R.layout.dialog_modify_info, null);
        final EditText organizationNameEt = (EditText) view.findViewById(R.id.info_et);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContextHelper.startProgressDialog(ActivityGroupManage.this);
                Group g = new Group();
                g.setGroupName(organizationNameEt.getText().toString());
                g.setPid(group.getId());
                g.setType(1);
                g.setUserId(SystemSettings.newInstance().getUserId());
                operation.saveGroup(g);
                alertDialog.cancel();
            }
        });
        alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.show();
    }

    /**
     * Builds a WeChat webpage message titled as an invitation, with the app icon as thumbnail, and
     * sends it to a chat session.
     */
    private void wxShare(String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邀请函";
        // The inviter name comes from the cached record of the logged-in user, so that user must
        // be in ContactDao.
        msg.description = ContactDao.findUserById(SystemSettings.newInstance().getUserId())
                .getRealName()
                + "邀请您使用端管云加入组织:" + group.getGroupName();

        msg.thumbData = MMAlert.bmpToByteArray(
                BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_launcher),
                true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * Prefixes the current time in milliseconds with the type, giving "webpage" followed by the
     * millisecond count; a null type yields the bare number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Fixed file name in external storage; each logo save replaces the previous file.
     */
    final String headName = "organization.jpg";

    /**
     * Deletes any old file, writes the bitmap as PNG and closes the stream in finally, so the
     * stream is closed even if compress or flush throws.
     */
    public String saveBitmap(Bitmap bm) {
        File f = new File(Environment.getExternalStorageDirectory(), headName);

        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is returned only when writing succeeded; otherwise null.
        return f.getPath();
    }

    /**
     * Only type 0 groups get the menu with chat and invite items; for types 1 and 2 nothing is
     * inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        switch (group.getType()) {
            case 0:
                inflater.inflate(R.menu.menu_organization, menu);
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The invite item only requests a download URL; the WeChat share happens later in
     * onGetDownLoadUrlCallback.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_message:
                MessageChatActivity.start(this, (short) 1, group.getId());
                break;
            case R.id.wx_invite:
                operation.getDownLoadUrl();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code for the member picker; it shares the onActivityResult switch with the photo
     * codes.
     */
    private static final int ADD_TEAM_MEMBER = 0;

    /**
     * Tiles past the real entries are placeholders. Example for a creator with 3 members:
     * userDatas has 5 tiles, position 3 is add (5 - 2) and position 4 toggles removal (5 - 1).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int handleIconCount;
        switch (parent.getId()) {
            case R.id.group_team_gv:
                choosedTeamPosition = position;
                if (removeTeamState) {
                    if (position < teams.size()) {
                        ContextHelper.startProgressDialog(ActivityGroupManage.this);
                        operation.deleteGroup(teams.get(position).getId(), SystemSettings
                                .newInstance().getUserId());
                    } else {
                        // A tap on a placeholder tile while in removal mode sets the flag back to
                        // false and leaves the mode.
                        removeTeamState = !removeTeamState ? true : false;
                        teamGridAdapter.changeMode(removeTeamState);
                    }
                } else {
                    if (isCreater) {
                        // Number of placeholder tiles: add plus delete for the creator, add only
                        // for others, so the add tile is found by counting back from the end.
                        handleIconCount = 2;
                    } else {
                        handleIconCount = 1;
                    }
                    if (position < teams.size()) {
                        // Teams the user created or is cached as a member of open the chat
                        // directly; otherwise the server is asked, and onIsInGroupCallback picks
                        // chat or info.
                        if (teams.get(position).getUserId() != SystemSettings.newInstance()
                                .getUserId()
                                && !isCachedMember(teams.get(position).getId())) {
                            operation.isInGroup(SystemSettings.newInstance().getUserId(), teams
                                    .get(position).getId());
                            return;
                        } else {
                            MessageChatActivity.start(getActivity(), (short) 1,
                                    teams.get(position).getId());
                        }

                    } else if (position == teamDatas.size() - handleIconCount) {
                        buildTeamDialog();
                    } else if (isCreater && position == teamDatas.size() - 1) {
                        // Passing false keeps the placeholder tiles in the grid, so the user can
                        // tap one again to leave removal mode.
                        removeTeamState = removeTeamState ? false : true;
                        setTeamAdapterData(false);
                        teamGridAdapter.changeMode(removeTeamState);
                    }
                }

                break;
            case R.id.group_member_gv:
                choosedUserPosition = position;
                if (removeUserState) {
                    if (position < users.size()) {
                        // Position 0 is refused with the can-not-delete-yourself message.
                        if (position != 0) {
                            ContextHelper.startProgressDialog(this);
                            operation.deleteUserFromGroup(group.getId(), users.get(position)
                                    .getId());
                        } else {
                            ContextHelper.showInfo(this, R.string.can_not_delete_yourself);
                        }
                    } else {
                        removeUserState = removeUserState ? false : true;
                        myGridAdapter.changeMode(removeUserState);
                    }
                } else {
                    if (isCreater) {
                        handleIconCount = 2;
                    } else {
                        handleIconCount = 1;
                    }
                    if (position < users.size()) {
                        User user = users.get(position);
                        PersonInformationActivity.start(getActivity(), user.getId(), 1,
                                getString(R.string.details));
                    } else if (position == userDatas.size() - handleIconCount) {
                        // Teams pick new members from the parent group (or this group if the
                        // parent is unknown) and return via ADD_TEAM_MEMBER; types 0 and 2 open a
                        // search screen instead.
                        switch (group.getType()) {
                            case 1:// 团队
                                Intent intent2 = new Intent(getActivity(),
                                        ActivityUsersInGroup.class);
                                Bundle bundle2 = new Bundle();
                                if (pGroup != null) {
                                    bundle2.putSerializable("group", pGroup);
                                } else {
                                    bundle2.putSerializable("group", group);
                                }
                                intent2.putExtras(bundle2);
                                intent2.putExtra("selectMode", true);
                                startActivityForResult(intent2, ADD_TEAM_MEMBER);
                                break;
                            case 0:
                            case 2:
                                MyTrace.d(TAG, "group.getType", "我是直达号");
                                Intent mIntent = new Intent(this, ActivitySearch.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("group", group);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                                break;

                        }
                    } else if (isCreater && position == userDatas.size() - 1) {
                        removeUserState = removeUserState ? false : true;
                        setUserAdapterData(false);
                        myGridAdapter.changeMode(removeUserState);
                    }
                }
                break;
        }
    }

    /**
     * Long press on a real member enters removal mode for the creator; it always returns true so
     * no normal click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!removeUserState && position < users.size()) {
            removeUserState = !removeUserState;
            myGridAdapter.changeMode(removeUserState);
        }
        return true;
    }

    /**
     * Checks the local cache only: true when the logged-in user is stored as a member of the given
     * group, false otherwise, including when nothing is cached.
     */
    private boolean isCachedMember(long groupId) {
        for (User user : ContactDao.findUsersInGroup(groupId)) {
            if (user != null && user.getId() == SystemSettings.newInstance().getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the member tiles from users. Example: 3 members, creator, normal mode gives 5
     * tiles; removal mode gives the 3 members only.
     */
    private void setUserAdapterData(boolean removeMode) {
        userDatas.clear();
        userDatas.addAll(users);
        if (!removeMode) {// 不是删除模式，加上添加图标

            userDatas.add(addIcon);
            if (isCreater) {
                userDatas.add(deleteIcon);
            }
        }
    }

    /**
     * Same tile layout for teams; the placeholder groups are built anew on each call and are never
     * added to teams.
     */
    private void setTeamAdapterData(boolean removeMode) {
        teamDatas.clear();
        teamDatas.addAll(teams);
        Group addIcon = new Group();
        addIcon.setGroupName("");
        addIcon.setHead("addIcon");
        Group deleteIcon = new Group();
        deleteIcon.setGroupName("");
        deleteIcon.setHead("deleteIcon");
        if (!removeMode) {// 不是删除模式，加上添加图标

            teamDatas.add(addIcon);
            if (isCreater) {
                teamDatas.add(deleteIcon);
            }
        }
    }
}
