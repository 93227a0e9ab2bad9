/*
 * Supplies a do-nothing implementation of HttpDataOperationListener: each callback shown has an
 * empty body, so an instance accepts any request/response pair it is handed and discards it. A
 * caller subclasses it and overrides only the callbacks it needs, instead of writing a body for
 * every method of the interface. Most callbacks receive the request object together with a
 * response type matched to it. Several receive the shared HttpDataBaseResponse instead, and the
 * download callbacks and the download-URL callback receive no request at all. The class has no
 * fields, so no state carries from one callback to the next and no call order is required.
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
 * The class is not abstract, so Java requires it to provide a body for every abstract method of
 * HttpDataOperationListener, and the bodies written here are all empty. Extending it, for example
 * with an anonymous subclass, lets a caller override one callback such as onSignCallBack and leave
 * the rest alone. An override that calls super gains nothing, because the parent body does no
 * work.
 */
public class SimpleHttpDataOperationListener implements HttpDataOperationListener {

    @Override
    public void onFindUserCallBack(FindUserRequest mfindUserRequest, FindUserResponse mfindUserResponse) {

    }

    /**
     * Unlike the find callbacks, the update result is typed as the general HttpDataBaseResponse
     * rather than an update-specific class. An override can therefore read only what that base
     * type exposes, with no user fields of its own.
     */
    @Override
    public void onUpdateUserCallBack(UpdateUserRequest mUpdateUserRequest, HttpDataBaseResponse updateUserResponse) {

    }

    @Override
    public void onFindCompanyCallBack(FindCompanyRequest mFindCompanyRequest, FindCompanyResponse mFindCompanyResponse) {

    }

    /**
     * Saving and finding a company arrive through separate methods with separate response types.
     * Nothing in this class links them, so a subclass that saves a company and then shows it must
     * override both this method and onFindCompanyCallBack.
     */
    @Override
    public void onSaveCompanyCallBack(SaveCompanyRequest mSaveCompanyRequest, SaveCompanyResponse mSaveCompanyResponse) {

    }

    @Override
    public void onFindUserDepartmentCallBack(FindUserDepartmentRequest mFindUserDepartmentRequest, FindUserDepartmentResponse mFindUserDepartmentResponse) {

    }

    /**
     * The parameter prefixes here differ from those used further down. Java matches an override by
     * method name and parameter types only, so a subclass may rename the parameters freely.
     */
    @Override
    public void onFindDepartmentCallBack(FindDepartmentRequest mfindDepartmentRequest, FindDepartmentResponse mfindDepartmentResponse) {

    }


    /**
     * Every delete callback in this class takes HttpDataBaseResponse: company, department, user
     * from department, group, user from group, vote, message record, event message, assigner and
     * schedule. The one exception is onDeleteMeetingRoomCallback, which takes
     * DeleteMeetingRoomResponse. An override that handles deletions uniformly must treat that one
     * separately.
     */
    @Override
    public void onDeleteCompanyCallBack(DeleteCompanyRequest mDeleteCompanyRequest, HttpDataBaseResponse mHttpDataBaseResponse) {

    }

    @Override
    public void onFindGroupCallBack(FindGroupRequest mFindGroupRequest, FindGroupResponse mFindGroupResponse) {

    }

    /**
     * A FindGroupsByUserIdRequest is also passed to onFindTeamsByUserIdCallBack, paired there with
     * FindTeamsByUserIdResponse. The request type alone therefore does not tell the two results
     * apart; only the method that runs does.
     */
    @Override
    public void onFindUserGroupCallBack(FindGroupsByUserIdRequest mFindGroupsByUserIdRequest, FindGroupsByUserIdResponse mFindGroupsByUserIdResponse) {

    }

    @Override
    public void onSaveUserDepartmentCallBack(SaveUserDepartmentRequest mSaveUserDepartmentRequest, SaveUserDepartmentResponse mSaveUserDepartmentResponse) {

    }

    /**
     * Removing a department yields only HttpDataBaseResponse, while saving one through
     * onSaveDepartmentCallBack yields SaveDepartmentResponse. A subclass keeping a department list
     * current has to override both to see additions and removals.
     */
    @Override
    public void onDeleteDepartmentCallBack(DeleteDepartmentRequest mDeleteDepartmentRequest, HttpDataBaseResponse mHttpDataBaseResponse) {

    }

    @Override
    public void onSaveDepartmentCallBack(SaveDepartmentRequest mSaveDepartmentRequest, SaveDepartmentResponse mSaveDepartmentResponse) {

    }

    @Override
    public void onDeleteUserFromDepartmentCallBack(DeleteUserFromDepartmentRequest mDeleteUserFromDepartmentRequest, HttpDataBaseResponse mHttpDataBaseResponse) {

    }

    @Override
    public void onSaveGroupCallBack(SaveGroupRequest mSaveGroupRequest, SaveGroupResponse mSaveGroupResponse) {

    }

    @Override
    public void onDeleteGroupCallBack(DeleteGroupRequest mDeleteGroupRequest, HttpDataBaseResponse mHttpDataBaseResponse) {

    }

    /**
     * Membership changes come back in two shapes. Adding a user to a group gives
     * SaveUserGroupResponse, while removing one through onDeleteUserFromGroupCallBack gives only
     * HttpDataBaseResponse. An override that refreshes a member list must handle both methods.
     */
    @Override
    public void onSaveUserGroupCallBack(SaveUserGroupRequest mSaveUserGroupRequest, SaveUserGroupResponse mSaveUserGroupResponse) {

    }

    @Override
    public void onDeleteUserFromGroupCallBack(DeleteUserFromGroupRequest mDeleteUserFromGroupRequest,HttpDataBaseResponse mHttpDataBaseResponse) {

    }

    /**
     * From here on each override is written on one line with a semicolon after the closing brace.
     * Java accepts that semicolon as an empty member declaration, so these bodies behave exactly
     * like the multi-line empty bodies above.
     */
    @Override
    public void onFindDepartmentInCompanyCallBack(FindDepartmentsInCompanyRequest request, FindDepartmentsInCompanyResponse response){};

    @Override
    public void onFindUsersInDepartmentCallBack(FindUsersInDepartmentRequest request, FindUsersInDepartmentResponse response){};

    @Override
    public void onFindUsersInGroupCallBack(FindUsersInGroupRequest request, FindUsersInGroupResponse response){};

    @Override
    public void onSaveRedPacketCallBack(SaveRedPacketRequest request, SaveRedPacketResponse response){};

    /**
     * Of the three red packet actions, only the check returns the plain HttpDataBaseResponse.
     * Saving receives SaveRedPacketResponse and opening receives OpenRedPacketResponse, so an
     * override of this check works from the base response alone.
     */
    @Override
    public void onCheckRedPacketCallBack(CheckRedPacketRequest request, HttpDataBaseResponse response){};

    @Override
    public void onOpenRedPacketCallBack(OpenRedPacketRequest request, OpenRedPacketResponse response){};

    @Override
    public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response){};

    @Override
    public void onFindEventMessageCallBack(FindEventMessageRequest request, FindEventMessageResponse response){};

    @Override
    public void onFindRedPacketInfoCallBack(FindRedPacketInfoRequest request, FindRedPacketInfoResponse response){};

    @Override
    public void onFindSendedRedPacketCallBack(FindSendedRedPacketRequest request, FindSendedRedPacketResponse response){};

    @Override
    public void onFindReceivedRedPacketCallBack(FindReceivedRedPacketRequest request, FindReceivedRedPacketResponse response){};

    /**
     * Saving a point record and reading totals are separate callbacks. The total in
     * onFindTotalPointsCallBack is not updated by anything in this class when a record is saved
     * here.
     */
    @Override
    public void onSavePointRecordCallBack(SavePointRecordRequest request, SavePointRecordResponse response){};

    @Override
    public void onFindPointRecordCallBack(FindPointRecordRequest request, FindPointRecordResponse response){};

    @Override
    public void onFindTotalPointsCallBack(FindTotalPointsRequest request, FindTotalPointsResponse response){};

    /**
     * Signing and the related sign queries (records, info, mark counts, whether a user signed,
     * first sign-in) each have their own request and response pair. An override must pick the
     * method whose types match the data it needs.
     */
    @Override
    public void onSignCallBack(SignRequest request, SignResponse response){};

    @Override
    public void onFindSignRecordCallBack(FindSignRecordRequest request, FindSignRecordResponse response){};

    @Override
    public void onSaveSignInfoCallBack(SaveSignInfoRequest request, SaveSignInfoResponse response){};

    @Override
    public void onFindSignInfoCallBack(FindSignInfoRequest request, FindSignInfoResponse response){};

    @Override
    public void onFindSignMarkCountCallBack(FindSignMarkCountRequest request, FindSignMarkCountResponse response){};

    /**
     * UploadFileRequest is passed both here and to onUploadFileProgress. An override therefore has
     * the request available in each callback when it matches progress reports to a finished
     * upload.
     */
    @Override
    public void onUploadFileCallBack(UploadFileRequest request, UploadFileResponse response){};

    /**
     * The progress values are ints. An override that computes a percentage as bytesWritten * 100 /
     * totalSize gets 25 for 512 of 2048. A totalSize of 0 makes that integer division throw
     * ArithmeticException. With int arithmetic, bytesWritten above 21474836 makes the product
     * exceed 2147483647 and wrap negative. Casting to long first, or dividing as double, avoids
     * the wrap.
     */
    @Override
    public void onUploadFileProgress(UploadFileRequest request, int bytesWritten, int totalSize){};

    /**
     * Download callbacks carry no request object. Completion delivers only the filePath string, so
     * an override handling several downloads at once must tell them apart by that path.
     */
    @Override
    public void onDownloadFileCallBack(String filePath){};
    
    /**
     * Takes the same int pair as upload progress but without a request, so when several downloads
     * run, reports cannot be tied to one download from the arguments. The int type also limits the
     * sizes reported to 2147483647.
     */
    @Override
    public void onDownloadFileProgress(int bytesWritten, int totalSize){};
    
    /**
     * Takes no arguments, so an override learns only that a download started, not which one or how
     * large it is.
     */
    @Override
    public void onDownloadFileStart(){};
    
    @Override
    public void onCreateTemporaryGroupCallback(CreateTemporaryGroupRequest request, CreateTemporayGroupResponse response){};

    /**
     * Company member lookups arrive through two methods, one keyed by company id here and one by
     * user id in onGetAllCompanyUsersByUserIdCallback. Each has its own response type, so an
     * override handling both must be written twice.
     */
    @Override
    public void onGetAllUsersByCompanyIdCallback(GetAllUsersByCompanyIdRequest request, GetAllUsersByCompanyIdResponse response){};

    @Override
    public void onGetUserCreatedCompanyCallback(GetUserCreatedCompanyRequest request, GetUserCreatedCompanyResponse response){};

    @Override
    public void onGetUserCreatedGroupCallback(GetUserCreatedGroupRequest request, GetUserCreatedGroupResponse response){};

    @Override
    public void onGetUsersCompanyCallback(GetUsersCompanyRequest request, GetUsersCompanyResponse response){};

    @Override
    public void onGetAllCompanyUsersByUserIdCallback(GetAllCompanyUsersByUserIdRequest request, GetAllCompanyUsersByUserIdResponse response){};

    @Override
    public void onGetUserByUserId(GetUserByUserIdRequest request, GetUserByUserIdResponse response){};

    @Override
    public void onIsUserSignCallback(IsUserSignRequest request, IsUserSignResponse response){};

    @Override
    public void onGetMySignRecordCallback(GetMySignRecordRequest request, GetMySignRecordResponse response){};

    @Override
    public void onGetAllSignRecordCallback(GetAllSignRecordRequest request, GetAllSignRecordResponse response){};

    /**
     * User and group fuzzy searches are separate methods. An override of one does not see results
     * for the other.
     */
    @Override
    public void onFuzzySearchUsersCallBack(FuzzySearchUsersRequest request, FuzzySearchUsersResponse response){};

    @Override
    public void onFuzzySearchGroupsCallBack(FuzzySearchGroupsRequest request, FuzzySearchGroupsResponse response){};
    
    @Override
    public void onFindAllFunctionsCallBack(FindAllFunctionsRequest request, FindAllFunctionsResponse response){};

    @Override
    public void onFindFunctionsByGroupIdCallBack(FindFunctionsByGroupIdRequest request, FindFunctionsByGroupIdResponse response){};

    /**
     * A toggle result is typed as HttpDataBaseResponse, not the FindFunctionsByGroupIdResponse
     * used when listing a group's functions. An override that needs the resulting list reads it in
     * onFindFunctionsByGroupIdCallBack.
     */
    @Override
    public void onToggleFunctionInGroupCallBack(ToggleFunctionInGroupRequest request, HttpDataBaseResponse response){};

    /**
     * The task callbacks cover listing, details, logs, saving and status changes, each with its
     * own response class. Overriding one leaves the others empty.
     */
    @Override
    public void onGetTaskListCallback(GetTaskListRequest request, GetTaskListResponse response){};

    @Override
    public void onGetTaskLogListCallback(GetTaskLogListRequest request, GetTaskLogListResponse response){};

    @Override
    public void onSaveTaskLogCallback(SaveTaskLogRequest request, SaveTaskLogResponse response){};

    @Override
    public void onSaveTaskCallback(SaveTaskRequest request, SaveTaskResponse response){};

    @Override
    public void onGetTaskDetailsCallback(GetTaskDetailsRequest request, GetTaskDetailsResponse response){};

    /**
     * A status change returns its own ChangeTaskStatusResponse, not the base type the delete
     * callbacks use.
     */
    @Override
    public void onChangeTaskStatusCallback(ChangeTaskStatusRequest request, ChangeTaskStatusResponse response){};

    @Override
    public void onFindGroupsByTypeCallBack(FindGroupsByTypeRequest mFindGroupsByTypeRequest, FindGroupsByTypeResponse mFindGroupsByTypeResponse){}

    /**
     * Pairs the same request type as onFindUserGroupCallBack with a different response class,
     * FindTeamsByUserIdResponse. A subclass must override the method whose response type it
     * expects.
     */
    @Override
    public void onFindTeamsByUserIdCallBack(FindGroupsByUserIdRequest mFindGroupsByUserIdRequest, FindTeamsByUserIdResponse mFindTeamsByUserIdResponse){};

    @Override
    public void onIsFirstSignInCallback(IsFirstSignInRequest request, IsFirstSignInResponse response){};

    @Override
    public void onSaveVoteCallBack(SaveVoteRequest request, SaveVoteResponse response){};

    /**
     * A poll answer comes back as HttpDataBaseResponse. The vote detail callbacks are the methods
     * typed with vote-specific response classes.
     */
    @Override
    public void onPollCallBack(PollRequest request, HttpDataBaseResponse response){};

    @Override
    public void onGetSalaryInfoCallBack(GetSalaryInfoRequest request, GetSalaryInfoResponse response){};

    @Override
    public void onGetAccountCallBack(GetAccountRequest request, GetAccountResponse response){};

    @Override
    public void onFindVoteDetailCallBack(FindVoteDetailRequest request, FindVoteDetailResponse response){};


    @Override
    public void onFindVoteDetailsByGroupIdCallBack(FindVoteDetailsByGroupIdRequest request,FindVoteDetailsByGroupIdResponse response){};

    @Override
    public void onFindSingleOptionRecordsCallBack(FindSingleOptionRecordsRequest request, FindSingleOptionRecordsResponse response){};

    @Override
    public void onGetAllMonthSignRecordCallback(GetAllMonthSignRecordRequest request, GetAllMonthSignRecordResponse response){};

    /**
     * Removing a vote yields HttpDataBaseResponse, in line with the other deletes listed earlier.
     */
    @Override
    public void onDeleteVoteCallBack(DeleteVoteRequest request, HttpDataBaseResponse response){};

    @Override
    public void onSaveMessageRecordCallBack(SaveMessageRecordRequest request, SaveMessageRecordResponse response){};

    @Override
    public void onFindMessageRecordsCallBack(FindMessageRecordsRequest request, FindMessageRecordsResponse response){};

    @Override
    public void onDeleteMessageRecordCallBack(DeleteMessageRecordRequest request, HttpDataBaseResponse response){};

    @Override
    public void onFindMessageRecordCountCallBack(FindMessageRecordCountRequest request, FindMessageRecordCountResponse response){};

    /**
     * The method names spell Templet while the parameter types spell Template. An override has to
     * copy the method name exactly as written here.
     */
    @Override
    public void onSaveUserSalaryTempletCallBack(SaveUserSalaryTemplateRequest request, SaveUserSalaryTemplateResponse response){};

    @Override
    public void onGetCompanySalaryTempletCallBack(GetCompanySalaryTemplateRequest request, GetCompanySalaryTemplateResponse response){};

    /**
     * The method name spells Salarys while its types are SaveSalaryRequest and SaveSalaryResponse.
     * Java matches on the exact name, so an override must use it unchanged.
     */
    @Override
    public void onSaveSalarysCallBack(SaveSalaryRequest request, SaveSalaryResponse response){};

    @Override
    public void onIsInGroupCallback(IsInGroupRequest request, IsInGroupResponse response){};

    @Override
    public void onSaveRateCallBack(SaveRateRequest request, SaveRateResponse response){};

    @Override
    public void onGetInComeCallBack(GetInComeRequest request, GetInComeResponse response){};

    @Override
    public void onGetRateCallBack(GetRateRequest request, GetRateResponse response){};

    @Override
    public void onDeleteEventMessageCallBack(DeleteEventMessageRequest request, HttpDataBaseResponse response){};

    /**
     * Plain and WX logins both deliver LoginResponse, here and in onWXLoginXmppCallBack, with
     * different request types. A subclass that treats every login alike must override both
     * methods.
     */
    @Override
    public void onLoginXmppCallBack(LoginRequest request, LoginResponse response){};

    @Override
    public void onSaveAccountCallBack(SaveAccountRequest request, SaveAccountResponse response){};

    @Override
    public void onGetAccountsCallBack(GetAccountsRequest request, GetAccountsResponse response){};

    @Override
    public void onFindExceptionUsersCallback(FindExceptionSignedUsersRequest request, FindExceptionSignedUsersResponse response){};

    /**
     * Receives only the response, with no request. Concurrent URL lookups cannot be told apart by
     * any argument other than the response itself.
     */
    @Override
    public void onGetDownLoadUrlCallback(GetDownloadUrlResponse response){};

    @Override
    public void onSaveAssignersCallBack(SaveAssignersRequest request, SaveAssignersResponse response){};

    @Override
    public void onDeleteAssignerCallBack(DeleteAssignerRequest request, HttpDataBaseResponse response){};

    @Override
    public void onFindAssignersCallBack(FindAssignersRequest request, FindAssignersResponse response){};

    /**
     * The request and response class names here are spelled differently from each other. Both must
     * be written exactly as shown when overriding.
     */
    @Override
    public void onGetWXShareWebPageCallback(GetWXShareWebPageRequest request, GetWXSareWebPageResponse response){};

    @Override
    public void onSaveScheduleCallBack(SaveScheduleRequest request, SaveScheduleResponse response){};

    /**
     * A schedule deletion gives HttpDataBaseResponse, while saving through onSaveScheduleCallBack
     * gives SaveScheduleResponse. A calendar view that tracks both must override each.
     */
    @Override
    public void onDeleteScheduleCallBack(DeleteScheduleRequest request, HttpDataBaseResponse response){};

    @Override
    public void onFindSchedulesCallBack(FindSchedulesRequest request, FindSchedulesResponse response){};

    @Override
    public void onFindEventMessageByIdCallBack(FindEventMessageByIdRequest request, FindEventMessageByIdResponse response){};

    @Override
    public void onSaveVacationCallback(SaveVacationRequest request, SaveVacationResponse response){};

    @Override
    public void onGetTeamByGroupIdCallback(GetTeamByGroupIdRequest request, GetTeamByGroupIdResponse response){};

    /**
     * Shares LoginResponse with onLoginXmppCallBack but takes WXLoginRequest. The request type is
     * the only argument that shows which login path produced the result.
     */
    @Override
    public void onWXLoginXmppCallBack(WXLoginRequest request, LoginResponse response){};

    /**
     * The meeting callbacks from here to the end (rooms by manager, ordered times, orders, start,
     * finish, scan sign, guests, add, find, delete) each use a dedicated response class.
     */
    @Override
    public void onGetMeetingRoomByManagerIdCallback(GetMeetingRoomByManagerIdRequest request, GetMeetingRoomByManagerIdResponse response){};

    @Override
    public void onGetMeetingRoomOrderedTimeCallback(GetMeetingRoomOrderedTimeRequest request, GetMeetingRoomOrderedTimeResponse response){};

    @Override
    public void onSaveMeetingRoomOrderCallback(SaveMeetingRoomOrderRequest request, SaveMeetingRoomOrderResponse response){};

    /**
     * Starting and finishing a meeting are separate callbacks. This class keeps no record that a
     * start was seen, so a subclass wanting to pair them must hold that state itself.
     */
    @Override
    public void onStartMeetingCallback(StartMeetingRequest request, StartMeetingResponse response){};

    @Override
    public void onFinishMeetingCallback(FinishMeetingRequest request, FinishMeetingResponse response){};

    @Override
    public void onMeetingScanSignCallback(MeetingScanSignRequest request, MeetingScanSignResponse response){};

    @Override
    public void onGetMeetingGuestCallback(GetMeetingGuestRequest request, GetMeetingGuestResponse response){};

    @Override
    public void onAddMeetingRoomCallback(AddMeetingRoomRequest request, AddMeetingRoomResponse response){};

    @Override
    public void onFindMeetingRoomCallback(FindMeetingRoomRequest request, FindMeetingRoomResponse response){};

    /**
     * The only delete callback here with its own response type, DeleteMeetingRoomResponse, instead
     * of HttpDataBaseResponse. Generic delete handling written for the base type does not accept
     * it without a separate override.
     */
    @Override
    public void onDeleteMeetingRoomCallback(DeleteMeetingRoomRequest request, DeleteMeetingRoomResponse response){};
}
