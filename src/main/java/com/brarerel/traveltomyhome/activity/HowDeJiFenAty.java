/*
 * Shows how many points each action earns, plus a link to the invite-a-friend screen. onCreate
 * binds seven text views, then issues a GET for the rule list and writes each rule's count,
 * prefixed with a plus sign, into the view for its position. The invite code from the launching
 * Intent is kept in yaoqingma and forwarded unchanged to HowYaoFriendAty.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserIntegralRuleBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;

public class HowDeJiFenAty extends BaseAty {
    private String yaoqingma;
    private TextView howQianDao, howRecommendTrip, howShowTrip, howPublishTrip, howShareTrip, howYaoqing, howBeYaoqing;
    private TextView yao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.how_de_jifen_aty);

        howQianDao = (TextView) findViewById(R.id.how_de_jinfen_qiandao);
        howRecommendTrip = (TextView) findViewById(R.id.how_de_jinfen_jiaojing);
        howShowTrip = (TextView) findViewById(R.id.how_de_jinfen_showtrip);
        howPublishTrip = (TextView) findViewById(R.id.how_de_jinfen_publishtrip);
        howShareTrip = (TextView) findViewById(R.id.how_de_jinfen_sharetrip);
        howYaoqing = (TextView) findViewById(R.id.how_de_jinfen_yaoqing);
        howBeYaoqing = (TextView) findViewById(R.id.how_de_jinfen_beyaoqing);

        // May be null if the caller did not supply it. It is forwarded as is, and HowYaoFriendAty
        // fetches a code itself when it receives an empty one.
        yaoqingma = getIntent().getStringExtra("yaoqingma");

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.jifenhowde));

        Button backView = (Button) findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HowDeJiFenAty.this.finish();
            }
        });

        yao = (TextView) findViewById(R.id.how_dejifen_yao);
        yao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HowDeJiFenAty.this, HowYaoFriendAty.class);
                intent.putExtra("yaoqingma", yaoqingma);
                startActivity(intent);
            }
        });
        getUserIntegralRule();

    }


    private void getUserIntegralRule() {
        HttpUtils httpUtils = new HttpUtils();
        // GET with no parameters. The seven views keep their layout text until the response
        // arrives.
        httpUtils.send(HttpRequest.HttpMethod.GET, Https.URL_USER_INTEGRAL_RULE, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    List<UserIntegralRuleBean> uir = JsonTools.getIntegralRuleData(result.result);
                    Log.i("info", uir.toString());
                    // Rules are mapped by list position, not by any field: index 0 goes to
                    // howQianDao through index 6 to howBeYaoqing. The response must therefore hold
                    // at least seven rules in that order. For example, a count of 5 at index 2
                    // shows +5 in howShowTrip.
                    howQianDao.setText("+" + uir.get(0).getCount());
                    howRecommendTrip.setText("+" + uir.get(1).getCount());
                    howShowTrip.setText("+" + uir.get(2).getCount());
                    howPublishTrip.setText("+" + uir.get(3).getCount());
                    howShareTrip.setText("+" + uir.get(4).getCount());
                    howYaoqing.setText("+" + uir.get(5).getCount());
                    howBeYaoqing.setText("+" + uir.get(6).getCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
