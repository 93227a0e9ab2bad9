/*
 * A checkable text cell for one calendar day. Its text is the day of the month, or the localized
 * "today" string when CalendayUtil.isEquals matches the date with the current moment. A state-list
 * background shows the selection drawable while the cell is checked or pressed. showEventDecorator
 * rewraps that same text in a caller-supplied span.
 */
package com.gardetro.material.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.gardetro.material.R;
import com.gardetro.material.util.CalendayUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日视图
 * 
 */
public class SingleDayView extends CheckedTextView {
	/**
	 * 日期格式化
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("d", Locale.getDefault());
	/**
	 * 日期对象
	 */
	private Calendar date;

	public SingleDayView(Context context, Calendar date) {
		super(context);
		setGravity(Gravity.CENTER);
		// setTextAlignment exists only from API 17, so older devices rely on the gravity set just
		// above.
		if (Build.VERSION.SDK_INT >= 17) {
			setTextAlignment(TEXT_ALIGNMENT_CENTER);
		}
		// A null date is ignored here, leaving the date field unset.
		this.setDay(date);
	}

	/**
	 * 设置选中项的背景
	 * 
	 * @param resource
	 *            资源ID
	 */
	public void setSelectedDrawable(int resource) {
		StateListDrawable drawable = new StateListDrawable();
		// Leaving the checked or pressed state fades the drawable out over 200 ms instead of
		// removing it at once.
		drawable.setExitFadeDuration(200);
		drawable.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(resource));
		// No default state is added, so a cell that is neither checked nor pressed has no
		// background.
		drawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(resource));
		setBackgroundDrawable(drawable);
	}

	/**
	 * 设置天
	 * 
	 * @param date
	 *            日期对象
	 */
	public void setDay(Calendar date) {
		if (date != null) {
			this.date = date;
			setText(getDayString());
		}
	}

	/**
	 * 获取当前天字符串
	 * 
	 * @return
	 */
	public String getDayString() {
		// The pattern "d" gives the day without a leading zero, for example "5" rather than "05".
		return CalendayUtil.isEquals(date, Calendar.getInstance()) ? getResources().getString(R.string.today)
				: formatter.format(date.getTime());
	}

	/**
	 * 获取日期对象
	 * 
	 * @return Calendar 日期对象
	 */
	public Calendar getDate() {
		return date;
	}

	/**
	 * 显示装饰后的天
	 * 
	 * @param span
	 */
	public void showEventDecorator(Object span) {
		String day = getDayString();
		SpannableString decoratedData = new SpannableString(day);
		// The span covers the whole string. With EXCLUSIVE_EXCLUSIVE, it does not grow if text is
		// later inserted at either end.
		decoratedData.setSpan(span, 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// This replaces the plain text, and a later setDay call puts the plain text back.
		setText(decoratedData);
	}
}
