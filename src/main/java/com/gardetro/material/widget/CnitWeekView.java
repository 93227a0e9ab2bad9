/*
 * A week-strip calendar widget: a title bar with previous and next arrows around a text title sits
 * above a ViewPager whose pages each show one week, from five years before to five years after
 * construction. Selection changes run through setSelectedDate, whether they start from a swipe
 * (pageChangeListener keeps the weekday and moves to the new week), an arrow click (which only
 * moves the pager), a day reported by a week page through onDateChangeListener, or a caller.
 * setSelectedDate updates the title and page, hands the date to the adapter, which pushes it to
 * every live week page, and then notifies the outside listener.
 */
package com.gardetro.material.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.material.R;
import com.gardetro.material.callbacks.OnDateChangedListener;
import com.gardetro.material.spans.DotSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CnitWeekView extends FrameLayout {

	private Integer dateTextAppearance = null;
	private Integer weekDayTextAppearance = null;

	private ViewPager pager;
	private ImageView pastImageView;
	private ImageView futureImageView;
	private TextView titleTextView;
	private LinearLayout root;
	private LinearLayout titlebar;
	/**
	 * Null until setTitleFormat is called or until the first getMonthString call fills in the
	 * default pattern.
	 */
	private String titleFormat;
	/**
	 * The date currently shown. By default, it is set to today.
	 */
	private Calendar currentCalendar;
	/**
	 * These three are -1 when their attribute is absent; a titleHeight of -1 becomes WRAP_CONTENT
	 * in setupChildren, and the other two heights go unchanged to each SingleWeekView.
	 */
	private int weekViewHeight;
	private int dayViewHeight;
	private int titleHeight;
	private int selectedDrawableResId;
	/**
	 * A zero color or radius means the attribute was absent; setEventSpan then picks a DotSpan
	 * constructor without that value.
	 */
	private int eventSpanColor;
	private float eventSpanRadius;

	/**
	 * Created in setupChildren; setCurrentDate and the public setters dereference it, so they
	 * cannot run before setupChildren.
	 */
	private WeekPagerAdapter adapter;

	public CnitWeekView(Context context) {
		super(context);
		init(null, 0);
	}

	public CnitWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	private void init(AttributeSet attrs, int defStyle) {
		pastImageView = new ImageView(getContext());
		futureImageView = new ImageView(getContext());
		titleTextView = new TextView(getContext());
		// Field initialisers run before the constructor body, so onClickListener is already
		// non-null here even though it is declared further down.
		pastImageView.setOnClickListener(onClickListener);
		futureImageView.setOnClickListener(onClickListener);
		pager = new ViewPager(getContext());
		final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CnitWeekView, defStyle, 0);
		Drawable leftArrow = attributes.getDrawable(R.styleable.CnitWeekView_cnit_leftArrow);
		if (leftArrow == null) {
			leftArrow = getResources().getDrawable(R.drawable.cmv_icon_left_arrow);
		}
		setLeftArrow(leftArrow);
		// Both arrows get the theme's selectable background so that they show touch feedback.
		setLeftBackgroundResource(getThemeSelectableBackgroundId(getContext()));

		Drawable rightArrow = attributes.getDrawable(R.styleable.CnitWeekView_cnit_rightArrow);
		if (rightArrow == null) {
			rightArrow = getResources().getDrawable(R.drawable.cmv_icon_right_arrow);
		}
		setRightArrow(rightArrow);
		setRightBackgroundResource(getThemeSelectableBackgroundId(getContext()));
		int titleTextAppearance = attributes.getResourceId(
				R.styleable.CnitWeekView_cnit_titleTextAppearance, android.R.style.TextAppearance);

		setTitleTextAppearance(titleTextAppearance);
		titleHeight = attributes.getDimensionPixelSize(R.styleable.CnitWeekView_cnit_titleHeight, -1);
		weekViewHeight = attributes.getDimensionPixelSize(R.styleable.CnitWeekView_cnit_weekViewHeight, -1);
		dayViewHeight = attributes.getDimensionPixelSize(R.styleable.CnitWeekView_cnit_dayViewHeight, -1);
		selectedDrawableResId = attributes.getResourceId(R.styleable.CnitWeekView_cnit_selectedDrawable,
				R.drawable.cmv_icon_dayview_selected);
		dateTextAppearance = attributes.getResourceId(R.styleable.CnitWeekView_cnit_dayTextAppearance,
				R.style.TextAppearance_CnitWeekView_Date);
		weekDayTextAppearance = attributes.getResourceId(R.styleable.CnitWeekView_cnit_weekTextAppearance,
				R.style.TextAppearance_CnitWeekView_WeekDay);
		eventSpanColor = attributes.getColor(R.styleable.CnitWeekView_cnit_eventDotColor, 0);
		eventSpanRadius = attributes.getDimensionPixelSize(R.styleable.CnitWeekView_cnit_eventDotRadius,0);
		attributes.recycle();
		// Must follow the attribute reads, because the adapter is built from the heights, drawable
		// and text appearances. Must precede setCurrentDate, which needs the adapter and pager in
		// place.
		setupChildren();
		currentCalendar = Calendar.getInstance();
		// Shows today's title and moves the pager to the week containing today.
		setCurrentDate(currentCalendar);

	}

	private void setupChildren() {
		root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootParams.gravity = Gravity.CENTER;
		addView(root, rootParams);

		titlebar = new LinearLayout(getContext());
		titlebar.setOrientation(LinearLayout.HORIZONTAL);
		// A titleHeight of -1, the attribute default, makes the bar wrap its content.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight != -1 ? titleHeight : LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		root.addView(titlebar, titleParams);

		pastImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Weights of 1:5:1 give the title five sevenths of the bar's width and each arrow one
		// seventh.
		titlebar.addView(pastImageView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		titleTextView.setGravity(Gravity.CENTER);
		titlebar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 5));
		futureImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		titlebar.addView(futureImageView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		// ViewPager keeps one page on each side of the current one instantiated, so the adapter's
		// currentViews normally holds up to three week views.
		pager.setOffscreenPageLimit(1);
		// Zero height with weight 1 lets the pager take whatever vertical space the root has left
		// after the title bar.
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		adapter = new WeekPagerAdapter(weekViewHeight, dayViewHeight, selectedDrawableResId);
		setDateTextAppearance(dateTextAppearance);
		setWeekDayTextAppearance(weekDayTextAppearance);
		// A day reported by a week view comes back through onDateChangeListener into
		// setSelectedDate.
		adapter.setCallbacks(onDateChangeListener);
		adapter.setEventSpan(eventSpanColor,eventSpanRadius);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Alpha is the square root of one minus the distance from centre: a centred page
				// is fully opaque, a page at position ±0.75 has alpha 0.5, and a page a full width
				// away is transparent.
				page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
			}
		});
	}

	private void setLeftArrow(Drawable icon) {
		pastImageView.setImageDrawable(icon);
	}

	private void setRightArrow(Drawable icon) {
		futureImageView.setImageDrawable(icon);
	}

	private void setLeftBackgroundResource(int resId) {
		pastImageView.setBackgroundResource(resId);
	}

	private void setRightBackgroundResource(int resId) {
		futureImageView.setBackgroundResource(resId);
	}

	private void setTitleTextAppearance(int taId) {
		titleTextView.setTextAppearance(getContext(), taId);
	}

	public void setTitleFormat(String titleFormat) {
		this.titleFormat = titleFormat;
		// Re-renders the title with the new pattern for the date already shown; a null or empty
		// pattern falls back to the default in getMonthString.
		setCurrentDate(currentCalendar);
	}

	public void setCurrentDate(@Nullable Calendar calendar) {
		if(calendar != null){
			// The caller's Calendar object itself is stored, so later changes to it alter what the
			// widget treats as current.
			currentCalendar = calendar;
			titleTextView.setText(getMonthString(calendar));
			int weekOfMonth = calendar.get(Calendar.WEEK_OF_YEAR);
			// The title reads as the formatted date, a space, and the week_s resource formatted
			// with the week-of-year number.
			titleTextView.append(" ");
			titleTextView.append(String.format(getResources().getString(R.string.week_s),weekOfMonth));
			int index = adapter.getIndexForDay(calendar);
			// When this changes the page, pageChangeListener fires and calls setSelectedDate,
			// which comes back here; that second call targets the page already showing, so the
			// cycle ends.
			pager.setCurrentItem(index, true);
		}
	}

	public void setSelectedDate(Calendar calendar) {
		// The order matters: the title and page are set first, then the adapter pushes the
		// selection to the live week views, and only then is the outside listener told.
		setCurrentDate(calendar);
		adapter.setSelectedDate(calendar);
		if (onDateChangedListener != null) {
			onDateChangedListener.onDateChanged(calendar);
		}
	}

	public void setDateTextAppearance(int taId) {
		adapter.setDateTextAppearance(taId);
	}

	public void setWeekDayTextAppearance(int taId) {
		adapter.setWeekDayTextAppearance(taId);
	}

	private String getMonthString(Calendar calendar){
		if(calendar == null) return null;
		// A null or empty pattern is replaced by a built-in year-month-day pattern, which is also
		// written back into titleFormat.
		if(titleFormat == null || titleFormat.length() == 0 ){
			titleFormat = "yyyy年MM月dd日";
		}
		// SimpleDateFormat(String) uses the default locale, and a new instance is created on each
		// call.
		SimpleDateFormat sdf = new SimpleDateFormat(titleFormat);
		return sdf.format(calendar.getTime());
	}

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		/**
		 * This method will be invoked when the current page is scrolled,
		 * either as part of a programmatically initiated smooth scroll or a
		 * user initiated touch scroll.
		 *
		 * @param position             Position index of the first page currently being displayed.
		 *                             Page position+1 will be visible if positionOffset is nonzero.
		 * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
		 * @param positionOffsetPixels Value in pixels indicating the offset from position.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * This method will be invoked when a new page becomes selected.
		 * Animation is not necessarily complete.
		 *
		 * @param position Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			// The stored week Calendar is cloned so the adapter's list stays unchanged. Copying
			// DAY_OF_WEEK from the current date keeps the weekday: if Wednesday was current,
			// swiping one page forward selects Wednesday of the next week.
			Calendar calendar = (Calendar) adapter.getItem(position).clone();
			calendar.set(Calendar.DAY_OF_WEEK, currentCalendar.get(Calendar.DAY_OF_WEEK));
			setSelectedDate(calendar);
		}

		/**
		 * Called when the scroll state changes. Useful for discovering when the user
		 * begins dragging, when the pager is automatically settling to the current page,
		 * or when it is fully stopped/idle.
		 *
		 * @param state The new scroll state.
		 * @see ViewPager#SCROLL_STATE_IDLE
		 * @see ViewPager#SCROLL_STATE_DRAGGING
		 * @see ViewPager#SCROLL_STATE_SETTLING
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Passed to the adapter and from there to every week view; a day reported by a week view is
	 * handled exactly like an outside setSelectedDate call.
	 */
	private final OnDateChangedListener onDateChangeListener = new OnDateChangedListener() {
		@Override
		public void onDateChanged(Calendar date) {
			setSelectedDate(date);
		}
	};

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The arrows only move the pager, and the selection change itself happens in
			// pageChangeListener; at either end ViewPager keeps the index between 0 and the last
			// page.
			if (view == pastImageView) {
				pager.setCurrentItem(pager.getCurrentItem() - 1, true);
			} else if (view == futureImageView) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
		}
	};

	private int getThemeSelectableBackgroundId(Context context) {
		// First looks for an attribute of this name in the app's own package; a result of 0 means
		// none was found.
		int colorAttr = context.getResources().getIdentifier(
				"selectableItemBackgroundBorderless", "attr", context.getPackageName()
		);
		TypedValue outValue;
		if (colorAttr == 0) {
			// Without that attribute, the platform borderless background is used from Lollipop on,
			// and the bordered selectable background before it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				colorAttr = android.R.attr.selectableItemBackgroundBorderless;
			} else {
				colorAttr = android.R.attr.selectableItemBackground;
			}
		}
		outValue = new TypedValue();
		context.getTheme().resolveAttribute(colorAttr, outValue, true);
		// resourceId stays 0 when the attribute resolves to no resource; setBackgroundResource
		// then receives 0, which removes the arrow's background.
		return outValue.resourceId;
	}

	public void showEventSpan(List<Calendar> calendars){
		// The list is held by reference in the adapter, applied to the live week views now and to
		// new ones as they are created.
		adapter.showEventCalendars(calendars);
	}

	/**
	 * Pager adapter that holds one Calendar per week and shows each as a SingleWeekView page. It
	 * remembers every setting (selection, callbacks, span, events, text appearances) so that new
	 * pages receive them, and it pushes each change to the pages in currentViews.
	 */
	private static class WeekPagerAdapter extends PagerAdapter {
		private Calendar minDate = null;
		private Calendar maxDate = null;
		private Integer dateTextAppearance = null;
		private Integer weekDayTextAppearance = null;
		private Calendar selectedDate = null;
		private OnDateChangedListener callbacks = null;

		private List<Calendar> weeks;
		/**
		 * Holds only the pages the pager currently keeps: instantiateItem adds each one and
		 * destroyItem removes it, so the setters reach exactly those pages.
		 */
		private LinkedList<SingleWeekView> currentViews = new LinkedList<>();
		private int weekViewHeight;
		private int dayViewHeight;
		/**
		 * The DotSpan built in setEventSpan, kept as an Object and passed unchanged to each week
		 * view.
		 */
		private Object span;
		private List<Calendar> eventCalendars;
		private int selectedDrawableResId;

		private WeekPagerAdapter(int weekViewHeight, int dayViewHeight, int selectedDrawableResId) {
			weeks = new ArrayList<>();
			this.weekViewHeight = weekViewHeight;
			this.dayViewHeight = dayViewHeight;
			this.selectedDrawableResId = selectedDrawableResId;
			setRangeDates();
		}

		private void setRangeDates() {
			// Both bounds lie five years from now and are cut to midnight, because clear() runs
			// before only year, month and day are set.
			Calendar worker = Calendar.getInstance();
			worker.add(Calendar.YEAR, 5);
			maxDate = Calendar.getInstance();
			maxDate.clear();
			maxDate.set(worker.get(Calendar.YEAR), worker.get(Calendar.MONTH), worker.get(Calendar.DAY_OF_MONTH));
			worker = Calendar.getInstance();
			worker.add(Calendar.YEAR, -5);
			minDate = Calendar.getInstance();
			minDate.clear();
			minDate.set(worker.get(Calendar.YEAR), worker.get(Calendar.MONTH), worker.get(Calendar.DAY_OF_MONTH));
			weeks.clear();
			// The pointer keeps the current time of day, so on the final day it is later than
			// maxDate's midnight and that day is not added.
			Calendar pointer = Calendar.getInstance();
			pointer.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
			// Adds one entry every seven days from minDate, each landing in its own calendar week;
			// ten years gives about 522 entries.
			while (!maxDate.before(pointer)) {
				Calendar weekCalendar = Calendar.getInstance();
				weekCalendar.set(pointer.get(Calendar.YEAR),pointer.get(Calendar.MONTH),pointer.get(Calendar.DAY_OF_MONTH));
				weeks.add(weekCalendar);
				pointer.add(Calendar.WEEK_OF_YEAR, 1);
			}
		}

		@Override
		public int getCount() {
			return weeks.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages serve as their own keys: instantiateItem returns the view it adds, so an
			// identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page receives the remembered selection, callbacks, span and events before being
			// added; text appearances are applied only once one has been set.
			Calendar week = weeks.get(position);
			SingleWeekView singleWeekView = new SingleWeekView(container.getContext(), week, weekViewHeight, dayViewHeight, selectedDrawableResId);
			singleWeekView.setSelectedDate(selectedDate);
			singleWeekView.setCallbacks(callbacks);
			singleWeekView.setSpan(span);
			singleWeekView.showEventDecorator(eventCalendars);
			container.addView(singleWeekView);
			currentViews.add(singleWeekView);
			if (dateTextAppearance != null) {
				singleWeekView.setDateTextAppearance(dateTextAppearance);
			}
			if (weekDayTextAppearance != null) {

				singleWeekView.setWeekDayTextAppearance(weekDayTextAppearance);
			}
			return singleWeekView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			SingleWeekView weekView = (SingleWeekView) object;
			// Removing the page here stops later setter calls from touching a page the pager has
			// discarded.
			currentViews.remove(weekView);
			container.removeView(weekView);
		}

		public Calendar getItem(int position) {
			// Returns the stored instance itself, so a caller that changes it must clone it first,
			// as onPageSelected does.
			return weeks.get(position);
		}

		public int getIndexForDay(Calendar day) {
			// If we have a minimum date, and the requested day is earlier, return 0.
			if (day == null) return getCount() / 2;
			if (minDate != null && day.before(minDate)) return 0;

			// If we have a max date, and the requested day is later, return the last index
			if (maxDate != null && day.after(maxDate)) return getCount() - 1;


			// Otherwise, return the correct index
			for (int i = 0; i < weeks.size(); i++) {
				Calendar week = weeks.get(i);
				// Matching on both week-year and WEEK_OF_YEAR keeps a week number that recurs in
				// another year from being confused; if no entry matches, the middle page is
				// returned below.
				if (getWeekYear(day) == getWeekYear(week) && day.get(Calendar.WEEK_OF_YEAR) == week.get(Calendar.WEEK_OF_YEAR)) {
					return i;
				}
			}
			return getCount() / 2;
		}

		/**
		 * Computes a week-based year: a December day already in week 1 counts as the next year,
		 * and a January day in week 51 or later counts as the previous one, so both halves of a
		 * week spanning the new year compare equal.
		 */
		private static int getWeekYear(Calendar c) {
			int year = c.get(Calendar.YEAR);
			int week = c.get(Calendar.WEEK_OF_YEAR);
			int month = c.get(Calendar.MONTH);
			if (week == 1 && month == Calendar.DECEMBER) return year + 1;
			if (week > 50 && month == Calendar.JANUARY) return year - 1;
			return year;
		}

		public void setWeekDayTextAppearance(int taId) {
			// A zero id is ignored here and in setDateTextAppearance, so 0 never replaces a
			// remembered appearance; any other id is stored for new pages and applied to the live
			// ones.
			if (taId == 0) {
				return;
			}
			weekDayTextAppearance = taId;
			for (SingleWeekView weekView : currentViews) {
				weekView.setWeekDayTextAppearance(taId);
			}
		}

		public void setDateTextAppearance(int taId) {
			if (taId == 0) {
				return;
			}
			dateTextAppearance = taId;
			for (SingleWeekView weekView : currentViews) {
				weekView.setDateTextAppearance(taId);
			}

		}

		public void setSelectedDate(Calendar day) {
			selectedDate = day;
			for (SingleWeekView weekView : currentViews) {
				weekView.setSelectedDate(day);
			}
		}

		public void setCallbacks(OnDateChangedListener callbacks) {
			this.callbacks = callbacks;
			for (SingleWeekView weekView : currentViews) {
				weekView.setCallbacks(callbacks);
			}
		}

		public void setEventSpan(int color,float radius){
			// Zero stands for an unset attribute: with a color set and a radius of 0, for example,
			// DotSpan(color) is used and the radius is left to DotSpan.
			if(color == 0 && radius == 0){
				span = new DotSpan();
			}else if(color == 0){
				span = new DotSpan(radius);
			}else if(radius == 0){
				span = new DotSpan(color);
			}else{
				span = new DotSpan(radius, color);
			}

			for (SingleWeekView weekView : currentViews) {
				weekView.setSpan(span);
			}
		}

		public void showEventCalendars(List<Calendar> calendars) {
			eventCalendars = calendars;
			for (SingleWeekView weekView : currentViews) {
				weekView.showEventDecorator(eventCalendars);
			}
		}
	}

	/**
	 * The outside listener, distinct from onDateChangeListener above; it may be null, in which
	 * case setSelectedDate skips the notification.
	 */
	private OnDateChangedListener onDateChangedListener;

	public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
		this.onDateChangedListener = onDateChangedListener;
	}
}
