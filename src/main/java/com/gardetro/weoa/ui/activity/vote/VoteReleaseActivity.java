/*
 * Lets a user compose and publish a vote for a group: a theme, a list of option rows, an optional
 * picture, a vote type, an end time and an anonymity flag. View tags carry form state: the type
 * text's tag holds the maximum selection count, and the picture view's tag holds a local path or
 * an uploaded URL. Publishing runs startRelease, then uploadPicture if a local file must go up
 * first, then release, which saves the vote. On a successful save, sendVoteEventMessage posts a
 * group event message, and the activity returns a VoteDetail to its caller and finishes.
 */
package com.gardetro.weoa.ui.activity.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.gardetro.msg.MsgExpression;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.Vote;
import com.gardetro.weoa.domain.VoteDetail;
import com.gardetro.weoa.domain.VoteResult;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveVoteRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.SaveVoteResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.ui.activity.vote.adapter.VoteOptionConfigAdapter;
import com.gardetro.weoa.ui.activity.vote.adapter.VoteOptionConfigAdapter.Option;
import com.gardetro.weoa.ui.activity.vote.listener.OnOptionDeleteListener;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.DensityUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.rey.material.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发起投票
 */
public class VoteReleaseActivity extends ToolbarActivity {
	
	/**
	 * Request code for the image selector, matched in onActivityResult to accept the picked
	 * picture.
	 */
	private static final int REQUEST_IMAGE = 2;
	
	/**
	 * Read from the launch intent in onCreate (0 when absent), sent with the vote and used as the
	 * receiving group of the event message.
	 */
	private long groupId; // 群标识
	
	private EditText themeEditText; // 主题编辑text
	
	private ImageView pictureImageView; // 图片ImageView
	
	private ImageButton deletePictureImageButton; // 删除图片ImageButton
	
	private View optionFooterView; // 选项列表的Footer
	
	private SwipeMenuListView optionConfigListView; // 选项配置列表
	
	private VoteOptionConfigAdapter optionConfigAdapter; // 选项配置适配器
	
	private View voteTypeView; // 选择类型
	
	/**
	 * Its tag holds the maximum number of selectable options as an Integer, where 1 means single
	 * selection; release reads it as the vote's max select count.
	 */
	private TextView voteTypeTextView; // 投票类型描述
	
	private View endTimeView;
	
	private ToggleButton anonymityToggleButton; // 匿名ToggleButton
	
	private TextView endTimeTextView; // 结束时间text
	
	private Button releaseButton; // 发布按钮
	
	private MenuDialogFragment voteTypeMenuDialog; // 投票类型菜单窗
	
	/**
	 * The adapter reports a row's delete tap here, and the row's swipe menu is opened so the user
	 * confirms by tapping its delete item.
	 */
	private OnOptionDeleteListener onOptionDeleteListener = new OnOptionDeleteListener() {
		
		@Override
		public void onDeleteClick(View view, int position) {
			optionConfigListView.smoothOpenMenu(position);
		}
	};
	
	/**
	 * 菜单点击监听器
	 */
	private OnMenuItemClickListener onMenuItemClickListener = new OnMenuItemClickListener() {
		
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Each menu has only the one delete item built in getMenuCreator, so any non-null item
			// removes the row at position.
			SwipeMenuItem item = menu.getMenuItem(index);
			if (item != null) {
				// item点击删除
				optionConfigAdapter.remove(optionConfigAdapter.getItem(position));
				optionConfigAdapter.notifyDataSetChanged();
				// Shrinks the chosen type if it now allows more choices than there are rows, e.g.
				// "max 3" with 3 rows becomes single after one is deleted.
				limitSelectionTo(optionConfigAdapter.getCount());
				
				// Deleting below 15 rows brings the add-option footer back.
				checkForFooterViewStatus();
			}
			return false;
		}
	};
	
	/**
	 * ListView的Item点击监听器
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any row click, including the footer row, appends a blank option;
			// checkForFooterViewStatus then hides the footer once 15 rows exist.
			optionConfigAdapter.add(new Option());
			checkForFooterViewStatus();
		}
		
	};
	
	/**
	 * 投票类型点击监听器
	 */
	private OnItemClickListener onVoteTypeItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			voteTypeTextView.setText(parent.getAdapter().getItem(position).toString());
			voteTypeMenuDialog.dismiss();
			// Menu position 0 is single selection and position i allows i + 1 choices, so position
			// + 1 is the max select count, e.g. position 2 gives 3.
			voteTypeTextView.setTag((position + 1));
		}
		
	};
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_selection_type: // 选择类型
				// Rebuilt on every open so the offered types match the current number of option
				// rows.
				voteTypeMenuDialog = getVoteTypeMenuDialog();
				voteTypeMenuDialog.show(getFragmentManager(), "");
				
				break;
			case R.id.layout_end_time: // 选择结束时间
				// The picker starts at now plus one day, not at the end time currently shown.
				Calendar dateTime = Calendar.getInstance();
				dateTime.add(Calendar.DAY_OF_MONTH, 1);
				DateTimePickerHelper.getInstance().showDateTimePickerDialog(getActivity(), getSupportFragmentManager(),
						dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH),
						dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE), new OnDateTimeSetListener() {
							
							@Override
							public void onDateTimeSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth,
									int hourOfDay, int minute) {
								Calendar date = Calendar.getInstance();
								date.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
								// Only minutes are kept in the text; release sends this string as
								// the end time, so the format must match what the save request
								// expects.
								endTimeTextView.setText(DateUtil.date2Str(date, "yyyy-MM-dd HH:mm"));
							}
						});
				
				break;
			case R.id.imv_add_picture: // 添加图片
				// Asks the selector for at most one image, with the camera offered.
				Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
				// whether show camera
				intent.putExtra("show_camera", true);
				// max select image amount
				intent.putExtra("max_select_count", 1);
				// select mode
				intent.putExtra("select_count_mode", 1);
				startActivityForResult(intent, REQUEST_IMAGE);
				
				break;
			case R.id.imb_picture_close: // 删除图片
				pictureImageView.setImageBitmap(null);
				// Clearing the tag makes startRelease skip the upload and release send no picture
				// URL.
				pictureImageView.setTag(null);
				deletePictureImageButton.setVisibility(View.GONE);
				
				break;
			case R.id.btn_release_vote: // 发起投票
				startRelease();
				
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Launch for a result; on success the caller receives the new vote under the "VoteDetail"
	 * extra.
	 */
	public static void startForResult(Activity activity, long groupId, int requestCode) {
		Intent intent = new Intent(activity, VoteReleaseActivity.class);
		intent.putExtra("groupId", groupId);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, VoteReleaseActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_release);

		// The key matches the extra written by both launch helpers.
		groupId = getIntent().getLongExtra("groupId", 0);
		
		// initialize must run first because the two later steps use the views it finds, and
		// initOptionListData sets the adapter after the footer has already been added.
		initialize();
		initDefaultDate();
		initOptionListData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each selected path that exists on disk replaces the picture, so with several paths the
		// last existing one wins; the tag keeps the absolute local path until an upload replaces
		// it with a URL.
		if(resultCode == RESULT_OK && requestCode == REQUEST_IMAGE){
            List<String> paths = data.getStringArrayListExtra("select_result");
            for (String path: paths) {
            	File file = new File(path);
            	if (file.exists()) {
            		pictureImageView.setImageURI(Uri.parse(file.getAbsolutePath()));
            		deletePictureImageButton.setVisibility(View.VISIBLE);
            		pictureImageView.setTag(file.getAbsolutePath());
            	}
            }
        }
    }
	
	/**
	 * 初始化组件
	 */
	private void initialize() {
		setActionBarTitle(R.string.vote_release_vote);
		setCanBackable(true);
		
		// 投票选项
		optionConfigListView = (SwipeMenuListView) findViewById(R.id.lsv_vote_option);
		optionFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_vote_release_option_footer, optionConfigListView, false);
		// The footer is the "add option" row, clicked through onItemClickListener, and
		// checkForFooterViewStatus removes and re-adds it.
		optionConfigListView.addFooterView(optionFooterView);
		optionConfigListView.setMenuCreator(getMenuCreator());
		optionConfigListView.setOnMenuItemClickListener(onMenuItemClickListener);
		optionConfigListView.setOnItemClickListener(onItemClickListener);
		
		// 主题
		themeEditText = (EditText) findViewById(R.id.et_vote_theme);
		
		// 图片
		pictureImageView = (ImageView) findViewById(R.id.imv_add_picture);
		deletePictureImageButton = (ImageButton) findViewById(R.id.imb_picture_close);
		pictureImageView.setOnClickListener(onClickListener);
		deletePictureImageButton.setOnClickListener(onClickListener);
		
		// 类型
		voteTypeView = findViewById(R.id.layout_selection_type);
		voteTypeTextView = (TextView) findViewById(R.id.tv_selection_type);
		voteTypeView.setOnClickListener(onClickListener);
		
		// 结束时间
		endTimeView = findViewById(R.id.layout_end_time);
		endTimeTextView = (TextView) findViewById(R.id.tv_end_time);
		endTimeView.setOnClickListener(onClickListener);
		
		// 匿名
		anonymityToggleButton = (ToggleButton) findViewById(R.id.tb_vote_anonymity);
		
		// 按钮
		releaseButton = (Button) findViewById(R.id.btn_release_vote);
		releaseButton.setOnClickListener(onClickListener);
	}
	
	/**
	 * 初始化默认数据
	 */
	private void initDefaultDate() {
		// 默认投票类型
		voteTypeTextView.setText(R.string.vote_single_selection);
		// Tag 1 pairs with the single-selection text; every place that sets one of them sets the
		// other.
		voteTypeTextView.setTag(1);
		
		// 默认结束时间为1天后
		Calendar dateTime = Calendar.getInstance();
		dateTime.add(Calendar.DAY_OF_MONTH, 1);
		endTimeTextView.setText(DateUtil.date2Str(dateTime, "yyyy-MM-dd HH:mm"));
	}
	
	private MenuDialogFragment getVoteTypeMenuDialog() {
		List<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.vote_single_selection));
		// One multi-select entry per count from 2 up to the row count, e.g. 4 rows give single,
		// max 2, max 3, max 4.
		for (int i = 1; i < optionConfigAdapter.getCount(); i++) {
			menus.add(String.format(getString(R.string.vote_multi_selection_max_d), (i + 1)));
		}
		MenuDialogFragment f = MenuDialogFragment.build(menus);
		f.setOnItemClickListener(onVoteTypeItemClickListener);
		return f;
	}
	
	/**
	 * 选项菜单
	 */
	private SwipeMenuCreator getMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setId(1);
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.swipe_menu_delete)));
				// 70 dp converted to pixels for the current screen density.
				deleteItem.setWidth(DensityUtil.dip2px(VoteReleaseActivity.this.getActivity(), 70));
				deleteItem.setTitle(R.string.msg_delete);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		
		return creator;
	}
	
	/**
	 * 初始化选项列表数据
	 */
	private void initOptionListData() {
		List<Option> data = new ArrayList<Option>();
		// The form opens with two blank rows, matching the minimum of two options that
		// startRelease requires.
		for (int i = 1; i <= 2; i++) {
			data.add(new Option());
		}
		optionConfigAdapter = new VoteOptionConfigAdapter(getActivity(), data);
		optionConfigAdapter.setOnOptionDeleteListener(onOptionDeleteListener);
		optionConfigListView.setAdapter(optionConfigAdapter);
	}
	
	/**
	 * 检查添加选项的FooterView状态
	 */
	private void checkForFooterViewStatus() {
		// The footer stays visible while there are fewer than 15 rows; adding the 15th removes it,
		// so no more rows can be added by click.
		if (optionConfigAdapter.getCount() < 15) {
			if (optionConfigListView.getFooterViewsCount() == 0) {
				optionConfigListView.addFooterView(optionFooterView);
			}
		} else {
			if (optionConfigListView.getFooterViewsCount() > 0) {
				optionConfigListView.removeFooterView(optionFooterView);
			}
		}
	}
	
	/**
	 * 开始提交发起投票
	 */
	private void startRelease() {
		// Checks run in order and stop at the first failure: an empty trimmed theme, then fewer
		// than two options as counted by getOptionCount.
		if (TextUtils.isEmpty(themeEditText.getText().toString().trim())) {
			ContextHelper.showInfo(getActivity(), R.string.vote_please_input_theme);
		} else if (optionConfigAdapter.getOptionCount() < 2) {
			ContextHelper.showInfo(getActivity(), R.string.vote_option_count_less_than_2);
		} else {
			String fileUrl = (String) pictureImageView.getTag();
			if (TextUtils.isEmpty(fileUrl) || fileUrl.startsWith("http://")) {
				// 没有图片或图片已上传过
				release();
			} else {
				// 上传图片
				uploadPicture(fileUrl);
			}
		}
	}
	
	/**
	 * 上传图片
	 */
	private void uploadPicture(String filePathAndName) {
		ContextHelper.startProgressDialog(getActivity(), R.string.vote_uploading_picture);
		
		HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(),
				new SimpleHttpDataOperationListener() {
					
					@Override
					public void onUploadFileCallBack(UploadFileRequest request, UploadFileResponse response) {
						// The progress dialog is closed before either branch so it never stays up
						// after a failed upload.
						ContextHelper.stopProgressDialog();
						if (response != null && response.isSuccess()) {
							pictureImageView.setTag(response.getUrl());
							release();
						} else {
							ContextHelper.showInfo(getActivity(), R.string.vote_release_fail);
						}
					}
					
				});
		
		httpDataOperation.uploadFile(1, filePathAndName);
	}
	
	/**
	 * Falls back to a single choice when more choices are allowed than there are options.
	 */
	private void limitSelectionTo(int optionCount) {
		// Compares the stored max select count with the given option count and resets to single
		// selection when it is larger, e.g. tag 3 with 2 options becomes tag 1.
		if ((Integer) voteTypeTextView.getTag() > optionCount) {
			voteTypeTextView.setText(R.string.vote_single_selection);
			voteTypeTextView.setTag(1);
		}
	}

	/**
	 * 开始提交发起投票
	 */
	private void release() {
		// Re-checked against getOptionCount, the count that startRelease validated, so the saved
		// max selection never exceeds it.
		limitSelectionTo(optionConfigAdapter.getOptionCount());
		// 构建提交对象
		Vote vote = new Vote();
		vote.setContent(themeEditText.getText().toString());
		vote.setOptionContent(optionConfigAdapter.getOptionContent());
		vote.setTypeDescription(voteTypeTextView.getText().toString());
		vote.setMaxSelectCount((Integer) voteTypeTextView.getTag());
		vote.setEndTime(endTimeTextView.getText().toString());
		// Anonymity is sent as 1 for checked and 0 for unchecked.
		vote.setIsAnonymity(anonymityToggleButton.isChecked() ? 1 : 0);
		if (pictureImageView.getTag() != null) {
			vote.setPictureUrl(pictureImageView.getTag().toString());
		}
		vote.setGroupId(groupId);
		vote.setUserId(SystemSettings.newInstance().getUserId());
		
		// 提交
		ContextHelper.startProgressDialog(getActivity(), R.string.vote_is_released);
		HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(),
				new SimpleHttpDataOperationListener() {
					
					@Override
					public void onSaveVoteCallBack(SaveVoteRequest request, SaveVoteResponse response) {
						// On success the server's copy of the vote, with its id, feeds both the
						// event message and the result returned to the caller.
						ContextHelper.stopProgressDialog();
						if (response != null && response.isSuccess()) {
							Vote vote = response.getVote();
							System.out.println(vote);
							
							sendVoteEventMessage(response.getVote());
							
							VoteDetail voteDetail = new VoteDetail();
							voteDetail.setVote(response.getVote());
							// The new vote is returned with an empty VoteResult.
							VoteResult result = new VoteResult();
							voteDetail.setResult(result);
							
							Intent intent = new Intent();
							intent.putExtra("VoteDetail", voteDetail);
							// The caller gets RESULT_OK with the VoteDetail extra; the event
							// message is sent without waiting for its reply.
							setResult(RESULT_OK, intent);
							
							finish();
						} else {
							ContextHelper.showInfo(getActivity(), R.string.vote_release_fail);
						}
					}
					
				});
		
		httpDataOperation.saveVote(vote);
	}
	
	/**
	 * 发送投票事件消息
	 */
	private void sendVoteEventMessage(Vote vote) {
		EventMessage eventMessage = new EventMessage();
		// Preview text for the group chat built from the vote theme.
		eventMessage.setPreview(String.format(getString(R.string.vote_preview_s), vote.getContent()));
		eventMessage.setSender(vote.getUserId());
		Receiver receiver = new Receiver();
		receiver.setGroupId(groupId); // 群消息
		eventMessage.setReceiver(receiver);
		SkipEvent event = new SkipEvent();
		event.setPackageName(getPackageName());
		event.setActivityName(VoteDetailActivity.class.getName());
		event.setContent(vote.getContent());
		if (!TextUtils.isEmpty(vote.getPictureUrl())) {
			event.setIcon(vote.getPictureUrl());
		} else {
			// When the vote has no picture, a bundled drawable reference stands in as the icon.
			event.setIcon("drawable://vote_icon_default");
		}
		// The vote id lets the target VoteDetailActivity load this vote.
		event.setLongValue(vote.getId());
		// The saved option text is split on ";" and the first two options are shown as the card's
		// sub-lines.
		String[] options = vote.getOptionContent().split(";");
		event.setSubContent01(options[0]);
		event.setSubContent02(options[1]);
		event.setSubContent03(getString(R.string.click_to_see_detail));
		event.setSubContentDrawable01("vote_icon_option_radio");
		event.setSubContentDrawable02("vote_icon_option_radio");
		eventMessage.setEvent(event);
		
		HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(),
				new SimpleHttpDataOperationListener() {
					
					@Override
					public void onSendEventMessageCallBack(SendEventMessageRequest request,
							SendEventMessageResponse response) {
						if (response != null && response.isSuccess()) {
							EventMessage message = response.getEventMessage();
							// The returned message is stored locally with the current time as
							// receipt time and status 0, under the current user.
							message.setReceiptTime(DateUtil.getCurDateStr());
							message.setStatus((short) 0);
							EventMessageDao.saveMessage(message, SystemSettings.newInstance().getUserId());
							
							// 发送广播通知聊天界面添加消息
							Intent intent = new Intent(MsgExpression.ACTION_NEW_MESSAGE);
							// Listeners for the new-message action receive only the message id and
							// read the stored message themselves.
							intent.putExtra("MessageId", message.getId());
							sendBroadcast(intent);
						}
					}
					
				});
		
		// Fire-and-forget: no progress dialog, and a failed send only skips the local save and the
		// broadcast.
		httpDataOperation.sendEventMessage(eventMessage);
	}
}
