/*
 * Exercises group creation and public-group joining through the easemob UI activities, with
 * StandIn started before each test. Each step's activity is built by hand from the Intent the
 * previous one started. Results are handed back with receiveResult, because activities built
 * separately do not pass them on their own. The first test creates a group through
 * NewGroupFirstStep, NewGroupSecondStep and GroupPickContactsActivity, then checks that
 * GroupsActivity lists it as created by the user and opens it as a group chat. The second has one
 * user create a public group that needs approval and post a notice, then has another user find
 * that group and apply, ending in no group.
 */
package com.brarerel.traveltomyhome.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.easemob.ui.GroupDetailsActivity;
import com.brarerel.traveltomyhome.easemob.ui.GroupNoticeActiviy;
import com.brarerel.traveltomyhome.easemob.ui.GroupPickContactsActivity;
import com.brarerel.traveltomyhome.easemob.ui.GroupSimpleDetailActivity;
import com.brarerel.traveltomyhome.easemob.ui.GroupsActivity;
import com.brarerel.traveltomyhome.easemob.ui.PublicGroupsActivity;
import com.brarerel.traveltomyhome.easemob.ui.group.NewGroupFirstStep;
import com.brarerel.traveltomyhome.easemob.ui.group.NewGroupSecondStep;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.easeui.EaseConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Groups: made in their steps with picked friends, listed as mine; a public group found and applied to; the notice. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Application context shared by loginAs and the Intents the tests build.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Logs into the chat client and writes what the pages read for the current user: the "asd"
     * flag, "reg_userid" and a userInfo JSON built from the arguments. For 301 the JSON is
     * {"data":{"userInfo":{"userId":301,"name":...}}}. A second call overwrites all three values,
     * which is how the second test switches user.
     */
    private void loginAs(int userId, String name) {
        ChatTest.login(String.valueOf(userId));
        SharedPreferenceTools.saveIntSP(app, "asd", 1);
        SharedPreferenceTools.saveIntSP(app, "reg_userid", userId);
        SharedPreferenceTools.saveStringSP(app, "userInfo",
                "{\"data\":{\"userInfo\":{\"userId\":" + userId + ",\"name\":\"" + name + "\"}}}");
    }

    /**
     * Creates, starts and resumes an activity of the given class from the Intent. It does not
     * check that the Intent names that class.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void groupIsMadeInItsStepsWithThePickedFriendAndListedAsMine() {
        loginAs(301, "老李");
        ActivityController<GroupsActivity> groups = Robolectric.buildActivity(GroupsActivity.class).setup();
        groups.get().findViewById(R.id.new_group).performClick();
        NewGroupFirstStep first = open(NewGroupFirstStep.class, shadowOf(groups.get()).getNextStartedActivity());
        first.findViewById(R.id.new_group_first_step_next).performClick();
        // Next with an empty name must toast and start nothing.
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.new_group_first_step_name)).setText("云南自驾群");
        first.findViewById(R.id.new_group_first_step_next).performClick();
        // The second step is started for a result, so its outcome is later delivered to the first
        // step with this same Intent.
        ShadowActivity.IntentForResult toSecond = shadowOf(first).getNextStartedActivityForResult();

        NewGroupSecondStep second = open(NewGroupSecondStep.class, toSecond.intent);
        second.findViewById(R.id.new_group_second_step_members).performClick();
        ShadowActivity.IntentForResult toPick = shadowOf(second).getNextStartedActivityForResult();
        GroupPickContactsActivity pick = open(GroupPickContactsActivity.class, toPick.intent);
        ListView friends = ((PullToRefreshListView) pick.findViewById(R.id.add_my_friend_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with header views; the wrapped adapter gives
        // friend rows from position 0 without counting headers.
        final ListAdapter fans = ((HeaderViewListAdapter) friends.getAdapter()).getWrappedAdapter();
        // Friends load asynchronously, and the wait expects exactly two.
        StandIn.waitFor(() -> fans.getCount() == 2);
        View row = fans.getView(0, null, friends);
        assertEquals("小王", ((TextView) row.findViewById(R.id.friend_name)).getText().toString());
        ((CheckBox) row.findViewById(R.id.addcheckbox)).setChecked(true);
        pick.findViewById(R.id.wancheng).performClick();
        // Delivers the picker's result to the second step as RESULT_OK, after which its members
        // label must report one invited friend.
        shadowOf(second).receiveResult(toPick.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("已邀请1位朋友", ((TextView) second.findViewById(R.id.new_group_second_step_members)).getText().toString());

        second.findViewById(R.id.sure).performClick();
        // Confirm without an introduction must toast.
        assertEquals("请输入群简介", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.new_group_second_step_introduce)).setText("一起去大理");
        second.findViewById(R.id.sure).performClick();
        // Handing the second step's result to the first step is what has to create the group and
        // finish the first step; the wait blocks until it finishes.
        shadowOf(first).receiveResult(toSecond.intent, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        StandIn.waitFor(first::isFinishing);

        EMGroup group = EMClient.getInstance().groupManager().getAllGroups().get(0);
        // The stored group name is JSON text, so the check looks for the groupName field inside it
        // instead of comparing the whole name.
        assertTrue(group.getGroupName().contains("\"groupName\":\"云南自驾群\""));
        // Members are the creator 301 followed by the one picked friend.
        assertEquals("[301, 2]", group.getMembers().toString());
        // Pause and resume make GroupsActivity reload, so that the new group appears.
        groups.pause().resume();
        ListView list = (ListView) groups.get().findViewById(R.id.group_list);
        // The outer list's first row is the section of groups the user created, and it holds its
        // own inner ListView of groups.
        View created = list.getAdapter().getView(0, null, list);
        assertEquals("我创建的", ((TextView) created.findViewById(R.id.tv_name)).getText().toString());
        ListView inner = (ListView) created.findViewById(R.id.listView);
        View item = inner.getAdapter().getView(0, null, inner);
        assertEquals("云南自驾群", ((TextView) item.findViewById(R.id.name)).getText().toString());
        shadowOf(inner).performItemClick(0);
        Intent chat = shadowOf(groups.get()).getNextStartedActivity();
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
        // getIntExtra defaults to single chat, so a missing chatType extra fails the check.
        assertEquals(EaseConstant.CHATTYPE_GROUP, chat.getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE));
    }

    @Test
    public void publicGroupIsFoundAndAppliedToAndItsOwnerPostsANotice() throws Exception {
        loginAs(401, "阿兰");
        // User 401 creates the group directly through the group manager, as public with approval
        // needed. The name is given in the same JSON shape the app stores, and the details page
        // must show only its groupName field.
        EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval;
        EMGroup group = EMClient.getInstance().groupManager().createGroup("{\"groupName\":\"川西摄影群\",\"GroupHead\":\"\","
                + "\"groupIntroduction\":\"拍雪山\",\"GroupTime\":\"2026年12月1日10时\",\"GroupCountry\":\"四川成都\"}",
                "拍雪山", new String[0], "", option);

        GroupDetailsActivity details = open(GroupDetailsActivity.class,
                new Intent(app, GroupDetailsActivity.class).putExtra("groupId", group.getGroupId()));
        assertEquals("川西摄影群", ((TextView) details.findViewById(R.id.title)).getText().toString());
        details.findViewById(R.id.group_notice).performClick();
        ShadowActivity.IntentForResult toNotice = shadowOf(details).getNextStartedActivityForResult();
        GroupNoticeActiviy notice = open(GroupNoticeActiviy.class, toNotice.intent);
        // Confirm with an empty notice must toast.
        notice.findViewById(R.id.sure).performClick();
        assertEquals("群公告不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) notice.findViewById(R.id.group_notice_et)).setText("周六早八点出发");
        notice.findViewById(R.id.sure).performClick();
        StandIn.waitFor(notice::isFinishing);
        // The notice page's own result code and Intent are forwarded, so the details page handles
        // them as it would after a real return.
        shadowOf(details).receiveResult(toNotice.intent, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        assertEquals("周六早八点出发", ((TextView) details.findViewById(R.id.group_notice)).getText().toString());

        // From here the user is 402, who does not own the group.
        loginAs(402, "小王");
        PublicGroupsActivity publicGroups = open(PublicGroupsActivity.class, new Intent(app, PublicGroupsActivity.class));
        ListView list = (ListView) publicGroups.findViewById(R.id.group_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // The newest group is expected last; the wait above only ensures that the list is not
        // empty.
        assertEquals("川西摄影群", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        GroupSimpleDetailActivity simple = open(GroupSimpleDetailActivity.class, shadowOf(publicGroups).getNextStartedActivity());
        assertEquals("拍雪山", ((TextView) simple.findViewById(R.id.tv_introduction)).getText().toString());
        final Button add = (Button) simple.findViewById(R.id.btn_add_to_group);
        // The join button is pressed only once the loading view is gone.
        StandIn.waitFor(() -> simple.findViewById(R.id.loading).getVisibility() == View.GONE);
        add.performClick();
        // Once the request is sent the button turns disabled. Because approval is needed, 402
        // belongs to no group afterwards, so the count is 0.
        StandIn.waitFor(() -> !add.isEnabled());
        assertEquals("发送请求成功，等待群主同意", ShadowToast.getTextOfLatestToast());
        assertEquals(0, EMClient.getInstance().groupManager().getAllGroups().size());
    }
}
