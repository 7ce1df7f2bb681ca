/*
 * Shows paged search results for the keyword passed in the launching intent's "content" extra,
 * using a list that can be pulled at both ends. init wires the views, stores the keyword in
 * preWord and fires the first askSearch. Pulling down resets pageNum to 1 and queries again;
 * pulling up asks for the next page with the same keyword. askSearch posts the keyword and page,
 * then on a 200 status either rebuilds the rows for page 1 or appends to them, and advances
 * pageNum. Tapping a row opens a detail or profile screen for the item under it, picked by isDao
 * and level.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.JianAndYouAdp;
import com.brarerel.traveltomyhome.adapter.SearchFinishAdapter;
import com.brarerel.traveltomyhome.beans.SearchFinishBean;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 首页VP中的图标控件点击页面,即同城旅伴，导游信息页面
 */
public class ShouYeVpClickAty extends BaseAty implements View.OnClickListener,AdapterView.OnItemClickListener {
    private Button back;// 退出
    private TextView tit;
    /**
     * 查询结果
     */
    private PullToRefreshListView listView;
    /**
     * Replaced with a new instance each time page 1 loads, and read by onItemClick to find the
     * tapped bean.
     */
    private SearchFinishAdapter adapter;
    /**
     * Empty-state view whose text is set once in init; it is attached as the list's empty view on
     * each page-1 response.
     */
    private View kong;

    /**
     * Keyword of the current search, reused by both refresh directions so paging stays on the same
     * query.
     */
    private String preWord;
    /**
     * Passed to SearchFinishAdapter, and in onItemClick it picks the target: 1 opens a person
     * profile, any other value opens scenic detail.
     */
    private int level = 0;

    private List<SearchFinishBean> list = null;
    private Resources res;
    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-down, and goes up after each 200
     * response, so after page 1 loads a pull-up asks for page 2.
     */
    private int pageNum = 1;//查询结果的页数

    private JianAndYouAdp reAdapter;
    private List<User> seaDaoYouMen = null;
    /**
     * Picks the result branch: false uses list and adapter with SearchFinishBean rows, true uses
     * seaDaoYouMen and reAdapter with User rows.
     */
    private boolean isDao = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.my_friend_list);

        // Set before init because init and the request callbacks read strings through it.
        res = getResources();

        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        // The keyword becomes both the title and the first query; it is null if the extra is
        // absent.
        String content = this.getIntent().getStringExtra("content");



        listView = (PullToRefreshListView) findViewById(R.id.my_friend_list);
        // BOTH enables pull-down reload and pull-up paging; the three empty labels hide the texts
        // shown while pulling.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, true).setPullLabel("");
        listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        listView.setOnItemClickListener(this);

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tit = (TextView) findViewById(R.id.title);
        tit.setText(content);

        intLisenter();
        // Inflated with no parent, so it appears only once it is passed to setEmptyView.
        kong = LayoutInflater.from(this).inflate(R.layout.kong_view,
                null);
        TextView kongTv = (TextView) kong.findViewById(R.id.kong_tv);
        kongTv.setText(res.getString(R.string.nosearchyouwant));
        // Must be set before the first askSearch so later refreshes repeat the same keyword.
        preWord = content;
        askSearch(content);
    }

    /**
     * 监听
     */
    private void intLisenter() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 判断是否有网络
                if (!HttpTools.isHasNet(ShouYeVpClickAty.this)) {
                    // With no network no request is sent, so the refresh indicator is stopped
                    // here, as no callback would otherwise end it.
                    listView.onRefreshComplete();
                    ToastTools.showToast(ShouYeVpClickAty.this,
                            res.getString(R.string.failed_to_load_data));
                    return;
                }
                //下拉刷新的时候，将数据源还原为第一页的数据
                pageNum = 1;
                askSearch(preWord);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 判断是否有网络
                if (!HttpTools.isHasNet(ShouYeVpClickAty.this)) {
                   listView.onRefreshComplete();
                    ToastTools.showToast(ShouYeVpClickAty.this,
                            res.getString(R.string.failed_to_load_data));
                    return;
                }
                // pageNum is not touched here; it already points past the last page loaded, so
                // this fetches the next one.
                askSearch(preWord);

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Sends one POST for the keyword at the current pageNum. The result arrives in the callback
     * below, which ends the refresh animation on both success and failure.
     */
    private void askSearch(String trim) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("typeId", "0");
        // Concatenating with an empty string sends the text "null" for a null keyword instead of
        // throwing.
        params.addBodyParameter("name", trim + "");
        params.addBodyParameter("pageNum", pageNum + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_SEARCH_SCENIC, params,
                new RequestCallBack<String>() {
                    // Created in onStart and dismissed on success or failure; the null checks skip
                    // dismissal if it was never created.
                    private Dialog progressDialog;

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listView.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ShouYeVpClickAty.this,
                                res.getString(R.string.failed_to_load_data),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        listView.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String result = responseInfo.result;
                        String status = JsonTools.getRelustStatus(result);
                        // Only status 200 changes the rows. 1804 shows "no more data" without
                        // advancing pageNum, and any other status shows the message from
                        // getCodeResult.
                        if (status != "" && status.equals("200")) {

                            if(!isDao) {
                                // Page 1 builds and sets a new adapter, dropping earlier rows. On
                                // later pages an empty list only shows a toast, a non-empty list
                                // is appended, and a null list is ignored.
                                list = JsonTools.getSearchResult(result, 0);
                                if(pageNum == 1){    // 如果是第一页，清空以前，数据
                                    // 获取查询的结果
                                    listView.setEmptyView(kong);
                                    adapter = new SearchFinishAdapter(ShouYeVpClickAty.this, list,level);
                                    listView.setAdapter(adapter);
                                    adapter.setData(list);
                                }else if(list != null && list.size() == 0){   // 如果第二页的时候，便提示没有更多数据了
                                    ToastTools.showToast(ShouYeVpClickAty.this,res.getString(R.string.nomoredata));
                                }else if(list != null && list.size() > 0){    // 否则，加载更多数据
                                    adapter.addData(list);
                                }
                                // Goes up even when the page was empty, so an empty page 3 makes
                                // the next pull-up ask for page 4.
                                pageNum++;
                            }else {
                                // Same page-1, empty and append rules as the other branch, but
                                // reAdapter is re-attached and refilled instead of being
                                // recreated.
                                seaDaoYouMen = JsonTools.seaDaoYouMen(result);
                                if(pageNum == 1){    // 如果是第一页，清空以前，数据
                                    // 获取查询的结果
                                    listView.setEmptyView(kong);
                                    listView.setAdapter(reAdapter);
                                    reAdapter.setData(seaDaoYouMen);
                                }else if(seaDaoYouMen != null && seaDaoYouMen.size() == 0){   // 如果第二页的时候，便提示没有更多数据了
                                    ToastTools.showToast(ShouYeVpClickAty.this,res.getString(R.string.nomoredata));
                                }else if(seaDaoYouMen != null && seaDaoYouMen.size() > 0){    // 否则，加载更多数据
                                    reAdapter.addData(seaDaoYouMen);
                                }
                                pageNum++;
                            }

                        } else if (status.equals("1804")) {
                            Toast.makeText(ShouYeVpClickAty.this,
                                    res.getString(R.string.nomoredata),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShouYeVpClickAty.this,
                                    JsonTools.getCodeResult(result), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs before each request is sent, so the loading dialog also shows for
                        // pull-to-refresh calls.
                        progressDialog = AlertDialogTools.createLoadingDialog(
                                ShouYeVpClickAty.this,
                                res.getString(R.string.dataloading));
                        progressDialog.show();
                    }
                });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if(!isDao){
            // Clicked positions run one higher than adapter indices, so one is subtracted:
            // position 1 maps to the first bean.
            SearchFinishBean sb = adapter.getItem(position - 1);
            if (level == 1) {
                // Compared with the bean's uid so the profile screen gets who=1 for the stored
                // user id and 0 for anyone else.
                int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
                Intent idd = new Intent(ShouYeVpClickAty.this, PeopleInfoAty.class);
                idd.putExtra("id", sb.getUid() + "");
                if (userId == sb.getUid()) {
                    idd.putExtra("who", 1);
                } else {
                    idd.putExtra("who", 0);
                }
                startActivity(idd);
            } else {
                Intent intent = new Intent(ShouYeVpClickAty.this, JianJingXiangQingAty.class);
                // Scenic rows open the detail screen keyed by the bean's sid.
                intent.putExtra("id", sb.getSid());
                startActivity(intent);
            }
        }else
        {
            // Same one-row offset as above, but the User row opens NewPeopleInfoAty with the same
            // who rule, using getId instead of getUid.
            User sb = (User) reAdapter.getItem(position - 1);
            Intent idd = new Intent(ShouYeVpClickAty.this, NewPeopleInfoAty.class);
            idd.putExtra("id", sb.getId() + "");
            int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
            if(sb.getId() == userId ){
                idd.putExtra("who", 1);
            }else {
                idd.putExtra("who", 0);
            }
            startActivity(idd);
        }
    }
}
