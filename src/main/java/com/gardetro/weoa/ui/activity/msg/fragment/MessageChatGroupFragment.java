/*
 * Shows one conversation's message list and a paged grid of function shortcuts beneath it.
 * onCreateView reads origin from the arguments, binds the views, sets the title, loads the newest
 * messages from the local DAO into mAdapter and starts an asynchronous server sync of function
 * menus. onResume rebuilds the shortcut pages from the stored menus each time. Older messages are
 * prepended when the list is scrolled to its top. New ones are appended from the broadcast
 * listener and from the results of activities started with request code 10. A long press offers
 * collect or revoke; revoke deletes the message on the server, sends a revocation event, then
 * reloads the list.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.domain.event.RevocationEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteEventMessageRequest;
import com.gardetro.weoa.http.request.FindFunctionsByGroupIdRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.FindFunctionsByGroupIdResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.ActivityGroupManage;
import com.gardetro.weoa.ui.activity.msg.FunctionMenuManagerGridActivity;
import com.gardetro.weoa.ui.activity.msg.MessageCollectActivity;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageFunctionMenuGridAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageGroupListAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.ViewPagerAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.group.IMessageGroupViewHolder;
import com.gardetro.weoa.ui.activity.msg.listener.OnFunctionMenuClickListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnNewMessageListener;
import com.gardetro.weoa.ui.broadcast.NewMessageBroadcast;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.ui.listener.Backable;
import com.gardetro.weoa.ui.view.CircleIndicator;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.DensityUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements Backable so that the hosting activity can let onBackPressed close the function panel
 * before leaving.
 */
public class MessageChatGroupFragment extends Fragment implements Backable {
    /**
     * Ids of the two fixed shortcut entries. onFunctionClickListener checks these before treating
     * a menu as an external activity, so a dynamic menu with the same id would open these screens
     * instead.
     */
    public final static long MENU_COLLECT_ID = 1004;
    public final static long MENU_MORE_ID = 1010;
    /**
     * Page size for the first load in initChatListView and for each batch loaded at the top of the
     * list.
     */
    private static int LIST_SHOW_LIMIT = 10;
    /**
     * Conversation id taken from the arguments in onCreateView. The value 1000 switches off the
     * group action item and marks isCustomerGroupService.
     */
    private long origin;
    private short originType = 1;

    private ListView messageDetailListView;
    private MessageGroupListAdapter mAdapter;

    private View toolbarView;
    private Button sendInformationButton;
    private Button addButton;

    private View functionView;
    private ViewPager functionViewPager;
    private ViewPagerAdapter functionViewPagerAdapter;
    private CircleIndicator functionCircleIndicator;
    private List<View> functionPageViews;
    /**
     * Saved in onPause and restored in onResume, because initToolbar builds a new pager adapter on
     * every resume, which would otherwise reset the pager to its first page.
     */
    private int currentFunctionPage;
    private List<OAFunctionMenu> defaultFunctionMenus;
    /**
     * Kept as a field because onMenusItemClickListener reads the long-pressed message back from
     * this dialog's mark.
     */
    MenuDialogFragment menuDialogFragment = null;

    private boolean isCustomerGroupService = false;
    /**
     * Menus per page. Half of it is used as the column count, so 8 gives 4 columns and up to 2
     * rows per page.
     */
    private int FUNCTION_PAGE_MAX_COUNT = 8;

    public static MessageChatGroupFragment newInstance(long origin, short originType) {
        MessageChatGroupFragment messageChatDetailFragment = new MessageChatGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("Origin", origin);
        bundle.putShort("OriginType", originType);
        messageChatDetailFragment.setArguments(bundle);
        return messageChatDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_message_group, container, false);
        // Must be read before initialize, which derives isCustomerGroupService from origin. Every
        // later DAO query also depends on it.
        origin = getArguments().getLong("Origin");
        initialize(view);
        initActionBar();
        initChatListView();
        // Returns before the server answers. Its callback may call initToolbar again later to
        // rebuild the pages.
        synchronousFunctionMenus();
        return view;
    }

    @Override
    public void onStart() {
        // The listener is registered under key 11 and removed again in onDestroy.
        NewMessageBroadcast.addNewMessageListener(11, onNewMessageListener);
        super.onStart();
    }

    @Override
    public void onPause() {
        if (functionViewPager != null) {
            currentFunctionPage = functionViewPager.getCurrentItem();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebuilding here, rather than once at creation, means menus changed in
        // FunctionMenuManagerGridActivity appear when the user returns.
        initToolbar();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (functionViewPager != null) {
            functionViewPager.setCurrentItem(currentFunctionPage);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        NewMessageBroadcast.removeNewMessageListener(onNewMessageListener);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The group action item is added only for conversations other than origin 1000.
        if (origin != 1000) {
            menu.add(0, 0, 0, R.string.msg_group).setIcon(R.drawable.msg_icon_group_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens group management, since only one item is added. Nothing happens
        // if the group is not in the local contacts.
        Group group = ContactDao.findGroupById(origin);
        if (group != null) {
            ActivityGroupManage.start(getActivity(), group);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is shared by SendEventActivity and by external function activities. Both
        // report the new message through the "MessageId" extra.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            long messageId = data.getLongExtra("MessageId", 0);
            EventMessage newMessage = EventMessageDao.findMessageById(messageId, SystemSettings.newInstance().getUserId());
            // A message is appended only when it exists locally and belongs to this conversation.
            // An id missing from the extra defaults to 0.
            if (newMessage != null && newMessage.getOrigin() == origin && newMessage.getOriginType() == originType) {
                addNewMessage(newMessage);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initToolbar() {
        // Starts from a new list each time so that entries are never duplicated. The order is
        // collect first, then the stored dynamic menus, then "more" last.
        defaultFunctionMenus = new ArrayList<>();
        defaultFunctionMenus.add(new OAFunctionMenu(MENU_COLLECT_ID, getString(R.string.msg_my_collect), R.drawable.msg_icon_message_function_collect));

        List<OAFunctionMenu> dynamicMenus = FunctionMenuDao.listFunctionMens(origin, originType);
        if (dynamicMenus != null && dynamicMenus.size() > 0) {
            defaultFunctionMenus.addAll(dynamicMenus);
        }

        if (isShowMoreMenu()) {
            defaultFunctionMenus.add(new OAFunctionMenu(MENU_MORE_ID, getString(R.string.msg_more), R.drawable.msg_icon_message_function_more));
        }

        // one grid page per FUNCTION_PAGE_MAX_COUNT menus
        functionPageViews = new ArrayList<>();
        // Worked example: 8 menus give 7/8+1 = 1 page, and 9 menus give 8/8+1 = 2 pages, sliced as
        // [0,8) and [8,9). The list always holds the collect entry, so there is at least one page.
        int count = ((defaultFunctionMenus.size() - 1) / FUNCTION_PAGE_MAX_COUNT) + 1;
        for (int i = 0; i < count; i++) {
            int start = FUNCTION_PAGE_MAX_COUNT * i;
            // If fewer than a full page remains, the slice ends at the list size; otherwise it
            // ends at the next multiple. For 9 menus, page 0 has 9 - 0 = 9, which is not below 8,
            // so end is 8, and page 1 has 9 - 8 = 1 < 8, so end is 9. For exactly 16 menus, page 1
            // has 16 - 8 = 8, so end is 16.
            int end = defaultFunctionMenus.size() - FUNCTION_PAGE_MAX_COUNT * i < FUNCTION_PAGE_MAX_COUNT ? defaultFunctionMenus.size() : FUNCTION_PAGE_MAX_COUNT * i + FUNCTION_PAGE_MAX_COUNT;
            // subList is a view backed by defaultFunctionMenus. This stays consistent because
            // later rebuilds assign a new list instead of changing this one.
            List<OAFunctionMenu> subItems = defaultFunctionMenus.subList(start, end);
            GridView view = new GridView(getActivity());
            MessageFunctionMenuGridAdapter adapter = new MessageFunctionMenuGridAdapter(getActivity(), view, subItems);
            adapter.setOnFunctionClickListener(onFunctionClickListener);
            view.setAdapter(adapter);
            view.setNumColumns(FUNCTION_PAGE_MAX_COUNT / 2);
            view.setBackgroundColor(0);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(DensityUtil.dip2px(getActivity(), 10));
            // A stretch mode of 2 is GridView.STRETCH_COLUMN_WIDTH, so the columns share the page
            // width equally.
            view.setStretchMode(2);
            view.setCacheColorHint(0);
            view.setSelector(new ColorDrawable(0));
            view.setPadding(DensityUtil.dip2px(getActivity(), 15), DensityUtil.dip2px(getActivity(), 15), DensityUtil.dip2px(getActivity(), 15), 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
            functionPageViews.add(view);
        }

        functionViewPagerAdapter = new ViewPagerAdapter(functionPageViews);
        functionViewPager.setAdapter(functionViewPagerAdapter);
        functionCircleIndicator.setViewPager(functionViewPager);
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // when a second page appears.
        functionCircleIndicator.setVisibility(functionViewPagerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void initActionBar() {
        // The title is set only when the group is found locally. Back navigation is enabled in
        // every case.
        if (getArguments() != null) {
            Group group = ContactDao.findGroupById(origin);
            if (group != null) {
                ((ToolbarActivity) getActivity()).setActionBarTitle(group.getName());
            }
        }
        ((ToolbarActivity) getActivity()).setCanBackable(true);
    }

    private void initialize(View view) {
        messageDetailListView = (ListView) view.findViewById(R.id.lsv_message_detail);
        // The touch listener closes an open function panel before the list reacts to the touch.
        messageDetailListView.setOnTouchListener(onTouchListener);
        messageDetailListView.setOnScrollListener(onScrollListener);
        messageDetailListView.setOnItemClickListener(onItemClickListener);
        messageDetailListView.setOnItemLongClickListener(onItemLongClickListener);

        toolbarView = view.findViewById(R.id.layout_message_toolbar);
        sendInformationButton = (Button) view.findViewById(R.id.btn_message_send_information);
        addButton = (Button) view.findViewById(R.id.btn_message_add);

        sendInformationButton.setOnClickListener(onButtonClickListener);
        addButton.setOnClickListener(onButtonClickListener);

        functionView = view.findViewById(R.id.layout_message_function);
        functionViewPager = (ViewPager) view.findViewById(R.id.vp_function);
        functionCircleIndicator = (CircleIndicator) view.findViewById(R.id.cin_message_function);

        // isShowMoreMenu reads this flag to hide the "more" entry for the customer service
        // conversation.
        isCustomerGroupService = origin == 1000;
    }

    private void initChatListView() {
        // Loads the last LIST_SHOW_LIMIT messages in ascending order. With 25 stored messages the
        // offset is 15, so rows 15 to 24 are shown. With 4 stored messages the offset is -6, which
        // is passed on as it stands.
        long count = EventMessageDao.findMessageCountWithoutFunction((short) 1, 0, origin, SystemSettings.newInstance().getUserId());
        int offset = (int) (count - LIST_SHOW_LIMIT);
        List<EventMessage> eventMessages = EventMessageDao.findAllMessageByOrigin(LIST_SHOW_LIMIT, offset, (short) 1, origin, SystemSettings.newInstance().getUserId(), "asc");
        mAdapter = new MessageGroupListAdapter(messageDetailListView, getActivity(), eventMessages);
        messageDetailListView.setAdapter(mAdapter);
        // Selecting the last row scrolls to the newest message. This method is also called to
        // reload everything after a revocation or a type 90000 event, replacing the adapter.
        messageDetailListView.setSelection(mAdapter.getCount() - 1);
    }

    private void synchronousFunctionMenus() {
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindFunctionsByGroupIdCallBack(FindFunctionsByGroupIdRequest request, FindFunctionsByGroupIdResponse response) {
                // Menus are saved only from a successful, non-empty response.
                if (response != null && response.isSuccess() && response.getFunctions() != null && response.getFunctions().size() > 0) {
                    // The check runs before saving, so it reflects what was stored before this
                    // response. The pages are rebuilt only when the server sent menus not already
                    // stored.
                    boolean isExist = FunctionMenuDao.isFunctionMenusExist(origin, originType, response.getFunctions());
                    for (OAFunctionMenu menu : response.getFunctions()) {
                        FunctionMenuDao.saveFunctionMenuMap(origin, originType, menu);
                    }
                    if (!isExist) {
                        initToolbar();
                    }
                }
            }
        }).findFunctionsByGroupId(origin);
    }

    private boolean isShowMoreMenu() {
        // In a group, "more" is shown only to the user whose id equals the group's userId.
        // Otherwise it is shown unless this is the customer service conversation.
        if (originType == 1) {
            Group group = ContactDao.findGroupById(origin);
            if (group != null && group.getUserId() == SystemSettings.newInstance().getUserId()) {
                return true;
            }
        } else {
            if (isCustomerGroupService) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void hideMoreView() {
        // Visibility becomes GONE only when the out animation ends, so the panel stays visible
        // while it slides out. A panel that is already hidden is left alone.
        if (functionView.isShown()) {
            Animation tAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tool_view_out);
            functionView.startAnimation(tAnim);
            tAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    functionView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void showMoreView() {
        // Always-scroll transcript mode keeps the newest message in view while the panel takes
        // space from the list.
        messageDetailListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        functionView.setVisibility(View.VISIBLE);
        Animation tAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tool_view_in);
        functionView.startAnimation(tAnim);
    }

    private void showLongClickMenus(EventMessage eventMessage) {
        ArrayList<String> menus = new ArrayList<>();
        if (isCollectAble(eventMessage)) {
            menus.add(getString(R.string.msg_collect));
        }
        if (isRevocationAble(eventMessage)) {
            menus.add(getString(R.string.msg_revocation));
        }
        // The dialog opens only if at least one action applies, so a long press on a message that
        // cannot be collected or revoked does nothing.
        if (menus.size() > 0) {
            menuDialogFragment = MenuDialogFragment.build(menus);
            // The message travels with the dialog as its mark, so the item listener knows which
            // message was pressed.
            menuDialogFragment.setMark(eventMessage);
            menuDialogFragment.setOnItemClickListener(onMenusItemClickListener);
            menuDialogFragment.show(getFragmentManager(), null);
        }
    }

    // own messages can be revoked within one minute of the receipt time
    private boolean isRevocationAble(EventMessage eventMessage) {
        if (eventMessage.getSender() == SystemSettings.newInstance().getUserId() && !TextUtils.isEmpty(eventMessage.getReceiptTime())) {
            // The deadline is receipt time plus one minute. A message received at 10:00:30 can be
            // revoked until 10:01:30.
            Calendar calendar1 = DateUtil.str2Calendar(eventMessage.getReceiptTime());
            Calendar now = Calendar.getInstance();
            calendar1.add(Calendar.MINUTE, 1);
            if (now.before(calendar1)) {
                return true;
            }
        }
        return false;
    }

    private boolean isCollectAble(EventMessage eventMessage) {
        BaseEvent event = eventMessage.getEvent();
        // Collecting is offered only for message events whose isCommentable returns true. The
        // instanceof test already rejects a null event.
        if (event != null && event instanceof BaseMessageEvent) {
            BaseMessageEvent baseMessageEvent = (BaseMessageEvent) event;
            if (baseMessageEvent.isCommentable()) {
                return true;
            }
        }
        return false;
    }

    // deletes the message on the server, then sends a revocation event for it
    private void revocation(final EventMessage message) {
        // One operation object runs both requests in turn, and its single listener handles the
        // delete callback and then the send callback.
        final HttpDataOperation operation = new HttpDataOperation(getActivity());
        SimpleHttpDataOperationListener listener = new SimpleHttpDataOperationListener() {
            @Override
            public void onDeleteEventMessageCallBack(DeleteEventMessageRequest request, HttpDataBaseResponse response) {
                if (response != null && response.isSuccess()) {
                    // The revocation message copies parent, receiver and sender from the original,
                    // and its RevocationEvent carries the original message id.
                    EventMessage revocationEventMessage = new EventMessage();
                    revocationEventMessage.setParentId(message.getParentId());
                    revocationEventMessage.setReceiver(message.getReceiver());
                    revocationEventMessage.setSender(message.getSender());
                    RevocationEvent revocationEvent = new RevocationEvent();
                    revocationEvent.setMessageId(message.getId());
                    revocationEventMessage.setEvent(revocationEvent);
                    operation.sendEventMessage(revocationEventMessage);
                } else {
                    // The progress dialog is stopped on failure of either request. On the success
                    // path it is stopped in onSendEventMessageCallBack.
                    ContextHelper.stopProgressDialog();
                    ContextHelper.showInfo(getActivity(), "撤回失败");
                }
            }

            @Override
            public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response) {
                ContextHelper.stopProgressDialog();
                if (response != null && response.isSuccess()) {
                    // The local copy is deleted only after the server has accepted both the delete
                    // and the revocation event.
                    EventMessageDao.deleteMessage2(message.getId());
                    // If any message is left in this conversation, a MessageRemain record is saved
                    // for its origin and type under the current user.
                    EventMessage lastEventMessage = EventMessageDao.findLastMessage(message.getOrigin(), message.getOriginType(), SystemSettings.newInstance().getUserId());
                    if (lastEventMessage != null) {
                        MessageRemain remain = new MessageRemain();
                        remain.setOrigin(lastEventMessage.getOrigin());
                        remain.setOriginType(lastEventMessage.getOriginType());
                        remain.setOwner(SystemSettings.newInstance().getUserId());
                        MessageRemainDao.save(remain);
                    }
                    // The whole list is reloaded from the database instead of removing the single
                    // row.
                    initChatListView();
                    ContextHelper.showInfo(getActivity(), "消息已撤回");
                } else {
                    ContextHelper.showInfo(getActivity(), "撤回失败");
                }
            }
        };
        operation.setListener(listener);
        operation.deleteEventMessage(message.getId());
        // Started after the request is issued. Both callbacks are responsible for stopping it.
        ContextHelper.startProgressDialog(getActivity(), "消息撤回中");
    }

    private void addNewMessage(EventMessage eventMessage) {
        // Appends the message and jumps to the last row so that it is visible.
        mAdapter.add(eventMessage);
        mAdapter.notifyDataSetChanged();
        messageDetailListView.setSelection(mAdapter.getCount() - 1);
    }

    private OnFunctionMenuClickListener onFunctionClickListener = new OnFunctionMenuClickListener() {
        @Override
        public void onClick(OAFunctionMenu menu) {
            if (MENU_COLLECT_ID == menu.getId()) {
                MessageCollectActivity.start(getActivity());
            } else if (MENU_MORE_ID == menu.getId()) {
                FunctionMenuManagerGridActivity.start(getActivity(), origin, originType);
            } else {
                try {
                    Intent intent = new Intent();
                    // The target is built from the menu's package and activity names. Any
                    // exception while starting it, such as a missing activity, shows a failure
                    // message instead.
                    intent.setClassName(menu.getPackageName(), menu.getActivityName());
                    // Groups receive the origin as "groupId" and other conversations as "userId".
                    // Both also receive the raw "Origin" and "OriginType".
                    if (1 == originType) {
                        intent.putExtra("groupId", origin);
                    } else {
                        intent.putExtra("userId", origin);
                    }
                    intent.putExtra("Type", menu.getId().intValue());
                    intent.putExtra("Origin", origin);
                    intent.putExtra("OriginType", originType);
                    // Request code 10 routes the result to onActivityResult, which appends the
                    // returned message.
                    startActivityForResult(intent, 10);
                } catch (Exception e) {
                    ContextHelper.showInfo(getActivity(), R.string.msg_start_activity_fail);
                }
            }
        }
    };

    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_message_send_information:
                    SendEventActivity.startForResult(MessageChatGroupFragment.this, originType, origin, 30004, 10);
                    break;
                case R.id.btn_message_add:
                    // The same button toggles the panel open and closed.
                    if (!functionView.isShown()) {
                        showMoreView();
                    } else {
                        hideMoreView();
                    }
                    break;
            }
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean flag = false;
            // Returns true only while the panel is open, so the first touch just closes the panel
            // and is not passed on to the list as a scroll or click.
            if (functionView.isShown()) {
                hideMoreView();
                flag = true;
            }
            return flag;
        }
    };

    // loads older messages when the list is scrolled to the top
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs on every scroll state change while the first or second row is visible.
            if (view.getFirstVisiblePosition() <= 1) {
                long count = EventMessageDao.findMessageCountWithoutFunction(originType, 0, origin, SystemSettings.newInstance().getUserId());
                // Nothing is loaded once the adapter holds every stored message.
                if (count > mAdapter.getCount()) {
                    int remain = (int) (count - mAdapter.getCount());
                    int tlimit;
                    int toffset;
                    // With 35 stored messages and 20 shown, remain is 15, so 10 rows are loaded
                    // from offset 5, covering rows 5 to 14. With 25 stored and 20 shown, remain is
                    // 5, so 5 rows are loaded with offset -1.
                    if (remain > LIST_SHOW_LIMIT) {
                        tlimit = LIST_SHOW_LIMIT;
                        toffset = (int) (count - mAdapter.getCount() - tlimit);
                    } else {
                        tlimit = remain;
                        toffset = -1;
                    }
                    List<EventMessage> eventMessages = EventMessageDao.findAllMessageByOrigin(tlimit, toffset, originType, origin, SystemSettings.newInstance().getUserId(), "asc");
                    if (eventMessages != null && eventMessages.size() > 0) {
                        // Inserting at index 0 from last to first keeps the batch in ascending
                        // order above the existing rows.
                        for (int i = eventMessages.size() - 1; i >= 0; i--) {
                            EventMessage eventMessage = eventMessages.get(i);
                            mAdapter.insert(eventMessage, 0);
                        }
                        // Places the last row of the new batch at the top, so the view stays near
                        // where the user was reading.
                        messageDetailListView.setSelection(eventMessages.size() - 1);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row's view holder decides what a click does.
            IMessageGroupViewHolder holder = mAdapter.getHolder(position);
            if (holder != null) {
                holder.onViewClick(getActivity());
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
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    private AdapterView.OnItemClickListener onMenusItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String title = (String) parent.getAdapter().getItem(position);
            EventMessage message = (EventMessage) menuDialogFragment.getMark();
            if (message != null) {
                // The action is chosen by comparing the clicked title with the same string
                // resources used to build the menu.
                if (getResources().getString(R.string.msg_collect).equals(title)) {
                    MessageCollectDao.collect(message.getId(), SystemSettings.newInstance().getUserId());
                    ContextHelper.showInfo(getActivity(), R.string.msg_already_collect);
                }
                if (getResources().getString(R.string.msg_revocation).equals(title)) {
                    revocation(message);
                }
            }
        }
    };

    private OnNewMessageListener onNewMessageListener = new OnNewMessageListener() {
        @Override
        public boolean onReceiverMessage(EventMessage eventMessage) {
            boolean isAdd = false;
            // Only messages with originType 1 for this origin are handled. Anything else returns
            // false.
            if (eventMessage != null && eventMessage.getOriginType() == 1 && eventMessage.getOrigin() == origin) {
                // A parentId of 0 marks a top-level message. An event of type 90000 reloads the
                // whole list; other top-level messages are set to status 0 in memory and in the
                // database, then appended.
                if (0L == eventMessage.getParentId()) {
                    if (eventMessage.getEvent() != null && eventMessage.getEvent().getType() == 90000) {
                        initChatListView();
                    } else {
                        eventMessage.setStatus((short) 0);
                        // The id is a string here. Long.parseLong throws NumberFormatException if
                        // it is not numeric.
                        EventMessageDao.updateMessageStatus(Long.parseLong(eventMessage.getId()), (short) 0, SystemSettings.newInstance().getUserId());
                        addNewMessage(eventMessage);
                    }
                } else {
                    // For a message with a parent, the rows are refreshed without adding one.
                    mAdapter.notifyDataSetChanged();
                }
                isAdd = true;
            }
            return isAdd;
        }
    };

    @Override
    public boolean onBackPressed() {
        boolean flag = false;
        if (functionView.isShown()) {
            hideMoreView();
            flag = true;
        }
        return flag;
    }
}
