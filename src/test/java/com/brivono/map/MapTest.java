/*
 * Robolectric tests for the map screens and the one-shot location request. They check that
 * LocationShowActivity centres on a given place and reacts to zoom, locate and back. They check
 * that LocationSelectActivity lists a nearby place and returns a LocationResponse with a snapshot
 * file, and that a fix through BNMapFactory gives the device position. Two tests clear the
 * baidu.location property to get no fix and restore it in finally, so later tests still have a
 * position. The helpers pick and fix wait on asynchronous results with Stubs.idleUntil.
 */
package com.brivono.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.brivono.map.domain.LocationRequest;
import com.brivono.map.domain.LocationResponse;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.DepartureWarnEvent;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.ViewHolderFactory;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import cn.telsato.bnmap.BNMapFactory;
import cn.telsato.bnmap.domain.BNLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Showing a place, picking one, and one location fix (the device is at -Dbaidu.location). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Must equal the position baidu.location supplies, since fixes and the locate button are
     * checked against these values.
     */
    private static final double LAT = 39.9087;
    private static final double LNG = 116.3975;

    @Test
    public void aLocationMessageShowsThePlaceWithItsAddress() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching from a plain host and replaying the captured Intent also covers how start
        // packs its extras.
        LocationShowActivity.start(chat, 31.2304, 121.4737, "People's Square");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        LocationShowActivity show = Robolectric.buildActivity(LocationShowActivity.class, intent).setup().visible().get();
        // Idling the main looper lets posted map status updates apply before the status is read.
        ShadowLooper.idleMainLooper();
        MapView map = (MapView) show.findViewById(R.id.mapview);
        MapStatus status = map.getMap().getMapStatus();
        assertEquals(31.2304, status.target.latitude, 1e-9);
        assertEquals(121.4737, status.target.longitude, 1e-9);
        // The zoom steps asserted here: it opens at 16, zoom in gives 17, and zoom out twice gives
        // 15.
        assertEquals(16, status.zoom, 0);
        assertTrue(shows(map, "People's Square"));
        // The show screen only views a place, so its send button is hidden.
        assertEquals(View.GONE, show.findViewById(R.id.btn_location_send).getVisibility());

        show.findViewById(R.id.btn_map_zoom_in).performClick();
        assertEquals(17, map.getMap().getMapStatus().zoom, 0);
        show.findViewById(R.id.btn_map_zoom_out).performClick();
        show.findViewById(R.id.btn_map_zoom_out).performClick();
        assertEquals(15, map.getMap().getMapStatus().zoom, 0);

        // Locate moves the camera from the shown place to the device fix.
        show.findViewById(R.id.imb_locate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LAT, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(LNG, map.getMap().getMapStatus().target.longitude, 1e-9);

        show.findViewById(R.id.btn_location_back).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void pickingAPlaceReturnsItsAddressAndASnapshotOfTheRequestedSize() {
        // Asks for a 480 by 300 snapshot; the last assertions decode only the saved file's bounds
        // to check that size.
        LocationSelectActivity select = pick(480, 300);
        ListView places = (ListView) select.findViewById(R.id.lsv_poi);
        // With the stub position, exactly one nearby place is expected, named by the
        // baidu.location.address property.
        assertEquals(1, places.getAdapter().getCount());
        TextView name = (TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.tv_poi_name);
        assertEquals(System.getProperty("baidu.location.address"), name.getText().toString());

        select.findViewById(R.id.btn_location_send).performClick();
        // The result is set through posted work, so the looper is idled before the result is read.
        ShadowLooper.idleMainLooper();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        LocationResponse response = (LocationResponse) shadowOf(select).getResultIntent()
                .getSerializableExtra(LocationSelectActivity.EXTRA_RESULT);
        assertEquals(System.getProperty("baidu.location.address"), response.getAddress());
        assertEquals(LAT, response.getLatitude(), 1e-9);
        assertEquals(LNG, response.getLongitude(), 1e-9);
        File snapshot = new File(response.getSavePath());
        assertTrue(snapshot.isFile());
        // inJustDecodeBounds reads the width and height without allocating pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(snapshot.getPath(), size);
        assertEquals(480, size.outWidth);
        assertEquals(300, size.outHeight);
    }

    @Test
    public void backFromThePickerReturnsNothing() {
        // A 0 by 0 size suffices because backing out saves nothing.
        LocationSelectActivity select = pick(0, 0);
        select.findViewById(R.id.btn_location_back).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
        // Back sets no result, so Activity's defaults are expected: RESULT_CANCELED and no result
        // Intent.
        assertNull(shadowOf(select).getResultIntent());
    }

    @Test
    public void oneFixGivesTheDevicePositionOrNullWhenNoneComes() {
        assertEquals(LNG, fix().getLongitude(), 1e-9);
        // The test needs baidu.location set. clearProperty returns its value, which the finally
        // block puts back.
        String place = System.clearProperty("baidu.location");
        try {
            assertNull(fix());
        } finally {
            System.setProperty("baidu.location", place);
        }
    }

    @Test
    public void aDepartureReportWithoutAFixShowsTheFailure() {
        Stubs.start();
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        View cell = ViewHolderFactory.getInstance(messages).getMessageDetailViewByType(30003);
        DepartureWarnEvent warn = new DepartureWarnEvent();
        warn.setContent("left the office");
        warn.setUserId(1);
        warn.setGroupId(1);
        EventMessage message = new EventMessage();
        message.setId("13001");
        message.setSender(1);
        message.setReceiptTime("2026-12-17 18:00:00");
        // The view holder sits in the cell's tag; initEventDate binds this message to the cell
        // before its report button is clicked.
        message.setEvent(warn);
        ((IMessageDetailListViewHolder) cell.getTag()).initEventDate(message);
        String place = System.clearProperty("baidu.location");
        try {
            cell.findViewById(com.gardetro.weoa.R.id.btn_message_report).performClick();
            // The waiting is the check: the test goes on only once the failure toast is the latest
            // one.
            Stubs.idleUntil(() -> "获取位置失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("baidu.location", place);
        }
    }

    private static BNLocation fix() {
        AtomicReference<BNLocation[]> answer = new AtomicReference<BNLocation[]>();
        BNMapFactory.getInstance().getBaiduMap().getLocation(RuntimeEnvironment.getApplication(),
                location -> answer.set(new BNLocation[] {location}));
        Stubs.idleUntil(() -> answer.get() != null);
        // Index 0 is the delivered location, which is null when no position came.
        return answer.get()[0];
    }

    private static LocationSelectActivity pick(int width, int height) {
        LocationRequest request = new LocationRequest();
        request.setWidth(width);
        request.setHeight(height);
        request.setSavePath(RuntimeEnvironment.getApplication().getFilesDir() + "/location13");
        Activity sign = Robolectric.buildActivity(Activity.class).setup().get();
        LocationSelectActivity.startForResult(sign, request, 0);
        // startForResult is read back through the for-result record, whose intent then launches
        // the real activity.
        Intent intent = shadowOf(sign).getNextStartedActivityForResult().intent;
        LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class, intent).setup().visible().get();
        ListView places = (ListView) select.findViewById(R.id.lsv_poi);
        // The place list fills asynchronously, so pick returns only once it has at least one row.
        Stubs.idleUntil(() -> places.getAdapter().getCount() > 0);
        return select;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
