/*
 * Robolectric tests that walk the scenic-ticket screens. The ticket list opens a spot's detail,
 * whose hot-ticket list and introduction link are checked. The booking-notes screen shows its
 * options and closes on back. The comment page is built from a comment answer fetched first, and
 * then it takes a reply. Every test gets StandIn.start() from startServer before it runs. Each
 * step builds the next activity from the intent the previous one started, taken from its
 * Robolectric shadow. Replies post asynchronously, so that test polls the list with
 * StandIn.waitFor before its last checks.
 */
package com.brarerel.traveltomyhome.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ScenicCommListAty;
import com.brarerel.traveltomyhome.activity.ScenicTicketAty;
import com.brarerel.traveltomyhome.activity.ScenicTicketBuyKnowAty;
import com.brarerel.traveltomyhome.activity.ScenicTicketDetailAty;
import com.brarerel.traveltomyhome.activity.TicketScenicIntrodution;
import com.brarerel.traveltomyhome.http.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Scenic tickets: the list, a scenic spot's detail with its hot tickets and introduction, the booking notes, and the
 * comments with a reply. */
@RunWith(RobolectricTestRunner.class)
public class ScenicTicketTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Reads the text of the TextView with this id under the given view or row; a wrong id fails
     * here with a cast or null error rather than a wrong value.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next intent the activity started, so two calls expect two starts; fails with
     * "nothing started" instead of handing back null.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    @Test
    public void ticketListLeadsToTheSpotWithItsHotTicketsAndIntroduction() {
        // 没有页面打开景区门票首页：按它自己的样子打开
        ScenicTicketAty tickets = Robolectric.buildActivity(ScenicTicketAty.class).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, whose header views come first in
        // the adapter, so the first data row sits at position getHeaderViewsCount().
        ListView list = ((PullToRefreshListView) tickets.findViewById(R.id.all_lv)).getRefreshableView();
        int head = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(head, null, list);
        assertEquals("故宫博物院", text(first, R.id.scenic_ticket_list_item_name));
        // Position and id are both head, so the item-click listener fires as a tap on the first
        // data row would.
        list.performItemClick(first, head, head);

        Intent asked = next(tickets);
        assertEquals(ScenicTicketDetailAty.class.getName(), asked.getComponent().getClassName());
        ScenicTicketDetailAty detail = Robolectric.buildActivity(ScenicTicketDetailAty.class, asked).setup().get();
        ListView hot = (ListView) detail.findViewById(R.id.scenic_ticket_detail_lv);
        assertEquals("成人票", text(hot.getAdapter().getView(0, null, hot), R.id.scenic_ticket_hotticket_item_name));

        detail.findViewById(R.id.scenic_ticket_detail_lookdetail_ll).performClick();
        Intent intro = next(detail);
        assertEquals(TicketScenicIntrodution.class.getName(), intro.getComponent().getClassName());
        TicketScenicIntrodution page = Robolectric.buildActivity(TicketScenicIntrodution.class, intro).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ticket_scenic_introdution_opentime).getVisibility());
    }

    @Test
    public void bookingNotesShowWhatTheTicketAllows() {
        // 订票须知页没有入口：直接打开，看到“可退”“今日可用”
        ScenicTicketBuyKnowAty notes = Robolectric.buildActivity(ScenicTicketBuyKnowAty.class).setup().get();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.scenic_ticket_buyknow_ketui_ll).getVisibility());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.scenic_ticket_buyknow_today_ll).getVisibility());
        notes.findViewById(R.id.back).performClick();
        assertEquals(true, notes.isFinishing());
    }

    @Test
    public void commentsListTheSpotsCommentsAndTakeAReply() {
        StandIn.logIn(app, 1001, "小王");
        // 景点详情页“查看评论”：先取评论，再带着结果打开评论页
        StandIn.Answer comments = StandIn.post("http://app-server.example/json/scenic/select_comment.html?", "scenicId", "1", "pageNum", "1");
        Intent intent = new Intent(app, ScenicCommListAty.class).putExtra("index", 1)
                .putExtra("commList", comments.body).putExtra("level", 1).putExtra("sid", 1);
        ScenicCommListAty page = Robolectric.buildActivity(ScenicCommListAty.class, intent).setup().get();
        assertEquals(app.getString(R.string.jingping), ((TextView) page.findViewById(R.id.title)).getText().toString());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.scenic_comm_list)).getRefreshableView();
        int head = list.getHeaderViewsCount();
        View xiaoLi = list.getAdapter().getView(head, null, list);
        assertEquals("小李", text(xiaoLi, R.id.scenic_comm_item_name));
        assertEquals("景色很美，早上人少。", text(xiaoLi, R.id.scenic_comm_item_content));
        View mine = list.getAdapter().getView(head + 1, null, list);
        // The expected text is huifu, a space, the replied name, a full-width colon and the
        // content, so it keeps step with the string resource.
        assertEquals(app.getString(R.string.huifu) + " 小李：谢谢推荐，周末就去。", text(mine, R.id.scenic_comm_item_content));
        assertEquals(app.getString(R.string.comment_again), text(mine, R.id.scenic_comm_item_huifu));

        // 回复小李：先空着发送
        xiaoLi.findViewById(R.id.scenic_comm_item_huifu).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = (EditText) pop.getContentView().findViewById(R.id.scenic_comm_input);
        // The hint ends in a half-width colon, unlike the full-width one in the list row checked
        // above.
        assertEquals(app.getString(R.string.huifu) + " 小李:", input.getHint().toString());
        pop.getContentView().findViewById(R.id.scenic_comm_confirm).performClick();
        assertEquals(app.getString(R.string.pingnokong), ShadowToast.getTextOfLatestToast());

        input.setText("我也想去");
        pop.getContentView().findViewById(R.id.scenic_comm_confirm).performClick();
        // The reply arrives asynchronously: the data-row count (adapter count minus headers and
        // footers) must exceed the two seeded rows and the last data row must hold the new text;
        // with one header and no footer, an adapter count of 4 gives n = 3 and checks position 3.
        StandIn.waitFor(() -> {
            int n = list.getAdapter().getCount() - head - list.getFooterViewsCount();
            return n > 2 && "我也想去".equals(text(list.getAdapter().getView(head + n - 1, null, list),
                    R.id.scenic_comm_item_content));
        });
        assertEquals(app.getString(R.string.pingfasuccess), ShadowToast.getTextOfLatestToast());
    }
}
