/*
 * Works out the user's role in a group, then opens the goods list. onCreate resolves the group id
 * from a SkipEvent or the extras, takes the group from ContactDao or fetches it, and init checks
 * whether the user created the group, which makes them SELLER. Anyone else waits two seconds, then
 * findAssigner asks the server: a user among the assigners becomes FINANCE, and any other user
 * stays BUYER. startMyActivity closes this screen and, once the role is settled, passes identity,
 * groupId, userId and functionId to Ydd_GoodsActivity.
 */
package com.gardetro.weoa.ydd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Assigner;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindAssignersRequest;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.response.FindAssignersResponse;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.util.List;

public class YddActivity extends Activity {

	// 采购员：BUYER
	public static final int BUYER = 1;
	// 报账员：FINANCE
	public static final int FINANCE = 2;
	// 仓库员：SELLER
	public static final int SELLER = 3;

	/**
	 * Resolved in onCreate; -1 when the extras carry none.
	 */
	private long groupId;
	/**
	 * Stays BUYER unless init or findAssigner changes it.
	 */
	private int identity = BUYER;
	private long functionId;
	private long userId;
	private Group group;

	/**
	 * Set once the role is settled; startMyActivity opens the goods list only when this is true.
	 */
	private boolean sureIdentity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_welcome);
		Constants.screenWidth = A_Utils.getScreenHW(this)[0];
		Constants.screenHeight = A_Utils.getScreenHW(this)[1];
		functionId = 600668;
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// The "groupId" extra is parsed from toString, so a Long or a numeric String both work. A
		// one-to-one chat sends none: -1 finds no group, and the lookup's failure closes the screen.
		// An audit notice (SkipEvent) carries the group id as its long value instead.
		if(intent.getSerializableExtra("Event")!=null){
			groupId = ((SkipEvent) intent.getSerializableExtra("Event")).getLongValue();
		}else{
			groupId = data.get("groupId") == null ? -1 : Long.valueOf(data.get("groupId").toString());
		}
		// A group cached locally skips the network; otherwise getGroup fetches it and calls init
		// on success.
		group = ContactDao.findGroupById(groupId);
		if(null==group){
			getGroup();
		}else{
			init();
		}
	}

	private void init(){
		// The current user comes from the local contacts, looked up by the id stored in
		// SystemSettings.
		User user = ContactDao.findUserById(SystemSettings.newInstance().getUserId());
		userId = user.getId();
		long createGroupUserId = group.getUserId();
		// 判断用户目前的身份
		if (userId == createGroupUserId) {
			identity = SELLER;
			sureIdentity = true;
		}

		Log.e("", "groupId == " + groupId);
		Log.e("", "userId == " + userId);
		Log.e("", "createGroupUserId == " + createGroupUserId);
		Log.e("", "functionId == " + functionId);
		// The Handler is created in init, so it binds to the looper of the thread that calls init,
		// and handleMessage runs there after the worker thread's two-second sleep.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!sureIdentity) {
					findAssigner();
				} else {
					startMyActivity();
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt only cuts the wait short; the message is still sent.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				handler.sendMessage(msg);
			}
		}).start();
	}

	Handler handler;

	private void findAssigner() {
		new HttpDataOperation(this, new SimpleHttpDataOperationListener(){
			@Override
			public void onFindAssignersCallBack(FindAssignersRequest request, FindAssignersResponse response){
				// A failed request (null) or -1 leaves sureIdentity false, and startMyActivity only
				// closes this screen.
				int result = response == null ? -1 : response.getResult();
				if(result==-1){
					Toast.makeText(YddActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}else if(result>=0){
					List<Assigner> list = response.getAssigners();
					// The first assigner whose user id matches makes this user FINANCE; with no
					// match the user stays BUYER, yet the role still counts as settled.
					for(int i=0; list!=null && i<list.size(); i++){
						Assigner assigner = list.get(i);
						long id = assigner.getUserId();
						if(id==userId){
							identity = FINANCE;
							break;
						}
					}
					sureIdentity = true;
				}
				startMyActivity();
			}
		}, false).findAssigners(functionId, groupId, "0");
	}

	public void startMyActivity() {
		if (sureIdentity) {
			// These four extras are what Ydd_BaseActivity reads back in its onCreate.
			Intent intent = new Intent(this, Ydd_GoodsActivity.class);
			intent.putExtra("identity", identity);
			intent.putExtra("groupId", groupId);
			intent.putExtra("userId", userId);
			intent.putExtra("functionId", functionId);
			YddActivity.super.finish();
			YddActivity.super.startActivity(intent);

		} else {
			YddActivity.super.finish();
		}
	}

	private void getGroup(){
		new HttpDataOperation(this, new SimpleHttpDataOperationListener(){
			@Override
			public void onFindGroupCallBack(FindGroupRequest request,FindGroupResponse response){
				super.onFindGroupCallBack(request, response);
				// A null response and a response without a group are both treated as failure.
				group = response == null ? null : response.getGroup();
				// The progress dialog is closed on every answer, before the success check.
				ContextHelper.stopProgressDialog();
				if(group == null){
					Toast.makeText(YddActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				init();
			}
		}).findGroupById(groupId);

	}
}
