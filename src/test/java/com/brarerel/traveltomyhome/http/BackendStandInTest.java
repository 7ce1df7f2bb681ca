package com.brarerel.traveltomyhome.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarerel.traveltomyhome.beans.YoujiBeans;
import com.brarerel.traveltomyhome.tools.JsonTools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The backend stand-in answers the app's URLs from its data, keeps what is published, and never says paid. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void listAnswerComesBackOnTheMainLooper() {
        StandIn.Answer a = StandIn.post(Https.URL_YOUJI_LIST, "pageNum", "1", "yuyan", "1");
        assertTrue(a.ok);
        assertTrue(a.onMainLooper);
        List<YoujiBeans> list = JsonTools.getYoujiList(a.body);
        assertEquals("丽江古城三日", list.get(0).getTitle());
        assertEquals(12, list.get(0).getPraiseCount());
    }

    @Test
    public void publishedTravelShowsInTheList() {
        String title = "青海湖" + System.nanoTime();
        StandIn.Answer a = StandIn.post(Https.URL_INSERT_YOUJI, "userId", "1001", "travelTitle", title,
                "travelContent", "环湖|", "imageAddress", "", "travelstype", "0", "yuyan", "1");
        assertEquals("200", JsonTools.getRelustStatus(a.body));
        List<YoujiBeans> list = JsonTools.getYoujiList(StandIn.post(Https.URL_YOUJI_LIST, "pageNum", "1").body);
        YoujiBeans last = list.get(list.size() - 1);
        assertEquals(title, last.getTitle());
        assertEquals(1001, last.getUserId());
        assertTrue(last.getId() > 2);
    }

    @Test
    public void pathWithoutDataFailsWith404() {
        StandIn.Answer a = StandIn.post("http://app-server.example/json/json/noSuchPath.html", "userId", "1");
        assertFalse(a.ok);
        assertEquals(404, a.code);
        assertEquals("Not Found", a.body);
    }

    @Test
    public void paymentIsNeverPaid() throws Exception {
        StandIn.Answer charge = StandIn.post(System.getProperty("charge.url"), "channel", "alipay", "amount", "100");
        assertFalse(new JSONObject(charge.body).getBoolean("paid"));
        StandIn.Answer order = StandIn.post(Https.URL_ZHIFU, "userId", "1", "amount", "1", "type", "1");
        JSONObject data = new JSONObject(order.body).getJSONObject("data");
        assertFalse(new JSONObject(data.getString("order")).getBoolean("paid"));
        assertFalse(data.getString("morderid").isEmpty());
    }
}
