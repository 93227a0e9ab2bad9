/*
 * Builds a two-row week strip: short weekday names, then one SingleDayView per day, for the
 * Sunday-to-Saturday week containing currentWeek. A click unchecks every cell and checks the
 * clicked one, but notifies the OnDateChangedListener only when that cell's date differs from the
 * stored selection. setSelectedDate checks the matching cell without notifying. A span must be
 * given through setSpan before showEventDecorator applies it to matching days.
 */
package com.gardetro.material.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.material.callbacks.OnDateChangedListener;
import com.gardetro.material.util.CalendayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 周视图
 * 
 */
public class SingleWeekView extends LinearLayout {
	/**
	 * 默认天数目
	 */
	protected static final int DEFAULT_DAYS_IN_WEEK = 7;
	/**
	 * 当前日期对象
	 */
	private Calendar currentWeek;

	/**
	 * Day cells in display order, Sunday first. The click handler and updateUi walk this list.
	 */
	private final ArrayList<SingleDayView> dayViews = new ArrayList<SingleDayView>();

	/**
	 * Header labels, kept so their text appearance can be restyled later.
	 */
	private final ArrayList<TextView> weekViews = new ArrayList<TextView>();

	private OnDateChangedListener callbacks;
	/**
	 * 日期对象
	 */
	private Calendar selection = null;
	/**
	 * 装饰后的对象
	 */
	private Object span;
	/**
	 * 点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof SingleDayView) {
				for (SingleDayView dayView : dayViews) {
					dayView.setChecked(false);
				}
				SingleDayView dayView = (SingleDayView) v;
				dayView.setChecked(true);
				Calendar calendarView = dayView.getDate();
				// Calendar.equals compares exact time and calendar settings. Cell dates are
				// midnight values, while the initial selection from Calendar.getInstance() carries
				// the current time. So the first click, even on today's cell, always counts as a
				// change and fires the callback.
				if (!calendarView.equals(selection)) {
					selection = calendarView;
					if (callbacks != null) {
						callbacks.onDateChanged(dayView.getDate());
					}
				}
			}
		}
	};

	/**
	 * A weekHeight or dayHeight of -1 makes that row wrap its content, as handled in createRow.
	 */
	public SingleWeekView(Context context, Calendar currentWeek, int weekHeight, int dayHeight, int selectionAnimator) {
		super(context);
		this.currentWeek = currentWeek;
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout rowView = createRow(this, weekHeight);

		Calendar firstDayOfWeek = getFirstDayOfWeek();
		for (int j = 0; j < DEFAULT_DAYS_IN_WEEK; j++) {
			final TextView dayOfWeekView = new TextView(getContext());
			weekViews.add(dayOfWeekView);
			dayOfWeekView.setGravity(Gravity.CENTER);
			// SHORT display names follow the default locale, for example "Sun" in English.
			dayOfWeekView.setText(firstDayOfWeek.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
			rowView.addView(dayOfWeekView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			firstDayOfWeek.add(Calendar.DATE, 1);
		}

		// The header loop advanced the previous calendar by seven days, so a fresh Sunday is
		// needed for the day cells.
		firstDayOfWeek = getFirstDayOfWeek();
		rowView = createRow(this, dayHeight);
		for (int j = 0; j < DEFAULT_DAYS_IN_WEEK; j++) {
			// Each cell gets its own clone so that advancing firstDayOfWeek does not shift dates
			// already handed out.
			Calendar date = (Calendar) firstDayOfWeek.clone();
			SingleDayView dayItem = new SingleDayView(getContext(), date);
			dayItem.setSelectedDrawable(selectionAnimator);
			dayItem.setOnClickListener(onClickListener);
			dayViews.add(dayItem);
			rowView.addView(dayItem, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			firstDayOfWeek.add(Calendar.DATE, 1);
		}
		// Today starts selected; no cell is checked if today falls outside this week.
		setSelectedDate(Calendar.getInstance());
	}

	/**
	 * 获取第一天
	 * 
	 * @return Calendar 日期
	 */
	private Calendar getFirstDayOfWeek() {
		// Always returns the Sunday on or before currentWeek, whatever the locale's first weekday.
		// SUNDAY is 1, so a Wednesday (4) adds 1 - 4 = -3 days. Clearing first leaves only year,
		// month and day set, so the result is midnight.
		int dayOfWeek = currentWeek.get(Calendar.DAY_OF_WEEK);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(currentWeek.get(Calendar.YEAR), currentWeek.get(Calendar.MONTH), currentWeek.get(Calendar.DAY_OF_MONTH));
		if (dayOfWeek != Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, (Calendar.SUNDAY - dayOfWeek));
		}
		return calendar;
	}

	/**
	 * 创建行
	 * 
	 * @param linear
	 *            线性布局父窗口
	 * @param height
	 *            高
	 * @return LinearLayout 线性布局
	 */
	private LinearLayout createRow(LinearLayout linear, int height) {
		LinearLayout rowView = new LinearLayout(linear.getContext());
		rowView.setOrientation(LinearLayout.HORIZONTAL);
		// The -1 sentinel maps to WRAP_CONTENT; any other value is taken as a pixel height.
		linear.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height == -1 ? LinearLayout.LayoutParams.WRAP_CONTENT
				: height));
		return rowView;
	}

	/**
	 * 设置日期改变监听器
	 * 
	 * @param listener
	 *            日期改变监听器
	 */
	public void setCallbacks(OnDateChangedListener listener) {
		this.callbacks = listener;
	}

	/**
	 * 设置选中的日期
	 * 
	 * @param data
	 *            日期
	 */
	public void setSelectedDate(Calendar data) {
		if (data != null) {
			this.selection = data;
			updateUi();
		}
	}

	/**
	 * 更新界面
	 */
	private void updateUi() {
		for (SingleDayView dayView : dayViews) {
			Calendar calendar = dayView.getDate();
			// Only cells whose date CalendayUtil.isEquals deems equal to the selection stay
			// checked; all others are unchecked.
			dayView.setChecked(CalendayUtil.isEquals(calendar, selection));
		}
		// postInvalidate may be called from any thread.
		postInvalidate();
	}

	/**
	 * 设置周视图文字样式
	 * 
	 * @param resId
	 *            文字样式资源ID
	 */
	public void setWeekDayTextAppearance(int resId) {
		for (TextView dayView : weekViews) {
			dayView.setTextAppearance(getContext(), resId);
		}
	}

	/**
	 * 设置日视图文字样式
	 * 
	 * @param resId
	 *            文字样式资源ID
	 */
	public void setDateTextAppearance(int resId) {
		for (SingleDayView dayView : dayViews) {
			dayView.setTextAppearance(getContext(), resId);
		}
	}

	/**
	 * 获取装饰后的对象
	 * 
	 * @return Object
	 */
	public Object getSpan() {
		return span;
	}

	/**
	 * 设置装饰对象
	 * 
	 * @param span
	 *            对象
	 */
	public void setSpan(Object span) {
		this.span = span;
	}

	/**
	 * 显示事件修饰
	 * 
	 * @param dates
	 *            日期对象集合
	 */
	public void showEventDecorator(List<Calendar> dates) {
		// Without a span set through setSpan, or with a null list, no cell is decorated.
		if (span != null && dates != null) {
			for (SingleDayView dayView : dayViews) {
				Calendar date = dayView.getDate();
				for (Calendar calendar : dates) {
					if (CalendayUtil.isEquals(date, calendar)) {
						// A date listed twice simply reapplies the same decoration.
						dayView.showEventDecorator(span);
					}
				}
			}
		}
	}
}
