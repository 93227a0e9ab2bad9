/*
 * Drives SignSet, the group's sign-in rules screen, and reads the stored rows back through
 * SignTest.rows, filtered by groupId. The first test edits office times with the time pickers and
 * takes a place from LocationSelectActivity. It sets distance and break, adds three Wi-Fi names by
 * three dialog routes, and taps a holiday in the calendar dialog before saving. It then checks the
 * stored JSON, the values shown on reopening, that a second save keeps one row with the same id,
 * and that unchecking Wi-Fi clears the names. The second test checks that saving is refused
 * without a place, and with Wi-Fi on but no names. Helpers tap list rows, set the open time
 * picker, tap calendar cells by coordinates and count weekend days.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.rows;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivono.map.LocationSelectActivity;
import com.brivono.map.domain.LocationResponse;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.view.CalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The group's sign-in rules (SignSet) from its function panel: times, place, distance, Wi-Fi, holidays; saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SignSetTest {

    @Test
    public void rulesPickedOnTheScreenAreSavedAndShownAgain() throws Exception {
        signIn("1090000002");
        long groupId = createGroup("九号规则组");
        // Kept in a variable because the same Intent reopens the screen twice later.
        Intent panel = new Intent().setClassName("com.gardetro.weoa", SignSet.class.getName())
                .putExtra("groupId", groupId).putExtra("Type", 2).putExtra("Origin", groupId).putExtra("OriginType", 1);
        SignSet set = Robolectric.buildActivity(SignSet.class, panel).setup().get();
        SignTest.settle(); // no rules yet

        // office times: add one (footer), change the first with the pickers, delete the added one
        ListView times = set.findViewById(R.id.sign_time_lv);
        // Row 2 is the footer; clicking it adds a third time row after the two shown with no
        // rules.
        click(times, 2);
        // Row 0 opens the start picker and then the close picker, which pickTime sets to 08:30 and
        // 09:30 in that order.
        click(times, 0);
        pickTime(set, 8, 30);
        pickTime(set, 9, 30);
        // Deletes the row just added, leaving the edited first row and the untouched second one.
        times.getAdapter().getView(2, null, times).findViewById(R.id.delete).performClick();
        // The footer is subtracted, so only time rows are counted.
        assertEquals(2, times.getAdapter().getCount() - times.getFooterViewsCount());

        // the place from the map, its distance and a break
        set.findViewById(R.id.locate_image).performClick();
        // The same Intent is used both to start the map screen and to hand its answer back to
        // SignSet.
        Intent locate = shadowOf(set).getNextStartedActivityForResult().intent;
        LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class, locate).setup().get();
        ListView places = select.findViewById(R.id.lsv_poi);
        // Sending needs the nearby place list to be filled first.
        Stubs.idleUntil(() -> places.getAdapter().getCount() > 0);
        select.findViewById(R.id.btn_location_send).performClick();
        Stubs.idleUntil(select::isFinishing);
        shadowOf(set).receiveResult(locate, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The expected address comes from the system property the run sets.
        String address = System.getProperty("baidu.location.address");
        assertEquals(address, ((TextView) set.findViewById(R.id.address)).getText().toString());
        ((EditText) set.findViewById(R.id.error_value_et)).setText("200");
        ((EditText) set.findViewById(R.id.break_time)).setText("1.5");

        // Wi-Fi: the current one, a nearby one, a typed one
        WifiManager wifi = (WifiManager) set.getSystemService(Context.WIFI_SERVICE);
        WifiInfo current = ShadowWifiInfo.newInstance();
        shadowOf(current).setSSID("OfficeWiFi");
        shadowOf(wifi).setConnectionInfo(current);
        ScanResult near = ShadowScanResult.newInstance("NearWiFi", "00:11:22:33:44:55", "", -50, 2412);
        // The same scan result is given twice. The nearby list below shows one entry, so duplicate
        // names appear once.
        shadowOf(wifi).setScanResults(Arrays.asList(near, near));
        ((CheckBox) set.findViewById(R.id.cb_wifi)).setChecked(true);
        ListView wifis = set.findViewById(R.id.lv);
        // Rows 0, 1 and 2 each open a Wi-Fi dialog, and the saved names keep that order.
        click(wifis, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.set_current_wifi).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        click(wifis, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.show_all_wifis_layout).performClick();
        ListView nearby = dialog.findViewById(R.id.wifi_lv);
        assertEquals(1, nearby.getAdapter().getCount());
        click(nearby, 0);
        dialog.findViewById(R.id.confirm).performClick();
        click(wifis, 2);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.wifi_name)).setText("TypedWiFi");
        dialog.findViewById(R.id.confirm).performClick();

        // holidays: weekends of the last and this month, one weekday of the next
        set.findViewById(R.id.show_calendar_dialog).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        CalendarView calendar = dialog.findViewById(R.id.calendar);
        TextView title = dialog.findViewById(R.id.calendarCenter);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年MM月");
        assertEquals(titleFormat.format(month.getTime()), title.getText().toString());
        // One step back and two forward leave the calendar on next month, matching month.add
        // below.
        dialog.findViewById(R.id.calendarLeft).performClick();
        dialog.findViewById(R.id.calendarRight).performClick();
        dialog.findViewById(R.id.calendarRight).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(titleFormat.format(month.getTime()), title.getText().toString());
        ((CheckBox) dialog.findViewById(R.id.cb_select_all_weekends)).setChecked(false);
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 10);
        // Moves forward from day 10 to the first weekday; if the 10th is a Saturday, the 12th is
        // used.
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        tap(calendar, day);
        dialog.findViewById(R.id.btn_confirm).performClick();

        set.findViewById(R.id.confirm_btn).performClick();
        Stubs.idleUntil(set::isFinishing);

        JsonObject rules = rules(groupId).get(0);
        // The second pair is the time row that was left as shown.
        assertEquals("08:30-09:30,18:00-23:59", rules.get("officeTime").getAsString());
        assertEquals(address, rules.get("signAddress").getAsString());
        assertEquals(SignTest.LAT, rules.get("latitude").getAsDouble(), 1e-9);
        assertEquals(200f, rules.get("maxDistance").getAsFloat(), 0);
        assertEquals("OfficeWiFi,NearWiFi,TypedWiFi", rules.get("wifi").getAsString());
        // The break of 1.5 hours is stored as minutes: 1.5 * 60 = 90.
        assertEquals("90", rules.get("closingTime").getAsString());
        List<JsonObject> holidays = holidays(groupId);
        // One holiday row for each of the three months the dialog showed, in order, so index 2 is
        // next month.
        assertEquals(3, holidays.size());
        JsonObject next = holidays.get(2);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(month.getTime()), next.get("month").getAsString());
        // The dates field holds a JSON array with the single tapped day as yyyy-MM-dd.
        assertEquals("[\"" + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "\"]", next.get("dates").toString());
        // Row 1 is the current month, which keeps all its Saturdays and Sundays.
        assertEquals(weekends(Calendar.getInstance()), holidays.get(1).get("dates").getAsJsonArray().size());

        // opened again it shows them, and saving keeps the same rules
        SignSet again = Robolectric.buildActivity(SignSet.class, panel).setup().get();
        TextView shownAddress = again.findViewById(R.id.address);
        // Loading is asynchronous; the shown address signals that the saved rules have arrived.
        Stubs.idleUntil(() -> address.equals(shownAddress.getText().toString()));
        // The distance comes back as a float, so 200 reads as "200.0".
        assertEquals("200.0", ((EditText) again.findViewById(R.id.error_value_et)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_wifi)).isChecked());
        ListView shownWifis = again.findViewById(R.id.lv);
        assertEquals(3, shownWifis.getAdapter().getCount() - shownWifis.getFooterViewsCount());
        ListView shownTimes = again.findViewById(R.id.sign_time_lv);
        View first = shownTimes.getAdapter().getView(0, null, shownTimes);
        assertEquals("08:30", ((TextView) first.findViewById(R.id.start_time)).getText().toString());
        assertEquals("09:30", ((TextView) first.findViewById(R.id.close_time)).getText().toString());
        again.findViewById(R.id.confirm_btn).performClick();
        Stubs.idleUntil(again::isFinishing);
        assertEquals(1, rules(groupId).size());
        // Saving again updates the same row instead of adding one.
        assertEquals(rules.get("id").getAsLong(), rules(groupId).get(0).get("id").getAsLong());

        // Wi-Fi unchecked: the saved rules keep no Wi-Fi names
        SignSet third = Robolectric.buildActivity(SignSet.class, panel).setup().get();
        TextView thirdAddress = third.findViewById(R.id.address);
        Stubs.idleUntil(() -> address.equals(thirdAddress.getText().toString()));
        ((CheckBox) third.findViewById(R.id.cb_wifi)).setChecked(false);
        third.findViewById(R.id.confirm_btn).performClick();
        Stubs.idleUntil(third::isFinishing);
        assertEquals("", rules(groupId).get(0).get("wifi").getAsString());
    }

    @Test
    public void needsAPlaceAndAWifiWhenWifiIsOn() throws Exception {
        signIn("1090000002");
        long groupId = createGroup("九号规则组");
        // Only groupId is passed here, without the panel's other extras.
        SignSet set = Robolectric.buildActivity(SignSet.class, new Intent().putExtra("groupId", groupId)).setup().get();
        SignTest.settle();
        set.findViewById(R.id.confirm_btn).performClick();
        // The missing place is reported first.
        assertEquals(set.getString(R.string.please_set_sign_address), ShadowToast.getTextOfLatestToast());
        // place clicks the locate image, so a for-result Intent exists; its answer is fed back
        // without running the map screen.
        Intent result = new Intent().putExtra(LocationSelectActivity.EXTRA_RESULT, place(set));
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        ((CheckBox) set.findViewById(R.id.cb_wifi)).setChecked(true);
        set.findViewById(R.id.confirm_btn).performClick();
        assertEquals(set.getString(R.string.set_at_least_one_wifi), ShadowToast.getTextOfLatestToast());
        SignTest.settle();
        // Neither refused save wrote a rules row for this group.
        assertTrue(rules(groupId).isEmpty());
    }

    /** A place as the map screen answers it (its snapshot must exist). */
    private static LocationResponse place(SignSet set) throws Exception {
        set.findViewById(R.id.locate_image).performClick();
        // An empty file is enough to satisfy the need for an existing snapshot.
        File snapshot = new File(set.getFilesDir(), "place.png");
        snapshot.createNewFile();
        LocationResponse place = new LocationResponse();
        place.setAddress("东长安街");
        place.setLatitude(SignTest.LAT);
        place.setLongitude(SignTest.LNG);
        place.setSavePath(snapshot.getPath());
        return place;
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling runs whatever the click posted, such as a dialog being shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the open time picker and confirms it. */
    private static void pickTime(SignSet set, int hour, int minute) {
        // Idling commits the dialog fragment shown by the previous click, which is then the last
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = set.getSupportFragmentManager().getFragments();
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
        picker.hour(hour).minute(minute);
        picker.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day on the month the calendar shows (a header row, then a row a week). */
    private static void tap(CalendarView calendar, Calendar day) {
        // A 700 by 700 layout makes each of the 7 columns, and each row including the header, 100
        // pixels.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the Sunday-based weekday of the 1st plus day minus 1. For a month
        // starting on Wednesday (4), day 10 is 4 - 1 + 9 = 12, so x = 5 * 100 + 50 = 550 and y =
        // (1 + 1) * 100 + 50 = 250.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = cell % 7 * 100 + 50;
        float y = (cell / 7 + 1) * 100 + 50;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Counts the Saturdays and Sundays in the given calendar's month, working on a clone so the
     * argument is not changed.
     */
    private static int weekends(Calendar month) {
        Calendar day = (Calendar) month.clone();
        int count = 0;
        for (int i = 1; i <= day.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                count++;
            }
        }
        return count;
    }

    private static List<JsonObject> rules(long groupId) throws Exception {
        return of("signInfo", groupId);
    }

    private static List<JsonObject> holidays(long groupId) throws Exception {
        return of("holiday", groupId);
    }

    /**
     * Keeps the rows of the named table whose groupId equals the given one, in the order rows
     * returns them.
     */
    private static List<JsonObject> of(String table, long groupId) throws Exception {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : rows(table)) {
            if (e.getAsJsonObject().get("groupId").getAsLong() == groupId) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }
}
