/*
 * Drives a withdrawal request. On creation it loads the current user to show the real name. The
 * user then picks a company through ActivityContacts, and when the company's owner is the current
 * user, it loads that user's account for the company to show the company name and total. The
 * "申请提现" menu item checks that a company is chosen, an amount is typed and the user has a real
 * name, then shows a confirm dialog. The user, group and account fields carry the state, each
 * filled by its own callback or result.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.GetAccountRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.GetAccountResponse;
import com.gardetro.weoa.ui.ActionBarActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.self.wealth.been.Account;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class WithdrawalsActivity extends ActionBarActivity implements
		View.OnClickListener {
	private static final Logger mLog = Logger
			.getLogger(WithdrawalsActivity.class);
	private RelativeLayout select_company;
	private HttpDataOperation dataOperation;
	private Group group;
	private User user;
	private Account account;
	private AlertDialog onCreatDailogToDownload;
	private TextView company_name_text;
	private TextView accaunt_wage_numTextView;
	private TextView set_nameTextView;
	private EditText wage_salaryEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		// The request is sent before initView looks up the views that the callbacks write into.
		innitData();
		initView();
	}

	private void initView() {
		select_company = (RelativeLayout) findViewById(R.id.select_withdrals_company);
		wage_salaryEditText = (EditText) findViewById(R.id.wage_salary);
		accaunt_wage_numTextView = (TextView) findViewById(R.id.accaunt_wage_num);
		company_name_text = (TextView) findViewById(R.id.company_name_text);
		set_nameTextView = (TextView) findViewById(R.id.set_name);
		select_company.setOnClickListener(this);
	}

	private void updateName() {
		set_nameTextView.setText(user.getRealName());
	}

	/**
	 * Reads group and account together. A null group, account or total throws and is only logged,
	 * leaving the previous text.
	 */
	private void updateotherView() {
		try {
			company_name_text.setText(group.getName());
			accaunt_wage_numTextView.setText(account.getTotal().toString());
		} catch (Exception e) {
			mLog.info("更新界面错误" + e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 选择提现入账公司
		case R.id.select_withdrals_company:// 选择群组
			Intent intent = new Intent();
			intent.setClass(this, ActivityContacts.class);
			// The choice comes back to onActivityResult as a serializable "groups" list.
			intent.putExtra("selectMode", 11);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}

	}

	private void innitData() {
		dataOperation = new HttpDataOperation(getActivity());
		dataOperation.setListener(new SimpleHttpDataOperationListener() {

			@Override
			public void onGetAccountCallBack(GetAccountRequest request,
					GetAccountResponse response) {
				if (response == null) {
					ContextHelper.nullResponse(WithdrawalsActivity.this);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(WithdrawalsActivity.this,
							response.getNote());
				} else {
					account = response.getAccount();
					updateotherView();
					mLog.info(account);
				}
			}

			@Override
			public void onFindUserCallBack(FindUserRequest request,
					FindUserResponse response) {
				if (response == null) {
					ContextHelper.nullResponse(WithdrawalsActivity.this);
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(WithdrawalsActivity.this,
							response.getNote());

				} else {
					user = response.getUser();

					updateName();

				}
			}
		});

		dataOperation.findUserById(SystemSettings.newInstance().getUserId());

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		// A result Intent is required; when it is null nothing changes and super.onActivityResult
		// is not called. The first entry of the "groups" list is taken, so an empty list throws
		// IndexOutOfBoundsException.
		if (data != null) {

			// 获取选择的公司
			group = ((ArrayList<Group>) data.getExtras().getSerializable(
					"groups")).get(0);
			// The account is fetched only when the chosen group's userId matches the logged-in
			// user id. For example, owner 42 with user 42 loads the account, but owner 7 does not.
			if (group.getUserId() == SystemSettings.newInstance().getUserId()) {
				ContextHelper.stopProgressDialog();
				dataOperation.getAccount(SystemSettings.newInstance()
						.getUserId(), group.getId());
			} else {
				ContextHelper.showInfo("");
			}
			super.onActivityResult(requestCode, responseCode, data);
		}

	}

	private void checkOnsentEventMessageDialog(String message) {
		String msg = "" + message;

		// An empty amount field stops here with a prompt, before the user checks.
		if ("".equals(wage_salaryEditText.getText().toString())) {
			ContextHelper.showInfo("请输入工资");
		} else {

			// A user without a real name returns early. If user has not loaded, the exception
			// shows 该用户不存在 and no dialog is built.
			try {
				if (user.getRealName() == null) {
					ContextHelper.showInfo("此帐号尚未设置真实姓名");
					return;
				}

			} catch (Exception e) {
				ContextHelper.showInfo("该用户不存在");
				return;
			}
			// Both buttons only dismiss. The field is assigned from show(), so it is set before
			// either button can be pressed.
			onCreatDailogToDownload = new AlertDialog.Builder(this).setTitle(
					"开通薪金宝").setMessage(msg)
					.setPositiveButton(R.string.confirm_yes_z, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onCreatDailogToDownload.dismiss();

						}

					})
					.setNegativeButton(R.string.confirm_no_z,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									onCreatDailogToDownload.dismiss();
								}
							}).show();

		}

	}

	/**
	 * 展示编辑页面更多功能按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is what onOptionsItemSelected matches, and setTitle replaces the title taken
		// from the string resource.
		menu.add(1, 1, 1, R.string.vote_release_vote).setTitle("申请提现")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = false;
		switch (item.getItemId()) {
		case 1: {
			try {
				// With no company chosen, group is null and getName throws before the dialog
				// method runs. The catch then shows 尚未选择公司 and still reports the item as handled.
				checkOnsentEventMessageDialog("向" + group.getName()
						+ "申请提现");
				rtn = true;
			} catch (Exception e) {
				rtn = true;
				ContextHelper.showInfo("尚未选择公司");

			}

		}
			break;
		default:
			rtn = super.onOptionsItemSelected(item);
			break;
		}
		return rtn;
	}
}
