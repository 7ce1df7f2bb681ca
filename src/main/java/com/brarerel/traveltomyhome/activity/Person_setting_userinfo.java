/*
 * Shows a user's profile from the UserInfo passed in the intent extra "personinfo": the name fills
 * both the title bar and the username field, and the head image loads from a media URL. Tapping
 * back closes the screen, and tapping the real-name row opens RenZhengAty.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 侨友/达人信息界面
 */

public class Person_setting_userinfo extends BaseAty implements View.OnClickListener {

    private RoundImageView person_headimg;
    private TextView person_username, tit;
    private Button back;
    private RelativeLayout shi_rel;
    /**
     * Read from the intent before initView runs; initView dereferences it with no null check, so
     * the launching screen must always supply "personinfo".
     */
    private UserInfo info;
    private LinearLayout bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personowner);
        info = (UserInfo) getIntent().getSerializableExtra("personinfo");
        initView();
    }

    private void initView() {
        tit = (TextView) findViewById(R.id.title);
        tit.setText(info.getName());
        person_headimg = (RoundImageView) findViewById(R.id.person_headimg);
        person_username = (TextView) findViewById(R.id.person_username);
        // The stored head value is a relative path appended to the media host, so it must not
        // begin with its own scheme or host.
        ImageLoader.getInstance().displayImage("http://media.example/" + info.getHead(), person_headimg);
        person_username.setText(info.getName());

        shi_rel = (RelativeLayout) findViewById(R.id.person_shiming_rl);
        shi_rel.setOnClickListener(this);

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);

        bind = (LinearLayout) findViewById(R.id.person_shimingname_bind);
        bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The bind row also sends its clicks here but matches no case, so it falls through to
        // default.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.person_shiming_rl:
                Intent reIntent = new Intent(this, RenZhengAty.class);
                startActivity(reIntent);
                break;
            default:
                break;
        }
    }
}
