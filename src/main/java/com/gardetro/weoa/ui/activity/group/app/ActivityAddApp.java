/*
 * Shows the groups of type 4 that the server returns, and lets the user tap one to ask to join it.
 * One HttpDataOperation handles both the list request and every save request. A single listener
 * object takes both callbacks: the list callback fills the ListView, and the save callback reports
 * the result. Each row click builds a UserGroup for the current user and the tapped group and
 * sends it through that same operation.
 */
package com.gardetro.weoa.ui.activity.group.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupsByTypeRequest;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.response.FindGroupsByTypeResponse;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.GroupListAdapter;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加应用Activity
 * 
 */
public class ActivityAddApp extends ToolbarActivity implements AdapterView.OnItemClickListener {
	private ListView appLv;
	/**
	 * Starts empty and is then replaced by the server's list, so onItemClick positions index the
	 * same list the adapter displays.
	 */
	private List<Group> apps;
	private GroupListAdapter adapter;
	private HttpDataOperation operation;

	public static void start(Context context) {
		Intent intent = new Intent(context, ActivityAddApp.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_organization);
		setActionBarTitle("添加应用");
		setCanBackable(true);

		// The reused organization layout has a groups section that is hidden here, leaving only
		// the list.
		findViewById(R.id.groups_layout).setVisibility(View.GONE);
		appLv = (ListView) findViewById(R.id.groups_lv);
		appLv.setOnItemClickListener(this);
		apps = new ArrayList<Group>();

		// The listener below serves both this call and every later saveUserGroup call from
		// onItemClick.
		operation = new HttpDataOperation(this);
		// 4: 应用类型的群组
		operation.findGroupsByType(4);
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onFindGroupsByTypeCallBack(FindGroupsByTypeRequest request, FindGroupsByTypeResponse response) {
				super.onFindGroupsByTypeCallBack(request, response);
				// The list is made visible whether the response was null, a failure or a success.
				appLv.setVisibility(View.VISIBLE);
				if (response == null) {
					ContextHelper.nullResponse(ActivityAddApp.this);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(response.getNote());
				} else {
					apps = response.getGroups();
					// Passing the same list object as apps keeps row positions and apps indices
					// aligned.
					adapter = new GroupListAdapter(getActivity(), apps, false);
					appLv.setAdapter(adapter);
				}
			}

			@Override
			public void onSaveUserGroupCallBack(SaveUserGroupRequest request, SaveUserGroupResponse response) {
				super.onSaveUserGroupCallBack(request, response);
				if (response == null) {
					ContextHelper.nullResponse(ActivityAddApp.this);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(response.getNote());
				} else {
					ContextHelper.showInfo("添加成功");
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each tap builds and sends a new request, so tapping the same row twice sends two saves.
		UserGroup userGroup = new UserGroup();
		userGroup.setGroupId(apps.get(position).getId());
		// The user id comes from the stored settings rather than from the tapped group.
		userGroup.setUserId(SystemSettings.newInstance().getUserId());
		// 设置未接受
		userGroup.setIsConfirmed(0);
		operation.saveUserGroup(userGroup);
	}
}
