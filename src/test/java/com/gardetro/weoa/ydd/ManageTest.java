/*
 * Exercises the seller's goods management screens against the stub server. setUp creates a seller
 * and a shop group and signs the seller in. Each test clicks views, types into fields, and follows
 * each activity the screen starts by opening it from the recorded intent (started, open). Results
 * are passed back with answer so the calling screen refreshes. Outcomes are checked in the stub
 * server's goods, goodsModel and goodsPicture tables, and through toasts and activity result
 * codes.
 */
package com.gardetro.weoa.ydd;

import static com.gardetro.weoa.ydd.YddFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ydd.activity.Ydd_AddGoods;
import com.gardetro.weoa.ydd.activity.Ydd_Update;
import com.gardetro.weoa.ydd.activity.Ydd_Update_GoodsActivity;
import com.gardetro.weoa.ydd.activity.Ydd_Update_GoodsModel;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The seller's goods management: add, edit fields and models, pictures, take off sale. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageTest {
    /**
     * Seller id and group id, created anew before each test.
     */
    private long seller;
    private long group;

    @Before
    public void setUp() throws Exception {
        seller = user();
        group = group(seller);
        signIn(seller);
    }

    @Test
    public void sellerAddsGoodsWithAModelAndAPicture() throws Exception {
        Ydd_ManagerActivity manager = open(Ydd_ManagerActivity.class, shop(Ydd_ManagerActivity.class, YddActivity.SELLER, group, seller));
        // The title-bar menu button on the goods list opens the add screen.
        manager.getWindow().getDecorView().findViewById(R.id.ydd_baseactivity_menu).performClick();
        Ydd_AddGoods add = open(Ydd_AddGoods.class, started(manager, Ydd_AddGoods.class));
        View screen = add.getWindow().getDecorView();
        type(screen, R.id.add_goods_name, "lamp" + group);
        type(screen, R.id.add_goods_department, "office");
        type(screen, R.id.add_goods_describe, "a desk lamp");
        // The add button creates an empty model row, which is then filled in as model name, price
        // and stock.
        screen.findViewById(R.id.ydd_add_goods_add).performClick();
        View model = ((ViewGroup) screen.findViewById(R.id.ydd_add_goods_model_ll)).getChildAt(0);
        type(model, R.id.ydd_goods_model_model_et, "white");
        type(model, R.id.ydd_goods_model_price_et, "12.5");
        type(model, R.id.ydd_goods_model_number_et, "7");
        screen.findViewById(R.id.add_goods_add_picture).performClick();
        // pickPicture supplies a picture to the screen as its picker result.
        pickPicture(add);
        // The picked picture's view joins the picture row, making two children.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.add_goods_add_picture_ll)).getChildCount());

        screen.findViewById(R.id.add_goods_shelves).performClick();
        // Putting the goods on sale sends everything and finishes the screen once the server
        // answers.
        Stubs.idleUntil(add::isFinishing);
        JsonObject goods = find("goods", "goodsName", "lamp" + group);
        assertEquals(seller, goods.get("sellerId").getAsLong());
        assertEquals("office", goods.get("goodsDepartment").getAsString());
        JsonObject white = find("goodsModel", "goodsId", goods.get("goodsId").getAsString());
        assertEquals("white", white.get("goodsModel").getAsString());
        assertEquals(12.5, white.get("goodsPrice").getAsDouble(), 0);
        assertNotNull(find("goodsPicture", "goodsId", goods.get("goodsId").getAsString()));
        // Code 14 tells the list that goods were added; the take-off-sale test below expects 12
        // instead.
        assertEquals(14, shadowOf(add).getResultCode());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncompleteModelRowSendsNothing() {
        Ydd_AddGoods add = open(Ydd_AddGoods.class, shop(Ydd_AddGoods.class, YddActivity.SELLER, group, seller));
        View screen = add.getWindow().getDecorView();
        type(screen, R.id.add_goods_name, "nothing" + group);
        type(screen, R.id.add_goods_department, "office");
        type(screen, R.id.add_goods_describe, "x");
        screen.findViewById(R.id.add_goods_shelves).performClick();
        // Validation runs in order: with no model row the first toast appears and nothing is sent.
        assertEquals("至少添加一种类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ydd_add_goods_add).performClick();
        screen.findViewById(R.id.add_goods_shelves).performClick();
        // An added but empty model row is rejected with a second toast, and still no goods row is
        // stored.
        assertEquals("信息请填完整", ShadowToast.getTextOfLatestToast());
        assertNull(find("goods", "goodsName", "nothing" + group));
    }

    @Test
    public void sellerEditsAFieldAndTheModels() {
        // Two models, oak at price 100 and pine at 60, so the update screen starts with two model
        // rows.
        String goodsId = goods(group, seller, "desk" + group, "oak:100:2", "pine:60:3");
        Ydd_Update update = fromManager();
        View screen = update.getWindow().getDecorView();

        screen.findViewById(R.id.ydd_update_name_ll).performClick();
        Intent nameIntent = started(update, Ydd_Update_GoodsActivity.class);
        Ydd_Update_GoodsActivity name = open(Ydd_Update_GoodsActivity.class, nameIntent);
        // Submitting unchanged text only shows a toast and sends nothing.
        tapMenu(name);
        assertEquals("没有修改", ShadowToast.getTextOfLatestToast());
        type(name.getWindow().getDecorView(), R.id.ydd_update_goods_et, "table" + group);
        tapMenu(name);
        Stubs.idleUntil(name::isFinishing);
        assertEquals("table" + group, find("goods", "goodsId", goodsId).get("goodsName").getAsString());
        // Hands the edit screen's result back to the update screen, whose name label then shows
        // the new name.
        answer(update, nameIntent, name);
        assertEquals("table" + group, text(screen, R.id.ydd_update_name_tv));

        screen.findViewById(R.id.ydd_update_add_model_ll).performClick();
        Intent addIntent = started(update, Ydd_Update_GoodsModel.class);
        Ydd_Update_GoodsModel add = open(Ydd_Update_GoodsModel.class, addIntent);
        type(add.getWindow().getDecorView(), R.id.ydd_update_goods_model_model, "teak");
        type(add.getWindow().getDecorView(), R.id.ydd_update_goods_model_price, "150");
        type(add.getWindow().getDecorView(), R.id.ydd_update_goods_model_number, "1");
        tapMenu(add);
        Stubs.idleUntil(add::isFinishing);
        assertEquals(150, find("goodsModel", "goodsModel", "teak").get("goodsPrice").getAsDouble(), 0);
        answer(update, addIntent, add);
        ViewGroup models = (ViewGroup) screen.findViewById(R.id.ydd_update_model_ll);
        // Three rows after adding teak: oak, pine and teak.
        assertEquals(3, models.getChildCount());

        // Row 0 is oak, as the price check that follows shows.
        models.getChildAt(0).findViewById(R.id.ydd_goods_model_price_tv).performClick();
        Intent editIntent = started(update, Ydd_Update_GoodsModel.class);
        Ydd_Update_GoodsModel edit = open(Ydd_Update_GoodsModel.class, editIntent);
        type(edit.getWindow().getDecorView(), R.id.ydd_update_goods_model_price, "90");
        tapMenu(edit);
        Stubs.idleUntil(edit::isFinishing);
        assertEquals(90, find("goodsModel", "goodsModel", "oak").get("goodsPrice").getAsDouble(), 0);

        // Each delete removes a row and its stored model, 3 to 2 to 1; the last remaining model is
        // refused with a toast and stays.
        models.getChildAt(0).findViewById(R.id.ydd_goods_model_delete).performClick();
        Stubs.idleUntil(() -> models.getChildCount() == 2);
        assertNull(find("goodsModel", "goodsModel", "oak"));
        models.getChildAt(0).findViewById(R.id.ydd_goods_model_delete).performClick();
        Stubs.idleUntil(() -> models.getChildCount() == 1);
        models.getChildAt(0).findViewById(R.id.ydd_goods_model_delete).performClick();
        assertEquals("至少保留一个类型", ShadowToast.getTextOfLatestToast());
        assertEquals(1, models.getChildCount());
    }

    @Test
    public void sellerAddsAndDeletesPicturesThenTakesTheGoodsOff() throws Exception {
        String goodsId = goods(group, seller, "bag" + group, "red:10:2");
        String first = find("goodsPicture", "goodsId", goodsId).get("goodsPictureUrlId").getAsString();
        Ydd_Update update = fromManager();
        GridView grid = (GridView) update.findViewById(R.id.ydd_update_gridview);
        // One stored picture plus the cell at position 1, whose click opens the picker.
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        pickPicture(update);
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 3);
        // After the upload, the picture row found for these goods is no longer the original one.
        assertTrue(!find("goodsPicture", "goodsId", goodsId).get("goodsPictureUrlId").getAsString().equals(first));

        // A long click on position 0 deletes the original picture both from the grid and from the
        // server.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 2);
        assertNull(find("goodsPicture", "goodsPictureUrlId", first));

        // Taking the goods off sale sets its status to 0 and returns code 12 with hasFresh true,
        // so the caller reloads.
        update.findViewById(R.id.ydd_update_sheleves).performClick();
        Stubs.idleUntil(update::isFinishing);
        assertEquals(0, find("goods", "goodsId", goodsId).get("status").getAsInt());
        assertEquals(12, shadowOf(update).getResultCode());
        assertTrue(shadowOf(update).getResultIntent().getBooleanExtra("hasFresh", false));
    }

    /** The seller's list, then a tap on its only goods. */
    private Ydd_Update fromManager() {
        Ydd_ManagerActivity manager = open(Ydd_ManagerActivity.class, shop(Ydd_ManagerActivity.class, YddActivity.SELLER, group, seller));
        ListView rows = (ListView) manager.findViewById(R.id.a_goods_left_listview);
        Stubs.idleUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        return open(Ydd_Update.class, started(manager, Ydd_Update.class));
    }

    /**
     * The title-bar menu button serves as the submit action on these screens.
     */
    private static void tapMenu(android.app.Activity activity) {
        activity.getWindow().getDecorView().findViewById(R.id.ydd_baseactivity_menu).performClick();
    }
}
