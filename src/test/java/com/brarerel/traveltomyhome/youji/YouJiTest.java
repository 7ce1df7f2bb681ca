/*
 * Drives the travel-note screens with Robolectric against a backend started before each test.
 * Three paths are covered: the list loads two notes and a row opens its detail by id; the editor
 * rejects an empty title, takes a gallery cover and publishes a third note; sharing from a detail
 * asks a guest to log in and shows a logged-in user the share screen. Loads finish asynchronously,
 * so each check waits with StandIn.waitFor before reading views, and rows are read through rows(),
 * which strips any header wrapper from the list adapter.
 */
package com.brarerel.traveltomyhome.youji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.ShareYouJiAty;
import com.brarerel.traveltomyhome.activity.YouJiEditNewAty;
import com.brarerel.traveltomyhome.activity.YoujiAty;
import com.brarerel.traveltomyhome.activity.YoujiDetailAty;
import com.brarerel.traveltomyhome.http.StandIn;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.BackendServer;

/** Travel notes: the list and a note's detail, writing a note with its cover, sharing a note. */
@RunWith(RobolectricTestRunner.class)
public class YouJiTest {
    /**
     * Robolectric gives each test a fresh application, so a login from one test does not carry
     * into the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Runs after every test. The written-note test grows the travel list from 2 rows to 3, while
     * the other tests expect 2.
     */
    @After
    public void forgetWrites() throws Exception {
        BackendServer.hold("/json/travel/travelsList.html", null);
    }

    private void logIn() {
        // Every logged-in step uses user 1001, the same id the share test passes as otherUserId.
        StandIn.logIn(app, 1001, "小李");
    }

    private static ListAdapter rows(ListView list) {
        // A ListView with header or footer views returns a HeaderViewListAdapter, whose positions
        // count those headers.
        ListAdapter a = list.getAdapter();
        // Unwrapping it lets index 0 mean the first note; a plain adapter is returned as it is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(View row, int id) {
        // Works on any row view whose layout holds a TextView with the given id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(ListView list, int i) {
        // Passing null as the recycled view makes the adapter inflate and bind a new row for
        // position i.
        return text(rows(list).getView(i, null, list), R.id.youji_list_title);
    }

    @Test
    public void travelNotesAreListedAndOpenTheirDetail() {
        // 首页“游记”按钮打开的列表
        YoujiAty notes = Robolectric.buildActivity(YoujiAty.class).setup().get();
        ListView list = ((PullToRefreshListView) notes.findViewById(R.id.listview_youji)).getRefreshableView();
        // The list fills asynchronously, so no row is read until both served notes are there.
        StandIn.waitFor(() -> rows(list).getCount() == 2);
        assertEquals("丽江古城三日", title(list, 0));
        assertEquals("小李", text(rows(list).getView(1, null, list), R.id.youji_name));

        // 没登录就想写游记：去登录
        notes.findViewById(R.id.youji_edit_img).performClick();
        // With nobody logged in, the edit button starts the login screen instead of the editor.
        assertEquals(Login_And_Register_Aty.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());

        // List position 1 opens note id 1, whose detail shows the same title as adapter row 0, so
        // the click position counts one row ahead of the unwrapped adapter.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(notes).getNextStartedActivity();
        assertEquals(YoujiDetailAty.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("youji_id", 0));
        // Building the detail from the captured intent hands it the same youji_id extra.
        YoujiDetailAty detail = Robolectric.buildActivity(YoujiDetailAty.class, open).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.youji_detail_name);
        StandIn.waitFor(() -> "丽江古城三日".equals(name.getText().toString()));
        assertEquals("小王", ((TextView) detail.findViewById(R.id.youji_detail_person_name)).getText().toString());
        assertEquals("12", ((TextView) detail.findViewById(R.id.youji_detail_pra)).getText().toString());
    }

    @Test
    public void aNoteWrittenWithItsCoverIsListed() throws Exception {
        logIn();
        YoujiAty notes = Robolectric.buildActivity(YoujiAty.class).setup().get();
        ListView list = ((PullToRefreshListView) notes.findViewById(R.id.listview_youji)).getRefreshableView();
        StandIn.waitFor(() -> rows(list).getCount() == 2);
        notes.findViewById(R.id.youji_edit_img).performClick();
        // The editor is started for a result; keeping toEdit lets the test pass the editor's
        // result back to the list later.
        ShadowActivity.IntentForResult toEdit = shadowOf(notes).getNextStartedActivityForResult();
        YouJiEditNewAty edit = Robolectric.buildActivity(YouJiEditNewAty.class, toEdit.intent).setup().get();

        // 没写标题就点完成
        edit.findViewById(R.id.wancheng).performClick();
        // Pressing done with an empty title only shows this toast; the editor stays open.
        assertEquals(edit.getString(R.string.youtitlekong), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.youji_edit_biaoti_edt)).setText("西湖边的一天");
        ((EditText) edit.findViewById(R.id.youji_edit_content_edt)).setText("早上断桥看荷花，中午楼外楼吃醋鱼，傍晚苏堤骑车。");

        // 封面：从图库选一张，上传
        edit.findViewById(R.id.youji_edit_fengmian_ll).performClick();
        // Clicking the cover area opens a popup, and its Photo item launches the gallery picker
        // checked below.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/9");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked URI is backed by an 8x8 PNG registered with the content resolver shadow, so
        // the editor can open a stream for it.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The cover area turning GONE is the sign that the chosen cover has been taken in.
        StandIn.waitFor(() -> edit.findViewById(R.id.youji_edit_fengmian_ll).getVisibility() == View.GONE);

        edit.findViewById(R.id.wancheng).performClick();
        // Publishing finishes the editor, and only then is its success toast checked.
        StandIn.waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.youfabusuc), ShadowToast.getTextOfLatestToast());
        // Activities built separately are not linked, so the editor's result code and intent are
        // handed to the list by hand; the list then shows three rows with the new note last.
        shadowOf(notes).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        StandIn.waitFor(() -> rows(list).getCount() == 3);
        assertEquals("西湖边的一天", title(list, 2));
    }

    @Test
    public void aNoteIsSharedFromItsDetail() {
        // One intent serves both detail screens: note 1, with user 1001 as otherUserId.
        Intent open = new Intent(app, YoujiDetailAty.class).putExtra("youji_id", 1).putExtra("otherUserId", 1001);
        // 没登录就分享：提示登录
        YoujiDetailAty guest = Robolectric.buildActivity(YoujiDetailAty.class, open).setup().get();
        TextView guestTitle = (TextView) guest.findViewById(R.id.youji_detail_name);
        StandIn.waitFor(() -> "丽江古城三日".equals(guestTitle.getText().toString()));
        guest.findViewById(R.id.youji_update_share).performClick();
        // A guest gets a dialog with a confirm button, and no share screen is started.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSureCollect));
        assertEquals(null, shadowOf(guest).getNextStartedActivity());

        // Logging in before building a second detail screen shows the same note to a logged-in
        // user.
        logIn();
        YoujiDetailAty detail = Robolectric.buildActivity(YoujiDetailAty.class, open).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.youji_detail_name);
        StandIn.waitFor(() -> "丽江古城三日".equals(name.getText().toString()));
        detail.findViewById(R.id.youji_update_share).performClick();
        Intent toShare = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareYouJiAty.class.getName(), toShare.getComponent().getClassName());

        ShareYouJiAty share = Robolectric.buildActivity(ShareYouJiAty.class, toShare).setup().get();
        assertEquals("丽江古城三日", ((TextView) share.findViewById(R.id.share_youji_biaoti)).getText().toString());
        assertEquals("第一天到丽江，住在古城里的客栈，晚上逛四方街。\n第二天坐车去玉龙雪山，蓝月谷的水真蓝。\n最后一天在束河古镇晒太阳、喝咖啡。",
                ((TextView) share.findViewById(R.id.share_youji_content)).getText().toString());
        // The share screen counts the note's pictures, three for this note.
        assertEquals("共3张图片", ((TextView) share.findViewById(R.id.share_youji_img_count)).getText().toString());
        share.findViewById(R.id.share_youji_btn).performClick();
        // Pressing share opens a popup window; the test checks only that one exists.
        assertNotNull(shadowOf(app).getLatestPopupWindow());
    }
}
