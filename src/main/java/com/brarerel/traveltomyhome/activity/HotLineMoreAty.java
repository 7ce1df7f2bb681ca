/*
 * Hot-lines screen that stacks a domestic-list fragment and an overseas-list fragment in one
 * container and switches between them with show and hide, so each keeps its state while hidden. On
 * first creation both are added under tags, with the overseas one hidden. After recreation the
 * tagged instances are looked up and reused instead of being added again. The activity registers
 * itself with both fragments, and their callbacks show or hide the title bar.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.HomeFindMoreHaiWaiFrg;
import com.brarerel.traveltomyhome.fragment.HomeFindMoreHomeFrg;

//热门线路
public class HotLineMoreAty extends BaseFrgAty implements View.OnClickListener,
        HomeFindMoreHomeFrg.HomeFmoreHome, HomeFindMoreHaiWaiFrg.HomeFmoreHai {

    private Button back;
    private LinearLayout titbar_ll;
    private TextView title;
    private ImageView search;
    private HomeFindMoreHomeFrg guoFrg;
    private HomeFindMoreHaiWaiFrg haiFrg;
    private TextView guoneiTv;
    private TextView haiwaiTv;
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_line_more_aty);


        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);


        title = (TextView) findViewById(R.id.title);
        // The title string comes from a resource whose identifier is written in Chinese
        // characters.
        title.setText(getResources().getString(R.string.热门线路));


        search = (ImageView) findViewById(R.id.home_search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(this);


        titbar_ll = (LinearLayout) findViewById(R.id.hot_titlebar);

        guoneiTv = (TextView) findViewById(R.id.hot_line_more_guonei_tv);
        haiwaiTv = (TextView) findViewById(R.id.hot_line_more_haiwai_tv);
        guoneiTv.setOnClickListener(this);
        haiwaiTv.setOnClickListener(this);


        manager = getSupportFragmentManager();
        // The fragment manager restores tagged fragments after recreation, so they are looked up
        // by the same tags used in add below.
        guoFrg = (HomeFindMoreHomeFrg) manager.findFragmentByTag("guoFrg");
        haiFrg = (HomeFindMoreHaiWaiFrg) manager.findFragmentByTag("haiFrg");
        // Counts as restored only when both tags are found.
        boolean restored = guoFrg != null && haiFrg != null;
        if (!restored) {
            guoFrg = new HomeFindMoreHomeFrg();
            haiFrg = new HomeFindMoreHaiWaiFrg();
        }


        // Registered in both branches, since a restored fragment is a new instance that holds no
        // reference to this activity.
        guoFrg.setScollChange(this);
        haiFrg.setHaiScollChange(this);


        if (!restored) {
            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction();
            trans.add(R.id.hotLineMore_frl, guoFrg, "guoFrg");
            // Both fragments share one container; hiding the overseas one leaves the domestic list
            // visible at start.
            trans.add(R.id.hotLineMore_frl, haiFrg, "haiFrg");
            trans.hide(haiFrg);
            trans.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_line_more_guonei_tv:

                // The chosen tab gets the loginbg color and the other gets white; show/hide keeps
                // both fragments alive instead of replacing one with the other.
                guoneiTv.setBackgroundColor(getResources().getColor(
                        R.color.loginbg));
                haiwaiTv.setBackgroundColor(getResources().getColor(
                        R.color.white));

                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(guoFrg).hide(haiFrg).commit();
                break;

            case R.id.hot_line_more_haiwai_tv:

                guoneiTv.setBackgroundColor(getResources().getColor(
                        R.color.white));
                haiwaiTv.setBackgroundColor(getResources().getColor(
                        R.color.loginbg));

                FragmentTransaction transaction1 = manager.beginTransaction();
                transaction1.show(haiFrg).hide(guoFrg).commit();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.home_search:

                // The search icon opens the search results screen with no extras.
                Intent sFinishIntent = new Intent(HotLineMoreAty.this,
                        SearchFinishListAty.class);
                startActivity(sFinishIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void homemor(int onoroff) {
        // A value of 1 shows the title bar and any other value hides it; both fragments drive the
        // same bar.
        if (onoroff == 1) {
            titbar_ll.setVisibility(View.VISIBLE);

        } else {
            titbar_ll.setVisibility(View.GONE);
        }

    }

    @Override
    public void haimor(int onoroff) {
        // Same rule as homemor, applied for the overseas fragment.
        if (onoroff == 1) {
            titbar_ll.setVisibility(View.VISIBLE);

        } else {

            titbar_ll.setVisibility(View.GONE);
        }
    }

}
