/*
 * Defines the callback contract through which HTTP data calls hand back their results, with one
 * method per kind of call. Most methods receive the request object that was sent together with its
 * typed response, so one listener can serve many calls and still tell which call a result answers.
 * Calls that report only an outcome come back as the shared HttpDataBaseResponse. The
 * file-download methods and onGetDownLoadUrlCallback carry no request, so their arguments alone
 * cannot match them to a call. Every method is abstract with no default body, so each implementing
 * class must supply all of them, and adding a method here forces a change in every implementer.
 */
package com.gardetro.weoa.http.listener;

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

/**
 * @Description: Http接口数据请求监听器
 */
public interface HttpDataOperationListener {

    // 轮询
    void onPollCallBack(PollRequest pollRequest, HttpDataBaseResponse dataBaseResp);

    // 登录XMPP聊天服务器
    void onLoginXmppCallBack(LoginRequest request, LoginResponse response);

    // 保存用户组
    void onSaveUserGroupCallBack(SaveUserGroupRequest saveUserGroupRequest, SaveUserGroupResponse res);

    // 上传文件
    void onUploadFileCallBack(UploadFileRequest request, UploadFileResponse uploadFileResponse);

    // 下载文件
    void onDownloadFileCallBack(String filePath);

    /**
     * Takes no arguments, so when more than one download is running, an implementer cannot tell
     * from this call which one started and has to keep that state itself.
     */
    void onDownloadFileStart();

    /**
     * Both lengths are plain ints, which caps the sizes they can express at Integer.MAX_VALUE. A
     * percentage computed as curLength * 100 / totalLength gives 25 for 512 of 2048. A totalLength
     * of 0 would make that int division throw ArithmeticException, and curLength * 100 itself
     * overflows once curLength passes 21474836.
     */
    void onDownloadFileProgress(int curLength, int totalLength);

    /**
     * Unlike the download progress method, this one receives the request along with the counts, so
     * progress from several concurrent uploads can be told apart by that argument. The same int
     * arithmetic applies: 300 of 1200 gives 25.
     */
    void onUploadFileProgress(UploadFileRequest request, int curLength, int totalLength);

    /**
     * Save callbacks such as this one answer with a dedicated response type. The delete callbacks
     * further down come back only as the base HttpDataBaseResponse.
     */
    void onSaveDepartmentCallBack(SaveDepartmentRequest request, SaveDepartmentResponse saveDepartmentResponse);

    // 从用户组中删除用户
    void onDeleteUserFromGroupCallBack(DeleteUserFromGroupRequest request, HttpDataBaseResponse rsp);

    // 修改用户组中功能
    void onToggleFunctionInGroupCallBack(ToggleFunctionInGroupRequest request, HttpDataBaseResponse rsp);

    // 模糊查询用户
    void onFuzzySearchUsersCallBack(FuzzySearchUsersRequest request, FuzzySearchUsersResponse fuzzySearchUsersResponse);

    // 模糊查询组织
    void onFuzzySearchGroupsCallBack(FuzzySearchGroupsRequest request, FuzzySearchGroupsResponse fuzzySearchGroupsResponse);

    /**
     * Takes the same FindGroupsByUserIdRequest type as onFindUserGroupCallBack but a different
     * response type, FindTeamsByUserIdResponse. The request type alone therefore does not identify
     * the call; which of the two methods is invoked decides how the result is typed.
     */
    void onFindTeamsByUserIdCallBack(FindGroupsByUserIdRequest request, FindTeamsByUserIdResponse findTeamsByUserIdResponse);

    /**
     * The result arrives only as the base HttpDataBaseResponse. Any user values the listener needs
     * after the update must come from the request or from whatever that base type carries, since
     * there is no dedicated response class here.
     */
    void onUpdateUserCallBack(UpdateUserRequest request, HttpDataBaseResponse httpDataBaseResponse);

    // 保存登录的用户到账户列表中
    void onSaveAccountCallBack(SaveAccountRequest request, SaveAccountResponse saveAccountResponse);

    // 获取账户列表
    void onGetAccountsCallBack(GetAccountsRequest request, GetAccountsResponse getAccountsResponse);

    void onFindAllFunctionsCallBack(FindAllFunctionsRequest request, FindAllFunctionsResponse findAllFunctionsResponse);

    /**
     * Answers with FindFunctionsByGroupIdResponse, a type separate from the
     * FindAllFunctionsResponse handed to onFindAllFunctionsCallBack. Code that handles one of
     * these results cannot be reused for the other without conversion.
     */
    void onFindFunctionsByGroupIdCallBack(FindFunctionsByGroupIdRequest request, FindFunctionsByGroupIdResponse findFunctionsByGroupIdResponse);

    void onFindSchedulesCallBack(FindSchedulesRequest request, FindSchedulesResponse findSchedulesResponse);

    /**
     * Of the three schedule callbacks around it, only the delete has no dedicated response type;
     * it reports through HttpDataBaseResponse, while find and save use FindSchedulesResponse and
     * SaveScheduleResponse.
     */
    void onDeleteScheduleCallBack(DeleteScheduleRequest deleteScheduleRequest, HttpDataBaseResponse httpDataBaseResponse);

    void onSaveScheduleCallBack(SaveScheduleRequest request, SaveScheduleResponse response);

    void onFindUserDepartmentCallBack(FindUserDepartmentRequest request, FindUserDepartmentResponse response);

    /**
     * Saving and finding sign info use separate response types, SaveSignInfoResponse and
     * FindSignInfoResponse, so a save result is not shaped like a lookup result.
     */
    void onSaveSignInfoCallBack(SaveSignInfoRequest request, SaveSignInfoResponse response);

    void onFindSignInfoCallBack(FindSignInfoRequest request, FindSignInfoResponse response);

    /**
     * Each meeting callback from here down to onIsUserSignCallback pairs an operation's request
     * with that operation's own response type; for example, FinishMeetingRequest arrives with
     * FinishMeetingResponse.
     */
    void onFinishMeetingCallback(FinishMeetingRequest r, FinishMeetingResponse re);

    void onGetMeetingGuestCallback(GetMeetingGuestRequest r, GetMeetingGuestResponse re);

    void onStartMeetingCallback(StartMeetingRequest r, StartMeetingResponse re);

    void onCreateTemporaryGroupCallback(CreateTemporaryGroupRequest r, CreateTemporayGroupResponse re);

    void onGetTeamByGroupIdCallback(GetTeamByGroupIdRequest r, GetTeamByGroupIdResponse re);

    void onMeetingScanSignCallback(MeetingScanSignRequest r, MeetingScanSignResponse re);

    void onIsUserSignCallback(IsUserSignRequest r, IsUserSignResponse re);

    /**
     * Pairs GetUserByUserIdRequest with GetUserByUserIdResponse and is declared like the callbacks
     * around it, although its name has no Callback suffix.
     */
    void onGetUserByUserId(GetUserByUserIdRequest r, GetUserByUserIdResponse re);

    void onFindVoteDetailCallBack(FindVoteDetailRequest request, FindVoteDetailResponse findVoteDetailResponse);

    void onFindVoteDetailsByGroupIdCallBack(FindVoteDetailsByGroupIdRequest request, FindVoteDetailsByGroupIdResponse findVoteDetailsByGroupIdResponse);

    void onSaveVoteCallBack(SaveVoteRequest request, SaveVoteResponse saveVoteResponse);

    void onSignCallBack(SignRequest request, SignResponse signResponse);

    void onIsFirstSignInCallback(IsFirstSignInRequest request, IsFirstSignInResponse response);

    /**
     * Saving a vote answers with SaveVoteResponse, but deleting one reports only through
     * HttpDataBaseResponse, so a delete result carries no vote-specific fields.
     */
    void onDeleteVoteCallBack(DeleteVoteRequest request, HttpDataBaseResponse response);

    /**
     * Each meeting-room callback from here to onGetMeetingRoomOrderedTimeCallback has a dedicated
     * response type, the delete included. The company, department and group deletes further down
     * use HttpDataBaseResponse instead.
     */
    void onFindMeetingRoomCallback(FindMeetingRoomRequest dbr, FindMeetingRoomResponse re);

    void onAddMeetingRoomCallback(AddMeetingRoomRequest dbr, AddMeetingRoomResponse re);

    void onDeleteMeetingRoomCallback(DeleteMeetingRoomRequest dbr, DeleteMeetingRoomResponse re);

    void onSaveMeetingRoomOrderCallback(SaveMeetingRoomOrderRequest dbr, SaveMeetingRoomOrderResponse re);

    void onGetMeetingRoomOrderedTimeCallback(GetMeetingRoomOrderedTimeRequest dbr, GetMeetingRoomOrderedTimeResponse re);

    void onFindUsersInDepartmentCallBack(FindUsersInDepartmentRequest request, FindUsersInDepartmentResponse response);

    void onFindUsersInGroupCallBack(FindUsersInGroupRequest request, FindUsersInGroupResponse findUsersInGroupResponse);

    /**
     * Answers with FindGroupsByUserIdResponse. Its request type is shared with
     * onFindTeamsByUserIdCallBack, so the method called, not the request class, tells the two
     * results apart.
     */
    void onFindUserGroupCallBack(FindGroupsByUserIdRequest findGroupsRequest, FindGroupsByUserIdResponse findGroupsResponse);

    void onFindGroupsByTypeCallBack(FindGroupsByTypeRequest request, FindGroupsByTypeResponse response);

    void onFindUserCallBack(FindUserRequest request, FindUserResponse response);

    /**
     * This and the next two deletes have no dedicated response type, so their outcome is limited
     * to what HttpDataBaseResponse reports; the request is the only record here of which company,
     * department or membership was targeted.
     */
    void onDeleteCompanyCallBack(DeleteCompanyRequest dbr, HttpDataBaseResponse re);

    void onDeleteDepartmentCallBack(DeleteDepartmentRequest dbr, HttpDataBaseResponse re);

    void onDeleteUserFromDepartmentCallBack(DeleteUserFromDepartmentRequest dbr, HttpDataBaseResponse re);

    void onFindCompanyCallBack(FindCompanyRequest r, FindCompanyResponse re);

    void onFindDepartmentCallBack(FindDepartmentRequest r, FindDepartmentResponse re);

    void onSaveCompanyCallBack(SaveCompanyRequest request, SaveCompanyResponse response);

    /**
     * Pairs FindDepartmentsInCompanyRequest with FindDepartmentsInCompanyResponse, although the
     * method name says Department in the singular; search by the type names to find the matching
     * call.
     */
    void onFindDepartmentInCompanyCallBack(FindDepartmentsInCompanyRequest r, FindDepartmentsInCompanyResponse re);

    void onSaveUserDepartmentCallBack(SaveUserDepartmentRequest r, SaveUserDepartmentResponse re);

    void onSendEventMessageCallBack(SendEventMessageRequest r, SendEventMessageResponse re);

    void onFindEventMessageCallBack(FindEventMessageRequest r, FindEventMessageResponse re);

    /**
     * Sending and finding event messages answer with dedicated responses, while deleting one
     * reports only through HttpDataBaseResponse.
     */
    void onDeleteEventMessageCallBack(DeleteEventMessageRequest r, HttpDataBaseResponse re);

    void onFindEventMessageByIdCallBack(FindEventMessageByIdRequest r, FindEventMessageByIdResponse re);

    void onFindMessageRecordsCallBack(FindMessageRecordsRequest r, FindMessageRecordsResponse re);

    void onDeleteMessageRecordCallBack(DeleteMessageRecordRequest r, HttpDataBaseResponse re);

    /**
     * The count arrives as its own FindMessageRecordCountResponse, separate from the list handed
     * to onFindMessageRecordsCallBack, so the two calls report independently and need not arrive
     * in any set order.
     */
    void onFindMessageRecordCountCallBack(FindMessageRecordCountRequest r, FindMessageRecordCountResponse re);

    void onSaveMessageRecordCallBack(SaveMessageRecordRequest r, SaveMessageRecordResponse re);

    /**
     * Like the other deletes, removing a group yields only the base HttpDataBaseResponse, unlike
     * the find and save callbacks that follow.
     */
    void onDeleteGroupCallBack(DeleteGroupRequest r, HttpDataBaseResponse re);

    void onFindGroupCallBack(FindGroupRequest r, FindGroupResponse re);

    void onSaveGroupCallBack(SaveGroupRequest request, SaveGroupResponse response);

    /**
     * Despite the shorter method name, this is the callback for FindExceptionSignedUsersRequest
     * and is paired with FindExceptionSignedUsersResponse.
     */
    void onFindExceptionUsersCallback(FindExceptionSignedUsersRequest getAllExceptionSignUserRequest, FindExceptionSignedUsersResponse getAllExceptionSignUserResponse);

    void onFindSingleOptionRecordsCallBack(FindSingleOptionRecordsRequest request, FindSingleOptionRecordsResponse response);

    /**
     * Checking a red packet reports only through HttpDataBaseResponse, so the check's outcome is
     * limited to what that base type carries. The save, find and open callbacks below each have
     * their own response types.
     */
    void onCheckRedPacketCallBack(CheckRedPacketRequest request, HttpDataBaseResponse response);

    void onSaveRedPacketCallBack(SaveRedPacketRequest request, SaveRedPacketResponse response);

    void onFindRedPacketInfoCallBack(FindRedPacketInfoRequest request, FindRedPacketInfoResponse response);

    void onFindReceivedRedPacketCallBack(FindReceivedRedPacketRequest request, FindReceivedRedPacketResponse response);

    void onFindSendedRedPacketCallBack(FindSendedRedPacketRequest request, FindSendedRedPacketResponse response);

    void onOpenRedPacketCallBack(OpenRedPacketRequest request, OpenRedPacketResponse response);

    /**
     * Saving a point record answers with SavePointRecordResponse. Reading points is split across
     * onFindTotalPointsCallBack and onFindPointRecordCallBack, each with its own response type.
     */
    void onSavePointRecordCallBack(SavePointRecordRequest request, SavePointRecordResponse response);

    void onFindSignMarkCountCallBack(FindSignMarkCountRequest request, FindSignMarkCountResponse response);

    void onFindSignRecordCallBack(FindSignRecordRequest request, FindSignRecordResponse response);

    void onSaveAssignersCallBack(SaveAssignersRequest request, SaveAssignersResponse response);

    void onFindAssignersCallBack(FindAssignersRequest request, FindAssignersResponse response);

    /**
     * Among the three assigner callbacks, save and find have dedicated responses, while delete
     * reports through HttpDataBaseResponse.
     */
    void onDeleteAssignerCallBack(DeleteAssignerRequest request, HttpDataBaseResponse response);

    void onFindTotalPointsCallBack(FindTotalPointsRequest request, FindTotalPointsResponse response);

    void onFindPointRecordCallBack(FindPointRecordRequest request, FindPointRecordResponse response);

    /**
     * Shares LoginResponse with onLoginXmppCallBack, so response handling can be common to both
     * login paths. The request type, WXLoginRequest here versus LoginRequest there, tells them
     * apart.
     */
    void onWXLoginXmppCallBack(WXLoginRequest request, LoginResponse response);

    void onGetWXShareWebPageCallback(GetWXShareWebPageRequest r, GetWXSareWebPageResponse re);

    void onGetMySignRecordCallback(GetMySignRecordRequest r, GetMySignRecordResponse re);

    void onGetMeetingRoomByManagerIdCallback(GetMeetingRoomByManagerIdRequest r, GetMeetingRoomByManagerIdResponse re);

    void onGetUserCreatedCompanyCallback(GetUserCreatedCompanyRequest r, GetUserCreatedCompanyResponse re);

    void onGetUserCreatedGroupCallback(GetUserCreatedGroupRequest r, GetUserCreatedGroupResponse re);

    /**
     * Sign records are fetched through three separate callbacks: this one,
     * onGetMySignRecordCallback and onGetAllMonthSignRecordCallback. Each has its own request and
     * response types, so their results are not interchangeable.
     */
    void onGetAllSignRecordCallback(GetAllSignRecordRequest r, GetAllSignRecordResponse re);

    void onIsInGroupCallback(IsInGroupRequest r, IsInGroupResponse re);

    void onGetUsersCompanyCallback(GetUsersCompanyRequest r, GetUsersCompanyResponse re);

    void onGetAllUsersByCompanyIdCallback(GetAllUsersByCompanyIdRequest r, GetAllUsersByCompanyIdResponse re);

    /**
     * Saving and reading a rate use separate response types, SaveRateResponse here and
     * GetRateResponse in the next callback.
     */
    void onSaveRateCallBack(SaveRateRequest request, SaveRateResponse response);

    void onGetRateCallBack(GetRateRequest request, GetRateResponse response);

    void onGetSalaryInfoCallBack(GetSalaryInfoRequest request, GetSalaryInfoResponse response);

    /**
     * The method name says Salarys while its types are SaveSalaryRequest and SaveSalaryResponse;
     * search by the type names to find it.
     */
    void onSaveSalarysCallBack(SaveSalaryRequest request, SaveSalaryResponse response);

    /**
     * The method name spells Templet while its request and response types use Template. The same
     * holds for the save callback that follows, which takes SaveUserSalaryTemplateRequest.
     */
    void onGetCompanySalaryTempletCallBack(GetCompanySalaryTemplateRequest request, GetCompanySalaryTemplateResponse response);

    void onSaveUserSalaryTempletCallBack(SaveUserSalaryTemplateRequest request, SaveUserSalaryTemplateResponse response);

    void onGetInComeCallBack(GetInComeRequest request, GetInComeResponse response);

    /**
     * Distinct from onGetAccountsCallBack: this one takes the singular GetAccountRequest and
     * GetAccountResponse types, so single-account and account-list results arrive through
     * different methods.
     */
    void onGetAccountCallBack(GetAccountRequest r, GetAccountResponse re);

    /**
     * Receives only the response, with no request. If more than one such call is in flight, a
     * listener cannot tell from the arguments which call this result belongs to.
     */
    void onGetDownLoadUrlCallback(GetDownloadUrlResponse res);

    void onSaveVacationCallback(SaveVacationRequest request, SaveVacationResponse response);

    void onGetAllMonthSignRecordCallback(GetAllMonthSignRecordRequest request, GetAllMonthSignRecordResponse response);

    /**
     * Each task callback from here through onChangeTaskStatusCallback pairs its request with a
     * response type of the same operation name, as SaveTaskRequest does with SaveTaskResponse.
     */
    void onSaveTaskCallback(SaveTaskRequest request, SaveTaskResponse response);

    void onGetTaskListCallback(GetTaskListRequest request, GetTaskListResponse response);

    void onGetTaskDetailsCallback(GetTaskDetailsRequest request, GetTaskDetailsResponse response);

    void onSaveTaskLogCallback(SaveTaskLogRequest request, SaveTaskLogResponse response);

    void onGetTaskLogListCallback(GetTaskLogListRequest request, GetTaskLogListResponse response);

    /**
     * Changing a task's status has its own ChangeTaskStatusResponse, unlike onUpdateUserCallBack
     * and the delete callbacks, which use the base response.
     */
    void onChangeTaskStatusCallback(ChangeTaskStatusRequest request, ChangeTaskStatusResponse response);

    /**
     * Pairs GetAllCompanyUsersByUserIdRequest with GetAllCompanyUsersByUserIdResponse, separate
     * from onGetAllUsersByCompanyIdCallback, whose request and response types differ.
     */
    void onGetAllCompanyUsersByUserIdCallback(GetAllCompanyUsersByUserIdRequest request, GetAllCompanyUsersByUserIdResponse response);

}
