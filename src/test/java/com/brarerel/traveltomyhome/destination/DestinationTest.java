/*
 * Walks the destination screens under Robolectric, with StandIn.start before each test and the
 * held destination-list answer cleared after each. A test that needs a particular server answer
 * registers it first with BackendServer.hold for a path, then clicks through screens and waits
 * with StandIn.waitFor on view state before asserting. shownGrids and collect find visible
 * GridViews in a view tree. sectionRow and sectionText open one land section and read one row of
 * its list. provinceIntent builds a fresh home screen just to get the intent its first province
 * starts. The last tests let a load fail, or remove the page first, and check that no toast or new
 * screen follows.
 */
package com.brarerel.traveltomyhome.destination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.MuDiAty;
import com.brarerel.traveltomyhome.activity.MuDiShengDetailAty;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.activity.LandCultureActivity;
import com.brarerel.traveltomyhome.activity.LandDetailActivity;
import com.brarerel.traveltomyhome.activity.LandEtiquetteActivity;
import com.brarerel.traveltomyhome.activity.LandExperienceActivity;
import com.brarerel.traveltomyhome.activity.LandFestivalActivity;
import com.brarerel.traveltomyhome.activity.LandInfoActivity;
import com.brarerel.traveltomyhome.activity.LandLineActivity;
import com.brarerel.traveltomyhome.activity.LandLineDetailActivity;
import com.brarerel.traveltomyhome.activity.LandPracticalInfoActivtiy;
import com.brarerel.traveltomyhome.activity.LandTrafficActivity;
import com.brarerel.traveltomyhome.activity.MyDestinationCollectionAty;
import com.brarerel.traveltomyhome.activity.PlaceChinaCityAty;
import com.brarerel.traveltomyhome.activity.PlaceCityAty;
import com.brarerel.traveltomyhome.activity.PlaceSightAty;
import com.brarerel.traveltomyhome.fragment.MuDi_HaiWaiFrg;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.http.StandIn;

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

/** Destinations: browse by province and continent, a place with its cities and sights, the land information sections,
 * collect a destination and see it in my collection. */
@RunWith(RobolectricTestRunner.class)
public class DestinationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void release() throws Exception {
        // Passing null clears the held answer for the destination list, so an overseas list held
        // by one test does not reach the next. Tests that hold other paths clear them in their own
        // finally blocks.
        BackendServer.hold("/json/scenic/destinationList.html", null);
    }

    /** The grids now on screen, in layout order. */
    private static List<GridView> shownGrids(View root) {
        List<GridView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<GridView> out) {
        // isShown also needs every ancestor to be visible, so grids on hidden pager pages or
        // inside GONE containers are skipped.
        if (v instanceof GridView && v.isShown()) out.add((GridView) v);
        if (v instanceof ViewGroup) {
            // The walk is depth-first in child order, which gives the layout order the helper
            // promises. A grid's own cells are walked too, but they are not grids and add nothing.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void destinationsAreBrowsedByProvinceAndByContinent() throws Exception {
        MuDiAty mudi = Robolectric.buildActivity(MuDiAty.class).setup().get();
        View root = mudi.getWindow().getDecorView();
        // 国内：省份
        StandIn.waitFor(() -> shownGrids(root).size() == 1 && shownGrids(root).get(0).getAdapter().getCount() == 2);
        GridView provinces = shownGrids(root).get(0);
        // getView is called without a convertView, so each call inflates a new row. The label is
        // the province name with its sight count in brackets.
        assertEquals("云南省 (12)", text(provinces.getAdapter().getView(0, null, provinces), R.id.mudi_item_gvitem_tv));
        // The first province starts MuDiShengDetailAty with its name under china and type 1. The
        // overseas click below uses city and type 2 instead.
        shadowOf(provinces).performItemClick(0);
        Intent province = shadowOf(mudi).getNextStartedActivity();
        assertEquals(MuDiShengDetailAty.class.getName(), province.getComponent().getClassName());
        assertEquals("云南省", province.getStringExtra("china"));
        assertEquals(1, province.getIntExtra("type", 0));

        // 海外：按大洲分页
        BackendServer.hold("/json/scenic/destinationList.html", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"list\":["
                + "{\"country\":\"日本\",\"countryImage\":\"upload/japan.jpg\",\"traditional\":\"日本\",\"english\":\"Japan\",\"scenCount\":6},"
                + "{\"country\":\"不丹\",\"countryImage\":\"upload/bhutan.jpg\",\"traditional\":\"不丹\",\"english\":\"Bhutan\",\"scenCount\":0}]}}");
        // The held list has two countries whose scenCount is 6 and 0, which covers both outcomes
        // of a country click further down.
        mudi.findViewById(R.id.new_main_head_tv).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The yuding_menu_time item in the popup switches the header to 海外 (overseas), as the next
        // assertion shows.
        menu.getContentView().findViewById(R.id.yuding_menu_time).performClick();
        assertEquals("海外", ((TextView) mudi.findViewById(R.id.new_main_head_tv)).getText().toString());
        // The continent tabs exist only once the overseas fragment is in place, hence the wait for
        // ouzhou.
        StandIn.waitFor(() -> mudi.findViewById(R.id.ouzhou) != null);
        mudi.findViewById(R.id.ouzhou).performClick();
        assertEquals(View.VISIBLE, mudi.findViewById(R.id.ouzhou_view).getVisibility());
        MuDi_HaiWaiFrg abroad = (MuDi_HaiWaiFrg) mudi.getSupportFragmentManager().findFragmentById(R.id.mu_di_fg);
        // ouzhou_frg is read straight off MuDi_HaiWaiFrg. Its view is null until the pager creates
        // that page, so the null check has to come before the grid lookup.
        StandIn.waitFor(() -> abroad.ouzhou_frg.getView() != null
                && shownGrids(abroad.ouzhou_frg.getView()).get(0).getAdapter().getCount() == 2);
        // Tapping the ouzhou tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) mudi.findViewById(R.id.vPager)).getCurrentItem());
        GridView countries = shownGrids(abroad.ouzhou_frg.getView()).get(0);
        // Row 1 is the country whose scenCount is 0.
        View bhutan = countries.getAdapter().getView(1, null, countries);
        // 没有景点的国家：提示
        bhutan.findViewById(R.id.mudi_item_gvitem_img).performClick();
        assertEquals("不丹暂无景点", ShadowToast.getTextOfLatestToast());
        // A zero sight count shows a toast and starts no screen.
        assertEquals(null, shadowOf(mudi).getNextStartedActivity());
        // Row 0, with six sights, opens MuDiShengDetailAty with the country under city and type 2.
        countries.getAdapter().getView(0, null, countries).findViewById(R.id.mudi_item_gvitem_img).performClick();
        Intent country = shadowOf(mudi).getNextStartedActivity();
        assertEquals(MuDiShengDetailAty.class.getName(), country.getComponent().getClassName());
        assertEquals("日本", country.getStringExtra("city"));
        assertEquals(2, country.getIntExtra("type", 0));
    }

    private void logIn() {
        // Signs in as user 1001; until then, a collect click only brings up the login dialog.
        StandIn.logIn(app, 1001, "小李");
    }

    /** The intent the province grid of the destination screen starts for its first row (云南省). */
    private Intent provinceIntent() {
        // A new home screen is built on every call. getNextStartedActivity removes the intent it
        // returns, so each caller gets its own.
        MuDiAty mudi = Robolectric.buildActivity(MuDiAty.class).setup().get();
        StandIn.waitFor(() -> shownGrids(mudi.getWindow().getDecorView()).size() == 1
                && shownGrids(mudi.getWindow().getDecorView()).get(0).getAdapter().getCount() == 2);
        shadowOf(shownGrids(mudi.getWindow().getDecorView()).get(0)).performItemClick(0);
        return shadowOf(mudi).getNextStartedActivity();
    }

    @Test
    public void aProvinceShowsItsCitiesAndACityItsSightsLeadingToTheSightDetail() {
        // Built from the real province intent, so the detail screen gets china and type 1 exactly
        // as the home screen sends them.
        MuDiShengDetailAty place = Robolectric.buildActivity(MuDiShengDetailAty.class, provinceIntent()).setup().get();
        // Two cities in the grid mark the load as finished.
        StandIn.waitFor(() -> ((GridView) place.findViewById(R.id.mudi_sheng_aty_gv)).getAdapter().getCount() == 2);
        assertEquals("云南省", ((TextView) place.findViewById(R.id.title)).getText().toString());
        assertEquals("概况", ((TextView) place.findViewById(R.id.mudi_sheng_aty_city)).getText().toString());
        assertEquals("云南地处中国西南边陲，山川秀丽，民族众多，四季如春。",
                ((TextView) place.findViewById(R.id.mudi_sheng_aty_content)).getText().toString());
        // 只有两个城市：没有“更多”
        place.findViewById(R.id.mudi_sheng_aty_lv_more).performClick();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        GridView cities = (GridView) place.findViewById(R.id.mudi_sheng_aty_gv);
        View kunming = cities.getAdapter().getView(0, null, cities);
        // A city row shows the province name with that city's own count, 5, while the click passes
        // the city name 昆明 on.
        assertEquals("云南省 (5)", text(kunming, R.id.mudi_item_gvitem_tv));
        kunming.findViewById(R.id.mudi_item_gvitem_img).performClick();
        Intent city = shadowOf(place).getNextStartedActivity();
        assertEquals(PlaceSightAty.class.getName(), city.getComponent().getClassName());
        assertEquals("昆明", city.getStringExtra("city"));

        PlaceSightAty sights = Robolectric.buildActivity(PlaceSightAty.class, city).setup().get();
        ListView list = ((PullToRefreshListView) sights.findViewById(R.id.place_sight_lv)).getRefreshableView();
        // The list has header views, so the adapter count must reach two data rows plus the
        // headers before the second row can be clicked.
        StandIn.waitFor(() -> list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
        assertEquals("昆明", ((TextView) sights.findViewById(R.id.title)).getText().toString());
        // ListView positions include header views, so the header count plus 1 picks the second
        // data row, whose sight id is 42.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent sight = shadowOf(sights).getNextStartedActivity();
        assertEquals(JianJingXiangQingAty.class.getName(), sight.getComponent().getClassName());
        assertEquals(42, sight.getIntExtra("id", 0));
    }

    @Test
    public void theLandInformationSectionsOpenOnceTheGuideIsFreeAndAskAStrangerToLogInOtherwise() {
        // 收费的攻略（未购买）：未登录时打开章节先要求登录
        LandDetailActivity paid = Robolectric.buildActivity(LandDetailActivity.class,
                new Intent(app, LandDetailActivity.class).putExtra("city", "马尔代夫")).setup().get();
        // The land name appearing on screen marks the load as finished.
        StandIn.waitFor(() -> "马尔代夫".equals(((TextView) paid.findViewById(R.id.land_name)).getText().toString()));
        paid.findViewById(R.id.land_culture).performClick();
        // With a paid guide and no login, the section click starts nothing. It shows a dialog
        // holding btnSureCollect, the same login prompt the collect test sees.
        assertNull(shadowOf(paid).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect) != null);

        // 列表头部的免费攻略
        LandDetailActivity land = Robolectric.buildActivity(LandDetailActivity.class, new Intent(app, LandDetailActivity.class)
                .putExtra("city", "马尔代夫").putExtra("isFree", true)).setup().get();
        // With isFree set, the price reads FREE once the land has loaded; every section check
        // below depends on that state.
        StandIn.waitFor(() -> "FREE".equals(((TextView) land.findViewById(R.id.land_gongluo_currentprice)).getText().toString()));
        // Each section is read at its own row: culture and experience at row 0, festival and
        // traffic at row 1.
        assertEquals("宗教", sectionRow(land, R.id.land_culture, LandCultureActivity.class, 0, R.id.land_item_titletype));
        assertEquals("跟渔民出海夜钓", sectionRow(land, R.id.land_exprience, LandExperienceActivity.class, 0, R.id.experience_content));
        assertEquals("独立日（7月26日）", sectionRow(land, R.id.land_festival_celebration, LandFestivalActivity.class, 1, R.id.land_festival_desc));
        assertEquals("上岛", sectionRow(land, R.id.land_traffic, LandTrafficActivity.class, 1, R.id.land_item_titletype));
        // sectionText joins all TextViews of the row with a bar. A result with no bar shows that
        // this etiquette row has exactly one TextView.
        assertEquals("进清真寺，要脱鞋并穿着得体。", sectionText(land, R.id.land_etiquette, LandEtiquetteActivity.class, 1));

        // 线路：点一天看详情
        land.findViewById(R.id.land_line).performClick();
        // The line screen is built from the intent the land screen started, so it gets the land
        // data that screen passed on.
        LandLineActivity lines = Robolectric.buildActivity(LandLineActivity.class, shadowOf(land).getNextStartedActivity()).setup().get();
        ListView lineList = (ListView) lines.findViewById(R.id.land_info_lv);
        // Position 2 opens the day titled 第二天 海岛 (second day, island).
        shadowOf(lineList).performItemClick(2);
        LandLineDetailActivity day = Robolectric.buildActivity(LandLineDetailActivity.class, shadowOf(lines).getNextStartedActivity()).setup().get();
        assertEquals("第二天 海岛", ((TextView) day.findViewById(R.id.title)).getText().toString());
        ListView dayList = (ListView) day.findViewById(R.id.land_info_lv);
        // Rows are counted without headers; this day holds two entries.
        assertEquals(2, dayList.getAdapter().getCount() - dayList.getHeaderViewsCount());

        // 实用信息：点一条看全文
        land.findViewById(R.id.land_info).performClick();
        LandInfoActivity info = Robolectric.buildActivity(LandInfoActivity.class, shadowOf(land).getNextStartedActivity()).setup().get();
        // Position 1 of the info list is the currency entry, opened in full on the next screen.
        shadowOf((ListView) info.findViewById(R.id.land_info_lv)).performItemClick(1);
        LandPracticalInfoActivtiy practical = Robolectric.buildActivity(LandPracticalInfoActivtiy.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("货币", ((TextView) practical.findViewById(R.id.land_practical_title)).getText().toString());
        assertEquals("当地货币为拉菲亚，美元通用", ((TextView) practical.findViewById(R.id.land_practical_content)).getText().toString());
    }

    /** Opens the section from the land screen, checks the screen started, and returns a text of the row at the position. */
    private String sectionRow(LandDetailActivity land, int button, Class<?> screen, int position, int textId) {
        land.findViewById(button).performClick();
        Intent next = shadowOf(land).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // asSubclass turns the Class<?> into an Activity class so buildActivity accepts it; it
        // throws ClassCastException if the class is not an Activity.
        android.app.Activity section = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), next).setup().get();
        ListView list = (ListView) section.findViewById(R.id.land_info_lv);
        // When a ListView has headers, getAdapter returns the wrapping adapter, so the position
        // counts header rows as well.
        return text(list.getAdapter().getView(position, null, list), textId);
    }

    /**
     * Opens the section just as sectionRow does, but returns every TextView text in the row joined
     * by a bar, in depth-first order, for rows whose text is split across several views.
     */
    private String sectionText(LandDetailActivity land, int button, Class<?> screen, int position) {
        land.findViewById(button).performClick();
        Intent next = shadowOf(land).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        android.app.Activity section = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), next).setup().get();
        ListView list = (ListView) section.findViewById(R.id.land_info_lv);
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        collectTexts(row, texts);
        return String.join("|", texts);
    }

    private static void collectTexts(View v, List<String> out) {
        // Subclasses of TextView, such as Button, are collected too, and an empty text still adds
        // an entry.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void aCollectedSightShowsInMyDestinationCollection() throws Exception {
        // 景点详情（城市景点列表里点开的）
        Intent sightIntent = new Intent(app, JianJingXiangQingAty.class).putExtra("id", 41);
        JianJingXiangQingAty sight = Robolectric.buildActivity(JianJingXiangQingAty.class, sightIntent).setup().get();
        // Idling the main looper runs the work setup posted, so the screen is settled before the
        // collect click.
        shadowOf(Looper.getMainLooper()).idle();
        // 未登录：收藏时先要求登录
        sight.findViewById(R.id.jing_detail_ping_ll).performClick();
        // Without a login, the collect click opens the login dialog instead of collecting.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect) != null);
        logIn();
        sight.findViewById(R.id.jing_detail_ping_ll).performClick();
        // After login the same click collects the sight, and success shows only as the toast.
        StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // 我的目的地收藏：启动它的个人页先取收藏列表存为 destRelust，再带 level/who/userid 打开
        StandIn.Answer collected = StandIn.post("http://app-server.example/json/scenic/collUserscenic.html", "userId", "1001", "pageNum", "1");
        // The raw body of page 1 of user 1001's collection is stored under destRelust, where the
        // screen built next reads its list.
        SharedPreferenceTools.saveStringSP(app, "destRelust", collected.body);
        Intent mine = new Intent(app, MyDestinationCollectionAty.class).putExtra("level", 1).putExtra("who", 1).putExtra("userid", 1001);
        MyDestinationCollectionAty collection = Robolectric.buildActivity(MyDestinationCollectionAty.class, mine).setup().get();
        assertEquals("目的地收藏", ((TextView) collection.findViewById(R.id.title)).getText().toString());
        ListView list = ((PullToRefreshListView) collection.findViewById(R.id.my_collection_list)).getRefreshableView();
        // The last data row sits just before the footer views, so subtracting the footer count and
        // 1 gives its position; the assertion shows it holds id 41, the sight collected above.
        int last = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
        shadowOf(list).performItemClick(last);
        Intent opened = shadowOf(collection).getNextStartedActivity();
        assertEquals(JianJingXiangQingAty.class.getName(), opened.getComponent().getClassName());
        assertEquals(41, opened.getIntExtra("id", 0));
    }

    @Test
    public void aCountryListsItsCitiesAndChinaItsProvincesWhoseCitiesLeadToTheirSights() {
        // 地方的城市页：应用里没有页面打开它，按它读的 title（国家名，或“中国”）打开
        PlaceCityAty japan = Robolectric.buildActivity(PlaceCityAty.class, new Intent(app, PlaceCityAty.class).putExtra("title", "日本")).setup().get();
        // The grid sits inside a PullToRefreshGridView, and getRefreshableView gives the GridView
        // that owns the city adapter.
        GridView cities = ((PullToRefreshGridView) japan.findViewById(R.id.place_city_gv)).getRefreshableView();
        // The adapter can still be null right after setup, so the condition checks it before
        // counting rows.
        StandIn.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals("日本", ((TextView) japan.findViewById(R.id.city_country_name)).getText().toString());
        assertEquals("日本由四个大岛和许多小岛组成，春天看樱花，秋天赏红叶，温泉和美食也很有名。",
                ((TextView) japan.findViewById(R.id.city_country_content)).getText().toString());
        // The grid shows name(count) with no space, while the list below shows name (count) with a
        // space; the assertions depend on that spacing.
        assertEquals("东京(6)", text(cities.getAdapter().getView(0, null, cities), R.id.country_chinese));
        ListView others = (ListView) japan.findViewById(R.id.place_city_lv);
        assertEquals("大阪 (3)", text(others.getAdapter().getView(0, null, others), R.id.country_lv_chinese));
        // Grid position 1 opens PlaceSightAty with 京都 under city.
        shadowOf(cities).performItemClick(1);
        Intent kyoto = shadowOf(japan).getNextStartedActivity();
        assertEquals(PlaceSightAty.class.getName(), kyoto.getComponent().getClassName());
        assertEquals("京都", kyoto.getStringExtra("city"));

        // 中国：先是省份，点省份看它的城市
        PlaceCityAty china = Robolectric.buildActivity(PlaceCityAty.class, new Intent(app, PlaceCityAty.class).putExtra("title", "中国")).setup().get();
        GridView provinces = ((PullToRefreshGridView) china.findViewById(R.id.place_city_gv)).getRefreshableView();
        StandIn.waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 2);
        // For 中国 the city_lin block is GONE, and the grid holds provinces instead of cities.
        assertEquals(View.GONE, china.findViewById(R.id.city_lin).getVisibility());
        assertEquals("云南省(12)", text(provinces.getAdapter().getView(0, null, provinces), R.id.country_chinese));
        shadowOf(provinces).performItemClick(0);
        Intent province = shadowOf(china).getNextStartedActivity();
        // A province opens PlaceChinaCityAty, not PlaceSightAty as a country's city does.
        assertEquals(PlaceChinaCityAty.class.getName(), province.getComponent().getClassName());

        PlaceChinaCityAty yunnan = Robolectric.buildActivity(PlaceChinaCityAty.class, province).setup().get();
        GridView yunnanCities = ((PullToRefreshGridView) yunnan.findViewById(R.id.place_china_gv)).getRefreshableView();
        StandIn.waitFor(() -> yunnanCities.getAdapter() != null && yunnanCities.getAdapter().getCount() == 2);
        assertEquals("云南省", ((TextView) yunnan.findViewById(R.id.title)).getText().toString());
        assertEquals("云南地处西南边陲，有雪山、高原湖泊和众多少数民族，四季如春。",
                ((TextView) yunnan.findViewById(R.id.china_country_content)).getText().toString());
        View kunming = yunnanCities.getAdapter().getView(0, null, yunnanCities);
        assertEquals("昆明", text(kunming, R.id.country_chinese));
        // On this screen the city name and the count sit in separate views, country_chinese and
        // country_eng, unlike the country page.
        assertEquals("(5)", text(kunming, R.id.country_eng));
        ListView smaller = (ListView) yunnan.findViewById(R.id.place_china_lv);
        // In the smaller-city list, row 1 is 西双版纳, while row 0, clicked next, is 丽江.
        assertEquals("西双版纳 (2)", text(smaller.getAdapter().getView(1, null, smaller), R.id.country_lv_chinese));
        shadowOf(smaller).performItemClick(0);
        Intent lijiang = shadowOf(yunnan).getNextStartedActivity();
        assertEquals(PlaceSightAty.class.getName(), lijiang.getComponent().getClassName());
        assertEquals("丽江", lijiang.getStringExtra("city"));
    }

    @Test
    public void anEtiquetteSentenceWithoutACommaIsShownToo() {
        // The bean is built in the test and passed as the landitembean extra, so no server answer
        // is involved.
        com.brarerel.traveltomyhome.beans.LandTypeBean land = new com.brarerel.traveltomyhome.beans.LandTypeBean();
        land.setEtiquette("进清真寺，要脱鞋并穿着得体。小费不是必须的");
        LandEtiquetteActivity etiquette = Robolectric.buildActivity(LandEtiquetteActivity.class,
                new Intent(app, LandEtiquetteActivity.class).putExtra("landitembean", land)).setup().get();
        ListView list = (ListView) etiquette.findViewById(R.id.land_info_lv);
        // Row 2 shows the trailing clause with a full stop added, even though the input ends
        // without one.
        assertEquals("小费不是必须的。", text(list.getAdapter().getView(2, null, list), R.id.land_etiquette_content));
    }

    @Test
    public void theAsiaPageShowsItsCountriesAgainAfterSwipingAwayAndBack() throws Exception {
        // Held before the home screen is built, so the Asia page loads these two countries both
        // times.
        BackendServer.hold("/json/scenic/destinationList.html", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"list\":["
                + "{\"country\":\"日本\",\"countryImage\":\"upload/japan.jpg\",\"traditional\":\"日本\",\"english\":\"Japan\",\"scenCount\":6},"
                + "{\"country\":\"不丹\",\"countryImage\":\"upload/bhutan.jpg\",\"traditional\":\"不丹\",\"english\":\"Bhutan\",\"scenCount\":0}]}}");
        MuDiAty mudi = Robolectric.buildActivity(MuDiAty.class).setup().get();
        mudi.findViewById(R.id.new_main_head_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yuding_menu_time).performClick();
        // The yazhou tab exists only after the switch to overseas.
        StandIn.waitFor(() -> mudi.findViewById(R.id.yazhou) != null);
        MuDi_HaiWaiFrg abroad = (MuDi_HaiWaiFrg) mudi.getSupportFragmentManager().findFragmentById(R.id.mu_di_fg);
        // The wait ends when all_gv_in is GONE on the Asia page, the state that is compared before
        // and after the swipe.
        StandIn.waitFor(() -> abroad.yazhou_frg.getView() != null
                && abroad.yazhou_frg.getView().findViewById(R.id.all_gv_in).getVisibility() == View.GONE);
        // 滑到两页外，亚洲页的视图被销毁；再回来时重建
        mudi.findViewById(R.id.beimei).performClick();
        // The rebuilt page must again hold both countries, so coming back cannot leave the grid
        // empty.
        mudi.findViewById(R.id.yazhou).performClick();
        StandIn.waitFor(() -> abroad.yazhou_frg.getView() != null
                && abroad.yazhou_frg.getView().findViewById(R.id.all_gv_in).getVisibility() == View.GONE);
        assertEquals(2, shownGrids(abroad.yazhou_frg.getView()).get(0).getAdapter().getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNextPageThatFailsAfterThePageIsGoneIsDropped() throws Exception {
        MuDiAty mudi = Robolectric.buildActivity(MuDiAty.class).setup().get();
        StandIn.waitFor(() -> shownGrids(mudi.getWindow().getDecorView()).size() == 1
                && shownGrids(mudi.getWindow().getDecorView()).get(0).getAdapter().getCount() == 2);
        // The domestic fragment in mu_di_fg owns single_gv_gv, the province grid loaded above.
        Fragment provinces = mudi.getSupportFragmentManager().findFragmentById(R.id.mu_di_fg);
        PullToRefreshGridView grid = (PullToRefreshGridView) provinces.getView().findViewById(R.id.single_gv_gv);
        // 上拉加载下一页，服务器回绝之前就离开了这一页
        BackendServer.hold("/json/scenic/destinationList.html", "{\"status\":500,\"msg\":\"服务器忙\"}");
        // 手指上拉松开时，PullToRefresh 调用的就是这个监听
        java.lang.reflect.Field pulled = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        // mOnRefreshListener2 is private to PullToRefreshBase, so reflection reads the listener
        // the fragment registered. Calling onPullUpToRefresh on it does what a real pull-up would.
        pulled.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<GridView>) pulled.get(grid)).onPullUpToRefresh(grid);
        // The sleep lets the next-page request go out before the fragment is removed; the held
        // answer is a status 500 failure.
        Thread.sleep(300);
        mudi.getSupportFragmentManager().beginTransaction().remove(provinces).commit();
        // executePendingTransactions makes the removal take effect at once, not on a later looper
        // pass.
        mudi.getSupportFragmentManager().executePendingTransactions();
        StandIn.settle();
        // The late failure must leave no toast at all. The held answer is cleared by the @After
        // method.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAGuidePictureWhenTheLandFailedToLoadOpensNothing() throws Exception {
        // A failing selectIsland1 answer leaves the land screen with no data. The finally clears
        // it because @After clears only the destination list.
        BackendServer.hold("/json/json/selectIsland1.html", "{\"status\":500,\"msg\":\"\"}");
        try {
            LandDetailActivity land = Robolectric.buildActivity(LandDetailActivity.class,
                    new Intent(app, LandDetailActivity.class).putExtra("city", "马尔代夫")).setup().get();
            StandIn.settle();
            land.findViewById(R.id.land_guide_imageone).performClick();
            // With nothing loaded, the guide picture click must start no screen.
            assertNull(shadowOf(land).getNextStartedActivity());
        } finally {
            BackendServer.hold("/json/json/selectIsland1.html", null);
        }
    }
}
