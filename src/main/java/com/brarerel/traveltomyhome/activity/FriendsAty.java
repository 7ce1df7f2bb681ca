package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;
import com.brarerel.traveltomyhome.fragment.InvitationFrg;
import com.brarerel.traveltomyhome.fragment.MyFriendListFrg;

import java.util.ArrayList;

/**
 * Both the radio buttons and the pager are listeners of this activity, so a tap moves the pager
 * and a swipe checks the matching button.
 */
public class FriendsAty extends BaseFrgAty implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate to the latest created instance; onNewIntent finishes whatever it points to.
     */
    public static FriendsAty instance;
    private ViewPager vp;
    private ArrayList<Fragment> arrayList;
    private ImageView back_img;
    private RadioButton left, center, right;
    private Resources res;
    private int useid;
    private String yaoqingma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiehuan_title);
        instance = this;
        res = getResources();
        // Defaults to 0 when the launching intent has no "userid".
        useid = getIntent().getIntExtra("userid", 0);
        yaoqingma = getIntent().getStringExtra("yaoqingma");
        back_img = (ImageView) findViewById(R.id.qiehuan_title_backimg);
        left = (RadioButton) findViewById(R.id.qiehuan_title_left_rg);
        center = (RadioButton) findViewById(R.id.qiehuan_title_center_rg);
        right = (RadioButton) findViewById(R.id.qiehuan_title_ringht_rg);
        left.setText(res.getString(R.string.wodehaoyou));
        right.setText(res.getString(R.string.yaoqinghaoyou));
        vp = (ViewPager) findViewById(R.id.qiehuan_title_vp);

        back_img.setOnClickListener(this);
        left.setOnClickListener(this);
        center.setOnClickListener(this);
        right.setOnClickListener(this);
        vp.setOnPageChangeListener(this);

        Bundle bundle = new Bundle();
        // The friend list page always gets level 1, together with the user id taken from the
        // intent.
        bundle.putInt("level", 1);
        bundle.putInt("userid", useid);
        MyFriendListFrg myFriendListAty = new MyFriendListFrg();
        myFriendListAty.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putString("yaoqingma", yaoqingma);
        InvitationFrg invitationAty = new InvitationFrg();
        invitationAty.setArguments(bundle2);

        // Order matters: index 0 is the friend list and index 1 is the invitation page, matching
        // the indexes used in onPageSelected and onClick.
        arrayList = new ArrayList<Fragment>();
        arrayList.add(myFriendListAty);
        arrayList.add(invitationAty);

        vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                arrayList));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The activity is restarted rather than refreshed, so both fragments are rebuilt with
            // arguments from the new intent's extras.
            instance.finish();
            Intent intent2 = new Intent(this, FriendsAty.class);
            intent2.putExtras(intent);
            startActivity(intent2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page 0 checks the left button, and any other page, which can only be 1 with two
        // fragments, checks the right one.
        if (arg0 == 0) {
            left.setChecked(true);
        }
        else {
            right.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {

        // The center button has a listener but no case here, so tapping it changes nothing.
        switch (v.getId()) {
            case R.id.qiehuan_title_left_rg:
                vp.setCurrentItem(0);
                break;
            case R.id.qiehuan_title_ringht_rg:
                vp.setCurrentItem(1);
                break;
            case R.id.qiehuan_title_backimg:
                finish();
                break;
        }
    }

}
