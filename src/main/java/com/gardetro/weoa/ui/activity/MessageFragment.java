/*
 * Shows the current user's conversation summaries (MessageRemain rows) in a list and keeps that
 * list in step with stored data and incoming messages. The list is built once from
 * MessageRemainDao when the view is created, merged again on every resume, and patched by a
 * new-message listener registered in onStart and removed in onDestroy. Tapping a row clears its
 * unread messages and opens MessageChatActivity; a long press opens a one-item menu whose delete
 * entry removes the summary. The options menu opens a contact picker, and its result either opens
 * a chat directly or first creates a temporary group over HTTP.
 */
package com.gardetro.weoa.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.MessageRemainDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.MessageRemain;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.TextEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.CreateTemporaryGroupRequest;
import com.gardetro.weoa.http.response.CreateTemporayGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageRemainListAdapter;
import com.gardetro.weoa.ui.activity.msg.listener.OnNewMessageListener;
import com.gardetro.weoa.ui.broadcast.NewMessageBroadcast;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment2;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MessageFragment extends Fragment {

	private ListView messageListView;
	private MessageRemainListAdapter messageListAdapter;
	private NotificationManager notificationManager;
	private MenuDialogFragment2 messageMenuDialog;
	/**
	 * Request code for the contact picker; onActivityResult handles a result only when this code
	 * comes back.
	 */
	private static final int REQUEST_RECEIVER = 1;

	private OnNewMessageListener onNewMessageListener = new OnNewMessageListener() {
		@Override
		public boolean onReceiverMessage(EventMessage eventMessage) {
			// Only messages with parent id 0 change the list; every other message is ignored here,
			// and the listener still returns true.
			if (0 == eventMessage.getParentId()) { // 只刷新新消息列表时用
													// eventMessage.getParentId()==0
				if (null != messageListAdapter
						&& messageListAdapter.isContain(
								eventMessage.getOriginType(),
								eventMessage.getOrigin())) {
					// A row for this origin type and origin is already shown, so redrawing is
					// enough to pick up the changed summary.
					messageListAdapter.notifyDataSetChanged();
				} else {
					// No row exists yet, so the stored summary is looked up by origin, type and
					// user, and it is placed at the top only if one is found.
					MessageRemain messageRemain = MessageRemainDao.find(
							eventMessage.getOrigin(),
							eventMessage.getOriginType(),
							SystemSettings.newInstance().getUserId());
					if (null != messageRemain) {
						messageListAdapter.insert(messageRemain, 0);
					}
				}

				// The badge lives in MainActivity, so it is refreshed only when this fragment is
				// hosted there.
				if (getActivity() instanceof MainActivity) {
					MainActivity activity = (MainActivity) getActivity();
					activity.refreshMessageBadge();
				}
			}
			return true;
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MessageRemain remain = (MessageRemain) messageListAdapter.getItem(position);

			// Unread messages for the conversation are cleared before the chat opens; the 0 is
			// passed exactly as in deleteMessageRemain.
			EventMessageDao.cleanUnReadMessage(remain.getOriginType(),
					remain.getOrigin(), 0, SystemSettings.newInstance()
							.getUserId());

			MessageChatActivity.start(getActivity(),
					remain.getOriginType(),
					remain.getOrigin());

			// The notification manager is fetched on the first tap and kept; every tap then
			// cancels all of this app's notifications, not just the ones for this conversation.
			if (notificationManager == null) {
				notificationManager = (NotificationManager) getActivity()
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			notificationManager.cancelAll();
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			MessageRemain remain = (MessageRemain) messageListAdapter
					.getItem(position);
			if (remain != null) {
				showMenu(remain);
			}
			return true;
		}
	};

	private AdapterView.OnItemClickListener onMenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped entry is matched by its text against the msg_delete string, and the row
			// comes from the mark that showMenu stored on the dialog.
			String name = parent.getAdapter().getItem(position).toString();

			MessageRemain remain = (MessageRemain) messageMenuDialog.getMark();
			if (getString(R.string.msg_delete).equals(name)) {
				if (remain != null) {
					deleteMessageRemain(remain);
				}
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		View fragmentView = inflater.inflate(R.layout.fragment_message,
				container, false);
		messageListView = (ListView) fragmentView.findViewById(R.id.lsv_message);
		messageListView.setOnItemClickListener(onItemClickListener);
		messageListView.setOnItemLongClickListener(onItemLongClickListener);

		// The welcome message is written only while the settings flag is unset; setting the flag
		// afterwards keeps later views from writing it again. It is saved before
		// initEventMessageData reads the summaries.
		if(!SystemSettings.newInstance().isCreatedWelcomeMessage()){
			createWelcomeMessage();
			SystemSettings.newInstance().setIsCreateWelComeMessage(true);
		}
		initEventMessageData();
		return fragmentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_message, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(getActivity(),
				ActivityContacts.class);
		// Any options item opens the contact picker in select mode 44; the picker's answer comes
		// back through onActivityResult with REQUEST_RECEIVER.
		intent.putExtra("selectMode", 44);
		startActivityForResult(intent, REQUEST_RECEIVER);
		return super.onOptionsItemSelected(item);
	}

	private void showMenu(MessageRemain remain) {
		List<String> groupMenu = new ArrayList<>();
		groupMenu.add(getString(R.string.msg_delete));
		// A new dialog is built on every long press, and the row is stored as its mark so
		// onMenuItemClickListener can get it back.
		messageMenuDialog = MenuDialogFragment2.build(groupMenu);
		messageMenuDialog.setOnItemClickListener(onMenuItemClickListener);
		messageMenuDialog.setMark(remain);
		messageMenuDialog.show(getFragmentManager(), "");
	}

	@Override
	public void onStart() {
		// The listener is registered with the value 100 when the fragment starts and is only
		// removed when it is destroyed.
		NewMessageBroadcast.addNewMessageListener(
				100,
				onNewMessageListener);
		super.onStart();
	}

	@Override
	public void onDestroy() {
		NewMessageBroadcast.removeNewMessageListener(onNewMessageListener);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// refreshRemain runs before super.onResume so that rows saved while the fragment was
		// hidden show up as soon as it resumes.
		refreshRemain();
		super.onResume();
	}

	private void initEventMessageData() {
		List<MessageRemain> remains = MessageRemainDao.list(SystemSettings
				.newInstance().getUserId());
		// A null result from the DAO is replaced with an empty list, so the adapter is always
		// built with a list.
		if (null == remains) {
			remains = new ArrayList<MessageRemain>();
		}

		messageListAdapter = new MessageRemainListAdapter(getActivity(),
				messageListView, remains);
		messageListView.setAdapter(messageListAdapter);
	}

	/**
	 * This merges stored summaries into the adapter without rebuilding it. Rows are added only
	 * when the stored count differs from the shown count, and rows that are no longer stored are
	 * not removed. Each missing origin is inserted at index 0, so if A and then B are missing, B
	 * ends up above A. For example, with 3 rows shown and 4 stored, the one new summary goes to
	 * the top. A null or empty stored list skips the redraw.
	 */
	private void refreshRemain() {
		if (messageListAdapter != null) {
			List<MessageRemain> remains = MessageRemainDao.list(SystemSettings
					.newInstance().getUserId());
			if (null != remains && remains.size() != 0) {
				if (remains.size() != messageListAdapter.getCount()) {
					for (MessageRemain mr : remains) {
						if (!messageListAdapter.isContain(mr.getOriginType(),
								mr.getOrigin())) {
							messageListAdapter.insert(mr,0);
						}
					}
				}

				messageListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 创建欢迎消息
	 */
	private void createWelcomeMessage(){
		// Builds a local text message from the fixed sender id 50004 to the current user. The id
		// is a random long rendered as a string, and the text is the msg_welcome_content string
		// formatted with the help address, which is also used as the preview.
		EventMessage eventMessage = new EventMessage();
		eventMessage.setSender(50004L);
		Receiver receiver = new Receiver();
		receiver.setUserId(SystemSettings.newInstance().getUserId());
		eventMessage.setReceiver(receiver);
		eventMessage.setId(String.valueOf(new Random().nextLong()));
		eventMessage.setReceiptTime(DateUtil.getCurDateStr());
		eventMessage.setStatus((short) 1);

		TextEvent event = new TextEvent();
		event.setText(String.format(getActivity().getString(R.string.msg_welcome_content),"weoa.example/install/app/help/index.html"));
		eventMessage.setEvent(event);
		eventMessage.setPreview(event.getText());
		eventMessage.setReceiptTime(DateUtil.getCurDateStr());
		eventMessage.setStatus((short) 1);
		EventMessageDao.saveMessage(eventMessage,
				SystemSettings.newInstance().getUserId());
	}

	/**
	 * The stored summary is deleted and unread messages are cleared first, then the badge is
	 * refreshed, and only then is the row taken out of the adapter.
	 */
	private void deleteMessageRemain(MessageRemain remain) {
		MessageRemainDao.delete(remain.getOrigin(), remain.getOriginType(),
				SystemSettings.newInstance().getUserId());
		EventMessageDao.cleanUnReadMessage(remain.getOriginType(),
				remain.getOrigin(), 0, SystemSettings.newInstance()
						.getUserId());

		if (getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
			activity.refreshMessageBadge();
		}
		messageListAdapter.remove(remain);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored entirely, including the call to super.
		if (null == data) {
			return;
		}

		if (requestCode == REQUEST_RECEIVER) {
			// Result code 2 carries users and result code 1 carries groups. A single user opens a
			// chat of type 2 keyed by the user id. Two or more users are sent to the server as a
			// temporary group.
			if (resultCode == 2) {
				List<User> users = (List<User>) data
						.getSerializableExtra("users");
				if (null != users && users.size() > 0) {
					if (users.size() == 1) {
						MessageChatActivity.start(getActivity(), (short) 2, users.get(0).getId());
					} else {
						List<Long> userIds = new ArrayList<Long>();
						for (User user : users) {
							userIds.add(user.getId());
						}

						ContextHelper.startProgressDialog(getActivity());
						HttpDataOperation operation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {

							@Override
							public void onCreateTemporaryGroupCallback(
									CreateTemporaryGroupRequest request,
									CreateTemporayGroupResponse response) {
								// The progress dialog is stopped whatever the response is. The
								// chat of type 1 opens only when the response is non-null,
								// successful and has a group, and that group is saved locally
								// first.
								ContextHelper.stopProgressDialog();
								if (null != response) {
									if (response.isSuccess()) {
										Group group = response.getGroup();
										if (null != group) {

											ContactDao.saveGroup(group);
											MessageChatActivity.start(getActivity(), (short) 1, group.getId());

										}
									}
								}

							}

						});
						operation.createTemporaryGroup(SystemSettings
								.newInstance().getUserId(), userIds);
					}
				}
			} else if (resultCode == 1) {
				// Only the first selected group is opened, even when several are returned.
				List<Group> groups = (List<Group>) data
						.getSerializableExtra("groups");
				if (null != groups && groups.size() > 0) {
					MessageChatActivity.start(getActivity(), (short) 1, groups.get(0).getId());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
