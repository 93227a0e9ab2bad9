/*
 * Tests LocationReportService using SignTest helpers to sign a user in, create a group and save
 * its rules (time range, centre point, radius). LocationReportService.start stores the user and
 * group pair in LocationReportDao and records a service start, which the test turns into a real
 * service. Sent reports are read back from the stub server's sign table as type 3 rows, and
 * warnings and creator notices from its event table. stop removes the stored pair, and delivering
 * the next recorded start makes the service stop itself.
 */
package com.gardetro.weoa.ui.service;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.rows;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.LocationReportDao;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Location reports while signed in: LocationReportService.start/stop as Sign calls them, the plain start, and a report outside the range. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportServiceTest {

    @Test
    public void reportsTheFixForTheGroupUntilStopped() throws Exception {
        long owner = signIn("1090000005");
        long groupId = createGroup("九号上报组");
        // The rules cover the whole day and centre on the same point the reports carry, with a 100
        // m radius, so this user stays inside the range.
        SignTest.saveRules(groupId, "00:00-23:59", SignTest.LAT, SignTest.LNG, 100);
        Application app = RuntimeEnvironment.getApplication();

        LocationReportService.start(app, owner, groupId);
        // The pair is stored synchronously by start, before the service has even been created.
        assertEquals(groupId, LocationReportDao.list(owner).get(0).getGroupId());
        ServiceController<LocationReportService> service = Robolectric
                .buildService(LocationReportService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Stubs.idleUntil(() -> reports(groupId).size() == 1);
        JsonObject report = reports(groupId).get(0);
        assertEquals(owner, report.get("userId").getAsLong());
        assertEquals(SignTest.LAT, report.get("latitude").getAsDouble(), 1e-9);
        assertEquals(SignTest.LNG, report.get("longitude").getAsDouble(), 1e-9);
        assertEquals(app.getString(R.string.msg_report_location), report.get("content").getAsString());
        // and again after the interval
        ShadowLooper.idleMainLooper(LocationReportService.REPORT_INTERVAL, TimeUnit.MILLISECONDS);
        Stubs.idleUntil(() -> reports(groupId).size() == 2);

        LocationReportService.stop(app, owner, groupId);
        assertTrue(LocationReportDao.list(owner).isEmpty());
        // stop recorded a second start; delivering it with start id 2 makes the service stop
        // itself, since nothing is left to report.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        ShadowLooper.idleMainLooper(LocationReportService.REPORT_INTERVAL, TimeUnit.MILLISECONDS);
        SignTest.settle();
        // A further interval after stopping adds no report; the count stays at two.
        assertEquals(2, reports(groupId).size());
        // Type 30003 is the out-of-range warning checked in the next test.
        assertNull(event(groupId, 30003)); // inside the range: no warning
    }

    @Test
    public void aReportOutsideTheRangeWarnsTheUserAndTellsTheCreator() throws Exception {
        long creator = signIn("1090000006");
        long groupId = createGroup("九号离岗组");
        // Moving the centre 0.01 degrees of latitude gives about 0.01 × 111 km ≈ 1.1 km, well
        // beyond the 500 m radius, so the reported fix lands outside.
        SignTest.saveRules(groupId, "00:00-23:59", SignTest.LAT + 0.01, SignTest.LNG, 500); // about 1.1 km away
        long member = signIn("1090000007");
        Application app = RuntimeEnvironment.getApplication();
        LocationReportService.start(app, member, groupId);
        Robolectric.buildService(LocationReportService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Only the creator notice (type 30002) is awaited; the warning is read immediately
        // afterwards, so it must already be stored by then.
        Stubs.idleUntil(() -> event(groupId, 30002) != null);

        JsonObject warn = event(groupId, 30003);
        // The warning goes to the member who left the range, not to the creator.
        assertEquals(member, warn.getAsJsonObject("receiver").get("userId").getAsLong());
        assertEquals(member, warn.getAsJsonObject("event").get("userId").getAsLong());
        assertEquals(groupId, warn.getAsJsonObject("event").get("groupId").getAsLong());
        assertEquals("您已离开考勤范围，请申请外出或上报位置", warn.getAsJsonObject("event").get("content").getAsString());
        JsonObject report = event(groupId, 30002);
        assertEquals(creator, report.getAsJsonObject("receiver").get("userId").getAsLong());
        assertEquals(member, report.get("sender").getAsLong());
        JsonObject place = report.getAsJsonObject("event");
        assertEquals("1090000007", place.get("phoneNum").getAsString());
        assertEquals(SignTest.LAT, place.get("latitude").getAsDouble(), 1e-9);
        assertEquals(SignTest.LNG, place.get("longitude").getAsDouble(), 1e-9);
        // The address field holds the latitude and longitude joined with a comma.
        assertEquals(SignTest.LAT + "," + SignTest.LNG, place.get("address").getAsString());
    }

    /** The event of that type the server sent into the group's timeline, or null. */
    private static JsonObject event(long groupId, int type) throws Exception {
        // Returns the first event row of the given type whose receiver is the group. Rows
        // addressed to a single user have no groupId, and the has check skips them instead of
        // failing on a missing field.
        for (JsonElement e : rows("event")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("type").getAsInt() == type && row.getAsJsonObject("receiver").has("groupId")
                    && row.getAsJsonObject("receiver").get("groupId").getAsLong() == groupId) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aPlainStartWithNothingToReportStopsItself() throws Exception {
        signIn("1090000005");
        // as MainActivity and BootBroadcastReceiver start it
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LocationReportService> service = Robolectric
                .buildService(LocationReportService.class, new Intent(app, LocationReportService.class)).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Collects the group's type 3 rows from the sign table, which are the location reports this
     * service sends.
     */
    private static List<JsonObject> reports(long groupId) throws Exception {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : rows("sign")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("groupId").getAsLong() == groupId && row.get("type").getAsInt() == 3) {
                found.add(row);
            }
        }
        return found;
    }
}
