package com.gardetro.weoa.http;

import android.content.Context;

import com.gardetro.weoa.dao.FileCacheDao;
import com.gardetro.weoa.domain.FileCache;
import com.gardetro.weoa.domain.OASignRecord;
import com.gardetro.weoa.http.listener.HttpDataOperationListener;
import com.gardetro.weoa.http.request.FindAllFunctionsRequest;
import com.gardetro.weoa.http.request.FindFunctionsByGroupIdRequest;
import com.gardetro.weoa.http.request.FindSignMarkCountRequest;
import com.gardetro.weoa.http.request.FindSignRecordRequest;
import com.gardetro.weoa.http.request.FuzzySearchGroupsRequest;
import com.gardetro.weoa.http.request.FuzzySearchUsersRequest;
import com.gardetro.weoa.http.request.GetAllMonthSignRecordRequest;
import com.gardetro.weoa.http.request.GetAllSignRecordRequest;
import com.gardetro.weoa.http.request.GetMySignRecordRequest;
import com.gardetro.weoa.http.request.IsUserSignRequest;
import com.gardetro.weoa.http.request.SignRequest;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.FindAllFunctionsResponse;
import com.gardetro.weoa.http.response.FindFunctionsByGroupIdResponse;
import com.gardetro.weoa.http.response.FindSignMarkCountResponse;
import com.gardetro.weoa.http.response.FindSignRecordResponse;
import com.gardetro.weoa.http.response.FuzzySearchGroupsResponse;
import com.gardetro.weoa.http.response.FuzzySearchUsersResponse;
import com.gardetro.weoa.http.response.GetAllMonthSignRecordResponse;
import com.gardetro.weoa.http.response.GetAllSignRecordResponse;
import com.gardetro.weoa.http.response.GetMySignRecordResponse;
import com.gardetro.weoa.http.response.IsUserSignResponse;
import com.gardetro.weoa.http.response.SignResponse;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.ExceptionHandler;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;

/**
 * Thin wrapper over AsyncHttpClient. Each public method builds one request object, posts it, and
 * reports back through the single listener. Success and failure both end in the same listener
 * method, so the listener tells them apart by whether the response is null.
 */
public class HttpDataOperation {
	private static final String TAG = HttpDataOperation.class.getSimpleName();
	private AsyncHttpClient client = null;
	/**
	 * May be null; every callback checks it first. With no listener set, a call still goes out,
	 * but its result is dropped.
	 */
	private HttpDataOperationListener listener;
	private Context context;

	//签到
	public void sign(final OASignRecord signRecord) {
		// Posts one sign record; the listener can read that record back through httpRequest.
		final SignRequest httpRequest = new SignRequest();
		httpRequest.setSignRecord(signRecord);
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
		httpRequest.setUserId(userId);
		client.post(context,"http://oa.example/ctoc/oa/signController/getSign",httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<FindSignRecordResponse>() {
					@Override
					protected FindSignRecordResponse parseResponse(String responseJsonString, boolean isFailure) throws Throwable {
						MyTrace.v(TAG, "findSignRecord", responseJsonString);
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
		final UploadFileRequest uploadFileRequest = new UploadFileRequest();
		uploadFileRequest.setFileType(fileType);
		uploadFileRequest.setTargetFile(new File(targetFile));
		// When the params cannot be built or the file does not exist, nothing is sent. The
		// listener is told at once, on the calling thread, rather than later from a network
		// callback.
		if (null != uploadFileRequest.getParams()
				&& uploadFileRequest.getTargetFile().exists()) {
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
						public void onProgress(int writedSize, int totalSize) {
							if (null != listener) {
								listener.onUploadFileProgress(uploadFileRequest,
										writedSize, totalSize);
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
		client.get(context, url, new FileAsyncHttpResponseHandler(context) {

			@Override
			public void onStart() {
				if (null != listener) {
					listener.onDownloadFileStart();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				try {
					File dir = new File(saveDir);
					if (!dir.exists()) {
						// Missing parent directories are created so the FileOutputStream below can
						// open. An existing file with the same name is overwritten, not appended
						// to.
						dir.mkdirs();
					}
					InputStream is = new FileInputStream(response);
					OutputStream os = new FileOutputStream(saveDir
							+ File.separator + fileName);
					// Copies in 1024-byte chunks until read returns -1 at end of stream. For
					// example, a 2500-byte file takes three writes of 1024, 1024 and 452 bytes.
					byte[] bs = new byte[1024];
					int len = is.read(bs);
					while (len != -1) {
						os.write(bs, 0, len);
						len = is.read(bs);
					}
					is.close();
					os.close();
					String filePath = saveDir + File.separator + fileName;
					// The cache maps the remote URL to the final copied path, not to the handler's
					// own file.
					FileCacheDao.save(new FileCache(null, url, filePath));
					if (null != listener) {
						listener.onDownloadFileCallBack(filePath);
					}
				} catch (Exception e) {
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
			public void onProgress(int writedSize, int totalSize) {
				if (null != listener) {
					listener.onDownloadFileProgress(writedSize, totalSize);
				}
			}

		});
	}

	/**
	 * date is passed through unchanged; its format is whatever the caller supplies.
	 */
	public void isUserSign(long userId, long groupId, String date) {
		final IsUserSignRequest httpRequest = new IsUserSignRequest();
		httpRequest.setUserId(userId);
		httpRequest.setGroupId(groupId);
		httpRequest.setDate(date);
		client.post(context, "http://oa.example/ctoc/oa/signController/isUserSign", httpRequest.getParams(),
				new BaseJsonHttpResponseHandler<IsUserSignResponse>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, IsUserSignResponse response) {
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
		final GetMySignRecordRequest httpRequest = new GetMySignRecordRequest();
		httpRequest.setUserId(userId);
		httpRequest.setGroupId(groupId);
		httpRequest.setType(type);
		httpRequest.setMonth(month);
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
		final GetAllMonthSignRecordRequest httpRequest = new GetAllMonthSignRecordRequest();
		httpRequest.setGroupId(groupId);
		httpRequest.setStartDate(startDate);
		httpRequest.setEndDate(endDate);
		httpRequest.setPage(page);
		httpRequest.setPageSize(pageSize);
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
}
