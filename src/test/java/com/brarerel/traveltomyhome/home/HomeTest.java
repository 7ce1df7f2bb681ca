/*
 * Robolectric tests for the home area: the main screen's hot lines, the hot, domestic and overseas
 * tabs, the more lists, search, the banner web page and the update prompt. Tests build activities,
 * click views, take the intent an activity asked to start from its shadow and check its class and
 * extras. Where a screen needs to be opened, the test builds it from that intent. Fragments are
 * added to MainActivity's frame and the main looper is idled, and loaded data is awaited with
 * StandIn.waitFor. Some tests set a reply body for a path with BackendServer.hold before the click
 * that fetches it, and reset it afterwards.
 */
package com.brarerel.traveltomyhome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.HomeFindMoreAty;
import com.brarerel.traveltomyhome.activity.Home_JiPiaoAty;
import com.brarerel.traveltomyhome.activity.Home_JiuDianAty;
import com.brarerel.traveltomyhome.activity.HomeTownDetailActivity;
import com.brarerel.traveltomyhome.activity.HotCityDetaiActivity;
import com.brarerel.traveltomyhome.activity.HotInMoreActivity;
import com.brarerel.traveltomyhome.activity.HotLineMoreAty;
import com.brarerel.traveltomyhome.activity.HotOutMoreActivtiy;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.activity.SearchActivity;
import com.brarerel.traveltomyhome.activity.SearchFinishListAty;
import com.brarerel.traveltomyhome.activity.SearchUserFromNameAty;
import com.brarerel.traveltomyhome.activity.ShouYeVpClickAty;
import com.brarerel.traveltomyhome.activity.WebViewClickAty;
import com.brarerel.traveltomyhome.activity.ZhuanTiJingDianAty;
import com.brarerel.traveltomyhome.fragment.CommunityFragment;
import com.brarerel.traveltomyhome.fragment.HomeDefaultSortFragment;
import com.brarerel.traveltomyhome.fragment.HomeFragment;
import com.brarerel.traveltomyhome.fragment.HomeGuoNeiFrg;
import com.brarerel.traveltomyhome.fragment.HomeHaiWaiFrg;
import com.brarerel.traveltomyhome.fragment.TravelNewsTuiFrg;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.service.UpdateService;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowInstrumentation;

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

/** The home area: the home feed and its tabs, hot cities and lines, home-town details, search, banners, update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void startServer() throws Exception {
        // Called before every test; release is its counterpart afterwards.
        StandIn.start();
    }

    @After
    public void release() throws Exception {
        StandIn.settle(); // 首页的版本检查和轮播图还在路上：等它们回来，不落到下一个测试里
        // Null is held for both paths whose replies tests change, so a body set in one test cannot
        // answer a request in the next, even if that test failed midway.
        BackendServer.hold("/json/scenic/listScenic.html", null);
        BackendServer.hold("/json/scenic/hotMorelist.html", null);
    }

    // ---------------------------------------------------------------- 首页：热门线路、热门、国内/海外、更多

    @Test
    public void homeFeedHotLineOpensTheCityWithItsScenicList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView hotLines = (ListView) main.findViewById(R.id.MyListView_place);
        // getAdapter stays null until the hot lines arrive, so the null check must come before the
        // count of exactly two.
        StandIn.waitFor(() -> hotLines.getAdapter() != null && hotLines.getAdapter().getCount() == 2);
        // 没登录就点“定制”：提示先登录
        main.findViewById(R.id.tip_view).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The login prompt's text is read from the dialog's content view and must equal the
        // dialog_login_tip string.
        assertEquals(main.getString(R.string.dialog_login_tip), text(prompt.findViewById(android.R.id.content), R.id.isOrNot));
        // btnExitCollect dismisses the prompt so later dialogs are not confused with it.
        prompt.findViewById(R.id.btnExitCollect).performClick();

        // ListView.performItemClick calls the item listener directly, with no view, position 0 and
        // id 0. It needs no layout, and this list has no header to offset.
        hotLines.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotCityDetaiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("云南", next.getStringExtra("city"));

        HotCityDetaiActivity city = Robolectric.buildActivity(HotCityDetaiActivity.class, next).setup().get();
        assertEquals("云南", text(city, R.id.title));
        ListView list = ((PullToRefreshListView) city.findViewById(R.id.all_lv)).getRefreshableView();
        // data unwraps the header adapter, so the count of 2 is scenic rows only.
        StandIn.waitFor(() -> data(list).getCount() == 2);
        assertEquals("曼谷大皇宫半日游", text(data(list).getView(0, null, list), R.id.new_home_item_biaoti));
        // Here the header-including adapter is used on purpose: its position 1 is the city's intro
        // header, not a scenic row.
        assertEquals("泰国是东南亚的热门旅游国家，海岛、寺庙和美食都很有名。",
                text(list.getAdapter().getView(1, null, list), R.id.hot_city_lv_headview_content));
    }

    @Test
    public void hotTabShowsTheDestinationGroupsAndOpensACityAndTheDomesticList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // hotTab adds the home fragment and waits until all five destination groups are in.
        ListView hot = hotTab(main);
        // 没登录就点“定制海外旅行”：提示先登录
        hot.findViewById(R.id.home_head_custombook).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_login_tip), text(prompt.findViewById(android.R.id.content), R.id.isOrNot));
        prompt.findViewById(R.id.btnExitCollect).performClick();

        // 国内目的地：点北京打开城市详情
        View domestic = data(hot).getView(2, null, hot);
        assertEquals(main.getString(R.string.destination_home), text(domestic, R.id.home_hot_item_title));
        GridView cities = (GridView) domestic.findViewById(R.id.home_hot_item_gv);
        assertEquals("云南", text(cities.getAdapter().getView(0, null, cities), R.id.hot_city_item_name));
        // Position 1 is the second city in the group, which opens that city's details.
        cities.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotCityDetaiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("北京", next.getStringExtra("city"));

        // 国内的“更多”：全部国内目的地
        domestic.findViewById(R.id.home_hot_item_more).performClick();
        // next is reused for each hop; each read takes the oldest activity still queued.
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotInMoreActivity.class.getName(), next.getComponent().getClassName());
        HotInMoreActivity more = Robolectric.buildActivity(HotInMoreActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.guonei), text(more, R.id.title));
        GridView grid = (GridView) more.findViewById(R.id.hot_in_more_gv);
        // Waits for the full domestic list of two places, then opens the second one.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("福建", text(grid.getAdapter().getView(1, null, grid), R.id.hot_city_item_name));
        grid.performItemClick(null, 1, 1);
        next = shadowOf(more).getNextStartedActivity();
        assertEquals(HotCityDetaiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("福建", next.getStringExtra("city"));
    }

    @Test
    public void updateCheckOffersTheNewVersionAndStartsTheDownload() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Adding the home fragment triggers the version check that leads to the dialog.
        homeOnMain(main);
        // 服务器 1.0.2，本机 1.0.1：提示新版本
        StandIn.waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        // The dialog shows the server's release notes, with their line break, in findNewApp.
        assertEquals("1. 首页改版，目的地分组更清楚\n2. 修复已知问题", text(dialog.findViewById(android.R.id.content), R.id.findNewApp));
        dialog.findViewById(R.id.btnSureCollect).performClick();
        // Confirming closes the dialog and starts UpdateService, read from the application's queue
        // of started services.
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void domesticAndOverseasTabsListTheirScenics() throws Exception {
        // 像手机上一样处于触摸模式（列表不自动选中、不滚动：国内/海外页没人设滚动监听，一滚就空指针）
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Touch mode must be set before the activity is built, or the lists would already be laid
        // out outside it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sort fragment has no entry point of its own, so add puts it in the main frame and
        // runs it.
        HomeDefaultSortFragment sort = add(main, new HomeDefaultSortFragment());
        ListView list = ((PullToRefreshListView) sort.getView().findViewById(R.id.all_lv)).getRefreshableView();
        StandIn.waitFor(() -> data(list).getCount() == 2);
        assertEquals("洱海边的白族小院", text(data(list).getView(0, null, list), R.id.new_home_item_biaoti));

        // 海外：另一份列表
        BackendServer.hold("/json/scenic/listScenic.html", OVERSEAS);
        sort.getView().findViewById(R.id.home_find__overseas).performClick();
        StandIn.waitFor(() -> data(list).getCount() == 1);
        assertEquals("清迈古城慢生活", text(data(list).getView(0, null, list), R.id.new_home_item_biaoti));
        // 回到国内：不再请求，显示先前的国内列表
        sort.getView().findViewById(R.id.home_find_hometv).performClick();
        // No wait here: the count of 2 holds right after the click, so the earlier domestic data
        // was shown again without waiting for a request.
        assertEquals(2, data(list).getCount());
        // The hold is reset at once so the domestic and overseas fragments below get the default
        // list.
        BackendServer.hold("/json/scenic/listScenic.html", null);

        // 首页的国内、海外两页：点一条打开景点详情
        HomeGuoNeiFrg guoNei = add(main, new HomeGuoNeiFrg());
        ListView guo = ((PullToRefreshListView) guoNei.getView().findViewById(R.id.all_lv)).getRefreshableView();
        StandIn.waitFor(() -> data(guo).getCount() == 2);
        // Position equal to the header count is the first scenic, whose id extra is 101.
        guo.performItemClick(null, guo.getHeaderViewsCount(), 0);
        assertEquals(101, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
        HomeHaiWaiFrg haiWai = add(main, new HomeHaiWaiFrg());
        ListView hai = ((PullToRefreshListView) haiWai.getView().findViewById(R.id.all_lv)).getRefreshableView();
        StandIn.waitFor(() -> data(hai).getCount() == 2);
        // Header count + 1 is the second scenic, which opens the scenic details with id 102.
        hai.performItemClick(null, hai.getHeaderViewsCount() + 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JianJingXiangQingAty.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("id", 0));
    }

    @Test
    public void domesticPageHeaderOpensFlightsAndHotelsAndItsBannerStopsWithThePage() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeGuoNeiFrg guoNei = add(main, new HomeGuoNeiFrg());
        // Adding the page is not enough: the wait holds until the banner's paging thread is
        // actually running.
        StandIn.waitFor(() -> runs(HomeGuoNeiFrg.class)); // 轮播图到了，翻页线程开始
        guoNei.getView().findViewById(R.id.home_head_jipiao).performClick();
        // The flights and hotels buttons in the page header each start their own screen.
        assertEquals(Home_JiPiaoAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        guoNei.getView().findViewById(R.id.home_head_jiudian).performClick();
        assertEquals(Home_JiuDianAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 离开这一页：轮播图的翻页线程随之结束
        main.getSupportFragmentManager().beginTransaction().remove(guoNei).commit();
        // After removal the test waits until no thread runs the page's nested classes, which shows
        // the paging thread ended with the page.
        StandIn.waitFor(() -> !runs(HomeGuoNeiFrg.class));
    }

    /** Whether a thread runs code of the class (its anonymous inner classes included). */
    private static boolean runs(Class<?> type) {
        // Takes a snapshot of every live thread's stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Only frames of nested or anonymous classes match, e.g. HomeGuoNeiFrg$1. A frame
                // of HomeGuoNeiFrg itself has no "$" and is not counted.
                if (frame.getClassName().startsWith(type.getName() + "$")) return true;
            }
        }
        return false;
    }

    @Test
    public void findMoreHotLinesListsDomesticAndOverseasAndFiltersByPlace() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more label next to the hot lines opens the full hot-line screen.
        main.findViewById(R.id.hotLineMore_txt).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotLineMoreAty.class.getName(), next.getComponent().getClassName());
        HotLineMoreAty more = Robolectric.buildActivity(HotLineMoreAty.class, next).setup().get();
        // Both pages' lists share the id, so views collects them in tree order: index 0 is the
        // domestic page, index 1 the overseas page.
        List<View> lists = views(more.findViewById(R.id.hotLineMore_frl), R.id.home_find_more_aty_lv);
        ListView guo = ((PullToRefreshListView) lists.get(0)).getRefreshableView();
        View guoPage = lists.get(0);
        View haiPage = lists.get(1);
        StandIn.waitFor(() -> data(guo).getCount() == 2);
        assertEquals("洱海边的白族小院", text(data(guo).getView(0, null, guo), R.id.new_home_item_biaoti));

        // 地名标签：热门 + 前四个地名，其余在弹窗里
        ViewGroup tags = (ViewGroup) views(more.findViewById(R.id.hotLineMore_frl), R.id.home_find_more_aty_ll).get(0);
        // Index 0 is the hot tag, so index 2 is the second place name.
        assertEquals(5, tags.getChildCount());
        assertEquals("厦门", ((TextView) tags.getChildAt(2)).getText().toString());
        // The Xiamen body is held before the tag is clicked, so the filtered request returns
        // exactly one scenic.
        BackendServer.hold("/json/scenic/hotMorelist.html", XIAMEN);
        tags.getChildAt(2).performClick();
        StandIn.waitFor(() -> data(guo).getCount() == 1);
        assertEquals("鼓浪屿的老房子", text(data(guo).getView(0, null, guo), R.id.new_home_item_biaoti));

        // 海外页
        more.findViewById(R.id.hot_line_more_haiwai_tv).performClick();
        // The tab switch takes effect through queued work, so the main looper is idled before
        // visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(haiPage.isShown());
        assertFalse(guoPage.isShown());
    }

    @Test
    public void hotCitiesAbroadAreListedByContinent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView hot = hotTab(main);
        // Data position 1 of the hot tab is the overseas group; its more link opens the continent
        // screen.
        View abroad = data(hot).getView(1, null, hot);
        abroad.findViewById(R.id.home_hot_item_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotOutMoreActivtiy.class.getName(), next.getComponent().getClassName());

        HotOutMoreActivtiy out = Robolectric.buildActivity(HotOutMoreActivtiy.class, next).setup().get();
        GridView grid = (GridView) out.findViewById(R.id.hot_out_more_gv);
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        out.findViewById(R.id.hot_out_more_europe).performClick();
        // Choosing Europe shows the second indicator before the grid is checked again.
        assertEquals(View.VISIBLE, out.findViewById(R.id.indicator_two).getVisibility());
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        next = shadowOf(out).getNextStartedActivity();
        assertEquals(HotCityDetaiActivity.class.getName(), next.getComponent().getClassName());
        // The second cell passes its name as the city extra, here "福建省".
        assertEquals("福建省", next.getStringExtra("city"));
    }

    @Test
    public void homeTownDetailShowsThePlaceAndOpensItsSights() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView hot = hotTab(main);
        // 专题“最美是我家”：点大理
        View hometown = data(hot).getView(4, null, hot);
        assertEquals(main.getString(R.string.专题最美是我家), text(hometown, R.id.home_hot_item_title));
        GridView towns = (GridView) hometown.findViewById(R.id.home_hot_item_gv);
        towns.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeTownDetailActivity.class.getName(), next.getComponent().getClassName());

        HomeTownDetailActivity town = Robolectric.buildActivity(HomeTownDetailActivity.class, next).setup().get();
        // Empty text means the place details have not arrived yet, so the wait is on land_name
        // becoming non-empty.
        StandIn.waitFor(() -> !text(town, R.id.land_name).isEmpty());
        assertEquals("马尔代夫", text(town, R.id.land_name));
        // The guide price is shown with the "原价" prefix and "元" suffix around the number.
        assertEquals("原价58元", text(town, R.id.land_gongluo_price));
        town.findViewById(R.id.land_scene).performClick();
        next = shadowOf(town).getNextStartedActivity();
        assertEquals(ZhuanTiJingDianAty.class.getName(), next.getComponent().getClassName());
        assertEquals("大理", next.getStringExtra("city"));
        // The sights screen gets the city name and the whole serializable place entry.
        assertNotNull(next.getSerializableExtra("landitembean"));
    }

    // ---------------------------------------------------------------- 搜索

    @Test
    public void searchByPlaceListsScenicsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.new_homefind_frg_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchFinishListAty.class.getName(), next.getComponent().getClassName());
        SearchFinishListAty search = Robolectric.buildActivity(SearchFinishListAty.class, next).setup().get();

        search.findViewById(R.id.search_new_search).performClick();
        // An empty query shows the sarchbukong toast and sends nothing.
        assertEquals(search.getString(R.string.sarchbukong), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_new_edt)).setText("大理");
        search.findViewById(R.id.search_new_search).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_finish_list)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null && data(list).getCount() == 2);
        assertEquals("洱海边的白族小院", text(data(list).getView(0, null, list), R.id.search_scenic_title));
        // After one place search, historysearch holds "大理1;": the word, then "1", then the ';'
        // terminator.
        assertEquals("大理1;", SharedPreferenceTools.getStringSP(search, "historysearch"));
        // Positions include headers, so the header count selects the first scenic, id 101.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(JianJingXiangQingAty.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("id", 0));
    }

    @Test
    public void searchByUserNameListsUsersAndOpensOne() {
        SearchFinishListAty search = Robolectric.buildActivity(SearchFinishListAty.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFinishListAty.class)).setup().get();
        search.findViewById(R.id.search_new_destination_tv).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.popup_window_search_username_tv).performClick();
        // Choosing user name in the popup relabels the type button, and the next search lists
        // users instead of scenics.
        assertEquals(search.getString(R.string.user_name), text(search, R.id.search_new_destination_tv));

        ((EditText) search.findViewById(R.id.search_new_edt)).setText("阿鹏");
        search.findViewById(R.id.search_new_search).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_finish_list)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null && data(list).getCount() == 2);
        assertEquals("阿鹏", text(data(list).getView(0, null, list), R.id.jian_and_you_tv));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NewPeopleInfoAty.class.getName(), next.getComponent().getClassName());
        // User rows carry the id as a String, here "11".
        assertEquals("11", next.getStringExtra("id"));

        // 个人页“添加好友”的按用户名搜索
        SearchUserFromNameAty byName = Robolectric.buildActivity(SearchUserFromNameAty.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchUserFromNameAty.class)).setup().get();
        byName.findViewById(R.id.search_username_aty_search).performClick();
        // An empty name shows the toast, and the grid is not filled.
        assertEquals(byName.getString(R.string.请输入用户名), ShadowToast.getTextOfLatestToast());
        ((EditText) byName.findViewById(R.id.search_username_aty_edt)).setText("小雅");
        byName.findViewById(R.id.search_username_aty_search).performClick();
        GridView grid = ((PullToRefreshGridView) byName.findViewById(R.id.search_user_from_name_gv)).getRefreshableView();
        // The pull-to-refresh grid is unwrapped first, then the wait is for exactly two users.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("小雅", text(grid.getAdapter().getView(1, null, grid), R.id.search_usernam_item_name));
        // The second cell opens that user's page with id "12".
        grid.performItemClick(null, 1, 1);
        next = shadowOf(byName).getNextStartedActivity();
        assertEquals("12", next.getStringExtra("id"));
    }

    @Test
    public void searchForACityOfATripOpensTheAlbumForIt() {
        // 行程“添加城市”页的搜索按钮打开的城市搜索
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ListView results = (ListView) search.findViewById(R.id.search_main_search_results);
        // 什么都没填就点搜索：不搜
        search.findViewById(R.id.search_view_btn_search).performClick();
        // Idling the main looper lets any posted work run, so the still-null adapter shows that no
        // search started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, results.getAdapter());

        ((EditText) search.findViewById(R.id.search_view_et_input)).setText("丽江");
        search.findViewById(R.id.search_view_btn_search).performClick();
        // The results list has no headers, so positions 0 and 1 are the two cities.
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        assertEquals("云南丽江", text(results.getAdapter().getView(0, null, results), R.id.item_search_tv_title));
        results.performItemClick(null, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("丽江", next.getStringExtra("city"));
        assertEquals("云南", next.getStringExtra("county"));
        // The album is opened with the city and its province split into city and county, and
        // flagId 3.
        assertEquals(3, next.getIntExtra("flagId", 0));
    }

    // ---------------------------------------------------------------- 轮播图打开的网页

    @Test
    public void bannerPageOpensTheAppScreensItLinksTo() {
        // 轮播图点击时带的 name/url：stand-in 里第一张轮播图
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewClickAty.class)
                .putExtra("name", "最美是我家").putExtra("url", "http://portal.example/allhtml/activity/index.html");
        WebViewClickAty page = Robolectric.buildActivity(WebViewClickAty.class, intent).setup().get();
        assertEquals("最美是我家", text(page, R.id.title));
        WebView web = (WebView) page.findViewById(R.id.single_webview);
        assertEquals("http://portal.example/allhtml/activity/index.html", shadowOf(web).getLastLoadedUrl());

        // 没登录时点网页里的“荐景”：去登录
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ios:jianjing"));
        assertEquals(Login_And_Register_Aty.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // “家乡”链接：最美是我家列表
        page = Robolectric.buildActivity(WebViewClickAty.class, intent).setup().get();
        web = (WebView) page.findViewById(R.id.single_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ios:jiaxiang");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HotInMoreActivity.class.getName(), next.getComponent().getClassName());
        // The hometown link opens the domestic more list with flag 4.
        assertEquals(4, next.getIntExtra("flag", 0));
        // An ordinary http link returns false, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/a.html"));
    }

    // ---------------------------------------------------------------- 没有入口的页面

    @Test
    public void unstartedScreensFindMoreAndScenicSearchShowTheirLists() {
        // type 1 selects the domestic list, hence the guonei title.
        HomeFindMoreAty more = Robolectric.buildActivity(HomeFindMoreAty.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeFindMoreAty.class).putExtra("type", 1)).setup().get();
        assertEquals(more.getString(R.string.guonei), text(more, R.id.title));
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.home_find_more_aty_lv)).getRefreshableView();
        StandIn.waitFor(() -> data(list).getCount() == 2);
        // Position 1 of the unwrapped adapter is the second scenic.
        assertEquals("鼓浪屿的老房子", text(data(list).getView(1, null, list), R.id.new_home_item_biaoti));

        ShouYeVpClickAty vp = Robolectric.buildActivity(ShouYeVpClickAty.class,
                new Intent(RuntimeEnvironment.getApplication(), ShouYeVpClickAty.class).putExtra("content", "同城旅伴")).setup().get();
        assertEquals("同城旅伴", text(vp, R.id.title));
        ListView found = ((PullToRefreshListView) vp.findViewById(R.id.my_friend_list)).getRefreshableView();
        StandIn.waitFor(() -> found.getAdapter() != null && data(found).getCount() == 2);
        // Header count + 1 is the second row, which opens id 102.
        found.performItemClick(null, found.getHeaderViewsCount() + 1, 1);
        assertEquals(102, shadowOf(vp).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void communityAndNewsScreensOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment community = add(main, new CommunityFragment());
        // The community fragment sets its own title view; the news fragment is only checked for
        // its list view.
        assertEquals("社区", text(community.getView(), R.id.title));
        TravelNewsTuiFrg news = add(main, new TravelNewsTuiFrg());
        assertNotNull(news.getView().findViewById(R.id.order_listview));
    }

    // ---------------------------------------------------------------- helpers

    private static final String OVERSEAS = "{\"status\":200,\"msg\":\"成功\",\"data\":{\"userlist\":[{\"id\":2,\"title\":\"清迈古城慢生活\","
            + "\"city\":\"清迈\",\"country\":\"泰国\",\"daoyoufeiT\":200,\"daoyoufeiYouhui\":180,\"head\":\"\",\"name\":\"小李\","
            + "\"playImage\":\"upload/chiangmai.jpg\",\"userId\":\"1002\",\"goCount\":3,\"lookCount\":86,\"wanCount\":6}],"
            + "\"tlist\":[false],\"wlist\":[false],\"clist\":[false],\"wglist\":[false]}}";
    /**
     * Body for hotMorelist after a place tag is tapped: one scenic row plus a hotplace list with
     * that one place, matching the single row the test waits for.
     */
    private static final String XIAMEN = "{\"status\":200,\"msg\":\"成功\",\"data\":{\"userlist\":[{\"id\":102,\"title\":\"鼓浪屿的老房子\","
            + "\"city\":\"厦门\",\"country\":\"福建\",\"daoyoufeiT\":240,\"daoyoufeiYouhui\":180,\"head\":\"upload/head2.jpg\",\"name\":\"小雅\","
            + "\"playImage\":\"upload/xiamen1.jpg\",\"userId\":\"12\",\"goCount\":30,\"lookCount\":88,\"wanCount\":41}],"
            + "\"hotplace\":[\"厦门\"]}}";

    /** 首页（热门/国内/海外）没有入口：放进 HomeHotFragment 强转的 MainActivity 里。 */
    private static HomeFragment homeOnMain(MainActivity main) {
        return add(main, new HomeFragment());
    }

    private static <F extends Fragment> F add(FragmentActivity activity, F fragment) {
        // Every fragment goes into MainActivity's frame container.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();
        // Idling the main looper runs the commit, so getView is non-null when the caller uses it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    /** 首页的“热门”页，等目的地分组到齐。 */
    private static ListView hotTab(MainActivity main) {
        HomeFragment home = homeOnMain(main);
        // The list view is created with the fragment but filled later, so the wait needs it
        // present and holding all five groups.
        StandIn.waitFor(() -> home.getView().findViewById(R.id.home_hot_listview) != null
                && data((ListView) home.getView().findViewById(R.id.home_hot_listview)).getCount() == 5);
        return (ListView) home.getView().findViewById(R.id.home_hot_listview);
    }

    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View tip = d.findViewById(R.id.txtUpTishi);
            // Dialogs are told apart by a visible txtUpTishi, so a login prompt or other dialog is
            // skipped; null means the update prompt is not up yet.
            if (d.isShowing() && tip != null && tip.getVisibility() == View.VISIBLE) return d;
        }
        return null;
    }

    private static Adapter data(ListView list) {
        Adapter a = list.getAdapter();
        // Lists with headers or footers are wrapped in a HeaderViewListAdapter; unwrapping gives
        // counts and positions of data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Views under root with the id. */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // The root itself counts, then children in index order, which decides the order of the
        // returned list.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
