/*
 * Opens DateSquareActivity with a DSConfigure extra and gives its window a fixed measured size so
 * that the calendar grid actually has cells. It then finds a date's cell by walking the view tree
 * and clicks it. In quick mode (last constructor argument true) the first tap finishes the screen.
 * In multiple mode the first menu item submits the selection. Both tests read the chosen dates
 * back as a List<Date> from the shadow activity's result intent.
 */
package com.gardetro.weoa.ui.datasquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarPickerView.SelectionMode;
import com.squareup.timessquare.CalendarCellView;

import java.lang.reflect.Method;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The month grid picker: in quick mode a tap returns the tapped date to the caller; otherwise submit returns the selection. */
@RunWith(RobolectricTestRunner.class)
public class DateSquareActivityTest {

    @Test
    public void quickModeReturnsTheTappedDate() throws Exception {
        Calendar min = day(0);
        Calendar max = day(60);
        Calendar wanted = day(5);
        // The minimum date is passed twice; the multiple-mode test gets it back in its result, so
        // the second argument acts as an already selected date.
        Intent intent = new Intent().putExtra(DSExpression.Key_request,
                new DSConfigure(SelectionMode.SINGLE, min.getTime(), min.getTime(), max.getTime(), true));
        DateSquareActivity activity = Robolectric.buildActivity(DateSquareActivity.class, intent).setup().get();
        View root = laidOut(activity);

        // performClick returns true only when a click listener ran, so this also proves the cell
        // is clickable.
        assertTrue(cell(root, wanted.getTime()).performClick());
        assertTrue(activity.isFinishing());
        assertEquals(DSExpression.RESULT_getDate, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<Date> picked = (List<Date>) shadowOf(activity).getResultIntent().getSerializableExtra(DSExpression.Key_result);
        assertEquals(1, picked.size());
        assertEquals(wanted.getTime(), picked.get(0));
    }

    @Test
    public void multipleModeReturnsTheSelectedDatesOnSubmit() throws Exception {
        Calendar min = day(0);
        Intent intent = new Intent().putExtra(DSExpression.Key_request,
                new DSConfigure(SelectionMode.MULTIPLE, min.getTime(), min.getTime(), day(60).getTime(), false));
        DateSquareActivity activity = Robolectric.buildActivity(DateSquareActivity.class, intent).setup().get();
        View root = laidOut(activity);
        assertTrue(cell(root, day(3).getTime()).performClick());
        assertTrue(cell(root, day(5).getTime()).performClick());
        // Taps alone must not close the screen in multiple mode.
        assertFalse(activity.isFinishing());

        // Menu item 0 acts as the submit action.
        shadowOf(activity).clickMenuItem(0);
        assertTrue(activity.isFinishing());
        assertEquals(DSExpression.RESULT_getDate, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<Date> picked = (List<Date>) shadowOf(activity).getResultIntent().getSerializableExtra(DSExpression.Key_result);
        // The result holds the preselected minimum plus both tapped days, in ascending date order.
        assertEquals(java.util.Arrays.asList(min.getTime(), day(3).getTime(), day(5).getTime()), picked);
    }

    /**
     * Robolectric does not lay views out on its own, so the decor view is measured and laid out at
     * exactly 1080 by 6000 pixels. The extra height lets the month list lay out several months at
     * once. Idling the main looper then runs any work posted during layout before cells are
     * searched.
     */
    private static View laidOut(DateSquareActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /**
     * Returns local midnight n days from today with all time fields zeroed. For example, today at
     * 10:30 on the 1st with n = 5 gives the 6th at 00:00:00.000. Zeroing matters because the cell
     * search compares Dates with equals.
     */
    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    /** The grid cell showing the date (times-square tags each cell with its MonthCellDescriptor). */
    private static View cell(View view, Date date) throws Exception {
        // Only current-month cells are matched, because a month grid also shows neighbouring
        // months' days. Those cells carry the same Date inside another month's block.
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isCurrentMonth()) {
            // getDate is invoked reflectively on the tag's class, with setAccessible so Java
            // access checks do not block the call.
            Method getDate = view.getTag().getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (getDate.invoke(view.getTag()).equals(date)) {
                return view;
            }
        }
        // Depth-first search over children; the first match wins, and null means no laid-out cell
        // shows the date.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
