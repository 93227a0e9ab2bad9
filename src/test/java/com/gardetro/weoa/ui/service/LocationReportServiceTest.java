package com.gardetro.weoa.ui.service;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.rows;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static org.junit.Assert.assertEquals;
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

/** Location reports while signed in: LocationReportService.start/stop as Sign calls them, and the plain start. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportServiceTest {

    @Test
    public void reportsTheFixForTheGroupUntilStopped() throws Exception {
        long owner = signIn("1090000005");
        long groupId = createGroup("九号上报组");
        Application app = RuntimeEnvironment.getApplication();

        LocationReportService.start(app, owner, groupId);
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
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        ShadowLooper.idleMainLooper(LocationReportService.REPORT_INTERVAL, TimeUnit.MILLISECONDS);
        SignTest.settle();
        assertEquals(2, reports(groupId).size());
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
