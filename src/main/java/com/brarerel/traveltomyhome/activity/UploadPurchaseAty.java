/*
 * Lets the user fill in a listing form, attach pictures and publish it. Tapping the cover or
 * description picture opens the system content picker. The chosen bitmap is shown, saved as a JPEG
 * and uploaded at once, and the returned id is kept in fengStr or miaoStr depending on isFeng.
 * Tapping any grid cell starts JianJingImageFile with index 13. A broadcast carrying index 13 then
 * rebuilds the grid and reads the grid pictures' ids into idStr. Submitting posts every text field
 * plus fengStr and idStr to Https.URL_FABUFANG.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.UploadPurchaseGridAdp;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.JianJingImageFile;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 采购发布页面
 * @ClassName:UploadPurchaseAty.java
 * @PageName:com.brarerel.traveltomyhome.activity
 *
 */
public class UploadPurchaseAty extends Activity  implements View.OnClickListener{
	private TextView submit;
	private EditText guo,city,biao,miao,price;
	private EditText huxing,mian,danprice;
	private EditText louceng,fangling,zhuangxiu,chaoxiang;
	private EditText weizhi,chanquan,jiegou;
	private ImageView fengimg,miaoImg;
	private GridView gv;
	/**
	 * Receives the com.uploadImg.success broadcast. It is registered in onCreate.
	 */
	private Receiver rec;
	
	private UploadPurchaseGridAdp gvAdp;
	private static final int IMAGE_REQUEST_CODE =  22;
	/**
	 * The name is fixed, so each picked picture overwrites the previous temp file in the app's
	 * files directory.
	 */
	private String IMAGE_FILE_NAME = "feng.jpg";
	
	/**
	 * Set by onClick before the picker opens. It decides which ImageView shows the bitmap and
	 * whether the uploaded id goes to fengStr or miaoStr.
	 */
	private  boolean isFeng = true;
	public static ProgressDialog dialog;
	
	/**
	 * Id returned by the upload endpoint for the cover picture, sent as the image parameter on
	 * submit. It stays null until an upload succeeds while isFeng is true.
	 */
	private String fengStr;
	private String miaoStr;

	/*
	 * 提交
	 */
	private void submi() {
		// Detaching the listener blocks repeat submissions while the request is in flight. Both
		// callbacks reattach it.
		submit.setOnClickListener(null);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("country", guo.getText().toString().trim());
		params.addBodyParameter("city", city.getText().toString().trim());
		params.addBodyParameter("title", biao.getText().toString().trim());
		params.addBodyParameter("image", fengStr);
		params.addBodyParameter("content", miao.getText().toString().trim());
		params.addBodyParameter("imageAddress", idStr);
		params.addBodyParameter("sellprice", price.getText().toString().trim());
		params.addBodyParameter("housetype", huxing.getText().toString().trim());
		params.addBodyParameter("area", mian.getText().toString().trim());
		params.addBodyParameter("unitprice", danprice.getText().toString().trim());
		params.addBodyParameter("floor", louceng.getText().toString().trim());
		params.addBodyParameter("houseage",fangling.getText().toString().trim());
		params.addBodyParameter("decoration", zhuangxiu.getText().toString().trim());
		params.addBodyParameter("orientation", chaoxiang.getText().toString().trim());
		params.addBodyParameter("location",weizhi.getText().toString().trim());
		params.addBodyParameter("property", chanquan.getText().toString().trim());
		params.addBodyParameter("structure", jiegou.getText().toString().trim());
		
		http.send(HttpRequest.HttpMethod.POST, Https.URL_FABUFANG, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastTools.showToast(UploadPurchaseAty.this, "发布失败——网络异常");
						submit.setOnClickListener(UploadPurchaseAty.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						submit.setOnClickListener(UploadPurchaseAty.this);
						// Only status 200 counts as published. Any other status shows the message
						// taken from the response JSON.
						if (JsonTools.getStatus(json)==200) {
							ToastTools.showToast(UploadPurchaseAty.this, "发布成功");
						}else {
							ToastTools.showToast(UploadPurchaseAty.this, JsonTools.getRelustMsg(json));
						}
					}
					
		});
		
	}
	
	/**
	 * Filled from the purchaseid preference when Receiver gets index 13. It starts as an empty
	 * string, which is what gets posted if no such broadcast has arrived.
	 */
	String idStr = "";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list at index 13 of Bimp.tempSelectBitmaps, the index this screen uses for
		// its grid adapter and picker.
		Bimp.tempSelectBitmaps.get(13).clear();
	}
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_purchase_aty);
		dialog = new  ProgressDialog(this);
		
		rec = new Receiver();
		IntentFilter bi = new IntentFilter();
		bi.addAction("com.uploadImg.success");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
		
		submit = (TextView) findViewById(R.id.upload_purchase_submit);
		//**********************主要内容
		guo = (EditText) findViewById(R.id.upload_purchase_guojia);
		city = (EditText) findViewById(R.id.upload_purchase_city);
		biao = (EditText) findViewById(R.id.upload_purchase_biaoti);
		miao = (EditText) findViewById(R.id.upload_purchase_miaosu);
		price= (EditText) findViewById(R.id.upload_purchase_price);
		//**********************参数
		huxing = (EditText) findViewById(R.id.upload_purchase_hu);
		mian = (EditText) findViewById(R.id.upload_purchase_mianji);
		danprice = (EditText) findViewById(R.id.upload_purchase_danprice);
		louceng = (EditText) findViewById(R.id.upload_purchase_louceng);
		fangling = (EditText) findViewById(R.id.upload_purchase_age);
		zhuangxiu = (EditText) findViewById(R.id.upload_purchase_zhuangxiu);
		chaoxiang = (EditText) findViewById(R.id.upload_purchase_chaoxiang);
		weizhi = (EditText) findViewById(R.id.upload_purchase_weizhi);
		chanquan = (EditText) findViewById(R.id.upload_purchase_chanquan);
		jiegou = (EditText) findViewById(R.id.upload_purchase_jiegou);

		fengimg = (ImageView) findViewById(R.id.upload_purchase_fengimg);
		miaoImg = (ImageView) findViewById(R.id.upload_purchase_miaoimg);
		
		fengimg.setOnClickListener(this);
		miaoImg.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		//图片区
		
		gv = (GridView) findViewById(R.id.upload_purchase_gv);
		// 13 is the slot number shared with Bimp and JianJingImageFile. onDestroy, the item click
		// and Receiver use the same number, so all of them must change together.
		gvAdp = new UploadPurchaseGridAdp(this, 13);
		gv.setAdapter(gvAdp);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every cell, whatever its position, opens the same picker. Index 13 is passed
				// both through Bimp.latest_index and as the photo_intent and dia extras.
				Intent intent = new Intent(UploadPurchaseAty.this,
						JianJingImageFile.class);
				Bimp.latest_index = 13;
				intent.putExtra("photo_intent", 13);
				intent.putExtra("dia", 13);
				startActivity(intent);
			}
		});
	}
	
	//返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null data intent are tested before the returned Uri is
		// decoded.
		if (requestCode == IMAGE_REQUEST_CODE  && data!=null) {
			getBitmapFromUri(data.getData());
		}
	}
	
	//获取图片
	public void getPic() {
		Intent intentFromGallery = new Intent();
		
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		
		startActivityForResult(intentFromGallery,  IMAGE_REQUEST_CODE);
	}
	//设置图片
	  private void getBitmapFromUri(Uri uri) {
	        // Any failure while reading or showing the image is caught and printed. In that case
	        // neither ImageView changes and no upload starts.
	        try {
	            // 读取uri所在的图片
	            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
	            if (isFeng) {
					fengimg.setImageBitmap(bitmap);
				}else {
					miaoImg.setImageBitmap(bitmap);
				}
	            
	            // The upload starts right after display, so the preview appears before the server
	            // has accepted the picture.
	            getImageToView(bitmap);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	  
	  private void getImageToView(Bitmap bitmap) {
		 
			if (bitmap != null) {
				File f = saveBitmap(bitmap);
				
				RequestParams params = new RequestParams();
				// The file is the fixed feng.jpg written by saveBitmap, wrapped again from its
				// path.
				params.addBodyParameter("file", new File(f.getPath()));
				
				HttpUtils http = new HttpUtils();
				
				http.send(HttpRequest.HttpMethod.POST,  "http://app.example/upload?userId=84&typeId=3", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						
						String status = JsonTools.getRelustStatus(result);
						Log.i("II", "tupian-"+result);
						// isFeng is read when the response arrives, not when the upload started.
						// The id therefore lands in whichever field the most recent picture tap
						// selected.
						if (status!="" && status.equals("200")) {
							String id = JsonTools.getImgUrl(result);
							if (isFeng) {
								fengStr = id;
							}else {
								miaoStr =id;
							}
							
						}else {
							Toast.makeText(UploadPurchaseAty.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
			}
		}
	
	/**
	 * Deletes any old copy, then writes the bitmap as JPEG at quality 90. Write errors are only
	 * printed and the File is still returned, so the caller uploads whatever is on disk.
	 */
	private File saveBitmap(Bitmap photo) {
		String path =  getFilesDir().getAbsolutePath();
		File f = new File(path, IMAGE_FILE_NAME);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return f;
	}
	
	/**
	 * Acts on the int extra index, which defaults to 0. Index 99 closes this screen. Index 13
	 * reloads idStr from the purchaseid preference and replaces the grid adapter with a fresh one
	 * so the grid rebuilds from current data. Any other value is ignored.
	 */
	public class Receiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.uploadImg.success")) {
				int index = intent.getIntExtra("index", 0);
				if (index== 99) {
					finish();
				}else if (index== 13) {
					idStr = SharedPreferenceTools.getStringSP(UploadPurchaseAty.this, "purchaseid");
					SharedPreferenceTools.getStringSP(UploadPurchaseAty.this, "purchaseimg");
					
					gvAdp =new UploadPurchaseGridAdp(UploadPurchaseAty.this, 13);
					gv.setAdapter(gvAdp);
					gvAdp.notifyDataSetChanged();
				}
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// The two picture views set isFeng before opening the picker; submit sends the form. Views
		// without a matching case do nothing.
		switch (v.getId()) {
		case R.id.upload_purchase_fengimg:
			isFeng = true;
			getPic();
			break;
		case R.id.upload_purchase_miaoimg:
			isFeng = false;
			getPic();
			break;
		case R.id.upload_purchase_submit:
			submi();
			
			break;
			
		default:
			break;
		}
	}
	
}
