/*
 * Reimbursement application form with two swipe-to-delete lists: the source events being claimed
 * and the cost details. Events picked in MessageSelectActivity come back as message ids.
 * addEventListData loads each one through EventMessageDao, keeps only Reimburseable events, and
 * groups them in eventMaps by reimburse type. refreshEventListData then flattens that map into
 * header rows (type 0) and child rows (type 1) and installs a new adapter. Detail rows are added
 * through the list footer and edited inside their adapter, which reports cost changes so the total
 * label is refreshed. isSendable checks both lists, and sendEventAfterGetAssigners packs
 * approvers, events, details and total cost into a ReimburseApplyEvent.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.ReimburseDetail;
import com.gardetro.weoa.domain.ReimburseEvent;
import com.gardetro.weoa.domain.event.ReimburseApplyEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.MessageSelectActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.ReimburseDetailListAdapter;
import com.gardetro.weoa.ui.activity.msg.adapter.ReimburseEventListAdapter;
import com.gardetro.weoa.ui.listener.Reimburseable;
import com.gardetro.weoa.utils.DensityUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendReimburseApplyEventFragment extends SendApplyBaseEventFragment {

	private static int REQUEST_EVENT = 1;
	/**
	 * Outer key is the reimburse type text; the inner map links a message id to its reimburse time
	 * text. The event list is always rebuilt from this map.
	 */
	private HashMap<String, HashMap<Long, String>> eventMaps;
	private ReimburseEventListAdapter eventListAdapter;
	private ReimburseDetailListAdapter detailListAdapter;
	private SwipeMenuListView optionEventListView;
	private SwipeMenuListView optionDetailListView;
	private TextView totalCostTextView;
	private View addEventFooterView;
	private View addDetailFooterView;

	public SendReimburseApplyEventFragment() {
		super();
		eventMaps = new HashMap<String, HashMap<Long, String>>();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_send_reimburse_apply_event;
	}

	@Override
	protected void initialize(View rootView) {
		super.initialize(rootView);

		// 初始化事件列表
		optionEventListView = (SwipeMenuListView) rootView.findViewById(R.id.lsv_reimburse_event);
		// The footer sits at index getCount(), which is how the item click handlers tell the "add"
		// row from real rows.
		addEventFooterView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_send_reimburse_event_list_item_add, optionEventListView, false);
		optionEventListView.addFooterView(addEventFooterView);
		// Both lists use the same menu: a single delete item.
		optionEventListView.setMenuCreator(getMenuCreator());
		optionEventListView.setOnMenuItemClickListener(onEventMenuItemClickListener);
		optionEventListView.setOnItemClickListener(onEventItemClickListener);

		// Starts empty; the first refreshEventListData call replaces this adapter.
		List<ReimburseEvent> items = new ArrayList<ReimburseEvent>();
		eventListAdapter = new ReimburseEventListAdapter(getActivity(), items);
		eventListAdapter.setOnOptionDeleteListener(onEventOptionDeleteListener);
		optionEventListView.setAdapter(eventListAdapter);

		// 初始化费用列表
		optionDetailListView = (SwipeMenuListView) rootView.findViewById(R.id.lsv_reimburse_detail);
		addDetailFooterView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_send_reimburse_detail_list_item_add, optionEventListView, false);
		optionDetailListView.addFooterView(addDetailFooterView);
		optionDetailListView.setMenuCreator(getMenuCreator());
		optionDetailListView.setOnMenuItemClickListener(onDetailMenuItemClickListener);
		optionDetailListView.setOnItemClickListener(onDetailItemClickListener);

		List<ReimburseDetail> details = new ArrayList<ReimburseDetail>();
		detailListAdapter = new ReimburseDetailListAdapter(getActivity(), details);
		detailListAdapter.setOnOptionDeleteListener(onDetailOptionDeleteListener);
		// Edits to amounts reach refreshTotalCost through this listener.
		detailListAdapter.setOnCostChangeListener(onCostChangeListener);
		optionDetailListView.setAdapter(detailListAdapter);

		// 显示总费用
		totalCostTextView = (TextView) rootView.findViewById(R.id.tv_total_cost);

	}

	private SwipeMenuCreator getMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setId(1);
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.swipe_menu_delete)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 70));
				deleteItem.setTitle(R.string.msg_delete);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};

		return creator;
	}

	@Override
	protected boolean isSendable() {
		boolean sendable = true;

		// Checks run in order and stop at the first failure, so only one message is shown.
		if (eventListAdapter.getCount() == 0) {
			ContextHelper.showInfo(getActivity(), R.string.msg_please_select_reimburse_event);
			sendable = false;
		} else if (detailListAdapter.getCount() == 0) {
			ContextHelper.showInfo(getActivity(), R.string.msg_please_input_reimburse_detail);
			sendable = false;
		} else if (!detailListAdapter.isComplete()) {
			ContextHelper.showInfo(getActivity(), R.string.msg_please_input_complete_reimburse_detail);
			sendable = false;
		}

		return sendable;
	}

	@Override
	protected void sendEventAfterGetAssigners() {

		ReimburseApplyEvent event = new ReimburseApplyEvent();
		// Approvers come from the base class, which calls this method only after it has gathered
		// them.
		event.setApprovers(getAssigners());
		event.setEvents(eventListAdapter.getEvents());
		event.setDetails(detailListAdapter.getDetails());
		event.setTotalCost(detailListAdapter.getTotalCost());

		sendEvent(event, getString(R.string.msg_preview_reimburse));
	}

	@Override
	protected long getEventId() {
		// Constant event id that this form reports to the base class.
		return 10006;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful picker result that carries data is handled here; super still receives
		// every result.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EVENT && data != null) {
			// 添加事件到Map，再刷新列表
			@SuppressWarnings("unchecked")
			List<Long> ids = (List<Long>) data.getSerializableExtra("MessageIds");
			// Adding only updates eventMaps; the list changes only after the refresh that follows.
			addEventListData(ids);
			refreshEventListData();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除菜单项点击事件 事件列表
	 */
	private SwipeMenuListView.OnMenuItemClickListener onEventMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			SwipeMenuItem item = menu.getMenuItem(index);
			if (item != null) {
				// Position indexes the flattened list, so the row can be either a group header or
				// a child.
				ReimburseEvent reimburseEventItem = (ReimburseEvent) eventListAdapter.getItem(position);
				// 删除事件
				switch (reimburseEventItem.getType()) {
				// Header row: removing its key drops the whole group, and with it all child rows
				// when the list is rebuilt below.
				case 0:
					eventMaps.remove(reimburseEventItem.getText());
					break;
				default:
					// Child row: find the group holding this id and remove the id. Drop the group
					// if it becomes empty, so no header is left without children. Example: group
					// "Travel" holding only id 5; deleting 5 empties it, and the key is removed.
					// The break ends iteration right after the map is changed.
					for(Map.Entry<String, HashMap<Long, String>> entry : eventMaps.entrySet()) {
						if(entry.getValue().containsKey(reimburseEventItem.getId()))  {
							entry.getValue().remove(reimburseEventItem.getId());
							if(entry.getValue().size() == 0) {
								eventMaps.remove(entry.getKey());
							}
							break;
						}
					}
					// The rebuild below replaces this adapter anyway, so eventMaps is what decides
					// the result.
					eventListAdapter.remove(reimburseEventItem);
					break;
				}
				refreshEventListData();
			}
			// false:close menu;true:not
			return false;
		}
	};
	
	
	/**
	 * 删除菜单项点击事件 费用列表
	 */
	private SwipeMenuListView.OnMenuItemClickListener onDetailMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
			// Detail rows are held only in the adapter, so deleting one is a direct removal from
			// it.
			detailListAdapter.remove(detailListAdapter.getItem(position));
			return false;
		}
	};

	

	/**
	 * 事件列表项项点击事件 事件列表
	 */
	private AdapterView.OnItemClickListener onEventItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position equal to getCount() is the footer, because the footer comes after every
			// adapter row.
			if (position == eventListAdapter.getCount()) {
				// 进入选择事件界面
				MessageSelectActivity.startForResult(SendReimburseApplyEventFragment.this, REQUEST_EVENT);
			} else {
				// Tapping a real row opens its delete menu, the same as a swipe.
				optionEventListView.smoothOpenMenu(position);
			}
		}
	};

	/**
	 * 事件列表项项点击事件 费用列表
	 */
	private AdapterView.OnItemClickListener onDetailItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == detailListAdapter.getCount()) {
				// 在最后一项后点击，添加一个新的费用明细
				detailListAdapter.add(new ReimburseDetail(getString(R.string.msg_unit_yuan)));
			}
		}
	};

	/**
	 * 符合条件的事件点击删除图标时事件 事件列表
	 */
	private ReimburseEventListAdapter.OnOptionDeleteListener onEventOptionDeleteListener = new ReimburseEventListAdapter.OnOptionDeleteListener() {

		@Override
		public void onOptionDelete(View convertView, int position) {
			optionEventListView.smoothOpenMenu(position);
		}
	};

	/**
	 * 符合条件的费用明细点击删除图标时事件 费用列表
	 */
	private ReimburseDetailListAdapter.OnOptionDeleteListener onDetailOptionDeleteListener = new ReimburseDetailListAdapter.OnOptionDeleteListener() {

		@Override
		public void onOptionDelete(View convertView, int position) {
			optionDetailListView.smoothOpenMenu(position);
		}
	};

	/**
	 * 金额发生变化时事件
	 */
	private ReimburseDetailListAdapter.OnCostChangeListener onCostChangeListener = new ReimburseDetailListAdapter.OnCostChangeListener() {

		@Override
		public void onCostChange() {
			refreshTotalCost();
		}
	};

	/***************************************** 数据逻辑 **************************************************/
	/**
	 * 添加事件
	 * 
	 * @param ids
	 */
	private void addEventListData(List<Long> ids) {
		// A null or empty id list adds nothing.
		if (ids != null && ids.size() > 0) {
			for (Long id : ids) {
				// Messages are looked up for the current user; ids with no matching message are
				// skipped.
				EventMessage eventMessage = EventMessageDao.findMessageById(id,
						SystemSettings.newInstance().getUserId());
				// 过滤非Reimburseable类型的数据
				if (eventMessage != null && eventMessage.getEvent() != null
						&& eventMessage.getEvent() instanceof Reimburseable) {
					Reimburseable reimburseableEvent = (Reimburseable) eventMessage.getEvent();
					String type = reimburseableEvent.getReimburseType(getActivity());
					// An event of a known type joins the existing group. Re-picking the same
					// message id overwrites its entry, so it still shows as one row.
					if (eventMaps.containsKey(type)) {
						HashMap<Long, String> contents = eventMaps.get(type);
						if (contents != null) {
							// The message id string is parsed to a long key, matching the ids that
							// the delete handler looks up.
							contents.put(Long.parseLong(eventMessage.getId()),
									reimburseableEvent.getReimburseTime(getActivity()));
						}
					} else {
						HashMap<Long, String> contents = new HashMap<Long, String>();
						contents.put(Long.parseLong(eventMessage.getId()),
								reimburseableEvent.getReimburseTime(getActivity()));
						eventMaps.put(type, contents);
					}
				}
			}
		}

	}

	/**
	 * 根据eventMaps的数据重新生成List数据，并更新
	 */
	private void refreshEventListData() {
		List<ReimburseEvent> items = new ArrayList<ReimburseEvent>();
		// Group and child order follows HashMap iteration, not the order the events were picked.
		if(eventMaps != null && eventMaps.size() > 0) {
			for(Map.Entry<String, HashMap<Long, String>> entry : eventMaps.entrySet()) {
				ReimburseEvent item = new ReimburseEvent();
				item.setType(0);
				item.setText(entry.getKey());
				items.add(item);
				HashMap<Long, String> contents = entry.getValue();
				for(Map.Entry<Long, String> content : contents.entrySet()) {
					ReimburseEvent contentItem = new ReimburseEvent();
					contentItem.setType(1);
					contentItem.setText(content.getValue());
					contentItem.setId(content.getKey());
					items.add(contentItem);
				}
			}
		}
		// A new adapter is built each time, so the delete listener has to be attached again.
		eventListAdapter = new ReimburseEventListAdapter(getActivity(), items);
		eventListAdapter.setOnOptionDeleteListener(onEventOptionDeleteListener);
		optionEventListView.setAdapter(eventListAdapter);
	}

	/**
	 * 刷新总费用
	 */
	private void refreshTotalCost() {
		// Renders the adapter's total with two decimals in the default locale, e.g. 12.5 becomes
		// "12.50".
		totalCostTextView.setText(String.format("%.2f", detailListAdapter.getTotalCost()));
	}

}
