package com.gardetro.weoa.http;

import android.content.Context;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.OAPointRecord;
import com.gardetro.weoa.domain.OASignInfo;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteEventMessageRequest;
import com.gardetro.weoa.http.request.FindEventMessageByIdRequest;
import com.gardetro.weoa.http.request.FindEventMessageRequest;
import com.gardetro.weoa.http.request.FindPointRecordRequest;
import com.gardetro.weoa.http.request.FindReceivedRedPacketRequest;
import com.gardetro.weoa.http.request.FindRedPacketInfoRequest;
import com.gardetro.weoa.http.request.FindSendedRedPacketRequest;
import com.gardetro.weoa.http.request.FindSignInfoRequest;
import com.gardetro.weoa.http.request.FindTotalPointsRequest;
import com.gardetro.weoa.http.request.OpenRedPacketRequest;
import com.gardetro.weoa.http.request.SavePointRecordRequest;
import com.gardetro.weoa.http.request.SaveSignInfoRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.FindEventMessageByIdResponse;
import com.gardetro.weoa.http.response.FindEventMessageResponse;
import com.gardetro.weoa.http.response.FindPointRecordResponse;
import com.gardetro.weoa.http.response.FindReceivedRedPacketResponse;
import com.gardetro.weoa.http.response.FindRedPacketInfoResponse;
import com.gardetro.weoa.http.response.FindSendedRedPacketResponse;
import com.gardetro.weoa.http.response.FindSignInfoResponse;
import com.gardetro.weoa.http.response.FindTotalPointsResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.OpenRedPacketResponse;
import com.gardetro.weoa.http.response.SavePointRecordResponse;
import com.gardetro.weoa.http.response.SaveSignInfoResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

public class HttpDataOperation {
	private static final String TAG = HttpDataOperation.class.getSimpleName();
	private Context context;
	private HttpDataOperationListener listener;
	private AsyncHttpClient client = null; 
	
	//#########################红包模块########################
    public void openRedPacket(long redId, long userId,double latitude,double longitude) {
        final OpenRedPacketRequest request = new OpenRedPacketRequest();
        request.setRedId(redId);
        request.setUserId(userId);

        request.setLatitude(latitude);
        request.setLongitude(longitude);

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

    public void findRedPacketInfo(long redId) {
        final FindRedPacketInfoRequest request = new FindRedPacketInfoRequest();
        request.setRedId(redId);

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
        eventMessage.setCreatedDtm(DateUtil.getCurDateStr());

        // 开启数据请求
        final SendEventMessageRequest request = new SendEventMessageRequest();
        request.setEventMessage(eventMessage);

        client.post(context,"http://server.example/ctoc/oa/eventController/event",request.getParams(),new BaseJsonHttpResponseHandler<SendEventMessageResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SendEventMessageResponse response) {
                if (response != null && response.isSuccess()) {
                    request.getEventMessage().setReceiptTime(DateUtil.getCurDateStr());
                    request.getEventMessage().setId(String.valueOf(response.getEventId()));
                    request.getEventMessage().setStatus((short) 0);
                    response.setEventMessage(request.getEventMessage());
                }
                if (listener!=null) {
                    listener.onSendEventMessageCallBack(request, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SendEventMessageResponse errorResponse) {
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

    public void findEventMessageById(String eventId){
        final FindEventMessageByIdRequest request = new FindEventMessageByIdRequest();
        request.setEventId(eventId);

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

    public void findEventMessage(String type ,
                                 String senderId ,
                                 String receiverId ,
                                 Integer sendType ,
                                 int page ,
                                 int pageSize){
        final FindEventMessageRequest request = new FindEventMessageRequest();
        request.setReceiverId(receiverId);
        request.setSenderId(senderId);
        request.setType(type);
        request.setSendType(sendType);
        request.setPage(page);
        request.setPageSize(pageSize);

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

}
