package com.gardetro.weoa.http;

import android.content.Context;
import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.Vote;
import com.gardetro.weoa.domain.VoteRecord;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteMessageRecordRequest;
import com.gardetro.weoa.http.request.DeleteVoteRequest;
import com.gardetro.weoa.http.request.FindMessageRecordCountRequest;
import com.gardetro.weoa.http.request.FindMessageRecordsRequest;
import com.gardetro.weoa.http.request.FindSingleOptionRecordsRequest;
import com.gardetro.weoa.http.request.FindVoteDetailRequest;
import com.gardetro.weoa.http.request.FindVoteDetailsByGroupIdRequest;
import com.gardetro.weoa.http.request.GetAccountRequest;
import com.gardetro.weoa.http.request.IsFirstSignInRequest;
import com.gardetro.weoa.http.request.PollRequest;
import com.gardetro.weoa.http.request.SaveMessageRecordRequest;
import com.gardetro.weoa.http.request.SaveSalaryRequest;
import com.gardetro.weoa.http.request.SaveUserSalaryTemplateRequest;
import com.gardetro.weoa.http.request.SaveVoteRequest;
import com.gardetro.weoa.http.response.FindMessageRecordCountResponse;
import com.gardetro.weoa.http.response.FindMessageRecordsResponse;
import com.gardetro.weoa.http.response.FindSingleOptionRecordsResponse;
import com.gardetro.weoa.http.response.FindVoteDetailResponse;
import com.gardetro.weoa.http.response.FindVoteDetailsByGroupIdResponse;
import com.gardetro.weoa.http.response.GetAccountResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.IsFirstSignInResponse;
import com.gardetro.weoa.http.response.SaveMessageRecordResponse;
import com.gardetro.weoa.http.response.SaveSalaryResponse;
import com.gardetro.weoa.http.response.SaveUserSalaryTemplateResponse;
import com.gardetro.weoa.http.response.SaveVoteResponse;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import java.util.List;

import org.apache.http.Header;

public class HttpDataOperation {

    private static final String TAG = HttpDataOperation.class.getSimpleName();
    private HttpDataOperationListener listener;
    private AsyncHttpClient client = null;
    private Context context;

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
                SaveSalaryResponse response = isFailure ? null : (SaveSalaryResponse) new SaveSalaryResponse().parseResponse(rawJsonData);
                return response;
            }
        });
    }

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
                MyTrace.v(TAG, "saveVote", rawJsonData);
                return isFailure ? null : new HttpDataBaseResponse().parseResponse(rawJsonData);
            }
        });
    }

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

}
