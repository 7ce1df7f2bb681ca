/*
 * Shows the scenic ticket list fragment in its container, reusing any instance restored by the
 * fragment manager and adding a new one only when none exists.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.ScenicTicketListFrg;

/**
 * @ClassName: ScenicTicketAty
 * @Description: 景区门票首页
 */
public class ScenicTicketAty extends BaseFrgAty {

    private FragmentManager manage;
    private FragmentTransaction transaction;
    private ScenicTicketListFrg listFrg;   //景区门票列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_ticket_aty);
        manage = getSupportFragmentManager();
        // On recreation the manager re-attaches the old fragment, so look it up rather than add a
        // duplicate.
        if (savedInstanceState != null) {
            listFrg = (ScenicTicketListFrg) manage.findFragmentById(R.id.scenic_ticket_aty_fg);
        }
        // First launch, or nothing restored into the container.
        if (listFrg == null) {
            listFrg = new ScenicTicketListFrg();
            transaction = manage.beginTransaction();
            transaction.add(R.id.scenic_ticket_aty_fg, listFrg);
            transaction.commit();
        }
    }
}
