package com.gardetro.weoa.http;

import android.content.Context;
import android.util.Log;
import com.gardetro.weoa.domain.Department;
import com.gardetro.weoa.domain.Task;
import com.gardetro.weoa.domain.TaskLog;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.ChangeTaskStatusRequest;
import com.gardetro.weoa.http.request.DeleteCompanyRequest;
import com.gardetro.weoa.http.request.DeleteDepartmentRequest;
import com.gardetro.weoa.http.request.FindDepartmentRequest;
import com.gardetro.weoa.http.request.FindGroupsByTypeRequest;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.request.GetSalaryInfoRequest;
import com.gardetro.weoa.http.request.GetTaskDetailsRequest;
import com.gardetro.weoa.http.request.GetTaskListRequest;
import com.gardetro.weoa.http.request.GetTaskLogListRequest;
import com.gardetro.weoa.http.request.GetTeamByGroupIdRequest;
import com.gardetro.weoa.http.request.SaveDepartmentRequest;
import com.gardetro.weoa.http.request.SaveTaskLogRequest;
import com.gardetro.weoa.http.request.SaveTaskRequest;
import com.gardetro.weoa.http.response.ChangeTaskStatusResponse;
import com.gardetro.weoa.http.response.FindDepartmentResponse;
import com.gardetro.weoa.http.response.FindGroupsByTypeResponse;
import com.gardetro.weoa.http.response.FindTeamsByUserIdResponse;
import com.gardetro.weoa.http.response.GetSalaryInfoResponse;
import com.gardetro.weoa.http.response.GetTaskDetailsResponse;
import com.gardetro.weoa.http.response.GetTaskListResponse;
import com.gardetro.weoa.http.response.GetTaskLogListResponse;
import com.gardetro.weoa.http.response.GetTeamByGroupIdResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveDepartmentResponse;
import com.gardetro.weoa.http.response.SaveTaskLogResponse;
import com.gardetro.weoa.http.response.SaveTaskResponse;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Request methods for departments, tasks, task logs, groups, teams and salary
 * information, each posting to the server and reporting the result to the
 * listener.
 */
public class HttpDataOperation {

    private static final String TAG = HttpDataOperation.class.getSimpleName();

    private Context context;
    private HttpDataOperationListener listener;
    private AsyncHttpClient client = null;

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

    public void saveTask(Task task) {
        final SaveTaskRequest request = new SaveTaskRequest();
        request.setTask(task);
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

    public void findGroupsByType(final int type) {
        final FindGroupsByTypeRequest request = new FindGroupsByTypeRequest();
        request.setType(type);
        client.post(context, "http://oa-api.example/ctoc/oa/groupController/getGroupByType", request.getParams(),
                new BaseJsonHttpResponseHandler<FindGroupsByTypeResponse>() {
                    @Override
                    protected FindGroupsByTypeResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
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
}
