/*
 * Shows one of three lists for a user, chosen by the "level" extra: travel notes (1), collected
 * strategies (2) or collected recommended sights (3). The first page comes from JSON cached in
 * shared preferences under "recoRelust", which JsonTools parses into RecommendCollBeans. Later
 * pages come from POST requests to a level-specific URL when the user pulls the list down or up.
 * The fields pageNum and flag are shared between the refresh listener and the request callback;
 * together they decide which page is requested and whether the adapter's data is replaced or
 * appended. Tapping an item opens its detail screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.brarerel.traveltomyhome.adapter.RecommendCollectionAdapter;
import com.brarerel.traveltomyhome.beans.RecommendCollBeans;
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

/**
 * @func:我的收藏 推荐界面 1、我的游记    2、我收藏的攻略    3、我收藏的荐景
 */
public class MyRecommendCollectionAty extends BaseAty implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToRefreshListView my_collection_list;
	private RecommendCollectionAdapter adapter;
	private Button btnBack;
	private TextView txt_title;
	private ImageView shareImage;
	/**
	 * level picks the title, URL and detail screen; who only changes the title for level 1; userId
	 * is sent with each request and given to the adapter; pageNum is the next page to request.
	 */
	private int pageNum, level, who,userId;
	private List<RecommendCollBeans> list;
	private Resources res;
	/**
	 * Set once the first pull-up has moved pageNum past the cached first page; a pull-down clears
	 * it again.
	 */
	private boolean flag = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_recommend_list);
		res = getResources();

		Intent intent = getIntent();
		level = intent.getIntExtra("level", 1); // 1-我的游记  2-我收藏的攻略 3-我收藏的荐景
		who = intent.getIntExtra("who", 0); // 0-他人    其他-我的
		// The stored login user id is the default, and a "userid" extra replaces it when present,
		// so another user's list can be shown.
		userId=SharedPreferenceTools.getIntSP(this,"reg_userid");
		userId=intent.getIntExtra("userid",userId); // 访问用户的id
		pageNum = 1;


		initView();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.title);
		shareImage = (ImageView) findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);


		// 1、我的游记    2、我收藏的攻略    3、我收藏的荐景

		String jsonResult="";
		// Each level sets its own title but reads the same cached key; any other level leaves
		// jsonResult empty and falls through to the no-data toast below.
		switch (level) {
			case 1:
				if (who == 0) // 他人
				{
					txt_title.setText(res.getString(R.string.tayouji));
				} else
					// 我的
				{
					txt_title.setText(res.getString(R.string.woyouji));
				}
				jsonResult = SharedPreferenceTools.getStringSP(this,
						"recoRelust");
				break;
			case 2:
				txt_title.setText(res.getString(R.string.youshoucang));
				jsonResult = SharedPreferenceTools.getStringSP(this,
						"recoRelust");
				break;
			case 3:
				txt_title.setText("\u5c0f\u7f16\u8350\u666f\u6536\u85cf");
				jsonResult = SharedPreferenceTools.getStringSP(this,
						"recoRelust");
				break;
		}
		if (jsonResult == "") {

			Toast.makeText(this, res.getString(R.string.nodata),
					Toast.LENGTH_SHORT).show();
		}else {
			list = JsonTools.getRecommendData(jsonResult,level);
			// An empty parse result closes the screen after the toast, so the list is only set up
			// when there is at least one item.
			if (list.size() == 0) {
				Toast.makeText(this, res.getString(R.string.nodata),
						Toast.LENGTH_SHORT).show();
				this.finish();
			}else {
				adapter = new RecommendCollectionAdapter(this, list, level, userId);
				my_collection_list = (PullToRefreshListView) findViewById(R.id.my_collection_recommend_list);
				my_collection_list.setOnItemClickListener(this);
				// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the
				// next page; the labels are blanked so the loading header and footer show no text.
				my_collection_list.setMode(PullToRefreshBase.Mode.BOTH);
				my_collection_list.getLoadingLayoutProxy(true, true).setPullLabel("");
				my_collection_list.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
				my_collection_list.getLoadingLayoutProxy(true, true).setReleaseLabel("");
				my_collection_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Without a network no request is sent and no callback will stop the
						// spinner, so it is stopped here.
						if (!HttpTools.isHasNet(MyRecommendCollectionAty.this)) {
							my_collection_list.onRefreshComplete();
							Toast.makeText(MyRecommendCollectionAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
						} else {

							pageNum = 1;
							flag = false;
							initData(level, pageNum);
						}
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!HttpTools.isHasNet(MyRecommendCollectionAty.this)) {
							my_collection_list.onRefreshComplete();
							Toast.makeText(MyRecommendCollectionAty.this, res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
						} else {
							// The cached data already fills page 1, so the first pull-up skips to
							// page 2. Example: pageNum 1 and flag false become pageNum 2 and flag
							// true, page 2 is requested and appended, and the callback raises
							// pageNum to 3. After a pull-down has reloaded page 1, the callback
							// has already raised pageNum to 2, so no skip is needed.
							if (flag == false && pageNum == 1) {
								pageNum++;
								flag = true;
							}
							initData(level, pageNum);
						}

					}

				});
				my_collection_list
						.setAdapter(adapter);
			}
		}

	}

	/**
	 * Requests one page for the given level and merges it into the adapter when the server
	 * answers.
	 */
	private void initData(int level, final int pageNum) {
		// 1-我的游记  2-我收藏的攻略 3-我收藏的荐景
		String url = "";
		switch (level) {
			case 1:
				url = Https.URL_MY_TRAVELS_LIST;
				break;
			case 2:
				url = Https.URL_MY_COLLECTION_TRAVELS;
				break;
			case 3:
				url = Https.URL_MY_COLLECTION_JIANJING;
				break;
		}


		RequestParams params =new RequestParams();
		params.addBodyParameter("userId",userId+"");
		// The page number sent is the field pageNum, read when the request is built, not the
		// parameter of the same name.
		params.addBodyParameter("pageNum",this.pageNum+"");
		// Maps the saved language to the server's yuyan code: "tw" sends 3, "en" sends 2, anything
		// else sends 1.
		String sp = SharedPreferenceTools.getStringSP(this, "language");
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan","3");
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan","2");
		} else {
			params.addBodyParameter("yuyan","1");

		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MyRecommendCollectionAty.this,res.getString(R.string.failed_to_load_data),Toast.LENGTH_SHORT).show();
						my_collection_list.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						String status = JsonTools.getRelustStatus(result);
						// The refresh indicator is stopped before the status check, so it ends on
						// both success and a server error.
						my_collection_list.onRefreshComplete();
						if (status != "" && status.equals("200")) {
							list = JsonTools.getRecommendData(result,level);
							 // Page 1 replaces the adapter data, as on a pull-down reload, and
							 // higher pages are appended. pageNum is then raised so the next
							 // pull-up asks for the following page.
							 if (MyRecommendCollectionAty.this.pageNum==1)
								adapter.setData(list);

							else if (MyRecommendCollectionAty.this.pageNum >= 2)
								adapter.addData(list);
							 MyRecommendCollectionAty.this.pageNum++;
						} else {
							// 状态不为200时，提示服务器返回的信息
							Toast.makeText(MyRecommendCollectionAty.this, JsonTools.getRelustMsg(result),
									Toast.LENGTH_SHORT).show();

						}
					}

				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The pull-to-refresh list counts its header as position 0, so the adapter index is one
		// less than the clicked position.
		RecommendCollBeans fb = adapter.getItem(position - 1);
		Intent intent ;
		// Level 3 items are sights and open RecommDetailAty; levels 1 and 2 open YoujiDetailAty.
		// Both screens receive the item's id and its owner id.
		if(level==3){
			intent = new Intent(MyRecommendCollectionAty.this,
					RecommDetailAty.class);
			intent.putExtra("jianjing_id", fb.getId());

		}else{
			intent = new Intent(MyRecommendCollectionAty.this,
					YoujiDetailAty.class);
			intent.putExtra("youji_id", fb.getId());
		}
		intent.putExtra("otherUserId", fb.getOtherId());
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the back button is handled, and it closes the screen.
			case R.id.back:
				finish();
				break;
		}
	}
}
