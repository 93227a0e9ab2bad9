/*
 * Lists every user of a group and, when a row is tapped, opens that user's sign record for the
 * currently chosen month. onCreate reads groupId and curDate from the arguments and registers the
 * fragment with the host AllSignRecord as its date listener, which here only updates curDate.
 * onViewCreated sets the HTTP listener before sending the request, so the reply always finds it.
 * On success the users are saved locally, sorted and shown.
 */
package com.gardetro.weoa.ui.activity.group.sign.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUsersInGroupRequest;
import com.gardetro.weoa.http.response.FindUsersInGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.comparator.UserComparator;
import com.gardetro.weoa.ui.activity.group.contacts.UserListAdapter;
import com.gardetro.weoa.ui.activity.group.sign.AllSignRecord;
import com.gardetro.weoa.ui.activity.group.sign.MySignRecord;
import com.gardetro.weoa.ui.activity.group.sign.listener.DatePickerListener;

import java.util.Collections;
import java.util.List;

public class AllRecordsByDayFragment extends Fragment implements AdapterView.OnItemClickListener, DatePickerListener{

	private static final String TAG = AllRecordsByDayFragment.class.getSimpleName();
	private ListView usersLv;
	private HttpDataOperation operation;
	private List<User> users;
	private UserListAdapter adapter;
	private String curDate;
	private long groupId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold groupId and curDate, and the host activity must be an
		// AllSignRecord or the cast that follows throws.
		this.groupId = getArguments().getLong("groupId");
		((AllSignRecord) getActivity()).setDatePickerListener(this);
		// The month shown by the activity, "yyyy-MM".
		this.curDate = getArguments().getString("curDate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_users_in_group, null);
		usersLv = (ListView) view.findViewById(R.id.all_contacts_lv);
		usersLv.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initOperation();
		// initOperation must run first, or doOperatin would call findUsersInGroup on a null
		// operation.
		doOperatin();
	}

	private void doOperatin() {
		ContextHelper.startProgressDialog(getActivity());
		operation.findUsersInGroup(groupId);
	}

	private void initOperation() {
		operation = new HttpDataOperation(getActivity());
		operation.setListener(new SimpleHttpDataOperationListener(){

			@Override
			public void onFindUsersInGroupCallBack(
					FindUsersInGroupRequest request,
					FindUsersInGroupResponse response) {
				super.onFindUsersInGroupCallBack(request, response);
				ContextHelper.stopProgressDialog();
				// The progress dialog is closed before any branch, so it also closes on a null or
				// failed response. Those cases only show a message and leave the list as it was.
				if(response == null){
					ContextHelper.nullResponse(getActivity());
				}else{
					if(!response.isSuccess()){
						ContextHelper.showInfo(response.getNote());
					}else{
						users = response.getUsers();
						for(User user : users){
							// Each user is stored through ContactDao before sorting; the month
							// view skips this step.
							ContactDao.save(user);
						}
						// users is sorted in place and that same list goes to the adapter, so a
						// row position indexes users directly in onItemClick.
						Collections.sort(users, new UserComparator());
						adapter = new UserListAdapter(getActivity(), users, false);
						usersLv.setAdapter(adapter);
					}
				}
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// users stays null until a successful reply, but rows exist only after the adapter has
		// been set from that same list.
		MySignRecord.start(getActivity(), users.get(position).getId(), groupId, curDate);
	}

	@Override
	public void onDatePicked(String curDate) {
		// Only stores the month for the next tap. The user list does not depend on it and is not
		// reloaded.
		this.curDate = curDate;
	}
}
