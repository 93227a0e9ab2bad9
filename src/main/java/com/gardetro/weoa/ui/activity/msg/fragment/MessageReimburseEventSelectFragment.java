/*
 * Lists the current user's reimbursable event messages page by page, so the user can tick several
 * and return their ids to the calling activity. synEventData fetches a page of PAGE_SIZE messages
 * of fixed types and saves them on a background thread. initListData then turns the messages whose
 * event is Reimburseable into selectable items. Scrolling near the end loads the next page while
 * total exceeds the adapter count. Tapping a row toggles its selection, and refreshSelectCountShow
 * updates the single menu item; pressing that item returns the selected ids and finishes.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindEventMessageRequest;
import com.gardetro.weoa.http.response.FindEventMessageResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.ReimburseEventSelectListAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.item.ReimburseEventSelectItem;
import com.gardetro.weoa.ui.listener.Reimburseable;
import com.gardetro.weoa.utils.SystemSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageReimburseEventSelectFragment extends Fragment {

    private static final int PAGE_SIZE = 10;

    private ListView messageListView;
    private ReimburseEventSelectListAdapter mAdapter;
    private View emptyView;
    private Menu menu;
    /**
     * The last page requested; a failed load rolls it back by one so the next scroll asks for the
     * same page again.
     */
    private int currentPage;
    /**
     * Taken from the response's result and compared with the adapter count to decide whether more
     * pages exist.
     */
    private int total;
    /**
     * Set while a request is in flight, so scroll events cannot start overlapping page loads.
     */
    private boolean isRefreshing = false;
    /**
     * The first visible position, saved when the next page is requested and restored in
     * initListData after the adapter is reset.
     */
    private int selection;

    /**
     * The go button opens the comment screen for that item's id and leaves its selection
     * unchanged.
     */
    private ReimburseEventSelectListAdapter.OnGoClickListener onGoClickListener = new ReimburseEventSelectListAdapter.OnGoClickListener() {

        @Override
        public void onGoClick(View agree, int position) {
            ReimburseEventSelectItem reimburseEventItem = (ReimburseEventSelectItem) mAdapter.getItem(position);
            if (reimburseEventItem != null) {
                MessageCommentActivity.start(getActivity(), reimburseEventItem.getId());
            }
        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ReimburseEventSelectItem reimburseEventItem = (ReimburseEventSelectItem) mAdapter.getItem(position);
            if (reimburseEventItem != null) {
                // Flips the row's flag, redraws the list, then updates the menu title and enabled
                // state to the new count.
                reimburseEventItem.setIsSelected(!reimburseEventItem.isSelected());
                mAdapter.notifyDataSetChanged();
                refreshSelectCountShow();
            }
        }
    };

    private OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checked only when the scroll state changes. Example: with total 25, 10 items and the
            // last visible position 8, 8 >= 10 - 2 holds, so page 2 loads.
            if (total > mAdapter.getCount() &&
                    messageListView.getLastVisiblePosition() >= mAdapter.getCount() - 2
                    && !isRefreshing) {
                synEventData(currentPage + 1);

                selection = messageListView.getFirstVisiblePosition();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu runs and stores the menu, which refreshSelectCountShow
        // uses.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_message_select, container, false);

        messageListView = (ListView) view.findViewById(R.id.lsv_message);
        emptyView = view.findViewById(R.id.tv_message_empty);

        mAdapter = new ReimburseEventSelectListAdapter(getActivity(), new ArrayList<ReimburseEventSelectItem>());
        messageListView.setAdapter(mAdapter);
        mAdapter.setOnGoClickListener(onGoClickListener);

        messageListView.setOnItemClickListener(onItemClickListener);
        messageListView.setOnScrollListener(onScrollListener);

        synEventData(1);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        // The only item, id 1, starts disabled until a row is selected.
        menu.add(Menu.FIRST, 1, 1, R.string.msg_sure).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0).setEnabled(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item triggers this. With no selection, nothing is returned and default handling
        // continues; otherwise the ids go into the result as a Serializable extra under
        // "MessageIds".
        List<Long> ids = mAdapter.getSelectIds();
        if (ids != null && ids.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("MessageIds", (Serializable) ids);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 同步事务消息
     *
     * @param page 当前页码
     */
    private void synEventData(int page) {
        currentPage = page;

        String types = "10002,10005";

        // The progress dialog is shown only for page 1; the callback stops it under the same
        // currentPage test.
        if (currentPage == 1) {
            ContextHelper.startProgressDialog(getActivity());
        }

        isRefreshing = true;
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindEventMessageCallBack(FindEventMessageRequest request, FindEventMessageResponse response) {
                if (currentPage == 1)
                    ContextHelper.stopProgressDialog();

                if (response != null && response.isSuccess()) {
                    final List<EventMessage> messages = response.getEventMessages();
                    if (messages != null && messages.size() > 0) {
                        // total and the list change only when the page has messages, so an empty
                        // successful page leaves them as they were.
                        total = response.getResult();
                        // Page 1 clears the adapter first, so a reload replaces the list instead
                        // of appending duplicates.
                        if (request.getPage() == 1 && mAdapter != null) {
                            mAdapter.clear();
                        }

                        // The database saves run on their own thread, off the UI thread, while the
                        // list is built from the same messages.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (EventMessage message : messages) {
                                    EventMessageDao.saveMessageWithoutRemain(message, SystemSettings.newInstance().getUserId());
                                }
                            }
                        }).start();

                        initListData(messages);
                    }
                } else {
                    // Example: a failed page 3 leaves currentPage at 2, so the next qualifying
                    // scroll requests page 3 again.
                    currentPage = request.getPage() - 1;
                }

                isRefreshing = false;
                // Shows the list or the empty view, whichever matches the adapter count.
                messageListView.setVisibility(mAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }).findEventMessage(types, String.valueOf(SystemSettings.newInstance().getUserId()), null, null, page, PAGE_SIZE);
    }

    /**
     * 初始化数据
     *
     * @param messages
     */
    private void initListData(List<EventMessage> messages) {
        List<ReimburseEventSelectItem> reimburseEventItems = new ArrayList<>();
        for (EventMessage message : messages) {
            // Only Reimburseable events become rows, so the adapter can hold fewer items than the
            // number of messages fetched.
            if (message.getEvent() != null && message.getEvent() instanceof Reimburseable) {
                Reimburseable reimburseEvent = (Reimburseable) message.getEvent();

                ReimburseEventSelectItem item = new ReimburseEventSelectItem();
                item.setCreatedDtm(String.format(getString(R.string.msg_apply_at_s), message.getReceiptTime()));
                // The message id is a String parsed to long; a non-numeric id throws
                // NumberFormatException here.
                item.setId(Long.parseLong(message.getId()));
                item.setIsSelected(false);
                item.setTypeString(reimburseEvent.getReimburseTitle(getActivity()));
                item.setTimeString(reimburseEvent.getReimburseTime(getActivity()));
                reimburseEventItems.add(item);
            }
        }

        mAdapter.addAll(reimburseEventItems);
        // Setting the adapter again scrolls the list back to the top, which is why the saved
        // selection is restored right after.
        messageListView.setAdapter(mAdapter);

        messageListView.setSelection(selection);
    }

    private void refreshSelectCountShow() {
        int count = mAdapter.getSelectCount();
        // Zero selected shows the plain, disabled title; for example, 3 selected formats
        // msg_sure_d with 3 and enables the item.
        if (count == 0) {
            menu.getItem(0).setTitle(R.string.msg_sure);
            menu.getItem(0).setEnabled(false);
        } else {
            menu.getItem(0).setEnabled(true);
            menu.getItem(0).setTitle(String.format(getString(R.string.msg_sure_d), count));
        }
    }
}
