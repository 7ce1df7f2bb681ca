/*
 * Shows a grid of cities loaded from the server and opens a purchase screen for the tapped city's
 * country. onCreateView inflates the layout and shows a loading dialog. It then builds the grid
 * and adapter before starting the POST request, because the request callback fills the list and
 * adapter that initView creates. The hotCitys list is used both by the adapter and by the click
 * handler. Both request outcomes close the loading dialog.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.PurchaseAty;
import com.brarerel.traveltomyhome.adapter.HotCityAdapter;
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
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

public class BuyHouseOverseaFrg extends Fragment implements AdapterView.OnItemClickListener {
    private GridView inMoreGv;
    /**
     * Holds one bean per entry of the response's data.list, in response order; onItemClick looks
     * up tapped entries here by grid position.
     */
    private List<HotCityBean> hotCitys;
    private HotCityAdapter adapter;
    /**
     * Created and shown in onCreateView, then dismissed by whichever request callback runs.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hot_in_more_gv, null);
        dialog = AlertDialogTools.createLoadingDialog(getActivity(), "努力加载中。。。");
        dialog.show();
        // initView must run before initData, since the response callback appends to hotCitys and
        // calls adapter, both created in initView.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Asks for type 2, the first page, with a page size of 100 in a single request; no later
        // page is requested.
        params.addBodyParameter("type", "2");
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "100");
        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_BUYHOUSEMORE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastTools.showToast(getActivity(), "请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                // A missing key or malformed body throws JSONException, which is only printed;
                // beans added before the failure stay in hotCitys, but setData is not called.
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    JSONArray array = object.getJSONObject("data").getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        HotCityBean bean = new HotCityBean();
                        JSONObject obj = array.getJSONObject(i);
                        bean.setCity(obj.getString("city"));
                        String s = obj.getString("country");
                        Log.i("info","country"+s);
                        // Strips province, city and autonomous-region suffixes and shortens one
                        // Hong Kong name, leaving a bare place name for PurchaseAty; the plain
                        // autonomous-region suffix is removed last, so a longer form such as the
                        // Zhuang one is removed whole rather than leaving its ethnic prefix
                        // behind.
                        s=s.replace("省","").replace("特別行政區","").replace("市","").replace("壮族自治区","").replace("藏族自治区","").replace
                                ("维吾尔自治区","").replace("回族自治区","").replace("白族自治州","").replace("香港岛","香港").replace("自治区","");
                        bean.setCountry(s);
                        bean.setCountryImage(obj.getString("countryImage"));
                        bean.setTraditional(obj.getString("traditional"));
                        bean.setEnglish(obj.getString("english"));

                        hotCitys.add(bean);
                    }
                    // Hands the filled list to the adapter so the grid shows the loaded cities.
                    adapter.setData(hotCitys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView(View view) {
        view.findViewById(R.id.hot_in_more_titleview).setVisibility(View.GONE);
        inMoreGv = ((GridView) view.findViewById(R.id.hot_in_more_gv));
        hotCitys = new ArrayList<>();
        // Built with the still-empty list; the entries arrive later through setData in the
        // response callback.
        adapter = new HotCityAdapter(getActivity(), hotCitys, "isHome",0);
        inMoreGv.setAdapter(adapter);

        inMoreGv.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into hotCitys, the same list the adapter was
        // built from and later given.
        HotCityBean hotCityBean = hotCitys.get(position);

        Intent intent = new Intent(getActivity(), PurchaseAty.class);
        // Only the cleaned country name goes to PurchaseAty; the city, image and name variants are
        // not passed.
        intent.putExtra("country", hotCityBean.getCountry());
        startActivity(intent);
    }
}
