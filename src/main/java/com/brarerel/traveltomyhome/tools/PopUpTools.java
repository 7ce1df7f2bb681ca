/*
 * Captures a snapshot of a given view as a bitmap and shows a popup with a five-cell grid of share
 * targets, each of which shares or saves that image as a JPEG. The constructor takes the snapshot
 * and wires the grid through init, and showPopUpWindow displays the inflated layout. A tap on a
 * grid cell picks a share method by its position. Each share method first writes the bitmap to a
 * timestamped file through getPath and passes that path to a ShareSDK platform. The platform's
 * listener posts a result code through UIHandler to handleMessage, which closes the popup and
 * progress dialog, drops the bitmap and, on success, reports to the server and deletes the file;
 * because bitmap, file, path and fileName are shared fields, getPath must run before any share
 * reads path.
 */
package com.brarerel.traveltomyhome.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.Https;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * PopupWindow弹出工具类
 * 
 */
@SuppressLint("InflateParams")
public class PopUpTools implements OnClickListener, Callback {
	private GridView gV;								//PopupWindow中的一个Gridview控件
	private TextView exit;								//退出触发时间的控件
	private View view;									//加载一个GridView布局的View
	private View views;									//触发PopupWindow显示位置的控件
	/**
	 * Icon resources; index i pairs with name[i] and with the position branch in the cell click
	 * handler, so both arrays must keep the same length and order.
	 */
	private int[] draw = new int[] {					//图片数据源
			R.drawable.weixin_log,
			R.drawable.def_wechat,
			R.drawable.qq_log,
			R.drawable.def_qq,
			R.drawable.def_album };
	
	private String[] name = new String[] {"微信","朋友圈","QQ","QZone","手机相册" };			//图片对应名称数据源
	
	private PopupWindow mpopupWindow;					//一个PopuoWindow组件
	private Activity context;							//上下文参数
	private ProgressDialog dialog;
	private Bitmap bitmap;								//要分享到的图片
	private File fils;									//图片存放的文件夹
	private File file;									//图片文件对象
	/**
	 * Left at 0 by the short constructor. showPopUpWindow places the popup at the top only when
	 * this is -1, and handleMessage reports a successful share to the server only when it is above
	 * 0.
	 */
	private int id = 0;									//景点编号
	private String path;								//图片文件地址	
	private String fileName;							//图片文件名
	
	/**
	 * 构造方法
	 * @param context 上下文参数
	 * @param views Popupwindow显示位置的View对象
	 * @param viewScreen 要分享到的图片屏幕的快照的View对象
	 * @param scenicId 要分享到的景点编号
	 */
	public PopUpTools(Activity context,View views, View viewScreen,int scenicId) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.single_gv_anim, null);
		this.views = views;
		// The snapshot is taken once here; after a share or save the bitmap is recycled or set to
		// null, so a second tap on the same instance finds it null and shows a failure toast.
		this.bitmap = ViewBitmapTools.getBitmap(viewScreen);
		fils = new File("/mnt/sdcard/travel");
		this.id = scenicId;
		init();
	}
	
	/**
	 * 构造方法
	 */
	public PopUpTools(Activity context){
		// This constructor sets no bitmap and no folder, so getPath only toasts its failure, every
		// target reports failure, and id stays 0 so the popup opens at the bottom.
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.single_gv_anim, null);
		init();
	}
	
	/**
	 * 获取保存图片的路径
	 */
	@SuppressLint("SdCardPath")
	public void getPath(){
		// Writes the bitmap as a JPEG at quality 80 under a millisecond timestamp name, e.g.
		// 1500000000000.jpg, and keeps name, path and File in fields for the calling share method.
		// mkdir creates only the last folder level, and a write failure is only printed, leaving
		// path and file pointing at the unwritten file.
		if(bitmap != null){
			if (!fils.exists()) {
				fils.mkdir();
			}
			fileName = System.currentTimeMillis()+".jpg";
			path = "/mnt/sdcard/travel/"+fileName;
			file = new File(path);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				fos.close();
				// The popup closes only after a successful write; on an exception it stays open.
				if(mpopupWindow!=null){
					mpopupWindow.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ToastTools.showToast(context, "获取图片失败");
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		//初始化ShareSDK工具类
		ShareSDK.initSDK(context);
		// Both constructors rely on this: the close label gets this object as its click listener,
		// and the grid gets its adapter once the layout is inflated.
		gV = (GridView) view.findViewById(R.id.ppt_anim_gv);
		exit = (TextView) view.findViewById(R.id.ppt_edit);
		exit.setOnClickListener(this);
		gV.setAdapter(new Tra_Gv_adp());
	}
	
	/**
	 * 显示一个PopupWindow
	 */
	public void showPopUpWindow(){
		// The window is built once and reused on later calls; the BitmapDrawable background
		// together with outside-touchable lets a touch outside the window dismiss it.
		if(mpopupWindow == null){
			mpopupWindow = new PopupWindow(context);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		// An id of -1 anchors the panel 200 pixels below the top edge; any other id anchors it at
		// the bottom edge.
		if(id == -1){
			mpopupWindow.showAtLocation(views, Gravity.TOP, 0, 200);
		}else{
			mpopupWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
		}
		mpopupWindow.update();
	}
	
	@Override
	public void onClick(View v) {
		// The close label lives inside the shown window, so mpopupWindow is already set when this
		// runs.
		switch (v.getId()) {
		case R.id.ppt_edit:
			mpopupWindow.dismiss();;
			break;
		default:
			break;
		}
	}
	
	// GVDataSource数据源
	public class Tra_Gv_adp extends BaseAdapter {

		@Override
		public int getCount() {
			return draw.length;
		}

		@Override
		public Object getItem(int position) {
			return draw[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled cell brings its ViewHo holder in its tag, so findViewById runs once per
			// inflated cell.
			ViewHo ho = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.simpleimgview_layout, null);
				ho = new ViewHo(convertView);
				convertView.setTag(ho);
			} else {
				ho = (ViewHo) convertView.getTag();
			}
			int drawableRes = draw[position];
			String label = name[position];
			// Each cell hides the first image and shows the second, filled from draw and labelled
			// from name at the same index.
			ho.img.setVisibility(View.GONE);
			ho.img2.setVisibility(View.VISIBLE);
			ho.img2.setImageResource(drawableRes);
			ho.tv.setText(label);
			ho.img2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Position picks the target: 0 Wechat, 1 WechatMoments, 2 QQ, 3 QZone, 4
					// saving to the gallery; any other position does nothing.
					if(position == 0){
						shareToWeChat();
					}else if(position == 1){
						shareToWinXinQuan();
					}else if(position == 2){
						sharToQQ();
					}else if(position == 4){
						shareToXiangCE();
					}else if(position == 3){
						shareToQZone();
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the three child views of a cell; its constructor also makes the label visible.
		 */
		class ViewHo {
			ImageView img;
			ImageView img2;
			TextView tv;

			public ViewHo(View view) {
				img = (ImageView) view.findViewById(R.id.simple_img);
				img2 = (ImageView) view.findViewById(R.id.simgle_img_2);
				tv = (TextView) view.findViewById(R.id.simgle_tv);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	 Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:{
				showText("分享授权出错");
				break;
			}
			case 0:{
				showText("分享授权取消");
				if(mpopupWindow!=null){
					mpopupWindow.dismiss();
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * 分享到微信好友
	 */
	private void shareToWeChat(){
		// The file is written before the bitmap check, so path is set by the time it is passed to
		// setImagePath.
		getPath();
		if(bitmap == null){
			showText("分享失败");
		}else{
			ShareSDK.initSDK(context);
			// The parameter fields are filled on a SinaWeibo.ShareParams object, which is then
			// handed to the Wechat platform.
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					UIHandler.sendEmptyMessage(-1, PopUpTools.this);
				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					 UIHandler.sendEmptyMessage(1, PopUpTools.this);

				}
				@Override
				public void onCancel(Platform platform, int i) {
					UIHandler.sendEmptyMessage(0, PopUpTools.this);

				}
			});
			if(mpopupWindow!=null){
				mpopupWindow.dismiss();
			}
			shareParams.setImagePath(path);
			shareParams.setTitle("旅游到我家APP");
			shareParams.setUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
			shareParams.setText("欢迎来“旅游到我家”，开启你最有温度的旅行！");

			shareParams.setShareType(2);
			platform.share(shareParams);
		}
		
	}
	
	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWinXinQuan(){
		// Here the bitmap check comes before getPath, unlike the other targets.
		if(bitmap == null){
			showText("分享失败");
		}else{
			getPath();
			ShareSDK.initSDK(context);
			// Registers these developer settings for WechatMoments before getPlatform reads them.
			HashMap<String,Object> WechatMoment = new HashMap<String,Object>();
			WechatMoment.put("Id", "5");
			WechatMoment.put("SortId", "5");
			WechatMoment.put("AppId", "YOUR_WECHAT_APP_ID");
			WechatMoment.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
			WechatMoment.put("BypassApproval", "false");
			WechatMoment.put("Enable", "true");
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
			ShareSDK.setPlatformDevInfo(WechatMoments.NAME, WechatMoment);
			Platform platform = ShareSDK.getPlatform(context, WechatMoments.NAME);
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					 UIHandler.sendEmptyMessage(-1, PopUpTools.this);
				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					 UIHandler.sendEmptyMessage(1, PopUpTools.this);

				}

				@Override
				public void onCancel(Platform platform, int i) {
					 UIHandler.sendEmptyMessage(0, PopUpTools.this);

				}
			});
			if(mpopupWindow!=null){
				mpopupWindow.dismiss();
			}
			shareParams.setImagePath(path);
			shareParams.setTitle("旅游到我家APP");
			shareParams.setUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
			shareParams.setText("欢迎来“旅游到我家”，开启你最有温度的旅行！");
			shareParams.setShareType(2);
			platform.share(shareParams);
		}
		
	}
	
	/**
	 * 分享到QZONE
	 */
	private void shareToQZone(){
		getPath();
		if(bitmap == null){
			showText("分享失败");
		}else{
			// The progress dialog stays up until handleMessage dismisses it on a listener code.
			dialog = new ProgressDialog(context);
			dialog.setMessage("正在加载分享界面...　");
			dialog.show();
			SinaWeibo.ShareParams ss = new SinaWeibo.ShareParams();
			Platform qq = ShareSDK.getPlatform(context, QZone.NAME);
			qq.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					 UIHandler.sendEmptyMessage(-1, PopUpTools.this);
				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					 UIHandler.sendEmptyMessage(1, PopUpTools.this);

				}

				@Override
				public void onCancel(Platform platform, int i) {
					 UIHandler.sendEmptyMessage(0, PopUpTools.this);
				}
			});
			// path is empty only if getPath never set it; otherwise the bitmap can be recycled
			// before sharing, since the platform reads the image from the file at path.
			if(TextUtils.isEmpty(path)){
				showText("分享失败");
			}else{
				if(mpopupWindow!=null){
					mpopupWindow.dismiss();
				}
				bitmap.recycle();
				bitmap = null;
				qq.SSOSetting(true);
				ss.setTitle("旅游到我家APP");
				ss.setText("欢迎来“旅游到我家”，开启你最有温度的旅行！");
				ss.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");  // 标题的超链接
				ss.setSite("旅游到我家");
				ss.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/30080722");
				ss.setImagePath(path);
				qq.share(ss);
			}
		}
	}
	
	/**
	 * 分享到相册 
	 */
	private void shareToXiangCE(){
		// Saves instead of sharing: the written file is inserted into the MediaStore images and a
		// scanner broadcast is sent for its file URI so the gallery lists it.
		getPath();
		// file stays null only when getPath has never written one, as with the short constructor.
		if(file == null){
			showText("保存失败");
			return;
		}
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ path)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The success toast depends on the bitmap still being present; it is then recycled.
		if(bitmap != null){
			showText("成功保存在手机内存/mnt/sdcard/travel/路径下");
			if(mpopupWindow!=null){
				mpopupWindow.dismiss();
			}
			bitmap.recycle();
			bitmap = null;
		}else{
			showText("保存失败");
		}
	}
	
	/**
	 * 分享到QQ
	 */
	private void sharToQQ(){
		// The dialog is shown here before getPath and the bitmap check, unlike the QZone path.
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载分享界面...　");
		dialog.show();
		getPath();
		if(bitmap == null){
			showText("分享失败");
		}else{
			SinaWeibo.ShareParams ss = new SinaWeibo.ShareParams();
			Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
			qq.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					 UIHandler.sendEmptyMessage(-1, PopUpTools.this);
				}

				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
					 UIHandler.sendEmptyMessage(1, PopUpTools.this);

				}

				@Override
				public void onCancel(Platform platform, int i) {
					 UIHandler.sendEmptyMessage(0, PopUpTools.this);

				}
			});
			if(TextUtils.isEmpty(path)){
				showText("分享失败");
			}else{
				if(mpopupWindow!=null){
					mpopupWindow.dismiss();
				}
				bitmap.recycle();
				bitmap = null;
				qq.SSOSetting(true);
				ss.setTitle("旅游到我家APP");
				ss.setText("欢迎来“旅游到我家”，开启你最有温度的旅行！");
				ss.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");  // 标题的超链接
				ss.setSite("旅游到我家");
				ss.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
				ss.setImagePath(path);
				qq.share(ss);
			}
		}
	}
	
	/**
	 * 处理分享回调结果
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Runs for each listener result posted through UIHandler; the popup is closed whatever the
		// code, and each handled code dismisses the dialog and drops the bitmap reference.
		if(mpopupWindow!=null){
			mpopupWindow.dismiss();
		}
		
		switch (msg.what) {
		case -1:{
			if(dialog != null){
				dialog.dismiss();
			}
			showText("分享失败！");
			bitmap = null;
			break;
		}
		case 0:{
			if(dialog != null){
				dialog.dismiss();
			}
			showText("分享取消！");
			bitmap = null;
			break;
		}
		case 1:{
			if(dialog != null){
				dialog.dismiss();
			}
			// Only a positive scenic id is reported; with the short constructor id is 0 and
			// nothing is sent.
			if(id>0){
				sendToFuWu();
			}
			// The JPEG is deleted on a background thread after a successful share; gallery saves
			// never come through here, so their files remain.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(file!=null){
						if(file.exists()){
							file.delete();
						}
					}
				}
			}).start();
			bitmap = null;
			break;
		}
		// Code 3 only closes the dialog and drops the bitmap, with no toast.
		case 3:{
			if(dialog != null){
				dialog.dismiss();
			}
			bitmap = null;
			break;
		}
		default:
			break;
		}
		return false;
	}
	
	/**
	 * 发消息到服务器
	 */
	private void sendToFuWu(){
		// Posts type 1, the scenic id and the user id from preferences; a failure is only logged,
		// and the success toast appears only when JsonTools reads status 200.
		int userId = SharedPreferenceTools.getIntSP(context, "reg_userid");
		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");			//类型1.景点2.游记3.问题
		params.addBodyParameter("scenicId", ""+id);		//景点编号
		params.addBodyParameter("userId", ""+userId);	//用户id
		hUtils.send(HttpMethod.POST, Https.URL_SHAREJING, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("II", "sharyouji--"+arg1);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				if(JsonTools.getStatus(result) == 200){
					ToastTools.showToast(context, "分享成功！");
				}
			}
		});
	}
	
	/**
	 * 显示提示框
	 */
	private void showText(String string){
		ToastTools.showToast(context, string);
	}
}
