/*
 * Handles a request to accept a list of salary items. Rejecting commits message record 5 through
 * the holder without contacting the server. Agreeing shows a progress dialog and sends
 * userSalaries to saveUserSalaryTemplate. Record 4 is committed only after a successful response.
 * userId and groupId are stored and exposed, but this flow does not send them.
 */
package com.gardetro.weoa.domain.event.ask;

import com.gardetro.weoa.R;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveUserSalaryTemplateRequest;
import com.gardetro.weoa.http.response.SaveUserSalaryTemplateResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;

import java.util.List;

import org.apache.log4j.Logger;

public class AskPaychecksGroupEvent extends AskEvent {
	private static final long serialVersionUID = -1918429972859770638L;
	private static final Logger mLog = Logger
			.getLogger(AskPaychecksGroupEvent.class);
	private long userId;
	private long groupId;
	/**
	 * This list is sent as it stands when the user agrees. Nothing here checks it for null or
	 * empty.
	 */
	private List<UserSalary> userSalaries;

	public List<UserSalary> getUserSalaries() {
		return userSalaries;
	}

	public void setUserSalaries(List<UserSalary> userSalaries) {
		this.userSalaries = userSalaries;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public void onAgree() {
		agreeJoin();
	}

	@Override
	public void onReject() {
		getHolder().commintMessageRecord(5);
	}

	/**
	 * 同意并将工资项提交服务器
	 */
	private void agreeJoin() {
		ContextHelper.startProgressDialog(getHolder().getContext());
		HttpDataOperation operation = new HttpDataOperation(getHolder()
				.getContext());
		operation.setListener(new SimpleHttpDataOperationListener() {
			@Override
			public void onSaveUserSalaryTempletCallBack(SaveUserSalaryTemplateRequest request, SaveUserSalaryTemplateResponse response){
				// The dialog is closed before any branch runs. A null response is reported as no
				// server answer, and a failed one shows its note.
				ContextHelper.stopProgressDialog();
				if(response != null){
					if(response.isSuccess()){
						getHolder().commintMessageRecord(4);
					}else{
						ContextHelper.showInfo(getHolder().getContext(), response.getNote());
						ContextHelper.stopProgressDialog();
					}
				}else{
					ContextHelper.showInfo(getHolder().getContext(), R.string.msg_server_no_work);
				}
			}
		});
		// The callback above runs when this request completes, and the progress dialog stays open
		// until then.
		operation.saveUserSalaryTemplate(userSalaries);
	}
}
