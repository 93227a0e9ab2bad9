/*
 * Lets the signed-in user apply to a company for salary: they enter a monthly amount, pick a
 * company through the contacts screen and confirm, which sends an event message to that company's
 * owner. One HttpDataOperation serves two user lookups, the current user for the name check and
 * the picked group's owner for the head image, and both feed updateView. The picked group is
 * shared state read by the menu, the dialog and the message builder. Sending happens only after
 * the salary text and the user's real name pass their checks and a confirmation dialog is
 * accepted.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.ask.AskPaychecksGroupEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ActionBarActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressLint("NewApi")
public class SaveUserSalaryTempletActivity extends ActionBarActivity implements View.OnClickListener
{
	private static final Logger mLog = Logger.getLogger(SaveUserSalaryTempletActivity.class);

	private TextView set_realnameText;
	private RelativeLayout select_company;
	private EditText mounth_salaryEditText;
	/**
	 * The signed-in user, loaded at start; the dialog needs it and its real name before sending.
	 */
	private User user;
	private TextView compny_name_txt;
	/**
	 * The picked group's owner, loaded after a company is chosen; only its head image is shown.
	 */
	private User applyUser;
	private ImageView apply_headImageView;
	private AlertDialog onCreatDailogToDownload;
	private HttpDataOperation dataOperation;
	private List<UserSalary> userSalarys;
	private UserSalary userSalary;
	/**
	 * Null until a company is picked; the menu handler catches the resulting exception and reports
	 * that none was chosen.
	 */
	private Group group = null;

	private TextView company_textTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState)  
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_user_salary_templet);	
		initView();
		innitData();
	}
	

	private void initView()
	{	
		company_textTextView = (TextView) findViewById(R.id.company_text);
		set_realnameText = (TextView) findViewById(R.id.set_realname);
		mounth_salaryEditText = (EditText) findViewById(R.id.mounth_salary);
		select_company = (RelativeLayout) findViewById(R.id.select_company);
		compny_name_txt = (TextView) findViewById(R.id.compny_name_txt);
		apply_headImageView = (ImageView) findViewById(R.id.apply_headImageView);
		select_company.setOnClickListener(this);
	}
	
	/**
	 * Builds a one-element list with the entered amount for the picked group and the current user,
	 * e.g. "4500" becomes 4500.0; non-numeric text throws NumberFormatException, which
	 * sentEventMessage catches.
	 */
	private List<UserSalary> setUserSalary() 
	{
		userSalarys = new ArrayList<UserSalary>();
		String text = mounth_salaryEditText.getText().toString();
		userSalary = new UserSalary();
		userSalary.setSalary(Double.parseDouble(text));
		userSalary.setGroupId(group.getId());
		userSalary.setUserId(SystemSettings.newInstance().getUserId());
		userSalarys.add(userSalary);
		return userSalarys;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void tag(Group category)
	{
		Drawable drawableRight = getResources().getDrawable(R.drawable.icon_right_arrow);
		Drawable drawableBottom = getResources().getDrawable(R.drawable.horizontalline);

		// setCompoundDrawablesRelative draws drawables at their existing bounds, so both are first
		// sized to their intrinsic dimensions.
		drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
		drawableBottom.setBounds(0, 0, drawableBottom.getIntrinsicWidth(), drawableBottom.getIntrinsicHeight());

		// Without a category the right arrow is shown; once one is set only the underline remains.
		if (category == null)
		{
			company_textTextView.setCompoundDrawablesRelative(null, null, drawableRight, drawableBottom);
		} else
		{
			company_textTextView.setCompoundDrawablesRelative(null, null, null, drawableBottom);
		}

	}

	@Override
	public void onClick(View v)
	{
		// Only select_company is registered for clicks, so any click opens the contacts picker in
		// mode 11; the result comes back in onActivityResult.
		Intent intent = new Intent(this, ActivityContacts.class);
		intent.putExtra("selectMode", 11);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the presence of data is checked, not requestCode or resultCode.
		if (data == null)
		{
			mLog.error("sdfsddfsdf");
			return;
		} else
		{
			ArrayList<Group> groups = (ArrayList<Group>) data.getExtras().getSerializable("groups");
			try 
			{
				// The first picked group is used; a missing or empty list throws, is caught, and
				// leaves group as it was. The owner lookup then fills applyUser.
				group = groups.get(0);
				dataOperation.findUserById(group.getUserId());
			} catch (Exception e) 
			{
				ContextHelper.showInfo("您没有选择公司");
			}			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void innitData() 
	{
		dataOperation = new HttpDataOperation(getActivity());
		dataOperation.setListener(new SimpleHttpDataOperationListener()
		{
			@Override
			public void onFindUserCallBack(FindUserRequest request,FindUserResponse response) 
			{
				if(response == null)
				{
					ContextHelper.nullResponse(SaveUserSalaryTempletActivity.this);
				}else if(!response.isSuccess())
				{
					ContextHelper.showInfo(SaveUserSalaryTempletActivity.this,response.getNote());
				}else 
				{
					// Both lookups share this callback, so the requested id tells them apart: the
					// current user's id fills user, and any other id fills applyUser.
					if (request.getUserId() == SystemSettings.newInstance().getUserId()) 
					{
						user = response.getUser();
					} else 
					{
						applyUser = response.getUser();
					}
					updateView();	
				}
			}

			@Override
			public void onSendEventMessageCallBack(SendEventMessageRequest request,SendEventMessageResponse response) 
			{
				mLog.info("SendEventMessageResponse=="+response);
				if(response == null)
				{
					ContextHelper.stopProgressDialog();
					ContextHelper.nullResponse(SaveUserSalaryTempletActivity.this);
				}else if(!response.isSuccess()){
					ContextHelper.stopProgressDialog();
					ContextHelper.showInfo(SaveUserSalaryTempletActivity.this,response.getNote());
				}else 
				{
					// Success closes the activity; both failure paths keep it open so the user can
					// retry.
					SaveUserSalaryTempletActivity.this.finish();
					ContextHelper.stopProgressDialog();
				}
			}
		});
		// The first lookup loads the current user for the real-name check and the name label.
		dataOperation.findUserById(SystemSettings.newInstance().getUserId());
	}

	private void updateView() 
	{					
		// Each field updates only once its source is loaded and non-empty, so either lookup's
		// callback can call this.
		if(group != null && !"".equals(group.getName()))
		{
			compny_name_txt.setText(group.getName());
		}
		
		if(user != null && !"".equals(user.getRealName()))
		{
			set_realnameText.setText(user.getRealName());
		}
		if(applyUser != null && !"".equals(applyUser.getHead()))
		{
			ImageLoader.getInstance().displayImage(applyUser.getHead(), apply_headImageView);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item id 1 is what onOptionsItemSelected matches; the title set here replaces the
		// resource title.
		menu.add(1, 1, 1, R.string.vote_release_vote).setTitle("申请开通").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case 1:
			try {
				// With no company picked, group is null and the NullPointerException from the
				// message text lands in the catch, which shows a notice instead of the dialog.
				checkOnsentEventMessageDialog("确定开通  " + group.getName() + " 薪金宝？");
			} catch (Exception e) {
				ContextHelper.showInfo("尚未选择公司");
			}
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	void sentEventMessage() 
	{
		// The sender is the current user and the only receiver is the group's owner.
		EventMessage message = new EventMessage();
		message.setSender(SystemSettings.newInstance().getUserId());
		message.setPreview("[申请领工资]");
			Receiver receiver = new Receiver();
			receiver.setUserId(group.getUserId());
			message.setReceiver(receiver);

		AskPaychecksGroupEvent event = new AskPaychecksGroupEvent();
		try
		{
			// The salary text is parsed here, so a bad amount stops before anything is sent or the
			// progress dialog starts.
			event.setUserSalaries(setUserSalary());
		} catch (NumberFormatException e)
		{
			mLog.error(e);
			ContextHelper.showInfo("薪水格式不正确");
			return;
		}
		event.setGroupId(group.getId());
		// The owner answers it: the card shows its buttons to the event's handlers only.
		event.addHandler(group.getUserId());
		message.setEvent(event);
		
		dataOperation.sendEventMessage(message);
		// The dialog is stopped in onSendEventMessageCallBack on every reply.
		ContextHelper.startProgressDialog(this);
		mLog.info(message);
	}
	
	private void checkOnsentEventMessageDialog(String string)
	{
		String content = ""+string;
		// Checks run in this order: empty salary first, then real name. user is loaded by
		// onFindUserCallBack for the current user, and requested again if it is still missing.
		if("".equals(mounth_salaryEditText.getText().toString()))
		{
			ContextHelper.showInfo("请输入工资");
		}else if (user == null) 
		{
			ContextHelper.nullResponse(this);
			dataOperation.findUserById(SystemSettings.newInstance().getUserId());
		}else if (user.getRealName() == null) 
		{
			ContextHelper.showInfo("此帐号尚未设置真实姓名");
		}
		else
		{
			// Confirming builds and sends the message; both buttons dismiss the dialog through the
			// stored reference.
			onCreatDailogToDownload = new AlertDialog.Builder(this)
			.setTitle("开通薪金宝")
			.setMessage(content)
			.setPositiveButton(R.string.confirm_yes_z, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					sentEventMessage();
					onCreatDailogToDownload.dismiss();			
				}
			}).setNegativeButton(R.string.confirm_no_z, new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					onCreatDailogToDownload.dismiss();
				}
			}).show();	
		}

	}
}
