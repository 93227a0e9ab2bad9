/*
 * Tests the order-audit cards of type 600668. setUp creates a seller, a buyer and a finance user
 * plus the seller's shop group through YddFixtures. ordered creates goods, has the buyer order it
 * on its detail screen, waits for the audit event on the stub server, and fetches that event back
 * through HttpDataOperation so the card gets a message as the app would load it. Each test signs
 * in as the acting user, takes the card from the view its ViewHolderFactory builds, binds the
 * message, passes or rejects, and checks the stub server's orderCheck row and the local
 * MessageRecordDao record.
 */
package com.gardetro.weoa.ydd;

import static com.gardetro.weoa.ydd.YddFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.dao.MessageRecordDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.OaMenu;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindEventMessageByIdRequest;
import com.gardetro.weoa.http.response.FindEventMessageByIdResponse;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.ViewHolderFactory;
import com.gardetro.weoa.ydd.activity.Ydd_Goods_Details_New;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;
import com.gardetro.weoa.ydd.yddEvent.YddEventWithinShow;
import com.gardetro.weoa.ydd.yddEvent.Ydd_Event;
import com.gardetro.weoa.ydd.yddEvent.Ydd_Event_Outside_Show;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order-audit cards (type 600668) of the message lists, from the event the order screen sent. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * Ids of the three users and the shop group, created anew in setUp before every test.
     */
    private long seller;
    private long buyer;
    private long finance;
    private long group;

    @Before
    public void setUp() throws Exception {
        seller = user();
        buyer = user();
        finance = user();
        group = group(seller);
        finance(group, finance);
    }

    @Test
    public void anApproverPassesFromTheDetailCard() {
        // The goods name carries the group id so this order's event can be told apart from events
        // created elsewhere on the same stub server.
        EventMessage message = ordered("tea" + group);
        signIn(finance);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View cell = ViewHolderFactory.getInstance(screen).getMessageDetailViewByType(600668);
        // The factory stores the card object as the view's tag; binding and actions go through it.
        YddEventWithinShow card = (YddEventWithinShow) cell.getTag();
        card.initEventDate(message);
        assertContains(allText(cell.findViewById(R.id.ydd_event_within_show_orderdetail)), "tea" + group);

        OaMenu pass = new OaMenu();
        // Menu id 4 is pass: it yields orderCheck status 3 and a record of kind 4 for the finance
        // user.
        pass.setId(4);
        card.onOptionMenuSelected(pass);
        String orderId = ((Ydd_Event) message.getEvent()).getOrderId();
        Stubs.idleUntil(() -> find("orderCheck", "orderId", orderId) != null);
        assertEquals(3, find("orderCheck", "orderId", orderId).get("status").getAsInt());
        assertEquals(finance, find("orderCheck", "orderId", orderId).get("userId").getAsLong());
        // The action is also recorded locally against the message id and the acting user.
        Stubs.idleUntil(() -> MessageRecordDao.isRecordExist(4, Long.parseLong(message.getId()), finance));
    }

    @Test
    public void theSellerRejectsFromTheGroupCard() {
        EventMessage message = ordered("rice" + group);
        signIn(seller);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike the detail view above, this is the group-list view of the same card type, which
        // has its own reject button.
        View cell = ViewHolderFactory.getInstance(screen).getMessageGroupViewByType(600668);
        Ydd_Event_Outside_Show card = (Ydd_Event_Outside_Show) cell.getTag();
        card.initEventDate(message);
        assertEquals("订单审核", text(cell, R.id.tv_event_title));
        assertContains(text(cell, R.id.tv_event_conten2), "rice" + group);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.layout_ask_toolbar).getVisibility());

        // Reject yields orderCheck status 4, a record of kind 5, and the action toolbar hides once
        // answered.
        cell.findViewById(R.id.btn_reject).performClick();
        String orderId = ((Ydd_Event) message.getEvent()).getOrderId();
        Stubs.idleUntil(() -> find("orderCheck", "orderId", orderId) != null);
        assertEquals(4, find("orderCheck", "orderId", orderId).get("status").getAsInt());
        Stubs.idleUntil(() -> cell.findViewById(R.id.layout_ask_toolbar).getVisibility() == View.GONE);
        assertTrue(MessageRecordDao.isRecordExist(5, Long.parseLong(message.getId()), seller));
    }

    /** The buyer orders the goods on its detail screen; the event it sends, as the message list reads it back. */
    private EventMessage ordered(String name) {
        // The model string has the fixture's colon-separated form with the model name, then the
        // price.
        String goodsId = goods(group, seller, name, "green:8:10");
        Goods goods = null;
        // Loads the group's goods list through find_goods and keeps the entry whose id matches the
        // goods just created; if several match, the last one wins.
        for (Goods g : ParseResponseJson.parseGoods(call(face -> HttpPostRequest.find_goods(
                RuntimeEnvironment.getApplication(), group, 1, false, face)).getData())) {
            if (g.getGoodsId().equals(goodsId)) {
                goods = g;
            }
        }
        signIn(buyer);
        // The detail screen gets the Goods object itself as an extra, opened in buyer mode for the
        // buyer.
        Ydd_Goods_Details_New detail = open(Ydd_Goods_Details_New.class,
                shop(Ydd_Goods_Details_New.class, YddActivity.BUYER, group, buyer).putExtra("goods", goods));
        detail.findViewById(R.id.ydd_goods_details_new_place_order).performClick();
        // Orders a quantity of one in the dialog before confirming.
        type(dialog().getWindow().getDecorView(), R.id.order_view_number, "1");
        dialog().getWindow().getDecorView().findViewById(R.id.order_view_sure).performClick();
        // An audit event may already exist, so the wait also requires the found event to carry
        // this goods name.
        Stubs.idleUntil(() -> find("event", "type", "600668") != null
                && find("event", "type", "600668").getAsJsonObject("event").get("goodsName").getAsString().equals(name));
        String eventId = find("event", "type", "600668").get("id").getAsString();
        AtomicReference<EventMessage> message = new AtomicReference<EventMessage>();
        // The callback runs asynchronously, so it stores the message in an AtomicReference that
        // the following wait polls.
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindEventMessageByIdCallBack(FindEventMessageByIdRequest request, FindEventMessageByIdResponse response) {
                message.set(response.getEventMessage());
            }
        }).findEventMessageById(eventId);
        Stubs.idleUntil(() -> message.get() != null);
        // The event must come back typed as Ydd_Event, since the cards read its order id and goods
        // fields.
        assertTrue(message.get().getEvent() instanceof Ydd_Event);
        return message.get();
    }
}
