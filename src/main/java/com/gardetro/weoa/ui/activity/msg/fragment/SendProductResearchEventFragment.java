/*
 * Builds and sends a product research application from a product name, content, department, and a
 * start and stop date picked in date-only pickers. Each accepted date is kept as a Calendar field
 * and written into its button as yyyy-MM-dd. Those button texts, not the calendars, are what go
 * into the ProductResearchApplyEvent. isSendable gates sending, sendEventAfterGetAssigners copies
 * the fields into the event, and onActivitySave/onActivityRestore carry the texts and calendars
 * across a Bundle.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.event.ProductResearchApplyEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateSetListener;
import com.gardetro.weoa.utils.DateUtil;
import com.rey.material.app.DialogFragment;

import java.util.Calendar;

public class SendProductResearchEventFragment extends SendApplyBaseEventFragment {
    private EditText productNameEditText;
    private EditText productContentEditText;

    private Button startDateButton;
    private Button stopDateButton;
    private EditText productDepartmentEditText;

    /**
     * Last accepted start and stop dates with their time fields cleared, null until picked or
     * after a rejected pick. Each seeds its own picker and is checked against the other.
     */
    private Calendar currentStartCalendar;
    private Calendar currentStopCalendar;

    /**
     * Click handler for the two date buttons, chosen by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_product_start_date:
                    DateTimePickerHelper.getInstance().showDatePickerDialog(
                            getActivity(), getFragmentManager(),
                            currentStartCalendar,
                            new OnDateSetListener() {
                                @Override
                                public void onDateSet(DialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
                                    Calendar calendar = Calendar.getInstance();
                                    // Only the date fields are set. Hour, minute, second and
                                    // millisecond are cleared to zero.
                                    calendar.clear();
                                    calendar.set(year, monthOfYear, dayOfMonth);

                                    // A start after the current stop is refused and clears the
                                    // start pick; equal dates pass, because before() is strict.
                                    // Both calendars have their time fields cleared, so only the
                                    // dates decide the comparison.
                                    if (currentStopCalendar != null && currentStopCalendar.before(calendar)) {
                                        ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                        startDateButton.setText("");
                                        currentStartCalendar = null;
                                    } else {
                                        currentStartCalendar = calendar;
                                        // This text is what isSendable checks and what
                                        // sendEventAfterGetAssigners sends as the start date.
                                        startDateButton.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd"));
                                    }
                                }
                            });
                    break;

                case R.id.btn_product_stop_date:
                    DateTimePickerHelper.getInstance().showDatePickerDialog(
                            getActivity(), getFragmentManager(),
                            currentStopCalendar,
                            new OnDateSetListener() {
                                @Override
                                public void onDateSet(DialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.clear();
                                    calendar.set(year, monthOfYear, dayOfMonth);

                                    // Mirror of the start check: a stop before the start clears
                                    // the stop pick and its text, so isSendable fails until a
                                    // valid stop is picked.
                                    if (currentStartCalendar != null && calendar.before(currentStartCalendar)) {
                                        ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                        stopDateButton.setText("");
                                        currentStopCalendar = null;
                                    } else {
                                        currentStopCalendar = calendar;
                                        stopDateButton.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd"));
                                    }
                                }
                            });
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_product_reserarch_apply_event;
    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);
        productContentEditText = (EditText) view.findViewById(R.id.et_product_content);
        productNameEditText = (EditText) view.findViewById(R.id.et_product_name);
        startDateButton = (Button) view.findViewById(R.id.btn_product_start_date);
        stopDateButton = (Button) view.findViewById(R.id.btn_product_stop_date);
        startDateButton.setOnClickListener(onClickListener);
        stopDateButton.setOnClickListener(onClickListener);

        productDepartmentEditText = (EditText) view.findViewById(R.id.et_product_department);
    }

    /**
     * Every field goes into the event as raw text, and the dates are the button strings. The
     * preview is the msg_preview_product_s format with the product name as its argument.
     */
    @Override
    protected void sendEventAfterGetAssigners() {
        String productName = productNameEditText.getText().toString();
        String productContent = productContentEditText.getText().toString();
        String startDate = startDateButton.getText().toString();
        String stopDate = stopDateButton.getText().toString();
        String department = productDepartmentEditText.getText().toString();

        ProductResearchApplyEvent event = new ProductResearchApplyEvent();
        event.setApprovers(getAssigners());
        event.setContent(productContent);
        event.setStartDate(startDate);
        event.setStopDate(stopDate);
        event.setProductName(productName);
        event.setDepartment(department);
        sendEvent(event, String.format(getString(R.string.msg_preview_product_s), productName));
    }

    @Override
    protected long getEventId() {
        return 10003;
    }

    /**
     * Checks run in this order: name, content, both dates, then department. The first one missing
     * shows its message and returns false, so only one message appears per attempt.
     */
    @Override
    protected boolean isSendable() {
        if (TextUtils.isEmpty(productNameEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_product_name);
            return false;
        }
        if (TextUtils.isEmpty(productContentEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_product_content);
            return false;
        }
        if (TextUtils.isEmpty(startDateButton.getText()) || TextUtils.isEmpty(stopDateButton.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_time);
            return false;
        }
        if (TextUtils.isEmpty(productDepartmentEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_apply_department);
            return false;
        }
        return true;
    }

    /**
     * Only non-empty texts and non-null calendars are stored, so on restore a missing key means
     * the field was blank or unset.
     */
    @Override
    public void onActivitySave(Bundle outState) {
        if (!TextUtils.isEmpty(productNameEditText.getText().toString()))
            outState.putString("Name", productNameEditText.getText().toString());
        if (!TextUtils.isEmpty(productContentEditText.getText().toString()))
            outState.putString("Content", productContentEditText.getText().toString());
        if (!TextUtils.isEmpty(productDepartmentEditText.getText().toString()))
            outState.putString("Department", productDepartmentEditText.getText().toString());
        if (currentStartCalendar != null)
            outState.putSerializable("StartTime", currentStartCalendar);
        if (currentStopCalendar != null)
            outState.putSerializable("StopTime", currentStopCalendar);
        super.onActivitySave(outState);
    }

    @Override
    public void onActivityRestore(Bundle savedInstanceState) {
        String name = savedInstanceState.getString("Name");
        if (!TextUtils.isEmpty(name))
            productNameEditText.setText(name);
        String content = savedInstanceState.getString("Content");
        if (!TextUtils.isEmpty(content))
            productContentEditText.setText(content);
        String department = savedInstanceState.getString("Department");
        if (!TextUtils.isEmpty(department))
            productDepartmentEditText.setText(department);
        // An absent key gives null, which leaves that date unset and its button text unchanged.
        currentStartCalendar = (Calendar) savedInstanceState.getSerializable("StartTime");
        currentStopCalendar = (Calendar) savedInstanceState.getSerializable("StopTime");

        if (currentStartCalendar != null)
            startDateButton.setText(DateUtil.date2Str(currentStartCalendar, "yyyy-MM-dd"));

        if (currentStopCalendar != null)
            stopDateButton.setText(DateUtil.date2Str(currentStopCalendar, "yyyy-MM-dd"));

        // No derived value depends on the dates here, so nothing is recomputed before the base
        // class restore.
        super.onActivityRestore(savedInstanceState);
    }


}
