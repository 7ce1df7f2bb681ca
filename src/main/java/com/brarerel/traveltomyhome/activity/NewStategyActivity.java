/*
 * Hosts a StrategyFrg in the layout's frame container and shows a back button that closes the
 * activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.StrategyFrg;

/**
 * 攻略碎片界面
 */
public class NewStategyActivity extends FragmentActivity {

    private TextView title;
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stategy);

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        StrategyFrg stra=new StrategyFrg();
        // replace removes whatever fragment is already in the frame, so every run of onCreate,
        // including after the activity is recreated, installs a new StrategyFrg.
        transaction.replace(R.id.frame,stra);
        transaction.commit();


    }
}
