/*
 * Shows a pull-to-refresh list of event messages for a fixed group: either the general feed or,
 * when built with a user id, only that sender's messages. On creation the list is filled with up
 * to 20 rows from the local EventMessageDao store. Network pages of PAGE_SIZE are then fetched
 * through HttpDataOperation when the user pulls to refresh or scrolls near the end. currentPage,
 * total, selection and isRefreshing are shared by the scroll listener and the response callback to
 * decide when to load more and where to scroll back to. A message sent from SendEventActivity
 * comes back through onActivityResult and is inserted at the top.
 */
package com.gardetro.weoa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindEventMessageRequest;
import com.gardetro.weoa.http.response.FindEventMessageResponse;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.MessageFindListAdapter;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 微空间
 */
public class FindFragment extends Fragment implements OnRefreshListener {

    /**
     * Number of messages asked for in each network page.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * Group id passed to the local queries, the local delete and the network request, each time
     * together with the fixed value 30004 and type 1.
     */
    private final static long GROUP_ID = 1000;

    /**
     * List position restored after the adapter is set again. It is captured as the first visible
     * item before a further page is loaded, and reset to 0 on pull-to-refresh.
     */
    private int selection = 0;
    private int currentPage;
    /**
     * Total count reported by the last successful response; while it exceeds the adapter's count,
     * scrolling can load another page.
     */
    private int total;

    /**
     * -1 selects the general feed: the options menu is shown, local rows are not filtered by
     * sender, and page 1 clears the stored messages. Any other value comes from build and limits
     * the list to that sender.
     */
    private long currentUserId = -1;
    /**
     * Set when a request starts and cleared in its callback, so the scroll listener does not issue
     * another page request while one is pending.
     */
    private boolean isRefreshing = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private ImageView userHeadImageView;
    private MessageFindListAdapter adapter;

    /**
     * list View Item点击监听器
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int count = mListView.getHeaderViewsCount();
            // ListView positions count the header added in initHeadView, so the header count is
            // subtracted to index the adapter; with one header, list position 1 maps to adapter
            // item 0.
            EventMessage message = (EventMessage) adapter.getItem(position - count);
            MessageCommentActivity.start(getActivity(), Long.parseLong(message.getId()));
        }
    };

    /**
     * list View Scroll 监听器
     */
    private OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page only when the server reported more messages than are shown, the
            // last visible list position has reached the adapter count minus 2, and no request is
            // pending. For example, with 10 items loaded and total 25, reaching position 8
            // requests page currentPage + 1.
            if (total > adapter.getCount()) {
                if (mListView.getLastVisiblePosition() >= adapter.getCount() - 2 && !isRefreshing) {
                    findMessageFromWeb(currentPage + 1);
                    // Recorded so the callback, which sets the adapter again, can scroll back to
                    // where the user was.
                    selection = mListView.getFirstVisiblePosition();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * HeadView 头像点击事件
     *
     */
    private OnClickListener onHeadViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is opened as the image to browse; a null or empty tag makes the tap do
            // nothing.
            String icon = (String) v.getTag();
            if (TextUtils.isEmpty(icon)) return;
            PictureBrowseActivity.start(getActivity(), icon);
        }
    };

    /**
     * Stores the user id in the arguments bundle; onCreateView reads it back under the same
     * "UserId" key, defaulting to -1.
     */
    public static FindFragment build(long userId) {
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        args.putLong("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            currentUserId = getArguments().getLong("UserId", -1);
        }
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_home_find, null);
        // Order matters: initialize finds mListView, initHeadView adds the header to it, and
        // initListData sets the adapter after the header is in place.
        initialize(view);
        initHeadView(inflater);
        initListData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches the one passed to SendEventActivity.startForResult. The returned
        // "MessageId" is looked up in the local store, and nothing is inserted if no message is
        // found.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            long id = data.getLongExtra("MessageId", 0);
            EventMessage message = EventMessageDao.findMessageById(id, SystemSettings.newInstance().getUserId());
            if (message != null) {
                adapter.insert(message, 0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the general feed inflates the menu that leads to sending a message.
        if (currentUserId == -1)
            inflater.inflate(R.menu.menu_find, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item that reaches this method opens SendEventActivity with request code 10, and
        // its result arrives in onActivityResult.
        SendEventActivity.startForResult(this, (short) 1, GROUP_ID, 30004, 10);
        return super.onOptionsItemSelected(item);
    }

    private void initialize(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_find);
        mListView = (ListView) view.findViewById(R.id.lsv_message_detail);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initHeadView(LayoutInflater inflater) {
        // Inflated with the ListView as parent for its layout params but not attached;
        // addHeaderView below attaches it.
        View headView = inflater.inflate(R.layout.fragment_home_find_head, mListView, false);
        userHeadImageView = (ImageView) headView.findViewById(R.id.user_head);
        // The avatar is the logged-in user's in the general feed and the viewed sender's
        // otherwise.
        if (currentUserId == -1)
            ShowViewUtil.setUserView(getActivity(), SystemSettings.newInstance().getUserId(), userHeadImageView, null, 200);
        else
            ShowViewUtil.setUserView(getActivity(), currentUserId, userHeadImageView, null, 200);
        userHeadImageView.setClickable(true);
        userHeadImageView.setOnClickListener(onHeadViewClickListener);
        // The header is added as not selectable, so only the avatar's own click listener reacts to
        // taps on it.
        mListView.addHeaderView(headView, null, false);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setOnScrollListener(onScrollListener);
    }

    private void refreshHeadView() {
        ShowViewUtil.setUserView(getActivity(), SystemSettings.newInstance().getUserId(), userHeadImageView, null, 200);
    }

    private void initListData() {
        String extraCondition = null;
        if (currentUserId != -1) {
            // Appended to the DAO query so that only rows from this sender are read.
            extraCondition = " AND SENDER_ID=" + currentUserId;
        }
        List<EventMessage> messages = EventMessageDao.findAllMessage(30004, GROUP_ID, (short) 1,
                SystemSettings.newInstance().getUserId(), "desc", 10 * 2, extraCondition);
        // A null or empty result becomes a new empty list, so the adapter always has a list to add
        // to.
        if (messages == null || messages.size() == 0) messages = new ArrayList<EventMessage>();
        adapter = new MessageFindListAdapter(getActivity(), messages);
        mListView.setAdapter(adapter);
        // selection is a field of the fragment, so a recreated view returns to the last recorded
        // position.
        mListView.setSelection(selection);
    }

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh() {
        refreshHeadView();
        // Page 1 replaces the shown list; resetting selection makes the list return to the top
        // when the page is shown.
        findMessageFromWeb(1);
        selection = 0;
    }

    private synchronized void findMessageFromWeb(int page) {
        String senderId = null;
        // A null senderId leaves the request without a sender filter.
        if (currentUserId != -1) senderId = String.valueOf(currentUserId);
        this.isRefreshing = true;
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {

            @Override
            public void onFindEventMessageCallBack(final FindEventMessageRequest request, FindEventMessageResponse response) {
                // On failure or an empty page the list and currentPage are left as they were, but
                // isRefreshing and the spinner are still reset below.
                if (response != null && response.isSuccess()) {
                    final List<EventMessage> messages = response.getEventMessages();
                    if (messages != null && messages.size() > 0) {
                        // currentPage is taken from the request, so it moves forward only when a
                        // page actually returned messages.
                        currentPage = request.getPage();
                        // Page 1 replaces the shown list. In the main feed it also replaces the
                        // locally stored messages for this group and user.
                        if (currentPage == 1) {
                            adapter.clear();
                            if (currentUserId == -1)
                                EventMessageDao.deleteAllMessage((short) 1, GROUP_ID, SystemSettings.newInstance().getUserId());
                        }

                        // Saves the page to the local store on a separate thread; the list is
                        // filled from the in-memory messages without waiting for the writes.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                for (EventMessage message : messages) {
                                    EventMessageDao.saveMessageWithoutRemain(message, SystemSettings.newInstance().getUserId());
                                }
                            }
                        }).start();
                        adapter.addAll(messages);
                        total = response.getResult();
                        // Setting the adapter again moves the list back to its start, which is why
                        // selection is applied right after.
                        mListView.setAdapter(adapter);
                        mListView.setSelection(selection);
                    }
                }
                // Reached in every callback, so the scroll listener can request again and the
                // swipe spinner stops.
                isRefreshing = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

        }).findEventMessage(String.valueOf(30004), senderId, String.valueOf(GROUP_ID), 1, page, PAGE_SIZE);
    }
}
