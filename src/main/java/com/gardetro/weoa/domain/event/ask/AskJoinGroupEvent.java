/*
 * Handles a request for a user to join a group. Rejecting commits message record 5 through the
 * holder at once, without contacting the server. Agreeing shows a progress dialog and posts a
 * UserGroup built from groupId and userId. Record 4 is committed only when the response reports
 * success. Otherwise the server's note or a no-server message is shown.
 */
package com.gardetro.weoa.domain.event.ask;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.UserGroup;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveUserGroupRequest;
import com.gardetro.weoa.http.response.SaveUserGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;

@Deprecated
public class AskJoinGroupEvent extends AskEvent {
	private static final long serialVersionUID = -1918429972859770638L;

	private long userId;
	
	private long groupId;
	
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
	 * 同意加入群组并提交服务器
	 */
	private void agreeJoin(){
		// The dialog opened here is closed at the top of the callback, so every outcome branch
		// dismisses it.
		ContextHelper.startProgressDialog(getHolder().getContext());
		
		HttpDataOperation operation = new HttpDataOperation(getHolder().getContext());
		operation.setListener(new SimpleHttpDataOperationListener(){

			@Override
			public void onSaveUserGroupCallBack(
					SaveUserGroupRequest request,
					SaveUserGroupResponse response) {
				ContextHelper.stopProgressDialog();
				// A null response is treated as no server answer. A non-null failure shows the
				// server's note instead, and nothing is committed in either case.
				if(response != null){
					if(response.isSuccess()){
						getHolder().commintMessageRecord(4);
					}else{
						ContextHelper.showInfo(getHolder().getContext(), response.getNote());
					}
				}else{
					ContextHelper.showInfo(getHolder().getContext(), R.string.msg_server_no_work);
				}
			}});
		UserGroup userGroup = new UserGroup();
		userGroup.setGroupId(groupId);
		userGroup.setUserId(userId);
		// The request is sent only after the listener is registered above.
		operation.saveUserGroup(userGroup);
	}

	
}
