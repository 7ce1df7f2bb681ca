/*
 * Shows one trip map, either a past trip (type 1) or a dream trip (type 2), as a list with a
 * profile header and one row per city. The map arrives as a serialized HisMapBean under
 * "bunle"/"bean"; when that is null, askData fetches it by hid with the stored user id and
 * language. initData splits the map's delimited text fields into one bean per city and binds them
 * through ShareTripMapAdp, adding the header from aboutHeader only once. The edit button, shown
 * only to the author, opens one of four editors chosen by type and level. Coming back from an
 * editor with result data tells TripMapFrg's handler the map type and fetches the map again.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ShareTripMapAdp;
import com.brarerel.traveltomyhome.beans.HisMapBean;
import com.brarerel.traveltomyhome.fragment.TripMapFrg;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.PopUpTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.tools.ViewBitmapTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShareTripMapAty extends BaseAty implements View.OnClickListener{
	private Button btnBack;
	private ListView lv;
	private ShareTripMapAdp mapAdp;
	private Resources res;
	private HisMapBean detail;
	/**
	 * userId is re-read from the stored reg_userid in askData and initData; hid comes from the
	 * intent and is 0 when absent.
	 */
	private int userId,hid;
	private ImageView share_img,bian_img;//分享地图按钮
	private TextView txt_title;//标题
	private ScrollView sc;//scrollview
	private LinearLayout ll;//跟布局
	private String[] mItemTexts;
	private int[] mItemImgs;
	private String[] mItemTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_trip_map_aty);
		res=getResources();
		hid=getIntent().getIntExtra("hid", 0);
		// A null detail here sends onCreate down the askData path instead of initData.
		detail=(HisMapBean) getIntent().getBundleExtra("bunle").getSerializable("bean");
		ll=(LinearLayout)findViewById(R.id.share_trip_map_ll);
		btnBack=(Button)findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		share_img=(ImageView)findViewById(R.id.share);
		share_img.setBackgroundResource(R.drawable.trip_map_share);
		share_img.setVisibility(View.VISIBLE);
		bian_img=(ImageView)findViewById(R.id.home_pinglun);
		bian_img.setBackgroundResource(R.drawable.trip_map_bianji);
		share_img.setOnClickListener(this);
		bian_img.setOnClickListener(this);
		txt_title=(TextView)findViewById(R.id.title);
		txt_title.setText(res.getString(R.string.lvtu));
		sc=(ScrollView)findViewById(R.id.share_trip_map_sl);
		lv=(ListView)findViewById(R.id.share_trip_map_lv);
		sc.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();        
                float y = event.getY();//获取到距离点
				return false;
			}
		});
		if(detail!=null){
			initData(detail);
		}else{
			askData();
		}
		
	}


	private void askData() {
		userId=SharedPreferenceTools.getIntSP(this, "reg_userid");
		HttpUtils  httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		// A non-zero hid from the intent wins; otherwise the id is taken from the current detail's
		// getHid().
		if(hid!=0){
			params.addBodyParameter("id", hid+"");
		}else{
			params.addBodyParameter("id", detail.getHid()+"");
		}
		params.addBodyParameter("userId", userId+"");
		String language=SharedPreferenceTools.getStringSP(this, "language");
		// Stored language "tw" is sent as yuyan 3, "en" as 2, and any other value as 1.
		if(language.equals("tw")){
			params.addBodyParameter("yuyan", "3");
		}else if(language.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			params.addBodyParameter("yuyan", "1");
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_LOOK_HIS_MAP_DETAIL, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastTools.showToast(ShareTripMapAty.this, res.getString(R.string.failed_to_load_data)+arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				Log.i("II", "json--"+result);
				int status=JsonTools.getStatus(result);
				if(status==200){
					// This local detail shadows the field; the field is replaced only when parsing
					// gives a non-null bean, so onClick and onActivityResult then work on the
					// fresh data.
					HisMapBean detail=JsonTools.getHisDetail(result);
					if(detail!=null){
						ShareTripMapAty.this.detail=detail;
						initData(detail);
					}
				}else{
					ToastTools.showToast(ShareTripMapAty.this, JsonTools.getRelustMsg(result));
				}
				
			}
		});
	}


	private void initData(HisMapBean detail) {
		userId=SharedPreferenceTools.getIntSP(this, "reg_userid");
		// The edit button is only ever made visible here, never hidden, and only when the
		// signed-in user is the map's author.
		if(userId==detail.getUserId()){
			bian_img.setVisibility(View.VISIBLE);//编辑按钮
		}
		// Types other than 1 and 2 keep the title set in onCreate.
		if(detail.getType()==1){
			txt_title.setText(getResources().getString(R.string.hisdetrip));
		}else if(detail.getType()==2){
			txt_title.setText(getResources().getString(R.string.dreamdetrip));
		}
		// Cities are split on ';' after full-width semicolons become ASCII, images on '#'; the
		// introduction and content separators are first rewritten to "#&" and then split on it.
		String[] city=detail.getCitys().replace("；", ";").split(";");
		String[] cityImg=detail.getCityImage().split("#");
		String[] introduction=detail.getIntroduction().replace("~#$^*", "#&").split("#&");
		String[] split=detail.getContent().replace("§№☆", "#&").split("#&");
		List<HisMapBean>beanList=new ArrayList<HisMapBean>();
		// One bean per city; an array shorter than the city list gives "" for the missing entries,
		// e.g. 3 cities with 2 images leaves the third city's image "".
		for (int i = 0; i < city.length; i++) {
			HisMapBean dBean=new HisMapBean();
			dBean.setCityImage(i<cityImg.length?cityImg[i]:"");
			dBean.setCitys(city[i]);
			dBean.setIntroduction(i<introduction.length?introduction[i]:"");//介绍
			dBean.setName(detail.getName());
			dBean.setHead(detail.getHead());
			dBean.setUserId(detail.getUserId());
			if(i<split.length){
				dBean.setContent(split[i]);//日记
			}else{
				dBean.setContent("");//日记
			}
			
			dBean.setDreamway(detail.getDreamway());//梦想计划中方式
			dBean.setCountry(detail.getCountry());	
			beanList.add(dBean);
		}
		// The header is created and added only on the first call; later calls keep it, so it shows
		// the values bound the first time.
		if(headerView==null){
			headerView=aboutHeader(detail);
			lv.addHeaderView(headerView);
		}
		mapAdp=new ShareTripMapAdp(this, beanList);
		lv.setAdapter(mapAdp);
		
	}
	private View headerView;
	private TextView biaoti;
	private View  aboutHeader(HisMapBean detail){
		View headerView=LayoutInflater.from(this).inflate(R.layout.share_trip_lv_item_header, null);
		final RelativeLayout head_rl=(RelativeLayout) headerView.findViewById(R.id.trip_detail_head_rl);
		TextView age=(TextView)headerView.findViewById(R.id.trip_detail_head_age);
		ImageView sex=(ImageView)headerView.findViewById(R.id.trip_detail_head_sex);
		ImageView tou=(ImageView)headerView.findViewById(R.id.trip_detail_head_tou);
		TextView name=(TextView)headerView.findViewById(R.id.shae_trip_new_header_name);
		RelativeLayout sex_rl=(RelativeLayout)headerView.findViewById(R.id.trip_detail_head_sex_rl);
		// Header height is 70% of screen width, e.g. 1080 px wide gives 756 px.
		int screenWidth=(int)(SystemTools.screenWidth(this)*0.7);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
		head_rl.setLayoutParams(params);
		biaoti=(TextView)headerView.findViewById(R.id.trip_detail_header_title);
		// bb1 is the country with the listed region and ethnic words removed; only its length is
		// used to place the title highlight.
		String bb1=detail.getCountry().replace("市", "").replace("省", "")
				.replace("自治区", "").replace("特別行政區","")
				.replace("藏族", "").replace("维吾尔", "")
				.replace("回族", "").replace("壮族", "");
		String title=detail.getTitle();
		// For dreamway 0 the last bb1.length() characters of the title get the orange color and
		// 1.1x size, e.g. a 10-character title with bb1 of 3 styles characters 7 to 10.
		if(detail.getDreamway()==0){
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(title);
			int lenn=title.length()-bb1.length();
			ColorStateList redColors = ColorStateList.valueOf(getResources().getColor(R.color.orange));
			spanBuilder.setSpan(
					new TextAppearanceSpan(null, 0, 0, redColors, null),
					lenn, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanBuilder.setSpan(new RelativeSizeSpan(1.1f), lenn, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			biaoti.setText(spanBuilder);
		}else{
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(title);
			ColorStateList redColors = ColorStateList.valueOf(getResources().getColor(R.color.orange));
			// Otherwise the orange span starts at index 2 when the title contains "go" and at 1
			// otherwise, running bb1.length() characters; the size span always starts at 1.
			if(title.contains("go")){
				spanBuilder.setSpan(
						new TextAppearanceSpan(null, 0, 0, redColors, null),
						2, bb1.length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}else{
				spanBuilder.setSpan(
						new TextAppearanceSpan(null, 0, 0, redColors, null),
						1, bb1.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			
			spanBuilder.setSpan(new RelativeSizeSpan(1.1f), 1, bb1.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			biaoti.setText(spanBuilder);
		}
		
		
		
		
		
		
		LinearLayout zuan_ll=(LinearLayout)headerView.findViewById(R.id.trip_detail_head_zuan_ll);
		ImageView zuan1=(ImageView)headerView.findViewById(R.id.trip_detail_head_zuan1);
		ImageView zuan2=(ImageView)headerView.findViewById(R.id.trip_detail_head_zuan2);
		ImageView zuan3=(ImageView)headerView.findViewById(R.id.trip_detail_head_zuan3);
		ImageView zuan4=(ImageView)headerView.findViewById(R.id.trip_detail_head_zuan4);
		ImageView zuan5=(ImageView)headerView.findViewById(R.id.trip_detail_head_zuan5);
		ImageView[] imgs={zuan1,zuan2,zuan3,zuan4,zuan5};
		age.setText(""+detail.getAge());
		name.setText(detail.getName());
		if(detail.getSex()==0){
			sex.setImageResource(R.drawable.people_sex_nv);
			sex_rl.setBackgroundResource(R.drawable.sex_and_age_nv);
		}else{
			sex.setImageResource(R.drawable.people_sex_nan);
			sex_rl.setBackgroundResource(R.drawable.sex_and_age_nan);
		}
		// countt is usersign halved and rounded up, e.g. 5 gives 3 visible diamonds with the third
		// shown as a half diamond, and 4 gives 2 full ones.
		int usersign=detail.getUsersign();
		int countt=0;
		if(usersign>0){
			zuan_ll.setVisibility(View.VISIBLE);
			if(usersign%2==0){
				countt=usersign/2;
			}else{
				countt=usersign/2+1;
			}
			// Only five diamond views exist; those from countt onward are hidden.
			for (int i = 0; i < 5; i++) {
				if(i<countt){
					imgs[i].setVisibility(View.VISIBLE);
					if(countt*2!=usersign){
					imgs[countt-1].setImageResource(R.drawable.zuanshi_ban);
					}
				}else{
					imgs[i].setVisibility(View.GONE);
				}
			}
		}
		// Head and cover images are loaded from a fixed base URL plus the bean's relative path;
		// the cover is blurred and set as the header background when it finishes loading, and the
		// other listener callbacks do nothing.
		ImageLoader.getInstance().displayImage("http://travel-app.example/"+detail.getHead(), tou);
		ImageLoader.getInstance().loadImage("http://travel-app.example/"+detail.getImage(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String arg0, View v, Bitmap bit) {
						Drawable images=ViewBitmapTools.BlurImages(bit, ShareTripMapAty.this);
						head_rl.setBackground(images);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
		
		return headerView;
	}


//编辑游记返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the one used when opening an editor in onClick; a result without data
		// is ignored.
		if(requestCode==10&&data!=null){
			// The map type is sent as the message's what value before the map is fetched again.
			TripMapFrg.handler.sendEmptyMessage(detail.getType());
			askData();
		}
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share:
			// The popup is anchored to the tapped view with the root layout ll.
			PopUpTools poptool=new PopUpTools(this, v, ll,0);
			poptool.showPopUpWindow();
			break;
		case R.id.home_pinglun://编辑按钮
			Intent intent=null;
			// Level 1 opens the create editor and level 2 the edit editor, for trip maps (type 1)
			// and dream maps (type 2) alike; the current bean goes along under "bun"/"bean".
			if(detail.getType()==1&&detail.getLevel()==1){//我的足迹no---编辑界面
				intent=new Intent(this,MyTripMapMake.class);
				
			}else if(detail.getType()==1&&detail.getLevel()==2){//我的足迹yes----编辑界面
				intent=new Intent(this,MyTripMapMakeEdt.class);
			}else if(detail.getType()==2&&detail.getLevel()==1){//我的梦想no	
				intent=new Intent(this,MyDreamTripMapMake.class);
				
			}else if(detail.getType()==2&&detail.getLevel()==2){//我的梦想yes
				intent=new Intent(this,MyDreamTripMapMakeEdt.class);
			}
			Bundle bundle=new Bundle();
			bundle.putSerializable("bean", detail);
			
			intent.putExtra("bun", bundle);
			startActivityForResult(intent, 10);
			break;	
		}
	}
	private void yuanHead() {
		
	}
}
