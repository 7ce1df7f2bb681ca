/*
 * Shows a paged, pull-to-refresh list of listings for the country passed in the "country" extra,
 * split into up to five tabs: tab 0 requests with an empty city, and tabs 1 to 4 each request one
 * of the first four cities named in the first successful response. Every request goes through
 * askData, whose callback drops responses for a city other than the selected tab's and then hands
 * the parsed page to initData. initData either replaces or appends that page, depending on the
 * selected tab's page counter. Each tab keeps its own flag, page counter and cached list, so
 * switching tabs shows cached data without a new request.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.PurchaseItemAdp;
import com.brarerel.traveltomyhome.beans.PurchaseItemBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部房源
 */
public class PurchaseAty extends BaseAty implements View.OnClickListener {
    private Button back;
    private TextView title;
    private Resources res;
    /**
     * Tab labels indexed 0 to 4 in the same order as the tab flags; choiceTv and the label loop in
     * initData rely on this order.
     */
    private List<TextView> tvList = new ArrayList<TextView>();
    /**
     * Tab containers in the same 0 to 4 order as tvList; initData shows or hides them by that
     * index.
     */
    private List<LinearLayout> ll_list = new ArrayList<LinearLayout>();
    private PullToRefreshListView lv;
    private PurchaseItemAdp adp;
    private Button chongShi;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private TextView tabFour;
    private TextView tabFive;
    private LinearLayout tabOne_ll;
    private LinearLayout tabTwo_ll;
    private LinearLayout tabThree_ll;
    private LinearLayout tabFour_ll;
    private LinearLayout tabFive_ll;
    /**
     * Value of the "country" extra; it is both the screen title and the "country" body parameter
     * of every request.
     */
    private String county;

    /**
     * Per-tab caches of every page loaded so far; a null cache makes the tab click handler fetch
     * instead of reusing data.
     */
    private List<PurchaseItemBean> oneLists;
    private List<PurchaseItemBean> twoLists;
    private List<PurchaseItemBean> thrLists;
    private List<PurchaseItemBean> fourLists;
    private List<PurchaseItemBean> FiveLists;
    /**
     * Most recent page parsed from the server; initData reads it, and it becomes a tab's cache
     * when that tab's first page arrives.
     */
    private List<PurchaseItemBean> lists;

    /**
     * City names taken from the first successful response; city.get(i) belongs to tab i + 1, so
     * tabs 1 to 4 can only request after this is set.
     */
    private List<String> city;

    /**
     * Next page number to request per tab; a value of 1 makes initData replace the list instead of
     * appending, and it only advances after a non-empty page.
     */
    private int pageOne = 1;
    private int pageTwo = 1;
    private int pageThree = 1;
    private int pageFour = 1;
    private int pageFive = 1;


    /**
     * Exactly one of these flags is true at a time, because onClick sets all five together; they
     * select the tab for requests, caching and stale-response checks.
     */
    private boolean isOne = true;
    private boolean isTwo = false;
    private boolean isThr = false;
    private boolean isFour = false;
    private boolean isFive = false;
    private View progressLl;
    private ImageView progress_img;
    /**
     * Cleared by the first successful response even when its list is empty, so the tab labels and
     * city are only ever filled from that one response.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_aty);
        county = getIntent().getStringExtra("country");
        res = getResources();
        title = (TextView) findViewById(R.id.title);
        back = (Button) findViewById(R.id.back);

        title.setText(county);
        back.setVisibility(View.VISIBLE);
        chongShi = (Button) findViewById(R.id.peo_chongshi);
        progressLl = findViewById(R.id.peo_progress);
        progress_img = (ImageView) findViewById(R.id.all_progress_img);
        tabOne = (TextView) findViewById(R.id.purchase_aty_tabonetv);
        tabTwo = (TextView) findViewById(R.id.purchase_aty_tabtwotv);
        tabThree = (TextView) findViewById(R.id.purchase_aty_tabthree_tv);
        tabFour = (TextView) findViewById(R.id.purchase_aty_tabfourtv);
        tabFive = (TextView) findViewById(R.id.purchase_aty_tabfive_tv);
        tabOne_ll = (LinearLayout) findViewById(R.id.purchase_aty_tabone_ll);
        tabTwo_ll = (LinearLayout) findViewById(R.id.purchase_aty_tabtwo_ll);
        tabThree_ll = (LinearLayout) findViewById(R.id.purchase_aty_tabthree_ll);
        tabFour_ll = (LinearLayout) findViewById(R.id.purchase_aty_tabfour_ll);
        tabFive_ll = (LinearLayout) findViewById(R.id.purchase_aty_tabfive_ll);
        ll_list.add(tabOne_ll);
        ll_list.add(tabTwo_ll);
        ll_list.add(tabThree_ll);
        ll_list.add(tabFour_ll);
        ll_list.add(tabFive_ll);
        back.setOnClickListener(this);
        tabOne_ll.setOnClickListener(this);
        tabTwo_ll.setOnClickListener(this);
        tabThree_ll.setOnClickListener(this);
        tabFour_ll.setOnClickListener(this);
        tabFive_ll.setOnClickListener(this);
        chongShi.setOnClickListener(this);
        lv = (PullToRefreshListView) findViewById(R.id.purchase_aty_lv);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.getLoadingLayoutProxy(true, true).setPullLabel("");
        lv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        lv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        tvList.add(tabOne);
        tvList.add(tabTwo);
        tvList.add(tabThree);
        tvList.add(tabFour);
        tvList.add(tabFive);
        // lists is still null at this point; rows reach the adapter later through setData and
        // addData in initData.
        adp = new PurchaseItemAdp(this, lists);
        lv.setAdapter(adp);
        initLis();
        initAnim();
        // First load is tab 0: page 1 with an empty city, which also supplies the city names for
        // the other tabs.
        askData(pageOne, "");
    }

    /**
     * Shows the loading indicator and hides the retry button; both askData callbacks hide the
     * indicator again and clear the animation.
     */
    private void initAnim() {
        progressLl.setVisibility(View.VISIBLE);
        chongShi.setVisibility(View.GONE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    private void initLis() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network no request is sent, so the refresh is ended here to keep the
                // pull header from spinning.
                if (!HttpTools.isHasNet(PurchaseAty.this)) {
                    lv.onRefreshComplete();
                    ToastTools.showToast(PurchaseAty.this, res.getString(R.string.failed_to_load_data));
                } else {
                    if (isOne) {
                        // Resetting the counter to 1 makes initData replace the tab's list and
                        // cache rather than append to them.
                        pageOne = 1;
                        askData(1, "");
                    } else if (isTwo) {
                        pageTwo = 1;
                        askData(1, city.get(0));
                    } else if (isThr) {
                        pageThree = 1;
                        askData(1, city.get(1));
                    } else if (isFour) {
                        pageFour = 1;
                        askData(1, city.get(2));
                    } else if (isFive) {
                        pageFive = 1;
                        askData(1, city.get(3));
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(PurchaseAty.this)) {
                    lv.onRefreshComplete();

                    ToastTools.showToast(PurchaseAty.this, res.getString(R.string.failed_to_load_data));
                } else {
                    if (isOne) {
                        // The counter already points at the next page; after the first load of tab
                        // 0 pageOne is 2, so a pull-up asks for page 2.
                        askData(pageOne, "");
                    } else if (isTwo) {
                        askData(pageTwo, city.get(0));
                    } else if (isThr) {
                        askData(pageThree, city.get(1));
                    } else if (isFour) {
                        askData(pageFour, city.get(2));
                    } else if (isFive) {
                        askData(pageFive, city.get(3));
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position counts the pull-to-refresh header row, so list position 1 is adapter
                // item 0.
                PurchaseItemBean bean = adp.getItem(position - 1);
                Intent intent = new Intent(PurchaseAty.this, PurchaseDetailAty.class);
                // The detail screen receives the listing's hid, image and title as extras.
                intent.putExtra("id", bean.getHid());
                intent.putExtra("img", bean.getImage());
                intent.putExtra("title", bean.getTitle());
                startActivity(intent);

            }
        });
    }

    /**
     * Posts country, city and page number; city is final so the callback can compare it with the
     * tab that is selected when the response arrives.
     */
    private void askData(int pageNum, final String city) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("country", county);
        params.addBodyParameter("city", city);
        params.addBodyParameter("pageNum", pageNum + "");

        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_CHECKCOUNTRYFANG, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the spinner is replaced by the retry button, whose click requests
                // page 1 of the current tab again.
                progressLl.setVisibility(View.GONE);
                chongShi.setVisibility(View.VISIBLE);
                progress_img.clearAnimation();
                lv.onRefreshComplete();

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The loading UI is reset before the stale check, so even a discarded response
                // stops the spinner and ends the refresh.
                chongShi.setVisibility(View.GONE);
                progressLl.setVisibility(View.GONE);
                progress_img.clearAnimation();
                lv.onRefreshComplete();
                String json = result.result;
                Log.i("II", "成功" + json);
                // Drops responses for a tab that is no longer selected; for example, tapping tab 1
                // and then tab 0 gives currentCity "" while the pending response carries
                // city.get(0), so it is ignored.
                if (!TextUtils.equals(city, currentCity())) {
                    return;
                }
                int status = JsonTools.getStatus(json);
                // Only status 200 is parsed; any other status shows the server's message and
                // leaves the list and page counters unchanged.
                if (status == 200) {
                    lists = JsonTools.getPurchaselist(json);
                    initData();
                } else {
                    ToastTools.showToast(PurchaseAty.this, JsonTools.getRelustMsg(json));
                }
            }


        });
    }

    /**
     * Applies the page in lists to the selected tab: page 1 replaces the adapter data and cache, a
     * later non-empty page appends to both, and an empty later page only shows the no-more-data
     * toast.
     */
    private void initData() {
        if (isFirst) {
            isFirst = false;
            if (lists.size() != 0) {
                city = lists.get(0).getCitys();
                // Tab 0 is always shown, and tab i is labelled with city i - 1 while i is at most
                // the city count; with two cities tabs 0 to 2 are shown and tabs 3 and 4 are
                // hidden.
                for (int i = 0; i < 5; i++) {
                    if (i <= city.size()) {
                        if (i > 0) {
                            tvList.get(i).setText(city.get(i - 1));
                        }
                        ll_list.get(i).setVisibility(View.VISIBLE);
                    } else {
                        ll_list.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }

        if (isOne) {
            if (pageOne == 1) {
                // The cache and lists refer to the same list object here, and the counter moves to
                // 2 so the next pull-up appends.
                oneLists = lists;
                adp.setData(lists);
                pageOne++;
            } else {
                // The counter is not advanced on an empty page, so the next pull-up asks for the
                // same page number again.
                if (lists.size() == 0) {
                    ToastTools.showToast(this, res.getString(R.string.nomoredata));

                } else {
                    oneLists.addAll(lists);
                    adp.addData(lists);
                    pageOne++;
                }
            }
        } else if (isTwo) {
            if (pageTwo == 1) {
                // Tabs 1 to 4 repeat tab 0's replace-or-append logic using their own cache and
                // counter.
                twoLists = lists;
                adp.setData(lists);
                pageTwo++;
            } else {
                if (lists.size() == 0) {
                    ToastTools.showToast(this,res.getString(R.string.nomoredata));

                } else {
                    twoLists.addAll(lists);
                    adp.addData(lists);
                    pageTwo++;
                }
            }
        } else if (isThr) {
            if (pageThree == 1) {
                thrLists = lists;
                adp.setData(lists);
                pageThree++;
            } else {
                if (lists.size() == 0) {
                    ToastTools.showToast(this,res.getString(R.string.nomoredata));

                } else {
                    thrLists.addAll(lists);
                    adp.addData(lists);
                    pageThree++;
                }
            }
        } else if (isFour) {
            if (pageFour == 1) {
                fourLists = lists;
                adp.setData(lists);
                pageFour++;
            } else {
                if (lists.size() == 0) {
                    ToastTools.showToast(this,res.getString(R.string.nomoredata));

                } else {
                    fourLists.addAll(lists);
                    adp.addData(lists);
                    pageFour++;
                }
            }
        } else if (isFive) {
            if (pageFive == 1) {
                FiveLists = lists;
                adp.setData(lists);
                pageFive++;
            } else {
                if (lists.size() == 0) {
                    ToastTools.showToast(this,res.getString(R.string.nomoredata));

                } else {
                    FiveLists.addAll(lists);
                    adp.addData(lists);
                    pageFive++;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry always restarts the current tab from page 1, discarding any pages appended
            // before the failure.
            case R.id.peo_chongshi:
                initAnim();
                if (isOne) {
                    pageOne = 1;
                    askData(1, "");
                } else if (isTwo) {
                    pageTwo = 1;
                    askData(1, city.get(0));
                } else if (isThr) {
                    pageThree = 1;
                    askData(1, city.get(1));
                } else if (isFour) {
                    pageFour = 1;
                    askData(1, city.get(2));
                } else if (isFive) {
                    pageFive = 1;
                    askData(1, city.get(3));
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.purchase_aty_tabone_ll:
                isOne = true;
                isTwo = false;
                isThr = false;
                isFour = false;
                isFive = false;
                choiceTv(0);
                // With no cache the counter is still 1, because it only advances on success, so
                // this fetches the tab's first page.
                if (oneLists == null) {
                    initAnim();
                    askData(pageOne, "");
                } else {
                    // A cached tab is shown at once from memory with no request; pulling down
                    // refreshes it.
                    adp.setData(oneLists);
                }
                break;
            case R.id.purchase_aty_tabtwo_ll:
                isOne = false;
                isTwo = true;
                isThr = false;
                isFour = false;
                isFive = false;
                choiceTv(1);
                if (twoLists == null) {
                    initAnim();
                    // city.get(0) needs the city names from the first successful response; before
                    // that, city is null.
                    askData(pageTwo, city.get(0));
                } else {
                    adp.setData(twoLists);
                }
                break;
            case R.id.purchase_aty_tabthree_ll:
                isOne = false;
                isTwo = false;
                isThr = true;
                isFour = false;
                isFive = false;
                choiceTv(2);
                if (thrLists == null) {
                    initAnim();
                    askData(pageThree, city.get(1));
                } else {
                    adp.setData(thrLists);
                }
                break;
            case R.id.purchase_aty_tabfour_ll:
                isOne = false;
                isTwo = false;
                isThr = false;
                isFour = true;
                isFive = false;
                choiceTv(3);
                if (fourLists == null) {
                    initAnim();
                    askData(pageFour, city.get(2));
                } else {
                    adp.setData(fourLists);
                }
                break;
            case R.id.purchase_aty_tabfive_ll:
                isOne = false;
                isTwo = false;
                isThr = false;
                isFour = false;
                isFive = true;
                choiceTv(4);
                if (FiveLists == null) {
                    initAnim();
                    askData(pageFive, city.get(3));
                } else {
                    adp.setData(FiveLists);
                }
                break;
        }
    }

    /**
     * Returns the city that askData sends for the selected tab; tab 0 maps to the same empty
     * string it requests with, so the equality check in onSuccess matches.
     */
    private String currentCity() {
        if (isTwo) {
            return city.get(0);
        } else if (isThr) {
            return city.get(1);
        } else if (isFour) {
            return city.get(2);
        } else if (isFive) {
            return city.get(3);
        }
        return "";
    }

    /**
     * Colours the selected tab label green and the other four with the dabantv colour, using the
     * tvList index order.
     */
    private void choiceTv(int postion) {
        for (int i = 0; i < 5; i++) {
            if (i == postion) {
                tvList.get(i).setTextColor(res.getColor(R.color.green));
            } else {
                tvList.get(i).setTextColor(res.getColor(R.color.dabantv));
            }
        }
    }
}
