/*
 * Shows a group's votes as a paged list that reloads page 1 on each resume and on pull-down, and
 * fetches the next page of PAGE_SIZE when scrolling reaches the last loaded row. syncVoteListData
 * sends the request, and its callback merges the rows into voteAdapter and updates total and
 * currentPage. refreshVoteList then swaps between the list and the empty view. The isRefreshing
 * flag is set before a request and cleared in its callback, so scroll events cannot start a second
 * load meanwhile. Tapping a row opens its detail, and the menu item opens the release screen,
 * whose returned vote is put at the top.
 */
package com.gardetro.weoa.ui.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.VoteDetail;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindVoteDetailsByGroupIdRequest;
import com.gardetro.weoa.http.response.FindVoteDetailsByGroupIdResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.vote.adapter.VoteDetailListAdapter;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;

/**
 * 投票列表
 * 
 */
public class VoteListActivity extends ToolbarActivity {

    /**
     * 每页供返回的数据条目数
     */
    private static final int PAGE_SIZE = 10;
    
    /**
     * 当前是哪页
     */
    private int currentPage = 1;
    
    /**
     * 滚动选择，滚动到位置
     */
    private int selection = 0;
    
    /**
     * Group whose votes are listed, read from the "groupId" extra; 0 when the extra is absent.
     */
    private long groupId;
    /**
     * Vote count the server reports for the group, compared with the adapter count to decide
     * whether more pages remain.
     */
    private int total;
    private ListView voteListView;
    private View emptyView;
    private VoteDetailListAdapter voteAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from the start of a request until its callback runs; the scroll listener starts no load
     * while it is set.
     */
    private boolean isRefreshing = false;

    /**
     * Request code for the release screen, checked in onActivityResult.
     */
    private final static int REQUEST_RELEASE = 1;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes the adapter directly; the detail screen gets the vote id
            // and this group's id.
            VoteDetail voteDetail = (VoteDetail) voteAdapter.getItem(position);
            VoteDetailActivity.start(getActivity(), voteDetail.getVote().getId(), groupId);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Pull-down reloads page 1, and the callback clears the old rows before adding the new
            // ones.
            syncVoteListData(1);
        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Loads more only while fewer rows are loaded than the server total and the last
            // loaded row is visible; e.g. with a total of 23, pages of 10 give 10, 20, then 23
            // rows, after which this check stops further loads.
            if (total > voteAdapter.getCount()) {

                if (voteListView.getLastVisiblePosition() >= voteAdapter.getCount() - 1) {
                    if (!isRefreshing) {
                        syncVoteListData(currentPage + 1);
                        // Saved so the callback can scroll back here after it sets the adapter
                        // again.
                        selection = voteListView.getFirstVisiblePosition();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_list);
        intialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on each return, so a vote deleted, voted on or released elsewhere shows.
        syncVoteListData(1);
    }

    private void intialize() {
        groupId = getIntent().getLongExtra("groupId", 0L);
        setActionBarTitle(R.string.vote);
        setCanBackable(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_vote);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        voteListView = (ListView) findViewById(R.id.lsv_vote_detail);
        voteListView.setOnItemClickListener(onItemClickListener);
        emptyView = findViewById(R.id.layout_vote_list_empty);
        // Both start hidden; refreshVoteList shows one of them once the first response arrives.
        emptyView.setVisibility(View.GONE);
        voteListView.setVisibility(View.GONE);

        voteListView.setOnScrollListener(onScrollListener);
        // Starts empty; only the request callback and onActivityResult fill it.
        voteAdapter = new VoteDetailListAdapter(getActivity(), new ArrayList<>());
        voteListView.setAdapter(voteAdapter);
    }

    private void refreshVoteList() {
        // With no rows the swipe layout is hidden too, so pull-to-refresh is unavailable until a
        // later load, such as the one in onResume, brings rows back.
        if (voteAdapter.getCount() > 0) {
            voteListView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            voteListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 从网络上获得投票数据
     */
    private void syncVoteListData(int page) {
        // Set before the request and overwritten with the request's page on success; a failed
        // request sets it back to the page before the requested one.
        currentPage = page;
        isRefreshing = true;
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {

            @Override
            public void onFindVoteDetailsByGroupIdCallBack(FindVoteDetailsByGroupIdRequest request, FindVoteDetailsByGroupIdResponse response) {
                if ((response != null) && response.isSuccess()) {
                    // The result field holds the total vote count, not the size of this page.
                    total = response.getResult();
                    currentPage = request.getPage();
                    // Page 1 replaces the list; later pages append to it.
                    if (currentPage == 1) {
                        voteAdapter.clear();
                    }
                    voteAdapter.addAll(response.getVoteDetails());
                    // Setting the adapter again moves the list to its top, so setSelection returns
                    // to the position the scroll listener saved.
                    voteListView.setAdapter(voteAdapter);
                    voteListView.setSelection(selection);
                } else {
                    // Steps back to the last page that loaded, so the next scroll to the end asks
                    // for the failed page again.
                    currentPage = request.getPage() - 1;
                    ContextHelper.showInfo(getActivity(), R.string.vote_find_vote_fail);
                }

                refreshVoteList();
                // The spinner shows only for a pull-down refresh; loads started from onResume or
                // scrolling leave it off.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                isRefreshing = false;
            }

        });
        httpDataOperation.findVoteDetailsByGroupId(groupId, SystemSettings.newInstance().getUserId(), page, PAGE_SIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group, item id and order are all 1; onOptionsItemSelected matches on the item id 1.
        menu.add(1, 1, 1, R.string.vote_release_vote).setIcon(R.drawable.icon_add1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isHandled = true;
        int itemId = item.getItemId();
        switch (itemId) {
            case 1:
                VoteReleaseActivity.startForResult(this, groupId, REQUEST_RELEASE);
                break;
            default:
                // Item ids other than 1 go to the superclass.
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that come back without a data Intent are ignored.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_RELEASE:
                    if (resultCode == RESULT_OK) {
                        VoteDetail voteDetail = (VoteDetail) data.getParcelableExtra("VoteDetail");
                        if (voteDetail != null) {
                            // The released vote is put first without a reload, and refreshVoteList
                            // then shows the list in case it was empty.
                            voteAdapter.insert(voteDetail, 0);
                            refreshVoteList();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ///////////////////////////////////////////////////////////
    // Event Methods
    // ///////////////////////////////////////////////////////////
    public void onReleaseButtonClick(View v) {
        // Started without a request code; the reload in onResume shows the released vote.
        VoteReleaseActivity.start(getActivity(), groupId);
    }

}
