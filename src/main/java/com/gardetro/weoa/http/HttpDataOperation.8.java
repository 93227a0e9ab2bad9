package com.gardetro.weoa.http;

import android.content.Context;

import cn.telsato.model.MeetingRoom;
import com.gardetro.weoa.domain.SelectedDates;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.AddMeetingRoomRequest;
import com.gardetro.weoa.http.request.DeleteMeetingRoomRequest;
import com.gardetro.weoa.http.request.FindMeetingRoomRequest;
import com.gardetro.weoa.http.request.FindSchedulesRequest;
import com.gardetro.weoa.http.request.FinishMeetingRequest;
import com.gardetro.weoa.http.request.GetMeetingGuestRequest;
import com.gardetro.weoa.http.request.GetMeetingRoomByManagerIdRequest;
import com.gardetro.weoa.http.request.GetMeetingRoomOrderedTimeRequest;
import com.gardetro.weoa.http.request.MeetingScanSignRequest;
import com.gardetro.weoa.http.request.SaveMeetingRoomOrderRequest;
import com.gardetro.weoa.http.request.SaveVacationRequest;
import com.gardetro.weoa.http.request.StartMeetingRequest;
import com.gardetro.weoa.http.request.WXLoginRequest;
import com.gardetro.weoa.http.response.AddMeetingRoomResponse;
import com.gardetro.weoa.http.response.DeleteMeetingRoomResponse;
import com.gardetro.weoa.http.response.FindMeetingRoomResponse;
import com.gardetro.weoa.http.response.FindSchedulesResponse;
import com.gardetro.weoa.http.response.FinishMeetingResponse;
import com.gardetro.weoa.http.response.GetMeetingGuestResponse;
import com.gardetro.weoa.http.response.GetMeetingRoomByManagerIdResponse;
import com.gardetro.weoa.http.response.GetMeetingRoomOrderedTimeResponse;
import com.gardetro.weoa.http.response.LoginResponse;
import com.gardetro.weoa.http.response.MeetingScanSignResponse;
import com.gardetro.weoa.http.response.SaveMeetingRoomOrderResponse;
import com.gardetro.weoa.http.response.SaveVacationResponse;
import com.gardetro.weoa.http.response.StartMeetingResponse;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import java.util.List;

import org.apache.http.Header;

public class HttpDataOperation {
	private static final String TAG = HttpDataOperation.class.getSimpleName();

	private AsyncHttpClient client = null;

	private HttpDataOperationListener listener;

	private Context context;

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

	public void getMeetingRoomByManagerId(final long managerId) {
		final GetMeetingRoomByManagerIdRequest request = new GetMeetingRoomByManagerIdRequest();
		request.setManagerId(managerId);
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

	public void xmWXppLogin(String openID, String nickName,
			String headImgurl, int sex) {
		final WXLoginRequest request = new WXLoginRequest();
		request.setOpenID(openID);
		request.setNickName(nickName);
		request.setHeadImgurl(headImgurl);
		request.setSex(sex);
		client.post(context, "http://oa.example/ctoc/oa/userController/loginWeixin", request.getParams(),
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
