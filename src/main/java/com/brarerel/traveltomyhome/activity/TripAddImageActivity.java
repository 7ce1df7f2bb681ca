/*
 * Lets the user turn a set of picked photos into a travel-note post: the photos are listed with
 * editable captions under a header that holds the title, a cover preview, and cover and music
 * pickers. Submitting uploads each photo, plus an optional custom cover, in its own request, and
 * collects the returned ids and addresses in shared fields. Once the last upload succeeds, it
 * posts the note with the ids, joined captions, cover address and music URL. Title and captions
 * survive across instances through the shared YizuApplication.mapItems map, keyed by image path
 * and "head". A successful post clears that map and finishes with result 101.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.YizuApplication;
import com.brarerel.traveltomyhome.adapter.TripAddImageAdapter;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.MyAlbumActivity;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.photo.Res;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.BitmapUtils;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   发布游记时候 添加介绍
 */
public class TripAddImageActivity extends BaseAty implements View.OnClickListener{

	private Button back;
	private ListView listView;
	private TripAddImageAdapter adapter;
	private TextView submit ,selectBg,selectMusic ,title;
	/**
	 * tripImages holds one bean per picked path, and after a submit with a custom cover it also
	 * holds the cover bean.
	 */
	private ArrayList<TripItemBean> tripLists , tripImages;
	private int userId ;
	private EditText headTitle;
	private ArrayList<String> imgPaths;
	private Resources resources;
	private ProgressDialogUtil loading;
	private ImageView bgIv;
	private MediaPlayer mediaPlayer;
	
	/**
	 * musicUrl comes from the music picker; imgPath is the custom cover path, and when it is empty
	 * the first uploaded image becomes the cover.
	 */
	private String musicName , musicUrl ,imgPath;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		PublicWay.activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.trip_addimage_listview);
		initView();

	}
	
	private void initView() {
		loading = new ProgressDialogUtil(this);
		tripLists = new ArrayList<>();
		resources = getResources();
		// When no paths arrive, tripImages and the adapter are never created.
		imgPaths = getIntent().getStringArrayListExtra("imgPaths");
		if(imgPaths!=null)
		{
			tripImages = new ArrayList<>();
			for (int i = 0; i < imgPaths.size(); i++) {
				TripItemBean imageItem = new TripItemBean();
				imageItem.setCityImage(imgPaths.get(i));
				if(YizuApplication.mapItems!=null)
				{
					// Restores a caption typed earlier for the same image path by scanning every
					// stored entry for a key equal to the path.
					Iterator<Map.Entry<String, String>> iterator = YizuApplication.mapItems.entrySet().iterator();  
			        while(iterator.hasNext()){  
						Map.Entry<String, String> entry=iterator.next();  
						if (entry.getKey().equals(imgPaths.get(i))) {
							imageItem.setContent(entry.getValue());
						} 
						Log.i("info","key= "+ entry.getKey() + " and value= " + entry.getValue());  
			        }  
				}
				tripImages.add(imageItem);
			}
		}
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(resources.getString(R.string.trip_trip_make));
		submit = (TextView) findViewById(R.id.sure);
		submit.setVisibility(View.VISIBLE);
		submit.setText(resources.getString(R.string.submit));
		submit.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.trip_addimage_listview);
		
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		View headView = LayoutInflater.from(this).inflate(R.layout.trip_addimg_headview, null);
		initHeadViewData(headView);//填充头布局
		listView.addHeaderView(headView);
		if(imgPaths!=null)
		{
			adapter = new TripAddImageAdapter(this, tripImages);
			listView.setAdapter(adapter);
		}
	}
	/**
	 *     初始化头布局
	 */
	private void initHeadViewData(View view) {
		// Tapping the hint image hides it and moves focus and the keyboard to the title field;
		// gaining focus any other way does the same.
		final ImageView bi = (ImageView) view.findViewById(R.id.trip_addimg_headview_title_drawable);
		bi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				headTitle.setHint(" ");
				bi.setVisibility(View.GONE);
				SystemTools.ShowKeyboard(bi);
				headTitle.setFocusable(true);
				headTitle.setFocusableInTouchMode(true);
				headTitle.requestFocus();
				headTitle.findFocus();
			}
		});
		headTitle = (EditText) view.findViewById(R.id.trip_addimg_headview_title);
		headTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				headTitle.setHint(" ");
				bi.setVisibility(View.GONE);
				SystemTools.ShowKeyboard(headTitle);
			}
		});
		if(YizuApplication.mapItems!=null)
		{
			// Restores a title saved by onDestroy of an earlier instance.
			String head = YizuApplication.mapItems.get("head");
			headTitle.setText(head);
		}
		bgIv = (ImageView) view.findViewById(R.id.trip_addimg_headview_iv);
		
		
		if(imgPaths !=null && !TextUtils.isEmpty(imgPaths.toString()))
        {
			// The first picked photo is previewed as the default cover until a custom one is
			// chosen.
			Bitmap smallBitmap = HttpTools.getSmallBitmap(imgPaths.get(0));
			bgIv.setImageBitmap(smallBitmap);
        }
		selectBg = (TextView) view.findViewById(R.id.trip_addimg_headview_selectbg);
		selectBg.setOnClickListener(this);
		selectMusic = (TextView) view.findViewById(R.id.trip_addimg_headview_selectmusic);
		selectMusic.setOnClickListener(this);
		
		Drawable bgDrawable = resources.getDrawable(R.drawable.trip_make_bg);
		Drawable musicDrawable = resources.getDrawable(R.drawable.trip_make_music);
		// 28dp is converted to pixels so both icons keep the same physical size on any screen
		// density.
		int commonWidthHeight = SystemTools.dipTopx(TripAddImageActivity.this, 28);
		bgDrawable.setBounds(0,0,commonWidthHeight, commonWidthHeight);
		musicDrawable.setBounds(0,0,commonWidthHeight, commonWidthHeight);
		selectBg.setCompoundDrawables(null,null,bgDrawable,null);
		selectMusic.setCompoundDrawables(null, null, musicDrawable, null);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回键
			finish();
			break;
		case R.id.sure://发布
			if(TextUtils.isEmpty(headTitle.getText().toString()))
			{
				ToastTools.showToast(TripAddImageActivity.this, "\u8bf7\u6dfb\u52a0\u65c5\u9014\u6807\u9898");
			}
			else
			{
				// Submit stays disabled while uploads run; the validation, error and failure paths
				// below re-enable it.
				submit.setEnabled(false);
				// Resets per-submit state so a retry does not count responses from an earlier
				// attempt.
				count = 0;
				uploadAdds.clear();
				// Collects image ids as "id/" from non-cover responses; the trailing slash is
				// trimmed once all uploads are in.
				final StringBuffer buffer = new StringBuffer();
				//遍历集合发布游记
				RequestCallBack<String>callBack = new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							Log.i("info", "\u4e0a\u4f20\u7684\u7ed3\u679c\u662f:"+result.result);
							JSONObject json = new JSONObject(result.result);
							if (JsonTools.getStatus(result.result) == 200) {
								count++;
								JSONArray data = json.getJSONArray("data");
								// Only the first element's address is taken from each response,
								// since each request carries one image.
								String uploadImgAdd = data.getJSONObject(0).getString("imageAddress");
								uploadAdds.add(uploadImgAdd);
								if(bgResponse)
								{
									bgAddress = uploadImgAdd;
								}
								int id;
								// The loop is skipped for cover responses, so the cover's id never
								// enters the cityImage list.
								for (int i = 0; !bgResponse && i < data.length(); i++) {
									id = data.getJSONObject(i).getInt("id");
									Log.i("info", "tupian id:"+id);
									buffer.append(id+"/");
								}
								// count includes the cover upload: with 3 photos plus a cover,
								// size is 4, and after the fourth success a buffer of "11/12/13/"
								// becomes "11/12/13".
								if(count == tripImages.size())
								{
									imgIds = buffer.toString().substring(0, buffer.toString().length()-1);
									Log.i("id", "///////ids:after:"+imgIds);
									// Without a custom cover, the cover is the address of
									// whichever upload answered first, because uploadAdds is
									// filled in arrival order.
									if(TextUtils.isEmpty(imgPath))
									{
										Log.i("info", "////\u7a0b\u5e8f:"+uploadAdds.size()+uploadAdds.get(0));
										commitTrip(imgIds, uploadAdds.get(0));
									}
									else
									{
										commitTrip(imgIds, bgAddress);
									}
								}

							} 
							else
							{
								ToastTools.showToast(TripAddImageActivity.this, JsonTools.getRelustMsg(result.result));
								loading.cacelWaitDialog();
								submit.setEnabled(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastTools.showToast(TripAddImageActivity.this, "\u4e0a\u4f20\u5931\u8d25");
						submit.setEnabled(true);
						loading.cacelWaitDialog();						
						Log.d("aa", "\u4e0a\u4f20\u9519\u8bef----->"+error.getMessage());
					} 
				};
				// Drops the cover bean added by a previous submit so repeated taps do not upload
				// the cover twice.
				tripImages.remove(bgItem);
				if(!TextUtils.isEmpty(imgPath))
				{
					TripItemBean itemBean = new TripItemBean();
					itemBean.setCityImage(imgPath);
					tripImages.add(itemBean);
					bgItem = itemBean;
				}
				Log.i("info", "//////////"+imgPaths.size());
				// The cover counts toward the minimum of three, so two photos plus a custom cover
				// pass this check.
				if(tripImages.size() < 3)
				{
					ToastTools.showToast(this, "\u8bf7\u81f3\u5c11\u9009\u62e9\u4e09\u5f20\u56fe\u7247");
					submit.setEnabled(true);
				}
				else
				{
					loading.showWaitDialog();
					for (int i = 0; i <tripImages.size() ; i++) {
						// Each image goes out as a separate request; the cover is found by
						// reference equality with bgItem and gets the wrapped callback.
						HttpTools.uploadTripImgs(this, "http://upload-host.example/upload?userId="+userId+"&typeId="+1,
								tripImages.get(i).getCityImage(), tripImages.size()-1,
								tripImages.get(i) == bgItem ? bgCallBack(callBack) : callBack);
					}
				}
				
			}
			
			break;
		case R.id.trip_addimg_headview_selectbg:
			getPic();
			break;
		case R.id.trip_addimg_headview_selectmusic:
			Intent intent = new Intent(this, TripSelectMusicActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The picked image is handled in onActivityResult under request code 2.
	 */
	public void getPic(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
	}
	/**
	 * Runs only after every upload has succeeded, with ids joined by "/" and the chosen cover
	 * address.
	 */
	protected void commitTrip(String ids,String imgPath) {
		List<String> imgDesclist = new ArrayList<>();
		String iString = "";
		// Captions are joined with the separator "~#$^*", so captions a, b and c become
		// "a~#$^*b~#$^*c".
		for (int i = 0; i < adapter.getCount(); i++) {
			TripItemBean  itemBean = (TripItemBean) adapter.getItem(i);
			String content = itemBean.getContent();
			imgDesclist.add(content);
			if(i == adapter.getCount()-1)
			{
				iString += content;
			}
			else
			{
				iString += content+"~#$^*";
			}
		}
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId+"");
		params.addBodyParameter("title", headTitle.getText().toString());
		Log.i("info", "imgpath============"+imgPath);
		params.addBodyParameter("image",imgPath);
		// Country and city are always sent empty.
		params.addBodyParameter("country","");
		params.addBodyParameter("city","");
		params.addBodyParameter("cityImage",ids);
		params.addBodyParameter("content",iString);
		params.addBodyParameter("music",musicUrl);
		httpUtils.send(HttpRequest.HttpMethod.POST,Https.URL_TRIP_MAKE,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loading.cacelWaitDialog();
				ToastTools.showToast(TripAddImageActivity.this, "\u53d1\u5e03\u5931\u8d25"+"-"+arg1);
				submit.setEnabled(true);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				loading.cacelWaitDialog();
				submit.setEnabled(true);
				Log.i("info", "\u53d1\u5e03\u7684\u7ed3\u679c:"+result.result);
				if (JsonTools.getStatus(result.result) == 200) {
					// After a successful post, the shared selection state (album count, selected
					// bitmaps and stored captions) is reset for the next note.
					PublicWay.num = 9;
					// Clearing the title keeps onDestroy from saving it back into mapItems.
					headTitle.setText("");
					if(YizuApplication.mapItems!=null)
					{
						YizuApplication.mapItems.clear();
					}
	    	        Bimp.tempSelectBitmap.clear();
	    	        Intent intent = new Intent(TripAddImageActivity.this,MyAlbumActivity.class);
	    	        intent.putExtra("id", "delete");
					// The caller receives result 101 and an intent whose "id" extra is "delete".
					setResult(101, intent);
					finish();
				} 
				else 
				{
					ToastTools.showToast(TripAddImageActivity.this, JsonTools.getRelustMsg(result.result));
				}					
			}
		});
	}
	/**
	 * count is the number of successful uploads in the current submit; reaching tripImages.size()
	 * triggers commitTrip.
	 */
	int count = 0 ;
	/**
	 * uploadAdds holds the returned image addresses in the order the responses arrive.
	 */
	ArrayList<String>uploadAdds = new ArrayList<>();
	String imgIds ="";
	/**
	 * bgResponse is true only while bgCallBack is forwarding a cover response to the shared
	 * callback.
	 */
	boolean bgResponse;
	String bgAddress;
	/**
	 * bgItem is the cover bean appended by the last submit and removed at the start of the next
	 * one.
	 */
	TripItemBean bgItem;
	/**
	 * The shared callback cannot tell which request it answers, so this wrapper marks cover
	 * responses by setting bgResponse around the delegated call and clearing it afterwards.
	 */
	private RequestCallBack<String> bgCallBack(final RequestCallBack<String> callBack) {
		return new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				bgResponse = true;
				callBack.onSuccess(result);
				bgResponse = false;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure(error, msg);
			}
		};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, such as when a picker returns no data, is ignored for both request codes.
		if(data!=null)
		{
			if(requestCode == 1)//当为选择音乐的时候
			{
				try {
					musicName = data.getStringExtra("musicname");
					musicUrl = data.getStringExtra("musicurl");
					selectMusic.setText(musicName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(requestCode == 2)
			{
				// The picked content URI is resolved to a file path, and that path is both stored
				// for upload and shown as a scaled preview.
				Uri uri = Util.geturi(TripAddImageActivity.this, data);
				imgPath = BitmapUtils.getPicPathByUri(uri, TripAddImageActivity.this);
				bgIv.setImageBitmap(BitmapUtils.getScaleBitmapByPath(imgPath,this));
			}

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A non-empty title is stored under "head" so a later instance can restore it in
		// initHeadViewData.
		if(!TextUtils.isEmpty(headTitle.getText().toString()))
		{
			if(YizuApplication.mapItems == null)
				YizuApplication.mapItems= new HashMap<>();
			YizuApplication.mapItems.put("head", headTitle.getText().toString());
		}
	}
}
