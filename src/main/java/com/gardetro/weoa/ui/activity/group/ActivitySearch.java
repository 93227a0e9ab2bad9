/*
 * Searches either users or groups, depending on whether the starting intent carries a group extra.
 * With a group, a submitted query runs a fuzzy user search, and tapping a row opens that user's
 * details in the group's context. Without one, the screen first loads the user's teams minus the
 * groups they own locally, and a query runs a fuzzy group search whose results are filtered to
 * type 0. Both group views share the groups list behind one adapter, while each user result puts a
 * new UserListAdapter on the list. Every reply comes through one listener on a single
 * HttpDataOperation and hides the loading indicator first.
 */
package com.gardetro.weoa.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.request.FuzzySearchGroupsRequest;
import com.gardetro.weoa.http.request.FuzzySearchUsersRequest;
import com.gardetro.weoa.http.response.FindTeamsByUserIdResponse;
import com.gardetro.weoa.http.response.FuzzySearchGroupsResponse;
import com.gardetro.weoa.http.response.FuzzySearchUsersResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.comparator.GroupComparator;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityGroupInfo;
import com.gardetro.weoa.ui.activity.group.contacts.UserListAdapter;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.view.DialogView;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ActivitySearch extends ToolbarActivity implements
		AdapterView.OnItemClickListener {
	private final static Logger mLogger = Logger.getLogger(ActivitySearch.class);
	/**
	 * Non-null selects user-search mode for the whole screen: the query hint, the search call and
	 * the row click all branch on it.
	 */
	private Group group;
	private ListView searchLv;
	private LinearLayout loadingLL;
	private TextView nullResultTv;
	/**
	 * Set only by a successful user search; onItemClick reads it in user mode.
	 */
	private List<User> users;
	private List<Group> teamList;
	/**
	 * Backing list of groupAdapter; it is cleared and refilled in place so notifyDataSetChanged
	 * shows the new rows.
	 */
	private List<Group> groups = new ArrayList<Group>();
	private UserListAdapter userAdapter;
	private Context context = this;
	private SearchedGroupListAdapter groupAdapter;
	private DialogView dialogView;
	private EditText searchEt;
	private HttpDataOperation operation;
	private String searchContent;
	private SearchView searchView;


	public static void start(Context context){
		Intent intent = new Intent(context, ActivitySearch.class);
		context.startActivity(intent);
	}

	public ActivitySearch() {
		teamList = new ArrayList<Group>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setCanBackable(true);
		group = (Group) getIntent().getSerializableExtra("group");
		// The operation must exist before initView, which may call findTeamsByUserId on it.
		initOpeartion();
		initView();
	}

	private void initView() {
		searchLv = (ListView) findViewById(R.id.search_lv);
		searchLv.setOnItemClickListener(this);
		loadingLL = (LinearLayout) findViewById(R.id.loading_ll);
		nullResultTv = (TextView) findViewById(R.id.null_result_tv);
		if (group == null) {
			loadingLL.setVisibility(View.VISIBLE);
			operation.findTeamsByUserId(SystemSettings.newInstance()
					.getUserId());
		}
		groupAdapter = new SearchedGroupListAdapter(this, groups,
				false);
		searchLv.setAdapter(groupAdapter);
	}

	private void initOpeartion() {
		operation = new HttpDataOperation(this);
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onFuzzySearchUsersCallBack(FuzzySearchUsersRequest request, 
					FuzzySearchUsersResponse response) {
				super.onFuzzySearchUsersCallBack(request, response);
				loadingLL.setVisibility(View.INVISIBLE);
				if(response == null){
					ContextHelper.nullResponse(context);
				} else if(!response.isSuccess()){
					ContextHelper.showInfo(response.getNote());
				} else {
					users = response.getUsers();
					// An empty result hides the list and shows a message built around the
					// submitted query text.
					if(users.size() == 0){
						searchLv.setVisibility(View.INVISIBLE);
						nullResultTv.setVisibility(View.VISIBLE);
						nullResultTv.setText(Html.fromHtml("</b></font>找不到\"<font color='#008eda'><b>"
								+ searchContent+ "</b></font>\"相关结果"));
					} else {
						searchLv.setVisibility(View.VISIBLE);
						nullResultTv.setVisibility(View.INVISIBLE);
						// Each user result installs a new adapter, which replaces the group
						// adapter on the list.
						userAdapter = new UserListAdapter(context, users, false);
						searchLv.setAdapter(userAdapter);
					}
				}
			}
			
			@Override
			public void onFuzzySearchGroupsCallBack(FuzzySearchGroupsRequest request, 
					FuzzySearchGroupsResponse response) {
				super.onFuzzySearchGroupsCallBack(request, response);
				loadingLL.setVisibility(View.INVISIBLE);
				if(response == null){
					ContextHelper.nullResponse(context);
				} else if(!response.isSuccess()){
					ContextHelper.showInfo(response.getNote());
				} else {
					List<Group> tempGroups = response.getGroups();
					// An empty result leaves groups untouched; the old rows are only hidden along
					// with the list.
					if(tempGroups.size() == 0){
						searchLv.setVisibility(View.INVISIBLE);
						nullResultTv.setVisibility(View.VISIBLE);
						nullResultTv.setText(Html.fromHtml("</b></font>找不到\"<font color='#008eda'><b>"
								+ searchContent+ "</b></font>\"相关结果"));
					} else {
						groups.clear();
						searchLv.setVisibility(View.VISIBLE);
						nullResultTv.setVisibility(View.INVISIBLE);
						// only enterprise circles are listed
						for(Group group : tempGroups){
							// Only type 0 results are kept, so a non-empty reply can still give an
							// empty list.
							if(group.getType() == 0){
								groups.add(group);
							}
						}
						groupAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onFindTeamsByUserIdCallBack(
					FindGroupsByUserIdRequest request,
					FindTeamsByUserIdResponse response) {
				super.onFindTeamsByUserIdCallBack(request, response);
				loadingLL.setVisibility(View.INVISIBLE);
				if (response == null) {
					ContextHelper.nullResponse(context);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(response.getNote());
				} else {
					groups.clear();
					searchLv.setVisibility(View.VISIBLE);
					// teamList is replaced by the server list, so the removals below change that
					// list and not the one made in the constructor.
					teamList = response.getGroups();
					// drop the groups the user already owns
					List<Group> existGroups = ContactDao
							.findOwnedGroup(SystemSettings.newInstance()
									.getUserId());
					for (Group group : existGroups) {
						// contains and remove compare by Group.equals, so an owned group is
						// dropped only when it is equal to a server entry.
						if (teamList.contains(group)) {
							teamList.remove(group);
						}
					}
					// Sorted with GroupComparator before being copied into groups, so the adapter
					// shows that order.
					Collections.sort(teamList, new GroupComparator());
					groups.addAll(teamList);
					groupAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem search = menu.findItem(R.id.search_view);
		// Collapsing and then expanding opens the search field already expanded when the menu is
		// built.
		search.collapseActionView();
		search.expandActionView();
		SearchView searchView = (SearchView) search.getActionView();
		searchView.setIconifiedByDefault(false);
		searchView.requestFocus();
		if(group != null){
			searchView.setQueryHint("账号/手机/名字");
		} else {
			searchView.setQueryHint("组织名称");
		}
		LinearLayout linearLayout = (LinearLayout) searchView
				.findViewById(R.id.search_edit_frame);
		// The field inside the search frame is found among its touchable views, and the last
		// EditText found becomes searchEt.
		List<View> views = linearLayout.getTouchables();
		for (View view : views) {
			if (view instanceof EditText) {
				searchEt = (EditText) view;
				// show the soft keyboard once the search field is laid out
				final Timer mTimer = new Timer();
				// Fires once after 500 ms on the Timer's own thread and cancels the timer, so it
				// does not run again.
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mTimer.cancel();
						InputMethodManager mInputManager = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputManager.showSoftInput(searchEt, 0);
					}
				}, 500);
			}
		}
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchContent = query;
				loadingLL.setVisibility(View.VISIBLE);
				searchLv.setVisibility(View.INVISIBLE);
				nullResultTv.setVisibility(View.INVISIBLE);
				if(group != null){
					operation.fuzzySearchUsers(query);
				} else {
					operation.fuzzySearchGroup(query);
				}
				// Returning false lets SearchView carry out its own default submit handling after
				// the request is sent.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position indexes users in user mode and groups otherwise, matching the adapter that mode
		// puts on the list.
		if(group != null){
			User user = users.get(position);
			ContactDao.saveUser(user);
			PersonInformationActivity.start(getActivity(), user.getId(),group.getId(), group.getName(), 4, getString(R.string.details));
		} else {
			Intent intent = new Intent(this, ActivityGroupInfo.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("group", groups.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Zero is the unspecified soft input mode, so the keyboard is set to hidden only when no
		// mode has been set.
		if (getWindow().getAttributes().softInputMode == 0) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}
}
