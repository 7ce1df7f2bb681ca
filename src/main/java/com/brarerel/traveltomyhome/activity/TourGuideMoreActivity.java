/*
 * Shows a grid of guides for one category, which is named by the "name" intent extra and loaded in
 * a single request. The title text picks paramType, which is sent as "type", and each response
 * replaces the whole grid. A loading overlay covers the request. On failure a retry button
 * appears, and clicking it restarts the overlay and resends the request with the same type.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TourGuideGridViewAdapter;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourGuideMoreActivity extends BaseAty implements View.OnClickListener {
    private TextView name;
    private Button back;
    private GridView gv;
    private String nameStr;
    private TourGuideGridViewAdapter adp;
    private List<PeopleInfo> infoList;
    /**
     * Request type: 0 by default, or 1 or 2 as set from the title in onCreate. The retry button
     * reuses it.
     */
    private int paramType = 0;
    private View all_in;
    private ImageView progress_img;
    private Button faile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_guide_recommend_new_item);
        // This one extra fills the title bar and the section header and also selects the request
        // type.
        nameStr = getIntent().getStringExtra("name");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(nameStr);
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        name = (TextView) findViewById(R.id.tour_guide_recommend_new_item_type);
        name.setText(nameStr);
        // The section's "more" entry is hidden on this screen.
        findViewById(R.id.tour_guide_recommend_new_item_more).setVisibility(View.GONE);

        all_in = findViewById(R.id.all_in);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);
        faile = (Button) findViewById(R.id.all_faile);
        faile.setOnClickListener(this);
        gv = (GridView) findViewById(R.id.tour_guide_recommend_new_item_gv);
        adp = new TourGuideGridViewAdapter(this, infoList);
        gv.setAdapter(adp);


        // 请求类型由页面标题决定，其余标题保持 0
        if (nameStr.equals("热门推荐") || nameStr.equals("熱門推薦") || nameStr.equals("Hot")) {
            // Each category is matched in three spellings. For example, "Hot", "熱門推薦" or "热门推荐"
            // gives 2, and "New" gives 1.
            paramType = 2;
        } else if (nameStr.equals("最新导游") || nameStr.equals("最新導遊") || nameStr.equals("New")) {
            paramType = 1;
        }
        // The overlay is started before the request, so whichever callback runs first can hide it.
        initAnim();
        initRecommendNewData(paramType);
    }

    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils
                .loadAnimation(this, R.anim.anim_progress);
        // 使用ImageView显示动画
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    private void initRecommendNewData(int _type) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", _type + "");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_RECOMMEND_NEW_GUIDE_MORE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                faile.setVisibility(View.VISIBLE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                // Unlike a successful load, a failure shows both the retry button and a toast.
                ToastTools.showToast(TourGuideMoreActivity.this, getResources().getString(R.string.failed_to_load_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                // The reply must be an object whose "data" holds a "guidelist" array. Each entry
                // needs name, age, sex, head and userId. If any field is missing, a JSONException
                // is caught here before setData runs, so the grid keeps its earlier contents.
                try {
                    JSONObject o = new JSONObject(responseInfo.result);
                    JSONObject data = o.getJSONObject("data");
                    List<PeopleInfo> list = new ArrayList<>();
                    JSONArray guideArray = data.getJSONArray("guidelist");
                    for (int i = 0; i < guideArray.length(); i++) {
                        JSONObject perUser = guideArray.getJSONObject(i);
                        PeopleInfo info = new PeopleInfo();
                        info.setName(perUser.getString("name"));
                        info.setAge(perUser.getInt("age"));
                        info.setSex(perUser.getString("sex"));
                        info.setHead(perUser.getString("head"));
                        info.setUserId(perUser.getInt("userId"));
                        list.add(info);
                    }
                    // The list replaces the grid's contents. There is no paging, so each response
                    // is the full set.
                    adp.setData(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_faile:
                initAnim();
                // The retry sends the same paramType that was chosen from the title.
                initRecommendNewData(paramType);
                break;
        }
    }
}
