/*
 * Shows the places under one chosen region: a grid of main entries, plus a secondary list that
 * appears after tapping a "more" label. onCreate calls initView, which reads the intent extras,
 * binds both adapters, shows a loading dialog and sends one POST request. guoStr decides whether
 * askChData or askData sends it. Each success callback parses the JSON into mList and qList and
 * hands them to the adapters through setData. Both callbacks dismiss the dialog. Tapping an item
 * in either view opens RecommendAty_Playwhat_one with that item's name and fee, plus the region
 * and country extras.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.JianJing_gridviewAdp;
import com.brarerel.traveltomyhome.adapter.JianJing_listviewAdp;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class RecommendAty_two extends BaseAty implements View.OnClickListener{
	
	private Button back;
	private TextView title,name,lv_more;
	private GridView gv;
	private ListView lv;
	/**
	 * mList backs the grid and qList the list. Both are replaced on each successful response, and
	 * the click handlers index into them by position.
	 */
	private List<PlaceBean> mList,qList;
	private JianJing_gridviewAdp gridadp;
	private JianJing_listviewAdp listadp;
	/**
	 * cityStr is the heading and the prefix of the "more" label. guoStr chooses the endpoint.
	 * zhongwen is sent as the request's country parameter and forwarded as the "city" extra.
	 */
	private String cityStr,guoStr,zhongwen;
	/**
	 * Sent as pageNum in both requests. Nothing here changes it, so this screen only requests page
	 * 1.
	 */
	private int pageNum=1;
	private Resources res;
	/**
	 * Loading dialog that covers the single request. Both callbacks of either request dismiss it.
	 */
	private Dialog dialog;
	private ImageView con_more;
	/** 获取更多中的LL */
	private LinearLayout lv_more_ll;
	private TextView listname;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendfrg_new_second);
        res=getResources();
        initView();
        
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes qList directly, so the list adapter has to be showing the qList
				// stored by the last successful response.
				PlaceBean bean = qList.get(position);
				String cityName = bean.getCity_chinese();
				Intent intent = new Intent(RecommendAty_two.this,RecommendAty_Playwhat_one.class);
				intent.putExtra("qu", cityName);
				// The region extra is zhongwen, not the displayed cityStr.
				intent.putExtra("city", zhongwen);
				intent.putExtra("guo", guoStr);
				intent.putExtra("baseprice", bean.getGuideFee());
				startActivity(intent);
			}
		});
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same launch as the list handler, but indexed into mList, which backs the grid.
				PlaceBean bean = mList.get(position);
				String cityName = bean.getCity_chinese();
				Intent intent = new Intent(RecommendAty_two.this,RecommendAty_Playwhat_one.class);
				intent.putExtra("qu", cityName);
				intent.putExtra("city", zhongwen);
				intent.putExtra("guo", guoStr);
				intent.putExtra("baseprice", bean.getGuideFee());
				startActivity(intent);
			}
        });
    }
    
	private void initView(){
		// zhongwen and guo are dereferenced below with contains and equals, so the launching
		// screen has to supply both extras.
		cityStr=getIntent().getStringExtra("city");
		guoStr=getIntent().getStringExtra("guo");
		zhongwen=getIntent().getStringExtra("zhongwen");
		Log.i("II","0-"+zhongwen);
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.selectcity));
		name=(TextView) findViewById(R.id.jian_sheng_aty_name);
		lv_more=(TextView) findViewById(R.id.jian_sheng_aty_lv_more);
		lv_more.setOnClickListener(this);
		//如果获取更多的地名是直辖市，修改文字
		if(zhongwen.contains("天津") || zhongwen.contains("北京") || zhongwen.contains("上海") || zhongwen.contains("重庆") || zhongwen.contains("特別行政")){
			lv_more.setText(cityStr+res.getString(R.string.otherqu));
		}else{
			lv_more.setText(cityStr+res.getString(R.string.othercity));
		}
		lv_more_ll=(LinearLayout) findViewById(R.id.jian_sheng_aty_lv_ll);
		gv=(GridView) findViewById(R.id.jian_sheng_aty_gv);
		lv=(ListView) findViewById(R.id.jian_sheng_aty_lv);
		name.setText(cityStr);
		// The adapters are created before any data exists, while mList and qList are still unset.
		// Results arrive later through setData.
		gridadp=new JianJing_gridviewAdp(this, mList, 1);
		gv.setAdapter(gridadp);
		listadp=new JianJing_listviewAdp(this, qList, 1);
		lv.setAdapter(listadp);
		
		// For these three exact names the whole "more" row is hidden up front, so the secondary
		// list cannot be opened.
		if(zhongwen.equals("新加坡")||zhongwen.equals("梵蒂冈")||zhongwen.equals("马尔代夫")){
			lv_more_ll.setVisibility(View.GONE);
		}
		
		// The dialog must exist before askData or askChData runs, because their callbacks dismiss
		// it.
		dialog=AlertDialogTools.createLoadingDialog(RecommendAty_two.this,res.getString(R.string.dataloading));
		dialog.show();
		// An exact match selects the China endpoint; any other guoStr value takes the foreign one.
		if(guoStr.equals("中国")){
			askChData();
		}else{
			askData();
		}
		
		
	}
	
	/** 国外数据的请求 */
	private void askData() {
		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("country", zhongwen);
		params.addBodyParameter("pageNum", pageNum + "");
		hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PLACE_COUNTRY, params, new RequestCallBack<String>() {			
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastTools.showToast(RecommendAty_two.this,res.getString(R.string.failed_to_load_data));
			}			
			@Override
			public void onSuccess(ResponseInfo<String> resultinfo) {
				String jsonString = resultinfo.result;
				dialog.dismiss();
				Log.i("II","国外--"+ jsonString);
				// Only status 200 updates the views. Any other status shows the server's message
				// and leaves the earlier lists in place.
				if(JsonTools.getStatus(jsonString) == 200){
					// The foreign path uses its own parsers, and it hides the "more" row when the
					// list part comes back empty.
					mList=JsonTools.getCityGvList(jsonString);
					qList=JsonTools.getCityNewLvList(jsonString);
					if(qList.size() == 0){
						//隐藏获取更多
						lv_more_ll.setVisibility(View.GONE);
					}
					gridadp.setData(mList);
					listadp.setData(qList);
				}else{
					ToastTools.showToast(RecommendAty_two.this, JsonTools.getRelustMsg(jsonString));
				}
			}
		});
	}
	
	/** 中国的数据请求 */
	private void askChData(){
		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("country", zhongwen);
		params.addBodyParameter("pageNum", pageNum + "");
		hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PLACE_CHINA, params, new RequestCallBack<String>() {			
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastTools.showToast(RecommendAty_two.this,res.getString(R.string.failed_to_load_data));
			}			
			@Override
			public void onSuccess(ResponseInfo<String> resultinfo) {
				dialog.dismiss();
				String jsonString = resultinfo.result;
				Log.i("II","--"+ jsonString);
				if(JsonTools.getStatus(jsonString) == 200){
					// China responses use different parsers, and this path never hides the "more"
					// row, even for an empty list.
					mList=JsonTools.getChinaCityGvList(jsonString);
					qList=JsonTools.getCityLvList(jsonString);
					gridadp.setData(mList);
					listadp.setData(qList);
				}else{
					ToastTools.showToast(RecommendAty_two.this, JsonTools.getRelustMsg(jsonString));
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
			
		case R.id.jian_sheng_aty_lv_more:
			// Reveals the secondary list and hides the label, so the reveal happens once; nothing
			// here hides the list again.
			lv.setVisibility(View.VISIBLE);
			lv_more.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
