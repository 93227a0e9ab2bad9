/*
 * Binds users to rows with a head image, a name, an initial-letter header and, when selection is
 * on, a checkbox whose state is mirrored into a list of selected users. Rows are inflated once per
 * position and cached in a weak map instead of reusing convertView, so each position keeps its own
 * checkbox. The header uses the same first-character scheme over CharacterParser's getSelling
 * result for the user name. Checking a row adds that user to selectedUsers and unchecking removes
 * it. getSelectedUsers hands that list to the fragment's confirm action.
 */
package com.gardetro.weoa.ui.activity.group.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.utils.CharacterParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UserListAdapter extends BaseAdapter {
    /**
     * Bitmap 图片处理，很多时候我们需要将原始图片转换为我们程序所需要或合适大小图片。
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.msg_icon_default_head_user) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.msg_icon_default_head_user) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.msg_icon_default_head_user) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
            .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
            .build(); // 创建配置过的DisplayImageOption对象
    private Context context;
    private List<User> users;
    /**
     * Per-position row cache with weak keys. A dropped row is inflated again, and its checkbox is
     * restored from selectedUsers.
     */
    WeakHashMap<Integer, View> map;
    private ImageLoader imageLoader;
    /**
     * The selection in the order rows were checked, minus unchecked ones. getSelectedUsers returns
     * this same list object.
     */
    private ArrayList<User> selectedUsers;
    /**
     * true shows the checkboxes. false makes them INVISIBLE, which hides them but keeps their
     * space in the row.
     */
    private Boolean selectMode;

    public UserListAdapter(Context context, List<User> users, Boolean mode) {
        super();
        this.context = context;
        this.users = users;
        this.selectMode = mode;

        imageLoader = ImageLoader.getInstance();
        map = new WeakHashMap<Integer, View>();
        selectedUsers = new ArrayList<User>();
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView catalogTv;// 分类、字母、索引
        ImageView headImg;// 头像
        TextView nameTv;// 姓名、昵称
        CheckBox checkBox;// 选择
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final int section = getSectionForPosition(position);
        // convertView is ignored. With one view per position, a checkbox's state stays with its
        // own user instead of following a recycled row.
        View view = map.get(position);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_user_list, null);
            holder = new ViewHolder();
            holder.catalogTv = (TextView) view.findViewById(R.id.catalog_tv);
            holder.headImg = (ImageView) view.findViewById(R.id.head_img_iv);
            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // Restores the check mark on a fresh inflation. It runs before any listener is
            // attached, so it does not add the user to selectedUsers a second time.
            holder.checkBox.setChecked(selectedUsers.contains(users.get(position)));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        if (position == getPositionForSection(section)) {
            holder.catalogTv.setVisibility(View.VISIBLE);
            holder.catalogTv.setText(CharacterParser.getInstance()
                    .getSelling(users.get(position).getName())
                    .substring(0, 1).toUpperCase());
        } else {
            holder.catalogTv.setVisibility(View.GONE);
        }
        // 头像图片的显示需要优化处理
        imageLoader.displayImage(users.get(position).getHead(), holder.headImg, options);
        holder.nameTv.setText(this.users.get(position).getName());
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
        // A new listener replaces the previous one on each bind and captures this position, so a
        // toggle edits the user at that index. remove matches by User equality.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedUsers.add(users.get(position));
                } else {
                    selectedUsers.remove(users.get(position));
                }
            }
        });

        map.put(position, view);

        return view;
    }

    /**
     * Returns the live list, not a copy, so later toggles change what the caller holds.
     */
    public ArrayList<User> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns -1 for an empty or null spelling, otherwise the int value of its first
        // upper-cased character; for example, a spelling starting with w gives 87.
        return TextUtils.isEmpty(CharacterParser.getInstance()
                .getSelling(users.get(position).getName())) ? -1 : (int) CharacterParser.getInstance()
                .getSelling(users.get(position).getName()).toUpperCase()
                .charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first row from the top whose spelling starts with section, or -1. Each call
        // is a full pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = CharacterParser.getInstance()
                    .getSelling(users.get(i).getName()).toUpperCase();
            if (!"".equals(sortStr)) {
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

}
