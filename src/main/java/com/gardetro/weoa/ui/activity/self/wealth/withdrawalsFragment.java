/*
 * Withdrawal view for the group passed in the "group" argument. It asks the server for the
 * signed-in user's profile and for that user's account in the group, then shows the real name and
 * the balance. The user and account fields are set only by those callbacks, so the balance text
 * and the pre-dialog checks depend on the replies having arrived. The options menu adds one
 * always-shown item, which runs the checks and then opens the confirmation dialog.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.self.wealth.been.Account;
import com.gardetro.weoa.utils.SystemSettings;

import org.apache.log4j.Logger;

/**
 * Withdrawal inside the pay screen, for the group passed under "group": the user's name and
 * account balance in that group, and the menu item that opens the withdrawal confirmation.
 */
public class withdrawalsFragment extends Fragment {

	private static final Logger mLog = Logger.getLogger(withdrawalsFragment.class);
	private HttpDataOperation dataOperation;
	private Group group;
	private User user;
	private Account account;
	/**
	 * Kept in a field so that the dialog's button listeners can dismiss it.
	 */
	private AlertDialog onCreatDailogToDownload;
	private TextView company_name_text;
	private TextView accaunt_wage_numTextView;
	private TextView set_nameTextView;
	private EditText wage_salaryEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host must put a serializable Group under "group"; its name and id are used at once.
		group = (Group) getArguments().getSerializable("group");
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// invoked.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.activity_withdrawals, null);
		wage_salaryEditText = (EditText) view.findViewById(R.id.wage_salary);
		accaunt_wage_numTextView = (TextView) view.findViewById(R.id.accaunt_wage_num);
		company_name_text = (TextView) view.findViewById(R.id.company_name_text);
		set_nameTextView = (TextView) view.findViewById(R.id.set_name);
		// The group name comes from the argument, so it shows before any server reply.
		company_name_text.setText(group.getName());
		// Runs after the views are bound, because both callbacks write into them.
		innitData();
		return view;
	}

	private void innitData()
	{
		dataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener()
		{
			@Override
			public void onGetAccountCallBack(GetAccountRequest request, GetAccountResponse response)
			{
				// A null response and an unsuccessful one are reported differently; only success
				// sets account and refreshes the balance.
				if (response == null) {
					ContextHelper.nullResponse(getActivity());
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(getActivity(), response.getNote());
				} else {
					account = response.getAccount();
					updateView();
					mLog.info(account);
				}
			}

			@Override
			public void onFindUserCallBack(FindUserRequest request, FindUserResponse response)
			{
				if (response == null) {
					ContextHelper.nullResponse(getActivity());
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(getActivity(), response.getNote());
				} else {
					user = response.getUser();
					// The real name is shown as it comes back; user stays null after a failed
					// reply, which the dialog checks rely on.
					set_nameTextView.setText(user.getRealName());
				}
			}
		});
		// Both requests use the signed-in user's id, and each callback handles its own reply, so
		// the order in which they return does not matter.
		dataOperation.findUserById(SystemSettings.newInstance().getUserId());
		dataOperation.getAccount(SystemSettings.newInstance().getUserId(), group.getId());
	}

	private void updateView()
	{
		try {
			// A missing account or null total throws here; the exception is only logged, and the
			// balance view keeps its previous text.
			accaunt_wage_numTextView.setText(account.getTotal().toString());
		} catch (Exception e) {
			mLog.info("更新界面错误" + e);
		}
	}

	private void checkOnsentEventMessageDialog(String message)
	{
		String msg = "" + message;
		// Only an exactly empty field is rejected; text of only spaces passes this check.
		if ("".equals(wage_salaryEditText.getText().toString())) {
			ContextHelper.showInfo("请输入工资");
		} else if (user == null) {
			ContextHelper.showInfo("该用户不存在");
		} else if (user.getRealName() == null) {
			ContextHelper.showInfo("此帐号尚未设置真实姓名");
		} else {
			// Reached only when an amount is entered and the loaded user has a real name.
			onCreatDailogToDownload = new AlertDialog.Builder(getActivity()).setTitle("申请提现")
					.setMessage(msg)
					.setPositiveButton(R.string.confirm_yes_z, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onCreatDailogToDownload.dismiss();
						}
					})
					.setNegativeButton(R.string.confirm_no_z, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onCreatDailogToDownload.dismiss();
						}
					}).show();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		((PaymentOfWagesActivity) getActivity()).setActionBarTitle("提现");
		((PaymentOfWagesActivity) getActivity()).setCanBackable(true);
		// Item id 1 must match the check in onOptionsItemSelected; setTitle replaces the resource
		// title passed to add.
		menu.add(1, 1, 1, R.string.vote_release_vote).setTitle("申请提现")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The message passed in names the group the withdrawal is for.
		if (item.getItemId() == 1) {
			checkOnsentEventMessageDialog("向" + group.getName() + "申请提现");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
