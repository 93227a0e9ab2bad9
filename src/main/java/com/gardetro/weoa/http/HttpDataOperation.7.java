package com.gardetro.weoa.http;

import android.content.Context;
import android.util.Log;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.domain.Share;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteAssignerRequest;
import com.gardetro.weoa.http.request.DeleteScheduleRequest;
import com.gardetro.weoa.http.request.FindAssignersRequest;
import com.gardetro.weoa.http.request.FindExceptionSignedUsersRequest;
import com.gardetro.weoa.http.request.GetAccountsRequest;
import com.gardetro.weoa.http.request.GetCompanySalaryTemplateRequest;
import com.gardetro.weoa.http.request.GetInComeRequest;
import com.gardetro.weoa.http.request.GetRateRequest;
import com.gardetro.weoa.http.request.GetWXShareWebPageRequest;
import com.gardetro.weoa.http.request.LoginRequest;
import com.gardetro.weoa.http.request.SaveAccountRequest;
import com.gardetro.weoa.http.request.SaveAssignersRequest;
import com.gardetro.weoa.http.request.SaveRateRequest;
import com.gardetro.weoa.http.request.SaveScheduleRequest;
import com.gardetro.weoa.http.response.FindAssignersResponse;
import com.gardetro.weoa.http.response.FindExceptionSignedUsersResponse;
import com.gardetro.weoa.http.response.GetAccountsResponse;
import com.gardetro.weoa.http.response.GetCompanySalaryTemplateResponse;
import com.gardetro.weoa.http.response.GetDownloadUrlResponse;
import com.gardetro.weoa.http.response.GetInComeResponse;
import com.gardetro.weoa.http.response.GetRateResponse;
import com.gardetro.weoa.http.response.GetWXSareWebPageResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.LoginResponse;
import com.gardetro.weoa.http.response.SaveAccountResponse;
import com.gardetro.weoa.http.response.SaveAssignersResponse;
import com.gardetro.weoa.http.response.SaveRateResponse;
import com.gardetro.weoa.http.response.SaveScheduleResponse;
import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import java.util.List;

import org.apache.http.Header;

public class HttpDataOperation {
	private static final String TAG = HttpDataOperation.class.getSimpleName();
	private Context context;
	private AsyncHttpClient client;
	private HttpDataOperationListener listener;
	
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

	public void xmppLogin(String mac,String userName, String passWord) {
		final LoginRequest request=new LoginRequest();
		request.setMac(mac);
		request.setUserName(userName);
		request.setPassword(passWord);
		client.post(context, "http://oa-server.example/ctoc/oa/userController/loginAll", request.getParams(), new BaseJsonHttpResponseHandler<LoginResponse>() {
			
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
				Log.d(TAG, "getWXShareWebPage=" + rawJsonData);
				return isFailure ? null : (GetWXSareWebPageResponse) (new GetWXSareWebPageResponse()).parseResponse(rawJsonData);
			}
		});
	}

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
}
