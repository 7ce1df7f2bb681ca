/*
 * Shows TripMapFrg full screen, with the shared layout's title bar hidden and a back image that
 * finishes the activity. The fragment is added to the aty_frg_fg container only when there is no
 * saved state, because after recreation the fragment manager restores the existing fragment and
 * adding another would stack a duplicate.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.TripMapFrg;

/**
 * 直接显示地图的Activity
 */
public class TripMapAty extends BaseFrgAty{

    private TripMapFrg trip;
    private FragmentManager manager;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_frg);

        findViewById(R.id.aty_frg_title).setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.aty_frg_fg_back);
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (savedInstanceState == null) {
            trip = new TripMapFrg();
            manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.aty_frg_fg,trip);
            transaction.commit();
        }

    }

}
