/*
 * Fills an avatar ImageView and a name TextView for a user or group id. It reads from the local
 * ContactDao store first and otherwise asks the server through HttpDataOperation. On a local hit
 * the views are filled at once. On a miss they are cleared, the record is requested, and the
 * success callback saves it locally before filling the views. The plain methods write to the views
 * they were given, while the list-view methods tag the views with a string built from the id and
 * later look them up inside the AbsListView by that tag. Either view may be null and is then
 * skipped.
 */
package com.gardetro.weoa.utils;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindGroupRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindGroupResponse;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示用户、群组头像和名称的工具类
 */
public class ShowViewUtil {

	/**
	 * Shows the display name rather than the in-group name.
	 */
	public static void setUserView(final Context context, long userId,
			final ImageView headImageView, final TextView nameTextView,
			final int cornerRadius) {
		setUserView(context, userId, headImageView, nameTextView, cornerRadius,
				false);
	}

	public static void setUserView(final Context context, long userId,
			final ImageView headImageView, final TextView nameTextView,
			final int cornerRadius, final boolean realNameFirst) {
		User user = ContactDao.findUserById(userId);
		if (user != null) { // 从本地数据库获取数据
			if (headImageView != null) {
				ImageLoader.getInstance().displayImage(
						user.getHead(),
						headImageView,
						ImageLoaderUtil.getRoundCornerOptions(true,
								cornerRadius, R.drawable.msg_icon_default_head_user));
				// Tagging with the avatar URL replaces any lookup tag set earlier by a list-view
				// call, so a pending list-view callback can no longer find this view.
				headImageView.setTag(user.getHead());
			}

			if (nameTextView != null) {
				nameTextView.setText(realNameFirst ? user.getNameInGroup()
						: user.getName());
			}
		} else { // 从网络上获取数据
			MyTrace.i(ShowViewUtil.class.getSimpleName(),
					MyTrace.getFileLineMethod(), "从网络上获取用户数据");
			if (headImageView != null) {
				// With a null URI and no options passed, the loader applies its default empty-URI
				// handling while the request runs.
				ImageLoader.getInstance().displayImage(null, headImageView);
			}

			if (nameTextView != null) {
				nameTextView.setText("");
			}

			// The listener keeps the views that were passed in and writes to them directly when
			// the response arrives; the list-view methods find their views by tag instead.
			new HttpDataOperation(context, new SimpleHttpDataOperationListener() {

				@Override
				public void onFindUserCallBack(FindUserRequest request,
						FindUserResponse response) {
					// A null, failed or empty response leaves the views cleared and saves nothing
					// locally.
					if (response != null && response.isSuccess()) {
						User u = response.getUser();
						if (u != null) {
							// 在本地数据库保存一份
							ContactDao.saveUser(u);

							if (headImageView != null) {
								ImageLoader.getInstance().displayImage(
										u.getHead(),
										headImageView,
										ImageLoaderUtil.getRoundCornerOptions(
												true, cornerRadius,
												R.drawable.msg_icon_default_head_user));
								headImageView.setTag(u.getHead());
							}

							if (nameTextView != null) {
								nameTextView.setText(realNameFirst ? u
										.getNameInGroup() : u.getName());
							}
						}
					}
				}

			}).findUserById(userId);
		}
	}

	/**
	 * Same flow as setUserView for a group, with the group placeholder and no choice of name
	 * field.
	 */
	public static void setGroupView(final Context context, long groupId,
			final ImageView headImageView, final TextView nameTextView,
			final int cornerRadius) {
		Group group = ContactDao.findGroupById(groupId);
		if (group != null) { // 从本地数据库获取数据
			if (headImageView != null) {
				ImageLoader.getInstance().displayImage(
						group.getHead(),
						headImageView,
						ImageLoaderUtil.getRoundCornerOptions(true,
								cornerRadius,
								R.drawable.msg_icon_default_head_group));
				headImageView.setTag(group.getHead());
			}

			if (nameTextView != null) {
				nameTextView.setText(group.getName());
			}
		} else { // 从网络上获取数据
			MyTrace.i(ShowViewUtil.class.getSimpleName(),
					MyTrace.getFileLineMethod(), "从网络上获群组数据");
			if (headImageView != null) {
				ImageLoader.getInstance().displayImage(null, headImageView);
			}

			if (nameTextView != null) {
				nameTextView.setText("");
			}

			new HttpDataOperation(context, new SimpleHttpDataOperationListener() {

				@Override
				public void onFindGroupCallBack(FindGroupRequest request,
						FindGroupResponse response) {
					// As in setUserView, a failed or null response leaves the cleared views as
					// they are.
					if (response != null && response.isSuccess()) {
						final Group g = response.getGroup();
						if (g != null) {
							// 在本地数据库保存一份
							ContactDao.saveGroup(g);

							if (headImageView != null) {
								ImageLoader
										.getInstance()
										.displayImage(
												g.getHead(),
												headImageView,
												ImageLoaderUtil.getRoundCornerOptions(
														true,
														cornerRadius,
														R.drawable.msg_icon_default_head_group));
								headImageView.setTag(g.getHead());
							}

							if (nameTextView != null) {
								nameTextView.setText(g.getName());
							}
						}
					}
				}

			}).findGroupById(groupId);
		}
	}

	/**
	 * 设置用户的头像图片和姓名TextView，用于在AbsListView中
	 */
	public static void setUserViewInListView(final Context context,
			final AbsListView listView, final long userId,
			final ImageView headImageView, final TextView nameTextView,
			final int cornerRadius) {
		setUserViewInListView(context, listView, userId, headImageView,
				nameTextView, cornerRadius, false);
	}

	/**
	 * 设置用户的头像图片和姓名TextView，用于在AbsListView中
	 */
	public static void setUserViewInListView(final Context context,
			final AbsListView listView, final long userId,
			final ImageView headImageView, final TextView nameTextView,
			final int cornerRadius, final boolean realNameFirst) {
		// Unlike setUserView, this path has to keep the row tags consistent, because a pending
		// network callback finds its views by tag.
		User user = ContactDao.findUserById(userId);
		if (user != null) { // 从本地数据库获取数据
			if (headImageView != null) {
				ImageLoader.getInstance().displayImage(
						user.getHead(),
						headImageView,
						ImageLoaderUtil.getRoundCornerOptions(true,
								cornerRadius,
								R.drawable.msg_icon_default_head_user));
				headImageView.setTag(user.getHead());
			}

			if (nameTextView != null) {
				nameTextView.setText(realNameFirst ? user.getNameInGroup()
						: user.getName());
				// Clearing the name tag means a callback still pending for this id finds no name
				// view to overwrite.
				nameTextView.setTag(null);
			}
		} else { // 从网络上获取数据
			MyTrace.i(ShowViewUtil.class.getSimpleName(),
					MyTrace.getFileLineMethod(), "从网络上获取用户数据");
			if (headImageView != null) {
				// The tags are values the callback searches for, e.g. userId 42 gives the String
				// "userHead42" on the image and the String "userName42" on the name.
				headImageView.setTag("userHead" + userId);
				// Both tags are already in place when the request is sent, so the callback can
				// always match them.
				ImageLoader.getInstance().displayImage(null, headImageView);
			}

			if (nameTextView != null) {
				nameTextView.setTag("userName" + userId);
				nameTextView.setText("");
			}

			// The listener never touches headImageView or nameTextView directly. It updates only
			// views in listView that still carry this id's tag.
			new HttpDataOperation(context, new SimpleHttpDataOperationListener() {

				@Override
				public void onFindUserCallBack(FindUserRequest request,
						FindUserResponse response) {
					if (response != null && response.isSuccess()) {
						User u = response.getUser();
						if (u != null) {
							// 在本地数据库保存一份
							ContactDao.saveUser(u);

							// The lookup uses the id of the returned user, not the requested one.
							// findViewWithTag compares with equals, so the String must match.
							ImageView iv = (ImageView) listView
									.findViewWithTag("userHead" + u.getId());
							// Null when no view in listView carries the tag any more, for example
							// after the row was bound to another id; then no image is drawn.
							if (iv != null) {
								ImageLoader.getInstance().displayImage(
										u.getHead(),
										iv,
										ImageLoaderUtil.getRoundCornerOptions(
												true,
												cornerRadius,
												R.drawable.msg_icon_default_head_user));
								// Replacing the lookup tag with the URL means a second response
								// for the same id no longer finds this view.
								iv.setTag(u.getHead());
							}

							TextView tv = (TextView) listView
									.findViewWithTag("userName" + u.getId());
							if (tv != null) {
								tv.setText(realNameFirst ? u.getNameInGroup()
										: u.getName());
								// Clearing the tag likewise stops any later response from
								// rewriting this name.
								tv.setTag(null);
							}
						}
					}
				}

			}).findUserById(userId);
		}
	}

	/**
	 * 设置群组的头像图片和姓名TextView，用于在AbsListView中
	 */
	public static void setGroupViewInListView(final Context context,
			final AbsListView listView, final long groupId,
			final ImageView headImageView, final TextView nameTextView,
			final int cornerRadius) {
		// Group counterpart of setUserViewInListView, with the tag prefixes "groupHead" and
		// "groupName".
		Group group = ContactDao.findGroupById(groupId);
		if (group != null) { // 从本地数据库获取数据
			if (headImageView != null) {
				ImageLoader.getInstance().displayImage(
						group.getHead(),
						headImageView,
						ImageLoaderUtil.getRoundCornerOptions(true,
								cornerRadius,
								R.drawable.msg_icon_default_head_group));
				headImageView.setTag(group.getHead());
			}

			if (nameTextView != null) {
				nameTextView.setText(group.getName());
				// Clears the name tag so a still-pending group callback for this id cannot
				// overwrite the locally filled name.
				nameTextView.setTag(null);
			}
		} else { // 从网络上获取数据
			MyTrace.i(ShowViewUtil.class.getSimpleName(),
					MyTrace.getFileLineMethod(), "从网络上获取群组数据");
			if (headImageView != null) {
				// "groupHead" + groupId tags the image and "groupName" + groupId tags the name,
				// matching the lookups in the callback.
				headImageView.setTag("groupHead" + groupId);
				ImageLoader.getInstance().displayImage(null, headImageView);
			}

			if (nameTextView != null) {
				nameTextView.setTag("groupName" + groupId);
				nameTextView.setText("");
			}

			new HttpDataOperation(context, new SimpleHttpDataOperationListener() {

				@Override
				public void onFindGroupCallBack(FindGroupRequest request,
						FindGroupResponse response) {
					if (response != null && response.isSuccess()) {
						// This local shadows the outer group, which is always null on this path.
						Group group = response.getGroup();
						if (group != null) {
							// 在本地数据库保存一份
							ContactDao.saveGroup(group);

							// The lookup uses the id of the returned group, not the requested
							// groupId.
							ImageView iv = (ImageView) listView
									.findViewWithTag("groupHead" + group.getId());
							if (iv != null) {
								ImageLoader.getInstance().displayImage(
										group.getHead(),
										iv,
										ImageLoaderUtil.getRoundCornerOptions(
												true,
												cornerRadius,
												R.drawable.msg_icon_default_head_group));
								iv.setTag(group.getHead());
							}

							TextView tv = (TextView) listView
									.findViewWithTag("groupName" + group.getId());
							if (tv != null) {
								tv.setText(group.getName());
								tv.setTag(null);
							}
						}
					}
				}

			}).findGroupById(groupId);
		}
	}

}
