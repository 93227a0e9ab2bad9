/*
 * Draws a month grid with a weekday header row and toggles a day's selection on tap. Selections
 * are kept per month in a sorted map from month key to a sorted set of date strings. Moving
 * between months with clickLeftMonth and clickRightMonth therefore keeps each month's choices.
 * setAllSelectedDates and getAllSelectedDates load and export that map as SelectedDates lists,
 * skipping empty months. Drawing and touch use the same layout: seven columns, a header row, and
 * day cells shifted by the weekday of the 1st.
 */
package com.gardetro.weoa.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gardetro.weoa.domain.SelectedDates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 多选日期的月历：点击日期选中或取消，可以整月选中周末，切换月份时保留各月的选择。
 * 月份格式 yyyy-MM，日期格式 yyyy-MM-dd。
 */
public class CalendarView extends View {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * One header row plus six week rows, enough for a month that starts late in the week and spans
     * six weeks; for example, 31 days with 6 leading blanks end in grid row 5.
     */
    private static final int ROWS = 7;

    /**
     * Month keys and date strings must both come from these formats so that lookups in
     * selectedDates match.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);

    /** 当前显示月份的第一天 */
    private final Calendar month = Calendar.getInstance();
    /**
     * Keyed by month. A month whose days are all unselected stays in the map with an empty set,
     * which getAllSelectedDates skips.
     */
    private final Map<String, TreeSet<String>> selectedDates = new TreeMap<String, TreeSet<String>>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch point recorded at ACTION_DOWN; the tap is resolved from this point when the finger
     * lifts, wherever it lifts.
     */
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pinned to the 1st so that adding or subtracting months never rolls over from a long
        // month's last day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        float density = context.getResources().getDisplayMetrics().density;
        // 14 scaled by screen density, so the text keeps the same physical size on different
        // screens.
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public String getYearAndmonth() {
        return titleFormat.format(month.getTime());
    }

    public String clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    /**
     * 选中或取消当前月份的全部周末
     */
    public void setAllWeekendsSelected(boolean selected) {
        // Works on a copy so that stepping through days leaves the displayed month unchanged.
        Calendar day = (Calendar) month.clone();
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            int weekDay = day.get(Calendar.DAY_OF_WEEK);
            // Only this month's Saturdays and Sundays are added or removed; other days keep their
            // state.
            if (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
                setSelected(day, selected);
            }
        }
        invalidate();
    }

    public void setAllSelectedDates(List<SelectedDates> allSelectedDates) {
        // Replaces every month; entries with null or empty date lists are dropped.
        selectedDates.clear();
        for (SelectedDates dates : allSelectedDates) {
            if (dates.getDates() != null && !dates.getDates().isEmpty()) {
                // Copied into a new set, so later toggles do not change the caller's list.
                selectedDates.put(dates.getMonth(), new TreeSet<String>(dates.getDates()));
            }
        }
        invalidate();
    }

    public List<SelectedDates> getAllSelectedDates() {
        List<SelectedDates> result = new ArrayList<SelectedDates>();
        for (Map.Entry<String, TreeSet<String>> entry : selectedDates.entrySet()) {
            // Months emptied by unselecting are left out, and the result follows the map's sorted
            // key order.
            if (!entry.getValue().isEmpty()) {
                SelectedDates dates = new SelectedDates();
                dates.setMonth(entry.getKey());
                dates.setDates(new ArrayList<String>(entry.getValue()));
                result.add(dates);
            }
        }
        return result;
    }

    private boolean isSelected(Calendar day) {
        // The month key comes from the day itself, so each day is looked up in its own month's
        // set.
        TreeSet<String> dates = selectedDates.get(monthFormat.format(day.getTime()));
        return dates != null && dates.contains(dateFormat.format(day.getTime()));
    }

    private void setSelected(Calendar day, boolean selected) {
        String key = monthFormat.format(day.getTime());
        TreeSet<String> dates = selectedDates.get(key);
        // Creates the month's set on first use, even when the call only removes a date.
        if (dates == null) {
            dates = new TreeSet<String>();
            selectedDates.put(key, dates);
        }
        if (selected) {
            dates.add(dateFormat.format(day.getTime()));
        } else {
            dates.remove(dateFormat.format(day.getTime()));
        }
    }

    /** 当月1日之前空出的格数 */
    private int getOffset() {
        // The weekday of the 1st minus Sunday gives the number of leading blanks; a month starting
        // on Wednesday gives 4 - 1 = 3.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width * 7 / 7 rows keeps cells square unless the parent constrains the height.
        int height = resolveSize(width * ROWS / 7, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        // Ascent is negative, so half of ascent plus descent shifts the baseline to centre the
        // text vertically on the given y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cellWidth * (i + 0.5f), cellHeight / 2 - textOffset, textPaint);
        }
        Calendar day = (Calendar) month.clone();
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int offset = getOffset();
        for (int i = 1; i <= days; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            // Cells are counted from the first grid cell after the header. With offset 3, day 1 is
            // cell 3: column 3, row 0, drawn at row 0 + 1 for the header + 0.5 to centre.
            int cell = offset + i - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = cellHeight * (cell / 7 + 1.5f);
            boolean selected = isSelected(day);
            if (selected) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, selectedPaint);
            }
            textPaint.setColor(selected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(i), cx, cy - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int column = (int) (downX / (getWidth() / 7f));
                // Subtracting 1 skips the header row, so a tap on the header gives -1 and is
                // rejected.
                int row = (int) (downY / (getHeight() / (float) ROWS)) - 1;
                // Reverses the drawing formula: row 0, column 3 with offset 3 gives day 1, and
                // blanks before the 1st give 0 or less.
                int dayOfMonth = row * 7 + column - getOffset() + 1;
                // Also rejects taps on the trailing blank cells after the last day.
                if (row >= 0 && column < 7 && dayOfMonth >= 1 && dayOfMonth <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    Calendar day = (Calendar) month.clone();
                    day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    setSelected(day, !isSelected(day));
                    invalidate();
                    // performClick lets click listeners and accessibility services see the tap.
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Overridden so the class declares click handling alongside its custom onTouchEvent; it only
     * delegates.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
