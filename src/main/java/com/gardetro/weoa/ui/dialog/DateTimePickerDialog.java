/*
 * Shows a date picker above a 24-hour time picker in one alert dialog, both set from a given
 * Calendar or the current time. Pressing OK passes the picked year, month, day, hour and minute to
 * the registered listener. Cancel only closes the dialog.
 */
package com.gardetro.weoa.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期时间选择框：一个对话框中先后选日期和时间
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateTimeSetListener {
        /**
         * month follows Calendar numbering, starting at 0 for January, as DatePicker reports it.
         */
        void onDateTimeSet(DateTimePickerDialog dialog, int year, int month, int day, int hour, int minute);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnDateTimeSetListener dateTimeSetListener;

    /**
     * @param calendar 初始日期时间，null为当前时间
     */
    public DateTimePickerDialog(Context context, Calendar calendar) {
        super(context);
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        // No change listener is set; the date is read only when OK is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // TimePicker's setHour and setMinute need API level 23 or later.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        setView(layout);
        // The dialog handles both buttons itself, and onClick tells them apart by which.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    public void setDateTimeSetListener(OnDateTimeSetListener dateTimeSetListener) {
        this.dateTimeSetListener = dateTimeSetListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, OK just closes the dialog.
        if (which == BUTTON_POSITIVE && dateTimeSetListener != null) {
            dateTimeSetListener.onDateTimeSet(this, datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
        }
    }
}
