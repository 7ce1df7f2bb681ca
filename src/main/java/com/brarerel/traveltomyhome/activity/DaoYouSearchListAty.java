/*
 * Screen for searching guides by a typed term, a saved or popular word, or a set of trait check
 * boxes, showing paged results in a pull-to-refresh list. init reads the saved search history,
 * wires the views and fetches the popular words. Every search path ends in askSearch, which posts
 * the term, the checked box ids and the page number, then fills or extends the result list.
 * pageNum and preWord are shared by the search paths and the pull handlers: a new search resets
 * pageNum to 1 and records its term, and each successful response advances pageNum so a pull-up
 * asks for the following page. Tapping a result opens the profile screen for that user.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.JianAndYouAdp;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * Implements both listeners itself: onClick handles the back, search, delete and check-box views,
 * and onItemClick handles taps on result rows.
 */
public class DaoYouSearchListAty extends BaseAty implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView back;// 返回
    private EditText edit;// 搜索框
    private TextView search;// 搜索
    private ScrollView unSearch;// 搜索后删除
    private PullToRefreshListView listView;
    private TextView searchMore;
    private View kong;// 空白

    /**
     * Trait filters; while checked, each adds an ids value to the next search request, and every
     * search response unchecks them all.
     */
    private CheckBox caiHua, ren, yan, yu, youli, xixin, qian;

    /**
     * All stored history terms in saved order, oldest first; null when nothing is stored or after
     * the history is cleared.
     */
    private String[] historyW;

    private TextView delete;
    private ListView history_search;// 历史搜索
    private GridView hotWord;
    private String[] hotWordJson;
    private MlvAdp his_adp;
    private JianAndYouAdp adapter;
    /**
     * History terms newest first, at most ten, built once in init for the history list.
     */
    private String[] hisStrings;
    private Dialog progressDialog;
    private Resources res;
    /**
     * Results parsed from the latest search response; on later pages it holds only that page, not
     * the whole list.
     */
    private List<User> seaDaoYouMen = null;
    /**
     * Page the next askSearch call asks for; reset to 1 by every new search and by pull-down, and
     * increased by one after each response with status 200.
     */
    private int pageNum = 1;
    /**
     * Term of the latest typed or tapped search, reused by both pull handlers; check-box searches
     * send an empty term but leave this unchanged.
     */
    private String preWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or the framework throws, so this
        // call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_finish_list);
        res=getResources();
        init();
    }

    private void init() {

        String stringSP = SharedPreferenceTools.getStringSP(this,
                "daohistorysearch");
        if (TextUtils.isEmpty(stringSP)) {
            historyW = null;
        } else {
            // History is stored as one string with each term followed by ';' and the newest
            // appended last; split drops the trailing empty piece, so "a;b;c;" gives [a, b, c].
            historyW = stringSP.split(";");
            // Copies in reverse so the newest term comes first, keeping ten at most: with 12
            // stored terms, indices 11 down to 2 are copied and the two oldest are left out.
            if (historyW.length > 10) {
                hisStrings = new String[10];
                for (int i = historyW.length - 1, j = 0; j < 10; j++, i--) {
                    hisStrings[j] = historyW[i];
                }
            } else {
                // With ten or fewer terms all are kept, reversed: [a, b, c] becomes [c, b, a].
                hisStrings = new String[historyW.length];
                for (int i = historyW.length - 1, j = 0; i >= 0; i--, j++) {
                    hisStrings[j] = historyW[i];
                }
            }
        }

        listView = (PullToRefreshListView) findViewById(R.id.search_finish_list);
        // Mode BOTH enables pull-down to reload the first page and pull-up to load the next one;
        // the three labels are blanked so the loading headers show no text.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, true).setPullLabel("");
        listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        listView.setOnItemClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // setMargins takes pixels, so the 15 left margin is 15 pixels on every screen density.
        params.setMargins(15, 0, 0, 0);
        listView.setLayoutParams(params);

        back = (ImageView) findViewById(R.id.search_finisth_list_back);
        back.setOnClickListener(this);
        edit = (EditText) findViewById(R.id.search_new_edt);
        edit.setHint(res.getString(R.string.sarchdaoyou));
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Only the keyboard's search action runs a search; the handler returns false in
                // every case, so the action is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String trim = edit.getText().toString().trim();

                    if ("".equals(trim)) {
                        Toast.makeText(
                                DaoYouSearchListAty.this,
                                res.getString(R.string.sarchbukong), Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }
                    // stringFilter decides whether the term is acceptable; a rejected term only
                    // shows a toast and sends nothing.
                    boolean filter = TextTypeTools.stringFilter(trim);
                    // 判断是符合标准
                    if (filter) {
                        SystemTools.HideKeyboard(edit);
                        // 保存搜索记录到sp
                        String stringSP = SharedPreferenceTools.getStringSP(
                                DaoYouSearchListAty.this, "daohistorysearch");
                        // A term is appended only if it matches no stored term exactly, so
                        // repeated searches add no duplicates; the on-screen history is not
                        // rebuilt here, so a new term appears the next time the screen is created.
                        String[] split = stringSP.split(";");
                        boolean isSame = false;
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].equals(trim)) {
                                isSame = true;
                            }
                        }
                        if (!isSame) {
                            SharedPreferenceTools.saveStringSP(
                                    DaoYouSearchListAty.this, "daohistorysearch",
                                    stringSP + trim + ";");
                        }
                        // Records the term for the pull handlers and restarts paging before the
                        // request goes out.
                        preWord = trim;
                        pageNum = 1;
                        askSearch(trim);
                    } else {
                        ToastTools.showToast(
                                DaoYouSearchListAty.this,res.getString(R.string.notputbiao));
                    }
                }

                return false;
            }
        });
        search = (TextView) findViewById(R.id.search_new_search);
        unSearch = (ScrollView) findViewById(R.id.search_new_unsearch);
        findViewById(R.id.daoyou_search_gexing).setVisibility(View.VISIBLE);

        caiHua = (CheckBox) findViewById(R.id.daoyou_search_check_caihua);
        ren = (CheckBox) findViewById(R.id.daoyou_search_check_ren);
        yan = (CheckBox) findViewById(R.id.daoyou_search_check_yan);
        yu = (CheckBox) findViewById(R.id.daoyou_search_check_yuyan);
        youli = (CheckBox) findViewById(R.id.daoyou_search_check_youli);
        xixin = (CheckBox) findViewById(R.id.daoyou_search_check_xixin);
        qian = (CheckBox) findViewById(R.id.daoyou_search_check_qian);

        caiHua.setOnClickListener(this);
        ren.setOnClickListener(this);
        yan.setOnClickListener(this);
        yu.setOnClickListener(this);
        youli.setOnClickListener(this);
        xixin.setOnClickListener(this);
        qian.setOnClickListener(this);

        if (SystemTools.screenWidth(this) < 550) {
            caiHua.setTextSize(getResources().getDimension(R.dimen.basp));
            ren.setTextSize(getResources().getDimension(R.dimen.basp));
            yan.setTextSize(getResources().getDimension(R.dimen.basp));
            yu.setTextSize(getResources().getDimension(R.dimen.basp));
            youli.setTextSize(getResources().getDimension(R.dimen.basp));
            xixin.setTextSize(getResources().getDimension(R.dimen.basp));
            qian.setTextSize(getResources().getDimension(R.dimen.basp));
        }

        history_search = (ListView) findViewById(R.id.search_new_history_search);

        // hisStrings is still null when no history is stored; MlvAdp counts a null array as zero
        // rows, so the list is simply empty. Type 1 shows words in the history text view.
        his_adp = new MlvAdp(hisStrings, 1);
        history_search.setAdapter(his_adp);

        hotWord = (GridView) findViewById(R.id.search_new_hotworde);

        delete = (TextView) findViewById(R.id.search_new_delete);
        searchMore = (TextView) findViewById(R.id.search_new_search_more);
        searchMore.setVisibility(View.GONE);
        initListener();

        // Empty view for the result list, attached only when a first page of results arrives.
        kong = LayoutInflater.from(this).inflate(R.layout.kong_view, null);
        TextView kongTv = (TextView) kong.findViewById(R.id.kong_tv);
        kongTv.setText(res.getString(R.string.nosarcdao));

        // The popular words load once, when the screen is created.
        askHotSearch();
    }

    private void initListener() {

        search.setOnClickListener(this);// 搜索
        delete.setOnClickListener(this);
        searchMore.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once so the header stops spinning;
                // otherwise page 1 of the last term is requested again.
                if (!(HttpTools.isHasNet(DaoYouSearchListAty.this))) {
                    listView.onRefreshComplete();
                    ToastTools.showToast(DaoYouSearchListAty.this,
                            res.getString(R.string.failed_to_load_data));
                } else {
                    pageNum = 1;
                    askSearch(preWord);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps pageNum, which the last successful response already advanced:
                // after a first search pageNum is 2, so this requests page 2 and appends it.
                if (!(HttpTools.isHasNet(DaoYouSearchListAty.this))) {
                    listView.onRefreshComplete();
                    ToastTools.showToast(DaoYouSearchListAty.this,
                            res.getString(R.string.failed_to_load_data));
                } else {
                    askSearch(preWord);
                }
            }
        });

    }

    /**
     * Fetches the popular words with a GET and shows them in the grid through an MlvAdp of type 2;
     * a failed request shows no message and leaves the grid empty.
     */
    public void askHotSearch() {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, Https.URL_HOT_WORD,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        String status = JsonTools.getRelustStatus(result);
                        // Only status 200 fills the grid; any code other than 200 or 1804 shows
                        // the message JsonTools extracts from the response.
                        if (status != "" && status.equals("200")) {
                            hotWordJson = JsonTools.getHotWordJson(result);
                            hotWord.setAdapter(new MlvAdp(hotWordJson, 2));

                        } else if (status.equals("1804")) {// 结果为空
                            Toast.makeText(DaoYouSearchListAty.this,
                                    res.getString(R.string.nomoredata),
                                    Toast.LENGTH_SHORT).show();

                        } else

                            Toast.makeText(DaoYouSearchListAty.this,
                                    JsonTools.getCodeResult(result),
                                    Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStart() {

                        super.onStart();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_finisth_list_back:
                finish();
                break;
            case R.id.search_new_search:// 搜索
                // Same validation and history saving as the keyboard search action set up in init;
                // a change to one needs the same change in the other.
                String trim = edit.getText().toString().trim();

                if ("".equals(trim)) {
                    Toast.makeText(this, res.getString(R.string.sarchbukong), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                boolean filter = TextTypeTools.stringFilter(trim);
                // 判断是符合标准
                if (filter) {
                    SystemTools.HideKeyboard(edit);
                    // 保存搜索记录到sp
                    String stringSP = SharedPreferenceTools.getStringSP(this,
                            "daohistorysearch");
                    String[] split = stringSP.split(";");
                    boolean isSame = false;
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals(trim)) {
                            isSame = true;
                        }
                    }
                    if (!isSame) {
                        SharedPreferenceTools.saveStringSP(this,
                                "daohistorysearch", stringSP + trim + ";");
                    }
                    preWord = trim;
                    pageNum = 1;
                    askSearch(trim);
                } else {
                    ToastTools.showToast(this,res.getString(R.string.notputbiao));
                }
                break;
            // Any check-box tap searches at once with an empty term from page 1. preWord keeps the
            // earlier typed term, so a later pull repeats that term, now without the box filters,
            // which the response has cleared.
            case R.id.daoyou_search_check_youli:
            case R.id.daoyou_search_check_ren:
            case R.id.daoyou_search_check_yan:
            case R.id.daoyou_search_check_yuyan:
            case R.id.daoyou_search_check_caihua:
            case R.id.daoyou_search_check_xixin:
            case R.id.daoyou_search_check_qian:
                pageNum = 1;
                askSearch("");// 直接访问接口
                break;
            case R.id.search_new_delete:
                // Clears the stored history and empties the history list by handing the adapter a
                // null array; hisStrings itself keeps its old contents.
                SharedPreferenceTools.saveStringSP(this, "daohistorysearch",
                        "");
                historyW = null;
                his_adp.setData(historyW);
                break;
        }

    }


    /**
     * Requests one page of guide results for the given term and the checked trait boxes, then
     * fills or extends the list. The suggestion area is hidden first so the results take its
     * place; the term travels in the city field and the page size is fixed at 10.
     */
    private void askSearch(String trim) {

        unSearch.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        // Each checked box adds its own ids field, numbered 1 to 7, so several checked boxes send
        // several ids values in one request.
        if (youli.isChecked()) {
            params.addBodyParameter("ids", "1");
        }
        if (ren.isChecked()) {
            params.addBodyParameter("ids", "2");
        }
        if (yan.isChecked()) {
            params.addBodyParameter("ids", "3");
        }
        if (yu.isChecked()) {
            params.addBodyParameter("ids", "4");
        }
        if (caiHua.isChecked()) {
            params.addBodyParameter("ids", "5");
        }
        if (xixin.isChecked()) {
            params.addBodyParameter("ids", "6");
        }
        if (qian.isChecked()) {
            params.addBodyParameter("ids", "7");
        }
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("city", "" + trim);
        params.addBodyParameter("pageNum", "" + pageNum);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Https.URL_SERACHDAOYOU, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {

                // Both outcomes end the pull animation, uncheck every box and close the loading
                // dialog, so a filter affects only the request sent while it was checked.
                listView.onRefreshComplete();
                youli.setChecked(false);
                ren.setChecked(false);
                yan.setChecked(false);
                yu.setChecked(false);
                caiHua.setChecked(false);
                xixin.setChecked(false);
                qian.setChecked(false);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(DaoYouSearchListAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listView.onRefreshComplete();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                youli.setChecked(false);
                ren.setChecked(false);
                yan.setChecked(false);
                yu.setChecked(false);
                caiHua.setChecked(false);
                xixin.setChecked(false);
                qian.setChecked(false);

                String result = responseInfo.result;
                String status = JsonTools.getRelustStatus(result);
                if (status != "" && status.equals("200")) {

                    // The raw response is parsed into User objects for the adapter.
                    seaDaoYouMen = JsonTools.seaDaoYouMen(result);


                    // Page 1 replaces the adapter with a new one holding only these results; later
                    // pages append to the existing adapter, and an empty later page shows the
                    // no-more-data message instead.
                    if (pageNum == 1) {// 第一页
                        listView.setEmptyView(kong);
                        adapter = new JianAndYouAdp(0, null, DaoYouSearchListAty.this, seaDaoYouMen, null);
                        listView.setAdapter(adapter);
                        adapter.setData(seaDaoYouMen);
                    } else {
                        if (seaDaoYouMen != null && seaDaoYouMen.size() == 0) {
                            ToastTools.showToast(DaoYouSearchListAty.this, res.getString(R.string.nomoredata));
                        } else if (seaDaoYouMen != null && seaDaoYouMen.size() > 0) {
                            adapter.addData(seaDaoYouMen);
                        }
                    }
                    // Advanced on every status-200 reply, even an empty one, so the next pull-up
                    // asks for the page after this.
                    pageNum++;

                } else if (status.equals("1804")) {// 结果为空
                    // A 1804 reply leaves the list and pageNum as they were and only shows the
                    // no-result message.
                    Toast.makeText(DaoYouSearchListAty.this, res.getString(R.string.nosearchresult), Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(DaoYouSearchListAty.this,
                            JsonTools.getCodeResult(result),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

                super.onStart();
                // Each request opens a new loading dialog and stores it in progressDialog, which
                // the success and failure callbacks dismiss.
                progressDialog = AlertDialogTools
                        .createLoadingDialog(DaoYouSearchListAty.this,
                                res.getString(R.string.chaxunzhong));
                progressDialog.show();

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the pull-to-refresh list count one leading header row ahead of the
        // results, so one is subtracted to index the adapter.
        User user = (User) adapter.getItem(position - 1);
        Intent intent = new Intent(DaoYouSearchListAty.this, NewPeopleInfoAty.class);
        intent.putExtra("id", "" + user.getId());
        // The profile screen receives who = 1 when the tapped user's id equals the id saved under
        // reg_userid, and 0 for anyone else.
        int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        if (user.getId() == userId) {// 自己
            intent.putExtra("who", 1);
        } else {
            intent.putExtra("who", 0);
        }
        startActivity(intent);
    }

    /**
     * Word list adapter shared by the history list (type 1) and the popular-words grid (any other
     * type); tapping a word searches for it directly without writing it to the saved history.
     */
    class MlvAdp extends BaseAdapter {
        private String[] words;
        private int isWho;

        public MlvAdp(String[] words, int iswho) {
            this.words = words;
            this.isWho = iswho;
        }

        public void setData(String[] words) {
            this.words = words;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array, as after clearing history, gives zero rows instead of failing.
            return words != null ? words.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return words[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.single_word,
                                null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both text views get click listeners below, but only the one made visible for this
            // adapter's type can be tapped.
            final String word = words[position];
            if (isWho == 1) {
                holder.his.setVisibility(View.VISIBLE);
                holder.hot.setVisibility(View.GONE);
                holder.his.setText(word);
            } else {
                holder.his.setVisibility(View.GONE);
                holder.hot.setVisibility(View.VISIBLE);
                // On screens SystemTools reports as narrower than 550, hot words use the smaller
                // basp size, matching the check boxes.
                if (SystemTools.screenWidth(parent.getContext()) < 550) {
                    holder.hot.setTextSize(getResources().getDimension(R.dimen.basp));
                }
                holder.hot.setText(word);
            }
            holder.his.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Searching from a word resets paging and records the word for the pull
                    // handlers, like a typed search, but the word is not put into the edit box.
                    preWord = word;
                    pageNum = 1;
                    askSearch(word);
                }
            });
            holder.hot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    preWord = word;
                    pageNum = 1;
                    askSearch(word);
                }
            });
            return convertView;
        }

        /**
         * Caches the two text views of a single_word row so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView his;
            TextView hot;

            public ViewHolder(View view) {
                his = (TextView) view.findViewById(R.id.single_word_tv_two);
                hot = (TextView) view.findViewById(R.id.single_word_tv_one);
            }
        }
    }

}
