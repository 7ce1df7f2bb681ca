/*
 * Drives the profile-completion activity under Robolectric, with its steps in a fixed order. First
 * a logged-in user id is saved and the activity is opened with a PeopleInfo extra. The avatar is
 * then picked from the album, cropped and uploaded, and the constellation picker is checked with
 * the language preference set to English. Last, saving is tried with a malformed e-mail and then
 * with a valid one. Shared preferences and the toast and popup shadows carry state from one step
 * to the next, so each check reads what the step before it left behind.
 */
package com.brarerel.traveltomyhome.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Complete the profile as the person centre opens it: the avatar uploaded, a bad e-mail caught, a new name checked and saved. */
@RunWith(RobolectricTestRunner.class)
public class WanShanInformationTest {
    @Test
    public void profileWithANewNameIsSavedOnceTheEmailIsRight() throws Exception {
        StandIn.start();
        // The stored id 1001 matches the user id in the PeopleInfo extra built below, so the
        // preference and the intent name the same user.
        SharedPreferenceTools.saveIntSP(RuntimeEnvironment.getApplication(), "reg_userid", 1001);
        PeopleInfo me = new PeopleInfo();
        me.setUserId(1001);
        me.setName("小李");
        me.setSex("0");
        me.setMarry(0);
        // The profile travels under the "newinfo" extra. Its name 小李 is later replaced by 李行者,
        // which is the change the final save must accept.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WanShanInformation.class).putExtra("newinfo", me);
        WanShanInformation profile = Robolectric.buildActivity(WanShanInformation.class, open).setup().get();

        // 头像：从相册选一张，裁剪后上传
        shadowOf(profile).setCurrentFocus(profile.findViewById(R.id.person_name));
        profile.findViewById(R.id.person_headimg).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // txt_poptwo in the popup sheet is the option that leads to the album. The next activity
        // started for result is taken as the album request and answered with a content URI.
        sheet.getContentView().findViewById(R.id.txt_poptwo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        // After the album result the activity has to start a second activity for result, and its
        // action must be the system crop action.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries an 8x8 ARGB bitmap under "data". The test then waits for the
        // toast 头像上传成功 (avatar uploaded).
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        StandIn.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // 语言选了英文：星座选择器用英文的星座
        SharedPreferenceTools.saveStringSP(RuntimeEnvironment.getApplication(), "language", "en");
        profile.findViewById(R.id.person_xingzuo).performClick();
        // Confirming the picker straight away, with the language set to "en", is expected to fill
        // the field with Aries.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm).performClick();
        assertEquals("Aries", ((TextView) profile.findViewById(R.id.person_xingzuo)).getText().toString());
        SharedPreferenceTools.saveStringSP(RuntimeEnvironment.getApplication(), "language", "");

        ((EditText) profile.findViewById(R.id.person_name)).setText("李行者");
        ((EditText) profile.findViewById(R.id.person_email)).setText("li@");
        // "li@" has nothing after the @, so this save must stop at the toast 邮箱格式不正确 (e-mail
        // format is wrong).
        profile.findViewById(R.id.saveinfo).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.person_email)).setText("li@example.com");
        profile.findViewById(R.id.saveinfo).performClick();
        // The valid save completes only later, so the test waits until the activity is finishing.
        // It then reads the toast 修改成功 (changed successfully) and the result code 100 left for the
        // caller.
        StandIn.waitFor(profile::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(profile).getResultCode());
    }
}
