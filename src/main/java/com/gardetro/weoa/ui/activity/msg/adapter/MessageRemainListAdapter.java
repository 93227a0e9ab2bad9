package com.gardetro.weoa.ui.activity.msg.adapter;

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
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRemain;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

/**
 * 事件消息 适配器 用于 消息首页面显示
 */
public class MessageRemainListAdapter extends ArrayAdapter<MessageRemain> {
	/**
	 * The list handed to ShowViewUtil when filling a row's icon and title.
	 */
	private ListView listView;

	public MessageRemainListAdapter(Context context, ListView listView,
			List<MessageRemain> messageRemains) {
		super(context, R.layout.fragment_message_list_item, messageRemains);
		this.listView = listView;
	}

	/**
	 * Reuses a recycled row and its holder so the views are looked up once per row view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_message_list_item, null);
			viewHolder = new ViewHolder(getContext(), convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageRemain messageRemain = getItem(position);
		viewHolder.initData(messageRemain);
		return convertView;
	}

	/**
	 * 判断是否存在 某个 会话
	 * @param originType 群组/个人
	 * @param origin 群组或个人id
	 */
	public boolean isContain(short originType, long origin) {
		// Linear scan matching both type and id; an empty adapter gives false.
		boolean isContain = false;
		for (int i = 0; i < getCount(); i++) {
			MessageRemain messageRemain = getItem(i);
			if (messageRemain.getOriginType() == originType
					&& messageRemain.getOrigin() == origin) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	/**
	 * 消息显示效果
	 */
	public class ViewHolder {
		public ImageView icon;		//图像
		public TextView title;		//名称
		public TextView preview;	//描述
		public TextView date;		//日期
		public TextView badge;		//新的标记数目

		public ViewHolder(Context context, View view) {
			icon = (ImageView) view.findViewById(R.id.imv_message_icon);
			title = (TextView) view.findViewById(R.id.tv_message_title);
			preview = (TextView) view.findViewById(R.id.tv_message_preview);
			date = (TextView) view.findViewById(R.id.tv_message_date);
			badge = (TextView) view.findViewById(R.id.tv_new_message_icon);
		}

		/**
		 * 根据remain 初始化数据
		 */
		public void initData(MessageRemain remain) {
			// A null entry leaves the row as it was.
			if (null == remain) {
				return;
			}
			// Stays empty when the conversation has no stored message.
			String previewString = "";
			EventMessage message = EventMessageDao.findLastMessage(remain.getOrigin(),
					remain.getOriginType(),remain.getOwner());
			if(message != null) {
				previewString = message.getPreview();
			}
			short originType = remain.getOriginType();
			if (0 != originType) {
				// 2: 个人会话, 1: 群组会话
				if (2 == originType) {
					long userId = remain.getOrigin();
					ShowViewUtil.setUserViewInListView(
							getContext(), listView, userId, icon, title, 200);
				} else if (1 == originType) {
					long groupId = remain.getOrigin();
					ShowViewUtil.setGroupViewInListView(
							getContext(), listView, groupId, icon, title, 200);

					// In a group, another member's message shows as "name: preview". The prefix is
					// added only when the sender is found locally with a non-empty name.
					if(message != null) {
						// 自己的消息前面不需要加上群用户名称
						if(message.getSender() != remain.getOwner()) {
							User user = ContactDao.findUserById(message.getSender());
							if (user != null && !TextUtils.isEmpty(user.getName())) {
								previewString = user.getNameInGroup() + ": " + message.getPreview();
							}
						}
					}
				}
			}
			// Preview and date are written only when a last message exists.
			if(message != null) {
			    preview.setText(previewString);
			    date.setText(DateUtil.getDateDescription(message.getReceiptTime()));
            }
			// 获取未读消息数 重置 消息
			long unReadCount = EventMessageDao.findUnReadMessageCount(
					remain.getOriginType(), remain.getOrigin(),0,
					SystemSettings.newInstance().getUserId());
			// Zero hides the badge and counts above 99 are capped. For example, 42 shows "42" and
			// 150 shows "99+".
			if (0 == unReadCount) {
				badge.setVisibility(View.GONE);
			} else {
				if (unReadCount > 99) {
					badge.setText("99+");
				} else {
					badge.setText(String.valueOf(unReadCount));
				}
				badge.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
