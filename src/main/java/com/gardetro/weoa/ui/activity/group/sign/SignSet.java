/*
 * Edits a group's sign-in rules: the sign address and coordinates picked on a map, the allowed
 * distance, optional WiFi names, sign time windows, a break time and holiday dates. On create it
 * asks the server for the group's current settings, and the find callback fills the lists and
 * fields. The user edits through list clicks and dialogs that share several view fields. Confirm
 * packs everything into signInfo. With groupId -1 it hands the object back to the caller;
 * otherwise it saves it, then saves any selected holiday dates, and finishes after the last save
 * succeeds.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.domain.OASignInfo;
import com.gardetro.weoa.domain.SelectedDates;
import com.gardetro.weoa.domain.SignTime;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindSignInfoRequest;
import com.gardetro.weoa.http.request.SaveSignInfoRequest;
import com.gardetro.weoa.http.request.SaveVacationRequest;
import com.gardetro.weoa.http.response.FindSignInfoResponse;
import com.gardetro.weoa.http.response.SaveSignInfoResponse;
import com.gardetro.weoa.http.response.SaveVacationResponse;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.sign.adapter.NearByWiFiAdapter;
import com.gardetro.weoa.ui.activity.group.sign.adapter.SignTimeAdapter;
import com.gardetro.weoa.ui.activity.group.sign.adapter.WiFiAdapter;
import com.gardetro.weoa.ui.activity.group.sign.listener.OnDeleteSignTimeListner;
import com.gardetro.weoa.ui.activity.msg.listener.OnTimeTimeSetListener;
import com.gardetro.weoa.ui.view.CalendarView;
import com.gardetro.weoa.utils.DateUtil;
import com.brivono.map.LocationSelectActivity;
import com.brivono.map.domain.LocationRequest;
import com.brivono.map.domain.LocationResponse;
import com.rey.material.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the click listener for its own buttons and for the WiFi dialog's views, as the item
 * listener for three lists, and as the delete callback for the sign time adapter.
 */
public class SignSet extends ToolbarActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, OnDeleteSignTimeListner {
    private HttpDataOperation operation;
    private static final String TAG = SignSet.class.getSimpleName();
    /**
     * Extra key under which the finished OASignInfo is returned in the result Intent, on both the
     * direct-return path and the save path.
     */
    public static final String RESPONSE_KEY = "signInfoResponse";

    private EditText errorLimitET, breakTimeEt;
    private Button confirmBtn;
    private LayoutInflater inflater;
    private ListView lv, signTimeLv;
    private WiFiAdapter wifiAdapter;
    private SignTimeAdapter signTimeAdapter;
    private ImageView locateImage;
    private long groupId;
    /**
     * Maximum distance sent to the server; it stays 100 unless the field holds text or the loaded
     * settings supply a value.
     */
    private float errorValue = 100;
    private TextView addressTV, showWifiTv, selectTv;
    private ListView nearbyWifiLv;    // 附近WiFi
    private WifiManager wifiManager;
    private List<String> wifiNames = new ArrayList<>();    // 选中的WiFi
    private List<SignTime> signTimes = new ArrayList<>(); // 签到时间
    private NearByWiFiAdapter nearByWiFiAdapter;    // 附近wifi
    private CheckBox cbWiFi;    // wifi
    /**
     * Row tapped in the WiFi list, stored by onItemClick and read later by the dialog's confirm
     * case. A value equal to wifiNames.size() means the footer row ("add") was tapped.
     */
    private int clickedPosition;
    private LinearLayout placeContainer;
    private AlertDialog dialog, calendarDialog;
    /**
     * Along with showWifiTv, nearbyWifiLv and dialog, this is reassigned each time
     * showAddWiFiDialog runs, so the onClick cases that use them only work while that dialog has
     * been built.
     */
    private EditText wifiName;
    private double latitude;    // 纬度
    private double longitude;    // 经度

    /**
     * Replaced wholesale by the server's object when settings load, so fields this screen never
     * touches keep their loaded values when it is saved again.
     */
    private OASignInfo signInfo = new OASignInfo();
    private String address;    // 签到地址
    private List<SelectedDates> allSelectedDates;    // 选中的假日日期

    /**
     * The Intent carries no groupId, so onCreate reads -1 and confirm returns the settings to the
     * caller instead of saving them.
     */
    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, SignSet.class);
        context.startActivityForResult(intent, requestCode);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the extra is absent; onClick uses that value to choose between returning a
        // result and calling saveSignInfo.
        groupId = getIntent().getLongExtra("groupId", -1);
        setContentView(R.layout.activity_sign_set);
        initViews();
        initHttpOperation();
        inflater = LayoutInflater.from(this);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Asynchronous; until onFindSignInfoCallBack runs, the screen shows the two default time
        // windows and empty fields.
        operation.findSignInfo(groupId);    // 获取签到设置
    }

    private void initViews() {
        setActionBarTitle(R.string.sign_set);
        setCanBackable(true);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        locateImage = (ImageView) findViewById(R.id.locate_image);
        errorLimitET = (EditText) findViewById(R.id.error_value_et);
        addressTV = (TextView) findViewById(R.id.address);
        locateImage.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        /*############# WIFI ##############*/
        cbWiFi = $(R.id.cb_wifi);
        breakTimeEt = $(R.id.break_time);    // 中场休息
        selectTv = $(R.id.seleted);
        $(R.id.show_calendar_dialog).setOnClickListener(this);    // 显示日期选择器

        cbWiFi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lv.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.GONE);
                }
            }
        });
        placeContainer = $(R.id.place_container);
        lv = $(R.id.lv);
        View addWifiFootView = LayoutInflater.from(this).inflate(R.layout.view_add_wifi, null);    // 添加WiFi
        lv.addFooterView(addWifiFootView);
        wifiAdapter = new WiFiAdapter(this, wifiNames);
        lv.setAdapter(wifiAdapter);
        lv.setOnItemLongClickListener(this);
        lv.setOnItemClickListener(this);

        /*############# 签到时间 ##############*/
        signTimeLv = $(R.id.sign_time_lv);
        // Default windows used when nothing is loaded; onFindSignInfoCallBack clears them if the
        // server returns settings.
        final SignTime signTime1 = new SignTime("00:00", "09:00");
        final SignTime signTime2 = new SignTime("18:00", "23:59");
        signTimes.add(signTime1);
        signTimes.add(signTime2);
        signTimeAdapter = new SignTimeAdapter(this, signTimes);
        signTimeAdapter.setListner(this);
        View addSignTimeView = LayoutInflater.from(this).inflate(R.layout.view_add_sign_time, null);
        // The footer is added before setAdapter, and its position equals signTimes.size(), which
        // onItemClick uses to tell "add" from an existing row.
        signTimeLv.addFooterView(addSignTimeView);
        signTimeLv.setAdapter(signTimeAdapter);
        signTimeLv.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                if (!errorLimitET.getText().toString().equals("")) {
                    // The text must parse as a float, for example "150" gives 150.0.
                    errorValue = Float.valueOf(errorLimitET.getText().toString());
                }
                // Writes signTimes into signInfo's office time string before the object is sent or
                // returned.
                setSignTime();
                signInfo.setGroupId(groupId);
                signInfo.setMaxDistance(errorValue);
                signInfo.setLatitude(latitude);
                signInfo.setLongitude(longitude);
                signInfo.setSignAddress(address);

                // Joins the chosen names with commas, e.g. ["A", "B"] gives "A,B". When the box is
                // unchecked or the list is empty, signInfo's wifi field is set to "".
                if (cbWiFi.isChecked() && wifiNames.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < wifiNames.size(); i++) {
                        if (i != wifiNames.size() - 1) {
                            builder.append(wifiNames.get(i) + ",");
                        } else {
                            builder.append(wifiNames.get(i));
                        }
                    }
                    signInfo.setWifi(builder.toString());
                } else {
                    signInfo.setWifi("");
                }
                if (!breakTimeEt.getText().toString().equals("")) {
                    // Entered in hours and stored as whole minutes, truncated. For example, "1.5"
                    // gives 90 and "0.75" gives 45.
                    signInfo.setClosingTime("" + ((int) (Double.valueOf(breakTimeEt.getText().toString()) * 60)));
                }
                // The checks run after signInfo has been filled in, so a refused confirm still
                // leaves those values in signInfo.
                if (confirmBtnAvailable()) {
                    if (groupId == -1) {
                        // From the create screen: the group saves these rules once it has an id.
                        setResult(RESULT_OK, new Intent().putExtra(RESPONSE_KEY, signInfo));
                        finish();
                    } else {
                        // The screen stays open; onSaveSignInfoCallBack sets the result and
                        // finishes, or first chains the holiday save.
                        operation.saveSignInfo(signInfo);
                    }
                }
                break;
            case R.id.show_calendar_dialog:
                showCalendarDialog();
                break;
            case R.id.locate_image:    // 经纬度
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setHeight(300);
                locationRequest.setWidth(480);
                locationRequest.setSavePath(ConExpression.APP_PATH);
                // Request code 0; onActivityResult does not check the code and treats any OK
                // result as a location response.
                LocationSelectActivity.startForResult(this, locationRequest, 0);
                break;
            case R.id.set_current_wifi:
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // getSSID wraps the name in double quotes, which are stripped here, so
                // "\"Office\"" becomes Office.
                wifiName.setText(wifiInfo.getSSID().replace("\"", ""));
                showWifiTv.setText(R.string.show_all_wifis);
                nearbyWifiLv.setVisibility(View.GONE);
                break;
            case R.id.show_all_wifis_layout:
                // Toggles by comparing the label text: while it reads the "show all" string, the
                // nearby list is hidden.
                if (showWifiTv.getText().toString().equals(getString(R.string.show_all_wifis))) {
                    showWifiTv.setText(R.string.hide);
                    nearbyWifiLv.setVisibility(View.VISIBLE);

                } else {
                    showWifiTv.setText(R.string.show_all_wifis);
                    nearbyWifiLv.setVisibility(View.GONE);
                }
                break;
            case R.id.confirm:
                String str = wifiName.getText().toString();
                // Footer tapped: a non-empty name is appended. For an existing row the old entry
                // is removed and the new text is inserted at the same index, so confirming with an
                // empty field deletes that entry.
                if (clickedPosition == wifiNames.size()) {
                    if (!str.equals("")) {    // 不为空
                        wifiNames.add(str);
                    }
                } else {    // 修改
                    wifiNames.remove(clickedPosition);
                    if (!str.equals("")) {
                        wifiNames.add(clickedPosition, str);
                    }
                }
                wifiAdapter.notifyDataSetChanged();
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the address and coordinates only if the map snapshot file exists at the returned
        // path; otherwise the previous location is kept.
        if (resultCode == RESULT_OK && data != null) {
            LocationResponse locationResponse = (LocationResponse) data.getSerializableExtra(LocationSelectActivity.EXTRA_RESULT);
            File file = new File(locationResponse.getSavePath());
            if (file.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(locationResponse.getSavePath());
                locateImage.setImageBitmap(bm);
                address = locationResponse.getAddress();
                addressTV.setText(address);
                latitude = locationResponse.getLatitude();
                longitude = locationResponse.getLongitude();
            }

        }
    }

    /**
     * 判断提交按钮是否可用
     */
    private boolean confirmBtnAvailable() {
        boolean isOK = false;
        // Order of checks: the address comes first, then at least one WiFi name when the WiFi box
        // is checked. Each failure shows its own toast and returns false.
        if (address != null && !address.equals("")) {    // 签到地址不为空

            if (!cbWiFi.isChecked()) {    // 签到的WiFi
                isOK = true;
            } else {
                if (wifiNames.size() != 0) {
                    isOK = true;
                } else {
                    Toast.makeText(this, R.string.set_at_least_one_wifi, Toast.LENGTH_SHORT).show();
                    isOK = false;
                }
            }
        } else {
            isOK = false;
            Toast.makeText(this, R.string.please_set_sign_address, Toast.LENGTH_SHORT).show();
        }
        return isOK;
    }

    private void initHttpOperation() {
        operation = new HttpDataOperation(this);
        operation.setListener(new SimpleHttpDataOperationListener() {

            @Override
            public void onSaveSignInfoCallBack(SaveSignInfoRequest request, SaveSignInfoResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        Intent data = new Intent();
                        data.putExtra(RESPONSE_KEY, signInfo);
                        setResult(RESULT_OK, data);
                        // The OK result is set before the holiday upload, so the caller gets the
                        // settings even if that upload fails and the user leaves some other way.
                        // With no selected dates it finishes at once. An unsuccessful response
                        // does nothing here.
                        if (allSelectedDates != null && allSelectedDates.size() > 0) {
                            operation.saveVacation(groupId, allSelectedDates);
                        } else {
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(SignSet.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFindSignInfoCallBack(FindSignInfoRequest request, FindSignInfoResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        OASignInfo signInfo = response.getSignInfo();
                        if (signInfo != null) {
                            SignSet.this.signInfo = signInfo;
                            signTimes.clear();
                            String officeTime = signInfo.getOfficeTime();
                            // officeTime uses the format setSignTime writes, for example
                            // "00:00-09:00,18:00-23:59" yields two SignTimes. Empty segments are
                            // skipped, so "" leaves the list empty. Each segment needs a '-' to
                            // supply split2[1].
                            String[] split = officeTime.split(",");
                            for (String str : split) {
                                if (str.equals("")) {
                                    continue;
                                }
                                String[] split2 = str.split("-");
                                SignTime time = new SignTime(split2[0], split2[1]);
                                signTimes.add(time);
                            }
                            signTimeAdapter.notifyDataSetChanged();
                            // An empty address means no location has been set, so the screen keeps
                            // its own latitude, longitude, distance and address.
                            if (!signInfo.getSignAddress().equals("")) {
                                latitude = signInfo.getLatitude();
                                longitude = signInfo.getLongitude();
                                errorValue = signInfo.getMaxDistance();
                                address = signInfo.getSignAddress();
                                addressTV.setText(address);
                                errorLimitET.setText("" + errorValue);
                            }
                            if (!signInfo.getWifi().equals("")) {
                                cbWiFi.setChecked(true);
                                // Names are appended to wifiNames, which is not cleared first, and
                                // the WiFi box is checked so the list becomes visible.
                                String[] wifiSplit = signInfo.getWifi().split(",");
                                for (String str : wifiSplit) {
                                    wifiNames.add(str);
                                }
                                wifiAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                } else {
                    Toast.makeText(SignSet.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSaveVacationCallback(SaveVacationRequest request, SaveVacationResponse response) {
                super.onSaveVacationCallback(request, response);
                if (response == null) {
                    Toast.makeText(SignSet.this, R.string.upload_vacation_fail, Toast.LENGTH_SHORT).show();
                } else {
                    if (response.isSuccess()) {
                        // The screen finishes only here on the save path with holiday dates; a
                        // null or unsuccessful response leaves it open with a toast.
                        finish();
                    } else {
                        Toast.makeText(SignSet.this, R.string.upload_vacation_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * ListView Item Click
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        switch (parent.getId()) {
            case R.id.lv:
                clickedPosition = position;
                // The footer row has position wifiNames.size(), so this opens an empty dialog to
                // add a name; otherwise it opens with the tapped name to edit.
                if (position == wifiNames.size()) {    // 点击添加WiFi
                    showAddWiFiDialog(null);
                } else {    // 修改WiFi
                    showAddWiFiDialog(wifiNames.get(position));
                }
                break;
            case R.id.sign_time_lv:
                // Tapping the footer adds another default 00:00–09:00 window; tapping a row opens
                // a start and end time picker for that row.
                if (position == signTimes.size()) {
                    SignTime signTime = new SignTime("00:00", "09:00");
                    signTimes.add(signTime);
                    signTimeAdapter.notifyDataSetChanged();
                } else {
                    DateTimePickerHelper.getInstance().showTimeTimePickerDialog(getActivity(), getSupportFragmentManager(), new OnTimeTimeSetListener() {
                        @Override
                        public void onTimeTimeSet(DialogFragment dialog, int startHour, int startMinute, int endHour, int endMinute) {
                            Calendar startDate = Calendar.getInstance();
                            startDate.set(Calendar.HOUR_OF_DAY, startHour);
                            startDate.set(Calendar.MINUTE, startMinute);
                            Calendar endDate = Calendar.getInstance();
                            endDate.set(Calendar.HOUR_OF_DAY, endHour);
                            endDate.set(Calendar.MINUTE, endMinute);
                            String start = DateUtil.date2Str(startDate, "HH:mm");
                            // Calendar.getInstance gives today with the picked hour and minute,
                            // formatted as "HH:mm". For example, 8 and 5 give "08:05". Only the
                            // time part is stored.
                            signTimes.get(position).setStartTime(DateUtil.date2Str(startDate, "HH:mm"));
                            signTimes.get(position).setCloseTime(DateUtil.date2Str(endDate, "HH:mm"));
                            signTimeAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case R.id.wifi_lv:    // 选择WiFi
                showWifiTv.setText(R.string.show_all_wifis);
                nearbyWifiLv.setVisibility(View.GONE);
                // Picking a nearby network fills the name field and collapses the list; the name
                // is saved only when the dialog's confirm is pressed.
                wifiName.setText((String) nearByWiFiAdapter.getItem(position));
                break;
        }
    }

    /**
     * ListView Item LongClick
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {    // 长按删除
        // Ignores the footer row. Returning true consumes the long press, so onItemClick does not
        // also fire for the same touch.
        if (position != wifiNames.size()) {
            showDeleteDialog(wifiNames.get(position));
        }
        return true;
    }

    /**
     * 添加WiFi对话框
     */
    private void showAddWiFiDialog(final String str) {    // 添加WiFi
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = inflater.inflate(R.layout.view_add_wifi_dialog, null);
        builder.setView(view);
        view.findViewById(R.id.set_current_wifi).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.show_all_wifis_layout).setOnClickListener(this);
        showWifiTv = (TextView) view.findViewById(R.id.show_all_wifis);
        nearbyWifiLv = (ListView) view.findViewById(R.id.wifi_lv);
        // WiFi is switched on first if it is off, and the current scan results are read right
        // after that.
        openWifi();
        List<String> list = new ArrayList<>();
        // Collects SSIDs from the scan without duplicates, keeping first-seen order. For example,
        // scans named A, B, A give [A, B].
        for (int i = 0; i < wifiManager.getScanResults().size(); i++) {
            if (!list.contains(wifiManager.getScanResults().get(i).SSID)) {
                list.add(wifiManager.getScanResults().get(i).SSID);
            }
        }
        // A new adapter is created on each call and stored in the field that the wifi_lv case of
        // onItemClick reads.
        nearByWiFiAdapter = new NearByWiFiAdapter(this, list);
        nearbyWifiLv.setAdapter(nearByWiFiAdapter);    // 可使用的wifi列表
        nearbyWifiLv.setOnItemClickListener(this);
        wifiName = (EditText) view.findViewById(R.id.wifi_name);
        if (str != null) {    // 修改
            wifiName.setText(str);
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 删除确认对话框
     */
    private void showDeleteDialog(final String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm_delete_wifi);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes by value, so when two entries share a name the first one is removed, not
                // necessarily the one long-pressed.
                wifiNames.remove(str);
                wifiAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so the dialog can only close through one of its two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onDeleteSignTime(int position) {
        // position comes from the adapter and indexes signTimes directly.
        signTimes.remove(position);
        signTimeAdapter.notifyDataSetChanged();
    }

    private void setSignTime() {
        StringBuilder stringBuilder = new StringBuilder();
        final int size = signTimes.size();
        // Joins each window as "start-close" separated by commas, for example two windows give
        // "00:00-09:00,18:00-23:59". An empty list gives "". onFindSignInfoCallBack parses this
        // format.
        for (int i = 0; i < size; i++) {
            if (i != size - 1) {
                stringBuilder.append(signTimes.get(i).getStartTime() + "-" + signTimes.get(i).getCloseTime() + ",");
            } else {
                stringBuilder.append(signTimes.get(i).getStartTime() + "-" + signTimes.get(i).getCloseTime());
            }
        }
        signInfo.setOfficeTime(stringBuilder.toString());
    }

    /**
     * 打开WiFi
     */
    private void openWifi() {
        // Does nothing when WiFi is already on or no WifiManager was obtained.
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /*=========================== 选择日期 ===========================*/

    /**
     * 显示日期选择器
     */
    private void showCalendarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = inflater.inflate(R.layout.view_select_multi_dates, null);
        // A new view and CalendarView are built on each open; earlier choices come back only
        // through allSelectedDates.
        initCalendar(view);
        builder.setView(view);
        calendarDialog = builder.create();
        calendarDialog.setCancelable(true);
        calendarDialog.show();
    }

    /**
     * 初始化日期时间控件
     */
    private void initCalendar(View view) {
        final CalendarView calendar = (CalendarView) view.findViewById(R.id.calendar);
        final TextView tv = (TextView) view.findViewById(R.id.calendarCenter);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_select_all_weekends);

        // Weekends start selected whenever the calendar opens, whatever state the checkbox shows.
        calendar.setAllWeekendsSelected(true);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calendar.setAllWeekendsSelected(isChecked);
            }
        });

        if (allSelectedDates != null && allSelectedDates.size() > 0) {
            // Restores the dates confirmed last time so reopening the dialog does not lose them.
            calendar.setAllSelectedDates(allSelectedDates);
        }
        /**
         * 日期选择完成
         */
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates are only kept in memory here. They are uploaded by saveVacation after a
                // successful saveSignInfo, so on the groupId -1 path they are not sent at all.
                allSelectedDates = calendar.getAllSelectedDates();
                selectTv.setVisibility(View.VISIBLE);
                calendarDialog.dismiss();
            }
        });
        tv.setText(calendar.getYearAndmonth());
        view.findViewById(R.id.calendarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText(calendar.clickLeftMonth());
                // Moving to another month re-applies the weekend choice from the checkbox, so the
                // new month's weekends follow it too.
                calendar.setAllWeekendsSelected(cb.isChecked());
            }
        });

        view.findViewById(R.id.calendarRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText(calendar.clickRightMonth());
                // Same as the left arrow, for the next month: the label is updated first, then the
                // weekend selection is re-applied.
                calendar.setAllWeekendsSelected(cb.isChecked());
            }
        });
    }
}
