/*
 * Shows a grid of user head images, one round-cornered image per user id in the list. Each cell's
 * holder looks the id up in the local contact store. If the user is found, it loads the stored
 * head URL through the shared image loader. If not, it shows the default head and asks the server,
 * saves a successful reply locally, and draws the reply's head only if the cell still shows that
 * id. Cells are reused through their view tag, so one holder serves many positions over time.
 */
package com.gardetro.weoa.ui.activity.vote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 投票参与人员适配器
 * 由userId来自动加载用户头像
 * 如果本地不存在会进行远程查询
 * 
 */
public class BrowseUserGridAdpater extends ArrayAdapter<Long>{
	
	public BrowseUserGridAdpater(Context context,List<Long> objects) {
		super(context, R.layout.activity_browse_detail_user_grid_item, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made only when a fresh cell is inflated; a reused cell brings back the
		// holder stored in its tag.
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_browse_detail_user_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is a Long unboxed to long, so the list must not hold null ids.
		long userId=getItem(position);
		holder.initData(userId);
		return convertView;
	}
	
	private class ViewHolder{
		
		ImageView imageview;
		/**
		 * Id most recently bound to this holder. A server reply compares against it because the
		 * reused cell may show a different id by the time the reply arrives.
		 */
		long boundUserId;
		public ViewHolder(View view) {
			imageview=(ImageView)view.findViewById(R.id.imv_icon);
		}
		
		public void initData(final long userId){
			boundUserId=userId;
			User user=ContactDao.findUserById(userId);
			if(user!=null){
				ImageLoader.getInstance().displayImage(user.getHead(), imageview, ImageLoaderUtil.getRoundCornerOptions(true, 200, R.drawable.msg_icon_default_head_user));
			}else{
				//在本地联系人中没有找到用户 则从服务器获取
				ImageLoader.getInstance().cancelDisplayTask(imageview);
				// The cancel just above stops an earlier load for this reused view from later
				// overwriting the default head set here.
				imageview.setImageResource(R.drawable.msg_icon_default_head_user);
				new HttpDataOperation(getContext(), new SimpleHttpDataOperationListener(){
					@Override
					public void onFindUserCallBack(FindUserRequest request,FindUserResponse response) {
						if (response != null && response.isSuccess()) {
							//查询成功，保存至本地
							User user=response.getUser();
							// The user is saved even if the cell has moved on, so any later bind
							// of this id finds it locally and skips the request.
							ContactDao.save(response.getUser());
							// Example: a cell bound to id 7 sends a request, then is reused for id
							// 9 before the reply; boundUserId is now 9, so user 7's head is not
							// drawn there.
							if (boundUserId == userId) {
								ImageLoader.getInstance().displayImage(user.getHead(), imageview, ImageLoaderUtil.getRoundCornerOptions(true, 200, R.drawable.msg_icon_default_head_user));
							}
						}
					}
				}).findUserById(userId);
			}
		}
	}

}
