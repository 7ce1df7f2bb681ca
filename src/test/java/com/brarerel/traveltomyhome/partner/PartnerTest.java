/*
 * Drives the travel-partner screens end to end under Robolectric, building each activity from the
 * intent its parent really started so the extras flow as in the app. Every test talks to the
 * backend started by StandIn before it. Tests that publish, comment or hold a custom answer change
 * that backend's answers, so the @After method releases the held paths and empties the static
 * picked-bitmap list. The helpers unwrap the header adapter that pull-to-refresh lists add, so row
 * indexes in assertions are data indexes. List positions passed to performItemClick still count
 * the header row.
 */
package com.brarerel.traveltomyhome.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.CreateLookActivity;
import com.brarerel.traveltomyhome.activity.ChaKanLookRenAty;
import com.brarerel.traveltomyhome.activity.DaBanAty;
import com.brarerel.traveltomyhome.activity.DaBanYouDetailAty;
import com.brarerel.traveltomyhome.activity.DanBan_Choice_TimeAty;
import com.brarerel.traveltomyhome.activity.EditorLvXingSheActivity;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.activity.PersonsListShareActivity;
import com.brarerel.traveltomyhome.activity.PersonsListsActivty;
import com.brarerel.traveltomyhome.activity.TegetherListActivity;
import com.brarerel.traveltomyhome.activity.TravelTogetherActivity;
import com.brarerel.traveltomyhome.activity.TravelTogetherSecondActivity;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import server.BackendServer;

/** Travel partners: the list and its filter, publishing in two steps with dates, a post's detail, my posts, the persons and look screens. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    /**
     * Shared by every test and helper here; the login, the shared preference and the upload
     * broadcast in the tests all go through this one application object.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void forgetWrites() throws Exception {
        // 发布和评论写进了站点的内存：还原成数据文件
        BackendServer.hold("/json/travel/listPartner.html", null);
        BackendServer.hold("/json/travel/selectPartner.html", null);
        // Bimp.tempSelectBitmap is static, so the bitmap the publish test adds would still count
        // as picked in whatever test runs next.
        Bimp.tempSelectBitmap.clear();
    }

    private void logIn() {
        // Logs in as user 1001 "小李". The first list test never calls it, and that is why its
        // publish button leads to the login screen.
        StandIn.logIn(app, 1001, "小李");
    }

    /** The list's own adapter (a pull-to-refresh list adds a header row). */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // A pull-to-refresh list wraps its adapter to add a header row. Unwrapping makes getCount
        // and getItem count data rows only, so two posts give 2, not 3.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // Passing null as the convert view builds a fresh row on each call, so reading two fields
        // of one row builds it twice. The index is a data index because rows() has dropped the
        // header.
        return rows(list).getView(i, null, list);
    }

    @Test
    public void travelPartnersAreListedFilteredAndOpenTheirDetail() {
        TegetherListActivity screen = Robolectric.buildActivity(TegetherListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.daban_frg_lv)).getRefreshableView();
        // Counting through rows() ignores the header, so 2 means both posts have arrived.
        StandIn.waitFor(() -> rows(list).getCount() == 2);
        assertEquals("阿杰", text(row(list, 0), R.id.daban_item_name));
        assertEquals("广东-深圳—云南-丽江", text(row(list, 0), R.id.daban_item_mudi));
        assertEquals("春节三亚自由行，一起潜水看海", text(row(list, 1), R.id.daban_item_content));

        // 没登录就想发起搭伴：去登录
        screen.findViewById(R.id.daban_frg_make_daban).performClick();
        assertEquals(Login_And_Register_Aty.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // 筛选：只看男生
        screen.findViewById(R.id.home_choice).performClick();
        // The filter is whichever popup the application showed last, so it must be read right
        // after the click that opens it.
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.trip_parter_popwindow_checkbox_man).performClick();
        filter.findViewById(R.id.trip_parter_sure_btn).performClick();
        // The filtered answer may keep the count at 2, so the wait keys on the name in the second
        // data row instead of the count.
        StandIn.waitFor(() -> "老周".equals(text(row(list, 1), R.id.daban_item_name)));

        // 点一行进入详情，带着发起人的资料
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DaBanYouDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals(35, detail.getIntExtra("pid", 0));
        assertEquals("老周", detail.getStringExtra("name"));
        assertEquals(3, detail.getIntExtra("dengji", 0));
    }

    @Test
    public void aPostPublishedInTwoStepsWithItsDatesIsListed() {
        logIn();
        // Saved before the list screen is built. With the login, the publish click below starts
        // TravelTogetherActivity for a result instead of the login screen.
        SharedPreferenceTools.saveIntSP(app, "isguid", 1);
        TegetherListActivity screen = Robolectric.buildActivity(TegetherListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.daban_frg_lv)).getRefreshableView();
        StandIn.waitFor(() -> rows(list).getCount() == 2);
        screen.findViewById(R.id.daban_frg_make_daban).performClick();
        // The IntentForResult is kept because its intent is needed later to route the first step's
        // result back to the list screen.
        ShadowActivity.IntentForResult toFirst = shadowOf(screen).getNextStartedActivityForResult();
        TravelTogetherActivity first = Robolectric.buildActivity(TravelTogetherActivity.class, toFirst.intent).setup().get();

        // 第一步：忘了出发城市
        first.findViewById(R.id.travel_together_submit).performClick();
        // Submitting with nothing filled in reports the missing start city first.
        assertEquals(first.getString(R.string.travel_together_choosestartcity_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.travel_together_choose_startcity_et)).setText("杭州");
        ((EditText) first.findViewById(R.id.travel_together_choose_endcity_et)).setText("黄山");
        ((EditText) first.findViewById(R.id.travel_together_simpledescription_et)).setText("五一爬黄山看日出，找两位同行");

        // 日期：下个月10日到12日
        first.findViewById(R.id.travel_together_choosedate_tv).performClick();
        ShadowActivity.IntentForResult toDates = shadowOf(first).getNextStartedActivityForResult();
        DanBan_Choice_TimeAty dates = Robolectric.buildActivity(DanBan_Choice_TimeAty.class, toDates.intent).setup().get();
        LinearLayout months = (LinearLayout) dates.findViewById(R.id.daban_choic_time_ll_ll);
        // Child 0 of the months layout is the current month and child 1 the next one. The expected
        // date text below is built from the next month to match.
        GridView nextMonth = (GridView) months.getChildAt(1).findViewById(R.id.da_choice_time_day_gv);
        clickDay(nextMonth, "10");
        clickDay(nextMonth, "12");
        dates.findViewById(R.id.yulan).performClick();
        // Hands the date screen's result back to the first step the way the system would once it
        // finishes.
        shadowOf(first).receiveResult(toDates.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        Calendar next = Calendar.getInstance();
        // Pinning the day to 1 before adding a month keeps today's day of the month out of the
        // result.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads it. For example, if today
        // falls in December, next holds January of the following year and month is "01", which
        // also moves the year in the expected text.
        String month = String.format(Locale.ROOT, "%02d", next.get(Calendar.MONTH) + 1);
        assertEquals(next.get(Calendar.YEAR) + "-" + month + "-10—" + month + "-12",
                ((TextView) first.findViewById(R.id.travel_together_choosedate_tv)).getText().toString());

        // 图片：添加格打开相册；相册选中一张并上传后广播图片id
        GridView pictures = (GridView) first.findViewById(R.id.travel_together_gv);
        // Position 0 of the picture grid is the add cell, which opens the album.
        pictures.performItemClick(null, 0, 0);
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        ImageItem picked = new ImageItem();
        picked.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Bimp.tempSelectBitmap.add(picked);
        // Adds the picked bitmap and broadcasts its uploaded id as the album flow would. The
        // grid's wait for 2 cells is the add cell plus this one picture.
        app.sendBroadcast(new Intent("com.uploadImg.success").putExtra("imageId", "77"));
        StandIn.waitFor(() -> pictures.getAdapter().getCount() == 2);

        first.findViewById(R.id.travel_together_submit).performClick();
        // Submitting now passes the first step's checks, and the second step is started for a
        // result rather than shown as an error toast.
        ShadowActivity.IntentForResult toSecond = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(TravelTogetherSecondActivity.class.getName(), toSecond.intent.getComponent().getClassName());
        TravelTogetherSecondActivity second = Robolectric.buildActivity(TravelTogetherSecondActivity.class, toSecond.intent).setup().get();

        // 第二步：人数、要求、费用
        ((EditText) second.findViewById(R.id.travel_together_personnum)).setText("2");
        GridView requirements = (GridView) second.findViewById(R.id.travel_together_gridview);
        // Requirement cell 5 is what the listed post later carries as tags "5". The child view is
        // passed so the grid's listener sees a real cell.
        requirements.performItemClick(requirements.getChildAt(5), 5, 5);
        // The AA radio button is what the new post later shows as payway 2.
        second.findViewById(R.id.travel_together_rb_aa).performClick();
        second.findViewById(R.id.travel_together_submit).performClick();
        StandIn.waitFor(second::isFinishing);
        assertEquals("搭伴发布成功", ShadowToast.getTextOfLatestToast());

        // 两步的页面依次关闭，列表刷新后有这条搭伴
        shadowOf(first).receiveResult(toSecond.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertTrue(first.isFinishing());
        shadowOf(screen).receiveResult(toFirst.intent, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        // The new post is appended after the two existing ones, so it is data row 2 and item 2
        // below.
        StandIn.waitFor(() -> rows(list).getCount() == 3);
        DaBanBean mine = (DaBanBean) rows(list).getItem(2);
        assertEquals("五一爬黄山看日出，找两位同行", text(row(list, 2), R.id.daban_item_content));
        assertEquals("杭州—黄山", text(row(list, 2), R.id.daban_item_mudi));
        // Begintime keeps only the start of the chosen range, the 10th of next month.
        assertEquals(next.get(Calendar.YEAR) + "-" + month + "-10", mine.getBegintime());
        assertEquals(2, mine.getPayway());
        assertEquals("5", mine.getTags());
    }

    /**
     * Finds a day cell by its adapter item and clicks it, so the test does not depend on where the
     * month's first day falls in the grid.
     */
    private static void clickDay(GridView days, String day) {
        Adapter a = days.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (day.equals(a.getItem(i))) {
                days.performItemClick(null, i, i);
                return;
            }
        }
        // Failing loudly here stops the test from going on with no day selected when the grid
        // shows no such day.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void aPostsDetailTakesACommentAndIsJoinedAndCollected() {
        logIn();
        TegetherListActivity screen = Robolectric.buildActivity(TegetherListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.daban_frg_lv)).getRefreshableView();
        StandIn.waitFor(() -> rows(list).getCount() == 2);
        // Position 1 is the first data row once the header is skipped, which is why the detail
        // shows "阿杰".
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult toDetail = shadowOf(screen).getNextStartedActivityForResult();
        DaBanYouDetailAty detail = Robolectric.buildActivity(DaBanYouDetailAty.class, toDetail.intent).setup().get();
        ListView comments = (ListView) detail.findViewById(R.id.daban_detail_ping_lv);
        // The comment list is a plain ListView with no header, so its adapter count is the number
        // of comments: 2 from the backend, and 3 after the new one below.
        StandIn.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        assertEquals("阿杰", ((TextView) detail.findViewById(R.id.daban_detail_name)).getText().toString());
        assertEquals("稻城亚丁", ((TextView) detail.findViewById(R.id.daban_detail_endcity)).getText().toString());
        assertEquals(detail.getString(R.string.dabanaa), ((TextView) detail.findViewById(R.id.daban_detail_dafeiyong)).getText().toString());

        // 评论：空着就发
        detail.findViewById(R.id.daban_detail_ping_ll).performClick();
        View box = shadowOf(app).getLatestPopupWindow().getContentView();
        // Confirming with the input still empty only raises a toast, and the count stays at 2.
        box.findViewById(R.id.scenic_comm_confirm).performClick();
        assertEquals(detail.getString(R.string.pingnokong), ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.scenic_comm_input)).setText("算我一个，会拍照");
        box.findViewById(R.id.scenic_comm_confirm).performClick();
        StandIn.waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals(detail.getString(R.string.dabanpingsuc), ShadowToast.getTextOfLatestToast());
        // The new comment is shown under "我" rather than the logged-in name "小李".
        assertEquals("我", text(comments.getAdapter().getView(2, null, comments), R.id.da_ping_item_name));
        assertEquals("算我一个，会拍照", text(comments.getAdapter().getView(2, null, comments), R.id.da_ping_item_content));

        // 搭伙、收藏
        detail.findViewById(R.id.daban_detail_now_dahuo).performClick();
        StandIn.waitFor(() -> detail.getString(R.string.dabanalreadda).equals(
                ((TextView) detail.findViewById(R.id.daban_detail_now_tv)).getText().toString()));
        ImageView collect = (ImageView) detail.findViewById(R.id.share);
        collect.performClick();
        // Waits until the collect view has a click listener before checking that its drawable is
        // the pressed collect icon.
        StandIn.waitFor(collect::hasOnClickListeners);
        assertEquals(R.drawable.daban_detail_shoucang_pre, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myPublishedJoinedAndCollectedPostsAreListedInTheirTabs() {
        logIn();
        // 个人中心“我的搭伴”打开的页面
        DaBanAty mine = Robolectric.buildActivity(DaBanAty.class, new Intent(app, DaBanAty.class).putExtra("userid", 1001)).setup().get();
        // listIn never returns null, so the wait can call getAdapter before the first page's
        // fragment exists.
        StandIn.waitFor(() -> listIn(mine, 0).getAdapter() != null && listIn(mine, 0).getAdapter().getCount() == 2);
        ListView published = listIn(mine, 0);
        assertEquals("昆明-大理", text(published.getAdapter().getView(0, null, published), R.id.my_parter_publish_item_linename));

        // 想删自己的搭伴，又取消了
        published.getAdapter().getView(0, null, published).findViewById(R.id.my_parter_publish_delete).performClick();
        // btnExitCollect dismisses the delete dialog without deleting, so both published posts
        // remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitCollect).performClick();
        assertEquals(2, published.getAdapter().getCount());

        // The centre tab switches the pager to page 1, the joined posts, and the right tab below
        // to page 2, the collected ones.
        mine.findViewById(R.id.qiehuan_title_center_rg).performClick();
        StandIn.waitFor(() -> listIn(mine, 1).getAdapter() != null && listIn(mine, 1).getAdapter().getCount() == 2);
        ListView joined = listIn(mine, 1);
        assertEquals("十月九寨沟三日游，已订好民宿，再找一位同行",
                text(joined.getAdapter().getView(0, null, joined), R.id.my_parter_item_linedetail));

        mine.findViewById(R.id.qiehuan_title_ringht_rg).performClick();
        StandIn.waitFor(() -> listIn(mine, 2).getAdapter() != null && listIn(mine, 2).getAdapter().getCount() == 2);
        ListView collected = listIn(mine, 2);
        View first = collected.getAdapter().getView(0, null, collected);
        assertEquals("成都", text(first, R.id.my_parter_item_linename));
        // Clicking a collected row's parent_view opens the detail with that post's pid, 51.
        first.findViewById(R.id.parent_view).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(DaBanYouDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals(51, detail.getIntExtra("pid", 0));
    }

    private static ListView listIn(DaBanAty screen, int page) {
        // FragmentPagerAdapter 给每页的标签
        android.support.v4.app.Fragment f = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.qiehuan_title_vp + ":" + page);
        View v = f == null ? null : f.getView();
        // Until the fragment or its view exists, a fresh empty ListView is returned so that
        // getAdapter() is null instead of throwing inside a wait.
        return v == null ? new ListView(screen) : (ListView) v.findViewById(R.id.my_parter_listview);
    }

    @Test
    public void aTripsLikersAndSharersAreListed() {
        // 行程详情底栏“点赞”数字打开的列表
        PersonsListsActivty likers = Robolectric.buildActivity(PersonsListsActivty.class,
                new Intent(app, PersonsListsActivty.class).putExtra("flag", 1).putExtra("tid", 7)).setup().get();
        assertEquals(likers.getString(R.string.trip_trip_priaselist), ((TextView) likers.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) likers.findViewById(R.id.my_persons_listview);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The likers list has no header, so rows() returns its adapter as is and index 1 is the
        // second person.
        assertEquals("阿杰", text(row(list, 1), R.id.trip_person_item_username));

        PersonsListShareActivity sharers = Robolectric.buildActivity(PersonsListShareActivity.class,
                new Intent(app, PersonsListShareActivity.class).putExtra("tid", 7)).setup().get();
        assertEquals(sharers.getString(R.string.trip_trip_sharelist), ((TextView) sharers.findViewById(R.id.title)).getText().toString());
        ListView shared = (ListView) sharers.findViewById(R.id.my_persons_listview);
        StandIn.waitFor(() -> shared.getAdapter() != null && shared.getAdapter().getCount() == 2);
        assertEquals("老周", text(row(shared, 0), R.id.trip_person_item_username));
    }

    @Test
    public void theLookScreensShowWhoWantsToGoAndPreviewANewLook() {
        // 首页景点条目“想去”数字打开的列表
        ChaKanLookRenAty want = Robolectric.buildActivity(ChaKanLookRenAty.class,
                new Intent(app, ChaKanLookRenAty.class).putExtra("type", 1).putExtra("id", "5")).setup().get();
        assertEquals(want.getString(R.string.wantpeople), ((TextView) want.findViewById(R.id.title)).getText().toString());
        ListView people = ((PullToRefreshListView) want.findViewById(R.id.my_friend_list)).getRefreshableView();
        StandIn.waitFor(() -> rows(people).getCount() == 2);
        // Position 2 skips the pull-to-refresh header and opens the second person, whose id "22"
        // is passed as a string.
        people.performItemClick(null, 2, 2);
        Intent person = shadowOf(want).getNextStartedActivity();
        assertEquals(NewPeopleInfoAty.class.getName(), person.getComponent().getClassName());
        assertEquals("22", person.getStringExtra("id"));

        // 推荐景点填好后的预览，下一步带着内容去编辑
        Intent preview = new Intent(app, CreateLookActivity.class).putExtra("biao", "西湖夜游").putExtra("xiang", "夜游西湖，看音乐喷泉")
                .putExtra("jia", "80").putExtra("time", "2017-05-01")
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("look/1.jpg", "look/2.jpg")));
        CreateLookActivity look = Robolectric.buildActivity(CreateLookActivity.class, preview).setup().get();
        assertEquals("西湖夜游", ((TextView) look.findViewById(R.id.travel_agency_two_title)).getText().toString());
        // The price extra "80" is shown with the "￥:" prefix.
        assertEquals("￥:80", ((TextView) look.findViewById(R.id.travel_agency_two_price)).getText().toString());
        look.findViewById(R.id.sure).performClick();
        Intent edit = shadowOf(look).getNextStartedActivity();
        assertEquals(EditorLvXingSheActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("夜游西湖，看音乐喷泉", edit.getStringExtra("xiang"));
        // The edit screen receives the same two image paths the preview was opened with.
        assertEquals(2, edit.getStringArrayListExtra("list").size());
    }

    @Test
    public void aJoinedPostWithOnePictureIsListed() throws Exception {
        logIn();
        // Holds a joined-posts answer with exactly one post and its poster, so the joined tab must
        // list a single row.
        BackendServer.hold("/json/travel/listJoinPartner.html", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"partner\":["
                + "{\"pid\":43,\"destination\":\"云南-丽江\",\"address\":\"成都\",\"content\":\"丽江古城慢游\",\"createTime\":\"2016-10-05 10:00:00\","
                + "\"image\":\"partner/43a.jpg\",\"payway\":0,\"tags\":\"0\"}],"
                + "\"user\":[{\"userId\":1006,\"name\":\"晓峰\",\"sex\":1,\"age\":29,\"head\":\"head/6.jpg\",\"dengji\":2}]}}");
        try {
            DaBanAty mine = Robolectric.buildActivity(DaBanAty.class, new Intent(app, DaBanAty.class).putExtra("userid", 1001)).setup().get();
            mine.findViewById(R.id.qiehuan_title_center_rg).performClick();
            StandIn.waitFor(() -> listIn(mine, 1).getAdapter() != null && listIn(mine, 1).getAdapter().getCount() == 1);
            ListView joined = listIn(mine, 1);
            assertEquals("丽江古城慢游", text(joined.getAdapter().getView(0, null, joined), R.id.my_parter_item_linedetail));
        } finally {
            // @After does not release this path, so the finally block does, even when an assertion
            // fails.
            BackendServer.hold("/json/travel/listJoinPartner.html", null);
        }
    }
}
