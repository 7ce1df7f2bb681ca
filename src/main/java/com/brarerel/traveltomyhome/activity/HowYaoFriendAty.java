/*
 * Shows the user's invite code and a button that opens InvitationAty to share it. The code comes
 * from the launching Intent. When that is null or empty, askYao requests it from the server with
 * the user id stored in shared preferences, and fills it in when the reply has status 200. The
 * share button reads the yaoqingma field at click time, so it forwards the fetched code if the
 * request has finished, and otherwise the Intent's value.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HowYaoFriendAty extends BaseAty {

    private Resources res;
    private String yaoqingma;
    private TextView ma_tv;
    private ImageView search;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.how_yao_friend);
        res = getResources();

        yaoqingma = getIntent().getStringExtra("yaoqingma");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.howyaofriend));
        ma_tv = (TextView) findViewById(R.id.how_yao_friend_ma);
        // Shown before any fetch, so an empty code leaves the view blank until askYao succeeds.
        ma_tv.setText(yaoqingma);
        if (TextUtils.isEmpty(yaoqingma)) {
            askYao();
        }
        search = (ImageView) findViewById(R.id.home_search);
        // Reuses the header's home_search image view as the share button, with a different icon.
        search.setImageResource(R.drawable.how_yao_share);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentInvitation = new Intent(HowYaoFriendAty.this, InvitationAty.class);
                intentInvitation.putExtra("yaoqingma", yaoqingma);  //把邀请码传递给分享界面
                startActivity(intentInvitation);
            }
        });

        Button backView = (Button) findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HowYaoFriendAty.this.finish();
            }
        });

    }

    /**
     * 根据用户ID获取邀请码
     */
    private void askYao() {
        // The id is read from the reg_userid preference entry and sent as a decimal string body
        // parameter.
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        HttpUtils hUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId + "");
        hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_YAOQINGMA, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastTools.showToast(HowYaoFriendAty.this, res.getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String json = result.result;
                // Only status 200 updates the code. Any other status leaves both the field and the
                // view unchanged without a message, whereas a transport failure shows a toast.
                if (JsonTools.getStatus(json) == 200) {
                    yaoqingma = JsonTools.getYaoMa(json);
                    HowYaoFriendAty.this.ma_tv.setText(yaoqingma);
                }
            }
        });
    }
}
