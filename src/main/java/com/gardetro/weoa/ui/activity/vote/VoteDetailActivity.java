/*
 * Shows one vote: its sender, theme, picture, options with counts, deadline and voters, and lets
 * the user cast a vote or delete it. start() puts the vote id inside a SkipEvent extra and the
 * originating group id under "Origin". onCreate reads both back and fetches the detail from the
 * server, and initVoteDetailData then fills every view from the response. The option adapter is in
 * mode 0 (selectable) only while the vote is open and the user has not voted; otherwise it is in
 * mode 1, where tapping an option opens its voter list if the user may see voters. A successful
 * poll fetches the detail again to redraw the screen, and a successful delete closes it.
 */
package com.gardetro.weoa.ui.activity.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.Vote;
import com.gardetro.weoa.domain.VoteDetail;
import com.gardetro.weoa.domain.VoteRecord;
import com.gardetro.weoa.domain.VoteResult;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteVoteRequest;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.request.FindVoteDetailRequest;
import com.gardetro.weoa.http.request.PollRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.http.response.FindVoteDetailResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.self.info.PersonInformationActivity;
import com.gardetro.weoa.ui.activity.vote.adapter.VoteOptionAdapter;
import com.gardetro.weoa.ui.activity.vote.adapter.VoteUserGridAdpater;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p><b>类名称：</b>VoteDetailAcitvity</p>
 * <p><b>类描述：</b>投票详情</p>
 */
public class VoteDetailActivity extends ToolbarActivity{
	private ImageView senderHeadImageView;//投票人头像
	private TextView senderNameTextView;//投票人昵称
	private TextView createdDtmTextView;//创建时间
	private TextView statusTextView;//投票状态（进行中、已结束）
	private TextView themeTextView;//投票主题
	private ImageView pictureImageView;//投票图片
	private TextView totalTextView;//总共投票人数
	private TextView voteTypeTextView;//投票类型描述
	private ListView previewListView;//可选项和投票数展示
	private TextView endTimeTextView;//投票截至时间描述
	private View usersView;//投票用户控件
	private GridView usersGridView;//用户头像展示
	private TextView usersStatusTextView;//投票状态，如：张三、李四、王五等...
	private Button voteButton;//投票按钮
	private MenuDialogFragment menuDialogFragment;

	private VoteOptionAdapter voteOptionAdapter;//选择项列表适配器
	/**
	 * Stays null until the first successful fetch and is replaced on each refetch.
	 */
	private VoteDetail voteDetail;//投票详情数据
	/**
	 * Read from the SkipEvent extra in onCreate; it stays 0 when that extra is absent, and then
	 * nothing is fetched.
	 */
	private long voteId;//投票ID
	/**
	 * 0 when the activity was started without the Origin extra; onCreateOptionsMenu offers the
	 * edit item only for a non-zero id.
	 */
	private long groupId;//通知来自的群组ID
	/**
	 * Copied from the vote in initVoteDetailData; a value of 1 turns option taps into single
	 * choice.
	 */
	private int maxSelectionCount;//投票可选最大选择项数量
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.btn_vote:
					startVote();
					break;
			}
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VoteOptionAdapter.OptionStatus optionStatus = (VoteOptionAdapter.OptionStatus)
					voteOptionAdapter.getItem(position);

			// Mode 0 is set only while the vote is open and this user has not voted, so only then
			// can the selection change.
			if(voteOptionAdapter.getMode() == 0){
				// Status 1 marks a selected option, so tapping a selected option deselects it.
				if(optionStatus.getStatus() == 1){
					//已选中
					optionStatus.setStatus(0);
					voteOptionAdapter.notifyDataSetChanged();
				}else{
					// With a maximum of 1 the earlier choice is cleared first, so the size check
					// below sees 0 and the tap replaces it; with a maximum of 3 and 3 already
					// chosen, the tap is refused with a hint.
					if(maxSelectionCount == 1){
						//单选
						voteOptionAdapter.clearSelectOption();
					}
					//多选
					if(maxSelectionCount > voteOptionAdapter.getSelectOption().size()){
						optionStatus.setStatus(1);
						voteOptionAdapter.notifyDataSetChanged();
					}else{
						//提示最多可选
						ContextHelper.showInfo(getActivity(),
								String.format("最多可选%d项",maxSelectionCount));
					}
				}
			}else if(isCanSeeUsers(voteDetail)){
				//查看投票人列表
				VoteOptionRecordActivity.start(getActivity(),voteId,optionStatus.getOptionContent());
			}
		}
	};
	private AdapterView.OnItemClickListener onMenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The menu row is matched by its text against the vote_delete string rather than by
			// its position; only that row starts a deletion.
			if(getString(R.string.vote_delete).equals(parent.getAdapter().getItem(position).toString())){
				//删除该投票
				menuDialogFragment.dismiss();
				// The menu dialog is dismissed before the request is sent. On success the activity
				// closes; otherwise it stays open and shows a failure hint.
				ContextHelper.startProgressDialog(getActivity());
				new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
					@Override
					public void onDeleteVoteCallBack(DeleteVoteRequest request, HttpDataBaseResponse response) {
						ContextHelper.stopProgressDialog();
						if(response != null && response.isSuccess()){
							finish();
						}else{
							ContextHelper.showInfo(getActivity(),R.string.vote_delete_fail);
						}
					}
				}).deleteVote(voteId);
			}
		}
	};
	private AdapterView.OnItemClickListener onUserGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Expects the grid adapter to return a Long user id for each item, which is unboxed
			// here and passed to the profile screen.
			long userId = (Long)parent.getAdapter().getItem(position);
			PersonInformationActivity.start(getActivity(),
					userId,0,
					getString(R.string.details));
		}
	};

	/**
	 * The vote id travels inside a serializable SkipEvent under "Event" and the group id as a long
	 * under "Origin"; onCreate reads both keys back.
	 */
	public static void start(Activity activity,long voteId,long groupId){
		Intent intent = new Intent(activity,VoteDetailActivity.class);
		SkipEvent skipEvent = new SkipEvent();
		skipEvent.setLongValue(voteId);
		intent.putExtra("Event",skipEvent);
		intent.putExtra("Origin",groupId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail);
		// The views and the delete menu are set up before any fetch, because the network callbacks
		// write into these views and the menu listener uses menuDialogFragment.
		initialze();
		initMenuList();
		SkipEvent skipEvent = (SkipEvent)getIntent().getSerializableExtra("Event");
		groupId = getIntent().getLongExtra("Origin",0L);
		// Without the Event extra no request is made, and the views stay as inflated.
		if(skipEvent != null){
			voteId = skipEvent.getLongValue();
			getVoteDetailFormWeb();
		}
	}

	private void initialze(){
		setActionBarTitle(R.string.vote_detail);
		setCanBackable(true);

		senderHeadImageView = (ImageView)findViewById(R.id.imv_vote_sender_head);
		senderNameTextView = (TextView)findViewById(R.id.tv_vote_sender_name);
		createdDtmTextView = (TextView)findViewById(R.id.tv_vote_created_time);
		statusTextView = (TextView)findViewById(R.id.tv_vote_status);
		themeTextView = (TextView)findViewById(R.id.tv_vote_theme);
		pictureImageView = (ImageView)findViewById(R.id.imv_vote_picture);
		totalTextView = (TextView)findViewById(R.id.tv_vote_total);
		previewListView = (ListView)findViewById(R.id.lsv_vote_preview);
		previewListView.setOnItemClickListener(onItemClickListener);
		voteTypeTextView = (TextView)findViewById(R.id.tv_vote_preview);
		endTimeTextView = (TextView)findViewById(R.id.tv_vote_end_time);
		usersView = findViewById(R.id.layout_vote_users);
		usersGridView = (GridView)findViewById(R.id.gv_vote_users);
		usersGridView.setOnItemClickListener(onUserGridItemClickListener);
		usersStatusTextView = (TextView)findViewById(R.id.tv_vote_users_status);
		voteButton = (Button)findViewById(R.id.btn_vote);
		voteButton.setOnClickListener(onClickListener);
	}

	private void initMenuList(){
		List<String> menuItems = new ArrayList<>();
		menuItems.add(getString(R.string.vote_delete));

		menuDialogFragment = MenuDialogFragment.build(menuItems);
		menuDialogFragment.setOnItemClickListener(onMenuItemClickListener);
	}

	/**
	 * 初始化数据
	 */
	private void initVoteDetailData(VoteDetail voteDetail){
		// A null detail leaves the screen unchanged; a detail missing its vote or result also
		// draws nothing, though this.voteDetail is still replaced.
		if(voteDetail != null){
			this.voteDetail = voteDetail;
			Vote vote = voteDetail.getVote();
			VoteResult voteResult = voteDetail.getResult();
			if(vote != null && voteResult != null){
				boolean isVoteFlag = (voteResult.getIsVote() == 1)?true:false;
				// Compares the current time string with the end time as plain strings, so both
				// must share the same format. The flag is true while now comes before the end,
				// that is, while the vote is still open.
				boolean isTimeOut = (DateUtil.getCurDateStr().compareTo(vote.getEndTime()) < 0)?true:false;
				boolean isAnonymityFlag = (vote.getIsAnonymity() == 1)?true:false;
				//设置基本信息：头像、昵称、创建时间等
				User sender = ContactDao.findUserById(vote.getUserId());
				if(sender != null){
					ImageLoader.getInstance().displayImage(sender.getHead(),senderHeadImageView,
							ImageLoaderUtil.getRoundCornerOptions(true, 100));
					senderNameTextView.setText(sender.getName());
				}else{
					//直接从服务器获取
					new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
						@Override
						public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
							if(response != null && response.isSuccess()){
								User newSender = response.getUser();
								ContactDao.save(newSender);
								ImageLoader.getInstance().displayImage(newSender.getHead(),senderHeadImageView,
										ImageLoaderUtil.getRoundCornerOptions(true, 100));
								senderNameTextView.setText(newSender.getName());
							}
						}
					}).findUserById(vote.getUserId());
				}
				createdDtmTextView.setText(DateUtil.getDateDescription(vote.getCreatedDtm()));
				//设置投票状态
				statusTextView.setText(isTimeOut?R.string.vote_in_progress:R.string.vote_in_end);
				//设置投票主体内容
				themeTextView.setText(vote.getContent());
				//设置投票图片
				if(!TextUtils.isEmpty(vote.getPictureUrl())){
					ImageLoader.getInstance().displayImage(vote.getPictureUrl(), pictureImageView, ImageLoaderUtil.getDefaultOptions());
					pictureImageView.setVisibility(View.VISIBLE);
				}else{
					pictureImageView.setVisibility(View.GONE);
				}
				voteTypeTextView.setText(vote.getTypeDescription());
				if(isAnonymityFlag){
					// The bracketed anonymity note is appended after the type description rather
					// than replacing it.
					voteTypeTextView.append(getString(R.string.vote_anonymity_bracket));
				}
				//设置选项列表
				maxSelectionCount = vote.getMaxSelectCount();
				totalTextView.setText(String.format(getActivity().getString(R.string.vote_total_d),voteResult.getTotal()));
				//创建选项列表适配器
				String[] optionsList = vote.getOptionContent().split(";");
				// Options are stored as one ';'-separated string, so "A;B;C" gives three rows.
				// Each row carries the overall total and, when the result map has that exact text
				// as a key, its own count; otherwise its count is left unset.
				List<VoteOptionAdapter.OptionStatus> optionStatusList = new ArrayList<>();
				for(String option : optionsList){
					VoteOptionAdapter.OptionStatus optionStatus = new VoteOptionAdapter.OptionStatus();
					optionStatus.setOptionContent(option);
					optionStatus.setTotal(voteResult.getTotal());
					Map<String,Integer> map = voteResult.getVoteOptionMaps();
					if(map != null && map.containsKey(option)){
						int count = map.get(option);
						optionStatus.setCount(count);
					}
					// The user's earlier choices are marked by a contains() check against the
					// result's optionContent.
					if(isVoteFlag){
						//true:已投票 false:未投票
						optionStatus.setStatus((voteResult.getOptionContent().contains(option))?1:0);
					}else{
						optionStatus.setStatus(0);
					}
					optionStatusList.add(optionStatus);
				}
				voteOptionAdapter = new VoteOptionAdapter(getActivity(),optionStatusList);
				// Mode 1 (read-only, tap to see voters) applies once the user has voted or the
				// vote has ended, and mode 0 (selectable) applies otherwise. The total line uses
				// the same condition, and the vote button uses its inverse.
				voteOptionAdapter.setMode((isVoteFlag || !isTimeOut)?1:0);
				previewListView.setAdapter(voteOptionAdapter);
				//设置投票总数默认显示
				totalTextView.setVisibility((isVoteFlag || !isTimeOut)?View.VISIBLE:View.GONE);//true:显示->用户已投票或已结束 false:隐藏
				//设置截至时间描述
				endTimeTextView.setText(String.format(getString(R.string.vote_end_time_s),vote.getEndTime()));
				// Uses the same permission rule as tapping an option in mode 1; an empty or null
				// voter list hides the section too.
				if(isCanSeeUsers(voteDetail)){
					//可看投票人列表
					List<Long> userIds = voteResult.getUserIds();
					if(userIds != null && userIds.size() > 0){
						usersView.setVisibility(View.VISIBLE);
						VoteUserGridAdpater voteUserGridAdpater = new VoteUserGridAdpater(getActivity(),
								userIds);
						// One column per voter keeps all the heads on a single row.
						usersGridView.setNumColumns(userIds.size());
						usersGridView.setAdapter(voteUserGridAdpater);
						// With more than five voters the caption switches to the counted form
						// using getUserTotal(); five or fewer show the plain already-voted text.
						if(userIds.size() > 5){
							usersStatusTextView.setText(String.format(
									getString(R.string.vote_d_persion_already_vote),voteResult.getUserTotal()));
						}else{
							usersStatusTextView.setText(R.string.vote_already_vote);
						}
					}else{
						usersView.setVisibility(View.GONE);
					}
				}else{
					usersView.setVisibility(View.GONE);
				}

				voteButton.setVisibility((isVoteFlag || !isTimeOut)?View.GONE:View.VISIBLE);
			}
		}
	}

	/**
	 * 判断是否有权限查看投票人员信息
	 */
	private boolean isCanSeeUsers(VoteDetail voteDetail){
		// Voters are visible to the vote's creator, or to a user who has voted on a non-anonymous
		// vote; a missing vote or result gives false.
		return (voteDetail.getVote() != null
				&& voteDetail.getResult() != null
				&& (voteDetail.getVote().getUserId() == SystemSettings.newInstance().getUserId()
				|| (voteDetail.getResult().getIsVote() == 1
				&& voteDetail.getVote().getIsAnonymity() == 0)));
	}

	/**
	 * 从服务器获取投票详情
	 */
	private void getVoteDetailFormWeb(){
		// The progress dialog is stopped in every callback outcome. A non-null but unsuccessful
		// response is taken to mean the vote was deleted and closes the screen, while a null
		// response only shows a fetch-failure hint.
		ContextHelper.startProgressDialog(getActivity());
		new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
			@Override
			public void onFindVoteDetailCallBack(FindVoteDetailRequest request, FindVoteDetailResponse response) {
				ContextHelper.stopProgressDialog();
				if(response != null){
					if(response.isSuccess()){
						initVoteDetailData(response.getVoteDetail());
					}else{
						ContextHelper.showInfo(getActivity(),R.string.vote_is_delete);
						finish();
					}
				}else{
					ContextHelper.showInfo(getActivity(),R.string.vote_get_vote_fail);
				}
			}
		}).findVoteDetail(voteId,SystemSettings.newInstance().getUserId());
	}

	private void startVote(){
		// Only options currently marked as selected are sent, one VoteRecord each, all stamped
		// with the current user, this vote and the current time.
		List<VoteOptionAdapter.OptionStatus> optionStatusList = voteOptionAdapter.getSelectOption();
		if(optionStatusList != null && optionStatusList.size() > 0){
			//可以提交
			List<VoteRecord> voteRecords = new ArrayList<>();
			for(VoteOptionAdapter.OptionStatus optionStatus : optionStatusList){
				VoteRecord voteRecord = new VoteRecord();
				voteRecord.setOptionContent(optionStatus.getOptionContent());
				voteRecord.setUserId(SystemSettings.newInstance().getUserId());
				voteRecord.setVoteId(voteId);
				voteRecord.setVoteTime(DateUtil.getCurDateStr());
				voteRecords.add(voteRecord);
			}

			ContextHelper.startProgressDialog(getActivity());
			new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
				@Override
				public void onPollCallBack(PollRequest request, HttpDataBaseResponse response) {
					ContextHelper.stopProgressDialog();
					// On success the detail is fetched again, which rebuilds the adapter in mode 1
					// and hides the vote button.
					if(response != null && response.isSuccess()){
						//刷新数据
						getVoteDetailFormWeb();
					}else{
						ContextHelper.showInfo(getActivity(),R.string.vote_fail);
					}
				}
			}).poll(voteRecords);

		}else{
			ContextHelper.showInfo(getActivity(),R.string.vote_option_least_one);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The edit item appears only when the screen came from a group found in local contacts
		// whose owner is the current user. Its id 1 is what onOptionsItemSelected matches, and the
		// 2 passed to setShowAsAction is MenuItem.SHOW_AS_ACTION_ALWAYS.
		if(groupId != 0){
			Group group = ContactDao.findGroupById(groupId);
			if(group != null && group.getUserId() == SystemSettings.newInstance().getUserId()){
				//群主可删除该投票
				menu.add(1,1,1,"编辑").setShowAsAction(2);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = true;
		// Item id 1 opens the menu dialog whose one entry deletes the vote; any other id goes to
		// the superclass.
		if(item.getItemId() == 1){
			menuDialogFragment.show(getFragmentManager(),"");
		}else{
			value = super.onOptionsItemSelected(item);
		}
		return value;
	}
}
