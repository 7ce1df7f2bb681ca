/*
 * Shows a paged, pull-to-refresh list of users fetched by POST from Https.URL_DAOPAI with type
 * "2", and opens the tapped user's detail screen. onCreateView inflates the layout, starts the
 * loading overlay and requests page 1. The pull-down and pull-up listeners then call initData with
 * page 1 or with the pageNum field. That field is the cursor shared by every request and callback:
 * it decides whether a reply replaces the list, is appended, or is discarded.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.adapter.DaoPaiAdp;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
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

public class DaoNewPaiFrg extends Fragment implements View.OnClickListener{

    private PullToRefreshListView mlv;
    /**
     * Page the next pull-up requests. It stays 1 until the first page loads, and it advances only
     * after a non-empty page is appended.
     */
    private int pageNum = 1;
    private DaoPaiAdp adi;
    private View all_in;
    private ImageView progress_img;
    private Button faile;
    private Resources res;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.single_pullto_lv,null);
        // The layout's header bar is hidden and not used here.
        v.findViewById(R.id.pull_to_head).setVisibility(View.GONE);
        res = getResources();
        all_in = v.findViewById(R.id.all_in);
        progress_img = (ImageView) v.findViewById(R.id.all_progress_img);
        faile = (Button) v.findViewById(R.id.all_faile);
        faile.setOnClickListener(this);
        mlv = (PullToRefreshListView) v.findViewById(R.id.all_lv);
        // Both pull directions are active, and the (true, true) proxy blanks the texts on the top
        // and bottom loading views.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
        mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        initAnim();
        // The request starts before adi exists, and adi is set just below; the reply fills it
        // later.
        initData(pageNum);
        // The adapter is created empty, with mode 2 matching the request type.
        adi = new DaoPaiAdp(getActivity(),null,2);
        mlv.setAdapter(adi);
        initLise();
        return v;
    }

    private void initLise() {
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline pulls finish the refresh animation at once and show a toast instead of
                // sending a request.
                if(!HttpTools.isHasNet(getActivity())){
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(),res.getString(R.string.failed_to_load_data));
                }else {
                    // Pull-down always reloads from page 1, which replaces the whole list on
                    // success.
                    initData(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!HttpTools.isHasNet(getActivity())){
                    mlv.onRefreshComplete();
                    ToastTools.showToast(getActivity(),res.getString(R.string.failed_to_load_data));
                }else {
                    initData(pageNum);
                }
            }
        });

        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows hold UserInfo objects, and the user id is sent as a string extra named
                // "id".
                UserInfo ui = (UserInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(),NewPeopleInfoAty.class);
                intent.putExtra("id",""+ui.getUserId());
                startActivity(intent);
            }
        });
    }

    private void initAnim(){
        // Makes the loading overlay visible and spins the progress image until a callback clears
        // it.
        all_in.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                getActivity(), R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    private void initData(final int page){
        final HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("pageNum",""+page);
        // The user id is read from preferences under "reg_userid" and sent with the page and type
        // as string parameters.
        int userId = SharedPreferenceTools.getIntSP(getActivity(),"reg_userid");
        rp.addBodyParameter("userId",""+userId);
        rp.addBodyParameter("type","2");
        http.send(HttpRequest.HttpMethod.POST, Https.URL_DAOPAI, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Any successful HTTP reply hides the overlay and retry button, even if the body
                // reports an error status.
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                String json = arg0.result;
                mlv.onRefreshComplete();
                if(JsonTools.getStatus(json) == 200) {
                    List<UserInfo> uis = JsonTools.getGuideLists(json);
                    if(page == 1){
                        adi.setData(uis);
                        // Setting 2 here equals page + 1, because page is 1 in this branch.
                        pageNum = 2;
                    }else if(page == pageNum){

                        // A page whose number no longer equals pageNum is skipped as stale. For
                        // example, after page 4 is appended, pageNum is 5, so a late second reply
                        // for page 4 changes nothing.
                        if(uis.size() == 0){
                            ToastTools.showToast(getActivity(),res.getString(R.string.nomoredata));
                        }else {
                            adi.addData(uis);
                            // Same as page + 1, since page equals pageNum here. An empty page, by
                            // contrast, keeps pageNum so that page is retried on the next pull-up.
                            pageNum++;
                        }
                    }
                }else{
                    // A non-200 status shows the server's message and leaves the list and cursor
                    // untouched.
                    ToastTools.showToast(getActivity(),JsonTools.getRelustMsg(json));
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                // The test uses pageNum, not the requested page. Before anything has loaded, the
                // failure swaps the overlay for the retry button; after that, only a toast
                // appears.
                if(pageNum == 1){
                    faile.setVisibility(View.VISIBLE);
                    all_in.setVisibility(View.GONE);
                    progress_img.clearAnimation();
                }else{
                    ToastTools.showToast(getActivity(),res.getString(R.string.failed_to_load_data));
                }
                mlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_faile:
                initAnim();
                // Retrying restores the overlay and requests pageNum, which is 1 whenever the
                // retry button is showing.
                initData(pageNum);
                break;
            default:
                break;
        }
    }

}
