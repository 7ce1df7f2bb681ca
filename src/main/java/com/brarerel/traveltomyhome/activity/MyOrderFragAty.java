/*
 * Hosts four order lists in a ViewPager under a row of tab headers. The selected header turns
 * orange and its indicator view is shown, while the other headers go black and their indicators
 * invisible. onCreateView inflates the layout, then calls InitView, which binds the headers and
 * gives each a MyOnClickListener carrying a pager index, then calls InitViewPager, which builds
 * the fragments and the pager. A header click styles the headers itself and then moves the pager;
 * a swipe styles them through MyOnPageChangeListener. Both classes therefore hold the same
 * index-to-header table.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;
import com.brarerel.traveltomyhome.fragment.DaiFukuanOrder_Frg;
import com.brarerel.traveltomyhome.fragment.DaiQueRenOrder_Frg;
import com.brarerel.traveltomyhome.fragment.MyAllOrder_Frg;
import com.brarerel.traveltomyhome.fragment.XingChengZhongOrder_Frg;

import java.util.ArrayList;

/**
 *我的订单
 *
 */
public class MyOrderFragAty extends Fragment {  
	  
    /**
     * Header labels. In both listeners, index 0 highlights daifukuan_txt, 1 yifukuan, 2 xingcheng
     * and 3 all_order_txt.
     */
    private TextView all_order_txt,daifukuan_txt,yifukuan,xingcheng;  
    private RelativeLayout yifukuan_rl;
    /**
     * Indicator views under the headers. After either listener runs, exactly one is VISIBLE:
     * fukuan_view for index 0, yifukuan_view for 1, queren_view for 2 and dingdan_view for 3.
     */
    private View dingdan_view,fukuan_view,yifukuan_view,queren_view;  
    private ViewPager mPager;
    /**
     * Page list for the pager adapter. The header indices 0 to 3 are written against the order in
     * which InitViewPager fills this list.
     */
    private ArrayList<Fragment> fragmentsList;
    /**
     * Public, so other classes can reach the child fragments; InitViewPager creates new instances
     * each time the view is built.
     */
    public MyAllOrder_Frg allorder_frg; 
    public DaiFukuanOrder_Frg fukuan_frg; 
    public DaiQueRenOrder_Frg queren_frg; 
    public XingChengZhongOrder_Frg xingcheng_frg; 
    private View view;
 
  
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	 // Inflated from the activity's inflater with a null parent, so the passed inflater and
    	 // container go unused and the layout root's own layout_ params are dropped.
    	 view = LayoutInflater.from(getActivity()).inflate(
                 R.layout.myorderlist, null);  
        // InitView runs first so the header and indicator fields are set before the pager exists
        // and can fire its page listener, which writes to them.
        InitView();  
        InitViewPager(); 
        return view;
    }
  
    /** 
     * 初始化头标 
     */  
    private void InitView() {  
    	all_order_txt = (TextView) view.findViewById(R.id.dingdan_txt);  
        daifukuan_txt = (TextView) view.findViewById(R.id.daifukuan_txt);  
        xingcheng = (TextView) view.findViewById(R.id.daiqueren_txt);  
        yifukuan = (TextView) view.findViewById(R.id.order_yifukuan_tv);  
        
        yifukuan_view =  view.findViewById(R.id.order_yifukuan_view);  
        yifukuan_rl = (RelativeLayout) view.findViewById(R.id.order_yifukuan_rl);  
        
        dingdan_view = view.findViewById(R.id.dingdan_view);  
        fukuan_view = view.findViewById(R.id.fukuan_view);  
        queren_view = view.findViewById(R.id.queren_view);  
        
        // Each header carries the pager position it selects: the all-orders label goes to 3,
        // daifukuan_txt to 0, the label bound to daiqueren_txt to 2 and the yifukuan row to 1.
        all_order_txt.setOnClickListener(new MyOnClickListener(3));  
        daifukuan_txt.setOnClickListener(new MyOnClickListener(0));  
        xingcheng.setOnClickListener(new MyOnClickListener(2));  
        // The listener sits on the surrounding RelativeLayout rather than the yifukuan label, so a
        // tap anywhere in that row selects page 1.
        yifukuan_rl.setOnClickListener(new MyOnClickListener(1));  
        
    }  
  
    /** 
     * 初始化ViewPager 
     */  
    private void InitViewPager() {  
    	
    	 mPager = (ViewPager)view. findViewById(R.id.vPager); 
         fragmentsList = new ArrayList<Fragment>();  
          
         allorder_frg = new MyAllOrder_Frg();
         fukuan_frg = new DaiFukuanOrder_Frg();
         queren_frg = new DaiQueRenOrder_Frg();
         xingcheng_frg = new XingChengZhongOrder_Frg();
        // Insertion order fixes the positions: fukuan_frg is 0, queren_frg 1, xingcheng_frg 2 and
        // allorder_frg 3, even though allorder_frg is created first.
        fragmentsList.add(fukuan_frg);  
        fragmentsList.add(queren_frg);  
        fragmentsList.add(xingcheng_frg); 
        fragmentsList.add(allorder_frg); 
        
        
        // getFragmentManager() is the manager of the activity this fragment is attached to, not a
        // child manager of this fragment.
        mPager.setAdapter(new MyFragmentPagerAdapter(getFragmentManager(),fragmentsList));  
        // Set after the adapter so that swipes update the header styling. setOnPageChangeListener
        // keeps one listener, replacing any earlier one.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());  
        
        // Starts on position 0, fukuan_frg.
        mPager.setCurrentItem(0);
    } 
  
    /** 
     * 头标点击监听 
     *  
     */  
    public class MyOnClickListener implements View.OnClickListener {  
        /**
         * The pager position this header selects. It is fixed at construction, with values 0 to 3
         * given in InitView.
         */
        private int index = 0;  
          
        public MyOnClickListener(int i) {  
            index = i;  
        }  
          
        @Override  
        public void onClick(View v) {  
            // The four if blocks are independent, but index matches at most one. Each block colors
            // one label orange and shows one indicator; for example, index 2 colors xingcheng and
            // shows queren_view.
            if (index == 0) {  
                daifukuan_txt.setTextColor(getResources().getColor(R.color.orange_new));  
                yifukuan.setTextColor(getResources().getColor(R.color.black));  
                xingcheng.setTextColor(getResources().getColor(R.color.black));
                all_order_txt.setTextColor(getResources().getColor(R.color.black));

                dingdan_view.setVisibility(View.INVISIBLE);  
                yifukuan_view.setVisibility(View.INVISIBLE);
                queren_view.setVisibility(View.INVISIBLE);
                fukuan_view.setVisibility(View.VISIBLE); 
            }
            if (index == 1) {
            	  daifukuan_txt.setTextColor(getResources().getColor(R.color.black));  
                  yifukuan.setTextColor(getResources().getColor(R.color.orange_new));
                  xingcheng.setTextColor(getResources().getColor(R.color.black));  
                  all_order_txt.setTextColor(getResources().getColor(R.color.black));
                  dingdan_view.setVisibility(View.INVISIBLE);
                  yifukuan_view.setVisibility(View.VISIBLE); 
                  queren_view.setVisibility(View.INVISIBLE);
                  fukuan_view.setVisibility(View.INVISIBLE); 
              }
            if (index == 2) {
            	  daifukuan_txt.setTextColor(getResources().getColor(R.color.black));  
                  yifukuan.setTextColor(getResources().getColor(R.color.black)); 
                  xingcheng.setTextColor(getResources().getColor(R.color.orange_new));  
                  all_order_txt.setTextColor(getResources().getColor(R.color.black)); 
                  dingdan_view.setVisibility(View.INVISIBLE);
                  yifukuan_view.setVisibility(View.INVISIBLE); 
                  queren_view.setVisibility(View.VISIBLE);
                  fukuan_view.setVisibility(View.INVISIBLE); 
              }  
            if (index == 3) {
            	daifukuan_txt.setTextColor(getResources().getColor(R.color.black));  
                yifukuan.setTextColor(getResources().getColor(R.color.black));
                xingcheng.setTextColor(getResources().getColor(R.color.black));
                all_order_txt.setTextColor(getResources().getColor(R.color.orange_new));  
                dingdan_view.setVisibility(View.VISIBLE);
                yifukuan_view.setVisibility(View.INVISIBLE);  
                queren_view.setVisibility(View.INVISIBLE);
                fukuan_view.setVisibility(View.INVISIBLE); 
            }
            // When this changes the page, onPageSelected runs the same styling again, so both
            // tables must stay identical. Tapping the header of the page already shown styles the
            // headers only here.
            mPager.setCurrentItem(index);  
        }  
    };  
      
    /** 
     * 页卡切换监听 
     */  
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
  
        /**
         * Scroll state and scroll progress are ignored; only the final selection changes the
         * headers.
         */
        @Override  
        public void onPageScrollStateChanged(int arg0) {}  
  
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {} 
  
        @Override  
        public void onPageSelected(int index) {

        	  // Mirrors MyOnClickListener.onClick case for case, so a swipe to page 3 gives the
        	  // same look as tapping all_order_txt. Change both tables together.
        	  switch (index) {        
              case 0:  
            	  daifukuan_txt.setTextColor(getResources().getColor(R.color.orange_new));  
                  yifukuan.setTextColor(getResources().getColor(R.color.black));  
                  xingcheng.setTextColor(getResources().getColor(R.color.black));
                  all_order_txt.setTextColor(getResources().getColor(R.color.black));

                  dingdan_view.setVisibility(View.INVISIBLE);  
                  yifukuan_view.setVisibility(View.INVISIBLE);
                  queren_view.setVisibility(View.INVISIBLE);
                  fukuan_view.setVisibility(View.VISIBLE); 
                  break;  
              case 1:  
            	  daifukuan_txt.setTextColor(getResources().getColor(R.color.black));  
                  yifukuan.setTextColor(getResources().getColor(R.color.orange_new));
                  xingcheng.setTextColor(getResources().getColor(R.color.black));  
                  all_order_txt.setTextColor(getResources().getColor(R.color.black));
                  dingdan_view.setVisibility(View.INVISIBLE);
                  yifukuan_view.setVisibility(View.VISIBLE); 
                  queren_view.setVisibility(View.INVISIBLE);
                  fukuan_view.setVisibility(View.INVISIBLE); 
                  break;  
              case 2:  
            	  daifukuan_txt.setTextColor(getResources().getColor(R.color.black));  
                  yifukuan.setTextColor(getResources().getColor(R.color.black)); 
                  xingcheng.setTextColor(getResources().getColor(R.color.orange_new));  
                  all_order_txt.setTextColor(getResources().getColor(R.color.black)); 
                  dingdan_view.setVisibility(View.INVISIBLE);
                  yifukuan_view.setVisibility(View.INVISIBLE); 
                  queren_view.setVisibility(View.VISIBLE);
                  fukuan_view.setVisibility(View.INVISIBLE); 
                  break;  
              case 3:
            	  daifukuan_txt.setTextColor(getResources().getColor(R.color.black));  
                  yifukuan.setTextColor(getResources().getColor(R.color.black));
                  xingcheng.setTextColor(getResources().getColor(R.color.black));
                  all_order_txt.setTextColor(getResources().getColor(R.color.orange_new));  
                  dingdan_view.setVisibility(View.VISIBLE);
                  yifukuan_view.setVisibility(View.INVISIBLE);  
                  queren_view.setVisibility(View.INVISIBLE);
                  fukuan_view.setVisibility(View.INVISIBLE); 
                  break; 
              // Only four pages exist, so this branch leaves the headers unchanged.
              default:
      			break;
      		}

        }  
    }  
}
