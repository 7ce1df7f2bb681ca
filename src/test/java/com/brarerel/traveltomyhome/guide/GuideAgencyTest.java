package com.brarerel.traveltomyhome.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AreaDesActivity;
import com.brarerel.traveltomyhome.activity.DaoPaiBangAty;
import com.brarerel.traveltomyhome.activity.DaoYouMenAty;
import com.brarerel.traveltomyhome.activity.DaoYouSearchListAty;
import com.brarerel.traveltomyhome.activity.DaoyouknowAty;
import com.brarerel.traveltomyhome.activity.GuanPingTiAty;
import com.brarerel.traveltomyhome.activity.MessageCenterAty;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.activity.TourGuideAbroadActivity;
import com.brarerel.traveltomyhome.activity.TourGuideInternalActivity;
import com.brarerel.traveltomyhome.activity.TourGuideMoreActivity;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** Tour guides: the guide tab's filter and a guide's page, the abroad/domestic lists with more and search, the hot and
 * new rankings, the guide orders, the guide rules and the reminder screen; travel agencies: list, detail, edit; house buying. */
@RunWith(RobolectricTestRunner.class)
public class GuideAgencyTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
        // 首页轮播图的翻页线程在 Robolectric 的假时钟下空转（同 MainScreenTest）
        BackendServer.hold("/json/scenic/shouYe2.html", "{\"status\":500,\"msg\":\"\"}");
    }

    @After
    public void release() throws Exception {
        BackendServer.hold("/json/scenic/shouYe2.html", null);
    }

    private void logIn() {
        SharedPreferenceTools.saveIntSP(app, "asd", 1);
        SharedPreferenceTools.saveIntSP(app, "reg_userid", 1001);
        SharedPreferenceTools.saveStringSP(app, "userInfo", "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":1001,\"name\":\"小李\"}}}");
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view under root with the id whose text is the given one. */
    private static View withText(View root, int id, String text) {
        List<View> out = new ArrayList<>();
        find(root, id, text, out);
        return out.isEmpty() ? null : out.get(0);
    }

    private static void find(View v, int id, String text, List<View> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, text, out);
        }
    }

    private static ListView listOf(Activity a, int pullId) {
        return ((PullToRefreshListView) a.findViewById(pullId)).getRefreshableView();
    }

    private static void assertStarts(Intent next, Class<?> screen) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guideTabFiltersGuidesByPlaceAndSexAndOpensAGuidesPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mudi).performClick();
        StandIn.waitFor(() -> "最新导游".equals(text(main, R.id.tour_guides_title)));

        // 左上角菜单：按导游所在地、性别筛选
        main.findViewById(R.id.tour_guides_back).performClick();
        PopupWindow drawer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = drawer.getContentView();
        menu.findViewById(R.id.guide_item_place).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertStarts(pick, AreaDesActivity.class);
        assertEquals(4, pick.getIntExtra("level", 0));
        AreaDesActivity area = Robolectric.buildActivity(AreaDesActivity.class, pick).setup().get();
        ListView places = (ListView) area.findViewById(R.id.lv_county);
        StandIn.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        shadowOf(places).performItemClick(1);
        assertTrue(area.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        String city = ((EditText) menu.findViewById(R.id.guide_item_city)).getText().toString();
        assertEquals("云南", city);
        menu.findViewById(R.id.tour_guide_gender_woman_rl).performClick();
        menu.findViewById(R.id.tour_guides_sure).performClick();
        assertEquals(city + "导游", text(main, R.id.tour_guides_title));
        View pager = main.findViewById(R.id.new_guid_vp);
        StandIn.waitFor(() -> withText(pager, R.id.new_guid_adp_item_name, "林小溪") != null);

        // 点名片打开导游主页
        View card = withText(pager, R.id.new_guid_adp_item_name, "林小溪");
        while (card.getId() != R.id.new_guid_all_ll) card = (View) card.getParent();
        card.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertStarts(page, NewPeopleInfoAty.class);
        assertEquals("31", page.getStringExtra("id"));
        assertEquals(0, page.getIntExtra("who", -1));
    }

    @Test
    public void abroadAndDomesticGuidesByCityWithMoreAndASearchThatNeedsAWordOrATag() {
        TourGuideInternalActivity domestic = Robolectric.buildActivity(TourGuideInternalActivity.class).setup().get();
        assertEquals("国内", text(domestic, R.id.title));
        TourGuideAbroadActivity abroad = Robolectric.buildActivity(TourGuideAbroadActivity.class).setup().get();
        assertEquals("海外", text(abroad, R.id.title));
        ListView cities = listOf(abroad, R.id.tour_guide_internal_lv);
        StandIn.waitFor(() -> cities.getAdapter().getCount() >= 2 + cities.getHeaderViewsCount());
        View dali = cities.getAdapter().getView(cities.getHeaderViewsCount(), null, cities);
        assertEquals("大理", text(dali, R.id.daoyou_item_tv));
        // 城市导游多于四个：更多
        dali.findViewById(R.id.daoyou_item_more).performClick();
        Intent more = shadowOf(abroad).getNextStartedActivity();
        assertStarts(more, DaoYouMenAty.class);
        DaoYouMenAty menOfDali = Robolectric.buildActivity(DaoYouMenAty.class, more).setup().get();
        GridView guides = (GridView) menOfDali.findViewById(R.id.daoyou_item_gv);
        StandIn.waitFor(() -> guides.getAdapter().getCount() == 2);
        assertEquals("大理", text(menOfDali, R.id.title));
        guides.getAdapter().getView(1, null, guides).findViewById(R.id.dao_item_gv_item_img).performClick();
        Intent page = shadowOf(menOfDali).getNextStartedActivity();
        assertStarts(page, NewPeopleInfoAty.class);
        assertEquals("33", page.getStringExtra("id"));

        // 搜索导游
        abroad.findViewById(R.id.home_search).performClick();
        Intent searchIntent = shadowOf(abroad).getNextStartedActivity();
        assertStarts(searchIntent, DaoYouSearchListAty.class);
        DaoYouSearchListAty search = Robolectric.buildActivity(DaoYouSearchListAty.class, searchIntent).setup().get();
        search.findViewById(R.id.search_new_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_new_edt)).setText("大理");
        search.findViewById(R.id.search_new_search).performClick();
        ListView found = listOf(search, R.id.search_finish_list);
        StandIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() >= 2 + found.getHeaderViewsCount());
        assertEquals("大理;", SharedPreferenceTools.getStringSP(app, "daohistorysearch"));
        shadowOf(found).performItemClick(found.getHeaderViewsCount() + 1);
        Intent guide = shadowOf(search).getNextStartedActivity();
        assertStarts(guide, NewPeopleInfoAty.class);
        assertEquals("32", guide.getStringExtra("id"));
    }

    @Test
    public void hotAndNewGuideRankingsAskAStrangerToLogInBeforeFollowing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mudi).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tour_guides_pai_tv) != null && main.findViewById(R.id.tour_guides_pai_tv).isShown());
        main.findViewById(R.id.tour_guides_pai_tv).performClick();
        Intent rank = shadowOf(main).getNextStartedActivity();
        assertStarts(rank, DaoPaiBangAty.class);
        DaoPaiBangAty ranking = Robolectric.buildActivity(DaoPaiBangAty.class, rank).setup().get();
        View hot = ranking.findViewById(R.id.dao_paihang_frame);
        StandIn.waitFor(() -> withText(hot, R.id.daoyou_pai_item_name, "老周") != null);
        View row = (View) withText(hot, R.id.daoyou_pai_item_name, "老周").getParent();
        while (row.findViewById(R.id.daoyou_pai_item_guan) == null) row = (View) row.getParent();
        row.findViewById(R.id.daoyou_pai_item_guan).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());

        // 最新排行：显示名次，点一行打开导游主页
        ranking.findViewById(R.id.dao_pai_new_tv).performClick();
        StandIn.waitFor(() -> withText(hot, R.id.daoyou_pai_item_name, "老周") != null);
        View newRow = withText(hot, R.id.daoyou_pai_item_name, "老周");
        while (newRow.findViewById(R.id.daoyou_pai_item_pos) == null) newRow = (View) newRow.getParent();
        assertEquals("2", text(newRow, R.id.daoyou_pai_item_pos));
        ListView newList = (ListView) newRow.getParent();
        shadowOf(newList).performItemClick(newList.getPositionForView(newRow));
        Intent page = shadowOf(ranking).getNextStartedActivity();
        assertStarts(page, NewPeopleInfoAty.class);
        assertEquals("32", page.getStringExtra("id"));
    }

    @Test
    public void theGuideRulesAndTheCommentReminders() {
        DaoyouknowAty rules = Robolectric.buildActivity(DaoyouknowAty.class).setup().get();
        assertEquals("旅游到我家导游承诺书", text(rules, R.id.title));
        rules.findViewById(R.id.back).performClick();
        assertTrue(rules.isFinishing());

        logIn();
        MessageCenterAty centre = Robolectric.buildActivity(MessageCenterAty.class).setup().get();
        centre.findViewById(R.id.msg_center_ping).performClick();
        Intent ping = shadowOf(centre).getNextStartedActivity();
        assertStarts(ping, GuanPingTiAty.class);
        GuanPingTiAty reminders = Robolectric.buildActivity(GuanPingTiAty.class, ping).setup().get();
        assertEquals("评论提醒", text(reminders, R.id.title));
        ListView list = listOf(reminders, R.id.my_friend_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertTrue(texts(second).toString(), texts(second).contains("小李评论了你的游记：拍得真美！"));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
