/*
 * Shows city strategy guides as a featured header card above a grid, with two tabs that switch the
 * requested category between type 5 and type 1. initData posts the type, a language code and a
 * user id, and keeps the returned HttpHandler so that a tab switch can cancel a request still in
 * flight. On success the first returned item fills the header and the remaining items go to the
 * grid through subList. Grid taps open free items directly, ask for login on paid items, and then
 * open either the detail screen for bought items or the payment screen. Tapping the header opens
 * the first item's detail with isFree set.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.LandDetailActivity;
import com.brarerel.traveltomyhome.activity.Strategy_QueZhiFuAty;
import com.brarerel.traveltomyhome.adapter.StrategyListAdp;
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StrategyHomeCityFrg extends Fragment implements View.OnClickListener {

    /**
     * 初始化控件
     */
    private Button faile;
    private ImageView progress_img;
    private View all_in;
    private StrategyListAdp adp;
    /**
     * Full result of the last successful request; index 0 is shown in the header card and is not
     * part of the grid.
     */
    private List<HotCityBean> list;
    /**
     * View of list starting at index 1; a grid position maps straight to it, so grid position 0 is
     * list index 1.
     */
    private List<HotCityBean> subList;
    private ImageView head_img;
    private TextView head_city;
    private TextView head_price;
    private RelativeLayout head_rl;
    private GridView gv;
    /**
     * Handle of the most recent request, replaced on every initData call and cancelled when a tab
     * is switched.
     */
    private HttpHandler<String> httpHandler;
    private TextView island,town;
    private View island_line, town_line;

    /**
     * 初始化变量
     */
    private int type = 5;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.strategy_home_frg, null);
        all_in = view.findViewById(R.id.all_gv_in);
        progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
        faile = (Button) view.findViewById(R.id.all_gv_faile);
        faile.setOnClickListener(this);
        head_city = (TextView) view.findViewById(R.id.strategy_list_head_city);
        head_img = (ImageView) view.findViewById(R.id.strategy_list_head_img);
        head_rl = (RelativeLayout) view.findViewById(R.id.strategy_list_head_rl);
        head_rl.setOnClickListener(this);
        head_price = (TextView) view.findViewById(R.id.strategy_list_head_price);
        // Marks the original price with a strike-through line.
        head_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        view.findViewById(R.id.strategy_home_frg_titlell).setVisibility(View.VISIBLE);
        gv = (GridView) view.findViewById(R.id.strategy_home_frg_mgv);
        island = (TextView) view.findViewById(R.id.strategy_special_island);
        town = (TextView) view.findViewById(R.id.strategy_special_town);
        island_line = view.findViewById(R.id.strategy_special_island_line);
        town_line = view.findViewById(R.id.strategy_special_town_line);
        /**
         * 初始化适配器
         */
        adp = new StrategyListAdp(getActivity(), list);
        gv.setAdapter(adp);

        // initData only sends the request and its callbacks arrive later, so calling initAnim
        // afterwards still shows the overlay before any result is handled.
        initData(type);

        initAnim();

        island.setOnClickListener(this);
        town.setOnClickListener(this);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login state is read before the price is known, but it only matters for paid
                // items.
                boolean loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());
                // The position indexes subList, which is offset by one from list because the first
                // item sits in the header.
                HotCityBean bean = subList.get(position);
                // A price of 0 opens the detail screen without any login check.
                if(bean.getPrice() == 0){
                    Intent intent = new Intent(getActivity(), LandDetailActivity.class);
                    intent.putExtra("city",bean.getCity());
                    startActivity(intent);

                }else {
                    if(!loginFlag){
                        AlertDialogTools.showDengLu(getActivity());
                    }else{
                        // Bought items open the detail screen; otherwise the payment screen
                        // receives the price, the id and a title made of the city name plus a
                        // fixed suffix.
                        if(bean.isbuy() || bean.getPrice() == 0){
                            Intent intent = new Intent(getActivity(), LandDetailActivity.class);
                            intent.putExtra("city",bean.getCity());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getActivity(), Strategy_QueZhiFuAty.class);
                            intent.putExtra("amount",bean.getPrice());
                            intent.putExtra("id",bean.getId());
                            intent.putExtra("title",bean.getCity()+"攻略");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Shows the loading overlay; both request callbacks hide it again.
     */
    private void initAnim() {
        all_in.setVisibility(View.VISIBLE);
        AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
    }

    /**
     * 初始化数据
     * @param type
     */

    private void initData(int type) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type + "");
        String lang = SharedPreferenceTools.getStringSP(getActivity(), "language");
        // Maps the stored language to the yuyan code: "tw" sends 3, "en" sends 2, and any other
        // value sends 1.
        if (lang.equals("tw")) {
            params.addBodyParameter("yuyan", "3");
        } else if (lang.equals("en")) {
            params.addBodyParameter("yuyan", "2");
        } else {
            params.addBodyParameter("yuyan", "1");
        }
        int userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
        // A stored user id of 0 is sent as "2"; any other id is sent as it is.
        if (userId == 0) {
            params.addBodyParameter("userId", "2");
        } else {
            params.addBodyParameter("userId", userId + "");
        }
        httpHandler = http.send(HttpRequest.HttpMethod.POST, Https.URL_STRATEGYLIST, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure swaps the overlay for the retry button and shows the library's failure
                // message in a toast.
                faile.setVisibility(View.VISIBLE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                ToastTools.showToast(getActivity(), "请求失败--" + s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                String json = responseInfo.result;
                // With status 200 and, for example, four items, item 0 goes to the header and
                // items 1 to 3 go to the grid through subList(1, 4).
                if (JsonTools.getStatus(json) == 200) {
                    list = JsonTools.getStrategyList(json);
                    if (list.size() > 0) {
                        HotCityBean first_bean = list.get(0);
                        head_city.setText(first_bean.getCity());
                        head_price.setText("原价：" + first_bean.getOldprice());
                        ImageLoader.getInstance().displayImage("http://app-server.example/" + first_bean.getCountryImage(), head_img);

                        // With exactly one item only the header is filled and the grid adapter is
                        // not updated.
                        if (list.size() > 1){
                            subList = list.subList(1, list.size());
                            adp.setData(subList);
                        }
                    } else {
                        // An empty result hides the header card.
                        head_rl.setVisibility(View.GONE);
                    }
                } else {
                    ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(json));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_gv_faile:
                initAnim();
                initData(type);
                break;
            case R.id.strategy_list_head_rl:
                // list stays null until a request succeeds, so a header tap before then does
                // nothing.
                if (list == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), LandDetailActivity.class);
                intent.putExtra("city", list.get(0).getCity());
                intent.putExtra("isFree", true);
                startActivity(intent);
                break;
            case R.id.strategy_special_town:
                // The town tab highlights its label and underline, sets type 5 and cancels the
                // pending request, so a late response for the other tab does not fill the views,
                // and then reloads.
                town.setTextColor(getResources().getColor(R.color.green));
                island.setTextColor(getResources().getColor(R.color.dabantv));
                town_line.setVisibility(View.VISIBLE);
                island_line.setVisibility(View.INVISIBLE);
                type = 5;
                httpHandler.cancel();
                initAnim();
                initData(type);
                break;
            case R.id.strategy_special_island:
                // The island tab follows the same steps as the town tab with type 1: highlight,
                // cancel the pending request, show the overlay, reload.
                island.setTextColor(getResources().getColor(R.color.green));
                town.setTextColor(getResources().getColor(R.color.dabantv));
                island_line.setVisibility(View.VISIBLE);
                town_line.setVisibility(View.INVISIBLE);
                type = 1;
                httpHandler.cancel();
                initAnim();
                initData(type);
                break;
        }
    }
}
