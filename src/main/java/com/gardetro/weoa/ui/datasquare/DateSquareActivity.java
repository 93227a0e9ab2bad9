/*
 * Activity hosting the calendar picker. It builds the picker's range, mode and initial selection
 * from the DSConfigure in the launching intent. It returns dates through setResult with
 * RESULT_getDate and the Key_result extra. With quick selection on, the click interceptor returns
 * the first tapped date. Otherwise the submit menu item sends whatever is selected. The home arrow
 * only finishes, so no result is set on that path.
 */
package com.gardetro.weoa.ui.datasquare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.gardetro.weoa.R;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 自定义日历控件 Ui界面。
 *
 * 完成： 单、多选模式选择日期、限定日期的最大时间范围、初始选择日期、
 */
public class DateSquareActivity extends Activity implements CalendarPickerView.CellClickInterceptor {

    private static final String TAG = DateSquareActivity.class.getSimpleName();

    private CalendarPickerView calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datesquare);

        getActionBar().setDisplayHomeAsUpEnabled(true);            // 启用回退按钮
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setTitle(getResources().getString(R.string.datesquare_app_name));

        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        // Every cell goes through DateDecorator, which rewrites its text as the bare day number.
        List<CalendarCellDecorator> decorators = new ArrayList<CalendarCellDecorator>();
        decorators.add(new DateDecorator());
        calendar.setDecorators(decorators);
        // Each getDsConfigure() call reads the intent extra again. With no extra, the defaults
        // apply: single selection, today selected, a year either side.
        // A selected date the picker rejects (outside the range) leaves nothing selected.
        CalendarPickerView.FluentInitializer initializer = calendar.init(getDsConfigure().getMinDate(), getDsConfigure().getMaxDate())
                .inMode(getDsConfigure().getSelectionMode());
        try {
            initializer.withSelectedDate(getDsConfigure().getSelectedDate());
        } catch (IllegalArgumentException e) {
            // keep the calendar open without an initial selection
        }
        /** 在onCellClicked前执行 设置onCellClicked判断依赖条件 */
        calendar.setCellClickInterceptor(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id that onOptionsItemSelected treats as submit. SHOW_AS_ACTION_ALWAYS
        // keeps it as a visible action-bar button rather than in the overflow.
        menu.add(0, 0, 1, getResources().getString(R.string.datesquare_submit))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases still reach the superclass call, and its return value is what the
        // menu system receives.
        switch (item.getItemId()) {
            // 点击后退图标时
            case android.R.id.home: {
                finish();
            }
            break;
            // 点击提交时，返回所选日期（多选、区间模式）
            case 0: {
                Intent resultIntent = new Intent();
                // The cast is needed because putExtra takes the list only through its Serializable
                // overload. The selection is sent as it stands at the moment of the tap on submit.
                resultIntent.putExtra(DSExpression.Key_result, (Serializable) calendar.getSelectedDates());
                setResult(DSExpression.RESULT_getDate, resultIntent);
                finish();
            }
            break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from a fresh default. With no intent, no extras, or extras lacking Key_request, that
     * default is returned. Otherwise the stored object replaces it, so a null stored under the key
     * comes back as null.
     */
    private DSConfigure getDsConfigure(){
        DSConfigure configure = new DSConfigure();
        if (getIntent() != null && getIntent().getExtras() != null){
            if (!getIntent().getExtras().containsKey(DSExpression.Key_request))
                return configure;
            else
                configure = (DSConfigure)getIntent().getExtras().get(DSExpression.Key_request);
        }

        return configure;
    }

    @Override
    public boolean onCellClicked(Date date) {
        // Returning true tells the picker the click is handled, so it skips its own selection.
        // Returning false lets normal selection go ahead.
        boolean consumed = false;
        // Without quick selection, taps only change the selection, and dates come back only
        // through submit.
        if (!getDsConfigure().isQuickSelection())
            return consumed;
        consumed = true;
        Intent resultIntent = new Intent();
        // The picker updates its selection only after this returns, so the tapped date is sent.
        resultIntent.putExtra(DSExpression.Key_result,(Serializable) Arrays.asList(date));
        setResult(DSExpression.RESULT_getDate,resultIntent);
        // The activity ends on the first tap, whatever the selection mode, so range and multiple
        // modes return just one date here.
        finish();
        return consumed;
    }
}
