/*
 * Sign-in and sign-out screen for a work group: it loads the group's sign settings, checks Wi-Fi
 * and location, and sends a sign record when the user taps the action view. onCreate starts the
 * chain by requesting the sign info. Its callback asks whether the user is already signed in
 * today, gates the location client on the configured Wi-Fi list, and looks up the group creator.
 * The location listener sets canSign from the distance to the configured point. A successful
 * sign-in starts location reporting and schedules its stop, and a sign-out stops it.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.OASignInfo;
import com.gardetro.weoa.domain.OASignRecord;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.FindSignInfoRequest;
import com.gardetro.weoa.http.request.IsFirstSignInRequest;
import com.gardetro.weoa.http.request.IsUserSignRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.request.SignRequest;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.FindSignInfoResponse;
import com.gardetro.weoa.http.response.IsFirstSignInResponse;
import com.gardetro.weoa.http.response.IsUserSignResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.http.response.SignResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.service.LocationReportService;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 签到
 */
public class Sign extends ToolbarActivity implements View.OnClickListener{
	
	/**
	 * The "what" code for the once-a-second clock tick that TimeThread posts and mHandler handles.
	 */
	private static final int MSG_KEY1 = 1;
	/**
	 * Stays -1 when the screen is opened with neither a SkipEvent nor a groupId extra, because -1
	 * is the getLongExtra default.
	 */
	private long groupId;
	private long userId;//用户id
	private ImageView imageStateView;//签到idle/doing/success视图
	private ProgressBar workActionView;
	private double locatedLatitude;//定位经纬度
	private double locatedLongitude;
	/**
	 * True means the next tap sends a sign-in (type 1) and false a sign-out (type 2); it is set by
	 * the isUserSign and sign callbacks.
	 */
	private Boolean isFirstSign = true;//签到签退
	private TextView hm,second,dateWeek;//定时器控件
	private TextView stateTextTv;
	private RelativeLayout stateLayoutView;
	private OASignInfo signInfo;
	/**
	 * Stays false until a location fix lands strictly closer than signInfo.getMaxDistance(), and
	 * onClick refuses to sign while it is false.
	 */
	private boolean canSign = false;
	private int distance;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private HttpDataOperation operation;
	/**
	 * Filled in by the findGroup callback and compared in qualifiedToCheck; it holds 0 until that
	 * response arrives.
	 */
	private long groupCreatorId;
	private AlertDialog dialog;
	/**
	 * The month pattern builds the key passed to MySignRecord, and sdf1 parses today's date joined
	 * with an office-time start.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Only the plain groupId extra is set here; onCreate checks for a SkipEvent extra first.
	 */
	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, Sign.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_layout);
		setActionBarTitle(R.string.sign);
		setCanBackable(true);
		
		// A SkipEvent extra comes from the event message built in onIsFirstSignInCallback, whose
		// long value carries the groupId.
		if(getIntent().getSerializableExtra("Event")!=null){
			SkipEvent event=(SkipEvent) getIntent().getSerializableExtra("Event");
			groupId=event.getLongValue();
		}else{
			groupId = getIntent().getLongExtra("groupId", -1);
		}
		
		userId = SystemSettings.newInstance().getUserId();
		// Views must exist before TimeThread ticks, and initLocation and initOperation must run
		// before doOperation, because its callback uses both mLocationClient and operation.
		initViews();
		//定时器
		new TimeThread().start();
		initLocation();
		initOperation();
		doOperation();
	}
	
	private void doOperation(){
		// The progress dialog is closed in onFindSignInfoCallBack, whatever the outcome.
		ContextHelper.startProgressDialog(this);
		operation.findSignInfo(groupId);
	}
	
	/**
	 * 初始化加载布局
	 */
	private void initViews() {
		stateLayoutView = (RelativeLayout) findViewById(R.id.stateLayoutView);
		imageStateView = (ImageView) findViewById(R.id.imageStateView);
		// Enabled means the user is signed in and the next tap signs out; it starts disabled until
		// isUserSign answers.
		stateLayoutView.setEnabled(false);
		imageStateView.setEnabled(false);
		workActionView = (ProgressBar) findViewById(R.id.workActionView);
		workActionView.setOnClickListener(this);
		
		hm = (TextView) findViewById(R.id.hm);
		dateWeek = (TextView) findViewById(R.id.date_week);
		stateTextTv = (TextView) findViewById(R.id.stateTextTv);
		second = (TextView) findViewById(R.id.second);
		dateWeek.setText(TimeUtils.getDateWeekStr(null));
	}
	
	private void initOperation(){
		operation = new HttpDataOperation(this);
		
		operation.setListener(new SimpleHttpDataOperationListener(){
			public void onFindSignInfoCallBack(FindSignInfoRequest request,
					FindSignInfoResponse response){
				ContextHelper.stopProgressDialog();
				if(response != null){
					if(response.getResult() == 0){
						signInfo = response.getSignInfo();
						if(signInfo != null){
							// Both calls are asynchronous, so groupCreatorId may still be 0 while
							// the location and daily-status checks run.
							checkIfSignCoditionQualified();
							operation.findGroupById(signInfo.getGroupId());
						}
					}else{
						ContextHelper.showInfo(response.getNote());
					}
				}else{
					ContextHelper.showInfo(getString(R.string.ft_netungelivable));
				}
			}
			
			public void onFindGroupCallBack(FindGroupRequest request,
					FindGroupResponse response){
				super.onFindGroupCallBack(request, response);
				if(response != null){
					if(response.isSuccess()){
						groupCreatorId = response.getGroup().getUserId();
					}else{
						ContextHelper.showInfo(response.getNote());
					}
				}else{
					ContextHelper.showInfo(getString(R.string.ft_netungelivable));
				}
			}
			
			public void onIsUserSignCallback(IsUserSignRequest request, IsUserSignResponse response){
				if(response != null){
					if(response.getResult() == 0){
						// A data value of 1 means the user already signed in today, so the screen
						// switches to sign-out mode.
						if(response.getData() == 1){
							isFirstSign = false;
							stateLayoutView.setEnabled(true);
							imageStateView.setEnabled(true);
							stateTextTv.setText(R.string.click_to_sign_out);
							
						}else{
							isFirstSign = true;
							stateLayoutView.setEnabled(false);
							imageStateView.setEnabled(false);
							stateTextTv.setText(R.string.click_to_sign);
						}
					}else{
						ContextHelper.showInfo(response.getNote());
					}
				}else{
					ContextHelper.showInfo(getString(R.string.ft_netungelivable));
				}
			}
			
			public void onSignCallBack(SignRequest request,
					SignResponse response){
				super.onSignCallBack(request, response);
				ContextHelper.stopProgressDialog();
				if(response != null){
					if(response.getResult() == 0){
						// The branch is chosen by the record's content text, not its type, so
						// showDialog's sign-out button must rewrite the content too.
						if(request.getSignRecord().getContent().equals("签到")){
							//签到
							isFirstSign = false;
							stateLayoutView.setEnabled(true);
							imageStateView.setEnabled(true);
							stateTextTv.setText(R.string.click_to_sign_out);
						    // 当签到成功后开启定位服务
								LocationReportService.start(Sign.this, userId, groupId);
								try {
									stopLocateServiceWhenSuper();
								} catch (ParseException e) {
									e.printStackTrace();
								}
						}else if(request.getSignRecord().getContent().equals("签退")){
							//签退
							isFirstSign = true;
							stateLayoutView.setEnabled(false);
							imageStateView.setEnabled(false);
							stateTextTv.setText(R.string.click_to_sign);
							LocationReportService.stop(Sign.this, userId, groupId);
						}
					}else{
						ContextHelper.showInfo(response.getNote());
					}
				}else{
					ContextHelper.showInfo(getString(R.string.ft_netungelivable));
				}
			}
			
			public void onIsFirstSignInCallback(IsFirstSignInRequest request,
					IsFirstSignInResponse response){
				if(response != null && response.isSuccess()){
					// A data value of 0 makes this the first sign-in of the group's day, so an
					// event message is posted. The message names this package, this activity and
					// the groupId, so opening it returns here through onCreate's SkipEvent branch.
					if(response.getData() == 0){
						EventMessage eventMessage = new EventMessage();
						eventMessage.setPreview(getString(R.string.sign));
						eventMessage.setSender(SystemSettings.newInstance().getUserId());
						Receiver receiver = new Receiver();
						receiver.setGroupId(groupId);
						eventMessage.setReceiver(receiver);
						SkipEvent event = new SkipEvent();
						event.setIcon("drawable://msg_cover_sign");
						event.setContent("签到时间：");
						event.setSubContent01(getCurrentDate() + " " + getCurrentTime());
						event.setSubContent02("今天我是第一个，后面的都是我的小尾巴");
						event.setPackageName(getPackageName());
						event.setActivityName(Sign.class.getName());
						event.setLongValue(groupId);
						eventMessage.setEvent(event);
						operation.sendEventMessage(eventMessage);
					}
				}
			}
			
			public void onSendEventMessageCallBack(SendEventMessageRequest request,
					SendEventMessageResponse response){
				if(response != null && response.isSuccess()){
					// The server echoes the sent message, and that copy is stored locally under
					// the current user.
					EventMessageDao.saveMessage(response.getEventMessage(), 
							SystemSettings.newInstance().getUserId());
				}
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.workActionView:
				//位置允许的范围内才可以进行签到/签退操作
				if(canSign){
					OASignRecord signRecord = new OASignRecord();
					// The two branches differ only in content and type; the same location fix is
					// sent either way.
					if(isFirstSign){
						signRecord.setContent("签到");
						signRecord.setType(1);
						signRecord.setGroupId(groupId);
						signRecord.setUserId(userId);
						signRecord.setLatitude(locatedLatitude);
						signRecord.setLongitude(locatedLongitude);
					}else{
						signRecord.setContent("签退");
						signRecord.setType(2);
						signRecord.setGroupId(groupId);
						signRecord.setUserId(userId);
						signRecord.setLatitude(locatedLatitude);
						signRecord.setLongitude(locatedLongitude);
					}
					//时间允许的范围内才可以进行签到/签退操作
					if(rightTimeToSign()){
						ContextHelper.startProgressDialog(this);
						if(isFirstSign){
							// The first-sign-in check and the sign request are sent back to back
							// without waiting for each other.
							operation.isFirstSignIn(getCurrentDate());
						}
						operation.sign(signRecord);						
					}else{
						showDialog(signRecord);
					}
				}else{
					Toast.makeText(this, R.string.not_int_sign_zone, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	//得到当前hh:mm:ss
	private String getCurrentTime(){
		// The fields are joined unpadded, so 09:05:03 becomes "9:5:3".
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;
		return hour + ":" + minute + ":" + second;
	}
	
	//得到当前yyyy-MM-dd
	private String getCurrentDate() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		// Time.month counts from 0, so January would give "yyyy-00-dd" without the +1.
		int month = t.month + 1;
		int day = t.monthDay;
		// Sent with the daily-status and first-sign-in checks as "yyyy-MM-dd".
		return String.format("%d-%02d-%02d", year, month, day);
	}

	//定时器，每秒更新时间
	public class TimeThread extends Thread{
		public void run(){
			// Posts a tick every second to mHandler, which updates the clock views on the main
			// thread, until the screen is destroyed.
			while(!isDestroyed()){
				try{
					Message msg =new Message();
					msg.what = MSG_KEY1;
					mHandler.sendMessage(msg);
					Thread.sleep(1000);
				}catch(InterruptedException e){
					// An interrupt is only printed, and the loop keeps ticking while the activity
					// is alive.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The handler is created during activity construction on the main thread, so the clock views
	 * are updated there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_KEY1:
				long sysTime = System.currentTimeMillis();
				// "hh" is the 12-hour field, so 14:07 shows as 02:07.
				CharSequence hmStr = DateFormat.format("hh:mm", sysTime);
				hm.setText(hmStr);
				CharSequence secondStr = DateFormat.format("ss", sysTime);
				second.setText(secondStr);
				break;
			default:
				break;
			}
		}
	};
	
	private void initLocation(){
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		//bd09ll：百度经纬度坐标
		option.setCoorType("bd09ll");
		// A 5000 ms scan span is set, but the listener stops the client on its first fix, so each
		// start() yields one reading.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
	}
	
	public class MyLocationListener implements BDLocationListener{
		public void onReceiveLocation(BDLocation location){
			// A new fix arrives only when checkIfSignCoditionQualified starts the client again, so
			// canSign reflects the position at that moment.
			mLocationClient.stop();
			locatedLatitude = location.getLatitude();
			locatedLongitude = location.getLongitude();
			//计算定位的点与签到设置的经纬度之间的距离，最后通过对比这段距离与规定的签到距离设置控件是否可点击
			if(signInfo != null){
				//计算两点位置的距离
				distance = getDistance(locatedLatitude, locatedLongitude,signInfo.getLatitude(),signInfo.getLongitude());
				// The comparison is strict, so with a 200 m limit a distance of exactly 200 is
				// refused.
				if(distance < signInfo.getMaxDistance()){
					//在设定范围内
					canSign = true;
					
				}else{
					canSign = false;
				}
			}
			
		}
	}
	
	//计算两点位置的距离
	private int getDistance(double lat1, double longt1, double lat2, double longt2){
		// Projects both points onto a flat plane and returns the distance in whole metres. For
		// example, 0.001° of latitude gives y ≈ 111.2 m, and 0.001° of longitude at 30° latitude
		// gives x ≈ 96.3 m. The hypotenuse is ≈ 147.1 m, which the int cast truncates to 147.
		double PI = Math.PI;//圆周率
		double R = 6371229;//地球的半径
		double x,y,distance;
		
		x = (longt2 - longt1) * PI * R * Math.cos(((lat1 + lat2) / 2 ) * PI / 180) / 180;
		y = (lat2 - lat1) * PI * R / 180;
		distance = Math.hypot(x, y);//得到两点位置的直线距离
		return (int) distance;
	}
	
	/**
	 * 检测指定的Service是否已被启动
	 */
	private boolean isServiceInvoked(String className){
		ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		//设定正在运行的Service的数量基准值
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(30);
		boolean isServiceRunning = false;
		
		for(int i = 0; i < runningService.size(); i ++){
			String serviceName = runningService.get(i).service.getClassName().toString();
			if(serviceName.equals(className)){
				isServiceRunning = true;
				break;
			}
		}
		
		return isServiceRunning;
	}
	
	private void showDialog(final OASignRecord signRecord) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.view_sign_time_reminder, null);
		ListView signTimeLv = (ListView) view.findViewById(R.id.lv);
		// Office time is a comma-separated list of windows, and each window becomes one row of the
		// reminder list.
		String[] strs = signInfo.getOfficeTime().split(",");
		ArrayAdapter<String> signTimeAdapter = new ArrayAdapter<String>(this, R.layout.item_sign_time, strs);
		signTimeLv.setAdapter(signTimeAdapter);
		builder.setView(view);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		view.findViewById(R.id.tv_sign_out).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContextHelper.startProgressDialog(Sign.this);
				// Rewriting content and type turns the pending sign-in into a sign-out, so
				// onSignCallBack takes its sign-out branch.
				signRecord.setContent("签退");
				signRecord.setType(2);
				operation.sign(signRecord);
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContextHelper.startProgressDialog(Sign.this);
				// Type 1 is a sign-in, so only sign-ins trigger the first-of-the-day check,
				// matching onClick.
				if(signRecord.getType() == 1){
					operation.isFirstSignIn(getCurrentDate());
				}
				operation.sign(signRecord);
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.show();
	}

	private boolean qualifiedToCheck(){
		boolean qualified = false;
		// Returns true only for the group creator; everyone else gets a toast and false.
		if(SystemSettings.newInstance().getUserId() == groupCreatorId){
			qualified = true;
		}else{
			Toast.makeText(this, R.string.authority_limited, Toast.LENGTH_SHORT).show();
		}
		return qualified;
	}
	
	@Override  
    public boolean onCreateOptionsMenu(Menu menu){  
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        return super.onCreateOptionsMenu(menu);  
    }  
	
	@Override  
    public boolean onOptionsItemSelected(MenuItem item){ 
        switch (item.getItemId()) {
		case R.id.sign_record:
			// The current month, formatted as "yyyy-MM", selects which month of records to show.
			MySignRecord.start(this, userId, groupId, sdf.format(new Date()));
			break;
		case R.id.all_sign_record:
			AllSignRecord.start(this, groupId);
			break;
		}
        return super.onOptionsItemSelected(item);  
    }  
	
	private void checkIfSignCoditionQualified(){
		if(signInfo != null){
			//检测是否已签到过
			operation.isUserSign(userId, groupId, getCurrentDate());
			
			//检测WiFi
			String wifiNames = signInfo.getWifi();
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// An empty Wi-Fi list means no Wi-Fi restriction. Otherwise location starts only if
			// the connected SSID matches an entry, with the quotes Android wraps it in stripped.
			// With no match, canSign stays false.
			if(!wifiNames.equals("")){
				String[] wifiArr = wifiNames.split(",");
				for(String str : wifiArr){
					if(str.equals(wifiInfo.getSSID().replace("\"", ""))){
						mLocationClient.start();
					}
				}
			}else{
				mLocationClient.start();
			}
		}
			
	}
	
	private boolean rightTimeToSign(){
		boolean rightTime = false;
		// This local formatter hides the month field sdf and gives a 24-hour time to test against
		// each window.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String currentDateStr = sdf.format(new Date());
		if(signInfo != null){
			// With no sign info loaded the loop is skipped and the method returns false.
			String[] expectedSignTimes = signInfo.getOfficeTime().split(",");
			for(String str : expectedSignTimes){
				if(TimeUtils.isInDates(currentDateStr, str)){
					rightTime = true;
					break;
				}
			}
		}
			
		return rightTime;
	}

	//在最后一个时段的开始时间自动停止定位的上报服务
	private void stopLocateServiceWhenSuper() throws ParseException{
		if(signInfo != null){
			String[] expectedSignTimes = signInfo.getOfficeTime().split(",");
			// The start of the last window is used, e.g. "09:00-12:00,13:30-18:00" yields "13:30",
			// parsed with today's date.
			String[] signOutTimeStrs = expectedSignTimes[expectedSignTimes.length - 1].split("-");
			Date stopServiceDate = sdf1.parse(getCurrentDate() + " " + signOutTimeStrs[0]);
			
			// Timer runs a task whose date has already passed immediately, so signing in after
			// that start time stops reporting at once. The task cancels its own timer afterwards.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					LocationReportService.stop(Sign.this, userId, groupId);
					timer.cancel();
				}
			},stopServiceDate);
		}
		
	}
}
