/*
 * Binds Group items to item_groups rows like GroupListAdapter, with two differences: only the
 * first type-1 row gets a catalog heading, and every group's creator is looked up, with no fixed
 * label for type 4. A creator missing from ContactDao is fetched with a per-row HttpDataOperation
 * and then saved. The row's creator view is tagged with the creator id object it waits for, so a
 * late response updates only a row still waiting on that object. Checking a row keeps a single
 * selected group in selectedGroups, which getSelectedGroups returns as the live list.
 */
package com.gardetro.weoa.ui.activity.group;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindUserRequest;
import com.gardetro.weoa.http.response.FindUserResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表数据适配器
 */
public class SearchedGroupListAdapter extends BaseAdapter {

    private Context context;
    private List<Group> groups;
    /**
     * Reassigned at the start of every getView; the callback reads creatorId instead of this
     * field, which may hold another row's group by the time it runs.
     */
    private Group group;
    private Resources resources;
    /**
     * Holds at most one group, since each check clears it first; notifyDataChanged leaves it
     * unchanged.
     */
    private ArrayList<Group> selectedGroups;
    private Boolean selectMode;

    public SearchedGroupListAdapter(Context context, List<Group> groups, Boolean selectMode) {
        this.context = context;
        this.groups = groups;
        resources = context.getResources();
        selectedGroups = new ArrayList<>();
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        group = groups.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groups, null);
            holder = new ViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String headUrl = group.getHead();
        if (headUrl != null) {
            // A non-null URL loads through Universal Image Loader with the default group head in
            // its options; a null URL sets that drawable directly.
            ImageLoader.getInstance().displayImage(headUrl, holder.groupHeadIv, ImageLoaderUtil.getRoundCornerOptions(true, 100, R.drawable.msg_icon_default_head_group));
        } else {
            holder.groupHeadIv.setImageResource(R.drawable.msg_icon_default_head_group);
        }
        holder.groupNameTv.setText(group.getGroupName());

        // 类型为1的第一项显示分类标题
        if (position == this.getPositionForGroupType(1)) {
            holder.catalogTv.setVisibility(View.VISIBLE);
            holder.catalogTv.setText(R.string.group_list);
        } else {
            holder.catalogTv.setVisibility(View.GONE);
        }
        User user = ContactDao.findUserById(group.getUserId());
        if (user != null) {
            // A null tag marks the row as filled from the cache, so a pending response for the
            // row's earlier creator no longer matches.
            holder.creatorTv.setTag(null);
            holder.creatorTv.setText("创建者：" + user.getRealName());
        } else {
            final Object creatorId = group.getUserId();
            // The same object is kept in the tag and captured by the callback, and the callback
            // compares them by reference.
            holder.creatorTv.setTag(creatorId);
            holder.creatorTv.setText("");
            // A new operation is created on every bind that misses the cache, so rebinding before
            // the response is saved sends another request.
            HttpDataOperation dataOperation = new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
                @Override
                public void onFindUserCallBack(FindUserRequest request, FindUserResponse response) {
                    super.onFindUserCallBack(request, response);
                    if (response == null) {
                        ContextHelper.nullResponse(SearchedGroupListAdapter.this.context);
                    } else {
                        if (!response.isSuccess()) {
                            ContextHelper.showInfo(response.getNote());
                        } else {
                            if (response.getUser() != null) {
                                if (holder.creatorTv.getTag() == creatorId) {
                                    holder.creatorTv.setText("创建者：" + response.getUser().getRealName());
                                }
                                // The user is saved even when the row has moved on, so the next
                                // bind finds it in ContactDao.
                                ContactDao.save(response.getUser());
                            }
                        }
                    }
                }
            });
            dataOperation.findUserById(group.getUserId());
        }

        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
        // Removing the old listener first stops setChecked from firing a listener tied to the
        // recycled row's previous position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedGroups.contains(group));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Clearing before adding keeps selection to one group; notifyDataSetChanged
                    // redraws the other rows so their boxes uncheck.
                    selectedGroups.clear();
                    selectedGroups.add(groups.get(position));
                    notifyDataSetChanged();
                } else {
                    selectedGroups.remove(groups.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Returns the first index whose group has the given type, or -1 when there is none or the list
     * is empty.
     */
    public int getPositionForGroupType(int groupType) {
        for (int i = 0; i < getCount(); i++) {
            if (groups.get(i).getType() == groupType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list, so callers see later check changes.
     */
    public ArrayList<Group> getSelectedGroups() {
        return selectedGroups;
    }

    /**
     * Replaces the list and redraws; the selection is kept.
     */
    public void notifyDataChanged(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views on the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {

        private ImageView groupHeadIv;
        private TextView groupNameTv;
        private TextView groupTypeTv;
        private TextView creatorTv;
        private TextView catalogTv;
        private CheckBox checkBox;

        private ViewHolder(Context context, View view) {
            groupHeadIv = (ImageView) view.findViewById(R.id.group_head_iv);
            groupNameTv = (TextView) view.findViewById(R.id.group_name_tv);
            groupTypeTv = (TextView) view.findViewById(R.id.group_type_tv);
            creatorTv = (TextView) view.findViewById(R.id.creator_tv);
            catalogTv = (TextView) view.findViewById(R.id.catalog_tv);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }

    }

}
