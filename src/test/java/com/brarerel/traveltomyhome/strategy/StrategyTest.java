/*
 * Tests the strategy, purchase, customization, recommendation and map screens under Robolectric.
 * The backend is started through StandIn before each test, and StandIn.logIn makes a test user
 * 1001. Screens are built from the intents the app started wherever there is one. Screens that no
 * page opens are built from hand-made intents, and fragments with no host page are attached to an
 * empty FragmentActivity. BackendServer.hold overrides one path's answer for a single test and is
 * reset to null in a finally block, so later tests get the normal answer.
 */
package com.brarerel.traveltomyhome.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJing_Second_Aty;
import com.brarerel.traveltomyhome.activity.LandDetailActivity;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.MyCustomizedActivitry;
import com.brarerel.traveltomyhome.activity.MyCustomizedListActivitry;
import com.brarerel.traveltomyhome.activity.NewStategyActivity;
import com.brarerel.traveltomyhome.activity.PurchaseAty;
import com.brarerel.traveltomyhome.activity.PurchaseCustomizedActivitry;
import com.brarerel.traveltomyhome.activity.PurchaseDetailAty;
import com.brarerel.traveltomyhome.activity.RecommDetailAty;
import com.brarerel.traveltomyhome.activity.RecommendAty_Playwhat_one;
import com.brarerel.traveltomyhome.activity.RecommendPlaceAty;
import com.brarerel.traveltomyhome.activity.RecommendUserViewAty;
import com.brarerel.traveltomyhome.activity.RecommendedViewAty;
import com.brarerel.traveltomyhome.activity.RecommendAty_two;
import com.brarerel.traveltomyhome.activity.Strategy_QueZhiFuAty;
import com.brarerel.traveltomyhome.activity.UploadPurchaseAty;
import com.brarerel.traveltomyhome.activity.ZhuanJingDetailAty;
import com.brarerel.traveltomyhome.activity.ZhuanTiJingDianAty;
import com.brarerel.traveltomyhome.activity.ZhuanTilFoodAty;
import com.brarerel.traveltomyhome.fragment.RecommendScenicFragment;
import com.brarerel.traveltomyhome.fragment.StrategyHomeFrg;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Strategies: browse the strategy tabs from the home screen and buy one (confirm and pay ends unpaid); the special topics
 * (scenic spots, food) of a strategy; purchases (list, detail, customize); customized trips (submit, list, detail);
 * writing a recommendation; publishing a house; the editor's picks; the free strategies tab; marking a spot on the map. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {
    /**
     * Application context shared by the logins, extras and string lookups of every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Package-private, so other classes in this package can call it as well.
     */
    static void logIn(Context app) {
        StandIn.logIn(app, 1001, "小李");
    }

    private static TextView text(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    @Test
    public void strategiesOpenFromTheHomeScreenAndAPaidOneAsksToLogInFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.new_homefind_dingzhi_ll).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        NewStategyActivity strategies = Robolectric.buildActivity(NewStategyActivity.class, open).setup().get();
        View root = strategies.getWindow().getDecorView();
        // 专题（海岛、古镇）、海外、名城四个列表都装上，头部是第一条，网格里是其余的
        StandIn.waitFor(() -> countShowing(root, "马尔代夫") >= 4);
        GridView grid = (GridView) root.findViewById(R.id.strategy_home_frg_mgv);
        // With the head row taken out, this grid holds exactly one strategy: Bali at ￥20.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 1);
        View bali = grid.getAdapter().getView(0, null, grid);
        assertEquals("巴厘岛", text(bali, R.id.strategy_adp_item_name).getText().toString());
        assertEquals("￥20", text(bali, R.id.strategy_adp_item_price).getText().toString());

        // 没登录就买收费攻略：先要登录
        bali.findViewById(R.id.strategy_adp_item_buytv).performClick();
        // The prompt's sure button starts the login screen instead of a purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect).performClick();
        assertEquals(Login_And_Register_Aty.class.getName(), shadowOf(strategies).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same row's buy button skips the prompt and starts the
        // confirm-and-pay screen with amount 20, id 2 and the title.
        logIn(app);
        bali.findViewById(R.id.strategy_adp_item_buytv).performClick();
        Intent buy = shadowOf(strategies).getNextStartedActivity();
        assertEquals(Strategy_QueZhiFuAty.class.getName(), buy.getComponent().getClassName());
        assertEquals(20, buy.getIntExtra("amount", 0));
        assertEquals(2, buy.getIntExtra("id", 0));
        assertEquals("巴厘岛攻略", buy.getStringExtra("title"));
    }

    @Test
    public void confirmAndPayForAStrategyStartsThePaymentWithAnUnpaidChargeAndShowsItFailed() {
        logIn(app);
        // The confirm-and-pay screen is built from the same extras the strategy list sends, so it
        // needs no earlier step.
        Intent buy = new Intent(app, Strategy_QueZhiFuAty.class).putExtra("amount", 20).putExtra("id", 2).putExtra("title", "巴厘岛攻略");
        Strategy_QueZhiFuAty pay = Robolectric.buildActivity(Strategy_QueZhiFuAty.class, buy).setup().get();
        assertEquals("巴厘岛攻略", text(pay.getWindow().getDecorView(), R.id.jian_que_zhi_ming).getText().toString());
        assertEquals("¥20", text(pay.getWindow().getDecorView(), R.id.jian_que_zhi_price).getText().toString());
        // The row is tapped before submit. Submit fetches a charge from the backend and then
        // starts the payment activity for a result, which is why the next check waits for it.
        pay.findViewById(R.id.jian_que_zhi_zhi_ll).performClick();
        pay.findViewById(R.id.jian_que_zhi_submit).performClick();
        StandIn.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertTrue(payment.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        // The charge JSON travels in the PaymentActivity CHARGE extra and reports paid as false.
        assertTrue(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"paid\":false"));

        // 支付没有完成：显示付款失败，攻略没有买下
        shadowOf(pay).receiveResult(payment, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "fail").putExtra("error_msg", "unpaid"));
        // The "fail" pay_result goes back through receiveResult and shows a dialog whose title
        // carries the failure text.
        View shown = ShadowDialog.getLatestDialog().findViewById(R.id.pay_sucess_title);
        assertEquals("抱歉，付款失败！", ((TextView) shown).getText().toString());
    }

    @Test
    public void aFreeStrategyShowsItsScenicSpotsAndFoodWithTheirDetails() {
        NewStategyActivity strategies = Robolectric.buildActivity(NewStategyActivity.class).setup().get();
        View root = strategies.getWindow().getDecorView();
        StandIn.waitFor(() -> countShowing(root, "马尔代夫") >= 4);
        // Tapping the head row opens the land detail for the free strategy.
        root.findViewById(R.id.strategy_list_head_rl).performClick();
        Intent free = shadowOf(strategies).getNextStartedActivity();
        assertEquals(LandDetailActivity.class.getName(), free.getComponent().getClassName());
        LandDetailActivity land = Robolectric.buildActivity(LandDetailActivity.class, free).setup().get();
        StandIn.waitFor(() -> "马尔代夫".equals(text(land.getWindow().getDecorView(), R.id.land_name).getText().toString()));

        land.findViewById(R.id.land_scene).performClick();
        ZhuanTiJingDianAty spots = Robolectric.buildActivity(ZhuanTiJingDianAty.class, shadowOf(land).getNextStartedActivity()).setup().get();
        assertEquals("马尔代夫景点", text(spots.getWindow().getDecorView(), R.id.title).getText().toString());
        ListView spotList = (ListView) spots.findViewById(android.R.id.list);
        StandIn.waitFor(() -> spotList.getAdapter().getCount() >= 2);
        shadowOf(spotList).performItemClick(2); // 第一行是下拉头
        ZhuanJingDetailAty spot = Robolectric.buildActivity(ZhuanJingDetailAty.class, shadowOf(spots).getNextStartedActivity()).setup().get();
        assertEquals("度假岛", text(spot.getWindow().getDecorView(), R.id.zhuanjing_title_tv).getText().toString());
        assertEquals("瓦宾法鲁岛", text(spot.getWindow().getDecorView(), R.id.zhuanjing_detail_content).getText().toString());

        land.findViewById(R.id.land_delicious).performClick();
        ZhuanTilFoodAty foods = Robolectric.buildActivity(ZhuanTilFoodAty.class, shadowOf(land).getNextStartedActivity()).setup().get();
        // The food grid sits inside a PullToRefreshGridView, so counts and clicks go to its
        // refreshable grid. Here position 0 is already the first food.
        GridView foodGrid = ((PullToRefreshGridView) foods.findViewById(R.id.single_gv_gv)).getRefreshableView();
        StandIn.waitFor(() -> foodGrid.getAdapter().getCount() == 2);
        shadowOf(foodGrid).performItemClick(0);
        ZhuanJingDetailAty food = Robolectric.buildActivity(ZhuanJingDetailAty.class, shadowOf(foods).getNextStartedActivity()).setup().get();
        assertEquals("海鲜", text(food.getWindow().getDecorView(), R.id.zhuanjing_title_tv).getText().toString());
        assertEquals("椰子蟹", text(food.getWindow().getDecorView(), R.id.zhuanjing_detail_content).getText().toString());
    }

    @Test
    public void housesOfACountryAreListedAndADetailLeadsToAPurchaseCustomization() {
        // 海外购房页点一个国家时的 Intent
        PurchaseAty houses = Robolectric.buildActivity(PurchaseAty.class, new Intent(app, PurchaseAty.class).putExtra("country", "泰国")).setup().get();
        ListView list = (ListView) houses.findViewById(android.R.id.list);
        StandIn.waitFor(() -> list.getAdapter().getCount() >= 3);
        assertEquals("曼谷", text(houses.getWindow().getDecorView(), R.id.purchase_aty_tabtwotv).getText().toString());
        assertEquals("清迈", text(houses.getWindow().getDecorView(), R.id.purchase_aty_tabthree_tv).getText().toString());
        // Position 2 is both read and clicked in the same adapter. The started intent carries id
        // 2, which the detail page's web URL must contain as "id=2&".
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("清迈古城边独栋别墅，带花园", text(row, R.id.purchse_aty_item_content).getText().toString());
        shadowOf(list).performItemClick(2);
        Intent open = shadowOf(houses).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("id", 0));

        PurchaseDetailAty detail = Robolectric.buildActivity(PurchaseDetailAty.class, open).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.purchase_detail_webView)).getLastLoadedUrl().contains("id=2&"));
        // 没登录点购房定制：先要登录
        detail.findViewById(R.id.purchase_detail_aty_dingzhi_ll).performClick();
        // The exit button closes the login prompt and starts nothing. Logging in afterwards makes
        // the next tap open the customization screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitCollect).performClick();
        logIn(app);
        detail.findViewById(R.id.purchase_detail_aty_dingzhi_ll).performClick();
        PurchaseCustomizedActivitry custom = Robolectric.buildActivity(PurchaseCustomizedActivitry.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        type(custom, R.id.my_custom_trip_choosedistination_edittext, "北京");
        type(custom, R.id.my_custom_trip_distination_edittext, "清迈");
        type(custom, R.id.my_custom_trip_personnum_edittext, "2");
        custom.findViewById(R.id.my_custom_trip_choosedate_tv).performClick();
        // The date screen is started for a result, and returning start, end and all through
        // receiveResult fills the dates as a real pick would.
        shadowOf(custom).receiveResult(shadowOf(custom).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("start", "2016-09-01").putExtra("end", "2016-09-05").putExtra("all", "5"));
        custom.findViewById(R.id.custom_guidneed_guidcar_rb).performClick();
        type(custom, R.id.my_custom_trip_phone_edittext, "13800001111");
        type(custom, R.id.my_custom_trip_email_edittext, "xiaoli@example");
        custom.findViewById(R.id.custom_book_submit).performClick();
        // The e-mail format is checked before anything is sent: an address with no dot in the
        // domain is refused, and one with ".com" passes.
        assertEquals("输入邮箱格式有误", ShadowToast.getTextOfLatestToast());
        type(custom, R.id.my_custom_trip_email_edittext, "xiaoli@example.com");
        custom.findViewById(R.id.custom_book_submit).performClick();
        // On success the screen finishes and the booked toast shows, so both are checked after the
        // wait.
        StandIn.waitFor(custom::isFinishing);
        assertEquals(app.getString(R.string.custombooksuccess), ShadowToast.getTextOfLatestToast());

        // 购房定制不填行程天数：我的定制列表照样打开，最后一条就是它
        MyCustomizedListActivitry trips = Robolectric.buildActivity(MyCustomizedListActivitry.class, new Intent(app, MyCustomizedListActivitry.class)).setup().get();
        ListView tripList = (ListView) trips.findViewById(android.R.id.list);
        StandIn.waitFor(() -> tripList.getAdapter().getCount() >= 4);
        // Subtracting 2 skips the footer row and lands on the newest trip. For example, with 4
        // rows (header, two trips, footer), position 2 is the trip just booked.
        View mine = tripList.getAdapter().getView(tripList.getAdapter().getCount() - 2, null, tripList);
        assertEquals("北京 → 清迈", text(mine, R.id.custom_trip_item_destination).getText().toString());
    }

    @Test
    public void aCustomizedTripBookedFromTheHomeScreenIsListedWithItsDetail() {
        // The login comes after MainActivity is built, and the tip_view tap still opens the
        // booking screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(app);
        main.findViewById(R.id.tip_view).performClick();
        MyCustomizedActivitry book = Robolectric.buildActivity(MyCustomizedActivitry.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(book, R.id.my_custom_trip_choosedistination_edittext, "广州");
        type(book, R.id.my_custom_trip_distination_edittext, "冰岛");
        type(book, R.id.my_custom_trip_personnum_edittext, "4");
        book.findViewById(R.id.my_custom_trip_choosedate_tv).performClick();
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("start", "2016-12-20").putExtra("end", "2016-12-28").putExtra("all", "9"));
        book.findViewById(R.id.custom_radiobutton_fivestar).performClick();
        type(book, R.id.my_custom_trip_otherdescription_edittext, "想看极光");
        // With no phone number, submit only toasts. The e-mail field stays empty, and the later
        // submit still succeeds without it.
        book.findViewById(R.id.custom_book_submit).performClick();
        assertEquals(app.getString(R.string.pleaseinputphone), ShadowToast.getTextOfLatestToast());
        type(book, R.id.my_custom_trip_phone_edittext, "13800002222");
        book.findViewById(R.id.custom_book_submit).performClick();
        StandIn.waitFor(book::isFinishing);
        assertEquals(app.getString(R.string.custombooksuccess), ShadowToast.getTextOfLatestToast());

        // 个人中心“我的定制”打开的列表
        MyCustomizedListActivitry trips = Robolectric.buildActivity(MyCustomizedListActivitry.class, new Intent(app, MyCustomizedListActivitry.class)).setup().get();
        ListView list = (ListView) trips.findViewById(android.R.id.list);
        StandIn.waitFor(() -> list.getAdapter().getCount() >= 4);
        int last = list.getAdapter().getCount() - 2; // 去掉下拉头和上拉尾
        View row = list.getAdapter().getView(last, null, list);
        assertEquals("广州 → 冰岛", text(row, R.id.custom_trip_item_destination).getText().toString());
        shadowOf(list).performItemClick(last);
        // The same activity class opens the detail and shows the saved trip: the detail title, the
        // description and the checked five-star button.
        MyCustomizedActivitry detail = Robolectric.buildActivity(MyCustomizedActivitry.class, shadowOf(trips).getNextStartedActivity()).setup().get();
        View d = detail.getWindow().getDecorView();
        assertEquals(app.getString(R.string.custombookdetail), text(d, R.id.title).getText().toString());
        // The dates are joined as the full start date, a dash, then only the end's month and day.
        assertEquals("2016-12-20—12-28", text(d, R.id.my_custom_trip_choosedate_tv).getText().toString());
        assertEquals("想看极光", text(d, R.id.my_custom_trip_otherdescription_edittext).getText().toString());
        assertTrue(((android.widget.RadioButton) d.findViewById(R.id.custom_radiobutton_fivestar)).isChecked());
    }

    @Test
    public void aRecommendationIsWrittenForACityPickedInTheCountryWithItsPhotos() {
        // 推荐页点国外的一个国家时的 Intent
        Intent country = new Intent(app, RecommendAty_two.class).putExtra("city", "日本").putExtra("zhongwen", "日本").putExtra("guo", "国外");
        RecommendAty_two cities = Robolectric.buildActivity(RecommendAty_two.class, country).setup().get();
        GridView grid = (GridView) cities.findViewById(R.id.jian_sheng_aty_gv);
        // Two cities come back for the country, and tapping the first starts the writing screen
        // with its name in "qu".
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        shadowOf(grid).performItemClick(0);
        Intent write = shadowOf(cities).getNextStartedActivity();
        assertEquals("东京", write.getStringExtra("qu"));

        RecommendAty_Playwhat_one one = Robolectric.buildActivity(RecommendAty_Playwhat_one.class, write).setup().get();
        // 相册选的图片放在进程里的 Bimp 分组里：别的测试留下的先清掉，如同新开的应用
        for (int group : new int[]{1, 3, 4}) Bimp.tempSelectBitmaps.get(group).clear();
        type(one, R.id.write_eat, "东京三日");
        type(one, R.id.write_playwhat, "浅草寺、上野公园看樱花，晚上去涩谷。");
        // With all three photo groups empty, saving only toasts that pictures are required.
        one.findViewById(R.id.saveinfo).performClick();
        assertEquals(app.getString(R.string.picnokong), ShadowToast.getTextOfLatestToast());
        // 相册里选的图片（相册页放进 Bimp 的分组）
        Bimp.tempSelectBitmaps.get(1).add(photo("/sdcard/DCIM/asakusa.jpg"));
        Bimp.tempSelectBitmaps.get(1).add(photo("/sdcard/DCIM/ueno.jpg"));
        Bimp.tempSelectBitmaps.get(4).add(photo("/sdcard/DCIM/ramen.jpg"));
        type(one, R.id.jianjing_eat_et, "一兰拉面");
        type(one, R.id.jianjing_house_et, "新宿的商务酒店");
        // With photos present, saving starts JianJing_Second_Aty and passes on the title as
        // one_title and the eat and stay fields as chi and zhu. It also carries qu and city from
        // the earlier intent.
        one.findViewById(R.id.saveinfo).performClick();
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(JianJing_Second_Aty.class.getName(), next.getComponent().getClassName());
        assertEquals("东京三日", next.getStringExtra("one_title"));
        assertEquals("东京", next.getStringExtra("qu"));
        assertEquals("日本", next.getStringExtra("city"));
        assertEquals("一兰拉面", next.getStringExtra("chi"));
        assertEquals("新宿的商务酒店", next.getStringExtra("zhu"));
    }

    /**
     * Only the image path is set on the entry.
     */
    private static ImageItem photo(String path) {
        ImageItem item = new ImageItem();
        item.setImagePath(path);
        return item;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so one
     * view can count even when its text holds more than the name.
     */
    private static int countShowing(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void aHouseIsPublishedAndThenListedWithTheHousesOfItsCountry() {
        // 发布房源：应用里没有页面打开它，它也不读附加信息
        UploadPurchaseAty upload = Robolectric.buildActivity(UploadPurchaseAty.class, new Intent(app, UploadPurchaseAty.class)).setup().get();
        type(upload, R.id.upload_purchase_guojia, "泰国");
        type(upload, R.id.upload_purchase_city, "普吉");
        type(upload, R.id.upload_purchase_biaoti, "普吉岛卡伦海滩海景公寓");
        type(upload, R.id.upload_purchase_miaosu, "步行五分钟到海滩，带泳池和健身房");
        type(upload, R.id.upload_purchase_price, "150");
        type(upload, R.id.upload_purchase_hu, "两室一厅");
        type(upload, R.id.upload_purchase_mianji, "85");
        // Submit posts the house, and the wait ends on the publish toast.
        upload.findViewById(R.id.upload_purchase_submit).performClick();
        StandIn.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        PurchaseAty houses = Robolectric.buildActivity(PurchaseAty.class, new Intent(app, PurchaseAty.class).putExtra("country", "泰国")).setup().get();
        ListView list = (ListView) houses.findViewById(android.R.id.list);
        // The newest house is at count minus 2, and tapping it starts PurchaseDetailAty with its
        // title in the "title" extra.
        StandIn.waitFor(() -> list.getAdapter().getCount() >= 4);
        int last = list.getAdapter().getCount() - 2; // 去掉下拉头和上拉尾
        assertEquals("普吉岛卡伦海滩海景公寓", text(list.getAdapter().getView(last, null, list), R.id.purchse_aty_item_content).getText().toString());
        shadowOf(list).performItemClick(last);
        Intent open = shadowOf(houses).getNextStartedActivity();
        assertEquals(PurchaseDetailAty.class.getName(), open.getComponent().getClassName());
        assertEquals("普吉岛卡伦海滩海景公寓", open.getStringExtra("title"));
    }

    @Test
    public void theEditorsPicksListTopicsWhoseSpotsOpenTheirDetailAndTheEditorsOwnPage() throws Exception {
        // 小编荐景：应用里没有页面打开它（它读的 resultJson 没有页面放）
        RecommendedViewAty picks = Robolectric.buildActivity(RecommendedViewAty.class, new Intent(app, RecommendedViewAty.class)).setup().get();
        GridView topics = ((PullToRefreshGridView) picks.findViewById(R.id.recomm_view_one_level)).getRefreshableView();
        // The adapter is null until the topics arrive, so the wait checks for null before counting
        // two.
        StandIn.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        assertEquals("云南秘境", text(topics.getAdapter().getView(0, null, topics), R.id.recommend_view_item_title).getText().toString());
        // 专题里没有景点：显示服务器的话，不打开
        BackendServer.hold("/json/json/selectRecommendScenicList.html", "{\"status\":1004,\"msg\":\"该专题暂无景点\"}");
        // While the hold is set, the scenic-list request answers status 1004 and the page only
        // toasts the server's message. The finally clears the hold even if the wait fails, so the
        // second click gets the normal answer.
        try {
            shadowOf(topics).performItemClick(0);
            StandIn.waitFor(() -> "该专题暂无景点".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendServer.hold("/json/json/selectRecommendScenicList.html", null);
        }
        // The refused topic must not have started anything.
        assertEquals(null, shadowOf(picks).getNextStartedActivity());
        shadowOf(topics).performItemClick(0);
        // peek leaves the intent in place, so it is still there to be taken when the topic page is
        // built.
        StandIn.waitFor(() -> shadowOf(picks).peekNextStartedActivity() != null);
        RecommendPlaceAty topic = Robolectric.buildActivity(RecommendPlaceAty.class, shadowOf(picks).getNextStartedActivity()).setup().get();
        assertEquals("云南秘境", text(topic.getWindow().getDecorView(), R.id.recomm_place_txt).getText().toString());
        GridView spots = ((PullToRefreshGridView) topic.findViewById(R.id.recomm_place_gv)).getRefreshableView();
        // Position 1 is the second spot. Its intent carries jianjing_id 32 and the author's id
        // 1002 as otherUserId.
        assertEquals("鼓浪屿的老房子", text(spots.getAdapter().getView(1, null, spots), R.id.recommend_place_item_title).getText().toString());
        shadowOf(spots).performItemClick(1);
        Intent spot = shadowOf(topic).getNextStartedActivity();
        assertEquals(RecommDetailAty.class.getName(), spot.getComponent().getClassName());
        assertEquals(32, spot.getIntExtra("jianjing_id", 0));
        assertEquals(1002, spot.getIntExtra("otherUserId", 0));

        // 小编的主页：没有页面打开它；它读的是该用户专题列表的回答（result）和用户 id
        StandIn.Answer mine = StandIn.post("http://app-server.example/json/json/selectRecommendTitle.html", "userId", "1008", "pageNum", "1");
        RecommendUserViewAty editor = Robolectric.buildActivity(RecommendUserViewAty.class, new Intent(app, RecommendUserViewAty.class)
                .putExtra("result", mine.body).putExtra("recomm_userId", 1008)).setup().get();
        assertEquals("小编小雪", text(editor.getWindow().getDecorView(), R.id.jianjing_user_name).getText().toString());
        GridView own = ((PullToRefreshGridView) editor.findViewById(R.id.recomm_user_gv)).getRefreshableView();
        // The grid is filled from the result extra, so its count is checked without waiting.
        assertEquals(2, own.getAdapter().getCount());
    }

    @Test
    public void theFreeStrategiesTabOpensTheFreeOneAndAsksAStrangerToLogInForAPaidOne() {
        // 攻略主页（名城、公益两页）：没有页面放它，放进一个空的界面
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StrategyHomeFrg home = add(host, new StrategyHomeFrg());
        // Tapping the town tab shows its underline. The page behind it is found by the
        // "android:switcher:" tag that FragmentPagerAdapter gives page 1 of the
        // strategy_special_vp pager.
        home.getView().findViewById(R.id.strategy_special_town).performClick();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.strategy_special_town_line).getVisibility());
        Fragment free = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.strategy_special_vp + ":1");
        StandIn.waitFor(() -> free.getView() != null && "马尔代夫".equals(text(free.getView(), R.id.strategy_list_head_city).getText().toString()));
        GridView grid = (GridView) free.getView().findViewById(R.id.strategy_home_frg_mgv);
        assertEquals("巴厘岛", text(grid.getAdapter().getView(0, null, grid), R.id.strategy_adp_item_name).getText().toString());
        // 没登录点收费的：先要登录
        shadowOf(grid).performItemClick(0);
        // When logged out, the paid row opens a prompt instead of an activity, and the exit button
        // closes it.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitCollect).performClick();

        // The head row opens the land detail with the city and isFree set to true.
        free.getView().findViewById(R.id.strategy_list_head_rl).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(LandDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("马尔代夫", open.getStringExtra("city"));
        assertTrue(open.getBooleanExtra("isFree", false));
    }

    @Test
    public void recommendingASpotAsksForAPlaceOnTheMapAndGoesNoFurtherWithoutItsAddress() {
        // 我要荐景（地图标注）：没有页面放它，放进一个空的界面
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendScenicFragment map = add(host, new RecommendScenicFragment());
        // Submitting before any map tap only asks for a spot to be marked.
        map.getView().findViewById(R.id.photo_first_commit).performClick();
        assertEquals("请在地图上标注您的荐景位置", ShadowToast.getTextOfLatestToast());
        map.onMapClick(new LatLng(25.6, 100.2)); // 在地图上点一下，地理编码在主线程回答
        // The idle lets the geocode answer posted on the main looper be handled before the second
        // submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        map.getView().findViewById(R.id.photo_first_commit).performClick();
        // 高德地理编码的替身不给地址：停在这一步
        assertEquals("无法获取您的地理位置，请重试", ShadowToast.getTextOfLatestToast());
        // The missing address stops the flow, so no activity is started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Adds the fragment into the host's content view and idles the main looper so the commit runs
     * before returning. Without the idle, getView would still be null for the caller.
     */
    private static <F extends Fragment> F add(FragmentActivity host, F fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void theFreeStrategyHeaderTappedAfterAFailedLoadOpensNothing() throws Exception {
        // The land list answers status 500. The free page then hides all_gv_in, and tapping the
        // head row starts nothing. The finally clears the hold for later tests.
        BackendServer.hold("/json/json/isLandList.html", "{\"status\":500,\"msg\":\"\"}");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            StrategyHomeFrg home = add(host, new StrategyHomeFrg());
            home.getView().findViewById(R.id.strategy_special_town).performClick();
            Fragment free = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.strategy_special_vp + ":1");
            StandIn.waitFor(() -> free.getView() != null && free.getView().findViewById(R.id.all_gv_in).getVisibility() == View.GONE);
            free.getView().findViewById(R.id.strategy_list_head_rl).performClick();
            assertEquals(null, shadowOf(host).getNextStartedActivity());
        } finally {
            BackendServer.hold("/json/json/isLandList.html", null);
        }
    }
}
