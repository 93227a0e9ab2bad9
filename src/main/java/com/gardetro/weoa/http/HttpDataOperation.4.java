package com.gardetro.weoa.http;

import android.content.Context;
import com.gardetro.weoa.domain.Company;
import com.gardetro.weoa.domain.UserDepartment;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteUserFromDepartmentRequest;
import com.gardetro.weoa.http.request.FindCompanyRequest;
import com.gardetro.weoa.http.request.FindDepartmentsInCompanyRequest;
import com.gardetro.weoa.http.request.FindUserDepartmentRequest;
import com.gardetro.weoa.http.request.FindUsersInDepartmentRequest;
import com.gardetro.weoa.http.request.GetAllCompanyUsersByUserIdRequest;
import com.gardetro.weoa.http.request.GetAllUsersByCompanyIdRequest;
import com.gardetro.weoa.http.request.GetUserByUserIdRequest;
import com.gardetro.weoa.http.request.GetUserCreatedCompanyRequest;
import com.gardetro.weoa.http.request.GetUsersCompanyRequest;
import com.gardetro.weoa.http.request.SaveCompanyRequest;
import com.gardetro.weoa.http.request.SaveUserDepartmentRequest;
import com.gardetro.weoa.http.request.ToggleFunctionInGroupRequest;
import com.gardetro.weoa.http.response.FindCompanyResponse;
import com.gardetro.weoa.http.response.FindDepartmentsInCompanyResponse;
import com.gardetro.weoa.http.response.FindUserDepartmentResponse;
import com.gardetro.weoa.http.response.FindUsersInDepartmentResponse;
import com.gardetro.weoa.http.response.GetAllCompanyUsersByUserIdResponse;
import com.gardetro.weoa.http.response.GetAllUsersByCompanyIdResponse;
import com.gardetro.weoa.http.response.GetUserByUserIdResponse;
import com.gardetro.weoa.http.response.GetUserCreatedCompanyResponse;
import com.gardetro.weoa.http.response.GetUsersCompanyResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveCompanyResponse;
import com.gardetro.weoa.http.response.SaveUserDepartmentResponse;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

public class HttpDataOperation {

    private static final String TAG = HttpDataOperation.class.getSimpleName();

    private AsyncHttpClient client = null;
    private Context context;
    private HttpDataOperationListener listener;

    public void toggleFunctionInGroup(long groupId, long functionId, boolean isOpen){
        final ToggleFunctionInGroupRequest request = new ToggleFunctionInGroupRequest();
        request.setGroupId(groupId);
        request.setFunctionId(functionId);
        request.setOpen(isOpen);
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
        final GetAllUsersByCompanyIdRequest request = new GetAllUsersByCompanyIdRequest();
        request.setCompanyId(companyId);
        String url = "http://oa-server.example/ctoc/oa/userController/getUserByParams";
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


}
