/*
 * Runs a search screen: it first shows recent and hot search words, then sends the typed or tapped
 * term to the search endpoint and lists the results, with pull-down refresh and pull-up paging.
 * The search type (destination, guide or user name) is shared state held in searchType and isDao.
 * It is picked from a popup, restored from a history entry, or forced to guide when the term
 * mentions guides, and askSearch reads it both to build the request and to choose which parser and
 * adapter take the response. History lives in one preference string of entries, each being the
 * term with its type digit appended and ended by a semicolon. pageNum starts at 1 for each new
 * search and grows after each successful page, while preWord holds the term that refresh and
 * paging repeat, and item taps open a profile or a detail screen depending on which adapter was
 * last attached.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.TextTypeTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchFinishListAty extends BaseAty implements OnClickListener,
        OnItemClickListener {
    private ImageView back;
    private EditText edit;
    /**
     * Result list; in Mode.BOTH it reports pull-down (restart at page 1) and pull-up (next page)
     * to the listener set in intLisenter.
     */
    private PullToRefreshListView listView;
    /**
     * Adapter for destination results; a new instance replaces it each time a first page of
     * destination results arrives, and onItemClick reads items from it.
     */
    private SearchFinishAdapter adapter;
    /**
     * Passed to SearchFinishAdapter and tested in onItemClick to pick the screen a destination row
     * opens; starts at 0.
     */
    private int level = 0;
    /**
     * Holds only the page most recently parsed for destination results, not the accumulated list.
     */
    private List<SearchFinishBean> list = null;
    /**
     * Page number sent with the next request; reset to 1 by each new search or type switch and
     * incremented after every response with status 200, so a pull-up asks for the following page.
     */
    private int pageNum = 1;
    /**
     * Page most recently parsed for guide or user-name results.
     */
    private List<User> seaDaoYouMen = null;
    /**
     * Adapter for guide and user-name results, built once in init with no data and reattached on
     * each first page.
     */
    private JianAndYouAdp reAdapter;
    /**
     * Term of the current search, which refresh and paging send again; it stays null until the
     * first search, which makes askSearch return early.
     */
    private String preWord;
    /**
     * Chooses how the next response is read: true parses users into reAdapter, false parses
     * destination results into adapter. Types 2 and 3 both set it true.
     */
    private boolean isDao = false;
    /**
     * Which adapter is attached to the list right now; it is set only when a first page arrives,
     * so it can differ from isDao after a type switch and keeps item taps matched to the rows on
     * screen.
     */
    private boolean isDaoShown = false;
    private Resources res;
    /**
     * Handle of the search request in flight; type switches and history taps cancel it before the
     * new type is used.
     */
    private HttpHandler<String> httpHand;
    private TextView search;
    private TextView delete;
    private ScrollView unSearch;
    private ListView history_search;
    private GridView hotWord;
    /**
     * All stored history entries in stored order, oldest first, or null when nothing is stored or
     * after clearing.
     */
    private String[] historyW;
    /**
     * Up to ten history entries, newest first, shown by the history list.
     */
    private String[] hisStrings;
    private TextView destination;
    private MlvAdp his_adp;
    /**
     * Hot words parsed from the hot-word response and shown by the grid.
     */
    private String[] hotWordJson;
    private TextView searchMore;
    private View kong;
    /**
     * Launch extra "name"; the value 1 switches the input hint to the country-name prompt.
     */
    private int isMuDi;
    /**
     * Sent as the request's type field and appended as one digit to every history entry.
     */
    private int searchType=1;// 1 为目的地,2为导游,3为用户名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_finish_list);
        // Cached before init because the listeners built there read strings from it.
        res = getResources();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        String stringSP = SharedPreferenceTools.getStringSP(this, "historysearch");
        // With nothing stored, both arrays stay null and the history list shows no rows.
        if(TextUtils.isEmpty(stringSP)){
            historyW = null;
        }else{
            // String.split drops trailing empty strings, so "a1;b2;c1;" gives three entries, not
            // four.
            historyW = stringSP.split(";");
            // More than ten entries: copy the last ten in reverse so the newest comes first; with
            // 12 entries, hisStrings gets entries 11 down to 2.
            if(historyW.length>10){
                hisStrings = new String[10];
                for(int i=(historyW.length-1),j=0;j<10;j++){
                    hisStrings[j] = historyW[i];
                    i--;
                }
            }else{
                // Ten or fewer: reverse all of them, so "a1;b2;c1;" becomes c1, b2, a1.
                hisStrings = new String[historyW.length];
                for (int i = (historyW.length - 1), j = 0; i >= 0; j++) {
                    hisStrings[j] = historyW[i];
                    i--;
                }
            }
        }
        // Starts empty because seaDaoYouMen is still null; askSearch fills it later through
        // setData.
        reAdapter = new JianAndYouAdp(0, null, SearchFinishListAty.this,
                seaDaoYouMen, null);
        listView = (PullToRefreshListView) findViewById(R.id.search_finish_list);
        listView.setMode(Mode.BOTH);

        // Blank labels on both the header and footer loading layouts, so only the indicator shows
        // while pulling.
        listView.getLoadingLayoutProxy(true, true).setPullLabel("");
        listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        listView.setOnItemClickListener(this);
        back = (ImageView) findViewById(R.id.search_finisth_list_back);
        back.setOnClickListener(this);
        edit = (EditText) findViewById(R.id.search_new_edt);
        // The keyboard search action runs the same checks as the search button: the term must be
        // non-empty and pass TextTypeTools.stringFilter, then it is recorded in history and page 1
        // is requested.
        edit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed so a term made only of spaces counts as empty.
                    String trim = edit.getText().toString().trim();
                    if ("".equals(trim)) {
                        Toast.makeText(SearchFinishListAty.this,
                                res.getString(R.string.sarchbukong),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        boolean filter = TextTypeTools.stringFilter(trim);
                        if (filter) {
                            SystemTools.HideKeyboard(edit);
                            // The duplicate check compares whole entries, term plus type digit, so
                            // the same term under another type is stored again: with "lake1;"
                            // stored, searching "lake" as type 2 appends "lake2;".
                            String stringSP = SharedPreferenceTools.getStringSP(SearchFinishListAty.this, "historysearch");
                            String[] split = stringSP.split(";");
                            boolean isSame = false;
                            for (int i = 0; i < split.length; i++) {
                                if (split[i].equals(trim + searchType)) {
                                    isSame = true;
                                }
                            }
                            if (!isSame) {
                                // Only the stored string grows; the history list on screen was
                                // built in init and does not change here.
                                SharedPreferenceTools.saveStringSP(SearchFinishListAty.this, "historysearch", stringSP + trim+searchType + ";");
                            }
                            pageNum = 1;
                            preWord = trim;
                            askSearch(trim);
                        } else {
                            ToastTools.showToast(SearchFinishListAty.this, res.getString(R.string.notputbiao));
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling of the key
                // still runs.
                return false;
            }
        });

        isMuDi=getIntent().getIntExtra("name", 0);
        if(isMuDi==1){
            edit.setHint(res.getString(R.string.searccountryname));
        }
        search = (TextView) findViewById(R.id.search_new_search);
        unSearch = (ScrollView) findViewById(R.id.search_new_unsearch);
        destination = (TextView) findViewById(R.id.search_new_destination_tv);
        history_search = (ListView) findViewById(R.id.search_new_history_search);
        // isWho 1 selects history mode, where rows show the term without its type digit.
        his_adp = new MlvAdp(hisStrings,1);
        history_search.setAdapter(his_adp);
        hotWord = (GridView) findViewById(R.id.search_new_hotworde);
        delete = (TextView) findViewById(R.id.search_new_delete);
        searchMore = (TextView) findViewById(R.id.search_new_search_more);
        intLisenter();
        // Empty-state view for the result list, attached with setEmptyView on each first page.
        kong = LayoutInflater.from(SearchFinishListAty.this).inflate(
                R.layout.kong_view, null);
        TextView kongTv = (TextView) kong.findViewById(R.id.kong_tv);
        kongTv.setText(res.getString(R.string.nosearchyouwant));
        // Hot words load once when the screen opens; a failed request leaves the grid empty
        // without a message.
        askHotSearch();
    }


    /**
     * 给控件添加监听
     */
    private void intLisenter() {
        search.setOnClickListener(this);
        destination.setOnClickListener(this);
        delete.setOnClickListener(this);
        searchMore.setOnClickListener(this);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Without network the spinner is stopped at once, since no request will call
                // onRefreshComplete.
                if (!HttpTools.isHasNet(SearchFinishListAty.this)) {
                    listView.onRefreshComplete();
                    ToastTools.showToast(SearchFinishListAty.this, res.getString(R.string.failed_to_load_data));
                } else {
                    // Pull-down restarts at page 1 with the last term; askSearch returns early if
                    // nothing was searched yet.
                    pageNum = 1;
                    askSearch(preWord);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (!HttpTools.isHasNet(SearchFinishListAty.this)) {
                    listView.onRefreshComplete();
                    ToastTools.showToast(SearchFinishListAty.this, res.getString(R.string.failed_to_load_data));
                } else {
                    // Pull-up keeps pageNum, which the last successful response already advanced
                    // to the next page.
                    askSearch(preWord);
                }
            }
        });
    }

    /**
     * Fetches hot words with a GET and shows them in the grid through an MlvAdp in hot-word mode
     * (isWho 2); status 1804 and other statuses only produce a toast.
     */
    public void askHotSearch() {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, Https.URL_HOT_WORD,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        String status = JsonTools.getRelustStatus(result);
                        // Only status 200 carries hot words; 1804 shows the no-results text, and
                        // any other status shows the server's message from getCodeResult.
                        if (status != "" && status.equals("200")) {
                            hotWordJson = JsonTools.getHotWordJson(result);
                            hotWord.setAdapter(new MlvAdp(hotWordJson,2));
                        } else if (status.equals("1804")) {
                            Toast.makeText(SearchFinishListAty.this,
                                    res.getString(R.string.nosearchyouwant),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SearchFinishListAty.this,
                                    JsonTools.getCodeResult(result),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Handles the back arrow, the type label, the search button and the clear-history link.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_finisth_list_back:
                finish();
                break;
            case R.id.search_new_destination_tv:
                //弹出选择框
                showPopupWindow();
                break;
            case R.id.search_new_search:// 搜索
                // Same validation and history rule as the keyboard search action.
                String trim = edit.getText().toString().trim();
                if ("".equals(trim)) {
                    Toast.makeText(SearchFinishListAty.this,
                            res.getString(R.string.sarchbukong),
                            Toast.LENGTH_SHORT).show();
                } else {
                    boolean filter = TextTypeTools.stringFilter(trim);
                    if (filter) {
                        SystemTools.HideKeyboard(edit);
                        preWord = trim;
                        String stringSP = SharedPreferenceTools.getStringSP(SearchFinishListAty.this, "historysearch");
                        String[] split = stringSP.split(";");
                        boolean isSame = false;
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].equals(trim + searchType)) {
                                isSame = true;
                            }
                        }
                        if (!isSame) {
                            SharedPreferenceTools.saveStringSP(SearchFinishListAty.this, "historysearch", stringSP + trim+searchType + ";");
                        }
                        preWord = trim;
                        pageNum = 1;
                        askSearch(trim);
                    }else{
                        ToastTools.showToast(SearchFinishListAty.this, res.getString(R.string.notputbiao));
                    }
                }
                break;
            case R.id.search_new_delete:// 清空历史记录
                // Clearing writes an empty string rather than removing the key, so a later split
                // yields one empty entry, which no duplicate check matches.
                SharedPreferenceTools.saveStringSP(this, "historysearch", "");
                historyW=null;
                // Passing null makes getCount return 0, hiding every history row.
                his_adp.setData(historyW);
                ToastTools.showToast(this, res.getString(R.string.clearhissuccess));
                break;
        }

    }

    /**
     * Shows the type menu below the type label; each of its three options cancels the running
     * request, sets searchType, isDao, the label and the hint, resets pageNum to 1 and closes the
     * menu, but none of them runs a search.
     */
    private void showPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_search__destination_item, null);
        // The true argument makes the popup focusable, so it takes touches and key presses ahead
        // of the activity.
        final PopupWindow window = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A transparent background together with outside touch lets a tap outside the menu close
        // it.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(destination);
        TextView destina = (TextView) popupView.findViewById(R.id.popup_window_search_destination_tv);
        TextView guide = (TextView) popupView.findViewById(R.id.popup_window_search_guide_tv);
        TextView userName = (TextView) popupView.findViewById(R.id.popup_window_search_username_tv);
        destina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(httpHand!=null){
                    httpHand.cancel();
                }
                destination.setText(res.getString(R.string.mudidi));
                isDao = false;
                searchType=1;
                pageNum = 1;
                edit.setHint(res.getString(R.string.searchmudidao));
                if(window.isShowing()){
                    window.dismiss();
                }
            }
        });
        guide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destination.setText(res.getString(R.string.daoyou));
                searchType=2;
                isDao = true;
                pageNum = 1;
                if(httpHand!=null){
                    httpHand.cancel();
                }
                edit.setHint("搜索导游");
                if(window.isShowing()){
                    window.dismiss();
                }
            }
        });
        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destination.setText(res.getString(R.string.user_name));
                if(httpHand!=null){
                    httpHand.cancel();
                }
                searchType = 3;
                pageNum = 1;
                edit.setHint("搜索用户名");
                // User-name search shares the guide path: results are parsed as users and shown by
                // reAdapter.
                isDao = true;
                if(window.isShowing()){
                    window.dismiss();
                }
            }
        });
    }

    /**
     * 请求搜索
     */

    private void askSearch(String trim) {
        // A null term means no search has run yet, so only the refresh spinner is stopped.
        if (trim == null) {
            listView.onRefreshComplete();
            return;
        }
        // Any term containing the guide keyword 导游 forces guide search, whatever type was
        // selected.
        if (trim.contains("导游")) {
            searchType=2;
            isDao = true;
            destination.setText(res.getString(R.string.daoyou));
            destination.setHint("搜索导游");
        }
        // Hides the history and hot-word panel so the result list takes its place.
        unSearch.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        // Three form fields are sent: the type digit, the term and the page number, all as
        // strings.
        params.addBodyParameter("type",""+searchType);
        params.addBodyParameter("content",""+trim);
        params.addBodyParameter("pageNum", "" + pageNum);
        HttpUtils http = new HttpUtils();
         // The handle is kept so type switches and history taps can cancel this request.
         httpHand = http.send(HttpRequest.HttpMethod.POST, Https.URL_SEARCHALL,
                params, new RequestCallBack<String>() {
                    private Dialog progressDialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // A loading dialog covers every request, including pull-to-refresh ones;
                        // both callbacks dismiss it.
                        progressDialog = AlertDialogTools.createLoadingDialog(SearchFinishListAty.this, res.getString(R.string.chaxunzhong));
                        progressDialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Stops the pull indicator and the dialog; pageNum is not advanced, so the
                        // next pull-up retries the same page.
                        listView.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(SearchFinishListAty.this, res.getString(R.string.failed_to_load_data),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        listView.onRefreshComplete();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String result = responseInfo.result;
                        Log.i("II", "搜索==" + result);
                        String status = JsonTools.getRelustStatus(result);
                        // Only status 200 carries results; isDao, read when the response arrives,
                        // picks the parser and adapter.
                        if (status != "" && status.equals("200")) {
                            if (isDao == false) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                                params.setMargins(0, 0, 0, 0);
                                // Destination results fill the width with no margin, while guide
                                // and user results get a 10dp left margin.
                                listView.setLayoutParams(params);
                                list = JsonTools.getSearchResult(result, 2);
                                // First page: a new adapter is attached with the empty view, and
                                // isDaoShown is cleared so taps read this adapter; later pages
                                // append, or show a toast when a page comes back empty.
                                if (pageNum == 1) {
                                    listView.setEmptyView(kong);
                                    adapter = new SearchFinishAdapter(
                                            SearchFinishListAty.this, list,
                                            level);
                                    listView.setAdapter(adapter);
                                    isDaoShown = false;
                                    adapter.setData(list);
                                } else {
                                    if (list != null && list.size() == 0) {
                                        ToastTools.showToast(SearchFinishListAty.this, res.getString(R.string.nomoredata));
                                    } else if (list != null && list.size() > 0) {
                                        adapter.addData(list);
                                    }
                                }
                                // Advances even when the page was empty; after pages 1 and 2
                                // succeed, pageNum is 3.
                                pageNum++;
                            } else {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                                // 10dp converted to pixels for the current screen density.
                                int dipTopx = SystemTools.dipTopx(
                                        SearchFinishListAty.this, 10);
                                params.setMargins(dipTopx, 0, 0, 0);
                                listView.setLayoutParams(params);
                                seaDaoYouMen = JsonTools.seaDaoYouMen(result);
                                Log.i("II", "--" + seaDaoYouMen.size());
                                // Reuses the single reAdapter and replaces its data with setData;
                                // isDaoShown is set so taps read users.
                                if (pageNum == 1) {
                                    listView.setEmptyView(kong);
                                    listView.setAdapter(reAdapter);
                                    isDaoShown = true;
                                    reAdapter.setData(seaDaoYouMen);
                                } else {
                                    if (seaDaoYouMen != null&& seaDaoYouMen.size() == 0) {
                                        ToastTools.showToast(SearchFinishListAty.this, res.getString(R.string.nomoredata));
                                    } else if (seaDaoYouMen != null&& seaDaoYouMen.size() > 0) {
                                        reAdapter.addData(seaDaoYouMen);
                                    }
                                }
                                pageNum++;
                            }
                        } else if (status.equals("1804")) {
                            Toast.makeText(SearchFinishListAty.this,
                                    res.getString(R.string.nomoredata),Toast.LENGTH_SHORT).show();
                        } else {
                            // Other statuses show the server's message text.
                            Toast.makeText(SearchFinishListAty.this,JsonTools.getCodeResult(result),Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Opens the screen for a tapped row, using isDaoShown to choose which adapter's item to read.
     * Positions run one higher than adapter indexes because the pull-to-refresh list adds its own
     * header row, hence position - 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (isDaoShown == false) {
            SearchFinishBean sb = adapter.getItem(position - 1);
            if (level == 1) {
                // The stored login id sets the who flag: 1 when the tapped user is the current
                // user, else 0; NewPeopleInfoAty receives it along with the id as a string.
                int userId = SharedPreferenceTools.getIntSP
                        (SearchFinishListAty.this, "reg_userid");
                Intent idd = new Intent(SearchFinishListAty.this, NewPeopleInfoAty.class);
                idd.putExtra("id", ""+sb.getUid());
                if (userId == sb.getUid()) {
                    idd.putExtra("who", 1);
                } else {
                    idd.putExtra("who", 0);
                }
                startActivity(idd);
            } else {
                // Any level other than 1 opens the detail screen for the item's sid.
                Intent intent = new Intent(SearchFinishListAty.this, JianJingXiangQingAty.class);
                intent.putExtra("id", sb.getSid());
                startActivity(intent);
            }
        } else {
            User sb = (User) reAdapter.getItem(position - 1);
            Intent idd = new Intent(SearchFinishListAty.this,
                    NewPeopleInfoAty.class);
            idd.putExtra("id", ""+sb.getId());
            int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
            if (sb.getId() == userId) {
                idd.putExtra("who", 1);
            } else {
                idd.putExtra("who", 0);
            }
            startActivity(idd);
        }
    }

    /**
     * Backs both the history list (isWho 1) and the hot-word grid (isWho 2); each row inflates
     * single_word, which holds two text views, and shows only the one for its mode.
     */
    class MlvAdp extends BaseAdapter {
        private String[] str;
        private int isWho;

        public MlvAdp(String[] strings, int iswho) {
            this.str = strings;
            this.isWho = iswho;
        }

        /**
         * Swaps the array and redraws; null empties the list.
         */
        public void setData(String[] str) {
            this.str = str;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return str != null ? str.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds check is made; callers pass positions below getCount.
            return str[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // ViewHolder pattern: a recycled row keeps its holder in the tag, so view lookups
            // happen once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.single_word, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String word = str[position];
            if(isWho==1){
                holder.his.setVisibility(View.VISIBLE);
                holder.hot.setVisibility(View.GONE);
                // History entries end in a one-digit type, which is dropped for display: "lake2"
                // shows "lake".
                holder.his.setText(word.substring(0,word.length()-1));
            }else{
                holder.his.setVisibility(View.GONE);
                holder.hot.setVisibility(View.VISIBLE);
                holder.hot.setText(word);
            }
            // The listener is set again on every bind because a recycled row may now show a
            // different word.
            holder.his.setOnClickListener(new OnClickListener() {//历史搜索监听
                @Override
                public void onClick(View v) {
                    pageNum = 1;// 页码置为1
                    if(httpHand!=null){
                        httpHand.cancel();
                    }//取消上一次的搜索请求
                    if(isWho==2){
                        searchType=1;
                        isDao=false;
                        preWord=word;
                        askSearch(word);
                    }else{
                        Log.i("II","word--"+word+"ooo"+word.substring(word.length()-1));
                        // The last character is read as the type, so each history entry must end
                        // in a digit or parseInt throws; "lake2" gives type 2, guide mode and the
                        // term "lake".
                        searchType=Integer.parseInt(word.substring(word.length()-1));
                        if(searchType==1){
                            destination.setText(res.getString(R.string.mudidi));
                            edit.setHint("搜索目的地");
                            isDao=false;
                        }else if(searchType==2){
                            destination.setText(res.getString(R.string.daoyou));
                            edit.setHint("搜索导游");
                            isDao=true;
                        }else if(searchType==3){
                            destination.setText(res.getString(R.string.user_name));
                            edit.setHint("搜索用户名");
                            isDao=true;
                        }
                        // The term without its digit becomes preWord so that paging repeats it.
                        preWord=word.substring(0,word.length()-1);
                        askSearch(word.substring(0,word.length()-1));
                    }
                }
            });
            // Hot-word tap: history is checked by term only, ignoring the type digit, and the word
            // is saved with the current searchType when absent; the search then runs with whatever
            // type is selected.
            holder.hot.setOnClickListener(new OnClickListener() {//热词搜索监听

                @Override
                public void onClick(View v) {
                    String stringSP = SharedPreferenceTools.getStringSP(SearchFinishListAty.this, "historysearch");
                    String[] split = stringSP.split(";");
                    boolean isSame = false;
                    for (int i = 0; i < split.length; i++) {
                        // Skips empty entries, such as the single one left after clearing, before
                        // cutting off the last character.
                        if(!TextUtils.isEmpty(split[i])){
                            if (split[i].substring(0,split[i].length()-1).equals(word)) {
                                isSame = true;
                            }
                        }
                    }
                    if (!isSame) {
                        SharedPreferenceTools.saveStringSP(SearchFinishListAty.this, "historysearch", stringSP + word+searchType + ";");
                    }
                    pageNum=1;
                    preWord=word;
                    askSearch(word);
                }
            });
            return convertView;
        }
        /**
         * his shows history text and hot shows hot words; both views come from the single_word
         * layout.
         */
        class ViewHolder {
            TextView his;
            TextView hot;

            public ViewHolder(View view) {
                his=(TextView) view.findViewById(R.id.single_word_tv_two);
                hot=(TextView) view.findViewById(R.id.single_word_tv_one);
            }
        }
    }

}
