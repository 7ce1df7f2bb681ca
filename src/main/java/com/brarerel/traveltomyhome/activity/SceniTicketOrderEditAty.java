/*
 * Screen for editing a scenic ticket order. onCreate only runs the base setup and inflates its
 * layout, and it looks up none of the declared view fields, so each stays null.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class SceniTicketOrderEditAty extends BaseAty{

	private TextView title,price,num,con_title,content;
	private ImageView jian,add;
	private EditText name_et,phonenum_et;
	private LinearLayout useTime_ll,addPeo_ll,know_ll,submit_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sceni_ticket_order_edit_aty);
		
	}
	
}
