/*
 * Lists the people who chose a vote option, one row per VoteRecord, with the voter's head image,
 * name and vote time. getView reuses the row holder stored in the view tag. Each holder finds the
 * voter in the local contact store, or else asks the server. A reply is drawn only if the holder
 * still shows the same record object.
 */
package com.gardetro.weoa.ui.activity.vote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.VoteRecord;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VoteOptionRecordAdapter extends ArrayAdapter<VoteRecord>{

	public VoteOptionRecordAdapter(Context context, List<VoteRecord> objects) {
		super(context, R.layout.activity_vote_option_record_item, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.activity_vote_option_record_item, parent,false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		VoteRecord voteRecord=getItem(position);
		holder.initData(voteRecord);
		return convertView;
	}
	
	private class ViewHolder{

		ImageView iconImageView;
		TextView nameTextView;
		TextView timeTextView;
		/**
		 * Record last bound to this holder, compared by reference in the server callback. Example:
		 * a row bound to record R1 sends a request, then is reused for R2; R1's user is saved but
		 * not drawn.
		 */
		VoteRecord boundRecord;
		
		public ViewHolder(View view) {
			iconImageView=(ImageView) view.findViewById(R.id.imv_user_icon);
			nameTextView=(TextView) view.findViewById(R.id.tv_user_name);
			timeTextView=(TextView) view.findViewById(R.id.tv_time);
		}
		
		/**
		 * Name and icon come from the local contact store, or from the server when the store has
		 * no such user. A successful reply is saved locally, so later binds of the same id skip
		 * the request. A null or failed reply leaves name and icon blank. The vote time is
		 * set on both paths, before any reply arrives.
		 */
		public void initData(final VoteRecord voteRecord){
			boundRecord=voteRecord;
			
			User user=ContactDao.findUserById(voteRecord.getUserId());
			if(user!=null){
				// Head images here use a corner value of 100 and no default drawable argument,
				// unlike the grid adapters.
				ImageLoader.getInstance().displayImage(user.getHead(), iconImageView, ImageLoaderUtil.getRoundCornerOptions(true, 100));
				nameTextView.setText(user.getName());
			}else{
				// The icon is reset through the loader with a null URI, so a reused row does not
				// keep the earlier voter's head while the lookup runs.
				ImageLoader.getInstance().displayImage(null, iconImageView, ImageLoaderUtil.getRoundCornerOptions(true, 100));
				nameTextView.setText("");
				new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener(){
					@Override
					public void onFindUserCallBack(FindUserRequest request,FindUserResponse response) {
						if (response != null && response.isSuccess()) {
							User user=response.getUser();
							ContactDao.save(user);
							// Saving comes before this check, so the reply is kept even when the
							// row has moved on.
							if (ViewHolder.this.boundRecord != voteRecord) {
								return;
							}
							ImageLoader.getInstance().displayImage(user.getHead(), iconImageView, ImageLoaderUtil.getRoundCornerOptions(true, 100));
							nameTextView.setText(user.getName());
						}
					}
				}).findUserById(voteRecord.getUserId());
			}
			timeTextView.setText(DateUtil.getDateDescription(voteRecord.getVoteTime()));
		}
		
	}

}
