/*
 * Binds a list of Group objects to rows showing each group's head image, its name, and a letter
 * header above the first row of each initial. It follows the same scheme as the department
 * adapter. Rows are inflated once per position and kept in a weak map instead of using
 * convertView. The header comes from pairing getSectionForPosition with getPositionForSection over
 * the upper-cased first character of CharacterParser's getSelling result for the group name. Only
 * the first row with a given initial gets the header, wherever the other rows with that initial
 * sit.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.utils.CharacterParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.WeakHashMap;

public class GroupsAdapter extends BaseAdapter{
	/** Bitmap 图片处理，很多时候我们需要将原始图片转换为我们程序所需要或合适大小图片。 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.msg_icon_default_head_group) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.msg_icon_default_head_group) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.msg_icon_default_head_group) // 设置图片加载或解码过程中发生错误显示的图片	
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中	
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//	
			.displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
			.build(); // 创建配置过的DisplayImageOption对象
	private Context context;
	private List<Group> groups;
	/**
	 * Cached row per position. Its keys are held weakly, so entries may be dropped and inflated
	 * again later.
	 */
	WeakHashMap<Integer, View> map;
	private ImageLoader imageLoader;
	
	public GroupsAdapter(Context context, List<Group> groups) {
		super();
		this.context = context;
		this.groups = groups;
		
		imageLoader = ImageLoader.getInstance();
		map = new WeakHashMap<Integer, View>();

	}

	@Override
	public int getCount() {
		return this.groups.size();
	}

	@Override
	public Object getItem(int position) {
		return this.groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not group ids.
		return position;
	}
	
	class ViewHolder{
		TextView catalogTv;//分类、字母、索引					
		ImageView headImg;//头像							
		TextView nameTv;//姓名、昵称						
		CheckBox checkBox;//选择							
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int section = getSectionForPosition(position);
		// The recycled convertView is ignored in favour of this per-position cache.
		View view = map.get(position);
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_user_list, null);
			holder = new ViewHolder();
			holder.catalogTv = (TextView) view.findViewById(R.id.catalog_tv);
			holder.headImg = (ImageView) view.findViewById(R.id.head_img_iv);
			holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		
		// Example: spellings starting with Z, Z and A give sections 90, 90 and 65, so rows 0 and 2
		// show headers and row 1 does not. An empty spelling yields -1, which no row matches, so
		// its header is hidden and substring is never reached.
		if (position == getPositionForSection(section)) {
			holder.catalogTv.setVisibility(View.VISIBLE);
			holder.catalogTv.setText(CharacterParser.getInstance()
					.getSelling(groups.get(position).getGroupName())
					.substring(0, 1).toUpperCase());
		} else {
			holder.catalogTv.setVisibility(View.GONE);
		}
		//头像图片的显示需要优化处理
		
		imageLoader.displayImage(groups.get(position).getHead(), holder.headImg, options);
		holder.nameTv.setText(this.groups.get(position).getGroupName());
		
		// Caching after binding lets a later call for this position reuse the holder without
		// findViewById.
		map.put(position, view);
		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns -1 for an empty or null spelling, otherwise the code of its first upper-cased
		// character.
		return TextUtils.isEmpty(CharacterParser.getInstance()
				.getSelling(groups.get(position).getGroupName())) ? -1 : (int) CharacterParser.getInstance()
						.getSelling(groups.get(position).getGroupName()).toUpperCase()
						.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// The scan starts at row 0 on every call and returns the first match. Rendering each row
		// therefore costs one pass over the list.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = CharacterParser.getInstance()
					.getSelling(groups.get(i).getGroupName()).toUpperCase();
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
