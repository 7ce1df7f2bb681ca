package com.brarerel.traveltomyhome.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.http.StandIn;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Complete the profile as the person centre opens it: a bad e-mail is caught, a new name is checked and saved. */
@RunWith(RobolectricTestRunner.class)
public class WanShanInformationTest {
    @Test
    public void profileWithANewNameIsSavedOnceTheEmailIsRight() throws Exception {
        StandIn.start();
        SharedPreferenceTools.saveIntSP(RuntimeEnvironment.getApplication(), "reg_userid", 1001);
        PeopleInfo me = new PeopleInfo();
        me.setUserId(1001);
        me.setName("小李");
        me.setSex("0");
        me.setMarry(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WanShanInformation.class).putExtra("newinfo", me);
        WanShanInformation profile = Robolectric.buildActivity(WanShanInformation.class, open).setup().get();

        ((EditText) profile.findViewById(R.id.person_name)).setText("李行者");
        ((EditText) profile.findViewById(R.id.person_email)).setText("li@");
        profile.findViewById(R.id.saveinfo).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.person_email)).setText("li@example.com");
        profile.findViewById(R.id.saveinfo).performClick();
        StandIn.waitFor(profile::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(profile).getResultCode());
    }
}
