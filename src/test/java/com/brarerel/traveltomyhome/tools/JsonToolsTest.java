/*
 * Robolectric tests that feed literal JSON answers to JsonTools and check what comes back. The
 * list and detail readers take their objects from under data. The login reader returns a user for
 * one type code and null for another. The Gson list reader maps fields by name, and the status
 * readers treat 200 as success. An answer that is not JSON must come back as neutral values
 * instead of an exception: false, 0, an empty string, an empty list or null.
 */
package com.brarerel.traveltomyhome.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.beans.YoujiBeans;
import com.brarerel.traveltomyhome.beans.YoujiDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** JsonTools turns the server's answers into the beans that the screens read. */
@RunWith(RobolectricTestRunner.class)
public class JsonToolsTest {

    @Test
    public void listAnswerBecomesBeans() {
        String json = "{\"status\":200,\"data\":{\"travelsList\":["
                + "{\"id\":7,\"userId\":3,\"title\":\"丽江三日\",\"name\":\"小王\",\"praiseCount\":12,\"createTime\":\"2026-11-01 10:00:00\"},"
                + "{\"id\":8,\"userId\":4,\"title\":\"大理\",\"name\":\"小李\"}]}}";
        // The second entry lacks praiseCount and createTime, yet it must still be returned, so
        // only the fields it has are checked.
        List<YoujiBeans> list = JsonTools.getYoujiList(json);
        assertEquals(2, list.size());
        assertEquals(7, list.get(0).getId());
        assertEquals("丽江三日", list.get(0).getTitle());
        assertEquals(12, list.get(0).getPraiseCount());
        assertEquals("小李", list.get(1).getName());
    }

    @Test
    public void detailAnswerBecomesOneBeanWithItsUser() {
        String json = "{\"status\":200,\"data\":{\"travel\":{\"id\":7,\"title\":\"丽江三日\",\"content\":\"古城\","
                + "\"userName\":\"小王\",\"praiseCount\":5},\"user\":{\"sex\":1,\"age\":25}}}";
        YoujiDetailBean bean = JsonTools.getYoujiDetail(json);
        assertEquals("丽江三日", bean.getTitle());
        // One bean merges two objects: the name comes from userName inside travel and the age from
        // the separate user object.
        assertEquals("小王", bean.getName());
        assertEquals(5, bean.getPraiseCount());
        assertEquals(25, bean.getAge());
    }

    @Test
    public void loginAnswerTakesTheUserUnderAnyOfItsNames() {
        String json = "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":42,\"name\":\"旅行者\",\"phone\":\"13800000000\"}}}";
        // The same answer gives a user for type 1 and null for type 5, so the second argument
        // decides whether a user is read from it.
        UserInfo user = JsonTools.getLoginInfo(json, 1);
        assertEquals(42, user.getUserId());
        assertEquals("旅行者", user.getName());
        assertNull(JsonTools.getLoginInfo(json, 5));
    }

    @Test
    public void gsonListKeepsTheFieldsByName() {
        List<HotCityBean> list = JsonTools.getLandLists("[{\"id\":3,\"city\":\"巴黎\",\"price\":20,\"isbuy\":true}]");
        assertEquals("巴黎", list.get(0).getCity());
        assertEquals(20, list.get(0).getPrice());
        assertTrue(list.get(0).isbuy());
    }

    @Test
    public void statusAndMessageAreRead() {
        String ok = "{\"status\":200,\"msg\":\"成功\"}";
        assertTrue(JsonTools.getRequestStutus(ok));
        assertEquals(200, JsonTools.getStatus(ok));
        assertEquals("成功", JsonTools.getRelustMsg(ok));
        // Status 500 gives false even though its message would be read the same way.
        assertFalse(JsonTools.getRequestStutus("{\"status\":500,\"msg\":\"用户不存在\"}"));
    }

    @Test
    public void badAnswerGivesNothingInsteadOfFailing() {
        String bad = "<html>502 Bad Gateway</html>";
        assertFalse(JsonTools.getRequestStutus(bad));
        assertEquals(0, JsonTools.getStatus(bad));
        assertEquals("", JsonTools.getRelustMsg(bad));
        assertTrue(JsonTools.getYoujiList(bad).isEmpty());
        assertNull(JsonTools.getYoujiDetail(bad));
    }
}
