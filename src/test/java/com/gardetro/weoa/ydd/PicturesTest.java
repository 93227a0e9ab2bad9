/*
 * Opens order pictures full screen by two routes. The order detail screen hands picture address
 * strings to YddPictureShowActivity. The detail screen opened from a message event hands
 * GoodsPicture objects to A_BigImageView_Activity. Setup makes one order for one vase with a
 * single model, and both viewers are expected to show exactly one picture. The notice helper
 * builds the message intent from a comma-joined event string, and an unknown order id is used to
 * reach the failure view.
 */
package com.gardetro.weoa.ydd;

import static com.gardetro.weoa.ydd.YddFixtures.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.ydd.activity.A_BigImageView_Activity;
import com.gardetro.weoa.ydd.activity.Ydd_Orders_DetailsActivity;
import com.gardetro.weoa.ydd.activity.Ydd_Orders_Details_Message_Activity;
import com.gardetro.weoa.ydd.customview.YddPictureShowActivity;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures full screen, from an order's detail and from the order opened by its message. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private long seller;
    private long buyer;
    private long group;
    private String orderId;

    @Before
    public void setUp() throws Exception {
        seller = user();
        buyer = user();
        group = group(seller);
        orderId = order(group, buyer, goods(group, seller, "vase" + group, "tall:30:3"), 1);
    }

    @Test
    public void anOrdersPictureOpensFullScreenFromTheServedAddress() throws Exception {
        signIn(buyer);
        // The buyer's first page of orders is expected to hold only the order from setup, so entry
        // 0 is that order.
        Orders orders = ParseResponseJson.parseOrders(call(face -> HttpPostRequest.findOrders(RuntimeEnvironment.getApplication(),
                group, buyer, YddActivity.BUYER, FUNCTION, 1, 0, false, face)).getData()).get(0);
        Ydd_Orders_DetailsActivity detail = open(Ydd_Orders_DetailsActivity.class,
                shop(Ydd_Orders_DetailsActivity.class, YddActivity.BUYER, group, buyer).putExtra("orders", orders));
        // The buyer sees no audit section on the detail screen.
        assertEquals(View.GONE, detail.findViewById(R.id.order_details_audit).getVisibility());
        GridView grid = (GridView) detail.findViewById(R.id.order_details_gridview);
        // Clicking the first picture must start YddPictureShowActivity with the addresses in its
        // PICTURES extra.
        grid.performItemClick(null, 0, 0);
        Intent intent = started(detail, YddPictureShowActivity.class);
        String[] pictures = intent.getStringArrayExtra(YddPictureShowActivity.PICTURES);
        assertEquals(1, pictures.length);
        // The address is opened and must return exactly the four bytes the stub server holds. This
        // shows the viewer is given the served address.
        try (InputStream in = new URL(pictures[0]).openStream()) {
            assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9}, in.readAllBytes());
        }

        YddPictureShowActivity show = open(YddPictureShowActivity.class, intent);
        ViewPager pager = (ViewPager) show.findViewById(R.id.a_big_imageview_activity_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // A tap on the page's image closes the viewer.
        pager.getChildAt(0).findViewById(R.id.a_big_imageview_img).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void theMessagesOrderShowsItsPicturesInTheBigViewer() {
        signIn(seller);
        Ydd_Orders_Details_Message_Activity detail = open(Ydd_Orders_Details_Message_Activity.class, notice(orderId));
        GridView grid = (GridView) detail.findViewById(R.id.order_details_gridview);
        // The message screen loads the order after it opens, so the grid has no adapter until the
        // answer arrives.
        Stubs.idleUntil(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        Intent intent = started(detail, A_BigImageView_Activity.class);
        // This viewer is given the GoodsPicture objects themselves rather than address strings.
        ArrayList<GoodsPicture> list = intent.getParcelableArrayListExtra(A_BigImageView_Activity.IMAGEUIORPATH);
        assertEquals(1, list.size());
        A_BigImageView_Activity big = open(A_BigImageView_Activity.class, intent);
        assertEquals(1, ((ViewPager) big.findViewById(R.id.a_big_imageview_activity_viewpager)).getAdapter().getCount());
    }

    @Test
    public void anUnknownOrderShowsTheRetryText() {
        signIn(seller);
        // No order has id 999999, so the load fails. The retry view shows and the loading image is
        // hidden.
        Ydd_Orders_Details_Message_Activity detail = open(Ydd_Orders_Details_Message_Activity.class, notice("999999"));
        Stubs.idleUntil(() -> detail.findViewById(R.id.loadfail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.loadingImageView).getVisibility());
    }

    private Intent notice(String order) {
        SkipEvent event = new SkipEvent();
        // Group, buyer, order and FUNCTION are joined by commas. The message screen takes the
        // order to load from this string.
        event.setStringValue(group + "," + buyer + "," + order + "," + FUNCTION);
        return new Intent(RuntimeEnvironment.getApplication(), Ydd_Orders_Details_Message_Activity.class).putExtra("Event", event);
    }
}
