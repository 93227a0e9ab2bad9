/*
 * Shows date and time picker dialogs through one shared helper and hands the picked values to
 * listeners supplied by the caller. Each public overload stores its listener in a field and may
 * build a Calendar for the initial selection. It then calls a private builder, which creates a
 * DialogFragment and shows it on the given FragmentManager. Combined flows are chained: confirming
 * the date dialog opens a time dialog, and confirming the first of two time dialogs opens the
 * second. Picked values are written to instance fields before the next dialog or the listener
 * reads them, so the chain depends on that shared state. Cancelling any dialog just runs the
 * builder's default handling and notifies no listener.
 */
package com.gardetro.weoa.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateSetListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnTimeSetListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnTimeTimeSetListener;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.util.Calendar;

/**
 *
 * 文件名称：DateTimePickerHelper.java
 * 功能描述：时间选择帮助类
 */
public class DateTimePickerHelper {
    /**
     * 帮助类单例
     */
    private static DateTimePickerHelper instance;

    /**
     * 年,月,日,时,分,第二段时,第二段分
     */
    private int year, monthOfYear, dayOfMonth, hourOfDay, minute,
            hourOfDay2, minute2;
    /**
     * 设置日期监听
     */
    private OnDateSetListener onDateSetListener;
    /**
     * 设置日期时间监听
     */
    private OnDateTimeSetListener onDateTimeSetListener;
    /**
     * 设置时间监听
     */
    private OnTimeSetListener onTimeSetListener;
    /**
     * 设置两段时间监听
     */
    private OnTimeTimeSetListener onTimeTimeSetListener;

    /**
     * 得到帮助类实例
     *
     * @return 单例
     */
    public static DateTimePickerHelper getInstance() {
        // Created lazily on first use. After that every caller gets the same object, so listeners
        // and picked values stored by one caller stay in the fields for the next.
        if (instance == null) {
            instance = new DateTimePickerHelper();
        }
        return instance;
    }

    /**
     * 日期选择
     *
     * @param context            上下文
     * @param fm                 fragment管理器
     * @param onDateSetListener1 监听
     */
    public void showDatePickerDialog(Context context, FragmentManager fm,
                                     OnDateSetListener onDateSetListener1) {
        // Only this listener is replaced; listeners stored by earlier calls for other dialog kinds
        // stay in place. A null calendar opens the date dialog without an explicit initial date.
        this.onDateSetListener = onDateSetListener1;
        showDatePickerDialog(context, fm, null, false);
    }

    /**
     * 日期选择
     *
     * @param context            上下文
     * @param fm                 fragment管理器
     * @param year               年
     * @param monthOfYear        月
     * @param dayOfMonth         日
     * @param onDateSetListener1 监听
     */
    public void showDatePickerDialog(Context context, FragmentManager fm,
                                     int year, int monthOfYear, int dayOfMonth,
                                     OnDateSetListener onDateSetListener1) {
        this.onDateSetListener = onDateSetListener1;
        Calendar calendar = Calendar.getInstance();
        // The month is zero-based as in Calendar, so monthOfYear 0 selects January. The
        // time-of-day fields keep the current time from getInstance, which the date-only dialog
        // does not use.
        calendar.set(year, monthOfYear, dayOfMonth);
        // hasNext false gives the confirm button the msg_picker_complete label and reports through
        // onDateSetListener instead of opening a time picker.
        showDatePickerDialog(context, fm, calendar, false);
    }

    /**
     * 日期选择
     *
     * @param context            上下文
     * @param fm                 fragment管理器
     * @param calendar           日历
     * @param onDateSetListener1 监听
     */
    public void showDatePickerDialog(Context context, FragmentManager fm,
                                     Calendar calendar, OnDateSetListener onDateSetListener1) {
        this.onDateSetListener = onDateSetListener1;
        showDatePickerDialog(context, fm, calendar, false);
    }

    /**
     * 日期时间选择
     *
     * @param context                上下文
     * @param fm                     fragment管理器
     * @param onDateTimeSetListener1 监听
     */
    public void showDateTimePickerDialog(Context context, FragmentManager fm,
                                         OnDateTimeSetListener onDateTimeSetListener1) {
        // hasNext true means a time dialog follows the confirmed date, and onDateTimeSetListener
        // is called only after that dialog is confirmed, with all five values.
        this.onDateTimeSetListener = onDateTimeSetListener1;
        // With a null calendar the date dialog has no preset date, and the following time dialog
        // starts at the current hour and minute.
        showDatePickerDialog(context, fm, null, true);
    }

    /**
     * 日期时间选择
     *
     * @param context                上下文
     * @param fm                     fragment管理器
     * @param year                   年
     * @param monthOfYear            月
     * @param dayOfMonth             日
     * @param hourOfDay              时
     * @param minute                 分
     * @param onDateTimeSetListener1 监听
     */
    public void showDateTimePickerDialog(Context context, FragmentManager fm,
                                         int year, int monthOfYear, int dayOfMonth, int hourOfDay,
                                         int minute, OnDateTimeSetListener onDateTimeSetListener1) {
        this.onDateTimeSetListener = onDateTimeSetListener1;
        Calendar calendar = Calendar.getInstance();
        // Only year, month (zero-based), day, hour and minute come from the arguments; the same
        // calendar seeds both the date dialog and the chained time dialog.
        calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        showDatePickerDialog(context, fm, calendar, true);
    }

    /**
     * 日期时间选择
     *
     * @param context                上下文
     * @param fm                     fragment管理器
     * @param calendar               日历
     * @param onDateTimeSetListener1 监听
     */
    public void showDateTimePickerDialog(Context context, FragmentManager fm,
                                         Calendar calendar, OnDateTimeSetListener onDateTimeSetListener1) {
        this.onDateTimeSetListener = onDateTimeSetListener1;
        showDatePickerDialog(context, fm, calendar, true);
    }

    /**
     * 时间选择
     *
     * @param context            上下文
     * @param fm                 fragment管理器
     * @param hourOfDay          时
     * @param minute             分
     * @param onTimeSetListener1 监听
     */
    public void showTimePickerDialog(Context context, FragmentManager fm,
                                     int hourOfDay, int minute, OnTimeSetListener onTimeSetListener1) {
        this.onTimeSetListener = onTimeSetListener1;
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are overwritten; the date part stays today, which the time dialog
        // ignores.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // hasPre false sends the result to onTimeSetListener with hour and minute only.
        showTimePickerDialog(context, fm, calendar, false);
    }

    /**
     * 时间选择(默认当前系统时间)
     *
     * @param context            上下文
     * @param fm                 fragment管理器
     * @param onTimeSetListener1 监听
     */
    public void showTimePickerDialog(Context context, FragmentManager fm,
                                     OnTimeSetListener onTimeSetListener1) {
        this.onTimeSetListener = onTimeSetListener1;
        // A null calendar makes the time dialog start at the current system hour and minute.
        showTimePickerDialog(context, fm, null, false);
    }

    /**
     * 两段时间选择
     *
     * @param context                上下文
     * @param fm                     fragment管理器
     * @param onTimeTimeSetListener1 监听
     */
    public void showTimeTimePickerDialog(Context context, FragmentManager fm,
                                         OnTimeTimeSetListener onTimeTimeSetListener1) {
        this.onTimeTimeSetListener = onTimeTimeSetListener1;
        // The initial selection comes from the hourOfDay and minute fields. These hold the last
        // start time confirmed in any time dialog of this shared instance, or 0:00 if none has
        // been confirmed yet. For example, after 14:30 was picked, this flow opens at 14:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // The same calendar seeds both the first and the second dialog, so the second dialog does
        // not start from the time picked in the first.
        showFirstTimePickerDialog(context, fm, calendar);
    }

    /**
     * 日期(时间)选择
     *
     * @param context  上下文
     * @param fm       fragment管理器
     * @param calendar 日历
     * @param hasNext  是否接着进行时间选择
     */
    private void showDatePickerDialog(final Context context,
                                      final FragmentManager fm, final Calendar calendar,
                                      final boolean hasNext) {
        // 日期选择
        DatePickerDialog.Builder datePickerdialog = new DatePickerDialog.Builder(
                R.style.DatePicker_Light) {
            // Reads the picked date into the shared fields first, so that the chained time
            // dialog's callback can report it later.
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment
                        .getDialog();
                year = dialog.getYear();
                monthOfYear = dialog.getMonth();
                dayOfMonth = dialog.getDay();
                // With hasNext true the date listener is not called even if one is set; the date
                // is only reported together with the time.
                if (hasNext) {
                    showTimePickerDialog(context, fm, calendar, true);
                } else if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(fragment, year, monthOfYear,
                            dayOfMonth);
                }
                super.onPositiveActionClicked(fragment);
            }

            // Cancelling notifies no listener, and the fields keep their earlier values.
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        // The label shows whether another step follows: msg_picker_next when a time dialog is
        // chained, msg_picker_complete otherwise.
        String positiveString = context
                .getString(hasNext ? R.string.msg_picker_next
                        : R.string.msg_picker_complete);
        datePickerdialog.positiveAction(positiveString).negativeAction(
                context.getString(R.string.msg_picker_cancle));
        // The builder's date call takes day, month and year in that order, the reverse of
        // Calendar.set. Without a calendar the builder keeps its own default.
        if (calendar != null) {
            datePickerdialog.date(calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        }
        // The fragment is shown with a null tag.
        DialogFragment.newInstance(datePickerdialog).show(fm, null);
    }

    /**
     * 时间选择
     *
     * @param context  上下文
     * @param fm       fragment管理器
     * @param calendar 日历
     * @param hasPre   是否已先进行日期选择
     */
    private void showTimePickerDialog(Context context, FragmentManager fm,
                                      Calendar calendar, final boolean hasPre) {
        // The initial hour and minute come from the calendar when one is given, otherwise from the
        // current time.
        int thour, tminute;
        if (calendar != null) {
            thour = calendar.get(Calendar.HOUR_OF_DAY);
            tminute = calendar.get(Calendar.MINUTE);
        } else {
            thour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            tminute = Calendar.getInstance().get(Calendar.MINUTE);
        }
        TimePickerDialog.Builder timePickerdialog = new TimePickerDialog.Builder(
                R.style.TimePicker_Light, thour, tminute) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                TimePickerDialog dialog = (TimePickerDialog) fragment
                        .getDialog();
                // Stored in the shared fields, so they also become the starting time of a later
                // showTimeTimePickerDialog.
                hourOfDay = dialog.getHour();
                minute = dialog.getMinute();
                // hasPre true means a date was just confirmed, so the date fields hold that pick
                // and the full date-time goes to onDateTimeSetListener. Otherwise only
                // onTimeSetListener is called, through its onDateTimeSet method, with hour and
                // minute.
                if (hasPre) {
                    if (onDateTimeSetListener != null) {
                        onDateTimeSetListener.onDateTimeSet(fragment, year,
                                monthOfYear, dayOfMonth, hourOfDay, minute);
                    }
                } else if (onTimeSetListener != null) {
                    onTimeSetListener.onDateTimeSet(fragment, hourOfDay,
                            minute);
                }
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        // This dialog is always the last step, so its confirm button uses the complete label.
        String positiveString = context
                .getString(R.string.msg_picker_complete);
        timePickerdialog.positiveAction(positiveString).negativeAction(
                context.getString(R.string.msg_picker_cancle));
        DialogFragment.newInstance(timePickerdialog).show(fm, null);
    }

    /**
     * 第一段时间选择
     *
     * @param context  上下文
     * @param fm       fragment管理器
     * @param calendar 日历
     */
    private void showFirstTimePickerDialog(final Context context,
                                           final FragmentManager fm, final Calendar calendar) {
        int thour, tminute;
        if (calendar != null) {
            thour = calendar.get(Calendar.HOUR_OF_DAY);
            tminute = calendar.get(Calendar.MINUTE);
        } else {
            thour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            tminute = Calendar.getInstance().get(Calendar.MINUTE);
        }
        TimePickerDialog.Builder timePickerdialog = new TimePickerDialog.Builder(
                R.style.TimePicker_Light, thour, tminute) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                TimePickerDialog dialog = (TimePickerDialog) fragment
                        .getDialog();
                // The start time goes into hourOfDay and minute. The second dialog reads these
                // only in its own callback, after the user confirms it.
                hourOfDay = dialog.getHour();
                minute = dialog.getMinute();
                // Chained with the same calendar the first dialog started from.
                showSecondTimePickerDialog(context, fm, calendar);
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        // The label is msg_picker_next because confirming this dialog always opens a second time
        // dialog.
        String positiveString = context.getString(R.string.msg_picker_next);
        timePickerdialog.positiveAction(positiveString).negativeAction(
                context.getString(R.string.msg_picker_cancle));
        DialogFragment.newInstance(timePickerdialog).show(fm, null);
    }

    /**
     * 第二段时间选择
     *
     * @param context  上下文
     * @param fm       fragment管理器
     * @param calendar 日历
     */
    private void showSecondTimePickerDialog(Context context,
                                            FragmentManager fm, Calendar calendar) {
        int thour, tminute;
        if (calendar != null) {
            thour = calendar.get(Calendar.HOUR_OF_DAY);
            tminute = calendar.get(Calendar.MINUTE);
        } else {
            thour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            tminute = Calendar.getInstance().get(Calendar.MINUTE);
        }
        TimePickerDialog.Builder timePickerdialog = new TimePickerDialog.Builder(
                R.style.TimePicker_Light, thour, tminute) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                TimePickerDialog dialog = (TimePickerDialog) fragment
                        .getDialog();
                // The end time goes into separate fields so the start time from the first dialog
                // is kept. Both pairs are passed to onTimeTimeSetListener, start first.
                hourOfDay2 = dialog.getHour();
                minute2 = dialog.getMinute();
                if (onTimeTimeSetListener != null) {
                    onTimeTimeSetListener.onTimeTimeSet(fragment, hourOfDay,
                            minute, hourOfDay2, minute2);
                }
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        String positiveString = context
                .getString(R.string.msg_picker_complete);
        timePickerdialog.positiveAction(positiveString).negativeAction(
                context.getString(R.string.msg_picker_cancle));
        DialogFragment.newInstance(timePickerdialog).show(fm, null);
    }
}
