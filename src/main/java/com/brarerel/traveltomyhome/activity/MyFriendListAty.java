/*
 * Shows one of four user lists (friends, fans, followed users or friend-search results), chosen by
 * the "level" intent extra. The list is first filled from JSON cached in shared preferences and
 * then reloaded page by page over the network. onCreate reads the level, search filters and user
 * id, and initView picks the title and cache key, builds the FriendAdapter and wires
 * pull-to-refresh. Both pull directions call initData, which POSTs to the level's URL and, on a
 * "200" status, replaces or appends adapter data depending on pageNum. The pageNum and flag fields
 * are shared by the refresh listeners and the response callback, which advances pageNum after each
 * successful page.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.FriendAdapter;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MyFriendListAty extends BaseAty implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Resources res;
    private TextView txt_title;
    private Button btnBack;
    private ImageView shareImage;
    private PullToRefreshListView listView;
    /**
     * Selects the title, cache key, request URL, request body and which id an item click opens;
     * also decides whether the empty view is shown.
     */
    private int level;
    private FriendAdapter adapter;
    private ProgressDialog progressDialog;
    private List<FriendBeans> friendsList = null;
    /**
     * Next page to request: reset to 1 by pull-down and incremented only after a successful
     * response, so a failed or non-200 request is retried with the same page.
     */
    private int pageNum = 1;
    /**
     * Set once the first pull-up after a reset has moved pageNum from 1 to 2, so that jump happens
     * only once per reset.
     */
    private boolean flag = false;
    // 搜索字符串
    private String selectGender = "", selectTime = "", selectAge = "",
            selectLocation = "", selectConstelltion = "", selectHobby = "";

    private View kong;
    /**
     * Zero means no id was passed in; onCreate then falls back to the stored registered user id,
     * and initData tries that fallback again if it is still zero.
     */
    private int userId = 0;
    private String lnglat = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_friend_list);

        res = getResources();
        Intent intent = getIntent();
        // 1代表我的好友，2代表我的粉丝，3代表我的关注,4搜索
        level = intent.getIntExtra("level", 1);

        // getStringExtra returns null for an absent extra, so these calls can replace the
        // empty-string defaults with null.
        selectGender = intent.getStringExtra("selectGender");
        selectTime = intent.getStringExtra("selectTime");
        selectAge = intent.getStringExtra("selectAge");
        selectLocation = intent.getStringExtra("selectLocation");
        selectConstelltion = intent.getStringExtra("selectConstelltion");
        selectHobby = intent.getStringExtra("selectHobby");

        userId = intent.getIntExtra("userid", 0);

        if(userId == 0) {
            userId = SharedPreferenceTools.getIntSP(this,"reg_userid");
        }

        lnglat = SharedPreferenceTools.getStringSP(this, "home_coor");

        initView(level);
    }

    private void initView(int lv) {

        btnBack = (Button) findViewById(R.id.back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        shareImage = (ImageView) findViewById(R.id.share);
        shareImage.setVisibility(View.GONE);

        txt_title = (TextView) findViewById(R.id.title);

        // Levels 1 to 3 all read the same cached key; only search results are cached under their
        // own key.
        String jsonResult = "";
        switch (lv) {
            case 1:
                txt_title.setText(res.getString(R.string.friendslist));
                jsonResult = SharedPreferenceTools.getStringSP(this,
                        "friendsRelust");
                break;
            case 2:
                txt_title.setText(res.getString(R.string.fanslist));
                jsonResult = SharedPreferenceTools.getStringSP(this,
                        "friendsRelust");
                break;
            case 3:
                txt_title.setText(res.getString(R.string.guanlist));
                jsonResult = SharedPreferenceTools.getStringSP(this,
                        "friendsRelust");
                break;
            case 4:
                txt_title.setText(res.getString(R.string.seachlist));
                jsonResult = SharedPreferenceTools.getStringSP(this,
                        "findfriendsRelust");
                break;
        }
        // The adapter, list view and refresh listeners are assigned only in the else branch, so
        // with no cached data the list stays unwired.
        if (jsonResult == "") {
            Toast.makeText(this, res.getString(R.string.nodata),
                    Toast.LENGTH_SHORT).show();
        } else {
            friendsList = JsonTools.getFriendList(jsonResult, lv);
            adapter = new FriendAdapter(MyFriendListAty.this, friendsList, lv,
                    lnglat, userId);
            listView = (PullToRefreshListView) findViewById(R.id.my_friend_list);
            listView.setAdapter(adapter);

            listView.setMode(PullToRefreshBase.Mode.BOTH);// 开启上下拉刷新

            // Empty labels hide the pull, refreshing and release text at both the header and the
            // footer.
            listView.getLoadingLayoutProxy(true, true).setPullLabel("");
            listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
            listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");

            btnBack.setOnClickListener(this);
            listView.setOnItemClickListener(this);


            kong = LayoutInflater.from(this).inflate(R.layout.kong_view,
                    null);
            TextView kong_tView = (TextView) kong
                    .findViewById(R.id.kong_tv);
            kong_tView
                    .setText(res
                            .getString(R.string.nosearcpipei));

            // Only search results show the "no match" view when the list is empty; the other
            // levels show nothing.
            if (level == 4) {
                listView.setEmptyView(kong);
            }

            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    // Without a network the spinner is stopped at once, because no request will
                    // call onRefreshComplete.
                    if(!HttpTools.isHasNet(MyFriendListAty.this)){
                        listView.onRefreshComplete();
                        Toast.makeText(MyFriendListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }else {
                        // Starting again from page 1 makes the success handler replace the adapter
                        // data instead of appending to it.
                        pageNum = 1;
                        flag = false;
                        initData(level, pageNum);
                    }

                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    if(!HttpTools.isHasNet(MyFriendListAty.this)){
                        listView.onRefreshComplete();
                        Toast.makeText(MyFriendListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                    }else {
                        // Trace: after a reset pageNum is 1, so the first pull-up requests page 2
                        // and sets flag; success makes it 3, and the next pull-up asks for 3.
                        // After a pull-down success pageNum is 2, so this test fails and page 2 is
                        // requested unchanged.
                        if (!flag && pageNum == 1) {
                            pageNum += 1;
                            flag = true;
                        }
                        initData(level, pageNum);
                    }
                }

            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row positions count one leading row ahead of the adapter data, so position 1 maps to
        // adapter item 0.
        FriendBeans fb = adapter.getItem(position - 1);
        String fId;
        // Search results are identified by their user id, while the relationship lists use the
        // friend id field.
        if (level == 4) {
            fId = String.valueOf(fb.getUserId());
        } else {
            fId = String.valueOf(fb.getFriendsId());
        }

        Intent idd = new Intent(
                MyFriendListAty.this,
                NewPeopleInfoAty.class);
        idd.putExtra("id",fId);
        idd.putExtra("who",0);
        startActivity(idd);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // The item index is read from the "postion" extra and used directly, without the
            // one-row offset used for clicks.
            int position = data.getIntExtra("postion", 0);
            if (requestCode == 1) {
                // Marks the returned item's flag and redraws the list so the row reflects the
                // change.
                FriendBeans fb = adapter.getItem(position);
                fb.setFlag(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 网络加载数据
     */
    private void initData(final int level, int page) {
        // Repeats the onCreate fallback in case the stored id was not yet available when the
        // screen opened.
        if (userId == 0) {
            userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        }

        String url = "";
        switch (level) {
            case 1:
                url = Https.URL_GET_FRIEND_LIST;
                break;
            case 2:
                url = Https.URL_GET_FANS_LIST;
                break;
            case 3:
                url = Https.URL_GET_ATTENTION_LIST;
                break;
            case 4:
                url = Https.URL_FIND_FRIENDS;
                break;
        }
        RequestParams params = new RequestParams();
        // Relationship lists need only the user id; a search also sends every filter captured in
        // onCreate.
        if (level != 4) {
            params.addBodyParameter("userId", "" + userId);

        } else {
            params.addBodyParameter("sex", selectGender);
            params.addBodyParameter("age", selectAge);
            params.addBodyParameter("address", selectLocation);
            params.addBodyParameter("hobby", selectHobby);
            params.addBodyParameter("ltime", selectTime);
            params.addBodyParameter("constellation", selectConstelltion);
            params.addBodyParameter("userId", "" + userId);
        }

        // The page comes from the caller, but the response handler reads the pageNum field to
        // decide between replace and append.
        params.addBodyParameter("pageNum", "" + page);

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(MyFriendListAty.this, res
                                .getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                        // Failure leaves pageNum unchanged so the next pull repeats the same page.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        String status = JsonTools.getRelustStatus(result);
                        Log.i("II", "朋友--" + result);
                        // The spinner is stopped before the status check, so it also ends when the
                        // server reports an error status.
                        listView.onRefreshComplete();
                        // Only a "200" status updates the list; any other status leaves the data
                        // and pageNum as they were.
                        if (status != "" && status.equals("200")) {
                            friendsList = JsonTools.getFriendList(result, level);
                            // Page 1 replaces the adapter contents and later pages append to them;
                            // pageNum then moves on to the next page to fetch.
                            if (pageNum == 1) {
                                adapter.setData(friendsList);
                            } else if (pageNum >= 2) {
                                adapter.addData(friendsList);
                            }
                            pageNum += 1;
                        }
                    }
                });

    }

}
