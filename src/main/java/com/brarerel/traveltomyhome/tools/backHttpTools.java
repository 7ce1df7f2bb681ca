/*
 * Uploads a group image to a given URL as a multipart "file" part and reports the server's reply
 * through a broadcast. Each of the eight static methods builds a RequestParams from compressed
 * bitmap bytes, posts it with a new HttpUtils, and on success sends an Intent carrying the raw
 * response string. Each Intent also carries an int "index" extra (1 to 8) and a method-specific
 * extra key. The creat methods use action "com.createuploadImg.success" with indexes 1 to 4, and
 * the bianji methods use "com.bianjiuploadImg.success" with 5 to 8, so a receiver can tell the
 * callers apart by index or key. Failures are only logged, and no broadcast is sent then.
 */
package com.brarerel.traveltomyhome.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brarerel.traveltomyhome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The suppression covers the deprecated ProgressDialog, which is used as a parameter type
 * throughout.
 */
@SuppressWarnings("deprecation")
public class backHttpTools {
	/**
	 * Decodes the file at photoPath, compresses it and uploads it. On success it dismisses the
	 * dialog and broadcasts index 1 with the reply under "createtouxiangimgjsonbypaizhao". The
	 * dialog is never shown here, so the caller must show it before calling; it is dismissed on
	 * both success and failure.
	 */
	public static void creatGroupUploadTouxiangByPaizhao(final ProgressDialog dialog, final Context context, String url, String photoPath){
		RequestParams params = new RequestParams();
		// decodeFile without options decodes the image at full resolution, and the resulting
		// Bitmap goes straight into comp.
		Bitmap bit = BitmapFactory.decodeFile(photoPath);
		// The part length passed below is baos.size(), which equals the length of the array copied
		// into the input stream, so the declared size matches the bytes sent.
		ByteArrayOutputStream baos = BitmapInputTools.comp(bit);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		String str = photoPath;
		// Keeps only the last path segment: "/sdcard/DCIM/a.b.png" gives "a.b.png". With no slash,
		// lastIndexOf returns -1 and the +1 keeps the whole string.
		str = str.substring(str.lastIndexOf("/")+1);
		int i = str.lastIndexOf(".");
		// Only a dot after position 0 is stripped, so "a.b.png" becomes "a.b" while ".hidden"
		// keeps its leading dot; ".jpg" is then appended, giving "a.b.jpg" or ".hidden.jpg".
		if(i>0){
			str = str.substring(0,i);
		}
		str = str+".jpg";
		// The part is always labelled image/jpeg with a .jpg name, whatever extension the source
		// file had.
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		// A new HttpUtils per call means no client settings are shared between uploads.
		HttpUtils http = new HttpUtils();
		// The send is asynchronous: the method returns at once and the outcome arrives only
		// through the callbacks below.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			// Start and progress hooks are empty, so no upload progress is reported to the dialog.
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// The body is forwarded unparsed; any receiver has to parse it itself.
				String json = responseInfo.result;
				Intent intent = new Intent();
				intent.setAction("com.createuploadImg.success");
				intent.putExtra("createtouxiangimgjsonbypaizhao",json);
				intent.putExtra("index",1);
				context.sendBroadcast(intent);			
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				// Failure only logs the exception message, so the dialog closing is the caller's
				// only visible sign that the upload ended.
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}	
	/**
	 * Same flow as the previous method, differing only in the extra key
	 * "createtouxiangimgjsonbyxiangce" and index 2.
	 */
	public static void creatGroupUploadTouxiangByXiangce(final ProgressDialog dialog, final Context context, String url, String photoPath){
		RequestParams params = new RequestParams();
		Bitmap bit = BitmapFactory.decodeFile(photoPath);
		ByteArrayOutputStream baos = BitmapInputTools.comp(bit);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		String str = photoPath;
		str = str.substring(str.lastIndexOf("/")+1);
		int i = str.lastIndexOf(".");
		if(i>0){
			str = str.substring(0,i);
		}
		str = str+".jpg";
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				String json = responseInfo.result;
				Intent intent = new Intent();
				intent.setAction("com.createuploadImg.success");
				intent.putExtra("createtouxiangimgjsonbyxiangce",json);
				intent.putExtra("index",2);
				context.sendBroadcast(intent);			
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}	
	/**
	 * Uploads a Bitmap the caller already holds instead of reading a file, and photoPath only
	 * forms the part name. Unlike the touxiang variants, it shows the dialog itself with the
	 * picissending string before sending. It dismisses the dialog on success, which broadcasts
	 * index 3, and on failure.
	 */
	public static void creatGroupUploadBeijingByPaizhao(final ProgressDialog dialog, final Context context, String url,String photoPath,Bitmap bp){
		dialog.setMessage(context.getResources().getString(R.string.picissending));
		dialog.show();

		RequestParams params = new RequestParams();
		// The Bitmap is compressed exactly as supplied, so any scaling or rotation must already
		// have been applied by the caller.
		ByteArrayOutputStream baos = BitmapInputTools.comp(bp);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		// The whole photoPath becomes the name with no segment or extension stripped: "abc" gives
		// "abc.jpg" and "/x/y.png" gives "/x/y.png.jpg".
		String str = photoPath+".jpg";
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction("com.createuploadImg.success");
				intent.putExtra("index",3);
				intent.putExtra("createbeijingimgjsonbypaizhao",json);
				context.sendBroadcast(intent);	
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}	
	/**
	 * Mirror of the previous method, with index 4 and extra key "createbeijingimgjsonbyxiangce".
	 */
	public static void creatGroupUploadBeijingByXiangce(final ProgressDialog dialog, final Context context, String url,String photoPath,Bitmap bp){
		dialog.setMessage(context.getResources().getString(R.string.picissending));
		dialog.show();

		RequestParams params = new RequestParams();
		ByteArrayOutputStream baos = BitmapInputTools.comp(bp);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		String str = photoPath+".jpg";
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction("com.createuploadImg.success");
				intent.putExtra("index",4);
				intent.putExtra("createbeijingimgjsonbyxiangce",json);
				context.sendBroadcast(intent);	
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}	
	/**
	 * Edit-flow touxiang upload that takes no dialog at all. Success broadcasts
	 * "com.bianjiuploadImg.success" with index 5 and key "bianjitouxiangjsonbypaizhao"; failure
	 * only logs.
	 */
	public static void bianjiGroupUploadTouxiangByPaizhao(final Context context, String url, String photoPath){
		RequestParams params = new RequestParams();
		Bitmap bit = BitmapFactory.decodeFile(photoPath);
		ByteArrayOutputStream baos = BitmapInputTools.comp(bit);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		String str = photoPath;
		// Same name derivation as the creat touxiang methods: last segment, extension stripped
		// when its dot is past position 0, then ".jpg" appended.
		str = str.substring(str.lastIndexOf("/")+1);
		int i = str.lastIndexOf(".");
		if(i>0){
			str = str.substring(0,i);
		}
		str = str+".jpg";
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Intent intent = new Intent();

				intent.setAction("com.bianjiuploadImg.success");
				intent.putExtra("bianjitouxiangjsonbypaizhao",json);
				intent.putExtra("index",5);
				context.sendBroadcast(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}	
	/**
	 * Same as the previous method but with index 6 and key "bianjitouxiangjsonbyxiangce".
	 */
	public static void bianjiGroupUploadTouxiangByXiangce(final Context context, String url, String photoPath){
		RequestParams params = new RequestParams();
		Bitmap bit = BitmapFactory.decodeFile(photoPath);
		ByteArrayOutputStream baos = BitmapInputTools.comp(bit);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		String str = photoPath;
		str = str.substring(str.lastIndexOf("/")+1);
		int i = str.lastIndexOf(".");
		if(i>0){
			str = str.substring(0,i);
		}
		str = str+".jpg";
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// This variant alone logs the raw response at info level before broadcasting it.
				Log.i("info","上传图片"+responseInfo.result);
				String json = responseInfo.result;
				Intent intent = new Intent();

				intent.setAction("com.bianjiuploadImg.success");
				intent.putExtra("bianjitouxiangjsonbyxiangce",json);
				intent.putExtra("index",6);
				context.sendBroadcast(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}
	/**
	 * Shows the dialog with the loading string, then uploads the given Bitmap named photoPath plus
	 * ".jpg". On success it broadcasts index 7 under "bianjibeijingjsonbypaizhao" without touching
	 * the dialog; only onFailure dismisses it here.
	 */
	public static void bianjiGroupUploadBeijingByPaizhao(final ProgressDialog dialog, final Context context, String url,String photoPath,Bitmap bp){
		dialog.setMessage(context.getResources().getString(R.string.loading));
		dialog.show();
		RequestParams params = new RequestParams();
		ByteArrayOutputStream baos = BitmapInputTools.comp(bp);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		String str = photoPath+".jpg";
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Intent intent = new Intent();
				intent.setAction("com.bianjiuploadImg.success");
				intent.putExtra("index",7);
				intent.putExtra("bianjibeijingjsonbypaizhao",json);
				context.sendBroadcast(intent);
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}	
	/**
	 * Same as the previous method, with index 8 and key "bianjibeijingjsonbyxiangce"; again only
	 * the failure path dismisses the dialog.
	 */
	public static void bianjiGroupUploadBeijingByXiangce(final ProgressDialog dialog , final Context context, String url,String photoPath,Bitmap bp){
		dialog.setMessage(context.getResources().getString(R.string.loading));
		dialog.show();
		RequestParams params = new RequestParams();
		ByteArrayOutputStream baos = BitmapInputTools.comp(bp);
		ByteArrayInputStream in =new ByteArrayInputStream(baos.toByteArray());
		String str = photoPath+".jpg";
		params.addBodyParameter("file",in,baos.size(),str,"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Intent intent = new Intent();
				intent.setAction("com.bianjiuploadImg.success");
				intent.putExtra("index",8);
				intent.putExtra("bianjibeijingjsonbyxiangce",json);
				context.sendBroadcast(intent);
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Closes the dialog opened at the start of this method and logs the error message;
				// no broadcast is sent on this path.
				dialog.dismiss();
				Log.d("aa","上传错误----->"+error.getMessage());
			}
		});
	}	
}
