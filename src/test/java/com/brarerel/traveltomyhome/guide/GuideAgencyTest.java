/*
 * Robolectric tests that walk the tour-guide, travel-agency and house-buying screens the way a
 * user would, using StandIn for backend replies. No screen really starts another here. A test
 * clicks a view, reads the intent the activity asked to start from its shadow, checks the target
 * class and extras, then builds that activity itself from the same intent. Picker results are
 * handed back with receiveResult. Replies arrive asynchronously, so each assertion on loaded data
 * is preceded by StandIn.waitFor with a condition on the views. The private helpers find views by
 * id and text and climb to the clickable container.
 */
package com.brarerel.traveltomyhome.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AreaDesActivity;
import com.brarerel.traveltomyhome.activity.PurchaseAty;
import com.brarerel.traveltomyhome.activity.BuyHouseMoreAty;
import com.brarerel.traveltomyhome.activity.AreaPlaceActivity;
import com.brarerel.traveltomyhome.activity.ChangeNameActivity;
import com.brarerel.traveltomyhome.activity.EditorLvXingSheActivity;
import com.brarerel.traveltomyhome.activity.CreateLookActivity;
import com.brarerel.traveltomyhome.activity.LookJianJingActivity;
import com.brarerel.traveltomyhome.activity.TravelAgencyAty;
import com.brarerel.traveltomyhome.activity.TravelAgencyDetailAty;
import com.brarerel.traveltomyhome.activity.TravelAgencyDetailTwoAty;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** Tour guides: the guide tab's filter and a guide's page, the abroad/domestic lists with more and search, the hot and
 * new rankings, more guides, the guide rules and the reminder screen; travel agencies: list, detail, edit;
 * house buying. */
@RunWith(RobolectricTestRunner.class)
public class GuideAgencyTest {
    /**
     * Application context shared by the login helper, the preference read and the hand-built
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test starts with StandIn already started; release pairs
        // with it afterwards.
        StandIn.start();
    }

    @After
    public void release() throws Exception {
        StandIn.settle(); // 导游页翻到后面时还会再请求：等它回来，不落到下一个测试里
    }

    private void logIn() {
        // Signs in as user 1001 under a display name. Only tests that need a signed-in user call
        // it. The ranking test relies on staying signed out to get the not-logged-in toast.
        StandIn.logIn(app, 1001, "小李");
    }

    private static String text(Activity a, int id) {
        // Searches from the window's decor view, so any view in the activity's window is
        // reachable, not only the content layout.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws a NullPointerException when the id is absent and a ClassCastException when the
        // view is not a TextView, so a wrong id fails loudly instead of returning empty text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view under root with the id whose text is the given one. */
    private static View withText(View root, int id, String text) {
        // Collects every match, then keeps the first in depth-first, parent-before-children order.
        // It returns null rather than throwing, so the waitFor conditions can poll it with != null
        // until the row has been rendered.
        List<View> out = new ArrayList<>();
        find(root, id, text, out);
        return out.isEmpty() ? null : out.get(0);
    }

    private static void find(View v, int id, String text, List<View> out) {
        // isShown is false for a view that is not visible or sits under a non-visible ancestor. A
        // hidden copy of a row with the same name and id is therefore skipped.
        if (v.getId() == id && v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            // Children are visited in index order, which fixes which match counts as first when
            // several are shown.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, text, out);
        }
    }

    private static ListView listOf(Activity a, int pullId) {
        // The pull-to-refresh widget wraps the real ListView; the adapter, header count and item
        // clicks all belong to the view returned here.
        return ((PullToRefreshListView) a.findViewById(pullId)).getRefreshableView();
    }

    private static void assertStarts(Intent next, Class<?> screen) {
        // Only the component's class name is compared. The intent must be non-null and explicit,
        // or the call throws before the assertion runs.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guideTabFiltersGuidesByPlaceAndSexAndOpensAGuidesPage() {
        // setup drives the activity through create, start, resume and making it visible, so click
        // listeners and the first requests are in place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the guide tab. The wait reads the tab's default title, which shows that the
        // first guide list has come in.
        main.findViewById(R.id.main_mudi).performClick();
        StandIn.waitFor(() -> "最新导游".equals(text(main, R.id.tour_guides_title)));

        // 左上角菜单：按导游所在地、性别筛选
        main.findViewById(R.id.tour_guides_back).performClick();
        // The latest popup known to the application is the filter drawer just opened by the back
        // button. Its content view holds the place, city and gender fields used below.
        PopupWindow drawer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = drawer.getContentView();
        menu.findViewById(R.id.guide_item_place).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertStarts(pick, AreaDesActivity.class);
        // The picker is asked for level 4. A missing extra would read 0 and fail.
        assertEquals(4, pick.getIntExtra("level", 0));
        // Built from the captured intent, so the picker sees exactly the extras the guide tab
        // sent.
        AreaDesActivity area = Robolectric.buildActivity(AreaDesActivity.class, pick).setup().get();
        ListView places = (ListView) area.findViewById(R.id.lv_county);
        StandIn.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // Position 1 is the second row. Picking it finishes the picker and stores a result code
        // and intent on its shadow.
        shadowOf(places).performItemClick(1);
        assertTrue(area.isFinishing());
        // Separately built activities are not linked, so the picker's result is fed to the main
        // activity by hand. This is what fills the city field read next.
        shadowOf(main).receiveResult(pick, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        String city = ((EditText) menu.findViewById(R.id.guide_item_city)).getText().toString();
        assertEquals("云南", city);
        menu.findViewById(R.id.tour_guide_gender_woman_rl).performClick();
        menu.findViewById(R.id.tour_guides_sure).performClick();
        // Confirming the filter sets the title to the chosen region plus the suffix; with the
        // region above that gives "云南导游".
        assertEquals(city + "导游", text(main, R.id.tour_guides_title));
        View pager = main.findViewById(R.id.new_guid_vp);
        // Waits until the filtered page in the pager shows the expected guide's name, not just
        // until any page has loaded.
        StandIn.waitFor(() -> withText(pager, R.id.new_guid_adp_item_name, "林小溪") != null);

        // 点名片打开导游主页
        View card = withText(pager, R.id.new_guid_adp_item_name, "林小溪");
        while (card.getId() != R.id.new_guid_all_ll) card = (View) card.getParent();
        // The click has to land on the card container, so the loop climbs from the name view until
        // it reaches the ancestor with new_guid_all_ll.
        card.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertStarts(page, NewPeopleInfoAty.class);
        // The guide id travels as a String ("31"), while who is an int. The default of -1 means a
        // missing who extra cannot pass as 0.
        assertEquals("31", page.getStringExtra("id"));
        assertEquals(0, page.getIntExtra("who", -1));
    }

    @Test
    public void abroadAndDomesticGuidesByCityWithMoreAndASearchThatNeedsAWordOrATag() {
        // Only the title is checked for the domestic screen; the abroad screen is exercised in
        // full below.
        TourGuideInternalActivity domestic = Robolectric.buildActivity(TourGuideInternalActivity.class).setup().get();
        assertEquals("国内", text(domestic, R.id.title));
        TourGuideAbroadActivity abroad = Robolectric.buildActivity(TourGuideAbroadActivity.class).setup().get();
        assertEquals("海外", text(abroad, R.id.title));
        ListView cities = listOf(abroad, R.id.tour_guide_internal_lv);
        // The adapter count includes header views, so "2 + headers" means at least two city rows
        // after the headers.
        StandIn.waitFor(() -> cities.getAdapter().getCount() >= 2 + cities.getHeaderViewsCount());
        // The first city row is built straight from the adapter at the first position after the
        // headers. Clicking its more button still runs the listener the adapter attached.
        View dali = cities.getAdapter().getView(cities.getHeaderViewsCount(), null, cities);
        assertEquals("大理", text(dali, R.id.daoyou_item_tv));
        // 城市导游多于四个：更多
        dali.findViewById(R.id.daoyou_item_more).performClick();
        Intent more = shadowOf(abroad).getNextStartedActivity();
        assertStarts(more, DaoYouMenAty.class);
        DaoYouMenAty menOfDali = Robolectric.buildActivity(DaoYouMenAty.class, more).setup().get();
        GridView guides = (GridView) menOfDali.findViewById(R.id.daoyou_item_gv);
        // Waits for exactly the two guides of that city in the grid.
        StandIn.waitFor(() -> guides.getAdapter().getCount() == 2);
        assertEquals("大理", text(menOfDali, R.id.title));
        // The click goes to the image in the second cell, where the page opener is attached, and
        // the next intent carries guide id "33".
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
        // An empty query only shows the toast; the screen stays put and no list is loaded.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_new_edt)).setText("大理");
        search.findViewById(R.id.search_new_search).performClick();
        ListView found = listOf(search, R.id.search_finish_list);
        StandIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() >= 2 + found.getHeaderViewsCount());
        // One successful search stores the word followed by ';' under daohistorysearch, so a
        // single search of "大理" leaves "大理;".
        assertEquals("大理;", SharedPreferenceTools.getStringSP(app, "daohistorysearch"));
        // Item positions count headers, so header count + 1 is the second result row, whose guide
        // id is "32".
        shadowOf(found).performItemClick(found.getHeaderViewsCount() + 1);
        Intent guide = shadowOf(search).getNextStartedActivity();
        assertStarts(guide, NewPeopleInfoAty.class);
        assertEquals("32", guide.getStringExtra("id"));
    }

    @Test
    public void hotAndNewGuideRankingsAskAStrangerToLogInBeforeFollowing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mudi).performClick();
        // The ranking entry may be inflated before it becomes visible, so the wait needs both a
        // non-null view and isShown.
        StandIn.waitFor(() -> main.findViewById(R.id.tour_guides_pai_tv) != null && main.findViewById(R.id.tour_guides_pai_tv).isShown());
        main.findViewById(R.id.tour_guides_pai_tv).performClick();
        Intent rank = shadowOf(main).getNextStartedActivity();
        assertStarts(rank, DaoPaiBangAty.class);
        DaoPaiBangAty ranking = Robolectric.buildActivity(DaoPaiBangAty.class, rank).setup().get();
        View hot = ranking.findViewById(R.id.dao_paihang_frame);
        StandIn.waitFor(() -> withText(hot, R.id.daoyou_pai_item_name, "老周") != null);
        // A guide's row is found by the name shown. The loop then climbs until an ancestor
        // contains the follow button, whatever depth the row layout uses.
        View row = (View) withText(hot, R.id.daoyou_pai_item_name, "老周").getParent();
        while (row.findViewById(R.id.daoyou_pai_item_guan) == null) row = (View) row.getParent();
        row.findViewById(R.id.daoyou_pai_item_guan).performClick();
        // As a stranger, following is refused with the login toast before any request is made.
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());

        // 最新排行：显示名次，点一行打开导游主页
        ranking.findViewById(R.id.dao_pai_new_tv).performClick();
        StandIn.waitFor(() -> withText(hot, R.id.daoyou_pai_item_name, "老周") != null);
        View newRow = withText(hot, R.id.daoyou_pai_item_name, "老周");
        while (newRow.findViewById(R.id.daoyou_pai_item_pos) == null) newRow = (View) newRow.getParent();
        // The newest ranking shows a position column; this guide is second, so the text is "2".
        assertEquals("2", text(newRow, R.id.daoyou_pai_item_pos));
        ListView newList = (ListView) newRow.getParent();
        // getPositionForView maps the on-screen row back to its adapter position, headers
        // included, so the item click hits exactly that row.
        shadowOf(newList).performItemClick(newList.getPositionForView(newRow));
        Intent page = shadowOf(ranking).getNextStartedActivity();
        assertStarts(page, NewPeopleInfoAty.class);
        assertEquals("32", page.getStringExtra("id"));
    }

    @Test
    public void theGuideRulesAndTheCommentReminders() {
        // The rules screen needs no extras, so it is built without an intent.
        DaoyouknowAty rules = Robolectric.buildActivity(DaoyouknowAty.class).setup().get();
        assertEquals("旅游到我家导游承诺书", text(rules, R.id.title));
        rules.findViewById(R.id.back).performClick();
        // The back button only finishes the activity; nothing else is started.
        assertTrue(rules.isFinishing());

        // Signs in first, because the comment reminders belong to the signed-in user.
        logIn();
        MessageCenterAty centre = Robolectric.buildActivity(MessageCenterAty.class).setup().get();
        centre.findViewById(R.id.msg_center_ping).performClick();
        Intent ping = shadowOf(centre).getNextStartedActivity();
        assertStarts(ping, GuanPingTiAty.class);
        GuanPingTiAty reminders = Robolectric.buildActivity(GuanPingTiAty.class, ping).setup().get();
        assertEquals("评论提醒", text(reminders, R.id.title));
        ListView list = listOf(reminders, R.id.my_friend_list);
        // Waits for at least two reminder rows after the headers, then reads the second one.
        StandIn.waitFor(() -> list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // All texts of the row are gathered so the check does not depend on which view holds the
        // sentence. The list doubles as the failure message.
        assertTrue(texts(second).toString(), texts(second).contains("小李评论了你的游记：拍得真美！"));
    }

    private static List<String> texts(View v) {
        // Collects the text of every TextView under v, parent before children, the root included.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void travelAgenciesAreListedFromHomeAndOneShowsItsTripAndPhone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty loop drains every activity the main screen started while launching, so the
        // next read returns only what the home button below starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 主界面启动时打开的系统设置页
        }
        main.findViewById(R.id.new_homefind_quan_ll).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertStarts(listIntent, TravelAgencyAty.class);
        TravelAgencyAty agencies = Robolectric.buildActivity(TravelAgencyAty.class, listIntent).setup().get();
        View rows = agencies.findViewById(R.id.travel_agency_aty_rcy);
        // Waits for one agency's trip title, then checks another agency's name in the same list.
        StandIn.waitFor(() -> withText(rows, R.id.travel_agency_one_title, "三亚亲子海岛五日") != null);
        assertTrue(withText(rows, R.id.travel_agency_one_lvName, "春秋旅行社") != null);

        // 没留电话的旅行社：咨询时提示
        LookJianJingActivity noPhone = open(agencies, rows, "三亚亲子海岛五日");
        assertEquals("海途假期", text(noPhone, R.id.title));
        noPhone.findViewById(R.id.look_jianjing_call).performClick();
        assertEquals("旅行社暂未留下电话", ShadowToast.getTextOfLatestToast());
        // Beyond the toast, no dial intent may be queued.
        assertNull(shadowOf(noPhone).getNextStartedActivity());

        LookJianJingActivity trip = open(agencies, rows, "大理洱海骑行三日游");
        assertEquals("¥1280", text(trip, R.id.look_jianjing_price));
        assertEquals("出发日期：2025-06-01", text(trip, R.id.look_jianjing_date));
        assertEquals("云南 大理古城", text(trip, R.id.look_jianjing_address));
        trip.findViewById(R.id.look_jianjing_call).performClick();
        Intent dial = shadowOf(trip).getNextStartedActivity();
        // A trip with a number opens the dialer with ACTION_DIAL and a tel: URI. The detail screen
        // below uses ACTION_CALL after a confirmation instead.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0872-2670000", dial.getData().toString());
    }

    /** Taps the agency trip with the title in the list and opens the screen it starts. */
    private LookJianJingActivity open(TravelAgencyAty agencies, View rows, String title) {
        // Taps the row, checks that the trip page was the target, and builds that page from the
        // same intent.
        Intent detail = tap(agencies, rows, title);
        assertStarts(detail, LookJianJingActivity.class);
        return Robolectric.buildActivity(LookJianJingActivity.class, detail).setup().get();
    }

    /** Taps the agency trip with the title in the list and returns the intent it starts. */
    private Intent tap(TravelAgencyAty agencies, View rows, String title) {
        // Finds the trip by its shown title, then climbs to travel_agency_one_gen_ll, the
        // container that carries the click listener.
        View card = withText(rows, R.id.travel_agency_one_title, title);
        while (card.getId() != R.id.travel_agency_one_gen_ll) card = (View) card.getParent();
        card.performClick();
        // Returns whatever the tap queued, which is null if it started nothing.
        return shadowOf(agencies).getNextStartedActivity();
    }

    @Test
    public void anAgencyTripIsPublishedWithTheAgencyNameAndRegionAndThenListed() {
        // Publishing needs a signed-in user.
        logIn();
        // 旅行社荐景填好后的预览页（CommendSceneActivity 带来的内容）
        ArrayList<String> images = new ArrayList<>();
        images.add("agency/lijiang.jpg");
        // biao, xiang, jia, time and list are the title, text, price, date and one image path that
        // the preview screen reads.
        Intent preview = new Intent(app, CreateLookActivity.class).putExtra("biao", "丽江古城慢游四日").putExtra("xiang", "住古城客栈，走束河古镇")
                .putExtra("jia", "1680").putExtra("time", "2025-08-01").putStringArrayListExtra("list", images);
        CreateLookActivity look = Robolectric.buildActivity(CreateLookActivity.class, preview).setup().get();
        // Confirming the preview only opens the editor; nothing is published yet.
        look.findViewById(R.id.sure).performClick();
        Intent editIntent = shadowOf(look).getNextStartedActivity();
        assertStarts(editIntent, EditorLvXingSheActivity.class);
        EditorLvXingSheActivity edit = Robolectric.buildActivity(EditorLvXingSheActivity.class, editIntent).setup().get();
        // 没填旅行社名称
        edit.findViewById(R.id.sure).performClick();
        assertEquals("旅行社名称不能为空", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.rel_name).performClick();
        Intent nameIntent = shadowOf(edit).getNextStartedActivity();
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.change_add)).setText("玉龙旅行社");
        name.findViewById(R.id.sure).performClick();
        // The name screen's result goes back to the editor by hand, which fills lx_name.
        shadowOf(edit).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        edit.findViewById(R.id.rel_add).performClick();
        Intent areaIntent = shadowOf(edit).getNextStartedActivity();
        AreaPlaceActivity area = Robolectric.buildActivity(AreaPlaceActivity.class, areaIntent).setup().get();
        ListView places = (ListView) area.findViewById(R.id.lv_county);
        StandIn.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 1);
        // The second region row is picked; its result fills lx_add, checked as "云南" below.
        shadowOf(places).performItemClick(1);
        shadowOf(edit).receiveResult(areaIntent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("玉龙旅行社", text(edit, R.id.lx_name));
        assertEquals("云南", text(edit, R.id.lx_add));

        edit.findViewById(R.id.sure).performClick();
        // The editor finishes only after publishing returns, so waiting on isFinishing orders the
        // toast and intent checks after it.
        StandIn.waitFor(edit::isFinishing);
        assertEquals("推荐景成功", ShadowToast.getTextOfLatestToast());
        // After success the editor starts the main screen.
        assertStarts(shadowOf(edit).getNextStartedActivity(), MainActivity.class);

        // A fresh agency list must contain the new trip, which shows it was stored and not just
        // shown locally.
        TravelAgencyAty agencies = Robolectric.buildActivity(TravelAgencyAty.class).setup().get();
        View rows = agencies.findViewById(R.id.travel_agency_aty_rcy);
        StandIn.waitFor(() -> withText(rows, R.id.travel_agency_one_title, "丽江古城慢游四日") != null);
        LookJianJingActivity trip = open(agencies, rows, "丽江古城慢游四日");
        assertEquals("玉龙旅行社", text(trip, R.id.look_jianjing_name));
        // The trip page shows the agency name from the editor and the price with a "¥" prefix:
        // 1680 becomes "¥1680".
        assertEquals("¥1680", text(trip, R.id.look_jianjing_price));
    }

    @Test
    public void housesAreBoughtOverseasAndAtHomeByRegion() {
        BuyHouseMoreAty houses = Robolectric.buildActivity(BuyHouseMoreAty.class).setup().get();
        View pages = houses.findViewById(R.id.buy_house_more_aty_vp);
        StandIn.waitFor(() -> withText(pages, R.id.hot_city_item_name, "清迈") != null);
        houses.findViewById(R.id.home_find_hometv).performClick();
        // Tapping the home label moves the pager to page 1 and shows that tab's indicator dot.
        assertEquals(1, ((android.support.v4.view.ViewPager) pages).getCurrentItem());
        assertEquals(View.VISIBLE, houses.findViewById(R.id.home_find__home_point).getVisibility());
        // The home page's cities load separately, so the wait repeats for a city on that page.
        StandIn.waitFor(() -> withText(pages, R.id.hot_city_item_name, "三亚") != null);
        GridView home = null;
        // Climbs from the city name until it reaches the enclosing GridView; the loop ends as soon
        // as one is found.
        for (View v = withText(pages, R.id.hot_city_item_name, "三亚"); home == null; v = (View) v.getParent()) {
            if (v instanceof GridView) home = (GridView) v;
        }
        // The first cell opens the purchase screen with its region in the country extra.
        shadowOf(home).performItemClick(0);
        Intent buy = shadowOf(houses).getNextStartedActivity();
        assertStarts(buy, PurchaseAty.class);
        assertEquals("海南", buy.getStringExtra("country"));
    }

    @Test
    public void moreHotGuidesAreShownAndOneOpensTheGuidesPage() {
        // 更多导游：没有页面打开它，按它读的 name（分类名，决定请求的类型）打开
        TourGuideMoreActivity more = Robolectric.buildActivity(TourGuideMoreActivity.class,
                new Intent(app, TourGuideMoreActivity.class).putExtra("name", "热门推荐")).setup().get();
        // The screen shows the category name passed in the name extra as its heading.
        assertEquals("热门推荐", text(more, R.id.tour_guide_recommend_new_item_type));
        // On this screen the more link of the category item is hidden.
        assertEquals(View.GONE, more.findViewById(R.id.tour_guide_recommend_new_item_more).getVisibility());
        GridView guides = (GridView) more.findViewById(R.id.tour_guide_recommend_new_item_gv);
        // Waits for exactly two guides in the grid; the second cell is checked.
        StandIn.waitFor(() -> guides.getAdapter().getCount() == 2);
        View zhou = guides.getAdapter().getView(1, null, guides);
        assertEquals("老周", text(zhou, R.id.tour_guide_name));
        // The age field shows the number only, here "38".
        assertEquals("38", text(zhou, R.id.tour_guide_gridview_item_age));
        zhou.findViewById(R.id.tour_guide_gridview_item_img).performClick();
        Intent page = shadowOf(more).getNextStartedActivity();
        assertStarts(page, NewPeopleInfoAty.class);
        assertEquals("32", page.getStringExtra("id"));
        // who is 0 here as on the guide tab; the default of -1 keeps a missing extra from passing.
        assertEquals(0, page.getIntExtra("who", -1));
    }

    @Test
    public void anAgencyTripsDetailShowsItsOneOrTwoPhotosTripAndCallsTheAgency() {
        // 旅行社详情（一张图、两张图）：没有页面打开它们；它们读的 bd/bean 与列表点一行时放的相同，取自列表
        TravelAgencyAty agencies = Robolectric.buildActivity(TravelAgencyAty.class).setup().get();
        View rows = agencies.findViewById(R.id.travel_agency_aty_rcy);
        StandIn.waitFor(() -> withText(rows, R.id.travel_agency_one_title, "三亚亲子海岛五日") != null);
        // tap returns the list's intent for the trip page; setClass points the same extras at the
        // one-photo detail screen instead.
        Intent dali = tap(agencies, rows, "大理洱海骑行三日游").setClass(app, TravelAgencyDetailAty.class);
        TravelAgencyDetailAty one = Robolectric.buildActivity(TravelAgencyDetailAty.class, dali).setup().get();
        assertEquals("大理洱海骑行三日游", text(one, R.id.title));
        assertEquals("¥1280", text(one, R.id.travel_agency_detailone_price));
        // This screen prefixes the date with "时间：", while the list's trip page prefixes it with
        // "出发日期：".
        assertEquals("时间：2025-06-01", text(one, R.id.travel_agency_detailone_time));
        assertEquals("环洱海骑行，住古城客栈，含早餐和向导。", text(one, R.id.travel_agency_detailone_content));
        // 咨询：先确认号码，取消不拨
        one.findViewById(R.id.jian_detail_zixun_ll).performClick();
        // Consulting first shows a dialog with the agency's number, so nothing is dialled yet.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("0872-2670000", text(ask.getWindow().getDecorView(), R.id.explain_scenic_text1));
        ask.findViewById(R.id.confirm_scenic_btn_cancle).performClick();
        // Cancelling closes the dialog without queuing any intent.
        assertNull(shadowOf(one).getNextStartedActivity());
        one.findViewById(R.id.jian_detail_zixun_ll).performClick();
        // A second tap opens a new dialog, taken as the latest one; its confirm button places the
        // call.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_scenic_btn).performClick();
        Intent call = shadowOf(one).getNextStartedActivity();
        // Confirming starts ACTION_CALL directly with the tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0872-2670000", call.getData().toString());

        // The same extras from another row are pointed at the two-photo detail screen, which uses
        // its own title view.
        Intent sanya = tap(agencies, rows, "三亚亲子海岛五日").setClass(app, TravelAgencyDetailTwoAty.class);
        TravelAgencyDetailTwoAty two = Robolectric.buildActivity(TravelAgencyDetailTwoAty.class, sanya).setup().get();
        assertEquals("三亚亲子海岛五日", text(two, R.id.travel_agency_detailtwo_title));
        assertEquals("¥3680", text(two, R.id.travel_agency_detailtwo_price));
        assertEquals("蜈支洲岛出海、热带植物园，含接送机。", text(two, R.id.travel_agency_detailtwo_content));
    }

    @Test
    public void anAgencyTripWithOnePhotoAndOneTextShowsEachOnce() {
        logIn();
        ArrayList<String> images = new ArrayList<>();
        images.add("agency/dali.jpg");
        Intent preview = new Intent(app, CreateLookActivity.class).putExtra("biao", "大理洱海三日").putExtra("xiang", "环洱海骑行")
                .putExtra("jia", "980").putExtra("time", "2025-09-01").putStringArrayListExtra("list", images);
        CreateLookActivity look = Robolectric.buildActivity(CreateLookActivity.class, preview).setup().get();
        look.findViewById(R.id.sure).performClick();
        EditorLvXingSheActivity edit = Robolectric.buildActivity(EditorLvXingSheActivity.class, shadowOf(look).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.lx_name)).setText("苍山旅行社");
        ((TextView) edit.findViewById(R.id.lx_add)).setText("云南");
        // The name and region are set straight on the editor's fields, skipping both pickers,
        // before publishing.
        edit.findViewById(R.id.sure).performClick();
        StandIn.waitFor(edit::isFinishing);

        TravelAgencyAty agencies = Robolectric.buildActivity(TravelAgencyAty.class).setup().get();
        View rows = agencies.findViewById(R.id.travel_agency_aty_rcy);
        StandIn.waitFor(() -> withText(rows, R.id.travel_agency_one_title, "大理洱海三日") != null);
        LookJianJingActivity trip = open(agencies, rows, "大理洱海三日");
        assertEquals("环洱海骑行", text(trip, R.id.look_jianjing_content));
        // With one image in the list the photo container ends up with exactly one child, and the
        // text appears once in the content view.
        assertEquals(1, ((ViewGroup) trip.findViewById(R.id.look_jianjing_img_ll)).getChildCount());
    }
}
