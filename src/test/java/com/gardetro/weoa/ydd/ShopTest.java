/*
 * Covers the shop from entry to audit, with Robolectric screens running against the stub server.
 * YddActivity is opened as the function panel or a message would open it. Its choice of role is
 * read from the intent it starts for Ydd_GoodsActivity. Later tests browse and order as the buyer,
 * then pass or reject that order as the seller, checking the stored rows and the events the
 * screens send. Setup gives each test a fresh seller, buyer and seller-owned group, and goods and
 * orders are made per test.
 */
package com.gardetro.weoa.ydd;

import static com.gardetro.weoa.ydd.YddFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.ydd.activity.Ydd_Goods_Details_New;
import com.gardetro.weoa.ydd.activity.Ydd_Orders_DetailsActivity;
import com.gardetro.weoa.ydd.activity.Ydd_Orders_Details_Message_Activity;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Entering the shop, browsing, ordering, the order lists and the audit. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private long seller;
    private long buyer;
    private long group;

    @Before
    public void setUp() throws Exception {
        seller = user();
        buyer = user();
        group = group(seller);
    }

    @Test
    public void sellerEntersTheShopFromTheFunctionPanel() {
        signIn(seller);
        YddActivity welcome = open(YddActivity.class, panel("groupId", group));
        // The next screen is started only after YddActivity opens, so the test waits for it before
        // reading the identity.
        Stubs.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent goods = started(welcome, Ydd_GoodsActivity.class);
        assertEquals(YddActivity.SELLER, goods.getIntExtra("identity", -1));
        assertEquals(group, goods.getLongExtra("groupId", -1));
        // The welcome screen must close itself once it has handed over.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void anApproverEntersAsFinanceAndAnyoneElseAsBuyer() throws Exception {
        long finance = user();
        // The new user is added through finance before entering, and gets FINANCE. The buyer, not
        // added, gets BUYER in the same loop, and each intent carries the signed-in user's id.
        finance(group, finance);
        for (long user : new long[] {finance, buyer}) {
            signIn(user);
            YddActivity welcome = open(YddActivity.class, panel("groupId", group));
            Stubs.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
            Intent goods = started(welcome, Ydd_GoodsActivity.class);
            assertEquals(user == finance ? YddActivity.FINANCE : YddActivity.BUYER, goods.getIntExtra("identity", -1));
            assertEquals(user, goods.getLongExtra("userId", -1));
        }
    }

    @Test
    public void anUnknownGroupOrAOneToOneChatShowsTheToastAndCloses() {
        signIn(buyer);
        // The first intent names a group id the server does not know. The second is keyed by
        // userId with OriginType 0. Both must end in the failure toast with no screen started.
        for (Intent intent : new Intent[] {panel("groupId", 129999999L), panel("userId", seller)}) {
            YddActivity welcome = open(YddActivity.class, intent);
            Stubs.idleUntil(welcome::isFinishing);
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(welcome).getNextStartedActivity());
        }
    }

    @Test
    public void buyerBrowsesGoodsAndOpensOne() {
        goods(group, seller, "pen" + group, "red:2.5:10", "blue:3:5");
        signIn(buyer);
        Ydd_GoodsActivity list = open(Ydd_GoodsActivity.class, shop(Ydd_GoodsActivity.class, YddActivity.BUYER, group, buyer));
        ListView rows = (ListView) list.findViewById(R.id.c_goods_fragment_listview);
        // Goods load after the list opens, so the row count is polled.
        Stubs.idleUntil(() -> rows.getAdapter().getCount() == 1);
        assertContains(allText(rows.getAdapter().getView(0, null, rows)), "pen" + group);
        // A refresh must end with the same single row, not a second copy added.
        list.onRefresh();
        Stubs.idleUntil(() -> !list.swipeRefreshLayout.isRefreshing() && rows.getAdapter().getCount() == 1);

        // The detail intent must carry the Goods with both its models and the buyer identity.
        rows.performItemClick(null, 0, 0);
        Intent detail = started(list, Ydd_Goods_Details_New.class);
        Goods goods = detail.getParcelableExtra("goods");
        assertEquals("pen" + group, goods.getGoodsName());
        assertEquals(2, goods.getGoodsModelList().size());
        assertEquals(YddActivity.BUYER, detail.getIntExtra("identity", -1));

        // Menu item 0 must start the order list, and the dialog then showing must list one entry.
        menu(list, 0);
        started(list, Ydd_OrderActivity.class);
        assertEquals(1, ((ListView) find(dialog().getWindow().getDecorView(), ListView.class)).getAdapter().getCount());
    }

    @Test
    public void buyerOrdersTheSecondModel() {
        String goodsId = goods(group, seller, "ink" + group, "black:2.5:10", "blue:3:5");
        signIn(buyer);
        Ydd_Goods_Details_New detail = open(Ydd_Goods_Details_New.class,
                shop(Ydd_Goods_Details_New.class, YddActivity.BUYER, group, buyer).putExtra("goods", listed(goodsId)));
        // The price starts at the first model's 2.5. Tapping child 1, blue at 3, moves it to 3.0.
        assertEquals("￥2.5", text(detail.getWindow().getDecorView(), R.id.ydd_goods_details_new_price));
        ViewGroup models = (ViewGroup) detail.findViewById(R.id.ydd_goods_details_new_model_ll);
        models.getChildAt(1).performClick();
        assertEquals("￥3.0", text(detail.getWindow().getDecorView(), R.id.ydd_goods_details_new_price));

        detail.findViewById(R.id.ydd_goods_details_new_place_order).performClick();
        View quantity = dialog().getWindow().getDecorView();
        type(quantity, R.id.order_view_number, "2");
        // The dialog total is quantity times unit price: 2 × 3.0 = 6.0. The stored order still
        // keeps 3.0 as orderPrice and 2 as orderAmount.
        assertEquals("￥6.0", text(quantity, R.id.order_view_total_price));
        quantity.findViewById(R.id.order_view_sure).performClick();
        Stubs.idleUntil(detail::isFinishing);

        JsonObject order = find("orders", "goodsId", goodsId);
        assertEquals(buyer, order.get("userId").getAsLong());
        assertEquals("blue", order.get("goodsModel").getAsString());
        assertEquals(2, order.get("orderAmount").getAsInt());
        assertEquals(3.0, order.get("orderPrice").getAsDouble(), 0);
        // The screen finishes with result code 15 and a result intent with hasFresh set.
        assertEquals(15, shadowOf(detail).getResultCode());
        // The wait holds until the 600668 event found names this order's id, since the event is
        // checked only after the screen closes.
        Stubs.idleUntil(() -> find("event", "type", "600668") != null
                && find("event", "type", "600668").getAsJsonObject("event").get("orderId").getAsString().equals(order.get("orderId").getAsString()));
        JsonObject event = find("event", "type", "600668");
        assertEquals(group, event.getAsJsonObject("receiver").get("groupId").getAsLong());
        // Only the seller is expected among the approvers, as no finance user was added to this
        // group.
        assertEquals("[" + seller + "]", event.getAsJsonObject("event").get("approvers").toString());
        assertEquals("ink" + group, event.getAsJsonObject("event").get("goodsName").getAsString());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("hasFresh", false));
    }

    @Test
    public void sellerPassesAnOrderAndFindsItFinished() {
        String goodsId = goods(group, seller, "cup" + group, "big:4:10");
        // Quantity 3 at 4 each gives the detail's total of ￥12.0.
        String orderId = order(group, buyer, goodsId, 3);
        signIn(seller);
        Ydd_OrderActivity orders = open(Ydd_OrderActivity.class, shop(Ydd_OrderActivity.class, YddActivity.SELLER, group, seller));
        ListView rows = (ListView) orders.findViewById(R.id.order_fragment_listview);
        // The seller's order list loads after opening, and its first row must be the buyer's
        // order.
        Stubs.idleUntil(() -> rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
        Intent intent = started(orders, Ydd_Orders_DetailsActivity.class);
        assertEquals(orderId, ((Orders) intent.getParcelableExtra("orders")).getOrderId());

        Ydd_Orders_DetailsActivity detail = open(Ydd_Orders_DetailsActivity.class, intent);
        View screen = detail.getWindow().getDecorView();
        assertEquals("cup" + group, text(screen, R.id.order_details_goodsName));
        assertEquals("￥4.0", text(screen, R.id.order_details_price));
        assertEquals("￥12.0", text(screen, R.id.order_details_total));
        // Before the audit, the reviewer row carries the not-audited marker. After the seller's
        // pass it must carry the passed marker, and the audit section is hidden.
        assertContains(allText(screen.findViewById(R.id.order_details_reviewers_ll)), "(未审核)");
        screen.findViewById(R.id.order_details_sure).performClick();
        Stubs.idleUntil(() -> find("orderCheck", "orderId", orderId) != null);
        // A pass is stored as orderCheck status 3. The reject in the last test is stored as 4.
        assertEquals(3, find("orderCheck", "orderId", orderId).get("status").getAsInt());
        Stubs.idleUntil(() -> allText(screen.findViewById(R.id.order_details_reviewers_ll)).contains("(通过)"));
        assertEquals(View.GONE, screen.findViewById(R.id.order_details_audit).getVisibility());

        // Menu item 1 switches the list, and the passed order must show first there.
        menu(orders, 1);
        Stubs.idleUntil(() -> rows.getAdapter().getCount() > 0
                && ((Orders) rows.getAdapter().getItem(0)).getOrderId().equals(orderId));

        // The pass must send a 70001 event to the buyer. Its JSON is turned back into a SkipEvent
        // to reopen YddActivity as that message would.
        Stubs.idleUntil(() -> find("event", "type", "70001") != null
                && find("event", "type", "70001").getAsJsonObject("receiver").get("userId").getAsLong() == buyer);
        JsonObject notice = find("event", "type", "70001").getAsJsonObject("event");
        assertEquals(YddActivity.class.getName(), notice.get("activityName").getAsString());
        SkipEvent skip = new com.google.gson.Gson().fromJson(notice, SkipEvent.class);
        signIn(buyer);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YddActivity.class);
        open.putExtra("Event", skip);
        // With Origin set to the seller and OriginType 0, the event alone must lead the buyer to
        // the group's shop as BUYER.
        open.putExtra("Origin", seller);
        open.putExtra("OriginType", 0);
        YddActivity welcome = open(YddActivity.class, open);
        Stubs.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent shop = started(welcome, Ydd_GoodsActivity.class);
        assertEquals(group, shop.getLongExtra("groupId", -1));
        assertEquals(YddActivity.BUYER, shop.getIntExtra("identity", -1));
    }

    @Test
    public void sellerRejectsAnOrderFromItsMessage() {
        String goodsId = goods(group, seller, "hat" + group, "red:1:10");
        String orderId = order(group, buyer, goodsId, 1);
        signIn(seller);
        SkipEvent event = new SkipEvent();
        // Group, buyer, order and FUNCTION are joined by commas, and the message screen loads the
        // order from this string.
        event.setStringValue(group + "," + buyer + "," + orderId + "," + FUNCTION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ydd_Orders_Details_Message_Activity.class);
        intent.putExtra("Event", event);
        Ydd_Orders_Details_Message_Activity detail = open(Ydd_Orders_Details_Message_Activity.class, intent);
        View screen = detail.getWindow().getDecorView();
        // The name shows only once the order has loaded, so the reject button is pressed after
        // that.
        Stubs.idleUntil(() -> text(screen, R.id.order_details_goodsName).equals("hat" + group));
        screen.findViewById(R.id.order_details_cancle).performClick();
        Stubs.idleUntil(() -> find("orderCheck", "orderId", orderId) != null);
        assertEquals(4, find("orderCheck", "orderId", orderId).get("status").getAsInt());
    }

    /**
     * Builds the intent the function panel would send. The origin goes under the given key and as
     * Origin, Type is 600668, and OriginType is 1 for a group or 0 otherwise.
     */
    private Intent panel(String key, long origin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YddActivity.class);
        intent.putExtra(key, origin);
        intent.putExtra("Type", 600668);
        intent.putExtra("Origin", origin);
        intent.putExtra("OriginType", "groupId".equals(key) ? 1 : 0);
        return intent;
    }

    /** The goods as the list screen hands it on: from the find_goods answer. */
    private Goods listed(String goodsId) {
        // Only page 1 of find_goods is searched, and an id not found there fails the test.
        for (Goods g : ParseResponseJson.parseGoods(call(face ->
                HttpPostRequest.find_goods(RuntimeEnvironment.getApplication(), group, 1, false, face)).getData())) {
            if (g.getGoodsId().equals(goodsId)) {
                return g;
            }
        }
        throw new AssertionError("not listed " + goodsId);
    }
}
