/*
 * Exercises the person centre and the profile, friend, search, space-time and background-photo
 * screens reached from it, with each activity built from the intent its parent started. personTab
 * logs user 1001 in and opens the person tab; opened and next read the started intents, and next
 * builds the started screen from them. Some tests hold a custom answer for a backend path and
 * release it in a finally block or in @After. A test also clears static lists it shares with other
 * tests. Results are passed back with receiveResult to walk screens started for a result.
 */
package com.brarerel.traveltomyhome.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.EditInforIntersAty;
import com.brarerel.traveltomyhome.activity.EditInforSecondAty;
import com.brarerel.traveltomyhome.activity.FindFriendAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.LookOhterUserAty;
import com.brarerel.traveltomyhome.activity.PersonUpdateAty;
import com.brarerel.traveltomyhome.activity.SpaceChartAty;
import com.brarerel.traveltomyhome.activity.SpaceTimeAty;
import com.brarerel.traveltomyhome.activity.FriendsAty;
import com.brarerel.traveltomyhome.activity.InvitationPhoneAty;
import com.brarerel.traveltomyhome.activity.PeopleInfoAty;
import com.brarerel.traveltomyhome.activity.EditPersonalInfoSecondAty;
import com.brarerel.traveltomyhome.activity.EditPersonalInforAty;
import com.brarerel.traveltomyhome.activity.MyFriendListAty;
import com.brarerel.traveltomyhome.activity.MyBgTuPianAty;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.activity.SearchUserFromNameAty;
import com.brarerel.traveltomyhome.fragment.SpaceTimeFragment;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.photo.AlbumHelperTest;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageFile;
import com.brarerel.traveltomyhome.photo.ShowAllPhoto;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.easemob.redpacketui.RedPacketTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import com.amap.api.maps.MapView;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The person centre on the main screen's person tab: my profile, editing it, fans and another user's page, search by name. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void release() throws Exception {
        // Several tests hold a changed person-page answer, so releasing it after each test keeps
        // the next one on the data file's answer.
        BackendServer.hold("/json/json/personPage.html", null);
    }

    /** The main screen of a logged-in user, on the person tab once the stand-in's profile shows. */
    public static MainActivity personTab() {
        Context app = RuntimeEnvironment.getApplication();
        StandIn.logIn(app, 1001, "小李");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_person).performClick();
        // The profile shows "小王" while the login name is "小李", so the wait only passes once the
        // person page's own answer has been shown. The null check covers the tab's views not yet
        // being inflated.
        StandIn.waitFor(() -> main.findViewById(R.id.person_new_name) != null
                && "小王".equals(((TextView) main.findViewById(R.id.person_new_name)).getText().toString()));
        return main;
    }

    /** Whether the starter's last start is a screen of the app (the main screen first asks, by an implicit intent, to ignore battery optimizations). */
    static boolean opened(Activity starter) {
        Intent last = shadowOf(starter).peekNextStartedActivity();
        // peek leaves the intent queued for next(). An implicit intent has no component, so this
        // stays false until a screen of the app is the latest start.
        return last != null && last.getComponent() != null;
    }

    /** The activity that the starter started last, built from exactly that intent. */
    static <T extends Activity> T next(Activity starter, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so calling next twice on one
        // starter reads two different starts.
        Intent intent = shadowOf(starter).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the very intent that was started keeps its extras, which the screens below
        // read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void personCentreShowsMyProfileAndItsLanguageChoiceWantsALanguage() {
        MainActivity main = personTab();
        assertEquals("云南-昆明-五华区", ((TextView) main.findViewById(R.id.person_new_address)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.person_new_fans_num)).getText().toString());
        assertEquals("26岁", ((TextView) main.findViewById(R.id.person_new_bg_age)).getText().toString());
        // Matched with contains, so other tags shown in the same row do not fail the check.
        assertTrue(RedPacketTest.text(main.findViewById(R.id.person_new_biao_ll)).contains("美食家"));

        // 右上角的“更多”：切换语言，没选就确定
        main.findViewById(R.id.person_new_xml_jifenrl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.person_new_more_yuyan_ll).performClick();
        // Read again after the language row's click because the latest popup is now the language
        // picker, not the more menu.
        PopupWindow languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        languages.getContentView().findViewById(R.id.chang_lan_que).performClick();
        // Confirming with no language picked only raises a toast and starts nothing.
        assertEquals(main.getString(R.string.plchoiceonelan), ShadowToast.getTextOfLatestToast());
        languages.getContentView().findViewById(R.id.chang_lan_en).performClick();
        languages.getContentView().findViewById(R.id.chang_lan_que).performClick();
        // Choosing English and confirming restarts MainActivity with the chosen language and the
        // re_view value 7 as extras.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("en", restart.getStringExtra("lan"));
        assertEquals(7, restart.getIntExtra("re_view", 0));
    }

    @Test
    public void editMyProfileGoesThroughNameTagsAndIdentityAndSaves() {
        MainActivity main = personTab();
        main.findViewById(R.id.person_new_changZiliao).performClick();
        EditPersonalInforAty first = next(main, EditPersonalInforAty.class);
        EditText name = (EditText) first.findViewById(R.id.edit_personal_name_et);
        assertEquals("小王", name.getText().toString());
        // An empty nickname is refused with a toast before anything is started.
        name.setText("");
        first.findViewById(R.id.edit_personal_info_submit).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        name.setText("王行者");
        first.findViewById(R.id.edit_personal_info_submit).performClick();

        ShadowActivity.IntentForResult toTags = shadowOf(first).getNextStartedActivityForResult();
        // The tags screen receives the nickname just typed, not the one loaded from the profile.
        assertEquals("王行者", toTags.intent.getStringExtra("name"));
        assertEquals("大理/丽江/", toTags.intent.getStringExtra("towhere"));
        EditInforSecondAty tags = Robolectric.buildActivity(EditInforSecondAty.class, toTags.intent).setup().get();
        // The field shows "大理", the first entry of the slash-separated towhere value "大理/丽江/".
        assertEquals("大理", ((TextView) tags.findViewById(R.id.editinfo_second_aty_nextwant_et)).getText().toString());
        tags.findViewById(R.id.editinfo_second_aty_nextto).performClick();

        // 导游（isguide 2）还要填身份信息
        StandIn.waitFor(() -> shadowOf(tags).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toIdentity = shadowOf(tags).getNextStartedActivityForResult();
        EditPersonalInfoSecondAty identity = Robolectric.buildActivity(EditPersonalInfoSecondAty.class, toIdentity.intent).setup().get();
        assertEquals("王小明", ((TextView) identity.findViewById(R.id.edit_personal_choice_card_name_et)).getText().toString());
        identity.findViewById(R.id.edit_personal_second_aty_ok).performClick();
        // Waits for both the finish and a result intent, since the result code is read from the
        // finished screen below.
        StandIn.waitFor(() -> identity.isFinishing() && shadowOf(identity).getResultIntent() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // 身份页把保存的结果（1000）交回标签页
        assertEquals(1000, shadowOf(identity).getResultCode());
    }

    @Test
    public void myFansListOpensAFansPageToFollowAndChat() {
        MainActivity main = personTab();
        main.findViewById(R.id.person_new_fans_num_ll).performClick();
        // The fans click does not start the list at once, and the main screen may first have
        // started an implicit intent, so the wait is on a started screen of the app.
        StandIn.waitFor(() -> opened(main));
        MyFriendListAty fans = next(main, MyFriendListAty.class);
        assertEquals(main.getString(R.string.fanslist), ((TextView) fans.findViewById(R.id.title)).getText().toString());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fans.findViewById(R.id.my_friend_list)).getRefreshableView();
        // List positions count the pull-to-refresh header, and position 2 here is the fan with id
        // "3".
        shadowOf(list).performItemClick(2);

        NewPeopleInfoAty page = next(fans, NewPeopleInfoAty.class);
        // The user id reaches the page as a String extra.
        assertEquals("3", page.getIntent().getStringExtra("id"));
        StandIn.waitFor(() -> "小王".equals(((TextView) page.findViewById(R.id.person_new_name)).getText().toString()));
        page.findViewById(R.id.new_people_aty_guan_ll).performClick();
        StandIn.waitFor(() -> page.getString(R.string.guansuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.alreadguan), ((TextView) page.findViewById(R.id.new_people_aty_guan_tv)).getText().toString());
        // After following, the page shows this user's fan count as "3".
        assertEquals("3", ((TextView) page.findViewById(R.id.person_new_fans_num)).getText().toString());
        // 已关注再点一次
        page.findViewById(R.id.new_people_aty_guan_ll).performClick();
        // Asserted with no wait: once followed, a second click answers at once with the
        // already-followed text.
        assertEquals(page.getString(R.string.alreadguan), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.new_people_aty_chat_ll).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the user's id as a string and the nickname from the loaded page.
        assertEquals("3", chat.getStringExtra("userId"));
        assertEquals("小王", chat.getStringExtra("otherusernick"));
    }

    @Test
    public void searchingByNameListsTheUsersAndOpensOne() {
        MainActivity main = personTab();
        main.findViewById(R.id.person_new_xml_jifenrl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.person_new_more_addfriend_ll).performClick();
        SearchUserFromNameAty search = next(main, SearchUserFromNameAty.class);
        // Searching with an empty name only raises a toast.
        search.findViewById(R.id.search_username_aty_search).performClick();
        assertEquals(search.getString(R.string.请输入用户名), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_username_aty_edt)).setText("阿");
        search.findViewById(R.id.search_username_aty_search).performClick();
        GridView users = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) search.findViewById(R.id.search_user_from_name_gv)).getRefreshableView();
        // A pull-to-refresh grid adds no header row, so its count is the two users found for "阿"
        // and position 0 is the first of them.
        StandIn.waitFor(() -> users.getAdapter().getCount() == 2);
        shadowOf(users).performItemClick(0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(NewPeopleInfoAty.class.getName(), page.getComponent().getClassName());
        assertEquals("11", page.getStringExtra("id"));
        // The search opens a page with who 0, while a user's own page is opened with who 1 below.
        assertEquals(0, page.getIntExtra("who", -1));
    }
    @Test
    public void myOwnPageListsMyFriendsAndInvitesByPhone() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceTools.saveIntSP(app, "reg_userid", 1001);
        // Just enough of a login answer for PeopleInfoAty to see user 1001 logged in.
        SharedPreferenceTools.saveStringSP(app, "userInfo", "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":1001,\"name\":\"小李\"}}}");
        // 首页搜索结果里点到自己时 ShouYeVpClickAty 这样打开个人页
        Intent mine = new Intent(app, PeopleInfoAty.class).putExtra("id", "1001").putExtra("who", 1);
        PeopleInfoAty page = Robolectric.buildActivity(PeopleInfoAty.class, mine).setup().get();
        // Both the retry view and the progress view gone means the page loaded without an error.
        StandIn.waitFor(() -> page.findViewById(R.id.peo_chongshi).getVisibility() == View.GONE
                && page.findViewById(R.id.peo_progress).getVisibility() == View.GONE);
        page.findViewById(R.id.new_peo_haoyou_ll).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendsAty.class.getName(), open.getComponent().getClassName());
        // The friends screen is opened with this invitation code, and the same value is checked
        // again on the SMS screen.
        assertEquals("LX8K2Q", open.getStringExtra("yaoqingma"));
        FriendsAty friends = Robolectric.buildActivity(FriendsAty.class, open).setup().get();

        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) friends.findViewById(R.id.my_friend_list)).getRefreshableView();
        // The adapter count includes header and footer rows, so they are added to the two friends.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Position 2 counts the header, and it opens the friend with id "4".
        shadowOf(list).performItemClick(2);
        Intent friend = shadowOf(friends).getNextStartedActivity();
        assertEquals(NewPeopleInfoAty.class.getName(), friend.getComponent().getClassName());
        assertEquals("4", friend.getStringExtra("id"));

        // 右边的“邀请好友”：短信邀请带上邀请码
        friends.findViewById(R.id.qiehuan_title_ringht_rg).performClick();
        // The invite tab's layout only exists once that tab has been shown, so the test waits for
        // it before clicking.
        StandIn.waitFor(() -> friends.findViewById(R.id.invit_phone_layout) != null);
        friends.findViewById(R.id.invit_phone_layout).performClick();
        Intent sms = shadowOf(friends).getNextStartedActivity();
        assertEquals(InvitationPhoneAty.class.getName(), sms.getComponent().getClassName());
        assertEquals("LX8K2Q", sms.getStringExtra("yaoqingma"));
    }

    /** A logged-in user whose login answer carries the profile that the edit screens read. */
    private static String logIn() {
        Context app = RuntimeEnvironment.getApplication();
        String login = "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":1001,\"name\":\"小李\",\"sex\":1,\"age\":26,"
                + "\"address\":\"云南省昆明市五华区\",\"hobby\":\"摄影\",\"head\":\"head/1001.jpg\"}}}";
        // All three values are written before any screen reads them, since the screens look the
        // login up in shared preferences.
        SharedPreferenceTools.saveIntSP(app, "asd", 1);
        SharedPreferenceTools.saveIntSP(app, "reg_userid", 1001);
        SharedPreferenceTools.saveStringSP(app, "userInfo", login);
        // Returned so a caller can build a screen's extras from the same login answer.
        return login;
    }

    @Test
    public void editingTheProfilePicksRegionHobbiesAndHeadPhotoAndSaves() {
        Context app = RuntimeEnvironment.getApplication();
        // 没带上登录用户的资料就打开：要先登录
        PersonUpdateAty none = Robolectric.buildActivity(PersonUpdateAty.class, new Intent(app, PersonUpdateAty.class)).setup().get();
        assertEquals("请先登录。。。", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // 没有界面打开它：它读的是登录用户的 UserInfo（"userinformation"）
        String login = logIn();
        // JsonTools.getLoginInfo turns the saved login answer into the UserInfo extra the screen
        // reads.
        Intent open = new Intent(app, PersonUpdateAty.class).putExtra("userinformation", JsonTools.getLoginInfo(login, 1));
        PersonUpdateAty edit = Robolectric.buildActivity(PersonUpdateAty.class, open).setup().get();
        TextView region = (TextView) edit.findViewById(R.id.person_location_name);
        assertEquals("云南省昆明市五华区", region.getText().toString());
        // The first save click only switches the screen into editing, which the label "点击完成"
        // shows.
        edit.findViewById(R.id.update_person_save).performClick();
        assertEquals("点击完成", ((TextView) edit.findViewById(R.id.update_person_data)).getText().toString());

        // 地区：省市区滚轮转到上海、浦东新区
        edit.findViewById(R.id.layout_person_location).performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((kankan.wheel.widget.WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(2);
        ((kankan.wheel.widget.WheelView) wheels.findViewById(R.id.id_area)).setCurrentItem(5);
        wheels.findViewById(R.id.address_confirm).performClick();
        // The region text joins province, city and area with no separator: "上海市" + "上海市" + "浦东新区".
        assertEquals("上海市上海市浦东新区", region.getText().toString());

        // 爱好：勾两项
        edit.findViewById(R.id.layout_person_hobby).performClick();
        View hobbies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = (GridView) hobbies.findViewById(R.id.aihao_gv);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // 弹窗排好格子
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.aihao_gv_item)).performClick();
        ((CheckBox) grid.getChildAt(2).findViewById(R.id.aihao_gv_item)).performClick();
        hobbies.findViewById(R.id.aihao_submit).performClick();
        // Each checked hobby is followed by a space, in grid order, so cells 0 and 2 give "旅行 徒步
        // ".
        assertEquals("旅行 徒步 ", ((TextView) edit.findViewById(R.id.person_hobby_name)).getText().toString());

        // 头像：从相册选一张，裁剪后上传，头像换成它
        edit.findViewById(R.id.person_img_round).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        // Picking from the album starts a GET_CONTENT request, and the picked image's URI is then
        // sent to a crop request.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(180, 144, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap in the "data" extra.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        android.widget.ImageView head = (android.widget.ImageView) edit.findViewById(R.id.person_img_round);
        // Compared by identity, so the head view must show exactly the bitmap the crop returned.
        StandIn.waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap() == photo);

        edit.findViewById(R.id.update_person_save).performClick();
        StandIn.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点击修改", ((TextView) edit.findViewById(R.id.update_person_data)).getText().toString());
        // After a successful save the saved userInfo preference holds the update answer with
        // "修改成功".
        assertTrue(SharedPreferenceTools.getStringSP(app, "userInfo").contains("\"修改成功\""));
    }

    @Test
    public void interestTagsWantAtLeastOneAndAreSaved() {
        // 没有界面打开它：它读 "id"（用户 id）
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditInforIntersAty.class).putExtra("id", 1001);
        EditInforIntersAty tags = Robolectric.buildActivity(EditInforIntersAty.class, open).setup().get();
        // With no tag toggled, OK is refused with a toast and the screen stays open.
        tags.findViewById(R.id.edit_info_inter_ok).performClick();
        assertEquals("亲，至少选一个标签", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) tags.findViewById(R.id.edit_info_inter_gv);
        ToggleButton abroad = (ToggleButton) grid.getChildAt(0).findViewById(R.id.edit_info_inter_adp_tv);
        // Cell 0 is the "出境游" tag; cells 0 and 6 are toggled on before OK.
        assertEquals("出境游", abroad.getText().toString());
        abroad.performClick();
        ((ToggleButton) grid.getChildAt(6).findViewById(R.id.edit_info_inter_adp_tv)).performClick();
        tags.findViewById(R.id.edit_info_inter_ok).performClick();
        StandIn.waitFor(tags::isFinishing);
        // With at least one tag, OK saves and finishes with result code 100.
        assertEquals(100, shadowOf(tags).getResultCode());
    }

    @Test
    public void anotherUsersPageFromTheFriendListIsFollowedOnceAndChattedWith() {
        MainActivity main = personTab();
        main.findViewById(R.id.person_new_fans_num_ll).performClick();
        StandIn.waitFor(() -> opened(main));
        // The fans intent is taken off the queue here only to copy its extras.
        Intent fans = shadowOf(main).getNextStartedActivity();
        // LookOhterUserAty 只由 chatuidemo 那份好友列表打开，而那份列表没有界面打开：
        // 用个人中心打开它的同名列表的 extras（level 2，列表数据已存进 friendsRelust）
        Intent copy = new Intent(main, com.easemob.chatuidemo.activity.MyFriendListAty.class).putExtras(fans);
        com.easemob.chatuidemo.activity.MyFriendListAty list =
                Robolectric.buildActivity(com.easemob.chatuidemo.activity.MyFriendListAty.class, copy).setup().get();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.my_friend_list)).getRefreshableView();
        // Position 1 opens the other user's page from this list.
        shadowOf(rows).performItemClick(1);
        StandIn.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        LookOhterUserAty page = next(list, LookOhterUserAty.class);
        assertEquals("小王", ((TextView) page.findViewById(R.id.others_name)).getText().toString());
        assertEquals("陕西省西安市雁塔区", ((TextView) page.findViewById(R.id.others_location_name)).getText().toString());
        // 不是好友列表（level 1）来的，联系方式不显示
        assertEquals("***********", ((TextView) page.findViewById(R.id.others_phone_name)).getText().toString());

        page.findViewById(R.id.follow_me).performClick();
        // The first follow waits for the answer's toast, then the label reads "已关注".
        StandIn.waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", ((TextView) page.findViewById(R.id.follow_me_txt)).getText().toString());
        page.findViewById(R.id.follow_me).performClick();
        // A second click on a followed user is refused at once with a toast, without a wait.
        assertEquals("您已关注该用户", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.chatto).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the other user's id "2" and nickname "小王".
        assertEquals("2", chat.getStringExtra("userId"));
        assertEquals("小王", chat.getStringExtra("otherusernick"));
    }

    @Test
    public void aProfileWithMoreTagsThanItsFourTagViewsShowsTheFirstFour() throws Exception {
        // Reads the person-page data file by a path relative to the working directory, so the test
        // must run from the folder that holds stubs.
        String profile = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/json/json/personPage.html.json")), "UTF-8");
        // 游历广、人缘好、特细心之外再加高颜值、有才华：五个标签
        BackendServer.hold("/json/json/personPage.html",
                profile.replace("\"yanzhiStatus\":0", "\"yanzhiStatus\":1").replace("\"caihuaStatus\":0", "\"caihuaStatus\":1"));
        Context app = RuntimeEnvironment.getApplication();
        PeopleInfoAty page = Robolectric.buildActivity(PeopleInfoAty.class,
                new Intent(app, PeopleInfoAty.class).putExtra("id", "1")).setup().get();
        StandIn.waitFor(() -> page.findViewById(R.id.peo_progress).getVisibility() == View.GONE);
        // The fourth tag view shows the youcaihua string, and nothing beyond four tag views is
        // checked.
        assertEquals(app.getString(R.string.youcaihua), ((TextView) page.findViewById(R.id.new_peo_gebiao_tv4)).getText().toString());
    }

    @Test
    public void aGuestWhoBlocksOrReportsAUserIsAskedToLogInFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PeopleInfoAty page = Robolectric.buildActivity(PeopleInfoAty.class,
                new Intent(app, PeopleInfoAty.class).putExtra("id", "1")).setup().get();
        StandIn.waitFor(() -> page.findViewById(R.id.peo_progress).getVisibility() == View.GONE);
        // Both menus are kept in the private field mpopupWindow, so it is read by reflection after
        // each show call to get the menu just shown.
        java.lang.reflect.Field sheet = PeopleInfoAty.class.getDeclaredField("mpopupWindow");
        sheet.setAccessible(true);
        // 拉黑与举报的菜单（页面上没有打开它的按钮）
        page.showPopUpWindow();
        ((PopupWindow) sheet.get(page)).getContentView().findViewById(R.id.txt_popone).performClick();
        assertEquals(app.getString(R.string.weidenglu), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the second check sees a toast raised by the report item,
        // not the one left by the block item.
        ShadowToast.reset();
        page.juBaoPopUpWindow();
        ((PopupWindow) sheet.get(page)).getContentView().findViewById(R.id.jubao_one).performClick();
        // StandIn.settle runs before the second check, which is asserted without a wait.
        StandIn.settle();
        assertEquals(app.getString(R.string.weidenglu), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProfileThatFailedToLoadOpensNeitherMyFriendsNorAChat() throws Exception {
        logIn();
        Context app = RuntimeEnvironment.getApplication();
        // A status 500 answer makes both profile loads fail.
        BackendServer.hold("/json/json/personPage.html", "{\"status\":500,\"msg\":\"服务器忙\"}");
        PeopleInfoAty mine = Robolectric.buildActivity(PeopleInfoAty.class,
                new Intent(app, PeopleInfoAty.class).putExtra("id", "1001").putExtra("who", 1)).setup().get();
        PeopleInfoAty other = Robolectric.buildActivity(PeopleInfoAty.class,
                new Intent(app, PeopleInfoAty.class).putExtra("id", "1")).setup().get();
        // The retry view showing on both pages means both loads failed.
        StandIn.waitFor(() -> mine.findViewById(R.id.peo_chongshi).getVisibility() == View.VISIBLE
                && other.findViewById(R.id.peo_chongshi).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.new_peo_haoyou_ll).performClick();
        other.findViewById(R.id.peo_info_liao).performClick();
        // Neither click started anything, so the friends list and the chat both stay closed after
        // a failed load.
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void aRowOfAFriendListThatOffersFollowingFollowsThatUser() {
        Context app = RuntimeEnvironment.getApplication();
        com.brarerel.traveltomyhome.beans.FriendBeans wang = new com.brarerel.traveltomyhome.beans.FriendBeans();
        wang.setUserId(2);
        wang.setName("小王");
        // level 4：别人的列表，关注的是我自己（1001）
        com.brarerel.traveltomyhome.adapter.AddFriendAdapter adapter = new com.brarerel.traveltomyhome.adapter.AddFriendAdapter(
                app, new java.util.ArrayList<>(java.util.Arrays.asList(wang)), 4, "", 1001);
        // The FrameLayout only serves as a parent for building the row.
        TextView follow = (TextView) adapter.getView(0, null, new android.widget.FrameLayout(app)).findViewById(R.id.btn_attention);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("关注TA", follow.getText().toString());
        follow.performClick();
        StandIn.waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void findingFriendsByFiltersListsThemOrSaysNoneMatch() throws Exception {
        logIn();
        // 没有界面打开它，它也不读 extras
        FindFriendAty find = Robolectric.buildActivity(FindFriendAty.class).setup().get();
        // Picks women and opens the age picker; confirming without turning it keeps its first
        // choice, "18岁以下".
        find.findViewById(R.id.find_woman).performClick();
        find.findViewById(R.id.find_for_age).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_confirm).performClick();
        assertEquals("18岁以下", ((TextView) find.findViewById(R.id.friend_age)).getText().toString());

        // 条件太严，谁也没找到：列表说没有符合的
        BackendServer.hold("/json/friends/searchUser.html", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"fanslist\":[]}}");
        try {
            // The first search runs while the empty answer is held, and the finally block releases
            // it once the list screen has been started.
            find.findViewById(R.id.find_friend_commit).performClick();
            StandIn.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        } finally {
            BackendServer.hold("/json/friends/searchUser.html", null);
        }
        MyFriendListAty none = next(find, MyFriendListAty.class);
        // The filters reach the list as level 4 and the strings "1" for gender and age.
        assertEquals(4, none.getIntent().getIntExtra("level", 0));
        assertEquals("1", none.getIntent().getStringExtra("selectGender"));
        assertEquals("1", none.getIntent().getStringExtra("selectAge"));
        ListView empty = ((com.handmark.pulltorefresh.library.PullToRefreshListView) none.findViewById(R.id.my_friend_list)).getRefreshableView();
        // With no users found, the empty view shows the no-match text.
        assertEquals(View.VISIBLE, empty.getEmptyView().getVisibility());
        assertEquals(none.getString(R.string.nosearcpipei), ((TextView) empty.getEmptyView().findViewById(R.id.kong_tv)).getText().toString());

        // The path is released now, so this second search gets the data file's answer.
        find.findViewById(R.id.find_friend_commit).performClick();
        StandIn.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        MyFriendListAty found = next(find, MyFriendListAty.class);
        assertEquals(found.getString(R.string.seachlist), ((TextView) found.findViewById(R.id.title)).getText().toString());
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) found.findViewById(R.id.my_friend_list)).getRefreshableView();
        // Header and footer rows are taken off the count, leaving the two users found.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        shadowOf(rows).performItemClick(1);
        Intent page = shadowOf(found).getNextStartedActivity();
        assertEquals(NewPeopleInfoAty.class.getName(), page.getComponent().getClassName());
        // Position 1 opens the user with id "5".
        assertEquals("5", page.getStringExtra("id"));
    }

    @Test
    public void spaceTimeListsMyFriendsAndTheChartOpensAChat() {
        Context app = RuntimeEnvironment.getApplication();
        // 时空迹页签没有宿主：放进一个空的 FragmentActivity
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpaceTimeFragment tab = new SpaceTimeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Running the pending transaction at once gives the fragment its view, so getView() is not
        // null on the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        // 没登录就进：去登录
        tab.getView().findViewById(R.id.space_go).performClick();
        // Before logIn the same button opens the login screen.
        assertEquals(Login_And_Register_Aty.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        logIn();
        // Clicking again after logIn on the same fragment now starts SpaceTimeAty.
        tab.getView().findViewById(R.id.space_go).performClick();
        SpaceTimeAty space = next(host, SpaceTimeAty.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) space.findViewById(R.id.space_listView)).getRefreshableView();
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        shadowOf(rows).performItemClick(1);
        // Peeked so that next() below can still take this intent and build the chart from it.
        Intent toChart = shadowOf(space).peekNextStartedActivity();
        assertEquals(2, toChart.getIntExtra("friendId", 0));
        // The chart is opened with the friend's id 2 and the logged-in id 1001.
        assertEquals(1001, toChart.getIntExtra("myId", 0));

        SpaceChartAty chart = next(space, SpaceChartAty.class);
        // 两人的位置和头像到了，地图开始定位
        StandIn.waitFor(() -> ((MapView) chart.findViewById(R.id.map_space)).getMap().isMyLocationEnabled());
        chart.findViewById(R.id.other_title).performClick();
        Intent chat = shadowOf(chart).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("userId"));
        // The chat opened from the chart carries the friend's id "2" and nickname "小王".
        assertEquals("小王", chat.getStringExtra("otherusernick"));
    }

    @Test
    public void myBackgroundPhotosTakeAtMostSevenFromTheAlbumAndAreSaved() throws Exception {
        // 相册里有八张照片
        Context app = RuntimeEnvironment.getApplication();
        // rows is static and fed to the media provider, so it is cleared before the eight photos
        // are added.
        AlbumHelperTest.FakeMediaProvider.rows.clear();
        for (int i = 1; i <= 8; i++) {
            java.io.File f = new java.io.File(app.getCacheDir(), "bg" + i + ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                // Each photo is written as a real JPEG so the album screens have a file to read.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each row gives the provider the folder name "Camera" and the file's path.
            AlbumHelperTest.FakeMediaProvider.rows.add(new String[] { "1", "Camera", f.getAbsolutePath() });
        }
        // Registered under the "media" authority, so the album screens read these eight rows.
        Robolectric.setupContentProvider(AlbumHelperTest.FakeMediaProvider.class, "media");

        MainActivity main = personTab();
        main.findViewById(R.id.person_new_changTuTv).performClick();
        ShadowActivity.IntentForResult toBg = shadowOf(main).getNextStartedActivityForResult();
        // The background screen is started for a result, and that result is handed back to the
        // main screen at the end.
        assertEquals(MyBgTuPianAty.class.getName(), toBg.intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<MyBgTuPianAty> bgScreen =
                Robolectric.buildActivity(MyBgTuPianAty.class, toBg.intent).setup();
        MyBgTuPianAty bg = bgScreen.get();
        Bimp.tempSelectBitmaps.get(7).clear(); // 别的测试可能在这个静态的已选列表里留了照片
        GridView grid = (GridView) bg.findViewById(R.id.my_bg_tupian_gv);
        assertEquals(1, grid.getAdapter().getCount()); // 只有加号

        // 加号 -> 从相册选 -> 相册文件夹 -> 照片
        shadowOf(grid).performItemClick(0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ImageFile folders = next(bg, ImageFile.class);
        // Folder 0 is the only one, "Camera", holding all eight photos.
        shadowOf((GridView) folders.findViewById(R.id.fileGridView)).performItemClick(0);
        ShadowActivity.IntentForResult toPhotos = shadowOf(folders).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<ShowAllPhoto> photosScreen = Robolectric.buildActivity(ShowAllPhoto.class, toPhotos.intent).setup();
        ShowAllPhoto photos = photosScreen.get();
        GridView all = (GridView) photos.findViewById(R.id.showallphoto_myGrid);
        for (int i = 0; i < 8; i++) {
            // Toggles all eight photos in order; the eighth is refused because seven are already
            // selected.
            all.getAdapter().getView(i, null, all).findViewById(R.id.toggle_button).performClick();
        }
        // 第八张选不上
        assertEquals("最多只能选7张", ShadowToast.getTextOfLatestToast());
        // Exactly seven photos remain selected after the refused eighth.
        assertEquals(7, Bimp.tempSelectBitmaps.get(7).size());
        photos.findViewById(R.id.showallphoto_ok_button).performClick();
        // The photo screen's result makes the folder screen finish.
        shadowOf(folders).receiveResult(toPhotos.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(folders.isFinishing());
        photosScreen.destroy();
        for (org.robolectric.shadows.ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Every receiver still registered is checked, so none may belong to the destroyed
            // photo screen.
            assertTrue("关掉的照片页还在收广播", r.broadcastReceiver.getClass().getEnclosingClass() != ShowAllPhoto.class);
        }

        // 上传完，网格里是后台回的图片（替身的 /upload 不管传几张都回一张）
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("upload/head.jpg", grid.getAdapter().getItem(1));
        // The counter text "(1)" matches the single uploaded picture, not the seven selected.
        assertEquals("(1)", ((TextView) bg.findViewById(R.id.my_bg_tupian_tv)).getText().toString());

        bg.findViewById(R.id.yulan).performClick();
        StandIn.waitFor(bg::isFinishing);
        assertEquals(bg.getString(R.string.savesuccess), ShadowToast.getTextOfLatestToast());
        // Saving finishes the background screen with result code 21.
        assertEquals(21, shadowOf(bg).getResultCode());
        bgScreen.destroy(); // 关掉的页面还原 PublicWay.num 和已选列表（静态的，留给别的测试）
        // 个人页签收下结果（它只记下 isChangBg，别处不读；回到页签时 onResume 会重新拉资料）
        shadowOf(main).receiveResult(toBg.intent, shadowOf(bg).getResultCode(), shadowOf(bg).getResultIntent());
    }

    @Test
    public void thePartnerTabListsMyPartnerPosts() {
        MainActivity main = personTab();
        // The partner tab loads the user's posts into person_new_daban_mlv.
        main.findViewById(R.id.person_new_daban_tv).performClick();
        ListView partners = (ListView) main.findViewById(R.id.person_new_daban_mlv);
        StandIn.waitFor(() -> partners.getAdapter() != null && partners.getAdapter().getCount() == 2);
        // The list title joins start and end with a dash, as "昆明—大理".
        assertEquals("昆明—大理", ((TextView) partners.getAdapter().getView(0, null, partners)
                .findViewById(R.id.person_daban_adp_item_title)).getText().toString());
    }

    @Test
    public void anotherUsersPageListsTheirPartners() {
        Context app = RuntimeEnvironment.getApplication();
        // Opens user 3's page with who 0, as another user's page.
        Intent open = new Intent(app, NewPeopleInfoAty.class).putExtra("id", "3").putExtra("who", 0);
        NewPeopleInfoAty page = Robolectric.buildActivity(NewPeopleInfoAty.class, open).setup().get();
        page.findViewById(R.id.person_new_daban_tv).performClick();
        ListView partners = (ListView) page.findViewById(R.id.person_new_daban_mlv);
        StandIn.waitFor(() -> partners.getAdapter() != null);
        // Once the adapter is set it already holds both of that user's posts, so the count is
        // asserted without a further wait.
        assertEquals(2, partners.getAdapter().getCount());
    }
}
