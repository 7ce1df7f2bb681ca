/*
 * Shows a tabbed screen of a user's partner lists: a ViewPager holds fragments and a title row of
 * radio buttons acts as its tabs. The intent extras "userid" and "who" drive it; "who" equal to 1
 * gives two pages (joined, collected) with the center button hidden, and any other value gives
 * three (published, joined, collected). Clicks move the pager and page changes check the matching
 * button, so both mappings must stay in step with the order of the fragment list.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class DaBanAty extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private RadioButton left,center,right;
    private Resources res;
    private ArrayList<Fragment> arrayList;
    private ImageView back_img;
    private int useid;
    /**
     * Mode switch: 1 selects the two-page layout, anything else the three-page one.
     */
    private int who = 0;
    /**
     * Assigned in onCreate to the most recently created instance; nothing in this class clears it.
     */
    public static DaBanAty instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiehuan_title);
        instance=this;
        res = getResources();
        // Both extras default to 0 when absent, which means user id 0 and three-page mode.
        useid = getIntent().getIntExtra("userid",0);
        who = getIntent().getIntExtra("who",0);
        back_img = (ImageView) findViewById(R.id.qiehuan_title_backimg);
        left = (RadioButton) findViewById(R.id.qiehuan_title_left_rg);
        center = (RadioButton) findViewById(R.id.qiehuan_title_center_rg);
        right = (RadioButton) findViewById(R.id.qiehuan_title_ringht_rg);
        left.setText(res.getString(R.string.personal_parter_publish));
        center.setText(res.getString(R.string.personal_parter_join));
        center.setVisibility(View.VISIBLE);

        right.setText(res.getString(R.string.dabanshoucang));
        vp = (ViewPager) findViewById(R.id.qiehuan_title_vp);
        back_img.setOnClickListener(this);
        left.setOnClickListener(this);
        center.setOnClickListener(this);
        right.setOnClickListener(this);
        vp.setOnPageChangeListener(this);

        // One Bundle is given to all three fragments, so each receives the same user id.
        Bundle bundle = new Bundle();
        bundle.putInt("userid",useid);

        final MyPublishParterActivity publishParterFrg = new MyPublishParterActivity();
        publishParterFrg.setArguments(bundle);

        final MyJoinParterActivity joinParterFrg = new MyJoinParterActivity();
        joinParterFrg.setArguments(bundle);

        final MyCollectParterActivity collectParterActivity = new MyCollectParterActivity();
        collectParterActivity.setArguments(bundle);

        arrayList = new ArrayList<>();

        // In two-page mode the left button is relabeled for the joined list, making page 0 joined
        // and page 1 collected; the published fragment is created but never added.
        if(who == 1){

            center.setVisibility(View.GONE);
            left.setText(res.getString(R.string.personal_parter_join));
            arrayList.add(joinParterFrg);
            arrayList.add(collectParterActivity);
        }else{

            arrayList.add(publishParterFrg);
            arrayList.add(joinParterFrg);
            arrayList.add(collectParterActivity);

        }

        vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), arrayList));


    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Turns a page index back into a button: with two pages any index other than 0 checks the
        // right button, so page 1 checks right.
        if(who == 1){

            if(arg0 == 0) {
                left.setChecked(true);

            }
            else {
                right.setChecked(true);
            }
        }else {
            if(arg0 == 0) {
                left.setChecked(true);

            }else if(arg0 == 1){
                center.setChecked(true);
            }

            else {
                right.setChecked(true);
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiehuan_title_left_rg:
                vp.setCurrentItem(0);
                break;

            case R.id.qiehuan_title_center_rg:

                // The center button is only reachable in three-page mode, where page 1 is the
                // joined list.
                vp.setCurrentItem(1);break;

            // The collected page is always last, so its index is 1 with two pages and 2 with
            // three.
            case R.id.qiehuan_title_ringht_rg:
                if(who == 1)
                    vp.setCurrentItem(1);
                else {
                    vp.setCurrentItem(2);
                }
                break;

            case R.id.qiehuan_title_backimg:
                finish();
                break;
        }
    }
}
