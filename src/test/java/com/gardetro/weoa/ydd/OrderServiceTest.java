/*
 * Checks the order service's answers through HttpPostRequest and ParseResponseJson alone, with no
 * screen opened. It covers the paging of find_goods, a buyer's cancel, and how raw JSON becomes
 * A_Response, Orders and Goods. Each service test makes its own users and group, so the tests
 * share no state.
 */
package com.gardetro.weoa.ydd;

import static com.gardetro.weoa.ydd.YddFixtures.*;
import static org.junit.Assert.assertEquals;

import com.gardetro.weoa.ydd.entity.A_Response;
import com.gardetro.weoa.ydd.entity.Goods;
import com.gardetro.weoa.ydd.entity.Orders;
import com.gardetro.weoa.ydd.httprequest.HttpPostRequest;
import com.gardetro.weoa.ydd.httprequest.ParseResponseJson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the order service's answers as the app parses them (pages, cancel, parsing). */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {

    @Test
    public void goodsComeTenAPage() throws Exception {
        long seller = user();
        long group = group(seller);
        // Eleven goods fill one page and spill one over. Page 1 holds 10, and page 2 holds the
        // eleventh alone with its single model.
        for (int i = 0; i < 11; i++) {
            goods(group, seller, "item" + i + "-" + group, "one:1:1");
        }
        assertEquals(10, page(group, 1).size());
        ArrayList<Goods> last = page(group, 2);
        assertEquals(1, last.size());
        assertEquals("one", last.get(0).getGoodsModelList().get(0).getModel());
    }

    @Test
    public void aBuyerCancelsAnUnauditedOrderOnlyOnce() throws Exception {
        long seller = user();
        long buyer = user();
        long group = group(seller);
        String orderId = order(group, buyer, goods(group, seller, "cancel" + group, "one:5:3"), 1);
        // After the first cancel, the order read back by id must show status 5 and still name the
        // buyer as its user.
        call(face -> HttpPostRequest.cancleOrder(RuntimeEnvironment.getApplication(), buyer, orderId, false, face));
        Orders order = ParseResponseJson.parseOrders(call(face -> HttpPostRequest.findOrdersByOrderId(
                RuntimeEnvironment.getApplication(), group, FUNCTION, orderId, false, face)).getData()).get(0);
        assertEquals(5, order.getStatus());
        assertEquals(buyer, order.getUserId());
        // The repeat cancel goes through send, and its answer must carry Result "0".
        A_Response again = send(face -> HttpPostRequest.cancleOrder(RuntimeEnvironment.getApplication(), buyer, orderId, false, face));
        assertEquals("0", again.getResult());
    }

    @Test
    public void answersAreParsedAsTheScreensReadThem() {
        // Result comes back as a string, "1" from the number 1, and Data keeps the raw array text.
        // Input that is not JSON gives a null Result.
        A_Response r = ParseResponseJson.parseResponse("{\"Result\":1,\"Note\":\"ok\",\"Data\":[{\"a\":1}]}");
        assertEquals("1", r.getResult());
        assertEquals("[{\"a\":1}]", r.getData());
        assertEquals(null, ParseResponseJson.parseResponse("not json").getResult());

        // A null userId parses to -1, and the picture path is put behind the server's base
        // address. Each financeList entry becomes an audit entry, with its id as the reviewer id
        // and its status kept.
        Orders o = ParseResponseJson.parseOrders("[{\"order\":{\"goodsId\":\"7\",\"sellerUserName\":\"s\",\"status\":3,"
                + "\"orderPrice\":2.5,\"userId\":null},\"goodsPictureUrlList\":[{\"goodsPictureUrl\":\"/p.jpg\",\"goodsPictureUrlId\":\"1\"}],"
                + "\"checkPeopleList\":[{\"userId\":4,\"userName\":\"u\",\"realName\":\"\"}],\"financeList\":[{\"id\":4,\"status\":3}]}]").get(0);
        assertEquals("7", o.getGoodsId());
        assertEquals("s", o.getSellerUserName());
        assertEquals(-1, o.getUserId());
        assertEquals("http://app.example/ctoc/p.jpg", o.getGoodsPictureUrlList().get(0).getGoodsPictureUrl());
        assertEquals(4, o.getHasAudit().get(0).getReviewerId());
        assertEquals(3, o.getHasAudit().get(0).getStatus());

        // A model entry with only goodsModelId is left out, so the parsed list is empty.
        Goods g = ParseResponseJson.parseGoods("[{\"goods\":{\"goodsId\":\"9\"},\"goodsModelList\":[{\"goodsModelId\":\"1\"}]}]").get(0);
        assertEquals("9", g.getGoodsId());
        assertEquals(0, g.getGoodsModelList().size());
    }

    /**
     * Fetches one find_goods page for the group and parses it. Page numbers start at 1.
     */
    private static ArrayList<Goods> page(long group, int page) {
        return ParseResponseJson.parseGoods(call(face -> HttpPostRequest.find_goods(RuntimeEnvironment.getApplication(),
                group, page, false, face)).getData());
    }
}
