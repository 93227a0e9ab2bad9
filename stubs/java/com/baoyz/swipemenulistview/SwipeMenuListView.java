// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView of SwipeMenuListView (not served by
// any registry). A small working replacement: each row of the adapter is shown next to its menu
// (made by the SwipeMenuCreator), which stays hidden until the row is swiped left or
// smoothOpenMenu(position) is called. One menu is open at a time; a tap on a menu button calls the
// OnMenuItemClickListener, and the menu closes when it returns false.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private int openPosition = -1;
	private float downX;
	private float downY;
	private int downPosition = -1;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * Shows the menu at once by toggling visibility, where the library slides it open with an
	 * animation; refresh hides whichever menu was open before.
	 */
	public void smoothOpenMenu(int position) {
		openPosition = position;
		refresh();
	}

	private void closeMenu() {
		openPosition = -1;
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof RowLayout) {
				RowLayout row = (RowLayout) child;
				row.menuView.setVisibility(row.position == openPosition ? VISIBLE : GONE);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition >= 0
				&& downPosition < ((MenuAdapter) getWrappedMenuAdapter()).inner.getCount()) {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(dx) > slop * 3 && Math.abs(dx) > Math.abs(dy)) {
				if (dx < 0) {
					smoothOpenMenu(downPosition);
				} else if (downPosition == openPosition) {
					closeMenu();
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private ListAdapter getWrappedMenuAdapter() {
		ListAdapter adapter = getAdapter();
		while (adapter instanceof WrapperListAdapter && !(adapter instanceof MenuAdapter)) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	private static class RowLayout extends LinearLayout {

		int position;
		View contentView;
		LinearLayout menuView;
		SwipeMenu menu;

		RowLayout(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
		}
	}

	private class MenuAdapter implements WrapperListAdapter {

		final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return inner;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RowLayout row;
			if (convertView instanceof RowLayout) {
				row = (RowLayout) convertView;
				View content = inner.getView(position, row.contentView, parent);
				if (content != row.contentView) {
					row.removeView(row.contentView);
					row.contentView = content;
					row.addView(content, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				}
			} else {
				row = new RowLayout(getContext());
				row.contentView = inner.getView(position, null, parent);
				row.addView(row.contentView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				row.menuView = new LinearLayout(getContext());
				row.addView(row.menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
			}
			row.position = position;
			buildMenu(row);
			// A rebound row keeps its menu open when its position is the open one, where the
			// library closes the menu of any recycled row.
			row.menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
			return row;
		}

		private void buildMenu(final RowLayout row) {
			row.menuView.removeAllViews();
			row.menu = new SwipeMenu(getContext());
			if (menuCreator != null) {
				// The creator runs on every bind, recycled rows included, while the library calls
				// it only when it builds a new row, so a creator here is not called just once per
				// row.
				menuCreator.create(row.menu);
			}
			for (int i = 0; i < row.menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = row.menu.getMenuItem(i);
				TextView button = new TextView(getContext());
				button.setId(item.getId());
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				if (item.getTitleSize() > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				button.setTextColor(item.getTitleColor());
				button.setBackground(item.getBackground());
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMenuItemClickListener == null
								|| !onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index)) {
							closeMenu();
						}
					}
				});
				row.menuView.addView(button, new LinearLayout.LayoutParams(
						item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return inner.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return inner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}
	}
}
