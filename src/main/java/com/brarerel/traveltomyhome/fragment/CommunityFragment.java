/*
 * Shows the community screen: it inflates its layout, sets the title text and attaches the adapter
 * field to the pull-to-refresh list.
 */
package com.brarerel.traveltomyhome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.CommunityAdapter;

/**
 * 社区
 */
public class CommunityFragment extends Fragment {
    private View view;
    private TextView txtView;
    private PullToRefreshListView pullListview;
    private CommunityAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because initView finds its children through it, so
        // it must be assigned before initView runs.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_community,null);
        initView();

        return view;
    }

    private void initView() {
        txtView = (TextView) view.findViewById(R.id.title);
        txtView.setText("社区");
        pullListview = (PullToRefreshListView) view.findViewById(R.id.comm_listview);
        // Attaches whatever the adapter field holds when the view is created.
        pullListview.setAdapter(adapter);
    }
}
