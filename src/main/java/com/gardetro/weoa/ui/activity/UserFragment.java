/*
 * Builds the "me" tab, which shows the signed-in user's account name, nickname and head image,
 * opens other screens from its rows, and offers a popup list of the user's type 4 groups. initView
 * fills the views and the list from the local store first. Each onResume then sends two network
 * requests whose callbacks refresh the views, replace the list and write the results back to the
 * store. Long-pressing an app asks for confirmation, keeps the app in toBeDeletedApp and sends a
 * delete request whose callback removes it locally. The adapter is built in onCreate over the same
 * datas list that all of these steps edit.
 */
package com.gardetro.weoa.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteUserFromGroupRequest;
import com.gardetro.weoa.http.request.FindGroupsByUserIdRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindGroupsByUserIdResponse;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.AppListAdapter;
import com.gardetro.weoa.ui.activity.group.app.ActivityAddApp;
import com.gardetro.weoa.ui.activity.group.app.AppListPopupWindow;
import com.gardetro.weoa.ui.activity.group.app.DownloadService;
import com.gardetro.weoa.ui.activity.group.app.OpenApk;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityGroups;
import com.gardetro.weoa.ui.activity.msg.MessageChatActivity;
import com.gardetro.weoa.ui.activity.schedule.ScheduleActivity;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.activity.self.mydocuments.MyDocumentsActivity;
import com.gardetro.weoa.ui.activity.self.service.FeedbackActivity;
import com.gardetro.weoa.ui.activity.self.settings.SettingActivity;
import com.gardetro.weoa.ui.activity.self.wealth.WageActivity;
import com.gardetro.weoa.ui.view.CircularImage;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 作用: “本人”选项卡
 */
public class UserFragment extends Fragment implements View.OnClickListener {
	private CircularImage user_photo;
	private TextView nick_name, account_name;
	private DisplayImageOptions options;
	private LinearLayout address_list_layout, opration_list, cnit_cloud,
			customer_service, user_account_info_layout, setting_layout;
	private Intent intent;
	private User user;
	private View userfragment;
	/**
	 * Callbacks and initView edit this list in place with clear, add and remove rather than
	 * assigning a new list, and the adapter is built over it in onCreate.
	 */
	private List<Group> datas = new ArrayList<Group>();
	private AppListAdapter adapter;
	private AppListPopupWindow menuWindow;
	private HttpDataOperation dataOperation;
	/**
	 * Holds the app confirmed in the delete dialog until the delete callback arrives, which then
	 * removes that app from the store and from datas.
	 */
	private Group toBeDeletedApp;
	private View scheduleView;

	/**
	 * 作用：初始化应用列表适配器
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is created before onCreateView runs, so the seeding in initView and every
		// popup work with this same instance.
		adapter = new AppListAdapter(getActivity(), datas);
	}

	/**
	 * 获取用户信息响应回调
	 */
	private void initData() {
		// A new operation and listener are made on every onResume, so each return to the tab
		// fetches the user and the groups again.
		dataOperation = new HttpDataOperation(getActivity());
		dataOperation.setListener(new SimpleHttpDataOperationListener() {
			public void onFindUserCallBack(FindUserRequest request,
					FindUserResponse response) {
				// Only a successful response that carries a user updates the views and the store.
				// A null response shows the generic error, a failed one shows the server note, and
				// a success without a user shows a message.
				if (response == null) {
					ContextHelper.nullResponse(getActivity());
					return;
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(getActivity(), response.getNote());
					return;
				} else {
					user = response.getUser();
					if (user == null) {
						ContextHelper.showInfo(getActivity(), "系统无此用户");
						return;
					}
					// updateView reads the user field assigned just above, so it has to run after
					// that assignment.
					updateView();
					ContactDao.saveUser(user);
				}
			}

			public void onFindUserGroupCallBack(
					FindGroupsByUserIdRequest request,
					FindGroupsByUserIdResponse response) {
				super.onFindUserGroupCallBack(request, response);
				if (response == null) {
					ContextHelper.nullResponse(getActivity());
					return;
				} else if (!response.isSuccess()) {
					ContextHelper.showInfo(response.getNote());
					return;
				} else {
					// The list is cleared before it is refilled, so a group missing from the new
					// response disappears, and an empty response leaves the list empty.
					datas.clear();
					for (Group group : response.getUserGroups()) {
						// 只保留类型为4（应用）的群组
						if (group.getType() == 4) {
							datas.add(group);
						}
					}
					adapter.notifyDataSetChanged(datas);
					// The background thread saves a copy, so a later clear or add on the UI thread
					// during the next refresh cannot change the list while it is being written.
					final List<Group> snapshot = new ArrayList<Group>(datas);
					new Thread(new Runnable() {

						@Override
						public void run() {
							ContactDao.saveGroups(snapshot);
						}
					}).start();
				}
			};

			/**
			 * 作用：删除“用户”的“专属应用”成功回调
			 */
			public void onDeleteUserFromGroupCallBack(
					DeleteUserFromGroupRequest request,
					HttpDataBaseResponse httpResponse) {
				super.onDeleteUserFromGroupCallBack(request, httpResponse);
				// The progress dialog is stopped before the outcome is checked, so it also closes
				// on a null or failed response.
				com.gardetro.weoa.ui.ContextHelper.stopProgressDialog();
				if (httpResponse == null) {
					ContextHelper.nullResponse(getActivity());
					return;
				} else if (!httpResponse.isSuccess()) {
					ContextHelper.showInfo(httpResponse.getNote());
					return;
				} else {
					ContextHelper.showInfo("删除成功");
					// If no app was remembered, the success message still shows and the adapter is
					// refreshed without removing anything.
					if (toBeDeletedApp != null) {
						ContactDao.deleteGroup(toBeDeletedApp.getId());
						datas.remove(toBeDeletedApp);
					}
					adapter.notifyDataSetChanged(datas);
				}
			};

		});
		// Both requests use the stored signed-in user ID. One feeds updateView and the user store,
		// the other feeds datas and the group store.
		dataOperation
				.findUserById(SystemSettings.newInstance().getUserId());
		dataOperation.findGroupsByUserId(SystemSettings.newInstance()
				.getUserId());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		userfragment = inflater.inflate(R.layout.fragment_user, container,
				false);
		// These options cache head images in memory and on disk, and both initView and updateView
		// use them.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		// This single Intent is reused by several click branches. setClass changes only its target
		// class before each start.
		intent = new Intent();
		initView(userfragment);

		return userfragment;
	}

	private void initView(View userfragment) {
		user_account_info_layout = (LinearLayout) userfragment
				.findViewById(R.id.user_account_info_layout);
		user_account_info_layout.setOnClickListener(this);
		address_list_layout = (LinearLayout) userfragment
				.findViewById(R.id.address_list_layout);
		address_list_layout.setOnClickListener(this);
		opration_list = (LinearLayout) userfragment
				.findViewById(R.id.opration_list);
		opration_list.setOnClickListener(this);
		customer_service = (LinearLayout) userfragment
				.findViewById(R.id.customer_service);
		customer_service.setOnClickListener(this);
		cnit_cloud = (LinearLayout) userfragment.findViewById(R.id.cnit_cloud);
		cnit_cloud.setOnClickListener(this);
		setting_layout = (LinearLayout) userfragment
				.findViewById(R.id.setting_layout);
		setting_layout.setOnClickListener(this);
		account_name = (TextView) userfragment.findViewById(R.id.account_name);
		nick_name = (TextView) userfragment.findViewById(R.id.nick_name);
		user_photo = (CircularImage) userfragment.findViewById(R.id.user_photo);
		userfragment.findViewById(R.id.my_app_layout).setOnClickListener(this);
		userfragment.findViewById(R.id.my_community).setOnClickListener(this);
		// The stored copy is shown at once. If the store has no such user, the text views and the
		// image keep their layout defaults until the network callback arrives.
		User user = ContactDao.findUserById(SystemSettings.newInstance()
				.getUserId());

		if (user != null) {
			account_name.setText(user.getUserName());
			nick_name.setText(user.getNickName());
			ImageLoader.getInstance().displayImage(user.getHead(), user_photo,
					options);
		}
		datas.clear();
		// Seeds the app list with stored groups of the same type 4 that the group callback keeps,
		// so the popup has content before the network answers.
		datas.addAll(ContactDao.findGroupsByType(4));
		scheduleView = userfragment.findViewById(R.id.schedule_layout);
		scheduleView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// initData runs on every resume after the views exist, because the user callback writes
		// straight into them.
		initData();
		super.onResume();
	}

	private void updateView() {
		account_name.setText(user.getUserName());
		nick_name.setText(user.getNickName());
		ImageLoader.getInstance().displayImage(user.getHead(), user_photo,
				options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_account_info_layout:
			PersonInformationActivity.start(getActivity(),
					SystemSettings.newInstance().getUserId(),
					2,
					getString(R.string.personal_information), true);
			break;
		case R.id.address_list_layout:
			intent.setClass(getActivity(), ActivityGroups.class);
			startActivity(intent);
			break;
		case R.id.customer_service:
			MessageChatActivity.start(getActivity(),
					(short) 2, 50004l);
			break;
		case R.id.my_community:
			FeedbackActivity.start(getActivity());
			break;
		case R.id.opration_list:
			MyDocumentsActivity.start(getActivity());
			break;
		case R.id.schedule_layout:
			intent.setClass(getActivity(), ScheduleActivity.class);
			startActivity(intent);
			break;
		case R.id.cnit_cloud:
			intent.setClass(getActivity(), WageActivity.class);
			startActivity(intent);
			break;
		case R.id.my_app_layout:
			// A new popup is created on each tap. It gets the shared adapter and the two item
			// listeners below and is shown centred, anchored on the account info row.
			menuWindow = new AppListPopupWindow(getActivity(), adapter,
					onItemClick, onItemLongClick);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) userfragment.findViewById(R.id.user_account_info_layout),
					Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.setting_layout:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A position equal to datas.size() is one past the last app and is treated as the add
			// entry that opens ActivityAddApp. Every other position is an app.
			if (position != datas.size()) {
				Group group = datas.get(position);
				OpenApk openApk = new OpenApk(getActivity());
				// If OpenApk reports the app named by getEx1 as available it is opened; otherwise
				// the download prompt is shown.
				if (openApk.isAvilible(group.getEx1())) {
					openApk.openApp(group.getEx1());
				} else {
					downloadApp(openApk, group);
				}
			} else {
				ActivityAddApp.start(getActivity());
			}
		}

	};
	private AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A long press on the add entry does nothing. Returning true in both cases consumes
			// the long press, so no item click follows it.
			if (position != datas.size()) {
				showOnLongClickDialog(datas.get(position));
			}
			return true;
		}
	};

	private void downloadApp(OpenApk openApk, final Group group) {
		Intent intent = new Intent(getActivity(), DownloadService.class);
		// The download service is started when the dialog opens, while the download itself is
		// requested only from the positive button.
		getActivity().startService(intent);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("您的设备还未安装该应用,是否下载安装?")
				.setPositiveButton("下载",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Passes getEx2, the group ID narrowed to int and the group name
								// to the static downNewFile.
								DownloadService.downNewFile(group.getEx2(),
										(int) group.getId(),
										group.getGroupName());
							}
						}).setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 作用：呈现用户长按应用显示页面的提示框，并进行该应用的删除
	 */
	private void showOnLongClickDialog(final Group group) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.delete_app);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The app is remembered before the request is sent so the delete callback knows
				// what to remove. Confirming again before the answer arrives overwrites it.
				toBeDeletedApp = group;
				dataOperation.deleteUserFromGroup(group.getId(),
						SystemSettings.newInstance().getUserId());
			}
		});
		builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Because the dialog cannot be cancelled, it closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.create().show();
	}

}
