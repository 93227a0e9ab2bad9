/*
 * Lets a user book a meeting room for a time range and then hands the booking on to the
 * event-sending screen. onCreate reads the room and group id from the intent, wires the views and
 * the HTTP listener, then requests the room's existing orders, which fill the shared datas list
 * shown by the adapter. Each picked start or end time is checked against those orders and against
 * the current minute before it is stored as the button's tag. Confirm runs canSubmit over the two
 * tags and the title, then calls createMeeting. The save callback opens SendEventActivity with the
 * returned meeting and the room address, then finishes.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.telsato.model.MeetingRoom;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.MeetingOrder;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetMeetingRoomOrderedTimeRequest;
import com.gardetro.weoa.http.request.SaveMeetingRoomOrderRequest;
import com.gardetro.weoa.http.response.GetMeetingRoomOrderedTimeResponse;
import com.gardetro.weoa.http.response.SaveMeetingRoomOrderResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.MeetingRoomAppointmentAdapter;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.utils.SystemSettings;
import com.rey.material.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PickMeetingTimeActivity extends ToolbarActivity implements View.OnClickListener {
    private final static String TAG = "PickMeetingTimeActivity";

    private LinearLayout llDetails;
    private TextView tvNoData;
    private ListView lvOrderedTime;
    private Button btnStartTime;
    private Button btnEndTime;
    private Button btnConfirm;
    private EditText etMeetingTitle;

    private MeetingRoomAppointmentAdapter adapter;

    private HttpDataOperation operation;

    private MeetingRoom meetingRoom;
    private long groupId;

    /**
     * Orders already booked for this room, filled by the ordered-time callback. It is the list
     * given to the adapter in initViews, so it is appended to in place and the adapter is then
     * notified.
     */
    private List<MeetingOrder> datas = new ArrayList<>();

    /**
     * The one pattern used to format picked times, to parse order times from the server and to
     * compare them in compareTwoTimes. Strings in any other shape throw ParseException, which
     * every caller catches.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Puts the room and group id into the intent extras, and throws IllegalArgumentException
     * before launching if the room is null, because onCreate reads the room id without a null
     * check.
     */
    public static void startActivity(Context context, MeetingRoom meetingRoom, long groupId) {
        Intent intent = new Intent(context, PickMeetingTimeActivity.class);
        intent.putExtra("meetingRoom", meetingRoom);
        intent.putExtra("groupId", groupId);
        if (meetingRoom == null) {
            throw new IllegalArgumentException("you have to pass meeting room argument!!");
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingRoom = (MeetingRoom) getIntent().getSerializableExtra("meetingRoom");
        // A missing group id reads as 0; the value is only passed on to SendEventActivity after a
        // successful save.
        groupId = getIntent().getLongExtra("groupId", 0);
        setContentView(R.layout.activity_pick_meeting_time);

        initViews();

        initOperation();

        // initOperation has already run, so the listener is in place when this response arrives.
        operation.getMeetingRoomOrderedTime(meetingRoom.getId());
    }

    private void initViews() {
        setActionBarTitle(R.string.pick_meeting_time);
        setCanBackable(true);

        llDetails = (LinearLayout) $(R.id.ll_details);
        tvNoData = (TextView) $(R.id.no_data);
        lvOrderedTime = (ListView) $(R.id.lv_ordered_time);
        btnStartTime = (Button) $(R.id.btn_meeting_start_time);
        btnEndTime = (Button) $(R.id.btn_meeting_stop_time);
        btnConfirm = (Button) $(R.id.btn_confirm);
        etMeetingTitle = (EditText) $(R.id.et_meeting_title);
        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // The adapter is built while datas is still empty; rows appear once the ordered-time
        // callback appends to it.
        adapter = new MeetingRoomAppointmentAdapter(this, datas);
        lvOrderedTime.setAdapter(adapter);
    }

    private void initOperation() {
        operation = new HttpDataOperation(this);
        operation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onGetMeetingRoomOrderedTimeCallback(GetMeetingRoomOrderedTimeRequest request,
                                                            GetMeetingRoomOrderedTimeResponse response) {
                ContextHelper.stopProgressDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        List<MeetingOrder> meetingOrders = response.getMeetingOrders();
                        // An empty or null order list leaves the no-data view visible. A response
                        // with isSuccess false shows nothing, while a null response shows the
                        // network error text.
                        if (meetingOrders != null && meetingOrders.size() != 0) {
                            tvNoData.setVisibility(View.GONE);
                            // Orders are appended rather than replacing earlier rows; the request
                            // is only made once, from onCreate.
                            datas.addAll(response.getMeetingOrders());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ContextHelper.showInfo(getString(R.string.ft_netungelivable));
                }
            }

            @Override
            public void onSaveMeetingRoomOrderCallback(SaveMeetingRoomOrderRequest request, SaveMeetingRoomOrderResponse response) {
                ContextHelper.stopProgressDialog();

                if (response != null) {
                    if (response.isSuccess()) {
                        Bundle bundle = new Bundle();
                        // The meeting from the server and the room's address go to
                        // SendEventActivity in a bundle under the keys meeting and address.
                        bundle.putSerializable("meeting", response.getMeeting());
                        bundle.putSerializable("address", meetingRoom.getAddress());
                        SendEventActivity.startActivity(PickMeetingTimeActivity.this, (short) 1, groupId,
                                30005, bundle);
                        // Finishing after the hand-off takes this picker off the back stack, so
                        // Back from the next screen does not return here.
                        finish();
                    } else {
                        // A failed save shows the server's note and keeps the picker open so the
                        // times can be changed.
                        ContextHelper.showInfo(response.getNote());
                    }
                } else {
                    ContextHelper.showInfo(getString(R.string.ft_netungelivable));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_meeting_start_time:// 开始时间
                DateTimePickerHelper.getInstance().showDateTimePickerDialog(this, getSupportFragmentManager(), new OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth,
                                              int hourOfDay, int minute) {
                        // Only year to minute are picked. Seconds and milliseconds are cleared, so
                        // the seconds in the formatted string are always 00.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        String time = sdf.format(calendar.getTime());
                        // A time strictly inside a booked order is refused, but a time equal to an
                        // order's start or end passes. With an order from 09:00 to 10:00, picking
                        // 09:00 or 10:00 is allowed and picking 09:30 is not.
                        if (betweenTimeDuration(time)) {
                            ContextHelper.showInfo(PickMeetingTimeActivity.this, "有人正在使用哦");
                        } else {
                            try {
                                // Now is rounded down to the whole minute so a pick in the current
                                // minute still passes. At 10:05:40 the bound becomes 10:05:00, so
                                // 10:05 is accepted and 10:04 is refused as past.
                                boolean expired = compareTwoTimes(time, sdf.format(new Date(System.currentTimeMillis() / 60000 * 60000)));
                                if (expired) {
                                    ContextHelper.showInfo(PickMeetingTimeActivity.this, "时间已过");
                                    return;
                                }
                            } catch (ParseException e) {
                                // If either string fails to parse, the past-time check is skipped
                                // and the time is accepted.
                                e.printStackTrace();
                            }

                            btnStartTime.setText(time);
                            // The tag keeps the formatted string that canSubmit and createMeeting
                            // read; a null tag means no start has been picked yet.
                            btnStartTime.setTag(time);
                        }
                    }
                });
                break;
            case R.id.btn_meeting_stop_time:// 结束时间
                DateTimePickerHelper.getInstance().showDateTimePickerDialog(this, getSupportFragmentManager(), new OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth,
                                              int hourOfDay, int minute) {
                        // The same checks as the start picker apply here; the end is only compared
                        // with the picked start later, in canSubmit.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        String time = sdf.format(calendar.getTime());
                        if (betweenTimeDuration(time)) {
                            ContextHelper.showInfo(PickMeetingTimeActivity.this, "有人正在使用哦");
                        } else {
                            try {
                                boolean expired = compareTwoTimes(time, sdf.format(new Date(System.currentTimeMillis() / 60000 * 60000)));
                                if (expired) {
                                    ContextHelper.showInfo(PickMeetingTimeActivity.this, "时间已过");
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            btnEndTime.setText(time);
                            // The end tag likewise feeds canSubmit and createMeeting.
                            btnEndTime.setTag(time);
                        }
                    }
                });
                break;
            case R.id.btn_confirm:// 确定
                if (canSubmit()) {
                    // The progress dialog stays up until onSaveMeetingRoomOrderCallback stops it.
                    ContextHelper.startProgressDialog(this);
                    // Sends the current user's name and id, the room id, both tag strings and the
                    // title text exactly as entered.
                    operation.createMeeting(SystemSettings.newInstance().getUsername(),
                            SystemSettings.newInstance().getUserId(),
                            meetingRoom.getId(),
                            (String) btnStartTime.getTag(),
                            (String) btnEndTime.getTag(),
                            etMeetingTitle.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for the first order whose start is strictly before time and whose end is
     * strictly after it. It returns false otherwise, or when no orders are loaded. An order whose
     * times fail to parse is logged and skipped. An order with a null start or end never matches,
     * because compareTwoTimes returns false for null.
     */
    private boolean betweenTimeDuration(String time) {
        if (datas.size() == 0) {
            return false;
        }
        boolean between = false;// 处于预定的时间段中
        for (int i = 0; i < datas.size(); i++) {
            MeetingOrder m = datas.get(i);
            try {
                if (compareTwoTimes(m.getStartTime(), time)) {
                    if (compareTwoTimes(time, m.getEndTime())) {
                        return true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return between;
    }

    /**
     * Builds the date part with the month shifted from zero-based to one-based, and with month and
     * day padded to two digits. A month of 0 and a day of 5 give the year followed by -01-05.
     */
    private String getFormatedDateStr(int year, int monthOfYear, int dayOfMonth) {
        StringBuilder sb = new StringBuilder();
        sb.append(year + "");
        if (monthOfYear + 1 < 10) {
            sb.append("-" + "0" + (monthOfYear + 1));
        } else {
            sb.append("-" + (monthOfYear + 1));
        }
        if (dayOfMonth < 10) {
            sb.append("-" + "0" + dayOfMonth);
        } else {
            sb.append("-" + dayOfMonth);
        }
        return sb.toString();
    }

    /**
     * Pads hour and minute to two digits: 9 and 5 give 09:05, and 14 and 30 give 14:30.
     */
    private String getFormatedTimeStr(int hourOfDay, int minute) {
        StringBuilder sb = new StringBuilder();
        if (hourOfDay < 10) {
            sb.append("0" + hourOfDay);
        } else {
            sb.append(hourOfDay + "");
        }
        if (minute < 10) {
            sb.append(":" + "0" + minute);
        } else {
            sb.append(":" + minute);
        }
        return sb.toString();
    }

    /**
     * Requires both times and a non-empty title; a title of only spaces passes. An end equal to
     * the start is refused, because the start must be strictly earlier than the end. A parse
     * failure blocks submission.
     */
    private boolean canSubmit() {
        if (btnStartTime.getTag() == null) {
            ContextHelper.showInfo(this, "请选择开始时间");
            return false;
        } else if (btnEndTime.getTag() == null) {
            ContextHelper.showInfo(this, "请选择结束时间");
            return false;
        } else if (etMeetingTitle.getText().toString().equals("")) {
            ContextHelper.showInfo(this, "请填写标题");
            return false;
        } else {
            try {
                if (!compareTwoTimes((String) btnStartTime.getTag(), (String) btnEndTime.getTag())) {
                    ContextHelper.showInfo(this, "开始时间需早于结束时间！");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            // Two ranges overlap when the start is before the order's end and the order's start is
            // before the end. With an order from 09:00 to 10:00, asking for 09:30 to 11:00 is
            // refused, while 10:00 to 11:00 passes because ranges that only touch do not overlap.
            // This also catches a range that wholly encloses an order, which the per-pick check
            // cannot see.
            for (MeetingOrder m : datas) {
                try {
                    if (compareTwoTimes((String) btnStartTime.getTag(), m.getEndTime())
                            && compareTwoTimes(m.getStartTime(), (String) btnEndTime.getTag())) {
                        ContextHelper.showInfo(this, "有人正在使用哦");
                        return false;
                    }
                } catch (ParseException e) {
                    // A parse failure on one order's times only skips that order here; it does not
                    // block submission.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Returns true only when both strings are non-null and str1 parses to an instant strictly
     * before str2. Equal instants or a null string give false. Both strings must match the sdf
     * pattern, or ParseException goes to the caller.
     */
    private boolean compareTwoTimes(String str1, String str2) throws ParseException {
        if (str1 != null && str2 != null) {
            Date dt1 = sdf.parse(str1);
            Date dt2 = sdf.parse(str2);
            if (dt1.before(dt2)) {
                return true;
            }
        }
        return false;
    }
}
