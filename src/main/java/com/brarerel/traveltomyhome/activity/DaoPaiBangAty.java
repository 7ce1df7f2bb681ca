/*
 * Shows the guide ranking screen with two tabs, hot and new. Each tab is backed by a fragment, and
 * both fragments sit in the same frame container. onCreate either recovers both fragments by tag
 * after the activity is recreated, or adds a fresh pair with the new one hidden. onClick then
 * swaps which fragment is visible and recolors the tab labels and underline views, while the back
 * button finishes the activity.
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
import com.brarerel.traveltomyhome.fragment.DaoHotPaiFrg;
import com.brarerel.traveltomyhome.fragment.DaoNewPaiFrg;

/**
 * 导游界面-排行榜
 */
public class DaoPaiBangAty extends FragmentActivity implements View.OnClickListener {
    private TextView hot_tv, new_tv;
    private View hot_view, new_view;
    private DaoHotPaiFrg hotFrg;
    private DaoNewPaiFrg new_Frg;
    private FragmentManager manager;
    private Button back;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dao_pai_bang_aty);
        
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.trip_guide_guiderank));
        
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        
        hot_tv = (TextView) findViewById(R.id.dao_pai_hot_tv);
        new_tv = (TextView) findViewById(R.id.dao_pai_new_tv);
        hot_view = findViewById(R.id.dao_pai_hot_view);
        new_view = findViewById(R.id.dao_pai_new_view);
        
        manager = getSupportFragmentManager();
        // After a recreation such as a rotation, the fragment manager has already re-added the
        // fragments under the tags "hot" and "new", so looking them up avoids stacking a second
        // pair on top.
        if (savedInstanceState != null) {
            hotFrg = (DaoHotPaiFrg) manager.findFragmentByTag("hot");
            new_Frg = (DaoNewPaiFrg) manager.findFragmentByTag("new");
        }
        // On first launch, or if either lookup misses, both fragments are created together, and
        // the new list starts hidden so the hot tab is the default.
        if (hotFrg == null || new_Frg == null) {
            hotFrg = new DaoHotPaiFrg();
            new_Frg = new DaoNewPaiFrg();
            
            FragmentTransaction transaction = manager.beginTransaction();
            // Both fragments share one container, so only show and hide decide which list is on
            // screen.
            transaction.add(R.id.dao_paihang_frame, hotFrg, "hot");
            transaction.add(R.id.dao_paihang_frame, new_Frg, "new");
            transaction.hide(new_Frg);
            transaction.commit();
        }
        
        hot_tv.setOnClickListener(this);
        new_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dao_pai_hot_tv:
                // 进行热门排行版内容的显示
                FragmentTransaction transaction = manager.beginTransaction();
                // Showing one fragment and hiding the other in a single transaction switches tabs
                // without rebuilding either fragment.
                transaction.show(hotFrg).hide(new_Frg).commit();
                
                // 颜色和切换状态
                hot_tv.setTextColor(getResources().getColor(R.color.area_name_tab_selected));
                new_tv.setTextColor(getResources().getColor(R.color.area_name_tab_no_selected));
                // The underline under the chosen tab takes the selected color, while the other
                // underline goes back to dark gray.
                hot_view.setBackgroundColor(getResources().getColor(R.color.area_name_tab_selected));
                new_view.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                break;
                
            case R.id.dao_pai_new_tv:
                // 进行最新排行版内容的显示
                FragmentTransaction transaction2 = manager.beginTransaction();
                transaction2.show(new_Frg).hide(hotFrg).commit();
                
                // 颜色和切换状态
                new_tv.setTextColor(getResources().getColor(R.color.area_name_tab_selected));
                hot_tv.setTextColor(getResources().getColor(R.color.area_name_tab_no_selected));
                new_view.setBackgroundColor(getResources().getColor(R.color.area_name_tab_selected));
                hot_view.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                break;
                
            // The back button's listener is set in onCreate, and this case simply closes the
            // screen.
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }
}
