/*
 * Applies one fixed pixel gap, given once to the constructor, to each RecyclerView item through
 * getItemOffsets.
 */
package com.brarerel.traveltomyhome.beans;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 瀑布流条目之间的间距：左右各留一半，底部留一整份
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	private int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Integer division drops the remainder: space 9 gives 4 per side, so two neighbouring
		// columns sit 8 apart, not 9.
		outRect.left = space / 2;
		outRect.right = space / 2;
		outRect.top = 0;
		outRect.bottom = space;
	}
}
