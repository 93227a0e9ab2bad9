/*
 * A vertical white panel with an optional title row and a ListView of single-line centered text
 * rows, used by MenuOrDialog as its dialog content. Sizes come in as pixels (above 1) or as
 * fractions of the given window height (between 0 and 1). The title row and its 1-pixel divider
 * are created in init only when a nonzero title height and a nonempty title are known, so a later
 * notify can change the title text but never add the row. Item clicks reach the caller through
 * setItemOnclickInterface, which reports only the row position.
 */
package com.gardetro.weoa.ydd.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/*
 * 自定义view，适用于固定格式的内容，item为textview
 */
public class MenuOrDialogView extends LinearLayout {

	private ListView listview;
	private TextView tv;

	private Context context;
	private ArrayList<String> list;
	private String title;

	private float itemHeight, titleHeight;// item的高度，title的高度
	private int windowHeight;// 屏幕高度

	public MenuOrDialogView(Context context, ArrayList<String> list, String title,
			int windowHeight, float itemHeight, float titleHeight) {
		super(context);

		// These fields must be set before init, since init reads titleHeight and title to decide
		// whether to build the title row.
		this.windowHeight = windowHeight;
		this.itemHeight = itemHeight;
		this.titleHeight = titleHeight;
		this.list = list;
		this.title = title;

		init(context);
	}

	public void setItemOnclickInterface(final NewViewItemOnclickInterface face) {

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 监听回调
				if (face != null) {
					// position is the row index in the current list, so callers map it back to the
					// list they passed in.
					face.itemOnclick(position);
				}
			}
		});
	}

	public MenuOrDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The XML constructors leave list, title and both heights unset, so no title row is made.
		// The adapter shows no rows until notify gives a list.
		init(context);
	}

	public MenuOrDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		LinearLayout v = new LinearLayout(context);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setBackgroundColor(Color.WHITE);
		addView(v);

		listview = new ListView(context);
		listview.setDivider(new ColorDrawable(Color.parseColor("#DCDCDC")));
		listview.setDividerHeight(1);
		listview.setVerticalScrollBarEnabled(false);

		// ===title===
		if (titleHeight != 0 && !TextUtils.isEmpty(title)) {
			tv = new TextView(context);
			tv.setTextSize(15);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			tv.setSingleLine(true);

			LinearLayout.LayoutParams tvParams = null;
			// Example: 0.1 with a window height of 1920 gives a 192-pixel title, while 48 gives 48
			// pixels.
			if (titleHeight > 1) {
				tvParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) titleHeight);
			} else {
				if (titleHeight > 0 && titleHeight < 1) {
					tvParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							(int) (titleHeight * windowHeight));
				}
			}

			tv.setLayoutParams(tvParams);
			tv.setText(title);

			View xian = new View(context);
			xian.setBackgroundColor(Color.parseColor("#DCDCDC"));
			LinearLayout.LayoutParams xianParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			xian.setLayoutParams(xianParams);

			v.addView(tv);
			v.addView(xian);
		}
		// ===title===

		// ===listview===
		v.addView(listview);

		adapter = new DialogAdapter();
		listview.setAdapter(adapter);
		// ===listview===
	}

	/*
	 * 通知 listview数据改变
	 */
	public void notify(ArrayList<String> list, String title) {

		this.list = list;
		this.title = title;

		// The adapter reads the list field, so replacing that field before notifyDataSetChanged is
		// what makes the new rows show.
		adapter.notifyDataSetChanged();
		// 没有title时不创建tv
		if (tv != null) {
			tv.setText(title);
		}
	}

	private DialogAdapter adapter;

	private class DialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null list gives zero rows instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows keep the height and style set when they were created, so only their
			// text is updated below.
			if (convertView == null) {
				convertView = new TextView(context);

				AbsListView.LayoutParams params = null;
				// With an item height of 0.08 and a window height of 1920, each row is 153 pixels.
				// A value of exactly 1 or at most 0 sets no params, so the list's default row size
				// applies.
				if (itemHeight > 1) {
					params = new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, (int) itemHeight);
				} else {
					if (itemHeight > 0 && itemHeight < 1) {
						params = new AbsListView.LayoutParams(
								LayoutParams.MATCH_PARENT,
								(int) (windowHeight * itemHeight));
					}
				}

				if (params != null) {
					convertView.setLayoutParams(params);
				}

				((TextView) convertView).setGravity(Gravity.CENTER);
				((TextView) convertView).setTextColor(Color.BLACK);
				((TextView) convertView).setTextSize(15);
				((TextView) convertView).setSingleLine(true);
			}

			((TextView) convertView).setText(list.get(position));

			return convertView;
		}

	}

	public interface NewViewItemOnclickInterface {

		void itemOnclick(int position);
	}

}
