/*
 * Robolectric tests drive the Sign screen through its work button and check three places: the sign
 * and event rows read back through StubServer.rows, the owner's local LocationReport rows, and the
 * state label. Before each test, setUp logs a user in and creates a group owned by that user. Each
 * test then saves time and distance rules with saveRules, opens Sign with open(), and clicks. The
 * static helpers (signIn, createGroup, saveRules, signRecord, rows, last, find, settle,
 * otherHours) are public, so other test classes reuse them. They need signIn to run first, because
 * the group createGroup makes belongs to the logged-in user.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;


import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.LocationReportDao;
import com.gardetro.weoa.domain.LocationReport;
import com.gardetro.weoa.domain.OASignInfo;
import com.gardetro.weoa.domain.OASignRecord;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.LoginRequest;
import com.gardetro.weoa.http.response.LoginResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.ActivityCreateOrganization;
import com.gardetro.weoa.ui.service.LocationReportService;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Signing in and out of a group (Sign), as its function panel opens it, against the stand-in's fix 39.9087,116.3975. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * The sign row must carry LAT as its latitude, so this is the device position the tests rely
     * on. Tests move only the rule's centre away from it to put the user inside or outside the
     * allowed distance.
     */
    public static final double LAT = 39.9087;
    public static final double LNG = 116.3975;
    public static final String PASSWORD = "123456";

    /**
     * Both are set again before every test. event() and signs() filter on groupId, so rows left by
     * earlier tests or other groups are ignored.
     */
    private long owner;
    private long groupId;

    @Before
    public void setUp() throws Exception {
        // The phone number is fixed, but signIn registers it only when no user row has it yet, so
        // repeated runs reuse the same account.
        owner = signIn("1090000001");
        groupId = createGroup("九号考勤组");
    }

    @Test
    public void signsInThenOutInsideTheTimesAndDistance() throws Exception {
        // the last range starts at 23:59, when the reports stop by themselves
        saveRules(groupId, "00:00-23:59,23:59-23:59", LAT + 0.0005, LNG, 100);
        // The rule centre is 0.0005 degrees of latitude north of LAT, which is about 0.0005 × 111
        // km ≈ 55 m. That lies inside the 100 m limit, and the first range covers the current
        // time, so no dialog or toast should get in the way.
        ActivityController<Sign> first = open();
        Sign sign = first.get();
        sign.findViewById(R.id.workActionView).performClick();
        // The label switching to the sign-out prompt is the sign of a completed sign-in, so the
        // test polls for it instead of waiting a fixed time.
        Stubs.idleUntil(() -> state(sign).equals(sign.getString(R.string.click_to_sign_out)));

        JsonObject in = last("sign");
        assertEquals(1, in.get("type").getAsInt());
        assertEquals("签到", in.get("content").getAsString());
        assertEquals(groupId, in.get("groupId").getAsLong());
        assertEquals(owner, in.get("userId").getAsLong());
        assertEquals(LAT, in.get("latitude").getAsDouble(), 1e-9);
        // The sign-in must also start LocationReportService and store exactly one local report
        // tied to this group.
        assertEquals(LocationReportService.class.getName(),
                shadowOf(sign.getApplication()).getNextStartedService().getComponent().getClassName());
        List<LocationReport> reports = LocationReportDao.list(owner);
        assertEquals(1, reports.size());
        assertEquals(groupId, reports.get(0).getGroupId());
        // nobody else signed in today: the group gets the sign event
        Stubs.idleUntil(() -> event() != null);
        // event() keeps the last event row whose receiver is this group; its activityName and
        // longValue must name Sign and the group id.
        assertEquals(Sign.class.getName(), event().getAsJsonObject("event").get("activityName").getAsString());
        assertEquals(groupId, event().getAsJsonObject("event").get("longValue").getAsLong());
        // The date is formatted in the JVM's default zone, and a space must follow it, so the
        // field is expected to hold today's date and then a time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(event().getAsJsonObject("event").get("subContent01").getAsString().startsWith(today + " "));
        // The first screen is destroyed so the second one must rebuild the day's state from what
        // was stored, not from the first screen's fields.
        first.destroy();

        // opened again the same day, it offers the sign-out
        ActivityController<Sign> again = open();
        Sign second = again.get();
        // Nothing is clicked here: the label must already offer sign-out, because today's sign-in
        // record is found when the screen opens.
        Stubs.idleUntil(() -> state(second).equals(second.getString(R.string.click_to_sign_out)));
        second.findViewById(R.id.workActionView).performClick();
        Stubs.idleUntil(() -> state(second).equals(second.getString(R.string.click_to_sign)));
        // Signing out writes a type 2 row and removes the owner's local reports.
        assertEquals(2, last("sign").get("type").getAsInt());
        assertTrue(LocationReportDao.list(owner).isEmpty());
        again.destroy();
    }

    @Test
    public void asksFirstOutsideTheOfficeTimes() throws Exception {
        // The rule centre is exactly LAT/LNG, so the distance check passes and only the time check
        // can fail.
        saveRules(groupId, otherHours(), LAT, LNG, 100);
        ActivityController<Sign> controller = open();
        Sign sign = controller.get();
        sign.findViewById(R.id.workActionView).performClick();

        // The dialog appears before any request goes out, which the zero count of sign rows
        // confirms.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, signs().size());
        // Confirming goes ahead anyway, and the stored row is marked with exception 1.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Stubs.idleUntil(() -> state(sign).equals(sign.getString(R.string.click_to_sign_out)));
        JsonObject in = last("sign");
        assertEquals(1, in.get("type").getAsInt());
        assertEquals(1, in.get("exception").getAsInt());
        controller.destroy();
    }

    @Test
    public void refusesOutsideTheDistance() throws Exception {
        saveRules(groupId, "00:00-23:59", LAT + 0.01, LNG, 500); // about 1.1 km away
        ActivityController<Sign> controller = open();
        Sign sign = controller.get();
        sign.findViewById(R.id.workActionView).performClick();
        // The toast is checked right after the click, so the distance refusal happens on the main
        // thread before any request.
        assertEquals(sign.getString(R.string.not_int_sign_zone), ShadowToast.getTextOfLatestToast());
        // settle gives any request in flight a second to arrive, so the zero count below is not
        // read too early.
        settle();
        assertEquals(0, signs().size());
        controller.destroy();
    }

    @Test
    public void aRefusedSignKeepsTheStateAndShowsTheNote() throws Exception {
        saveRules(groupId, "00:00-23:59", LAT, LNG, 100);
        ActivityController<Sign> controller = open();
        Sign sign = controller.get();
        // The one-element array lets the anonymous listener hand its result out. The assert right
        // after deleteGroup depends on the callback having already run by the time that call
        // returns.
        final boolean[] deleted = new boolean[1];
        // The group is deleted on the server after Sign has loaded its rules, so the screen still
        // allows the sign and only the server's answer refuses it.
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onDeleteGroupCallBack(com.gardetro.weoa.http.request.DeleteGroupRequest request,
                    com.gardetro.weoa.http.response.HttpDataBaseResponse response) {
                deleted[0] = response.isSuccess();
            }
        }, true).deleteGroup(groupId, owner);
        assertTrue(deleted[0]);
        sign.findViewById(R.id.workActionView).performClick();
        // Only the toast text marks the refusal. The label must stay on the sign prompt and no
        // local report may be stored.
        Stubs.idleUntil(() -> "签到信息有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sign.getString(R.string.click_to_sign), state(sign));
        assertTrue(LocationReportDao.list(owner).isEmpty());
        controller.destroy();
    }

    // ---- helpers ----

    /** Opens Sign as the group's function panel does and waits until the rules and the day's state are in. */
    private ActivityController<Sign> open() throws Exception {
        Intent intent = new Intent();
        // The extras match what the group's function panel sends: groupId and Origin both hold the
        // group id, and Type and OriginType are both 1, as ints.
        intent.setClassName("com.gardetro.weoa", Sign.class.getName());
        intent.putExtra("groupId", groupId);
        intent.putExtra("Type", 1);
        intent.putExtra("Origin", groupId);
        intent.putExtra("OriginType", 1);
        ActivityController<Sign> controller = Robolectric.buildActivity(Sign.class, intent).setup();
        // The latest dialog right after setup is taken as the loading dialog. Waiting until it
        // hides means the rules and the day's state have been fetched, and settle then drains any
        // answers still in flight.
        Dialog progress = ShadowDialog.getLatestDialog();
        Stubs.idleUntil(() -> !progress.isShowing());
        settle();
        return controller;
    }

    /**
     * Reads the label that the tests compare against the sign and sign-out prompt strings.
     */
    private static String state(Sign sign) {
        return ((TextView) sign.findViewById(R.id.stateTextTv)).getText().toString();
    }

    /** Office-time ranges that leave out the present hour. */
    public static String otherHours() {
        // The range starts at the hour two hours ahead, wrapping past midnight. At 14:xx this
        // gives "16:00-16:30"; at 22:xx it gives "00:00-00:30". The range always starts at least
        // an hour from now, so the present time falls outside it.
        int h = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        return String.format("%02d:00-%02d:30", h, h);
    }

    /**
     * The loop keeps overwriting found, so the last matching row wins. It returns null when no
     * event has reached the group yet, which is what the idle wait polls for.
     */
    private JsonObject event() throws Exception {
        JsonObject found = null;
        for (JsonElement e : rows("event")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("receiver") && row.getAsJsonObject("receiver").has("groupId")
                    && row.getAsJsonObject("receiver").get("groupId").getAsLong() == groupId) {
                found = row;
            }
        }
        return found;
    }

    /**
     * Collects this group's sign rows in stored order. A row without a groupId field would make
     * getAsLong fail.
     */
    private List<JsonObject> signs() throws Exception {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : rows("sign")) {
            if (e.getAsJsonObject().get("groupId").getAsLong() == groupId) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** Lets the answers in flight arrive (a second of the main looper). */
    public static void settle() throws InterruptedException {
        // Each pass sleeps 20 ms of real time, so work on other threads can move on, and then runs
        // 20 ms of the main looper. That is about 50 passes in one second.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The user of the phone (registered when new) signed in as the login screens do: settings, a session with the web server. */
    public static long signIn(String phone) throws Exception {
        // Robolectric's SystemClock is separate from the wall clock. Setting it to now makes app
        // code that reads it see today's date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock (Time.setToNow) reads today
        JsonObject user = find("user", "userName", phone);
        // Registration happens only when no user row has this phone number, so the call works for
        // new and existing users alike.
        if (user == null) {
            Stubs.register(phone, PASSWORD);
            user = find("user", "userName", phone);
        }
        long id = user.get("id").getAsLong();
        // The settings are written before the login request, so code that reads the user id during
        // or after login finds this user.
        SystemSettings.newInstance().isFirstRunning(false);
        SystemSettings.newInstance().setUserId(id);
        final LoginResponse[] answer = new LoginResponse[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onLoginXmppCallBack(LoginRequest request, LoginResponse response) {
                answer[0] = response;
            }
        }, true).xmppLogin(ContextHelper.getMac(), phone, PASSWORD);
        // If the callback never ran, answer[0] is null and this line throws instead of failing the
        // assert.
        assertTrue(answer[0].isSuccess());
        return id;
    }

    /** Creates a group owned by the signed-in user through the app's own screen; returns its id. */
    public static long createGroup(String name) throws Exception {
        Activity create = Robolectric.buildActivity(ActivityCreateOrganization.class).setup().get();
        ((EditText) create.findViewById(R.id.organization_name_et)).setText(name);
        // Clicking menu item 0 submits the name, and the screen finishing marks success. The
        // newest group row is then taken to be this group.
        shadowOf(create).clickMenuItem(0);
        Stubs.idleUntil(create::isFinishing);
        return last("group").get("id").getAsLong();
    }

    /** Saves the group's rules through the app's request. */
    public static void saveRules(long groupId, String officeTime, double lat, double lng, float maxDistance) {
        OASignInfo info = new OASignInfo();
        info.setGroupId(groupId);
        info.setOfficeTime(officeTime);
        info.setLatitude(lat);
        info.setLongitude(lng);
        info.setMaxDistance(maxDistance);
        // The address is a fixed string and wifi is left empty, so only time and distance decide
        // whether a sign is accepted.
        info.setSignAddress("东长安街");
        info.setWifi("");
        final boolean[] saved = new boolean[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveSignInfoCallBack(com.gardetro.weoa.http.request.SaveSignInfoRequest request,
                    com.gardetro.weoa.http.response.SaveSignInfoResponse response) {
                // A null response counts as a failed save, so the assert below fails instead of
                // throwing.
                saved[0] = response != null && response.isSuccess();
            }
        }, true).saveSignInfo(info);
        assertTrue(saved[0]);
    }

    /** Signs the user in or out of the group through the app's request (the server stamps the time). */
    public static void signRecord(long userId, long groupId, int type) {
        OASignRecord record = new OASignRecord();
        // Type 1 gets the sign-in content string, and any other type gets the sign-out one. The
        // server fills in the time.
        record.setContent(type == 1 ? "签到" : "签退");
        record.setType(type);
        record.setUserId(userId);
        record.setGroupId(groupId);
        record.setLatitude(LAT);
        record.setLongitude(LNG);
        final boolean[] saved = new boolean[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSignCallBack(com.gardetro.weoa.http.request.SignRequest request,
                    com.gardetro.weoa.http.response.SignResponse response) {
                saved[0] = response != null && response.isSuccess();
            }
        }, true).sign(record);
        assertTrue(saved[0]);
    }

    public static JsonArray rows(String table) throws Exception {
        // StubServer.rows returns a table as JSON text, which is parsed here into an array of row
        // objects.
        return JsonParser.parseString(StubServer.rows(table)).getAsJsonArray();
    }

    public static JsonObject last(String table) throws Exception {
        JsonArray rows = rows(table);
        // On an empty table the index is -1 and the get throws.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /**
     * Values are compared with getAsString, so numeric fields match decimal strings such as
     * String.valueOf(groupId). It returns the first matching row, or null when there is none.
     */
    public static JsonObject find(String table, String field, String value) throws Exception {
        for (JsonElement e : rows(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }
}
