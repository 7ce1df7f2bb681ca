/*
 * Drives the guide recommendation ("jianjing") screens end to end under Robolectric, with StandIn
 * providing the backend data and login. Each test builds an activity, clicks its views, and checks
 * toasts, dialogs or the next Intent. The started and startedForResult helpers read Robolectric's
 * queues of started activities; next then builds the matching activity with that Intent, so a
 * multi-page flow becomes a chain of separately built activities. Tests that need an odd server
 * answer call BackendServer.hold for a path and reset it with null in a finally block.
 * Bimp.tempSelectBitmaps is static, so it carries photo selections between pages and is cleared
 * before every test.
 */
package com.brarerel.traveltomyhome.jianjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.EditJianJing_one;
import com.brarerel.traveltomyhome.activity.FaBuYuLanAty;
import com.brarerel.traveltomyhome.activity.JianJingAty;
import com.brarerel.traveltomyhome.activity.JianJingOneStepAty;
import com.brarerel.traveltomyhome.activity.JianJingSecondAty;
import com.brarerel.traveltomyhome.activity.JianJingWhoPlayAty;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.activity.JianJing_Edit_Second_Aty;
import com.brarerel.traveltomyhome.activity.JianJing_Edit_Three_Aty;
import com.brarerel.traveltomyhome.activity.JianJing_QueZhiFuAty;
import com.brarerel.traveltomyhome.activity.Jianjing_YuDingAty;
import com.brarerel.traveltomyhome.activity.MyJianJingAty;
import com.brarerel.traveltomyhome.activity.MyShouCangAty;
import com.brarerel.traveltomyhome.activity.Yuding_Choice_TimeAty;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.AlbumHelperTest;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/** Jianjing: publish in steps and see it listed, edit, detail, book, my lists and collections. */
@RunWith(RobolectricTestRunner.class)
public class JianJingTest {
    /**
     * Application context shared by the helpers: it is used to write SharedPreferences, read
     * string resources for toast checks, and build Intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // StandIn.start runs before the login call, and the static photo map is emptied so that
        // images chosen in one test do not leak into the next.
        StandIn.start();
        Bimp.tempSelectBitmaps.clear();
        StandIn.logIn(app, 1001, "小李");
    }

    /**
     * Returns the list inside a pull-to-refresh wrapper. It gives null while the wrapper is not in
     * the layout yet, so waitFor conditions can poll it without a NullPointerException.
     */
    private static AbsListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : (AbsListView) ((PullToRefreshBase<?>) v).getRefreshableView();
    }

    @Test
    public void detailPageOpenedFromMyListShowsTheJianjingAndItsGuide() {
        JianJingXiangQingAty detail = openDetail();
        assertEquals("阿杰", ((TextView) detail.findViewById(R.id.youji_detail_person_name)).getText().toString());
        assertEquals("沿着洱海骑行，经过才村、喜洲古镇和双廊，傍晚在海边看日落。",
                ((TextView) detail.findViewById(R.id.jianjing_quwansha)).getText().toString());
        assertEquals("  我叫阿杰，也可以叫我杰哥，我来自大理，做导游5年，是一名专业导游",
                ((TextView) detail.findViewById(R.id.jianjing_genshuiwan_name)).getText().toString());
        // The logged-in user (1001) is not the author, so the edit button stays hidden.
        // ownerEditsTheJianjingFromItsDetailPage checks the reverse case.
        assertEquals(View.GONE, detail.findViewById(R.id.title_bianji).getVisibility());

        // 退出登录后点预订
        SharedPreferenceTools.saveStringSP(app, "userInfo", "");
        detail.findViewById(R.id.jian_detail_buy).performClick();
        assertEquals(app.getString(R.string.weidenglu), ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(detail, Jianjing_YuDingAty.class));
    }

    /** 相册里的一张真实图片（上传前要解码压缩） */
    private String photoOnDevice(String name) throws Exception {
        // The JPEG is written to the app cache so the album and the upload code find a real file
        // they can decode.
        java.io.File f = new java.io.File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            // A 40×30 ARGB bitmap compressed at quality 90 is enough for the decoding and
            // compression done before upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** 在页面的上传按钮打开相册，勾选第一张，完成（上传） */
    private void pickFirstPhoto(JianJingSecondAty step) {
        step.findViewById(R.id.new_jiangjing_up_img).performClick();
        // The upload button opens a PopupWindow sheet, and the test reaches its photo entry
        // through the application shadow's latest popup.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        AlbumActivity album = next(step, AlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // getView builds a fresh row for item 0, and clicking its toggle selects that photo
        // through the listener the adapter attaches.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
        album.findViewById(R.id.ok_button).performClick();
        // Confirming starts the upload, and the album page finishes only afterwards, so the caller
        // must wait before checking the step page.
        StandIn.waitFor(album::isFinishing);
    }

    /** 页面启动的那个页面（跳过同时启动的系统页面等） */
    private static Intent started(Activity from, Class<?> type) {
        // Each getNextStartedActivity call removes one Intent from the queue, and Intents for
        // other classes are dropped on the way. A second lookup for the same class therefore
        // returns null unless another matching start happened.
        for (Intent in = shadowOf(from).getNextStartedActivity(); in != null; in = shadowOf(from).getNextStartedActivity()) {
            if (in.getComponent() != null && type.getName().equals(in.getComponent().getClassName())) return in;
        }
        return null;
    }

    /**
     * Fails with the class name if no such start was queued. Otherwise it builds the activity from
     * the real Intent and runs setup, so its extras drive the page as in the app.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent in = started(from, type);
        assertTrue("no " + type.getSimpleName() + " started", in != null);
        return Robolectric.buildActivity(type, in).setup().get();
    }

    /**
     * Same draining search as started, but over the startActivityForResult queue. The request code
     * is kept so a result can be sent back with receiveResult.
     */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        for (ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult(); r != null;
                r = shadowOf(from).getNextStartedActivityForResult()) {
            if (r.intent.getComponent() != null && type.getName().equals(r.intent.getComponent().getClassName())) return r;
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void guidePublishesAJianjingInStepsAndSeesItListed() throws Exception {
        // The fake provider holds exactly one row, whose last column is the generated photo path.
        // The album therefore lists a single image, and pickFirstPhoto later takes item 0.
        AlbumHelperTest.FakeMediaProvider.rows.clear();
        AlbumHelperTest.FakeMediaProvider.rows.add(new String[] { "1", "Camera", photoOnDevice("erhai.jpg") });
        // Registered under the "media" authority so the album's media queries reach the fake
        // provider.
        Robolectric.setupContentProvider(AlbumHelperTest.FakeMediaProvider.class, "media");
        SharedPreferenceTools.saveIntSP(app, "isguid", 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_photo).performClick();
        main.findViewById(R.id.main_aty_other_guidimg).performClick();
        Intent[] toOne = new Intent[1];
        // The holder array lets the lambda keep an Intent once found. Because started consumes the
        // queue, searching again on a later poll would lose a match already seen.
        StandIn.waitFor(() -> toOne[0] != null || (toOne[0] = started(main, JianJingOneStepAty.class)) != null);
        JianJingOneStepAty one = Robolectric.buildActivity(JianJingOneStepAty.class, toOne[0]).setup().get();

        // 没在地图上标注就下一步
        one.findViewById(R.id.sure).performClick();
        assertEquals(app.getString(R.string.jianjing_one_no_coor), ShadowToast.getTextOfLatestToast());
        // onMapClick is called directly with coordinates instead of tapping the map. The test then
        // waits for the no-address toast before filling the region fields by hand.
        one.onMapClick(new LatLng(25.6, 100.2));
        StandIn.waitFor(() -> app.getString(R.string.jianjing_one_no_address).equals(ShadowToast.getTextOfLatestToast()));
        type(one, R.id.jianjing_one_country_edt, "云南");
        type(one, R.id.jianjing_one_city_edt, "大理");
        one.findViewById(R.id.sure).performClick();

        // Each step (play, stay, eat, who) is a new JianJingSecondAty built from the Intent the
        // previous step started, so extras pass along the chain.
        JianJingSecondAty play = next(one, JianJingSecondAty.class);
        type(play, R.id.new_jiangjing_title, "苍山脚下的小村");
        type(play, R.id.new_jiangjing_play, "清晨在村口看云，午后去溪边散步。");
        pickFirstPhoto(play);
        // The image grid is shown only once a photo has been chosen for this step.
        assertEquals(View.VISIBLE, play.findViewById(R.id.new_jiangjing_gv).getVisibility());
        play.findViewById(R.id.yulan).performClick();
        FaBuYuLanAty preview = next(play, FaBuYuLanAty.class);
        assertEquals("苍山脚下的小村", ((TextView) preview.findViewById(R.id.jing_yulan_title)).getText().toString());
        // The preview lists one play entry, built from the title, text and photo entered on this
        // step.
        assertEquals(1, ((ListView) preview.findViewById(R.id.jing_yulan_play_lv)).getAdapter().getCount());
        play.findViewById(R.id.new_jiangjing_next).performClick();

        JianJingSecondAty stay = next(play, JianJingSecondAty.class);
        type(stay, R.id.new_jiangjing_play, "村里的白族民居客栈");
        type(stay, R.id.new_jiangjing_price_et, "180");
        pickFirstPhoto(stay);
        stay.findViewById(R.id.new_jiangjing_next).performClick();
        JianJingSecondAty eat = next(stay, JianJingSecondAty.class);
        type(eat, R.id.new_jiangjing_play, "乳扇和饵块");
        eat.findViewById(R.id.new_jiangjing_next).performClick();
        JianJingSecondAty who = next(eat, JianJingSecondAty.class);
        type(who, R.id.new_jiangjing_play, "我是本地导游小李");
        type(who, R.id.new_jiangjing_price_et, "300");
        who.findViewById(R.id.new_jiangjing_next).performClick();
        // Publishing is asynchronous, so the test waits for the success toast before reading the
        // Intent back to MainActivity and its re_view extra of 6.
        StandIn.waitFor(() -> "荐景成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent back = started(who, MainActivity.class);
        assertEquals(6, back.getIntExtra("re_view", 0));
        // 住哪的图片作为 stayImage 发布，啥好吃没有图片
        org.json.JSONArray posted = new org.json.JSONObject(StandIn.post(Https.URL_MY_SCENIC_LIST).body).getJSONObject("data").getJSONArray("sceniclist");
        org.json.JSONObject published = posted.getJSONObject(posted.length() - 1);
        // Photos were picked on the play and stay steps but not on the eat step, so eatImage is
        // empty.
        assertEquals("1", published.getString("stayImage"));
        assertEquals("", published.getString("eatImage"));

        JianJingAty my = Robolectric.buildActivity(JianJingAty.class, new Intent(app, JianJingAty.class).putExtra("userid", 1001)).setup().get();
        // The test waits for exactly five rows, the existing entries plus the new one. Row 3 is
        // the one expected to show the current user as "我" with no collections yet.
        StandIn.waitFor(() -> list(my, R.id.my_collection_list) != null && list(my, R.id.my_collection_list).getAdapter().getCount() == 5);
        AbsListView mine = list(my, R.id.my_collection_list);
        View row = mine.getAdapter().getView(3, null, mine);
        assertEquals("我", ((TextView) row.findViewById(R.id.destination_user_name)).getText().toString());
        assertEquals("0人收藏", ((TextView) row.findViewById(R.id.collection_num)).getText().toString());
    }

    /** 从我的荐景列表点开一条荐景的详情（列表页给出的 Intent） */
    private JianJingXiangQingAty openDetail() {
        JianJingAty my = Robolectric.buildActivity(JianJingAty.class, new Intent(app, JianJingAty.class).putExtra("userid", 1001)).setup().get();
        // At least four rows are needed before clicking, because the list loads asynchronously.
        StandIn.waitFor(() -> list(my, R.id.my_collection_list) != null && list(my, R.id.my_collection_list).getAdapter().getCount() >= 4);
        list(my, R.id.my_collection_list).performItemClick(null, 1, 0);
        JianJingXiangQingAty detail = next(my, JianJingXiangQingAty.class);
        // Detail data arrives asynchronously, so the title is polled until it matches the entry at
        // position 1.
        StandIn.waitFor(() -> "大理洱海骑行两日游".equals(((TextView) detail.findViewById(R.id.jing_yulan_title)).getText().toString()));
        return detail;
    }

    @Test
    public void jianjingIsBookedForTwoDaysWithTheCarAndThePaymentEndsUnpaid() {
        JianJingXiangQingAty detail = openDetail();
        detail.findViewById(R.id.jian_detail_buy).performClick();
        Jianjing_YuDingAty book = next(detail, Jianjing_YuDingAty.class);

        // 没选日期就提交
        book.findViewById(R.id.jian_yuding_submit).performClick();
        assertEquals(app.getString(R.string.plchoicriqi), ShadowToast.getTextOfLatestToast());

        // 下个月1号到2号，加选包车
        book.findViewById(R.id.jian_yuding_time_ll).performClick();
        // The date page is started for a result, so the test builds it from that Intent and later
        // returns its result by hand.
        ShadowActivity.IntentForResult days = startedForResult(book, Yuding_Choice_TimeAty.class);
        Yuding_Choice_TimeAty calendar = Robolectric.buildActivity(Yuding_Choice_TimeAty.class, days.intent).setup().get();
        calendar.findViewById(R.id.choice_time_next_img).performClick();
        GridView grid = (GridView) calendar.findViewById(R.id.choice_time_day_gv);
        int first = 0;
        while (!"1".equals(grid.getAdapter().getItem(first))) first++;
        grid.performItemClick(null, first, 0);
        grid.performItemClick(null, first + 1, 0);
        // Advancing the main looper by two seconds runs any delayed work posted after the second
        // pick, and finishing is checked afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(calendar.isFinishing());
        // Activities built separately are not linked, so the calendar's result code and Intent are
        // passed to the booking page explicitly. After that the page shows "2" plus the day unit.
        shadowOf(book).receiveResult(days.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        assertEquals("2" + app.getString(R.string.day), ((TextView) book.findViewById(R.id.jian_yuding_days)).getText().toString());
        ((CheckBox) ((ViewGroup) book.findViewById(R.id.jing_yuding_feiyong_ll)).getChildAt(0).findViewById(R.id.jing_buy_fei_item_cb)).setChecked(true);

        type(book, R.id.jian_yuding_name, "李明");
        type(book, R.id.jian_yuding_phone, "13912345678");
        ((CheckBox) book.findViewById(R.id.jian_yuding_xieyi_check)).setChecked(true);
        book.findViewById(R.id.jian_yuding_submit).performClick();
        ShadowActivity.IntentForResult[] toPay = new ShadowActivity.IntentForResult[1];
        // Same holder pattern as above: the first matching for-result start is kept once it is
        // taken from the queue.
        StandIn.waitFor(() -> toPay[0] != null || (toPay[0] = startedForResult(book, JianJing_QueZhiFuAty.class)) != null);
        JianJing_QueZhiFuAty pay = Robolectric.buildActivity(JianJing_QueZhiFuAty.class, toPay[0].intent).setup().get();
        // (导游优惠价320 + 包车300) × 2天
        assertEquals("¥1240", ((TextView) pay.findViewById(R.id.jian_que_zhi_price)).getText().toString());
        assertEquals("大理洱海骑行两日游", ((TextView) pay.findViewById(R.id.jian_que_zhi_ming)).getText().toString());

        pay.findViewById(R.id.jian_que_zhi_submit).performClick();
        // 微信支付页面（Ping++）带着未支付的 charge
        ShadowActivity.IntentForResult[] toCharge = new ShadowActivity.IntentForResult[1];
        // The payment screen is matched by its class name in the app package, since the test does
        // not reference that class directly.
        String wxPay = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        StandIn.waitFor(() -> {
            ShadowActivity.IntentForResult r = shadowOf(pay).getNextStartedActivityForResult();
            if (toCharge[0] == null && r != null && wxPay.equals(r.intent.getComponent().getClassName())) toCharge[0] = r;
            return toCharge[0] != null;
        });
        ShadowActivity.IntentForResult charge = toCharge[0];
        // The charge handed to the payment screen is still marked unpaid.
        assertTrue(charge.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"paid\":false"));
        // 支付页面回报：没有付款
        shadowOf(pay).receiveResult(charge.intent, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "fail").putExtra("error_msg", "unpaid"));
        // A fail result with an error message opens the failure dialog, and the order page stays
        // open.
        assertEquals("抱歉，付款失败！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_sucess_title)).getText().toString());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void myCollectedJianjingAreListedAndOpenTheirDetail() {
        MyShouCangAty collections = Robolectric.buildActivity(MyShouCangAty.class).setup().get();
        collections.findViewById(R.id.jianjing_rl).performClick();
        MyJianJingAty mine = next(collections, MyJianJingAty.class);
        StandIn.waitFor(() -> list(mine, R.id.single_gv_gv).getAdapter() != null && list(mine, R.id.single_gv_gv).getAdapter().getCount() == 2);
        AbsListView grid = list(mine, R.id.single_gv_gv);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("西湖断桥的雪", ((TextView) first.findViewById(R.id.recommend_coll_item_title)).getText().toString());
        grid.performItemClick(null, 1, 0);
        Intent detail = started(mine, JianJingXiangQingAty.class);
        assertEquals(22, detail.getIntExtra("id", 0));
    }

    @Test
    public void ownerEditsTheJianjingFromItsDetailPage() {
        // 荐景的作者（用户2）登录
        SharedPreferenceTools.saveIntSP(app, "reg_userid", 2);
        SharedPreferenceTools.saveStringSP(app, "userInfo", "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":2,\"name\":\"阿杰\"}}}");
        JianJingXiangQingAty detail = openDetail();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_bianji).getVisibility());
        detail.findViewById(R.id.title_bianji).performClick();
        EditJianJing_one one = next(detail, EditJianJing_one.class);
        assertEquals("大理洱海骑行两日游", ((TextView) one.findViewById(R.id.write_eat)).getText().toString());

        // 标题删空了再保存
        type(one, R.id.write_eat, "");
        one.findViewById(R.id.saveinfo).performClick();
        assertEquals(app.getString(R.string.youtitlekong), ShadowToast.getTextOfLatestToast());
        type(one, R.id.write_eat, "洱海骑行一日游");
        one.findViewById(R.id.saveinfo).performClick();

        JianJing_Edit_Second_Aty guide = next(one, JianJing_Edit_Second_Aty.class);
        assertEquals("阿杰", ((TextView) guide.findViewById(R.id.jing_who_play_name_edt)).getText().toString());
        guide.findViewById(R.id.jing_who_play_dao_tv).performClick();
        // The guide field opens a popup menu, and choosing its default entry sets the guide option
        // before moving on.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.default_sort_tv).performClick();
        guide.findViewById(R.id.jianjing_second_aty_next_tv).performClick();

        JianJing_Edit_Three_Aty price = next(guide, JianJing_Edit_Three_Aty.class);
        // The base price is filled in from the existing entry. Only the other price is changed
        // before saving.
        assertEquals("400", ((TextView) price.findViewById(R.id.jianjing_three_aty_haibaseprice_et)).getText().toString());
        type(price, R.id.jianjing_three_aty_haiyouprice_et, "350");
        ((CheckBox) price.findViewById(R.id.jianjing_three_xieyi_cb)).setChecked(true);
        price.findViewById(R.id.jianjing_three_next_tv).performClick();
        // Saving is asynchronous. After it, the last page has finished, the two earlier edit pages
        // have finished too, and MainActivity was started.
        StandIn.waitFor(price::isFinishing);
        assertEquals(app.getString(R.string.xiusuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(one.isFinishing() && guide.isFinishing());
        assertTrue(started(price, MainActivity.class) != null);
    }

    @Test
    public void aGuideWhoseJianjingCountIsUsedUpCannotStartOne() throws Exception {
        SharedPreferenceTools.saveIntSP(app, "isguid", 2);
        // The count endpoint answers with result "true", which must show the count-used-up toast
        // and start no first step.
        BackendServer.hold("/json/user/scenicCount.html", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"result\":\"true\"}}");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_photo).performClick();
            main.findViewById(R.id.main_aty_other_guidimg).performClick();
            StandIn.waitFor(() -> app.getString(R.string.jianjingcountmore).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, started(main, JianJingOneStepAty.class));
        } finally {
            // Passing null resets the hold so later tests get the normal count answer.
            BackendServer.hold("/json/user/scenicCount.html", null);
        }
    }

    @Test
    public void aGuideOfferThatTheServerRefusesStaysOpenAndLeavesNoReceiverWhenClosed() throws Exception {
        // 没有页面打开它：带上前几步的附加信息直接打开；前一步选的图在分组 1，这一页的在分组 2
        java.util.ArrayList<com.brarerel.traveltomyhome.photo.ImageItem> shots = new java.util.ArrayList<>();
        shots.add(new com.brarerel.traveltomyhome.photo.ImageItem());
        shots.get(0).setImagePath(photoOnDevice("cangshan.jpg"));
        // Group 2 gets its own list copy, so the size check below measures only this page's
        // selection.
        Bimp.tempSelectBitmaps.put(1, shots);
        Bimp.tempSelectBitmaps.put(2, new java.util.ArrayList<>(shots));
        Intent in = new Intent(app, JianJingWhoPlayAty.class).putExtra("qu", "大理").putExtra("city", "云南")
                .putExtra("one_title", "苍山脚下的小村").putExtra("one_playwhat", "清晨在村口看云");
        // The controller is kept so the test can later move the page through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<JianJingWhoPlayAty> page = Robolectric.buildActivity(JianJingWhoPlayAty.class, in).setup();
        JianJingWhoPlayAty who = page.get();
        type(who, R.id.jing_who_play_miaoshu_edt, "本地导游，带你走苍山");
        type(who, R.id.jing_who_play_daobase_edt, "300");
        type(who, R.id.jing_who_play_daoyouprice_edt, "200");
        ((CheckBox) who.findViewById(R.id.jing_whoplay_xieyi_cb)).setChecked(true);
        // A 500 status with a message must produce a failure toast built from that message.
        BackendServer.hold("/json/scenic/scenic4.html", "{\"status\":500,\"msg\":\"服务器忙\"}");
        try {
            who.findViewById(R.id.jing_whoplay_fabu_tv).performClick();
            StandIn.waitFor(() -> "发布失败：服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendServer.hold("/json/scenic/scenic4.html", null);
        }
        assertTrue(!who.isFinishing());
        // After the refusal the page stays open and still holds its one selected image, so the
        // user can try again.
        assertEquals(1, Bimp.tempSelectBitmaps.get(2).size());
        page.pause().stop().destroy();
        // Once the page is destroyed, no receiver is left registered for the upload-success
        // action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.uploadImg.success")).isEmpty());
    }
}
