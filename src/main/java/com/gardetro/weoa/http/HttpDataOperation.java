/*
 * Turns each of the app's server operations into one method call on a single loopj client. Most
 * methods copy their arguments into a request object and post it to a fixed URL; downloadFile
 * issues a GET instead. A BaseJsonHttpResponseHandler then parses the reply into the response
 * class that matches the call and passes that response, with the same request object, to one
 * listener method. Every call shares the client, its cookie store, the context and the listener
 * field, and callbacks read that field when they fire rather than when the call is made.
 * uploadFile and downloadFile also record URL-to-local-path entries through FileCacheDao.
 */
package com.gardetro.weoa.http;

import android.content.Context;
import android.util.Log;
import cn.telsato.model.MeetingRoom;
import com.gardetro.weoa.dao.FileCacheDao;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.Company;
import com.gardetro.weoa.domain.Department;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.FileCache;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.OAPointRecord;
import com.gardetro.weoa.domain.OASignInfo;
import com.gardetro.weoa.domain.OASignRecord;
import com.gardetro.weoa.domain.RedPacket;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.domain.SelectedDates;
import com.gardetro.weoa.domain.Share;
import com.gardetro.weoa.domain.Task;
import com.gardetro.weoa.domain.TaskLog;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.UserDepartment;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.domain.Vote;
import com.gardetro.weoa.domain.VoteRecord;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.AddMeetingRoomRequest;
import com.gardetro.weoa.http.request.ChangeTaskStatusRequest;
import com.gardetro.weoa.http.request.CheckRedPacketRequest;
import com.gardetro.weoa.http.request.CreateTemporaryGroupRequest;
import com.gardetro.weoa.http.request.DeleteAssignerRequest;
import com.gardetro.weoa.http.request.DeleteCompanyRequest;
import com.gardetro.weoa.http.request.DeleteDepartmentRequest;
import com.gardetro.weoa.http.request.DeleteEventMessageRequest;
import com.gardetro.weoa.http.request.DeleteGroupRequest;
import com.gardetro.weoa.http.request.DeleteMeetingRoomRequest;
import com.gardetro.weoa.http.request.DeleteMessageRecordRequest;
import com.gardetro.weoa.http.request.DeleteScheduleRequest;
import com.gardetro.weoa.http.request.DeleteUserFromDepartmentRequest;
import com.gardetro.weoa.http.request.DeleteUserFromGroupRequest;
import com.gardetro.weoa.http.request.DeleteVoteRequest;
import com.gardetro.weoa.http.request.FindAllFunctionsRequest;
import com.gardetro.weoa.http.request.FindAssignersRequest;
import com.gardetro.weoa.http.request.FindCompanyRequest;
import com.gardetro.weoa.http.request.FindDepartmentRequest;
import com.gardetro.weoa.http.request.FindDepartmentsInCompanyRequest;
import com.gardetro.weoa.http.request.FindEventMessageByIdRequest;
import com.gardetro.weoa.http.request.FindEventMessageRequest;
import com.gardetro.weoa.http.request.FindExceptionSignedUsersRequest;
import com.gardetro.weoa.http.request.FindFunctionsByGroupIdRequest;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.FindGroupsByTypeRequest;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.request.FindMeetingRoomRequest;
import com.gardetro.weoa.http.request.FindMessageRecordCountRequest;
import com.gardetro.weoa.http.request.FindMessageRecordsRequest;
import com.gardetro.weoa.http.request.FindPointRecordRequest;
import com.gardetro.weoa.http.request.FindReceivedRedPacketRequest;
import com.gardetro.weoa.http.request.FindRedPacketInfoRequest;
import com.gardetro.weoa.http.request.FindSchedulesRequest;
import com.gardetro.weoa.http.request.FindSendedRedPacketRequest;
import com.gardetro.weoa.http.request.FindSignInfoRequest;
import com.gardetro.weoa.http.request.FindSignMarkCountRequest;
import com.gardetro.weoa.http.request.FindSignRecordRequest;
import com.gardetro.weoa.http.request.FindSingleOptionRecordsRequest;
import com.gardetro.weoa.http.request.FindTotalPointsRequest;
import com.gardetro.weoa.http.request.FindUserDepartmentRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.FindUsersInDepartmentRequest;
import com.gardetro.weoa.http.request.FindUsersInGroupRequest;
import com.gardetro.weoa.http.request.FindVoteDetailRequest;
import com.gardetro.weoa.http.request.FindVoteDetailsByGroupIdRequest;
import com.gardetro.weoa.http.request.FinishMeetingRequest;
import com.gardetro.weoa.http.request.FuzzySearchGroupsRequest;
import com.gardetro.weoa.http.request.FuzzySearchUsersRequest;
import com.gardetro.weoa.http.request.GetAccountRequest;
import com.gardetro.weoa.http.request.GetAccountsRequest;
import com.gardetro.weoa.http.request.GetAllCompanyUsersByUserIdRequest;
import com.gardetro.weoa.http.request.GetAllMonthSignRecordRequest;
import com.gardetro.weoa.http.request.GetAllSignRecordRequest;
import com.gardetro.weoa.http.request.GetAllUsersByCompanyIdRequest;
import com.gardetro.weoa.http.request.GetCompanySalaryTemplateRequest;
import com.gardetro.weoa.http.request.GetInComeRequest;
import com.gardetro.weoa.http.request.GetMeetingGuestRequest;
import com.gardetro.weoa.http.request.GetMeetingRoomByManagerIdRequest;
import com.gardetro.weoa.http.request.GetMeetingRoomOrderedTimeRequest;
import com.gardetro.weoa.http.request.GetMySignRecordRequest;
import com.gardetro.weoa.http.request.GetRateRequest;
import com.gardetro.weoa.http.request.GetSalaryInfoRequest;
import com.gardetro.weoa.http.request.GetTaskDetailsRequest;
import com.gardetro.weoa.http.request.GetTaskListRequest;
import com.gardetro.weoa.http.request.GetTaskLogListRequest;
import com.gardetro.weoa.http.request.GetTeamByGroupIdRequest;
import com.gardetro.weoa.http.request.GetUserByUserIdRequest;
import com.gardetro.weoa.http.request.GetUserCreatedCompanyRequest;
import com.gardetro.weoa.http.request.GetUserCreatedGroupRequest;
import com.gardetro.weoa.http.request.GetUsersCompanyRequest;
import com.gardetro.weoa.http.request.GetWXShareWebPageRequest;
import com.gardetro.weoa.http.request.IsFirstSignInRequest;
import com.gardetro.weoa.http.request.IsInGroupRequest;
import com.gardetro.weoa.http.request.IsUserSignRequest;
import com.gardetro.weoa.http.request.LoginRequest;
import com.gardetro.weoa.http.request.MeetingScanSignRequest;
import com.gardetro.weoa.http.request.OpenRedPacketRequest;
import com.gardetro.weoa.http.request.PollRequest;
import com.gardetro.weoa.http.request.SaveAccountRequest;
import com.gardetro.weoa.http.request.SaveAssignersRequest;
import com.gardetro.weoa.http.request.SaveCompanyRequest;
import com.gardetro.weoa.http.request.SaveDepartmentRequest;
import com.gardetro.weoa.http.request.SaveGroupRequest;
import com.gardetro.weoa.http.request.SaveMeetingRoomOrderRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.request.SavePointRecordRequest;
import com.gardetro.weoa.http.request.SaveRateRequest;
import com.gardetro.weoa.http.request.SaveRedPacketRequest;
import com.gardetro.weoa.http.request.SaveSalaryRequest;
import com.gardetro.weoa.http.request.SaveScheduleRequest;
import com.gardetro.weoa.http.request.SaveSignInfoRequest;
import com.gardetro.weoa.http.request.SaveTaskLogRequest;
import com.gardetro.weoa.http.request.SaveTaskRequest;
import com.gardetro.weoa.http.request.SaveUserDepartmentRequest;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.request.SaveUserSalaryTemplateRequest;
import com.gardetro.weoa.http.request.SaveVacationRequest;
import com.gardetro.weoa.http.request.SaveVoteRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.request.SignRequest;
import com.gardetro.weoa.http.request.StartMeetingRequest;
import com.gardetro.weoa.http.request.ToggleFunctionInGroupRequest;
import com.gardetro.weoa.http.request.UpdateUserRequest;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.request.WXLoginRequest;
import com.gardetro.weoa.http.response.AddMeetingRoomResponse;
import com.gardetro.weoa.http.response.ChangeTaskStatusResponse;
import com.gardetro.weoa.http.response.CreateTemporayGroupResponse;
import com.gardetro.weoa.http.response.DeleteMeetingRoomResponse;
import com.gardetro.weoa.http.response.FindAllFunctionsResponse;
import com.gardetro.weoa.http.response.FindAssignersResponse;
import com.gardetro.weoa.http.response.FindCompanyResponse;
import com.gardetro.weoa.http.response.FindDepartmentResponse;
import com.gardetro.weoa.http.response.FindDepartmentsInCompanyResponse;
import com.gardetro.weoa.http.response.FindEventMessageByIdResponse;
import com.gardetro.weoa.http.response.FindEventMessageResponse;
import com.gardetro.weoa.http.response.FindExceptionSignedUsersResponse;
import com.gardetro.weoa.http.response.FindFunctionsByGroupIdResponse;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.FindGroupsByTypeResponse;
import com.gardetro.weoa.http.response.FindGroupsByUserIdResponse;
import com.gardetro.weoa.http.response.FindMeetingRoomResponse;
import com.gardetro.weoa.http.response.FindMessageRecordCountResponse;
import com.gardetro.weoa.http.response.FindMessageRecordsResponse;
import com.gardetro.weoa.http.response.FindPointRecordResponse;
import com.gardetro.weoa.http.response.FindReceivedRedPacketResponse;
import com.gardetro.weoa.http.response.FindRedPacketInfoResponse;
import com.gardetro.weoa.http.response.FindSchedulesResponse;
import com.gardetro.weoa.http.response.FindSendedRedPacketResponse;
import com.gardetro.weoa.http.response.FindSignInfoResponse;
import com.gardetro.weoa.http.response.FindSignMarkCountResponse;
import com.gardetro.weoa.http.response.FindSignRecordResponse;
import com.gardetro.weoa.http.response.FindSingleOptionRecordsResponse;
import com.gardetro.weoa.http.response.FindTeamsByUserIdResponse;
import com.gardetro.weoa.http.response.FindTotalPointsResponse;
import com.gardetro.weoa.http.response.FindUserDepartmentResponse;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.FindUsersInDepartmentResponse;
import com.gardetro.weoa.http.response.FindUsersInGroupResponse;
import com.gardetro.weoa.http.response.FindVoteDetailResponse;
import com.gardetro.weoa.http.response.FindVoteDetailsByGroupIdResponse;
import com.gardetro.weoa.http.response.FinishMeetingResponse;
import com.gardetro.weoa.http.response.FuzzySearchGroupsResponse;
import com.gardetro.weoa.http.response.FuzzySearchUsersResponse;
import com.gardetro.weoa.http.response.GetAccountResponse;
import com.gardetro.weoa.http.response.GetAccountsResponse;
import com.gardetro.weoa.http.response.GetAllCompanyUsersByUserIdResponse;
import com.gardetro.weoa.http.response.GetAllMonthSignRecordResponse;
import com.gardetro.weoa.http.response.GetAllSignRecordResponse;
import com.gardetro.weoa.http.response.GetAllUsersByCompanyIdResponse;
import com.gardetro.weoa.http.response.GetCompanySalaryTemplateResponse;
import com.gardetro.weoa.http.response.GetDownloadUrlResponse;
import com.gardetro.weoa.http.response.GetInComeResponse;
import com.gardetro.weoa.http.response.GetMeetingGuestResponse;
import com.gardetro.weoa.http.response.GetMeetingRoomByManagerIdResponse;
import com.gardetro.weoa.http.response.GetMeetingRoomOrderedTimeResponse;
import com.gardetro.weoa.http.response.GetMySignRecordResponse;
import com.gardetro.weoa.http.response.GetRateResponse;
import com.gardetro.weoa.http.response.GetSalaryInfoResponse;
import com.gardetro.weoa.http.response.GetTaskDetailsResponse;
import com.gardetro.weoa.http.response.GetTaskListResponse;
import com.gardetro.weoa.http.response.GetTaskLogListResponse;
import com.gardetro.weoa.http.response.GetTeamByGroupIdResponse;
import com.gardetro.weoa.http.response.GetUserByUserIdResponse;
import com.gardetro.weoa.http.response.GetUserCreatedCompanyResponse;
import com.gardetro.weoa.http.response.GetUserCreatedGroupResponse;
import com.gardetro.weoa.http.response.GetUsersCompanyResponse;
import com.gardetro.weoa.http.response.GetWXSareWebPageResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.IsFirstSignInResponse;
import com.gardetro.weoa.http.response.IsInGroupResponse;
import com.gardetro.weoa.http.response.IsUserSignResponse;
import com.gardetro.weoa.http.response.LoginResponse;
import com.gardetro.weoa.http.response.MeetingScanSignResponse;
import com.gardetro.weoa.http.response.OpenRedPacketResponse;
import com.gardetro.weoa.http.response.SaveAccountResponse;
import com.gardetro.weoa.http.response.SaveAssignersResponse;
import com.gardetro.weoa.http.response.SaveCompanyResponse;
import com.gardetro.weoa.http.response.SaveDepartmentResponse;
import com.gardetro.weoa.http.response.SaveGroupResponse;
import com.gardetro.weoa.http.response.SaveMeetingRoomOrderResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.http.response.SavePointRecordResponse;
import com.gardetro.weoa.http.response.SaveRateResponse;
import com.gardetro.weoa.http.response.SaveRedPacketResponse;
import com.gardetro.weoa.http.response.SaveSalaryResponse;
import com.gardetro.weoa.http.response.SaveScheduleResponse;
import com.gardetro.weoa.http.response.SaveSignInfoResponse;
import com.gardetro.weoa.http.response.SaveTaskLogResponse;
import com.gardetro.weoa.http.response.SaveTaskResponse;
import com.gardetro.weoa.http.response.SaveUserDepartmentResponse;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.http.response.SaveUserSalaryTemplateResponse;
import com.gardetro.weoa.http.response.SaveVacationResponse;
import com.gardetro.weoa.http.response.SaveVoteResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.http.response.SignResponse;
import com.gardetro.weoa.http.response.StartMeetingResponse;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.ExceptionHandler;
import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.SyncHttpClient;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.Header;

/**
 * Thin wrapper over AsyncHttpClient. Each public method builds one request object, posts it, and
 * reports back through the single listener. Success and failure both end in the same listener
 * method, so the listener tells them apart by whether the response is null.
 */
public class HttpDataOperation {
    /**
     * Every MyTrace and Log line in this class is tagged with the simple class name. Filtering the
     * log by it shows the raw JSON replies that the parse steps trace.
     */
    private static final String TAG = HttpDataOperation.class.getSimpleName();

    /**
     * Set once by the constructor and never replaced. Every call made through one instance
     * therefore shares the same client, cookie store and connection settings, whichever listener
     * is set at the time.
     */
    private AsyncHttpClient client = null;

    /**
     * May be null; every callback checks it first. With no listener set, a call still goes out,
     * but its result is dropped.
     */
    private HttpDataOperationListener listener;
    /**
     * Passed to most posts so the client can cancel them together by context, and to the download
     * handler, which needs it to place its own temporary file. The instance keeps it for its whole
     * life.
     */
    private Context context;

    /**
     * With isSync true, SyncHttpClient runs each request on the calling thread and calls the
     * listener before the post method returns. That form belongs on a worker thread, because
     * Android refuses network work on the main thread. With isSync false, AsyncHttpClient runs
     * requests on its own pool and, when the calling thread has a Looper, delivers the callbacks
     * back on that thread.
     */
    public HttpDataOperation(Context context, HttpDataOperationListener listener, boolean isSync) {
        if (isSync) {
            client = new SyncHttpClient();
        } else {
            client = new AsyncHttpClient();
        }
        // The store keeps cookies in the app's shared preferences. Cookies set by any reply
        // therefore outlive this instance and process restarts, and later requests from any
        // instance send them again.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
        // listener may be null here, which is what the one-argument constructor passes. context is
        // kept for the posts made later, not only for building the cookie store.
        this.listener = listener;
        this.context = context;
    }

    /**
     * Asynchronous and without a listener. Call setListener before making any call whose result is
     * needed.
     */
    public HttpDataOperation(Context context) {
        this(context, null, false);
    }

    /**
     * The common form: an asynchronous client with the given listener already in place.
     */
    public HttpDataOperation(Context context, HttpDataOperationListener listener) {
        this(context, listener, false);
    }

    /**
     * Also takes effect for calls already in flight, because each callback reads this field at the
     * moment it runs. Replacing the listener sends their results to the new one, and setting null
     * drops them.
     */
    public void setListener(HttpDataOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Only downloadFile's error path uses this. A null argument is skipped and any exception from
     * close is swallowed, so cleanup cannot hide the error being reported. Closing a stream that
     * the success path has already closed does no harm here.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 根据用户id, 查询user
     *
     * @param userId
     */
    public void findUserById(final long userId) {
        // The request is final so the anonymous handler can capture it. The very object built here
        // reaches onFindUserCallBack, so the listener can read back which userId a reply answers.
        final FindUserRequest request = new FindUserRequest();
        request.setUserId(userId);

        // Posting with the context lets the client cancel this call together with every other call
        // made for the same context.
        client.post(context, "http://oa.service.example/ctoc/oa/userController/getUser", request.getParams(), new BaseJsonHttpResponseHandler<FindUserResponse>() {
            // A 2xx reply whose body parses lands here. A 204 reply also lands here, with a null
            // response and no parse at all, so a null response does not only mean a failure.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindUserResponse response) {
                if (listener != null) {
                    listener.onFindUserCallBack(request, response);
                }
            }

            // Reached on a non-2xx status or a network error. The throwable, the status code and
            // rawJsonData stay inside this handler, so the listener cannot tell those causes
            // apart.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindUserResponse errorResponse) {
                if (listener != null) {
                    listener.onFindUserCallBack(request, errorResponse);
                }
            }

            // BaseJsonHttpResponseHandler calls this off the callback thread, with isFailure false
            // for a success body and true for an error body. If it throws on a success body, the
            // handler calls onFailure with that throwable and a null response instead of calling
            // onSuccess.
            @Override
            protected FindUserResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The raw text is traced before parsing, so a body that fails to parse still shows
                // up in the log.
                MyTrace.v(TAG, "findUserById", rawJsonData);
                // The result of parseResponse is cast back to the subtype this handler is typed
                // for. The plain base-response calls below need no cast.
                return isFailure ? null : (FindUserResponse) new FindUserResponse().parseResponse(rawJsonData);
            }
        });
    }

    public void updateUser(User user) {
        // The whole User is handed to UpdateUserRequest as given. Nothing from the reply is
        // written back into that User, so the caller's copy stays as it was sent.
        final UpdateUserRequest request = new UpdateUserRequest();
        request.setUser(user);

        // This call has no response subclass of its own, so onUpdateUserCallBack receives a plain
        // HttpDataBaseResponse.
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
                // No cast is needed, because the base type is exactly what this handler is typed
                // for.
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
        // The groupId is copied into the request, which onFindGroupCallBack receives together with
        // the reply. Replies for different groups can therefore be told apart even when they
        // arrive out of order.
        final FindGroupRequest request = new FindGroupRequest();
        request.setGroupId(groupId);

        // Unlike its neighbours, this post leaves out the Context argument. Cancelling this
        // instance's requests by context therefore does not stop it.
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

    /**
     * The Group is sent as given. Any id or value the server assigns comes back only inside
     * SaveGroupResponse and is not copied into the caller's Group.
     */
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
                // A failure body yields null here. A listener that reads fields of
                // SaveGroupResponse has to test it for null first.
                return isFailure ? null : (SaveGroupResponse) new SaveGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Both ids are bare longs and the setters follow the parameter order. A call with the two
     * swapped still compiles, so callers must keep groupId first.
     */
    public void deleteGroup(long groupId, long userId) {
        final DeleteGroupRequest request = new DeleteGroupRequest();
        request.setGroupId(groupId);
        request.setUserId(userId);

        // The listener gets only the shared base response. A null check and whatever status that
        // base type carries are all it has to judge the delete.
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

    /**
     * FindGroupsByUserIdRequest is also built by findTeamsByUserId, which sends the same userId to
     * another endpoint. The request class alone therefore does not show which of the two calls
     * produced a reply.
     */
    public void findGroupsByUserId(long userId) {
        final FindGroupsByUserIdRequest request = new FindGroupsByUserIdRequest();
        request.setUserId(userId);

        client.post(context, "http://oa.service.example/ctoc/oa/addressBookController/getUserGroup", request.getParams(), new BaseJsonHttpResponseHandler<FindGroupsByUserIdResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindGroupsByUserIdResponse response) {
                if (listener != null) {
                    // The callback is onFindUserGroupCallBack, whose name does not follow this
                    // method's name. Wire the listener by that name.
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

    /**
     * Posts one UserGroup link record per call. This class has no batch form of this call, so
     * adding several members takes one call, and one callback, for each.
     */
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
        // Parameter order is groupId then userId, as in deleteGroup. isInGroup takes the same two
        // ids the other way round, and swapped longs compile without complaint.
        final DeleteUserFromGroupRequest request = new DeleteUserFromGroupRequest();
        request.setGroupId(groupId);
        request.setUserId(userId);

        // As with the other delete calls, the outcome is visible only through the base response
        // passed to onDeleteUserFromGroupCallBack.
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
        // Only the groupId is sent, with no page or pageSize, unlike findVoteDetailsByGroupId.
        // Whatever member list the server returns arrives in a single reply.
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
        // This call goes to the group controller, while findGroupsByUserId goes to the address
        // book controller. Both take one userId but reach different endpoints and reply with
        // different response types.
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
                // The trace label here carries an arrow suffix, which is how this call's lines
                // appear when the log is filtered by TAG.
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
        // userId and the userIds list are handed to the request unchecked. A null or empty list is
        // left to the request's params building and to the server.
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
                // The reply type is CreateTemporayGroupResponse, spelled as it stands, while the
                // callback is onCreateTemporaryGroupCallback.
                return isFailure ? null : (CreateTemporayGroupResponse) new CreateTemporayGroupResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * The order here is userId first, then groupId, the reverse of deleteGroup and
     * deleteUserFromGroup. Since both are longs, a swapped call asks about the wrong pair without
     * any error.
     */
    public void isInGroup(long userId, long groupId) {
        final IsInGroupRequest request = new IsInGroupRequest();
        request.setUserId(userId);
        request.setGroupId(groupId);

        client.post(context, "http://oa.service.example/ctoc/oa/addressBookController/isInGroup", request.getParams(), new BaseJsonHttpResponseHandler<IsInGroupResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, IsInGroupResponse response) {
                if (listener != null) {
                    // The membership answer lives inside IsInGroupResponse. A null response means
                    // no answer was obtained, which the listener should not read as "not a
                    // member".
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

    /**
     * The RedPacket is sent exactly as built. Unlike sendEventMessage, nothing here stamps or
     * changes the object before posting.
     */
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
        // Both ids are sent and the reply is a plain HttpDataBaseResponse. The packet's details
        // have their own typed call, findRedPacketInfo, which needs only the packet id.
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
                // The trace label follows the endpoint name rather than this method's name, so
                // search the log for getRedPacket when tracing this call.
                MyTrace.v(TAG, "getRedPacket", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

	//#########################红包模块########################
    public void openRedPacket(long redId, long userId,double latitude,double longitude) {
        // The ids and the position travel in one request, and the listener can read the position
        // back from it. No range check is made, so 0.0 for both coordinates is sent like any other
        // point.
        final OpenRedPacketRequest request = new OpenRedPacketRequest();
        request.setRedId(redId);
        request.setUserId(userId);

        request.setLatitude(latitude);
        request.setLongitude(longitude);

        // From here down to the sign call, requests go to a different host than the user and group
        // calls above. Each method spells out its own full URL, so moving a service means editing
        // every method that names it.
        client.post(context, "http://server.example/ctoc/oa/redPacketController/openRedPacket", request.getParams(), new BaseJsonHttpResponseHandler<OpenRedPacketResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, OpenRedPacketResponse response) {
                if (listener!=null) {
                    listener.onOpenRedPacketCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, OpenRedPacketResponse errorResponse) {
                if (listener!=null) {
                    listener.onOpenRedPacketCallBack(request, errorResponse);
                }
            }

            @Override
            protected OpenRedPacketResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "openRedPacket", rawJsonData);
                return isFailure ? null : (OpenRedPacketResponse) new OpenRedPacketResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Only the packet id is sent. The reply type and callback differ from checkRedPacket's, which
     * also needs a userId.
     */
    public void findRedPacketInfo(long redId) {
        final FindRedPacketInfoRequest request = new FindRedPacketInfoRequest();
        request.setRedId(redId);

        // onFindRedPacketInfoCallBack gets the request back, so when several packets are looked up
        // at once the listener can match each reply to its redId.
        client.post(context, "http://server.example/ctoc/oa/redPacketController/getRedInfo", request.getParams(), new BaseJsonHttpResponseHandler<FindRedPacketInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindRedPacketInfoResponse response) {
                if (listener!=null) {
                    listener.onFindRedPacketInfoCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindRedPacketInfoResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindRedPacketInfoCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindRedPacketInfoResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findRedPacketInfo", rawJsonData);
                return isFailure ? null : (FindRedPacketInfoResponse) new FindRedPacketInfoResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Lists the packets a user sent, keyed only by userId and with no paging.
     * findReceivedRedPacket is the mirror call, with its own request, reply and callback.
     */
    public void findSendedRedPacket(long userId) {
        final FindSendedRedPacketRequest request = new FindSendedRedPacketRequest();
        request.setUserId(userId);

        client.post(context, "http://server.example/ctoc/oa/redPacketController/getSendRed", request.getParams(), new BaseJsonHttpResponseHandler<FindSendedRedPacketResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindSendedRedPacketResponse response) {
                if (listener!=null) {
                    listener.onFindSendedRedPacketCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindSendedRedPacketResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindSendedRedPacketCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindSendedRedPacketResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findSendedRedPacket", rawJsonData);
                return isFailure ? null : (FindSendedRedPacketResponse) new FindSendedRedPacketResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Same shape as findSendedRedPacket. Keep the two callbacks apart, because both requests carry
     * nothing but a userId.
     */
    public void findReceivedRedPacket(long userId) {
        final FindReceivedRedPacketRequest request =  new FindReceivedRedPacketRequest();
        request.setUserId(userId);

        client.post(context,"http://server.example/ctoc/oa/redPacketController/getRecvRed",request.getParams(),new BaseJsonHttpResponseHandler<FindReceivedRedPacketResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindReceivedRedPacketResponse response) {
                if (listener!=null) {
                    listener.onFindReceivedRedPacketCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindReceivedRedPacketResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindReceivedRedPacketCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindReceivedRedPacketResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findReceviedRedPacket", rawJsonData);
                return isFailure ? null : (FindReceivedRedPacketResponse) new FindReceivedRedPacketResponse().parseResponse(rawJsonData);
            }
        });
    }
    
    //#########################事件消息模块########################
    public void sendEventMessage(EventMessage eventMessage){
        // The caller's own EventMessage is stamped with the current date string before sending.
        // That object is therefore changed even if the post later fails.
        eventMessage.setCreatedDtm(DateUtil.getCurDateStr());

        // 开启数据请求
        final SendEventMessageRequest request = new SendEventMessageRequest();
        request.setEventMessage(eventMessage);

        client.post(context,"http://server.example/ctoc/oa/eventController/event",request.getParams(),new BaseJsonHttpResponseHandler<SendEventMessageResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SendEventMessageResponse response) {
                // Only a non-null reply that reports success gets the local message filled in. On
                // any other outcome the listener sees the reply exactly as parsed, with no receipt
                // time or id added.
                if (response != null && response.isSuccess()) {
                    // The receipt time comes from the device clock when the reply is handled, not
                    // from the server.
                    request.getEventMessage().setReceiptTime(DateUtil.getCurDateStr());
                    // The server's numeric event id becomes the message's string id. For example,
                    // an eventId of 42 is stored as "42", the form findEventMessageById and
                    // deleteEventMessage take.
                    request.getEventMessage().setId(String.valueOf(response.getEventId()));
                    // The status is set to 0 on the device rather than read from the reply.
                    request.getEventMessage().setStatus((short) 0);
                    // The completed message is attached to the response, so the listener can read
                    // it there without going back to the request.
                    response.setEventMessage(request.getEventMessage());
                }
                if (listener!=null) {
                    listener.onSendEventMessageCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SendEventMessageResponse errorResponse) {
                // On this path none of the fields set above are touched. The message still holds
                // only the created time stamped before the post.
                if (listener!=null) {
                    listener.onSendEventMessageCallBack(request, errorResponse);
                }
            }

            @Override
            protected SendEventMessageResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "sendEventMessage", rawJsonData);
                return isFailure ? null : (SendEventMessageResponse) new SendEventMessageResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * The id is a String. sendEventMessage stores ids through String.valueOf, so an id read back
     * from a sent message can be passed straight in.
     */
    public void findEventMessageById(String eventId){
        final FindEventMessageByIdRequest request = new FindEventMessageByIdRequest();
        request.setEventId(eventId);

        // The reply carries its own response type, FindEventMessageByIdResponse, separate from the
        // paged findEventMessage reply.
        client.post(context, "http://server.example/ctoc/oa/eventController/findById", request.getParams(), new BaseJsonHttpResponseHandler<FindEventMessageByIdResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindEventMessageByIdResponse response) {
                if (listener!=null) {
                    listener.onFindEventMessageByIdCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindEventMessageByIdResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindEventMessageByIdCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindEventMessageByIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findEventMessageById", rawJsonData);
                return isFailure ? null : (FindEventMessageByIdResponse) new FindEventMessageByIdResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Filters by type, sender, receiver and sendType, then pages. sendType is a boxed Integer, so
     * a caller can pass null for it, while page and pageSize are primitives and always carry a
     * value.
     */
    public void findEventMessage(String type ,
                                 String senderId ,
                                 String receiverId ,
                                 Integer sendType ,
                                 int page ,
                                 int pageSize){
        // The setters run in a different order from the parameters. That order has no effect,
        // because each setter only fills its own request field.
        final FindEventMessageRequest request = new FindEventMessageRequest();
        request.setReceiverId(receiverId);
        request.setSenderId(senderId);
        request.setType(type);
        request.setSendType(sendType);
        request.setPage(page);
        request.setPageSize(pageSize);

        // The listener gets the request back with each page. Replies for different pages can be
        // matched by the page and pageSize held in it, even if they arrive out of order.
        client.post(context, "http://server.example/ctoc/oa/eventController/getEvent", request.getParams(), new BaseJsonHttpResponseHandler<FindEventMessageResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindEventMessageResponse response) {
                if (listener!=null) {
                    listener.onFindEventMessageCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindEventMessageResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindEventMessageCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindEventMessageResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findEventMessage", rawJsonData);
                return isFailure ? null : (FindEventMessageResponse) new FindEventMessageResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Takes the same String id as findEventMessageById. The reply is only the base response, so
     * the deleted message is not returned.
     */
    public void deleteEventMessage(String eventId){
        final DeleteEventMessageRequest request = new DeleteEventMessageRequest();
        request.setEventId(eventId);

        client.post(context, "http://server.example/ctoc/oa/eventController/deleteEvent", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener!=null) {
                    listener.onDeleteEventMessageCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener!=null) {
                    listener.onDeleteEventMessageCallBack(request, errorResponse);
                }
            }
            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "deleteEventMessage", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });

    }

    //#########################积分模块########################
    public void findTotalPoints(long userId){
        // Only the user id is sent. A null reply means no total was obtained, which the listener
        // should not read as a total of zero.
        final FindTotalPointsRequest request = new FindTotalPointsRequest();
        request.setUserId(userId);

        client.post(context, "http://server.example/ctoc/oa/pointController/getTotalPoint", request.getParams(), new BaseJsonHttpResponseHandler<FindTotalPointsResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindTotalPointsResponse response) {
                if (listener!=null) {
                    listener.onFindTotalPointsCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindTotalPointsResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindTotalPointsCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindTotalPointsResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findTotalPoints", rawJsonData);
                return isFailure ? null : (FindTotalPointsResponse) new FindTotalPointsResponse().parseResponse(rawJsonData);
            }
        });

    }

    /**
     * Takes no page or pageSize, unlike the event and vote queries, so the whole record list comes
     * in one reply.
     */
    public void findPointRecord(long userId){
        final FindPointRecordRequest request = new FindPointRecordRequest();
        request.setUserId(userId);

        client.post(context, "http://server.example/ctoc/oa/pointController/getPointRecord", request.getParams(), new BaseJsonHttpResponseHandler<FindPointRecordResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindPointRecordResponse response) {
                if (listener!=null) {
                    listener.onFindPointRecordCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindPointRecordResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindPointRecordCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindPointRecordResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findPointRecord", rawJsonData);
                return isFailure ? null : (FindPointRecordResponse) new FindPointRecordResponse().parseResponse(rawJsonData);
            }
        });


    }

    /**
     * The OAPointRecord is sent as given. A total read earlier through findTotalPoints is not
     * refreshed by this call; calling findTotalPoints again fetches a fresh one.
     */
    public void savePointRecord(OAPointRecord pointRecord){
        final SavePointRecordRequest request = new SavePointRecordRequest();
        request.setPointRecord(pointRecord);

        client.post(context,"http://server.example/ctoc/oa/pointController/savePointRecord",request.getParams(),new BaseJsonHttpResponseHandler<SavePointRecordResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SavePointRecordResponse response) {
                if (listener!=null) {
                    listener.onSavePointRecordCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SavePointRecordResponse errorResponse) {
                if (listener!=null) {
                    listener.onSavePointRecordCallBack(request, errorResponse);
                }
            }

            @Override
            protected SavePointRecordResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "savePointRecord",rawJsonData);
                return isFailure?null:(SavePointRecordResponse)new SavePointRecordResponse().parseResponse(rawJsonData);
            }
        });

    }
    
  //#########################打卡签到模块########################
    public void saveSignInfo(OASignInfo signInfo){
        // Sends the OASignInfo as given. findSignInfo is the matching read, keyed by a groupId.
        final SaveSignInfoRequest request = new SaveSignInfoRequest();
        request.setSignInfo(signInfo);

        client.post(context,"http://server.example/ctoc/oa/signController/saveSignInfo",request.getParams(),new BaseJsonHttpResponseHandler<SaveSignInfoResponse>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveSignInfoResponse response) {
                if (listener!=null) {
                    listener.onSaveSignInfoCallBack(request,response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveSignInfoResponse errorResponse) {
                if (listener!=null) {
                    listener.onSaveSignInfoCallBack(request, errorResponse);
                }
            }

            @Override
            protected SaveSignInfoResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveSignInfo",rawJsonData);
                return isFailure?null:(SaveSignInfoResponse)new SaveSignInfoResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Only the groupId is sent. The listener gets that id back in the request, which tells it
     * which group's settings the reply describes.
     */
    public void findSignInfo(long groupId){
        final FindSignInfoRequest request = new FindSignInfoRequest();
        request.setGroupId(groupId);

        client.post(context,"http://server.example/ctoc/oa/signController/getSignInfo",request.getParams(),new BaseJsonHttpResponseHandler<FindSignInfoResponse>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindSignInfoResponse response) {
                if (listener!=null) {
                    listener.onFindSignInfoCallBack(request,response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindSignInfoResponse errorResponse) {
                if (listener!=null) {
                    listener.onFindSignInfoCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindSignInfoResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findSignInfo",rawJsonData);
                return isFailure?null:(FindSignInfoResponse)new FindSignInfoResponse().parseResponse(rawJsonData);
            }
        });
    }

	//签到
	public void sign(final OASignRecord signRecord) {
		// Posts one sign record; the listener can read that record back through httpRequest.
		final SignRequest httpRequest = new SignRequest();
		httpRequest.setSignRecord(signRecord);
		// The sign calls from here on post to another host than the red packet, event and point
		// calls above.
		client.post(context, "http://oa.example/ctoc/oa/signController/sign", httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<SignResponse>() {

					@Override
					protected SignResponse parseResponse(
							String responseJsonString, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "sign", responseJsonString);
						// Returning null for a failure body means onFailure always hands the
						// listener a null response, never a partly parsed one. Every parseResponse
						// below follows the same rule.
						return (SignResponse) (isFailure ? null
								: new SignResponse()
										.parseResponse(responseJsonString));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, SignResponse response) {
						if (null != listener) {
							// The request object goes back with the result so the listener can
							// match a reply to the arguments it was made with, since several calls
							// may be in flight at once.
							listener.onSignCallBack(httpRequest, response);
						}
					}

					// Reached for a non-2xx status, a network error, or a success body whose parse
					// threw. onSignCallBack sees all three the same way.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							SignResponse errorResponse) {
						if (null != listener) {
							listener.onSignCallBack(httpRequest, errorResponse);
						}
					}

				});
	}

	/**
	 * Dates, type and groupId travel as the strings given; no format or range is checked here.
	 */
	public void findSignRecord(String startDate,String endDate,String type,String groupId,long userId){
		final FindSignRecordRequest httpRequest=new FindSignRecordRequest();
		httpRequest.setEndDate(endDate);
		httpRequest.setGroupId(groupId);
		httpRequest.setStartDate(startDate);
		httpRequest.setType(type);
		// userId is the only numeric filter. groupId and type are Strings here, unlike the long
		// groupId and int type that getMySignRecord takes.
		httpRequest.setUserId(userId);
		client.post(context,"http://oa.example/ctoc/oa/signController/getSign",httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<FindSignRecordResponse>() {
					@Override
					protected FindSignRecordResponse parseResponse(String responseJsonString, boolean isFailure) throws Throwable {
						MyTrace.v(TAG, "findSignRecord", responseJsonString);
						// Same null-on-failure parse as the other calls. The cast narrows to
						// FindSignRecordResponse for this handler.
						return (FindSignRecordResponse) (isFailure ? null: new FindSignRecordResponse().parseResponse(responseJsonString));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindSignRecordResponse response) {
						if(listener != null){
							listener.onFindSignRecordCallBack(httpRequest,response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindSignRecordResponse errorResponse) {
						if(listener != null){
							listener.onFindSignRecordCallBack(httpRequest, errorResponse);
						}

					}
				});
	}

	/**
	 * The ids are copied into the request, so the listener can see which user and group a count
	 * belongs to.
	 */
	public void findSignMarkCount(long userId, long groupId) {
		final FindSignMarkCountRequest httpRequest = new FindSignMarkCountRequest();
		httpRequest.setGroupId(groupId);
		httpRequest.setUserId(userId);
		// A null reply means no count was obtained, which the listener should not read as a count
		// of zero.
		client.post(context, "http://oa.example/ctoc/oa/signController/getSignMark", httpRequest.getParams(), new BaseJsonHttpResponseHandler<FindSignMarkCountResponse>() {
			
			@Override
			protected FindSignMarkCountResponse parseResponse(
					String responseJsonString, boolean isFailure)
					throws Throwable {
				MyTrace.v(TAG, "findSignMarkCount", responseJsonString);
				return (FindSignMarkCountResponse) (isFailure ? null
						: new FindSignMarkCountResponse()
								.parseResponse(responseJsonString));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, FindSignMarkCountResponse response) {
				if (null != listener) {
					listener.onFindSignMarkCountCallBack(httpRequest, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					FindSignMarkCountResponse errorResponse) {
				if (null != listener) {
					listener.onFindSignMarkCountCallBack(httpRequest, errorResponse);
				}
			}
		});
	}

	/**
	 * fileType is sent alongside the file in the request params.
	 */
	public void uploadFile(final int fileType, String targetFile) {
		// The request is final so the success, failure and progress callbacks can all hand this
		// same object back to the listener.
		final UploadFileRequest uploadFileRequest = new UploadFileRequest();
		uploadFileRequest.setFileType(fileType);
		// new File does not touch the disk; the file's existence is tested only in the condition
		// below. A null targetFile makes the File constructor throw a NullPointerException here,
		// before any listener call.
		uploadFileRequest.setTargetFile(new File(targetFile));
		// When the params cannot be built or the file does not exist, nothing is sent. The
		// listener is told at once, on the calling thread, rather than later from a network
		// callback.
		if (null != uploadFileRequest.getParams()
				&& uploadFileRequest.getTargetFile().exists()) {
			// The upload endpoint is on the same host as the sign calls but under a different path
			// root. The success handler below builds the full URL from that host.
			client.post(context, "http://oa.example/pic/uploadFileContorller/upload",
					uploadFileRequest.getParams(), new BaseJsonHttpResponseHandler<UploadFileResponse>() {

						@Override
						public void onSuccess(
								int statusCode,
								Header[] headers,
								String rawJsonResponse,
								UploadFileResponse response) {
							// The server returns a path relative to the host. It is made absolute
							// and written back into the response, so the listener and the file
							// cache hold the same full URL.
							String url = "http://oa.example"
									+ response.getUrl();
							// For example, a returned path of "/files/a.png" becomes the host
							// prefix followed by "/files/a.png", and that full string is what both
							// the listener and the cache see.
							response.setUrl(url);
							// The URL is recorded against the local path before the listener runs,
							// so a cache lookup made from inside the callback already finds it.
							FileCacheDao.save(new FileCache(null, url,
									uploadFileRequest.getTargetFile()
											.getAbsolutePath()));
							if (null != listener) {
								listener.onUploadFileCallBack(
										uploadFileRequest, response);
							}
						}

						// A failed upload writes no cache entry, so the cache gains URLs only for
						// uploads whose reply parsed.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String rawJsonData,
								UploadFileResponse errorResponse) {
							if (null != listener) {
								listener.onUploadFileCallBack(
										uploadFileRequest, errorResponse);
							}
						}

						@Override
						protected UploadFileResponse parseResponse(
								String responseJsonString, boolean isFailure)
								throws Throwable {
							MyTrace.v(TAG, "uploadFile", responseJsonString);
							return (UploadFileResponse) (isFailure ? null
									: new UploadFileResponse()
											.parseResponse(responseJsonString));
						}

						@Override
						public void onProgress(long writedSize, long totalSize) {
							// Progress is reported with the request, so when several uploads are
							// in flight the listener can tell them apart by their target file.
							if (null != listener) {
								// Both byte counts are narrowed from long to int before they reach
								// the listener.
								listener.onUploadFileProgress(uploadFileRequest,
										(int) writedSize, (int) totalSize);
							}
						}
					});
		} else {
			// This is the same null result a failed upload gives, so the listener cannot tell a
			// missing file from a network failure.
			if (null != listener) {
				listener.onUploadFileCallBack(uploadFileRequest, null);
			}
		}
	}

	/**
	 * Downloads url into saveDir/fileName. The handler first receives the body into a file of its
	 * own, which is then copied to the target path.
	 */
	public void downloadFile(final String url, final String fileName,
			final String saveDir) {
		// This is the only GET in the class; every other call posts. The url is used unchanged and
		// becomes the cache key, so the same file fetched through a different URL string gets a
		// separate entry.
		client.get(context, url, new FileAsyncHttpResponseHandler(context) {

			@Override
			public void onStart() {
				// onStart runs before any bytes arrive. The listener can prepare here before the
				// first onDownloadFileProgress call.
				if (null != listener) {
					listener.onDownloadFileStart();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				// Both streams start as null so the catch block below can close only the ones that
				// were actually opened.
				InputStream is = null;
				OutputStream os = null;
				try {
					// saveDir is taken as given. When it already exists nothing is created, and an
					// existing file with the same name inside it is replaced.
					File dir = new File(saveDir);
					if (!dir.exists()) {
						// Missing parent directories are created so the FileOutputStream below can
						// open. An existing file with the same name is overwritten, not appended
						// to.
						dir.mkdirs();
					}
					is = new FileInputStream(response);
					// The target path is joined as a string. The same expression is built again
					// below as filePath, so the two must change together or the cache and the
					// listener would name a different file from the one written.
					os = new FileOutputStream(saveDir
							+ File.separator + fileName);
					// Copies in 1024-byte chunks until read returns -1 at end of stream. For
					// example, a 2500-byte file takes three writes of 1024, 1024 and 452 bytes.
					byte[] bs = new byte[1024];
					int len = is.read(bs);
					while (len != -1) {
						os.write(bs, 0, len);
						len = is.read(bs);
					}
					// Both streams are closed before the cache entry and the callback. The copied
					// bytes are therefore flushed by the time the listener opens the file.
					is.close();
					os.close();
					// This path, not the handler's own file, is what both the cache and the
					// listener receive.
					String filePath = saveDir + File.separator + fileName;
					// The cache maps the remote URL to the final copied path, not to the handler's
					// own file.
					FileCacheDao.save(new FileCache(null, url, filePath));
					if (null != listener) {
						listener.onDownloadFileCallBack(filePath);
					}
				} catch (Exception e) {
					// Either stream may still be null if the failure came before it was opened;
					// closeQuietly accepts that.
					closeQuietly(is);
					closeQuietly(os);
					if (null != listener) {
						// An error during the copy is reported like a failed download: the
						// listener gets a null path first, then the shared exception handler sees
						// the exception.
						listener.onDownloadFileCallBack(null);
					}
					ExceptionHandler.handleException(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, File errorResponse) {
				// A failed download gives only a null path; the status code and error are not
				// passed on.
				if (null != listener) {
					listener.onDownloadFileCallBack(null);
				}
			}
			
			@Override
			public void onProgress(long writedSize, long totalSize) {
				// Counts are narrowed from long to int, as in uploadFile. No request object goes
				// with them, since downloads build none.
				if (null != listener) {
					listener.onDownloadFileProgress((int) writedSize, (int) totalSize);
				}
			}

		});
	}

	/**
	 * date is passed through unchanged; its format is whatever the caller supplies.
	 */
	public void isUserSign(long userId, long groupId, String date) {
		// All three values go into one request. The listener reads them back from it to learn
		// which user, group and day an answer refers to.
		final IsUserSignRequest httpRequest = new IsUserSignRequest();
		httpRequest.setUserId(userId);
		httpRequest.setGroupId(groupId);
		httpRequest.setDate(date);
		client.post(context, "http://oa.example/ctoc/oa/signController/isUserSign", httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<IsUserSignResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, IsUserSignResponse response) {
						// IsUserSignResponse carries the answer. A null response means no answer
						// was obtained, which the listener should not read as "not signed".
						if(null != listener){
							listener.onIsUserSignCallback(httpRequest, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							IsUserSignResponse errorResponse) {
						if(null != listener){
							listener.onIsUserSignCallback(httpRequest, errorResponse);
						}
					}

					@Override
					protected IsUserSignResponse parseResponse(
							String responseJsonString, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "isUserSign-->", responseJsonString);
						return (IsUserSignResponse) (isFailure ? null
								: new IsUserSignResponse()
										.parseResponse(responseJsonString));
					}
				});
	}
	
	/**
	 * month and type are sent as given; this class applies no defaults.
	 */
	public void getMySignRecord(long userId, long groupId, String month, int type) {
		// type is an int here, while findSignRecord takes its type as a String, so the two calls
		// do not accept the same kind of values.
		final GetMySignRecordRequest httpRequest = new GetMySignRecordRequest();
		httpRequest.setUserId(userId);
		httpRequest.setGroupId(groupId);
		httpRequest.setType(type);
		httpRequest.setMonth(month);
		// The reply goes to onGetMySignRecordCallback together with the request, which still holds
		// the month and type asked for.
		client.post(context, "http://oa.example/ctoc/oa/signController/getSingleSign", httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<GetMySignRecordResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetMySignRecordResponse response) {
						if(null != listener){
							listener.onGetMySignRecordCallback(httpRequest, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetMySignRecordResponse errorResponse) {
						if(null != listener){
							listener.onGetMySignRecordCallback(httpRequest, errorResponse);
						}
					}

					@Override
					protected GetMySignRecordResponse parseResponse(String responseJsonString, boolean isFailure) throws Throwable {
						MyTrace.v(TAG, "getMySignRecord-->", responseJsonString);
						return (GetMySignRecordResponse) (isFailure ? null
								: new GetMySignRecordResponse()
										.parseResponse(responseJsonString));
					}
				});
	}
	
	/**
	 * page and pageSize go to the server unchanged, with no range check here.
	 */
	public void getAllSignRecord(long groupId, String date, int page, int pageSize) {
		// Covers a whole group on one date, one page at a time. The listener can tell page replies
		// apart by the page and pageSize held in the request.
		final GetAllSignRecordRequest httpRequest = new GetAllSignRecordRequest();
		httpRequest.setGroupId(groupId);
		httpRequest.setDate(date);
		httpRequest.setPage(page);
		httpRequest.setPageSize(pageSize);
		client.post(context, "http://oa.example/ctoc/oa/signController/getGroupSign", httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<GetAllSignRecordResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetAllSignRecordResponse response) {
						if(null != listener){
							listener.onGetAllSignRecordCallback(httpRequest, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetAllSignRecordResponse errorResponse) {
						if(null != listener){
							listener.onGetAllSignRecordCallback(httpRequest, errorResponse);
						}
					}

					@Override
					protected GetAllSignRecordResponse parseResponse(String responseJsonString, boolean isFailure) throws Throwable {
						MyTrace.v(TAG, "getAllSignRecord-->", responseJsonString);
						return (GetAllSignRecordResponse) (isFailure ? null
								: new GetAllSignRecordResponse()
										.parseResponse(responseJsonString));
					}
				});
	}
	
	/**
	 * Same paging as getAllSignRecord, but over the span from startDate to endDate instead of a
	 * single date.
	 */
	public void getAllMonthSignRecord(long groupId, String startDate, String endDate, int page, int pageSize) {
		// The span goes in as two strings, with no check that startDate comes before endDate.
		final GetAllMonthSignRecordRequest httpRequest = new GetAllMonthSignRecordRequest();
		httpRequest.setGroupId(groupId);
		httpRequest.setStartDate(startDate);
		httpRequest.setEndDate(endDate);
		httpRequest.setPage(page);
		httpRequest.setPageSize(pageSize);
		// Each page reply carries its request, so the listener can see which span and which page
		// it belongs to.
		client.post(context, "http://oa.example/ctoc/oa/signController/getGroupSignForMonth", httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<GetAllMonthSignRecordResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetAllMonthSignRecordResponse response) {
						if(null != listener){
							listener.onGetAllMonthSignRecordCallback(httpRequest, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetAllMonthSignRecordResponse errorResponse) {
						if(null != listener){
							listener.onGetAllMonthSignRecordCallback(httpRequest, errorResponse);
						}
					}

					@Override
					protected GetAllMonthSignRecordResponse parseResponse(String responseJsonString, boolean isFailure) throws Throwable {
						MyTrace.v(TAG, "getAllMonthSignRecord-->", responseJsonString);
						return (GetAllMonthSignRecordResponse) (isFailure ? null
								: new GetAllMonthSignRecordResponse()
										.parseResponse(responseJsonString));
					}
				});
	}

	//模糊查询用户
	public void fuzzySearchUsers(String searchKey) {
		// searchKey is sent as typed; an empty key is not filtered out here.
		final FuzzySearchUsersRequest httpRequest = new FuzzySearchUsersRequest();
		// Each call is independent. When several searches are in flight, replies can arrive in any
		// order, and the searchKey in each request tells which query a reply answers.
		httpRequest.setSearchKey(searchKey);
		client.post(context, "http://oa.example/ctoc/oa/userController/searchUser", httpRequest.getParams(), new BaseJsonHttpResponseHandler<FuzzySearchUsersResponse>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, FuzzySearchUsersResponse response) {
				if(listener != null){
					listener.onFuzzySearchUsersCallBack(httpRequest, response);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					FuzzySearchUsersResponse errorResponse) {
				if(listener != null){
					listener.onFuzzySearchUsersCallBack(httpRequest, errorResponse);
				}
			}
			
			@Override
			protected FuzzySearchUsersResponse parseResponse(
					String rawJsonData, boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "fuzzySearchUser", rawJsonData);
				return (FuzzySearchUsersResponse) (isFailure ? null: new FuzzySearchUsersResponse().parseResponse(rawJsonData));
			}
		});
	}
	
	//模糊查询部门
	public void fuzzySearchGroup(String searchKey) {
		// Same flow as fuzzySearchUsers, but against the group search endpoint.
		final FuzzySearchGroupsRequest httpRequest = new FuzzySearchGroupsRequest();
		// Replies go to onFuzzySearchGroupsCallBack, not the users callback, although the two
		// requests carry the same single field.
		httpRequest.setSearchKey(searchKey);
		client.post(context, "http://oa.example/ctoc/oa/groupController/searchGroup", httpRequest.getParams(), new BaseJsonHttpResponseHandler<FuzzySearchGroupsResponse>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, FuzzySearchGroupsResponse response) {
				if(listener != null){
					listener.onFuzzySearchGroupsCallBack(httpRequest, response);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					FuzzySearchGroupsResponse errorResponse) {
				if(listener != null){
					listener.onFuzzySearchGroupsCallBack(httpRequest, errorResponse);
				}
			}
			
			@Override
			protected FuzzySearchGroupsResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "fuzzySearchUser", rawJsonData);
				return (FuzzySearchGroupsResponse) (isFailure ? null: new FuzzySearchGroupsResponse().parseResponse(rawJsonData));
			}
		});
	}
	
	public void findAllFunctions(int type) {
		// type is the only value sent. The listener can read it back from the request to know
		// which list a reply holds.
		final FindAllFunctionsRequest httpRequest = new FindAllFunctionsRequest();
		httpRequest.setType(type);
		// Unlike the other calls, this post is made without the Context. Cancelling requests by
		// that context in the client therefore does not reach this one.
		client.post("http://oa.example/ctoc/oa/functionController/getAllFunction", httpRequest.getParams(), new BaseJsonHttpResponseHandler<FindAllFunctionsResponse>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, FindAllFunctionsResponse response) {
				if(listener != null){
					listener.onFindAllFunctionsCallBack(httpRequest, response);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					FindAllFunctionsResponse errorResponse) {
				if(listener != null){
					listener.onFindAllFunctionsCallBack(httpRequest, errorResponse);
				}
			}
			
			@Override
			protected FindAllFunctionsResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "findAllFunctions", rawJsonData);
				return (FindAllFunctionsResponse) (isFailure ? null: new FindAllFunctionsResponse().parseResponse(rawJsonData));
			}
		});
	}

	/**
	 * Results come back through onFindFunctionsByGroupIdCallBack together with the request, which
	 * holds the groupId asked for.
	 */
	public void findFunctionsByGroupId(long groupId) {
		// toggleFunctionInGroup changes a group's functions without returning the updated list.
		// This is the call that reads functions for one group.
		final FindFunctionsByGroupIdRequest httpRequest = new FindFunctionsByGroupIdRequest();
		httpRequest.setGroupId(groupId);
		client.post(context, "http://oa.example/ctoc/oa/functionController/getGroupFunction", httpRequest.getParams(), new BaseJsonHttpResponseHandler<FindFunctionsByGroupIdResponse>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, FindFunctionsByGroupIdResponse response) {
				if(listener != null){
					listener.onFindFunctionsByGroupIdCallBack(httpRequest, response);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					FindFunctionsByGroupIdResponse errorResponse) {
				if(listener != null){
					listener.onFindFunctionsByGroupIdCallBack(httpRequest, errorResponse);
				}
			}
			
			@Override
			protected FindFunctionsByGroupIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "findFunctionsByGroupId", rawJsonData);
				return (FindFunctionsByGroupIdResponse) (isFailure ? null: new FindFunctionsByGroupIdResponse().parseResponse(rawJsonData));
			}
		});
	}

    /**
     * One call both switches a function on and off. The reply is the plain base response, so the
     * listener learns which was asked only from the open flag in the request.
     */
    public void toggleFunctionInGroup(long groupId, long functionId, boolean isOpen){
        final ToggleFunctionInGroupRequest request = new ToggleFunctionInGroupRequest();
        request.setGroupId(groupId);
        request.setFunctionId(functionId);
        request.setOpen(isOpen);
        // The URL is held in a local, as in the deprecated calls below. This host differs from the
        // one findFunctionsByGroupId posts to.
        String url = "http://oa-server.example/ctoc/oa/functionController/toggleGroupFunction";
        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if(listener != null){
                    listener.onToggleFunctionInGroupCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if(listener != null){
                    listener.onToggleFunctionInGroupCallBack(request, errorResponse);
                }
            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "toggleFunctionInGroup", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });

    }

    /**
     * 通过公司id获取所有该公司的员工
     * @param companyId
     */
    @Deprecated
    public void getAllUsersByCompanyId(long companyId) {
        // The Deprecated annotation only makes the compiler warn callers. This call still sends
        // and reports exactly like the others, as do the deprecated calls after it.
        final GetAllUsersByCompanyIdRequest request = new GetAllUsersByCompanyIdRequest();
        request.setCompanyId(companyId);
        String url = "http://oa-server.example/ctoc/oa/userController/getUserByParams";
        // The reply goes to onGetAllUsersByCompanyIdCallback with the request, so the listener can
        // match it to the company id asked for.
        client.post(context, url, request.getParams(),new BaseJsonHttpResponseHandler<GetAllUsersByCompanyIdResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetAllUsersByCompanyIdResponse response) {
                if(listener != null){
                    listener.onGetAllUsersByCompanyIdCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetAllUsersByCompanyIdResponse errorResponse) {
                if(listener != null){
                    listener.onGetAllUsersByCompanyIdCallback(request, errorResponse);
                }
            }

            @Override
            protected GetAllUsersByCompanyIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "getAllUsersByCompanyId", rawJsonData);
                return isFailure ? null : (GetAllUsersByCompanyIdResponse) new GetAllUsersByCompanyIdResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 获取用户创建的公司列表
     * @param userId
     */
    @Deprecated
    public void getUserCreatedCompany(long userId) {
        // Reads the companies a user created, while getUsersCompany reads those the user joined.
        // Both take only a userId but reach different endpoints with different reply types.
        final GetUserCreatedCompanyRequest request = new GetUserCreatedCompanyRequest();
        request.setUserId(userId);
        String url = "http://oa-server.example/ctoc/oa/companyController/getUserCompany";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<GetUserCreatedCompanyResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetUserCreatedCompanyResponse response) {
                if(listener != null){
                    listener.onGetUserCreatedCompanyCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetUserCreatedCompanyResponse errorResponse) {
                if(listener != null){
                    listener.onGetUserCreatedCompanyCallback(request, errorResponse);
                }
            }

            @Override
            protected GetUserCreatedCompanyResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "getUserCreatedCompany-->", rawJsonData);
                return isFailure ? null : (GetUserCreatedCompanyResponse) new GetUserCreatedCompanyResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 获取用户加入的公司列表
     * @param userId
     */
    @Deprecated
    public void getUsersCompany(long userId) {
        // The counterpart of getUserCreatedCompany, with its own endpoint, reply type and
        // callback.
        final GetUsersCompanyRequest request = new GetUsersCompanyRequest();
        request.setUserId(userId);
        String url = "http://oa-server.example/ctoc/oa/companyController/getUserInCompany";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<GetUsersCompanyResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetUsersCompanyResponse response) {
                if(listener != null){
                    listener.onGetUsersCompanyCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetUsersCompanyResponse errorResponse) {
                if(listener != null){
                    listener.onGetUsersCompanyCallback(request, errorResponse);
                }
            }

            @Override
            protected GetUsersCompanyResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "getUsersCompany-->", rawJsonData);
                return isFailure ? null : (GetUsersCompanyResponse) new GetUsersCompanyResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 获取用户加入公司的所有员工
     * @param userId
     */
    @Deprecated
    public void getAllCompanyUsersByUserId(long userId) {
        // Starts from a userId rather than a company id; getAllUsersByCompanyId is the form keyed
        // by company.
        final GetAllCompanyUsersByUserIdRequest request = new GetAllCompanyUsersByUserIdRequest();
        request.setUserId(userId);
        String url = "http://oa-server.example/ctoc/oa/userController/getCompanyUsers";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<GetAllCompanyUsersByUserIdResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetAllCompanyUsersByUserIdResponse response) {
                if(listener != null){
                    listener.onGetAllCompanyUsersByUserIdCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetAllCompanyUsersByUserIdResponse errorResponse) {
                if(listener != null){
                    listener.onGetAllCompanyUsersByUserIdCallback(request, errorResponse);
                }
            }

            @Override
            protected GetAllCompanyUsersByUserIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "getAllCompanyUsersByUserId-->", rawJsonData);
                return isFailure ? null : (GetAllCompanyUsersByUserIdResponse) new GetAllCompanyUsersByUserIdResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 通过用户名查找用户
     * @param userName
     */
    @Deprecated
    public void getUserByUserId(String userName) {
        // The key sent is the userName string, set through setUserName; no numeric id is involved.
        // The callback is onGetUserByUserId, without the CallBack suffix most others carry.
        final GetUserByUserIdRequest request = new GetUserByUserIdRequest();
        request.setUserName(userName);
        String url = "http://oa-server.example/ctoc/oa/userController/getUserByName";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<GetUserByUserIdResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetUserByUserIdResponse response) {
                if(listener != null){
                    listener.onGetUserByUserId(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetUserByUserIdResponse errorResponse) {
                if(listener != null){
                    listener.onGetUserByUserId(request, errorResponse);
                }
            }

            @Override
            protected GetUserByUserIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "getUserByUserId-->", rawJsonData);
                return isFailure ? null : (GetUserByUserIdResponse) new GetUserByUserIdResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 通过公司id查询该公司的部门列表
     * @param companyId
     */
    @Deprecated
    public void findDepartmentsInCompany(long companyId) {
        // The callback is onFindDepartmentInCompanyCallBack, singular, while this method's name is
        // plural.
        final FindDepartmentsInCompanyRequest request = new FindDepartmentsInCompanyRequest();
        request.setCompanyId(companyId);
        String url = "http://oa-server.example/ctoc/oa/departmentController/getDepartmentList";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<FindDepartmentsInCompanyResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindDepartmentsInCompanyResponse response) {
                if(listener != null){
                    listener.onFindDepartmentInCompanyCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindDepartmentsInCompanyResponse errorResponse) {
                if(listener != null){
                    listener.onFindDepartmentInCompanyCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindDepartmentsInCompanyResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findDepartmentsInCompany", rawJsonData);
                return isFailure ? null : (FindDepartmentsInCompanyResponse) new FindDepartmentsInCompanyResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 通过部门id查询该部门下的所有用户
     * @param departmentId
     */
    @Deprecated
    public void findUsersInDepartment(long departmentId) {
        // Only the departmentId is sent, with no paging. The member list comes in one
        // FindUsersInDepartmentResponse.
        final FindUsersInDepartmentRequest request = new FindUsersInDepartmentRequest();
        request.setDepartmentId(departmentId);
        String url = "http://oa-server.example/ctoc/oa/userDepartmentController/getUserInDepartment";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<FindUsersInDepartmentResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindUsersInDepartmentResponse response) {
                if(listener != null){
                    listener.onFindUsersInDepartmentCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindUsersInDepartmentResponse errorResponse) {
                if(listener != null){
                    listener.onFindUsersInDepartmentCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindUsersInDepartmentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findUsersInDepartment", rawJsonData);
                return isFailure ? null : (FindUsersInDepartmentResponse) new FindUsersInDepartmentResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 通过userid查询用户在某公司有关所有部门
     * @param userId
     */
    @Deprecated
    public void findUserDepartmentByUserId(long userId) {
        // Only the userId is sent, so no company id narrows the search from this side.
        final FindUserDepartmentRequest request = new FindUserDepartmentRequest();
        request.setUserId(userId);
        String url = "http://oa-server.example/ctoc/oa/userDepartmentController/getUserDepartment";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<FindUserDepartmentResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindUserDepartmentResponse response) {
                if(listener != null){
                    listener.onFindUserDepartmentCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindUserDepartmentResponse errorResponse) {
                if(listener != null){
                    listener.onFindUserDepartmentCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindUserDepartmentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findUserDepartmentByUserId", rawJsonData);
                return isFailure ? null : (FindUserDepartmentResponse) new FindUserDepartmentResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 把某人加入某部门
     * @param userDepartment
     */
    @Deprecated
    public void saveUserDepartment(UserDepartment userDepartment) {
        // The UserDepartment record is sent as given. Whatever the server assigns comes back only
        // in SaveUserDepartmentResponse.
        final SaveUserDepartmentRequest request = new SaveUserDepartmentRequest();
        request.setUserDepartment(userDepartment);
        String url = "http://oa-server.example/ctoc/oa/userDepartmentController/saveUserDepartment";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<SaveUserDepartmentResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveUserDepartmentResponse response) {
                if(listener != null){
                    listener.onSaveUserDepartmentCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveUserDepartmentResponse errorResponse) {
                if(listener != null){
                    listener.onSaveUserDepartmentCallBack(request, errorResponse);
                }
            }

            @Override
            protected SaveUserDepartmentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveUserDepartment", rawJsonData);
                return isFailure ? null : (SaveUserDepartmentResponse) new SaveUserDepartmentResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 从某公司的某部门中删除用户
     * @param departmentId
     * @param companyId
     * @param userId
     */
    @Deprecated
    public void deleteUserFromDepartment(long departmentId, long companyId, long userId) {
        // Parameters come as departmentId, companyId, userId, while the setters run companyId
        // first. The setter order has no effect, but callers must keep the parameter order,
        // because three longs swap silently.
        final DeleteUserFromDepartmentRequest request = new DeleteUserFromDepartmentRequest();
        request.setCompanyId(companyId);
        request.setDepartmentId(departmentId);
        request.setUserId(userId);
        String url = "http://oa-server.example/ctoc/oa/userDepartmentController/deleteUserFromDepartment";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if(listener != null){
                    listener.onDeleteUserFromDepartmentCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if(listener != null){
                    listener.onDeleteUserFromDepartmentCallBack(request, errorResponse);
                }
            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "deleteUserFromDepartment", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 根据公司id查询
     * @param companyId
     */
    @Deprecated
    public void findCompanyById(long companyId) {
        // Only the companyId is sent. onFindCompanyCallBack gets it back in the request.
        final FindCompanyRequest request = new FindCompanyRequest();
        request.setCompanyId(companyId);
        String url = "http://oa-server.example/ctoc/oa/companyController/getCompany";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<FindCompanyResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindCompanyResponse response) {
                if(listener != null){
                    listener.onFindCompanyCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindCompanyResponse errorResponse) {
                if(listener != null){
                    listener.onFindCompanyCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindCompanyResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findCompanyById", rawJsonData);
                return isFailure ? null : (FindCompanyResponse) new FindCompanyResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * 保存公司信息
     * @param company
     */
    @Deprecated
    public void saveCompany(Company company) {
        // The Company is sent as given and is not updated from the reply.
        final SaveCompanyRequest request = new SaveCompanyRequest();
        request.setCompany(company);
        String url = "http://oa-server.example/ctoc/oa/companyController/saveCompany";

        client.post(context, url, request.getParams(), new BaseJsonHttpResponseHandler<SaveCompanyResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveCompanyResponse response) {
                if(listener != null){
                    listener.onSaveCompanyCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveCompanyResponse errorResponse) {
                if(listener != null){
                    listener.onSaveCompanyCallBack(request, errorResponse);
                }
            }

            @Override
            protected SaveCompanyResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveCompany", rawJsonData);
                return isFailure ? null : (SaveCompanyResponse) new SaveCompanyResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * The deprecated company and department calls from here post to yet another host. They also
     * declare parseResponse before the callbacks, which does not change when each one runs.
     */
    @Deprecated
    public void deleteCompanyById(long companyId, long userId) {
        final DeleteCompanyRequest request = new DeleteCompanyRequest();
        request.setCompanyId(companyId);
        request.setUserId(userId);

        client.post(context, "http://oa-api.example/ctoc/oa/companyController/deleteCompany", request.getParams(),
                new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
                    @Override
                    protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "deleteCompanyById", rawJsonData);
                        return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                        if (listener != null) {
                            listener.onDeleteCompanyCallBack(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                        if (listener != null) {
                            listener.onDeleteCompanyCallBack(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * Only the departmentId is sent. A null FindDepartmentResponse means the lookup failed, not
     * that the department is empty.
     */
    @Deprecated
    public void findDepartmentById(long departmentId) {
        final FindDepartmentRequest request = new FindDepartmentRequest();
        request.setDepartmentId(departmentId);

        client.post(context, "http://oa-api.example/ctoc/oa/departmentController/getDepartment", request.getParams(),
                new BaseJsonHttpResponseHandler<FindDepartmentResponse>() {
                    @Override
                    protected FindDepartmentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "findDepartmentById", rawJsonData);
                        return isFailure ? null : (FindDepartmentResponse) new FindDepartmentResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindDepartmentResponse response) {
                        if (listener != null) {
                            listener.onFindDepartmentCallBack(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindDepartmentResponse errorResponse) {
                        if (listener != null) {
                            listener.onFindDepartmentCallBack(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * The Department is sent as given. Values the server assigns appear only in
     * SaveDepartmentResponse.
     */
    @Deprecated
    public void saveDepartment(Department department) {
        final SaveDepartmentRequest request = new SaveDepartmentRequest();
        request.setDepartment(department);

        client.post(context, "http://oa-api.example/ctoc/oa/departmentController/saveDepartment", request.getParams(),
                new BaseJsonHttpResponseHandler<SaveDepartmentResponse>() {
                    @Override
                    protected SaveDepartmentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "saveDepartment", rawJsonData);
                        return isFailure ? null : (SaveDepartmentResponse) new SaveDepartmentResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveDepartmentResponse response) {
                        if (listener != null) {
                            listener.onSaveDepartmentCallBack(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveDepartmentResponse errorResponse) {
                        if (listener != null) {
                            listener.onSaveDepartmentCallBack(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * departmentId comes before userId, as with deleteCompanyById's companyId and userId. The
     * reply is only the base response.
     */
    @Deprecated
    public void deleteDepartment(long departmentId, long userId) {
        final DeleteDepartmentRequest request = new DeleteDepartmentRequest();
        request.setDepartmentId(departmentId);
        request.setUserId(userId);

        client.post(context, "http://oa-api.example/ctoc/oa/departmentController/deleteDepartment", request.getParams(),
                new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
                    @Override
                    protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "deleteDepartment", rawJsonData);
                        return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                        if (listener != null) {
                            listener.onDeleteDepartmentCallBack(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                        if (listener != null) {
                            listener.onDeleteDepartmentCallBack(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * The Task is sent as given, and the reply in SaveTaskResponse is the only place
     * server-assigned values appear.
     */
    public void saveTask(Task task) {
        final SaveTaskRequest request = new SaveTaskRequest();
        request.setTask(task);
        // The built params are written with Log.d before sending, so the task's fields appear in
        // the debug log even if the post then fails.
        Log.d(TAG, "saveTask-request=" + request.getParams());
        client.post(context, "http://oa-api.example/ctoc/oa/taskController/saveTask", request.getParams(),
                new BaseJsonHttpResponseHandler<SaveTaskResponse>() {
                    @Override
                    protected SaveTaskResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "saveTask", rawJsonData);
                        return isFailure ? null : (SaveTaskResponse) new SaveTaskResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveTaskResponse response) {
                        if (listener != null) {
                            listener.onSaveTaskCallback(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveTaskResponse errorResponse) {
                        if (listener != null) {
                            listener.onSaveTaskCallback(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * The TaskLog is sent as given. getTaskLogList is the read that returns logs for a task.
     */
    public void saveTaskLog(TaskLog taskLog) {
        final SaveTaskLogRequest request = new SaveTaskLogRequest();
        request.setTaskLog(taskLog);
        client.post(context, "http://oa-api.example/ctoc/oa/taskController/saveTaskLog", request.getParams(),
                new BaseJsonHttpResponseHandler<SaveTaskLogResponse>() {
                    @Override
                    protected SaveTaskLogResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "saveTaskLog", rawJsonData);
                        return isFailure ? null : (SaveTaskLogResponse) new SaveTaskLogResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveTaskLogResponse response) {
                        if (listener != null) {
                            listener.onSaveTaskLogCallback(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveTaskLogResponse errorResponse) {
                        if (listener != null) {
                            listener.onSaveTaskLogCallback(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * groupId, userId and an int type make up the filter, and type is sent unchecked. The listener
     * gets all three back in the request.
     */
    public void getTaskList(long groupId, long userId, int type) {
        final GetTaskListRequest request = new GetTaskListRequest();
        request.setGroupId(groupId);
        request.setUserId(userId);
        request.setType(type);
        client.post(context, "http://oa-api.example/ctoc/oa/taskController/getTaskList", request.getParams(),
                new BaseJsonHttpResponseHandler<GetTaskListResponse>() {
                    @Override
                    protected GetTaskListResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "getTaskList", rawJsonData);
                        return isFailure ? null : (GetTaskListResponse) new GetTaskListResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetTaskListResponse response) {
                        if (listener != null) {
                            listener.onGetTaskListCallback(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetTaskListResponse errorResponse) {
                        if (listener != null) {
                            listener.onGetTaskListCallback(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * Only the taskId is sent, with no paging, so the task's whole log list comes in one reply.
     */
    public void getTaskLogList(long taskId) {
        final GetTaskLogListRequest request = new GetTaskLogListRequest();
        request.setTaskId(taskId);
        client.post(context, "http://oa-api.example/ctoc/oa/taskController/getTaskLogList", request.getParams(),
                new BaseJsonHttpResponseHandler<GetTaskLogListResponse>() {
                    @Override
                    protected GetTaskLogListResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "getTaskLogList", rawJsonData);
                        return isFailure ? null : (GetTaskLogListResponse) new GetTaskLogListResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetTaskLogListResponse response) {
                        if (listener != null) {
                            listener.onGetTaskLogListCallback(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetTaskLogListResponse errorResponse) {
                        if (listener != null) {
                            listener.onGetTaskLogListCallback(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * Only the taskId is sent. A task fetched here is not refreshed by changeTaskStatus or
     * saveTaskLog; call this again to read the new state.
     */
    public void getTaskDetails(long taskId) {
        final GetTaskDetailsRequest request = new GetTaskDetailsRequest();
        request.setTaskId(taskId);
        client.post(context, "http://oa-api.example/ctoc/oa/taskController/getTask", request.getParams(),
                new BaseJsonHttpResponseHandler<GetTaskDetailsResponse>() {
                    @Override
                    protected GetTaskDetailsResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "getTaskDetails", rawJsonData);
                        return isFailure ? null : (GetTaskDetailsResponse) new GetTaskDetailsResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetTaskDetailsResponse response) {
                        if (listener != null) {
                            listener.onGetTaskDetailsCallback(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetTaskDetailsResponse errorResponse) {
                        if (listener != null) {
                            listener.onGetTaskDetailsCallback(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * The new status travels as the int type, with no range check here. The reply is
     * ChangeTaskStatusResponse.
     */
    public void changeTaskStatus(long taskId, int type) {
        final ChangeTaskStatusRequest request = new ChangeTaskStatusRequest();
        request.setTaskId(taskId);
        request.setType(type);
        client.post(context, "http://oa-api.example/ctoc/oa/taskController/changeTaskStatus", request.getParams(),
                new BaseJsonHttpResponseHandler<ChangeTaskStatusResponse>() {
                    @Override
                    protected ChangeTaskStatusResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "changeTaskStatus", rawJsonData);
                        return isFailure ? null : (ChangeTaskStatusResponse) new ChangeTaskStatusResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ChangeTaskStatusResponse response) {
                        if (listener != null) {
                            listener.onChangeTaskStatusCallback(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ChangeTaskStatusResponse errorResponse) {
                        if (listener != null) {
                            listener.onChangeTaskStatusCallback(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * Only a type is sent, with no user id. Any narrowing to the current user depends on what the
     * server does with the session cookies.
     */
    public void findGroupsByType(final int type) {
        final FindGroupsByTypeRequest request = new FindGroupsByTypeRequest();
        request.setType(type);
        client.post(context, "http://oa-api.example/ctoc/oa/groupController/getGroupByType", request.getParams(),
                new BaseJsonHttpResponseHandler<FindGroupsByTypeResponse>() {
                    @Override
                    protected FindGroupsByTypeResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // This call's trace line carries the label findGroupsByUserId.
                        MyTrace.v(TAG, "findGroupsByUserId", rawJsonData);
                        return isFailure ? null : (FindGroupsByTypeResponse) new FindGroupsByTypeResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindGroupsByTypeResponse response) {
                        if (listener != null) {
                            listener.onFindGroupsByTypeCallBack(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindGroupsByTypeResponse errorResponse) {
                        if (listener != null) {
                            listener.onFindGroupsByTypeCallBack(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * Builds a FindGroupsByUserIdRequest, so onFindTeamsByUserIdCallBack receives a request of
     * that class rather than one of its own.
     */
    public void findTeamsByUserId(long userId) {
        final FindGroupsByUserIdRequest request = new FindGroupsByUserIdRequest();
        request.setUserId(userId);
        client.post(context, "http://oa-api.example/ctoc/oa/groupController/getTeamGroup", request.getParams(),
                new BaseJsonHttpResponseHandler<FindTeamsByUserIdResponse>() {
                    @Override
                    protected FindTeamsByUserIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "findTeamsByUserId", rawJsonData);
                        return isFailure ? null : (FindTeamsByUserIdResponse) new FindTeamsByUserIdResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindTeamsByUserIdResponse response) {
                        if (listener != null) {
                            listener.onFindTeamsByUserIdCallBack(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindTeamsByUserIdResponse errorResponse) {
                        if (listener != null) {
                            listener.onFindTeamsByUserIdCallBack(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * Only the groupId is sent; the team comes back in GetTeamByGroupIdResponse.
     */
    public void getTeamByGroupId(long groupId) {
        final GetTeamByGroupIdRequest request = new GetTeamByGroupIdRequest();
        request.setGroupId(groupId);
        client.post(context, "http://oa-api.example/ctoc/oa/groupController/getTeamByGroupId", request.getParams(),
                new BaseJsonHttpResponseHandler<GetTeamByGroupIdResponse>() {
                    @Override
                    protected GetTeamByGroupIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyTrace.v(TAG, "getTeamByGroupId", rawJsonData);
                        return isFailure ? null : (GetTeamByGroupIdResponse) new GetTeamByGroupIdResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetTeamByGroupIdResponse response) {
                        if (listener != null) {
                            listener.onGetTeamByGroupIdCallback(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetTeamByGroupIdResponse errorResponse) {
                        if (listener != null) {
                            listener.onGetTeamByGroupIdCallback(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * Takes a userId and groupId. This parse writes no trace, so salary bodies do not reach the
     * log; the same holds for the other salary, account, rate and login calls below.
     */
    public void getSalaryInfo(long userId, long groupId) {
        final GetSalaryInfoRequest request = new GetSalaryInfoRequest();
        request.setUserId(userId);
        request.setGroupId(groupId);

        client.post(context, "http://oa-api.example/ctoc/oa/accountController/getSalaryInfo", request.getParams(),
                new BaseJsonHttpResponseHandler<GetSalaryInfoResponse>() {
                    @Override
                    protected GetSalaryInfoResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        return isFailure ? null : (GetSalaryInfoResponse) new GetSalaryInfoResponse().parseResponse(rawJsonData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetSalaryInfoResponse response) {
                        if (listener != null) {
                            listener.onGetSalaryInfoCallBack(request, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetSalaryInfoResponse errorResponse) {
                        if (listener != null) {
                            listener.onGetSalaryInfoCallBack(request, errorResponse);
                        }
                    }
                });
    }

    /**
     * The whole list goes in one request, so the listener gets one result for all the salaries,
     * not one per entry.
     */
    public void saveSalarys(List<Salary> salarys) {
        final SaveSalaryRequest request = new SaveSalaryRequest();
        request.setSalarys(salarys);
        client.post(context, "http://oa-server.example/ctoc/oa/accountController/saveSalaryList", request.getParams(), new BaseJsonHttpResponseHandler<SaveSalaryResponse>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveSalaryResponse errorResponse) {
                if (listener != null) {
                    listener.onSaveSalarysCallBack(request, errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveSalaryResponse response) {
                if (listener != null) {
                    listener.onSaveSalarysCallBack(request, response);
                }
            }

            @Override
            protected SaveSalaryResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Same null-on-failure rule as the other parses, through a local variable.
                SaveSalaryResponse response = isFailure ? null : (SaveSalaryResponse) new SaveSalaryResponse().parseResponse(rawJsonData);
                return response;
            }
        });
    }

    /**
     * userId and groupId go in one request, and the listener gets both back to match the reply.
     */
    public void getAccount(long userId, long groupId) {
        final GetAccountRequest request = new GetAccountRequest();
        request.setUserId(userId);
        request.setGroupId(groupId);
        client.post(context, "http://oa-server.example/ctoc/oa/accountController/getAccount", request.getParams(), new BaseJsonHttpResponseHandler<GetAccountResponse>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetAccountResponse errorResponse) {
                if (listener != null) {
                    listener.onGetAccountCallBack(request, errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetAccountResponse response) {
                if (listener != null) {
                    listener.onGetAccountCallBack(request, response);
                }
            }

            @Override
            protected GetAccountResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                GetAccountResponse response = isFailure ? null : (GetAccountResponse) new GetAccountResponse().parseResponse(rawJsonData);
                return response;
            }
        });
    }

    /**
     * Only a date string is sent, with no user or group id, unlike isUserSign.
     */
    public void isFirstSignIn(String date) {
        final IsFirstSignInRequest request = new IsFirstSignInRequest();
        request.setDate(date);
        client.post(context, "http://oa-server.example/ctoc/oa/signController/isSignInDate", request.getParams(), new BaseJsonHttpResponseHandler<IsFirstSignInResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, IsFirstSignInResponse response) {
                if (listener != null) {
                    listener.onIsFirstSignInCallback(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, IsFirstSignInResponse errorResponse) {
                if (listener != null) {
                    listener.onIsFirstSignInCallback(request, errorResponse);
                }
            }

            @Override
            protected IsFirstSignInResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "isFirstSignIn", rawJsonData);
                return isFailure ? null : (IsFirstSignInResponse) new IsFirstSignInResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * The Vote is sent as given. Any id the server assigns appears only in SaveVoteResponse.
     */
    public void saveVote(Vote vote) {
        final SaveVoteRequest request = new SaveVoteRequest();
        request.setVote(vote);
        client.post(context, "http://oa-server.example/ctoc/oa/voteController/saveVote", request.getParams(), new BaseJsonHttpResponseHandler<SaveVoteResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveVoteResponse response) {
                if (listener != null) {
                    listener.onSaveVoteCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveVoteResponse errorResponse) {
                if (listener != null) {
                    listener.onSaveVoteCallBack(request, errorResponse);
                }

            }

            @Override
            protected SaveVoteResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveVote", rawJsonData);
                return isFailure ? null : (SaveVoteResponse) new SaveVoteResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Every VoteRecord goes in one request, and the listener gets one result for the whole list
     * rather than one per record.
     */
    public void poll(List<VoteRecord> voteRecords) {
        final PollRequest request = new PollRequest();
        request.setVoteRecords(voteRecords);
        client.post(context, "http://oa-server.example/ctoc/oa/voteController/saveVoteRecordList", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener != null) {
                    listener.onPollCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener != null) {
                    listener.onPollCallBack(request, errorResponse);
                }

            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // This call's trace line carries the label saveVote.
                MyTrace.v(TAG, "saveVote", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Group-scoped and paged, with the userId also sent. page and pageSize are passed unchecked.
     */
    public void findVoteDetailsByGroupId(long groupId, long userId, int page, int pageSize) {
        final FindVoteDetailsByGroupIdRequest request = new FindVoteDetailsByGroupIdRequest();
        request.setGroupId(groupId);
        request.setUserId(userId);
        request.setPage(page);
        request.setPageSize(pageSize);
        client.post(context, "http://oa-server.example/ctoc/oa/voteController/findVoteByGroupId", request.getParams(), new BaseJsonHttpResponseHandler<FindVoteDetailsByGroupIdResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindVoteDetailsByGroupIdResponse response) {
                if (listener != null) {
                    listener.onFindVoteDetailsByGroupIdCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindVoteDetailsByGroupIdResponse errorResponse) {
                if (listener != null) {
                    listener.onFindVoteDetailsByGroupIdCallBack(request, errorResponse);
                }

            }

            @Override
            protected FindVoteDetailsByGroupIdResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findVoteDetailsByGroupId", rawJsonData);
                return isFailure ? null : (FindVoteDetailsByGroupIdResponse) new FindVoteDetailsByGroupIdResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * voteId and userId are both sent; the listener can read them back from the request.
     */
    public void findVoteDetail(long voteId, long userId) {
        final FindVoteDetailRequest request = new FindVoteDetailRequest();
        request.setVoteId(voteId);
        request.setUserId(userId);
        client.post(context, "http://oa-server.example/ctoc/oa/voteController/findVote", request.getParams(), new BaseJsonHttpResponseHandler<FindVoteDetailResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindVoteDetailResponse response) {
                if (listener != null) {
                    listener.onFindVoteDetailCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindVoteDetailResponse errorResponse) {
                if (listener != null) {
                    listener.onFindVoteDetailCallBack(request, errorResponse);
                }

            }

            @Override
            protected FindVoteDetailResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findVoteDetailById", rawJsonData);
                return isFailure ? null : (FindVoteDetailResponse) new FindVoteDetailResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * The option is identified by its text, sent through setContent, not by an id. page and
     * pageSize are sent unchecked.
     */
    public void findSingleOptionRecords(long voteId, String optionContent, int page, int pageSize) {
        final FindSingleOptionRecordsRequest request = new FindSingleOptionRecordsRequest();
        request.setVoteId(voteId);
        request.setContent(optionContent);
        request.setPage(page);
        request.setPageSize(pageSize);
        client.post(context, "http://oa-server.example/ctoc/oa/voteController/findVoteRecord", request.getParams(), new BaseJsonHttpResponseHandler<FindSingleOptionRecordsResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindSingleOptionRecordsResponse response) {
                if (listener != null) {
                    listener.onFindSingleOptionRecordsCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindSingleOptionRecordsResponse errorResponse) {
                if (listener != null) {
                    listener.onFindSingleOptionRecordsCallBack(request, errorResponse);
                }

            }

            @Override
            protected FindSingleOptionRecordsResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findSingleOptionRecords", rawJsonData);
                return isFailure ? null : (FindSingleOptionRecordsResponse) new FindSingleOptionRecordsResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Only the voteId is sent, and the reply is the plain base response.
     */
    public void deleteVote(long voteId) {
        final DeleteVoteRequest request = new DeleteVoteRequest();
        request.setVoteId(voteId);
        client.post(context, "http://oa-server.example/ctoc/oa/voteController/deleteVote", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener != null) {
                    listener.onDeleteVoteCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener != null) {
                    listener.onDeleteVoteCallBack(request, errorResponse);
                }

            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "deleteVote", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * The MessageRecord is sent as given; SaveMessageRecordResponse is the only place
     * server-assigned values appear.
     */
    public void saveMessageRecord(MessageRecord record) {
        final SaveMessageRecordRequest request = new SaveMessageRecordRequest();
        request.setRecord(record);
        client.post(context, "http://oa-server.example/ctoc/oa/messageRecordController/saveMessageRecord", request.getParams(), new BaseJsonHttpResponseHandler<SaveMessageRecordResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveMessageRecordResponse response) {
                if (listener != null) {
                    listener.onSaveMessageRecordCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveMessageRecordResponse errorResponse) {
                if (listener != null) {
                    listener.onSaveMessageRecordCallBack(request, errorResponse);
                }

            }

            @Override
            protected SaveMessageRecordResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "saveMessageRecord", rawJsonData);
                return isFailure ? null : (SaveMessageRecordResponse) new SaveMessageRecordResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * Parameters are type first, then messageId, as in deleteMessageRecord. Paging values are sent
     * unchecked.
     */
    public void findMessageRecords(int type, long messageId, int page, int pageSize) {
        final FindMessageRecordsRequest request = new FindMessageRecordsRequest();
        request.setMessageId(messageId);
        request.setType(type);
        request.setPage(page);
        request.setPageSize(pageSize);
        client.post(context, "http://oa-server.example/ctoc/oa/messageRecordController/findMessageRecord", request.getParams(), new BaseJsonHttpResponseHandler<FindMessageRecordsResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindMessageRecordsResponse response) {
                if (listener != null) {
                    listener.onFindMessageRecordsCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindMessageRecordsResponse errorResponse) {
                if (listener != null) {
                    listener.onFindMessageRecordsCallBack(request, errorResponse);
                }
            }

            @Override
            protected FindMessageRecordsResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findMessageRecords", rawJsonData);
                return isFailure ? null : (FindMessageRecordsResponse) new FindMessageRecordsResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * type, messageId and userId are all sent. The reply is the plain base response.
     */
    public void deleteMessageRecord(int type, long messageId, long userId) {
        final DeleteMessageRecordRequest request = new DeleteMessageRecordRequest();
        request.setType(type);
        request.setMessageId(messageId);
        request.setUserId(userId);
        client.post(context, "http://oa-server.example/ctoc/oa/messageRecordController/deleteMessageRecord", request.getParams(), new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpDataBaseResponse response) {
                if (listener != null) {
                    listener.onDeleteMessageRecordCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpDataBaseResponse errorResponse) {
                if (listener != null) {
                    listener.onDeleteMessageRecordCallBack(request, errorResponse);
                }
            }

            @Override
            protected HttpDataBaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "deleteMessageRecord", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * types is a single String, unlike the int type of the other message record calls. How several
     * types are packed into it is left to the caller.
     */
    public void findMessageRecordCount(String types, long messageId) {
        final FindMessageRecordCountRequest request = new FindMessageRecordCountRequest();
        request.setTypes(types);
        request.setMessageId(messageId);
        client.post(context, "http://oa-server.example/ctoc/oa/messageRecordController/findMessageRecordCount", request.getParams(), new BaseJsonHttpResponseHandler<FindMessageRecordCountResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FindMessageRecordCountResponse response) {
                if (listener != null) {
                    listener.onFindMessageRecordCountCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FindMessageRecordCountResponse errorResponse) {
                if (listener != null) {
                    listener.onFindMessageRecordCountCallBack(request, errorResponse);
                }

            }

            @Override
            protected FindMessageRecordCountResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyTrace.v(TAG, "findMessageRecordCount", rawJsonData);
                return isFailure ? null : (FindMessageRecordCountResponse) new FindMessageRecordCountResponse().parseResponse(rawJsonData);
            }
        });
    }

    /**
     * The request setter is named setSalarys, and the callback spells Templet as it stands. The
     * whole list goes in one request.
     */
    public void saveUserSalaryTemplate(List<UserSalary> userSalary) {
        final SaveUserSalaryTemplateRequest request = new SaveUserSalaryTemplateRequest();
        request.setSalarys(userSalary);
        client.post(context, "http://oa-server.example/ctoc/oa/accountController/saveUserSalary", request.getParams(), new BaseJsonHttpResponseHandler<SaveUserSalaryTemplateResponse>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveUserSalaryTemplateResponse errorResponse) {
                if (listener != null) {
                    listener.onSaveUserSalaryTempletCallBack(request, errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveUserSalaryTemplateResponse response) {
                if (listener != null) {
                    listener.onSaveUserSalaryTempletCallBack(request, response);
                }
            }

            @Override
            protected SaveUserSalaryTemplateResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                SaveUserSalaryTemplateResponse response = isFailure ? null : (SaveUserSalaryTemplateResponse) new SaveUserSalaryTemplateResponse().parseResponse(rawJsonData);
                return response;
            }
        });
    }

	/**
	 * Only the groupId is sent. The template comes back in GetCompanySalaryTemplateResponse.
	 */
	public void getCompanySalaryTemplate(long groupId) {
		final  GetCompanySalaryTemplateRequest request=new GetCompanySalaryTemplateRequest();
		request.setGroupId(groupId);
		client.post(context, "http://oa-server.example/ctoc/oa/accountController/getUserSalary", request.getParams(),
				new BaseJsonHttpResponseHandler<GetCompanySalaryTemplateResponse>() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetCompanySalaryTemplateResponse errorResponse) {
						if (listener != null) {
							listener.onGetCompanySalaryTempletCallBack(request,errorResponse);
						}
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetCompanySalaryTemplateResponse response) {
						if (listener != null) {
							listener.onGetCompanySalaryTempletCallBack(request,response);
						}
					}
					
					@Override
					protected GetCompanySalaryTemplateResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return isFailure ? null : (GetCompanySalaryTemplateResponse) (new GetCompanySalaryTemplateResponse()).parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * The Rate is sent as given. getRate is the matching read, keyed by a groupId.
	 */
	public void saveRate(Rate rate) {
		final SaveRateRequest request=new SaveRateRequest();
		request.setRate(rate);
		client.post(context, "http://oa-server.example/ctoc/oa/accountController/saveRate", request.getParams(),
				new BaseJsonHttpResponseHandler<SaveRateResponse>() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							SaveRateResponse errorResponse) {
						if (listener != null) {
							listener.onSaveRateCallBack(request, errorResponse);;
						}
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							SaveRateResponse response) {
						if (listener != null) {
							listener.onSaveRateCallBack(request, response);
						}
					}
					
					@Override
					protected SaveRateResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return isFailure ? null : (SaveRateResponse) (new SaveRateResponse()).parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * The only call here keyed by an account id rather than a user or group id.
	 */
	public void getInCome(long accountId) {
		final GetInComeRequest request=new GetInComeRequest();
		request.setAccountId(accountId);
		client.post(context, "http://oa-server.example/ctoc/oa/accountController/getIncome", request.getParams(),
				new BaseJsonHttpResponseHandler<GetInComeResponse>() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetInComeResponse errorResponse) {
						if (listener != null) {
							listener.onGetInComeCallBack(request, errorResponse);
						}
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetInComeResponse response) {
						if (listener != null) {
							listener.onGetInComeCallBack(request, response);
						}
					}
					
					@Override
					protected GetInComeResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return isFailure ? null : (GetInComeResponse) (new GetInComeResponse()).parseResponse(rawJsonData);
					}
				});
		
	}

	/**
	 * Only the groupId is sent; the rate comes back in GetRateResponse.
	 */
	public void getRate(long groupId) {
		final GetRateRequest request=new GetRateRequest();
		request.setGroupId(groupId);
		client.post(context, "http://oa-server.example/ctoc/oa/accountController/getRate", request.getParams(),
				new BaseJsonHttpResponseHandler<GetRateResponse>() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetRateResponse errorResponse) {
						if (listener != null) {
							listener.onGetRateCallBack(request, errorResponse);
						}
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetRateResponse response) {
						if (listener != null) {
							listener.onGetRateCallBack(request, response);
						}
					}
					
					@Override
					protected GetRateResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return isFailure ? null : (GetRateResponse) (new GetRateResponse()).parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * Goes over HTTPS, one of the two login calls that do. The reply is a LoginResponse, which
	 * xmWXppLogin also uses, but each login has its own callback.
	 */
	public void xmppLogin(String mac,String userName, String passWord) {
		final LoginRequest request=new LoginRequest();
		request.setMac(mac);
		request.setUserName(userName);
		request.setPassword(passWord);
		client.post(context, "https://oa-server.example/ctoc/oa/userController/loginAll", request.getParams(), new BaseJsonHttpResponseHandler<LoginResponse>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, LoginResponse response) {
				if (listener != null) {
					listener.onLoginXmppCallBack(request, response);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, LoginResponse errorResponse) {
				if (listener != null) {
					listener.onLoginXmppCallBack(request, errorResponse);
				}
			}
			
			@Override
			protected LoginResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				return isFailure ? null : (LoginResponse) new LoginResponse().parseResponse(rawJsonData);
			}
		});
	}
	
	/**
	 * userId and groupId are sent together. SaveAccountResponse carries the result.
	 */
	public void saveAccount(long userId,long groupId){
		final  SaveAccountRequest request=new SaveAccountRequest();
		request.setUserId(userId);
		request.setGroupId(groupId);
		client.post(context, "http://oa-server.example/ctoc/oa/accountController/saveAccount", request.getParams(),
				new BaseJsonHttpResponseHandler<SaveAccountResponse>() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							SaveAccountResponse errorResponse) {
						if (listener != null) {
							listener.onSaveAccountCallBack(request, errorResponse);
						}
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							SaveAccountResponse response) {
						if (listener != null) {
							listener.onSaveAccountCallBack(request, response);
						}
					}
					
					@Override
					protected SaveAccountResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return isFailure ? null : (SaveAccountResponse) (new SaveAccountResponse()).parseResponse(rawJsonData);
					}
				});
	}
	
	/**
	 * Only the userId is sent; the totals come back in one GetAccountsResponse.
	 */
	public void getAccounts(long userId){
		final  GetAccountsRequest request=new GetAccountsRequest();
		request.setUserId(userId);
		client.post(context, "http://oa-server.example/ctoc/oa/accountController/findTotalAccountAndTotalIncome", request.getParams(),
				new BaseJsonHttpResponseHandler<GetAccountsResponse>() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetAccountsResponse errorResponse) {
						if (listener != null) {
							listener.onGetAccountsCallBack(request, errorResponse);
						}
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetAccountsResponse response) {
						if (listener != null) {
							listener.onGetAccountsCallBack(request, response);
						}
					}
					
					@Override
					protected GetAccountsResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return isFailure ? null : (GetAccountsResponse) (new GetAccountsResponse()).parseResponse(rawJsonData);
					}
				});
		
	}
	
	/**
	 * month is a String sent unchecked, alongside the groupId.
	 */
	public void findSignExceptionUsersInGroup(long groupId,String month) {
		final FindExceptionSignedUsersRequest request=new FindExceptionSignedUsersRequest();
		request.setGroupId(groupId);
		request.setMonth(month);
		client.post(context, "http://oa-server.example/ctoc/oa/signController/unNormalMonthSign", request.getParams(), new BaseJsonHttpResponseHandler<FindExceptionSignedUsersResponse>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, FindExceptionSignedUsersResponse response) {
				if (listener != null) {
					listener.onFindExceptionUsersCallback(request, response);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, FindExceptionSignedUsersResponse errorResponse) {
				if (listener != null) {
					listener.onFindExceptionUsersCallback(request, errorResponse);
				}
			}
			
			@Override
			protected FindExceptionSignedUsersResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "findSignExceptionUsersInGroup", rawJsonData);
				return isFailure ? null : (FindExceptionSignedUsersResponse) (new FindExceptionSignedUsersResponse()).parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * Sends no params and no Context, so cancelling by context does not reach it. The callback
	 * takes only the response, because there is no request object to return.
	 */
	public void getDownLoadUrl() {
		client.post("http://oa-server.example/ctoc/oa/shareController/getDownloadApkURL", new BaseJsonHttpResponseHandler<GetDownloadUrlResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String rawJsonResponse, GetDownloadUrlResponse response) {
				if(listener!=null){
					listener.onGetDownLoadUrlCallback(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, String rawJsonData, GetDownloadUrlResponse errorResponse) {
				if(listener!=null){
					listener.onGetDownLoadUrlCallback(errorResponse);
				}
			}

			@Override
			protected GetDownloadUrlResponse parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "findSignExceptionUsersInGroup", rawJsonData);
				return isFailure ? null : (GetDownloadUrlResponse) (new GetDownloadUrlResponse()).parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * The whole Assigner list goes in one request, and the listener gets one result for it.
	 */
	public void saveAssigners(List<Assigner> assigners) {
		final SaveAssignersRequest request=new SaveAssignersRequest();
		request.setAssigners(assigners);
		client.post(context, "http://oa-server.example/ctoc/oa/CheckPeopleController/saveCheckPeople",request.getParams(),new BaseJsonHttpResponseHandler<SaveAssignersResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, SaveAssignersResponse response) {
				if(listener!=null){
					listener.onSaveAssignersCallBack(request,response);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, SaveAssignersResponse errorResponse) {
				if(listener!=null){
					listener.onSaveAssignersCallBack(request,errorResponse);
				}
			}
			
			@Override
			protected SaveAssignersResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "saveAssigners", rawJsonData);
				return isFailure ? null : (SaveAssignersResponse) (new SaveAssignersResponse()).parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * functionId, groupId and userId identify the entry to remove. All three are longs, so keep
	 * the parameter order.
	 */
	public void deleteAssigner(long functionId, long groupId, long userId) {
		final DeleteAssignerRequest request=new DeleteAssignerRequest();
		request.setFunctionId(functionId);
		request.setGroupId(groupId);
		request.setUserId(userId);
		client.post(context, "http://oa-server.example/ctoc/oa/CheckPeopleController/deleteCheckPeople",request.getParams(),new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String rawJsonResponse, HttpDataBaseResponse response) {
				if(listener!=null){
					listener.onDeleteAssignerCallBack(request,response);
				}				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,HttpDataBaseResponse errorResponse) {
				if(listener!=null){
					listener.onDeleteAssignerCallBack(request,errorResponse);
				}
			}

			@Override
			protected HttpDataBaseResponse parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "deleteAssigner", rawJsonData);
				return isFailure ? null : (HttpDataBaseResponse) (new HttpDataBaseResponse()).parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * type is a String here, while many other calls take an int type. It is sent together with
	 * functionId and groupId.
	 */
	public void findAssigners(long functionId, long groupId, String type) {
		final FindAssignersRequest request=new FindAssignersRequest();
		request.setFunctionId(functionId);
		request.setGroupId(groupId);
		request.setType(type);
		client.post(context, "http://oa-server.example/ctoc/oa/CheckPeopleController/getCheckPeopleByIds", request.getParams(),new BaseJsonHttpResponseHandler<FindAssignersResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, FindAssignersResponse response) {
				if(listener!=null){
					listener.onFindAssignersCallBack(request,response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					FindAssignersResponse errorResponse) {
				if(listener!=null){
					listener.onFindAssignersCallBack(request,errorResponse);
				}
			}

			@Override
			protected FindAssignersResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "findAssigner", rawJsonData);
			    return isFailure ? null : (FindAssignersResponse) (new FindAssignersResponse()).parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * The Share item is sent as given, and the reply type is GetWXSareWebPageResponse, spelled as
	 * it stands.
	 */
	public void getWXShareWebPage(Share wxShareItem) {
		final GetWXShareWebPageRequest request=new GetWXShareWebPageRequest();
		request.setWxShareItem(wxShareItem);
		client.post(context, "http://oa-server.example/ctoc/oa/shareController/saveShare", request.getParams(), new BaseJsonHttpResponseHandler<GetWXSareWebPageResponse>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					GetWXSareWebPageResponse errorResponse) {
				if(listener!=null){
					listener.onGetWXShareWebPageCallback(request,errorResponse);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, GetWXSareWebPageResponse response) {
				if(listener!=null){
					listener.onGetWXShareWebPageCallback(request,response);
				}
			}

			@Override
			protected GetWXSareWebPageResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				// Logged through Log.d rather than MyTrace, so the raw reply goes to the platform
				// debug log under TAG.
				Log.d(TAG, "getWXShareWebPage=" + rawJsonData);
				return isFailure ? null : (GetWXSareWebPageResponse) (new GetWXSareWebPageResponse()).parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * The whole Schedule list goes in one request, and the listener gets one result for it.
	 */
	public void saveSchedules(List<Schedule> schedules) {
		final SaveScheduleRequest request = new SaveScheduleRequest();
		request.setSchedules(schedules);
		client.post(context, "http://oa-server.example/ctoc/oa/scheduleController/saveSchedule",request.getParams(),new BaseJsonHttpResponseHandler<SaveScheduleResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, SaveScheduleResponse response) {
				if(listener!=null){
					listener.onSaveScheduleCallBack(request,response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					SaveScheduleResponse errorResponse) {
				if(listener!=null){
					listener.onSaveScheduleCallBack(request,errorResponse);
				}				
			}

			@Override
			protected SaveScheduleResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "saveSchedules", rawJsonData);
				return isFailure ? null : (SaveScheduleResponse) (new SaveScheduleResponse()).parseResponse(rawJsonData);
			}

		});
	}

	/**
	 * Only the scheduleId is sent, and the reply is the plain base response.
	 */
	public void deleteSchedule(long scheduleId) {
		final DeleteScheduleRequest request = new DeleteScheduleRequest();
		request.setScheduleId(scheduleId);
		client.post(context, "http://oa-server.example/ctoc/oa/scheduleController/deleteSchedule",request.getParams(),new BaseJsonHttpResponseHandler<HttpDataBaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, HttpDataBaseResponse response) {
				if(listener!=null){
					listener.onDeleteScheduleCallBack(request,response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					HttpDataBaseResponse errorResponse) {
				if(listener!=null){
					listener.onDeleteScheduleCallBack(request,errorResponse);
				}
			}

			@Override
			protected HttpDataBaseResponse parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "deleteSchedule", rawJsonData);
				return isFailure ? null : (HttpDataBaseResponse) (new HttpDataBaseResponse()).parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * time and messageType are Strings sent unchecked, together with the userId.
	 */
	public void findSchedule(String time, long userId, String messageType) {
		final FindSchedulesRequest request = new FindSchedulesRequest();
		request.setTime(time);
		request.setUserId(userId);
		request.setMessageType(messageType);
		client.post(context, "http://oa.example/ctoc/oa/scheduleController/findSchedule",
				request.getParams(),
				new BaseJsonHttpResponseHandler<FindSchedulesResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							FindSchedulesResponse response) {
						if (listener != null) {
							listener.onFindSchedulesCallBack(request, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							FindSchedulesResponse errorResponse) {
						if (listener != null) {
							listener.onFindSchedulesCallBack(request,
									errorResponse);
						}
					}

					@Override
					protected FindSchedulesResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "findSchedule", rawJsonData);
						return isFailure ? null
								: (FindSchedulesResponse) new FindSchedulesResponse()
										.parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * 保存设置
	 * 
	 * @param groupId
	 * @param noSignDates
	 */
	public void saveVacation(long groupId, List<SelectedDates> noSignDates) {
		// The groupId and the whole list of dates go in one request. An empty list is sent as it
		// is.
		final SaveVacationRequest request = new SaveVacationRequest();
		request.setGroupId(groupId);
		request.setNoSignDates(noSignDates);
		client.post(context, "http://oa.example/ctoc/oa/holidayController/addMonthHoliday",
				request.getParams(),
				new BaseJsonHttpResponseHandler<SaveVacationResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							SaveVacationResponse response) {
						if (listener != null) {
							listener.onSaveVacationCallback(request, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							SaveVacationResponse errorResponse) {
						if (listener != null) {
							listener.onSaveVacationCallback(request,
									errorResponse);
						}
					}

					@Override
					protected SaveVacationResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "saveVacation", rawJsonData);
						return isFailure ? null
								: (SaveVacationResponse) new SaveVacationResponse()
										.parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * Only the managerId is set on the request, and the listener gets it back with the reply.
	 */
	public void getMeetingRoomByManagerId(final long managerId) {
		final GetMeetingRoomByManagerIdRequest request = new GetMeetingRoomByManagerIdRequest();
		request.setManagerId(managerId);
		// The only call in the class that posts request.getEntity() with an application/json
		// content type; every other post sends form params.
		client.post(context, "http://meeting.example/new/meeting/meetingRoomAppController/getMeetingRoom",
				request.getEntity(),
				"application/json",
				new BaseJsonHttpResponseHandler<GetMeetingRoomByManagerIdResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetMeetingRoomByManagerIdResponse response) {
						if (listener != null) {
							listener.onGetMeetingRoomByManagerIdCallback(
									request, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetMeetingRoomByManagerIdResponse errorResponse) {
						if (listener != null) {
							listener.onGetMeetingRoomByManagerIdCallback(
									request, errorResponse);
						}
					}

					@Override
					protected GetMeetingRoomByManagerIdResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "getMeetingRoomByManagerId", rawJsonData);
						// No cast is needed, so this response class's parseResponse already
						// returns its own type.
						return isFailure ? null
								: new GetMeetingRoomByManagerIdResponse().parseResponse(rawJsonData);
					}

				});
	}

	/**
	 * 获取会议室的预订时间
	 * 
	 * @param roomId
	 */
	public void getMeetingRoomOrderedTime(long roomId) {
		// Only the roomId is sent; the booked periods come back in
		// GetMeetingRoomOrderedTimeResponse.
		final GetMeetingRoomOrderedTimeRequest request = new GetMeetingRoomOrderedTimeRequest();
		request.setRoomId(roomId);
		client.post(context, "http://meeting.example/new/meeting/meetingRoomAppController/getPredeterminedTimePeriod",
				request.getParams(),
				new BaseJsonHttpResponseHandler<GetMeetingRoomOrderedTimeResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							GetMeetingRoomOrderedTimeResponse response) {
						if (listener != null) {
							listener.onGetMeetingRoomOrderedTimeCallback(request,response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							GetMeetingRoomOrderedTimeResponse errorResponse) {
						if (listener != null) {
							listener.onGetMeetingRoomOrderedTimeCallback(request,errorResponse);
						}
					}

					@Override
					protected GetMeetingRoomOrderedTimeResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "getMeetingRoomOrderedTime", rawJsonData);
						return isFailure ? null
								: (GetMeetingRoomOrderedTimeResponse) new GetMeetingRoomOrderedTimeResponse()
										.parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * 创建预定会议 
	 * @param userName 
	 * @param userId
	 * @param roomId
	 * @param dateStart
	 * @param dateEnd
	 * @param meetingName
	 */
	public void createMeeting(String userName, long userId, long roomId, String dateStart, String dateEnd,String meetingName) {
		// The start and end are Strings sent unchecked, with no check that dateStart comes before
		// dateEnd.
		final SaveMeetingRoomOrderRequest request = new SaveMeetingRoomOrderRequest();
		
		request.setUserName(userName);
		request.setUserId(userId);
		request.setRoomId(roomId);
		request.setDateStart(dateStart);
		request.setDateEnd(dateEnd);
		request.setMeetingName(meetingName);
		
		client.post(context, "http://meeting.example/new/meeting/meetingAppController/createMeetingFree", request.getParams(), new BaseJsonHttpResponseHandler<SaveMeetingRoomOrderResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					SaveMeetingRoomOrderResponse response) {
				if(listener != null){
					listener.onSaveMeetingRoomOrderCallback(request, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
					SaveMeetingRoomOrderResponse errorResponse) {
				if(listener != null){
					listener.onSaveMeetingRoomOrderCallback(request, errorResponse);
				}
				
			}

			@Override
			protected SaveMeetingRoomOrderResponse parseResponse(String rawJsonData,
					boolean isFailure) throws Throwable {
				MyTrace.v(TAG, "saveMeetingRoomOrder", rawJsonData);
				return isFailure ? null
						: (SaveMeetingRoomOrderResponse) new SaveMeetingRoomOrderResponse()
								.parseResponse(rawJsonData);
			}
		});
	}
	
	/**
	 * meetingId and roomId are both sent, and the reply is StartMeetingResponse.
	 */
	public void startMeeting(long meetingId,long roomId){
		final StartMeetingRequest request = new StartMeetingRequest();
		request.setMeetingId(meetingId);
		request.setRoomId(roomId);
		
		client.post(context, "http://meeting.example/new/meeting/pushMessageController/push", request.getParams(), new BaseJsonHttpResponseHandler<StartMeetingResponse>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					StartMeetingResponse response) {
				if(listener != null){
					listener.onStartMeetingCallback(request, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
					StartMeetingResponse errorResponse) {
				if(listener != null){
					listener.onStartMeetingCallback(request, errorResponse);
				}
				
			}

			@Override
			protected StartMeetingResponse parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				MyTrace.v(TAG, "startMeeting", rawJsonData);
				return isFailure ? null : new StartMeetingResponse().parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * Only the meetingId is sent; finishing does not also need the roomId that startMeeting takes.
	 */
	public void finishMeeting(long meetingId){
		final FinishMeetingRequest request = new FinishMeetingRequest();
		request.setMeetingId(meetingId);

		client.post(context, "http://meeting.example/new/meeting/meetingController/updateMeetingStatus", request.getParams(), new BaseJsonHttpResponseHandler<FinishMeetingResponse>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  FinishMeetingResponse response) {
				if(listener != null){
					listener.onFinishMeetingCallback(request, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
								  FinishMeetingResponse errorResponse) {
				if(listener != null){
					listener.onFinishMeetingCallback(request, errorResponse);
				}

			}

			@Override
			protected FinishMeetingResponse parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				MyTrace.v(TAG, "finishMeeting", rawJsonData);
				return isFailure ? null : new FinishMeetingResponse().parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * The scanned QR code URL string is passed through unchanged, together with the user's id and
	 * name.
	 */
	public void meetingScanSign(long userId,String userName,String QRCodeUrl){
		final MeetingScanSignRequest request = new MeetingScanSignRequest();
		request.setUserId(userId);
		request.setUserName(userName);
		request.setQRCodeUrl(QRCodeUrl);

		client.post(context, "http://meeting.example/new/meeting/meetingAppController/scanSign", request.getParams(), new BaseJsonHttpResponseHandler<MeetingScanSignResponse>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  MeetingScanSignResponse response) {
				if(listener != null){
					listener.onMeetingScanSignCallback(request,response);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
								  MeetingScanSignResponse errorResponse) {
				if(listener != null){
					listener.onMeetingScanSignCallback(request,errorResponse);
				}

			}

			@Override
			protected MeetingScanSignResponse parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				MyTrace.v(TAG, "meetingScanSign", rawJsonData);
				return isFailure ? null
						: (MeetingScanSignResponse) new MeetingScanSignResponse()
								.parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * Only the meetingId is sent; the guest list comes back in GetMeetingGuestResponse.
	 */
	public void getMeetingGuest(long meetingId){
		final GetMeetingGuestRequest request = new GetMeetingGuestRequest();
		request.setMeetingId(meetingId);

		client.post(context, "http://meeting.example/new/meeting/meetingAppController/getGuset", request.getParams(), new BaseJsonHttpResponseHandler<GetMeetingGuestResponse>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  GetMeetingGuestResponse response) {
				if(listener != null){
					listener.onGetMeetingGuestCallback(request, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
								  GetMeetingGuestResponse errorResponse) {
				if(listener != null){
					listener.onGetMeetingGuestCallback(request,errorResponse);
				}

			}

			@Override
			protected GetMeetingGuestResponse parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				MyTrace.v(TAG, "getMeetingGuest", rawJsonData);
				return isFailure ? null
						: (GetMeetingGuestResponse) new GetMeetingGuestResponse()
						.parseResponse(rawJsonData);
			}
		});
	}

	/**
	 * Goes over HTTPS like xmppLogin. The reply is also a LoginResponse but goes to
	 * onWXLoginXmppCallBack, and sex is sent as an int unchecked.
	 */
	public void xmWXppLogin(String openID, String nickName,
			String headImgurl, int sex) {
		final WXLoginRequest request = new WXLoginRequest();
		request.setOpenID(openID);
		request.setNickName(nickName);
		request.setHeadImgurl(headImgurl);
		request.setSex(sex);
		client.post(context, "https://oa.example/ctoc/oa/userController/loginWeixin", request.getParams(),
				new BaseJsonHttpResponseHandler<LoginResponse>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							LoginResponse errorResponse) {
						if (listener != null) {
							listener.onWXLoginXmppCallBack(request,
									errorResponse);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, LoginResponse response) {
						if (listener != null) {
							listener.onWXLoginXmppCallBack(request, response);
						}
					}

					@Override
					protected LoginResponse parseResponse(String rawJsonData,
							boolean isFailure) throws Throwable {
						return isFailure ? null : (LoginResponse) new LoginResponse()
								.parseResponse(rawJsonData);
					}

				});
	}
	
	/**
	 * The MeetingRoom is sent as given; AddMeetingRoomResponse carries the result.
	 */
	public void addMeetingRoom(MeetingRoom meetingRoom) {
		final AddMeetingRoomRequest request = new AddMeetingRoomRequest();
		request.setMeetingRoom(meetingRoom);
		client.post(context, "http://oa.example/ctoc/oa/meetingRoomController/addMeetingRoom",
				request.getParams(),
				new BaseJsonHttpResponseHandler<AddMeetingRoomResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							AddMeetingRoomResponse response) {
						if (listener != null) {
							listener.onAddMeetingRoomCallback(request, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							AddMeetingRoomResponse errorResponse) {
						if (listener != null) {
							listener.onAddMeetingRoomCallback(request,
									errorResponse);
						}
					}

					@Override
					protected AddMeetingRoomResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "addMeetingRoom", rawJsonData);
						return isFailure ? null
								: (AddMeetingRoomResponse) new AddMeetingRoomResponse()
										.parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * Only the groupId is sent; the rooms come back in FindMeetingRoomResponse.
	 */
	public void findMeetingRoomByGroupId(long groupId) {
		final FindMeetingRoomRequest request = new FindMeetingRoomRequest();
		request.setGroupId(groupId);
		client.post(context, "http://oa.example/ctoc/oa/meetingRoomController/findMeetingRoomByGroupId",
				request.getParams(),
				new BaseJsonHttpResponseHandler<FindMeetingRoomResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							FindMeetingRoomResponse response) {
						if (listener != null) {
							listener.onFindMeetingRoomCallback(request, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							FindMeetingRoomResponse errorResponse) {
						if (listener != null) {
							listener.onFindMeetingRoomCallback(request,
									errorResponse);
						}
					}

					@Override
					protected FindMeetingRoomResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "findMeetingRoomByGroupId", rawJsonData);
						return isFailure ? null
								: (FindMeetingRoomResponse) new FindMeetingRoomResponse()
										.parseResponse(rawJsonData);
					}
				});
	}

	/**
	 * Only the room id is sent, and the reply has its own type, DeleteMeetingRoomResponse, unlike
	 * most delete calls here.
	 */
	public void deleteMeetingRoomById(long meetingRoomId) {
		final DeleteMeetingRoomRequest request = new DeleteMeetingRoomRequest();
		request.setMeetingRoomId(meetingRoomId);
		client.post(context, "http://oa.example/ctoc/oa/meetingRoomController/deleteMeetingRoomById",
				request.getParams(),
				new BaseJsonHttpResponseHandler<DeleteMeetingRoomResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							DeleteMeetingRoomResponse response) {
						if (listener != null) {
							listener.onDeleteMeetingRoomCallback(request,
									response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							DeleteMeetingRoomResponse errorResponse) {
						if (listener != null) {
							listener.onDeleteMeetingRoomCallback(request,
									errorResponse);
						}
					}

					@Override
					protected DeleteMeetingRoomResponse parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						MyTrace.v(TAG, "deleteMeetingRoomById", rawJsonData);
						return isFailure ? null
								: (DeleteMeetingRoomResponse) new DeleteMeetingRoomResponse()
										.parseResponse(rawJsonData);
					}
				});
	}
}
