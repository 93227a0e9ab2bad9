/*
 * Runs the order screen and the shelves screen directly. Each is opened with the goods it works on
 * as an intent extra, and the test checks what reaches the stub server. The shared setup makes a
 * seller, a buyer and a group owned by the seller, then lists one goods with two models. It
 * fetches that goods back through find_goods, so each screen gets it as ParseResponseJson builds
 * it.
 */
package com.gardetro.weoa.ydd;

import static com.gardetro.weoa.ydd.YddFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ydd.activity.Ydd_Place_Order_Activity;
import com.gardetro.weoa.ydd.activity.Ydd_Shelves_GoodsActivity;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** The older order and shelves screens (no caller now), started with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private long seller;
    private long buyer;
    private long group;
    private Goods goods;

    @Before
    public void setUp() throws Exception {
        seller = user();
        buyer = user();
        group = group(seller);
        // The shelves test's price and number checks show how each spec is read:
        // model:price:amount. So "small:20:4" is model small at 20 with 4 in stock.
        String goodsId = goods(group, seller, "fan" + group, "small:20:4", "large:35:2");
        // Only page 1 is searched. The goods field stays unset unless the new goods is listed
        // there.
        for (Goods g : ParseResponseJson.parseGoods(call(face -> HttpPostRequest.find_goods(
                RuntimeEnvironment.getApplication(), group, 1, false, face)).getData())) {
            if (g.getGoodsId().equals(goodsId)) {
                goods = g;
            }
        }
    }

    @Test
    public void theOldOrderScreenOrdersTheChosenModelAndNotifiesTheGroup() {
        signIn(buyer);
        Ydd_Place_Order_Activity screen = open(Ydd_Place_Order_Activity.class,
                shop(Ydd_Place_Order_Activity.class, YddActivity.BUYER, group, buyer).putExtra("goods", goods));
        View root = screen.getWindow().getDecorView();
        assertEquals("small", text(root, R.id.c_goods_place_order_model));
        // Opening the model chooser and picking entry 1 selects the second model, large at 35. The
        // shown price moves from small's 20 to 35.0.
        root.findViewById(R.id.ydd_c_goods_place_order1_goodsModel_ll).performClick();
        pick(1);
        assertEquals("35.0", text(root, R.id.c_goods_place_order_price));

        root.findViewById(R.id.c_goods_place_order_order).performClick();
        // Two is typed as the quantity, yet the stored order keeps the unit price, 35.0, as
        // orderPrice.
        type(dialog().getWindow().getDecorView(), R.id.order_view_number, "2");
        dialog().getWindow().getDecorView().findViewById(R.id.order_view_sure).performClick();
        // The order row is read only after the screen has finished.
        Stubs.idleUntil(screen::isFinishing);
        JsonObject order = find("orders", "goodsId", goods.getGoodsId());
        assertEquals("large", order.get("goodsModel").getAsString());
        assertEquals(35.0, order.get("orderPrice").getAsDouble(), 0);
        // The one-slot array lets the lambda below store its match, since locals captured by a
        // lambda must be effectively final.
        JsonObject[] notice = new JsonObject[1];
        // The notice is polled for, not read at once, until orderNotice finds one for this order
        // id.
        Stubs.idleUntil(() -> (notice[0] = orderNotice(order.get("orderId").getAsString())) != null);
        assertEquals(group, notice[0].getAsJsonObject("receiver").get("groupId").getAsLong());
    }

    /** The skip event (70001) that tells of the order, or null: other screens send skip events too. */
    private static JsonObject orderNotice(String orderId) throws Exception {
        // Walks every stored event row and returns the first that matches, or null when none does.
        for (JsonElement row : JsonParser.parseString(StubServer.rows("event")).getAsJsonArray()) {
            JsonObject message = row.getAsJsonObject();
            JsonObject event = message.getAsJsonObject("event");
            // Rows without a stringValue are passed over before it is read. The commas on both
            // sides make the id match exact: order 12 is not found in a value holding ",123,".
            if ("70001".equals(message.get("type").getAsString()) && event.has("stringValue")
                    && event.get("stringValue").getAsString().contains("," + orderId + ",")) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void theOldShelvesScreenTakesTheGoodsOff() throws Exception {
        signIn(seller);
        Ydd_Shelves_GoodsActivity screen = open(Ydd_Shelves_GoodsActivity.class,
                shop(Ydd_Shelves_GoodsActivity.class, YddActivity.SELLER, group, seller).putExtra("goods", goods));
        View root = screen.getWindow().getDecorView();
        assertEquals("fan" + group, text(root, R.id.c_goods_place_order_name));
        assertEquals("small", text(root, R.id.c_goods_place_order_model));
        assertEquals("￥20.0", text(root, R.id.c_goods_place_order_price));
        assertEquals("4", text(root, R.id.c_goods_place_order_number));

        // A picture added here can be deleted again by a long press.
        GridView grid = (GridView) screen.findViewById(R.id.c_goods_place_order_gridview);
        // The last grid cell is clicked to add a picture. Picking entry 1 of the chooser then
        // starts a camera intent for result.
        int shown = grid.getAdapter().getCount();
        grid.performItemClick(null, shown - 1, shown - 1);
        pick(1);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen named the file in EXTRA_OUTPUT. A 40×30 PNG is written there, after creating
        // its folder, so the file exists when the result arrives.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The picture row is read only once the grid has gained its cell.
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == shown + 1);
        String added = find("goodsPicture", "goodsId", goods.getGoodsId()).get("goodsPictureUrlId").getAsString();
        // A long press at position shown-1 must delete the picture just added. The lookup below
        // then finds no row for its id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, shown - 1, 0);
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == shown);
        assertNull(find("goodsPicture", "goodsPictureUrlId", added));

        // Taking the goods off sale must leave status 0 on its row and hand back a result with
        // hasFresh set.
        screen.findViewById(R.id.c_goods_place_order_shelves_goods).performClick();
        Stubs.idleUntil(screen::isFinishing);
        assertEquals(0, find("goods", "goodsId", goods.getGoodsId()).get("status").getAsInt());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("hasFresh", false));
    }
}
