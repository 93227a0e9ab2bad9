/*
 * Shows one conversation's message list, with a send button and a paged grid of function shortcuts
 * under it. start hands only originType 1 to this screen and sends every other type to
 * MessageChatActivity. onCreate reads the conversation from the intent and, for groups, asks the
 * server for function menus. Each onResume reloads the newest messages and rebuilds the function
 * grid from the local cache, then registers for live messages until onPause. Long-pressing a
 * message opens a dialog to collect it or, within a minute of receipt, to recall it through a
 * delete request followed by a recall message.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.FunctionMenuDao;
import com.gardetro.weoa.dao.MessageCollectDao;
import com.gardetro.weoa.dao.MessageRemainDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.MessageRemain;
import com.gardetro.weoa.domain.OAFunctionMenu;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.domain.event.RevocationEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteEventMessageRequest;
import com.gardetro.weoa.http.request.FindFunctionsByGroupIdRequest;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.FindFunctionsByGroupIdResponse;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ActionBarActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.ActivityGroupManage;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageDetailListAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageFunctionMenuGridAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.ViewPagerAdapter;
import com.gardetro.weoa.ui.activity.msg.listener.OnFunctionMenuClickListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnNewMessageListener;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.broadcast.NewMessageBroadcast;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.ui.view.CircleIndicator;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @deprecated 使用 {@link MessageChatActivity} 替代
 */
@Deprecated
public class MessageDetailListActivity extends ActionBarActivity {

	/**
	 * Function menu ids are compared against OAFunctionMenu ids in onFunctionClickListener, so
	 * they decide which built-in screen opens instead of an external activity.
	 */
	public static final long MENU_COLLECT_ID = 1004;
	public static final long MENU_MORE_ID = 1010;
	/**
	 * Options menu item ids, matched in onOptionsItemSelected.
	 */
	private static final int MENU_USER = 1;
	private static final int MENU_GROUP = 2;
	private ListView messageDetailListView;
	private MessageDetailListAdapter messageDetailAdapter;
	private Button sendInformationButton, addButton;
	private CircleIndicator functionCircleIndicator;
	private ViewPager functionViewPager;
	private View toolbarView;
	private View functionView;
	/**
	 * Set each time a long-press dialog opens, so onMenusItemClickListener can read back the
	 * message it was opened for.
	 */
	MenuDialogFragment menuDialogFragment =null;
	private ViewPagerAdapter functionViewPagerAdapter;
	private List<OAFunctionMenu> defaultFunctionMenus;
	private List<View> functionPageViews;
	/**
	 * originType and origin identify the conversation and are read once in initialize. Every DAO
	 * query, request and listener filter below uses them.
	 */
	private short originType;
	private long origin;

	// 显示出的最大条数
	private static int LIST_SHOW_LIMIT = 5;
	/**
	 * Minimum item count before the list stacks from the bottom. Fewer items stay at the top.
	 */
	private static int MAX_BOTTOM = 3;
	private boolean isCustomerService = false;
	private boolean isCustomerGroupService = false;
	/**
	 * Eight shortcuts per page, shown as two rows of four.
	 */
	private int FUNCTION_PAGE_MAX_COUNT = 8;

	/**
	 * 群组详细信息开始。
	 * 
	 * @param context
	 * @param originType
	 * @param origin
	 */
	public static void start(Context context, short originType, long origin) {
		// The extras are read back in initialize with getShortExtra and getLongExtra. originType
		// is a short here, so it is stored under the type getShortExtra expects.
		if(originType == 1){
			Intent intent = new Intent(context, MessageDetailListActivity.class);
			intent.putExtra("originType", originType);
			intent.putExtra("origin", origin);
			context.startActivity(intent);
		}else{
			MessageChatActivity.start(context, originType, origin);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialize must run before initToolBar, because initToolBar relies on originType, origin
		// and the views that initialize sets up.
		setContentView(R.layout.activity_message_detail_list);
		initialize();
		initToolBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// An origin of -2 gets no action buttons, which matches initToolBar hiding the toolbar for
		// the same value.
		if (origin != -2L) {
			if (originType == 1) {
				if(!isCustomerGroupService){
					menu.add(0, MENU_GROUP, 2, R.string.msg_group).setIcon(R.drawable.msg_icon_group_black)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}
			} else if (originType == 2) {
				menu.add(0, MENU_USER, 1, R.string.msg_user).setIcon(R.drawable.msg_icon_user_black)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_USER:
			PersonInformationActivity.start(getActivity(), origin, 8,
					getString(R.string.details));
			break;
		case MENU_GROUP:
			// The locally cached group is used when present. Otherwise the group is fetched, with
			// a progress dialog covering the request.
			Group group = ContactDao.findGroupById(origin);
			if (group != null) {
				ActivityGroupManage.start(getActivity(), group);
			} else {
				ContextHelper.startProgressDialog(getActivity(), R.string.msg_getting_group);
				new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
					@Override
					public void onFindGroupCallBack(FindGroupRequest request, FindGroupResponse response) {
						// The dialog is dismissed whatever the response, and a missing or failed
						// response shows an error instead of opening the group screen.
						ContextHelper.stopProgressDialog();
						if (response != null && response.isSuccess()) {
							ActivityGroupManage.start(getActivity(), response.getGroup());
						} else {
							ContextHelper.showInfo(getActivity(), R.string.msg_server_no_work);
						}
					}
				}).findGroupById(origin);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initialize() {
		// A missing extra falls back to 0 for both values, which matches neither the group branch
		// nor the user branch.
		originType = getIntent().getShortExtra("originType", (short) 0);
		origin = getIntent().getLongExtra("origin", 0L);
		// The title defaults to the generic message label. It is replaced only when a cached group
		// or user is found with a non-empty name.
		String title = getString(R.string.msg_message);
		if (originType == 1) {
			Group group = ContactDao.findGroupById(origin);
			if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
				title = group.getGroupName();
			}
			// These flags are set here and later change the send button label, the options menu,
			// the send type and whether the "more" shortcut appears.
			isCustomerGroupService = origin == 1000L;
		} else if (originType == 2) {
			User user = ContactDao.findUserById(origin);
			if (user != null && !TextUtils.isEmpty(user.getName())) {
				title = user.getName();
			}
			isCustomerService = origin == 50004L;
		}
		setActionBarTitle(title);
		setCanBackable(true);

		messageDetailListView = (ListView) findViewById(R.id.lsv_message_detail);
		messageDetailAdapter = new MessageDetailListAdapter(this);
		messageDetailListView.setOnTouchListener(onTouchListener);
		messageDetailListView.setOnScrollListener(onScrollListener);
		messageDetailListView.setOnItemClickListener(onItemClickListener);
		messageDetailListView.setOnItemLongClickListener(onItemLongClickListener);

		toolbarView = findViewById(R.id.layout_message_toolbar);
		sendInformationButton = (Button) findViewById(R.id.btn_message_send_information);
		addButton = (Button) findViewById(R.id.btn_message_add);
		sendInformationButton.setOnClickListener(onButtonClickListener);
		addButton.setOnClickListener(onButtonClickListener);

		functionView = findViewById(R.id.layout_message_function);
		functionViewPager = (ViewPager) findViewById(R.id.vp_function);
		functionCircleIndicator = (CircleIndicator) findViewById(R.id.cin_message_function);

		if (isCustomerService) {
			sendInformationButton.setText(R.string.msg_complaint);
		}
		if (isCustomerGroupService) {
			sendInformationButton.setText(R.string.msg_feedback);
		}
	}

	/** 检测服务商功能 **/
	private void initToolBar() {
		// The same -2 check as onCreateOptionsMenu, so that conversation has neither a toolbar nor
		// action buttons.
		if (origin == -2L) {
			toolbarView.setVisibility(View.GONE);
		}

		if (originType == 1) {
			// The request only runs for groups. Its callback may arrive after onResume has already
			// built the grid from cache, and it then rebuilds the grid.
			synchronousFunctionMenus();
		}

	}

	private void initFunctionMenu() {
		// The list is rebuilt from scratch on each call. The order is the collect shortcut first,
		// then cached dynamic menus, then optionally "more", so collect is always the first cell.
		defaultFunctionMenus = new ArrayList<OAFunctionMenu>();
		defaultFunctionMenus.add(new OAFunctionMenu(MENU_COLLECT_ID, getString(R.string.msg_my_collect),
				R.drawable.msg_icon_message_function_collect));
		// 获取缓存中用户自己设置的功能
		List<OAFunctionMenu> dynamicMenus = FunctionMenuDao.listFunctionMens(origin, originType);
		if (dynamicMenus != null && dynamicMenus.size() > 0) {
			defaultFunctionMenus.addAll(dynamicMenus);
		}

		if (isShowMoreMenu()) {
			defaultFunctionMenus.add(new OAFunctionMenu(MENU_MORE_ID, getString(R.string.msg_more),
					R.drawable.msg_icon_message_function_more));
		}
		functionPageViews = new ArrayList<View>();
		// Page count is size / 8 rounded up, and each page takes up to eight items starting at 8 * i. For
		// example, 10 menus give 2 pages holding items 0–7 and 8–9, and 8 menus give 1 page.
		int page = (defaultFunctionMenus.size() + FUNCTION_PAGE_MAX_COUNT - 1) / FUNCTION_PAGE_MAX_COUNT;
		for (int i = 0; i < page; i++) {
			// Each subList is a view over defaultFunctionMenus, and every page's adapter reads
			// from that same list.
			List<OAFunctionMenu> menus = defaultFunctionMenus.subList(FUNCTION_PAGE_MAX_COUNT * i,
					defaultFunctionMenus.size() - FUNCTION_PAGE_MAX_COUNT * i < FUNCTION_PAGE_MAX_COUNT 
					? defaultFunctionMenus.size() : FUNCTION_PAGE_MAX_COUNT * i + FUNCTION_PAGE_MAX_COUNT);
			GridView gridView = new GridView(this);
			MessageFunctionMenuGridAdapter adapter = new MessageFunctionMenuGridAdapter(this, gridView, menus);
			adapter.setOnFunctionClickListener(onFunctionClickListener);
			gridView.setAdapter(adapter);
			// 8 / 2 gives four columns, so a full page of eight forms two rows.
			gridView.setNumColumns(FUNCTION_PAGE_MAX_COUNT / 2);
			gridView.setBackgroundColor(0);
			gridView.setHorizontalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setSelector(new ColorDrawable(0));
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			functionPageViews.add(gridView);
		}
		functionViewPagerAdapter = new ViewPagerAdapter(functionPageViews);
		functionViewPager.setAdapter(functionViewPagerAdapter);
		functionCircleIndicator.setViewPager(functionViewPager);
		// With a single page the indicator is hidden but keeps its space (INVISIBLE, not GONE), so
		// the layout does not shift.
		functionCircleIndicator
				.setVisibility(functionViewPagerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
	}

	private boolean isShowMoreMenu() {
		if (originType == 1) {
			Group group = ContactDao.findGroupById(origin);
			// For groups, "more" appears only when the group is cached and its owner id equals the
			// current user. If the group is not cached, it is hidden.
			return group != null && group.getUserId() == SystemSettings.newInstance().getUserId();
		} else {
			return !isCustomerService;
		}
	}

	private void synchronousFunctionMenus() {
		new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
			@Override
			public void onFindFunctionsByGroupIdCallBack(FindFunctionsByGroupIdRequest request,
					FindFunctionsByGroupIdResponse response) {
				if (response != null && response.isSuccess() && response.getFunctions() != null
						&& response.getFunctions().size() > 0) {
					// The existence check runs before the save loop. Checking afterwards would
					// always find the menus that were just saved, so the grid would never be
					// rebuilt.
					boolean isExist = FunctionMenuDao.isFunctionMenusExist(origin, originType,
							response.getFunctions());
					for (OAFunctionMenu menu : response.getFunctions()) {
						FunctionMenuDao.saveFunctionMenuMap(origin, originType, menu);
					}
					// Activity中没有该menu重新加载
					if (!isExist) {
						initFunctionMenu();
					}
				}
			}
		}).findFunctionsByGroupId(origin);
	}

	/** 消息列表数据初始化 **/
	private void initListDate() {
		long countMessage = EventMessageDao.findMessageCountWithoutFunction(originType, 0, origin,
				SystemSettings.newInstance().getUserId());
		// The newest LIST_SHOW_LIMIT messages are loaded in ascending order. With 12 messages the
		// offset is 12 - 5 = 7, which loads rows 7 to 11.
		int offset = (int) (countMessage - LIST_SHOW_LIMIT);
		List<EventMessage> messageList = EventMessageDao.findAllMessageByOrigin(LIST_SHOW_LIMIT, offset, originType,
				origin, SystemSettings.newInstance().getUserId(), "asc");
		messageDetailAdapter.clear();
		messageDetailAdapter.addAll(messageList);
		// The adapter is set again on every reload, after clear and addAll have replaced its
		// contents.
		messageDetailListView.setAdapter(messageDetailAdapter);
		messageDetailListView.setStackFromBottom(messageDetailAdapter.getCount() >= MAX_BOTTOM);
	}

	private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_message_send_information:
				// The send type passed to SendEventActivity depends on isCustomerService. The same
				// button also had its label changed in initialize.
				if (isCustomerService) {
					SendEventActivity.start(MessageDetailListActivity.this, originType, origin, 
							30006);
				} else {
					SendEventActivity.start(MessageDetailListActivity.this, originType, origin, 
							30004);
				}
				break;
			case R.id.btn_message_add:
				// isShown is true only when the panel and all its ancestors are visible, so the
				// add button toggles the panel.
				if (!functionView.isShown()) {
					showMoreView();
				} else {
					hideMoreView();
				}
				break;
			default:
				break;
			}
		}
	};

	private void showMoreView() {
		// With always-scroll transcript mode, the list scrolls to its last item when its data
		// changes while the panel is open.
		messageDetailListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		functionView.setVisibility(View.VISIBLE);
	}

	private void hideMoreView() {
		functionView.setVisibility(View.GONE);
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch on the list closes the function panel. Returning false lets the list still
			// handle scrolling and clicks.
			if (functionView.isShown()) {
				hideMoreView();
			}
			return false;
		}
	};

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Older messages load only when scrolling stops with the first row visible, and only
			// when the stored count exceeds what is already loaded.
			if (view.getFirstVisiblePosition() == 0) {
				long countMessage = EventMessageDao.findMessageCountWithoutFunction(originType, 0, origin,
						SystemSettings.newInstance().getUserId());
				if (countMessage > messageDetailAdapter.getCount()) {
					int limit = (int) (countMessage - messageDetailAdapter.getCount());
					int offset = -1;
					// With 20 stored and 5 loaded, limit is 15, which is more than 5, so offset
					// becomes 20 - 5 - 5 = 10 and limit 5: rows 10 to 14 load. With 8 stored and 5
					// loaded, limit is 3 and offset stays -1.
					if (limit > LIST_SHOW_LIMIT) {
						offset = (int) (countMessage - messageDetailAdapter.getCount() - LIST_SHOW_LIMIT);
						limit = LIST_SHOW_LIMIT;
					}
					List<EventMessage> messageList = EventMessageDao.findAllMessageByOrigin(limit, offset,
							originType, origin, SystemSettings.newInstance().getUserId(), "asc");
					// Normal transcript mode stops the list from jumping to the bottom while rows
					// are prepended.
					messageDetailListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					// Inserting at index 0 from last to first keeps the ascending order.
					// setSelection(limit) then puts the previously top message back at the top of
					// the view.
					for (int i = messageList.size() - 1; i >= 0; i--) {
						EventMessage eventMessage = messageList.get(i);
						messageDetailAdapter.insert(eventMessage, 0);
					}
					messageDetailListView.setSelection(limit);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	private OnNewMessageListener onNewMessageListener = new OnNewMessageListener() {
		@Override
		public boolean onReceiverMessage(EventMessage eventMessage) {
			if (eventMessage != null) {
				// Only messages for this conversation change the list. Any other message only
				// triggers refreshActionBarTitle.
				if (eventMessage.getOriginType() == originType && eventMessage.getOrigin() == origin) {
					// 普通消息处理
					if (0L == eventMessage.getParentId()) {
						// A top-level message whose event type is 90000 reloads the whole list.
						// Any other top-level message is marked with status 0 in memory and in the
						// database, then appended.
						if (eventMessage.getEvent() != null && eventMessage.getEvent().getType() == 90000) {
							initListDate();
						} else {
							eventMessage.setStatus((short) 0);
							// The message id is a string and must parse as a long, or this call
							// throws.
							EventMessageDao.updateMessageStatus(Long.parseLong(eventMessage.getId()), 
							    (short) 0, SystemSettings.newInstance().getUserId());
							// Always-scroll is set before the add, so the list follows the new
							// message to the bottom.
							messageDetailListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							messageDetailAdapter.add(eventMessage);
						}
					} else {
						// Messages with a parent are not added as rows. The list is only redrawn.
						messageDetailAdapter.notifyDataSetChanged();
					}
				} else {
					refreshActionBarTitle();
				}
			}
			// true is returned for every message, including ones from other conversations and
			// null.
			return true;
		}
	};

	private OnFunctionMenuClickListener onFunctionClickListener = new OnFunctionMenuClickListener() {
		@Override
		public void onClick(OAFunctionMenu menu) {
		    if (MENU_COLLECT_ID == menu.getId()) {
				MessageCollectActivity.start(getActivity());
			} else if (MENU_MORE_ID == menu.getId()) {
				FunctionMenuManagerGridActivity.start(getActivity(), origin, originType);
			} else {
				// Any other shortcut launches the package and activity class stored in the menu.
				// The conversation is passed as groupId or userId, along with the menu id and the
				// origin pair, and a launch failure shows an error.
				try {
					Intent intent = new Intent();
					intent.setClassName(menu.getPackageName(), menu.getActivityName());
					if (1 == originType) {
						intent.putExtra("groupId", origin);
					} else {
						intent.putExtra("userId", origin);
					}
					intent.putExtra("Type", menu.getId().intValue());
					intent.putExtra("Origin", origin);
					intent.putExtra("OriginType", originType);
					startActivity(intent);
				} catch (Exception e) {
					ContextHelper.showInfo(getActivity(), R.string.msg_start_activity_fail);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			EventMessage eventMessage = (EventMessage) parent.getAdapter().getItem(position);
			// Only BaseMessageEvent events that report themselves commentable open the comment
			// screen. All other taps are ignored.
			if (eventMessage.getEvent() == null || !(eventMessage.getEvent() instanceof BaseMessageEvent)) {
				return;
			}
			BaseMessageEvent event = (BaseMessageEvent) eventMessage.getEvent();
			if (event.isCommentable()) {
				MessageCommentActivity.start(getActivity(), Long.parseLong(eventMessage.getId()));
			}
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				EventMessage eventMessage = (EventMessage) parent.getAdapter().getItem(position);
				if (eventMessage != null) {
					showLongClickMenus(eventMessage);
				}
				// Returning true consumes the long press, so the plain item click does not also
				// fire.
				return true;
		}
	};

	private void showLongClickMenus(EventMessage eventMessage) {

		// Collect is always offered, and recall only when isRevocationAble allows it. Item
		// positions therefore vary, and the handler matches items by text.
		ArrayList<String> menues = new ArrayList<String>();
		// 收藏
		menues.add(getString(R.string.msg_collect));
		// 撤回
		if (isRevocationAble(eventMessage)) {
			menues.add(getString(R.string.msg_revocation));
		}

		menuDialogFragment = MenuDialogFragment.build(menues);
		// The message is stored on the dialog as its mark so the item handler can recover it.
		menuDialogFragment.setMark(eventMessage);
		menuDialogFragment.setOnItemClickListener(onMenusItemClickListener);
		menuDialogFragment.show(getFragmentManager(), null);

	}

	/** 是否能够撤回：自己发送的消息，且在接收时间后一分钟内 **/
	private boolean isRevocationAble(EventMessage eventMessage) {
		if (eventMessage.getSender() == SystemSettings.newInstance().getUserId()
				&& !TextUtils.isEmpty(eventMessage.getReceiptTime())) {
			// One minute is added to the receipt time, and recall is allowed while now is strictly
			// before that. A message received at 10:00:00 can be recalled until just before
			// 10:01:00.
			Calendar calendar = DateUtil.str2Calendar(eventMessage.getReceiptTime());
			Calendar calendarNow = Calendar.getInstance();
			calendar.add(Calendar.MINUTE, 1);
			return calendarNow.before(calendar);
		} else {
			return false;
		}
	}

	private AdapterView.OnItemClickListener onMenusItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String menu = (String) parent.getAdapter().getItem(position);
			// Each label is compared with the string resource, so the collect and recall actions
			// do not depend on item position.
			EventMessage eventMessage = (EventMessage) menuDialogFragment.getMark();
			if (eventMessage != null) {
				if (getResources().getString(R.string.msg_collect).equals(menu)) {
					MessageCollectDao.collect(eventMessage.getId(), SystemSettings.newInstance().getUserId());
					ContextHelper.showInfo(MessageDetailListActivity.this, R.string.msg_already_collect);
				}

				if (getResources().getString(R.string.msg_revocation).equals(menu)) {

					revocation(eventMessage);
				}
			}

		}
	};

	private void refreshActionBarTitle() {
	}

	private void revocation(EventMessage eventMessage) {

		// One HttpDataOperation carries both steps. Its listener handles the delete callback and
		// then the send callback of the recall message that the delete triggers.
		final HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity());
		SimpleHttpDataOperationListener simpleHttpDataOperationListener = new SimpleHttpDataOperationListener() {
			@Override
			public void onDeleteEventMessageCallBack(DeleteEventMessageRequest request,
					HttpDataBaseResponse response) {
				if (response != null && response.isSuccess()) {

					// The recall message copies parent, receiver and sender from the original, and
					// its RevocationEvent names the recalled message id.
					EventMessage revocationEventMessage = new EventMessage();
					revocationEventMessage.setParentId(eventMessage.getParentId());
					revocationEventMessage.setReceiver(eventMessage.getReceiver());
					revocationEventMessage.setSender(eventMessage.getSender());
					RevocationEvent revocationEvent = new RevocationEvent();
					revocationEvent.setMessageId(eventMessage.getId());
					revocationEventMessage.setEvent(revocationEvent);
					httpDataOperation.sendEventMessage(revocationEventMessage);

				} else {
					// The progress dialog started below is closed here when the delete fails, or
					// in the send callback otherwise.
					ContextHelper.stopProgressDialog();
					ContextHelper.showInfo(getActivity(), "撤回失败");
				}
			}

			@Override
			public void onSendEventMessageCallBack(SendEventMessageRequest request,
					SendEventMessageResponse response) {
				ContextHelper.stopProgressDialog();
				if (response != null && response.isSuccess()) {
					// After the recall is sent, the local copy is deleted. The conversation's
					// latest remaining message is recorded in MessageRemain, and the list is
					// reloaded.
					EventMessageDao.deleteMessage2(eventMessage.getId());
					EventMessage curEventMessage = EventMessageDao.findLastMessage(eventMessage.getOrigin(),
							eventMessage.getOriginType(), SystemSettings.newInstance().getUserId());
					if (curEventMessage != null) {
						MessageRemain messageRemain = new MessageRemain();
						messageRemain.setOrigin(curEventMessage.getOrigin());
						messageRemain.setOriginType(curEventMessage.getOriginType());
						messageRemain.setOwner(SystemSettings.newInstance().getUserId());
						MessageRemainDao.save(messageRemain);
					}

					initListDate();
					ContextHelper.showInfo(getActivity(), "消息已撤回");
				} else {
					// If sending the recall fails, the local message is kept, even though the
					// server delete already succeeded.
					ContextHelper.showInfo(getActivity(), "撤回失败");
				}
			}
		};
		httpDataOperation.setListener(simpleHttpDataOperationListener);

		httpDataOperation.deleteEventMessage(eventMessage.getId());
		ContextHelper.startProgressDialog(getActivity(), "消息撤回中");
	}

	@Override
	protected void onPause() {
		// This removal pairs with the registration in onResume, so live messages only reach the
		// screen while it is in the foreground.
		NewMessageBroadcast.removeNewMessageListener(onNewMessageListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The list and grid are rebuilt on every resume, picking up changes made on screens opened
		// from here, such as the function manager or the send screen.
		initListDate();
		initFunctionMenu();
		NewMessageBroadcast.addNewMessageListener(10, onNewMessageListener);
		refreshActionBarTitle();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// When the function panel is showing, the first back press only closes it. The next one
		// leaves the screen.
		boolean isHasShown = false;
		if (functionView.isShown()) {
			hideMoreView();
			isHasShown = true;
		}
		if (!isHasShown) {
			super.onBackPressed();
		}
	}
}
