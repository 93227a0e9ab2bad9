/*
 * Lists the type-1 groups the current user belongs to and lets the user open, join, create or
 * leave them. Each resume first fills the shared groups list from the locally owned groups and
 * then asks the server for the user's groups. A successful non-empty answer replaces the list,
 * re-saves the groups and rebuilds the owned-group records. The answer also decides whether the
 * list, the all-groups row or the empty view is visible. Leaving a group goes from a long press
 * through two dialogs to an HTTP delete, after which local records are removed and a quit message
 * is sent to the group. The deleteGroup field carries the chosen group across these steps.
 */
package com.gardetro.weoa.ui.activity;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.MessageRemainDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteUserFromGroupRequest;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.FindGroupsByUserIdResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.ActivityCreateOrganization;
import com.gardetro.weoa.ui.activity.group.ActivitySearch;
import com.gardetro.weoa.ui.activity.group.GroupActivity;
import com.gardetro.weoa.ui.activity.group.GroupListAdapter;
import com.gardetro.weoa.ui.activity.group.comparator.GroupComparator;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrganizationFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener
{
	private ListView groupLv;
	private GroupListAdapter adapter;
	private HttpDataOperation operation;
	private RelativeLayout btnAllGroups;
	private View emptyView;
	/**
	 * Holds the group that was last long-pressed. The dialogs, the delete callback and
	 * sendQuitMessage all read it later, so it must be set before showOnLongClickDialog runs.
	 */
	private Group deleteGroup;
	/**
	 * The same list object is handed to the adapter and refilled in place by initLocalData and the
	 * server callback, so list positions match the adapter's rows.
	 */
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * Handles the join and create buttons, which onViewCreated wires from the empty-state layout.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_join_groups:
					ActivitySearch.start(getActivity());
					break;
				case R.id.btn_create_groups:
					ActivityCreateOrganization.start(getActivity());
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_organization, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		groupLv = (ListView) view.findViewById(R.id.groups_lv);
		adapter = new GroupListAdapter(getActivity(), groups, false);
		groupLv.setAdapter(adapter);
		groupLv.setOnItemClickListener(this);
		groupLv.setOnItemLongClickListener(this);

		// The all-groups row uses the fragment's own onClick, which opens GroupActivity. It is
		// looked up again below as btnAllGroups so its visibility can be toggled.
		view.findViewById(R.id.groups_layout).setOnClickListener(this);

		ImageView groupHeadIv = (ImageView) view.findViewById(R.id.group_head_iv);
		// The URI passed is null, so the header shows whatever the round-corner options built with
		// icon_group_list supply.
		ImageLoader.getInstance().displayImage(null, groupHeadIv, ImageLoaderUtil.getRoundCornerOptions(true, 100, R.drawable.icon_group_list));
		btnAllGroups = (RelativeLayout) view.findViewById(R.id.groups_layout);
		emptyView = view.findViewById(R.id.layout_groups_list_empty);

		Button joinGroup = (Button) view.findViewById(R.id.btn_join_groups);
		joinGroup.setOnClickListener(onClickListener);
		Button createGroup = (Button) view.findViewById(R.id.btn_create_groups);
		createGroup.setOnClickListener(onClickListener);
	}

	/**
	 * 发送退出群的消息
	 */
	private void sendQuitMessage(){
		// Posts a skip event to the group in deleteGroup, with the user's in-group name followed
		// by a fixed suffix as content and preview. It is called only after the server has
		// confirmed the removal. A null or failed response is only reported to the user.
		EventMessage eventMessage = new EventMessage();
		eventMessage.setSender(SystemSettings.newInstance().getUserId());
		Receiver receiver = new Receiver();
		receiver.setGroupId(deleteGroup.getId());
		eventMessage.setReceiver(receiver);
		SkipEvent event = new SkipEvent();
		event.setContent(ContactDao.findUserById(SystemSettings.newInstance().getUserId()).getNameInGroup()+"退出群组");
		eventMessage.setEvent(event);
		eventMessage.setPreview(event.getContent());
		HttpDataOperation operation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
			@Override
			public void onSendEventMessageCallBack(
					SendEventMessageRequest request,
					SendEventMessageResponse response) {
				super.onSendEventMessageCallBack(request, response);
				if(null == response) {
					ContextHelper.nullResponse(getActivity());
				} else {
					if(!response.isSuccess()) {
						ContextHelper.showInfo(response.getNote());
					}
				}
			}
		});
		operation.sendEventMessage(eventMessage);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Local data is shown at once, before the server request, so the list is not blank while
		// waiting.
		initLocalData();
		HttpDataOperation operation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener(){

			@Override
			public void onFindUserGroupCallBack(FindGroupsByUserIdRequest request, FindGroupsByUserIdResponse response) {
				super.onFindUserGroupCallBack(request, response);
				// A null response and a failed response are only reported; the list and views keep
				// what initLocalData drew.
				if (response == null)
				{
					ContextHelper.nullResponse(getActivity());
				}
				else
				{
					if (!response.isSuccess())
					{
						ContextHelper.showInfo(response.getNote());
					}
					else
					{
						List<Group> tempGroups = response.getUserGroups();
						if (tempGroups != null && tempGroups.size() > 0)
						{
							// The list is replaced only when the server returns at least one
							// group. Every returned group is saved, but only type-1 groups are
							// kept. All owned-group records are deleted before the kept groups are
							// saved as owned, so groups the user has left do not remain. For
							// example, 3 returned groups of which 2 have type 1 give 2 rows and 2
							// owned records.
							groups.clear();
							for (Group group : tempGroups)
							{
								ContactDao.saveGroup(group);
								if (group != null && group.getType() == 1)
								{
									groups.add(group);
								}
							}
							Collections.sort(groups, new GroupComparator());
							adapter.notifyDataChanged(groups);

							ContactDao.deleteAllOwnedGroup(SystemSettings.newInstance().getUserId());
							if (groups != null && groups.size() > 0)
							{

								for (Group group : groups)
								{
									ContactDao.saveOwnedGroup(SystemSettings
											.newInstance().getUserId(), group.getId());
								}

								ContactDao.saveGroups(groups);

							}
						}

						// A null or empty server list leaves the locally drawn rows in the adapter
						// and swaps the list for the empty view; a later list swaps them back.
						boolean empty = tempGroups == null || tempGroups.size() == 0;
						// If the server returns groups but none has type 1, the list is hidden,
						// the empty view is shown and the all-groups row stays visible.
						groupLv.setVisibility(empty || groups.isEmpty() ? View.GONE : View.VISIBLE);
						btnAllGroups.setVisibility(empty ? View.GONE : View.VISIBLE);
						emptyView.setVisibility(empty || groups.isEmpty() ? View.VISIBLE : View.GONE);

					}
				}
			}
		});
		operation.findGroupsByUserId(SystemSettings.newInstance().getUserId());
	}

	/**
	 * Clears and refills the list from the locally owned groups, keeping type 1 only, sorted with
	 * GroupComparator. The adapter is notified even when the list is empty, so stale rows
	 * disappear.
	 */
	private void initLocalData()
	{
		groups.clear();
		List<Group> tempGroups = ContactDao.findOwnedGroup(SystemSettings.newInstance().getUserId());
		if (tempGroups != null && tempGroups.size() > 0)
		{
			for (Group g : tempGroups)
			{
				if (g.getType() == 1)
				{
					groups.add(g);
				}
			}
		}
		Collections.sort(groups, new GroupComparator());
		adapter.notifyDataChanged(groups);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes groups directly, which relies on the adapter showing the same list
		// in the same order.
		if (parent.getId() == R.id.groups_lv)
		{
			Group group = groups.get(position);
			if (group.getType() == 1)
			{
				MessageChatActivity.start(getActivity(), (short) 1, group.getId());
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The pressed group is stored before the dialog is shown, because the dialog and the later
		// callbacks read deleteGroup rather than taking a parameter.
		deleteGroup = groups.get(position);
		showOnLongClickDialog();
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_sub_group, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		ActivitySearch.start(getActivity());
		return super.onOptionsItemSelected(item);
	}

	/**
	 * First step of leaving a group: a dialog titled with the group name with one exit choice,
	 * which dismisses itself before showing the confirmation.
	 */
	private void showOnLongClickDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final AlertDialog dialog = builder.create();
		View dialogView = View.inflate(getActivity(), R.layout.dialog_one_choice, null);
		TextView name = (TextView) dialogView.findViewById(R.id.dialog_title_tv);
		TextView remove = (TextView) dialogView.findViewById(R.id.first_choice);
		name.setText(deleteGroup.getGroupName());
		remove.setText(R.string.exit);
		remove.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				showEnsureDialog();
			}
		});
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Confirming shows a progress dialog and asks the server to remove the user from deleteGroup.
	 * The callback stops the dialog in every case. Only on success are the owned record, the
	 * type-1 message summary and all type-1 messages for the group removed, the row dropped and
	 * the quit message sent.
	 */
	private void showEnsureDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("是否确认退出");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				ContextHelper.startProgressDialog(getActivity());

				HttpDataOperation operation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener()
				{
					@Override
					public void onDeleteUserFromGroupCallBack(DeleteUserFromGroupRequest request, HttpDataBaseResponse response)
					{
						super.onDeleteUserFromGroupCallBack(request, response);
						ContextHelper.stopProgressDialog();
						if (response == null)
						{
							ContextHelper.nullResponse(getActivity());
						}
						else {
							if (!response.isSuccess())
							{
								ContextHelper.showInfo(response.getNote());
							}
							else
							{
								ContextHelper.showInfo("退出成功");
								ContactDao.deleteOwnedGroup(SystemSettings.newInstance().getUserId(), deleteGroup.getId());
								MessageRemainDao.delete(deleteGroup.getId(), (short) 1, SystemSettings.newInstance().getUserId());
								EventMessageDao.deleteAllMessage((short) 1, deleteGroup.getId(), SystemSettings.newInstance().getUserId());
								groups.remove(deleteGroup);
								adapter.notifyDataChanged(groups);
								sendQuitMessage();	//发送退出消息
							}
						}
					}
				});
				operation.deleteUserFromGroup(deleteGroup.getId(), SystemSettings.newInstance().getUserId());
			}
		});
		// Cancel does nothing beyond the dialog closing.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Only the all-groups row is wired to this handler, so any click here opens GroupActivity.
	 */
	@Override
	public void onClick(View v)
	{
		GroupActivity.start(getActivity());
	}
}
