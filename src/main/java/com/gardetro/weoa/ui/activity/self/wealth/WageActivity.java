/*
 * Shows the current user's wealth list. On creation it requests the user's accounts by the stored
 * user id, and a successful response's MyWagBeen list is shown in the salarys_info_list ListView
 * through a DetailSalarysListAdapter. A null or failed response is reported through ContextHelper
 * instead, leaving the list as it was.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetAccountsRequest;
import com.gardetro.weoa.http.response.GetAccountsResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.self.wealth.been.Account;
import com.gardetro.weoa.ui.activity.self.wealth.been.InCome;
import com.gardetro.weoa.ui.activity.self.wealth.been.MyWagBeen;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

import org.apache.log4j.Logger;

public class WageActivity extends ToolbarActivity implements
		android.view.View.OnClickListener {
	private HttpDataOperation dataOperation;
	private Group group;
	private User user;
	private Account account;
	private static final Logger mLog = Logger.getLogger(WageActivity.class);
	private List<com.gardetro.weoa.ui.activity.self.wealth.been.Salary> salarys;
	private SalaryInfoListAdapter salaryInfoListAdapter;
	private ListView salarys_info_list;

	private List<MyWagBeen> myWages;
	private DetailSalarysListAdapter detailSalarysListAdapter;
	private MyWagBeen myWagBeen;
	private InCome inCome;
	private List<Account> accounts;
	private List<InCome> inComes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wage);

		setCanBackable(true);
		setActionBarTitle("我的财富");
		// The ListView is looked up before innitData, so updateList has it when the callback
		// arrives.
		salarys_info_list = (ListView) findViewById(R.id.salarys_info_list);
		innitData();
	}

	/**
	 * The first successful response creates and attaches the adapter. Later responses replace its
	 * data and call notifyDataSetChanged, so the same adapter instance stays attached.
	 */
	private void updateList() {
		if (detailSalarysListAdapter == null) {
			detailSalarysListAdapter = new DetailSalarysListAdapter(this,
					myWages);
			salarys_info_list.setAdapter(detailSalarysListAdapter);
		} else {
			detailSalarysListAdapter.updateListView(myWages);
			detailSalarysListAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {

	}

	private void innitData() {
		dataOperation = new HttpDataOperation(this);
		dataOperation.setListener(new SimpleHttpDataOperationListener() {

			@Override
			public void onGetAccountsCallBack(GetAccountsRequest request,
					GetAccountsResponse response) {
				super.onGetAccountsCallBack(request, response);
				// A null response means nothing came back, and isSuccess false shows the server's
				// note; only the last branch replaces the list.
				if (response == null) {
					ContextHelper.nullResponse(WageActivity.this);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(WageActivity.this,
							response.getNote());
				} else {
					myWages = response.getMyWagBeens();
					updateList();
				}
			}

		});
		dataOperation.getAccounts(SystemSettings.newInstance().getUserId());

	}

	@Override
	public void onClick(View v) {

		// No ids are matched, so every click falls to default and does nothing.
		switch (v.getId()) {
		default:
			break;
		}

	}
}
