/*
 * Inflates the test layout, finds its RecyclerView and builds a CircleZoomLayoutManager for this
 * activity, keeping both in fields.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.view.CircleZoomLayoutManager;

public class TestCircleRecycleAty extends AppCompatActivity {
    private RecyclerView rcyl;
    private CircleZoomLayoutManager circleZoomLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_circle_recycle_aty);
        // The lookup must follow setContentView, and the cast relies on the test_circle_rcy view
        // being a RecyclerView.
        rcyl= (RecyclerView) findViewById(R.id.test_circle_rcy);
        circleZoomLayoutManager=new CircleZoomLayoutManager(this,true);

    }
}
