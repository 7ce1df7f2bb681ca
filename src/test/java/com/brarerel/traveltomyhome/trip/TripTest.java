/*
 * Robolectric tests that drive the trip screens from start to finish against the backend that
 * StandIn starts. Each test builds an activity, clicks its views and polls with StandIn.waitFor
 * until asynchronous loads reach adapters, dialogs or toasts. Robolectric does not start
 * activities by itself, so each test reads the next started Intent and builds that screen by hand.
 * Where a child screen returns a result, the test copies the child's result code and intent into
 * the parent with receiveResult. The helpers shorten view lookups, takePhoto scripts the
 * camera-then-crop chain that two tests share, and each test begins logged in as user 1001.
 */
package com.brarerel.traveltomyhome.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.AreaPlaceActivity;
import com.brarerel.traveltomyhome.activity.ChooseBgImgActivtiy;
import com.brarerel.traveltomyhome.activity.LvTuAty;
import com.brarerel.traveltomyhome.activity.MakeTripPlanActivtiy;
import com.brarerel.traveltomyhome.activity.MyTripMapMake;
import com.brarerel.traveltomyhome.activity.PlaceActivity;
import com.brarerel.traveltomyhome.activity.ShareTripMapAty;
import com.brarerel.traveltomyhome.activity.TripAddCityActivity;
import com.brarerel.traveltomyhome.activity.TripAddImageActivity;
import com.brarerel.traveltomyhome.activity.TripAddImageEditActivity;
import com.brarerel.traveltomyhome.activity.TripDetailActivity;
import com.brarerel.traveltomyhome.activity.TripListActivtiy;
import com.brarerel.traveltomyhome.activity.TripMapAty;
import com.brarerel.traveltomyhome.activity.TripSelectMusicActivity;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.photo.AlbumHelper;
import com.brarerel.traveltomyhome.photo.AlbumHelperTest;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Trips and trip maps: the trip-map lists and a map opened, shared and edited; a trip-map plan and the map made from
 * it; a photo trip with a city, photos, titles and music, published into the trip list; a trip's detail playing its
 * music, edited; my published and collected trips. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /**
     * Application context used to build every Intent and to write the shared preference that
     * unlocks trip-map making.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with a running backend and the logged-in user
     * 1001; the published/collected test passes this same id as "userid".
     */
    @Before
    public void logIn() throws Exception {
        StandIn.start();
        StandIn.logIn(app, 1001, "小王");
    }

    /**
     * Casts to TextView, so it also reads EditText fields, since EditText extends TextView; a view
     * of another type throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup for an activity; View and Activity share no type that declares findViewById,
     * hence the two overloads.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a list at the adapter position (headers counted), as the list shows it. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row from its data each
        // call, so assertions read what the adapter would show even for rows scrolled off screen.
        // With header views, getAdapter returns the wrapping adapter and position 0 is the header.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * findFragmentByTag returns null until the fragment is added, so a caller waiting for a
     * fragment that appears later must check it first, as the dream-list wait does.
     * getRefreshableView unwraps the inner ListView that holds the adapter.
     */
    private static ListView mapList(TripMapAty aty, String tag) {
        Fragment f = aty.getSupportFragmentManager().findFragmentByTag(tag);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.all_lv)).getRefreshableView();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue and returns
     * null when nothing was started, so two calls in a row yield successive launches.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Row positions are read only after at least three entries have loaded; reading earlier would
     * hit an adapter that is still filling.
     */
    @Test
    public void tripMapsListAllAndDreamMapsAndOneOpensCityByCity() {
        TripMapAty aty = Robolectric.buildActivity(TripMapAty.class, new Intent(app, TripMapAty.class)).setup().get();
        StandIn.waitFor(() -> mapList(aty, "defalutSort").getAdapter().getCount() >= 3);
        ListView all = mapList(aty, "defalutSort");
        assertEquals("2015年5月，我去了云南", text(row(all, 1), R.id.mytrip_shai_lv_item_title));
        assertEquals("小李", text(row(all, 2), R.id.mytrip_shai_lv_item_author));

        // 下拉菜单换成“梦想旅图”
        aty.findViewById(R.id.home_choice).performClick();
        // The menu is a PopupWindow rather than a view in the activity, so it is reached through
        // the application shadow's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.yuding_menu_time).performClick();
        // Choosing the dream item adds a second fragment under the "dream" tag, and the test waits
        // for both the fragment and its three rows.
        StandIn.waitFor(() -> aty.getSupportFragmentManager().findFragmentByTag("dream") != null
                && mapList(aty, "dream").getAdapter().getCount() >= 3);
        ListView dream = mapList(aty, "dream");
        // Both fragments stay attached, so visibility is what shows the switch: the dream list is
        // shown and the default list is hidden.
        assertTrue(dream.isShown() && !all.isShown());
        assertEquals("去西藏是我2018年的梦想", text(row(dream, 2), R.id.mytrip_shai_lv_item_title));

        // Position 2 is the same adapter entry whose title was just asserted, so the opened map
        // belongs to that dream trip.
        shadowOf(dream).performItemClick(2);
        Intent open = next(aty);
        assertEquals(ShareTripMapAty.class.getName(), open.getComponent().getClassName());
        ShareTripMapAty map = Robolectric.buildActivity(ShareTripMapAty.class, open).setup().get();
        assertEquals("梦想旅图", text(map, R.id.title));
        ListView cities = (ListView) map.findViewById(R.id.share_trip_map_lv);
        // Three adapter entries; the description is read from position 1.
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("在布达拉宫前晒太阳", text(row(cities, 1), R.id.share_trip_item_miaosu));
        // 别人的旅图没有编辑按钮
        assertTrue(map.findViewById(R.id.home_pinglun).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aTripMapIsSharedAndTheSharingStandInRefuses() {
        // Position 1 of the default list is the map that the edit test treats as the user's own.
        TripMapAty aty = Robolectric.buildActivity(TripMapAty.class, new Intent(app, TripMapAty.class)).setup().get();
        StandIn.waitFor(() -> mapList(aty, "defalutSort").getAdapter().getCount() >= 3);
        shadowOf(mapList(aty, "defalutSort")).performItemClick(1);
        ShareTripMapAty map = Robolectric.buildActivity(ShareTripMapAty.class, next(aty)).setup().get();
        map.findViewById(R.id.share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        android.widget.GridView gv = (android.widget.GridView) share.getContentView().findViewById(R.id.ppt_anim_gv);
        // Cell 0 of the share grid is built through the adapter, and the click goes to its image
        // child rather than to the grid item.
        View wechat = gv.getAdapter().getView(0, null, gv);
        assertEquals("微信", text(wechat, R.id.simgle_tv));
        wechat.findViewById(R.id.simgle_img_2).performClick();
        // The failure toast arrives only after the asynchronous share answer, hence the wait
        // before reading it.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        // 分享的替身总是回报出错
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHistoryTripPlanNeedsATimeAPlaceAndABackgroundThenOpensTheMapMaker() {
        TripMapAty aty = Robolectric.buildActivity(TripMapAty.class, new Intent(app, TripMapAty.class)).setup().get();
        aty.findViewById(R.id.trip_map_frg_make).performClick();
        // The make panel appears after a short delay, so the next click waits until it is visible.
        StandIn.waitFor(() -> aty.findViewById(R.id.make_trip_all_rl).getVisibility() == View.VISIBLE);
        // 没完善资料的用户不能做足迹旅图
        aty.findViewById(R.id.make_my_trip_his_ll).performClick();
        // The first click is refused while the profile-complete flag is unset, and nothing is
        // started.
        assertEquals("只有完善信息才能制作旅图哦", ShadowToast.getTextOfLatestToast());
        // Writing 1 under "isguid" is what lets the identical second click start the plan screen.
        SharedPreferenceTools.saveIntSP(app, "isguid", 1);
        aty.findViewById(R.id.make_my_trip_his_ll).performClick();
        Intent planIntent = next(aty);
        assertEquals(MakeTripPlanActivtiy.class.getName(), planIntent.getComponent().getClassName());

        MakeTripPlanActivtiy plan = Robolectric.buildActivity(MakeTripPlanActivtiy.class, planIntent).setup().get();
        plan.findViewById(R.id.mytrip_make_first_next).performClick();
        // Pressing next with nothing filled in fails first on the time field.
        assertEquals("请添加时间", ShadowToast.getTextOfLatestToast());

        plan.findViewById(R.id.make_trip_plan_layout_year).performClick();
        android.app.Dialog year = ShadowDialog.getLatestDialog();
        ((EditText) year.findViewById(R.id.make_trip_plan_shape_dialog_input_year)).setText("2015");
        ((EditText) year.findViewById(R.id.make_trip_plan_shape_dialog_input_month)).setText("5");
        // After both inputs are set, the submit button writes the year back into the plan's year
        // field.
        year.findViewById(R.id.btnSubmit).performClick();
        assertEquals("2015", text(plan, R.id.make_trip_plan_layout_year));

        // 地点：国家/省一级，从地点列表选云南
        plan.findViewById(R.id.make_trip_plan_layout_place).performClick();
        // The plan's place click opens a dialog whose submit starts the province list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        Intent placeIntent = next(plan);
        assertEquals(AreaPlaceActivity.class.getName(), placeIntent.getComponent().getClassName());
        AreaPlaceActivity place = Robolectric.buildActivity(AreaPlaceActivity.class, placeIntent).setup().get();
        ListView provinces = (ListView) place.findViewById(R.id.lv_county);
        // Exactly two provinces load; position 1 is the one that reads back as 云南.
        StandIn.waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 2);
        shadowOf(provinces).performItemClick(1);
        // The province screen sets its result on click; the parent receives it only when it is
        // passed across by hand here.
        shadowOf(plan).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("云南", text(plan, R.id.make_trip_plan_layout_place));

        // 背景：拍一张照片，裁剪后上传
        plan.findViewById(R.id.mytrip_make_bg_tv).performClick();
        takePhoto(plan);
        // The background prompt hides only once the cropped photo has been uploaded, which marks
        // the end of that asynchronous step.
        StandIn.waitFor(() -> plan.findViewById(R.id.mytrip_make_bg_tv).getVisibility() == View.GONE);

        plan.findViewById(R.id.mytrip_make_first_next).performClick();
        Intent make = next(plan);
        assertEquals(MyTripMapMake.class.getName(), make.getComponent().getClassName());
        // The extras carry the chosen province twice: "country" holds the short name and "zhong"
        // the full one. "url" is the path the upload returned.
        assertEquals("云南", make.getStringExtra("country"));
        assertEquals("云南省", make.getStringExtra("zhong"));
        assertEquals(2015, make.getIntExtra("year", 0));
        assertEquals(5, make.getIntExtra("mouth", 0));
        assertEquals("upload/head.jpg", make.getStringExtra("url"));

        // 背景图片选择页（没有页面打开它）：选中的图片以结果码 7 和 img 交回，正是计划页读的
        ChooseBgImgActivtiy bg = Robolectric.buildActivity(ChooseBgImgActivtiy.class, new Intent(app, ChooseBgImgActivtiy.class)).setup().get();
        android.widget.GridView images = (android.widget.GridView) bg.findViewById(R.id.bg_img_gv);
        StandIn.waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 2);
        shadowOf(images).performItemClick(1);
        // A single tap both sets the result and finishes, with no confirm step.
        assertTrue(bg.isFinishing());
        assertEquals(7, shadowOf(bg).getResultCode());
        assertEquals("background/trip_bg_2.jpg", shadowOf(bg).getResultIntent().getStringExtra("img"));
    }

    /** In the camera / album pop-up the screen shows: the camera, then the crop, whose photo the screen uploads. */
    private static void takePhoto(Activity screen) {
        // External storage is reported as mounted before the camera item is clicked.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // 应用的 targetSdk 很低时，系统把相机的 file:// 输出地址交给媒体库扫描，Robolectric 的媒体库做不到：照 targetSdk 30 原样交出
        android.content.pm.ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The target SDK is raised only around the camera click, where the capture intent is
        // built, and restored at once afterwards, so later code sees the real value.
        int target = info.targetSdkVersion;
        info.targetSdkVersion = android.os.Build.VERSION_CODES.R;
        PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        info.targetSdkVersion = target;
        Intent camera = next(screen);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An empty OK result from the camera is enough for the screen to start the crop step next.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = next(screen);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bundle photo = new Bundle();
        // The crop result carries an 18×14 bitmap under "data", the extra key the screen reads the
        // cropped image from.
        photo.putParcelable("data", Bitmap.createBitmap(18, 14, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(photo));
    }

    /** The map maker as the plan opens it: 2015-05, 云南 (云南省), a background. */
    private Intent madePlan() {
        return new Intent(app, MyTripMapMake.class).putExtra("country", "云南").putExtra("zhong", "云南省")
                .putExtra("year", 2015).putExtra("mouth", 5).putExtra("url", "background/trip_bg_2.jpg");
    }

    @Test
    public void aTripMapGetsACityWithAPhotoAndADescriptionAndIsPublished() {
        ActivityController<MyTripMapMake> c = Robolectric.buildActivity(MyTripMapMake.class, madePlan()).setup();
        MyTripMapMake make = c.get();
        // The default title is built from the extras: year 2015, month 5 and country 云南 give
        // "2015年5月，我去了云南".
        assertEquals("2015年5月，我去了云南", text(make, R.id.mytrip_make_biaoti_edt));
        make.findViewById(R.id.mytrip_make_submit).performClick();
        // Submitting with the first station unnamed is refused before any upload.
        assertEquals("请填写第一站的地名", ShadowToast.getTextOfLatestToast());

        // 第一站：在云南的城市里选昆明
        android.view.ViewGroup stations = (android.view.ViewGroup) make.findViewById(R.id.mytrip_make_sc_ll);
        // Stations are child views of a plain layout, not list rows, so the first one is reached
        // by child index.
        stations.getChildAt(0).findViewById(R.id.mytrip_make_country_item_name).performClick();
        Intent cityIntent = next(make);
        assertEquals(PlaceActivity.class.getName(), cityIntent.getComponent().getClassName());
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, cityIntent).setup().get();
        ListView cities = (ListView) place.findViewById(R.id.lv_county_place);
        StandIn.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        // The city list waits for any non-empty load; position 1 is the entry that reads back as
        // 昆明.
        shadowOf(cities).performItemClick(1);
        shadowOf(make).receiveResult(cityIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("昆明", text(stations.getChildAt(0), R.id.mytrip_make_country_item_name));

        // 拍一张照片，裁剪后上传
        make.findViewById(R.id.mytrip_make_content_ll).performClick();
        takePhoto(make);
        ListView photos = (ListView) make.findViewById(R.id.mytrip_make_img_lv);
        // The photo list grows to one entry only after the cropped image has uploaded.
        StandIn.waitFor(() -> photos.getAdapter().getCount() == 1);

        ((EditText) make.findViewById(R.id.mytrip_make_content_edt)).setText("翠湖边喂海鸥");
        make.findViewById(R.id.mytrip_make_submit).performClick();
        // Publishing finishes the screen asynchronously, so the toast and result code are read
        // only once it is finishing.
        StandIn.waitFor(make::isFinishing);
        assertEquals("足迹旅图发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, shadowOf(make).getResultCode());

        // 旅图列表的最后一条就是它
        TripMapAty aty = Robolectric.buildActivity(TripMapAty.class, new Intent(app, TripMapAty.class)).setup().get();
        StandIn.waitFor(() -> mapList(aty, "defalutSort").getAdapter().getCount() >= 4);
        ListView all = mapList(aty, "defalutSort");
        // Reads position count minus 2, for example 3 when the adapter holds 5 entries, where the
        // newly published map appears.
        View mine = row(all, all.getAdapter().getCount() - 2);
        assertEquals("我", text(mine, R.id.mytrip_shai_lv_item_author));
        assertEquals("2015年5月，我去了云南", text(mine, R.id.mytrip_shai_lv_item_title));
    }

    @Test
    public void myOwnTripMapIsEditedFromItsPage() {
        TripMapAty aty = Robolectric.buildActivity(TripMapAty.class, new Intent(app, TripMapAty.class)).setup().get();
        StandIn.waitFor(() -> mapList(aty, "defalutSort").getAdapter().getCount() >= 3);
        shadowOf(mapList(aty, "defalutSort")).performItemClick(1);
        ShareTripMapAty map = Robolectric.buildActivity(ShareTripMapAty.class, next(aty)).setup().get();
        // The edit button shows for this map, unlike the dream map in the first test, where it is
        // hidden.
        assertEquals(View.VISIBLE, map.findViewById(R.id.home_pinglun).getVisibility());
        map.findViewById(R.id.home_pinglun).performClick();
        Intent editIntent = next(map);
        assertEquals(MyTripMapMake.class.getName(), editIntent.getComponent().getClassName());

        MyTripMapMake edit = Robolectric.buildActivity(MyTripMapMake.class, editIntent).setup().get();
        assertEquals("修改足迹旅图", text(edit, R.id.title));
        android.view.ViewGroup stations = (android.view.ViewGroup) edit.findViewById(R.id.mytrip_make_sc_ll);
        // The edit screen is filled from the saved map, with one station view per saved city, in
        // order.
        assertEquals("昆明市", text(stations.getChildAt(0), R.id.mytrip_make_country_item_name));
        assertEquals("大理市", text(stations.getChildAt(1), R.id.mytrip_make_country_item_name));
        EditText des = (EditText) edit.findViewById(R.id.mytrip_make_content_edt);
        assertEquals("四季如春的春城，滇池边看海鸥", des.getText().toString());
        // 描述清空就不能提交
        des.setText("");
        edit.findViewById(R.id.mytrip_make_submit).performClick();
        // The validation message names the station whose description is empty.
        assertEquals("请为昆明市添加描述", ShadowToast.getTextOfLatestToast());
        des.setText("春城的早晨");
        edit.findViewById(R.id.mytrip_make_submit).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Editing returns result code 10, where publishing returned 9.
        assertEquals(10, shadowOf(edit).getResultCode());
    }

    /**
     * Writes a 20×20 JPEG at quality 80 into the app files directory and returns its absolute
     * path. A later call with the same name overwrites the file.
     */
    private static String photoFile(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void aPhotoTripGetsACityTitlesAndMusicAndIsPublishedIntoTheTripList() throws Exception {
        TripAddCityActivity cities = Robolectric.buildActivity(TripAddCityActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) cities.findViewById(R.id.trip_addcity_gridview);
        // The city grid first loads two cities, with 丽江 first.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("丽江", text(grid.getAdapter().getView(0, null, grid), R.id.item_city));
        // This button reloads the grid with another set; the wait checks the first name, because
        // the count stays at 2 and alone could not show the switch.
        cities.findViewById(R.id.trip_addcity_in).performClick();
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2
                && "北京市".equals(text(grid.getAdapter().getView(0, null, grid), R.id.item_city)));
        shadowOf(grid).performItemClick(1);
        cities.findViewById(R.id.trip_addcity_submit).performClick();
        Intent album = next(cities);
        assertEquals(MyAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album is opened with flag 3 and the province of the chosen city.
        assertEquals(3, album.getIntExtra("flagId", 0));
        assertEquals("云南省", album.getStringExtra("county"));

        // 相册里勾三张照片，完成后进入编辑页
        AlbumHelperTest.FakeMediaProvider.rows.clear();
        for (int i = 1; i <= 3; i++) {
            AlbumHelperTest.FakeMediaProvider.rows.add(new String[] { "1", "Camera", photoFile("trip" + i + ".jpg") });
        }
        // Registers the fake provider under the "media" authority, so the album helper's queries
        // read these rows.
        Robolectric.setupContentProvider(AlbumHelperTest.FakeMediaProvider.class, "media");
        AlbumHelper.getHelper().init(app);
        AlbumHelper.getHelper().getImagesBucketList(true); // 相册按这些照片重建（单例里可能还留着别的测试的）
        // The selection list is static, so picks left by earlier tests would otherwise count
        // toward the three.
        Bimp.tempSelectBitmap.clear();
        MyAlbumActivity albumAty = Robolectric.buildActivity(MyAlbumActivity.class, album).setup().get();
        android.widget.GridView photos = (android.widget.GridView) albumAty.findViewById(R.id.myGrid);
        for (int i = 0; i < 3; i++) {
            // Each of the first three grid cells has its toggle clicked once, which selects it.
            photos.getAdapter().getView(i, null, photos).findViewById(R.id.toggle_button).performClick();
        }
        albumAty.findViewById(R.id.ok_button).performClick();
        Intent addImages = next(albumAty);
        // All three selected paths are handed to the editing screen.
        assertEquals(3, addImages.getStringArrayListExtra("imgPaths").size());
        TripAddImageActivity edit = Robolectric.buildActivity(TripAddImageActivity.class, addImages).setup().get();
        edit.findViewById(R.id.sure).performClick();
        assertEquals("请添加旅途标题", ShadowToast.getTextOfLatestToast());

        ListView items = (ListView) edit.findViewById(R.id.trip_addimage_listview);
        // Four adapter entries for three photos; position 1 is the first row with a caption field.
        assertEquals(4, items.getAdapter().getCount());
        ((EditText) edit.findViewById(R.id.trip_addimg_headview_title)).setText("彩云之南七日");
        ((EditText) row(items, 1).findViewById(R.id.trip_addimg_et)).setText("玉龙雪山");

        edit.findViewById(R.id.trip_addimg_headview_selectmusic).performClick();
        Intent musicIntent = next(edit);
        TripSelectMusicActivity music = Robolectric.buildActivity(TripSelectMusicActivity.class, musicIntent).setup().get();
        ListView songs = (ListView) music.findViewById(R.id.trip_selectmusic_listview);
        // Three songs load; row 2 is selected by clicking its view, and the yulan button then sets
        // the screen's result.
        StandIn.waitFor(() -> songs.getAdapter().getCount() == 3);
        row(songs, 2).performClick();
        music.findViewById(R.id.yulan).performClick();
        shadowOf(edit).receiveResult(musicIntent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        // The chosen song's name replaces the label of the music button.
        assertEquals("回家的路", text(edit, R.id.trip_addimg_headview_selectmusic));

        edit.findViewById(R.id.sure).performClick();
        StandIn.waitFor(edit::isFinishing);
        // Publishing the photo trip returns result code 101, the same code the edit screen returns
        // later.
        assertEquals(101, shadowOf(edit).getResultCode());

        TripListActivtiy list = Robolectric.buildActivity(TripListActivtiy.class).setup().get();
        ListView trips = (ListView) list.findViewById(R.id.trip_list_listview);
        StandIn.waitFor(() -> trips.getAdapter() != null && trips.getAdapter().getCount() >= 3);
        Adapter a = trips.getAdapter();
        // The new trip is the last adapter entry of a freshly built trip list.
        assertEquals("彩云之南七日", text(a.getView(a.getCount() - 1, null, trips), R.id.trip_item_title));
    }

    @Test
    public void aTripOpenedFromTheTripListPlaysItsMusicAndIsEdited() {
        String song = "http://app-server.example/sound/旅途的风.mp3";
        // Registers the song's URL with a 60000 ms duration and no preparation delay, so a player
        // given this source can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // The lambda cannot assign a local variable, so a one-element array holds the player the
        // detail screen creates.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);

        TripListActivtiy list = Robolectric.buildActivity(TripListActivtiy.class).setup().get();
        ListView trips = (ListView) list.findViewById(R.id.trip_list_listview);
        StandIn.waitFor(() -> trips.getAdapter() != null && trips.getAdapter().getCount() >= 2);
        View first = row(trips, 0);
        assertEquals("2015年5月，我去了云南", text(first, R.id.trip_item_title));
        // The click goes to the row's inner layout, which starts the detail screen with the trip's
        // id "1".
        first.findViewById(R.id.trip_item_rl).performClick();
        Intent open = next(list);
        assertEquals(TripDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("tid"));

        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class, open).setup().get();
        // The detail screen loads asynchronously; the wait ends when the title arrives.
        StandIn.waitFor(() -> "2015年5月，我去了云南".equals(text(detail, R.id.trip_detail_headview_title)));
        assertEquals("旅途的风", text(detail, R.id.trip_detail_headview_music_tv));
        ListView pictures = (ListView) detail.findViewById(R.id.trip_detail_list);
        assertEquals(3, pictures.getAdapter().getCount()); // 头部 + 两张图（最后一张是背景）
        detail.findViewById(R.id.trip_detail_headview_music_ll).performClick();
        // The first click on the music area starts playback and the second stops it; the wait
        // covers the asynchronous prepare.
        StandIn.waitFor(() -> player[0] != null && player[0].isPlaying());
        detail.findViewById(R.id.trip_detail_headview_music_ll).performClick();
        assertTrue(!player[0].isPlaying());

        // 自己的旅途：右上角菜单里编辑
        assertEquals(View.VISIBLE, detail.findViewById(R.id.jianjing_edit).getVisibility());
        detail.findViewById(R.id.jianjing_edit).performClick();
        // Editing is reached through the pop-up menu opened by the top-right button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.trip_detail_edit).performClick();
        Intent editIntent = next(detail);
        assertEquals(TripAddImageEditActivity.class.getName(), editIntent.getComponent().getClassName());
        TripAddImageEditActivity edit = Robolectric.buildActivity(TripAddImageEditActivity.class, editIntent).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.trip_addimg_headview_title);
        assertEquals("2015年5月，我去了云南", title.getText().toString());
        title.setText("");
        edit.findViewById(R.id.sure).performClick();
        // The edit screen applies the same empty-title check as the publish screen.
        assertEquals("请添加旅途标题", ShadowToast.getTextOfLatestToast());
        title.setText("云南的春天");
        edit.findViewById(R.id.sure).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals(101, shadowOf(edit).getResultCode());
    }

    private static ListView tripsOf(Fragment f) {
        // Both pager pages use the same layout id for their list, so one lookup serves both.
        return (ListView) f.getView().findViewById(R.id.my_parter_listview);
    }

    @Test
    public void myPublishedAndCollectedTripsAreListedAndOpenTheTrip() {
        // Passes the logged-in user's own id, so the screen lists that user's published and
        // collected trips.
        LvTuAty lvtu = Robolectric.buildActivity(LvTuAty.class, new Intent(app, LvTuAty.class).putExtra("userid", 1001)).setup().get();
        // ViewPager 的两页：发布的、收藏的
        java.util.List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // each page is found by that tag.
            pages.add(lvtu.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.qiehuan_title_vp + ":" + i));
        }
        // Both pages load at once, and the wait covers two rows in each.
        StandIn.waitFor(() -> tripsOf(pages.get(0)).getAdapter().getCount() == 2 && tripsOf(pages.get(1)).getAdapter().getCount() == 2);
        ListView mine = tripsOf(pages.get(0));
        assertEquals("鼓浪屿的慢时光", text(row(mine, 1), R.id.my_trip_publish_item_title));
        // The right tab switches the pager to the collected page.
        lvtu.findViewById(R.id.qiehuan_title_ringht_rg).performClick();
        ListView collected = tripsOf(pages.get(1));
        View lhasa = row(collected, 0);
        assertEquals("拉萨的阳光", text(lhasa, R.id.my_trip_publish_item_title));
        lhasa.findViewById(R.id.trip_publish_item_rl).performClick();
        Intent open = next(lvtu);
        assertEquals(TripDetailActivity.class.getName(), open.getComponent().getClassName());
        // The collected trip opens the detail screen with id "2".
        assertEquals("2", open.getStringExtra("tid"));
    }

    @Test
    public void myTripMapsThatAnswerAfterThePageIsGoneAreDropped() throws Exception {
        // 没有页面打开“我的旅图”
        com.brarerel.traveltomyhome.activity.MyTripAty mine = Robolectric.buildActivity(com.brarerel.traveltomyhome.activity.MyTripAty.class).setup().get();
        // Lets the first page load finish before the failure is held, so that only the pull-up
        // request gets it.
        StandIn.settle();
        Fragment list = mine.getSupportFragmentManager().findFragmentById(R.id.my_tripmap_frg);
        // From here the backend answers this path with a status-500 body until the hold is
        // cleared.
        server.BackendServer.hold("/json/travel/listMytravel1.html", "{\"status\":500,\"msg\":\"服务器忙\"}");
        try {
            // 上拉加载下一页（手指松开时 PullToRefresh 调用的就是这个监听），回答之前就离开了这一页
            PullToRefreshListView trips = (PullToRefreshListView) list.getView().findViewById(R.id.all_lv);
            // The listener is private to PullToRefreshBase, so it is read by reflection and
            // invoked directly, as on a finger release.
            java.lang.reflect.Field pulled = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            pulled.setAccessible(true);
            ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) pulled.get(trips)).onPullUpToRefresh(trips);
            // Gives the request time to be sent before the fragment goes away, so the answer
            // arrives late.
            Thread.sleep(300);
            mine.getSupportFragmentManager().beginTransaction().remove(list).commit();
            // Runs the removal immediately rather than on a later pass, so the fragment is gone
            // before the answer is processed.
            mine.getSupportFragmentManager().executePendingTransactions();
            StandIn.settle();
        } finally {
            // Clearing the hold with null in finally restores normal answers for later tests even
            // if a step throws.
            server.BackendServer.hold("/json/travel/listMytravel1.html", null);
        }
        // No toast means the late error answer was dropped rather than shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneOnTheCityChoiceWhoseListFailedAsksForACity() throws Exception {
        // The city list request fails with status 500 while the screen loads.
        server.BackendServer.hold("/json/scenic/scenicList.html", "{\"status\":500,\"msg\":\"服务器忙\"}");
        PlaceActivity place;
        try {
            place = Robolectric.buildActivity(PlaceActivity.class, new Intent(app, PlaceActivity.class).putExtra("country", "云南")).setup().get();
            // The loading dialog closes after the failed answer; only then is the done button
            // pressed.
            StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.BackendServer.hold("/json/scenic/scenicList.html", null);
        }
        place.findViewById(R.id.wancheng).performClick();
        // With an empty list nothing can be chosen, and done asks for at least one city.
        assertEquals("请选至少一个城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMunicipalityIsTakenAsTheCityWithoutAskingForOne() {
        // 行程计划按省选城市（level 1）：直辖市直接返回，不再打开城市列表
        AreaPlaceActivity place = Robolectric.buildActivity(AreaPlaceActivity.class,
                new Intent(app, AreaPlaceActivity.class).putExtra("level", 1)).setup().get();
        ListView provinces = (ListView) place.findViewById(R.id.lv_county);
        // Two provinces load at level 1; position 0 is the municipality.
        StandIn.waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 2);
        shadowOf(provinces).performItemClick(0);
        // Choosing it finishes the screen at once and returns 北京 as the city, with no city screen
        // started.
        assertTrue(place.isFinishing());
        assertEquals("北京", shadowOf(place).getResultIntent().getStringExtra("city"));
    }
}
