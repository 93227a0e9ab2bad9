/*
 * Fills one row per vote summary with the sender, creation time, open or ended status, theme, an
 * optional picture, up to three option previews, the vote total and an action label. getView
 * reuses the row holder stored in the view tag, and initData reads the Vote and VoteResult parts
 * of each VoteDetail. Each part may be null, and a null part leaves its views as they were.
 * Whether a vote is still open is decided by comparing the current date string with the vote's end
 * time as plain strings.
 */
package com.gardetro.weoa.ui.activity.vote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Vote;
import com.gardetro.weoa.domain.VoteDetail;
import com.gardetro.weoa.domain.VoteResult;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class VoteDetailListAdapter extends ArrayAdapter<VoteDetail> {

	public VoteDetailListAdapter(Context context, List<VoteDetail> data) {
		super(context, R.layout.activity_vote_list_item, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_vote_list_item, parent, false);
			hodler = new ViewHodler(convertView);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		VoteDetail voteDetail=getItem(position);
		hodler.initData(voteDetail);
		return convertView;
	}
	
	public class ViewHodler{
		
		ImageView senderHeadImageView;
		ImageView pictureImageView;
		
		TextView senderNameTextView;
		TextView createdDtmTextView;
		TextView statusTextView;
		TextView themeTextView;
		
		ListView previewListView;
		
		TextView totalTextView;
		TextView controlTextView;
		
		View optionBodyView;
		
		public ViewHodler(View view) {
			senderHeadImageView=(ImageView)view.findViewById(R.id.imv_vote_sender_head);
			senderNameTextView=(TextView) view.findViewById(R.id.tv_vote_sender_name);
			createdDtmTextView=(TextView)view.findViewById(R.id.tv_vote_created_time);
			statusTextView=(TextView)view.findViewById(R.id.tv_vote_status);
			themeTextView=(TextView)view.findViewById(R.id.tv_vote_theme);
			pictureImageView=(ImageView)view.findViewById(R.id.imv_vote_picture);
			totalTextView=(TextView) view.findViewById(R.id.tv_vote_total);
			previewListView=(ListView)view.findViewById(R.id.lsv_vote_preview);
			controlTextView=(TextView)view.findViewById(R.id.tv_vote_control);
			optionBodyView = view.findViewById(R.id.layout_vote_body);
		}
		
		/**
		 * Reused rows are not cleared first. When vote or result is null, the matching views keep
		 * whatever the row's earlier item set.
		 */
		public void initData(VoteDetail voteDetail){
			Vote vote=voteDetail.getVote();
			if(vote!=null){
				ShowViewUtil.setUserView(getContext(), vote.getUserId(), senderHeadImageView, senderNameTextView, 100);
				createdDtmTextView.setText(DateUtil.getDateDescription(vote.getCreatedDtm()));
				// The comparison is by string order, which follows time order only when both
				// strings share the same fixed-width format. A negative result means the end time
				// is still ahead, so the vote is in progress. An equal string counts as ended.
				if (DateUtil.getCurDateStr().compareTo(vote.getEndTime()) < 0) {
					statusTextView.setText(R.string.vote_in_progress);
					// The option body is shown only while the vote is open and hidden once it has
					// ended.
					optionBodyView.setVisibility(View.VISIBLE);
				} else {
					statusTextView.setText(R.string.vote_in_end);
					optionBodyView.setVisibility(View.GONE);
				}
				themeTextView.setText(vote.getContent());
				// Without a picture URL the picture view is removed from layout (GONE), so the row
				// closes up.
				if(!TextUtils.isEmpty(vote.getPictureUrl())){
					ImageLoader.getInstance().displayImage(vote.getPictureUrl(), pictureImageView, ImageLoaderUtil.getPictureOptions(true, 0, R.drawable.msg_icon_picture_display_fail));
					pictureImageView.setVisibility(View.VISIBLE);
				}else{
					pictureImageView.setVisibility(View.GONE);
				}
				// Options are stored as one string with each option followed by ';'. String.split
				// drops trailing empty strings, so "A;B;" gives two options.
				String options[] = vote.getOptionContent().split(";");
				List<String> optionLists = Arrays.asList(options);
				// 显示前三个选项
				if (optionLists.size() > 3) {
					// Example: five options give subList(0, 3), so only the first three are
					// previewed.
					optionLists = optionLists.subList(0, 3);
				}
				// A fresh adapter is made on every bind, so the preview always matches the current
				// row.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.activity_vote_list_item_option_text,optionLists);
				previewListView.setAdapter(adapter);
			}
			VoteResult result=voteDetail.getResult();
			if(result!=null){
				// The vote_total_d resource is used as a format pattern, with the total as its
				// argument.
				totalTextView.setText(String.format(getContext().getString(R.string.vote_total_d), result.getTotal()));
				// 0 picks a label by whether the vote is still open; any other value shows the
				// already-voted label whatever the end time.
				if(result.getIsVote()==0){
					// If vote is null, the end time cannot be checked and the over label is
					// chosen.
					controlTextView.setText(vote!=null&&DateUtil.getCurDateStr().compareTo(vote.getEndTime())<0?R.string.vote_immediately:R.string.vote_over);
				}else{
					controlTextView.setText(R.string.vote_alread);
				}
			}
		}
		
	}

}
