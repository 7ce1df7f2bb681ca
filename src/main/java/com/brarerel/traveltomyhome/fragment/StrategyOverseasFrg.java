/*
 * Shows the overseas category of strategy guides as a header card plus a grid, loaded from the
 * same list endpoint as the other strategy fragments. initData sends type "2", the language code
 * and a user id. On success the first item fills the header, including its struck-through original
 * price, and the remaining items go to the adapter through subList. Grid taps read subList and
 * open the detail screen, a login dialog or the payment screen. onClick handles both the retry
 * button and the header card, and responses and failures are also written to the log under the tag
 * "II".
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类名 StrategyOverseasFrg
 * @功能 首页--攻略主页--海外
 */

public class StrategyOverseasFrg extends Fragment implements View.OnClickListener{

    private GridView gv;//列表
    private StrategyListAdp adp;
    /**
     * Parsed response, null until a request returns status 200; element 0 feeds the header and the
     * rest feed the grid.
     */
    private List<HotCityBean> list;
    /**
     * View of list from index 1 onward. It is left unassigned when the response has one item or
     * fewer, so grid position p corresponds to list index p+1.
     */
    private List<HotCityBean> subList;
    /**
     * Loading container, shown by initAnim and hidden in both callbacks.
     */
    private View all_in;
    private ImageView progress_img;
    private Button faile;//重新加载按钮
    private View view;
    private TextView head_city;//头部地区
    private ImageView head_img;//头部背景
    /**
     * Original-price label, drawn struck through and filled with the first item's old price in
     * onSuccess.
     */
    private TextView head_price;//原价
    private RelativeLayout head_rl;//头布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.strategy_home_frg,null);
        all_in = view.findViewById(R.id.all_gv_in);
        progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
        faile = (Button) view.findViewById(R.id.all_gv_faile);
        faile.setOnClickListener(this);
        head_city = (TextView) view.findViewById(R.id.strategy_list_head_city);
        head_img = (ImageView) view.findViewById(R.id.strategy_list_head_img);
        head_rl = (RelativeLayout) view.findViewById(R.id.strategy_list_head_rl);
        head_rl.setOnClickListener(this);
        head_price = (TextView) view.findViewById(R.id.strategy_list_head_price);
        head_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        gv = (GridView) view.findViewById(R.id.strategy_home_frg_mgv);
        // list is still null at this point; the grid stays empty until onSuccess passes subList
        // through setData.
        adp = new StrategyListAdp(getActivity(),list);
        gv.setAdapter(adp);
        initData();
        initAnim();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //先判断是否登陆
                boolean loginFlag = UserInformationCheckUtil.checkUserInfo(getActivity());

                // The grid starts at the second response item, so position 2 reads list element 3.
                HotCityBean bean = subList.get(position);

                // Free items skip the login and purchase checks and open the detail screen
                // directly.
                if (bean.getPrice()==0){
                    //免费的直接跳转
                    Intent intent = new Intent(getActivity(), LandDetailActivity.class);
                    intent.putExtra("city",bean.getCity());
                    startActivity(intent);
                }else {
                    //收费的需要判断登陆和是否已经购买
                    if (!loginFlag){
                        //让客户登录
                        AlertDialogTools.showDengLu(getActivity());
                    }else {
                        //已经登陆了，判断是否购买
                        if (bean.isbuy() || bean.getPrice()==0){
                            // Logged in and purchased, so the detail screen opens for this city.
                            Intent intent = new Intent(getActivity(), LandDetailActivity.class);
                            intent.putExtra("city",bean.getCity());
                            startActivity(intent);
                        }else {
                            //没购买，跳转去支付
                            Intent intent = new Intent(getActivity(), Strategy_QueZhiFuAty.class);
                            // The payment screen gets the price as amount, the item id and a title
                            // of city name plus the guide suffix.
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
     * 正在加载动画
     */
    private void initAnim(){
        all_in.setVisibility(View.VISIBLE);
        // Unlike a bare load, the animation is applied to progress_img; the callbacks stop it with
        // clearAnimation.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
        progress_img.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * 请求数据
     */
    private void initData(){
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // type "2" picks this category from the shared list endpoint.
        params.addBodyParameter("type", "2");
        // "tw" sends yuyan 3, "en" sends 2, and every other stored value sends 1.
        String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
        if (sp.equals("tw")){
            params.addBodyParameter("yuyan", "3");
        }else if (sp.equals("en")){
            params.addBodyParameter("yuyan", "2");
        }else {
            params.addBodyParameter("yuyan", "1");
        }
        // An id of 0 falls back to the fixed value 1; any other id is sent as text, so 42 becomes
        // "42".
        int userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
        if (userId==0){
            params.addBodyParameter("userId", "1");
        }else {
            params.addBodyParameter("userId", userId+"");
        }
        http.send(HttpRequest.HttpMethod.POST, Https.URL_STRATEGYLIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure shows the retry button, hides the loading view, logs the message and
                // shows it in a toast.
                faile.setVisibility(View.VISIBLE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                Log.i("II","错误--"+msg);
                ToastTools.showToast(getActivity(),"请求失败--"+msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                faile.setVisibility(View.GONE);
                all_in.setVisibility(View.GONE);
                progress_img.clearAnimation();
                String json = info.result;
                int status = JsonTools.getStatus(json);
                // The raw response body is logged before the status is checked.
                Log.i("II","攻略--"+json);
                // Only status 200 is parsed; other statuses show the server's result message and
                // keep the previous data on screen.
                if (status==200){
                    //请求成功解析数据
                    list = JsonTools.getStrategyList(json);
                    if (list.size()>0){
                        HotCityBean first_bean = list.get(0);
                        head_city.setText(first_bean.getCity());
                        // The header shows the old price after the label prefix, for example
                        // "原价：199" when getOldprice returns 199.
                        head_price.setText("原价："+first_bean.getOldprice());
                        ImageLoader.getInstance().displayImage("http://app-host.example/"+first_bean.getCountryImage(),head_img);
                        // One item fills only the header; two or more also fill the grid.
                        if (list.size()>1){
                            // subList is a view over list covering indices 1 to size minus 1.
                            subList = list.subList(1,list.size());
                            adp.setData(subList);
                        }
                    }else {
                        // An empty response hides the header card, so it cannot be tapped.
                        head_rl.setVisibility(View.GONE);
                    }
                }else {
                    ToastTools.showToast(getActivity(),JsonTools.getRelustMsg(json));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry re-runs the loading animation and the request; the next success replaces list
            // and the grid data.
            case R.id.all_gv_faile://重新加载
                //再次执行 初始化动画 和 更多初始化操作
                initAnim();
                initData();
                break;
            case R.id.strategy_list_head_rl://头部，点击跳转到第一个
                // A header tap before any successful load is ignored because list is still null.
                if (list == null) break;
                // The header opens the first item's detail with isFree set, bypassing the grid's
                // price, login and purchase checks.
                Intent intent = new Intent(getActivity(),LandDetailActivity.class);
                intent.putExtra("city",list.get(0).getCity());
                intent.putExtra("isFree",true);
                startActivity(intent);
                break;
        }
    }
}
