package com.gardetro.weoa.http;

import android.content.Context;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.RedPacket;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.CheckRedPacketRequest;
import com.gardetro.weoa.http.request.CreateTemporaryGroupRequest;
import com.gardetro.weoa.http.request.DeleteGroupRequest;
import com.gardetro.weoa.http.request.DeleteUserFromGroupRequest;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.FindUsersInGroupRequest;
import com.gardetro.weoa.http.request.GetUserCreatedGroupRequest;
import com.gardetro.weoa.http.request.IsInGroupRequest;
import com.gardetro.weoa.http.request.SaveGroupRequest;
import com.gardetro.weoa.http.request.SaveRedPacketRequest;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.request.UpdateUserRequest;
import com.gardetro.weoa.http.response.CreateTemporayGroupResponse;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.FindGroupsByUserIdResponse;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.FindUsersInGroupResponse;
import com.gardetro.weoa.http.response.GetUserCreatedGroupResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.IsInGroupResponse;
import com.gardetro.weoa.http.response.SaveGroupResponse;
import com.gardetro.weoa.http.response.SaveRedPacketResponse;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.SyncHttpClient;
import java.util.List;

import org.apache.http.Header;

public class HttpDataOperation {
    private static final String TAG = HttpDataOperation.class.getSimpleName();

    private AsyncHttpClient client = null;

    private HttpDataOperationListener listener;
    private Context context;

    public HttpDataOperation(Context context, HttpDataOperationListener listener, boolean isSync) {
        if (isSync) {
            client = new SyncHttpClient();
        } else {
            client = new AsyncHttpClient();
        }
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
        this.listener = listener;
        this.context = context;
    }

    public HttpDataOperation(Context context) {
        this(context, null, false);
    }

    public HttpDataOperation(Context context, HttpDataOperationListener listener) {
        this(context, listener, false);
    }

    public void setListener(HttpDataOperationListener listener) {
        this.listener = listener;
    }

    /**
     * 根据用户id, 查询user
     *
     * @param userId
     */
    public void findUserById(final long userId) {
        final FindUserRequest request = new FindUserRequest();
        request.setUserId(userId);

        client.post(context, "http://oa.service.example/ctoc/oa/userController/getUser", request.getParams(), new BaseJsonHttpResponseHandler<FindUserResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindUserResponse response) {
                if (listener != null) {
                    listener.onFindUserCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindUserResponse errorResponse) {
                if (listener != null) {
                    listener.onFindUserCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindUserResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findUserById", rawJsonData);
                return isFailure ? null : (FindUserResponse) new FindUserResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void updateUser(User user) {
        final UpdateUserRequest request = new UpdateUserRequest();
        request.setUser(user);

        client.post(context, "http://oa.service.example/ctoc/oa/userController/edit", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener != null) {
                    listener.onUpdateUserCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener != null) {
                    listener.onUpdateUserCallBack(request, errorResponse);
                }
            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "updateUser", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 根据组 id查询组信息
     *
     * @param groupId
     */
    public void findGroupById(final long groupId) {
        final FindGroupRequest request = new FindGroupRequest();
        request.setGroupId(groupId);

        client.post("http://oa.service.example/ctoc/oa/groupController/getGroup", request.getParams(), new BaseJsonHttpResponseHandler<FindGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindGroupResponse response) {
                if (listener != null) {
                    listener.onFindGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindGroupResponse errorResponse) {
                if (listener != null) {
                    listener.onFindGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindGroupResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findGroupById", rawJsonData);
                return isFailure ? null : (FindGroupResponse) new FindGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void saveGroup(Group group) {
        final SaveGroupRequest request = new SaveGroupRequest();
        request.setGroup(group);

        client.post(context, "http://oa.service.example/ctoc/oa/groupController/saveGroup", request.getParams(), new BaseJsonHttpResponseHandler<SaveGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveGroupResponse response) {
                if (listener != null) {
                    listener.onSaveGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveGroupResponse errorResponse) {
                if (listener != null) {
                    listener.onSaveGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected SaveGroupResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveGroup", rawJsonData);
                return isFailure ? null : (SaveGroupResponse) new SaveGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void deleteGroup(long groupId, long userId) {
        final DeleteGroupRequest request = new DeleteGroupRequest();
        request.setGroupId(groupId);
        request.setUserId(userId);

        client.post(context, "http://oa.service.example/ctoc/oa/groupController/deleteGroup", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener != null) {
                    listener.onDeleteGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener != null) {
                    listener.onDeleteGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "deleteGroup", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void findGroupsByUserId(long userId) {
        final FindGroupsByUserIdRequest request = new FindGroupsByUserIdRequest();
        request.setUserId(userId);

        client.post(context, "http://oa.service.example/ctoc/oa/addressBookController/getUserGroup", request.getParams(), new BaseJsonHttpResponseHandler<FindGroupsByUserIdResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindGroupsByUserIdResponse response) {
                if (listener != null) {
                    listener.onFindUserGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindGroupsByUserIdResponse errorResponse) {
                if (listener != null) {
                    listener.onFindUserGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindGroupsByUserIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findGroupsByUserId", rawJsonData);
                return isFailure ? null : (FindGroupsByUserIdResponse) new FindGroupsByUserIdResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void saveUserGroup(UserGroup userGroup) {
        final SaveUserGroupRequest request = new SaveUserGroupRequest();
        request.setUserGroup(userGroup);

        client.post(context, "http://oa.service.example/ctoc/oa/addressBookController/saveUserGroup", request.getParams(), new BaseJsonHttpResponseHandler<SaveUserGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveUserGroupResponse response) {
                if (listener != null) {
                    listener.onSaveUserGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveUserGroupResponse errorResponse) {
                if (listener != null) {
                    listener.onSaveUserGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected SaveUserGroupResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveUserGroup", rawJsonData);
                return isFailure ? null : (SaveUserGroupResponse) new SaveUserGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 从组中删除
     *
     * @param groupId
     * @param userId
     */
    public void deleteUserFromGroup(long groupId, long userId) {
        final DeleteUserFromGroupRequest request = new DeleteUserFromGroupRequest();
        request.setGroupId(groupId);
        request.setUserId(userId);

        client.post(context, "http://oa.service.example/ctoc/oa/addressBookController/deleteUserFromGroup", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener != null) {
                    listener.onDeleteUserFromGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener != null) {
                    listener.onDeleteUserFromGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "deleteUserFromGroup", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 查询组中的所有成员
     *
     * @param groupId
     */
    public void findUsersInGroup(long groupId) {
        final FindUsersInGroupRequest request = new FindUsersInGroupRequest();
        request.setGroupId(groupId);

        client.post(context, "http://oa.service.example/ctoc/oa/addressBookController/getUserInGroup", request.getParams(), new BaseJsonHttpResponseHandler<FindUsersInGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindUsersInGroupResponse response) {
                if (listener != null) {
                    listener.onFindUsersInGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindUsersInGroupResponse errorResponse) {
                if (listener != null) {
                    listener.onFindUsersInGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindUsersInGroupResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findUsersInGroup", rawJsonData);
                return isFailure ? null : (FindUsersInGroupResponse) new FindUsersInGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 获取用户自己创建的群
     *
     * @param userId 用户id
     */
    public void getUserCreatedGroup(long userId) {
        final GetUserCreatedGroupRequest request = new GetUserCreatedGroupRequest();
        request.setUserId(userId);

        client.post(context, "http://oa.service.example/ctoc/oa/groupController/getUserGroup", request.getParams(), new BaseJsonHttpResponseHandler<GetUserCreatedGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetUserCreatedGroupResponse response) {
                if (listener != null) {
                    listener.onGetUserCreatedGroupCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetUserCreatedGroupResponse errorResponse) {
                if (listener != null) {
                    listener.onGetUserCreatedGroupCallback(request, errorResponse);
                }
            }

            @Override
            protected GetUserCreatedGroupResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "getUserCreatedGroup-->", rawJsonData);
                return isFailure ? null : (GetUserCreatedGroupResponse) new GetUserCreatedGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 创建Temporary Group
     *
     * @param userId
     * @param userIds
     */
    public void createTemporaryGroup(long userId, List<Long> userIds) {
        final CreateTemporaryGroupRequest request = new CreateTemporaryGroupRequest();
        request.setUserId(userId);
        request.setUserIds(userIds);

        client.post(context, "http://oa.service.example/ctoc/oa/groupController/saveTempGroup", request.getParams(), new BaseJsonHttpResponseHandler<CreateTemporayGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CreateTemporayGroupResponse response) {
                if (listener != null) {
                    listener.onCreateTemporaryGroupCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CreateTemporayGroupResponse errorResponse) {
                if (listener != null) {
                    listener.onCreateTemporaryGroupCallback(request, errorResponse);
                }
            }

            @Override
            protected CreateTemporayGroupResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "createTemporaryGroup", rawJsonData);
                return isFailure ? null : (CreateTemporayGroupResponse) new CreateTemporayGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void isInGroup(long userId, long groupId) {
        final IsInGroupRequest request = new IsInGroupRequest();
        request.setUserId(userId);
        request.setGroupId(groupId);

        client.post(context, "http://oa.service.example/ctoc/oa/addressBookController/isInGroup", request.getParams(), new BaseJsonHttpResponseHandler<IsInGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, IsInGroupResponse response) {
                if (listener != null) {
                    listener.onIsInGroupCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, IsInGroupResponse errorResponse) {
                if (listener != null) {
                    listener.onIsInGroupCallback(request, errorResponse);
                }
            }

            @Override
            protected IsInGroupResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "isInGroup", rawJsonData);
                return isFailure ? null : (IsInGroupResponse) new IsInGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void saveRedPacket(RedPacket redPacket) {
        final SaveRedPacketRequest request = new SaveRedPacketRequest();
        request.setRedPacket(redPacket);

        client.post(context, "http://oa.service.example/ctoc/oa/redPacketController/saveRedPacket", request.getParams(), new BaseJsonHttpResponseHandler<SaveRedPacketResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveRedPacketResponse response) {
                if (listener != null) {
                    listener.onSaveRedPacketCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveRedPacketResponse errorResponse) {
                if (listener != null) {
                    listener.onSaveRedPacketCallBack(request, errorResponse);
                }
            }

            @Override
            protected SaveRedPacketResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveRedPacket", rawJsonData);
                return isFailure ? null : (SaveRedPacketResponse) new SaveRedPacketResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 查询红包
     *
     * @param redId
     * @param userId
     */
    public void checkRedPacket(long redId, long userId) {
        final CheckRedPacketRequest request = new CheckRedPacketRequest();
        request.setRedId(redId);
        request.setUserId(userId);

        client.post(context, "http://oa.service.example/ctoc/oa/redPacketController/getRedPacket", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener != null) {
                    listener.onCheckRedPacketCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener != null) {
                    listener.onCheckRedPacketCallBack(request, errorResponse);
                }
            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "getRedPacket", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }
}
