/*
 * Builds a list screen from the myallorder layout: a waiting-animation area, a load-failure button
 * wired to this fragment's onClick, and a pull-to-refresh list that can be pulled from top and
 * bottom with all prompt labels blanked. It also creates a TravelNewsAdp with the activity and
 * returns the inflated view.
 */
package com.brarerel.traveltomyhome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TravelNewsAdp;

/**
 *  旅游资讯界面--旅游推荐
 */
public class TravelNewsTuiFrg extends Fragment implements View.OnClickListener{
	private View view;
	private PullToRefreshListView order_listview;
	
	private ImageView progress_img;
	private View all_in;
    private Button faile;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.myallorder, null);
		all_in=view.findViewById(R.id.all_in);//等待动画布局
		progress_img=(ImageView)view.findViewById(R.id.all_progress_img);//等待动画浏览
		faile=(Button)view.findViewById(R.id.all_faile);//加载失败按钮
		faile.setOnClickListener(this);
		
		order_listview=(PullToRefreshListView) view.findViewById(R.id.order_listview);
		// Mode.BOTH allows pulling down at the top and pulling up at the bottom.
		order_listview.setMode(PullToRefreshBase.Mode.BOTH);
		// Passing true, true applies each label to both the header and footer loading layouts, so
		// neither end shows text.
		order_listview.getLoadingLayoutProxy(true, true).setPullLabel("");//刚下拉时，显示的提示
		order_listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");//刷新时
		order_listview.getLoadingLayoutProxy(true, true).setReleaseLabel("");//下来达到一定距离时，显示的提示
		new TravelNewsAdp(getActivity());
		return view;
	}
	@Override
	public void onClick(View v) {
		
	}
}
