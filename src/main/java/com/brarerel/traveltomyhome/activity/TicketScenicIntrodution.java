/*
 * Screen for a ticket's scenic introduction. onCreate inflates the layout, binds the title, four
 * detail text views and an image to fields, and shows the back button. The activity is its own
 * click listener, so taps on that button reach onClick. This class sets no text or image content.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class TicketScenicIntrodution extends BaseAty implements View.OnClickListener {
        private TextView title, openTime, xiaoTieshi, jingJieTitle, jingJieContent;
        private Button back;
        private ImageView img;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_ticket_scenic_introdution);
                title = (TextView) findViewById(R.id.title);
                back = (Button) findViewById(R.id.back);
                // The button is shown here, so whatever visibility the layout gives it is
                // overridden.
                back.setVisibility(View.VISIBLE);
                back.setOnClickListener(this);

                openTime = (TextView) findViewById(R.id.ticket_scenic_introdution_opentime);
                xiaoTieshi = (TextView) findViewById(R.id.ticket_scenic_introdution_xiaotie);
                jingJieTitle = (TextView) findViewById(R.id.ticket_scenic_introdution_jingjietitle);
                jingJieContent = (TextView) findViewById(R.id.ticket_scenic_introdution_jingjiecontent);
                img = (ImageView) findViewById(R.id.ticket_scenic_introdution_jingimg);


        }

        @Override
        public void onClick(View v) {
                // Only the back id is handled, so clicks from any other view fall through and do
                // nothing.
                switch (v.getId()) {
                        case R.id.back:
                                // finish() closes this activity and returns to the screen beneath
                                // it.
                                finish();
                                break;
                }
        }
}
