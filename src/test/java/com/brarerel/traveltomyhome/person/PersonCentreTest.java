package com.brarerel.traveltomyhome.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.EditInforSecondAty;
import com.brarerel.traveltomyhome.activity.FriendsAty;
import com.brarerel.traveltomyhome.activity.InvitationPhoneAty;
import com.brarerel.traveltomyhome.activity.PeopleInfoAty;
import com.brarerel.traveltomyhome.activity.EditPersonalInfoSecondAty;
import com.brarerel.traveltomyhome.activity.EditPersonalInforAty;
import com.brarerel.traveltomyhome.activity.MyFriendListAty;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.activity.SearchUserFromNameAty;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.eoemob.ui.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The person centre on the main screen's person tab: my profile, editing it, fans and another user's page, search by name. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
        // 首页轮播图的翻页线程在 Robolectric 的假时钟下空转：测试里轮播图不返回
        BackendServer.hold("/json/scenic/shouYe2.html", "{\"status\":500,\"msg\":\"\"}");
    }

    @After
    public void release() throws Exception {
        BackendServer.hold("/json/scenic/shouYe2.html", null);
    }

    /** The main screen of a logged-in user, on the person tab once the stand-in's profile shows. */
    public static MainActivity personTab() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceTools.saveIntSP(app, "asd", 1);
        SharedPreferenceTools.saveIntSP(app, "reg_userid", 1001);
        SharedPreferenceTools.saveStringSP(app, "userInfo", "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":1001,\"name\":\"小李\"}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_person).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.person_new_name) != null
                && "小王".equals(((TextView) main.findViewById(R.id.person_new_name)).getText().toString()));
        return main;
    }

    /** The activity that the starter started last, built from exactly that intent. */
    static <T extends Activity> T next(Activity starter, Class<T> type) {
        Intent intent = shadowOf(starter).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void personCentreShowsMyProfileAndItsLanguageChoiceWantsALanguage() {
        MainActivity main = personTab();
        assertEquals("云南-昆明-五华区", ((TextView) main.findViewById(R.id.person_new_address)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.person_new_fans_num)).getText().toString());
        assertEquals("26岁", ((TextView) main.findViewById(R.id.person_new_bg_age)).getText().toString());

        // 右上角的“更多”：切换语言，没选就确定
        main.findViewById(R.id.person_new_xml_jifenrl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.person_new_more_yuyan_ll).performClick();
        PopupWindow languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        languages.getContentView().findViewById(R.id.chang_lan_que).performClick();
        assertEquals(main.getString(R.string.plchoiceonelan), ShadowToast.getTextOfLatestToast());
        languages.getContentView().findViewById(R.id.chang_lan_en).performClick();
        languages.getContentView().findViewById(R.id.chang_lan_que).performClick();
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
        name.setText("");
        first.findViewById(R.id.edit_personal_info_submit).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        name.setText("王行者");
        first.findViewById(R.id.edit_personal_info_submit).performClick();

        ShadowActivity.IntentForResult toTags = shadowOf(first).getNextStartedActivityForResult();
        assertEquals("王行者", toTags.intent.getStringExtra("name"));
        assertEquals("大理/丽江/", toTags.intent.getStringExtra("towhere"));
        EditInforSecondAty tags = Robolectric.buildActivity(EditInforSecondAty.class, toTags.intent).setup().get();
        assertEquals("大理", ((TextView) tags.findViewById(R.id.editinfo_second_aty_nextwant_et)).getText().toString());
        tags.findViewById(R.id.editinfo_second_aty_nextto).performClick();

        // 导游（isguide 2）还要填身份信息
        StandIn.waitFor(() -> shadowOf(tags).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toIdentity = shadowOf(tags).getNextStartedActivityForResult();
        EditPersonalInfoSecondAty identity = Robolectric.buildActivity(EditPersonalInfoSecondAty.class, toIdentity.intent).setup().get();
        assertEquals("王小明", ((TextView) identity.findViewById(R.id.edit_personal_choice_card_name_et)).getText().toString());
        identity.findViewById(R.id.edit_personal_second_aty_ok).performClick();
        StandIn.waitFor(identity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // 结果一步步传回：身份页 -> 标签页 -> 资料页，回到个人中心
        shadowOf(tags).receiveResult(toIdentity.intent, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
        assertTrue(tags.isFinishing());
        shadowOf(first).receiveResult(toTags.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertTrue(first.isFinishing());
        assertEquals(100, shadowOf(first).getResultCode());
    }

    @Test
    public void myFansListOpensAFansPageToFollowAndChat() {
        MainActivity main = personTab();
        main.findViewById(R.id.person_new_fans_num_ll).performClick();
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyFriendListAty fans = next(main, MyFriendListAty.class);
        assertEquals(main.getString(R.string.fanslist), ((TextView) fans.findViewById(R.id.title)).getText().toString());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fans.findViewById(R.id.my_friend_list)).getRefreshableView();
        shadowOf(list).performItemClick(2);

        NewPeopleInfoAty page = next(fans, NewPeopleInfoAty.class);
        assertEquals("3", page.getIntent().getStringExtra("id"));
        StandIn.waitFor(() -> "小王".equals(((TextView) page.findViewById(R.id.person_new_name)).getText().toString()));
        page.findViewById(R.id.new_people_aty_guan_ll).performClick();
        StandIn.waitFor(() -> page.getString(R.string.guansuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.alreadguan), ((TextView) page.findViewById(R.id.new_people_aty_guan_tv)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.person_new_fans_num)).getText().toString());
        // 已关注再点一次
        page.findViewById(R.id.new_people_aty_guan_ll).performClick();
        assertEquals(page.getString(R.string.alreadguan), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.new_people_aty_chat_ll).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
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
        search.findViewById(R.id.search_username_aty_search).performClick();
        assertEquals(search.getString(R.string.请输入用户名), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_username_aty_edt)).setText("阿");
        search.findViewById(R.id.search_username_aty_search).performClick();
        GridView users = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) search.findViewById(R.id.search_user_from_name_gv)).getRefreshableView();
        StandIn.waitFor(() -> users.getAdapter().getCount() == 2);
        shadowOf(users).performItemClick(0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(NewPeopleInfoAty.class.getName(), page.getComponent().getClassName());
        assertEquals("11", page.getStringExtra("id"));
        assertEquals(0, page.getIntExtra("who", -1));
    }
    @Test
    public void myOwnPageListsMyFriendsAndInvitesByPhone() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceTools.saveIntSP(app, "reg_userid", 1001);
        SharedPreferenceTools.saveStringSP(app, "userInfo", "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":1001,\"name\":\"小李\"}}}");
        // 首页搜索结果里点到自己时 ShouYeVpClickAty 这样打开个人页
        Intent mine = new Intent(app, PeopleInfoAty.class).putExtra("id", "1001").putExtra("who", 1);
        PeopleInfoAty page = Robolectric.buildActivity(PeopleInfoAty.class, mine).setup().get();
        StandIn.waitFor(() -> page.findViewById(R.id.peo_chongshi).getVisibility() == android.view.View.GONE
                && page.findViewById(R.id.peo_progress).getVisibility() == android.view.View.GONE);
        page.findViewById(R.id.new_peo_haoyou_ll).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendsAty.class.getName(), open.getComponent().getClassName());
        assertEquals("LX8K2Q", open.getStringExtra("yaoqingma"));
        FriendsAty friends = Robolectric.buildActivity(FriendsAty.class, open).setup().get();

        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) friends.findViewById(R.id.my_friend_list)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        shadowOf(list).performItemClick(2);
        Intent friend = shadowOf(friends).getNextStartedActivity();
        assertEquals(NewPeopleInfoAty.class.getName(), friend.getComponent().getClassName());
        assertEquals("4", friend.getStringExtra("id"));

        // 右边的“邀请好友”：短信邀请带上邀请码
        friends.findViewById(R.id.qiehuan_title_ringht_rg).performClick();
        StandIn.waitFor(() -> friends.findViewById(R.id.invit_phone_layout) != null);
        friends.findViewById(R.id.invit_phone_layout).performClick();
        Intent sms = shadowOf(friends).getNextStartedActivity();
        assertEquals(InvitationPhoneAty.class.getName(), sms.getComponent().getClassName());
        assertEquals("LX8K2Q", sms.getStringExtra("yaoqingma"));
    }
}
