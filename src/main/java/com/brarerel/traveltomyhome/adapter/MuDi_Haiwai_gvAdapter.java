/*
 * Reuses the parent grid adapter unchanged; the constructor only forwards the context.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;

/**
 * 目的地-----海外的listview里每一组的gridview的界面，与国内的相同
 */
public class MuDi_Haiwai_gvAdapter extends MuDi_Guonei_gvAdapter {

	public MuDi_Haiwai_gvAdapter(Context context) {
		super(context);
	}
}
