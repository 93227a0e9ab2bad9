/*
 * Lists the group members returned by findSignExceptionUsersInGroup for a month, and opens a
 * tapped member's sign record for that month. The arguments give groupId and the starting month.
 * The fragment registers with the host AllSignRecord, so picking another month both updates
 * curDate and requests a new list. Each reply closes the progress dialog; on success it sorts the
 * users and swaps in a new UserListAdapter, while failures only show a message.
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
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindExceptionSignedUsersRequest;
import com.gardetro.weoa.http.response.FindExceptionSignedUsersResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.comparator.UserComparator;
import com.gardetro.weoa.ui.activity.group.contacts.UserListAdapter;
import com.gardetro.weoa.ui.activity.group.sign.AllSignRecord;
import com.gardetro.weoa.ui.activity.group.sign.MySignRecord;
import com.gardetro.weoa.ui.activity.group.sign.listener.DatePickerListener;

import java.util.Collections;
import java.util.List;

public class AllRecordsByMonthFragment extends Fragment implements AdapterView.OnItemClickListener, DatePickerListener {

	private static final String TAG = AllRecordsByMonthFragment.class.getSimpleName();
	private ListView usersLv;
	private HttpDataOperation operation;
	private List<User> users;
	private UserListAdapter adapter;
	private long groupId;
	private String curDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an AllSignRecord, and the arguments must carry groupId and curDate.
		this.groupId = getArguments().getLong("groupId");
		((AllSignRecord) getActivity()).setDatePickerListener(this);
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
		// initOperation must come first, so the listener is in place before the request for the
		// starting month goes out.
		doOperatin(curDate);
	}

	private void doOperatin(String month) {
		ContextHelper.startProgressDialog(getActivity());
		// Each call opens a progress dialog that only the callback below closes.
		operation.findSignExceptionUsersInGroup(groupId, month);
	}

	private void initOperation() {
		operation = new HttpDataOperation(getActivity());
		operation.setListener(new SimpleHttpDataOperationListener(){

			@Override
			public void onFindExceptionUsersCallback(
					FindExceptionSignedUsersRequest request,
					FindExceptionSignedUsersResponse response) {
				super.onFindExceptionUsersCallback(request, response);
				ContextHelper.stopProgressDialog();
				// A null or unsuccessful reply leaves users and the list as they were.
				if(response == null){
					ContextHelper.nullResponse(getActivity());
				}else{
					if(!response.isSuccess()){
						ContextHelper.showInfo(response.getNote());
					}else{
						users = response.getUsers();
						// Sorting in place keeps users in the adapter's order, so the position in
						// onItemClick matches the tapped row.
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
		// Opens the tapped user's record for curDate, which onDatePicked keeps equal to the month
		// last requested.
		MySignRecord.start(getActivity(), users.get(position).getId(), groupId, curDate);
	}

	@Override
	public void onDatePicked(String curDate) {
		// Reloads the list for the picked month, which a tap then opens.
		this.curDate = curDate;
		doOperatin(curDate);
	}
}
