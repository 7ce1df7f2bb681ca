/*
 * Shows every image on the device in a grid and, after a confirmation dialog, uploads one tapped
 * image for the slot given by the photo_intent extra. onCreate registers two receivers and reads
 * the slot and user id, init loads the images through AlbumHelper and binds the grid, and
 * initListener sends taps to exitDialog. The upload runs on a worker thread through HttpTools. The
 * Receiver class handles the com.uploadImg.success broadcast: it parses the returned JSON into
 * lists on EditJianJing_one, stores one list in Bimp.imglist and closes the screen. State is
 * shared through static fields here and on Bimp, PublicWay_New and EditJianJing_one.
 */
package com.brarerel.newjianjing;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.EditJianJing_one;
import com.brarerel.traveltomyhome.photo.AlbumGridViewAdapterNew;
import com.brarerel.traveltomyhome.photo.AlbumHelper;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageBucket;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         这个是用于进行图片浏览时的Activity
 */
	public class AlbumActivity_Edit_One extends Activity {
		//显示手机里的所有图片的列表控件
		private GridView gridView;
		//当手机里没有图片时，提示用户没有图片的控件
		private TextView tv;
		//提供gridView图片的适配器
		private AlbumGridViewAdapterNew gridImageAdapter;
		//完成按钮
		private Button okButton;
		//退出按钮
		private Button cancel;
		private Button preview;
		private Button back;
		private Intent intent;
		//作为临时中间量
		public static Bitmap bitmap;
		//手机里所有图片的信息（以ImageBucket的形式）
		public static List<ImageBucket> contentList;
		//一个能获取手机图片的对象
		private AlbumHelper helper;
		//提供应用程序的context的对象
		private Context mContext;
		//一个静态变量，类实例化后的对象
		public static AlbumActivity_Edit_One instance;
		//手机里所有图片的信息（以ImageItem为元素存到ArrayList里）
		public static ArrayList<ImageItem> dataList;
		/**
		 * Progress dialog shown while an upload runs; it is handed to HttpTools.uploadImgNew
		 * together with this activity.
		 */
		private ProgressDialog uploaddialog;
		private LayoutInflater layoutInflater;
		/**
		 * User id read from shared preferences under reg_userid and sent as the userId query
		 * parameter of the upload request.
		 */
		private int userId;
		/**
		 * Slot key used with Bimp.imglist and Bimp.tempSelectBitmaps. It comes from the
		 * photo_intent extra, or Bimp.latest_index when the extra is absent.
		 */
		private Integer index = 0;
		private ImageView backfinish;
		private ProgressDialog dialog;
		/**
		 * Kept in a field so that onDestroy can unregister the same receiver instance.
		 */
		private Receiver rec;
		/**
		 * 当Activity第一次被创建时调用的方法
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.plugin_camera_album);
			// Must be set before init, because init and the button text read both Bimp collections
			// at this key.
			index = getIntent().getIntExtra("photo_intent", Bimp.latest_index);
			PublicWay_New.activityList.add(this);
			//mContext存入程序的上下文
			mContext = this;
			//instance指向这个Activit类对象this
			instance = this;
			layoutInflater = LayoutInflater.from(this);

			rec = new Receiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.uploadImg.success");
			// From API 33 a receiver registered at runtime must say whether other apps may send to
			// it. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, and older versions
			// use the two-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(rec,intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(rec,intentFilter);
			}
			//ProgressDialog对象
			uploaddialog = new ProgressDialog(this);
			//IntentFilter类对象，参数为“data.broadcast.action”
			IntentFilter filter = new IntentFilter("data.broadcast.action");
			//新注册一个广播，参数为广播的内容和IntentFilter类对象
			registerReceiver(broadcastReceiver, filter);
			//将一个资源文件里的图片压缩成bitmap格式的图片
			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.plugin_camera_no_pictures);
			userId = SharedPreferenceTools.getIntSP(this,"reg_userid");
			//调用初始化函数
			init();
			//调用初始化函数
			initListener();
			//设置完成按钮为"完成(选中的图片数量/总的图片数量)"
			okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay_New.num + ")");
		}

		/**
		 * Rebuilds dataList from every bucket and binds the grid adapter to it, together with the
		 * selection list of the current slot. Positions reported by the adapter index into
		 * dataList, so exitDialog depends on this order.
		 */
		private void init() {
			//AlbumHelper类对象
			helper = AlbumHelper.getHelper();
			//助手类初始化
			helper.init(getApplicationContext());
			backfinish = (ImageView) findViewById(R.id.back);
			backfinish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();

				}
			});
			//获取全部手机里的图片信息，contextList是ImageBucket类的概要信息
			contentList = helper.getImagesBucketList(false);
			// Filled in bucket order: with buckets of 3 and 2 images, positions 0 to 2 come from
			// the first bucket and 3 to 4 from the second.
			dataList = new ArrayList<>();
			//这里 把手机上的所有图片加载进dataList中
			for(int i = 0;i<contentList.size();i++){
				//每个ImageBucket里含有的图片的列表集合（ArrayList<ImageItem>类型）。
				dataList.addAll(contentList.get(i).imageList);
			}
			cancel = (Button)findViewById(R.id.cancel);
			cancel.setVisibility(View.GONE);
			preview = (Button)findViewById(R.id.preview);
			//获取该Activity的Intent
			intent = getIntent();

			gridView = (GridView) findViewById(R.id.myGrid);
			//新建一个继承BaseAdapter的适配器
			gridImageAdapter = new AlbumGridViewAdapterNew(this, dataList, Bimp.tempSelectBitmaps.get(index));
			//显示手机里的所有图片的列表控件设置为以上方法生成的gridImageAdapter
			gridView.setAdapter(gridImageAdapter);
			//当手机里没有图片时会加载这个控件的内容
			tv = (TextView) findViewById(R.id.myText);
			// With no images the grid is hidden and tv is shown instead.
			gridView.setEmptyView(tv);
			//完成按钮
			okButton = (Button) findViewById(R.id.ok_button);
			//设置完成按钮的显示文本
			okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay_New.num + ")");
		}
		//响应gridView控件的点击事件，弹出上传确认对话框
		private void initListener() {
			// A tap is refused with a toast once the slot already holds PublicWay_New.num images.
			// For example, with num 9 and 9 stored, the next tap shows the limit message and opens
			// no dialog.
			gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapterNew.OnItemClickListener() {
				@Override
				public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {

					if (Bimp.imglist.get(index).size() >= PublicWay_New.num) {
						Toast.makeText(AlbumActivity_Edit_One.this, getResources().getString(R.string.qin_xianchuan) + PublicWay_New.num + getResources().getString(R.string.jingzhang), Toast.LENGTH_SHORT).show();
						return;
					}

					exitDialog("确定上传？",position, toggleButton);
				}
			});

		}
		@Override
		protected void onRestart() {
			super.onRestart();
		}
		/**
		 * Builds a confirmation dialog from the isorno_collect layout. Both buttons uncheck the
		 * toggle and dismiss the dialog, and only the confirm button starts an upload.
		 */
		private void exitDialog(String info,int position,ToggleButton toggleButton){
			//上传之前进行的提示对话框
			View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
			final Dialog dialog = new Dialog(this,R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(sView);
			dialog.setCancelable(true);
			Button btnSureCollect = (Button)sView.findViewById(R.id.btnSureCollect);
			Button btnExitCollect = (Button)sView.findViewById(R.id.btnExitCollect);
			TextView isOrNot = (TextView)sView.findViewById(R.id.isOrNot);
			isOrNot.setText(info);

			btnExitCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleButton.setChecked(false);
					dialog.dismiss();

				}
			});
			btnSureCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleButton.setChecked(false);
					dialog.dismiss();
					// The progress dialog is shown on the main thread before the worker thread
					// starts.
					uploaddialog.setMessage(getResources().getString(R.string.picuploading));
					uploaddialog.show();
					// Network work runs off the main thread. The thread waits one second before it
					// records the selection and uploads.
					new Thread(){
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Adds the tapped item to the current slot's selection list from the
							// worker thread, before the upload call.
							Bimp.tempSelectBitmaps.get(index).add(dataList.get(position));
							int typeid = 1;

							// Only the one tapped image is uploaded, wrapped in a one-element
							// list.
							String arr = dataList.get(position).getImagePath();
							List<String> pathlist = new ArrayList<String>();
							pathlist.add(arr);
							// userId and typeId go in the query string. index is passed as well,
							// and the Receiver below reads an index extra from the success
							// broadcast.
							HttpTools.uploadImgNew(uploaddialog, AlbumActivity_Edit_One.this, "http://photo-server.example/upload?userId=" + userId + "&typeId=" + typeid, pathlist,index);
						}
					}.start();
				}
			});
			dialog.show();

		}

		/**
		 * Acts on the broadcast's index extra. 99 only closes the screen, while 1, 3 and 4 each
		 * parse imgjson as an object whose data array holds entries with imageAddress and id. Each
		 * of those branches appends to a pair of lists on EditJianJing_one, stores the address
		 * list in Bimp.imglist, refreshes the counter and closes. Any other value is ignored, and
		 * a JSON error leaves the screen open.
		 */
		public class Receiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals("com.uploadImg.success")) {
					// This local shadows the field index. A missing extra gives 0, which matches
					// no branch.
					int index = intent.getIntExtra("index", 0);
					if (index == 99) {
						finish();
					} else if (index == 1) {
						String imgurl = intent.getStringExtra("imgjson");
						Log.w("imgurl", "imgurl" + imgurl);
						try {
							JSONObject object = new JSONObject(imgurl);
							JSONArray array = object.getJSONArray("data");
							// Example: a data array with two entries adds two addresses to
							// playlist and two ids to playIDlist, so the two lists stay the same
							// length.
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								String imgstr = jsonObject.getString("imageAddress");
								String imgid = jsonObject.getString("id");
								EditJianJing_one.playlist.add(imgstr);
								EditJianJing_one.playIDlist.add(imgid);
							}
							Log.w("imgid", "imgid" + EditJianJing_one.playIDlist);
							// Stored under key 1, which is the same as the local index in this
							// branch.
							Bimp.imglist.put(1,EditJianJing_one.playlist);
							// The counter reads back the list that was just stored, so it shows
							// the total held by the shared list.
							okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay_New.num + ")");
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if (index == 3) {
						String imgurl = intent.getStringExtra("imgjson");
						Log.w("imgurl", "imgurl" + imgurl);
						try {
							JSONObject object = new JSONObject(imgurl);
							JSONArray array = object.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								String imgstr = jsonObject.getString("imageAddress");
								String imgid = jsonObject.getString("id");
								EditJianJing_one.staylist.add(imgstr);
								EditJianJing_one.stayIDlist.add(imgid);
							}
							Log.w("imgid", "imgid" + EditJianJing_one.staylist);
							Bimp.imglist.put(index,EditJianJing_one.staylist);
							okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay_New.num + ")");
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if (index == 4) {
						String imgurl = intent.getStringExtra("imgjson");
						Log.w("imgurl", "imgurl" + imgurl);
						try {
							JSONObject object = new JSONObject(imgurl);
							JSONArray array = object.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								String imgstr = jsonObject.getString("imageAddress");
								String imgid = jsonObject.getString("id");
								EditJianJing_one.eatlist.add(imgstr);
								EditJianJing_one.eatIDlist.add(imgid);
							}
							Log.w("imgid", "imgid" + EditJianJing_one.eatIDlist);
							Bimp.imglist.put(index,EditJianJing_one.eatlist);
							okButton.setText("完成(" + Bimp.imglist.get(index).size() + "/" + PublicWay_New.num + ")");
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * Listens for data.broadcast.action. On the first broadcast it unregisters itself and
		 * redraws the grid, so any later broadcasts are not received.
		 */
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mContext.unregisterReceiver(this);	//取消注册
				gridImageAdapter.notifyDataSetChanged(); // gridImageAdapter通知数据集改变
			}
		};
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Only rec is unregistered here; broadcastReceiver removes itself when it receives its
			// first broadcast.
			unregisterReceiver(rec);
		}
	}
