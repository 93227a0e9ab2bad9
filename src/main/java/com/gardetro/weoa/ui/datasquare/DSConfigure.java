/*
 * Serializable settings for the calendar picker: selection mode, initial selected date, allowed
 * date range, and whether a single tap returns at once. A caller puts it into an intent extra.
 * DateSquareActivity reads it back and uses a default instance when none was sent.
 */
package com.gardetro.weoa.ui.datasquare;

import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 弹出日历  设置模式、已选值、最大最小值
 */
public class DSConfigure implements Serializable {

    private static final long serialVersionUID = -4862150525922000957L;

    /** 选中模式 默认为单选 */
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    /** 已选中日期 默认为当前日期 */
    private Date selectedDate = new Date();
    /** 最小可选范围 默认为当前时间的前一年*/
    private Date minDate;
    /** 最大可选范围  默认为当前时间的后一年*/
    private Date maxDate;
    /** 快速选择  单个适用*/
    private boolean quickSelection = false;

    /**
     * Both range bounds are read from the clock at construction. The range runs from the same
     * instant one year earlier to one year later, and the default selected date is the
     * construction instant itself.
     */
    public DSConfigure() {
        /** 最小可选范围 默认为当前时间的前一年*/
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -1);
        minDate = minCal.getTime();
        /** 最大可选范围  默认为当前时间的后一年*/
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.YEAR, +1);
        maxDate = maxCal.getTime();
    }

    public DSConfigure(SelectionMode selectionMode, Date selectedDate, Date minDate, Date maxDate, boolean quickSelection) {
        // Calling this() first sets the defaults, so a null argument keeps today, SINGLE or the
        // one-year bound. quickSelection is a primitive and is always taken as given.
        this();
        if (selectionMode != null) {
            this.selectionMode = selectionMode;
        }
        if (selectedDate != null) {
            this.selectedDate = selectedDate;
        }
        if (minDate != null) {
            this.minDate = minDate;
        }
        if (maxDate != null) {
            this.maxDate = maxDate;
        }
        this.quickSelection = quickSelection;
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public boolean isQuickSelection() {
        return quickSelection;
    }
}
