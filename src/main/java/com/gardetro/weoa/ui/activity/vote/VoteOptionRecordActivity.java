/*
 * Lists the users who picked one option of a vote, one page of PAGE_SIZE records at a time. start
 * passes the vote id and option text as extras, and onCreate reads them, builds the views and
 * requests page 1. Each tap on the list footer raises page and requests the next page. The
 * callback hands the records and the server's total to initData, which fills the adapter, keeps or
 * removes the footer and shows the total. Tapping a record opens that user's profile.
 */
package com.gardetro.weoa.ui.activity.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.VoteRecord;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindSingleOptionRecordsRequest;
import com.gardetro.weoa.http.response.FindSingleOptionRecordsResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.activity.vote.adapter.VoteOptionRecordAdapter;

import java.util.List;

/**
 * 查看某投票中单个选项所有的投票记录
 * 
 */
public class VoteOptionRecordActivity extends ToolbarActivity {

    /**
     * 每页的条目数
     */
    private static final int PAGE_SIZE = 10;
    
    /**
     * 当前是哪页
     */
    private int page = 1;

    private String optionContent;
    private long voteId;
    private TextView optionContentTextView;
    private TextView totalTextView;
    private ListView recordListView;
    private TextView footerView;

    private VoteOptionRecordAdapter recordAdapter;
    private View emptyView;

    /**
     * Footer tap: page is raised before the request, and the callback lowers it again if the
     * request fails.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            page++;
            syncVoteRecordData();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the profile of the user behind this record.
            VoteRecord voteRecord = (VoteRecord) recordAdapter.getItem(position);
            PersonInformationActivity.start(getActivity(), voteRecord.getUserId(), 0, getString(R.string.details));
        }
    };

    /**
     * Both extras are read back in onCreate under the same keys.
     */
    public static void start(Context context, long voteId, String optionContent) {
        Intent i = new Intent(context, VoteOptionRecordActivity.class);
        i.putExtra("OptionContent", optionContent);
        i.putExtra("VoteId", voteId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_option_record);
        optionContent = getIntent().getStringExtra("OptionContent");
        // 0 when the extra is absent.
        voteId = getIntent().getLongExtra("VoteId", 0L);

        initialize();
        syncVoteRecordData();
    }

    private void initialize() {
        setActionBarTitle(R.string.vote_see_option);
        setCanBackable(true);

        optionContentTextView = (TextView) findViewById(R.id.tv_option_content);
        totalTextView = (TextView) findViewById(R.id.tv_option_total);
        recordListView = (ListView) findViewById(R.id.lsv_option_users);
        optionContentTextView.setText(String.format(getString(R.string.vote_option_s), optionContent));

        // The footer acts as a load-more button; it is added here before any adapter is set, and
        // initData removes it once all records are loaded.
        footerView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.activity_vote_list_footer, recordListView, false);
        recordListView.addFooterView(footerView);
        recordListView.setFooterDividersEnabled(false);
        footerView.setOnClickListener(onClickListener);
        emptyView = findViewById(R.id.layout_vote_record_empty);

        recordListView.setOnItemClickListener(onItemClickListener);
    }

    private void initData(List<VoteRecord> voteRecords, int total) {
        // The first successful response creates the adapter with its records; each later page is
        // appended.
        if (recordAdapter == null) {
            recordAdapter = new VoteOptionRecordAdapter(getActivity(), voteRecords);
            recordListView.setAdapter(recordAdapter);
        } else
            recordAdapter.addAll(voteRecords);

        // Set once, after the first response, so the empty view does not show while the first page
        // is still loading.
        if (recordListView.getEmptyView() == null)
            recordListView.setEmptyView(emptyView);

        // With a total of 25 and pages of 10, counts of 10 and 20 keep the footer and 25 removes
        // it; nothing adds it back.
        if (recordAdapter.getCount() < total)
            footerView.setText(R.string.vote_load_more);
        else
            recordListView.removeFooterView(footerView);

        // A total of 0 hides the count line, and the empty view covers that case.
        if (total == 0)
            totalTextView.setVisibility(View.GONE);
        else {
            totalTextView.setVisibility(View.VISIBLE);
            totalTextView.setText(String.format(getString(R.string.vote_total_d_select_this_option), total));
        }
    }

    /**
     * 同步从服务器获取数据
     */
    private void syncVoteRecordData() {
        // The callback closes the dialog first, on both success and failure.
        ContextHelper.startProgressDialog(getActivity(), true);
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {

            @Override
            public void onFindSingleOptionRecordsCallBack(FindSingleOptionRecordsRequest request, FindSingleOptionRecordsResponse response) {
                ContextHelper.stopProgressDialog();
                if (response != null && response.isSuccess()) {
                    // The result field holds the option's total record count across all pages, not
                    // this page's size.
                    int total = response.getResult();
                    initData(response.getVoteRecords(), total);

                } else {
                    // The page was not loaded: the next "load more" asks for it again.
                    page--;
                    ContextHelper.showInfo(getActivity(), R.string.vote_find_vote_fail);
                }
            }

        });
        // The option is identified by its text, and page counts from 1.
        httpDataOperation.findSingleOptionRecords(voteId, optionContent, page, PAGE_SIZE);
    }
}
